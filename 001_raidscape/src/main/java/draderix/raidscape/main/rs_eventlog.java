package draderix.raidscape.main;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cclient_logdel_event;
import draderix.raidscape.util.cclient_reloaded_event;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cfifo;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.cqueue;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

/**
 * A class for logging events to file.
 * An object of this class runs on its own thread, consuming the
 * event log queue, writing events to a file and notifying observers
 * of the viewable ones.
 */
public class rs_eventlog extends Observable implements Runnable  {

   /**
    * Producers add batches through getEventLogQ; run() is the only consumer shown.
    */
   private cqueue  EvtLogQueue 		= new cqueue ();
  
   public  cqueue getEventLogQ(){   
	   return EvtLogQueue;  }
	   
	/**
	 * Raw text of the most recent lines, oldest first, capped at 500 by lastEventsCounter;
	 * totalEvents counts lines written since the file was last emptied or shrunk.
	 */
	private cfifo lastEvents                = new cfifo ();
	private int    lastEventsCounter        = 0;       
	private int    totalEvents              = 0;
	private String eventLogFile             = cenv.getEventLogFileName(); 
	private int    logFileDeleteFlag      	= 0;
	public static  int LOGFILE_DELETE_WITHOUT_SAVE = 1;
	public static  int LOGFILE_DELETE_WITH_SAVE 	 = 2;
	public static  int LOGFILE_ONLY_SAVE 			 = 3;

	public  rs_eventlog () {
	   if (cenv.getCanRWLocalDisk())
			crs_event.needWriteLog(eventLogFile);
	}

	/**
	 * oldEvents must hold at least 500 slots. Every line is counted into lastEvents, but only
	 * lines with seven or more fields become events; lines that fail to parse are skipped
	 * silently.
	 */
	public int loadEvents(crs_event[] oldEvents) {
		if (cenv.getCanRWLocalDisk()==false)
			return 0;
		
	    // Load up to the last 500 events from the log file
	    int     eventNo = 0; int curPos = 0;
	    boolean isCycled= false;
		
		BufferedReader r=  null;
		try{
			r = new BufferedReader(new FileReader(eventLogFile));
		}
		catch(IOException e){
			return 0;
		}

		try {
	    	String line = null;
	    	while ((line = r.readLine()) != null) {
				if (lastEventsCounter == 500) {
					-- lastEventsCounter;
					lastEvents.pop ();
				}
				lastEvents.push (line);
				++ lastEventsCounter;
				++ totalEvents;
			
				//Parse each line to make crs_events objects...for viewing
				StringTokenizer st = new StringTokenizer(line,"\t\n\r;");
				if(st.countTokens()>6){  // only lines with at least seven fields are parsed
					try {
						String cl0	= st.nextToken().trim();
						String cl1 	= st.nextToken().trim();
						String cl2 	= st.nextToken().trim();
						String cl3 	= st.nextToken().trim();
						int cl4		= rserror.getSeverityLevel(st.nextToken().trim());
						String cl5 	= st.nextToken().trim();
						String cl6 	= st.nextToken().trim();				
					
						crs_event tmp = new cclient_reloaded_event (cl0, cl1, cl2, cl3, cl4, cl5, cl6);
						oldEvents[curPos] = tmp;
						tmp = null;
					
						// Now increment.  this results in a circular array, where events
						// older than 500 from the top are discarded.
						++ curPos;
						if (curPos == 500) {
							isCycled = true;
							curPos = 0;
						}
						++ eventNo;
					}
					catch(Exception e){
					}
				}
			}
		}
		catch (IOException e) 
		{
			cerror cerr = new cerror("rs_eventlog.loadEvents()", 
					"Local Operation Error: Unable to log events.",
					e,cerror.WARNING);
			new rsexception(cerr);
		}
			
		try {
	    	r.close();
		}
		catch (IOException e) {   
		}
		
	    // Now, the oldEvents array now has the 500 last events in it, but they are
	    // probably not in the right order.  So, if this has been cycled, we copy
	    // the array into a new array, oldest first.
	    if ((isCycled) && (curPos!=0)) {
		crs_event newEvents[] = new crs_event[500];
		int transferIndex = 500-curPos;
		System.arraycopy(oldEvents, curPos, newEvents, 0, transferIndex);
		System.arraycopy(oldEvents, 0, newEvents, transferIndex, curPos);
		System.arraycopy(newEvents, 0, oldEvents, 0, 500);
	    }
	    
	    int ret = 0;
	    if (isCycled) {
			ret = 500;
	    }
	    else ret = eventNo;
	    
	    return ret;
	}

