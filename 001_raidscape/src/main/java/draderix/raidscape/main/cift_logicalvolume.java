/*
 * Models one logical volume, or a single logical drive, from the controller configuration. The
 * stream constructor reads a fixed binary record: a volume header, 32 per-drive slots, the
 * partitions (csysdrv_lst) and the member devices (cdevinfo_lst). It splits packed bytes into
 * separate per-slot arrays, and writeIFTCfg recombines them and writes the same layout back, so
 * the two must stay in step field by field. The owning cift_config supplies firmware version
 * checks, the physical device list, owner-wide LD/LV indexes and the cache setting. The remaining
 * methods derive capacities, drive counts, RAID rules, status text and XML or field-separated
 * reports from that shared state.
 */
package draderix.raidscape.main;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.TabledPrintStream;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * Every per-drive array has 32 slots indexed by the drive's sequence number inside this volume;
 * only the first IFT_nLogicalDriveCount slots are in use, but all 32 are read and written.
 */
public class cift_logicalvolume extends cobjectll implements ibridge
{
	/**
	 * Config that created this volume; used for firmware checks, physical devices, LD/LV index
	 * lookups and the card cache parameters. kill sets it to null, after which most methods here
	 * would throw.
	 */
	private cift_config owner = null;
	/**
	 * Taken from the caller's arbNumber argument, not from the stream, and never written back by
	 * writeIFTCfg.
	 */
	private byte    	nVolumes = 0;

	private int     IFT_logicalVolumeID; 
	private byte    IFT_logicalVolumeSeqNum; 
	/**
	 * Counted in blocks of getBlockSize(), not in bytes; getCapacityInBytes multiplies the two,
	 * and setLogicalVolumeSize divides bytes back into blocks.
	 */
	private long    IFT_logicalVolumeSize; 
	/**
	 * Per-slot values read and written back as 32-bit ints; this class only stores them.
	 */
	private long[]  maxBlocks = new long[32];
	/**
	 * Per-slot size in units of that slot's own stripe block, so bytes = LogDrvSize[i] *
	 * getBlockSize(i).
	 */
	private long[]  LogDrvSize = new long[32];
	/**
	 * Raw status byte per slot, split in the constructor into LDStatus (low 3 bits),
	 * LDStatusOnLine (0x80) and LDStatusDataSynced (0x40). A raw 0xFF marks an empty slot:
	 * LDStatus becomes 0xFF and both flags 0.
	 */
	private byte[] LDStatusAll = new byte[32];
	private byte[] LDStatusOnLine = new byte[32];
	private byte[] LDStatusDataSynced = new byte[32];
	private byte[] LDStatus  = new byte[32];
	/**
	 * Per-slot state; inProgress and inPCProgress compare only its low nibble with the
	 * IFT_LOG_STATE_* values.
	 */
	private int[]  LDState  = new int[32];
	private int    nDevices;
	/**
	 * Raw byte from the stream; getisLV treats exactly 1 as a multi-drive volume, and
	 * getisSingleLD uses it to choose between volume-level and drive-level reporting.
	 */
	private byte   is_LV;
	private byte   IFT_blockIndex   = 9;					 	// Stripe block size index (9: 0x200)   
	/**
	 * Volume-level raw status; IFT_LDstatus keeps its low 3 bits and LDStatusOnLineForLV keeps its
	 * 0x80 bit, with 0xFF handled as for the per-slot bytes.
	 */
	private byte   IFT_LDstatusAll;
	private byte   IFT_LDstatus;
	private byte   LDStatusOnLineForLV;			
	
	/***********************************************************************************************************************
	 * Possible values for IFT_LDstatus, IFT_LDstatusAll and LDStatus
	 **********************************************************************************************************************/
	public final static byte IFT_LOG_STATUS_GOOD          = 3;	  
	public final static byte IFT_LOG_STATUS_REBUILDING    = 1;	  
	public final static byte IFT_LOG_STATUS_INITIALIZING  = 2;	  
	public final static byte IFT_LOG_STATUS_DEGRADED      = 4;	  
	public final static byte IFT_LOG_STATUS_DEAD          = (byte)0x0F;  
	public final static byte IFT_LOG_STATUS_INVALID       = 5;	  
	public final static byte IFT_LOG_STATUS_INCOMPLETE    = 6; 	
	/**
	 * Shares the value 4 with IFT_LOG_STATUS_DEGRADED, so a status of 4 cannot be told apart; the
	 * status switches further down handle it as degraded.
	 */
	public final static byte IFT_LOG_STATUS_DRV_MISSING   = 4; 	
	/**
	 * Bit of IFT_LDstate tested by isofflineInitial and isofflineExpand, which combine it with the
	 * volume status.
	 */
	public final static int LOG_VOL_OFFLINE_EXPAND        		= 0x80;

	/**
	 * Volume-level state byte, widened to int; the low nibble is compared with the state constants
	 * below and bit 0x80 marks offline expansion.
	 */
	private  int  	IFT_LDstate;		
	public final static byte IFT_LOG_STATE_REBUILDING_OR_PARITY	= 0x0b;			
	public final static byte IFT_LOG_STATE_EXPANDING           	= 0x0d;		
	public final static byte IFT_LOG_STATE_ADDING_DEVICE       	= 0x0e;	
	/**
	 * Packed byte despite its name: bit 7 is the controller affinity
	 * (getAffinityFlag/setAffinityFlag) and bits 5–6 are the volume write policy
	 * (getWritePolicyFlag/setWritePolicyFlag).
	 */
	private int    AssignToSecondary;		   	
	/**
	 * Number of slots in use; every per-drive sum and most per-drive loops stop here.
	 */
	private byte   IFT_nLogicalDriveCount = 1;		
	/**
	 * Partition count; it tells csysdrv_lst how many partition entries to read and is written back
	 * as one byte.
	 */
	private int    IFT_nPartitions;				 
	/**
	 * Drive ID per slot; getSubLDSeqIndexInList maps an ID back to its slot, and the owner maps
	 * IDs to owner-wide indexes.
	 */
	private int[] 	IFT_logicalDriveIDList = new int[32];	

	/**
	 * Per-slot start offsets; both offset arrays are read and written as 32-bit ints.
	 */
	private long[] IFT_StarOffset =  new long[32];
	public int getLDID(int i) {return IFT_logicalDriveIDList[i];}
	public long getLDStartOffset(int i) {return IFT_StarOffset[i];}
	public long getLDEndOffset(int i) {return IFT_EndOffset[i];}
	private long[] IFT_EndOffset =  new long[32];
	
	private byte[] IFT_affinity = new byte[32]; 
	/**
	 * Raw per-slot byte: bit 0 is the affinity and bits 3–7 the stripe block size index;
	 * writeIFTCfg rebuilds this byte from IFT_affinity and stripeBlockSizeIndex rather than from
	 * this copy.
	 */
	private int[]  IFT_affinityRAW = new int[32];
    /**
     * Power-of-two exponent of each slot's block size: getBlockSize(i) = 1 << index, so 9 gives
     * 512 bytes.
     */
    private byte[] stripeBlockSizeIndex= new byte[32];

    /**
     * Members of all slots sit back to back in devs in slot order, so a slot's first member is
     * found by summing the totals of the earlier slots (getLDHDDStartOffset).
     */
    private byte[] IFT_nTotalDrvs = new byte[32];
	private byte[] IFT_nOnlineDrvs = new byte[32];
	private byte[] IFT_nSpareDrvs = new byte[32];
	private int    IFT_volCfgFlag;

	/**
	 * Member device entries of every slot, in slot order; kill sets it to null.
	 */
	private cdevinfo_lst devs = null;
	/**
	 * Partitions of this volume; the reports pair each one with a clogicaldrive from the caller's
	 * list.
	 */
	private csysdrv_lst sysdrvs;
	
	/**
	 * Set only through updateStatus; it is neither read from nor written to the stream.
	 */
	private int currentStatus;	 
	/**
	 * Keeps only bit 0x10 of the raw RAID byte, in place; getLDonLine shifts it down to a boolean.
	 */
	private byte[] LDonLineFlag = new byte[32];
	/**
	 * Keeps bits 5–6 of the raw RAID byte in place, so it holds 0, 64 (0x40) or 96 (0x60) for the
	 * known policies; writeIFTCfg ORs it back into the RAID byte.
	 */
	private byte[] IFT_writePolicy = new byte[32];
	/**
	 * RAID level per slot from the low nibble of the raw byte; raidRAW keeps the byte as read and
	 * is updated by the write policy and online setters.
	 */
	private byte[] raid = new byte[32]; 
	private byte[] raidRAW = new byte[32];
	public final static String STRING_WRITE_POLICY_DEFAULT_WT = 
		Messages.getString("cift_logicalvolume_Default(Write-through)");
	public final static String STRING_WRITE_POLICY_DEFAULT_WB = 
		Messages.getString("cift_logicalvolume_Default(Write-back)");
	public final static String STRING_POLICY_WRITETHROUGH = 
		Messages.getString("cift_logicalvolume_Write-through");
	public final static String STRING_POLICY_WRITEBACK    = 
		Messages.getString("cift_logicalvolume_Write-back");

	/**
	 * Returned by getWritePolicyStrEx for any flag outside the three known values.
	 */
	public final static String STRING_NULL    = Messages.getString("N/A");

	/**
	 * Two-bit codes taken from bits 5–6 of the policy bytes; code 1 has no label of its own.
	 */
	public final static int    FLAG_WRITE_POLICY_DEFAULT   = 0x0;
	public final static int    FLAG_POLICY_WRITETHROUGH    = 0x2;
	public final static int    FLAG_POLICY_WRITEBACK       = 0x3;

	public cift_config getOwner()
	{
		return owner;
	}

	/***********************************************************************************************************************
	 * Get / Set routines
	 **********************************************************************************************************************/
	public byte   getVolumes()              {return nVolumes;}

	public int    getLogicalVolumeID()      {return IFT_logicalVolumeID;}
	public void   setLogicalVolumeID(int v) {IFT_logicalVolumeID=v;}
	public byte     getLogicalVolumeSeqNum() {return IFT_logicalVolumeSeqNum;}
	public long   getLogicalVolumeSize()    {return IFT_logicalVolumeSize;}
	/**
	 * Example: 2,000,000 blocks with the default index 9 (512 bytes) give 1,024,000,000 bytes, and
	 * getCapacityInMB turns that into 976 by integer division by 1,048,576.
	 */
	public long   getCapacityInBytes()
	{
		return IFT_logicalVolumeSize * getBlockSize();
	}
	public long getCapacityInMB()
	{
		return getCapacityInBytes() / (1024 * 1024);
	}

