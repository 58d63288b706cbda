/*
 * Turns a packed 32-bit error value into readable text. The value carries four byte fields:
 * severity in bits 24 to 31, major component in 16 to 23, minor category in 8 to 15 and a detail
 * code in 0 to 7. The four get*Code methods split these out by masking and shifting. The
 * get*Message methods pass each field to a lookup in static tables filled when the class loads,
 * and getErrorMessage joins the four results into one line. Most lookups guard their index with a
 * range check or a caught ArrayIndexOutOfBoundsException and fall back to "N/A" or "Unknown" text.
 */
package draderix.raidscape.util;

/**
 * Every member is static and there is no instance state. The detail code constants below are
 * grouped by the minor category they belong to and restart in each group, so a detail code has
 * meaning only next to its minor byte.
 */
public final class rserror{

    /**
     * Severity values for the top byte; each value is also the index of its text in
     * severityCodeString, so this order and that array's order must stay in step.
     */
    public static final int unknown                = 0x00;
    public static final int critical               = 0x01;
    public static final int warning                = 0x02;
    public static final int informational          = 0x03;

    /**
     * Masks off the top byte and shifts it down, so 0x02060301 gives 2, warning. Because >> keeps
     * the sign bit, a top byte of 0x80 or above comes out negative (0x80000000 gives -128), which
     * getSeverityCodeString answers with its fallback text.
     */
    public static int getCriticalCode(int error){
        return (error & 0xff000000) >> 24;
    }

    /**
     * Takes bits 16 to 23, so 0x02060301 gives 6, majorMonitor; the mask clears the sign bit
     * before the shift, so the result stays within 0 to 255.
     */
    public static int getMajorCode(int error){
        return (error & 0x00ff0000) >> 16;
    }

    /**
     * Takes bits 8 to 15, so 0x02060301 gives 3, minorDisk; a result of 0 selects the separate
     * branch in getErrorCodeString that handles SERVER_ERROR and the codes beside it.
     */
    public static int getMinorCode(int error){
        return (error & 0x0000ff00) >> 8;
    }

    /**
     * The low byte needs no shift; 0x02060301 gives 1, which with minor 3 resolves to "Disk
     * offline".
     */
    public static int getErrorCode(int error){
        return error & 0x000000ff;
    }

    /**
     * Filled once at class load from Messages lookups in the order unknown, critical, warning,
     * informational, so slot n holds the text for severity n.
     */
    private static String[] severityCodeString = { Messages.getString("rserror_Unknown"),
        Messages.getString("rserror_Critical"),
        Messages.getString("rserror_Warning"),
        Messages.getString("rserror_Informational")
    };

    public static String getSeverityCodeString(int severityCode){
        // The bound 3 is the last slot of severityCodeString; adding a severity needs both a new
        // entry and a wider bound.
        if (severityCode >= 0  && severityCode <= 3){
            return severityCodeString[severityCode];
        }
        // Out-of-range and negative severities get this text, which is also fetched through
        // Messages, while the major and minor lookups return a literal "N/A".
        return Messages.getString("N/A");
    }

    /**
     * Works in reverse of getSeverityCodeString: it returns the first severity, counting up from
     * 1, whose text begins the message, so critical is tried before warning and informational.
     * Slot 0 is never tried, so a message with the unknown text and one that matches nothing both
     * return 0. A null message throws NullPointerException from startsWith.
     */
    public static int getSeverityLevel(String message){
        for(int level = 1; level < severityCodeString.length; level++) {
        	if (message.startsWith(severityCodeString[level])){
        		return level;
        	}
        }
        return 0;
    }

    /**
     * Major codes start at 1; a major byte of 0 has no name, and getMajorCodeString reports it as
     * "N/A".
     */
    public static final int majorUnknown            = 0x01;

    public static final int majorDGR                = 0x0002;
    public static final int majorRAIDFlex           = 0x0003;
    public static final int majorRAIDCard           = 0x0004;
    public static final int majorJBOD               = 0x0005;

    public static final int majorMonitor            = 0x0006;

    public static final int majorRre_DLL            = 0x0007;
    public static final int majorRre_Server         = 0x0008;
    public static final int majorHBACard            = 0x0009;
    public static final int majorRREComm            = 0x000a;
    public static final int majorIFTCard            = 0x000b;
    public static final int majorSANpath            = 0x000c;
    public static final int majorLUNMask            = 0x000d;

    /**
     * Entry i names major code i + 1, so "RRE server" at index 7 names majorRre_Server (8). The 13
     * entries cover 0x01 to 0x0d, and a new code needs its text appended here in code order.
     */
    public static String[] majorCodeString =
        {"unknown", "DGR", "RAIDFlex", "RAIDCard", "JBOD", "monitor",
				"RRE DLL", "RRE server", "HBA card", "RRE Comm", "IFT card", "SANpath", "LUN Filter"};

