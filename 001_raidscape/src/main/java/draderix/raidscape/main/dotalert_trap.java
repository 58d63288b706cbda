/*
 * Abstract base for an alert trap that holds its settings: trap type, an active-event bitmask,
 * content kind, frequency text, pager options and a list of dotalert_MailTo recipients. A trap
 * serializes those settings to XML with ToXMLString and builds a timestamped temp report path with
 * getReportFile. It appends events to that file with copyEvent or copyEventsToFile, or writes a
 * host event log next to it with genHostEventLogToFile. It then mails through sendTrap, which
 * hands the text or event to every recipient in list order. Scheduling state is read and written
 * only through synchronized accessors. kill is meant to be the last call, because it nulls the
 * recipient and server vectors that the other methods walk.
 */
package draderix.raidscape.main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cclient_report_event;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.fmt;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

public abstract class dotalert_trap implements Observer
{
	/**
	 * Element and attribute names written by ToXMLString; TRAP is the enclosing element and the
	 * rest are its attributes or children.
	 */
	public static final String TRAP = "criteria";
	public static final String TRAP_TYPE = "type";
	public static final String TRAP_ACTIVE_EVENT = "active_event";
	public static final String TRAP_ALL_EVENT_TRIGGER = "all_event_trigger";
	public static final String TRAP_XML_FROMAT = "XMLFormat";
	public static final String TRAP_MAIL_TO = "mail_to";
	public static final String TRAP_MAIL_ENCRYPTED = "encrypted";
	public static final String TRAP_MAIL_ENCRYPT = "encrypt";
	public static final String TRAP_MAIL_ENCRYPT_KEY = "encrypt_key";
	public static final String TRAP_MAIL_CC = "mail_cc";
	public static final String PAGER = "pager";
	public static final String PAGER_ENABLED = "enabled";
	public static final String PAGER_NO_CONTENT = "nocontent";

	public static final String TRAP_FREQUENCY = "frequency";
	public static final String TRAP_CONTENT = "content";

	/**
	 * Values for dotAlertType; getDotAlertTypeRealStr names all three, while getDotAlertTypeStr
	 * and getDotAlertTypeUIStr treat DOTALERT_CADMIN like an event trap.
	 */
	public static final int DOTALERT_PERIODIC = 1;
	public static final int DOTALERT_CADMIN = 2;
	public static final int DOTALERT_EVENT = 3;

	/**
	 * Single-bit flags OR-ed together in activeEvent, so for example 5 means critical plus
	 * informational; SeverityInActiveEvents and getActiveEventStr test them with bit masks.
	 */
	final public static int ACTIVE_EVENT_CRITICAL=1;
	final public static int ACTIVE_EVENT_WARNING=2;
	final public static int ACTIVE_EVENT_INFORMATIONAL=4;
	final public static int ACTIVE_EVENT_PERIODIC=8;

	/**
	 * Values for contentType; getContentString and getContentUIString map any other value to an
	 * empty string.
	 */
	final public static int CONTENT_REPORT=1;
	final public static int CONTENT_LOG=2;
	final public static int CONTENT_EVENT=3;
	final public static int CONTENT_HOSTEVENTLOG=4;
	final public static int CONTENT_ALL=5;
	protected boolean AllEventTrigger = false;
	protected boolean UseXMLFormat = true; 
	protected boolean pagerEnabled = false;
	protected String pagerShortMsg = "";
	protected boolean pagerNoContent = true;
	protected int dotAlertType;
	protected int activeEvent;
	protected int contentType ;
	protected String frequencyStr = "";
	/**
	 * Holds dotalert_MailTo objects only; the casts in sendTrap, dump and the recipient lookups
	 * rely on that, and addMailTo skips nulls.
	 */
	protected Vector mailTo = new Vector(1,1);
	protected dotalert owner;
	protected String hostName;
	
	/**
	 * Scheduling state, accessed through the synchronized getters and setters below so that reads
	 * and writes from different threads see one value.
	 */
	protected Date nextScheduleTime = null;
	protected boolean scheduled = false;
	protected Date lastScheduleTime;
	protected String reportFile = "";
	protected int currentItem = 0;
	protected cclient_report_event reportEvent = null;
	protected creport svr_report = null;
		