	/**
	 * Uses the slot's own size and block size, so drives with different stripe sizes in one volume
	 * are each scaled correctly; indexes outside the checked range give 0.
	 */
	public long getCapacityInBytes(int ldIndex)
	{
		if (ldIndex >= 0 && ldIndex <= 32)
		{
			return LogDrvSize[ldIndex] * getBlockSize(ldIndex);
		}
		else
			return 0;
	}
	
	public long getCapacityInMB(int ldIndex)
	{
		if (ldIndex >= 0 && ldIndex <= 32)
			return getCapacityInBytes(ldIndex) / (1024 * 1024);
		else
			return 0;
	}

	/**
	 * Both the zero index and the firmware check decide the fallback; when owner.isFWLargerThan(3,
	 * 31, 'A') is false a zero index becomes 9 (512 bytes). The fallback is stored in the field,
	 * so writeIFTCfg and later calls see 9. Needs a non-null owner whenever the index is zero.
	 */
	public byte getBlockIndex()
	{
		// in older firmware, block index is not defined and set
		if ((IFT_blockIndex == 0) && (owner.isFWLargerThan(3, 31, 'A') == false))
			IFT_blockIndex = 9;
		return IFT_blockIndex;
	}
	public byte getIFT_LDstatus() {return IFT_LDstatus;}
	
	public byte getLDStatusOnLineForLV()
	{
		return LDStatusOnLineForLV;
	}
	public int getIFT_LDstate() {return IFT_LDstate;}
	public int getAssignToSecondary() {return AssignToSecondary;}
	public byte getLogicalDriveCount() {return IFT_nLogicalDriveCount;}
	public int  getPartitionCount() {return IFT_nPartitions;}
	/**
	 * The partition counters only change the count; they do not add or remove entries in sysdrvs.
	 */
	public void incrementPartitions() {IFT_nPartitions++;}
	public void decrementPartitions() {if (getPartitionCount() > 0) IFT_nPartitions--;}
	/**
	 * The array getters return the live arrays, so changes made by callers go straight into this
	 * object and into the next writeIFTCfg.
	 */
	public int[] getLogicalDriveIDList() {return IFT_logicalDriveIDList;}
	public csysdrv_lst getSysDrvList() {return sysdrvs;}
	public byte getRAIDLevel(int ldIndex) {return raid[ldIndex];}
	public byte[] getAffinity() {return IFT_affinity;}
	public byte[] getTotalDrvs() {return IFT_nTotalDrvs;}
	public byte getIFT_LDstatusAll() {return IFT_LDstatusAll;}
	/**
	 * Zeroing only the total makes the slot contribute no members to the sums and shifts the start
	 * offsets of later slots; online and spare counts stay as they were.
	 */
	public void MarkLDDeleteInLV(int ldIndex)
	{
		if (ldIndex < 0 || ldIndex > 32)
			return;
		else
			IFT_nTotalDrvs[ldIndex] = (byte)0;
	}

	public byte[] getOnlineDrvs() {return IFT_nOnlineDrvs;}
	public byte[] getSpareDrvs() {return IFT_nSpareDrvs;}
	public byte[] getLDStatusOnLine() {return LDStatusOnLine;}
	public byte[] getLDStatus() {return LDStatus;}
	public int[] getLDState() {return LDState;}
	public int getVolCfgFlag() {return IFT_volCfgFlag;}
	public void setVolCfgFlag(int volCfgFlag) {IFT_volCfgFlag = volCfgFlag;}
	public cdevinfo_lst getDevInfoList() {return devs;}
	/**
	 * Matches the drive group the constructor assigns to member disks, which is also owner index +
	 * 1.
	 */
	public int getDriveGroup() {return getLogicalVolumeID() + 1;}
	public void setNumPartitions(int nPartitions) {IFT_nPartitions = nPartitions;}
	public byte getAffinityFlag(int ldIndex) {return IFT_affinity[ldIndex];}
	public byte[] getIFTWritePolicy() {return IFT_writePolicy;}
	public byte[] getLDonLineFlag() {return LDonLineFlag;}

    /**
     * Zero means primary; any other value, not only 1, reads as secondary.
     */
    public static String getAffinityString(byte flag)
    {
    	return (flag == 0x0) ?
    		Messages.getString("cift_logicalvolume_Primary"):
    			Messages.getString("cift_logicalvolume_Secondary");
    }

    /**
     * Volume-level affinity, bit 7 of AssignToSecondary; the per-slot overload reads IFT_affinity
     * instead.
     */
    public byte getAffinityFlag()
    {
      return (byte) ((AssignToSecondary >> 0x7) & 0x1);
    }

	public void setAffinityFlag(int ldIndex, byte flag)
	{
		IFT_affinity[ldIndex] = flag;
	}

	public byte getNumOnlineDrvs(int ldIndex) {return IFT_nOnlineDrvs[ldIndex];}
	public byte getNumTotalDrvs(int ldIndex) {return IFT_nTotalDrvs[ldIndex];}
    /**
     * The byte subtraction is narrowed back to byte, so counts stay within -128..127.
     */
    public byte   getNumTotalDrvs_NoSpare(int i){return (byte) (IFT_nTotalDrvs[i] - IFT_nSpareDrvs[i]);}
	public byte getNumSpareDrvs(int ldIndex) {return IFT_nSpareDrvs[ldIndex];}

	public void setLogicalDriveCount(int count) { IFT_nLogicalDriveCount = (byte)count; }
	public void setLogicalDriveID(int i, int newVal) { IFT_logicalDriveIDList[i] = newVal;}
	public void setLogicalVolumeSeqNum(byte newVal) { IFT_logicalVolumeSeqNum = newVal;}

	public boolean getisLV() {return is_LV == 1;}
    /**
     * Sums the online counts of the slots in use; the int total is narrowed to byte, so a sum
     * above 127 wraps negative, and the same holds for the other sum methods below.
     */
    public byte getNumOnlineDrvs()
    {
		int i, ret;
		
	    for (i=0,ret=0; i < this.IFT_nLogicalDriveCount; i++)
			ret += IFT_nOnlineDrvs[i]; 

	    return (byte)ret;
    }
    
    public byte getNumTotalDrvs_NoSpare()
    {
		int i, ret;
		for (i=0,ret=0; i<this.IFT_nLogicalDriveCount; i++)
			ret += IFT_nTotalDrvs[i] - IFT_nSpareDrvs[i];
		return (byte)ret;
    }
    
    public byte getNumTotalDrvs()
    {
		int i, ret;
		
	    for (i=0,ret=0; i<this.IFT_nLogicalDriveCount; i++) {
			ret += IFT_nTotalDrvs[i]; 
		}
	    return (byte)ret;
    }
   
    /**
     * Index in devs of the slot's first member: the sum of the totals of all earlier slots, never
     * past the slot count. Example: totals {4, 3, 5} and ldSeqNum 2 give 4 + 3 = 7.
     */
    public byte getLDHDDStartOffset(int ldSeqNum)
    {
		int i, ret, index;
		for (i=0,ret=0,index=Math.min(IFT_nLogicalDriveCount, ldSeqNum); i<index; i++)
			ret += IFT_nTotalDrvs[i];
		return (byte)ret;
    }
    
    public byte getNumSpareDrvs()
    {
		int     i, ret;

	    for (i=0,ret=0; i<this.IFT_nLogicalDriveCount; i++)
			ret += IFT_nSpareDrvs[i]; 

		return (byte)ret;
    }

    /**
     * Stores 1 or 0 so that getisLV's check for exactly 1 holds.
     */
    public void setisLV(boolean value) 
    {
    	if (value) 
    		is_LV = 1;
    	else
    		is_LV = 0;
    	
    }

