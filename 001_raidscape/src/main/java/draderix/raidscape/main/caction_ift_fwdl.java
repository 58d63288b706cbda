package draderix.raidscape.main;

import java.util.ArrayList;

/**
 * Represents a firmware download action
 *
 */
public class caction_ift_fwdl extends caction
{

    private cift iftCard = null;

    private String bootRecDir  = "";
    private String firmwareDir  = "";
    private String bootRecFile  = "";
    private String firmwareFile = "";

    private boolean cancelFlag  = false;

    /**
     * Set only by the type-10 constructor; 0 otherwise.
     */
    private int blockSize  = 0;

    /**
     * Constructor for a controller firmware download
     *
     *iftCard     ift
     *recDir      directory of the boot record file
     *recFile     String representing the bootRecFile
     *firmwareDir directory of the firmware file
     *firmwareFile    String representing the firmwareFile
     *reset       not used
     */
    public caction_ift_fwdl(cift iftCard, String recDir, String recFile,
                            String firmwareDir, String firmwareFile, boolean reset)
    {
        // Type 6, download to one controller. The reset argument is ignored.
        super(6);
        this.iftCard = iftCard;

        this.bootRecFile = recFile;
        this.bootRecDir = recDir;
        
        this.firmwareFile = firmwareFile;
        this.firmwareDir = firmwareDir;
    }

    /**
     * Constructor for a controller reset
     *
     *iftCard     ift
     */
    public caction_ift_fwdl(cift iftCard)
    {
        // Type 7, controller reset. The directory and file fields stay empty strings.
        super(7);
        this.iftCard = iftCard;
    }

    
    cserver    server = null;
    ArrayList  device_lists = null;
    
    public ArrayList getDevices()
    {
    	return device_lists;
    }
    
    public caction_ift_fwdl( cserver server, String firmwareFile, ArrayList device_lists, int BLOCK_SIZE)
    {
        // Type 10 downloads to every device in device_lists through the server. iftCard stays
        // null, so this object can only run type 10.
        super(10);
        
        this.server = server;
        this.firmwareFile = firmwareFile;
        this.device_lists = device_lists;
        this.blockSize = BLOCK_SIZE;
    }


    /**
     * Runs the firmware download or the controller reset,
     * depending on the action type.
     *
     */
    public void doAction()
    {

        // Only type 7 reports a status here. For types 6 and 10 any status has to come from the
        // download methods, which receive this action.
        switch (getActionType())
        {
        	case 10:
        	{
        		server.downloadDeviceFirmware(this, this.blockSize );
        	}
        	break;
        	
            case 6:
            {
                iftCard.downloadFirmware(this);
            }
            break;
            
            case 7:
            {
                int status = iftCard.issueControllerReset(cift.RESET_CTRL);
                
                updateObservers(new Integer(status));
            }
            break;
            
            default:
            {
            }

            break;
        } //end switch

    }

    /**
     * Requests cancellation by setting the cancel flag
    
     */
    public void cancelAction()
    {
        // Cancel only sets the flag; the download code, which holds this object, has to poll
        // getCancelFlag to stop.
        setCancelFlag(true);
    }

    /**
     * Sets the cancelFlag
     *cflag  boolean representing the cancelFlag status (true or
     *  false)
     */
    public synchronized  void setCancelFlag(boolean cflag)
    {
        // Synchronized so that a flag set from another thread is seen by the thread running
        // doAction.
        cancelFlag = cflag;
    }

    /**
     * Gets the cancelFlag
     *
     *boolean the cancelFlag flag status
     */
    public synchronized  boolean getCancelFlag()
    {
        return cancelFlag;
    }

    /**
     * Gets the bootRecDir
     *
     *String  bootRecDir
     */
    public String getBootRecDir()
    {
        return bootRecDir;
    }

    /**
     * Gets the bootRecFile
     *
     *String  bootRecFile
     */
    public String getBootRecFile()
    {
        return bootRecFile;
    }

    /**
     * Gets the firmwareDir
     *
     *String  firmwareDir
     */
    public String getFirmwareDir()
    {
        return firmwareDir;
    }
    
    /**
     * Gets the firmwareFile
     *
     *String  firmwareFile
     */
    public String getFirmwareFile()
    {
        return firmwareFile;
    }

}
