/*
 * Adds meaning to the mode flags inherited from cnetwork_protocol_parameter: bit 0 means the
 * protocol is supported and bit 1 means it is enabled. Only the enabled bit can be changed here.
 * Every constructor hands its argument straight to the matching parent constructor. The report
 * methods combine the protocol name and port with both flags, as XML or as one delimited line.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

/**
 * Title:		cgeneral_protocol_parameter -
 * Description:	container for general protocol parameter replies
 */
 
public class cgeneral_protocol_parameter extends cnetwork_protocol_parameter {

	public cgeneral_protocol_parameter(rs_data_input_stream di) throws IOException {
		super(di);
	}

	//copy constructors
	public cgeneral_protocol_parameter(cgeneral_protocol_parameter rhs) {

		super(rhs);
	}
	public cgeneral_protocol_parameter(cnetwork_protocol_parameter prot) {
		super(prot);
	}
	
	public cgeneral_protocol_parameter() {
		super();
	}
	
	// bit 1 of the mode flags: protocol enabled
	public boolean isProtocolEnabled() {
		return ((getModeFlags() & 2) == 2);
	}
	// bit 0 of the mode flags: protocol supported
	public boolean isProtocolSuported() {
		return ((getModeFlags() & 1) == 1);
	}

	public void setProtocolEnabled(boolean status){
		
		// This is a read-modify-write that changes only bit 1 and keeps every other mode bit,
		// including the supported bit. For example, flags 5 (binary 101) with status true become
		// 7, and flags 7 with status false become 5.
		long bfFlags=getModeFlags();
		long bitFlags;
		
		if (status) {
			bitFlags= bfFlags|2;
		}
		else {
			bitFlags = bfFlags & ~2;
		}
		setModeFlags(bitFlags);
	}
	
	protected void reportXML(creport hReport, int scale) {

		// Element and field names are looked up through XMLReportMessages keys rather than written
		// as literals, and the fields nest one level inside the element at scale+1.
		pub_util.writeStringToReportStart(hReport, XMLReportMessages
				.getString("cgeneral_protocol_parameter_cgeneral_protocol_parameter"), scale + 1);//$NON-NLS-1$
		pub_util.writeStringToReportEx(hReport, XMLReportMessages
				.getString("cgeneral_protocol_parameter_protocol_name"), getProtocalStr(), scale + 2);//$NON-NLS-1$
		pub_util.writeStringToReportEx(hReport, XMLReportMessages
				.getString("cgeneral_protocol_parameter_protocol_port"), getPortStr(), scale + 2);//$NON-NLS-1$
		pub_util.writeStringToReportEx(hReport, XMLReportMessages
				.getString("cgeneral_protocol_parameter_protocol_suported"), String.valueOf(isProtocolSuported()), scale + 2);//$NON-NLS-1$
		pub_util.writeStringToReportEx(hReport, XMLReportMessages
				.getString("cgeneral_protocol_parameter_protocol_enabled"), String.valueOf(isProtocolEnabled()), scale + 2);//$NON-NLS-1$
		pub_util.writeStringToReportEnd(hReport, XMLReportMessages
				.getString("cgeneral_protocol_parameter_cgeneral_protocol_parameter"), scale + 1);//$NON-NLS-1$

	}

	protected void reportExport(creport hReport, int scale) {

		String delimeterString = hReport.getFieldSeparator();
		// Every field, including the last, is followed by the separator, so the line ends with
		// one; the flags print as "true" or "false".
		String str = "protocol_name " + getProtocalStr() + delimeterString;
		str += "protocol_port " + getPortStr() + delimeterString;
		str += "protocol_suported " + String.valueOf(
			isProtocolSuported()) + delimeterString;
		str += "protocol_enabled " + String.valueOf(
			isProtocolEnabled()) + delimeterString;

		hReport.writeString(str,	false);
	}

}