	/**
	 * Kinds of frequency; this class itself keeps the frequency only as the text in frequencyStr.
	 */
	public final static int FREQUENCY_PERIODIC = 1;
	public final static int FREQUENCY_EVENTTIME = 2;
	public final static int FREQUENCY_DELAYED = 3;
	
	/**
	 * Text written to XML for the trap type, the content kind and the active-event list.
	 */
	public static final String PERIODIC_TRAP = "periodic";
	public static final String EVENT_TRAP = "event";
	public static final String REPORT_CONTENT = "Report";
	public static final String LOG_CONTENT = "Log";
	public static final String EVENT_CONTENT = "Event";
	public static final String HOSTEVENTLOG_CONTENT = "HostEventLog";
	public static final String ALL_CONTENT = "all";
	
	public static final String ACTIVE_EVENT_PERIODIC_STR = "periodic";
	public static final String ACTIVE_EVENT_CRITICAL_STR = "critical";
	public static final String ACTIVE_EVENT_WARNING_STR = "warning";
	public static final String ACTIVE_EVENT_INFORMATIOIN_STR = "information";
	/**
	 * Stores the settings as given, with no checks; activeEvent is expected to be a combination of
	 * the ACTIVE_EVENT_* bits and contentType one of the CONTENT_* values.
	 */
	protected dotalert_trap(dotalert owner,int type,int activeEvent,int contentType,String frequencyStr,String hostName)
	{
		this.owner = owner;
		dotAlertType = type;
		this.activeEvent = activeEvent;
		this.contentType = contentType;
		this.frequencyStr = frequencyStr;
		this.hostName = hostName;
	}
	
	public void setUseXMLFormat( boolean usexmlFormat )
	{
		UseXMLFormat=usexmlFormat;
	}
	public boolean getUseXMLFormat()
	{
		return(UseXMLFormat);
	}
	public void setAllEventTrigger( boolean allEventTrigger )
	{
		AllEventTrigger=allEventTrigger;
	}
	public boolean getAllEventTrigger()
	{
		return(AllEventTrigger);
	}
	
	public void setPagerEnabled(boolean enabled)
	{
		pagerEnabled = enabled;
	}
	
	public boolean getPagerEnabled()
	{
		return pagerEnabled;
	}
	
	public void setPagerShortMsg(String msg)
	{
		pagerShortMsg = msg;
	}
	
	/**
	 * Returns the pager message escaped by pub_util.convertXMLSpcString when it is going into XML
	 * output, as ToXMLString needs, and raw otherwise.
	 */
	public String getPagerShortMsg(boolean isXML)
	{
		if( isXML )
			return( pub_util.convertXMLSpcString(pagerShortMsg));
		else
			return pagerShortMsg;
	}
	public String getPagerShortMsg()
	{
		return( pagerShortMsg );
	}
	
	public void setPagerNoContent(boolean pagerNoContent)
	{
		this.pagerNoContent = pagerNoContent;
	}
	public boolean getPagerNoContent()
	{
		return pagerNoContent;
	}
	public String getHostName()
	{
		return hostName;
	}
	public dotalert getOwner()
	{
		return owner;
	}
	/**
	 * Delegates to the owner, so it fails if called after kill has cleared owner.
	 */
	public systeminfo getSystemInfo()
	{
		return owner.getSysInfo();
	}
	
	public int getDotAlertType()
	{
		return dotAlertType;
	}
	public String getDotAlertTypeRealStr()
	{
		String type = "";
		if( dotAlertType == DOTALERT_PERIODIC)
		{
			type = PERIODIC_TRAP;
		}
		else if( dotAlertType == DOTALERT_EVENT)
		{
			type = EVENT_TRAP;
		}
		else
		{
			type = "cadmin";
		}
		return type;
	}

	/**
	 * Used for the XML type attribute; unlike getDotAlertTypeRealStr it writes "event" for a
	 * DOTALERT_CADMIN trap.
	 */
	public String getDotAlertTypeStr()
	{
		String type = "";
		if( dotAlertType == DOTALERT_PERIODIC)
		{
			type = PERIODIC_TRAP;
		}
		else
		{
			type = EVENT_TRAP;
		}
		return type;
	}
	
