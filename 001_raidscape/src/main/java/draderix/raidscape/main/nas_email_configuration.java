/*
 * Holds a NAS's email notification settings and moves them to and from the NAS through the
 * server's network I/O. The settings are a mode-flag word whose bit 0 enables notification, a
 * severity threshold byte, an SMTP server, a sender address and a subject. Each static method
 * builds a fixed-layout request that starts with the card ID and a selector byte, sends it with
 * the get or set notification opcode, and checks the transport status and then a leading result
 * int in the reply before parsing the body. Failures are recorded by constructing an rsexception
 * around a cerror, and nothing is thrown, so callers see null, an empty list or false. report
 * writes the settings plus a receiver list fetched fresh from the NAS, either as XML or as
 * separator-delimited text.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

class nas_email_configuration {
    /**
     * Set only by the stream constructor; it stays null for instances built from explicit values,
     * and report passes it on to getReceiverList.
     */
    private nas_system nas = null;
    /**
     * Read from the wire as a signed 16-bit short widened to int, so 0xFFFF arrives as -1. Only
     * its low 16 bits are written back by setEmailConfig.
     */
    private int modeFlags;
    private byte severityThreshold;
    private String SMTPServer;
    private String sendEmailAddr;
    private String emailSubject;

    /**
     * nas_email_configuration
     * nas_email_configuration instance with data I/O stream.
     * @param nas the nas system, cannot be null.
     * @param input rs_data_input_stream containing the email configuration.
     * @exception IOException;
     */

    public nas_email_configuration(nas_system nas, rs_data_input_stream input)
            throws IOException {
        // The NAS is stored before parsing, so the instance is complete once readData returns.
        this.nas = nas;
        readData(input);
    }

    /**
     * Builds a configuration to send with setEmailConfig; getNAS returns null for instances made
     * this way.
     */
    public nas_email_configuration(int modeFlags, byte severityThreshold,
            String SMTPServer, String sendEmailAddr, String emailSubject) {
        this.modeFlags = modeFlags;
        this.severityThreshold = severityThreshold;
        this.SMTPServer = SMTPServer;
        this.sendEmailAddr = sendEmailAddr;
        this.emailSubject = emailSubject;
    }

    /**
     * Parses one 392-byte record: 2-byte flags, 1-byte threshold, 5 reserved bytes, then three
     * fixed 128-byte string fields. The 5 skipped bytes match the pad byte and pad int that
     * setEmailConfig writes after the threshold, so reads and writes stay aligned. If the stream
     * ends partway, the fields already read keep their new values.
     */
    public void readData(rs_data_input_stream input) throws IOException {
        modeFlags = input.readShort();
        severityThreshold = input.readByte();
        input.skipBytes(5);
        SMTPServer = input.getString(128);
        sendEmailAddr = input.getString(128);
        emailSubject = input.getString(128);
    }


    /**
     * Overwrites every field from the same record layout; setEmailConfig uses it to adopt the
     * values the NAS echoes back.
     */
    public void updateMe(rs_data_input_stream input) throws IOException {
        readData(input);
    }

    public nas_system getNAS() {
        return nas;
    }

    public int getModeFlags() {
        return modeFlags;
    }

    /**
     * get notification enable state.
     */

    public boolean getNotificationEnable() {
        // Tests only bit 0, so modeFlags 0x3 gives true and 0x2 gives false.
        return ((modeFlags & 0x1) == 0x1);
    }


    public void setNotificationEnable(boolean flag) {
        // Changes bit 0 alone and keeps the other flag bits: 0x6 with true becomes 0x7, and 0x7
        // with false becomes 0x6.
        if (flag)
            modeFlags |= 1;
        else
            modeFlags &= ~1;
    }

    public byte getSeverityThreshold() {
        return severityThreshold;
    }

    public String getSMTPServer() {
        return SMTPServer;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getSendEmailAddr() {
        return sendEmailAddr;
    }

    /**
     * get the email configuration.
     * @param nas the nas system.
     * @return nas_email_configuration the instnace of nas_email_configuration
     */

    public static nas_email_configuration getEmailConfig(nas_system nas) {
        // Stays null unless the reply is parsed to the end, so every failure path returns null.
        nas_email_configuration n = null;
        try {
            // Request is 140 bytes, matching the initial capacity: 4-byte card ID, selector bytes
            // 2,0,0,0, a zero int, and an empty 128-byte string. The third byte is 0 here and 2 in
            // getReceiverList, which is the only difference between the two requests.
            ByteArrayOutputStream os = new ByteArrayOutputStream(140);
            rs_data_output_stream out = new rs_data_output_stream(os);
            out.writeInt(nas.getCardID());
            out.writeByte(2);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(0);
            out.writeInt(0);
            out.putString("", 128);

            txdata tx = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_NOTIFICATION_CONFIGURATION, (short) 1,
                    os.toByteArray());
            // A nonzero transport status ends the call before any reply bytes are read.
            if (tx.getStatus() != 0) {
                // Create new error obj.
                new rsexception(new cerror("getNotificationConfig()",
                        "Command failed!", cerror.WARNING));
                // Return something.
                return n;
            }

            ByteArrayInputStream bi = new ByteArrayInputStream(
                    tx.getByteStream());
            rs_data_input_stream bs = new rs_data_input_stream(bi);
            // The reply opens with a result int, where nonzero means the NAS refused, followed by
            // a second int that is read and discarded.
            int ret = bs.readInt();
            bs.readInt();
            if (ret != 0) {
                new rsexception(
                        new cerror(
                                "getNotificationConfig()",
                                "Communications Error:Unable to get notification configuartion. ",
                                cerror.WARNING));
                return n;
            } else {
                // Skips 20 bytes and a short to reach the configuration record that the stream
                // constructor parses; in getReceiverList the same short holds the receiver count.
                bs.skip(0x14);
                bs.readShort();
                n = new nas_email_configuration(nas, bs);
            }
        } catch (IOException e) {
            // IOException is logged as CRITICAL, while Error and RuntimeException are logged as
            // WARNING; all three fall through to return null.
            new rsexception(new cerror("getNotificationConfig()",
                    "Unable to get notification configuartion", e,
                    cerror.CRITICAL));
        } catch (Error e) {
            new rsexception(new cerror("getNotificationConfig()",
                    "Unable to notification configuartion", e,
                    cerror.WARNING));
        } catch (RuntimeException e) {
            new rsexception(new cerror("getNotificationConfig()",
                    "Unable to get notification configuartion", e,
                    cerror.WARNING));
        }
        return n;

    }

    /**
     * get the email receiver list.
     * @param nas the nas system.
     * @return ArrayList the list contains nas_receive_configuration
     */

    public static ArrayList getReceiverList(nas_system nas) {
        // Always returned non-null; any failure yields whatever entries were added before it,
        // which is an empty list if parsing never began.
        ArrayList arr = new ArrayList();

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream(140);
            rs_data_output_stream out = new rs_data_output_stream(os);
            out.writeInt(nas.getCardID());
            out.writeByte(2);
            out.writeByte(0);
            out.writeByte(2);
            out.writeByte(0);
            out.writeInt(0);
            out.putString("", 128);

            txdata tx = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_NOTIFICATION_CONFIGURATION, (short) 1,
                    os.toByteArray());
            if (tx.getStatus() != 0) {
                // Create new error obj.
                new rsexception(new cerror("getNotificationConfig()",
                        "Command failed!", cerror.WARNING));
                // Return something.
                return arr;
            }

            ByteArrayInputStream bi = new ByteArrayInputStream(
                    tx.getByteStream());
            rs_data_input_stream bs = new rs_data_input_stream(bi);
            int ret = bs.readInt();
            bs.readInt();
            if (ret != 0) {
                new rsexception(
                        new cerror(
                                "getNotificationConfig()",
                                "Communications Error:Unable to get notification configuartion. ",
                                cerror.WARNING));
                return arr;
            } else {
                bs.skip(0x14);
                // Signed count of receiver records that follow; zero or a negative value produces
                // an empty list.
                short neFlag = bs.readShort();
                for (int j = 0; j < neFlag; j++) {
                    // Each record is parsed in turn from the shared stream, so each constructor
                    // must consume exactly one record for the next to line up.
                    nas_receive_configuration n = new nas_receive_configuration(
                            nas, bs);
                    // Tags every returned receiver as an email receiver before it is added.
                    n.setEmail(true);
                    arr.add(n);
                }

            }
        } catch (IOException e) {
            new rsexception(new cerror("getNotificationConfig()",
                    "Unable to get notification configuartion", e,
                    cerror.CRITICAL));
        } catch (Error e) {
            new rsexception(new cerror("getNotificationConfig()",
                    "Unable to notification configuartion", e,
                    cerror.WARNING));
        } catch (RuntimeException e) {
            new rsexception(new cerror("getNotificationConfig()",
                    "Unable to get notification configuartion", e,
                    cerror.WARNING));
        }

        return arr;

    }

    /**
     * set the email notification configuration.
     * @param nas the nas system.
     * @param n the email configuration.
     * @return boolean true if the setting succeed.
     */

    public static boolean setEmailConfig(nas_system nas,
            nas_email_configuration n) {
        // Starts true and is returned only when no failure path has already returned false.
        boolean bRet = true;
        // Written as the int that follows the 36-byte header's padding and precedes the
        // configuration record.
        int mode = 1;
        if (bRet) {
            try {
                // Request is 428 bytes: 4 card ID + 4 selector bytes + 24 zero bytes + 4 mode =
                // 36, then 2 flags + 1 threshold + 1 pad + 4 pad + 3×128 strings = 392.
                ByteArrayOutputStream bo = new ByteArrayOutputStream(428);
                rs_data_output_stream dout = new rs_data_output_stream(bo);
                dout.writeInt(nas.getCardID());
                dout.writeByte(2);
                dout.writeByte(0);
                dout.writeByte(0);
                dout.writeByte(0);
                dout.writeLong(0);
                dout.writeLong(0);
                dout.writeLong(0);

                dout.writeInt(mode);
                // writeShort keeps only the low 16 bits of modeFlags.
                dout.writeShort(n.getModeFlags());
                dout.writeByte(n.getSeverityThreshold());
                dout.writeByte(0);
                dout.writeInt(0);
                dout.putString(n.getSMTPServer(), 128);
                dout.putString(n.getSendEmailAddr(), 128);
                dout
                        .putString(n.getEmailSubject(),
                                128);

                txdata tx = nas.getServer().doNetIO(
                        cnas_api.OPCODE_NAS_SET_NOTIFICATION_CONFIGURATION, (short) 1, bo.toByteArray());

                // On transport failure, n is left unchanged and false is returned.
                if (tx.getStatus() != 0) {
                    // Create new error obj.
                    new rsexception(new cerror("setEmailConfig()",
                            "Command failed!", cerror.WARNING));
                    // Return something.
                    return false;
                }

                ByteArrayInputStream bi = new ByteArrayInputStream(tx
                        .getByteStream());
                rs_data_input_stream bs = new rs_data_input_stream(bi);
                int ret = bs.readInt();
                bs.readInt();
                if (ret != 0) {
                    new rsexception(
                            new cerror(
                                    "setEmailConfig()",
                                    "Communications Error:Unable to set Email global configuration. ",
                                    cerror.WARNING));
                    return false;
                }

                // Skips 20 bytes and an int to reach the echoed record. n is then refreshed from
                // what the NAS reports, so a partial read can leave n half-updated while false is
                // returned.
                bs.skipBytes(20);
                bs.readInt();
                n.updateMe(bs);

            } catch (IOException e1) {
                new rsexception(new cerror("setEmailConfig()",
                        "Unable to set Email global configuration", e1,
                        cerror.CRITICAL));
                return false;
            } catch (Error e1) {
                new rsexception(new cerror("setEmailConfig()",
                        "Unable to set Email global configuration", e1,
                        cerror.WARNING));
                return false;
            } catch (RuntimeException e1) {
                new rsexception(new cerror("setEmailConfig()",
                        "Unable to set Email global configuration", e1,
                        cerror.WARNING));
                return false;
            }
        }
        return bRet;
    }


    /**
     * Sends a receiver list with a mode byte: 2 is used by addReceiver, 1 by modifyReceiver and 3
     * by deleteReceiver. list.size() runs before the try block, so a null list throws
     * NullPointerException to the caller instead of returning false.
     */
    public static boolean setEmailReceiver(nas_system nas, ArrayList list,
            int mode) {
        boolean bRet = true;
        int size = list.size();
        if (bRet) {
            try {
                // Initial capacity assumes a 36-byte header plus 136 bytes per receiver; 3
                // receivers give 444. The buffer grows if entries are larger.
                ByteArrayOutputStream bo = new ByteArrayOutputStream(36
                        + size * 136);
                rs_data_output_stream dout = new rs_data_output_stream(bo);
                dout.writeInt(nas.getCardID());
                dout.writeByte(2);
                dout.writeByte(0);
                // The mode occupies the third selector byte, which the get requests fill with 0 or
                // 2.
                dout.writeByte(mode);
                dout.writeByte(0);

                dout.writeLong(0);
                dout.writeLong(0);
                dout.writeLong(0);

                // The count is followed by each entry's writeData in list order, so the NAS sees
                // the receivers in the caller's order.
                dout.writeInt(size);
                for (int i = 0; i < size; i++) {
                    // Every element must be a nas_receive_configuration; any other type raises
                    // ClassCastException, which is caught and turns into a false return.
                    nas_receive_configuration r = (nas_receive_configuration) list
                            .get(i);
                    r.writeData(dout);
                }

                txdata tx = nas.getServer().doNetIO(
                        cnas_api.OPCODE_NAS_SET_NOTIFICATION_CONFIGURATION, (short) 1, bo.toByteArray());

                if (tx.getStatus() != 0) {
                    // Create new error obj.
                    new rsexception(new cerror("setEmailSpecRece()",
                            "Command failed!", cerror.WARNING));
                    // Return something.
                    return false;
                }

                ByteArrayInputStream bi = new ByteArrayInputStream(tx
                        .getByteStream());
                rs_data_input_stream bs = new rs_data_input_stream(bi);
                int ret = bs.readInt();
                bs.readInt();
                if (ret != 0) {
                    new rsexception(
                            new cerror(
                                    "setEmailSpecRece()",
                                    "Communications Error:Unable to set Email specifiy receiver.",
                                    cerror.WARNING));
                    return false;
                }

                bs.skipBytes(20);
                // Reply count of receiver records. Each index up to this count is looked up in the
                // caller's list, so a count above list.size() raises IndexOutOfBoundsException,
                // which makes the call return false.
                int k = bs.readInt();
                for (int i = 0; i < k; i++) {
                    nas_receive_configuration r = (nas_receive_configuration) list
                            .get(i);
                    // only an add returns the stored receiver entries
                    if (mode == 2)
                        r.updateMe(bs);
                }

            } catch (IOException e1) {
                new rsexception(new cerror("setEmailSpecRece()",
                        "Unable to set Email specifiy receiver.", e1,
                        cerror.CRITICAL));
                return false;
            } catch (Error e1) {
                new rsexception(new cerror("setEmailSpecRece()",
                        "Unable to set Email specifiy receiver.", e1,
                        cerror.WARNING));
                return false;
            } catch (RuntimeException e1) {
                new rsexception(new cerror("setEmailSpecRece()",
                        "Unable to set Email specifiy receiver.", e1,
                        cerror.WARNING));
                return false;
            }
        }
        return bRet;

    }

    public static boolean addReceiver(nas_system nas, ArrayList list) {
        // Add mode is the only one whose reply records are copied back into the list entries.
        return setEmailReceiver(nas, list, 2);
    }

    public static boolean modifyReceiver(nas_system nas, ArrayList list) {
        // Modify mode sends entries and reads no receiver data back into them.
        return setEmailReceiver(nas, list, 1);
    }

    public static boolean deleteReceiver(nas_system nas, ArrayList list) {
        // Delete mode sends the listed entries and leaves them unchanged on success.
        return setEmailReceiver(nas, list, 3);
    }

    /**
     * For Debug purpose.
     */

    public void dump() {
        // Prints the raw fields to standard output, with modeFlags shown as its number rather than
        // as the enable bit.
        System.out.println("nas_email_configuration.ModeFlags = "
                + modeFlags);
        System.out.println("nas_email_configuration.ServerThre = "
                + severityThreshold);
        System.out.println("nas_email_configuration.SMTPServer = " + SMTPServer);
        System.out.println("nas_email_configuration.sendEmailAddr = "
                + sendEmailAddr);

        System.out.println("nas_email_configuration.emailSubject = "
                + emailSubject);

    }

    public void report(creport rep,int tabsize)
    {
        // Picks the output format from the report object itself; both branches also list the
        // receivers fetched from the NAS.
        if (rep.isXMLFormat())
            reportXML(rep,tabsize);
        else
            reportExport(rep,tabsize);
    }

    protected void reportXML(creport rep,int tabsize)
    {
          // The opening tag sits at tabsize, each field below it at tabsize + 1, and
          // writeStringToReportEnd at the end closes the same key.
          pub_util.writeStringToReportStart(rep,
                                            XMLReportMessages.getString("nas_email_configuration_email_configuration"),
                                            tabsize);

          // Reports the decoded bit 0 rather than the whole flag word.
          pub_util.writeStringToReportEx(rep,
                                         XMLReportMessages.getString("nas_email_configuration_email_notification_enalbed"),
                                         String.valueOf(getNotificationEnable()),
                                         tabsize +1 );


          pub_util.writeStringToReportEx(rep,
                                         XMLReportMessages.getString("nas_email_configuration_email_severity_threshold"),
                                         getSeverityThreshold(),
                                         tabsize + 1);


          pub_util.writeStringToReportEx(rep,
                                         XMLReportMessages.getString("nas_email_configuration_smtp_server"),
                                         getSMTPServer(),
                                         tabsize + 1);


          pub_util.writeStringToReportEx(rep,
                                         XMLReportMessages.getString("nas_email_configuration_sender_email_addr"),
                                         getSendEmailAddr(),
                                         tabsize +1 );


          pub_util.writeStringToReportEx(rep,
                                         XMLReportMessages.getString("nas_email_configuration_email_subject"),
                                         getEmailSubject(),
                                         tabsize +1 );


         // Makes a fresh network request on each report call, so the receivers shown reflect the
         // NAS at this moment and not the state when this object was read. A failed fetch shows a
         // count of 0.
         ArrayList arr =  getReceiverList(nas);
         int count=arr.size();
         nas_receive_configuration receiver;

         pub_util.writeStringToReportEx(rep,
                                        XMLReportMessages.getString("nas_email_configuration_total_email_receivers"),
                                        count,
                                        tabsize +1);

         if(count > 0){
             for(int i=0 ; i < count ; ++i){
                 receiver =  (nas_receive_configuration)arr.get(i);
                 // getReceiverList never adds null entries; this check only skips a null if the
                 // list came from elsewhere.
                 if(receiver != null)
                     receiver.report(rep,tabsize +1);
             }
          }

         pub_util.writeStringToReportEnd(rep,
                                         XMLReportMessages.getString("nas_email_configuration_email_configuration"),
                                         tabsize);
    }


    protected void reportExport(creport rep,int tabsize)
    {
          // Every field goes on one line, each preceded by the report's separator and a label
          // followed by a space.
          String separator=rep.getFieldSeparator();
          // Fetched before the line is built, because the receiver count is part of the summary
          // line.
          ArrayList arr =  getReceiverList(nas);
          int count=arr.size();
          StringBuffer sbuff=new StringBuffer ("email_configuration");

          nas_receive_configuration receiver;


          sbuff.append(separator).append("email_notification_enalbed ").append(String.valueOf(getNotificationEnable()))
          .append(separator).append("email_severity_threshold ").append(getSeverityThreshold())
          .append(separator).append("smtp_server ").append(getSMTPServer())
          .append(separator).append("sender_email_addr ").append(getSendEmailAddr())
          .append(separator).append("email_subject ").append(getEmailSubject())
          .append(separator).append("total_snmp_receivers ").append(count);

          // The summary line is written before the receivers, and each receiver then writes its
          // own output at tabsize + 1.
          rep.writeString(sbuff.toString());

         if(count > 0){
             for(int i=0 ; i < count ; ++i){
                 receiver =  (nas_receive_configuration)arr.get(i);
                 if(receiver != null)
                        receiver.report(rep,tabsize +1);
             }
          }

    }

}
