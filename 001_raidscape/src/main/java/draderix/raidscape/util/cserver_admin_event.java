/*
 * A server card event whose admin start/end and refresh decisions come from the code that
 * rserror.getErrorCode extracts from errorCode. The constructor passes every field unchanged to
 * cservercard_event.
 */
package draderix.raidscape.util;

    public class cserver_admin_event extends cservercard_event 
    {

        public cserver_admin_event(String dateString,
                                   String timeString,
                                   String serverName, 
                                   String cardNodeString, 
                                   int severity, 
                                   String errorMessage,
                                   int errorCode,
                                   int exErrorCode,
                                   int cardId) {
super(dateString,
timeString,
serverName, 
cardNodeString, 
severity, 
errorMessage,
errorCode,
exErrorCode,
cardId) ;
        }

        public boolean isAnyAdminStarted() {
        boolean rval = false ;
          int aec = rserror.getErrorCode(this.errorCode) ;
          
          switch (aec) {
          case 0x03:
          case 0x05:
          case 0x07:
          case 0x0C:
          case 0x0E:
          case 0x14:
          case 0x16:
          case 0x18:
          case 0x1E:
              rval = true ;
          break ;
          }
          return rval ;
        }

        public boolean isAnyAdminEnded() {

        boolean rval = false ;
          int aec = rserror.getErrorCode(this.errorCode) ;
          
          switch (aec) {
          case 0x04:
          case 0x06:
          case 0x08:
          case 0x0D:
          case 0x15:
          case 0x17:
          case 0x19:
          case 0x1F:
            rval = true ;
          break ;
          }
          return rval ;
          
        }

        /**
         * Several admin end codes (0x06, 0x0D, 0x15, 0x17, 0x19) also trigger a refresh. No admin
         * start code does, except 0x03 under the condition below; any code not listed returns
         * false.
         */
        public boolean  isRefreshNeeded() {
        boolean rval = false ;
        int aec = rserror.getErrorCode(this.errorCode) ;

            switch (aec) {

            case 0x02: case 0x0B: case 0x09:
            case 0x0D: case 0x06: case 0x0A:
            case 0x10: case 0x17: case 0x15:
            case 0x1A: case 0x19: 
                rval = true ; break ;
                
            // Code 0x03 refreshes only when the low byte of exErrorCode is nonzero: exErrorCode
            // 0x0101 qualifies, while 0x0100 does not.
            case 0x03: if (0 != (exErrorCode & 0xFF)) rval = true ;
                     break ;
            }
            
            return rval ;
        }
    }
