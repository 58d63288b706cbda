package draderix.raidscape.main;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myWrappingLabel;

public class iftparams_dlg extends rs_dialog {

    /**
     * iftObj and curIftparams must both be set before update() is called; neither is null-checked
     * there.
     */
    protected cift iftObj = null;
    protected cift_params curIftparams = null;
    /**
     * Starts true and is only ever cleared in update(). After one call sees firmware other than
     * 2.12, it stays false for the life of the dialog.
     */
    private boolean fwVer212 = true;

    myWrappingLabel wrappingLabel_Optimize = new myWrappingLabel();
    JTextField server_edit = new JTextField();
    JTabbedPane tabPanel_ift = new JTabbedPane();
    JComboBox writeBackChoice = new JComboBox();
    JComboBox choiceOptimization = new JComboBox();
    JTextField cacheSize_edit = new JTextField();
    JTextField memType_edit = new JTextField();
    JComboBox choiceRebuildRate = new JComboBox();
    JComboBox choiceVerifyOnInit = new JComboBox();
    JComboBox choiceVerifyRebuild = new JComboBox();
    JComboBox choiceVerifyNormal = new JComboBox();
    JComboBox choiceMotorSpinUp = new JComboBox();
    JComboBox choiceScsiReset = new JComboBox();
    JComboBox choiceDriveCheckPeriod = new JComboBox();
    JComboBox choiceSaftePeriod = new JComboBox();
    JComboBox choiceScsiTimeout = new JComboBox();
    JComboBox choiceDiskAccessLatency = new JComboBox();
    JComboBox choiceTagCount = new JComboBox();
    JComboBox choiceQueuedIO = new JComboBox();
    JComboBox choiceLunPerHost = new JComboBox();
    JTextField ctlrConfig_edit = new JTextField();
    JTextField ctlrStatus_edit = new JTextField();
    JTextField secSerial_edit = new JTextField();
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
    JTextField controller_edit = new JTextField();
    JTextField fw_edit = new JTextField();
    JTextField serialNum_edit = new JTextField();
    JTextField cpuType_edit = new JTextField();
    JTextField ctlrName_edit = new JTextField();
    JTextField br_edit = new JTextField();
    JTextField ctlrUniqueId_edit = new JTextField();
    JTextField cache_edit = new JTextField();
    JTextField fileID_edit = new JTextField();
    JTextField date_edit = new JTextField();
    JLabel labelDate = new JLabel();
    JLabel labelTimeZone = new JLabel();
    JComboBox choiceTimeZone = new JComboBox();
    JComboBox choiceReadAhead = new JComboBox();
    JComboBox choiceKeepLGOffLine = new JComboBox();
    JComboBox choicePeriodicCacheSyncPeriod = new JComboBox();
    JComboBox choiceCacheFlushInitThreshold = new JComboBox();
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
    JLabel labelPrimaryCtrlLocation = new JLabel();
    JTextField textPrimaryCtrlLocation = new JTextField();
    JComboBox choiceFibreConnect = new JComboBox();
    JComboBox choiceInBandAccess = new JComboBox();
    /**
     * Not created here. It must be assigned before update() runs, which calls panelPerip.update().
     */
    panelPeripheral panelPerip;
    JComboBox choiceAutoAssginGlobalSpareDrive = new JComboBox();

