package draderix.raidscape.main;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.TabledPrintStream;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
　* Physical and logical configuration of an IFT controller: logical volumes,
　* logical drives, partitions and device information.
　*
　*@see cconfig
　*/
public class cift_config extends cconfig implements ibridge
{
    public cift getCard()
    {
        return (cift)owner;
    }//getCard()

    public int getCardId()
    {
        return cardID;
    }

    private int Flag = 0;

    public void setLabelFlag(boolean setflag)
    {
        // Bit 0 of Flag is the label flag. writeCfg writes Flag as a single byte.
        if (setflag) Flag |= 1;
        else Flag &= (~(0x0001));
    }


    public boolean isIFT(){return iftFlag;}

    private byte n_HostChl,
    n_DrvChl,
    n_Volumes; // number of logical volumes
    public byte
    getLDs(){ return (byte)n_LD; }
    public byte
    getLVs(){ return (byte)n_LV; }
    private   int             n_LD = 0,
    n_LV = 0;
    private   int[]           LD_ID_list = new int[32],
    LV_ID_list = new int[32];
    /**
     * There are always 32 slots, all filled by every constructor. n_Volumes counts the slots in
     * use.
     */
    private   cift_logicalvolume  [] iftLVM = new cift_logicalvolume[32];
    public    byte            [] NVRAM_Data = null;

    // fault bus device data
    private short FaultBusDeviceSupport = 0;
    private short FaultBusDeviceStatus = 0;
    private short FaultBusDeviceSignalPolarity = 0;

    public short getFaultBusDeviceSignalPolarity()
    {
        return FaultBusDeviceSignalPolarity;
    }

    public short getFaultBusDeviceStatus()
    {
        return FaultBusDeviceStatus;
    }

    public short getFaultBusDeviceSupport()
    {
        return FaultBusDeviceSupport;
    }

    /**
     * Indexed by partition number. Sized for the largest partition limit.
     */
    private   cift_logicalvolume []   part2LV  = new cift_logicalvolume[4096];
    private   csysdrv                   []  part2SD  = new csysdrv[4096];
    private   int                        totalParts = 0;
    private   byte nDeviceAvailable;

    private boolean iftFlag = false;

    private int iFlag =0;

    private int maxPartitionNum = 1024;

    public byte getVolumes(){ return n_Volumes; }

    public void setVolumes(byte n_Volumes){ this.n_Volumes = n_Volumes; }

    public csysdrv_lst getSystemDrives(int volume){ return iftLVM[volume].getSysDrvList(); }

    public cift_logicalvolume[] getLVMlist(){ return iftLVM; }

    public cift_logicalvolume getLVM(int volume){ return iftLVM[volume]; }

    public cmachine getMachine()
    {
        return (((cift)owner).getMachine());
    }

    /**
    　* translates partition number to system drive
    　* @param partition the partition number
    　* @return <code>csysdrv</code> for the partition number
    　*/
    public csysdrv xlatPart2SD(int partition)
    {
        return(part2SD[partition]);
    }

    /**
    　* translates partition number to logical volume
    　* @param partition the partition number
    　* @return <code>cift_logicalvolume</code> containing the
    　* partition number
    　*/
    public cift_logicalvolume xlatPart2LV(int partition)
    {
        return(part2LV[partition]);
    }

    /**
    　* Returns the number of volumes
    　*/
    public int getTotalDriveGroups(){return getVolumes();}


    private byte InProgress=0;
    public byte getInProgress(){ return InProgress; }

    public int getLDCount(){
        int LDCount=0;
        // Only the first n_Volumes slots are counted.
        for(int i=0;i<n_Volumes;i++){
            cift_logicalvolume lv=iftLVM[i];
            if(lv!=null){
                LDCount+=lv.getLogicalDriveCount();
            }//if
        }
        return LDCount;
    }

    public int getLVCount(){
        int LVCount=0;
        for(int i=0;i<n_Volumes;i++){
            cift_logicalvolume lv=iftLVM[i];
            if (lv!=null && lv.getisLV()) {
                LVCount++;
            }//if
        }
        return LVCount;
    }

    public boolean isIFTaa() {
        if (owner instanceof cift_aa) {
            return true;
        }
        return false;
    }

    public cdevices getPhysicalDeviceList()
    {
        if (owner!=null) {
            return(((cift)owner).getDeviceList());
        } else {
            return null;
        }
    }


    /**
     * Marks the physical disks that are local standby disks of a logical drive
     */
    private void setupDiskLocalStandBy()
    {
        cift owner = (cift)this.owner;
        if (owner==null) return;
        cdevices devices = owner.getDeviceList();
        if (devices==null) return;
        int totalobjects = devices.getTotalObjects();
        if(totalobjects<=0) return;
        Object obj = null;
        cdisk disk = null;
        cift_logicalvolume lv = null;
        cdevinfo_lst deviceinfolist = null;
        cdevinfo deviceinfo = null;
        for(int i=0;i<32;i++)
        {
            lv = iftLVM[i];
            if(null==lv) continue;
            if(lv.getPartitionCount()==0) continue;
            deviceinfolist = lv.getDevInfoList();
            if(null == deviceinfolist) continue;
            for(int j=0;j<lv.getLogicalDriveCount();j++)
            {
                // The index used to mark the standby disk comes from getLDIndexInSANnet, not from
                // the loop position j.
                int lindex = lv.getLDIndexInSANnet(j);
                for(int k=0;k<lv.getNumTotalDrvs(j);k++)
                {
                    deviceinfo = (cdevinfo)deviceinfolist.getObjectAt(lv.getLDHDDStartOffset(j) + k);
                    disk = (null != deviceinfo) ? (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,deviceinfo.getMate()) : null;
                    if((null != deviceinfo) && (disk != null) && disk.isLocalStandby())
                    {
                        int chl = disk.getChannel();
                        int id = disk.getId();
                        // Every disk in the device list with the same channel and ID is marked,
                        // not just the first one.
                        for(int m=0;m<totalobjects;m++)
                        {
                            obj = devices.getObjectAt(m);
                            if(null == obj) continue;
                            if(!(obj instanceof cdisk)) continue;
                            cdisk dsk = (cdisk)obj;
                            if((dsk.getChannel() == chl) && (dsk.getId() == id))
                            {
                                dsk.setLocalStandBy(lindex);
                            }
                        }
                    }
                }
            }
        }
    }//end of setupDiskLocalStandBy()


    /**
     * Creates an instance of <code>cift_config</code> using the IFT container
     * @param ift the cift container that will own this config
     *
     */
    public cift_config(cift ift) throws rsexception {
        super( ift,true);
        rre = ift.getMachine().getRRE();
        cardID = ift.getCardID();
        devices = getPhysicalDeviceList();

        if (rre == null)
        {
            throw new rsexception( new cerror( "cift_config.cift_config()", "rre=null", cerror.WARNING));
        }

        if (devices == null)
        {
            throw new rsexception( "cift_config.cift_config(): devices=null" );
        }

        try{
            ByteArrayOutputStream bsi = new ByteArrayOutputStream(4);
            DataOutputStream si = new DataOutputStream(bsi);
            // The card id goes out with its top bit set for the configuration read, and again for
            // doConfiguration, addConfiguration and restoreConfig. The NVRAM commands send the
            // plain card id.
            si.writeInt(cardID | 0x80000000 );
            txdata txd = getMachine().getOwner().doNetIO(80, 1, bsi.toByteArray() );

            if (txd.getStatus() == 0) {
                ByteArrayInputStream bso = new ByteArrayInputStream(txd.getByteStream());
                rs_data_input_stream so = new rs_data_input_stream(bso);
                // The reply starts with two ints, an error code and a value that is ignored, so
                // the configuration body is everything after those 8 bytes. For example, a
                // 5008-byte reply gives sizeofConfiguration = 5000. The doConfiguration,
                // addConfiguration and restoreConfig methods size their packets from this value,
                // and only this constructor sets it.
                sizeofConfiguration = bso.available()-8;
                int Error = so.readInt();
                so.readInt();
                if (Error != 0) {
                    throw new rsexception(
                        new cerror( "cift_config.cift_config()",
                        "Communications Error: Unable to obtain array controller information. ",cerror.WARNING ));
                }

                // The fields below must be read in exactly the order that writeCfg writes them.
                // Any change to one side has to be made on the other, or every field after the
                // change shifts.
                n_HostChl          = so.readByte();
                n_DrvChl           = so.readByte();
                n_Volumes          = so.readByte();
                so.skip(1);
                n_LD               = so.readInt();
                n_LV               = so.readInt();
                for(int i=0;i<32;i++){
                    LD_ID_list[i]    = so.readInt();
                    if(cdebug.DEBUG_LDLV_ID && LD_ID_list[i]!=0) System.out.println("LD_ID_list["+i+"]=" + Integer.toHexString(LD_ID_list[i]).toUpperCase());
                }

                for(int i=0;i<32;i++){
                    LV_ID_list[i]    = so.readInt();
                    if(cdebug.DEBUG_LDLV_ID && LV_ID_list[i]!=0) System.out.println("LV_ID_list["+i+"]=" + Integer.toHexString(LV_ID_list[i]).toUpperCase());
                }

                for(int i=0;i<32;i++){
                    iftLVM[i] = new cift_logicalvolume(this,so,n_Volumes);
                }

                // This runs right after the 32 volume records are parsed, because it needs their
                // device lists and logical drive offsets. It does not need the fields read after
                // them.
                setupDiskLocalStandBy();

                // The byte here and the two skipped bytes take the place of the count byte plus
                // the three padding bytes that writeCfg emits. InProgress shares the last of those
                // bytes.
                nDeviceAvailable = so.readByte();
                so.skip(2);
                InProgress       = so.readByte();
                devs = new cdevinfo_lst(this,so,devices,true,640);
                ift_enquire = new cift_enquire(this,so);
                ift_enquiry2 = new cift_enquiry2(this,so);
                ift_config2 = new cift_config2(this,so);
                // Sixteen bytes follow the config2 block: the flag int, three fault-bus shorts and
                // three ignored shorts. writeCfg writes 16 bytes in the same position.
                iFlag = so.readInt();
                FaultBusDeviceSupport =(short) so.readUnsignedShort();
                FaultBusDeviceStatus =(short) so.readUnsignedShort();
                FaultBusDeviceSignalPolarity =(short) so.readUnsignedShort();

                so.readUnsignedShort();
                so.readUnsignedShort();
                so.readUnsignedShort();

                // The translation tables must be built only after the volume records exist.
                // Configuration parameters are set up last because they use the finished device
                // list.
                buildXlatTable();

                setupConfigurationParameters();
            }
            else {
                throw new rsexception( new cerror( "cift_config.cift_config()",
                "Command failed!",cerror.WARNING));
            }
        }
        catch (java.io.IOException x) {
            throw new rsexception( new cerror( "cift_config.cift_config()",
            "Unable to obtain array controller information. ",x,cerror.CRITICAL) );
        }
        catch (java.lang.Error x) {  // If we can catch Errors.. do so.
            throw new rsexception( new cerror( "cift_config.cift_config()",
            "Unable to obtain array controller information. ",x,cerror.WARNING) );
        }
        catch (RuntimeException x) {
            throw new rsexception( new cerror( "cift_config.cift_config()",
            "Unable to obtain array controller information. ",x,cerror.WARNING) );
        }
    }// end of constructor

    private   cift_enquire                 ift_enquire = null;
    private   cift_enquiry2                ift_enquiry2 = null;
    private   cift_config2                 ift_config2 = null;


    /**
     * Sets all disks of the device list to the failed state
     * @param devices devices to force Stat2Fail
     *
     */
    private void ForceDisksStat2Fail(cdevices devices)
    {
        for(int i =0; i < devices.getTotalObjects(); i++) {
            if(devices.getObjectAt(i) instanceof cdisk) {
                ((cdevice)devices.getObjectAt(i)).setState(7);
            }
        }
    }

