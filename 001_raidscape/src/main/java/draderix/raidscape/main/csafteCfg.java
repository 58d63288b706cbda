/*
 * Holds the configuration and status of one SAF-TE/SES managed enclosure, decoded from binary
 * blocks read through rs_data_input_stream, and turns it into per-component and overall status
 * codes. The constructor reads the 128-byte configuration block and sizes the status arrays from
 * the counts in it, so it must run before parseStatus, insertions and parseSlotStatus, which read
 * as many entries as those counts give. parseBatteryInformation fills the battery count and
 * records that determineBatteryStatus and determineSafteStatus read. toggleSpeaker and
 * setBatteryDate go the other way, building a request package and sending it through the server
 * that owns the enclosure's device.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

/**
 * SAFTE configuration table
 */
public class csafteCfg {
	private byte BoxNo = 0;
	/**
	 * Stays 12 until determineSafteStatus overwrites it with 2, 6 or 7.
	 */
	private int overallStatus = 12;
	private byte numfans = 0;
	private byte numpowersupplys = 0;
	private byte numdeviceslots = 0;
	private byte numTempsensors = 0;
	private byte numbatteries = 0;
	private byte numvoltages = 0;
	private boolean Isdoorlock = false;
	private boolean Isspeakers = false;
	private boolean Israidflex = false;
	private byte[] fanStatus;
	private byte[] pwrStatus;
	private byte[] sltStatus;
	private byte[] voltageCommonStatus;
	private byte[] voltageStatus;
	private int[] voltageValue;
	private byte lckStatus = 0;
	/**
	 * Starts at 12 and is replaced by the byte read in parseStatus.
	 */
	private byte spkStatus = 12;
	private byte[] tmpStatus;
	private byte tmpFlag1;
	private byte tmpFlag2;
	private byte btrStatus = 0;
	private byte[] power_on_minutes = new byte[4];
	private byte[] power_on_cycles = new byte[4];
	private int powerOnMinutes = 0;
	private int powerOnCycles = 0;
	/**
	 * Battery count from parseBatteryInformation, clamped to the two slots of saftebattery; every
	 * battery loop stops here.
	 */
	private int nBatteries = 0;
	private int BatteryFRUStatus = 0;
	private csaftebattery saftebattery[] = new csaftebattery[2];
	/**
	 * Default 16-entry slot arrays; the constructor reallocates them to at least 16 entries, more
	 * if the enclosure reports more slots.
	 */
	private short[] slotInsertionCount = new short[16];
	private byte[] slotStatusB0 = new byte[16];
	private byte[] slotStatusB1 = new byte[16];
	private byte[] slotStatusB2 = new byte[16];
	private byte[] slotStatusB3 = new byte[16];

	public csafteCfg(rs_data_input_stream in, byte BoxNo) throws IOException {
		super();
		this.BoxNo = BoxNo;
		// Reads seven header bytes, skips 56, reads two and skips 63: 7+56+2+63 = 128 bytes, the
		// whole configuration block.
		numfans = in.readByte();
		numpowersupplys = in.readByte();
		numdeviceslots = in.readByte();
		Isdoorlock = in.readByte() != 0;
		numTempsensors = in.readByte();
		Isspeakers = in.readByte() != 0;
		numvoltages = in.readByte();
		// Voltage arrays are sized here, before the skips, from the voltage count just read.
		voltageValue = new int[numvoltages];
		voltageStatus = new byte[numvoltages];
		in.skip(56);
		Israidflex = in.readByte() != 0;
		numbatteries = in.readByte();
		in.skip(63);
		// values read from the device are overridden: RAIDFlex and batteries are reported as absent
		Israidflex = false;
		numbatteries = 0;

		// Each status array gets exactly one entry per reported component, which is how many
		// entries parseStatus later reads into it.
		fanStatus = new byte[numfans];
		pwrStatus = new byte[numpowersupplys];
		sltStatus = new byte[numdeviceslots];
		slotInsertionCount = new short[Math.max(16, numdeviceslots)];
		slotStatusB0 = new byte[Math.max(16, numdeviceslots)];
		slotStatusB1 = new byte[Math.max(16, numdeviceslots)];
		slotStatusB2 = new byte[Math.max(16, numdeviceslots)];
		slotStatusB3 = new byte[Math.max(16, numdeviceslots)];
		tmpStatus = new byte[numTempsensors];
		voltageCommonStatus = new byte[numvoltages];

		// Both battery records are created up front, so parseBatteryInformation and setBatteryDate
		// can write into them without null checks.
		saftebattery[0] = new csaftebattery();
		saftebattery[1] = new csaftebattery();
	}

