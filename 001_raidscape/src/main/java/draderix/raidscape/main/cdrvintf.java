package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * <p>Represents controller drive interface configuration</p>
 */
public class cdrvintf {
	
	/**
	 * Stream record is 52 bytes: 2 version, 2 reserved, 4 flags, 8 delay and tag bytes, then four
	 * groups of 4 reserved bytes plus two shorts, then 4 reserved. The reading constructor and
	 * writeCfg must keep this order.
	 */
	private byte	bProtMajorVer;
	private byte	bProtMinorVer;
	private int  	ModeFlags;
	private byte	MaxFirstAccessDiskDelay;
	private byte	MinFirstAccessDiskDelay;
	private byte	DefaultFirstAccessDiskDelay;
	private byte	CurrentFirstAccessDiskDelay;
	private byte	MaxGlobalDriveSCSITags;
	private byte	MinGlobalDriveSCSITags;
    private byte	DefaultGlobalDriveSCSITags;
    private byte	CurrentGlobalDriveSCSITags;
    private short	DefaultDriveSCSITimeout;
    private short	CurrentDriveSCSITimeout;
    private short	DefaultDriveCheckPeriod;
    private short	CurrentDriveCheckPeriod;
    private short	DefaultPollingSAFTEPeriod;
    private short	CurrentPollingSAFTEPeriod;
    private short	DefaultAutoDetectSwapPeriod;
    private short	CurrentAutoDetectSwapPeriod;
		
	/**
	 * Named Constructor for the <code>cdrvintf</code> class. Reads all of the <code>cdrvintf</code>
     * class data from the <code>rs_data_input_stream</code> <code>inputSource</code>.
	 * @param inputSource The <code>rs_data_input_stream</code> to read <code>cdrvintf</code> configuration
     * data from.
     * @throws IOException Error reading from <code>rs_data_input_stream</code> <code>inputSource</code>
	 */
	public cdrvintf(rs_data_input_stream inputSource) throws IOException
	{
        bProtMajorVer = 0;
        bProtMinorVer = 0;
        MaxFirstAccessDiskDelay	= 0;
		MinFirstAccessDiskDelay	= 0;
		DefaultFirstAccessDiskDelay	= 0;
		CurrentFirstAccessDiskDelay	= 0;
        MaxGlobalDriveSCSITags	= 0;
        MinGlobalDriveSCSITags	= 0;
        DefaultGlobalDriveSCSITags = 0;
        CurrentGlobalDriveSCSITags = 0;
        
        bProtMajorVer = inputSource.readByte();
        bProtMinorVer = inputSource.readByte();
        // Two reserved bytes; writeCfg writes two zero bytes here.
        inputSource.skipBytes(2);
        ModeFlags = inputSource.readInt();
        MaxFirstAccessDiskDelay = inputSource.readByte();
        MinFirstAccessDiskDelay = inputSource.readByte();
        DefaultFirstAccessDiskDelay = inputSource.readByte();
        CurrentFirstAccessDiskDelay = inputSource.readByte();
        MaxGlobalDriveSCSITags = inputSource.readByte();
        MinGlobalDriveSCSITags = inputSource.readByte();
        DefaultGlobalDriveSCSITags = inputSource.readByte();
        CurrentGlobalDriveSCSITags = inputSource.readByte();
        // Each four-byte skip in this sequence is reserved space that writeCfg fills with
        // writeInt(0).
        inputSource.skipBytes(4);
        DefaultDriveSCSITimeout = inputSource.readShort();
        CurrentDriveSCSITimeout = inputSource.readShort();
        inputSource.skipBytes(4);
        DefaultDriveCheckPeriod = inputSource.readShort();
        CurrentDriveCheckPeriod = inputSource.readShort();
        inputSource.skipBytes(4);
        DefaultPollingSAFTEPeriod = inputSource.readShort();
        CurrentPollingSAFTEPeriod = inputSource.readShort();
        inputSource.skipBytes(4);
        DefaultAutoDetectSwapPeriod = inputSource.readShort();
        CurrentAutoDetectSwapPeriod = inputSource.readShort();
        inputSource.skipBytes(4);
    }
    
