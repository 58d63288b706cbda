package draderix.raidscape.main;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

/**
 * This dialog edits controller parameters. Each combo handler writes the user's choice into
 * newIftParams and then asks ift_set_params to re-check that parameter group. curIftparams
 * supplies channel data and feeds the bypass sub-dialogs.
 */
public class iftparams_dlg extends rs_dialog
{
	private nas_system nas = null;
	private nas_global_configuration  globalConfiguration =null;
	private ArrayList winsList = new ArrayList();
	private ArrayList domainList = new ArrayList();
	protected cift iftObj = null;
	protected cift_params newIftParams = null;
	protected cift_params curIftparams = null;
	protected cift_set_params ift_set_params = null;
	protected Frame pf ;
	JButton cancel_btn = new JButton();

	JComboBox choiceDiskAccessLatency = new JComboBox();
	JComboBox choiceTagCount = new JComboBox();
	JComboBox choiceQueuedIO = new JComboBox();
	JComboBox choiceLunPerHost = new JComboBox();
	JComboBox choicePeriodicCacheSyncPeriod = new JComboBox();
	JComboBox choiceCacheFlushInitThreshold = new JComboBox();
	JComboBox choiceCacheFlushTerminationThreshold = new JComboBox();
	JComboBox choiceUPSACPowerLoss = new JComboBox();
	JComboBox choiceTemperatureExceedsThreshold = new JComboBox();
	JComboBox choiceTemperaturevalues = new JComboBox();
	JComboBox choiceUPSBatteryLevel = new JComboBox();
	JComboBox choiceWriteThroughData = new JComboBox();
	JComboBox choiceFibreConnect = new JComboBox();
	JComboBox choiceInBandAccess = new JComboBox();

	myMultiList networkProtocol_lb = new myMultiList();

	JComboBox comboxTelnetTimeOut = new JComboBox();
	JComboBox choiceAutoAssginGlobalSpareDrive = new JComboBox();

  void choiceTemperatureExceedsThreshold_ItemStateChanged(ItemEvent evt)
  {
  	// The handlers return early while newIftParams is null, so events fired before parameters are
  	// loaded or after release_resouce change nothing.
  	if(newIftParams ==null) return;
  	int selectedIndex = this.choiceTemperatureExceedsThreshold.getSelectedIndex();
  	cpericfg periDevCfg = newIftParams.getPeriDevCfg();
    if(periDevCfg !=null)
    {
        boolean temper = selectedIndex ==0?false:true;
        if(!temper) choiceTemperaturevalues.setSelectedIndex(0);
        periDevCfg.setTemperatureExceedsThreshold(temper);
    }
    // The change check runs even when the peripheral config is absent.
    ift_set_params.checkPeriCfgParamChange();
  }

