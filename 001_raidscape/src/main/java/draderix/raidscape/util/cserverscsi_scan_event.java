/*
 * A server event reporting that the card or device inventory has changed, carrying the rescan flag
 * it was built with. It inherits isLogable as true, but its logEvent writes nothing, and it
 * returns false for viewable and mailable.
 */
package draderix.raidscape.util;

public class cserverscsi_scan_event extends cserver_event
{
	private int rescanFlag;
	protected String errorMessage;

	///////////////////////////////////////////////////////////
	public	cserverscsi_scan_event (String date, String time, String ServerName,
		int rescanFlag)
	{
		// This constructor takes no severity or card node text, so those keep the base defaults of
		// 3 and " ".
		super(SERVER_EVENT_SCSI_SCAN, date, time, ServerName);
		this.rescanFlag	= rescanFlag;
		this.errorMessage = "Server card or device inventory has changed.";
	}

	///////////////////////////////////////////////////////////
	public int getRescanFlag()
	{
		return rescanFlag;
	}

	///////////////////////////////////////////////////////////
	public String getErrorMessage()
	{
		return errorMessage;
	}

	///////////////////////////////////////////////////////////
	public	void logEvent(String logFile)
	{
	}

	///////////////////////////////////////////////////////////
	public boolean isViewable()
	{
		// event is NOT viewable
		return false;
	}

	///////////////////////////////////////////////////////////
	public boolean isMailable()
	{
		// event is NOT mailable
		return false;
	}
}
