/*
 * Sends one event report by e-mail to a single recipient over SMTP, and is meant to run on its own
 * thread through Runnable. The constructor copies the recipient from a mail_list slot along with
 * six message fields. run connects to the configured mail server on port 25 and walks the fixed
 * HELO, MAIL FROM, RCPT TO, DATA, QUIT sequence. After each command, getMailReplyString waits
 * through checkMailResponse for data, reads the possibly multi-line reply and returns its code; an
 * unexpected code ends the session with an rsexception that run catches itself.
 */
package draderix.raidscape.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;

public class mail implements Runnable {
    private String m_mailAddr;
    private String m_mailMessage[];
    private String m_sHostAddr;
    /**
     * Reply timeout in milliseconds. With TIME_SLEEP at 100 ms, checkMailResponse polls at most
     * 120000 / 100 = 1200 times, about two minutes.
     */
    public static final int MAIL_TIME_OUT = 120000;
    public static final int TIME_SLEEP = 100;

    /**
     * message must hold at least six entries, indexes 0 to 5, and each of them and localhost must
     * be non-null or the String copy throws. An out-of-range mailNum gives the empty address from
     * getMailAddress.
     */
    public mail(mail_list mailList, int mailNum, String message[], String localhost) {
        m_mailAddr = new String(mailList.getMailAddress(mailNum));
        m_mailMessage = new String[6];
        m_mailMessage[0] = new String(message[0]);
        m_mailMessage[1] = new String(message[1]);
        m_mailMessage[2] = new String(message[2]);
        m_mailMessage[3] = new String(message[3]);
        m_mailMessage[4] = new String(message[4]);
        m_mailMessage[5] = new String(message[5]);
        m_sHostAddr = new String(localhost);
    }

