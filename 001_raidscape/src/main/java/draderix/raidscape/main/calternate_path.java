package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

/**
 * This class defines Alternate Path information
 *
 */

public class calternate_path {

	private int majorVer;
	private int minorVer;
	private int entryLength;
	/**
	 * Bits 0-5 hold the logical channel and bit 7 the path bit; bit 6 is not read. E.g. 0x85 gives
	 * channel 5 and path bit 1, inactive.
	 */
	private int logicalChlNumRAW;
	private int logicalChlNum;
	private int getPathBit;
	private int deviceID;
	private int ALPA;
	private int relativeLocation;
	/**
	 * Filled from the 8 WWN bytes; their hex string is what isValid checks against sixteen zeros.
	 */
	private byte[] portNameWWNByte = new byte[8];
	private String portNameWWN;
	
	/**
	 * Constructor. Parse data from input stream.
	 * 
	 * @param in
	 * @throws IOException
	 */
	public calternate_path(rs_data_input_stream in)  throws IOException {
		
		// Each entry always consumes 20 bytes: version bytes, length, 1 pad, raw channel, device
		// ID, 2 pad, AL_PA, relative location, 2 pad, then 8 WWN bytes. entryLength is read but
		// does not change how much is consumed.
		majorVer = in.readByte();
		minorVer = in.readByte();
		entryLength = in.readByte();
		in.skipBytes(1);
		logicalChlNumRAW = pub_util.getint(in.readByte());
		deviceID = in.readByte();
		in.skipBytes( 2 );
		ALPA = pub_util.getint(in.readByte());
		relativeLocation = in.readByte();
		in.skipBytes( 2 );
		for (int i = 0; i < 8; i++) {
			this.portNameWWNByte[i] = in.readByte();
		}
		portNameWWN = pub_util.BytesToHexStringL2R(portNameWWNByte,true);
	}
	
	/**
	 * 
	 * @return int - logical channel number
	 */
	public int getlogicalChlNum() { return logicalChlNumRAW&0x3f; }
	/**
	 * 
	 * @return int - path bit, 0 for an active path
	 */
	public int getPathBit() { return (logicalChlNumRAW>>7)&1; }
	/**
	 * 
	 * @return int - device id
	 */
	public int getDeviceID() { return deviceID; }
	/**
	 * 
	 * @return int - AL_PA value
	 */
	public int getALPA() { return ALPA; }	
	/**
	 * 
	 * @return int - Device ID of relative location in alternate path
	 */
	public int getRelativeLocation() { return relativeLocation; }
	/**
	 * 
	 * @return String - Port Name in WWN format
	 */
	public String getPortNameWWN(){ return portNameWWN; }
	
	/**
	 * This method checks the port WWN validity.
	 * Returnes true if the WWN is not 0000000000000000, and false otherwise
	 * @param wwn - WWN string to be checked
	 * @return boolean
	 */
	public static boolean isValid(String wwn){
		// A missing WWN counts as invalid, the same as an all-zero one; the zero check ignores
		// case.
		if(wwn==null){
			return false;
		}else if(wwn.equalsIgnoreCase("0000000000000000")){//$NON-NLS-1$
			return false;
		}
		return true;
	}
	
	/**
	 * Both labels are looked up once, when the class loads.
	 */
	private final static String ACTIVE_PATH = Messages.getString("calternate_path_Active_Path"); //$NON-NLS-1$
	private final static String INACTIVE_PATH = Messages.getString("calternate_path_Inactive/Broken/Blocked_Path"); //$NON-NLS-1$
	/**
	 * 
	 * @return String - Active path or inactive/blocked...
	 */
	public String getPathState(){
		// Only a clear bit 7 counts as active; a set bit covers inactive, broken and blocked paths
		// alike.
		if (getPathBit() == 0)
		    return ACTIVE_PATH;
		else
		    return INACTIVE_PATH;
	}
	
	/**
	 * Report to output device.
	 * 
	 * @param out  		output device
	 * @param iLevel	which level the tag should be 
	 */
	
	public void report(creport out, int iLevel) {
		
		if (out.isXMLFormat())
				reportXML(out, iLevel);
		else
				reportExport(out, iLevel);
	}
	
	/**
	 * Report to a device with export format.
	 *
	 * @param out  		output device
	 * @param iLevel	which level the tag should be
	 */
	
	protected void reportExport(creport out,int iLevel) {
		// Every field is preceded by the separator, so the output line begins with one.
		String sp = out.getFieldSeparator();
		StringBuffer sb = new StringBuffer();// temp string buffer
		
		sb.append(sp).append("logical_channel_number ").append(getlogicalChlNum());
		sb.append(sp).append("path_status ").append(getPathState());
		sb.append(sp).append("device_id ").append(getDeviceID());
		sb.append(sp).append("al_pa ").append(getALPA());
		sb.append(sp).append("relative_location_in_loop_map ").append(getRelativeLocation());
		sb.append(sp).append("port_name_wwn ").append(getPortNameWWN());
		
		out.writeString(sb.toString(), false);
		
	}
	
	/**
	 * Report to a device with XML format.
	 *
	 * @param out  		output device
	 * @param iLevel	which level the tag should be
	 */
	
	protected void reportXML(creport out,int iLevel) {

		// The element sits one level below iLevel and its fields two below; the start and end tags
		// use the same key so they pair up.
		pub_util.writeStringToReportStart(out,  XMLReportMessages.getString("calternate_path_alternate_path"), iLevel+1); //$NON-NLS-1$
		//logical channel number
		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("calternate_path_logical_channel_number"), getlogicalChlNum(), iLevel+2); //$NON-NLS-1$
		//path status
		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("calternate_path_path_status"), getPathState(), iLevel+2); //$NON-NLS-1$
		//device id
		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("calternate_path_device_id"), getDeviceID(), iLevel+2); //$NON-NLS-1$
		//al pa
		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("calternate_path_al_pa"), getALPA(), iLevel+2); //$NON-NLS-1$
		//relative location in loop map
		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("calternate_path_relative_location_in_loop_map"), getRelativeLocation(), iLevel+2); //$NON-NLS-1$
		//port name wwn
		pub_util.writeStringToReportEx(out, XMLReportMessages.getString("calternate_path_port_name_wwn"), getPortNameWWN(), iLevel+2); //$NON-NLS-1$
		

		pub_util.writeStringToReportEnd(out,  XMLReportMessages.getString("calternate_path_alternate_path"), iLevel+1); //$NON-NLS-1$
	}
	
	
	
}
