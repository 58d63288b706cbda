/*
 * Defines integer type codes for the objects the program handles, plus a checked cast that pairs
 * each code with a class. getObjectType takes a code and an object. It hands back the same
 * reference only when the object is an instance of the class that case tests, and null otherwise,
 * so callers can test the result for null before casting. No state is kept, so calls may come in
 * any order.
 */
package draderix.raidscape.main;

public class rs_type
{

	/**
	 * The codes fall into separate ranges and are not contiguous, so match them by name and not by
	 * arithmetic or array indexing. The values must stay distinct, or two switch cases below would
	 * share a label and fail to compile.
	 */
	static public final int	SERVER_TYPE		= 1;
	static public final int	MACHINE_TYPE 	= 2;
	static public final int	HBA_CARD_TYPE	= 3;
	static public final int	RAID_CARD_TYPE	= 5;
	static public final int	GENERIC_CARD_TYPE	= 6;

    static public final int	SP_TOTAL_TYPE  = 70;
    static public final int	SP_DEVICES_TYPE  = 71;
    static public final int	SP_LUN_TYPE  = 72;
    static public final int	SP_PATH_TYPE = 73;
	
	static public final int LOGICAL_DRIVE_TYPE 	= 10;
	static public final int SYSTEM_DRIVE_TYPE 	= 32;
	
	static public final int	DISK_DEVICE_TYPE 		= 11;
	static public final int	CDROM_DEVICE_TYPE 		= 12;
	static public final int	TAPE_DEVICE_TYPE 		= 13;
	static public final int	RWOPTICAL_DEVICE_TYPE	= 14;
	static public final int	WORM_DEVICE_TYPE 		= 15;
	static public final int	GENERIC_DEVICE_TYPE 	= 16;
	static public final int	ARR_DISK_DEVICE_TYPE	= 17;
	static public final int	SAFTE_DEVICE_TYPE		= 18;

	static public final int ADEVICE_TYPE			= 20;
	
	static public final int CARD_TYPE			= 40;
	
	static public final int	DEVICE_INFO_TYPE		= 50;
    static public final int	IFT_AA_TYPE = 60;
    static public final int	IFT_TYPE  = 61;
	
	static public final int LD_UNDER_LV     = 80;
	static public final int IFT_LD_TYPE     = 81;
	static public final int IFT_LV_TYPE     = 82;
	
    /**
     * The reference is returned unchanged, not copied. The test uses instanceof, so a subclass
     * instance also passes. For example, a cdisk passed with DISK_DEVICE_TYPE (11) comes back as
     * is, while a ctape passed with 11 gives null.
     */
    static public Object getObjectType (final int type, Object object)
    {
    	// This stays null for any code that no case matches, since the switch has no default
    	// branch. For example, a code of 4 skips every case and null is returned.
    	Object retObj = null;
    	
        // A null object short-circuits before the switch, so it gives null for every code, known
        // or not.
        if (object == null)
            return null;

		// Every case ends in break, so no case falls through to the next, and the result for one
		// code never depends on another code's test.
		switch (type)
		{
			case SERVER_TYPE:
			
				if (object instanceof cserver)
					retObj = object;
				else
					retObj = null;

				break;
			
			case MACHINE_TYPE:
			
				if (object instanceof cmachine)
					retObj = object;
				else
					retObj = null;

				break;

			case HBA_CARD_TYPE:
			
				if (object instanceof chbacard)
					retObj = object;
				else
					retObj = null;

				break;

			case RAID_CARD_TYPE:
			
					retObj = null;

				break;

			case GENERIC_CARD_TYPE:
			
				if (object instanceof cgenericcard)
					retObj = object;
				else
					retObj = null;

				break;

         case SP_TOTAL_TYPE:
            
            if (object instanceof csp_totaldevices)
               retObj = object;
            else
               retObj = null;
            
            break;

         case SP_DEVICES_TYPE:
            
            if (object instanceof csp_devices)
               retObj = object;
            else
               retObj = null;
            
            break;

         case SP_LUN_TYPE:
            
            if (object instanceof csp_lun)
               retObj = object;
            else
               retObj = null;
            
            break;

         case SP_PATH_TYPE:
            
            if (object instanceof csp_path)
               retObj = object;
            else
               retObj = null;
            
            break;
            
			case LOGICAL_DRIVE_TYPE:
			
				if (object instanceof clogicaldrive)
					retObj = object;
				else
					retObj = null;

				break;
			
			case SYSTEM_DRIVE_TYPE:
			
				if (object instanceof csysdrv)
					retObj = object;
				else
					retObj = null;

				break;

			case DISK_DEVICE_TYPE:
			
				if (object instanceof cdisk)
					retObj = object;
				else
					retObj = null;

				break;

			case CDROM_DEVICE_TYPE:
			
				if (object instanceof ccdrom)
					retObj = object;
				else
					retObj = null;

				break;

			case TAPE_DEVICE_TYPE:
			
				if (object instanceof ctape)
					retObj = object;
				else
					retObj = null;

				break;

			case RWOPTICAL_DEVICE_TYPE:
			
				if (object instanceof crwoptical)
					retObj = object;
				else
					retObj = null;

				break;

			case WORM_DEVICE_TYPE:
			
				if (object instanceof cworm)
					retObj = object;
				else
					retObj = null;

				break;

			case GENERIC_DEVICE_TYPE:
			
				if (object instanceof cgeneric)
					retObj = object;
				else
					retObj = null;

				break;

			case ARR_DISK_DEVICE_TYPE:
			
				if (object instanceof cadisk)
					retObj = object;
				else
					retObj = null;

				break;

			case SAFTE_DEVICE_TYPE:
			
				if (object instanceof csafte)
					retObj = object;
				else
					retObj = null;

				break;

			case ADEVICE_TYPE:
			
				if (object instanceof cdevice)
					retObj = object;
				else
					retObj = null;

				break;
			
			case CARD_TYPE:
			
				if (object instanceof ccard)
					retObj = object;
				else
					retObj = null;

				break;
				
			case DEVICE_INFO_TYPE:
			
				if (object instanceof cdevinfo)
					retObj = object;
				else
					retObj = null;

				break;

			case IFT_AA_TYPE:
			
				if (object instanceof cift_aa)
					retObj = object;
				else
					retObj = null;

				break;
				
			case IFT_TYPE:
			
				if (object instanceof cift)
					retObj = object;
				else
					retObj = null;
				
				break;
				
			case LD_UNDER_LV:
			
				if (object instanceof cLDunderLV)
					retObj = object;
				else
					retObj = null;
				
				break;
				
			case IFT_LD_TYPE:
			
				if (object instanceof cift_ld)
					retObj = object;
				else
					retObj = null;
				
				break;
				
			case IFT_LV_TYPE:
			
				if (object instanceof cift_lv)
					retObj = object;
				else
					retObj = null;
				
				break;
		}
		
		// The result is either the very object passed in or null, so a non-null result can be cast
		// to the class its code tests without a ClassCastException.
		return retObj;
	}
}