    private static String getMajorCodeString(int majorCode){
        // The hard-coded 13 equals the array length; major 0 or anything above 13 falls through to
        // "N/A" instead of indexing out of range.
        if (majorCode >= 1  && majorCode <= 13){
            return majorCodeString[majorCode - 1];
        }
        return "N/A";
    }

    /**
     * Minor codes also start at 1, and each value is one more than the one before it. This lets
     * minorCodeString and errorCodeString use the minor code minus 1 as their index.
     */
    public static final int minorUnknown                        = 0x01;
    public static final int minorSysDrv                         = 0x02;
    public static final int minorDisk                           = 0x03;
    public static final int minorSAFTE                          = 0x04;
    public static final int minorTape                           = 0x05;
    public static final int minorRedundency                     = 0x06;
    public static final int minorInternal                       = 0x07;
    public static final int minorDevice                         = 0x08;

    public static final int minorRre_Initialization             = 0x09;
    public static final int minorClient_Parameter               = 0x0a;
    public static final int minorRre_OpenTransport              = 0x0b;
    public static final int minorRre_CloseTransport             = 0x0c;
    public static final int minorRre_Memory                     = 0x0d;
    public static final int minorRre_RAIDCard_Failed            = 0x0e;
    public static final int minorRre_Transport                  = 0x0f;
    public static final int minorRre_Code_Failed                = 0x10;
    public static final int minorRreCommMain                    = 0x11;
    public static final int minorRreCommHotLink                 = 0x12;
    public static final int minorRreCommAsync                   = 0x13;
    public static final int minorRreSecurit                     = 0x14;
    public static final int minorRreTimeout                     = 0x15;
    public static final int minorRreAdmin                       = 0x16;
    public static final int minorRreFirmwareDownload            = 0x17;
    public static final int minorRreSystemShutdown              = 0x18;
    public static final int minorRreDynamicGrowth               = 0x19;
    public static final int minorSPPathChange                   = 0x1a;
    public static final int minorSPDevChange                    = 0x1b;
    public static final int minorRreSetConfigIFT                = 0x1c;
    public static final int minorIFTControllerEvent             = 0x1d;
    public static final int minorIFTDriveChlEvent               = 0x1e;
    public static final int minorIFTHostChlEvent                = 0x1f;
    public static final int minorIFTLogDriveEvent               = 0x20;
    public static final int minorSPDeviceFail                   = 0x21;
    public static final int minorSPDeviceRestore                = 0x22;
    public static final int minorIFTControllchanged                = 0x23;

    public static final int minorSPMPChange                   = 0x24;

    /**
     * Entry i names minor code i + 1, so the 36 entries end with "Mount Point Changed" for
     * minorSPMPChange (0x24).
     */
    private static String[] minorCodeString =
        {"unknown", "System Drive", "Disk", "SAF-TE/SES", "Tape",
				"Redundancy", "Internal", "Device", "RRE initialization",
				"Client Parameter", "RRE open transport",
				"RRE close transport", "RRE memory",
				"RRE RAIDCard failed", "RRE transport",
				"RRE code failed", "RRE comm main",
				"RRE comm hotlink", "RRE comm async",
				"RRE comm security", "RRE comm timeout",
				"RRE comm admin", "RRE Firmware Download", "RRE System Shutdown",
				"Dynamic Growth", "SP Path Change", "SP Device Change", "Set RAID Config",
				"Controller Event","Drive Chl Event","Host Chl Event","Log Drive Event", "SP Device failed",
				"SP Device restored", "Controller configuration was changed", "Mount Point Changed"
        };

    private static String getMinorCodeString(int minorCode){
        // The bound 36 matches the table; minor 0, which getErrorCodeString handles on its own
        // path, shows here as "N/A".
        if (minorCode >= 1  && minorCode <= 36){
            return minorCodeString[minorCode - 1];
        }
        return "N/A";
    }

    // minorSysDrv
    public static final int codeSysDrv_offline                  = (1);
    /**
     * System drive detail codes 1 to 10 sit in errorCodeString row 1 (minor 2) at index code minus
     * 1, so 5 gives "The system drive is checking parity.".
     */
    public static final int codeSysDrv_degraded                 = (2);
    public static final int codeSysDrv_online                   = (3);
    public static final int codeSysDrv_unknown                  = (4);
    public static final int codeSysDrv_paritychk                = (5);
    public static final int codeSysDrv_reconstruct              = (6);
    public static final int codeSysDrv_reconfig                 = (7);
    public static final int codeSysDrv_dynamicgrowth            = (8);
    public static final int codeSysDrv_noneexist                = (9);
    public static final int codeSysDrv_initialization           = (10);

	/**
	 * This set starts at 0 instead of 1 and is numbered apart from the system drive codes just
	 * above; errorCodeString holds no text for it.
	 */
	public static final int EX_CODE_NOT_AVAILABLE					=		0x00;
	public static final int STANDBY_REBUILD_IN_PROGRESS				= 		0x01;
	public static final int BACKGROUND_REBUILD_IN_PROGRESS			= 		0x02;
	public static final int BACKGROUND_CHECK_IN_PROGRESS			= 		0x03;
	public static final int BACKGROUND_INIT_IN_PROGRESS			= 			0x04;
	public static final int BACKGROUND_CHECK_OR_REBUILD_IN_PROGRESS	= 		0x05;

