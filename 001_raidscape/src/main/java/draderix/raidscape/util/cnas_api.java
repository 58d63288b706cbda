/*
 * Holds the numeric codes for NAS operations: opcodes, the sub-operation selectors that go with
 * them, size limits for fixed-length fields, flag masks and status values. The final class holds
 * only constants, so callers read them statically. Many values repeat across groups, for example
 * 0x00, 0x01 and 0xffff, so a value must be read against the group or opcode it belongs to. Many
 * selectors are declared as byte and most other codes as int.
 */
package draderix.raidscape.util;

public final class cnas_api
{
	// NAS operation codes
	public static final int OPCODE_NAS_GET_NAS_CONFIGURATION = 0xc6;
	/**
	 * Opcodes run without gaps from 0xc6 to 0xd1. Each even value reads data and the next odd
	 * value writes or changes it; for example, 0xc8 reads the global configuration and 0xc9 sets
	 * it.
	 */
	public static final int OPCODE_NAS_SET_NAS_CONFIGURATION = 0xc7;
	public static final int OPCODE_NAS_GET_GLOBAL_CONFIGURATION = 0xc8;
	public static final int OPCODE_NAS_SET_GLOBAL_CONFIGURATION = 0xc9;
	public static final int OPCODE_NAS_GET_FILESYSTEM_LIST_OR_PARAM = 0xca;

	/**
	 * One opcode covers create, check and delete, so the filesystem status selectors further down
	 * tell those actions apart.
	 */
	public static final int
		OPCODE_NAS_GREATE_CHECK_DELETE_FILESYSTEM = 0xcb;
	public static final int OPCODE_NAS_GET_USER_OR_GROUP_OR_SHARE_DATA = 0xcc;
	public static final int OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA = 0xcd;
	public static final int OPCODE_NAS_GET_DIR_ENTRY_OR_ENTRY_LIST = 0xce;

	/**
	 * One opcode covers modify, create and delete of directory entries; OPERATION_NAS_MODIFY_DIR,
	 * CREATE_DIR and DELETE_DIR (0, 1 and 2) choose among them.
	 */
	public static final int OPCODE_NAS_MODIFY_OR_GREATE_OR_DELETE_DIR_ENTRY = 0xcf;
	public static final int OPCODE_NAS_GET_NOTIFICATION_CONFIGURATION = 0xd0;
	public static final int OPCODE_NAS_SET_NOTIFICATION_CONFIGURATION = 0xd1;

	// requestType access common functions bit mask for NAS
	public static final int OPERATION_NAS_MODIFY = 0x00; // default

	/**
	 * Create and delete follow modify at 0x01 and 0x02, and the directory selectors below reuse
	 * this 0, 1, 2 order.
	 */
	public static final int OPERATION_NAS_CREATE = 0x01;

	public static final int OPERATION_NAS_DELETE = 0x02;

	/**
	 * 128 bytes, the same as the 0x80 used by most length limits further down, so those string
	 * fields share one size.
	 */
	public static final int MAX_NAS_STR_LENGTH = 128;

	public static final int MAX_IP_ADDRESS_LENGTH = 4;
	public static final int MAX_DOMAIN_NAME_LENGTH = 64;
	public static final int MAX_SERVER_NAME_LENGTH = 64;
	public static final int MAX_DATA_VALUE_LENGTH = 128; // in bytes

	/**
	 * Only these three values belong to this group. 0x11 and 0x12 also appear as association
	 * selectors elsewhere in the class, so read them against the opcode in use.
	 */
	public static final int OPERATION_GLOBAL_CONFIG_PARAMETER = 0x00;
	public static final int OPERATION_WINS_SERVER_IP = 0x11;
	public static final int OPERATION_DOMAIN_SERVER = 0x12;

