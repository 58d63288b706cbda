/*
 * Shows one RAID controller's settings in a dialog: a grid of read-only summary fields sits above
 * four tabbed tables (partitions, physical drives, enclosures and peripherals), with the action
 * buttons below. The constructor stores the controller object, builds the layout through
 * init_controls, attaches listeners, and loads the drive LED list through initDiskLed. update()
 * then fills every field and table from the controller and caches the device list, configuration
 * and logical-drive list, which the selection handlers read later. Tabs are removed or disabled
 * depending on the parent type of the controller object. The Identify Drive button toggles a
 * per-drive LED object kept in the drive table's last column and sends the new state back to the
 * controller.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsimage;

/** Dialog that displays the configuration of an IFT controller. */
public class ift_view extends rs_view implements view_interface {

    /**
     * column name arrays which is used to build UI for Logical drive/physical
     * drive list.
     * ColumnName_Part contain the colname for logical drive list
     * ColumnName_Drv contain the colname for physical objects(device/channel)
     */
    private static final String ColumnName_Part[] = {
            Messages.getString("ift_view_Part"),
            Messages.getString("ift_view_Status"),
            Messages.getString("ift_view_Size"),
            Messages.getString("ift_view_Normal_Map"),
            Messages.getString("ift_view_Filter_Map")};
    /**
     * Used in place of ColumnName_Part when iftObj.isNAS() is true. update still writes the last
     * two columns through LD_NOR_MAP_NDX and LD_FC_MAP_NDX, so here those indexes hold the
     * file-system type and size.
     */
    private static final String NAS_ColumnName_Part[] = {
            Messages.getString("ift_view_Part"),
            Messages.getString("ift_view_Status"),
            Messages.getString("ift_view_Size"),
            Messages.getString("ift_view_FS_Type"),
            Messages.getString("ift_view_FS_Size")};
    /**
     * The order must match the PD_* indexes. The eighth column (index 7, PD_LED_STATUS) holds a
     * cdisk_led_status object rather than text.
     */
    private static final String ColumnName_Drv[] = {
            Messages.getString("ift_view_Type"),
            Messages.getString("ift_view_Ch.ID"),
            Messages.getString("ift_view_Status"),
            Messages.getString("ift_view_Manufacturer"),
            Messages.getString("ift_view_Model"),
            Messages.getString("ift_view_Size"),
            Messages.getString("ift_view_SN"),
            Messages.getString("ift_view_Led")};
    /**
     * The order must match the ENC_* indexes, because enclosurelb_Action reads the box number,
     * channel/ID and model back from columns 0, 2 and 4 of the selected row.
     */
    private static final String ColumnName_Enc[] = {
            Messages.getString("ift_view_Box__#"),  //index 0
            Messages.getString("ift_view_Type"),    // index1
            Messages.getString("ift_view_Ch.ID"),   //index2
            Messages.getString("ift_view_Manufacturer"),
            Messages.getString("ift_view_Model"),
            Messages.getString("ift_view_Temp"),
            Messages.getString("ift_view_Fan"),
            Messages.getString("ift_view_Power")};
    /**
     * The first column has a blank header and holds a status image from rsimage.Ift_Images instead
     * of text.
     */
    private static final String ColumnName_Per[] = {
            "  ",
            Messages.getString("ift_view_Item"),
            Messages.getString("ift_view_Status"),
            Messages.getString("ift_view_Enable"),
            Messages.getString("ift_view_Polarity")};

    /**
     * static text/warning string which is used to remind user what's the
     * pushbutton "Indentify Drive" to be "On" or "Off".
     */
    private final static String makeLedAmber = Messages
            .getString("ift_view_Identify_Drive_On_changes_the_drive_LED_to_amber.");

    /**
     * Shown in lableLedStatusOff below the amber text. drive_lb_itemStateChanged hides the whole
     * description panel when the selected drive's LED is neither on nor off.
     */
    private final static String makeLedGreen = Messages
            .getString("ift_view_Identify_Drive_Off_changes_the_drive_LED_back_to_green.");



    // Partition list column index
        static final int LD_LOG_VOL_NDX = 0;
        static final int LD_STATUS_NDX = 1;
        static final int LD_CAPACITY_NDX = 2;
        static final int LD_NOR_MAP_NDX = 3;
        /**
         * In NAS mode these last two indexes hold the file-system type and size instead of the two
         * map strings.
         */
        static final int LD_FC_MAP_NDX = 4;

        // Drive list column index
        static final int PD_TYPE_NDX = 0;
        static final int PD_CHID_NDX = 1;
        static final int PD_STATUS_NDX = 2;
        static final int PD_MANUFACTURER_NDX = 3;
        static final int PD_MODEL_NDX = 4;
        static final int PD_SIZE_NDX = 5;
        static final int PD_SERIALNO_NDX = 6;

        /**
         * This cell stores a cdisk_led_status object. drive_lb_itemStateChanged and
         * btnSetLedStatus_Clicked read it back with getCell and a cast, so update must put that
         * type here in every row.
         */
        static final int PD_LED_STATUS = 7;

        // Peripheral list column index
        static final int PE_IMAGE_NDX = 0;
        static final int PE_ITEM_NDX = 1;
        static final int PE_STATUS_NDX = 2;
        static final int PE_ENABLE_NDX = 3;
        static final int PE_POLARITY_NDX = 4;

        // Enclosure list column index
        static final int ENC_BOXNO_NDX = 0;

        static final int ENC_TYPE_NDX = 1;
        static final int ENC_CHID_NDX = 2;
        static final int ENC_MANUFACTURER_NDX = 3;
        static final int ENC_MODEL_NDX = 4;
        static final int ENC_TEMP_NDX = 5;
        static final int ENC_FAN_NDX = 6;
        static final int ENC_POWER_NDX = 7;
        // Tab index
        static final int LD_TAB_NDX = 0;
        /**
         * These are tab positions passed to setEnabledAt and follow the order in which
         * init_controls adds the tabs. update removes only the last tab for a chbacard parent, and
         * skips setEnabledAt for a cift_aa parent, so these positions stay valid.
         */
        static final int PD_TAB_NDX = 1;
        static final int ENC_TAB_NDX = 2;
        static final int PERI_TAB_NDX = 3;



