/*
 * Holds one partition of a logical volume: its volume ID, partition number and size in MB. The
 * volume object and its display label are looked up once, at construction, and the label serves as
 * toString. The assignment getter and setter read and write that volume's affinity flag. When
 * getLogicalVolume returned null, the getter falls back to 0 and the setter changes nothing.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.Messages;

class cvolpart {

    private int ID = 0;
    private int partNum = 0;
    private long partSizeMB = 0;
    private String LXStr = Messages.getString("N/A");
    private cift_config ift_cfg;
    private cift_logicalvolume lvm = null;

    public cvolpart(cift_config _ift_cfg, int _ID, int _partNum, long _partSizeMB) {
        ID = _ID;
        partNum = _partNum;
        partSizeMB = _partSizeMB;
        ift_cfg = _ift_cfg;
        lvm = ift_cfg.getLogicalVolume(ID);
        LXStr = cift_logvols.getLXStringEx(ift_cfg, ID);
    }

    public int getID() {
        return ID;
    }

    public int getPartNum() {
        return partNum;
    }

    public long getPartSize() {
        return partSizeMB;
    }

    public String getLXStr() {
        return LXStr;
    }

    public String toString() {
        return LXStr;
    }

    public int getLogicalVolumeAssignment() {
        if (lvm != null) {
            // A missing volume, or any flag value other than 1, reads as 0. For example, a flag of
            // 2 reports as 0.
            if (lvm.getAffinityFlag() == 1){
                return 1;
            }
        }
        return 0;
    }

    public void setLogicalVolumeAssignment(int assign) {
        if (lvm != null) {
            lvm.setAffinityFlag((byte) assign);
        }
    }

    public String getAssignStr() {
        return cift_logicalvolume.getAffinityString((byte) getLogicalVolumeAssignment());
    }
}
