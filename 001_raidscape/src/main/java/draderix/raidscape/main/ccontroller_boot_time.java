package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/** Controller boot time, current time, time zone and daylight savings
 * setting.
 */
public class ccontroller_boot_time {

    /** 
     * Controller Boot Time Constructor
     * 
     * @param iftCard card
     * @param reader the input stream
     * @throws IOException if error reading the boot time data
     */
    public ccontroller_boot_time(cift iftCard,
            rs_data_input_stream reader) throws IOException {
        // The reads below must follow the reply layout: a TIME_ZONE_SIZE string, then the DST int,
        // then the boot time and the current time.
        this.iftCard = iftCard;
        cardID = iftCard.getCardID();
        timeZone = reader.getString(TIME_ZONE_SIZE);
        dst = reader.readInt();
        bootTime = reader.readInt();
        currentTime = reader.readInt();
        // The controller sends seconds and Date takes milliseconds. For example, 86400 becomes
        // 86,400,000 ms, one day after the epoch.
        dCurrentTime = new Date(currentTime * 1000L);
        dBootTime = new Date(bootTime * 1000L);
    }

    /** Retrieve Controller Boot Time 
     * @param card the card
     * @return ccontroller_boot_time controller boot time, or null on failure
     */
    public static ccontroller_boot_time getCtrlBootTime(cift card) {
        ccontroller_boot_time bootTime = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(4);
            DataOutputStream dos = new DataOutputStream(baos);
            // The request payload is only the card ID, written as 4 big-endian bytes.
            dos.writeInt(card.getCardID());

            txdata rddata = card.getMachine().getOwner().doNetIO(55,
                    1, baos.toByteArray());
            // This checks the transport status; the reply carries its own status word, which is
            // checked below.
            if (rddata.getStatus() != 0) { // check command status
                // Failures are reported through an rsexception and a null return, not by throwing.
                new rsexception(new cerror("getBootTime()", "Command failed!",
                        cerror.WARNING));
                return bootTime;
            }
            rs_data_input_stream in = new rs_data_input_stream(
                    new ByteArrayInputStream(rddata.getByteStream()));
            int status = in.readInt(); // reply status
            // The word after the reply status is read and discarded so the stream is positioned at
            // the boot time record.
            in.readInt();
            if (status != 0) {
                new rsexception(new cerror("getBootTime()",
                        "Communications Error:Unable to get controller boot time. ",
                        cerror.WARNING));
                return bootTime;
            }
            bootTime = new ccontroller_boot_time(card, in);
        } catch (IOException e) {
            new rsexception(new cerror("getBootTime()",
                    "Unable to get controller boot time", e, cerror.CRITICAL));
        } catch (Error e) {
            new rsexception(new cerror("getBootTime()",
                    "Unable to get controller boot time", e, cerror.WARNING));
        } catch (RuntimeException e) {
            new rsexception(new cerror("getBootTime()",
                    "Unable to get controller boot time", e, cerror.WARNING));
        }
        return bootTime;
    }
        
    /** Retrieve the Time of Controller Boot 
     * @return String boot time
     */
    public String getBootTime() {
        // Uses the shared LONG date and time format, which renders in the JVM's default time zone
        // and locale, not the controller's timeZone string.
        return CtrlDateFormat.format(dBootTime);
    }
    
    /** Retrieve the Current Time
     * @return String current time
     */
    public String getCurrentTime() {
        return CtrlDateFormat.format(dCurrentTime);        
    }
    
    /** @return int Daylight Savings Time setting */
    public int getDst() {
        return dst;
    }
    
    /** Daylight Savings Time String
     * @return String Daylight Savings Time setting
     */
    public String getDstString() {
        // Only a value of 1 reads as enabled; any other value shows as disabled.
        if (dst == 1) {
            return Messages.getString("Enable");
        }
        return Messages.getString("Disable");
    }
    
    /** @return String String value for the timezone */
    public String getTimeZone() {
        return timeZone;
    }      
    
    private static final int TIME_ZONE_SIZE = 32; 
    
    private cift iftCard;
    private int cardID;
    private long bootTime;
    private long currentTime;
    private String timeZone;
    private int dst;

    
    private static final DateFormat CtrlDateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    /**
     * These placeholders are always replaced by the constructor.
     */
    private Date dCurrentTime = new Date();
    private Date dBootTime = new Date();    
}
