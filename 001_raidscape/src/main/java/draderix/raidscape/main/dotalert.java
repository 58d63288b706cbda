/*
 * Keeps a single instance that holds system information and a list of alert traps, loads them from
 * an XML configuration file through xml_parse and writes them back in the same element layout.
 * Incoming events go through checkTrap, which filters them by server and event flags and then
 * either queues them on event traps or sends them at once through cadmin traps;
 * startAnyScheduledTrap later fires whatever periodic and event traps have scheduled. A second,
 * plain key=value file lists report agents as Name, IP and Pwd lines; writeRptCfgFile builds it
 * from serverlist and readRptCfgFile turns it back into dotalert_agent entries. init should run
 * before readConfigFile, because it sets hostName, which the parser receives, and it empties the
 * trap list.
 */
package draderix.raidscape.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Vector;

import draderix.raidscape.util.cclient_serverfail_event;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.pub_util;

public class dotalert {
	public static final String TRAPS          = "traps";
	public static final String CONFIGURATION  = "configuration";

	public static String daCfgFile = null;
	//we use the same folder as raidsapce project
	static {
    // Both paths are built once, at class load, from the working directory and file names supplied
    // by cenv, so every instance reads and writes the same two files.
    daCfgFile = (new StringBuffer()).append(System.getProperty("user.dir")).append(File.separator).append(cenv.getAlertCfgFileName()).toString();
    RptCfgFile = (new StringBuffer()).append(System.getProperty("user.dir")).append(File.separator).append(cenv.getReportCfgFileName()).toString();
  }

	// system information includes IFT type, vendor, system serial number and name,
	// wnn is not needed???
	systeminfo sysInfo = new systeminfo();

/**
 * No initializer here, so the value assigned in the static block above is kept.
 */
public static  String RptCfgFile;
	/**
	 * The report file stores each agent as three lines in the order Name, IP, Pwd, and
	 * readRptCfgFile expects exactly that order.
	 */
	private static String keyName = "Name";
	private static String keyIP   = "IP" ;
	private static String keyPwd  = "Pwd";

	
	//vector stores trapData.
	private Vector trapList = new Vector(3, 1);
	
	/**
	 * readRptCfgFile only appends to this vector, so agents pile up across repeated reads.
	 */
	public Vector RptAgents = new Vector(1);
	
	//the machine's hostaddress
	String hostName = "";
	
	//flag to indicate whether the dotalert is ready to work.
	boolean enabled = false;

	private static dotalert theInstance = null;
	public static dotalert getInstance()
	{
		// The instance is created on the first call and reused after that, so all callers share
		// one trap list and one enabled flag.
		if( theInstance == null )
			theInstance = new dotalert();
		return theInstance;
	}
	private dotalert(){ }
	
	/**
	 * remove file
	 *
	 */
	public void removeFile(){
		File file = new File(daCfgFile);
		if(file.exists()){
			file.delete();
		}
		return ;
	}
	
	/**
	 * The host name is resolved first so that it is ready before the configuration is parsed.
	 */
	public void init(){
		setHostName();
		sysInfo.initMyself();
		
		if(trapList != null){
			int tSize = 0;
			for(int i=0; i< tSize;i++){
				Object obj = trapList.elementAt(i);
				if( obj instanceof dotalert_trap ){
					((dotalert_trap)obj).kill();
				}
			}
			trapList.removeAllElements();
		}
	}

	
  /**
   * read the file To get configuration, and send to varible
   * @return int  0 for OK,  1 means failed
   */
  public int readConfigFile(){
    try {
      // Any exception raised while parsing leaves the alert disabled and returns 1.
      xml_parse xmlParse = new xml_parse(daCfgFile);
      xmlParse.initializeVariables(this,sysInfo, trapList,hostName);
    }catch(Exception e){
      this.enabled = false;
      return 1;
    }
    this.enabled = true;
    return 0;
  }


