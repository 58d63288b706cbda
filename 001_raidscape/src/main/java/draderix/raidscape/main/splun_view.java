/*
 * Shows one storage device's server, instance and ID, its editable multipath settings and a table
 * of its paths, in a Swing window. The edit fields check each change against a fixed range and
 * write it into a working copy of the device's settings, and Apply stays enabled only while that
 * copy differs from the committed one. Apply serialises the copy and sends it to the owning
 * server, retrying while the reply carries one particular error code, then copies it back into the
 * committed setting. While the window is open, a background thread asks the server for per-path
 * counters once a second and writes the change as KB/S into the table. Closing clears the loop
 * flag, waits for that thread to end and then hides the window.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

/**
 * Runnable so that the view itself is the body of the throughput thread started from update().
 */
public class splun_view
        extends rs_view
        implements view_interface, Runnable
{

    /**
     * Table headers; their order must match the PATHLIST_* column indices and the widths array
     * built in the constructor.
     */
    private static final String[] ColumnName =
    {
            Messages.getString("splun_view_Index"),  //$NON-NLS-1$
            Messages.getString("splun_view_HBA"),  //$NON-NLS-1$
            Messages.getString("splun_view_Device_Name"),  //$NON-NLS-1$
            Messages.getString("splun_view_State"),  //$NON-NLS-1$
            Messages.getString("splun_view_Throughput")  //$NON-NLS-1$
    };

    /**
     * The device being shown; update(Object) replaces it, and every other method reads it on each
     * call.
     */
    public csp_lun spLun = null;
    /**
     * Column indices into path_lb, in ColumnName order; changeThroughout reads column 0 (the path
     * number) directly to find a row.
     */
    public static int PATHLIST_No = 0;
    public static int PATHLIST_HBAname = 1;
    public static int PATHLIST_Dev = 2;
    public static int PATHLIST_State = 3;
    public static int PATHLIST_Throughout = 4;
    /**
     * Fixed width passed to getString when skipping the ID strings in the throughput reply.
     */
    public static final int MAXIDLEN = 60;

    /**
     * The device's own setting object from getSetting(), not a copy; after a successful apply,
     * setting_apply writes the new values into it with setSetting.
     */
    csp_setting settingOriginal = null;
    /**
     * Working copy edited by the field handlers; Apply is enabled only while it compares different
     * from settingOriginal.
     */
    csp_setting settingNew = null;

    /**
     * Owner of the device's machine, taken in the constructor; it stays null if any link of that
     * chain is null, and the Apply handler then only logs a warning.
     */
    cserver server = null;
    private csp_path spPath = null;
    private Thread pathThroughtThread = null;
    /**
     * Loop flag read by run() at the top of every pass; windowsClosing clears it and then waits
     * for the thread to finish.
     */
    public boolean cycle = true;
    private int paththroughout = 0;
    /**
     * Set only by the path constructor; when non-null, windowsClosing hides by this path instead
     * of by the device.
     */
    csp_path cspPathObj = null;
    
    /**
     * Builds the layout and wires the listeners; the field values are filled in later by update().
     */
    public splun_view(csp_lun spLun) {
        this.spLun = spLun;

        // A null link in the chain is swallowed here, leaving server null so the Apply handler can
        // report it.
        try {
            server = spLun.getMachine().getOwner();
        }
        catch (NullPointerException ne) {
        }

        // Kept hidden while the components are assembled.
        setVisible(false);
        close_btn.setText(Messages.getString("Close")); //$NON-NLS-1$
        close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$

        // label for server
        server_label.setText(Messages.getString("splun_view_Server")); //$NON-NLS-1$

        // edit for server
        server_edit.setEnabled(false);
        // Server, device name and ID fields are display-only: both disabled and non-editable.
        server_edit.setEditable(false);
        server_edit.setText(""); //$NON-NLS-1$

        // lable for  SP device name
        name_label.setText(Messages.getString("splun_view_SPD")); //$NON-NLS-1$

        // edit for SP device name
        lun_edit.setEnabled(false);
        lun_edit.setEditable(false);

        // label for SP ID string
        ID_label.setText(Messages.getString("splun_view_ID")); //$NON-NLS-1$
        strID_edit.setEnabled(false);
        strID_edit.setEditable(false);

        // initialize the paneConstraint for gridbaglayout
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        // Edit boxes get weightx 50 so they take the extra width, while labels added later with
        // weightx 0 keep their natural size.
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;

        // panelServer
        panelServer.setLayout(new GridBagLayout());

        // adding edit boxes
        myComponentUtil.addCompToGridBagLayout(panelServer, server_edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, lun_edit, paneConstraints, 3, 0, 1, 1);
        // The ID field spans columns 1 to 3, under both the server edit and the device name edit.
        myComponentUtil.addCompToGridBagLayout(panelServer, strID_edit, paneConstraints, 1, 1, 3, 1);

        // adding label
        paneConstraints.fill = GridBagConstraints.NONE;
        // Labels go in columns 0 and 2, and their edits in columns 1 and 3.
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelServer, server_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, name_label, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, ID_label, paneConstraints, 0, 1, 1, 1);

        //panel-Properties
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;

        splun_Panel.setLayout(new BorderLayout());

        // check the string and set them up
        nbuf_label.setText(Messages.getString("splun_view_nbuf_(1-100)")); //$NON-NLS-1$
        retrydelay_label.setText(Messages.getString("splun_view_Retry_Delay")); //$NON-NLS-1$
        label1.setText(Messages.getString("splun_view_(0-100000)")); //$NON-NLS-1$

        // multiple label in one slot.
        panelLabel.setLayout(new BoxLayout(panelLabel, BoxLayout.Y_AXIS));
        // Caption and range text are stacked vertically in one panel so that both occupy the
        // single label cell of the retry-delay row.
        panelLabel.add(retrydelay_label);
        panelLabel.add(label1);

        failback_label.setText(Messages.getString("splun_view_Failback_(0-1)")); //$NON-NLS-1$
        primarypath_lable.setText(Messages.getString("splun_view_Primary_path")); //$NON-NLS-1$

        balace_label.setText(Messages.getString("splun_view_Balance_(0-1)")); //$NON-NLS-1$
        retrycount_label.setText(Messages.getString("splun_view_Retry_Count_(0-100)")); //$NON-NLS-1$

        exclude_label.setText(Messages.getString("splun_view_Exclude(0-1)")); //$NON-NLS-1$

        // adding Apply button
        Set_btn.setText(Messages.getString("Apply")); //$NON-NLS-1$
        Set_btn.setMnemonic(Messages.getMnemonic("mnemonic.Apply")); //$NON-NLS-1$
        panelApplyBtn.setLayout(new BoxLayout(panelApplyBtn, BoxLayout.X_AXIS));

        // glue to right justify
        panelApplyBtn.add(Box.createHorizontalGlue());

        panelApplyBtn.add(Set_btn);

        panelProperties.setLayout(new GridBagLayout());

        // add edit boxes
        //leftcol
        myComponentUtil.addCompToGridBagLayout(panelProperties, nbuf_edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, retrydelay_edit, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, failback_edit, paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, primarypath_edit, paneConstraints, 1, 3, 1, 1);

        // right column edit
        myComponentUtil.addCompToGridBagLayout(panelProperties, balance_edit, paneConstraints, 3, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, retrycount_edit, paneConstraints, 3, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, exclude_edit, paneConstraints, 3, 2, 1, 1);

        // apply button
        myComponentUtil.addCompToGridBagLayout(panelProperties, panelApplyBtn, paneConstraints, 0, 4, 4, 1);

        // add labels
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelProperties, nbuf_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, panelLabel, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, failback_label, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, primarypath_lable, paneConstraints, 0, 3, 1, 1);

        //right col label
        myComponentUtil.addCompToGridBagLayout(panelProperties, balace_label, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, retrycount_label, paneConstraints, 2, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelProperties, exclude_label, paneConstraints, 2, 2, 1, 1);

        // setup the contraints again
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Restores horizontal fill and weight, leaving the shared constraints object in its
        // edit-box state.
        paneConstraints.weightx = 50.0;

        splun_Panel.add(panelProperties);

        //panel
        deviceList_Panel.setLayout(new BorderLayout());

        // initialize the list box
        path_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
        // Widths for the five table columns, in ColumnName order.
        Integer cols[] =
        {
                new Integer(50),
                new Integer(170),
                new Integer(90),
                new Integer(58),
                new Integer(86)
        };
        path_lb.setColumnSizes(cols);
        path_lb.setBackground(Color.white);
        JPanel scrollPan = myComponentUtil.NewJJScrollPane(path_lb);
        // Preferred and minimum sizes are equal, so the path table area is not shrunk below 472 by
        // 88.
        scrollPan.setPreferredSize(new Dimension(472, 88));
        scrollPan.setMinimumSize(new Dimension(472, 88));
        panelPathList.setLayout(new BorderLayout());
        panelPathList.setBorder(myComponentUtil.getWindowsBorder());
        panelPathList.add(scrollPan);
        deviceList_Panel.add(panelPathList);

        // Help button
        help_btn.setText(Messages.getString("Help")); //$NON-NLS-1$
        help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(close_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_btn);

        // total panel
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelServer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(splun_Panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(deviceList_Panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        // The window stacks the server, properties, path list and button panels top to bottom,
        // with 10-unit struts between them.
        getContentPane().add(panelTotal);

        setTitle(OemMessages.getString("splun_view_PathFullName_Device_Information")); //$NON-NLS-1$

        // Listeners
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        // A single SymAction serves the three buttons and all seven edit fields, choosing the
        // handler by the event source.
        SymAction lSymAction = new SymAction();
        close_btn.addActionListener(lSymAction);
        help_btn.addActionListener(lSymAction);

        // for the setting
        Set_btn.addActionListener(lSymAction);
        // Action events on the edits fire on Enter; the key listener added below also runs the
        // same validation after every key release.
        primarypath_edit.addActionListener(lSymAction);
        nbuf_edit.addActionListener(lSymAction);
        retrydelay_edit.addActionListener(lSymAction);
        failback_edit.addActionListener(lSymAction);
        balance_edit.addActionListener(lSymAction);
        retrycount_edit.addActionListener(lSymAction);
        exclude_edit.addActionListener(lSymAction);

        SymKey aSymKey = new SymKey(this);
        primarypath_edit.addKeyListener(aSymKey);
        nbuf_edit.addKeyListener(aSymKey);
        retrydelay_edit.addKeyListener(aSymKey);
        failback_edit.addKeyListener(aSymKey);
        balance_edit.addKeyListener(aSymKey);
        retrycount_edit.addKeyListener(aSymKey);
        exclude_edit.addKeyListener(aSymKey);
    }

    /**
     * Builds the view for the path's device, then remembers the path so that closing the window
     * hides it by path.
     */
    public splun_view(csp_path pathObj) {
        this(pathObj.getSpLun());
        cspPathObj = pathObj;
    }

    // deive list panel
    myBorderPanel deviceList_Panel = new myBorderPanel(Messages.getString("splun_view_Path_List")); //$NON-NLS-1$

    // spLun properites panel
    myBorderPanel splun_Panel = new myBorderPanel(Messages.getString("splun_view_Properties")); //$NON-NLS-1$

    // controls
    myMultiList path_lb = new myMultiList();
    JButton close_btn = new JButton();
    JLabel failback_label = new JLabel();
    JLabel nbuf_label = new JLabel();
    JTextField nbuf_edit = new JTextField();
    JTextField failback_edit = new JTextField();
    JLabel balace_label = new JLabel();
    JTextField balance_edit = new JTextField();
    JTextField retrycount_edit = new JTextField();
    JLabel retrycount_label = new JLabel();
    JLabel retrydelay_label = new JLabel();
    JTextField retrydelay_edit = new JTextField();
    JLabel exclude_label = new JLabel();
    JTextField exclude_edit = new JTextField();
    JLabel primarypath_lable = new JLabel();
    JTextField primarypath_edit = new JTextField();
    JButton Set_btn = new JButton();
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JLabel server_label = new JLabel();
    JTextField server_edit = new JTextField();
    JButton help_btn = new JButton();
    JTextField lun_edit = new JTextField();
    JLabel name_label = new JLabel();
    JTextField strID_edit = new JTextField();
    JLabel ID_label = new JLabel();

    // panels
    JPanel panelServer = new JPanel();
    JPanel panelLabel = new JPanel();
    JPanel panelProperties = new JPanel();
    JPanel panelPathList = new JPanel();
    JPanel panelApplyBtn = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();

    // layout constraints
    GridBagConstraints paneConstraints = new GridBagConstraints();

    /**
     * Static adapter holding the view explicitly; it forwards a closing only when the event comes
     * from that same view.
     */
    static class SymWindow
            extends WindowAdapter {
        private final splun_view view;

        SymWindow(splun_view view) {
            this.view = view;
        }

        /**
         * Closing from the window frame takes the same route as the Close button, through
         * windowsClosing.
         */
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == view) {
                view.splun_view_WindowClosing(event);
            }
        }
    }

    void splun_view_WindowClosing(WindowEvent event) {
        windowsClosing();
    }

    // ActionListener
    class SymAction
            implements ActionListener {
        /**
         * Compares the source by identity against each control; unmatched sources are ignored.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == close_btn) {
                windowsClosing();
            }
            else if (object == help_btn) {
                helpBtn_ActionPerformed(event);
            }
            else if (object == Set_btn) {
                SetBtn_ActionPerformed(event);
            }
            else if (object == primarypath_edit) {
                primarypathEdit_Update();
            }
            else if (object == nbuf_edit) {
                nbufEdit_Update();
            }
            else if (object == retrydelay_edit) {
                retrydelayEdit_Update();
            }
            else if (object == failback_edit) {
                failbackEdit_Update();
            }
            else if (object == balance_edit) {
                balanceEdit_Update();
            }
            else if (object == retrycount_edit) {
                retrycountEdit_Update();
            }
            else if (object == exclude_edit) {
                excludeEdit_Update();
            }
        }
    }

    static class SymKey
            extends KeyAdapter {
        private final splun_view view;

        SymKey(splun_view view) {
            this.view = view;
        }

        /**
         * Runs on every key release, including keys that change no text, so the shown value is
         * validated or reverted while typing.
         */
        public void keyReleased(KeyEvent event) {
            Object object = event.getSource();
            if (object == view.primarypath_edit) {
                view.primarypathEdit_Update();
            }
            else if (object == view.nbuf_edit) {
                view.nbufEdit_Update();
            }
            else if (object == view.retrydelay_edit) {
                view.retrydelayEdit_Update();
            }
            else if (object == view.failback_edit) {
                view.failbackEdit_Update();
            }
            else if (object == view.balance_edit) {
                view.balanceEdit_Update();
            }
            else if (object == view.retrycount_edit) {
                view.retrycountEdit_Update();
            }
            else if (object == view.exclude_edit) {
                view.excludeEdit_Update();
            }
        }
    }

    /* update */
    public void update(Object obj) {
        // The argument is cast to csp_lun, so any other type throws ClassCastException before the
        // refresh runs.
        spLun = (csp_lun) obj;
        update();
    }

    /* splun_view internal methods */
    void updateEditFields(csp_setting setting) {
        // Writes all seven setting values as decimal text; update() passes the committed settings,
        // so the fields show what the device currently holds.
        nbuf_edit.setText(String.valueOf(setting.getNbuf()));
        balance_edit.setText(String.valueOf(setting.getBalance()));
        retrycount_edit.setText(String.valueOf(setting.getRetrycount()));
        primarypath_edit.setText(String.valueOf(setting.getPrimarypath()));
        failback_edit.setText(String.valueOf(setting.getFailback()));
        retrydelay_edit.setText(String.valueOf(setting.getRetrydelay()));
        exclude_edit.setText(String.valueOf(setting.getExclude()));
    }

    /* update */
    public void update() {
        // Refreshes every field and the path table from spLun and starts the throughput thread if
        // it is not already running.
        cserver cserver1 = null;
        cmachine cmachine1 = null;

        // return if splun null point
        if (null == spLun) {
            return;
        }
        lun_edit.setText(String.valueOf(spLun.getInstance()));
        // Number of child paths; the table gets rows for indices 0 to totalNum - 1.
        int totalNum = spLun.getTotalObjects();

        // get the server from csp_deviceset
        csp_devices spDeiviceset = spLun.getSpDeivces();
        // The server name is found via device set, total, machine and owner; N/A is shown when the
        // device set, machine or owner is null.
        if (null != spDeiviceset) {
            cmachine1 = spDeiviceset.getSpTotal().getMachine();
        }
        if (null != cmachine1) {
            cserver1 = cmachine1.getOwner();
        }
        if (null != cserver1) {
            server_edit.setText(cserver1.getNodeText());
        }
        else {
            server_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
        }
        
        strID_edit.setText(spLun.getstrID());
        // Only a defined device loads settings; otherwise the fields show N/A and settingOriginal
        // and settingNew keep whatever they held before.
        if (spLun.getDefine()) {
            settingOriginal = spLun.getSetting();
            // A fresh working copy is taken on every update, so any unapplied edits are discarded.
            settingNew = settingOriginal.getOneCopy();
            updateEditFields(settingOriginal);
            // The label shows the highest valid path index, e.g. 4 paths gives "0-3", the same
            // bound primarypathEdit_Update enforces.
            primarypath_lable.setText(
                    MessageFormat.format(Messages.getString("splun_view_Primary_path(0-{0})"), //$NON-NLS-1$
                    new Object[] { String.valueOf(spLun.getTotalObjects() - 1) }));
        }
        else {
            nbuf_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
            balance_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
            retrycount_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
            primarypath_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
            failback_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
            retrydelay_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
            exclude_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
        }
        // Short-circuit evaluation means the device set chain is consulted only for a defined
        // device; undefined or version-limited devices get six read-only fields.
        if (!spLun.getDefine() || spLun.getSpDeivces().getSpTotal().versionLimited()) {
            nbuf_edit.setEditable(false);
            balance_edit.setEditable(false);
            retrydelay_edit.setEditable(false);
            failback_edit.setEditable(false);
            primarypath_edit.setEditable(false);
            retrycount_edit.setEditable(false);
        }
        
        // The exclude field is made read-only in every case.
        exclude_edit.setEditable(false);
        // The table is rebuilt from scratch, so the throughput column stays empty until the
        // thread's second successful pass.
        path_lb.clear();
        for (int i = 0; i < totalNum; i++) {
            // Children for which getObjectType yields null get no cells in their row.
            csp_path pathObj = (csp_path) rs_type.getObjectType(rs_type.SP_PATH_TYPE, spLun.getObjectAt(i));
            if (null != pathObj) {
                path_lb.addTextCell(i, PATHLIST_No, String.valueOf(pathObj.getpathID()));
                path_lb.addTextCell(i, PATHLIST_HBAname, pathObj.gethba());
                path_lb.addTextCell(i, PATHLIST_Dev, pathObj.getdev());
                // An undefined device shows Unknown for every path; a defined one maps PATH_GOOD
                // and PATH_BAD, and any other state also shows Unknown.
                if (!spLun.getDefine()) {
                    path_lb.addTextCell(i, PATHLIST_State, Messages.getString("splun_view_Unknown")); //$NON-NLS-1$
                }
                else {
                    if (pathObj.getState() == csp_path.PATH_GOOD) {
                        path_lb.addTextCell(i, PATHLIST_State, Messages.getString("splun_view_Good")); //$NON-NLS-1$
                    }
                    else if (pathObj.getState() == csp_path.PATH_BAD) {
                        path_lb.addTextCell(i, PATHLIST_State, Messages.getString("splun_view_Bad")); //$NON-NLS-1$
                    }
                    else {
                        path_lb.addTextCell(i, PATHLIST_State, Messages.getString("splun_view_Unknown")); //$NON-NLS-1$
                    }
                }
            }
        }
        // Selects the first row only when there is at least one path.
        if (totalNum > 0) {
            path_lb.setSelectedRow(0);
            path_lb.changeSelection(0, 0);
        }
        // Starts polling only while no thread is held, only for a defined device, and only when
        // the committed exclude value is 0; the thread runs in the group from cenv.
        if ((null == pathThroughtThread) && spLun.getDefine() && 0 == spLun.getSetting().getExclude()) {
            pathThroughtThread = new Thread(cenv.getThreadGroup(), this);
            pathThroughtThread.start();
        }
        updateButtons();
    }

    /* windowsClosing */
    /********************************************************************************
     * <code>windowsClosing</code>
     *
     * stop the throughput thread and hide the view
     ********************************************************************************
     */
    void windowsClosing() {

        // Clears cycle, then checks once a second until run() has returned; this blocks the caller
        // for up to about one poll pass.
        if (null != pathThroughtThread) {
            boolean isalive = pathThroughtThread.isAlive();
            while (isalive) {
                if (cycle) {
                    cycle = false;
                }
                try {
                    Thread.sleep(1000);
                }
                catch (Exception E) {
                }
                isalive = pathThroughtThread.isAlive();
            }
            if (null != pathThroughtThread) {
                pathThroughtThread = null;
            }
        }

        // The same object that opened the view is handed to hide: the path when the path
        // constructor was used, otherwise the device.
        if (null == cspPathObj) {
            this.hide(spLun);
        } else {
            this.hide(cspPathObj);
        }
    }

    ///////////////////////////////////////////////////////////////////
    // SpLun specific methods
    ///////////////////////////////////////////////////////////////////
    /* updateButtons */

    /**
     * <code>updateButtons</code>
     * Update status of the Set button
     */
    void updateButtons() {
        // Both settings must exist and differ; for an undefined device they are never loaded, so
        // Apply stays disabled.
        boolean flag = false;
        if (null != settingOriginal && null != settingNew && !settingOriginal.compare(settingNew)) {
            flag = true;
        }
        Set_btn.setEnabled(flag);
    }

    /* Buttons listen event */
    /**
     * <code>helpBtn_ActionPerformed</code>
     *
     * @param actionEvent	action event
     */
    void helpBtn_ActionPerformed(ActionEvent actionEvent) {
        rshelp.launchHelp(rshelp.HELP_HTML_SPLUNVIEW);
    }

    /**
     * <code>SetBtn_ActionPerformed</code>
     *
     * @param actionEvent	action event
     */
    void SetBtn_ActionPerformed(ActionEvent actionEvent) {
        // log in first if necessary
        if (null == server) {
            // Only logs a warning through rsexception; no dialog is shown and nothing is sent.
            new rsexception(new cerror(
                    "splun_view.SetBtn_ActionPerformed()", "Null pointer.", cerror.WARNING)); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        // With config permission the settings are applied at once; otherwise the login dialog is
        // shown and this handler applies nothing itself.
        if (server.hasConfigPermisssion()) {
            setting_apply();
        }
        else {
            new server_login_dlg(this, 2, 16, server).showDialog();
        }
    }

    /* setting_apply */
    public int setting_apply() {
        // Returns 12 when there is no device, no change or an I/O failure, the server's status on
        // a transport error, the minor code on a remote error, and 2 otherwise.
        int objCount = 0;
        cserver server = null;
        csp_setting setting = null;
        int instID = 0;

        // return if splun null point
        if (null == spLun) {
            // 12 is returned both here and when nothing has changed.
            return (12);
        }
        objCount = spLun.getTotalObjects();
        // Derives the target server again through the device set chain into a local that hides the
        // field.
        server = spLun.getSpDeivces().getSpTotal().getMachine().getOwner();
        setting = new csp_setting();

        // prepares for acting on the server
        instID = Integer.valueOf(lun_edit.getText()).intValue();
        // Requires settingOriginal to be set, which only update() on a defined device does.
        if (settingOriginal.compare(settingNew)) {
            return (12);
        }
        setting = settingNew;

        // Disabled for the request; the error paths call updateButtons, which enables it again
        // while the settings still differ.
        Set_btn.setEnabled(false);
        try {
            int errorCode = 0;
            int error = 0;
            int loginRetry = 0;
            boolean req = true;
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream(32);
            DataOutputStream dataOutStream = new DataOutputStream(byteOutStream);
            ByteArrayInputStream byteInStream = null;
            rs_data_input_stream dataInStream = null;
            // Request body is the instance int followed by the working setting as serialised by
            // write.
            dataOutStream.writeInt(instID);
            setting.write(dataOutStream);

            // send the request - retry (at most twice) on one specific remote error
            while (req) {
                req = false;
                // The same request bytes are resent on each retry; a nonzero transport status is
                // returned to the caller without a dialog.
                txdata response = server.doNetIO(94, 1, byteOutStream.toByteArray());
                errorCode = response.getStatus();
                if (errorCode != 0) {
                    return (errorCode);
                }
                byteInStream = new ByteArrayInputStream(response.getByteStream());
                dataInStream = new rs_data_input_stream(byteInStream);

                // get the critical error code
                errorCode = dataInStream.readInt();

                // get the minor error code
                error = dataInStream.readInt();
                // The reply's first int is decomposed by rserror; only when all four parts equal
                // the tested values is the request resent. For example, three matching replies in
                // a row give loginRetry 1, 2, then 3, and 2 is returned.
                if ((errorCode != 0) && (
                      rserror.getCriticalCode(errorCode) == 2)
                      && (rserror.getMajorCode (errorCode) == 8)
                      && (rserror.getMinorCode (errorCode) == 15)
                      && (rserror.getErrorCode (errorCode) == 9) ) {
                	
                	loginRetry++;
                	if (loginRetry > 2)  return (2);
                    req = true;
                }
            }

            // check status
            if (errorCode != 0) {
                // Any other nonzero code is logged and shown in a dialog, and the minor code read
                // from the reply is returned.
                cerror cerr =
                        new cerror(
                                "splun_view.setting_apply()", "Remote Operation Error: Unable to set SP devices. ", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                new rsexception(cerr);

                // prompt user
                JOptionPane.showMessageDialog(
                        raidscapemain.rsMainFrame,
                        OemMessages.getString("splun_view_Setting_of_PathShortName_Device_information_failed."), //$NON-NLS-1$
                        Messages.getString("Error"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
                updateButtons();
                return (error);
            }
            // fall through on success
        }
        catch (IOException ie) {
            // Raised while writing the request or reading either reply int; it is handled like a
            // remote error but returns 12.
            new rsexception(new cerror(
                    "splun_view.setting_apply()", "Remote Operation Error: Unable to set SP devices. ", cerror.WARNING)); //$NON-NLS-1$ //$NON-NLS-2$
            JOptionPane.showMessageDialog(
                    raidscapemain.rsMainFrame,
                    OemMessages.getString("splun_view_Setting_of_PathShortName_Device_information_failed."), //$NON-NLS-1$
                    Messages.getString("Error"), //$NON-NLS-1$
                    JOptionPane.ERROR_MESSAGE);
            updateButtons();
            return (12);
        }

        // Primary path is compared before setSetting, since after the copy both settings would
        // hold the same value.
        boolean needUpdate = false;
        if (settingOriginal.getPrimarypath() != settingNew.getPrimarypath()) {
            needUpdate = true;
        }
        // Copying into the device's own setting object makes the two settings compare equal, so
        // updateButtons then disables Apply.
        settingOriginal.setSetting(settingNew);

        // change it the primary path so we update the path here.
        if (needUpdate) {
            // A changed primary path alters how each path is shown, so every child path is
            // refreshed through the registry before the device itself.
            for (int i = 0; i < spLun.getTotalObjects(); i++) {
                csp_path pathObj = (csp_path) spLun.getObjectAt(i);
                if (null != pathObj) {
                    cobjectregistry.updateUI(pathObj);
                }
            }
        }
        updateButtons();
        cobjectregistry.updateUI(spLun);
        // 2 means success here, and also means the retry limit above was reached.
        return (2);
    }

    // edit field updates
    void primarypathEdit_Update() {
        // Each edit handler uses -1 as a value outside its own range, so empty or unparsable text
        // reverts the field to the pending value and selects it. With 4 paths, "7" reverts, while
        // "2" calls setPrimarypath(2) and re-checks Apply.
        int value = -1;
        if (!spLun.getDefine()) {
            return;
        }
        try {
            value = Integer.parseInt(primarypath_edit.getText());
        }
        catch (NumberFormatException nfe) {
        }
        if ((value >= spLun.getTotalObjects()) || (value < 0)) {
            primarypath_edit.setText(String.valueOf(settingNew.getPrimarypath()));
            primarypath_edit.selectAll();
        }
        else {
            settingNew.setPrimarypath(value);
            updateButtons();
        }
    }

    void nbufEdit_Update() {
        // Accepts 1 to 100. Typing "150" commits 1, then 15, and on the third key release the
        // field reverts to "15".
        int nbuf = -1;
        if (!spLun.getDefine()) {
            return;
        }
        try {
            nbuf = Integer.parseInt(nbuf_edit.getText());
        }
        catch (NumberFormatException nfe) {
        }
        if ((nbuf > 100) || (nbuf < 1)) {
            nbuf_edit.setText(String.valueOf(settingNew.getNbuf()));
            nbuf_edit.selectAll();
        }
        else {
            settingNew.setNbuf(nbuf);
            updateButtons();
        }
    }

    void retrydelayEdit_Update() {
        // Accepts 0 to 100000; an out-of-range or unparsable entry reverts to the pending retry
        // delay.
        int retrydelay = -1;
        if (!spLun.getDefine()) {
            return;
        }
        try {
            retrydelay = Integer.parseInt(retrydelay_edit.getText());
        }
        catch (NumberFormatException nfe) {
        }
        if ((retrydelay > 100000) || (retrydelay < 0)) {
            retrydelay_edit.setText(String.valueOf(settingNew.getRetrydelay()));
            retrydelay_edit.selectAll();
        }
        else {
            settingNew.setRetrydelay(retrydelay);
            updateButtons();
        }
    }

    void failbackEdit_Update() {
        // Accepts only 0 or 1; "2" reverts to the pending failback value.
        int failback = -1;
        if (!spLun.getDefine()) {
            return;
        }
        try {
            failback = Integer.parseInt(failback_edit.getText());
        }
        catch (NumberFormatException nfe) {
        }
        if ((failback > 1) || (failback < 0)) {
            failback_edit.setText(String.valueOf(settingNew.getFailback()));
            failback_edit.selectAll();
        }
        else {
            settingNew.setFailback(failback);
            updateButtons();
        }
    }

    void balanceEdit_Update() {
        // Accepts only 0 or 1, like failback.
        int balance = -1;
        if (!spLun.getDefine()) {
            return;
        }
        try {
            balance = Integer.parseInt(balance_edit.getText());
        }
        catch (NumberFormatException nfe) {
        }
        if ((balance > 1) || (balance < 0)) {
            balance_edit.setText(String.valueOf(settingNew.getBalance()));
            balance_edit.selectAll();
        }
        else {
            settingNew.setBalance(balance);
            updateButtons();
        }
    }

    void retrycountEdit_Update() {
        // Accepts 0 to 100; "101" reverts to the pending retry count.
        int retrycount = -1;
        if (!spLun.getDefine()) {
            return;
        }
        try {
            retrycount = Integer.parseInt(retrycount_edit.getText());
        }
        catch (NumberFormatException nfe) {
        }
        if ((retrycount > 100) || (retrycount < 0)) {
            retrycount_edit.setText(String.valueOf(settingNew.getRetrycount()));
            retrycount_edit.selectAll();
        }
        else {
            settingNew.setRetrycount(retrycount);
            updateButtons();
        }
    }

    void excludeEdit_Update() {
        // Accepts only 0 or 1, like failback and balance.
        int exclude = -1;
        if (!spLun.getDefine()) {
            return;
        }
        try {
            exclude = Integer.parseInt(exclude_edit.getText());
        }
        catch (NumberFormatException nfe) {
        }
        if ((exclude > 1) || (exclude < 0)) {
            exclude_edit.setText(String.valueOf(settingNew.getExclude()));
            exclude_edit.selectAll();
        }
        else {
            settingNew.setExclude(exclude);
            updateButtons();
        }
    }

    /**
     * Thread body that polls the device's path counters once a second until cycle is cleared; the
     * first pass only records a baseline.
     */
    public void run() {
        // Exits at once when there is no device or no paths, so no thread work happens for an
        // empty path list.
        if ((null == spLun) || (spLun.getTotalObjects() <= 0)) {
            return;
        }
        try {
            // The server is looked up again; a null anywhere in the chain ends the thread before
            // the loop.
            server = spLun.getMachine().getOwner();
        }
        catch (NullPointerException ne) {
            return;
        }
        if (null == server) {
            return;
        }
        // Holds the previous counter for each entry index, sized to the path count at start; later
        // entries beyond this size are ignored.
        int lastts[] = new int[spLun.getTotalObjects()];
        int ntsEntries = 0;
        boolean first = true;
        int error = 0;
        int status = 0;
        // Each pass sends a request, parses the reply, updates the table and sleeps; cycle is
        // checked only here at the top.
        while (cycle) {

            try {

                // build the outbound data stream
                int inout = (spLun.getDefine() ? 1 : 2);
                ByteArrayOutputStream sb = new ByteArrayOutputStream(8);
                DataOutputStream outData = new DataOutputStream(sb);
                // Request is the device instance followed by 1 for a defined device and 2
                // otherwise.
                outData.writeInt(spLun.getInstance());
                outData.writeInt(inout);

                // send the request
                txdata cin =
                        server.doNetIO(
                                93, 1, sb.toByteArray());
                status = cin.getStatus();
                // continue goes straight back to the loop test, so the next request is sent
                // without the one-second sleep.
                if (status != 0) {
                    continue;
                }

                // extract the buffer data
                ByteArrayInputStream inStream = new ByteArrayInputStream(cin.getByteStream());
                rs_data_input_stream rsInStream = new rs_data_input_stream(inStream);

                // get the critical error code
                error = rsInStream.readInt();

                // get the minor error code
                status = rsInStream.readInt();

                // check for any processing errors
                if (error != 0) {
                    // A nonzero first reply int skips the pass the same way, without the sleep.
                    continue;
                }

                // drop spd_instance
                status = rsInStream.readInt();

                // drop target index
                rsInStream.getString(MAXIDLEN);

                // drop spd setting
                new csp_setting(rsInStream);

                // drop additional no use items
                status = rsInStream.readInt();
                // The header fields are read and discarded only to reach the entry list; the last
                // header int read is the entry count.
                status = rsInStream.readInt();

                // entries count
                ntsEntries = status;
                // Each entry holds an instance int, six more ints, the counter, then two strings
                // of widths MAXIDLEN and 128, all read so the next entry stays aligned.
                for (int i = 0; i < ntsEntries; i++) {

                    // compute the difference
                    int instance = 0;
                    int newts = -1;
                    try {

                        // na instance
                        instance = rsInStream.readInt();

                        // na target index
                        status = rsInStream.readInt();

                        // na state
                        status = rsInStream.readInt();

                        // para state & cumulative
                        status = rsInStream.readInt();
                        status = rsInStream.readInt();

                        // further unused fields
                        status = rsInStream.readInt();
                        status = rsInStream.readInt();

                        // The counter is the eighth int of the entry; only its change between
                        // passes is shown.
                        newts = rsInStream.readInt();

                        // na name
                        rsInStream.getString(MAXIDLEN);
                        rsInStream.getString(128);
                    }
                    catch (IOException ie) {
                        // An entry that cannot be read fully is skipped, and its stored baseline
                        // stays unchanged.
                        continue;
                    }
                    // Replies with more entries than the starting path count are not tracked
                    // beyond lastts.
                    if (i >= lastts.length) {
                        continue;
                    }
                    // On the first successful pass only baselines are stored; afterwards the
                    // difference over one interval is shown, unless closing has already cleared
                    // cycle.
                    if ((!first) && cycle) {
                        changeThroughout(instance, lastts[i], newts);
                    }
                    lastts[i] = newts;
                } // for
                // first is cleared only after a reply parsed this far; failed passes keep the
                // baseline pending.
                if (first) {
                    first = false;
                }
            }
            catch (IOException ie) {
            }
            // The one-second spacing is what lets changeThroughout present the counter difference
            // as a per-second rate.
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException ne) {
            }
        } // while
    }

    /**
     * Finds the row whose path-number cell equals instID and writes (current - last) / 1024 with
     * the KB/S suffix. For example, last 1048576 and current 3145728 give 2097152 / 1024 = 2048.
     */
    void changeThroughout(int instID, int last, int current) {
        int uiInstID = 0;
        // Rows whose first cell is not an integer are skipped; if no row matches, nothing is
        // written.
        for (int i = 0; i < path_lb.getNumberOfRows(); i++) {
            String m_tempStr = path_lb.getCellText(i, 0);
            try {
                uiInstID = Integer.parseInt(m_tempStr);
            }
            catch (NumberFormatException nfe) {
                continue;
            }
            // Only the first matching row is updated, then the method returns.
            if (uiInstID == instID) {
                path_lb.addTextCell(
                        i,
                        PATHLIST_Throughout,
                        new StringBuffer().append(String.valueOf((current - last) / 1024)).append(
                                Messages.getString("splun_view__KB/S")) //$NON-NLS-1$
                                .toString());
                return;
            }
        }
    }

    /**
     * active the close button 
     */
    public void ActiveCloseButton()
    {
    	// A programmatic click with a 1 ms press time, which goes through SymAction to
    	// windowsClosing exactly like a user click.
    	close_btn.doClick(1);
    }
}
