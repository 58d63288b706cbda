/*
 * Represents a CD-ROM device whose fields cdevice reads from the shared input stream. It registers
 * itself only on a local drill-down and writes itself to a report as XML elements or as one
 * delimited line.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class ccdrom extends cdevice {

    public String isA() {
	return("cdrom");
    }
    public ccdrom(cdevices dev, int bus, rs_data_input_stream input) throws rsexception {
	super(dev, bus, input);
    }

    public void drillDown(boolean localOnly) throws rsexception {
	// Nothing further is read for a CD-ROM; it is only registered, and only when localOnly is
	// true.
	if (localOnly)
	    super.registerDevice(isA());
    }
    public void dump() {
	super.dump();
    }
    public void report(creport report, int ind) {
		// ind sets the indent level; the fields nest one level below the enclosing element.
		if(report.isXMLFormat()) {

			pub_util.writeStringToReportStart(report, XMLReportMessages.getString("cdrom_cd-rom"), ind) ;
			pub_util.writeStringToReportEx(report, XMLReportMessages.getString("cdrom_ch"), getPhysicalChannel(), ind+1) ;
			pub_util.writeStringToReportEx(report, XMLReportMessages.getString("cdrom_target"), getId(), ind+1) ;
			pub_util.writeStringToReportEx(report, XMLReportMessages.getString("cdrom_manufacturer"), getVendorID(), ind+1) ;
			pub_util.writeStringToReportEx(report, XMLReportMessages.getString("cdrom_model"), getName(), ind+1) ;
			pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("cdrom_cd-rom"), ind) ;
		}
		else {
			String fieldSeparator = report.getFieldSeparator();
			// With separator ",", channel 0, target 3, the line is "cd-rom,0.3,vendor,model".
			String reportLine = new StringBuffer("cd-rom").append(fieldSeparator).toString();
			reportLine += (getPhysicalChannel() + "." + getId()) + fieldSeparator;
			reportLine += (getVendorID() + fieldSeparator);
			reportLine += (getName());
			report.writeString(reportLine);
		}
    }
    public cobjectregistry getRegistryObject() {
	return(objectRegistry);
    }
}