    /*
     * Fills the dialog's fields and choice boxes from the interface parameters
     * of the selected controller.
     */
    public void update() {
        // When there is no machine or no owner, the server field shows N/A.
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
        controller_edit.setText(iftObj.getNodeText());
        ccfgdata cfgData = curIftparams.getCfgData();
        fw_edit.setText(cfgData.getFwStr());
        br_edit.setText(cfgData.getBrStr());
        // The flag is cleared unless the firmware is exactly 2.12. Nothing in update() sets it
        // back to true.
        if (!(
                cfgData.getFwMajorVer() == 2 && cfgData.getFwMinorVer() == 12
        )) {
            fwVer212 = false;
        }
        cache_edit.setText(cfgData.getCacheStr());
        serialNum_edit.setText(String.valueOf(cfgData.getSerialNo()));
        cpuType_edit.setText(cfgData.getCpuTypeStr());
        ccfgstr cfgStr = curIftparams.getCfgStr();
        // Without a configuration string, the name, unique ID and file ID fields keep their
        // current text.
        if (cfgStr != null) {
            ctlrName_edit.setText(cfgStr.getControllerName());
            // A controller ID of 0 is shown as "Not Defined" rather than as a UID string.
            String strUID = cfgStr.getControllerID() == 0 ? Messages.getString("iftparams_dlg_Not_Defined") : cfgStr.getUIDStr();
            ctlrUniqueId_edit.setText(strUID);
            fileID_edit.setText(cfgStr.getAppendFileID());
        }
        // The cache size fills the {0} slot of the localized pattern.
        cacheSize_edit.setText(MessageFormat.format(Messages.getString("iftparams_dlg_{0}MB"), String.valueOf(cfgData.getCacheSize())));
        memType_edit.setText(cfgData.getMemTypeStr());
        // Each insert call returns whether its list was added. The matching update runs only in
        // that case.
        updateRs232LB(curIftparams);
        updateChannelsLB(curIftparams);
        // The result is kept because it also decides, further down, whether the fault-bus controls
        // or the peripheral tab are dropped.
        boolean isUpdateNetworkProt = insertNetworkLB(curIftparams);
        if (isUpdateNetworkProt) {
            updateNetworkLB(curIftparams);
        }
        if (insertSecurityLB()) {
            updateSecurityLB();
        }
        if (insertProtocolLB()) {
            updateProtocolLB(curIftparams);
        }
        ccacheparam cacheParam = curIftparams.getCacheParam();
        if (cacheParam != null) {
            // In every box filled by initEnableDisableChoiceBox, index 0 means enabled and 1 means
            // disabled.
            int selWBIndex = cacheParam.isWriteBackEnabled() ? 0 : 1;
            initEnableDisableChoiceBox(writeBackChoice, selWBIndex, cacheParam.getDefaultWriteBack());
            choiceReadAhead.addItem(Messages.getString("iftparams_dlg_Disable(Default)"));
            choiceReadAhead.addItem(Messages.getString("iftparams_dlg_Enable"));
            // Here the default entry Disable comes first. A disabled read-ahead therefore maps to
            // index 0, the reverse of the enable/disable boxes.
            int selRDIndex = cacheParam.isReadAheadDisable() ? 0 : 1;
            choiceReadAhead.setSelectedIndex(selRDIndex);
            choiceKeepLGOffLine.addItem(Messages.getString("iftparams_dlg_Enable(Default)"));
            choiceKeepLGOffLine.addItem(Messages.getString("iftparams_dlg_Disable"));
            // Enable is listed first and is the default, so an enabled setting maps to index 0.
            int selKLIndex = cacheParam.isKeepingLGEnable() ? 0 : 1;
            choiceKeepLGOffLine.setSelectedIndex(selKLIndex);

            choicePeriodicCacheSyncPeriod.removeAllItems();
            // Null entries are skipped, so the combo box can end up shorter than the list.
            ArrayList cacheSyncPeriodList = curIftparams.getPeriodicCacheSyncPeriod().getList();
            if (cacheSyncPeriodList != null) {
                for (int ii = 0; ii < cacheSyncPeriodList.size(); ii++) {
                    if (cacheSyncPeriodList.get(ii) != null) {
                        choicePeriodicCacheSyncPeriod.addItem(cacheSyncPeriodList.get(ii));
                    }
                }
            }
            int selPeriCSPIndex = 0;
            int cacheSyncPeriodValue = cacheParam.getPeriodicCacheSyncPeriodValue();
            // Selects the last list entry whose getIndex() equals the current value, or 0 if none
            // matches. Position ii in the list is used as the combo index, so the two line up only
            // while the list holds no null entries.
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

            choiceCacheFlushInitThreshold.removeAllItems();
            ccache_flush_init_threshold cacheFIThreshold = curIftparams.getCacheFlushInitThreshold();
            // The threshold object is given this controller's total cache size before its list is
            // read. The same order is used for the termination threshold below.
            cacheFIThreshold.setTotalCacheSize(cacheParam.getTotalCacheSize());
            ArrayList alCacheFITList = cacheFIThreshold.getList();
            if (alCacheFITList != null) {
                for (int ii = 0; ii < alCacheFITList.size(); ii++) {
                    if (alCacheFITList.get(ii) != null) {
                        choiceCacheFlushInitThreshold.addItem(alCacheFITList.get(ii));
                    }
                }
            }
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

            // Index 0 is always Sequential I/O, whichever entry carries "(Default)". Enabled large
            // I/O therefore maps to Sequential.
            int selOIndex = cacheParam.isLargeIOEnabled() ? 0 : 1;
            // On firmware not newer than 3.30Z, optimization is locked while any logical drive
            // exists. The label explains why.
            if (
                    !iftObj.isFWLargerThan(3, 30, 'Z')
                            &&
                            iftObj.getLDCount() > 0
            ) {
                choiceOptimization.setEnabled(false);
                wrappingLabel_Optimize.setText(Messages.getString("iftparams_dlg_Changes_to_optimization_are_disabled_until_all_logical_drives_are_deleted."));
            }
            // Only the position of "(Default)" changes here. The item order (Sequential, then
            // Random) stays fixed so selOIndex keeps its meaning.
            if (
                    cacheParam.getDefaultLargeIO() == 0
            ) {
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Sequential_I/O(Default)"));
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Random_I/O"));
            } else {
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Sequential_I/O"));
                choiceOptimization.addItem(Messages.getString("iftparams_dlg_Random_I/O(Default)"));
            }
            // setSelectedIndex throws IllegalArgumentException for an index outside the list. It
            // is ignored, so the box keeps its previous selection.
            try {
                choiceOptimization.setSelectedIndex(selOIndex);
            } catch (IllegalArgumentException iae) {
            }
        }
        cdiskparam diskParam = curIftparams.getDiskParam();
        if (diskParam != null) {
            byte defaultRebuildRate = diskParam.getDefaultRebuildIndex();
            byte curRebuildRate = diskParam.getCurrentRebuildIndex();
            // Four fixed rates, where list position equals the rebuild index 0 to 3. The one equal
            // to the default index is marked "(Default)".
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
            // Only indexes 0 to 3 are applied. Anything else, including -1, leaves the box without
            // a chosen rate.
            if (curRebuildRate > -1 && curRebuildRate < 4) {
                try {
                    choiceRebuildRate.setSelectedIndex(curRebuildRate);
                } catch (IllegalArgumentException iae) {
                }
            }

            int selNVFlagIndex = diskParam.isNormalVerifyFlagOn() ? 0 : 1;
            initEnableDisableChoiceBox(choiceVerifyNormal, selNVFlagIndex, diskParam.GetDefaultNormalVerifyFlag());
            int selIVFlagIndex = diskParam.isInitVerifyFlagOn() ? 0 : 1;
            initEnableDisableChoiceBox(choiceVerifyOnInit, selIVFlagIndex, diskParam.GetDefaultInitVerifyFlag());
            int selRVFlagIndex = diskParam.isRebuildVerifyFlagOn() ? 0 : 1;
            initEnableDisableChoiceBox(choiceVerifyRebuild, selRVFlagIndex, diskParam.GetDefaultRebuildVerifyFlag());
        }

        cdrvintf drvIntf = curIftparams.getDriveIntf();
        if (drvIntf != null) {
            int selMotorSpinupIndex = drvIntf.isMotorSpinupEnabled() ? 0 : 1;
            initEnableDisableChoiceBox(choiceMotorSpinUp, selMotorSpinupIndex, drvIntf.getDefaultMotorSpinup());
            int selPowerUpIndex = drvIntf.isPowerUpResetEnabled() ? 0 : 1;
            initEnableDisableChoiceBox(choiceScsiReset, selPowerUpIndex, drvIntf.getDefaultPowerUpReset());
            int selAAGlobalSpareIndex = drvIntf.isAutoAssignGlobalSpareDriveEnable() ? 0 : 1;
            initEnableDisableChoiceBox(choiceAutoAssginGlobalSpareDrive, selAAGlobalSpareIndex, drvIntf.getDefaultAutoAssignGlobalSpareDrive());
        }
        byte defaultFirstAccessValue = drvIntf.getDefaultFirstAccessDiskDelay();
        // Each step is 5 units, so an index of 3 is shown as "15". The default entry gets the
        // "(Default)" suffix.
        for (int index = drvIntf.getMinFirstAccessDiskDelay(); index <= drvIntf.getMaxFirstAccessDiskDelay(); index++) {
            String strFirstAccess = String.valueOf(index * 5);
            if (index == defaultFirstAccessValue) {
                strFirstAccess += Messages.getString("iftparams_dlg_(Default)");
            }
            choiceDiskAccessLatency.addItem(strFirstAccess);
        }
        try {
            // Items start at the minimum, so the combo index is current minus minimum. For
            // example, min 1 and current 3 select item 2. An out-of-range result makes
            // setSelectedIndex throw IllegalArgumentException, which is swallowed, leaving the
            // box's selection unchanged.
            int selLatencyIndex = drvIntf.getCurrentFirstAccessDiskDelay() - drvIntf.getMinFirstAccessDiskDelay();
            choiceDiskAccessLatency.setSelectedIndex(selLatencyIndex);
        } catch (IllegalArgumentException iae) {
        }
        byte defaultGlobalTagIndex = drvIntf.getDefaultGlobalDriveSCSITags();
        // Index 0 means tagging is disabled. Any other index n shows 2^(n-1): 1 gives 1, 4 gives
        // 8, 6 gives 32.
        for (int index = drvIntf.getMinGlobalDriveSCSITags(); index <= drvIntf.getMaxGlobalDriveSCSITags(); index++) {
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
            int selTagIndex = drvIntf.getCurrentGlobalDriveSCSITags() - drvIntf.getMinGlobalDriveSCSITags();
            choiceTagCount.setSelectedIndex(selTagIndex);
        } catch (IllegalArgumentException iae) {
        }
        cdrvparamlist curDrvList = curIftparams.getScsiIoTimeoutList();
        short curSTimeout = drvIntf.getCurrentDriveSCSITimeout();
        cdrvparamlist curDrvPollingList = curIftparams.getDrvChkPeriodList();
        short curDCheckPeriod = drvIntf.getCurrentDriveCheckPeriod();
        cdrvparamlist curSaftePollingList = curIftparams.getSftPollingPeriodList();
        short curSCheckPeriod = drvIntf.getCurrentPollingSAFTEPeriod();
        initMultiChoiceBox(choiceScsiTimeout, curDrvList, curSTimeout, true);
        initMultiChoiceBox(choiceDriveCheckPeriod, curDrvPollingList, curDCheckPeriod, true);
        initMultiChoiceBox(choiceSaftePeriod, curSaftePollingList, curSCheckPeriod, true);

        chostintf hostIntf = curIftparams.getHostIntf();
        byte defaultQueueIOValue = hostIntf.getDefaultHostQueueIOCount();
        // Index 0 is shown as auto-compute. Index n shows 2^(n-1), so 5 gives 16. The "(Default)"
        // text is built from a message pattern rather than appended.
        for (int index = hostIntf.getMinHostQueueIOCount(); index <= hostIntf.getMaxHostQueueIOCount(); index++) {
            String strHostQueueIO;
            if (index == 0) {
                strHostQueueIO = Messages.getString("iftparams_dlg_Auto_Compute");
                if (index == defaultQueueIOValue) {
                    strHostQueueIO = Messages.getString("iftparams_dlg_Auto_Compute(Default)");
                }
            } else {
                strHostQueueIO = String.valueOf(1 << (index - 1));
                if (index == defaultQueueIOValue) {
                    strHostQueueIO = MessageFormat.format(Messages.getString("iftparams_dlg_{0}(Default)"), String.valueOf(1 << (index - 1)));
                }
            }
            choiceQueuedIO.addItem(strHostQueueIO);
        }
        try {
            int selQueueIndex = hostIntf.getCurrentHostQueueIOCount() - hostIntf.getMinHostQueueIOCount();
            choiceQueuedIO.setSelectedIndex(selQueueIndex);
        } catch (IllegalArgumentException iae) {
        }
        byte defaultLUNperHost = hostIntf.getDefaultLUNperHost();
        for (int index = hostIntf.getMinLUNperHost(); index <= hostIntf.getMaxLUNperHost(); index++) {
            // Index n shows 2^(n-1): 1 gives 1, 4 gives 8. Unlike the tag and queue boxes, index 0
            // has no label of its own, and Java masks 1 << -1 to 1 << 31.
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
        choiceFibreConnect.addItem(Messages.getString("iftparams_dlg_Loop(Default)"));
        choiceFibreConnect.addItem(Messages.getString("iftparams_dlg_Point-to-point"));
        // Loop is the default and sits at index 0, so a loop connection selects it.
        int selFibreIndex = hostIntf.isFibreConnectionLoop() ? 0 : 1;
        choiceFibreConnect.setSelectedIndex(selFibreIndex);

        choiceInBandAccess.addItem(Messages.getString("iftparams_dlg_Enabled(Default)"));
        choiceInBandAccess.addItem(Messages.getString("iftparams_dlg_Disable"));
        // The flag is a disable flag, so true selects index 1 (Disable) and false selects the
        // default Enabled at index 0.
        int selDisabledBand = hostIntf.getInBandExternalInterfaceAccessDisable() ? 1 : 0;
        choiceInBandAccess.setSelectedIndex(selDisabledBand);

        cperidata peripheralData = curIftparams.getPeripheralData();
        ctlrConfig_edit.setText(peripheralData.getRedundantCtrlConfigurationStr());
        ctlrStatus_edit.setText(peripheralData.getRedundantCtrlStatusStr());
        secSerial_edit.setText(peripheralData.getSecCntrlSerialNoStr());
        cpericfg peripheralCfg = curIftparams.getPeriDevCfg();
        setchoiceSetCtlrCfg(peripheralCfg, peripheralData);
        panelPerip.update(curIftparams);
        credundant_controller_config redundantCfg = curIftparams.getRedundantCtrlCfg();

        choiceWriteThroughData.removeAllItems();
        choiceWriteThroughData.addItem(Messages.getString("iftparams_dlg_Synchronization"));
        choiceWriteThroughData.addItem(Messages.getString("iftparams_dlg_Not_Synchronized"));
        // Synchronization is listed first, so synchronized write-through selects index 0.
        int selDataIndex = redundantCfg.isCurrentRedundantControllerWriteThroughSynch() ? 0 : 1;
        choiceWriteThroughData.setSelectedIndex(selDataIndex);

        // Signal state 0 means upper and 1 means lower. Any other value shows N/A.
        int ctlrLocationSignalState = peripheralData.getCtlLocationSignalState();
        textPrimaryCtrlLocation.setText("");
        if (ctlrLocationSignalState == 0) {
            textPrimaryCtrlLocation.setText(Messages.getString("iftparams_dlg_Upper"));
        } else if (ctlrLocationSignalState == 1) {
            textPrimaryCtrlLocation.setText(Messages.getString("iftparams_dlg_Lower"));
        } else {
            textPrimaryCtrlLocation.setText(Messages.getString("N/A"));
        }
        // The location row is shown only when the peripheral configuration reports support for the
        // location signal.
        if (peripheralCfg.isSupportControllerLocationSignal()) {
            textPrimaryCtrlLocation.setVisible(true);
            labelPrimaryCtrlLocation.setVisible(true);
        } else {
            textPrimaryCtrlLocation.setVisible(false);
            labelPrimaryCtrlLocation.setVisible(false);
        }
        iftObj.getParent();
        // && binds tighter than ||, so this reads as (no SAF-TE objects and no network protocol
        // list) or firmware newer than 3.30Z. In that case the eight fault-bus labels and boxes
        // are hidden. Otherwise the whole peripheral tab is removed instead.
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
            tabPanel_ift.remove(borderPanel_peri);
        }
        // Bits 1, 2, 4 and 8 of the support mask drive choice1 to choice4. A set bit selects index
        // 1 (Enable). The polarity mask below does the same for choice5 to choice8, where a set
        // bit selects High.
        short faultBusDeviceSupport = peripheralCfg.getFaultBusDeviceSupport();
        choice1.removeAllItems();
        choice1.addItem(Messages.getString("Disable"));
        choice1.addItem(Messages.getString("Enable"));
        short maskValue = faultBusDeviceSupport;
        short maskBit = 1;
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
        short faultBusDeviceSignalPolarity = peripheralCfg.getFaultBusDeviceSignalPolarity();
        choice5.removeAllItems();
        choice5.addItem(Messages.getString("iftparams_dlg_Low"));
        choice5.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = (short) faultBusDeviceSignalPolarity;
        maskBit = 1;
        choice5.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice6.removeAllItems();
        choice6.addItem(Messages.getString("iftparams_dlg_Low"));
        choice6.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = (short) faultBusDeviceSignalPolarity;
        maskBit = 2;
        choice6.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice7.removeAllItems();
        choice7.addItem(Messages.getString("iftparams_dlg_Low"));
        choice7.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = (short) faultBusDeviceSignalPolarity;
        maskBit = 4;
        choice7.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);
        choice8.removeAllItems();
        choice8.addItem(Messages.getString("iftparams_dlg_Low"));
        choice8.addItem(Messages.getString("iftparams_dlg_High"));
        maskValue = (short) faultBusDeviceSignalPolarity;
        maskBit = 8;
        choice8.setSelectedIndex((maskValue & maskBit) != 0 ? 1 : 0);

