package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ProtocolDefaultTableModel;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

/*
 * Dialog that shows the parameters of a RAID controller: its tabs, their
 * panels, and the wiring of the buttons and window events.
 */
public class iftparams_dlg extends rs_dialog {
	/**
	 * Shared preferred size for the channel, RS-232, network and protocol table panes, so those
	 * views all get the same 670 x 133 area.
	 */
	private static final Dimension tablesDim = new Dimension(670, 133);
	/**
	 * Four column titles for the protocol table; the width array built for networkProtocol_lb has
	 * one entry per title. The strings are looked up once, when the class loads.
	 */
	private static final String[] ColumnName_NETWORKPROTOCOL = { Messages.getString("iftparams_dlg_Protocol"), //$NON-NLS-1$
			Messages.getString("iftparams_dlg_Enabled"), Messages.getString("iftparams_dlg_Port"), //$NON-NLS-1$ //$NON-NLS-2$
			Messages.getString("iftparams_dlg_Inactivity_Timeout_Period") }; //$NON-NLS-1$

	private nas_system nas;
	protected cift iftObj = null;
	protected Frame pf;

	// for channels
	myMultiList chldata_lb = new myMultiList();

	// for rs232 data
	myMultiList rs232data_lb = new myMultiList();

	// Cache Parameters
	myWrappingLabel wrappingLabel_Optimize = new myWrappingLabel();

	myBorderPanel borderPanelCtllData = new myBorderPanel(Messages.getString("iftparams_dlg_Controller_Information")); //$NON-NLS-1$

	JLabel controller_label = new JLabel();
	JLabel server_label = new JLabel();

	JButton cancel_btn = new JButton();

	JButton help_btn = new JButton();

	JTextField server_edit = new JTextField();

	JTabbedPane tabPanel_ift = new JTabbedPane();

	// for channels
	JPanel borderPanel_chldata = new JPanel();
	JButton changeChData_btn = new JButton();
	// for rs232 data
	JPanel borderPanel_rs232data = new JPanel();
	JButton ChangeRs232Data_btn = new JButton();

	// for cache params
	JPanel borderPanelCacheParam = new JPanel();

	JComboBox writeBackChoice = new JComboBox();
	JLabel labelOptimization = new JLabel();
	JLabel labelWriteBack = new JLabel();
	JComboBox choiceOptimization = new JComboBox();
	JLabel labelCacheSize = new JLabel();
	JTextField cacheSize_edit = new JTextField();
	JLabel labelCacheType = new JLabel();
	JTextField memType_edit = new JTextField();

	// for disk array
	JPanel borderPanel_diskArray = new JPanel();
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
	JComboBox choiceMotorSpinUp = new JComboBox();
	JLabel labelPowerUpReset = new JLabel();
	JComboBox choiceScsiReset = new JComboBox();
	JLabel labelDriveCheck = new JLabel();
	JComboBox choiceDriveCheckPeriod = new JComboBox();
	JLabel labelSaftePeriod = new JLabel();
	JComboBox choiceSaftePeriod = new JComboBox();
	JLabel labelSCSITimeout = new JLabel();
	JComboBox choiceScsiTimeout = new JComboBox();
	JComboBox choiceDiskAccessLatency = new JComboBox();

	JLabel labelDiskAccessLatency = new JLabel();
	JComboBox choiceTagCount = new JComboBox();
	JLabel labelTagCount = new JLabel();

	// for host interface
	JPanel borderPanel_hostIntf = new JPanel();

	JLabel labelQueuedIO = new JLabel();
	JComboBox choiceQueuedIO = new JComboBox();
	JLabel labelLunPerHost = new JLabel();
	JComboBox choiceLunPerHost = new JComboBox();

	// redundancy
	JPanel borderPanel_Redundancy = new JPanel();

	JLabel labelSetCtlrCfg = new JLabel();
	JComboBox choiceSetCtlrCfg = new JComboBox();

	JTextField ctlrConfig_edit = new JTextField();
	JTextField ctlrStatus_edit = new JTextField();
	JTextField secSerial_edit = new JTextField();