	/**
	 * write the configuration information into xml format file in format.
	 * @return int  0 for OK,  1 means failed
	 */
	public int writeConfigFile(){
		try {
			// FileOutputStream truncates the existing file. The content is the configuration start
			// element, the system information, a blank line, the traps block and the closing
			// element.
			PrintWriter out = new PrintWriter(
						new FileOutputStream(daCfgFile));
			out.println( pub_util.genElementStart(CONFIGURATION));

			writeSystemInfo(out, true);
			out.println();
			writeTrapsInfo(out);

			out.println(pub_util.genElementEnd(CONFIGURATION));
			out.flush();
			out.close(); // --> also closes file.
		}catch(Exception e) {
			return 1;
		}
		return 0;
	}

	/**
	 * write the system information into a xml format file.
	 * @param out PrintWriter
	 * @param brackets boolean
	 */
	private void writeSystemInfo(PrintWriter out, boolean brackets) {
		out.println(sysInfo.toString(brackets));
	}

	/**
	 * write the Traps into a xml format file.
	 * @param out PrintWriter
	 */
	private void writeTrapsInfo(PrintWriter out){
		out.println((new StringBuffer()).append(pub_util.writeSpace(1)).append(pub_util.genElementStart(TRAPS)).toString());
		int size = trapList.size();
		dotalert_trap trapTemp ;
		// The cast assumes that every element of trapList is a dotalert_trap, as checkTrap and
		// startAnyScheduledTrap also do.
		for(int i =0;i<size;i++){
			trapTemp = (dotalert_trap)trapList.elementAt(i);
			out.print(trapTemp.ToXMLString());
		}
		out.println((new StringBuffer()).append(pub_util.writeSpace(1)).append(pub_util.genElementEnd(TRAPS)).toString());
	}

	/**
	 * Obtains the host name
	 */
	private void setHostName(){
		String hostaddr = cenv.hostAddress;
		hostName = hostaddr;
		cdebug.println("hostName = " + hostaddr);
		int idx1 = hostaddr.indexOf("/");
		if ( idx1 != -1 &&  idx1> 1){
			try{
		hostName = cenv.hostAddress.substring(0,idx1);
			}catch(StringIndexOutOfBoundsException sbe){
		hostName = cenv.hostAddress;
			}
		} 
	}
  
  
  /**
   *the current machine's host address
   **/
  public String getHostName(){
    return this.hostName;
  }
  


	public synchronized void checkTrap( crs_event rsEvent , cserver server ){
		cdebug.println("in dotalert.checkTrap rsEvent is: "
				+ rsEvent
				+ " it's mailable = "
				+ rsEvent.isMailable()
				+ " it's Severity = "
				+ rsEvent.getSeverity()
				+ " Server is: " + server.getAddress());
		// When the server is not mailable, only a server-fail event whose flag equals 1 gets
		// through; every other event is dropped before any trap is looked at.
		if (!server.Mailable) {
			if (!(rsEvent instanceof cclient_serverfail_event))
				return;
			if (((cclient_serverfail_event) rsEvent).getServerFailFlag() != 1)
				return;
		}

		dotalert_trap trapObject;
		int size = this.trapList.size();
		for (int i = 0; i < size; i++) {
			trapObject = (dotalert_trap)trapList.elementAt(i);
			// A trap reacts either because it triggers on all events or because the event itself
			// is mailable, and it then also needs the event's severity to be among its active
			// ones.
			if(trapObject.getAllEventTrigger() || rsEvent.isMailable()){
				int TrapActEvent = trapObject.getActiveEvent();
				int EventSeverity = rsEvent.getSeverity();
				cdebug.println("TrapActiveEvent = " + TrapActEvent
						+ "  EventSeverity = " + EventSeverity);

				// 3: event trap, 2: cadmin trap
				if (trapObject.getDotAlertType() == dotalert_trap.DOTALERT_EVENT) {
					if (trapObject.SeverityInActiveEvents(rsEvent.getSeverity())) {
						cdebug.println("in dotalert.checkTrap() set dotalert_event_trap schedule.");
						((dotalert_event_trap) trapObject).appendEvent(rsEvent);
						((dotalert_event_trap) trapObject).setupScheduleTime();
					}
				} else if (trapObject.getDotAlertType() == dotalert_trap.DOTALERT_CADMIN) {
					if (trapObject.SeverityInActiveEvents(rsEvent
							.getSeverity())) {
						cdebug.println("in dotalert.checkTrap() send dotalert_cadmin_trap now.");
						((dotalert_cadmin_trap) trapObject).sendTrap(rsEvent);
					}
				}
			}
		}
	}

