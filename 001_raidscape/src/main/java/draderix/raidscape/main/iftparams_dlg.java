/*
 * Shows the parameters of one RAID controller in a tabbed dialog and, when the dialog is an
 * iftparams_set_dlg, collects the user's edits and sends them back to the controller. The
 * constructor builds every tab with its widgets disabled or hidden. getParamsAndShowDilaog fetches
 * the parameters into curIftparams through a progress dialog, update() fills every field from
 * them, and then the dialog is shown. Each change handler writes into the working set newIftParams
 * and then calls a check method on ift_set_params. okbtn_Clicked validates the input, asks about
 * reset or restore, and runs caction_ift_params with ift_set_params behind a progress dialog.
 * Combo listeners are attached by registerListeners only after update() has filled the boxes, so
 * filling them does not count as an edit.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ProtocolDefaultTableModel;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;

/**
 * Widget fields are package-visible so the nested listener classes, and any code in the same
 * package, can read and change them directly. Each tab panel starts hidden and disabled. State is
 * split three ways: curIftparams holds what was read, newIftParams holds the edits, and
 * ift_set_params tracks the differences.
 */
public class iftparams_dlg extends rs_dialog
{
	/**
	 * Channel table. Column 0 holds the physical channel number as text, and
	 * getChldataLbSelectedRow parses it back so it can be used as the index into getChannelData.
	 */
	myMultiList chldata_lb = new myMultiList();
	/**
	 * RS-232 table. Column 0 holds the port's loop index from updateRs232LB, which
	 * ChangeRs232Data_btn_Action parses and accepts only as 0 or 1.
	 */
	myMultiList rs232data_lb = new myMultiList();
	/**
	 * Reset box. It is mirrored into ift_set_params by its item handler and again just before the
	 * set action in okbtn_Clicked. The reset prompt can also tick it.
	 */
	JCheckBox checkboxReset = new JCheckBox() ;
	JCheckBox checkboxMute = new JCheckBox() ;
	JCheckBox checkboxRestore = new JCheckBox() ;

	/**
	 * Security tab panel. insertSecurityLB adds it only for NAS controllers. Whether it is visible
	 * when OK is pressed decides whether the WINS and domain fields are written.
	 */
	JPanel borderPanel_security=new JPanel();
	
	/**
	 * Network table with one row per network channel. Column 0 is the physical channel number,
	 * parsed by the same helper as the channel table.
	 */
	myMultiList network_lb=new myMultiList();

	/**
	 * Preferred size given to the scroll panels of the channel, RS-232, network and protocol
	 * tables, so all four tabs open at the same table height.
	 */
	private static final java.awt.Dimension tablesDim = new java.awt.Dimension(670, 133);
    /**
     * Headers of the channel table. updateChannelsLB fills cells 0 to 11 in this same order, so a
     * header moved here must also be moved there.
     */
    private static final String[] ColumnName_CH = {
			Messages.getString("iftparams_dlg_Chl__#"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_LogChl__#"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Mode"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Type"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_PID"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_SID"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_DefClk"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_DefWid"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Term"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_CurClk"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_CurWid"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_WWPN")//$NON-NLS-1$
		}  ;

    /**
     * Headers of the RS-232 table, in the order updateRs232LB writes cells 0 to 4: port, maximum,
     * minimum, default and current baud rate.
     */
    private static final String[] ColumnName_232 = {
			Messages.getString("iftparams_dlg_Port__#"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Max_Baud_Rate"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Min_Baud_Rate"),//$NON-NLS-1$
			Messages.getString("iftparams_dlg_Default_Baud_Rate"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Current_baud_Rate") //$NON-NLS-1$
		}  ;

    /**
     * Headers of the network table. updateNetworkLB writes eleven cells in this order, from the
     * channel number to the MAC-configurable flag.
     */
    private static final String[] ColumnName_NET = {
			Messages.getString("iftparams_dlg_Chl__#"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_MAC_Address"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Static_IP_Address/NetMask/Gateway"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Dynamic_IP_Assignment"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Dynamic_IP_Address/NetMask/Gateway"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Supported_IP_Assignment_Mechanism"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Current_IP_Assignment_Mechanism_List"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Transfer_Speed_Configurable"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Current_Transfer_Speed"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Supported_Transfer_Speed"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_MAC_Address_Configurable") //$NON-NLS-1$
		}  ;
	/**
	 * Headers of the protocol table. Column 1 carries the Boolean enabled flag, watched by
	 * SymTableModelListener, and column 3 carries the Telnet timeout edited through
	 * comboxTelnetTimeOut.
	 */
	private static final String[] ColumnName_NETWORKPROTOCOL = {
			Messages.getString("iftparams_dlg_Protocol"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Enabled"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Port"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Inactivity_Timeout_Period") //$NON-NLS-1$
		}
;

    /**
     * Channel column positions. In this class only CHL_NO_NDX is read, by getChldataLbSelectedRow;
     * updateChannelsLB writes its cells with literal column numbers, so changing a value here
     * moves no cell.
     */
    static final int CHL_NO_NDX = 0 ;
    static final int CHL_LOG_NO_NDX = 1 ;
    static final int CHL_MODE_NDX = 2 ;
    static final int CHL_TYPE_NDX = 3 ;
    static final int CHL_PID_NDX = 4 ;
    static final int CHL_SID_NDX = 5 ;
    static final int CHL_DEFCLK_NDX = 6 ;
    static final int CHL_DEFWID_NDX = 7 ;
	static final int CHL_TERM_NDX = 8 ;
    static final int CHL_CURCLK_NDX = 9 ;
    static final int CHL_CURWID_NDX = 10;
    static final int CHL_WWN_NDX = 11 ;

    /**
     * RS-232 column positions. RS232_PORT_NDX is used when the port number of the selected row is
     * read back; updateRs232LB writes with literal numbers.
     */
    static final int RS232_PORT_NDX = 0 ;
    static final int RS232_MAXBAUD_NDX = 1 ;
    static final int RS232_MINBAUD_NDX = 2 ;
	static final int RS232_DEFBAUD_NDX = 3 ;
	static final int RS232_CURBAUD_NDX = 4 ;

    /**
     * Positions of the first two tabs, which the constructor adds before all others: Channel at 0
     * and RS-232 at 1.
     */
    static final int CHL_TAB_NDX = 0 ;
    static final int RS232_TAB_NDX = 1 ;

	/**
	 * Network column positions matching ColumnName_NET. updateNetworkLB writes its cells with
	 * literal numbers in the same order.
	 */
	static final int NET_NO_NDX = 0 ;
    static final int NET_MACADD_NDX= 1 ;
    static final int NET_STATIC_ADD_NDX= 2 ;
    static final int NET_CAN_DYN_IP_NDX= 3;
    static final int NET_DYN_IP_ADD_NDX=4 ;
    static final int NET_DYN_IP_MODE_NDX=5;
    static final int NET_DYN_METHOD_LIST_NDX=6;
    static final int NET_CAN_DYN_SPEED_NDX=7;
    static final int NET_CUR_SPPED_NDX=8;
    static final int NET_SPEED_MOD_NDX=9;
    static final int NET_CAN_DYN_MAC_NDX=10;

    /**
     * Protocol column positions matching ColumnName_NETWORKPROTOCOL. Column 0 holds the protocol
     * parameter object itself, which the protocol handlers read back with getValueAt.
     */
    static final int PROTOCOL_NDX = 0 ;
    static final int PROTOCOL_ENABLED_NDX= 1 ;
    static final int PROTOCOL_PROT_NDX= 2 ;
    static final int PROTOCOL_TIMEOUT_NDX= 3;
    
    // Network setup
	private nas_system nas;
	/**
	 * Only cleared in release_resouce. Nothing in this class reads it.
	 */
	private nas_global_configuration globalConfiguration;
	/**
	 * Replaced in updateSecurityLB by the list from nas.getWinsServers(). Only its first non-null
	 * entry ends up on screen.
	 */
	private ArrayList winsList=new ArrayList ();
	private ArrayList domainList=new ArrayList ();
	/**
	 * The first WINS address, server name and domain name as read by updateSecurityLB. They stay
	 * null when nothing was read, and isWinsIPModify and isDomainModify compare the edited text
	 * against them.
	 */
	private String addrIPOrigin,serverNameOrigin,domainNameOrigin;
	/**
	 * Controller shown by the dialog. It supplies the owning server, the NAS object, firmware
	 * checks, the fibre and NAS tests, and the card type.
	 */
	protected cift iftObj = null ;
	/**
	 * Working parameter set that every change handler writes into. Each handler returns at once
	 * while this is null, so edits are recorded only after it has been assigned.
	 */
	protected cift_params newIftParams = null ;
	/**
	 * Parameters as fetched by getParamsAndShowDilaog. update() fills every widget from them, and
	 * some handlers use their value lists to turn a combo position back into a value.
	 */
	protected cift_params curIftparams = null ;
	/**
	 * Change tracker. Handlers call its check methods after each edit, and okbtn_Clicked asks it
	 * whether anything changed and whether a reset is needed, then hands it to caction_ift_params.
	 */
	protected cift_set_params ift_set_params = null;
	/**
	 * Starts true and is cleared in update() unless the firmware major.minor is exactly 2.12.
	 * While it is true, the unique ID stays locked and fibre channels cannot set an ID range.
	 */
	private boolean fwVer212=true;
	/**
	 * Owner frame, passed to the progress dialogs and to every child dialog opened from here.
	 */
	protected Frame pf;

	// Cache Parameters
	myWrappingLabel wrappingLabel_Optimize = new myWrappingLabel();

	/**
	 * Titled box around panelControllerInfo, which holds the grid of read-only controller facts.
	 */
	myBorderPanel borderPanelCtllData = new myBorderPanel(Messages.getString("iftparams_dlg_Controller_Information")); //$NON-NLS-1$

	JLabel controller_label = new JLabel();
	JLabel server_label = new JLabel();

	JButton cancel_btn = new JButton();

	JButton help_btn = new JButton();

	JTextField server_edit = new JTextField();

	JTabbedPane tabPanel_ift = new JTabbedPane();

	// for channels
	JPanel borderPanel_chldata = new JPanel();
	/**
	 * Hidden until enableControls runs. channeldata_lb_LIST_SELECT enables it for every channel
	 * except an RCCOM channel.
	 */
	JButton changeChData_btn = new JButton();
	// for rs232 data
	JPanel borderPanel_rs232data = new JPanel();
	/**
	 * Enabled by updateRs232LB once at least one valid port row exists. Nothing here disables it
	 * again.
	 */
	JButton ChangeRs232Data_btn = new JButton();

	// for cache params
	JPanel borderPanelCacheParam = new JPanel();

	/**
	 * Position 0 means write-back enabled and position 1 disabled, as set up by
	 * initEnableDisableChoiceBox and read back by writeBackChoice_ItemStateChanged.
	 */
	JComboBox writeBackChoice = new JComboBox();
	JLabel labelOptimization = new JLabel();
	JLabel labelWriteBack = new JLabel();
	/**
	 * Position 0 (Sequential I/O) maps to large I/O enabled and position 1 (Random I/O) to large
	 * I/O disabled, in both update() and the handler.
	 */
	JComboBox choiceOptimization = new JComboBox();
	JLabel labelCacheSize = new JLabel();
	JTextField cacheSize_edit = new JTextField();
	JLabel labelCacheType = new JLabel();
	JTextField memType_edit = new JTextField();

	// for disk array
	JPanel borderPanel_diskArray = new JPanel();
	/**
	 * Four entries, Low to High. The position equals the rebuild index stored through
	 * setCurrentRebuildIndex.
	 */
	JComboBox choiceRebuildRate = new JComboBox();
	JLabel labelVerifyOnInit = new JLabel();
	JLabel labelRebuildRate = new JLabel();
	JComboBox choiceVerifyOnInit = new JComboBox();
	JComboBox choiceVerifyRebuild = new JComboBox();
	JComboBox choiceVerifyNormal = new JComboBox();
	JLabel labelVerifyOnRebuild = new JLabel();
	JLabel labelVerifyOnNormal = new JLabel();
	JLabel labelWarn1 = new JLabel();
	JLabel labelWarn2 = new JLabel();

	// for drive interface
	JPanel borderPanel_driveIntf = new JPanel();
	JLabel labelMotorSpinUp = new JLabel();
	JLabel labelPowerUpReset = new JLabel();
	/**
	 * Power-up SCSI reset choice. It is laid out only when the firmware is not newer than 3.30Z.
	 */
	JComboBox choiceScsiReset = new JComboBox();
	JLabel labelDriveCheck = new JLabel();
	JComboBox choiceDriveCheckPeriod = new JComboBox();
	JLabel labelSaftePeriod = new JLabel();
	JLabel labelSCSITimeout = new JLabel();
	/**
	 * Entries run from the minimum to the maximum first-access delay index, and each is shown as
	 * the index times 5. The handler stores the minimum plus the chosen position.
	 */
	JComboBox choiceDiskAccessLatency = new JComboBox();

	JLabel labelDiskAccessLatency = new JLabel();
	/**
	 * Entries run from the minimum to the maximum tag index: 0 shows Disabled and any other index
	 * n shows 1 << (n - 1).
	 */
	JComboBox choiceTagCount = new JComboBox();
	JLabel labelTagCount = new JLabel();

	// for host interface
	JPanel borderPanel_hostIntf = new JPanel();

	JLabel labelQueuedIO = new JLabel();
	/**
	 * Same layout as the tag box: index 0 shows Auto Compute and index n shows 1 << (n - 1). The
	 * position is offset from the minimum index.
	 */
	JComboBox choiceQueuedIO = new JComboBox();
	JLabel labelLunPerHost = new JLabel();
	/**
	 * LUN-per-host entries: index n shows 1 << (n - 1), and the selection is the current index
	 * minus the minimum.
	 */
	JComboBox choiceLunPerHost = new JComboBox();

	// redundancy
	JPanel borderPanel_Redundancy = new JPanel();

	JLabel labelSetCtlrCfg = new JLabel();

	/**
	 * Read-only redundancy facts filled from the peripheral data in update().
	 */
	JTextField ctlrConfig_edit = new JTextField();
	JTextField ctlrStatus_edit = new JTextField();
	JTextField secSerial_edit = new JTextField();

	JLabel labelConfig = new JLabel();
	JLabel labelCtlrStauts = new JLabel();
	JLabel labelSecSerial = new JLabel();

	JPanel borderPanel_peri = new JPanel();
	JLabel label1 = new JLabel();
	/**
	 * choice1 to choice4 each show one bit (1, 2, 4, 8) of the fault bus device support mask.
	 * choice5 to choice8 show the same bit of the signal polarity mask, and each polarity box is
	 * enabled only while its support bit is set.
	 */
	JComboBox choice2 = new JComboBox();
	JComboBox choice3 = new JComboBox();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	JComboBox choice4 = new JComboBox();
	JLabel label4 = new JLabel();
	JLabel label5 = new JLabel();
	JComboBox choice5 = new JComboBox();
	JComboBox choice6 = new JComboBox();
	JComboBox choice7 = new JComboBox();
	JLabel label6 = new JLabel();
	JLabel label7 = new JLabel();
	JComboBox choice8 = new JComboBox();
	JLabel label8 = new JLabel();

	/**
	 * Hidden in the read-only view. enableControls shows it together with Help and renames Close
	 * to Cancel.
	 */
	JButton OK_btn = new JButton();

	/**
	 * Protocol table. Its model is given iftObj, and its cells hold protocol objects, Boolean
	 * flags and strings placed by updateProtocolLB.
	 */
	myMultiList networkProtocol_lb= new myMultiList();
	/**
	 * Also used as the cell editor of protocol column 3, so picking a timeout in the table fires
	 * comboxTelnetTimeOut_ItemStateChanged through SymItem.
	 */
	JComboBox comboxTelnetTimeOut = new JComboBox();
	JButton changeNetwork_btn = new JButton();
	JComboBox choiceAutoAssginGlobalSpareDrive = new JComboBox();
	
    /**
     * Holds the comboObject entries of the flush initiation threshold list. The handler stores the
     * getIndex of the selected entry.
     */
    JComboBox choiceCacheFlushInitThreshold = new JComboBox();

	/**
	 * Holds the comboObject entries of the periodic cache sync list. update() selects the entry
	 * whose getIndex equals the current value.
	 */
	JComboBox choicePeriodicCacheSyncPeriod = new JComboBox();
    JTextField ctlrName_edit = new JTextField();
    JTextField ctlrUniqueId_edit = new JTextField();
    /**
     * Parsed with the controller date's DateFormat by setControllerDate on each key release, on
     * Enter, and once more at OK.
     */
    JTextField date_edit = new JTextField();
    /**
     * Filled with cTimeZone.TZS in the constructor. update() selects the controller's zone with
     * setSelectedItem.
     */
    JComboBox choiceTimeZone = new JComboBox();

	JLabel labelReadAhead = new JLabel();
    /**
     * Position 0 is Disable, the default, and position 1 is Enable. The handler enables read-ahead
     * only for position 1.
     */
    JComboBox choiceReadAhead = new JComboBox();
    
	JLabel labelKeepLGOffLine = new JLabel();
    /**
     * Position 0 enables and position 1 disables keeping logical groups off-line, in both update()
     * and the handler.
     */
    JComboBox choiceKeepLGOffLine = new JComboBox();

	JLabel labelPeriodicCacheSyncPeriod = new JLabel();
	
    /**
     * Holds the comboObject entries of the flush termination threshold list. update() refills it
     * from the threshold object after giving it the total cache size.
     */
    JComboBox choiceCacheFlushTerminationThreshold = new JComboBox();

    JComboBox choiceControllerFailure = new JComboBox();

    JComboBox choiceBatteryBackupUnit = new JComboBox();

	JComboBox choiceUPSACPowerLoss = new JComboBox();

    JComboBox choicePowerSupply = new JComboBox();

    JComboBox choiceFanFailure = new JComboBox();

    JComboBox choiceTemperatureExceedsThreshold = new JComboBox();

    /**
     * Temperature threshold periods as comboObjects. It is coupled to
     * choiceTemperatureExceedsThreshold, so a non-zero period switches that box on and turning it
     * off resets this one to entry 0.
     */
    JComboBox choiceTemperaturevalues = new JComboBox();

    /**
     * UPS battery levels as comboObjects, coupled to choiceUPSACPowerLoss in the same way as the
     * temperature pair.
     */
    JComboBox choiceUPSBatteryLevel = new JComboBox();

	/**
	 * Position 0 means write-through synchronization is on and position 1 off.
	 */
	JComboBox choiceWriteThroughData = new JComboBox();
	
    /**
     * Position 0 is loop and position 1 is point-to-point. It is laid out only for fibre
     * controllers.
     */
    JComboBox choiceFibreConnect = new JComboBox();

    /**
     * Position 0 keeps in-band access enabled and position 1 disables it, after a confirmation for
     * cards that are not Ethernet.
     */
    JComboBox choiceInBandAccess = new JComboBox();
	
    /**
     * Open the raid bypass and channel loop bypass dialogs. updateChannelsLB shows them only when
     * a valid fibre channel exists.
     */
    JButton btnGetRaidBypass = new JButton();
    JButton btnGetChlLoopBypass = new JButton();
    JTextField controller_edit = new JTextField();
    JTextField fw_edit = new JTextField();
    JTextField serialNum_edit = new JTextField();
    JTextField cpuType_edit = new JTextField();
    JTextField br_edit = new JTextField();
    JTextField cache_edit = new JTextField();
    JTextField fileID_edit = new JTextField();
    JLabel labelDate = new JLabel();
    JLabel labelTimeZone = new JLabel();
    JLabel labelPrimaryCtrlLocation = new JLabel();
    JTextField textPrimaryCtrlLocation = new JTextField();
    /**
     * Extra peripheral panel built from iftObj. It sits under the fault bus grid and is refreshed
     * with curIftparams in update().
     */
    panelPeripheral panelPerip;
	JPanel borderPanel_network=new JPanel();
	JPanel borderPanel_Protocol=new JPanel();
	
	JPanel panelTotal= new JPanel();
	JPanel panelRSBtn=new JPanel();
	JPanel panelChannelBtn = new JPanel();
	JPanel panelFuncBtn=new JPanel();
	JPanel panelControllerInfo=new JPanel();
	JPanel panelControllerUIDLabel=new JPanel();
	JPanel panelControllerNameLabel=new JPanel();
	JPanel panelHostIntf = new JPanel();
	JPanel panelLabelWarn=new JPanel();
	JPanel panelNetworkBtn=new JPanel();
	JPanel panelCheckBox=new JPanel();
	JPanel panelNetWorkProtocol=new JPanel();
	/**
	 * One GridBagConstraints object is shared by every grid panel, and its fill, weightx and
	 * anchor are changed in place. Each component therefore takes whatever settings were made
	 * last, and the order of those assignments matters.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();
	JLabel labelAutoAssginGlobalSpareDrive = new JLabel();

	JLabel labelCache = new JLabel();
	JLabel labelFW = new JLabel();
	JLabel labelSerial = new JLabel();
	JLabel labelCpuType = new JLabel();
	JLabel labelCtlrName = new JLabel();
	JLabel labelBR = new JLabel();
	JLabel labelFileID = new JLabel();
	JLabel labelUniqueId=new JLabel();
	JLabel labelMsg1 = new JLabel();
	JLabel labelMsg2 = new JLabel();
	JLabel labelMessage = new JLabel();
	
	JPanel panelRadio = new JPanel();
	myBorderPanel borderWinsServer= new myBorderPanel(Messages.getString("iftparams_dlg_WINS_Server"));
	myBorderPanel borderSecurity= new myBorderPanel(Messages.getString("iftparams_dlg_Security"));
	JPanel panelIP= new JPanel();
	JPanel panelSecurityLeft=new JPanel();
	JPanel panelPanel_Redundancy=new JPanel();
	JPanel panelServer = new JPanel();
	JLabel labelDomainName = new JLabel();
	JLabel labelServerName = new JLabel();
	JLabel labelComment=new JLabel();
	JTextField textDomainName = new JTextField();
	JTextField textServerName = new JTextField();
	JTextField textIP = new JTextField();
	JRadioButton radioShare =new JRadioButton();
	JRadioButton radioUser =new JRadioButton();
	JRadioButton radioDomain = new JRadioButton();
	ButtonGroup groupRadio = new ButtonGroup();
	JLabel labelCacheFlushInitThreshold = new JLabel();
	JLabel labelCacheFlushTerminationThreshold = new JLabel();
	JLabel labelControllerFailure = new JLabel();
	JLabel labelBatteryBackupUnit = new JLabel();
	JLabel labelUPSACPowerLoss = new JLabel();
	JLabel labelPowerSupply = new JLabel();
	JLabel labelFanFailure = new JLabel();
	JLabel labelTemperatureExceedsThreshold = new JLabel();
	JLabel labelTemperaturevalues = new JLabel();
	JLabel labelUPSBatteryLevel = new JLabel();
	JLabel labelWriteThroughData = new JLabel();
	JLabel labelFibreConnect = new JLabel();
	JLabel labelInBandAccess = new JLabel();
	
	JPanel periDataPanel = new JPanel();
	/**
	 * Scroll pane around periDataPanel, so the long peripheral grid fits into the tab.
	 */
	JScrollPane scrollPeri = myComponentUtil.NewJScrollPane(periDataPanel);

	// All Disk Device and Disk Array Controller
	JComboBox choiceMotorSpinUp = new JComboBox(); // Auto Motor Spin-up

	// SAFTE/SAF-TE Polling Period
	JComboBox choiceSaftePeriod = new JComboBox();

	// SCSI I/O Timeout
	JComboBox choiceScsiTimeout = new JComboBox();

	// set the controller configuration
	JComboBox choiceSetCtlrCfg = new JComboBox();

	// choice1 Activity of Fault Device Supported
	JComboBox choice1 = new JComboBox();

	// ////////////////////////////////
	// for Constructing Dialog
	public iftparams_dlg(cift iftObj, Frame pf, boolean modal) {
		// Builds every tab in a read-only state. No parameters are read here, so all fields stay
		// empty until update() runs. Tabs are added in a fixed order (Channel, RS-232, Cache, Disk
		// Array, Drive I/F, Host I/F, Redundancy, Peripheral), and Network, Security and Protocol
		// are appended later by update().
		super(pf, modal);

		this.pf = pf;
		this.iftObj = iftObj;
		// Read now because updateSecurityLB and writeSecurityToAgent need the NAS object long
		// after construction.
		nas = this.iftObj.getNAS();

		// Do not make visible until later
		setVisible(false);

		// Setup Cancel button
		cancel_btn.setText(Messages.getString("Close")); //$NON-NLS-1$
		cancel_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$

		// Setup server (nas name) label and text field, disable editing
		server_label.setText(Messages.getString("iftparams_dlg_Server")); //$NON-NLS-1$

		// Both disabled and non-editable, so the field is greyed and cannot take focus edits. The
		// same pair of calls is used for every read-only text field below.
		server_edit.setEnabled(false);
		server_edit.setEditable(false);

		// Setup Controller label and text
		controller_label.setText(Messages.getString("iftparams_dlg_Controller")); //$NON-NLS-1$

		controller_edit.setEnabled(false);
		controller_edit.setEditable(false);

		// panel server
		panelServer.setLayout(new BoxLayout(panelServer, BoxLayout.X_AXIS));
		panelServer.add(server_label);
		panelServer.add(Box.createHorizontalStrut(10));
		panelServer.add(server_edit);
		panelServer.add(Box.createHorizontalStrut(30));
		panelServer.add(controller_label);
		panelServer.add(Box.createHorizontalStrut(10));
		panelServer.add(controller_edit);

		// set borderPanelCtllData
		borderPanelCtllData.setLayout(new BorderLayout());
		borderPanelCtllData.add(panelControllerInfo);

		// Setup panel of controller parameters
		labelFW.setText(Messages.getString("iftparams_dlg_Firmware_Version")); //$NON-NLS-1$
		labelSerial.setText(Messages.getString("iftparams_dlg_Serial_Number")); //$NON-NLS-1$
		labelCtlrName.setText(Messages.getString("iftparams_dlg_Controller_Name")); //$NON-NLS-1$
		labelMsg2.setText(Messages.getString("iftparams_dlg_(15_Chars_Max)")); //$NON-NLS-1$
		// The 15-character hint stays hidden until enableControls makes the name editable.
		// setControllerName enforces the same limit.
		labelMsg2.setVisible(false);

		// add controller name label and its length hint to panel
		panelControllerNameLabel.setLayout(new BoxLayout(panelControllerNameLabel, BoxLayout.Y_AXIS));
		panelControllerNameLabel.add(labelCtlrName);
		panelControllerNameLabel.add(labelMsg2);

		labelUniqueId.setText(Messages.getString("iftparams_dlg_Controller_Unique_ID")); //$NON-NLS-1$
		labelMsg1.setText(Messages.getString("iftparams_dlg_(Hex_format,0_Not_Defined)")); //$NON-NLS-1$
		// The hex-format hint is shown only by enableCtlrUniqueIdEdit, which in turn acts only
		// when the firmware is not 2.12.
		labelMsg1.setVisible(false);

		// add unique id label and its format hint to panel
		panelControllerUIDLabel.setLayout(new BoxLayout(panelControllerUIDLabel, BoxLayout.Y_AXIS));
		panelControllerUIDLabel.add(labelUniqueId);
		panelControllerUIDLabel.add(labelMsg1);

		fw_edit.setEnabled(false);
		fw_edit.setEditable(false);
		serialNum_edit.setEnabled(false);
		serialNum_edit.setEditable(false);
		ctlrName_edit.setEnabled(false);
		ctlrName_edit.setEditable(false);
		ctlrUniqueId_edit.setEnabled(false);
		ctlrUniqueId_edit.setEditable(false);

		labelBR.setText(Messages.getString("iftparams_dlg_Boot_Record_Version")); //$NON-NLS-1$
		labelCpuType.setText(Messages.getString("iftparams_dlg_CPU_Type")); //$NON-NLS-1$
		labelCache.setText(Messages.getString("iftparams_dlg_Cache_Size")); //$NON-NLS-1$
		labelFileID.setText(Messages.getString("iftparams_dlg_Append_File_ID")); //$NON-NLS-1$

		labelDate.setText(Messages.getString("iftparams_dlg_Controller_Date")); //$NON-NLS-1$

		labelTimeZone.setText(Messages.getString("iftparams_dlg_TimeZone")); //$NON-NLS-1$

		// Every known zone is added once here. update() selects by equality with ctrlDate.getTZ(),
		// and the time zone handler casts the selected item back to cTimeZone.
		for (int i = 0; i < cTimeZone.TZS.length; i++)
			choiceTimeZone.addItem(cTimeZone.TZS[i]);

		// Disabled and greyed like every other combo, and repainted white only when it is enabled
		// later.
		choiceTimeZone.setEnabled(false);
		choiceTimeZone.setBackground(Color.lightGray);

		br_edit.setEnabled(false);
		br_edit.setEditable(false);
		cpuType_edit.setEnabled(false);
		cpuType_edit.setEditable(false);
		cache_edit.setEnabled(false);
		cache_edit.setEditable(false);
		fileID_edit.setEnabled(false);
		fileID_edit.setEditable(false);
		date_edit.setEditable(false);

		// layout controller info panel
		panelControllerInfo.setLayout(new GridBagLayout());
		panelControllerInfo.setBorder(myComponentUtil.getWindowsBorder());

		// layout controller information components

		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The fill, anchor and weight set here carry over to every later panel, because the same
		// constraints object is reused.
		paneConstraints.anchor = GridBagConstraints.WEST;

		// set insets
		paneConstraints.insets = new Insets(5, 5, 5, 5);

		// Fields go in columns 1 and 3 with horizontal fill and weight 50. Labels go in columns 0
		// and 2 with no fill and weight 0, which keeps labels at their natural width while fields
		// stretch.
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;

		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, fw_edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, serialNum_edit, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, ctlrName_edit, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, ctlrUniqueId_edit, paneConstraints, 1, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, br_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, cpuType_edit, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, cache_edit, paneConstraints, 3, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, fileID_edit, paneConstraints, 3, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, date_edit, paneConstraints, 1, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, choiceTimeZone, paneConstraints, 3, 4, 1, 1);

		// Switched to label settings before the labels are placed.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;

		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelFW, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelSerial, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, panelControllerNameLabel, paneConstraints, 0, 2, 1,
				1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, panelControllerUIDLabel, paneConstraints, 0, 3, 1,
				1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelBR, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelCpuType, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelCache, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelFileID, paneConstraints, 2, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelDate, paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelControllerInfo, labelTimeZone, paneConstraints, 2, 4, 1, 1);

		// Switched back to field settings, because the check box panel and the channel tab that
		// follow rely on horizontal fill.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;

		// Setup check boxes
		checkboxReset.setText(Messages.getString("iftparams_dlg_Controller_Reset")); //$NON-NLS-1$
		// All three boxes start disabled and hidden. enableControls makes them usable.
		checkboxReset.setEnabled(false);

		checkboxMute.setText(Messages.getString("iftparams_dlg_Mute_Beeper")); //$NON-NLS-1$
		checkboxMute.setEnabled(false);

		checkboxRestore.setText(Messages.getString("iftparams_dlg_Restore_Factory_Defaults")); //$NON-NLS-1$
		checkboxRestore.setEnabled(false);

		// layout check box panel
		panelCheckBox.setLayout(new GridBagLayout());

		// Only reset and mute are placed in this row.
		myComponentUtil.addCompToGridBagLayout(panelCheckBox, checkboxReset, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelCheckBox, checkboxMute, paneConstraints, 1, 0, 1, 1);

		// for channels
		borderPanel_chldata.setLayout(new BoxLayout(borderPanel_chldata, BoxLayout.Y_AXIS));
		// The Channel tab is added first, so it sits at CHL_TAB_NDX.
		borderPanel_chldata.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Channel"), borderPanel_chldata); //$NON-NLS-1$
		borderPanel_chldata.setVisible(false);
		// Read-only model with zero rows. Rows are added cell by cell by updateChannelsLB.
		chldata_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_CH, 0));
		// One width per channel column, twelve entries in the order of ColumnName_CH. The WWPN
		// column is widest at 250 because it holds a hex string.
		Integer[] integers = new Integer[12];
		integers[0] = new Integer(40);
		integers[1] = new Integer(50);

