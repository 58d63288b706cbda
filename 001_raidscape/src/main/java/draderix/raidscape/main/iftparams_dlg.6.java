package draderix.raidscape.main;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

/**
 * Dialog for controller parameters. Edits go into newIftParams, and ift_set_params tracks what
 * differs. curIftparams supplies the old values shown in the debug dump.
 */
public class iftparams_dlg extends rs_dialog {
    JButton cancel_btn = new JButton();

    JButton help_btn = new JButton();

    JComboBox writeBackChoice = new javax.swing.JComboBox();

    JButton ChangeRs232Data_btn = new JButton();

    JComboBox choiceOptimization = new JComboBox();

    JComboBox choiceRebuildRate = new javax.swing.JComboBox();

    JComboBox choiceVerifyOnInit = new javax.swing.JComboBox();

    JComboBox choiceVerifyRebuild = new javax.swing.JComboBox();

    JComboBox choiceVerifyNormal = new javax.swing.JComboBox();

    JComboBox choiceMotorSpinUp = new javax.swing.JComboBox();

    JComboBox choiceScsiReset = new javax.swing.JComboBox();

    JComboBox choiceDriveCheckPeriod = new javax.swing.JComboBox();

    JComboBox choiceSaftePeriod = new javax.swing.JComboBox();

    JComboBox choiceScsiTimeout = new javax.swing.JComboBox();

    JComboBox choiceDiskAccessLatency = new javax.swing.JComboBox();

    JComboBox choiceTagCount = new javax.swing.JComboBox();

    JComboBox choiceQueuedIO = new javax.swing.JComboBox();

    JComboBox choiceLunPerHost = new javax.swing.JComboBox();

    JComboBox choiceSetCtlrCfg = new javax.swing.JComboBox();

    JComboBox choice1 = new javax.swing.JComboBox();

    JComboBox choice2 = new javax.swing.JComboBox();

    JComboBox choice3 = new javax.swing.JComboBox();

    JComboBox choice4 = new javax.swing.JComboBox();

    JComboBox choice5 = new javax.swing.JComboBox();

    JComboBox choice6 = new javax.swing.JComboBox();

    JComboBox choice7 = new javax.swing.JComboBox();

    JComboBox choice8 = new javax.swing.JComboBox();

    JButton OK_btn = new JButton();

    JTextField ctlrName_edit = new JTextField();

    JTextField ctlrUniqueId_edit = new JTextField();

    JTextField date_edit = new JTextField();

    JComboBox choiceTimeZone = new JComboBox();

    JCheckBox checkboxReset = new JCheckBox();

    JCheckBox checkboxMute = new JCheckBox();

    JCheckBox checkboxRestore = new JCheckBox();

    JLabel labelMessage = new JLabel();

    myMultiList chldata_lb = new myMultiList();

    JButton changeChData_btn = new JButton();

    JButton changeNetwork_btn = new JButton();

    JComboBox choiceReadAhead = new javax.swing.JComboBox();

    JComboBox choiceKeepLGOffLine = new javax.swing.JComboBox();

    JComboBox choicePeriodicCacheSyncPeriod = new javax.swing.JComboBox();

    JComboBox choiceCacheFlushInitThreshold = new javax.swing.JComboBox();

    JComboBox choiceCacheFlushTerminationThreshold = new javax.swing.JComboBox();

    JComboBox choiceControllerFailure = new javax.swing.JComboBox();

    JComboBox choiceBatteryBackupUnit = new javax.swing.JComboBox();

    JComboBox choiceUPSACPowerLoss = new javax.swing.JComboBox();

    JComboBox choicePowerSupply = new javax.swing.JComboBox();

    JComboBox choiceFanFailure = new javax.swing.JComboBox();

    JComboBox choiceTemperatureExceedsThreshold = new javax.swing.JComboBox();

    JComboBox choiceTemperaturevalues = new javax.swing.JComboBox();

    JComboBox choiceUPSBatteryLevel = new javax.swing.JComboBox();

    JComboBox choiceWriteThroughData = new javax.swing.JComboBox();

    JComboBox choiceFibreConnect = new javax.swing.JComboBox();

    JComboBox choiceInBandAccess = new javax.swing.JComboBox();

    protected cift iftObj = null;

    protected cift_params newIftParams = null;

    protected cift_params curIftparams = null;

    protected cift_set_params ift_set_params = null;

    JButton btnGetRaidBypass = new JButton();

    JButton btnGetChlLoopBypass = new JButton();