	JLabel labelConfig = new JLabel();
	JLabel labelCtlrStauts = new JLabel();
	JLabel labelSecSerial = new JLabel();

	JPanel borderPanel_peri = new JPanel();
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

	JButton OK_btn = new JButton();

	// ////////////////////////////////
	// for Constructing Dialog
	public iftparams_dlg(cift iftObj, Frame pf, boolean modal) {
		// Builds every tab in display-only form: fields are disabled and non-editable, choices are
		// disabled, and the change, OK and Help controls are hidden, so only Close is usable.
		// iftObj must not be null, since it is dereferenced below. The firmware check and
		// isFibre() are read only here, so the drive and host layouts stay fixed for the life of
		// the dialog.
		super(pf, modal);

		this.pf = pf;
		this.iftObj = iftObj;
		// nas is taken from the controller object only here; a null iftObj fails at this call.
		nas = this.iftObj.getNAS();

		// Do not make visible until later
		setVisible(false);

		// Setup Cancel button
		cancel_btn.setText(Messages.getString("Close")); //$NON-NLS-1$
		cancel_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$

		// Setup server (nas name) label and text field, disable editing
		server_label.setText(Messages.getString("iftparams_dlg_Server")); //$NON-NLS-1$

		// Disabled and non-editable: the value is shown but can be neither changed nor focused for
		// input.
		server_edit.setEnabled(false);
		server_edit.setEditable(false);

		// Setup Controller label and text
		controller_label.setText(Messages.getString("iftparams_dlg_Controller")); //$NON-NLS-1$

		controller_edit.setEnabled(false);
		controller_edit.setEditable(false);

		// panel server
		panelServer.setLayout(new BoxLayout(panelServer, BoxLayout.X_AXIS));
		// Gaps of 10 sit between each label and its field, and 30 between the server and
		// controller groups.
		panelServer.add(server_label);
		panelServer.add(Box.createHorizontalStrut(10));
		panelServer.add(server_edit);
		panelServer.add(Box.createHorizontalStrut(30));
		panelServer.add(controller_label);
		panelServer.add(Box.createHorizontalStrut(10));
		panelServer.add(controller_edit);

		// set borderPanelCtllData
		borderPanelCtllData.setLayout(new BorderLayout());
		// The info panel is attached before it is filled. Components added to it later still
		// appear, because layout happens when the dialog is shown.
		borderPanelCtllData.add(panelControllerInfo);

		// Setup panel of controller parameters
		labelFW.setText(Messages.getString("iftparams_dlg_Firmware_Version")); //$NON-NLS-1$
		labelSerial.setText(Messages.getString("iftparams_dlg_Serial_Number")); //$NON-NLS-1$
		labelCtlrName.setText(Messages.getString("iftparams_dlg_Controller_Name")); //$NON-NLS-1$
		labelMsg2.setText(Messages.getString("iftparams_dlg_(15_Chars_Max)")); //$NON-NLS-1$
		// The length hint stays in the label panel but hidden, so it takes no space in the
		// BoxLayout until it is made visible.
		labelMsg2.setVisible(false);

		// add controller name label and its length hint to panel
		panelControllerNameLabel.setLayout(new BoxLayout(panelControllerNameLabel, BoxLayout.Y_AXIS));
		panelControllerNameLabel.add(labelCtlrName);
		panelControllerNameLabel.add(labelMsg2);

		labelUniqueId.setText(Messages.getString("iftparams_dlg_Controller_Unique_ID")); //$NON-NLS-1$
		labelMsg1.setText(Messages.getString("iftparams_dlg_(Hex_format,0_Not_Defined)")); //$NON-NLS-1$
		// The format hint is hidden the same way as the name length hint.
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

		// Items are added in TZS order, so a selected index in choiceTimeZone equals the index
		// into cTimeZone.TZS.
		for (int i = 0; i < cTimeZone.TZS.length; i++)
			choiceTimeZone.addItem(cTimeZone.TZS[i]);

		choiceTimeZone.setEnabled(false);
		// Disabled choices get a light gray background, so they read as display-only alongside the
		// disabled text fields.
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
		paneConstraints.anchor = GridBagConstraints.WEST;

		// set insets
		paneConstraints.insets = new Insets(5, 5, 5, 5);

		// GridBag weights are relative, so the two value columns (1 and 3) split the spare width
		// equally. The label columns (0 and 2) keep their preferred width.
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;

		// The four numbers are used as column, row, column span and row span. Labels go in columns
		// 0 and 2, and their values in columns 1 and 3 of the same row.
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, fw_edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, serialNum_edit, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, ctlrName_edit, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, ctlrUniqueId_edit, paneConstraints, 1, 3, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, br_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, cpuType_edit, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, cache_edit, paneConstraints, 3, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, fileID_edit, paneConstraints, 3, 3, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, date_edit, paneConstraints, 1, 4, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, choiceTimeZone, paneConstraints, 3, 4, 1, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;

		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelFW, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelSerial, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, panelControllerNameLabel, paneConstraints, 0, 2, 1,
				1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, panelControllerUIDLabel, paneConstraints, 0, 3, 1,
				1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelBR, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelCpuType, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelCache, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelFileID, paneConstraints, 2, 3, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelDate, paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelControllerInfo, labelTimeZone, paneConstraints, 2, 4, 1, 1);

