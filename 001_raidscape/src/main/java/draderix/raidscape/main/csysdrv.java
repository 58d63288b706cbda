/*
 * Holds one partition of a logical volume, with its host channel, SCSI ID, LUN, block geometry,
 * status and affinity bytes. The reading constructor takes these fields in a fixed order from a
 * firmware stream, and writeIFTCfg writes them back in the same order. On the way out, writeIFTCfg
 * recomputes each block offset from a running total shared by all instances. Most lookups go
 * through the owning csysdrv_lst to its parent logical volume and configuration, so the owner must
 * be set for them, and kill() clears it. Filter and normal LUN maps are gathered on first request
 * and cached until kill().
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/*
 *  This class encapsulates System Drive and Volume Drive information.
 *
 */
public class csysdrv implements ibridge{

	private csysdrv_lst owner;
	/**
	 * Starts at 2, the same value setStatusOnline assigns; both constructors overwrite it.
	 */
	private int currentStatus = 2;
	private byte sysdrvStatus;               //Status of this partition
	private byte affinityFlag = 0; 
    private byte ispri = (byte)0x01; // 0x00 secondary, 0x01 primary
	/**
	 * Read from firmware, this is blockSize times nBlocks; setEffectiveSize derives nBlocks back
	 * from it.
	 */
	private long effectiveSize = 0;
	private long boundrySize = 1L;
    private nas_filesystem fs = null;

	/**
	 * updateBoundrySize resets the field to 1 first, so this returns 1 even after the cloning
	 * constructor copied another value.
	 */
	public long getBoundrySize() {
		updateBoundrySize();
		return boundrySize;
	}
  
	public long getMaxSize() {
		return effectiveSize;
	}
  
	public void updateBoundrySize() {
		boundrySize = 1L;
	}
  
	/**
	 *  Status of System Drive: initializing, bad, valid, offline.
	 *  @return Status.
	 */
	public int getSDstatus() {
		 return (int)sysdrvStatus;
	}
  
	/**
	 *  Do not clear this! 
	 */
	public void clear() {
	}

	/**
	 *  Always reports the system drive as valid.
	 *  @return <code>boolean</code> Valid or not?
	 */
	public boolean isValid() {
		// The owner lookup result is discarded, and true is returned without checking status;
		// after kill() the null owner raises NullPointerException here.
		this.owner.getOwner();
		return true;
	}
		
  
	/**
	 *  Maximum size that can be defined for this logical drive.
	 *  @return Size.
	 */
	public long getEffectiveSize() {
		return effectiveSize;
	}
  
	/**
	 *  Sets the maximum size that can be defined for this logical drive
	 *  and recalculates the block count.
	 *  @param nSize Size.
	 */
	public void setEffectiveSize(long nSize){
		effectiveSize = nSize;
		// Integer division by getBlockSize, which may come from the parent logical volume; for
		// example 1,048,576 bytes at 512 bytes per block gives 2048 blocks, and any remainder is
		// dropped. A zero block size throws ArithmeticException.
		nBlocks = effectiveSize/getBlockSize();
	}
  
	/**
	 *  Updates the block count of the device matching the given disk.
	 *  @param dsk Disk.
	 */
	private void updateDevinfoBlocksize(cdisk dsk) {
		
		cift_config own = this.getConfiguration();
		if (own == null) return;
		cdevinfo_lst devlst = own.getDevList();
		if (devlst == null) return;
		
		int chl=dsk.getChannel();
		int id=dsk.getId();
		
		cdevinfo devinfo=devlst.getDeviceAt(chl,id);
		if (devinfo == null) return;
		
		if (devinfo.getChannel()==chl && devinfo.getID()==id){
			long nNewBlocks=(dsk.getAvailableRawSize()-dsk.getAvailableSize())/getBlockSize();
			own.getCard();
			devinfo.setNumBlocks(nNewBlocks);
		} else {
			return;
		}
	}

	/**
	 * Compares by identity, not equals, and returns -1 when this object is not in the owner list;
	 * unlike partitionIndex, it reflects the list's current order.
	 */
	int getNumber() {
		int total = this.owner.getTotalObjects();
		int n = -1;
		for (int i = 0; i < total; i++) 
		{
			if (this == owner.getObjectAt(i)) 
			{
				n = i;
				break;
			}
		}

		return n;
	}
	  
