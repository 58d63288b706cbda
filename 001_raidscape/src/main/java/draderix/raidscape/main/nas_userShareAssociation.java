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
 * Association between a NAS user and a network share, with the guest
 * access attribute and the permissions the user has on the share.
 */
class nas_userShareAssociation {
    private String userName;
    private String shareName;
    private int attributes;
    private int permissions;
    private nas_system nas;
    private nas_user user;
    private nas_share share;
    private boolean isCreated = false;
    private boolean isDeleted = false;
        
    /**
     * Reads one 264-byte record: a 128-byte user name, a 128-byte share name, then attributes and
     * permissions as 2-byte values, each followed by 2 bytes that are skipped.
     * setUserShareAssociation writes entries in the same layout.
     */
    public nas_userShareAssociation(nas_system MyNAS, rs_data_input_stream in) throws IOException {
        user = null;
        share = null;
        isCreated = false;
        nas = MyNAS;
        userName = in.getString(128);
        shareName = in.getString(128);
        // readShort is signed, so a value with bit 15 set is stored as a negative int.
        // getOnePermission masks with 0xffff to get the 16 bits back.
        attributes = in.readShort();
        in.skipBytes(2);
        permissions = in.readShort();
        in.skipBytes(2);        
    }
    /**
    * This constructor should be used when one want to create something.
    * The attributes and permissions are taken from the share.
    *
    * @param MyNAS The NAS device.
    * @param u The user that is to be associated with the share.
    * @param s The share that is to be associated with the user.
    */
    public nas_userShareAssociation(nas_system MyNAS,nas_user u,nas_share s) {
    	 nas = MyNAS;
    	userName=u.getUserName();
    	shareName=s.getShareName();
    	// Shift binds tighter than &, so this keeps only bit 8 of the share's raw attributes and
    	// moves it to bit 0, where getGuestAccessAttributes tests it. For example raw 0x0100 gives
    	// 1 and raw 0x00FF gives 0.
    	attributes=s.getRAWAttributes()>>8 & 1;
    	permissions = s.getRAWPermission();
    	associateUserAndShare(u,s);
    	isCreated=true;
    }
        
    /**
    * Get the name of the share assoicated with the user.
    *
    * @return the name of the share
    */
    public String getShareName() { return shareName; }
    
    /**
    * Get the name of the user assoicated with the create object.
    *
    * @return the name of the user
    */
    public String getUserName() { return userName; }
    
    /**
    * Get the raw attribute flags of the association.
    * 
    * @return the raw attributes.
    */
    private int getRAWAttributes() { return attributes; }
    
    /**
    * Get the bit mapped permissions of the user on the share.
    * 
    * @return the raw bit mapped permissions.
    */
    private int getRAWPermissions() { return permissions; }

/**
 * Send a list of user to share associations to the NAS device.
 * 
 * @param MyNAS a reference to the NAS device we are communicating with.  To issue the command
 * @param usa_list the user and share associations to send
 * @param opcode the operation we want to preform (1 create, 2 delete)
 * @return true if the device accepted the associations.
 */
    static public boolean setUserShareAssociation(nas_system MyNAS,ArrayList usa_list,int opcode) {
    	nas_userShareAssociation usa;
    	byte[] out_stream;
    	byte[] in_stream;
    	int list_size,x;
    	list_size=usa_list.size();
        try {
                // The capacity is 28 header bytes plus the 4-byte count, giving 32, plus 264 bytes
                // per entry. Two entries give 560. It is only an initial size; the stream grows if
                // needed.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(32+(list_size*264));
                rs_data_output_stream o = new rs_data_output_stream(baos);
                o.writeInt(MyNAS.getCardID());
                o.writeByte(cnas_api.OPERATION_SET_NAS_USER_SHARE_ASSOCIATION_TYPE);
                o.writeByte(opcode);
                o.writeShort(0);
                /* Packet header */
                o.writeLong(0);
                o.writeLong(0);
                o.writeInt(0);

                /* Association entries */
                o.writeInt(list_size);
                for(x=0;x<list_size;++x){
                	// Every element must be a nas_userShareAssociation. Any other type throws
                	// ClassCastException, which the RuntimeException handler turns into a false
                	// return.
                	usa=(nas_userShareAssociation)usa_list.get(x);
                	/* user name */
                	o.putString(usa.getUserName(),128);
                	/* share name */
                	o.putString(usa.getShareName(),128);
                	/* share attribute */
                	o.writeShort(usa.getRAWAttributes());
                	// This 2-byte pad keeps the record at 264 bytes, matching skipBytes(2) in the
                	// reading constructor.
                	o.writeShort(0);                   
                	/* permission */
                	o.writeShort(usa.getRAWPermissions());
                	o.writeShort(0);
                }
                out_stream = baos.toByteArray();
                /* Excecute command on device */
                txdata r = MyNAS.getServer().doNetIO(cnas_api.OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA, 1, out_stream);
                // A non-zero transport status returns false without reading the reply.
                if (r.getStatus() != 0) {
                        new rsexception(new cerror("setUserShareAsso()","Command failed!",cerror.WARNING));
                        return false;
                }
                /*Get the result buffer*/
                in_stream = r.getByteStream();
                ByteArrayInputStream bais = new ByteArrayInputStream(in_stream);
                rs_data_input_stream in = new rs_data_input_stream(bais);
                /*Bytes 0-3 = Magic Number 
                   Bytes 4-7 = Result */
                int magic = in.readInt();
                in.readInt();
                // A non-zero magic falls through to the final return false.
                if (magic != 0) {
                		new rsexception(new cerror("setUserShareAsso()","Communications Error:Unable to set user and share asso. ",cerror.WARNING));
                } else {
                    return true;
                }
        } catch (IOException e) {
                new rsexception(new cerror("setUserShareAsso()","Unable to set user and share asso.",e,cerror.CRITICAL));
                return false;
        } catch (Error err) {
                new rsexception(new cerror("setUserShareAsso()","Unable to set user and share asso.",err,cerror.WARNING));
                return false;
        }catch (RuntimeException err) {
                new rsexception(new cerror("setUserShareAsso()","Unable to set user and share asso.",err,cerror.WARNING));
                return false;
        }
        return false;
    }
    
