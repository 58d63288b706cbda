/*
 * Base for server and client events: it holds fixed type codes and abstract accessors that
 * subclasses fill, renders an event as one line joined by " ;", and appends that line to a log
 * file. Each write is gated by needWriteLog, which sleeps and then compares the log file's
 * timestamp with a static stamp recorded after the last write. That stamp and the force flag are
 * static, so every event in the process shares them.
 */
package draderix.raidscape.util;

import java.io.FileWriter;
import java.io.IOException;

import draderix.raidscape.main.serverlist;

public abstract class crs_event
{ 
   public static final String FIELD_SEPARATOR = " ;" ;
   public static final int SERVER_EVENT_START_STOP = 1 ;
   public static final int SERVER_EVENT_WITH_CARDID = 2 ;
   public static final int SERVER_EVENT_WITHOUT_CARDID = 3 ;
   public static final int SERVER_EVENT_SCSI_SCAN = 4 ;
   public static final int SERVER_EVENT_HEART_BEAT = 5 ;
   public static final int SERVER_EVENT_SP = 6 ;

   public static final int CLIENT_EVENT_RELOADED_FROM_LOGFILE = 100 ;
   public static final int CLIENT_EVENT_SERVERFAIL = 101 ;
   public static final int CLIENT_EVENT_CARDREFRESH = 102 ;
   public static final int CLIENT_EVENT_SERVER_MANAGE_UNMANAGE = 103 ;
   public static final int CLIENT_EVENT_SERVER_REPORT = 104 ;
   public static final int CLIENT_EVENT_SEND_FORCE_RESCAN = 105 ;
   public static final int CLIENT_EVENT_DELETE_LOG_FILE = 106 ;
   public static final int CLIENT_EVENT_SEND_PROBE = 107 ;

   private int eventType ;

   public static final int MG_DELAY_SECS = 60 ;

    protected crs_event(int myEventType) {
        eventType = myEventType ;
    }

    public int getEventType() { return eventType ; }

    public abstract String getDateString() ;
    public abstract String getTimeString() ;
    public abstract String getServerName() ;
    public abstract String getCardNodeText() ;
    public abstract String getSeverityString();
    public abstract String getCombinedErrorCodeString() ;
    public abstract String getErrorMessage() ;
    public abstract int getSeverity() ;
    public abstract int getCardId();
    public abstract boolean isRefreshNeeded() ;
    public abstract boolean isViewable();  // If true the event will be displayed in Event Viewer
    public abstract boolean isMailable();  // If true the event mail will be sent automatically
    public abstract boolean isLogable() ;
    
    public boolean isMultiMergable() { // default is false, overload if needed
      return false ; 
    }

    /**
     * Counts merges for this event; both accessors are synchronized, so concurrent increments are
     * not lost.
     */
    private int mergeCounter = 0 ;
    public synchronized int getMergeCounter(){ return mergeCounter ;}

    public synchronized void incMergeCounter(){ mergeCounter++ ;} 


    /**
     * Fields appear in the order date, time, server, card node, severity, combined error code,
     * message, and debug builds append the class name. logEvent builds the same text and also adds
     * the line separator.
     */
    public String getEventStringFormat() {
     String str = null ;

        str =  getDateString()
               + FIELD_SEPARATOR
               + getTimeString() +  FIELD_SEPARATOR
               + getServerName() +  FIELD_SEPARATOR
               + getCardNodeText() +  FIELD_SEPARATOR
               + getSeverityString() +  FIELD_SEPARATOR
               + getCombinedErrorCodeString() +  FIELD_SEPARATOR
               + getErrorMessage()
               ;

        if (cdebug.DEBUG_EVENT) str += "  @"+ getClass().getName() ;

        return str ;

    }

    /**
       Appends this event as one line to the given log file.
     */
    public void logEvent(String logfname)        {

    if (!cenv.getCanRWLocalDisk()) return;

     String str = getDateString()
               + FIELD_SEPARATOR
               + getTimeString() +  FIELD_SEPARATOR
               + getServerName() +  FIELD_SEPARATOR
               + getCardNodeText() +  FIELD_SEPARATOR
               + getSeverityString() +  FIELD_SEPARATOR
               + getCombinedErrorCodeString() +  FIELD_SEPARATOR
               + getErrorMessage()
               ;
        if (cdebug.DEBUG_EVENT) str += "  @"+ getClass().getName() + cenv.lineSeparator ;
        else                    str +=  cenv.lineSeparator;

     try {
        // After each write the file's timestamp is stored in eventlogTimeStamp, so the next
        // needWriteLog check is measured against the file as this write left it.
        if (needWriteLog(logfname)) {
           if (cdebug.DEBUG_MULTI_INSTANCE)    
               System.out.println("needWriteLog = true") ;
           FileWriter w = new FileWriter(logfname,true) ;
           // The writer is closed in finally even if the write fails. An IOException from opening,
           // writing or closing is swallowed, and the event is then not logged.
           try { w.write(str); } finally { w.close(); }
           cenv.getFileTimeStamp(logfname,eventlogTimeStamp);
           }
           else{
             if (cdebug.DEBUG_MULTI_INSTANCE)    
               System.out.println("needWriteLog = false") ;

           }


     } catch ( IOException ioex) {

     };

     }

 private static boolean ForceLogIt = false ;
 private static cenv.fileTimeStamp eventlogTimeStamp =  new cenv.fileTimeStamp() ;
 
 public  static boolean needWriteLog(String logfile) {
     if (cdebug.DEBUG_MULTI_INSTANCE)    
      System.out.println("ForceLogIt = "+ForceLogIt) ;
 
 
     // Once ForceLogIt becomes true, no later call reaches the assignment below, so from then on
     // every call returns true without sleeping or checking timestamps.
     if (ForceLogIt) {
         return true ;
     }

    // On the call that sets the flag, the sleep and the timestamp check still run; only later
    // calls take the shortcut above.
    ForceLogIt = serverlist.isServerListFileTimeStampChanged() ;

 // no matter ForceLogIt be triggered or not, sleep for a while
 // to wait all instances of raidscape changeing the timestamp

        try { Thread.sleep(cenv.SleepTimeBeforeLog);
         } catch (InterruptedException intex) { };

    // Returns true only when cenv.isFileTimeStampChanged reports no change against the stamp
    // stored by the last write or the last updateLogFileTimeStamp call.
    return !( cenv.isFileTimeStampChanged(logfile,eventlogTimeStamp));
  }

  public  static void updateLogFileTimeStamp() {

   cenv.getFileTimeStamp(cenv.getEventLogFileName(),eventlogTimeStamp);
  }

} // end of crs_event