    // minorDisk
    public static final int codeDisk_offline                    = (1);
    /**
     * Disk codes sit in row 2 (minor 3) at code minus 1, so 7 gives "Disk state changed".
     */
    public static final int codeDisk_degraded                   = (2);
    public static final int codeDisk_online                     = (3);
    public static final int codeDisk_unknown                    = (4);
    public static final int codeDisk_smart                      = (5);
    public static final int codeDisk_diskdead                   = (6);
    public static final int codeDisk_statechanged               = (7);
    public static final int codeDisk_disklistchanged            = (8);

    // minorSAFTE
    public static final int codeSAFTE_power                     = (1);
    /**
     * SAF-TE codes sit in row 3 (minor 4); code 11, the last entry, is "Environmental Data Not
     * Available".
     */
    public static final int codeSAFTE_fan                       = (2);
    public static final int codeSAFTE_thermal                   = (3);
    public static final int codeSAFTE_alarm                     = (4);
    public static final int codeSAFTE_lock                      = (5);
    public static final int codeSAFTE_slot                      = (6);
    public static final int codeSAFTE_unknown                   = (7);
    public static final int codeSAFTE_noInquire                 = (8);
    public static final int codeSAFTE_battery                   = (9);
    public static final int codeSAFTE_invalid_num_slots         = (10);
    public static final int codeSAFTE_EnvironmentalDataNotAvailable = (11);

    // minorTape
    public static final int codeTape_read                       = (1);
    /**
     * Tape codes 1 to 13 are consecutive, but later codes jump to 20, 30, 40 and 200;
     * getErrorCodeString's tape branch closes those gaps when it picks a table slot.
     */
    public static final int codeTape_write                      = (2);
    public static final int codeTape_harderror                  = (3);
    public static final int codeTape_media                      = (4);
    public static final int codeTape_readfailure                = (5);
    public static final int codeTape_writefailure               = (6);
    public static final int codeTape_medialife                  = (7);
    public static final int codeTape_notdatagrade               = (8);
    public static final int codeTape_writeprotect               = (9);
    public static final int codeTape_noremoval                  = (10);
    public static final int codeTape_cleaningmedia              = (11);
    public static final int codeTape_unsupportedformat          = (12);
    public static final int codeTape_snappedtape                = (13);
    /**
     * The second tape run, 20 to 22, is stored right after snapped tape, in slots 13 to 15.
     */
    public static final int codeTape_cleannow                   = (20);
    public static final int codeTape_cleanperiodic              = (21);
    public static final int codeTape_expiredcleaningmedia       = (22);
    /**
     * The third tape run, 30 to 34, occupies slots 16 to 20.
     */
    public static final int codeTape_hardwareA                  = (30);
    public static final int codeTape_hardwareB                  = (31);
    public static final int codeTape_interface                  = (32);
    public static final int codeTape_ejectmedia                 = (33);
    public static final int codeTape_downloadfail               = (34);
    /**
     * The loader run, 40 to 43, occupies slots 21 to 24.
     */
    public static final int codeTape_loaderhardwarea            = (40);
    public static final int codeTape_loaderstraytape            = (41);
    public static final int codeTape_loaderhardwareb            = (42);
    public static final int codeTape_loaderdoor                 = (43);
    /**
     * Codes 200 and 201 occupy the last two slots, 25 and 26.
     */
    public static final int codeTape_cantquerylog               = (200);
    public static final int codeTape_cantinquiretape            = (201);

    // minorRedundancy
    public static final int codeRedundat_modeOK                 = (1);
    /**
     * Redundancy codes sit in row 5 (minor 6) at code minus 1; the partner codes 12 to 14 continue
     * the same row after "unknown state".
     */
    public static final int codeRedundat_nomemfornegotiation    = (2);
    public static final int codeRedundat_secondaryfail          = (3);
    public static final int codeRedundat_secondaryremoved       = (4);
    public static final int codeRedundat_detectedremovalofsecondary
            = (5);
    public static final int codeRedundat_detectedinsertionofsecondary
            = (6);
    public static final int codeRedundat_primaryfailure         = (7);
    public static final int codeRedundat_primaryremoved         = (8);
    public static final int codeRedundat_detectedremovalofprimary
            = (9);
    public static final int codeRedundat_detectedinsertionofprimary
            = (10);
    public static final int codeRedundat_unknownstate           = (11);

    public static final int codeRedundat_partnerfailed          = (12);
    public static final int codeRedundat_partnerinserted        = (13);
    public static final int codeRedundat_partnerremoved         = (14);

    // minorInternal
    public static final int codeInternal_noMemory               = (1);
    /**
     * Internal codes 1 to 4 sit in row 6 (minor 7) at code minus 1.
     */
    public static final int codeInternal_semaphore              = (2);
    public static final int codeInternal_thread                 = (3);
    public static final int codeInternal_nodevices              = (4);

