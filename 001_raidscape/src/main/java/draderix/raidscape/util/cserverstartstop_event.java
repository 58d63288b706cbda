/*
 * Reports a server starting or stopping, and turns the stored start/stop value into a localized
 * message through Messages.
 */
package draderix.raidscape.util;

/*
start/stop of the server
*/

public class cserverstartstop_event extends cserver_event
{
	public static final int EVENT_SERVER_STARTING = 1;
	public static final int EVENT_SERVER_STOPPING = 2;

	private int startstop;


	//*********************************************************
	public	cserverstartstop_event (String date, String time, String ServerName, int startstop)
	{
		super(SERVER_EVENT_START_STOP, date, time, ServerName);
		this.startstop	= startstop;
	}

	//*********************************************************
	public int getStartStop()
	{
		return startstop;
	}

	//*********************************************************
	public String getErrorMessage()
	{
		// Value 1 gives the discovery-finished text and 2 gives the shutdown text. Any other value
		// yields " ", the same as the base default.
		if( startstop == EVENT_SERVER_STARTING )
			return Messages.getString("cserverstartstop_event_Server_discovery_finished.");
		else if( startstop == EVENT_SERVER_STOPPING )
			return Messages.getString("cserverstartstop_event_Server_shutdown.");
		else
			return " ";
	}
}
