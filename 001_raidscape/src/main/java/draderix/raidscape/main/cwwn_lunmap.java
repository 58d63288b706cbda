/*
 * One WWN filter mapping entry, which exposes a volume ID and partition through the channel,
 * target and LUN of its owning cgroup_wwn_lunmap, tied to one 8-byte WWN. Entries form a doubly
 * linked list through Next and Prev, and each gets its Index from the owner. SaveMap and RemoveMap
 * pack the entry into a 49-byte request, send it with doNetIO (113 for add, 115 for delete) and
 * decode a status and a result int. RemoveMap also removes the entry from its owner when the
 * delete succeeds. The static tests decode single bits of a descriptor flag byte.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class cwwn_lunmap {

    //--- members
    private byte Module;
    private int volumeID;
    private byte partition;
    /**
     * writeConfig and both request builders write exactly 8 bytes from this array, so a shorter
     * array makes them throw.
     */
    private byte[] wwn = new byte[8];
    /**
     * Index is -1 until a constructor sets it. The main constructor takes the owner's next index,
     * and decIndex shifts it down by one.
     */
    private int Index = -1;
    private byte isLast = 1; //1-last mapping, 0-more mappings follow
    /**
     * This value is sent as-is in every add or delete request. It stays 2 unless setIsMapToPrim
     * changes it.
     */
    private byte isMapToPrim = 2;
    private cgroup_wwn_lunmap owner;
    /**
     * These are neighbour links in the owner's list. RemoveMap reads Next to set isLast, and kill
     * clears both links.
     */
    public cwwn_lunmap Next = null;
    public cwwn_lunmap Prev = null;
    public static byte MORE_DESCRIPTOR_TYPE_NAME = 0x01; //(0-WWN,1-name label,when descriptors are followed up.)
    public static byte MORE_EXCLUDE_MASK = 0x02; //(0- include in map,1-exclude from map,when descriptors are followed up.)
    public static byte MORE_WRITE_PROTECT_MASK = 0x04; //(0-not,1-write protect,when descriptors are followed up.)
    public static byte MORE_DESCRIPTORS_FOLLOWS_MASK = 0x08; //(0-no more,1-more following)

    /**
     * The copy shares the source's WWN array instead of copying its bytes. isLast, isMapToPrim,
     * Next and Prev keep their defaults of 1, 2, null and null.
     */
    public cwwn_lunmap(cwwn_lunmap lunmap) {
        //copy constructor
        Module = lunmap.getModule();
        volumeID = lunmap.getVolumeID();
        partition = lunmap.getPartition();
        wwn = lunmap.getwwn();
        owner = lunmap.getOwner();
        Index = lunmap.getIndex();
    }

    public cwwn_lunmap(cgroup_wwn_lunmap group, int vid, byte logCh, byte partition, byte[] ID) {
        owner = group;
        this.volumeID = vid;
        this.Module = logCh;
        this.partition = partition;
        this.wwn = ID;
        Index = owner.getNextIndex();

        if (cdebug.DEBUG_FILTER_MAP) {
            dump();
        }
    }
    //--------------------------------------------------------------
    // output mapping object config

    public void writeConfig(DataOutputStream stream)
            throws java.io.IOException {
        // The config record is card ID, index, a reserved int, volume ID, logical channel, channel
        // ID, LUN, a reserved byte, partition and 8 WWN bytes. That makes 16 + 5 + 8 = 29 bytes.
        stream.writeInt(owner.getOwner().getOwner().getCardID());
        stream.writeInt(this.Index);
        stream.writeInt(0); //fixed Reserved int
        stream.writeInt(this.volumeID);
        stream.writeByte(owner.getLogChlNo()); //fixed
        stream.writeByte(owner.getChannelID());
        stream.writeByte(owner.getLun());
        stream.writeByte(0); //fixed reserved byte
        stream.writeByte(this.partition);
        stream.write(wwn, 0, 8);
    }

    // get functions
    public cgroup_wwn_lunmap getOwner() {
        return owner;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void decIndex() {
        Index--;
    }

    public byte getModule() {
        return Module;
    }

    /**
     * Each test masks one bit. For example, flag byte 0x0A (0x08 | 0x02) reports both exclude and
     * more-descriptors-follow, but neither write-protect nor name label.
     */
    public static boolean isExcludeWWNinMap(byte moreDescriptorsFlagField) {
        return ((moreDescriptorsFlagField & cwwn_lunmap.MORE_EXCLUDE_MASK) == cwwn_lunmap.MORE_EXCLUDE_MASK);
    }

    public static boolean isWriteProtected(byte moreDescriptorsFlagField) {
        return ((moreDescriptorsFlagField & cwwn_lunmap.MORE_WRITE_PROTECT_MASK) == cwwn_lunmap.MORE_WRITE_PROTECT_MASK);
    }

    public static boolean isNameLabelDescriptorType(byte moreDescriptorsFlagField) {
        return ((moreDescriptorsFlagField & cwwn_lunmap.MORE_DESCRIPTOR_TYPE_NAME) == cwwn_lunmap.MORE_DESCRIPTOR_TYPE_NAME);
    }

    public static boolean isMoreDescriptorsFollows(byte moreDescriptorsFlagField) {
        return ((moreDescriptorsFlagField & cwwn_lunmap.MORE_DESCRIPTORS_FOLLOWS_MASK) == cwwn_lunmap.MORE_DESCRIPTORS_FOLLOWS_MASK);
    }

    public int getVolumeID() {
        return volumeID;
    }

    public byte getPartition() {
        return partition;
    }

    public byte[] getwwn() {
        return wwn;
    }

    public String getSANID() {
        cift iftObj = owner.getOwner().getOwner();
        int lgid = iftObj.getIftParameters().getCfgStr().getControllerID();
        return clogicaldrive.genSANID(iftObj.getVendorID(), iftObj.getName(), lgid, volumeID, partition);
    }

    public String getWWN() {
        return pub_util.BytesToHexStringR2L(wwn, true);
    }

    //--- compare equal ?
    public boolean compareObject(cwwn_lunmap compare_obj) {
        // The WWN is compared by array reference, so entries with equal bytes in separate arrays
        // compare unequal. Entries made with the copy constructor share the array and compare
        // equal.
        if ((this.Module == compare_obj.getModule())
                && (this.volumeID == compare_obj.getVolumeID())
                && (this.partition == compare_obj.getPartition())
                && (this.wwn == compare_obj.getwwn())
                && (this.owner == compare_obj.getOwner())) {
            return true;
        }
        return false;
    }

    public int RemoveMap(cserver server, clogicaldrive ldriveobj) {
        int result = 1;
        // This shared counter is raised on every attempt, whether or not the request later
        // succeeds.
        cenv.inModifyHWLunMap++;
        // isLast tells the controller whether more mappings follow: 1 when this entry ends the
        // list (Next is null), otherwise 0.
        if (Next == null) {
            isLast = 1;
        } else {
            isLast = 0;
        }
        int ldrid = owner.getOwner().getOwner().getCardID();

        int filterMappingIndex = getIndex();
        int snvid = getVolumeID();
        byte lch = owner.getLogChlNo();
        byte ach = (byte) owner.getChannelID();
        byte tlun = owner.getLun();
        byte mdid = getPartition();
        byte lvid = ldriveobj.getSysDrv().getLogicalVolumeSeqNum();
        // The SAN serial must parse as a decimal int. Because this runs before the try block, a
        // NumberFormatException here reaches the caller instead of becoming -1.
        int sanSN = Integer.parseInt(ldriveobj.getSANnetSN());
        cdebug.println("Try to delete one filter map (" + snvid + ":" + mdid + ") --> " + lch + "." + ach + "." + tlun + " (WWN=" + pub_util.BytesToHexStringR2L(getwwn(), true) + ")");

        try {
            // The request is the 29-byte config record followed by isLast, isMapToPrim, the volume
            // sequence number, the SAN serial int and 13 zero bytes. That adds 1 + 1 + 1 + 4 + 13
            // = 20 bytes, giving the 49 bytes the buffer starts with.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(49);
            DataOutputStream pos = new DataOutputStream(baos);
            pos.writeInt(ldrid);
            pos.writeInt(filterMappingIndex);
            pos.writeInt(0); //fixed Reserved int
            pos.writeInt(snvid);
            pos.writeByte(lch);
            pos.writeByte(ach);
            pos.writeByte(tlun);
            pos.writeByte(0); //reserved byte
            pos.writeByte(mdid);
            pos.write(getwwn(), 0, 8);
            pos.writeByte(isLast);
            pos.writeByte(isMapToPrim);

            pos.writeByte(lvid);
            pos.writeInt(sanSN);

            // reserved padding
            for (int ix = 0; ix < 13; ix++) {
                pos.writeByte(0);
            }

            // communication
            //-------------------------------------------------------------------------------
            txdata trx = server.doNetIO(115, 1, baos.toByteArray());
            // A non-zero transport status is returned as-is, so the caller gets 0 only when both
            // the transport and the controller report success.
            int responseStatus = trx.getStatus();
            if (responseStatus != 0) {
                return responseStatus;
            }
            byte datas[] = trx.getByteStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(datas);
            rs_data_input_stream _dis = new rs_data_input_stream(bais);
            // The reply holds a result int followed by a reserved int, which is read and
            // discarded.
            result = _dis.readInt();
            _dis.readInt();
            // check result
            if (result != 0) {
                return result;
            }

        } catch (IOException ex) {
            return -1;
        } catch (Error error) {
            // Errors and runtime exceptions raised while building, sending or decoding the request
            // become -1, just like I/O failures.
            return -1;
        } catch (RuntimeException error) {
            return -1;
        }
        //--- cut the map out
        owner.removeItem(this.getIndex());
        return 0;
    }

    public int SaveMap(cserver server, clogicaldrive ldriveobj) {
      // returns zero on success, or an error code
        int result = 1;
        cenv.inModifyHWLunMap++;
        int ldrid = owner.getOwner().getOwner().getCardID();
        int filterMappingIndex = getIndex();
        int snvid = getVolumeID();
        byte lch = owner.getLogChlNo();
        // Only the low 4 bits of the channel ID are sent. For example, 0x13 goes out as 3.
        byte ach = (byte) (owner.getChannelID() & 15);
        byte tlun = owner.getLun();
        byte mdid = getPartition();
        byte lvid = ldriveobj.getSysDrv().getLogicalVolumeSeqNum();
        int sanSN = Integer.parseInt(ldriveobj.getSANnetSN());
        cdebug.println("Try to add one filter map (" + snvid + ":" + mdid + ") --> " + lch + "." + ach + "." + tlun + " (WWN=" + pub_util.BytesToHexStringR2L(getwwn(), true) + ")");

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(49);
            DataOutputStream pos = new DataOutputStream(baos);
            pos.writeInt(ldrid);
            pos.writeInt(filterMappingIndex);
            pos.writeInt(0); //fixed Reserved int
            pos.writeInt(snvid);
            pos.writeByte(lch);
            pos.writeByte(ach);
            pos.writeByte(tlun);
            pos.writeByte(0); //reserved byte
            pos.writeByte(mdid);
            pos.write(getwwn(), 0, 8);
            pos.writeByte(isLast);
            pos.writeByte(isMapToPrim);
            pos.writeByte(lvid);
            pos.writeInt(sanSN);

            // reserved padding
            for (int ix = 0; ix < 13; ix++) {
                pos.writeByte(0);
            }
            // communication
            txdata trx = server.doNetIO(113, 1, baos.toByteArray());
            int responseStatus = trx.getStatus();
            if (responseStatus != 0) {
                return responseStatus;
            }
            byte datas[] = trx.getByteStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(datas);
            rs_data_input_stream _dis = new rs_data_input_stream(bais);
            result = _dis.readInt();
            //fixed Reserved int
            _dis.readInt();
            // check result
            if (result != 0) {
                return result;
            }
            return 0;
        } catch (IOException ex) {
            // Any failure while building, sending or decoding the add request yields -1. A
            // controller result code is returned from inside the try block instead.
            result = -1;
        } catch (Error error) {
            result = -1;
        } catch (RuntimeException error) {
            result = -1;
        }
        return result;
    }

    /**
     * After kill, toString, writeConfig, getSANID, SaveMap and RemoveMap all fail because each
     * dereferences owner.
     */
    public void kill() {
        owner = null;
        Next = null;
        Prev = null;
    }

    /**
     * @return the isLast
     */
    public byte getIsLast() {
        return isLast;
    }

    /**
     * @return the isMapToPrim
     */
    public byte getIsMapToPrim() {
        return isMapToPrim;
    }

    /**
     * @param isLast the isLast to set
     */
    public void setIsLast(byte isLast) {
        this.isLast = isLast;
    }

    /**
     * @param isMapToPrim the isMapToPrim to set
     */
    public void setIsMapToPrim(byte isMapToPrim) {
        this.isMapToPrim = isMapToPrim;
    }

    //--------------------------------------------------------------
    //--- debug display
    public void dump() {
        System.out.println(toString());
    }

    public String toString() {
        // This needs a live owner. The volume ID prints in lowercase hex and the partition in
        // decimal, so volume 26 with partition 2 prints "(1a:2)".
        byte lch = owner.getLogChlNo();
        byte ach = (byte) owner.getChannelID();
        byte tlun = owner.getLun();
        return "filter map (" + Integer.toHexString(volumeID) + ":" + partition + ") --> " + lch + "." + ach + "." + tlun + " (WWN=" + pub_util.BytesToHexStringR2L(wwn, true) + ")";
    }
}