    // minorDevice
    public static final int codeDevice_inquiry                  = (1);
    /**
     * Device codes 1 and 2 sit in row 7 (minor 8).
     */
    public static final int codeDevice_unknown                  = (2);

    // minorRre_Initialization
    public static final int codeRRE_Initialization_DLLMAIN_INITIALIZING  = (1);
    /**
     * These sit in row 8 (minor 9); isServerInitializing tests for code 1 here together with major
     * 7 and minor 9.
     */
    public static final int codeRRE_Initialization_DLLMAIN_FAILED_INIT   = (2);

    // minorClient_Parameter
    public static final int codeClientParameter_RRE_SET_CONFIG_CONFIG                     = (1);
    /**
     * Client parameter codes 1 to 16 sit in row 9 (minor 10); the last four texts there are
     * sentences instead of constant names.
     */
    public static final int codeClientParameter_RRE_SET_CONFIG_DEV_INFO                   = (2);
    public static final int codeClientParameter_RRE_SET_CONFIG_ENQUIRE                    = (3);
    public static final int codeClientParameter_RRE_SET_CONFIG_ENQUIRE2                   = (4);
    public static final int codeClientParameter_RRE_ERROR_INCORRECT_APP_LENGTH            = (5);
    public static final int codeClientParameter_RRE_ERROR_COMMAND_NOT_SUPPORTED           = (6);
    public static final int codeClientParameter_RRE_INVALID_OPCODE                        = (7);
    public static final int codeClientParameter_RRE_SET_CONFIGURATION_COMPARISON          = (8);
    public static final int codeClientParameter_RRE_INVALID_LENGTH                        = (9);
    public static final int codeClientParameter_RRE_INVALID_CARD_ID                       = (10);
    public static final int codeClientParameter_RRE_INVALID_CARD_NAME                     = (11);
    public static final int codeClientParameter_RRE_INVALID_PARAMETER                     = (12);
    public static final int codeClientParameter_RRE_INVALID_CMD_FOR_CARD                  = (13);
    public static final int codeClientParameter_RRE_SET_CONFIG_ADDPARM                    = (14);
    public static final int codeClientParameter_RRE_SET_CONFIG_BLK_OVERLAP                = (15);

    public static final int codeClientParameter_RRE_SET_CONFIG_DEVINFO                    = (16);

    //minorRre_OpenTransport
    public static final int codeRRE_OpenTransport      						= (1);

    //minorRre_CloseTransport
    public static final int codeRRE_CloseTransport      					= (1);

    // minorRre_Memory
    public static final int codeRRE_INSUFFICIENT_MEMORY                   = (1);

    // minorRre_RAIDCard_Failed
    public static final int codeRRE_RAIDCard_Failed_DGR_CARD_FAILED       = (1);
    /**
     * RAID card codes sit in row 13 (minor 14). The row holds 23 texts, so detail codes 21 to 23
     * resolve to "Invalid operation.", "Need Retry" and "Other error" even though no constant here
     * names them.
     */
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_FLT           = (2);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_2_DEAD        = (3);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_EEPROM        = (4);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_BADBLKS       = (5);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_BADDRV        = (6);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_PAR_ERR       = (7);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_CMD_OK        = (8);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_WPT           = (9);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_NODRV         = (10);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_CNTZ          = (11);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_UNIMPL_OPC      = (12);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_BOUNDS        = (13);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_NVRAM         = (14);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_STATECHG      = (15);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_BUSY          = (16);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_E_STOPPED       = (17);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_SENSE_FAIL      = (18);
    public static final int codeRRE_RAIDCard_Failed_MYLEX_OTHER           = (19);
    public static final int codeRRE_RAIDCard_Failed_INVALD_CONFIGURATION  = (20);

    // minorRRETransport
    public static final int codeRRETransport_Rst_CREATE_LOCK_ERROR        = (1);
    /**
     * Transport codes 1 to 12 sit in row 14, which minorRre_Transport (0x0f) reaches as 15 minus
     * 1.
     */
    public static final int codeRRETransport_Rst_INSUFFICIENT_MEMORY      = (2);
    public static final int codeRRETransport_Rst_CANNOT_ACQUIRE_LOCK     = (3);
    public static final int codeRRETransport_Rst_CANNOT_RELEASE_LOCK     = (4);
    public static final int codeRRETransport_Rst_INVALID_OPCODE           = (5);
    public static final int codeRRETransport_Rst_INVALID_LENGTH           = (6);
    public static final int codeRRETransport_Rst_INVALID_BINDING_NAME     = (7);
    public static final int codeRRETransport_Rst_INVALID_CARD_ID          = (8);
    public static final int codeRRETransport_Rst_NO_CARDS_FOUND           = (9);
    public static final int codeRRETransport_Rst_NO_DEVICES_FOUND         = (10);
    public static final int codeRRETransport_Rst_OPEN_TRANSPORT_FAILED    = (11);
    public static final int codeRRETransport_Rst_BINDING_NOT_FOUND        = (12);

