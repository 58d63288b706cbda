/*
 * Carries a server-supplied error code string and error message alongside the common event fields,
 * using event code 100. Logging is switched off for this event: isLogable returns false and
 * logEvent does nothing.
 */
package draderix.raidscape.util;

/**
 * Event received when the server reloaded.
 */

public class cclient_reloaded_event extends cclient_event {
	
	/**
	 * Both fields start as a single space, but the constructor always overwrites them, so a null
	 * argument is stored and returned as null.
	 */
	private String errorMessage= " ";
	private String errorCodeString= " ";
	
	public cclient_reloaded_event(String source_id,
											String requester_id,
											String requester_name,
											String client_type,
											int op_id,
											String in_errorcode_str,
											String in_error_msg)
	{	

		super(100,
				source_id,
				requester_id,
				requester_name,
				client_type,
				op_id);
		
		this.errorCodeString= in_errorcode_str;
		this.errorMessage= in_error_msg;
	}

	/**
	 * Returns the error code string exactly as it was passed in; nothing is combined here.
	 */
	public String getCombinedErrorCodeString() {
		return this.errorCodeString;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void logEvent(String event_id) {
		//no log
	}

	public boolean isLogable(){
		return false;
	}
	
	 
}