	public void parseStatus(rs_data_input_stream in) throws IOException {

		// count tracks bytes consumed so the remainder of the fixed 128-byte status block can be
		// skipped; the fields are read in the order the block lays them out.
		int count = 0;
		in.Read(fanStatus, getNumfans());
		count = count + getNumfans();
		in.Read(pwrStatus, getNumpowersupplys());
		count = count + getNumpowersupplys();
		in.Read(sltStatus, getNumdeviceslots());
		count = count + getNumdeviceslots();
		lckStatus = in.readByte();
		count++;
		spkStatus = in.readByte(); // Speakers Status bits
		count++;
		in.Read(tmpStatus, getNumTempsensors());
		count = count + getNumTempsensors(); // thermal sensor status
		tmpFlag1 = in.readByte(); // flags
		count++;
		tmpFlag2 = in.readByte(); // flags
		count++;
		in.Read(voltageCommonStatus, voltageStatus, voltageValue,
				getNumvoltages());
		// Each voltage is counted as 4 bytes. Example: 3 fans, 2 supplies, 8 slots, 4 sensors, 2
		// voltages gives 3+2+8+1+1+4+1+1+8 = 29, so 99 bytes are skipped.
		count = count + getNumvoltages() * 4;
		// skip the rest of the 128-byte block
		in.skip(128 - count);
		// debug tracing
		if (cdebug.DEBUG_TEMPERATURE) {
			System.out.print("temp=");
			for (int i = 0; i < getNumTempsensors(); i++) {
				System.out.print(tmpStatus[i]+", ");
			}
			System.out.println();
		}
	}

	public void parseBatteryInformation(rs_data_input_stream in)
			throws IOException {

		// A negative count becomes 0 and a count above 2 becomes 2, so the loop never indexes past
		// saftebattery.
		nBatteries = in.readByte();
		if (nBatteries < 0)
			nBatteries = 0;
		else if (nBatteries > saftebattery.length)
			nBatteries = saftebattery.length;
		BatteryFRUStatus = in.readByte();
		// After the 4-byte header each battery record is 24 bytes: seven single bytes, one padding
		// byte, then four ints for the dates.
		in.skip(2);
		for (int i = 0; i < nBatteries; i++) {
			saftebattery[i].setBattery_type(in.readByte());
			saftebattery[i].setBattery_status(in.readByte());
			saftebattery[i].setUpdateflag(in.readByte());
			saftebattery[i].setPhyschl(in.readByte());
			saftebattery[i].setLogchl(in.readByte());
			saftebattery[i].setId(in.readByte());
			saftebattery[i].setBatteryHardwareStatus(in.readByte());
			in.skip(1);
			saftebattery[i].setMfg_date(in.readInt());
			saftebattery[i].setIn_service_date(in.readInt());
			saftebattery[i].setExpire_date(in.readInt());
			saftebattery[i].setCur_date(in.readInt());
		}
	}

