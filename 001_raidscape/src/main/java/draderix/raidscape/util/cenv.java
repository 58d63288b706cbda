/*
 * Holds the program's process-wide settings and starts its background threads. setup runs a fixed
 * chain: vendor flag, OS and GUI type, applet or local file base, system-property overrides,
 * locale, look and feel when there is a UI, messages, version strings, and local host lookup.
 * Later steps read flags that earlier ones set. The static state it fills (LOCAL_DIR_BASE,
 * guiType, isOEM, version strings) is what the path and version getters return, so those getters
 * match the run only after setup. The single instance is also a ThreadGroup: the event-log and
 * server-monitor threads start inside it, so their uncaught exceptions are appended to
 * exception.log under user.dir.
 */
package draderix.raidscape.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import draderix.raidscape.main.cmonitor_servers_thread;
import draderix.raidscape.main.cselfchk;
import draderix.raidscape.main.rs_eventlog;

/**
 * As a ThreadGroup, the one instance receives uncaught exceptions from threads started in it
 * through uncaughtException; the rest of the class is static state and helpers.
 */
public final class cenv extends ThreadGroup {

    /**
     * Names the group and builds the exception log path from user.dir, e.g. /opt/app gives
     * /opt/app/exception.log; if reading user.dir is denied, the path stays null and
     * uncaughtException writes nothing.
     */
    public cenv() {
        super("Main Thread Group");
        try {
            EXCEPTION_FILENAME = new StringBuffer().append(System.getProperty( "user.dir" )).append(File.separator).append("exception.log").toString();
        } catch (SecurityException e) {}
    } 

    /**
     * Returns the single instance created during class initialisation, so threads elsewhere can be
     * started in the same group.
     */
    public static ThreadGroup getThreadGroup() {
        return instance;
    } 

    // Must be initialized before the instance, whose constructor sets it.
    private static String EXCEPTION_FILENAME = null;

    /**
     * The sole instance; startEventThread and startMonitor_server_thread place their threads in
     * it.
     */
    private static cenv instance = new cenv();

    /**
     * Non-final statics like this one can be overwritten at startup by a system property of the
     * form draderix.raidscape.util.cenv.FIELDNAME=value; see SetOneVariable.
     */
    public static int NEEDRESET = 2004;

    public static int inModifyHWLunMap = 0; 
    public static int SleepTimeBeforeLog = 0;

    public static final String RENAME = "rename"; 

    /*
         * Constants for OS_Type
         */
    public static final int OS_TYPE_SERVER_UNKNOWN = 0;

    public static final int OS_TYPE_SERVER_WINDOWS31 = 1;

    public static final int OS_TYPE_SERVER_WINDOWSNT = 2;

    public static final int OS_TYPE_SERVER_NETWARE3X = 3;

    public static final int OS_TYPE_SERVER_NETWARE4X = 4;

    public static final int OS_TYPE_SERVER_UNIX = 5;

    /*
         * Event Log const
         */
    private static final String EVENTLOG_FILENAME = "eventlog.txt"; 
    private static final String TMP_EVENTLOG_FILENAME = "eventlog.tmp";

    public static final int MAX_SHOWNRECORDS = 500; 

    public static final int MAX_EVENTRECORDS = 10000; 

    /*
         * Error Log const
         */
    private static final String ERRORLOG_FILENAME = "errlog.txt";

    public static final int MAX_ERRORS = 2000; 

    public static final int MAX_EMAILS = 40;

    public static final String PROP_MAX_ERR_LOG_SIZE = "MAX_ERR_LOG_SIZE"; 

    /**
     * Default is 0x1000000 / 16 = 1,048,576; setDebugInfo replaces it when a MAX_ERR_LOG_SIZE
     * system property parses as a long.
     */
    public static long MAX_ERR_LOG_SIZE = 0x1000000 / 16; 

    /*
         * User Limits const.
         */
    public static final int LOGIN_USER_MONITOR = 0;

    public static final int LOGIN_USER_ADMIN = 1;

    public static final int LOGIN_USER_CONFIG = 2; 

    public static final int LOGIN_USER_FULL = 3;

    /**
     * -1 means no action; the operation codes below run from 0 to 32 with no gaps or duplicates.
     */
    public static final int LOGIN_NOACTION = -1;

    public static final int LOGIN_ONLY = 0; 

    public static final int LOGIN_EASYCONFIG = 1; 

    public static final int LOGIN_CUSTOMCONFIG = 2; 

    public static final int LOGIN_INIT = 3; 

    public static final int LOGIN_REBUILD = 4; 

    public static final int LOGIN_PARITYCHECK = 5; 