    /**
     * Create a deep clone of a cift_configuration
     * @param source configuration to be cloned
     *
     */
    public cift_config(cift_config source)
    {
        super(true);

        totalParts = source.getTotalParts();
        rre = source.getRRE();
        cardID = source.getCardId();
        currentStatus = source.getStatus();
        affinityFlag  = source.getAffinityFlag();

        // The clone shares the owner. Volumes, device info and disks are rebuilt through their
        // copy constructors.
        owner   = source.owner;

        totalDriveGroups = source.totalDriveGroups;
        n_HostChl = source.n_HostChl;
        n_DrvChl = source.n_DrvChl;
        n_Volumes = source.n_Volumes;
        InProgress = source.InProgress;
        n_LD = source.n_LD;
        n_LV = source.n_LV;

        for(int i=0;i<32;i++){
            LD_ID_list[i] = source.LD_ID_list[i];
        }

        for(int i=0;i<32;i++){
            LV_ID_list[i] = source.LV_ID_list[i];
        }

        for(int i=0;i<32;i++){
            iftLVM[i] = new cift_logicalvolume(this,source.iftLVM[i],n_Volumes);
        }
        cdevices pdl = source.getPhysicalDeviceList();

        devs = new cdevinfo_lst(this,source.devs,pdl,true,640);
        // The clone disk list is rebuilt from the owner's current device list, not from the source
        // clone list.
        buildCloneDiskList();

        buildXlatTable();
        try{
            ift_enquire = new cift_enquire(source.getiftEnquire());
            ift_enquiry2 = new cift_enquiry2(source.getiftEnquiry2());
            ift_config2 = new cift_config2(source.getiftConfig2());
        }catch(Exception e){}
    }

    int CfgFileVersion = 3;
    public void setCfgFileVersion(int Version){
        CfgFileVersion = Version;
    }
    public int   getCfgFileVersion( ){
        return CfgFileVersion ;
    }

    /**
     * Creates an instance of <code>cift_config</code> from a
     * byte stream.
     * @param configuration byte stream containing the configuration
     * @param cfgFileVersion the cfg file version of this cfg
     */
    public cift_config(byte[] configuration, int cfgFileVersion) throws rsexception
    {
        super(true);
        CfgFileVersion = cfgFileVersion ;
        try {
            ByteArrayInputStream   bs  = new ByteArrayInputStream ( configuration );
            rs_data_input_stream     os  = new rs_data_input_stream( bs );

            n_HostChl          = os.readByte();
            n_DrvChl           = os.readByte();
            n_Volumes          = os.readByte();
            os.skip(1);

            // Configuration files before version 4 have no logical drive and volume counts or ID
            // lists. Those fields keep their initial values.
            if(CfgFileVersion>=4){
                n_LD               = os.readInt();
                n_LV               = os.readInt();
                for(int i=0;i<32;i++){
                    LD_ID_list[i]    = os.readInt();
                }
                for(int i=0;i<32;i++){
                    LV_ID_list[i]    = os.readInt();
                }
            }

            for(int i=0;i<32;i++){
                iftLVM[i] = new cift_logicalvolume(this, os,n_Volumes);
                // Each volume's sequence number is set to its slot index, since the file does not
                // supply one.
                iftLVM[i].setLogicalVolumeSeqNum((byte)i);
            }//end of for

            nDeviceAvailable = os.readByte() ;
            os.skip(2);
            InProgress       = os.readByte();

            // The device info list is built without a device list, so its entries have no physical
            // devices to pair with.
            devs = new cdevinfo_lst(this,os,null,true,640);

            ift_enquire = new cift_enquire(this,os);
            ift_enquiry2 = new cift_enquiry2(this,os);
            ift_config2 = new cift_config2(this,os);

            iFlag = os.readInt();

            os.readInt();
            os.readInt();
            os.readInt();
        }
        catch (java.lang.Exception x) {
            throw new rsexception("cift_config.cift_config() Invalid config data byte stream");
        }
    }


    /**
     * reset before downloading configuration
     */
    public void resetForNewCfg(){
        totalDriveGroups = 0;
        nDeviceAvailable = 0;
        n_Volumes = 0;
        totalParts = 0;
        n_LD = 0;
        n_LV = 0;
        // The 32 volume objects are reset in place. devs must exist, since it is cleared without a
        // check.
        for(int i=0;i<32;i++){
            iftLVM[i].resetForNewCfg();
        }
        for(int part=0;part<4096;part++)
            {
                part2LV[part] = null;
                part2SD[part] = null;
            }

        devs.clear();
        clearCloneDisks();
    }


    public cift_enquire getiftEnquire(){
        return ift_enquire;
    }
    public cift_config2 getiftConfig2(){
        return ift_config2;
    }
    public cift_enquiry2 getiftEnquiry2(){
        return ift_enquiry2;
    }

    public int getRebuildRate(){
        byte rebuildrate = 0;
        if (ift_config2!=null){
            // Casting to byte makes indexes above 127 negative.
            rebuildrate = ift_config2.getCurrentRebuildIndex();
        }
        return rebuildrate;
    }




    /**
     * Not applicable for this controller, always returns 0
     */
    public int getStripeSize(){ return(0);}

    /**
     * Not applicable for this controller, always returns false
     */
    public boolean getReadAheadState(){ return(false);}

    /**
     * Not applicable for this controller, always returns false
     */
    public boolean getSuperReadAheadState(){return(false);}

    /**
     * Not applicable for this controller, always returns 0
     */
    public int  getWritePolicy(int driveGroup){ return(0);}

    /**
    　* Not applicable for this controller, always returns 0
    　*/
    public int getRAIDlevel(int driveGroup){ return(0);}

    /**
     * Returns the raid level of a logical drive for a partition
     * @param driveGroup volume index
　　　*@param partIndex index of this part
    　*@param partition the partition number corresponding to the
    　* logical volume
    　*@param ldIndex logical drive index
    　* @return the RAID level as defined by the IFT
     */
    public int      getRAIDlevel(int driveGroup, int partIndex,int partition, int ldIndex){
        setMaxPartitionNum();
        int raidlvl=0;
        if(partition<0 || partition >= maxPartitionNum){return raidlvl;}
        cift_logicalvolume lv = xlatPart2LV(partition);
        if(null==lv) return raidlvl;
        // A level is returned only when the partition belongs to the given volume slot. Otherwise
        // the result is 0.
        if(lv==iftLVM[driveGroup]){
            raidlvl = lv.getRAIDLevel(ldIndex);
        }
        return raidlvl;
    }


    /**
     * Returns the effective size of a partition
     * @param partition the partition number corresponding to the
     * logical volume
     * @return the effective size of the partition (-1 if invalid)
     */
    public long     getEffectiveSize(int partition) {
        setMaxPartitionNum();
        if((partition < 0) || (partition >= maxPartitionNum))
        {
            return(-1);
        }

        csysdrv sysdrv = xlatPart2SD(partition);
        if (sysdrv==null) return -1;

        return(sysdrv.getEffectiveSize());
    }

    /**
     * Returns the driveGroup that this partition belongs too
     * in the client-space configuration
     * @param partition the partition number corresponding to the
     * logical volume
     * @return -1 is invalid partition, otherwise the drive group
     * it belongs too
     */
    public int getDriveGroup(int partition){
        setMaxPartitionNum();
        if((partition<0) || (partition >= maxPartitionNum)){
            return(-1);
        }
        return(xlatPart2LV(partition).getDriveGroup());
    }

    /////////////////////////////////////////////////////////////////////
    // Editing functions
    /////////////////////////////////////////////////////////////////////

    /**
     * Removes the last logical drive of a volume if it has no physical drives
     * @param drvgrp volume index
     * @return 0 if the volume still has logical drives, 1 if it has none,
     * -1 for an invalid index
     */
    public int CheckLastLV(int drvgrp){
        if(drvgrp>=32 || drvgrp<0) return -1;
        cift_logicalvolume lvm = iftLVM[drvgrp];
        byte totalLogicalDrives = lvm.getLogicalDriveCount();
        if(totalLogicalDrives==0){
            lvm.setNumPartitions(0);
            return 1;
        }
        // Only one trailing logical drive without drives is dropped per call.
        if(lvm.getNumTotalDrvs(totalLogicalDrives-1)>0){
            return 0;
        }
        lvm.setLogicalDriveCount(totalLogicalDrives-1);
        totalLogicalDrives = lvm.getLogicalDriveCount();
        if(totalLogicalDrives==0){
            lvm.setNumPartitions(0);
            return 1;
        }
        return 0;
    }

    /**
     * Sets up the logical volume parameter for a specific logical drive
     * @param drvgrp dervice group
     * @param logDrvIndex logical drive index
     * @param id identification number
     * @param numdrvs number of drives
     * @param ldSize size of a logical drive
     * @param lvSize size of a logical volume
     * @param writePolicy flag for write policy
     * @param changeOnlineflag online flag of the logical drive
     * @param blockindex block size index
     * @return int indicating success or not
     */
    public int  setLDofLV(int drvgrp, int logDrvIndex, int id, int numdrvs, long ldSize, long lvSize, int writePolicy, boolean changeOnlineflag, byte blockindex){
        cift_logicalvolume lvm = iftLVM[drvgrp];
        // The online flag and block size indexes are set only on firmware above 3.30Z. They are
        // applied before the range checks in the overload.
        if (isFWLargerThan(3, 30, 'Z'))
        {
            lvm.setLDonLineFlag(logDrvIndex, changeOnlineflag);
            lvm.setLDBlockSizeIndex(logDrvIndex, blockindex);
            lvm.setLVBlockSizeIndex(blockindex);
        }

        if (0 == setLDofLV(drvgrp,logDrvIndex,id,numdrvs,ldSize,lvSize,writePolicy))
        {
            return (0);
        }
        else
        {
            return (-1);
        }
    }


    /**
     * Sets up the logical volume parameter for a specific logical drive
     * @param drvgrp dervice group
     * @param logDrvIndex logical drive index
     * @param id identification number
     * @param numdrvs number of drives
     * @param ldSize size of a logical drive
     * @param lvSize size of a logical volume
     * @param writePolicy flag for write policy
     * @return int indicating success or not
     */
    public int  setLDofLV(int drvgrp, int logDrvIndex, int id, int numdrvs, long ldSize, long lvSize, int writePolicy){
        if(drvgrp<0 || drvgrp>=32) return (-1);
        if(logDrvIndex<0 || logDrvIndex>=32) return (-1);
        // The ID is range-checked only when the logical drive has drives.
        if(numdrvs>0 && (id<0 || id>=32)) return (-1);
        cift_logicalvolume lvm = iftLVM[drvgrp];

        lvm.setLogicalDriveCount(logDrvIndex+1);
        lvm.setLogicalDriveID(logDrvIndex,id);
        lvm.setLogicalDriveDisks(logDrvIndex,numdrvs);
        lvm.setLogicalDriveSize(logDrvIndex,ldSize);
        lvm.setLogicalVolumeSize(lvSize);

        if(isFWLargerThan(3,30,'Z')){
            lvm.setWritePolicyFlag(writePolicy);
            lvm.setWritePolicyFlag(logDrvIndex,writePolicy);
        }

        // New IDs are appended to the ID lists. Once a list holds 32 entries, further IDs are not
        // recorded.
        if (getLDIndex(id)==-1 && n_LD<32) {
            LD_ID_list[n_LD] = id;
            n_LD++;
        }
        if (getLVIndex(drvgrp)==-1 && n_LV<32) {
            LV_ID_list[n_LV] = drvgrp;
            n_LV++;
        }


        return (0);
    }


