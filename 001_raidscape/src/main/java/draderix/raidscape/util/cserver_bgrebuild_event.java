/*
 * Classifies card events by their main error code and by bits 8–15 of the extended code, to tell
 * whether a background rebuild, parity check or initialization is running, or whether adding a
 * drive is paused. One filter decision, isEventFilteredForLogging, drives logEvent, isLogable,
 * isViewable and isMailable, so an event suppressed in one place is suppressed in all four.
 */
package draderix.raidscape.util;

public class cserver_bgrebuild_event extends cservercard_event
{
	///////////////////////////////////////////////////////////
	public	cserver_bgrebuild_event (String date, String time, String ServerName,
		String cardNodeText, int severity, String errorMessage,
		int errorCode, int exErrorCode, int cardID)
	{
		super(date, time, ServerName, cardNodeText, severity,
			 errorMessage, errorCode, exErrorCode,  cardID);
	}

	public boolean isAnyBackgroundRebuildInProgress()
	{
		// The in-progress subcode is bits 8–15 of exErrorCode: for example, 0x00001234 masks to
		// 0x1200 and shifts to 0x12. The result is true only when the main code is reconstruct and
		// the subcode is one of the three listed.
		int mainCode = rserror.getErrorCode(errorCode);
		if( mainCode == rserror.codeSysDrv_reconstruct &&
			( ((exErrorCode&0x0000FF00)>>8) == rserror.BACKGROUND_REBUILD_IN_PROGRESS ||
				((exErrorCode&0x0000FF00)>>8) == rserror.STANDBY_REBUILD_IN_PROGRESS ||
				((exErrorCode&0x0000FF00)>>8) == rserror.BACKGROUND_CHECK_OR_REBUILD_IN_PROGRESS ))
			return true;
		return false;
	}

	public boolean isAnyBackgroundParityChkInProgress()
	{
		// BACKGROUND_CHECK_OR_REBUILD_IN_PROGRESS is accepted here and by the rebuild check, so
		// the main code alone decides which of the two reports it.
		int mainCode = rserror.getErrorCode(errorCode);
		if( mainCode == rserror.codeSysDrv_paritychk &&
			( ((exErrorCode&0x0000FF00)>>8) == rserror.BACKGROUND_CHECK_IN_PROGRESS
			|| ((exErrorCode&0x0000FF00)>>8) == rserror.BACKGROUND_CHECK_OR_REBUILD_IN_PROGRESS ))
			return true;
		return false;
	}

	public boolean isAnyBackgroundInitInProgress()
	{
		int mainCode = rserror.getErrorCode(errorCode);
		if( mainCode == rserror.codeSysDrv_initialization &&
			( ((exErrorCode&0x0000FF00)>>8) == rserror.BACKGROUND_INIT_IN_PROGRESS  ))
			return true;
		return false;
	}

    public boolean isAnyBackgroundAddDrvPaused()
    {
        int mainCode = rserror.getErrorCode(errorCode);
        // Unlike the other checks, this one ignores exErrorCode and needs both the minor code and
        // the main code to match.
        int minorCode = rserror.getMinorCode(errorCode);
        if( minorCode == rserror.minorIFTLogDriveEvent &&
            mainCode == rserror.codeLogDrvAddDrvPaused )
        {
            return true;
        }
        
        return false;
    }

	public boolean isEventFilteredForLogging() {
		// filtered events are not logged, viewed or mailed
		boolean isFiltered = false;
		int mainCode = rserror.getErrorCode(errorCode);
		// Parity-check events are filtered whatever their subcode or severity.
		if (mainCode==rserror.codeSysDrv_paritychk) {
			isFiltered = true;
		} else if (mainCode==rserror.codeSysDrv_reconstruct) {
		  // A reconstruct event with an in-progress subcode (a rebuild start) is never filtered.
		  // Other reconstruct events are filtered only at severity 3, and all other main codes
		  // pass.
		  if (((exErrorCode&0x0000FF00)>>8)==rserror.BACKGROUND_REBUILD_IN_PROGRESS ||  //rebuild start
		    ((exErrorCode&0x0000FF00)>>8)==rserror.STANDBY_REBUILD_IN_PROGRESS ||
		    ((exErrorCode&0x0000FF00)>>8)==rserror.BACKGROUND_CHECK_OR_REBUILD_IN_PROGRESS)	{
             isFiltered=false;
		  } else if (getSeverity()==3){
		  	   isFiltered = true;
		  }
		}
		return isFiltered;
	}

	public void logEvent(String logFile) {
		if (!isEventFilteredForLogging()) super.logEvent(logFile);
	}
	public boolean isLogable() {
		return !isEventFilteredForLogging();
	}

	public boolean isViewable() {
		return !isEventFilteredForLogging();
	}

	public boolean isMailable()
	{
		return !isEventFilteredForLogging();
	}

}
