package draderix.raidscape.main;

/**
 * The cundiscovered_state class implements the cserver_state interface for managed
 * circs that have not been discovered.
 *
 */
public class cundiscovered_state extends cserver_state
{
	/**
	 * A circ that is not yet discovered is already managed, so it stays in this state.
	 */
	public cserver_state Manage(cserver theServer)
	{
		/* No error message -- manage all undiscovered circs */
		return this;
		
	}

	public cserver_state Discover(cserver theServer)
	{
		return this;
	}
	
	/**
	 * Unmanaging leaves discovery and always moves to the unmanaged state.
	 */
	public cserver_state Unmanage(cserver theServer)
	{
		theServer.makeUnmanaged();

		return cunmanaged_state.getInstance();
		
	}
	
	/**
	 * A reconnect restarts discovery.
	 */
	public cserver_state Reconnect(cserver theServer)
	{
		theServer.doReconnect();

		return cdiscovering_state.getInstance();

	}

	public cserver_state Logoff(cserver theServer)
	{
		/* No error message */
		return this;
	}
	
	public cserver_state Offline(cserver theServer)
	{
		return this;
		
	}

	/*
	 * Ignore a console refresh.
	 */
	public cserver_state Refresh( cserver theServer, int newValue )
	{
		return this;

	}

        /*
         * Ignore a mark for refresh.
         */
	public cserver_state MarkForRefresh( cserver theServer )
	{
		return this;

	}
	
	/* public methods */
        public static cserver_state getInstance()
        {
                // One shared instance is created on the first call and returned on every later
                // call.
                if( theInstance == null )
                       theInstance = new cundiscovered_state();
        
               return theInstance;
    
        }
   
   
   
   /* private methods */
        private cundiscovered_state()
        {
               super( SERVER_STATE_UNDISCOVERED );
            
           }
   
        /* private members */
        private static cserver_state theInstance = null;
    
}
