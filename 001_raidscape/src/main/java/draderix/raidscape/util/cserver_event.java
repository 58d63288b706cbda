/*
 * Holds the data shared by server-originated events: server name, date and time strings, card node
 * text and severity, set by subclass constructors that also pass the event type on to crs_event.
 * The date and time either come from the caller or are stamped from the local clock by the
 * two-argument constructor. The defaults are " " for the message and code strings, -1 for the card
 * id, true for viewable, logable and mailable, and false for refresh. Subclasses override these to
 * suppress or change how an event is handled.
 */
package draderix.raidscape.util;

import java.text.DateFormat;
import java.util.Calendar;

/**
  *  <b>Description:</b>
  *  -	Base class for events that come from a server.
  */

public abstract class cserver_event extends crs_event
{
	/**
	 * A constructor that takes no severity leaves this default of 3 in place, and
	 * getSeverityString maps it through rserror.
	 */
	private int severity = 3;
	private String serverName;	
	private String dateStr		= " ";
	private String timeStr		= " ";
	/**
	 * The text stays " " unless the six-argument constructor or setCardNodeText replaces it.
	 */
	private String cardNodeText		= " ";

	///////////////////////////////////////////////////////////
	protected	cserver_event (int event_type, String date, String time, String ServerName,
		String cardNodeText, int severity)
	{
		super(event_type);
		this.dateStr		= date;
		this.timeStr		= time;
		this.serverName		= ServerName;
		this.cardNodeText	= cardNodeText;
		this.severity		= severity;
	}

	///////////////////////////////////////////////////////////
	protected	cserver_event (int event_type, String date, 
		String time, String ServerName, int severity)
	{
		super(event_type);
		this.dateStr		= date;
		this.timeStr		= time;
		this.serverName		= ServerName;
		this.severity		= severity;
	}

	///////////////////////////////////////////////////////////
	protected	cserver_event (int event_type, String date, 
		String time, String ServerName)
	{
		super(event_type);
		this.dateStr		= date;
		this.timeStr		= time;
		this.serverName		= ServerName;
	}

	///////////////////////////////////////////////////////////
	protected	cserver_event (int event_type,
		String ServerName)
	{
		super(event_type);
		this.serverName		= ServerName;
		// No date or time is passed in, so both strings are taken from the current clock.
		setDateTime();
	}

	//*********************************************************
	public String getDateString()
	{
		return dateStr;
	}

	public String getTimeString()
	{
		return timeStr;
	}

	public String getServerName()
	{
		return serverName;
	}

	public String getCardNodeText()
	{
		return cardNodeText;
	}

	public void setCardNodeText(String text){
		cardNodeText = text;
	}

	public String getSeverityString()
	{
		return rserror.getSeverityCodeString(severity);
	}

	public String getCombinedErrorCodeString()
	{
		// Events without codes show a single space rather than an empty string.
		return " ";
	}

	public String getErrorMessage()
	{
		return " ";
	}

	public int getSeverity()
	{
		return severity;
	}

	//**
	public int getCardId()
	{
		// -1 marks an event with no card.
		return -1;
	}

	//*********************************************************
	public boolean isViewable()
	{
		return true;	// default is normally is add this event
	}

	//*********************************************************
	public boolean isLogable()
	{
		return true;	// default is normally is add this event
	}

    //********************************************************
	public boolean isRefreshNeeded()
	{
		return false;	//  usually false - overridden in subclasses
	}

	//*********************************************************
	public boolean isMailable()
	{
		return true;	// default is normally is send mail for this event
	}

	//*********************************************************
	private void setDateTime()
	{
		// The date and time use the default style and locale of DateFormat.
		dateStr	= DateFormat.getDateInstance().format(Calendar.getInstance().getTime());
		timeStr	= DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
	}    
}