	//----------------------------------------------------------------------------------------------
	// operation defined for file system parameter getting and set
	//----------------------------------------------------------------------------------------------
	public static final byte OPERATION_GET_FILESYSTEM_LIST = 0x01;
	public static final byte OPERATION_GET_FILESYSTEM_PARAMETER = 0x02;
	public static final byte OPERATION_GET_FILESYSTEM_GLOBAL_PARAMETER = 0x03;
	//get the total number of inode for all filesystem of the NAS server
	public static final byte OPERATION_GET_FILESYSTEM_OVERAL_GLOBAL_PARAMETER = 0x04;
	public static final byte OPERATION_GET_MOUNTED_LIST = 0x05;
	public static final byte OPERATION_GET_ASSOCIATION_PARAMETER = 0x06;

	//-----------------------------------------------------------------------------------------
	// operation defined for filesystem status operation
	//-----------------------------------------------------------------------------------------
	public static final byte OPERATION_GET_STATUS_FILESYSTEM = 0x00;
	public static final byte OPERATION_CHECK_FILESYSTEM = 0x01;

	public static final byte OPERATION_CREATE_FILESYSTEM = 0x02;
	public static final byte OPERATION_DELETE_FILESYSTEM = 0x03;
	public static final byte OPERATION_SHUTDOWN_FILESYSTEM = 0x04;

	public static final byte OPERATION_SET_USER_FILESYSTEM_ASSOCIATION_ARAMETERS = 0x11;

	//-----------------------------------------------------------------------------------------
	// Filesystem types in NAS
	//-----------------------------------------------------------------------------------------
	public static final byte INFORTREND_STANDARD = 0x01;

	/**
	 * Zero marks no type; the one nonzero type above matches MAX_NUM_FS_TYPE of 1.
	 */
	public static final byte INFORTREND_NONE = 0x00;

	public static final int MAX_NUM_FS_TYPE = 1;
	/**
	 * The filesystem limit and the block-size list limit are both 128 entries, counts rather than
	 * byte lengths.
	 */
	public static final int MAX_NUM_NAS_FS = 128;
	public static final int MAX_SUPPORTED_FS_BLOCKSIZE_LIST_ENTRY_COUNT = 128;
	public static final int MAX_USER_NAME_LENGTH = 128; // null filled

	/**
	 * These flag bits are powers of two and combine with OR. For example, flags 0x5 has bit 0
	 * (0x1) and bit 2 (0x4) set and bit 1 clear, so (0x5 & FS_COMPRESSION_MASK) == 0.
	 */
	public static final int DYNAMIC_INODE_ALLOC_MASK = 0x00000001; // bit 0

	public static final int FS_COMPRESSION_MASK = 0x00000002; // bit 1

	public static final int LINEAR_DIR_TREE_STRUCT_MASK = 0x00000004; // bit 2

	public static final byte DEFAULT_FS_BLOCKSIZE = 12;

	/**
	 * Equal to DYNAMIC_INODE_ALLOC_MASK, so a bit-0 test result can be compared directly with
	 * these two values.
	 */
	public static final int DYNAMIC_INODE_ALLOCATION_CONFIGURED = 0x01;

	public static final int INODE_ALLOCATION_COUNT_FIXED = 0x00;

	public static final int MAX_CLIENT_OR_HOST_IP_LENGTH = 128; // null-terminated

	public static final int MAX_CLIENT_OR_HOST_NAME_LENGTH = 128; // null-terminated

	public static final int NFS_CLIENT_HOST_TYPE = 0x01;

	public static final int CIFS_USER_TYPE = 0x00;

	/**
	 * The write and guest switches use 0 for off and 1 for on, the same values as the
	 * SHARE_ACCESSRIGHT_*, SHARE_GUESTACCESS_* and GUEST_ACCESS_* constants below.
	 */
	public static final int ACCESS_WRITE_DISABLE = 0x00;

	public static final int ACCESS_WRITE_ENABLE = 0x01;

	public static final int GUEST_DISABLE = 0x00;

	public static final int GUEST_ENABLE = 0x01;

	//-----------------------------------------------------------------------------------------
	// FS CREATE/DEL status
	//-----------------------------------------------------------------------------------------
	public static final int STATUS_FILESYSTEM_CREATE_DEL_FAILED = 0xffff;

