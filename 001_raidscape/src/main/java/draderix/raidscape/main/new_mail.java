/*
 * Sends one alert e-mail through a hand-driven SMTP dialogue. The body comes either from a single
 * event, built in memory, or from a prepared message file, streamed as a multipart MIME body with
 * an optional host event log attachment. The constructor used decides the source and, for files,
 * runs them through the mail target's encrypt-and-MIME step; run then builds the headers and calls
 * sendMe up to three times. sendMe sends the SMTP commands in a fixed order and reads each reply
 * through getMailReplyCode, which waits via checkMailResponse and keeps the reply text in
 * DEBUG_REPLAYSTRING for error messages. Sent and failed attempts are appended to a shared
 * mailed.log whose static name and rotation flag are guarded by a class-wide lock.
 */
package draderix.raidscape.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Vector;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cerrorregistry;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

/**
 * Each instance carries one mail and is run on its own thread; rsEvent and messageFileName are the
 * two sources, and run and sendMe test rsEvent first.
 */
public class new_mail implements Runnable {
    /**
     * Set only by the event constructor; when non-null it selects the in-memory header-and-body
     * path in run and sendMe.
     */
    crs_event rsEvent = null;
    /**
     * Host address used for the default sender and the file-mail subject; the logging helpers
     * return without writing when it is null.
     */
    String m_sHostAddr;
    /**
     * Set only by the file constructor and possibly replaced by the encrypt-and-MIME output name;
     * run deletes the file it names after a successful send, and after three failures unless mail
     * debugging is on.
     */
    String messageFileName = null;
    dotalert_MailTo dmt = null;
    /**
     * When false, sendMessageFromFile writes nothing, so only the headers go out; the file
     * constructor leaves it false only for a non-predefined alert whose trap has pager enabled
     * with pager-no-content set.
     */
    boolean AppendFile = false;
    /**
     * True when the host event log exceeded 10000 bytes and therefore travels as its own
     * attachment part instead of being copied into the message file.
     */
    boolean HostEventLogIsAttach = false;
    String HostEventLogFile = null;
    /**
     * Trimmed text of the last SMTP reply read; error messages and debug log lines quote it, so
     * they must come after the matching getMailReplyCode call.
     */
    private String DEBUG_REPLAYSTRING = "";
    /**
     * Reset before each file body is streamed; sendOneFile sets it on a read error so sendMe
     * abandons that attempt before sending the terminating dot.
     */
    private boolean fileReadFailed = false;

    /**
     * Shared by all instances and resolved against the working directory when the class loads;
     * checkLogLimit moves it to a ".0" copy once it grows past the configured size.
     */
    private static String MailLogFile = System.getProperty("user.dir") + File.separator + "mailed.log";
    /**
     * MessageFormat pattern: {0} is the command sent and {1} the server reply.
     */
    private static final String MailLogFormat =
        "SendCommand: \"{0}\"\n" +
        "       Replay: \"{1}\"\n";
    /**
     * Variant for the DATA step, where {0} is the header and body text that was sent.
     */
    private static final String MailLogFormat_Ex =
        "SendCommand: \"SEND DATA\"\n" +
        "{0}\n" +
        "       Replay: \"{1}\"\n";
    /**
     * Milliseconds; divided by TIME_SLEEP this gives 120000 / 100 = 1200 polls of 100 ms in
     * checkMailResponse, about two minutes per reply.
     */
    public static final int MAIL_TIME_OUT = 120000;
    public static final int TIME_SLEEP = 100;

    /**
     * Sends the mail for an event.
     * @param a_evt A crs_event
     * @param a_host A Host String
     * @param a_mailTo A dotalert_MailTo
     */
    public new_mail(crs_event a_evt, String a_host, dotalert_MailTo a_mailTo) {
        // Leaves messageFileName null so run and sendMe take the event path; AppendFile stays
        // false, but it is only read on the file path.
        rsEvent = a_evt;
        m_sHostAddr = a_host;
        dmt = a_mailTo;
    }

