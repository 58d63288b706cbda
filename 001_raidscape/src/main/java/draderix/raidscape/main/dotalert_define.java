/*
 * Collects constants shared across the alert modules, such as port and timing values, operation
 * and status codes, agent states, length limits, a file name and XML tag pairs, together with
 * static helpers. The helpers scramble and unscramble a password as a prefixed hex string and swap
 * the nibbles of a byte. They also build a report file in three steps: genReportHeader truncates
 * the file and writes the opening report element, appendToReport adds lines, and genReportTail
 * appends the closing element. The file helpers ignore a null name and do not pass I/O errors back
 * to the caller.
 */
package draderix.raidscape.main;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

/**
 * A class that hold the static variables that will be used by 
 * other modules in dotTrap.
 */
public class dotalert_define 
{
    public final static String DOTALERT_PREDEFINED_ENCRYPTED = "RSA";
    public final static String DOTALERT_PREDEFINED_ENCRYPTKEY = "<PREDEFINED_ENCRYPT_KEY>";
    public final static String DOTALERT_FORMAT_SPACES = "    ";
    
    public final static String COMMAND_PRE_STRING = "DOTALERT";
 
     
    public final static int CONFIGSERVERPORT = 7409;
    public final static int SOCKET_TIMEOUT = 120000;
    public final static int HEARTBEAT_SLEEP_TIME = 20000; // 20 seconds
    public final static int SOCKET_TIME_SLEEP = 100; // 0.1 second
    public final static int TRY_TO_CONNECT_AGAIN_FOR_DOTALERT = 300;
    
    //Operation code
    public final static int OP_LOGIN    = 0x01;
    public final static int OP_LOGOUT   = 0x02;
    public final static int OP_NOOP     = 0x03;
    public final static int OP_PROB_AGENT = 0x04;  
    public final static int OP_RE_CONFIG = 0x05;
    public final static int OP_READ_FILE = 0x06;
    public final static int OP_WRITE_FILE = 0x07;
    
    
    //Status code
    public final static int OP_FAIL = 0x00;
    /**
     * OP_SUCC equals OP_LOGIN and OP_FAIL is 0, so operation and status values overlap and have
     * meaning only through the field they were read from.
     */
    public final static int OP_SUCC = 0x01;
    public final static int OP_DISCOVER = 0x02;
    public final static int OP_USEDBYOTHER = 0x03;
     
    //Agent State
    public final static int AGENT_OFFLINE = 0;
    public final static int AGENT_ONLINE = 1;
    public final static int AGENT_DISCOVERY = 2;
    public final static int AGENT_INCOMPATIBLE = 3;
    /**
     * dotalert_agent starts each agent at AGENT_UNKNOWN.
     */
    public final static int AGENT_UNKNOWN = 4; 

    
    //Length
    public final static int MAX_LEN_USERNAME = 32;
    public final static int MAX_LEN_PASSWORD = 48;
    
    //File Attachments
    public final static int HOSTEVENTLOG_AS_ATTAHCMENT_SIZE = 10000;

    //Server List
    public final static String SERVERLISTFILENAME = "svrlist.dat";
    
    public final static String SSCONFIG_USERNAME =  "ssconfig";

    public static final String XML_Start_Event = "<event>";
    public static final String XML_End_Event = "</event>";
    
    public static final String XML_Start_Device = "<device>";
    public static final String XML_End_Device = "</device>";
    
    public static final String XML_Start_Priority = "<priority>";
    public static final String XML_End_Priority = "</priority>";
    
    public static final String XML_Start_ErrorCode = "<error_code>";
    public static final String XML_End_ErrorCode = "</error_code>";
    
    public static final String XML_Start_TimeStamp = "<timestamp>";
    public static final String XML_End_TimeStamp = "</timestamp>";
    
    public static final String XML_Start_Message = "<message>";
    public static final String XML_End_Message = "</message>";
    
    public static final String XML_Start_IPAddress = "<ipaddress>";
    public static final String XML_End_IPAddress = "</ipaddress>";
    
    public static final String XML_Start_HostName = "<hostname>";
    public static final String XML_End_HostName = "</hostname>";

    public static final String XML_Start_Trigger  = "<trigger_event>";
    public static final String XML_End_Trigger    = "</trigger_event>";

   /**
    * swaps the high and low nibbles of a byte
    */
   synchronized public static int DEcrypt(int i)
   {
      int byteHigh, byteLow;
      // Only the low 8 bits are used, so negative byte values also work. For example, 0x5A gives
      // 0xA5, and applying the method twice returns the masked input.
      i &= 0xff;
      byteHigh = i & 0xf0;
      byteLow = i & 0x0f;
      return byteLow << 4 | byteHigh >>> 4;
   } // DEcrypt
   
    /**
     * CryptPWDStr writes this prefix and DecryptPWDStr requires it and strips it. Both use its
     * bytes as a repeating salt, so it must stay the same while encoded passwords are stored, and
     * the field is not final.
     */
    public static String PWDPREF = "XCCXQCONFG";
   
