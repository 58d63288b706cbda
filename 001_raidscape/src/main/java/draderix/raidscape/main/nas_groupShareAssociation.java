/*
 * Holds one link between a group and a share, with a guest-access bit and r/w/x permission bits,
 * and sends lists of such links to a NAS card to create or delete them. An instance comes either
 * from a 264-byte record read off a stream or from a group and share object pair; the second path
 * also links the two objects and marks the entry as created. setGroupShareAssociation writes a
 * 32-byte header and then one 264-byte record per entry, in the layout the stream constructor
 * reads. It sends the bytes through the server's doNetIO and checks an int return code in the
 * reply. createGroupShareAsso and deleteGroupShareAsso pass command 1 or 2, and the report methods
 * turn the bit fields into guest-access text and an "rwx" string.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

class nas_groupShareAssociation {
	/**
	 * Each name fills a fixed 128-byte field on the wire, read with getString and written with
	 * putString.
	 */
	private String groupName, shareName; // 128 len
	/**
	 * Only bit 0 is tested, by getGuestAccessAttributes; the other bits pass through to the card
	 * unchanged.
	 */
	private int attributes; // &0x01 guestPermission
	private int permissions; // &0x01 r , &0x02 w, &0x04 x
	private nas_system nas;
	private nas_group group = null;
	private nas_share share = null;

	  private static int DEBUG_IDX = 0;

	/**
	 * Reads one 264-byte record: two 128-byte names, then attributes and permissions as 16-bit
	 * values, each followed by 2 padding bytes. This path leaves nas, group and share unset and
	 * isCreated false.
	 */
	public nas_groupShareAssociation(nas_system n, rs_data_input_stream bytes)
			throws IOException {
		groupName = bytes.getString(128);
		shareName = bytes.getString(128);

		// attributes
		attributes = bytes.readShort();
		// The skip keeps the stream aligned on the 4-byte slot that setGroupShareAssociation fills
		// with a short plus a zero short.
		bytes.skipBytes(2);

		// permissions
		permissions = bytes.readShort();
		bytes.skipBytes(2);
	}

	/**
	 * The bit fields are copied from the share's raw values, so a new entry starts with the
	 * share's own attributes and permissions.
	 */
	public nas_groupShareAssociation(nas_system n, nas_group grp, nas_share share) {
		nas = n;
		groupName = grp.getGroupName();
		shareName = share.getShareName();
		attributes = share.getRAWAttributes();
		permissions = share.getRAWPermission();
		associateGroupAndShare(grp, share);
		// Only this constructor sets the flag, so isCreated() tells entries built locally apart
		// from those read off the card.
		isCreated = true;
	}

	public String getShareName() {
		return shareName;
	}

	public String getGroupName() {
		return groupName;
	}

	private int getRAWAttributes() {
		return attributes;
	}

	private int getRAWPermissions() {
		return permissions;
	}

	/**
	 * cmd goes into the header's command byte; the wrappers below pass 1 to create and 2 to
	 * delete. Every failure path returns false rather than throwing, including an IOException, an
	 * Error, or a RuntimeException such as a ClassCastException from a list element of another
	 * type.
	 */
	public static boolean setGroupShareAssociation(nas_system nas,
			ArrayList grpShareAssociation, int cmd) {
		byte[] payload;
		int cntGrpShareAssoc = grpShareAssociation.size();
		try {
			// The size matches the exact output: a 32-byte header (4+1+1+2+8+8+4+4) plus 264 bytes
			// per entry, so 3 entries give 32 + 792 = 824 bytes.
			ByteArrayOutputStream x = new ByteArrayOutputStream(32 + 264
					* (cntGrpShareAssoc));
			rs_data_output_stream out = new rs_data_output_stream(x);

			nas_groupShareAssociation dwg;
			// The byte comments give the offset reached after each write: card ID to 4, operation
			// type to 5, command to 6, padding to 8.
			out.writeInt(nas.getCardID());
			out.writeByte(cnas_api.OPERATION_SET_NAS_GROUP_SHARE_ASSOCIATION_TYPE); // 4
			out.writeByte(cmd); // 5
			out.writeShort(0); // 6

			out.writeLong(0x0);
			out.writeLong(0x0);

			// The zero int is followed by the entry count, which closes the 32-byte header and
			// tells the card how many records come next.
			out.writeInt(0);
			out.writeInt(cntGrpShareAssoc);

			// Each record mirrors the stream constructor's layout so the card and this class agree
			// on the 264-byte size.
			for (int i = 0; i < cntGrpShareAssoc; i++) {
				dwg = (nas_groupShareAssociation) grpShareAssociation.get(i);
				out.putString(dwg.getGroupName(), 128);
				out.putString(dwg.getShareName(), 128);

				// attributes
				out.writeShort(dwg.getRAWAttributes());
				out.writeShort(0);

				// permissions
				out.writeShort(dwg.getRAWPermissions());
				out.writeShort(0);
			}

			payload = x.toByteArray();

			// A non-zero transport status stops here, before any reply bytes are parsed.
			txdata cardReturn = nas.getServer().doNetIO(cnas_api.OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA, 1, payload);
			if (cardReturn.getStatus() != 0) {
				new rsexception(new cerror(
						"setGroupShareAsso()",
						"Command failed!",
						cerror.WARNING));
				return false;
			}
			ByteArrayInputStream in = new ByteArrayInputStream(cardReturn
					.getByteStream());
			rs_data_input_stream input = new rs_data_input_stream(in);

			// The reply begins with two ints: only the first, the return code, decides success.
			int returnCode = input.readInt();
			input.readInt(); //status code..ignore.

			if (returnCode != 0) {
				new rsexception(new cerror(
								"setGroupShareAsso()",
								"Communications Error:Unable to set group and share asso. " ,
								cerror.WARNING));
				return false;
			}
			return true;
		} catch (IOException e) {
			// I/O failures are logged as CRITICAL; the Error and RuntimeException paths below use
			// WARNING.
			new rsexception(new cerror("setGroupShareAsso()",
							"Unable "+ "to set group and share asso.",
							e,
							cerror.CRITICAL));
			return false;
		} catch (Error err) {
			new rsexception(new cerror("setGroupShareAsso()",
							"Unable "+ "to set group and share asso.",
							err,
							cerror.WARNING));
			return false;
		} catch (RuntimeException err) {
			new rsexception(new cerror("setGroupShareAsso()",
							"Unable "+ "to set group and share asso.",
							err,
							cerror.WARNING));
			return false;
		}

	}

	public static boolean createGroupShareAsso(nas_system nas,
			ArrayList grpShareAssociation) {
		return setGroupShareAssociation(nas, grpShareAssociation, 1);
	}

	public static boolean deleteGroupShareAsso(nas_system n,
			ArrayList grpShareAssociation) {
		return setGroupShareAssociation(n, grpShareAssociation, 2);
	}

	protected void dump() {
		System.out.println("nas_groupShareAssociation.groupName = " + groupName);
		System.out.println("nas_groupShareAssociation.shareName = " + shareName);
		System.out.println("nas_groupShareAssociation.attributes = " + attributes);
		System.out.println("nas_groupShareAssociation.permissions = " + permissions);
		return;
	}

	/**
	 * Keeps object references alongside the stored names, so getGroup and getShare return them;
	 * kill clears them again.
	 */
	public void associateGroupAndShare(nas_group g, nas_share s) {
		group = g;
		share = s;
	}
	public nas_group getGroup() {
		return group;
	}
	public nas_share getShare() {
		return share;
	}

	/**
	 * Drops the references to the system, group and share; the names and bit fields stay readable
	 * for reports.
	 */
	public void kill() {
		nas = null;
		group = null;
		share = null;
	}

	//reports
	private boolean isCreated = false;
	private boolean isDeleted = false;
	public boolean isCreated() {
		return (isCreated);
	}
	public boolean isDeleted() {
		return (isDeleted);
	}
	/**
	 * This is the only place isDeleted changes.
	 */
	public void setDelete(boolean b) {
		isDeleted = b;
	}
	/**
	 * True only if every bit of num is set in permissions; the callers pass single bits, so this
	 * is a plain bit test.
	 */
	private boolean getOnePermission(int num) {
		return ((permissions & num) == num);
	}

	public boolean getWritePermissions() {
		return getOnePermission(2);
	}

	public boolean getReadPermission() {
		return getOnePermission(1);
	}

	public boolean getExecPermission() {
		return getOnePermission(4);
	}

	public boolean getGuestAccessAttributes() {
		return ((attributes & 1) == 1) ;
	}

	/**
	 * The two strings come from the localized message bundle, keyed on bit 0 of attributes.
	 */
	public String getAttributesForReport() {
		if (getGuestAccessAttributes()) {
			return Messages.getString("nas_groupShareAssociation_true");//$NON-NLS-1$
		} else {
			return Messages.getString("nas_groupShareAssociation_false");//$NON-NLS-1$
		}
	}


	/**
	 * Builds three characters in r, w, x order with "-" for a cleared bit, so permissions 0x03
	 * give "rw-" and 0x05 give "r-x".
	 */
	public String getPermissionForReport() {
		String permissions = ""; //$NON-NLS-1$
		permissions += getReadPermission() ? "r" : "-";//$NON-NLS-1$ //$NON-NLS-2$
		permissions += getWritePermissions() ? "w" : "-";//$NON-NLS-1$ //$NON-NLS-2$
		permissions += getExecPermission() ? "x" : "-";//$NON-NLS-1$ //$NON-NLS-2$

		return(permissions);
	}

	public void report(creport creport, int level) {
		if (creport.isXMLFormat()) {
			reportXML(creport, level);
		}else {
			reportExport(creport,level);
		}
	}

	/**
	 * Opens an element at level, writes four child values at level+1, then closes the element with
	 * the same key.
	 */
	protected void reportXML(creport creport, int level) {
		pub_util.writeStringToReportStart(creport, XMLReportMessages.getString("nas_groupShareAssociation_group_share_association"),level);//$NON-NLS-1$
		pub_util.writeStringToReportEx(creport, XMLReportMessages.getString("nas_groupShareAssociation_share_name"), getShareName(), level+1); //$NON-NLS-1$
		pub_util.writeStringToReportEx(creport, XMLReportMessages.getString("nas_groupShareAssociation_group_name"),getGroupName() , level+1);//$NON-NLS-1$
		pub_util.writeStringToReportEx(creport, XMLReportMessages.getString("nas_groupShareAssociation_guest_access"),getAttributesForReport() , level+1);//$NON-NLS-1$
		pub_util.writeStringToReportEx(creport, XMLReportMessages.getString("nas_groupShareAssociation_permission"),getPermissionForReport() , level+1);//$NON-NLS-1$
		pub_util.writeStringToReportEnd(creport, XMLReportMessages.getString("nas_groupShareAssociation_group_share_association"),level);//$NON-NLS-1$
	}

	protected void reportExport(creport creport, int level) {
		String sep = creport.getFieldSeparator();
		// The same separator goes between the entry tag and the first field and between the later
		// fields, so the line reads as one separated row.
		String del = sep ;
		creport.writeString(
			"group_share_association" +sep +   //$NON-NLS-1$
			"share_name " + getShareName() +del+   //$NON-NLS-1$
			"group_name "+getGroupName() + del +//$NON-NLS-1$
			"guest_access " + getAttributesForReport() + del +//$NON-NLS-1$
			"permission " + getPermissionForReport());//$NON-NLS-1$
	}

}