  void choiceWriteThroughData_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
  	int selectedIndex = this.choiceWriteThroughData.getSelectedIndex();
  	credundant_controller_config redundantCtrlCfg = newIftParams.getRedundantCtrlCfg();
    if(redundantCtrlCfg !=null)
    {
        // Index 0 means enabled here. The temperature threshold uses the opposite mapping, where
        // index 0 means off.
        boolean temper = selectedIndex ==0?true:false;

        redundantCtrlCfg.setCurrentRedundantControllerWriteThroughSynch(temper);
    }
    ift_set_params.checkRedundatnCtrlConfigChange();
  }

  void choiceDiskAccessLatency_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceDiskAccessLatency.getSelectedIndex();
    cdrvintf driveIntf = newIftParams.getDriveIntf();
    if(driveIntf !=null)
    {
        // The combo position itself is stored as the delay, so the list must start at zero and
        // step by one.
        driveIntf.setCurrentFirstAccessDiskDelay((byte)selectedIndex);
    }
    ift_set_params.checkDriveIntfParamChange();
  }

  void choiceTagCount_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceTagCount.getSelectedIndex();
    cdrvintf driveIntf = newIftParams.getDriveIntf();
    if(driveIntf !=null)
    {
            // The list starts at the minimum tag count, so the stored value is min plus position.
            // For example, min 1 and position 3 store 4. The byte cast keeps only the low 8 bits.
            driveIntf.setCurrentGlobalDriveSCSITags(
                (byte)(
                        (int)(driveIntf.getMinGlobalDriveSCSITags() + selectedIndex)
                ));
    }
    ift_set_params.checkDriveIntfParamChange();
  }

  void choiceQueuedIO_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceQueuedIO.getSelectedIndex();
    chostintf hostIntf = newIftParams.getHostIntf();
    if(hostIntf !=null)
    {
            hostIntf.setCurrentHostQueueIOCount(
                (byte)(
                        (int)(hostIntf.getMinHostQueueIOCount() + selectedIndex)
                ));
    }
    ift_set_params.checkHostIntfParamChange();
  }

  void choiceLunPerHost_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceLunPerHost.getSelectedIndex();
    chostintf hostIntf = newIftParams.getHostIntf();
    if(hostIntf !=null)
    {
            hostIntf.setCurrentLUNperHost(
                (byte)(
                        (int)(hostIntf.getMinLUNperHost() + selectedIndex)
                ));
    }
    ift_set_params.checkHostIntfParamChange();
  }

  void choiceFibreConnect_ItemStateChanged(ItemEvent evt)
  {
  	if(newIftParams ==null) return;
    int selectedIndex = this.choiceFibreConnect.getSelectedIndex();
    chostintf hostIntf = newIftParams.getHostIntf();
    if(hostIntf !=null)
    {
            // Index 0 selects loop; every other index selects point-to-point.
            if(selectedIndex == 0)
                hostIntf.setFibreConectionLoop();
            else
                hostIntf.setFibreConnectionP2P();
    }
    ift_set_params.checkHostIntfParamChange();
  }

  void choiceInBandAccess_ItemStateChanged(ItemEvent evt)
  {
      // A JComboBox fires DESELECTED for the old item and then SELECTED for the new one. Ignoring
      // DESELECTED keeps the handler, and its confirmation dialog, from running twice for one
      // change.
      if(evt.getStateChange() == ItemEvent.DESELECTED) return;

      if(newIftParams ==null) return;
      int selectedIndex = this.choiceInBandAccess.getSelectedIndex();
      chostintf hostIntf = newIftParams.getHostIntf();
      if(hostIntf !=null)
      {
          boolean disable = false;
          if(selectedIndex != 0)
          {
              disable = true;
              boolean showFCWarning = true;
              ccard card = this.iftObj.getCard();
              // The warning is skipped only when a card exists and is an Ethernet card. With no
              // card, the warning is shown.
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
                  if(ans == JOptionPane.NO_OPTION||ans == JOptionPane.CANCEL_OPTION)
                  {
                      // Only No or Cancel reverts the choice to index 0 and leaves the host
                      // interface unchanged. The reset fires a new item event, so if this handler
                      // listens on the combo it runs again with index 0 and clears the disable
                      // flag.
                      this.choiceInBandAccess.setSelectedIndex(0);
                      return;
                  }
              }
          }
          hostIntf.setInBandExternalInterfaceAccessDisable(disable);
      }
      ift_set_params.checkHostIntfParamChange();
  }

void choicePeriodicCacheSyncPeriod_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;
  ccacheparam cacheParam = this.newIftParams.getCacheParam();

	int selectedIndex = choicePeriodicCacheSyncPeriod.getSelectedIndex();
	// The index is -1 while the combo is empty or has no selection, for example during
	// removeAllItems.
	if(selectedIndex <0) return;

	ccacheparamlist.comboObject co = (ccacheparamlist.comboObject)choicePeriodicCacheSyncPeriod.getItemAt(selectedIndex);
	if(co !=null)
	{
		// The value stored is the item's own index, not its position in the combo.
		cacheParam.setPeriodicCacheSyncPeriod(co.getIndex());
	}

  ift_set_params.checkCacheParamChange();
}