    /**
     * Sets Write Policy for a volume or a drive in array
     * @param volume number of volume to be changed
     * @param writePolicy flag for write policy
     * @return 0 indicating success, -1 indicating fail
     */
    public int      setLGWritePolicy(int volume,int writePolicy){
        if (volume<0 || volume>=32) return (-1);

        cift_logicalvolume lvm = iftLVM[volume];
        if(isFWLargerThan(3,30,'Z')){
            lvm.setWritePolicyFlag(writePolicy);
            for(int i=0;i<lvm.getLogicalDriveCount();i++){
                lvm.setWritePolicyFlag(i,writePolicy);
            }
        }
        return (0);  //Always supported
    }

    /**
     * Sets Flag indicating this volume is  a logical volume or a drive in array
     * @param volume number of volume to be changed
     * @param flag flag for setting isLV
     * @return 0 indicating success, -1 indicating fail
     */
    public int setLVflag(int volume,boolean flag)
    {
        if (volume<0 || volume>=32) return (-1);
        cift_logicalvolume lvm = iftLVM[volume];
        lvm.setisLV(flag);
        return (0);  //Always supported
    }


    /**
     * Returns the capacity of a logical volume (used to set/reset
     * for client-world).
     * @param logDrv partition number
     * @return the capacity in bytes
     */
    public long getVolumeCapacity(int logDrv){
        setMaxPartitionNum();
        if(logDrv<0 || logDrv >= maxPartitionNum){ return(0L); }
        cift_logicalvolume lv = xlatPart2LV(logDrv);
        if(null!=lv){ return lv.getCapacityInBytes(); }
        return(0L);
    }


    /**
     * Returns the maximum effective size for a partition in the
     * client-world.
     * @param drive number identifying the partition
     * @return the maximum size for this drive.
     */
    public long     getMaxSize(int drive){
        setMaxPartitionNum();
        if (drive < 0 || drive >= maxPartitionNum) return((long)-1);

        csysdrv sysdrv = xlatPart2SD(drive);
        if (sysdrv==null) return -1;

        return(sysdrv.getMaxSize());
    }



    /**
    　* tests if a RAID-level is allowed by the current drive group
    　* allocation
    　* @param partition the partition number
    　* @param raidlevel RAID level
    　* @param ldIndex logical drive index
    　* @return true is acceptable, false otherwise
    　*/
    public boolean isRAIDlevelAllowed(int partition, int raidlevel,int ldIndex){
        setMaxPartitionNum();
        boolean rvalue= false;

        if(partition<0 || partition >= maxPartitionNum){return rvalue;}

        cift_logicalvolume lv = xlatPart2LV(partition);
        if(null!=lv){
            rvalue= lv.isRAIDlevelAllowed(xlatPart2SD(partition),raidlevel,ldIndex);
        }

        return(rvalue);
    }

    /**
     * Set up RAID Level for a specific Volume number
     * @param drvgrp logical volume number
     * @param raidlevel raid level
     */
    public void setRAIDlevel(int drvgrp,int raidlevel){
        cift_logicalvolume lvm = iftLVM[drvgrp];
        if (null!=lvm){
            lvm.setRAIDlevel(raidlevel,0);
        }
    }

    /**
    　* Sets the RAID level of a logical drive of the volume holding
    　* the partition.
    　*/
    public void setRAIDlevel(int drvGrp, int partitionIndex, int partition,int ldIndex, int raidlevel ){
        setMaxPartitionNum();
        if(partition<0 || partition >= maxPartitionNum){return;}

        cift_logicalvolume lv = xlatPart2LV(partition);
        if(null!=lv && lv == iftLVM[drvGrp] ){
            lv.setRAIDlevel(raidlevel,ldIndex);
        }
    }




    ////////////////////////////////////////////////////////////////////////////
    // These are used to query the configuration (validity) of a single
    // logical drive
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Check the validity of a partition.
     * @param partition the partition number to be checked.
     */
    public boolean  isLDvalid(int partition){
        setMaxPartitionNum();
        if(partition<0 || partition >= maxPartitionNum){return false;}

        csysdrv sysdrv = xlatPart2SD(partition);
        if (sysdrv==null) return false;

        return(sysdrv.isValid());
    }


    /**
     * Sets the effective size of a partition.  That is the size that the
     * client will see.
     * @param partition the partition number
     * @param sector the new effective size
     */
    public void  setEffectiveSize(int partition, long sector ){
        setMaxPartitionNum();
        if(partition<0 || partition >= maxPartitionNum){return;}

        csysdrv sysdrv = xlatPart2SD(partition);
        if (sysdrv==null) return;

        sysdrv.setEffectiveSize(sector);
    }

    /**
     * Sets the effective size of a partition.  That is the size that the
     * client will see.
     * @param lun block size index
     * @param partition the partition number
     * @param sector the new effective size
     */
    public void  setEffectiveSize(int lun, int partition, long sector ){
        setMaxPartitionNum();
        if(partition<0 || partition >= maxPartitionNum){return;}

        csysdrv sysdrv = xlatPart2SD(partition);
        if (sysdrv==null) return;
        sysdrv.setBlockSize(getBlockSize(lun));

        sysdrv.setEffectiveSize(sector);
    }


    /**
     * Sets the effective size of a partition.  That is the size that the
     * client will see.
     * @param isSkipPartition whether to take the block size of the parent volume
     * @param partition the partition number
     * @param sector the new effective size
     */
    public void  setEffectiveSize(boolean isSkipPartition,int partition, long sector ){
        setMaxPartitionNum();
        if(partition<0 || partition >= maxPartitionNum){return;}

        csysdrv sysdrv = xlatPart2SD(partition);
        if (sysdrv==null) return;
        if(isSkipPartition==true){
            sysdrv.setBlockSize(sysdrv.getOwner().getParentLV().getBlockSize());
        }

        sysdrv.setEffectiveSize(sector);
    }

//////////////////////////////////////////////////////////////////////////////////
    /**
     * Splits the last partition of a volume, giving it the requested size
     * and the rest to a new partition.
     */
    public boolean CreatePartition(cift_logicalvolume lv, long new_effective_size_mb ){
        setMaxPartitionNum();
        // The size is given in MB and the sysdrv works in bytes. For example, 100 MB becomes
        // 104,857,600 bytes.
        long new_effective_size_bytes = new_effective_size_mb * 1024 * 1024;
        if (new_effective_size_bytes==0) return false;
        if(totalParts>=maxPartitionNum) return false;
        if(null==lv)return false;
        int npartlv = lv.getPartitionCount();
        if(npartlv==0)return false;
        csysdrv_lst sysdrvlist   = lv.getSysDrvList ();
        // A new partition can only be made when the list holds an unused sysdrv right after the
        // last partition in use.
        if(npartlv==sysdrvlist.getTotalObjects()) return false;
        csysdrv sysdrv_last = (csysdrv)sysdrvlist.getObjectAt(npartlv-1);
        sysdrv_last.setBlockSize(lv.getBlockSize());
        long sysdrv_last_size_bytes = sysdrv_last.getSize ();
        if (sysdrv_last_size_bytes <= new_effective_size_bytes) return false;
        // Both parts must stay larger than the requested size, and the remainder must be at least
        // 1 MB. For example, a 1500 MB partition split at 1000 MB leaves a 500 MB new partition.
        if (sysdrv_last_size_bytes - new_effective_size_bytes < 1024 * 1024) return false;
        sysdrv_last.setEffectiveSize ( new_effective_size_bytes );
        csysdrv sysdrv_last_link = (csysdrv)sysdrvlist.getObjectAt(npartlv);
        sysdrv_last_link.setBlockSize(lv.getBlockSize());
        sysdrv_last_link.setEffectiveSize ( sysdrv_last_size_bytes - new_effective_size_bytes );//create new Partition size.
        sysdrv_last_link.setPartitionNumber((byte)(npartlv));
        // The new partition starts unmapped, with its map-to-host flag set to -1.
        sysdrv_last_link.setMapToHostFlag ((byte)-1);
        lv.setNumPartitions(npartlv+1);
        buildXlatTable();
        return true;
    }
////--------------------------------------------------------------------//
    /**
     * Removes the last partition of a volume and gives its size back to the
     * partition before it.
     */
    public boolean RemovePartition(csysdrv sysdrv,cift_logicalvolume lv,int partition){
        if(null==lv)return false;
        int npartlv = lv.getPartitionCount();
        // Only the last partition of a volume with at least two can be removed. Its size is added
        // to the partition before it. For example, removing a 300 MB partition after a 700 MB one
        // leaves a single 1000 MB partition.
        if(npartlv<=1)return false;
        if(partition!=npartlv-1) return false;
        csysdrv_lst sysdrvlist   = lv.getSysDrvList ();
        csysdrv sysdrv_last = (csysdrv)sysdrvlist.getObjectAt(npartlv-1);
        sysdrv_last.setBlockSize(lv.getBlockSize());
        long sysdrv_last_size_bytes = sysdrv_last.getSize ();
        csysdrv sysdrv_last_link = (csysdrv)sysdrvlist.getObjectAt(npartlv-2);
        sysdrv_last_link.setBlockSize(lv.getBlockSize());
        sysdrv_last_link.setEffectiveSize ( sysdrv_last_size_bytes + sysdrv_last_link.getSize() );
        sysdrv_last.setEffectiveSize(0);
        lv.setNumPartitions(npartlv-1);
        buildXlatTable();
        return true;
    }
////--------------------------------------------------------------------//
    public boolean setEffectiveSize(csysdrv sysdrv,cift_logicalvolume lv,int partition, long new_effective_size_mb ){
        long new_effective_size_bytes = new_effective_size_mb * 1024 * 1024;

        sysdrv.setBlockSize(lv.getBlockSize());
        long sysdrv_size = sysdrv.getSize();
        if (sysdrv_size == new_effective_size_bytes) return false;
        // A request is ignored when it equals the current size in bytes or in whole MB.
        if (sysdrv_size/1024/1024 == new_effective_size_mb) return false;
        if (null==lv) return false;
        int npartlv = lv.getPartitionCount();
        csysdrv_lst sysdrvlist   = lv.getSysDrvList ();
        // Growing takes space from later partitions, starting at the last. The target is first
        // capped at the volume capacity.
        if ( sysdrv_size < new_effective_size_bytes ) { //Expand Size.
            if (new_effective_size_bytes > lv.getCapacityInBytes()) new_effective_size_bytes = lv.getCapacityInBytes();
            long need_increase_size = new_effective_size_bytes - sysdrv_size;
            boolean expanded = false;
            for (int i = npartlv -1 ; i > (partition); i--){
                csysdrv cur_sysdrv = (csysdrv)sysdrvlist.getObjectAt (i);
                cur_sysdrv.setBlockSize(lv.getBlockSize());
                long cursysdrvsize = cur_sysdrv.getSize();
                if (cursysdrvsize==0) continue;
                // If the donor keeps at least 1 MB, it only shrinks. For example, growing
                // partition 0 from 10 MB to 15 MB takes 5 MB from a 20 MB last partition, leaving
                // it at 15 MB.
                if ( (cursysdrvsize - need_increase_size) >= 1024*1024 ) {//Modify Cur Partition Size
                    cur_sysdrv.setEffectiveSize( cursysdrvsize - need_increase_size );
                    sysdrv.setEffectiveSize ( new_effective_size_bytes ); //expand partition.
                    return true;
                }
                // If the donor would drop below 1 MB, it is removed instead. RemovePartition
                // succeeds only for the volume's last partition, so this works from the end of the
                // list.
                if ( (cursysdrvsize - need_increase_size) >= 0 && (cursysdrvsize - need_increase_size) < 1024*1024 ) {//Delete Cur Partition
                    csysdrv prev_sysdrv = (csysdrv)sysdrvlist.getObjectAt (i-1);
                    prev_sysdrv.setBlockSize(lv.getBlockSize());
                    long prevsysdrvsize = prev_sysdrv.getSize();
                    RemovePartition(cur_sysdrv,lv,i);
                    if ( (i-1) != partition ) prev_sysdrv.setEffectiveSize( prevsysdrvsize );
                    sysdrv.setEffectiveSize ( new_effective_size_bytes ); //expand partition.
                    return true;
                }

                // A donor that is too small to cover the whole increase is removed. Its space goes
                // to the partition before it, and the loop goes on to the next earlier one.
                boolean hr = RemovePartition(cur_sysdrv,lv,i);
                if (hr) expanded = true;
            }
            return expanded;
        } else
        {//Shrink
            // Shrinking the only partition, or the last one, splits it so the freed space becomes
            // a new partition. Any other partition gives its freed space to the last partition.
            if ( (npartlv == 1) || (partition == npartlv-1) ) {
                CreatePartition(lv,new_effective_size_bytes/1024/1024);
            } else {
                sysdrv.setEffectiveSize ( new_effective_size_bytes );
                csysdrv sysdrv_last = (csysdrv)sysdrvlist.getObjectAt(npartlv-1);
                sysdrv_last.setEffectiveSize ( sysdrv_last.getSize() + (sysdrv_size - new_effective_size_bytes) ) ;
            }
            return true;
        }
    }
/////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the unassigned disks that can be added to a volume
     * @param volume index of the volume
     * @return list of available disks, or null if none can be added
     */
    public cobjectll  getAvailableDisks(int volume){
        if (volume>=32) return null;
        int maxSupDrivesPerLogDrv;
        // Firmware above 3.30Z reports its own per-drive limit. Older firmware uses 31.
        if(isFWLargerThan(3,30,'Z')) maxSupDrivesPerLogDrv = ccfgdata.getMaxSupDrivesPerLogDrv();
        else maxSupDrivesPerLogDrv = 31;
        cift_logicalvolume lv = iftLVM[volume];
        if (lv!=null && lv.getNumOnlineDrvs() >= maxSupDrivesPerLogDrv) return null;

        if (cloneDiskList==null) return null;
        int total_clone_disks = cloneDiskList.getTotalObjects();
        cobjectll availdisklist = new cobjectll();
        for(int i=0;i<total_clone_disks;i++){
            cdisk disk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,cloneDiskList.getObjectAt(i));
            if(disk==null) continue;
            int currgrp = disk.getDriveGroup();
            // The final currgrp == 0 test means only unassigned disks with free space are
            // returned.
            if(((currgrp == 0) || ((currgrp == volume+1) && isDriveGroupAvailable(currgrp)))
                && disk.getAvailableSize() > 0 && currgrp == 0){
                availdisklist.addObject(disk);
            }
        }
        return availdisklist;
    }



