/*
 * Modal dialog that lets the user pick a firmware file and a set of target devices (cdisk entries
 * on the first tab, csafte entries on the second) and then starts a caction_ift_fwdl run through a
 * progress dialog. init walks the server's card list, fills the available-device lists and the
 * controller and LD combo boxes through addOneHBACard and addOneIftCard, and then loadUI copies
 * the lists into the tables. Add and Remove buttons, double-clicks and the two bulk-selection
 * radio buttons move devices between the available and selected lists, and each move rebuilds the
 * tables and the product-ID combo. OK validates the selection, makes sure a file is chosen, asks
 * for confirmation, disposes this dialog and hands the work to the progress dialog. init must run
 * before the dialog is shown, and release_resouce leaves the device lists null.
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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

/**
 * Built on rs_dialog and always modal; the constructor only lays out widgets, so device data
 * appears only after init.
 */
public class downloadFW_dlg extends rs_dialog {
    /**
     * Last file accepted by the chooser; the OK path reads the path back from
     * FW_FileName_TextField, not from this field.
     */
    private File fwFile = null;
    /**
     * Owner for every message box and for the progress dialog started by OK; cleared by
     * release_resouce.
     */
    private Frame pf = null;// parent frame
    /**
     * Set by init and required by OKBtn_actionPerformed to build the download action; null before
     * init and after release_resouce.
     */
    private cserver server = null;
    /**
     * Distinct cift entries found by init; the combo handlers search it by serial number, and
     * addOneIftCard's indexOf check keeps a controller from being added twice.
     */
    private ArrayList ift_lists = new ArrayList(2); // cift
    /**
     * HBA cards that supplied at least one disk or csafte directly, not through a cift child.
     */
    private ArrayList hbacard_lists = new ArrayList(2); // chbacard
    // loaded into list box
    private ArrayList ava_disks = new ArrayList(10); // cdisk
    /**
     * Disks picked as download targets; every move removes a device from one of ava_disks and
     * sel_disks as it adds it to the other.
     */
    private ArrayList sel_disks = new ArrayList(10); // cdisk
    private ArrayList ava_saftes = new ArrayList(10); // csafte
    /**
     * Selected csafte targets, paired with ava_saftes in the same way as the disk lists.
     */
    private ArrayList sel_saftes = new ArrayList(10); // csafte
    // loaded into combobox
    private ArrayList disks_ProdIDVector = new ArrayList(); // of String
    /**
     * Same for the selected csafte devices, shown while the second tab is active.
     */
    private ArrayList saftes_ProdIDVector = new ArrayList(); // of String

 /**
  * Header order must match the DSK_*_IDX constants, because loadDevice2UI writes cells by those
  * indexes.
  */
 private static final String[] ColumnName_Disks =
		 {Messages.getString("downloadFW_dlg_Card")
         , Messages.getString("downloadFW_dlg_Ch.ID")
		 , Messages.getString("downloadFW_dlg_Vendor")
         , Messages.getString("downloadFW_dlg_ProductID")
		 , Messages.getString("downloadFW_dlg_Revision")
         , Messages.getString("downloadFW_dlg_Size")
		 , Messages.getString("downloadFW_dlg_SN")
         };

    /**
     * Only five columns, so the size and serial-number cells that loadDevice2UI writes for cdisk
     * rows never apply to this table's rows.
     */
    private static final String[] ColumnName_Saftes =
    		{Messages.getString("downloadFW_dlg_Card")
            , Messages.getString("downloadFW_dlg_Ch.ID")
    		, Messages.getString("downloadFW_dlg_Vendor")
            , Messages.getString("downloadFW_dlg_ProductID")
    		, Messages.getString("downloadFW_dlg_Revision")
            };

    /**
     * Column indexes shared by both tables; the revision column holds a tmpDevice object rather
     * than text, and MoveDevices reads it back to find which device a row stands for.
     */
    private static final int DSK_CARD_IDX    = 0; // 0 - Card
    private static final int DSK_CHID_IDX    = DSK_CARD_IDX + 1; // 1 - Ch.ID
    private static final int DSK_VENDOR_IDX  = DSK_CHID_IDX + 1; // 2 - Vendor
    private static final int DSK_PRODID_IDX  = DSK_VENDOR_IDX + 1; // 3 - ProductID
    private static final int DSK_REV_IDX     = DSK_PRODID_IDX + 1; // 4 - Revision
    private static final int DSK_SIZE_IDX    = DSK_REV_IDX + 1; // 5 - Size
    private static final int DSK_SN_IDX      = DSK_SIZE_IDX + 1; // 6 - SN

