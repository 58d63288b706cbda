package draderix.raidscape.main;

import java.util.Vector;

import draderix.raidscape.util.cobjectll;

/**
 * This class wraps parameters passed to dialogs
 */
public class cDgr_param
{
	/**
	 * Stays -1 ("not set") unless the first constructor is used; no other constructor or setter
	 * assigns it.
	 */
	private int expandSize = -1;

	/**
	 * The msg argument in every constructor is stored as lv and read back through getLv().
	 */
	public cDgr_param(Object selObj, int msg, int expandSize, String title, String msg_Str, String confirmStr)
	{
		selectedObj  = selObj;
		this.lv = msg;
		this.expandSize = expandSize;
		this.title      = title;
		this.msg_Str    = msg_Str;
		this.confirmStr = confirmStr;
	}

	public cDgr_param(Object selObj, int _msg, cobjectll _adddiskList, String _title, String _msg_Str, String _confirmStr)
	{
		selectedObj  = selObj;
		lv = _msg;
		adddiskList   = _adddiskList;
		title         = _title;
		msg_Str       = _msg_Str;
		confirmStr    = _confirmStr;
	}

	public cDgr_param(Object selObj, int _msg, cdisk _srcdsk, cdisk _dstdsk, String _title, String _msg_Str, String _confirmStr)
	{
		selectedObj  = selObj;
		lv  = _msg;
		srcdsk        = _srcdsk;
		dstdsk        = _dstdsk;
		title         = _title;
		msg_Str       = _msg_Str;
		confirmStr    = _confirmStr;
	}

	public cDgr_param(Object selObj, int _msg, String _title, String _msg_Str, String _confirmStr)
	{
		selectedObj  = selObj;
		lv = _msg;
		title         = _title;
		msg_Str       = _msg_Str;
		confirmStr    = _confirmStr;
	}

	public cDgr_param(Object selObj, int _msg, cdisk _srcdsk, String _title, String _msg_Str, String _confirmStr)
	{
		selectedObj  = selObj;
		lv  = _msg;
		srcdsk        = _srcdsk;
		title         = _title;
		msg_Str       = _msg_Str;
		confirmStr    = _confirmStr;
	}

	public cDgr_param(Object selObj, int _msg, Vector _ldDiskList, String _title, String _msg_Str, String _confirmStr)
	{
		selectedObj  = selObj;
		lv = _msg;
		ldDiskList      = _ldDiskList;
		title         = _title;
		msg_Str       = _msg_Str;
		confirmStr    = _confirmStr;
	}

	public cDgr_param(Object selObj, int _msg, int ch, int id, String _title, String _msg_Str, String _confirmStr)
	{
		selectedObj  = selObj;
		lv = _msg;
		this.ch = ch;
		iD = id;
		title         = _title;
		msg_Str       = _msg_Str;
		confirmStr    = _confirmStr;
	}

	/**
	 * Sets OP constant
	 * @param OP to set
	 */
	public void setOP(int OP)
	{
		op = OP;
	}

	/**
	 * Gets OP constant
	 * @return OP
	 */
	public int getOP()
	{
		return op;
	}

	/**
	 * Gets Expand Flags (like flags for online LD expansion)
	 * @return expandFlags
	 */
	public byte getExpandFlags()
	{
		return this.expandFlags;
	}
	
	/**
	 * Set online LD expansion flags
	 * @param onlineLDExpansionFlags (true or false)
	 */
	public void setOnlineLDExpansionFlags(boolean onlineLDExpansionFlags)
	{
		// Only bit 0 is set or cleared; any other bits in expandFlags are left as they were.
		if (onlineLDExpansionFlags)
			this.expandFlags |= 1;
		else 
			this.expandFlags &= (~1);
		
	}
	
	/**
	 * Sets pcFlags
	 * @param PCFlags to set
	 */
	public void setPCFlags(int PCFlags)
	{
		pcFlags = PCFlags;
	}

	/**
	 * Gets PCFlags
	 * @return PCFlags
	 */
	public int getPCFlags()
	{
		return pcFlags;
	}

	/**
	 * Starts at PRIORITY_DEFAULT (0), which is not one of the four levels named in the setter's
	 * javadoc.
	 */
	private byte priority = PRIORITY_DEFAULT;
	
	protected final static byte PRIORITY_DEFAULT  = 0;
	protected final static byte PRIORITY_LOW      = 3;
    protected final static byte PRIORITY_NORMAL   = 6;
    protected final static byte PRIORITY_IMPROVED = 9;
    protected final static byte PRIORITY_HIGH     = 12;
    
	/**
	 * Set the priority of Expand Logical Drive
	 * @param priority - PRIORITY_LOW / PRIORITY_NORMAL / PRIORITY_IMPROVED / PRIORITY_HIGH
	 */
	public void setPriorityFlags(byte priority)
	{
		// Any byte is stored as given; nothing checks it against the PRIORITY_ constants.
		this.priority = priority;
	}
	
	/**
	 * Get the priority of Expand Logical Drive
	 * @return priority - PRIORITY_LOW / PRIORITY_NORMAL / PRIORITY_IMPROVED / PRIORITY_HIGH
	 */
	public byte getPriority()
	{
		return this.priority;
	}
	
	/**
	 * Gets destination physical disk
	 * @return destination disk
	 */
	public cdisk getDstdsk()
	{
		return dstdsk;
	}

	/**
	 * Gets source physical disk
	 * @return source disk
	 */
	public cdisk getSrcdsk()
	{
		return srcdsk;
	}

	/**
	 * Gets new set of added disk
	 * @return add disk
	 */
	public cobjectll getAdddiskList()
	{
		return adddiskList;
	}

	public int getCh()
	{
		return ch;
	}

	public int getID()
	{
		return iD;
	}

	public int getLv()
	{
		return lv;
	}

	public String getMsg_Str()
	{
		return msg_Str;
	}

	public String getTitle()
	{
		return title;
	}

	public String getConfirmStr()
	{
		return confirmStr;
	}

	public Object getSelectedObj()
	{
		return selectedObj;
	}

	/**
	 * Gets the expand size
	 * @return expandSize, -1 if not set
	 */
	public int getExpandSize()
	{
		return expandSize;
	}

	/**
	 * Gets the logical drive disk list
	 * @return logical drive disk list
	 */
	public Vector getIDDiskList()
	{
		// Returns null unless the Vector constructor was used.
		return ldDiskList;
	}

	/**
	 * Each constructor fills only its own subset of fields. The others keep Java defaults: 0 for
	 * ints and null for references. Callers must know which constructor built the object before
	 * trusting a getter.
	 */
	private int op, nAdddisk, pcFlags;
	private cdisk srcdsk, dstdsk;
	private cobjectll adddiskList;
	private int lv, ch, iD;
	private Object selectedObj;
	private String title, msg_Str, confirmStr;
	private Vector ldDiskList = null;
	private byte expandFlags = 0;
}