		integers[2] = new Integer(70);
		integers[3] = new Integer(50);
		integers[4] = new Integer(60);

		integers[5] = new Integer(60);
		integers[6] = new Integer(56);
		integers[7] = new Integer(60);
		integers[8] = new Integer(50);

		integers[9] = new Integer(50);
		integers[10] = new Integer(60);
		integers[11] = new Integer(250);
		chldata_lb.setColumnSizes(integers);
		chldata_lb.setBackground(Color.white);
		// NewJJScrollPane returns a JPanel that wraps the table. Its preferred size, not the
		// table's, sets the visible height.
		JPanel scrollPane = myComponentUtil.NewJJScrollPane(chldata_lb);
		scrollPane.setPreferredSize(tablesDim);

		changeChData_btn.setText(Messages.getString("iftparams_dlg_Change_Settings...")); //$NON-NLS-1$
		changeChData_btn.setMnemonic(Messages.getMnemonic("iftparams_dlg.mnemonic.Change_Settings...")); //$NON-NLS-1$

		// Stays disabled until a selection event picks a channel that is not RCCOM.
		changeChData_btn.setEnabled(false);
		// Button texts and mnemonics are literal strings rather than Messages lookups.
		btnGetRaidBypass.setText("Get Raid By Pass");
		btnGetChlLoopBypass.setText("Get Channel Loop By Pass");
		btnGetRaidBypass.setMnemonic('R');
		btnGetChlLoopBypass.setMnemonic('C');

		panelChannelBtn.setLayout(new BoxLayout(panelChannelBtn, BoxLayout.X_AXIS));
		panelChannelBtn.add(Box.createHorizontalGlue());
		panelChannelBtn.add(changeChData_btn);
		panelChannelBtn.add(btnGetRaidBypass);
		panelChannelBtn.add(btnGetChlLoopBypass);

		borderPanel_chldata.add(scrollPane);
		borderPanel_chldata.add(Box.createVerticalStrut(10));
		borderPanel_chldata.add(panelChannelBtn);