	public synchronized void startAnyScheduledTrap(){
		int size = this.trapList.size();
		dotalert_trap trapObject = null;

		//check every trap stored.
		for( int i=0; i < size; i++){
			trapObject = (dotalert_trap)this.trapList.elementAt(i);
			// Cadmin traps are sent immediately in checkTrap, so they have nothing scheduled here;
			// types that match no case are ignored.
			switch( trapObject.getDotAlertType() ){
			case dotalert_trap.DOTALERT_PERIODIC: // periodic trap
				((dotalert_periodic_trap)trapObject).startAnyScheduledTrap();
				break;
			case dotalert_trap.DOTALERT_EVENT: // event trap
				((dotalert_event_trap)trapObject).startAnyScheduledTrap();
				break;
			case dotalert_trap.DOTALERT_CADMIN: // cadmin trap
				break;
			}
		}
	}


	/**
	 *
	 * @return boolean
	 */
	public boolean isEnabled(){
		// Stays false until readConfigFile succeeds and becomes false again after a failed read.
		return enabled;
	}

	public systeminfo getSysInfo(){
		return sysInfo;
	}

	public Vector getTrapList(){
		return trapList;
	}
  
  public static int compareKeyName(String line, String target){
    int pos = -1;
    if(line == null || target == null){
      return pos;
    }
    pos = line.indexOf("=");
    if(pos != -1){
      if(pos > 1){
        if(line.substring(0, pos).compareTo(target) == 0){
          
        }else{
          pos = -1;
        }
      }else{
        pos = -1;
      }
    }
    return pos;
  }
  
  
  /**
   * Returns everything from startPos on, with double quotes, CR and LF removed. For example, a
   * line reading Name="srv" with startPos 5 yields srv. When startPos is at or past the end of the
   * line, as with "Name=", it returns null, and an entry with a null value is later dropped.
   */
  public static String getStringValue(String line, int startPos){
    String cmdString = "";
    String applicationType = null;
    int x = 0;
    
    if(line == null ){
        return null;
    }
    if(startPos < line.length()){
        applicationType = line.substring(startPos);
    }
    if(applicationType == null){
        return null;
    }
    
    int atLen = applicationType.length();
    
    for (int j = 0; j < atLen; j++) {
        char ch = applicationType.charAt(j);
        //delete the char " in the file
        if(ch != '"' && ch != '\r' && ch != '\n'){
            cmdString += ch;
        }
    }//endfor
    
    return cmdString;
  }
  
  
  /**
   * The number passed in counts non-blank lines read after the first one, not file line numbers.
   */
  public static void showReadError(int line){
    System.err.println("parse ssdgrcli.cfg file error at " + line);
  }
  

  
  /**
   * Blank lines are skipped throughout. An agent is added only when a Name line, an IP line and a
   * Pwd line with a non-empty value follow one another. A missing file, a SecurityException or an
   * IOException each end the read without adding anything further.
   */
  public void readRptCfgFile(){
    String strCmd = null;
    String serverName = null;
    String serverPwd = null;
    String serverIP = null;
      int currPos = -1;
    int currLine = 0x00;
    dotalert_agent sscs;
      
      File sgcCfgFile = new File(RptCfgFile);
      
      try {
          if (sgcCfgFile.exists() == false)
          {
              System.err.println("Error, can not find file: " + RptCfgFile);
              return ;
          }
      }
      catch (SecurityException se) {
          System.err.println("Error, can not access file  " + RptCfgFile + " SecurityException: " + se);
          return;
      }
      
    LineNumberReader in = null;
      
      
    try {
      
        in = new LineNumberReader(new FileReader(sgcCfgFile.getName()));
      String s;
      // Skips leading blank lines so that s holds the first non-blank line, or null for an empty
      // file.
      while ((s = in.readLine()) != null && s.length() == 0) {
      }
      
      // a line that does not continue the current entry is checked again as the start of a new one
      while (s != null) {
          serverName = null;
          serverIP = null;
          serverPwd = null;
          
          currPos = compareKeyName(s, keyName);
          // A line that is not a Name line is discarded, and parsing resumes at the next non-blank
          // line.
          if(currPos == -1){
              while ((s = in.readLine()) != null && s.length() == 0) {
              }
              if(s == null){
                  return;
              }
              currLine++;
              continue;
          }
          
          strCmd = getStringValue(s, currPos+1);
          if(strCmd != null){
              serverName = strCmd;
          }
          
          while ((s = in.readLine()) != null && s.length() == 0) {
          }
          if(s == null){
              return;
          }
          currLine++;
          currPos = compareKeyName(s, keyIP);
          if(currPos == -1){
              showReadError(currLine);
              // Restarting the loop without reading re-examines this line as a possible Name line.
              continue;
          }
          
          strCmd = getStringValue(s, currPos+1);
          if(strCmd != null){
              serverIP = strCmd;
          }
          
          while ((s = in.readLine()) != null && s.length() == 0) {
          }
          if(s == null){
              return;
          }
          currLine++;
          currPos = compareKeyName(s, keyPwd);
          if(currPos == -1){
              showReadError(currLine);
              continue;
          }
          
          strCmd = getStringValue(s, currPos+1);
          if(strCmd != null && strCmd.length() > 0){
              serverPwd = strCmd;
          }
          
          if(serverName != null && serverIP != null &&
                  serverPwd != null)
          {
                sscs = new dotalert_agent();
                sscs.setServerName(serverName);
                sscs.setServerIP(serverIP);
                sscs.setCryptedServerPassword(serverPwd);
                RptAgents.addElement(sscs);
          }
      }
    } catch (java.io.IOException e) {
    } finally {
        if (in != null) {
            try {
                in.close();
            } catch (java.io.IOException e1) {}
        }
    }
      
  }
  