    /**
     * Named constructor for the cdrvintf class. Creates a new instance if the cdrvinft class with
     * the same values as in drvintf
     * @param drvintf A validlly instantiated instance of the cdrvintf class.
     */
    public cdrvintf(cdrvintf drvintf){
        bProtMajorVer = drvintf.getProtMajorVer();
        bProtMinorVer = drvintf.getProtMinorVer();
        ModeFlags = drvintf.getModeFlags();
        MaxFirstAccessDiskDelay = drvintf.getMaxFirstAccessDiskDelay();
        MinFirstAccessDiskDelay = drvintf.getMinFirstAccessDiskDelay();
        DefaultFirstAccessDiskDelay = drvintf.getDefaultFirstAccessDiskDelay();
        CurrentFirstAccessDiskDelay = drvintf.getCurrentFirstAccessDiskDelay();
        MaxGlobalDriveSCSITags = drvintf.getMaxGlobalDriveSCSITags();
        MinGlobalDriveSCSITags = drvintf.getMinGlobalDriveSCSITags();
        DefaultGlobalDriveSCSITags = drvintf.getDefaultGlobalDriveSCSITags();
        CurrentGlobalDriveSCSITags = drvintf.getCurrentGlobalDriveSCSITags();
        DefaultDriveSCSITimeout = drvintf.getDefaultDriveSCSITimeout();
        CurrentDriveSCSITimeout = drvintf.getCurrentDriveSCSITimeout();
        DefaultDriveCheckPeriod = drvintf.getDefaultDriveCheckPeriod();
        CurrentDriveCheckPeriod = drvintf.getCurrentDriveCheckPeriod();
        DefaultPollingSAFTEPeriod = drvintf.getDefaultPollingSAFTEPeriod();
        CurrentPollingSAFTEPeriod = drvintf.getCurrentPollingSAFTEPeriod();
        // No getters exist for the swap-period pair, so they are read straight from the other
        // instance's fields, which Java permits within the same class.
        DefaultAutoDetectSwapPeriod = drvintf.DefaultAutoDetectSwapPeriod;
        CurrentAutoDetectSwapPeriod = drvintf.CurrentAutoDetectSwapPeriod;
        
    }
    
    /**
     * Named constructor for cdrvintf class. Creates a new instance of the cdrvintf class
     * with the class members initialized to default values.
     */
    public cdrvintf(){
        // Only the version bytes are set; every other field keeps Java's default of zero,
        // including ModeFlags.
        bProtMajorVer = 0;
        bProtMinorVer = 0;
    }
    
    /**
     * Writes the configuration data for this class to the rs_data_output_stream outputSource.
     * @param outputSource The Stream to write class information to.
     * @throws IOException Error writing class information to outputSource.
     */
    public void writeCfg(rs_data_output_stream outputSource) throws IOException
    {
        outputSource.writeByte(bProtMajorVer);
        outputSource.writeByte(bProtMinorVer);
        outputSource.writeByte(0);
        outputSource.writeByte(0);
        outputSource.writeInt(ModeFlags);
        outputSource.writeByte(MaxFirstAccessDiskDelay);
        outputSource.writeByte(MinFirstAccessDiskDelay);
        outputSource.writeByte(DefaultFirstAccessDiskDelay);
        outputSource.writeByte(CurrentFirstAccessDiskDelay);
        outputSource.writeByte(MaxGlobalDriveSCSITags);
        outputSource.writeByte(MinGlobalDriveSCSITags);
        outputSource.writeByte(DefaultGlobalDriveSCSITags);
        outputSource.writeByte(CurrentGlobalDriveSCSITags);
        // Reserved four bytes matching skipBytes(4) in the reading constructor; the same pairing
        // holds for each writeInt(0) below.
        outputSource.writeInt(0);
        outputSource.writeShort(DefaultDriveSCSITimeout);
        outputSource.writeShort(CurrentDriveSCSITimeout);
        outputSource.writeInt(0);
        outputSource.writeShort(DefaultDriveCheckPeriod);
        outputSource.writeShort(CurrentDriveCheckPeriod);
        outputSource.writeInt(0);
        outputSource.writeShort(DefaultPollingSAFTEPeriod);
        outputSource.writeShort(CurrentPollingSAFTEPeriod);
        outputSource.writeInt(0);
        outputSource.writeShort(DefaultAutoDetectSwapPeriod);
        outputSource.writeShort(CurrentAutoDetectSwapPeriod);
        outputSource.writeInt(0);
    }
    
