package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * the class represents the controller configuration data block
 */
public class ccfgdata {

	private byte ProtMajorVer; //major id of device driver
	private byte ProtlMinorVer;//minor id of device driver

	private short HwId;//product category (RAID Controller ...)
	private short HwRev;//hardware revision;
	private byte HwType;//host adapter/target controller;
	static final int HOST_ADAPTER_TYPE = 0;
	static final int TARGET_CONTROLLER_TYPE = 1;

	private byte BrMajorVer;//bootrom version id;
	private byte BrMinorVer;
	private byte BrEngineerVer;

	private byte FwMajorVer;//firmware version id;
	private byte FwMinorVer;
	private byte FwEngineerVer;

	private int SerialNo;//device serial number;

	private byte MemoryType;//memory technology;
	static final int MEM_DRAM = 0;
	static final int MEM_EDO_RAM = 1;

	private byte TotalChannelCount;//total number of channels;
	private byte HostChannelCount;//host interface channel count;
	private byte DriveChannelCount;//physical drive channel count;

	private short CacheSize;//memory size in MBytes;

	private String CpuTypeString;

	private int ModeFlag;//device mode flag (battery, etc.)

	private byte MaxPasswordLen;//Password may be as long as specified
	private byte FailOverstatus;//failover device status

	private byte Aha154xPortIndex;

	private byte MaxBaudRateIndex;//max/min/current baud rate;
	private byte MinBaudRateIndex;
	private byte CurBaudRateIndex;

	private byte MaxSupLogVolCount;//maximum supported logical volume count;
	private byte SavedSupLogVolCount;//saved supported logical volume count;
	private byte CurSupLogVolCount;//current supported logical volume count;

	private byte MaxSupLogDrvCount;//maximum supported logical drive count;
	private byte SavedSupLogDrvCount;//saved supported logical drive count;
	private byte CurSupLogDrvCount;//current supported logical drive count;

	private byte MaxSupPartCountPerLogVol;//Max/Saved/Current Supported Partition Count Per Logical Volume ;
	private byte SavedSupPartCountPerLogVol;
	private byte CurSupPartCountPerLogVol;

	private short MaxSupScsiDrvCountPerLogDrv;//maximum supported SCSI drive count per logical drive;
	private short SavedupScsiDrvCountPerLogDrv;//saved supported SCSI drive count per logical drive;
	private short CurSupScsiDrvCountPerLogDrv;//current supported SCSI drive count per logical drive;

	private int clockTickPeriod;//real sec/tick = (((count & 0x1ffffff ) + 33,554,432 ) / 33,554,432 ) * 2 ** (count >> 26);

	private static short IFT_MAX_DRIVES_PER_LOGDRV = 0;

	private static final int BAT_SUP_PRI = 0x100;//...Battery Supported;
	private static final int BAT_ON_PRI = 0x200;//...Battery Online;
	private static final int BAT_SUP_SEC = 0x100000;//...Battery Supported;
	private static final int BAT_ON_SEC = 0x200000;//...Battery Online;

