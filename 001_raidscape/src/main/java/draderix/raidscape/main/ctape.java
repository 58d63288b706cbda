/*
 * Represents a tape device that the cdevice base reads from a data stream. It reports its type as
 * "tape" and registers itself under that name when a drill-down asks for reporting. It writes
 * itself into a report either as nested XML elements or as one text line split by the report's
 * field separator.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class ctape extends cdevice {
    
    public String isA() {
        return "tape";
    }
    //--------------------------------------------------------------
    public ctape(cdevices devices,int slot,rs_data_input_stream p)
    throws rsexception {
        super(devices,slot,p);
    }
    //--------------------------------------------------------------

    public void drillDown(boolean report)
    throws rsexception {
        // Registration under the "tape" type name happens only when report is true; with false,
        // drillDown does nothing for this device.
        if(report) {
            super.registerDevice(this.isA());
        }
    }

    //--------------------------------------------------------------
    //--- debug display
    public void dump() {
        super.dump();
    }
    
    public void report(creport cr, int level) {
        String indentedfield;
        String s;
        if (cr.isXMLFormat()) {
            // The XML branch opens a tape element at level and writes channel, target id, vendor
            // and model one level deeper. It then closes the element at the same level, so the
            // caller's indentation stays balanced.
            pub_util.writeStringToReportStart(cr, XMLReportMessages.getString("ctape_tape"), level);
            pub_util.writeStringToReportEx(cr, XMLReportMessages.getString("ctape_ch"), this.getPhysicalChannel(), level + 1);
            pub_util.writeStringToReportEx(cr, XMLReportMessages.getString("ctape_target"), this.getId(), level + 1);
            pub_util.writeStringToReportEx(cr, XMLReportMessages.getString("ctape_manufacturer"), this.getVendorID(), level + 1);
            pub_util.writeStringToReportEx(cr, XMLReportMessages.getString("ctape_model"), this.getName(), level + 1);
            pub_util.writeStringToReportEnd(cr, XMLReportMessages.getString("ctape_tape"), level);
        } else {
            s = ((getSizeMB() == 0) ? " " : (getSizeMB() + "MB"));
            indentedfield = cr.getFieldSeparator();
            // The text line joins TAPE, channel.id, vendor and name with the report's separator.
            // For example, channel 1 and id 3 give "TAPE<sep>1.3<sep>vendor<sep>name".
            cr.writeString("TAPE" + indentedfield + this.getPhysicalChannel() + "."
                    + this.getId() + indentedfield + this.getVendorID() + indentedfield
                    + this.getName());
        }
    }
    //-------------------------------------------------------------
    public cobjectregistry getRegistryObject() { return objectRegistry; }

}