    // minorRre_Code_Failed
    public static final int codeRRE_Code_Failed                           = (1);

	  // Administrative messages
    public static final int codeRREAdmin_SetCustomerName		= (0x01);
    /**
     * Administrative detail codes run from 0x01 to 0x1B as one unbroken sequence.
     */
    public static final int codeRREAdmin_SetConfigEnd    		= (0x02);
    public static final int codeRREAdmin_Init       		    = (0x03);
    public static final int codeRREAdmin_InitEnd        		= (0x04);
    public static final int codeRREAdmin_Rebuild            	= (0x05);
    public static final int codeRREAdmin_RebuildEnd         	= (0x06);
    public static final int codeRREAdmin_PC             		= (0x07);
    public static final int codeRREAdmin_PCEnd          		= (0x08);
    public static final int codeRREAdmin_Safte_SS        		= (0x09);
    public static final int codeRREAdmin_Safte_PS        		= (0x0a);
    public static final int codeRREAdmin_Safte_SG       		= (0x0b);
		public static final int codeRREAdmin_SetGrowth       		= (0x0c);
		public static final int codeRREAdmin_GrowthEnd       		= (0x0d);
		public static final int codeRREAdmin_SPC                        = (0x0e);
		public static final int codeRREAdmin_SPC_Schedule_Error         = (0x0f);
		public static final int codeRREAdmin_SetControllerParamEnd = (0x10);
		public static final int codeRREAdmin_FirmwareDownload       = (0x11);
		public static final int codeRREAdmin_CheckOrRebuildEnd      = (0x12);
		public static final int codeRREAdmin_Cntlr_Reset                = (0x13);
	    	public static final int codeRREAdmin_Expand																= (0x14);
		public static final int codeRREAdmin_ExpandEnd																= (0x15);
		public static final int codeRREAdmin_AddDrv																= (0x16);
		public static final int codeRREAdmin_AddDrvEnd																= (0x17);
		public static final int codeRREAdmin_Clone																				= (0x18);
		public static final int codeRREAdmin_CloneEnd																= (0x19);
		public static final int codeRREAdmin_BackgndCMDFinished																= (0x1A);
		public static final int codeRREAdmin_BackgndCMDAborted																= (0x1B);

	  // Logical drive messages
  	public static final int codeLogDrvScsiDriveFail						= (0x01);
  	/**
  	 * Logical drive detail codes run from 0x01 to 0x15 as one unbroken sequence.
  	 */
  	public static final int codeLogDrvInitFail									= (0x02);
  	public static final int codeLogDrvRebuildFail								= (0x03);
  	public static final int codeLogDrvInitCommenced								= (0x04);
  	public static final int codeLogDrvInitCompleted								= (0x05);
  	public static final int codeLogDrvRebuildCommenced							= (0x06);
  	public static final int codeLogDrvRebuildCompleted 							= (0x07);
    public static final int codeLogDrvPCFailed 																	= (0x08);
    public static final int codeLogDrvExpandFailed					 									= (0x09);
    public static final int codeLogDrvAddDrvFailed 															= (0x0a);
    public static final int codeLogDrvPCCommenced 															= (0x0b);
    public static final int codeLogDrvPCCompleted 															= (0x0c);
    public static final int codeLogDrvExpandCommenced													= (0x0d);
    public static final int codeLogDrvExpandCompleted 													= (0x0e);
    public static final int codeLogDrvAddDrvCommenced 													= (0x0f);
    public static final int codeLogDrvAddDrvCompleted 													= (0x10);
    public static final int codeLogDrvAddDrvPaused 															= (0x11);
    public static final int codeLogDrvAddDrvContinued 													= (0x12);
    public static final int codeLogDrvCloneCommenced 													= (0x13);
    public static final int codeLogDrvCloneCompleted 													= (0x14);
    public static final int codeLogDrvCloneFailed 															= (0x15);