		// for rs232
		borderPanel_rs232data.setLayout(new BoxLayout(borderPanel_rs232data, BoxLayout.Y_AXIS));
		// The RS-232 tab is added second, matching RS232_TAB_NDX.
		borderPanel_rs232data.setBorder(myComponentUtil.getWindowsBorder());

		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_RS_232"), borderPanel_rs232data); //$NON-NLS-1$
		borderPanel_rs232data.setVisible(false);
		// Read-only model with the five RS-232 columns. Each row holds one valid port.
		rs232data_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_232, 0));
		Integer[] integers1 = new Integer[5];
		integers1[0] = new Integer(60);
		integers1[1] = new Integer(130);
		integers1[2] = new Integer(130);
		integers1[3] = new Integer(130);
		integers1[4] = new Integer(130);
		rs232data_lb.setColumnSizes(integers1);
		rs232data_lb.setBackground(Color.white);
		JPanel scrollPane1 = myComponentUtil.NewJJScrollPane(rs232data_lb);
		scrollPane1.setPreferredSize(tablesDim);

		ChangeRs232Data_btn.setText(Messages.getString("iftparams_dlg_Change_Settings...")); //$NON-NLS-1$
		ChangeRs232Data_btn.setMnemonic(Messages.getMnemonic("iftparams_dlg.mnemonic.Change_Settings...")); //$NON-NLS-1$

		ChangeRs232Data_btn.setEnabled(false);

		panelRSBtn.setLayout(new BoxLayout(panelRSBtn, BoxLayout.X_AXIS));
		panelRSBtn.add(Box.createHorizontalGlue());
		panelRSBtn.add(ChangeRs232Data_btn);

		borderPanel_rs232data.add(scrollPane1);
		borderPanel_rs232data.add(Box.createVerticalStrut(10));
		borderPanel_rs232data.add(panelRSBtn);

		// layout cache parameter panel
		borderPanelCacheParam.setLayout(new GridBagLayout());
		// Cache tab. Each field is placed with field settings first, then the labels after the
		// constraints are switched.
		borderPanelCacheParam.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Cache"), borderPanelCacheParam); //$NON-NLS-1$
		borderPanelCacheParam.setVisible(false);

		labelWriteBack.setText(Messages.getString("iftparams_dlg_Write_Back_Cache")); //$NON-NLS-1$
		labelOptimization.setText(Messages.getString("iftparams_dlg_Optimization")); //$NON-NLS-1$
		// Each combo in the cache tab starts disabled and light grey. enableControls turns them
		// white and enabled.
		writeBackChoice.setEnabled(false);
		writeBackChoice.setBackground(Color.lightGray);

		choiceOptimization.setEnabled(false);
		choiceOptimization.setBackground(Color.lightGray);

		labelCacheSize.setText(Messages.getString("iftparams_dlg_Cache_Size")); //$NON-NLS-1$
		cacheSize_edit.setEnabled(false);
		cacheSize_edit.setEditable(false);

		labelCacheType.setText(Messages.getString("iftparams_dlg_Memory_Type")); //$NON-NLS-1$
		memType_edit.setEnabled(false);
		memType_edit.setEditable(false);

		// Starts empty. update() writes a lock message into it, and
		// choiceOptimization_ItemStateChanged writes a reset-required message.
		wrappingLabel_Optimize.setText("");
		wrappingLabel_Optimize.setFixedWidth(500);
		wrappingLabel_Optimize.setVisible(true);

		labelReadAhead.setText("Read Ahead");
		choiceReadAhead.setEnabled(false);
		choiceReadAhead.setBackground(Color.lightGray);

		labelKeepLGOffLine.setText("Keeping LD/LV Off-line");
		choiceKeepLGOffLine.setEnabled(false);
		choiceKeepLGOffLine.setBackground(Color.lightGray);

		labelPeriodicCacheSyncPeriod.setText(Messages.getString("iftparams_dlg_Periodic_Cache_Flush_Time")); //$NON-NLS-1$
		choicePeriodicCacheSyncPeriod.setEnabled(false);
		choicePeriodicCacheSyncPeriod.setBackground(Color.lightGray);

		labelCacheFlushInitThreshold.setText("Cache Flush Initiation Threshold");
		choiceCacheFlushInitThreshold.setEnabled(false);
		choiceCacheFlushInitThreshold.setBackground(Color.lightGray);

		labelCacheFlushTerminationThreshold.setText("Cache Flush Termination Threshold");
		choiceCacheFlushTerminationThreshold.setEnabled(false);
		choiceCacheFlushTerminationThreshold.setBackground(Color.lightGray);

		// add components
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, writeBackChoice, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, choiceOptimization, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, cacheSize_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, memType_edit, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, choicePeriodicCacheSyncPeriod, paneConstraints, 1,
				3, 1, 1);
		// Spans all four columns across rows 5 and 6, so a long wrapped message does not widen
		// column 0.
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, wrappingLabel_Optimize, paneConstraints, 0, 5, 4,
				2);

		// Label settings for the labels of the cache tab.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;

		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, labelWriteBack, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, labelOptimization, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, labelCacheSize, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, labelCacheType, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanelCacheParam, labelPeriodicCacheSyncPeriod, paneConstraints, 0,
				3, 1, 1);

		// Field settings restored before the disk array tab is laid out.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;

		// layout disk array panel
		borderPanel_diskArray.setLayout(new GridBagLayout());
		// Disk array tab with three verify choices and the rebuild priority.
		borderPanel_diskArray.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Disk_Array"), borderPanel_diskArray); //$NON-NLS-1$
		borderPanel_diskArray.setVisible(false);

		labelVerifyOnInit.setText(Messages.getString("iftparams_dlg_Write_Verify_on_Initialization")); //$NON-NLS-1$
		labelVerifyOnRebuild.setText(Messages.getString("iftparams_dlg_Write_Verify_on_Rebuild")); //$NON-NLS-1$
		labelVerifyOnNormal.setText(Messages.getString("iftparams_dlg_Write_Verify_On_Normal")); //$NON-NLS-1$
		labelRebuildRate.setText(Messages.getString("iftparams_dlg_Rebuild_Priority")); //$NON-NLS-1$

		choiceVerifyOnInit.setEnabled(false);
		choiceVerifyOnInit.setBackground(Color.lightGray);

		choiceVerifyRebuild.setEnabled(false);
		choiceVerifyRebuild.setBackground(Color.lightGray);

		choiceVerifyNormal.setEnabled(false);
		choiceVerifyNormal.setBackground(Color.lightGray);

		choiceRebuildRate.setEnabled(false);
		choiceRebuildRate.setBackground(Color.lightGray);

		labelWarn1.setText(Messages.getString("iftparams_dlg_This_method_affects___write")); //$NON-NLS-1$
		labelWarn2.setText(Messages.getString("iftparams_dlg_performance_during_normal_use.")); //$NON-NLS-1$

		panelLabelWarn.setLayout(new BoxLayout(panelLabelWarn, BoxLayout.Y_AXIS));
		panelLabelWarn.add(labelWarn1);
		panelLabelWarn.add(labelWarn2);

		// layout components
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, labelVerifyOnInit, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, labelVerifyOnRebuild, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, labelVerifyOnNormal, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, labelRebuildRate, paneConstraints, 0, 3, 1, 1);

		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, choiceVerifyOnInit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, choiceVerifyRebuild, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, choiceVerifyNormal, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, choiceRebuildRate, paneConstraints, 1, 3, 1, 1);
		// The two-line performance warning sits beside the normal-use verify row in column 2.
		myComponentUtil.addCompToGridBagLayout(borderPanel_diskArray, panelLabelWarn, paneConstraints, 2, 2, 1, 1);

		// layout drive interface panel
		borderPanel_driveIntf.setLayout(new GridBagLayout());
		borderPanel_driveIntf.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Drive_I/F"), borderPanel_driveIntf); //$NON-NLS-1$
		borderPanel_driveIntf.setVisible(false);

		labelMotorSpinUp.setText(Messages.getString("iftparams_dlg_Drive_Motor_Spin_Up")); //$NON-NLS-1$

		labelPowerUpReset.setText(Messages.getString("iftparams_dlg_Power_Up_SCSI_Reset")); //$NON-NLS-1$

		labelDiskAccessLatency.setText(Messages.getString("iftparams_dlg_Disk_Access_Latency(s)")); //$NON-NLS-1$
		labelTagCount.setText(Messages.getString("iftparams_dlg_Tag_Count_Per_drive")); //$NON-NLS-1$
		labelAutoAssginGlobalSpareDrive.setText(Messages.getString("iftparams_dlg_Auto_Assign_Global_Spare_Drive")); //$NON-NLS-1$

		choiceMotorSpinUp.setEnabled(false);
		choiceMotorSpinUp.setBackground(Color.lightGray);

		choiceScsiReset.setEnabled(false);
		choiceScsiReset.setBackground(Color.lightGray);

		choiceDiskAccessLatency.setEnabled(false);
		choiceDiskAccessLatency.setBackground(Color.lightGray);

		choiceTagCount.setEnabled(false);
		choiceTagCount.setBackground(Color.lightGray);

		choiceAutoAssginGlobalSpareDrive.setEnabled(false);
		choiceAutoAssginGlobalSpareDrive.setBackground(Color.lightGray);

		labelSaftePeriod.setText(Messages.getString("iftparams_dlg_SAF-TE/SES_Polling_Period(s)")); //$NON-NLS-1$
		labelSCSITimeout.setText(Messages.getString("iftparams_dlg_SCSI_I/O_Timeout(s)")); //$NON-NLS-1$
		labelDriveCheck.setText(Messages.getString("iftparams_dlg_Drive_Check_Period(s)")); //$NON-NLS-1$

		choiceSaftePeriod.setEnabled(false);
		choiceSaftePeriod.setBackground(Color.lightGray);

		choiceScsiTimeout.setEnabled(false);
		choiceScsiTimeout.setBackground(Color.lightGray);

		choiceDriveCheckPeriod.setEnabled(false);
		choiceDriveCheckPeriod.setBackground(Color.lightGray);

		// newer firmware has no power-up SCSI reset setting
		if (!this.iftObj.isFWLargerThan(3, 30, 'Z')) {

			// Older firmware: four rows per side, with power-up SCSI reset in row 1.
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelMotorSpinUp, paneConstraints, 0, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelPowerUpReset, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelDiskAccessLatency, paneConstraints, 0, 2, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelTagCount, paneConstraints, 0, 3, 1, 1);

			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceMotorSpinUp, paneConstraints, 1, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceScsiReset, paneConstraints, 1, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceDiskAccessLatency, paneConstraints, 1, 2, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceTagCount, paneConstraints, 1, 3, 1, 1);

			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelSaftePeriod, paneConstraints, 2, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelSCSITimeout, paneConstraints, 2, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelDriveCheck, paneConstraints, 2, 2, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelAutoAssginGlobalSpareDrive, paneConstraints, 2, 3, 1, 1);

			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceSaftePeriod, paneConstraints, 3, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceScsiTimeout, paneConstraints, 3, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceDriveCheckPeriod, paneConstraints, 3, 2, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceAutoAssginGlobalSpareDrive, paneConstraints, 3, 3, 1, 1);
		} else {
			// Newer firmware: the power-up reset row is left out, the rows below move up, and the
			// auto-assign spare pair moves to row 3, columns 0 and 1.
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelMotorSpinUp, paneConstraints, 0, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelDiskAccessLatency, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelTagCount, paneConstraints, 0, 2, 1, 1);

			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceMotorSpinUp, paneConstraints, 1, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceDiskAccessLatency, paneConstraints, 1, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceTagCount, paneConstraints, 1, 2, 1, 1);

			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelSaftePeriod, paneConstraints, 2, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelSCSITimeout, paneConstraints, 2, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelDriveCheck, paneConstraints, 2, 2, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, labelAutoAssginGlobalSpareDrive, paneConstraints, 0, 3, 1, 1);

			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceSaftePeriod, paneConstraints, 3, 0, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceScsiTimeout, paneConstraints, 3, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceDriveCheckPeriod, paneConstraints, 3, 2, 1, 1);
			myComponentUtil.addCompToGridBagLayout(borderPanel_driveIntf, choiceAutoAssginGlobalSpareDrive, paneConstraints, 1, 3, 1, 1);
		}

		// layout host interface panel

		borderPanel_hostIntf.setLayout(new BorderLayout());

		// Host interface grid, placed at the top of a BorderLayout panel so its rows do not
		// stretch vertically.
		panelHostIntf.setLayout(new GridBagLayout());
		borderPanel_hostIntf.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Host_I/F"), borderPanel_hostIntf); //$NON-NLS-1$
		borderPanel_hostIntf.setVisible(false);

		labelQueuedIO.setText(Messages.getString("iftparams_dlg_Max_Queued_IO_Count")); //$NON-NLS-1$
		choiceQueuedIO.setEnabled(false);
		choiceQueuedIO.setBackground(Color.lightGray);

		labelLunPerHost.setText(Messages.getString("iftparams_dlg_LUNs_Per_Host")); //$NON-NLS-1$
		choiceLunPerHost.setEnabled(false);
		choiceLunPerHost.setBackground(Color.lightGray);

		labelFibreConnect.setText(Messages.getString("iftparams_dlg_Fibre_Connection")); //$NON-NLS-1$
		choiceFibreConnect.setEnabled(false);
		choiceFibreConnect.setBackground(Color.lightGray);

		labelInBandAccess.setText(Messages.getString("iftparams_dlg_In-Band_External_Interface_Management")); //$NON-NLS-1$
		choiceInBandAccess.setEnabled(false);
		choiceInBandAccess.setBackground(Color.lightGray);

		// layout host interface components
		myComponentUtil.addCompToGridBagLayout(panelHostIntf, labelQueuedIO, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelHostIntf, choiceQueuedIO, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelHostIntf, labelLunPerHost, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelHostIntf, choiceLunPerHost, paneConstraints, 3, 0, 1, 1);

		// Fibre controllers get the connection type in row 1, columns 0 and 1, with in-band access
		// beside it. Other controllers show only the in-band pair, moved to columns 0 and 1.
		if (this.iftObj.isFibre()) {
			myComponentUtil.addCompToGridBagLayout(panelHostIntf, labelFibreConnect, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(panelHostIntf, choiceFibreConnect, paneConstraints, 1, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(panelHostIntf, labelInBandAccess, paneConstraints, 2, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(panelHostIntf, choiceInBandAccess, paneConstraints, 3, 1, 1, 1);
		} else {
			// Non-fibre layout: choiceFibreConnect is not placed, although update() still fills
			// it.
			myComponentUtil.addCompToGridBagLayout(panelHostIntf, labelInBandAccess, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGridBagLayout(panelHostIntf, choiceInBandAccess, paneConstraints, 1, 1, 1, 1);
		}

		// NORTH keeps the rows at the top of the tab instead of centring them.
		borderPanel_hostIntf.add(panelHostIntf, BorderLayout.NORTH);

		// layout redundancy panel
		borderPanel_Redundancy.setLayout(new BorderLayout());

		// Redundancy grid with its own border, inside a BorderLayout panel.
		panelPanel_Redundancy.setLayout(new GridBagLayout());
		panelPanel_Redundancy.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Redundancy"), borderPanel_Redundancy); //$NON-NLS-1$
		borderPanel_Redundancy.setVisible(false);

		labelConfig.setText(Messages.getString("iftparams_dlg_Controller_Configuration")); //$NON-NLS-1$

		labelCtlrStauts.setText(Messages.getString("iftparams_dlg_Controller_Status")); //$NON-NLS-1$
		labelSecSerial.setText(Messages.getString("iftparams_dlg_Secondary_Serial_No")); //$NON-NLS-1$

		labelSetCtlrCfg.setText(Messages.getString("iftparams_dlg_Set_Controller_Config")); //$NON-NLS-1$

		ctlrConfig_edit.setEnabled(false);
		ctlrConfig_edit.setEditable(false);
		ctlrStatus_edit.setEnabled(false);
		ctlrStatus_edit.setEditable(false);
		secSerial_edit.setEnabled(false);
		secSerial_edit.setEditable(false);

		// The configuration command box stays disabled until enableControls. setchoiceSetCtlrCfg
		// can disable it again when redundancy is not supported.
		choiceSetCtlrCfg.setEnabled(false);
		choiceSetCtlrCfg.setBackground(Color.lightGray);

		labelWriteThroughData.setText(Messages.getString("iftparams_dlg_Write-Through_Cache_Synchronization")); //$NON-NLS-1$
		choiceWriteThroughData.setEnabled(false);
		choiceWriteThroughData.setBackground(Color.lightGray);

		// The primary controller position is shown only when the peripheral configuration supports
		// the location signal, as checked in update().
		labelPrimaryCtrlLocation.setText(Messages.getString("iftparams_dlg_Primary_Controller_Position")); //$NON-NLS-1$
		textPrimaryCtrlLocation.setEnabled(false);
		textPrimaryCtrlLocation.setEditable(false);

		// layout redundancy components
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, labelConfig, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, labelCtlrStauts, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, labelSecSerial, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, labelSetCtlrCfg, paneConstraints, 2, 1, 1, 1);

		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, ctlrConfig_edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, ctlrStatus_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, secSerial_edit, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, choiceSetCtlrCfg, paneConstraints, 3, 1, 1, 1);

		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, labelWriteThroughData, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, choiceWriteThroughData, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, labelPrimaryCtrlLocation, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPanel_Redundancy, textPrimaryCtrlLocation, paneConstraints, 3, 2, 1, 1);

		// NORTH again keeps the redundancy rows packed at the top.
		borderPanel_Redundancy.add(panelPanel_Redundancy, BorderLayout.NORTH);

		// layout peripheral panel
		borderPanel_peri.setLayout(new BorderLayout());
		// Peripheral tab. update() may hide its first four rows or remove the whole tab.
		borderPanel_peri.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Peripheral"), borderPanel_peri); //$NON-NLS-1$
		borderPanel_peri.setVisible(false);

		label1.setText(Messages.getString("iftparams_dlg_Power_Supply_Status")); //$NON-NLS-1$
		label2.setText(Messages.getString("iftparams_dlg_Fan_Status")); //$NON-NLS-1$
		label3.setText(Messages.getString("iftparams_dlg_Temperature_Status")); //$NON-NLS-1$
		label4.setText(Messages.getString("iftparams_dlg_UPS_Status")); //$NON-NLS-1$

		// Each of the eight fault bus boxes starts disabled. In an iftparams_set_dlg, update()
		// re-enables choice1 to choice4 and enables choice5 to choice8 by support bit.
		choice1.setEnabled(false);
		choice1.setBackground(Color.lightGray);

		choice2.setEnabled(false);
		choice2.setBackground(Color.lightGray);

		choice3.setEnabled(false);
		choice3.setBackground(Color.lightGray);

		choice4.setEnabled(false);
		choice4.setBackground(Color.lightGray);

		label5.setText(Messages.getString("iftparams_dlg_Power_Supply_Fail_Signal_Active")); //$NON-NLS-1$
		label6.setText(Messages.getString("iftparams_dlg_Fan_Fail_Signal_Active")); //$NON-NLS-1$
		label7.setText(Messages.getString("iftparams_dlg_Temperature_Fail_Signal_Active")); //$NON-NLS-1$
		label8.setText(Messages.getString("iftparams_dlg_UPS_Fail_Signal_Active")); //$NON-NLS-1$

		choice5.setEnabled(false);
		choice5.setBackground(Color.lightGray);

		choice6.setEnabled(false);
		choice6.setBackground(Color.lightGray);

		choice7.setEnabled(false);
		choice7.setBackground(Color.lightGray);

		choice8.setEnabled(false);
		choice8.setBackground(Color.lightGray);

		labelControllerFailure.setText(Messages.getString("iftparams_dlg_Controller_Failure")); //$NON-NLS-1$
		labelBatteryBackupUnit.setText(Messages.getString("iftparams_dlg_Battery-Backup_Unit_Failure_or_Not_Fully_Charged")); //$NON-NLS-1$
		labelUPSACPowerLoss.setText(Messages.getString("iftparams_dlg_UPS_AC_Power_Loss")); //$NON-NLS-1$
		labelPowerSupply.setText(Messages.getString("iftparams_dlg_Power_Supply_Failure")); //$NON-NLS-1$
		labelFanFailure.setText(Messages.getString("iftparams_dlg_Fan_Failure")); //$NON-NLS-1$
		labelTemperatureExceedsThreshold.setText(Messages.getString("iftparams_dlg_Temperature_Exceeds_Threshold")); //$NON-NLS-1$
		labelTemperaturevalues.setText(Messages.getString("iftparams_dlg_Temperature_Exceeds_Threshold_Period")); //$NON-NLS-1$
		labelUPSBatteryLevel.setText(Messages.getString("iftparams_dlg_UPS_Battery_Level_on_AC_Power_Loss")); //$NON-NLS-1$

		choiceControllerFailure.setEnabled(false);
		choiceControllerFailure.setBackground(Color.lightGray);

		choiceBatteryBackupUnit.setEnabled(false);
		choiceBatteryBackupUnit.setBackground(Color.lightGray);

		choiceUPSACPowerLoss.setEnabled(false);
		choiceUPSACPowerLoss.setBackground(Color.lightGray);

		choicePowerSupply.setEnabled(false);
		choicePowerSupply.setBackground(Color.lightGray);

		choiceFanFailure.setEnabled(false);
		choiceFanFailure.setBackground(Color.lightGray);

		choiceTemperatureExceedsThreshold.setEnabled(false);
		choiceTemperatureExceedsThreshold.setBackground(Color.lightGray);

		choiceTemperaturevalues.setEnabled(false);
		choiceTemperaturevalues.setBackground(Color.lightGray);

		choiceUPSBatteryLevel.setEnabled(false);
		choiceUPSBatteryLevel.setBackground(Color.lightGray);

		// Built from iftObj now and refreshed from curIftparams in update(). It spans all four
		// columns in row 8.
		panelPerip = new panelPeripheral(iftObj);

		periDataPanel.setLayout(new GridBagLayout());

		// Fixed preferred size, so the scroll pane rather than the dialog grows when the grid is
		// tall.
		scrollPeri.setPreferredSize(new Dimension(688, 200));

		borderPanel_peri.add(scrollPeri);

		// Rows 0 to 3: support choices in column 1 and polarity choices in column 3.
		myComponentUtil.addCompToGridBagLayout(periDataPanel, label1, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, label2, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, label3, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, label4, paneConstraints, 0, 3, 1, 1);

		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice1, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice2, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice3, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice4, paneConstraints, 1, 3, 1, 1);

		myComponentUtil.addCompToGridBagLayout(periDataPanel, label5, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, label6, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, label7, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, label8, paneConstraints, 2, 3, 1, 1);

		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice5, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice6, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice7, paneConstraints, 3, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choice8, paneConstraints, 3, 3, 1, 1);

		// Rows 4 to 6 hold the event triggers, and each pair becomes visible or hidden through
		// enableBtnVisible depending on firmware.
		myComponentUtil.addCompToGridBagLayout(periDataPanel, labelControllerFailure, paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choiceControllerFailure, paneConstraints, 1, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, labelBatteryBackupUnit, paneConstraints, 2, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choiceBatteryBackupUnit, paneConstraints, 3, 4, 1, 1);

		myComponentUtil.addCompToGridBagLayout(periDataPanel, labelFanFailure, paneConstraints, 0, 5, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choiceFanFailure, paneConstraints, 1, 5, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, labelTemperatureExceedsThreshold, paneConstraints, 2, 5, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choiceTemperatureExceedsThreshold, paneConstraints, 3, 5, 1, 1);

		myComponentUtil.addCompToGridBagLayout(periDataPanel, labelPowerSupply, paneConstraints, 0, 6, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choicePowerSupply, paneConstraints, 1, 6, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, labelTemperaturevalues, paneConstraints, 2, 6, 1, 1);
		myComponentUtil.addCompToGridBagLayout(periDataPanel, choiceTemperaturevalues, paneConstraints, 3, 6, 1, 1);

		// Grid row 7 is left empty.
		myComponentUtil.addCompToGridBagLayout(periDataPanel, panelPerip, paneConstraints, 0, 8, 4, 1);

		// layout network panel
		borderPanel_network.setLayout(new BoxLayout(borderPanel_network, BoxLayout.Y_AXIS));
		// The network panel is not added as a tab here. insertNetworkLB appends it only when a
		// network channel exists.
		borderPanel_network.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel_network.setVisible(false);

		// Read-only model with the eleven network columns.
		network_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_NET, 0));
		// Twelve widths are given for the eleven network columns. The two IP columns are widest at
		// 280 because they hold address, mask and gateway.
		Integer[] columnSizes0 = new Integer[12];
		columnSizes0[0] = new Integer(40);
		columnSizes0[1] = new Integer(120);

		columnSizes0[2] = new Integer(280);
		columnSizes0[3] = new Integer(80);
		columnSizes0[4] = new Integer(280);

		columnSizes0[5] = new Integer(80);
		columnSizes0[6] = new Integer(86);
		columnSizes0[7] = new Integer(80);
		columnSizes0[8] = new Integer(80);

		columnSizes0[9] = new Integer(80);
		columnSizes0[10] = new Integer(80);
		columnSizes0[11] = new Integer(120);
		network_lb.setColumnSizes(columnSizes0);
		network_lb.setBackground(Color.white);
		JPanel scrollPane0 = myComponentUtil.NewJJScrollPane(network_lb);
		scrollPane0.setPreferredSize(tablesDim);

		changeNetwork_btn.setText(Messages.getString("iftparams_dlg_Change_Settings...")); //$NON-NLS-1$
		changeNetwork_btn.setMnemonic(Messages.getMnemonic("iftparams_dlg.mnemonic.Change_Settings...")); //$NON-NLS-1$

		changeNetwork_btn.setEnabled(false);

		panelNetworkBtn.setLayout(new BoxLayout(panelNetworkBtn, BoxLayout.X_AXIS));
		panelNetworkBtn.add(Box.createHorizontalGlue());
		panelNetworkBtn.add(changeNetwork_btn);

		borderPanel_network.add(scrollPane0);
		borderPanel_network.add(Box.createVerticalStrut(10));
		borderPanel_network.add(panelNetworkBtn);

		// layout security panel
		borderPanel_security.setLayout(new BoxLayout(borderPanel_security, BoxLayout.X_AXIS));
		// Security tab: the WINS address on the left and the server, domain and security mode on
		// the right. insertSecurityLB appends it for NAS controllers only.
		borderPanel_security.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel_security.setVisible(false);

		panelIP.setLayout(new GridBagLayout());

		// Field settings are set again because the earlier panels left the shared constraints in
		// an unknown mix.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;

		panelIP.setBorder(myComponentUtil.getWindowsBorder());

		// The single WINS address field fills the whole width of its box.
		myComponentUtil.addCompToGridBagLayout(panelIP, textIP, paneConstraints, 0, 0, 1, 1);

		borderWinsServer.setLayout(new BorderLayout());
		borderWinsServer.add(panelIP, BorderLayout.NORTH);

		panelSecurityLeft.setLayout(new GridBagLayout());

		// The strut under the WINS box lines its height up with the taller security box beside it.
		myComponentUtil.addCompToGridBagLayout(panelSecurityLeft, borderWinsServer, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSecurityLeft, Box.createVerticalStrut(120), paneConstraints, 0, 1, 1, 1);

		radioShare.setText(Messages.getString("iftparams_dlg_Share")); //$NON-NLS-1$
		radioUser.setText(Messages.getString("iftparams_dlg_User")); //$NON-NLS-1$
		radioDomain.setText(Messages.getString("iftparams_dlg_Domain")); //$NON-NLS-1$

		labelServerName.setText(Messages.getString("iftparams_dlg_Server_Name")); //$NON-NLS-1$
		labelDomainName.setText(Messages.getString("iftparams_dlg_Domain_Name")); //$NON-NLS-1$

		labelComment.setText(Messages.getString("iftparams_dlg_(for_Domain_only)")); //$NON-NLS-1$

		panelRadio.setLayout(new BoxLayout(panelRadio, BoxLayout.Y_AXIS));
		panelRadio.add(radioShare);
		panelRadio.add(radioUser);
		panelRadio.add(radioDomain);

		// The group makes the three modes mutually exclusive.
		groupRadio.add(radioShare);
		groupRadio.add(radioUser);
		groupRadio.add(radioDomain);

		// Domain is preselected. Nothing in update() changes the choice.
		radioDomain.setSelected(true);

		borderSecurity.setLayout(new GridBagLayout());
		// Text fields first, with horizontal fill, then labels with no fill.
		myComponentUtil.addCompToGridBagLayout(borderSecurity, textServerName, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderSecurity, textDomainName, paneConstraints, 1, 1, 1, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;

		myComponentUtil.addCompToGridBagLayout(borderSecurity, labelServerName, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderSecurity, labelDomainName, paneConstraints, 0, 1, 1, 1);

		// EAST only for the "(for Domain only)" note, so it sits under the right edge of the
		// domain field. WEST is restored right after, for the radio panel.
		paneConstraints.anchor = GridBagConstraints.EAST;
		myComponentUtil.addCompToGridBagLayout(borderSecurity, labelComment, paneConstraints, 1, 2, 1, 1);

		paneConstraints.anchor = GridBagConstraints.WEST;
		myComponentUtil.addCompToGridBagLayout(borderSecurity, panelRadio, paneConstraints, 0, 3, 1, 1);

		borderPanel_security.add(panelSecurityLeft);
		borderPanel_security.add(Box.createHorizontalStrut(15));
		borderPanel_security.add(borderSecurity);

		// The security fields stay locked until enableControls calls enableSecurityEdit.
		textIP.setEditable(false);
		textIP.setEnabled(false);

		textServerName.setEditable(false);
		textServerName.setEnabled(false);

		textDomainName.setEditable(false);
		textDomainName.setEnabled(false);

		radioShare.setEnabled(false);
		radioUser.setEnabled(false);
		radioDomain.setEnabled(false);

		// layout network protocol
		networkProtocol_lb.setModel(new ProtocolDefaultTableModel(ColumnName_NETWORKPROTOCOL, 0, iftObj));
		// Four widths for protocol, enabled, port and timeout.
		Integer[] columnSizes_NetprotocolData = new Integer[4];

		columnSizes_NetprotocolData[0] = new Integer(120);
		columnSizes_NetprotocolData[1] = new Integer(100);
		columnSizes_NetprotocolData[2] = new Integer(120);
		columnSizes_NetprotocolData[3] = new Integer(150);

		networkProtocol_lb.setColumnSizes(columnSizes_NetprotocolData);
		networkProtocol_lb.setBackground(Color.white);

		// Replaces the panel created at field initialisation with the table's scroll wrapper.
		panelNetWorkProtocol = myComponentUtil.NewJJScrollPane(networkProtocol_lb);
		panelNetWorkProtocol.setPreferredSize(tablesDim);
		// The table stays disabled, so the enabled flags and timeouts cannot be edited, until
		// enableControls.
		networkProtocol_lb.setEnabled(false);

		borderPanel_Protocol.setLayout(new BorderLayout());
		borderPanel_Protocol.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel_Protocol.add(panelNetWorkProtocol);

		// set OK
		OK_btn.setText(Messages.getString("OK")); //$NON-NLS-1$
		OK_btn.setMnemonic(Messages.getMnemonic("mnemonic.OK")); //$NON-NLS-1$

		// In the read-only view only Close is visible. OK and Help appear through enableControls.
		OK_btn.setVisible(false);

		help_btn.setText(Messages.getString("Help")); //$NON-NLS-1$
		help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$

		help_btn.setVisible(false);

		// Every edit button starts hidden. enableControls shows them, and updateChannelsLB decides
		// the bypass buttons.
		changeChData_btn.setVisible(false);
		btnGetRaidBypass.setVisible(false);
		btnGetChlLoopBypass.setVisible(false);
		ChangeRs232Data_btn.setVisible(false);
		changeNetwork_btn.setVisible(false);
		// Opens on the Channel tab.
		tabPanel_ift.setSelectedIndex(0);

		// The reset, mute and restore boxes are hidden together with the edit buttons.
		checkboxReset.setVisible(false);
		checkboxMute.setVisible(false);
		checkboxRestore.setVisible(false);
		// Hidden until updateResetRequiredCheckBox finds a change that needs a reset.
		labelMessage.setText(Messages.getString("iftparams_dlg_[Controller_reset_is_required_for_changes_to_take_effect.]")); //$NON-NLS-1$
		labelMessage.setVisible(false);

		// Bottom row: reset message on the left, glue, then OK, Cancel or Close, and Help.
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(labelMessage);
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(OK_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancel_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_btn);

		// Top to bottom: server and controller names, controller facts, check boxes, tabs,
		// buttons.
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(borderPanelCtllData);
		panelTotal.add(panelCheckBox);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(tabPanel_ift);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		// use content layout
		Container contentPane = getContentPane();

		// The whole dialog content sits in the centre of a BorderLayout.
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);

		setTitle(Messages.getString("iftparams_dlg_RAID_Controller_Parameters")); //$NON-NLS-1$

		// add listeners
		addWindowListener(new SymWindow(this));
		// Only the window, Close, OK and Help listeners are attached here. Table, field and combo
		// listeners wait for registerListeners, so a read-only dialog never reacts to them.
		SymAction lSymAction = new SymAction();
		cancel_btn.addActionListener(lSymAction);
		OK_btn.addActionListener(lSymAction);
		help_btn.addActionListener(lSymAction);
	}

	/**
	 * Closes without sending anything. Edits live only in newIftParams and ift_set_params, and
	 * only okbtn_Clicked runs the set action.
	 */
	void cancelbtn_Clicked(ActionEvent event)
	{
		dispose();
	}

	/**
	 * Steps run in a fixed order: date check, security write, no-change exit, host ID limit,
	 * restore prompt, reset prompt, then the flags are copied and the set action runs. Any early
	 * return leaves the dialog open with all edits kept, except the no-change exit, which closes
	 * it.
	 */
	void okbtn_Clicked(ActionEvent event)
	{
		// validate controller date
		if (!this.setControllerDate()) 
		{
			// Runs first so a date that does not parse keeps the dialog open. setControllerDate
			// returns true when the date field is read-only, hidden, or there is no working set,
			// so those cases pass.
			JOptionPane.showMessageDialog(  
				raidscapemain.rsMainFrame, 
				Messages.getString("iftparams_dlg_Controller_date_format_wrong_!"),
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.OK_OPTION ) ;
			// Returns with the dialog still open, so the user can correct the date text.
			return;
		}
			
		// security tab
		if (borderPanel_security.isVisible()) {
			// writeSecurityToAgent creates the WINS and domain objects on the NAS directly, not
			// through ift_set_params. The security settings are therefore written even when no
			// controller parameter changed.
			if (this.writeSecurityToAgent() ==false)				return ;
		}

		// just close the dialog if no changes detected
		if (!ift_set_params.anyChangeDetected()) {
			// Nothing to send, so the dialog closes without starting a progress dialog.
			dispose() ;
        	return ;
		}

        // check if too many host IDs were added
        int val = ift_set_params.TooManyHostIDs() ;
        // A positive value is the maximum number of IDs allowed, and it is shown in the error. The
        // dialog stays open so IDs can be removed.
        if (val > 0) {
			JOptionPane.showMessageDialog(
				raidscapemain.rsMainFrame,
				new Object[] {
                	myComponentUtil.getRedWarningLabel(),
                	new myWrappingLabel(MessageFormat.format(
                		Messages.getString("Too_many_IDs_have_been_added._The_maximum_number_of_IDs_are_{0}."),
                		String.valueOf(val)))},
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.ERROR_MESSAGE
			) ;
        	return ;
		}

		// check if user wants to do restore default
		if (checkboxRestore.isSelected()) {
			// Yes continues with the restore. The dialog stays open after No or Cancel.
			int reply = JOptionPane.showConfirmDialog(
				raidscapemain.rsMainFrame,
				new Object[] {
                	myComponentUtil.getRedWarningLabel(),
                	new myWrappingLabel(
						Messages.getString("iftparams_dlg_This_operation_will_result_in_the_loss_of_current__ncontroller_settings._Are_you_sure_you_want_to__nrestore_factory_defaults"))
                },
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.YES_NO_CANCEL_OPTION
			) ;
			// Cancel leaves everything as it is. No also unticks restore before returning, so
			// pressing OK again skips this prompt. Closing the prompt returns CLOSED_OPTION, which
			// matches neither branch, so the restore goes ahead.
			if (reply == JOptionPane.CANCEL_OPTION) {
				return ;
			} else if (reply == JOptionPane.NO_OPTION) {
        		checkboxRestore.setSelected(false) ;
				return ;
			}
		}


		// check if user does want to do reset
		if (ift_set_params.isChangeNeedResetController() &&
			!checkboxReset.isSelected()) {
			// Asked only when a change needs a reset and the reset box is not already ticked.
			int reply = JOptionPane.showConfirmDialog(
				raidscapemain.rsMainFrame,
				new Object[] {
                	myComponentUtil.getRedWarningLabel(),
                	new myWrappingLabel(
						Messages.getString("iftparams_dlg_Changes_made_to_this_setting_will_NOT_take_effect_until_the_controller_is_RESET._Prior_to_resetting_the_controller,_the_operation_may_not_proceed_normally._Do_you_want_to_RESET_controller"))
                },
				Messages.getString("iftparams_dlg_Confirmation_Dialog"),
				JOptionPane.YES_NO_CANCEL_OPTION
			) ;
			// Cancel returns with nothing sent. Yes ticks reset. No, or closing the prompt, goes
			// on without a reset, and the changes wait for a later reset.
			if (reply == JOptionPane.CANCEL_OPTION) {
				return ;
			} else if (reply == JOptionPane.YES_OPTION) {  // reset
        		checkboxReset.setSelected(true) ;
			}
		}

		// Copied here from the boxes as they are now, so a reset ticked by the prompt above
		// reaches the set action.
		ift_set_params.setIssueResetFlag(checkboxReset.isSelected()) ;
		ift_set_params.setMuteBeeperFlag(checkboxMute.isSelected()) ;
		ift_set_params.setRestoreDefaultsFlag(checkboxRestore.isSelected()) ;

        // Modal progress dialog owned by pf, not by this dialog, because this dialog is disposed
        // before it runs.
        caction_progress_dlg pdlg = new caction_progress_dlg(
				pf, true) ;
		caction_ift_params action = new caction_ift_params(ift_set_params) ;

		// The server and controller are copied into locals before dispose, and the progress run
		// uses only those locals and the action.
		cserver s = iftObj.getMachine().getOwner() ;
		cift ift = iftObj ;

		// Closed before the set runs, so the progress dialog is the only window the user sees
		// during the write.
		dispose() ;

        // The four strings are the progress dialog's title and its messages for running, success
        // and failure.
        pdlg.processDlgAndShow(s, ift, action, 
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_Title"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_in_Progress"),   //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_Completed"),   //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Setting_Controller_Parameters_Completed_with_Error")   //$NON-NLS-1$
		) ;
	}

	void getParamsAndShowDilaog()
	{
        // Modal fetch dialog owned by pf. The action built from iftObj carries the result back.
        caction_get_progress_dlg pdlg = new caction_get_progress_dlg(
				this.pf, true) ;

		caction_ift_params action = new caction_ift_params(iftObj) ;

		// Runs the fetch for the controller on its owning server. The result is read from
		// action.getIftParams() afterwards.
		pdlg.processDlgAndShow(iftObj.getMachine().getOwner(),
			iftObj, action, 
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_Title"),  //$NON-NLS-1$
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_in_Progress"),   //$NON-NLS-1$
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_Completed"),   //$NON-NLS-1$
        	Messages.getString("iftparams_dlg_Getting_Controller_Parameters_Completed_with_Error")   //$NON-NLS-1$
		) ;

        // A null result means the fetch failed. curIftparams is then also null, and update() must
        // not run.
        if ((curIftparams = action.getIftParams()) == null) {
            // get parameters failed, give up
			myWrappingLabel label = new myWrappingLabel(
				Messages.getString("iftparams_dlg_Getting_Controller_Parameters_failed_!"),
				300) ; //$NON-NLS-1$
			// The owner frame is copied before dispose, so the error message has a parent after
			// this dialog is gone.
			Frame f = this.pf ;
			dispose() ;
            JOptionPane.showMessageDialog(f,
                new Object[] {
                    label
                },
                Messages.getString("cfg_op_not_avail_dlg_Operation_Not_Available"),
                JOptionPane.ERROR_MESSAGE

            );
			return ;
        }

		// Fill every widget before showing. update() may also add or remove tabs and attach
		// listeners.
		update() ;
		showDialog() ;
	}

	/**
	 * Returns the physical channel number written in column 0 of the selected row, not the row
	 * position, so it can index getChannelData directly. Example: the second row showing "4"
	 * returns 4. No selection, non-numeric text, or a number outside 0 to 8 returns -1. The
	 * network table uses it too, because it keeps the same number in column 0.
	 */
	int getChldataLbSelectedRow(myMultiList list)
	{
        int rownum = -1 ;

		// grab current channel selected
		int row ;
		// -1 from getSelectedRow means no row is selected, and callers treat -1 as "do nothing".
		if ((row = list.getSelectedRow()) == -1) {
			return -1 ;
		}
		// Reads the text cell, not the row, so sorting or skipped channels do not change which
		// channel is found.
		String chlNumStr = list.getCellText(row, CHL_NO_NDX) ;
        try {
            rownum = Integer.parseInt(chlNumStr) ;
        } catch (NumberFormatException e) {
			rownum = -1 ;
        }

        // just in case -- row must be within 0 - 8
        if (rownum < 0 || rownum > 8) {
            // Every value outside 0 to 8 collapses to -1, the same result as no selection.
            rownum = -1 ;
        }
        return rownum ;
	}

	/**
	 * Edits a copy of the selected channel in a modal dialog, writes it back unless it was
	 * discarded, then rechecks changes and rebuilds the table. Network channels are not listed in
	 * this table, and RCCOM channels are refused.
	 */
	void changeChData_btn_Action(ActionEvent event) 
	{
		cchldata chldata ;
		int rownum ;
		if ((rownum = getChldataLbSelectedRow(chldata_lb)) == -1) {
			return ;
		}

		// got the channel data
		if ((chldata=newIftParams.getChannelData(rownum)) == null) {
			// No data for that channel number means there is nothing to edit.
			return ;
		}

        // do nothing for RCCOM channel
        if (chldata.isRCCOMChannel()) {
			// Same rule as channeldata_lb_LIST_SELECT, which keeps Change disabled for RCCOM rows.
			return ;
		}

		// create a copy in case user change mind
		cchldata bckup = new cchldata(chldata) ;

		// show dlg to modify channel data
		chldata_dlg d = new chldata_dlg(
			pf, true, bckup) ;

		// On 2.12 firmware a fibre channel cannot set an ID range. On any firmware a fibre channel
		// cannot change termination.
		if (chldata.isFiberChannel() && fwVer212) {
			d.disableSetFibreIDRange() ;
		}
		if (chldata.isFiberChannel()) {
			d.disableChangeTermination() ;
		}
		// The dialog edits bckup only. chldata in newIftParams stays untouched until it is
		// replaced below.
		d.showDialog() ;
		d = null ;

		// update channel data if not discarded
		if (!bckup.isDiscardChg()) {
			// The whole channel object is replaced by the edited copy. The change check and table
			// rebuild after this run even when the copy was discarded.
			newIftParams.setChannelData(rownum, bckup) ;
		}

		// check who changes
		ift_set_params.checkChannelDataChange(rownum) ;

		// update channel list
		updateChannelsLB(newIftParams) ;

		// update reset required
		updateResetRequiredCheckBox() ;
		// Only the local reference is dropped. newIftParams may now hold the same object.
		bckup = null ;
	}

	/**
	 * Like the channel path, but only network channels are accepted. The change check, table
	 * rebuild and reset hint run only when the edit was not discarded.
	 */
	void changeNetwork_btn_Action(ActionEvent evnet) 
	{
		cchldata chldata ;
		int rownum ;
		if ((rownum = getChldataLbSelectedRow(network_lb)) == -1) {
			return ;
		}
		
		if ((chldata=newIftParams.getChannelData(rownum)) == null) {
			return ;
		}

        // only network channels can be changed here
        if (!chldata.isNetworkChannel()) {
			// Selecting a row of the network table normally gives a network channel. Any other
			// channel type is ignored.
			return ;
		}

		// create a copy in case user change mind
		cchldata bckup = new cchldata(chldata) ;
		// show dlg to modify channel data
		network_dlg d = new network_dlg(
			pf, true, bckup) ;
		// network_dlg works on the copy, so cancelling leaves newIftParams unchanged.
		d.showDialog() ;
		d = null ;

		// update channel data if not discarded
		if (!bckup.isDiscardChg()) {
			// Replaces the channel in the working set, then refreshes change tracking, the network
			// table and the reset hint in that order.
			newIftParams.setChannelData(rownum, bckup) ;

			// check who changes
			ift_set_params.checkChannelDataChange(rownum) ;
	
			// update channel list
			updateNetworkLB(newIftParams) ;
	
			// update reset required
			updateResetRequiredCheckBox() ;
		}
	}

	/**
	 * Opens the RS-232 dialog for the selected port. No copy is made, unlike the channel path, and
	 * the change check runs right after the dialog returns.
	 */
	void ChangeRs232Data_btn_Action(ActionEvent event) 
	{
		int rownum ;
		// Here the row position is used only to read the port number text.
		if ((rownum = rs232data_lb.getSelectedRow()) == -1) {
			return ;
		}

		// The cell holds the loop index written by updateRs232LB, which is the port number used by
		// getRs232PortData.
		String portNumStr = rs232data_lb.getCellText(rownum, RS232_PORT_NDX) ;
        int val = -1 ;
        try {
            val = Integer.parseInt(portNumStr) ;
        } catch (NumberFormatException e) {
            val = -1 ;
        }
        // Only ports 0 and 1 are accepted. A parse failure has already been turned into -1, which
        // is rejected here.
        if (val < 0 || val > 1) {  // must be either 0 or 1
            return ;
        }

		crs232param rs232Data ;
		// No data for the port means there is nothing to edit.
		if ((rs232Data=newIftParams.getRs232PortData(val)) == null) {
			return ;
		}

		// show dlg to modify modem setup
		rs232data_dlg d = new rs232data_dlg(
			pf, true, rs232Data, val) ;
		// The dialog receives the port object and its number.
		d.showDialog() ;
		d = null ;

		// check who changes
		ift_set_params.checkRs232DataChange(val) ;

		// update rs232 data list
		updateRs232LB(newIftParams) ;

		// update reset required
		updateResetRequiredCheckBox() ;
	}
	
	/**
	 * Static so it holds an explicit reference to its dialog. On every key release in the name,
	 * unique ID or date field it pushes the whole current text into the working set. The boolean
	 * from setControllerDate is ignored here, so a half-typed date simply stores nothing yet.
	 */
	static class SymKey extends KeyAdapter
	{
		private final iftparams_dlg dialog;

		SymKey(iftparams_dlg dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * keyReleased rather than keyPressed, so the text already includes the typed character
		 * when it is read.
		 */
		public void keyReleased(KeyEvent event)
		{
			// The source is compared with the dialog's own fields, so one listener serves all
			// three.
			Object object = event.getSource();
			if (object == dialog.ctlrUniqueId_edit)
			{
				dialog.setControllerID();
			} else if (object == dialog.ctlrName_edit)
			{
				dialog.setControllerName();
			}else if (object == dialog.date_edit)
			{
				dialog.setControllerDate();
			}
		}
	}


	/**
	 * Attaches every action, item, key, selection and table listener. update() calls it after
	 * filling the widgets, and only when the dialog is an iftparams_set_dlg. Each call adds a
	 * fresh set, so a second call would make every edit run twice.
	 */
	public void registerListeners()
	{
		// A second SymAction, separate from the one made in the constructor. The constructor's one
		// handles Close, OK and Help, and this one handles the other buttons and Enter in the text
		// fields.
		SymAction action = new SymAction();
		changeChData_btn.addActionListener(action);//registering listeners
		changeNetwork_btn.addActionListener(action);
		ChangeRs232Data_btn.addActionListener(action);
		ctlrName_edit.addActionListener(action);
		ctlrUniqueId_edit.addActionListener(action);
		date_edit.addActionListener(action);
		
        // One SymItem dispatches every combo and check box by source.
        SymItem item = new SymItem();
		choiceSetCtlrCfg.addItemListener(item);
		choiceOptimization.addItemListener(item);
		writeBackChoice.addItemListener(item);
		choiceVerifyRebuild.addItemListener(item);
		choiceVerifyOnInit.addItemListener(item);
		choiceVerifyNormal.addItemListener(item);
		choiceRebuildRate.addItemListener(item);
		checkboxReset.addItemListener(item);
		checkboxMute.addItemListener(item);
		checkboxRestore.addItemListener(item);
		choiceScsiTimeout.addItemListener(item);
		choiceSaftePeriod.addItemListener(item);
		choiceDriveCheckPeriod.addItemListener(item);
		choiceMotorSpinUp.addItemListener(item);
		choiceScsiReset.addItemListener(item);
		choiceReadAhead.addItemListener(item);
		choiceKeepLGOffLine.addItemListener(item);
		choiceTimeZone.addItemListener(item);
		choiceAutoAssginGlobalSpareDrive.addItemListener(item);
    	
        // The key listener works alongside the action listener, so the fields update while typing
        // and again on Enter.
        SymKey key = new SymKey(this);
    	ctlrName_edit.addKeyListener(key); 
    	date_edit.addKeyListener(key);
    	ctlrUniqueId_edit.addKeyListener(key);
    	
		choice1.addItemListener(item);
		choice2.addItemListener(item);
		choice3.addItemListener(item);
		choice4.addItemListener(item);
		choice5.addItemListener(item);
		choice6.addItemListener(item);
		choice7.addItemListener(item);
		choice8.addItemListener(item);
		choiceDiskAccessLatency.addItemListener(item);
		choiceTagCount.addItemListener(item);
		choiceQueuedIO.addItemListener(item);
		choiceLunPerHost.addItemListener(item);
		choiceFibreConnect.addItemListener(item);
		choiceInBandAccess.addItemListener(item);
		
		choiceControllerFailure.addItemListener(item);
		choiceBatteryBackupUnit.addItemListener(item);
		choiceUPSACPowerLoss.addItemListener(item);
		choicePowerSupply.addItemListener(item);
		choiceFanFailure.addItemListener(item);
		choiceTemperatureExceedsThreshold.addItemListener(item);
		choiceTemperaturevalues.addItemListener(item);
		choiceUPSBatteryLevel.addItemListener(item);
		choiceWriteThroughData.addItemListener(item);
		choicePeriodicCacheSyncPeriod.addItemListener(item);
		choiceCacheFlushInitThreshold.addItemListener(item);
		choiceCacheFlushTerminationThreshold.addItemListener(item);
		comboxTelnetTimeOut.addItemListener(item);
    	
		// Only the channel and RS-232 tables are watched. Network rows are read only when their
		// Change button is pressed.
		SymListSelectionListener listener = new SymListSelectionListener();//register JList listener
		chldata_lb.addListSelectionListener(listener);
		rs232data_lb.addListSelectionListener(listener);
		
		btnGetRaidBypass.addActionListener(action);
		btnGetChlLoopBypass.addActionListener(action);
		
        // The protocol table is watched through its model, because its edits arrive as cell
        // changes and not as selections.
        SymTableModelListener tableListener = new SymTableModelListener();
        networkProtocol_lb.getModel().addTableModelListener(tableListener);
	}
	
	/**
	 * Hides the features that are missing on firmware not newer than 3.30Z. It returns at once for
	 * newer firmware. It runs at the end of update(), so the hidden combos still hold the values
	 * they were filled with.
	 */
	public void enableBtnVisible() 
	{
		// For newer firmware every feature stays visible.
		if(iftObj.isFWLargerThan(3,30,'Z')){
			return;
		}
		
        // enable or disable feature
		labelReadAhead.setVisible(false);
        // Only visibility changes, so hidden rows keep their grid cells and values.
        choiceReadAhead.setVisible(false);
		labelKeepLGOffLine.setVisible(false);
        choiceKeepLGOffLine.setVisible(false);
        labelPeriodicCacheSyncPeriod.setVisible(false);
        choicePeriodicCacheSyncPeriod.setVisible(false);
        labelCacheFlushInitThreshold.setVisible(false);
        choiceCacheFlushInitThreshold.setVisible(false);
        labelCacheFlushTerminationThreshold.setVisible(false);
        choiceCacheFlushTerminationThreshold.setVisible(false);
        
        labelFibreConnect.setVisible(false);
		choiceFibreConnect.setVisible(false);
		labelInBandAccess.setVisible(false);
		choiceInBandAccess.setVisible(false);
		
		labelWriteThroughData.setVisible(false);
		choiceWriteThroughData.setVisible(false);
		
		// hide the UPS, Temperature, Powersupply checking
		labelControllerFailure.setVisible(false);
		choiceControllerFailure.setVisible(false);
		labelBatteryBackupUnit.setVisible(false);
		choiceBatteryBackupUnit.setVisible(false);
		
		labelFanFailure.setVisible(false);
		choiceFanFailure.setVisible(false);
		labelPowerSupply.setVisible(false);
		choicePowerSupply.setVisible(false);
		labelTemperaturevalues.setVisible(false);
		choiceTemperaturevalues.setVisible(false);
		labelTemperatureExceedsThreshold.setVisible(false);
		choiceTemperatureExceedsThreshold.setVisible(false);
		
		labelUPSACPowerLoss.setVisible(false);
		choiceUPSACPowerLoss.setVisible(false);
		labelUPSBatteryLevel.setVisible(false);
		choiceUPSBatteryLevel.setVisible(false);
	}

    /**
     * Routes selection changes of the channel and RS-232 tables. Events are matched by source
     * against each table's selection model.
     */
    class SymListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			// Skips the events sent while a selection is still being dragged, so the handlers run
			// once per final selection.
			if(evt.getValueIsAdjusting())
				return;

			// The source is the selection model, not the table, which is why the comparisons below
			// call getSelectionModel.
			Object source = evt.getSource();
			if( source == chldata_lb.getSelectionModel()) // channel information
			{
				channeldata_lb_LIST_SELECT();
			} else if( source == rs232data_lb.getSelectionModel())
			{
				rs232data_lb_LIST_SELECT(null);
			}
		}
	}
	
	/**
	 * Rebuilds the channel table from cfparam, keeps the selection near where it was, refreshes
	 * the Change button state and shows the bypass buttons only when a fibre channel exists.
	 */
	void updateChannelsLB(cift_params cfparam){
		int index,currIndex=0;
		cchldata[] chldata = cfparam.getChannelData();
		// Enables tab 0, the Channel tab.
		tabPanel_ift.setEnabledAt(0,true);
		
		// Read before clear(), because clearing drops the selection.
		int selectionIndex = chldata_lb.getSelectedRow();
		
		// Empties the table so it can be refilled row by row.
		chldata_lb.clear();
		
		// The loop bound is the configured channel count, not the array length. Slots past the
		// count are never read.
		int nChannel = cfparam.getCfgData().getTotalChannelCount();
		
		for (index=0; index<nChannel; index++)
		{
			// This if has no braces, so it guards the isValid test below. A row is written only
			// for a channel that is non-null, not a network channel and valid. Network channels go
			// to updateNetworkLB instead.
			if (chldata[index] != null && !chldata[index].isNetworkChannel())
				

			if( chldata[index].isValid() )
			{
				// currIndex counts only the rows written, so rows stay packed even when channels
				// are skipped.
				chldata_lb.addTextCell(currIndex, 0, String.valueOf(chldata[index].getPhysChlNo()));
				chldata_lb.addTextCell(currIndex, 1, String.valueOf(chldata[index].getLogChlNo()));
				chldata_lb.addTextCell(currIndex, 2, chldata[index].getChlModeStr());
				chldata_lb.addTextCell(currIndex, 3, chldata[index].getChlTypeStr());
				chldata_lb.addTextCell(currIndex, 4, chldata[index].getPIDStr());
				chldata_lb.addTextCell(currIndex, 5, chldata[index].getSIDStr());
				chldata_lb.addTextCell(currIndex, 6, chldata[index].convertXferPeriodToClockSpeedStr(chldata[index].getDefSyncXferPeriod()));
				chldata_lb.addTextCell(currIndex, 7, chldata[index].convertIndexToWidth(chldata[index].getDefDataXferWidthIndex()));
				chldata_lb.addTextCell(currIndex, 8, chldata[index].getScsiTermStr());
				chldata_lb.addTextCell(currIndex, 9, chldata[index].convertXferPeriodToClockSpeedStr(chldata[index].getCurSyncXferPeriod()));
				chldata_lb.addTextCell(currIndex, 10, chldata[index].convertIndexToWidth(chldata[index].getCurDataXferWidthIndex()));
		        // The WWPN is looked up by physical channel number. When none exists the cell
		        // stays an empty string.
		        byte[] bytWwpn = cfparam.getChannelWwpn(chldata[index].getPhysChlNo());
				String strWwpn = "";
				if(bytWwpn != null) {
                	strWwpn = pub_util.BytesToHexStringL2R(bytWwpn, true);
            	}
				chldata_lb.addTextCell(currIndex, 11, strWwpn);

				currIndex++;
			}
		}
		// With no rows nothing is selected, and the Change button keeps its previous state.
		if (currIndex != 0) {
			// The helper receives the old selection and the new row count and returns the row to
			// select.
			int idx = pub_util.getNextSelectIndex(selectionIndex, currIndex);
			chldata_lb.setSelectedRow(idx);
			channeldata_lb_LIST_SELECT();
		}
		
		// loop bypass buttons only apply to fibre channels
		if(isFiberChannelExist() == true) {
			btnGetRaidBypass.setVisible(true);
			btnGetChlLoopBypass.setVisible(true);
		} else {
			btnGetRaidBypass.setVisible(false);
			btnGetChlLoopBypass.setVisible(false);
		}
	}
	
	/**
	 * Appends the Network tab when any configured channel is a network channel and returns whether
	 * it did. update() uses the result both to fill the table and to decide the peripheral rows.
	 * Each call appends another tab.
	 */
	boolean insertNetworkLB(cift_params cfparam){
		int index;
		cchldata[] chldata = cfparam.getChannelData();
		
		boolean isValid = false;
		// Stops at the first network channel found.
		for (index=0; index < cfparam.getCfgData().getTotalChannelCount(); index++ )
		{
			if (chldata[index] != null && chldata[index].isNetworkChannel())
			{
				isValid = true;
				break;
			}
		}
		
		// addTab puts it after every tab already present, so its position depends on which tabs
		// came before.
		if (isValid){
			tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Network"),borderPanel_network);
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * Rebuilds the network table from cfparam and enables the Change button and the Network tab
	 * only when at least one row was written.
	 */
	void updateNetworkLB(cift_params cfparam){
		int index,currIndex=0;
		cchldata[] chldata = cfparam.getChannelData();
		
		// Read before clear(), which drops the selection.
		int selectionIndex = network_lb.getSelectedRow();
		
		network_lb.clear();
		int nChannel = cfparam.getCfgData().getTotalChannelCount();

		for (index=0; index<nChannel; index++)
		{
			// Unlike the channel table, validity is not checked here. Every non-null network
			// channel gets a row.
			if (chldata[index] != null && chldata[index].isNetworkChannel())
			{
				
				network_lb.addTextCell(currIndex, 0, String.valueOf(chldata[index].getPhysChlNo()));
				network_lb.addTextCell(currIndex, 1, chldata[index].getMacAddressStr());
				
				// Only one of the two IP columns is filled: the static address when assignment is
				// not dynamic, the dynamic one otherwise. The other column gets an empty string.
				if (!chldata[index].isIPAddDym()){
					network_lb.addTextCell(currIndex, 2, chldata[index].getStaticIP().toString());
				}else{
					network_lb.addTextCell(currIndex, 2, "");
				}
				
				// The same isIPAddDym flag also fills the Dynamic IP Assignment column as an
				// enable or disable text.
				network_lb.addTextCell(currIndex, 3, pub_util.isEnableDisable( chldata[index].isIPAddDym()));
				
				if (chldata[index].isIPAddDym()){
					network_lb.addTextCell(currIndex, 4, chldata[index].getDynamicIP().toString());
				}else{
					network_lb.addTextCell(currIndex, 4, "");
				}
				network_lb.addTextCell(currIndex, 5, chldata[index].getDynmaicModeStr());
				
				network_lb.addTextCell(currIndex, 6, chldata[index].getDynamicListStr());
				
				network_lb.addTextCell(currIndex, 7, pub_util.isEnableDisable( chldata[index].isSpeedDym()));
				network_lb.addTextCell(currIndex, 8, chldata[index].getCurrentSpeedStr());
				
				network_lb.addTextCell(currIndex, 9, chldata[index].getSpeedModeStr());
				
				network_lb.addTextCell(currIndex, 10, pub_util.isEnableDisable( chldata[index].isMacAddDym()));

				currIndex++;
			}
		}
		// Reselects a row only when rows exist.
		if (currIndex != 0) {
			int idx = pub_util.getNextSelectIndex(selectionIndex, currIndex);
			network_lb.setSelectedRow(idx);
		}
		
		// With no network rows the button is disabled and the tab greyed out.
		changeNetwork_btn.setEnabled(currIndex != 0);
		// indexOfComponent returns -1 when the tab was never added, so the tab state is skipped.
		int idx = tabPanel_ift.indexOfComponent(borderPanel_network);
		if(idx != -1){
			tabPanel_ift.setEnabledAt(idx, currIndex != 0);
		}
	}
	
	/**
	 * Appends the Security tab for NAS controllers only. update() fills it when this returns true.
	 */
	boolean insertSecurityLB(){
		if(iftObj.isNAS()){
			tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Security_Tab"), borderPanel_security);
			return true;
		} else
			return false;
	}
	
	/**
	 * Appends the Protocol tab only when the firmware is newer than 3.30Z. update() fills it when
	 * this returns true.
	 */
	boolean insertProtocolLB(){
		if(iftObj.isFWLargerThan(3,30,'Z')){
			tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Protocol"), borderPanel_Protocol);
			return true;
		} else
			return false;	
	}
	
	/**
	 * Fills the security fields from the NAS and records the first WINS address, server name and
	 * domain name as the originals for change detection.
	 */
	void updateSecurityLB()
	{
		// The lists are replaced on each call, and a null list leaves the fields as they were.
		winsList = nas.getWinsServers();
		domainList = nas.getDomainServers();
		// only the first WINS server is shown
		if (winsList != null && !winsList.isEmpty())			  
		{
			// One slot per server. A null entry leaves its slot null.
			String[] winsIP = new String[winsList.size()];

			int i = 0;
			nas_wins_server s;
		    for (i = 0; i < winsList.size(); i++)
		    {
		    	s = (nas_wins_server) winsList.get(i);
				if (s != null)
				  winsIP[i] = s.getWinsIPStr();
			}
		    // When the first server was null, the field stays empty and addrIPOrigin keeps its
		    // earlier value.
		    if (winsIP[0] != null) {
			    textIP.setText(winsIP[0]);
			    addrIPOrigin = new String(winsIP[0]);
		    }
		}
		if (domainList != null && !domainList.isEmpty())			  
		{
			// Server and domain names are collected in parallel arrays, and only slot 0 of each is
			// used.
			String[] serverName = new String[domainList.size()];
			String[] domainName = new String[domainList.size()];

			int i = 0;
			nas_domain_server s;
			
		    for (i = 0; i < domainList.size(); i++) {
		    	s = (nas_domain_server) domainList.get(i);
				if (s != null) {
					serverName[i] = s.getServerName();
					domainName[i] = s.getDomainName();
				}
			}
			// Each name is shown and remembered separately, so one can be set while the other
			// stays null.
			if (serverName[0] != null) {
				textServerName.setText(serverName[0]);
			serverNameOrigin = new String(serverName[0]);
		}
			if (domainName[0] != null) {
				textDomainName.setText(domainName[0]);
				domainNameOrigin = new String(domainName[0]);	
		}
	}
	}
	
    /**
     * Unlocks the WINS address, server name, domain name and security mode radios. Called from
     * enableControls.
     */
    public void enableSecurityEdit(){
    	textIP.setEditable(true);
    	textIP.setEnabled(true);
    	textServerName.setEditable(true);
    	textServerName.setEnabled(true);
    	textDomainName.setEditable(true);
    	textDomainName.setEnabled(true);
    	
    	radioShare.setEnabled(true);
    	radioUser.setEnabled(true);
    	radioDomain.setEnabled(true);
    	
    }
	
    /**
     * True unless the text equals the original exactly. With no original read (null), any address
     * counts as changed, so a WINS server is created.
     */
    public boolean isWinsIPModify(String newWinsIP){
    	if(newWinsIP.equals(addrIPOrigin) )
    		return false;
    	else
    		return true;
    }
    
    /**
     * Changed when either name differs from its original. Both must match for false, and a null
     * original always counts as changed.
     */
    public boolean isDomainModify(String newServerName, String newDomainName){
    	if(newServerName.equals(serverNameOrigin) && newDomainName.equals(domainNameOrigin) )
    		return false;
    	else
    		return true;
    }

    /**
     * Writes the WINS address and domain identity to the NAS when they differ from the originals.
     * Returns false on an invalid address, or when the panel is hidden, in which case nothing is
     * written.
     */
    public boolean writeSecurityToAgent()
    {
    	// A component in a JTabbedPane is visible only while its tab is selected, so this is true
    	// only when the Security tab is showing.
    	if(borderPanel_security.isVisible())
    	{ 	
    		// The text is trimmed, so leading or trailing spaces do not count as a change.
    		String ipStr = textIP.getText().trim();
    		
    		// An invalid address shows an error and puts the focus back in the field.
    		// okbtn_Clicked then returns and the dialog stays open.
    		if(!pub_util.isIPAddressValid(ipStr)){
    			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
				Messages.getString("iftparams_dlg_IP_Address_format_is_xxx.xxx.xxx.xxx_(0_<__xxx_<__255)"),
				Messages.getString("iftparams_dlg_IP_Address_Error"),
				JOptionPane.ERROR_MESSAGE);
    			textIP.grabFocus();
    			return false;
    		}
    			   
    		// Each part is written only when it changed, so an untouched field causes no write.
    		if(isWinsIPModify(ipStr) == true){
    			// create NAS object
				nas_wins_server.createWINSServer(nas,ipStr);
    		}
    		
    		String newServerName = textServerName.getText().trim();
    		String newDomainName = textDomainName.getText().trim();
    		// The server and domain names are written together, even when only one of them
    		// changed.
    		if(isDomainModify(newServerName, newDomainName) == true){
				// create NAS object
				nas_domain_server.createDomainServerIdent(nas, newServerName, newDomainName, 0);
    		}
    		// True means the write finished, or nothing needed writing.
    		return true;
    	} 
    	// Reached only when the Security tab is not showing.
    	return false;
    }
	
	/**
	 * Rebuilds the RS-232 table with one row per valid port. It enables the Change button when any
	 * row exists and never disables it.
	 */
	void updateRs232LB(cift_params cfparam){
		int index,currIndex=0;
		// Read before clear() for the same reason as in the other tables.
		int selectionIndex = rs232data_lb.getSelectedRow();
		
		rs232data_lb.clear();
		// The loop runs over the number of ports cfparam reports, and getRs232PortData is asked
		// for each index in turn.
		int nPortsInUsed = cfparam.getRs232PortNumber();
		
		for (index=0; index<nPortsInUsed; index++)
		{
			crs232param port = cfparam.getRs232PortData(index);
			// An invalid port gets no row, but the port number in column 0 is the loop index, so
			// later rows still carry their true port number.
			if (port.isValid() )
			{
		    	// Each baud column shows the rate named by a baud index, through
		    	// crs232param.getBaudRateStr.
		    	rs232data_lb.addTextCell(currIndex, 0, String.valueOf(index));
		    	rs232data_lb.addTextCell(currIndex, 1, crs232param.getBaudRateStr(port.getMaxBaudIndex()));
		    	rs232data_lb.addTextCell(currIndex, 2, crs232param.getBaudRateStr(port.getMinBaudIndex()));
		    	rs232data_lb.addTextCell(currIndex, 3, crs232param.getBaudRateStr(port.getDefaultBaudIndex()));
		    	rs232data_lb.addTextCell(currIndex, 4, crs232param.getBaudRateStr(port.getCurrentBaudIndex()));
						
				currIndex++;
			}
		}
		
		// The previous selection is restored, adjusted to the new row count, and only then is
		// Change enabled.
		if (currIndex > 0){
			int idx = pub_util.getNextSelectIndex(selectionIndex, currIndex);
			rs232data_lb.setSelectedRow(idx);
			ChangeRs232Data_btn.setEnabled(true);
		}
	}

    /*
     * Fills the dialog's fields and choice boxes from the interface parameters
     * of the selected controller.
     */
    public void update() {
        // When the controller has no machine or owner, the server name shows N/A.
        cserver server = null;
        cmachine machine = iftObj.getMachine();
        if (machine != null) {
            server = machine.getOwner();
        }
        if (server != null) {
            server_edit.setText(server.getNodeText());
        } else {
            server_edit.setText(Messages.getString("N/A"));
        }
        // The controller's display name fills the second header field.
        controller_edit.setText(iftObj.getNodeText());
        // curIftparams must be non-null here. getParamsAndShowDilaog returns before calling
        // update() when the fetch failed.
        ccfgdata cfgData = curIftparams.getCfgData();
        fw_edit.setText(cfgData.getFwStr());
        br_edit.setText(cfgData.getBrStr());
        // Only an exact 2.12 keeps fwVer212 true. For example, 2.13 and 3.12 both clear it.
        if (!(
                cfgData.getFwMajorVer() == 2 && cfgData.getFwMinorVer() == 12
        )) {
            // Once cleared, this flag lets enableCtlrUniqueIdEdit unlock the ID field, and it
            // stops the fibre ID-range restriction.
            fwVer212 = false;
        }
        cache_edit.setText(cfgData.getCacheStr());
        serialNum_edit.setText(String.valueOf(cfgData.getSerialNo()));
        cpuType_edit.setText(cfgData.getCpuTypeStr());
        // The name, unique ID and file ID are filled only when a configuration-string block was
        // returned.
        ccfgstr cfgStr = curIftparams.getCfgStr();
        if (cfgStr != null) {
            ctlrName_edit.setText(cfgStr.getControllerName());
            // A controller ID of 0 is shown as Not Defined instead of a hex string, which matches
            // the format hint "0 Not Defined".
            String strUID = cfgStr.getControllerID() == 0 ? Messages.getString("iftparams_dlg_Not_Defined") : cfgStr.getUIDStr();
            ctlrUniqueId_edit.setText(strUID);
            fileID_edit.setText(cfgStr.getAppendFileID());
        }
        // The cache size is formatted with a localised MB pattern.
        cacheSize_edit.setText(MessageFormat.format(Messages.getString("iftparams_dlg_{0}MB"), String.valueOf(cfgData.getCacheSize())));
        memType_edit.setText(cfgData.getMemTypeStr());
        // Tables are filled in this order: RS-232, channels, network, then the security and
        // protocol tabs.
        updateRs232LB(curIftparams);
        updateChannelsLB(curIftparams);
        // Remembered, because the peripheral block further down also depends on whether a network
        // tab exists.
        boolean isUpdateNetworkProt = insertNetworkLB(curIftparams);
        if (isUpdateNetworkProt) {
            updateNetworkLB(curIftparams);
        }
        // Security and protocol tabs are added and filled only when the controller qualifies.
        if (insertSecurityLB()) {
            updateSecurityLB();
        }
        // Fills the protocol table and the Telnet timeout combo from curIftparams.
        if (insertProtocolLB()) {
            updateProtocolLB(curIftparams);
        }
        // Every cache widget is filled only when a cache block was returned, and otherwise left
        // empty.
        ccacheparam cacheParam = curIftparams.getCacheParam();
        if (cacheParam != null) {
            // Maps the write-back flag to position 0 for enabled or 1 for disabled, and marks the
            // default entry.
            int selWBIndex = cacheParam.isWriteBackEnabled() ? 0 : 1;
            initEnableDisableChoiceBox(writeBackChoice, selWBIndex, cacheParam.getDefaultWriteBack());
            // Items are added without removeAllItems, unlike the cache list boxes below.
            choiceReadAhead.addItem(Messages.getString("iftparams_dlg_Disable(Default)"));
            choiceReadAhead.addItem(Messages.getString("iftparams_dlg_Enable"));
            // Position 0 is Disable, so a disabled read-ahead selects 0.
            int selRDIndex = cacheParam.isReadAheadDisable() ? 0 : 1;
            choiceReadAhead.setSelectedIndex(selRDIndex);
            choiceKeepLGOffLine.addItem(Messages.getString("iftparams_dlg_Enable(Default)"));
            choiceKeepLGOffLine.addItem(Messages.getString("iftparams_dlg_Disable"));
            // Position 0 is Enable here, so an enabled setting selects 0.
            int selKLIndex = cacheParam.isKeepingLGEnable() ? 0 : 1;
            choiceKeepLGOffLine.setSelectedIndex(selKLIndex);

            // Each list-backed box is emptied first, then refilled with the list's non-null
            // comboObject entries.
            choicePeriodicCacheSyncPeriod.removeAllItems();
            ArrayList cacheSyncPeriodList = curIftparams.getPeriodicCacheSyncPeriod().getList();
            if (cacheSyncPeriodList != null) {
                for (int ii = 0; ii < cacheSyncPeriodList.size(); ii++) {
                    if (cacheSyncPeriodList.get(ii) != null) {
                        choicePeriodicCacheSyncPeriod.addItem(cacheSyncPeriodList.get(ii));
                    }
                }
            }
            // The selection defaults to entry 0 and moves to the last entry whose getIndex equals
            // the current value. If nothing matches, entry 0 stays selected.
            int selPeriCSPIndex = 0;
            int cacheSyncPeriodValue = cacheParam.getPeriodicCacheSyncPeriodValue();
            // The list is walked a second time only to find the selection. Null entries were
            // skipped when adding, so positions match only while the list has no nulls.
            for (int ii = 0; ii < cacheSyncPeriodList.size(); ii++) {
                ccacheparamlist.comboObject curCSPPObject = (ccacheparamlist.comboObject) cacheSyncPeriodList.get(ii);
                boolean flag1 = (curCSPPObject != null);
                boolean flag2 = (curCSPPObject.getIndex() == cacheSyncPeriodValue);
                boolean bool = flag1 & flag2;
                if (bool) {
                    selPeriCSPIndex = ii;
                }
            }
            choicePeriodicCacheSyncPeriod.setSelectedIndex(selPeriCSPIndex);

            // The initiation threshold list is built by its own object, which is given the total
            // cache size before getList is read.
            choiceCacheFlushInitThreshold.removeAllItems();
            ccache_flush_init_threshold cacheFIThreshold = curIftparams.getCacheFlushInitThreshold();
            // setTotalCacheSize runs before getList, so the list is read with the current total
            // already set.
            cacheFIThreshold.setTotalCacheSize(cacheParam.getTotalCacheSize());
            ArrayList alCacheFITList = cacheFIThreshold.getList();
            if (alCacheFITList != null) {
                for (int ii = 0; ii < alCacheFITList.size(); ii++) {
                    if (alCacheFITList.get(ii) != null) {
                        choiceCacheFlushInitThreshold.addItem(alCacheFITList.get(ii));
                    }
                }
            }
            // Selected the same way as the sync period: last matching getIndex, otherwise entry 0.
            int selFITIndex = 0;
            int cacheFITValue = cacheParam.getCacheFlushInitThresholdValue();
            for (int ii = 0; ii < alCacheFITList.size(); ii++) {
                ccacheparamlist.comboObject curFITObject = (ccacheparamlist.comboObject) alCacheFITList.get(ii);
                boolean flag1 = (curFITObject != null);
                boolean flag2 = (curFITObject.getIndex() == cacheFITValue);
                boolean bool = flag1 & flag2;
                if (bool) {
                    selFITIndex = ii;
                }
            }
            choiceCacheFlushInitThreshold.setSelectedIndex(selFITIndex);

            // Same refill and match for the termination threshold, also after setting the total
            // cache size.
            choiceCacheFlushTerminationThreshold.removeAllItems();
            ccache_flush_termination_threshold cachetermThreshold = curIftparams.getCacheFlushTermThreshold();
            cachetermThreshold.setTotalCacheSize(cacheParam.getTotalCacheSize());
            ArrayList alCacheTermList = cachetermThreshold.getList();
            if (alCacheTermList != null) {
                for (int ii = 0; ii < alCacheTermList.size(); ii++) {
                    if (alCacheTermList.get(ii) != null) {
                        choiceCacheFlushTerminationThreshold.addItem(alCacheTermList.get(ii));
                    }
                }
            }
            int selFTTIndex = 0;
            int cacheTermThresholdValue = cacheParam.getCacheFlushTerminaThresholdValue();
            for (int ii = 0; ii < alCacheTermList.size(); ii++) {
                ccacheparamlist.comboObject curFTTObject = (ccacheparamlist.comboObject) alCacheTermList.get(ii);
                boolean flag1 = (curFTTObject != null);
                boolean flag2 = (curFTTObject.getIndex() == cacheTermThresholdValue);
                boolean bool = flag1 & flag2;
                if (bool) {
                    selFTTIndex = ii;
                }
            }
            choiceCacheFlushTerminationThreshold.setSelectedIndex(selFTTIndex);

            // Large I/O enabled maps to position 0, Sequential I/O.
            int selOIndex = cacheParam.isLargeIOEnabled() ? 0 : 1;
            // On firmware not newer than 3.30Z, with any logical drive present, optimization is
            // locked and the label explains why. enableControls enables this combo without
            // checking this.
            if (
                    !iftObj.isFWLargerThan(3, 30, 'Z')
                            &&
                            iftObj.getLDCount() > 0
            ) {
                choiceOptimization.setEnabled(false);
                wrappingLabel_Optimize.setText(Messages.getString("iftparams_dlg_Changes_to_optimization_are_disabled_until_all_logical_drives_are_deleted."));
            }
            // The default marker goes on Sequential when the default large-I/O value is 0,
            // otherwise on Random.
            if (
                    cacheParam.getDefaultLargeIO() == 0
            ) {
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Sequential_I/O(Default)"));
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Random_I/O"));
            } else {
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Sequential_I/O"));
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Random_I/O(Default)"));
            }
            // A position past the end throws IllegalArgumentException. It is caught and the first
            // item added stays selected.
            try {
                choiceOptimization.setSelectedIndex(selOIndex);
            } catch (IllegalArgumentException iae) {
            }
        }
        // Disk array widgets are filled only when a disk block was returned.
        cdiskparam diskParam = curIftparams.getDiskParam();
        if (diskParam != null) {
            // Both rebuild values are indexes 0 to 3 into the four priority names.
            byte defaultRebuildRate = diskParam.getDefaultRebuildIndex();
            byte curRebuildRate = diskParam.getCurrentRebuildIndex();
            // The loop fixes the order Low, Normal, Improved, High, so position and rebuild index
            // are the same number. The entry equal to the default index gets the default marker.
            for (int ii = 0; ii < 4; ii++) {
                String strRB = ("");
                if (ii == 0) {
                    strRB = Messages.getString("iftparams_dlg_Low");
                }
                if (ii == 1) {
                    strRB = Messages.getString("iftparams_dlg_Normal");
                }
                if (ii == 2) {
                    strRB = Messages.getString("iftparams_dlg_Improved");
                }
                if (ii == 3) {
                    strRB = Messages.getString("iftparams_dlg_High");
                }
                if (ii == defaultRebuildRate) {
                    strRB += Messages.getString("iftparams_dlg_(Default)");
                }
                choiceRebuildRate.addItem(strRB);
            }
            // A current index outside 0 to 3 leaves the first entry selected.
            if (curRebuildRate > -1 && curRebuildRate < 4) {
                try {
                    choiceRebuildRate.setSelectedIndex(curRebuildRate);
                } catch (IllegalArgumentException iae) {
                }
            }

            // Each verify flag maps on to position 0 for enabled or 1 for disabled, and the
            // default entry is marked from the controller's default flag.
            int selNVFlagIndex = diskParam.isNormalVerifyFlagOn() ? 0 : 1;
            initEnableDisableChoiceBox(choiceVerifyNormal, selNVFlagIndex, diskParam.GetDefaultNormalVerifyFlag());
            int selIVFlagIndex = diskParam.isInitVerifyFlagOn() ? 0 : 1;
            initEnableDisableChoiceBox(choiceVerifyOnInit, selIVFlagIndex, diskParam.GetDefaultInitVerifyFlag());
            int selRVFlagIndex = diskParam.isRebuildVerifyFlagOn() ? 0 : 1;
            initEnableDisableChoiceBox(choiceVerifyRebuild, selRVFlagIndex, diskParam.GetDefaultRebuildVerifyFlag());
        }

        // The enable and disable choices of the drive interface are set only when the block
        // exists, but the lists after it read drvIntf without a check.
        cdrvintf drvIntf = curIftparams.getDriveIntf();
        if (drvIntf != null) {
            // Position 0 is enabled for motor spin-up, power-up reset and auto-assigned global
            // spare alike.
            int selMotorSpinupIndex = drvIntf.isMotorSpinupEnabled() ? 0 : 1;
            initEnableDisableChoiceBox(choiceMotorSpinUp, selMotorSpinupIndex, drvIntf.getDefaultMotorSpinup());
            int selPowerUpIndex = drvIntf.isPowerUpResetEnabled() ? 0 : 1;
            initEnableDisableChoiceBox(choiceScsiReset, selPowerUpIndex, drvIntf.getDefaultPowerUpReset());
            int selAAGlobalSpareIndex = drvIntf.isAutoAssignGlobalSpareDriveEnable() ? 0 : 1;
            initEnableDisableChoiceBox(choiceAutoAssginGlobalSpareDrive, selAAGlobalSpareIndex, drvIntf.getDefaultAutoAssignGlobalSpareDrive());
        }
        // The default first-access index gets the default marker.
        byte defaultFirstAccessValue = drvIntf.getDefaultFirstAccessDiskDelay();
        // One entry per index from minimum to maximum, shown as index times 5. Example: min 0 and
        // max 5 gives 0, 5, 10, 15, 20, 25.
        for (int index = drvIntf.getMinFirstAccessDiskDelay(); index <= drvIntf.getMaxFirstAccessDiskDelay(); index++) {
            String strFirstAccess = String.valueOf(index * 5);
            if (index == defaultFirstAccessValue) {
                strFirstAccess += Messages.getString("iftparams_dlg_(Default)");
            }
            choiceDiskAccessLatency.addItem(strFirstAccess);
        }
        try {
            // The position is the current index minus the minimum. With min 0 and current 3 it is
            // position 3, showing 15. A position out of range is ignored.
            int selLatencyIndex = drvIntf.getCurrentFirstAccessDiskDelay() - drvIntf.getMinFirstAccessDiskDelay();
            choiceDiskAccessLatency.setSelectedIndex(selLatencyIndex);
        } catch (IllegalArgumentException iae) {
        }
        // The default tag index gets the default marker.
        byte defaultGlobalTagIndex = drvIntf.getDefaultGlobalDriveSCSITags();
        for (int index = drvIntf.getMinGlobalDriveSCSITags(); index <= drvIntf.getMaxGlobalDriveSCSITags(); index++) {
            // Index 0 means tagging is disabled, and index n shows 1 << (n - 1). Example: indexes
            // 0 to 4 give Disabled, 1, 2, 4, 8.
            String strGlobalTag = (
                    index == 0
                            ? Messages.getString("iftparams_dlg_Disabled")
                            : String.valueOf(1 << (index - 1))
            );
            if (index == defaultGlobalTagIndex) {
                strGlobalTag += Messages.getString("iftparams_dlg_(Default)");
            }
            choiceTagCount.addItem(strGlobalTag);
        }
        try {
            // Same offset rule as the latency: the position is the current index minus the
            // minimum. With min 0 and current 4 it is position 4, shown as 8.
            int selTagIndex = drvIntf.getCurrentGlobalDriveSCSITags() - drvIntf.getMinGlobalDriveSCSITags();
            choiceTagCount.setSelectedIndex(selTagIndex);
        } catch (IllegalArgumentException iae) {
        }
        // The three timing boxes are filled from value lists in hundredths by initMultiChoiceBox,
        // with a Disabled entry allowed for a zero default.
        cdrvparamlist curDrvList = curIftparams.getScsiIoTimeoutList();
        short curSTimeout = drvIntf.getCurrentDriveSCSITimeout();
        cdrvparamlist curDrvPollingList = curIftparams.getDrvChkPeriodList();
        short curDCheckPeriod = drvIntf.getCurrentDriveCheckPeriod();
        cdrvparamlist curSaftePollingList = curIftparams.getSftPollingPeriodList();
        short curSCheckPeriod = drvIntf.getCurrentPollingSAFTEPeriod();
        // The handlers later map a position back through the same lists: positions below the count
        // give list values, and the next position gives the default.
        initMultiChoiceBox(choiceScsiTimeout, curDrvList, curSTimeout, true);
        initMultiChoiceBox(choiceDriveCheckPeriod, curDrvPollingList, curDCheckPeriod, true);
        initMultiChoiceBox(choiceSaftePeriod, curSaftePollingList, curSCheckPeriod, true);

        // The host interface block is read without a null check.
        chostintf hostIntf = curIftparams.getHostIntf();
        // The default queue index gets the default marker.
        byte defaultQueueIOValue = hostIntf.getDefaultHostQueueIOCount();
        // Index 0 shows Auto Compute, and index n shows 1 << (n - 1). Example: indexes 0 to 3 give
        // Auto Compute, 1, 2, 4.
        for (int index = hostIntf.getMinHostQueueIOCount(); index <= hostIntf.getMaxHostQueueIOCount(); index++) {
            String strHostQueueIO;
            if (index == 0) {
                strHostQueueIO = Messages.getString("iftparams_dlg_Auto_Compute");
                if (index == defaultQueueIOValue) {
                    strHostQueueIO = Messages.getString("iftparams_dlg_Auto_Compute(Default)");
                }
            } else {
                // The default entry uses a localised pattern with the number instead of a plain
                // appended suffix.
                strHostQueueIO = String.valueOf(1 << (index - 1));
                if (index == defaultQueueIOValue) {
                    strHostQueueIO = MessageFormat.format(Messages.getString("iftparams_dlg_{0}(Default)"), String.valueOf(1 << (index - 1)));
                }
            }
            choiceQueuedIO.addItem(strHostQueueIO);
        }
        try {
            // Offset from the minimum like the drive lists. A position out of range is ignored.
            int selQueueIndex = hostIntf.getCurrentHostQueueIOCount() - hostIntf.getMinHostQueueIOCount();
            choiceQueuedIO.setSelectedIndex(selQueueIndex);
        } catch (IllegalArgumentException iae) {
        }
        // The default LUN index gets the default marker.
        byte defaultLUNperHost = hostIntf.getDefaultLUNperHost();
        for (int index = hostIntf.getMinLUNperHost(); index <= hostIntf.getMaxLUNperHost(); index++) {
            // Index n shows 1 << (n - 1). For example, indexes 1 to 4 give 1, 2, 4, 8.
            String strLUNperHost = String.valueOf(1 << (index - 1));
            if (index == defaultLUNperHost) {
                strLUNperHost += Messages.getString("iftparams_dlg_(Default)");
            }
            choiceLunPerHost.addItem(strLUNperHost);
        }
        try {
            int selLUNIndex = hostIntf.getCurrentLUNperHost() - hostIntf.getMinLUNperHost();
            choiceLunPerHost.setSelectedIndex(selLUNIndex);
        } catch (IllegalArgumentException iae) {
        }
        // Loop is always marked as the default, whatever the controller reports as its default.
        choiceFibreConnect.addItem(Messages.getString("iftparams_dlg_Loop(Default)"));
        choiceFibreConnect.addItem(Messages.getString("iftparams_dlg_Point-to-point"));
        // Loop selects position 0 and point-to-point selects 1.
        int selFibreIndex = hostIntf.isFibreConnectionLoop() ? 0 : 1;
        choiceFibreConnect.setSelectedIndex(selFibreIndex);

        // Enabled is always labelled as the default.
        choiceInBandAccess.addItem(Messages.getString("iftparams_dlg_Enabled(Default)"));
        choiceInBandAccess.addItem(Messages.getString("iftparams_dlg_Disable"));
        // The stored flag is a disable flag, so true selects position 1.
        int selDisabledBand = hostIntf.getInBandExternalInterfaceAccessDisable() ? 1 : 0;
        choiceInBandAccess.setSelectedIndex(selDisabledBand);

        // Redundancy text fields come from the peripheral data, and the configuration command list
        // from the peripheral device configuration.
        cperidata peripheralData = curIftparams.getPeripheralData();
        ctlrConfig_edit.setText(peripheralData.getRedundantCtrlConfigurationStr());
        ctlrStatus_edit.setText(peripheralData.getRedundantCtrlStatusStr());
        secSerial_edit.setText(peripheralData.getSecCntrlSerialNoStr());
        cpericfg peripheralCfg = curIftparams.getPeriDevCfg();
        // Builds the configuration command list and selects the current configuration.
        setchoiceSetCtlrCfg(peripheralCfg, peripheralData);
        // The extra peripheral panel reads its own values from the same fetched parameters.
        panelPerip.update(curIftparams);
        credundant_controller_config redundantCfg = curIftparams.getRedundantCtrlCfg();

        // Position 0 means write-through data is synchronized between redundant controllers, and
        // position 1 means it is not.
        choiceWriteThroughData.removeAllItems();
        choiceWriteThroughData.addItem(Messages.getString("iftparams_dlg_Synchronization"));
        choiceWriteThroughData.addItem(Messages.getString("iftparams_dlg_Not_Synchronized"));
        int selDataIndex = redundantCfg.isCurrentRedundantControllerWriteThroughSynch() ? 0 : 1;
        choiceWriteThroughData.setSelectedIndex(selDataIndex);

        // 0 shows Upper, 1 shows Lower, and any other signal state shows N/A.
        int ctlrLocationSignalState = peripheralData.getCtlLocationSignalState();
        textPrimaryCtrlLocation.setText("");
        if (ctlrLocationSignalState == 0) {
            textPrimaryCtrlLocation.setText(Messages.getString("iftparams_dlg_Upper"));
        } else if (ctlrLocationSignalState == 1) {
            textPrimaryCtrlLocation.setText(Messages.getString("iftparams_dlg_Lower"));
        } else {
            textPrimaryCtrlLocation.setText(Messages.getString("N/A"));
        }
        // The field and its label are shown only when the configuration supports the location
        // signal.
        if (peripheralCfg.isSupportControllerLocationSignal()) {
            textPrimaryCtrlLocation.setVisible(true);
            labelPrimaryCtrlLocation.setVisible(true);
        } else {
            textPrimaryCtrlLocation.setVisible(false);
            labelPrimaryCtrlLocation.setVisible(false);
        }
        iftObj.getParent();
        // Reads as (no SAF-TE objects and no network tab) or newer firmware. When true, the eight
        // fault bus rows are hidden but the tab stays. When false, the whole Peripheral tab is
        // removed. Example: older firmware with one SAF-TE object removes the tab.
        if (iftObj.getSafteObjectsCount() <= 0 && !isUpdateNetworkProt || iftObj.isFWLargerThan(3, 30, 'Z')) {
            label1.setVisible(false);
            label2.setVisible(false);
            label3.setVisible(false);
            label4.setVisible(false);
            label5.setVisible(false);
            label6.setVisible(false);
            label7.setVisible(false);
            label8.setVisible(false);
            choice1.setVisible(false);
            choice2.setVisible(false);
            choice3.setVisible(false);
            choice4.setVisible(false);
            choice5.setVisible(false);
            choice6.setVisible(false);
            choice7.setVisible(false);
            choice8.setVisible(false);
        } else {
            // After removal the peripheral widgets are still filled below, so handlers that read
            // them work unchanged.
            tabPanel_ift.remove(borderPanel_peri);
        }
        // Each support box shows one bit of this mask: choice1 bit 1, choice2 bit 2, choice3 bit
        // 4, choice4 bit 8. Example: mask 5 enables choice1 and choice3.
        short faultBusDeviceSupport = peripheralCfg.getFaultBusDeviceSupport();
        choice1.removeAllItems();
        choice1.addItem(Messages.getString("Disable"));
        choice1.addItem(Messages.getString("Enable"));
        short maskValue = faultBusDeviceSupport;
        short maskBit = 1;
        // Position 1 (Enable) when the bit is set, otherwise position 0.
        choice1.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice2.removeAllItems();
        choice2.addItem(Messages.getString("Disable"));
        choice2.addItem(Messages.getString("Enable"));
        maskValue = faultBusDeviceSupport;
        maskBit = 2;
        choice2.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice3.removeAllItems();
        choice3.addItem(Messages.getString("Disable"));
        choice3.addItem(Messages.getString("Enable"));
        maskValue = faultBusDeviceSupport;
        maskBit = 4;
        choice3.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice4.removeAllItems();
        choice4.addItem(Messages.getString("Disable"));
        choice4.addItem(Messages.getString("Enable"));
        maskValue = faultBusDeviceSupport;
        maskBit = 8;
        choice4.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        // Polarity boxes use the same bits of the polarity mask, with position 1 for High.
        short faultBusDeviceSignalPolarity = peripheralCfg.getFaultBusDeviceSignalPolarity();
        choice5.removeAllItems();
        choice5.addItem(Messages.getString("iftparams_dlg_Low"));
        choice5.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = faultBusDeviceSignalPolarity;
        maskBit = 1;
        choice5.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice6.removeAllItems();
        choice6.addItem(Messages.getString("iftparams_dlg_Low"));
        choice6.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = faultBusDeviceSignalPolarity;
        maskBit = 2;
        choice6.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice7.removeAllItems();
        choice7.addItem(Messages.getString("iftparams_dlg_Low"));
        choice7.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = faultBusDeviceSignalPolarity;
        maskBit = 4;
        choice7.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice8.removeAllItems();
        choice8.addItem(Messages.getString("iftparams_dlg_Low"));
        choice8.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = faultBusDeviceSignalPolarity;
        maskBit = 8;
        choice8.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);

        // Each event trigger box is Disable at 0 and Enable at 1, selected from its configuration
        // flag.
        choiceControllerFailure.removeAllItems();
        choiceControllerFailure.addItem(Messages.getString("Disable"));
        choiceControllerFailure.addItem(Messages.getString("Enable"));
        boolean isCtrlFailure = peripheralCfg.isControllerFailureEnable();
        int selCtrlFailIndex = isCtrlFailure ? 1 : 0;
        choiceControllerFailure.setSelectedIndex(selCtrlFailIndex);

        choiceBatteryBackupUnit.removeAllItems();
        choiceBatteryBackupUnit.addItem(Messages.getString("Disable"));
        choiceBatteryBackupUnit.addItem(Messages.getString("Enable"));
        boolean isBatteryBackup = peripheralCfg.isBatteryBackupUnitfullyChargedEnable();
        int selBatteryIndex = isBatteryBackup ? 1 : 0;
        choiceBatteryBackupUnit.setSelectedIndex(selBatteryIndex);

        choiceUPSACPowerLoss.removeAllItems();
        choiceUPSACPowerLoss.addItem(Messages.getString("Disable"));
        choiceUPSACPowerLoss.addItem(Messages.getString("Enable"));
        boolean isUPSACFailure = peripheralCfg.isUPSACPowerLossEnable();
        int selUPSACIndex = isUPSACFailure ? 1 : 0;
        choiceUPSACPowerLoss.setSelectedIndex(selUPSACIndex);

        choicePowerSupply.removeAllItems();
        choicePowerSupply.addItem(Messages.getString("Disable"));
        choicePowerSupply.addItem(Messages.getString("Enable"));
        boolean isPowerSupplyFailure = peripheralCfg.isPowerSupplyFailureEnable();
        int selPowerSupplyIndex = isPowerSupplyFailure ? 1 : 0;
        choicePowerSupply.setSelectedIndex(selPowerSupplyIndex);

        choiceFanFailure.removeAllItems();
        choiceFanFailure.addItem(Messages.getString("Disable"));
        choiceFanFailure.addItem(Messages.getString("Enable"));
        boolean isFanFailure = peripheralCfg.isFanFailureEnable();
        int selFanFailureIndex = isFanFailure ? 1 : 0;
        choiceFanFailure.setSelectedIndex(selFanFailureIndex);

        choiceTemperatureExceedsThreshold.removeAllItems();
        choiceTemperatureExceedsThreshold.addItem(Messages.getString("Disable"));
        choiceTemperatureExceedsThreshold.addItem(Messages.getString("Enable"));
        boolean isTemperature = peripheralCfg.isTemperatureExceedsThresholdEnable();
        int selTemperatureIndex = isTemperature ? 1 : 0;
        choiceTemperatureExceedsThreshold.setSelectedIndex(selTemperatureIndex);

        // The temperature period box is refilled from its own list, selecting the entry whose
        // getIndex equals the configured period, or entry 0.
        choiceTemperaturevalues.removeAllItems();
        // The list object is read from curIftparams, so the entries are comboObjects of
        // cpericfg_temp_exceed_threshold.
        ArrayList temperaturesList = curIftparams.getTempExceedThresholdPeriod().getList();
        if (temperaturesList != null) {
            for (int ii = 0; ii < temperaturesList.size(); ii++) {
                if (temperaturesList.get(ii) != null) {
                    choiceTemperaturevalues.addItem(temperaturesList.get(ii));
                }
            }
        }
        // The last match wins. No match leaves entry 0, which is also the entry that disabling the
        // temperature trigger forces.
        int selTPeriodIndex = 0;
        int peri_temperature = peripheralCfg.getTemperatureExceedsThresholdPeriod();
        for (int ii = 0; ii < temperaturesList.size(); ii++) {
            cpericfg_temp_exceed_threshold.comboObject curTTObject = (cpericfg_temp_exceed_threshold.comboObject) temperaturesList.get(ii);
            boolean flag1 = (curTTObject != null);
            boolean flag2 = (curTTObject.getIndex() == peri_temperature);
            boolean bool = flag1 & flag2;
            if (bool) {
                selTPeriodIndex = ii;
            }
        }
        choiceTemperaturevalues.setSelectedIndex(selTPeriodIndex);

        // The UPS battery level box is filled and matched the same way from its own list.
        choiceUPSBatteryLevel.removeAllItems();
        ArrayList alUPSBatteryList = curIftparams.getUpsBatteryLevel().getList();
        if (alUPSBatteryList != null) {
            for (int ii = 0; ii < alUPSBatteryList.size(); ii++) {
                if (alUPSBatteryList.get(ii) != null) {
                    choiceUPSBatteryLevel.addItem(alUPSBatteryList.get(ii));
                }
            }
        }
        int selUPSBIndex = 0;
        int UPSBatteryLevelLoss = peripheralCfg.getUPSBatteryLevelLoss();
        for (int ii = 0; ii < alUPSBatteryList.size(); ii++) {
            cpericfg_ups_battery.comboObject curUPSObject = (cpericfg_ups_battery.comboObject) alUPSBatteryList.get(ii);
            boolean flag1 = (curUPSObject != null);
            boolean flag2 = (curUPSObject.getIndex() == UPSBatteryLevelLoss);
            boolean bool = flag1 & flag2;
            if (bool) {
                selUPSBIndex = ii;
            }
        }
        choiceUPSBatteryLevel.setSelectedIndex(selUPSBIndex);

        // A missing or invalid controller date hides the date and zone fields, and
        // setControllerDate then returns true because the field is hidden.
        ctrl_date ctrlDate = curIftparams.getCtrlDate();
        if ((ctrlDate != null) && ctrlDate.isValid()) {
            choiceTimeZone.setSelectedItem(ctrlDate.getTZ());
            date_edit.setText(ctrlDate.getCurrentTime());
        } else {
            // The N/A text is set even though the field is hidden, so nothing parses it.
            choiceTimeZone.setVisible(false);
            labelTimeZone.setVisible(false);
            labelDate.setVisible(false);
            date_edit.setVisible(false);
            date_edit.setText(Messages.getString("N/A"));
        }
        // Runs after all filling, so hiding a box never loses its value.
        enableBtnVisible();
        // Only this type of dialog enables the peripheral boxes and attaches listeners. A plain
        // dialog stays read-only, with no handlers.
        if (this instanceof iftparams_set_dlg) {
            choice1.setEnabled(true);
            choice1.setBackground(Color.white);
            choice2.setEnabled(true);
            choice2.setBackground(Color.white);
            choice3.setEnabled(true);
            choice3.setBackground(Color.white);
            choice4.setEnabled(true);
            choice4.setBackground(Color.white);

            // A polarity box is enabled only while its support bit is set. Example: mask 2 enables
            // choice6 alone. The support handlers keep this in step when a support bit changes.
            choice5.setEnabled((faultBusDeviceSupport & 1) != 0);
            if ((faultBusDeviceSupport & 1) != 0) {
                choice5.setBackground(Color.white);
            }
            choice6.setEnabled((faultBusDeviceSupport & 2) != 0);
            if ((faultBusDeviceSupport & 2) != 0) {
                choice6.setBackground(Color.white);
            }
            choice7.setEnabled((faultBusDeviceSupport & 4) != 0);
            if ((faultBusDeviceSupport & 4) != 0) {
                choice7.setBackground(Color.white);
            }
            choice8.setEnabled((faultBusDeviceSupport & 8) != 0);
            if ((faultBusDeviceSupport & 8) != 0) {
                choice8.setBackground(Color.white);
            }

            choiceControllerFailure.setEnabled(true);
            choiceControllerFailure.setBackground(Color.white);
            choiceBatteryBackupUnit.setEnabled(true);
            choiceBatteryBackupUnit.setBackground(Color.white);
            choiceUPSACPowerLoss.setEnabled(true);
            choiceUPSACPowerLoss.setBackground(Color.white);
            choicePowerSupply.setEnabled(true);
            choicePowerSupply.setBackground(Color.white);
            choiceFanFailure.setEnabled(true);
            choiceFanFailure.setBackground(Color.white);
            choiceTemperatureExceedsThreshold.setEnabled(true);
            choiceTemperatureExceedsThreshold.setBackground(Color.white);
            choiceTemperaturevalues.setEnabled(true);
            choiceTemperaturevalues.setBackground(Color.white);
            choiceUPSBatteryLevel.setEnabled(true);
            choiceUPSBatteryLevel.setBackground(Color.white);
            // Attached last, so none of the selections made above reach the handlers or count as
            // edits.
            registerListeners();
        }
    }
	
	/**
	 * Fills the configuration command list and selects the entry for the current configuration.
	 * The list is "No Change", then Disable, Primary, Secondary and Autoconfig unless the
	 * controller is scrunch, then three force or deassert commands.
	 * choiceSetCtlrCfg_ItemStateChanged relies on this exact order.
	 */
	void setchoiceSetCtlrCfg( cpericfg periCfg , cperidata periData )
	{
		// A byte, so 0xFF reads back as -1 and the test below casts to byte for the comparison.
		byte choice = periCfg.getRedundantCtrlConfig();	
		choiceSetCtlrCfg.removeAllItems();
		
		// Defaults to "No Change", position 0.
		int index = 0;
		
		// 0xFF marks a controller without redundancy support
		if (choice==(byte)0xFF || periData.getRedundantCtrlConfiguration()==0)
		{
			// A single disabled entry, after which the method returns.
			choiceSetCtlrCfg.setEnabled(false);
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Not_Supported"));
			try { choiceSetCtlrCfg.setSelectedIndex(index); } catch (IllegalArgumentException e) {}
			return;
		}
		
		// Always first. The handler treats position 0 as "keep the configuration from
		// curIftparams".
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_No_Change"));
		// Scrunch controllers skip the four mode entries, so their list has only four items.
		if (!curIftparams.isScrunch())
		{
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Disable"));
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Primary"));
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Secondary"));
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Autoconfig"));
			
			// A current mode 0 to 3 selects its entry. Example: mode 2 selects position 3,
			// Redundant Secondary. Any other value leaves "No Change".
			if (choice>=0 && choice < 4) index = choice + 1;
		}
		// These three come last in both list forms. That is why the handler adds 4 to the position
		// for scrunch controllers.
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Deassert_Reset"));
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Force_Sec_Fail"));
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Force_Pri_Fail"));
		
		// An index past the end is caught and ignored.
		try { choiceSetCtlrCfg.setSelectedIndex(index);	} catch (IllegalArgumentException e) {}
	}
	
	/**
	 * Unlocks the unique ID field and shows the hex hint, but only when the firmware is not 2.12.
	 * Before update() has run, fwVer212 is still true, so this does nothing.
	 */
	public void enableCtlrUniqueIdEdit(){
		if(!fwVer212)
		{	ctlrUniqueId_edit.setEnabled(true);
			ctlrUniqueId_edit.setEditable(true);
			ctlrUniqueId_edit.setBackground(Color.white);
			labelMsg1.setVisible(true);
		}
	}
	

	/**
	 * Switches the dialog from viewing to editing. It shows OK, Help, the edit buttons and the
	 * check boxes, enables every combo and paints it white, and unlocks the name, date, security
	 * fields and protocol table. It changes no values.
	 */
	public void enableControls()
	{
		// Close becomes Cancel, because closing now discards edits.
		cancel_btn.setText(Messages.getString("Cancel"));
		OK_btn.setVisible(true);
		help_btn.setVisible(true);
		// Swaps the bounds of Help and Cancel.
		Rectangle help,cancel;
		help=help_btn.getBounds();
		cancel=cancel_btn.getBounds();
		help_btn.setBounds(cancel);
		cancel_btn.setBounds(help);
		// Shows the bypass buttons without checking for fibre channels. updateChannelsLB decides
		// them again when it runs.
		changeChData_btn.setVisible(true);
		
		btnGetRaidBypass.setVisible(true);
		btnGetChlLoopBypass.setVisible(true);
		ChangeRs232Data_btn.setVisible(true);
		choiceScsiTimeout.setEnabled(true);
		choiceScsiTimeout.setBackground(Color.white);
		choiceSaftePeriod.setEnabled(true);
		choiceSaftePeriod.setBackground(Color.white);
		choiceDriveCheckPeriod.setEnabled(true);
		choiceDriveCheckPeriod.setBackground(Color.white);
		choiceScsiReset.setEnabled(true);
		choiceScsiReset.setBackground(Color.white);
		choiceMotorSpinUp.setEnabled(true);
		choiceMotorSpinUp.setBackground(Color.white);
		choiceAutoAssginGlobalSpareDrive.setEnabled(true);
		choiceAutoAssginGlobalSpareDrive.setBackground(Color.white);
		choiceVerifyRebuild.setEnabled(true);
		choiceVerifyRebuild.setBackground(Color.white);
		choiceVerifyNormal.setEnabled(true);
		choiceVerifyNormal.setBackground(Color.white);
		choiceVerifyOnInit.setEnabled(true);
		choiceVerifyOnInit.setBackground(Color.white);
		choiceRebuildRate.setEnabled(true);
		choiceRebuildRate.setBackground(Color.white);
		choiceOptimization.setEnabled(true);
		choiceOptimization.setBackground(Color.white);
		writeBackChoice.setEnabled(true);
		writeBackChoice.setBackground(Color.white);
		choiceLunPerHost.setEnabled(true);
		choiceLunPerHost.setBackground(Color.white);
		choiceQueuedIO.setEnabled(true);
		choiceQueuedIO.setBackground(Color.white);
		choiceTagCount.setEnabled(true);
		choiceTagCount.setBackground(Color.white);
		choiceDiskAccessLatency.setEnabled(true);
		choiceDiskAccessLatency.setBackground(Color.white);
			// Reset, mute and restore become visible and usable only here.
			checkboxReset.setVisible(true);
			checkboxReset.setEnabled(true);
			checkboxMute.setVisible(true);
			checkboxMute.setEnabled(true);
			
			checkboxRestore.setVisible(true);
			checkboxRestore.setEnabled(true);

		// Also enables the configuration box after setchoiceSetCtlrCfg has disabled it for an
		// unsupported controller.
		choiceSetCtlrCfg.setEnabled(true);
		choiceSetCtlrCfg.setBackground(Color.white);
		
		// The name becomes editable and the 15-character hint appears. The unique ID is unlocked
		// separately by enableCtlrUniqueIdEdit.
		ctlrName_edit.setEnabled(true);
		ctlrName_edit.setEditable(true);
		labelMsg2.setVisible(true);
		changeNetwork_btn.setVisible(true);
    	
    	// Unlocks the WINS and domain fields.
    	enableSecurityEdit();
    	
		choiceReadAhead.setEnabled(true);
		choiceReadAhead.setBackground(Color.white);
		choiceKeepLGOffLine.setEnabled(true);
		choiceKeepLGOffLine.setBackground(Color.white);
		choicePeriodicCacheSyncPeriod.setEnabled(true);
		choicePeriodicCacheSyncPeriod.setBackground(Color.white);
		choiceCacheFlushInitThreshold.setEnabled(true);
		choiceCacheFlushInitThreshold.setBackground(Color.white);
		choiceCacheFlushTerminationThreshold.setEnabled(true);
		choiceCacheFlushTerminationThreshold.setBackground(Color.white);
		choiceFibreConnect.setEnabled(true);
		choiceFibreConnect.setBackground(Color.white);
		choiceInBandAccess.setEnabled(true);
		choiceInBandAccess.setBackground(Color.white);
		choiceWriteThroughData.setEnabled(true);
		choiceWriteThroughData.setBackground(Color.white);
		// The date field becomes editable, which also makes setControllerDate actually parse it.
		date_edit.setEditable(true);
		choiceTimeZone.setEnabled(true);
		choiceTimeZone.setBackground(Color.white);
		
			// The protocol table becomes editable, which lets the enabled flag and the Telnet
			// timeout be changed.
			networkProtocol_lb.setEnabled(true);
	}
	
	/**
	 * Refills box with exactly two entries, Enabled at 0 and Disabled at 1, and puts the default
	 * marker on Enabled when defValue is 1, otherwise on Disabled. Example: value 1 with defValue
	 * 1 gives "Enabled(Default)", "Disabled", with Disabled selected.
	 */
	void initEnableDisableChoiceBox(JComboBox box, int value, int defValue)
	{
		box.removeAllItems();
		if(defValue==1)//default is enable
		{
			box.addItem(Messages.getString("iftparams_dlg_Enabled(Default)"));
			box.addItem(Messages.getString("iftparams_dlg_Disabled"));
		}
		else
		{
			box.addItem(Messages.getString("iftparams_dlg_Enabled"));
			box.addItem(Messages.getString("iftparams_dlg_Disabled(Default)"));
		}

		// A value other than 0 or 1 is caught and leaves the first entry selected.
		try { box.setSelectedIndex(value); } catch (IllegalArgumentException e) {}
	}	
	
	/**
	 * Selects value, ignoring an index out of range.
	 */
	void setEnableDisableChoiceBox(JComboBox box, int value)
	{
		try { box.setSelectedIndex(value); } catch (IllegalArgumentException e) {}
	}
	
	// list values are in hundredths; an unmatched value selects the entry after the list
	void initMultiChoiceBox(JComboBox box, cdrvparamlist params, int value, boolean hasDisabled)
	{
		// Emptied first, so repeated calls do not pile up entries.
		box.removeAllItems();
		
		// The list may hold more slots than are used. Only the first numValue entries are shown.
		short numValue= params.getNumValue();
		short[] valueList = params.getValueList();
		short defValue= params.getDefaultValue();
		
		boolean assign=false;
		boolean added=false;
		// The count is also capped by the array length, so a numValue larger than the array cannot
		// read past it.
		int count=numValue;
		if(count>valueList.length) count=valueList.length;
		int index=0;
		int i;
		
		// Each value is shown divided by 100. Example: list 50, 100, 200 with default 100 and
		// current 200 gives "0.5", "1.0(Default)", "2.0", with position 2 selected.
		for(i=0;i<count;i++)
		{
			// A match records its position. With duplicate values the last one wins.
			if(valueList[i]==(short)value)
			{
				index=i;
				assign=true;
			}

			
			// The float division keeps fractions, so 50 shows as 0.5 rather than 0.
			float f = (float)valueList[i]/100;
			
			// The default entry inside the list is marked in place and no extra entry is appended.
			if(defValue==valueList[i])
			{
				added=true;
				
				// A zero default becomes a Disabled entry only when hasDisabled is set. Otherwise
				// no item is added for it, and later positions move down by one.
				if(valueList[i] == 0)
				{
					if(hasDisabled)
					{
						box.addItem(Messages.getString("iftparams_dlg_Disabled(Default)"));
					}
				}
				else
				{
					box.addItem(String.valueOf(f) + Messages.getString("iftparams_dlg_(Default)"));
				}
			}
			else
				box.addItem(String.valueOf(f));
		}
		
		// A default missing from the list is appended after it. Example: list 50, 200 with default
		// 100 adds "1.0(Default)" at position 2.
		if(!added)
		{
			float f = (float)defValue/100;
			
			if(defValue == 0)
			{
				if(hasDisabled)
				{
					box.addItem(Messages.getString("iftparams_dlg_Disabled(Default)"));
				}
			}
			else
			{
				box.addItem(String.valueOf(f) + Messages.getString("iftparams_dlg_(Default)"));
			}
		}
		
		// An unmatched current value selects position i, the count. That is the appended default
		// when one was added. Example: list 50, 200, default 100, current 999 selects position 2.
		if(!assign)
			index=i;

		// When nothing was appended at that position, the index is out of range, the exception is
		// caught and the first entry stays selected.
		try { box.setSelectedIndex(index); } catch (IllegalArgumentException e) {}
	}		
	
	/**
	 * Static so it keeps an explicit owner. The window's close box disposes the dialog without
	 * sending anything, like Cancel.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final iftparams_dlg owner;
		SymWindow(iftparams_dlg aiftparams_dlg)
		{
			owner=aiftparams_dlg;
		}
		
		public void windowClosing(WindowEvent event)
		{			
			// Only events from the owning dialog are handled.
			Object object=event.getSource ();
			if(object==owner)
				owner.iftparamsdlg_WindowClosing(event);
		}
	}


    /**
     * Maps each button, and Enter in the name, date and ID fields, to its handler by comparing the
     * event source. Help goes to loadHelp.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == changeChData_btn)
                changeChData_btn_Action(event);
            else if (object == cancel_btn)
                cancelbtn_Clicked(event);
            else if (object == OK_btn)
                okbtn_Clicked(event);
            else if (object == help_btn)
                loadHelp();
            else if (object == ChangeRs232Data_btn)
                ChangeRs232Data_btn_Action(event);
            else if (object == ctlrName_edit)
                setControllerName();
            else if (object == date_edit)
                setControllerDate();
            else if (object == ctlrUniqueId_edit)
                setControllerID();
            else if (object == changeNetwork_btn)
                changeNetwork_btn_Action(event);
            else if (object == btnGetRaidBypass)
                btnGetRaidBypass_Action(event);
            else if (object == btnGetChlLoopBypass)
                btnGetChlLoopBypass_Action(event);
        }
    }
    /**
     * Routes every combo and check box item event to its handler by source. A JComboBox fires
     * DESELECTED for the old item and SELECTED for the new one, so most handlers run twice per
     * change and read the current selection both times. Only the in-band handler filters by state.
     */
    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == choiceOptimization)
                choiceOptimization_ItemStateChanged(event);
            else if (object == writeBackChoice)
                writeBackChoice_ItemStateChanged(event);
            else if (object == choiceVerifyRebuild)
                choiceVerifyRebuild_ItemStateChanged(event);
            else if (object == choiceVerifyNormal)
                choiceVerifyNormal_ItemStateChanged(event);
            else if (object == choiceVerifyOnInit)
                choiceVerifyOnInit_ItemStateChanged(event);
            else if (object == choiceRebuildRate)
                choiceRebuildRate_ItemStateChanged(event);
            else if (object == checkboxReset)
                checkboxReset_ItemStateChanged(event);
            else if (object == checkboxMute)
                checkboxMute_ItemStateChanged(event);
            else if (object == checkboxRestore)
                checkboxRestore_ItemStateChanged(event);
            else if (object == choiceSetCtlrCfg)
                choiceSetCtlrCfg_ItemStateChanged(event);
            else if (object == choiceScsiTimeout)
                choiceScsiTimeout_ItemStateChanged(event);
            else if (object == choiceSaftePeriod)
                choiceSaftePeriod_ItemStateChanged(event);
            else if (object == choiceDriveCheckPeriod)
                choiceDriveCheckPeriod_ItemStateChanged(event);
            else if (object == choiceScsiReset)
                choiceScsiReset_ItemStateChanged(event);
            else if (object == choiceMotorSpinUp)
                choiceMotorSpinUp_ItemStateChanged(event);
            else if (object == choiceAutoAssginGlobalSpareDrive)
                choiceAutoAssginGlobalSpareDrive_ItemStateChanged(event);
            else if (object == choice1)
                choice1_ItemStateChanged(event);
            else if (object == choice2)
                choice2_ItemStateChanged(event);
            else if (object == choice3)
                choice3_ItemStateChanged(event);
            else if (object == choice4)
                choice4_ItemStateChanged(event);
            else if (object == choice5)
                choice5_ItemStateChanged(event);
            else if (object == choice6)
                choice6_ItemStateChanged(event);
            else if (object == choice7)
                choice7_ItemStateChanged(event);
            else if (object == choice8)
                choice8_ItemStateChanged(event);
            else if (object == choiceDiskAccessLatency)
                choiceDiskAccessLatency_ItemStateChanged(event);
            else if (object == choiceTagCount)
                choiceTagCount_ItemStateChanged(event);
            else if (object == choiceQueuedIO)
                choiceQueuedIO_ItemStateChanged(event);
            else if (object == choiceLunPerHost)
                choiceLunPerHost_ItemStateChanged(event);
            else if (object == choiceTimeZone)
                choiceTimeZone_ItemStateChanged(event);
            else if (object == choiceReadAhead)
                choiceReadAhead_ItemStateChanged(event);
            else if (object == choiceKeepLGOffLine)
                choiceKeepLGOffLine_ItemStateChanged(event);
            else if (object == choiceFibreConnect)
                choiceFibreConnect_ItemStateChanged(event);
            else if (object == choiceInBandAccess)
                choiceInBandAccess_ItemStateChanged(event);
            else if (object == choiceControllerFailure)
                choiceControllerFailure_ItemStateChanged(event);
            else if (object == choiceBatteryBackupUnit)
                choiceBatteryBackupUnit_ItemStateChanged(event);
            else if (object == choiceUPSACPowerLoss)
                choiceUPSACPowerLoss_ItemStateChanged(event);
            else if (object == choicePowerSupply)
                choicePowerSupply_ItemStateChanged(event);
            else if (object == choiceFanFailure)
                choiceFanFailure_ItemStateChanged(event);
            else if (object == choiceTemperatureExceedsThreshold)
                choiceTemperatureExceedsThreshold_ItemStateChanged(event);
            else if (object == choiceWriteThroughData)
                choiceWriteThroughData_ItemStateChanged(event);
            else if (object == choicePeriodicCacheSyncPeriod)
                choicePeriodicCacheSyncPeriod_ItemStateChanged(event);
            else if (object == choiceCacheFlushInitThreshold)
                choiceCacheFlushInitThreshold_ItemStateChanged(event);
            else if (object == choiceCacheFlushTerminationThreshold)
                choiceCacheFlushTerminationThreshold_ItemStateChanged(event);
            else if (object == choiceTemperaturevalues)
                choiceTemperaturevalues_ItemStateChanged(event);
            else if (object == choiceUPSBatteryLevel)
                choiceUPSBatteryLevel_ItemStateChanged(event);
            else if (object == comboxTelnetTimeOut)
                comboxTelnetTimeOut_ItemStateChanged(event);
        }
    }
    /**
     * Keeps the reset box enabled and shows the reset-required message when channel data or the
     * write-back setting changed. On firmware newer than 3.30Z with write-back changed, it returns
     * without touching the message.
     */
    void updateResetRequiredCheckBox() {
        if ((ift_set_params.anyChannelDataChangeDetected() == false)
            && (ift_set_params.isCacheParamWritebackChanged() == false)) { // 用户未修改通道设置和cache 的写参数，则隐藏提示消息
            // Neither change is pending, so the message is hidden and greyed.
            checkboxReset.setEnabled(true);
            labelMessage.setVisible(false);
            labelMessage.setEnabled(false);
        } else { // 用户修改了通道设置或cache 的写参数，显示提示消息
            // The reset box is enabled in both branches. The branches differ only in the message.
            checkboxReset.setEnabled(true);
            // This test runs before the channel test. With write-back changed on newer firmware
            // the method returns, even when channel data changed too, leaving the message as it
            // was.
            if ((iftObj != null)
                && (iftObj.isFWLargerThan(3, 30, 'Z')) // fw ver 大于3.30Z 且修改了cache 的写参数时，不显示提示消息
                    && (ift_set_params.isCacheParamWritebackChanged() == true)) {
                return;
            } else {
                labelMessage.setVisible(true);
                labelMessage.setEnabled(true);
            }
        }
    }
    /**
     * Called from SymWindow. It disposes the dialog like Cancel.
     */
    void iftparamsdlg_WindowClosing(WindowEvent event) {
        dispose();
    }
    /**
     * Stores the picked zone on the working controller date and rechecks the date change. The cast
     * is valid because the box holds only cTimeZone entries.
     */
    void choiceTimeZone_ItemStateChanged(ItemEvent event) {
        if (newIftParams == null)
            return;
        cTimeZone timeZone;
        // The box contains only cTimeZone.TZS entries, so the cast holds for any selection.
        timeZone = (cTimeZone) (choiceTimeZone.getSelectedItem());
        newIftParams.getCtrlDate().setTZ(timeZone);
        ift_set_params.checkControllerDateChanged();
    }

    /**
     * Parses the unique ID field as hex and stores it when it fits and differs from the current
     * one. A parse failure or out-of-range value puts the previous ID text back and selects it,
     * without storing. Example: "1F" stores 31. "FFFFF" with a maximum-length code of 2 exceeds
     * 65535, so the old text is restored.
     */
    void setControllerID() {
        // A locked field, as on 2.12 firmware or in the read-only view, is never parsed.
        if (ctlrUniqueId_edit.isEnabled() == false)
            return;
        if (newIftParams == null)
            return;
        // Named "correct", but true means the text is wrong and must be restored.
        boolean correct = false;
        int newID = 0;
        ccfgstr cfgStr = newIftParams.getCfgStr();
        String iDstr = ctlrUniqueId_edit.getText();
        try {
            // Radix 16, so "10" means 16. A failure leaves newID at 0 and marks the input wrong.
            newID = Integer.parseInt(iDstr, 16);
        } catch (NumberFormatException e) {
            correct = true;
        }
        // The length code 2 allows 16 bits, up to 65535. Every other code allows 20 bits, up to
        // 1048575.
        int dataLen = 0;
        if (cfgStr.getCntlrUniqueIDMaxLen() == 2)
            dataLen = 65535;
        else if (cfgStr.getCntlrUniqueIDMaxLen() == 3)
            dataLen = (1 << 20) - 1;
        else
            dataLen = (1 << 20) - 1;
        // Too large or negative values are clamped, but the text is then restored rather than
        // storing the clamped value. For example, "-1" parses and is restored.
        if (newID > dataLen) {
            newID = dataLen;
            correct = true;
        }
        if (newID < 0) {
            newID = 0;
            correct = true;
        }
        // Restoring and selecting the old text lets the next keystroke replace it at once.
        if (correct) {
            String str;
            if (cfgStr.getControllerID() == 0)
                str = Messages.getString("iftparams_dlg_Not_Defined");
            else
                str = cfgStr.getUIDStr();
            ctlrUniqueId_edit.setText(str);
            ctlrUniqueId_edit.selectAll();
        } else {
            // Stores only a real change, then asks the tracker to compare the configuration
            // strings.
            if (cfgStr != null && cfgStr.getControllerID() != newID) {
                cfgStr.setControllerID(newID);
                ift_set_params.checkCfgStringParamChange();
            }
        }
    }
    /**
     * Stores the controller name, cut to its first 15 characters, when it differs from the working
     * value, and writes the cut text back into the field. Example: an 18-character name keeps the
     * first 15, and the field is rewritten to match.
     */
    void setControllerName() {
        if (ctlrName_edit.isEnabled() == false)
            return;
        if (newIftParams == null)
            return;
        boolean correct = false;
        String newCtlrName = ctlrName_edit.getText();
        // The limit matches the 15-character hint shown beside the field.
        if (newCtlrName.length() > 15) {
            correct = true;
            try {
                newCtlrName = newCtlrName.substring(0, 15);
            } catch (StringIndexOutOfBoundsException e) {
            }
        }
        ccfgstr cfgStr = newIftParams.getCfgStr();
        // Compares with the working name, so retyping the same text causes no change check.
        if (cfgStr != null && cfgStr.getControllerName().equals(newCtlrName) == false) {
            cfgStr.setControllerName(newCtlrName);
            ift_set_params.checkCfgStringParamChange();
        }
        // The field is rewritten only after truncation, so normal typing keeps the caret where it
        // is.
        if (correct) {
            ctlrName_edit.setText(newCtlrName);
        }
    }
    /**
     * Parses the date field and stores it on the working controller date. It returns false only
     * when the text does not parse. A read-only or hidden field, or a missing working set, returns
     * true so okbtn_Clicked can go on.
     */
    boolean setControllerDate() {
        // Before enableControls the field is read-only, so the read-only view never parses dates.
        if (date_edit.isEditable() == false)
            return true;
        if (date_edit.isVisible() == false)
            return true;
        // A null working set also returns true, which okbtn_Clicked treats as a valid date.
        if (newIftParams == null)
            return true;
        // Stays false on a parse failure. okbtn_Clicked then shows the date format error.
        boolean correct = false;
        String newDateStr = date_edit.getText();
        Date newDate = null;
        try {
            // Parsed with the same DateFormat the working date uses, so the accepted text matches
            // what update() displayed.
            newDate = newIftParams.getCtrlDate().getDF().parse(newDateStr);
        } catch (ParseException e) {
            correct = false;
        }
        if (newDate != null) {
            // Debug output only. It prints both dates and the parsed time through each format.
            if (cdebug.DEBUG_TIME) {
                newIftParams.getCtrlDate().dump("-------------------    NEW CTRL DATE    -------------------");
                curIftparams.getCtrlDate().dump("-------------------    OLD CTRL DATE    -------------------");
                System.out.println(new StringBuffer().append(newDate.getTime()).append("  ").append(newIftParams.getCtrlDate().getDF().format(newDate)).toString());
                System.out.println(new StringBuffer().append(newDate.getTime()).append("  ").append(curIftparams.getCtrlDate().getDF().format(newDate)).toString());
            }
            // set the new time first, then check for a change
            newIftParams.getCtrlDate().setCurrentTime(newDate);
            if (cdebug.DEBUG_TIME) {
                newIftParams.getCtrlDate().dump("------------------- AFTER SET CTRL DATE -------------------");
                System.out.println();
            }
            // Checked after the new time is set, so the tracker compares the updated working date.
            ift_set_params.checkControllerDateChanged();
            correct = true;
        }
        // True whenever the text parsed, changed or not.
        return correct;
    }
    /**
     * Enables the channel Change button for the selected channel, and disables it when the channel
     * is RCCOM. No selection or no working set changes nothing.
     */
    void channeldata_lb_LIST_SELECT() {
        int row = getChldataLbSelectedRow(chldata_lb);
        // A missing working set leaves the button as it is, so a read-only dialog never enables
        // it.
        if (row == -1 || newIftParams == null)
            return;
        cchldata chldata = newIftParams.getChannelData(row);
        if (chldata == null)
            return;
        // For RCCOM the button is disabled only while it is visible and enabled.
        if (chldata.isRCCOMChannel()) {
            if (changeChData_btn.isVisible() && changeChData_btn.isEnabled())
                changeChData_btn.setEnabled(false);
            return;
        }
        // Every other existing channel may be edited.
        changeChData_btn.setEnabled(true);
    }
    /**
     * Selecting an RS-232 row disables the channel Change button, so it must be enabled again by a
     * channel selection. The event argument is unused and passed as null.
     */
    void rs232data_lb_LIST_SELECT(ItemEvent event) {
        changeChData_btn.setEnabled(false);
    }
    /**
     * Stores large I/O on for position 0 and off for position 1, rechecks the cache change, and
     * when optimization now differs from the fetched value replaces the label with a reset notice.
     */
    void choiceOptimization_ItemStateChanged(ItemEvent event) {
        if (newIftParams == null)
            return;
        // Position 0 is Sequential I/O, which is stored as large I/O enabled.
        int whichitem = choiceOptimization.getSelectedIndex();
        ccacheparam cacheParam = newIftParams.getCacheParam();
        if (cacheParam != null) {
            if (whichitem == 0)
                cacheParam.setLargeIOEnabled();
            else
                cacheParam.setLargeIODisabled();
        }
        // The tracker is told before its optimization flag is read, so the flag reflects this
        // edit.
        ift_set_params.checkCacheParamChange();
        // Switching back to the fetched value leaves the notice that was already shown.
        if (ift_set_params.isCacheParamOptimizationChanged())
            wrappingLabel_Optimize.setText(Messages.getString("iftparams_dlg_Changes_made_to_Optimization_will_NOT_take_effect_until_the_controller_is_RESET."));
    }

    /**
     * Position 1 enables read-ahead and anything else disables it, matching the Disable(Default),
     * Enable order from update().
     */
    public void choiceReadAhead_ItemStateChanged(ItemEvent event) {
        if (newIftParams == null)
            return;
        // -1, no selection, also falls to disable.
        int whichitem = choiceReadAhead.getSelectedIndex();
        ccacheparam cacheParam = newIftParams.getCacheParam();
        if (cacheParam != null) {
            if (whichitem == 1)
                cacheParam.setReadAheadEnable();
            else
                cacheParam.setReadAheadDisable();
        }
        ift_set_params.checkCacheParamChange();
    }

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Combo Box Action
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void choiceKeepLGOffLine_ItemStateChanged(ItemEvent e)
	{
		// Like every handler, it ignores events until the working set exists.
		if (newIftParams == null) {
			return;
		}

		int idx = choiceKeepLGOffLine.getSelectedIndex(); // 0:Alarm when LG off-line 1:Ready when LG off-line
		ccacheparam cacheparam = newIftParams.getCacheParam();
		if (cacheparam != null) {
			if (idx == 0) { // Alarm when LG off-line
				cacheparam.setKeepingLGEnable();
			}
			else { // Ready when LG off-line
				cacheparam.setKeepingLGDisable();
			}
		}

		// Called even when there is no cache block, so the tracker always re-evaluates.
		ift_set_params.checkCacheParamChange();
	}
	
	/**
	 * Always returns true.
	 */
	public boolean checkCacheTextParamChange()
	{
		int i = 0;
		int nbyte0 = 0;

		return true;
	}

	/**
	 * Stores the write-back choice and then refreshes the reset hint, because a write-back change
	 * may need a reset.
	 */
	void writeBackChoice_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = writeBackChoice.getSelectedIndex(); // 0:EnableWriteBack 1:DisableWriteBack
		ccacheparam cacheparam = newIftParams.getCacheParam();
		if (cacheparam != null) {
			if (idx == 0) { // EnableWriteBack
				cacheparam.setWriteBackEnabled();
			}
			else { // DisableWriteBack
				cacheparam.setWriteBackDisabled();
			}
		}

		// The hint refresh after this reads the tracker's write-back flag, so the check must run
		// first.
		ift_set_params.checkCacheParamChange();
	    
		updateResetRequiredCheckBox(); // リセットに使用
	}

	/**
	 * Stores the chosen position as the rebuild index. Positions and indexes match because
	 * update() adds Low, Normal, Improved, High in that order.
	 */
	void choiceRebuildRate_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		// -1 (no selection) is passed on as it is.
		int idx = choiceRebuildRate.getSelectedIndex();
		cdiskparam diskparam = newIftParams.getDiskParam();
		if (diskparam != null) {
			diskparam.setCurrentRebuildIndex(idx);
		}

		ift_set_params.checkDiskArrayParamChange();
	}

	/**
	 * Position 0 is Enabled in every box built by initEnableDisableChoiceBox, so idx == 0 becomes
	 * true.
	 */
	void choiceVerifyRebuild_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceVerifyRebuild.getSelectedIndex();
		cdiskparam diskparam = newIftParams.getDiskParam();
		if (diskparam != null) {
			// Stores the rebuild verify flag on the working disk block, if there is one.
			diskparam.setRebuildVerifyFlag(idx == 0);
		}

		ift_set_params.checkDiskArrayParamChange();
	}

	/**
	 * Stores the normal-use verify flag: position 0 stores true.
	 */
	void choiceVerifyNormal_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceVerifyNormal.getSelectedIndex();
		cdiskparam diskparam = newIftParams.getDiskParam();
		if (diskparam != null) {
			diskparam.setNormalVerifyFlag(idx == 0);
		}

		ift_set_params.checkDiskArrayParamChange();
	}

	/**
	 * Stores the initialisation verify flag: position 0 stores true.
	 */
	void choiceVerifyOnInit_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceVerifyOnInit.getSelectedIndex();
		cdiskparam diskparam = newIftParams.getDiskParam();
		if (diskparam != null) {
			diskparam.setInitVerifyFlag(idx == 0);
		}

		ift_set_params.checkDiskArrayParamChange();
	}

	/**
	 * Each of the three check box handlers mirrors its box into the matching ift_set_params flag
	 * at once. okbtn_Clicked copies them again before sending.
	 */
	void checkboxReset_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		boolean bReset = checkboxReset.isSelected();
		// Reset is a flag for the set action, not a tracked parameter, so no change check follows.
		ift_set_params.setIssueResetFlag(bReset);
	}

	/**
	 * Mirrors the mute box into the tracker's mute flag.
	 */
	void checkboxMute_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		boolean bMute = checkboxMute.isSelected();
		ift_set_params.setMuteBeeperFlag(bMute);
	}

	/**
	 * Mirrors the restore box. okbtn_Clicked asks for confirmation when it is ticked.
	 */
	void checkboxRestore_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		boolean bRestore = checkboxRestore.isSelected();
		ift_set_params.setRestoreDefaultsFlag(bRestore);
	}

	/**
	 * Turns a list position into a redundancy configuration byte on the working peripheral
	 * configuration. Position 0 restores the fetched value. Later positions are shifted into one
	 * command index 0 to 6. Example: on a scrunch controller position 2 gives 1 + 4 = 5, the same
	 * command as position 6 in the full list.
	 */
	void choiceSetCtlrCfg_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		// Positions follow the list built by setchoiceSetCtlrCfg.
		int idx = choiceSetCtlrCfg.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			// Position 0 copies the value from curIftparams, which undoes any earlier pick.
			if (idx == 0) { // Keep Current Controller Configuration
				pericfg.setRedundantCtrlConfig(curIftparams.getPeriDevCfg().getRedundantCtrlConfig());
			}
			else { // Change Controller Configuration
				idx--;	// choice.getSelectedIndexは0はkeep redandunt controller
				// Position -1 (no selection) becomes -2 here and stops.
				if(idx < 0) { return; }
				// Scrunch lists lack the four mode entries, so their positions 1 to 3 map to
				// commands 4 to 6.
				if(curIftparams.isScrunch()) { idx += 4; }
				// Anything past the last command is ignored, as is the single "not supported"
				// entry, which never fires because that box is disabled.
				if(idx > 6) { return; }
				// Commands 0 to 3 are stored as their own numbers, and 4 to 6 as the fixed bytes
				// below.
				switch (idx) {
				case 0: // DISK_ARRAY_CTLR_DUAL
				case 1: // DISK_ARRAY_CTLR_SINGLE
				case 2: // DISK_ARRAY_CTLR_SINGLE_WITH_WRITE_BACK
				case 3: // DISK_ARRAY_CTLR_SINGLE_WITHOUT_WRITE_BACK
					pericfg.setRedundantCtrlConfig((byte)idx);
					break;

				case 4: // Dual with Disk Array and Write Back
					pericfg.setRedundantCtrlConfig((byte)0x81);
					break;
				case 5: // Dual with Disk Array and No Write Back
					pericfg.setRedundantCtrlConfig((byte)0xc4);
					break;
				case 6: // Dual without Disk Array
					pericfg.setRedundantCtrlConfig((byte)0xc3);
					break;
				}
			}
		}

		ift_set_params.checkPeriCfgParamChange();
	}

	/**
	 * Position 0 stores the power-up reset as on.
	 */
	void choiceScsiReset_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceScsiReset.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		if (drvintf != null) {
			// The flag is stored only when the drive interface block exists. The change check runs
			// either way.
			drvintf.setPowerUpResetFlag(idx == 0);
		}

		ift_set_params.checkDriveIntfParamChange();
	}

	/**
	 * Position 0 stores motor spin-up as on.
	 */
	void choiceMotorSpinUp_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceMotorSpinUp.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		if (drvintf != null) {
			drvintf.setMotorSpinUpFlag(idx == 0);
		}

		ift_set_params.checkDriveIntfParamChange();
	}

	/**
	 * Turns the position back into a timeout in hundredths. Positions below numValue take that
	 * list entry, and position numValue takes the default, which is the entry initMultiChoiceBox
	 * appended. Example: list 50, 200 with default 100 maps positions 0, 1, 2 to 50, 200, 100.
	 */
	void choiceScsiTimeout_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceScsiTimeout.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		// This handler reads the list from newIftParams, while the SAF-TE and drive check handlers
		// read theirs from curIftparams.
		cdrvparamlist drvparamlist = newIftParams.getScsiIoTimeoutList();
		if (drvintf != null && drvparamlist != null) {
			short max = drvparamlist.getNumValue();
			short[] value = drvparamlist.getValueList();
			// Positions inside the list store the list value directly.
			if (idx < max) { // ListItem
				drvintf.setCurrentDriveSCSITimeout(value[idx]);
			}
			else if (idx == max) { // Default
				// The position just past the list stores the default value.
				drvintf.setCurrentDriveSCSITimeout(drvparamlist.getDefaultValue());
			}
		}

		// A -1 position, or one beyond the default, stores nothing but still rechecks.
		ift_set_params.checkDriveIntfParamChange();
	}

	/**
	 * Same mapping as the SCSI timeout, for the SAF-TE polling period, using the list from
	 * curIftparams.
	 */
	void choiceSaftePeriod_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceSaftePeriod.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		// The list comes from the fetched parameters, the same list update() used to fill the box.
		cdrvparamlist drvparamlist = curIftparams.getSftPollingPeriodList();
		if (drvintf != null && drvparamlist != null) {
			short max = drvparamlist.getNumValue();
			short[] value = drvparamlist.getValueList();
			if (idx < max) { // ListItem 
				drvintf.setCurrentPollingSAFTEPeriod(value[idx]);
			}
			else if (idx == max) { // Default
				drvintf.setCurrentPollingSAFTEPeriod(drvparamlist.getDefaultValue());
			}
		}

		ift_set_params.checkDriveIntfParamChange();
	}
	/**
	 * Same mapping for the drive check period, also using the list from curIftparams.
	 */
	void choiceDriveCheckPeriod_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceDriveCheckPeriod.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		cdrvparamlist drvparamlist = curIftparams.getDrvChkPeriodList();
		if (drvintf != null && drvparamlist != null) {
			short max = drvparamlist.getNumValue();
			short[] value = drvparamlist.getValueList();
			if (idx < max) { // ListItem 
				drvintf.setCurrentDriveCheckPeriod(value[idx]);
			}
			else if (idx == max) { // Default
				drvintf.setCurrentDriveCheckPeriod(drvparamlist.getDefaultValue());
			}
		}

		ift_set_params.checkDriveIntfParamChange();
	}
	
	//Fault Device Support
	void choice1_ItemStateChanged(ItemEvent e)
	{
		// Disable clears bit 1 of the support mask and Enable sets it. The matching polarity box
		// choice5 is enabled only while the bit is set. Example: mask 0x0F with Disable becomes
		// 0x0E.
		if (newIftParams == null) {
			return;
		}

		int idx = choice1.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			// The check is inside the null test, so with a missing configuration the change check
			// below still runs.
			if(idx < 0 || idx > 1) { return; }
			// Compound operators on a short narrow back to short implicitly, so no cast is needed.
			short fbSupport = pericfg.getFaultBusDeviceSupport();
			if (idx == 0) { // Disable
				fbSupport &= 0xfffe;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			else { // Enable
				fbSupport |= 0x0001;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			// Only enabled state changes. The polarity value stays stored even while its box is
			// disabled.
			choice5.setEnabled((fbSupport & 0x01) != 0);
		}
		ift_set_params.checkPeriCfgParamChange();
	}
	/**
	 * Same as choice1 for bit 2 and polarity box choice6. Example: mask 0x0F with Disable becomes
	 * 0x0D.
	 */
	void choice2_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choice2.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			short fbSupport = pericfg.getFaultBusDeviceSupport();
			if (idx == 0) { // Disable
				// 0xfffd keeps every bit except bit 2.
				fbSupport &= 0xfffd;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			else { // Enable
				fbSupport |= 0x0002;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			choice6.setEnabled((fbSupport & 0x02) != 0);
		}
		ift_set_params.checkPeriCfgParamChange();
	}
	/**
	 * Same for bit 4 and choice7. Example: mask 0x0F with Disable becomes 0x0B.
	 */
	void choice3_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choice3.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			short fbSupport = pericfg.getFaultBusDeviceSupport();
			if (idx == 0) { // Disable
				fbSupport &= 0xfffb;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			else { // Enable
				fbSupport |= 0x0004;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			choice7.setEnabled((fbSupport & 0x04) != 0);
		}
		ift_set_params.checkPeriCfgParamChange();
	}
	/**
	 * Same for bit 8 and choice8. Example: mask 0x0F with Disable becomes 0x07.
	 */
	void choice4_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choice4.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			short fbSupport = pericfg.getFaultBusDeviceSupport();
			if (idx == 0) { // Disable
				fbSupport &= 0xfff7;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			else { // Enable
				fbSupport |= 0x0008;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			choice8.setEnabled((fbSupport & 0x08) != 0);
		}
		ift_set_params.checkPeriCfgParamChange();
	}
	// Polarity of Fault Device Signal	
	void choice5_ItemStateChanged(ItemEvent e)
	{
		// Position 0, labelled Low, clears bit 1 of the polarity mask and position 1, High, sets
		// it. The comments in the branches say Disable and Enable for those two cases.
		if (newIftParams == null) {
			return;
		}

		int idx = choice5.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			// The polarity mask is separate from the support mask, and changing it does not touch
			// any box's enabled state.
			short fbSignal = pericfg.getFaultBusDeviceSignalPolarity();
			if (idx == 0) { // Disable
				fbSignal &= 0xfffe;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
			else { // Enable
				fbSignal |= 0x0001;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
		}
		ift_set_params.checkPeriCfgParamChange();
	}
	void choice6_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choice6.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			short fbSignal = pericfg.getFaultBusDeviceSignalPolarity();
			if (idx == 0) { // Disable
				fbSignal &= 0xfffd;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
			else { // Enable
				fbSignal |= 0x0002;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
		}
		ift_set_params.checkPeriCfgParamChange();
	}
	void choice7_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choice7.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			short fbSignal = pericfg.getFaultBusDeviceSignalPolarity();
			if (idx == 0) { // Disable
				fbSignal &= 0xfffb;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
			else { // Enable
				fbSignal |= 0x0004;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
		}
		ift_set_params.checkPeriCfgParamChange();
	}
	void choice8_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choice8.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			short fbSignal = pericfg.getFaultBusDeviceSignalPolarity();
			if (idx == 0) { // Disable
				fbSignal &= 0xfff7;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
			else { // Enable
				fbSignal |= 0x0008;
				pericfg.setFaultBusDeviceSignalPolarity(fbSignal);
			}
		}
		ift_set_params.checkPeriCfgParamChange();
	}

	// Controller Failure
	void choiceControllerFailure_ItemStateChanged(ItemEvent e)
	{
		// Position 0 stores false and any other position stores true, the same pattern as the
		// other trigger handlers below.
		if (newIftParams == null) {
			return;
		}

		int idx = choiceControllerFailure.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		// The local is not read.
		int previousChoice = 0;
		if (pericfg != null) {
			boolean bEnable;
			// -1 (no selection) counts as position 0 and stores false.
			if (idx == 0) {
				bEnable = false;
			}
			else {
				bEnable = true;
			}
			pericfg.setControllerFailure(bEnable);
		}
		ift_set_params.checkPeriCfgParamChange();
	}

	// Battery Backup Unit
	void choiceBatteryBackupUnit_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceBatteryBackupUnit.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		int previousChoice = 0;
		if (pericfg != null) {
			boolean bEnable;
			
			if (idx == 0) {
				bEnable = false;
			}
			else {
				bEnable = true;
			}

			pericfg.setBatteryBackupUnitfullyCharged(bEnable);
		}
		ift_set_params.checkPeriCfgParamChange();
	}

	// UPS AC Power Loss
	void choiceUPSACPowerLoss_ItemStateChanged(ItemEvent e)
	{
		// Turning AC power loss off also resets the battery level to entry 0. That fires its
		// handler, which stores entry 0's level and leaves this box alone because the position is
		// 0.
		if (newIftParams == null) {
			return;
		}

		int idx = choiceUPSACPowerLoss.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		int previousChoice = 0;
		if (pericfg != null) {
			boolean bEnable;
			
			if (idx == 0) {
				bEnable = false;
				// Set before this handler stores false, so the battery handler sees this box still
				// at position 0 and does not switch it back on.
				choiceUPSBatteryLevel.setSelectedIndex(0);
			}
			else {
				bEnable = true;
			}

			pericfg.setUPSACPowerLoss(bEnable);
		}
		ift_set_params.checkPeriCfgParamChange();
	}

	// Power Supply Failure
	void choicePowerSupply_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choicePowerSupply.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		int previousChoice = 0;
		if (pericfg != null) {
			boolean bEnable;
			
			if (idx == 0) {
				bEnable = false;
			}
			else {
				bEnable = true;
			}

			pericfg.setPowerSupplyFailure(bEnable);
		}
		ift_set_params.checkPeriCfgParamChange();
	}

	// Fan Failure
	void choiceFanFailure_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceFanFailure.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		int previousChoice = 0;
		if (pericfg != null) {
			boolean bEnable;
			
			if (idx == 0) {
				bEnable = false;
			}
			else {
				bEnable = true;
			}

			pericfg.setFanFailure(bEnable);
		}
		ift_set_params.checkPeriCfgParamChange();
	}

  /**
   * Position 0 stores the temperature trigger as off and also forces the period box to entry 0.
   * Any other position stores it as on.
   */
  void choiceTemperatureExceedsThreshold_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
  	int selectedIndex = this.choiceTemperatureExceedsThreshold.getSelectedIndex();
  	cpericfg periDevCfg = newIftParams.getPeriDevCfg();
    if(periDevCfg !=null)
    {
        // -1 (no selection) is treated as on, because only 0 maps to false.
        boolean temper = selectedIndex ==0?false:true;
        // Resetting the period fires its handler, which stores entry 0's period.
        if(!temper) choiceTemperaturevalues.setSelectedIndex(0);
        periDevCfg.setTemperatureExceedsThreshold(temper);
    }
    ift_set_params.checkPeriCfgParamChange();
  }

  /**
   * Position 0 stores write-through synchronization as on, which is the reverse of the
   * Disable/Enable boxes above.
   */
  void choiceWriteThroughData_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
  	int selectedIndex = this.choiceWriteThroughData.getSelectedIndex();
  	credundant_controller_config redundantCtrlCfg = newIftParams.getRedundantCtrlCfg();
    if(redundantCtrlCfg !=null)
    {
        // Position 0 is "Synchronization", so it maps to true.
        boolean temper = selectedIndex ==0?true:false;

        redundantCtrlCfg.setCurrentRedundantControllerWriteThroughSynch(temper);
    }
    ift_set_params.checkRedundatnCtrlConfigChange();
  }

  void choiceDiskAccessLatency_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    // Example: minimum 2 with position 3 stores 5, the entry shown as 25.
    int selectedIndex = this.choiceDiskAccessLatency.getSelectedIndex();
    cdrvintf driveIntf = newIftParams.getDriveIntf();
    if(driveIntf !=null)
    {
        // The list starts at the minimum delay, so the stored value is min plus position.
        driveIntf.setCurrentFirstAccessDiskDelay((byte)(driveIntf.getMinFirstAccessDiskDelay() + selectedIndex));
    }
    ift_set_params.checkDriveIntfParamChange();
  }

  /**
   * Stores the minimum tag index plus the position. Example: minimum 0 and position 4 stores 4,
   * the entry shown as 8.
   */
  void choiceTagCount_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceTagCount.getSelectedIndex();
    cdrvintf driveIntf = newIftParams.getDriveIntf();
    if(driveIntf !=null)
    {
            // Narrowed to byte, the type the drive interface stores.
            driveIntf.setCurrentGlobalDriveSCSITags(
                (byte)(
                        (driveIntf.getMinGlobalDriveSCSITags() + selectedIndex)
                ));
    }
    ift_set_params.checkDriveIntfParamChange();
  }

  /**
   * Stores the minimum queue index plus the position. Example: minimum 0 and position 0 stores 0,
   * Auto Compute.
   */
  void choiceQueuedIO_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceQueuedIO.getSelectedIndex();
    chostintf hostIntf = newIftParams.getHostIntf();
    if(hostIntf !=null)
    {
            // The same offset rule update() used when it selected the current value.
            hostIntf.setCurrentHostQueueIOCount(
                (byte)(
                        (hostIntf.getMinHostQueueIOCount() + selectedIndex)
                ));
    }
    ift_set_params.checkHostIntfParamChange();
  }

  /**
   * Stores the minimum LUN index plus the position. Example: minimum 1 and position 2 stores 3,
   * shown as 4.
   */
  void choiceLunPerHost_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceLunPerHost.getSelectedIndex();
    chostintf hostIntf = newIftParams.getHostIntf();
    if(hostIntf !=null)
    {
            hostIntf.setCurrentLUNperHost(
                (byte)(
                        (hostIntf.getMinLUNperHost() + selectedIndex)
                ));
    }
    ift_set_params.checkHostIntfParamChange();
  }

  /**
   * Position 0 stores loop and any other position stores point-to-point.
   */
  void choiceFibreConnect_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceFibreConnect.getSelectedIndex();
    chostintf hostIntf = newIftParams.getHostIntf();
    if(hostIntf !=null)
    {
            if(selectedIndex == 0)
                hostIntf.setFibreConectionLoop();
            else
                hostIntf.setFibreConnectionP2P();
    }
    ift_set_params.checkHostIntfParamChange();
  }

  /**
   * Stores the in-band disable flag. Before disabling on a card that is not Ethernet it asks for
   * confirmation, and a refusal moves the box back to Enabled.
   */
  void choiceInBandAccess_ItemStateChanged(ItemEvent evt)
  {
      // Only the SELECTED half of a combo change is handled, so the prompt appears once per pick.
      if(evt.getStateChange() == ItemEvent.DESELECTED) return;

      // Checked after the state filter, so a DESELECTED event returns before this test is reached.
      if(newIftParams ==null) return;
      int selectedIndex = this.choiceInBandAccess.getSelectedIndex();
      chostintf hostIntf = newIftParams.getHostIntf();
      if(hostIntf !=null)
      {
          boolean disable = false;
          // Any position other than 0 means disable.
          if(selectedIndex != 0)
          {
              disable = true;
              boolean showFCWarning = true;
              // With no card object the warning is shown anyway. Ethernet cards skip it.
              ccard card = this.iftObj.getCard();
              if(card != null)
                  showFCWarning = !card.isEthCard();
              if(showFCWarning)
              {
                  int ans = JOptionPane.showConfirmDialog(
                          this,
                          new Object[]{
                                  myComponentUtil.getRedWarningLabel(),
                                  new myWrappingLabel(Messages.getString("iftparams_dlg_All_in-band_communication_with_this_array_will_be_disabled._If_you_are_monitoring_this_array_through_in-band_management_and_monitoring_is_to_continue,_switch_to_out-of-band_management_before_selecting_this_option."),300)//$NON-NLS-1$
                                  ,Messages.getString("iftparams_dlg_Do_you_want_continue")//$NON-NLS-1$
                          }
                          ,Messages.getString("iftparams_dlg_Confirmation_Dialog")//$NON-NLS-1$
                          ,JOptionPane.YES_NO_CANCEL_OPTION);
                  // No, Cancel and a closed prompt (CLOSED_OPTION) all fall through to this branch
                  // except a closed prompt, which matches neither value and so stores the disable.
                  if(ans == JOptionPane.NO_OPTION||ans == JOptionPane.CANCEL_OPTION)
                  {
                      // Reselecting position 0 fires this handler again with SELECTED, which
                      // stores disable as false and runs the change check. This call then returns
                      // without storing.
                      this.choiceInBandAccess.setSelectedIndex(0);
                      return;
                  }
              }
          }
          hostIntf.setInBandExternalInterfaceAccessDisable(disable);
      }
      ift_set_params.checkHostIntfParamChange();
  }