void choiceCacheFlushInitThreshold_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;
  ccacheparam cacheParam = this.newIftParams.getCacheParam();

	int selectedIndex = choiceCacheFlushInitThreshold.getSelectedIndex();
	if(selectedIndex <0) return;

	ccacheparamlist.comboObject co = (ccacheparamlist.comboObject)choiceCacheFlushInitThreshold.getItemAt(selectedIndex);
	if(co !=null)
	{
		cacheParam.setCacheFlushInitThreshold(co.getIndex());
	}

  ift_set_params.checkCacheParamChange();
}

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

void choiceTemperaturevalues_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;

	cpericfg peridevCfg = newIftParams.getPeriDevCfg();
	int selectedIndex = choiceTemperaturevalues.getSelectedIndex();
	if(selectedIndex<0) return;
	cpericfg_temp_exceed_threshold.comboObject co = (cpericfg_temp_exceed_threshold.comboObject)choiceTemperaturevalues.getItemAt(selectedIndex);
	if(co !=null)
	{
		if(this.choiceTemperatureExceedsThreshold.getSelectedIndex() ==0)
		{
			// Choosing a temperature period also switches the threshold choice on. That selection
			// fires its own handler, which stores true. Turning the threshold off resets this list
			// to entry 0, so the two combos keep each other consistent.
			this.choiceTemperatureExceedsThreshold.setSelectedIndex(1);
		}
		peridevCfg.setTemperatureExceedsThresholdPeriod(co.getIndex());

	}
  ift_set_params.checkPeriCfgParamChange();
}

void choiceUPSBatteryLevel_ItemStateChanged(ItemEvent evt)
{
	if(newIftParams ==null) return;

	cpericfg peridevCfg = newIftParams.getPeriDevCfg();
	int selectedIndex = choiceUPSBatteryLevel.getSelectedIndex();
	if(selectedIndex<0) return;
	cpericfg_ups_battery.comboObject co = (cpericfg_ups_battery.comboObject)choiceUPSBatteryLevel.getItemAt(selectedIndex);
	if(co !=null)
	{
		if(this.choiceUPSACPowerLoss.getSelectedIndex() ==0)
		{
			// Choosing a battery level also switches the AC power loss choice on, the same way the
			// temperature period does.
			this.choiceUPSACPowerLoss.setSelectedIndex(1);
		}
		peridevCfg.setUPSBatteryLevelLoss(co.getIndex());

	}
  ift_set_params.checkPeriCfgParamChange();
}



public void ActiveCloseButton()
{
    // This presses the cancel button programmatically, running its action listeners as a user
    // click would.
    cancel_btn.doClick(1);
}

public void loadHelp()
{
    return;
}

public boolean isFiberChannelExist()
{
	  cchldata[] chlDataArray = this.curIftparams.getChannelData();
	  int cntChl= this.curIftparams.getCfgData().getTotalChannelCount();
	  boolean isFC = false;
	  // This walks the configured channel count, so the array must be at least that long. Null or
	  // invalid channels are skipped. The loop returns true at the first fibre channel and false
	  // if none is found.
	  for(int i=0; i<cntChl; i++)
	  {
	  	if(chlDataArray[i] == null) continue;
	  	if(!chlDataArray[i].isValid()) continue;
	  	isFC = chlDataArray[i].isFiberChannel();
        if(isFC)
        {
            break;
        }
	  }
	  return isFC;
}

public void btnGetRaidBypass_Action(ActionEvent e)
{
	// The parent must be a Frame; otherwise the cast throws ClassCastException.
	Frame f = (Frame)(this.getParent() );
	raidbypass_dlg dlg = new raidbypass_dlg(this.curIftparams, f);
	dlg.getDataAndshowDialog();
}

public void btnGetChlLoopBypass_Action(ActionEvent e)
{
	Frame f = (Frame)(this.getParent() );
	chlloopbypass_dlg dlg = new chlloopbypass_dlg(this.curIftparams, f);
	dlg.getDataAndshowDialog();
}