	/**
	 * read the object from a ccfgdata block
	 *
	 * @param in
	 */
	public ccfgdata(rs_data_input_stream in) throws IOException {
		/*read version information*/
		this.ProtMajorVer = in.readByte();
		this.ProtlMinorVer = in.readByte();
		/*read board id & hw revision*/
		this.HwId = in.readShort();
		this.HwRev = in.readShort();
		this.HwType = in.readByte();
		in.readByte();//dummy bytes
		/*read bootrom version*/
		this.BrMajorVer = in.readByte();
		this.BrMinorVer = in.readByte();
		this.BrEngineerVer = in.readByte();
		in.readByte();//dummy bytes
		/*read firmware version*/
		this.FwMajorVer = in.readByte();
		this.FwMinorVer = in.readByte();
		this.FwEngineerVer = in.readByte();
		in.readByte();

		this.SerialNo = in.readInt();
		/*read memory information*/

		this.MemoryType = in.readByte();
		/*read channel information*/
		this.TotalChannelCount = in.readByte();
		this.HostChannelCount = in.readByte();
		this.DriveChannelCount = in.readByte();

		this.CacheSize = in.readShort();
		// The reader and writeCfg must keep the same byte offsets. The whole block is 96 bytes,
		// and any field added or moved here needs the same change in writeCfg.
		in.skipBytes(2);

		/*get clock tick period*/
		this.clockTickPeriod = in.readInt();

		/*Read CPU Type String*/
		this.CpuTypeString = in.getString(4 * 4);

		/*Read Mode Flag Information*/
		this.ModeFlag = in.readInt();

		/*communcation interface*/
		this.MaxPasswordLen = in.readByte();
		this.FailOverstatus = in.readByte();
		this.Aha154xPortIndex = in.readByte();
		// These 9 reserved bytes are skipped here and written as zeros by writeCfg.
		in.skipBytes(9);
		this.MaxBaudRateIndex = in.readByte();
		this.MinBaudRateIndex = in.readByte();
		this.CurBaudRateIndex = in.readByte();
		in.skipBytes(9);

		/*Read Max/Saved/Cur Supported Logical Volume Count*/
		this.MaxSupLogVolCount = in.readByte();
		this.SavedSupLogVolCount = in.readByte();
		this.CurSupLogVolCount = in.readByte();
		in.readByte();
		/*Read Max/Saved/Cur Supported Logical Drive Count*/
		this.MaxSupLogDrvCount = in.readByte();
		this.SavedSupLogDrvCount = in.readByte();
		this.CurSupLogDrvCount = in.readByte();
		in.readByte();
		/*Read Max/Saved/Cur Supported Partition Count Per Logical Volume*/
		this.MaxSupPartCountPerLogVol = in.readByte();
		this.SavedSupPartCountPerLogVol = in.readByte();
		this.CurSupPartCountPerLogVol = in.readByte();
		in.readByte();
		/*Read Max/Saved/Cur Supported SCSI Drive Count Per Logical Drive*/
		this.MaxSupScsiDrvCountPerLogDrv = in.readShort();
		this.SavedupScsiDrvCountPerLogDrv = in.readShort();
		this.CurSupScsiDrvCountPerLogDrv = in.readShort();
		// These two pad bytes bring the block to 96 bytes, a multiple of 4.
		in.readByte();
		in.readByte();//for 4byte align

		// The static limit is overwritten by every block read, so it holds the current SCSI drive
		// count of the most recently constructed controller, shared by all instances.
		draderix.raidscape.main.ccfgdata.IFT_MAX_DRIVES_PER_LOGDRV = this.CurSupScsiDrvCountPerLogDrv;
	}

	/**
	 * Constructor for class ccfgdata.  Construct a ccfgdata based on the
	 * argument.  Intended for creating copies of existing ccfgdata object.
	 *
	 * @param copyFrom ccfgdata to copy (cannot be null)
	 */
	public ccfgdata(ccfgdata copyFrom) {
		this.SerialNo = copyFrom.getSerialNo();
		// Only the serial number, cache, channel counts, CPU string, mode flag and memory type are
		// copied. Version numbers, counts and limits stay at zero, so getFwStr and isFWLargerThan
		// on a copy see firmware 0.0.
		this.CacheSize = (short) copyFrom.getCacheSize();
		this.TotalChannelCount = (byte) copyFrom.getTotalChannelCount();
		this.HostChannelCount = (byte) copyFrom.getHostChannelCount();
		this.DriveChannelCount = (byte) copyFrom.getDriveChannelCount();
		this.SerialNo = copyFrom.getSerialNo();
		this.CpuTypeString = copyFrom.getCpuTypeStr();
		this.ModeFlag = copyFrom.getModeFlag();
		this.MemoryType = copyFrom.getMemoryType();
	}

