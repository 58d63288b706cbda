/*
 * Models one RAID controller reached through a host card, either standalone under a cdevices list
 * or as a member of a cift_aa owner that holds data shared by the pair. Controller data such as
 * parameters, configuration, LUN maps, FRU and misc settings is read on first request and cached
 * in fields. When the owner is a cift_aa, most of these getters hand the request to the owner
 * instead, so members share one copy. drillDown builds the device list, loads parameters and
 * configuration, builds the three logical lists, registers the tree node and caches menu flags;
 * refresh tears these down and repeats that order. The rest computes a worst-of status, sends
 * network requests for pair status, controller reset, firmware download and web settings, and
 * writes XML or delimited reports.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * A field left null means it is not loaded yet, or its last load threw. The lazy getters then try
 * again on their next call rather than remembering the failure. Many methods branch on whether the
 * inherited owner is a cdevices list or a cift_aa, and several casts assume it is one of those
 * two.
 */
public class cift extends cdevice
{
    /**
     * Lazily loaded caches for a standalone controller. kill and clearMyCache call kill on each
     * one before dropping it. For a cift_aa member the owner's copies are used instead, so these
     * fields can stay null.
     */
    protected cift_config config=null;
    protected cift_params iftParams=null;
    protected cift_getlunmaps iftlMaps=null;
    protected cift_fru fru=null;
    protected cift_misc_config misc_config=null;
    /**
     * Physical devices under this controller. getConfiguration will not build a configuration
     * while this is null, so it must be set first; drillDown does that before anything else.
     */
    protected cdevices devices=null;
    /**
     * lds, ift_lds and ift_lvs are rebuilt together from one configuration snapshot in drillDown
     * and refresh. getStatus kills all three when the controller state is 12.
     */
    protected clogicaldrive_lst lds=null;
    protected cift_ld_lst ift_lds=null;
    protected cift_lv_lst ift_lvs=null;
    /**
     * A value of 0 selects the primary view for serial number, labels, peripheral status and
     * secperticks; any other value selects the secondary view. setAAControllerNum also sets aa.
     */
    private int aaControllerNum=0;
    private nas_system nasSystem = null;
    private ccontroller_module_version ctlModuleVersion = null;
    /**
     * Replaced on every gethostWWNList call. getWWNName loads it only while it is null.
     */
    private ArrayList hostWWNList = null;
    /**
     * Read and written only through the synchronized accessors, so threads share this object's
     * monitor and see the latest value.
     */
    private boolean adminInProgress = false;
    public synchronized boolean isAdminInProgress()
    {
        return adminInProgress;
    }

    public synchronized void setAdminInProgress(boolean adminInProgress)
    {
        this.adminInProgress = adminInProgress;
    }
    /**
     * Guarded by the same monitor as adminInProgress through its synchronized accessors.
     */
    private boolean inLongTimeCommand = false;
    public synchronized boolean isInLongTimeCommand()
    {
        return inLongTimeCommand;
    }
    public synchronized void setInLongTimeCommand(boolean inLongTimeCommand)
    {
        this.inLongTimeCommand = inLongTimeCommand;
    }
    /**
     * Pair status filled by getMsStatusAPIData, which is only requested for cift_aa members. Once
     * it exists, later reads copy new data into the same instance.
     */
    protected cift_msstatus msstatus=null;
    /**
     * Set by the cift_aa constructor and by setAAControllerNum; nothing here clears it again.
     */
    private boolean aa=false;
    public boolean isAA()
    {
        return aa;
    }

    private cwwn_lunmaps wwn_lunmaps = null;
    //This is IFT cached data
    private boolean menu_data_isNAS;
    /**
     * These flags are written only by update_enable_menu_data, so reading them never triggers
     * device I/O. They stay stale until the next drillDown or refresh recomputes them.
     */
    private boolean menu_data_isUP331;
    private boolean menu_data_isFibre;
    private boolean menu_data_isIFTNeedViewPeripher;
    private boolean menu_data_isSuppFilter;
    /**
     * Request codes for issueControllerReset. Only 0, 1 and 3 are sent; SHUTDOWN_AND_RESET_CTRL
     * makes that method return -1.
     */
    public static final int RESET_CTRL = 0;
    public static final int SHUTDOWN_CTRL = 1;
    public static final int SHUTDOWN_AND_RESET_CTRL = 2;
    public static final int GET_SHUTDOWN_STATUS = 3;

    /**
     * Returns the field as it stands, with no delegation to a cift_aa owner and no lazy load, so
     * the result can be null.
     */
    public cwwn_lunmaps get_RAW_Wwn_lunmaps()
    {
        return wwn_lunmaps;
    }

    public cwwn_lunmaps getWwn_lunmaps()
    {
        //owner could be a cdevice or a cift_aa for AA assembly
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( ( cift_aa ) owner ).getWwn_lunmaps();
        }

        // A failed build leaves the field null, so the next call attempts the read again.
        if( wwn_lunmaps == null )
        {
            try
            {
                wwn_lunmaps = new cwwn_lunmaps( this );
            }
            catch( rsexception rex )
            {
                wwn_lunmaps = null;
            }
        }