  public void writeRptCfgFile(){
      int Counter = 0;
      FileWriter RptCfgWriter = null;
      cserver server = null;

      // With no servers the method returns before cleaning the file, so any existing report file
      // is left as it is.
      if(serverlist.getTotalServers() < 1){
          return;
      }

    try {
        
        dotalert_define.cleanFile( RptCfgFile );
        
        File sgcCfgFile = new File(RptCfgFile);
        
        RptCfgWriter = new FileWriter(sgcCfgFile);

      // Each server becomes a Name/IP/Pwd triple with CRLF line ends, in the order readRptCfgFile
      // parses. Null entries are skipped and not counted.
      for(int i=0; i<serverlist.getTotalServers(); i++) {
        server = serverlist.getServerAt(i);
        if(server == null){
          continue;
        }
        
        RptCfgWriter.write(keyName + "=" + server.getName() + "\r\n");
        RptCfgWriter.write(keyIP + "=" + server.getAddress() + "\r\n");
        // The password is stored encrypted, and the reader passes it on through
        // setCryptedServerPassword.
        RptCfgWriter.write(keyPwd + "=" +
                dotalert_define.CryptPWDStr(server.getLoginInfo().GetCurrentPwd())
                + "\r\n");
        
        Counter++;
        
        System.out.println("Configure SSCS agent " + server.getName() + "[" + server.getAddress() + "] " + "to ssdgrcli.cfg.");
      }
      System.out.println("Total SSCS agents: " + Counter);
    }catch( java.io.IOException e){
        System.err.println("Write to ssdgrcli.cfg exception: " + e);
        // A write failure ends the whole process with exit status 4; the finally block still runs
        // its close beforehand.
        System.exit(4);
        return;
    }finally{
        try {
            if (RptCfgWriter != null) {
                RptCfgWriter.close();
            }
        }
        catch (java.io.IOException e) {
        }
    }
  }
  
}