    JComboBox comboxTelnetTimeOut = new JComboBox();

    JComboBox choiceAutoAssginGlobalSpareDrive = new JComboBox();

    myWrappingLabel wrappingLabel_Optimize = new myWrappingLabel();


    /**
     * Dispatches by source identity. Sources not listed here are ignored.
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
     * One listener for all combo boxes and checkboxes, routed by source identity. A component
     * missing from this chain gets no handler.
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
     * The reset checkbox is enabled in both branches. The message appears when channel data or the
     * cache write-back setting has changed.
     */
    void updateResetRequiredCheckBox() {
        if ((ift_set_params.anyChannelDataChangeDetected() == false)
            && (ift_set_params.isCacheParamWritebackChanged() == false)) { // 用户未修改通道设置和cache 的写参数，则隐藏提示消息
            checkboxReset.setEnabled(true);
            labelMessage.setVisible(false);
            labelMessage.setEnabled(false);
        } else { // 用户修改了通道设置或cache 的写参数，显示提示消息
            checkboxReset.setEnabled(true);
            // On firmware newer than 3.30Z, a write-back change returns early. The message keeps
            // its current visibility even if channel data also changed.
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
     * Closing the window disposes the dialog without applying any pending edits.
     */
    void iftparamsdlg_WindowClosing(WindowEvent event) {
        dispose();
    }
    /**
     * The combo must hold cTimeZone items, or the cast fails. A new zone changes the edited date,
     * so the date-change check is rerun.
     */
    void choiceTimeZone_ItemStateChanged(ItemEvent event) {
        // Events that arrive before newIftParams is set are ignored.
        if (newIftParams == null)
            return;
        cTimeZone timeZone;
        timeZone = (cTimeZone) (choiceTimeZone.getSelectedItem());
        newIftParams.getCtrlDate().setTZ(timeZone);
        ift_set_params.checkControllerDateChanged();
    }
    /**
     * Static listener holding the dialog explicitly. Each key release in the three text fields
     * applies the field at once.
     */
    static class SymKey extends KeyAdapter {
        private final iftparams_dlg adaptee;

        SymKey(iftparams_dlg adaptee) {
            this.adaptee = adaptee;
        }

        public void keyReleased(KeyEvent event) {
            Object object = event.getSource();
            if (object == adaptee.ctlrUniqueId_edit)
                adaptee.setControllerID();
            else if (object == adaptee.ctlrName_edit)
                adaptee.setControllerName();
            else if (object == adaptee.date_edit)
                adaptee.setControllerDate();
        }
    }

    /**
     * Runs on every key release as well as on Enter, so each partial entry is validated and
     * applied right away.
     */
    void setControllerID() {
        if (ctlrUniqueId_edit.isEnabled() == false)
            return;
        if (newIftParams == null)
            return;
        boolean correct = false;
        int newID = 0;
        ccfgstr cfgStr = newIftParams.getCfgStr();
        String iDstr = ctlrUniqueId_edit.getText();
        try {
            // Hex input: "FFFF" parses to 65535. A non-hex string also sets the flag, so the field
            // reverts to the stored ID and nothing is saved.
            newID = Integer.parseInt(iDstr, 16);
        } catch (NumberFormatException e) {
            correct = true;
        }
        int dataLen = 0;
        // Upper bound depends on the unique-ID length the config string reports: 2 gives 65535
        // (FFFF), anything else gives 1048575 (FFFFF, 20 bits).
        if (cfgStr.getCntlrUniqueIDMaxLen() == 2)
            dataLen = 65535;
        else if (cfgStr.getCntlrUniqueIDMaxLen() == 3)
            dataLen = (1 << 20) - 1;
        else
            dataLen = (1 << 20) - 1;
        // Out-of-range input is clamped, but the flag means the field reverts to the stored ID and
        // the clamped value is never stored. For example, "10000" with max length 2 shows the old
        // ID again.
        if (newID > dataLen) {
            newID = dataLen;
            correct = true;
        }
        // parseInt with radix 16 accepts a leading minus, so "-1" arrives here as -1 and is
        // rejected the same way.
        if (newID < 0) {
            newID = 0;
            correct = true;
        }
        if (correct) {
            String str;
            // A stored ID of 0 is shown as the localized "not defined" text rather than a number.
            if (cfgStr.getControllerID() == 0)
                str = Messages.getString("iftparams_dlg_Not_Defined");
            else
                str = cfgStr.getUIDStr();
            ctlrUniqueId_edit.setText(str);
            ctlrUniqueId_edit.selectAll();
        } else {
            // Only a real change is written, and change tracking is re-evaluated after each write.
            if (cfgStr != null && cfgStr.getControllerID() != newID) {
                cfgStr.setControllerID(newID);
                ift_set_params.checkCfgStringParamChange();
            }
        }
    }
    void setControllerName() {
        if (ctlrName_edit.isEnabled() == false)
            return;
        if (newIftParams == null)
            return;
        boolean correct = false;
        String newCtlrName = ctlrName_edit.getText();
        // Controller names are capped at 15 characters. A 20-character entry keeps its first 15,
        // and the field is rewritten to show the cut name.
        if (newCtlrName.length() > 15) {
            correct = true;
            try {
                newCtlrName = newCtlrName.substring(0, 15);
            } catch (StringIndexOutOfBoundsException e) {
            }
        }
        ccfgstr cfgStr = newIftParams.getCfgStr();
        // Stored only when it differs from the current name, so repeated key releases do not
        // re-trigger change tracking.
        if (cfgStr != null && cfgStr.getControllerName().equals(newCtlrName) == false) {
            cfgStr.setControllerName(newCtlrName);
            ift_set_params.checkCfgStringParamChange();
        }
        if (correct) {
            ctlrName_edit.setText(newCtlrName);
        }
    }
    /**
     * Returns true when there is nothing to validate (field not editable, hidden, or no params
     * loaded). Otherwise it returns true only if the text parsed as a date.
     */
    boolean setControllerDate() {
        if (date_edit.isEditable() == false)
            return true;
        if (date_edit.isVisible() == false)
            return true;
        if (newIftParams == null)
            return true;
        boolean correct = false;
        String newDateStr = date_edit.getText();
        Date newDate = null;
        try {
            // Text must match the controller date's own format, the same one used to display it.
            newDate = newIftParams.getCtrlDate().getDF().parse(newDateStr);
        } catch (ParseException e) {
            correct = false;
        }
        if (newDate != null) {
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
            // The comparison must follow the set, or the previous value would be checked.
            ift_set_params.checkControllerDateChanged();
            correct = true;
        }
        return correct;
    }
    /**
     * A row of -1 means nothing is selected. RCCOM channels cannot be changed from here, so the
     * button is disabled for them.
     */
    void channeldata_lb_LIST_SELECT() {
        int row = getChldataLbSelectedRow(chldata_lb);
        if (row == -1 || newIftParams == null)
            return;
        cchldata chldata = newIftParams.getChannelData(row);
        if (chldata == null)
            return;
        if (chldata.isRCCOMChannel()) {
            if (changeChData_btn.isVisible() && changeChData_btn.isEnabled())
                changeChData_btn.setEnabled(false);
            return;
        }
        changeChData_btn.setEnabled(true);
    }
    /**
     * Any selection in the RS-232 list disables the channel change button.
     */
    void rs232data_lb_LIST_SELECT(ItemEvent event) {
        changeChData_btn.setEnabled(false);
    }
    /**
     * Index 0 enables large I/O, and every other index disables it. Change tracking runs even when
     * no cache parameter object exists.
     */
    void choiceOptimization_ItemStateChanged(ItemEvent event) {
        if (newIftParams == null)
            return;
        int whichitem = choiceOptimization.getSelectedIndex();
        ccacheparam cacheParam = newIftParams.getCacheParam();
        if (cacheParam != null) {
            if (whichitem == 0)
                cacheParam.setLargeIOEnabled();
            else
                cacheParam.setLargeIODisabled();
        }
        ift_set_params.checkCacheParamChange();
        // This method sets the reset warning only when optimization changed. It never clears it.
        if (ift_set_params.isCacheParamOptimizationChanged())
            wrappingLabel_Optimize.setText(Messages.getString("iftparams_dlg_Changes_made_to_Optimization_will_NOT_take_effect_until_the_controller_is_RESET."));
    }

    public void choiceReadAhead_ItemStateChanged(ItemEvent event) {
        if (newIftParams == null)
            return;
        int whichitem = choiceReadAhead.getSelectedIndex();
        ccacheparam cacheParam = newIftParams.getCacheParam();
        if (cacheParam != null) {
            // Only index 1 enables read-ahead. Every other index disables it.
            if (whichitem == 1)
                cacheParam.setReadAheadEnable();
            else
                cacheParam.setReadAheadDisable();
        }
        ift_set_params.checkCacheParamChange();
    }
}
