package draderix.raidscape.main;
import java.awt.event.ItemEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Dialog for editing controller parameters. Each control's handler writes its selection into
 * newIftParams and then asks ift_set_params to re-check the matching parameter group for changes.
 */
public class iftparams_dlg extends rs_dialog
{
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	protected cift_params newIftParams = null; // 変更値を書き込むための一時領域
	/**
	 * Holds the values as currently read, used as the reference for "keep current" choices and for
	 * some option lists. It must be non-null whenever newIftParams is non-null.
	 */
	protected cift_params curIftparams = null;

	protected cift_set_params ift_set_params = null;

	JComboBox writeBackChoice = new JComboBox(); // Write Back/Through Cache Mode
	
	JComboBox choiceRebuildRate = new JComboBox(); // Max Rebuild Rate

	JComboBox choiceVerifyOnInit = new JComboBox(); // New Configuration
	JComboBox choiceVerifyRebuild = new JComboBox(); // Reconstruct Operation
	JComboBox choiceVerifyNormal = new JComboBox(); // Normal Operation

	// All Disk Device and Disk Array Controller
	JComboBox choiceMotorSpinUp = new JComboBox(); // Auto Motor Spin-up
	JComboBox choiceScsiReset = new JComboBox(); // Scsi Bus Reset
	
	JComboBox choiceDriveCheckPeriod = new JComboBox(); // Drive Check Period

	// SAFTE/SAF-TE Polling Period
	JComboBox choiceSaftePeriod = new JComboBox();

	// SCSI I/O Timeout
	JComboBox choiceScsiTimeout = new JComboBox();

	// set the controller configuration
	JComboBox choiceSetCtlrCfg = new JComboBox();

	// choice1 Activity of Fault Device Supported
	JComboBox choice1 = new JComboBox();
	JComboBox choice2 = new JComboBox();
	JComboBox choice3 = new JComboBox();
	JComboBox choice4 = new JComboBox();
	
	JComboBox choice5 = new JComboBox();
	JComboBox choice6 = new JComboBox();
	JComboBox choice7 = new JComboBox();
	JComboBox choice8 = new JComboBox();

	JCheckBox checkboxReset = new JCheckBox();
	JCheckBox checkboxMute = new JCheckBox();
	JCheckBox checkboxRestore = new JCheckBox();
	
	JComboBox choiceKeepLGOffLine = new JComboBox();
	
	JComboBox choiceControllerFailure = new JComboBox();
	JComboBox choiceBatteryBackupUnit = new JComboBox();
	JComboBox choiceUPSACPowerLoss = new JComboBox();
	JComboBox choicePowerSupply = new JComboBox();
	JComboBox choiceFanFailure = new JComboBox();
	
	JComboBox choiceUPSBatteryLevel = new JComboBox();

	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// Combo Box Action
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	public void choiceKeepLGOffLine_ItemStateChanged(ItemEvent e)
	{
		// Selection changes that come before newIftParams is set are ignored, and no change check
		// runs.
		if (newIftParams == null) {
			return;
		}

		// Index 0 enables keeping the logical group, and any other index disables it.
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

		ift_set_params.checkCacheParamChange();
	}
	
	public boolean checkCacheTextParamChange()
	{
		int i = 0;
		int nbyte0 = 0;

		return true;
	}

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

		ift_set_params.checkCacheParamChange();
	    
