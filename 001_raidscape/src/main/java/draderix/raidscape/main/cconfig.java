package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.net.crre;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * This class contains an abstraction of a configuration information from the
 * controller.
 */
public abstract class cconfig implements ibridge
{
    //base data
    protected Object owner;
    /**
     * Starts at 2 until updateStatus stores another value; getStatus returns it unchanged.
     */
    protected int currentStatus = 2;
    protected int cardID;
    protected byte affinityFlag;
    protected csysdrv_lst sysdrvs = null;
    protected cdevinfo_lst devs = null;
    protected int Flag = 0;
    protected cdevices devices = null;
    protected crre rre = null;
    protected int sizeofConfiguration;
    protected int totalDriveGroups = 0; // number of drive groups defined for
    // this configuration
    protected cobjectll cloneDiskList = null; //List of devices [channel/id] that
    // are ready for cloning
    protected int dgrLD;
    protected long minStandbySize;

    /**
     * Creates a new empty cconfig object
     * 
     * @param   owner   Object to which this cconfig object belongs
     * @param   v32     Controller flag (not used here)
     * @exception       rsexception     Declared for subclasses
     */
    public cconfig(Object owner, boolean v32) throws rsexception
    {
        this.owner = owner;
    }

    /**
     * Creates a new empty cconfig object
     * 
     * @param   v32     Controller flag (not used here)
     */
    public cconfig(boolean v32)
    {
    }

    /**
     * Sets flag that controls disk label
     * 
     * @param   use True if disk label should be used, otherwise false
     */
    public void setLabelFlag(boolean use)
    {
        // Only bit 0 of Flag holds the disk label setting; the other bits are kept as they are.
        if (use) Flag |= 1;
        else Flag &= ~1;
    }

    /**
     * Sets the configuration data to a clean state.
     */
    public void clear()
    {
        // Whatever resetForNewCfg does in the subclass is all that clearing does here.
        resetForNewCfg();
    }

    public abstract void setupMappingFlags();

    /**
     * Retrieves the controller object.
     * 
     * @return          cmachine Controller object that owns this cconfig object
     */
    public abstract cmachine getMachine();

    /**
     * Writes out this object to a data ouput stream.
     * 
     * @param   out		rs_data_output_stream Stream to write to
     * @exception       IOException Exception that occurred during writing of
     *                  data
     */
    public abstract void writeCfg(rs_data_output_stream out) throws IOException;

    /**
     * Executes data function.
     * 
     * @param   src             cconfig Source object to read from
     * @return                  Number of updated objects incurred
     * @exception       rsexception     Thrown if an error occured
     * @see             draderix.raidscape.util.rsexception
     */
    public abstract int doConfiguration(cconfig src) throws rsexception;

    /**
     * Adds all physical and logical objects contained in the specified cconfig
     * object to this object.
     * 
     * @param   src             cconfig Source object to read from
     * @return                  Number objects added. For physical devices it
     *                  can be only 0 or old number
     * @exception       rsexception     Thrown if an error occured
     * @see             draderix.raidscape.util.rsexception
     */
    public abstract int addConfiguration(cconfig src) throws rsexception;

    /**
     * Resets this object for a new configuration.
     */
    public abstract void resetForNewCfg();

    /**
     * Retrieves list of all physical devices.
     * 
     * @return          cdevices List of devices
     */
    public abstract cdevices getPhysicalDeviceList();

    /**
     * Retrieves currently used iftEnquire object.
     * 
     * @return          cift_enquire IfTEnquire associated with this
     *                  configuration
     */
    public abstract cift_enquire getiftEnquire();

    /**
     * Retrieves currently used iftConfig2 object.
     * 
     * @return          cift_config2 IfTConfig2 associated with this
     *                  configuration
     */
    public abstract cift_config2 getiftConfig2();

    /**
     * Retrieves currently used iftEnquiry2 object.
     * 
     * @return          cift_enquiry2 IftEnquiry2 associated with this
     *                  configuration
     */
    public abstract cift_enquiry2 getiftEnquiry2();

    /**
     * Retrieves list of system drives.
     * 
     * @return          csysdrv_lst List of system drives
     */
    public csysdrv_lst getSysDrvList()
    {
        return sysdrvs;
    }

    /**
     * Retrieves list of devices.
     * 
     * @return          cdevinfo_lst List of devices
     */
    public cdevinfo_lst getDevList()
    {
        return devs;
    }

