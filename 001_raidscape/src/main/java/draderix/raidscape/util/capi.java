/*
 * Holds the constants shared by this package: status codes with their display labels, bit masks
 * for splitting device codes, size limits, operation codes and flag bits. All members are static
 * in a final class, so callers read them directly and never create an instance. DataSource is the
 * one field that can change: it is shared static state that starts at DATA_SOURCE_NET and any code
 * may reassign. StatusString is built when the class is first initialized, by one
 * Messages.getString call per entry, and lines up index for index with the IOGEN status numbers.
 */
package draderix.raidscape.util;

/**
 * General use constants
 */

public final class capi
{
/* Heartbeat msg interval in min. */
public static final int HEARTBEAT_INTERVAL_IN_MINUTES = 1;
/* No of missing hearbeat msgs to fail end user connection. */
public static final int NUM_MISSING_HEARTBEATS_TO_FAIL = 15;
/** Read ahead default states */
public static final int RDAHEAD_NO = 0;
/**
 * The read-ahead settings are consecutive codes 0, 1 and 2, not bit flags: RDAHEAD_ADAPTIVE (2) is
 * not RDAHEAD_YES combined with anything, so values are compared whole.
 */
public static final int RDAHEAD_YES = 1;
public static final int RDAHEAD_ADAPTIVE = 2;

/* No of minutes to spend on being ready */
public static final int SERVER_INITIALIZATION_WAIT_IN_MINUTES = 3;
/* Minutes to wait for next connection attempt */
public static final int SERVER_RECONNECT_TRY_DELAY_IN_MINUTES = 4;

/**
 * A two-value switch stored as an int, with 1 for yes and 0 for no.
 */
public static final int DIRECT_IO_YES = 1;
public static final int DIRECT_IO_NO = 0;

/**
 * The data source values are separate bits (0x01 and 0x02), so a value can be tested with a
 * bitwise AND as well as by equality.
 */
public static final int DATA_SOURCE_NET = 0x01;
public static final int DATA_SOURCE_FILE = 0x02;
/**
 * Not final: this is shared mutable state that any caller can overwrite, and every reader sees
 * whatever was last stored here instead of a fixed value.
 */
public static int DataSource = DATA_SOURCE_NET;