    // for gui
    public downloadFW_dlg(Frame pf)
    {
        // Modal dialog; devices are not loaded here, so a caller must call init before showing it.
        super(pf, true);
        this.pf = pf;
        setTitle(Messages.getString("downloadFW_dlg_Download_Firmware_for_Disk_or_SAF-TE/SES_Devices"));
        // Stays hidden during construction; showing it is left to the caller once init has filled
        // the lists.
        setVisible(false);
        OK_btn.setText(Messages.getString("OK"));
        OK_btn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        FW_FileName_Label.setHorizontalAlignment(SwingConstants.RIGHT);
        FW_FileName_Label.setText(Messages.getString("downloadFW_dlg_File_Name"));
        labelBlockSize.setText(Messages.getString("downloadFW_dlg_Block_Size"));
        FW_FileName_TextField.setEditable(false);
        browse_btn.setText(Messages.getString("downloadFW_dlg_Browse..."));
        browse_btn.setMnemonic(Messages.getMnemonic("downloadFW_dlg.mnemonic.Browse..."));
        browse_btn.setToolTipText(Messages.getString("downloadFW_dlg_Use_this_button_to_select_Firmware_file_name."));

        // One GridBagConstraints is reused for every grid add, so the fill, anchor and weight
        // values set just before each addCompToGridBagLayout call are the ones that apply to that
        // component.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0D;
        panelFileName.setLayout(new BoxLayout(panelFileName, BoxLayout.X_AXIS));
        
        JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        leftPanel.setLayout(new GridBagLayout());
        rightPanel.setLayout(new GridBagLayout());
        
        // Label and Browse button keep their natural width in columns 0 and 2, while the text
        // field between them in column 1 gets weight 10 and stretches.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(leftPanel, FW_FileName_Label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(leftPanel, browse_btn, paneConstraints, 2, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 10D;
        myComponentUtil.addCompToGridBagLayout(leftPanel, FW_FileName_TextField, paneConstraints, 1, 0, 1, 1);
        
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        // Same scheme on the right: the two labels sit fixed in columns 0 and 2 and the product-ID
        // and block-size combos in columns 1 and 3 stretch.
        myComponentUtil.addCompToGridBagLayout(rightPanel, ProductID_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(rightPanel, labelBlockSize, paneConstraints, 2, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 10D;
        myComponentUtil.addCompToGridBagLayout(rightPanel, ProdID_ComboBox, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(rightPanel, comboBlockSize, paneConstraints, 3, 0, 1, 1);
        paneConstraints.weightx = 50D;
        panelFileName.add(leftPanel);
        panelFileName.add(rightPanel);

        Disk_Panel.setLayout(new BoxLayout(Disk_Panel,BoxLayout.Y_AXIS));
        TabbedPane.add(Disk_Panel);
        Ava_Disk_Panel.setLayout(new BorderLayout());
        under_Ava_disk_Panel.setLayout(new BorderLayout());
        under_Ava_disk_Panel.setBorder(myComponentUtil.getWindowsBorder());
        Sel_Disk_Panel.setLayout(new BorderLayout());
        under_Sel_disk_Panel.setLayout(new BorderLayout());
        under_Sel_disk_Panel.setBorder(myComponentUtil.getWindowsBorder());

        Add_Disk_btn.setText(Messages.getString("downloadFW_dlg_Add"));
        Add_Disk_btn.setMnemonic(Messages.getMnemonic("downloadFW_dlg.mnemonic.Add"));
        // Add and Remove stay disabled until loadDevice2UI finds at least one row in the matching
        // table.
        Add_Disk_btn.setEnabled(false);
        Remove_Disk_btn.setText(Messages.getString("downloadFW_dlg_Remove"));
        Remove_Disk_btn.setMnemonic(Messages.getMnemonic("downloadFW_dlg.mnemonic.Remove"));
        Remove_Disk_btn.setEnabled(false);
        all_Ld_rbtn.setText(Messages.getString("downloadFW_dlg_To_All_disks_under_LD"));
        // Each combo box stays disabled until its radio button is selected; the item listeners
        // enable them.
        LD_ComboBox.setEnabled(false);
        all_Ctrl_rbtn.setText(Messages.getString("downloadFW_dlg_To_All_disks_under_Controller"));
        Ctrl_ComboBox.setEnabled(false);
        panelDiskBtn.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelDiskBtn, all_Ctrl_rbtn, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelDiskBtn, Ctrl_ComboBox, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelDiskBtn, all_Ld_rbtn, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelDiskBtn, LD_ComboBox, paneConstraints, 1, 1, 1, 1);
        // Add and Remove go in column 2, one beside each radio-button row, centred and filling
        // horizontally.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 0D;
        paneConstraints.anchor = GridBagConstraints.CENTER;
        myComponentUtil.addCompToGridBagLayout(panelDiskBtn, Add_Disk_btn, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelDiskBtn, Remove_Disk_btn, paneConstraints, 2, 1, 1, 1);
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.weightx = 50D;

        SAFTE_Panel.setLayout(new BoxLayout(SAFTE_Panel,BoxLayout.Y_AXIS));
        TabbedPane.add(SAFTE_Panel);
        // The SAF-TE panel starts hidden because the disk tab is selected first.
        SAFTE_Panel.setVisible(false);
        Ava_Safte_Panel.setLayout(new BorderLayout());
        under_Ava_safte_Panel.setLayout(new BorderLayout());
        under_Ava_safte_Panel.setBorder(myComponentUtil.getWindowsBorder());
        Sel_Safte_Panel.setLayout(new BorderLayout());
        under_Sel_safte_Panel.setLayout(new BorderLayout());
        under_Sel_safte_Panel.setBorder(myComponentUtil.getWindowsBorder());

        Add_Safte_btn.setText(Messages.getString("downloadFW_dlg_Add"));
        Add_Safte_btn.setMnemonic(Messages.getMnemonic("downloadFW_dlg.mnemonic.Add"));
        panelAdd_Safte_btn.add(Add_Safte_btn);
        Remove_Safte_btn.setText(Messages.getString("downloadFW_dlg_Remove"));
        Remove_Safte_btn.setMnemonic(Messages.getMnemonic("downloadFW_dlg.mnemonic.Remove"));
        panelRemove_Safte_btn.add(Remove_Safte_btn);
        
        panelDeviceBtn.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelDeviceBtn, panelAdd_Safte_btn, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelDeviceBtn, panelRemove_Safte_btn, paneConstraints, 1, 0, 1, 1);

        // Index 0 is the disk tab and index 1 the SAF-TE tab; loadDeviceProdIDUI and
        // OKBtn_actionPerformed choose their lists by these indexes.
        TabbedPane.setSelectedIndex(0);
        TabbedPane.setSelectedComponent(Disk_Panel);
        // Titles are set by index, so they rely on Disk_Panel having been added to the tabbed pane
        // before SAFTE_Panel.
        TabbedPane.setTitleAt(0, Messages.getString("downloadFW_dlg_Download_FW_for_Disks"));
        TabbedPane.setTitleAt(1, Messages.getString("downloadFW_dlg_Download_FW_for_SAF-TE/SES_Devices"));
        Close_btn.setText(Messages.getString("Cancel"));
        Close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        Help_btn.setText(Messages.getString("Help"));
        Help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        Help_btn.setEnabled(true);

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(OK_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(Close_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(Help_btn);
        ProductID_label.setText(Messages.getString("downloadFW_dlg_ProductID"));
        Ava_Disk_Panel.setBorder(AvailableDisksTitleBorder);
        Sel_Disk_Panel.setBorder(SelectedDisksTitleBorder);
        Ava_Safte_Panel.setBorder(AvailableSaftesTitleBorder);
        Sel_Safte_Panel.setBorder(SelectedSaftesTitleBorder);
        // The group makes the two bulk-selection modes exclusive; neither button starts selected,
        // so bulk selection is off until the user picks one.
        ButtonGroup localRadioBGrp = new ButtonGroup();
        localRadioBGrp.add(all_Ctrl_rbtn);
        localRadioBGrp.add(all_Ld_rbtn);
        Ava_disk_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Disks, 0));
        // Seven widths, one per disk column, stored at the DSK_*_IDX positions.
        Integer[] intArray = new Integer[7];

        intArray[DSK_CARD_IDX]    = new Integer(140);
        intArray[DSK_CHID_IDX]    = new Integer(40);
        intArray[DSK_VENDOR_IDX]  = new Integer(80);
        intArray[DSK_PRODID_IDX]  = new Integer(100);
        intArray[DSK_REV_IDX]     = new Integer(80);
        intArray[DSK_SIZE_IDX]    = new Integer(80);
        intArray[DSK_SN_IDX]      = new Integer(150);

        Ava_disk_lb.setColumnSizes(intArray);

        Ava_disk_lb.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Ava_disk_lb.setBackground(Color.white);
        JScrollPane scrollPane1 = myComponentUtil.NewJScrollPane(Ava_disk_lb);
        scrollPane1.setPreferredSize(new Dimension(619, 125));
        under_Ava_disk_Panel.add(scrollPane1);
        Ava_Disk_Panel.add(under_Ava_disk_Panel);

        // The selected-disk table reuses the same headers and widths so that both tables line up.
        Sel_disk_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Disks, 0));
        Sel_disk_lb.setColumnSizes(intArray);

        Sel_disk_lb.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Sel_disk_lb.setBackground(Color.white);
        JScrollPane scrollPane2 = myComponentUtil.NewJScrollPane(Sel_disk_lb);
        scrollPane2.setPreferredSize(new Dimension(619, 125));
        under_Sel_disk_Panel.add(scrollPane2);
        Sel_Disk_Panel.add(under_Sel_disk_Panel);

        Disk_Panel.setBorder(myComponentUtil.getWindowsBorder());
        Disk_Panel.add(Ava_Disk_Panel);
        Disk_Panel.add(Box.createVerticalStrut(10));
        Disk_Panel.add(panelDiskBtn);
        Disk_Panel.add(Box.createVerticalStrut(10));
        Disk_Panel.add(Sel_Disk_Panel);