	public String getDotAlertTypeUIStr()
	{
		String type = "";
		if( dotAlertType == DOTALERT_PERIODIC)
		{
			type = Messages.getString("dotalert_trap_periodic");
		}
		else
		{
			type = Messages.getString("dotalert_trap_event");
		}
		return type;
	}
	
	public void setContentType(int type)
	{
		contentType = type;
	}
	
	public int getContentType()
	{
		return contentType;
	}
	public String getContentString()
	{
		String result = "";
		switch(contentType)
		{
			
			case CONTENT_REPORT:
				result = REPORT_CONTENT;
				break;
			case CONTENT_LOG:
				result = LOG_CONTENT;
				break;
			case CONTENT_EVENT:
				result = EVENT_CONTENT;
				break;
			case CONTENT_ALL:
				result = ALL_CONTENT;
				break;
			case CONTENT_HOSTEVENTLOG:
				result = HOSTEVENTLOG_CONTENT;
				break;
		}
		
		return result;
	}
	public String getContentUIString()
	{
		String result = "";
		switch(contentType)
		{
			
			case CONTENT_REPORT:
				result = Messages.getString("dotalert_trap_Report");
				break;
			case CONTENT_LOG:
				result = Messages.getString("dotalert_trap_Log");
				break;
			case CONTENT_EVENT:
				result = Messages.getString("dotalert_trap_Event");
				break;
			case CONTENT_HOSTEVENTLOG:
				result = Messages.getString("dotalert_trap_Host_Event_Log");
				break;
			case CONTENT_ALL:
				result = Messages.getString("dotalert_trap_All");
				break;
		}
		
		return result;
	}
	
	public String getFreqencyStr()
	{
		return frequencyStr;
	}
	
	public int getActiveEvent()
	{
		return activeEvent;
	}
	
	/**
	 * Builds the active_event attribute text. Exactly 8 gives "periodic"; otherwise the critical,
	 * warning and informational bits are listed in that order, comma separated. For example 7
	 * gives "critical,warning,information", 9 gives "critical" because the periodic bit is ignored
	 * once the value is not exactly 8, and 0 gives an empty string.
	 */
	private String getActiveEventStr()
	{
		String result=ACTIVE_EVENT_PERIODIC_STR;
		if (activeEvent != ACTIVE_EVENT_PERIODIC)
			{
			result = "";
			if ( (this.activeEvent & ACTIVE_EVENT_CRITICAL) == ACTIVE_EVENT_CRITICAL)
				result = ACTIVE_EVENT_CRITICAL_STR;
			if ( (this.activeEvent & ACTIVE_EVENT_WARNING) == ACTIVE_EVENT_WARNING)
			{
				if (result.equalsIgnoreCase(""))
					result = ACTIVE_EVENT_WARNING_STR;
				else
					result += ","+ ACTIVE_EVENT_WARNING_STR;
			}
			if ( (this.activeEvent & ACTIVE_EVENT_INFORMATIONAL) == ACTIVE_EVENT_INFORMATIONAL)

			{
				if (!result.equalsIgnoreCase(""))
					result += ",";
				result += ACTIVE_EVENT_INFORMATIOIN_STR;
			}
			}
		return result;
	}
	
	public void update(Observable o, Object arg)
	{
		
	}
	
	public void addMailTo(dotalert_MailTo mailTo)
	{
		if( mailTo != null )
		{
			this.mailTo.addElement(mailTo);
		}
	}
	
	/**
	 * Besides removing the recipient from the list, this calls kill on it, so the caller must not
	 * reuse that object.
	 */
	public void deleteMailToElement(dotalert_MailTo mailTo)
	{
		if (mailTo != null)
		{
			this.mailTo.removeElement(mailTo);
			mailTo.kill();
		}
	}
	
	synchronized public boolean isScheduled()
	{
		return scheduled;
	}
	
	synchronized public void setScheduled(boolean bool)
	{
		scheduled = bool;
	}
	
	synchronized public Date getNextSchedule()
	{
		return nextScheduleTime;
	}
	
	synchronized public void setNextSchedule(Date date)
	{
		nextScheduleTime = date;
	}
	
