/*
 * Builds and sends an alert report once events have arrived and a delay has passed. Callers add
 * events with appendEvent and arm a one-shot deadline with setupScheduleTime; each later poll of
 * startAnyScheduledTrap checks that deadline. When it has passed, the poll writes a report file
 * with a system-info header and the collected events. It then either hands the report to the first
 * server from Servers and returns, so update finishes the work when the report notifies it, or
 * goes straight on to append recent events and the host event log and call sendTrap. reportFile
 * and svr_report carry the run from startAnyScheduledTrap into update.
 */
package draderix.raidscape.main;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.pub_util;

public class dotalert_event_trap extends dotalert_trap 
{
   // events that triggered this alert
   private ArrayList Events; //crs_event
   
   /**
    * Events build up here until the next run's copyEvents writes them to the report and empties
    * the list.
    */
   public void appendEvent(crs_event cur_event)
   {
      Events.add(cur_event);
   }

   /**
    * With no events nothing is written, not even the heading. Each block opens the file in append
    * mode and closes it again, so whatever copyEvent appends lands between the heading and the XML
    * closing tag. An IOException on the heading is swallowed and the events are still written.
    */
   private void copyEvents(String repfile)
   {
      if (Events.size() > 0) {
         try {
            FileWriter fw = new FileWriter(repfile, true);
            PrintWriter pw = new PrintWriter(fw);

            StringBuffer mybuf = new StringBuffer();
            if (UseXMLFormat)
               mybuf.append(pub_util.writeSpace(1) + "<trigger_event>" + cenv.lineSeparator);
            else
               mybuf.append("Events that triggered this alert:" + cenv.lineSeparator);
            pw.print(mybuf.toString());
            pw.close();
         }
         catch (IOException ex) {
         }
         
         //write event
         int numEvents = Events.size();
         for (int i=0; i<numEvents; i++)
            copyEvent(repfile, (crs_event) Events.get(i));
         
         if (UseXMLFormat) {
            try {
               FileWriter fw = new FileWriter(repfile, true);
               PrintWriter pw = new PrintWriter(fw);
    
               StringBuffer mybuf = new StringBuffer();
               mybuf.append(pub_util.writeSpace(1) + "</trigger_event>" + cenv.lineSeparator + cenv.lineSeparator);
               pw.print(mybuf.toString());
               pw.close();
            }
            catch (IOException ex) {
            }
         }
           
         // Emptying the list means the next report holds only events appended after this one.
         Events.clear();
      }
   }

   //constructor for event trap
   public dotalert_event_trap(dotalert aobj, int acontenttype, int afrequencytype,
                              String trap_host, String trap_community)
   {
      // Passes DOTALERT_EVENT as the trap kind; the event list starts with capacity 1 and grows as
      // events arrive.
      super(aobj, DOTALERT_EVENT, acontenttype, afrequencytype, 
            trap_host, trap_community);
      Events = new ArrayList(1);
   }
   
   //event alert
   public synchronized void setupScheduleTime() {
      // While a deadline is pending, repeated calls keep it unchanged, so the wait is measured
      // from the first call after the last completed send.
      if (scheduled)
         return;
         
      Calendar cal = Calendar.getInstance();
      Date curDate = cal.getTime(); //current date
      int frequency = getFrequencyInMinute();
      cal.add(Calendar.MINUTE, frequency);
      Date nextnextDate = cal.getTime();
      // For a frequency string of "1:30", getFrequencyInMinute gives 90, so a call at 10:00 sets
      // the deadline to 11:30.
      nextScheduleTime = nextnextDate; //current date plus frequency as nextScheduleTime
      cdebug.println("in dotalert_event_trap.setupScheduleTime() curDate = " + curDate +
            "  nextScheduleTime = " + nextScheduleTime);
      scheduled = true;
   }
   
