/*
 * Fetches and holds a NAS card's filesystem list and its global filesystem limits over the
 * server's network I/O, then writes them to reports. The constructor that takes a card runs
 * getFSList right away. getFSList parses one nas_filesystem per reply entry, then asks each entry
 * for its parameters. The two global-parameter getters must be called on their own to fill the
 * limit fields. All three requests use one opcode and differ only in their operation byte. The
 * report methods and flag accessors read the cached fields, so they show zeros until those getters
 * succeed.
 */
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
import draderix.raidscape.util.rsexception;

public class nas_filesystems {

	private int cardID;
    private cift card;
    private cserver server;
    private cift_config cfg;
    /**
     * Holds the transport status of the list request, then the reply's own status word once the
     * transport succeeds. Zero means success in both cases.
     */
    private int status = 0;
    private int error = 0;
    private int numOfFS;
    /**
     * Entries are kept in reply order. kill sets this to null, after which getFS and
     * setupMaxFSedPart return without doing any work.
     */
    private ArrayList filesystems;
    private int maxNumOfFSPerControllerSupported;
    private int supportedFSTypeListEntryCount;
    private int[] supportedFSTypeList;
    private int fileSystemType;
    /**
     * Bit set taken from the reply. Bits 1, 2 and 4 are read and written through the named helpers
     * below.
     */
    private int fSGlobalConfigFlags;
    private int maxNumOfInfortredFSPerControllerSupported;
    private int maxNumOfFSSegmentsSupportedPerFS;
    private long maxFSSizeInBlock;
    private long maxFSSizeInByte;
    private long maxFileSize;
    private int maxNumOfInodesPerFSSupported;
    private int maxNumOfRootDir;
    private int maxLengthOfFileName;
    private int supportedFSBlockSizeListEntryCount;
    /**
     * Holds one byte per supported block size. It is allocated only when the reply's count is
     * positive, so on a fresh object it stays null otherwise.
     */
    private byte[] supportedFSBlockSize;
    
    /**
     * Runs the list request at once, so the card must reach its machine's owner. getFSList catches
     * its own failures, which leaves the list empty or holding only the entries parsed before the
     * failure.
     */
    public nas_filesystems(cift m) throws rsexception
    {
		
    	filesystems = new ArrayList();
		card = m;
    	server = card.getMachine().getOwner();
        cardID = card.getCardID();
        cfg = card.getConfiguration();
        this.getFSList();
    }

    /**
     * Leaves card, server and configuration null. The public request methods then hit a
     * NullPointerException at doNetIO, and their RuntimeException handlers turn it into a false
     * result.
     */
    public nas_filesystems()
    {
		
    	filesystems = new ArrayList();
    }
    