    /**
     * Retrieves Raid Reconstruction Engine (RRE) object.
     * 
     * @return          crre RRE object
     */
    public crre getRRE()
    {
        return rre;
    }

    /**
     * Retrieves the ID of the card associated with this configuration
     * 
     * @return          int Card id
     */
    public int getCardId()
    {
        return cardID;
    }

    /**
     * Retrieves affinity flag value.
     * 
     * @return          byte Affinity
     * @see             draderix.raidscape.net.crre
     */
    public byte getAffinityFlag()
    {
        return affinityFlag;
    }

    /**
     * Retrieves the ID of the card associated with this configuration
     * 
     * @return          int Card Id, or -1 if the owner is not a card
     */
    public int getCardID()
    {
        if (owner instanceof ccard) return ((ccard) owner).getCardId();
        return -1;
    }

    /**
     * retrieves a driveGroup for a given system drive.
     * 
     * @param   ld_no   int Logical drive number
     * @return          int Drive group of logical drive
     */
    public abstract int getDriveGroup(int ld_no);

    /**
     * Retrieves the total number of physical partitions assigned to this cconfig
     * object
     * 
     * @return          int Number of physical partitions
     */
    public abstract int getTotalParts();

    /**
     * Retrieves the type of write policy (i.e.- write back or write through)
     * defined by the specified logical drive.
     * 
     * @param   ld_no   int Logical drive
     * @return          int Write policy of logical drive
     */
    public abstract int getWritePolicy(int ld_no);

    /**
     * Retrieves the raid level of the specified system drive (logical drive).
     * 
     * @param   ld_no   int Logical drive
     * @return          int Raid level of logical drive
     */
    public abstract int getRAIDlevel(int ld_no);

    /**
     * Retrieves effective size of logical drive.
     * 
     * @param   ld_no           int Logical drive number
     * @return                  long size of logical drive
     */
    public abstract long getEffectiveSize(int ld_no);

    /**
     * Retrieves max size of logical drive.
     * 
     * @param   ld_no   int Logical drive number
     * @return          long Size of logical drive
     */
    public abstract long getMaxSize(int ld_no);

    /**
     * Tests if raid level is allowed for this cconfig object
     * 
     * @param   channel int Channel that drive numbers are associated with
     * @param   raidLevel       int Raid level to test
     * @param   driveNumbers    int Drive numbers to test
     * @return          boolean True if raid level is allowed, otherwise false
     */
    public abstract boolean isRAIDlevelAllowed(int channel, int raidLevel, int driveNumbers);

    /**
     * Indicates whether logical drive is part of this cconfig or not.
     * 
     * @param   ld_no   int Logical drive number
     * @return          boolean True if logical drive is part of this
     *                  configuration, otherwise false
     */
    public abstract boolean isLDvalid(int ld_no);

    /**
     * Sets affinity value of this cconfig object
     * 
     * @param   affinity        int The affinity to apply to this configuration
     */
    public abstract void setAffinity(int affinity);

    /**
     * Sets the status of offline and critical drive to Online
     * 
     * @param   driveNum        int The drive number whose status to update to
     *                  online
     */
    public abstract void setStatusOnline(int driveNum);

    /**
     * Sets the effective size for the given logical drive
     * 
     * @param   ld_no           int Logical drive number
     * @param   initializedSize Long value of list initialized size value
     */
    public abstract void setEffectiveSize(int ld_no, long initializedSize);

    /**
     * Sets the Raid level for the given system drive
     * 
     * @param   ld_no           int Logical drive number
     * @param   newRaidLevel    int Value of new raid level of drive
     */
    public abstract void setRAIDlevel(int ld_no, int newRaidLevel);

    /**
     * Retrieves the clone drives of this object
     * 
     * @return          cobjectll List of clone drives
     * @see             draderix.raidscape.util.cobjectll
     */
    public cobjectll getCloneDiskList()
    {
        return cloneDiskList;
    }