void updateProtocolLB(cift_params curCiftParams)
{
	cnetwork_protocol_parameters cnetwork_protocol_parameters_list = curCiftParams.getProtocolParams();
	cnetwork_protocol_parameter cnetwork_protocol_parameter1 = null;
	ArrayList timeoutPriodList = curCiftParams.getTelnetInactivityTimeoutPeriodList().getList();
        comboxTelnetTimeOut.removeAllItems();
        if(timeoutPriodList != null)
        {
            for(int i=0; i<timeoutPriodList.size(); i++)
            {
                if(timeoutPriodList.get(i) != null)
                    comboxTelnetTimeOut.addItem(timeoutPriodList.get(i));
            }
        }
	int numProtocol = cnetwork_protocol_parameters_list.getNumOfProtocol();
	ArrayList protocolList = cnetwork_protocol_parameters_list.getArrayProtocol();
	networkProtocol_lb.clear();
	// Rows advance only for protocols that are added, so skipped or unsupported protocols leave no
	// gap in the table.
	int rowCnt = 0;
	for(int i=0; i<numProtocol; i++)
	{
		if(protocolList == null) continue;
		// This assumes the protocol list holds at least numProtocol entries.
		cnetwork_protocol_parameter1 = (cnetwork_protocol_parameter)protocolList.get(i);
		if(cnetwork_protocol_parameter1 == null) continue;

		if(cnetwork_protocol_parameter1.getProtocalStr().equalsIgnoreCase("TELNET") )
		{
			ctelnet_protocol_parameter ctelnet_protocol_parameter_t = new ctelnet_protocol_parameter(cnetwork_protocol_parameter1);
			if(!ctelnet_protocol_parameter_t.isProtocolSuported()) continue;
			int cmbIdx = 0;
			int timerIdx = ctelnet_protocol_parameter_t.getInactivityTimeoutPeriod();
			// The last entry whose index matches the controller's timer wins. With no match, the
			// combo falls back to entry 0.
			for(int j=0; j<timeoutPriodList.size(); j++)
			{
				Object timeoutObj = timeoutPriodList.get(j);
				boolean matched = timeoutObj != null;
				if(matched && (((ctelnet_inactivity_timeout_period.comboObject)timeoutObj).getIndex() == timerIdx))
				{
					cmbIdx = j;
				}
			}
                        this.comboxTelnetTimeOut.setSelectedIndex(cmbIdx);
                        networkProtocol_lb.addCell(rowCnt,0,ctelnet_protocol_parameter_t);
                        networkProtocol_lb.addCell(rowCnt,1,new Boolean(ctelnet_protocol_parameter_t.isProtocolEnabled()));
                        networkProtocol_lb.addCell(rowCnt,2,ctelnet_protocol_parameter_t.getPortStr() );
                        networkProtocol_lb.addCell(rowCnt,3,timeoutPriodList.get(cmbIdx));
                        TableColumn cmbColumn = networkProtocol_lb.getColumnModel().getColumn(3);
                        // The column editor shares comboxTelnetTimeOut, so picking a timeout in
                        // the table raises that combo's item events.
                        cmbColumn.setCellEditor(new DefaultCellEditor(comboxTelnetTimeOut));
                        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                        renderer.setToolTipText(Messages.getString("iftparams_dlg_Click_for_combo_box"));//$NON-NLS-1$
                        cmbColumn.setCellRenderer(renderer);
		}
		else
		{
			cgeneral_protocol_parameter cgeneral_protocol_parameter_t = new cgeneral_protocol_parameter(cnetwork_protocol_parameter1);
			if(!cgeneral_protocol_parameter_t.isProtocolSuported()) continue;
			networkProtocol_lb.addCell(rowCnt,0,cgeneral_protocol_parameter_t );
			networkProtocol_lb.addCell(rowCnt,1,new Boolean(cgeneral_protocol_parameter_t.isProtocolEnabled()));
			networkProtocol_lb.addCell(rowCnt,2,cgeneral_protocol_parameter_t.getPortStr() );
			networkProtocol_lb.addCell(rowCnt,3,Messages.getString("N/A") );//$NON-NLS-1$
		}
		rowCnt ++;
	}
}
public void comboxTelnetTimeOut_ItemStateChanged(ItemEvent e)
{
	// With no selected table row, there is no protocol to apply the timeout to, so the change is
	// dropped.
	int selectedRow = networkProtocol_lb.getSelectedRow();
	if(selectedRow < 0) return;
	if(newIftParams ==null) return;
	ArrayList protocolParamList = newIftParams.getProtocolParams().getArrayProtocol();
	cnetwork_protocol_parameter cnetwork_protocol_parameter_t = (cnetwork_protocol_parameter)networkProtocol_lb.getValueAt(selectedRow,0);
	if(cnetwork_protocol_parameter_t.getProtocalStr().equalsIgnoreCase("TELNET") )
	{
		ctelnet_protocol_parameter ctelnet_protocol_parameter_t = new ctelnet_protocol_parameter(cnetwork_protocol_parameter_t);
		int selectedIndex = comboxTelnetTimeOut.getSelectedIndex();
		if(selectedIndex <0) return;
		ctelnet_inactivity_timeout_period.comboObject co = (ctelnet_inactivity_timeout_period.comboObject)comboxTelnetTimeOut.getItemAt(selectedIndex);
		if(co !=null)
		{
                    ctelnet_protocol_parameter_t.setInactivityTimeoutPeriod(co.getIndex());
		}
		// A fresh wrapper replaces the entry at the protocol's original array position in
		// newIftParams, not at its table row.
		protocolParamList.set( (int) cnetwork_protocol_parameter_t.getIndexOfArray(),ctelnet_protocol_parameter_t);
		ift_set_params.checkNetWorkProtocolChanged();
	}
}

