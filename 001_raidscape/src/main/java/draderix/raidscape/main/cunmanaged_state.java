/*
 * Unmanaged-state singleton in the server state machine. Manage asks the server to become managed
 * and picks the next state from the result, while each other handler returns this same state
 * unchanged. getInstance creates the single instance on first use.
 */
package draderix.raidscape.main;

/**
 * The cunmanaged_state class implements the cserver_state interface for
 * "unmanaged" (non-discovered) circs.
 *
 */
public class cunmanaged_state extends cserver_state
{
	
	public cserver_state Manage(cserver theServer)
	{
		cserver_state nextState = null;
		
        /* Attempt to make this circ MANAGED. */
		int retval = theServer.makeManaged();
		
        // Only a result of 1 leads to the discovering state. Any other value, including failures,
        // moves the server to the undiscovered state.
        switch( retval )
        {
        	case 1: 
        		nextState = cdiscovering_state.getInstance();
            
        			break;
        		
    		default: 
                    nextState = cundiscovered_state.getInstance();
                    
        			break;
        }
	
		return nextState; 
	
	}
	
	public cserver_state Unmanage(cserver theServer)
	{
		return this;
		
	}
	
	public cserver_state Logon(cserver theServer)
	{
		return this;
		
	}

	public cserver_state Logoff(cserver theServer)
	{
		return this;
		
	}
	
	
	public cserver_state Discover(cserver theServer)
	{
		return this;
		
	}
	
	public cserver_state Reconnect(cserver theServer)
	{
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
                if( theInstance == null )
                       theInstance = new cunmanaged_state();
        
               return theInstance;
    
        }
   
   
   
   /* private methods */
        private cunmanaged_state()
        {
               // Passes the unmanaged state code to the parent. Because the constructor is
               // private, instances come only through getInstance.
               super( SERVER_STATE_UNMANAGED );
            
           }
   
        /* private members */
        private static cserver_state theInstance = null;
    
}