    /* API return status */
public static final int API_STATUS_OK = 0;
/**
 * Call results use 0 for success and -1 for error; -1 is also API_OFFLINE in the next group, so
 * what -1 means depends on which call produced it.
 */
public static final int API_STATUS_ERR = -1;

/* General and IFT Status */
public static final int API_OFFLINE = -1;
/**
 * General/IFT status values are not contiguous (-1, 1 to 4, 6 to 8, 11, 13, 15, 16) and reuse
 * numbers from the IOGEN list below. Using one as a StatusString index picks the IOGEN label:
 * API_DEAD (15) would show the capi_No_Ports_Available text.
 */
public static final int API_DEAD = 15;
public static final int API_RD_ONLY = 1;
public static final int API_WR_ONLY = 2;
public static final int API_ONLINE = 3;
public static final int API_USED_DRV = 6;
public static final int API_LOCAL_STANDBY = 7;
public static final int API_INITING = 8;
public static final int API_REBUILDING = 11;
public static final int API_EXPANDING = 13;
public static final int API_STANDBY = 16;
/**
 * Its trailing comment limits this value to IFT use; no other general status uses 4.
 */
public static final int API_CRITICAL_SD = 4; /* IFT Only */

/* IOGEN Status */
public static final int        NOT_DISCOVERED = 0;
/**
 * IOGEN codes run from 0 to 29 with no gaps, and each one is also the index of its label in
 * StatusString. Renumbering or inserting a code here shifts every label after it unless
 * StatusString is changed in the same way.
 */
public static final int        DISCOVERING = 1;
/**
 * ONLINE is labelled by the capi_Good message key, so the text users see differs from the constant
 * name.
 */
public static final int        ONLINE = 2;
public static final int        READY = 3;
public static final int        INITIALIZING = 4;
public static final int        REBUILDING = 5;
public static final int        DEGRADED = 6;
public static final int        CRITICAL = 7;
public static final int        READ_ONLY = 8;
public static final int        STANDBY = 9;
public static final int        LD_CRITICAL = 10;
public static final int        SET_COMMAND_PENDING = 11;
public static final int        OFFLINE = 12;
/**
 * From LOGIN_FAILED (13) on, connection and login failures continue the same numbering as the
 * device states above, so one int can hold either kind and still index StatusString.
 */
public static final int        LOGIN_FAILED = 13;
public static final int        CONNECT_TIMEOUT = 14;
public static final int        NO_PORT_AVAILABLE = 15;
public static final int        NO_LOGIN_INFO = 16;
public static final int        HELLO_FAILED = 17;
public static final int        CONNECT_FAILED = 18;
public static final int        NO_SOCKET = 19;
public static final int        UNKNOWN_USER = 20;
public static final int        INVALID_SEED = 21;
public static final int        INVALID_PASSWORD = 22;
/**
 * IOEXCEPTION (23) is shown with the capi_Broken_Connection label.
 */
public static final int        IOEXCEPTION = 23;
public static final int        REPLY_MISMATCH = 24;
public static final int        INVALID_USER = 25;
public static final int        PRIVILEGE_NOTHELD = 26;
public static final int        VALIDATE_USER_FAIL = 27;
public static final int        LOCAL_STANDBY = 28;
public static final int        PROT_INCOMPATIBLE = 29;
/**
 * Entry i is the label for IOGEN code i, for example StatusString[READY] is the capi_Ready text.
 * The array is filled once, during class initialization, and nothing here reads the messages
 * again. The last entry, index 30, matches no constant and holds the capi_invalid text.
 */
public static final String[] StatusString = {
            Messages.getString("capi_Not_discovered"),      // 0
            Messages.getString("capi_Discovering"),         // 1
            Messages.getString("capi_Good"),                // 2
            Messages.getString("capi_Ready"),               // 3
            Messages.getString("capi_Initializing"),        // 4
            Messages.getString("capi_Rebuilding"),          // 5
            Messages.getString("capi_Degraded"),            // 6
            Messages.getString("capi_Critical"),            // 7
            Messages.getString("capi_Read_only"),           // 8
            Messages.getString("capi_Standby"),             // 9
            Messages.getString("capi_LD_critical"),         // 10
            Messages.getString("capi_Set_Command_Pending"), // 11
            Messages.getString("capi_Offline"),             // 12
            Messages.getString("capi_Login_Failed"),        // 13
            Messages.getString("capi_Connect_Timed_Out"),   // 14
            Messages.getString("capi_No_Ports_Available"),  // 15
            Messages.getString("capi_No_Login_Info"),       // 16
            Messages.getString("capi_Hello_Failed"),        // 17
            Messages.getString("capi_Connect_Failed"),      // 18
            Messages.getString("capi_No_Socket"),           // 19
            Messages.getString("capi_Unknown_User"),        // 20
            Messages.getString("capi_Invalid_Seed"),        // 21
            Messages.getString("capi_Invalid_Password"),    // 22
            Messages.getString("capi_Broken_Connection"),   // 23
            Messages.getString("capi_Reply_Mismatch"),      // 24
            Messages.getString("capi_Invalid_User"),        // 25
            Messages.getString("capi_Required_Security_Privilege_not_held"),    // 26
            Messages.getString("capi_User_Validation_Failed"),  // 27
            Messages.getString("capi_Local_Standby"),           // 28
            Messages.getString("capi_Incompatible_Server"), // 29
            Messages.getString("capi_invalid")              // 30
           };

/**
 * StatusString has 31 entries, so MAX_STATUS is 30, the index of the capi_invalid entry. Using a
 * code above 30 or below 0 directly as an index throws ArrayIndexOutOfBoundsException. A new label
 * therefore goes before the last entry, so that this index still points at the invalid text.
 */
public static final int MAX_STATUS = StatusString.length - 1; /* valid status index */
    /* Card encodings */
public static final int SDI_CARD_MASK = 0x00FF0000;
/**
 * The card, device-family and SCSI-type fields each sit in their own byte, covered by bits 16-23,
 * 8-15 and 0-7. For example, 0x0001050A & SDI_CARD_MASK gives 0x00010000 (RAIDCARD_CARD), &
 * SDI_DEVICE_MASK gives 0x00000500 (SUPERFLEX_DEVICE), and & SCSI_DEVICE_MASK gives 0x0A
 * (DEVICE_RAIDFLEX).
 */
public static final int RAIDCARD_CARD = 0x00010000;
/**
 * HBA_CARD differs from RAIDCARD_CARD only in the card byte (3 versus 1), which leaves the lower
 * two bytes free for the device fields.
 */
public static final int HBA_CARD     =  0x00030000;