	public void usage(rs_data_input_stream in) throws IOException {

		in.Read(power_on_minutes, 4);
		in.Read(power_on_cycles, 4);
		// Consumes 80 bytes in all; the byte read after the 7-byte skip is discarded.
		in.skip(7);
		in.readByte();
		in.skip(64);
		// Assembles the four bytes big-endian. Example: 00 00 05 DC gives 1500 minutes.
		powerOnMinutes = ((((power_on_minutes[0] & 0xFF) << 8) | (power_on_minutes[1] & 0xFF)) << 16)
				| (((power_on_minutes[2] & 0xFF) << 8) | (power_on_minutes[3] & 0xFF));
		powerOnCycles = ((((power_on_cycles[0] & 0xFF) << 8) | (power_on_cycles[1] & 0xFF)) << 16)
				| (((power_on_cycles[2] & 0xFF) << 8) | (power_on_cycles[3] & 0xFF));
	}

	public void insertions(rs_data_input_stream in) throws IOException {

		for (int i = 0; i < getNumdeviceslots(); i++) {
			byte b1 = in.readByte();
			byte b2 = in.readByte();
			// Two bytes per slot, high byte first; 01 2C gives 300, and counts of 0x8000 or more
			// read as negative once cast to short.
			slotInsertionCount[i] = (short) (((b1 & 0xFF) << 8) | (b2 & 0xFF));
		}

	}

	public void parseSlotStatus(rs_data_input_stream in) throws IOException {
		// Four status bytes per slot, in the order B0, B1, B2, B3; only B0 and B3 are decoded by
		// the accessors below.
		for (int i = 0; i < getNumdeviceslots(); i++) {
			slotStatusB0[i] = in.readByte();
			slotStatusB1[i] = in.readByte();
			slotStatusB2[i] = in.readByte();
			slotStatusB3[i] = in.readByte();
		}

	}// parseSlotStatus

	protected void setFanStatus(int i, byte status) {
		// Out-of-range indexes are dropped silently; the length check is what actually keeps the
		// write inside the array.
		if (i < 0 || i > numfans)
			return;
		if (i >= fanStatus.length)
			return;
		fanStatus[i] = status;
	}

	protected void setPowerStatus(int i, byte status) {
		if (i < 0 || i > numpowersupplys)
			return;
		if (i >= pwrStatus.length)
			return;
		pwrStatus[i] = status;
	}

	protected void setTempStatus(int i, byte status) {
		if (i < 0 || i > numTempsensors)
			return;
		if (i >= tmpStatus.length)
			return;
		tmpStatus[i] = status;
	}

	protected void setBatteryStatus(byte status) {
		btrStatus = status;
	}

	public byte getBoxNo() {
		return BoxNo;
	}

	public byte getNumfans() {
		return numfans;
	}

	public byte getNumpowersupplys() {
		return numpowersupplys;
	}

	public byte getNumdeviceslots() {
		return numdeviceslots;
	}

	public byte getNumTempsensors() {
		return numTempsensors;
	}

	public byte getNumbatteries() {
		return numbatteries;
	}

	public boolean getIsdoorlock() {
		return Isdoorlock;
	}

	public boolean getIsspeakers() {
		return Isspeakers;
	};

	public boolean getIsraidflex() {
		return Israidflex;
	}

	public int getPowerOnMinutes() {
		return powerOnMinutes;
	}

	public int getPowerOnCycles() {
		return powerOnCycles;
	}

	public int getOverallStatus() {
		return overallStatus;
	}

	public byte getNumvoltages() {
		return numvoltages;
	}

	public String getNumbatteriesString() {
		// Israidflex is cleared in the constructor and no method here sets it, so this returns the
		// N/A text.
		return !getIsraidflex() ? Messages.getString("N/A") : String.valueOf(getNumbatteries());
	}

	public String getPowerOnCyclesString() {
		int i = getPowerOnCycles();
		// Zero is shown as N/A rather than as a count.
		return i == 0 ? Messages.getString("N/A") : String.valueOf(i);
	}

