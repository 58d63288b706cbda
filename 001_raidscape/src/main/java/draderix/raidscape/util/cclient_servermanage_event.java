/*
 * Carries one manage flag in an event with code 103 and a blank source id; the event is neither
 * logged nor viewable.
 */
package draderix.raidscape.util;

/**
 * Result of manage/unmanage server.
 * 
 */
public class cclient_servermanage_event extends cclient_event {
	
	public static final int EVENT_INVALID_FLAG= 0;
	public static final int EVENT_SERVER_MANAGE= 1;
	public static final int EVENT_SERVER_UNMANAGE= 2;
	public static final int EVENT_SERVER_RECONNECT= 3;
	public static final int EVENT_SERVER_LOGOFF= 4;
	
	/**
	 * Stored without any check, so a value outside 0 to 4 comes back unchanged from getManageFlag.
	 */
	private int manageFlag;
	
	public cclient_servermanage_event(int in_flag){
		super(103,
				" ");   //$NON-NLS-1$
		
		manageFlag= in_flag;
		
	}

	public int getManageFlag() {
		return manageFlag;
	}
	
	public void logEvent(String event_id) {	
	}
	
	public boolean isLogable(){
		return false;
	}
	
	public boolean isViewable(){
		return false;
	}
	 
}