	/**
	 *  Note: updateEffectiveSize() does nothing here, the way
	 *  this is currently coded.  If this changes, update
	 *  accordingly and REFRESH !
	 */
	public void updateEffectiveSize() {
		getEffectiveSize();
	}
  
	/**
	 *  Get the array this sys drive belongs to.
	 *  @return The array this sys drive belongs to.
	 */
  
	public cift_config getConfiguration() {
		// Returns null when detached, which lets getBlockSize and updateDevinfoBlocksize fall back
		// or stop.
		if (owner == null) {
			return null;
		}
		return owner.getOwner();
	}

	/**
	 * Inverts ispri: 0 gives 1, and any nonzero value gives 0.
	 */
	public byte getSecFlag() {
		if (ispri == 0)
			return 1;
		return 0;
	}

	/**
	 * Stores the inverse: flag 0 sets ispri to 1, any other flag sets it to 0.
	 */
	public void setSecFlagEx(int iFlag) {
		if (iFlag == 0)
			ispri = 1;
		else
			ispri = 0;
	}

	// applies the flag to every partition of the owner list
	public void setSecFlag(int iFlag) {
		if (owner == null)
			return;
		// The loop runs up to the firmware partition count, not the list size, so entries past
		// that count keep their flag.
		Vector lst = (Vector)owner.getSysDrvList();
		if (lst == null)
			return;
		for (int i = 0; i < owner.getPartitionCount(); i++) {
			csysdrv s = (csysdrv)lst.get(i);
			if (s != null)
				s.setSecFlagEx(iFlag);
		}
	}

	public byte getAffinityFlag() {
		return affinityFlag;
	}

	/**
	 * Pushes the flag to slot 0 of the parent logical volume, then records it in affinityFlag,
	 * which writeIFTCfg writes; IFTaffinityFlag keeps the value read from firmware.
	 */
	public void setAffinityFlag(byte aflag) {
		cift_logicalvolume lv;
		if ((lv = owner.getParentLV()) != null)
			lv.setAffinityFlag(0, aflag);
		affinityFlag = aflag;
	}

	public csysdrv_lst getOwner() {
		return owner;
	}

	public cdevinfo_lst getDevInfoLst() {
		return owner.getOwner().getDevList();
	}

	public String getWritePolicyString() {
		// getWritePolicy returns 0 in this class, so this yields the write-through text unless a
		// subclass overrides it.
		return getWritePolicy() == 1 ? Messages.getString("csysdrv_Write_Back")
				: Messages.getString("csysdrv_Write_Thru");
	}

	public int getLDstatus_converted() {
		return cift_logicalvolume.getLGstatus_converted(getSDstatus());
	}

	public String getLDstatusString() {
		return cift_logicalvolume.getLGstatusString(getSDstatus());
	}

	public void refresh() throws rsexception {
		cdebug.printStackTrace("Call unhandle refresh of " + getClass().getName());
	}

	public void kill() {
		// Drops the owner and both cached map vectors; methods that reach through the owner can no
		// longer be used afterwards.
		owner = null;
		if (AllFilterMaps != null) {
			AllFilterMaps.removeAllElements();
			AllFilterMaps = null;
		}
		if (AllNormalMaps != null) {
			AllNormalMaps.removeAllElements();
			AllNormalMaps = null;
		}
	}

	public void setStatusOnline() {
		// Sets both status fields together, currentStatus to 2 and sysdrvStatus to 3.
		currentStatus = 2;
		sysdrvStatus = 3;
	}

	public int getStatus() {
		return currentStatus;
	}

	public void updateStatus(int iNewStatus) {
		currentStatus = iNewStatus;
		// Status 12 is not forwarded, because csysdrv_lst.updateStatus pushes 12 down to each
		// partition, and forwarding it back would loop between them without end.
		if (12 != iNewStatus)
			owner.updateStatus(iNewStatus);
	}