    /**
     * Sends the mail for a message file.
     * @param a_msgFile String
     * @param a_HostEventLogFile String
     * @param a_host String
     * @param a_mailTo dotalert_MailTo
     */
    public new_mail(String a_msgFile, String a_HostEventLogFile, String a_host, dotalert_MailTo a_mailTo) {
        messageFileName = a_msgFile;
        m_sHostAddr = a_host;
        dmt = a_mailTo;
        AppendFile = false;
        // Predefined alerts always get the file body; otherwise the body is dropped only when the
        // trap pages with pager-no-content set, so for example pager enabled plus no-content gives
        // false and pager disabled gives true.
        if (dmt.getDotAlert_predefined())
        {
            AppendFile = true;
        }
        else
        {
            if (!dmt.getParentTrap().getPagerEnabled())
                AppendFile = true;
            else if (!dmt.getParentTrap().getPagerNoContent())
                AppendFile = true;
        }
        HostEventLogFile = a_HostEventLogFile;
        // With no host event log the message file is sent unchanged; with one, the message file is
        // passed through encryptAndMimeFile even when the content type is neither 4 nor 5.
        if (AppendFile && HostEventLogFile != null)
        {
            int contentType = dmt.getParentTrap().getContentType();
            if (contentType == 5 || contentType == 4)
            {
                // large host event logs are sent as an attachment, small ones are appended
                File tempFile = new File(HostEventLogFile);
                // File.length counts bytes, so a 12000-byte log is encoded as a separate
                // attachment, while a 9000-byte log is copied into the message file before that
                // file is encoded.
                if(tempFile.length() > 10000)
                {
                    HostEventLogIsAttach = true;
                    HostEventLogFile = dmt.encryptAndMimeFile(HostEventLogFile);
                }
                else
                    AppendFile(messageFileName, HostEventLogFile);
            }
            // The append above must run before this line, because afterwards messageFileName names
            // the encoded copy rather than the plain text.
            messageFileName = dmt.encryptAndMimeFile(messageFileName);
        }
    }

    /**
     * Copies fromFile line by line onto the end of toFile and writes each line with CRLF as SMTP
     * text expects; returns false on any I/O error, and the finally block closes both streams
     * again on every path.
     */
    private boolean AppendFile(String toFile, String fromFile) {
        FileWriter f_OutWriter = null;
        BufferedReader f_inReader = null;
        try{
            f_OutWriter = new FileWriter(toFile, true);
            f_inReader = new BufferedReader(new FileReader(fromFile));
            //copy data
            String sLine = null;
            sLine = f_inReader.readLine();
            while (sLine != null){
                cdebug.println("line of Host Event log is: " + sLine);
                f_OutWriter.write(sLine + "\r\n");
                sLine = f_inReader.readLine();
            }
            f_OutWriter.flush();
            f_OutWriter.close();
            f_inReader.close();
            return true;
        }
        catch (IOException ex){
            return false;
        }
        finally {
            try { if (f_inReader != null) f_inReader.close(); } catch (IOException ce) {}
            try { if (f_OutWriter != null) f_OutWriter.close(); } catch (IOException ce) {}
        }
    }

    /**
     * Send the Mail Message from the file
     * @param ps Reference of a PrintStream
     */
    private void sendMessageFromFile(PrintStream ps) {
        // Builds the boundary from the current calendar fields joined without padding;
        // Calendar.MONTH is zero-based and HOUR uses a 12-hour clock.
        if (AppendFile){
            Calendar bndCal=Calendar.getInstance();
            String bnd="MAIL";
            bnd += bndCal.get(Calendar.YEAR);
            bnd += bndCal.get(Calendar.MONTH);
            bnd += bndCal.get(Calendar.DAY_OF_MONTH);
            bnd += bndCal.get(Calendar.HOUR);
            bnd += bndCal.get(Calendar.MINUTE);
            bnd += bndCal.get(Calendar.SECOND);
            // This Content-Type line continues the header block that run ended with MIME-Version;
            // the blank line printed next closes the headers and opens the first part.
            ps.print("Content-Type: multipart/mixed; boundary=\"" + bnd + "\"" + "\r\n");
            ps.print("\r\n" + "--" + bnd + "\r\n");
            ps.print("Content-Type: text/plain\r\n");
            // The base64 transfer-encoding header is written in exactly the cases where
            // sendOneFile wraps the file in Base64MimeStreamFilter, that is, for every encrypt way
            // except 1, which sends raw bytes.
            if (dmt.getEncryptWay() != 1) {
                ps.print("Content-Transfer-Encoding: base64\r\n");
            }
            ps.print("\r\n");
            sendOneFile(ps, messageFileName);
            // Small logs were already copied into the message file by the constructor, so only an
            // oversized log gets its own part, named hosteventlog.txt for the recipient.
            if (HostEventLogIsAttach)
            {
                ps.print("\r\n");
                ps.print("\r\n" + "--" + bnd + "\r\n");
                ps.print("Content-Type: application/octet-stream\r\n");
                if (dmt.getEncryptWay() != 1) {
                    ps.print("Content-Transfer-Encoding: base64\r\n");
                }
                ps.print("Content-Disposition: attachment; filename=\"hosteventlog.txt\"\r\n\r\n");
                sendOneFile(ps, HostEventLogFile);
            }
            // The closing boundary ends the multipart body, with or without an attachment.
            ps.print("\r\n\r\n" + "--" + bnd + "--" + "\r\n");
            ps.flush();
        }
    } // end of sendMessageFromFile(PrintStream ps)