    /**
     * Holds the detail texts, one row per minor code: row r serves minor r + 1, so row 0 is
     * minorUnknown and the last row, 15, is minorRre_Code_Failed. Minor codes 17 to 36 have no
     * row, so getErrorCodeString's index goes past the outer array and its catch returns
     * "Unknown". Within a row, entry k is code k + 1, except in the tape row, which is packed.
     */
    static String[][] errorCodeString =
        {{"unknown"},

		// SysDrv
		{"System Drive offline",																		                                      //     1	( 0x01)
		 "System Drive degraded",																		                                      //     2	( 0x02)
		 "System Drive online",																		                                          //     3	( 0x03)
		 "System Drive unknown",																	                                                  //     4	( 0x04)
		 "The system drive is checking parity.",																	                                  //     5	( 0x05)
		 "System Drive reconstruct",																	                                              //     6	( 0x06)
		 "System Drive reconfig",																		                                              //     7	( 0x07)
		 "System Drive dynamic growth",																                                              //	    8	( 0x08)
		 "The system drive does not exist.",																	                                      //	    9	( 0x09)
         	 "System Drive Initialization"																                                              //	   10	( 0x0a)
		},                              

		// Disk
		{"Disk offline",																		                                      //     1	( 0x01)
		 "Disk degraded",																		                                      //     2	( 0x02)
		 "Disk online",																		                                          //     3	( 0x03)
		 "Disk unknown",																	                                                  //     4	( 0x04)
		 "Disk SMART",																	                                                  //     5	( 0x05)
		 "Disk dead",																	                                                  //     6	( 0x06)
		 "Disk state changed",																	                                                  //     7	( 0x07)
		 "Disk list changed"																	                                                  //     8	( 0x08)
		},                              

		//	SAF-TE
		{"power",																		                                      //     1	( 0x01)
		 "fan",																		                                      //     2	( 0x02)
		 "thermal",																   	                                                  //     3	( 0x03)
		 "alarm",																	                                                  //     4	( 0x04)
		 "lock",																	                                                  //     5	( 0x05)
		 "slot",																	                                                  //     6	( 0x06)
		 "unknown",																	                                                  //     7	( 0x07)
		 "no inquire",																		                                              //     8	( 0x08)
		 "battery",																                                                  //     9	( 0x09)
		 "Invalid number of slots",																                                            //     10	( 0x0a)

		 "Environmental Data Not Available"																                                            //     11	( 0x0b)
		},                              

		//	Tape
		{"read",																		                                      //     1	( 0x01)
		 "write",																		                                      //     2	( 0x02)
		 "harderror",																		                                              //     3	( 0x03)
		 "media",																	                                                  //     4	( 0x04)
		 "read failure",																	                                              //     5	( 0x05)
		 "write failure",																	                                                  //     6	( 0x06)
		 "media life",																	                                                  //     7	( 0x07)
		 "not data grade",																	                                              //     8	( 0x08)
		 "writeprotect",																	                                                  //     9	( 0x09)
		 "no removal",																	                                                  //    10	( 0x0a)
		 "cleaning media",																	                                              //    11	( 0x0b)
		 "unsupported format",																	                                              //    12	( 0x0c)
		 "snapped tape",																	                                                  //    13	( 0x0d)

		 "clean now",																	                                              //    20	( 0x14)
		 "clean periodic",																	                                              //    21	( 0x15)
		 "expired cleaning media",																	                                          //    22	( 0x16)
		 "hardwareA",																	                                                  //    30	( 0x1e)
		 "hardwareB",																	                                                  //    31	( 0x1f)
		 "interface",																		                                              //    32	( 0x20)
		 "ejectmedia",																	                                                  //    33	( 0x21)
		 "download fail",																	                                              //    34	( 0x22)
		 "loader hardware a",																		                                                  //    40	( 0x28)
		 "loader stray tape",																	                                                  //    41	( 0x29)
		 "loader hardware b",																	                                                  //    42	( 0x2a)
		 "loader door",																	                                                  //    43	( 0x2b)
		 "can't query log",																	                                                  //   200	( 0xc8)
		 "can't inquire tape"																	                                                  //   201	( 0xc9)
		},                              

		//	Redundancy
		{"mode OK",																		                                      //    1	( 0x01)
		 "no memory for negotiation",																		                                      //    2	( 0x02)
		 "secondary fail",																		                                              //    3	( 0x03)
		 "secondary removed",																	                                                  //    4	( 0x04)
		 "detected removal of secondary",																	                                              //    5	( 0x05)
		 "detected insertion of secondary",																	                                                  //    6	( 0x06)
		 "primary failure",																	                                                  //    7	( 0x07)
		 "primary removed",																	                                              //    8	( 0x08)
		 "detected removal of primary",																	                                                  //    9	( 0x09)
		 "detected insertion of primary",																	                                                  //   10	( 0x0a)
		 "unknown state",																	                                              //   11	( 0x0b)

		 "partner failed",																	                                              //	  12 ( 0x0c)
		 "partner inserted",																	                                              //	  13 ( 0x0d)
		 "partner removed"																	                                              //	  14 ( 0x0e)

		},                              

		// Internal
		{"no memory",																		                                      //     1	( 0x01)
		 "semaphore",																		                                      //     2	( 0x02)
		 "thread",																		                                              //     3	( 0x03)
		 "no devices"																		                                                  //     4	( 0x04)
		},                              

		//	Device
		{"inquiry",																		                                      //     1	( 0x01)
		 "unknown"																		                                              //     2	( 0x02)
		},                              

		//	Rre Initialization
		{"DLL MAIN INITIALIZING",																		                                      //     1	( 0x01)
		 "DLL MAIN FAILED INIT"																		                                              //     2	( 0x02)
		},                              

		//	Client
		{"RRE_SET_CONFIG_CONFIG",								//1
		 "RRE SET CONFIG_DEV_INFO",							//2
		 "RRE_SET_CONFIG_ENQUIRE",							//3
		 "RRE_SET_CONFIG_ENQUIRE2",							//4
		 "RRE_ERROR_INCORRECT_APP_LENGTH",					//5
		 "RRE_ERROR_COMMAND_NOT_SUPPORTED",					//6
		 "RRE_INVALID_OPCODE",								//7
		 "RRE_SET_CONFIGURATION_COMPARISON",					//8
		 "RRE_INVALID_LENGTH",								//9
		 "RRE_INVALID_CARD_ID",								//10
		 "RRE_INVALID_CARD_NAME",  							//11
		 "RRE_INVALID_PARAMETER",							//12
		 "Invalid command for the HBA card.",//RRE_INVALID_CMD_FOR_CARD
		 "Config additional parameter mismatched",//RRE_SET_CONFIG_ADDPARM, 14
		 "Configuration block overlapped.",//RRE_SET_CONFIG_BLK_OVERLAP, 15
         	"Configuration device information is mismatched."//RRE_SET_CONFIG_DEVINFO, 16
		},

		//Open Transport
		{"Open Transport"
		},                             
		//Close Transport
		{"Close Transport"
		},                             
		//	RRE Memory
		{"RRE_INSUFFICIENT_MEMORY"
		},                             
		//	RAIDCard
		{"DGR_CARD_FAILED",									//1
		 "RFX_E_FLT",										//2
		 "RFX_E_2_DEAD",										//3
		 "RFX_E_EEPROM",										//4
		 "RFX_E_BADBLKS",									//5
		 "RFX_E_BADDRV",										//6
		 "RFX_E_PAR_ERR",									//7
		 "RFX_E_CMD_OK",										//8
		 "RFX_E_WPT",										//9
		 "RFX_E_NODRV",										//10
		 "RFX_E_CNTZ",										//11
		 "RFX_UNIMPL_OPC",									//12
		 "RFX_E_BOUNDS",										//13
		 "RFX_E_NVRAM",										//14
		 "RFX_E_STATECHG",									//15
		 "RFX_E_BUSY",										//16
		 "RFX_E_STOPPED",									//17
		 "RFX_SENSE_FAIL",									//18
		 "RFX_OTHER",										//19
		 "INVALID_CONFIGURATION",							//20
		 "Invalid operation.",                              //21
		 "Need Retry",                                       //22
		 "Other error"                                       //23
		},                             

		//TransportReset
		{"Rst_CREATE_LOCK_ERROR",							// 1
		 "Rst_INSUFFICIENT_MEMORY",							// 2
		 "Rst_CANNOT_ACQUIRE_LOCK",							// 3
		 "Rst_CANNOT_RELEASE_LOCK",							// 4
		 "Rst_INVALID_OPCODE",								// 5
		 "Rst_INVALID_LENGTH",								// 6
		 "Rst_INVALID_BINDING_NAME",							// 7
		 "Rst_INVALID_CARD_ID",								// 8
		 "Rst_NO_CARDS_FOUND",								// 9
		 "Rst_NO_DEVICES_FOUND",								// 10
		 "Rst_OPEN_TRANSPORT_FAILED",						// 11
		 "Rst_BINDING_NOT_FOUND"  							// 12
		},

		//	Rre Code Failed
		{"RRE_Code_Failed"
		}};

