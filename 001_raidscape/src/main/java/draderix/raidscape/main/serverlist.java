/*
 * Keeps the in-memory list of monitored servers and server groups in static vectors, and loads and
 * saves them to a line-based key=value text file. readServersFromFile parses a fixed sequence of
 * keys for each server, using getGroupMember and buildGroupList to read optional lines ahead with
 * mark/reset, and registers each cserver through addServer. saveServersToFile writes the same keys
 * in the same order to a temporary file, backs up the main file, then copies the temporary file
 * over the main file. Passwords are stored encrypted and hex-encoded through cencrypt and the two
 * conversion helpers. A separate cluster file maps member addresses to a cluster address that
 * getServer uses for lookups, and getLock/releaseLock give a timed lock on the singleton.
 */
package draderix.raidscape.main;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import draderix.raidscape.net.cencrypt;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;
import draderix.raidscape.util.rsexception;

public class serverlist {
    /**
     * Holds cserver objects in insertion order; totalServers is kept equal to its size by
     * addServer and deleteServer and serves as the loop bound for the lookups and the save loop.
     */
    private static Vector vServers = new Vector(0, 1);
    private static Vector vGroups = new Vector(0, 1);
    private static int totalServers = 0;
    private static int totalGroups = 0;
    /**
     * Counter of servers marked managed, kept by the increase/decrease/set methods and compared
     * with license.getServerLimit(); it is separate from getTotalManagedServers, which counts by
     * scanning the list instead.
     */
    private static int managedServers = 0;
    private static boolean bReadServerList = false;
    /**
     * True while the file being read uses the older layout without a version line, in which the
     * stored password is raw characters instead of hex. Any of the three version keys clears it,
     * and nothing in this class sets it back to true.
     */
    private static boolean rs10_svrlist = true;

    /**
     * Instance state of the singleton, guarded by its monitor in getLock and releaseLock; the
     * static methods synchronize on the class instead, so holding this lock does not block them.
     */
    private boolean locked = false;
    /**
     * Count of non-blank lines consumed by the reader, used only to report a position in
     * showReadError; blank lines are skipped without being counted.
     */
    private static int line_num = 0;
    public static final int TIMEOUT_FOR_FORCING_LOCK_SECS = 60;

    private static serverlist theInstance = null;

    public static final String keyConsoleVersionNew = "Version";
    public static final String keyConsoleVersion = "SANscapeVersion";
    public static final String keyConsoleVersionOld = "RAIDScapeVersion";
    public static final String keyEmailServer = "MailServer";
    public static final String keyTotalServer = "TotalServers";
    public static final String keyServerName = "Server";
    public static final String keyServerAddr = "Address";
    public static final String keyServerPort = "Port";
    public static final String keyServerManaged = "Managed";
    public static final String keyServerPwd = "MonitorPwd";
    public static final String keyServerPwdLen = "MonitorPwdLen";
    public static final String keyServerAutoLog = "AutoLogin";
    public static final String keyServerDirContext = "DirectoryContext";
    public static final String keyServerEmailList = "E-mailLists";
    public static final String keyServerGroupList = "Grouplist";
    public static final String keyServerGroup = "Group";
    public static final String keyDotAlertEnable = "DotAlertEnable";

    public static serverlist getInstance() {
        if (theInstance == null) {
            theInstance = new serverlist();
        }

        return theInstance;
    }


    private serverlist() {}

    /**
     * Stack trace text of the current holder, captured in getLock so that a caller that takes the
     * lock by force can log who held it; cleared by releaseLock.
     */
    private String LockgetterStackTrace = null;

    /**
     * Waits on the instance monitor until releaseLock notifies or the 60-second deadline passes,
     * then takes the lock unconditionally. The remaining time is recomputed on each pass, so
     * interruptions and spurious wakeups only shorten each wait, never the total. If the lock is
     * still held at the deadline, the caller's trace and the holder's trace are logged as a FATAL
     * error without being shown, and the caller proceeds anyway.
     */
    public synchronized void getLock() {
        long deadline = System.currentTimeMillis() + TIMEOUT_FOR_FORCING_LOCK_SECS*1000L;
        long remaining;
        while (locked && (remaining = deadline - System.currentTimeMillis()) > 0) {
            // Wait up to TIMEOUT_FOR_FORCING_LOCK_SECS for notification
            try {
               wait(remaining);
            } catch (InterruptedException ex) {
                // Ignore
            } catch (IllegalMonitorStateException ex) {
                // Ignore
            }
        }
        // Still locked after the timeout: record the previous holder and take the lock anyway.
        if (locked) {
            // Builds the log text: this caller's stack from a throwaway cdebug, a blank line, then
            // the previous holder's saved trace.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            new cdebug("Can not getLock of hot_link when call from: ").printStackTrace(ps);
            ps.println();
            ps.println(LockgetterStackTrace);
            ps.flush();
            ps.close();

           cerrorregistry.addErrorWithoutShow(new cerror("", baos.toString(), cerror.FATAL));
        }

        // Records the new holder's stack so that a later forced takeover can report it.
        locked = true;        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        new cdebug("Current Lock is holded by: ").printStackTrace(ps);
        ps.println();
        ps.flush();
        ps.close();
        LockgetterStackTrace = baos.toString();
    }

    /**
     * Clears the holder and wakes every thread waiting in getLock; each waiter recomputes its
     * remaining time and then sees locked as false.
     */
    public synchronized void releaseLock() {
        locked = false;
	LockgetterStackTrace = null;
	try {
             notifyAll();    
	} catch (IllegalMonitorStateException ex) {
            // Ignore
        }
    }

    /**
     * Adds the server only when no server with the same address is present (after the cluster
     * mapping in getServer), so a duplicate is silently dropped. The managed counter is not
     * touched here; callers update it separately.
     */
    public static synchronized void addServer(cserver svr) {
        if (svr == null)
            return;

        if (getServer(svr.getAddress()) == null) {
            vServers.addElement(svr);
            totalServers++;
        }
    }

