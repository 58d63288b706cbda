/*
 * Holds the status of one peripheral device read from a data stream. The stream constructor reads
 * a device name and a value string of fixed widths (64 and 8), an int descriptor and four single
 * bytes. writeCfg writes the same fields in the same order and widths, so a written record can be
 * read back by that constructor. The copy constructor duplicates every field through the getters.
 * getrangeInfoStr turns rangeInfo into display text, and isValid, isPrimary and isBattery
 * interpret the stored fields.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * class that describes the peripheral device status
 */
public class cperiDescription
{
	private String devname;
	private String valueInfo;
	int desc;
	/**
	 * isBattery treats exactly 1 as a battery; any other value means not a battery.
	 */
	private int isbattery;      // FALSE - 0, TRUE - 1
	private int battery_status; // see definition
	/**
	 * For non-battery devices, 0 means within range, 1 over the upper threshold and 2 under the
	 * lower one; for batteries the value is passed to pub_util.getBBUStatusStr.
	 */
	byte rangeInfo;
	byte primaryBit; 
	private static final int MAX_DEV_NAME_LEN = 64;
	private static final int MAX_INFO_LEN = 8;
	
    //	battery status
	public static final int	BBU_STATUS_UNKNOWN = 0;	// unknown status of the battery
	public static final int BBU_STATUS_ABSENT = 1;	// absent (no physical battery / not connected)
	public static final int BBU_STATUS_WARNING = 2;	// warning
	public static final int BBU_STATUS_EXPIRED = 3;	// package has expired
	public static final int BBU_STATUS_BAD = 4;	// battery is failed / dead
	public static final int BBU_STATUS_OK = 5;	// battery functioning normally
	public static final int BBU_STATUS_Charging_ = 6; //Charging
	public static final int BBU_STATUS_Critical_ = 7; //Critical
	public static final int BBU_STATUS_BAD_ = 8; //Bad
	public static final int BBU_STATUS_Disabled_ = 9; //Disabled
	public static final int BBU_STATUS_Missing_ = 10; //Missing
	
	private static final String SAFETY_RANGE = Messages.getString("cperiDescription_With_in_safe_range"); //$NON-NLS-1$
	private static final String OVER_RANGE = Messages.getString("cperiDescription_Over_upper_threshold"); //$NON-NLS-1$
	private static final String UNDER_RANGE = Messages.getString("cperiDescription_Under_lower_threshold"); //$NON-NLS-1$
	

	/**
	 * Constructor to de-serialize description
	 */
	public cperiDescription(rs_data_input_stream dataStream)
	    throws IOException
	{
		// Field order here must match writeCfg, since reading and writing depend on the same
		// layout.
		devname = dataStream.getString(MAX_DEV_NAME_LEN);
		valueInfo = dataStream.getString(MAX_INFO_LEN);
		desc = dataStream.readInt();
		isbattery = dataStream.readByte();
		battery_status = dataStream.readByte();
		rangeInfo = dataStream.readByte();
		primaryBit = dataStream.readByte();
	}
	/**
	 * Copy constructor
	 */
	public cperiDescription(cperiDescription one_desc)
	{
		super();
		devname=one_desc.getDevname();
		desc = one_desc.getDesc();
		valueInfo = one_desc.getValueInfo();
		isbattery = one_desc.getIsbattery();
		battery_status = one_desc.getBatteryStatus();
		rangeInfo = one_desc.getRangeInfo();
		primaryBit = one_desc.getPrimaryBit();
	}

	/**
	 * Serializes the description
	 */
	public void writeCfg(rs_data_output_stream dataStream)
	    throws IOException
	{
		dataStream.putString(devname, MAX_DEV_NAME_LEN);
		dataStream.putString(valueInfo, MAX_INFO_LEN);
		dataStream.writeInt(desc);
		dataStream.writeByte(isbattery);
		dataStream.writeByte(battery_status);
		dataStream.writeByte(rangeInfo);
		dataStream.writeByte(primaryBit);
	}

	/**
	 * Getter
	 */
	public int getDesc()
	{
		return desc;
	}
	public String getDevname()
	{
		return devname;
	}
	public byte getRangeInfo()
	{
		return rangeInfo;
	}
	public int getIsbattery()
	{
		return isbattery;
	}
	public boolean isBattery()
	{
		return isbattery == 1;
	}
	public int getBatteryStatus()
	{
		return battery_status;
	}
	public String getValueInfo()
	{
		return valueInfo;
	}
	public byte getPrimaryBit()
	{
		return primaryBit;    
	}
	/**
	 * For a non-battery, a value of "N/A" yields an empty string before rangeInfo is checked;
	 * otherwise rangeInfo 0, 1 or 2 selects a message, and any other value gives the localized
	 * "N/A". With battery true, rangeInfo alone decides, through pub_util.getBBUStatusStr.
	 */
	public String getrangeInfoStr(boolean battery) 
	{
		if (battery == false)
		{
			// non -batteries
			// filter all N/A values
			if((valueInfo.equals("N/A")))
				return "";
			if (rangeInfo == 0)   
				return SAFETY_RANGE;
			else if (rangeInfo == 1) 
				return OVER_RANGE;
			else if (rangeInfo == 2)
				return UNDER_RANGE;
			return Messages.getString("N/A"); //$NON-NLS-1$
		}
		else 
		{
			return pub_util.getBBUStatusStr(rangeInfo);

		}
	}
	public String toString()
	{
		return devname;
	}
	
	public boolean isValid()
	{
    	// A record counts as invalid only when both the name and the value string are empty; if
    	// either one is non-empty, it stays valid.
    	if(devname.equals("")  && valueInfo.equals("") )   //$NON-NLS-1$ //$NON-NLS-2$
    			return false;
    	return true;
	}
	
	public boolean isPrimary(){
		// Only a primaryBit of exactly 1 counts as primary; any other byte value, such as 2, does
		// not.
		return primaryBit == (byte) 1;
	}

}