    public byte getProtMajorVer()
	{
		return bProtMajorVer;
	}

	public byte getProtMinorVer()
	{
		return bProtMinorVer;
    }
    
    /**
     * Get the ModeFlags
     * @return The Mode Flags value.
     */
    public int getModeFlags(){
        return ModeFlags;
    }
    
    public byte getMaxFirstAccessDiskDelay()
	{
		return MaxFirstAccessDiskDelay;
    }
    
    public byte getMinFirstAccessDiskDelay()
	{
		return MinFirstAccessDiskDelay; 
	}
	
    public byte getDefaultFirstAccessDiskDelay()
	{
		return DefaultFirstAccessDiskDelay;
	}
	
	public byte getCurrentFirstAccessDiskDelay()
	{
		return CurrentFirstAccessDiskDelay;
    }
    
    public byte getMaxGlobalDriveSCSITags()
	{
		return MaxGlobalDriveSCSITags;
	}
	
    public byte getMinGlobalDriveSCSITags()
	{
		return MinGlobalDriveSCSITags; 
	}
	
    public byte getDefaultGlobalDriveSCSITags()
	{
		return DefaultGlobalDriveSCSITags;
    }
	
    public byte getCurrentGlobalDriveSCSITags(){
        return CurrentGlobalDriveSCSITags;
    }
    
    public short getDefaultDriveSCSITimeout()
	{
		return DefaultDriveSCSITimeout;
	}
	
    public short getCurrentDriveSCSITimeout()
	{
		return CurrentDriveSCSITimeout;
    }
    
    public short getDefaultDriveCheckPeriod()
	{
		return DefaultDriveCheckPeriod;
	}
	
    public short getCurrentDriveCheckPeriod()
	{
		return CurrentDriveCheckPeriod;
	}
    
    public short getDefaultPollingSAFTEPeriod()
	{
		return DefaultPollingSAFTEPeriod;
    }
    
    public short getCurrentPollingSAFTEPeriod()
	{
		return CurrentPollingSAFTEPeriod;
    }

    public boolean isMotorSpinupEnabled(){
        // Bit 0 of ModeFlags; masking leaves 0 or 1, so the comparison with 1 is exact.
        return (ModeFlags & 0x00000001) == 1;
    }
    public boolean isPowerUpResetEnabled(){

        return (ModeFlags & 0x00000002) == 2;
    }
    
    /** The delayed write bit is set when delayed write is disabled. */
    public boolean isDriveDelayedWriteEnable(){
        return (ModeFlags & 0x00000004) == 0;
    }
    
    /**
     * Leading zeros make these literals octal; 0000000001, 0000000002 and 0000000004 equal 1, 2
     * and 4 only because each is below 8. An octal 0000000010 would be 8.
     */
    public int getMotorSpinupEnabledBit(){
        return ModeFlags & 0000000001;
    }
    
    public int getPowerUpResetEnabledBit(){
        return ModeFlags & 0000000002;
    }
    
    public int getDriveDelayedWriteEnabledBit(){
        // Returns 4 when delayed write is disabled and 0 when it is enabled, because the bit is
        // inverted.
        return ModeFlags & 0000000004;
    }
    /**
     * Return the default enable/disable setting for motor spinup
     * @return The default setting for motor spinup
     */
    public int getDefaultMotorSpinup(){
        return 0;
    }
    
    /**
     * Return the default enable/disable setting for power up reset.
     * @return The default setting for power up reset.
     */
    
    public int getDefaultPowerUpReset(){
        return 1;
    }
    
