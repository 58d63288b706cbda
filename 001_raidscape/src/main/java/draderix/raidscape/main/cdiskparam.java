package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * Controller disk parameter record, 16 bytes on the stream. The reading constructor and writeCfg
 * must keep the same field order and padding, or every field after a change shifts.
 */
public class cdiskparam {
	
    private byte    bProtMajorVer;
    private byte    bProtMinorVer;
    private int     iModeFlags;
    private byte    bMaxRebuildIndex;
    private byte    bMinRebuildIndex;
    private byte    bDefaultRebuildIndex;
    private byte    bCurrentRebuildIndex;
    private byte    bWriteVerifyFlags;
    
    /**
     * Named Constructor for creating an instance of the cdiskparam class
     * @param inputSource A rs_data_input_stream for reading in the controller <code>cdiskparam</code> configuration data.
     * @throws IOException Error reading in data from <code>InputSource</code>
     */
    public cdiskparam(rs_data_input_stream inputSource) throws IOException
	{
        /** initialize class variables */
        bProtMajorVer	    	=   0;
        bProtMinorVer           =   0;
        iModeFlags              =   0;
        bMaxRebuildIndex	=   0;
        bMinRebuildIndex	=   0;
        bDefaultRebuildIndex	=   0;
        bCurrentRebuildIndex	=   0;
        bWriteVerifyFlags	    =   0;
        
        /** read in the configuration information from the stream */
        bProtMajorVer	        =   inputSource.readByte();
        bProtMinorVer           =   inputSource.readByte();
        // Two reserved bytes follow the version; writeCfg writes a zero short in the same place.
        inputSource.skipBytes(2);
        iModeFlags              =   inputSource.readInt();
        bMaxRebuildIndex	=   inputSource.readByte();
        bMinRebuildIndex	=   inputSource.readByte();
        bDefaultRebuildIndex	=   inputSource.readByte();
        bCurrentRebuildIndex	=   inputSource.readByte();
        bWriteVerifyFlags	    =   inputSource.readByte();
        // Three trailing reserved bytes complete the 16-byte record: 2 version, 2 reserved, 4
        // flags, 4 rebuild indexes, 1 verify flags, 3 reserved.
        inputSource.skipBytes(3);
    }
    
    /**
     * Named Constructor for creating an instance of the <code>cdiskparam</code> class given an istance of the <code>cdiskparam</code> class
     * @param DiskParam An existing instance of the <code>cdiskparam</code> class.
     */
    public cdiskparam(cdiskparam DiskParam){
        this.bProtMajorVer	    	=   DiskParam.getProtMajorVer();
        this.bProtMinorVer  	    =   DiskParam.getProtMinorVer();
        this.iModeFlags             =   DiskParam.getModeFlags();
        this.bMaxRebuildIndex	    =   DiskParam.getMaxRebuildIndex();
        this.bMinRebuildIndex	    =   DiskParam.getMinRebuildIndex();
        this.bDefaultRebuildIndex	=   DiskParam.getDefaultRebuildIndex();
        this.bCurrentRebuildIndex	=   DiskParam.getCurrentRebuildIndex();
        this.bWriteVerifyFlags	    =   DiskParam.getWriteVerifyFlags();
        
    }
    
    /**
     * Named constructor for creating a new instance of the <code>cdiskparam</code> class with
     * default values in the class variables.
     */
    public cdiskparam()
    {
        /** initialize class variables */
        bProtMajorVer           =   0;
        bProtMinorVer           =   0;
        iModeFlags              =   0;
        bMaxRebuildIndex        =   0;
        bMinRebuildIndex        =   0;
        bDefaultRebuildIndex    =   0;
        bCurrentRebuildIndex    =   0;
        bWriteVerifyFlags       =   0;
    }
    
    /**
     * Writes the <code>cdiskparam</code> class data to the <code>rs_data_output_stream</code> specified by <code>outputSource</code>.
     * @param outputSource The <code>rs_data_output_stream</code> to write the configuration data to.
     * @throws IOException Error writing data to <code>outputSource</code>.
     */
    public void writeCfg(rs_data_output_stream outputSource) throws IOException
    {
        outputSource.writeByte(bProtMajorVer);
        outputSource.writeByte(bProtMinorVer);
        // Reserved pair matching the skipBytes(2) in the reading constructor.
        outputSource.writeShort(0);
        
        outputSource.writeInt(iModeFlags);
        
        outputSource.writeByte(bMaxRebuildIndex);
        outputSource.writeByte(bMinRebuildIndex);
        outputSource.writeByte(bDefaultRebuildIndex);
        outputSource.writeByte(bCurrentRebuildIndex);
        
        outputSource.writeByte(bWriteVerifyFlags);
        // A zero short plus a zero byte fill the three reserved bytes the reader skips at the end.
        outputSource.writeShort(0);
        outputSource.writeByte(0);
        
    }
    
