/*
 * Holds one site's identity, customer, contact, agent-server and SMTP settings, and renders them
 * either as a boxed plain-text report or as an indented XML fragment. Text fields are kept in an
 * escaped ASCII form: setters given the flag run native2ascii and then convertXMLSpcString, and
 * getters given the flag run ascii2native back. The public Agents vector is shared state that the
 * text renderer, the XML renderer and dump all read. A Normal switch inside both renderers decides
 * whether ports, mail flags, SMTP credentials and crypted passwords appear. Every public entry
 * point except toString(true) passes Normal as true. initMyself empties everything so one instance
 * can be reloaded.
 */
package draderix.raidscape.main;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.fmt;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

public class systeminfo {
    /**
     * Tag and attribute names for the XML writer, several of which also label the text report.
     * Repeated values such as name, phone, fax, address and password stay distinct only through
     * the element they sit in, e.g. name under customer, contact or server.
     */
    public final static String SYSTEM = "system";
    public final static String SYSTEM_ID = "id";
    public final static String SYSTEM_LOC = "location";
    public final static String CUSTOMER = "customer";
    public final static String CUSTOMER_NAME = "name";
    public final static String CUSTOMER_PHONE = "phone";
    public final static String CUSTOMER_FAX = "fax";
    public final static String ADDRESS = "address";
    public final static String CONTACT = "contact";
    public final static String CONTACT_NAME = "name";
    public final static String CONTACT_PHONE = "phone";
    public final static String CONTACT_FAX = "fax";
    public final static String CONTACT_EMAIL = "email";
 	public final static String CONTACT_PAGER = "Pagerno";
    public final static String SERVER = "server";
    public final static String SERVER_NAME = "name";
    public final static String SERVER_ADDRESS = "address";
    public final static String SERVER_PORT	= "port";
    public final static String SERVER_PASSWD = "password";
    public final static String SERVER_MAILABLE = "mailable";
    public final static String SMTP = "smtp";
    public final static String SMTP_AUTH = "auth";
    public final static String SMTP_USERNAME = "username";
    public final static String SMTP_PASSWD = "password";
    public final static String SMTP_FROM = "from";
	public final static String SMTP_SIZE_LIMIT = "mail_size_limit";
    public final static String NOTE = "note";




	/**
	 * Every string field starts empty rather than null, so an unset field prints as nothing in the
	 * report, the XML and the dump.
	 */
	private String SystemId = "";
    private String SystemLocation = "";
    private String CustomerPhone = "";
    private String CustomerFax = "";
    private String CustomerInfo = "";
    private String CustomerAddr = "";
    private String ContactName = "";
    private String ContactPhone = "";
    private String ContactFax = "";
    private String ContactEmail = "";
	private String ContactPager = "";
    private String Note = "";
    /**
     * Public and changed directly by callers; insertion order is output order. Each element must
     * be a dotalert_agent, because ToNormalString, ToXMLString and dump cast every entry and would
     * throw ClassCastException on anything else.
     */
    public Vector Agents = new Vector();

    /**
     * SMTPPassword is held in plain form, and only the getCryptedSMTPPassword result reaches the
     * renderers. SMTPSizeLimit stays a string and is parsed on demand.
     */
    private String SMTPServer = "";
    private boolean SMTPAuth = false;
    private String SMTPUser = "";
    private String SMTPPassword = "";
    private String SMTPSizeLimit = "";
    private String SMTPFrom = "";
    /**
     * Agents is emptied in place rather than replaced, so any caller holding a reference to the
     * vector sees it cleared too.
     */
    public void initMyself(){
        this.SystemId = "";
        this.SystemLocation = "";
        this.CustomerPhone = "";
        this.CustomerFax = "";
        this.CustomerInfo = "";
        this.CustomerAddr = "";
        this.ContactName = "";
        this.ContactPhone = "";
        this.ContactFax = "";
        this.ContactEmail = "";
		this.ContactPager = "";
        this.Note = "";
        this.Agents.removeAllElements();
        this.SMTPServer = "";
        this.SMTPAuth = false;
        this.SMTPUser = "";
        this.SMTPPassword = "";
        this.SMTPFrom = "";
		this.SMTPSizeLimit = "";
    }