	public String getPowerOnMinutesString() {
		int i = getPowerOnMinutes();
		if (i == 0)
			return Messages.getString("N/A");
		// Splits minutes into days, hours and minutes. Example: 1500 gives 1 day, (1500-1440)/60 =
		// 1 hour, 1500-1440-60 = 0 minutes.
		int days = i / (24 * 60);
		int hours = (i - (days * 24 * 60)) / 60;
		int minutes = i - (days * 24 * 60) - (hours * 60);
		return MessageFormat.format(Messages.getString("csafteCfg_{0}_Days,_{1}_Hours,_{2}_Minutes"), String //$NON-NLS-1$
				.valueOf(days), String.valueOf(hours), String.valueOf(minutes));

	}

	public byte getFanStatus(int i) {
		return fanStatus[i];
	}

	public byte getPwrStatus(int i) {
		return pwrStatus[i];
	}

	// returns scsi id of device in this slot.
	public byte getSltStatus(int i) {
		return sltStatus[i];
	}

	public byte LckStatus() {
		return lckStatus;
	}

	/**
	 * Speaker status bits
	 */
	public byte SpkStatus() {
		return spkStatus;
	}

	public byte getTmpStatus(int i) {
		return tmpStatus[i];
	}

	public byte getThermalFlag(int i) {
		// Index 1 selects the first flag byte; every other index, including 0, selects the second.
		return i == 1 ? tmpFlag1 : tmpFlag2;
	}

	public byte getBatteryStatus() {
		return btrStatus;
	}

	public double getVoltageValue(int i) {
		// Raw value is in hundredths; 1205 is returned as 12.05.
		return ((double) voltageValue[i]) / 100.0;
	}

	public int statusFan(int i) {
		// These status helpers return 2 when the raw byte is 0 and 7 otherwise, matching the
		// isFanOK/isPwrOK style tests below; statusLocked inverts this, giving 6 for a zero lock
		// byte.
		return (fanStatus[i] == 0) ? 2 : 7;
	}

	public int statusPwr(int i) {
		return (pwrStatus[i] == 0) ? 2 : 7;
	}

	public int statusLocked() {
		return (lckStatus == 0) ? 6 : 2;
	}

	public int statusSpeaker() {
		return (spkStatus == 0) ? 2 : 7;
	}

	public int statusBattery() {
		return (btrStatus == 0) ? 2 : 7;
	}

	public boolean isFanOK(int i) {
		return fanStatus[i] == 0;
	}

	public boolean isPwrOK(int i) {
		return pwrStatus[i] == 0;
	}

	public boolean isLocked() {
		return lckStatus == 0;
	}

	public boolean isSpeakerOff() {
		return spkStatus == 0;
	}

	public boolean isBatteryOK() {
		return btrStatus == 0;
	}

	// returns scsi id of device in this slot.
	public byte xlatSlotToSCSIid(int slot) {
		return sltStatus[slot];
	}

	// returns the slot holding the given scsi id, or -1
	public byte xlatSCSIidToSlot(int dev) {
		// Compares after narrowing dev to a byte and returns the first slot that matches.
		for (byte slt = 0; slt < getNumdeviceslots(); slt++) {
			if (xlatSlotToSCSIid(slt) == (byte) dev)
				return slt;
		}
		return -1;
	}

	public int getTemperature(int sn) {
		// The value pub_util.getint gives for the raw sensor byte, minus 10.
		return pub_util.getint(tmpStatus[sn]) - 10;
	}

	public boolean isTemperatureOK() {
		// Only bit 7 of the first flag byte is tested here.
		return (tmpFlag1&0x80) == 0;
	}

	public boolean isTemperatureOK(int sn) {
		// Joins the flag bytes into a 16-bit mask with tmpFlag1 high; sensor 9 tests bit 1 of
		// tmpFlag1, sensor 2 tests bit 2 of tmpFlag2.
		int i = (tmpFlag1 & 0xFF) << 8 | (tmpFlag2 & 0xFF);
		return (i>>sn&1) == 0;
	}

	public boolean isVoltageOK(int i) {
		// A common status of exactly 1 counts as OK; any other value counts as a failure in
		// determineVoltageStatus.
		return voltageCommonStatus[i] == 1;
	}

