/*
 * Shows one logical drive (a cift_ld) in a window: the server and controller names, a grid of
 * drive properties, and a table of its member disks, with buttons to close, get help, open a
 * selected disk or start a media scan. The constructor stores the drive, builds and lays out every
 * control through init_controls(), then attaches the action, window and mouse listeners. The value
 * fields are filled only when update() or update(Object) runs. update() clears the cached server,
 * machine, controller and registry values, derives them again from the drive's owner chain, and
 * calls fillHDDTable() to rebuild the disk table and the disks list. Pressing View or
 * double-clicking a row reads the cdisk stored in column 1 and opens its primary view, while the
 * media scan handler reuses the server, controller and disks cached by the last update().
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.pub_util;

/**
 * The Close button, the window close box and ActiveCloseButton() all end in hide(ld).
 */
public class logicaldrive_view extends rs_view implements draderix.raidscape.main.view_interface {

    /**
     * Constant values for logicaldrive_view.
     */
    final private static String[] ColumnName =
    {Messages.getString("logicaldrive_view_Type"),         /* Type */
    Messages.getString("logicaldrive_view_Ch.ID"),         /* Ch.ID */
    Messages.getString("logicaldrive_view_Status"),        /* Status */
    Messages.getString("logicaldrive_view_Manufacturer"),  /* Manufacturer */
    Messages.getString("logicaldrive_view_Model"),         /* Model */
    Messages.getString("logicaldrive_view_Capacity"),      /* Capacity */
    Messages.getString("logicaldrive_view_SN")};           /* SN */

    /**
     * Column positions in the disk table, in the same order as ColumnName and the seven widths set
     * in init_controls(); AD_CHID_NDX (1) is the column that holds the cdisk object itself rather
     * than text.
     */
    final static int AD_TYPE_NDX = 0;
    final static int AD_CHID_NDX = 1;
    final static int AD_STATUS_NDX = 2;
    final static int AD_MANUFATURER_NDX = 3;
    final static int AD_MODEL_NDX = 4;
    final static int AD_CAPACITY_NDX = 5;
    final static int AD_SERIALNO_NDX = 6;

    JPanel LD_list_Panel;
    /**
     * Scroll pane wrapped around drive_lb in init_controls(), with a preferred size of 615 by 118.
     */
    JPanel list_Panel;

    void closebtn_Clicked(Event event) {
        hide(ld);
    }

    /**
     * Takes the same path as a double-click; drivelb_Action does not use its event argument.
     */
    void viewbtn_Clicked(ActionEvent event) {
        drivelb_Action(event);
    }

    void drivelb_Action(ActionEvent event) {
        int ndx = drive_lb.getSelectedRow();

        // A negative index means no row is selected, and nothing is opened.
        if (ndx < 0) return;

        // Column 1 holds the cdisk that fillHDDTable() put there; any other object in that cell is
        // ignored.
        Object obj = drive_lb.getCell(ndx, 1);
        if (obj instanceof cdisk) cobjectregistry.showPrimaryView((cdisk) obj);
    }

    /**
     * logicaldrive_view constructor
     *
     * @param param logical drive to show
     */
    public logicaldrive_view(cift_ld param) {
        // init_controls() does not read ld, so the value fields keep the text set there until
        // update() runs.
        ld = param;

        init_controls();

        // One SymAction instance serves all four buttons and tells them apart by the event source.
        SymAction symactn = new SymAction();
        close_btn.addActionListener(symactn);
        view_btn.addActionListener(symactn);
        btnMediaCheck.addActionListener(symactn);
        help_btn.addActionListener(symactn);

        SymWindow symWindow = new SymWindow(this);
        this.addWindowListener(symWindow);

        SymMouse symMouse = new SymMouse(this);
        // Only clicks on the disk table are watched, for the double-click shortcut.
        drive_lb.addMouseListener(symMouse);

    }

    /**
     * Turns a double-click on drive_lb into the same action as the View button; press and release
     * are left empty.
     */
    static class SymMouse extends java.awt.event.MouseAdapter {
        private final logicaldrive_view view;