    /**
     * Returns true when the lower three bytes spell major 7, minor 9, code 1, whatever the
     * severity byte. So 0x01070901 and 0x03070901 both give true, while 0x01070902 gives false.
     */
    public static boolean isServerInitializing(int error) {
    	if (getMajorCode(error) == majorRre_DLL &&
            getMinorCode(error) == minorRre_Initialization &&
            getErrorCode(error) == codeRRE_Initialization_DLLMAIN_INITIALIZING) {
    		return true;
    	} else {
    		return false;
    	}
    }

    /**
     * Finds the detail text for a minor and detail code pair. For minor 0 it checks a small switch
     * and then capi.StatusString. For other minors it indexes errorCodeString with row minor minus
     * 1 and a slot computed from the code. Anything not found comes back as "Unknown".
     */
    private static String getErrorCodeString(int minorCode, int errorCode){
    	String result = "Unknown";
    	int errorIndex = 0;
    	// Minor 0 uses the codes declared at the end of the class instead of a row of
    	// errorCodeString.
    	if (minorCode == 0) {
    		int index = -1;
    		// The case labels are compile-time constants declared further down, which Java
    		// accepts; the switch maps six codes to slots of messageDatatypeerrorCodeString in the
    		// order that array lists them.
    		switch (errorCode) {
    		case SERVER_OUTOF_LIST:
    			index = 0;
    			break;
    		case SECURITY_CHECK_FAIL:
    			index = 1;
    			break;
    		case CLOSE_HOTLINK:
    			index = 2;
    			break;
    		case NO_PERMISSION:
    			index = 3;
    			break;
    		case SERVER_ERROR:
    			index = 4;
    			break;
    		case RSEXCEPTION_THROWN:
    			index = 5;
    			break;
    		}
    		if (index == -1) {
    			// Codes 13 to 27 that the switch did not catch index capi.StatusString directly by
    			// their value. Codes 18, 19 and 20 lie in that range, but the switch has already
    			// claimed them. Codes outside the range stay "Unknown".
    			if (errorCode > 12 && errorCode <= 27) {
    				result = capi.StatusString[errorCode];
    			}
    		} else {
    			// The switch sets only indexes 0 to 5, which all fall inside the six-entry array.
    			result = messageDatatypeerrorCodeString[index];
    		}
    	} else {
    		if (minorCode == minorTape) {
    			// tape codes are not contiguous; map each range onto its position in the table
    			if (errorCode <= codeTape_snappedtape) {
    				// The first run, 1 to 13, maps straight to slots 0 to 12; code 0 gives -1 and
    				// lands in the catch below.
    				errorIndex = errorCode - 1;
    			} else if (errorCode <= codeTape_expiredcleaningmedia) {
    				// In the second run, 21 gives 21 - 20 + 13 = 14, which is "clean periodic".
    				errorIndex = errorCode - codeTape_cleannow + codeTape_snappedtape;
    			} else if (errorCode <= codeTape_downloadfail) {
    				// In the third run, 32 gives 32 - 14 = 18, which is "interface".
    				errorIndex = errorCode - 14;
    			} else if (errorCode <= codeTape_loaderdoor) {
    				// In the loader run, 41 gives 41 - 19 = 22, which is "loader stray tape".
    				errorIndex = errorCode - 19;
    			} else {
    				// In the last run, 201 gives 26, "can't inquire tape"; codes 202 to 255 give
    				// 27 or more and fall into the catch.
    				errorIndex = errorCode - 175;
    			}
    		} else {
    			// The other rows are consecutive from code 1; a detail code of 0 gives -1, which
    			// the catch turns into "Unknown".
    			errorIndex = errorCode - 1;
    		}

    		// A single catch covers both a missing row (minor above 16) and a slot past the end of
    		// a row, so neither bound is checked up front.
    		try {
    			result = errorCodeString[minorCode - 1][errorIndex];
    		} catch (ArrayIndexOutOfBoundsException e) {
    			result = "Unknown";
    		}
    	}
    	return result;
    }

