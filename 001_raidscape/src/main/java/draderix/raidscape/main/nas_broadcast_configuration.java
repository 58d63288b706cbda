/*
 * Holds a device's broadcast notification settings, a mode-flag word whose low bit turns
 * notification on or off plus a severity threshold byte, and exchanges them and the broadcast
 * receiver list with the server. The static helpers build a request (card ID, feature code 0x03,
 * sub command, reserved fields), send it through nas.getServer().doNetIO, check both the transport
 * status and the leading result word of the reply, and then parse the rest. Instances come either
 * from a reply stream or from plain values. setBroadcastConfig writes an instance out and
 * refreshes it from the reply, and the report methods fetch the receiver list from the server each
 * time they run.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
* This represents the broadcast configuration.
*/
class nas_broadcast_configuration {
	//
	//	mode_flags - Defines various modes of notification.
	//  0x1 - Enable or disable notification.
	//
	
	/**
	 * Builds the configuration from the input stream.
	 */
	public nas_broadcast_configuration(nas_system nas,rs_data_input_stream istream)
        throws IOException {
	
		// The NAS is kept so that the report methods can ask it for the receiver list later.
		this.nas = nas;
		
		// The stream must already be positioned at the 8-byte settings record, which is why
		// getBoradcastConfig skips the reply header before calling this constructor.
		readData(istream);

	}
	
	/**
	 * Built from values, with no NAS attached, for use as the payload of setBroadcastConfig.
	 */
	public nas_broadcast_configuration(int mode_flags,byte severity_threshold) {
		this.modeFlags = mode_flags;
		this.severityThreshold = severity_threshold;
	}
	
	/**
	 * Reads the mode flags and severity threshold from the input stream.
	 */
	public void readData(rs_data_input_stream istream)
		throws IOException {
	
		// The record is 8 bytes: a 2-byte flag word, a 1-byte threshold and 5 skipped bytes.
		// setBroadcastConfig writes the same layout as short, byte, byte 0 and int 0.
		modeFlags = istream.readShort();
		severityThreshold = istream.readByte();
		// Skipping the padding leaves the stream at the end of the record, so a following record
		// can be read in turn.
		istream.skipBytes(5);
		
	}

	/**
	 * This will update the contents from the input stream.
	 */
	public void updateMe(rs_data_input_stream istream)
		throws IOException {
		// Overwrites both fields in place, so any object holding this instance sees the values the
		// server sent back.
		readData(istream);
	}
	
	public nas_system getNAS() {
		return nas;
	}
	
	public int getModeFlags() {
		return modeFlags;
	}

	public boolean getNotificationEnable() {
		// Only bit 0x1 is tested; for example flags 0x5 give true and 0x4 give false.
		if ((modeFlags & 0x1) == 0x1)
			return true;
		else
			return false;
	}

	public void setNotificationEnable(boolean value) {

		// The other bits are left as they are: with flags 0x5, disabling gives 0x4 and enabling
		// again gives 0x5.
		if (value)
			modeFlags = (modeFlags | 0x1);
		else
			modeFlags = (modeFlags & (~0x1));
	}
	
	public byte getSeverityThreshold() {
		return severityThreshold;
	}
	
	// *********************************************************************
	// utility methods.
	// *********************************************************************
	