	/**
	 * Constructor.
	 * 
	 * <p> This method reads configuration data from the given real-time
	 * input data stream.
	 * 
	 * @param arbdis
	 *            data input stream.
	 * @param arbNumber
	 *            number of volumes.
	 */
	public cift_logicalvolume(
		cift_config owner,
		rs_data_input_stream arbdis, byte arbNumber)
		throws IOException
	{
		super();
		
		this.owner = owner;
		nVolumes = arbNumber;
		// The record starts with the volume ID, the size and 4 reserved bytes; writeIFTCfg writes
		// an int 0 in that gap, and the read order here must match its write order exactly.
		IFT_logicalVolumeID = arbdis.readInt();
		IFT_logicalVolumeSize = pub_util.getlong(arbdis.readInt());
		arbdis.skip(4);
		IFT_blockIndex = arbdis.readByte();

		AssignToSecondary = pub_util.getint(arbdis.readByte());
		IFT_LDstatusAll = arbdis.readByte();
		IFT_LDstate = pub_util.getint(arbdis.readByte());
		// The slot count is read before the slot loops so the debug output can be limited to slots
		// in use; the loops themselves always consume all 32 entries.
		IFT_nLogicalDriveCount = arbdis.readByte();
		is_LV = arbdis.readByte();
		arbdis.skip(2);
		for (int i = 0; i < 32; i++)
		{
			IFT_logicalDriveIDList[i] = arbdis.readInt();
			IFT_StarOffset[i] = pub_util.getlong(arbdis.readInt());
			IFT_EndOffset[i] = pub_util.getlong(arbdis.readInt());
			if (cdebug.DEBUG && i < IFT_nLogicalDriveCount)
			{
				System.out.println();
				System.out.println("LD[" + i + "] ID=" + Integer.toHexString(IFT_logicalDriveIDList[i]).toUpperCase());
				System.out.println("          IFT_StarOffset[" + i + "]=" + IFT_StarOffset[i]);
				System.out.println("          IFT_EndOffset[" + i + "]=" + IFT_EndOffset[i]);
			}
					
		}

		// The partition count must be known before csysdrv_lst is built, because that list reads
		// that many partition entries from the same stream.
		IFT_nPartitions = pub_util.getint(arbdis.readByte());
		IFT_logicalVolumeSeqNum = arbdis.readByte();
		arbdis.skip(2);
		sysdrvs = new csysdrv_lst(this, arbdis, IFT_nPartitions);

		// Four reserved bytes before the per-slot tables; writeIFTCfg writes an int 0 here.
		arbdis.skip(4);
		// The raw RAID bytes are kept so that level, write policy and online flag can be decoded
		// from them after all tables are read.
		for (int i = 0; i < 32; i++)
			raidRAW[i] = arbdis.readByte();
		for (int i = 0; i < 32; i++)
			IFT_affinityRAW[i] = pub_util.getint(arbdis.readByte());
		for (int i = 0; i < 32; i++)
			IFT_nTotalDrvs[i] = arbdis.readByte();
		for (int i = 0; i < 32; i++)
			IFT_nOnlineDrvs[i] = arbdis.readByte();
		for (int i = 0; i < 32; i++)
			IFT_nSpareDrvs[i] = arbdis.readByte();
		for (int i = 0; i < 32; i++)
		{
			maxBlocks[i] = pub_util.getlong(arbdis.readInt());
			if (cdebug.DEBUG && i < IFT_nLogicalDriveCount)
			{
				System.out.println("maxBlocks[" + i + "]=" + maxBlocks[i]);
			}
		}

		for (int i = 0; i < 32; i++)
		{
			LogDrvSize[i] = pub_util.getlong(arbdis.readInt());
			if (cdebug.DEBUG && i < IFT_nLogicalDriveCount)
			{
				System.out.println("LogDrvSize[" + i + "]=" + LogDrvSize[i]);
			}
					
		}

		for (int i = 0; i < 32; i++)
			{
			LDStatusAll[i] = arbdis.readByte();
			if (cdebug.DEBUG && i < IFT_nLogicalDriveCount)
			{
				System.out.println("LDStatusAll[" + i + "]=" + LDStatusAll[i]);
			}
					
		}
		for (int i = 0; i < 32; i++)
		{
			LDState[i] = pub_util.getint(arbdis.readByte());
			if (cdebug.DEBUG && i < IFT_nLogicalDriveCount)
			{
				System.out.println("LDState[" + i + "]=" + LDState[i]);
			}
					
		}

		nDevices = arbdis.readInt();
		// The device list is built against the owner's physical devices, so owner must already
		// hold them when this constructor runs.
		cdevices physdevs = owner.getPhysicalDeviceList();
		
		devs = new cdevinfo_lst(this, arbdis, physdevs, true, 640);
	
		IFT_volCfgFlag = arbdis.readInt();
		// Walks devs with one running index across all slots, matching the back-to-back member
		// layout, and gives each member disk the drive group ldindex + 1, where ldindex is the
		// slot's owner-wide index (owner index 0 gives group 1).
		if(null != devs)
		{
			int index = 0;
			for(int i=0; i<this.IFT_nLogicalDriveCount; i++)
			{
				int ldindex = owner.getLDIndex(this.IFT_logicalDriveIDList[i]);
				for(int j=0; j<this.getTotalDrvs()[i]; j++)
				{
					cdevinfo phy_dev = (cdevinfo) devs.getObjectAt(index++);
					cdisk disk = null;
					if((null != phy_dev) && (null != (disk=(cdisk)phy_dev.getMate())))
					{
						disk.setDriveGroup(ldindex+1);
					}
				}
			}
	    }

		for (int i = 0; i < sysdrvs.getTotalObjects(); i++)
		{
			csysdrv pSysDrv = (csysdrv) sysdrvs.getObjectAt(i);
			if (pSysDrv != null)
				continue;
		}

		// The RAID level is the low nibble; the higher bits of the same byte carry the write
		// policy and online flag decoded below.
		for (int i = 0; i < 32; i++)
			{
				
			raid[i] = (byte)(raidRAW[i] & 0xf);
		}
		// A slot whose raw byte is 0xFF keeps 0xFF instead of the masked 7, so an empty slot stays
		// recognisable.
		for (int i = 0; i < 32; i++)
		{
			if (LDStatusAll[i] == (byte)0xFF)
				LDStatus[i] = (byte)0xff;
			else
				LDStatus[i] = (byte) (LDStatusAll[i] & 0x7);
			if (cdebug.DEBUG && i < IFT_nLogicalDriveCount)
			{
				System.out.println("LDStatus[" + i + "]=" + LDStatus[i]);
			}
					
		}
		for (int i = 0; i < 32; i++)
		{
			if (LDStatusAll[i] == (byte)0xFF)
				LDStatusOnLine[i] = 0x0;
			else
				LDStatusOnLine[i] = (byte) (LDStatusAll[i] & 0x80);
			if (cdebug.DEBUG && i < IFT_nLogicalDriveCount)
			{
				System.out.println("LDStatusOnLine[" + i + "]=" + LDStatusOnLine[i]);
			}
					
		}

		for (int i = 0; i < 32; i++)
		{
			if (LDStatusAll[i] == (byte)0xFF)
				LDStatusDataSynced[i] = 0x0;
			else
				LDStatusDataSynced[i] = (byte) (LDStatusAll[i] & 0x40);
		}
		for (int i = 0; i < 32; i++)
			IFT_affinity[i] = (byte)(IFT_affinityRAW[i] & 0x1);
		// As a byte mask ~0x9f equals 0x60, keeping bits 5 and 6 in place. Example: raw 0x65 gives
		// RAID 5, policy 0x60 (getWritePolicyFlag returns 3, write-back) and online flag 0.
		for (int i = 0; i < 32; i++)
			IFT_writePolicy[i] = (byte)(raidRAW[i] & ~0x9f);
		// ~0xef equals 0x10, keeping only the online bit in place.
		for (int i = 0; i < 32; i++)
			LDonLineFlag[i] = (byte)(raidRAW[i] & ~0xef);
		// Example: affinity byte 0x71 gives affinity 1 and index (0x71 >> 3) & 0x1f = 14, so a
		// 16384-byte (16 KB) stripe block.
		for (int i = 0; i < 32; i++)
			stripeBlockSizeIndex[i] = (byte)((IFT_affinityRAW[i] >> 0x3) & 0x1f);

		// Same decoding as the per-slot status, applied to the volume-level byte.
		if (IFT_LDstatusAll == (byte)0xFF)
			IFT_LDstatus = (byte)0xff;
		else
			IFT_LDstatus = (byte) (IFT_LDstatusAll & 0x7);


		
		if (IFT_LDstatusAll == (byte)0xFF)
			LDStatusOnLineForLV = 0x0;
		else
			LDStatusOnLineForLV= (byte) (IFT_LDstatusAll & 0x80);
	}

	/**
	 * Shifts the stored bits down: 0 gives 0 (default), 64 gives 2 (write-through), 96 gives 3
	 * (write-back).
	 */
	public byte getWritePolicyFlag(int ldSeqNum)
	{
        return (byte)((IFT_writePolicy[ldSeqNum] >> 0x5 & 0x3));
	}

	public boolean getLDonLine(int ldSeqNum)
    {
        return ((LDonLineFlag[ldSeqNum] >> 0x4 & 0x1) == 1);
    }
    
    /**
     * A per-slot default policy is shown with the controller's current cache mode, read through
     * owner, card and cache parameters.
     */
    public String getWritePolicyStr(int ldSeqNum)
    {
    	return getWritePolicyStrEx(getWritePolicyFlag(ldSeqNum),
    		this.getOwner().getCard().getIftParameters().getCacheParam().isWriteBackEnabled() );
    }

    /**
     * Only flag 0 depends on isWriteBack; flags 2 and 3 map to fixed labels and anything else
     * returns STRING_NULL.
     */
    public static String getWritePolicyStrEx(int flag, boolean isWriteBack)
    {
		String writePolicy = STRING_NULL;

		if (flag == FLAG_WRITE_POLICY_DEFAULT)
		{
			if (isWriteBack)
				return STRING_WRITE_POLICY_DEFAULT_WB;
			else
				return STRING_WRITE_POLICY_DEFAULT_WT;
		}
		else if (flag == FLAG_POLICY_WRITETHROUGH)
			return STRING_POLICY_WRITETHROUGH;
		else if (flag == FLAG_POLICY_WRITEBACK)
			return STRING_POLICY_WRITEBACK;

		return writePolicy;
    }

	/**
	 * An unrecognised flag leaves the stored policy unchanged, and the stored policy is then
	 * merged into raidRAW. Example: raidRAW 0x15 with write-back gives policy 96 and raidRAW (0x15
	 * & ~0x60) | 0x60 = 0x75.
	 */
	public void setWritePolicyFlag(int ldSeqNum, int flag)
	{
		if (flag == FLAG_WRITE_POLICY_DEFAULT)
		{
			IFT_writePolicy[ldSeqNum] = 0;
		}
		else if (flag == FLAG_POLICY_WRITETHROUGH)
		{
			IFT_writePolicy[ldSeqNum] = 64;
		}
		else if (flag == FLAG_POLICY_WRITEBACK)
		{
			IFT_writePolicy[ldSeqNum] = 96;
		}
		// Only bits 5–6 of raidRAW are replaced; the level and online bits stay.
		raidRAW[ldSeqNum] = (byte)((~0x60 & raidRAW[ldSeqNum]) | IFT_writePolicy[ldSeqNum]);
	}

	/**
	 * Keeps LDonLineFlag in its in-place form (0x10 or 0) so writeIFTCfg can OR it straight into
	 * the RAID byte.
	 */
	public void setLDonLineFlag(int ldSeqNum, boolean isOnline)
	{
		if (isOnline)
		{
			LDonLineFlag[ldSeqNum] = 0x10;
		}
		else
		{
			LDonLineFlag[ldSeqNum] = 0;
		}
		raidRAW[ldSeqNum] = (byte)((~0x10 & raidRAW[ldSeqNum]) | LDonLineFlag[ldSeqNum]);
	}

	/**
	 * These checks compare the in-place bit values 0, 64 and 96, not the shifted flags 0, 2 and 3.
	 */
	public boolean isIFTWritePolicyDefault(int ldSeqNum)  {return IFT_writePolicy[ldSeqNum] == 0;};
	public boolean isIFTWriteThrough(int ldSeqNum)        {return IFT_writePolicy[ldSeqNum] == 64;};
	public boolean isIFTWriteBack(int ldSeqNum)           {return IFT_writePolicy[ldSeqNum] == 96;};

    public void setLDBlockSizeIndex(int ldSeqNum, byte blockSizeIndex)
    {
       stripeBlockSizeIndex[ldSeqNum] = blockSizeIndex;
    }

    public byte getStripeBlockSizeIndex(int ldSeqNum)
    {
       return stripeBlockSizeIndex[ldSeqNum];
    }

    /**
     * Example: index 14 gives 1 << 14 = 16384 bytes.
     */
    public long getBlockSize(int ldSeqNum)
    {
       return (1 << stripeBlockSizeIndex[ldSeqNum]);
    }

	/**
	 * Always reports whole kilobytes by integer division, unlike getStripSize() below, which
	 * switches to bytes when the size is under 1024.
	 */
	public String getStripSize(int ldSeqNum)
	{
		return MessageFormat.format(Messages.getString("cift_logicalvolume_{0}_KB"),  new Long(getBlockSize(ldSeqNum) / 1024) ); //$NON-NLS-1$
	}

    /**
     * Goes through getBlockIndex so the fallback for older firmware applies.
     */
    public long getBlockSize()
    {
       return (1 << getBlockIndex());
    }