//////////////////////////////////////////////////////////////////////////////
   public int getGlobalStandbyDisksNum(){
       if (cloneDiskList==null) return 0;
       int total_clone_disks = cloneDiskList.getTotalObjects();
       if (total_clone_disks==0) return 0;
       int gsbydisknum = 0;
       for(int j=0;j<total_clone_disks;j++){
            cdisk fdisk      = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,cloneDiskList.getObjectAt(j));
            if((fdisk != null) && ((fdisk.isStandby())))
                gsbydisknum++;
       }
      return gsbydisknum;
    }

//////////////////////////////////////////////////////////////////////////////

    protected boolean isDriveGroupAvailable(int driveGroup)
    {
        // driveGroup is 1-based. A group is available while its volume can still hold a partition
        // larger than zero.
        cift_logicalvolume tempGroup = iftLVM[driveGroup-1];
        long msize = tempGroup.getMaxPartitionSize();
        if(msize > 0)
            return(true);
        else
            return(false);
    }

    public boolean isDriveGroupShared(int drvgrp,int partition){
        csysdrv cur_sysdrv = xlatPart2SD(partition);
        // A partition after the first in its volume counts as shared.
        if ((null!=cur_sysdrv) && (cur_sysdrv.getPartitionIndex()>0)){
            return true;
        }
        return false;
    }

    private void buildCloneDiskList()
    {
        cloneDiskList = new cobjectll();

        cdevice fdisk;
        cdevices devices_item;
        int tobjects = 0;
        devices_item = ((cift)owner).getDeviceList();


        if(devices_item != null)
            tobjects = devices_item.getTotalObjects();

        for(int i=0;i < tobjects;i++){

            fdisk = (cdevice)rs_type.getObjectType(rs_type.ADEVICE_TYPE,devices_item.getObjectAt(i));

            if(fdisk==null)  continue;

            if(fdisk.getDeviceType() == 0){
                // Only disks with a status below 6 are cloned. minStandbySize ends up as the
                // smallest available raw size among them.
                if(fdisk.getStatus() < 6){
                    cdisk cloneDisk = new cdisk((cdisk)fdisk);
                    cloneDiskList.addObject(cloneDisk);
                    long availablesize = cloneDisk.getAvailableRawSize();
                    if(availablesize < minStandbySize)
                        minStandbySize = availablesize;
                }
            }
        }
    }

    public boolean setmaxBlocks(int drvgrp, int currentHoldLogDriveIndex, int logDrvIndex,long maxBlocks, int blockSizeIndex){
        setMaxPartitionNum();
        if(drvgrp<0 || drvgrp >= maxPartitionNum){return false;}

        cift_logicalvolume lv = xlatPart2LV(drvgrp);
        if(null!=lv && lv == iftLVM[currentHoldLogDriveIndex]){
            lv.setmaxBlocks(maxBlocks,logDrvIndex);
            lv.setLDBlockSizeIndex(logDrvIndex,(byte) blockSizeIndex);
            return true;
        }
        return false;
    }

    /**
     * Sets the drive group of the cdisk and adds it to the logical volume list
     * @param disk the disk to be added to this "logical volume"
     * @param dgrp the internal drive group index and logical volume index
     * @param cnt the partition number
     * @param currentHoldLogDriveIndex index of the logical drive
     */
    public boolean    addDisk(cdisk disk,int dgrp, int cnt, int currentHoldLogDriveIndex) {
       return(addDisk(disk,dgrp,cnt,currentHoldLogDriveIndex,false));
    }


    /**
     * Sets the drive group of the cdisk and adds it to the logical volume list
     * @param disk the disk to be added to this "logical volume"
     * @param dgrp the internal drive group index and logical volume index
     * @param cnt the partition number
     * @param currentHoldLogDriveIndex index of the logical drive
     * @param diskused passed on to the logical volume
     */
    public boolean    addDisk(cdisk disk,int dgrp, int cnt, int currentHoldLogDriveIndex,boolean diskused) {
        setMaxPartitionNum();

        if(cnt<0 || cnt>= maxPartitionNum){
            return(false);
        }

        int grpnum = disk.getDriveGroup();
        cift_logicalvolume lv= null;
        // Drive group 0 means the disk is unassigned. Disks are stored with group dgrp + 1, so
        // volume 0 is group 1.
        if( grpnum == 0) {
            lv = iftLVM[dgrp];
            // Using a volume slot beyond the current count raises n_Volumes and resets that slot.
            // The new volume starts as a non-logical volume.
            if(n_Volumes<dgrp+1){
                n_Volumes = (byte)(dgrp+1);
                lv.resetForNewCfg();
                lv.setisLV(false);//Consider as non-logical volume by default.
                lv.setLogicalVolumeSeqNum((byte)dgrp);
            }
            nDeviceAvailable ++;
            disk.setDriveGroup(dgrp+1);

            lv.setLogicalDriveCount(currentHoldLogDriveIndex+1);
            lv.setNumPartitions(1);
            lv.addDisk( disk, (byte)dgrp, currentHoldLogDriveIndex,diskused );
        } else {
            lv = iftLVM[grpnum-1];
        }
        // A partition number is bound only once. Later calls for the same number reuse the
        // existing mapping and leave totalParts unchanged.
        if(part2LV[cnt] == null) {
            part2LV[cnt] = lv;
            lv.setNumPartitions(1);
            int totalparts = lv.getPartitionCount();
            part2SD[cnt] = (csysdrv)lv.getSysDrvList().getObjectAt(totalparts-1);

            totalParts++;
        }

        csysdrv   sysdrv      = xlatPart2SD(cnt);
        sysdrv.getNPhysicalDrives();

        return(true);
    }// end of addDisk()


    /**
    　* Adds a partition number of the volume to the client side
    　* logical configuration.
    　* @param partition the partition number
    　* @param volume drive group number (volume index + 1)
    　*/
    public boolean    addPartition(int partition, int volume) {
        setMaxPartitionNum();

        if(partition<0 || partition >= maxPartitionNum){
            return(false);
        }

        // volume is 1-based here. 0 means no volume and is rejected.
        if(volume == 0)  return false;
        cift_logicalvolume lv= iftLVM[volume-1];
        if(lv == null) return false;

        if(part2LV[partition] == null) {
            part2LV[partition] = lv;
            lv.incrementPartitions();
            int totalparts = lv.getPartitionCount();
            part2SD[partition] = (csysdrv)lv.getSysDrvList().getObjectAt(totalparts-1);

            totalParts++;
        }

        csysdrv      sysdrv     = xlatPart2SD(partition);
        sysdrv.setPartitionNumber((byte)(lv.getPartitionCount()-1));
        return(true);
    }// end of addPartition()



    /**
     * Removes a disk from the logical volume
     * @param disk to be removed from the logical configuration
     * @param driveGroup index of the drive group
     * @param partition the partition number
     * @param currentHoldLogDriveIndex index of the logical drive
     */
    public boolean removeDisk(cdisk disk, int driveGroup, int partition, int currentHoldLogDriveIndex)
    {
        csysdrv sysdrv      = xlatPart2SD(partition);
        cift_logicalvolume   lv         = xlatPart2LV(partition);
        if(null==sysdrv || null==lv) return false;

        // Only partition index 0 owns the physical disks, so disks are detached only through it.
        if(sysdrv.getPartitionIndex()==0 )
        {
            lv.removeDisk(disk,currentHoldLogDriveIndex);
            disk.setDriveGroup(0);
            nDeviceAvailable--;
        }
        if(sysdrv.getNPhysicalDrives() <=0)
            return(false);
        else
            return(true);
    }// end of removeDisk()



    /**
     * If partition is empty, removes the partition from the configuration
     * @param partition to remove from the configuration
     * @param volume index of the current logical volume
     * @return true if the partition was handled
     */
    public boolean    removePartition(int partition, int volume) {
        csysdrv sysdrv      = xlatPart2SD(partition);
        cift_logicalvolume   lv         = xlatPart2LV(partition);
        if(null==sysdrv || null==lv) return false;

        // Partition index 0 is never removed. A later partition is unbound only when it is not in
        // use.
        if (sysdrv.getPartitionIndex() == 0)  return false;
        if(sysdrv.inUse()==false){
            part2LV[partition] = null;
            part2SD[partition]   = null;
            totalParts--;
            lv.decrementPartitions();
        }

        sysdrv.getNPhysicalDrives();
        return true;
    }// end of removePartition()

    /**
     * @return the total number of partitions in the system.
     */
    public int getTotalParts()
    {
        return(totalParts);
    }



    /**
     * Sets the state of a device
     * @param ch input param
     * @param id input param
     * @param state input param
     * @param numsectors input param
     */
    public void setDevinfo(int ch, int id, int state, long numsectors){
        if (devs!=null) {
            cdevinfo lif = devs.getDeviceAt(ch,id);
            if (lif==null) return;
            // The update is skipped when the lookup returns an entry for a different channel or
            // ID.
            if ((lif.getChannel()!=ch) || (lif.getID()!=id)) return;
            lif.setState(state);
            lif.setNumBlocks(numsectors);
        }
    }



    /**
     * Sets the number of partitions of a volume
     * @param drvgrp volume index
     * @param numLUNs number of LUNs
     */
    public void setTotalLUNs(int drvgrp,int numLUNs){
        cift_logicalvolume lv= iftLVM[drvgrp];
        lv.setNumPartitions(numLUNs);
    }



    /**
    　* Forces a specific partition to re-size its effective
    　* size down to a multiple of its boundary size.
    　* @param drvgrp volume index
    　* @param partIdx partition index in the volume
    　*/
    public boolean adjustEffectiveSizeToBoundry(int drvgrp,int partIdx) {
        csysdrv sysdrv = (csysdrv)rs_type.getObjectType(rs_type.SYSTEM_DRIVE_TYPE,iftLVM[drvgrp].getSysDrvList().getObjectAt(partIdx));
        if (sysdrv==null) return false;

        sysdrv.setBlockSize(iftLVM[drvgrp].getBlockSize());
        long boundry = sysdrv.getBoundrySize();
        long llcurrent = sysdrv.getEffectiveSize();
        long mbcurrent = llcurrent/(1024*1024);

        // A zero boundary is treated as 1 MB, so only the fraction of a MB is dropped.
        if (boundry==0) boundry=1;

        // The size is rounded down to whole boundary units of MB. For example, 1000 MB with a 64
        // MB boundary becomes 960 MB.
        if(mbcurrent%boundry != 0) mbcurrent -= mbcurrent%boundry;

        long newlength = (mbcurrent*(1024*1024));
        if(llcurrent == newlength) return false;
        // A size that rounds down to zero is raised to one boundary unit, so the partition never
        // ends up empty.
        if(newlength==0 && boundry>0) newlength = boundry*(1024*1024);
        sysdrv.setEffectiveSize(newlength);

        return true;
    }



    /**
     * Sets the status of this partition to online
     * @param partition number to place online.
     */
    public void setStatusOnline(int partition) {
        setMaxPartitionNum();
        if((partition < 0) || (partition >= maxPartitionNum))
        {
            return;
        }

        csysdrv sysdrv = xlatPart2SD(partition);
        if (sysdrv==null) return;

        sysdrv.setStatusOnline();
    }

    public void setAffinity(int partition) {
        if(owner instanceof cift_aa){
            setMaxPartitionNum();
            if((partition < 0) || (partition >= maxPartitionNum)){
                return;
            }
            csysdrv sysdrv = xlatPart2SD(partition);
            if (sysdrv==null) return;
            sysdrv.setDefaultAffinity();
        }
    }

    public void setAffinity(int drvgrp,byte flag){
        if(owner instanceof cift_aa){
            if((drvgrp < 0) || (drvgrp >= 32)) return;
            iftLVM[drvgrp].setAffinityFlag(flag);
            // All 32 logical drive affinity flags are set, whatever the drive count. Only
            // active-active controllers are affected.
            for(int logDrvIndex=0;logDrvIndex<32;logDrvIndex++){
                iftLVM[drvgrp].setAffinityFlag(logDrvIndex,flag);
            }/*end for*/
        }
        return;
    }



    /**
     * Checks if no more LUN can be mapped
     * @param currenthostlvmNo volume index
     * @param ch host channel
     * @param id host ID
     * @return true if LUN will exceed LUN limit if added
     */
    public boolean isLargeThanMapHostIDNum(int currenthostlvmNo,int ch,int id)
    {
        int cntlun = 0;
        if((currenthostlvmNo < 0) || (currenthostlvmNo >=32))
        {
            return false;
        }
        cift_logicalvolume currentlvm = iftLVM[currenthostlvmNo];
        cift_logicalvolume lvm = null;
        csysdrv sysdrv = null;
        csysdrv_lst sysdrv_lst = null;
        int cntpart = currentlvm.getPartitionCount();
        // This counts LUNs already on this host channel and ID in the other volumes, then adds
        // every partition of the chosen volume.
        for(int oi=0;oi<n_Volumes;oi++)
        {
            lvm = iftLVM[oi];
            if(oi==currenthostlvmNo||lvm==null) continue;
            sysdrv_lst = lvm.getSysDrvList();
            for(int oo = 0;oo<lvm.getPartitionCount();oo++)
            {
                sysdrv = (csysdrv)sysdrv_lst.getObjectAt(oo);
                if(sysdrv.getHostChannel() == ch && sysdrv.getHostScsiID() == id) cntlun++;
            }
        }
        cift_params mi = getIftParameters();
        int max_maxLUNperHost = 0;
        if(mi!=null)
        {
            chostintf hi = mi.getHostIntf();
            // The LUN limit is stored as an exponent. For example, a value of 4 allows 1 << 3 = 8
            // LUNs per host. With no parameters or host interface the limit is 0, so any mapping
            // counts as over the limit.
            if(hi!=null) max_maxLUNperHost = (1<<(hi.getCurrentLUNperHost()-1));
        }
        if(cntlun+cntpart>max_maxLUNperHost) return true;
        return false;
    }//end of isLargeThanMapHostIDNum()

    public void setLDHostChannelAndScsiID(int drvgrp,int nc, int nid){
    if((drvgrp < 0) || (drvgrp >=32)) return;

    cift_logicalvolume lvm = iftLVM[drvgrp];

    // Existing mappings are cleared before the new host channel and ID are set.
    lvm.setLDHostChannelAndScsiIDToNoMap();
    lvm.setLDHostChannelAndScsiID(nc,nid);
    }




    /**
     * Finds the partition number of a system drive
     * @param partition the system drive
     * @return the partition number, or -1 if not found
     */
    public int getLDfromPartition(csysdrv partition)
    {
        setMaxPartitionNum();
        int result = 0;
        int index = 0;
        while(index < maxPartitionNum)
        {
            // Partitions are matched by identity, not by equal content.
            if(part2SD[index] == partition)
            {
                result = 1;
                break;
            }
            index ++;
        }

        return((result==1)?index:-1);
    }


    /**
     * return the sysdrv object for this volume/partition
     * @param ldOrLvIndex logical drive or logical volume index
     * @param partIndex partition number
     * @param isLogicalDrive the isLV flag to match
     * @return sysdrv associated with this volume/partition
     */
    public csysdrv getsysdrv(int ldOrLvIndex, int partIndex, boolean isLogicalDrive){
        setMaxPartitionNum();
        boolean found = false;
        csysdrv sci = null;

        for(int index=0;index<maxPartitionNum;index++){
            sci = xlatPart2SD(index);
            if(null==sci) continue;
            // The first partition matching all three of the flag, the index and the partition
            // number is returned.
            if(sci.getisLV()==isLogicalDrive && sci.getLDorLVIndex()==ldOrLvIndex && sci.getPartitionNumber()==partIndex){
                found=true;
                break;
            }
        }

        return (found==true)?sci:null;
    }

    /**
     * Returns the system drive of a partition of the given volume
     */
    public csysdrv getsysdrv(cift_logicalvolume lv, int partIndex){
        if(null==lv) return null;
        csysdrv_lst cscilist = lv.getSysDrvList();
        if(null==cscilist) return null;
        return (partIndex<lv.getPartitionCount())?(csysdrv)cscilist.getObjectAt(partIndex):null;
    }

    public cobjectll getPartitionList(){
        cobjectll lcoll = new cobjectll();
        for(int i=0; i<getVolumes(); i++){
            cift_logicalvolume lv = iftLVM[i];
            csysdrv_lst lvsdlst = lv.getSysDrvList();
            for(int j=0; j<lv.getPartitionCount(); j++){
                lcoll.addObject((csysdrv)lvsdlst.getObjectAt(j));
            }
        }
        return lcoll;
    }

    public void setStandbyState(cdisk disk, boolean flag)
    {
        int channel = disk.getChannel();
        int id = disk.getId();
        // The raw size in bytes is converted to 512-byte blocks. For example, 1,000,000,000 bytes
        // gives 1,953,125 blocks.
        long numBlocks = disk.getAvailableRawSize()/512;

        if(flag)
        {
            // The device entry and the disk are updated together. The disk uses 9, the state that
            // setupConfigurationParameters treats as standby.
            setDevinfo(channel,id,16,numBlocks);
            disk.setState(9);
        }
        else
        {
            setDevinfo(channel,id,3,numBlocks);
            disk.setState(3);
        }
    }


    public void setLocalStandbyState(cdisk disk, int LDid)
    {
        int channel = disk.getChannel();
        int id = disk.getId();
        long numBlocks = disk.getAvailableRawSize()/512;

        // The device entry and the disk both take state 28. The disk also records the logical
        // drive index it guards.
        setDevinfo(channel,id,28,numBlocks);
        disk.setState(28);
        disk.setLocalStandBy(LDid);        
    }

    public int changeStandbyDiskStates(cobjectll OldStandbyDiskList,cobjectll diskstandbylst,cift_config cshowmap_beforeuncommited){
        int waitsecond = 200;
        int cuntlst = diskstandbylst.getTotalObjects();
        int cntdiff = 0;
        cobjectll diffm = new cobjectll();
        for(int i=0;i<cuntlst;i++){
            cdisk newd = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,diskstandbylst.getObjectAt(i));
            // The two lists are compared position by position, so they must hold the same disks in
            // the same order.
            cdisk old = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,OldStandbyDiskList.getObjectAt(i));

            if(null==newd || null==old ) continue;
            if(old.isStandby()!=newd.isStandby() || old.isLocalStandby()!=newd.isLocalStandby()   || (  old.isLocalStandby() && newd.isLocalStandby() &&  ((old.getLocalStandBy()!=newd.getLocalStandBy())) )  ){
                cntdiff++;
                diffm.addObject(newd);
            }//if
        }//for
        capidevicepackage cPkg;
        try{
            cPkg = new capidevicepackage(cardID,waitsecond);
            cPkg.o.writeInt(cntdiff);
            for(int i=0;i<cntdiff;i++){
                cdisk dk = (cdisk)diffm.getObjectAt(i);

                // Each changed disk takes 4 bytes in the packet: channel, ID, a zero byte and the
                // standby code.
                cPkg.o.writeByte(dk.getChannel());
                cPkg.o.writeByte(dk.getId());
                cPkg.o.writeByte(0);

                // 0 = global standby, LD index + 1 = local standby, -1 = none
                if(dk.isStandby()){
                    cPkg.o.writeByte(0);
                }else if(dk.isLocalStandby()){
                    cPkg.o.writeByte((byte)(dk.getLocalStandBy()+1));
                } else{
                    cPkg.o.writeByte(-1);
                }
            }//for
        }catch(java.io.IOException x){
            // A failure while building the packet returns -1 without sending anything.
            return -1;
        }// end of catch
        txdata resp = getMachine().getOwner().doNetIO(87, 1, cPkg.getPkg());

        return resp.getStatus();
    }//end of changeStandbyDiskStates

    /**
    　* performs the network operation to change this configuration
    　* to specified config
    　* @param cfg the configuration to replace this with
    　* @return an int indicating success
    　*/
    public int doConfiguration(cconfig cfg  )
    throws rsexception
    {
        // The packet carries both the current configuration and the target one, each up to
        // sizeofConfiguration bytes, behind a 4-byte header. For example, a 5000-byte
        // configuration gives 4 + 2 * 5000 = 10004 bytes.
        int propertyPackagelen        = sizeofConfiguration * 2;
        int initialPacket = 4;
        int           allocationMemoryWhole    = initialPacket + propertyPackagelen ;
        capidevicepackage cPkg;


        try {
            cPkg= new capidevicepackage(cardID | 0x80000000,allocationMemoryWhole);
            writeCfg(cPkg.o);
            cfg.writeCfg(cPkg.o);
        }  catch(java.io.IOException x){
            throw new rsexception(new cerror("cift_config.doConfiguration", "Local Operation Error: Unable to build the configuration data write stream. ",cerror.WARNING));
        }
        txdata resp = getMachine().getOwner().doNetIOEx(81, 1, cPkg.getPkg(),(cift)owner);
        return( resp.getStatus());
    } //end of doConfiguration



    /**
    　* performs the network operation to add the specified config
    　* to this configuration
    　* @param cfg the configuration to add
    　* @return an int indicating success
    　*/
    public int addConfiguration(cconfig cfg  )
    throws rsexception
    {
        // This is sized like doConfiguration: the current configuration followed by the one to
        // add. It is sent as command 82 instead of 81.
        int propertyPackagelen        = sizeofConfiguration * 2;
        int initialPacket = 4;
        int           allocationMemoryWhole    = initialPacket + propertyPackagelen ;
        capidevicepackage cPkg;


        try {
            cPkg= new capidevicepackage(cardID | 0x80000000,allocationMemoryWhole);
            writeCfg(cPkg.o);
            cfg.writeCfg(cPkg.o);
        }  catch(java.io.IOException x){
            throw new rsexception(new cerror("cift_config.doConfiguration", "Local Operation Error: Unable to build the configuration data write stream. ",cerror.WARNING));
        }
        txdata resp = getMachine().getOwner().doNetIOEx(82, 1, cPkg.getPkg(),(cift)owner);
        return( resp.getStatus());
    } //end of addConfiguration



    /**
     * Sets up the mapping flags of all partitions
     */
    public void setupMappingFlags() {
        for(int i=0; i<getVolumes(); i++){
            cift_logicalvolume lv = iftLVM[i];
            csysdrv_lst lvsdlst = lv.getSysDrvList();
            for(int j=0; j<lv.getPartitionCount(); j++){
                ((csysdrv)lvsdlst.getObjectAt(j)).setMappingFlags();
            }
        }
    }//end of setupMappingFlags



    /**
    　* Restores an entire configuration file
    　* @param target the configuration to restore to
    　* @return an int indicating the status of the operation.
    　*/

    public int restoreConfig( byte[] target, boolean RestoreFactory  )
    throws rsexception
    {
        // isRestoreNvRam is static, so setting it affects every configuration object. The NVRAM is
        // written before the configuration packet is built.
        if(isRestoreNvRam){  // restore the NVRAM data as well
            setNVRAMConfigData(NVRAM_Data);
        }
        int propertyPackagelen        = sizeofConfiguration * 2;
        int initialPacket = 4;
        int           allocationMemoryWhole    = initialPacket + propertyPackagelen ;
        capidevicepackage cPkg;

        try {
            cPkg= new capidevicepackage(cardID | 0x80000000,allocationMemoryWhole);
            writeCfg(cPkg.o);
            // Only the first sizeofConfiguration bytes of target are sent, so target must be at
            // least that long.
            cPkg.o.write(target,0,sizeofConfiguration);
        }  catch(java.io.IOException x){
            throw new rsexception(new cerror("cconfig.doConfiguration", "Local Operation Error: Unable to build the configuration data write stream. ",cerror.WARNING));
        }

        txdata resp = getMachine().getOwner().doNetIOEx(81, 1, cPkg.getPkg(),(cift)owner);

        return( resp.getStatus());
    }



    /**
    　* Restores an entire configuration file
    　* @param cfg the configuration to restore to
    　* @return an int indicating the status of the operation.
    　*/

    public int restoreConfig( cconfig cfg, boolean RestoreFactory  )
    throws rsexception
    {
        if(isRestoreNvRam){  // restore the NVRAM data as well
            setNVRAMConfigData(NVRAM_Data);
        }
        int propertyPackagelen        = sizeofConfiguration * 2;
        int initialPacket = 4;
        int           allocationMemoryWhole    = initialPacket + propertyPackagelen ;
        capidevicepackage cPkg;

        try {
            cPkg= new capidevicepackage(cardID | 0x80000000,allocationMemoryWhole);
            writeCfg(cPkg.o);
            cfg.writeCfg(cPkg.o);
        }  catch(java.io.IOException x){
            throw new rsexception(new cerror("cift_config.restoreConfig", "Local Operation Error: Unable to build the configuration data write stream. ",cerror.WARNING));
        }

        txdata resp = getMachine().getOwner().doNetIOEx( 81, 1, cPkg.getPkg(),(cift)owner );
        return( resp.getStatus());
    }



    public void writeCfg(rs_data_output_stream stm)
    throws java.io.IOException
    {
        int Alignment = 0;
        stm.writeByte(n_HostChl);
        stm.writeByte(n_DrvChl);
        stm.writeByte(n_Volumes);
        stm.writeByte((byte)Alignment);

        stm.writeInt(n_LD);
        stm.writeInt(n_LV);

        for(int i=0;i<32;i++){
            stm.writeInt(LD_ID_list[i]);
        }
        for(int i=0;i<32;i++){
            stm.writeInt(LV_ID_list[i]);
        }

        for(int i=0;i<32;i++){
            iftLVM[i].writeIFTCfg(stm);
        }
        stm.writeByte(nDeviceAvailable);
        stm.writeByte((byte)Alignment);
        stm.writeByte((byte)Alignment);
        stm.writeByte((byte)Alignment);

        for(int i=0;i<devs.getTotalObjects();i++)
            ((cdevinfo)(devs.getObjectAt(i))).writeCfg(stm,true);
        ift_enquire.writeCfg(stm);
        ift_enquiry2.writeCfg(stm);
        ift_config2.writeCfg(stm);
        stm.writeByte(Flag);
        stm.writeByte((byte)Alignment);
        stm.writeByte(Alignment);
        stm.writeByte((byte)Alignment);
        stm.writeInt(0);
        stm.writeInt(0);
        stm.writeInt(0);
    }


    public void writeNVRAM(rs_data_output_stream stm) throws java.io.IOException {
        // Nothing is written when no NVRAM data has been read.
        if (NVRAM_Data != null) {
            stm.writeInt(NVRAM_Data.length);
            stm.Write(NVRAM_Data,NVRAM_Data.length);
        }
    }



    /**
     * Builds the tables that translate a partition number to its logical
     * volume and system drive.
     * Need to call when added/removed drives.
     */
    public void buildXlatTable(){
        // Partition numbers are handed out in volume order, with no gaps. For example, volumes
        // holding 2 and 3 partitions map partitions 0-1 to volume 0 and 2-4 to volume 1. The
        // totalParts != 4096 test stops filling once the tables are full.
        totalParts = 0;
        for(int aa=0;aa<getVolumes();aa++){
            cift_logicalvolume  lv = iftLVM[aa];
            for(int bb =0;bb<lv.getPartitionCount()&&totalParts!=4096;bb++){
                csysdrv cd = (csysdrv)lv.getSysDrvList().getObjectAt(bb);
                part2LV[totalParts] = lv;
                part2SD[totalParts] = cd;
                totalParts++;
            }//for
            // Every slot after the last filled one is cleared. This runs after each volume, and
            // only the pass after the last volume decides the final state. Lookups past totalParts
            // therefore return null.
            for(int part=totalParts;part<4096;part++){
                part2LV[part] = null;
                part2SD[part] = null;
            }//for
        }//for
    }


    /**
     * Clears all disks of the device list that are not standby disks
     */
    public void setupDevListAvailable(){
        cdevinfo devi;
        cdisk   Udisk=null;
        for(int i =0; i < devs.getTotalObjects(); i++){
            devi=(cdevinfo)devs.getObjectAt(i);
            Udisk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,devi.getMate());
            if(null != devi && Udisk != null && Udisk.getStatus() != 9 ) Udisk.clear();
        }
    }
    //----------------

    public void setupConfigurationParameters(){
        cift_logicalvolume lv;
        cdevinfo devi;

        int Index=0;
        // Non-standby disks are cleared first, so disks dropped from every logical drive do not
        // keep stale data.
        setupDevListAvailable();

        for(int aa=0;aa<n_Volumes;aa++){
            lv = iftLVM[aa];
            lv.getNumTotalDrvs();
            cdevinfo_lst  devs1 = lv.getDevInfoList();
            if(null != devs1){
                for(int bb=0; bb<lv.getLogicalDriveCount(); bb++){
                    // A logical drive ID that is not in LD_ID_list gives -1, so its disks get
                    // drive group 0.
                    int ldIndex = getLDIndex(lv.getLDID(bb));

                    // Each logical drive's disks occupy a contiguous run of the volume's device
                    // list, starting at this offset.
                    Index = lv.getLDHDDStartOffset(bb);

                    for( int cc =0; cc < lv.getNumTotalDrvs(bb); cc++){
                        devi=(cdevinfo)devs1.getObjectAt(Index);
                        cdisk   disk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,devi.getMate());
                        if(null != devi && disk != null){
                            disk.setDriveGroup(ldIndex+1);

                            // Standby disks keep their slice size. Only member disks get one from
                            // the logical drive's block count, RAID level and block size.
                            if (disk.getStatus() != 9) { // skip standby disks
                                disk.setSliceSize( lv.getmaxBlocks(bb),lv.getRAIDLevel(bb), lv.getBlockSize(bb) );
                            }

                        }
                        Index++;
                    }//end for
                }//end for
            }
        }//end(for aa)
    }// end of setupConfigurationParameters()


    public void kill()
    {
        super.kill();

        // The volumes are killed first, then every entry of the translation tables.
        for(int aa=0;aa<iftLVM.length;aa++)
        {
            if(iftLVM[aa] != null) { iftLVM[aa].kill(); iftLVM[aa] = null; }
        }

        for(int bb=0;bb<part2LV.length;bb++)
        {
            if(part2LV[bb] != null) { part2LV[bb].kill(); part2LV[bb] = null; }
        }

        for(int cc=0;cc<part2SD.length;cc++)
        {
            if(part2SD[cc] != null) { part2SD[cc].kill(); part2SD[cc] = null; }
        }

        if(ift_enquire!= null) { ift_enquire.kill(); ift_enquire = null; }
        if(ift_enquiry2!= null) { ift_enquiry2.kill(); ift_enquiry2 = null; }
        if(ift_config2!= null) { ift_config2.kill(); ift_config2 = null; }
    }// end of kill()


    public void dump()
    {
    }

    public String getDumpStr( int indentLevel )
    {
        ByteArrayOutputStream     bs  = new ByteArrayOutputStream ();
        TabledPrintStream         out = null;

        out = new TabledPrintStream(new BufferedOutputStream(bs), indentLevel );
        out.println("");

        out.println( "cift_config@"+ this.hashCode() );
        out.incIdent();
        out.println("n_LD= "+n_LD);
        out.println("n_LV= "+n_LV);
        out.println("n_Volumes= "+n_Volumes);
        out.println("totalParts= "+totalParts);
        out.println("totalDriveGroups= "+totalDriveGroups);
        out.println("LD_ID_list");
        // Only the first 8 ID entries and volumes are dumped.
        for(int i=0;i<8;i++){ out.println("    ["+i+"]= "+LD_ID_list[i]);}
        out.println("LV_ID_list");
        for(int i=0;i<8;i++){ out.println("    ["+i+"]= "+LV_ID_list[i]);}
        for(int i=0;i<8;i++){
              out.print(iftLVM[i].getDumpStr( indentLevel + 1 ));
        }

        out.println("");

        out.flush();
        out.close();

        return( bs.toString() );

    }// end of getDumpStr()


    public cift getOwner()
    {
        return ( (cift)owner );
    }//getOwner()



    public int getNVRAMConfigData() throws rsexception{
        // NVRAM_Data is cleared first, so it stays null if the read fails at any point.
        NVRAM_Data = null;
        try{
            ByteArrayOutputStream bsi = new ByteArrayOutputStream(4);
            DataOutputStream si = new DataOutputStream(bsi);
            si.writeInt(cardID );
            txdata txd = getMachine().getOwner().doNetIO(76, 1, bsi.toByteArray() );

            if (txd.getStatus() == 0) {
                ByteArrayInputStream bso = new ByteArrayInputStream(txd.getByteStream());
                rs_data_input_stream so = new rs_data_input_stream(bso);

                int Error = so.readInt();
                so.readInt();
                // A zero or negative length is treated the same as a nonzero error code.
                short NVlength = so.readShort();
                if ((Error != 0) || (NVlength<=0)) {
                    throw new rsexception(
                        new cerror( "cift_config.getNVRAMConfigData()",
                        "Communications Error: Unable to obtain array controller information. ",cerror.WARNING ));
                }
                NVRAM_Data = new byte[(int)NVlength];
                for(int i=0;i<(int)NVlength;i++){
                    NVRAM_Data[i] = so.readByte();
                }
                return (int)NVlength;
            } else {
                throw new rsexception( new cerror( "cift_config.getNVRAMConfigData()", "Command failed!",cerror.WARNING));
            }
        }
        catch (java.io.IOException x) {
            throw new rsexception( new cerror( "cift_config.getNVRAMConfigData()", "Unable to obtain array controller information. ",x,cerror.CRITICAL) );
        }
        catch (java.lang.Error x) {
            throw new rsexception( new cerror( "cift_config.getNVRAMConfigData()", "Unable to obtain array controller information. ",x,cerror.WARNING) );
        }
        catch (RuntimeException x) {
            throw new rsexception( new cerror( "cift_config.getNVRAMConfigData()", "Unable to obtain array controller information. ",x,cerror.WARNING) );
        }
    }//end of getNVRAMConfigData



    public int setNVRAMConfigData(byte[]mapdata) throws rsexception{
        int Error = -1;
        try{
            // The buffer holds the 4-byte card id plus two regions, each made of a 2-byte length
            // and 8192 bytes of data: 4 + 2 * (2 + 8192) = 16392, which is 0x4008.
            ByteArrayOutputStream bsi = new ByteArrayOutputStream(0x4008);
            DataOutputStream si = new DataOutputStream(bsi);
            si.writeInt(cardID );
            // The first region always comes from NVRAM_Data, and the argument fills the second. If
            // NVRAM_Data is null, the resulting exception is rethrown as rsexception.
            short NVlength = (short)NVRAM_Data.length;
            si.writeShort(NVlength);
            si.write(NVRAM_Data,0,NVlength);
            // The data is zero-padded to 8192 bytes so that the second region always starts at the
            // same offset.
            for(int i=NVlength;i<8192;i++){ si.writeByte(0); } //Keep Format.
            NVlength = (short)mapdata.length;
            si.writeShort(NVlength);
            si.write(mapdata,0,NVlength);
            for(int i=NVlength;i<8192;i++){ si.writeByte(0); } //Keep Format.

            txdata resp = getMachine().getOwner().doNetIOEx(77, 1, bsi.toByteArray(), (cift)owner);
            if (resp.getStatus() == 0) {
                ByteArrayInputStream bso = new ByteArrayInputStream(resp.getByteStream());
                rs_data_input_stream so = new rs_data_input_stream(bso);

                Error = so.readInt();
                so.readInt();
            } else {
                throw new rsexception( new cerror( "cift_config.setNVRAMConfigData()", "Command failed!",cerror.WARNING));
            }
        }
        catch (java.io.IOException x) {
            throw new rsexception( new cerror( "cift_config.setNVRAMConfigData()", "Unable to obtain array controller information. ",x,cerror.CRITICAL) );
        }
        catch (java.lang.Error x) {
            throw new rsexception( new cerror( "cift_config.setNVRAMConfigData()", "Unable to obtain array controller information. ",x,cerror.WARNING) );
        }
        catch (RuntimeException x) {
            throw new rsexception( new cerror( "cift_config.setNVRAMConfigData()", "Unable to obtain array controller information. ",x,cerror.WARNING) );
        }
        return Error;
    }//end of setNVRAMConfigData




    public boolean can_LD_Assign_To_Second(long lvidhr){
        cift_logicalvolume lv = null;
        for(int i=0;i<32;i++){
            lv=iftLVM[i];
            if(null!=lv && lv.getLogicalVolumeID()==lvidhr){
                // Affinity 0 on the first logical drive means the drive channels must be checked.
                // Any other affinity allows the assignment.
                if(lv.getAffinityFlag(0)==(byte)0){
                    return can_LD_Assign_To_Second(lv);
                }else{
                    return true;
                }//end if
            }//end if
        }//end for
        return false;
    }//

    public boolean can_LD_Assign_To_Second(cift_logicalvolume lv){
        if(null==lv) return true;
        cdevinfo_lst devs = lv.getDevInfoList();
        if(null==devs) return true;

        Object obj = null;
        cdisk disk=null;
        cchldata channeldata = null;
        cdevinfo dinf = null;
        int maxobjects=0;

        cift owner = getCard();
        if(null==owner) return true;

        if(owner instanceof cift){
            cift_params ftpi = owner.getIftParameters();
            maxobjects=devs.getTotalObjects();
            for(int m=0;m<maxobjects;m++){
                obj = devs.getObjectAt(m);
                dinf = (cdevinfo)obj;
                if(null==dinf) continue;
                obj = dinf.getMate();
                if(null!=obj && obj instanceof cdisk){
                    disk = (cdisk)obj;
                    channeldata = ftpi.getChannelData(disk.getPhysicalChannel());
                    // A single disk on a channel whose data fails this check blocks the
                    // assignment.
                    if(null!=channeldata && !channeldata.is_DirverCH_HaveSID()){
                        return false;
                    }
                }
            }//for
            return true;
        }else{
            return true;
        }//if
    }//can_LD_Assign_To_Second

    public cdevinfo getDevInfo(int chid, int cid){
        if (devs!=null) {
            cdevinfo lif = devs.getDeviceAt(chid,cid);
            if (lif==null) return null;
            if ((lif.getChannel()!=chid) || (lif.getID()!=cid)) return null;
            return lif;
        }else{
            return null;
        }//if
    }//getDevInfo

    public void setupMaxMapedorFSedPart(){
        setupMaxMapedPart();
        setupMaxFSedPart();
    }//setupMaxMapedorFSedPart

    private void setupMaxFSedPart(){
        ((cift)owner).cleanNASData();
        if(((cift)owner).isNAS()){
            nas_system nas = ((cift)owner).getNAS();
            if(null!=nas) nas.setupMaxFSedPart(this);
        }//if
        return;
    }//setupMaxFSedPart()

    private void setupMaxMapedPart(){
        cift owner  = (cift)this.owner;
        cift_lunmaps iftLunMaps = owner.getIftHostLunMappings().getIftLunMaps();
        if (iftLunMaps==null) return;
        int hostChannelNum = iftLunMaps.getNumHostChannels();
        for(int chid=0;chid<hostChannelNum;chid++){
            cobjectll lunMaps = iftLunMaps.getHostChannelLunMap(chid).getLunMaps();

            int total_maps = lunMaps.getTotalObjects();
            for(int lunIndex=0;lunIndex<total_maps;lunIndex++){
                clunmap lif = (clunmap)lunMaps.getObjectAt(lunIndex);
                if(null==lif) continue;
                int vlid = lif.getID();
                byte vlp = lif.getPartition();
                if(vlp<0) continue;
                for(int i=0;i<32;i++){
                    cift_logicalvolume lv = iftLVM[i];
                    // Scanning stops at the first empty slot. For each volume ID this keeps the
                    // highest partition mapped by a LUN map or filter map.
                    if(null==lv) break;
                    if(lv.getLogicalVolumeID()==vlid){
                        if(vlp>lv.getMaxMapedorFSedPart()){
                            lv.setMaxMapedorFSedPart(vlp);
                        }//end of if
                    }//end of if
                }//end for
            }//lunIndex
        }//chid
        cAllFiltermap amf=owner.getAllFilterLunmaps();
        if(null!=amf){
            int _totalmap=amf.getTotalMaps();
            cobjectll fms=amf.getFiltermaps();
            if(null!=fms){

                for(int i=0;i<_totalmap;i++){

                    cfiltermap fm=(cfiltermap)fms.getObjectAt(i);
                    if(null==fm) continue;
                    int vlid = fm.getVolumeID();
                    byte vlp = fm.getPartition();
                    if(vlp<0) continue;
                    for(int ci=0;ci<32;ci++){
                        cift_logicalvolume lv = iftLVM[ci];
                        if(null==lv) break;
                        if(lv.getLogicalVolumeID()==vlid){
                            if(vlp>lv.getMaxMapedorFSedPart()){
                                lv.setMaxMapedorFSedPart(vlp);
                            }//end of if
                        }//end of if
                    }//end for
                }//for
            }//if
        }//if
        return;
    }//end of setupMaxMapedPart

    public int getLDIndex(int ldID){
        // Only the first n_LD entries are searched. The long overloads truncate to int before
        // searching.
        for(int i=0;i<n_LD;i++){
            if(LD_ID_list[i]==ldID) return i;
        }
        return -1;
    }
    public int getLDIndex(long ldID){ return getLDIndex((int)ldID); }

    public int getLVIndex(int lvID){
        for(int i=0;i<n_LV;i++){
            if(LV_ID_list[i]==lvID) return i;
        }
        return -1;
    }//
    public int getLVIndex(long lvID){ return getLVIndex((int)lvID); }

    public int getLDorLVIndex(int lvID){
        int ldindex = getLDIndex(lvID);
        if(ldindex==-1){
            return getLVIndex(lvID);
        }else{
            return ldindex;
        }
    }

    public int getLDorLVIndex(long lvID){ return getLDorLVIndex((int)lvID); }

    public cift_logicalvolume  getLVincludeLD(int ldidx){
        if(ldidx<0 || ldidx>=32) return null;
        int ldid = LD_ID_list[ldidx];
        for(int i=0;i<32;i++){
            cift_logicalvolume  lv= iftLVM[i];
            for(int j=0;j<lv.getLogicalDriveCount();j++){
                if(lv.getLDID(j)==ldid){
                    // Before returning, this stores the index of the matching logical drive in
                    // lv.ReserveVar, and callers read it from there.
                    lv.ReserveVar = j;
                    return lv;
                }//if
            }//for
        }//for
        return null;
    }//getLVincludeLD()


    public cift_logicalvolume getLV(boolean isLogicDrive, int index){
        for(int i=0; i<32; i++){
            cift_logicalvolume  lv= getLVM(i);
            if(null!=lv && lv.getisLV()==isLogicDrive && lv.getLDorLVIndex()==index)
                return lv;
        }
        return null;
    }

    public boolean isRAIDlevelAllowed(int partition, int raidLevel){ return true; }

    public cobjectll  getAvailableDisks_Ex(boolean isAcceptStandbyDisk){
        if (cloneDiskList==null) return null;
        int _total = cloneDiskList.getTotalObjects();
        cobjectll diskItems = new cobjectll();
        for(int i=0;i<_total;i++){
            cdisk dk=(cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE,cloneDiskList.getObjectAt(i));
            if(null==dk) continue;
            if(dk.getDriveGroup()==0 && dk.getAvailableSize()>0){
                if(dk.isStandby() || dk.isLocalStandby()){
                    if(isAcceptStandbyDisk){
                        diskItems.addObject(dk);
                    }//if
                    continue;
                }//if
                diskItems.addObject(dk);
            }//if
        }//for
        return diskItems;
    }//

    public boolean addDisk_Ex(cdisk dk,int logicDriveID,int logicDriveIndx,int volid){
        if(logicDriveIndx<0 || logicDriveIndx>=32) return false;
        if(volid<0 || volid>=32) return false;

        dk.setDriveGroup(logicDriveID);

        cift_logicalvolume lv = null;
        // The disk goes into the last volume slot in use. When volid equals the current count, the
        // count grows first by one.
        int put_vol_index = getVolumes();
        if(put_vol_index>=volid){
            if(put_vol_index==volid){
                ++put_vol_index;
                setVolumes((byte)put_vol_index);
            }//if
        }//if
        lv = iftLVM[put_vol_index-1];

        lv.setLogicalDriveCount(logicDriveIndx+1);
        lv.addDisk_Ex(dk,logicDriveIndx,volid);
        return true;
    }//

    public cobjectll getDisksBelongToLD_Ex(int ldidx,int volid){
        cobjectll diskItems = new cobjectll();
        if(ldidx<0 || ldidx>=32) return null;
        if(volid<0 || volid>=32) return null;

        cift_logicalvolume lv = iftLVM[volid];
        if(lv==null) return null;
        int offset = 0;
        byte[] drvs = lv.getTotalDrvs();
        cdevinfo_lst devinfolst = lv.getDevInfoList() ;
        for(int i=0;i<ldidx;i++){
            // The offset is the total number of drives in earlier logical drives. For example,
            // with drive counts {3, 4}, ldidx 1 covers device entries 3 to 6.
            offset+=drvs[i];
        }
        for(int i=0; i<drvs[ldidx]; i++){
            cdevinfo dvinf = (cdevinfo)devinfolst.getObjectAt(i+offset);
            if(null!=dvinf && dvinf.getMate() instanceof cdisk)
                diskItems.addObject(dvinf.getMate());
        }
        return diskItems;
    }//

    public byte     getRaidLevelEx(int ldIndex,int volume){
        if(ldIndex < 0 || ldIndex >= 32 ) return -1;
        if(volume < 0 || volume >= 32 ) return -1;

        cift_logicalvolume lv = iftLVM[volume];
        if(lv==null) return -1;
        return lv.getRAIDLevel(ldIndex);
    }

    public int      setLDofLVEx( int volume, int logDrvIndex, int ldID){
    if(volume < 0 || volume >= 32 ) return -1;
    if(logDrvIndex < 0 || logDrvIndex >= 32 ) return -1;

    cift_logicalvolume lv = iftLVM[volume];
    lv.setLogicalDriveCount(logDrvIndex +1);
    lv.setLogicalDriveID(logDrvIndex,ldID);
    return 0;
    }

    public boolean setmaxBlocksEx(int drvgrp,long blocksize){
        setMaxPartitionNum();
        if(drvgrp<0 || drvgrp>= maxPartitionNum){return false;}

        cift_logicalvolume lv = xlatPart2LV(drvgrp);
        if(null!=lv){
            lv.setmaxBlocks(blocksize);
            return true;
        }//
        return false;
    }//

    public int getlvidx(int iftLVM32idx){
        int retNo = 0;
        // This counts slots flagged as logical volumes before the given slot, which gives the
        // slot's ordinal among logical volumes.
        for(int i=0; i<iftLVM32idx && iftLVM32idx<32; i++){
            if(iftLVM[i].getisLV()){
                ++retNo;
            }//if
        }//for
        return retNo;
    }//getlvidx


