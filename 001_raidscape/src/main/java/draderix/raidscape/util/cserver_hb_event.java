package draderix.raidscape.util;

/**
 * Heartbeat event stamped at creation. It is never logged, shown or mailed, and it never asks for
 * a refresh.
 */
public class cserver_hb_event extends cserver_event
{
	private String errorMessage = "Server Heartbeat.";

	///////////////////////////////////////////////////////////
	public	cserver_hb_event (String ServerName)
	{
		// The two-argument superclass constructor fills in the current date and time.
		super(SERVER_EVENT_HEART_BEAT, ServerName);
	}

	///////////////////////////////////////////////////////////
	public String getErrorMessage()
	{
		return errorMessage;
	}

	///////////////////////////////////////////////////////////
	public	void logEvent(String logFile)
	{
		// do NOT log event data
	}

	///////////////////////////////////////////////////////////
	public boolean isLogable()
	{
		// event is NOT logable
		return false;
	}

	///////////////////////////////////////////////////////////
	public boolean isViewable()
	{
		// event is NOT displayable in table
		return false;
	}

	///////////////////////////////////////////////////////////
	public boolean isMailable()
	{
		// event is NOT mailable - server is just heartbeating to
		// us to inform us that it indeed is still running and
		// communicating with the client
		return false;
	}
}
