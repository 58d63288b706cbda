/*
 * Reads POP3 server replies from a socket stream, waiting up to 120 seconds in 100 ms polls for
 * data to arrive. getMailReply reads whatever bytes are available at once and turns them into a
 * number, while getMailReplyLine reads one line. Both store the raw reply text, which
 * getOriginalMailServerReply returns trimmed for messages or logs.
 */
package draderix.raidscape.pop3;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

class parsePOP3ServerReply {
    static final int MAIL_TIME_OUT = 1000 * 120;
    static final int TIME_SLEEP = 100;

    public int getMailReply(DataInputStream is) {

        String SubString = "";
        String Reply = "";
        int ReturnValue = -1;

        // wait for recieve
        String MailServerReplyString = getMailReplyStrings(is);
        originalMailServerReply = MailServerReplyString != null ? MailServerReplyString : "";

        if (MailServerReplyString != null) {
            SubString = MailServerReplyString;

            StringTokenizer st = new StringTokenizer(SubString, " ");
            if (st.hasMoreTokens()) {
                // "+OK 3 320" gives Reply "+OK" and 3; "+OK ready" gives 0 because the second
                // token is not a number; "-ERR" gives -1.
                Reply = st.nextToken().trim();

                if (st.hasMoreTokens()) {

                    SubString = st.nextToken().trim();
                    try {
                        ReturnValue = Integer.parseInt(SubString);
                    } catch (NumberFormatException Ne) {
                        ReturnValue = -1;
                    }
                }
            }

            if (Reply.equalsIgnoreCase("+OK")) {

                if (ReturnValue != -1)
                    return ReturnValue;
                else
                    return 0;
            } else
                return -1;
        } else
            return -1;
    }

    public String getMailReplyLine(DataInputStream is) {
        String MailReplyString = null;

        // wait for recieve
        try {
            // null is returned on time out or on an IOException, so callers must check for it.
            if (checkMailResponse(is) < 0)
                return null;
            MailReplyString = is.readLine();
        } catch (IOException ie) {
            return null;
        }

        originalMailServerReply = MailReplyString;

        return MailReplyString;
    }

    private String getMailReplyStrings(DataInputStream is) {
        byte[] receiveBuffer = null;
        String MailReplyString = null;

        // wait for recieve
        try {
            int IAMT = checkMailResponse(is);
            if (IAMT < 0)
                return null;

            // allocate real buffer
            receiveBuffer = new byte[IAMT];

            // do read
            is.read(receiveBuffer, 0, IAMT);
            MailReplyString = new String(receiveBuffer);
        } catch (IOException ie) {
            return null;
        }
        return MailReplyString;
    }

    private int checkMailResponse(DataInputStream is) {
        int maxticks = (MAIL_TIME_OUT / TIME_SLEEP);
        int ticks = 0;
        int IAMT = -1;

        try {
            while ((IAMT = is.available()) == 0
                    && ticks < maxticks) {
                ticks++;
                try {
                    Thread.sleep(TIME_SLEEP);
                } catch (InterruptedException ie) {
                }
            }

            // Reaching maxticks means the time out passed, which returns -1; this differs from the
            // SMTP sender's version, which returns 0.
            if (ticks != maxticks) {
                return IAMT;
            }
        } catch (IOException ie) {
            return -1;
        }
        return -1;
    }

    private String originalMailServerReply = "";

    public String getOriginalMailServerReply() {
        return originalMailServerReply.trim();
    }
}