    /**
     * With ToNative the stored escaped value is passed through ascii2native, undoing the
     * native2ascii step of the matching setter. Without it the stored form comes back unchanged.
     * Every flag-taking getter below follows this pattern.
     */
    public String getSystemId(boolean ToNative) {
        if(ToNative)
            return pub_util.ascii2native(this.SystemId);
        else
            return this.SystemId;
    }
    public String getSystemId(){
        return getSystemId(false);
    }

    public String getSystemLocation(boolean ToNative) {
        if(ToNative)
            return pub_util.ascii2native(this.SystemLocation);
        else
            return this.SystemLocation;
    }
    public String getSystemLocation(){
        return getSystemLocation(false);
    }

    /**
     * Phone and fax have no conversion flag on either getter or setter, so they are stored and
     * returned exactly as given.
     */
    public String getCustomerPhone(){
        return this.CustomerPhone;
    }
    public String getCustomerFax(){
        return this.CustomerFax;
    }
    public String getCustomerInfo(boolean ToNative) {
        if(ToNative)
            return pub_util.ascii2native(this.CustomerInfo);
        else
            return this.CustomerInfo;
    }
    public String getCustomerInfo(){
        return getCustomerInfo(false);
    }
    public String getCustomerAddr(boolean ToNative) {
        if(ToNative)
            return pub_util.ascii2native(this.CustomerAddr);
        else
            return this.CustomerAddr;
    }
    public String getCustomerAddr(){
        return getCustomerAddr(false);
    }
    public String getContactName(boolean ToNative){
        if(ToNative)
            return pub_util.ascii2native(this.ContactName);
        else
            return this.ContactName;
    }
    public String getContactName(){
        return getContactName(false);
    }
    public String getContactPhone(){
        return this.ContactPhone;
    }
    public String getContactFax(){
        return this.ContactFax;
    }
    public String getContactEmail(boolean ToNative) {
        if(ToNative)
            return pub_util.ascii2native(this.ContactEmail);
        else
            return this.ContactEmail;
    }
    public String getContactEmail(){
        return getContactEmail(false);
    }
	public String getContactPager(boolean ToNative){
		if(ToNative)
			return pub_util.ascii2native(this.ContactPager);
		else
			return this.ContactPager;
	}
	public String getContactPager(){
		return getContactPager(false);
	}
    public String getNote(boolean ToNative) {
        if(ToNative)
            return pub_util.ascii2native(this.Note);
        else
            return this.Note;
    }
    public String getNote(){
        return getNote(false);
    }

    public String getSMTPServer(boolean ToNative){
        if(ToNative)
            return pub_util.ascii2native(this.SMTPServer);
        else
            return this.SMTPServer;
    }
    public String getSMTPServer(){
        return getSMTPServer(false);
    }
    public boolean getSMTPAuth(){
        return this.SMTPAuth;
    }
    public String getSMTPUser(boolean ToNative){
        if(ToNative)
            return pub_util.ascii2native(this.SMTPUser);
        else
            return this.SMTPUser;
    }
    public String getSMTPUser(){
        return getSMTPUser(false);
    }
    public String getSMTPPassword(){
        return this.SMTPPassword;
    }
    /**
     * Encrypts the plain password with dotalert_define.CryptPWDStr on every call. This is the form
     * written into detailed text and XML output, and setCryptedSMTPPassword applies the matching
     * DecryptPWDStr when loading.
     */
    public String getCryptedSMTPPassword(){
        return dotalert_define.CryptPWDStr(this.SMTPPassword);
    }
	/**
	 * Returns the text exactly as set, which may be empty or non-numeric; getSMTPSizeLimitInt
	 * gives the number used for limits.
	 */
	public String getSMTPSizeLimit() {
		return this.SMTPSizeLimit;
	}
    /**
     * Parses the stored string on each call. A value that is not a decimal int falls back to
     * cenv.MAX_MAIL_SIZE instead of failing; that includes empty, null or anything past
     * Integer.MAX_VALUE. For example "2048" gives 2048, while "" or "2 MB" gives the default.
     */
    public int getSMTPSizeLimitInt(){
		int result;

		try{
			result = Integer.parseInt(this.SMTPSizeLimit);
		}
		catch(NumberFormatException e){
			result = cenv.MAX_MAIL_SIZE;

		}

		return result;
	}
    public String getSMTPFrom(boolean ToNative){
        if(ToNative)
            return pub_util.ascii2native(this.SMTPFrom);
        else
            return this.SMTPFrom;
    }
    public String getSMTPFrom(){
        return getSMTPFrom(false);
    }