		// Restore the field settings, because the check box, channel and cache sections below rely
		// on HORIZONTAL with weightx 50 being current.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;

		// Setup check boxes
		checkboxReset.setText(Messages.getString("iftparams_dlg_Controller_Reset")); //$NON-NLS-1$
		checkboxReset.setEnabled(false);

		checkboxMute.setText(Messages.getString("iftparams_dlg_Mute_Beeper")); //$NON-NLS-1$
		checkboxMute.setEnabled(false);

		checkboxRestore.setText(Messages.getString("iftparams_dlg_Restore_Factory_Defaults")); //$NON-NLS-1$
		checkboxRestore.setEnabled(false);

		// layout check box panel
		panelCheckBox.setLayout(new GridBagLayout());

		myComponentUtil.addCompToGradBayLayout(panelCheckBox, checkboxReset, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelCheckBox, checkboxMute, paneConstraints, 1, 0, 1, 1);

		// for channels
		borderPanel_chldata.setLayout(new BoxLayout(borderPanel_chldata, BoxLayout.Y_AXIS));
		borderPanel_chldata.setBorder(myComponentUtil.getWindowsBorder());
		// Tabs are indexed in the order they are added: Channel 0, RS-232 1, Cache 2, Disk Array
		// 3, Drive I/F 4, Host I/F 5, Redundancy 6, Peripheral 7. Inserting or reordering a tab
		// shifts every later index, including the one chosen by setSelectedIndex(0).
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Channel"), borderPanel_chldata); //$NON-NLS-1$
		borderPanel_chldata.setVisible(false);
		chldata_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_CH, 0));
		// Twelve widths, one per channel column in order. They total 856
		// (40+50+70+50+60+60+56+60+50+50+60+250), which is more than the 670 preferred width from
		// tablesDim.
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
		JPanel scrollPane = myComponentUtil.NewJJScrollPane(chldata_lb);
		scrollPane.setPreferredSize(tablesDim);

		changeChData_btn.setText(Messages.getString("iftparams_dlg_Change_Settings...")); //$NON-NLS-1$
		// The channel, RS-232 and network change buttons share one text and one mnemonic key. They
		// sit in different tabs, and all three are disabled and later hidden.
		changeChData_btn.setMnemonic(Messages.getMnemonic("iftparams_dlg.mnemonic.Change_Settings...")); //$NON-NLS-1$

		changeChData_btn.setEnabled(false);
		btnGetRaidBypass.setText("Get Raid By Pass");
		btnGetChlLoopBypass.setText("Get Channel Loop By Pass");
		btnGetRaidBypass.setMnemonic('R');
		btnGetChlLoopBypass.setMnemonic('C');

		panelChannelBtn.setLayout(new BoxLayout(panelChannelBtn, BoxLayout.X_AXIS));
		panelChannelBtn.add(Box.createHorizontalGlue());
		panelChannelBtn.add(changeChData_btn);

		borderPanel_chldata.add(scrollPane);
		borderPanel_chldata.add(Box.createVerticalStrut(10));
		borderPanel_chldata.add(panelChannelBtn);

		// for rs232
		borderPanel_rs232data.setLayout(new BoxLayout(borderPanel_rs232data, BoxLayout.Y_AXIS));
		borderPanel_rs232data.setBorder(myComponentUtil.getWindowsBorder());

		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_RS_232"), borderPanel_rs232data); //$NON-NLS-1$
		borderPanel_rs232data.setVisible(false);
		rs232data_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_232, 0));
		// Five widths totalling 580 (60 + 4 x 130), which is within the 670 preferred width.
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
		borderPanelCacheParam.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Cache"), borderPanelCacheParam); //$NON-NLS-1$
		borderPanelCacheParam.setVisible(false);

		labelWriteBack.setText(Messages.getString("iftparams_dlg_Write_Back_Cache")); //$NON-NLS-1$
		labelOptimization.setText(Messages.getString("iftparams_dlg_Optimization")); //$NON-NLS-1$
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

		// Starts empty. Its width is fixed at 500, so text set on it later wraps at that width
		// instead of widening the tab.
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
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, writeBackChoice, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, choiceOptimization, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, cacheSize_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, memType_edit, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, choicePeriodicCacheSyncPeriod, paneConstraints, 1,
				3, 1, 1);
		// Spans all four columns over rows 5 and 6. Row 2 holds nothing, so GridBagLayout gives it
		// no height.
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, wrappingLabel_Optimize, paneConstraints, 0, 5, 4,
				2);

		// Label settings for the cache labels.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;

		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, labelWriteBack, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, labelOptimization, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, labelCacheSize, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, labelCacheType, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanelCacheParam, labelPeriodicCacheSyncPeriod, paneConstraints, 0,
				3, 1, 1);

		// Restore the field settings; the later tabs keep using them.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;

		// layout disk array panel
		borderPanel_diskArray.setLayout(new GridBagLayout());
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
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, labelVerifyOnInit, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, labelVerifyOnRebuild, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, labelVerifyOnNormal, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, labelRebuildRate, paneConstraints, 0, 3, 1, 1);

		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, choiceVerifyOnInit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, choiceVerifyRebuild, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, choiceVerifyNormal, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, choiceRebuildRate, paneConstraints, 1, 3, 1, 1);
		// The two-line warning sits in column 2 of row 2, beside the write-verify-on-normal choice
		// it refers to. Labels on this tab are added with HORIZONTAL fill and weightx 50, as the
		// cache section left the constraints.
		myComponentUtil.addCompToGradBayLayout(borderPanel_diskArray, panelLabelWarn, paneConstraints, 2, 2, 1, 1);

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

			// Older firmware shows the power-up SCSI reset row, giving two label/choice pairs per
			// row over four rows.
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelMotorSpinUp, paneConstraints, 0, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelPowerUpReset, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelDiskAccessLatency, paneConstraints, 0, 2, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelTagCount, paneConstraints, 0, 3, 1, 1);

			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceMotorSpinUp, paneConstraints, 1, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceScsiReset, paneConstraints, 1, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceDiskAccessLatency, paneConstraints, 1, 2, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceTagCount, paneConstraints, 1, 3, 1, 1);

			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelSaftePeriod, paneConstraints, 2, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelSCSITimeout, paneConstraints, 2, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelDriveCheck, paneConstraints, 2, 2, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelAutoAssginGlobalSpareDrive, paneConstraints, 2, 3, 1, 1);

			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceSaftePeriod, paneConstraints, 3, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceScsiTimeout, paneConstraints, 3, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceDriveCheckPeriod, paneConstraints, 3, 2, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceAutoAssginGlobalSpareDrive, paneConstraints, 3, 3, 1, 1);
		} else {
			// Without the SCSI reset row the left pairs fill only three rows. The auto-assign
			// spare pair therefore moves to columns 0 and 1 of row 3 instead of columns 2 and 3,
			// so row 3 starts at the left edge.
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelMotorSpinUp, paneConstraints, 0, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelDiskAccessLatency, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelTagCount, paneConstraints, 0, 2, 1, 1);

			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceMotorSpinUp, paneConstraints, 1, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceDiskAccessLatency, paneConstraints, 1, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceTagCount, paneConstraints, 1, 2, 1, 1);

			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelSaftePeriod, paneConstraints, 2, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelSCSITimeout, paneConstraints, 2, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelDriveCheck, paneConstraints, 2, 2, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, labelAutoAssginGlobalSpareDrive, paneConstraints, 0, 3, 1, 1);

			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceSaftePeriod, paneConstraints, 3, 0, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceScsiTimeout, paneConstraints, 3, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceDriveCheckPeriod, paneConstraints, 3, 2, 1, 1);
			myComponentUtil.addCompToGradBayLayout(borderPanel_driveIntf, choiceAutoAssginGlobalSpareDrive, paneConstraints, 1, 3, 1, 1);
		}

		// layout host interface panel

		borderPanel_hostIntf.setLayout(new BorderLayout());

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
		myComponentUtil.addCompToGradBayLayout(panelHostIntf, labelQueuedIO, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelHostIntf, choiceQueuedIO, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelHostIntf, labelLunPerHost, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelHostIntf, choiceLunPerHost, paneConstraints, 3, 0, 1, 1);

		// Fibre controllers get the fibre connection pair first in row 1. Otherwise the in-band
		// pair moves to columns 0 and 1, so the row does not open with an empty slot.
		if (this.iftObj.isFibre()) {
			myComponentUtil.addCompToGradBayLayout(panelHostIntf, labelFibreConnect, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(panelHostIntf, choiceFibreConnect, paneConstraints, 1, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(panelHostIntf, labelInBandAccess, paneConstraints, 2, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(panelHostIntf, choiceInBandAccess, paneConstraints, 3, 1, 1, 1);
		} else {
			myComponentUtil.addCompToGradBayLayout(panelHostIntf, labelInBandAccess, paneConstraints, 0, 1, 1, 1);
			myComponentUtil.addCompToGradBayLayout(panelHostIntf, choiceInBandAccess, paneConstraints, 1, 1, 1, 1);
		}

		// NORTH keeps the grid at its preferred height at the top of the tab, instead of
		// stretching its rows over the tab's full height.
		borderPanel_hostIntf.add(panelHostIntf, BorderLayout.NORTH);

		// layout redundancy panel
		borderPanel_Redundancy.setLayout(new BorderLayout());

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

		choiceSetCtlrCfg.setEnabled(false);
		choiceSetCtlrCfg.setBackground(Color.lightGray);

		labelWriteThroughData.setText(Messages.getString("iftparams_dlg_Write-Through_Cache_Synchronization")); //$NON-NLS-1$
		choiceWriteThroughData.setEnabled(false);
		choiceWriteThroughData.setBackground(Color.lightGray);

		labelPrimaryCtrlLocation.setText(Messages.getString("iftparams_dlg_Primary_Controller_Position")); //$NON-NLS-1$
		textPrimaryCtrlLocation.setEnabled(false);
		textPrimaryCtrlLocation.setEditable(false);

		// layout redundancy components
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, labelConfig, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, labelCtlrStauts, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, labelSecSerial, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, labelSetCtlrCfg, paneConstraints, 2, 1, 1, 1);

		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, ctlrConfig_edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, ctlrStatus_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, secSerial_edit, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, choiceSetCtlrCfg, paneConstraints, 3, 1, 1, 1);

		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, labelWriteThroughData, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, choiceWriteThroughData, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, labelPrimaryCtrlLocation, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(panelPanel_Redundancy, textPrimaryCtrlLocation, paneConstraints, 3, 2, 1, 1);

		// Placed NORTH for the same reason as the host tab: the rows keep their preferred height.
		borderPanel_Redundancy.add(panelPanel_Redundancy, BorderLayout.NORTH);

		// layout peripheral panel
		borderPanel_peri.setLayout(new BorderLayout());
		borderPanel_peri.setBorder(myComponentUtil.getWindowsBorder());
		tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Peripheral"), borderPanel_peri); //$NON-NLS-1$
		borderPanel_peri.setVisible(false);

		label1.setText(Messages.getString("iftparams_dlg_Power_Supply_Status")); //$NON-NLS-1$
		label2.setText(Messages.getString("iftparams_dlg_Fan_Status")); //$NON-NLS-1$
		label3.setText(Messages.getString("iftparams_dlg_Temperature_Status")); //$NON-NLS-1$
		label4.setText(Messages.getString("iftparams_dlg_UPS_Status")); //$NON-NLS-1$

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

		panelPerip = new panelPeripheral(iftObj);

		periDataPanel.setLayout(new GridBagLayout());

		scrollPeri.setPreferredSize(new Dimension(688, 200));

		borderPanel_peri.add(scrollPeri);

		myComponentUtil.addCompToGradBayLayout(periDataPanel, label1, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, label2, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, label3, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, label4, paneConstraints, 0, 3, 1, 1);

		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice1, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice2, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice3, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice4, paneConstraints, 1, 3, 1, 1);

		myComponentUtil.addCompToGradBayLayout(periDataPanel, label5, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, label6, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, label7, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, label8, paneConstraints, 2, 3, 1, 1);

		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice5, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice6, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice7, paneConstraints, 3, 2, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choice8, paneConstraints, 3, 3, 1, 1);

		myComponentUtil.addCompToGradBayLayout(periDataPanel, labelControllerFailure, paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choiceControllerFailure, paneConstraints, 1, 4, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, labelBatteryBackupUnit, paneConstraints, 2, 4, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choiceBatteryBackupUnit, paneConstraints, 3, 4, 1, 1);

		myComponentUtil.addCompToGradBayLayout(periDataPanel, labelFanFailure, paneConstraints, 0, 5, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choiceFanFailure, paneConstraints, 1, 5, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, labelTemperatureExceedsThreshold, paneConstraints, 2, 5, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choiceTemperatureExceedsThreshold, paneConstraints, 3, 5, 1, 1);

		myComponentUtil.addCompToGradBayLayout(periDataPanel, labelPowerSupply, paneConstraints, 0, 6, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choicePowerSupply, paneConstraints, 1, 6, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, labelTemperaturevalues, paneConstraints, 2, 6, 1, 1);
		myComponentUtil.addCompToGradBayLayout(periDataPanel, choiceTemperaturevalues, paneConstraints, 3, 6, 1, 1);

		// Spans all four columns at row 8, below the status grid. Row 7 holds nothing and takes no
		// height.
		myComponentUtil.addCompToGradBayLayout(periDataPanel, panelPerip, paneConstraints, 0, 8, 4, 1);

		// layout network panel
		borderPanel_network.setLayout(new BoxLayout(borderPanel_network, BoxLayout.Y_AXIS));
		borderPanel_network.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel_network.setVisible(false);

		network_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_NET, 0));
		// Twelve widths totalling 1406, roughly twice the 670 preferred width of the pane.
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
		borderPanel_security.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel_security.setVisible(false);

		panelIP.setLayout(new GridBagLayout());

		// These are already the current values. They are set again so the security panel does not
		// depend on where the earlier sections left the constraints.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;

		panelIP.setBorder(myComponentUtil.getWindowsBorder());

		myComponentUtil.addCompToGradBayLayout(panelIP, textIP, paneConstraints, 0, 0, 1, 1);

		borderWinsServer.setLayout(new BorderLayout());
		borderWinsServer.add(panelIP, BorderLayout.NORTH);

		panelSecurityLeft.setLayout(new GridBagLayout());

		myComponentUtil.addCompToGradBayLayout(panelSecurityLeft, borderWinsServer, paneConstraints, 0, 0, 1, 1);
		// The 120-high strut under the WINS box gives the left column height beside the server and
		// domain grid on the right.
		myComponentUtil.addCompToGradBayLayout(panelSecurityLeft, Box.createVerticalStrut(120), paneConstraints, 0, 1, 1, 1);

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

		// The group makes the three radios mutually exclusive. Domain starts selected, and with
		// all three disabled below, the user cannot change it.
		groupRadio.add(radioShare);
		groupRadio.add(radioUser);
		groupRadio.add(radioDomain);

		radioDomain.setSelected(true);

		borderSecurity.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGradBayLayout(borderSecurity, textServerName, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderSecurity, textDomainName, paneConstraints, 1, 1, 1, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;

		myComponentUtil.addCompToGradBayLayout(borderSecurity, labelServerName, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGradBayLayout(borderSecurity, labelDomainName, paneConstraints, 0, 1, 1, 1);

		// EAST places the "(for Domain only)" hint at the right of column 1, under the domain name
		// field.
		paneConstraints.anchor = GridBagConstraints.EAST;
		myComponentUtil.addCompToGradBayLayout(borderSecurity, labelComment, paneConstraints, 1, 2, 1, 1);

		// WEST is restored for the radio panel. The constructor ends with fill NONE and weightx 0
		// still set on paneConstraints.
		paneConstraints.anchor = GridBagConstraints.WEST;
		myComponentUtil.addCompToGradBayLayout(borderSecurity, panelRadio, paneConstraints, 0, 3, 1, 1);

		borderPanel_security.add(panelSecurityLeft);
		borderPanel_security.add(Box.createHorizontalStrut(15));
		borderPanel_security.add(borderSecurity);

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
		// One width per entry of ColumnName_NETWORKPROTOCOL, which has four columns, so keep the
		// two lengths equal. The widths total 490 (120+100+120+150).
		Integer[] columnSizes_NetprotocolData = new Integer[4];

		columnSizes_NetprotocolData[0] = new Integer(120);
		columnSizes_NetprotocolData[1] = new Integer(100);
		columnSizes_NetprotocolData[2] = new Integer(120);
		columnSizes_NetprotocolData[3] = new Integer(150);

		networkProtocol_lb.setColumnSizes(columnSizes_NetprotocolData);
		networkProtocol_lb.setBackground(Color.white);

		panelNetWorkProtocol = myComponentUtil.NewJJScrollPane(networkProtocol_lb);
		panelNetWorkProtocol.setPreferredSize(tablesDim);
		// The protocol table is disabled, so it is display-only like the rest of the dialog.
		networkProtocol_lb.setEnabled(false);

		borderPanel_Protocol.setLayout(new BorderLayout());
		borderPanel_Protocol.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel_Protocol.add(panelNetWorkProtocol);

		// set OK
		OK_btn.setText(Messages.getString("OK")); //$NON-NLS-1$
		OK_btn.setMnemonic(Messages.getMnemonic("mnemonic.OK")); //$NON-NLS-1$

		// OK and Help are added to the button row but hidden. The action listener is still
		// attached to them.
		OK_btn.setVisible(false);

		help_btn.setText(Messages.getString("Help")); //$NON-NLS-1$
		help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$

		help_btn.setVisible(false);

		changeChData_btn.setVisible(false);
		btnGetRaidBypass.setVisible(false);
		btnGetChlLoopBypass.setVisible(false);
		ChangeRs232Data_btn.setVisible(false);
		changeNetwork_btn.setVisible(false);
		// The dialog opens on the Channel tab.
		tabPanel_ift.setSelectedIndex(0);

		checkboxReset.setVisible(false);
		checkboxMute.setVisible(false);
		checkboxRestore.setVisible(false);
		labelMessage.setText(Messages.getString("iftparams_dlg_[Controller_reset_is_required_for_changes_to_take_effect.]")); //$NON-NLS-1$
		labelMessage.setVisible(false);

		// The message sits on the left, glue pushes the buttons to the right edge, and 5-pixel
		// struts separate the buttons.
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(labelMessage);
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(OK_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancel_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_btn);

		// Top-to-bottom order of the dialog: server row, controller information, check boxes,
		// tabs, button row.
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

		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);

		setTitle(Messages.getString("iftparams_dlg_RAID_Controller_Parameters")); //$NON-NLS-1$

		// add listeners
		addWindowListener(new SymWindow(this));
		// One SymAction instance is registered on Close, OK and Help.
		SymAction lSymAction = new SymAction();
		cancel_btn.addActionListener(lSymAction);
		OK_btn.addActionListener(lSymAction);
		help_btn.addActionListener(lSymAction);
	}
}