	/**
	 * Zero marks a run that has not finished; success and failure are the nonzero values.
	 */
	public static final int STATUS_OPERATION_IN_PROGRESS = 0x0;
	public static final int STATUS_FILESYSTEM_CREATE_DEL_SUCCEEDED = 0x01;

	//-----------------------------------------------------------------------------------------
	// FS check/repair status
	//-----------------------------------------------------------------------------------------
	public static final int STATUS_FILESYSTEM_NOT_EXIST_OR_NOT_SUPPORTED = 0xffff;

	/**
	 * The values 0x01 to 0x06 come in pairs for the OK, inconsistent and unusable states: odd
	 * values are without fixes and even values are after fixes.
	 */
	public static final int STATUS_FILESYSTEM_OK_WITHOUT_MODIFICATION = 0x01;

	public static final int STATUS_FILESYSTEM_OK_AFTER_FIXES = 0x02;

	public static final int STATUS_FILESYSTEM_STATE_INCONSISTENT_WITHOUT_FIXES = 0x03;

	public static final int STATUS_FILESYSTEM_STATE_INCONSISTENT_AFTER_FIXES = 0x04;

	public static final int STATUS_FILESYSTEM_UNUSABLE_WITHOUT_FIXES = 0x05;

	public static final int STATUS_FILESYSTEM_UNUSABLE_AFTER_FIXES = 0x06;

	/**
	 * The fix outcome is kept apart from the status above and runs from not attempted (0) through
	 * not committed (1) to committed (2).
	 */
	public static final byte FS_FIXES_NOT_ATTEMPTED = 0x00;
	public static final byte FS_FIXES_ATTEMPTED_BUT_NOT_COMMITED = 0x01;
	public static final byte FS_FIXES_COMMITED = 0x02;

	//-----------------------------------------------------------------------------------------
	// NAS Control
	//-----------------------------------------------------------------------------------------
	public static final int NAS_NEW_CONFIGURATION = 0x00;

	public static final int NAS_ADD_FILESYSTEM = 0x01;

	//-----------------------------------------------------------------------------------------
	// operation type defined for get configuration
	//-----------------------------------------------------------------------------------------
	public static final byte OPERATION_GET_NAS_SHARE_BY_NAME = 0x01;

	public static final byte OPERATION_GET_NAS_SHARES_BY_PATH = 0x02;

	public static final byte OPERATION_GET_NAS_ALL_SHARES_REGISTERED = 0x03;

	public static final byte OPERATION_GET_NAS_USER_BY_NAME = 0x04;

	public static final byte OPERATION_GET_NAS_USER_BY_SID = 0x05;

	public static final byte OPERATION_GET_NAS_ALL_USERS_REGISTERED = 0x06;

	public static final byte OPERATION_GET_NAS_GROUP_BY_NAME = 0x07;

	public static final byte OPERATION_GET_NAS_GROUP_BY_SID = 0x08;

	public static final byte OPERATION_GET_NAS_ALL_GROUPS_REGISTERED = 0x09;

	public static final byte OPERATION_GET_NAS_USER_GROUP_ASSOCIATION = 0x11;

	public static final byte OPERATION_GET_NAS_USER_SHARE_ASSOCIATION = 0x12;

	public static final byte OPERATION_GET_NAS_GROUP_SHARE_ASSOCIATION = 0x13;

	public static final byte OPERATION_GET_NAS_IP_SHARE_ASSOCIATION = 0x14;

	/**
	 * Every selector in this group is at most 0x28, so each one fits a signed byte.
	 */
	public static final byte OPERATION_GET_NAS_USERS_ASSOCIATION_WITH_SPEC_GROUP =
		0x21;

	public static final byte OPERATION_GET_NAS_GROUPS_ASSOCIATION_WITH_SPEC_USER =
		0x22;

	public static final byte OPERATION_GET_NAS_USERS_ASSOCIATION_WITH_SPEC_SHARE =
		0x23;

	public static final byte OPERATION_GET_NAS_SHARES_ASSOCIATION_WITH_SPEC_USER =
		0x24;