    private void getFSList()
    {
    	ByteArrayOutputStream bytes;
        DataOutputStream out;
        ByteArrayInputStream in;
        rs_data_input_stream di;
        int i;
        try
        {
        	// The request is 8 bytes, big-endian: the card ID, the list operation code, a zero
        	// byte and a zero short.
        	bytes = new ByteArrayOutputStream(8);
        	out = new DataOutputStream(bytes);
        	out.writeInt(cardID);
        	out.writeByte(cnas_api.OPERATION_GET_FILESYSTEM_LIST);
        	out.writeByte(0);
        	out.writeShort(0);
        	txdata d = server.doNetIO(cnas_api.OPCODE_NAS_GET_FILESYSTEM_LIST_OR_PARAM, 1, bytes.toByteArray());
        	status = d.getStatus();
            // A nonzero transport status ends the call before the payload is read, so the list
            // stays empty.
            if(status != 0)
			{
				rsexception e = new rsexception(new cerror("getFSList()", "Command failed!", cerror.WARNING));
				return;
			}
        	in = new ByteArrayInputStream(d.getByteStream());
        	di = new rs_data_input_stream(in);
        	// The reply carries a status of its own. Entries are read only when that status is
        	// zero.
        	status = di.readInt(); //status
        	error = di.readInt();   //error
        	if(status == 0)
        	{
        		int entryCnt = di.readInt();   //num of entry count

        		// Each nas_filesystem constructor reads its own record from the shared stream, so
        		// records must be consumed in order. A short reply stops the loop with an
        		// exception that is caught below, and the entries already added stay in the list.
        		for(i = 0; i < entryCnt; i++)
        		{
        			 nas_filesystem ms = new nas_filesystem(card, cfg, di);
        			 filesystems.add(ms);
        		}
        		// Parameters are fetched only after every record has been parsed. An rsexception
        		// from one entry is swallowed, so the remaining entries still get their
        		// parameters.
        		for(i = 0; i < filesystems.size(); i++)
        		{
        			nas_filesystem ms = (nas_filesystem)filesystems.get(i);
        			try{
        				ms.getFSParameter();
        			}catch(rsexception e)
        			{
        				
        			}
        		}
        		
        	}
        	else
        	{
					rsexception e = new rsexception(new cerror("nas_filesystems.getFSList()","Communications Error:Unable to obtain FS list information. ",cerror.WARNING));
        	}
        	
        }catch(IOException ex)
        {
        	// IOException, Error and RuntimeException are all caught here, so a bad reply never
        	// escapes to the constructor.
        	rsexception e = new rsexception(new cerror("getFSList()", "Unable to get filesystem list", ex, cerror.CRITICAL));        	
        }catch(Error err)
        {
        	rsexception e = new rsexception(new cerror("getFSList()", "Unable to get filesystem list", err, cerror.WARNING));        	
        }catch(RuntimeException rep)
        {
        	rsexception e = new rsexception(new cerror("getFSList()", "Unable to get filesystem list", rep, cerror.WARNING));
        }
    	
    }
    /**
     * Reads in this order: type short, 2 reserved bytes, flags short, 2 reserved bytes, two count
     * shorts, three 64-bit values each sent as a high then a low int, three ints, 20 reserved
     * bytes, the block-size count short, 2 reserved bytes, then one byte per block size. The
     * caller must position the stream at the start of this block.
     */
    public void readInfortrendFSGlobalParameterData(rs_data_input_stream di) throws IOException
    {
        int i;
        fileSystemType = di.readShort();
        di.skipBytes(2);  //res[2];
        fSGlobalConfigFlags = di.readShort();
        di.skipBytes(2);  //res[2];
        maxNumOfInfortredFSPerControllerSupported = di.readShort();
        maxNumOfFSSegmentsSupportedPerFS = di.readShort();
        int lH, lL;
        lH = di.readInt();
        lL = di.readInt();
        // The first int is shifted into the upper 32 bits and OR'd with the second. With high 1
        // and low 5, and getlong returning them unchanged, the result is 4294967301. The low word
        // must come back without sign extension, or the OR would set every upper bit.
        maxFSSizeInBlock = pub_util.getlong(lH);
        maxFSSizeInBlock = (maxFSSizeInBlock << 32) | pub_util.getlong(lL);
        lH = di.readInt();
        lL = di.readInt();
        maxFSSizeInByte = pub_util.getlong(lH);
        maxFSSizeInByte = (maxFSSizeInByte << 32) | pub_util.getlong(lL);
        lH = di.readInt();
        lL = di.readInt();
        maxFileSize = pub_util.getlong(lH);
        maxFileSize = (maxFileSize << 32) | pub_util.getlong(lL);
        maxNumOfInodesPerFSSupported = di.readInt();
        maxNumOfRootDir = di.readInt();
        maxLengthOfFileName = di.readInt();
        di.skipBytes(20);//byte reserved3[20];
        supportedFSBlockSizeListEntryCount = di.readShort();
        di.skipBytes(2);
        // A count of zero or less leaves the array as it was. Both report methods check the count
        // before indexing it.
        if(supportedFSBlockSizeListEntryCount > 0)
        {
        	supportedFSBlockSize = new byte[supportedFSBlockSizeListEntryCount];
        	for(i = 0; i < supportedFSBlockSizeListEntryCount; i++)
				supportedFSBlockSize[i] = di.readByte();	
        }

    }
    /**
     * Returns true only when the transport status and the reply status are both zero and the block
     * parses. Every failure returns false, and fields already read before a parse error keep their
     * new values.
     */
    public boolean getInfortrendFSGlobalParameter()
    {
        ByteArrayOutputStream bytes;
        DataOutputStream out;
        ByteArrayInputStream in;
        rs_data_input_stream di;
        try
        {
            // The request is 12 bytes: the same 8-byte header as the list request plus two shorts,
            // 1 then 0.
            int size = 12;
            bytes = new ByteArrayOutputStream(size);
            out = new DataOutputStream(bytes);

            out.writeInt(cardID);
            out.writeByte(cnas_api.OPERATION_GET_FILESYSTEM_GLOBAL_PARAMETER);
            out.writeByte(0);
            out.writeShort(0); //reserved

            out.writeShort(1);
            out.writeShort(0);
            txdata d = server.doNetIO(cnas_api.OPCODE_NAS_GET_FILESYSTEM_LIST_OR_PARAM, 1, bytes.toByteArray());
            if(d.getStatus() != 0)
            {
                rsexception e = new rsexception(new cerror("getFSGlobalPara()", "Command failed!", cerror.WARNING));
                return false;
            }
            in = new ByteArrayInputStream(d.getByteStream());
            di = new rs_data_input_stream(in);
            int status = di.readInt();
            int err = di.readInt();
            if(status != 0)
            {
            	rsexception e = new rsexception(new cerror("getFSGlobalPara()","Communications Error:Unable to obtain FileSystem Global Parameters. ",cerror.WARNING));
            	return false;
            }
            // The entry count is read only to move the stream to the parameter block.
            int entryCnt = di.readInt();
            readInfortrendFSGlobalParameterData(di);

                return true;
        }catch(IOException e)
        {
            rsexception ee = new rsexception(new cerror("getFSGlobalPara()", "Unable to get filesystem global parameters", e, cerror.CRITICAL));
            return false;
        }catch(Error err)
        {
            rsexception e = new rsexception(new cerror("getFSGlobalPara()", "Unable to get filesystem global parameters", err, cerror.WARNING));
            return false;
        }catch(RuntimeException rep)
        {
            rsexception e = new rsexception(new cerror("getFSGlobalPara()", "Unable to get filesystem global parameters", rep, cerror.WARNING));
            return false;
        }
   }
    /**
     * Reads 4 reserved bytes, the max-count short, 8 reserved bytes and the type-count short, then
     * that many shorts. Like the block-size list, the type list is allocated only for a positive
     * count.
     */
    public void readFSOverGlobalParameterData(rs_data_input_stream di) throws IOException
    {
        int i;
        di.skipBytes(4); //reserved1
        maxNumOfFSPerControllerSupported = di.readShort();
        di.skipBytes(8); //reserved2[8];
        supportedFSTypeListEntryCount = di.readShort();
        if(supportedFSTypeListEntryCount > 0)
        {
        	supportedFSTypeList = new int[supportedFSTypeListEntryCount];
            for(i = 0; i < supportedFSTypeListEntryCount; i++)
				supportedFSTypeList[i] = di.readShort();    
        }
    }
    /**
     * Handles the request and reply like the other global getter but sends only the 8-byte header.
     * It returns true after the try block, once parsing has finished without an exception.
     */
    public boolean getFSOverGlobalParameter()
    {
          ByteArrayOutputStream bytes;
        DataOutputStream out;
        ByteArrayInputStream in;
        rs_data_input_stream di;
        try
        {
            int size = 8;

            bytes = new ByteArrayOutputStream(size);
            out = new DataOutputStream(bytes);
            out.writeInt(cardID);
            out.writeByte(cnas_api.OPERATION_GET_FILESYSTEM_OVERAL_GLOBAL_PARAMETER);
            out.writeByte(0);
            out.writeShort(0); //reserved
            txdata d = server.doNetIO(cnas_api.OPCODE_NAS_GET_FILESYSTEM_LIST_OR_PARAM, 1, bytes.toByteArray());
                if(d.getStatus() != 0)
                {
                    rsexception e = new rsexception(new cerror("getFSOverGlobalPara()", "Command failed!", cerror.WARNING));
                    return false;
                }
                in = new ByteArrayInputStream(d.getByteStream());
                di = new rs_data_input_stream(in);
                int status = di.readInt();
                int err = di.readInt();
                if(status != 0)
                {
                	rsexception e = new rsexception(new cerror("getFSOverGlobalPara()","Communications Error:Unable to obtain fileSystem overal global parameters. ",cerror.WARNING));
                	return false;
                }
                int entryCnt = di.readInt();
                readFSOverGlobalParameterData(di);
        }catch(IOException e)
        {
            rsexception ee = new rsexception(new cerror("getFSOverGlobalPara()", "Unable to obtain fileSystem overal global parameters", e, cerror.CRITICAL));
            return false;
        }catch(Error err)
        {
            rsexception e = new rsexception(new cerror("getFSOverGlobalPara()", "Unable to obtain fileSystem overal global parameters", err, cerror.WARNING));
            return false;
        }catch(RuntimeException rep)
        {
            rsexception e = new rsexception(new cerror("getFSOverGlobalPara()", "Unable to obtain fileSystem overal global parameters", rep, cerror.WARNING));
            return false;
        }
        return true;
    }
    