        SymMouse(logicaldrive_view theObj) {
            view = theObj;
        }

        public void mouseReleased(MouseEvent event) {
        }

        public void mousePressed(MouseEvent event) {
        }

        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            // getClickCount() is 2 for a double-click; null is passed because drivelb_Action
            // ignores its argument.
            if (event.getClickCount() == 2 && object == view.drive_lb)
                view.drivelb_Action(null);
        }
    }

    /**
     * Method for initializing the Controls.
     */
    public void init_controls() {
        // The window stays hidden while its content is assembled.
        setVisible(false);
        close_btn.setText(Messages.getString("Close"));
        close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));

        server_label.setText(Messages.getString("logicaldrive_view_Server"));        /* Server: */

        server_edit.setEnabled(false);
        server_edit.setEditable(false);

        controller_label.setText(Messages.getString("logicaldrive_view_Controller"));        /* Controller: */

        controller_edit.setEnabled(false);
        controller_edit.setEditable(false);
        controller_edit.setText(Messages.getString("logicaldrive_view_DGR_Card_1"));        /* DGR Card #1 */

        // paneConstraints is one shared GridBagConstraints reused for every grid: value fields are
        // added with horizontal fill and weightx 50 so they take up extra width, labels with no
        // fill and weightx 0, and the field settings are restored after each label pass so the
        // next grid starts from them.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0d;
        paneConstraints.weighty = 0.0d;
        // Server row: labels in grid columns 0 and 2, their fields in columns 1 and 3, all in row
        // 0.
        panelServer.setLayout(new GridBagLayout());
        // server_edit
        myComponentUtil.addCompToGridBagLayout(panelServer, server_edit, paneConstraints, 1, 0, 1, 1);
        // controller_edit
        myComponentUtil.addCompToGridBagLayout(panelServer, controller_edit, paneConstraints, 3, 0, 1, 1);

        // label
        paneConstraints.fill = GridBagConstraints.NONE;
        // Labels keep their natural width, so any extra width goes to the two fields.
        paneConstraints.weightx = 0.0d;
        // server_label
        myComponentUtil.addCompToGridBagLayout(panelServer, server_label, paneConstraints, 0, 0, 1, 1);
        // controller_label
        myComponentUtil.addCompToGridBagLayout(panelServer, controller_label, paneConstraints, 2, 0, 1, 1);

        // recover paneConstranins
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0d;

        help_btn.setText(Messages.getString("Help"));
        help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        // Horizontal glue placed before the buttons pushes Close and Help to the right edge, with
        // a 5-pixel gap between them.
        panelFuncBtn.setLayout(new javax.swing.BoxLayout(panelFuncBtn, javax.swing.BoxLayout.X_AXIS));
        panelFuncBtn.add(javax.swing.Box.createHorizontalGlue());
        panelFuncBtn.add(close_btn);
        panelFuncBtn.add(javax.swing.Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_btn);

        ldDefinition_Panel.setLayout(new BorderLayout());

        // Every value field is disabled and read-only; update() overwrites the status, size, RAID
        // level, device count, ID and data-sync text, and both controller branches also set the
        // write, read and stripe fields.
        status_label.setText(Messages.getString("logicaldrive_view_Status"));        /* Status: */
        status_edit.setEnabled(false);
        status_edit.setEditable(false);
        status_edit.setText(Messages.getString("logicaldrive_view_Good"));        /* Good */
        effectiveSize_label.setText(Messages.getString("logicaldrive_view_Effective_Size"));        /* Effective Size: */
        effectiveSize_edit.setEnabled(false);
        effectiveSize_edit.setEditable(false);
        effectiveSize_edit.setText(Messages.getString("logicaldrive_view_1024_MB"));        /* 1024 MB */
        raidLevel_label.setText(Messages.getString("logicaldrive_view_RAID_Level"));        /* RAID Level: */
        raidLevel_edit.setEnabled(false);
        raidLevel_edit.setEditable(false);
        raidLevel_edit.setText("5");
        writePolicy_label.setText(Messages.getString("logicaldrive_view_Write_Policy"));        /* Write Policy: */
        writePolicy_edit.setEnabled(false);
        writePolicy_edit.setEditable(false);
        writePolicy_edit.setText(Messages.getString("logicaldrive_view_write_thru"));        /* write thru */
        numberOfDrives_label.setText(Messages.getString("logicaldrive_view_Number_of_Devices"));        /* Number of Devices: */
        numberOfDrives_edit.setEnabled(false);
        numberOfDrives_edit.setEditable(false);
        numberOfDrives_edit.setText("7");
        readPolicy_label.setText(Messages.getString("logicaldrive_view_Read_Policy"));        /* Read Policy: */
        readPolicy_edit.setEnabled(false);
        readPolicy_edit.setEditable(false);
        readPolicy_edit.setText(Messages.getString("logicaldrive_view_read_ahead"));        /* read ahead */
        LDID_label.setText(Messages.getString("logicaldrive_view_ID"));
        LDID_edit.setEnabled(false);
        LDID_edit.setEditable(false);
        LDID_edit.setText("");
        stripeSize_label.setText(Messages.getString("logicaldrive_view_Stripe_Size"));        /* Stripe Size: */
        stripeSize_edit.setEnabled(false);
        stripeSize_edit.setEditable(false);
        stripeSize_edit.setText(Messages.getString("logicaldrive_view_64_KB"));        /* 64 KB */

        labelDataSync.setText(Messages.getString("logicaldrive_view_Data"));        /* Data */
        textDataSync.setEditable(false);
        textDataSync.setEnabled(false);

        // panelLGContent
        panelLGContent.setLayout(new GridBagLayout());
        // Drive grid: two label and field pairs per row in rows 0 to 3 (columns 0-1 and 2-3), with
        // the data-sync pair alone in row 4.
        panelLGContent.setBorder(myComponentUtil.getWindowsBorder());
        // status_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, status_edit, paneConstraints, 1, 0, 1, 1);
        // effectiveSize_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, effectiveSize_edit, paneConstraints, 3, 0, 1, 1);
        // raidLevel_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, raidLevel_edit, paneConstraints, 1, 1, 1, 1);
        // writePolicy_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, writePolicy_edit, paneConstraints, 3, 1, 1, 1);
        // numberOfDrives_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, numberOfDrives_edit, paneConstraints, 1, 2, 1, 1);
        // readPolicy_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, readPolicy_edit, paneConstraints, 3, 2, 1, 1);
        // LDID_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, LDID_edit, paneConstraints, 1, 3, 1, 1);
        // stripeSize_edit
        myComponentUtil.addCompToGridBagLayout(panelLGContent, stripeSize_edit, paneConstraints, 3, 3, 1, 1);
        // textDataSync
        myComponentUtil.addCompToGridBagLayout(panelLGContent, textDataSync, paneConstraints, 1, 4, 1, 1);

        // label
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0d;
        // status_label
        myComponentUtil.addCompToGridBagLayout(panelLGContent, status_label, paneConstraints, 0, 0, 1, 1);
        // effectiveSize_label
        myComponentUtil.addCompToGridBagLayout(panelLGContent, effectiveSize_label, paneConstraints, 2, 0, 1, 1);
        // raidLevel_label
        myComponentUtil.addCompToGridBagLayout(panelLGContent, raidLevel_label, paneConstraints, 0, 1, 1, 1);
        // writePolicy_label
        myComponentUtil.addCompToGridBagLayout(panelLGContent, writePolicy_label, paneConstraints, 2, 1, 1, 1);
        // numberOfDrives_lable
        myComponentUtil.addCompToGridBagLayout(panelLGContent, numberOfDrives_label, paneConstraints, 0, 2, 1, 1);
        // readPolicy_label
        myComponentUtil.addCompToGridBagLayout(panelLGContent, readPolicy_label, paneConstraints, 2, 2, 1, 1);
        // LDID_label
        myComponentUtil.addCompToGridBagLayout(panelLGContent, LDID_label, paneConstraints, 0, 3, 1, 1);
        // stripeSize_label
        myComponentUtil.addCompToGridBagLayout(panelLGContent, stripeSize_label, paneConstraints, 2, 3, 1, 1);
        // labelDataSync
        myComponentUtil.addCompToGridBagLayout(panelLGContent, labelDataSync, paneConstraints, 0, 4, 1, 1);

        // recover paneConstranins
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Restored here so the disk list in panelDevice is added with horizontal fill and weight
        // 50.
        paneConstraints.weightx = 50.0d;

        // ldDefinition_Panel
        ldDefinition_Panel.add(panelLGContent);

        deviceList_Panel.setLayout(new BorderLayout());

        // The read-only model starts with zero rows; fillHDDTable() adds them.
        drive_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
        // Seven pixel widths, one per ColumnName entry in the same order; the serial-number column
        // is the widest at 160.
        Integer[] width = new Integer[7];
        width[0] = new Integer(50);
        width[1] = new Integer(47);
        width[2] = new Integer(48);
        width[3] = new Integer(85);
        width[4] = new Integer(109);
        width[5] = new Integer(80);
        width[6] = new Integer(160);
        drive_lb.setColumnSizes(width);
        drive_lb.setBackground(Color.white);

        list_Panel = myComponentUtil.NewJJScrollPane(drive_lb);
        list_Panel.setPreferredSize(new Dimension(615, 118));

        view_btn.setText(Messages.getString("logicaldrive_view_View..."));        /* View... */
        view_btn.setMnemonic(Messages.getMnemonic("logicaldrive_view.mnemonic.View..."));

        btnMediaCheck.setText("Media Scan");
        btnMediaCheck.setMnemonic('M');
        panelMediaCheck.add(btnMediaCheck);
        panelMediaCheck.add(view_btn);

        // panelDevice
        panelDevice.setLayout(new GridBagLayout());
        panelDevice.setBorder(myComponentUtil.getWindowsBorder());
        // list_Panel
        myComponentUtil.addCompToGridBagLayout(panelDevice, list_Panel, paneConstraints, 0, 0, 1, 1);

        // panelMediaCheck
        paneConstraints.fill = GridBagConstraints.NONE;
        // The button panel sits right-aligned in row 1 under the list and does not stretch;
        // paneConstraints keeps these settings after init_controls() returns.
        paneConstraints.anchor = GridBagConstraints.EAST;
        paneConstraints.weightx = 0.0d;
        myComponentUtil.addCompToGridBagLayout(panelDevice, panelMediaCheck, paneConstraints, 0, 1, 1, 1);

        // deviceList_Panel
        deviceList_Panel.add(panelDevice);

        // panelTotal
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        // Sections stack from top to bottom: server row, drive definition, device list, then the
        // Close and Help row, separated by 10-pixel struts.
        panelTotal.add(panelServer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(ldDefinition_Panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(deviceList_Panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);

        setTitle(Messages.getString("logicaldrive_view_View_Logical_Drive"));        /* View Logical Drive */

        // The media scan button is hidden here, and the default branch of update() hides it again.
        btnMediaCheck.setVisible(false);        //Hidden.

    }

    /**
     * Update the view.
     *
     * @param obj UI value should be updated.
     */
    public void update(Object obj) {
        // The cast throws ClassCastException for any object that is not a cift_ld; a null argument
        // passes the cast, and update() then returns early.
        ld = (cift_ld) obj;
        update();
    }

    /**
     * State derived by update() and read later by btnMediaCheck_Clicked(); it describes the drive
     * as it was at the last update.
     */
    cserver server = null;
    cmachine machine = null;
    chbacard hba = null;
    Object controller = null;
    cobjectregistry orController = null;
    int controllerType = 0;

    /**
     * Refreshes the fields from the current logical drive.
     */
    public void update() {
        // Cleared first so values from a previously shown drive do not carry over when the owner
        // chain is incomplete.
        server = null;
        machine = null;
        hba = null;
        controller = null;
        orController = null;
        controllerType = 0;

        // With no drive, the fields keep whatever text they already had.
        if (ld == null) return;

        // The controller is the owner of the drive's owner, and its registry entry supplies a type
        // code; controllerType stays 0 if either lookup gives null.
        controller = ld.getOwner().getOwner();
        if (controller != null) orController = cobjectregistry.getObject(controller);
        if (orController != null) controllerType = orController.getType();

        // Only type codes 12 and 13 are handled as a cift controller; every other code, including
        // 0, falls to the default branch and shows N/A in the controller-dependent fields.
        switch (controllerType) {
            case 12:
            case 13: {
                machine = ((cift) controller).getMachine();

                controller_edit.setText(((cift) controller).getNodeText());
                writePolicy_edit.setText(ld.getWritePolicyString());        /* write thru */
                readPolicy_edit.setText(Messages.getString("logicaldrive_view_Read_Ahead")); /* Read Ahead */
                // When isFWLargerThan(3, 30, 'Z') is true, the drive's own stripe-size string is
                // shown; otherwise the controller's getStripeSize() value is formatted into the
                // {0} KB message.
                if ((cift) controller != null && ((cift) controller).isFWLargerThan(3, 30, 'Z')) {
                    stripeSize_edit.setText(ld.getStripeSize()); 	/* 64 KB */
                } else
                    stripeSize_edit.setText(MessageFormat.format(Messages.getString("logicaldrive_view_{0}_KB"), String.valueOf(((cift) controller).getStripeSize())));        /* 64 KB */
            }
            break;
            default:
                controller_edit.setText(Messages.getString("N/A"));
                writePolicy_edit.setText(Messages.getString("N/A"));
                readPolicy_edit.setText(Messages.getString("N/A"));
                stripeSize_edit.setText(Messages.getString("N/A"));
                btnMediaCheck.setVisible(false);
                break;
        } //switch controllerType

        // machine is set only in the cift branch, so in the default branch server stays null and
        // N/A is shown for it.
        if (machine != null) server = machine.getOwner();
        if (server != null)
            server_edit.setText(server.getNodeText());
        else
            server_edit.setText(Messages.getString("N/A"));

//                              Logical Drive 1 Definition
        String msg = "";
        // The drive index from getIdxInSANnet() fills {0} here and also appears in the media scan
        // message.
        String title = MessageFormat.format(Messages.getString("logicaldrive_view_Logical_Drive__{0}__Definition"), String.valueOf(ld.getIdxInSANnet()));
        ldDefinition_Panel.setTitle(title);

        raidLevel_edit.setText(pub_util.getRAIDString(ld.getRAIDLevel()));

        status_edit.setText(ld.getLDstatusString());

        effectiveSize_edit.setText(MessageFormat.format(Messages.getString("logicaldrive_view_{0}_MB"), String.valueOf(ld.getSizeMB())));        /* 1024 MB */

        //update physical drive list
        int numofdrive = fillHDDTable();
        numberOfDrives_edit.setText(String.valueOf(numofdrive));
        // The ID is shown as upper-case hexadecimal with no prefix; for example, 42 becomes "2A".
        LDID_edit.setText(Integer.toHexString(ld.getLDID()).toUpperCase());

        textDataSync.setText(ld.getLDStatusDataSyncedString());


    }    //update()

    Vector devinfos = null;

    /**
     * Rebuilds drive_lb and the disks list from ld.getAllPhyDrvList() and returns how many entries
     * resolved to a cdisk; it needs ld to be non-null, which update() checks before calling it.
     */
    private int fillHDDTable() {
        int count = 0;
        // The table and disks are cleared before the lookup, so a null list leaves both empty, and
        // the early return then skips the View button update.
        drive_lb.clear();
        disks.clear();
        devinfos = ld.getAllPhyDrvList();
        if (devinfos == null) return count;

        cdevinfo dev = null;
        cdevice d = null;
        cdisk disk = null;
        int size = devinfos.size();
        // Row indices follow each entry's position in devinfos, so an entry whose mate is not a
        // cdisk produces no cells at its index.
        for (int ix = 0; ix < size; ix++) {
            dev = (cdevinfo) devinfos.elementAt(ix);
            d = dev.getMate();
            if (d instanceof cdisk) {
                disk = (cdisk) d;
                if (null != disk) {
                    disks.add(disk);
                    drive_lb.addTextCell(ix, AD_TYPE_NDX, disk.isA());
                    // The disk object itself, not text, goes into the Ch.ID column; drivelb_Action
                    // reads it back from column 1 to open the disk's view.
                    drive_lb.addCell(ix, AD_CHID_NDX, disk);
                    drive_lb.addTextCell(ix, AD_STATUS_NDX, disk.getStateString());
                    drive_lb.addTextCell(ix, AD_MANUFATURER_NDX, disk.getVendorID());
                    drive_lb.addTextCell(ix, AD_MODEL_NDX, disk.getName());
                    // A raw size of 0 or less shows N/A; a positive size such as 512 is formatted
                    // through the {0} MB message.
                    if (disk.getRawSizeMB() > 0)
                        drive_lb.addTextCell(ix, AD_CAPACITY_NDX, MessageFormat.format(Messages.getString("logicaldrive_view_{0}_MB"), String.valueOf(disk.getRawSizeMB())));        /* 512 */
                    else
                        drive_lb.addTextCell(ix, AD_CAPACITY_NDX, Messages.getString("N/A"));
                    drive_lb.addTextCell(ix, AD_SERIALNO_NDX, String.valueOf(disk.getSerialNo()));

                    count += 1;
                } //null != disk
            } //instanceof cdisk
        } //for

        // With no disks, View is disabled; otherwise the first row and its first cell are selected
        // so View has a target at once.
        if (count <= 0) {
            view_btn.setEnabled(false);
        } else {
            drive_lb.setSelectedRow(0);
            drive_lb.changeSelection(0, 0); //select cell row:0, col:0
            view_btn.setEnabled(true);
        }

        return count;
    } //fillHDDTable()

    /**
     * The drive being shown, set by the constructor and by update(Object); when it is null,
     * update() does nothing.
     */
    private cift_ld ld = null;
    javax.swing.JButton close_btn = new javax.swing.JButton();
    javax.swing.JLabel server_label = new javax.swing.JLabel();
    javax.swing.JLabel controller_label = new javax.swing.JLabel();
    javax.swing.JTextField server_edit = new javax.swing.JTextField();
    javax.swing.JTextField controller_edit = new javax.swing.JTextField();
    javax.swing.JButton help_btn = new javax.swing.JButton();
    javax.swing.JTextField status_edit = new javax.swing.JTextField();
    javax.swing.JLabel status_label = new javax.swing.JLabel();
    javax.swing.JLabel raidLevel_label = new javax.swing.JLabel();
    javax.swing.JTextField raidLevel_edit = new javax.swing.JTextField();
    javax.swing.JLabel effectiveSize_label = new javax.swing.JLabel();
    javax.swing.JTextField effectiveSize_edit = new javax.swing.JTextField();
    javax.swing.JLabel writePolicy_label = new javax.swing.JLabel();
    javax.swing.JTextField writePolicy_edit = new javax.swing.JTextField();
    javax.swing.JTextField readPolicy_edit = new javax.swing.JTextField();
    javax.swing.JLabel readPolicy_label = new javax.swing.JLabel();
    javax.swing.JLabel stripeSize_label = new javax.swing.JLabel();
    javax.swing.JLabel numberOfDrives_label = new javax.swing.JLabel();
    javax.swing.JTextField numberOfDrives_edit = new javax.swing.JTextField();
    javax.swing.JTextField stripeSize_edit = new javax.swing.JTextField();
    javax.swing.JLabel LDID_label = new javax.swing.JLabel();
    javax.swing.JTextField LDID_edit = new javax.swing.JTextField();
    javax.swing.JButton view_btn = new javax.swing.JButton();
    myBorderPanel deviceList_Panel = new myBorderPanel(Messages.getString("logicaldrive_view_Devices"));        /* Devices */
    /**
     * Table of member disks; column 1 of each row holds the cdisk object.
     */
    draderix.raidscape.util.myMultiList drive_lb = new draderix.raidscape.util.myMultiList();
    myBorderPanel ldDefinition_Panel = new myBorderPanel(Messages.getString("logicaldrive_view_Logical_Drive_x_Defintion"));
    javax.swing.JLabel labelDataSync = new javax.swing.JLabel();
    javax.swing.JTextField textDataSync = new javax.swing.JTextField();
    javax.swing.JPanel panelServer = new javax.swing.JPanel();
    javax.swing.JPanel panelLGContent = new javax.swing.JPanel();
    javax.swing.JPanel panelDevice = new javax.swing.JPanel();
    javax.swing.JPanel panelFuncBtn = new javax.swing.JPanel();
    javax.swing.JPanel panelTotal = new javax.swing.JPanel();
    java.awt.GridBagConstraints paneConstraints = new GridBagConstraints();
    javax.swing.JButton btnMediaCheck = new javax.swing.JButton();
    javax.swing.JPanel panelMediaCheck = new javax.swing.JPanel();

    /**
     * Dispatches each button press by source: Close hides the view for ld, View opens the selected
     * disk, Help opens the logical-drive help page, and Media Scan starts the confirmation flow.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == close_btn)
                hide(ld);
            else if (object == view_btn)
                viewbtn_Clicked(event);
            else if (object == help_btn) {
                rshelp.launchHelp(rshelp.HELP_HTML_LDVIEW);
            } else if (object == btnMediaCheck)
                btnMediaCheck_Clicked(event);
        }
    }

    void closeBtn_Action(java.awt.event.ActionEvent event) {
        hide(ld);
    }

    /**
     * Routes the frame's close box to hide(ld), with the same result as the Close button.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final logicaldrive_view view;

        SymWindow(logicaldrive_view theObj) {
            view = theObj;
        }

        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == view)
                view.logicaldriveView_WindowClosing(event);
        }
    }

    void logicaldriveView_WindowClosing(java.awt.event.WindowEvent event) {
        hide(ld);
    }

    public void ActiveCloseButton() {
        // doClick(1) presses the button for 1 millisecond and fires its action listeners, so the
        // close goes through SymAction and hide(ld).
        close_btn.doClick(1);
    }

    /**
     * cdisk members of the drive from the last fillHDDTable(), passed as the target list in the
     * media scan parameters.
     */
    private java.util.Vector disks = new java.util.Vector(0, 1);
    private cDgr_param Params = null;

    /**
     * Hides this view first, then builds operation 14 parameters for the controller and disks
     * cached by the last update(); server must be non-null, which holds only after update() has
     * run for a drive on a type 12 or 13 controller.
     */
    private void btnMediaCheck_Clicked(ActionEvent event) {

        hide(ld);

        Params = new cDgr_param(controller, 0, disks, "Media Scan Confirmation",
                "Scan media on logical drive " + ld.getIdxInSANnet(), "Are you sure you want to continue?");
        Params.setOP(14);

        // With configuration permission, the confirmation dialog opens directly; otherwise a login
        // dialog receives the same parameters, so credentials are obtained first.
        if (server.hasConfigPermisssion()) {

            if (Params == null) return;

            admin_confirm_dlg dlg = new admin_confirm_dlg((Frame) this.getParent(), 0, null, 125,
                    server, Params, Params.getTitle(), Params.getMsg_Str(),
                    Params.getConfirmStr());

            dlg.showDialog();
        } else {
            //obtain credentials to continue
            server_login_dlg dlg = new server_login_dlg(this, 2, 26);
            dlg.set_EXTADMINOP_Param(Params);
            dlg.showDialog();
        }
    }


}
