/*
 * Gives the telnet view of the network protocol parameters by decoding and editing bits of the
 * mode flags kept by the parent class. Bit 0 marks support, bit 1 marks enablement, and bits 16 to
 * 19 hold the inactivity timeout period. Both report methods read these bits through the same
 * accessors, so a change to the bit layout reaches the XML and the export output alike.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class ctelnet_protocol_parameter extends cnetwork_protocol_parameter {

	public ctelnet_protocol_parameter(rs_data_input_stream data)throws IOException{
		super(data);
	}
	
	public ctelnet_protocol_parameter(ctelnet_protocol_parameter ctelnet_protocol_parameter){
		super(ctelnet_protocol_parameter);
	}
	
	public ctelnet_protocol_parameter(cnetwork_protocol_parameter network_protocol_parameter){
		super(network_protocol_parameter);
	}
	
	public ctelnet_protocol_parameter() {}
	
	public boolean	isProtocolEnabled() 		{ return (getModeFlags() & 0x00000002L) == 0x00000002L ? true : false; }
	public boolean	isProtocolSuported() 	{ return (getModeFlags() & 0x00000001L) == 0x00000001L ? true : false; }
	
	public void setProtocolEnabled(boolean enable){
		
		long modeFlags = getModeFlags();
		
		if(enable){
			modeFlags |= 0x00000002;
		}else{
			// ~0x00000002 is the int -3, which widens to a long with every upper bit set. Only bit
			// 1 is cleared, and the timeout bits survive.
			modeFlags &= ~0x00000002;
		}
		
		setModeFlags(modeFlags);
	}

	// timeout period is stored in bits 16..19 of the mode flags
	public int	getInactivityTimeoutPeriod()  			{ return ((int)((getModeFlags() >>> 16) & 0xf));}
	
	public void	setInactivityTimeoutPeriod(int timeoutPeriod) {
		
		// Only the low four bits are kept, so values wrap: 18 becomes 2. With flags 0x00050003 the
		// mask clears bits 16 to 19, leaving 0x00000003, and OR-ing in 0x20000 gives 0x00020003.
		long flags = 0xf & timeoutPeriod;
		flags <<= 16;
		long flagsMask = ~(0xfL << 16);
		
		setModeFlags((getModeFlags() & flagsMask) | flags);
	}
	
	/**
	 * Reports XML
	 * 	
	 * @param report
	 * @param tabs
	 */
	protected void reportXML(creport report, int tabs) {
		
		// Opens an element at tabs+1, writes five child values at tabs+2, then closes the same
		// element, so the start and end keys must match.
		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("ctelnet_protocol_parameter_telnet_protocol_parameter"), tabs+1);
		pub_util.writeStringToReportEx(report,  XMLReportMessages.getString("ctelnet_protocol_parameter_protocol_name"), getProtocalStr(), tabs+2);
		pub_util.writeStringToReportEx(report,  XMLReportMessages.getString("ctelnet_protocol_parameter_protocol_port"), getPortStr(), tabs+2);
		pub_util.writeStringToReportEx(report,  XMLReportMessages.getString("ctelnet_protocol_parameter_protocol_suported"), String.valueOf(isProtocolSuported()), tabs+2);
		pub_util.writeStringToReportEx(report,  XMLReportMessages.getString("ctelnet_protocol_parameter_protocol_enabled"), String.valueOf(isProtocolEnabled()), tabs+2);
		pub_util.writeStringToReportEx(report,  XMLReportMessages.getString("ctelnet_protocol_parameter_telnet_inactivity_timeout_time"), getInactivityTimeoutPeriod(), tabs+2);
		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("ctelnet_protocol_parameter_telnet_protocol_parameter"), tabs+1);
	}
	
	/**
	 * Reports export.
	 * 
	 * @param report
	 * @param tabs
	 */
	protected void reportExport(creport report, int tabs) {
		
		// Builds one line of name-value pairs, each followed by the report's field separator,
		// including after the last pair.
		String delimStr = report.getFieldSeparator();
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("protocol_name ");
		buf.append(getProtocalStr());
		buf.append(delimStr);
		buf.append("protocol_port ");
		buf.append(getPortStr());
		buf.append(delimStr);
		buf.append("protocol_suported ");
		buf.append(String.valueOf(isProtocolSuported()));
		buf.append(delimStr);
		buf.append("protocol_enabled ");
		buf.append(String.valueOf(isProtocolEnabled()));
		buf.append(delimStr);
		buf.append("telnet_inactivity_timeout_time ");
		buf.append(getInactivityTimeoutPeriod());
		buf.append(delimStr);
				
		report.writeString(buf.toString(),false);
	}
}
