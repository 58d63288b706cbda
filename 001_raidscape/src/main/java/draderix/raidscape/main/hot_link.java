/*
 * Runs one console-to-server session over a TCP socket. connect tries each port in cnet's hot-link
 * range and runs hello on it until the server answers with protocol version 6. It then gives the
 * socket to the crre object, records the port and crre on the cserver, and calls login. hello
 * stores the protocol version, the OS type and a seed from the server; login sends that seed back
 * and stores the returned cookie and permissions. Callers that share the link wrap their
 * transaction calls in getLock and releaseLock, which use the locked flag and this object's
 * monitor.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import draderix.raidscape.net.cencrypt;
import draderix.raidscape.net.cnet;
import draderix.raidscape.net.comact;
import draderix.raidscape.net.crre;
import draderix.raidscape.net.csecurity;
import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;
import draderix.raidscape.util.rs_buffered_output_stream;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class hot_link
{
    /**
     * Longest time getLock waits for a held lock before taking it anyway; it becomes 300000 ms in
     * the deadline.
     */
    public static final int TIMEOUT_FOR_FORCING_LOCK_SECS = 300; // 5 mins
    /**
     * Key passed to cencrypt.EncryptStr along with the password characters in login.
     */
    private String sKey = "KEY_PLACEHOLDER";

    private  cserver      server = null;
    private  crre         rre;
    private Socket        sock;
    private String        address;
    private logininfo     loginInfo;
    private int           osType;
    /**
     * Set by getLock and cleared by releaseLock, and read and written only inside those
     * synchronized methods.
     */
    private boolean       locked = false;
    /**
     * Filled from bits 8-15 of hello's first reply int; it stays 0 until hello parses a reply.
     */
    private int           protVer = 0;


    // Constructor
    public hot_link(cserver s)
    {

        // With a null server every field stays unset, so a later connect returns 16 because
        // loginInfo is null.
        if ( s == null ) return;

        server     = s;
        address    = server.getAddress();
        loginInfo  = server.getLoginInfo();
        // Each link has its own crre, which later gets the socket, the seed and, through its
        // csecurity, the login cookie.
        rre = new crre();

    }
  
    // Tries ports 1270..1272 until the server answers the hello, then logs in
    public int connect(){

        // Without login info there is no user name for hello, so return 16 before any socket is
        // opened.
        if (loginInfo == null)
            return 16;

        int port;
        // port is declared outside the loop so the check after it can tell a break on a working
        // port from running through the whole range.
        for (port = cnet.beg_hotlink_port; port < cnet.end_hotlink_port; port++) 
        {
            try
            {
                sock = new Socket(address, port);
                // A read that blocks for 20 s throws SocketTimeoutException, which is an
                // IOException, so a silent port is skipped and the loop moves on.
                sock.setSoTimeout(20000);
                sock.setSoLinger( true, 20 );

                //exchange with raid driver;   get security info
                int rc = hello(loginInfo.GetName());

                // Breaking leaves sock open and port set to the port that answered.
                if (rc == 1) break;     // it is OK, we started HOT_LINK to RAID server

                // hello returns 29 when the server's protocol version is not 6; another port will
                // not change that, so report a critical error, close the socket and stop.
                if (29 == rc)
                {
                    String s = Messages.getString("hot_link_Version_incompatibility_!_The_version_of_the_agent_{0}[{1}]_and_the_console_must_match."); //$NON-NLS-1$
                    MessageFormat mf = new MessageFormat(s);
                    s = mf.format(new Object[]{server.getName(),server.getAddress()});

                    cerror c = new cerror("hot_link.connect()", s, cerror.CRITICAL);    
                    new rsexception(c);
                    logoff();
                    return 29;
                }
                else
                    sock.close();

            } catch (IOException e) { 
                // An unknown host would fail on every port, so return 14 at once; any other
                // IOException moves on to the next port.
                if (e instanceof UnknownHostException)
                {
                    return 14;
                }
            }
        } 

        // True only when no port gave hello a result of 1, meaning the loop ended without a break.
        if (port == cnet.end_hotlink_port)
        {
            String s = Messages.getString("hot_link_Server__{0}_server_may_be_down."); //$NON-NLS-1$
            MessageFormat mf = new MessageFormat(s);
            s = mf.format(new Object[]{server.getNodeText()});

            cerror c = new cerror("hot_link.connect()", s, cerror.WARNING); //$NON-NLS-1$
            new rsexception(c);
            return 14;
        } 

        // The socket must be attached to rre, and the port and rre recorded on the server, before
        // login sends its request.
        rre.SetSocket(sock);  

        server.setPort(port);
        server.setRRE(rre);

        int rc = login(loginInfo.GetCurrentUser(), loginInfo.GetCurrentPwd());

        // login returns 1 on success, which connect reports as 2; any other code closes the socket
        // and is passed back unchanged.
        if (rc == 1)
            return 2;
        
        logoff();

        return rc;
    }
    
   
    /**
     * Sends the user name as command 1, sub-type 3, and unpacks the first reply int: status in
     * bits 0-7, protocol version in bits 8-15 and OS type in bits 16-19. For example, 0x40601
     * gives status 1, version 6 and OS type 4. The second int is the seed that login echoes back.
     * Returns 1 on success, 20 for a null name, 17 when there is no socket, the status is not 1 or
     * I/O fails, and 29 when the version is not 6.
     */
    protected int hello(String userName) 
    {

        if (userName == null)
            return 20;

        if (sock == null)
            return 17;

        
        try 
        {

            rs_data_output_stream dos = null;
            int  len = userName.length();
            // The length is only the starting capacity; the buffer grows as putString writes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(len);         
            dos = new rs_data_output_stream(baos);
            dos.putString(userName);
            

            txdata tx = server.doNetIO(1, 3, baos.toByteArray());

            tx.getStatus();
            
            ByteArrayInputStream bain = new ByteArrayInputStream(tx.getByteStream());
            rs_data_input_stream in = new rs_data_input_stream(bain);
            
            int buf = in.readInt();
             
            int status = buf & 0xFF;
            protVer = (buf & 0xFF00) >> 8;

            if ( status != 1 )
                return 17;

            // check for the supported protocol version
            if (protVer != 6)
                 return 29;
            
            // Dividing by 65536 is a 16-bit right shift, so the 0xF0000 mask leaves a value from 0
            // to 15.
            osType = (buf & 0xF0000) / 65536;
            
            // login reads osType to decide whether to send a domain.
            loginInfo.SetServerOS( osType );

            int seed = in.readInt();
            rre.SetSeed( seed );
            
        } catch (IOException e) {

            return 17;
        }

        return 1;
    }


    /**
     * Builds a fixed layout: the user name plus a NUL, space-padded to 32 chars; the password
     * array of 48 chars; the password length as one byte followed by three zero bytes; the seed
     * from hello; and the domain plus a NUL, padded to 256 chars. It sends this as command 3,
     * sub-type 3. Reply statuses map as 1 to 1, 2 to 20, 3 to 27, 4 to 21, 5 to 22, 6 to 25 and 7
     * to 26; any other status or an IOException gives 13.
     */
    public int  login(String user, String pwd)
    {
        String dc = null;

        // Stay for NT role
        if (osType == 4)
            dc = loginInfo.GetDC();

        // 48 chars hold up to 40 password chars plus the NUL at index lnPwd; every slot not
        // written starts as '\0'.
        char[] cPwd = new char[48];             // big to align
        int lnPwd = pwd.length(); 
        // Longer passwords are cut to 40 chars; a null pwd makes length() throw
        // NullPointerException.
        if (lnPwd > 40) 
            lnPwd = 40;  // check buff size
        

        try 
        {
            rs_data_output_stream dos = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(56 + 288);
            dos = new rs_data_output_stream(baos);
            
            //format data stream no less 344 bytes
            pwd.getChars(0, lnPwd, cPwd, 0);
            cPwd[lnPwd] = '\0';
           
            // password is encrypted and handled as a C style string
            new cencrypt();
            // EncryptStr's return value is not used; the request sends whatever cPwd holds after
            // this call.
            cencrypt.EncryptStr(cPwd, sKey.toCharArray());

            StringBuffer sb = new StringBuffer(user);
            
            sb.append('\0');

            // Pads so that the name and its NUL fill 32 chars: "admin" has its NUL at index 5 and
            // then 26 spaces. A name of 31 chars or more gets no padding, so the field grows past
            // 32.
            for (int i = user.length() + 1; i < 32; i++)
                sb.append(' ');
            
            StringBuffer sb1 = new StringBuffer();  // NT Domain

            if (dc != null) 
            {
                sb1.append(dc);
                sb1.append('\0');
            }

            // With no domain the field is 256 spaces; with a domain it is the domain, a NUL, then
            // spaces up to 256 chars.
            for (int i = ((dc != null) ? dc.length() + 1 : 0); i < 256; i++)
                sb1.append(' ');
            
            dos.putString( sb.toString() );   //32 byte A sz
            dos.putString( String.valueOf(cPwd) );  // 48 byte w/ pad A sz
            // lnPwd is at most 40, so it fits in one byte, and the three zero bytes that follow
            // make a four-byte field.
            dos.write( (byte) lnPwd);           //4
            dos.write( (byte) 0 );       
            dos.write( (byte) 0 );
            dos.write( (byte) 0);
            // Echoes the seed that hello stored in rre.
            dos.writeInt( rre.GetSeed() );
            dos.putString( sb1.toString() ); //256 byte W sz
                   
            
            txdata tx = server.doNetIO(3, 3, baos.toByteArray());
            tx.getStatus();
            
            ByteArrayInputStream bain = new ByteArrayInputStream(tx.getByteStream());
            rs_data_input_stream dis = new rs_data_input_stream(bain);
           
            int status = dis.readInt();

            // check for set up success status
            if (status == 1) 
            {
                 int cookie = dis.readInt();
                 // The cookie goes into the csecurity object that transaction later passes to
                 // doAction.
                 rre.GetSecurity().SetLoginCookie(cookie);
  
                 int permIO = dis.readInt();
                 loginInfo.SetPermission(permIO);

                 // The current user becomes the recorded name only after a successful login.
                 loginInfo.SetName(loginInfo.GetCurrentUser());

                 return 1;
            }
            else
            { 
                // A failed reply still carries two ints, which are read and discarded before the
                // status is mapped.
                dis.readInt();
                dis.readInt();

                if (status == 2)
                    return 20;

                else if (status == 4) 
                      return 21;

                else if (status == 5) 
                      return 22;

                else if (status == 6) 
                      return 25;

                else if (status == 3) 
                      return 27;

                else if (status == 7) 
                      return 26;  //26 Max out times return

                return 13;

            }
            
        } catch (IOException e) {

            return 13;
        }
    }

    public void  logoff()
    {
        // sock is set to null only after close succeeds, so later calls do nothing and transaction
        // rejects the link; if close throws, sock keeps its value.
        if (sock != null) 
        {
            try {
                sock.close();
                sock = null;
            } catch (IOException e) { }
        }
       
        return;
    }


    //Cache for dedugging
    private String LockgetterStackTrace = null;
    
    /**
     * Waits on this object's monitor until releaseLock clears locked or 300 s pass. If the lock is
     * still held at the deadline, it logs a FATAL error holding both the current stack and the
     * holder's saved stack, then takes the lock anyway. Every acquire saves the caller's stack so
     * that a later forced take can report who held the lock.
     */
    public synchronized void getLock()
    {
        long deadline = System.currentTimeMillis() + 1000L * TIMEOUT_FOR_FORCING_LOCK_SECS;
        long remaining;
        // remaining is recomputed on each pass, so an early wakeup or a caught interrupt waits
        // only for what is left before the deadline.
        while (locked && (remaining = deadline - System.currentTimeMillis()) > 0)
        {
            // we force it
            try 
            {
                wait(remaining);
            } catch (InterruptedException e) {

            } catch (IllegalMonitorStateException ex) {

            }
        }

        //Dont unlock automatically
        if (locked)
        {
            // pack the mess
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream stream = new PrintStream( baos );
            (new cdebug( "Can not getLock of hot_link when call from: " )).printStackTrace( stream );
            stream.println();
            stream.println( LockgetterStackTrace );
            stream.flush();
            stream.close();;
            
            cerrorregistry.addErrorWithoutShow(new cerror( "", baos.toString(), cerror.FATAL));           
        }

        
        // Reached both when the lock was free and when it is taken by force after the timeout.
        locked = true;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream stream = new PrintStream( baos );
        (new cdebug( "Current Lock is holded by: " )).printStackTrace( stream );
        stream.println();
        stream.flush();
        stream.close();
        LockgetterStackTrace = baos.toString();
 
    }

    /**
     * Clears the holder's trace and wakes every waiting getLock; each one rechecks locked under
     * the monitor, so only the first to run takes the lock.
     */
    public synchronized void releaseLock()
    {
        locked = false;
        LockgetterStackTrace = null;
        try 
        {
            notifyAll();
        } catch ( IllegalMonitorStateException e ) {
        }
       
    }

    
    /**
     * @param  nComType  Command type
     * @param  nComSubType Command sub-type
     * @param  pDataIn  Buffer to be sent to the server
     * @param  timeOut  Timeout in milliseconds, default used when not positive
     */

    public txdata transaction(int nComType, int nComSubType, byte[ ] pDataIn, int timeOut ) throws rsexception 
    {
        rs_data_input_stream in  = null;
        rs_buffered_output_stream out = null;
        // sock is null before connect and after logoff, and either case fails with a critical
        // rsexception.
        if (sock == null) 
        {
            String s = Messages.getString("hot_link_Local_Operation_Error__Null_socket."); //$NON-NLS-1$
            cerror c = new cerror("hot_link.transaction()", s, cerror.CRITICAL); //$NON-NLS-1$
            throw new rsexception(c);
        }
        
        try {

            in  = new rs_data_input_stream( sock.getInputStream());
            out = new rs_buffered_output_stream( sock.getOutputStream());
        
        } catch (IOException e) {

            String s = Messages.getString("hot_link_Local_Operation_Error__Unable_to_create_IO_stream."); //$NON-NLS-1$
            cerror c = new cerror("hot_link.transaction()", s, e, cerror.CRITICAL); //$NON-NLS-1$
            throw new rsexception( c);
        }

        csecurity sec = rre.GetSecurity();
    
        comact action = rre.GetComAct();
        
        // A timeOut of zero or less falls back to 1200000 ms (20 min); the value is set on the
        // comact held by rre before each action.
        if ( timeOut > 0)
            action.setTimeOut(timeOut);
        else
            action.setTimeOut( 1000 * 1200 ); // 20 min
            
        // create  txdata object
        return action.doAction(nComType, nComSubType, pDataIn, sec, in, out); // return netIO status   

    }
    
    // get protocol version
    public int get_protVer()
    {
        return protVer;
    }
}
