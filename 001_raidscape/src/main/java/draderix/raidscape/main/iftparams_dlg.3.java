package draderix.raidscape.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.pub_util;

/**
 * Dialog for controller parameters, with channel, network, RS-232, security and protocol tabs
 * filled from a cift_params snapshot and the cift agent.
 */
public class iftparams_dlg extends rs_dialog {

	protected cift iftObj = null; // cift agent

	myMultiList chldata_lb = new myMultiList();// create a customized table
	myMultiList rs232data_lb = new myMultiList();

	myMultiList networkProtocol_lb= new myMultiList();
	JComboBox comboxTelnetTimeOut = new JComboBox();

	JButton changeChData_btn = new JButton();
	JButton changeNetwork_btn = new JButton();
	JButton ChangeRs232Data_btn = new JButton();

	JComboBox writeBackChoice = new JComboBox();
	JComboBox choiceOptimization = new JComboBox();
	JComboBox choiceRebuildRate = new JComboBox();
	JComboBox choiceVerifyRebuild = new JComboBox();
	JComboBox choiceVerifyOnInit = new JComboBox();
	JComboBox choiceVerifyNormal = new JComboBox();
	JComboBox choiceMotorSpinUp = new JComboBox();
	JComboBox choiceScsiReset = new JComboBox();
	JComboBox choiceDriveCheckPeriod = new JComboBox();
	JComboBox choiceSaftePeriod = new JComboBox();
	JComboBox choiceScsiTimeout = new JComboBox();
	JComboBox choiceDiskAccessLatency = new JComboBox();
	JComboBox choiceTagCount = new JComboBox();
	JComboBox choiceQueuedIO = new JComboBox();
	JComboBox choiceAutoAssginGlobalSpareDrive = new JComboBox();
	JComboBox choiceLunPerHost = new JComboBox();
	JComboBox choiceSetCtlrCfg = new JComboBox();
	
    JComboBox choiceCacheFlushInitThreshold = new JComboBox();
    JCheckBox checkboxReset = new JCheckBox();
    JCheckBox checkboxMute = new JCheckBox();
    JCheckBox checkboxRestore = new JCheckBox();

	JComboBox choicePeriodicCacheSyncPeriod = new JComboBox();
    JTextField ctlrName_edit = new JTextField();
    JTextField ctlrUniqueId_edit = new JTextField();
    JTextField date_edit = new JTextField();
    JComboBox choiceTimeZone = new JComboBox();

    JComboBox choice1 = new JComboBox();
    JComboBox choice2 = new JComboBox();
    JComboBox choice3 = new JComboBox();
    JComboBox choice4 = new JComboBox();
    JComboBox choice5 = new JComboBox();
    JComboBox choice6 = new JComboBox();
    JComboBox choice7 = new JComboBox();
    JComboBox choice8 = new JComboBox();

	JLabel labelReadAhead = new JLabel();
    JComboBox choiceReadAhead = new JComboBox();
    
	JLabel labelKeepLGOffLine = new JLabel();
    JComboBox choiceKeepLGOffLine = new JComboBox();

	JLabel labelPeriodicCacheSyncPeriod = new JLabel();
	
    JComboBox choiceCacheFlushTerminationThreshold = new JComboBox();

    JComboBox choiceControllerFailure = new JComboBox();

    JComboBox choiceBatteryBackupUnit = new JComboBox();

	JComboBox choiceUPSACPowerLoss = new JComboBox();

    JComboBox choicePowerSupply = new JComboBox();

    JComboBox choiceFanFailure = new JComboBox();

    JComboBox choiceTemperatureExceedsThreshold = new JComboBox();

    JComboBox choiceTemperaturevalues = new JComboBox();

    JComboBox choiceUPSBatteryLevel = new JComboBox();

	JComboBox choiceWriteThroughData = new JComboBox();
	
    JComboBox choiceFibreConnect = new JComboBox();

    JComboBox choiceInBandAccess = new JComboBox();
	
    JButton btnGetRaidBypass = new JButton();
    JButton btnGetChlLoopBypass = new JButton();
	
	/**
	 * Static key listener that holds the dialog explicitly. Every key release in one of the three
	 * edit fields calls the matching setter, so edits are picked up per keystroke and not only on
	 * Enter.
	 */
	static class SymKey extends KeyAdapter
	{
		private final iftparams_dlg dialog;

		SymKey(iftparams_dlg dialog)
		{
			this.dialog = dialog;
		}