    public void run() {
        Socket mailSocket = null;
        try {
            // establish a connection
            mailSocket = new Socket(cenv.mailServer, 25);
            // open I/O streams for objects
            DataInputStream inStream = new DataInputStream(mailSocket.getInputStream());
            PrintStream outStream = new PrintStream(mailSocket.getOutputStream());

            // check the reply for 220 code
            String mail_reply_code = getMailReplyString(inStream);
            // An SMTP server greets with 220 when ready; any other code aborts before a command is
            // sent.
            if (mail_reply_code.compareTo("220") != 0) {
                String errMsg = MessageFormat.format(Messages.getString("mail_Email_Error__Reply_error_received_from_SMTP_server_{0}"), new Object[] { cenv.mailServer });
                cerror err = new cerror("mail.run()", errMsg, cerror.WARNING);
                throw new rsexception(err);
            }

            // say hello
            String CMD_HELO = "HELO " + m_sHostAddr + "\r\n";

            // Each command is flushed before waiting, because the reply poll only sees data once
            // the server has received the full line.
            outStream.print(CMD_HELO);
            outStream.flush();
            mail_reply_code = getMailReplyString(inStream);
            // 250 is the SMTP success code for HELO, MAIL FROM, RCPT TO and the end of the message
            // data.
            if (mail_reply_code.compareTo("250") != 0) {
                String errMsg = MessageFormat.format(Messages.getString("mail_Email_Error__Reply_error_received_from_SMTP_server_{0}"), new Object[] { cenv.mailServer });
                cerror err = new cerror("mail.run()", errMsg, cerror.WARNING);
                throw new rsexception(err);
            }

            // MAIL command
            String CMD_MAIL = "MAIL FROM:" + "<" + OemMessages.getString("SANscapeProductShortName") + "@" + m_sHostAddr + ">\r\n";

            outStream.print(CMD_MAIL);
            outStream.flush();
            mail_reply_code = getMailReplyString(inStream);
            if (mail_reply_code.compareTo("250") != 0) {
                String errMsg = MessageFormat.format(Messages.getString("mail_Email_Error__Reply_error_received_from_SMTP_server_{0}"), new Object[] { cenv.mailServer });
                cerror err = new cerror("mail.run()", errMsg, cerror.WARNING);
                throw new rsexception(err);
            }

            // RCPT command
            String CMD_RCPT = "RCPT TO:<" + m_mailAddr + ">\r\n";

            outStream.print(CMD_RCPT);
            outStream.flush();
            mail_reply_code = getMailReplyString(inStream);
            // A refused recipient gets its own message, naming both the address and the server.
            if (mail_reply_code.compareTo("250") != 0) {
                String []errMsgParas = {m_mailAddr, cenv.mailServer};
                String errMsg = MessageFormat.format(Messages.getString("mail_Email_Error__Unable_to_validate_recipient_at_SMTP_server_<{0}>_SMTP_Server_{1}"), errMsgParas);
                cerror err = new cerror("mail.run()", errMsg, cerror.WARNING);
                throw new rsexception(err);
            }

            // DATA command
            String CMD_DATA = "DATA\r\n";

            outStream.print(CMD_DATA);
            outStream.flush();
            mail_reply_code = getMailReplyString(inStream);
            // 354 means the server is ready for the message text, which must then end with a line
            // holding only a dot.
            if (mail_reply_code.compareTo("354") != 0) {
                String errMsg = MessageFormat.format(Messages.getString("mail_Email_Error__Reply_error_received_from_SMTP_server_{0}"), new Object[] { cenv.mailServer });
                cerror err = new cerror("mail.run()", errMsg, cerror.WARNING);
                throw new rsexception(err);
            }

            // DATA
            String mailBody;
            String mailSubject;

            { // mailSubject
                // The subject is built from message entries 2 and 3. The body format receives all
                // six entries in order, as arguments {0} to {5}.
                String[] subParas = { m_mailMessage[2], m_mailMessage[3] };
                mailSubject = MessageFormat.format(OemMessages.getString("mail_SANscapeProductShortName_event_report_from_{0}__{1}"), subParas);
            }

            { // mailBody
                String[] bodyParas = {
                            m_mailMessage[0],
                            m_mailMessage[1],
                            m_mailMessage[2],
                            m_mailMessage[3],
                            m_mailMessage[4],
                            m_mailMessage[5] };
                mailBody = MessageFormat.format(OemMessages.getString("mail_SANscapeProductFullName_server_event_report___n_n____Date________{0}_n____Time________{1}_n____Server______{2}_n____Severity____{3}_n____Error_code__{4}_n____Message_____{5}"), bodyParas);
            }

            // The To and Subject header lines come first, and the formatted body follows the
            // subject line directly.
            String To_Whom = "To: " + m_mailAddr + "\n";
            String msgSubject = "Subject: " + mailSubject + "\n";

            // SMTP requires CRLF line endings, so both bare LF and existing CRLF come out as CRLF;
            // for example, "a\nb\r\nc" becomes "a\r\nb\r\nc".
            String mail_data = (To_Whom + msgSubject + mailBody).replaceAll("\r?\n", "\r\n");

            // The trailing CRLF, dot, CRLF ends the DATA section.
            outStream.print(mail_data + "\r\n.\r\n");
            outStream.flush();
            mail_reply_code = getMailReplyString(inStream);
            if (mail_reply_code.compareTo("250") != 0) {
                String errMsg = MessageFormat.format(Messages.getString("mail_Email_Error__Reply_error_received_from_SMTP_server_{0}"), new Object[] { cenv.mailServer });
                cerror err = new cerror("mail.run()", errMsg, cerror.WARNING);
                throw new rsexception(err);
            }
            // QUIT
            String CMD_QUIT = "QUIT\r\n";

            // No reply to QUIT is awaited; the stream and socket are closed right after sending
            // it.
            outStream.print(CMD_QUIT);
            outStream.flush();
            outStream.close();
            mailSocket.close();
        } catch (IOException e) {
            String[] errMsgParas = {cenv.mailServer};
            String errMsg = MessageFormat.format(Messages.getString("mail_Communications_Error__Unable_to_send_e-mail_to_SMTP_server_{0}_"), errMsgParas);
            cerror err = new cerror("mail.run()", errMsg, e, cerror.WARNING);
            new rsexception(err);
        } catch (rsexception ex) {
        } finally {
            // The socket is closed here on every exit path, including after an error; closing it a
            // second time after the normal path has no effect.
            if (mailSocket != null) {
                try {
                    mailSocket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Waits for a reply, reads all of its lines, and returns the first three characters of the last
     * line as the reply code. A reply shorter than three characters gives an empty code.
     */
    String getMailReplyString(DataInputStream inStream) throws IOException, rsexception {
        byte[] reply_buf;
        int reply_len;

        try {
            // Blocks until the server has sent something, or throws the timeout error.
            reply_len = checkMailResponse(inStream);

            // Read whole lines; a "-" after the code marks a continuation line of the reply.
            String reply_line;
            // For example, the lines "250-first" and "250 done" are both read and "250" is
            // returned. A line of exactly three characters, such as "250", also stops the loop.
            do {
                reply_line = inStream.readLine();
            } while (reply_line != null && reply_line.length() > 3 && reply_line.charAt(3) == '-');

            return (reply_line == null || reply_line.length() < 3) ? "" : reply_line.substring(0, 3);
        } catch (IOException e) {
            throw e;
        } catch (rsexception ex) {
            throw ex;
        }
    }

    /**
     * Polls available() instead of blocking on a read, so the wait can be bounded; returns the
     * byte count as soon as it is non-zero.
     */
    public int checkMailResponse(DataInputStream _inStream) throws IOException, rsexception {
        int sleepCount = MAIL_TIME_OUT / TIME_SLEEP;
        int length;
        int waited = 0;

        try {
            // wait until the server has sent a response or the timeout is reached
            while ((length = _inStream.available()) == 0 && waited < sleepCount) {
                try {
                    Thread.sleep(TIME_SLEEP);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting; if nothing has arrived by
                    // then, the timeout error below is raised.
                    Thread.currentThread().interrupt();
                    break;
                }
                waited++;
            }

            // timed out without a response
            if (length == 0) {
                String[] errMsgParas = { cenv.mailServer };
                String errMsg = MessageFormat.format(Messages.getString("mail_Email_Error__Unable_read_response_from_SMTP_server_{0}"), errMsgParas);
                cerror err = new cerror("mail.run()", errMsg, cerror.WARNING);
                throw new rsexception(err);
            }

            return length;
        } catch (IOException e) {
            throw e;
        }
    }
}