   /**
    * composite a cryped string of a plain text string
    */
   public static String CryptPWDStr(String ClearStr)
   {
      String ret = PWDPREF;  // the result starts with the prefix
      int i, j, bt, it;
      String st = "";

      if ( ClearStr == null || ClearStr.equalsIgnoreCase("") )
         return ret;

      byte[] BS = ClearStr.getBytes();
      byte[] PWDSALT = PWDPREF.getBytes();
      int pwdsaltlen = PWDSALT.length;
      for(i = 0, j = 0; i < BS.length; i ++){
         bt = BS[i];
         bt += PWDSALT[j];

         j++;
         if ( j >= pwdsaltlen )
         	  j = 0;

         it = 0x000000ff & bt;
         st = Integer.toString( it, 16 );

         ret += st;
      }
     
      return ret;
   } // Encrypt PWD string

   /**
    * Decryption the closed string so that we could obtain the plain text
    */
   public static String DecryptPWDStr(String cryptStr)
   {
      String ret = "";

      if ( cryptStr == null || cryptStr.equalsIgnoreCase("") )
         return ret;

      if ( !cryptStr.startsWith(PWDPREF) )
         return ret;

      String ClearStr = cryptStr.substring(PWDPREF.length());
      if ( ClearStr.length() % 2 != 0 )
         return "";
      
      byte[] BS = null;
      byte[] PWDSALT = PWDPREF.getBytes();
      int pwdsaltlen = PWDSALT.length;
      String st = "";
      int it, j, i;
      try{
      for(i = 0, j = 0; i < ClearStr.length()/2; i ++){
         st = ClearStr.substring(i*2, i*2+2);
         it = Integer.parseInt(st, 16);

         it -= PWDSALT[j];
         it = it & 0x000000ff;
         j++;
         if ( j >= pwdsaltlen )
         	  j = 0;
         
         BS = new byte[1];
         BS[0] = (byte)it;
         
         // Each byte is turned into a String on its own with the platform charset, so multi-byte
         // characters are not rebuilt.
         String St = new String(BS);
         ret += St;
      }
      }catch(NumberFormatException e){
      	//Bad password, return what was decoded so far
      }
    
      return ret;
   } // DEcrypt PWD string

 
    /**
     * generate a report file header with the information
     */
    public static void genReportHeader(String OutputFileName, String hostname)
    {
        if ( OutputFileName == null )
            return;

        try
        {
            FileWriter fw = new FileWriter ( OutputFileName, false );
            PrintWriter report_writer = new PrintWriter ( fw );

            // add the event report head
            Date date = Calendar.getInstance().getTime();

            StringBuffer strBuf_tag = new StringBuffer();

            strBuf_tag.append( pub_util.genAttribStr("generator", "Diagnostic Reporter daemon " + cenv.getDaemonVersion() ) );
            strBuf_tag.append( pub_util.genAttribStr("author", "Example Vendor Corp." ) );
            strBuf_tag.append( pub_util.genAttribStr("time", date.toString() ) );
            strBuf_tag.append( pub_util.genAttribStr("hostname", hostname ) );

            report_writer.println( pub_util.genElementStart("report", strBuf_tag.toString() ) );

            report_writer.close();
        }
        catch( IOException ioex )
        {
            // The warning is wrapped in an rsexception that is not thrown, so the method returns
            // normally after an I/O error.
            cerror ceo = new cerror( "Alert", "I/O Exception - File I/O" + ioex.getMessage(),
                      cerror.WARNING );
            rsexception reto = new rsexception( ceo );
        }
    }; // genReportHeader


    /**
     * Clean up the files 
     */
    public static void cleanFile(String OutputFileName)
    {
        if ( OutputFileName == null )
            return;

        try
        {
            // Opening with append false and closing at once leaves an empty file, and creates the
            // file if it is missing.
            FileWriter fw = new FileWriter ( OutputFileName, false );
            PrintWriter report_writer = new PrintWriter ( fw );

            report_writer.close();
        }
        catch( IOException ioex )
        {
            cerror ceo = new cerror( "Alert", "I/O Exception - File I/O" + ioex.getMessage(),
                      cerror.WARNING );
            rsexception reto = new rsexception( ceo );
        }
    }; // cleanFile

    
    /**
     * generate a report file tail
     */
    public static void genReportTail(String OutputFileName)
    {
        if ( OutputFileName == null )
            return;

        String ret = null;
        // Appends the closing report element as one line through appendToReport, so it belongs
        // after the header and all the appended entries.
        ret = pub_util.genElementEnd("report");
        
        appendToReport( OutputFileName, ret );
    }; // genReportTail


    /**
     * append information to the report file
     */
    public static void appendToReport(String OutputFileName, String info)
    {
        if ( OutputFileName == null )
            return;

        try
        {
            // Each call opens the file in append mode, writes info and a line separator, and
            // closes it, so entries appear in call order. A missing file is created, and a null
            // info is written as the text null.
            FileWriter fw = new FileWriter( OutputFileName, true );
            PrintWriter report_writer = new PrintWriter ( fw );
            report_writer.println( info );
            report_writer.close();
        }
        catch( IOException ioex )
        {
            cerror ceo = new cerror( "Alert", "I/O Exception - File I/O" + ioex.getMessage(),
                      cerror.WARNING );
            rsexception reto = new rsexception( ceo );
        }
    };

} // class dotalert_define
