/*
 * Holds one user's space quota and current usage on one filesystem, read from a controller
 * response or built locally, and pushes a quota to the controller. readData parses a fixed binary
 * record whose two 64-bit sizes sit after 144 skipped bytes. setUserFSAsso serializes the
 * filesystem's LG ID, partition, user name and quota into a request, sends it through the system's
 * server and checks both the transport status and the reply's error code. report renders the same
 * data as XML or as one separator-delimited line, with sizes shown in whole MB.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

class nas_userFSAssociation {
    private nas_system nas;
    private nas_filesystem fs;
    private String userName;
    /**
     * Both sizes are kept in bytes; the ...InMB getters divide by 1024*1024 for display.
     */
    private long userOwnedFilesSpaceQuota;
    private long currentSpaceConsumByUserOwnedFiles;

    /**
     * Used when the owning system and filesystem are already known; the stream must be positioned
     * at the start of this user's record, since readData consumes exactly 160 bytes from it.
     */
    public nas_userFSAssociation(nas_system nas, nas_filesystem fs, String userName, rs_data_input_stream sin) throws IOException {
        this.nas = nas;
        this.fs = fs;
        this.userName = userName;
        this.readData(sin);
    }
    
    /**
     * Only the two sizes are filled in; nas, fs and userName stay null, so this object cannot be
     * passed to report or setUserFSAsso until those are known.
     */
    public nas_userFSAssociation(rs_data_input_stream sin) throws IOException {
    	this.readData(sin);
    }        

    /**
     * The record is 8 + 128 + 8 bytes of fields not kept here, then the quota and the used size as
     * two 32-bit words each, 160 bytes in all; the skips must stay in step with the record layout
     * or both sizes are read from the wrong offset.
     */
    public void readData(rs_data_input_stream sin) throws IOException {
        sin.skipBytes(8);
        sin.skipBytes(0x80);
        sin.skipBytes(8);
        int temph;
        int templ;
        temph = sin.readInt();
        templ = sin.readInt();
        this.userOwnedFilesSpaceQuota = pub_util.getlong(temph);
        // The first word read becomes the upper 32 bits after the shift and the second is OR-ed
        // into the lower 32 bits.
        this.userOwnedFilesSpaceQuota = (this.userOwnedFilesSpaceQuota << 32) | pub_util.getlong(templ);

        temph = sin.readInt();
        templ = sin.readInt();
        this.currentSpaceConsumByUserOwnedFiles = pub_util.getlong(temph);
        this.currentSpaceConsumByUserOwnedFiles = (this.currentSpaceConsumByUserOwnedFiles << 32) | pub_util.getlong(templ);
    }

    /**
     * For a new association created on the client side: nothing is read and the used size starts
     * at 0.
     */
    public nas_userFSAssociation(nas_system nas, nas_filesystem fs, String userName, long userOwnedFilesSpaceQuota) {
        this.nas = nas;
        this.fs = fs;
        this.userName = userName;
        this.userOwnedFilesSpaceQuota = userOwnedFilesSpaceQuota;
        this.currentSpaceConsumByUserOwnedFiles = 0;
    }

    /**
     * Throws rsexception on a non-zero transport status, a non-zero error code in the reply, or
     * any I/O, Error or runtime failure while building or sending the request.
     */
    public static void setUserFSAsso(nas_system nas, nas_userFSAssociation uFSAsso) throws rsexception {
        try {
            // Initial capacity is an 8-byte header (card ID, operation, sub code, padding) plus a
            // 144-byte body: LG ID 4, partition 2, name length 2, name 128, quota 8.
            ByteArrayOutputStream bas = new ByteArrayOutputStream(8 + 144);
            rs_data_output_stream sout = new rs_data_output_stream(bas);
            sout.writeInt(nas.getCardID());
            sout.writeByte(cnas_api.OPERATION_SET_USER_FILESYSTEM_ASSOCIATION_ARAMETERS);
            sout.writeByte(0);
            sout.writeShort(0);                        // Padding

            sout.writeInt(uFSAsso.getFs().getLGID());        	// LG ID

            sout.writeShort(uFSAsso.getFs().getPartition()); 	// partition ID
            // The length is the byte count of the name in the platform default charset, while
            // putString always fills a fixed 128-byte field.
            sout.writeShort(uFSAsso.getUserName().getBytes().length);
			sout.putString(uFSAsso.getUserName(), 128);
  
            sout.writeLong(uFSAsso.getUserOwnedFilesSpaceQuota());
            
            txdata pkt = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_GREATE_CHECK_DELETE_FILESYSTEM, 1, bas.toByteArray());

            // A non-zero status means the command did not complete, so the reply body is not
            // parsed.
            if (pkt.getStatus() != 0) {
                throw new rsexception(
                		new cerror(
                				"createFilesystem()", 
                				"Command failed!", 
                				cerror.WARNING));
            }

            //Read response.
            ByteArrayInputStream bin = new ByteArrayInputStream(pkt.getByteStream());
            rs_data_input_stream sin = new rs_data_input_stream(bin);

            // The reply starts with an error code; the second int is read and discarded.
            int errcode = sin.readInt();
            sin.readInt();

            if (errcode != 0) {
                throw new rsexception(new cerror(
                		"createFilesystem()", 
                		"Communications Error:Unable to create filesystem. ", 
                		cerror.WARNING));
            }
            return;
        } catch (IOException ex) {
            throw new rsexception(new cerror(
            		"createFilesystem()", 
            		"Unable to create filesystem", 
            		ex, 
            		cerror.CRITICAL));
        } catch (Error ex) {
            throw new rsexception(new cerror(
            		"createFilesystem()", 
            		"Unable to create filesystem", 
            		ex, 
            		cerror.WARNING));
        } catch (RuntimeException ex) {
            throw new rsexception(new cerror(
            		"createFilesystem()", 
            		"Unable to create filesystem", 
            		ex, 
            		cerror.WARNING));
        }
    }
    
    /**
     * Integer division truncates: 1,572,864 bytes reports as 1 MB, and anything under 1,048,576
     * bytes reports as 0.
     */
    public long getCurrentSpaceConsumByUserOwnedFilesInMB() {
        return this.currentSpaceConsumByUserOwnedFiles / (1024 * 1024);
    }
    
    public long getCurrentSpaceConsumByUserOwnedFiles() {
        return this.currentSpaceConsumByUserOwnedFiles; 
    }
    public nas_system getNas() {
        return nas;
    }

    public nas_filesystem getFs() {
        return fs;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserOwnedFilesSpaceQuotaInMB() {
        return this.userOwnedFilesSpaceQuota / (1024 * 1024);
    }
    
    public long getUserOwnedFilesSpaceQuota() {
    	return this.userOwnedFilesSpaceQuota;
    }
    
    public void dump() {
    	System.out.println("nas_filesystem.getUserOrFSAssoPara().userOwnFilesSpaceQuota = " + this.userOwnedFilesSpaceQuota);
    	System.out.println("nas_filesystem.getUserOrFSAssoPara().userOwnFilesSpaceQuota(HEX) = " + Long.toHexString(this.userOwnedFilesSpaceQuota));
    	System.out.println("nas_filesystem.getUserOrFSAssoPara().curSpaceConsumByUserOwnFiles = " + this.currentSpaceConsumByUserOwnedFiles);
    	System.out.println("nas_filesystem.getUserOrFSAssoPara().curSpaceConsumByUserOwnFiles(HEX) = " + Long.toHexString(this.currentSpaceConsumByUserOwnedFiles));
    }
	/**
	 * Either writer emits the same fields; the report's format flag picks XML elements or a single
	 * delimited line.
	 */
	public void report(creport r, int indentLvl) {
		if(r.isXMLFormat())
		reportXML(r, indentLvl);
		else
		reportExport(r, indentLvl);
	}

	protected void reportXML(creport r, int indentLvl)
	{
	  	pub_util.writeStringToReportStart(r, XMLReportMessages.getString("nas_userFSAssociation_user_fs_asso_param"), indentLvl);
	  	// The index gets a different XML label depending on whether the filesystem sits on an LV,
	  	// but the value written is the same getLGIdx result.
	  	if (this.fs.getIsLV())
	  	pub_util.writeStringToReportEx(r, XMLReportMessages.getString("nas_userFSAssociation_lv_idx"), this.fs.getLGIdx(), indentLvl+1);
	  	else
	  	pub_util.writeStringToReportEx(r, XMLReportMessages.getString("nas_userFSAssociation_ld_idx"), this.fs.getLGIdx(), indentLvl+1);
	  	pub_util.writeStringToReportEx(r, XMLReportMessages.getString("nas_userFSAssociation_part"), this.fs.getPartition(), indentLvl+1);
	  	pub_util.writeStringToReportEx(r, XMLReportMessages.getString("nas_userFSAssociation_user_name"), this.userName, indentLvl+1);
	  	pub_util.writeStringToReportEx(r, XMLReportMessages.getString("nas_userFSAssociation_user_fs_quota"), String.valueOf(this.getUserOwnedFilesSpaceQuotaInMB()) + XMLReportMessages.getString("nas_userFSAssociation_MB"), indentLvl+1);
	  	pub_util.writeStringToReportEx(r, XMLReportMessages.getString("nas_userFSAssociation_user_used_size"), String.valueOf(this.getCurrentSpaceConsumByUserOwnedFilesInMB()) + XMLReportMessages.getString("nas_userFSAssociation_MB"), indentLvl+1);
	  	pub_util.writeStringToReportEnd(r, XMLReportMessages.getString("nas_userFSAssociation_user_fs_asso_param"), indentLvl); 
	}
	/**
	 * With separator ";" this produces a line such as "user_fs_asso_param ;<LG> 3;part 0;user_name
	 * bob;user_fs_quota 100MB;user_used_size 12MB", where the LG and its index are joined by a
	 * space.
	 */
	protected void reportExport(creport r, int indent)
	{
		String tag_separator = r.getFieldSeparator();
		StringBuffer tmpStrBuf = new StringBuffer("user_fs_asso_param ");
		tmpStrBuf.append(tag_separator).append(this.fs.getLG());
		r.writeString(tmpStrBuf.toString() 
		+ " "
		+ this.fs.getLGIdx()
		+ tag_separator
		+ "part "
		+ this.fs.getPartition()
		+ tag_separator
		+ "user_name "
		+ this.userName
		+ tag_separator
		+ "user_fs_quota "
		+ String.valueOf(this.getUserOwnedFilesSpaceQuotaInMB())
		+ "MB"
		+ tag_separator
		+ "user_used_size "
		+ String.valueOf(this.getCurrentSpaceConsumByUserOwnedFilesInMB())
		+ "MB"
		);	
	}
}