    /* Devices encodings */
public static final int SDI_DEVICE_MASK = 0x0000FF00;
public static final int SCSI_DEVICE_MASK = 0x000000FF;
/**
 * Device-family values use only the middle byte, so they combine with a card value and a SCSI type
 * without overlap: HBA_CARD | IFT_DEVICE | DEVICE_IFT is 0x0003080E.
 */
public static final int SUPERFLEX_DEVICE = 0x00000500;
public static final int IFT_DEVICE = 0x00000800;
public static final int IFTAA_DEVICE = 0x00000A00;

    /* SCSI Device types */
public static final int DEVICE_DIRECT_ACCESS = 0x00;
/**
 * SCSI device types are single-byte values that fit under SCSI_DEVICE_MASK. They run 0x00 to 0x09
 * here and continue to 0x10 below.
 */
public static final int DEVICE_SEQUENTIAL_ACCESS = 0x01;
public static final int DEVICE_PRINTER = 0x02;
public static final int DEVICE_PROCESSOR = 0x03;
public static final int DEVICE_WRITE_ONCE_READ_MULTIPLE = 0x04;
public static final int DEVICE_READ_ONLY_DIRECT_ACCESS = 0x05;
public static final int DEVICE_SCANNER = 0x06;
public static final int DEVICE_OPTICAL = 0x07;
public static final int DEVICE_MEDIUM = 0x08;
public static final int DEVICE_COMMUNICATION = 0x09;

public static final int DEVICE_RAIDFLEX = 0x0A;
public static final int DEVICE_RAIDPRO = 0x0B;
public static final int DEVICE_SAFTE = 0x0C;
public static final int DEVICE_SES = 0x0D;
public static final int DEVICE_IFT = 0x0E;
public static final int DEVICE_LD_UNDER_LV = 0x0F;
/**
 * DEVICE_UNKNOWN (0x10 = 16) is one above every other type code. A new type goes below it, and
 * DEVICE_UNKNOWN moves up so that it stays last, as its comment requires.
 */
public static final int DEVICE_UNKNOWN = 0x10;  /* must is the last one */

