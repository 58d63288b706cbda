/*
 * Runs a periodic alert on a cron-like schedule. At construction, a frequencyStr of the form "cron
 * minute hour dayOfMonth month dayOfWeek" is parsed into five bit sets of allowed values;
 * scheduled stays false if the parse fails. Each poll of startAnyScheduledTrap fires at most once
 * per calendar minute, when the current time matches those sets. It builds a report, then either
 * hands it to the first server and lets update finish, or appends the events since the last run
 * and the host event log and calls sendTrap. lastScheduleTime marks the last run and starts the
 * next event search window; scheduled is false while a run is in progress.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.StringTokenizer;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.creport;

public class dotalert_periodic_trap extends dotalert_trap 
{
   // the *_COUNT sizes allow indexing the bit sets directly by field value
   private static final int   FIRST_MINUTE            =  0;
   private static final int    LAST_MINUTE            =  59;
   private static final int   MINUTE_COUNT            =  (LAST_MINUTE - FIRST_MINUTE + 1);

   private static final int   FIRST_HOUR              =  0;
   private static final int    LAST_HOUR              =  23;
   private static final int   HOUR_COUNT              =  (LAST_HOUR - FIRST_HOUR + 1);

   private static final int   FIRST_DOM               =  1;
   private static final int    LAST_DOM               =  31;
   /**
    * Sized LAST_DOM + 1 = 32 so day 31 indexes its own bit directly; bit 0 is never set by a valid
    * field.
    */
   private static final int   DOM_COUNT               =  (LAST_DOM + 1);

   private static final int   FIRST_MONTH             =  1;
   private static final int    LAST_MONTH             =  12;
   /**
    * Thirteen bits, so month numbers 1 to 12 index directly.
    */
   private static final int   MONTH_COUNT             =  (LAST_MONTH + 1);

   private static final int   FIRST_DOW               =  1;
   private static final int    LAST_DOW               =  7;
   /**
    * Eight bits, so day numbers 1 (Monday) to 7 (Sunday) index directly.
    */
   private static final int   DOW_COUNT               =  (LAST_DOW + 1);
   
   // bit sets of the allowed values for each cron field
   BitSet           Minute              = new BitSet (MINUTE_COUNT);
   BitSet           Hour                = new BitSet (HOUR_COUNT);
   BitSet           DayofMonth    = new BitSet (DOM_COUNT);
   BitSet           Month               = new BitSet (MONTH_COUNT);
   BitSet           DayofWeek        = new BitSet (DOW_COUNT);

   /**
    * These flags record whether the day fields were the literal "*"; isCurrentTimeInDateSet uses
    * them to decide how the two day fields combine.
    */
   boolean          DOMisStar          = false;
   boolean          DOWisStar          = false;
   /**
    * The start time of the current run, kept so update can store it as lastScheduleTime after a
    * server send that finishes later.
    */
   Date              curDate;

   //constructor for periodic trap
   public dotalert_periodic_trap(dotalert aobj, int acontenttype, int afrequencytype,
                           String trap_host, String trap_community)
   {
      super(aobj, 
            DOTALERT_PERIODIC,
            acontenttype, afrequencytype, 
            trap_host, trap_community);
      // Starting from the construction time means the first run needs a later minute than this
      // one, and its event window begins here.
      lastScheduleTime = Calendar.getInstance().getTime(); //get current date as lastScheduleTime
      // A malformed frequencyStr leaves scheduled false, so startAnyScheduledTrap never fires for
      // this trap.
      scheduled = setupScheduleTime();
   }
   
   /**
    * Callers must know a token remains, since StringTokenizer.nextToken throws
    * NoSuchElementException when none is left.
    */
   private String getNextStringToken(StringTokenizer strtoken) {
      String s = strtoken.nextToken().trim();
      if (s != null)
         return s;
      else
         return "";
   }
   
   /**
    * -1 marks a parse failure. Negative input cannot reach here as a number, because get_range
    * splits on '-' before parsing.
    */
   private int parseForIntegerField(String s) {
      int result = 0;
      try {
         result = new Integer(s).intValue();
      } catch (NumberFormatException ex) {
         result = -1;
      }
      return result;
   }
         
   // Parses frequencyStr into the field bit sets.
   public boolean setupScheduleTime() {
      // a valid DateString might look like this
      //"cron minute hour dayOfMonth month dayOfWeek"
      // "cron 20 12 * * 1,3-5"
      StringTokenizer strtoken = new StringTokenizer(frequencyStr, " ");
      // Fewer than six space-separated tokens is rejected; any tokens beyond the sixth are
      // ignored.
      if (strtoken.countTokens() < 6) {
         return false;
      }
      
      String cron = strtoken.nextToken().trim();
      // The first token must be exactly "cron", matched case-sensitively.
      if (cron == null || !cron.equals("cron")) {
         return false;
      }

      String buf;
      // set up all the repetitive patterns based on the frequencyStr pattern      
      buf = getNextStringToken(strtoken);
      if (buf.equalsIgnoreCase(""))
            return false;
      // The 0 and 59 passed here are the values that a '*' in this field expands to.
      if (!get_list(Minute, 0, 59, buf))
            return false;

      buf = getNextStringToken(strtoken);
      if (buf.equalsIgnoreCase(""))
            return false;
      if (!get_list(Hour, 0, 23, buf))
            return false;

      buf = getNextStringToken(strtoken);
      if (buf.equalsIgnoreCase(""))
            return false;
      // Only the literal "*" sets the flag, so an explicit "1-31" counts as a restricted
      // day-of-month field.
      if (buf.trim().equalsIgnoreCase("*")) 
         DOMisStar = true;
      if (!get_list(DayofMonth, 1, 31, buf))
            return false;

      buf = getNextStringToken(strtoken);
      if (buf.equalsIgnoreCase(""))
            return false;
      if (!get_list(Month, 1, 12, buf))
            return false;

      buf = getNextStringToken(strtoken);
      if (buf.equalsIgnoreCase(""))
            return false;
      if (buf.trim().equalsIgnoreCase("*")) 
         DOWisStar = true;
      // Day-of-week uses 1 for Monday through 7 for Sunday; meatDOW maps Calendar's numbering onto
      // this.
      if (!get_list(DayofWeek, 1, 7, buf))
            return false;

      return true;
   }

   // this method will add up all the various items that a field
   // can be set to, and store it in the list_array
   private boolean get_list(BitSet list_array, int min, int max, String list) {
      int i, k, listlength;
      String item;
      // size() is the set's allocated bit count, and clearing every one of those bits lets a
      // re-parse start from an empty set.
      int size = list_array.size();
      for (i=0; i<size; i++)
         list_array.clear(i); //clear the list

      // A list such as "1,3-5" yields the items "1" and "3-5", each handed to get_range; one bad
      // item fails the whole field. A list of only commas has no items and returns true with no
      // bits set.
      StringTokenizer st = new StringTokenizer(list, ",", false);
      listlength = st.countTokens();

      for (k = 0; k < listlength; k++) // get the next 'expr' in the list of exprs
      {
         item = getNextStringToken(st);
         if (item.equalsIgnoreCase(""))
            return false;
         if (!get_range(list_array, min, max, item)) {
            return false;
         }
      }

      return true;
   }

   // this method will add one unit to the list_array this unit 
   // will have a range of minimum to maximum if the range is one item
   // long then the range_begin and range_end will be the same.  A step
   // of 1 will be used
   private boolean get_range(BitSet list_array, int min, int max, String range) {
      int i, datalength;
      String data;
      int range_begin, range_end, step;
       
      // '*' covers the whole field range
      if (range.trim().equalsIgnoreCase("*")) {
         range_begin = min;
         range_end = max;
         step = 1;
      }
      else {
         StringTokenizer st = new StringTokenizer(range, "-", false);
         datalength = st.countTokens();
         switch (datalength)
         {
            // A single value such as "5" sets only bit 5.
            case 1: //contain only 1 field
               data = getNextStringToken(st);
               if (data.equalsIgnoreCase(""))
                  return false;
               range_begin = parseForIntegerField(data);
               if (range_begin == -1)
                  return false;
               range_end = range_begin;
               step = 1;
               break;
            case 2: //contain 2 fields
               data = getNextStringToken(st);
               if (data.equalsIgnoreCase(""))
                  return false;
               range_begin = parseForIntegerField(data);
               if (range_begin == -1)
                  return false;
               data = getNextStringToken(st);
               if (data.equalsIgnoreCase(""))
                  return false;
               //get step
               st = new StringTokenizer(data, "/", false);
               // For "0-30/10" the second part "30/10" splits into end 30 and step 10, and the
               // loop below sets bits 0, 10, 20 and 30.
               switch (st.countTokens())
               {
                  case 1: //contain only 1 field
                     data = getNextStringToken(st);
                     if (data.equalsIgnoreCase(""))
                        return false;
                     range_end = parseForIntegerField(data);
                     if (range_end == -1)
                        return false;
                     step = 1;
                     break;
                  case 2: //contain 2 fields
                     data = getNextStringToken(st);
                     if (data.equalsIgnoreCase(""))
                        return false;
                     range_end = parseForIntegerField(data);
                     if (range_end == -1)
                        return false;
                     data = getNextStringToken(st);
                     if (data.equalsIgnoreCase(""))
                        return false;
                     step = parseForIntegerField(data);
                     // A step of zero or less is rejected, which also keeps the setting loop below
                     // from running forever.
                     if (step <= 0)
                        return false;
                     break;
                  default:
                     return false;
               }
               break;
            default:
               // Three or more parts, as in "1-2-3", are rejected.
               return false;
         }
      }

      //set value in list_array
      for (i = range_begin; i <= range_end; i += step) 
         list_array.set(i);

      // A reversed range such as "5-3" sets no bits but still returns true.
      return true;
   }

   //compare 2 dates down to the minute
   private boolean sameTime(Date date1, Date date2) {
      // Year, month, date, hour and minute are compared in the default time zone and seconds are
      // ignored, so several polls within one minute count as the same time.
      Calendar cal1 = Calendar.getInstance();
      cal1.setTime(date1);
      Calendar cal2 = Calendar.getInstance();
      cal2.setTime(date2);
      
      if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
       cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
       cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE) &&
       cal1.get(Calendar.HOUR_OF_DAY) == cal2.get(Calendar.HOUR_OF_DAY) &&
       cal1.get(Calendar.MINUTE) == cal2.get(Calendar.MINUTE))
         return true;
      else 
         return false;
   }
       
   /**
    * Calendar numbers days Sunday=1 to Saturday=7. For Sunday, (1+6)%7 = 0, which becomes 7; for
    * Monday, (2+6)%7 = 1; for Saturday, (7+6)%7 = 6.
    */
   private boolean meatDOW(int time) {
      int t;

      //translate Calendar day1=Sunday day7=Saturday into week format
      //Monday is first day of the week, Sunday is last day of week
      // Monday 1-> Sunday 7
      t = (time + 6) % 7;
      if (t == 0) t = 7;
      cdebug.println("CurCalDay = " + time + " t = " + t);
      return DayofWeek.get(t);
   }

   //calendar month range from 0 to 11, convert to 1 to 12
   private boolean meatMonth(int time) {
      int t;

      // Calendar.MONTH counts from 0, so January (0) checks bit 1 and December (11) checks bit 12.
      t = time + 1;
      return Month.get(t);
   }

   private boolean isCurrentTimeInDateSet() {
      Calendar cal = Calendar.getInstance();
      int curMinute = cal.get(Calendar.MINUTE);
      int curHour = cal.get(Calendar.HOUR_OF_DAY);
      int curMonth = cal.get(Calendar.MONTH);
      int curDayofMonth = cal.get(Calendar.DATE);
      int curDayofWeek = cal.get(Calendar.DAY_OF_WEEK);
      
      cdebug.println("Minute.get(" + curMinute + ")=" + Minute.get(curMinute));
      cdebug.println("Hour.get(" + curHour + ")=" + Hour.get(curHour));
      cdebug.println("DayofMonth.get(" + curDayofMonth + ")=" + DayofMonth.get(curDayofMonth));
      cdebug.println("meatMonth(" + curMonth + ")=" + meatMonth(curMonth));
      cdebug.println("meatDOW(" + curDayofWeek + ")=" + meatDOW(curDayofWeek));

      cdebug.println("DOMisStar = " + DOMisStar + " DOWisStar = " + DOWisStar);
      // Minute, hour and month must all match. The day fields then combine by their "*" flags:
      // both "*" match any day, one restricted field alone decides, and two restricted fields
      // match when either one does.
      if (Minute.get(curMinute) && Hour.get(curHour) && meatMonth(curMonth)) {
         if (DOMisStar && DOWisStar) {
            return true;
         }
         else if (!DOMisStar && !DOWisStar) {
            // With "cron 0 9 1 * 1" the day-of-month and day-of-week fields are both restricted,
            // so the report fires at 09:00 on the 1st of each month and also every Monday.
            if (meatDOW(curDayofWeek) || DayofMonth.get(curDayofMonth))
               return true;
            else
               return false;
         }
         else if (!DOMisStar && DOWisStar) {
            return DayofMonth.get(curDayofMonth);
         }
         else { //DOMisStar && !DOWisStar
            return meatDOW(curDayofWeek);
         }
      }
      else
         return false;
   }
      
   public void startAnyScheduledTrap() {
      cdebug.println("lastScheduleTime is: " + lastScheduleTime);
      // scheduled is false while a server send is pending or when parsing failed, and either case
      // skips the poll.
      if (scheduled) {
         Calendar cal = Calendar.getInstance();
         curDate = cal.getTime();
         // Firing needs a minute later than the last run: sameTime blocks a second run in the same
         // minute, and after() blocks a clock set back before the last run.
         if (!sameTime(lastScheduleTime, curDate) && curDate.after(lastScheduleTime)) {
            if (isCurrentTimeInDateSet()) {
               cdebug.println("now = " + curDate + 
                                 "  in dotalert_periodic_trap.startAnyScheduledTrap() begin a trap send(gen report files).");
               // Clearing scheduled keeps later polls from starting a second run until this one
               // re-arms it.
               scheduled = false;
               reportFile = getReportFile();
               if (UseXMLFormat)
                  dotalert_define.genReportHeader(reportFile, hostName);
      
               if (UseXMLFormat) {
                  String xmlstr = getSystemInfo().ToXMLString(1, true);
                  dotalert_define.appendToReport(reportFile, xmlstr);
               }
               else
                  getSystemInfo().writeSystemInfoToFile(reportFile, 
                  OemMessages.getString("dotalert_periodic_trap_Diagnostic_Reporter_Periodic_Report")); 
               
               String reportfile_email = null;
               int ctype = getContentType();
               
               // Type 5 gets the server attempt and both file additions below; type 1 gets only
               // the server attempt.
               if (ctype == 5 || ctype == 1) {
                  //send data to server
                  fillServers();
                  cserver svr = null;
                  if (Servers != null && Servers.size() > 0) {
                     svr = (cserver) Servers.elementAt(0);
                     // The remaining servers stay in the list for update to try one after another.
                     Servers.removeElement(svr);
                  }
                  if (svr != null) {
                     try {
                        cdebug.println("in dotalert_periodic_trap.startAnyScheduledTrap() 2");
                        svr_report = new creport(reportFile, UseXMLFormat, 
                                                  2, cenv.getDaemonVersion());
                        svr_report.addObserver(this);
                        svr.report(svr_report, true, false); //send data file to server
                        // The server send finishes in update, which re-arms the schedule.
                        return;
                     } catch (IOException ex) {}
                  }
               }
      
               //come to here if no server was available or the server send failed, or alert without server attach
               cdebug.println("in dotalert_periodic_trap.startAnyScheduledTrap() 3");
               // The event window runs from the previous run's start, or from construction before
               // the first run, up to now.
               if (ctype == 5 || ctype == 2) {
                  //add Events since lastSchedule Time to the report file
                  Date searchStart = lastScheduleTime;
                  
                  copyEventsToFile(reportFile, searchStart, 0);
               }
      
               //now add event of log to file
               if (ctype == 5 || ctype == 4) {
                  reportfile_email = genHostEventLogToFile(reportFile);
               }
      
               if (UseXMLFormat)
                  dotalert_define.genReportTail(reportFile);
               
               cdebug.println("in dotalert_periodic_trap.startAnyScheduledTrap() 4");
      
               sendTrap(reportFile, reportfile_email);
               
               // Storing the run's start time makes sameTime block another run this minute and
               // starts the next event window here.
               lastScheduleTime = curDate;
               scheduled = true;
            }
         }
      }
   }
   
   public void update(Observable o, Object arg)
   {
      // arg must be an Integer or this cast throws; the flag is only logged.
      int returnflag = ((Integer)arg).intValue();
      cdebug.println("in dotalert_periodic_trap.update() 5  return flag of gen report is:" + returnflag); 
      
      cserver svr = null;
      if (Servers != null && Servers.size() > 0) {
         svr = (cserver) Servers.elementAt(0);
         Servers.removeElement(svr);
      }
      // While servers remain, the same report goes to the next one and this notification ends; the
      // run completes only once the list is empty.
      if (svr != null) {
         svr.report(svr_report, false, false);
         return;
      }

      // Closing the report and dropping observers ends its notifications before the local
      // completion.
      svr_report.close();
      svr_report.deleteObservers();
      int ctype = getContentType();

      if (ctype == 5 || ctype == 2) {
         //add Events since lastSchedule Time to the report file
         Date searchStart = lastScheduleTime;
         
         // lastScheduleTime still holds the previous run's time here, because it is only moved
         // forward at the end.
         copyEventsToFile(reportFile, searchStart, 0);
      }

      //now add event of log to file
      String reportfile_email = null;
      if (ctype == 5 || ctype == 4) {
         reportfile_email = genHostEventLogToFile(reportFile);
      }

      if (UseXMLFormat)
         dotalert_define.genReportTail(reportFile);
         
      cdebug.println("in dotalert_periodic_trap.update() 6");

      sendTrap(reportFile, reportfile_email);
      // curDate is the time this run started in startAnyScheduledTrap, not the time of this
      // notification, so the next event window starts there.
      lastScheduleTime = curDate;
      // Setting scheduled back to true lets later polls start the next run.
      scheduled = true;
   }
   
   /**
    * The bit sets are null afterwards, so polling or re-parsing this trap after kill is not
    * possible.
    */
   public void kill()  {
      Minute = null;
      Hour = null;
      DayofMonth = null;
      Month = null;
      DayofWeek = null;
      curDate = null;
      super.kill();
   }
}
