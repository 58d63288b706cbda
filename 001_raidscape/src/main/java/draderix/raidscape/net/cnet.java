package draderix.raidscape.net;

public final class cnet
{
	public static final int MAXSIZE_USERNAME = 32;
	public static final int MAXSIZE_PASSWORD = 48;
	public static final int MAXSIZE_USERPASSWORD = 40;
	public static final int MAXSIZE_DC = 256;

	public static final short beg_hotlink_port = 1270;
	public static final short end_hotlink_port = 1273;
	public static final short beg_coldlink_port = 2040;
	public static final short end_coldlink_port = 2050;

	public static final int DATATYPE_REQUEST = 1;
	public static final int DATATYPE_REPLY = 2;
	public static final int DATATYPE_MESSAGE = 3;
	public static final int DATATYPE_NOTIFICATION = 4;
	public static final int DATATYPE_HEARTBEAT = 5;
	public static final int DATATYPE_SELFCHECK = 6;

	public static final int MESSAGE_HELLO = 1;
	public static final int MESSAGE_HELLO_REPLY = 2;
	public static final int MESSAGE_LOGIN = 3;
	public static final int MESSAGE_LOGIN_REPLY = 4;
	public static final int MESSAGE_ADDUSER = 5;
	public static final int MESSAGE_ADDUSER_REPLY = 6;
	public static final int MESSAGE_CLIENT_LISTEN_PORT = 7;
	public static final int MESSAGE_CLIENT_LISTEN_PORT_REPLY = 8;
	public static final int MESSAGE_SERVER_OUTOFLIST = 9;
	public static final int MESSAGE_SERVER_OUTOFLIST_REPLY = 10;
	public static final int MESSAGE_SECURITY_CHECK_FAIL = 11;
	public static final int MESSAGE_DELETE_USER = 12;
	public static final int MESSAGE_DELETE_USER_REPLY = 13;
	public static final int MESSAGE_CLIENT_EXIT = 14;
    public static final int MESSAGE_REBUILD_STATUS = 15;
    public static final int MESSAGE_INIT_STATUS = 16;
    public static final int MESSAGE_PARITY_CHECK_STATUS = 17;
    public static final int MESSAGE_CLOSE_HOTLINK = 18;
    public static final int MESSAGE_NOPERMISSION = 19;

    public static final int GOOD_STATUS = 1;
    public static final int USER_OK = 1;
    public static final int USER_UNKNOWN = 2;				// valid, but unrecognized user (username not in table)
    public static final int VALIDATE_USER_FAIL = 3;			// general, generic user/password failure
    public static final int INVALID_SEED = 4;				// unrecognized seed (ie. may not have done HELLO)
    public static final int INVALID_PASSWORD= 5;			// recognized user but incorrect password
    public static final int INVALID_USER = 6;				// username invalid (would not/could not be in table)
    public static final int REQUIRED_PRIVILEGE_NOTHELD = 7;	// user exists in table but does not have required privileges

	public static final int HELLO_REPLY_STATUS_MASK = 0xff;
	public static final int PROT_VER = 6;
	public static final int HELLO_REPLY_PROT_MASK = 0xff00;	// high byte of lo-2 bytes
	public static final int HELLO_REPLY_OS_UNIX = 5 << 16;
	public static final int HELLO_REPLY_OS_NETWARE_4X = 4 << 16;
	public static final int HELLO_REPLY_OS_NETWARE_3X = 3 << 16;
	public static final int HELLO_REPLY_OS_WINDOWS_NT =	2 << 16;
	public static final int HELLO_REPLY_OS_WINDOWS_31 = 1 << 16;
	public static final int HELLO_REPLY_OS_UNKNOWN = 0 << 16;
	public static final int HELLO_REPLY_OS_MASK = 0x0f << 16;	// high 4 bits of hi 2-bytes

	public static final int TRANSACTION_TIMEOUT = 1200000;
	public static final int TRANSACTION_CHECKRATE = 100;
	public static final int TRANSACTION_TIMEOUT_EX = TRANSACTION_TIMEOUT * 4;

    public static final String USERNAME_UNKNOWN = "ssunknown";
    public static final String USERNAME_MONITOR = "ssmon";
    public static final String USERNAME_ADMIN = "ssadmin";
    public static final String USERNAME_CONFIG = "ssconfig";

	public static final int PERM_ILLEGAL = 0;		// user not known to server
	public static final int PERM_MONITOR = 1;		// they can see monitor only
	public static final int PERM_ADMIN = 2;			// clients can see monitor + admin and do any RAID stuff
	public static final int PERM_CONFIG = 3;		// config ops (reboot, load drivers, configure array)

	public static final int HEARTBEAT_INIT = 1;		// server sending heartbeat to establish link with client
	public static final int HEARTBEAT_ACK = 2;		// server responding to a client's heartbeat (establishment)

	public static final int EVENT_RSDAEMON_TRAP = 1;
	public static final int EVENT_CARDS_RESCAN = 2;

    public static final int EVENT_SERVER_STARTSTOP = 3;
    public static final int EVENT_RSDAEMON_TRAP_DATALENGTH =35*16;
    public static final int EVENT_CARDS_RESCAN_DATALENGTH =13*4;
    public static final int EVENT_SERVER_STARTSTOP_DATALENGTH =13*4;
}
