package draderix.raidscape.main;

/**
 * This class implements the behavior of a server which
 * is currently online
 */
public class conline_state extends cserver_state
{
	/**
	 * Mark the server for manage of raidscape
	 * No state change
	 */
	public cserver_state Manage(cserver server)
	{
		return this;
	}
	/**
	 * Mark the server to unmanaged and change the state
	 * to unmanaged
	 */
	public cserver_state Unmanage(cserver server)
	{
		server.makeOffline();
		server.makeUnmanaged();
		return cunmanaged_state.getInstance();
	}
	/**
	 * Logoff the server and change the state to undiscovered
	 */
	public cserver_state Logoff(cserver server)
	{
		server.doLogout();
		return cundiscovered_state.getInstance();
	}
	/**
	 * Discovery the server, no state change
	 */
	public cserver_state Discover(cserver server)
	{
		return this;
	}
	/**
	 * reconnect event for an already online server, no state change
	 */
	public cserver_state Reconnect(cserver server)
	{
		return this;
	}
	/**
	 * Handles the offline request
	 * Moves the state just to the offline state
	 */
	public cserver_state Offline(cserver server)
	{
		server.makeOffline();
		return coffline_state.getInstance();
	}
	/**
	 * Refresh request for this server
	 */
	public cserver_state Refresh(cserver server, int save_flag)
	{
		return this;
	}
	/**
	 * Marks the server for refresh
	 * State moves to crefreshing
	 */
	public cserver_state MarkForRefresh(cserver server)
	{
		server.markRefreshing();
		return crefreshing_state.getInstance();
	}
	/**
	 * Creates a singleton instance of conline_state
	 */
	public static cserver_state getInstance()
	{
		if(theInstance == null)
			theInstance = new conline_state();
		return theInstance;
	}
	/**
	 * Ensures that only this class constructs the object
	 */
	private conline_state()
	{
		super(SERVER_STATE_ONLINE); // online status
	}
	/**
	 * Single instance of the class
	 */
	private static cserver_state theInstance = null;
}