        /**
         * Opens scanSCSIDrv_dlg preset with the selected drive's physical channel and ID, or -1
         * and 0 when no drive is selected. After that dialog returns, this view is hidden and an
         * admin_confirm_dlg opens, built from the channel, logical channel and ID the user picked.
         */
        void scanSCSIDrvbtn_Clicked(ActionEvent event) {
            cift_params iftParameters = iftObj
                    .getIftParameters();

            // defaults used when no drive is selected
            int phyCH = -1;
            int logCH = 0;
            int id = 0;

            {
                // The block keeps dev local, because only its channel and ID are needed to preset
                // the scan dialog.
                cdevice dev = getSelectedDev();
                if (dev != null) {
                    phyCH = dev.getPhysicalChannel();
                    id = dev.getId();
                }
            }

            // The results are read right after showDialog returns, so the phyCH, logCH and id
            // values below are whatever the dialog holds at that point.
            scanSCSIDrv_dlg scanSCSIDrvDialog = new scanSCSIDrv_dlg(this,
                    iftParameters, phyCH,
                    id);

            scanSCSIDrvDialog.showDialog();

            phyCH = scanSCSIDrvDialog.getPhyCH();
            //the selected physical channel.

            logCH = scanSCSIDrvDialog.getLogCH();
            //the selected Logical channel.

            id = scanSCSIDrvDialog.getID();

            // Proceeds when either value is zero or more; for example logCH = -1 with id = 3 still
            // builds the confirmation.
            if (logCH >= 0 || id >= 0) {

                // Passing String.valueOf values keeps MessageFormat from applying number
                // formatting, so an ID such as 1000 is not shown with a grouping separator.
                String TitleStr = MessageFormat.format(Messages.getString(
                        "ift_view_You_are_going_to_scan_SCSI_Drive_({0}.{1})."),
                        String.valueOf(phyCH), String.valueOf(id));

                cDgr_param param = new cDgr_param(iftObj, phyCH, logCH, id,
                        Messages.getString("admin_confirm_dlg_Scan_SCSI_Drive_information."),
                        TitleStr,
                        Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue"));

                // The operation code is carried inside param to the confirmation dialog, which
                // receives param below.
                param.setOP(12);
                // The server that owns the controller's machine is passed to the confirmation
                // dialog along with param.
                cserver self_server = iftObj.getMachine().getOwner();

                //HIDE the ift_view
                closebtn_Clicked(null);

                //Invoke CONFIRM DIALOG
                admin_confirm_dlg cdlg = new admin_confirm_dlg(
                    raidscapemain.rsMainFrame,
                    0,
                    null,
                    125,
                    self_server,
                    param,
                    param.getTitle(),
                    param.getMsg_Str(),
                    param.getConfirmStr());
                //Show the CONFIRM DIALOG
                cdlg.showDialog();
            }
        }

        /**
         * Both the Close button and the window-close path (iftView_WindowClosing) end in the same
         * hide(iftObj) call.
         */
        void closebtn_Clicked(ActionEvent event) {
            hide(iftObj);

        }

        /**
         * Dispatches on the selected tab's panel. The peripheral tab has no branch, and
         * tabPanel_rfx_stateChanged enables the View button only on the drive and enclosure tabs.
         */
        void viewbtn_Action(ActionEvent event) {

            Component selectedTab = tabPanel_ift.getSelectedComponent();
            if (selectedTab != null) {
                if (selectedTab == borderPanel_ldrive) {
            partitionlb_Action(event);
                } else if (selectedTab == borderPanel_pdrive) {
            drivelb_Action(event);
                } else if (selectedTab == borderPanel_enclosure) {
            enclosurelb_Action(event);
                }
            }
        }

        void partitionlb_Action(ActionEvent event) {

            // ldrv_list stays null until update has run at least once.
            if (null == ldrv_list) {
                return;
            }

            int selectedrow = partition_lb.getSelectedRow();
            int LDcount = ldrv_list.getTotalObjects();

            // A row of -1 means nothing is selected. The upper bound also rejects a row index that
            // lies beyond the list's object count.
            if (selectedrow != -1 && selectedrow < LDcount) {
                // Column 0 holds the LGPartObj key written by update, not text, so the lookup uses
                // the key object directly.
                LGPartObj lgidx_pidx = (LGPartObj) partition_lb
                        .getCell(selectedrow, LD_LOG_VOL_NDX);

                clogicaldrive ld = ldrv_list.getLogicalDriveByLDNoStr(
                        lgidx_pidx);

                if (ld != null) {
                    cobjectregistry.showPrimaryView(ld);
                }

            }
        }

        /**
         * Finds the device by the channel/ID text in column 1 rather than by row position. update
         * skips null and csuperflex entries, so table rows do not line up with drvlist positions.
         */
        private cdevice getSelectedDev() {
            // Returns null before update has cached the device list.
            if (null == drvlist)
                return null;
            int selectedrow = drive_lb.getSelectedRow();
            int Devcount = drvlist.getTotalObjects();
            cdevice dev = null;
            if (selectedrow != -1 && selectedrow < Devcount) {
                String str = drive_lb.getCellText(selectedrow, PD_CHID_NDX);
                dev = drvlist.getDeviceByChIdStr(str);
            }
            return dev;
        }

        /**
         * Opens the device's primary view for the selected row. Both the View button and a double
         * click on the drive table lead here.
         */
        void drivelb_Action(ActionEvent event) {
            cdevice dev = getSelectedDev();
            if (dev != null) {
                cobjectregistry.showPrimaryView(dev);
            }
        }

        /**
         * Opens the enclosure view for the selected row. The enclosure is found by its model and
         * channel/ID text, and the box number in column 0 is set on it first.
         */
        void enclosurelb_Action(ActionEvent event) {
            int selectedrow = enclosure_lb.getSelectedRow();
            // The row is checked against the controller's box count, not against the table's row
            // count.
            int Enccount = iftObj.getBoxCount();

            if (selectedrow != -1 && selectedrow < Enccount) {

                String boxIdxStr = enclosure_lb.getCellText(selectedrow,
                        ENC_BOXNO_NDX);
                int boxIdx;
                try {
                    // Text in the box column that does not parse, such as an empty cell, falls
                    // back to 0 and so selects the first box below.
                    boxIdx = Integer.parseInt(boxIdxStr);
                } catch (NumberFormatException ne) {
                    boxIdx = 0;
                }

                String modelStr = enclosure_lb.getCellText(selectedrow,
                        ENC_MODEL_NDX);
                String phychIdStr = enclosure_lb.getCellText(selectedrow,
                        ENC_CHID_NDX);

                // The enclosure is found by the pair of model text and channel/ID text taken from
                // the same row.
                csafte safte = iftObj.getSafteDeviceByModelChIdString(modelStr,
                        phychIdStr);
                int currentSelectedBox = 0;
                if (safte != null) {
                    // Turns the one-based box number into a zero-based index clamped to the
                    // enclosure's range; with 4 boxes, 0 gives 0, 2 gives 1 and 6 gives 3.
                    if (boxIdx <= 0) {
                        currentSelectedBox = 0;
                    } else if (boxIdx > safte.getBoxCount()) {
                        currentSelectedBox = safte.getBoxCount() - 1;
                    } else {
                        currentSelectedBox = boxIdx - 1;
                    }

                    // The chosen box is stored on the csafte object before showPrimaryView
                    // receives it.
                    safte.setCurrentBox(currentSelectedBox);

                    cobjectregistry.showPrimaryView(safte);
                }

            }
        }

    /**
     * iftObj must be assigned before init_controls, which calls iftObj.isNAS() to choose the
     * partition columns. initDiskLed runs last and fills the LED arrays that update later
     * searches.
     */
    public ift_view(cift iftObj) {



        this.iftObj = iftObj;
        init_controls();

        // A single SymAction serves all six buttons and dispatches on the event source.
        SymAction lSymAction = new SymAction();
        view_btn.addActionListener(lSymAction);
        close_btn.addActionListener(lSymAction);
        buttonCtlParams.addActionListener(lSymAction);
        FRUBtn.addActionListener(lSymAction);
        scanSCSIDrv_btn.addActionListener(lSymAction);
        btnSetLedStatus.addActionListener(lSymAction);

        addWindowListener(new SymWindow(this));

        // The mouse listener is attached to three tables, but SymMouse acts only on double clicks
        // in the drive and enclosure tables.
        SymMouse aSymMouse = new SymMouse(this);
        partition_lb.addMouseListener(aSymMouse);
        drive_lb.addMouseListener(aSymMouse);
        enclosure_lb.addMouseListener(aSymMouse);

        SymChange sc = new SymChange();
        tabPanel_ift.addChangeListener(sc);

        // Only the drive table gets a selection listener; it keeps the Identify Drive button in
        // step with the selected row.
        SymListSelectionListener sls = new SymListSelectionListener();
        drive_lb.addListSelectionListener(sls);

        initDiskLed();
    }

    /**
     * Forwards tab changes from tabPanel_ift to tabPanel_rfx_stateChanged, ignoring any other
     * source.
     */
    class SymChange implements javax.swing.event.ChangeListener {
        public void stateChanged(ChangeEvent e) {
            Object object = e.getSource();

            if (object == tabPanel_ift) {
                tabPanel_rfx_stateChanged();
            }
        }
    }

    /**
     * The View button starts disabled and is enabled only on the drive or enclosure tab, and only
     * when that table has at least one row.
     */
    protected void tabPanel_rfx_stateChanged() {
        view_btn.setEnabled(false);
        Component selectedComp = tabPanel_ift.getSelectedComponent();
        if (selectedComp == null) {
            return;
        }

        if (selectedComp == borderPanel_pdrive) {
            if (drive_lb.getRowCount() > 0) {
                view_btn.setEnabled(true);
            }
        } else if (selectedComp == borderPanel_enclosure) {
            if (enclosure_lb.getRowCount() > 0) {
                view_btn.setEnabled(true);
            }
        }

    }

    /**
     * A static nested class that holds an explicit reference to the view, because it is not an
     * inner class.
     */
    static class SymMouse extends java.awt.event.MouseAdapter {
        private final ift_view owner;

        SymMouse(ift_view o) {
            owner = o;
        }

        public void mouseReleased(MouseEvent event) {
        }

        public void mousePressed(MouseEvent event) {
        }

        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            int clickCnt = event.getClickCount();

            // Only a click count of exactly 2 acts, so single and triple clicks are ignored.
            if (clickCnt == 2) {

                if (object == owner.drive_lb) {
                    owner.drivelb_Action(null);
                } else if (object == owner.enclosure_lb) {
                    owner.enclosurelb_Action(null);
                }
            }
        }
    }