//////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public int getLDID( int LDIndex ){
        if(LDIndex < 0 || LDIndex >= n_LD) return 0;
        return LD_ID_list[LDIndex];
    }

    public int getLVID( int LVIndex ){
        if(LVIndex < 0 || LVIndex >= n_LV) return 0;
        return LV_ID_list[LVIndex];
    }

    /**
     * Checks the logical drive and logical volume sizes against the limits
     * @return an error message, or null if all sizes are within the limits
     */
    public String isAnySizeOver2TB(){
        long max_lg = pub_util.getMaxLDSize(this);
        long max_lv = pub_util.getMaxLVSize(this);
        // Only the first offending logical drive or volume is reported.
        for(int lvid=0; lvid<32; lvid++){
            cift_logicalvolume lvuse = getLVM(lvid);
            if(null!=lvuse && lvuse.getLogicalDriveCount()!=0){
                for(int lgid=0; lgid<lvuse.getLogicalDriveCount(); lgid++){
                    if(lvuse.getNumTotalDrvs(lgid)>0){
                        int LDid = getLDIndex(lvuse.getLDID(lgid));
                        // The size in MB is blocks times block size, divided by 1 MB. For example,
                        // 4,294,967,296 blocks of 512 bytes give 2,097,152 MB. Reaching the limit
                        // exactly already counts as exceeding it.
                        long current_size = (lvuse.getLogDrvSize(lgid)*lvuse.getBlockSize(lgid)/1024/1024);
                        if(israndomoptimized()){
                            if(current_size>=max_lg){
                                String texthr = Messages.getString( "cift_config_Logical_Drive_{0}({1}MB)_exceeds_{2}_size_limitation_for_random_optimized_LD." );
                                texthr = MessageFormat.format( texthr,
                                    new String[] { String.valueOf(LDid), String.valueOf(current_size), pub_util.getMaxLGString(max_lg) });
                                return   texthr;
                            }
                        }else{
                            if(current_size >= max_lg){
                                String texthr = Messages.getString( "cift_config_Logical_Drive_{0}({1}MB)_exceeds_{2}_size_limitation." );
                                texthr = MessageFormat.format( texthr,
                                    new String[] { String.valueOf(LDid), String.valueOf(current_size), pub_util.getMaxLGString(max_lg) });
                                return texthr;
                            }
                        }
                    }//
                }//if

                if(lvuse.getisLV()){
                    long current_size = (lvuse.getLogicalVolumeSize()*lvuse.getBlockSize())/1024/1024;
                    if(current_size>=max_lv){
                        String texthr = Messages.getString( "cift_config_Logical_Volume_{0}({1}MB)_exceeds_{2}_size_limitation." );
                        texthr = MessageFormat.format( texthr,
                            new String[] { String.valueOf(getlvidx(lvid)), String.valueOf(current_size), pub_util.getMaxLGString(max_lv) });
                        return texthr;
                    }
                }//if
            }//if
        }//for
        return null;
    }//end of isAnySizeOver2TB()

    public cift_params getIftParameters()
    {
        cift card = getCard();
        if (card == null) return null;
        if (card instanceof cift)
        {
            return card.getIftParameters();
        }
        else
        {
            return( null );
        }//if
    }//getIftParameters()
    public boolean israndomoptimized(){
        cift_params iftparm = getIftParameters();
        if(null==iftparm) return false;
        ccacheparam caches = iftparm.getCacheParam();
        if(null==caches) return false;
        if(caches.isLargeIOEnabled()){
            return false;
        }//
        return true;
    }//

    public cift_logicalvolume getLogicalVolume(long volume_id){
        for(int i=0;i<n_Volumes;i++){
            cift_logicalvolume lv = iftLVM[i];
            if(null!=lv && lv.getLogicalVolumeID()==volume_id){
                return lv;
            }//if
        }//for
        return null;
    }//getLogicalVolume()

    public int get_protcol_version(){
    try {
            // Any failure to read the version falls back to protocol version 1.
            return getMachine().getOwner().get_protcol_version();
    } catch (Exception e) {
    }
    return 1;
    }

    public boolean isNAS(){
        if(null==owner){
            return false;
        }else{
            return ((cift)owner).isNAS();
        }//
    }//isNAS()


    public byte getN_HostChl(){return n_HostChl;}

    private static boolean isRestoreNvRam = false;

    public static void setRestoreNvRam(boolean value){isRestoreNvRam=value;}

    public static boolean isRestoreNvRam(){return isRestoreNvRam;}

    /**
     * @return true when the firmware version is larger than the arguments
     */
    public boolean isFWLargerThan(int MAJ, int MIN, char BLD){
    cift_params iftparm = getIftParameters();
    if(null==iftparm) return false;
    ccfgdata cfgd = iftparm.getCfgData();
    if(null==cfgd) return false;
    return cfgd.isFWLargerThan(MAJ,MIN,BLD);

    }//