    /* Define useful values */
public static final long   BYTES_IN_A_GIG      = 1073741824L;
/**
 * BYTES_IN_A_GIG is 2^30 and BYTES_IN_A_MEG is 2^20. Because both are long, a product such as 4 *
 * BYTES_IN_A_GIG (4294967296) stays exact, where the same product in int arithmetic would
 * overflow.
 */
public static final long   BYTES_IN_A_MEG      = 1048576L;
/**
 * A block count becomes bytes by multiplying by API_BLOCK_SIZE: 2097152 blocks * 512 = 1073741824,
 * exactly BYTES_IN_A_GIG.
 */
public static final long   API_BLOCK_SIZE      = 512L;
/**
 * This is the base-2 exponent of API_BLOCK_SIZE, so shifting by it gives the same result as
 * multiplying: blocks << 9 equals blocks * 512.
 */
public static final byte   DEFAULT_BLOCK_INDEX = 9;          // 1 << 9 == 512

/**
 * ISSMART and SMART_EVENT are distinct bits (1 and 2) that can share one byte, which reads 3 when
 * both are set.
 */
public static final byte ISSMART = (byte) 1;      /* indicates card supports smart interface */
public static final byte SMART_EVENT = (byte) 2;  /* indicates if we care about smart events */

/* Bus specifications */
public static final int MAX_CHANNELS = 8;
/**
 * Each of these limits has two forms, 640 or 128 for IFT devices and 16 or 128 for targets, so the
 * bound has to be chosen to match the device being handled.
 */
public static final int MAX_IFT_DEVICES = 640;
public static final int MAX_IFT_DEVICES_0 = 128;
public static final int MAX_TARGETS = 16;
public static final int MAX_TARGETS_128 = 128;

/* These correspond to the PASS_THROUGH_COMMAND field in driveInfo struct. */
public static final byte PASS_THROUGH_COMMAND = (byte) 1;
/**
 * The driveInfo flags are single bits 1, 2, 4, 8 and 16, so several can be OR-ed into one byte.
 * The highest, 16, stays below the byte sign bit, so each flag is positive as a Java byte.
 */
public static final byte IS_SES_DEVICE = (byte) 2;
public static final byte SES_FLAG_VALID = (byte) 4;
public static final byte GET_BATTERY_INORMATION = (byte) 8;
public static final byte SET_BATTERY_INORMATION = (byte) 16;

/* ----- GENERAL Card info ------ */
public static final int MAX_SPANS = 4;
public static final int MAX_VDRIVES = 8;

public static final int MAX_SUPPORTED_LDS = 8;
public static final int MAX_LOGICAL_DRIVES = 32 ;    /* cplex max drives */
public static final int MAX_LOGICAL_NAME = 64;

/**
 * These are fixed lengths for identification fields, for example at most 12 for a vendor id and 20
 * for a product id or serial number.
 */
public static final int MAX_VENDOR_ID = 12;
public static final int MAX_PRODUCT_ID = 20;
public static final int MAX_PRODUCT_REVISION = 8;
public static final int MAX_VENDOR_SPECIFIC = 24;
public static final int MAX_SERIAL_NUMBER = 20;
public static final int MAX_CUSTOMER_NAME = 64;
public static final int MAX_FIRMWARE_REV = 8;
public static final int MAX_EVENTSTRING = 512;      // MaxEventString
public static final int MAX_VERSION = 32;           // MaxVersion

/**
 * MAX_SEGMENT_LENGTH is 8192, the same value as MAXIFTCFGLEN (0x2000) further down.
 */
public static final int MAX_SEGMENT_LENGTH = 8192;
public static final int MAX_FILENAME_LENGTH = 512;
public static final int MAX_DEV_NODE_NAME_WWN_LEN = 32;
public static final int MAX_ALTERNATE_PATHS = 16;

public static final int MAX_LED_DISKS = 136;

/* Operation codes */
public static final int OPCODE_GET_CARDS = 1;
public static final int OPCODE_GET_DEVICES = 2;
public static final int OPCODE_FORCE_RESCAN = 3;
public static final int OPCODE_GET_VERSION = 4;
public static final int OPCODE_CFG_WEB_SERVER = 5;
public static final int OPCODE_GET_PROGRESS          = 0x17;
public static final int OPCODE_GET_SAFTE_STATUS      = 0x1E;
public static final int OPCODE_GET_SAFTE_DATA        = 0x1F;
public static final int OPCODE_SET_SAFTE_SEND_GLOBAL = 0x22;
public static final int OPCODE_GET_SAFTE_FRUITEMS    = 0x23;
public static final int OPCODE_GET_PC_SCHEDULE = 0x32;
public static final int OPCODE_SET_PC_SCHEDULE = 0x33;
public static final int OPCODE_GET_MS_STATUS = 0x34;
public static final int OPCODE_GET_AGENT_OPTIONS = 0x47;
public static final int OPCODE_SET_AGENT_OPTIONS = 0x48;

/* IFT codes */
public static final int MAXIFTCFGLEN = 0x2000;
public static final int OPCODE_IFT_GET_FRU_DATA = 0x4B;
public static final int OPCODE_IFT_GET_CONFIGDATA = 0x4C;
public static final int OPCODE_IFT_SET_CONFIGDATA = 0x4D;
public static final int OPCODE_ISSUE_RESET_IFT = 0x4E;
public static final int OPCODE_DOWNLOAD_FW_IFT = 0x4F;
public static final int OPCODE_GET_CONFIGURATION_IFT = 0x50;
public static final int OPCODE_SET_CONFIGURATION_IFT = 0x51;
public static final int OPCODE_ADD_CONFIGURATION_IFT = 0x52;
public static final int OPCODE_GET_PARAMS_IFT_FRESH = 0x54;
public static final int OPCODE_GET_PARAMS_IFT = 0x55;
public static final int OPCODE_SET_PARAMS_IFT = 0x56;
public static final int OPCODE_SET_SPAREDRIVES_IFT = 0x57;
public static final int OPCODE_GET_LUN_MAPS_IFT = 0x58;
public static final int OPCODE_SET_LUN_MAPS_IFT = 0x59;

/* SP codes */
public static final int OPCODE_SP_GET_DEVICES = 0x5C;
public static final int OPCODE_SP_GET_INFO = 0x5D;
public static final int OPCODE_SP_SET_PARAMS = 0x5E;
public static final int OPCODE_SP_GET_REPEATDISKS = 0x5F;
public static final int OPCODE_SP_ADD_DEVICE = 0x60;
public static final int OPCODE_SP_REMOVE_DEVICE = 0x61;

public static final int OPCODE_SP_SEARCH = 0x63;
public static final int OPCODE_SP_ADDDRV = 0x64;
public static final int OPCODE_SP_REMDRV = 0x65;
public static final int OPCODE_SP_CHECKEXIST = 0x66;
public static final int OPCODE_CTL_CHANGE = 0x67;
public static final int OPCODE_GET_CTLLIST = 0x68;
public static final int OPCODE_SP_GET_SPDPORTION = 0x69;
public static final int OPCODE_SP_SET_SPDPORTION = 0x6A;

public static final int OPCODE_SP_GET_DRIVIELETTER = 0x6B;
public static final int OPCODE_SP_INS_MOUNTPOINT = 0x6C;
public static final int OPCODE_SP_DEL_MOUNTPOINT = 0x6D;

public static final int OPCODE_SP_AUTH_CODE = 0x6E;
/**
 * These option values 0 and 1 sit alongside OPCODE_SP_AUTH_CODE, and the size limits after them
 * give field lengths of 100, 80, 80 and 20.
 */
public static final int OPT_READ_AUTH_CODE = 0;
public static final int OPT_WRITE_AUTH_CODE = 1;
public static final int MAX_COMPANYNAME_SIZE = 100;
public static final int MAX_SERIALNO_SIZE = 80;
public static final int MAX_AUTHCODE_SIZE = 80;
public static final int MAX_AUTHRESERV_SIZE = 20;

public static final int OPCODE_GET_CHANNEL_STATISTICS      = 0x82;
public static final int OPCODE_SET_CHANNEL_STATISTICS      = 0x83;
public static final int OPCODE_GET_CONTROLLER_STATISTICS   = 0x84;
public static final int OPCODE_SET_CONTROLLER_STATISTICS   = 0x85;
public static final int OPCODE_GET_HOST_STATISTICS         = 0x86;
public static final int OPCODE_SET_HOST_STATISTICS         = 0x87;
public static final int OPCODE_GET_DRIVE_STATISTICS        = 0x88;
public static final int OPCODE_SET_DRIVE_STATISTICS        = 0x89;
public static final int OPCODE_GET_CACHING_STATISTICS      = 0x8A;
public static final int OPCODE_SET_CACHING_STATISTICS      = 0x8B;
public static final int OPCODE_SET_ALL_STATISTICS          = 0x8C;
public static final int OPCODE_SET_IO_CHL_SET_DIAG         = 0x8D;
public static final int OPCODE_IO_CHL_DIAG_ERR_REPORT      = 0x8E;

public static final int OPCODE_RESTART_SYSTEM_TIMEOUT      = 0x1E;

public static final int OPCODE_EXT_MASK_GETLUN             = 0x6F;
public static final int OPCODE_EXT_MASK_GETALLLUNS         = 0x70;
public static final int OPCODE_EXT_MASK_SETLUN             = 0x71;
public static final int OPCODE_EXT_MASK_SETALLLUNS         = 0x72;
public static final int OPCODE_EXT_MASK_DELLUN             = 0x73;
public static final int OPCODE_EXT_MASK_GETALLHOSTWWN      = 0x74;
public static final int OPCODE_EXT_MASK_RESCANDISK         = 0x77;
/**
 * The three rescan options are byte values 0, 1 and 2, placed with OPCODE_EXT_MASK_RESCANDISK.
 */
public static final byte OPT_RESCANDISK_ADDDISK =          (byte)0;
public static final byte OPT_RESCANDISK_RMVDISK =          (byte)1;
public static final byte OPT_RESCANDISK_GETLIST =          (byte)2;
public static final int OPCODE_EXT_MASK_READFILE =         0x79;
public static final int OPCODE_EXT_MASK_WRITEFILE =        0x7B;

public static final int MAX_SANID =                        60;  //MAX_SANID=60
/**
 * Casting to byte and widening back to int leaves 60 and 8 unchanged, because both fit in a signed
 * byte.
 */
public static final int MAX_DEVNAME =                      (byte) 60;
public static final int MAX_WWN =                          (byte) 8;

public static final int OPCODE_GET_DATE =                  0x35;
public static final int OPCODE_SET_DATE =                  0x36;
public static final int OPCODE_GET_CONTROLLER_BOOT_TIME =  0x37;
/**
 * (byte) 0x4A is still 74 after the cast because it is below 0x80. A code of 0x80 or more cast
 * this way would turn negative: (byte) 0xA0 is -96, while OPCODE_GET_HOSTWWN_NAME_LIST below, with
 * no cast, is 160.
 */
public static final int OPCODE_GET_CTRL_MODULE_VER_IFT =   (byte) 0x4A;
public static final int OPCODE_SET_LD_ON_OFF_LINE =        0x5A;
public static final int OPCODE_GET_HOSTWWN_NAME_LIST =     0xA0;
public static final int OPCODE_SET_HOSTWWN_NAME =          0xA1;
public static final int OPCODE_CHECK_SET_PASSWORD =        0x49;

public static final int OPCODE_GET_RAID_BYPASS =           0x98;
public static final int OPCODE_SET_RAID_BYPASS =           0x99;
public static final int OPCODE_GET_CHL_LOOP_BYPASS =       0x9A;
public static final int OPCODE_SET_CHL_LOOP_BYPASS =       0x9B;

public static final int OPCODE_GET_LD_STRIPE_BLOCK_SIZE_INDEX_TABLE = 0x38;

public static final int OPCODE_GET_DISK_LED =              0xAA;
public static final int OPCODE_SET_DISK_LED =              0xAB;

public static final int OPCODE_EXT_GET_MISC_CONFIG =       0x7C;
public static final int OPCODE_EXT_ADMIN_OP =              0x7D;
/**
 * Sub-operation codes run from 1 to 16 without gaps. The three error codes after them are negative
 * (-1 to -3), so none of them equals a sub-operation number.
 */
public static final int EXT_ADMIN_SUB_ABORT_REBUILD =      1;
public static final int EXT_ADMIN_SUB_ABORT_CHECK =        2;
public static final int EXT_ADMIN_SUB_ABORT_INIT =         3;
public static final int EXT_ADMIN_SUB_ABORT_EXPAND =       4;
public static final int EXT_ADMIN_SUB_ABORT_CLONE =        5;
public static final int EXT_ADMIN_SUB_EXPAND =             6;
public static final int EXT_ADMIN_SUB_ADD_SCSI_DRV =       7;
public static final int EXT_ADMIN_SUB_CLONE_DRV =          8;
public static final int EXT_ADMIN_SUB_REBUILD =            9;
public static final int EXT_ADMIN_SUB_PARITY_CHECK =       10;
public static final int EXT_ADMIN_SUB_ADD_DRV_CONTINUE =   11;
public static final int EXT_ADMIN_SUB_SCAN_SCSI_DRV  =     12;
public static final int EXT_ADMIN_SUB_EXPANDLV  =          13;
public static final int EXT_ADMIN_SUB_MEDIA_CHECK_DRV =    14;
public static final int EXT_ADMIN_SUB_ABORT_MEDIA_CHECK =  15;
public static final int EXT_ADMIN_SUB_MEDIA_CHECK_DRV_CONTINUE = 16;
public static final int SCAN_SCSI_DRV_ERR_EXIST = -1;
public static final int SCAN_SCSI_DRV_ERR_NODRV = -2;
public static final int MEDIA_SCAN_ERR_EXIST = -3;

public static final int OPCODE_EXT_DEV_FW_DOWNLOAD =       0x81;

/* Array states */
public static final int ARRAYACT_READY         = 0;
public static final int ARRAYACT_INIT          = 1;
public static final int ARRAYACT_REBUILD       = 2;
public static final int ARRAYACT_PARITYCHECK   = 4;
public static final int ARRAYACT_MEDIACHECK    = 5;
public static final int ARRAYACT_FAILED        = -1;

public static final int PROGRESS_VALID_FLAG = 1;        // slot
// percent completed is valid
public static final int PROGRESS_COMPLETED_FLAG = 2;    // slot
// 100% completed
public static final int PROGRESS_PAUSED_FLAG = 3;       // slot
// paused: value(x) = 1/10 percent completed
public static final int PROGRESS_PAUSED_PERCENT_BASE = 1000;      // divisor
/**
 * Worked example: a paused value of 455 gives 455 * 100 / PROGRESS_PAUSED_PERCENT_BASE = 45.5
 * percent (45 in integer arithmetic). An aborted value of 90 gives 90 * 100 /
 * PROGRESS_ABORTED_PERCENT_BASE = 45 percent.
 */
public static final int PROGRESS_ABORTED_FLAG = 4;      // slot
// aborted: value is (x/2 = % completed)
public static final int PROGRESS_ABORTED_PERCENT_BASE = 200;      // base

/**
 * These sizes are written in hex: 0x8 = 8, 0xA = 10, 0x80 = 128, 0x34 = 52 and 0x10 = 16.
 */
public static final int API_STATUS_LENGTH = 0x8;
public static final int API_SAFTE_READ_CONFIGURATION_SIZE = 0xA;
public static final int API_SAFTE_READ_STATUS_SIZE = 0x80;
public static final int API_SAFTE_BATTERY_STATUS_SIZE = 0x34;
public static final int API_DEVICE_ID_SIZE = 0x8;
public static final int MAX_SAFTE_DEVICES = 0x10;
public static final int API_SAFTE_SEND_GLOBAL_SIZE = 0x10;
public static final int API_SAFTE_PERFORM_SLOT = 0x80;

// SlotStatus values in API_SAFTE_SLOT will match the following:
public static final byte DEVICE_INSERTED = (byte) 0x01;
/**
 * Slot status values are single bits, so a slot that is inserted, ready and activated at once
 * reads 0x07.
 */
public static final byte SLOT_READY_INOUT = (byte) 0x02;
public static final byte SLOT_ACTIVATED = (byte) 0x04;

// ElementStatus values
public static final byte NO_ERROR = (byte) 0x01;
/**
 * Each element status takes one bit, from 0x01 to 0x80, so several can be present together and
 * each is tested with a bitwise AND.
 */
public static final byte DEVICE_FAULTY = (byte) 0x02;
public static final byte DEVICE_REBUILDING = (byte) 0x04;
public static final byte DEVICE_IN_FAILED_ARRAY = (byte) 0x08;
public static final byte DEVICE_IN_CRITICAL_ARY = (byte) 0x10;
public static final byte DEVICE_PARITY_CHECK = (byte) 0x20;
public static final byte PREDICTED_FAULT = (byte) 0x40;
/**
 * As a Java byte, (byte) 0x80 holds -128. A status read as an unsigned int 128 only equals it
 * after the byte is masked with 0xFF.
 */
public static final byte NO_DRIVE_IN_SLOT = (byte) 0x80;

/* Affinity of LUN parttion to IFT card ports */
public static final byte IFT_AFFINITY_TO_PRIMARY_FLAG = (byte)0;
public static final byte IFT_AFFINITY_TO_SECONDARY_FLAG = (byte)1;

/**
 * Each _OLD limit is a smaller value beside its unsuffixed one: 0x20 = 32 RAID sets versus 8, 0x80
 * = 128 partitions versus 8, and 0x1000 = 4096 system partitions versus 0x0400 = 1024.
 */
public static final int IFT_MAX_RAID_SET = 0x20;
public static final int IFT_MAX_RAID_SET_OLD = 8;
public static final int IFT_MAX_PHYSICAL_DEVICE = 0x10;
public static final int IFT_MAX_IFT_CHANNELS = 8;
public static final int IFT_MAX_PARTITIONS_OLD = 8;
public static final int IFT_MAX_PARTITIONS = 0x80;
public static final int IFT_MAX_PARTITIONS_0 = 0x20;
public static final int IFT_MAX_LOGICAL_VOLUMES = 0x20;
public static final int IFT_MAX_LOGICAL_VOLUMES_OLD = 8;
public static final int IFT_MAX_HOST_WWN_NUMBER = 0x400;
public static final int IFT_MAX_SYSTEM_DRIVES_OLD = 0x38;
public static final int IFT_MAX_SYSTEM_PARTS = 0x1000;
public static final int IFT_MAX_SYSTEM_PARTS_OLD = 0x0400;

/* Status of the partition*/
public static final int         IFT_PARTITION_READY_TO_MAP              = 0;
public static final int         IFT_PARTITION_ALREADY_MAPPED            = 1;
/**
 * 0xFF is 255 as an int, but a signed Java byte with the same bits reads -1, so a byte status has
 * to be masked with 0xFF before it matches this constant.
 */
public static final int         IFT_PARTITION_UNMAPPED                  = 0xFF ;

/* error code for atempt to change in non new logical volume*/
public static final int IFT_VOLUME_CURRENT_CONFIG = 0;
/**
 * The volume configuration codes run 0 to 3 without gaps.
 */
public static final int IFT_VOLUME_CHANGE_CONFIG = 1;
public static final int IFT_VOLUME_NEW_CONFIG = 2;
public static final int IFT_VOLUME_DELETE_CONFIG = 3;

/* status of the drive */
public static final int IFT_DRIVE_STATUS_NEW_DRIVE = 0;
public static final int IFT_DRIVE_STATUS_ONLINE = 0x1;
public static final int IFT_DRIVE_STATUS_USED_DRIVE = 0x2;
public static final int IFT_DRIVE_STATUS_SPARE_DRIVE = 0x3;
public static final int IFT_DRIVE_INIT_IN_PROGRESS = 0x4;
public static final int IFT_DRIVE_REBUILD_IN_PROGRESS = 0x5;
public static final int IFT_DRIVE_ADD_IN_PROGRESS = 0x6;
public static final int IFT_DRIVE_GLOBAL_SPARE = 0x9;
public static final int IFT_DRIVE__ABSENT = 0x3F;
public static final int IFT_DRIVE_SCSI_TYPE = 0x80;
// this drives was a spare of that logical volume, but after shutdown of PCI card it became absent
public static final int IFT_DRIVE_GLOBAL_SPARE_MISSING = 0xfc;
public static final int IFT_DRIVE_SPARE_MISSING = 0xfd;
//this drives was RAID part of that logical volume, but after shutdown of PCI card it became absent
public static final int IFT_DRIVE_MISSING = 0xfe;
public static final int IFT_DRIVE_STATUS_BAD_DRIVE = 0xff;

/*operation code for giving/taking away global spare*/
public static final int IFT_ASSIGN_GLOBAL_SPARE = 0;
public static final int IFT_DEASSIGN_GLOBAL_SPARE = 0xFF;

public static final int IFT_MAX_PHYS_DEVICES =  48;
/**
 * Derived rather than fixed: IFT_MAX_LOGICAL_VOLUMES - 1 = 0x20 - 1 = 31, so it changes whenever
 * that limit changes.
 */
public static final int IFT_MAX_VDRIVES = IFT_MAX_LOGICAL_VOLUMES-1;

public static final int IFT_MAX_LUN_PER_ID = 8;
}