   /**
    * Without a colon the whole string is taken as hours: "2" gives 120, and a non-numeric string
    * gives 1. With a colon it is hours:minutes: "1:30" gives 90, and ":15" gives 15 because the
    * empty hour part fails to parse and counts as 0.
    */
   private int getFrequencyInMinute()
   {
      int result = 1;
      String fStr = getFreqencyStr();
      cdebug.println("frequecy string is:" + fStr);
      
      int colonidx = fStr.indexOf(":");
      if (colonidx == -1) {
         try {
            result = new Integer(fStr).intValue();
            result *= 60; //to minutes
         } catch (NumberFormatException ex) {
            result = 1;
         }
      }
      else {
         String hourStr = fStr.substring(0, colonidx);
         String minuteStr = fStr.substring(colonidx+1);
         cdebug.println("Hour = " + hourStr + "  Minute = " + minuteStr);
         int minute = 0;
         try {
            // An empty minute part, as in "2:", counts as 0 minutes and gives 120.
            if (!minuteStr.trim().equals(""))
               minute = new Integer(minuteStr).intValue();
         } catch (NumberFormatException ex) {
            minute = 0;
         }
         int hour = 0;
         try {
            hour = new Integer(hourStr).intValue();
         } catch (NumberFormatException ex) {
            hour = 0;
         }
         
         result = hour*60+ minute;
         // Only in the colon form: "0:0" or an unparsable "x:y" records a FATAL error and falls
         // back to a one-minute delay.
         if (result <= 0) {
            cerror cur_error = new cerror("getFrequencyInMinute", "fStr=" + fStr, 
                  cerror.FATAL); //invalid schedule
            cerrorregistry.addError(cur_error);
            result = 1;
         }
      }

      return result;
   }
         
   public void startAnyScheduledTrap()
   {
      cdebug.println("cmonitor_server_thread start a event trap schedule. isScheduled = " + 
            isScheduled() + "  nextscheduledTime=" + getNextSchedule());
      if (isScheduled() && getNextSchedule() != null) {
         Calendar cal = Calendar.getInstance();
         Date curDate = cal.getTime();
         if (curDate.after(nextScheduleTime)) {
            cdebug.println("in dotalert_event_trap.startAnyScheduledTrap() begin a trap send(gen report files).");
            // Clearing the deadline first stops a later poll from starting a second report while
            // this one is being sent. scheduled stays true until the send completes, so
            // setupScheduleTime cannot set a new deadline meanwhile.
            setNextSchedule(null); //no longer has schedule
            reportFile = getReportFile();
            if (UseXMLFormat)
               dotalert_define.genReportHeader(reportFile, hostName);

            if (UseXMLFormat) {
               String xmlstr = getSystemInfo().ToXMLString(1, true);
               dotalert_define.appendToReport(reportFile, xmlstr);
            }
            else {
               // The plain-text title follows the first event's severity: 1 is critical, 2 warning
               // and 3 information. With no events the generic event title is used; any other
               // severity writes no system-info section here.
               crs_event cur_event = null;
               if (Events.size() > 0)
                  cur_event = (crs_event) Events.get(0);
               if (cur_event == null) {
                  getSystemInfo().writeSystemInfoToFile(reportFile,
                     OemMessages.getString("new_mail_Diagnostic_Reporter_event_Email")); 
               }
               else {
                  if (cur_event.getSeverity() == 1) {
                     getSystemInfo().writeSystemInfoToFile(reportFile,
                        OemMessages.getString("new_mail_Diagnostic_Reporter_Critical_event_Email"));
                  }
                  else if (cur_event.getSeverity() == 2) {
                     getSystemInfo().writeSystemInfoToFile(reportFile,
                        OemMessages.getString("new_mail_Diagnostic_Reporter_Warning_event_Email"));
                  }
                  else if (cur_event.getSeverity() == 3) {
                     getSystemInfo().writeSystemInfoToFile(reportFile,
                     OemMessages.getString("new_mail_Diagnostic_Reporter_Information_event_Email"));
                  }
               }
            }
      
            //event alert
            copyEvents(reportFile);
            
            String reportfile_email = null;
            int ctype = getContentType();
            
            // Content type 5 passes this test and both tests below, so it gets the server attempt
            // plus both file additions; type 1 gets only the server attempt.
            if (ctype == 5 || ctype == 1) {
               //send data to server
               fillServers();
               cserver svr = null;
               if (Servers != null && Servers.size() > 0) {
                  svr = (cserver) Servers.elementAt(0);
                  // Removing the server taken from the list leaves the rest for update to try in
                  // turn.
                  Servers.removeElement(svr);
               }
               if (svr != null) {
                  //send data file to server
                  try {
                     cdebug.println("in dotalert_event_trap.startAnyScheduledTrap() 2");

                     svr_report = new creport(reportFile, UseXMLFormat, 
                           2, cenv.getDaemonVersion());
                     svr_report.addObserver(this);
                     svr.report(svr_report, true, false);
                     
                     // The report is not finished yet, and scheduled stays true; update completes
                     // the run once the report notifies it.
                     return; //finished
                  } catch (IOException ex) {
                     // After an IOException, control drops to the local completion below, as if no
                     // server were available.
                     ex.getMessage();
                  }
               }
            }

            //come to here if server attach failed, or alert without server attach
            cdebug.println("in dotalert_event_trap.startAnyScheduledTrap() 3");
            if (ctype == 5 || ctype == 2) {
               cal = Calendar.getInstance();
               cal.getTime();
               // The event search starts 48 hours before now, the same span that update gets with
               // Calendar.DATE -2.
               cal.add(Calendar.HOUR, -48); //minus 48 hours
               Date searchStart = cal.getTime();
               copyEventsToFile(reportFile, searchStart, 0);
            }
   
            //now add event of log to file
            if (ctype == 5 || ctype == 4) {
               // reportfile_email is set only for types 5 and 4; every other type passes null to
               // sendTrap.
               reportfile_email = genHostEventLogToFile(reportFile);
            }
   
            if (UseXMLFormat)
               dotalert_define.genReportTail(reportFile);
             
            cdebug.println("in dotalert_event_trap.startAnyScheduledTrap() 4");
            sendTrap(reportFile, reportfile_email);
            // Clearing scheduled lets setupScheduleTime arm a new deadline for the next events.
            setScheduled(false);
         }
      }
   }
   