    /**
     * With ToAscii the value goes through native2ascii first and then convertXMLSpcString. The
     * stored form is therefore escaped for both character set and XML special characters before
     * ToXMLString embeds it. Every flag-taking setter here uses the same two steps in the same
     * order.
     */
    public void setSystemId(String value, boolean ToAscii){
        if(ToAscii)
            this.SystemId = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.SystemId = value;
    }
    public void setSystemId(String value){
        setSystemId(value,false);
    }
    public void setSystemLocation(String value,boolean ToAscii){
        if(ToAscii)
            this.SystemLocation = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.SystemLocation = value;
    }
    public void setSystemLocation(String value){
        setSystemLocation(value,false);
    }
    /**
     * Stored verbatim, with no conversion step for either character set or XML.
     */
    public void setCustomerPhone(String value){
        this.CustomerPhone = value;
    }
    public void setCustomerFax(String value){
        this.CustomerFax = value;
    }
    public void setCustomerInfo(String value,boolean ToAscii){
        if(ToAscii)
            this.CustomerInfo = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.CustomerInfo = value;
    }
    public void setCustomerInfo(String value){
        setCustomerInfo(value,false);
    }
    public void setCustomerAddr(String value,boolean ToAscii){
        if(ToAscii)
            this.CustomerAddr = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.CustomerAddr = value;
    }
    public void setCustomerAddr(String value){
        setCustomerAddr(value,false);
    }
    public void setContactName(String value,boolean ToAscii){
        if(ToAscii)
            this.ContactName = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.ContactName = value;
    }
    public void setContactName(String value){
        setContactName(value,false);
    }
    public void setContactPhone(String value){
        this.ContactPhone = value;
    }
    public void setContactFax(String value){
        this.ContactFax = value;
    }
    public void setContactEmail(String value,boolean ToAscii){
        if(ToAscii)
            this.ContactEmail = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.ContactEmail = value;
    }
    public void setContactEmail(String value){
        setContactEmail(value,false);
    }
	public void setContactPager(String value, boolean ToAscii) {
		if(ToAscii)
			this.ContactPager = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
		else
			this.ContactPager = value;
	}
	public void setContactPager(String value){
		setContactPager(value, false);
	}
    public void setNote(String value,boolean ToAscii){
        if(ToAscii)
            this.Note = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.Note = value;
    }
    public void setNote(String value){
        setNote(value,false);
    }

    public void setSMTPServer(String value,boolean ToAscii){
        if(ToAscii)
            this.SMTPServer = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.SMTPServer = value;
    }
    public void setSMTPServer(String value){
        setSMTPServer(value,false);
    }
    public void setSMTPAuth(boolean value){
        this.SMTPAuth = value;
    }
    public void setSMTPUser(String value,boolean ToAscii){
        if(ToAscii)
            this.SMTPUser = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.SMTPUser = value;
    }
    public void setSMTPUser(String value){
        setSMTPUser(value,false);
    }
	/**
	 * Accepts any string without checking it; an unusable value only shows up later as the default
	 * from getSMTPSizeLimitInt.
	 */
	public void setSMTPSizeLimit(String value) {
		this.SMTPSizeLimit = value;
	}
    public void setSMTPPassword(String value){
        this.SMTPPassword = value;
    }
    /**
     * Expects the crypted form as it appears in saved settings and keeps the decrypted password,
     * pairing with getCryptedSMTPPassword on output.
     */
    public void setCryptedSMTPPassword(String value){
        this.SMTPPassword = dotalert_define.DecryptPWDStr(value);
    }
    public void setSMTPFrom(String value,boolean ToAscii){
        if(ToAscii)
            this.SMTPFrom = pub_util.convertXMLSpcString(pub_util.native2ascii(value));
        else
            this.SMTPFrom = value;
    }
    public void setSMTPFrom(String value){
        setSMTPFrom(value,false);
    }


