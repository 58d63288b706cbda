package draderix.raidscape.main;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

public class iftparams_dlg extends rs_dialog {
	
	/**
	 * Stays null until assigned. setchoiceSetCtlrCfg reads it whenever redundancy is supported.
	 */
	protected cift_params curIftparams=null;
	/**
	 * Starts true, which keeps enableCtlrUniqueIdEdit from unlocking the unique ID field until it
	 * is cleared.
	 */
	private boolean fwVer212=true;

	myBorderPanel borderPanelCtllData=new myBorderPanel(Messages.getString("iftparams_dlg_Controller_Information"));
	JLabel controller_label =new JLabel();
	JLabel server_label =new JLabel();
	JButton cancel_btn =new JButton();
	JButton help_btn = new JButton();
	JButton OK_btn = new JButton();
	JTextField server_edit = new JTextField();
	
	JTabbedPane tabPanel_ift = new JTabbedPane();
	
	JPanel borderPanel_chldata =new JPanel();
	JPanel borderPanel_rs232data =new JPanel();
	JPanel borderPanelCacheParam = new JPanel();	
	JPanel borderPanel_diskArray =new JPanel();
	JPanel borderPanel_Redundancy =new JPanel();
	JPanel borderPanel_peri=new JPanel();
	JPanel borderPanel_driveIntf=new JPanel();
	JPanel borderPanel_hostIntf=new JPanel();
	JPanel borderPanel_security=new JPanel();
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
	GridBagConstraints paneConstraints = new GridBagConstraints();
	
	JButton btnGetRaidBypass = new JButton();
	JButton btnGetChlLoopBypass = new JButton();
	
	JButton	 changeChData_btn =new JButton();
	JButton ChangeRs232Data_btn =new JButton();
	JButton changeNetwork_btn =new JButton();
	
	myMultiList chldata_lb = new myMultiList();
	myMultiList rs232data_lb=new myMultiList();
	myMultiList network_lb=new myMultiList();
	myMultiList networkProtocol_lb = new myMultiList();
	
	JTextField controller_edit = new JTextField();
	JTextField cacheSize_edit = new JTextField();
	JComboBox writeBackChoice = new JComboBox();
	JLabel labelOptimization = new JLabel();
	myWrappingLabel wrappingLabel_Optimize = new myWrappingLabel();
	JLabel labelWriteBack = new JLabel();
	JComboBox choiceOptimization = new JComboBox();
	JLabel labelCacheSize = new JLabel();
	JLabel labelCacheType = new JLabel();
	JTextField memType_edit = new JTextField();
	JTextField br_edit = new JTextField();
	
	JComboBox choiceVerifyOnInit = new JComboBox();
	JComboBox choiceVerifyRebuild = new JComboBox();
	JComboBox choiceVerifyNormal = new JComboBox();
	JLabel labelVerifyOnInit = new JLabel();
	JLabel labelVerifyOnRebuild = new JLabel();
	JLabel labelVerifyOnNormal = new JLabel();
	
	JLabel labelWarn1 = new JLabel();
	JLabel labelWarn2 = new JLabel();
	JComboBox choiceRebuildRate = new JComboBox();
	JLabel labelRebuildRate = new JLabel();
	
	JComboBox choiceMotorSpinUp = new JComboBox();
	JLabel labelMotorSpinUp = new JLabel();
	JLabel labelPowerUpReset = new JLabel();
	JComboBox choiceScsiReset = new JComboBox();
	JLabel labelDriveCheck = new JLabel();
	JComboBox choiceDriveCheckPeriod = new JComboBox();
	JLabel labelSaftePeriod = new JLabel();
	JComboBox choiceSaftePeriod = new JComboBox();
	JLabel labelSCSITimeout = new JLabel();  
	JComboBox choiceScsiTimeout = new JComboBox();
	JLabel labelAutoAssginGlobalSpareDrive = new JLabel();
	JComboBox choiceAutoAssginGlobalSpareDrive = new JComboBox();
	
	JComboBox choiceDiskAccessLatency = new JComboBox();
	JLabel labelDiskAccessLatency = new JLabel();
	JComboBox choiceTagCount = new JComboBox();
	JLabel labelTagCount = new JLabel();
	
	JLabel labelQueuedIO = new JLabel();
	JComboBox choiceQueuedIO = new JComboBox();
	JLabel labelLunPerHost = new JLabel();
	JComboBox choiceLunPerHost = new JComboBox();
	
	JComboBox choiceSetCtlrCfg = new JComboBox();
	JTextField ctlrConfig_edit = new JTextField();
	JTextField ctlrStatus_edit = new JTextField();
	JTextField secSerial_edit = new JTextField();
	JLabel labelSetCtlrCfg = new JLabel();
	JLabel labelCtlrStauts = new JLabel();
	JLabel labelConfig = new JLabel();
	JLabel labelSecSerial = new JLabel();
	
	JLabel label1 = new JLabel();
	JComboBox choice1 = new JComboBox();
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
	
