/*
 * Holds one fixed 36-byte configuration record decoded from a controller data stream, as part of a
 * cift_config owner. The stream constructor reads the fields in wire order and skips padding.
 * writeCfg emits the same layout with the padding as zero bytes, so the two must change together.
 * The copy constructor duplicates the fields through the getters, and the boolean constructor
 * leaves every field at zero with no owner. Status codes are kept locally and forwarded to the
 * owner except code 12, so any other code needs an owner that is set and not yet cleared by kill.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cift_config2 implements ibridge
{
	//######################################################################
	//############ THIS OBJECT IS WITHIN cift_config CLASS #################
	//######################################################################
	
    private cift_config owner;
    /**
     * Starting status for every instance, copies included, since no constructor assigns it.
     */
    private int currentStatus = 2;
    private byte bProtMajorVer = 0;
    private byte bProtMinorVer = 0;
    private int iModeFlags = 0;
    private byte bCacheBlkSizeIndex = 0;
    private int iN_CacheBlks = 0;
    private int iN_DirtyCacheBlks = 0;
    private byte bMaxRebuildIndex = 0;
    private byte bMinRebuildIndex = 0;
    private byte bDefaultRebuildIndex = 0;
    private byte bCurrentRebuildIndex = 0;
    private byte bWriteVerifyFlags = 0;
    /*
    * Methods
    */
    public cift_config2(cift_config owner, rs_data_input_stream data_in)	
    							throws IOException
    {
        this.owner=owner;
        // Get members from data stream.
        bProtMajorVer = data_in.readByte();
        bProtMinorVer = data_in.readByte();
        // Skipped bytes are discarded rather than stored, so writeCfg can only refill them with
        // zeros.
        data_in.skipBytes(2);
        iModeFlags = data_in.readInt();
        bCacheBlkSizeIndex = data_in.readByte();
        data_in.skipBytes(3);
        iN_CacheBlks = data_in.readInt();
        iN_DirtyCacheBlks = data_in.readInt();
        // Layout so far: versions at offsets 0 and 1, mode flags at 4 to 7, cache index at 8, the
        // two counts at 12 to 19. These eight skipped bytes put the rebuild indexes at 28 to 31,
        // the write-verify byte at 32, and the last three-byte skip ends the record at 36.
        data_in.skipBytes(8);
        bMaxRebuildIndex = data_in.readByte();
        bMinRebuildIndex = data_in.readByte();
        bDefaultRebuildIndex = data_in.readByte();
        bCurrentRebuildIndex = data_in.readByte();
        bWriteVerifyFlags = data_in.readByte();
        data_in.skipBytes(3);
    }

    /**
     * currentStatus is not copied, so the copy starts at status 2 whatever the source's status is.
     */
    public cift_config2(cift_config2 copy_me)
    {
    	owner = copy_me.getOwner();
        bProtMajorVer = copy_me.getProtMajorVer();
        bProtMinorVer = copy_me.getProtMinorVer();
        iModeFlags = copy_me.getModeFlags();
        bCacheBlkSizeIndex = copy_me.getCacheBlkSizeIndex();
        iN_CacheBlks = copy_me.getNumCacheBlks();
        iN_DirtyCacheBlks = copy_me.getNumDirtyCacheBlks();
        bMaxRebuildIndex = copy_me.getMaxRebuildIndex();
        bMinRebuildIndex = copy_me.getMinRebuildIndex();
        bDefaultRebuildIndex = copy_me.getDefaultRebuildIndex();
        bCurrentRebuildIndex = copy_me.getCurrentRebuildIndex();
        bWriteVerifyFlags = copy_me.getWriteVerifyFlags();    	
    }

    /**
     * The argument is never read; the result has zero fields and a null owner, and only the two
     * setters change its record fields afterwards.
     */
    public cift_config2(boolean create_empty)
    {
    	// Do nothing.
    }

    /*
    * Writes the config2 data to the stream
    * -> Must do (exactly!) the opposite of what the constructor does
    */
    public void writeCfg(rs_data_output_stream data_out)
		throws IOException
    {
        data_out.writeByte(bProtMajorVer);
        data_out.writeByte(bProtMinorVer);
        // writeShort(0) here and the later writeShort/writeByte pairs reproduce the 2-, 3- and
        // 3-byte gaps the constructor skips, and writeLong(0) fills the 8-byte gap, keeping every
        // field at its read offset.
        data_out.writeShort(0);
        data_out.writeInt(iModeFlags);
        data_out.writeByte(bCacheBlkSizeIndex);
        data_out.writeShort(0);
        data_out.writeByte(0);
        data_out.writeInt(iN_CacheBlks);
        data_out.writeInt(iN_DirtyCacheBlks);
        data_out.writeLong(0);
        data_out.writeByte(bMaxRebuildIndex);
        data_out.writeByte(bMinRebuildIndex);
        data_out.writeByte(bDefaultRebuildIndex);
        data_out.writeByte(bCurrentRebuildIndex);
        data_out.writeByte(bWriteVerifyFlags);
        data_out.writeShort(0);
        data_out.writeByte(0);
    }
    
    /*
    ***********************
    * Inherited METHODS
    ***********************
    */
    
    /*
    * Returns the owner of this config2 specific info
    */
	public cift_config getOwner()
	{
		return(owner);
	}
	/*
	* Get Members
	*/ 
    public byte getProtMajorVer()
    {
        return(bProtMajorVer);
    }

    public byte getProtMinorVer()
    {
        return(bProtMinorVer);
    }
    
    public int getModeFlags()
    {
        return(iModeFlags);
    }

    public byte getCacheBlkSizeIndex()
    {
        return(bCacheBlkSizeIndex);
    }

    public int getNumCacheBlks()
    {
        return(iN_CacheBlks);
    }

    public int getNumDirtyCacheBlks()
    {
        return(iN_DirtyCacheBlks);
    }

    public byte getMaxRebuildIndex()
    {
        return(bMaxRebuildIndex);
    }

    public byte getMinRebuildIndex()
    {
        return(bMinRebuildIndex);
    }

    public byte getDefaultRebuildIndex()
    {
        return(bDefaultRebuildIndex);
    }

    public byte getCurrentRebuildIndex()
    {
        return(bCurrentRebuildIndex);
    }

    public byte getWriteVerifyFlags()
    {
        return(bWriteVerifyFlags);
    }

    /*
    * Sets new values
    */
    public void setModeFlags(int modeFlags)
    {
    	iModeFlags = modeFlags;
    }
    
    /*
    * Sets the current rebuild index; values outside 0..3 are ignored
    */
    public void setCurrentRebuildIndex(int currentRebuildIndex)
    {
    	if (currentRebuildIndex <= 3 &&
    			currentRebuildIndex >= 0)
    	{
	        // Example: 2 is stored as byte 2, while 4 or -1 leave the previous index unchanged.
	        bCurrentRebuildIndex = (byte) currentRebuildIndex;
    	}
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
        // After this, updateStatus may only be called with 12, since every other code is forwarded
        // through owner.
        owner = null;
    }

    /*
    * Gets the staus of the config2 info
    */
    public int getStatus()
    {
        return(currentStatus);
    }

    /*
    * Sets the staus of the config2 info
    */
    public void updateStatus(int status)
    {
        // The local status is stored before the owner check, so code 12 is still recorded here.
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