    /**
     * Overwrites fileName with the Normal text report, using startTag as the banner title and
     * converting fields to native characters. Returns 0 after writing and 1 on IOException. On
     * failure a warning-level cerror is wrapped in an rsexception, and nothing propagates to the
     * caller.
     */
    public int writeSystemInfoToFile(String fileName, String startTag){
       try{
           // FileWriter(String) creates or truncates the file, so any previous content is gone as
           // soon as this line succeeds.
           FileWriter fw = new FileWriter(fileName);
           PrintWriter pw = new PrintWriter(fw);
           pw.println(ToNormalString(startTag, true));
           // Closing the PrintWriter flushes the buffered report and also closes the FileWriter
           // beneath it. PrintWriter does not throw IOException on println or close, so the catch
           // reacts only to a failure opening the file.
           pw.close();
           return 0;
       }
       catch ( IOException e ) {
           cerror cerr = new cerror("Alert",
    new StringBuffer("I/O Exception - File I/O").append(e.getMessage()).toString(),
                cerror.WARNING);
           new rsexception(cerr);
           return 1;
       }


    }

    /**
     * With XML true this returns the detailed XML fragment at indent level 1, which carries ports,
     * mail flags and crypted passwords. With false it returns the Normal text report. Neither path
     * converts fields to native characters.
     */
    public String toString(boolean XML){
        if(XML)
            return ToXMLString(false);
        else
            return ToNormalString(false);
    }

    private String ToNormalString(){
        return ToNormalString(true);
    }
    private String ToNormalString(boolean ToNative){
        return ToNormalString("");
    }

    /**
     * Both public text overloads pass Normal as true, so the detailed lines come only through the
     * private three-argument form.
     */
    public String ToNormalString(String startTag, boolean ToNative){
        return ToNormalString(true, startTag, ToNative);
    }
    public String ToNormalString(String startTag){
        return ToNormalString(true, startTag, false);
    }