        // These peripheral boxes list Disable first, so enabled maps to index 1. This is the
        // opposite of the boxes filled by initEnableDisableChoiceBox.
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

        choiceTemperaturevalues.removeAllItems();
        // Same lookup as the cache lists: the last entry whose getIndex() equals the configured
        // period is selected, or 0 if none matches.
        ArrayList temperaturesList = curIftparams.getTempExceedThresholdPeriod().getList();
        if (temperaturesList != null) {
            for (int ii = 0; ii < temperaturesList.size(); ii++) {
                if (temperaturesList.get(ii) != null) {
                    choiceTemperaturevalues.addItem(temperaturesList.get(ii));
                }
            }
        }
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

        choiceUPSBatteryLevel.removeAllItems();
        ArrayList alUPSBatteryList = curIftparams.getUpsBatteryLevel().getList();
        if (alUPSBatteryList != null) {
            for (int ii = 0; ii < alUPSBatteryList.size(); ii++) {
                if (alUPSBatteryList.get(ii) != null) {
                    choiceUPSBatteryLevel.addItem(alUPSBatteryList.get(ii));
                }
            }
        }
        // Same lookup for the UPS battery level. The last matching entry wins, and 0 is used when
        // nothing matches.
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

        ctrl_date ctrlDate = curIftparams.getCtrlDate();
        if ((ctrlDate != null) && ctrlDate.isValid()) {
            // For a non-editable JComboBox, setSelectedItem with a value not already in the list
            // leaves the selection unchanged.
            choiceTimeZone.setSelectedItem(ctrlDate.getTZ());
            date_edit.setText(ctrlDate.getCurrentTime());
        } else {
            // Without a valid controller date, all date and time-zone controls are hidden. The
            // text is still set to N/A.
            choiceTimeZone.setVisible(false);
            labelTimeZone.setVisible(false);
            labelDate.setVisible(false);
            date_edit.setVisible(false);
            date_edit.setText(Messages.getString("N/A"));
        }
        enableBtnVisible();
        // Only the editing subclass turns these boxes on. Polarity boxes 5 to 8 stay disabled
        // unless the matching support bit is set. registerListeners runs after every box has been
        // filled and selected, so the selections made above reach none of the listeners it adds.
        if (this instanceof iftparams_set_dlg) {
            choice1.setEnabled(true);
            choice1.setBackground(Color.white);
            choice2.setEnabled(true);
            choice2.setBackground(Color.white);
            choice3.setEnabled(true);
            choice3.setBackground(Color.white);
            choice4.setEnabled(true);
            choice4.setBackground(Color.white);

            // Polarity for device n is editable only when support bit n is set, using the same
            // masks as above (choice5 follows bit 1, choice8 follows bit 8).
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
            registerListeners();
        }
    }
}
