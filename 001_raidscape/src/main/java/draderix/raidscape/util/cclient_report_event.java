/*
 * Wraps a creport in an event, passing 104 and the server name to cclient_event. It is neither
 * loggable nor viewable and only hands the report back.
 */
package draderix.raidscape.util;

/**
 * Report event object
 */

public class cclient_report_event extends cclient_event {
	
        private creport report;

	public cclient_report_event (String server, creport rep) {
		super (104, server);
		report = rep;
	}

/**
 * Return report
 * @return RAIDscape report
 */
 	public creport getReport() {
	    return report;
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