/**
 * Stores the getIndex of the chosen sync period comboObject on the working cache block.
 */
void choicePeriodicCacheSyncPeriod_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;
  // No null test is made on cacheParam before it is used below.
  ccacheparam cacheParam = this.newIftParams.getCacheParam();

	int selectedIndex = choicePeriodicCacheSyncPeriod.getSelectedIndex();
	// -1 means the box is empty or nothing is selected.
	if(selectedIndex <0) return;

	// The box holds the comboObject entries added in update(), so the item itself carries the
	// value to store.
	ccacheparamlist.comboObject co = (ccacheparamlist.comboObject)choicePeriodicCacheSyncPeriod.getItemAt(selectedIndex);
	if(co !=null)
	{
		// The stored value is the entry's getIndex, not its position in the box.
		cacheParam.setPeriodicCacheSyncPeriod(co.getIndex());
	}

  ift_set_params.checkCacheParamChange();
}

/**
 * Stores the getIndex of the chosen initiation threshold entry.
 */
void choiceCacheFlushInitThreshold_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;
  ccacheparam cacheParam = this.newIftParams.getCacheParam();

	// -1 means the box is empty or nothing is selected.
	int selectedIndex = choiceCacheFlushInitThreshold.getSelectedIndex();
	if(selectedIndex <0) return;

	ccacheparamlist.comboObject co = (ccacheparamlist.comboObject)choiceCacheFlushInitThreshold.getItemAt(selectedIndex);
	if(co !=null)
	{
		cacheParam.setCacheFlushInitThreshold(co.getIndex());
	}

  ift_set_params.checkCacheParamChange();
}

