/*
 * Models one logical drive of a logical volume on a RAID card as a tree object whose children are
 * cadisk wrappers for its member disks. The constructor reads the drive's status from the
 * cift_logicalvolume at its index and may register a tree node. It then gathers the member disk
 * infos from the volume's device info list, creating cdisk entries in the shared cdevices list for
 * disks not yet known there. Most getters delegate to the cift_logicalvolume with the stored
 * index. Status 12 flows down to child disks and other values flow up to the owning cift_ld_lst,
 * while kill releases children, device infos and the registry entry.
 */
package draderix.raidscape.main;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

public class cift_ld extends cobjectll implements ibridge, sortInterface
{
  // Instance variables
  //
  private cift_ld_lst      owner;
  private Object           card;
  private cift_config      config;
  private cift_logicalvolume  lvm;
  private int              index;
  private cobjectregistry  objectRegistry = null;
  /**
   * Starts at 2, the same baseline that cift_ld_lst.getStatus uses for its aggregate.
   */
  private int              currentStatus = 2;
  /**
   * Holds the cdevinfo entries of the member disks in the order they were collected; kill calls
   * kill on each of them.
   */
  private Vector           phyDrvInfoList = new Vector();
  /**
   * -1 means not looked up yet; getIdxInSANnet fills it on first use.
   */
  private int              IdxInSANnet =  -1;

  /**
   * Looks up the drive's position in the configuration by its LD ID and caches it; if the lookup
   * yields -1 the field keeps the sentinel and the lookup repeats on the next call.
   */
  public int getIdxInSANnet()
  {
    if (IdxInSANnet ==  -1)
    {
      IdxInSANnet = config.getLDIndex(getLDID());
    }
    return IdxInSANnet;
  }

  // Constructor
  //
  public cift_ld(cift_ld_lst owner,Object card,cift_config config,cift_logicalvolume lvm,
                 cdevices devices,int index,boolean withNodes, boolean withRegistry)
  {
    // owner must be set before updateStatus below, because any status other than 12 is forwarded
    // to owner.updateStatus.
    this.owner     = owner;
    this.config    = config;
    this.card      = card;
    this.lvm       = lvm;
    this.index     = index;

    int l_ldStatus = lvm.getLDStatus()[index];
    updateStatus(cift_logicalvolume.getLGstatus_converted(l_ldStatus));

    if (withNodes)
    {
      // For a single-LD volume the node hangs under the card and this drive is stored in
      // lvm.ift_lg; otherwise the node hangs under whatever lvm.ift_lg already holds.
      if (lvm.getisSingleLD())
      {
        if (withRegistry)
        {
          objectRegistry = new cobjectregistry(this,this.card,null,getGifNamePref(),getNodeText());
        }
        lvm.ift_lg = this;
      }
      else
      {
        if (withRegistry)
        {
          objectRegistry = new cobjectregistry(this,lvm.ift_lg,null,getGifNamePref(),getNodeText());
        }
      }
    }

    // Member disks are collected whether or not tree nodes are created.
    addPhysicalDisktoLogicalDrive(devices,withRegistry);
  }

  private static String getGifNamePref()
  {
    return("logicaldrv");
  }


  public boolean get_isLV()
  {
    return lvm.getisLV();
  }



  /**
   * Picks one of three message patterns by currentStatus (4 initializing, 5 rebuilding, anything
   * else plain); each is filled with the SAN index, the LD ID in upper-case hex (26 becomes 1A),
   * the RAID string and the size in MB.
   */
  public String getNodeText()
  {
    String RetStr = "";
    if (currentStatus == 4)
    {
      RetStr = MessageFormat.format(Messages.getString("cift_ld_Logical_Drive_{0}_[{1}]_{2}_[{3}_MB]_---_INITIALIZING"),
                                    new Object[] {String.valueOf(getIdxInSANnet()), Integer.toHexString(getLDID()).toUpperCase(),
                                    pub_util.getRAIDString(getRAIDLevel()), String.valueOf(getCapacity()/(1024*1024))});

    }
    else if (currentStatus == 5)
    {
      RetStr = MessageFormat.format(Messages.getString("cift_ld_Logical_Drive_{0}_[{1}]_{2}_[{3}_MB]_---_REBUILDING"),
                                    new Object[] {String.valueOf(getIdxInSANnet()), Integer.toHexString(getLDID()).toUpperCase(),
                                    pub_util.getRAIDString(getRAIDLevel()), String.valueOf(getCapacity()/(1024*1024))});
    }
    else
    {
      RetStr = MessageFormat.format(Messages.getString("cift_ld_Logical_Drive_{0}_[{1}]_{2}_[{3}_MB]"),
                                    new Object[] {String.valueOf(getIdxInSANnet()), Integer.toHexString(getLDID()).toUpperCase(),
                                    pub_util.getRAIDString(getRAIDLevel()), String.valueOf(getCapacity()/(1024*1024))});
    }

    return(RetStr);
  }

