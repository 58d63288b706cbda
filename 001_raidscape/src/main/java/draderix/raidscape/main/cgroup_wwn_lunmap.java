package draderix.raidscape.main;

import java.text.MessageFormat;
import java.util.Vector;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;

/**
 * cgroup_wwn_lunmap
 *
 * Holds on virtual disk mappings, usually one per host LUN
 *
 *
 */
public class cgroup_wwn_lunmap {

  // Physical channel
  private byte PhysicalChannelNo;

  // Logical channel
  private byte LogicalChannelNo;

  // SCSI TID
  private int ChannelID;

  // Raw CHID
  public int RawCHID;

  // Cached ChannelID base offset
  private int ChannelIDBase = -1;

  // Host LUN
  private byte Lun;

  // TRUE if the raw ChannelID < 16
  private boolean belongPrimaryID;

  // Parent object
  private cwwn_lunmaps Owner;

  public boolean isThisLun_Commended = false;

  public boolean isThisLun_ordered = false;

  public hwmask_hosttree_hba OrderedHBA = null;

  // Instance of this mapping's Lun
  private Integer LunInteger;

  // List of virtual disk mappings
  private cobjectll wwnLunMaps = new cobjectll();

  /**
   * cgroup_wwn_lunmap ctor
   *
   * @param Owner - cwwn_lunmaps   parent object
   * @param chd_chlNo - byte   physical channel mapped to
   * @param chNo - byte   channel #
   * @param rawchid - int    raw CH ID
   * @param lunno - byte   Host LUN #
   */
  public cgroup_wwn_lunmap(cwwn_lunmaps Owner, 
                    byte chd_chlNo, 
                    byte chNo, 
                    int rawchid, 
                    byte lunno) {

    // Save away owner
    this.Owner = Owner;

    PhysicalChannelNo = chd_chlNo;
    LogicalChannelNo = chNo;
    RawCHID = rawchid;
    // Example: raw IDs 3 and 19 (0x13) both give ChannelID 3. belongPrimaryID tells them apart
    // (true and false).
    ChannelID = (rawchid & 0xf); // Keep only the low four bits
    // Any raw ID below 16, including a negative one, counts as primary.
    belongPrimaryID = (rawchid < 16) ? true : false;
    Lun = lunno;

    // Create Integer LUN mapping Object wrapper
    LunInteger = new Integer(Lun);

  }

  /**
   * addLun Mapping
   *
   * Add the specified map to the list of maps
   */
  public void addMap(cwwn_lunmap wwn_lunmap) {
    // Add
    wwnLunMaps.addObject(wwn_lunmap);
  }
  
  /**
   * getOwner
   */
  public cwwn_lunmaps getOwner() {
  	return Owner;
  }

  /**
   * getPhyChlNo
   *
   * Returns the physical chl that this mapping applies to
   */
  public byte getPhyChlNo() {
    return PhysicalChannelNo;
  }

  /**
   * getLogChlNo
   *
   * Returns the logical chl that this mapping applies to
   */
  public byte getLogChlNo() {
    return LogicalChannelNo;
  }

  /**
   * getLunNo
   *
   * Returns the LUN that this mapping applies to
   */
  public byte getLun() {
    return Lun;
  }

  /**
   * getLunInteger
   *
   * Returns the LUN in the form of an Integer
   */
  public Integer getLunInteger() {
    return LunInteger;
  }

  /**
   * getTID
   *
   * Returns the ChannelID (low four bits of the raw CH ID)
   */
  public int getChannelID() {
    return ChannelID;
  }