/**
 * Stores the getIndex of the chosen termination threshold entry, with the same guards as the
 * initiation threshold.
 */
void choiceCacheFlushTerminationThreshold_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;
  ccacheparam cacheParam = this.newIftParams.getCacheParam();

	int selectedIndex = choiceCacheFlushTerminationThreshold.getSelectedIndex();
	if(selectedIndex <0) return;

	ccacheparamlist.comboObject co = (ccacheparamlist.comboObject)choiceCacheFlushTerminationThreshold.getItemAt(selectedIndex);
	if(co !=null)
	{
		cacheParam.setCacheFlushTerminaThreshold(co.getIndex());
	}

  ift_set_params.checkCacheParamChange();
}

/**
 * Stores the chosen temperature period's getIndex, first switching the temperature trigger on when
 * a non-zero entry is picked while it is off.
 */
void choiceTemperaturevalues_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;

	// peridevCfg is used without a null test.
	cpericfg peridevCfg = newIftParams.getPeriDevCfg();
	int selectedIndex = choiceTemperaturevalues.getSelectedIndex();
	// -1 means the box is empty or nothing is selected.
	if(selectedIndex<0) return;
	cpericfg_temp_exceed_threshold.comboObject co = (cpericfg_temp_exceed_threshold.comboObject)choiceTemperaturevalues.getItemAt(selectedIndex);
	if(co !=null)
	{
		if(this.choiceTemperatureExceedsThreshold.getSelectedIndex() ==0 && selectedIndex != 0)
		{
			// Choosing a period other than entry 0 also switches the threshold choice on. That selection
			// fires its own handler, which stores true. Turning the threshold off resets this list
			// to entry 0, so the two combos keep each other consistent.
			this.choiceTemperatureExceedsThreshold.setSelectedIndex(1);
		}
		// Stored after any switch of the trigger, so the trigger handler's own change check and
		// this one both run.
		peridevCfg.setTemperatureExceedsThresholdPeriod(co.getIndex());

	}
  ift_set_params.checkPeriCfgParamChange();
}

