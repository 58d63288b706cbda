package draderix.raidscape.main;

/**
 * Offline server state. Only Unmanage and Reconnect leave this state; every other event returns
 * this.
 */
public class coffline_state extends cserver_state
{
    public cserver_state Manage(cserver svr)
    {
        // Stay in this state.
        //
        return this;
    }

    public cserver_state Unmanage(cserver svr)
    {
        // Clear our contained subobjects and only stay around
        // so that we can be managed later if necessary.
        svr.makeUnmanaged();
        return cunmanaged_state.getInstance();
    }

    public cserver_state Logoff(cserver svr)
    {
        // We're already offline
        //
        return this;
    }

    public cserver_state Discover(cserver svr)
    {
        // We're offline, no recon attempts
        //
        return this;
    }

    public cserver_state Reconnect(cserver svr)
    {
        // Go to the discovering state and attempt to reconnect.
        svr.doReconnect();
        return cdiscovering_state.getInstance();
    }

    public cserver_state Offline(cserver svr)
    {
        // We don't do anything if our server goes offline.
        //
        return this;
    }

    public cserver_state Refresh(cserver svr, int msgID)
    {
        // Ignore all refresh attempts
        //
        return this;
    }

    public cserver_state MarkForRefresh(cserver svr)
    {
        return this;
    }

    /**
     * One shared instance serves every server, so it must keep no per-server data; svr is passed
     * to each call instead.
     */
    public static cserver_state getInstance()
    {
        if (theInstance == null)
        {
            theInstance = new coffline_state();
        }

        return theInstance;
    }

    private coffline_state()
    {
        super(SERVER_STATE_OFFLINE);
    }

    private static cserver_state theInstance = null;
}
