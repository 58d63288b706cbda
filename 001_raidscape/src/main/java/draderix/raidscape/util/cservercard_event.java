/*
 * A server event tied to a card, carrying a card id, an error code, an extended code and a
 * message, and always created with type SERVER_EVENT_WITH_CARDID. The major, minor and error parts
 * that rserror extracts from the code drive the classification predicates. Several predicates
 * simply return false here, and cserver_admin_event overrides the admin start/end pair.
 */
package draderix.raidscape.util;

public class cservercard_event extends cserver_event {

    protected int    cardID ;
    protected int    errorCode ;
    protected int    exErrorCode ;
    protected String errorMessage ;

    public cservercard_event(String dateString,
                             String timeString,
                             String serverName, 
                             String cardNodeString, 
                             int    severity, 
                             String errorMessage, 
                             int    errorCode,
                             int    exErrorCode,
                             int    cardId) {
        super(crs_event.SERVER_EVENT_WITH_CARDID, dateString,
                timeString, serverName, cardNodeString, severity) ;
        cardID = cardId ;
        this.errorCode = errorCode ;
        this.exErrorCode = exErrorCode ;
        this.errorMessage = errorMessage ;
    }

    public int getCardId() {
        return cardID ;
    }

    public int getErrorCode() { return errorCode ; }

    public int getExErrorCode() { return exErrorCode ; }

    public String getErrorMessage() { return errorMessage ; }

    public String getCombinedErrorCodeString() {
    String rval ;
        
        // "eeeeeeee" or "eeeeeeee-xxxxxxxx" when an extended code is present
        rval = pub_util.MakeStringFixLen(Integer.toHexString(errorCode),8,'0');
        // The extended part appears only when exErrorCode is nonzero. Error code 0x1A with
        // exErrorCode 0 gives just the fixed-length form of "1a"; with exErrorCode 0x5 it adds "-"
        // and the fixed-length form of "5". Integer.toHexString is lowercase and treats negatives
        // as unsigned, so -1 becomes "ffffffff".
        if  (exErrorCode != 0) {
            rval += '-' + 
                    pub_util.MakeStringFixLen(Integer.toHexString(exErrorCode),8,'0') ;
            }

        return rval ;
    }

    public boolean isAnyAdminStarted() {
        return false ; // Overload me
    }

    public boolean isAnyAdminEnded() {
        return false ;  // Overload me
    }

    public boolean isAnyBackgroundRebuildInProgress() {
    	return false;  // Overload me
    }
    
    public boolean isAnyBackgroundParityChkInProgress() {
    	return false;  // Overload me
    }
    
    public boolean isAnyBackgroundInitInProgress() {
        return false;  // Overload me
    }
    
    public boolean isAnyBackgroundAddDrvPaused() {
        return false;  // Overload me
    }

    public boolean isAnyControllerProgressStartEvent() {
    boolean rval = false ;

        //Controller Progress Start Event:
        // MajorCode: 0x0B
        // MinorCode: 0x20
        // Background Operation Code:
        //-- 0x04: Add drive
        //-- 0x06: Copy and replace
        //-- 0x0B: Initializing
        //-- 0x0D: Background Rebuild
        //-- 0x0F: Parity Check / Verify
        //-- 0x13: Dat Polling
        //-- 0x16: Rescanning disks

        if ( rserror.getMajorCode(errorCode) !=  rserror.majorIFTCard ) return rval ;
        // Major and minor codes must both match before the operation code is examined; a mismatch
        // on either returns false at once.
        if ( rserror.getMinorCode(errorCode) != rserror.minorIFTLogDriveEvent ) return rval ;
        int bopc = rserror.getErrorCode(errorCode) ;
        switch (bopc) {
          case 0x04:case 0x06:case 0x0B:case 0x0D:
          case 0x0F:case 0x13:case 0x16:
          rval = true ;
          break ;
        }
    return rval ;
    }
    
    public boolean isRsMonEvent() {
    	return false ;
    }
    
    public boolean isRfxSafteEvent() {
        int majorCode      = rserror.getMajorCode(this.errorCode) ;
        int addlErrMinCode = rserror.getMinorCode(this.errorCode) ;
        // Takes bits 16-23 of exErrorCode; the mask is applied before the shift, so the result
        // stays in 0..255, and 0x00020000 gives 2.
        int chipExErrCode  = (exErrorCode & 0x00FF0000) >> 16 ;

        // A nonzero top byte rejects the event outright, so 0x01020000 fails even though its bits
        // 16-23 equal 2.
        if ((exErrorCode & 0xFF000000) != 0) 
            return false;

        return ((majorCode == rserror.majorRAIDFlex) 
                    && (addlErrMinCode == rserror.minorSAFTE)
                    && ((chipExErrCode>=1) && (chipExErrCode<=2))) ;
    	
    }
}