  public int getLDID()
  {
    return(lvm.getLDID(index));
  }

  public int getRAIDLevel()
  {
    return(lvm.getRAIDLevel(index));                // raid level of this LD
  }

  public long getSizeInBlock()
  {
    return(lvm.getLogDrvSize(index));            // size of this LD in blocks
  }

  public int getBlockSize()
  {
    // Block size is a power of two taken from the stripe block size index, e.g. index 9 gives 512
    // bytes.
    return(1<<lvm.getStripeBlockSizeIndex(index));
  }

  public long getCapacity()
  {                                                                       // how much bytes available in this LD
    // Example: 2,097,152 blocks of 512 bytes give 1,073,741,824 bytes, which getSizeMB turns into
    // 1024.
    return(getSizeInBlock()*getBlockSize());
  }

  public long getSizeMB()
  {
    return(getCapacity()/(1024*1024));   // how much M bytes available in this LD
  }

  public int getLVID()
  {
    return lvm.getLogicalVolumeID();
  }

  // Abort the LD and free all memory associated with it.
  //
  public void kill()
  {
    // References are dropped first, so getters that go through lvm or owner can no longer be used
    // after kill.
    owner    = null;
    config   = null;
    card     = null;
    lvm      = null;

    cobjectll ldSDs = this;

    // Nullify the sub-elements that are disks
    //
    for (int ndx = 0;ndx < ldSDs.getTotalObjects();ndx++)
    {
      cadisk disk;

      // Only children that rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE, ...) accepts are killed.
      if ( (disk = (cadisk)rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE,ldSDs.getObjectAt(ndx))) != null)
      {
        disk.kill();
        disk = null;
      }
    }

    // Each collected cdevinfo is killed as well, and the vector is then emptied.
    if (phyDrvInfoList != null)
    {
      for (int ndx = 0,last = phyDrvInfoList.size();ndx < last;ndx++)
      {
        cdevinfo devIni;
        devIni = (cdevinfo)phyDrvInfoList.elementAt(ndx);
        devIni.kill();
      }

      phyDrvInfoList.removeAllElements();
    }

    clearList();