	/**
	 * Fills out with the last max events of the log file stamped at or after since, oldest
	 * first, parsed as loadEvents does, and returns their count. Lines whose date cannot be read
	 * are skipped. content (callers pass 0) does not narrow the choice.
	 */
	public int getSelectiveEvents(crs_event[] out, int max, Date since, int content) {
		if (cenv.getCanRWLocalDisk()==false)
			return 0;

		Vector found = new Vector();
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader(eventLogFile));
			String line = null;
			while ((line = r.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line,"\t\n\r;");
				if(st.countTokens()>6){
					try {
						String cl0	= st.nextToken().trim();
						String cl1 	= st.nextToken().trim();
						Calendar when = Calendar.getInstance();
						Calendar time = Calendar.getInstance();
						when.setTime(DateFormat.getDateInstance().parse(cl0));
						time.setTime(DateFormat.getTimeInstance().parse(cl1));
						when.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
						when.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
						when.set(Calendar.SECOND, time.get(Calendar.SECOND));
						if (when.getTime().before(since))
							continue;
						String cl2 	= st.nextToken().trim();
						String cl3 	= st.nextToken().trim();
						int cl4		= rserror.getSeverityLevel(st.nextToken().trim());
						String cl5 	= st.nextToken().trim();
						String cl6 	= st.nextToken().trim();
						found.addElement(new cclient_reloaded_event (cl0, cl1, cl2, cl3, cl4, cl5, cl6));
						if (found.size() > max)
							found.removeElementAt(0);
					}
					catch(Exception e){
					}
				}
			}
			r.close();
		}
		catch (IOException e) {
			try {
				if (r != null)
					r.close();
			}
			catch (IOException e2) {
			}
			return 0;
		}
		found.copyInto(out);
		return found.size();
	}

	/**
     * Optionally copies the event log to saveFile and/or empties it, depending on flag.
     */
   private void deleteLogFile (int flag, String saveFile) {
    	if (cenv.getCanRWLocalDisk() == false)
			return;
		
        	try {
				File f        = new File (eventLogFile);
				
				if ((flag == LOGFILE_DELETE_WITH_SAVE)||(flag == LOGFILE_ONLY_SAVE)) {
					if (saveFile != null) {
						File   f2 = new File (saveFile);
						// A save name equal to the log file is neither deleted nor copied onto
						// itself.
						if (f2.exists() && !saveFile.equals(cenv.getEventLogFileName()))
							f2.delete();
						if (!saveFile.equals(cenv.getEventLogFileName()))
							pub_util.copy(eventLogFile, saveFile);
					}
				}
				
				if ((flag == LOGFILE_DELETE_WITHOUT_SAVE)||(flag==LOGFILE_DELETE_WITH_SAVE)) {
					if (f.exists()) {
						// The file is emptied, not removed, so the path stays valid for later
						// appends.
						pub_util.emptyfile(f);
						crs_event.updateLogFileTimeStamp();
					}

					totalEvents     = 0;

					lastEvents.removeAllElements();
					lastEventsCounter = 0;
				}
				
			} // End of the try block
			catch (Exception e ) {
				System.err.println ("E = " + e); // Debug line
			} // End of the catch block
    } // End of method deleteLogFile


	/**
	 * Copies the event log to a temp file, empties it and writes back only the last events.
	 */
	private void writeLastEventsToFile () {
		if (cenv.getCanRWLocalDisk() == false)
			return;
		
			String line;
			FileWriter ostream;
			FileInputStream tmpfis;
			FileOutputStream tmpfos;
			int errorCounter = 0;
			
			File f = new File(eventLogFile);

			// Copy the log into a temporary file (replacing any old one)
			try {
				// The temporary copy is only a backup; nothing here reads it back. available() > 0
				// serves as the end-of-file test for a byte-by-byte copy.
				String tmpfilenm = cenv.getTmpEventLogFileName();
				File tmpfilef  = new File(tmpfilenm);
				if (tmpfilef.exists())
					tmpfilef.delete();
				tmpfis = new FileInputStream(f);
				tmpfos = new FileOutputStream(tmpfilef);
				
				// Now copy...
				while (tmpfis.available()>0)
					tmpfos.write(tmpfis.read());

				// Now close...
				tmpfis.close();
				tmpfos.close();
				}
			catch (Exception e) {
				System.err.println ("E = " + e); // Debug line
			}

			try {
				// empty the old eventLogFile and
				// Create the file Stream
				if (f != null)
					pub_util.emptyfile(f);
				// Append mode on the freshly emptied file, so only the retained lines end up in
				// it.
				ostream = new FileWriter (eventLogFile,true); // true == append
			}
			catch (IOException e) {
				return;
			}

		try  {
			for (int i=0;i<lastEventsCounter;i++) {
				// Get the event...
				String line1 = (String)lastEvents.peek(i);
				line = line1 + cenv.lineSeparator;
				if (line != null)
					ostream.write(line); 
			}
		}
		catch (IOException e) 
		{ 
			cerror cerr = new cerror("rs_eventlog.writeLastEventsToFile()", 
				"Local Operation Error: Unable to log events.",
				e,cerror.WARNING);
			new rsexception(cerr);
			++ errorCounter;
		}
		
		try {
	    	ostream.close ();
		}
		catch (IOException e) {   
		}
	}

  /**
   * The run method needed to start a thread.  It is an infinite
   * loop which reads requests off a queue and handles them. 
   *
   */
   public void run (){  
		
		// Each pass handles one batch and then sleeps five seconds, so observers are notified at
		// most once per pass.
		while (true){
			cobjectll  EventLog                =  EvtLogQueue.consume ();
			
			// Log every event, then drop non-viewable events before notifying observers.
			
			int i=0;
			crs_event  Event      	=   null;
		
			boolean isToRemoveAllLog = false;
			int noEvents = EventLog.getTotalObjects ();
                            	
            for (i=0; i < noEvents; i++) {

               Event =(crs_event)EventLog.getObjectAt (i);
               
               if (Event != null){						
					// Type 106 is the request built by SendDelEventLogEvent; the cast relies on
					// that pairing.
					if (Event.getEventType() == crs_event.CLIENT_EVENT_DELETE_LOG_FILE) { // client log delete event
						cclient_logdel_event levent = (cclient_logdel_event) Event;
						int flag	= levent.getDeleteFlag();
						deleteLogFile (flag, levent.getSaveFile());
						if ((flag == LOGFILE_DELETE_WITHOUT_SAVE)||(flag==LOGFILE_DELETE_WITH_SAVE))
							isToRemoveAllLog = true;
					}
                    // Shrink the log file to the last events when it grows too big
                    if (totalEvents >= 10000) {
                    	totalEvents = lastEventsCounter;
                    	writeLastEventsToFile();
                    }
               
                	// Every non-null event goes to the file, but only logable ones enter
                	// lastEvents and totalEvents.
                	Event.logEvent(eventLogFile);
               
                	if (Event.isLogable()) {
                    	String tmpstr = Event.getEventStringFormat();
                                	  
                    	if (lastEventsCounter == 500) {
                        	-- lastEventsCounter;
                        	lastEvents.pop ();
                    	}
                                	  
                    	lastEvents.push (tmpstr);
                    	++ lastEventsCounter;
                                	  
                    	++ totalEvents;
                	}
				}							
             }//for
			
			// Items are collected first and removed afterwards, since removing while indexing
			// would skip entries.
			cobjectll resultLogTaskLL = new cobjectll ();

            for (i=0; i< EventLog.getTotalObjects (); i++) {

               Event =(crs_event)EventLog.getObjectAt (i);
               
              // After a delete, the whole batch is dropped so observers get null and start from an
              // empty view.
              if (Event.isViewable() == false
             	 || isToRemoveAllLog == true	){
					resultLogTaskLL.addObject (Event);
				}
			}
			
			for (i=0; i< resultLogTaskLL.getTotalObjects (); i++)
				EventLog.removeObject(resultLogTaskLL.getObjectAt(i));
			resultLogTaskLL.clearList ();

		   	if (EventLog.isEmpty() == false){      
		     	setChanged ();
		     	notifyObservers (EventLog);  
		   	}
		   	else if (isToRemoveAllLog == true) {
		     	setChanged ();
		     	notifyObservers (null);  
			}

        	try{  Thread.sleep (5000);  }
        	catch (InterruptedException e){  
        	}	
		}
    } // End of method run

    /**
     * Sets the date from a "month/day/year" string and the time from an "hour:minute:second" string.
     */
    public static void parseDateTime (Calendar date, String dateTime1, String dateTime2){     
	    // Month is 1-based in the text and converted to Calendar's 0-based field. Fewer than three
	    // tokens leaves that part unchanged; a bad number stops the rest of that part, and the
	    // time part is still parsed. Example time "14:05:09" sets 14, 5 and 9.
	    StringTokenizer tmp_st = 	new StringTokenizer (dateTime1,"/");
	    int tokenNum = tmp_st.countTokens ();
	    try {
			if (tokenNum > 2) {
			    date.set(Calendar.MONTH, Integer.parseInt (tmp_st.nextToken())-1);
			    date.set(Calendar.DATE, Integer.parseInt (tmp_st.nextToken()));
			    date.set(Calendar.YEAR, Integer.parseInt (tmp_st.nextToken()));
			}
	    }
	    catch(Exception ee) {
	    }
	    
    	// Now handle the time...
		tmp_st = 	new StringTokenizer (dateTime2,":");
		tokenNum = tmp_st.countTokens ();
	    try {
			if (tokenNum > 2) {
			    date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp_st.nextToken()));
			    date.set(Calendar.MINUTE, Integer.parseInt(tmp_st.nextToken()));
			    date.set(Calendar.SECOND, Integer.parseInt(tmp_st.nextToken()));
			}
	    }
	    catch(Exception ee) {
	    }	    	    
    }

	/**
	 * With no event log object the request is dropped without notice.
	 */
	private static void SendDelEventLogEvent(int flag, String saveFile) {
		cclient_logdel_event tmp = new cclient_logdel_event (Messages.getString("rs_eventlog_Delete_Log_file"), flag, saveFile);
			
		cqueue q = null;
		if (cenv.getEventLog() != null)
			q = cenv.getEventLog().getEventLogQ();

		if (q != null)
			q.produce (tmp);
	}

	// deleting the log file (with or without save) requires admin permission
	public static void doDeleteEventLog (Frame frame, int flag, String saveFile) {
		// LOGFILE_ONLY_SAVE skips the permission check.
		if ((flag == LOGFILE_DELETE_WITHOUT_SAVE)||(flag==LOGFILE_DELETE_WITH_SAVE)) {
			int rt = canDeleteEventLog();
			if (rt != DEL_OK) {
				String errMsg = "";
				if (rt ==DEL_NO_ONLINE_SERVER)
					errMsg = Messages.getString("rs_eventlog_No_servers_are_online;_eventlog_cannot_be_deleted.");
				else if (rt ==DEL_CHECK_PERM_FAIL)
					errMsg = Messages.getString("rs_eventlog_Need_ssadmin_permission_to_delete_event_log.");

				JOptionPane.showMessageDialog(frame,
						    errMsg,
						    Messages.getString("Error"), 
						    JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		SendDelEventLogEvent(flag, saveFile);
	}
	
	private static int DEL_OK =0;
	private static int DEL_NO_ONLINE_SERVER =1;
	private static int DEL_CHECK_PERM_FAIL =2;
		
	private static int canDeleteEventLog(){
		serverlist slist = serverlist.getInstance();
		// The lock covers only collecting the online servers; it is released before the permission
		// checks, which may open login dialogs.
		slist.getLock();
		Vector list = new Vector();
		try{
			for (int i=0; i < serverlist.getTotalServers(); i++){
				cserver server = serverlist.getServerAt(i);
				if (server == null) continue;
				if ( server.isServerOffline())  continue;
				list.addElement(server);
			} 
		}
		finally {
			slist.releaseLock();
		}
		
		int count = list.size();
		if (count <=0)
			return DEL_NO_ONLINE_SERVER;
		
		for (int i=0; i < count; i++){ // every online server must grant admin permission
			cserver server =  (cserver)list.elementAt(i);
			if (server == null) continue;
			if (GetAdminPermission(server) == false)
				return DEL_CHECK_PERM_FAIL;
		}
		return DEL_OK;
	}
	
		
	private static boolean LoginSuccess = false;
	public static void SetLoginSuccess() {
		LoginSuccess = true;
	}
	private static boolean GetAdminPermission (cserver server) {
		if (server.hasAdminPermisssion())
			return true;
		else {
			// Reset before the login dialog; a SetLoginSuccess call while it is up, or admin
			// permission on the server afterwards, counts as granted.
			LoginSuccess = false;
			server_login_dlg Dlg = new server_login_dlg(null, 1, 28, server);  
		    Dlg.showDialog();
		    return (LoginSuccess || server.hasAdminPermisssion());
		}
	}

	
}