    public static final int LOGIN_SCHEDULEPARITYCHECK = 6; 

    public static final int LOGIN_SAFTEVIEW_DOSPEAKERTEST = 7; 

    public static final int LOGIN_SAFTEVIEW_DODEACTIVATESPEAKER = 8;  

    public static final int LOGIN_DGR = 9; 

    public static final int LOGIN_DISCOVERY = 10; 

    public static final int LOGIN_LOADCONFIG = 11; 

    public static final int LOGIN_MORE = 12; 

    public static final int LOGIN_SEARCH = 13; 

    public static final int LOGIN_ADDDRV = 14; 

    public static final int LOGIN_REMDRV = 15; 

    public static final int LOGIN_SETTING = 16; 

    public static final int LOGIN_ADDREMSP = 17; 

    public static final int LOGIN_CNTLR_MGMT = 18; 

    public static final int LOGIN_AGENT_OPTIONS = 19; 

    public static final int LOGIN_FREEORASSIGN_LUN = 20; 

    public static final int LOGIN_PATHINFOR_WRITE = 21; 

    public static final int LOGIN_SAN_PATH = 22;

    public static final int LOGIN_SAN_SPD = 23;

    public static final int LOGIN_DRAG_DROP_SPD = 24;

    public static final int LOGIN_ASSIGN_SANNET = 25; 

    public static final int LOGIN_SOME_EXT_ADMIN_OP = 26; 

    public static final int LOGIN_DOWNLOAD_DEVICE_FW = 27; 

    public static final int LOGIN_DELETE_EVENT_LOG = 28;

    public static final int LOGIN_SAFTEBATTERYVIEW_SETINSERVICEDATE = 29; 

    public static final int LOGIN_NASCONFIG = 30; 

    public static final int LOGIN_EDITWWN = 31;

    public static final int LOGIN_MEDIACHECK = 32; 

    /**
     * Text form of the local InetAddress set by setupLocalHost, i.e. host name, slash, address;
     * null until setup runs.
     */
    public static String hostAddress = null;

    private static final String SERVER_LIST_FILE = "svrlist.dat";

    private static final String TEMP_SERVER_LIST_FILE = "svrlist.tmp";

    private static final String OLD_SERVER_LIST_FILE = "svrlist.old";

    private static final String CLUSTER_IP_LIST_FILE = "cluster.txt";

    /**
     * The path getters prefix LOCAL_DIR_BASE, which setAppletInfo always ends with a separator, so
     * bare file names can be appended; call them only after setup.
     */
    public final static String getEventLogFileName() {
        return new StringBuffer().append(LOCAL_DIR_BASE).append(EVENTLOG_FILENAME).toString();
    } 

    public final static String getTmpEventLogFileName() {
        return new StringBuffer().append(LOCAL_DIR_BASE).append(TMP_EVENTLOG_FILENAME).toString();
    } 

    public final static String getErrorLogFileName() {

        return new StringBuffer().append(LOCAL_DIR_BASE).append(ERRORLOG_FILENAME).toString();

    } 

    public final static String getServerListFileName() {
        return new StringBuffer().append(LOCAL_DIR_BASE).append(SERVER_LIST_FILE).toString();
    } 

    public final static String getTmpServerListFileName() {
        return new StringBuffer().append(LOCAL_DIR_BASE).append(TEMP_SERVER_LIST_FILE).toString();
    } 

    public final static String getOldServerListFileName() {
        return new StringBuffer().append(LOCAL_DIR_BASE).append(OLD_SERVER_LIST_FILE).toString();
    } 

    public final static String getClusterIPListFileName() {
        return new StringBuffer().append(LOCAL_DIR_BASE).append(CLUSTER_IP_LIST_FILE).toString();
    } 

    /*
         * Alert daemon files. Bare names: the callers put user.dir in front.
         */
    private static final String ALERT_CFG_FILE = "dotalert.xml";

    private static final String ALERT_TMP_FILE = "dotalert.tmp";

    private static final String REPORT_CFG_FILE = "ssdgrcli.cfg";

    public final static String getAlertCfgFileName() {
        return ALERT_CFG_FILE;
    } 

    public final static String getAlertTmpFileName() {
        return ALERT_TMP_FILE;
    } 

    public final static String getReportCfgFileName() {
        return REPORT_CFG_FILE;
    } 

    /**
     * The service address that a trap can copy its mails to. It is a setting (system property
     * draderix.raidscape.util.cenv.ALERT_PREDEFINE_MAIL_ADDRESS); the default is a placeholder.
     */
    public static String ALERT_PREDEFINE_MAIL_ADDRESS = "service@localhost";