    // Normal output leaves out server ports, mail flags and passwords
    private String ToNormalString(boolean Normal, String startTag, boolean ToNative){
        // Builds the report top to bottom: banner, system id and location, customer block, contact
        // block, one block per agent, SMTP settings, then the wrapped note. Blank lines separate
        // the blocks.
        StringBuffer str = new StringBuffer("");

	   	// The date line uses Date.toString at the moment of the call, so two reports made from
	   	// identical settings still differ here.
	   	Date currentTime = Calendar.getInstance().getTime();
		String Date_Str = "Date: ".concat(currentTime.toString());

	   	// The banner is framed by an fmt.format line at top and bottom. Between them, rows start
	   	// with a literal asterisk and carry the start tag and the date line, each preceded by an
	   	// empty asterisk row.
	   	str.append(fmt.format(null, 0, 60, 1));
	    str.append(cenv.lineSeparator);

		str.append("*"+fmt.format(null, 0, 58, 0));
		str.append(cenv.lineSeparator);
	    str.append("*"+fmt.format(startTag, 10, 58, 0));
	    str.append(cenv.lineSeparator);

		str.append("*"+fmt.format(null, 0, 58, 0));
		str.append(cenv.lineSeparator);
	    str.append("*"+fmt.format(Date_Str, 10, 58, 0));
	    str.append(cenv.lineSeparator);

		str.append("*"+fmt.format(null, 0, 58, 0));
		str.append(cenv.lineSeparator);
	    str.append(fmt.format(null, 0, 60, 1));
	    str.append(cenv.lineSeparator);

      	str.append(cenv.lineSeparator);
        // Labels mix literal text with the XML tag constants such as location, customer and
        // address, so renaming a constant also changes this report.
        str.append("    system id:   " + getSystemId(ToNative));
      	str.append(cenv.lineSeparator);
        str.append("    " + SYSTEM_LOC + ":    " + getSystemLocation(ToNative));
       	str.append(cenv.lineSeparator);
      	str.append(cenv.lineSeparator);
        str.append("    " + CUSTOMER + ":    " + getCustomerInfo(ToNative));
      	str.append(cenv.lineSeparator);
        str.append("    " + ADDRESS + ":     " + getCustomerAddr(ToNative));
      	str.append(cenv.lineSeparator);
        // These getters take no flag, so phone and fax show the stored value whatever ToNative is.
        str.append("    " + CUSTOMER_PHONE + ":       " + getCustomerPhone());
      	str.append(cenv.lineSeparator);
        str.append("    " + CUSTOMER_FAX + ":         " + getCustomerFax());
      	str.append(cenv.lineSeparator);
      	str.append(cenv.lineSeparator);
        str.append("    " + CONTACT + ":     " + getContactName(ToNative));
       	str.append(cenv.lineSeparator);
       	str.append("    " + CONTACT_PHONE + ":       " + getContactPhone());
       	str.append(cenv.lineSeparator);
       	str.append("    " + CONTACT_EMAIL + ":       " + getContactEmail(ToNative));
       	str.append(cenv.lineSeparator);
		str.append("    Pager:       " + getContactPager(ToNative));
		str.append(cenv.lineSeparator);

        // Each agent adds its name and address; port, mailable flag and crypted password follow
        // only when Normal is false. An empty Agents vector contributes nothing here.
        for(int i=0;i<Agents.size();i++){
            dotalert_agent agent = (dotalert_agent)Agents.elementAt(i);
            str.append(cenv.lineSeparator);
            // The text report uses the no-argument getServerName, while ToXMLString calls
            // getServerName(true).
            str.append("    " + "Server Name:     " + agent.getServerName());
            str.append(cenv.lineSeparator);
            str.append("    " + "Server address:  " + agent.getServerIP());
            str.append(cenv.lineSeparator);
            if(!Normal){
                str.append("    " + "Server port:     " + agent.getServerPort());
                str.append(cenv.lineSeparator);
				str.append("    " + "Server Mailable: " + agent.getMailable());
				str.append(cenv.lineSeparator);
                str.append("    " + "Server password: " + agent.getCryptedServerPassword());
                str.append(cenv.lineSeparator);
            }
        }
      	str.append(cenv.lineSeparator);
		str.append("    " + "SMTP address:    " + getSMTPServer(ToNative));
		str.append(cenv.lineSeparator);
        // The SMTP auth flag, user name and crypted password are written only for detailed output.
        // The server address, size limit and sender are always printed.
        if(!Normal){
            str.append("    " + "SMTP auth:       " + SMTPAuth);
            str.append(cenv.lineSeparator);
            str.append("    " + "SMTP username:   " + getSMTPUser(ToNative));
            str.append(cenv.lineSeparator);
           	str.append("    " + "SMTP password:   " + getCryptedSMTPPassword());
           	str.append(cenv.lineSeparator);
        }
		// Prints the raw stored size limit rather than the parsed number, so an unparsable entry
		// shows exactly as typed.
		str.append("    " + "SMTP Size Limit:   " + getSMTPSizeLimit());
		str.append(cenv.lineSeparator);
		str.append("    " + "SMTP from:       " + getSMTPFrom(ToNative));
		str.append(cenv.lineSeparator);
      	str.append(cenv.lineSeparator);

        // wrap the note text once a line grows past 60 characters
        String Note_Str = "    Note: ";
        // StringTokenizer splits on spaces, tabs, newlines, carriage returns and form feeds. Line
        // breaks inside the note are therefore discarded, and runs of whitespace collapse to a
        // single space.
        StringTokenizer notestokens = new StringTokenizer(getNote(ToNative));
        while(notestokens.hasMoreTokens()){
            String token_Str = notestokens.nextToken();
            Note_Str += " " + token_Str;
            // The length check runs after appending, so a flushed line can exceed 60 by up to one
            // token. Starting from the 10-character prefix, six 9-letter words give lengths 20,
            // 30, 40, 50, 60 and 70. The line is flushed at 70 characters.
            if(Note_Str.length() > 60){
                str.append(Note_Str);
       			str.append(cenv.lineSeparator);
                // Continuation lines start with three spaces, and the next token adds one more,
                // giving four spaces of indent.
                Note_Str = "   ";
            }
        }
        // Emits whatever is left. An empty note yields just the prefix. If the last token
        // triggered a flush, a line of three spaces is still written.
        str.append(Note_Str);
      	str.append(cenv.lineSeparator);
       	str.append(cenv.lineSeparator);

		return str.toString();
    }

    private String ToXMLString(){
        return ToXMLString(1);
    }
    private String ToXMLString(boolean Normal){
        return ToXMLString(1,Normal,false);
    }
    /**
     * Both public XML overloads render the Normal form; only toString(true) reaches the detailed
     * form, through the private overloads.
     */
    public String ToXMLString(int level, boolean ToNative){
        return ToXMLString(level,true,ToNative);
    }

    public String ToXMLString(int level){
          return ToXMLString(level, true, false);
	  }