	/**
	 * Sends the same attachment text and body through each recipient in insertion order, passing
	 * this trap's host name; with no recipients nothing is sent.
	 */
	public void sendTrap(String Attachmentmsg, String FinalBody)
	{
	    //		 Sends all Mails
	    int noOfMails = mailTo.size();
	    dotalert_MailTo curMail;

	    for (int i = 0; i < noOfMails; i++)
	    {
	    		curMail = (dotalert_MailTo)mailTo.elementAt(i);
			curMail.sendMail(Attachmentmsg, FinalBody, hostName );
		}
	}
		
	/**
	 * Event form of sendTrap: each recipient dumps its settings to the debug output before it
	 * mails the event.
	 */
	public void sendTrap(crs_event event)
	{
        //		 Sends all Mails
        int noOfMails = mailTo.size();
        dotalert_MailTo curMail;
        for( int i = 0; i < noOfMails; i++ )
        {
            curMail = (dotalert_MailTo)mailTo.elementAt(i);
            curMail.dump();
            curMail.sendMail(event, hostName);
        }
	}
	
	/**
	 * Each call makes a new path of the form systemId_MMddyy_HHmm_ss_SSSS.tmp in the working
	 * directory and also stores it in reportFile. Two calls within the same millisecond give the
	 * same name, and the copy methods append to an existing file.
	 */
	public String getReportFile()
	{
		Calendar instanceTime = Calendar.getInstance();
		SimpleDateFormat dateStr = new SimpleDateFormat("MMddyy_HHmm_ss_SSSS");
		String timeString = dateStr.format(instanceTime.getTime());
		
		reportFile = getSystemInfo().getSystemId().trim()+"_"+timeString+".tmp";
		reportFile = System.getProperty("user.dir")+File.separator+reportFile;
		return reportFile;
	}
	
	/**
	 * Appends one event to fileName, opening it in append mode so that earlier content is kept. A
	 * null event returns before the file is touched. IO failures are reported as a warning through
	 * rsexception rather than thrown.
	 */
	public void copyEvent(String fileName, crs_event event)
	{
		// In XML the event element sits at indent level 2 and its children at level 3, matching a
		// trap element nested one level deeper than in copyEventsToFile.
		int intendLvl = 2;
		if( event == null )
		{
			return;
		}
		
		try
		{	
			FileWriter fw = new FileWriter(fileName, true);
			PrintWriter pw = new PrintWriter(fw);

			StringBuffer eventStr = new StringBuffer();
			if (UseXMLFormat)
			{
				eventStr.append( pub_util.writeSpace(intendLvl)+"<event>"+cenv.lineSeparator);
				intendLvl++;
				eventStr.append( pub_util.writeSpace(intendLvl)+"<device>");
				//device
				eventStr.append( event.getCardNodeText()+"</device>"+cenv.lineSeparator );
				//priority
				eventStr.append( pub_util.writeSpace(intendLvl)+"<priority>");
				eventStr.append( event.getSeverityString()+"</priority>"+cenv.lineSeparator );
				//error_code
				eventStr.append( pub_util.writeSpace(intendLvl)+"<error_code>");
				eventStr.append( event.getCombinedErrorCodeString()+"</error_code>"+cenv.lineSeparator );
				//timestamp
				eventStr.append( pub_util.writeSpace(intendLvl)+"<timestamp>");
				eventStr.append( event.getDateString() + " " + event.getTimeString());
				eventStr.append("</timestamp>"+cenv.lineSeparator);
				//message
				eventStr.append( pub_util.writeSpace(intendLvl)+"<message>");			
				eventStr.append( event.getErrorMessage()+"</message>"+cenv.lineSeparator );
				//hostname
				eventStr.append( pub_util.writeSpace(intendLvl)+"<hostname>");			
				eventStr.append( event.getServerName()+"</hostname>"+cenv.lineSeparator );
				//End of event
				--intendLvl;
				eventStr.append( pub_util.writeSpace(intendLvl)+"</event>"+cenv.lineSeparator );
				//New Line
				eventStr.append(cenv.lineSeparator);
			}
			else
			{
				// Plain-text events are framed by separator lines from fmt.format, with one
				// key=value pair per line.
				eventStr.append(fmt.format(null,0,60,1)+cenv.lineSeparator);
				//hostname
				eventStr.append("hostname=" + event.getServerName()+cenv.lineSeparator );
				//timestamp
				eventStr.append("timestamp=" + event.getDateString() + " " + event.getTimeString()+cenv.lineSeparator );
				//device
				eventStr.append("device=" + event.getCardNodeText() + cenv.lineSeparator);
				//priority
				eventStr.append("priority=" + event.getSeverityString()+cenv.lineSeparator);
				//error_code
				eventStr.append("error_code=" + event.getCombinedErrorCodeString()+cenv.lineSeparator);
				//message
				eventStr.append("message=" + event.getErrorMessage()+cenv.lineSeparator);
				//End of event
				eventStr.append(fmt.format(null,0,60,1)+cenv.lineSeparator);
				//New Line
				eventStr.append(cenv.lineSeparator);
			}
			pw.print(eventStr.toString());
			pw.close();

		}
        catch (IOException e)
        {
			cerror error = new cerror("Alert","I/O Exception - File I/O"+e.getMessage(),cerror.WARNING);
			new rsexception(error);
		}

	}
	
