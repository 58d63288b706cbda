/*
 * Carries one notification receiver setting, holding an enable bit, a severity threshold and a
 * receiver string, in a 136-byte record that readData and writeData handle alike. Instances are
 * built either from a stream, which also remembers the owning system, or from given values.
 * Separate SNMP, email and broadcast flags, set only through their setters, choose which receiver
 * kind is reported. report sends the entry to XML or separated-field output depending on the
 * report format.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class nas_receive_configuration {
	private nas_system nas=null; //no real use.
			private int modeFlags; //bit 0: enable
			private byte severityThreshold;
	/**
	 * Read and written as a fixed 128-byte field.
	 */
	private String receiver; //the is the email address, ip addr ect
	private boolean isSNMP =false;
	private boolean isEmail=false;
	private boolean isBroadcast=false;

	public nas_receive_configuration(nas_system sys, rs_data_input_stream in) throws IOException {
		nas = sys;
		readData(in);
	}
	/**
	 * Built this way, nas stays null and all three receiver-kind flags stay false until their
	 * setters are called.
	 */
	public nas_receive_configuration(int modeFlag, byte threshold, String rec) {
		modeFlags = modeFlag;
		severityThreshold=threshold;
		receiver=rec;
	}

	/**
	 * Layout is 2 bytes of mode flags, 1 byte of threshold, 5 padding bytes, then 128 bytes of
	 * receiver, for 136 bytes (0x88) in all; the trailing comments give the offset reached after
	 * each read.
	 */
	public void readData(rs_data_input_stream in) throws IOException {
		// readShort returns a signed value, so a set bit 15 gives a negative int; writeShort
		// writes the low 16 bits back, so the value round-trips.
		modeFlags = in.readShort(); //2
		severityThreshold = in.readByte(); //3
		in.skipBytes(5); // 8
		receiver = in.getString(128); //0x88
	}

	public void updateMe(rs_data_input_stream in) throws IOException {
		readData(in);
	}

	/**
	 * Writes the same 136 bytes readData expects: the 5 padding bytes are one zero byte plus one
	 * zero int.
	 */
	public void writeData(rs_data_output_stream out) throws IOException {
		out.writeShort(getModeFlags());
		out.writeByte(getSeverityThreshold());
		out.writeByte(0);//padding up to 8 bytes
		out.writeInt(0);
		out.putString(getReceiver(),128);
	}

	public nas_system getNAS() {
		return nas;
	}

	public int getModeFlags() {
		return modeFlags;
	}
	public boolean getNotificationEnable() {
		return ((modeFlags&0x01)==0x01);
	}
	/**
	 * Only bit 0 changes; any other mode bits read from the card are kept.
	 */
	public void setNotificationEnable(boolean what) {
		if (what) {
			modeFlags|=0x01;
		} else {
			modeFlags&=~0x01;
		}
	}

	public byte getSeverityThreshold() {
		return severityThreshold;
	}

	public String getReceiver() { return receiver; }

	/**
	 * The threshold is passed as text, then the receiver, into a localized pattern.
	 */
	public String toString() {
		return MessageFormat.format(Messages.getString("nas_receive_configuration_[{0}]_{1}"),new Object[] { String.valueOf(severityThreshold),receiver});	 //$NON-NLS-1$
	}

	public boolean isBroadcast() {
		return isBroadcast; }
	public boolean isEmail() { return isEmail; }
	public boolean isSNMP() { return isSNMP; }

	public void setBroadcast(boolean what) { isBroadcast = what; }
	public void setEmail(boolean what) { isEmail = what; }
	public void setSNMP(boolean what) { isSNMP =what; }

	public void dump() {
		System.out.println("nas_receive_configuration.ModeFlags = " +modeFlags);
		System.out.println("nas_receive_configuration.ServerThre = " +severityThreshold);
		System.out.println("nas_receive_configuration.receiver = " +receiver);
	}

	public void report(creport creport,int level) {
		if (creport.isXMLFormat()) reportXML(creport,level);
		else reportExport(creport, level);
	}
	/**
	 * The enabled and threshold attribute text is built once and reused. Each receiver-kind flag
	 * that is set writes its own element, so one entry can produce several elements or none.
	 */
	protected void reportXML(creport creport,int level) {
		   StringBuffer sb = new StringBuffer();
		   sb.append(pub_util.genAttribStr(XMLReportMessages.getString("nas_receive_configuration_enabled"), String.valueOf(getNotificationEnable()))); //$NON-NLS-1$
		   sb.append(pub_util.genAttribStr(XMLReportMessages.getString("nas_receive_configuration_threshold"), String.valueOf(getSeverityThreshold()))); //$NON-NLS-1$

		   if(isSNMP())
		      pub_util.writeStringToReportEx(creport, XMLReportMessages.getString("nas_receive_configuration_snmp_receiver"), sb.toString(), getReceiver(),  level);  //$NON-NLS-1$
		   if(isBroadcast())
		      pub_util.writeStringToReportEx(creport, XMLReportMessages.getString("nas_receive_configuration_broadcast_receiver"), sb.toString(), getReceiver(),  level); //$NON-NLS-1$
		   if(isEmail())
		      pub_util.writeStringToReportEx(creport, XMLReportMessages.getString("nas_receive_configuration_email_receiver"), sb.toString(), getReceiver(),  level); //$NON-NLS-1$
	}

	/**
	 * The flags are checked in order, so when more than one is set the last match wins: email over
	 * broadcast over SNMP. With no flag set, the written string is empty.
	 */
	protected void reportExport(creport creport,int level) {
	     String sep = creport.getFieldSeparator();
		   String report_text = ""; //$NON-NLS-1$
		   String field_text = sep + getReceiver() + sep
		                   + "enabled " + getNotificationEnable()  + sep //$NON-NLS-1$
		                   + "threshold " + getSeverityThreshold(); //$NON-NLS-1$

		   if(isSNMP())
			   report_text = "snmp_receiver" + field_text;  //$NON-NLS-1$
		   if(isBroadcast())
			   report_text = "broadcast_receiver" + field_text; //$NON-NLS-1$
		   if(isEmail())
			   report_text = "email_receiver" + field_text; //$NON-NLS-1$
	
		   creport.writeString(report_text);
	}

}
