package draderix.raidscape.main;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * Peripheral Data.
 */
public class cperidata {

	/**
	 * Return codes of getCtlLocationSignalState.
	 */
	final private static int upper = 0;
	final private static int lower = 1;
	final private static int unknow = 2;
	/**
	 * Holds the full byte as read, including bit 7, which getCtlLocationSignalState needs; the
	 * getter exposes only bits 0-1.
	 */
	private int RedundantCtrlConfiguration;

	private byte RedundantCtrlStatus;

	private short DeviceStatusMask;
	short DeviceStatus;

	private int SecCntrlSerialNo;

	/**
	 * Reads 20 bytes: 2 reserved, config, status, mask, status short, 8 reserved, serial; writeCfg
	 * emits the same 20 bytes with zeros in the reserved slots.
	 */
	public cperidata(rs_data_input_stream input) throws java.io.IOException {
		input.skipBytes(2); //reserved
		RedundantCtrlConfiguration = pub_util.getint(input.readByte());
		RedundantCtrlStatus = input.readByte();
		DeviceStatusMask = input.readShort();
		DeviceStatus = input.readShort();
		input.skipBytes(8); //reserved
		SecCntrlSerialNo = input.readInt();
	}

	public cperidata(cperidata tmp) {
		// The getter returns only bits 0-1, so the full byte is copied directly to
		// keep bit 7 for getCtlLocationSignalState.
		RedundantCtrlConfiguration = tmp.RedundantCtrlConfiguration;
		RedundantCtrlStatus = tmp.getRedundantCtrlStatus();
		DeviceStatusMask = tmp.getDeviceStatusMask();
		DeviceStatus = tmp.getDeviceStatus();
		SecCntrlSerialNo = tmp.getSecCntrlSerialNo();
	}

	public cperidata() {
	}

	/**
	 * Write Configuration Data.
	 * @param output rs_data_output_stream
	 * @throws java.io.IOException
	 */
	public void writeCfg(rs_data_output_stream output) throws java.io.IOException {
		output.writeShort( (short) (0));
		output.writeByte(RedundantCtrlConfiguration);
		output.writeByte(RedundantCtrlStatus);
		output.writeShort(DeviceStatusMask);
		output.writeShort(DeviceStatus);
		output.writeInt(0);
		output.writeInt(0);
		output.writeInt(SecCntrlSerialNo);
	}

	/**
	 *
	 * @return byte
	 */
	public byte getRedundantCtrlConfiguration() {
		// Bits 0-1 give 0-3, so every value matches a case in getRedundantCtrlConfigurationStr.
		return (byte)(RedundantCtrlConfiguration & 3);
	}

	/**
	 *
	 * @return byte
	 */
	public byte getRedundantCtrlStatus() {
		return RedundantCtrlStatus;
	}

	/**
	 *
	 * @return short
	 */
	public short getDeviceStatusMask() {
		return DeviceStatusMask;
	}

	/**
	 *
	 * @return short
	 */
	public short getDeviceStatus() {
		return DeviceStatus;
	}

	/**
	 * @return int
	 */
	public int getSecCntrlSerialNo() {
		return SecCntrlSerialNo;
	}

	/**
	 * Redundant controller configuration as a string.
	 * @return String
	 */
	public String getRedundantCtrlConfigurationStr() {
		switch(getRedundantCtrlConfiguration()) {
			case 0:
				return Messages.getString("cperidata_Redundant_Disabled");

			case 1:
				return Messages.getString("cperidata_Redundant_Primary");

			case 2:
				return Messages.getString("cperidata_Redundant_Secondary");

			case 3:
				return Messages.getString("cperidata_Redundant_Autoconfig");

			default:
				return Messages.getString("N/A");
		}
	}

	/**
	 *
	 * @return String
	 */
	public String getRedundantCtrlStatusStr() {
		// Only the low 6 bits are matched; 17 and 18 are 0x11 and 0x12, and 0x3F is the all-ones
		// value of that field.
		switch(RedundantCtrlStatus & 0x3F) {
			case 0:
				return Messages.getString("cperidata_Redundant_Inactive");

			case 1:
				return Messages.getString("cperidata_Redundant_Scanning");

			case 17:
				return Messages.getString("cperidata_Redundant_Detected");

			case 18:
				return Messages.getString("cperidata_Redundant_Enabled");

			case 0x3F:
				return Messages.getString("cperidata_Redundant_Cntlr_Fail");

			default:
				return Messages.getString("N/A");
		}
	}

	public String getSecCntrlSerialNoStr() {
		return getSecCntrlSerialNoStr(false);
	}

	public String getSecCntrlSerialNoStr(boolean formatsetting) {
		// A zero serial is shown as N/A in both formats.
		if(SecCntrlSerialNo == 0)
			return Messages.getString("N/A");

		String ret = String.valueOf(SecCntrlSerialNo);
		if(formatsetting)
			ret = pub_util.MakeStringFixLen(ret, 6, '0');

		return ret;
	}

	public void kill() {
	}

	/**
	 * Get the State of Controller Location signal.
	 * This method determines proper state of 'Control Location' LED.
     * It have following return values:
     * <li><code>upper</code> Light the upper LED of Controller Location
     *     signal; </li>
     * <li><code>lower</code> Light the lower LED of Controller Location
     *     signal;</li>
     * <li><code>unknow</code> The correct state of Controller Location signal
     *     cannot be determined;</li>
     *
	 * @return int
	 */
	public int getCtlLocationSignalState() {
		// Bits 0 and 7 both set give lower; bit 0 without bit 7 gives upper; bit 0 clear gives
		// unknow whatever bit 7 holds.
		if((RedundantCtrlConfiguration & 0x81) == 0x81) {
			return cperidata.lower;
		} else if((RedundantCtrlConfiguration & 0x01) == 1 &&
				(RedundantCtrlConfiguration & 0x80) != 0x80) {
			return cperidata.upper;
		} else {
			return cperidata.unknow;
		}
	}
}
