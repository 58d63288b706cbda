/*
 * Holds the controller's boot and current times, read as seconds plus a timezone code byte from a
 * 16-byte record and written back in the same layout. The constructors turn seconds into Date
 * values shifted by the zone's raw offset. The shared GMT formatter then prints that shifted
 * value, so the text shows local wall-clock time. setCurrentTime reverses the shift. After the
 * no-argument constructor, setTZ must run before setCurrentTime or dump, because TZ starts null.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class ctrl_date {
	// data
	private long	Tick0Time;
	private Date   bootTime   = new Date();

	private long	CurrentTime;
	private Date  currentTime = new Date();

	private int		tz;
	private cTimeZone	TZ = null;
	
	/**
	 * One formatter is shared by every instance and handed out by getDF. Formatting in GMT is what
	 * keeps the added raw offset visible: 3600 seconds in a +2 hour zone become 10800000 ms,
	 * printed with a time of 03:00.
	 */
	private final static DateFormat CtrlDateFormat = DateFormat.getDateTimeInstance();
	static {
		CtrlDateFormat.setTimeZone(new SimpleTimeZone(0, "GMT")); //$NON-NLS-1$
	}
	
	public DateFormat getDF(){return CtrlDateFormat;}


	public ctrl_date(rs_data_input_stream data) throws IOException {
		
		Tick0Time = pub_util.getlong(data.readInt());
		data.skipBytes(4);
		CurrentTime = pub_util.getlong(data.readInt());
		tz = data.readByte();
		data.skipBytes(3);	// skip 3 pads
		
		TZ = cTimeZone.getTimeZone(tz);
		
		bootTime.setTime (Tick0Time * 1000 
				+ TZ.getTimeZone().getRawOffset() );
		currentTime.setTime (CurrentTime * 1000+ 
				TZ.getTimeZone().getRawOffset());
		
	}

	
	public ctrl_date(ctrl_date aCtrl_date) {
		this.Tick0Time= aCtrl_date.Tick0Time;
		this.CurrentTime= aCtrl_date.CurrentTime;
		this.tz= aCtrl_date.tz;
		TZ = cTimeZone.getTimeZone(tz);
		bootTime.setTime(Tick0Time * 1000 + TZ.getTimeZone().getRawOffset()); 
		currentTime.setTime(CurrentTime * 1000 + TZ.getTimeZone().getRawOffset());
	}
	
	public ctrl_date() {
		super();
	}

	
   public void writeCfg(rs_data_output_stream out)throws IOException{

		  // The casts keep only the low 32 bits of each seconds value, matching the 4-byte fields
		  // the constructor reads.
		  out.writeInt((int) Tick0Time);
		  out.writeInt(0);
		  out.writeInt((int) CurrentTime);
		  out.writeByte(tz);
		  out.writeByte(0);
		  out.writeByte(0);
		  out.writeByte(0);

   }


	protected String getBootTime() {
		return CtrlDateFormat.format(bootTime);
	}

	public String getCurrentTime() {

		return 	CtrlDateFormat.format(currentTime);
	}
	
	public void setCurrentTime(Date newCurrentTime) {

		// Keeps a reference to the caller's Date rather than a copy.
		currentTime = newCurrentTime;

		// Example: a Date of 10800000 ms in a +2 hour zone stores (10800000 - 7200000) / 1000 =
		// 3600 seconds.
		long tempCurrentTime = (currentTime.getTime() -
				TZ.getTimeZone().getRawOffset())/1000;
		CurrentTime = tempCurrentTime;

	}
	
	public cTimeZone getTZ(){
		return TZ;
	}
	
	/**
	 * Updates only TZ and the code that writeCfg writes. bootTime and currentTime keep the offset
	 * of the earlier zone.
	 */
	public void setTZ(cTimeZone TZ){
		
		this.TZ = TZ;	
		tz = this.TZ.get_TimeInUnit15Min();		
	}
	
	public boolean isValid(){
		return false;		
	}
	
	/** adds the time zone offset to the current time
	 * before writing back to the controller
	 */
   public void adjustCtrlDateForWrite(){
		
		if( isValid()){ 
		   		   
		   int offset = TZ.getTimeZone().getRawOffset()/1000;
		   CurrentTime += offset;
		}
	}
   
   @Override
   public boolean equals(Object o)	{
	   if(o instanceof ctrl_date){
		   ctrl_date aCtrl_date = (ctrl_date)o;
		   return(bootTime.getTime() == aCtrl_date.bootTime.getTime())&& 
		   (currentTime.getTime() == aCtrl_date.currentTime.getTime())&&
		   this.tz == aCtrl_date.tz;
	   }else{
		   return false;
	   }
   }
   
   /**
    * prints class data to stdout
    */
   public void dump(String title){
	   if (cdebug.DEBUG_TIME){
		   if (title != null)
			   System.out.println(title);
		   System.out.println("CurrentTime=" + CurrentTime+ " : " + currentTime.getTime()+
		   		" " + CtrlDateFormat.format(currentTime)); //$NON-NLS-1$ //$NON-NLS-2$
		   System.out.println("tz=" + tz +" " + TZ.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	   }
   }

}
