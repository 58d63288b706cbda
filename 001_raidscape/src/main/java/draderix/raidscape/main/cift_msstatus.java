/*
 * Holds the redundant-controller configuration and status bytes for a cift owner and turns them
 * into numeric states and display text. The constructor reads the bytes from a stream; copyData or
 * the copy constructor take them from another instance. The low six bits of the status byte select
 * the state, and bits 6 and 7 give the original and current role, which decide which controller
 * has failed. updateStatus stores a status and passes it to the owning card unless the status is
 * 12.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * Redundant controller status of an IFT card.
 *
 */
public class cift_msstatus extends cmsstatus implements ibridge {

    public static final int REDUNDANT_DISABLED = 0x00;
    public static final int REDUNDANT_PRIMARY = 0x01;
    public static final int REDUNDANT_SECONDARY = 0x02;
    public static final int REDUNDANT_AUTOCONFIG = 0x03;

    /**
     * Values matched against the low six bits of the status byte; REDUNDANT_CNTRL_FAIL (0x3F) is
     * also the mask used by the switches.
     */
    public static final int REDUNDANT_INACTIVE = 0x00;
    public static final int REDUNDANT_ENABLED = 0x01;
    public static final int REDUNDANT_SCANNING = 0x11;
    public static final int REDUNDANT_DETECTED = 0x12;
    public static final int REDUNDANT_CNTRL_FAIL = 0x3F;
    public static final int REDUNDANT_ORIGINAL_ROLE = 0x40;
    public static final int REDUNDANT_CURRENT_ROLE = 0x80;

    public static final int ROLE_PRIMARY = 0;
    public static final int ROLE_SECONDARY = 1;

    /**
     * Starts at 2, the same value the status getters return for any state other than a failure;
     * changed only by updateStatus or by copying.
     */
    private int currentStatus = 2;

    private byte bRedundantCtrlConfiguration;

    private byte bRedundantCtrlStatus;

    /**
     * The stream must be positioned at the flags byte; three bytes are consumed in order and the
     * first one is not kept.
     */
    public cift_msstatus(cift obj, rs_data_input_stream ois) throws IOException {
        super(obj);
        byte flags = ois.readByte();
        bRedundantCtrlConfiguration = ois.readByte();
        bRedundantCtrlStatus = ois.readByte();
    }

    public cift_msstatus(cift_msstatus e) {
        super(e.getOwner());
        currentStatus = e.getStatus();
        bRedundantCtrlConfiguration = e.getRedundantCtrlConfiguration();
        bRedundantCtrlStatus = e.getRedundantCtrlStatus();
    }

    /**
     * A null argument leaves this object unchanged; otherwise the owner is replaced along with the
     * status fields.
     */
    public void copyData(cift_msstatus e) {
        if (null == e)
            return;

        owner = e.getOwner();
        currentStatus = e.getStatus();
        bRedundantCtrlConfiguration = e.getRedundantCtrlConfiguration();
        bRedundantCtrlStatus = e.getRedundantCtrlStatus();
    }

    public byte getRedundantCtrlConfiguration() {
        return bRedundantCtrlConfiguration;
    }

    public byte getRedundantCtrlStatus() {
        return bRedundantCtrlStatus;
    }

    /**
     * Gives 0 when the owner's controller number is 1 and 1 for any other number, including 0 or
     * an unexpected 2.
     */
    public int getParnterControllerNumber() {
        return (((cift) owner).getAAControllerNum() == 1 ? 0 : 1);
    }

    /**
     * Example: status 0x3F (both role bits clear) gives controller 1; 0x7F (bit 6 set, bit 7
     * clear) gives 0; any byte with bit 7 set gives -1.
     */
    private int getFailedControllerNum() {
        int controllerNum = -1;

        // bit 6: original role, bit 7: current role
        if (((bRedundantCtrlStatus & 0x40) >> 6) == 0
                && ((bRedundantCtrlStatus & 0x80) >> 7) == 0)
            controllerNum = 1;
        else if (((bRedundantCtrlStatus & 0x40) >> 6) == 1
                && ((bRedundantCtrlStatus & 0x80) >> 7) == 0)
            controllerNum = 0;

        return controllerNum;
    }

    public int getAPStatus() {
        return 2;
    }

    /**
     * Only a controller failure can yield 12: with status 0x3F the failed controller is 1, so a
     * partner number of 1 gives 2 and a partner number of 0 gives 12; unlisted codes such as 0x05
     * stay 2.
     */
    public int getAAStatus() {
        int stus = 2;
        switch (bRedundantCtrlStatus & 0x3f) {
        case REDUNDANT_DISABLED:
        case REDUNDANT_ENABLED:
        case REDUNDANT_SCANNING:
        case REDUNDANT_DETECTED:
            stus = 2;
            break;
        case REDUNDANT_CNTRL_FAIL:
            if (getFailedControllerNum() != getParnterControllerNumber())
                stus = 12;
            break;
        }

        return stus;
    }

    /**
     * Unlike getAAStatus, reports 12 for any controller failure, whichever controller failed.
     */
    public int getAAPartnerStatus() {
        int stus = 2;
        switch (bRedundantCtrlStatus & 0x3f) {
        case REDUNDANT_DISABLED:
        case REDUNDANT_ENABLED:
        case REDUNDANT_SCANNING:
        case REDUNDANT_DETECTED:
            stus = 2;
            break;
        case REDUNDANT_CNTRL_FAIL:
            stus = 12;
            break;
        }

        return stus;
    }

    /**
     * Disabled and unlisted codes give an empty string; on failure the message shows the failed
     * controller number, which is -1 when bit 7 is set.
     */
    public String getAAStateString() {
        String ss = "";

        switch (bRedundantCtrlStatus & 0x3f) {
        case REDUNDANT_DISABLED:
            break;
        case REDUNDANT_ENABLED:
        case REDUNDANT_SCANNING:
        case REDUNDANT_DETECTED:
            ss = Messages.getString("cift_msstatus_Active");
            break;
        case REDUNDANT_CNTRL_FAIL:
            ss = MessageFormat.format(Messages
                    .getString("cift_msstatus_Failed__Controller__#_{0}"),
                    new Object[]{String.valueOf(getFailedControllerNum())});
            break;
        }

        return ss;
    }

    public String getPartnerStatusString() {
        return getAAStateString();
    }

    public void refresh() throws rsexception {
    }

    public void kill() {
        super.kill();
    }

    public int getStatus() {
        return currentStatus;
    }

    /**
     * Status 12 is kept locally but never passed on; other values also go to the parent card when
     * the owner is set.
     */
    public void updateStatus(int status) {
        cift parent = (cift) owner;

        currentStatus = status;
        if (12 != status && parent != null)
            parent.updateStatus(status);
    }

    public void dump() {

    }

}