/**
 * Stores the chosen UPS battery level's getIndex, switching AC power loss on when a non-zero entry
 * is picked while it is off.
 */
void choiceUPSBatteryLevel_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;

	cpericfg peridevCfg = newIftParams.getPeriDevCfg();
	int selectedIndex = choiceUPSBatteryLevel.getSelectedIndex();
	// -1 means the box is empty or nothing is selected.
	if(selectedIndex<0) return;
	cpericfg_ups_battery.comboObject co = (cpericfg_ups_battery.comboObject)choiceUPSBatteryLevel.getItemAt(selectedIndex);
	if(co !=null)
	{
		if(this.choiceUPSACPowerLoss.getSelectedIndex() ==0 && selectedIndex != 0)
		{
			// Choosing a battery level other than entry 0 also switches the AC power loss choice on, the same way the
			// temperature period does.
			this.choiceUPSACPowerLoss.setSelectedIndex(1);
		}
		// The level is stored after the AC loss box may have switched on.
		peridevCfg.setUPSBatteryLevelLoss(co.getIndex());

	}
  ift_set_params.checkPeriCfgParamChange();
}



/**
 * Presses the close button for 1 millisecond. The resulting action runs cancelbtn_Clicked, which
 * disposes the dialog.
 */
public void ActiveCloseButton()
{
    // doClick fires the button's action listeners, so the close goes through the normal Cancel
    // path.
    cancel_btn.doClick(1);
}

