/*
 * Holds the agent's configuration as a list of integer key/value pairs. The first constructor
 * fetches them from the server with command 71, setKeyValue and setKeyValueArray edit the list,
 * and setAgentOptions serializes the count and each pair and sends them with command 72. numKeys
 * tracks the list length and drives both serialization and the copy constructor, so each add and
 * remove updates it. A primary agent is stored as a run of entries (one IP, zero or more password
 * words, then one port), which getKeyValueArray regroups into PrimaryAgent objects.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.coption_key;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cagent_options {
    /*
     *  Configuration keys
     */
    public static final int KEY_POLL_TIME = 1;
    public static final int KEY_SMART_ENABLE = 2;
    public static final int KEY_PERIODIC_DEVICE_DISCOVERY_TIME = 3;
    public static final int KEY_TRAP_INTERVAL_TIME = 4;
    public static final int KEY_OFFLINE_TIMEOUT = 5;
    public static final int KEY_PRIAGENT_OVER_INBAND = 6;
    public static final int KEY_PRIAGENT_IP = 7;
    public static final int KEY_PRIAGENT_PORT = 8;
    public static final int KEY_JBOD_SUPPORT = 9;
    public static final int KEY_PRIAGENT_OOBPASSWD = 10;

    /*
     *  Default values
     */
    public static final int DEFAULT_POLL_TIME_VALUE = 15;
    public static final int DEFAULT_SMART_ENABLE_VALUE = 1;
    public static final int DEFAULT_PERIODIC_DEVICE_DISCOVERY_TIME_VALUE = 10;
    public static final int DEFAULT_TRAP_INTERVAL_TIME = 0;
    public static final int DEFAULT_OFFLINE_TIMEOUT = 15;
    public static final int DEFAULT_PRIAGENT_OVER_INBAND = 0;
    public static final int DEFAULT_PRIAGENT_IP = 0;
    public static final int DEFAULT_PRIAGENT_PORT = 58632;
    public static final int DEFAULT_JBOD_SUPPORT = 0;

    /**
     * Entries keep insertion order; getKeyValueArray relies on that order to group IP, password
     * and port entries.
     */
    private cobjectll optionList = new cobjectll();
    private int numKeys;
    private cserver svrObj;

    public cagent_options (cserver sobj) throws rsexception {
        txdata recv = null;
        rs_data_input_stream di = null;
        int   state, status;
        this.svrObj = sobj;

        try {
            recv = this.svrObj.doNetIO(71,
                                       1,
                                       null);
            // A non-zero transport status is thrown as a warning before the body is read.
            if(recv.getStatus() != 0) {
               throw new rsexception (
                     new cerror("cagent_options.cagent_options()",
                                 "Command failed!",
                                 cerror.WARNING));
            }
            ByteArrayInputStream A = new ByteArrayInputStream(recv.getByteStream());
            di        = new rs_data_input_stream(A);

            // The reply starts with a state int and a status int; only a non-zero state aborts.
            state     = di.readInt();
            status    = di.readInt();

            if ( state != 0 ) {
                throw new rsexception (new cerror ("cagent_options.cagent_options()",
                                                   "Communications Error: Unable to obtain array controller information. ",
                                                   cerror.WARNING));
            }

            // Next comes a key count followed by that many key/value int pairs; a stream that ends
            // early raises IOException, which is rethrown as critical.
            this.numKeys   = di.readInt();

            for(int j = 0; j < this.numKeys; j++) {
                int key = di.readInt();
                int value = di.readInt();
                coption_key czKey = new coption_key(key, value);
                optionList.addObject(czKey);
            }
        } catch (IOException e) {
            throw new rsexception (new cerror("cagent_options.cagent_options.()",
                                              "Unable to obtain array controller information. ",
                                               e,
                                               cerror.CRITICAL));
        } catch (Error e) {
             // Errors and runtime exceptions raised during the exchange are wrapped as warnings
             // rather than critical failures.
             throw new rsexception (new cerror("cagent_options.cagent_options.()",
                                               "Unable to obtain array controller information. ",
                                               e, cerror.WARNING));
        } catch (RuntimeException e) {
             throw new rsexception (new cerror("cagent_options.cagent_options.()",
                                               "Unable to obtain array controller information. ",
                                               e, cerror.WARNING));
        }
    }

    /**
     * Deep-copies the entries as new coption_key objects, so edits to the copy leave the source's
     * entries untouched; it copies numKeys entries, relying on the source's count matching its
     * list.
     */
    public cagent_options(cagent_options obj) {
        this.numKeys = obj.getNumKeys();
        this.svrObj = obj.getServer();
        cobjectll objList = obj.getOptionList();
        for(int i = 0; i < numKeys; i++) {
            coption_key czKey = (coption_key)objList.getObjectAt(i);
            coption_key czKeyNew = new coption_key(czKey.getKey(),
                                                   czKey.getValue());
            this.optionList.addObject(czKeyNew);
        }
    }

    public int getNumKeys () {
        return this.numKeys;
    }

    public cserver getServer () {
        return this.svrObj;
    }

    /**
     *  @return cobjectll with coption_key entries
     */
    public cobjectll getOptionList() {
        return this.optionList;
    }

    public int getKeyValue (int key) {

        // Returns the value of the first entry with this key, or -1 when none exists; a stored -1
        // cannot be told apart from a missing key.
        int numObj = optionList.getTotalObjects(), value = -1;
        for (int i = 0; i < numObj; i++) {
            coption_key K = (coption_key)optionList.getObjectAt(i);
            if ( K.getKey() == key ) {
                value = K.getValue();
                break;
            }
        }
        return value;
    }

    /**
     *  @return cobjectll with PrimaryAgent entries or null
     */
    public cobjectll getKeyValueArray(int key) {
        cobjectll keyVals = null;
        // Only the primary-agent key is handled; any other key returns null, whereas this key
        // returns a list even when it is empty.
        if (key == KEY_PRIAGENT_IP) {
            keyVals = new cobjectll();
            int theIP = 0;
            int thePort = 0;

            int numObj = optionList.getTotalObjects();
            List pwdList = new ArrayList();
            for (int i = 0; i < numObj; i++) {
                coption_key K = (coption_key)optionList.getObjectAt(i);
                // An IP entry starts a new agent and drops password words gathered so far,
                // password entries accumulate, and once both IP and port are non-zero an agent is
                // emitted and both reset. E.g. entries IP=a, PWD=w1, PWD=w2, PORT=p give one agent
                // (a, p, [w1, w2]). An IP or port of 0 never completes an agent.
                if (K.getKey() == KEY_PRIAGENT_IP) {
                    theIP = K.getValue();
                    pwdList.clear();
                } else if (K.getKey() == KEY_PRIAGENT_OOBPASSWD) {
                    pwdList.add(new Integer(K.getValue()));
                } else if (K.getKey() == KEY_PRIAGENT_PORT) {
                    thePort = K.getValue();
                } else {
                    continue;
                }
                if (theIP != 0 && thePort != 0) {
                    int[] pwds = new int[pwdList.size()];
                    for (int j = 0; j < pwds.length; j++) {
                        pwds[j] = ((Integer)pwdList.get(j)).intValue();
                    }
                    keyVals.addObject(new PrimaryAgent(theIP, thePort, pwds));
                    // pwdList is not cleared here; the next IP entry clears it.
                    theIP = thePort = 0;
                }
            }
        }
        return keyVals;
    }

    public void setKeyValue( int key, int value ) {

        coption_key   option;
        coption_key   thisK;
        int                     i, numObj;
        boolean         found = false;

        numObj = optionList.getTotalObjects();

        for (i = 0; i < numObj; i++) {
            thisK = ( coption_key )optionList.getObjectAt(i);

            // Updates the first matching entry in place; only a missing key appends a new entry
            // and grows numKeys.
            if ( thisK.getKey() == key ) {
                thisK.setValue(value);
                found = true;
                break;
            }
        }
        if ( !found ) {
            option = new coption_key(key, value);
            optionList.addObject(option);
            numKeys++;
        }
    }

    public void setKeyValueArray(int key, cobjectll keyVals) {
        // Any other key is ignored.
        if (key != this.KEY_PRIAGENT_IP) return;

        //Remove pre-existing PrimaryAgent config items
        for (int i = optionList.getTotalObjects()-1; i >= 0; i--) {
            coption_key coptionKey = (coption_key)optionList.getObjectAt(i);
            if (coptionKey.getKey() == this.KEY_PRIAGENT_IP ||
                coptionKey.getKey() == this.KEY_PRIAGENT_OOBPASSWD ||
                coptionKey.getKey() == this.KEY_PRIAGENT_PORT) {
                optionList.removeObject(coptionKey);
                this.numKeys--;
            }
        }

        //Add the new PrimaryAgent config items
        for (int j = 0; j < keyVals.getTotalObjects(); j++) {
            // keyVals has to be non-null; null items in it are skipped.
            PrimaryAgent primaryAgent = ( PrimaryAgent )keyVals.getObjectAt(j);

            if (primaryAgent != null) {
                //PrimaryAgent IP config
                coption_key primAgentKey = new coption_key(this.KEY_PRIAGENT_IP, primaryAgent.getIP());
                optionList.addObject(primAgentKey);
                this.numKeys++;

                //PrimaryAgent password config (raw bytes)
                for (int p = 0; p < primaryAgent.getPasswordSize(); p++) {
                    int word = primaryAgent.getPassword(p);
                    // Password words stop at the first zero word, as getPassword returns 0 past
                    // the end of the array.
                    if (word == 0x00000000) break; //end of password
                    primAgentKey = new coption_key(this.KEY_PRIAGENT_OOBPASSWD, word);
                    optionList.addObject(primAgentKey);
                    this.numKeys++;
                }

                //PrimaryAgent Port config
                primAgentKey = new coption_key(this.KEY_PRIAGENT_PORT, primaryAgent.getPort());
                optionList.addObject(primAgentKey);
                this.numKeys++;
            }
        }
    }

    public void writeCfg(rs_data_output_stream out) throws IOException {
        // Count first, then key/value int pairs, the same shape the constructor reads.
        out.writeInt(this.numKeys);
        for (int i = 0; i < numKeys; i++) {
            coption_key czKey = (coption_key)optionList.getObjectAt(i);
            out.writeInt(czKey.getKey());
            out.writeInt(czKey.getValue());
        }
    }

    public int setAgentOptions() {
        txdata recv = null;
        // Four bytes for the count plus eight per pair; e.g. 3 keys need 4 + 24 = 28 bytes.
        int size = 4 + (8)*numKeys;
        capidevicepackage devicePackage = null;
        try {
            devicePackage = new capidevicepackage(0,size);
            this.writeCfg(devicePackage.o);
        }
        catch (IOException e) {
            // The rsexception is built but not thrown; the caller sees the failure only as return
            // code 23.
            new rsexception (new cerror("cagent_options.setAgentOptions()",
                                        "Local Operation Error: Unable to build the configuration data write stream. ",
                                        cerror.WARNING));
            return 23;
        }
        // The reply's status is returned unchanged; the constructor treats 0 as success.
        recv = this.svrObj.doNetIO(72, 1, devicePackage.getPkg());
        return recv.getStatus();
    }

    /**
     *  Host = 127.0.0.1 -> 0x7F000001
     */
    public static int Host2Int(String host) {
        int hostInt = 0;

        if (host == null || host.trim().equals("")) return hostInt;

        try {
            // Resolves the name or literal and takes the first 4-byte (IPv4) address; if there is
            // none, addrBytes stays empty and 0 is returned, as for unknown hosts and blank input.
            InetAddress[] addrs = InetAddress.getAllByName(host);
            byte[] addrBytes = new byte[0];
            for (int k = 0; k < addrs.length; k++) {
                if (addrs[k].getAddress().length == 4) {
                    addrBytes = addrs[k].getAddress();
                    break;
                }
            }

            /*
             * Address is in BIG ENDIAN order!!!
             */
            for(int i = 0; i < addrBytes.length; i++) {
                hostInt = (hostInt << 8) + (addrBytes[i] & 0x00FF);
            }
        }
        catch (UnknownHostException e) {
            hostInt = 0;
        }

        return hostInt;
    }

    /**
     *  0x7F000001 -> 127.0.0.1
     */
    public static String Int2Host(int hostInt) {
        // 0 maps to an empty string, matching the 0 that Host2Int returns for blank or
        // unresolvable input.
        if (hostInt == 0) {
            return "";
        }
        else {
            int[] hostAry = new int[4];
            // Masking after each shift keeps every octet in 0..255 even when the int is negative;
            // e.g. 0xC0A80001 becomes 192.168.0.1.
            hostAry[0] = (hostInt >> 24) & 0x000000FF;
            hostAry[1] = (hostInt >> 16) & 0x000000FF;
            hostAry[2] = (hostInt >> 8) & 0x000000FF;
            hostAry[3] = (hostInt) & 0x000000FF;

            StringBuffer b = new StringBuffer();
            b.append(hostAry[0]).append(".");
            b.append(hostAry[1]).append(".");
            b.append(hostAry[2]).append(".");
            b.append(hostAry[3]);

            return b.toString();
        }
    }


    /**
     * An agent's IP, port and out-of-band password, kept both as a string and as packed int words
     * for the key list.
     */
    public static class PrimaryAgent {
        //xor seed for the password words (placeholder values)
        private static final int[] passwdseed = new int[] {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
        };
        private int IP;
        private int port;
        private String oobpasswd;
        private int[] pwdArray = new int[]{};

        /**
         * Builds from a password string; updateMe recomputes the words too, so a later call
         * replaces both port and password.
         */
        public PrimaryAgent(int ip, int port, String oobpasswd) {
            this.IP = ip;
            this.updateMe(port, oobpasswd);
        }
        public void updateMe(int port, String oobpasswd) {
            this.port = port;
            this.oobpasswd = oobpasswd;
            //Convert string to int (4 byte array)
            if (oobpasswd == null) oobpasswd = "";
            pwdArray = new int[]{};
            if (!oobpasswd.equals("")) {
                // Packs four characters per word, rounding up; e.g. 5 characters need (5+3)/4 = 2
                // words, with the missing characters of the second word taken as 0.
                pwdArray = new int[(this.oobpasswd.length()+3)/4];
                for (int i = 0; i < pwdArray.length; i++) {
                    int tmpint = 0;
                    for (int j = 0; j < 4; j++) {
                        char ch = (i*4+j < this.oobpasswd.length()) ? this.oobpasswd.charAt(i*4+j) : 0;
                        // Each char is xored with the seed entry at index 15-(i%4*4+j) and shifted
                        // to byte j, so the first character of a word sits in its lowest byte.
                        tmpint += (ch^passwdseed[15-(i%4*4+j)]) << (j*8);
                    }
                    pwdArray[i] = tmpint;
                }
            }
        }

        public PrimaryAgent(int ip, int port, int[] pwdArray) {
            this.IP = ip;
            this.port = port;

            //Truncate from end of array zeros (0x00000000)
            int endIdx = pwdArray.length;
            // Trailing zero words are dropped; e.g. [w1, w2, 0, 0] keeps two words, while a zero
            // word in the middle is kept.
            for (int i = pwdArray.length-1; i >= 0 && pwdArray[i] == 0; i--) {
                endIdx = i;
            }

            //Copy the remaining words
            this.pwdArray = new int[endIdx];
            for (int i = 0; i < endIdx; i++) {
                this.pwdArray[i] = pwdArray[i];
            }

            //Reverse the 4 byte xor encryption to revel the password string field
            oobpasswd = "";
            for (int i = 0; i < endIdx; i++) {
                int word = this.pwdArray[i];
                for (int j = 0; j < 4; j++) {
                    //1)xor with seed
                    int decrypt = (word & 0xFF) ^ passwdseed[15-(i%4*4+j)];
                    word = word >> 8;
                    //2)convert to string
                    if (decrypt != 0) {
                        oobpasswd = oobpasswd + ((char)decrypt);
                    }
                }
            }
        }

        public int getIP() {
            return IP;
        }

        /**
         * Dotted text via Int2Host, so an IP of 0 shows as an empty string.
         */
        public String getIPStr() {
            return Int2Host(IP);
        }

        public int getPort() {
            return port;
        }

        public String getPassword() {
            return oobpasswd;
        }

        public String toString() {
            return Int2Host(this.IP)+","+port;
        }

        public int getPasswordSize() {
            return pwdArray.length;
        }

        public int getPassword(int idx) {
            // An index past the end reads as 0, which setKeyValueArray treats as the end of the
            // password.
            return (idx < pwdArray.length) ? pwdArray[idx] : 0;
        }

        public int[] getPwdArray() {
            return pwdArray;
        }

        public String dump() {
            String res = "";
            for (int i = 0; i < pwdArray.length; i++) {
                res += " 0x"+pub_util.IntToHexString(pwdArray[i],true);
            }
            return " pwd:"+"\""+this.oobpasswd+"\"" + " RAW_PWD=" + res;
        }

    }

    /**
     * Round-trips a 16-character (4-word) and a 20-character (5-word) password through the string
     * and int[] constructors and prints each dump for comparison.
     */
    public static void main(String[] argv) {
        PrimaryAgent cfg = null;

        cfg = new PrimaryAgent(1234, 1234, "1234567890123456");
        System.out.println(cfg.dump());
        cfg = new PrimaryAgent(1234, 1234, cfg.getPwdArray());
        System.out.println(cfg.dump());

        cfg = new PrimaryAgent(1234, 1234, "12345678901234567890");
        System.out.println(cfg.dump());
        cfg = new PrimaryAgent(1234, 1234, cfg.getPwdArray());
        System.out.println(cfg.dump());
    }
}
