/*
 * A server event with no card id that carries its own error code, extended code and message. These
 * are reported through the getters and a combined hex code string.
 */
package draderix.raidscape.util;

public class cservermisc_event extends cserver_event
{
	private String errorMessage;
	private int errorCode;
	private int exErrorCode;

	public	cservermisc_event (String date, String time, String ServerName,
		int severity, String errorMessage, int errorCode, int exErrorCode)
	{
		super(SERVER_EVENT_WITHOUT_CARDID, date, time, ServerName, severity);
		this.errorCode		= errorCode;
		this.exErrorCode	= exErrorCode;
		this.errorMessage	= errorMessage;
	}

	//*********************************************************
	public int getErrorCode()
	{
		return errorCode;
	}

	public int getExErrorCode()
	{
		return exErrorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public String getCombinedErrorCodeString()
	{
		// The error code is written in hex, fixed to 8 characters with '0'. A '-' and the extended
		// code, formatted the same way, are added only when the extended code is nonzero.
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