    private String ToXMLString(int level, boolean Normal, boolean ToNative){
        // Writes one system element indented by writeSpace(level), with id and location as
        // attributes. Children sit at level+1 and nested customer and contact fields at level+2.
        // Child order is customer, address, contact, one server per agent, smtp, note.
        StringBuffer str = new StringBuffer();
        str.append(pub_util.writeSpace(level));
        // Attribute strings from genAttribStr are appended back to back, with no separator added
        // here.
        StringBuffer attrStr = new StringBuffer(pub_util.genAttribStr(SYSTEM_ID,getSystemId(ToNative)));
        attrStr.append(pub_util.genAttribStr(SYSTEM_LOC,getSystemLocation(ToNative)));
        str.append(pub_util.genElementStart(SYSTEM,attrStr.toString())).append(cenv.lineSeparator);
            str.append(pub_util.writeSpace(level+1));
            // The Normal form nests customer name, phone and fax as child elements. The other form
            // folds phone and fax into attributes and puts the name in the element text.
            if(Normal){
                str.append(pub_util.genElementStart(CUSTOMER)).append(cenv.lineSeparator);
                    str.append(pub_util.writeSpace(level+2));
                    str.append(pub_util.genElement(CUSTOMER_NAME,getCustomerInfo(ToNative))).append(cenv.lineSeparator);
                    str.append(pub_util.writeSpace(level+2));
                    str.append(pub_util.genElement(CUSTOMER_PHONE,getCustomerPhone())).append(cenv.lineSeparator);
                    str.append(pub_util.writeSpace(level+2));
                    str.append(pub_util.genElement(CUSTOMER_FAX,getCustomerFax())).append(cenv.lineSeparator);
                str.append(pub_util.writeSpace(level+1));
                str.append(pub_util.genElementEnd(CUSTOMER)).append(cenv.lineSeparator);
            }
            else{
                StringBuffer cAttrStr = new StringBuffer(pub_util.genAttribStr(CUSTOMER_PHONE,getCustomerPhone()));
                cAttrStr.append(pub_util.genAttribStr(CUSTOMER_FAX,getCustomerFax()));
                str.append(pub_util.genElement(CUSTOMER,cAttrStr.toString(),getCustomerInfo(ToNative))).append(cenv.lineSeparator);
            }
            str.append(pub_util.writeSpace(level+1));
            // Address is a direct child of system, not of customer, in both forms.
            str.append(pub_util.genElement(ADDRESS,getCustomerAddr(ToNative))).append(cenv.lineSeparator);
            str.append(pub_util.writeSpace(level+1));
            // The Normal form lists name, phone, fax, email and pager (tag Pagerno) as children.
            // Otherwise everything but the name becomes an attribute.
            if(Normal){
                str.append(pub_util.genElementStart(CONTACT)).append(cenv.lineSeparator);
                    str.append(pub_util.writeSpace(level+2));
                    str.append(pub_util.genElement(CONTACT_NAME,getContactName(ToNative))).append(cenv.lineSeparator);
                    str.append(pub_util.writeSpace(level+2));
                    str.append(pub_util.genElement(CONTACT_PHONE,getContactPhone())).append(cenv.lineSeparator);
                    str.append(pub_util.writeSpace(level+2));
                    str.append(pub_util.genElement(CONTACT_FAX,getContactFax())).append(cenv.lineSeparator);
                    str.append(pub_util.writeSpace(level+2));
                    str.append(pub_util.genElement(CONTACT_EMAIL,getContactEmail(ToNative))).append(cenv.lineSeparator);
					str.append(pub_util.writeSpace(level+2));
					str.append(pub_util.genElement(CONTACT_PAGER, getContactPager(ToNative))).append(cenv.lineSeparator);
                str.append(pub_util.writeSpace(level+1));
                str.append(pub_util.genElementEnd(CONTACT)).append(cenv.lineSeparator);
            }
            else{
                StringBuffer cAttrStr = new StringBuffer(pub_util.genAttribStr(CONTACT_PHONE,getContactPhone()));
                cAttrStr.append(pub_util.genAttribStr(CONTACT_FAX,getContactFax()));
                cAttrStr.append(pub_util.genAttribStr(CONTACT_EMAIL,getContactEmail(ToNative)));
				cAttrStr.append(pub_util.genAttribStr(CONTACT_PAGER, getContactPager(ToNative)));
                str.append(pub_util.genElement(CONTACT,cAttrStr.toString(),getContactName(ToNative))).append(cenv.lineSeparator);
            }

            // Each server element has empty text. Detailed output adds port, crypted password and
            // the mailable flag, written as the string true or false.
            for(int i=0;i<Agents.size();i++){
                dotalert_agent agent = (dotalert_agent)Agents.elementAt(i);
          			str.append(pub_util.writeSpace(level+1));
					      StringBuffer sAttrStr = new StringBuffer(pub_util.genAttribStr(SERVER_NAME,agent.getServerName(true)));
					sAttrStr.append(pub_util.genAttribStr(SERVER_ADDRESS,agent.getServerIP()));

          			if(!Normal){
					sAttrStr.append(pub_util.genAttribStr(SERVER_PORT,agent.getServerPort()));
					sAttrStr.append(pub_util.genAttribStr(SERVER_PASSWD,agent.getCryptedServerPassword()));
					sAttrStr.append(pub_util.genAttribStr(SERVER_MAILABLE,new Boolean(agent.getMailable()).toString()));
			  			}
					str.append(pub_util.genElement(SERVER,sAttrStr.toString(),"")).append(cenv.lineSeparator);
				}
			str.append(pub_util.writeSpace(level+1));
			 // The smtp element holds the server in its text. Size limit and sender are always
			 // attributes; auth, user name and crypted password come before them only when Normal
			 // is false.
			 StringBuffer smAttrStr = new StringBuffer();
			 if(!Normal){
				smAttrStr.append(pub_util.genAttribStr(SMTP_AUTH,new Boolean(getSMTPAuth()).toString()));
				smAttrStr.append(pub_util.genAttribStr(SMTP_USERNAME,getSMTPUser(ToNative)));
				smAttrStr.append(pub_util.genAttribStr(SMTP_PASSWD,getCryptedSMTPPassword()));
			}
			smAttrStr.append(pub_util.genAttribStr(SMTP_SIZE_LIMIT,getSMTPSizeLimit()));
			smAttrStr.append(pub_util.genAttribStr(SMTP_FROM,getSMTPFrom(ToNative)));
			str.append(pub_util.genElement(SMTP,smAttrStr.toString(),getSMTPServer(ToNative))).append(cenv.lineSeparator);
		str.append(pub_util.writeSpace(level+1));
		// The note is written as one element without the line wrapping used in the text report.
		str.append(pub_util.genElement(NOTE,getNote(ToNative))).append(cenv.lineSeparator);
        str.append(pub_util.writeSpace(level));
        str.append(pub_util.genElementEnd(SYSTEM)).append(cenv.lineSeparator);

        return str.toString();
    }