	/**
	 * Appends to fileName up to 500 events from the shared event log, chosen by getSelectiveEvents
	 * using lastTime and the content filter. Returns true only when the file was written and
	 * closed without an IOException. It is synchronized on the trap, so two calls on the same trap
	 * do not interleave their output.
	 */
	synchronized public boolean copyEventsToFile(String fileName, Date lastTime, int content)
	{
		final int intendLvl = 1;
		boolean bResult = false;		
		// The array size and the limit passed to getSelectiveEvents must stay equal, or the log
		// could write past the end of the array.
		crs_event[] events = new crs_event[500];
		int eventCount = raidscapemain.rsEventLog.getSelectiveEvents(events , 500 , lastTime, content);		
		try
		{
			FileWriter fw = new FileWriter(fileName, true);			
			PrintWriter pw = new PrintWriter(fw);
			if (!UseXMLFormat) {
				//XML tags get written out separately.
				pw.println(fmt.format(null,0,60,1));
				pw.println("*"+fmt.format(null,0,58,0));
				pw.println("*"+fmt.format("Events from Event Log",10,58,0));
				pw.println("*"+fmt.format(null,0,58,0));
				pw.println(fmt.format(null,0,60,1));
			}
			// With zero events a single placeholder line is written instead, wrapped in an event
			// element in XML mode, so the file never holds only the banner.
			if( eventCount > 0 )
			{
				// Each event is flushed as soon as it is written, so a failure part way through
				// leaves the earlier events on disk.
				for(int i = 0; i < eventCount; i++)
				{
					StringBuffer eventStr = new StringBuffer();
					if (UseXMLFormat)
					{
						//start of event
						eventStr.append( pub_util.writeSpace(intendLvl)+"<event>"+cenv.lineSeparator);
						//device
						eventStr.append( pub_util.writeSpace(intendLvl+1)+"<device>");					
						eventStr.append( events[i].getCardNodeText()+"</device>"+cenv.lineSeparator );
						//priority
						eventStr.append( pub_util.writeSpace(intendLvl+1)+"<priority>");
						eventStr.append( events[i].getSeverityString()+"</priority>"+cenv.lineSeparator );
						//error_code
						eventStr.append( pub_util.writeSpace(intendLvl+1)+"<error_code>");
						eventStr.append( events[i].getCombinedErrorCodeString()+"</error_code>"+cenv.lineSeparator );
						//timestamp
						eventStr.append( pub_util.writeSpace(intendLvl+1)+"<timestamp>");
						eventStr.append( events[i].getDateString() + " " + events[i].getTimeString());
						eventStr.append("</timestamp>"+cenv.lineSeparator);
						//message
						eventStr.append( pub_util.writeSpace(intendLvl+1)+"<message>");			
						eventStr.append( events[i].getErrorMessage()+"</message>"+cenv.lineSeparator );
						//hostname
						eventStr.append( pub_util.writeSpace(intendLvl+1)+"<hostname>");			
						eventStr.append( events[i].getServerName()+"</hostname>"+cenv.lineSeparator );
						//End of event
						eventStr.append( pub_util.writeSpace(intendLvl)+"</event>"+cenv.lineSeparator );
						//New Line
						eventStr.append(cenv.lineSeparator);
					}
					else
					{
                        eventStr.append( "event"+cenv.lineSeparator );
						//hostname
                        eventStr.append( "hostname=" + events[i].getServerName()+cenv.lineSeparator );
						//timestamp
                        eventStr.append( "timestamp=" + events[i].getDateString() + " " + events[i].getTimeString()+cenv.lineSeparator );
						//device
                        eventStr.append( "device=" + events[i].getCardNodeText()+cenv.lineSeparator );
						//priority
                        eventStr.append( "priority=" + events[i].getSeverityString()+cenv.lineSeparator );
						//error_code
                        eventStr.append( "error_code=" + events[i].getCombinedErrorCodeString()+cenv.lineSeparator );
						//message
                        eventStr.append( "message=" + events[i].getErrorMessage()+cenv.lineSeparator );

						eventStr.append("");
					}
					pw.print(eventStr.toString());
				
					pw.flush();
				}
			}
			else
			{
				//If XML, wrap the message in an event tag
				if (UseXMLFormat) {
					pw.println(pub_util.writeSpace(intendLvl)+"<event>"+"No more events to report."+"</event>");
				}
				else {
					pw.println("No more events to report."); 
				} 
			
				pw.println("");
			}
			// The closing separator pairs with the banner written at the top for plain text; XML
			// output gets neither.
			if (!UseXMLFormat) {
				//XML tags get written out separately.
				
				pw.println(fmt.format(null,0,60,1));
			}
			pw.close();
			bResult = true;
		}
		catch (IOException e)
		{
			cerror error = new cerror("Alert","I/O Exception - File I/O"+e.getMessage(),cerror.WARNING);
			new rsexception(error);
		}
		return bResult;
	}
	