    /**
     * Send the Mail Message from one file
     * @param ps Reference of a PrintStream
     * @param sFileName Name of the file
     */
    private void sendOneFile(PrintStream ps, String sFileName) {
        // Copies the file in 512-byte chunks straight onto the SMTP data stream; the loop ends
        // when read reports no more bytes.
        byte[] r_ByteBuffer = new byte[512];
        int r_iReadByte = 0;
        FileInputStream inFileStream = null;
        try {
            inFileStream = new FileInputStream(sFileName);
            FilterInputStream inStream;
            // Encrypt way 1 streams the bytes unchanged; every other way passes them through
            // Base64MimeStreamFilter, matching the header written by sendMessageFromFile.
            if (dmt.getEncryptWay() == 1) {
                inStream = new DataInputStream(inFileStream);
            } else {
                inStream = new Base64MimeStreamFilter(inFileStream, true);
            }
            while((r_iReadByte=inStream.read(r_ByteBuffer)) > 0) {
                ps.write(r_ByteBuffer, 0, r_iReadByte);
            }
            inFileStream.close();
        } catch (IOException e) {
            // this catch block will catch all Input/Output exceptions
            cerror err = new cerror("sending mail - ", "I/O Exception - " + e.getMessage(), cerror.WARNING);
            new rsexception(err);
            fileReadFailed = true;
        } finally {
            if (inFileStream != null) {
                try { inFileStream.close(); } catch (IOException ce) {}
            }
        }
    }  // End of sendOneFile(PrintStream ps, String sFileName)