        Ava_safte_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Saftes, 0));
        // Sized like the disk array, but only the five SAF-TE columns get widths and the last two
        // slots stay null.
        Integer[] intArray_safte=new Integer[7];
        
        intArray_safte[DSK_CARD_IDX]    = new Integer(180);
        intArray_safte[DSK_CHID_IDX]    = new Integer(40);
        intArray_safte[DSK_VENDOR_IDX]  = new Integer(80);
        intArray_safte[DSK_PRODID_IDX]  = new Integer(140);
        intArray_safte[DSK_REV_IDX]     = new Integer(80);
        
        Ava_safte_lb.setColumnSizes(intArray_safte);

        Ava_safte_lb.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Ava_safte_lb.setBackground(Color.white);
        JScrollPane scrollPane3 = myComponentUtil.NewJScrollPane(Ava_safte_lb);
        scrollPane3.setPreferredSize(new Dimension(619, 125));
        under_Ava_safte_Panel.add(scrollPane3);
        Ava_Safte_Panel.add(under_Ava_safte_Panel);

        Sel_safte_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Saftes, 0));
        Sel_safte_lb.setColumnSizes(intArray_safte);

        Sel_safte_lb.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        Sel_safte_lb.setBackground(Color.white);
        JScrollPane scrollPane4 = myComponentUtil.NewJScrollPane(Sel_safte_lb);
        scrollPane4.setPreferredSize(new Dimension(619, 125));
        under_Sel_safte_Panel.add(scrollPane4);
        Sel_Safte_Panel.add(under_Sel_safte_Panel);

        SAFTE_Panel.setBorder(myComponentUtil.getWindowsBorder());
        SAFTE_Panel.add(Ava_Safte_Panel);
        SAFTE_Panel.add(Box.createVerticalStrut(10));
        SAFTE_Panel.add(panelDeviceBtn);
        SAFTE_Panel.add(Box.createVerticalStrut(10));
        SAFTE_Panel.add(Sel_Safte_Panel);

        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelFileName);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(TabbedPane);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal,BorderLayout.CENTER);

        // A single SymAction serves every button and tells them apart by event source.
        SymAction lSymAction = new SymAction();
        Close_btn.addActionListener(lSymAction);
        Help_btn.addActionListener(lSymAction);
        OK_btn.addActionListener(lSymAction);
        browse_btn.addActionListener(lSymAction);
        Add_Disk_btn.addActionListener(lSymAction);
        Remove_Disk_btn.addActionListener(lSymAction);
        Add_Safte_btn.addActionListener(lSymAction);
        Remove_Safte_btn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        all_Ctrl_rbtn.addItemListener(lSymItem);
        all_Ld_rbtn.addItemListener(lSymItem);
        SymChange lSymChange = new SymChange();
        TabbedPane.addChangeListener(lSymChange);
        // SymMouse is a static class, so it is given this dialog to reach the tables and buttons.
        SymMouse lSymMouse = new SymMouse(this);
        Ava_disk_lb.addMouseListener(lSymMouse);
        Sel_disk_lb.addMouseListener(lSymMouse);
        Ava_safte_lb.addMouseListener(lSymMouse);
        Sel_safte_lb.addMouseListener(lSymMouse);
        // Initialize Combobox actions
        ComboBoxAction = new SymAction();
        // ComboBoxAction is kept in a field so that addOneIftCard can detach it while filling the
        // combos; adding the first item to an empty JComboBox selects it and fires an action
        // event, which would otherwise run the bulk-selection handlers in the middle of loading.
        Ctrl_ComboBox.addActionListener(ComboBoxAction);
        LD_ComboBox.addActionListener(ComboBoxAction);
    }

    SymAction ComboBoxAction = null;

    /**
     * Reads the size before the native peer exists, then grows the window once by its insets so
     * the content keeps that size; for example, 600x400 with insets of 30 at the top and 8 on the
     * other sides becomes 616x438.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    /**
     * Makes sure the inset adjustment in addNotify happens only on the first call.
     */
    boolean frameSizeAdjusted = false;

    JButton OK_btn = new JButton();
    JLabel FW_FileName_Label = new JLabel();
    JTextField FW_FileName_TextField = new JTextField();
    JButton browse_btn = new JButton();
    JTabbedPane TabbedPane = new JTabbedPane();
    JPanel Disk_Panel = new JPanel();
    JPanel Ava_Disk_Panel = new JPanel();
    JPanel under_Ava_disk_Panel = new JPanel();
    JPanel Sel_Disk_Panel = new JPanel();
    JPanel under_Sel_disk_Panel = new JPanel();
    JButton Add_Disk_btn = new JButton();
    JButton Remove_Disk_btn = new JButton();
    JRadioButton all_Ld_rbtn = new JRadioButton();
    JComboBox LD_ComboBox = new JComboBox();
    JRadioButton all_Ctrl_rbtn = new JRadioButton();
    JComboBox Ctrl_ComboBox = new JComboBox();
    JPanel SAFTE_Panel = new JPanel();
    JPanel Ava_Safte_Panel = new JPanel();
    JPanel under_Ava_safte_Panel = new JPanel();
    JPanel Sel_Safte_Panel = new JPanel();
    JPanel under_Sel_safte_Panel = new JPanel();
    JButton Add_Safte_btn = new JButton();
    JButton Remove_Safte_btn = new JButton();
    JButton Close_btn = new JButton();
    JButton Help_btn = new JButton();
    JLabel ProductID_label = new JLabel();
    JComboBox ProdID_ComboBox = new JComboBox();
    TitledBorder SelectedDisksTitleBorder = new TitledBorder(Messages.getString("downloadFW_dlg_Selected_Disks"));
    TitledBorder AvailableDisksTitleBorder = new TitledBorder(Messages.getString("downloadFW_dlg_Available_Disks"));
    TitledBorder SelectedSaftesTitleBorder = new TitledBorder(Messages.getString("downloadFW_dlg_Selected_SAF-TE/SES_Devices"));
    TitledBorder AvailableSaftesTitleBorder = new TitledBorder(Messages.getString("downloadFW_dlg_Available_SAF-TE/SES_Devices"));
    // multi-column device tables
    myMultiList Ava_disk_lb = new myMultiList();
    /**
     * Together with Ava_disk_lb, these four tables show ava_disks, sel_disks, ava_saftes and
     * sel_saftes, and loadUI picks which pair to rebuild by comparing against them.
     */
    myMultiList Sel_disk_lb = new myMultiList();
    myMultiList Ava_safte_lb = new myMultiList();
    myMultiList Sel_safte_lb = new myMultiList();
    
    JPanel panelFileName = new JPanel();
    JPanel panelDiskBtn = new JPanel();
    JPanel panelDeviceBtn = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    JPanel panelAdd_Safte_btn = new JPanel();
    JPanel panelRemove_Safte_btn = new JPanel();
    GridBagConstraints	paneConstraints = new GridBagConstraints();
    
    /**
     * Holds down_dev_fw_block_size_combobox.BlockSize items; OK passes the chosen block size to
     * the action, or 0 when nothing is selected.
     */
    JComboBox comboBlockSize = new down_dev_fw_block_size_combobox();
    JLabel labelBlockSize = new JLabel();
    /**
     * Public type codes; within this class getFWType returns only TYPE_UNKNOW.
     */
    static final public int TYPE_UNKNOW = 0; //0x00
    static final public int TYPE_FC_SES = 1; //0x01
    static final public int TYPE_FC_PLD = 2; //0x02
    static final public int TYPE_SCSI_SAFTE = 3; //0x03
    static final public int TYPE_SCSI_PLD = 4; //0x04
    static final public int TYPE_SATA_SES = 5; //0x05
    static final public int TYPE_SATA_PLD = 6; //0x06

    static final private String FC_SES_STRING = "S00600004844521B";

    /**
     * True only when init found at least one disk; csafte devices alone do not count, so call it
     * after init.
     */
    public boolean canManage() {
            return (ava_disks.size()>0);
    }

    /**
     * Clears every device list and combo first, so calling init again rebuilds from the server
     * instead of adding to the earlier content.
     */
    public void init(cserver svr) {
        ift_lists.clear();
        hbacard_lists.clear();
        ava_disks.clear();
        sel_disks.clear();
        ava_saftes.clear();
        sel_saftes.clear();
        ProdID_ComboBox.removeAllItems();
        Ctrl_ComboBox.removeAllItems();
        LD_ComboBox.removeAllItems();

        server = svr;
        // Walks every card slot, skipping null ones; only chbacard entries add devices.
        ccards cards = server.getMachine().getCardList();
        int totalCards = cards.getNumberOfCards();
        ccard oneCard = null;
        chbacard hbaCard = null;
        cgenericcard genericCard = null;
        for (int i = 0; i < totalCards; ++i) {
            oneCard = cards.getCardAt(i);
            if (oneCard == null) {
                continue;
            }
            if (oneCard instanceof chbacard) {
                hbaCard = (chbacard) oneCard;
                addOneHBACard(hbaCard);
            } else if (oneCard instanceof cgenericcard) {
                genericCard = (cgenericcard) oneCard;
            }
        } // out of loop i
        // A null owner makes loadUI rebuild both tabs, which also refreshes the product-ID combo
        // and the OK button state.
        loadUI(null); // load all
    }

    // collects the disks and SAF-TE devices of an HBA card, descending into RAID controllers
    private void addOneHBACard(chbacard hbaCard) {
        // Cards that are missing, report no devices or have no device list add nothing and are not
        // recorded in hbacard_lists.
        if (hbaCard == null) {
            return;
        }
        int totalDevices = hbaCard.getDevicesCount();
        if (totalDevices <= 0) {
            return;
        }
        cdevices devlist = hbaCard.getDeviceList();
        if (devlist == null) {
            return;
        }
        // Set only for disks and csafte devices attached directly to this card; devices found
        // under a cift child do not mark the card.
        boolean isAdded = false;
        cdevice device = null;
        for (int i = 0; i < totalDevices; ++i) {
            // Reads indexes 0 to getDevicesCount()-1 from the list, so that count must not exceed
            // the list's size.
            device = (cdevice)devlist.getObjectAt(i);
            if (device == null) {
                continue;
            }
            if (device instanceof cdisk) {
                ava_disks.add(device);
                isAdded = true;
            } else if (device instanceof csafte) {
                ava_saftes.add(device);
                isAdded = true;
            } else if (device instanceof cift) {
                addOneIftCard((cift) device);
            }
        }
        if (isAdded) {
            hbacard_lists.add(hbaCard);
        }
    }

    /**
     * Registers one cift with a configuration: adds its serial number to the controller combo, one
     * LdItem per logical volume to the LD combo, and its disks and csafte devices to the available
     * lists.
     */
    private void addOneIftCard(cift thisift) {
        cift_config ift_config = null;
        // use the owning controller when this one belongs to a cift_aa
        if (thisift.getOwner() instanceof cift_aa)
        {
            // When the cift is owned by a cift_aa, the owner is used instead, so sibling
            // controllers resolve to the same entry.
            thisift = (cift) thisift.getOwner();
        }
        // check if card owns configuration data
        if (thisift != null) {
            ift_config = thisift.getConfiguration();
        }
        if ((thisift == null) || (ift_config == null)) {
            return;
        }
        // Siblings that resolved to the same owner come back here on the second call, which keeps
        // serial numbers, LD entries and devices from appearing twice.
        if (ift_lists.indexOf(thisift) != -1) { // if already added, directly return
            return;
        }
        ift_lists.add(thisift);
        
        // Listener is removed around addItem so that the automatic selection of the first item
        // does not trigger Ctrl_ComboBox_actionPerformed while loading.
        Ctrl_ComboBox.removeActionListener(ComboBoxAction);
        String ControllerSN = thisift.getIftSerialNumber();
        Ctrl_ComboBox.addItem(ControllerSN);
        Ctrl_ComboBox.addActionListener(ComboBoxAction);
        LD_ComboBox.removeActionListener(ComboBoxAction);
        // Volume count comes back as a byte and bounds the loop; null volumes are skipped, so a
        // combo index need not equal a volume index.
        byte totalLD = ift_config.getVolumes();
        cift_logicalvolume ld = null;
        LdItem ldItem = null;
        for (int i = 0; i < totalLD; ++i) {
            ld = ift_config.getLVM(i);
            if (ld != null) {
                // Each LD entry keeps the controller serial number, which
                // LD_ComboBox_actionPerformed uses to find the cift again.
                ldItem = new LdItem(ControllerSN, ld.getLogicalVolumeSeqNum());
                LD_ComboBox.addItem(ldItem);
            }
        } // out of i loop
        LD_ComboBox.addActionListener(ComboBoxAction);
        cdevices devs = thisift.getDeviceList();
        // Only cdisk and csafte children are kept; other kinds, and nulls, fail both instanceof
        // tests and are ignored.
        int totalObjs = devs.getTotalObjects();
        cdevice dev_obj = null;
        for (int i = 0; i < totalObjs; ++i) {
            dev_obj = (cdevice) devs.getObjectAt(i);
            if (dev_obj instanceof cdisk) {
                ava_disks.add(dev_obj);
            } else if (dev_obj instanceof csafte) {
                ava_saftes.add(dev_obj);
            }
        } // out of i - loop
    }
    
    /**
     * Rebuilds only the tab that a table belongs to, or both tabs for null; a table that belongs
     * to neither tab leaves everything unchanged.
     */
    private void loadUI(myMultiList owner) {
        if (owner == null) { // must be at the beginning
            loadDiskUI();
            loadSafteUI();
        } else if ((owner == Ava_disk_lb) || (owner == Sel_disk_lb)) {
            loadDiskUI();
        } else if ((owner == Ava_safte_lb) || (owner == Sel_safte_lb)) {
            loadSafteUI();
        }
    }

    /**
     * Passing -1 as the row makes loadDevice2UI try to keep each table's previous selection.
     */
    private void loadDiskUI() {
        // Available Disks
        loadDevice2UI(ava_disks, Ava_disk_lb, -1, Add_Disk_btn);
        // Selected Disks
        loadDevice2UI(sel_disks, Sel_disk_lb, -1, Remove_Disk_btn);
        // Product IDs come from the selected disks only, so the combo offers just IDs of devices
        // that are currently targets.
        loadDeviceProdIDVector(sel_disks, disks_ProdIDVector);
    }

    private void loadSafteUI() {
        // Available SAF-TE
        loadDevice2UI(ava_saftes, Ava_safte_lb, -1, Add_Safte_btn);
        // Selected SAF-TE
        loadDevice2UI(sel_saftes, Sel_safte_lb, -1, Remove_Safte_btn);
        loadDeviceProdIDVector(sel_saftes, saftes_ProdIDVector);
    }

    /**
     * Rebuilds a table from a device list and enables btn only when at least one row was added, so
     * Add or Remove is usable only while its table has rows.
     */
    private void loadDevice2UI(ArrayList devices, myMultiList owner, int row, JButton btn) {
        // Selection is read before clear() because clearing the table discards it.
        int currRow = owner.getSelectedRow();
        owner.clear();
        int size = devices.size();
        int rowsAdded = 0;
        cdevice dev = null;
        for (int i = 0; i < size; ++i) {
            dev = (cdevice) devices.get(i);
            if (dev == null) {
                continue;
            }
            // Devices whose card cannot be found get no row at all; rowsAdded counts rows
            // separately from i so the table has no gaps.
            Object card = getCardWhichDeviceBelongTo(dev);
            if (card != null) {
                String ctrlname = null;
                if (card instanceof cift)
                {
                    cift c = (cift)card;
                    // cift cards are shown by name and serial number, any other ccard by name
                    // only; getCardWhichDeviceBelongTo returns nothing else, so ctrlname is set
                    // whenever this block runs.
                    ctrlname = MessageFormat.format(Messages.getString("downloadFW_dlg_{0}_SN_#{1}"),c.getName(),c.getIftSerialNumber());
                }
                else if (card instanceof ccard)
                {
                    ccard c = (ccard)card;
                    ctrlname = c.getName();
                }
                                        
                if (dev instanceof csafte) {
                    csafte safte = (csafte) dev;
                }
                owner.addTextCell(rowsAdded, DSK_CARD_IDX, ctrlname);
                owner.addTextCell(rowsAdded, DSK_CHID_IDX, dev.getChIDString());
                owner.addTextCell(rowsAdded, DSK_VENDOR_IDX, dev.getVendorID());
                owner.addTextCell(rowsAdded, DSK_PRODID_IDX, dev.getName());
                // The tmpDevice displays the revision through its toString and lets MoveDevices
                // recover the device from the row.
                owner.addCell(rowsAdded, DSK_REV_IDX, new tmpDevice(dev));
                // Size and serial number are filled only for disks, matching the seven-column disk
                // table.
                if (dev instanceof cdisk) {
                	owner.addTextCell(rowsAdded, DSK_SIZE_IDX, 
                			MessageFormat.format(Messages.getString("downloadFW_dlg_{0}MB"), String.valueOf(dev.getRawSizeMB())));
                	owner.addTextCell(rowsAdded, DSK_SN_IDX, dev.getSerialNo());
                }
                rowsAdded++;
            }
        } // for loop()
        // Puts back a nearby selection: with 3 rows and a previous row of 1, row 1 is selected; a
        // previous row of 3 becomes 2, the last row; a previous row of 4 fails both tests and
        // falls to 0; a previous row of -1 gives -1, which is raised to 0.
        if (rowsAdded != 0)
        {
            // setting selected row
            int realrow = 0;
            if (row == -1) {
                row = currRow;
            }
            if (rowsAdded > row) {
                realrow = row;
            } else {
                if (rowsAdded > row - 1) {
                    realrow = row - 1;
                }
            }
            if (realrow < 0) {
                realrow = 0;
            }
            owner.setSelectedRow(realrow);
            btn.setEnabled(true);
        } else {
            btn.setEnabled(false);
        }
    }

    /**
     * Collects the distinct device names in first-seen order; for example, names A, B, A give [A,
     * B]. The combo for the current tab is then refreshed.
     */
    private void loadDeviceProdIDVector(ArrayList devices, ArrayList ProdID_Vector) {
        ProdID_Vector.clear();
        int size = devices.size();
        cdevice dev = null;
        String prod_id = null;
        for (int i = 0; i < size; ++i) {
            dev = (cdevice) devices.get(i);
            if (dev == null) {
                continue;
            }
            // uses ProductID String instead of ProductAndRevision String
            prod_id = dev.getName();
            if (ProdID_Vector.indexOf(prod_id) == -1) {
                ProdID_Vector.add(prod_id);
            }
        }
        loadDeviceProdIDUI();
    }

    /**
     * OK is disabled first and enabled again only when the active tab has at least one product ID,
     * so OK needs a selected device with a name.
     */
    private void loadDeviceProdIDUI() {
        // Get product ID
        OK_btn.setEnabled(false);
        int index = TabbedPane.getSelectedIndex();
        ArrayList ProdID_Vector = null;
        if (index == 0) {
            ProdID_Vector = disks_ProdIDVector;
        } else if (index == 1) {
            ProdID_Vector = saftes_ProdIDVector;
        } else {
            // A tab index other than 0 or 1 leaves OK disabled and the product-ID combo unchanged.
            return;
        }
        // Refilling from empty makes the first product ID the selected one.
        ProdID_ComboBox.removeAllItems();
        int size = ProdID_Vector.size();
        for (int i = 0; i < size; ++i) {
            ProdID_ComboBox.addItem(ProdID_Vector.get(i));
        }
        if (ProdID_ComboBox.getItemCount() > 0) {
            OK_btn.setEnabled(true);
        }
    }

    /**
     * Follows a disk or csafte to its owning cdevices list and then to that list's card, returning
     * it only when it is a cift or a ccard and null in every other case; it is static so that OK
     * can use it after this dialog is disposed.
     */
    public static Object getCardWhichDeviceBelongTo(cdevice dev)
    {
        if (dev == null) {
            return null;
        }
        Object hbacard = null;
        if((dev instanceof cdisk)||(dev instanceof csafte)){
            cdevices devList = (cdevices)dev.getOwner();
            if (devList !=null){
                Object card = devList.getCard();   
                if (card != null)
                {
                    if ( (card instanceof cift)||(card instanceof ccard) )
                        hbacard = card;
                }
            }
        }
        return hbacard;
    }

    /**
     * Linear search over the items, read as Strings, returning the index of the first item equal
     * to text, or -1 for null arguments or no match; null items are skipped.
     */
    public static int indexOf(JComboBox box, String text){
    	if (box == null || text == null)
    		return -1;
    	String item = null;
    	int size = box.getItemCount();
    	for (int i=0;i<size;i++) {
    		item = (String) box.getItemAt(i);
    		if (item == null)
    			continue;
    		if (item.equals(text)) 
    			return i;
    	}
    	return -1;
    }
    
    /**
     * Routes each button and combo-box event to its handler by comparing the source with each
     * component.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            Object object = e.getSource();
            if (object == Close_btn) {
                CloseBtn_actionPerformed(e);
            } else if (object == Help_btn) {
                HelpBtn_actionPerformed(e);
            } else if (object == OK_btn) {
                OKBtn_actionPerformed(e);
            } else if (object == browse_btn) {
                // Browse is greyed out while the chooser is open and enabled again once the
                // chooser returns.
                browse_btn.setEnabled(false);
                browseBtn_actionPerformed(e);
                browse_btn.setEnabled(true);
            } else if (object == Add_Disk_btn) {
                AddDiskBtn_actionPerformed(e);
            } else if (object == Remove_Disk_btn) {
                RemoveDiskBtn_actionPerformed(e);
            } else if (object == Ctrl_ComboBox) {
                Ctrl_ComboBox_actionPerformed();
            } else if (object == LD_ComboBox) {
                LD_ComboBox_actionPerformed();
            } else if (object == Add_Safte_btn) {
                AddSafteBtn_actionPerformed(e);
            } else if (object == Remove_Safte_btn) {
                RemoveSafteBtn_actionPerformed(e);
            }
        }
    }

    /**
     * Walks sel_disks from the end so that remove(i) never shifts an index not yet visited; the
     * disks are appended to ava_disks in reverse order and then both disk tables are rebuilt.
     */
    public void moveSelectBackToAva() {
        int i;
        for (i = sel_disks.size() - 1; i >= 0; i--) {
            cdisk disk = (cdisk) sel_disks.get(i);
            if (disk != null) {
                ava_disks.add(disk);
                sel_disks.remove(i);
            }
        }
        loadDiskUI();
    }

    /**
     * Runs only in controller mode; the earlier selection is first returned to the available list,
     * so changing the controller replaces the targets instead of adding to them.
     */
    void Ctrl_ComboBox_actionPerformed() {
        if (!all_Ctrl_rbtn.isSelected()) {
            return;
        }
        moveSelectBackToAva();
        String SNStr = (String) Ctrl_ComboBox.getSelectedItem();
        cift ctrller = null;
        if (SNStr != null) {
            int size = ift_lists.size();
            for (int i = 0; i < size; ++i) {
                ctrller = (cift) ift_lists.get(i);
                // The cift is matched by serial number, and the first match decides which card ID
                // is selected.
                if ((ctrller != null) && ctrller.getIftSerialNumber().equals(SNStr)) {
                    addDisksAccordCardID(ctrller.getCardID());
                    return;
                }
            }
        }
    }

    /**
     * Runs only in LD mode and, like the controller handler, first empties the selection before
     * adding the disks of the chosen logical volume.
     */
    void LD_ComboBox_actionPerformed() {
        if (!all_Ld_rbtn.isSelected()) {
            return;
        }
        moveSelectBackToAva();
        LdItem ld = (LdItem) LD_ComboBox.getSelectedItem();
        if (ld == null) {
            return;
        }
        String SNStr = ld.getSN();
        int LDSeq = ld.getLD();
        cift ctrller = null;
        if (SNStr != null) {
            int size = ift_lists.size();
            for (int i = 0; i < size; ++i) {
                ctrller = (cift) ift_lists.get(i);
                if ((ctrller != null) && ctrller.getIftSerialNumber().equals(SNStr)) {
                    addDisksAccordLD(ctrller.getCardID(), LDSeq);
                    return;
                }
            }
        }
    }

    /**
     * Moves every available disk with this card ID to the selected list, scanning backwards so
     * removals do not skip entries, and rebuilds the disk tables only if something moved; the cast
     * relies on ava_disks holding only cdisk objects.
     */
    private void addDisksAccordCardID(int cardID) {
        boolean added = false;
        int i;
        for (i = ava_disks.size() - 1; i >= 0; i--) {
            cdisk disk = (cdisk) ava_disks.get(i);
            if ((disk != null) && (disk.getCardID() == cardID)) {
                ava_disks.remove(i); // remove first
                sel_disks.add(disk);
                added = true;
            }
        }
        if (added) {
            loadDiskUI();
        }
    }

    /**
     * A disk belongs to the volume when its drive group equals LDSeq + 1, so LD sequence 0 selects
     * drive group 1; a negative sequence selects nothing.
     */
    private void addDisksAccordLD(int cardID, int LDSeq) {
        if (LDSeq < 0) {
            return;
        }
        boolean added = false;
        int i;
        for (i = ava_disks.size() - 1; i >= 0; i--) {
            cdisk disk = (cdisk) ava_disks.get(i);
            if ((disk != null) && (disk.getCardID() == cardID) && (disk.getDriveGroup() == (LDSeq + 1))) {
                ava_disks.remove(i); // remove first
                sel_disks.add(disk);
                added = true;
            }
        }
        if (added) {
            loadDiskUI();
        }
    }

    /**
     * Disposes only; the device lists stay filled until release_resouce is called.
     */
    void CloseBtn_actionPerformed(java.awt.event.ActionEvent event) {
    	this.dispose();
    }

    void HelpBtn_actionPerformed(java.awt.event.ActionEvent event) {
        rshelp.launchHelp(rshelp.HELP_HTML_DOWNLOAD_FW);
    }

   /**
    * Works on a copy of the active tab's selected list, so later changes to sel_disks or
    * sel_saftes, such as release_resouce, do not alter what the action receives.
    */
   void OKBtn_actionPerformed(java.awt.event.ActionEvent event) {
        ArrayList devlist=new ArrayList();
        boolean SAFTE = false;
        
        if (TabbedPane.getSelectedIndex() == 0) 
        	devlist = new ArrayList(sel_disks);
        else if (TabbedPane.getSelectedIndex() == 1) {
        	devlist = new ArrayList(sel_saftes);
            SAFTE = true;
        } else{
        	return;
        }
        // Stops unless the list is non-empty, a product ID is chosen and every device is on one
        // card; the second argument is true for disks.
        if (!canDownloadDevicesFW(devlist, !SAFTE)) 
        	return; // !SAFTE means disk
        // ask for the firmware file if none has been chosen yet
        if (FW_FileName_TextField.getText().trim().equals("")) {
        	// Opens the chooser directly with no event; if the field is still blank afterwards,
        	// because the user cancelled or the file was rejected, the download stops with an
        	// error.
        	browseBtn_actionPerformed(null);
        	if (FW_FileName_TextField.getText().trim().equals("")) {
        		JOptionPane.showMessageDialog(pf, Messages.getString("downloadFW_dlg_Select_the_firmware_file_before_downloading_it.")	    			
        											 , Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
        		return;
        	}
        }
        int iConfirmed = JOptionPane.showConfirmDialog(pf,
        		new Object[]{myComponentUtil.getRedWarningLabel(), new myWrappingLabel(Messages.getString("downloadFW_dlg_Begin_downloading_firmware_to_devices._Do_you_want_to_continue"))},
                Messages.getString("downloadFW_dlg_Confirmation_Dialog"),JOptionPane.YES_NO_OPTION);
        if (iConfirmed != JOptionPane.YES_OPTION) return;
        caction_progressbar_dlg dlg = new caction_progressbar_dlg(pf, true);
        int arrayDataSize = 0;
        // A block size of 0 is passed when the block-size combo has no selection.
        if (comboBlockSize.getSelectedItem() != null){
	        down_dev_fw_block_size_combobox.BlockSize thisBkSize = (down_dev_fw_block_size_combobox.BlockSize)comboBlockSize.getSelectedItem();
	        arrayDataSize = thisBkSize.getBolckSzie();
        }
        caction_ift_fwdl act = new caction_ift_fwdl(server, FW_FileName_TextField.getText().trim(), devlist, arrayDataSize);
        
        // The first device stands for the whole list, which canDownloadDevicesFW has just checked
        // is non-empty and all on one card ID.
        Object obj = getCardWhichDeviceBelongTo((cdevice)devlist.get(0));
        
        cserver css = server;
        // This dialog closes before the progress dialog opens, so only the progress dialog remains
        // while the download runs.
        dispose();
        // Each string array has two entries, index 0 for transferring the file to the agent and
        // index 1 for flashing, giving the title, description, starting status, error text and
        // last entry for each phase.
        dlg.processDlgAndShow(css,obj,act,
            new String[]{Messages.getString("downloadFW_dlg_Transfering_the_firmware_to_Agent")
            			, Messages.getString("downloadFW_dlg_Flashing_Firmware")}, //titles
            new String[]{""
            	, Messages.getString("downloadFW_dlg_If_the_firmware_download_progress_is_interrupted,_the_controllers/devices_might_become_unusable.")}, // desces
            new String[]{Messages.getString("downloadFW_dlg_Transfering_the_firmware_to_Agent_in_Progress")
            			, Messages.getString("downloadFW_dlg_Firmware_Download_in_Progress")},        // init statuss
            Messages.getString("downloadFW_dlg_Firmware_Download_Completed"),                    // xdonestatus
            new String[]{Messages.getString("downloadFW_dlg_Firmware_Download_Completed_with_Error")
            			, Messages.getString("downloadFW_dlg_ERROR__Wrong_firmware_selected_for_this_device.")},          // xerrorstatus
            new String[]{null,Messages.getString("downloadFW_dlg_Firmware_Download_in_Progress")}
            );
   }

   /**
    * Shows an error and returns false for an empty list, no chosen product ID, devices on
    * different cards, or for disks any product-ID mismatch; for csafte lists a mismatch only shows
    * a warning and still returns true.
    */
   private boolean canDownloadDevicesFW(ArrayList devlist, boolean disk)
    {
        int size = devlist.size();
        if ( size <= 0 ) {
            JOptionPane.showMessageDialog(pf,Messages.getString("downloadFW_dlg_The_Selected_Device_list_is_empty_!"),
                    								Messages.getString("Error"),JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String product_id = (String)ProdID_ComboBox.getSelectedItem();

        if (product_id == null) {
            JOptionPane.showMessageDialog(pf,Messages.getString("downloadFW_dlg_Select_a_Product_ID_before_downloading_firmware"),
            										Messages.getString("Error"),JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // -1 marks that no card ID has been seen yet; for card IDs 2, 2, 3 the third device fails
        // the check.
        int curr_cardid = -1;
        int new_cardid = -1;
        cdevice one_dev = null;
        String diskPID = "";
        boolean	prodIDMatch = false;
        for (int i=0;i<size;i=i+1) {
            one_dev = (cdevice)devlist.get(i);
            new_cardid = one_dev.getCardID();
            if (curr_cardid == -1) { curr_cardid = new_cardid; }
            else {
	            if (curr_cardid != new_cardid) {
	                JOptionPane.showMessageDialog(pf,Messages.getString("downloadFW_dlg_The_device_does_not_belong_to_the_same_HBA_card._The_operations_cannot_continue.")
	                													,Messages.getString("Error"),
	                													JOptionPane.ERROR_MESSAGE);
	                return false;
	            }
            }
            
            diskPID = one_dev.getName();
            // Product IDs must match exactly for disks.
            prodIDMatch = product_id.equals(diskPID);
            
            // non-disk devices may differ in the last character of the product ID
            if (!prodIDMatch  && !disk) {
            	int len = product_id.length();
            	// The length checks keep both substring calls within bounds; for example, product
            	// ID ABCDEFGH1 and device name ABCDEFGH2 both give ABCDEFGH and so count as a
            	// match.
            	if (product_id.length() >= 8 && diskPID.length() >= 8 && diskPID.length() >= len - 1) {
            		String prodSub = product_id.substring(0, len -1);
            		String devSub= diskPID.substring(0, len -1);
            		prodIDMatch = prodSub.equals(devSub);
            	}
            }
            // A disk mismatch ends validation with an error, while a csafte mismatch leaves the
            // loop early and goes on to the warning below.
            if (!prodIDMatch && disk) {
            	JOptionPane.showMessageDialog(pf,MessageFormat.format(Messages.getString("downloadFW_dlg_The_Product_ID_of_device_is____{0}__,_Firmware_download_can_only_handle_a_device_with_same_product_ID.")
            			,diskPID),Messages.getString("Error"),JOptionPane.ERROR_MESSAGE);
            	return false;
            }
            else if (!prodIDMatch) break;
        } // end of for loop
        if (!prodIDMatch) {
            JOptionPane.showMessageDialog(pf, MessageFormat.format(Messages.getString("downloadFW_dlg_The_Product_ID_of_device_is____{0}__,_Firmware_download_can_only_handle_a_device_with_same_product_ID."),diskPID),
                    Messages.getString("downloadFW_dlg_WARNING"),
                    JOptionPane.WARNING_MESSAGE);
        }
        return true;
    }

	/**
	 * Returns TYPE_UNKNOW for every argument, null included, because the filename is never read.
	 */
	public static int getFWType(String filename)
	{
		// the firmware type is not derived from the file name
		return TYPE_UNKNOW;
	}

    /**
     * Starts in the working directory and accepts files only; cancelling leaves the text field as
     * it was, while a null or unreadable selection clears the field and shows an error.
     */
    void browseBtn_actionPerformed(ActionEvent event) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(Messages.getString("downloadFW_dlg_Select_Firmware_file."));
        File curDir = new File(System.getProperty("user.dir"));
        chooser.setCurrentDirectory(curDir);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        fwFile = chooser.getSelectedFile();
        if (fwFile == null) { // nothing is selected
            FW_FileName_TextField.setText("");
            JOptionPane.showMessageDialog(pf,Messages.getString("downloadFW_dlg_File_not_exist."),
            							  Messages.getString("Error"),
            							  JOptionPane.ERROR_MESSAGE);
            return; // end
        }
        boolean isReadable = true;
        // canRead can throw SecurityException when a security manager denies access, and that case
        // counts as unreadable.
        try {
            isReadable = fwFile.canRead();
        } catch (SecurityException ex) {
            isReadable = false;
        }
        String filepath = fwFile.getPath();
        if (isReadable == false) {
            FW_FileName_TextField.setText("");
            JOptionPane.showMessageDialog(pf, MessageFormat.format(Messages.getString("downloadFW_dlg_Can_not_read_file__{0}"), filepath),
            							  Messages.getString("Error"),
            							  JOptionPane.ERROR_MESSAGE);
            return; // end
        }
        FW_FileName_TextField.setText(filepath);
    }

    /**
     * Moves the highlighted available disks to the selected list; the boolean result is not needed
     * here.
     */
    void AddDiskBtn_actionPerformed(ActionEvent event) {
    	if (MoveDevices(Ava_disk_lb, ava_disks, sel_disks)) {}

    }

    /**
     * Returns true whenever at least one row is highlighted, even if no row yields a device, and
     * rebuilds only the tab that owns list.
     */
    private boolean MoveDevices(myMultiList list, ArrayList source, ArrayList dest) {
        int selectedRowCount = list.getSelectedRowCount();
        if (selectedRowCount < 1) {
            return false;
        }
        boolean isModified = false;
        // All highlighted row indexes are read before anything moves, and the table is not rebuilt
        // until after the loop, so each index still points at its original row.
        int[] selectedRows = list.getSelectedRows();
        int maxIndex = selectedRows.length;
        int iIndex;
        cdevice aDev = null;
        tmpDevice dev = null;
        for (iIndex = 0; iIndex < maxIndex; ++iIndex) {
            dev = (tmpDevice) list.getCell(selectedRows[iIndex], DSK_REV_IDX); // the revision column holds the tmpDevice
            if (dev == null) {
                continue;
            }
            aDev = dev.getDevice();
            if (aDev == null) {
                continue;
            }
            // remove from source
            isModified = true;
            // ArrayList.remove drops the first entry equal to the device.
            source.remove(aDev);
            // added into target
            dest.add(aDev);
        }
        if (isModified)
        {
            loadUI(list);
        }
        return true;
    }

    /**
     * Sends highlighted selected disks back to the available list.
     */
    void RemoveDiskBtn_actionPerformed(ActionEvent event) {
        if (MoveDevices(Sel_disk_lb, sel_disks, ava_disks)) {}

    }

    /**
     * Goes through the Close button's listener, so closing takes the same dispose path as a user
     * click.
     */
    public void ActiveCloseButton() {
        Close_btn.doClick(1);
    }

    /**
     * Table cell wrapper that keeps a device reference in the revision column; the table shows it
     * through toString.
     */
    class tmpDevice {

        private cdevice device=null;

        public tmpDevice(cdevice dev) {
            device = dev;
        }

        public cdevice getDevice() {
            return device;
        }

        /**
         * Disks and SES csafte devices show their product revision, other csafte devices show
         * getSafteRev, and a null device shows the N/A text.
         */
        public String toString() {
            if (device == null) {
                return Messages.getString("N/A");
            }
            if (device instanceof cdisk) {
                return device.getProductRevision();
            } else if ((device instanceof csafte)&&((csafte)device).isSESDev()) {
                return device.getProductRevision();
            }
            return device.getSafteRev();
        }
    }

    /**
     * Routes radio-button state changes; events arrive both when a button is selected and when it
     * is deselected.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Object object = e.getSource();
            if (object == all_Ctrl_rbtn) {
                all_Ctrl_rbtn_itemStateChanged(e);
            } else if (object == all_Ld_rbtn) {
                all_Ld_rbtn_itemStateChanged(e);
            }
        }
    }

    /**
     * Selecting enables the combo and applies its current item at once; deselecting only disables
     * it and leaves the selected disks in place.
     */
    void all_Ctrl_rbtn_itemStateChanged(ItemEvent event) {
        boolean isSelected = all_Ctrl_rbtn.isSelected();
        Ctrl_ComboBox.setEnabled(isSelected);
        if (isSelected && Ctrl_ComboBox.getItemCount() > 0) {
            Ctrl_ComboBox_actionPerformed();
        }
    }

    /**
     * Same for LD mode; with an empty LD combo the mode is enabled but selects nothing until an
     * item is chosen.
     */
    void all_Ld_rbtn_itemStateChanged(ItemEvent event) {
        boolean isSelected = all_Ld_rbtn.isSelected();
        LD_ComboBox.setEnabled(isSelected);
        if (isSelected && LD_ComboBox.getItemCount() > 0) {
            LD_ComboBox_actionPerformed();
        }
    }

    /**
     * Static listener that holds an explicit reference to the dialog in this$0 instead of an
     * implicit outer instance.
     */
    static class SymMouse extends java.awt.event.MouseAdapter {
        private final downloadFW_dlg this$0;

        SymMouse(downloadFW_dlg abClssInst) {
            this$0 = abClssInst;
        }

        public void mouseClicked(MouseEvent e) {
            // A double-click presses the matching Add or Remove button, so it follows the button
            // path; a disabled button fires no action.
            if (e.getClickCount() == 2) {
                Object object = e.getSource();
                if (object == this$0.Ava_disk_lb) {
                    this$0.Add_Disk_btn.doClick(1);
                } else if (object == this$0.Sel_disk_lb) {
                    this$0.Remove_Disk_btn.doClick(1);
                } else if (object == this$0.Ava_safte_lb) {
                    this$0.Add_Safte_btn.doClick(1);
                } else if (object == this$0.Sel_safte_lb) {
                    this$0.Remove_Safte_btn.doClick(1);
                }
            }
        }
    }

    /**
     * Moves the highlighted available csafte devices to the selected list.
     */
    void AddSafteBtn_actionPerformed(ActionEvent event) {
        if (MoveDevices(Ava_safte_lb, ava_saftes, sel_saftes)) {}

    }

    /**
     * Sends highlighted selected csafte devices back to the available list.
     */
    void RemoveSafteBtn_actionPerformed(ActionEvent event) {
        if (MoveDevices(Sel_safte_lb, sel_saftes, ava_saftes)) {}

    }

    class SymChange implements javax.swing.event.ChangeListener {
        public void stateChanged(ChangeEvent e) {
            if (e.getSource() == TabbedPane) {
                TabbedPane_stateChanged(e);
            }
        }
    }

    /**
     * Switching tabs refills the product-ID combo and the OK state from the new tab's product-ID
     * list.
     */
    void TabbedPane_stateChanged(ChangeEvent event) {
        loadDeviceProdIDUI();
    }

    /**
     * Combo item tying a controller serial number to an LD sequence number; toString gives the
     * text shown in LD_ComboBox.
     */
    class LdItem {

        private String SN;
        private int ld;

        public LdItem(String sn, int LD_Seq) {
            SN = sn;
            ld = LD_Seq;
        }

        public String getSN() {
            return SN;
        }

        public int getLD() {
            return ld;
        }

        public String toString() {
            return MessageFormat.format(Messages.getString("downloadFW_dlg_SN_#{0}__/__LD_#{1}"),SN, String.valueOf(ld));
        }
    }

    /**
     * Empties and nulls every device and product-ID list and drops the server and frame;
     * afterwards init and any handler that touches these lists throw NullPointerException, so it
     * belongs after the dialog is finished with.
     */
    public void release_resouce() {
        fwFile = null;
        pf = null;
        server = null;
        if (ift_lists != null) {
            ift_lists.clear();
        }
        ift_lists = null;
        if (hbacard_lists != null) {
            hbacard_lists.clear();
        }
        hbacard_lists = null;
        if (ava_disks != null) {
            ava_disks.clear();
        }
        ava_disks = null;
        if (sel_disks != null) {
            sel_disks.clear();
        }
        sel_disks = null;
        if (ava_saftes != null) {
            ava_saftes.clear();
        }
        ava_saftes = null;
        if (sel_saftes != null) {
            sel_saftes.clear();
        }
        sel_saftes = null;
        if (disks_ProdIDVector != null) {
            disks_ProdIDVector.clear();
        }
        disks_ProdIDVector = null;
        if (saftes_ProdIDVector != null) {
            saftes_ProdIDVector.clear();
        }
        saftes_ProdIDVector = null;
    }
}