	/**
	 * Writes the trap settings and then each recipient's own dump to the debug output.
	 */
	public void dump()
	{
		cdebug.println("------------------- DotAlert_trap Infromation Dump --------------------");
		cdebug.println("HostName = " + hostName);
		cdebug.println("dotAlertType = " + getDotAlertTypeRealStr());
		cdebug.println("activeEvent = " +getActiveEvent());
		cdebug.println("contentType = " +getContentType());
		cdebug.println("frequency = " +getFreqencyStr());
		cdebug.println("pager enabled = "+ pagerEnabled +"  Pager No Content = " + pagerNoContent);
		cdebug.println("Pager Short Msg = "+ pagerShortMsg);
		
		
		for( int i = 0; i < mailTo.size(); i++ )
		{
			((dotalert_MailTo)mailTo.elementAt(i)).dump();
		}
		cdebug.println("******************* DotAlert_trap Infromation Dump ********************");
		cdebug.println();
	}
	/**
	 * Filled by fillServers and cleared by kill; it is not read elsewhere in this class.
	 */
	protected Vector Servers = new Vector();
	
	/**
	 * Rebuilds Servers while holding the serverlist lock, which is released in the finally block
	 * even if a lookup throws. Online servers that are not discovering are put at the front, and
	 * discovering or offline servers at the end. For example A online, B offline, C online and D
	 * discovering give C, A, B, D, so online servers come out in reverse list order. Null entries
	 * are skipped.
	 */
	protected void fillServers()
	{
		Servers.removeAllElements();
		
		serverlist sl = serverlist.getInstance();
		sl.getLock();
		try
		{
			for (int idx=0; idx < serverlist.getTotalServers(); idx++)
			{
				cserver server = serverlist.getServerAt(idx);
				if (server != null)
				{
					if (server.isServerOffline() == false)
					{
						if (server.isServerDiscovring() == true)
						{
							//Server is discovring, so append to the end.
							Servers.addElement(server);
						}
						else
						{
							//Server is online
							Servers.insertElementAt(server, 0);
						}
					}
					else
					{
						//Server is offline. Append to end of vector
						Servers.addElement(server);
					}
				}
			}
		}
		finally
		{
			sl.releaseLock();
		}
	}
	
	/**
	 * Tests a severity against the activeEvent bits; 3 is first mapped to the informational bit 4,
	 * and other values are used as masks directly. For example, with activeEvent 5, severity 3
	 * becomes 4 and 5&4 is 4, so it is active, while severity 2 gives 5&2 = 0, so it is not.
	 */
	public boolean SeverityInActiveEvents(int Severity)
	{
		// severity 3 (informational) maps to the informational active-event bit
		if (Severity == 3)
			Severity = ACTIVE_EVENT_INFORMATIONAL;
		return ((this.activeEvent & Severity) == Severity);			
	}