    /**
     * Prints the agents first, numbered from 1, then every field in its stored escaped form.
     * Server and SMTP passwords are masked with asterisks rather than printed.
     */
    public void dump(){
        cdebug.println("------------------ system infor dump --------------------");
        for(int i=0;i<Agents.size();i++){
            dotalert_agent agent = (dotalert_agent)Agents.elementAt(i);
            cdebug.println("Server No: " + (i+1));
            cdebug.println("    ServerName = " + agent.getServerName());
            cdebug.println("    ServerIP = " + agent.getServerIP());
            cdebug.println("    ServerPort = " + agent.getServerPort());
            cdebug.println("    ServerPassword = " + "********");
            cdebug.println("    Mailable = " + agent.getMailable());

        }
        cdebug.println("SystemId = " + SystemId);
        cdebug.println("SystemLocation = " + SystemLocation);
        cdebug.println("CustomerPhone = " + CustomerPhone);
        cdebug.println("CustomerFax = " + CustomerFax);
        cdebug.println("CustomerInfo = " + CustomerInfo);
        cdebug.println("CustomerAddr = " + CustomerAddr);
        cdebug.println("ContactName = " + ContactName);
        cdebug.println("ContactPhone = " + ContactPhone);
        cdebug.println("ContactFax = " + ContactFax);
        cdebug.println("ContactEmail = " + ContactEmail);
		cdebug.println("ContactPager = " + ContactPager);
        cdebug.println("Note = " + Note);
     
        cdebug.println("SMTPServer = " + SMTPServer);
        cdebug.println("SMTPAuth = " + SMTPAuth);
        cdebug.println("SMTPUser = " + SMTPUser);
		cdebug.println("SMTPSizeLimit = " + SMTPSizeLimit);
        cdebug.println("SMTPPassword = " + "********");
        cdebug.println("SMTPFrom = " + SMTPFrom);

        cdebug.println("****************** system infor dump ********************");
        cdebug.println();
    }



}
