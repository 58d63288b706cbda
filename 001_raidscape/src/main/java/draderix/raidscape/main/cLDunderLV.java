/*
 * Represents one logical drive inside a logical volume, reading its RAID level, size, ID and
 * status from the cift_logicalvolume arrays at position index. The status set in the constructor
 * and by updateStatus is passed on to the owning cift_lv. The drive ID, volume ID and config index
 * are fetched lazily and cached. Sorting compares a fixed power of 10 first and then the LD index.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

public class cLDunderLV extends cobjectll implements ibridge, sortInterface
{
	private cobjectregistry objectRegistry = null;
	private cift_config config;
	private cift_logicalvolume lvm;
	private cift_lv owner;
	private int index;
	private int currentStatus = 2;
	/**
	 * 0 for the IDs and -1 for LDIndex mark "not read yet" for the lazy getters below; a real ID
	 * of 0 is simply fetched again on every call.
	 */
	private int LDID = 0;
	private int LVID = 0;
	private int LDIndex = -1;

	public cLDunderLV(cift_lv owner, cift_config config, cift_logicalvolume lvm, int index)
	{
		this.owner = owner;
		this.config = config;
		this.lvm = lvm;
		this.index = index;
		// The constructor pushes the converted status straight to the owner, so owner must already
		// be non-null when this object is built.
		updateStatus(cift_logicalvolume.getLGstatus_converted(lvm.getLDStatus()[index]));
	}
	
	public void dump()
	{
	}

	public void refresh() throws rsexception
	{
		cdebug.printStackTrace("Call unhandle refresh of " + getClass().getName());
	}

	public int getStatus()
	{
		return currentStatus;
	}

	public void updateStatus(int status)
	{
		currentStatus = status;
		
		// Status 12 is not propagated to the owning logical volume
		if (status == 12)
		{
			return;
		}
		else
			owner.updateStatus(status);
	}

	/**
	 * After kill, config, lvm and owner are null, so getters that read them, and updateStatus,
	 * would throw NullPointerException.
	 */
	public void kill()
	{
		config = null;
		lvm = null;
		owner = null;
		if (objectRegistry != null)
		{
			cobjectregistry.objectDeregister(objectRegistry, this);
		}
		objectRegistry = null;
	}

	public String getNodeText()
	{
		// Capacity is divided by 1048576 to show MB; for example, 2097152 blocks of 512 bytes is
		// 1073741824 bytes, shown as 1024 MB.
		return MessageFormat.format(Messages.getString("cLDunderLV_Logical_Drive_{0}_[{1}]_{2}_[{3}_MB]"),
				new Object[] {String.valueOf(getLDIndex()),Integer.toHexString(getLDID()).toUpperCase(),pub_util.getRAIDString(getRAIDLevel()),String.valueOf(getCapacity()/1048576L)  });
	}

	public int getRAIDLevel()
	{
		return lvm.getRAIDLevel(index);
	}

	public long getSizeInBlock()
	{
		// In Blocks
		return lvm.getLogDrvSize(index);
	}

	public int getBlockSize()
	{
		// The block size is 2 raised to the volume's block index; for example, index 9 gives 512
		// bytes.
		return 1 << lvm.getBlockIndex();
	}

	public long getCapacity()
	{
		return getSizeInBlock() * getBlockSize();
	}

	public int getLDID()
	{
		if (this.LDID == 0)
		{
			this.LDID = lvm.getLDID(index);
		}
		return this.LDID;
	}

	public int getLVID()
	{
		if (this.LVID == 0)
		{
			LVID = owner.getLVID();
		}
		return LVID;
	}

	public int getLDIndex()
	{
		if (LDIndex < 0)
		{
			// The index is looked up in config by LD ID, so this depends on getLDID resolving
			// first.
			LDIndex = config.getLDIndex(getLDID());
		}
		return LDIndex;
	}

	public int getIndex()
	{
		return index;
	}

	public cift_lv getOwner()
	{
		return owner;
	}

	public cift_config getConfig()
	{
		return config;
	}

	public cift_logicalvolume getlvm()
	{
		return lvm;
	}

	public cobjectregistry getRegistryObject()
	{
		return objectRegistry;
	}

	public int getPower()
	{
		return 10;
	}

	/**
	 * A null argument counts as smaller. At equal power, any object that is not a cLDunderLV
	 * counts as smaller; otherwise the LD indices decide.
	 */
	public boolean biggerThan(sortInterface si)
	{
		if (si == null)
			return true;
		
		int thisPower = this.getPower();
		int siPower   = si.getPower();
		
		if (thisPower == siPower)
		{
			if (si instanceof cLDunderLV)
				return this.biggerThan((cLDunderLV) si);
			else
				return true;
		}
		
		return (thisPower > siPower);
	}

	private boolean biggerThan(cLDunderLV ld)
	{
		if (ld != null)
		{
			// Because of >=, two drives with the same index each report being bigger than the
			// other.
			return (this.getLDIndex() >= ld.getLDIndex());
		}
		
		return true;
	}

}