	public String toString()
	{
		return(getDotAlertTypeUIStr());
	}
	/**
	 * Returns the first recipient flagged as predefined, or null if there is none; ToXMLString
	 * writes it as mail_cc.
	 */
	public dotalert_MailTo getDotAlertDefinedMailTo()
	{
		int noOfMails = mailTo.size();
		dotalert_MailTo mailTo;
		for( int i = 0; i < noOfMails; i++ )
		{
			mailTo = (dotalert_MailTo)this.mailTo.elementAt(i);
			if (mailTo.getDotAlert_predefined())
			{
				return(mailTo);
			}
		}
		return( null );
	}
	/**
	 * Returns the first recipient not flagged as predefined, or null; ToXMLString writes it as
	 * mail_to, so only the first of each kind is saved.
	 */
	public dotalert_MailTo getUserDefinedMailTo()
	{
		int noOfMails = mailTo.size();
		dotalert_MailTo mailTo;
		for( int i = 0; i < noOfMails; i++ )
		{
			mailTo = (dotalert_MailTo)this.mailTo.elementAt(i);
			if (!mailTo.getDotAlert_predefined())
			{
				return(mailTo);
			}
		}
		return( null );
	}
	/**
	 * When there is no user-defined recipient, the literal text "null" is put into the message.
	 */
	public String getTrapDescription()
	{
		dotalert_MailTo mailTo = getUserDefinedMailTo();
		String strMailTo="null";
		if (mailTo != null)
			strMailTo=mailTo.getMail_AddressesStr();
		return(MessageFormat.format(
                               Messages.getString("dotalert_trap_Type__{0}_Mail_To__{1}"), // NLS-1//$NON-NLS-1$
                               new Object[] {
                                   getDotAlertTypeUIStr(),
                                   strMailTo
                               }));
	}
	
	/**
	 * Writes the host event log to the report path with "HEL" appended, deleting any file already
	 * at that path first. The size limit is the SMTP limit from systeminfo when that is available
	 * and cenv.MAX_MAIL_SIZE otherwise. Returns the new file name, or null when
	 * GetHostEventLogFile reports failure.
	 */
	public String genHostEventLogToFile(String reportFile)
	{
		JNIlib lib = new JNIlib();
		String fileName = reportFile+"HEL";
		File file = new File(fileName);
		if (file.exists())
		{
			file.delete();
		}
		systeminfo sysInfo = getSystemInfo();
		int sizeLimit = cenv.MAX_MAIL_SIZE;
		if (sysInfo != null)
		{
			sizeLimit = sysInfo.getSMTPSizeLimitInt();
		}
		if (lib.GetHostEventLogFile(fileName, cenv.HOST_EVENT_LOG_TIME, sizeLimit) == false)
		{	
			return(null);
		}
		else
		{
			return(fileName);
		}
	}
	