	public void dump() {
		// Prints only in debug builds and only for partitions that have blocks; it dereferences
		// the parent logical volume, so one must exist.
		if (cdebug.DEBUG && nBlocks > 0L) {
			System.out.println();
			System.out.println("------------ Construct csysdrv ------------------");
			System.out.println("this == " + this);
			System.out.println("owner'owner         = " + owner.getParentLV());
			System.out.println("logicalVolumeID     = " + Integer.toHexString((int)logicalVolumeID).toUpperCase());
			System.out.println("ID of LV            = " + Integer.toHexString(owner.getParentLV().getLogicalVolumeID()).toUpperCase());
			System.out.println("IDX of LV           = " + owner.getParentLV().getLogicalVolumeSeqNum());
			System.out.println("partitionIndex      = " + partitionIndex);
			System.out.println("partitionNumber     = " + partitionNumber);
			System.out.println("hostChannel         = " + hostChannel);
			System.out.println("hostLUN             = " + hostLUN);
			System.out.println("hostScsiID          = " + hostScsiID);
			System.out.println("IFTstate            = " + IFTstate);
			System.out.println("phyHostChn          = " + phyHostChn);
			System.out.println("mapToScsiID         = " + mapToScsiID);
			System.out.println("blockSize           = " + blockSize);
			System.out.println("nBlocks             = " + nBlocks);
			System.out.println("IFTaffinityFlag     = " + IFTaffinityFlag);
			System.out.println("mapToHostFlag       = " + mapToHostFlag);
			System.out.println("ispri               = " + ispri);
			System.out.println("currentStatus       = " + currentStatus);
			System.out.println("inUse               = " + inUse);
		}
	}
  
	private byte partitionNumber;
	private byte hostChannel;
	public byte getPartitionNumber() {
			return partitionNumber;
	}
	public byte getHostChannel() {
		return hostChannel;
	}
  
	private byte hostLUN;
	private byte hostScsiID;
	public byte getPhyHostChn() {
		return phyHostChn;
	}
	public byte getHostScsiID() {
		return hostScsiID;
	}
	public byte getHostLUN() {
		return hostLUN;
	}
  
	private byte IFTstate;
	private byte mapToScsiID;
	
	private long blockSize;
	
	public long getBlockSize() {
		// With logical volume ID 0 the stored size is used; otherwise the configuration's logical
		// volume with that ID supplies it, falling back to the stored size if none is found.
		if(logicalVolumeID==0)
			return blockSize;
		
		cift_config own = this.getConfiguration();
		cift_logicalvolume lv;
		if(own!=null	&& (lv=own.getLogicalVolume(logicalVolumeID))!=null)
			return lv.getBlockSize();
		
		return blockSize;
	}
	private long blockOffset;
	public long getBlockOffset() {
		return blockOffset;
	}
	public String getBlockOffsetMB() {
		// Whole megabytes by integer division, e.g. 2048 blocks at 512 bytes = 1,048,576 bytes,
		// giving 1.
		return MessageFormat.format(Messages.getString("{0}_MB"),  new Long ((getBlockSize() * blockOffset/ (1024L * 1024L)))); 
	}
	private long nBlocks;
	public long getNBlocks() {
				return nBlocks;
	}
	public long getSize() {
				// Uses getBlockSize, so it can differ from effectiveSize, which the reading
				// constructor computed from the stored block size.
				return (getNBlocks() * getBlockSize());
	}
	
	private byte raidSetID;
	private byte raidLevel;
	private byte nPhysicalDrives;
	private byte IFTaffinityFlag;
	private byte mapToHostFlag;
	
	public byte getIFTaffinityFlag() {
			return IFTaffinityFlag;
	}
	public byte getMapToHostFlag() {
			return mapToHostFlag;
	}
	public void setMapToHostFlag(byte mf) {
    		mapToHostFlag = mf;
	}
	public void setPartitionNumber(byte pNum) {
    		partitionNumber = pNum;
    	}
	public cdevinfo_lst getDeviceList() {
		cdevinfo_lst devlst=null;
		
		cift_logicalvolume lv;
		// Returns null when the owner list has no parent logical volume.
		if((lv=owner.getParentLV())!=null)
			devlst=lv.getDevInfoList();
		
		return devlst;
	}
    	public byte getPartitionIndex() {
    		return partitionIndex;
    	}
	// marks this partition as mapped to a host and a SCSI ID
	public void setMappingFlags() {
		mapToHostFlag  = 0x01;
		mapToScsiID = 0x01;
	}
	
	public byte getLogicalVolumeSeqNum() {
			
		cift_logicalvolume lv;
		// Returns 0 when there is no parent logical volume.
		if((lv=this.owner.getParentLV())!=null) {
				this.owner.getOwner();
				return lv.getLogicalVolumeSeqNum();
		}
		
		
			return 0;
	}
  
	private long logicalVolumeID;
	public long getLogicalVolumeID() {
		return logicalVolumeID;
	}
  