	/**
	 * Write the data back in the same layout that the reading constructor expects.
	 *
	 * @param out data stream to write the data to
	 */
	public void writeCfg(rs_data_output_stream out) throws IOException {
		/*write version information*/
		out.writeByte(this.ProtMajorVer);
		out.writeByte(this.ProtlMinorVer);
		/*write board id & hw revision*/
		out.writeShort(this.HwId);
		out.writeShort(this.HwRev);
		out.writeByte(this.HwType);
		out.writeByte(0);//dummy bytes
		/*write bootrom version*/
		out.writeByte(this.BrMajorVer);
		out.writeByte(this.BrMinorVer);
		out.writeByte(this.BrEngineerVer);
		out.writeByte(0);//dummy bytes
		/*write firmware version*/
		out.writeByte(this.FwMajorVer);
		out.writeByte(this.FwMinorVer);
		out.writeByte(this.FwEngineerVer);
		out.writeByte(0);

		out.writeInt(this.SerialNo);
		/*write memory information*/

		out.writeByte(this.MemoryType);
		/*write channel information*/
		out.writeByte(this.TotalChannelCount);
		out.writeByte(this.HostChannelCount);
		out.writeByte(this.DriveChannelCount);

		// The writer's 6 zero bytes cover the 2 padding bytes and the 4-byte clock tick period, so
		// clockTickPeriod and the CPU type string are not carried into the written block.
		out.writeShort(this.CacheSize);

		/*padding and clock tick period are written as zeros*/
		for (int i = 0; i < 6; i++) {
			out.writeByte(0);
		}
		/*CPU Type String is written as zeros*/
		for (int i = 0; i < 16; i++) {

			out.writeByte(0);

		}

		/*write Mode Flag Information*/
		out.writeInt(this.ModeFlag);

		/*communcation interface*/
		out.writeByte(this.MaxPasswordLen);
		out.writeByte(this.FailOverstatus);
		out.writeByte(this.Aha154xPortIndex);
		for (int i = 0; i < 9; i++) {
			out.writeByte(0);
		}
		out.writeByte(this.MaxBaudRateIndex);
		out.writeByte(this.MinBaudRateIndex);
		out.writeByte(this.CurBaudRateIndex);
		for (int i = 0; i < 9; i++) {
			out.writeByte(0);
		}

		/*write Max/Saved/Cur Supported Logical Volume Count*/
		out.writeByte(this.MaxSupLogVolCount);
		out.writeByte(this.SavedSupLogVolCount);
		out.writeByte(this.CurSupLogVolCount);
		out.writeByte(0);
		/*write Max/Saved/Cur Supported Logical Drive Count*/
		out.writeByte(this.MaxSupLogDrvCount);
		out.writeByte(this.SavedSupLogDrvCount);
		out.writeByte(this.CurSupLogDrvCount);
		out.writeByte(0);
		/*write Max/Saved/Cur Supported Partition Count Per Logical Volume*/
		out.writeByte(this.MaxSupPartCountPerLogVol);
		out.writeByte(this.SavedSupPartCountPerLogVol);
		out.writeByte(this.CurSupPartCountPerLogVol);
		out.writeByte(0);
		/*write Max/Saved/Cur Supported SCSI Drive Count Per Logical Drive*/
		out.writeShort(this.MaxSupScsiDrvCountPerLogDrv);
		out.writeShort(this.SavedupScsiDrvCountPerLogDrv);
		out.writeShort(this.CurSupScsiDrvCountPerLogDrv);

		out.writeByte(0);
		out.writeByte(0);//for 4byte align
	}

	public String getFwStr() {

		char[] c = new char[1];

		// Engineer number 1 shows as 'A' and 2 as 'B', so major 3, minor 27, engineer 3 reads
		// "3.27C". The numbers print as signed bytes.
		c[0] = (char) ('A' + this.FwEngineerVer - 1);

		String s = new String(c);

		return this.FwMajorVer + "." + this.FwMinorVer + s;
	}

	public String getBrStr() {

		char[] c = new char[1];

		c[0] = (char) ('A' + this.BrEngineerVer - 1);

		String s = new String(c);

		return this.BrMajorVer + "." + this.BrMinorVer + s;
	}

	public int getSerialNo() {

		return this.SerialNo;

	}

	public String getMemTypeStr() {
		// Memory types 2 and 3 are SDRAM and ECC SDRAM; any other value gives the "N/A" message.
		if (this.MemoryType == draderix.raidscape.main.ccfgdata.MEM_DRAM) {
			return Messages.getString("ccfgdata_DRAM");
		} else if (this.MemoryType == draderix.raidscape.main.ccfgdata.MEM_EDO_RAM) {
			return Messages.getString("ccfgdata_EDO_RAM");
		} else if (this.MemoryType == 2) {
			return Messages.getString("ccfgdata_SDRAM");
		} else if (this.MemoryType == 3) {
			return Messages.getString("ccfgdata_ECC_SDRAM");
		}

		return Messages.getString("N/A");
	}

	public String getCacheStr() {
		return MessageFormat.format(Messages.getString("ccfgdata_{0}MB_{1}"), new String[]{String.valueOf(this.CacheSize), getMemTypeStr()});
	}

	public int getCacheSize() {
		return this.CacheSize;
	}


	public String getCpuTypeStr() {

		return this.CpuTypeString;

	}

	public int getTotalChannelCount() {

		return this.TotalChannelCount;

	}

	public int getHostChannelCount() {

		return this.HostChannelCount;

	}

	public int getDriveChannelCount() {

		return this.DriveChannelCount;

	}

	public int getModeFlag() {
		return this.ModeFlag;
	}

	public byte getMemoryType() {
		return this.MemoryType;
	}

	public byte getFwMajorVer() {
		return this.FwMajorVer;
	}

	public byte getFwMinorVer() {
		return this.FwMinorVer;
	}

	public short getMaxSupScsiDrvCountPerLogDrv() {
		return this.MaxSupScsiDrvCountPerLogDrv;
	}

	public short getSavedupScsiDrvCountPerLogDrv() {
		return this.SavedupScsiDrvCountPerLogDrv;
	}

	public short getCurSupScsiDrvCountPerLogDrv() {
		return this.CurSupScsiDrvCountPerLogDrv;
	}

	public boolean isBatterySupport() {
		// Only the primary battery bit 0x100 of the mode flag is tested.
		return ((this.ModeFlag & BAT_SUP_PRI) == BAT_SUP_PRI);
	}