	public String getVoltageStatus(int i) {
		// Only the single-bit codes 1, 2, 4 and 8 map to text; combined bits or zero fall through
		// to N/A.
		byte status = voltageStatus[i];
		if (status == 1)
			return "critical-under-voltage"; //$NON-NLS-1$
		if (status == 2)
			return "critical-over-voltage"; //$NON-NLS-1$
		if (status == 4)
			return "warning-under-voltage"; //$NON-NLS-1$
		if (status == 8)
			return "warning-over-voltage"; //$NON-NLS-1$
		return "N/A"; //$NON-NLS-1$
	}

	public short getSlotInsertionCount(int n) {
		return slotInsertionCount[n];
	}

	public boolean isDeviceInserted(int n) {
		return (slotStatusB3[n] & 0x01) != 0;
	}

	public boolean isSlotReady(int n) {
		return (slotStatusB3[n] & 0x02) != 0;
	}

	public boolean isSlotActivated(int n) {
		return (slotStatusB3[n] & 0x04) != 0;
	}

	public byte getSlotStatusB3(int n) {
		return slotStatusB3[n];
	}

	public boolean isDriveFaulty(int n) {
		// The exact negation of isDeviceInserted: bit 0 of byte B3 clear.
		return (slotStatusB3[n] & 0x01) == 0;
	}

	public byte getSlotStatusB0(int n) {
		return slotStatusB0[n];
	}

	public boolean IsDeviceFaulty(int n) {
		return (slotStatusB0[n] & 0x2) != 0;
	}

	public boolean IsDeviceRebuilding(int n) {
		return (slotStatusB0[n] & 0x4) != 0;
	}

	public boolean IsDeviceInFailedArray(int n) {
		return (slotStatusB0[n] & 0x8) != 0;
	}

	public boolean IsDeviceInCriticalArray(int n) {
		return (slotStatusB0[n] & 0x10) != 0;
	}

	public boolean IsDeviceDoingParityCheck(int n) {
		return (slotStatusB0[n] & 0x20) != 0;
	}

	public boolean IsDevicePredicatedFail(int n) {
		return (slotStatusB0[n] & 0x40) != 0;
	}

	public boolean IsDeviceInSlot(int n) {
		// Opposite sense from the other B0 bits: a clear bit 7 means a device is present.
		return (slotStatusB0[n] & (byte) 0x80) == 0;
	}

	public int determinePwrStatus() {
		int status = 2;
		int nFails = 0;
		byte pwrsupplys = getNumpowersupplys();
		for (int i = 0; i < pwrsupplys; ++i) {
			if (!isPwrOK(i))
				++nFails;
		}
		// Returns 7 on two or more failures or when no supply is left working, 6 on one failure,
		// otherwise 2. Example: 3 supplies with 1 failing gives 6; zero supplies gives 0-0 <= 0
		// and so 7.
		if (nFails >= 2 || pwrsupplys - nFails <= 0)
			status = 7;
		else if (nFails > 0)
			status = 6;
		return status;
	}

	public int determineFanStatus() {
		int status = 2;
		final int MAX_BAD_FANS = 3;
		int nFails = 0;
		byte fans = getNumfans();
		for (int i = 0; i < fans; ++i) {
			if (!isFanOK(i))
				++nFails;
		}
		// Same scheme with a limit of three: 4 fans with 2 failing gives 6, 4 with 3 failing gives
		// 7.
		if (nFails >= MAX_BAD_FANS || fans - nFails <= 0)
			status = 7;
		else if (nFails > 0)
			status = 6;
		return status;
	}

	public int determineTemperatureStatus() {
		int status = 2;
		if (!isTemperatureOK())
			status = 7;
		return status;
	}

	public int determineVoltageStatus() {
		int status = 2;
		final int MAX_BAD_VOLTAGES = 2;
		int nFails = 0;
		byte voltages = getNumvoltages();
		for (int i = 0; i < voltages; ++i) {
			if (!isVoltageOK(i))
				++nFails;
		}
		// Same scheme with a limit of two failed voltages.
		if (nFails >= MAX_BAD_VOLTAGES || voltages - nFails <= 0)
			status = 7;
		else if (nFails > 0)
			status = 6;
		return status;
	}

