package draderix.raidscape.main;

import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * Peripheral Configuration data.
 */
public class cpericfg
{
	private byte bProtMajorVer = 0;
	private byte bProtMinorVer = 0;
	private int RedundantCtrlConfig;
	private boolean isSupportControllerLocationSignal = false;
	private short FaultBusDeviceSupport;
	private short FaultBusDeviceStatus;
	private short FaultBusDeviceSignalPolarity;
	private byte eventEnables;
	private byte ctrlShutdownConditions;

	/**
	 * Reads a 12-byte block in this order, which must stay in step with writeCfg: two version
	 * bytes, config byte, one reserved byte, three shorts, event enables, shutdown conditions.
	 */
	public cpericfg(rs_data_input_stream input) throws java.io.IOException
	{
		bProtMajorVer = input.readByte();
		bProtMinorVer = input.readByte();
		RedundantCtrlConfig = pub_util.getint(input.readByte());
		// Bit 7 of the config byte is kept only as the location-signal flag.
		if((RedundantCtrlConfig & 0x80) == 0x80) {
			isSupportControllerLocationSignal = true;
		} else {
			isSupportControllerLocationSignal = false;
		}
		// Only bits 0-5 are stored, so writeCfg emits bits 0-5 of what was read unless
		// setRedundantCtrlConfig stored a wider value.
		RedundantCtrlConfig = (RedundantCtrlConfig & 0x3f);
		input.skipBytes(1); //reserved
		FaultBusDeviceSupport = input.readShort();
		FaultBusDeviceStatus = input.readShort();
		FaultBusDeviceSignalPolarity = input.readShort();
		eventEnables = input.readByte();
		ctrlShutdownConditions = input.readByte();
	}

	public cpericfg(cpericfg tmp)
	{
		bProtMajorVer = tmp.getProtMajorVer();
		bProtMinorVer = tmp.getProtMinorVer();
		RedundantCtrlConfig = tmp.getRedundantCtrlConfig();
		isSupportControllerLocationSignal = tmp.isSupportControllerLocationSignal();
		FaultBusDeviceSupport = tmp.getFaultBusDeviceSupport();
		FaultBusDeviceStatus = tmp.getFaultBusDeviceStatus();
		FaultBusDeviceSignalPolarity = tmp.getFaultBusDeviceSignalPolarity();
		eventEnables = tmp.getRAWEventEnables();
		ctrlShutdownConditions = tmp.getRAWCtrlShutdownConditions();
    }

	public cpericfg()
	{
	}

	/**
	 * Writes the same 12-byte layout the stream constructor reads, with the reserved byte always
	 * zero.
	 */
	public void writeCfg(rs_data_output_stream output) throws java.io.IOException {
		output.writeByte(bProtMajorVer);
		output.writeByte(bProtMinorVer);
        output.writeByte(RedundantCtrlConfig);
        output.writeByte(0); //reserved
		output.writeShort(FaultBusDeviceSupport);
		output.writeShort(FaultBusDeviceStatus);
		output.writeShort(FaultBusDeviceSignalPolarity);
		output.writeByte(eventEnables);
		output.writeByte(ctrlShutdownConditions);
	}

	public byte getProtMajorVer() { return bProtMajorVer;}
	public byte getProtMinorVer() { return bProtMinorVer;}
	/**
	 * Values read from a stream are at most 0x3F here; a byte passed to setRedundantCtrlConfig is
	 * stored sign-extended and cast back unchanged.
	 */
	public byte getRedundantCtrlConfig() { return (byte )RedundantCtrlConfig;}
	public short getFaultBusDeviceSupport() { return FaultBusDeviceSupport;  }
	public short getFaultBusDeviceStatus() { return FaultBusDeviceStatus; }
	public short getFaultBusDeviceSignalPolarity() { return FaultBusDeviceSignalPolarity; }

	public void setFaultBusDeviceSupport(short val) { FaultBusDeviceSupport = val;}
	public void setFaultBusDeviceSignalPolarity(short val) { FaultBusDeviceSignalPolarity = val;}
	public void setRedundantCtrlConfig(byte val) { RedundantCtrlConfig  = val;}

	/**
	 * Raw event enables.
	 * @return byte
	 */
	public byte getRAWEventEnables() {
		return eventEnables;
	}

	/**
	 * Returns raw controller shutdown conditions.
	 * @return byte
	 */
	public byte getRAWCtrlShutdownConditions() {
		return ctrlShutdownConditions;
	}

	/**
	 * Is the controller failure event enabled.
	 * @return boolean
	 */
	public boolean isControllerFailureEnable() {
		return (eventEnables & 0x00000001) == 0x00000001;
	}