    public static String getAlertPreDefineMailAddress() {
        return ALERT_PREDEFINE_MAIL_ADDRESS;
    } 

    /*
         * Alert daemon mail limits.
         */
    public static int HOST_EVENT_LOG_TIME = 24;

    /**
     * 0x100000 is 1,048,576 bytes; like the other non-final statics it can be overridden by a
     * system property.
     */
    public static int MAX_MAIL_SIZE = 0x100000;

    public static long MAX_MAIL_LOG_SIZE = 0x100000; 

    /**
     * setOSSpecificParams replaces this 24 with 28 on every platform before system-property
     * overrides are applied, so a property value still wins.
     */
    public static int EDIT_FIELD_HEIGHT = 24;

    public static final int GUI_TYPE_UNKNOWN = 0;

    public static final int GUI_TYPE_WINDOWS = 1;

    public static final int GUI_TYPE_X_WINDOWS = 2;

    /**
     * Stays Windows until setOSSpecificParams decides it from os.name and the path separator.
     */
    public static int guiType = GUI_TYPE_WINDOWS; 

    /**
     * Chosen from File.separator rather than line.separator: a backslash gives CRLF, anything else
     * LF.
     */
    public static String lineSeparator;

    /**
     * An os.name starting with WINDOWS in any case, e.g. "Windows 10", gives GUI_TYPE_WINDOWS; any
     * other name, including null, gives X Windows. Only an exception while reading leaves UNKNOWN,
     * and the separator check below resolves that.
     */
    private static void setOSSpecificParams() {

        EDIT_FIELD_HEIGHT = 28;

        String s = null;

        try {
            s = System.getProperty( "os.name" );
            if (s != null && s.regionMatches( true, 0, "WINDOWS", 0, 7 ))
                guiType = GUI_TYPE_WINDOWS;
            else
                guiType = GUI_TYPE_X_WINDOWS;
        } catch (Exception e) {
            guiType = GUI_TYPE_UNKNOWN;
        } 

        // A backslash separator means CRLF, with an unknown GUI type falling back to Windows;
        // otherwise LF and X Windows. After this block guiType is never UNKNOWN.
        if (File.separator.equals( "\\" )) { 
            lineSeparator = "\r\n"; 
            if (guiType == GUI_TYPE_UNKNOWN) guiType = GUI_TYPE_WINDOWS;
        } else {
            lineSeparator = "\n"; 
            if (guiType == GUI_TYPE_UNKNOWN) guiType = GUI_TYPE_X_WINDOWS;
        } 

    } 

    /*
         * Set any variables to customize runtime functionality. Uses Java system
         * properties, so on the command line, '-D' can be used to define values.
         */
    public static void setDebugInfo() {

        // The bare name MAX_ERR_LOG_SIZE is read here because SetOneVariable sends names without a
        // dot to cdebug, not to this class.
        cdebug.setDebugInfo(); 
        MAX_ERR_LOG_SIZE = getLongEnvProperty( PROP_MAX_ERR_LOG_SIZE, MAX_ERR_LOG_SIZE );

        Properties props = null;
        try {
            // If the property list can't be read, the loop is skipped; MAX_ERR_LOG_SIZE above has
            // already been applied.
            props = System.getProperties();

        } catch (SecurityException e) {
            return;
        } 

        if (props != null) {
            // Every property name is tried, including standard ones such as java.version;
            // SetOneVariable drops those whose class part doesn't start with draderix or
            // com.sun.netstorage.mgmt.
            Enumeration e = props.propertyNames();

            while (e.hasMoreElements()) {

                String name = (String) e.nextElement();
                String value = props.getProperty( name );
                if (name != null && value != null) {
                    SetOneVariable( name, value );
                } 

            } 

        } 

    } 