    // Deregistration comes last, after the children and device infos are gone.
    if (objectRegistry != null)
    {
      cobjectregistry.objectDeregister(objectRegistry,this);
      objectRegistry = null;
    }

  }

  public void refresh() throws rsexception
  {
  }

  public void dump()
  {}

  public int getStatus()
  {
    return(currentStatus);
  }

  public int getLDStatus()
  {
    return(lvm.getLDStatus()[index]);
  }

  /**
   * Status 12 is pushed down to every cadisk child instead of up; any other value goes to the
   * owning list, which passes it on to its card.
   */
  public void updateStatus(int updateStatus)
  {
    currentStatus = updateStatus;

    if (12 == updateStatus)
    {
      for (int j = 0; j < getTotalObjects(); j++)
      {
        cadisk phyDisk;
        if ( (phyDisk = (cadisk)rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE,getObjectAt(j))) != null)
        {
          phyDisk.updateStatus(updateStatus);
        }
      }
    }
    else
    {
      owner.updateStatus(updateStatus); // log drives list, cift_ld_lst
    }
  }

  public cift_ld_lst getOwner()
  {
    return owner;
  }

  /**
   * Collects numHDD device infos starting at the drive's offset in the volume's list, e.g. offset
   * 4 with 3 drives reads entries 4, 5 and 6; null entries and entries whose IFT status is 16 are
   * skipped.
   */
  private void addPhysicalDisktoLogicalDrive(cdevices devices, boolean withRegistry)
  {
    cdevinfo_lst devInfoList;
    int numHDD,startOffset;

    phyDrvInfoList.removeAllElements();
    if (lvm == null)
    {
      return;
    }

    devInfoList = lvm.getDevInfoList();
    numHDD = lvm.getTotalDrvs()[index];

    startOffset = lvm.getLDHDDStartOffset(index);

    for (int i = 0; i < numHDD; i++)
    {
      cdevinfo devInfo = (cdevinfo)devInfoList.getObjectAt(i + startOffset);

      if (devInfo != null && (devInfo.getIftStatus() != 16))
      {
        phyDrvInfoList.addElement(devInfo);
        AddADisk(devInfo,devices,withRegistry);
      }
    }
  }

  /**
   * Reuses the device already known at the info's channel and ID; if there is none, a new cdisk is
   * created in state 7 and added to the shared device list. A reused device in state 12 gives its
   * new cadisk wrapper state 7.
   */
  private void AddADisk(cdevinfo devInfo, cdevices devices, boolean withRegistry)
  {
    boolean exists = true;

    cdevice devp = devices.getDeviceAt(devInfo.getChannel(),devInfo.getID());
    if (devp == null)
    {
      exists = false;
      devp = new cdisk(devices,this,devInfo,withRegistry);
      devp.setState(7);
      devices.addObject(devp);
    }

    cadisk disk = new cadisk(this,devp,devInfo,withRegistry);
    if (disk != null)
    {
      if (exists == true)
      {
        if (devp.getState() == 12)
        {
          disk.setState(7);
        }
      }
      addObject(disk);
    }
  }

  public String getLDstatusString()
  {
    return(lvm.getLDstatusString(index));
  }

  public int getNumSpareDrvs()
  {
    return(lvm.getSpareDrvs()[index]);
  }

  public boolean isDiskAllPresent()
  {
    return(lvm.isDiskAllPresent(index));
  }

  public int getNumTotalDrvs()
  {
    return(lvm.getTotalDrvs()[index]);
  }

  public Vector getAllPhyDrvList()
  {
    return(phyDrvInfoList);
  }

  public cobjectregistry getRegistryObject()
  {
    return(objectRegistry);
  }

  public int getPower()
  {
    return(10);
  }

  /**
   * Ordering for sortInterface: the higher power wins; with equal power another cift_ld is
   * compared by SAN index, any other object counts as smaller, and null counts as smaller too.
   */
  public boolean biggerThan(sortInterface obj)
  {
    if (obj == null)
    {
      return true;
    }

    int myPower = getPower();
    int itsPower = obj.getPower();

    if (myPower == itsPower)
    {
      if (obj instanceof cift_ld)
      {
        return biggerThan( (cift_ld)obj);
      }
      else
      {
        return true;
      }
    }

    return (myPower > itsPower);
  }

  /**
   * Ties count as bigger, so drives with SAN indexes 3 and 3 each return true against the other.
   */
  private boolean biggerThan(cift_ld obj)
  {
    if (obj != null)
    {
      return (getIdxInSANnet() >= obj.getIdxInSANnet());
    }

    return true;
  }

  public static Image getImage()
  {
    return(getImage(2,tree_node_images.COLLAPSED));
  }

  /**
   * Tries the shared image lookup first; if it has nothing, a tree_node_images is built with the
   * logicaldrv prefix and asked again.
   */
  public static Image getImage(int status, int expType)
  {
    Image img = tree_node_images.getImage(37,status,expType);
    if (img == null)
    {
      tree_node_images images = new tree_node_images(37,getGifNamePref());
      img = images.getImage(37,status,expType);
    }

    return(img);
  }

  public String getLDStatusDataSyncedString()
  {
    // A value of 0 means synced; any other value is reported as not synced.
    if (lvm.getLDStatusDataSynced(index) == 0)
    {
      return Messages.getString("cift_ld_Synced");
    }

    return Messages.getString("cift_ld_Not_Synced");
  }

  public String getWritePolicyString()
  {
    return lvm.getWritePolicyStr();
  }
  public String getStripeSize()
  {
    return lvm.getStripSize();
  }

  public String toString()
  {
    return String.valueOf(getIdxInSANnet());
  }

  /**
   * Returns true as soon as any member disk's mate is a cdisk with a media scan running; mates of
   * other types are ignored.
   */
  public boolean isMediaScanInProgress()
  {
    int cnt = phyDrvInfoList.size();

    for (int i = 0; i < cnt; i++)
    {
      cdevice cdDisk = ( (cdevinfo)phyDrvInfoList.elementAt(i)).getMate();

      if (cdDisk instanceof cdisk)
      {
        cdisk disk = (cdisk)cdDisk;
        if (null != disk && disk.isMediaScanInProgress())
        {
          return true;
        }
      }
    }

    return false;
  }

  public String getMediaScanStats()
  {
    if (isMediaScanInProgress())
    {
      return Messages.getString("cift_ld_In_Progress");
    }

    return Messages.getString("cift_ld_No_Progress");
  }

}