/**
    　* Converts block size index to  block size
    　*/
    public long getBlockSize(int BlockSize_Index) {
        // The block size is a power of two of the index. For example, index 9 gives 512 bytes.
        return (1<<BlockSize_Index) ;
    }//
////////////////////////////////

    /**
     * Checks whether any logical drive is being built or rebuilt
     */
    public boolean haveLDProgress(){
        // The controller-wide flag is checked before each volume.
        if(getInProgress()!=0) return true;
        byte totalvols = getVolumes();
        for(int i=0;i<totalvols; i++){
            cift_logicalvolume lv = getLVM(i);
            if(null!=lv){
                  if(lv.inProgress(true)){
                      return true;
                  }//
            }//if
        }//for
        return false;
    }//

    private void setMaxPartitionNum(){
        // This is re-evaluated before each range check because the limit depends on the firmware
        // version: 4096 partitions above 3.30Z and 1024 otherwise. It also falls back to 1024 if
        // the version cannot be read. part2LV and part2SD are sized 4096 so both limits fit.
        try{
            if(isFWLargerThan(3,30,'Z')) {
                maxPartitionNum = 4096;
            }else{
                maxPartitionNum = 1024;
            }
        }catch(Exception e){
            maxPartitionNum = 1024;
        }
    }

    public int getMaxPartitionNum(){ return maxPartitionNum; }

        public void setBlockIndex(int logicalvolume){
    cift_logicalvolume lv = getLVM(logicalvolume);
    if(lv == null ) return;
    byte blockindex = 0;
    byte temp;
    int i = 0;
    if(lv.getBlockIndex() >  blockindex)
        blockindex = lv.getBlockIndex();

    for( i=0; i < lv.getLogicalDriveCount(); i++)
    {
        // The block index is the largest of three values: the volume's own index, the index of any
        // volume whose ID equals one of its logical drive IDs, and its stripe indexes.
        cift_logicalvolume lvi = getLogicalVolume(lv.getLDID(i));
        if(lvi != null){
        temp =  lvi.getBlockIndex();
        if(temp > blockindex) blockindex = temp;
        }
    }

    for( i=0; i < lv.getLogicalDriveCount(); i++)
    {
                temp = lv.getStripeBlockSizeIndex(i);
        if(temp > blockindex) blockindex = temp;
    }

        lv.setLVBlockSizeIndex(blockindex);
        }

