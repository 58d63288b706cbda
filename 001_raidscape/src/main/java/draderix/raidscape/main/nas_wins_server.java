package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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
 * The NAS Wins Server configuration.
 */

class nas_wins_server {
	private static final int serverAttrFlags = 0x000;
	private nas_system nas;	
	
    /*
     * Note: actual IP Address data is stored as an unsigned byte array.
     * Convert to int (32-bit) to make Java happy. (This should help prevent
     * any subtle bugs, such as not being able to display this info in the
     * table due to error case where  value of +250 (in byte) is interpreted 
     * as 250. Note that 250 is positive integer but as a byte value, it is 
     * recorded as -6. This will have side effects when building the API 
     * argument.
     */
    private int[] winsIP = new int[4];

	/**
	 * construct a nas_wins_server object with the given NAS and newly 
	 * received wins list data.
	 * @param nas the system this wins server belongs to 
	 * @param input newly recevied Wins list data
	 * @throws IOException if error parsing the incoming data
	 */
    public nas_wins_server(nas_system nas, rs_data_input_stream input)
    throws IOException {
	    this.nas = nas;
	    readData(input);
    }

	/**
	 * construct a nas_wins_server object with the given NAS and IP address 
	 * info
	 * @param nas the system this wins server belongs to 
	 * @param ip wins IP address
	 */
    public nas_wins_server(nas_system nas, String ip) {
	    this.nas = nas;
		winsIP = ipStr2ByteArray(ip);
	}
    
    /**
     * The copy shares the provider's address array, because the getter returns the array itself. A
     * later readData on either object changes both.
     */
    public nas_wins_server(nas_wins_server provider){
        this.nas = provider.getNAS();
    	this.winsIP = provider.getWinsIPByteArray();
    }

    public void readData(rs_data_input_stream input)
    throws IOException{
		for (int i = 0; i < winsIP.length; i++) {
			winsIP[i] = pub_util.getint(input.readByte());
		}
		/*
		 * the rest of the 128-byte record is not parsed; skip it.
		 * must modify this if any new data field shows up.
		 */
		input.skipBytes(128 - 4);
    }

    public void updateMe(rs_data_input_stream input)
    throws IOException{
    	readData(input);
    }    

    public nas_system getNAS() {
	    return nas;
    }

    public int[] getWinsIPByteArray() {
	    return winsIP;
    }
    
	public String getWinsIPStr(){
		String temp = "";
		
		for (int i = 0; i < winsIP.length - 1; i++){
			temp += winsIP[i] + ".";
		}
		
		temp += winsIP[winsIP.length - 1];
		
		return (temp);
	}

	/**
	 * Parse the given IP Address into array of 4 integers. Note that
	 * this is not a check of validity of given ip string value. For
	 * instance, if the ip is in invalid format, an exception will be
	 * thrown by Java. If the given ip is not in "xxx.xxx.xx.xx" format,
	 * the return value may not be the expected one. But func expects
	 * the given IP to be in correct format. Again checking this string 
	 * is not the job of this function.
	 * 
	 * @param ip the IP Address in dotted format
	 * @return IP Address converted to byte array format
	 */
	public static int[] ipStr2ByteArray(String ip){

		int[] retVal =	new int[4];
		/* have to pad an extra '.' otherwise String.indexOf() does not
		 * work properly */
		String ipTemp = ip + ".";
		int fromIndex = 0;
		int toIndex = 0;
		int cnt = 0;
		
		do {
			toIndex = ipTemp.indexOf(".");
			String ipByteStr = ipTemp.substring(fromIndex, toIndex);
			retVal[cnt] = Integer.valueOf(ipByteStr).intValue();
			// The padded dot makes the last octet end in a dot too, so it is parsed inside the
			// loop. After it is cut off nothing is left and the loop stops.
			ipTemp = ipTemp.substring(toIndex + 1);
			cnt++;
		} while (ipTemp.indexOf(".") != -1);	

		return retVal;
		
	}	
	/**
	 * get the WINS server list from given NAS.
	 * @param nas the nas system to get the list from.
	 * @return an array list of nas_wins_server type data.
	 */ 
	public static ArrayList getWINSServerList(nas_system nas){
		
		// Request is 8 bytes: card ID (int), 17, subcommand 0, flags (short). The reply holds
		// status, an unused handle, a count, then that many 128-byte records.
		ArrayList returnList = new ArrayList();
		try{
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(8);
			DataOutputStream dataOut = new DataOutputStream(byteOut);
			dataOut.writeInt(nas.getCardID());
			dataOut.writeByte(cnas_api.OPERATION_WINS_SERVER_IP);
			dataOut.writeByte(0);
			dataOut.writeShort(serverAttrFlags);
			txdata response = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GET_GLOBAL_CONFIGURATION,
					1, byteOut.toByteArray());
			if (response.getStatus() == 0){
				ByteArrayInputStream byteOutData =
						new ByteArrayInputStream(response.getByteStream());
				rs_data_input_stream in =
						new rs_data_input_stream(byteOutData);

				int tempStatus = in.readInt();
				/* handle, not used */
				in.readInt();
				if (tempStatus == 0){ // success WINS info.
					// Now actually getting the important data.
					int numberList  = in.readInt();
					for (int i = 0; i < numberList; i++){
						// If a read fails partway, the returned list keeps the records parsed
						// before the failure.
						returnList.add(new nas_wins_server(nas, in));
					}
				}
				else {
					// Errors are reported through rsexception, and the method still returns the
					// list.
					new rsexception(new cerror(
							"getWINSServerList()", "Communications Error:" +
							"Unable to get WINS server list. ", 
							 cerror.WARNING));
				}
			}
			else {
				new rsexception(new cerror(
						"getWINSServerList()", "Command failed!", 
						 cerror.WARNING));
			}
		}catch (IOException ioEx) {
			new rsexception(new cerror(
					"getWINSServerList()", "Unable to get " +
					"WINS server list", ioEx,
					cerror.CRITICAL));
		} catch (Error er) {
			new rsexception(new cerror("getWINSServerList()",
					"Unable to get WINS server list", er,
					cerror.WARNING));
		} catch (RuntimeException rtEx) {
			new rsexception(new cerror("getWINSServerList()",
					"Unable to get WINS server list", rtEx,
					cerror.WARNING));
		}

