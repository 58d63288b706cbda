/*
 * Models one filesystem that sits on a partition of a logical drive or logical volume of a
 * controller card, and talks to the server to create, check, delete, shut down, poll and describe
 * it. Each request starts with the same header: cardID, an operation byte, padding, LGID and
 * partition. The request is sent through server.doNetIO, and the reply is checked twice, first its
 * transport status and then a leading error code, before its fields are parsed into this object.
 * fileSystemType is shared state: createFilesystem sets it to 1, any sendCmd failure resets it to
 * 0, and reports, type strings and the root-directory lookup act only when it is 1. Wizard setters
 * stage a size, an inode count and a share; createFilesystem and getFSStatus then use them.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class nas_filesystem
{
	/**
	 * Owning NAS object; it is passed on to nas_userFSAssociation when association parameters are
	 * parsed.
	 */
	private nas_system nas;
	/**
	 * Target of every doNetIO request; only the card-based constructor sets it.
	 */
	private cserver server;
    private cift card;
    private int cardID;
    private cift_config ift_cur_cfg;
    private csysdrv part;
    /**
     * Position of this filesystem's LD or LV within the current config, found from LGID; isLV
     * records which list it was found in.
     */
    private int LGIdx;
    private boolean isLV;
    //Logical Drive Type
    public static final int LOGIC_VOLUME_TYPE = 0x00;
    public static final int LOGIC_DRIVER_TYPE = 0x01;
    private byte logicDriverType;
	private byte logicDriverIdx;
    private int LGID;
    private int  partition;
    private nas_directory rootDir = null;
    /**
     * Filled by getFSMountedList with nas_user_client_mounted records.
     */
    private ArrayList userClientMountedList = new ArrayList();
    	
    /**
     * Bit set: 1 = dynamic inode allocation, 2 = compression, 4 = linear directory tree, as tested
     * by the get/set helpers below.
     */
    private int fSConfigFlags;
    /**
     * Only the value 1 is treated as an existing filesystem anywhere in this class; 0 means none.
     */
    private byte fileSystemType;
    private int fileSystemID;
    /**
     * Block size as a power of two, so 12 means 2^12 = 4096 bytes; getTolFsSizeInMB relies on
     * this.
     */
    private byte fSBlockSizeIdx;
    
    //FS Size
    private long fileSystemSize;
    private long totalInodeCountAvaForAllocation;
	private long numOfFSBlocksAllocated;
	private long numOfFSBlockCurrentlyAvaialable;
	private long inodeCountCurrentlyAllocated;
	private long numOfBytesOfDataStoredInFS;
	private long numOfBytesCurAvaForDataStorageInFS;
	
	/**
	 * Last three values of a sendCmd reply; getFSStatus reads the operation and completion code to
	 * decide whether a create has finished.
	 */
	private byte lastOrCurFSOperation;
	private byte operationModifier;
	private int completionStatusCode;
	private int completionStatusSubCode;
	
    /**
     * Partition size in MB, taken from the partition's size divided by 1048576.
     */
    private long partitionSize;
    /**
     * Requested inode total for a new filesystem; 0 makes createFilesystem enable dynamic inode
     * allocation instead.
     */
    private long tolInodeCount = 0;
    
    
    
    /**
     * Builds the object from a filesystem list record and links it both ways with its partition,
     * so the config must already hold the matching drive or volume.
     */
    public nas_filesystem(cift card,
    		cift_config ift_cur_cfg,
    		rs_data_input_stream ds) throws IOException{
    	
     	this.card=card;
     	this.cardID=this.card.CardID;
     	this.server=this.card.getServer();
     	
        this.ift_cur_cfg = ift_cur_cfg;
     	this.nas = this.card.getNAS();
     	
     	// set values
     	this.readData(ds);
     	
     	// A result of -1 means LGID is not a logical drive, so the logical volume list is tried
     	// instead and isLV is set.
     	this.LGIdx=this.ift_cur_cfg.getLDIndex(LGID);
     	this.isLV = false;
     	if(this.LGIdx==-1){
     		this.LGIdx=this.ift_cur_cfg.getLVIndex(LGID);
     		this.isLV=true;
     	}
     	
        this.part = ift_cur_cfg.getsysdrv(LGIdx, partition, isLV);             
        // Back-link so the partition object can reach its filesystem.
        part.setFS(this);

        // Example: a size of 2147483648 gives 2048; integer division drops any part of a MB.
        partitionSize=(part.getSize() / 1048576); //MB Unit
    	
    }
    
    /**
     * Leaves card, server and identity unset; only nas is kept.
     */
    public nas_filesystem(nas_system nas){
    	this.nas = nas;
    }
    
    /**
     * Reads identity and type from the stream but does not resolve card, server, LGIdx or the
     * partition link.
     */
    public nas_filesystem(nas_system nas, rs_data_input_stream ds) throws IOException{
    	this.nas = nas;
    	this.readData(ds);
    }

    
    /**
     * Parses a 20-byte record: type byte, index byte, partition short, LGID int, type byte, 3
     * padding bytes, ID int and 4 padding bytes. The read order must match the sender's layout
     * exactly.
     */
    public void readData(rs_data_input_stream ds) throws IOException{
    	//Logical Drive Type
		logicDriverType = ds.readByte();
    	//Logical Drive Index
    	logicDriverIdx = ds.readByte();
    	//Partition Index
		partition = ds.readShort();
 	
    	//Logical Volume Index
    	LGID = ds.readInt();

    	//Filesystem Type
		fileSystemType = ds.readByte();
		
		ds.skipBytes(3);
		//filesystem  ID
		fileSystemID = ds.readInt();
    	ds.skipBytes(4);
    	
    }
    /**
     * Copies location and ID but sets the type to 0. server, card and nas stay null, so the copy
     * only describes a location.
     */
    public nas_filesystem(nas_filesystem fs){
    	this.cardID=fs.getCardID();
    	this.LGID=fs.getLGID();
    	this.partition=fs.getPartition();
    	this.partitionSize=fs.getPartitionSize();
    	this.fileSystemType=0;
    	this.fileSystemID=fs.getFileSystemID();
    	this.LGIdx = fs.getLGIdx();
    }
    
    /**
     * Command codes used by callers: 0 status, 1 check (with subCommand), 2 create, 3 delete, 4
     * shutdown. Any other code is rejected before anything is sent.
     */
    public void sendCmd(byte command,byte subCommand, long newFSSize) throws rsexception{
        try {
        	// Header is 16 bytes: 4 cardID, 1 command, 1 sub-command, 2 padding, 4 LGID, 2
        	// partition, then 2 more. Create adds 2+2+1+1+4+1+1+2+8+8+24 = 52 bytes, for 68 in
        	// all.
        	int nLength = 16;
        	// create command carries the filesystem parameter block
        	if(2==command)
        		nLength += 52;
        	ByteArrayOutputStream t_bytes =
        		new ByteArrayOutputStream (nLength);
            rs_data_output_stream doStream = new rs_data_output_stream(t_bytes);
			
            doStream.writeInt(cardID);
            doStream.writeByte(command);
            // Only the check command carries a sub-command; every other command sends 0 in that
            // byte.
            if(1 == command)
            	doStream.writeByte(subCommand);
            else
            	doStream.writeByte(0);
            doStream.writeShort(0);
            
            doStream.writeInt(LGID);
            doStream.writeShort(partition);
            
            switch(command){
            case 2:
	            doStream.writeShort(0);
	            doStream.writeShort(fSConfigFlags);
	            doStream.writeByte(fileSystemType);
	            doStream.writeByte(0);
	            doStream.writeInt(0);
	            doStream.writeByte(fSBlockSizeIdx);
	            doStream.writeByte(0);
	            doStream.writeShort(0);
				
				// newFSSize is in blocks; tolInodeCount is sent as 0 when dynamic inode allocation
				// was chosen.
				doStream.writeLong(newFSSize);		
				doStream.writeLong(tolInodeCount);					
			
				for (int i = 0; i < 24; i++) {
	                doStream.writeByte(0);
				}
	        	break;
	      case 0:
	      case 1:
	      case 3:
	      case 4:
	            doStream.writeShort(0);
	            break;
            default:
            	// Thrown inside the try, so the RuntimeException handler below rewraps it; as a
            	// result an unknown code also leaves fileSystemType at 0.
            	throw new rsexception("Can not support sub command: " + command);
        	}
            
            txdata retData = null;
            retData = server.doNetIO((short)cnas_api.OPCODE_NAS_GREATE_CHECK_DELETE_FILESYSTEM,
            		1, t_bytes.toByteArray());
            
            // A non-zero transport status fails the command before the reply body is read.
            if(retData.getStatus()!=0){
            	// Every failure path resets the type to 0, so a failed create never leaves the
            	// object looking like an existing filesystem.
            	fileSystemType=0;
                throw new rsexception(new cerror("createFilesystem()","Command failed!",cerror.WARNING));
            }
            
            ByteArrayInputStream bais =
            	new ByteArrayInputStream (retData.getByteStream());            
            rs_data_input_stream dis = new rs_data_input_stream(bais);
            
            // Reply body begins with an error code and a length; the length is read only to move
            // past it.
            int errorCode = dis.readInt();
            dis.readInt(); // data length
            if(errorCode!=0){
            	fileSystemType=0;
                throw new rsexception(new cerror("createFilesystem()","Communications Error:Unable to create filesystem. ",cerror.WARNING));
            }
            
            // These fields hold the controller's view of the last or current operation, which
            // getFSStatus interprets.
            this.lastOrCurFSOperation = dis.readByte();
            this.operationModifier = dis.readByte();
            dis.skipBytes(2);
            this.completionStatusCode = dis.readShort();
            this.completionStatusSubCode = dis.readShort();

        } catch (java.io.IOException ioex) {
        	fileSystemType=0;
            throw new rsexception(new cerror("createFilesystem()","Unable to create filesystem",ioex,cerror.CRITICAL));
        } catch (java.lang.Error lex) {
            fileSystemType=0;
            throw new rsexception(new cerror("createFilesystem()","Unable to create filesystem",lex,cerror.WARNING));
        } catch (java.lang.RuntimeException rex) {
        	fileSystemType=0;
            throw new rsexception(new cerror("createFilesystem()","Unable to create filesystem",rex,cerror.WARNING));
        }
    }
    
    /**
     * Sends the get-mounted-list operation with the same 16-byte header, then reads a count
     * followed by that many records.
     */
    private void getFSMountedList() throws rsexception{
        try {
        	ByteArrayOutputStream t_bytes =
        		new ByteArrayOutputStream (16);
            DataOutputStream doStream = new DataOutputStream(t_bytes);
			
            doStream.writeInt(cardID);
            doStream.writeByte(cnas_api.OPERATION_GET_MOUNTED_LIST);
            doStream.writeByte(0);
            doStream.writeShort(0);
            
            doStream.writeInt(LGID);
            doStream.writeShort(partition);
            doStream.writeShort(0);
				
			
            
            txdata retData = null;
            retData = server.doNetIO((short)cnas_api.OPCODE_NAS_GET_FILESYSTEM_LIST_OR_PARAM,
            		1, t_bytes.toByteArray());
            
            if(retData.getStatus()!=0){
                throw new rsexception(new cerror("getFSMountedList()","Command failed!",cerror.WARNING));
            }
            
            ByteArrayInputStream bais =
            	new ByteArrayInputStream (retData.getByteStream());            
            rs_data_input_stream dis = new rs_data_input_stream(bais);
            
            int errorCode = dis.readInt();
            dis.readInt(); // data length
            if(errorCode!=0){
                throw new rsexception(new cerror("getFSMountedList()","Communications Error:Unable to get filesystem mounted list. ",cerror.WARNING));
            }
            
            int itemCount = dis.readInt();
            // Records are appended and the list is not cleared here, so each call adds to whatever
            // an earlier call left.
            for(int i=0;i<itemCount;i++){
            	nas_user_client_mounted uCMounted = new nas_user_client_mounted(dis);
            	userClientMountedList.add(uCMounted);
            }
            
        } catch (java.io.IOException ioex) {
            throw new rsexception(new cerror("getFSMountedList()","Unable to get filesystem mounted list",ioex,cerror.CRITICAL));
        } catch (java.lang.Error lex) {
            throw new rsexception(new cerror("getFSMountedList()","Unable to get filesystem mounted list",lex,cerror.WARNING));
        } catch (java.lang.RuntimeException rex) {
            throw new rsexception(new cerror("getFSMountedList()","Unable to get filesystem mounted list",rex,cerror.WARNING));
        }
    }
    
    // nas_user_filesystem_association_parameters
    public nas_userFSAssociation getUserFSAssociationParameter(String usrName) {
    	nas_userFSAssociation uFSA = null;
    	byte[] name = usrName.getBytes();    
    	// Byte count under the platform default charset; it is sent as the name length, and the
    	// name itself goes into a fixed 128-byte field.
    	int Length = name.length; 
        try {
        	ByteArrayOutputStream t_bytes =
        		new ByteArrayOutputStream (144);
            rs_data_output_stream doStream = new rs_data_output_stream(t_bytes);
			
            doStream.writeInt(cardID);
            doStream.writeByte(cnas_api.OPERATION_GET_ASSOCIATION_PARAMETER);
            doStream.writeByte(0);
            doStream.writeShort(0);
            
            doStream.writeInt(LGID);
            doStream.writeShort(partition);
            
            doStream.writeShort(Length);
            	 	
            doStream.putString(usrName, 128);
        	
            txdata retData = null;
            retData = server.doNetIO((short)cnas_api.OPCODE_NAS_GET_FILESYSTEM_LIST_OR_PARAM,
            		1, t_bytes.toByteArray());
            
            if(retData.getStatus()!=0){
                new rsexception(new cerror("getUserOrFSAssoPara()","Command failed!",cerror.WARNING));
                return uFSA;
            }
            
            ByteArrayInputStream bais =
            	new ByteArrayInputStream (retData.getByteStream());            
            rs_data_input_stream dis = new rs_data_input_stream(bais);
            
            int errorCode = dis.readInt();
            dis.readInt(); // return data length
            if(errorCode!=0){
                new rsexception(new cerror("getUserOrFSAssoPara()","Communications Error:Unable to get user or filesystem association parameters. ",cerror.WARNING));
                return uFSA;
            }
            // This reply carries a second length word before the association data, unlike the
            // sendCmd reply.
            dis.readInt(); // data length
            
            uFSA = new nas_userFSAssociation(nas, this,usrName, dis);
            
        } catch (java.io.IOException ioex) {
            new rsexception(new cerror("getUserOrFSAssoPara()","Unable to get user or filesystem  association parameters",ioex,cerror.CRITICAL));
        } catch (java.lang.Error lex) {
            new rsexception(new cerror("getUserOrFSAssoPara()","Unable to get user or filesystem  association parameters",lex,cerror.WARNING));
        } catch (java.lang.RuntimeException rex) {
            new rsexception(new cerror("getUserOrFSAssoPara()","Unable to get user or filesystem  association parameters",rex,cerror.WARNING));
        }
        return uFSA;    	
    }
    
    /**
     * Parses a 144-byte parameter block with the same leading identity fields as readData,
     * followed by flags, type, ID, block size and six 64-bit counters separated by reserved gaps.
     * Each skip must keep its width or every later field shifts.
     */
    public void readFSParmeter(rs_data_input_stream ds) throws IOException{
    	  //Logical Drive Type
	      logicDriverType = ds.readByte();
	      //Logical Drive Index
	      logicDriverIdx = ds.readByte();
	      //Partition Index
	      partition = ds.readShort();
	   	
	      //Logical Volume Index
	      LGID = ds.readInt();
	      
    	  //Configuration Flags
  		  fSConfigFlags = ds.readShort();
  		  
        //Filesystem Type
		fileSystemType = ds.readByte();
		
		ds.skipBytes(1);
		//filesystem  ID
		fileSystemID = ds.readInt();
		
  		//Filesystem Block Size
  		fSBlockSizeIdx = ds.readByte();
  		
  		ds.skipBytes(3);
  		
  		//Total Filesystem Size in Blocks
		int tmpHi = ds.readInt();
		int tmpLo = ds.readInt();
		long hi = pub_util.getlong(tmpHi);
		long lo = pub_util.getlong(tmpLo);
		fileSystemSize = (hi<<32|lo);
					
        // Reserved 8 bytes between the total size and the inode total.
        ds.skip(8);

	    tmpHi = ds.readInt();
	    tmpLo = ds.readInt();
		hi = pub_util.getlong(tmpHi);
		lo = pub_util.getlong(tmpLo);
	    totalInodeCountAvaForAllocation = (hi<<32|lo);

        ds.skipBytes(20);
        
        tmpHi = ds.readInt();
        tmpLo = ds.readInt();
        
		hi = pub_util.getlong(tmpHi);
		lo = pub_util.getlong(tmpLo);
		numOfFSBlocksAllocated = (hi<<32|lo);
        
        tmpHi = ds.readInt();
        tmpLo = ds.readInt();
        hi = pub_util.getlong(tmpHi);
        lo = pub_util.getlong(tmpLo);
        numOfFSBlockCurrentlyAvaialable = (hi<<32|lo);
        
        tmpHi = ds.readInt();
        tmpLo = ds.readInt();
        hi = pub_util.getlong(tmpHi);
        lo = pub_util.getlong(tmpLo);
        inodeCountCurrentlyAllocated = (hi<<32|lo);

		// Reserved 24 bytes before the byte counters.
		ds.skipBytes(24);
		tmpHi = ds.readInt();
        tmpLo = ds.readInt();
        hi = pub_util.getlong(tmpHi);
        lo = pub_util.getlong(tmpLo);
        numOfBytesOfDataStoredInFS = (hi<<32|lo);
        
        tmpHi = ds.readInt();
        tmpLo = ds.readInt();
        hi = pub_util.getlong(tmpHi);
        lo = pub_util.getlong(tmpLo);
        numOfBytesCurAvaForDataStorageInFS = (hi<<32|lo);

        // Trailing 16 reserved bytes bring the block to 144, so a caller reading further starts at
        // the next item.
        ds.skipBytes(16);
    	
    }
    
    
    /**
     * Request header is identical to the mounted-list query apart from the operation code; the
     * reply is error code, length, a second length, then the block that readFSParmeter parses.
     */
    public void getFSParameter() 
    throws rsexception
    {
        try {
        	ByteArrayOutputStream t_bytes =
        		new ByteArrayOutputStream (16);
            DataOutputStream doStream = new DataOutputStream(t_bytes);
			
            doStream.writeInt(cardID);
            doStream.writeByte(cnas_api.OPERATION_GET_FILESYSTEM_PARAMETER);
            doStream.writeByte(0);
            doStream.writeShort(0);
            
            doStream.writeInt(LGID);
            doStream.writeShort(partition);
            doStream.writeShort(0);
				
			
            
            txdata retData = null;
            retData = server.doNetIO((short)cnas_api.OPCODE_NAS_GET_FILESYSTEM_LIST_OR_PARAM,
            		1, t_bytes.toByteArray());
            
            if(retData.getStatus()!=0){
                throw new rsexception(new cerror("getFSParameters()","Command failed!",cerror.WARNING));
            }
            
            ByteArrayInputStream bais =
            	new ByteArrayInputStream (retData.getByteStream());            
            rs_data_input_stream dis = new rs_data_input_stream(bais);
            
            int errorCode = dis.readInt();
            dis.readInt(); // data length
            if(errorCode!=0){
                throw new rsexception(new cerror("getFSParameters()","Communications Error:Unable to obtain FileSystem Parameters. ",cerror.WARNING));
            }
            dis.readInt(); // data length
            
            readFSParmeter(dis);
            

        } catch (java.io.IOException ioex) {
            throw new rsexception(new cerror("getFSParameters()","Unable to get filesystem Parameters",ioex,cerror.CRITICAL));
        } catch (java.lang.Error lex) {
            throw new rsexception(new cerror("getFSParameters()","Unable to get filesystem Parameters",lex,cerror.WARNING));
        } catch (java.lang.RuntimeException rex) {
            throw new rsexception(new cerror("getFSParameters()","Unable to get filesystem Parameters",rex,cerror.WARNING));
        }
    }
    public void getFSStatus()
    throws rsexception
    {
    	// A status request (command 0) refreshes lastOrCurFSOperation and the completion codes
    	// through sendCmd.
    	sendCmd((byte) 0, (byte) 0, 0);
    	// operation 2 is create; status 0 = still running, 1 = completed successfully
    	if(this.lastOrCurFSOperation==2){
    		// Example: completion code 2 means finished but not successful; 1 sets both flags.
    		isCreateFinished=completionStatusCode!=0;
    		isCreateSuccessed=completionStatusCode==1;
    	}
    	else{
    		// If the controller reports an operation other than create, both flags go back to
    		// false, so a caller polling for create completion keeps waiting.
    		isCreateFinished = false;
    		isCreateSuccessed = false;
    	}
    }
    
    /**
     * Passes command as sendCmd's sub-command under operation 1; the meaning of each sub-command
     * value is left to the controller.
     */
    public void checkFilesystem(byte command)
    throws rsexception
    {
    	sendCmd((byte) 1, command, 0);
    }
    
    /**
     * Uses the staged size in blocks, so setFileSystem or setFileSystemSize must run first. The
     * type is set to 1 up front, and sendCmd sets it back to 0 if the create fails.
     */
    public void createFilesystem()
    throws rsexception
    {
    	fileSystemType=1;

    	long fsSize = this.fileSystemSize;
    	
    	// Overwrites all flags: an inode count of 0 leaves only dynamic inode allocation set, and
    	// any other count clears every flag, including compression and linear directory tree.
    	if(tolInodeCount==0)    		
    		this.fSConfigFlags = 1;
    	else    		    
    		this.fSConfigFlags=0;
    		
    	sendCmd((byte) 2, (byte) 0, fsSize);
    }
    
    public void delFilesystem() 
    throws rsexception
    {
    	sendCmd((byte) 3, (byte) 0, 0);
    }
    
    public void shutdownFilesystem() 
    throws rsexception
    {
    	sendCmd((byte) 4, (byte) 0, 0);
    }
    
        
    public cserver getServer(){
        return server;
    }

    public int getCardID(){
        return cardID;
    }
    
    public int getLGIdx() {
        return LGIdx;
    }
    
    public boolean getIsLV() {
        return isLV;
    }
    
    public long getPartitionSize() {
        return partitionSize;
    }
    
    /**
     * Formats the MB value through a message pattern, for example "2048" into the localized "{0}
     * MB" text.
     */
    public String getPartitionSizeStr() {
        return MessageFormat.format(Messages.getString("nas_filesystem_{0}_MB"),String.valueOf(getPartitionSize()));  //$NON-NLS-1$
    }
    
    /**
     * Uses the config index (LGIdx), not LGID, and the prefix depends on isLV.
     */
    public String getLGString() {
    	String tmpLGStr;
        if(isLV) {
            tmpLGStr = MessageFormat.format(Messages.getString(
					"nas_filesystem_LV_{0}"),//$NON-NLS-1$
					String.valueOf(LGIdx));  

        } else {
            tmpLGStr = MessageFormat.format(Messages.getString(
					"nas_filesystem_LD_{0}"),//$NON-NLS-1$
					String.valueOf(LGIdx));  

        }
        return tmpLGStr;
    }
    
    public String getLG() {
    	String tmpLG;
        if(isLV) {
            tmpLG = Messages.getString("nas_filesystem_logic_volume");//$NON-NLS-1$

        } else {
            tmpLG = Messages.getString("nas_filesystem_logical_drive");//$NON-NLS-1$
        }
        return tmpLG;
    }
    
    public int getCompletionStatusCode() {
        return completionStatusCode;
    }
    
    public int getCompletionStatusSubCode() {
        return completionStatusSubCode;
    }
    
    public byte getFSBlockSize() {
        return fSBlockSizeIdx;
    }
    
    public int getRAWFSConfigFlags() {
        return fSConfigFlags;
    }
    
    /**
     * True only when every bit in the mask is set; for example a mask of 3 needs both dynamic
     * inode allocation and compression.
     */
    private boolean getOneConfigFlags(int flags) {
    	return (fSConfigFlags&flags) == flags;
    }
    
    public boolean getDynamicInodeAllocationConfig() {
        return getOneConfigFlags(1);
    }
    public boolean getCompressionConfig() {
        return getOneConfigFlags(2);
    }
    public boolean getLinearDirTreeConfig() {
        return getOneConfigFlags(4);
    }
    
    /**
     * Setting ORs the bits in and clearing ANDs with their complement, so the other flags keep
     * their values.
     */
    public void setOneConfigFlags(int flags, boolean isEnable) {
    	if(isEnable)
    		this.fSConfigFlags |= flags;
    	else
    	    this.fSConfigFlags &= ~flags;
    }
    
    public void setDynamicInodeAllocation(boolean isEnable) {
    	setOneConfigFlags(1, isEnable);
    }
    public void setCompression(boolean isEnable) {
    	setOneConfigFlags(2, isEnable);
    }
    public void setLinearDirTree(boolean isEnable) {
    	setOneConfigFlags(4, isEnable);
    }

    public int getFileSystemID() {
        return fileSystemID;
    }
    
    public byte getFileSystemType() {
        return fileSystemType;
    }
    
	/**
	 * Any type other than 1 reports as none.
	 */
	public String getTypeFSString() {
        String tmpFSString = Messages.getString("nas_filesystem_NONE");  //$NON-NLS-1$
        if(fileSystemType==1)
        	tmpFSString = Messages.getString("nas_filesystem_IFTFS");  //$NON-NLS-1$
        
        return tmpFSString;
    }
	
	public boolean isInfortrendType(){
        boolean tmp = false;
        if(fileSystemType==1){
        	tmp=true;
        }
        
        return tmp;
	}

	public long getInodeCountCurrentlyAllocated() {
		return inodeCountCurrentlyAllocated;
	}
	
	public byte getLastOrCurFSOperation() {
		return lastOrCurFSOperation;
	}
	
	public int getLGID() {
		return LGID;
	}
	
	/**
	 * Matches on LGID and partition only; the card is not compared.
	 */
	public boolean isMe(int LGID,int Part){
		return LGID==this.LGID&&Part == this.partition;
	}
	
	public long getNumOfBytesCurAvaForDataStorageInFS() {
		return numOfBytesCurAvaForDataStorageInFS;
	}
	
	public long getNumOfBytesOfDataStoredInFS() {
		return numOfBytesOfDataStoredInFS;
	}
	
	public long getNumOfFSBlocksAllocated() {
		return numOfFSBlocksAllocated;
	}
	
	public long getNumOfFSBlockCurrentlyAvaialable() {
		return numOfFSBlockCurrentlyAvaialable;
	}
	
	public byte getOperationModifier() {
		return operationModifier;
	}
	
	public int getPartition() {
		return partition;
	}
	public long getFsSize(){
		return fileSystemSize;
	}
	/**
	 * Example: 256 blocks with index 12 gives 256 * 4096 / 1048576 = 1 MB; the result is truncated
	 * toward zero.
	 */
	public long getTolFsSizeInMB(){
		return fileSystemSize * (1<<fSBlockSizeIdx) / (1024*1024);
	}
	
	    
	/**
	 * Converts MB to 4096-byte blocks, the size setFileSystem implies; 1 MB gives 256 blocks.
	 */
	public static long getMB2Block(long mbunit){
		return mbunit*1024*1024/4096;
	}
	
	public long getTolInodeCount(){
		return this.tolInodeCount ;
	}
	
	public void setTolInodeCount(long tolInodeCnt){
		tolInodeCount = tolInodeCnt;
	}
	public long getTotalInodeCountAvaForAllocation() {
		return totalInodeCountAvaForAllocation;
	}
	
	public ArrayList getUserClientMountedList(){
		return userClientMountedList;
	}
	
    public String toString() {
        return getLGString();
    }
    
    /********************************/
    /** Wizard Create file system ***/
    /********************************/
    private boolean newCreatedFS = false;
    private String newDir = null;    
    private nas_share newShare = null;
    
    private boolean isCreateFinished = false;
    private boolean isCreateSuccessed = false;
    
    public boolean isNeedBeCreated(){
    	return this.newCreatedFS;
    }
    
    /**
     * Marks the filesystem for creation and fixes the block size at 4096 bytes, so fsSize must
     * already be in 4096-byte blocks (see getMB2Block).
     */
    public void setFileSystem(long fsSize, long maxInodCnt){
    	this.newCreatedFS = true;
    	this.fileSystemSize=fsSize;
    	this.tolInodeCount = maxInodCnt;
    	
    	// block size index 12 = 4096-byte blocks
    	this.fSBlockSizeIdx=12;
    }
    
    public void setFileSystemSize(long fsSize){
    	this.fileSystemSize=fsSize;
    }
    
    public void addShare(String name, nas_share share){
    	this.newDir = name;
    	this.newShare=share;
    }
    public String getNewDir(){
    	// Returns "" instead of null so the value can go straight into strings.
    	return this.newDir==null?"":newDir;
    }
    public nas_share getNewShare(){
    	return this.newShare;
    }
    public String getNewShareName(){
    	String tmp = "";
    	if(newShare!=null){
    		tmp = this.newShare.getShareName();
    		tmp = tmp==null?"":tmp;
    	}
    	return tmp;
    }
    public boolean isCreateFinished(){
    	return this.isCreateFinished;
    }
    public boolean isCreateSuccessed(){
    	// Requires the finished flag too, so a success flag without completion never counts.
    	return this.isCreateSuccessed&&this.isCreateFinished;
    }
    
    //--------------------------------------------/
    //  Directories
    //--------------------------------------------/
    public nas_directory getRootDir(){
    	// Fetched lazily and cached only when the type is 1. If the lookup returns no entries,
    	// rootDir stays null and the next call asks again.
    	if (rootDir==null && this.fileSystemType==1){
    		ArrayList dirs = nas_directory.getDirectory(this, null, "","\\",0,1);
    		if(dirs.size()>0)
    			rootDir = (nas_directory)dirs.get(0);
    	}
    	return rootDir;
    }
    private nas_directory currentDir = null;
    public nas_directory getCurrentDir(){
    	// Falls back to the root directory; if that is still null, the next call tries again.
    	if (this.currentDir==null)
    		currentDir = this.getRootDir();
    	return currentDir;
    }
    public ArrayList getAllDirs(){
    	ArrayList tmp = null;
    	
    	return tmp;
    }
    
    
    /**
     * Routes to the XML writer or the separator-delimited writer depending on the report's format.
     */
    public void report(creport rpt,int level) {
        if(rpt.isXMLFormat()) {
            reportXML(rpt,level);
        }else{
        	reportExport(rpt,level);
        }
    }
    
	/**
	 * Writes nothing unless the type is 1. Byte counts are shown in whole MB, for example 1572864
	 * bytes as 1 MB.
	 */
	protected void reportXML(creport rpt,int level) {
	   	if(this.getFileSystemType()==1){
	       pub_util.writeStringToReportStart(rpt, XMLReportMessages.getString("nas_filesystem_filesystem"),level);  //$NON-NLS-1$
	       if(getIsLV())
	    	   pub_util.writeStringToReportEx(rpt,XMLReportMessages.getString("nas_filesystem_lv_idx"),getLGIdx(),level+1);  //$NON-NLS-1$
	       else
	    	   pub_util.writeStringToReportEx(rpt,XMLReportMessages.getString("nas_filesystem_ld_idx"),getLGIdx(),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_part"),getPartition(),level+1);  //$NON-NLS-1$
	       
	       
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_dynamic_inode_alloc"),String.valueOf(this.getDynamicInodeAllocationConfig()),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_fs_compression"),String.valueOf(this.getCompressionConfig()),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_linear_dir_tree_struct"),String.valueOf(this.getLinearDirTreeConfig()),level+1);  //$NON-NLS-1$
	       
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_fs_type"),getTypeFSString(),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_fs_id"),getFileSystemID(),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_fs_block_size_idx"),getFSBlockSize(),level+1);  //$NON-NLS-1$
	       
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_total_fs_size_in_blocks"),String.valueOf(getFsSize()),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_total_inode_available_for_alloc"),String.valueOf(getTotalInodeCountAvaForAllocation()),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_allocated_blocks"),String.valueOf(getNumOfFSBlocksAllocated()),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_available_blocks"),String.valueOf(getNumOfFSBlockCurrentlyAvaialable()),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_allocated_inodes"),String.valueOf(getInodeCountCurrentlyAllocated()),level+1);  //$NON-NLS-1$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_fs_used_size"),
	    		   String.valueOf(getNumOfBytesOfDataStoredInFS()/1048576)+XMLReportMessages.getString("nas_filesystem_MB"),level+1);  //$NON-NLS-1$ $NON-NLS-2$
	       pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("nas_filesystem_fs_remaining_size"),
	    		   String.valueOf(getNumOfBytesCurAvaForDataStorageInFS()/1048576)+XMLReportMessages.getString("nas_filesystem_MB"),level+1);  //$NON-NLS-1$ $NON-NLS-2$
	       pub_util.writeStringToReportEnd(rpt, XMLReportMessages.getString("nas_filesystem_filesystem"),level);  //$NON-NLS-1$
	   	}
   }
	  
   /**
    * Builds a single line of "name value" fields joined by the report's separator; the last field
    * has no trailing separator.
    */
   protected void reportExport(creport rpt,int level) {
	   if(this.getFileSystemType()==1){
		   String s = rpt.getFieldSeparator();
		   
		   String tmp="filesystem"+s+this.getLG()+" "+getLGIdx()+s+"part "+this.getPartition()+s;
		   tmp+="dynamic_inode_alloc "+this.getDynamicInodeAllocationConfig()+s;
		   tmp+="fs_compression "+String.valueOf(this.getCompressionConfig())+s;
		   tmp+="linear_dir_tree_struct "+String.valueOf(this.getLinearDirTreeConfig())+s;
		   tmp+="fs_type "+getTypeFSString()+s;
		   tmp+="fs_id "+getFileSystemID()+s;
		   tmp+="fs_block_size_idx "+getFSBlockSize()+s;
		   tmp+="total_fs_size_in_blocks "+String.valueOf(this.getFsSize())+s;
		   tmp+="allocated_blocks "+String.valueOf(this.getNumOfFSBlocksAllocated())+s;
		   tmp+="available_blocks "+String.valueOf(this.getNumOfFSBlockCurrentlyAvaialable())+s;
		   tmp+="allocated_inodes "+String.valueOf(this.getInodeCountCurrentlyAllocated())+s;
		   
		   tmp+="fs_used_size "+String.valueOf(getNumOfBytesOfDataStoredInFS()/1048576)+"MB"+s;
		   tmp+="fs_remaining_size "+String.valueOf(getNumOfBytesCurAvaForDataStorageInFS()/1048576)+"MB";
		   rpt.writeString(tmp);
	   }
   }
	
	/**
	 * Prints the parsed parameters to standard output, each 64-bit counter in both decimal and
	 * hex.
	 */
	public void dumpFSParameter() {		
		System.out.println("nas_filesystem.getFSParameters().fSConfigFlags = "+this.fSConfigFlags);
		System.out.println("nas_filesystem.getFSParameters().fileSystemType = "+fileSystemType);
		System.out.println("nas_filesystem.getFSParameters().fileSystemID = "+fileSystemID);
		System.out.println("nas_filesystem.getFSParameters().fSBlockSize = "+fSBlockSizeIdx);
		System.out.println("nas_filesystem.getFSParameters().tolFsSize = "+fileSystemSize);
		System.out.println("nas_filesystem.getFSParameters().tolFsSize(HEX) = "+Long.toHexString(fileSystemSize));
		
		System.out.println("nas_filesystem.getFSParameters().tolIndCntAvaForAllo = "+totalInodeCountAvaForAllocation);
		System.out.println("nas_filesystem.getFSParameters().tolIndCntAvaForAllo(HEX) = "+Long.toHexString(totalInodeCountAvaForAllocation));
		System.out.println("nas_filesystem.getFSParameters().numOfFSBlockAllo = "+numOfFSBlocksAllocated);
		System.out.println("nas_filesystem.getFSParameters().numOfFSBlockAllo(HEX) = "+Long.toHexString(numOfFSBlocksAllocated));
		System.out.println("nas_filesystem.getFSParameters().numOfFSBlockCurrentlyAvaialable = "+numOfFSBlockCurrentlyAvaialable);
		System.out.println("nas_filesystem.getFSParameters().numOfFSBlockCurAva(HEX) = "+Long.toHexString(numOfFSBlockCurrentlyAvaialable));
		System.out.println("nas_filesystem.getFSParameters().indCntCurAllo = "+inodeCountCurrentlyAllocated);
		System.out.println("nas_filesystem.getFSParameters().indCntCurAllo(HEX) = "+Long.toHexString(inodeCountCurrentlyAllocated));
		
		System.out.println("nas_filesystem.getFSParameters().numOfByteOfDataStorInFS = "+numOfBytesOfDataStoredInFS);
		System.out.println("nas_filesystem.getFSParameters().numOfByteOfDataStorInFS(HEX) = "+Long.toHexString(numOfBytesOfDataStoredInFS));
		System.out.println("nas_filesystem.getFSParameters().numOfByteCurAvaForDataStorInFS = "+numOfBytesCurAvaForDataStorageInFS);
		System.out.println("nas_filesystem.getFSParameters().numOfByteCurAvaForDataStorInFS(HEX) = "+Long.toHexString(numOfBytesCurAvaForDataStorageInFS));
		
	}

	/**
	 * Raises the logical volume's recorded highest partition to this partition when it is higher.
	 * It never lowers the value, and it does nothing when LGID is not a logical volume.
	 */
	public void setupMaxFSedPart(cift_config cur_cfg) {
		cift_logicalvolume cur_lv = cur_cfg.getLogicalVolume(LGID);
		if(cur_lv!=null&&cur_lv.getMaxMapedorFSedPart() < partition)
			cur_lv.setMaxMapedorFSedPart(partition);
	}
	
	/**
	 * Index byte exactly as read from the filesystem record.
	 */
	public byte getLogicDriverIdx(){
		return this.logicDriverIdx; 
	}
	public String getLogicDriverType(){
		return this.logicDriverType == LOGIC_VOLUME_TYPE?"LV":"LD"; 
	}
}