	public String getStripSize()
	{
		if (getBlockSize() < 1024)
		{
			return MessageFormat.format(Messages.getString("cift_logicalvolume_{0}_B"),  new Long(getBlockSize())); //$NON-NLS-1$
		}
		else
		{
			return MessageFormat.format(Messages.getString("cift_logicalvolume_{0}_KB"),  new Long(getBlockSize() / 1024)); //$NON-NLS-1$
		}
	}

	public void setLVBlockSizeIndex(byte blockSizeIndex)
	{
		IFT_blockIndex = blockSizeIndex;
	}

	/**
	 * Copy constructor.
	 * <p>
	 * The partitions and the device list of the source are deep copied.
	 * 
	 * @param src
	 *            the volume to copy.
	 */
	public cift_logicalvolume(
		cift_config owner,
		cift_logicalvolume src, byte arbNumber)
	{
		super();
		this.owner = owner;
		// The copy gets its own owner and number, so index lookups and device resolution use the
		// new config.
		nVolumes= arbNumber;
		IFT_logicalVolumeID = src.IFT_logicalVolumeID;
		IFT_logicalVolumeSize = src.IFT_logicalVolumeSize;
		IFT_blockIndex = src.IFT_blockIndex;
		AssignToSecondary =src.getAssignToSecondary();
		IFT_LDstatusAll = src.getIFT_LDstatusAll();
		IFT_LDstatus = src.getIFT_LDstatus();
		IFT_LDstate = src.getIFT_LDstate();
		IFT_nLogicalDriveCount = src.IFT_nLogicalDriveCount;
		is_LV =src.is_LV;
		IFT_nPartitions=src.IFT_nPartitions;
		IFT_logicalVolumeSeqNum = src.getLogicalVolumeSeqNum();
		// Copies slot values one by one into this object's own arrays, so later edits to either
		// volume do not affect the other. raidRAW is not copied and stays zero here; writeIFTCfg
		// does not read it.
		for (int i = 0; i < 32; i++)
		{
			IFT_logicalDriveIDList[i] = src.IFT_logicalDriveIDList[i];
			maxBlocks[i] = src.maxBlocks[i];
			LogDrvSize[i] = src.LogDrvSize[i];
			IFT_affinity[i] = src.IFT_affinity[i];
			IFT_nTotalDrvs[i] = src.IFT_nTotalDrvs[i];
			IFT_nOnlineDrvs[i] = src.IFT_nOnlineDrvs[i];
			IFT_nSpareDrvs[i] = src.IFT_nSpareDrvs[i];
			raid[i] = src.raid[i];
			stripeBlockSizeIndex[i] = src.stripeBlockSizeIndex[i];
			IFT_StarOffset[i] = src.IFT_StarOffset[i];
			IFT_EndOffset[i] = src.IFT_EndOffset[i];
			LDStatus[i] = src.LDStatus[i];
			LDState[i] = src.LDState[i];
			LDStatusOnLine[i] = src.LDStatusOnLine[i];
			LDStatusAll[i] = src.LDStatusAll[i];
			IFT_writePolicy[i] = src.IFT_writePolicy[i];
			LDonLineFlag[i] = src.LDonLineFlag[i];
			IFT_affinityRAW[i] = src.IFT_affinityRAW[i];
			LDStatusDataSynced[i] = src.LDStatusDataSynced[i];
		}
		
		// must deep copy those sysdrvs
		sysdrvs = new csysdrv_lst(this, src.sysdrvs, IFT_nPartitions);
		
		nDevices = src.nDevices;
		cdevices physdevs = owner.getPhysicalDeviceList();
		// Member entries are rebuilt against the new owner's physical device list.
		devs = new cdevinfo_lst(this, src.devs, physdevs, true, 640);
		IFT_volCfgFlag = src.IFT_volCfgFlag;
	}

	/**
	 * Clears the header and drive counts for a new configuration while keeping the same list
	 * objects, which must therefore not have been released by kill.
	 */
	public void resetForNewCfg()
	{

		this.nVolumes = 0;
		this.IFT_logicalVolumeID = 0;
		this.IFT_logicalVolumeSize = 0;
		for (int i = 0; i < 32; i++)
			maxBlocks[i] = 0;
		this.IFT_nPartitions = 0;
		// Re-reads the block index through getBlockIndex, so a zero index on older firmware
		// becomes 9 instead of being cleared.
		this.IFT_blockIndex = this.getBlockIndex();
		this.IFT_LDstatusAll = 0;
		this.IFT_LDstate = 0;
		this.AssignToSecondary = 0;
		this.IFT_nLogicalDriveCount = 0;
		// Only the first drive ID is cleared; offsets, LogDrvSize, statuses and the other IDs keep
		// their values.
		this.IFT_logicalDriveIDList[0] = 0;

		// sysdrvs
		this.sysdrvs.reset();
		for (int i = 0; i < 32; i++)
			this.raid[i] = 0;
		for (int i = 0; i < 32; i++)
			this.IFT_affinity[i] = 0;
		for (int i = 0; i < 32; i++)
			this.IFT_nTotalDrvs[i] = 0;
		for (int i = 0; i < 32; i++)
			this.IFT_nOnlineDrvs[i] = 0;
		for (int i = 0; i < 32; i++)
			this.IFT_nSpareDrvs[i] = 0;

		// clear devs
		this.devs.reset();
		this.IFT_volCfgFlag =0;
	}

	public void refresh() throws rsexception
	{
	}

	/**
	 * Drops references and releases both lists; the object cannot be used afterwards because most
	 * methods dereference owner or devs.
	 */
	public void kill()
	{
		owner = null;
		ift_lg = null;
		if (devs != null)
		{
			devs.kill();
			devs = null;
		}
		if (sysdrvs != null)
		{
			sysdrvs.kill();
			sysdrvs = null;
		}
	}

	public int getStatus()
	{
		return this.currentStatus;
	}

	public void updateStatus(int newStatus)
	{
		this.currentStatus = newStatus;
	}

	/**
	 * Prints only when cdebug.DEBUG is set.
	 */
	public void dump()
	{
	      if(!cdebug.DEBUG)
	         return;
			System.out.println(getDumpStr(0));
	}