    /**
     * Maps one property to a static field: the text before the last dot names the class, the rest
     * names the field. Example: draderix.raidscape.util.cenv.MAX_MAIL_SIZE=2048 sets
     * cenv.MAX_MAIL_SIZE to 2048. A name with no dot, such as DEBUG_APPLET=true, targets a field
     * of cdebug.
     */
    private static void SetOneVariable(String name, String value) {

        if (name == null) {
            return;
        } 

        String cname = cdebug.class.getName(); 

        // dotIndex > 0 excludes both no dot (-1) and a leading dot (0); with a leading dot the
        // whole name, dot included, is looked up and can match no field.
        int dotIndex = name.lastIndexOf( '.' ); 

        if (dotIndex > 0) {
            cname = name.substring( 0, dotIndex ); 

            // Only these package prefixes are looked up, so a property such as user.dir (class
            // part "user") returns here without loading anything.
            if (!cname.startsWith( "draderix" ) && !cname.startsWith( "com.sun.netstorage.mgmt" )) {
                return;
            } 

            name = name.substring( dotIndex + 1 );
        } 

        Class aclass = null;

        try {
            // Class.forName also initialises the class if needed, so its static initializers run
            // before the field is set.
            aclass = Class.forName( cname );
        } catch (java.lang.ClassNotFoundException ex) {
            System.err.println( new StringBuffer().append("Set Var can not find class: ").append(ex).toString() );
        } 

        if (aclass == null) {

            return;
        } 

        // getDeclaredFields lists only fields declared in that class, not inherited ones; the
        // first field with the exact name is handled, and the loop then stops whether or not the
        // value converted.
        Field field[] = aclass.getDeclaredFields();

        for (int i = 0; i < field.length; i++) {
            if (!field[i].getName().equals( name )) continue; 
            String tname = field[i].getType().getName();

            Object numObj = null;

            try {

                // A primitive and its wrapper take the same conversion, since Field.set unboxes
                // for primitive fields. Boolean is true only for "true" in any case, so "yes" sets
                // false. A value that doesn't parse, e.g. MAX_MAIL_SIZE=big, leaves numObj null
                // and the field unchanged; types not listed are never set.
                if ( (tname).equals( "int" ) || (tname).equals( "java.lang.Integer" ))
                    numObj = new Integer( value );
                else
                if ( (tname).equals( "long" ) || (tname).equals( "java.lang.Long" ))
                    numObj = new Long( value );
                else
                if ( (tname).equals( "byte" ) || (tname).equals( "java.lang.Byte" ))
                    numObj = new Byte( value );
                else
                if ( (tname).equals( "short" ) || (tname).equals( "java.lang.Short" ))
                    numObj = new Short( value );
                else
                if ( (tname).equals( "boolean" ) || (tname).equals( "java.lang.Boolean" ))
                    numObj = new Boolean( value );
                else
                if ( (tname).equals( "char" ) || (tname).equals( "java.lang.Character" ))
                    numObj = new Character( value.charAt( 0 ) );
                else
                if ( (tname).equals( "float" ) || (tname).equals( "java.lang.Float" ))
                    numObj = new Float( value );
                else
                if ( (tname).equals( "double" ) || (tname).equals( "java.lang.Double" ))
                    numObj = new Double( value );
                else
                if ( (tname).equals( "java.lang.String" ))
                    numObj = value; 

            } catch (NumberFormatException n) {
            } 

            if (numObj != null) {
                try {

                    // The null receiver serves static fields; a final field or other access
                    // failure lands in the catches, which print the failure and go on.
                    field[i].set( null, numObj );

                } catch (java.lang.IllegalArgumentException ex) {
                    System.err.println( new StringBuffer().append("assign ").append(numObj).append(" to ").append(cname).append(".").append(name).append(" fail:").append(ex).toString() );
                } catch (java.lang.IllegalAccessException ex) {
                    System.err.println( new StringBuffer().append("assign ").append(numObj).append(" to ").append(cname).append(".").append(name).append(" fail:").append(ex).toString() );
                } 

            } 

            break;
        } 

    } 

    /**
     * Returns the property as a long, or the default when it is unset, unreadable, in applet mode
     * or not a number; e.g. "2097152" gives 2097152, "abc" gives the default.
     */
    private static long getLongEnvProperty(String propertyName, long defaultValue) {

        String prop = getEnvProperty( propertyName );
        long rval;
        if (prop != null) {
            try {
                rval = Long.parseLong( prop );
            } catch (NumberFormatException e) {
                rval = defaultValue;
            } 
        } else {
            rval = defaultValue;
        } 
        return rval;
    } 

    /*
     * Set the L&F: Metal for the OEM build, Windows otherwise.
     */

