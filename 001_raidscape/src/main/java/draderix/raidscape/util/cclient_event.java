package draderix.raidscape.util;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Base Class for All Client Events.
 */
public abstract  class  cclient_event extends crs_event
{
// severity level of the event
protected int severity = 3;

/*****************************
//    MEMBER VARIABLES
*****************************/
private String dateStr;
private String timeStr;
private String serverName;
private String cardNodeText = " ";   //$NON-NLS-1$
/*****************************
//    CONSTRUCTOR
*****************************/
/**
 * Creates an instance of the cclient_event Base Class with an event code, a String server name, and an int severity level.
 * @param evId      the event code.
 * @param sname     String that represents the name of the server.
 * @param level     int that represents the event's severity level.
 */
protected cclient_event(int evId, String sname, int level)
{
    // call the super class
    super(evId);

    // default private members
    this.serverName = sname;
    this.severity = level;
    // Stamps the current date and time; the six-argument constructor skips this. Both strings use
    // the default locale's medium styles, so they vary by locale and suit display rather than
    // parsing. Date and time come from two separate clock reads.
    setDateTime();
}

/**
 * Creates an instance of the cclient_event Base Class with an event code, and a String server name.
 * @see cclient_event#cclient_event(int, String, int)
 * @param evId      the event code.
 * @param sname     String that represents the name of the server.
 */
protected cclient_event(int evId, String sname)
{
    // call the super class
    super(evId);

    // default private members
    this.serverName = sname;
    // Severity stays at the field default of 3.
    setDateTime();
}

/**
 * Creates an instance of cclient_event containing a string Date and Time, a String server name, a String card node text, and an int severity level.
 * @param evId      the event code.
 * @param date_st   a String event date.
 * @param time_st   a String event time string.
 * @param servername String servername.
 * @param card_node String text card/node identifier.
 * @param severity  int severity.
 */
protected cclient_event(int evId, String date_st, String time_st, String servername, String card_node, int severity)
{
    // Keeps the given date, time, server and card-node strings exactly as passed, with no clock
    // stamp. A null card_node replaces the " " default.
    super( evId );

    this.dateStr = date_st;
    this.timeStr = time_st;
    this.serverName = servername;
    this.cardNodeText = card_node;
    this.severity = severity;
}

/*******************************
//    METHODS
*******************************/

/**
 * This method gets the event's date from the private member and returns it.
 * @return      The String representation date of the event.
 */
public String getDateString()
{
    return dateStr;
}
/**
 * This method gets the event's time from the private member and returns it.
 * @return      The String representation time of the event.
 */
public String getTimeString()
{
    return timeStr;
}
/**
 * This method returns the server name.
 * @return      The String server name.
 */
public String getServerName()
{
    return serverName;
}

public String getCardNodeText()
{
      return cardNodeText;
}
/**
 * This method returns the String-representation of the event's severity level.
 * @return      -->  String event severity level.
 */
public String getSeverityString()
{
    return rserror.getSeverityCodeString(this.severity);
}
/**
 * Returns the combined error code string; a blank string by default.
 * @return -->  A String event code appended to a String error message.
 */
public String getCombinedErrorCodeString()
{
    // Returns a single space rather than an empty string, as getErrorMessage does.
    return " ";  //$NON-NLS-1$
}

public String getErrorMessage()
{
    return " ";  //$NON-NLS-1$
}
/**
 * Gets the event severity level of this event and returns it.
 * @return -->  The event severity level's representative integer-value.
 */
public int getSeverity()
{
    return this.severity;
}
/**
 * Returns the card id of this event.
 * @return -->  The default value of -1.
 * @see cclient_event#getCombinedErrorCodeString()
 */
public int getCardId()
{
    // -1 means no card.
    return -1;
}


/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//  The following methods should be overridden by all child classes. These
//  methods are all methods which govern the use of the event within the
//  server view management engine. If the methods are not overridden then
//  default return conditions are provided.
+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
public boolean isViewable(){
    // The defaults are viewable and logable, with no refresh and no mail.
    return true;
}
public boolean isLogable(){
    return true;
}
public boolean isRefreshNeeded(){
    return false;
}  
public boolean isMailable(){
    return false;
}

/*---------------------------------------------------------------------------
//  This private method sets the private Date and Time members. Derived from
//  the system time.
---------------------------------------------------------------------------*/
private void setDateTime()
{
    // set the Date member
    dateStr = DateFormat.getDateInstance().format(Calendar.getInstance().getTime());
    
    // set the Time member
    timeStr = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
}
}