	/**
	 * Builds the dump in memory through a TabledPrintStream indented by digit; the arrays show
	 * only their first 8 slots.
	 */
	public String getDumpStr(int digit)
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		TabledPrintStream ps = new TabledPrintStream(new BufferedOutputStream(byteArrayOutputStream), digit);
		ps.println();
		ps.println("cift_logicalvolume@" + this.hashCode());
		ps.incIdent();
		ps.println("AssignToSecondary= " + AssignToSecondary);
		ps.println("IFT_blockIndex= " + IFT_blockIndex);
		ps.println("IFT_logicalVolumeID= "
			+ Integer.toHexString(this.IFT_logicalVolumeID));
		ps.println("IFT_logicalVolumeSize= " + IFT_logicalVolumeSize);
		ps.println("IFT_logicalVolumeSeqNum= " + this.IFT_logicalVolumeSeqNum);
		ps.println("IFT_LDstatus= " + this.IFT_LDstatus);
		ps.println("IFT_LDstate= " + this.IFT_LDstate);
		ps.println("IFT_nLogicalDriveCount= " + this.IFT_nLogicalDriveCount);
		ps.println("IFT_nPartitions= " + this.IFT_nPartitions);
		ps.println("IFT_volCfgFlag= " + this.IFT_volCfgFlag);
		ps.println("is_LV= " + this.is_LV);
		ps.println("LDorLVIndex= " + this.LDorLVIndex);
		ps.println("LVIndexInSANnet= " + this.LVIndexInSANnet);
		ps.println("nVolumes= " + this.nVolumes);
		ps.println("nDevices= " + this.nDevices);
		ps.println("IFT_affinity");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.IFT_affinity[i]);
		}
		ps.println("IFT_EndOffset");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.IFT_EndOffset[i]);
		}
		ps.println("IFT_logicalDriveIDList");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= "
					+ Integer.toHexString(this.IFT_logicalDriveIDList[i])
					+ "(" + this.IFT_logicalDriveIDList[i] + ")");
		}
		ps.println("IFT_nOnlineDrvs");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.IFT_nOnlineDrvs[i]);
		}
		ps.println("IFT_nSpareDrvs");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.IFT_nSpareDrvs[i]);
		}
		ps.println("IFT_nTotalDrvs");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.IFT_nTotalDrvs[i]);
		}
		ps.println("IFT_StarOffset");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.IFT_StarOffset[i]);
		}
			
		ps.println("LDStatus");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.LDStatus[i]);
		}
		ps.println("LDState");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.LDState[i]);
		}
		ps.println("LDStatesOnLine");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + LDStatusOnLine[i]);
		}
		
		ps.println("LDStatusDataSynced");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + LDStatusDataSynced[i]);
		}
		ps.println("LogDrvSize");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.LogDrvSize[i]);
		}
		ps.println("maxBlocks");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.maxBlocks[i]);
		}
		ps.println("raid");
		for (int i = 0; i < 8; i++)
		{
			ps.println("    [" + i + "]= " + this.raid[i]);
		}
		ps.flush();
		ps.close();
		return new String(byteArrayOutputStream.toString());
	}

	public long getLogDrvSize(int index)
	{
		return LogDrvSize[index];
	}
	
	/**
	 * The single-argument form writes slot 0.
	 */
	public void setmaxBlocks(long maxBlocks)
	{
		setmaxBlocks(maxBlocks, 0);
	}
	
	public long getmaxBlocks(int index)
	{
		return maxBlocks[index];
	}
	public void setmaxBlocks(long maxBlocks, int index)
	{
		this.maxBlocks[index] = maxBlocks;
	}

	public void addDisk(cdisk newDisk, byte newNumber, int ldSeqNum)
	{
		addDisk(newDisk, newNumber, ldSeqNum, false);
	}

	/**
	 * Slot numbers of 32 or more are ignored. The counts are increased first, the volume ID and
	 * sequence number both become newNumber, and devs.addDisk receives the new grand total from
	 * getNumTotalDrvs(), for example 8 after adding to slot 0 with totals {4, 3}.
	 */
	public void addDisk(cdisk newDisk, byte newNumber, int ldSeqNum, boolean asSpare)
	{
		if (ldSeqNum >= 32)
			return;

		IFT_nTotalDrvs[ldSeqNum]++;
		if(asSpare)
			IFT_nSpareDrvs[ldSeqNum]++;
		else
			IFT_nOnlineDrvs[ldSeqNum]++;

		IFT_logicalVolumeID = newNumber;
		IFT_logicalVolumeSeqNum = newNumber;
		
		devs.addDisk(newDisk, getNumTotalDrvs());
	}

	/**
	 * Decreases the total and online counts but not the spare count, whichever kind of member was
	 * removed.
	 */
	public void removeDisk(cdisk oldDisk, int ldSeqNum)
	{
		if (ldSeqNum >= 32)
			return;

		IFT_nTotalDrvs[ldSeqNum]--;
		IFT_nOnlineDrvs[ldSeqNum]--;

		devs.removeDisk(oldDisk);
	}

	/**
	 * Returns 0; addDisk_Ex stores its result as the volume size.
	 */
	private long calculateSize()
	{
		return 0;
	}

	/**
	 * Whether the raid level is allowd in the specified logical drive array.
	 * 
 	 * @param partition can be null
     * @param ldSeqNum the index in the specified logical drive array, zero or unit and so on
	 * */
    public boolean isRAIDlevelAllowed(csysdrv partition, int ldSeqNum, int raidlevel)
    {
    	if(null != partition && partition.getPartitionIndex() > 0)
    	{
    		if(getRAIDLevel(ldSeqNum) == raidlevel)
    			return true;
    		else
    			return false;
    	}
    	
		boolean ok = false;
		short    maxDevices;
		if(this.getOwner().isFWLargerThan(3, 30, 'Z')==true)
			maxDevices = ccfgdata.getMaxSupDrivesPerLogDrv();
		else
			maxDevices = 31;

		byte nOnlineDisks = IFT_nOnlineDrvs[ldSeqNum];

		switch (raidlevel)
		{
		case 10 :
			/* Even number of drives must be at least 4. */
			if (nOnlineDisks >= 4 && nOnlineDisks <= maxDevices
					&& nOnlineDisks % 2 == 0) {
				ok = true;
			}
			break;
		case 3 :
			if (nOnlineDisks >= 3 && nOnlineDisks <= maxDevices) {
				ok = true;
			}
			// falls through
		case 5 :
			if (nOnlineDisks >= 3 && nOnlineDisks <= maxDevices) {
				ok = true;
			}
			break;
		case 0 :
			if (nOnlineDisks >= 2 && nOnlineDisks <= maxDevices) {
				ok = true;
			}
			break;
		case 6 :
			/* Even number of drives must be at least 4. */
			if (nOnlineDisks >= 4 && nOnlineDisks <= maxDevices
					&& nOnlineDisks % 2 == 0) {
				ok = true;
			}
			break;
		case 7 :    
			if (nOnlineDisks >= 1 && nOnlineDisks <= maxDevices) {
				ok = true;
			}
			break;
		case 1 : 
			if(nOnlineDisks ==2){
				ok = true;

			}
			else if(nOnlineDisks >= 2 && nOnlineDisks % 2 == 0){
				ok = true;
			}
			break;
		// Levels 30, 50 and any level not listed leave ok false.
		case 30: /*Not support yet*/
			break;
		case 50:  /*Not support yet*/
			break;
		default :
		}
		return ok;
	}
    
    /**
     * Counts the reference partition's own blocks as free, so it reports how large that partition
     * could become. Example: 1000 blocks with partitions of 300 (the reference) and 200 and
     * 512-byte blocks give (1000 - 200) * 512 = 409600 bytes.
     */
    public long getMaxPartitionSize(csysdrv ref_partition)
    {
    	ref_partition.getNBlocks();
    	long used_psize = 0;
    	
    	for(int i=0; i<getPartitionCount(); i++)
    	{
    		csysdrv partition = (csysdrv) sysdrvs.getObjectAt(i);
    		if((null != partition) && (partition != ref_partition))
    		{
    			used_psize += partition.getNBlocks();
    		}
    	}

    	return (((getLogicalVolumeSize()) - used_psize) * getBlockSize());
    }
    
    /**
     * Subtracts every partition, giving the space still unallocated in bytes.
     */
    public long getMaxPartitionSize()
    {
	   	long used_psize = 0;
    	
    	for(int i=0; i<getPartitionCount(); i++)
    	{
    		csysdrv partition = (csysdrv) sysdrvs.getObjectAt(i);
    		if(null != partition)
    		{
    			used_psize += partition.getNBlocks();
    		}
    	}

    	return (((getLogicalVolumeSize()) - used_psize) * getBlockSize());
    }

	public void setRAIDlevel(int value)
	{
		setRAIDlevel(value, 0);
	}
	public void setRAIDlevel(int value, int ldSeqNum)
	{
		this.raid[ldSeqNum] = (byte) value;
	}

	/**
	 * Get the max LUN id per host ID supported by the owner.
	 * 
	 * @return the max LUN id, or 0 if there is no owner
	 * */
	private int getMaxLunPerHostID()
	{
		int maxlunID = 0;
		if(owner != null && owner.getOwner() != null)
			maxlunID = owner.getOwner().getMaxLunPerHostID();
		return maxlunID;
	}

	/**
	 * For each partition, the pair 0xFF/0xFF records no mapping with LUN 0. Any other pair takes
	 * the owner's next LUN for that channel and ID, but only while it stays below the maximum LUN;
	 * otherwise the partition is left as it was. Nothing happens while owner is null.
	 */
	public void setLDHostChannelAndScsiID(int hostchl, int hostid)
	{
		for(int i=0; i<this.getPartitionCount(); i++)
		{
			csysdrv logical = (csysdrv) sysdrvs.getObjectAt(i);
			if((null != logical) && (null != owner))
			{
				if((hostchl == 0xFF) && (hostid == 0xFF))
				{
					//don't map
					logical.setHostChlId(hostchl, hostid, 0);
				}
				else
				{
					int lun_num = owner.getUsedLunNum(hostchl, hostid);
					if(lun_num< getMaxLunPerHostID())
						logical.setHostChlId(hostchl, hostid, lun_num);
				}
			}
		}
	}
	
	public void setLDHostChannelAndScsiIDToNoMap()
	{
		for(int i=0; i<this.getPartitionCount(); i++)
		{
			csysdrv logical = (csysdrv) sysdrvs.getObjectAt(i);
			if(null != logical)
			{
				logical.doNotMap();
			}
		}
	}
	
	/**
	 * Writes configuration data to the given real-time
	 * data output stream.
	 * 
	 * @param arbdos_orig
	 *            data output stream.
	 */
	public void writeIFTCfg(
		rs_data_output_stream arbdos_orig)
		throws IOException
	{
		// Writes the record in exactly the order the stream constructor reads it, with zeros in
		// each reserved gap.
		int i;
		
		arbdos_orig.writeInt(IFT_logicalVolumeID);
		// The size and the offsets below are narrowed to 32-bit ints, the width the constructor
		// reads.
		arbdos_orig.writeInt((int)IFT_logicalVolumeSize);
		arbdos_orig.writeInt(0);
		arbdos_orig.writeByte(IFT_blockIndex);
		arbdos_orig.writeByte(AssignToSecondary);
		arbdos_orig.writeByte(IFT_LDstatusAll);
		arbdos_orig.writeByte(IFT_LDstate);
		arbdos_orig.writeByte(IFT_nLogicalDriveCount);
		arbdos_orig.writeByte(is_LV);

		arbdos_orig.writeByte(0);
		arbdos_orig.writeByte(0);

		for (i = 0; i < 32; i++)
		{
			arbdos_orig.writeInt(IFT_logicalDriveIDList[i]);
			arbdos_orig.writeInt((int)IFT_StarOffset[i]);
			arbdos_orig.writeInt((int)IFT_EndOffset[i]);
		}

		arbdos_orig.writeByte((byte) IFT_nPartitions);
		arbdos_orig.writeByte(IFT_logicalVolumeSeqNum);
		arbdos_orig.writeByte(0);
		arbdos_orig.writeByte(0);

		// Each partition writes its own entry; every entry up to getTotalObjects() must be
		// non-null, or the call throws NullPointerException.
		int n = sysdrvs.getTotalObjects();
		for (i = 0; i < n; i++)
		{
			((csysdrv) sysdrvs.getObjectAt(i)).writeIFTCfg(arbdos_orig);
		}

		arbdos_orig.writeInt(0);

		// RAID 6 and 10 are written with level 1 in the low nibble, and the in-place policy and
		// online bits are ORed in. Example: RAID 10, policy 96 and online 0x10 give 0x71.
		for (i = 0; i < 32; i++)
		{
			byte raidlevel=raid[i];
			if(raidlevel==6||raidlevel==10)
			{
				raidlevel=(byte)1;
			}
			arbdos_orig.writeByte(raidlevel|IFT_writePolicy[i]|LDonLineFlag[i]);
		}
		// Inverse of the constructor's split: affinity in bit 0 and block index in bits 3–7, so
		// affinity 1 with index 14 gives 0x71.
		for (i = 0; i < 32; i++)
		{
			arbdos_orig.writeByte(IFT_affinity[i]&0x1|
					(stripeBlockSizeIndex[i]&0x1f)<<3);
		}

		for (i = 0; i < 32; i++)
			arbdos_orig.writeByte(IFT_nTotalDrvs[i]);

		for (i = 0; i < 32; i++)
			arbdos_orig.writeByte(IFT_nOnlineDrvs[i]);

		for (i = 0; i < 32; i++)
			arbdos_orig.writeByte(IFT_nSpareDrvs[i]);

		for (i = 0; i < 32; i++)
			arbdos_orig.writeInt((int)maxBlocks[i]);

		for (i = 0; i < 32; i++)
			arbdos_orig.writeInt((int)LogDrvSize[i]);

		// Recombines status, online and sync bits; an empty slot read as 0xFF comes back as 0xFF
		// because LDStatus kept that value.
		for (i = 0; i < 32; i++)
			arbdos_orig.writeByte(this.LDStatus[i]| this.LDStatusOnLine[i]| this.LDStatusDataSynced[i]);

		for (i = 0; i < 32; i++)
			arbdos_orig.writeByte(LDState[i]);

		// The device count written is the list's current size, not the nDevices value read
		// earlier, so added or removed disks are reflected.
		n = devs.getTotalObjects();
		arbdos_orig.writeInt(n);
		for (i = 0; i < n; i++)
		{
			((cdevinfo) devs.getObjectAt(i)).writeCfg(arbdos_orig, true);
		}

		arbdos_orig.writeInt(IFT_volCfgFlag);
	}

	/**
	 * Sums getSize() of each partition up to IFT_nPartitions, skipping null entries, and divides
	 * by 1,048,576.
	 */
	public long getSizeMB()
	{
		long nBlocks = 0;
		for (int i = 0; i < this.IFT_nPartitions; i++)
		{
			csysdrv sysdrv = (csysdrv) this.sysdrvs.getObjectAt(i);
			if (sysdrv == null)
				continue;
			nBlocks += sysdrv.getSize();
		}
		return nBlocks / (1024 * 1024);
	}

	/**
	 * Check whether there are failures of disks in the LV.
	 * @return a vector of phys devs associated with the failure if there're any; 
	 *         otherwise return null.
	 * */
	private Vector getWhichDiskFailed()
	{
		Object obj = null;
		Vector snet = new Vector();
		int failed = 0;		

		// Only entries with both channel and ID set are checked; status codes 255, 254 and 63
		// count as failed.
		if (devs == null)
			return null;

		obj = devs.getDevList();
		if (!(obj instanceof Vector))
			return null;

		Vector v = (Vector) obj;
		for (int i = 0; i < v.size(); i++)
		{
			obj = v.elementAt(i);
			if (obj instanceof cdevinfo)
			{
				cdevinfo dev = (cdevinfo) obj;
				if (dev.getChannel() != -1 && dev.getID() != -1)
				{
					if (dev.getIftStatus() == 255
						|| dev.getIftStatus() == 254
						|| dev.getIftStatus() == 63)
					{
						snet.addElement(dev);
						failed++;
					}
				}
			}
		}

		if (failed == 0)
			return null;
		else
			return snet;
	}

    /**
     * Checks the slot's members in devs, found through getLDHDDStartOffset. A scanned member with
     * status 0xFF or 0x0F makes the result false unless its mate exists with state 2 or 3. Without
     * a device list the result is false.
     */
    public boolean isDiskAllPresent(int ldSeqNum)
    {
		if (devs == null)
			return false;

		Object obj = devs.getDevList();
		if (!(obj instanceof Vector))
			return false;

		Vector v = (Vector) obj;	
		int n = this.getNumTotalDrvs(ldSeqNum);
		int index = getLDHDDStartOffset(ldSeqNum);
		index += n;
		for (int i = this.getLDHDDStartOffset(ldSeqNum); i < index; i++) {
			obj = v.elementAt(i);

			if (obj instanceof cdevinfo) {
				cdevinfo dev = (cdevinfo) obj;

				//has been scanned
			if (dev.getChannel() != -1 && dev.getID() != -1) {

					if (dev.getIftStatus() == (byte) 0xFF || dev.getIftStatus() == (byte) 0x0F) {

						cdevice disk = dev.getMate();
						if(null == disk ||
							(disk.getState() != 2 && disk.getState() != 3))						
							return false;
					}
				}
			}
		}
		return true;
    }
	 
	/**
	 * Stays -1 until setMaxMapedorFSedPart is called.
	 */
	private int maxMapedorFSedPart = -1;

	/**
	 * Set the max mapped or FSed partition.
	*/
	public void setMaxMapedorFSedPart(int maxPart)
	{
		this.maxMapedorFSedPart = maxPart;
	}

	/**
	* Get the max mapped or FSed partition.
	*/
	public int getMaxMapedorFSedPart()
	{
		return this.maxMapedorFSedPart;
	}

   /**
    * Slots outside the used range give false. A rebuilding or initializing status, or a state
    * nibble of 0x0b, 0x0d or 0x0e, gives true. Otherwise a clone-source member in the slot gives
    * true, and a clone-destination member only counts when showBackgroundOp is set.
    */
   public boolean inProgress(int ldSeqNum, boolean showBackgroundOp)
   {
       if ((ldSeqNum >= IFT_nLogicalDriveCount) || (ldSeqNum < 0))
          return false;
       if ((LDStatus[ldSeqNum] == IFT_LOG_STATUS_REBUILDING) ||
    	   (LDStatus[ldSeqNum] == IFT_LOG_STATUS_INITIALIZING) ||
           ((LDState[ldSeqNum] & 0x0f) == IFT_LOG_STATE_REBUILDING_OR_PARITY) ||
           ((LDState[ldSeqNum] & 0x0f) == IFT_LOG_STATE_EXPANDING) ||
           ((LDState[ldSeqNum] & 0x0f) == IFT_LOG_STATE_ADDING_DEVICE))
       {
           return true;
       }
       if (this.devs != null)
       {
	       int ndisks = getNumTotalDrvs(ldSeqNum);
	       Object obj = null;
	       int index = getLDHDDStartOffset(ldSeqNum);
	       for(int i=0; i<ndisks; i++)
	       {
	          obj = devs.getObjectAt(i+index);
	          if(obj != null)
	          {
	            cdevinfo dev = (cdevinfo) obj;
	            if (dev.isCloneSource())
	            {
	               return true;
	            }
	            if (showBackgroundOp && dev.isCloneDest())
	            {
	               return true;
	            }
	          }
	       }
       }
       return false;
   }

   /**
    * Returns the owner-wide index of the first used slot whose state nibble is 0x0b, or -1 when
    * there is none.
    */
   public int inPCProgress()
   {
   	for (int i = 0; i < IFT_nLogicalDriveCount; i++)
   	{
   		if ((LDState[i] & 0x0f) == IFT_LOG_STATE_REBUILDING_OR_PARITY)
   			return getLDIndexInSANnet(i);
   	}
   	return -1;
   }

   /**
    * Volume-level form: uses IFT_LDstatus and IFT_LDstate, then scans the first getNumTotalDrvs()
    * entries of devs for clone members.
    */
   public boolean inProgress(boolean showBackgroundOp)
   {
       if ((IFT_LDstatus == IFT_LOG_STATUS_REBUILDING) ||
    	   (IFT_LDstatus == IFT_LOG_STATUS_INITIALIZING) ||     				
           ((IFT_LDstate & 0x0f) == IFT_LOG_STATE_REBUILDING_OR_PARITY) ||
           ((IFT_LDstate & 0x0f) == IFT_LOG_STATE_EXPANDING) ||
           ((IFT_LDstate & 0x0f) == IFT_LOG_STATE_ADDING_DEVICE))
       {
           return true;
       }
       if (this.devs != null)
       {
	       int ndisks = getNumTotalDrvs();
	       Object obj = null;
	       for(int i=0; i<ndisks; i++)
	       {
	          obj = devs.getObjectAt(i);
	          if(obj != null)
	          {
		            cdevinfo dev = (cdevinfo) obj;
		            if (dev.isCloneSource())
		            {
		               return true;
		            }
		            if (showBackgroundOp && dev.isCloneDest())
		            {
		               return true;
		            }
	          }
	       }
       }
       return false;
   }

   /**
    * XML is chosen only when the report asks for it; every other format gets the field-separated
    * line.
    */
   public void reportLV(creport report, int indent, clogicaldrive_lst ldlst)
	{
		if (report.isXMLFormat() == true)
		{
			reportLVXML(report, indent, ldlst);
		}
		else
		{
			reportLVExport(report, indent, ldlst);
		}
	}
   
 
	/**
	 * If the volume is composed at least two LDs. Then write it.
	 * */
	private void reportLVXML(creport report, int indent, clogicaldrive_lst ldlst)
	{
		// A single-drive volume is skipped here; genReportLDXML and genReportLDExport write its
		// partitions instead.
		if(this.getisSingleLD() == true)
			return;

		pub_util.writeStringToReportStart(
			report,
			XMLReportMessages.getString("cift_logicalvolume_logical_volume"),
			indent);
		pub_util.writeStringToReportEx(
			report,
			XMLReportMessages.getString("cift_logicalvolume_lv_id"),
			Integer.toHexString(this.getLogicalVolumeID()).toUpperCase(),
			indent + 1);
 		pub_util.writeStringToReportEx(
			report,
			XMLReportMessages.getString("cift_logicalvolume_lv_idx"),
			this.getLVIndexInSANnet(),
			indent + 1);
 		pub_util.writeStringToReportEx(
			report,
			XMLReportMessages.getString("cift_logicalvolume_assignment"),
			getAffinityString(this.getAffinityFlag()),
			indent + 1);
 		// write policy
 		pub_util.writeStringToReportEx(
			report,
			XMLReportMessages.getString("cift_logicalvolume_write_policy"),
			getWritePolicyStr(),
			indent + 1);
		byte numlds = this.getLogicalDriveCount();
		pub_util.writeStringToReportEx(
			report,
			XMLReportMessages.getString("cift_logicalvolume_number_of_logical_drive"),
			(int)numlds,
			indent + 1);

		// logical drive IDs
		for(int i=0; i<numlds; i++) {
			pub_util.writeStringToReportEx(
				report,
				XMLReportMessages.getString("cift_logicalvolume_logical_drive_idx"),
				this.getLDIndexInSANnet(i),
				XMLReportMessages.getString("cift_logicalvolume_ld_id"),
				Integer.toHexString(this.getLDID(i)).toUpperCase(),
				indent + 1);
		}

		pub_util.writeStringToReportEx(
			report,
			XMLReportMessages.getString("cift_logicalvolume_size"),
			MessageFormat.format( Messages.getString("{0}_MB"),  new Long(getCapacityInMB())), //$NON-NLS-1$
			indent + 1);
		
		pub_util.writeStringToReportEx(
			report,
			XMLReportMessages.getString("cift_logicalvolume_total_partitions"),
			this.getPartitionCount(),
			indent + 1);

		// Partitions are reported through the matching clogicaldrive from ldlst; a partition
		// without a match is left out.
		for (int i = 0; i < sysdrvs.getTotalObjects(); i++)
		{
			csysdrv sysdrv = (csysdrv) sysdrvs.getObjectAt(i);
			if (sysdrv != null)
			{
				clogicaldrive ld = ldlst.getclogicaldrive(sysdrv);
				if(ld != null)
					ld.report(report, indent + 1);
			}
		}	

		pub_util.writeStringToReportEnd(
			report,
			XMLReportMessages.getString("cift_logicalvolume_logical_volume"),
			indent);
	}

	/**
	 * If the volume is composed at least two LDs. Then write it.
	 * */
	public void reportLVExport(creport report, int indent, clogicaldrive_lst ldlst)
	{
		if(this.getisSingleLD() == true)
			return;

		String fieldSeparator = report.getFieldSeparator();
		String str = "";
		str += fieldSeparator + "assignment ";
 		str += getAffinityString(this.getAffinityFlag());
		//write policy
		String writepolicy = fieldSeparator + "write_policy " + getWritePolicyStr(); 
		str += writepolicy;
		
		// The drive list below pairs each slot's owner-wide index with its hex ID.
		byte total = this.getLogicalDriveCount();
		str += fieldSeparator + "number_of_logical_drive ";
		str += total;

		String s_ID = "";
		for (int i = 0; i < total; i++)
		{
			s_ID += " idx " +  getLDIndexInSANnet(i) + " id " + Integer.toHexString(this.getLDID(i)).toUpperCase();
		}
		
		report.writeString("logical_volume "
			+ getLVIndexInSANnet()
			+ fieldSeparator
			+ "id "
			+ Integer.toHexString(this.getLogicalVolumeID()).toUpperCase()
			+ str
			+ fieldSeparator
			+ "logical_drive"
			+ s_ID
			+ fieldSeparator
			+ "size "
			+ getCapacityInMB()
			+ "MB"
			+ fieldSeparator
			+ "total_partitions " 
			+ this.getPartitionCount());
			
		for (int i = 0; i < sysdrvs.getTotalObjects(); i++)
		{
			csysdrv sysdrv = (csysdrv) sysdrvs.getObjectAt(i);
			if (sysdrv != null)
			{
				clogicaldrive ld = ldlst.getclogicaldrive(sysdrv);
				if(ld != null)
					ld.report(report, indent + 1);
			}
		}	
	}

	/**
	 * Builds one XML block per used slot in a character buffer and stores it at the slot's
	 * owner-wide index, so strReport must be long enough for the highest index the owner returns.
	 */
	public void genReportLDXML(String[] strReport, int indent, clogicaldrive_lst ldlst)
	{
		for(int i=0; i< this.getLogicalDriveCount(); i++)
		{
			CharArrayWriter cw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(cw);
			pub_util.genReportStringStart(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_logical_drive"),
				indent);

			pub_util.genReportStringEx(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_ld_id"),
				Integer.toHexString(this.getLDID(i)).toUpperCase(),
				indent + 1);
			pub_util.genReportStringEx(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_ld_idx"),
				this.getLDIndexInSANnet(i),
				indent + 1);
			pub_util.genReportStringEx(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_assignment"),
				getAffinityString(this.getAffinityFlag(i)),
				indent + 1);
			pub_util.genReportStringEx(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_status"),
				this.getLDstatusString(i),
				indent + 1);
			pub_util.genReportStringEx(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_raid_level"),
				pub_util.getRAIDString(this.getRAIDLevel(i)),
				indent + 1);
			pub_util.genReportStringEx(
					pw,
					XMLReportMessages.getString("cift_logicalvolume_write_policy"),
					getWritePolicyStr(i),
					indent + 1);
			pub_util.genReportStringEx(
					pw,
					XMLReportMessages.getString("cift_logicalvolume_online_status"),
					getLDOnLineStatusString(i),
					indent + 1);
			pub_util.genReportStringEx(
					pw,
					XMLReportMessages.getString("cift_logicalvolume_block_size"),
					Long.toString(this.getBlockSize(i)),
					indent + 1);

			pub_util.genReportStringEx(
					pw,
					XMLReportMessages.getString("cift_logicalvolume_logical_drive_data"),
					getLDStatusDataSyncedString(i),
					indent + 1);

			byte num_disks = this.getNumTotalDrvs(i);
			pub_util.genReportStringEx(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_number_of_drives"),
				String.valueOf(num_disks),
				indent + 1);
			// Lists the slot's members from its slice of devs as channel,ID; members without a
			// cdisk mate or with channel or ID -1 are left out.
			int offset = getLDHDDStartOffset(i);
			int max = num_disks + offset;
			for (int j = offset; j < max; j++)
			{
				cdevinfo temp = (cdevinfo) devs.getObjectAt(j);
				if (temp != null && temp.getMate() != null)
				{
					cdevice virtual = temp.getMate();
					if(virtual instanceof cdisk)
					{
						int chl = ((cdisk)virtual).getPhysicalChannel();
						int scsi_id = ((cdisk)virtual).getId();
						if(chl != -1 && scsi_id != -1)
						{
							String phy_id = chl + "," + scsi_id; 
							pub_util.genReportStringEx(
								pw,
								XMLReportMessages.getString("cift_logicalvolume_physical_drive"),
								phy_id,
								indent + 1);
						}
					}
				}
			}
			pub_util.genReportStringEx(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_size"),
				MessageFormat.format( Messages.getString("{0}_MB"),  new Long(getCapacityInMB(i))),
				indent + 1);

			if(this.getisSingleLD() == true) // if only one LD, also output partition
			{
				pub_util.genReportStringEx(
					pw,
					XMLReportMessages.getString("cift_logicalvolume_total_partitions"),
					this.getPartitionCount(),
					indent + 1);
				for (int j = 0; j < sysdrvs.getTotalObjects(); j++)
				{
					csysdrv sysdrv = (csysdrv) sysdrvs.getObjectAt(j);
					if (sysdrv != null)
					{
						clogicaldrive ld = ldlst.getclogicaldrive(sysdrv);
						if(ld != null)
							ld.genReportPartXML(pw, indent + 1);
					}
				}
				
			}
			pub_util.genReportStringEnd(
				pw,
				XMLReportMessages.getString("cift_logicalvolume_logical_drive"),
				indent);
			pw.flush();
			// A later slot with the same owner-wide index would overwrite this entry.
			strReport[getLDIndexInSANnet(i)] = cw.toString();
		}
	}

	/**
	 *  Writes one export line per logical drive into strReport, indexed by the LD index.
	 * */
	public void genReportLDExport(creport report, String[] strReport, int indent, clogicaldrive_lst ldlst)
	{
		// Same fields as the XML form, joined into one line per slot with the report's field
		// separator.
		String fieldSeparator = report.getFieldSeparator();
   	for(int i=0; i< this.getLogicalDriveCount(); i++)
		{
			CharArrayWriter cw = new CharArrayWriter();
			PrintWriter pw = new PrintWriter(cw);
			String str = "";
			str += fieldSeparator + "assignment ";
 			str += getAffinityString(this.getAffinityFlag(i));
			str += fieldSeparator + "status ";
 			str += this.getLDstatusString(i);

 			String raidLevel = pub_util.getRAIDString(this.getRAIDLevel(i));
 			str += fieldSeparator + raidLevel;
 			String wp = getWritePolicyStr(i);
 			str += fieldSeparator + "write_policy " + wp; 
 			str += fieldSeparator + "online_status " + getLDOnLineStatusString(i); 
 			// Block size is shown in whole kilobytes by integer division.
 			str += fieldSeparator + "block_size " + this.getBlockSize(i)/1024 + "KB";
			
			str += fieldSeparator + "logical_drive_data "  + getLDStatusDataSyncedString(i);
			str += fieldSeparator + "size " + getCapacityInMB(i) + "MB";

			byte num_disks = this.getNumTotalDrvs(i);
			str += fieldSeparator + "number_of_drives ";
			str += num_disks;
			int offset = getLDHDDStartOffset(i);
			int max = num_disks + offset;
			String p_id = ""; 
			for (int j = offset; j < max; j++)
			{
				cdevinfo temp = (cdevinfo) devs.getObjectAt(j);
				if (temp != null && temp.getMate() != null)
				{
					cdevice virtual = temp.getMate();
					if(virtual instanceof cdisk)
					{
						int chl = ((cdisk)virtual).getPhysicalChannel();
						int scsi_id = ((cdisk)virtual).getId();
						if(chl != -1 && scsi_id != -1)
						{
							p_id += fieldSeparator + chl + "," + scsi_id; 
						}
					}
				}
			} 

			str += p_id;
			pw.print("logical_drive "
				+ getLDIndexInSANnet(i)
				+ fieldSeparator
				+ " id "
				+ Integer.toHexString(this.getLDID(i)).toUpperCase()
				+ str);

			// Only a single-drive volume appends its partitions; otherwise the line is just ended.
			if(this.getisSingleLD() == true)
			{
				pw.println(fieldSeparator + "total_partitions " + this.getPartitionCount());

				for (int j = 0; j < sysdrvs.getTotalObjects(); j++)
				{
					csysdrv sysdrv = (csysdrv) sysdrvs.getObjectAt(j);
					if (sysdrv != null)
					{
						clogicaldrive ld = ldlst.getclogicaldrive(sysdrv);
						if(ld != null)
							ld.genReportPartExport(report, pw, indent + 1);
					}
				}
			}
			else
				pw.println();
			 
			pw.flush();
			strReport[getLDIndexInSANnet(i)] = cw.toString();
		}
	}

    /*
     * @param ldID: the logical drive ID
     * 
     * return the size of the sub LD with that ID, or -1 if it is not in the list
     *  
     */
	public long getSubLDSize(int ldID) {
		int index = getSubLDSeqIndexInList(ldID);

		return ((index >= 0) ? LogDrvSize[index] : (-1L));

	}

	/**
	 * Searches all 32 slots, not only the used ones, and returns the first match or -1.
	 */
	public int getSubLDSeqIndexInList(int ldID)
	{
		int i = -1, j;
		for (j = 0; j < 32; j++)
		{
			if (IFT_logicalDriveIDList[j] == ldID)
			{
				i = j;
				break;
			}
		}
		return i;
	}
	
	/**
	 * The long ID is narrowed to int before the search.
	 */
	public int getSubLDSeqIndexInList(long ldID)
	{	
		return getSubLDSeqIndexInList((int)ldID);
	}

	public int getLDIndexInSANnet(int i)
	{
		return this.owner.getLDIndex(getLDID(i));
	}
	/**
	 * Cached after the first lookup; later changes to IFT_logicalVolumeID do not update it.
	 */
	int LVIndexInSANnet = -1;
    public int getLVIndexInSANnet()
    {
    	if (LVIndexInSANnet == -1)
    		LVIndexInSANnet = this.owner.getLVIndex(this.IFT_logicalVolumeID);
    	return LVIndexInSANnet;
    }
    
    /**
     * Cached the same way by getLDorLVIndex; it is looked up as an LV index when getisLV() holds
     * and as an LD index otherwise.
     */
    private int LDorLVIndex = -1;
    public final static int LD_OFF_LINE =0x80;
    public final static int LD_ON_LINE =0x0;
	public int getLDorLVIndex()
	{
		if(LDorLVIndex == -1)
			LDorLVIndex = _getLDorLVIndex();
		return LDorLVIndex;
	}
	
	private int _getLDorLVIndex()
	{
		cift_config ift_cfg = this.getOwner();
		
		if(this.getisLV() == true)
			return ift_cfg.getLVIndex(this.getLogicalVolumeID());
		else
			return ift_cfg.getLDIndex(this.getLogicalVolumeID());
	}

	/**
	 * Sets both total and online counts to number, so the slot is treated as having no spares; the
	 * spare count itself is not changed.
	 */
	public void setLogicalDriveDisks(int index, int number)
	{
		int oldNumber = IFT_nTotalDrvs[index];
		if (oldNumber != number)
			IFT_nTotalDrvs[index]= (byte)number;
		this.IFT_nTotalDrvs[index] = (byte)number;
		this.IFT_nOnlineDrvs[index] = (byte)number;
	}
	
	/**
	 * Bytes to blocks by integer division: 1,000,000 bytes with 512-byte blocks give 1953.
	 */
	public void setLogicalDriveSize(int index, long capacity)
	{
		LogDrvSize[index] = (capacity / getBlockSize(index));
	}
	
	public void setLogicalVolumeSize(long capacity)
	{
		IFT_logicalVolumeSize= (capacity / getBlockSize());
	}
	
	/**
	 * Maps a status code to a second numeric scheme. Codes not listed, including 4, give 6; -1,
	 * INVALID, INCOMPLETE and DEAD give 7.
	 */
	public static int getLGstatus_converted(int status)
	{
		int _status = 6;
		
		switch(status)
		{
			case -1:
				_status = 7;
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_REBUILDING:
				_status = 5;
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_INITIALIZING:
				_status = 4;
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_GOOD:
				_status = 2;
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_DEGRADED:
				_status = 6;
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_INVALID:
			case cift_logicalvolume.IFT_LOG_STATUS_INCOMPLETE:
				_status = 7;
				break;
			case 7:
				_status = 28;
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_DEAD:
				_status = 7;
				break;
			case 16:
				_status = 9;
				break;
			default:
				break;
		}
		return _status;
	}

	/**
	 * Codes not listed fall back to the Degraded text, the same as 4.
	 */
	public static String getLGstatusString(int status)
	{
        String st = Messages.getString("cift_logicalvolume_Degraded");
		
		switch(status)
		{
			case -1:
				st = Messages.getString("cift_logicalvolume_Critical");
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_REBUILDING:
                st = Messages.getString("cift_logicalvolume_Rebuilding");
	           break;
			case cift_logicalvolume.IFT_LOG_STATUS_INITIALIZING:
				st = Messages.getString("cift_logicalvolume_Initializing");
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_GOOD:
				st = Messages.getString("cift_logicalvolume_Good");
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_DEGRADED:
				st = Messages.getString("cift_logicalvolume_Degraded");
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_INVALID:
			case cift_logicalvolume.IFT_LOG_STATUS_INCOMPLETE:
				st = Messages.getString("cift_logicalvolume_Critical");
				break;
			case 7:
				st = Messages.getString("cift_logicalvolume_Standby(L)");
				break;
			case cift_logicalvolume.IFT_LOG_STATUS_DEAD:
				st = Messages.getString("cift_logicalvolume_Critical");
				break;
			case 16:
                st = Messages.getString("cift_logicalvolume_Standby");
	           break;
			default:
				break;
		}
		return st;
	}
	/**
	 * Passes the in-place 0x80 bit, so only 0 (bit clear) reads as on-line.
	 */
	public String getLDOnLineStatusString(int ldIndex)
	{
		if (ldIndex >= 0 && ldIndex <= 32)
		{
			return getLGOnlineStatusString(this.LDStatusOnLine[ldIndex]);
		}
		else
			return Messages.getString("cift_logicalvolume_Unknown");
	}
	
	/**
	 * Records the result of the most recent getLGOnlineStatusString call, whichever drive that was
	 * for.
	 */
	private boolean isOnLine = false;
	public boolean isLDOnLine()
	{
		return isOnLine;
	}
    public String getLGOnlineStatusString(int ldStatus)
    {
          String st = Messages.getString("cift_logicalvolume_off-line");
          isOnLine = false;
          switch(ldStatus)
          { 
             case 0:
                st = Messages.getString("cift_logicalvolume_on-line");
                isOnLine = true;
                break;
             default:
                break;
          }

          return st;
    }
    
	public String getLDstatusString(int ldIndex)
	{
		if (ldIndex >= 0 && ldIndex <= 32)
		{
			return getLGstatusString(this.LDStatus[ldIndex]);
		}
		else
			return Messages.getString("cift_logicalvolume_Unknown");
	}
	
	public String getLVstatusString()
	{
		return getLGstatusString(this.IFT_LDstatus);
	}
	
	/**
	 * No slot range check here, unlike addDisk. The position passed to devs is the sum of the
	 * totals of slots 0..ldSeqNum after the increment, just past the slot's last member: totals
	 * {4, 3} become {5, 3} and give 5.
	 */
	public void addDisk_Ex(cdisk newDisk, int ldSeqNum, int newNumber)
	{
		IFT_nTotalDrvs[ldSeqNum]++;
		IFT_nOnlineDrvs[ldSeqNum]++;

		IFT_logicalVolumeID = newNumber;
		IFT_logicalVolumeSeqNum = (byte) newNumber;
		
		int index = 0;
		for(int i=0; i< (ldSeqNum + 1); i++)
			index += IFT_nTotalDrvs[i];
		
		devs.addDisk(newDisk, index);
		IFT_logicalVolumeSize= calculateSize();

    }
    
    /**
     * Opaque reference kept for other code; kill clears it.
     */
    public Object ift_lg = null;

	/**
	 * True only for a plain logical drive whose volume holds exactly one drive slot.
	 */
	public boolean getisSingleLD() 
	{ 
		return (getisLV() == false && this.getLogicalDriveCount() == 1);
	}
	
	/**
	 * Changes only bit 7, so the write policy bits in the same byte are kept.
	 */
	public void setAffinityFlag(byte flag)
	{
		if (flag != (byte)0x0)
			AssignToSecondary = AssignToSecondary | 0x80;
		else
			AssignToSecondary = AssignToSecondary & 0x7f;  
	}

	/**
	 * Without an owner the protocol version is taken as 1.
	 */
	public int get_protcol_version()
	{
		return this.owner != null ? this.owner.get_protcol_version() : 1;
	}

	public boolean isNAS()
	{
		return this.owner.isNAS();
	}
	
	/**
	 * Unsigned shift of bits 5–6: a byte value of 0xE0 gives 3 (write-back).
	 */
	public byte getWritePolicyFlag()
	{
		return (byte) (((AssignToSecondary >>> 0x5) & 0x3));
	}

    public String getWritePolicyStr()
    {
		return getWritePolicyStrEx(getWritePolicyFlag( ),
			this.getOwner().getCard().getIftParameters().getCacheParam().isWriteBackEnabled( ) );
    }

	/**
	 * Default clears both policy bits, write-through sets 0x40 and clears 0x20, write-back sets
	 * both; other values leave the byte as it was, and bit 7 is always kept.
	 */
	public void setWritePolicyFlag(int flag)
	{
		if (flag == FLAG_WRITE_POLICY_DEFAULT)
		{
			AssignToSecondary = (AssignToSecondary & ~0x60);
		}
		if (flag == FLAG_POLICY_WRITETHROUGH)
		{
			AssignToSecondary = (AssignToSecondary | 0x40) & ~0x20;
		}
		if (flag == FLAG_POLICY_WRITEBACK)
		{
			AssignToSecondary = (AssignToSecondary | 0x60);
		}
	}

	/**
	 * Clearing the stored 0x40 bit makes getLDStatusDataSyncedString report the slot as synced.
	 */
	public void setLDStatusDataSynced(int ldSeqNum)
	{
		this.LDStatusDataSynced[ldSeqNum] = 0;
	}
	
    /**
     * Bit 6 set means the data is not synced; 0 means synced.
     */
    public byte getLDStatusDataSynced(int ldSeqNum)
    {
       return (byte) ((LDStatusDataSynced[ldSeqNum] >>> 0x6) & 0x1);
    }

    public String getLDStatusDataSyncedString(int ldSeqNum)
    {
		if (getLDStatusDataSynced(ldSeqNum) == 0)
			return Messages.getString("cift_logicalvolume_Synced");
		return Messages.getString("cift_logicalvolume_Not_Synced");
    }

    /**
     * True only when the volume is initializing and bit 0x80 of its state is set.
     */
    public boolean isofflineInitial()
    {
        if (this.IFT_LDstatus == this.IFT_LOG_STATUS_INITIALIZING &&
            (this.IFT_LDstate & this.LOG_VOL_OFFLINE_EXPAND) == this.LOG_VOL_OFFLINE_EXPAND)
            return true;
        return false;
    }
    

    public boolean isofflineExpand()
    {
        if ((this.IFT_LDstatus == this.IFT_LOG_STATUS_GOOD) &&
            ((this.IFT_LDstate & this.LOG_VOL_OFFLINE_EXPAND) == this.LOG_VOL_OFFLINE_EXPAND))
            return true;
        return false;
    }

    
    /**
     * Good status with a state nibble of 0x0d counts as online initialization, unless the 0x80
     * offline-expand bit marks it as offline expansion.
     */
    public boolean inOnlineInit()
    {
 	   if(this.IFT_LDstatus == this.IFT_LOG_STATUS_GOOD &&
 			  (this.IFT_LDstate & 0xf) ==  IFT_LOG_STATE_EXPANDING &&
 			  !isofflineExpand())
 		   return true;
 	   return false; 	   
    }

    /**
     * Decides from the first member in the slot that has a cdisk mate; a slot without such a
     * member gives false.
     */
    public boolean isSATALD(int ldSeqNum)
    {
       int firstDisk = getLDHDDStartOffset(ldSeqNum);
       int max = firstDisk + getNumTotalDrvs(ldSeqNum);

       for(int i=firstDisk; i<max; i++)
       {
	       cdevinfo temp = (cdevinfo) devs.getObjectAt(i);
	       if (temp != null && temp.getMate() != null)
	       {
	            cdevice device = temp.getMate();
	            if(device instanceof cdisk)
	            {
		             return ((cdisk) device).isSATA();
	            }
	       }
       }
       return false;
    }

	/**
	 * Treats the slot's first getNumOnlineDrvs entries in devs as online and lists the rest as
	 * other, each as [channel.ID].
	 */
	public String dumpDiskList(int ldSeqNum)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		
		int firstDisk = getLDHDDStartOffset(ldSeqNum);
		int max_total = firstDisk + getNumTotalDrvs(ldSeqNum);
		int max_online = firstDisk + getNumOnlineDrvs(ldSeqNum);//output online drv first
		ps.println("LD #" + getLDIndexInSANnet(ldSeqNum) + " " + pub_util.IntToHexString(getLDID(ldSeqNum), true));
		ps.print("  ONLINE: ");
		for(int i=firstDisk; i< max_online; i++)
		{
            cdevinfo dev= (cdevinfo) devs.getObjectAt(i);
            if(null !=dev && dev.getMate() != null)
            {
            	cdevice vd = dev.getMate();
            	if(vd instanceof cdisk)
                {
            		cdisk disk = (cdisk)vd;
            		ps.print( "[" + disk.getPhysicalChannel() + "." + disk.getId() + "] ");
                }
            }
		}
		ps.println();
		ps.print("  OTHER: ");
		for(int i=max_online; i< max_total; i++)
		{
            cdevinfo dev= (cdevinfo) devs.getObjectAt(i);
            if(null !=dev && dev.getMate() != null)
            {
            	cdevice vd = dev.getMate();
            	if(vd instanceof cdisk)
                {
            		cdisk disk = (cdisk)vd;
            		ps.print("[" + disk.getPhysicalChannel() + "." + disk.getId() + "] ");
                }
            }
		}
		ps.println();
		ps.flush();
		ps.close();
		return baos.toString();
	}
	
}