    public int getCardID()
    {
    	return cardID;
    }
    public int getFSGlobalConfigFlags()
    {
    	return fSGlobalConfigFlags;
    }
    /**
     * True only when every bit in flag is set. With flags 6, flag 2 gives true, while flag 3 gives
     * false because 6 & 3 is 2.
     */
    private boolean getOneConfigFlags(int flag)
    {
    	return (fSGlobalConfigFlags & flag) == flag;
    }
    public boolean getDynamicInodeAllocationConfig()
    {
    	return getOneConfigFlags(1);
    }
    public boolean getCompressionConfig()
    {
    	return getOneConfigFlags(2);
    }
    public boolean getLinearDirTreeConfig()
    {
    	return getOneConfigFlags(4);
    }
    /**
     * Changes only the cached flags; nothing is sent to the card. With flags 6, clearing 2 leaves
     * 4 and setting 1 gives 7.
     */
    public void setOneConfigFlags(int flag, boolean set)
    {
    	if(set) 
    		fSGlobalConfigFlags = fSGlobalConfigFlags | flag;
    	else
    		fSGlobalConfigFlags = fSGlobalConfigFlags & (~flag);
    }
    public void setDynamicInodeAllocation(boolean set)
    {
    	setOneConfigFlags(1, set);
    }
    public void setCompression(boolean set)
    {
    	setOneConfigFlags(2, set);
    }
    public void setLinearDirTree(boolean set)
    {
    	setOneConfigFlags(4,set);
    }
    