    public static void setLookAndFeel() {

        // Any failure here, such as the Windows class being unavailable on another platform, is
        // ignored, and the current look and feel stays.
        try {

            if (isOEM) {

                javax.swing.UIManager.setLookAndFeel( 
                                                      "javax.swing.plaf.metal.MetalLookAndFeel" );

            } else {
                javax.swing.UIManager.setLookAndFeel( 
                                                      "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );

            } 

        } catch (Exception e) {
        } 

    } 

    public static void setDisableEditColor() {

        // Dark grey (10,10,10) goes into UIManager defaults for inactive text and password fields;
        // components read these when their UI is installed, and setup puts them before
        // setLookAndFeel.
        javax.swing.plaf.ColorUIResource c = new javax.swing.plaf.ColorUIResource( 10, 10, 10 );

        javax.swing.UIManager.put( "TextField.inactiveForeground", c );

        javax.swing.UIManager.put( "PasswordField.inactiveForeground", c );

    } 

    /**
     * True only when setOEMSpecificParams receives a vendor whose text equals RunAsSUNProd
     * ignoring case; it then selects Metal and the OEM version numbers.
     */
    public static boolean isOEM = false;

    public final static String RunAsSUNProd = "Sun";

    /**
     * Any other vendor text, this one included, leaves isOEM false.
     */
    public final static String RunAsDHLProd = "DotHill";

    public static void setOEMSpecificParams(Object oemVendor) {

        // Compares the object's toString ignoring case, so "SUN" matches as well.
        isOEM = oemVendor.toString().equalsIgnoreCase( RunAsSUNProd );

    } 

    /**
     * Non-null means running as an applet; it also switches off local disk access and
     * getEnvProperty.
     */
    private static javax.swing.JApplet applet = null;

    private static java.net.URL URLBase = null;

    private static String[][] AppletParms = null;   

    public static boolean isApplet() {
        return applet != null;
    } 

    /**
     * In applet mode the applet is destroyed and option is unused; otherwise the JVM exits with
     * option as its status.
     */
    public static void Exit(int option) {
        if (isApplet()) {

            applet.destroy();

        } else {
            System.exit( option );
        } 

    } 

    public static javax.swing.JApplet getApplet() {
        return applet;
    } 

    public static java.net.URL getURLBase() {
        return URLBase;
    } 

    /**
     * False in applet mode; setupLocalHost checks it before its already-running dialog.
     */
    private static boolean CanRWLocalDisk = true;

    public static boolean getCanRWLocalDisk() {
        return CanRWLocalDisk;
    } 

    private static String SSMON_ENCRYPTED_PWD = null;

    public static String getSSMONPwd() {
        return SSMON_ENCRYPTED_PWD;
    } 

    /**
     * -1 means no length was given or it didn't parse.
     */
    private static int SSMON_ENCRYPTED_PWD_LEN = -1;

    public static int getSSMONPwdLen() {
        return SSMON_ENCRYPTED_PWD_LEN;
    } 

    /**
     * Directory prefix, ending in File.separator, for every path getter above that builds a path;
     * null until setAppletInfo.
     */
    private static String LOCAL_DIR_BASE = null;

    public static void setAppletInfo(javax.swing.JApplet thisApplet) {

        applet = thisApplet;

        CanRWLocalDisk = (applet == null);

        if (applet != null) {

            URLBase = applet.getCodeBase();

            AppletParms = applet.getParameterInfo();

            // A DEBUG parameter of "true" or "yes", trimmed and in any case, turns on applet debug
            // output; other values leave the flag as it was.
            String prop = applet.getParameter( "DEBUG" );

            if (prop != null) {
                prop = prop.trim().toLowerCase();

                if (prop.equals( "true" ) || prop.equals( "yes" )) {
                    cdebug.DEBUG_APPLET = true;
                } 

            } 

            String lcDir = null;

            // guiType is set by setOSSpecificParams, which setup runs first.
            if (guiType == GUI_TYPE_X_WINDOWS) {

                // X Windows defaults to /tmp/ and anything else to c: plus separator; a non-empty
                // UNIX_LOCAL_DIR or WIN_LOCAL_DIR parameter replaces the default.
                LOCAL_DIR_BASE = new StringBuffer().append(File.separator).append("tmp").append(File.separator).toString();

                lcDir = applet.getParameter( "UNIX_LOCAL_DIR" );

            } else {

                LOCAL_DIR_BASE = new StringBuffer().append("c:").append(File.separator).toString();

                lcDir = applet.getParameter( "WIN_LOCAL_DIR" );

            } 

            if (lcDir != null && !lcDir.equals( "" )) {
                LOCAL_DIR_BASE = lcDir;
            } 

            // Adds a missing trailing separator, e.g. /var/rs becomes /var/rs/, so the getters can
            // append bare file names.
            if (!LOCAL_DIR_BASE.endsWith( File.separator )) {
                LOCAL_DIR_BASE = new StringBuffer().append(LOCAL_DIR_BASE).append(File.separator).toString();
            } 

            if (cdebug.DEBUG_APPLET) {
                System.err.println( new StringBuffer().append("The LOCAL_DIR_BASE is:").append(LOCAL_DIR_BASE).toString() );
            } 

            SSMON_ENCRYPTED_PWD = applet.getParameter( "PWD" );

            // A missing PWD_LEN gives null, which parseInt rejects with NumberFormatException, so
            // it too ends as -1.
            prop = applet.getParameter( "PWD_LEN" );
            try {
                SSMON_ENCRYPTED_PWD_LEN = Integer.parseInt( prop );
            } catch (NumberFormatException n) {
                SSMON_ENCRYPTED_PWD_LEN = -1; 
            } 

            if (cdebug.DEBUG_APPLET) {
                // The password itself is printed only as *** or null.
                System.err.println( new StringBuffer().append("SSMON_ENCRYPTED_PWD=").append(SSMON_ENCRYPTED_PWD == null ? "null" : "***").append(" SSMON_ENCRYPTED_PWD_LEN=").append(SSMON_ENCRYPTED_PWD_LEN).toString() );
            } 

        } else {

            // Outside an applet, files live in the working directory, e.g. /opt/app/.
            LOCAL_DIR_BASE = new StringBuffer().append(System.getProperty( "user.dir" )).append(File.separator).toString();
        } 

    } 

    private static void setBugFix() {

    }  

    public static boolean multiLineWordWarpStaly = true;

    /**
     * A default locale language of Chinese, Japanese or Korean (zh, ja, ko) sets
     * multiLineWordWarpStaly to false; any other language keeps true.
     */
    private static void setLocal() { 
        Locale l = Locale.getDefault();
        String language = l.getLanguage();
        String country  = l.getCountry();   

        if ( language.equals("zh") || 
             language.equals("ja")|| language.equals("ko")){ 
            multiLineWordWarpStaly =false;                    
        }

    }
    public static boolean haveUI=false; 

    public static void setup(javax.swing.JApplet applet,Object oemVendor, boolean haveUI) {
        cenv.haveUI =haveUI; 
      
        // Vendor first: setupVersion and setLookAndFeel read isOEM.
        setOEMSpecificParams( oemVendor );

        // OS before applet info, because setAppletInfo picks the default local directory from
        // guiType.
        setOSSpecificParams();

        setAppletInfo( applet );

        // Overrides come after the OS step, so values set there, such as EDIT_FIELD_HEIGHT, can be
        // overridden; in applet mode getEnvProperty returns null and MAX_ERR_LOG_SIZE keeps its
        // default.
        setDebugInfo();

        setBugFix();

        setLocal();

        cmsg.setupLanguage(); 
       
        // Theme, colours and look and feel are applied only when haveUI is true.
        if(cenv.haveUI){
            MetalLookAndFeel.setCurrentTheme(new myDefaultMetalTheme()); 
            setDisableEditColor();
            setLookAndFeel();
        }
     
        OemMessages.setOEMSpecificParams( isOEM ); 
        // Version strings need isOEM and message resources, both ready by this point.
        setupVersion();
        // false skips the already-running check in setupLocalHost, so only the host lookup runs.
        setupLocalHost( false ); 

    } 

    /*
         * start logging Events Thread.
         */

    private static Thread threadEventLog = null;

    /**
     * Creates a new event logger on each call and runs it in this class's group, so its uncaught
     * exceptions reach uncaughtException; as a daemon it doesn't keep the JVM alive. getEventLog
     * returns the logger made here, null before the first call.
     */
    public static void startEventThread() {

        rsEventLog = new rs_eventlog();
        threadEventLog = new Thread( cenv.instance, rsEventLog, "LogEventToFileThread" );
        threadEventLog.setDaemon( true );
        threadEventLog.start(); 

    } 

    /**
     * Does nothing if never started; otherwise stops a live thread and clears the reference so a
     * later start creates a fresh one.
     */
    public static void stopEvetnThread() {
        if (threadEventLog != null) {
            if (threadEventLog.isAlive()) threadEventLog.stop();

            threadEventLog = null;
        } 

    } 

    /*
         * start ServerMonitor Thread.
         */

    private static cmonitor_servers_thread threadMonitorServers = null;

    public static final int monitorServersThreadLoopDelaySecs = 5;

    public static final int minDisksRequired = 2;  

    public static void startMonitor_server_thread() { 

        // The group and the 5-second loop delay are passed to the monitor thread's constructor;
        // the thread is a daemon like the event thread.
        threadMonitorServers = new cmonitor_servers_thread( instance, monitorServersThreadLoopDelaySecs );

        threadMonitorServers.setDaemon( true );

        threadMonitorServers.start(); 

    } 

    public static void stopMonitor_server_thread() {
        if (threadMonitorServers != null) {
            if (threadMonitorServers.isAlive()) threadMonitorServers.stop();

            threadMonitorServers = null;
        } 

    } 

    /*
         * The local host info to be setup
         */
    private static void setLocalHostInfo() {

    } 

    /*
         * Get localHost Name and Address
         */
    private static void setupLocalHost(boolean runningAsServer) {

        InetAddress localHost = null;

        // Falls back to the loopback literal when the host name can't be resolved; if even that
        // fails, the program exits with -1.
        try {
            localHost = InetAddress.getLocalHost();

            hostAddress = new String( localHost.toString() );
        } catch (java.net.UnknownHostException e) {

            try {
                localHost = InetAddress.getByName( "127.0.0.1" );
                hostAddress = new String( localHost.toString() );

            } catch (java.net.UnknownHostException ex) {

                System.err.println( new StringBuffer().append("Unable to Get Local Host (").append(ex.getMessage()).append(")").toString() );

                cenv.Exit( -1 );
            } 

        } 

        // Only with runningAsServer true and local disk access: when cselfchk.isSelf returns true
        // for the local host, an error dialog is shown and the program exits with -1.
        if (getCanRWLocalDisk() && runningAsServer && cselfchk.isSelf( localHost )) {
            JOptionPane.showMessageDialog( null, OemMessages.getString("raidscapemain_One_copy_of_SANscapeProductShortName_is_already_running_!_nYou_cannot_start_a_second_copy_of__SANscapeProductShortName."), Messages.getString("raidscapemain_Problem"), JOptionPane.ERROR_MESSAGE );

            cenv.Exit( -1 );
        } 

    }

    /* Versioning and such.
         */

    private static short RAIDScape_MajorVersion = 4;

    private static short RAIDScape_MinorVersion = 4;

    private static short RAIDScape_BuildType =  9;

    private static short RAIDScape_BuildVersion = 0;

    private static final short DEVELOPMENT_BUILD = 0;

    private static final short ALPHA_BUILD = 1;

    private static final short BETA_BUILD = 2;

    private static final short RELEASE_BUILD = 9;

    /**
     * Indexed directly by build type code: 0, 1, 2 and 9 have labels and 3 to 8 are empty, so type
     * codes must stay within 0 to 9.
     */
    private final static String[] builds = { Messages.getString("raidscapemain_Development"), Messages.getString("raidscapemain_Alpha"), Messages.getString("raidscapemain_Beta"), "", "", "", "", "", "", Messages.getString("raidscapemain_Release") }; 
    private static final short DH_MajorVersion =4;
    private static final short DH_MinorVersion =4;
    private static final short DH_BuildType =  RELEASE_BUILD;
    private static final short DH_BuildVersion = 0;
 
    /**
     * setupVersion copies these into the RAIDScape_ fields when isOEM is set.
     */
    private static final short SUN_MajorVersion =2;
    private static final short SUN_MinorVersion =4;
    private static final short SUN_BuildType =  RELEASE_BUILD;
    private static final short SUN_BuildVersion = 0;  
     
    private static String ClientVersion;  

    private static String DaemonVersion;  

    /**
     * The version getters return the active values; before setup they give the non-OEM defaults.
     */
    public static short getMajorVersion() {
        return RAIDScape_MajorVersion;
    } 

    public static short getMinorVersion() {
        return RAIDScape_MinorVersion;
    } 

    public static short getBuildVersion() {
        return RAIDScape_BuildVersion;
    } 

    /**
     * Example: build type 9 reads builds[9], the release label.
     */
    public static String getBuildType() {
         
        return builds[RAIDScape_BuildType];

    } 

    public static String getClientVersion() {
        return ClientVersion;

    } 

    public static String getDaemonVersion() {
        return DaemonVersion;

    } 

    /**
     * The URL of an image in the images directory, or null when it is missing.
     */
    public static java.net.URL getImageResource(String imageName) {
        return rsimage.getURLImagePath( imageName );
    } 

    /*
         * Set version number.
         */

    public static String mailServer = "null";

    /**
     * Non-OEM keeps 4.4, type 9, build 0; OEM switches to 2.4, type 9, build 0. The resulting text
     * is fixed here and returned by getClientVersion and getDaemonVersion.
     */
    private static void setupVersion() {

        if (isOEM) {
            RAIDScape_MajorVersion = SUN_MajorVersion;
            RAIDScape_MinorVersion = SUN_MinorVersion;
            RAIDScape_BuildType = SUN_BuildType;
            RAIDScape_BuildVersion = SUN_BuildVersion;

        } 

        String rsVersionMinorStr = String.valueOf( RAIDScape_MinorVersion );

        // All four arguments are passed as Strings so MessageFormat applies no number formatting;
        // a build of 1000 given as a number could appear as 1,000 in some locales.
        ClientVersion = MessageFormat.format( Messages.getString("raidscapemain_{0}.{1}_{2}_Build_{3}"), String.valueOf( getMajorVersion() ), rsVersionMinorStr, getBuildType(), String.valueOf( getBuildVersion() ) );
        // The daemon is built and released with the client, so it carries the same version.
        DaemonVersion = ClientVersion;

    } 

    public static final String SN_SEPERATE = ".";

    public static rs_eventlog getEventLog() {
        return rsEventLog;
    } 

    private static rs_eventlog rsEventLog;

    public static final int TABLE_ROW_HEIGHT = 22;

    /**
     * Pixel width of strInfo in the UIManager font stored under key, e.g. "Label.font", measured
     * with comp's font metrics even if comp uses another font.
     */
    public static int getStringWidth(java.awt.Component comp, Object key, String strInfo) {

        java.awt.FontMetrics fm = comp.getFontMetrics( UIManager.getFont( key ) );

        int width = fm.stringWidth(strInfo);

        return width;
    } 

    /**
     * First call with oldTime -1 only records: lastModified 1000 stores 1000 and returns false. A
     * later call with 1000 returns false; with 2000 it stores 2000 and returns true.
     */
    public static boolean isFileTimeStampChanged(String fileName, fileTimeStamp t) {

        File f = new File( fileName );

        long newTime;

        // Retried up to three times, only when a SecurityException is thrown; after three failures
        // it returns false with t unchanged.
        for (int i = 0; i < 3; i++) {
            try {
                newTime = f.lastModified();
                if (cdebug.DEBUG_MULTI_INSTANCE) {
                    System.out.println( new StringBuffer().append("TimeStamp of ").append(fileName).append("is : ").append(newTime).toString() );
                } 

                // A missing file reports 0 from lastModified, so a file that appears later counts
                // as a change.
                if (t.oldTime < 0) {
                    t.oldTime = newTime;
                    return false;
                } 

                if (t.oldTime != newTime) {
                    t.oldTime = newTime;

                    return true;
                } 

                return false;

            } catch (java.lang.SecurityException e) {

            } 

        } 

        return false;

    } 

    /**
     * Records the current time without comparing, so the next isFileTimeStampChanged compares
     * against now; if all three tries throw, t keeps its old value.
     */
    public static void getFileTimeStamp(String fileName, fileTimeStamp t) {
        File f = new File( fileName );

        for (int i = 0; i < 3; i++) {
            try {

                t.oldTime = f.lastModified();

                return;
            } catch (java.lang.SecurityException e) {
            }  

        } 

        return;
    } 

    /**
     * oldTime -1 means nothing recorded yet, which makes the first isFileTimeStampChanged call
     * record rather than report a change.
     */
    public static class fileTimeStamp {
        public long oldTime;

        public fileTimeStamp() {
            oldTime = -1;
        } 

    } 

    /**
     * True whenever the property is defined at all, even as "false"; always false in applet mode.
     */
    public static boolean getDebugProperty(String val) {

        String prop = getEnvProperty( val );

        if (prop != null) {
            return true;

        } 

        return false;

    } 

    /**
     * A null name or applet mode gives null without touching System properties; a denied read also
     * gives null.
     */
    public static String getEnvProperty(String val) {

        if (val == null || isApplet()) {
            return null;
        } 

        try {
            return System.getProperty( val );
        } catch (SecurityException e) {
            return null;
        } 

    } 

    private static FileWriter writer = null;

    /**
     * Called for threads of this group that die with an exception. Builds a blank line, the time
     * and the stack trace in memory, then appends them to exception.log in one write. The file is
     * reopened in append mode and closed again each time, so no handle stays open between
     * exceptions; write failures are dropped. synchronized keeps two dying threads from using the
     * static writer at once.
     */
    public synchronized void uncaughtException(Thread t, Throwable e) {

        // Null only when the constructor couldn't read user.dir; nothing is logged then, and since
        // this override doesn't call ThreadGroup's own, no trace goes to System.err either.
        if (EXCEPTION_FILENAME == null) {
            return;
        } 

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        PrintStream out = new PrintStream( bytes); 
        out.println();
        out.println(java.util.Calendar.getInstance().getTime().toString());
        e.printStackTrace( out );
        out.flush();
        out.close();

        try {
            if (writer == null) {
                writer = new FileWriter( EXCEPTION_FILENAME, true ); 
            }
            writer.write( bytes.toString() ); 
            writer.flush();
            writer.close();
        } catch (IOException ioe) { 

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ce) {
                }
                writer = null;
            }  
        } 

    } 

    /**
     * Can be switched on at startup with draderix.raidscape.util.cenv.EXTENDED_FUNC=true.
     */
    public static boolean EXTENDED_FUNC = false;

    /**
     * Being final, a property naming it only produces the printed assign failure in
     * SetOneVariable.
     */
    public static final boolean isShowByPass = false;
  
}