	/**
	 * get notification configuration.
	 */
	public static nas_broadcast_configuration getBoradcastConfig(nas_system nas) {

		// Stays null on every failure path, so callers must check the result for null.
		nas_broadcast_configuration bconfig = null;

		try {

			//
			// This is the payload size for this command.
			//
			int payload_size = 140;
			// 140 bytes = 4 (card ID) + 4 single bytes + 4 (int 0) + 128 (the padded name field),
			// matching the writes below; it is only the initial capacity, since the stream grows
			// as needed.
			ByteArrayOutputStream bout = new ByteArrayOutputStream(payload_size);
			rs_data_output_stream ostream = new rs_data_output_stream(bout);


			ostream.writeInt(nas.getCardID());				// unsigned32
			ostream.writeByte(0x03);										// notification feature code
			ostream.writeByte(0);											// reserved
			ostream.writeByte(0x00);           				// sub command code.
			ostream.writeByte(0x00);														// reserved

			ostream.writeInt(0);

			// Dummy object name
			String oname = "";
			oname = oname.trim();
			// An empty name padded to 128 bytes fills the fixed-size name field of the request.
			ostream.putString(oname,128);

			// send it out and wait for response.
			txdata tricdata = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_NOTIFICATION_CONFIGURATION, 1, bout.toByteArray());
			// A non-zero transport status ends the call before any reply bytes are parsed.
			if (tricdata.getStatus() != 0) {
				new rsexception(new cerror("getNotificationConfig()","Command failed!",cerror.WARNING));
				return bconfig;
			}
			ByteArrayInputStream byteStream = new ByteArrayInputStream(tricdata.getByteStream());
			rs_data_input_stream istream = new rs_data_input_stream(byteStream);

			// The first reply word is the command result and the second is read only to step past
			// it; a non-zero result means the device refused the request.
			int style_ret = istream.readInt();
			istream.readInt();
			//
			// this is error
			//

			if (style_ret != 0) {
				new rsexception(new cerror("getNotificationConfig()",
						"Communications Error:" +
						"Unable to get notification configuartion. ",
						cerror.WARNING));
				return bconfig;
			}
			
			// Steps past the rest of the 28-byte reply header, 8 bytes already read plus these 20,
			// to reach the payload.
			istream.skip(20);

			// This short is read and dropped so that the stream lands on the settings record the
			// constructor expects.
			istream.readShort();

			bconfig = new nas_broadcast_configuration(nas,istream);

		} catch (IOException e) {
			new rsexception(new cerror("getNotificationConfig()",
					"Unable to get notification configuartion",
					e,cerror.CRITICAL));
		} catch (Error e) {
			new rsexception(new cerror("getNotificationConfig()",
					"Unable to notification configuartion",
					e,cerror.WARNING));
		} catch (RuntimeException e) {
			new rsexception(new cerror("getNotificationConfig()",
					"Unable to get notification configuartion",
					e,cerror.WARNING));
		}