    /**
     * Finds the server with indexOf and removes it, lowering the managed counter as well when the
     * removed server was managed.
     */
    public static synchronized void deleteServer(cserver svr) {
        int index = vServers.indexOf(svr, 0);
        if (index == -1)
            return;
        try {
            vServers.removeElementAt(index);
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
        if (svr.isManaged()) {
            managedServers--;
        }

        totalServers--;
    }

    /**
     * Copies the editable fields from svrInfo into a server already in the list; a server not in
     * the list is left unchanged. The group name is resolved through getGroupObject, so an unknown
     * name sets a null group. refreshNodeText runs after the name and group are set. The managed
     * counter is not adjusted here.
     */
    public static synchronized void updateServer(cserver svr,
            cserver_info svrInfo) {
        int index = vServers.indexOf(svr, 0);
        if (index == -1)
            return;
        svr.setAddress(svrInfo.getAddress());
        svr.setName(svrInfo.getName());
        svr.setGroup(getGroupObject(svrInfo.getGroup()));
        svr.refreshNodeText();
        svr.setPort(svrInfo.getPort());
        svr.setManaged(svrInfo.getManaged());
        svr.setLoginInfo(svrInfo.getLoginInfo());
        svr.setMailList(svrInfo.getMailList());
        vServers.setElementAt(svr, index);
    }

    public static synchronized int getTotalServers() {
        return totalServers;
    }

    /**
     * Becomes true once the counter reaches the license limit; for example, with a limit of 4 and
     * four managed servers it returns true, and increaseManagedServer stops counting.
     */
    public static synchronized boolean reachServerLimit() {
        return (managedServers >= license.getServerLimit());
    }

    public static synchronized void clearManagedServer() {
        managedServers = 0;
    }

    public static synchronized void setManagedServer(int svr_num) {
        managedServers = svr_num;
    }

    /**
     * Caps the counter at the license limit, so calls made once the limit is reached have no
     * effect.
     */
    public static synchronized void increaseManagedServer() {
        if (managedServers < license.getServerLimit()) {
            managedServers++;
        }
    }

    public static synchronized void decreaseManagedServer() {
        if (managedServers > 0) {
            managedServers--;
        }
    }

    /**
     * Iterates through serverlist to get the total number of managed servers.
     */
    public static synchronized int getTotalManagedServers() {
        // Counts by scanning the isManaged flags, so the result comes from the servers themselves
        // rather than from the managedServers counter.
        int i, number = 0;

        for (i = 0; i < totalServers; i++) {
            if ( ( (cserver) vServers.elementAt(i)).isManaged()) {
                number++;
            }
        }

        return number;
    }

    /**
     * Get a cserver object from total servers vector by its address.
     * @param serverAddress
     * @return cserver, null if not found.
     */
    public static synchronized cserver getServer(String serverAddress) {
        int i;
        cserver svr = null;
        if (serverAddress == null) {
            return null;
        }

        // An address that belongs to a configured cluster is replaced by that cluster's address,
        // because servers are stored under the cluster address. For a cluster clusterA with
        // members nodeA and nodeB, looking up nodeB returns the server stored as clusterA.
        String clusterIpAddr = getClusterIpAddr(serverAddress);
        if (clusterIpAddr == null)
            clusterIpAddr = serverAddress;

        for (i = 0; i < totalServers; i++) {
            try {
                svr = (cserver)vServers.elementAt(i);
                if (svr.getAddress().equals(clusterIpAddr))
                    return svr;
            } catch (ArrayIndexOutOfBoundsException ex) {
                // Ignore
            }
        }
        return null;
    }

    /**
     * Get the cserver object at the @index from total servers vector.
     * @param index
     * @return cserver, null if not found.
     */
    public static synchronized cserver getServerAt(int index) {
        cserver svr = null;

        try {
            svr = (cserver) vServers.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ex) {}
        return svr;
    }

    /**
     * Returns the index of the first '=' when the text before it equals keyName exactly, otherwise
     * -1. For "Port=5000" and key "Port" it returns 4, and callers read the value from index 5.
     * The index must be greater than 1, so a one-character key as in "A=x" never matches. Matching
     * is case-sensitive and does not trim around the key.
     */
    public static int compareKeyName(String srcLine, String keyName) {
        if (srcLine == null || keyName == null)
            return -1;

        int index = srcLine.indexOf("=");
        if (index == -1)
            return index;

        if (index > 1) {
            String str = srcLine.substring(0, index);
            if (str.compareTo(keyName) != 0) {
                index = -1;
            }
        } else {
            index = -1;
        }
        return index;
    }

    /**
     * Returns the rest of the line from beginIndex with trailing CR and LF removed but with quotes
     * kept, unlike getStringValue. Returns null when beginIndex is at or past the end, as for an
     * empty "MonitorPwd=" line.
     */
    public static String getPasswordValue(String line, int beginIndex) {

        String str = null;

        if (line == null)
            return null;

        if (beginIndex < line.length())
            str = line.substring(beginIndex);
        if (str == null)
            return null;

        int j, k = str.length();
        if (k > 0)
            k--;

        // Walks back from the last character over CR/LF: for "ab" followed by CR LF, k is 3, j
        // stops at 1, and the result is "ab". Index 0 is never examined, so a value that is only a
        // single CR stays as it is.
        for (j = k; j > 0; j--) {
	    char ch = str.charAt(j);
	    if (ch == '\r' || ch == '\n')
		continue;
	    else
		break;
	}
        if (j != k)		// There are CR or LF in the end of str
	    str = str.substring(0, j+1);

        return str;
    }

    /**
     * Removes every double quote, CR and LF anywhere in the value, so a value written as "host1"
     * in quotes comes back as host1 and any embedded quote is lost. Returns null when nothing
     * follows the '='.
     */
    public static String getStringValue(String line, int beginIndex) {

        String res = "";
        String str = null;

        if (line == null)
            return null;

        if (beginIndex < line.length())
            str = line.substring(beginIndex);
        if (str == null)
            return null;

        int j, k = str.length();
        for (j = 0; j < k; j++) {
            char ch = str.charAt(j);

            if (ch != '\"' && ch != '\r' && ch != '\n') {
                res = res + ch;
            }
        }

        return res;
    }

    /**
     * If an IOException occurs while reading, we will handle its close action.
     */
    public static void readServersFromFile() throws rsexception {

        // Reads in this order: an optional version line, MailServer, the TotalServers line,
        // Grouplist lines, then for each server Server, an optional Group, Address, Port, Managed,
        // MonitorPwd, MonitorPwdLen, AutoLogin, DirectoryContext, E-mailLists with its entries,
        // and an optional DotAlertEnable. Each step skips blank lines first, and reaching end of
        // file at any point ends the read without an error.
        cerror re;
        int i;
        String comp = "serverlist";
        boolean shown_error = false;
        LineNumberReader inFile = null;
        String raw_str = null;

        // nothing to do when the local disk may not be used
        if (!cenv.getCanRWLocalDisk()) {
            return;
        }

        try {
            // Marks a read in progress; the finally block clears it on every exit path, including
            // the early returns at end of file.
            bReadServerList = true;

            File fp;
            try {
                fp = new File(cenv.getServerListFileName());
                if (!fp.exists()) {
                    bReadServerList = false;
                    return;
                }
            } catch (SecurityException ex) {
                throw new rsexception(ex.getMessage());
            }

            inFile = new LineNumberReader(new FileReader(fp));

            // E-mail Server info
            cenv.mailServer = " ";

            //
            // skip blank lines
            do {
                raw_str = inFile.readLine();
            }
            while (raw_str != null && raw_str.length() == 0);
            if (raw_str == null)
            {
                return;
            }
            line_num++;

            // An optional version line may come first
            int sindex = compareKeyName(raw_str, keyConsoleVersion);
            // The version value is read but not used; only the presence of the line matters,
            // because it switches password decoding to hex.
            if (sindex != -1) {
                getStringValue(raw_str, sindex + 1);
                rs10_svrlist = false;
            } else {
                // If the first read line is not a version line then it could be
                // the mail server info line, which is checked below

                sindex = compareKeyName(raw_str, keyConsoleVersionOld);
                if (sindex != -1)
                {
                    getStringValue(raw_str, sindex + 1);
                    rs10_svrlist = false;
                }
                else
                {
                    int vindex = compareKeyName(raw_str, keyConsoleVersionNew);
                    if (vindex != -1)
                    {
                        getStringValue(raw_str, vindex + 1);
                        rs10_svrlist = false;
                    }
                }
            }

            // Another line is read only when a version line was consumed; otherwise the first line
            // itself is checked as MailServer.
            if (rs10_svrlist == false)
            {
                //
                // skip to read until some line with some info
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                {
                    return;
                }
                line_num++;
            }

            //
            // check for mail server info.
            sindex = compareKeyName(raw_str, keyEmailServer);
            // An empty or blank mail server value is stored as the literal text "null". When the
            // MailServer key is missing, the error is reported but parsing goes on, and the next
            // line is treated as the TotalServers line.
            if (sindex != -1) {
                String t_str = getStringValue(raw_str, sindex + 1);
                if (t_str == null || t_str.trim().equals("")) {
                    t_str = "null";
                }
                cenv.mailServer = t_str;
            } else {
                showReadError(line_num);
            }

            //
            // skip the total servers line
            do {
                // The TotalServers value is not parsed; the server count comes from the Server
                // blocks that follow.
                raw_str = inFile.readLine();
            }
            while (raw_str != null && raw_str.length() == 0);
            if (raw_str == null)
            {
                return;
            }
            line_num++;

            //
            // check for group list
            line_num = buildGroupList(line_num, inFile);

            //
            //  1. readline for the first Server name
            do {
                // buildGroupList has rewound the reader to just before the first non-Grouplist
                // line, so this read picks up the first Server line.
                raw_str = inFile.readLine();
            }
            while (raw_str != null && raw_str.length() == 0);
            line_num++;
            if (raw_str == null)
                return; // EOF

            // Each pass starts with raw_str holding the line expected to be a Server name
            while (true) {
                // When the current line is not a Server key, lines are skipped until one is found,
                // and shown_error limits this to one report for each run of bad lines. A key
                // mismatch in any later step also jumps here with that line, so if a block is cut
                // short by the next Server line, that next server can still be read.
                int gindex = compareKeyName(raw_str, keyServerName);
                if (gindex == -1) {
                    if (shown_error == false) {
                        showReadError(line_num);
                        shown_error = true;
                    }
                    do {
                        raw_str = inFile.readLine();
                    }
                    while (raw_str != null && raw_str.length() == 0);
                    if (raw_str == null)
                        return; // EOF
                    line_num++;
                    continue; //get next line
                }
                shown_error = false;
                String t_str = getStringValue(raw_str, gindex + 1);
                String svrname = " ";
                if (t_str != null)
                    svrname = t_str;

                //  2. Server group (may or may not exists)
                cgroup group = getGroupMember(inFile);

                //
                //  3. readline for Address
                //
                do {
                    // getGroupMember has either consumed a Group line or rewound the reader, so in
                    // both cases this read yields the Address line.
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerAddr);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }

                t_str = getStringValue(raw_str, sindex + 1);
                String svraddr = " ";
                if (t_str != null)
                    svraddr = t_str;

                //
                //  4. readline for Port
                //
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerPort);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }
                t_str = getStringValue(raw_str, sindex + 1);
                // A missing or non-numeric port becomes 0.
                int svrport = 0;
                if (t_str != null) {
                    try {
                        svrport = Integer.parseInt(t_str);
                    }
                    catch (NumberFormatException ex) {
                        svrport = 0;
                    }
                }

                //
                //  5. readline - "Managed"
                //
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerManaged);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }
                boolean managed = false;
                t_str = getStringValue(raw_str, sindex + 1);
                // Once the license limit is reached, a server is loaded as unmanaged even if the
                // file says Managed=1; only the exact value 1 marks a server as managed.
                if (managedServers < license.getServerLimit()) {
                    if (t_str != null && t_str.compareTo("1") == 0) {
                        managed = true;
                    }
                }

                //
                //  6. readline - "Monitor Password"
                //
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerPwd);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }

                t_str = getPasswordValue(raw_str, sindex + 1);

                // An empty password value leaves svrpwd null, which skips decryption and gives the
                // login info a null password.
                String svrpwd = null;
                if (t_str != null && t_str.length() > 0) {
                    svrpwd = t_str;
                }

                //
                //  7. readline - "Monitor Password Length"
                //
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerPwdLen);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }
                t_str = getStringValue(raw_str, sindex + 1);
                int svrpwdlen = 0;
                if (t_str != null) {
                    try {
                        svrpwdlen = Integer.parseInt(t_str);
                    }
                    catch (NumberFormatException ex) {}
                }

                // decrypt the stored password
                if (svrpwd != null) {
                    // The same fixed key string is used in saveServersToFile and
                    // setServersFromApplet, so the three must match for stored passwords to
                    // round-trip.
                    String key_str = "raidsilk";
                    char[] encrypt_buffer;
                    // Old-format files hold the encrypted characters directly, which are copied
                    // into a 48-char buffer; versioned files hold hex text, which
                    // convertAsciiToBinary turns back into up to 48 chars.
                    if (rs10_svrlist == true) {
                        encrypt_buffer = new char[48];
                        try {
                            svrpwd.getChars(0, svrpwd.length(), encrypt_buffer, 0);
                        } catch (StringIndexOutOfBoundsException ex) {}
                    } else {
                        encrypt_buffer = convertAsciiToBinary(svrpwd);
                    }

                    cencrypt.DecryptStr(encrypt_buffer, svrpwdlen, key_str.toCharArray());
                    // Only the first MonitorPwdLen chars are the password; with a length of 6, the
                    // decrypted 48-char buffer is cut to its first six chars.
                    svrpwd = String.valueOf(encrypt_buffer).substring(0, svrpwdlen);
                }

                //
                //  8. readline - "Auto log in"
                //
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerAutoLog);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }
                t_str = getStringValue(raw_str, sindex + 1);
                boolean autologin = false;
                if (t_str != null) {
                    try {
                        // Only a value that parses to 1 turns auto login on; anything else,
                        // including non-numeric text, leaves it off.
                        autologin = (Integer.parseInt(t_str) == 1);
                    }
                    catch (NumberFormatException ex) {}
                }

                //
                //  9. readline - "Dir Context"
                //
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerDirContext);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }
                t_str = getStringValue(raw_str, sindex + 1);
                String svrdc = " ";
                if (t_str != null)
                    svrdc = t_str;

                //
                //  10. readline for E-mail List
                //
                mail_list maillist = new mail_list();
                do {
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                if (raw_str == null)
                    return; // EOF
                line_num++;
                sindex = compareKeyName(raw_str, keyServerEmailList);
                if (sindex == -1) {
                    showReadError(line_num);
                    continue; // check this line for a Server name
                }
                t_str = getStringValue(raw_str, sindex + 1);
                // The count gives how many entry lines follow. A non-numeric count reads no
                // entries; those entry lines then fail the next key check and are skipped until a
                // Server line is found.
                int configs = 0;
                if (t_str != null) {
                    try {
                        configs = Integer.parseInt(t_str);
                    }
                    catch (NumberFormatException ex) {}
                }

                // each entry: <address> <severity> <selected>
                for (i = 0; i < configs; i++) {
                    do {
                        raw_str = inFile.readLine();
                    }
                    while (raw_str != null && raw_str.length() == 0);
                    // If the file ends before all the entries are read, the entry loop stops early
                    // but the server is still created; the next read then returns null and the
                    // method ends.
                    if (raw_str == null)
                        break; // EOF
                    line_num++;
                    // firstsp and secondsp record the positions of the first two spaces, and the
                    // severity and the selected flag are the single characters after each. For
                    // "admin 2 1", firstsp is 5 and secondsp is 7, which gives address admin,
                    // severity 2 and selected 1. An entry that fails the length check or holds
                    // non-digits is dropped.
                    int firstsp = 0;
                    int secondsp = 0;
                    int m = 0, n = raw_str.length();
                    for (; m < n; m++) {
                        if (String.valueOf(raw_str.charAt(m)).compareTo(" ") != 0) {
                        }
                        else if (firstsp == 0) {
                            firstsp = m;
                        }
                        else if (secondsp == 0) {
                            secondsp = m;
                        }
                    }
                    // In case of wrong entry
                    try {
                        if (firstsp + 2 < n && secondsp + 1 < n) {
                            int severitycode = Integer.parseInt(
                                raw_str.substring(firstsp + 1, firstsp + 2));
                            int selected = Integer.parseInt(
                                raw_str.substring(secondsp + 1, secondsp + 2));
                            maillist.addRecord(raw_str.substring(0, firstsp),
                                severitycode, selected);
                        }
                    }
                    catch (NumberFormatException ex) {}
                }

                // The user name is fixed; the file stores no user name.
                logininfo logininfo = new logininfo("ssmon", svrpwd, 0,
                    autologin, svrdc);
                // Add to the servers collection
                cserver svr;
                // When the group is known, the group creates and links the server; otherwise the
                // server is built with a null group. In both cases addServer then registers it in
                // the flat list.
                if (group != null) {
                    svr = group.addServerToGroup(svrname, svraddr,
                        svrport, managed, logininfo, maillist);
                }
                else {
                    svr = new cserver(svrname, svraddr, svrport,
                        managed, logininfo, maillist, group);
                }
                addServer(svr);
                if (managed) {
                    increaseManagedServer();
                }

                //
                //  11. optional DotAlertEnable line
                //
                do {
                    // Reads one line ahead: if it is DotAlertEnable, its value is discarded and
                    // the next line is read, so raw_str holds the next Server line at the top of
                    // the loop. compareKeyName returns -1 for a null line, so end of file falls
                    // through to the null check below.
                    raw_str = inFile.readLine();
                }
                while (raw_str != null && raw_str.length() == 0);
                line_num++;
                int dotAlertIndex = compareKeyName(raw_str, keyDotAlertEnable);
                if (dotAlertIndex != -1) {
                    getStringValue(raw_str, dotAlertIndex + 1);
                    do {
                        raw_str = inFile.readLine();
                    }
                    while (raw_str != null && raw_str.length() == 0);
                    line_num++;
                }
                if (raw_str == null)
                    return; // EOF
            }
        }
        catch (IOException e) {

            // An EOFException counts as a normal end; any other read error becomes a WARNING
            // rsexception, and the finally block still closes the file.
            if (e instanceof EOFException) {
                return;
            }
            re = new cerror(
		comp, "Local Operation Error: "+
		"Unable to read Server List from file.", cerror.WARNING);
            throw new
		rsexception(re);
        }
        finally {
            bReadServerList = false;
            try {
                if (inFile != null)
                    inFile.close();
            }
            catch (IOException e) {
                // Do nothing in this case.
            }
        }
    }

    /*
     * Changes are first written into svrlist.tmp. If writing all changes
     * succeeds, the old svrlist.dat is backed up into svrlist.old and
     * svrlist.tmp is copied to svrlist.dat.
     */
    public static void saveServersToFile() throws rsexception {
        // Writes every key that readServersFromFile expects, in the same order and with CRLF line
        // ends. The file always starts with a Version line, so it is read back in the hex-password
        // format.
        FileWriter outFile = null;
        cerror re;
        String comp = "serverlist";
        String str = "";
        File fp;

        // nothing to do when the local disk may not be used
        if (!cenv.getCanRWLocalDisk()) {
            return;
        }

        // First save to svrlist.tmp
        try {
            fp = new File(cenv.getTmpServerListFileName());
            outFile = new FileWriter(fp);

            // write version
            outFile.write(keyConsoleVersionNew + "=" +
                          String.valueOf(cenv.getMajorVersion()) + "." +
                          String.valueOf(cenv.getMinorVersion()) +  "\r\n");

            //
            // write E-Mail server name
            outFile.write(keyEmailServer + "=" +
                          "\"" + cenv.mailServer + "\"" + "\r\n");

            // TotalServers is written to keep the file layout the reader expects; the reader skips
            // its value.
            outFile.write(keyTotalServer + "=" +
                          String.valueOf(totalServers) + "\r\n");

            // Write group list
            writeGroupList(outFile);

            for (int i = 0; i < totalServers; i++) {
                cserver svr = (cserver) vServers.elementAt(i);

                str = keyServerName + "=" +
                      "\"" + svr.getName() + "\"\r\n";
                outFile.write(str);

                // A server without a group gets an empty quoted Group line, so every block still
                // has a Group line.
                if (svr.getGroupNodeText() == null) {
                    str = keyServerGroup + "=" +
                          "\"\"\r\n";
                } else {
                    str = keyServerGroup + "=" +
                          "\"" + svr.getGroupNodeText() + "\"\r\n";
                }
                outFile.write(str);

                str = keyServerAddr + "=" +
                      "\"" + svr.getAddress() + "\"" + "\r\n";
                outFile.write(str);

                str = keyServerPort + "=" +
                      svr.getPortString() + "\r\n";
                outFile.write(str);

                String managedStr;
                if (svr.isManaged()) {
                    managedStr = "Managed=1\r\n";
                } else {
                    managedStr = "Managed=0\r\n";
                }
                outFile.write(managedStr);

                int isAutoLogin = 0;
                if (svr.getLoginInfo().GetAutoLoginFlag() == false) {
                    isAutoLogin = 0;
                } else {
                    isAutoLogin = 1;
                }

                // encrypted password
                int len = 0;
                // The password is written only when auto login is on and the password is
                // non-empty. It is copied into a 48-char buffer, encrypted in place and
                // hex-encoded, which gives 96 hex digits. Otherwise an empty MonitorPwd line is
                // written, which the reader turns into a null password. MonitorPwdLen still
                // carries the plain length, which the reader ignores when the value is empty.
                String pwd, key_str = "raidsilk";
                char[] encrypted_buffer = null;
                String pwdStr = "MonitorPwd=\r\n";
                pwd = svr.getLoginInfo().GetPwd();
                if (pwd != null) {
                    len = pwd.length();
                    encrypted_buffer = new char[48];
                    if (len > 0 && isAutoLogin == 1) {
                        pwd.getChars(0, len, encrypted_buffer, 0);
                        // encrypt here
                        cencrypt.EncryptStr(encrypted_buffer,
                                            key_str.toCharArray());
                        // hex-encode before writing to file
                        pwd = convertBinaryToAscii(encrypted_buffer);
                        pwdStr = "MonitorPwd=" + pwd + "\r\n";
                    }
                }
                outFile.write(pwdStr);
                outFile.write(keyServerPwdLen + "=" +
                              String.valueOf(len) + "\r\n");
                // auto login
                outFile.write(keyServerAutoLog + "=" +
                              String.valueOf(isAutoLogin) + "\r\n");

                // Directory context
                String dc = svr.getLoginInfo().GetDC();
                outFile.write(keyServerDirContext + "=" +
                              "\"" + dc + "\"" + "\r\n");

                // E-mail
                mail_list mail = svr.getMailList();
                int numList = mail.getTotalNum();
                outFile.write(keyServerEmailList + "=" +
                              String.valueOf(numList) + "\r\n");
                for (int j = 0; j < numList; j++) {
                    outFile.write(mail.getMailAddress(j) + " " +
                                  String.valueOf(mail.getSeverity(j)) + " " +
                                  String.valueOf(mail.getSelected(j)) +
                                  "\r\n");
                }

                // DotAlertEnable is always written as 0; the reader accepts the line and discards
                // its value.
                String str1 = "DotAlertEnable=";
                String str2 = "0";
                outFile.write(str1);
                outFile.write(str2);
                outFile.write("\r\n");
            }
        } catch (IOException e) {
            String ss = "Local Operation Error: " +
                        "Unable to save Server List to file." +
                        e.toString();
            re = new cerror(comp, ss, cerror.WARNING);
            throw new rsexception(re);
        } finally {
            try {
                if (outFile != null) {
                    outFile.close();
                }
            } catch (IOException e) {
                // Do nothing in this case.
            }
        }

        // Replacement runs only after the temporary file has been written and closed, because any
        // IOException above has already thrown. The current file, when it is non-empty, is copied
        // to the backup name; then the temporary file is copied over the main file and deleted.
        File sourceFile, destFile;

        // Backup svrlist.dat to svrlist.old
        sourceFile = new File(cenv.getServerListFileName());
        if (sourceFile.exists() && sourceFile.length() != 0) {
            destFile = new File(cenv.getOldServerListFileName());

            // If svrlist.old already exists then delete it
            if (destFile.exists()) {
                destFile.delete();
                destFile = new File(cenv.getOldServerListFileName());
            }
            if (!fileCopy(sourceFile, destFile)) {
            	throw new rsexception(
                    "Unable to copy svrlist.dat to svrlist.old");
            }
        }

       // Rename svrlist.tmp to be svrlist.dat
        destFile = new File(cenv.getServerListFileName());
        if (destFile.exists()) {
            destFile.delete();
            destFile = new File(cenv.getServerListFileName());
        }
        // fileCopy rewrites the file line by line with CRLF endings, matching the CRLF-terminated
        // text written above.
        if (!fileCopy(fp, destFile)) {
            throw new rsexception(
                "Unable to rename svrlist.tmp to svrlist.dat");
        }

        // Delete the svrlist.tmp
        fp.delete();


     }

    /**
     * Encodes each char as two lowercase hex digits taken from its low 8 bits, high nibble first,
     * so 0x3A becomes "3a". A 48-char buffer always yields 96 digits, because unused zero chars
     * become "00". Bits above the low 8 are dropped.
     */
    static String convertBinaryToAscii(char[] ciphertext) {
        String out = "";
        int current;
        if (ciphertext != null) {
            int len = ciphertext.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // High nibble
                    current = ( (ciphertext[i] & 0xF0) >> 4);
                    out = out + Integer.toHexString(current);
                    // Low nibble
                    current = (ciphertext[i] & 0x0F);
                    out = out + Integer.toHexString(current);
                }
            }
        }
        return out.trim();
    }

    /**
     * Reverses convertBinaryToAscii: each pair of hex digits becomes one char, high digit first,
     * so "3a" gives 0x3A. It fills at most 48 chars and leaves the rest zero. A trailing odd digit
     * becomes a high nibble with a zero low nibble, and a non-hex character gives digit -1, which
     * the 0x0F mask turns into 15.
     */
    static char[] convertAsciiToBinary(String str) {
        char[] buffer = new char[48];
        int cur, bidx = 0;
        if (str != null) {
            int len = str.length();
            char[] encrypted_buffer = new char[len];
            if (len > 0) {
                try {
                    str.getChars(0, len, encrypted_buffer, 0);
                } catch (StringIndexOutOfBoundsException ex) {}
                // convert each pair of hex digits to one char
                for (int idx = 0; idx < len; idx++) {
                    cur = (Character.digit(encrypted_buffer[idx], 16) & 0x0F);
                    cur <<= 4;
                    idx++;
                    if (idx < len) {
                        cur |= (Character.digit(encrypted_buffer[idx], 16) & 0x0F);
                    }
                    buffer[bidx++] = (char) cur;
                    if (bidx == 48)
                        break; // the buffer holds 48 chars
                }
            }
        }

        return buffer;
    }

    /**
     * Builds a WARNING error that names the file and the line. The rsexception is constructed here
     * without being thrown, and readServersFromFile keeps parsing after calling this.
     */
    static void showReadError(int line) {
        String ss = "Local Operation Error: " +
            "Unable to read Server List from file. " +
            cenv.getServerListFileName() +
            " [Line "+String.valueOf(line)+"]";
        cerror re = new cerror("serverlist", ss, cerror.WARNING);
        new rsexception(re);
    }

    /**
     * Unlike showReadError, this method throws the WARNING error, with the given text appended.
     */
    static void throwReadRsException(String line) throws rsexception {

            cerror re;
            String comp = "serverlist";
            String ss = "Local Operation Error: " +
                "Unable to read Server List from file." +
                " At line: " + line;
            re = new cerror(comp, ss, cerror.WARNING);
            throw new rsexception(re);
    }

    static void throwWriteRsException(String line) throws rsexception {
            cerror re;
            String comp = "serverlist";
            String ss = "Local Operation Error: " +
		"Unable to write Server List to file." +
		" At line: " + line;
            re = new cerror(comp, ss, cerror.WARNING);
            throw new rsexception(re);
    }

    /**
     * Copies text line by line, ending every line with CRLF (including the last one) and
     * truncating the destination first. Returns false on any read or write error; the finally
     * block closes whatever is still open.
     */
    static boolean fileCopy( File source, File dest) {
	LineNumberReader in = null;
	FileWriter out = null;
	try {
	    in = new LineNumberReader(new FileReader(source));
	    out = new FileWriter(dest, false);
	    String nextLine = null;
	    String newstr = null;

	    while ((nextLine=in.readLine()) != null) {
		newstr=nextLine + "\r\n";
		out.write(newstr);
	    }

	    in.close();
	    out.close();
	} catch (IOException ex) {
	    return false;
	} finally {
	    try {
		if (in != null)
		    in.close();
	    } catch (IOException ex) {}
	    try {
		if (out != null)
		    out.close();
	    } catch (IOException ex) {}
	}
	return true;
    }

    /**
     * Looks ahead at the next non-blank line. A Group line is consumed and its name resolved with
     * getGroupObject, which gives null for an unknown name. Any other line is pushed back with
     * reset, so the caller reads it again. The mark limit of 60000 chars has to cover the blank
     * lines skipped before that line.
     */
    public static synchronized cgroup getGroupMember(LineNumberReader inFile) throws IOException
    {
        String line = null;
        //
        // do-loop  skip blank lines
        // and mark current position
        inFile.mark(60000);
        do {
	    line = inFile.readLine();
        }
        while (line != null && line.length() == 0);
        int gindex;

        if (line != null && (gindex = compareKeyName(line, keyServerGroup)) != -1) {

	    cgroup tmpGroup = getGroupObject(getStringValue(line, gindex+1));
	    line_num++;
	    return tmpGroup;

        } else {
	    inFile.reset();
	    return null;
	}
    }


    /**
     * Appends without checking for duplicates; addGroup(String) is the variant that checks by name
     * first.
     */
    public static synchronized void addGroup(cgroup grp) 
    {
        vGroups.addElement(grp);
        totalGroups++;
    }

    public static synchronized boolean addGroup(String grp)
    {
        cgroup o = getGroupObject(grp);

        if (o == null) {
            addGroup(new cgroup(grp));
            return true;
        }
        else {
            return false;
        }
    }

    /*
     * getGroupObject -- get group object from vectors 
     * @params string -- group name
     * @return group object
     */ 
    public static synchronized cgroup getGroupObject(String groupName)
    {
        // Linear search that compares names through cgroup.isGroup; an empty list or a null name
        // returns null at once.
        int i;
        cgroup group = null;

        if (vGroups.isEmpty() || groupName == null) {
            return null;
        }

        try {
            for(i = 0; i < vGroups.size(); i++) {
                group = (cgroup)vGroups.elementAt(i);
                if (group.isGroup(groupName)) {
                    return group;
                }
            }

        }
        catch (ArrayIndexOutOfBoundsException ex) {
            // Ignore
        }

        return null; 
    }

    public static synchronized void deleteGroup(cgroup grp)
    {
        int index = vGroups.indexOf(grp, 0);
        if (index == -1)
        {
            return;
        }
        try
        {
            vGroups.removeElementAt(index);
        }
        catch (ArrayIndexOutOfBoundsException ex) {} 

        totalGroups--;
    }

   public static synchronized int getTotalGroups()
   {
       return totalGroups;
   }

   /**
    * Returns the live vector itself, so callers that iterate it do so outside this class's lock.
    */
   public static synchronized Vector getGroups()
   {
       return vGroups;
   }

   /**
    * Reads consecutive Grouplist lines and adds a group for each one, marking the stream before
    * every read. On the first line that is not Grouplist, or at end of file, reset rewinds to just
    * before that line, blank lines included. Returns the given line count plus one for each
    * Grouplist line.
    */
   public static synchronized int buildGroupList(int line_number, LineNumberReader inFile) throws IOException
   {
      String line = "";
      int gindex = -1;

      while (true)
      {
	//
	// Mark the current position before each Grouplist line
	inFile.mark(60000);

        //
        // do-loop  skip blank lines
        do {
            line = inFile.readLine();
        }
	while (line != null && line.length() == 0);

	if (line == null) {
	    break;
	}

        //
        // Grouplist (can be more than 1)
        if ((gindex = compareKeyName(line, keyServerGroupList)) != -1) {
            String t_str = getStringValue(line, gindex + 1);
            if (t_str != null)
	    {
                // Duplicate names in the file create duplicate groups, because addGroup(cgroup)
                // does not check names.
                addGroup(new cgroup(t_str)); 
            }

            line_number++;
	} else {
	    gindex = -1;
	}

	if (gindex == -1) {
	    break;
	}
      }

      //
      //reset to the position where it was marked

      inFile.reset();

      return line_number;

   }

   /**
    * Writes the groups from the last element to the first. Since buildGroupList adds them in file
    * order, the group order in memory is reversed after each save and reload.
    */
   public static synchronized void writeGroupList(FileWriter outFile) throws
       IOException {
       int size;
       String nodetxt;
       Vector vGroups = getGroups();

       String command;

       if (!vGroups.isEmpty()) {
           size = vGroups.size();
           try {
               do {
                   nodetxt = ( (cgroup) vGroups.elementAt(size - 1)).
                       getNodeText();
                   command = keyServerGroupList + "=" +
                       "\"" + nodetxt + "\"" + "\r\n";
                   outFile.write(command);
               }
               while (--size != 0);
           }
           catch (ArrayIndexOutOfBoundsException ex) {
               // Ignore it.
           }
       }
   }

   /**
    * Sets up one server for the host the applet was loaded from, asking the user for a host when
    * the URL base has none. The host is resolved to a numeric address, falling back to the host
    * text, and that address becomes the server address while the host text becomes its name. The
    * password comes from the stored hex value in cenv when one exists, and otherwise from a
    * password dialog. Cancelling either dialog, or giving an empty host, returns false; on success
    * the server is added as managed with auto login on.
    */
   public static boolean setServersFromApplet()
   {
	String host = cenv.getURLBase().getHost();
	if (host == null || host.equalsIgnoreCase(""))
	{
	    host = JOptionPane.showInputDialog(raidscapemain.rsMainFrame,
	         Messages.getString("serverlist_java_Please_input_the_IP_Address_of_SSCS_agent"), 
	         Messages.getString("serverlist_java_Please_input_the_IP_Address_of_SSCS_agent"), 
		 JOptionPane.QUESTION_MESSAGE);
	    if (host == null) {
		return false;
	    }
	}
	if (host == null || host.equals("")) {
	    return false;
	}
	    

	String addr;
	try
        {
            InetAddress inetAddr = InetAddress.getByName(host);
	    if (inetAddr != null) addr = inetAddr.getHostAddress();
	    else addr = host;
        }
        catch ( UnknownHostException e)
        {
	    addr = host;
        }

	// default port, default user name, password 
	String default_name = "ssmon";
	String default_password = null;
	// Fixed port given to the server created here.
	int default_port = 1270;
	String key_str = "raidsilk";
	String pwd;
	int len = 0;
	char[] encrypted_buffer;
	pwd = cenv.getSSMONPwd();
	len = cenv.getSSMONPwdLen();
	// When a length of 0 or more and a stored value are present, the password is decrypted the
	// same way as in a versioned server list, and substring(0, len) keeps only the password chars.
	if (len >= 0 && pwd != null)
	{

	    encrypted_buffer = convertAsciiToBinary(pwd);
	    cencrypt.DecryptStr(encrypted_buffer, len, key_str.toCharArray());
	    default_password = String.valueOf(encrypted_buffer).substring(0, len);
	}
	else 
	{
	    //
	    // get default ssmon pwd from user.
	    JPasswordField jpField =  new JPasswordField();
	    Object[] msg = {
		     MessageFormat.format(Messages.getString("serverlist_Please_input_the_password_of_ssmon_user_for_SSCS_agent_{0}"), 
		     host), jpField
		     };
	    String[] options = new String[] {
	             Messages.getString("OK"), Messages.getString("Cancel") 
		 };
	    // Index 0 is the OK button; closing the dialog returns -1, which is treated like Cancel.
	    if (JOptionPane.showOptionDialog(raidscapemain.rsMainFrame,
		      msg,
		      MessageFormat.format(Messages.getString("serverlist_Please_input_the_password_of_ssmon_user_for_SSCS_agent_{0}"), 
		      host),
		      JOptionPane.DEFAULT_OPTION,
		      JOptionPane.QUESTION_MESSAGE,
		      null,
		      options,
		      options[0]
		      ) != 0) {
		return false;
	    } else {
		default_password = new String(jpField.getPassword());
	    }

	}
	// The debug output shows only whether a password is present, printing stars instead of the
	// value.
	if (cdebug.DEBUG_APPLET) System.err.println("PWD=" + (default_password == null ? "null" : "***"));
	if (default_password == null) return false;

        logininfo li = new logininfo(default_name, default_password, 0, true, " ");
	cserver server = new cserver(host, addr, default_port, true, li,
		new mail_list(), null);
	addServer(server);
	increaseManagedServer();

	return true;
   }

    private static Vector vClusterIPs = new Vector(0, 1);

    /**
     * Returns the address of the first cluster, in file order, whose member list contains
     * serverAddress exactly. Returns null when no cluster matches, in which case getServer falls
     * back to the given address.
     */
    private static synchronized String getClusterIpAddr(String serverAddress) {

          String clusterIpAddr = null;
	  Vector ipList = null;

          for (int i = 0; i < vClusterIPs.size(); i++) {
                 try {
                        cluster_ip clusterIPs = (cluster_ip)vClusterIPs.elementAt(i);
			ipList = clusterIPs.getIpList();
			for (int j = 0; j < ipList.size(); j++) {
			    try {
				if (((String)ipList.elementAt(j)).equals(serverAddress))
					return clusterIPs.getClusterIpAddr();
			    } catch (ArrayIndexOutOfBoundsException ex) {}
			}
               } catch (ArrayIndexOutOfBoundsException ex){}
          }

	  return clusterIpAddr;

    }

    /**
     * Loads cluster definitions, one per line in the form name=member:member, ignoring lines that
     * start with # and lines without a second '='-separated token. For clusterA=nodeA:nodeB it
     * adds a cluster_ip for clusterA with members nodeA and nodeB. Any failure to open or read the
     * file ends loading without an error and keeps the clusters added so far.
     */
    public static void readClusterIPsFromFile() {

           LineNumberReader inFile;

           // nothing to do when the local disk may not be used
           if (!cenv.getCanRWLocalDisk()) {
              return;
           }

           String clusterServerFile = cenv.getClusterIPListFileName();

           // give up if the file cannot be opened
           try {
                // The file is opened and closed once only to test that it can be read; if that
                // fails, the method returns before parsing anything.
                inFile = new LineNumberReader(new FileReader(clusterServerFile));
                inFile.close();
           } catch (Exception e) {

                return;

           }

           try {

                int i = 0;
                String cluster = null;
                String ip = null;
                File fp;
                try {
                        fp = new File(clusterServerFile);
                        if(!fp.exists()) return;
                } catch (SecurityException ex ) {
                        return;
                }

                inFile = new LineNumberReader(new FileReader(fp));
                while (true) {
                        String line = inFile.readLine();
			if (line == null) break;
			line = line.trim();
			if (line.startsWith("#")) continue;
			// Only the first two '='-separated tokens are used, so for a=b=c the cluster is a and
			// the members come from b.
			StringTokenizer tokenizer = new StringTokenizer(line, "=");
			if (tokenizer.countTokens() > 1) {
				try {
                                	 cluster = tokenizer.nextToken().trim();
					 ip = tokenizer.nextToken().trim();
					 // A blank cluster name skips the line; an empty member part still adds the
					 // cluster, with no members.
					 if (!cluster.equals("")) {

                                        	cluster_ip cIP = new cluster_ip(cluster);
						Vector ipList = cIP.getIpList();
						if (!ip.equals("")) {
							tokenizer = new StringTokenizer(ip, ":");
							int n = tokenizer.countTokens();
							for (i = 0; i < n; i++) {

							   ip = tokenizer.nextToken().trim();
                                                           if (ip != null) ipList.addElement(ip);
							}
						}

                                        	// vClusterIPs is never cleared here, so loading the
                                        	// file again appends the same clusters a second time;
                                        	// getClusterIpAddr still returns the first match.
                                        	vClusterIPs.addElement(cIP);

					 }
				} catch (Exception ex) {continue;} 
			}

                }

           } catch (IOException e) {
                return;
           } finally { 

                try {
                        if (inFile != null)
                           inFile.close();
                } catch(IOException ex) {}
           }

           return;
    }

    /**
     * State passed to cenv.isFileTimeStampChanged on each check, so successive calls are compared
     * against it.
     */
    private static cenv.fileTimeStamp serverlistTimeStamp = new cenv.fileTimeStamp();

    public static boolean isServerListFileTimeStampChanged() {

          return cenv.isFileTimeStampChanged(cenv.getServerListFileName(), serverlistTimeStamp);
    }


}