/**
 * Returns immediately, so the Help button does nothing.
 */
public void loadHelp()
{
    return;
}

/**
 * True when any configured, non-null, valid channel in curIftparams is fibre. The scan stops at
 * the first one. No channels gives false.
 */
public boolean isFiberChannelExist()
{
	  cchldata[] chlDataArray = this.curIftparams.getChannelData();
	  int cntChl= this.curIftparams.getCfgData().getTotalChannelCount();
	  boolean isFC = false;
	  // The bound is the configured channel count, the same as in updateChannelsLB.
	  for(int i=0; i<cntChl; i++)
	  {
	  	if(chlDataArray[i] == null) continue;
	  	if(!chlDataArray[i].isValid()) continue;
	  	// isFC is overwritten for each channel checked, and the break keeps the first true.
	  	isFC = chlDataArray[i].isFiberChannel();
        if(isFC)
        {
            break;
        }
	  }
	  return isFC;
}

/**
 * Opens the raid bypass dialog for the fetched parameters, owned by this dialog's parent frame.
 */
public void btnGetRaidBypass_Action(ActionEvent e)
{
	// The parent is cast to Frame. The constructor passes a Frame as owner.
	Frame f = (Frame)(this.getParent() );
	raidbypass_dlg dlg = new raidbypass_dlg(this.curIftparams, f);
	dlg.getDataAndshowDialog();
}