/**
     * Returns the number of logical volumes. If parameter is negative all 32
     * volume slots are counted, otherwise only the first parameter slots.
     */
    public int getTotalRealLV(int parameter){
        int logicalvolume = 0;
        // A negative argument counts all 32 slots. Otherwise the count is limited to at most 32
        // slots.
        int para = (parameter < 0)?32:parameter;
        for(int i=0;i<Math.min(para,32); i++){
            cift_logicalvolume lv = iftLVM[i];
            if(lv!=null){
                if(lv.getisLV()){
                    logicalvolume++;
                }//
            }//if
        }//for
        return logicalvolume;
    }

    public boolean LDPartitionMoreThan32(){
        for(int cntix=0;cntix<n_Volumes;cntix++){
            cift_logicalvolume lv = iftLVM[cntix];
            if(lv==null) continue;
            if(lv.getPartitionCount()>32){
                return true;
            }
        }
        return false;
    }

    public int getUsedLunNum(int chid, int id){
        int usedLunNum = 0;
        for(int cntix=0;cntix<n_Volumes;cntix++){
            cift_logicalvolume lv = iftLVM[cntix];
            if(lv==null) continue;
            int hddnum = lv.getPartitionCount();
            for(int p=0;p<hddnum;p++){
                csysdrv sci = (csysdrv)lv.getSysDrvList().getObjectAt(p);
                if(null!=sci && sci.getHostChannel()==chid && sci.getHostScsiID()==id){
                    ++usedLunNum;
                }
            }
        }
        return usedLunNum;
    }
}// end of cift_config class
