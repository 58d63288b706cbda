/*
 * Builds a fixed table of GMT offsets in 15-minute steps, from -12:00 to +12:00, and hands them
 * out by step count. A static block fills TZS once, indexed by offset plus 48, and getTimeZone
 * clamps its argument so that index stays in bounds. Each instance holds a SimpleTimeZone whose
 * raw offset is steps times 15 minutes in milliseconds, with the label from convertTZ2String as
 * its ID.
 */
package draderix.raidscape.main;

import java.text.DecimalFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class cTimeZone {

	public static final cTimeZone[] TZS;
	static {
		// 48 steps on each side of zero, plus zero itself, give 97 slots.
		TZS = new cTimeZone[48*2+1];
		for (int i = 0; i < TZS.length; i++) {
			TZS[i] = new cTimeZone(i-48);
		}
	}

	public static cTimeZone getTimeZone(int timeInUnit15Min)
	{
		// Out-of-range input is clamped, not rejected: 60 becomes 48 and -50 becomes -48.
		if (timeInUnit15Min > 48) {
			timeInUnit15Min = 48;
		} else if (timeInUnit15Min < -48) {
			timeInUnit15Min = -48;
		}
			
		return TZS[timeInUnit15Min+48];
	}
	
	
	private int TimeInUnit15Min = 0;
	private TimeZone _TZ;
	private cTimeZone(int timeInUnit15Min)
	{
		TimeInUnit15Min = timeInUnit15Min;
		
		if (TimeInUnit15Min > 48) {
			TimeInUnit15Min = 48;
		} else if (TimeInUnit15Min < -48) {
			TimeInUnit15Min = -48;
		}
		
		/*
		 * minutes = TimeInUnit15Min * 15;
		 * millSec = minutes * 60 * 1000;
		 */
		_TZ = new SimpleTimeZone(TimeInUnit15Min * 15 * 60 * 1000, convertTZ2String(TimeInUnit15Min));
		
	}
	
	public int get_TimeInUnit15Min() {
		return this.TimeInUnit15Min;
	}
	
	public TimeZone getTimeZone() {
		return this._TZ;
	}

	
	private static DecimalFormat DF = null;
	

	public static String convertTZ2String(int tz)
	{
		if (tz == 0) {
			return "GMT";
		}
		StringBuffer sb = new StringBuffer();
		int tz1 = tz;
		if (tz > 0) {
			sb.append("GMT +");
		} else {
			sb.append("GMT -");
			tz1 = -tz;
		}
		
		if (DF == null)
			DF = new DecimalFormat("00");
		
		// For -22, tz1 is 22, giving 22/4 = 5 hours and (22%4)*15 = 30 minutes, so "GMT -05:30".
		sb.append(DF.format(tz1/4));
		sb.append(':');
		sb.append(DF.format( (tz1%4) * 15));
		return sb.toString();
	}
	
	public String toString()
	{
		return convertTZ2String(this.TimeInUnit15Min);
		
	}
	
	public boolean equals(Object tz)
	{
		if (tz instanceof cTimeZone) {
			return ( ((cTimeZone)tz).get_TimeInUnit15Min() == TimeInUnit15Min );
		} else {
			return false;
		}
	}
	
	
	public static void test() {
		
		for (int i = 0; i < TZS.length; i++) {
			
			cTimeZone tz = TZS[i];
			System.out.println(tz.toString());
			System.out.println(tz.get_TimeInUnit15Min());
			System.out.println(tz.getTimeZone());
			System.out.println();
		}
		
		
		// The bounds -49 and 49 exercise the clamping at both ends.
		for (int i = -49; i < 50; i++) {
			
			cTimeZone tz = getTimeZone(i);
			System.out.println(tz.toString());
			
			System.out.println();
		}
		
	}

	
}