	public static final byte OPERATION_GET_NAS_GROUPS_ASSOCIATION_WITH_SPEC_SHARE =
		0x25;

	public static final byte OPERATION_GET_NAS_SHARES_ASSOCIATION_WITH_SPEC_GROUP =
		0x26;

	public static final byte OPERATION_GET_NAS_IPS_ASSOCIATION_WITH_SPEC_SHARE = 0x27;

	public static final byte OPERATION_GET_NAS_SHARES_ASSOCIATION_WITH_SPEC_IP = 0x28;

	/**
	 * 0x80 is 128, the same size as MAX_NAS_STR_LENGTH.
	 */
	public static final int MAX_SHARE_NAME_LENGTH = 0x80; // null filled

	public static final int MAX_PATH_NAME_LENGTH = 0x80; // null filled;

	/**
	 * These are counts, not byte lengths: 256 shares, 128 users, 32 groups, 128 IPs and 128
	 * associations.
	 */
	public static final int MAX_NUM_NAS_SHARE = 0x100;

	public static final int MAX_NUM_NAS_USER = 0x80;

	public static final int MAX_NUM_NAS_GROUP = 0x20;

	public static final int MAX_NUM_NAS_IP = 0x80;

	public static final int MAX_NUM_NAS_ASSOCIATION = 0x80;

	/**
	 * The set side mirrors the get side: 0x11 to 0x14 name the same four association kinds as the
	 * OPERATION_GET_NAS_*_ASSOCIATION values.
	 */
	public static final byte OPERATION_SET_NAS_SHARE_TYPE = 0x1;

	public static final byte OPERATION_SET_NAS_USER_TYPE = 0x2;

	public static final byte OPERATION_SET_NAS_GROUP_TYPE = 0x3;

	public static final byte OPERATION_SET_NAS_USER_GROUP_ASSOCIATION_TYPE = 0x11;

	public static final byte OPERATION_SET_NAS_USER_SHARE_ASSOCIATION_TYPE = 0x12;

	public static final byte OPERATION_SET_NAS_GROUP_SHARE_ASSOCIATION_TYPE = 0x13;

	public static final byte OPERATION_SET_NAS_IP_SHARE_ASSOCIATION_TYPE = 0x14;

	public static final int NAS_ADMIN_USER = 1;

	public static final int NAS_NORMAL_USER = 0x0;

	/**
	 * These are bits: CIFS 0x1 OR NFS 0x2 gives 0x3 for both, and the guest flag 0x100 lies clear
	 * of them. So 0x103 carries both protocols plus guest access.
	 */
	public static final int NAS_SHARE_ACCESS_VIA_CIFS_ALLOWED = 0x1;

	public static final int NAS_SHARE_ACCESS_VIA_NFS_ALLOWED = 0x2;

	public static final int NAS_SHARE_ACCESS_VIA_BOTH_CIFS_NFS = 0x3;

	public static final int NAS_SHARE_ALLOWED_GUEST_ACCESS = 0x100;

	/**
	 * The permission bits combine with OR: READ|WRITE|EXEC is 0x7 and READ|WRITE is 0x3.
	 */
	public static final int READ_MASK = 0x1;

	public static final int WRITE_MASK = 0x2;

	public static final int EXEC_MASK = 0x4;

	public static final int GUEST_ACCESS_ALLOWED = 0x1;

	public static final int GUEST_ACCESS_FORBID = 0x0;

	/**
	 * Unlike NAS_SHARE_ACCESS_VIA_*, these share attributes are an enumeration (0, 1, 2), not
	 * bits. Both protocols is 0x2 here but 0x3 there, so the two sets must not be mixed.
	 */
	public static final int SHARE_ATTRIBUTE_CIFS_ONLY = 0x0;

	public static final int SHARE_ATTRIBUTE_NFS_ONLY = 0x1;

	public static final int SHARE_ATTRIBUTE_BOTH_CIFS_NFS = 0x2;

	public static final int SHARE_ACCESSRIGHT_WRITEDISABLE = 0x0;

	public static final int SHARE_ACCESSRIGHT_WRITEABLE = 0x1;