  /**
   * getChannelIDBase
   *
   * @return int
   */
  public int getChannelIDBase() {
    // -1 marks "not yet looked up", so a base offset that is itself -1 is fetched again on every
    // call.
    if (ChannelIDBase != -1)
      return ChannelIDBase;

    // Get system configuration instance
    cift_params cspec = Owner.getOwner().getIftParameters();
    // Returns 0 without caching, so a later call tries the lookup again.
    if (cspec == null) {
      ChannelIDBase = -1;
      return 0;
    }

    // Get channel configuration instance
    cchldata cchl = cspec.getChannelData(PhysicalChannelNo);
    if (cchl == null)
      return 0;

    // Cache the fibre ID base offset of the channel
    ChannelIDBase = cchl.getFibreIdBaseOffset();

    return ChannelIDBase;
  }
  /**
   * getWwnLunMaps
   *
   * Returns the list containing the LUN mappings
   */
  public cobjectll getWwnLunMaps() {
    return wwnLunMaps;
  }

  /**
   * getNextIndex
   *
   * Returns the index of the next item to be added
   */
  public int getNextIndex() {
    // Indices are 0-based and contiguous, so the next index equals the current count; removeItem
    // keeps them that way.
    return wwnLunMaps.getTotalObjects();
  }

  /**
   * getTotalMaps
   *
   * Returns the total # of maps for this object
   */
  public int getTotalMaps() {
    return getNextIndex(); // For clarirty & readability only
  }

  /**
   * removeItem
   *
   * Remove the item from the list
   */
  public void removeItem(int idx) {
    // Example: maps at 0..3, remove 1. The former 2 and 3 are decremented to 1 and 2, so each
    // index matches its position again.
    int tag;

    // Remove the item
    wwnLunMaps.removeObjectAt(idx);

    // Decrement tag on remaining elements
    for (tag = idx; tag < wwnLunMaps.getTotalObjects(); tag++) {
      ((cwwn_lunmap)wwnLunMaps.getObjectAt(tag)).decIndex();
    }
  }

  /**
   * dump
   *
   */
  public void dump() {

  }

  /**
   * toString
   *
   * Object label for cwwn_lunmaps lists
   * @return String
   */
  public String toString() {
  	// The four values fill placeholders {0}..{3} in this order.
  	return MessageFormat.format(Messages.getString("cgroup_www_lunmap_PhysicalChannelNo_{0}_LogicalChannelNo_{1}_ChannelID_{2}_Lun_{3}"), //$NON-NLS-1$
      String.valueOf(PhysicalChannelNo),
      String.valueOf(LogicalChannelNo),
      String.valueOf(ChannelID),
      String.valueOf(Lun));
  }
  

  /**
   * belongToPrimaryID
   *
   * Returns TRUE if the raw CH ID is below 16
   */
  public boolean belongToPrimaryID() {
    return belongPrimaryID;
  }

  /**
   * getMatchMap
   *
   * Return all maps for this lun which point to the given volume and partition
   */
  public Vector getMatchMap(int volID, byte partition) {
    int i, total;

    // Create vector to hold results
    Vector result = new Vector();
    cwwn_lunmap map = null;
    
    total = wwnLunMaps.getTotalObjects();
    // Null entries are skipped. Matches keep list order, and the Vector is empty when none match.
    for (i=0; i<total; i++) {
      map = (cwwn_lunmap)wwnLunMaps.getObjectAt(i);
      if (map == null)
        continue;
        
      if (map.getPartition() == partition &&
          map.getVolumeID()== volID) {
        result.addElement(map);
      }
    }
    
    // Return results
    return result;
  }

  /**
   * Release resources
   *
   */
  public void kill() {
    // Each map is killed before the list is emptied. After this, getChannelIDBase can only return
    // a cached value.
    Owner = null;
    OrderedHBA = null;

    if (wwnLunMaps != null) {
      int total = wwnLunMaps.getTotalObjects();
      int i = 0;
      cwwn_lunmap lm = null;
      for (i = 0; i < total; i++) {
        lm = (cwwn_lunmap)wwnLunMaps.getObjectAt(i);
        if (lm != null)
          lm.kill();
      }
      
      wwnLunMaps.clearList();
    }
  }
}