    /*
     * Builds the mail header and body and sends it, retrying up to three times.
     */
    public void run(){
        cdebug.println("New Mail thread start to run.");
        // SMTP settings are read from the parent trap's system info each time run starts, not when
        // the object is built.
        systeminfo si = dmt.getParentTrap().getSystemInfo();
        String sFrom = si.getSMTPFrom();
        String STPServer = si.getSMTPServer();
        boolean smtpAuth = si.getSMTPAuth();
        String smtpUser = si.getSMTPUser();
        String smtpPassword = si.getSMTPPassword();

        // btype 1 marks pager-style mail, which takes its subject from the pager short message and
        // may omit the body; predefined alerts always use 0.
        int btype = 0;
        if (dmt.getDotAlert_predefined()) {
            btype = 0;
        } else if (dmt.getParentTrap().getPagerEnabled()) {
            btype = 1;
        }

        String key = dmt.getEncrypt_key();
        String ew = dmt.getEncryptWayStr();
        // For encrypt way 1 the X-way header announces "2" and X-sn carries the key passed through
        // dotalert_define.CryptPWDStr; other ways send the key and way string as they are.
        if (dmt.getEncryptWay() == 1)
        {
            ew = "2";
            key = dotalert_define.CryptPWDStr(key);
        }

        String sender = null;
        // An empty configured From falls back to Reporter@ or Alert@ plus the host address,
        // depending on cenv.isOEM; the same sender is used in MAIL FROM.
        if (!sFrom.equals("")) sender = sFrom;
        else {
            if (cenv.isOEM)
                sender = "Reporter@"+m_sHostAddr;
            else
                sender = "Alert@"+m_sHostAddr;
        }

        String recipientS = "";
        Vector vecAddr = dmt.getMail_Addresses();
        int cnt_addr = vecAddr.size();
        // join all recipients
        int j = 0;
        // Joins the addresses into one To header, so addresses a and b give "a; b"; sendMe still
        // issues one RCPT TO per address.
        while(j < cnt_addr) {
            String recipient = (String) vecAddr.elementAt(j);
            if (recipientS.compareTo("") != 0) {
                recipientS += "; ";
            }
            recipientS += recipient;
            j++;
        }

        String Subject = null;
        String T = null;
        StringBuffer H = null;
        if (null != rsEvent){
            // Any non-zero btype uses the pager short message as the subject; btype 0 formats a
            // report subject from server name and severity.
            if (btype != 0) {
                Subject = dmt.getParentTrap().getPagerShortMsg();
            } else {
                Subject = MessageFormat.format(OemMessages.getString("new_mail_Diagnostic_Reporter_event_report_from_{0}__{1}"),
                                               new Object[] {rsEvent.getServerName(), rsEvent.getSeverityString() });
            }
            StringBuffer body = new StringBuffer();
            // The body is built only for btype 0 or when pager-no-content is off; otherwise T
            // stays null and sendMe sends the headers alone.
            if (btype == 0 || !dmt.getParentTrap().getPagerNoContent()) {
                // The XML form writes one event element with date, time, server, severity, error
                // code and message children, each on its own indented line.
                if(dmt.getParentTrap().getUseXMLFormat()){
                    body.append(pub_util.genElementStart("event", pub_util.genAttribStr("generator", cenv.getDaemonVersion())));
                    body.append("\r\n").append("    ");
                    body.append(pub_util.genElement("date", rsEvent.getDateString()));
                    body.append("\r\n").append("    ");
                    body.append(pub_util.genElement("time", rsEvent.getTimeString()));
                    body.append("\r\n").append("    ");
                    body.append(pub_util.genElement("server", rsEvent.getServerName()));
                    body.append("\r\n").append("    ");
                    body.append(pub_util.genElement("severity", rsEvent.getSeverityString()));
                    body.append("\r\n").append("    ");
                    body.append(pub_util.genElement("error_code", rsEvent.getCombinedErrorCodeString()));
                    body.append("\r\n").append("    ");
                    body.append(pub_util.genElement("message", rsEvent.getErrorMessage()));
                    body.append("\r\n");
                    body.append(pub_util.genElementEnd("event"));
                } else {
                    // Severities 1, 2 and 3 prefix the report with a system info summary; any
                    // other severity gets only the formatted report that follows.
                    if (rsEvent.getSeverity() == 1) { // critical
                        body.append(dmt.getParentTrap().getSystemInfo().ToNormalString(OemMessages.getString("new_mail_Diagnostic_Reporter_Critical_event_Email"),true));
                    } else if (rsEvent.getSeverity() == 2) { // warning
                        body.append(dmt.getParentTrap().getSystemInfo().ToNormalString(OemMessages.getString("new_mail_Diagnostic_Reporter_Warning_event_Email"),true));
                    } else if (rsEvent.getSeverity() == 3) { // information
                        body.append(dmt.getParentTrap().getSystemInfo().ToNormalString(OemMessages.getString("new_mail_Diagnostic_Reporter_Information_event_Email"),true));
                    }
                    body.append(MessageFormat.format(OemMessages.getString("new_mail_Diagnostic_Reporter(ver_{0})_server_event_report__n____Date________{1}_n____Time________{2}_n____Server______{3}_n____Severity____{4}_n____Error_code__{5}_n____Message_____{6}"),
                                                  new Object[] {cenv.getDaemonVersion(), rsEvent.getDateString(), rsEvent.getTimeString(),
                                                rsEvent.getServerName(), rsEvent.getSeverityString(), rsEvent.getCombinedErrorCodeString(), rsEvent.getErrorMessage()}));
                }

                // T holds the encoded body that sendMe prints right after the header's blank line.
                T = dmt.encryptAndMimeStr(body.toString());
            }

            H = new StringBuffer();
            H.append("To: ").append(recipientS).append("\r\n");
            H.append("From: ").append(sender).append("\r\n");
            H.append("X-sn: ").append(key).append("\r\n");
            H.append("X-way: ").append(ew).append("\r\n");
            H.append("Subject: ").append(Subject).append("\r\n");
            H.append("Date: ").append(pub_util.getMailGenDate());
            // The double CRLF ends the header block here, whereas the file path ends its headers
            // at MIME-Version and lets sendMessageFromFile close them.
            H.append("\r\n").append("\r\n");
        } else if (null != messageFileName) {
            if (btype != 0) {
                Subject = dmt.getParentTrap().getPagerShortMsg();
            } else {
                Subject = MessageFormat.format(OemMessages.getString("new_mail_Diagnostic_Reporter_from_{0}"),
                                               new Object[] {m_sHostAddr});
            }

            H = new StringBuffer();
            H.append("To: ").append(recipientS).append("\r\n");
            H.append("From: ").append(sender).append("\r\n");
            H.append("X-sn: ").append(key).append("\r\n");
            H.append("X-way: ").append(ew).append("\r\n");
            H.append("Subject: ").append(Subject).append("\r\n");
            H.append("Date: ").append(pub_util.getMailGenDate()).append("\r\n");
            H.append("MIME-Version: 1.0").append("\r\n");
        }

        // Up to three attempts, each on a fresh connection; the first success deletes the message
        // file and ends the thread.
        int Cnt = 3, i = 0;

        while(i < Cnt) {
            //Send Mail
            if (sendMe(sender, STPServer, smtpUser, smtpPassword, smtpAuth, H==null?null:H.toString(), T))
            {
                removeFile(messageFileName);
                System.gc();
                return;
            }
            else
            {
                // i is zero-based, so the first failed attempt is logged as "Try #0".
                LogIt("Try #" + i + " to send mail.", m_sHostAddr, dmt, false);
            }
            i++;
        }
        LogIt("After retry 3 times, the send mail can not coninue.", m_sHostAddr, dmt, false);
        // With mail debugging on, the message file is kept after three failures so it can be
        // inspected.
        if (!cdebug.DEBUG_MAIL)
            removeFile(messageFileName);
        System.gc();
    } // End of run()