        return wwn_lunmaps;
    }

    /**
     * Unlike the other getters, this keeps no cache and builds a new cAllFiltermap on every call.
     * It returns null when construction throws rsexception.
     */
    public cAllFiltermap getAllFilterLunmaps()
    {
        //owner could be a cdevice or a cift_aa for AA assembly
        if( owner instanceof cift_aa )
        {
            //for AA the owner provides the filter lun mapping
            return ( ( cift_aa ) owner ).getAllFilterLunmaps();
        }

        cAllFiltermap filtermap;
        try
        {
            filtermap = new cAllFiltermap( this );
        }
        catch( rsexception rex )
        {
            filtermap = null;
        }
        return filtermap;
    }

    /**
     * Drops the reference without calling kill; the next getWwn_lunmaps call reads the maps again.
     */
    public void freshWwn_lunmaps()
    {
        wwn_lunmaps=null;
    }

    /**
     * Linear scan of lds that returns the first drive whose partition equals partition and whose
     * volume ID is lv_id or lv_id-1. For example, (5, 0) matches a partition-0 drive on volume 5
     * or on volume 4, whichever comes first in list order. Entries without a sysdrv are skipped,
     * and the result is null when lds is null.
     */
    public clogicaldrive findLogicalDrive(int lv_id, int partition)
    {
        int total_lds=0;
        if(lds != null)
            total_lds = lds.getTotalObjects();

        for(int i=0;i<total_lds; i++)
        {
            clogicaldrive ld = (clogicaldrive)lds.getObjectAt(i);
            if(ld == null)
                continue;

            csysdrv sysdrv = ld.getSysDrv();
            if(sysdrv == null)
                continue;

            if( (sysdrv.getLogicalVolumeID() == lv_id ||
                (sysdrv.getLogicalVolumeID() == (lv_id-1)) )
                && sysdrv.getPartitionNumber() == partition)
            {
                return ld;
            }
        }

        return null;

    }

    //returns "" when no serial number is available
    public String getIftSerialNumber()
    {
        // The primary (aaControllerNum 0) takes the number from cfg data. The secondary takes it
        // from peripheral data, where a zero leaves the empty result.
        String sn = "";
        cift_params iftParam = getIftParameters();
        if(iftParam != null)
        {
            if(this.aaControllerNum == 0)
            {
                sn = String.valueOf(iftParam.getCfgData().getSerialNo());
            }
            else
            {
                cperidata peridata = iftParam.getPeripheralData();
                if(peridata.getSecCntrlSerialNo() != 0)
                {
                    sn = peridata.getSecCntrlSerialNoStr();
                }
            }
        }
        return sn;
    }

    /**
     * Returns 1 when the matching map's owner belongs to the primary ID, 2 when it does not, and 0
     * when no map matches. A pid of -1 matches any partition.
     */
    public int whereLogicalDriveWWNMapedTo(long volid, byte pid)
    {
        cwwn_lunmap wwn_lunmap = getLogicalDriveWWNMapedTo(volid, pid);
        if(wwn_lunmap != null)
        {
            if(wwn_lunmap.getOwner().belongToPrimaryID())
                return 1;
            else
                return 2;
        }
        return 0;
    }


    /**
     * Walks every group and every WWN map inside it, returning the first map with the given volume
     * ID and partition. With pid -1, partitionID takes each map's own partition, so the partition
     * test always passes and only the volume ID decides. Returns null when the maps cannot be
     * loaded; null groups and entries are skipped.
     */
    public cwwn_lunmap getLogicalDriveWWNMapedTo(long volid, byte pid)
    {
        cwwn_lunmaps wwn_lunmaps = getWwn_lunmaps();
        if(wwn_lunmaps == null) return null;
        int totalGroup = wwn_lunmaps.getTotalGroups();

        cobjectll groupMaps = wwn_lunmaps.getGroupWwnLunMaps();

        for(int i=0;i<totalGroup;i++)
        {
            cgroup_wwn_lunmap groupLun = (cgroup_wwn_lunmap)groupMaps.getObjectAt(i);
            if(groupLun == null) continue;
            int total = groupLun.getTotalMaps();

            cobjectll wwnLunmaps = groupLun.getWwnLunMaps();
            for(int j=0;j<total;j++)
            {
                cwwn_lunmap lunmap = (cwwn_lunmap)wwnLunmaps.getObjectAt(j);
                if(lunmap == null) continue;
                byte partitionID;
                if(pid == -1)
                {
                    partitionID = lunmap.getPartition();
                } else {
                    partitionID = pid;
                }
                if(lunmap.getVolumeID() == volid && partitionID == lunmap.getPartition())
                {
                    return lunmap;
                }
            }
        }

        return null;
    }

    /**
     * True when the volume is assigned on any host channel or appears in any WWN map. A
     * NullPointerException anywhere in either lookup is caught and reported as mapped, so missing
     * map data yields true rather than false.
     */
    public boolean isLogicalDriveMapped(csysdrv sysdrv)
    {
        try
        {
            if(this.isThisLDNormalMapedToEx(sysdrv) >= 0) 
            {
                return true;
            }
            //partition id -1 compares the volume id only
            byte partition = -1;
            if ( 0 != whereLogicalDriveWWNMapedTo( sysdrv.getLogicalVolumeID(), partition ) )
            {
                return true;
            }
        }
        catch( NullPointerException e )
        {
            return true;
        }
        return false;
    }

    /**
     * Scans the sysdrv list that owns sysdrv, not just sysdrv itself. Returns the affinity flag of
     * the first entry whose map-to-host flag is not -1, or -1 when none is mapped.
     */
    private byte isThisLDNormalMapedTo(csysdrv sysdrv)
    {
        csysdrv_lst sysdrvlst = sysdrv.getOwner();
        int count = sysdrvlst.getSysDrvCount();
        for(int i=0;i<count;i++)
        {
            csysdrv csysdrv = (csysdrv)sysdrvlst.getObjectAt(i);
            if(csysdrv.getMapToHostFlag() != -1) //mapped
            {
                return csysdrv.getAffinityFlag();
            }
        }

        return -1;
    }

    //returns 0 when mapped to the primary, 1 when mapped to the secondary, -1 when not mapped
    private byte isThisLDNormalMapedToEx(csysdrv sysdrv)
    {
        // Host channels are checked in index order, and the first channel that assigns this volume
        // to the primary or secondary decides. A null LUN map or channel map throws
        // NullPointerException, which isLogicalDriveMapped catches.
        long volId = sysdrv.getLogicalVolumeID();
        cift_getlunmaps hostLunMap = this.getIftHostLunMappings();
        cift_lunmaps luns = hostLunMap.getIftLunMaps();
        int n_HostChls = luns.getNumHostChannels();
        for( int chIndex = 0; chIndex < n_HostChls; chIndex++ )
        {
            cchannelunmap chunmap = luns.getHostChannelLunMap( chIndex );
            int aff = chunmap.getVolAssignment(( int )volId);
            if (aff == clunmap.ASSIGN_PRIMARY)
                return 0;
            else if(aff == clunmap.ASSIGN_SECONDARY)
                return 1;
        }
        return -1;
    }

    /**
     * Matches on unit number rather than volume or partition, and returns the first match in list
     * order.
     */
    public clogicaldrive getLogicalDrive(int unit)
    {
        clogicaldrive v = null;
        int total=0;
        if(lds != null)
            total = lds.getTotalObjects();
        for(int i=0;i<total; i++)
        {
            v = lds.getLogicalDrive(i);
            if(v != null && v.getUnitNo() == unit)
                return v;
        }
        return null;
    }

    /**
     * The owner must be either cdevices or cift_aa; any other owner fails the cast to cift_aa.
     */
    public cmachine getMachine()
    {
        if( owner instanceof cdevices )
            return( ( cdevices )owner ).getMachine();

        return( ( cift_aa )owner ).getMachine();
    }

    public String isA()
    {
        return getName();
    }

    /**
     * Reads the device record through cdevice. No drill-down happens here, so devices,
     * configuration and the lists stay null until drillDown runs.
     */
    public cift( Object o_, int card_id, rs_data_input_stream ds ) throws rsexception
    {
        super( o_, card_id, ds );
    }

    /**
     * Marks this object as an AA member and clears objectRegistry, so it has no tree entry until
     * registerDevice runs.
     */
    public cift( cift_aa caa )
    {
        super( caa );
        aa=true;
        objectRegistry=null;
    }

    /**
     * Copies the base device data, then reads the children again without registering them.
     * objectRegistry is cleared, and refresh dereferences it unconditionally, so registerDevice
     * must run before refresh.
     */
    public cift( cift iftcopyMe )
    {
        super( iftcopyMe );
        drillDown( false );
        objectRegistry=null;
    }

    /**
     * Same as the single-argument copy constructor, but passes rebus to drillDown as the fresh
     * flag for the cdevices read.
     */
    public cift( cift iftcopyMe, boolean rebus )
    {
        super( iftcopyMe );
        drillDown( false, rebus );
        objectRegistry=null;
    }

    public void drillDown( boolean register )
    {
        drillDown( register, false );
    }

    /**
     * Order matters here. devices must exist before getConfiguration, which refuses to build while
     * devices is null. update_enable_menu_data runs last because it reads parameters through
     * getIftParametersEx, which returns only what is already cached.
     */
    public void drillDown( boolean register, boolean fresh )
    {
        try
        {
            // If the devices cannot be read, an empty list is used instead, so devices is never
            // null afterwards and a configuration can still be attempted.
            this.devices = new cdevices( this, getCardID(), register, fresh  );
        }
        catch( rsexception dex )
        {
            //cannot read devices, create an empty devices
            this.devices  = new cdevices( this );
        }

        //swap the lun maps once for all devices
        cdevice dd;
        // Each entry passes through rs_type.getObjectType, so only device-type objects get
        // swapMapping; other entries come back null and are skipped.
        for( int devidx=0; devidx < devices.getTotalObjects(); devidx++ )
        {
            if((dd=(cdevice)rs_type.getObjectType(rs_type.ADEVICE_TYPE, devices.getObjectAt(devidx)) ) != null)
                dd.swapMapping();
        }

        //go drill get config
        boolean fulldata=true;

        try
        {
             // Clearing iftParams forces a fresh read. Any error is swallowed and leaves it null,
             // which later getters treat as no data.
             this.iftParams=null;
             this.getIftParameters();
        }
        catch(Exception e) { /* catch nothing*/ }

        try
        {
            // Pair status is only requested for members of a cift_aa; standalone controllers keep
            // msstatus null.
            if(owner instanceof cift_aa)
            {
                this.getMsStatusAPIData();
            }
        }
        catch(Exception e) { /* catch nothing*/ }

        // All three lists share one configuration snapshot. When no configuration can be built,
        // the lists keep their previous values, which are null on the first drill-down.
        cift_config con_ifig = this.getConfiguration();
        if(con_ifig != null)
        {
            ift_lvs = new cift_lv_lst(this, con_ifig, fulldata, register);
            ift_lds = new cift_ld_lst(this, con_ifig, fulldata, register);
            lds = new clogicaldrive_lst(this, con_ifig, fulldata, register);
        }
        
        // Loads misc configuration into this object's cache, or into the cift_aa owner's cache for
        // a pair member, so later reads such as CurrentMaxHostID find it.
        this.getMiscConfiguration();
        
        if( register )
        {
            this.registerDevice( "ift" );
        }

        // Menu flags are computed only after parameters and configuration are loaded, so they
        // reflect the data just read.
        update_enable_menu_data();
    }

    /**
     * Variant that takes a device list from the caller. It skips reading devices, the per-device
     * swapMapping pass and the misc configuration load, and otherwise follows the same order as
     * drillDown(boolean, boolean).
     */
    public void drillDown(cdevices ndevices, boolean register)
    {
        this.devices = ndevices;
        //go drill get config
        boolean fulldata=true;
        try
        {
             this.iftParams=null;
             this.getIftParameters();
        }
        catch(Exception e) { /* catch nothing*/ }

        try
        {
            if(owner instanceof cift_aa)
            {
                this.getMsStatusAPIData();
            }
        }
        catch(rsexception crs) { /* catch nothing*/ }
        catch(Exception ce) { /* catch nothing*/ }

        cift_config con_ifig = this.getConfiguration();
        if(con_ifig != null)
        {
            ift_lvs = new cift_lv_lst(this, con_ifig, fulldata, register);
            ift_lds = new cift_ld_lst(this, con_ifig, fulldata, register);
            lds = new clogicaldrive_lst(this, con_ifig, fulldata, register);
        }

        if( register )
        {
            this.registerDevice( "ift" );
        }

        update_enable_menu_data();
    }


    public cift_misc_config getMiscConfiguration()
    {
        //owner could be a cdevice or a cift_aa for AA
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( ( cift_aa ) owner ).getMiscConfiguration();
        }

        // The cift_misc_config constructor is called without a try block, and the result is cached
        // for all later calls until kill or clearMyCache.
        if( misc_config == null )
            misc_config = new cift_misc_config( this );

        return misc_config;
    }

    public cift_config getConfiguration()
    {
        //owner could be a cdevice or a cift_aa for AA
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( ( cift_aa ) owner ).getConfiguration();
        }

        // A configuration is built only once devices exist. Before drillDown this returns null
        // without attempting any I/O.
        if( ( config == null ) && ( this.getDeviceList() != null ) )
        {
            try
            {
                config = new cift_config( this );
            }
            catch( rsexception dex )
            {
                config = null;
            }
        }

        return config;
    }

    /**
     * Recomputes the cached menu flags. The filter flag needs firmware 3.12 or later plus at least
     * one Fibre host channel: 3.11 fails, while 3.12 and 4.0 pass. It stays false when parameters
     * are not already cached, because getIftParametersEx does not load them.
     */
    public void update_enable_menu_data()
    {
        this.menu_data_isNAS=isNAS();
        this.menu_data_isUP331 = isFWLargerThan(3, 30, 'Z');
        this.menu_data_isFibre = this.isFibre();
        this.menu_data_isIFTNeedViewPeripher = isNeedDisplayPeripheralCfg();
        menu_data_isSuppFilter = false;
        cift_params iftParameters= getIftParametersEx();
        if(iftParameters!= null)
        {
            int majVersion=0, minVersion=0;
            boolean isFCAdpertor=false;
            boolean isFilterSupported=false;
            ccfgdata  cfgdata=iftParameters.getCfgData();
            if(cfgdata != null)
            {
                majVersion= cfgdata.getFwMajorVer();
                minVersion= cfgdata.getFwMinorVer();
                if(majVersion>=4||(majVersion == 3 && minVersion>=12))
                {
                    //firmware 3.12 and later supports filter lun
                    isFilterSupported=true;
                }
            }
            
            // Both conditions are required. A Fibre host channel on older firmware, or new
            // firmware with no Fibre host channel, leaves the flag false.
            if(haveFCHostChannel())  isFCAdpertor=true;
            if(isFCAdpertor&&isFilterSupported) menu_data_isSuppFilter=true;
        }
    }

    public boolean isMenu_data_isFibre()
    {
        return menu_data_isFibre;
    }

    public boolean isMenu_data_isIFTNeedViewPeripher()
    {
        return menu_data_isIFTNeedViewPeripher;
    }

    public boolean isMenu_data_isNAS()
    {
        return menu_data_isNAS;
    }

    public boolean isMenu_data_isSuppFilter()
    {
        return menu_data_isSuppFilter;
    }

    public boolean isMenu_data_isUP331()
    {
        return menu_data_isUP331;
    }

    /**
     * Always discards the cached FRU data and reads it again, because it passes true.
     */
    public cift_fru getFRUData()
    {
        return getFRUData(true);
    }

    public cift_fru getFRUData(boolean bReflush)
    {
        //owner could be a cdevice or a cift_aa for AA assembly
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( (( cift_aa )owner).getFRUData(bReflush) );
        }
        //drop the cached data when a reload is requested
        if(bReflush )
        {
            fru = null;
        }
        if( fru == null )
        {
            try
            {
                fru = new cift_fru( this );
            }
            catch( rsexception dex )
            {
                fru = null;
            }
        }

        return fru;
    }


    public cift_params getIftParameters()
    {
        //owner could be a cdevice or a cift_aa for AA
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( ( ( cift_aa )owner ).getIftParameters() );
        }

        // Loaded on first use. A failure leaves the field null, so each later call tries again
        // until one succeeds.
        if( iftParams == null )
        {
            try
            {
                iftParams = new cift_params( this );
            }
            catch( rsexception dex )
            {
                iftParams = null;
            }
        }

        return iftParams;
    }

    /**
     * Only looks at the cache and never triggers a read, so it returns null until getIftParameters
     * has succeeded at least once.
     */
    protected cift_params getIftParametersEx()
    {
        //owner could be a cdevice or a cift_aa for AA
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( ( ( cift_aa )owner ).getIftParametersEx() );
        }
        return iftParams;
    }

    /**
     * For a pair member the owner reloads. Otherwise the old maps are dropped without kill and
     * read again at once.
     */
    public void reloadMaps()
    {
        //owner could be a cdevice or a cift_aa for AA
        if( owner instanceof cift_aa )
        {
            ((cift_aa)owner).reloadMaps();
            return;
        }

        //easy, kill then read
        iftlMaps=null;
        getIftHostLunMappings();
    }

    public cift_getlunmaps getIftHostLunMappings()
    {
        //owner could be a cdevice or a cift_aa for AA
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( ( cift_aa )owner ).getIftHostLunMappings();
        }

        // Built on first use and reused until reloadMaps, kill or clearMyCache drops it.
        if( iftlMaps == null )
        {
            try
            {
                iftlMaps = new cift_getlunmaps( this );
            }
            catch( rsexception luex )
            {
                iftlMaps = null;
            }
        }

        return iftlMaps;
    }

    /**
     * Chooses the parent tree node. A cdevice owner is used directly; otherwise the machine of the
     * cdevices owner is used, or its card when that card is drawn. The new registry entry lists
     * devices as children and replaces objectRegistry.
     */
    public cobjectregistry registerDevice( String dev_type_str )
    {
        Object owner_object=null;

        if( owner instanceof cdevice )
            owner_object=owner;
        else
        {
            owner_object=( ( cdevices )owner ).getMachine();
            //register under the card when the card is drawn
            Object od=( ( cdevices )owner ).getCard();
            if( od instanceof ccard )
            {
                ccard hba = ( ccard )od;
                if( hba.drawThisHBA() == true )
                    owner_object=hba;
            }
        }
        objectRegistry=new cobjectregistry( this, owner_object, devices, dev_type_str, getNodeText() );
        return objectRegistry;
    }

    public cdevices getDeviceList()
    {
        return devices;
    }

    public clogicaldrive_lst getLogicalDriveList()
    {
        return lds;
    }


    public cift_ld_lst getIftLDs()
    {
        return ift_lds;
    }

    public cift_lv_lst getIftLVs()
    {
        return ift_lvs;
    }

    /**
     * Zero before drillDown, after kill, or after getStatus has released devices at state 12.
     */
    public int getDevicesCount()
    {
        return devices != null ? devices.getTotalObjects(): 0;
    }

    /**
     * Empty string when the configuration or its enquire data is missing.
     */
    private String getFWrevision()
    {
        cift_config ift_config = getConfiguration();
        if(ift_config != null)
        {
            cift_enquire ie = ift_config.getiftEnquire();
            if(ie != null) return ie.getFWrevision();
        }
        return "";
    }

    /**
     * Reads the firmware string from enquiry2 data rather than from cfg data as getFWVisionEx
     * does; empty when that data is missing.
     */
    public String getFWStr()
    {
        cift_config ift_config = getConfiguration();
        if(ift_config != null)
        {
            cift_enquiry2 ie = ift_config.getiftEnquiry2();
            if(ie != null) return ie.getFWStr();
        }
        return "";
    }


    public int getLogicalDrivesCount()
    {
        return lds != null ? lds.getTotalObjects(): 0;
    }

    /**
     * Zero when the device list has not been built or has been released.
     */
    public int getSafteObjectsCount()
    {
        cdevices devs = this.getDeviceList();
        if(null == devs)
            return 0;
        else
            return devs.getSafteObjectsCount();
    }

    public int getDiskObjectsCount()
    {
        cdevices devs = this.getDeviceList();
        if(null == devs)
            return 0;
        else
            return devs.getDiskObjectsCount();
    }

    /**
     * Rebuild index 1, 2 and 3 map to Normal, Improved and High. Any other index, or missing
     * configuration, falls through to Low.
     */
    public String getRebuildRate()
    {
        cift_config ift_config = getConfiguration();
        if(ift_config != null)
        {
            cift_config2 ie = ift_config.getiftConfig2();
            if(ie != null)
            {
                switch(ie.getCurrentRebuildIndex())
                {
                    case 1:
                        return( Messages.getString("cift_Normal") );
                    case 2:
                        return( Messages.getString("cift_Improved") );
                    case 3:
                        return( Messages.getString("cift_High") );
                }
            }
        }

        return( Messages.getString("cift_Low") );
    }

    /**
     * Zero when either the configuration or its enquiry2 block is missing.
     */
    public int getDRAMSizeMB()
    {
        cift_config ift_config = getConfiguration();
        if(ift_config != null)
        {
            cift_enquiry2 ie = ift_config.getiftEnquiry2();
            if(ie != null) return ie.getDRAMSizeMB();
            return 0;
        }
        return 0;
    }

    /**
     * Bit 0x100 of the mode flags chooses 128 over 32. For example, flags 0x101 give 128 and 0x001
     * give 32. Returns zero when no configuration data is available.
     */
    public int getStripeSize()
    {
        cift_config ift_config = getConfiguration();
        if(ift_config != null)
        {
            cift_config2 ie = ift_config.getiftConfig2();
            if(ie != null)
            {
                int modeFlags = ie.getModeFlags();
                if( (modeFlags & 0x100) != 0 )
                    return 128;
                else
                    return 32;
            }
            return 0;
        }
        return 0;
    }

    //returns 1 for write back, 0 for write through
    public int getWritePolicy()
    {
        // Only bit 0 of the mode flags is consulted. Missing data reports 0, the same value as
        // write-through.
        cift_config ift_config = getConfiguration();
        if(ift_config != null)
        {
            cift_config2 ie = ift_config.getiftConfig2();
            if(ie != null)
            {
                int modeFlags = ie.getModeFlags();
                if((modeFlags & 0x00000001) == 0x00000001)
                    return 1;
                else
                    return 0;
            }
            return 0;
        }
        return 0;
    }

    public String getWritePolicyString()
    {
        // Any value other than 1, including the 0 returned for missing data, is shown as
        // write-through.
        if(getWritePolicy() == 1)
            return Messages.getString("cift_Write_Back");
        else
            return Messages.getString("cift_Write_Thru");
    }

    /**
     * Counts only SAF-TE objects among the devices, and is zero before drillDown.
     */
    public int getBoxCount()
    {
        int bc = 0;
        if(devices != null)
        {
            bc = bc + devices.getSafteObjectsCount();
        }

        return bc;
    }

    /**
     * Looks up the device whose channel/ID string equals model_value and casts it to csafte.
     * Returns null when there is no device list.
     */
    public csafte getSafteDeviceByModelChIdString(String model_channel_id, String model_value)
    {
        if(devices != null)
        {
            return (csafte)devices.getDeviceByChIdStr(model_value);
        }
        return null;
    }

    public void refresh() throws rsexception
    {
        // Reload sequence: clear the caches, refresh devices, kill the old lists while marking
        // their tree nodes, reload parameters and pair status, rebuild the lists registered, then
        // push the status and rebuild the tree. objectRegistry must already exist, because its
        // node text is updated unconditionally.
        clearCache();
        //First, refresh the devices
        if( this.devices != null )
        {
            devices.refresh();
        }
        // The old objects are killed and their nodes flagged with markForRefresh, so the
        // cobjectregistry.refresh call further down removes them as orphans.
        this.MarkPartsAsDelete(this.lds);
        this.MarkIFTLDsAsDelete(this.ift_lds);
        this.MarkIFTLVsAsDelete(this.ift_lvs);

        try
        {
              this.iftParams=null;
              this.getIftParameters();
        }
        catch(Exception e) { /* catch nothing*/ }

        if( this.owner instanceof cift_aa )
        {
            // A failed pair-status read clears msstatus, so getStatus stops counting stale AA
            // data.
            try
            {
                this.getMsStatusAPIData();
            }
            catch(rsexception re)
            {
                /* ignore the error*/
                msstatus=null;
            }
            catch(Exception e)
            {
                msstatus=null;
            }
        }

        boolean fulldata=true;
        // The lists are rebuilt only when a configuration loads. Otherwise the fields keep the
        // lists that were just killed.
        cift_config con_ifig = this.getConfiguration();
        if(con_ifig != null)
        {
            ift_lvs = new cift_lv_lst(this, con_ifig, fulldata, true); //true -> refresh
            ift_lds = new cift_ld_lst(this, con_ifig, fulldata, true); //true -> refresh
            lds = new clogicaldrive_lst(this, con_ifig, fulldata, true);
        }

        //update status
        updateStatus(this.getStatus());
        // getStatus runs before updateStatus, and at state 12 it releases the cached lists itself.
        objectRegistry.updateNodeText( getNodeText() );

        cobjectregistry.refresh(); //clean the orphan entries
        //rebuild the tree
        cobjectregistry.buildTree( this );
        // The WWN maps are dropped after the tree is rebuilt, so the next lookup reads them again
        // from the device.
        wwn_lunmaps = null;
        update_enable_menu_data();
    }

    /**
     * Returns the worst, meaning highest, status among its parts, starting from 2. A child status
     * of 12 is recorded as 7, so only this controller's own state of 12 yields 12. Example: lds at
     * 3, a fault bus bit worth 6 and an offline battery worth 6 give 6, and one counted peripheral
     * descriptor lifts it to 7.
     */
    public int getStatus()
    {
        int newStatus = 0;
        // At state 12, config, devices and the three lists are killed and nulled, misc_config is
        // dropped, and 12 is returned at once. Later getters then find those fields null.
        if( getState() == 12 )
        {
            if( config != null )
            {
                config.kill();
                config=null;
            }

            if( devices != null )
            {
                devices.kill();
                devices=null;
            }

            if( lds != null )
            {
                lds.kill();
                lds=null;
            }
            if(ift_lds != null)
            {
                ift_lds.kill();
                ift_lds=null;
            }
            if(ift_lvs != null)
            {
                ift_lvs.kill();
                ift_lvs=null;
            }

            misc_config=null;

            newStatus = 12;
            return( newStatus );
        }

        newStatus=0;
        // currentStatus is the inherited field, so every call resets the stored status to 2 before
        // recomputing it.
        currentStatus = 2;

        //clogicaldrive_list.getStatus() sums up the status of clogicaldrive
        if(lds != null)
        {
            newStatus = lds.getStatus();
            if( 12 == newStatus )
                newStatus = 7;

            currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
        }

        if(ift_lds != null)
        {
            newStatus = ift_lds.getStatus();
            if( 12 == newStatus )
                newStatus = 7;
            currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
        }
        if(ift_lvs != null)
        {
            newStatus = ift_lvs.getStatus();
            if( 12 == newStatus )
                newStatus = 7;
            currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
        }

        cift_config ift_config = getConfiguration();
        if(ift_config != null)
        {
            // Bits 0 to 3 are checked. A bit set in both the support mask and the status mask
            // gives 6. For example, support 0x5 with status 0x4 share bit 2 and give 6, while
            // status 0x2 alone stays at 2.
            newStatus = 2;
            for(int i=0;i<4;i++)
            {
                if ((ift_config.getFaultBusDeviceSupport() & (1 << i)) != 0)
                {
                    if ((ift_config.getFaultBusDeviceStatus() & (1 << i)) != 0)
                    {
                        newStatus = 6;
                    }
                }
            }
            currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
        }

        cift_params ift_params = getIftParameters();
        if(ift_params != null)
        {
            ccfgdata cfgdata = ift_params.getCfgData();
            if(cfgdata != null)
            {
                // A battery that is supported but not online counts as 6. A controller without
                // battery support is never penalized here.
                if(cfgdata.isBatterySupport() && !cfgdata.isBatteryOnline())
                {
                    newStatus = 6;
                    currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
                }
            }
            // Standalone controllers count every range-1 or range-2 peripheral descriptor. AA
            // members count range-2 descriptors only when their primary flag matches this
            // controller's role, which aaControllerNum selects.
            cperiStatus peristatus = ift_params.getPeriStatus();
            if( !(owner instanceof cift_aa) )
            {
                /* Single Controller */
                currentStatus = getPeripheralDeviceStatus(peristatus, newStatus, currentStatus, true, true);
            }

            /* AA peridata */
            if( this.isAA() )
            {
                if(this.aaControllerNum == 0)
                {
                    //IFT Pri
                    currentStatus = getPeripheralDeviceStatus(peristatus, newStatus, currentStatus, false, true);
                }
                else {
                    //IFT Sec
                    currentStatus = getPeripheralDeviceStatus(peristatus, newStatus, currentStatus, false, false);
                }
            }
        }

        /* RS-IFT state aggregates on children's state*/
        if( !(owner instanceof cift_aa) )
        {
            // Device status is folded in only for standalone controllers, so pair members do not
            // count the physical devices.
            if( devices != null )
            {
                newStatus = devices.getStatus();
                if( 12 == newStatus )
                    newStatus = 7;

                currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
            }
        }

        // For pair members, the AA status from the last getMsStatusAPIData read is the final input
        // to the maximum.
        if(msstatus != null && (owner instanceof cift_aa))
        {
            newStatus = msstatus.getAAStatus();
            //aggregate with the other child objects and use the worst for the parent
            currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
        }
        return( currentStatus );
    }

    /**
     * Scans the descriptors in order and, at the first counted one, returns the larger of
     * currentStatus and 7. Range 1 always counts; range 2 counts when bCheckAll is set or when
     * isPrimary equals bPri.
     */
    private int getPeripheralDeviceStatus(cperiStatus peristatus, int newStatus, int currentStatus, boolean bCheckAll, boolean bPri)
    {
        if(peristatus != null)
        {
            for(int i = 0;i<peristatus.getNum_desc();i++)
            {
                boolean bConsiderStatus = false;
                cperiDescription peridesc = (cperiDescription)peristatus.getDescVector().get(i);
                if(peridesc != null)
                {
                    if(bCheckAll)
                    {
                        bConsiderStatus = (peridesc.getRangeInfo() == 1 || peridesc.getRangeInfo() == 2) ? true : false;
                    }
                    else {
                        bConsiderStatus = (peridesc.getRangeInfo() == 1 || (peridesc.getRangeInfo() == 2 && peridesc.isPrimary() == bPri)) ? true : false;
                    }
                    if(bConsiderStatus )
                    {
                        newStatus = 7;
                        currentStatus = newStatus > currentStatus ? newStatus : currentStatus;
                        return currentStatus;
                    }
                }
            }
        }
        return currentStatus;
    }

    public void updateStatus(int s)
    {
        // Keeps the higher of the stored and incoming status. A 12 is pushed down to the three
        // lists before cdevice handles the rest.
        currentStatus = s > currentStatus ? s : currentStatus;

        if( 12 == s )
        {
            if(lds != null)
                lds.updateStatus(s);

            if(ift_lds != null)
                ift_lds.updateStatus(s);

            if(ift_lvs != null)
                ift_lvs.updateStatus(s);
        }

        super.updateStatus(s);
    }

    public int getAAControllerNum()
    {
        return aaControllerNum;
    }

    public void setAAControllerNum(int aaControllerNum)
    {
        // Setting any controller number also marks this object as an AA member, which changes
        // labels, status checks and serial lookups.
        this.aaControllerNum = aaControllerNum;
        aa=true;
    }

    public void getMsStatusAPIData() throws IOException, rsexception
    {
        // Sends the 4-byte card ID, taken from the owner when this is a pair member, as request 52
        // and reads two status ints. A nonzero first int throws rsexception; otherwise the rest of
        // the stream is parsed into cift_msstatus.
        ByteArrayOutputStream baos = new ByteArrayOutputStream( 4 );
        DataOutputStream dos = new DataOutputStream( baos );

        if(owner instanceof cift_aa)
        {
            dos.writeInt( ( ( cift_aa )owner ).getCardID() );
        } else {
            dos.writeInt( getCardID() );
        }
        txdata td = getMachine().getOwner().doNetIO( 52, 1, baos.toByteArray() );
        td.getStatus();
        ByteArrayInputStream bais = new ByteArrayInputStream(td.getByteStream());
        rs_data_input_stream dis = new rs_data_input_stream(bais);
        int errorcode0 = dis.readInt();
        dis.readInt();
        if( errorcode0 != 0 )
        {
            throw( new rsexception( new cerror( "cift.getMsStatusAPIData()", "Communications Error: Unable to get MS_STATUS information from the device. ", cerror.WARNING ) ) );
        }
        // Once an msstatus exists, new data is copied into the same instance, so objects already
        // holding that reference see the new values.
        if( null == this.msstatus )
            this.msstatus = new cift_msstatus(this, dis);
        else
        {
            cift_msstatus msstatus_tmp = new cift_msstatus(this, dis);
            this.msstatus.copyData(msstatus_tmp);
        }
    }

    public String getPartnerStatusString()
    {
        String status = "";
        if( msstatus != null )
            status = msstatus.getPartnerStatusString();
        return status;
    }

    public int getAAStatus()
    {
        int status = 0;
        // When nothing is cached, one fetch is tried for pair members only, and errors are
        // ignored. The result is 0 if there is still no data. The trailing getStatus call
        // recomputes currentStatus and, at state 12, releases the cached lists.
        if(msstatus == null)
        { /* check for cached device */
            try
            {
                if( owner instanceof cift_aa )
                    this.getMsStatusAPIData();
            }
            catch(rsexception re)
            { //ignore the error
            }
            catch(Exception e)
            {
            }
        }
        if(msstatus != null)
            status = msstatus.getAAStatus();
        this.getStatus();
        return status;
    }

    public int getAAPartnerStatus()
    {
        int status = 0;
        // Same flow as getAAStatus but returns the partner's status. It also calls getStatus for
        // its side effects on currentStatus.
        if(msstatus == null)
        { /* check for cached device */
            try
            {
                if( owner instanceof cift_aa )
                    this.getMsStatusAPIData();
            }
            catch(rsexception re)
            { //ignore the error
            }
            catch(Exception e)
            {
            }
        }
        if(msstatus != null)
        {
            status = msstatus.getAAPartnerStatus();
        }
        this.getStatus();
        return status;
    }

    public cift getPartnerInAA()
    {
        // Asks the cift_aa owner for the other member of the pair; null for a standalone
        // controller.
        if(owner instanceof cift_aa)
        {
            return ((cift_aa)owner).getIftPartner(this);
        }
        return null;
    }

    public String getAAStateString()
    {
        String aaState = "";
        if( msstatus!= null)
            aaState = msstatus.getAAStateString();
        return aaState;
    }

    /**
     * Label without channel and ID. AA members reuse getNodeText. Otherwise the label is vendor
     * and name plus either the primary serial fixed to six characters with '0' fill, or the
     * nonzero secondary serial when aaControllerNum is not 0.
     */
    public String getNoCHIDText()
    {
        String b="";
        cift_params ift_params = getIftParameters();
        if(isAA())
            return getNodeText();

        b = getVendorID()+" "+getName();
        if(ift_params != null)
        {
            if(this.aaControllerNum == 0)
            {
                String sn = pub_util.MakeStringFixLen(String.valueOf(ift_params.getCfgData().getSerialNo()), 6, '0');
                b = getVendorID()+" "+getName()+" SN #"+sn;
            }
            else
            {
                cperidata peridata =ift_params.getPeripheralData();
                if(peridata.getSecCntrlSerialNo() != 0)
                {
                    b = getVendorID()+" "+getName()+" SN #"+peridata.getSecCntrlSerialNoStr(true);
                }
            }
        }
        return b;
    }

    /**
     * Builds the tree label from localized patterns. AA members get a Primary or Secondary pattern
     * chosen by aaControllerNum, and standalone controllers get a channel/ID pattern. A serial
     * suffix is added only when parameters load: the primary serial is fixed to six characters
     * with '0' fill, and the secondary serial is used only when nonzero.
     */
    public String getNodeText()
    {
        String b="";
        cift_params ift_params = getIftParameters();

        if(isAA())
        {
            if(this.aaControllerNum == 0) //primary
            {
                b = MessageFormat.format(Messages.getString("cift_[Primary]_{0}_{1}"), getVendorID() , getName() );
                if(ift_params != null)
                {
                    if( this.aaControllerNum == 0 )
                    {
                        String sn = pub_util.MakeStringFixLen(String.valueOf(ift_params.getCfgData().getSerialNo()), 6, '0');
                        b = MessageFormat.format(Messages.getString("cift_[Primary]_{0}_{1}_SN_#{2}"), getVendorID() , getName(), sn );
                    }
                    else
                    {
                        cperidata peridata =ift_params.getPeripheralData();
                        if(peridata.getSecCntrlSerialNo() != 0)
                        {
                            b = MessageFormat.format(Messages.getString("cift_[Primary]_{0}_{1}_SN_#{2}"), getVendorID() , getName(), peridata.getSecCntrlSerialNoStr(true) );
                        }
                    }
                }
            } else {//secondary
                b = MessageFormat.format(Messages.getString("cift_[Secondary]_{0}_{1}"), getVendorID() , getName() );
                if(ift_params != null)
                {
                    if(this.aaControllerNum == 0)
                    {
                        String sn = pub_util.MakeStringFixLen(String.valueOf(ift_params.getCfgData().getSerialNo()), 6, '0');
                        b = MessageFormat.format(Messages.getString("cift_[Secondary]_{0}_{1}_SN_#{2}"), getVendorID() , getName(), sn );
                    }
                    else
                    {
                        cperidata peridata = ift_params.getPeripheralData();
                        if(peridata.getSecCntrlSerialNo() != 0)
                        {
                            b = MessageFormat.format(Messages.getString("cift_[Secondary]_{0}_{1}_SN_#{2}"), getVendorID() , getName(), peridata.getSecCntrlSerialNoStr(true) );
                        }
                    }
                }
            }
        } else {

            b = MessageFormat.format(Messages.getString("cift_[Ch-{0}___Id-{1}]_{2}_{3}"),
                    String.valueOf(getPhysicalChannel()), String.valueOf(getId()), getVendorID() , getName() );
            if( ift_params != null)
            {
                if(aaControllerNum == 0) //primary
                {
                    String sn = pub_util.MakeStringFixLen(String.valueOf(ift_params.getCfgData().getSerialNo()), 6, '0');
                    b = MessageFormat.format(Messages.getString("cift_[Ch-{0}___Id-{1}]_{2}_{3}_SN_#{4}"),
                            String.valueOf(getPhysicalChannel()), String.valueOf(getId()), getVendorID() , getName(),
                            sn);
                } else {
                    cperidata peridata = ift_params.getPeripheralData();
                    if(peridata.getSecCntrlSerialNo() != 0)
                    {

                        b = MessageFormat.format(Messages.getString("cift_[Ch-{0}___Id-{1}]_{2}_{3}_SN_#{4}"),
                                String.valueOf(getPhysicalChannel()), String.valueOf(getId()), getVendorID() , getName(),
                                peridata.getSecCntrlSerialNoStr(true) );
                    }
                }
            }
        }

        return b;
    }

    /**
     * Label used by the reports. It shows the controller name if one is set, otherwise a network
     * channel's IP. The channel loop does not stop early, so the last network channel wins and a
     * DHCP channel leaves the IP empty. AA members return getNodeText instead.
     */
    public String getNodeTextEx()
    {
        String b="";
        cift_params ift_params = getIftParameters();
        String strSN="";
        String strIP="";
        String serialNo="";
        if(ift_params != null)
        {
            ccfgstr cfg_str = ift_params.getCfgStr();
            if(cfg_str != null)
            {
                strSN = cfg_str.getControllerName();
            }
            cchldata[] chlData = ift_params.getChannelData();
            for(int i=0;i<ift_params.getCfgData().getTotalChannelCount();i++)
            {
                if((chlData[i] != null) && chlData[i].isNetworkChannel())
                {
                    if(!chlData[i].isIPAddDym())
                        strIP = chlData[i].getStaticIP().getStrIP();
                    else
                        strIP = "";
                }
            }
        }

        if(strSN != null && !strSN.equalsIgnoreCase(""))
            serialNo = strSN;
        else if(strIP != null && !strIP.equalsIgnoreCase(""))
            serialNo = strIP;

        if(isAA()){
            return getNodeText();
        } else {

            b = MessageFormat.format(Messages.getString("cift_[Ch-{0}___Id-{1}]_{2}_{3}_Array_SN_#{4}_{5}"),
                    String.valueOf(getPhysicalChannel()), String.valueOf(getId()), getVendorID() , isA(),getSerialNo(), serialNo);
        }

        return b;
    }

    /**
     * Drops everything up to and including the first ']'; for example, "[Ch-0 Id-1] Name" becomes
     * " Name". Text without ']' is returned whole.
     */
    public String getNodeTextExRp()
    {
        String n_text = getNodeTextEx();
        int s_index = n_text.indexOf(']');
        if(s_index == -1)
            return n_text;
        return n_text.substring(s_index+1);
    }

    void deadServerUpdate() throws rsexception
    {
        // Marks the owning server's status and connect status as 12, then redraws its visible tree
        // entries.
        cserver ser_ver = getMachine().getOwner();
        ser_ver.updateStatus( 12 );
        ser_ver.updateConnectStatus( 12 );

        cobjectregistry.updateUI( ser_ver ); //update visible entries
    }

    /**
    * Returns the control unit's total number of logical drives.
    * <br>Returns zero immediately if no devices have been drilled down yet
    * @return the total number of logical drives
    */
    public int getLDCount()
    {
        int ldc=0;
        cift_config con_config = getConfiguration();
        if(con_config != null)
            ldc = con_config.getLDCount();
        return ldc;
    }

    /**
    * Returns the control unit's total number of logical volumes.
    * <br>Returns zero immediately if no devices have been drilled down yet
    * @return the total number of logical volumes
    */
    public int getLVCount()
    {
        int lvc=0;
        cift_config con_config = getConfiguration();
        if(con_config != null)
            lvc = con_config.getLVCount();
        return lvc;
    }

    /**
    * Writes the report for the cift
    * @param report_ creport writer object that is capable of writing the report
    * @param tabs_ the number of indentations to prefix each line of the report
    */

    public void report(creport report_, int tabs_ )
    {
        // Any exception, including unchecked ones caused by missing data, stops the report. Its
        // text is written into the report and the stack trace printed instead of propagating to
        // the caller.
        try
        {
            if (report_.isXMLFormat())
                reportXML(report_, tabs_);
            else
                reportExport(report_, tabs_);
        }
        catch (Exception cs)
        {
            report_.writeString("report interrupted by:"+cs);
            cs.printStackTrace();
        }
    }

    protected void reportXML(creport report_, int tabs_ )
    {
        // Writes nested elements in a fixed order: controller fields, network settings, serials,
        // counts, battery, node name and FRU for standalone controllers, parameters, logical
        // drives then volumes, components, SATA mux and routers, host WWNs, and NAS.
        cift_params ift_parames = getIftParameters();
        cift_config ift_config = getConfiguration();
        ccfgdata cfgdata=null;
        ccfgstr  cfgstr=null;

        if(ift_parames != null)
        {
            cfgdata=ift_parames.getCfgData();
            cfgstr=ift_parames.getCfgStr();
        }

        //open the raid system tag
        pub_util.writeStringToReportStart( report_, XMLReportMessages.getString("cift_raidsystem"), tabs_ );

        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_name"), getNodeTextExRp(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_status"), cmsg.getStatusString( getStatus() ), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_manufacturer"), getVendorID(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_model"), getName(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_firmware_version"), getFWVisionEx(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_bootrecord_version"), getBrVisionEx(), tabs_+1 );

          /*Get network data*/
        if(ift_parames != null)
        {
            int total_chl_cnt = cfgdata.getTotalChannelCount();
            cchldata[] chlData = ift_parames.getChannelData();
            for(int i=0;i<total_chl_cnt;i++) {
                // Only valid network channels are written. The DHCP address replaces the static
                // one when the channel is set to dynamic.
                if((chlData[i] != null) && chlData[i].isValid() && chlData[i].isNetworkChannel())
                {
                    cnetworkdata networkdata = chlData[i].getStaticIP();
                    if(chlData[i].isIPAddDym())
                        networkdata = chlData[i].getDynamicIP();
                    pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_mac_address"), chlData[i].getMacAddressStr(), tabs_+1 );
                    pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_ip"), networkdata.getStrIP(), tabs_+1 );
                    pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_netmask"), networkdata.getStrMask(), tabs_+1 );
                    pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_gateway"), networkdata.getStrGW(), tabs_+1 );
                }
            }

            if(cfgdata != null)
            {
                pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_primary_sn"), cfgdata.getSerialNo(), tabs_+1 );
            }
            // The secondary serial is written only when nonzero, while the primary serial is
            // written whenever cfg data exists.
            cperidata peridata =ift_parames.getPeripheralData();
            if(peridata.getSecCntrlSerialNo() != 0)
            {
                pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_secondary_sn"), peridata.getSecCntrlSerialNoStr(), tabs_+1 );
            }

            pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_controller_name"), cfgstr.getControllerName(), tabs_+1 );
            pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_unique_id"), cfgstr.getUIDStr(), tabs_+1 );
            pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_id_of_nvram_defaults"), cfgstr.getAppendFileID(), tabs_+1 );
        }

        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_total_logical_drives"), this.getLDCount(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_total_logical_volumes"), this.getLVCount(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_total_partitions"), this.getLogicalDrivesCount(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_total_physical_drives"), this.getDiskObjectsCount(), tabs_+1 );
        pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_total_safte_ses_devices"), this.getSafteObjectsCount(), tabs_+1 );
        if(cfgdata != null)
        {
            pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_cache_size"), cfgdata.getCacheStr(), tabs_+1 );
            pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_cpu"), cfgdata.getCpuTypeStr(), tabs_+1 );

            if((owner instanceof cift_aa) == false)
            {
                if(cfgdata.isBatterySupport( ))
                    pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_battery"), cfgdata.getBattryStatusString(), tabs_+1 );
            }
        }

        if( (owner instanceof cift_aa) == false )
        {
            if(ift_parames != null)
            {
                /* Get IFT's node name */
                byte[] nodeName = ift_parames.getNodeName();
                // The node name bytes are written as hex using BytesToHexStringL2R.
                if(nodeName != null)
                {
                    pub_util.writeStringToReportEx( report_, XMLReportMessages.getString("cift_node_name"), pub_util.BytesToHexStringL2R(nodeName, true), tabs_+1 );
                }
            }

            //fru data is only for a single controller
            cift_fru u = getFRUData();
            if( u != null )
                u.report( report_, tabs_ );
        }

        if(ift_parames != null)
            ift_parames.report(report_, tabs_);

        clogicaldrive_lst lds = getLogicalDriveList();
        if(ift_config != null)
        {
            // genReportLDXML fills a 32-slot array shared by all volumes, and the filled slots are
            // then written in slot order. As a result, every logical drive appears before any
            // volume entry written by reportLV.
            cift_logicalvolume[] lvs = ift_config.getLVMlist();
            //now the logical drives, volumes, partitions
            if(lvs != null)
            {
                String[] strArray = new String[32];
                int i=0;
                for (i = 0; i < ift_config.getVolumes(); i++)
                {
                    if (lvs[i] != null)
                    {
                        lvs[i].genReportLDXML(strArray, tabs_+1, lds);
                    }
                }

                for ( i=0; i< strArray.length; i++)
                {
                    if(strArray[i] != null)
                    {
                        report_.writeString(strArray[i], false);
                    }
                }
                for (i = 0; i < ift_config.getVolumes(); i++)
                {
                    if (lvs[i] != null)
                    {
                        lvs[i].reportLV(report_, tabs_+1, lds); //this function do write to file.
                    }
                }
            }
        }

        //now the components view
        if(this.getDevicesCount() > 0) {
            // Components are written in three passes, SAF-TE devices, then disks, then everything
            // else, so the output is grouped by kind regardless of list order.
            pub_util.writeStringToReportStart( report_, XMLReportMessages.getString("cift_components"), tabs_+1 );
            cdevices csdevices = this.getDeviceList();

            //SAFTE,disk,other physical device
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof csafte)
                    ((cdevice)obj).report(report_,tabs_+2);
            }
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof cdisk)
                    ((cdevice)obj).report(report_,tabs_+2);
            }
            //other physical devices
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof cdevice)
                {
                    cdevice cdev = (cdevice)obj;
                    if(!(cdev instanceof csafte) && !(cdev instanceof cdisk))
                        cdev.report(report_,tabs_+2);
                }
            }
            pub_util.writeStringToReportEnd( report_, XMLReportMessages.getString("cift_components"), tabs_+1 );

            //for sata mux ,reports the mux component after the cift components , this makes the context of the component the
            //whole enclosure is saved.
            //
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof cdisk)
                {
                    cdisk cdev = (cdisk)obj;
                    cdev.reportSATAMux(report_,tabs_+1);
                }
            }

            // Each SES superflex on SATA reports up to two routers, and empty router slots are
            // skipped.
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof csuperflex)
                {
                    csuperflex flex = (csuperflex)obj;
                    if(flex.isSESDev() && flex.isSATA())
                    {
                        for(int routerIdx = 0; routerIdx < 2; routerIdx++)
                        {
                            sata_router lrouter = flex.getRouter(routerIdx);
                            if(lrouter != null)
                                lrouter.report(report_,tabs_+1);
                        }
                    }
                }
            }
        }
        // gethostWWNList refetches the list and stores it in hostWWNList, which is the field the
        // loop below reads.
        ArrayList hostlist = this.gethostWWNList();
        if(hostlist != null)
        {
            pub_util.writeStringToReportStart( report_, XMLReportMessages.getString("cift_wwns"), tabs_+2 );
            for(int i=0;i<hostWWNList.size();i++)
            {
                chostwwn cwww = (chostwwn)hostWWNList.get(i);
                if(cwww != null)
                {
                    cwww.report(report_, tabs_);
                }
            }
            pub_util.writeStringToReportEnd( report_, XMLReportMessages.getString("cift_wwns"), tabs_+2 );
        }

        if( isNAS() )
        {
            // getNAS creates the NAS object on first use, so this can trigger NAS reads during the
            // report.
            nas_system nas = getNAS();
            if(nas != null)
                nas.report(report_, tabs_);
        }
        //now, close the raid system tag
        pub_util.writeStringToReportEnd( report_, XMLReportMessages.getString("cift_raidsystem"), tabs_ );
    }

    protected void reportExport(creport report_, int tabs_ )
    {
        // Writes one separator-delimited summary line, then FRU data, parameters and the logical
        // drive and volume sections. When the parent is a cift_aa it stops there, skipping
        // components, WWNs and NAS.
        cift_params ift_parames = getIftParameters();
        cift_config ift_config = getConfiguration();

        ccfgdata cfgData = null;
        if(ift_parames != null)
            cfgData=ift_parames.getCfgData();

        String separator = report_.getFieldSeparator();
        String cperi="";
        // Primary and secondary serials are appended only when this object is itself a cift_aa.
        if(this instanceof cift_aa ){
            if(ift_parames != null)
            {
                if(cfgData != null)
                    cperi+= separator+"primary_sn "+cfgData.getSerialNo();
                cperidata peridata =ift_parames.getPeripheralData();
                if(peridata.getSecCntrlSerialNo() != 0)
                {
                    cperi+= separator+"secondary_sn "+ peridata.getSecCntrlSerialNoStr();
                }
            }
        }

        String strParam = "";
        if(ift_parames != null)
        {
            // strParam carries the serial, cache and CPU fields, and adds battery and node name
            // for standalone controllers.
            strParam = separator+"serial_number "+ cfgData.getSerialNo()+ separator+ "cache_size " + cfgData.getCacheStr()+ separator+
                    "cpu "+ cfgData.getCpuTypeStr();

            if(cfgData != null){
                if( (owner instanceof cift_aa) == false )
                    if(cfgData.isBatterySupport( ))
                    strParam += separator+"battery "+ cfgData.getBattryStatusString();
            }

            if( (owner instanceof cift_aa) == false )
            {
                byte[] nodeName =ift_parames.getNodeName();
                if(nodeName != null)
                {
                    strParam += separator+"node_name "+pub_util.BytesToHexStringL2R(nodeName, true);
                }
            }
        }

    //export RAID array information
        report_.writeString( getName()+
                separator+
                getNodeTextEx()+
                separator+
                getChannel()+
                separator+
                getId()+
                separator+
                cmsg.getStatusString( getStatus() )+
                separator+
                getVendorID()+
                separator+
                getName()+
                separator+
                getFWVisionEx()+separator+
                getBrVisionEx()+cperi+separator+
                "total_logical_drives "+ this.getLDCount() + separator+
                "total_logical_volumes " + this.getLVCount() + separator+
                "total_partitions " + this.getLogicalDrivesCount() + separator+
                "total_physical_drives " + this.getDiskObjectsCount() + separator+
                "total_safte_ses_devices " + this.getSafteObjectsCount() + strParam );

        if( (owner instanceof cift_aa) == false )
        {
            //fru data is only for a single controller
            cift_fru u = getFRUData();
            if( u != null )
                u.report( report_, tabs_ );
        }
    if(ift_parames != null)
        ift_parames.report(report_, tabs_);

        clogicaldrive_lst lds = getLogicalDriveList();

        if(ift_config != null)
        {
            cift_logicalvolume[] lvs = ift_config.getLVMlist();
            //now the logical drives, volumes, partitions
            if(lvs != null)
            {
                // The same 32-slot collection as the XML report: drive lines from every volume are
                // gathered first and then written before the per-volume output.
                String[] strArray = new String[32];
                int i=0;
                for (i = 0; i < ift_config.getVolumes(); i++)
                {
                    if (lvs[i] != null)
                    {
                        lvs[i].genReportLDExport(report_,strArray, tabs_+1, lds);
                    }
                }
                for ( i=0; i< strArray.length; i++)
                {
                    if(strArray[i] != null)
                    {
                        report_.writeString(strArray[i], false);
                    }
                }
                for (i = 0; i < ift_config.getVolumes(); i++)
                {
                    if (lvs[i] != null)
                    {
                        lvs[i].reportLV(report_, tabs_+1, lds); //this function do write to file
                    }
                }
            }
        }

        //AA. Do not report the internal Raid array for partner controllers
        if((getParent() instanceof cift_aa) == true)
        {
          return;
        }

        if(this.getDevicesCount() > 0) {

            cdevices csdevices = this.getDeviceList();

            //SAFTE,disk,other physical device
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof csafte)
                    ((cdevice)obj).report(report_,tabs_+2);
            }
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof cdisk)
                    ((cdevice)obj).report(report_,tabs_+2);
            }
            //other physical devices
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof cdevice)
                {
                    cdevice cdev = (cdevice)obj;
                    if(!(cdev instanceof csafte) && !(cdev instanceof cdisk))
                        cdev.report(report_,tabs_+2);
                }
            }

            //for sata mux ,reports the mux component after the cift components , this makes the context of the component the
            //whole enclosure is saved.
            //
            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof cdisk)
                {
                    cdisk cdev = (cdisk)obj;
                    cdev.reportSATAMux(report_,tabs_+1);
                }
            }

            for(int i=0;i<this.getDevicesCount();i++)
            {
                Object obj = csdevices.getObjectAt(i);
                if(obj != null && obj instanceof csuperflex)
                {
                    csuperflex flex = (csuperflex)obj;
                    if(flex.isSESDev() && flex.isSATA())
                    {
                        for(int routerIdx = 0; routerIdx < 2; routerIdx++)
                        {
                            sata_router lrouter = flex.getRouter(routerIdx);
                            if(lrouter != null)
                                lrouter.report(report_,tabs_+1);
                        }
                    }
                }
            }
        }
        ArrayList hostlist = this.gethostWWNList();
        if(hostlist != null)
        {
            // Host WWN entries are written without an enclosing start/end pair, unlike the XML
            // form.
            for(int i=0;i<hostWWNList.size();i++)
            {
                chostwwn cwww = (chostwwn)hostWWNList.get(i);
                if(cwww != null)
                    cwww.report(report_, tabs_);
            }
        }

        if( isNAS() )
        {
            nas_system nas = getNAS();
            if(nas != null)
                nas.report(report_, tabs_+1);
        }
    }

    public Object     getParent()
    {
        // Returns the card for a cdevices owner; any other owner is cast to cift_aa.
        return owner instanceof cdevices ? ((cdevices)owner).getCard() : (cift_aa)owner;
    }

    public cserver    getServer()
    {
        // Null for any owner that is neither cdevices nor cift_aa.
        if( owner instanceof cdevices )
            return ( ( cdevices )owner ).getServer();

        if( owner instanceof cift_aa )
            return ( ( cift_aa )owner ).getServer();

        return( null );
    }

    public ccard getCard()
    {
        // The card comes from the cdevices owner or the cift_aa owner; null otherwise.
        if( owner instanceof cdevices )
            return( ( ccard )( ( cdevices )owner ).getCard() );

        if( owner instanceof cift_aa )
            return( ( ( cift_aa )owner ).getCard() );

        return( null );
    }

    /**
     * Exact match on volume ID and partition, unlike findLogicalDrive, which also accepts lv_id-1.
     */
    public clogicaldrive getLogicalDrive(int vol_id, int partition)
    {
        int total_lds=0;
        if(lds != null)
            total_lds = lds.getTotalObjects();

        for(int i=0;i<total_lds; i++)
        {
            clogicaldrive ld = (clogicaldrive)lds.getObjectAt(i);
            if(ld == null)
                continue;

            csysdrv sysdrv = ld.getSysDrv();
            if(sysdrv == null)
                continue;

            if( sysdrv.getLogicalVolumeID() == vol_id && sysdrv.getPartitionNumber() == partition)
            {
                return ld;
            }
        }

        return null;
    }

    public clogicaldrive_lst getAllLogicalDriveList()
    {
        // For pair members the owner's list is returned, since the logical drives are shared by
        // the pair.
        if(owner instanceof cift_aa)
        {
            return ((cift_aa)owner).getLogicalDriveList();
        }
        return lds;
    }


    /*
    * @function: get IFT Fw using cfgdata
    */
    public String getFWVisionEx()
    {
        // Returns an empty string when parameters or cfg data are missing.
        String fwversion="";
        cift_params ift_params = getIftParameters();
        if(ift_params != null)
        {
            ccfgdata cfgdata = ift_params.getCfgData();
            if(cfgdata != null)
            {
                fwversion = cfgdata.getFwStr();
            }
        }
        return fwversion;
    }

    /*
    * @function: get IFT Br using cfgdata
    */

    public String getBrVisionEx()
    {
        // Reads the boot record string from cfg data; empty when parameters or cfg data are
        // missing.
        String brversion="";
        cift_params ift_params = getIftParameters();
        if(ift_params != null)
        {
            ccfgdata cfgdata = ift_params.getCfgData();
            if(cfgdata != null)
            {
                brversion = cfgdata.getBrStr();
            }
        }
        return brversion;
    }


    /**
     * Releases every cached sub-object, calling kill on each before nulling it, then lets cdevice
     * release the rest. Unlike clearMyCache, this also drops devices and the three lists.
     */
    public void kill()
    {
        if( config != null )
        {
            config.kill(); //kills raw data hooks if present
            config=null;   //so java can run and do a memory clean up
        }
        if( devices != null )
        {
            devices.kill();
            devices=null;
        }
        if(iftParams != null)
        {
            iftParams.kill();
            iftParams = null;
        }
        if(iftlMaps != null)
        {
            iftlMaps.kill();
            iftlMaps = null;
        }
        if(wwn_lunmaps != null)
        {
            wwn_lunmaps.kill();
            wwn_lunmaps = null;
        }
        if( lds != null )
        {
            lds.kill();
            lds=null;
        }
        if(ift_lds != null)
        {
            ift_lds.kill();
            ift_lds = null;
        }
        if(ift_lvs != null)
        {
            ift_lvs.kill();
            ift_lvs = null;
        }
        if(misc_config != null)
        {
            misc_config.kill();
            misc_config = null;
        }
        if(fru != null)
        {
            fru.kill();
            fru = null;
        }
        if(msstatus != null)
        {
            msstatus.kill();
            msstatus=null;
        }
        super.kill();
    }

    /**
     * Last byte reported by issueControllerReset when the reply carries exactly one data byte;
     * otherwise it keeps its previous value.
     */
    private int shutdownStatus = 0;

    /*
    * issues the controller-reset RPC function at user request
    */

    public int issueControllerReset(int requestType)
    {
        // Only RESET_CTRL, SHUTDOWN_CTRL and GET_SHUTDOWN_STATUS are sent. Any other code returns
        // -1 without I/O.
        if (requestType != RESET_CTRL && requestType != SHUTDOWN_CTRL && requestType != GET_SHUTDOWN_STATUS)
            return -1;
        int errorCode = 0;//no error;
        try {
            cmachine cm= getMachine();
            cserver cs=  cm.getOwner();
            // The request body is the type int followed by 80 zero ints, which is 324 bytes in a
            // package sized 328.
            capidevicepackage packet = new capidevicepackage(this.getCardID(), 328);
            packet.o.writeInt(requestType);
            for(int datas = 0; datas < 80; datas ++)
            {
                packet.o.writeInt(0);//fill the rest of the data with 0
            }
            txdata td = cs.doNetIO(78, 1  , packet.getPkg());
            td.getStatus();
            ByteArrayInputStream bais = new ByteArrayInputStream(td.getByteStream());
            rs_data_input_stream dis = new rs_data_input_stream(bais);
            // Reply layout is return status, common error, data size, then the data. A nonzero
            // return status makes the common error the result.
            int retStatus = dis.readInt();
            int commonError = dis.readInt();
            if(retStatus != 0)
            {
                errorCode = commonError;
            }
            int sizeofData = dis.readInt();
            // A one-byte payload is stored in shutdownStatus, which getShutdownStatus returns, for
            // example after a GET_SHUTDOWN_STATUS request.
            if(sizeofData == 1)
            {
                shutdownStatus = dis.readByte();
                dis.skip(320-sizeofData);
            }
            dis.skip(320);
        } catch(IOException e)
        {
            // An IOException anywhere in the exchange makes the result -1.
            errorCode = -1;
        }
        return errorCode;
    }

    public int getShutdownStatus()
    {
        return shutdownStatus;
    }
    /**
     * Status from the last firmware record reply, set to -1 after a failed record.
     * downloadFirmware reports 200 when it equals ENGAGESUCC.
     */
    private int downloadFWEngageStatue = -1;
    public static final int ENGAGESUCC = 2003;