   public void update(Observable o, Object arg)
   {
      // arg must be an Integer or this cast throws; the flag is only logged.
      int returnflag = ((Integer)arg).intValue();
      cdebug.println("in dotalert_event_trap.update() 5  return flag of gen report is:" + returnflag); 
      
      cserver svr = null;
      if (Servers != null && Servers.size() > 0) {
         svr = (cserver) Servers.elementAt(0);
         Servers.removeElement(svr);
      }
      // Each notification sends the same report to the next server, with the first flag now false.
      // Only when no servers remain does the run close the report and complete below.
      if (svr != null) {
         svr.report(svr_report, false, false);
         return;
      }

      // Removing observers stops this report from calling update again after the run ends.
      svr_report.close();
      svr_report.deleteObservers();
      int ctype = getContentType();

      if (ctype == 5 || ctype == 2) {
         //add Events of the last 2 days to file
         Calendar cal = Calendar.getInstance();
         cal.getTime();
         cal.add(Calendar.DATE, -2);
         Date searchStart = cal.getTime();
         
         copyEventsToFile(reportFile, searchStart, 0);
      }

      //now add event of log to file
      String reportfile_email = null;
      if (ctype == 5 || ctype == 4) {
         reportfile_email = genHostEventLogToFile(reportFile);
      }

      if (UseXMLFormat)
         dotalert_define.genReportTail(reportFile);
         
      cdebug.println("in dotalert_event_trap.update() 6");

      sendTrap(reportFile, reportfile_email);
      setScheduled(false);
   } 
   
   /**
    * Events is null afterwards, so no method that uses it may be called on this trap after kill.
    */
   public void kill() {
      Events.clear();
      Events = null;
      super.kill();
   }
}