	public static final int SHARE_GUESTACCESS_DISABLE = 0x0;

	public static final int SHARE_GUESTACCESS_ENABLE = 0x1;
	//-----------------------------------------------------------------------------------------
	// NAS users share and user common definition
	//-----------------------------------------------------------------------------------------

	public static final int MAX_NAS_SID_LENGTH = 0x80;

	public static final int MAX_BASE_DESCR_LENGTH = 0x80;

	public static final int MAX_UID_LENGTH = 0x80;

	public static final int MAX_GID_LENGTH = 0x80;

	/**
	 * 1024 directory entries. NAS_MAX_FILENAME_LENGTH below is 0x200 (512), the only length in
	 * this class above 128.
	 */
	public static final int MAX_NUM_NAS_DIR = 0x400;

	public static final int NAS_DIR_LIST_ALL_ENTRY = 0x0;

	public static final int NAS_DIR_LIST_SUBDIR = 0x1;

	public static final int NAS_DIR_LIST_FILE = 0x2;

	//-----------------------------------------------------------------------------------------
	// operation type defined for dir opearation related configuration
	//-----------------------------------------------------------------------------------------
	public static final byte OPERATION_GET_NAS_DIR_PARAM = 0x0; // get the directory parameter

	public static final byte OPERATION_GET_NAS_DIR_LIST = 0x1; // get the directory list

	public static final byte OPERATION_NAS_MODIFY_DIR = 0x0; // modify the direcotry

	public static final byte OPERATION_NAS_CREATE_DIR = 0x1; // create the directory

	public static final byte OPERATION_NAS_DELETE_DIR = 0x2; // delete the directory

	private static final int POSIX_STYLE_ATTRIBUTE_SET = 0x1;

	private static final int POSIX_STYLE_ATTRIBUTE_CLEAR = 0x0;

	/**
	 * The SMTP identity, sender address and subject are 128 bytes each, and there are at most 10
	 * (0xa) notification entries.
	 */
	public static final int MAX_SMTP_SERVER_IDENT_LENGTH = 0x80;

	public static final int MAX_SENDER_EMAIL_ADDR_LENGTH = 0x80;

	public static final int MAX_EMAIL_SUBJECT_LENGTH = 0x80;

	public static final int MAX_NUM_NOTIFICATION_ENTRY = 0xa;

	/**
	 * Notification type codes start at 1, so 0 is not a valid type, while the enable switch uses 0
	 * for off.
	 */
	public static final int NAS_NOTIFICATION_DISABLE = 0x0;

	public static final int NAS_NOTIFICATION_ENABLE = 0x1;

	public static final int NAS_NOTIFICATION_SNMP_TYPE = 0x1;

	public static final int NAS_NOTIFICATION_EMAIL_TYPE = 0x2;

	public static final int NAS_NOTIFICATION_BROADCAST_TYPE = 0x3;

	/**
	 * Get types run from 0 to 2 and set types from 0 to 3. The set side splits receiver-list
	 * changes into add (2) and delete (3), and 0 and 1 name the same item on both sides.
	 */
	public static final int NAS_NOTIFICATION_GET_GLOBAL_CONFIG_TYPE = 0x00;

	public static final int NAS_NOTIFICATION_GET_RECEIVER_SPEC_TYPE = 0x01;

	public static final int NAS_NOTIFICATION_GET_RECEIVER_LIST_TYPE = 0x02;

	public static final int NAS_NOTIFICATION_SET_GLOBAL_CONFIG_TYPE = 0x00;

	public static final int NAS_NOTIFICATION_SET_RECEIVER_SPEC_TYPE = 0x01;

	public static final int NAS_NOTIFICATION_SET_RECEIVER_LIST_ADD_TYPE = 0x02;

	public static final int NAS_NOTIFICATION_SET_RECEIVER_LIST_DELETE_TYPE = 0x03;

	public static final int NAS_NOTIFICATION_MASK = 0x1;

	public static final int NAS_MAX_FILENAME_LENGTH = 0x200;
}
