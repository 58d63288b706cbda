/*
 * Holds one battery's configuration and status as plain fields, which callers fill through
 * setters. It merges the hardware and application status codes into one combined code for display.
 * writeCfg serializes the record as eight single bytes followed by four ints, in a fixed order.
 * Static helpers turn status codes into localized text and epoch-second dates into GMT date
 * strings through one shared formatter.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_output_stream;

public class csaftebattery {
	private byte battery_type = 0;

	private byte battery_status = 0;

	private byte updateflag = 0;

	private byte Physchl = 0;

	private byte Logchl = 0;

	private byte Id = 0;

	/**
	 * Dates are kept as int seconds since the epoch, the form getDateStr expects. Zero means
	 * unset: it renders as an empty string, and for in_service_date it feeds getProgramFlag.
	 */
	private int mfg_date = 0;

	private int in_service_date = 0;

	private int expire_date = 0;

	private int cur_date = 0;

	/**
	 * Only the value 5 lets battery_status refine getBatteryCombinationStatus, and only the value
	 * 8 overrides getBatteryCombinationStatusForUI.
	 */
	private byte batteryHardwareStatus = 0;
	/**
	 * One formatter is shared by every getDateStr call; DateFormat instances are not
	 * synchronized, so getDateStr formats under its lock.
	 */
	private static final DateFormat df = DateFormat.getDateInstance();

	static {
		// Formatting in GMT keeps the shown day from shifting with the local offset of the
		// machine.
		df.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
	}

	/* application status for battery */
	public static final int SAFTE_BATTERY_STATUS_UNKNOWN = 0;

	public static final int SAFTE_BATTERY_STATUS_GOOD = 1;

	public static final int SAFTE_BATTERY_STATUS_WARNING = 2;

	public static final int SAFTE_BATTERY_STATUS_CRITICAL = 3;

	public byte getBattery_status() {
		return battery_status;
	}

	public byte getBatteryHardwareStatus() {
		return batteryHardwareStatus;
	}

	/**
	 * Hardware status 8 wins outright, and any other hardware value is ignored. The application
	 * status then maps good to 5, warning to 2 and critical to 3, with anything else giving 0. For
	 * example, hardware 3 with status 1 yields 5.
	 */
	public byte getBatteryCombinationStatusForUI() {
		if (batteryHardwareStatus == 8) {
			return 8;
		} else if (battery_status == 1) {
			return 5;
		} else if (battery_status == 2) {
			return 2;
		} else if (battery_status == 3) {
			return 3;
		}

		return 0;
	}

	/**
	 * Any hardware status other than 5 is returned unchanged, so hardware 8 yields 8. Only at 5
	 * does battery_status decide: 1 gives 5, 2 gives 2, 3 gives 3, and anything else, such as 0,
	 * gives 0.
	 */
	public byte getBatteryCombinationStatus() {
		if (batteryHardwareStatus != 5) {
			return batteryHardwareStatus;
		} else {
			if (battery_status == 1) {
				return 5;
			} else {
				if (battery_status == 2) {
					return 2;
				} else {
					if (battery_status == 3) {
						return 3;
					}
				}
			}
		}

		return 0;
	}

	public byte getBattery_type() {
		return battery_type;
	}

	public int getCur_date() {
		return cur_date;
	}

	public int getExpire_date() {
		return expire_date;
	}

	public byte getId() {
		return Id;
	}

	public int getIn_service_date() {
		return in_service_date;
	}

	public byte getLogchl() {
		return Logchl;
	}

	public int getMfg_date() {
		return mfg_date;
	}

	public byte getPhyschl() {
		return Physchl;
	}

	public byte getUpdateflag() {
		return updateflag;
	}

	public void setBattery_status(byte battery_status) {
		this.battery_status = battery_status;
	}

	public void setBatteryHardwareStatus(byte batteryHardwareStatus) {
		this.batteryHardwareStatus = batteryHardwareStatus;
	}

	public void setBattery_type(byte battery_type) {
		this.battery_type = battery_type;
	}

	public void setCur_date(int cur_date) {
		this.cur_date = cur_date;
	}

	public void setExpire_date(int expire_date) {
		this.expire_date = expire_date;
	}

	public void setId(byte id) {
		Id = id;
	}

	public void setIn_service_date(int in_service_date) {
		this.in_service_date = in_service_date;
	}

	public void setLogchl(byte logchl) {
		Logchl = logchl;
	}

	public void setMfg_date(int mfg_date) {
		this.mfg_date = mfg_date;
	}

	public void setPhyschl(byte physchl) {
		Physchl = physchl;
	}

	public void setUpdateflag(byte updateflag) {
		this.updateflag = updateflag;
	}

	/**
	 * The write order is the record layout, so reordering, adding or dropping a write shifts every
	 * following field.
	 */
	public void writeCfg(rs_data_output_stream rs_dous) throws IOException {
		rs_dous.writeByte(battery_type);
		rs_dous.writeByte(battery_status);
		rs_dous.writeByte(updateflag);
		rs_dous.writeByte(Physchl);

		rs_dous.writeByte(Logchl);
		rs_dous.writeByte(Id);
		rs_dous.writeByte(batteryHardwareStatus);
		// The zero byte fills out the byte group to eight before the four ints.
		rs_dous.writeByte(0);  //<<< reserved

		rs_dous.writeInt(mfg_date);
		rs_dous.writeInt(in_service_date);
		rs_dous.writeInt(expire_date);
		rs_dous.writeInt(cur_date);
	}

	/**
	 * Any value outside 1 to 3, including negatives, falls through to the unknown text.
	 */
	public static String getStatusStr(int status) {
		if (status == SAFTE_BATTERY_STATUS_GOOD) {
			return Messages.getString("csaftebattery_good"); //$NON-NLS-1$
		} else if (status == SAFTE_BATTERY_STATUS_WARNING) {
			return Messages.getString("csaftebattery_warning"); //$NON-NLS-1$
		} else if (status == SAFTE_BATTERY_STATUS_CRITICAL) {
			return Messages.getString("csaftebattery_expired"); //$NON-NLS-1$
		} else {
			return Messages.getString("csaftebattery_unkown"); //$NON-NLS-1$
		}
	}

	public static String getBBUStatusStr(int combinationStatus) {
		return pub_util.getBBUStatusStr(combinationStatus);
	}

	/*
	 * Creates string date. Argument is seconds since the epoch, shown in GMT. If it is zero, return an empty string.
	 */
	public static String getDateStr(int time1) {
		if (time1 == 0) {
			return ""; //$NON-NLS-1$
		}

		Date dateTime;

		// The 1000L makes the multiply long. In int math, any value above about 2.1 million
		// seconds (roughly 24.8 days) would overflow. For example, 86400 becomes 86,400,000 ms,
		// one day after the epoch.
		dateTime = new Date(1000L * time1);
		synchronized (df) {
			return df.format(dateTime);
		}
	}

	public boolean getProgramFlag() {
		// This is true only for battery type 1 whose in-service date is still unset (zero).
		return ((battery_type == 1) && (in_service_date == 0)) ? true : false;
	}
}