    /**
     * Deletes a file when it exists; null names and missing files are skipped, and the delete
     * result is not checked.
     */
    private static void removeFile(String fileName)
    {
        if(null != fileName){
            File rf = new File(fileName);
            if (rf.exists()) {
                rf.delete();
            }
        }
    }

    /**
     * Runs one complete SMTP session and returns true only after the server answers QUIT with 221
     * and the success is logged; every other step that fails returns false so run can retry.
     */
    private boolean sendMe(String sFrom, String STPServer, String smtpUser, String smtpPassword, boolean smtpAuth, String H, String T){
        String command;
        Socket mailSocket = null;

        // Get a Socket Connection
        try {
            DataInputStream inStream = null;
            PrintStream outStream = null;

            // Connects to the configured server on the standard SMTP port each time this method is
            // called.
            mailSocket = new Socket(STPServer, 25); // SMTP port is fixed at 25
            int EodCode = 0;
            inStream = new DataInputStream(mailSocket.getInputStream());
            outStream = new PrintStream(mailSocket.getOutputStream());
            // first loop for the SMTP connector
            while( true ){
                // get the SMTP server greeting
                EodCode = getMailReplyCode(inStream);
                //Debug
                if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {"TRY TO CONNECT.", DEBUG_REPLAYSTRING}));

                if( EodCode == 220 ) {
                    break;
                }

                // if the connector doesn't give us a the correct responses
                if( EodCode != 220 ) // 220 == "Service Ready"
                {
                    String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__Connect_Reply__{1}"),
                                                         new Object[] {STPServer, DEBUG_REPLAYSTRING});
                    cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                    return false;
                }
            }

            command = "HELO ";
            // EHLO is sent only when authentication is configured, because the SMTP AUTH extension
            // is negotiated through EHLO.
            if(smtpAuth)
                command = "EHLO ";
            // Identifies this client by the host name of the socket's local address.
            String el = command + mailSocket.getLocalAddress().getHostName() + "\r\n";
            outStream.print(el);
            outStream.flush();

            // get the response to our HELO command
            EodCode = getMailReplyCode(inStream);
            //Debug
            if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {el.trim(), DEBUG_REPLAYSTRING}));

            if( EodCode != 250 )   //OK:250
            {
                String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                     new Object[] {STPServer, el.trim() ,DEBUG_REPLAYSTRING});
                cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                return false;
            }

            // AUTH LOGIN exchange: the server answers 334 to ask for the user name, 334 again to
            // ask for the password, each sent base64-encoded, and 235 once the login is accepted.
            if(smtpAuth){
                el = "AUTH LOGIN";
                el += "\r\n";
                outStream.print(el);
                outStream.flush();

                // get the response to our AUTH LOGIN command
                EodCode = getMailReplyCode(inStream);
                //Debug
                if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {el.trim(), DEBUG_REPLAYSTRING}));

                if( EodCode != 334 ) //needs A user name
                {
                    String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                         new Object[] {STPServer, el.trim() ,DEBUG_REPLAYSTRING});
                    cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                    return false;
                }

                el = new String(Base64.encode(smtpUser.getBytes()));
                cdebug.println("Login UserName="+el+"("+smtpUser+")");
                el += "\r\n";
                outStream.print(el);
                outStream.flush();

                // get the response to the UserName command
                EodCode = getMailReplyCode(inStream);
                //Debug
                if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {el.trim(), DEBUG_REPLAYSTRING}));

                if( EodCode != 334 ) //needs A user password
                {
                    String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                         new Object[] {STPServer, el.trim() ,DEBUG_REPLAYSTRING});
                    cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                    return false;
                }

                el = new String(Base64.encode(smtpPassword.getBytes()));
                // the password is never written to any log
                cdebug.println("Login Password=******");
                el += "\r\n";
                outStream.print(el);
                outStream.flush();

                // get the response to the UserPassword command
                EodCode = getMailReplyCode(inStream);
                //Debug
                if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {"******", DEBUG_REPLAYSTRING}));

                if( EodCode != 235 ) //the user is a valid user
                {
                    String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                         new Object[] {STPServer, "******" ,DEBUG_REPLAYSTRING});
                    cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                    return false;
                }
            }

            el = "MAIL FROM: <"+sFrom+">";
            el += "\r\n";
            outStream.print(el);
            outStream.flush();

            // wait for a response
            EodCode = getMailReplyCode(inStream);
            //Debug
            if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {el.trim(), DEBUG_REPLAYSTRING}));

            if( EodCode != 250 )   //OK:250
            {
                String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                     new Object[] {STPServer, el.trim() ,DEBUG_REPLAYSTRING});
                cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                return false;
            }
            Vector Mail_Addresses = dmt.getMail_Addresses();
            int Mail_Address_count = Mail_Addresses.size();

            // sending to each account.
            int i = 0;

            // Every recipient must be accepted with 250; a single rejection ends the whole
            // attempt, and the retry in run sends to all recipients again.
            while (i<Mail_Address_count) {
                String mailAccount = (String) Mail_Addresses.elementAt(i);
                i++;
                el = "RCPT TO: <"+mailAccount+">";
                el += "\r\n";
                outStream.print(el);
                outStream.flush();

                // wait for a response
                EodCode = getMailReplyCode(inStream);
                //Debug
                if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {el.trim(), DEBUG_REPLAYSTRING}));

                if( EodCode != 250 )   //OK:250
                {
                    String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                         new Object[] {STPServer, el.trim() ,DEBUG_REPLAYSTRING});
                    cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                    return false;
                }
            }
            el = "DATA";
            el += "\r\n";
            outStream.print(el);
            outStream.flush();

            //read the SMTP server's response, after our DATA command
            EodCode = getMailReplyCode(inStream);
            //Debug
            if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {el.trim(), DEBUG_REPLAYSTRING}));

            // 354 means the server is ready for the message text; anything else ends the attempt
            // before headers are sent.
            if( EodCode != 354 )
            {
                String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                     new Object[] {STPServer, el.trim() ,DEBUG_REPLAYSTRING});
                cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                return false;
            }

            // start mail stuff
            if (null != rsEvent) {
                outStream.print(H); // This sends the header fields
                if (null != T)
                    outStream.print(T);//This sends the message
            } else if (null != messageFileName) {
                outStream.print(H); // This sends the header fields
                fileReadFailed = false;
                sendMessageFromFile(outStream);//This sends the message
                // Returning here leaves the DATA text without its terminator; the finally block
                // still closes the socket.
                if (fileReadFailed) return false;
            }
            // A line holding a single dot ends the DATA text in SMTP; the leading CRLF makes the
            // dot start its own line even if the body did not end with one.
            outStream.print("\r\n.\r\n");
            outStream.flush();

            //read the SMTP server's response
            EodCode = getMailReplyCode(inStream);

            //Debug
            if(cdebug.DEBUG_MAIL) {
                String logData;
                if (null != rsEvent) {
                    logData = MessageFormat.format(MailLogFormat_Ex, new Object[] {H.trim() + "\n" + ((null != T)?T.trim():""), DEBUG_REPLAYSTRING});
                } else if (null != messageFileName) {
                    logData = MessageFormat.format(MailLogFormat_Ex, new Object[] {H.trim(), DEBUG_REPLAYSTRING});
                } else {
                    logData = MessageFormat.format(MailLogFormat_Ex, new Object[] {"empty header and body.", DEBUG_REPLAYSTRING});
                }
                LogIt(logData);
            }

            // 250 after the terminating dot means the server accepted the message.
            if( EodCode != 250 )
            {
                String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                     new Object[] {STPServer, "Send Mail Body", DEBUG_REPLAYSTRING});
                cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                return false;
            }
            el = "QUIT";
            el +=  "\r\n";
            outStream.print(el);
            outStream.flush();
            // read the response to QUIT
            EodCode = getMailReplyCode(inStream);

            //Debug
            if(cdebug.DEBUG_MAIL) LogIt(MessageFormat.format(MailLogFormat, new Object[] {el.trim(), DEBUG_REPLAYSTRING}));

            // A QUIT reply other than 221 also returns false, so run may send the same message
            // again even though the server already accepted it.
            if( EodCode != 221 )
            {
                String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__SMTP_server__{0}_Command__{1}__Reply__{2}"),
                                                     new Object[] {STPServer, el.trim(), DEBUG_REPLAYSTRING});
                cerrorregistry.addError(new cerror("mail", errmsg, cerror.WARNING));
                return false;
            }

            outStream.close();
            mailSocket.close();
        }

        // Something went wrong talking to the mail server; report it.
        catch( IOException e ) {
            cerror err = new cerror("mail",
                                    MessageFormat.format(Messages.getString("new_mail_Communications_Error__Unable_to_send_e-mail_to_SMTP_server_{0}"),
                                                         new Object[] {STPServer}),
                                    e,
                                    cerror.WARNING);
            cerrorregistry.addError(err);
            return false;
        } catch (rsexception e) {
            return false;
        } finally {
            // Closes the socket on every exit path, including the early returns inside the try
            // block.
            if (mailSocket != null) {
                try { mailSocket.close(); } catch (IOException ce) {}
            }
        }
        // Success is logged before run deletes the message file, so the logged file size is that
        // of the file actually sent.
        if (rsEvent != null)
        { // To avoid NULL pointer exception, we will check another oject before call its method
            LogIt(rsEvent, m_sHostAddr, dmt, true);
        } else if (messageFileName != null) {
            LogIt(new File(messageFileName), m_sHostAddr, dmt, true);
            if (HostEventLogFile != null)
                LogIt(new File(HostEventLogFile), m_sHostAddr, dmt, true);
        } else {
            LogIt("rsEvent == null and messageFileName == null", m_sHostAddr, dmt, true);
        }
        return true;
    } // End of sendMe

    /**
     * Returns the three-digit reply code, or -1 when no data arrives or the first three bytes are
     * not a number. The reply is read to the end of its line.
     */
    int getMailReplyCode(DataInputStream inputStream) throws IOException, rsexception {
        cerror r_cError = null;
        int MailReplyCode = -1;
        try{
            // checkMailResponse returns a positive byte count or throws rsexception after its
            // timeout, and that exception reaches sendMe.
            int total = checkMailResponse(inputStream);

            if (total < 0) {
                return -1;
            }
            if (total == 0) {
                total = checkMailResponse(inputStream);
                if (total <= 0) {
                    return -1;
                }
            }
            byte[] b = new byte[total];
            // Takes whatever bytes are already waiting; they may hold only part of the reply.
            inputStream.read(b,0,total);
            // A reply that arrives in pieces is read on to its line end, so no piece of it is
            // taken for the next reply.
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.write(b, 0, total);
            // If the chunk did not end in a newline, single bytes are read until one arrives or
            // the stream ends.
            int ch = b[total - 1];
            while (ch != '\n' && (ch = inputStream.read()) != -1)
                reply.write(ch);
            // A "-" after the code marks a continuation line; the reply ends with its last line.
            String line = new String(reply.toByteArray()).trim();
            // Keeps only the last line received, so for "250-first\r\n" it keeps "250-first",
            // whose dash shows more lines follow.
            line = line.substring(line.lastIndexOf('\n') + 1);
            // Further lines are read until one has no dash after its code; in the example above,
            // reading "250 OK" stops the loop and adds it to the reply.
            while (line.length() > 3 && line.charAt(3) == '-' && (line = inputStream.readLine()) != null)
                reply.write((line + "\n").getBytes());
            b = reply.toByteArray();
            // The code comes from the first three bytes of the whole reply: "250-first ... 250 OK"
            // gives 250, while non-digits such as "ABC" give -1.
            String c = new String(b, 0, 3);
            try {
                MailReplyCode = Integer.parseInt(c);
            } catch (NumberFormatException ne){
                MailReplyCode = -1;
            }
            // Keeps the full multi-line reply for the error messages and debug log lines written
            // after this call.
            DEBUG_REPLAYSTRING = new String(b).trim();

            cdebug.println("MailReplay string is: " + DEBUG_REPLAYSTRING);
        } catch(IOException e){
            throw e;
        } catch (rsexception ex){
            throw ex;
        }
        return MailReplyCode;
    } // end of getMailReplyCode

    /**
     * Check the information from Mail Server
     *
     * @return total number of bytes could be readed
     */
    public int checkMailResponse (DataInputStream inputStream) throws IOException, rsexception {
        int iTimes = 0;
        // Number of 100 ms waits allowed before giving up, 1200 with the current constants.
        int MAX_LOOP = MAIL_TIME_OUT / TIME_SLEEP;
        int total = -1;

        try{
            while(true){
                // available reports bytes that can be read without blocking, so the loop waits by
                // polling rather than blocking on read.
                total = inputStream.available();
                if (total == 0) {
                    if (iTimes < MAX_LOOP) {
                        iTimes ++;
                        // Interrupts are swallowed, so interrupting the thread does not shorten
                        // the wait.
                        try{Thread.sleep(TIME_SLEEP);}
                        catch(InterruptedException iie){}
                    } else break;
                } else {
                    break;
                }
            }
            // On timeout the warning names the SMTP server from dotalert's global system info and
            // is thrown as rsexception.
            if (iTimes >= MAX_LOOP || total <= 0) {
                String errmsg = MessageFormat.format(Messages.getString("new_mail_Email_Error__Unable_read_response_from_SMTP_server_{0}"),
                                                   new Object[] {dotalert.getInstance().sysInfo.getSMTPServer()});
                cerror cErrorSMTP = new cerror ("mail", errmsg, cerror.WARNING);
                throw (new rsexception (cErrorSMTP));
            }
        } catch(IOException e){
            cdebug.println("checkMailResponse Exception: " + e);
            throw e;
        }
        return total;
    } // End of checkMailResponse (inputStream)

    private void LogIt(crs_event evt, String sHost, dotalert_MailTo mailTo, boolean mailed) {
        if (null == evt || null == sHost || null == mailTo)
            return;

        // Passes the log path to the event's logEvent, then adds the shared status lines with an
        // empty prefix.
        evt.logEvent(MailLogFile);
        StringBuffer sb = new StringBuffer();
        sb.append("        was send to: ").append(mailTo.getMail_AddressesStr()).append("\n");
        LogIt("", mailTo, mailed);
    }

    private void LogIt(File msg, String sHost, dotalert_MailTo mailTo, boolean mailed) {
        if (null == msg || null == sHost || null == mailTo)
            return;

        // Records the size in bytes as text; a zero-length or missing file reports "0".
        String sSize = "0";
        try {
            long lCount = msg.length();
            sSize = Long.toString(lCount);
        } catch(Exception ex) {
            sSize = " file not exist";
        }
        // Produces a line such as "Message File: m.txt size: 120" followed by the send status and
        // time lines.
        LogIt("Message File: " + msg.getName() + " size: " + sSize + "\n", mailTo, mailed);
    }

    private void LogIt(String msg, String sHost, dotalert_MailTo mailTo, boolean mailed) {
        // Writes nothing when host or mail target is null; otherwise ends the message with a
        // newline before adding the status lines.
        if (null == sHost || null == mailTo)
            return;

        // Adding a carriage return to str...
        msg += "\n";
        LogIt(msg, mailTo, mailed);
    }

    private void LogIt(String str, dotalert_MailTo mailTo, boolean mailed) {
        // Adding send or not send to message
        String sMsg = str;
        // mailed selects "was send to" for success or "can not send to" for a failed attempt,
        // followed by the target's address string.
        if (mailed) {
            sMsg += "        was send to: ";
        } else {
            sMsg += "        can not send to: ";
        }
        sMsg += mailTo.getMail_AddressesStr() + "\n";

        // Adding current date and time...
        Calendar curCal=Calendar.getInstance();
        // The time line ends with a blank line so that successive entries in the log stay apart.
        String sCurTime = "        current time is: " + curCal.getTime() + "\n\n";
        sMsg += sCurTime;
        // Writing the string to the log file
        LogIt (sMsg);
    }

    // false right after the log was rotated, so the next write starts a new file
    private static boolean openLogAppend = true;

    private void LogIt (String sData) {
        // Locks on the class because MailLogFile and openLogAppend are static and several mail
        // threads may write the log at the same time.
        synchronized (new_mail.class) {
        try{
            // After a rotation openLogAppend is false, so this write starts a fresh file; the flag
            // is set back at once so later writes append.
            FileWriter f_OutWriter = new FileWriter(MailLogFile, openLogAppend);
            openLogAppend = true;
            f_OutWriter.write(sData);
            f_OutWriter.close();
            // The size check runs inside the same lock, so the rename and flag change cannot
            // interleave with another thread's write.
            checkLogLimit();
        }
        catch(IOException e)
        {
            // write failures are ignored
        }
        }
    }

    /*
        Check log file size limit
    */
    private static void checkLogLimit() {
        // File.length gives 0 for a missing file, so no rotation happens before the log exists.
        File f = new File(MailLogFile);
        long len = f.length();
        if (len > cenv.MAX_MAIL_LOG_SIZE)
        {
            // Passes the log name and its ".0" name to pub_util.rename, replacing the previous
            // rotated copy only if that call does, then marks the next write to start a new file.
            pub_util.rename(MailLogFile, MailLogFile + ".0");
            openLogAppend = false;
        }
    }
}