	public boolean isBatteryOnline() {
		return ((this.ModeFlag & BAT_ON_PRI) == BAT_ON_PRI);
	}

	public String getBattryStatusString() {
		// Status depends only on the online bit, so a controller without battery support also
		// reports critical.
		if (isBatteryOnline()) {
			return Messages.getString("ccfgdata_Good");
		} else {
			return Messages.getString("ccfgdata_Critical");
		}
	}

	public void kill() {
	}


	/**
	 * Query whether the firmware version of this controller is greater than a certained
	 * firmware version.
	 *
	 * @param fwMajorVer the major version of the certained firmware
	 * @param fwMinorVer the minor version of the certained firmware
	 * @param fwEngineerVer the engineer version of the certained firmware
	 * @return <code>true</code> if the firmware version of this controller is greater
	 *			than the certained firmware version; <code>false</code> otherwise (e.g., if
	 *			the version numbers are invalid)
	 */
	public boolean isFWLargerThan(int fwMajorVer, int fwMinorVer, char fwEngineerVer) {
		int engineer = 0;
		int myMajor = 0;
		int myMinor = 0;
		int myEngineer = 0;

		// Only a letter is accepted as the engineer version; any other character gives false
		// without comparing.
		if (fwEngineerVer < 'A' || fwEngineerVer > 'z' || (fwEngineerVer > 'Z' && fwEngineerVer < 'a'))
			return false;

		// Upper and lower case letters map to the same index: 'A' and 'a' both give 1, and 'Z' and
		// 'z' both give 26.
		if ((fwEngineerVer - 64) > 26)
			engineer = (byte) (fwEngineerVer - 96);
		else
			engineer = (byte) (fwEngineerVer - 64);

		myMajor = this.FwMajorVer;
		myMinor = this.FwMinorVer;
		myEngineer = this.FwEngineerVer;

		//firmware major versions 9 and 7 are compared as 3.27
		if (myMajor == 9 || myMajor == 7) {
			myMajor = 3;
			myMinor = 27;
		}

		// True only when this firmware is strictly newer in major, minor, engineer order; an equal
		// version gives false. For example 3.27C against (3, 27, 'B') is true, and against (3, 27,
		// 'C') it is false.
		if (myMajor <= fwMajorVer && !(myMajor == fwMajorVer && myMinor > fwMinorVer) && !(myMajor == fwMajorVer && myMinor == fwMinorVer && myEngineer > engineer)) {
			return false;
		} else {
			return true;
		}
	}

	public int[] getFWVersion() {
		int[] version = new int[3];
		version[0] = this.FwMajorVer;
		version[1] = this.FwMinorVer;
		version[2] = this.FwEngineerVer;

		// The same 9 and 7 to 3.27 mapping as isFWLargerThan; the engineer number stays a plain
		// number, not a letter.
		if (version[0] == 9 || version[0] == 7) {
			version[0] = 3;
			version[1] = 27;
		}
		return version;
	}

	public byte getCurSupLogDrvCount() {
		return this.CurSupLogDrvCount;
	}

	public byte getCurSupLogVolCount() {
		return this.CurSupLogVolCount;
	}

	public byte getCurSupPartCountPerLogVol() {
		return this.CurSupPartCountPerLogVol;
	}

	public byte getMaxSupLogDrvCount() {
		return this.MaxSupLogDrvCount;
	}

	public byte getMaxSupLogVolCount() {
		return this.MaxSupLogVolCount;
	}

	public byte getMaxSupPartCountPerLogVol() {
		return this.MaxSupPartCountPerLogVol;
	}

	public float getSecperticks() {
		// Seconds per tick: the low 25 bits give a mantissa from 1.0 to just under 2.0, and the
		// bits from 26 up give a power of two. For example 0x05000000 gives 1.5 * 2 = 3.0. Bit 25
		// is used by neither part, and the shift keeps the sign, so a top bit of 1 gives a
		// negative exponent (0xFC000000 gives 0.5).
		return (((this.clockTickPeriod & 0x1ffffff) + (1 << 25)) / (float) (1 << 25)) * ((float) java.lang.Math.pow((double) 2,
				(double) (this.clockTickPeriod >> 26)));
	}


	public static short getMaxSupDrivesPerLogDrv() {
		// A value of 0 means no block has set the limit yet, so 128 is stored and returned from
		// then on.
		if (draderix.raidscape.main.ccfgdata.IFT_MAX_DRIVES_PER_LOGDRV == 0)
			draderix.raidscape.main.ccfgdata.IFT_MAX_DRIVES_PER_LOGDRV = 128;

		return draderix.raidscape.main.ccfgdata.IFT_MAX_DRIVES_PER_LOGDRV;
	}
}
