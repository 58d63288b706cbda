package draderix.raidscape.util;

/**
  *  <b>Description:</b>
  *  -	Server event that always requests a refresh.
  */

public class cserver_reqrefresh_event extends cservercard_event
{
	public cserver_reqrefresh_event (String date, String time, String ServerName,
		String cardNodeText, int severity, String errorMessage,
		int errorCode, int exErrorCode, int cardID)
	{
		super(date, time, ServerName, cardNodeText, severity,
			 errorMessage, errorCode, exErrorCode,  cardID);
	}

    /**
     * Asks for a refresh for every error code, unlike the other card events.
     */
    public boolean isRefreshNeeded()
	{
		return true;
	}
    
	/**
	 * Specifies whether this type of event (i.e. errorCode) is
	 * used for a merged multicard event entry.
	 * @return true when this is a multicard merged event type
	 */
	public boolean isMultiMergable() {
		// Merged only when the major code 11, minor code 32 and main code 4 all match.
		if ( rserror.getMajorCode(errorCode)==rserror.majorIFTCard &&
		 	 rserror.getMinorCode(errorCode)==rserror.minorIFTLogDriveEvent &&
			 rserror.getErrorCode(errorCode)==4){
				 return true;
		}
		return false;
	}
}
