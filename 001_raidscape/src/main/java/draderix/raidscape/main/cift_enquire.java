/*
 * Holds a 2928-byte enquiry record read from a controller data stream for a cift_config owner:
 * several one-byte counts and flags, firmware version bytes, a 640-entry dead-drive list and a
 * 32-entry logical-volume ID list. The stream constructor decodes it in wire order, and writeCfg
 * must emit the same sequence, writing zeros where bytes were skipped. The copy constructor copies
 * both lists into this object's own arrays, while the list getters hand out the internal arrays
 * directly. Status codes are stored locally and passed to the owner except code 12, so any other
 * code needs a live owner.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cift_enquire implements ibridge
{
	//######################################################################
	//############ THIS OBJECT IS WITHIN cift_config CLASS #################
	//######################################################################
	
    private cift_config owner;
    private int currentStatus = 2;
    private byte bSysDrives = 0;
    private byte bFWMajorVer = 0;
    private byte bFWMinorVer = 0;
    private byte bStandbyRebuild = 0;
    private byte bInitFlag = 0;
    private byte bCurMSstate = 0;
    private byte bN_critical = 0;
    private byte bN_offline = 0;
    private byte bN_dead_drvs = 0;
    private byte bN_trans_devs = 0;
    /**
     * Fixed at 640 entries; the stream constructor, copy constructor, boolean constructor and
     * writeCfg all loop or copy exactly 640, so a size change must touch each of them.
     */
    private int iDead_drv_list[] = new int[640];
    private byte bN_log_Vols = 0;
    /**
     * Fixed at 32 entries, matching the 32-step loops in the stream constructor and writeCfg and
     * the arraycopy length in the copy constructor.
     */
    private int ilogVolIDlist[] = new int[32];
    
    /*
    * Methods
    */
    public cift_enquire(cift_config owner, rs_data_input_stream data_in)	
    							throws IOException
    {
        this.owner=owner;
        // Get members from data stream.
        // 4 bytes
        bSysDrives = data_in.readByte();
        // Only the system-drive count is kept from the first 4 bytes; these 3 bytes and the next
        // 224 are discarded.
        data_in.skip(3);
        // 224 bytes 
        data_in.skip(224);
        // 8 bytes        
        bFWMajorVer = data_in.readByte();
        bFWMinorVer = data_in.readByte();
        bStandbyRebuild = data_in.readByte();
        bCurMSstate = data_in.readByte();
        bN_offline = data_in.readByte();
        bN_critical = data_in.readByte();
        bN_dead_drvs = data_in.readByte();
        bN_trans_devs = data_in.readByte();
       // 2560 bytes (640 * 4)
        for (int i = 0; i < 640; i++) {
            iDead_drv_list[i] = data_in.readInt();
        }
        
        // 4 bytes
        bInitFlag = data_in.readByte();
        bN_log_Vols = data_in.readByte();
        data_in.skip(2);
        
        // 128 bytes (32*4)
        for (int i = 0; i < 32; i++) {
            ilogVolIDlist[i] = data_in.readInt();
        }
    }

    /**
     * currentStatus and bInitFlag are not taken from the source; the copy starts at status 2 and
     * init flag 0.
     */
    public cift_enquire(cift_enquire copy_me)
    {
    	owner = copy_me.getOwner();
    	bSysDrives = copy_me.getSysDrvs();
    	bFWMajorVer = copy_me.getMajorVer();
    	bFWMinorVer = copy_me.getMinorVer();
    	bStandbyRebuild = copy_me.getStandbyRebuildFlg();
    	bCurMSstate = copy_me.getCurMSstate();
    	bN_offline = copy_me.getNumberOffline();
    	bN_critical = copy_me.getNumberCritical();
    	bN_dead_drvs = copy_me.getNumberDeadDrvs();
    	bN_trans_devs = copy_me.getNumberTransDrvs(); 
    	bN_log_Vols = copy_me.getNumberLogVols();
    	// arraycopy fills this object's own arrays, so the copy does not share list storage with
    	// the source.
    	System.arraycopy(copy_me.getDeadDrvList(), 0, iDead_drv_list, 0, 640);
    	System.arraycopy(copy_me.getLogVolIDList(), 0, ilogVolIDlist, 0 , 32);
    }

    /**
     * The argument is never read; every field and list entry is zero and owner stays null.
     */
    public cift_enquire(boolean create_empty)
    {
        for (int i = 0; i < 640; i++){
            iDead_drv_list[i] = 0;
        }
    }

    /*
    * Writes the enquire data to the stream
    * -> Must do (exactly!) the opposite of what the constructor does
    */
    public void writeCfg(rs_data_output_stream data_out)
		throws IOException
    {
        int i;
        data_out.writeByte(bSysDrives);
        data_out.writeByte(0);
        data_out.writeByte(0);
        data_out.writeByte(0);
        // 0x38 zero ints make the 224 skipped bytes, which keeps the firmware bytes at offset 228
        // as on read.
        for (i = 0; i < 0x38; i++) {
            data_out.writeInt(0);
        }
        data_out.writeByte(bFWMajorVer);
        data_out.writeByte(bFWMinorVer);
        data_out.writeByte(bStandbyRebuild);
        data_out.writeByte(bCurMSstate);
        data_out.writeByte(bN_offline);
        data_out.writeByte(bN_critical);
        data_out.writeByte(bN_dead_drvs);
        data_out.writeByte(bN_trans_devs);
        for (i = 0; i < 640; i++) {
            data_out.writeInt(iDead_drv_list[i]);
        }
        // A zero byte, the volume count and two zeros fill the same 4-byte group that the
        // constructor reads after the dead-drive list.
        data_out.writeByte(0);
        data_out.writeByte(bN_log_Vols);
        data_out.writeByte(0);
        data_out.writeByte(0);
        for (i = 0; i < 32; i++) {
            data_out.writeInt(ilogVolIDlist[i]);
        }
    }
    
    /*
    ***********************
    * Inherited METHODS
    ***********************
    */
    
    /*
    * Returns the owner of this enquire specific info
    */
	public cift_config getOwner()
	{
		return(owner);
	}
	
	/*
	* Get Members
	*/ 
    public byte getSysDrvs()
    {
        return(bSysDrives);
    }

    public byte getMajorVer()
    {
        return(bFWMajorVer);
    }
    public byte getMinorVer()
    {
        return(bFWMinorVer);
    }
    
    public byte getStandbyRebuildFlg()
    {
        return(bStandbyRebuild);
    }

    public byte getNumberLogVols()
    {
        return(bN_log_Vols);
    }
    
    public byte getNumberOffline()
    {
        return(bN_offline);
    }
    
    public byte getCurMSstate()
    {
        return(bCurMSstate);
    }
    
    public byte getNumberCritical()
    {
        return(bN_critical);
    }
    
    public byte getNumberDeadDrvs()
    {
        return(bN_dead_drvs);
    }

    public byte getNumberTransDrvs()
    {
        return(bN_trans_devs);
    }

    public int[] getDeadDrvList()
    {
        // Returns the internal array rather than a copy, so a caller writing into it changes this
        // object and what writeCfg emits.
        return(iDead_drv_list);
    }

    public int[] getLogVolIDList()
    {
        return(ilogVolIDlist);
    }

    public String getFWrevision()
    {
        // Bytes are signed, so major 3 and minor 10 give "3.10", while a stored 0xC8 would print
        // as -56.
        return("" + this.bFWMajorVer + "." + this.bFWMinorVer);
    }

    /*
    * Does nothing
    */
    public void refresh() throws rsexception
    {
    }


    /*
    * Clearing/invalidating the object when the dataset is unloaded
    */
    public void kill()
    {
        owner = null;
    }
    
    /*
    * Gets the staus of the enquire info
    */
    public int getStatus()
    {
        return(currentStatus);
    }

    /*
    * Sets the staus of the enquire info
    */
    public void updateStatus(int status)
    {
        // Stored before the check, so code 12 is still recorded locally.
        currentStatus = status;
        // Status 12 is not passed on to the owner
        if (12!=status)
        	owner.updateStatus(status);
    }
    
    /*
    * Dump data
    */
     public void dump()
     {
    }
    
}