		return returnList;
	}

	/**
	 * set WINS Server IP Address to the given NAS. This routine is
	 * common between createWINSServer and deleteWINSServer. 
	 * @param nas nas
	 * @param ipString ip address of the Wins server
	 * @param winsCmd command to issue: 1 to add, 2 to delete.
	 * @return true or false depending on the result of the command 
	 * execution.
	 */
	public static boolean setWINSServer(nas_system nas, 
			String ipString,
			int winsCmd){

		// Stays false unless both the transport status and the reply status are 0.
		boolean status = false;
		// First convert IP string into byte array.
		int[] ipByte = ipStr2ByteArray(ipString);
		try{
			// Request is 144 bytes: card ID, 17, command, flags, an int 0, the address length (4),
			// a short 0, then a 128-byte field holding the 4 octets followed by zero padding. The
			// buffer grows past its initial 20.
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream(20);
			rs_data_output_stream dataOut = 
					new rs_data_output_stream(byteOut);
			dataOut.writeInt(nas.getCardID());
			dataOut.writeByte(cnas_api.OPERATION_WINS_SERVER_IP);
			dataOut.writeByte(winsCmd);
			dataOut.writeShort(serverAttrFlags);
			dataOut.writeInt(0);
			dataOut.writeShort(ipByte.length);
			dataOut.writeShort(0);
			for (int i = 0; i < 128; i++){				
				if (i < ipByte.length){
					// writeByte sends only the low 8 bits, so 250 goes out as the byte 0xFA.
					dataOut.writeByte(ipByte[i]);
				}
				else {
					dataOut.writeByte(0);
				}
			}
			txdata response = nas.getServer().doNetIO(
					cnas_api.OPCODE_NAS_SET_GLOBAL_CONFIGURATION, 1, byteOut.toByteArray());
			if (response.getStatus() == 0){
				ByteArrayInputStream byteOutData =
						new ByteArrayInputStream(response.getByteStream());
				rs_data_input_stream in =
						new rs_data_input_stream(byteOutData);
				int tempStatus = in.readInt();
				/* handle, not used */
				in.readInt();
				if (tempStatus == 0){ // command succeeded
					status = true;
				}
				else {
					new rsexception(new cerror(
							"setWINSServer()", "Communications Error:" +
							"Unable to set WINS server IP Address.", 
							cerror.WARNING));
				}
			}
			else {
				new rsexception(new cerror(
						"setWINSServer()", "Command failed!", 
						 cerror.WARNING));
			}
		}
		catch (IOException ioEx) {
			new rsexception(new cerror(
					"setWINSServer()", "Unable to set " +
					"WINS server IP Address.",
					 ioEx,  cerror.CRITICAL));
		} catch (Error er) {
			new rsexception(new cerror("setWINSServer()",
					"Unable to set WINS server IP Address.", er,
					 cerror.WARNING));
		} catch (RuntimeException rtEx) {
			new rsexception(new cerror("setWINSServer()",
					"Unable to set WINS server IP Address.", rtEx,
					 cerror.WARNING));
		}

		return status;
	}

	/**
	 * API call to add the given WINS server to given NAS.
	 * @param nas nas
	 * @param ip ip address of the server to add
	 * @return true or false depending on the result of the operation.
	 */
	public static boolean createWINSServer(nas_system nas, String ip) {

		return setWINSServer(nas, ip, 1);
	}
	/**
	 * API call to delete the given WINS server from given NAS.
	 * @param nas nas
	 * @param ip ip address of the server to delete
	 * @return true or false depending on the result of the operation.
	 */
	public static boolean deleteWINSServer(nas_system nas, String ip) {

		return setWINSServer(nas, ip, 2);		
	}

	public void dump() {
		System.out.println("nas_wins_server.getWINSServerList()." +
				"winsServerIPAddr = " + getWinsIPStr());
	}
	
	/**
	 * After this, getNAS returns null.
	 */
	public void kill(){
		nas = (nas_system)null;
	}
	
    public void report(creport report, int indent)
    {
    	if(report.isXMLFormat())
    		reportXML(report, indent);
    	else 
    		reportExport(report, indent);  	
    }
    
    protected void reportXML(creport report, int indent)
    {
    	pub_util.writeStringToReportEx(report,
    			XMLReportMessages.getString("nas_wins_server_wins_server"),
    			getWinsIPStr(),
    			indent
    			);
    }
    
    protected void reportExport(creport report, int indent)
    {
    	final String spliter = report.getFieldSeparator();
    	String info;
    	info = "wins_server"+spliter
    	+getWinsIPStr();
    	
    	report.writeString(info);

    }
}
