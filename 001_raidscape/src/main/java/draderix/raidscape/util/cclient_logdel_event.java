package draderix.raidscape.util;

/**
 * Log delete event object
 */

public class cclient_logdel_event extends cclient_event {
	
	private int deleteFlag;
	private String saveFile;

	public cclient_logdel_event (String servername, int delete_Flag, String save_File) {
		// This event uses type code 106. The report event uses 104 and the probe uses 107.
		super (106, servername);
		deleteFlag = delete_Flag;
		saveFile = save_File;
	}
	
/**
 * Get delete flag
 * @return delete flag
 */
        public int getDeleteFlag() {
                return deleteFlag;
        }

/**
 * Get name where save log file
 * @return filename
 */
        public String getSaveFile() {
                return saveFile;
        }
        

	 /**
	  * This does nothing, which matches isLogable and isViewable both returning false.
	  */
	 public void logEvent (String location) {
	 }

	 public boolean isLogable () {
	        return false;
	 }

	 public boolean isViewable () {
	  return false;
	 }



}