/**
 * Opens the channel loop bypass dialog the same way.
 */
public void btnGetChlLoopBypass_Action(ActionEvent e)
{
	Frame f = (Frame)(this.getParent() );
	chlloopbypass_dlg dlg = new chlloopbypass_dlg(this.curIftparams, f);
	dlg.getDataAndshowDialog();
}

/**
 * Fills the Telnet timeout combo and the protocol table. Each supported protocol becomes one row:
 * the parameter object, its enabled flag, its port and, for Telnet only, its timeout entry.
 */
void updateProtocolLB(cift_params curCiftParams)
{
	cnetwork_protocol_parameters cnetwork_protocol_parameters_list = curCiftParams.getProtocolParams();
	cnetwork_protocol_parameter cnetwork_protocol_parameter1 = null;
	// Entries are comboObjects of ctelnet_inactivity_timeout_period. The Telnet row's matching is
	// done on their getIndex.
	ArrayList timeoutPriodList = curCiftParams.getTelnetInactivityTimeoutPeriodList().getList();
        // Refilled on every call, before the table is built, so the Telnet cell can refer to an
        // entry from this list.
        comboxTelnetTimeOut.removeAllItems();
        if(timeoutPriodList != null)
        {
            for(int i=0; i<timeoutPriodList.size(); i++)
            {
                if(timeoutPriodList.get(i) != null)
                    comboxTelnetTimeOut.addItem(timeoutPriodList.get(i));
            }
        }
	// The loop runs over the reported protocol count, not over the list size.
	int numProtocol = cnetwork_protocol_parameters_list.getNumOfProtocol();
	ArrayList protocolList = cnetwork_protocol_parameters_list.getArrayProtocol();
	// The table is emptied before the rows are added again.
	networkProtocol_lb.clear();
	// Counts only the rows written, so skipped protocols leave no gaps.
	int rowCnt = 0;
	for(int i=0; i<numProtocol; i++)
	{
		// A null list skips every protocol.
		if(protocolList == null) continue;
		cnetwork_protocol_parameter1 = (cnetwork_protocol_parameter)protocolList.get(i);
		if(cnetwork_protocol_parameter1 == null) continue;

		// The name is compared without regard to case, so "telnet" also takes the Telnet branch.
		if(cnetwork_protocol_parameter1.getProtocalStr().equalsIgnoreCase("TELNET") )
		{
			ctelnet_protocol_parameter ctelnet_protocol_parameter_t = new ctelnet_protocol_parameter(cnetwork_protocol_parameter1);
			// An unsupported protocol gets no row.
			if(!ctelnet_protocol_parameter_t.isProtocolSuported()) continue;
			int cmbIdx = 0;
			// The selection defaults to entry 0 and moves to the last entry whose getIndex equals
			// the stored timeout.
			int timerIdx = ctelnet_protocol_parameter_t.getInactivityTimeoutPeriod();
			for(int j=0; j<timeoutPriodList.size(); j++)
			{
				Object timeoutObj = timeoutPriodList.get(j);
				boolean matched = timeoutObj != null;
				if(matched && (((ctelnet_inactivity_timeout_period.comboObject)timeoutObj).getIndex() == timerIdx))
				{
					cmbIdx = j;
				}
			}
                        // Selecting here fires no handler when this runs before registerListeners,
                        // as it does from update().
                        this.comboxTelnetTimeOut.setSelectedIndex(cmbIdx);
                        networkProtocol_lb.addCell(rowCnt,0,ctelnet_protocol_parameter_t);
                        networkProtocol_lb.addCell(rowCnt,1,new Boolean(ctelnet_protocol_parameter_t.isProtocolEnabled()));
                        networkProtocol_lb.addCell(rowCnt,2,ctelnet_protocol_parameter_t.getPortStr() );
                        // The cell holds the same comboObject that the editor shows, so the
                        // rendered text matches the combo entry.
                        networkProtocol_lb.addCell(rowCnt,3,timeoutPriodList.get(cmbIdx));
                        // The combo editor and the tooltip renderer are attached to the whole
                        // column 3, not just the Telnet row.
                        TableColumn cmbColumn = networkProtocol_lb.getColumnModel().getColumn(3);
                        // The combo instance itself is the editor, which is why its item events
                        // reach comboxTelnetTimeOut_ItemStateChanged.
                        cmbColumn.setCellEditor(new DefaultCellEditor(comboxTelnetTimeOut));
                        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                        renderer.setToolTipText(Messages.getString("iftparams_dlg_Click_for_combo_box"));//$NON-NLS-1$
                        cmbColumn.setCellRenderer(renderer);
		}
		else
		{
			// Every other protocol is wrapped as a general parameter and has no timeout.
			cgeneral_protocol_parameter cgeneral_protocol_parameter_t = new cgeneral_protocol_parameter(cnetwork_protocol_parameter1);
			if(!cgeneral_protocol_parameter_t.isProtocolSuported()) continue;
			networkProtocol_lb.addCell(rowCnt,0,cgeneral_protocol_parameter_t );
			networkProtocol_lb.addCell(rowCnt,1,new Boolean(cgeneral_protocol_parameter_t.isProtocolEnabled()));
			networkProtocol_lb.addCell(rowCnt,2,cgeneral_protocol_parameter_t.getPortStr() );
			// Non-Telnet rows show N/A in the timeout column.
			networkProtocol_lb.addCell(rowCnt,3,Messages.getString("N/A") );//$NON-NLS-1$
		}
		// Incremented only after a row was written, since unsupported protocols continue before
		// this point.
		rowCnt ++;
	}
}
/**
 * Applies the picked timeout to the Telnet protocol of the selected table row and replaces that
 * protocol in the working list at its own array index. Rows that are not Telnet are ignored.
 */
public void comboxTelnetTimeOut_ItemStateChanged(ItemEvent e)
{
	// Needs a selected row, because the editor does not say which cell it is editing.
	int selectedRow = networkProtocol_lb.getSelectedRow();
	if(selectedRow < 0) return;
	if(newIftParams ==null) return;
	ArrayList protocolParamList = newIftParams.getProtocolParams().getArrayProtocol();
	// Column 0 holds the protocol object placed by updateProtocolLB. Its getIndexOfArray tells
	// where it lives in the working list.
	cnetwork_protocol_parameter cnetwork_protocol_parameter_t = (cnetwork_protocol_parameter)networkProtocol_lb.getValueAt(selectedRow,0);
	// Only the Telnet row has a timeout. The combo can still fire while other rows are selected,
	// and those events are ignored here.
	if(cnetwork_protocol_parameter_t.getProtocalStr().equalsIgnoreCase("TELNET") )
	{
		ctelnet_protocol_parameter ctelnet_protocol_parameter_t = new ctelnet_protocol_parameter(cnetwork_protocol_parameter_t);
		int selectedIndex = comboxTelnetTimeOut.getSelectedIndex();
		// -1 means the combo is empty or nothing is selected.
		if(selectedIndex <0) return;
		ctelnet_inactivity_timeout_period.comboObject co = (ctelnet_inactivity_timeout_period.comboObject)comboxTelnetTimeOut.getItemAt(selectedIndex);
		if(co !=null)
		{
                    ctelnet_protocol_parameter_t.setInactivityTimeoutPeriod(co.getIndex());
		}
		// The wrapped object replaces the entry in the working list, and the tracker then compares
		// the protocols.
		protocolParamList.set( cnetwork_protocol_parameter_t.getIndexOfArray(),ctelnet_protocol_parameter_t);
		ift_set_params.checkNetWorkProtocolChanged();
	}
}

/**
 * Passes only edits of column 1, the enabled flag, to the handler. Row inserts and deletes report
 * TableModelEvent.ALL_COLUMNS (-1), so rebuilding the table does not trigger it.
 */
private class SymTableModelListener implements TableModelListener
{
    /**
     * Called for every change to the protocol model.
     */
    public void tableChanged(TableModelEvent event)
    {
        // Column 1 is the Boolean enabled flag.
        int aColumn = event.getColumn();
        if (aColumn == 1)   protocolEnabled_ItemStateChanged(event);
    }
}

/**
 * Copies the edited enabled flag of a protocol row into the working list, replacing the entry at
 * the protocol's own array index with a Telnet or general wrapper.
 */
protected void protocolEnabled_ItemStateChanged(TableModelEvent evt)
{
    // The first row of the event is the edited cell's row.
    int selectedRow = evt.getFirstRow();
    int selectedColumn = evt.getColumn();
    // The value is read before the null check, so the cast happens even when the result is not
    // used.
    boolean selected = ((Boolean) networkProtocol_lb.getValueAt( selectedRow, selectedColumn)).booleanValue();
    if(newIftParams ==null) return;
    // The protocol list is taken from the working set, not from curIftparams.
    ArrayList protocolParamList = newIftParams.getProtocolParams().getArrayProtocol();
    cnetwork_protocol_parameter cnetwork_protocol_parameter_t = (cnetwork_protocol_parameter)networkProtocol_lb.getValueAt(selectedRow,0);
    // Telnet and other protocols are wrapped in different classes, so the stored entry keeps its
    // own type.
    if(cnetwork_protocol_parameter_t.getProtocalStr().equalsIgnoreCase("TELNET") )
    {
        ctelnet_protocol_parameter ctelnet_protocol_parameter_t = new ctelnet_protocol_parameter(cnetwork_protocol_parameter_t);
        ctelnet_protocol_parameter_t.setProtocolEnabled(selected);
        protocolParamList.set( cnetwork_protocol_parameter_t.getIndexOfArray(),ctelnet_protocol_parameter_t);
        ift_set_params.checkNetWorkProtocolChanged();
    }
    else
    {
            // Non-Telnet rows are wrapped as general parameters before the flag is set.
            cgeneral_protocol_parameter cgeneral_protocol_parameter_t = new cgeneral_protocol_parameter(cnetwork_protocol_parameter_t);
            cgeneral_protocol_parameter_t.setProtocolEnabled(selected);
            protocolParamList.set( cnetwork_protocol_parameter_t.getIndexOfArray(),cgeneral_protocol_parameter_t);
            ift_set_params.checkNetWorkProtocolChanged();
    }
}

/**
 * Position 0 stores auto-assignment of global spare drives as on, and any other position as off.
 */
void choiceAutoAssginGlobalSpareDrive_ItemStateChanged( ItemEvent event )
{
    if(newIftParams ==null)
        return;
    // -1 (no selection) stores off.
    int selectedIndex = this.choiceAutoAssginGlobalSpareDrive.getSelectedIndex();
    cdrvintf driveIntf = newIftParams.getDriveIntf();
    if(driveIntf !=null)
        driveIntf.setAutoAssignGlobalSpareDriveFlag( selectedIndex == 0 ? true : false );
    ift_set_params.checkDriveIntfParamChange();
}

/**
 * Drops the references to the controller, NAS and parameter sets so they can be freed. Afterwards
 * every handler that tests newIftParams returns without acting.
 */
public void release_resouce()
{
    // Nulls the NAS, configuration, lists, controller, the three parameter sets and the owner
    // frame. Widgets are left as they are.
    nas = null;
    globalConfiguration =null;
    winsList = null;
    domainList = null;
    iftObj = null;
    newIftParams = null;
    curIftparams = null;
    ift_set_params = null;
    pf = null;
}
}
