package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * Redundant controller configuration held as a fixed 76-byte block. Every field sits at a fixed
 * offset between reserved bytes, so the input constructor and writeCfg must stay byte-for-byte in
 * step; moving or adding a field means changing both.
 */
public class credundant_controller_config
{
//***************************
// Private Data
//***************************

/* Maximum number of redundant controller communication channel index bitmap. */
final public static int MAX_REDUNDANT_CTRL_COM_CHL_INDEX_BTIMAP_LIST = 16;

//***************************
// FCP Version Information
//***************************


// protocol major version
private byte protMajorVer;

// protocol minor version
private byte protlMinorVer;



/* Specifies the current configuration of the redundant controllers. For example, it
* shows the redundant mode of the current controller, is it in dual active mode,
* active-standby mode... etc.
*/
private byte currentReduntantCtrlCfg;


/* Current redundant controller mode flags.  The content of this field depends on
* the configuration of the controller.  The  valid mode flags are listed below:
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_CACHE_SYNCHRONIZED
* The mirrored write caching is enabled.
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_INDEPEND_HOST_BUS
* [NOT SUPPORTED]
* The dual-redundant controllers are in independent host bus mode.
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_REMOTE_REDUNDANT
* [NOT SUPPORTED]
* The current two controllers are physically remote from each other.
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_DISABLE_WRITE_THROUGH_SYNCHRONIZ
* [NOT SUPPORTED]
* The synchronization of write through data is disabled.
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_DISABLE_SYNC_CMD
* The inter-controller commands are disabled.
*/
private int currentReduntantCtrlModeFlags;


/* Current redundant controller communication channel type.  Some value:
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_COMMUNICATION_CHANNEL_TYPE_RS232_PORT:
*      RS-232
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_COMMUNICATION_CHANNEL_TYPE_SCSI_CHANNEL:
*      SCSI channel.
*/
private byte currentRedundantCommunicationChannelType;


/* Current redundant Controller communication channel index bitmaps to indicate which
* SCSI channels or RS232 ports are used as redundant communication channels.  For
* example, if 1st, 4th, 8th channels are used to be redundant communication channels,
* then the values of this field will be 0x108H (0b0000000100001000).
* This is for firmware information only.  The master controller will append this
* field to redundant communication channel type field (i.e. bit will be set only
* if redundant communication channel type has specified and supported by the controller)
*/
private int currentRedundantControllerComcatioinChannelIndexBitmap;

private int cfgParamBlkOffset;					// Offset to field below (after here)
private int reduntantCtrlCfg;					// Specifies the redundant mode of the
												// system controllers. Settings:
	/* Specifies the redundant mode of the controller.
	*
	* CRC_FIBRE_REDUNDANT_MODE_SHUTDOWN:
	*    Disable returning any FUNCTION values but CMD_S_FUNCTION_COMPLETE
	*    and CP_REDUNDANT_CONTROLLER_CONFIG_ACCESS.  Also disable all ESI
	*    short messages except ESI_N_A except none function is currently running.
	* CRC_FIBRE_REDUNDANT_MODE_DISABLED:
	*    Controllers are in single controller mode but
	*                the redundancy functions are enabled (a secondary will
	*                take over when a primary fails).
	*
	* CRC_FIBRE_REDUNDANT_MODE_PRIMARY_CONTROLLER:
	*    This controller is the master controller.
	*
	* CRC_FIBRE_REDUNDANT_MODE_SECONDARY_CONTROLLER:
	*    This controller is the slave controller.
	*
	* CRC_FIBRE_REDUNDANT_MODE_AUTOCONFIGURE:
	*    This two controllers themselves negotiate the redundant mode.
	*    This is a default action.
	*
	* CRC_FIBRE_REDUNDANT_MODE_SECONDARY_CONTROLLER_DEASSERT_RESET:
	*    De-asserts RESET signal for the secondary controller and starts up
	*                the secondary controller so that two controllers work
	*                together.
	*
	* CRC_FIBRE_REDUNDANT_MODE_SIMULATE_MASTER_CONTROLLER_FAILURE:
	*    The master controller fails and the secondary controller
	*                will take over.
	*
	* CRC_FIBRE_REDUNDANT_MODE_SIMULATE_SLAVE_CONTROLLER_FAILURE:
	*    The slave (i.e. secondary) controller fails and the master
	*                controller will take over.
	*
	* CRC_FIBRE_REDUNDANT_MODE_FORCE_SECONDARY_CONTROLLER_TO_KILL_PRIMARY_CONTROLLER_FAILURE:
	*                [NOT SUPPORTED]
	*                The secondary controller kills the master controller
	*                and takes in control.
	*
	* CRC_FIBRE_REDUNDANT_MODE_FORCE_PRIMARY_CONTROLLER_TO_KILL_SECONDARY_CONTROLLER_FAILURE:
	*                [NOT SUPPORTED]
	*                While the master controller kills the slave
	*                controller and continues controlling.
	*
	* Add following definitions for saved controller config (nonvolatile storage)
	*
	* CRC_FIBRE_REDUNDANT_MODE_NOT_SUPPORTED:
	*    Redundant controller is not supported.  This is applicable only for
	*                current/saved configuration of the controller.  You cannot
	*                issue redundant mode change command with this flag set.
	*/
	
private int savedReduntantCtrlModeFlags;				// Saved redundant controller mode flags.  The content of this field depends on
														// the configuration of the controller.  The  valid mode flags are listed below:
														// These valid mode flags are currently valid with saved controller mode flag only.
														// (i.e. these mode flag definitions cannot be used for current controller mode flag)

														// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_INDEPEND_HOST_BUS:
														//    [NOT SUPPORTED]
														//    The dual-redundant controllers are in independent host bus mode.
														//    This flag cannot be changed dynamically, and should be handled
														//    when controllers and host computers are powered up.
														//    If this bit is not set, the independent host bus will not be used.  This is a default value.

														//    This is valid for saved configuration only.

														// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_REMOTE_REDUNDANT:
														//    [NOT SUPPORTED]
														//    The current two controllers are physically remote from each other.

														//    This is valid for saved configuration only.

														// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_DISABLE_WRITE_THROUGH_SYNCHRONIZ
														//    [NOT SUPPORTED]
														//    Disable synchronize mirrored cache on write through data.
														//    If this bit is not set, the write through data is synchronized
														//    between mirrored caches.  This is a default value.

														//    This is valid for saved configuration only.

														// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_DISABLE_SYNC_CMD:
														//    [NOT SUPPORTED]
														//    The inter-controller commands are disabled.
														//    By default, this bit is not set which enables
														//    inter-controller commands.

														//    This is valid for saved configuration only.

														// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_SECONDARY_RS232_PORT
														//    The secondary RS-232C port I/O is enabled.

														//    This is valid for saved configuration only.
														//    This mode flag takes effect only on the controller reset (or controller power-down reset).

														// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_CACHE_SYNCHRONIZED
														//    The mirrored write caching is enabled.

/* Saved redundant controller communication channel type.  Some value:
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_COMMUNICATION_CHANNEL_TYPE_RS232_PO
*      RS-232.  This will be also used when SCSI-to-RS232 converter or
*                Fibre-to-RS232 converter is used as inter controller
*                communication channel.
*
* CRC_FIBRE_REDUNDANT_CONTROLLER_COMMUNICATION_CHANNEL_TYPE_SCSI_CHANNEL:
*      SCSI/Fibre channel.
*/
private byte savedRedundantControllerCommunicationChannelType;

/* Saved Redundant Controller communication channel index bitmaps to indicate which
* SCSI/Fibre channels or RS232 ports are used as redundant communication channels.  For
* example, if 1st, 4th, 8th channels are used to be redundant communication channels,
* then the values of this field will be 0x108H (0b0000000100001000).
*/
private int savedRedundantControllerCommnicationChannelIndexBitmap;

private int redundantCtrlModeCfg;	// (R/O) Settable Redundant Controller mode configuration flags.

	// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_CONFIGURABLE_CACHE_SYNCHRONIZED:
	// If set, the redundant controller cache synchronization is configurable.

	// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_CONFIGURABLE_HOST_CHANNEL_FAILOVER:
	// If set, the redundant controller path host channel fail-over is
	// configurable.

	// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_CONFIGURABLE_REMOTE_REDUNDANT:
	// If set, local or remote redundancy can be configured.

	// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_CONFIGURABLE_WRITE_THROUGH_DATA_SYNCHRONIZED:
	// If set, the write through data synchronization in mirrored cache can be configured.

	// CRC_FIBRE_REDUNDANT_CONTROLLER_MODE_CONFIGURABLE_SECONDARY_RS232_PORT_STATUS:
	// If set, the secondary RS-232C port I/O is enabled and this can be configurable


// Number of redundant controller communication channel types:
//		The number of bytes specified in redundantControllerCommunication-ChannelTypes field
private int numRedundantControllerCommunicationChannellTypes;

/* Bitmap of the supported redundant controller communication channel types.
*/
private int supportedRedundantControllerCommunicationChanelTypeBitmap;

/* Supported redundant controller communication channel index bitmaps to indicate
* which SCSI channels or RS232 ports can be used as redundant communication
* channels, one entry per supported channel type.
*/
private int[] supComChlIndexBitmap = new int [MAX_REDUNDANT_CTRL_COM_CHL_INDEX_BTIMAP_LIST];


//********************************* Methods **********************************

//***************************
// InputStream Constructer
// This is used to create a member object from the network
//***************************
public credundant_controller_config(rs_data_input_stream input)
	throws IOException
{

	// Bytes 0-3: major and minor version, then two reserved bytes. The whole read consumes 76
	// bytes: 44 bytes of header fields followed by 16 two-byte bitmap entries.
	protMajorVer = input.readByte();
	protlMinorVer = input.readByte();						// protocol minor version

	// unused
	input.skipBytes(2);

	currentReduntantCtrlCfg = input.readByte();

	// unused
	input.skipBytes(3);

	currentReduntantCtrlModeFlags = pub_util.getInt(input.readShort());

	// unused
	input.skipBytes(2);

	currentRedundantCommunicationChannelType = input.readByte();

	// unused
	input.skipBytes(1);

	currentRedundantControllerComcatioinChannelIndexBitmap = pub_util.getInt(input.readShort());

	// unused
	input.skipBytes(4);

	// Read at byte 20; the saved configuration fields that follow begin at byte 24.
	cfgParamBlkOffset = pub_util.getInt(input.readShort());

	// unused
	input.skipBytes(2);

	// Read through getint on a single byte, unlike the short fields. getReduntantCtrlCfgStr
	// reports Not Supported only when the stored int is 255.
	reduntantCtrlCfg = pub_util.getint(input.readByte());

	// unused
	input.skipBytes(3);

	savedReduntantCtrlModeFlags = pub_util.getInt(input.readShort());

	// unused
	input.skipBytes(2);

	savedRedundantControllerCommunicationChannelType = input.readByte();

	// unused
	input.skipBytes(1);

	// No padding follows this bitmap: the settable mode flags start right after it, at byte 36.
	savedRedundantControllerCommnicationChannelIndexBitmap = pub_util.getInt(input.readShort());

	redundantCtrlModeCfg = pub_util.getInt(input.readShort());

	// unused
	input.skipBytes(2);

	// readByte sign-extends, so a count byte of 0x80 or more becomes negative, and writeCfg then
	// writes every bitmap entry as zero.
	numRedundantControllerCommunicationChannellTypes = input.readByte();

	// unused
	input.skipBytes(1);

	supportedRedundantControllerCommunicationChanelTypeBitmap = pub_util.getInt(input.readShort());

	// All 16 entries are always read, whatever the type count, so the block always ends at byte
	// 76. The shorts are kept signed: 0x8000 is stored as -32768, and writeShort sends the same 16
	// bits back.
	for (int i=0; i<MAX_REDUNDANT_CTRL_COM_CHL_INDEX_BTIMAP_LIST; i++)
		supComChlIndexBitmap[i] = input.readShort();
}


//***************************
// Write Cfg
// Writes all fields, with zeros for the reserved bytes.
// Assumes that all the integer values have been converted to unsigned.
//***************************

public void writeCfg(rs_data_output_stream output) throws IOException
{
	// Each reserved byte skipped by the input constructor is written here as zero at the same
	// offset, giving the same 76-byte block.
	output.writeByte(protMajorVer);
	output.writeByte(protlMinorVer);					// protocol minor version
	output.writeShort(0);

	output.writeByte(currentReduntantCtrlCfg);
	output.writeByte(0);
	output.writeShort(0);

	output.writeShort(currentReduntantCtrlModeFlags);
	output.writeShort(0);

	output.writeByte(currentRedundantCommunicationChannelType);
	output.writeByte(0);

	output.writeShort(currentRedundantControllerComcatioinChannelIndexBitmap);
	// Four zero bytes, matching the 4-byte skip after the current bitmap when reading.
	output.writeInt(0);

	output.writeShort(cfgParamBlkOffset);
	output.writeShort(0);

	output.writeByte(reduntantCtrlCfg);
	output.writeByte(0);
	output.writeShort(0);

	output.writeShort(savedReduntantCtrlModeFlags);
	output.writeShort(0);

	output.writeByte(savedRedundantControllerCommunicationChannelType);
	output.writeByte(0);

	// No padding here either; the settable mode flags follow directly, as in the read.
	output.writeShort(savedRedundantControllerCommnicationChannelIndexBitmap);

	output.writeShort(redundantCtrlModeCfg);
	output.writeShort(0);

	output.writeByte(numRedundantControllerCommunicationChannellTypes);
	output.writeByte(0);

	output.writeShort(supportedRedundantControllerCommunicationChanelTypeBitmap);

	// Entries at or beyond the type count are sent as zero even if the array holds other values.
	// Example: with 2 types, entries 0 and 1 are sent, then 14 zero shorts.
	for (int i=0; i<MAX_REDUNDANT_CTRL_COM_CHL_INDEX_BTIMAP_LIST; i++)
	{
		if (i < numRedundantControllerCommunicationChannellTypes)
			output.writeShort(supComChlIndexBitmap[i]);
		else
			output.writeShort(0);
	}

}


//***************************
// Copy constructor
// The channel index bitmap array is shared with the source object.
//***************************

public credundant_controller_config (credundant_controller_config rcc)
{
	protMajorVer = rcc.getProtMajorVer();
	protlMinorVer = rcc.getProtlMinorVer();

	currentReduntantCtrlCfg = rcc.getCurrentReduntantCtrlCfg();
	currentReduntantCtrlModeFlags = rcc.getCurReduntantCtrlModeFlags();
	currentRedundantCommunicationChannelType = rcc.getCurrentRedundantControllerCommunicationChannelType();
	currentRedundantControllerComcatioinChannelIndexBitmap = rcc.getCurComChlIndexBitmap();
	cfgParamBlkOffset = rcc.getCfgParamBlkOffset();
	reduntantCtrlCfg = rcc.getReduntantCtrlCfg();
	savedReduntantCtrlModeFlags = rcc.getSavedReduntantCtrlModeFlags();
	savedRedundantControllerCommunicationChannelType = rcc.getSavedRedundantControllerCommunicationChannelType();
	savedRedundantControllerCommnicationChannelIndexBitmap = rcc.getSavedRedundantControllerCommnicationChannelIndexBitmap();
	redundantCtrlModeCfg = rcc.getRedundantCtrlModeCfg();
	numRedundantControllerCommunicationChannellTypes = rcc.getNumRedundantControllerCommunicationChannellTypes();
	supportedRedundantControllerCommunicationChanelTypeBitmap = rcc.getSupportedRedundantControllerCommunicationChanelTypeBitmap();
	// Because the array is shared, a change made through either object's getSupComChlIndexBitmap
	// shows up in both and in both objects' writeCfg output.
	supComChlIndexBitmap = rcc.getSupComChlIndexBitmap();
}


//************************************************************************
// Get methods
//************************************************************************
public int getCfgParamBlkOffset () { return cfgParamBlkOffset; }

public int getCurComChlIndexBitmap () { return currentRedundantControllerComcatioinChannelIndexBitmap; }

public byte getCurrentRedundantControllerCommunicationChannelType () { return currentRedundantCommunicationChannelType; }

public String getCurrentRedundantControllerCommunicationChannelTypeStr () {
	// Only codes 0 and 1 have names; every other value reports N/A.
	if (currentRedundantCommunicationChannelType == 0) return "RS-232";
	else if (currentRedundantCommunicationChannelType == 1) return "SCSI Channel";
	else return "N/A";
}

public byte getCurrentReduntantCtrlCfg () { return currentReduntantCtrlCfg; }

public String getCuurentReduntantCtrlCfgStr () {
	// The field is a signed byte, so the 0xFF code must be compared as (byte)0xFF, which is -1; a
	// plain 0xFF literal is 255 and would never match.
	if (currentReduntantCtrlCfg == 0) return "Disabled";
	else if (currentReduntantCtrlCfg == 1) return "Primary";
	else if (currentReduntantCtrlCfg == 2) return "Secondary";
	else if (currentReduntantCtrlCfg == (byte)0xFF) return "Not Supported";
	else return "N/A";
}

//****************************
// (R/O) Number of current redundant controller communication channels.
//****************************
public int getNumRedundantControllerCommunicationChannellTypes () { return numRedundantControllerCommunicationChannellTypes; }

public byte getProtlMinorVer () { return protlMinorVer; }

public byte getProtMajorVer () { return protMajorVer; }

//****************************
// (R/O) Redundant Controller mode configuration flags.
//****************************
public int getRedundantCtrlModeCfg () { return redundantCtrlModeCfg; }

/**
 * Bits as the method names give them: 0x0001 cache sync, 0x0002 host channel fail-over, 0x0004
 * local or remote redundancy, 0x0008 write-through sync, 0x8000 secondary RS-232 port.
 */
public boolean isRedundantControllerCacheSyncConfigurable () { return ((redundantCtrlModeCfg & 0x0001) == 0x0001); }

public boolean isRedundantControllerHostChannelFailoverConfigurable () { return ((redundantCtrlModeCfg & 0x0002) == 0x0002); }

public boolean isRedundantControllerLocalorRemoteRedundantConfigurable () { return ((redundantCtrlModeCfg & 0x0004) == 0x0004); }

public boolean isRedundantControllerWriteThroughDataSyncConfigurable () { return ((redundantCtrlModeCfg & 0x0008) == 0x0008); }

public boolean isRedundantControllerSecondaryRS232PortStatusConfigurable () { return ((redundantCtrlModeCfg & 0x8000) == 0x8000); }

//**************************
// Specifies the current configuration of the redundant controllers.
//**************************
public int getReduntantCtrlCfg () { return reduntantCtrlCfg; }

/**
 * The field is an int, so 0xFF here means 255. The mode codes 0x81 and 0xC1 to 0xC4 set below all
 * report N/A.
 */
public String getReduntantCtrlCfgStr () {
	if (reduntantCtrlCfg == 0) return "Disabled";
	else if (reduntantCtrlCfg == 1) return "Primary";
	else if (reduntantCtrlCfg == 2) return "Secondary";
	else if (reduntantCtrlCfg == 3) return "Autoconfigure";
	else if (reduntantCtrlCfg == 0xFF) return "Not Supported";
	else return "N/A";
}

//**************************
// Specifies the current configuration of the redundant controllers.
//**************************
public void setReduntantCtrlDisabled () { reduntantCtrlCfg = (byte)0x00; }

public void setReduntantCtrlPrimary () { reduntantCtrlCfg = (byte)0x01; }

public void setReduntantCtrlSecondary () { reduntantCtrlCfg = (byte)0x02; }

public void setReduntantCtrlAutoconfigure () { reduntantCtrlCfg = (byte)0x03; }

/**
 * These codes exceed 127 and are stored as plain ints, e.g. 0xC1 as 193. writeCfg's writeByte
 * sends only the low 8 bits, so the block still carries 0xC1. The (byte) casts above change
 * nothing, since those values are under 0x80.
 */
public void setReduntantCtrlDeassertReset () { reduntantCtrlCfg = 0x81; }

public void setReduntantCtrlSimulatePrimaryControllerFailure () { reduntantCtrlCfg = 0xC1; }

public void setReduntantCtrlSimulateSecondaryControllerFailure () { reduntantCtrlCfg = 0xC2; }

public void setReduntantCtrlForceSecondaryControllerToKillPrimaryControllerFailure () { reduntantCtrlCfg = 0xC3; }

public void setReduntantCtrlForcePrimaryControllerToKillSecondaryControllerFailure () { reduntantCtrlCfg = 0xC4; }

//**************************
// Saved redundant controller communication channel index bitmaps.
//**************************
public int getSavedRedundantControllerCommnicationChannelIndexBitmap () { return savedRedundantControllerCommnicationChannelIndexBitmap; }

public void setSavedRedundantControllerCommnicationChannelIndexBitmap (int savedRedundantControllerCommnicationChannelIndexBitmap) { this.savedRedundantControllerCommnicationChannelIndexBitmap = savedRedundantControllerCommnicationChannelIndexBitmap; }

//**************************
// Saved redundant controller communication channel type
//**************************
public byte getSavedRedundantControllerCommunicationChannelType () { return savedRedundantControllerCommunicationChannelType; }

public String getSavedRedundantControllerCommunicationChannelTypeStr () {
	if (savedRedundantControllerCommunicationChannelType == 0) return "RS-232";
	else if (savedRedundantControllerCommunicationChannelType == 1) return "SCSI/Fibre Channel";
	else return "N/A";
}

//**************************
// Saved redundant controller communication channel type
//**************************
public void setSavedRedundantControllerCommunicationRS232Channel () { savedRedundantControllerCommunicationChannelType = (byte)0x00; }

/**
 * Codes 0 and 1 are the only values getSavedRedundantControllerCommunicationChannelTypeStr names.
 */
public void setSavedRedundantControllerCommunicationSCSIorFibreChannel () { savedRedundantControllerCommunicationChannelType = (byte)0x01; }

//**************************
// Saved redundant controller mode flags
//**************************
public int getSavedReduntantCtrlModeFlags () { return savedReduntantCtrlModeFlags; }

/**
 * Saved flag bits: 0x01 cache sync, 0x02 independent host bus, 0x04 remote redundant, 0x08
 * write-through sync disabled, 0x8000 secondary RS-232 port. Each setter touches only its own bit
 * and leaves the rest as read.
 */
public boolean isSavedRedundantControllerCacheSynchronized () { return ((savedReduntantCtrlModeFlags & 0x01) == 0x01); }

public void setSavedRedundantControllerCacheSynchronized (boolean status) {
	if (status) savedReduntantCtrlModeFlags |= 0x01;
	else savedReduntantCtrlModeFlags &= ~0x01;
}

public boolean isSavedRedundantControllerIndependentHostBus () { return ((savedReduntantCtrlModeFlags & 0x02) == 0x02); }

public void setSavedRedundantControllerIndependentHostBus (boolean status) {
	if (status) savedReduntantCtrlModeFlags |= 0x02;
	else savedReduntantCtrlModeFlags &= ~0x02;
}

public boolean isSavedRedundantControllerRemoteRedundant () { return ((savedReduntantCtrlModeFlags & 0x04) == 0x04); }

public void setSavedRedundantControllerRemoteRedundant (boolean status) {
	if (status) savedReduntantCtrlModeFlags |= 0x04;
	else savedReduntantCtrlModeFlags &= ~0x04;
}

// The 0x08 flag disables write through synchronization
public boolean isSavedRedundantControllerWriteThroughSynch () { return (isSavedRedundantControllerCacheSynchronized() && ((savedReduntantCtrlModeFlags & 0x08) != 0x08)); }

/**
 * Inverted: false sets the 0x08 disable bit and true clears it. The getter also needs 0x01, so
 * setting true while cache sync is off still reads back false.
 */
public void setSavedRedundantControllerWriteThroughSynch (boolean status) {
	if (!status) savedReduntantCtrlModeFlags |= 0x08;
	else savedReduntantCtrlModeFlags &= ~0x08;
}
public boolean isSavedRedundantControllerSecondaryRS232PortEnabled () { return ((savedReduntantCtrlModeFlags & 0x8000) == 0x8000); }

public void setSavedRedundantControllerSecondaryRS232PortEnabled (boolean on) {
	if (on) savedReduntantCtrlModeFlags |= 0x8000;
	else savedReduntantCtrlModeFlags &= ~0x8000;
}

//***************************
// Current redundant controller mode flags
//***************************
public int getCurReduntantCtrlModeFlags () { return currentReduntantCtrlModeFlags; }

public boolean isCurrentRedundantControllerCacheSynchronized () { return ((currentReduntantCtrlModeFlags & 0x01) == 0x01); }

public boolean isCurrentRedundantControllerIndependentHostBus () { return ((currentReduntantCtrlModeFlags & 0x02) == 0x02); }

public boolean isCurrentRedundantControllerRemoteRedundant () { return ((currentReduntantCtrlModeFlags & 0x04) == 0x04); }

public boolean isCurrentRedundantControllerWriteThroughSynch () { return (isCurrentRedundantControllerCacheSynchronized() && ((currentReduntantCtrlModeFlags & 0x08) != 0x08)); }

/**
 * Same inverted 0x08 bit as the saved setter. This is the only setter for the current flags, so it
 * is the only current value writeCfg can send changed.
 */
public void setCurrentRedundantControllerWriteThroughSynch (boolean status) {
	if (!status) currentReduntantCtrlModeFlags |= 0x08;
	else currentReduntantCtrlModeFlags &= ~0x08;
}
public boolean isCurrentRedundantControllerSecondaryRS232PortEnabled () { return ((currentReduntantCtrlModeFlags & 0x8000) == 0x8000); }

//***************************
// Supported redundant controller communication channel index bitmap
//***************************
public int[] getSupComChlIndexBitmap () { return supComChlIndexBitmap; }

public int getSupportedRedundantControllerCommunicationChanelTypeBitmap () { return supportedRedundantControllerCommunicationChanelTypeBitmap; }

//***************************
// Export output
//***************************
public void report(creport exportfile, int indent)
{
	// Chooses the XML or the plain export writer by the report's format.
	if (exportfile.isXMLFormat())
		reportXML(exportfile, indent);
	else
		reportExport(exportfile, indent);

}


protected void reportExport(creport exportfile, int indent)
{
}


protected void reportXML(creport exportfile, int indent)
{
}


}