	void setchoiceSetCtlrCfg( cpericfg periCfg , cperidata periData )
	{
		// getRedundantCtrlConfig returns a signed byte, so the 0xFF test below must cast to byte.
		// A plain 0xFF is the int 255 and would never match a byte.
		byte choice = periCfg.getRedundantCtrlConfig();	
		choiceSetCtlrCfg.removeAllItems();
		
		int index = 0;
		
		// 0xFF marks a controller without redundancy support
		if (choice==(byte)0xFF || periData.getRedundantCtrlConfiguration()==0)
		{
			choiceSetCtlrCfg.setEnabled(false);
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Not_Supported"));
			try { choiceSetCtlrCfg.setSelectedIndex(index); } catch (IllegalArgumentException e) {}
			return;
		}
		
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_No_Change"));
		// curIftparams must be set before this point is reached. Only the unsupported branch above
		// returns without touching it.
		if (!curIftparams.isScrunch())
		{
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Disable"));
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Primary"));
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Secondary"));
			choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Autoconfig"));
			
			// Only raw values 0..3 are mapped, each shifted by one past "No Change" (for example 2
			// gives index 3). Any other value, and every scrunch controller, keeps index 0, "No
			// Change".
			if (choice>=0 && choice < 4) index = choice + 1;
		}
		// These three action items are always the last entries. With scrunch they sit at indices
		// 1..3, otherwise at 5..7.
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Deassert_Reset"));
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Force_Sec_Fail"));
		choiceSetCtlrCfg.addItem(Messages.getString("iftparams_dlg_Redundant_Force_Pri_Fail"));
		
		try { choiceSetCtlrCfg.setSelectedIndex(index);	} catch (IllegalArgumentException e) {}
	}

	JLabel labelCache = new JLabel();
	JTextField cache_edit = new JTextField();
	JLabel labelFW = new JLabel();
	JTextField fw_edit = new JTextField();
	JLabel labelSerial = new JLabel();
	JTextField serialNum_edit = new JTextField();
	JLabel labelCpuType = new JLabel();
	JTextField cpuType_edit = new JTextField();
	JLabel labelCtlrName = new JLabel();
	JTextField ctlrName_edit = new JTextField();
	JLabel labelBR = new JLabel();
	JTextField fileID_edit = new JTextField();
	JLabel labelFileID = new JLabel();
	JTextField ctlrUniqueId_edit=new JTextField();			
	JLabel labelUniqueId=new JLabel();
	
	JTextField date_edit = new JTextField();
	JLabel labelMsg1 = new JLabel();
	JLabel labelMsg2 = new JLabel();
	JLabel labelTimeZone = new JLabel();
	JComboBox choiceTimeZone = new JComboBox();	
	JLabel labelDate = new JLabel();
	JLabel labelMessage = new JLabel();
	JCheckBox checkboxReset = new JCheckBox();
	JCheckBox checkboxMute = new JCheckBox();
	JCheckBox checkboxRestore = new JCheckBox();
	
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
	
	JLabel labelReadAhead = new JLabel();
	JComboBox choiceReadAhead = new JComboBox();
	JLabel labelKeepLGOffLine = new JLabel();
	JComboBox choiceKeepLGOffLine = new JComboBox();
	JLabel labelPeriodicCacheSyncPeriod = new JLabel();
	JComboBox choicePeriodicCacheSyncPeriod = new JComboBox();
	JLabel labelCacheFlushInitThreshold = new JLabel();
	JComboBox choiceCacheFlushInitThreshold = new JComboBox();
	JLabel labelCacheFlushTerminationThreshold = new JLabel();
	JComboBox choiceCacheFlushTerminationThreshold = new JComboBox();
	JLabel labelControllerFailure = new JLabel();
	JComboBox choiceControllerFailure = new JComboBox();
	JLabel labelBatteryBackupUnit = new JLabel();
	JComboBox choiceBatteryBackupUnit = new JComboBox();
	JLabel labelUPSACPowerLoss = new JLabel();
	JComboBox choiceUPSACPowerLoss = new JComboBox();
	JLabel labelPowerSupply = new JLabel();
	JComboBox choicePowerSupply = new JComboBox();
	JLabel labelFanFailure = new JLabel();
	JComboBox choiceFanFailure = new JComboBox();
	JLabel labelTemperatureExceedsThreshold = new JLabel();
	JComboBox choiceTemperatureExceedsThreshold = new JComboBox();
	JLabel labelTemperaturevalues = new JLabel();
	JComboBox choiceTemperaturevalues = new JComboBox();
	JLabel labelUPSBatteryLevel = new JLabel();
	JComboBox choiceUPSBatteryLevel = new JComboBox();
	JLabel labelWriteThroughData = new JLabel();
	JComboBox choiceWriteThroughData = new JComboBox();
	JLabel labelPrimaryCtrlLocation = new JLabel();
	JTextField textPrimaryCtrlLocation = new JTextField();
	JLabel labelFibreConnect = new JLabel();
	JComboBox choiceFibreConnect = new JComboBox();
	JLabel labelInBandAccess = new JLabel();
	JComboBox choiceInBandAccess = new JComboBox();
	
