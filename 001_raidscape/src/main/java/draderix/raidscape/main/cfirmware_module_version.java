/*
 * Holds one firmware module's id and four version bytes, read in order as a 2-byte id, 2 padding
 * bytes, then the major, minor, engineering and internal version bytes. An instance can also be
 * built by copying another one. report sends all five values to a creport, either as nested XML
 * elements or as one delimited line, depending on the report's format.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

/**
 * Title:		firmware_module_version - defines cfirmware_module_version: uarms structure of firmware module version
 * Description: container for properties of firmware module version
 */

public class cfirmware_module_version {

		private int fwModuleID;
		private byte fwModuleMajorVer;
		private byte fwModuleMinorVer;
		private byte fwModuleEngineerVer;
		private byte fwModuleInternalVer;

 		public cfirmware_module_version(rs_data_input_stream di) throws IOException{
			fwModuleID = (int) di.readShort();
			di.skipBytes(2);//skip struct padding
			fwModuleMajorVer = di.readByte();
			fwModuleMinorVer = di.readByte();
			fwModuleEngineerVer = di.readByte();
			fwModuleInternalVer = di.readByte();
 		}

		//copy constructor
		public cfirmware_module_version(cfirmware_module_version rhs) {
			// Copies through the getters; every field is a primitive, so the copy shares no state
			// with rhs.
			this.fwModuleID = rhs.getFwModuleID();
			this.fwModuleMajorVer = rhs.getFwModuleMajorVer();
			this.fwModuleMinorVer = rhs.getFwModuleMinorVer();
			this.fwModuleEngineerVer = rhs.getFwModuleEngineerVer();
			this.fwModuleInternalVer = rhs.getFwModuleInternalVer();
		}

		public byte getFwModuleEngineerVer() {
			return  fwModuleEngineerVer;
		}

		public int getFwModuleID() {
			return  fwModuleID;
		}

		public byte getFwModuleInternalVer() {
			return  fwModuleInternalVer;
		}

		public byte getFwModuleMajorVer() {
			return fwModuleMajorVer;
		} 

		public byte getFwModuleMinorVer() {
			return fwModuleMinorVer;
		}

		/**
		 * Only the major and minor bytes appear here; for example, major 3 and minor 12 give
		 * "3.12", and the engineering and internal versions are left out. The bytes are signed, so
		 * a raw value above 127 prints as negative.
		 */
		public String getFirmwareModuleVersion(){
			return fwModuleMajorVer+"."+fwModuleMinorVer;
		}

		/**
		 * The choice of output depends only on hReport.isXMLFormat(); scale is passed through and
		 * only the XML writer uses it, for nesting depth.
		 */
		public void report(creport hReport, int scale) {
			
			if (hReport.isXMLFormat()) {
				reportXML(hReport, scale);
			}
			else {
				reportExport(hReport, scale);
			}
		} 

		protected void reportExport(creport hReport, int scale) {
			
			// All five fields go into one string, each written as a name, a space and the value,
			// joined by the report's field separator, and sent in a single writeString call.
			String delimeterString = hReport.getFieldSeparator();
			String str;
			
			str = "firmware_module_id " + getFwModuleID();//$NON-NLS-1$
			str += delimeterString + "firmware_module_major_version " + getFwModuleMajorVer();//$NON-NLS-1$
			str += delimeterString + "firmware_module_minor_version " + getFwModuleMinorVer();//$NON-NLS-1$
			str += delimeterString + "firmware_module_engineering_version " + getFwModuleEngineerVer();//$NON-NLS-1$
			str += delimeterString + "firmware_module_firmware_internal_version " + getFwModuleInternalVer();//$NON-NLS-1$

			hReport.writeString(str, false);

		}

		protected void reportXML(creport hReport, int scale) {

			// The wrapping element opens and closes at scale+1 and each field sits at scale+2, so
			// the block nests one level below the depth the caller passes.
			pub_util.writeStringToReportStart(hReport, "firmware_module", scale + 1);//$NON-NLS-1$
			pub_util.writeStringToReportEx(hReport, "firmware_module_id", getFwModuleID(), scale + 2);//$NON-NLS-1$
			pub_util.writeStringToReportEx(hReport, "firmware_module_major_version", getFwModuleMajorVer(), scale + 2);//$NON-NLS-1$
			pub_util.writeStringToReportEx(hReport, "firmware_module_minor_version", getFwModuleMinorVer(), scale + 2);//$NON-NLS-1$
			pub_util.writeStringToReportEx(hReport, "firmware_module_engineering_version", getFwModuleEngineerVer(), scale + 2);//$NON-NLS-1$
			pub_util.writeStringToReportEx(hReport, "firmware_module_firmware_internal_version", getFwModuleInternalVer(), scale + 2);//$NON-NLS-1$
			pub_util.writeStringToReportEnd(hReport, "firmware_module", scale + 1);//$NON-NLS-1$
		}


}