		public void keyReleased(KeyEvent event)
		{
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
	 * Adds listeners without removing any. Calling this a second time attaches duplicates, and
	 * each event would then be handled twice.
	 */
	public void registerListeners()
	{
		SymAction action = new SymAction();
		changeChData_btn.addActionListener(action);//registering listeners
		changeNetwork_btn.addActionListener(action);
		ChangeRs232Data_btn.addActionListener(action);
		ctlrName_edit.addActionListener(action);
		ctlrUniqueId_edit.addActionListener(action);
		date_edit.addActionListener(action);
		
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
    	
		SymListSelectionListener listener = new SymListSelectionListener();//register JList listener
		chldata_lb.addListSelectionListener(listener);
		rs232data_lb.addListSelectionListener(listener);
		
		btnGetRaidBypass.addActionListener(action);
		btnGetChlLoopBypass.addActionListener(action);
		
        SymTableModelListener tableListener = new SymTableModelListener();
        // Listens on the table model rather than on selection, so cell edits in the protocol table
        // are reported.
        networkProtocol_lb.getModel().addTableModelListener(tableListener);
	}
	
	public void enableBtnVisible() 
	{
		// Controls are hidden only when isFWLargerThan(3,30,'Z') is false. The same check gates
		// the protocol tab in insertProtocolLB. This method only hides controls and never shows
		// them.
		if(iftObj.isFWLargerThan(3,30,'Z')){
			return;
		}
		
        // enable or disable feature
		labelReadAhead.setVisible(false);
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

    class SymListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent evt) {
			// Skips the intermediate events raised while a selection is still being dragged.
			if(evt.getValueIsAdjusting())
				return;

			Object source = evt.getSource();
			// The event source is compared with each table's selection model, not with the table.
			if( source == chldata_lb.getSelectionModel()) // channel information
			{
				channeldata_lb_LIST_SELECT();
			} else if( source == rs232data_lb.getSelectionModel())
			{
				rs232data_lb_LIST_SELECT(null);
			}
		}
	}
	