	public int determineSafteStatus() {
		overallStatus = 2;
		int fanStatus = determineFanStatus();
		int powerStatus = determinePwrStatus();
		int batteryStatus = determineBatteryStatus();
		// A 7 from fans, power or battery is applied after the 6 check, so it wins; the
		// temperature flag bit or a nonzero btrStatus then forces 7 on top.
		if (fanStatus == 6
				|| powerStatus == 6
				|| batteryStatus == 6)
			overallStatus = 6;
		if (fanStatus == 7
				|| powerStatus == 7
				|| batteryStatus == 7)
			overallStatus = 7;

		if (!isTemperatureOK() || !isBatteryOK())
			overallStatus = 7;

		return overallStatus;
	};

	public void kill() {
		// After this, accessors reading these arrays or battery records throw
		// NullPointerException; tmpStatus and the voltage arrays are kept.
		sltStatus = null;
		pwrStatus = null;
		fanStatus = null;
		power_on_cycles = null;
		power_on_minutes = null;
		slotStatusB2 = slotStatusB1 = slotStatusB0 = slotStatusB3 = null;
		slotInsertionCount = null;
		saftebattery[0] = null;
		saftebattery[1] = null;
	};

	public void dump() {

	};

	public String toggleSpeaker(boolean on, csafte enc) throws rsexception {
		cserver server = null;
		capidevicepackage pkg;
		cdevices device = null;
		String errmes = null;
		try {
			// The server is only found when the enclosure's owner is a cdevices; it is reached
			// through that device's machine.
			Object owner = enc.getOwner();
			if (owner instanceof cdevices) {
				device = (cdevices) owner;
				server = device.getMachine().getOwner();
			}
			rs_data_input_stream in = null;
			// csuperflex enclosures use the package constructor that takes an extra byte argument.
			if (enc instanceof csuperflex) {
				pkg = new capidevicepackage(enc.getCardID(), enc.getChannel(),
						enc.getId(), (byte) 1, 24);
			} else {
				pkg = new capidevicepackage(enc.getCardID(), enc.getChannel(),
						enc.getId(), 24);

			}
			int i = on ? 1 : 0;
			// The 16-byte payload is a reserved byte, the speaker flag, two zero bytes and 12
			// reserved bytes.
			pkg.o.writeByte(0);// reserved
			pkg.o.writeByte(i);// 0-speaker disabled,1-speaker enabled
			pkg.o.writeByte(0);
			pkg.o.writeByte(0);
			pkg.o.Write((byte) 0, 12); // 12 bytes reserved
			draderix.raidscape.net.txdata tx = server.doNetIO(
					34, 1, pkg.getPkg());
			tx.getStatus();
			ByteArrayInputStream ds = new ByteArrayInputStream(tx
					.getByteStream());
			in = new rs_data_input_stream(ds);
			// The reply starts with a status int and a second int; on a nonzero status the second
			// int is passed to rserror.getErrorMessage, otherwise null is returned.
			int resStatus = in.readInt();
			int resSize = in.readInt();

			if (resStatus != 0)
				errmes = rserror.getErrorMessage(resSize);
		} catch (IOException e) {
			// I/O failures are wrapped as a WARNING cerror inside an rsexception rather than
			// returned as a message.
			cerror err = new cerror("csafteCfg.toggleSpeaker",
					"Local Operation Error: Unable to toggle the speaker on the SAF-TE/SES managed enclosure. "
							+ e, cerror.WARNING);
			throw new rsexception(err);
		}
		return errmes;
	}