    public String getCurrentFirstAccessDiskDelayStr() {
        // Stored value times five, as decimal text: a stored 3 gives "15". The byte is signed, so
        // a stored value above 127 gives a negative result.
        return String.valueOf(CurrentFirstAccessDiskDelay*5);
    }
    
    /**
     * Set the value for controller back end SCSI interface time out.
     * @param TimeOut SCSI Time out value
     */
    public void setCurrentDriveSCSITimeout(short TimeOut){
        // Stored as given, with no comparison against any limit field; the same holds for the
        // setters below.
        CurrentDriveSCSITimeout = TimeOut;
    }
    
    /**
     * Set the value for drive presence test interval.
     * @param TestInt Drive presence test interval.
     */
    public void setCurrentDriveCheckPeriod(short TestInt){
        CurrentDriveCheckPeriod = TestInt;
    }
    
    /**
     * Set the SAFTE polling period.
     * @param SAFTE_int The value to assign the SAFTE polling period.
     */
    
    public void setCurrentPollingSAFTEPeriod(short SAFTE_int){
        CurrentPollingSAFTEPeriod = SAFTE_int;
    }
    
    /**
     * Set the amount of time for the controller to wait before sending the first command to
     * a disk drive to access it.
     * @param iFirstAccessDiskDelay The new first access delay.
     */
    public void setCurrentFirstAccessDiskDelay(byte iFirstAccessDiskDelay){
        // Not compared with MinFirstAccessDiskDelay or MaxFirstAccessDiskDelay.
        CurrentFirstAccessDiskDelay = iFirstAccessDiskDelay;
    }
    
    /**
     * Set the total maximum number of SCSI tags that will be used.
     * @param iGlobalDriveSCSITags The new global SCSI tag setting.
     */
    public void setCurrentGlobalDriveSCSITags(byte iGlobalDriveSCSITags){
        // Not compared with MinGlobalDriveSCSITags or MaxGlobalDriveSCSITags.
        CurrentGlobalDriveSCSITags = iGlobalDriveSCSITags;
    }
    
    public boolean isAutoAssignGlobalSpareDriveEnable() {
         // Bit 18 (0x00040000) of ModeFlags.
         return (ModeFlags & 0x00040000) == 0x00040000;
    }
    
    public int getAutoAssignGlobalSpareDriveBit(){
        // Returns the raw bit, 0 or 0x00040000, not 0 or 1.
        return  ModeFlags & 0x00040000;
    }

    public int getDefaultAutoAssignGlobalSpareDrive(){
        return 0;
    }
    
    /**
     * Zero means tagging is off. Otherwise the value is a power-of-two exponent offset by one;
     * subtraction binds tighter than the shift, so 1 gives 1 and 5 gives 1 << 4 = 16.
     */
    public static String getGlobalDriveSCSITagsStr(byte iSCSITagBit) {
        if (iSCSITagBit == 0) {
            return Messages.getString("cdrvintf_Disabled");
        } else {
            return String.valueOf(1 << iSCSITagBit-1);
        }
    }
    
    public void setPowerUpResetFlag(boolean bNewVal) {
        if (bNewVal) {
            ModeFlags |= 0x00000002;
        } else {
            ModeFlags &= ~0x00000002;
        }
    }
    
    public void setMotorSpinUpFlag(boolean bNewVal){
        if (bNewVal){
            ModeFlags |= 0x00000001;
        } else {
            ModeFlags &= ~0x00000001;
        }
    }
    
    public void kill()
	{
        /** no resources to free */
	}
	
    public void setDriveDelayedWriteFlag(boolean bNewVal){
        // Inverted bit: enabling delayed write clears 0x00000004 and disabling sets it, matching
        // isDriveDelayedWriteEnable.
        if (bNewVal) {
            ModeFlags &= ~0x00000004;
        } else {
            ModeFlags |= 0x00000004;
        }
        
    }
    
    public void setAutoAssignGlobalSpareDriveFlag(boolean bNewVal){
        if (bNewVal){
            ModeFlags |= 0x00040000;
        } else {
            ModeFlags &= ~0x00040000;
        }
    }

}
