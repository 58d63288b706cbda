/*
 * A server event of type SERVER_EVENT_SP with no card attached, carrying an error code, an
 * extended code and a message. Subclasses can reach these through the protected fields.
 */
package draderix.raidscape.util;

public class cserversp_event extends cserver_event
{
	protected int errorCode;
	protected int exErrorCode;
	protected String errorMessage;

	///////////////////////////////////////////////////////////
	public cserversp_event (String date, String time, String serverName,
		int severity, String errorMessage, int errorCode, int exErrorCode)
	{
		// The card node text is passed as an empty string, replacing the base default of " ".
		super(SERVER_EVENT_SP, date, time, serverName, "", severity );
		this.errorCode		= errorCode;
		this.exErrorCode	= exErrorCode;
		this.errorMessage	= errorMessage;
	}

	public int getCardId()
	{
		// The result is -1, the same as the base class, because no card is tied to this event.
		return -1;
	}

	///////////////////////////////////////////////////////////
	public int getErrorCode()
	{
		return errorCode;
	}

	///////////////////////////////////////////////////////////
	public int getExErrorCode()
	{
		return exErrorCode;
	}

	///////////////////////////////////////////////////////////
	public String getErrorMessage()
	{
		return errorMessage;
	}

	///////////////////////////////////////////////////////////
	public String getCombinedErrorCodeString()
	{
		// The error code is written in 8-character hex filled with '0'. '-' and the extended code
		// are added only when the extended code is nonzero.
		String ecString = pub_util.MakeStringFixLen(
			Integer.toHexString(errorCode), 8, '0');
		if( exErrorCode != 0 )
		{
			ecString += '-' +
				pub_util.MakeStringFixLen(
					Integer.toHexString(exErrorCode), 8, '0');
		}
		return ecString;
	}

}