    public byte getProtMajorVer()
	{
		return bProtMajorVer;	
	}
    
    public byte getProtMinorVer()
	{
		return bProtMinorVer;
	}
	
    public int getModeFlags()
	{
		return iModeFlags;
    }
    
    public byte getMaxRebuildIndex()
	{
		return bMaxRebuildIndex;
    }
    
    public byte getMinRebuildIndex()
	{
		return bMinRebuildIndex;
	}
	
    public byte getDefaultRebuildIndex()
	{
		return bDefaultRebuildIndex;
	}
	
    public byte getCurrentRebuildIndex()
	{
		return bCurrentRebuildIndex;
	}
	
    public byte getWriteVerifyFlags()
	{
		return bWriteVerifyFlags;
	}

    /**
     * Returns the masked bit, not a normalized flag: 0 or 1 here, 0 or 2 for the init bit, 0 or 4
     * for the rebuild bit.
     */
    public byte getNormalVerifyBit()
	{
		return (byte) (bWriteVerifyFlags & 1);
	} 
	
    public byte getInitVerifyBit()
	{
		return (byte) (bWriteVerifyFlags & 2);
	} 
	
    public byte getRebuildVerifyBit()
	{
		return (byte) (bWriteVerifyFlags & 4);
	}
    
    /**
     * Each test compares against its own bit value, so it is true whenever that bit is set,
     * whatever the other bits hold.
     */
    public boolean isNormalVerifyFlagOn() {
        return (bWriteVerifyFlags & 1) == 1;
    }
    
    public boolean isInitVerifyFlagOn() {
        return (bWriteVerifyFlags & 2) == 2;
    }
    
    public boolean isRebuildVerifyFlagOn() {
        return (bWriteVerifyFlags & 4) == 4;
    }
    
    /**
     * Constant, independent of the flags read from the stream; the same holds for the two methods
     * below.
     */
    public int GetDefaultNormalVerifyFlag() {
        return 0;
    }
    
    public int GetDefaultInitVerifyFlag() {
        return 0;
    }
    
    public int GetDefaultRebuildVerifyFlag() {
        return 0;
    }
    /**
     * Sets the Mode Control Flags
     * @param iNewModeFlags The new values for Mode Flags
     */
    public void setModeFlags(int iNewModeFlags){
        this.iModeFlags = iNewModeFlags;
    }
    
    /**
     * Set the current array rebuild rate control index
     * @param iRebuildIndex The new index value to assign; values outside 0..3 are ignored.
     */
    public void setCurrentRebuildIndex(int iRebuildIndex){
        // The accepted range is fixed at 0..3, the four cases of getRebuildString, and is not
        // compared with bMinRebuildIndex or bMaxRebuildIndex.
        if (iRebuildIndex <= 3 && iRebuildIndex >=0){
            bCurrentRebuildIndex = (byte)iRebuildIndex;
        }
    }
    
    /**
     * Set the value of the write verify for normal mode.
     * @param bFlagSetting The value to set the flag to.
     */
    public void setNormalVerifyFlag(boolean bFlagSetting){
        // Compound assignment narrows back to byte implicitly; only this bit changes and the other
        // verify bits keep their values.
        if(bFlagSetting){
            bWriteVerifyFlags |= 1;
        } else {
            bWriteVerifyFlags &= ~1;
        }
    }
    
    /**
     * Set the value of the write verify for initialization mode.
     * @param bFlagSetting The value to set the flag to.
     */
    public void setInitVerifyFlag(boolean bFlagSetting){
        if(bFlagSetting){
            bWriteVerifyFlags |= 2;
        } else {
            bWriteVerifyFlags &= ~2;
        }
    }
    
    /**
     * Set the value of the write verify for rebuild mode.
     * @param bFlagSetting The value to set the flag to.
     */
    public void setRebuildVerifyFlag(boolean bFlagSetting){
        if(bFlagSetting){
            bWriteVerifyFlags |= 4;
        } else {
            bWriteVerifyFlags &= ~4;
        }
    }
    
    public void kill()
	{
        /** No resources to free */
	}
    
    /**
     * Maps a rebuild index 0..3 to its localized label; any other index returns the empty string.
     */
    public static String getRebuildString(int index) {
        String RetVal = "";
        
        switch (index) {
            case 0:
                RetVal = Messages.getString("cdiskparam_Low");
                break;
            case 1:
                RetVal = Messages.getString("cdiskparam_Normal");
                break;
            case 2:
                RetVal = Messages.getString("cdiskparam_Improved");
                break;
            case 3:
                RetVal = Messages.getString("cdiskparam_High");
                break;
        }
        return RetVal;
    }
}
