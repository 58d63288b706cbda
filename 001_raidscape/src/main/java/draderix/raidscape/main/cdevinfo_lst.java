/*
 * Keeps the ordered list of cdevinfo entries for one configuration and applies list-wide
 * operations (writing, clearing, reset, kill, dump) to each entry in index order. The stream
 * constructor reads a given number of 4-byte drive records and links each one to its disk, while
 * the owning cift_config is found through the parent, a csysdrv or a cift_logicalvolume. Status
 * flows both ways: status 12 is pushed down to every entry, and any other status goes up to the
 * owner. addDisk binds a cdisk to a numbered slot, and removeDisk replaces the entries at a disk's
 * address with copies that have no mate.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cdevinfo_lst extends cobjectll implements ibridge {
    private cift_config owner;
    private int currentStatus = 2;

    /**
     * Duplicates each entry that rs_type.getObjectType gives back as DEVICE_INFO_TYPE, using the
     * cdevinfo copy constructor, so the copies still point to the source list as their owner.
     */
    public cdevinfo_lst(cdevinfo_lst a) {
        this.owner = a.getOwner();
        this.currentStatus = a.getStatus();
        cdevinfo devinfo;
        for (int i = 0; i < a.getTotalObjects(); i++) {
            if ((devinfo = (cdevinfo) rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, a.getObjectAt(i))) != null)
                this.addObject(new cdevinfo(devinfo));
        }
    }

    public cdevinfo_lst(cift_config own) {
        owner = own;
    }

    /**
     * Writes each accepted entry's 12-byte block in list order, so n entries produce 12*n bytes.
     */
    public void writeCfg(rs_data_output_stream out) throws IOException {
        cdevinfo devinfo;
        Object o;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            o = this.getObjectAt(i);
            if ((devinfo = (cdevinfo) rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, o)) != null)
                devinfo.writeCfg(out);
        }
    }

    public void clear() {
        cdevinfo devinfo;
        Object o;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            o = this.getObjectAt(i);
            if ((devinfo = (cdevinfo) rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, o)) != null)
                devinfo.clear();
        }
    }

    public Object getDevList() {
        return objects;
    }

    public cift_config getOwner() {
        return owner;
    }

    /**
     * Scans the list in order and returns the first entry whose channel and ID both match, or
     * null; a later duplicate is never returned.
     */
    public cdevinfo getDeviceAt(int c, int id) {
        cdevinfo devinfo;
        Object o;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            o = this.getObjectAt(i);
            if ((devinfo = (cdevinfo) rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, o)) != null) {
                if (devinfo.getChannel() == c && devinfo.getID() == id) {
                    return devinfo;
                }
            }
        }
        return null;
    }

    public void refresh() throws rsexception {
        cdebug.printStackTrace("Call unhandle refresh of " + getClass().getName());
    }

    /**
     * Kills each entry first so that it drops its owner and mate, then empties the list and
     * releases the owner and parent.
     */
    public void kill() {
        Object o;
        cdevinfo devinfo;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            o = this.getObjectAt(i);
            if ((devinfo = (cdevinfo) rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, o)) != null)
                devinfo.kill();
        }
        this.clearList();
        owner = null;
        myParent = null;
    }

    public int getStatus() {
        return currentStatus;
    }

    /**
     * Sends status 12 down to every entry, and since cdevinfo.updateStatus does not pass 12 back
     * up, the call ends there. Any other status is passed to the owner, which must be set.
     */
    public void updateStatus(int status) {
        this.currentStatus = status;
        if (12 == status) {
            Object o;
            cdevinfo devinfo;
            for (int i = 0; i < this.getTotalObjects(); i++) {
                o = this.getObjectAt(i);
                if ((devinfo = (cdevinfo) rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, o)) != null)
                    devinfo.updateStatus(status);
            }
        } else {
            owner.updateStatus(status);
        }
    }

    public void dump() {
        cdebug.println("");
        cdebug.println("   ----- Device List Information Dump ------");
        cdebug.println("   Owner.(cconfig)....." + owner);
        Object o;
        cdevinfo devinfo;
        for (int i = 0; i < this.getTotalObjects(); i++) {
            o = this.getObjectAt(i);
            if ((devinfo = (cdevinfo) rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, o)) != null)
                devinfo.dump();
        }
    }

    // Raid specifc define.
    private Object myParent = null;

    /**
     * Reads the given number of 4-byte records, so 3 entries take 12 bytes. The owner is the
     * cift_config reached from a csysdrv parent through two getOwner calls, or taken directly from
     * a cift_logicalvolume parent; any other parent leaves it null. Each entry is built as IFT and
     * linked to a disk when devices has one at the same address.
     */
    public cdevinfo_lst(Object owner, rs_data_input_stream in, cdevices devices, boolean iftCheck, int length)
            throws IOException {
        myParent = owner;
        if (myParent instanceof csysdrv) {
            this.owner = ((csysdrv) myParent).getOwner().getOwner();
        }

        if (myParent instanceof cift_logicalvolume) {
            this.owner = ((cift_logicalvolume) myParent).getOwner();
        }

        cdevinfo newObject;
        for (int i = 0; i < length; i++) {
            newObject = new cdevinfo(this, in, devices, true);
            if (newObject != null) {
                this.addObject(newObject);
                newObject.setMateState();
            }

        }
    }

    // To create a copy of other object.
    public cdevinfo_lst(Object owner, cdevinfo_lst c, cdevices devices, boolean iftCheck, int length) {
        // Copies the first given number of entries of c, looking up each mate again in devices
        // without changing the disks' states; the owner is found as in the stream constructor.
        myParent = owner;
        if (myParent instanceof csysdrv) {
            this.owner = ((csysdrv) myParent).getOwner().getOwner();
        }
        if (myParent instanceof cift_logicalvolume) {
            this.owner = ((cift_logicalvolume) myParent).getOwner();
        }
        cdevinfo newObject;
        for (int i = 0; i < length; i++) {
            if ((newObject = (cdevinfo) c.getObjectAt(i)) != null)
                this.addObject(new cdevinfo(this, newObject, devices, true));
        }
    }

    /**
     * Clears each entry's address and mate but keeps the entries, so the list size stays the same.
     */
    public void reset() {
        cdevinfo dev;
        for (int i = 0, size = this.getTotalObjects(); i < size; i++) {
            dev = (cdevinfo) this.getObjectAt(i);
            if (null != dev)
                dev.reset();
        }
    }

    /**
     * The slot number is one-based, so index 1 fills the first entry. Returns the bound entry, or
     * null when that slot holds nothing.
     */
    public cdevinfo addDisk(cdisk dsk, int index) {
        // index is one-based.
        Object tempObj = this.getObjectAt(index - 1);
        cdevinfo dev = null;
        if (tempObj != null) {
            dev = (cdevinfo) tempObj;
            dev.insertDisk(dsk);
        }
        return dev;
    }

    /**
     * Replaces each entry that matches the channel and ID of dsk with a copy built with no
     * devices, so the copy keeps the address, LUN and status but has no mate. The copy is added
     * before the original is removed.
     */
    public void removeDisk(cdisk dsk) {
        for (int i = 0; i < this.getTotalObjects(); i++) {
            Object tempObj = this.getObjectAt(i);
            if (tempObj != null) {
                cdevinfo dev = (cdevinfo) tempObj;
                if (dsk.getChannel() == dev.getChannel() && dsk.getId() == dev.getID()) {
                    this.addObject(new cdevinfo(this, dev, null, true));
                    this.removeObject(dev);
                }
            }
        }
    }
}