    /**
     * Returns the severity text for the top byte, through getCriticalCode and
     * getSeverityCodeString.
     */
    public static String getSeverityMessage(int errorcode){
        return getSeverityCodeString(getCriticalCode(errorcode));
    }

    /**
     * Returns the component name for bits 16 to 23, or "N/A" outside 1 to 13.
     */
    public static String getMajorMessage(int errorcode){
        return getMajorCodeString(getMajorCode(errorcode));
    }

    /**
     * Returns the category name for bits 8 to 15, or "N/A" outside 1 to 36.
     */
    public static String getMinorMessage(int errorcode){
        return getMinorCodeString(getMinorCode(errorcode));
    }

    /**
     * Passes both the minor and the detail byte to getErrorCodeString, because the detail text
     * depends on which minor row it comes from.
     */
    public static String getErrorCodeMessage(int errorcode){
        return getErrorCodeString(getMinorCode(errorcode), getErrorCode(errorcode));
    }

    /**
     * Joins the four texts behind the value in hex. For example, 0x02060301 gives
     * "Error(0x2060301):" followed by the warning text, "monitor", "Disk" and "Disk offline",
     * separated by commas.
     */
    public static String getErrorMessage(int errorcode){
        StringBuffer errMsg = new StringBuffer();
        // Integer.toHexString drops leading zeros and prints negative values in two's complement,
        // so -1 appears as ffffffff.
        errMsg.append("Error(0x").append(Integer.toHexString(errorcode)).append("):");
        errMsg.append(getSeverityMessage(errorcode)).append(",");
        errMsg.append(getMajorMessage(errorcode)).append(",");
        errMsg.append(getMinorMessage(errorcode)).append(",");
        errMsg.append(getErrorCodeMessage(errorcode));
        return errMsg.toString();
    }

    /**
     * Detail codes that go with minor 0; getErrorCodeString matches them in its switch, and that
     * switch fixes which messageDatatypeerrorCodeString slot each one gets.
     */
    public static final int SERVER_OUTOF_LIST               = 9;
    public static final int SECURITY_CHECK_FAIL             = 11;
    public static final int CLOSE_HOTLINK                   = 18;
    public static final int NO_PERMISSION                   = 19;
    public static final int SERVER_ERROR                    = 20;
    public static final int RSEXCEPTION_THROWN              = 100;
    /**
     * The slot order pairs with the switch in getErrorCodeString, from SERVER_OUTOF_LIST at 0
     * through RSEXCEPTION_THROWN at 5, so the two must change together.
     */
    static String[] messageDatatypeerrorCodeString = {"Server out of resources", "Security check failed", "Hot link closed", "Permission denied",
                                                             "Unexpected server error", "Client exception occured"};
}
