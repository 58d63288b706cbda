/*
 * Abstract base for a server's lifecycle states. Each transition method takes the server and
 * returns the state object to move to. Subclasses pass their numeric code to the protected
 * constructor. getStateStr maps codes 1 to 6 to display names and any other value to "UNKNOWN".
 */
package draderix.raidscape.main;

public abstract class cserver_state {
    // State Info
    public static final int SERVER_STATE_UNMANAGED      = 1;
    public static final int SERVER_STATE_UNDISCOVERED   = 2;
    public static final int SERVER_STATE_DISCOVERING    = 3;
    public static final int SERVER_STATE_ONLINE         = 4;
    public static final int SERVER_STATE_OFFLINE        = 5;
    public static final int SERVER_STATE_REFRESHING     = 6;

    // State Methods
    abstract public cserver_state   Manage( cserver managedstate );
    abstract public cserver_state   Unmanage( cserver managedstate );
    abstract public cserver_state   Logoff( cserver managedstate );
    abstract public cserver_state   Discover( cserver managedstate );
    abstract public cserver_state   Reconnect( cserver managedstate );
    abstract public cserver_state   Offline( cserver managedstate );
    abstract public cserver_state   Refresh( cserver managedstate, int cookie );
    abstract public cserver_state   MarkForRefresh( cserver managedstate );

	/**
	 * Fixed at construction with no setter, so a server changes state by swapping in another state
	 * object rather than by changing this value.
	 */
	private int theState;
	public int getState() {
		return theState;
	}
	protected cserver_state( int theState ) {
		this.theState = theState;
	}
	public static String getStateStr( int state ) {
        String name = "UNKNOWN";
        
		switch( state ) {
            case SERVER_STATE_UNMANAGED:
                name = "Unmanaged";
                break;
            case SERVER_STATE_UNDISCOVERED:
                name = "Undiscovered";
                break;
            case SERVER_STATE_DISCOVERING:
                name = "Discovering";
                break;
            case SERVER_STATE_ONLINE:
                name = "Online";
                break;
            case SERVER_STATE_OFFLINE:
                name = "Offline";
                break;
            case SERVER_STATE_REFRESHING:
                name = "Refreshing";
                break;
            default:
                break;
        }
        return name;
    }
}