	JPanel periDataPanel = new JPanel();
	/**
	 * The peripheral panel is wrapped in a scroll pane so a long list of settings can scroll,
	 * rather than stretching the dialog.
	 */
	JScrollPane scrollPeri = myComponentUtil.NewJScrollPane(periDataPanel);
    
    panelPeripheral panelPerip;
    
	JComboBox comboxTelnetTimeOut = new JComboBox();
	
	/**
	 * The unique ID field is made editable only when fwVer212 is false. Otherwise the call does
	 * nothing.
	 */
	public void enableCtlrUniqueIdEdit(){
		if(!fwVer212)
		{	ctlrUniqueId_edit.setEnabled(true);
			ctlrUniqueId_edit.setEditable(true);
			ctlrUniqueId_edit.setBackground(Color.white);
			labelMsg1.setVisible(true);
		}
	}
	

	public void enableControls()
	{
		cancel_btn.setText(Messages.getString("Cancel"));
		OK_btn.setVisible(true);
		help_btn.setVisible(true);
		// This swaps the on-screen positions of the help and cancel buttons. It relies on bounds
		// already set by layout, and each call swaps them again, so a second call puts them back.
		Rectangle help,cancel;
		help=help_btn.getBounds();
		cancel=cancel_btn.getBounds();
		help_btn.setBounds(cancel);
		cancel_btn.setBounds(help);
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
			checkboxReset.setVisible(true);
			checkboxReset.setEnabled(true);
			checkboxMute.setVisible(true);
			checkboxMute.setEnabled(true);
			
			checkboxRestore.setVisible(true);
			checkboxRestore.setEnabled(true);

		choiceSetCtlrCfg.setEnabled(true);
		choiceSetCtlrCfg.setBackground(Color.white);
		
		ctlrName_edit.setEnabled(true);
		ctlrName_edit.setEditable(true);
		labelMsg2.setVisible(true);
		changeNetwork_btn.setVisible(true);
    	
    	// The security controls are enabled together with the other editable fields, through their
    	// own method.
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
		date_edit.setEditable(true);
		choiceTimeZone.setEnabled(true);
		choiceTimeZone.setBackground(Color.white);
		
			// The protocol list is only enabled here. Nothing in this method makes it visible.
			networkProtocol_lb.setEnabled(true);
	}
	
	/**
	 * Entry 0 always means enabled and entry 1 disabled, whatever the default. The caller passes
	 * value as that index, and defValue only moves the "(Default)" tag.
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

		// setSelectedIndex throws IllegalArgumentException for an index outside -1..size-1. It is
		// caught, so a bad value leaves the first item selected.
		try { box.setSelectedIndex(value); } catch (IllegalArgumentException e) {}
	}	
	
	/**
	 * Same index rule as initEnableDisableChoiceBox: 0 is enabled and 1 is disabled. An
	 * out-of-range value is ignored.
	 */
	void setEnableDisableChoiceBox(JComboBox box, int value)
	{
		try { box.setSelectedIndex(value); } catch (IllegalArgumentException e) {}
	}
	
	// list values are in hundredths; an unmatched value selects the entry after the list
	void initMultiChoiceBox(JComboBox box, cdrvparamlist params, int value, boolean hasDisabled)
	{
		box.removeAllItems();
		
		short numValue= params.getNumValue();
		short[] valueList = params.getValueList();
		short defValue= params.getDefaultValue();
		
		boolean assign=false;
		boolean added=false;
		int count=numValue;
		if(count>valueList.length) count=valueList.length;
		int index=0;
		int i;
		
		// count is numValue clamped to the array length, so a numValue larger than the list cannot
		// index past valueList.
		for(i=0;i<count;i++)
		{
			// The value is truncated to short before comparing, so only its low 16 bits take part
			// in the match.
			if(valueList[i]==(short)value)
			{
				index=i;
				assign=true;
			}

			
			// This shows the stored hundredths as a float string. For example 150 shows as "1.5"
			// and 100 as "1.0".
			float f = (float)valueList[i]/100;
			
			if(defValue==valueList[i])
			{
				added=true;
				
				// A zero default shows as "Disabled(Default)" when hasDisabled is set. Otherwise
				// no entry is added for it at all.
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
		
		// If the default is not in the list, it is appended after the list entries, at index
		// count.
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
		
		// i equals count here. An unmatched value therefore selects the appended default when
		// there is one. If there is none, the index is past the end and the catch below leaves the
		// first added item selected. For example, list {0,50,100} with default 50 and value 75
		// gives index 3, which is out of range, so "0.0" stays selected.
		if(!assign)
			index=i;

		try { box.setSelectedIndex(index); } catch (IllegalArgumentException e) {}
	}		
	
	/**
	 * Holds only the owning dialog. Close requests from any other window are ignored, so only this
	 * dialog's own close reaches iftparamsdlg_WindowClosing.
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
			Object object=event.getSource ();
			if(object==owner)
				owner.iftparamsdlg_WindowClosing(event);
		}
	}

}
