/*
 * Models one channel of a storage controller and moves it to and from a binary stream. The stream
 * constructor reads a fixed byte layout, and writeCfg writes the same layout back in the same
 * order. Bit 6 of the channel type and the low six bits choose the layout: network channels carry
 * link and address fields, and other channels carry SCSI or fibre IDs and timing. ChlMode and
 * ChlIdBitMap are bit sets shared by the mode setters, the ID accessors and the display-string
 * builders. setUpXferPeriodList must run after the timing bytes are read, because the period
 * choices and the index accessors depend on its list.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class cchldata {
	private byte LogChlNo, PhysChlNo, ChlType;
	/**
	 * Bits 0..5 of ChlType give the transport kind and bit 6 (0x40) flags a redundant-controller
	 * link. Masking first lets an RCCOM-flagged fibre type such as 0x42 still match
	 * FIBER_CHL_TYPE.
	 */
	private final static byte CH_TYPE_MASK = (byte) 0x3f;
	private final static byte SCSI_CHL_TYPE = (byte) 0x00;// 0 - SCSI
	private final static byte PCI_CHL_TYPE = (byte) 0x01;// 1 - PCI
	private final static byte FIBER_CHL_TYPE = (byte) 0x02;// 2 - FIBER
	/**
	 * Masking with 0x3f keeps 0x11 intact, so isNetworkChannel chooses the network byte layout in
	 * both constructors and in writeCfg.
	 */
	private final static byte NETWORK_CHL_TYPE = 17;// 0x11

	private final static byte CH_RCCOM_MASK = (byte) 0x40;// 1 - RCCOM
	private final static byte RCCOM_CHL_TYPE = (byte) 0x40;

	private byte ScsiChipType; // SCSI Chip Type
	private short MaxScsiId; // MaxScsiID
	private byte MaxScsiLun; // MaxScsiLUN

	// a non-zero value marks the channel as invalid
	private byte rsvd1;

	// Channel mode bits, see the constants below.
	private int ChlMode;

	/**
	 * Bit 0 of ChlMode is the host bit: 1 means host and 0 means drive. CHL_DRIVE_MODE is the zero
	 * value that isDriveChannel compares that bit against.
	 */
	public final static int CHL_DRIVE_MODE = 0x00000000;
	public final static int CHL_HOST_MODE = 0x00000001;
	public final static int ENABLE_SCSI_TERMINATION = 0x00000002;
	public final static int ENABLE_PARITY = 0x00000004;
	public final static int ENABLE_SUPPORT_NOT_ZERO_LUN = 0x00000008;

	public final static int ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION = 0x00000200;

	/**
	 * Covers the host bit and the redundant-controller bit, so getChlHostDriveModeBit returns
	 * 0x000 for drive, 0x001 for host, 0x200 for drive-RCC or 0x201 for RCC.
	 */
	public final static int CHANNEL_MODE_MASK = 0x00000201;
	public final static int ENABLED_SHELF_STATUS = 0x00001000;
	public final static int ENABLED_SWAP_STATUS_INPUT = 0x00002000;
	public final static int ENABLED_DRV_FAILURE_STATUS = 0x00004000;

	/**
	 * These flags are tested and set against ChlMode, and only network channels use them.
	 */
	public final static byte NET_SUP_DYNMAC = (byte) 0x01;
	public final static byte NET_SUP_DYNIP = (byte) 0x02;
	public final static byte NET_SUP_DYNSPEED = (byte) 0x03;

	private byte fibreIDBaseUnit; // FC ID range in bits 5..7
	// IDs of the channel [for host channel, the host ids, for drive channel,
	// the drive id]
	private int ChlIdBitMap;

	// SCSI Timing
	private byte MaxSyncXferPeriod; // Max. S.C. transfer clocks
	private byte MinSyncXferPeriod; // Min. S.C. transfer clocks
	private byte DefSyncXferPeriod; // Default S.C. transfer clocks
	private byte CurSyncXferPeriod; // Current S.C. transfer clocks
	private byte MaxSyncXferOffset; // Max. S.C. clock offset
	private byte MinSyncXferOffset; // Min. S.C. clock offset
	private byte DefSyncXferOffset; // Default S.C. clock offset
	private byte CurSyncXferOffset; // Current S.C. transfer offset

	// Channel Transfer Width, index 1 means wide
	private byte MaxDataXferWidthIndex;
	private byte MinDataXferWidthIndex;
	private byte DefDataXferWidthIndex;
	private byte CurDataXferWidthIndex;

	// Tag Queue Count, SCSI Only
	private byte MaxTagCount;
	private byte DefTagCount;
	private int IncludeScsiIdBitMap; // SCSI Only

	/**
	 * Holds one of the NET_CHANNEL_* codes read from a network channel. getCurrentSpeedStr also
	 * accepts 8, 9 and 10 as the same speeds as 2, 3 and 4.
	 */
	private byte CurrentSpeed;
	public static final byte NET_CHANNEL_NOTLINK = 0;
	public static final byte NET_CHANNEL_NEGOTIATING = 1;
	public static final byte NET_CHANNEL_10M_SPEED = 2;
	public static final byte NET_CHANNEL_100M_SPEED = 3;
	public static final byte NET_CHANNEL_1G_SPEED = 4;

	public static final byte NET_CHANNEL_UNKNOWN_SPEED = -1;

	public byte getCurrentSpeed() {
	    return CurrentSpeed;
	}

	/**
	 * Three slots, each meant to hold a DYN_* code. The stream fills them only for network
	 * channels.
	 */
	private byte[] DynamicList = new byte[3];
	public static final byte DYN_DHCP = (byte) 0x01;
	public static final byte DYN_BOOTP = (byte) 0x02;
	public static final byte DYN_RARP = (byte) 0x03;

	public byte[] getDynamicList() {
	    return DynamicList;
	}

	/**
	 * An index of 3 or more is ignored rather than raising an error.
	 */
	public void setDynamicList(int index, byte value) {
	    if (index < 3) {
		DynamicList[index] = value;
	    }
	}

	// Bit 0 through 2, 3 bit stands for three modes of DHCP/BootP/RARP, bit
	// 7 stands for support multiple(DHCP/BOOTP/RARP/Static)
	private byte DynamicIPMode;

	public byte getDynamicIPMode() {
	    return DynamicIPMode;
	}

	public void setDynamicIPMode(byte mode) {
	    DynamicIPMode = mode;
	}

	// bit 0, 10M(1), bit 1, 100M(1), bit 2,1G(1),
	private byte SpeedMode;

	public byte getSpeedMode() {
	    return SpeedMode;
	}

	/**
	 * Built from the stream only for network channels. Otherwise they stay null, and kill sets
	 * them back to null.
	 */
	private cnetworkdata StaticIP, DynamicIP;

	public cnetworkdata getStaticIP() {
	    return StaticIP;
	}

	public cnetworkdata getDynamicIP() {
	    return DynamicIP;
	}

	private byte[] MacAddress = new byte[6];

	public byte[] getMacAddress() {
	    return MacAddress;
	}

	/**
	 * Candidate sync transfer periods offered for selection. Only the first nItemsInList entries
	 * count. Thirty slots cover the largest fill: 12 low entries plus 13 standard ones.
	 */
	private byte[] xferPeriodList = new byte[30];
	private int nItemsInList = 0;
	/**
	 * Fibre ID block number from 0 to 7, taken from bits 5..7 of fibreIDBaseUnit. Each block spans
	 * 16 IDs.
	 */
	private int idRange = 0;
	/**
	 * Stored and returned for callers; nothing else in this class reads it.
	 */
	private boolean discardChg = false;

	public boolean isDiscardChg() {
	    return discardChg;
	}

	public void setDiscardChg(boolean discardChg) {
	    this.discardChg = discardChg;
	}

	/**
	 * Reads the channel in wire order: logical number, physical number and type first, then one of
	 * two layouts chosen by the type. Any short read surfaces as the IOException.
	 */
	public cchldata(rs_data_input_stream in) throws IOException {
	    rsvd1 = 0;
	    LogChlNo = in.readByte();
	    PhysChlNo = in.readByte();
	    ChlType = in.readByte();

	    // The early return skips the SCSI and fibre fields and setUpXferPeriodList, so those
	    // fields stay zero for network channels.
	    if (isNetworkChannel()) {
		CurrentSpeed = in.readByte();
		DynamicList[0] = in.readByte();
		DynamicList[1] = in.readByte();
		DynamicList[2] = in.readByte();
		rsvd1 = in.readByte();
		// The mode travels as two bytes. Every mode constant above fits in the low 16 bits, the
		// highest being 0x4000.
		ChlMode = pub_util.getInt(in.readShort());
		DynamicIPMode = in.readByte();
		SpeedMode = in.readByte();
		StaticIP = new cnetworkdata(in);
		DynamicIP = new cnetworkdata(in);
		// Two unused bytes come before the MAC address; writeCfg writes two zeros in the same
		// place.
		in.skipBytes(2);
		MacAddress[0] = in.readByte();
		MacAddress[1] = in.readByte();
		MacAddress[2] = in.readByte();
		MacAddress[3] = in.readByte();
		MacAddress[4] = in.readByte();
		MacAddress[5] = in.readByte();

		return;

	    }
	    ScsiChipType = in.readByte();
	    MaxScsiId = in.readShort();
	    MaxScsiLun = in.readByte();
	    rsvd1 = in.readByte();
	    ChlMode = pub_util.getInt(in.readShort());
	    // An unused byte sits between the mode and the fibre ID base; writeCfg writes a zero
	    // there.
	    in.skipBytes(1);
	    fibreIDBaseUnit = in.readByte();
	    ChlIdBitMap = in.readInt();
	    // The eight bytes after the ID bitmap are not kept; writeCfg fills them with two zero
	    // ints.
	    in.skipBytes(8);
	    MaxSyncXferPeriod = in.readByte();
	    MinSyncXferPeriod = in.readByte();
	    DefSyncXferPeriod = in.readByte();
	    CurSyncXferPeriod = in.readByte();
	    MaxSyncXferOffset = in.readByte();
	    MinSyncXferOffset = in.readByte();
	    DefSyncXferOffset = in.readByte();
	    CurSyncXferOffset = in.readByte();
	    MaxDataXferWidthIndex = in.readByte();
	    MinDataXferWidthIndex = in.readByte();
	    DefDataXferWidthIndex = in.readByte();
	    CurDataXferWidthIndex = in.readByte();
	    MaxTagCount = in.readByte();
	    DefTagCount = in.readByte();
	    in.skipBytes(2);
	    IncludeScsiIdBitMap = in.readInt();
	    // This must come after the type and the min/max periods are read, because the list is
	    // built from them.
	    setUpXferPeriodList();

	    // The mask undoes sign extension. For example, byte 0xA0 (-96) shifts to -3, and -3 & 7
	    // gives 5, so the offset is 80.
	    idRange = (fibreIDBaseUnit >> 5) & 0x07;
	}

	/**
	 * Copies only the fields of the layout that matches the type. fibreIDBaseUnit is not copied
	 * because writeCfg rebuilds it from idRange.
	 */
	public cchldata(cchldata other) {
	    LogChlNo = other.getLogChlNo();
	    PhysChlNo = other.getPhysChlNo();
	    ChlType = other.getChlType();
	    // Carrying rsvd1 over makes isValid give the same answer for the copy as for the source.
	    rsvd1 = other.getRsvd1();
	    ChlMode = other.getChlMode();

	    if (isNetworkChannel()) {
		CurrentSpeed = other.getCurrentSpeed();
		byte[] tmp = other.getDynamicList();
		DynamicList[0] = tmp[0];
		DynamicList[1] = tmp[1];
		DynamicList[2] = tmp[2];
		DynamicIPMode = other.getDynamicIPMode();
		SpeedMode = other.getSpeedMode();
		// The cnetworkdata copy constructor is used, so the copy holds its own address objects,
		// which kill on one side does not touch.
		StaticIP = new cnetworkdata(other.getStaticIP());
		DynamicIP = new cnetworkdata(other.getDynamicIP());
		tmp = other.getMacAddress();
		MacAddress[0] = tmp[0];
		MacAddress[1] = tmp[1];
		MacAddress[2] = tmp[2];
		MacAddress[3] = tmp[3];
		MacAddress[4] = tmp[4];
		MacAddress[5] = tmp[5];
	    } else {
		ScsiChipType = other.getScsiChipType();
		MaxScsiLun = other.getMaxScsiLun();
		MaxScsiId = other.getMaxScsiId();
		idRange = other.getIdRange();

		ChlIdBitMap = other.getChlIdBitMap();
		MaxSyncXferPeriod = other.getMaxSyncXferPeriod();
		MinSyncXferPeriod = other.getMinSyncXferPeriod();
		DefSyncXferPeriod = other.getDefSyncXferPeriod();
		CurSyncXferPeriod = other.getCurSyncXferPeriod();
		MaxSyncXferOffset = other.getMaxSyncXferOffset();
		MinSyncXferOffset = other.getMinSyncXferOffset();
		DefSyncXferOffset = other.getDefSyncXferOffset();
		CurSyncXferOffset = other.getCurSyncXferOffset();
		MaxDataXferWidthIndex = other.getMaxDataXferWidthIndex();
		MinDataXferWidthIndex = other.getMinDataXferWidthIndex();
		DefDataXferWidthIndex = other.getDefDataXferWidthIndex();
		CurDataXferWidthIndex = other.getCurDataXferWidthIndex();
		MaxTagCount = other.getMaxTagCount();
		DefTagCount = other.getDefTagCount();
		IncludeScsiIdBitMap = other.getIncludeScsiIdBitMap();

		xferPeriodList = other.getXferPeriodList();
		nItemsInList = other.getNItemsInList();
	    }
	}

	/**
	 * Leaves every field at its default. Type 0 then reads as a SCSI channel and mode 0 as a drive
	 * channel, and the network objects stay null.
	 */
	public cchldata() {
	}

	/**
	 * Writes bytes in exactly the order the stream constructor reads them, so any field added to
	 * one must be added to the other at the same position.
	 */
	public void writeCfg(rs_data_output_stream out) throws IOException {
	    out.writeByte(LogChlNo);
	    out.writeByte(PhysChlNo);
	    out.writeByte(ChlType);
	    if (isNetworkChannel()) {
		out.writeByte(CurrentSpeed);
		out.writeByte(DynamicList[0]);
		out.writeByte(DynamicList[1]);
		out.writeByte(DynamicList[2]);
		// The rsvd1 slot is always written as zero.
		out.writeByte(0);
		out.writeShort(ChlMode);
		out.writeByte(DynamicIPMode);
		out.writeByte(SpeedMode);
		StaticIP.writeCfg(out);
		DynamicIP.writeCfg(out);
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(MacAddress[0]);
		out.writeByte(MacAddress[1]);
		out.writeByte(MacAddress[2]);
		out.writeByte(MacAddress[3]);
		out.writeByte(MacAddress[4]);
		out.writeByte(MacAddress[5]);
	    } else {
		out.writeByte(ScsiChipType);
		out.writeShort(MaxScsiId);
		out.writeByte(MaxScsiLun);
		out.writeByte(0);

		out.writeShort(ChlMode);
		out.writeByte(0);
		// Rebuilt from idRange so that edits made through setIdRange reach the wire. For example,
		// idRange 5 gives 5 << 5 = 0xA0.
		fibreIDBaseUnit = (byte) ((idRange << 5) & 0x00e0);
		out.writeByte(fibreIDBaseUnit);
		out.writeInt(ChlIdBitMap);
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(MaxSyncXferPeriod);
		out.writeByte(MinSyncXferPeriod);
		out.writeByte(DefSyncXferPeriod);
		out.writeByte(CurSyncXferPeriod);
		out.writeByte(MaxSyncXferOffset);
		out.writeByte(MinSyncXferOffset);
		out.writeByte(DefSyncXferOffset);
		out.writeByte(CurSyncXferOffset);
		out.writeByte(MaxDataXferWidthIndex);
		out.writeByte(MinDataXferWidthIndex);
		out.writeByte(DefDataXferWidthIndex);
		out.writeByte(CurDataXferWidthIndex);
		out.writeByte(MaxTagCount);
		out.writeByte(DefTagCount);
		out.writeShort(0);
		out.writeInt(IncludeScsiIdBitMap);
	    }
	}

	/**
	 * Changes only bit 1 (0x02) of ChlMode and leaves the role and RCC bits as they are.
	 */
	public void setTermination(boolean _set) {
	    if (_set) {
		ChlMode |= ENABLE_SCSI_TERMINATION;
	    } else {
		ChlMode &= (~ENABLE_SCSI_TERMINATION);
	    }
	}

	/**
	 * Each of the four role setters writes both the host bit and the RCC bit, so calling any one
	 * of them fully defines the role within CHANNEL_MODE_MASK.
	 */
	public void setHostMode() {
	    ChlMode |= CHL_HOST_MODE;
	    ChlMode &= (~ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION);
	}

	public void setDriveMode() {
	    ChlMode &= (~CHL_HOST_MODE);
	    ChlMode &= (~ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION);
	}

	public void setDriveRCCMode() {
	    ChlMode &= (~CHL_HOST_MODE);
	    ChlMode |= ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION;
	}

	public void setRCCMode() {
	    ChlMode |= CHL_HOST_MODE;
	    ChlMode |= ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION;
	}

	public void setDefDataXferWidthIndex(int index) {
	    this.DefDataXferWidthIndex = (byte) index;
	}

	/**
	 * Replaces the low 16 bits and keeps the high half. For example, a map of 0x00030000 with
	 * idbmp 0x0005 becomes 0x00030005.
	 */
	public void setPrimaryIDBitmap(int idbmp) {
	    ChlIdBitMap &= 0xFFFF0000;
	    ChlIdBitMap |= (idbmp & 0x0000FFFF);
	}

	/**
	 * Moves idbmp into the high half and keeps the low half. For example, 0x00000005 with idbmp 3
	 * becomes 0x00030005.
	 */
	public void setSecondaryIDBitmap(int idbmp) {
	    ChlIdBitMap &= 0x0000FFFF;
	    ChlIdBitMap |= ((idbmp << 16) & 0xFFFF0000);
	}

	public void setChlIdBitMap(int ids) {
	    this.ChlIdBitMap = ids;
	}

	public byte getLogChlNo() {
	    return LogChlNo;
	}

	public byte getPhysChlNo() {
	    return PhysChlNo;
	}

	private byte getChlType() {
	    return ChlType;
	}

	/**
	 * The RCCOM bit is tested before the type mask, so type 0x42 reports RCCOM and not fibre.
	 */
	public String getChlTypeStr() {
	    if ((ChlType & CH_RCCOM_MASK) == RCCOM_CHL_TYPE) {
		return Messages.getString("cchldata_RCCOM");
	    }

	    switch (ChlType & CH_TYPE_MASK) {
	    case SCSI_CHL_TYPE:
		return Messages.getString("cchldata_SCSI");
	    case PCI_CHL_TYPE:
		return Messages.getString("cchldata_PCI");
	    case FIBER_CHL_TYPE:
		return Messages.getString("cchldata_FIBRE");
	    case NETWORK_CHL_TYPE:
		return Messages.getString("cchldata_NETWORK");
	    default:
		return Messages.getString("N/A");

	    }

	}

	public byte getScsiChipType()
	{
	    return ScsiChipType;
	}

	public byte getMaxScsiLun() {
	    return MaxScsiLun;
	}

	public byte getRsvd1() {
	    return rsvd1;
	}

	public short getMaxScsiId() {

	    return MaxScsiId;
	}

	public int getChlMode() {
	    return ChlMode;
	}

	public int getChlHostDriveModeBit() {
	    return ChlMode & CHANNEL_MODE_MASK;
	}

	/**
	 * Tested in priority order: RCCOM, then host, then drive with RCC, and otherwise plain drive.
	 */
	public String getChlModeStr() {
	    if (isRCCOMChannel()) {
		return Messages.getString("cchldata_RCCOM");
	    }

	    if (isHostChannel()) {
		return Messages.getString("cchldata_Host");
	    } else if (isDriveRCC()) {
		return Messages.getString("cchldata_DRV_RCC");
	    }
	    return Messages.getString("cchldata_Drive");
	}

	public int getIdRange() {
	    return idRange;
	}

	/**
	 * Values outside 0..7 are silently ignored, so the field always fits the three bits writeCfg
	 * packs it into.
	 */
	public void setIdRange(int r) {
	    if (r < 0 || r > 7)
		return;
	    this.idRange = r;
	}

	/**
	 * Each block holds 16 IDs; idRange 2 gives base 32.
	 */
	public int getFibreIdBaseOffset() {
	    return idRange * 16;
	}

	public int getChlIdBitMap() // Channel's IDs present
	{
	    return ChlIdBitMap;
	}

	public byte getMaxSyncXferPeriod() {
	    return MaxSyncXferPeriod;
	}

	public byte getMinSyncXferPeriod()
	{
	    return MinSyncXferPeriod;
	}

	public byte getDefSyncXferPeriod()
	{
	    return DefSyncXferPeriod;
	}

	public byte getCurSyncXferPeriod()
	{
	    return CurSyncXferPeriod;
	}

	public byte getMaxSyncXferOffset()
	{

	    return MaxSyncXferOffset;
	}

	public byte getMinSyncXferOffset() {
	    return MinSyncXferOffset;
	}

	public byte getDefSyncXferOffset()
	{
	    return DefSyncXferOffset;
	}

	public byte getCurSyncXferOffset()
	{
	    return CurSyncXferOffset;
	}

	public byte getMaxDataXferWidthIndex() {
	    return MaxDataXferWidthIndex;
	}

	public byte getMinDataXferWidthIndex()
	{
	    return MinDataXferWidthIndex;
	}

	public byte getDefDataXferWidthIndex()
	{
	    return DefDataXferWidthIndex;
	}

	public byte getCurDataXferWidthIndex()
	{
	    return CurDataXferWidthIndex;
	}

	/**
	 * Only index 1 counts as wide; every other value, 0 included, is treated as narrow.
	 */
	public boolean isCurDataWidthWide() {
	    return (CurDataXferWidthIndex == 1) ? true : false;
	}

	public boolean isDefDataWidthWide() {
	    return (DefDataXferWidthIndex == 1) ? true : false;
	}

	public byte getMaxTagCount() {
	    return MaxTagCount;
	}

	public byte getDefTagCount() {
	    return DefTagCount;
	}

	public int getIncludeScsiIdBitMap() {
	    return IncludeScsiIdBitMap;
	}

	public boolean isHostChannel() {
	    return ((ChlMode & CHL_HOST_MODE) == CHL_HOST_MODE);
	}

	public boolean isScsiTermOn() {
	    return ((ChlMode & ENABLE_SCSI_TERMINATION) == ENABLE_SCSI_TERMINATION);
	}

	/**
	 * True when the host bit is clear, so each channel is exactly one of host or drive.
	 */
	public boolean isDriveChannel() {
	    return ((ChlMode & CHL_HOST_MODE) == CHL_DRIVE_MODE);
	}

	public boolean isScsiChannel() {
	    return ((ChlType & CH_TYPE_MASK) == SCSI_CHL_TYPE);
	}

	public boolean isPCIChannel() {
	    return ((ChlType & CH_TYPE_MASK) == PCI_CHL_TYPE);
	}

	public boolean isPureFiberChannel() {
	    return ((ChlType & CH_TYPE_MASK) == FIBER_CHL_TYPE);
	}

	/**
	 * Unlike isPureFiberChannel, this compares the whole type byte, so a fibre type with the RCCOM
	 * bit set (0x42) is not counted here.
	 */
	public boolean isFiberChannel() {
	    return (ChlType == FIBER_CHL_TYPE);
	}

	/**
	 * True either for an RCCOM-typed channel or for a host channel whose mode carries the
	 * redundant-controller bit (0x201).
	 */
	public boolean isRCCOMChannel() {
	    if ((ChlType & CH_RCCOM_MASK) == RCCOM_CHL_TYPE) {
		return true;
	    }

	    if (isHostChannel() && (ChlMode & ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION) == ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION) {
		return true;
	    }

	    return false;
	}

	/**
	 * A host channel that is not in RCC mode, so mode 0x201 returns false here even though
	 * isHostChannel returns true.
	 */
	public boolean isHost() {
	    return (isHostChannel() && ((ChlMode & ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION) != ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION));
	}

	/**
	 * Drive role with the RCC bit set, which is mode 0x200.
	 */
	public boolean isDriveRCC() {
	    return (isDriveChannel() && ((ChlMode & ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION) == ENABLE_REDUNDANT_CONTROLLER_COMMUNICATION));
	}

	public boolean isNetworkChannel() {
	    return ((ChlType & CH_TYPE_MASK) == NETWORK_CHL_TYPE);
	}

	public int getScsiTermEnabledBit() {
	    return ChlMode & ENABLE_SCSI_TERMINATION;

	}

	public byte[] getXferPeriodList() {
	    return xferPeriodList;
	}

	public int getNItemsInList() {
	    return nItemsInList;
	}

	public static String getDynamticString(byte dyn)

	{
	    switch (dyn) {
	    case DYN_DHCP:
		return Messages.getString("cchldata_DHCP");
	    case DYN_BOOTP:
		return Messages.getString("cchldata_BOOTP");
	    case DYN_RARP:
		return Messages.getString("cchldata_RARP");
	    default:
		return Messages.getString("N/A");
	    }
	}

	private static boolean isDynamticValid(byte dyn) {
	    return ((dyn == DYN_DHCP) || (dyn == DYN_BOOTP) || (dyn == DYN_RARP));
	}

	/**
	 * Joins the labels of valid slots with ", " and skips invalid codes. For example, the list {1,
	 * 0, 3} gives the DHCP and RARP labels, and a list with no valid code gives N/A.
	 */
	public String getDynamicListStr() {
	    String ret = null;
	    for (int i = 0; i < DynamicList.length; i++) {
		String str = getDynamticString(DynamicList[i]);

		if (isDynamticValid(DynamicList[i])) {
		    if (ret != null) {
			ret = ret + ", " + str;
		    } else {
			ret = str;
		    }
		}

	    }

	    if (ret == null) {

		ret = Messages.getString("N/A");
	    }

	    return ret;

	}

	/**
	 * These three tests read the NET_SUP_* bits from ChlMode, and the matching setters set or
	 * clear the same masks.
	 */
	public boolean isMacAddDym() {
	    return ((ChlMode & NET_SUP_DYNMAC) == NET_SUP_DYNMAC);
	}

	public boolean isIPAddDym() {
	    return ((ChlMode & NET_SUP_DYNIP) == NET_SUP_DYNIP);
	}

	public boolean isSpeedDym() {
	    return ((ChlMode & NET_SUP_DYNSPEED) == NET_SUP_DYNSPEED);
	}

	public void setMacAddDym(boolean b) {
	    if (b)
		ChlMode |= NET_SUP_DYNMAC;
	    else
		ChlMode &= ~NET_SUP_DYNMAC;

	}

	public void setIPAddDym(boolean b) {
	    if (b)
		ChlMode |= NET_SUP_DYNIP;
	    else
		ChlMode &= ~NET_SUP_DYNIP;
	}

	public void setSpeedAddDym(boolean b) {
	    if (b)
		ChlMode |= NET_SUP_DYNSPEED;
	    else
		ChlMode &= ~NET_SUP_DYNSPEED;
	}

	/**
	 * Renders the six bytes as hex, separated by colons, with no separator before the first.
	 */
	public String getMacAddressStr() {
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < MacAddress.length; i++) {
		if (i == 0) {
		    sb.append(pub_util.ByteToHexString(MacAddress[i], true));
		} else {
		    sb.append(":");
		    sb.append(pub_util.ByteToHexString(MacAddress[i], true));
		}
	    }

	    return sb.toString();

	}

	/**
	 * Bits 0, 1, 2 and 7 add DHCP, BOOTP, RARP and multi-support labels, joined by "," in that
	 * order. It returns null when none are set; for example, 0x05 gives DHCP and RARP.
	 */
	public String getDynmaicModeStr() {
	    String ret = null;
	    if ((DynamicIPMode & 0x01) == 0x01) {
		ret = Messages.getString("cchldata_DHCP");
	    }
	    if ((DynamicIPMode & 0x02) == 0x02) {
		String tmp = Messages.getString("cchldata_BOOTP");
		if (ret != null) {
		    ret += "," + tmp;
		} else {
		    ret = tmp;
		}
	    }
	    if ((DynamicIPMode & 0x04) == 0x04) {
		String tmp = Messages.getString("cchldata_RARP");
		if (ret != null) {
		    ret += "," + tmp;
		} else {
		    ret = tmp;
		}
	    }

	    if ((DynamicIPMode & 0x80) == 0x80) {
		String tmp = Messages.getString("cchldata_Multi_supported");
		if (ret != null) {
		    ret += "," + tmp;
		} else {
		    ret = tmp;
		}
	    }

	    return ret;
	}

	/**
	 * Bits 0..2 add the 10M, 100M and 1G labels joined by ","; a mode of 0 returns null.
	 */
	public String getSpeedModeStr() {
	    String ret = null;
	    if ((SpeedMode & 0x01) == 0x01) {
		ret = Messages.getString("cchldata_10M");
	    }
	    if ((SpeedMode & 0x02) == 0x02) {
		String tmp = Messages.getString("cchldata_100M");
		if (ret != null) {
		    ret += "," + tmp;
		} else {
		    ret = tmp;
		}
	    }
	    if ((SpeedMode & 0x04) == 0x04) {
		String tmp = Messages.getString("cchldata_1G");
		if (ret != null) {
		    ret += "," + tmp;
		} else {
		    ret = tmp;
		}
	    }
	    return ret;
	}

	public String getCurrentSpeedStr() {
	    switch (CurrentSpeed) {
	    case 0:
		return Messages.getString("cchldata_Not_link");
	    case 1:
		return Messages.getString("cchldata_Negotiating");
	    case 2:
	    case 8:
		return Messages.getString("cchldata_10M");
	    case 3:
	    case 9:
		return Messages.getString("cchldata_100M");
	    case 4:
	    case 10:
		return Messages.getString("cchldata_1G");
	    default:
		return Messages.getString("N/A");

	    }
	}

	/**
	 * Non-drive channels never report a secondary ID. On a fibre drive channel, bits 8..15 of the
	 * ID map decide, and only 0xFF reads as absent. Other drive channels check whether the high 16
	 * bits are nonzero.
	 */
	public boolean is_DirverCH_HaveSID() {
	    if (!isDriveChannel()) {
		return false;
	    } else {
		if (isFiberChannel()) {
		    int tmp = (ChlIdBitMap >> 8) & 0x000000FF;
		    if (0x000000FF == tmp) {
			return false;
		    } else if (0x0000007F == tmp) {
			return true;
		    }
		    return true;
		} else {
		    if (getSecondaryIDBitmap() == 0)
			return false;
		    return true;
		}
	    }

	}

	public String getPIDStr() {
	    return getIDString(getPrimaryIDBitmap());
	}

	public String getSIDStr() {
	    return getIDString(getSecondaryIDBitmap());
	}

	/**
	 * Fibre drive channels store one ID as a number in the low byte, where 0xFF means none and
	 * 0x7F means automatic. Other channels store a 16-bit bitmap listed from the ID base.
	 */
	public String getIDString(int idbit) {
	    if (isRCCOMChannel()) {
		return Messages.getString("N/A");
	    }
	    if (isFiberChannel() && isDriveChannel()) {
		int tmp = idbit & 0x000000FF;
		if (0x000000FF == tmp) {
		    return Messages.getString("N/A");
		} else if (0x0000007F == tmp) {
		    return Messages.getString("cchldata_AUTO");
		} else {
		    return String.valueOf(tmp);
		}
	    } else {// Not a fibre drive channel.
		String ret = "";

		int base = this.getChIDBase();
		if ((idbit == 0) || isRCCOMChannel()) {
		    return Messages.getString("N/A");
		}
		// Each set bit i becomes ID i + base. For example, bitmap 0b101 on a fibre host channel
		// with idRange 1 gives "16, 18".
		for (int i = 0; i < 16; i++) {
		    if ((idbit & (1 << i)) != 0) {
			int id = i + base;
			if (ret.equals("")) {
			    ret += id;
			} else {
			    ret = ret + ", " + id;
			}
		    }
		}
		return ret;
	    }
	}

	/**
	 * Starts from the plain label and refines it to the SCSI or FC form when the type matches.
	 */
	public String getChlStr() {

	    String ret = MessageFormat.format(Messages.getString("cchldata_Phy_Ch_{0}"), String.valueOf(PhysChlNo));

	    if (this.isScsiChannel()) {
		ret = MessageFormat.format(Messages.getString("cchldata_Phy_Ch_{0}(SCSI)"), String.valueOf(PhysChlNo));
	    } else if (this.isFiberChannel()) {
		ret = MessageFormat.format(Messages.getString("cchldata_Phy_Ch_{0}(FC)"), String.valueOf(PhysChlNo));
	    }
	    return ret;

	}

	/**
	 * Chooses the label family by host or drive role first, then refines it by SCSI or fibre type;
	 * each branch builds on the plain label first.
	 */
	public String getChlStrEx()
	{
	    String sstr = "";

	    if (this.isHostChannel()) {
		sstr = MessageFormat.format(Messages.getString("cchldata_Host_Ch_{0}"), String.valueOf(PhysChlNo));
		if (this.isScsiChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_Host_Ch_{0}(SCSI)"), String.valueOf(PhysChlNo));
		} else if (this.isFiberChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_Host_Ch_{0}(FC)"), String.valueOf(PhysChlNo));
		}

	    } else if (isDriveChannel()) {
		sstr = MessageFormat.format(Messages.getString("cchldata_Drive_Ch_{0}"), String.valueOf(PhysChlNo));
		if (this.isScsiChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_Drive_Ch_{0}(SCSI)"), String.valueOf(PhysChlNo));
		} else if (this.isFiberChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_Drive_Ch_{0}(FC)"), String.valueOf(PhysChlNo));
		}

	    } else if (this.isRCCOMChannel()) {
		sstr = MessageFormat.format(Messages.getString("cchldata_RCCOM_Ch_{0}"), String.valueOf(PhysChlNo));
		if (this.isScsiChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_RCCOM_Ch_{0}(SCSI)"), String.valueOf(PhysChlNo));
		} else if (this.isFiberChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_RCCOM_Ch_{0}(FC)"), String.valueOf(PhysChlNo));
		}

	    } else {
		sstr = MessageFormat.format(Messages.getString("cchldata_Phy_Ch_{0}"), String.valueOf(PhysChlNo));
		if (this.isScsiChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_Phy_Ch_{0}(SCSI)"), String.valueOf(PhysChlNo));
		} else if (this.isFiberChannel()) {
		    sstr = MessageFormat.format(Messages.getString("cchldata_Phy_Ch_{0}(FC)"), String.valueOf(PhysChlNo));
		}
	    }

	    return sstr;

	}

	public String getScsiTermStr() {
	    if (isScsiChannel()) {
		if (isScsiTermOn()) {
		    return Messages.getString("cchldata_On");
		} else {
		    return Messages.getString("cchldata_Off");
		}
	    } else {
		return Messages.getString("N/A");
	    }
	}

	/**
	 * Turns a period code into display text: 0 means Auto on fibre and Async elsewhere. Fibre uses
	 * 32 / xp GHz, truncated to two decimals; xp 16 gives 2.0 and xp 30 gives 1.06.
	 */
	public String convertXferPeriodToClockSpeedStr(int xp) {
	    if (isRCCOMChannel()) {
		return Messages.getString("N/A");
	    } else if (xp == 0) {
		if (isFiberChannel())
		    return Messages.getString("cchldata_Auto");
		else
		    return Messages.getString("cchldata_Async");
	    } else if (isFiberChannel()) {
		float bw = 1000000000.0f;
		float cs = ((bw * 32) / (bw * xp));
		return MessageFormat.format(Messages.getString("cchldata_{0}GHz"), String.valueOf(((int) (cs * 100)) / 100.0f));
	    } else if (isScsiChannel()) {
		switch (xp) {
		case 8:
		    return Messages.getString("cchldata_160_MHz");
		case 9:
		    return Messages.getString("cchldata_80_MHz");
		case 10:
		    return Messages.getString("cchldata_40_MHz");
		case 11:
		    return Messages.getString("cchldata_30_MHz");
		case 12:
		    return Messages.getString("cchldata_20_MHz");
		default:
		    // Periods outside 8..12 use 1000 / (4·xp) MHz, truncated to two decimals; xp 25 gives
		    // 10.0 and xp 15 gives 16.66.
		    float cs = (1000.0f / (xp * 4));
		    return MessageFormat.format(Messages.getString("cchldata_{0}_MHz"), String.valueOf(((int) (cs * 100)) / 100.0f));
		}
	    } else
		return Messages.getString("N/A");
	}

	/**
	 * Binary multiples: 1024, 1024² and 1024³ bytes per second.
	 */
	public static long KB_BPS = 1024; // Bytes-Per-Second
	public static long MB_BPS = KB_BPS * KB_BPS;
	public static long GB_BPS = KB_BPS * MB_BPS;

	/**
	 * Numeric twin of convertXferPeriodToClockSpeedStr. The integer division by 100 drops the
	 * fraction, so fibre xp 30 (1.06) gives 1·GB_BPS and SCSI xp 15 (16.66) gives 16·MB_BPS. RCCOM
	 * channels, period 0 and other types give 0.
	 */
	public long convertXferPeriodToClockSpeedBPS(int xp) {
	    if (isRCCOMChannel()) {
		return 0;// RCC channel is not calculated
	    } else if (xp == 0) {
		if (isFiberChannel())
		    return 0;// fc channel
		else
		    return 0;// other channels
	    } else if (isFiberChannel()) {
		float bw = 1000000000.0f;
		float cs = ((bw * 32) / (bw * xp));
		return (((long) (cs * 100)) / 100) * GB_BPS;
	    } else if (isScsiChannel()) {
		switch (xp) {
		case 8:
		    return 160 * MB_BPS;
		case 9:
		    return 80 * MB_BPS;
		case 10:
		    return 40 * MB_BPS;
		case 11:
		    return 30 * MB_BPS;
		case 12:
		    return 20 * MB_BPS;
		default:
		    float cs = (1000.0f / (xp * 4));
		    return (((long) (cs * 100)) / 100) * MB_BPS;
		}
	    } else
		return 0;
	}

	/**
	 * Index 1 means Wide on SCSI; fibre is always Serial whatever the index.
	 */
	public String convertIndexToWidth(int index) {
	    if (isScsiChannel()) {
		if (index == 1) {
		    return Messages.getString("cchldata_Wide");
		} else {
		    return Messages.getString("cchldata_Narrow");
		}
	    } else if (isFiberChannel()) {
		return Messages.getString("cchldata_Serial");
	    } else
		return Messages.getString("N/A");
	}

	/**
	 * Builds one label per usable list entry. It returns null rather than an empty array when the
	 * list has no items.
	 */
	public String[] getSyncXferPeriodStrings() {
	    String[] strs = new String[nItemsInList];

	    for (int i = 0; i < nItemsInList; i++) {
		strs[i] = this.convertXferPeriodToClockSpeedStr(xferPeriodList[i]);
	    }

	    return nItemsInList > 0 ? strs : null;

	}

	/**
	 * Fibre channels get either their single fixed period or three choices: auto (0), max and min.
	 * SCSI channels get every period from min up to 11, then thirteen standard steps from 12 to
	 * 112, trimmed to those below max.
	 */
	private void setUpXferPeriodList() {
	    int cindex = 0;
	    int stdLimit = 12;// 20MHz.

	    if (isFiberChannel()) {
		if (MaxSyncXferPeriod == MinSyncXferPeriod) {
		    nItemsInList = 1;
		    xferPeriodList[0] = MinSyncXferPeriod;
		} else {
		    nItemsInList = 3;
		    xferPeriodList[0] = 0; // 0 = auto
		    xferPeriodList[1] = MaxSyncXferPeriod;
		    xferPeriodList[2] = MinSyncXferPeriod;
		}
		return;
	    }

	    // Adds each period from min through 11. A min of 12 or more, or a negative byte, adds
	    // none.
	    if (MinSyncXferPeriod >= 0 && MinSyncXferPeriod < stdLimit) {
		for (int i = MinSyncXferPeriod; i < stdLimit; i++) {
		    xferPeriodList[cindex] = (byte) i;
		    cindex++;
		}
	    }

	    // standard periods from 20MHz downwards
	    xferPeriodList[cindex++] = (byte) stdLimit;
	    xferPeriodList[cindex++] = (byte) (stdLimit + 3);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 6);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 12);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 18);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 24);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 30);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 38);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 52);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 64);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 76);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 88);
	    xferPeriodList[cindex++] = (byte) (stdLimit + 100);

	    // When min equals max, only that one period is offered, overwriting slot 0.
	    if (MaxSyncXferPeriod == MinSyncXferPeriod)
	    {
		nItemsInList = 1;
		xferPeriodList[0] = MinSyncXferPeriod;
	    } else if (MinSyncXferPeriod != 0) {
		// an async channel (minimum period 0) keeps its item count
		nItemsInList = 0;
		// Max is read unsigned and entries are counted until the first that is not below it. For
		// example, min 10 and max 50 keep 10, 11, 12, 15, 18, 24, 30, 36 and 42, which is nine
		// items.
		int max = this.MaxSyncXferPeriod & 0x00FF;

		for (int i = 0; i < cindex; i++) {
		    if (xferPeriodList[i] < max) {
			nItemsInList++;

		    } else {

			return;
		    }

		}
	    }
	}

	/**
	 * Returns the list position of the default period, or 0 when the default is not among the
	 * usable items.
	 */
	public int getSyncXferPeriodIndex() {
	    int ret = 0;

	    for (int i = 0; i < nItemsInList; i++) {
		if (xferPeriodList[i] == DefSyncXferPeriod) {
		    ret = i;
		    break;
		}
	    }

	    return ret;
	}

	/**
	 * Takes an index into the list from getSyncXferPeriodStrings and stores that period as the
	 * default. An index past the usable items is ignored.
	 */
	public void setSyncXferPeriod(int index) {
	    if (index < this.nItemsInList) {
		this.DefSyncXferPeriod = xferPeriodList[index];
	    }
	}

	/**
	 * On a fibre drive channel the primary ID is the low byte; elsewhere it is the low 16-bit
	 * bitmap.
	 */
	public int getPrimaryIDBitmap() {
	    if (isFiberChannel() && isDriveChannel()) {
		return ChlIdBitMap & 0x000000FF;
	    }
	    return ChlIdBitMap & 0x0000FFFF;
	}

	/**
	 * The fibre drive form takes bits 8..15; the other form takes the high 16 bits. For example,
	 * 0x00030005 gives 3.
	 */
	public int getSecondaryIDBitmap() {
	    if (isFiberChannel() && isDriveChannel()) {
		return ((ChlIdBitMap & 0x0000FF00) >> 8);
	    } else {
		return ((ChlIdBitMap & 0xFFFF0000) >> 16);
	    }
	}

	/**
	 * Counts the set bits across all 32 bits of the ID map; for example, 0x00030005 gives 4.
	 * Non-host channels give 0.
	 */
	public int getHostIDs() {
	    int ret = 0;
	    if (isHostChannel()) {
		for (int i = 0; i < 32; i++) {
		    if ((ChlIdBitMap & (1 << i)) != 0) {
			ret++;
		    }
		}
	    }

	    return ret;
	}

	/**
	 * On fibre channels this adds the block base; for example, idRange 2 and ID 5 give 37. Other
	 * channels return the ID unchanged.
	 */
	public int getRealSCSIID(int id) {
	    return (isFiberChannel() ? getFibreIdBaseOffset() : 0) + id;
	}

	/**
	 * Releases both address objects and clears the references. It does nothing on a non-network
	 * channel, where they are null.
	 */
	public void kill() {
	    if (StaticIP != null) {
		StaticIP.kill();
		StaticIP = null;
	    }
	    if (DynamicIP != null) {
		DynamicIP.kill();
		DynamicIP = null;
	    }

	}

	/**
	 * A nonzero rsvd1 byte, as read from the stream or copied, marks the channel invalid.
	 */
	public boolean isValid() {
	    if ((getRsvd1() & 0x000000ff) != 0) {
		return false;
	    }
	    return true;
	}

	/**
	 * The first ID number for the bitmaps: idRange × 16 on fibre and 0 otherwise. getIDString adds
	 * it to each bit position.
	 */
	public int getChIDBase() {
	    return isFiberChannel() ? getFibreIdBaseOffset() : 0;
	}

}