    /**
     * Uses indent level 2 for the trap element and 3 for its children.
     */
    public String ToXMLString()
    {
    		return( ToXMLString(/*intendLvl=*/2));
    	
    }
	/**
	 * Builds a criteria element whose type attribute comes from getDotAlertTypeStr; active_event
	 * is added only for traps that are not periodic. The children appear in a fixed order:
	 * all_event_trigger, XMLFormat, mail_to, mail_cc, pager, frequency and content. The two mail
	 * elements are written only when such a recipient exists.
	 */
	public String ToXMLString(int intendLvl)
	{
		StringBuffer xmlString = new StringBuffer();

		xmlString.append(pub_util.writeSpace(intendLvl));
		StringBuffer attrib = new StringBuffer();
		attrib.append(pub_util.genAttribStr(TRAP_TYPE, getDotAlertTypeStr()));
		if( getDotAlertType() !=DOTALERT_PERIODIC)
			attrib.append(pub_util.genAttribStr(TRAP_ACTIVE_EVENT, getActiveEventStr()));
		xmlString.append(pub_util.genElementStart(TRAP,attrib.toString()));
		xmlString.append(cenv.lineSeparator + pub_util.writeSpace(intendLvl+1));
		xmlString.append(pub_util.genElement(TRAP_ALL_EVENT_TRIGGER, new Boolean(getAllEventTrigger ()).toString()));
		xmlString.append(cenv.lineSeparator);
		xmlString.append(pub_util.writeSpace(intendLvl+1));
		xmlString.append(pub_util.genElement(TRAP_XML_FROMAT, new Boolean(getUseXMLFormat ()).toString()));
		xmlString.append(cenv.lineSeparator);
		dotalert_MailTo mailTo = getUserDefinedMailTo();
		if( mailTo != null)
		{
			xmlString.append(pub_util.writeSpace(intendLvl+1));
			attrib = new StringBuffer();
			attrib.append(pub_util.genAttribStr(TRAP_MAIL_ENCRYPTED, mailTo.getEncrypted()));
			attrib.append(pub_util.genAttribStr(TRAP_MAIL_ENCRYPT,new Boolean (mailTo.getEncrypt()).toString()));
			// The key and the addresses are requested in their XML form, through the true
			// argument, because they go into attribute and element text.
			attrib.append(pub_util.genAttribStr(TRAP_MAIL_ENCRYPT_KEY, mailTo.getEncrypt_key(true)));
			xmlString.append(pub_util.genElement(TRAP_MAIL_TO,attrib.toString(),mailTo.getMail_AddressesStr(true)));
			xmlString.append(cenv.lineSeparator);
			
		}
		mailTo = getDotAlertDefinedMailTo();
		if( mailTo != null)
		{	
			xmlString.append(pub_util.writeSpace(intendLvl+1));
			attrib = new StringBuffer();
			attrib.append(pub_util.genAttribStr(TRAP_MAIL_ENCRYPTED, mailTo.getEncrypted()));
			attrib.append(pub_util.genAttribStr(TRAP_MAIL_ENCRYPT, new Boolean(mailTo.getEncrypt()).toString()));
			attrib.append(pub_util.genAttribStr(TRAP_MAIL_ENCRYPT_KEY, mailTo.getEncrypt_key(true)));
			xmlString.append(pub_util.genElement(TRAP_MAIL_CC,attrib.toString(),mailTo.getMail_AddressesStr(true)));
			xmlString.append(cenv.lineSeparator);
		}
		
		xmlString.append(pub_util.writeSpace(intendLvl+1));
		attrib = new StringBuffer();
		attrib.append(pub_util.genAttribStr(PAGER_ENABLED, new Boolean(getPagerEnabled()).toString()));
		attrib.append(pub_util.genAttribStr(PAGER_NO_CONTENT, new Boolean(getPagerNoContent()).toString()));
     	// The pager element is always written, even when paging is off, so that the enabled and
     	// nocontent flags are kept.
     	xmlString.append(pub_util.genElement(PAGER,attrib.toString(), getPagerShortMsg(true)));
		xmlString.append(cenv.lineSeparator);
		
		// Frequency
		xmlString.append(pub_util.writeSpace(intendLvl+1));
		xmlString.append(pub_util.genElement(TRAP_FREQUENCY, getFreqencyStr()));
		xmlString.append(cenv.lineSeparator);
		
		xmlString.append(pub_util.writeSpace(intendLvl+1));
		xmlString.append(pub_util.genElement(TRAP_CONTENT, getContentString()));
		xmlString.append(cenv.lineSeparator);
		
		xmlString.append(pub_util.writeSpace(intendLvl));
		xmlString.append(pub_util.genElementEnd(TRAP));
		xmlString.append(cenv.lineSeparator);
		return xmlString.toString();
	}
	
	/**
	 * Kills each recipient and drops every reference. After this, methods that walk mailTo or
	 * Servers, or reach the owner, fail with a NullPointerException, so it must be the last call
	 * on the trap.
	 */
	public void kill()
	{
		owner = null;
		nextScheduleTime = null;
		lastScheduleTime = null;
		reportEvent = null;
		svr_report = null;
		
		if (mailTo != null)
		{
			for (int idx=0; idx < mailTo.size(); idx++)
			{
				Object obj = mailTo.elementAt(idx);
				// The type check guards the kill call; anything that is not a dotalert_MailTo is
				// simply dropped with the rest of the list.
				if (obj instanceof dotalert_MailTo)
				{
					((dotalert_MailTo)obj).kill();
				}
			}
			mailTo.removeAllElements();
			mailTo = null;
		}
		Servers.removeAllElements();
		Servers = null;
	}
	
}