		// Each catch block only builds an rsexception, so the result here is null unless the
		// constructor completed.
		return bconfig;
	}

	/**
	 * get the receier list.
	 */
	public static ArrayList getReceiverList(nas_system nas) {

		// Returned even on failure, so callers get an empty list rather than null.
		ArrayList aList = new ArrayList();
		
		try {

			//
			// This is the payload size for this command.
			//
			int payload_size = 140;
			ByteArrayOutputStream bout = new ByteArrayOutputStream(payload_size);
			rs_data_output_stream ostream = new rs_data_output_stream(bout);


			ostream.writeInt(nas.getCardID());				// unsigned32
			ostream.writeByte(0x03);						// notification feature code
			ostream.writeByte(0);							// reserved
			// Same request as getBoradcastConfig except for sub command 0x02, so the reply carries
			// receiver records instead of the settings record.
			ostream.writeByte(0x02);           				// sub command code.
			ostream.writeByte(0x00);						// reserved
			
			ostream.writeInt(0);

			// Dummy object name
			String oname = "";
			oname = oname.trim();
			ostream.putString(oname,128);

			// send it out and wait for response.
			txdata tricdata = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_NOTIFICATION_CONFIGURATION, 1, bout.toByteArray());
			if (tricdata.getStatus() != 0) {
				new rsexception(new cerror("getNotificationConfig()","Command failed!",cerror.WARNING));
				return aList;
			}
			ByteArrayInputStream byteStream = new ByteArrayInputStream(tricdata.getByteStream());
			rs_data_input_stream istream = new rs_data_input_stream(byteStream);

			int style_ret = istream.readInt();
			istream.readInt();
			//
			// this is error
			//

			if (style_ret != 0) {
				new rsexception(new cerror("getNotificationConfig()",
						"Communications Error:" +
						"Unable to get notification configuartion. ",
						cerror.WARNING));
				return aList;
			}
			
			istream.skip(20);

			// In this reply the short read and dropped in getBoradcastConfig is the record count.
			int count = (int)istream.readShort();
			nas_receive_configuration receiver;
			
			// Each nas_receive_configuration consumes its own record from the shared stream, so
			// records must be read strictly in order.
			for(int i=0;i<count;i++) {
				receiver = new nas_receive_configuration(nas,istream);
				// Marks each receiver as part of the broadcast list before it is handed to the
				// caller.
				receiver.setBroadcast(true);
				aList.add(receiver);
			}			

		} catch (IOException e) {
			new rsexception(new cerror("getNotificationConfig()",
					"Unable to get notification configuartion",
					e,cerror.CRITICAL));
		} catch (Error e) {
			new rsexception(new cerror("getNotificationConfig()",
					"Unable to notification configuartion",
					e,cerror.WARNING));
		} catch (RuntimeException e) {
			new rsexception(new cerror("getNotificationConfig()",
					"Unable to get notification configuartion",
					e,cerror.WARNING));
		}

		return aList;
	}

	/**
	 * set the broadcst configuration.
	 */
	public static boolean setBroadcastConfig(nas_system nas,nas_broadcast_configuration bconfig) {

		// 44 = 8 (header) + 24 (three zero longs) + 4 (count) + 8 (one settings record).
		int payload_size = 44;

			try {

			ByteArrayOutputStream bout = new ByteArrayOutputStream(payload_size);
			
			rs_data_output_stream ostream = new rs_data_output_stream(bout);

			ostream.writeInt(nas.getCardID());				// unsigned32
			ostream.writeByte(0x03);										// notification feature code
			ostream.writeByte(0);											// reserved
			ostream.writeByte(0x00);           				// sub command code.
			ostream.writeByte(0x00);														// reserved

			// These three zero longs fill 24 bytes, the same span the reply header skips after its
			// two result words.
			ostream.writeLong(0);
			ostream.writeLong(0);
			ostream.writeLong(0);
			
			int count = 1;
			// A count of 1 tells the device that exactly one settings record follows.
			ostream.writeInt(count);
			
			// This writes the same 8-byte layout that readData expects: short flags, byte
			// threshold, then 5 zero bytes.
			ostream.writeShort((short)bconfig.getModeFlags());
			ostream.writeByte(bconfig.getSeverityThreshold());
			ostream.writeByte((byte)0);
			ostream.writeInt(0);
			
			
			txdata tricdata =
					nas.getServer().doNetIO(cnas_api.OPCODE_NAS_SET_NOTIFICATION_CONFIGURATION, 1, bout.toByteArray());
			if (tricdata.getStatus() != 0) {
				new rsexception(new cerror("setBroadConfig()",
						"Command failed!",
						cerror.WARNING));
				return false;
			}

			// sucessful.
			ByteArrayInputStream byteStream = new ByteArrayInputStream(tricdata.getByteStream());
			rs_data_input_stream istream = new rs_data_input_stream(byteStream);

			int style_ret = istream.readInt();
			istream.readInt();
			// If this got an error, it indicate something is failed.
			if (style_ret != 0) {
				new rsexception(new cerror("setBroadConfig()",
						"Communications Error:" +
						"Unable to set broad global configuration. ",
						cerror.WARNING));
				return false;
			}
			
			
			// Skips the remaining 20 bytes of the 28-byte reply header.
			istream.skipBytes(20);
			
			// The int count is discarded, and exactly one settings record is expected after it.
			istream.readInt();
			// Writes the values the device confirmed back into the caller's object.
			bconfig.updateMe(istream);

		} catch (IOException e) {
			new rsexception(new cerror("setBroadConfig()",
					"Unable to set broad global configuration",
					e,cerror.CRITICAL));
			return false;
		} catch (Error e) {
			new rsexception(new cerror("setBroadConfig()",
					"Unable to set broad global configuration",
					e,cerror.WARNING));
			return false;
		} catch (RuntimeException e) {
			new rsexception(new cerror("setBroadConfig()",
					"Unable to set broad global configuration",
					e,cerror.WARNING));
			return false;
		}
		return true;
	}

	/**
	 * set the broadcast receiver.
	 */
	public static boolean setBroadcastReceiver(nas_system nas,ArrayList aList,int subcmd) {

		int count = aList.size();
		// 0x24 (36) covers the header and count, and each receiver adds 0x88 (136) bytes; for
		// example 2 receivers give 36 + 272 = 308. This only sizes the buffer at the start.
		int payload_size = 0x24 + (count * 0x88);

			try {

			ByteArrayOutputStream bout = new ByteArrayOutputStream(payload_size);
			
			rs_data_output_stream ostream = new rs_data_output_stream(bout);

			ostream.writeInt(nas.getCardID());				// unsigned32
			ostream.writeByte(0x03);										// notification feature code
			ostream.writeByte(0);											// reserved
			// The caller's subcmd selects the operation: 2 from addReceiver, 1 from modifyReceiver
			// and 3 from deleteReceiver.
			ostream.writeByte(subcmd);           				// sub command code.
			ostream.writeByte(0x00);														// reserved

			ostream.writeLong(0);
			ostream.writeLong(0);
			ostream.writeLong(0);
			
			// The count written here must match the number of records that follow, because the
			// loop writes every element of aList in list order.
			ostream.writeInt(count);
			
			nas_receive_configuration receiver;
			// Every element is cast, so aList must hold only nas_receive_configuration objects, or
			// the ClassCastException is caught below and the method returns false.
			for(int i=0;i<count;i++) {
				receiver = (nas_receive_configuration)aList.get(i);
				receiver.writeData(ostream);
			}			

			
			txdata tricdata =
					nas.getServer().doNetIO(cnas_api.OPCODE_NAS_SET_NOTIFICATION_CONFIGURATION, 1, bout.toByteArray());
			if (tricdata.getStatus() != 0) {
				new rsexception(new cerror("setBroadSpecRece()",
						"Command failed!",
						cerror.WARNING));
				return false;
			}

			// sucessful.
			ByteArrayInputStream byteStream = new ByteArrayInputStream(tricdata.getByteStream());
			rs_data_input_stream istream = new rs_data_input_stream(byteStream);

			int style_ret = istream.readInt();
			istream.readInt();
			// If this got an error, it indicate something is failed.
			if (style_ret != 0) {
				new rsexception(new cerror("setBroadSpecRece()",
						"Communications Error:" +
						"Unable to set broad specifiy receiver.",
						cerror.WARNING));
				return false;
			}
			
			
			istream.skipBytes(20);
			
			// The reply count drives the loop below, and each step indexes aList by position.
			count = istream.readInt();
			for(int i=0;i<count;i++) {
				receiver = (nas_receive_configuration)aList.get(i);
				// Only for sub command 2 is each receiver refreshed from its reply record; for the
				// other sub commands the reply records are left unread.
				if(subcmd == 2)
					receiver.updateMe(istream);
				
			}			

		} catch (IOException e) {
			new rsexception(new cerror("setBroadSpecRece()",
					"Unable to set broad specifiy receiver.",
					e,cerror.CRITICAL));
			return false;
		} catch (Error e) {
			new rsexception(new cerror("setBroadSpecRece()",
					"Unable to set broad specifiy receiver.",
					e,cerror.WARNING));
			return false;
		} catch (RuntimeException e) {
			new rsexception(new cerror("setBroadSpecRece()",
					"Unable to set broad specifiy receiver.",
					e,cerror.WARNING));
			return false;
		}

		return true;
	}

	/**
	 * add the receiveer to this broadcaster.
	 */
	public static boolean addReceiver(nas_system nas,ArrayList aList) {

		// Sub command 2 also makes setBroadcastReceiver copy the device's reply back into each
		// added receiver.
		if(setBroadcastReceiver(nas,aList,2) == false) {
			return false;
		}
		
		return true;
	}

	public static boolean modifyReceiver(nas_system nas,ArrayList aList) {

		// Sub command 1 sends the receivers as they are, and their objects are not updated from
		// the reply.
		if(setBroadcastReceiver(nas,aList,1) == false) {
			return false;
		}
		
		return true;
	}

	
	public static boolean deleteReceiver(nas_system nas,ArrayList aList) {

		// Sub command 3 sends each receiver to be deleted as a full record.
		if(setBroadcastReceiver(nas,aList,3) == false) {
			return false;
		}
		
		return true;
	}
	
	// *********************************************************************
	// dump and report.
	// *********************************************************************

	public void dump() {
		// Prints the raw numeric values, not the decoded enable flag.
		System.out.println("nas_broadcast_configuration.ModeFlags = "+modeFlags);
		System.out.println("nas_broadcast_configuration.ServerThre = "+severityThreshold);
	}
	
	public void report(creport report,int level) {
		// Picks the output format from the report, and both branches query the server for the
		// receivers.
		if(report.isXMLFormat())
			reportXML(report, level);
		else
			reportExport(report, level);
	}
	
	protected void reportXML(creport report,int level) {

	    pub_util.writeStringToReportStart(report
	            ,XMLReportMessages.getString("nas_broadcast_configuration_broadcast_configuration")
	            ,level);

	    pub_util.writeStringToReportEx(report
	            ,XMLReportMessages.getString("nas_broadcast_configuration_broadcast_notification_enalbed")
	            ,String.valueOf(getNotificationEnable())
	            ,level+1);
        
	    pub_util.writeStringToReportEx(report
	            ,XMLReportMessages.getString("nas_broadcast_configuration_broadcast_severity_threshold")
	            ,this.getSeverityThreshold()
                ,level+1);
        
	    // This makes a network call each time a report is written; with no NAS attached (the value
	    // constructor), the lookup fails inside its try block and yields an empty list.
	    ArrayList aList = getReceiverList(nas);
	    int total = aList.size();
	    pub_util.writeStringToReportEx(report
	            ,XMLReportMessages.getString("nas_broadcast_configuration_total_broadcast_receivers")
	            ,total
                ,level+1);
        
	    if(total>0) {
	        nas_receive_configuration receiver;

	        for(int i=0;i<total;i++) {
	            receiver = (nas_receive_configuration)aList.get(i);
	            if(receiver != null)
	                receiver.report(report,level+1);
	        }
	    }
	    
	    pub_util.writeStringToReportEnd(report
	            ,XMLReportMessages.getString("nas_broadcast_configuration_broadcast_configuration")
	            ,level);

	}
	
	protected void reportExport(creport report,int level) {

		String sep = report.getFieldSeparator();

	    // The receiver list is read before the summary line is written because the line includes
	    // the receiver total.
	    ArrayList aList = getReceiverList(nas);
	    int total = aList.size();

	    StringBuffer aBuf = new StringBuffer();
		aBuf.append("broadcast_configuration");
		aBuf.append(sep).append("broadcast_notification_enalbed ").append(String.valueOf(getNotificationEnable()));
		aBuf.append(sep).append("broadcast_severity_threshold ").append(this.getSeverityThreshold());
		// receiver list
		aBuf.append(sep).append("total_snmp_receivers ").append(total);
		
		report.writeString(aBuf.toString());
		
		// this is to write out all of the receivers.
		if(total>0) {
	        nas_receive_configuration receiver;

	        for(int i=0;i<total;i++) {
	            receiver = (nas_receive_configuration)aList.get(i);
	            if(receiver != null)
	                receiver.report(report,level+1);
	        }
	    }
	    
	}
	
	// *********************************************************************
	// private data used to represent the object.
	// *********************************************************************

	private nas_system nas = null;

	/**
	 * Only bit 0x1 is read or changed by this class; all other bits pass through unchanged to and
	 * from the device.
	 */
	private int modeFlags;

	/**
	 * Stored as a signed byte, exactly as read from and written to the wire, with no range check.
	 */
	private byte severityThreshold;

}