    /**
     * Returns the live list rather than a copy. It is null after kill.
     */
    public ArrayList getFsEntrys()
    {
    	return filesystems;
    }
    public long getMaxFileSize()
    {
    	return maxFileSize;
    }
    public long getMaxFSSizeInBlock()
    {
    	return maxFSSizeInBlock;
    }
    public long getMaxFSSizeInByte()
    {
    	return maxFSSizeInByte;
    }
    public int getMaxLengthOfFileName()
    {
    	return maxLengthOfFileName;
    }
    public int getMaxNumOfFSPerControllerSupported()
    {
    	return maxNumOfFSPerControllerSupported;
    }
    public int getMaxNumOfFSSegmentsSupportedPerFS()
    {
    	return maxNumOfFSSegmentsSupportedPerFS;
    }
    public int getMaxNumOfInfortredFSPerControllerSupported()
    {
    	return maxNumOfInfortredFSPerControllerSupported;
    }
    public int getMaxNumOfInodesPerFSSupported()
    {
    	return maxNumOfInodesPerFSSupported;
    }
    public int getMaxNumOfRootDir()
    {
    	return maxNumOfRootDir;
    }
    public int getStatus()
    {
    	return status;
    }
    public int getSupportedFSBlockSizeListEntryCount()
    {
    	return supportedFSBlockSizeListEntryCount;
    }
    public byte[] getSupportedFSBlockSize()
    {
    	return supportedFSBlockSize;
    }
    public int[] getSupportedFSTypeList()
    {
    	return supportedFSTypeList;
    }
    public int getSupportedFSTypeListEntryCount()
    {
    	return supportedFSTypeListEntryCount;
    }
    /**
     * Scans in list order and returns the first entry whose isMe matches, skipping null entries.
     * It returns null when nothing matches or after kill.
     */
    public nas_filesystem getFS(int sectorid, int ty)
    {
    	nas_filesystem fs;
    	if(filesystems != null)
    	{
    		for(int i = 0; i < filesystems.size(); i++)
    		{
    			fs = (nas_filesystem)filesystems.get(i);
    			if(fs != null)
    			{
    				if(fs.isMe(sectorid,ty))
    				{
    					return fs;
    				}
    			}
    		}
    		return null;
    	}
		return null;
    }
    /**
     * Empties and then nulls the list. A second call throws NullPointerException at clear, and
     * later calls to the global getters reach a null server and return false.
     */
    public void kill()
    {
    	card = null;
    	server = null;
    	cfg = null;
    	filesystems.clear();
    	filesystems = null;
    }
    /**
     * Chooses XML or separator-delimited export from the report's format. Both write the overall
     * group first, then the per-type group.
     */
    public void report(creport mod, int ind){

	      if(mod.isXMLFormat())
	          reportXML(mod, ind);
	      else
	          reportExport(mod, ind);
	  }