	/**
	 * Enable or disable controller failure event.
	 * @param b
	 */
	public void setControllerFailure(boolean b) {
		// The compound assignment narrows back to byte, so the int mask clears only bit 0 and
		// leaves the other seven event bits as they were.
		if(b)
			eventEnables |= 0x00000001;
		else
			eventEnables &= 0xFFFFFFFE;
	}

	/**
	 * Is the battery backup unit fully charged event enabled.
	 * @return boolean
	 */
	public boolean isBatteryBackupUnitfullyChargedEnable() {
		return (eventEnables & 0x00000002) == 0x00000002;
	}

	/**
	 * Enable or disable BBU fully charged event.
	 * @param b
	 */
	public void setBatteryBackupUnitfullyCharged(boolean b) {
		if(b)
			eventEnables |= 0x00000002;
		else
			eventEnables &= 0xFFFFFFFD;
	}

	/**
	 * Is the UPS AC power loss event enabled.
	 * @return boolean
	 */
	public boolean isUPSACPowerLossEnable() {
		return (eventEnables & 0x00000004) == 0x00000004;
	}

	/**
	 * Enable or disable UPS AC power loss event.
	 * @param b
	 */
	public void setUPSACPowerLoss(boolean b) {
		if(b)
			eventEnables |= 0x00000004;
		else
			eventEnables &= 0xFFFFFFFB;
	}

	/**
	 * Is the power supply failure event enabled.
	 * @return boolean
	 */
	public boolean isPowerSupplyFailureEnable() {
		return (eventEnables & 0x00000008) == 0x00000008;
	}

	/**
	 * Enable or disable power supply failure event.
	 * @param b
	 */
	public void setPowerSupplyFailure(boolean b) {
		if(b)
			eventEnables |= 0x00000008;
		else
			eventEnables &= 0xFFFFFFF7;
	}

	/**
	 * Is the fan failure event enabled.
	 * @return boolean
	 */
	public boolean isFanFailureEnable() {
		return (eventEnables & 0x00000010) == 0x00000010;
	}

	/**
	 * Enable or disable fan failure event.
	 * @param b
	 */
	public void setFanFailure(boolean b) {
		if(b)
			eventEnables |= 0x00000010;
		else
			eventEnables &= 0xFFFFFFEF;
	}

	/**
	 * Is the temperature exceeds threshold event enabled.
	 * @return boolean
	 */
	public boolean isTemperatureExceedsThresholdEnable() {
		return (eventEnables & 0x00000020) == 0x00000020;
	}

	/**
	 * Enable or disable temperature exceeds threshold event.
	 * @param b
	 */
	public void setTemperatureExceedsThreshold(boolean b) {
		if(b)
			eventEnables |= 0x00000020;
		else
			eventEnables &= 0xFFFFFFDF;
	}

	/**
	 * Get the temperature exceeds threshold period.
	 * @return int
	 */
	public int getTemperatureExceedsThresholdPeriod() {
		// Low nibble of the shutdown byte, so the result is 0-15; for 0xA3 this gives 3.
		return (ctrlShutdownConditions & 0x0000000F);
	}

	/**
	 * Get the UPS battery level loss.
	 * @return int
	 */
	public int getUPSBatteryLevelLoss() {
		// The byte is sign-extended by the shift, but the mask keeps only the former bits 4-7, so
		// the result is 0-15; for 0xA3 this gives 10.
		return ((ctrlShutdownConditions >> 4) & 0x0000000F);
	}

	/**
	 * Set the temperature exceeds threshold period.
	 * @param i
	 */
	public void setTemperatureExceedsThresholdPeriod(int i) {
		// The high nibble is preserved and i is ORed in unmasked, so i must be 0-15 or it also
		// sets battery-level bits.
		ctrlShutdownConditions = (new Integer(i | (ctrlShutdownConditions & 0x000000F0))).byteValue();
	}

	/**
	 * Set the UPS battery level loss.
	 * @param i
	 */
	public void setUPSBatteryLevelLoss(int i) {
		// The low nibble is preserved; byteValue drops anything shifted above bit 7, so only i in
		// 0-15 round-trips through getUPSBatteryLevelLoss.
		ctrlShutdownConditions = (new Integer( (i << 4) | (ctrlShutdownConditions & 0x0000000F))).byteValue();
	}
	public void kill()
	{
	}

	/**
	 * Checks whether Controller Location Signal is supported.
     * @return <code>true</code> when bit 7 of the redundant controller
     * configuration byte was set in the data read.
     */
	public boolean isSupportControllerLocationSignal()
	{
		return isSupportControllerLocationSignal;
	}
}