    static public boolean createUserShareAsso(nas_system MyNAS,ArrayList usa_list) {
    	return setUserShareAssociation(MyNAS,usa_list,1);
    	
     }
        
    static public boolean deleteUserShareAsso(nas_system MyNAS,ArrayList usa_list) {
    	return setUserShareAssociation(MyNAS,usa_list,2);
     }

    
    protected void dump() {
        System.out.println("nas_userShareAssociation.UserName = " + userName);
        System.out.println("nas_userShareAssociation.shareName = " + shareName); 
        System.out.println("nas_userShareAssociation.attributes = " + attributes); 
        System.out.println("nas_userShareAssociation.permissions = " + permissions);
    }
    
    public void associateUserAndShare(nas_user theUser, nas_share theShare) {
        user = theUser;
        share = theShare;
    }
    
    public nas_user getUser() {
        return user;
    }
    
    public nas_share getShare() {
        return share;
    }
    
    /**
     * Only the object references are cleared. The names, attributes and permissions stay readable.
     */
    public void kill() {
        nas = null;
        user = null;
        share = null;
    }
    
    public boolean isCreated() {
        return isCreated;
    }
    
    public boolean isDeleted() {
        return isDeleted;
    }
    public void setDelete(boolean flag) {
        isDeleted = flag;
    }
    
    /**
     * True only if every bit in the argument is set. The 0xffff mask removes the sign extension
     * from readShort. For example a stored -32767, which is 0x8001 as 16 bits, passes for bit 1.
     */
    private boolean getOnePermission(int bit) {
        return ((permissions & 0xffff & bit) == bit);
    }
    
    /**
     * Is the user allowed write access to the share.
     *
     * @return true if the user has write permissions.
     */
     public boolean getWritePermissions() {
        return getOnePermission(2);
    }
    
    /**
    * Is the user allowed read access to the share.
    *
    * @return true if the user has read permissions.
    */
    public boolean getReadPermission() {
        return getOnePermission(1);
    }
    
    /**
    * Is the user allowed exec access to the share.
    *
    * @return true if the user has exec permissions.
    */
    public boolean getExecPermission() {
        return getOnePermission(4);
    }
    
    /**
    * Is the guest access attribute set.
    * 
    * @return true if the guest access attribute is set.
    */
    public boolean getGuestAccessAttributes() {
        return ((getRAWAttributes() & 1) == 1);
    }
    
    /**
    * Get the guest access flag as text for the reports.
    * 
    * @return "true" if guest access is set, otherwise "false".
    */
    public String getAttributesForReport() {
        if (getGuestAccessAttributes()) {
            return "true";
        } else {
            return "false";
        }
    }
    
    /**
    * Get the permissions of the given user to the network share.
    * 
    * @return the permissions of the user to the network share.
    */
    public String getPermissionForReport() {
        // Read is bit 1, write bit 2 and exec bit 4. For example permissions 5 gives "r-x" and 0
        // gives "---".
        String r = (getReadPermission()) ? "r" : "-";
        String w = (getWritePermissions()) ? "w" : "-";
        String x = (getExecPermission()) ? "x" : "-";
        return r + w + x;
    }
    
    // booleans that control what is placed in the various reports
    public static boolean reportPrintUserName = true;
    public static boolean reportPrintShareName = true;
    
    public void report(creport report,int indentLevel) {
    	if (report.isXMLFormat()) {
            reportXML(report,indentLevel);
        } else {
            reportExport(report,indentLevel);
        }
    }
    
    
    public void reportXML(creport report,int indentLevel) {
        pub_util.writeStringToReportStart(report,XMLReportMessages.getString("nas_userShareAssociation_user_share_association"),indentLevel);
        if (reportPrintShareName) {
        	pub_util.writeStringToReportEx(report,XMLReportMessages.getString("nas_userShareAssociation_share_name"),getShareName(),indentLevel+1);
        }

        if (reportPrintUserName) {
        	pub_util.writeStringToReportEx(report,XMLReportMessages.getString("nas_userShareAssociation_user_name"),getUserName(),indentLevel+1);
        }
        pub_util.writeStringToReportEx(report,XMLReportMessages.getString("nas_userShareAssociation_guest_access"),getAttributesForReport(),indentLevel+1);
        pub_util.writeStringToReportEx(report,XMLReportMessages.getString("nas_userShareAssociation_permission"),getPermissionForReport(),indentLevel+1);
        pub_util.writeStringToReportEnd(report,XMLReportMessages.getString("nas_userShareAssociation_user_share_association"),indentLevel);
    }
    
    protected void reportExport(creport report,int indentLevel) {
        String editor = report.getFieldSeparator();
        report.writeString("user_share_association" + editor + "share_name " + getShareName() + editor + "user_name " +
            getUserName() + editor + "guest_access " + getAttributesForReport() + editor + "permission " 
            + getPermissionForReport());
    }
}
