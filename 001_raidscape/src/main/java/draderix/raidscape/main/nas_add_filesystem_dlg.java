/*
 * Builds a dialog that lists partitions from the NAS object reached through a cift. For the
 * selected row the user sets a file-system size, an iNode count, a directory and a share, and on
 * commit the entries marked for creation go to a progress dialog. The constructor lays out the
 * panels, fills the server and controller fields, wires the listeners, copies the configuration
 * and then calls init, which loads the rows through getPartiton. Selecting a row fills the editor
 * fields from that row's nas_filesystem. The New File System button validates the fields, writes
 * them into that object and moves the selection on. With operation 1 the rows hold the NAS's own
 * entries that have no file system, otherwise they hold copies kept in fslistNew. writeDataToAgent
 * scans whichever of these two lists matches the operation.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

public class nas_add_filesystem_dlg extends rs_dialog {

    /**
     * constructor
     * @param iftObj cift
     * @param parent Frame
     * @param operation 0 for a new configuration, 1 to add to the existing one
     */
    public nas_add_filesystem_dlg(cift iftObj, Frame parent, int operation) {
        super(parent, true);
        parentFrame = parent;
        this.operation = operation;

        String title = "";
        // Any operation value other than 0 or 1 leaves the title empty.
        if (this.operation == 0) {
            title = Messages.getString("nas_add_filesystem_dlg_New_Configuration");
        } else if (this.operation == 1) {
            title =
                Messages.getString("nas_add_filesystem_dlg_Add_a_File_System_to_Existing_Configuration");
        }

        this.setTitle(title);

        /*)--Buttons*/
        //New File System button
        btnNewFileSys.setText(Messages.getString(
            "nas_add_filesystem_dlg_New_File_System"));
        btnNewFileSys.setMnemonic(Messages.getMnemonic("nas_add_filesystem_dlg.mnemonic.New_File_System"));
        //commit button
        btnCommit.setText(Messages.getString("nas_add_filesystem_dlg_Commit"));
        btnCommit.setMnemonic(Messages.getMnemonic("nas_add_filesystem_dlg.mnemonic.Commit"));
        // Commit starts disabled and is enabled only by btnNewFileSys_Clicked after a file system
        // has been applied, so the button cannot reach writeDataToAgent before then.
        btnCommit.setEnabled(false);
        //Cancel button
        btnCancel.setText(Messages.getString("Cancel"));
        btnCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        //Help button
        btnHelp.setText(Messages.getString("Help"));
        btnHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        //button panel
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        // The leading glue pushes the four buttons to the right edge of the row, with 5-pixel
        // struts between them.
        panelFuncBtn.add(Box.createHorizontalGlue(), null);
        panelFuncBtn.add(btnNewFileSys, null);
        panelFuncBtn.add(Box.createHorizontalStrut(5), null);
        panelFuncBtn.add(btnCommit, null);
        panelFuncBtn.add(Box.createHorizontalStrut(5), null);
        panelFuncBtn.add(btnCancel, null);
        panelFuncBtn.add(Box.createHorizontalStrut(5), null);
        panelFuncBtn.add(btnHelp, null);

        /*2)--panel on top*/
        labelServer.setText(Messages.getString("nas_add_filesystem_dlg_Server"));
        // Server and controller are display-only fields; their text is set from iftObj further
        // down in the constructor.
        editServer.setEnabled(false);
        editServer.setEditable(false);
        labelController.setText(Messages.getString("nas_add_filesystem_dlg_Controller"));
        editController.setEnabled(false);
        editController.setEditable(false);

        // paneConstraints is one shared constraints object for every grid in this dialog, and each
        // add receives it as it stands. The blocks below switch it between HORIZONTAL with weightx
        // 50 for fields and NONE with weightx 0 for labels, so reordering these assignments
        // changes how the following components stretch.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5); //top,left,bottom,right
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        panelServer.setLayout(new GridBagLayout());
        // The text fields go into columns 1 and 3 and stretch, and the labels go into columns 0
        // and 2 only after the constraints are reset, so the labels keep their natural width.
        myComponentUtil.addCompToGridBagLayout(panelServer, editServer, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, editController, paneConstraints, 3, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelServer, labelServer, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, labelController, paneConstraints, 2, 0, 1, 1);

        /*3)--left side layout--partition panel*/
        //partition list
        //add column names into list model-it's fixed
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        // The model starts with the four fixed column names and zero rows; getPartiton adds rows
        // cell by cell.
        listPartition.setModel(new ReadOnlyDefaultTableModel(ColumnName_Part, 0));
        // One width per column, in the order of ColumnName_Part.
        Integer[] intArray = new Integer[4];
        intArray[0] = new Integer(45);
        intArray[1] = new Integer(70);
        intArray[2] = new Integer(70);
        intArray[3] = new Integer(80);

        listPartition.setColumnSizes(intArray);
        listPartition.setBackground(Color.white);
        panelPartitionContent = myComponentUtil.NewJJScrollPane(listPartition);
        panelPartitionContent.setPreferredSize(new Dimension(290, 177));
        panelPartitionContent.setBorder(myComponentUtil.getWindowsBorder());
        panelPartition.setLayout(new BorderLayout());
        panelPartition.add(panelPartitionContent);//put the scrollpane into the borderpane

        /*4 )--right side layout*/
        labelPartSize.setText(Messages.getString("nas_add_filesystem_dlg_Partition_Size"));
        // Partition size is shown but never edited; listPartition_itemStateChanged writes the
        // selected entry's size here.
        editPartSize.setText("0");
        editPartSize.setEnabled(false);
        editPartSize.setEditable(false);
        labelMBforPart.setText(Messages.getString("nas_add_filesystem_dlg_MB"));
        labelFileSysSize.setText(Messages.getString("nas_add_filesystem_dlg_File_System_Size"));
        editFileSysSize.setText("0");
        labelMBforFS.setText(Messages.getString("nas_add_filesystem_dlg_MB"));
        labelINodeCount.setText(Messages.getString("nas_add_filesystem_dlg_iNode_Count"));
        editINodeCount.setText("0");
        panelFileSysContent.setLayout(new GridBagLayout());
        // The constraints are HORIZONTAL and 50 again at this point, so the three value fields in
        // column 1 stretch, while the labels and MB suffixes added after the reset do not.
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, editPartSize, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, editFileSysSize, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, editINodeCount, paneConstraints, 1, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, labelPartSize, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, labelMBforPart, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, labelFileSysSize, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, labelMBforFS, paneConstraints, 2, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelFileSysContent, labelINodeCount, paneConstraints, 0, 2, 1, 1);
        panelFileSys.setLayout(new BorderLayout());
        panelFileSys.add(panelFileSysContent);

        // This label is added while the constraints are still NONE and 0 from the block above;
        // they are switched back to HORIZONTAL only for the field beside it.
        labelNewDirName.setText(Messages.getString("nas_add_filesystem_dlg_New_Directory_Name"));
        panelDirContent.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelDirContent, labelNewDirName, paneConstraints, 0, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        myComponentUtil.addCompToGridBagLayout(panelDirContent, editNewDirName, paneConstraints, 1, 0, 1, 1);
        panelDirectory.setLayout(new BorderLayout());
        panelDirectory.add(panelDirContent);

        /*Share panel*/
        //labels
        labelNewShareName.setText(Messages.getString("nas_add_filesystem_dlg_New_Share_Name"));
        radioCIFS.setText(Messages.getString("nas_add_filesystem_dlg_CIFS"));
        radioNFS.setText(Messages.getString("nas_add_filesystem_dlg_NFS"));
        radioBoth.setText(Messages.getString("nas_add_filesystem_dlg_Both"));
        labelAttribute.setText(Messages.getString("nas_add_filesystem_dlg_Attributes"));
        labelAccessRight.setText(Messages.getString("nas_add_filesystem_dlg_Access_Right"));
        labelGuestRight.setText(Messages.getString("nas_add_filesystem_dlg_Guest_Access"));
        checkWriteable.setText(Messages.getString("nas_add_filesystem_dlg_Writeable"));
        checkEnable.setText(Messages.getString("nas_add_filesystem_dlg_Enable"));
        // The button group makes the three protocol choices exclusive, so btnNewFileSys_Clicked
        // always finds exactly one of them selected once radioBoth has been set.
        groupAttributes.add(radioCIFS);
        groupAttributes.add(radioNFS);
        groupAttributes.add(radioBoth);
        //panel for content
        panelNewShareName.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelNewShareName, editNewShareName, paneConstraints, 1, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelNewShareName, labelNewShareName, paneConstraints, 0, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        panelRadio.setLayout(new BoxLayout(panelRadio, BoxLayout.X_AXIS));
        panelRadio.add(radioCIFS);
        panelRadio.add(radioNFS);
        panelRadio.add(radioBoth);
        panelShareContent.setLayout(new GridBagLayout());
        // The share-name row spans both columns of row 0. The radio row and the Writeable box sit
        // in column 1 beneath it, with their labels in column 0.
        myComponentUtil.addCompToGridBagLayout(panelShareContent, panelNewShareName, paneConstraints, 0, 0, 2, 1);
        myComponentUtil.addCompToGridBagLayout(panelShareContent, panelRadio, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShareContent, checkWriteable, paneConstraints, 1, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelShareContent, labelAttribute, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShareContent, labelAccessRight, paneConstraints, 0, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        //panel for Share
        panelShare.setLayout(new BorderLayout());
        panelShare.add(panelShareContent);

        /***Adjust master panel layout*/
        // right side panel--grouped by 3 components total panel
        panelContentRight.setLayout(new BoxLayout(panelContentRight, BoxLayout.Y_AXIS));
        panelContentRight.add(panelFileSys, null);
        panelContentRight.add(Box.createVerticalStrut(5), null);
        panelContentRight.add(panelDirectory, null);
        panelContentRight.add(Box.createVerticalStrut(5), null);
        panelContentRight.add(panelShare, null);
        // panel content
        panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.X_AXIS));
        panelContent.add(panelPartition, null);
        panelContent.add(Box.createHorizontalStrut(5), null);
        panelContent.add(panelContentRight, null);
        //final
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.add(panelServer, null);
        panelTotal.add(Box.createVerticalStrut(10), null);
        panelTotal.add(panelContent, null);
        panelTotal.add(Box.createVerticalStrut(10), null);
        panelTotal.add(panelFuncBtn, null);
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        //setup content panel
        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(panelTotal, BorderLayout.CENTER);

        this.iftObj = iftObj;

        // The server name comes from the owner of iftObj's machine and the controller name from
        // iftObj itself, so both chained calls need non-null results.
        String SrvrName = iftObj.getMachine().getOwner().getNodeText();
        String CtrlName = iftObj.getNodeText();
        editServer.setText(SrvrName);
        editController.setText(CtrlName);

        // A single SymAction instance serves all four buttons and tells them apart by comparing
        // the event source.
        this.addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        btnNewFileSys.addActionListener(lSymAction);
        btnCommit.addActionListener(lSymAction);
        btnCancel.addActionListener(lSymAction);
        btnHelp.addActionListener(lSymAction);

        SymListSelectionListener lSymListSelectionListener = new SymListSelectionListener();
        listPartition.addListSelectionListener(lSymListSelectionListener);

        SymradioBtnAction _lSymradioBtnAction = new SymradioBtnAction();
        radioCIFS.addActionListener(_lSymradioBtnAction);
        radioNFS.addActionListener(_lSymradioBtnAction);
        radioBoth.addActionListener(_lSymradioBtnAction);

        SymcheckBoxAction lSymcheckBoxAction = new SymcheckBoxAction();
        checkWriteable.addItemListener(lSymcheckBoxAction);
        checkEnable.addItemListener(lSymcheckBoxAction);

        // This makes Both (share attribute 3) the default protocol choice.
        radioBoth.setSelected(true);

        ift_cur_cfg = this.iftObj.getConfiguration();
        ift_cfg = new cift_config(ift_cur_cfg);

        // init runs last because getPartiton reads iftObj and operation, which are set above.
        init();
    }

    /**
     * getPartiton fills these three fields. fslist is the NAS's own list of entries, and
     * writeDataToAgent scans it when operation is 1.
     */
    private nas_system nas = null;
    private nas_filesystems nasfs = null;
    private ArrayList fslist = null;

    //copies of the file systems, only used when not adding to an existing configuration
    private ArrayList fslistNew = new ArrayList();

    //column names of the partition list
    private static final String[] ColumnName_Part =
    { Messages.getString("nas_add_filesystem_dlg_LD"),
      Messages.getString("nas_add_filesystem_dlg_Partition"),
      Messages.getString("nas_add_filesystem_dlg_FS_Type"),
      Messages.getString("nas_add_filesystem_dlg_Part_Size")
    };

    //index for columns
    private static final int LG_IDX = 0;
    /**
     * Column positions follow the order of ColumnName_Part. LG_IDX (0) holds the nas_filesystem
     * object itself rather than display text, and the handlers read it back with getCell(row, 0).
     */
    private static final int PART_IDX = 1;
    private static final int FSTYPE_IDX = 2;
    private static final int PART_SIZE_IDX = 3;

    /*Buttons control*/
    JButton btnNewFileSys = new JButton();
    JButton btnCommit = new JButton();
    JButton btnCancel = new JButton();
    JButton btnHelp = new JButton();

    /*Panels*/
    myBorderPanel panelPartition = new myBorderPanel(Messages.getString("nas_add_filesystem_dlg_Partitions"));
    myBorderPanel panelFileSys = new myBorderPanel(Messages.getString("nas_add_filesystem_dlg_File_System"));
    myBorderPanel panelDirectory = new myBorderPanel(Messages.getString("nas_add_filesystem_dlg_Directory"));
    myBorderPanel panelShare = new myBorderPanel(Messages.getString("nas_add_filesystem_dlg_Share"));

    /*)--Panel Top*/
    myMultiList listPartition = new myMultiList();
    JPanel panelServer = new JPanel();
    JLabel labelServer = new JLabel();
    JTextField editServer = new JTextField();
    JLabel labelController = new JLabel();
    JTextField editController = new JTextField();

    JLabel labelPartSize = new JLabel();
    JTextField editPartSize = new JTextField();
    JLabel labelMBforPart = new JLabel();

    JLabel labelFileSysSize = new JLabel();
    JLabel labelMBforFS = new JLabel();

    JLabel labelINodeCount = new JLabel();
    JTextField editFileSysSize = new JTextField();
    JTextField editINodeCount = new JTextField();

    JLabel labelNewDirName = new JLabel();
    JTextField editNewDirName = new JTextField();
    JLabel labelNewShareName = new JLabel();
    JTextField editNewShareName = new JTextField();

    JLabel labelAttribute = new JLabel();

    JLabel labelAccessRight = new JLabel();
    JLabel labelGuestRight = new JLabel();

    JRadioButton radioCIFS = new JRadioButton();
    JRadioButton radioNFS = new JRadioButton();
    JRadioButton radioBoth = new JRadioButton();

    ButtonGroup groupAttributes = new ButtonGroup();

    JCheckBox checkWriteable = new JCheckBox();
    JCheckBox checkEnable = new JCheckBox();

    JPanel panelPartitionContent = new JPanel();
    JPanel panelFileSysContent = new JPanel();
    JPanel panelDirContent = new JPanel();
    JPanel panelNewShareName = new JPanel();
    JPanel panelRadio = new JPanel();
    JPanel panelShareContent = new JPanel();
    JPanel panelContentRight = new JPanel();
    JPanel panelContent = new JPanel();
    JPanel panelTotal = new JPanel();

    JPanel panelFuncBtn = new JPanel();

    /**
     * The constructor mutates this object throughout, and every later add inherits whatever fill
     * and weightx were set last.
     */
    GridBagConstraints paneConstraints = new GridBagConstraints();

    private Frame parentFrame;
    private cift iftObj;
    private cift_config ift_cfg;
    private cift_config ift_cur_cfg;
    /**
     * The value passed in decides the title, which partitions getPartiton lists and which list
     * writeDataToAgent scans.
     */
    private int operation;

    public void init() {
        // The CIFS choice is enabled only when nas_global_configuration reports Samba support; NFS
        // and Both stay enabled either way.
        if (!nas_global_configuration.isSambaSupported()) {
            radioCIFS.setEnabled(false);
        } else {
            radioCIFS.setEnabled(true);
        }

        getPartiton();
    }

    /**
     * check whether input is valid
     * @param fs nas_filesystem
     * @param shareName String
     * @param dirName String
     * @param fsSize long
     * @param iNodeCount long
     * @return boolean
     */
    public boolean isInputValid(nas_filesystem fs, String shareName, String dirName, long fsSize, long iNodeCount) {
        // A null entry fails without any message. Every other check shows a message, moves the
        // focus to the offending field and returns false at the first failure. For example, with a
        // partition size of 1000, a size of 1200 fails the first check and a size of 0 fails the
        // second.
        if (fs == null) return false;

        /*
          1)file system size can't be 0, can't be bigger than partition size
          2)iNode count can't be negative
          3)a share name needs a directory
         */
        if (fsSize > fs.getPartitionSize()) {
            JOptionPane.showMessageDialog(this,
                                          Messages.getString("nas_add_filesystem_dlg_The_file_system_size_must_be_less_than_or_equal_to_the_size_of_the_partition_!"));
            editFileSysSize.grabFocus();

            return false;
        }
        if (fsSize <= 0) {
            JOptionPane.showMessageDialog(this,
                                          Messages.getString("nas_add_filesystem_dlg_The_file_system_size_must_be_greater_than_ZERO_!"));
            editFileSysSize.grabFocus();

            return false;
        }
        // A zero iNode count passes; only negative values are rejected.
        if (iNodeCount < 0) {
            JOptionPane.showMessageDialog(this, "The iNode count must be greater than ZERO!");
            editINodeCount.grabFocus();

            return false;
        }

        boolean noShareName = false;
        // A name counts as blank when it is null or holds only whitespace.
        if (shareName == null || shareName.trim().equals("")) {
            noShareName = true;
        }
        boolean noDirectory = false;
        if (dirName == null || dirName.trim().equals("")) {
            noDirectory = true;
        }
        // A directory without a share passes, and so does neither. Only a share name with a blank
        // directory is rejected, for example share "docs" with directory "  ", and focus then
        // moves to the directory field.
        if (noDirectory && !noShareName) {
            JOptionPane.showMessageDialog(this,
                                          Messages.getString("nas_add_filesystem_dlg_Can_not_create_a_share_with_an_empty_directory."));

            editNewDirName.grabFocus();

            return false;
        }

        return true;
    }

    /**
     * Action Listener class
     */
    class SymAction implements java.awt.event.ActionListener {
        /**
         * Events from any source other than the four buttons are ignored.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == btnNewFileSys) {
                btnNewFileSys_Clicked(event);
            } else if (object == btnCommit) {
                btnCommit_Clicked(event);
            } else if (object == btnCancel) {
                btnCancel_Clicked(event);
            } else if (object == btnHelp) {
                btnHelp_Clicked(event);
            }
        }
    }

    /**
     * click to add a new file system into the list
     * @param event ActionEvent
     */
    public void btnNewFileSys_Clicked(ActionEvent event) {
        int selectedRow = listPartition.getSelectedRow();
        // Nothing happens when no row is selected or the row holds no object in column 0.
        if (selectedRow < 0) return;

        nas_filesystem fs = (nas_filesystem)listPartition.getCell(selectedRow, 0);
        if (fs == null) return;

        //add new file system to the selected partition
        String shareName = (editNewShareName.getText()).trim();
        String dirName = (editNewDirName.getText()).trim();
        long fsSize = 0;
        long iNodeCount = 0;
        int i_fsSize = 0;
        try {
            // The text is parsed as an int and then widened. Text outside the int range, such as
            // "3000000000", or text with decimals fails the parse and shows the format message.
            // i_fsSize is reused below for the iNode count.
            i_fsSize = Integer.parseInt((editFileSysSize.getText()).trim());
            fsSize = (long)i_fsSize;
        } catch (NumberFormatException exp) {
            JOptionPane.showMessageDialog(this,
                                          Messages.getString("nas_add_filesystem_dlg_Please_enter_the_file_system_size_using_the_correct_format_!"));
            editFileSysSize.grabFocus();
            return;
        }

        try {
            i_fsSize = Integer.parseInt((editINodeCount.getText()).trim());
            iNodeCount = (long)i_fsSize;
        } catch (NumberFormatException exp) {
            JOptionPane.showMessageDialog(this, "Please enter the iNode count using the correct format!");
            editINodeCount.grabFocus();
            return;
        }

        // Validation runs only after both numbers have parsed, so isInputValid never sees unparsed
        // text.
        if (!isInputValid(fs, shareName, dirName, fsSize, iNodeCount)) {
            return;
        }

        // getMB2Block converts the size from MB to blocks before it is stored with the iNode
        // count. The entry is changed in place: with operation 1 this is the NAS's own entry,
        // otherwise it is the copy held in fslistNew.
        fs.setFileSystem(nas_filesystem.getMB2Block(fsSize), iNodeCount);

        //set up new share
        if (shareName.equals("")) shareName = null;
        // Blank names become null here, after validation. A leading backslash is stripped from the
        // directory and exactly one is added back in the share path, so both "\data" and "data"
        // give "\data".
        if (dirName.equals("")) dirName = null;
        if ( (dirName != null) && dirName.startsWith("\\")) dirName = dirName.substring(1);
        // The share is tied to this.nas and to the selected entry's LG ID and partition.
        nas_share share = new nas_share(this.nas, shareName, fs.getLGID(), fs.getPartition(), "\\" + dirName);

        //1 = CIFS, 2 = NFS, 3 = both
        int attr = 1;
        // attr starts at 1 for CIFS and becomes 2 for NFS or 3 for Both.
        if (radioNFS.isSelected())
            attr = 2;
        else if (radioBoth.isSelected())
            attr = 3;

        share.setAttributes(attr);
        // The check boxes are read only at this point.
        share.setGuestAccessAttributes(checkEnable.isSelected());
        share.setWritePermissions(checkWriteable.isSelected());

        //add into list
        fs.addShare(dirName, share);

        //update
        int rows = listPartition.getRowCount();
        // The selection advances to the next row and wraps to 0 after the last; with 3 rows and
        // row 2 selected, row 0 becomes selected.
        if (++selectedRow > (rows - 1))
            selectedRow = 0;

        listPartition.setSelectedRow(selectedRow);

        btnCommit.setEnabled(true);
    }

    /**
     * If no entry is marked for creation, writeDataToAgent returns without sending anything, and
     * the dialog still closes.
     */
    public void btnCommit_Clicked(ActionEvent event) {
        writeDataToAgent();
        dispose();
    }

    /**
     * window closing
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        /**
         * The dialog is kept so that windowClosing acts only on events whose source is this
         * dialog.
         */
        private final nas_add_filesystem_dlg dialog;

        SymWindow(nas_add_filesystem_dlg dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.nasAddFilesystemDlg_WindowClosing(event);
        }
    }

    void nasAddFilesystemDlg_WindowClosing(java.awt.event.WindowEvent event) {
        dispose();
    }

    // closes the dialog by clicking the Cancel button
    public void ActiveCloseButton() {
        // doClick presses Cancel in code for 1 ms, so the close goes through SymAction to
        // btnCancel_Clicked like a real click.
        btnCancel.doClick(1);
    }

    /**
     * click on button
     * @param event ActionEvent
     */
    void btnCancel_Clicked(ActionEvent event) {
        dispose();
    }

    public void btnHelp_Clicked(ActionEvent event) {
    }

    class SymListSelectionListener implements javax.swing.event.ListSelectionListener {
        public void valueChanged(javax.swing.event.ListSelectionEvent event) {
            // Intermediate events while the selection is still adjusting are skipped, so only the
            // settled selection refreshes the fields.
            if (event.getValueIsAdjusting()) {
                return;
            }

            Object object = event.getSource();
            if (object == listPartition.getSelectionModel()) {
                // Null is passed because listPartition_itemStateChanged does not read its
                // argument.
                listPartition_itemStateChanged(null);
            }
        }
    }

    /**
     * item state changed in the list
     * @param item
     */
    void listPartition_itemStateChanged(java.awt.event.ItemEvent item) {
        // With no selection, only the size and iNode fields are cleared and disabled; the other
        // fields keep their text.
        int row = listPartition.getSelectedRow();
        //clean up
        if (row < 0) {
            editFileSysSize.setText("");
            editINodeCount.setText("");
            editFileSysSize.setEditable(false);
            editFileSysSize.setEnabled(false);
            editINodeCount.setEditable(false);
            editINodeCount.setEnabled(false);
            return;
        }

        nas_filesystem fs = (nas_filesystem)listPartition.getCell(row, 0);

        editFileSysSize.setEditable(true);
        editFileSysSize.setEnabled(true);
        editINodeCount.setEditable(true);
        editINodeCount.setEnabled(true);

        long fsSize = fs.getTolFsSizeInMB();
        long iNodeCount = fs.getTolInodeCount();

        // A total size of 0 means the entry has no file system yet, so the button reads New; any
        // other size makes it read Modify.
        if (fsSize == 0) {
            btnNewFileSys.setText(Messages.getString("nas_add_filesystem_dlg_New_File_System"));
        } else {
            btnNewFileSys.setText(Messages.getString("nas_add_filesystem_dlg_Modify_File_System"));
        }

        //display
        editPartSize.setText(String.valueOf(fs.getPartitionSize()));
        editFileSysSize.setText(String.valueOf(fsSize));
        editINodeCount.setText(String.valueOf(iNodeCount));
        // The directory and share name are read back from the entry, so a row edited earlier shows
        // its stored values again.
        editNewDirName.setText(fs.getNewDir());
        editNewShareName.setText(fs.getNewShareName());
    }

    class SymcheckBoxAction implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            // Item events from either check box are routed by source; both target methods have
            // empty bodies.
            if (object == checkWriteable)
                checkWriteable_itemStateChanged(event);
            else if (object == checkEnable)
                checkEnable_itemStateChanged(event);
        }
    }

    /**
     * include write activity
     * @param event ItemEvent
     */
    void checkWriteable_itemStateChanged(java.awt.event.ItemEvent event) {
    }

    /**
     * allow guest access
     * @param event ItemEvent
     */
    void checkEnable_itemStateChanged(java.awt.event.ItemEvent event) {
    }

    class SymradioBtnAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            event.getSource();
        }
    }

    /**
     * write data into agent
     */
    public void writeDataToAgent() {
        // The list scanned depends on the operation: with 1 it is fslist, the NAS's own entries;
        // with any other value it is fslistNew, the copies. Only non-null entries whose
        // isNeedBeCreated is true are collected.
        int i;
        nas_filesystem fs = null;
        ArrayList fslistWriteBack = new ArrayList();

        if (operation == 1) {
            if (this.fslist != null) {
                for (i = 0; i < this.fslist.size(); i++) {
                    fs = (nas_filesystem)fslist.get(i);
                    if (fs != null && fs.isNeedBeCreated())
                        fslistWriteBack.add(fs);
                }
            }
        } else {
            if (fslistNew != null) {
                for (i = 0; i < fslistNew.size(); i++) {
                    fs = (nas_filesystem)fslistNew.get(i);
                    if (fs != null && fs.isNeedBeCreated())
                        fslistWriteBack.add(fs);
                }
            }

        }

        // With nothing to create, the method returns before the progress dialog is built and
        // without calling dispose.
        if (fslistWriteBack.size() <= 0) {
            return;
        }

        if (operation == 0)
        {}

        // The progress dialog receives iftObj, the parent cast to Frame, the collected list and
        // the byte 2. This dialog is disposed after showDialog returns.
        nas_addfs_progress_dlg lwwait = new nas_addfs_progress_dlg(iftObj, (Frame)getParent(), fslistWriteBack, (byte) 2);
        lwwait.showDialog();
        dispose();
    }

    /**
     * load partition
     */
    public void getPartiton() {
        // Existing rows are cleared first, so each call rebuilds the list from the NAS.
        listPartition.clear();
        // getNAS, getFSs and getFsEntrys must all return non-null for the loop below to run.
        nas = iftObj.getNAS();
        this.nasfs = nas.getFSs();
        this.fslist = nasfs.getFsEntrys();

        int i, row = 0;
        nas_filesystem fs = null;
        for (i = 0; i < this.fslist.size(); i++) {
            fs = (nas_filesystem)this.fslist.get(i);
            // With operation 1, only entries whose getFileSystemType is 0 are listed, and the rows
            // reference the original objects. row counts only the listed entries, so entries of
            // types 0, 3, 0 fill rows 0 and 1.
            if (operation == 1) {
                //only partitions without a file system
                if (fs != null && fs.getFileSystemType() == 0) {
                    listPartition.addCell(row, LG_IDX, fs);
                    listPartition.addCell(row, PART_IDX, new Integer(fs.getPartition()));
                    listPartition.addCell(row, FSTYPE_IDX, fs.getTypeFSString());
                    listPartition.addCell(row, PART_SIZE_IDX, fs.getPartitionSizeStr());
                    row++;
                }
            } else {
                //list copies of all partitions
                if (fs != null) {
                    // Here every non-null entry is copied through the nas_filesystem constructor.
                    // The same copy goes into the row and into fslistNew, so edits made through
                    // the list are the ones writeDataToAgent later reads.
                    nas_filesystem fsNew = new nas_filesystem(fs);
                    listPartition.addCell(row, LG_IDX, fsNew);
                    listPartition.addCell(row, PART_IDX, new Integer(fsNew.getPartition()));
                    listPartition.addCell(row, FSTYPE_IDX, fsNew.getTypeFSString());
                    listPartition.addCell(row, PART_SIZE_IDX, fsNew.getPartitionSizeStr());
                    fslistNew.add(fsNew);
                    row++;
                }
            }
        }

        // The first row is selected only when at least one row was added.
        if (row != 0) {
            listPartition.setSelectedRow(0);
        }
        listPartition.validate();
    }

    /**
     * Clears the references this dialog holds. getPartiton, btnNewFileSys_Clicked and
     * writeDataToAgent all read these fields, so call it only once the dialog is finished with.
     */
    public void release_resouce() {
        this.nas = null;
        this.nasfs = null;
        this.fslist = null;
        this.fslistNew = null;
        this.parentFrame = null;
        this.iftObj = null;
        this.ift_cfg = null;
        this.ift_cur_cfg = null;
    }

}
