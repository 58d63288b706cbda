/*
 * Models a server-state event built from a server name and one of five flag codes. The flag fixes
 * the severity at construction, selects a localized message and decides whether the event is
 * mailable.
 */
package draderix.raidscape.util;

public class cclient_serverfail_event extends cclient_event {
	
	public static final int EVENT_SERVER_HEARTBEAT_FAIL = 1;
	public static final int EVENT_SERVER_NO_RESPONSE = 2;
	public static final int EVENT_SERVER_STALE_SOCKET = 3;
	public static final int EVENT_SERVER_ONLINE = 4;
	public static final int EVENT_SERVER_INCOMPATIBLE_AGENT = 5;
	
	private int serverFailFlag=0;
	
	public cclient_serverfail_event(String serverName, int serverFailFlag) {
		super(101,serverName);
		this.serverFailFlag = serverFailFlag;
		
		// Heartbeat failure gets severity 2; every other flag, including EVENT_SERVER_ONLINE and
		// values outside 1 to 5, gets 3.
		if (serverFailFlag == EVENT_SERVER_HEARTBEAT_FAIL)
			severity = 2;
		else
			severity = 3;
	}

	
	public int getServerFailFlag () {
		return serverFailFlag;
	}
	
	public String getErrorMessage() {
		if (serverFailFlag == EVENT_SERVER_HEARTBEAT_FAIL)
			return Messages.getString("cclient_serverfail_event_Did_not_receive_heartbeat_from_the_server."); //$NON-NLS-1$
		else if (serverFailFlag == EVENT_SERVER_NO_RESPONSE)
			return Messages.getString("cclient_serverfail_event_Server_has_no_response."); //$NON-NLS-1$
		else if (serverFailFlag == EVENT_SERVER_STALE_SOCKET)
			return Messages.getString("cclient_serverfail_event_Connection_to_server_broken."); //$NON-NLS-1$
		else if (serverFailFlag == EVENT_SERVER_ONLINE)
			return Messages.getString("cclient_serverfail_event_Server_discovery_finished."); //$NON-NLS-1$
		else if (serverFailFlag == EVENT_SERVER_INCOMPATIBLE_AGENT)
			return Messages.getString("cclient_serverfail_event_Server_agent_version_incompatible_with_current_console."); //$NON-NLS-1$

		// A flag outside 1 to 5 yields a single space rather than null.
		return " "; //$NON-NLS-1$
	}
	
	public boolean isMailable() {
		// Only heartbeat failure and an incompatible agent are mailable; the other three flags and
		// any unknown value give false.
		if (this.serverFailFlag == EVENT_SERVER_HEARTBEAT_FAIL
			||	this.serverFailFlag == EVENT_SERVER_INCOMPATIBLE_AGENT	)
			return true;
		else
			return false;
	}
}
