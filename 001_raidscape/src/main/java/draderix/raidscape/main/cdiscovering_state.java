/*
 * Models the discovering step of a server state machine as one shared instance; every event
 * returns this same state except Discover, which runs the server's discovery and picks the next
 * state from the returned count.
 */
package draderix.raidscape.main;

public class cdiscovering_state extends cserver_state
{
  public cserver_state Manage(cserver server)
  {
    return this;
  }

  public cserver_state Unmanage(cserver server)
  {
    return this;
  }

  public cserver_state Logoff(cserver server)
  {
    return this;
  }

  public cserver_state Discover(cserver server)
  {
    cserver_state state=null;
    int ret=server.doDiscover();
    if(ret==0)
      state=cundiscovered_state.getInstance();
    else
      if(ret<12)
        state=conline_state.getInstance();
      else
        state=coffline_state.getInstance();
    return state;
  }

  public cserver_state Reconnect(cserver server)
  {
    return this;
  }

  public cserver_state Offline(cserver server)
  {
    return this;
  }

  public cserver_state Refresh(cserver server,int c)
  {
    return this;
  }

  public cserver_state MarkForRefresh(cserver server)
  {
    return this;
  }

  public static cserver_state getInstance()
  {
    // Created on first call, then reused by every caller.
    if(theInstance==null)
      theInstance=new cdiscovering_state();
    return theInstance;
  }

  private cdiscovering_state()
  {
    super(SERVER_STATE_DISCOVERING);
  }

  private static cserver_state theInstance=null;
}
