/*
 * Holds a 128-byte controller information record for a cift_config owner: firmware version bytes,
 * channel and target counts, drive and span limits and a size value returned by getDRAMSizeMB. The
 * stream constructor picks these out of the record by position. writeCfg writes the same 128-byte
 * length back, with only the channel, target, drive, span and size fields filled and every other
 * byte zero. getFWStr formats the firmware bytes as major.minor plus a letter. Status codes are
 * stored locally and forwarded to the owner except code 12.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cift_enquiry2 implements ibridge
{
	//######################################################################
	//############ THIS OBJECT IS WITHIN cift_config CLASS #################
	//######################################################################
	
    private cift_config owner;
    /**
     * Starting status for each instance; neither the copy nor the boolean constructor changes it.
     */
    private int currentStatus = 2;
    private byte bCfgNumChn = 0;
    private byte bNumChn = 0;
    private byte bMaxTgt = 0;
    private byte bMaxSysDrv = 0;
    private byte bMaxStripeDrv = 0;
    private byte bMaxSpan = 0;
    private int iDRAMSize = 0;
    private byte bFWMajorVer = 0;
    private byte bFWMinorVer = 0;
    private byte bFWEngineerVer = 0;

    /*
    * Methods
    */
    public cift_enquiry2(cift_config owner, rs_data_input_stream data_in)	
    							throws IOException
    {
        this.owner=owner;
        // Get members from data stream.
        data_in.skipBytes(4);
        bFWMajorVer = data_in.readByte();
        bFWMinorVer = data_in.readByte();
        bFWEngineerVer = data_in.readByte();
        data_in.skipBytes(5);
        bCfgNumChn = data_in.readByte();
        bNumChn = data_in.readByte();
        bMaxTgt = data_in.readByte();
        // Ignored
        data_in.readByte();
        bMaxSysDrv = data_in.readByte();
        bMaxStripeDrv = data_in.readByte();
        bMaxSpan = data_in.readByte();
        // Reserved
        data_in.skipBytes(5);
        iDRAMSize = data_in.readInt();
        
        data_in.skipBytes(4*25);
    }

    /**
     * currentStatus is not carried over, so the copy starts at status 2.
     */
    public cift_enquiry2(cift_enquiry2 copy_me)
    {
    	owner = copy_me.getOwner();
    	bFWMajorVer = copy_me.getFWMajorVer();
    	bFWMinorVer = copy_me.getFWMinorVer();
    	bFWEngineerVer = copy_me.getFWEngineerVer();
    	bCfgNumChn = copy_me.getCfgNumChn();
    	bNumChn = copy_me.getNumChn();
    	bMaxTgt = copy_me.getMaxTgt();
    	bMaxSysDrv = copy_me.getMaxSysDrv();
    	bMaxStripeDrv = copy_me.getMaxStripeDrv();
    	bMaxSpan = copy_me.getMaxSpan();
    	iDRAMSize = copy_me.getDRAMSizeMB();
    }

    /**
     * The argument is never read; all fields stay zero and owner is null.
     */
    public cift_enquiry2(boolean create_empty)
    {
    	// Do nothing
    }

    /*
    * Writes the enquiry2 data to the stream
    */
    public void writeCfg(rs_data_output_stream data_out)
		throws IOException
    {
        // Bytes 0 to 11 go out as zeros, including the positions the stream constructor reads the
        // firmware version from.
        data_out.writeInt(0);
        data_out.writeInt(0);
        data_out.writeInt(0);
        
        data_out.writeByte(bCfgNumChn);
        data_out.writeByte(bNumChn);
        data_out.writeByte(bMaxTgt);
        
        data_out.writeByte(0);
        data_out.writeByte(bMaxSysDrv);
        data_out.writeByte(bMaxStripeDrv);
        data_out.writeByte(bMaxSpan);
        
        // This zero byte and the zero int after it fill bytes 19 to 23, matching the 5 skipped on
        // read, so the size value lands at offset 24.
        data_out.writeByte(0);
        
        data_out.writeInt(0);
        data_out.writeInt(iDRAMSize);
        
        // 25 zero ints fill bytes 28 to 127, giving the 128 bytes the stream constructor consumes.
        for (int i = 0; i < 25; i++){
            data_out.writeInt(0);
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
    public byte getCfgNumChn()
    {
        return(bCfgNumChn);
    }

    public byte getNumChn()
    {
        return(bNumChn);
    }
    public byte getMaxTgt()
    {
        return(bMaxTgt);
    }
	
    public byte getMaxSysDrv()
    {
        return(bMaxSysDrv);
    }
    
    public byte getMaxStripeDrv()
    {
        return(bMaxStripeDrv);
    }

    public byte getMaxSpan()
    {
        return(bMaxSpan);
    }

    public int getDRAMSizeMB()
    {
        return(iDRAMSize);
    }

    public byte getFWMajorVer()
    {
        return(bFWMajorVer);
    }
    
    public byte getFWMinorVer()
    {
        return(bFWMinorVer);
    }
    
    public byte getFWEngineerVer()
    {
        return(bFWEngineerVer);
    }
	
    public String getFWStr()
    {
        // Engineering version is shown as a letter (1 -> 'A')
        char c = (char)((int)'@' + this.bFWEngineerVer); 
        String s1 = new String(new char[] {c});
        return(this.bFWMajorVer + "." + this.bFWMinorVer + s1);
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
    * Gets the staus of the enquire2 info
    */
    public int getStatus()
    {
        return(currentStatus);
    }

    /*
    * Sets the staus of the enquire2 info
    */
    public void updateStatus(int status)
    {
        // Recorded before the check, so code 12 is still kept locally.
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