//downloadFirmware
    private class cfwdlhdr
    {
        /**
         * Header sent ahead of every firmware segment. One instance is used for the whole
         * download, so checkSum and tmpFilename carry over from segment to segment.
         */
        public int brLength;
        public int fwLength;
        public int dataLength;
        public int biosLength = 0;//0
        public int numSegments;
        public int checkSum;
        public int segmentNum = 0;//0
        public int segmentLength = 0;//0
        /**
         * 512-byte name buffer, filled from each successful reply and sent back with the next
         * segment.
         */
        public byte[] tmpFilename = new byte[512];
        public int cancelFlag = 0;

        /**
         * The segment count rounds each image up to 8192-byte blocks separately. For example,
         * 10000 and 20000 bytes give 2 + 3 = 5 segments and a dataLength of 30000.
         */
        public cfwdlhdr(int bLen, int fLen)
        {
            brLength = bLen;
            fwLength = fLen; //firmware length
            //now calc total seg num
            numSegments = ((bLen+8191)/8192) + ((fLen+8191)/8192);
            dataLength = bLen + fLen;
            checkSum = 0;
        }

        /**
         * Adds this segment to the running checksum first, so the checksum field carries the sum
         * of every byte sent so far, including this segment. The fixed fields fill 76 bytes,
         * followed by the 512-byte name and the segment data.
         */
        public void writePacket(rs_data_output_stream dos, byte[] data, int length) throws IOException
        {
            checksum_calc(data, length);

            dos.writeInt(brLength);				//offset=0
            dos.writeInt(fwLength);             //offset=4
            dos.writeInt(biosLength);           //offset=8
            dos.writeInt(dataLength);           //offset=12
            dos.writeInt(numSegments);          //offset=16
            dos.writeInt(segmentNum);			//offset=20
            dos.writeInt(segmentLength);        //offset=24

            dos.writeInt(0);					//offset=28
            dos.writeInt(0);					//offset=32
            dos.writeInt(checkSum);				//offset=36

            dos.writeInt(cancelFlag);			//offset=40

            // Eight zero ints fill offsets 44 to 75, just before the name buffer.
            for(int s = 0; s < 8; s ++)
            {
                dos.writeInt(0);
            }

            dos.Write(tmpFilename, tmpFilename.length);		//offset=76
            //then the segment data
            dos.Write(data, length);
        }

        /**
         * Bytes are added as signed Java bytes, so 0xFF adds -1. The sum is never reset between
         * segments.
         */
        private void checksum_calc(byte[] bData, int len ) {
            for(int p = 0; p < len; p++)
            {
                checkSum += bData[p];
            }
        }
    }

    /**
     * Sends one segment as request 79 in a package of 592 bytes plus the data length. On a zero
     * return code it copies the returned 512-byte name into the header and records the engage
     * status; otherwise the engage status becomes -1. The return code is the result.
     */
    private int sendFwRecord(cfwdlhdr dlhdr, byte[] firmwareRecord, int fwRecLength) throws IOException {
        int errorCode=0;
        capidevicepackage packet = new capidevicepackage(this.getCardID(), 592 + fwRecLength);
        dlhdr.writePacket(packet.o, firmwareRecord,fwRecLength);
        cmachine cm= getMachine();
        cserver cs=  cm.getOwner();
        txdata td = cs.doNetIO(79, 1  , packet.getPkg());
        td.getStatus();
        ByteArrayInputStream bais = new ByteArrayInputStream( td.getByteStream() );
        rs_data_input_stream dis = new rs_data_input_stream(bais);
        int returnCode = dis.readInt();
        int fwDLStatue = dis.readInt();
        if(returnCode == 0)
        {
            dis.Read(dlhdr.tmpFilename, 512);
            downloadFWEngageStatue = fwDLStatue;
        } else {
            downloadFWEngageStatue = -1;
        }
        errorCode = returnCode;
        return errorCode;
    }

    /**
     * Streams the optional boot record and then the firmware in 8192-byte segments, numbered from
     * 1 across both files, reporting progress to fwdlaction. Returns 0 on success and -1 on a
     * short read, a failed record, a cancel or an IOException. Observers finally receive 100, 200
     * when the last reply matched ENGAGESUCC, or -1.
     */
    public int downloadFirmware(caction_ift_fwdl fwdlaction){
        byte[] packet= new byte[8192];

        String boot_directory = fwdlaction.getBootRecDir();
        String boot_file = fwdlaction.getBootRecFile();
        String fw_directory = fwdlaction.getFirmwareDir();
        String fw_file = fwdlaction.getFirmwareFile();

        File br_file = null;
        int br_file_len = 0;
        int error = 0;

        // With no boot record file its length stays 0, so brSeg is 0 and the boot record loop is
        // skipped.
        if(boot_file != null)
        {
            br_file = new File(boot_directory, boot_file);
            br_file_len = (int)br_file.length();
        }
        File fw_file_ = new File(fw_directory, fw_file);
        int fw_file_len = (int)fw_file_.length();
        // Ceiling division: a 20000-byte firmware gives (20000+8191)/8192 = 3 segments of 8192,
        // 8192 and 3616 bytes.
        int brSeg = (br_file_len+(packet.length-1))/ packet.length;
        int fwSeg = (fw_file_len+(packet.length-1))/ packet.length;
        // Ten extra units are reserved, so segment updates stay below 100. For example, 2 + 3
        // segments give 100/15, about 6.67 per segment, which reaches 33 after the fifth.
        float progBar = 100.0F/(brSeg+fwSeg+10);

        cfwdlhdr dlhdr = new cfwdlhdr(br_file_len, fw_file_len);
        int segmentCnt = 1; //segment counter
        int byteRead = 0;
        int blockSize = packet.length;
        RandomAccessFile br_rand_file = null;
        RandomAccessFile pRandfw = null;
        try
        {
            if( br_file_len != 0 )
            {
                int blockSent = 0;
                br_rand_file = new RandomAccessFile(br_file,"r");
                int bytesLeft = br_file_len; //assuming < maxdword
                int blockByteLen;
                while(blockSent < brSeg)
                {
                    blockByteLen = 0;
                    if(bytesLeft < blockSize)
                        blockByteLen = bytesLeft;
                    else
                        blockByteLen = blockSize;

                    bytesLeft -= blockByteLen;
                    byteRead=0;
                    // read may return fewer bytes than asked, so it loops until the block is full
                    // or the file ends. A short block aborts with -1.
                    while(byteRead < blockByteLen)
                    {
                        int byteReadTmp = br_rand_file.read(packet, byteRead,
                                blockByteLen - byteRead);
                        if(byteReadTmp == -1) break;
                        byteRead += byteReadTmp;
                    }

                    if(byteRead != blockByteLen)
                    {
                        error = -1;
                        break;
                    }
                    dlhdr.segmentNum = segmentCnt;
                    dlhdr.segmentLength = byteRead;
                    if(sendFwRecord(dlhdr, packet, byteRead) != 0)
                    {
                        error = -1;
                        break;
                    }
                    // Progress below 1 is raised to 1, so the first update is never 0.
                    int a = (int) (progBar * (float) segmentCnt) == 0 ? 1
                    : (int) (progBar * (float) segmentCnt);
                    fwdlaction.updateObservers(new Integer(a));
                    ++blockSent;//number of packet sent
                    segmentCnt++; //sequence number for writing to segment field sent in
                }
            } //if boot record
            // The firmware is sent only when the boot record phase did not fail.
            if(fw_file_len != 0 && error != -1)
            {
                int blockSent = 0;
                pRandfw = new RandomAccessFile(fw_file_,"r");
                int bytesLeft = fw_file_len; //assuming < maxdword
                int blockByteLen;
                while(blockSent < fwSeg)
                {
                    // Cancel is checked only before each firmware block; boot record blocks do not
                    // look at it.
                    if(fwdlaction.getCancelFlag() == true)
                    {
                        error = -1;
                        break;
                    }
                    blockByteLen = 0;
                    if(bytesLeft < blockSize)
                        blockByteLen = bytesLeft;
                    else
                        blockByteLen = blockSize;

                    bytesLeft -= blockByteLen;
                    byteRead=0;
                    while(byteRead < blockByteLen)
                    {
                        int byteReadTmp = pRandfw.read(packet, byteRead,
                                blockByteLen - byteRead);
                        if(byteReadTmp == -1) break;
                        byteRead += byteReadTmp;
                    }
                    if(byteRead != blockByteLen)
                    {
                        error = -1;
                        break;
                    }
                    dlhdr.segmentNum = segmentCnt;
                    dlhdr.segmentLength = byteRead;
                    if(sendFwRecord(dlhdr, packet, byteRead) != 0)
                    {
                        error = -1;
                        break;
                    }
                    int a = (int) (progBar * (float) segmentCnt) == 0 ? 1
                    : (int) (progBar * (float) segmentCnt);
                    fwdlaction.updateObservers(new Integer(a));
                    ++blockSent;//number of packet sent
                    segmentCnt++; //sequence number for writing to segment field sent in
                }
            } //if firmware
        }catch (IOException e) {
            System.out.println("E = "+e);
            System.out.flush();
            e.printStackTrace();
            new rsexception(new cerror("cift.downloadFirmware()", "downlaod fw ioexception", cerror.WARNING) );
            error = -1;
        }
        finally
        {
            // Both files are closed whatever happened, and errors from close are ignored.
            try
            {
                if(br_rand_file != null) br_rand_file.close();
            }
            catch (IOException e) { }
            try
            {
                if(pRandfw != null) pRandfw.close();
            }
            catch (IOException e) { }
        }
        // The final observer value separates plain completion (100) from an engaged firmware (200)
        // and from failure (-1).
        int status = 100;
        if(error == -1)
            status = -1;
        else
        {
            if(downloadFWEngageStatue == ENGAGESUCC)
                //means successfully engage FIRMWARE, set the new status=200
                status = 200;
        }
        fwdlaction.updateObservers(new Integer(status));
        return error;
    }


    //end downloadFirmware
    public void dumpInfo()
    {
    }
    public cobjectregistry getRegistryObject(){
        return objectRegistry;
    }
    public boolean isNeedDisplayPeripheralCfg()
    {
        // False for AA members and whenever a SAF-TE object is present; true otherwise.
        if((this.getParent() instanceof cift_aa))
        {
            return false;
        }
        if(this.getSafteObjectsCount()>0)
        {
            return false;
        }
        return true;
    }
    /**
     *     getAnyMapExist
     *  check if any mapping exist
     * @return <code>true</code> if there exists any mapping,  <code>false</code> if there no is mapping
     */

    public boolean getAnyMapExist() {
        // Any host channel with at least one LUN map counts as a mapping. After that, any non-null
        // filter map among the first getTotalMaps entries counts. Missing data counts as no
        // mapping.
        cift_getlunmaps hostLunMap = getIftHostLunMappings();
        if(hostLunMap == null)
            return false;
        cift_lunmaps ipNet = hostLunMap.getIftLunMaps();
        if(ipNet== null)
            return false;
        int n_HostChls = ipNet.getNumHostChannels();
        cchannelunmap chunmap;
        for(int chIndex = 0; chIndex < n_HostChls; chIndex ++)
        {
            chunmap = ipNet.getHostChannelLunMap(chIndex);
            if(chunmap == null) continue;
            cobjectll thescdrives = chunmap.getLunMaps();
            if(thescdrives == null) continue;
            if(thescdrives.getTotalObjects() > 0)
            {
                return true;
            }
        }

    // now check filter maps
        cAllFiltermap allfiltermap = getAllFilterLunmaps();
        cobjectll filter_maps =null;

        if(allfiltermap != null)
        {
            int n_TotalMaps = allfiltermap.getTotalMaps();
            filter_maps = allfiltermap.getFiltermaps();
            if(filter_maps != null)
            {
                for(int i = 0; i< n_TotalMaps; i++)
                {
                    cfiltermap filter = (cfiltermap)filter_maps.getObjectAt(i);
                    if(filter != null)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void clearCache()
    {
        // Clears at the widest scope. An AA member delegates to its owner, a cift_aa clears itself
        // and both controllers of its pair, and a standalone controller clears only itself.
        if(owner instanceof cift_aa)
        { /* member of an AA */
            ((cift_aa)owner).clearCache();
        } else {
            if(this instanceof cift_aa)
            { /* user click AA */
                ((cift_aa)this).clearMyCache();
                cift[] workings = ((cift_aa)this).getIftPairs();
                if(workings[0] != null)
                    workings[0].clearMyCache();
                if(workings[1] != null)
                    workings[1].clearMyCache();
            } else { /* user click single */
                this.clearMyCache();
            }
        }
    }

    public void clearMyCache()
    {
        // Kills and drops the cached controller data but keeps devices and the logical lists, so
        // the tree stays intact while the next getter reloads from the device.
        if(wwn_lunmaps != null)
        {
            wwn_lunmaps.kill();
            wwn_lunmaps = null;
        }
        if(msstatus != null)
        {
            msstatus.kill();
            msstatus = null;
        }
        if(iftParams != null)
        {
            iftParams.kill();
            iftParams = null;
        }
        if(iftlMaps != null)
        {
            iftlMaps.kill();
            iftlMaps = null;
        }
        if(config != null)
        {
            config.kill();
            config= null;
        }
        if(fru != null)
        {
            fru.kill();
            fru = null;
        }
        if(misc_config != null)
        {
            misc_config.kill();
            misc_config = null;
        }
    }

    //Returns the first PC progress value found on a logical volume, or -1
    public int haveLDPCProgress()
    {
        // Volumes are checked in index order, and the first non-negative inPCProgress value is
        // returned.
        cift_config config = getConfiguration();
        if(config == null) return -1;

        byte vol_num = config.getVolumes();
        cift_logicalvolume lvm = null;
        int h =-1;

        for(int i=0;i<vol_num;i++)
        {
            lvm=config.getLVM(i);
            if(lvm != null)
            {
                h = lvm.inPCProgress();
                if(h >= 0)
                    return h;
            }
        }
        return -1;
    }
    public boolean isLDInPCProgress(int ld_id)
    {
        // Each volume holds 32 logical drive slots. A slot with a matching ID counts when the low
        // nibble of its state is 11; for example, state 0x3B masks to 0x0B.
        cift_config config = getConfiguration();
        if(config == null)
        {
            return false;
        }
        byte vol_num = config.getVolumes();

        cift_logicalvolume lvm = null;
        int j = 0;
        for(int i = 0; i < vol_num; i++)
        {
            lvm = config.getLVM(i);
            if(lvm != null)
            {
                for( j = 0; j < 32; j++)
                {
                    if(ld_id == lvm.getLDID(j))
                    {
                        if((lvm.getLDState()[j] & 0x0F) == 11)
                            return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean haveLDProgress()
    {
        cift_config config = getConfiguration();
        if(config == null)
        {
            return false;
        }
        // Delegates to the configuration; false when none can be built.
        return config.haveLDProgress();

    }
    public boolean isMyselfASignleController()
    {
        // Standalone means the owner is not a cift_aa; a cift_aa object itself also answers true
        // when its own owner is not a cift_aa.
        if(owner instanceof cift_aa)
            return false;

        return true;
    }

    /**
     * Flags each logical drive's tree node for refresh and kills it, then kills the list. Nulling
     * lds clears only the local parameter; refresh reassigns the field when it rebuilds the lists.
     */
    protected void MarkPartsAsDelete(clogicaldrive_lst lds) {
        clogicaldrive ld=null;
        if(lds != null)
        {
            int total = lds.getTotalObjects();
            for(int i=0;i<total;i++)
            {
                ld = (clogicaldrive)rs_type.getObjectType(rs_type.LOGICAL_DRIVE_TYPE,lds.getObjectAt(i));
                if(ld != null) {
                    cobjectregistry reg = ld.getRegistryObject();
                    if(reg != null)
                        reg.markForRefresh();
                    ld.kill();
                    ld = null;
                }
            }

            lds.kill();
            lds = null;
        }
    }

    /**
     * Same as MarkPartsAsDelete, but also flags and kills the array disks under each logical drive
     * before the drive itself.
     */
    public void MarkIFTLDsAsDelete(cift_ld_lst ift_lds) {
        cift_ld ift_ld=null;
        int total=0;
        cadisk adisk =null;
        if(ift_lds != null)
        {
            total = ift_lds.getTotalObjects();
            for(int i=0;i<total;i++)
            {
                ift_ld = (cift_ld)rs_type.getObjectType(rs_type.IFT_LD_TYPE,ift_lds.getObjectAt(i));
                if(ift_ld != null) {
                    cobjectregistry reg = ift_ld.getRegistryObject();
                    if(reg != null)
                        reg.markForRefresh();
                    int child_count=ift_ld.getTotalObjects();
                    for(int j=0;j<child_count;j++)
                    {
                        adisk = (cadisk)rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE,ift_ld.getObjectAt(j));
                        if(adisk != null) {
                            reg = adisk.getRegistryObject();
                            if(reg != null)
                                reg.markForRefresh();
                            adisk.kill();
                            adisk = null;
                        }
                    }
                    ift_ld.kill();
                    ift_ld = null;
                }
            }

            ift_lds.kill();
            ift_lds = null;
        }
    }

    /**
     * Flags and kills each volume's child entries, then the volume, then the list. The children
     * are cast to cLDunderLV directly, without an rs_type filter.
     */
    public void MarkIFTLVsAsDelete(cift_lv_lst ift_lvs){
        cift_lv lv=null;
        int total=0;
        cLDunderLV ldv =null;
        if(ift_lvs != null)
        {
            total = ift_lvs.getTotalObjects();
            for(int i=0;i<total;i++)
            {
                lv = (cift_lv)rs_type.getObjectType(rs_type.IFT_LV_TYPE,ift_lvs.getObjectAt(i));
                if(lv != null) {
                    cobjectregistry reg = lv.getRegistryObject();
                    if(reg != null)
                        reg.markForRefresh();
                    int child_count=lv.getTotalObjects();
                    for(int j=0;j<child_count;j++)
                    {
                        ldv = (cLDunderLV)lv.getObjectAt(j);
                        if(ldv != null) {
                            reg = ldv.getRegistryObject();
                            if(reg != null)
                                reg.markForRefresh();
                            ldv.kill();
                            ldv = null;
                        }
                    }
                    lv.kill();
                    lv = null;
                }
            }

            ift_lvs.kill();
            ift_lvs = null;
        }
    }

    //Check if any valid channel is SCSI
    public boolean haveSCSIChannel()
    {
        // Only channels marked valid count, and the loop runs up to the cfg data's total channel
        // count.
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return false;
        cchldata[] chlData = ift_params.getChannelData();

        int chl_num = ift_params.getCfgData().getTotalChannelCount();

        if(chlData != null)
        {
            for(int i=0;i<chl_num;i++)
            {
                if(chlData[i] != null && chlData[i].isScsiChannel() && chlData[i].isValid())
                    return true;
            }
        }
        return false;
    }

    public boolean haveFCHostChannel()
    {
        // Host channels that are Fibre count here with no validity test. This result feeds the
        // filter menu flag.
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return false;
        cchldata[] chl_data = ift_params.getChannelData();
        int total_chl_cnt = ift_params.getCfgData().getTotalChannelCount();

        if(chl_data != null)
        {
            for(int i=0;i<total_chl_cnt;i++)
            {
                if(chl_data[i] != null && chl_data[i].isHostChannel() && chl_data[i].isFiberChannel() )
                    return true;
            }
        }
        return false;
    }

    public String getSANnetIP()
    {
        // Returns the IP of the first valid network channel, using the DHCP address when the
        // channel is set to dynamic; null when there is none.
        cift_params ift_params = getIftParameters();
        if(ift_params == null)
            return null;
        cchldata[] chlData = ift_params.getChannelData();
        int totalChlCnt = ift_params.getCfgData().getTotalChannelCount();
        if(chlData != null)
        {
            for(int i=0;i<totalChlCnt;i++) {
                if((chlData[i] != null) && chlData[i].isValid() && chlData[i].isNetworkChannel())
                {
                    //first get valid static network data
                    cnetworkdata networkdata =chlData[i].getStaticIP();
                    if(chlData[i].isIPAddDym()) //check if config dhcp
                        networkdata = chlData[i].getDynamicIP();
                    return networkdata.getStrIP();
        }
            }
        }
        return null;
    }

    public boolean SaveWebConfig(String username, String userpasswd, String email)
    {
        // Sends the username, email and encoded password as request 5 in four 128-byte fields, 512
        // bytes in all. Returns false on a nonzero transport status, a nonzero first reply int or
        // an IOException.
        String skey ="raidsilk";
        byte[] byte_key = skey.getBytes();
        int n_write = 0;

        try {
            // Passwords longer than 40 characters are cut to 40. The deprecated getBytes copies
            // the low byte of each char.
            n_write=userpasswd.length();
            if(n_write > 40) n_write = 40;

            byte[] passwd = new byte[48];
            userpasswd.getBytes(0, n_write,passwd,0);

            int i=0;
            //the password is sent encoded with the key
            for(i=0;i<n_write;i++)
            {
                // Each byte is summed with the key byte at index i modulo the key length and
                // truncated to 8 bits; for example, 0xF0 plus 0x20 stores 0x10.
                passwd[i] =  (byte)((passwd[i]&0xff) + (byte_key[i%skey.length()]&0xff));
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
            rs_data_output_stream dos = new rs_data_output_stream(baos);
            cserver server = getMachine().getOwner();
            dos.putString(username, 128);
            dos.putString(email, 128);
            for(i=0;i<n_write;i++)
                dos.writeByte(passwd[i]);
            // Zero fill pads the password field to 128 bytes, and the last field is sent empty.
            for(i=n_write;i<128;i++)
                dos.writeByte(0);
            dos.putString("", 128);
            txdata td = server.doNetIO(5, 1, baos.toByteArray());
            int stat = td.getStatus();
            if(stat != 0) return false;

            ByteArrayInputStream bais = new ByteArrayInputStream( td.getByteStream() );
            rs_data_input_stream dis = new rs_data_input_stream(bais);
            int errorcode0 = dis.readInt();
            dis.readInt();
            if(errorcode0 != 0) return false;
        } catch (IOException e)
    {
        return false;
    }

        return true;
    }

    public boolean isFCScrunch()
    {
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return false;
        return ift_params.isScrunch3510();
    }

    public boolean isSCSIScrunch()
    {
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return false;
        return ift_params.isScrunch3310();
    }

    public boolean isScrunch() {
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return false;
        return ift_params.isScrunch();
    }
    /**
     * Divides a LUN budget by the LUNs per ID: 1024 for the FC variant, 128 otherwise. With 8 LUNs
     * per ID that gives 128 or 16 IDs. A 0 from misc configuration keeps the default of 32.
     */
    public int CurrentMaxHostID()
    {
        int maxHostIDs = 32;
        int maxLunsPerID =8;
        cift_misc_config cfg = this.getMiscConfiguration();
        if(cfg != null)
        {
            maxLunsPerID =cfg.getCur_LUN_Per_ID();
        }
        //maxHostIDs is a calculation
        if(maxLunsPerID != 0)
            if(this.isFCScrunch())
            {
                maxHostIDs = 1024/maxLunsPerID;
            }
            else
            {
                maxHostIDs = 128/maxLunsPerID;
            }
        return maxHostIDs;
    }

    //Get Peripheral Device Name
    public static final String getPeripheral_Device_Name(int type)
    {
        // Types 0 to 3 map to localized names; any other type returns null.
        String type_name=null;
        switch (type){
            case 0: type_name=Messages.getString("cift_Power_Supply");break;
            case 1: type_name=Messages.getString("cift_Fan") ;break;
            case 2: type_name=Messages.getString("cift_Temperature");break;
            case 3: type_name=Messages.getString("cift_UPS_Power");break;
        }
        return type_name;
    }

    public String getUID()
    {
        // Server UID keyed by this controller's serial, which is an empty string when none is
        // known.
        cserver server = this.getMachine().getOwner();
        String aa = this.getIftSerialNumber();

        return server.getUID(aa);
    }

    // get NAS data
    public nas_system getNAS()
    {
        // Built once and cached until cleanNASData drops it.
        if( nasSystem == null )
            nasSystem = new nas_system(this);
        return nasSystem;
    }

    public void cleanNASData()
    {
        nasSystem = null;
    }

    // to check if this IFT is a NAS
    public boolean isNAS()
    {
        // A configuration reporting zero host channels is treated as NAS; no configuration means
        // false.
        if(this.getConfiguration() != null)
        {
            if(this.getConfiguration().getN_HostChl() == 0)
            {
                return true;
            }
        }

        return false;
    }

    public void loadFS()
    {
        nas_filesystems fSs = null;
        nas_filesystem fs = null;

        nas_system nas_s = getNAS();
        if(nas_s != null)
            fSs = nas_s.getFSs();

        if(fSs != null)
        {
            ArrayList fsEntrys = fSs.getFsEntrys();
            if(fsEntrys != null && fsEntrys.size() > 0)
            {
                fs = (nas_filesystem)fsEntrys.get(0);
            }
        }
    }

    public boolean getAnyFSExist()
    {
        nas_filesystems fSs = null;
        nas_filesystem fs = null;
        // True only when the NAS reports a file-system entry of type 1; false for controllers that
        // are not NAS.
        if(this.isNAS() == false)
        {
            return false;
        }

        nas_system nas_s = getNAS();
        if(nas_s != null)
            fSs = nas_s.getFSs();
        if(fSs !=null)
        {
            ArrayList fsEntrys = fSs.getFsEntrys();
            if(fsEntrys != null)
            {
                for(int i=0; i<fsEntrys.size(); i++)
                {
                    fs = (nas_filesystem)fsEntrys.get(i);
                    if(fs.getFileSystemType() == 1)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Lazy cache; neither clearMyCache nor kill here resets it.
     */
    cstripe_blocksize_tables stripeBlockSizeTables = null;

    /*get BlockLen* StripeUnitSize tables*/
    public cstripe_blocksize_tables getStripeBlockSizeTables()
    {
        if(stripeBlockSizeTables == null)
            stripeBlockSizeTables = cstripe_blocksize_tables.getStripeBlockSizeTables(this);
        return stripeBlockSizeTables;
    }

    public ccontroller_module_version getCtlModuleVersion()
    {
        // Read once and kept; neither clearMyCache nor kill here resets it.
        if(ctlModuleVersion == null)
        {
            ctlModuleVersion = ccontroller_module_version.getCtrlModuleVer(this);
        }
        return ctlModuleVersion;
    }

    public ArrayList gethostWWNList()
    {
        // Always reloads and replaces hostWWNList, unlike getWWNName, which reuses the cached
        // list.
        hostWWNList =null;
        hostWWNList = chostwwn.getHostwwns(this);
        return hostWWNList;
    }

    /**
     * Appends the known host name in braces, so a WWN named db becomes that WWN followed by {db}.
     * The bare WWN is returned when no name matches.
     */
    public String getWWNNameEx(String wwn)
    {
        String n = getWWNName(wwn);
        if(n == null) return wwn;
        return wwn + "{"+n+"}";
    }

    public String getWWNNameEx(byte[] bytewwn)
    {
        // Bytes are converted with BytesToHexStringR2L, the same conversion the byte overload of
        // getWWNName uses, before the lookup.
        String wwn = pub_util.BytesToHexStringR2L(bytewwn, true);
        String n = this.getWWNName(wwn);
        if(n == null) return wwn;
        return wwn+"{"+n+"}";
    }

    /**
     * Case-insensitive match against the cached host WWN list, loaded on first use. Returns null
     * when there is no list, no wwn, or no match.
     */
    public String getWWNName(String wwn)
    {
        String wwnName=null;
        if(hostWWNList == null)
            hostWWNList = gethostWWNList();
        if(hostWWNList != null && wwn != null)
        {
            chostwwn cwwn = null;
            for(int i=0;i<hostWWNList.size();i++)
            {
                cwwn = (chostwwn)hostWWNList.get(i);
                if(wwn.equalsIgnoreCase(cwwn.getHostwwn()))
                {
                    wwnName = cwwn.getName();
                    return wwnName;
                }
            }
        } else {
            return null;
        }
        return wwnName;
    }

    public String getWWNName(byte[] wwn_bytes)
    {
        String wwn = pub_util.BytesToHexStringR2L(wwn_bytes, true);
        return getWWNName(wwn);
    }

    public boolean isFWLargerThan(int maj, int min, char eng)
    {
        // False when parameters are missing; otherwise the comparison is delegated to ccfgdata.
        cift_params ift_params = getIftParameters();
        ccfgdata cfgData = null;
        if(ift_params == null)
            return false;
        else
            cfgData=ift_params.getCfgData();

        return cfgData.isFWLargerThan(maj, min, eng);
    }

    public int[] getFWVersion(){
        cift_params ift_params = getIftParameters();
        if(ift_params == null)
            return null;
        return ift_params.getCfgData().getFWVersion();
    }
    public boolean isFibre(){
        // True when any channel up to the total count is Fibre, valid or not. This feeds the
        // cached menu flag.
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return false;
        cchldata[] chlData = ift_params.getChannelData();
        int other_total_cnt = ift_params.getCfgData().getTotalChannelCount();

        for(int i=0;i<other_total_cnt;i++)
        {
            if(chlData[i].isFiberChannel())
                return true;
        }
        return false;
    }


    //for main menu enable disable
    public boolean isScsi(){
        // True when any channel up to the total count is SCSI, with no validity test, unlike
        // haveSCSIChannel.
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return false;
        cchldata[] chlData = ift_params.getChannelData();
        int other_total_cnt = ift_params.getCfgData().getTotalChannelCount();

        for(int i=0;i<other_total_cnt;i++)
        {
            if(chlData[i].isScsiChannel())
                return true;
        }
        return false;
    }

    public cchldata getChlData(boolean bPhysic, int id){
        cift_params ift_params = getIftParameters();
        if(ift_params == null) return null;
        return ift_params.getChlData(bPhysic, id);
    }

    public int getPhysicsChl(int id){
        cift_params ift_params = getIftParameters();
        // Returns -1 when parameters are missing.
        if(ift_params == null) return -1;
        return ift_params.getPhysicsChl(id);
    }

    public cift_config getConfiguration(boolean freshData)
    {
        //owner could be a cdevice or a cift_aa for AA
        if( owner instanceof cift_aa )
        {
            //our owner may have cached this item for us, so we check for it
            return( ( cift_aa )owner ).getConfiguration( freshData );
        }
        // freshData drops the cached configuration without kill before the usual lazy build, so
        // the next read comes from the device.
        if(freshData) config = null;
        if( ( config == null ) && ( this.getDeviceList() != null ) )
        {
            try
            {
                config = new cift_config( this );
            }
            catch( rsexception dex )
            {
                config = null;
            }
        }

        return config;
    }
    public boolean isMix_FCSATA()
    {
          // True once the SES superflex devices include both a SATA one and a non-SATA one. The
          // device list must already be loaded.
          int total=devices.getTotalObjects();
          boolean bfc = false;
          boolean bsata=false;
          csuperflex flex =null;
          for(int i=0;i<total;i++)
          {
              cdevice obj =(cdevice)devices.getObjectAt(i);
              if(obj != null && obj instanceof csuperflex)
              {
                  flex = (csuperflex)obj;
                  if(flex.isSESDev())
                  {
                      if(flex.isSATA())
                          bsata = true;
                      else
                          bfc = true;

                      if(bfc && bsata)
                          return true;
                  }
              }
          }

          return false;
    }

    public boolean LDPartitionMoreThan32()
    {
        cift_config con_ifig = this.getConfiguration();
        if(con_ifig != null)
            return con_ifig.LDPartitionMoreThan32();
        return false;
    }
    /**
     * Get secPerTicks in CFGDATA
     * use secperticks to convert time in reports
     */

    public float getSecperticks()
    {
        // Only the primary (aaControllerNum 0) reads the value; any other controller gets 0.
        float secperticks=0;
        cift_params ift_params = getIftParameters();
        if(ift_params!=null&&this.aaControllerNum==0)
          secperticks=ift_params.getCfgData().getSecperticks();
        return secperticks;
    }


    /**
    * Get current Lun Per HostID
    * @return maxLunPerHostID
    */
    public int getMaxLunPerHostID(){

        // Returns 0 when parameters or host interface data are missing. Once a load has succeeded,
        // later getIftParameters calls are served from the cache.
        if(null!=getIftParameters()&&null!=getIftParameters().getHostIntf())
           return getIftParameters().getHostIntf().getCurrentLunPerHostSCSIIDNum();
        return 0;
    }


}