	void updateChannelsLB(cift_params cfparam){
		int index,currIndex=0;
		cchldata[] chldata = cfparam.getChannelData();
		tabPanel_ift.setEnabledAt(0,true);
		
		// Read before clear() so the previous selection can be restored from the rebuilt rows.
		int selectionIndex = chldata_lb.getSelectedRow();
		
		chldata_lb.clear();
		
		int nChannel = cfparam.getCfgData().getTotalChannelCount();
		
		for (index=0; index<nChannel; index++)
		{
			// The validity check below is the body of this if, so only non-null, non-network,
			// valid channels get a row.
			if (chldata[index] != null && !chldata[index].isNetworkChannel())
				

			if( chldata[index].isValid() )
			{
				// currIndex counts shown rows only, so the row number can differ from the channel
				// index. For example, if channel 0 is a network channel and channel 1 is valid,
				// row 0 shows channel 1.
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
		        // The WWPN is looked up by physical channel number, not by array index. A null
		        // result leaves the cell empty.
		        byte[] bytWwpn = cfparam.getChannelWwpn(chldata[index].getPhysChlNo());
				String strWwpn = "";
				if(bytWwpn != null) {
                	strWwpn = pub_util.BytesToHexStringL2R(bytWwpn, true);
            	}
				chldata_lb.addTextCell(currIndex, 11, strWwpn);

				currIndex++;
			}
		}
		if (currIndex != 0) {
			// Picks the row to select from the old selection and the new row count. This is
			// skipped when the table is empty.
			int idx = pub_util.getNextSelectIndex(selectionIndex, currIndex);
			chldata_lb.setSelectedRow(idx);
			// Called directly so the details match the restored row.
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
	 * Adds the network tab only if at least one channel is a network channel. The return value
	 * tells whether the tab was added.
	 */
	boolean insertNetworkLB(cift_params cfparam){
		int index;
		cchldata[] chldata = cfparam.getChannelData();
		
		boolean isValid = false;
		for (index=0; index < cfparam.getCfgData().getTotalChannelCount(); index++ )
		{
			if (chldata[index] != null && chldata[index].isNetworkChannel())
			{
				isValid = true;
				break;
			}
		}
		
		if (isValid){
			tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Network"),borderPanel_network);
			return true;
		} else{
			return false;
		}
	}
	
	void updateNetworkLB(cift_params cfparam){
		int index,currIndex=0;
		cchldata[] chldata = cfparam.getChannelData();
		
		int selectionIndex = network_lb.getSelectedRow();
		
		network_lb.clear();
		int nChannel = cfparam.getCfgData().getTotalChannelCount();

		for (index=0; index<nChannel; index++)
		{
			if (chldata[index] != null && chldata[index].isNetworkChannel())
			{
				
				network_lb.addTextCell(currIndex, 0, String.valueOf(chldata[index].getPhysChlNo()));
				network_lb.addTextCell(currIndex, 1, chldata[index].getMacAddressStr());
				
				// Column 2 holds the static IP and column 4 the dynamic IP. Exactly one of them is
				// filled, depending on isIPAddDym().
				if (!chldata[index].isIPAddDym()){
					network_lb.addTextCell(currIndex, 2, chldata[index].getStaticIP().toString());
				}else{
					network_lb.addTextCell(currIndex, 2, "");
				}
				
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
		if (currIndex != 0) {
			int idx = pub_util.getNextSelectIndex(selectionIndex, currIndex);
			network_lb.setSelectedRow(idx);
		}
		
		changeNetwork_btn.setEnabled(currIndex != 0);
		// Returns -1 when insertNetworkLB never added the tab.
		int idx = tabPanel_ift.indexOfComponent(borderPanel_network);
		if(idx != -1){
			tabPanel_ift.setEnabledAt(idx, currIndex != 0);
		}
	}
	
	boolean insertSecurityLB(){
		if(iftObj.isNAS()){
			tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Security_Tab"), borderPanel_security);
			return true;
		} else
			return false;
	}
	
	boolean insertProtocolLB(){
		if(iftObj.isFWLargerThan(3,30,'Z')){
			tabPanel_ift.addTab(Messages.getString("iftparams_dlg_Protocol"), borderPanel_Protocol);
			return true;
		} else
			return false;	
	}
	
	/**
	 * Also records the shown values as the *Origin fields, which isWinsIPModify and isDomainModify
	 * compare against.
	 */
	void updateSecurityLB()
	{
		winsList = nas.getWinsServers();
		domainList = nas.getDomainServers();
		// only the first WINS server is shown
		if (winsList != null && !winsList.isEmpty())			  
		{
			// Null list entries leave null slots. Only slot 0 is used, and it is shown only when
			// non-null.
			String[] winsIP = new String[winsList.size()];

			int i = 0;
			nas_wins_server s;
		    for (i = 0; i < winsList.size(); i++)
		    {
		    	s = (nas_wins_server) winsList.get(i);
				if (s != null)
				  winsIP[i] = s.getWinsIPStr();
			}
		    if (winsIP[0] != null) {
			    textIP.setText(winsIP[0]);
			    addrIPOrigin = new String(winsIP[0]);
		    }
		}
		if (domainList != null && !domainList.isEmpty())			  
		{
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
	
    public boolean isWinsIPModify(String newWinsIP){
    	// newWinsIP must not be null. While addrIPOrigin is still null (no WINS server loaded),
    	// any input counts as modified.
    	if(newWinsIP.equals(addrIPOrigin) )
    		return false;
    	else
    		return true;
    }
    
    public boolean isDomainModify(String newServerName, String newDomainName){
    	// The pair is unchanged only if both values match, so editing either one counts as a
    	// modification.
    	if(newServerName.equals(serverNameOrigin) && newDomainName.equals(domainNameOrigin) )
    		return false;
    	else
    		return true;
    }

    /**
     * Returns false when the security panel is hidden or the IP fails validation. Returns true
     * otherwise, whether or not anything was written.
     */
    public boolean writeSecurityToAgent()
    {
    	if(borderPanel_security.isVisible())
    	{ 	
    		String ipStr = textIP.getText().trim();
    		
    		// Validation runs before any write, so an invalid IP also blocks the domain update
    		// below.
    		if(!pub_util.isIPAddressValid(ipStr)){
    			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
				Messages.getString("iftparams_dlg_IP_Address_format_is_xxx.xxx.xxx.xxx_(0_<__xxx_<__255)"),
				Messages.getString("iftparams_dlg_IP_Address_Error"),
				JOptionPane.ERROR_MESSAGE);
    			textIP.grabFocus();
    			return false;
    		}
    			   
    		if(isWinsIPModify(ipStr) == true){
    			// create NAS object
				nas_wins_server.createWINSServer(nas,ipStr);
    		}
    		
    		String newServerName = textServerName.getText().trim();
    		String newDomainName = textDomainName.getText().trim();
    		if(isDomainModify(newServerName, newDomainName) == true){
				// create NAS object
				nas_domain_server.createDomainServerIdent(nas, newServerName, newDomainName, 0);
    		}
    		return true;
    	} 
    	return false;
    }
	
	void updateRs232LB(cift_params cfparam){
		int index,currIndex=0;
		int selectionIndex = rs232data_lb.getSelectedRow();
		
		rs232data_lb.clear();
		int nPortsInUsed = cfparam.getRs232PortNumber();
		
		for (index=0; index<nPortsInUsed; index++)
		{
			crs232param port = cfparam.getRs232PortData(index);
			if (port.isValid() )
			{
		    	// Column 0 is the port index, not the row number, so skipped invalid ports show as
		    	// gaps in the numbering.
		    	rs232data_lb.addTextCell(currIndex, 0, String.valueOf(index));
		    	rs232data_lb.addTextCell(currIndex, 1, crs232param.getBaudRateStr(port.getMaxBaudIndex()));
		    	rs232data_lb.addTextCell(currIndex, 2, crs232param.getBaudRateStr(port.getMinBaudIndex()));
		    	rs232data_lb.addTextCell(currIndex, 3, crs232param.getBaudRateStr(port.getDefaultBaudIndex()));
		    	rs232data_lb.addTextCell(currIndex, 4, crs232param.getBaudRateStr(port.getCurrentBaudIndex()));
						
				currIndex++;
			}
		}
		
		// The change button is enabled only when at least one valid port was listed.
		if (currIndex > 0){
			int idx = pub_util.getNextSelectIndex(selectionIndex, currIndex);
			rs232data_lb.setSelectedRow(idx);
			ChangeRs232Data_btn.setEnabled(true);
		}
	}
	
}
