/*
 * Moves a NAS configuration file between the device and the client in segments, and parses a saved
 * configuration byte image into objects. For download, getCfg fetches the first segment along with
 * the file name, segment size and segment count; writeCfg then streams that segment, plus each
 * later one fetched by readFile, into a caller's output stream. readFile refreshes the same shared
 * fields from every reply. For upload, setCfg first has writeFile send the data in
 * MAX_SEGMENT_SIZE pieces (the first overwriting, the rest appending), and only then issues the
 * set-configuration command. resolveData separately fills the configuration objects and lists that
 * the getters return.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class nas_save_restore_cfg
{
	/**
	 * Supplies the card ID and the server connection used for every request.
	 */
	private nas_system nas;
	/**
	 * File name, segment size and segment counters as echoed by the device's most recent get or
	 * read reply; readFile sends fileNameForGet and segmentMaxSize back unchanged to ask for later
	 * segments.
	 */
	private String fileNameForGet;
	private int segmentMaxSize;
	private int nasConfigLength;
	private int dataLength; 
	private int totalSegmentsCount;
	private int currentSegmentNumber;
	private int segmentLength;
	/**
	 * Holds only the first segment, sized to segmentLength from the getCfg reply; later segments
	 * go straight to the output stream and are not stored here.
	 */
	private byte[] nasConfigData;

	private static final String FILE_NAME = "nasRestoreConf.cfg";
	private static final int MAX_SEGMENT_SIZE = 10240;			//segmentMaxSize(10k)
	private static final int MODE_OVERWRITE = 0;
	private static final int MODE_APPEND = 1;
	
	
	public nas_save_restore_cfg(nas_system nas)
	{
		this.nas = nas;
	}
	
	/**
	 * Must run before writeCfg, because it sets nasConfigData, segmentLength and
	 * totalSegmentsCount, which writeCfg reads. The request body is just the 4-byte card ID. On
	 * any failure it reports through rsexception and returns, leaving fields from earlier calls or
	 * partially updated ones in place, since they are assigned one at a time as the reply is read.
	 */
	public void getCfg()
	{
		int networkError;
		
		try
		{
			ByteArrayOutputStream bytesInforData = new ByteArrayOutputStream(4);
			DataOutputStream output = new DataOutputStream(bytesInforData);
			output.writeInt(nas.getCardID());
			txdata outData = nas.getServer().doNetIO(
				cnas_api.OPCODE_NAS_GET_NAS_CONFIGURATION, 1,
				bytesInforData.toByteArray());
	
			if (outData.getStatus() != 0)
			{
				new rsexception(new cerror(
					"nas_save_restore_cfg.writeCfg()",
					"Command failed!", cerror.WARNING));
				return;
			}
	
			ByteArrayInputStream bytesInputData = new ByteArrayInputStream(outData.getByteStream());
			rs_data_input_stream input = new rs_data_input_stream(bytesInputData);
	
			networkError = input.readInt();
			// The second reply int is read only to advance the stream and is not used.
			input.readInt();
	
			if (networkError != 0)
			{
				new rsexception(new cerror(
					"nas_save_restore_cfg.readFile()",
					"Communications Error:Unable to write config to file. ",
					cerror.WARNING));
				return;
			}
			
			// Reply layout after the two leading ints: a 512-byte name field, six ints, 32 skipped
			// bytes, then segmentLength data bytes.
			fileNameForGet = input.getString(512);
			segmentMaxSize = input.readInt();
			nasConfigLength = input.readInt();
			dataLength = input.readInt();
			totalSegmentsCount = input.readInt();
			currentSegmentNumber = input.readInt();
			segmentLength = input.readInt();
			input.skipBytes(32);

		    nasConfigData = new byte[segmentLength];
			for (int i = 0; i < segmentLength; i++)
			{
				nasConfigData[i] = input.readByte();
			}
		}
		catch (IOException ioe)
		{
			new rsexception(new cerror("writeCfg()",
				"Unable to write config to file", ioe, cerror.CRITICAL));
		}
		catch (Error erro)
		{
			new rsexception(new cerror("writeCfg()",
				"Unable to write config to file", erro, cerror.WARNING));
		}
		catch (RuntimeException rte)
		{
			new rsexception(new cerror("writeCfg()", 
				"Unable to write config to file", rte, cerror.WARNING));
		}
	}
	
	/**
	 * Writes the buffered first segment, then fetches and writes segments numbered 2 through
	 * totalSegmentsCount. If the count is 0 or 1, only the first segment is written. The bound is
	 * re-read on each pass, and readFile overwrites totalSegmentsCount from every reply, so a
	 * reply can change how many segments are requested.
	 */
	public void writeCfg(rs_data_output_stream rs_data_Out) throws IOException
	{
		rs_data_Out.Write(nasConfigData, segmentLength);
		for(int i = 2;i <= totalSegmentsCount;i++)
		{
			readFile(i, rs_data_Out);
		}
	}
	
	/**
	 * Requests one numbered segment with opcode 121 and writes its bytes to the caller's stream.
	 * On a failed status or an exception it returns without writing anything, and writeCfg moves
	 * on to the next number.
	 */
	private void readFile(int segmentNumber, rs_data_output_stream rs_data_Out)
	{
		int networkError;
		
		try
		{
			// Initial capacity 528 matches the request exactly: 8-byte long + 512-byte name + two
			// 4-byte ints.
			ByteArrayOutputStream bytesInforData = new ByteArrayOutputStream(528);
			rs_data_output_stream output = new rs_data_output_stream(bytesInforData);
			output.writeLong(0L);
			output.putString(fileNameForGet, 512);
			output.writeInt(segmentMaxSize);
			output.writeInt(segmentNumber);

			txdata outData = nas.getServer().doNetIO(
					121, 1,
					bytesInforData.toByteArray());
			
			if (outData.getStatus() != 0)
			{
				new rsexception(new cerror(
					"nas_save_restore_cfg.readFile()",
					"Command failed!", cerror.WARNING));
				return;
			}
			
			ByteArrayInputStream bytesInputData = new ByteArrayInputStream(outData.getByteStream());
			rs_data_input_stream input = new rs_data_input_stream(bytesInputData);
			
			networkError = input.readInt();
			input.readInt();
			
			if (networkError != 0)
				new rsexception(new cerror(
					"nas_save_restore_cfg.readFile()",
					"Communications Error:Unable to write config to file. ",
					cerror.WARNING));
		    
			// Unlike the getCfg reply, this layout has no nasConfigLength field and skips only 4
			// bytes before the data.
			fileNameForGet = input.getString(512);
			segmentMaxSize = input.readInt();
			dataLength = input.readInt();
			totalSegmentsCount = input.readInt();
			currentSegmentNumber = input.readInt();
			segmentLength = input.readInt();
			input.skipBytes(4);
			
			byte[] data = new byte[segmentLength];
		    for (int i = 0; i < segmentLength; i++)
			{
		    	data[i] = input.readByte();
			}
		    
		    rs_data_Out.Write(data, segmentLength);
		}
		catch (IOException ioe)
		{
			new rsexception(new cerror("readFile()",
				"Unable to write config to file", ioe, cerror.CRITICAL));
		}
		catch (Error erro)
		{
			new rsexception(new cerror("readFile()",
				"Unable to write config to file", erro, cerror.WARNING));
		}
		catch (RuntimeException rte)
		{
			new rsexception(new cerror("readFile()", 
				"Unable to write config to file", rte, cerror.WARNING));
		}
	}
	
	/**
	 * Returns the dataLength from whichever of getCfg or readFile parsed a reply last; it is 0 if
	 * neither has succeeded.
	 */
	public int getDataLength()
	{
		return this.dataLength;
	}
	
	/**
	 * Returns 0 only when every segment upload and the final set command succeed. A non-zero code
	 * from writeFile is passed through unchanged; any other failure yields 1. The set command is
	 * sent only after the whole file has been written.
	 */
	public int setCfg(int length, byte[] nasConfData)
	{
		int outMsg = writeFile(nasConfData);
		if(outMsg == 0)
		{
			int networkError;
			
			try
			{
				// 528 bytes covers the request: 4-byte length + 8-byte long + 512-byte name +
				// 4-byte data length.
				ByteArrayOutputStream bytesInforData = new ByteArrayOutputStream(528);
				rs_data_output_stream output = new rs_data_output_stream(bytesInforData);
				output.writeInt(length);
				output.writeLong(0L);
				output.putString(FILE_NAME, 512);
				output.writeInt(nasConfData.length);
				
				txdata outData = nas.getServer().doNetIO(
						cnas_api.OPCODE_NAS_SET_NAS_CONFIGURATION, 1,
						bytesInforData.toByteArray());
				
				networkError = outData.getStatus();
				if (networkError != 0)
				{
					new rsexception(new cerror(
						"nas_save_restore_cfg.setCfg()",
						"Command failed!", cerror.WARNING));
					return 1;
				}
				
				return networkError;
			}
			catch (IOException ioe)
			{
				new rsexception(new cerror("setCfg()",
					"Unable to set config to file", ioe, cerror.CRITICAL));
			}
			catch (Error erro)
			{
				new rsexception(new cerror("setCfg()",
					"Unable to set config to file", erro, cerror.WARNING));
			}
			catch (RuntimeException rte)
			{
				new rsexception(new cerror("setCfg()", 
					"Unable to set config to file", rte, cerror.WARNING));
			}
		}
		else
		{
			return outMsg;
		}
		// Reached only after one of the catch blocks has reported an exception.
		return 1;
	}
	
	/**
	 * Uploads nasConfData as FILE_NAME with opcode 123, one segment per request, numbering
	 * segments from 0. Example: 25000 bytes gives 3 segments of 10240, 10240 and 25000 - 2*10240 =
	 * 4520 bytes, at offsets 0, 10240 and 20480. Segment 0 uses MODE_OVERWRITE and the rest use
	 * MODE_APPEND, so the order matters. Empty data gives 0 segments, the loop never runs, and the
	 * initial replyCode of 1 is returned.
	 */
	private int writeFile(byte[] nasConfData)
	{
		int networkError;
		
		int totalLength = nasConfData.length;
		int totalSegmentsNumber = getSegmentCount(totalLength);
		int currentSegmentNumber = 0;
		int modeFlag = MODE_OVERWRITE, replyCode = 1;
		
		for(int count = 0; count < totalSegmentsNumber; count++)
		{
			currentSegmentNumber = count;
			modeFlag = (currentSegmentNumber == 0) ? MODE_OVERWRITE : MODE_APPEND;
			// Only the last segment takes the remainder; every earlier segment is exactly
			// MAX_SEGMENT_SIZE.
			int segmentSize = (currentSegmentNumber < (totalSegmentsNumber - 1)) ?
					MAX_SEGMENT_SIZE : (totalLength - (totalSegmentsNumber - 1) * MAX_SEGMENT_SIZE);
			int bias = currentSegmentNumber * MAX_SEGMENT_SIZE;
			
			byte[] data = new byte[segmentSize];
			for (int i = 0; i < segmentSize; i++)
			{
				data[i] = nasConfData[i + bias];
			}
			
			try
			{
				// 548 is the fixed header size: 8-byte long + 512-byte name + seven 4-byte ints.
				ByteArrayOutputStream bytesInforData = new ByteArrayOutputStream(548 + segmentSize);
				rs_data_output_stream output = new rs_data_output_stream(bytesInforData);
				output.writeLong(0L);
				output.putString(FILE_NAME, 512);
				output.writeInt(MAX_SEGMENT_SIZE);
				output.writeInt(modeFlag);
				output.writeInt(totalLength);
				output.writeInt(totalSegmentsNumber);
				output.writeInt(segmentSize);
				output.writeInt(currentSegmentNumber);
				output.writeInt(0);
				
				for (int i = 0; i < segmentSize; i++)
				{
					output.writeByte(data[i]);
				}
				
				txdata outData = nas.getServer().doNetIO(
						123, 1,
						bytesInforData.toByteArray());

				if (outData.getStatus() != 0)
				{
					new rsexception(new cerror(
						"nas_save_restore_cfg.readFile()",
						"Command failed!", cerror.WARNING));
					return 1;
				}
				
				ByteArrayInputStream bytesInputData = new ByteArrayInputStream(outData.getByteStream());
				rs_data_input_stream input = new rs_data_input_stream(bytesInputData);
				networkError = input.readInt();
				input.readInt();
				if (networkError != 0)
				{
					new rsexception(new cerror(
						"nas_save_restore_cfg.readFile()",
						"Communications Error:Unable to write config to file. ",
						cerror.WARNING));
					return 1;
				}
				
				// After the error int and an ignored int, the device returns its own result code;
				// a non-zero code stops the upload and is returned as is.
				replyCode = input.readInt();
				if (replyCode != 0)
				{
					return replyCode;
				}
			}
			catch (IOException ioe)
			{
				new rsexception(new cerror("setCfg()",
					"Unable to set config to file", ioe, cerror.CRITICAL));
				return 1;
			}
			catch (Error erro)
			{
				new rsexception(new cerror("setCfg()",
					"Unable to set config to file", erro, cerror.WARNING));
				return 1;
			}
			catch (RuntimeException rte)
			{
				new rsexception(new cerror("setCfg()", 
					"Unable to set config to file", rte, cerror.WARNING));
				return 1;
			}
		}
		
		return replyCode;
	}
	
	/**
	 * Rounds totalLength / MAX_SEGMENT_SIZE up by checking whether integer division lost a
	 * fraction. Example: 20480 gives 2 and 2.0, which are equal, so the result is 2. For 20481,
	 * the integer quotient 2 differs from about 2.0001, so the result is 3. Zero gives 0.
	 */
	public static int getSegmentCount(int totalLength)
	{
		if((double)(totalLength / MAX_SEGMENT_SIZE) == (totalLength / (double)MAX_SEGMENT_SIZE))
		{
			return (totalLength / MAX_SEGMENT_SIZE);
		}
		else
		{
			return (totalLength / MAX_SEGMENT_SIZE) + 1;
		}
	}
	
	private nas_global_configuration globalCfg;
	private nas_snmp_configuration snmpCfg;
	private nas_email_configuration emailCfg;
	private nas_broadcast_configuration broadcastCfg;
	private nas_filesystems fss;
	
	/**
	 * These lists start empty and are only appended to by resolveData, so calling it again adds to
	 * what earlier calls left.
	 */
	private ArrayList arrayWinsServer = new ArrayList();
	private ArrayList arrayDomainServer = new ArrayList();
	private ArrayList arraySnmpReceive = new ArrayList();
	private ArrayList arrayEmailReceive = new ArrayList();
	private ArrayList arrayBroadcastReceive = new ArrayList();
	private ArrayList arrayUser = new ArrayList();
	private ArrayList arrayGroup = new ArrayList();
	private ArrayList arrayFS = new ArrayList();
	private ArrayList arrayFSMounted = new ArrayList();
	private ArrayList arrayFsUserAsso = new ArrayList();
	private ArrayList arrayDir = new ArrayList();
	private ArrayList arrayShare = new ArrayList();
	private ArrayList arrayUserGroup = new ArrayList();
	private ArrayList arrayUserShare = new ArrayList();
	private ArrayList arrayGroupShare = new ArrayList();
	private ArrayList arrayShareIP = new ArrayList();
	
	/**
	 * Reads the image strictly in sequence: after a fixed-size header come the four configuration
	 * blocks, then each list as a count followed by that many records. The record constructors
	 * consume the stream in this exact order, so reordering any step misaligns every later read.
	 * Any exception is reported, and whatever was parsed before it stays in the fields and lists.
	 */
	public void resolveData(byte[] nasConfigData)
	{
		try
		{
			ByteArrayInputStream basis = new ByteArrayInputStream(nasConfigData);
			rs_data_input_stream dataIn = new rs_data_input_stream(basis);
		
			// skip the header data preceding the configuration blocks
			dataIn.skipBytes(53940 - 1216);
			// Together with the preceding skip, this passes 53940 bytes; the two 8-byte skips and
			// the ignored int bring the offset to 53960 before the global configuration block.
			dataIn.skipBytes(1216);
			dataIn.skipBytes(8);
			dataIn.skipBytes(8);
			dataIn.readInt();
			globalCfg = new nas_global_configuration(nas, dataIn);
			snmpCfg = new nas_snmp_configuration(nas, dataIn);
			emailCfg = new nas_email_configuration(nas, dataIn);
			broadcastCfg = new nas_broadcast_configuration(nas, dataIn);
			
			fss = new nas_filesystems();
			int winsServerCnt = dataIn.readInt();
			for (int i = 0; i < winsServerCnt; i++)
			{
				nas_wins_server wins = new nas_wins_server(nas, dataIn);
				arrayWinsServer.add(wins);
			}
			
			int snmpCnt = dataIn.readInt();
			for (int i = 0; i < snmpCnt; i++)
			{
				nas_receive_configuration cfg = new nas_receive_configuration(nas, dataIn);
				arraySnmpReceive.add(cfg);
			}
			
			int emailCnt = dataIn.readInt();
			for (int i = 0; i < emailCnt; i++)
			{
				nas_receive_configuration cfg = new nas_receive_configuration(nas, dataIn);
				arrayEmailReceive.add(cfg);
			}
			
			int broadcastCnt = dataIn.readInt();
			for (int i = 0; i < broadcastCnt; i++)
			{
				nas_receive_configuration cfg = new nas_receive_configuration(nas, dataIn);
				arrayBroadcastReceive.add(cfg);
			}
			
			int userCnt = dataIn.readInt();
			for (int i = 0; i < userCnt; i++)
			{
				nas_user user = new  nas_user(nas, dataIn);
				arrayUser.add(user);
			}
			
			int groupCnt = dataIn.readInt();
			for (int i = 0; i < groupCnt; i++)
			{
				nas_group group = new  nas_group(nas, dataIn);
				arrayGroup.add(group);
			}
			
			int fsCnt = dataIn.readInt();
			for (int i = 0; i < fsCnt; i++)
			{
				// Unlike the other records, a filesystem is built first and then reads its own
				// parameters from the stream.
				nas_filesystem fs = new nas_filesystem(nas);
				fs.readFSParmeter(dataIn);
				arrayFS.add(fs);
			}
			
			int mountCnt = dataIn.readInt();
			for (int i = 0; i < mountCnt; i++)
			{
				nas_user_client_mounted nca = new nas_user_client_mounted(dataIn);
				arrayFSMounted.add(nca);
			}
			
			int dirCnt = dataIn.readInt();
			for (int i = 0; i < dirCnt; i++)
			{
				nas_directory dir = new nas_directory(dataIn);
				arrayDir.add(dir);
			}
			
			int shareCnt = dataIn.readInt();
			for (int i = 0; i < shareCnt; i++)
			{
				nas_share share = new nas_share(nas, dataIn);
				arrayShare.add(share);
			}
			
			int userGroupAssociationCnt = dataIn.readInt();
			for (int i = 0; i < userGroupAssociationCnt; i++)
			{
				nas_userGroupAssociation uga = new nas_userGroupAssociation(nas, dataIn);
				arrayUserGroup.add(uga);
			}
			
			int userShareAssociationCnt = dataIn.readInt();
			for (int i = 0; i < userShareAssociationCnt; i++)
			{
				nas_userShareAssociation usa = new nas_userShareAssociation(nas, dataIn);
				arrayUserShare.add(usa);
			}
			
			int groupShareAssociationCnt = dataIn.readInt();
			for (int i = 0; i < groupShareAssociationCnt; i++)
			{
				nas_groupShareAssociation gsa = new nas_groupShareAssociation(nas, dataIn);
				arrayGroupShare.add(gsa);
			}
			
			int shareIPAssociationCnt = dataIn.readInt();
			for (int i = 0; i < shareIPAssociationCnt; i++)
			{
				nas_shareIPAssociation sia = new nas_shareIPAssociation(nas, dataIn);
				arrayShareIP.add(sia);
			}
		}
		catch (Exception ioe)
		{
			new rsexception("nas_save_restore_cfg.resolveData() Invalid config data byte stream");
		}
	}

	/**
	 * Each list getter returns the live list, so a caller's changes are visible to later getter
	 * calls.
	 */
	public ArrayList getArrayBroadcastReceive()
	{
		return arrayBroadcastReceive;
	}

	public ArrayList getArrayDir()
	{
		return arrayDir;
	}

	public ArrayList getArrayDomainServer()
	{
		return arrayDomainServer;
	}

	public ArrayList getArrayEmailReceive()
	{
		return arrayEmailReceive;
	}

	public ArrayList getArrayFS()
	{
		return arrayFS;
	}

	public ArrayList getArrayFSMounted()
	{
		return arrayFSMounted;
	}

	public ArrayList getArrayFsUserAsso()
	{
		return arrayFsUserAsso;
	}

	public ArrayList getArrayGroup()
	{
		return arrayGroup;
	}

	public ArrayList getArrayGroupShare()
	{
		return arrayGroupShare;
	}

	public ArrayList getArrayShare()
	{
		return arrayShare;
	}

	public ArrayList getArrayShareIP()
	{
		return arrayShareIP;
	}

	public ArrayList getArraySnmpReceive()
	{
		return arraySnmpReceive;
	}

	public ArrayList getArrayUser()
	{
		return arrayUser;
	}

	public ArrayList getArrayUserGroup()
	{
		return arrayUserGroup;
	}

	public ArrayList getArrayUserShare()
	{
		return arrayUserShare;
	}

	public ArrayList getArrayWinsServer()
	{
		return arrayWinsServer;
	}

	/**
	 * The configuration getters return null until resolveData has parsed the matching block.
	 */
	public nas_broadcast_configuration getBroadcastCfg()
	{
		return broadcastCfg;
	}

	public nas_email_configuration getEmailCfg()
	{
		return emailCfg;
	}

	public nas_global_configuration getGlobalCfg()
	{
		return globalCfg;
	}

	public nas_snmp_configuration getSnmpCfg()
	{
		return snmpCfg;
	}
}