private class SymTableModelListener implements TableModelListener
{
    public void tableChanged(TableModelEvent event)
    {
        // Only edits to the enabled column (1) are handled. Structural events report column -1 and
        // are ignored. Timeout edits arrive through the combo listener instead.
        int aColumn = event.getColumn();
        if (aColumn == 1)   protocolEnabled_ItemStateChanged(event);
    }
}

protected void protocolEnabled_ItemStateChanged(TableModelEvent evt)
{
    // Only the first row of the event is applied.
    int selectedRow = evt.getFirstRow();
    int selectedColumn = evt.getColumn();
    // Column 1 always holds a Boolean, as filled in by updateProtocolLB.
    boolean selected = ((Boolean) networkProtocol_lb.getValueAt( selectedRow, selectedColumn)).booleanValue();
    if(newIftParams ==null) return;
    ArrayList protocolParamList = newIftParams.getProtocolParams().getArrayProtocol();
    cnetwork_protocol_parameter cnetwork_protocol_parameter_t = (cnetwork_protocol_parameter)networkProtocol_lb.getValueAt(selectedRow,0);
    if(cnetwork_protocol_parameter_t.getProtocalStr().equalsIgnoreCase("TELNET") )
    {
        ctelnet_protocol_parameter ctelnet_protocol_parameter_t = new ctelnet_protocol_parameter(cnetwork_protocol_parameter_t);
        ctelnet_protocol_parameter_t.setProtocolEnabled(selected);
        protocolParamList.set( (int) cnetwork_protocol_parameter_t.getIndexOfArray(),ctelnet_protocol_parameter_t);
        ift_set_params.checkNetWorkProtocolChanged();
    }
    else
    {
            cgeneral_protocol_parameter cgeneral_protocol_parameter_t = new cgeneral_protocol_parameter(cnetwork_protocol_parameter_t);
            cgeneral_protocol_parameter_t.setProtocolEnabled(selected);
            protocolParamList.set( (int) cnetwork_protocol_parameter_t.getIndexOfArray(),cgeneral_protocol_parameter_t);
            ift_set_params.checkNetWorkProtocolChanged();
    }
}

void choiceAutoAssginGlobalSpareDrive_ItemStateChanged( ItemEvent event )
{
    if(newIftParams ==null)
        return;
    int selectedIndex = this.choiceAutoAssginGlobalSpareDrive.getSelectedIndex();
    cdrvintf driveIntf = newIftParams.getDriveIntf();
    if(driveIntf !=null)
        driveIntf.setAutoAssignGlobalSpareDriveFlag( selectedIndex == 0 ? true : false );
    ift_set_params.checkDriveIntfParamChange();
}

/**
 * This drops model references. Every handler tests newIftParams or the row selection before
 * touching ift_set_params, so late events stay harmless.
 */
public void release_resouce()
{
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