    /**
     * Each group is opened and closed at ind, with its values one level deeper at ind+1. The list
     * loops run to the arrays' lengths and are guarded by the counts, because the arrays are null
     * when no list was read.
     */
    protected void reportXML(creport mod, int ind){
    	
        //---- fs overall global parameters ---//
        pub_util.writeStringToReportStart(mod, XMLReportMessages.getString("nas_filesystems_fs_overall_global_param"), ind);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_num_fs_per_controller"), maxNumOfFSPerControllerSupported, ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_fs_type_num"), supportedFSTypeListEntryCount, ind+1);
        if(supportedFSTypeListEntryCount > 0)
        {
            for(int j = 0; j < supportedFSTypeList.length; j++)
               pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_fs_type_list"), supportedFSTypeList[j], ind+1);
        }

        pub_util.writeStringToReportEnd(mod, XMLReportMessages.getString("nas_filesystems_fs_overall_global_param"), ind);

        //---- iftfs global parameters ---//
        pub_util.writeStringToReportStart(mod, XMLReportMessages.getString("nas_filesystems_iftfs_global_param"), ind);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_iftfs_dynamic_inode_alloc_supported"), String.valueOf(getDynamicInodeAllocationConfig()), ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_iftfs_compression_supported"), String.valueOf(getCompressionConfig()), ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_iftfs_linear_dir_tree_struct_supported"), String.valueOf(getLinearDirTreeConfig()), ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_num_iftfs_per_controller"), 
                                                                maxNumOfInfortredFSPerControllerSupported, ind+1);

        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_num_segments_per_iftfs"), 
                            maxNumOfFSSegmentsSupportedPerFS, ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_fs_size_in_block"), String.valueOf(maxFSSizeInBlock), ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_fs_size_in_byte"), String.valueOf(maxFSSizeInByte), ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_file_size_in_byte"), String.valueOf(maxFileSize), ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_num_inodes_per_fs"), 
                            maxNumOfInodesPerFSSupported, ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_num_root_dir"), maxNumOfRootDir, ind+1);
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_max_length_of_filename"), 
                            maxLengthOfFileName, ind+1);
        
        pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_fs_block_size_list_entry_count"), 
                                                            supportedFSBlockSizeListEntryCount, ind+1);
        if(supportedFSBlockSizeListEntryCount > 0)
        {
            for(int j = 0; j < supportedFSBlockSize.length; j++)
               pub_util.writeStringToReportEx(mod, XMLReportMessages.getString("nas_filesystems_fs_block_size"), supportedFSBlockSize[j], ind+1);
        }
         
        pub_util.writeStringToReportEnd(mod, XMLReportMessages.getString("nas_filesystems_iftfs_global_param"), ind);
    }

    /**
     * Builds one line per group from "name value" pairs, each ended by the report's field
     * separator, and writes each group with one writeString call. With separator ";" and a maximum
     * of 4, the first line begins fs_overall_global_param;max_num_fs_per_controller 4;.
     */
    protected void reportExport(creport mod, int ind)
    {
        //---- fs overall global parameters ---//
        String sep = mod.getFieldSeparator();
        String incTag = "fs_overall_global_param" + sep;
        incTag += "max_num_fs_per_controller " + maxNumOfFSPerControllerSupported + sep;
        incTag += "fs_type_num " + supportedFSTypeListEntryCount + sep;
        if(supportedFSTypeListEntryCount > 0)
        {
            for(int j = 0; j < supportedFSTypeList.length; j++)
               incTag += "fs_type_list " + supportedFSTypeList[j] + sep;
        }

        mod.writeString(incTag);

        //---- iftfs global parameters ---//
        incTag = "iftfs_global_param" + sep;
        incTag += "iftfs_dynamic_inode_alloc_supported " + String.valueOf(getDynamicInodeAllocationConfig()) + sep;
        incTag += "iftfs_compression_supported " + String.valueOf(getCompressionConfig()) + sep;
        incTag += "iftfs_linear_dir_tree_struct_supported " + String.valueOf(getLinearDirTreeConfig()) + sep;
        incTag += "max_num_iftfs_per_controller " + maxNumOfInfortredFSPerControllerSupported + sep;

        incTag += "max_num_segments_per_iftfs " + maxNumOfFSSegmentsSupportedPerFS + sep;
        incTag += "max_fs_size_in_block " + String.valueOf(maxFSSizeInBlock) + sep;
        incTag += "max_fs_size_in_byte " + String.valueOf(maxFSSizeInByte) + sep;
        incTag += "max_num_inodes_per_fs " + maxNumOfInodesPerFSSupported + sep;
        incTag += "max_num_root_dir " + maxNumOfRootDir + sep;
        incTag += "max_length_of_filename " + maxLengthOfFileName + sep;

        incTag += "fs_block_size_list_entry_count " + supportedFSBlockSizeListEntryCount + sep;
        if(supportedFSBlockSizeListEntryCount > 0)
        {
            for(int j = 0; j < supportedFSBlockSize.length; j++)
               incTag += "fs_block_size " + supportedFSBlockSize[j] + sep;
        }

        mod.writeString(incTag);
    }

    /**
     * Passes the configuration to every non-null entry in list order. It does nothing after kill.
     */
    public void setupMaxFSedPart(cift_config cc)
    {
    	nas_filesystem fs;
    	if(filesystems != null)
    	{
    		for(int i = 0; i < filesystems.size(); i++)
    		{
    			fs = (nas_filesystem)filesystems.get(i);
    			if(fs != null)
    			{
    				fs.setupMaxFSedPart(cc);
    			}
    		}
    		return;
    	}
    }
}
