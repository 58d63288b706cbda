/*
 * An event built from one string, with 107 passed to cclient_event. Logging does nothing, and it
 * is neither loggable nor viewable.
 */
package draderix.raidscape.util;

/**
 * Send probe object
 */

public class cclient_send_probe extends cclient_event {

	public cclient_send_probe (String key_command) {
		super (107, key_command);
	}

 	 public void logEvent (String location) {
	 }

	 public boolean isLogable () {
	        return false;
	 }

	 public boolean isViewable () {
	  return false;
	 }

}
