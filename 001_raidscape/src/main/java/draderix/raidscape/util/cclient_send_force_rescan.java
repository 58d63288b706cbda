package draderix.raidscape.util;

/**
 * Send(Force) Rescan event. Not logged and not viewed.
 * 
 */
public class cclient_send_force_rescan extends cclient_event {
	
	/**
	 * Carries only the source id, with no payload, and is neither logged nor shown.
	 */
	public cclient_send_force_rescan(String source_id) {
		super(105,source_id);
	}

	public void logEvent(String event_id) {	
	}
	
	public boolean isLogable() {
		return false;
	}
	
	public boolean isViewable() {
		return false;
	}
	 
}
