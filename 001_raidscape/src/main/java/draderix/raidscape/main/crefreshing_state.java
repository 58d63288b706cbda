package draderix.raidscape.main;

/**
 * Server state while a refresh runs. Every request except Refresh leaves the state unchanged; only
 * a completed refresh moves the server to online or offline.
 */
public class crefreshing_state extends cserver_state {

    // client requested management
    public cserver_state Manage(cserver server) {
        // Management requests are ignored until the refresh completes.
        return this;
    }

    // client requested unmanagement
    public cserver_state Unmanage(cserver server) {
        return this;
    }

    // client requested logoff
    public cserver_state Logoff(cserver server) {
        return this;
    }

    // client requested discovery
    public cserver_state Discover(cserver server) {

        // it doesn't matter that we're already discovered or have sent a
        // discover, the more the merrier

        return this;
    }

    // client requested reconnection
    public cserver_state Reconnect(cserver server) {

        return this;

    }

    // client requested offline
    public cserver_state Offline(cserver server) {

        // just don't do anything
        return this;
    }

    // client requested refresh
    public cserver_state Refresh(cserver server, int level) {

        cserver_state next;

        // the server goes offline when the refresh result reaches 12
        if (server.doRefresh(level) < 12)
            next = conline_state.getInstance();
        else
            next = coffline_state.getInstance();

        return next;

    }


    // client requested mark for refresh
    public cserver_state MarkForRefresh(cserver server) {

        // we're already refreshing, so the state doesn't change
        return this;
    }

    //// Implement singleton behaviour
    public static cserver_state getInstance() {

        // Created on the first call; later calls return the same object.
        if (theInstance == null)
            theInstance = new crefreshing_state();

        return theInstance;
    }

    //// Implement singleton behaviour
    private crefreshing_state() {
        super(SERVER_STATE_REFRESHING);
    }

    //// Implement singleton behaviour
    private static cserver_state theInstance = null;
}