		// Changing the cache mode can change whether a reset is required, so the reset checkbox is
		// refreshed after the change check.
		updateResetRequiredCheckBox(); // リセットに使用
	}

	void choiceRebuildRate_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceRebuildRate.getSelectedIndex();
		cdiskparam diskparam = newIftParams.getDiskParam();
		if (diskparam != null) {
			// The selected index is stored as it is. The rebuild rate list order must match the
			// index meaning in cdiskparam.
			diskparam.setCurrentRebuildIndex(idx);
		}

		ift_set_params.checkDiskArrayParamChange();
	}

	void choiceVerifyRebuild_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceVerifyRebuild.getSelectedIndex();
		cdiskparam diskparam = newIftParams.getDiskParam();
		if (diskparam != null) {
			// Index 0 turns verify on, and any other index turns it off. The same holds for the
			// other verify and drive interface combos.
			diskparam.setRebuildVerifyFlag(idx == 0);
		}

		ift_set_params.checkDiskArrayParamChange();
	}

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

	void checkboxReset_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		boolean bReset = checkboxReset.isSelected();
		// The reset, mute and restore checkboxes set flags on ift_set_params rather than on
		// newIftParams, and they run no change check.
		ift_set_params.setIssueResetFlag(bReset);
	}

	void checkboxMute_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		boolean bMute = checkboxMute.isSelected();
		ift_set_params.setMuteBeeperFlag(bMute);
	}

	void checkboxRestore_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		boolean bRestore = checkboxRestore.isSelected();
		ift_set_params.setRestoreDefaultsFlag(bRestore);
	}

	void choiceSetCtlrCfg_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceSetCtlrCfg.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if (idx == 0) { // Keep Current Controller Configuration
				// Index 0 copies back the value from curIftparams, undoing any earlier change in
				// this dialog.
				pericfg.setRedundantCtrlConfig(curIftparams.getPeriDevCfg().getRedundantCtrlConfig());
			}
			else { // Change Controller Configuration
				// Past index 0 the list holds config codes. Without isScrunch, indexes 1 to 4 give
				// codes 0 to 3. With isScrunch, the list starts at code 4, so index 2 becomes 1,
				// then 5, which writes 0xc4.
				idx--;	// choice.getSelectedIndexは0はkeep redandunt controller
				if(idx < 0) { return; }
				if(curIftparams.isScrunch()) { idx += 4; }
				// A code above 6 returns before checkPeriCfgParamChange, so the stored value and
				// the change check both stay as they were.
				if(idx > 6) { return; }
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

	void choiceScsiReset_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceScsiReset.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		if (drvintf != null) {
			drvintf.setPowerUpResetFlag(idx == 0);
		}

		ift_set_params.checkDriveIntfParamChange();
	}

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

	void choiceScsiTimeout_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceScsiTimeout.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		cdrvparamlist drvparamlist = newIftParams.getScsiIoTimeoutList();
		if (drvintf != null && drvparamlist != null) {
			short max = drvparamlist.getNumValue();
			short[] value = drvparamlist.getValueList();
			// The list shows the getNumValue entries first and then one "Default" entry at index
			// max. An index past max leaves the timeout unchanged but still runs the change check.
			if (idx < max) { // ListItem
				drvintf.setCurrentDriveSCSITimeout(value[idx]);
			}
			else if (idx == max) { // Default
				drvintf.setCurrentDriveSCSITimeout(drvparamlist.getDefaultValue());
			}
		}

		ift_set_params.checkDriveIntfParamChange();
	}

	void choiceSaftePeriod_ItemStateChanged(ItemEvent e)
	{
		if (newIftParams == null) {
			return;
		}

		int idx = choiceSaftePeriod.getSelectedIndex();
		cdrvintf drvintf = newIftParams.getDriveIntf();
		// This list and the drive check period list come from curIftparams, while the SCSI timeout
		// list comes from newIftParams. The index layout must match how each combo was filled.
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
		if (newIftParams == null) {
			return;
		}

		int idx = choice1.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			// An index outside 0..1, including -1 when nothing is selected, returns before the
			// change check. The other bits are kept as they are.
			if(idx < 0 || idx > 1) { return; }
			short fbSupport = pericfg.getFaultBusDeviceSupport();
			if (idx == 0) { // Disable
				// choice1 to choice4 each own one bit of the fault bus support mask, bits 0 to 3.
				// For example, 0x000b with bit 0 cleared gives 0x000a. The compound assignment
				// narrows the int result back to short, so the upper bits are kept.
				fbSupport &= 0xfffe;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			else { // Enable
				fbSupport |= 0x0001;
				pericfg.setFaultBusDeviceSupport(fbSupport);
			}
			// The polarity combo for a device (choice5 to choice8) is enabled only while that
			// device's support bit is set.
			choice5.setEnabled((fbSupport & 0x01) != 0);
		}
		ift_set_params.checkPeriCfgParamChange();
	}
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
		if (newIftParams == null) {
			return;
		}

		int idx = choice5.getSelectedIndex();
		cpericfg pericfg = newIftParams.getPeriDevCfg();
		if (pericfg != null) {
			if(idx < 0 || idx > 1) { return; }
			short fbSignal = pericfg.getFaultBusDeviceSignalPolarity();
			if (idx == 0) { // Disable
				// choice5 to choice8 each own the same bit in the polarity mask that choice1 to
				// choice4 own in the support mask. For example, 0x0003 with bit 0 cleared gives
				// 0x0002.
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
		if (newIftParams == null) {
			return;
		}

		int idx = choiceControllerFailure.getSelectedIndex();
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
			// Index 0 disables the event, and any other index, including -1, enables it.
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
				// Turning off the AC power loss event also resets the UPS battery level combo to
				// index 0. setSelectedIndex fires that combo's item listeners if the selection
				// changes.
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
}