    /** initial all variables this class use, such as data member. */
    public void init_controls() {
        // The dialog stays hidden while it is being built; visibility is left to other code.
        setVisible(false);

        view_btn.setText(Messages.getString("ift_view_View..."));
        view_btn.setMnemonic(
            Messages.getMnemonic("ift_view.mnemonic.View..."));
        // Remains disabled until tabPanel_rfx_stateChanged finds a drive or enclosure tab with
        // rows.
        view_btn.setEnabled(false);

        close_btn.setText(Messages.getString("Close"));
        close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(view_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(close_btn);

        server_label.setText(Messages.getString("ift_view_Server"));
        node_name_label.setText(Messages.getString("ift_view_Node_name"));
        // The node name stays hidden until update finds a non-null node name for a chbacard
        // parent.
        node_name_label.setVisible(false);

        controller_label.setText(Messages.getString(
            "ift_view_Controller"));
        status_label.setText(Messages.getString("ift_view_Status"));
        vendor_label.setText(Messages.getString("ift_view_Vendor"));
        driver_label.setText(Messages.getString("ift_view_Driver"));
        firmwareRev_label.setText(Messages.getString(
            "ift_view_Firmware_Rev"));
        aaState_label.setText(Messages.getString(
            "ift_view_A-A_Controller_State"));
        battery_Status_label.setText(Messages.getString(
            "ift_view_Battery"));
        // The battery controls start hidden; disableAAFields shows them, and update decides their
        // final state.
        battery_Status_label.setVisible(false);
        aaStateDetails_label.setText(Messages.getString(
            "ift_view_A-A_State_Details"));

        server_edit.setEnabled(false);
        server_edit.setEditable(false);

        node_name_edit.setEnabled(false);
        node_name_edit.setVisible(false);
        node_name_edit.setText("");
        node_name_edit.setEditable(false);

        controller_edit.setEnabled(false);
        controller_edit.setEditable(false);

        status_edit.setEnabled(false);
        status_edit.setEditable(false);

        vendor_edit.setEnabled(false);
        vendor_edit.setEditable(false);

        driver_edit.setEnabled(false);
        driver_edit.setEditable(false);

        firmwareRev_edit.setEnabled(false);
        firmwareRev_edit.setEditable(false);

        aaState_edit.setEnabled(false);
        aaState_edit.setEditable(false);
        aaState_edit.setForeground(Color.black);

        battery_Status_edit.setVisible(false);
        battery_Status_edit.setEditable(false);
        battery_Status_edit.setEditable(false);

        battery_Status_icon.setVisible(false);
        battery_Status_icon.setBackground(Color.lightGray);

        // Groups the battery text and its icon so they share one grid cell.
        panelBattery.setLayout(new BoxLayout(panelBattery, BoxLayout.X_AXIS));
        panelBattery.add(battery_Status_edit);
        panelBattery.add(Box.createHorizontalStrut(10));
        panelBattery.add(battery_Status_icon);

        aaStateDetails_edit.setEnabled(false);
        aaStateDetails_edit.setEditable(false);

        totalLDs_label.setText(Messages.getString(
            "ift_view_Total_Logical_Drives"));
        totalPDs_label.setText(Messages.getString(
            "ift_view_Total_Physical_Drives"));
        cacheSize_label.setText(Messages.getString("ift_view_Cache_Size"));
        rebuildRate_label.setText(Messages.getString(
            "ift_view_Rebuild_Rate"));
        aaControllerNo_label.setText(Messages.getString(
            "ift_view_A-A_Controller__#"));

        totalLDs_edit.setEnabled(false);
        totalLDs_edit.setEditable(false);

        totalPDs_edit.setEnabled(false);
        totalPDs_edit.setEditable(false);

        cacheSize_edit.setEnabled(false);
        cacheSize_edit.setEditable(false);

        rebuildRate_edit.setEnabled(false);
        rebuildRate_edit.setEditable(false);

        aaControllerNo_edit.setEnabled(false);
        aaControllerNo_edit.setEditable(false);
        aaControllerNo_edit.setForeground(Color.black);

        FRUBtn.setText(Messages.getString("ift_view_View_FRU"));
        FRUBtn.setMnemonic(Messages.getMnemonic(
            "ift_view.mnemonic.View_FRU"));

        buttonCtlParams.setText(Messages.getString(
            "ift_view_View_Controller_Params..."));
        buttonCtlParams.setMnemonic(Messages.getMnemonic(
            "ift_view.mnemonic.View_Controller_Params..."));
        buttonCtlParams.setEnabled(false);

        panelFirLayerBtn.setLayout(new BoxLayout(panelFirLayerBtn,
            BoxLayout.X_AXIS));
        panelFirLayerBtn.add(Box.createHorizontalGlue());
        panelFirLayerBtn.add(FRUBtn);
        panelFirLayerBtn.add(Box.createHorizontalStrut(5));
        panelFirLayerBtn.add(buttonCtlParams);

        panelFirstLayer.setLayout(new GridBagLayout());
        paneConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = java.awt.GridBagConstraints.WEST;
        paneConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        paneConstraints.weightx = 10;
        paneConstraints.weighty = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, server_edit,
                paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, node_name_edit,
                paneConstraints, 3, 0, 1, 1);

        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                controller_edit,
                paneConstraints, 1, 1, 3, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, status_edit,
                paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, totalLDs_edit,
                paneConstraints, 3, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, vendor_edit,
                paneConstraints, 1, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, totalPDs_edit,
                paneConstraints, 3, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, driver_edit,
                paneConstraints, 1, 4, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, cacheSize_edit,
                paneConstraints, 3, 4, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                firmwareRev_edit,
                paneConstraints, 1, 5, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                rebuildRate_edit, paneConstraints, 3, 5, 1, 1);
        // aaState_edit and panelBattery share one cell, and so do their two labels. Visibility
        // decides which one shows: disableAAFields hides the A-A fields and shows the battery
        // fields.
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, aaState_edit,
                paneConstraints, 1, 6, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, panelBattery,
                paneConstraints, 1, 6, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                aaControllerNo_edit,
                paneConstraints, 3, 6, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                aaStateDetails_edit, paneConstraints, 1, 7, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                panelFirLayerBtn, paneConstraints, 2, 7, 2, 1);
        // From here on, components keep their natural size and take no spare width.
        paneConstraints.fill = java.awt.GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, node_name_label,
                paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, totalLDs_label,
                paneConstraints, 2, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, totalPDs_label,
                paneConstraints, 2, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, cacheSize_label,
                paneConstraints, 2, 4, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, rebuildRate_label,
                paneConstraints, 2, 5, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, aaControllerNo_label,
                paneConstraints, 2, 6, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, server_label,
                paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                controller_label,
                paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, status_label,
                paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, vendor_label,
                paneConstraints, 0, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, driver_label,
                paneConstraints, 0, 4, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer,
                firmwareRev_label,
                paneConstraints, 0, 5, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, aaState_label,
                paneConstraints, 0, 6, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, battery_Status_label,
                paneConstraints, 0, 6, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFirstLayer, aaStateDetails_label,
                paneConstraints, 0, 7, 1, 1);

        /*
         * PARTITION LIST
         */
        tabPanel_ift.addTab(Messages.getString(
            "ift_view_Partitions"), borderPanel_ldrive);
        // The tab panels start hidden; JTabbedPane shows whichever tab is selected.
        borderPanel_ldrive.setVisible(false);
        borderPanel_ldrive.setLayout(new BorderLayout());
        borderPanel_ldrive.setBorder(myComponentUtil.getWindowsBorder());

        // The column set is fixed here at construction time from iftObj.isNAS(); update picks the
        // matching cell contents per row.
        if (!iftObj.isNAS()) {
            partition_lb.setModel(new ReadOnlyDefaultTableModel(
                    ColumnName_Part, 0));
        } else {
            partition_lb.setModel(new ReadOnlyDefaultTableModel(
                    NAS_ColumnName_Part, 0));
        }
        // Five widths, one for each of the five partition columns.
        partition_lb.setColumnSizes(new Integer[] {
                new Integer(110), new Integer(80),
                new Integer(85),
                new Integer(80), new Integer(200)});

        partition_lb.setBackground(java.awt.Color.white);
        JPanel p1 = myComponentUtil.NewJJScrollPane(partition_lb);
        p1.setPreferredSize(new Dimension(550, 150));

        borderPanel_ldrive.add(p1);

        /*
         * DEVICE LIST
         */
        tabPanel_ift.addTab(Messages.getString(
            "ift_view_Physical_Drives"), borderPanel_pdrive);
        borderPanel_pdrive.setVisible(false);
        borderPanel_pdrive.setLayout(new BoxLayout(borderPanel_pdrive,
                BoxLayout.Y_AXIS));
        borderPanel_pdrive.setBorder(myComponentUtil.getWindowsBorder());

        drive_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Drv, 0));
        // Eight widths, matching the eight drive columns including the LED column.
        drive_lb.setColumnSizes(new Integer[] {
                new Integer(50),
                new Integer(50), new Integer(60),
                new Integer(90), new Integer(90),
                new Integer(65), new Integer(125),
                new Integer(40)
        });

        drive_lb.setBackground(java.awt.Color.white);
        JPanel bPanel_drive_lb = myComponentUtil.NewJJScrollPane(drive_lb);
        bPanel_drive_lb.setPreferredSize(new Dimension(550, 116));

        borderPanel_pdrive.add(bPanel_drive_lb);

        scanSCSIDrv_btn.setText(Messages.getString(
            "ift_view_Scan_SCSI_Drive..."));
        scanSCSIDrv_btn.setMnemonic(Messages.getMnemonic(
            "ift_view.mnemonic.Scan_SCSI_Drive..."));
        // update hides this button for a Fibre controller whose firmware passes the
        // isFWLargerThan(3, 30, 'Z') check.
        scanSCSIDrv_btn.setEnabled(true);
        scanSCSIDrv_btn.setVisible(true);

        // The initial text is the "On" variant; drive_lb_itemStateChanged changes it to match the
        // selected drive's LED.
        btnSetLedStatus.setText(Messages.getString(
            "ift_view_Identify_Drive_On"));
        btnSetLedStatus.setMnemonic(Messages.getMnemonic(
            "ift_view.mnemonic.Identify_Drive"));

        borderPanel_pdrive.add(Box.createVerticalStrut(10));

        panelSCSIDrvbtn.setLayout(new BoxLayout(panelSCSIDrvbtn,
                BoxLayout.X_AXIS));
        panelSCSIDrvbtn.add(btnSetLedStatus);
        panelSCSIDrvbtn.add(Box.createHorizontalGlue());
        panelSCSIDrvbtn.add(scanSCSIDrv_btn);

        borderPanel_pdrive.add(panelSCSIDrvbtn);

        panelLedDescript.setLayout(new BorderLayout());
        // The two explanation lines sit in one panel, so the selection handlers can hide or show
        // them together.
        lableLedStatusOn.setText(makeLedAmber);

        panelLedDescript.add(lableLedStatusOn, BorderLayout.NORTH);
        lableLedStatusOff.setText(makeLedGreen);
        panelLedDescript.add(lableLedStatusOff, BorderLayout.SOUTH);

        borderPanel_pdrive.add(Box.createVerticalStrut(5));
        borderPanel_pdrive.add(panelLedDescript);


        /*
         * ENCLOSURE INFORMATION
         */
        tabPanel_ift.addTab(Messages.getString(
            "ift_view_Enclosure_Info"), borderPanel_enclosure);
        borderPanel_enclosure.setVisible(false);
        borderPanel_enclosure.setBorder(myComponentUtil.getWindowsBorder());
        borderPanel_enclosure.setLayout(new BorderLayout());

        // Eight enclosure columns; update fills temperature, fan and power only when the enclosure
        // has a first configuration object.
        enclosure_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Enc, 0));
        enclosure_lb.setColumnSizes(new Integer[] {
                new Integer(66),
                new Integer(65), new Integer(50),
                new Integer(83), new Integer(66),
                new Integer(66), new Integer(66),
                new Integer(68)});

        enclosure_lb.setBackground(java.awt.Color.white);
        JPanel tempScrollPane = myComponentUtil.NewJJScrollPane(enclosure_lb);
        tempScrollPane.setPreferredSize(new Dimension(550, 150));

        borderPanel_enclosure.add(tempScrollPane);

        /*
         * PERIPHERAL CONFIGURATION
         */
        tabPanel_ift.addTab(Messages.getString(
            "ift_view_Peripheral_Config"), borderPanel_peri);
        borderPanel_peri.setBorder(myComponentUtil.getWindowsBorder());
        borderPanel_peri.setLayout(new BorderLayout());

        // Five peripheral columns; update fills four rows, one per fault-bus item.
        peri_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Per, 0));
        peri_lb.setColumnSizes(new Integer[] {
                new Integer(25),
                new Integer(120), new Integer(90),
                new Integer(90), new Integer(90)});
        peri_lb.setBackground(java.awt.Color.white);
        JPanel tempScrollPane1 = myComponentUtil.NewJJScrollPane(peri_lb);
        tempScrollPane1.setPreferredSize(new Dimension(550, 150));

        borderPanel_peri.add(tempScrollPane1);

        // Stacks the summary grid, the tabs and the bottom buttons vertically, with 10-pixel
        // struts between them.
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelFirstLayer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(tabPanel_ift);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);

        Container ct = getContentPane();
        ct.setLayout(new BorderLayout());
        ct.add(panelTotal, BorderLayout.CENTER);

        partition_lb.setCursor(
            java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

        drive_lb.setCursor(
            java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

        peri_lb.setCursor(
            java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));

        enclosure_lb.setCursor(
            java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
    }

    /**
     * Used only for a chbacard parent. It hides the three A-A label/field pairs and shows the
     * battery trio, which update then hides again unless the configuration reports battery
     * support.
     */
    private void disableAAFields() {

            aaControllerNo_edit.setVisible(false);
            aaControllerNo_label.setVisible(false);
            aaState_edit.setVisible(false);
            aaState_label.setVisible(false);
            aaStateDetails_edit.setVisible(false);
            aaStateDetails_label.setVisible(false);
            battery_Status_icon.setVisible(true);
            battery_Status_label.setVisible(true);
            battery_Status_edit.setVisible(true);
    }

    /**
     * Reuses the A-A state label and field to show the global write policy when
     * isFWLargerThan(4,12,'D') holds. Any exception in the lookup chain, such as a null parameter
     * object, leaves the field empty.
     */
    private void visableGlobalWritePolicy() {
            String svalue = "";
            if (iftObj.isFWLargerThan(4,12,'D')) {
                aaState_edit.setVisible(true);
                aaState_label.setVisible(true);
                aaState_label.setText(Messages.getString("ift_view_Global_Write_Policy"));

                try{
                    svalue = iftObj.getIftParameters().getCacheParam().getCurrentGlobalWritePolicyStr() ;
                }catch(Exception ex){
                    svalue = "";
                }

                aaState_edit.setText(svalue);
            }
    }


    /**
     * Decides whether update fills the peripheral table. It is set to false whenever the
     * peripheral tab is removed.
     */
    private boolean displayPeripherCfg = true;

    /**
     * Fills the whole dialog from iftObj. First it adjusts tabs and titles for the parent type,
     * then it fills the summary fields, and then it fills the partition, peripheral, drive and
     * enclosure tables before it selects a tab and refreshes the View button.
     */
    public void update() {
        cserver machineserver = null ;

        int logiclaldevicescount;
        int devicescount;

        int connecteddevices;
        String connnodetext;
        boolean devicestate = false;

        // With no controller object or no parent, nothing is updated and the caches keep their
        // previous values.
        if (iftObj == null) {
            return;
        }

        Object rfrdObj = iftObj.getParent();

        if (rfrdObj == null) {
            return;
        }

        // An active-active parent keeps only the partition tab; with one tab left, the View button
        // is hidden altogether.
        if (rfrdObj instanceof cift_aa) {
                displayPeripherCfg = false;
                tabPanel_ift.remove(borderPanel_peri);
                tabPanel_ift.remove(borderPanel_enclosure);
                tabPanel_ift.remove(borderPanel_pdrive);
                if (tabPanel_ift.getTabCount() <= 1)
                {
                    view_btn.setVisible(false);
                }
                int CntrlrNo = iftObj.getAAControllerNum();

                // Controller number 0 gives the primary title, and any other number gives the
                // secondary title.
                if (CntrlrNo == 0) {
                    setTitle(Messages.getString(
                        "ift_view_View_Primary_Controller_Configuration"));
                } else {
                    setTitle(Messages.getString(
                        "ift_view_View_Secondary_Controller_Configuration"));
                }

                aaControllerNo_edit.setText(String.valueOf(CntrlrNo));
                aaStateDetails_edit.setText(iftObj.getPartnerStatusString());
                aaState_edit.setText(iftObj.getAAStateString());

        } else if (rfrdObj instanceof chbacard) {
            setTitle(Messages.getString("ift_view_View_RAID_Controller"));

            // The peripheral tab is kept only when the controller reports that peripheral
            // configuration should be shown.
            if (iftObj.isNeedDisplayPeripheralCfg()) {
                displayPeripherCfg = true;
            } else {
                displayPeripherCfg = false;
                tabPanel_ift.remove(borderPanel_peri);
            }
            
            // Order matters: disableAAFields shows the battery fields, visableGlobalWritePolicy
            // can show the relabeled state fields again, and the lines below hide the battery
            // fields until support is confirmed.
            disableAAFields();
            visableGlobalWritePolicy();
            
            //BBU section
            battery_Status_icon.setVisible(false);
			battery_Status_label.setVisible(false);
			battery_Status_edit.setVisible(false);

            // get node name
            cift_params iftParams = iftObj.getIftParameters();
            if (iftParams != null) {
                // A non-null node name is shown as hex text; a null name hides both the field and
                // its label.
                byte nodeName[] = iftParams.getNodeName();
                if (nodeName != null) {
                    node_name_edit.setText(pub_util.BytesToHexStringL2R(nodeName ,true));
                    node_name_edit.setVisible(true);
                    node_name_label.setVisible(true);
                } else {
                    node_name_edit.setVisible(false);
                    node_name_label.setVisible(false);
                }

                //refresh BBU section
                ccfgdata cfgData = iftParams.getCfgData();
                // The icon row 3 of Ift_Images is used, with column 0 when the battery is online
                // and column 1 otherwise. The battery fields become visible only inside this
                // check.
                if (cfgData != null && cfgData.isBatterySupport()) {
                    if (cfgData.isBatteryOnline()) {
                        battery_Status_icon.setIcon(rsimage.Ift_Images[3][0]);
                    } else {
                        battery_Status_icon.setIcon(rsimage.Ift_Images[3][1]);
                    }
                    battery_Status_edit.setText(cfgData.getBattryStatusString());
                    battery_Status_icon.setVisible(true);
                    battery_Status_label.setVisible(true);
                    battery_Status_edit.setVisible(true);
                }

            }
            //~BBU section

        }


        {
            cmachine machine = iftObj.getMachine() ;

            // Without a machine, machineserver stays null and the server field shows N/A.
            if (machine != null)
                machineserver = machine.getOwner();
        }
        // These three caches are read later by getSelectedDev, partitionlb_Action and the
        // peripheral loop, so they must be set before those run.
        drvlist = iftObj.getDeviceList();
        config = iftObj.getConfiguration();
        ldrv_list = iftObj.getLogicalDriveList();

        if (machineserver != null) {
            server_edit.setText(machineserver.getNodeText());
        } else {
            server_edit.setText(Messages.getString("N/A"));
        }

        connnodetext = iftObj.getNodeText();
        iftObj.getVendorSpecific();

		// The status code from the controller is turned into display text by cmsg.getStatusString
		// below.
		connecteddevices = iftObj.getStatus() ;


        // Setup the string vendor types
        String vendor_detail = iftObj.getVendorID();

        // Setup the string driver name
        String str_driver_ver = iftObj.getName();
        String str_driver_rev = "";
        str_driver_rev = iftObj.getFWStr();

        // Fill in the data to the display fields

        logiclaldevicescount = iftObj.getLogicalDrivesCount();
        devicescount = iftObj.getDevicesCount();

        // String.valueOf keeps MessageFormat from grouping digits, so 1024 shows as "1024" inside
        // the "{0}_MB" message.
        int cachMB = iftObj.getDRAMSizeMB();
        String cache = String.valueOf(cachMB);
        //rebuild rate
        rebuildRate_edit.setText(iftObj.getRebuildRate());

        cacheSize_edit.setText(
            MessageFormat.format(Messages.getString("ift_view_{0}_MB"), cache));

        Rectangle r = aaStateDetails_edit.getBounds();
        r.height = cenv.EDIT_FIELD_HEIGHT;
        r.width = 148;

        buttonCtlParams.setVisible(true);
        buttonCtlParams.setEnabled(true);


        // The FRU button is shown only when the controller has a SCSI channel.
        if (iftObj.haveSCSIChannel())
            FRUBtn.setVisible(true);
        else
            FRUBtn.setVisible(false);

        controller_edit.setText(MessageFormat.format(Messages.getString("ift_view_{0}"),
                connnodetext));
        status_edit.setText(cmsg.getStatusString(connecteddevices));
        vendor_edit.setText(vendor_detail);
        driver_edit.setText(str_driver_ver);
        firmwareRev_edit.setText(str_driver_rev);
        // The totals come from getLDCount and getDiskObjectsCount, not from the counts used by the
        // table loops below.
        totalLDs_edit.setText(String.valueOf(iftObj.getLDCount()));
        totalPDs_edit.setText(String.valueOf(iftObj.getDiskObjectsCount()));

        //fill in the Logical Drive Information
        {

            // ld_row counts only the entries that resolve to a logical drive, so the table can end
            // up with fewer rows than logiclaldevicescount.
            partition_lb.clear();

            int ld_row = 0 ;


            for (int i = 0; i < logiclaldevicescount; i++) {
                Object obj = ldrv_list.getObjectAt(i);
                clogicaldrive ld = (clogicaldrive) rs_type.getObjectType(rs_type.LOGICAL_DRIVE_TYPE, obj);

                // Entries for which the type lookup gives null are skipped and do not take up a
                // row.
                if (null != ld)
                {
                    csysdrv sysdrv = ld.getSysDrv();
                    int lg = sysdrv.getLDorLVIndex();
                    // The LGPartObj stored in column 0 shows as text through its toString and
                    // serves as the lookup key in partitionlb_Action.
                    LGPartObj lgidx_pidx = new LGPartObj(lg, ld.getUnitNo(),
                        sysdrv.getisLV());

                    partition_lb.addCell(ld_row, LD_LOG_VOL_NDX, lgidx_pidx);

                    String status_str = ld.getLDstatusString();

                    partition_lb.addTextCell(ld_row, LD_STATUS_NDX, status_str);

                    String sz = MessageFormat.format(Messages.getString("ift_view_{0}_MB"),
                            String.valueOf(ld.getSizeMB()));
                    partition_lb.addTextCell(ld_row, LD_CAPACITY_NDX, sz);

                    if (!iftObj.isNAS()) { //SAN

                        String s = ld.getNormalMapStr();
                        // A missing map string shows as N/A instead of leaving the cell empty.
                        if (s == null) {
                            s = Messages.getString("N/A");
                        }
                        partition_lb.addTextCell(ld_row, LD_NOR_MAP_NDX, s);

                        s = ld.getWWNMapedString();
                        if (s == null) {
                            s = Messages.getString("N/A");
                        }
                        partition_lb.addTextCell(ld_row, LD_FC_MAP_NDX, s);

                    } else { //NAS
                        nas_filesystem fs = sysdrv.getFS();
                        partition_lb.addTextCell(ld_row, LD_NOR_MAP_NDX, fs.getTypeFSString());

                        String sfssize;

                        // A file-system type of 0 shows N/A in place of a size.
                        if (fs.getFileSystemType() == 0) {
                            sfssize = Messages.getString("N/A");
                        } else {
                            sfssize = MessageFormat.format(Messages.getString("ift_view_{0}_MB"),
                                                               String.valueOf(fs.
                                    getTolFsSizeInMB()));
                        }
                        partition_lb.addTextCell(ld_row, LD_FC_MAP_NDX, sfssize);

                    }
                    ld_row++;

                }

            }

            // A first row is selected only when at least one partition row was added.
            if (0 != ld_row)
            partition_lb.setSelectedRow(0) ;

            partition_lb.validate();
        }

        //fill in the Peripheral Device Information
        {
            if (displayPeripherCfg) {

                peri_lb.clear();

                // Each of the four rows i tests bit i of the support, status and polarity masks.
                // With support 0b0101 and status 0b0001: row 0 uses image 1 and shows "Error", row
                // 1 uses image 0 and shows "N/A" and "No", and row 2 uses image 0 and shows
                // "Good".
                for (int i = 0; i < 4; i++) {
                    boolean info = true;
                    int img;

                    if ( (config.getFaultBusDeviceSupport() & (1 << i)) == 0) {
                        info = false;
                    } else if ( (config.getFaultBusDeviceStatus() & (1 << i)) == 0) {
                        info = false;
                    }

                    if (info) {
                        img = 1;
                    } else {
                        img = 0;
                    }

                    // The image comes from row i of Ift_Images, and the column is 1 only when the
                    // item is supported and its status bit is set.
                    peri_lb.addImageCell(i, PE_IMAGE_NDX,
                                         rsimage.Ift_Images[i][img]);

                    peri_lb.addTextCell(i, PE_ITEM_NDX, cift.getPeripheral_Device_Name(i));
                    if ( (config.getFaultBusDeviceSupport() & (1 << i)) != 0) {
                        if ( (config.getFaultBusDeviceStatus() &
                              (1 << i)) == 0) {
                            peri_lb.addTextCell(i, PE_STATUS_NDX,
                                                Messages.getString(
                                                    "ift_view_Good"));
                            // no fault
                        } else {
                            peri_lb.addTextCell(i, PE_STATUS_NDX,
                                                Messages.getString(
                                                    "ift_view_Error"));
                            // controller flags fault
                        }
                    } else {
                        peri_lb.addTextCell(i, PE_STATUS_NDX,
                                            Messages.getString("N/A"));
                    }
                    if ( (config.getFaultBusDeviceSupport() & (1 << i)) != 0) {
                        peri_lb.addTextCell(i, PE_ENABLE_NDX,
                                            Messages.getString("Yes"));
                    } else {
                        peri_lb.addTextCell(i, PE_ENABLE_NDX,
                                            Messages.getString("No"));
                    }

            // Polarity is read regardless of support, so an unsupported item still shows High or
            // Low.
            if ( (config.getFaultBusDeviceSignalPolarity() &
                  (1 << i)) != 0) {
                        peri_lb.addTextCell(i, PE_POLARITY_NDX,
                                            Messages.getString(
                                                "ift_view_High"));
                    } else {
                        peri_lb.addTextCell(i, PE_POLARITY_NDX,
                                            Messages.getString(
                                                "ift_view_Low"));
                    }
                }
                peri_lb.deselectAll();
                peri_lb.validate();
            }
        }

        //fill in the physical device list

        {
            // With no devices the drive tab is disabled, unless the parent is active-active, in
            // which case that tab was already removed.
            if (devicescount <= 0) {

                if (! (rfrdObj instanceof cift_aa))
                {
                    tabPanel_ift.setEnabledAt(PD_TAB_NDX , false) ;
                }
            } else {

                int pd_row = 0 ;
                drive_lb.clear();
                if (! (rfrdObj instanceof cift_aa))
                {
                    tabPanel_ift.setEnabledAt(PD_TAB_NDX , true) ;
                }
                // Null and csuperflex entries are skipped, so pd_row can stay below devicescount;
                // getSelectedDev looks devices up by channel/ID for this reason.
                for (int i = 0; i < devicescount; i++) {
                    Object obj = drvlist.getObjectAt(i);
                    cdevice drv = (cdevice) rs_type.getObjectType(rs_type.ADEVICE_TYPE, obj);

                    if (null != drv &&
                        !(drv instanceof csuperflex)) {

                    drive_lb.addTextCell(pd_row, PD_TYPE_NDX, drv.isA());
                    drive_lb.addTextCell(pd_row, PD_CHID_NDX, drv.getChIDString());

                        String s = drv.getStateString();
                        drive_lb.addTextCell(pd_row, PD_STATUS_NDX, s);
                        drive_lb.addTextCell(pd_row, PD_MANUFACTURER_NDX, drv.getVendorID());

                        // vendor_detail is reused here to hold the drive's model name.
                        vendor_detail = drv.getName();

                        drive_lb.addTextCell(pd_row, PD_MODEL_NDX, vendor_detail);

                    // A raw size of 0 shows N/A instead of "0 MB".
                    if (drv.getRawSizeMB() == 0) {
                        drive_lb.addTextCell(pd_row, PD_SIZE_NDX,
                                   Messages.getString("N/A"));
                    } else {
                        drive_lb.addTextCell(pd_row, PD_SIZE_NDX,
                                   MessageFormat.format(Messages.getString("ift_view_{0}_MB"),
                                    String.valueOf(drv.getRawSizeMB())));
                        }

                        drive_lb.addTextCell(pd_row, PD_SERIALNO_NDX, String.valueOf(drv.getSerialNo()));

	                	// The LED entry is matched by physical channel and ID in the list of valid
	                	// LED entries only. A drive with no match gets a fresh cdisk_led_status,
	                	// so the LED column always holds that type.
	                	cdisk_led_status diskled = getDiskLedStatusFromArray(arrayValidDiskLedStatus, drv.getPhysicalChannel(), drv.getId());
	                	if(diskled == null)
	              		{
	                		diskled = new cdisk_led_status();
	              		}
	                	drive_lb.addCell(pd_row,PD_LED_STATUS, diskled);

                    pd_row++;
                }

            }

                if (0 != pd_row)
                    drive_lb.setSelectedRow(0) ;

                drive_lb.validate();

            }

        }

        //fill in the Enclosure Information
        if (! (rfrdObj instanceof cift_aa)) {

            {
                // The table is rebuilt from scratch, with rows numbered only for devices that pass
                // both filters below.
                enclosure_lb.clear();
                int enc_row = 0 ;

                // The loop runs only when the device list reports at least one enclosure object.
                if (drvlist.getSafteObjectsCount() > 0)
                for (int dev_index = 0; dev_index < devicescount; dev_index++) {

                Object obj = drvlist.getObjectAt(dev_index);
                    cdevice drv = (cdevice) rs_type.getObjectType(
                    20, obj);

                    if (null == drv)
                        continue;

                // A device must also have a registry entry of the matching type before it becomes
                // a row; the cells below then cast it to csafte.
                cobjectregistry oreg = cobjectregistry.getObject(drv);
                    if (null == oreg ||
                        oreg.getType() != 32)
                    continue;

                // The box number is always written as "1", so enclosurelb_Action turns it into box
                // index 0.
                enclosure_lb.addTextCell(enc_row, ENC_BOXNO_NDX, String.valueOf(1));
                enclosure_lb.addTextCell(enc_row, ENC_TYPE_NDX, drv.type());
                enclosure_lb.addTextCell(enc_row, ENC_CHID_NDX, drv.getChIDString());
                enclosure_lb.addTextCell(enc_row, ENC_MANUFACTURER_NDX, drv.getVendorID());
                enclosure_lb.addTextCell(enc_row, ENC_MODEL_NDX, drv.getName());

                // Temperature, fan and power are filled only when configuration object 0 exists;
                // otherwise those three cells stay empty.
                if (drv != null && ((csafte)drv).getSafteCfgObject(0) != null){
                    enclosure_lb.addTextCell(enc_row, ENC_TEMP_NDX, cmsg.getStatusString(((csafte)drv).getSafteCfgObject(0).determineTemperatureStatus()));

                    enclosure_lb.addTextCell(enc_row, ENC_FAN_NDX, cmsg.getStatusString(((csafte)drv).getSafteCfgObject(0).determineFanStatus()));

                    enclosure_lb.addTextCell(enc_row, ENC_POWER_NDX, cmsg.getStatusString(((csafte)drv).getSafteCfgObject(0).determinePwrStatus()));
                }

                enc_row++;

                    // Marks that at least one enclosure row was added, which decides below whether
                    // the enclosure tab is enabled.
                    devicestate = true;
                }

            }

            // devicestate is set only when an enclosure row was added. If none was added the
            // enclosure tab is disabled; otherwise it is enabled and the first row is selected.
            if (!devicestate) {

                if (! (rfrdObj instanceof cift_aa)) {
                    tabPanel_ift.setEnabledAt(ENC_TAB_NDX , false);
                }

            } else {
                tabPanel_ift.setEnabledAt(ENC_TAB_NDX , true);
                enclosure_lb.setSelectedRow(0) ;
            }
        }

        // Selects the peripheral tab when it is still present, and the partition tab otherwise.
        if (tabPanel_ift.indexOfComponent(borderPanel_peri) >= 0) {
            tabPanel_ift.setSelectedComponent(borderPanel_peri);
        } else {
            tabPanel_ift.setSelectedComponent(borderPanel_ldrive);
        }
        // Called directly because JTabbedPane fires a change event only when the selected index
        // changes, and the View button must be refreshed either way.
        tabPanel_rfx_stateChanged();

        // Once hidden here, the scan button is never made visible again within update.
        if (iftObj.isFibre() && iftObj.isFWLargerThan(3, 30, 'Z')) {
            scanSCSIDrv_btn.setVisible(false);
        }
    }

    /**
     * Set once by the constructor. The three fields below stay null until update assigns them.
     */
    private cift iftObj         = null;
    private cdevices drvlist   = null;
    private cift_config config = null;
    private clogicaldrive_lst ldrv_list = null;

    /**
     * The four tables; update clears and refills them, and the handlers read their cells back.
     */
    myMultiList partition_lb = new myMultiList();
    myMultiList drive_lb = new myMultiList();
    myMultiList enclosure_lb = new myMultiList();
    myMultiList peri_lb = new myMultiList();

    JTextField status_edit = new JTextField();
    JTextField vendor_edit = new JTextField();
    javax.swing.JLabel totalLDs_label = new javax.swing.JLabel();

    javax.swing.JButton view_btn = new javax.swing.JButton();

    JTextField controller_edit = new JTextField();
    javax.swing.JLabel server_label = new javax.swing.JLabel();
    javax.swing.JLabel vendor_label = new javax.swing.JLabel();
    javax.swing.JLabel driver_label = new javax.swing.JLabel();
    javax.swing.JLabel cacheSize_label = new javax.swing.JLabel();
    javax.swing.JLabel firmwareRev_label = new javax.swing.JLabel();
    javax.swing.JLabel totalPDs_label = new javax.swing.JLabel();
    javax.swing.JLabel rebuildRate_label = new javax.swing.JLabel();
    javax.swing.JLabel status_label = new javax.swing.JLabel();
    JTextField totalLDs_edit = new JTextField();
    JTextField totalPDs_edit = new JTextField();
    JTextField cacheSize_edit = new JTextField();
    JTextField rebuildRate_edit = new JTextField();

    JTextField server_edit = new JTextField();

    JTabbedPane tabPanel_ift = new JTabbedPane();

    JPanel borderPanel_ldrive = new JPanel();
    JPanel borderPanel_pdrive = new JPanel();
    JPanel borderPanel_enclosure = new JPanel();
    JPanel borderPanel_peri = new JPanel();

    JTextField driver_edit = new JTextField();
    JTextField firmwareRev_edit = new JTextField();
    JTextField aaControllerNo_edit = new JTextField();
    JTextField aaStateDetails_edit = new JTextField();

    javax.swing.JButton close_btn = new javax.swing.JButton();
    JTextField aaState_edit = new JTextField();
    JTextField battery_Status_edit = new JTextField();
    JTextField node_name_edit = new JTextField();
    javax.swing.JLabel node_name_label = new javax.swing.JLabel();
    javax.swing.JLabel aaControllerNo_label = new javax.swing.JLabel();
    javax.swing.JLabel aaStateDetails_label = new javax.swing.JLabel();
    javax.swing.JLabel aaState_label = new javax.swing.JLabel();
    javax.swing.JLabel battery_Status_label = new javax.swing.JLabel();
    javax.swing.JLabel battery_Status_icon = new javax.swing.JLabel();


    javax.swing.JLabel controller_label = new javax.swing.JLabel();

    JButton buttonCtlParams = new javax.swing.JButton();
    JButton scanSCSIDrv_btn = new javax.swing.JButton();
    JButton FRUBtn = new javax.swing.JButton();
    javax.swing.JLabel lableLedStatusOn = new javax.swing.JLabel();
    javax.swing.JLabel lableLedStatusOff = new javax.swing.JLabel();


    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    JPanel panelFirstLayer = new JPanel();
    JPanel panelSecLayer = new JPanel();
    JPanel panelBattery = new JPanel();
    JPanel panelFirLayerBtn = new JPanel();
    JPanel panelSCSIDrvbtn = new JPanel();
    JPanel panelLedDescript = new JPanel();

    /**
     * Shared by every addCompToGridBagLayout call in init_controls; its fill and weightx change
     * partway through.
     */
    GridBagConstraints paneConstraints = new GridBagConstraints();
    private JButton btnSetLedStatus = new JButton();

    /**
     * Routes each button's action to its handler by comparing the event source.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == view_btn) {
                viewbtn_Action(event);
            } else if (object == close_btn) {
                closebtn_Clicked(event);
            } else if (object == buttonCtlParams) {
                buttonCtlParams_Clicked(event);
            } else if (object == scanSCSIDrv_btn) {
                scanSCSIDrvbtn_Clicked(event);
            } else if (object == FRUBtn) {
                // Opens the FRU view directly, with no separate handler method.
                cobjectregistry.showFRUView(iftObj, true);
            } else if(object == btnSetLedStatus){
            	btnSetLedStatus_Clicked(event);
            }
        }
    }

    /**
     * Owners with configuration permission get the editing dialog subclass; others get the plain
     * viewing dialog. Both are created with this view as parent.
     */
    void buttonCtlParams_Clicked(ActionEvent event) {

        // with config permission the same button opens the editing dialog
        iftparams_dlg params_dlg = iftObj.getMachine().getOwner().hasConfigPermisssion() ? new iftparams_set_dlg(iftObj, this, true) : new iftparams_dlg(iftObj, this, true);
        params_dlg.getParamsAndShowDilaog();

    }

    /**
     * Handles a window close only when the event source is the owning view.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final ift_view owner;

        SymWindow(ift_view o) {
            owner = o;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();

            if (object == owner) {
                owner.iftView_WindowClosing(event);
            }
        }
    }

    /**
     * Takes the same path as the Close button.
     */
    void iftView_WindowClosing(WindowEvent event) {
        hide(iftObj);

    }

    // method to force the active windows to close.
    // This will enable the user to close the IFT Display from
    // any another windows.
    public void ActiveCloseButton() {
        // doClick(1) presses the button for one millisecond and fires its action event, so a
        // forced close goes through SymAction to closebtn_Clicked.
        close_btn.doClick(1);
    }


   /**
    * The key stored in the partition table's first column. It holds the LD or LV index, the
    * partition number and whether it is an LV; toString supplies the visible text.
    */
   public static class LGPartObj {
        int LGIdx;
        int PartIdx;
        boolean isLV;

        public LGPartObj(int lgidx , int partidx, boolean islv) {
           LGIdx = lgidx ;
           PartIdx = partidx ;
           isLV = islv;
        }

        public int getLG() {
            return LGIdx ;
        }

        public int getPart()
        {
            return PartIdx ;
        }

        public boolean getIsLV() {
            return isLV;
        }

        public String toString()
        {
            String str;
            if(isLV)
            {
            	// Wrapping the numbers as Integer lets MessageFormat format them by locale, so an
            	// index of 1200 would show as "1,200" in English.
            	str = MessageFormat.format(Messages.getString("ift_view_LV_{0}_Part_{1}"),new Integer( LGIdx ),new Integer( PartIdx ));
            }
            else
            {
            	str = MessageFormat.format(Messages.getString("ift_view_LD_{0}_Part_{1}"),new Integer( LGIdx ),new Integer( PartIdx ));
            }
            return str;
        }
    }
   
    /**
     * arrayDiskLedStatus holds every entry from the controller, while arrayValidDiskLedStatus
     * keeps only the entries whose isValid() is true; update searches only the second list.
     */
    ArrayList arrayDiskLedStatus = new ArrayList();
    ArrayList arrayValidDiskLedStatus = new ArrayList();
    /**
     * Runs once from the constructor and adds the non-null, valid entries to the valid list.
     */
    private void initDiskLed()
    {
    	arrayDiskLedStatus = cdisk_led_status.getDiskLedStatusList(iftObj);
    	for(int i = 0; i < arrayDiskLedStatus.size(); i ++)
    	{
    		cdisk_led_status diskled = (cdisk_led_status) arrayDiskLedStatus.get(i);
    		if(diskled != null && diskled.isValid())
    		{
    			arrayValidDiskLedStatus.add(diskled);
    		}
    	}
    }
    
    /**
     * A linear search that returns the first entry matching both channel and ID. A null list or no
     * match gives null, and null entries are skipped.
     */
    protected static cdisk_led_status getDiskLedStatusFromArray(ArrayList array, int ch, int id)
    {
    	if(array == null)
    		return null;
    	
    	int size = array.size();
    	
    	for(int i = 0; i < size; i ++)
    	{
    		cdisk_led_status diskled = (cdisk_led_status) array.get(i);
    		if(diskled != null)
    		{
    			if(diskled.getCh() == ch && diskled.getId() == id)
    			{
    				return diskled;
    			}
    		}
    	}
		return null;
    }

	/**
	 * Reacts only to the drive table's selection model.
	 */
	private class SymListSelectionListener implements ListSelectionListener
	{

		public void valueChanged(ListSelectionEvent e)
		{
			// Ignores events while the selection is still changing, so the handler runs once per
			// finished change.
			if (e.getValueIsAdjusting())
				return;

			if (e.getSource() == drive_lb.getSelectionModel())
			{
				drive_lb_itemStateChanged(null);
			}

		}

	}
    /**
     * Sets the Identify Drive button from the selected row's LED object. With no row selected it
     * disables the button; a null cell also disables it.
     */
    private void drive_lb_itemStateChanged(ItemEvent e) {

    	int row = drive_lb.getSelectedRow() ;
    	if(row < 0)
    	{
    		btnSetLedStatus.setEnabled(false);
    		return;
    	}

    	// The button and description are shown first, then hidden again below when the LED is
    	// neither on nor off.
    	btnSetLedStatus.setVisible(true);
    	btnSetLedStatus.setEnabled(true);
    	panelLedDescript.setVisible(true);
    	cdisk_led_status diskled =(cdisk_led_status)( drive_lb.getCell(row, PD_LED_STATUS) );

    	if(diskled == null)
    	{
    		btnSetLedStatus.setEnabled(false);
    		return ;
    	}

    	// An LED that is on offers "Off", an LED that is off offers "On", and any other state
    	// hides the button and its description.
    	if(diskled.isLedOn())
    	{
            btnSetLedStatus.setText(Messages.getString("ift_view_Identify_Drive_Off"));
    	}
    	else if(diskled.isLedOff())
    	{
            btnSetLedStatus.setText(Messages.getString("ift_view_Identify_Drive_On"));
    	}
    	else
    	{
    		btnSetLedStatus.setVisible(false);
    		panelLedDescript.setVisible(false);
    	}

	}
    
    /**
     * Flips the LED object in place and sends it to the controller. If the send fails, it flips
     * the object back, so the table keeps matching the controller. For example, off becomes on; on
     * failure isLedOn() is now true, so it is set back to off.
     */
    private void btnSetLedStatus_Clicked(ActionEvent event)
    {
    	int row = drive_lb.getSelectedRow();
    	// Returns when no drive row is selected.
    	if(row < 0) return;

    	// toggle the LED state; revert it if the controller rejects the change
    	cdisk_led_status diskled =(cdisk_led_status)( drive_lb.getCell(row, PD_LED_STATUS) );

    	if(diskled.isLedOff())
    	{
    		diskled.setLed_on(true);
    	}
    	else if(diskled.isLedOn())
    	{
    		diskled.setLed_on(false);
    	}
    	// When the LED is neither on nor off, neither branch above changes it, and the unchanged
    	// object is still sent.
    	boolean bSuccess = cdisk_led_status.setDiskLedStatus(iftObj, diskled);
    	if(!bSuccess)
    	{
    		if(diskled.isLedOff())
        	{
        		diskled.setLed_on(true);
        	}
        	else if(diskled.isLedOn())
        	{
        		diskled.setLed_on(false);
        	}
    	}
    	// Repaints so the LED column shows the object's current state.
    	drive_lb.repaint();

    	// reset status ui
    	if(diskled.isLedOn())
    	{
            btnSetLedStatus.setText(Messages.getString("ift_view_Identify_Drive_Off"));
    	}
    	else if(diskled.isLedOff())
    	{
            btnSetLedStatus.setText(Messages.getString("ift_view_Identify_Drive_On"));
    	}
    	else
    	{
    		btnSetLedStatus.setVisible(false);
    		panelLedDescript.setVisible(false);
    	}

    }

}