	public String setBatteryDate(csafte enc) throws rsexception {
		cserver server = null;
		capidevicepackage pkg;
		cdevices device = null;
		String errmes = null;
		try {
			Object owner = enc.getOwner();
			if (owner instanceof cdevices) {
				device = (cdevices) owner;
				server = device.getMachine().getOwner();
			}
			rs_data_input_stream in = null;
			pkg = new capidevicepackage(enc.getCardID(), enc.getChannel(), enc
						.getId(), (byte) 23,
						60);
			// Writes the battery count and three zero bytes, then both records whatever the count.
			pkg.o.writeByte( nBatteries);// number of batteries
			pkg.o.writeByte(0);
			pkg.o.writeByte(0);
			pkg.o.writeByte(0);
			saftebattery[0].writeCfg(pkg.o);
			saftebattery[1].writeCfg(pkg.o);

			draderix.raidscape.net.txdata tx = server.doNetIO(
					34, 1, pkg.getPkg());
			tx.getStatus();
			ByteArrayInputStream ds = new ByteArrayInputStream(tx
					.getByteStream());
			in = new rs_data_input_stream(ds);
			int resStatus = in.readInt();
			int resSize = in.readInt();

			if (resStatus != 0)
				errmes = rserror.getErrorMessage(resSize);
		} catch (IOException e) {
			cerror err = new cerror("csafteCfg.toggleSpeaker","Local Operation Error: Unable to toggle the speaker on the SAF-TE/SES managed enclosure. "+ e, cerror.WARNING);
			throw new rsexception(err);
		}
		return errmes;
	}

	public int getBatteries() {
		return nBatteries;
	};

	public int getBatteryFRUStatus() {
		return BatteryFRUStatus;
	};

	public csaftebattery[] getBatteriesData() {
		return saftebattery;
	}

	public boolean isBatteryUnknown() {
		// With no batteries, or none with a nonzero type, this returns true.
		for(int i=0;i<getBatteries();i++)
		  if (saftebattery[i].getBattery_type()!=0)
			  return false;
		return true;			
	}

	public String getCur_date() {
		// Returns the current date of the first typed battery whose in-service date is still 0, or
		// null if none.
		for(int i=0;i<getBatteries();i++) {
			  if (saftebattery[i].getIn_service_date()==0 && saftebattery[i].getBattery_type()!=0)
				  return csaftebattery.getDateStr(saftebattery[i].getCur_date());
		}
		  return null;			
	}

	/**
	 * @return true if the only battery warning is an unset in-service date
	 */
	public boolean isOnlyBatteryNotSet() {
		int batStatus = determineBatteryStatus();
		// Only reached for a 6 result; the first typed battery decides, false if its status byte
		// is 2, true if its in-service date is unset.
		if (batStatus == 6) {
			for (int i = 0; i < getBatteries(); i++) {
				if (saftebattery[i].getBattery_type() != 0) {
					if (saftebattery[i].getBattery_status() == 2)
						return false;

					if (saftebattery[i].getIn_service_date() == 0)
						return true;
				}
			}
		}
		return false;
	}

	public int determineBatteryStatus() {
		// Two passes so that a battery status of 3 or hardware status of 8 on any battery returns
		// 7 even when an earlier battery would give 6. Example: battery 0 with status 2 and
		// battery 1 with status 3 gives 7.
		for (int i = 0; i < getBatteries(); i++) {
			if (saftebattery[i].getBattery_type() != 0) {
				byte bat_status = saftebattery[i].getBattery_status();
				byte hardware_status = saftebattery[i].getBatteryHardwareStatus();
				if (bat_status == 3 || hardware_status == 8)
					return 7;
			}
		}
		for (int i = 0; i < getBatteries(); i++) {
			if (saftebattery[i].getBattery_type()!= 0) {
				if (saftebattery[i].getBattery_status() == 2)
					return 6;
				if (saftebattery[i].getIn_service_date() == 0)
					return 6;
			}
		}
		// With no battery condition found, a FRU status of 1 still gives 6; otherwise 2.
		if(BatteryFRUStatus==1)
			return 6;
		return 2;
	}
}// csafteCfg
