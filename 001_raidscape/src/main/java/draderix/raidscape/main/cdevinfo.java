/*
 * Holds one drive slot's record: its channel and ID, a block of configuration bytes, and, in the
 * IFT layout, a SCSI LUN and a status byte. An entry is built from a 4-byte stream record, by
 * copying, or by insertDisk, and it is written back either as a 12-byte configuration block or as
 * the 4-byte record. When the channel and ID lead to a cdisk in cdevices, that disk becomes the
 * mate and receives the status mapped by getConvertedState. Status changes go up to the owning
 * cdevinfo_lst, except status 12, which the list pushes down to its entries instead.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cdevinfo implements ibridge {
    private cdevinfo_lst owner;
    /**
     * Starts at 2 and changes only through updateStatus; getStatus reports it.
     */
    private int currentStatus = 2;
    private int channel;
    private int ID;
    private int isPresent = 0;
    private int dev_params;
    private int cfg_state;
    private int state;
    private int sync_per;
    private int sync_off;
    private int error_cnt;
    private long numblks;


    // Raid specific.
    private cdevice mate;
    /**
     * Stored into dev_params by setState, only for entries that are not IFT.
     */
    private static final int DEFAULT_DEV_PARAM = 0x91;

    /**
     * Read as a signed byte, so a stored 0xff shows up as -1, which isCloneSource and isCloneDest
     * treat as having no address.
     */
    private byte scsiLun;
    private byte IFTstatus;

    public static final byte IFT_DRIVE_CLONE_OTHER_DRV = (byte) 0x11;
    public static final byte IFT_DRIVE_COPING_FROM_OTHER_DRV = (byte) 0x13;


    /**
     * Copies the owner, the status, the channel and ID, and the fields that writeCfg(out) writes.
     * The mate, scsiLun, IFTstatus and iftCheck keep their defaults, so the copy is not IFT.
     */
    public cdevinfo(cdevinfo c) {
        this.owner = c.getOwner();
        this.currentStatus = c.getStatus();
        this.channel = c.getChannel();
        this.ID = c.getID();
        this.isPresent = c.getIsPresent();
        this.dev_params = c.getDev_params();
        this.cfg_state = c.getCfg_state();
        this.state = c.getState();
        this.sync_per = c.getSync_per();
        this.sync_off = c.getSync_off();
        this.error_cnt = c.getError_cnt();
        this.numblks = c.getNumblks();
    }

    /**
     * Writes a 12-byte block: eight single bytes, with a zero in the fifth position, then numblks
     * as a 4-byte int.
     */
    public void writeCfg(rs_data_output_stream out) throws IOException {
        out.writeByte(isPresent);
        out.writeByte(dev_params);
        out.writeByte(cfg_state);
        out.writeByte(state);
        out.writeByte(0); //reserved[0]
        out.writeByte(sync_per);
        out.writeByte(sync_off);
        out.writeByte(error_cnt);
        out.writeInt((int) numblks);
    }

    /**
     * Zeroes the configuration fields and marks the entry absent; the channel, ID and IFT fields
     * are kept.
     */
    public void clear() {
        dev_params = 0;
        cfg_state = 0;
        state = 0;
        sync_per = 0;
        sync_off = 0;
        error_cnt = 0;
        numblks = 0;
        isPresent = 0;
    }

    public int getChannel() {
        return channel;
    }

    public int getID() {
        return ID;
    }

    public int getIsPresent() {
        return isPresent;
    }

    public int getDev_params() {
        return dev_params;
    }

    public int getCfg_state() {
        return cfg_state;
    }

    public int getState() {
        return state;
    }

    public int getSync_per() {
        return sync_per;
    }

    public int getSync_off() {
        return sync_off;
    }

    public int getError_cnt() {
        return error_cnt;
    }

    public long getNumblks() {
        return numblks;
    }

    public cdevinfo_lst getOwner() {
        return owner;
    }

    public cdevice getMate() {
        return mate;
    }

    /**
     * Marks the entry present and sets both the live and the configured state. A non-IFT entry
     * also gets DEFAULT_DEV_PARAM and needs a non-null owner chain. An IFT entry copies the state
     * into IFTstatus, and state 16 sets scsiLun to 0xff (read back as -1), so isCloneSource and
     * isCloneDest then return false.
     */
    public void setState(int state) {
        this.isPresent = 1;
        this.state = state;
        this.cfg_state = state;
        if (!this.isIFT()) {
            this.owner.getOwner().getCard();
            this.dev_params = DEFAULT_DEV_PARAM;
        } else {
            this.scsiLun = (byte) ((state == 16) ? 0xff : 0);
            this.IFTstatus = (byte) state;
        }
    }

    public void setNumBlocks(long blks) {
        numblks = blks;
    }

    /**
     * Maps a drive status to the value given to the mate disk; any input not listed gives 3. For
     * example, 16 gives 9, both 2 and 11 give 5, and 0x11 or 0x13 fall through to 3.
     */
    public static int getConvertedState(int State) {
        int status = 3;
        switch (State) {
            case -1:
                status = 12;
                break;
            case 2:
                status = 5;
                break;
            case 3:
                status = 2;
                break;
            case 7:
                status = 28;
                break;
            case 8:
                status = 4;
                break;
            case 11:
                status = 5;
                break;
            case 15:
                status = 7;
                break;
            case 16:
                status = 9;
                break;
        }
        return status;
    }

    public void refresh() throws rsexception {

    }

    public void kill() {
        owner = null;
        mate = null;
    }

    public int getStatus() {
        return currentStatus;
    }

    /**
     * Status 12 is not passed to the owner because cdevinfo_lst.updateStatus(12) calls this method
     * on every entry; passing it back up would recurse into the list again.
     */
    public void updateStatus(int status) {
        this.currentStatus = status;
        if (12 != status)
            owner.updateStatus(status);
    }

    public void dump() {
    }

    // Set when this entry describes an IFT drive.
    private boolean iftCheck = false;

    public boolean isIFT() {
        return iftCheck;
    }

    public byte getIftStatus() {
        return IFTstatus;
    }

    /**
     * Reads four signed bytes in order: channel, ID, LUN and status. When devices is null, no mate
     * is set. Only a cdisk at the same channel and ID becomes the mate, and its state is then set
     * from the status that was read.
     */
    public cdevinfo(cdevinfo_lst owner, rs_data_input_stream in, cdevices devices, boolean iftCheck)
            throws IOException {
        this.iftCheck = iftCheck;
        this.owner = owner;
        this.channel = in.readByte();
        this.ID = in.readByte();
        this.scsiLun = in.readByte();
        this.IFTstatus = in.readByte();
        cdevice dev = devices!=null ? devices.getDeviceAt(this.channel, this.ID) : null;
        if (dev instanceof cdisk) {
            this.mate = dev;
            setMateState();
        } else {
            // if there is no real target at given bus/tgt, skip this.
            this.mate = null;
        }
    }

    /**
     * Does nothing when there is no mate, when the mate's status is 12, or when the status byte is
     * 0. Otherwise it converts the status, so a status of 8 sets the mate to 4.
     */
    public void setMateState() {
        if (this.mate != null &&
                this.mate.getStatus() != 12 &&
                this.IFTstatus != 0)
            this.mate.setState(getConvertedState(this.IFTstatus));
    }

    /**
     * Copies the 4-byte record from c and looks up the mate in devices, but unlike the stream
     * constructor it leaves the mate's state unchanged.
     */
    public cdevinfo(cdevinfo_lst owner, cdevinfo c, cdevices devices, boolean iftCheck) {
        this.iftCheck = iftCheck;
        this.owner = owner;
        this.channel = c.channel;
        this.ID = c.ID;
        this.scsiLun = c.scsiLun;
        this.IFTstatus = c.IFTstatus;
        cdevice dev = devices!=null ? devices.getDeviceAt(this.channel, this.ID) : null;
        if (dev instanceof cdisk) {
            this.mate = dev;
        } else {
            // if there is no real target at given bus/tgt, skip this.
            this.mate = null;
        }
    }

    /**
     * Binds the slot to the channel and ID of dsk, with LUN 0 and status 2; writeCfg(out, ihs)
     * writes that status as 3.
     */
    public void insertDisk(cdisk dsk) {
        this.channel = dsk.getChannel();
        this.ID = dsk.getId();
        this.scsiLun = 0;
        this.IFTstatus = 2;
        this.mate = dsk;
        this.isPresent = 1;
    }

    /**
     * Clears the address, LUN, status and mate; isPresent and the configuration block are kept.
     */
    public void reset() {
        channel = 0;
        ID = 0;
        scsiLun = 0;
        IFTstatus = 0;
        mate = null;
    }

    /**
     * Writes the same 4-byte form that the stream constructor reads, with the status passed
     * through returnConvertedState.
     */
    public void writeCfg(rs_data_output_stream out, boolean ihs) throws IOException {
        out.writeByte(this.channel);
        out.writeByte(this.ID);
        out.writeByte(this.scsiLun);
        out.writeByte(returnConvertedState(this.IFTstatus));
    }

    /**
     * Changes only 2, to 3; every other value is written as it is.
     */
    public int returnConvertedState(int status) {
        int returnStatus = status;
        switch (status) {
            case 2:
                returnStatus = 3;
                break;
        }
        return returnStatus;
    }

    /**
     * Returns false when any part of the address is -1; otherwise returns true only for status
     * 0x11.
     */
    public boolean isCloneSource() {
        boolean flag = false;
        if (this.channel == -1 || this.ID == -1 || this.scsiLun == -1)
            return flag;

        if (IFTstatus == IFT_DRIVE_CLONE_OTHER_DRV)
            return true;
        else
            return false;
    }

    /**
     * Uses the same address check as isCloneSource and returns true only for status 0x13.
     */
    public boolean isCloneDest() {
        boolean flag = false;
        if (this.channel == -1 || this.ID == -1 || this.scsiLun == -1)
            return flag;

        if (IFTstatus == IFT_DRIVE_COPING_FROM_OTHER_DRV)
            return true;
        else
            return false;
    }
}
