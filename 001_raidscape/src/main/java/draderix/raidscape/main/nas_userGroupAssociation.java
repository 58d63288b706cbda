/*
 * Represents membership of one named user in one named group with a permissions value, and sends
 * batches of such memberships to the controller. Objects are either parsed from a 260-byte record
 * or built from user and group objects, which also links them. setUserGroupAssociation packs a
 * list of them into one request, with sub code 1 to create or 2 to delete, and reports success
 * only if both the transport status and the reply's error code are zero. The created and deleted
 * flags record client-side state only; report writes the user and group names as XML attributes or
 * as a delimited line.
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

class nas_userGroupAssociation {
	
	/**
	 * Reads one record: two fixed 128-byte name fields, a 16-bit permissions value and 2 padding
	 * bytes, 260 bytes in all, matching the per-entry layout written by setUserGroupAssociation.
	 */
	public nas_userGroupAssociation(nas_system nas, rs_data_input_stream sin)
		throws IOException{
		this.nas = nas;
		userName = sin.getString(128);
		groupName = sin.getString(128);
		permissions = sin.readShort();
		sin.skipBytes(2);
	}
	
	/**
	 * Names are copied from the user and group, and permissions come from the group's raw
	 * attribute, so later renames of either object are not reflected here; isCreated marks it as
	 * built on the client side.
	 */
	public nas_userGroupAssociation(
		nas_system nas, 
		nas_user user, 
		nas_group group) {
		this.nas = nas;
		userName = user.getUserName();
		groupName = group.getGroupName();
		permissions = group.getRAWAttribute();
		this.associateUserAndGroup(user, group);
		this.isCreated = true;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public String getUserName() {
		return userName;
	}
	
	private int getPermissions() {
		return permissions;
	}

	/**
	 * Any failure, including a non-zero status, a non-zero reply error code or a list element that
	 * is not a nas_userGroupAssociation (whose ClassCastException is caught as a
	 * RuntimeException), ends in a false result rather than an exception.
	 */
	public static boolean setUserGroupAssociation(
		nas_system nas, 
		ArrayList userGAso, 
		int uFlag) {
		int tmpAsoNo = userGAso.size();
		//Send the command.
		try {
            // Capacity is an 8-byte header, 24 bytes of fields ending in the entry count, then 260
            // bytes per entry: for 2 entries, 8 + 24 + 520 = 552 bytes. An empty list still sends
            // the 32-byte header with a count of 0.
            ByteArrayOutputStream bas = new ByteArrayOutputStream(8 + 24 + (128 * 2 + 4) * tmpAsoNo);
            rs_data_output_stream sout = new rs_data_output_stream(bas);
            sout.writeInt(nas.getCardID());
            sout.writeByte(cnas_api.OPERATION_SET_NAS_USER_GROUP_ASSOCIATION_TYPE);	                        // Function code
            // uFlag selects the action; createUserGroupAsso passes 1 and deleteUserGroupAsso
            // passes 2.
            sout.writeByte(uFlag);                         	// sub function code
            sout.writeShort(0);                             //Padding
            sout.writeLong(0);
            sout.writeLong(0);
            sout.writeInt(0);
            sout.writeInt(tmpAsoNo); 
			nas_userGroupAssociation tmpAso;
			for (int i = 0; i < tmpAsoNo; i++) {
				tmpAso = (nas_userGroupAssociation)userGAso.get(i);
				sout.putString(tmpAso.getUserName(), 128);
				sout.putString(tmpAso.getGroupName(), 128);
				// Only the low 16 bits of permissions are sent, matching the short the record
				// constructor reads.
				sout.writeShort(tmpAso.getPermissions());
				sout.writeShort(0);				//Padding
			}
			//Now, actually send the command.
			txdata pkt = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA, 1, bas.toByteArray());
			
			if (pkt.getStatus() != 0) {
				new rsexception(new cerror(
									"setUserGroupAssociation()", 
									"Command failed!", 
									cerror.WARNING));
				return false;
			}

			// now dealing with response.
			ByteArrayInputStream bin = new ByteArrayInputStream(pkt.getByteStream());
			rs_data_input_stream sin = new rs_data_input_stream(bin);
            // The first int of the reply is the error code and the second is read and ignored.
            int errcode = sin.readInt();
            sin.readInt();
			if (errcode != 0) {
				new rsexception(new cerror(
									"setUserGroupAssociation()", 
									"Communications Error:Unable to set user and group asso. ", 
									cerror.WARNING));
				return false;
			}
			return true;
		} catch (IOException ex) {
			new rsexception(new cerror(
								   "setUserGroupAssociation()", 
								   "Unable to set user and group asso.", 
								   ex, 
								   cerror.CRITICAL));
			return false;
		} catch (Error e) {
			new rsexception(new cerror(
								   "setUserGroupAssociation()", 
								   "Unable to set user and group asso.", 
								   e, 
								   cerror.WARNING));
			return false;
		} catch (RuntimeException rte) {
			new rsexception(new cerror(
								   "setUserGroupAssociation()", 
								   "Unable to set user and group asso.", 
								   rte, 
								   cerror.WARNING));
			return false;
		}
    }

	public static boolean createUserGroupAsso(nas_system nas, ArrayList uGAso)
	{
		return setUserGroupAssociation(nas, uGAso, 1);	
	}

	public static boolean deleteUserGroupAsso(nas_system nas, ArrayList uGAso)
	{
		return setUserGroupAssociation(nas, uGAso, 2);	
	}

	protected void dump(){
		System.out.println("cnas_userGroupAssociation.UserName = " + this.userName);
		System.out.println("cnas_userGroupAssociation.GroupName = " + this.groupName);	
	}

	public void associateUserAndGroup(nas_user user, nas_group group) {
		this.user = user;
		this.group = group;
	}
	
	public nas_user getUser() {
		return this.user;
	}
	
	public nas_group getGroup() {
		return this.group;
	}

	/**
	 * Drops the references to the system, user and group objects while the copied names stay
	 * readable.
	 */
	public void kill() {
		this.nas = null;
		this.user = null;
		this.group = null;
	}

	public boolean isCreated() {
		return this.isCreated;
	}

	public boolean isDeleted() {
		return this.isDeleted;
	}

	/**
	 * Only changes the local flag; nothing is sent to the controller.
	 */
	public void setDelete(boolean val) {
		this.isDeleted = val;
	}
		
	private nas_user user = null;
	private nas_group group = null;
	private String userName;
	private String groupName;
	private int permissions;
	private nas_system nas;
	private boolean isCreated = false;
	private boolean isDeleted = false;

	public void report(creport r, int indentLvl)
	{
		if(r.isXMLFormat())
		reportXML(r, indentLvl);
		else
		reportExport(r, indentLvl);
	}
    
    public static boolean reportPrintUserName = true;
    public static boolean reportPrintGroupName = true;
     
	/**
	 * Writes one element whose attributes are the user and group names, with empty content.
	 */
	protected void reportXML(creport r, int indentLvl)
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append(pub_util.genAttribStr(XMLReportMessages.getString("nas_userGroupAssociation_username"), this.getUserName()));
	    sb.append(pub_util.genAttribStr(XMLReportMessages.getString("nas_userGroupAssociation_group_name"), this.getGroupName()));
	    pub_util.writeStringToReportEx(
	     	r,     
	     	XMLReportMessages.getString("nas_userGroupAssociation_user_group_association"),     
	     	sb.toString(),     
	     	"",     
	     	indentLvl);
	    
	}


	/**
	 * With separator "," the line reads "user_group_association,username alice,group_name staff".
	 */
	protected void reportExport(creport r, int indentLvl)
	{
        String tag_separator = r.getFieldSeparator();
        r.writeString("user_group_association" + tag_separator
		+ "username" + " " + this.getUserName()
		+ tag_separator
		+ "group_name" + " " + this.getGroupName());
	}	
}