	// check if the unit is being Used in IFDG
	private boolean inUse=false;
	public void clearUse() {
	inUse=false;	
		return;
	}
    public boolean inUse() {
    	
    	boolean usedBool=true; //Just assume all LV's and PD's are used.
    	
		return usedBool;
	}    	
    public void setUse() {
    	if(!inUse)	 
    		inUse=true;
    }
    
	public boolean getisLV() {
		
		// Unlike the neighbouring lookups, this has no default and raises NullPointerException
		// when there is no parent logical volume.
		return getLV().getisLV();
		
	}
   
	// Position of this partition within the owner list
	private byte partitionIndex=0;
    /**
     * Returns -1 when there is no parent logical volume.
     */
    public int getLDorLVIndex() {
    	cift_logicalvolume lv;
		if((lv=this.owner.getParentLV())!=null) {
				
				return lv.getLDorLVIndex();
		}
		return -1;
    }
    
/**
 * Static, so it is shared by every instance: writeIFTCfg resets it at partition index 0 and adds
 * each partition's block count, so partitions must be written in index order, one volume at a
 * time.
 */
private static long priorBlockOffset;
private byte phyHostChn;

private Vector AllFilterMaps = null;	//all filter maps of this sysdrv
private Vector AllNormalMaps = null;	//all normal maps of this sysdrv

/*
* Constructor used by all others, for reading configuration from FW
*/
public csysdrv (csysdrv_lst owner, rs_data_input_stream ds) throws IOException {

	// Owner must not be null: below it supplies partitionIndex from its current size, which is
	// this entry's future position because the list adds the entry only after construction.
	this.owner = owner;
	if (owner == null) {
            this.owner = owner;
	}
	
	//Load partitionIndex from owner
	partitionIndex=(byte)owner.getTotalObjects();
	
	owner.getOwner().getPhysicalDeviceList();

	//Read from FW   
	partitionNumber=ds.readByte();
	// These reads follow the byte order writeIFTCfg writes; changing one side breaks the round
	// trip.
	hostChannel=ds.readByte();
	hostLUN=ds.readByte();
	hostScsiID=ds.readByte();
	sysdrvStatus=ds.readByte();
	IFTstate=ds.readByte();
	phyHostChn=ds.readByte();
	
	mapToScsiID=ds.readByte();		    // host scsi id mapping indicator
	// Block size, offset and count are 32-bit ints in the stream, and writeIFTCfg casts them back
	// to int.
	blockSize=pub_util.getlong(ds.readInt());
	blockOffset=pub_util.getlong(ds.readInt());
	nBlocks=pub_util.getlong(ds.readInt());
	nPhysicalDrives=ds.readByte();
	// Both affinity fields take the firmware value; only affinityFlag later changes through
	// setAffinityFlag.
	affinityFlag=IFTaffinityFlag=ds.readByte();
	mapToHostFlag=ds.readByte();
	//
	ispri =ds.readByte();
	
	//Update status 
	currentStatus = getLDstatus_converted();
	  
	//Calculate effect size
	   
	  blockSize=(blockSize==0)?512:blockSize;
	  // Computed after a zero block size was replaced by 512; e.g. 100 blocks give 51,200 bytes.
	  effectiveSize=blockSize*nBlocks;
	
	  // used yes if nBlks is not 0.
	if(this.nBlocks!=0){
		inUse=true; 
	}

	cift_logicalvolume lv;
	// logicalVolumeID stays 0 without a parent, which makes getBlockSize use the stored size.
	if((lv=owner.getParentLV())!=null)
		logicalVolumeID=lv.getLogicalVolumeID();
	
	dump();
}

/*
* Constructor used by all others, for cloning from the input source
*/
public csysdrv(csysdrv_lst owner,csysdrv source)
{
        // Same owner requirement as the reading constructor, since partitionIndex comes from the
        // new list's size.
        this.owner = owner;
        if (owner == null) {
            this.owner = owner;
        }

        //Load partitionIndex from owner
        partitionIndex=(byte)owner.getTotalObjects();

        owner.getOwner().getPhysicalDeviceList();

        // Copied field by field; effectiveSize, boundrySize and currentStatus are taken as they
        // are, not recomputed.
        logicalVolumeID=source.logicalVolumeID;
        partitionNumber=source.partitionNumber;
        hostChannel= source.hostChannel;
        hostLUN= source.hostLUN;
        IFTstate= source.IFTstate;
        sysdrvStatus=source.sysdrvStatus;
        blockSize=source.blockSize;
        IFTstate= source.IFTstate;
        mapToScsiID= source.mapToScsiID;
        blockOffset= source.blockOffset;
        nBlocks=source.nBlocks;
        raidSetID= source.raidSetID;
        raidLevel= source.raidLevel;
        nPhysicalDrives= source.nPhysicalDrives;
        affinityFlag=IFTaffinityFlag=source.IFTaffinityFlag;
        mapToHostFlag=source.mapToHostFlag;

        ispri =source.ispri;

        effectiveSize=source.effectiveSize;
        boundrySize=source.boundrySize;
        currentStatus=source.currentStatus;
        hostScsiID=source.hostScsiID;
        IFTaffinityFlag= source.IFTaffinityFlag;
        phyHostChn= source.phyHostChn;

        // When the card's channel data is found, hostScsiID is made relative to the channel's
        // fibre ID base offset if it is at least that offset, e.g. 18 with base 16 becomes 2.
        if (owner != null) {
            cift_config own = owner.getOwner ();

            if (own != null) {
                cift card = own.getOwner ();

                if (card != null) {
                    cchldata chld8a = card.getChlData (true, hostChannel);

                    if (null != chld8a && hostScsiID >= chld8a.getFibreIdBaseOffset ())
					    hostScsiID -= chld8a.getFibreIdBaseOffset ();
                }
            }
        }

        // inUse() returns true unconditionally, so this takes the setUse branch.
        if(source!=null&&source.inUse())
            this.setUse();
        else this.clearUse();
}

//for resetting the sys drv
public void reset()
{
	// Clears volume ID, size, status and affinity fields, but keeps host channel, SCSI ID, LUN,
	// block size and mapping flags.
	logicalVolumeID=0L;
	partitionNumber=0;
	sysdrvStatus=0;
	blockOffset= 0;
	nBlocks=0L;
	raidLevel= 0;
	nPhysicalDrives=0;
	affinityFlag=IFTaffinityFlag=0;

	this.clearUse();
}

/*This function is used for changing the affinity in the sysdrv structure */
public void setDefaultAffinity() {
	
	cift_logicalvolume lv;
	int adflag=0;
	// Chosen by the parity of the logical volume ID: even gives 0, odd gives 1, e.g. ID 5 gives 1;
	// only the volume's slot 0 changes, not this object's affinityFlag.
	if((lv=this.owner.getParentLV())!=null) {
		if (lv.getLogicalVolumeID()%2 == 0) adflag =0; else adflag=1;
		lv.setAffinityFlag(0,(byte)adflag);
	}
}


/*
* Util function for setting channel, id, lun
*/
public void setHostChlId(int ichl, int ids, int ilun){
     // Values are truncated to bytes, and the mapping indicator is set to 1.
     this.hostChannel=(byte)ichl;
     this.hostScsiID=(byte)ids;
     this.hostLUN=(byte)ilun;	 
     this.mapToScsiID=1; 
}

/*
 * WriteIFTCfg, for output
*/
public void writeIFTCfg(rs_data_output_stream os)throws IOException
{

	// Index 0 starts a new run, so the shared running offset restarts at zero.
	if(partitionIndex==0)
		  priorBlockOffset=0;
		  
			os.writeByte(partitionNumber);
			os.writeByte(hostChannel);
			os.writeByte(hostLUN);
			os.writeByte(hostScsiID);
			// Status 2 is written as 3 by returnConvertedStatus; other values pass through.
			os.writeByte(returnConvertedStatus((int)(sysdrvStatus)));
			os.writeByte(IFTstate);
			os.writeByte(phyHostChn);
	 		os.writeByte(mapToScsiID);
			
			os.writeInt((int)(blockSize));			
			// The written offset is the running sum of earlier partitions' block counts, not the
			// stored blockOffset; partitions of 100, 200 and 50 blocks get offsets 0, 100 and 300.
			os.writeInt((int )priorBlockOffset );
			priorBlockOffset =priorBlockOffset+nBlocks;

			os.writeInt((int)(nBlocks));
			os.writeByte(nPhysicalDrives);
			os.writeByte(affinityFlag);
			os.writeByte(mapToHostFlag);
			// primary/secondary slot: 0x00 secondary, 0x01 primary
			os.writeByte(ispri);
			
	}

public int returnConvertedStatus(int in_stat) {
	int out_stat=in_stat; 
	
	switch (in_stat) {
	case 2 : 
		out_stat = 3;
		break;
	}
	return out_stat;
}
public cift_logicalvolume getLV() {
	return this.owner.getParentLV();
}
public int getRAIDlevel() {
	// Reads slot 0 of the parent volume and has no default when the parent is missing.
	return this.owner.getParentLV().getRAIDLevel(0);
}
public int getWritePolicy() {
	return 0;
}

public byte getNPhysicalDrives() {
		
	// Returns 0 when there is no parent logical volume.
	byte nPDs=0;
	cift_logicalvolume lv;
	if((lv=this.owner.getParentLV())!=null) {
		nPDs=lv.getNumTotalDrvs();
	}

	return nPDs;	
}

public long calculateSlice() {

	return getSize();
}

public Vector getAllFilterMaps() {

	// Built on the first call and then cached, even when an early return leaves it empty; later
	// calls see no changes to the card's maps until kill() clears it.
	if(AllFilterMaps==null){
		AllFilterMaps = new Vector();
		
		cift ca=this.owner.getOwner().getCard();
		if(ca==null) {
			 return AllFilterMaps;
		}	
		
		cwwn_lunmaps wwnlunmap= ca.getWwn_lunmaps();
		
		if(wwnlunmap==null) {
			 return AllFilterMaps;
		}	
		
		cobjectll groupwwnlunMapLst = wwnlunmap.getGroupWwnLunMaps();
		
		if(groupwwnlunMapLst==null) {
			 return AllFilterMaps;
		}	
		
		int numGroupWwnSet=groupwwnlunMapLst.getTotalObjects();
		
		int i=0;
		for (i=0;i<numGroupWwnSet;i++) {
			cgroup_wwn_lunmap groupWwnLunMap = (cgroup_wwn_lunmap)groupwwnlunMapLst.getObjectAt(i);
			if(groupWwnLunMap==null) continue;
			// Each group adds the maps matching this partition's volume ID and number to the
			// cache.
			pub_util.CopyVector(groupWwnLunMap.getMatchMap((int)logicalVolumeID,partitionNumber), AllFilterMaps);
		}
		
	}	

	return AllFilterMaps;
		
}

public Vector getAllNormalMaps() {

	// Cached the same way as the filter maps, including the empty result of an early return.
	if(AllNormalMaps==null) {
		AllNormalMaps=new Vector();
		
		cift ca=this.owner.getOwner().getCard();
		if(ca==null) {
			 return AllNormalMaps;
		}
		
		cift_getlunmaps getlunmaps = ca.getIftHostLunMappings();
		
		if(getlunmaps==null) return AllNormalMaps;
		
		cift_lunmaps lunmaps=getlunmaps.getIftLunMaps();
		
		if(lunmaps==null)return AllNormalMaps;
		
		int n_hostchannels=lunmaps.getNumHostChannels();
		
		for( int i=0;i<n_hostchannels;i++) {
			
			cchannelunmap channelunmap=lunmaps.getHostChannelLunMap(i);
			
			if(channelunmap==null) continue;
			
			int n_lunmaps=channelunmap.getNumLunMaps();
			
			cobjectll lunmaplst=channelunmap.getLunMaps();
			
			for(int j=0;j<n_lunmaps;j++) {
				clunmap lunmap=(clunmap)lunmaplst.getObjectAt(j);
				
				if(lunmap==null) continue;
				
				// Matches on the volume ID cast to int and on the partition number, across every
				// host channel.
				if((lunmap.getID()==(int)logicalVolumeID)&&lunmap.getPartition()==partitionNumber){
					AllNormalMaps.addElement(lunmap);
				}
			}	
		}
	}

	
	return AllNormalMaps;
}
public void setFS(nas_filesystem fs) {
	this.fs = fs;
}
public nas_filesystem getFS() {
	return this.fs;
}
public void setBlockSize(long blk_size) {
	blockSize = blk_size;
}

public void doNotMap() {
	// The reverse of setHostChlId: channel and SCSI ID become 0xFF, LUN 0 and the mapping
	// indicator 0.
	hostChannel=(byte)0xFF;
	     this.hostScsiID=(byte)0xFF;
	     this.hostLUN=0;
	     this.mapToScsiID=0; 
}
}