    /**
     * Clears state of clone disk list
     */
    protected void clearCloneDisks()
    {
        cdisk disk;

        // With no clone list there is nothing to reset.
        if (cloneDiskList == null)
        {
            return;
        }
        int totalCloneDisks = cloneDiskList.getTotalObjects();
        // The count is read once, so the list should not change while disks are being reset.
        for (int i = 0; i < totalCloneDisks; i++)
        {
            // Entries that come back null from rs_type are skipped rather than treated as an
            // error.
            disk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,
                    cloneDiskList.getObjectAt(i));
            if (disk != null)
            {
                // The disk is cleared first and then taken out of standby, so every clone
                // candidate ends up as a plain disk.
                disk.clear();
                setStandbyState(disk, false);
            }
        }
    }

    /**
     * Retrieves the minimum standby size.
     * 
     * @return          long Minimum size of device
     */
    public long getMinStandbySize()
    {
        return minStandbySize;
    }

    /**
     * Retrieves the total number of drive groups for this cconfig object
     * 
     * @return          int Number of drive groups
     */
    public abstract int getTotalDriveGroups();

    /**
     * Removes a disk from the cconfig object
     * 
     * @param   disk    cdisk cdisk object to remove
     * @param   channel int Channel that disk is on
     * @param   id              int Id of disk
     * @param   driveGroup      int Drive group that disk is attached to
     * @return          boolean True if disk was successfully removed, otherwise
     *                  false
     */
    public abstract boolean removeDisk(cdisk disk, int channel, int id, int driveGroup);

    /**
     * Adds a disk to the this cconfig object
     * 
     * @param   disk    cdisk cdisk object to add
     * @param   channel int Channel that disk is on
     * @param   id              int Id of disk
     * @param   driveGroup      int Drive group to attach disk to
     * @return          boolean True if disk was successfully added, otherwise
     *                  fasle
     */
    public abstract boolean addDisk(cdisk disk, int channel, int id, int driveGroup);

    /**
     * Retrieves the raid level for a specific drive group. Always 0 here.
     * 
     * @param   dr      int drive group
     * @return  int raid level
     */
    public int getDriveGroupRAID(int dr)
    {
        return 0;
    }

    /**
     * Indicates whether physically present drives are shared among system
     * drives.
     * 
     * @param   port_no         int Port number to check at
     * @param   bus_no          int Bus number to check at
     * @return                  True if more than single system drive using the
     *                  same physically drive
     */
    public abstract boolean isDriveGroupShared(int port_no, int bus_no);

    /**
     * Indicates whether the drive group of a logical drive is available.
     * 
     * @param   ld_no           int logical drive number
     * @return                  True if the drive group is available
     */
    protected abstract boolean isDriveGroupAvailable(int ld_no);

    /**
     * Updates devinfo for the specified port number and channel number to new
     * size.
     * 
     * @param   port_no         int Port number to look up
     * @param   bus_no          int Bus number to look up
     * @param   killed          int Killed state
     * @param   newSize         Long value of list new size value
     */
    public abstract void setDevinfo(int port_no, int bus_no, int killed, long newSize);

    /**
     * Sets state of disk to standby.
     * 
     * @param   disk    cdisk The disk to set to standby state
     * @param   state   boolean Status of standby state (True or False)
     */
    public abstract void setStandbyState(cdisk disk, boolean state);

    /**
     * Returns a list of disks that are ready or are standby spares.
     * 
     * @return          cobjectll A list of disks that are ready or are
     *                  standby spares
     * @see             draderix.raidscape.util.cobjectll
     */
    public cobjectll getReadyAndStandbyDisks()
    {
        int totalCloneDisks;
        cdisk disk;

        // Returns null both when the list is missing and when it is empty, never an empty list, so
        // callers must check for null.
        if (cloneDiskList == null)
        {
            return null;
        }
        totalCloneDisks = cloneDiskList.getTotalObjects();
        if (totalCloneDisks == 0)
        {
            return null;
        }
        cobjectll cloneTemp = new cobjectll();
        for (int i = 0; i < totalCloneDisks; i++)
        {
            disk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,
                    cloneDiskList.getObjectAt(i));
            if (disk != null)
            {
                disk.getDriveGroup();
                // A disk counts as ready when its available size equals its raw size. A standby or
                // local standby disk is included even if part of it is in use.
                if (disk.getAvailableSize() == disk.getAvailableRawSize()
                        || disk.isStandby() || disk.isLocalStandby())
                {
                    cloneTemp.addObject(disk);
                }
            }
        }
        // Returns a new list; changing it does not change cloneDiskList.
        return cloneTemp;
    }

    /**
     * Returns a list of disks that are ready.
     * 
     * @return          cobjectll A list of disks that are ready.
     * @see             draderix.raidscape.util.cobjectll
     */
    public cobjectll getReadyDisks()
    {
        int totalCloneDisks;
        cdisk disk;

        // Same null result as getReadyAndStandbyDisks for a missing or empty list.
        if (cloneDiskList == null)
        {
            return null;
        }
        totalCloneDisks = cloneDiskList.getTotalObjects();
        if (totalCloneDisks == 0)
        {
            return null;
        }
        cobjectll cloneTemp = new cobjectll();
        for (int i = 0; i < totalCloneDisks; i++)
        {
            disk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,
                    cloneDiskList.getObjectAt(i));
            if (disk != null)
            {
                disk.getDriveGroup();
                // This is the opposite of the standby case above: a disk must be fully available
                // and be neither a standby nor a local standby. A ready spare therefore shows up
                // only in getReadyAndStandbyDisks.
                if (disk.getAvailableSize() == disk.getAvailableRawSize()
                        && !disk.isStandby() && !disk.isLocalStandby())
                {
                    cloneTemp.addObject(disk);
                }
            }
        }
        return cloneTemp;
    }

    /**
     * Builds a list of available drives that match configuration.
     * 
     * @param   port_no         int Port number to look at
     * @return                  cobjectll List of available drives
     * @see             draderix.raidscape.util.cobjectll
     */
    public abstract cobjectll getAvailableDisks(int port_no);

    /**
     * Retrieves disk with given channel and target if available in cloneDiskList
     * 
     * @param   channel int Channel of disk drive
     * @param   target  int Target ID of disk drive
     * @return          cdisk cloneDiskList entry
     */
    public cdisk getCloneDisk(int channel, int target)
    {
        cdisk disk;

        // Needs cloneDiskList to be set; unlike the list builders, a null list raises
        // NullPointerException here.
        for (int i = 0; i < cloneDiskList.getTotalObjects(); i++)
        {
            disk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,
                    cloneDiskList.getObjectAt(i));
            // Returns the first entry that matches both channel and target, or null if none does.
            if (disk != null && channel == disk.getChannel()
                    && target == disk.getId())
            {
                return disk;
            }
        }
        return null;
    }

    public void refresh() throws rsexception
    {
        // This base version only logs a stack trace naming the concrete class. It reloads nothing,
        // so a subclass must override it to refresh.
        cdebug.printStackTrace("Call unhandle refresh of "
                + this.getClass().getName());
    }
    
    /**
     * Removes the references to this objects fields (in case they have children)
     */
    public void kill()
    {
        // The system drive and device info lists are killed before they are dropped, so their
        // children are released too. rre, owner and devices are only dereferenced.
        if (sysdrvs != null) sysdrvs.kill();
        sysdrvs = null;
        if (devs != null) devs.kill();
        devs = null;
        if (rre != null) rre = null;
        // Once owner is null, getCardID returns -1 and updateStatus no longer forwards to a card.
        if (owner != null) owner = null;
        if (devices != null) devices=null;
        
        if (cloneDiskList != null) {
        	int size = cloneDiskList.getTotalObjects();
        	for (int i=0;i<size;i++) {
        		Object ff = cloneDiskList.getObjectAt(i);
        		// Only cdevice entries are killed. The list is then emptied, but cloneDiskList
        		// itself stays non-null.
        		if (ff!=null && ff instanceof cdevice) {
        			cdevice d = (cdevice)ff;
        			d.kill();
        		}
        	}
        	cloneDiskList.clearList();
        }
    }
    
    /**
     * Returns the status of this cconfig object
     * 
     * @return          int Status
     * @see             draderix.raidscape.net.crre
     */
    public int getStatus()
    {
        return currentStatus;
    }
    
    /**
     * Updates status of this cconfig
     * 
     * @param   status  int Status to update this cconfig to.
     * @see             draderix.raidscape.net.crre
     */
    public void updateStatus(int status)
    {
        // The new status is stored before it is passed on, so getStatus reflects it even if
        // forwarding fails.
        currentStatus = status;
        // Status 12 is pushed down to the system drives and devices instead of up to the owner. It
        // needs sysdrvs and devs to be non-null, which is no longer true after kill.
        if (12 == status)
        {// inform all sysdrv
            sysdrvs.updateStatus(status);
            devs.updateStatus(status);
        }
        else if (owner instanceof ccard)
        {
            ((ccard) owner).updateStatus(status);
        }
    }
    
    public void dump()
    {
    }
    
    public void setAAstandby()
    {
    }
}
