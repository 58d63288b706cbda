/*
 * Holds one schedule for a given pcid: whether it exists, a rate, how often it runs, a day, a
 * 12-hour time with an AM/PM marker, a 32-bit mask of LD numbers and two 8-bit per-LD flag masks.
 * loadSchedule fills these fields from the server's reply to command 50 and also builds the
 * next-run text. saveSchedule sends the fields back as command 51 in the same order.
 * getScheduleString and getNextScheduleString turn the state into display text, and errors while
 * building or reading the byte streams return status 23.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class cpcschedule
{

	public static final int LOAD_SCHEDULE = 1;
	public static final int SAVE_SCHEDULE = 2;

	private boolean existance;

	public void setExistance(boolean exist)
	{
		existance = exist;
	}
	public boolean getExistance()
	{
		return existance;
	}

	private int rate = 0;

	public static final int howOften_oneTime = 0;
	public static final int howOften_daily = 1;
	public static final int howOften_weekly = 2;

	/**
	 * One of the howOften_ constants; getScheduleString returns an empty string for any other
	 * value.
	 */
	private int howOften;//0-2

	public static final int day_Sunday = 0;
	public static final int day_Monday = 1;
	public static final int day_Tuesday = 2;
	public static final int day_Wednesday = 3;
	public static final int day_Thursday = 4;
	public static final int day_Friday = 5;
	public static final int day_Saturday = 6;

	private int day;

	private int hour;

	private int min;

	public static final int am = 0;
	public static final int pm = 1;

	private int ampm;

	public int getRate()
	{
	    return rate;
	}

	public void setRate(int _rate)
	{
	    this.rate = _rate;
	}
	public int getHowOften()
	{
	    return howOften;
	}

	public void setHowOften(int _howOften)
	{
	    this.howOften = _howOften;
	}

	public int getDay()
	{
	    return day;
	}

	public void setDay(int _day)
	{
	    this.day = _day;
	}
	public int getHour()
	{
	    return hour;
	}

	public void setHour(int _hour)
	{
	    this.hour = _hour;
	}
	public int getMin()
	{
	    return min;
	}

	public void setMin(int _min)
	{
	    this.min = _min;
	}

	/**
	 * Maps a minute to a five-minute step by integer division, so 35 gives 7 and 34 gives 6.
	 */
	public int getMinIndex(int _min)
	{
	    return ( _min / 5);
	}

	public int getAmPm()
	{
	    return ampm;
	}

	public void setAmPm(int _ampm)
	{
	    this.ampm = _ampm;
	}

	// for individual LDs
	private static int REGEN_FLAG 	= 0x1;
	/**
	 * A set bit marks an LD as not regeneratable. This is the opposite of pcVerboseFlags, where a
	 * set bit turns verbose on.
	 */
	private int pcRegenFlags = 0;

	private static int VERBOSE_FLAG = 0x1;
	private int pcVerboseFlags = 0;

	public boolean isRegeneratable(int index)
	{
		// Only indices 0 to 7 are covered; any other index reads as false here and is ignored by
		// the setters.
		if (index >= 8 || index < 0)
			return false;
		
		// With the default mask 0xff every index reads false; after setRegeneratable(3, true) the
		// mask is 0xf7 and index 3 reads true.
		return ((REGEN_FLAG << index) & getPCRegenFlags()) == 0;
	}
	
	public boolean isVerbosemode(int index)
	{
		if (index >= 8 || index < 0)
			return false;
		
		return ((VERBOSE_FLAG << index) & getPCVerboseFlags()) != 0;
	}
	
	public void setRegeneratable(int index, boolean value)
	{
		if (index >= 8 || index < 0)
			return;
			
		if (value)
			setPCRegenFlags(getPCRegenFlags() & (~(REGEN_FLAG << index)));
		else
			setPCRegenFlags(getPCRegenFlags() | (REGEN_FLAG << index));		
	}
	
	public void setVerbosemode(int index, boolean value)
	{
		if (index >= 8 || index < 0)
			return;
			
		if (value)
			setPCVerboseFlags(getPCVerboseFlags() | (VERBOSE_FLAG << index));
		else
			setPCVerboseFlags(getPCVerboseFlags() & (~(VERBOSE_FLAG << index)));		
	}
	
	protected int getPCRegenFlags()
	{
		return pcRegenFlags;
	}
	protected void setPCRegenFlags(int value)
	{
		pcRegenFlags = value;
	} 
	
	protected int getPCVerboseFlags()
	{
		return pcVerboseFlags;
	}
	protected void setPCVerboseFlags(int value)
	{
		pcVerboseFlags = value;
	} 
	
	/**
	 * Packs both choices into one value: bit 0 is set when regen is false and bit 3 when verbose
	 * is true, so regen false with verbose true gives 0x9.
	 */
	public static int getPCFlag(boolean regen, boolean verbose)
	{
		int pcFlag = 0;
		
		if (!regen) pcFlag |= 0x1;
		if (verbose) pcFlag |= 0x8;
		
		return pcFlag;
	}

	private int LDList;

	public int getLDList()
	{
	    return LDList;
	}

	public void setLDList(int _LDList)
	{
	    this.LDList = _LDList;
	}


	public String getScheduleString()
	{
		if (!getExistance())
	   	    return  Messages.getString("cpcschedule_None."); //$NON-NLS-1$
	   	
		// Tests bit 0 and shifts right once on each of 32 passes, so LD numbers come out in
		// ascending order; a mask of 0b101 yields "0,2," with the trailing comma kept.
		int LDList = this.getLDList();
		int i  = 0;
		StringBuffer temp = new StringBuffer();

		// list the numbers of all LDs whose bit is set
		for (i = 0; i < 32; i++) 
		{
			if ((LDList & 1) == 1)
	   	    {
	   	        temp.append(i);
                temp.append(',');
            }
            LDList = LDList >>> 1;
        }

        String ampmStr = "";

        // An ampm value other than am or pm leaves the marker empty.
        if (this.getAmPm() == am)
            ampmStr = cmsg.getAMPMString(0);
        else if (this.getAmPm() == pm)
            ampmStr = cmsg.getAMPMString(1);

        StringBuffer scheduleStr = new StringBuffer();

        // The daily text omits the day. The {n,number,00} patterns pad hour and minute to two
        // digits, so 2 and 5 show as 02 and 05.
        switch(howOften)
	    {
			case howOften_oneTime :
		  	    scheduleStr =  new StringBuffer(
				MessageFormat.format(
				    Messages.getString("cpcschedule_LD__{0}_One_Time,_{1}_@_{2,number,00}_{3,number,00}_{4}"), //$NON-NLS-1$
					new Object[] { 
						temp, 
						cmsg.getDayString(this.getDay()), 
						new Integer(this.getHour()), 
						new Integer(this.getMin()), 
						ampmStr }) );
		        break;
		        
		  	case howOften_daily	:
		  	    scheduleStr =  new StringBuffer(
				MessageFormat.format(
				    Messages.getString("cpcschedule_LD__{0}_Daily_@_{1,number,00}_{2,number,00}_{3}"), //$NON-NLS-1$
					new Object[] { 
						temp, 
						new Integer(this.getHour()), 
						new Integer(this.getMin()), 
						ampmStr }));
		  	    break;
		  	    
		  	case howOften_weekly :
		  	    scheduleStr =  new StringBuffer(
				MessageFormat.format(
				    Messages.getString("cpcschedule_LD__{0}_Weekly,_{1}_@_{2,number,00}_{3,number,00}_{4}"), //$NON-NLS-1$
					new Object[] { 
						temp, 
						cmsg.getDayString(this.getDay()), 
						new Integer(this.getHour()), 
						new Integer(this.getMin()), 
						ampmStr }) );
	            break;	
	            
	        default:
	            break;
	    }

        return scheduleStr.toString();
	}

	public String getNextScheduleString()
	{
		return nextScheduleStr;
	}

	private String  nextScheduleStr;

	/**
	 * Defaults are no schedule, weekly on Saturday at 2:30 AM and no LDs. Both masks are 0xff, so
	 * indices 0 to 7 are not regeneratable and are verbose.
	 */
	public cpcschedule()
	{
		// default schedule settings
		this.existance = false;
	    this.rate = 0;
	    this.howOften = howOften_weekly;
	    this.day = day_Saturday;
	    this.hour = 2;
	    this.min = 30;
	    this.ampm = am;

	    this.LDList = 0x0;

	    this.pcRegenFlags = 0xff;
		this.pcVerboseFlags = 0xff;
	}

	/**
	 * Clears both flag bits for each of the 32 LD numbers whose bit is absent from LDList.
	 */
	private void adjustPCFlags()
	{
		int i;
		
		
		for (i = 0; i < 32; i++)
			if ((LDList&(1<<i)) == 0)
			{
				pcRegenFlags &= ~(1<<i);
				pcVerboseFlags &= ~(1<<i);
			}		
	}
	
	/**
	 * Sends pcid as a 4-byte int. Returns the transport status if it is non-zero, and otherwise
	 * the status int at the head of the reply body.
	 */
	public int loadSchedule(int pcid, cserver owner)
	{
	    ByteArrayOutputStream bout = new ByteArrayOutputStream(4);
		DataOutputStream dout = new DataOutputStream(bout);
		int status = 0;

		try
		{
			dout.writeInt(pcid);
		}
		catch(IOException ioe)
		{
			return 23;
		}

		txdata rdata = owner.doNetIO( 50,
									  1,
									  bout.toByteArray() );
		status = rdata.getStatus();

		if(status != 0)
			return status;

		ByteArrayInputStream bin = new ByteArrayInputStream(rdata.getByteStream());
	    rs_data_input_stream nds = new rs_data_input_stream(bin);

		try
		{

			status	= nds.readInt();

			// The count of schedules is read but not used; the reply is taken as one schedule.
			int numOfPcSchedule = nds.readInt();

			int existanceInfo = nds.readByte();

	       	// When the existence byte is zero only the rate follows, and every other field,
	       	// nextScheduleStr included, keeps its earlier value.
	       	if(existanceInfo == 0)
	       	{
	       	    this.setExistance(false);
	       	    this.setRate(nds.readByte());
			}
			else
			{
			    this.setExistance(true);
			    this.setRate(nds.readByte());
	            this.setHowOften(nds.readByte());
	            this.setDay(nds.readByte());
	            this.setHour(nds.readByte());
	            this.setMin(nds.readByte());
	            this.setAmPm(nds.readByte());
	            // Field order mirrors saveSchedule: six bytes and one pad, the LD mask, the two
	            // flag bytes and two pads, then two ints that are skipped before the next-run
	            // time.
	            nds.skipBytes(1);
			this.setLDList(nds.readInt());


			pcRegenFlags = pub_util.getint(nds.readByte());
			pcVerboseFlags = pub_util.getint(nds.readByte());
	        
	       nds.skipBytes(2);

	        nds.readInt();
	        nds.readInt();

	        // The next-run time comes as month, day, years since 1900, hour in 24-hour form,
	        // minute, second, weekday and one more byte.
	        int PM_month	= nds.readByte();
	        int PM_day		= nds.readByte();
	        int PM_year		= 1900 + nds.readByte();
	        int PM_hour		= nds.readByte();
	        int PM_min		= nds.readByte();
	        nds.readByte(); //second
	        int PM_weekday	= nds.readByte();
	        nds.readByte();//dastsavings
	        String am_pmStr = cmsg.getAMPMString(0);

	        // Converts the hour to 12-hour form: 14 becomes 2 PM, 12 stays 12 PM, and 0 becomes 12
	        // AM.
	        if(PM_hour == 12)
	           	am_pmStr = cmsg.getAMPMString(1);
	        else if(PM_hour > 12)
	        {
	           	PM_hour -=12;
	        	am_pmStr = cmsg.getAMPMString(1);
	        }
	        else if (PM_hour == 0)
	        {
	  		   PM_hour = 12;
	        }

	        // Builds text shaped as weekday month/day/year @ hour:minute, followed by the AM/PM
	        // marker.
	        this.nextScheduleStr= new String(
	             		cmsg.getDayString(PM_weekday) + " " +//weekday
                		pub_util.to2DigitsString(PM_month) + "/" + //month
                		pub_util.to2DigitsString(PM_day) + "/" +//day
                		String.valueOf(PM_year) + " @ " +//year
                		pub_util.to2DigitsString(PM_hour) + ":" +//hr
                		pub_util.to2DigitsString(PM_min) + " " + //min
                		am_pmStr );//am/pm

            }
		}
		catch(IOException ioe2)
		{
			return 23;
		}

		return status;
	}


	/**
	 * Writes a 28-byte body: pcid, the existence byte, rate, howOften, day, hour, min, ampm, a pad
	 * byte, the LD mask, the two flag bytes, two pads and two zero ints.
	 */
	public int saveSchedule(int pcid, cserver owner)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream(28);
		DataOutputStream dout = new DataOutputStream(bout);

		try
		{
			dout.writeInt(pcid);

			if (this.existance)
				dout.write(0x01);
			else
				dout.write(0x00);

			// Each field is cast to a byte, so only its low 8 bits are sent.
			dout.write((byte)(this.getRate()));
			dout.write((byte)(this.getHowOften()));
			dout.write((byte)(this.getDay()));
			dout.write((byte)(this.getHour()));
			dout.write((byte)(this.getMin()));
			dout.write((byte)(this.getAmPm()));
			dout.write(0x00);
			dout.writeInt(this.getLDList());

	        dout.write((byte)(this.getPCRegenFlags()));
	        dout.write((byte)(this.getPCVerboseFlags()));
	        dout.write(0x00);
	        dout.write(0x00);

			dout.writeInt(0x00);
			dout.writeInt(0x00);
	        dout.flush();
		}
		catch(IOException ioe)
		{
			return 23;
		}

	    txdata rdata = owner.doNetIO( 51,
									  1,
									  bout.toByteArray() );

		int status 	= rdata.getStatus();


		// The body is read only when the transport status is non-zero, and its second int replaces
		// status; when the status is zero the method returns 0 without reading it.
		if(status != 0)
		{
		    ByteArrayInputStream bin = new ByteArrayInputStream(rdata.getByteStream());
	    	rs_data_input_stream nds = new rs_data_input_stream(bin);
	    	try
	    	{
		    	pcid = nds.readInt();
		    	status = nds.readInt();
	    	}
	    	catch(IOException ioe)
	    	{
	    	    return 23;
			}
       	}

		return status;
	} 
	
	/**
	 * Compares every stored setting except nextScheduleStr, which is display text from the last
	 * load.
	 */
	public boolean equals(Object anotherObject)
	{
		if (anotherObject instanceof cpcschedule)
		{
			cpcschedule comparee = (cpcschedule)anotherObject;
			
			if (existance != comparee.existance) return false;
			if (rate != comparee.rate) return false;
			if (howOften != comparee.howOften) return false;
			if (day != comparee.day) return false;
			if (hour != comparee.hour) return false;
			if (min != comparee.min) return false;
			if (ampm != comparee.ampm) return false;
			
			if (pcRegenFlags != comparee.pcRegenFlags) return false;
			if (pcVerboseFlags != comparee.pcVerboseFlags) return false;
			
			if (LDList != comparee.LDList) return false;
				
			return true;
		}
		else
			return false;
	}
}
