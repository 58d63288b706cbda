/*
 * A modal dialog for managing the logical drives, logical volumes and partitions of one
 * controller. All edits go to a working copy of the controller configuration (ift_cfg), while
 * ift_cur_cfg keeps the state the dialog started from. LoadLGAndPart rebuilds both tables from the
 * working copy after every edit. SymAction sends each button to its handler, and the create,
 * resize and delete handlers change ift_cfg and set haveChanged. On OK, write-policy edits from
 * the table are copied into the volumes; if anything changed, a confirm dialog receives both
 * configurations. Online/offline toggles are held in column 9 cell objects and applied only by
 * sendToAgent.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import draderix.raidscape.util.ColumnEditableDefaultTableModel;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

public class ift_change_ldpart_dlg extends rs_dialog {
  // Construct Default Table Module information
  private static final String ColumnName_LD[] = { Messages.getString("ift_change_ldpart_dlg_LD/LV"),
                                                  Messages.getString("ift_change_ldpart_dlg__#Drvs"),
                                                  Messages.getString("ift_change_ldpart_dlg__#Parts"),
                                                  Messages.getString("ift_change_ldpart_dlg_RAID"),
                                                  Messages.getString("ift_change_ldpart_dlg_Assignment"),
                                                  Messages.getString("ift_change_ldpart_dlg_Status"),
                                                  Messages.getString("ift_change_ldpart_dlg_Size"),
                                                  Messages.getString("ift_change_ldpart_dlg_Stripe_Size"),
                                                  Messages.getString("ift_change_ldpart_dlg_Write_Policy"),
                                                  Messages.getString("ift_change_ldpart_dlg_OnLine_Status") };
  /**
   * One flag per entry of ColumnName_LD. Only index 8 (Write Policy) is editable, and this array
   * is used only when the firmware is newer than 3.30Z; otherwise the table model is read-only.
   */
  private static final boolean Column_LD_Editable[] = { false, false, false, false, false, false, false, false, true, false };
  private static final String ColumnName_Part[] = { Messages.getString("ift_change_ldpart_dlg_LD/LV"),
    Messages.getString("ift_change_ldpart_dlg_Partition"), Messages.getString("ift_change_ldpart_dlg_Size") };
  /**
   * Returned by getEffectiveSizeFromEditField on a parse failure. Callers treat any negative
   * result as an error and return without a message.
   */
  private static final long ERROR_NUMBER_FORMAT = -1; /* invalid number format */
  /**
   * Set by every staged edit. finishBtn_ActionPerformed uses it to choose between opening the
   * confirm dialog and simply closing.
   */
  private boolean haveChanged = false;
  private cift iftObj;
  private Frame pf;
  /**
   * ift_cfg is the working copy that every handler mutates. ift_cur_cfg is the configuration read
   * at construction and is not modified here; both are passed to the confirm dialog.
   */
  protected cift_config ift_cfg, ift_cur_cfg;
  /**
   * Number of rows in the LD/LV table, set at the end of LoadLGAndPart. The LD-row handlers reject
   * any selection index at or past it.
   */
  private int nLV = 0;
  private cobjectll logDriveList = new cobjectll();

  private cift_logvols iftLogVols = null;

  private WritePlicyComboBox.writePolicy writePolicyOne;

  /**
   * A single combo box shared by every row of the Write Policy column. It is created in
   * initComboBox and must exist before LoadLGAndPart installs the column editor that wraps it.
   */
  private WritePlicyComboBox comboWritePlicy;

  /**
   * Becomes true once DeleteLG_ActionPerformed stages a deletion. It is never reset, and getDelLD
   * exposes it.
   */
  private boolean DelLD = false;

  public boolean getDelLD() {
    return DelLD;
  }

  /**
   * Build order matters. Layout comes first, then the configuration copy, then initComboBox before
   * LoadLGAndPart because the column-8 editor wraps the combo. Listeners are attached only after
   * the first load. The closing LGlb_itemStateChanged call therefore sets the online button from
   * the initial selection by hand.
   */
  public ift_change_ldpart_dlg(cift iftObj, Frame pf) {
    super(pf, true);
    this.pf = pf;
    // Keeps the dialog hidden while it is built; the caller decides when to show it.
    setVisible(false);

    OK_Btn.setText(Messages.getString("OK"));
    OK_Btn.setMnemonic(Messages.getMnemonic("mnemonic.OK")); //$NON-NLS-1$
    server.setText(Messages.getString("ift_change_ldpart_dlg_Server"));
    server_Edit.setEnabled(false);
    server_Edit.setEditable(false);
    controller.setText(Messages.getString("ift_change_ldpart_dlg_Controller"));
    controller_Edit.setEnabled(false);
    controller_Edit.setEditable(false);

    // One GridBagConstraints object is reused for every add, so its fill and weightx are switched
    // back and forth. Edit fields stretch (HORIZONTAL, weight 50), labels keep their size (NONE,
    // weight 0), and the stretching values are restored after each group.
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.anchor = GridBagConstraints.WEST;
    paneConstraints.insets = new Insets(5, 5, 5, 5);
    paneConstraints.weightx = 50.0D;
    paneConstraints.weighty = 0.0D;

    panelServer.setLayout(new GridBagLayout());

    // Grid columns in row 0 are: server label 0, server field 1, controller label 2, controller
    // field 3.
    myComponentUtil.addCompToGridBagLayout(panelServer, server_Edit, paneConstraints, 1, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, controller_Edit, paneConstraints, 3, 0, 1, 1);

    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0.0D;
    myComponentUtil.addCompToGridBagLayout(panelServer, server, paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, controller, paneConstraints, 2, 0, 1, 1);

    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50.0D;

    cancel_Btn.setText(Messages.getString("Cancel"));
    cancel_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel")); //$NON-NLS-1$
    help_Btn.setText(Messages.getString("Help"));
    help_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$

    // Add Button To Panel
    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
    panelFuncBtn.add(Box.createHorizontalGlue());
    panelFuncBtn.add(OK_Btn);
    panelFuncBtn.add(Box.createHorizontalStrut(5));
    panelFuncBtn.add(cancel_Btn);
    panelFuncBtn.add(Box.createHorizontalStrut(5));
    panelFuncBtn.add(help_Btn);

    borderPanel_LG.setLayout(new BoxLayout(borderPanel_LG, BoxLayout.Y_AXIS));
    tabPanel_ift.add(Messages.getString("ift_change_ldpart_dlg_LDs/LVs"), borderPanel_LG);

    // paint LDs Table
    if (iftObj != null && iftObj.isFWLargerThan(3, 30, 'Z')) {
      LGlb.setModel(new ColumnEditableDefaultTableModel(ColumnName_LD, 0, Column_LD_Editable));
    }
    else {
      LGlb.setModel(new ReadOnlyDefaultTableModel(ColumnName_LD, 0));
    }
    // Column widths in the same order as ColumnName_LD; the ten entries match the ten columns.
    Integer sizes[] = new Integer[10];
    sizes[0] = new Integer(65);
    sizes[1] = new Integer(50);
    sizes[2] = new Integer(50);
    sizes[3] = new Integer(60);
    sizes[4] = new Integer(80);
    sizes[5] = new Integer(80);
    sizes[6] = new Integer(80);
    sizes[7] = new Integer(80);
    sizes[8] = new Integer(130);
    sizes[9] = new Integer(80);
    LGlb.setColumnSizes(sizes);
    LGlb.setBackground(Color.white);
    JPanel LGlb_userPane = myComponentUtil.NewJJScrollPane(LGlb);
    LGlb_userPane.setBounds(13, 13, 538, 177);
    LGlb_userPane.setPreferredSize(new java.awt.Dimension(538, 177));

    DeleteLG.setText(Messages.getString("ift_change_ldpart_dlg_Delete"));
    DeleteLG.setMnemonic(Messages.getMnemonic("ift_change_ldpart_dlg.mnemonic.Delete"));
    panelLDBtn.setLayout(new BoxLayout(panelLDBtn, BoxLayout.X_AXIS));
    panelLDBtn.add(Box.createHorizontalGlue());
    panelLDBtn.add(Box.createHorizontalStrut(5));
    panelLDBtn.add(DeleteLG);

    borderPanel_LG.add(LGlb_userPane);
    borderPanel_LG.add(Box.createVerticalStrut(10));
    borderPanel_LG.add(panelLDBtn);
    borderPanel_LG.setBorder(myComponentUtil.getWindowsBorder());

    borderPanel_part.setLayout(new BoxLayout(borderPanel_part, BoxLayout.Y_AXIS));
    tabPanel_ift.add(Messages.getString("ift_change_ldpart_dlg_Partitions"), borderPanel_part);
    // JTabbedPane makes a tab's component visible when that tab is selected, so this only keeps
    // the second tab hidden until then.
    borderPanel_part.setVisible(false);

    // paint Partitions Table
    Partlb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Part, 0));
    Integer sizes1[] = new Integer[3];
    sizes1[0] = new Integer(65);
    sizes1[1] = new Integer(70);
    sizes1[2] = new Integer(80);
    Partlb.setColumnSizes(sizes1);
    Partlb.setBackground(Color.white);
    JPanel Partlb_userPane = myComponentUtil.NewJJScrollPane(Partlb);
    Partlb_userPane.setPreferredSize(new java.awt.Dimension(246, 177));
    Partlb_userPane.setBounds(13, 13, 246, 177);

    DeletePart.setText(Messages.getString("ift_change_ldpart_dlg_Delete"));
    DeletePart.setMnemonic(Messages.getMnemonic("ift_change_ldpart_dlg.mnemonic.Delete"));
    CreatePart.setText(Messages.getString("ift_change_ldpart_dlg_Create"));
    CreatePart.setMnemonic(Messages.getMnemonic("ift_change_ldpart_dlg.mnemonic.Create"));
    SetPartSize.setText(Messages.getString("ift_change_ldpart_dlg_Modify_Size"));
    SetPartSize.setMnemonic(Messages.getMnemonic("ift_change_ldpart_dlg.mnemonic.Modify_Size"));

    panelPartBtn.setLayout(new BoxLayout(panelPartBtn, BoxLayout.X_AXIS));
    panelPartBtn.add(Box.createHorizontalGlue());
    panelPartBtn.add(CreatePart);
    panelPartBtn.add(Box.createHorizontalStrut(5));
    panelPartBtn.add(SetPartSize);
    panelPartBtn.add(Box.createHorizontalStrut(5));
    panelPartBtn.add(DeletePart);

    effectiveSize_Label.setText(Messages.getString("ift_change_ldpart_dlg_Partition_Size"));
    // Starts at "0". Selecting a partition row replaces it with that partition's size in MB
    // (Partlb_itemStateChanged).
    effectiveSize_Edit.setText("0");
    mb_Label.setText(Messages.getString("MB"));
    // Explains the "size*count" syntax that getEffectiveSizeFromEditField parses.
    myWrappingLabel tlabel = new myWrappingLabel();
    tlabel
        .setText(Messages
            .getString("ift_change_ldpart_dlg_Enter_partition_size_*_a_number_to_create_multiple_partitions_of_the_same_size._Example__1000*32"));
    tlabel.setFixedWidth(220);
    panelPartSize.setLayout(new GridBagLayout());

    // The field goes in column 1 of row 0, and the wrapping hint spans three columns in row 1
    // under the label, field and MB unit.
    myComponentUtil.addCompToGridBagLayout(panelPartSize, effectiveSize_Edit, paneConstraints, 1, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelPartSize, tlabel, paneConstraints, 0, 1, 3, 1);
    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0.0D;
    myComponentUtil.addCompToGridBagLayout(panelPartSize, effectiveSize_Label, paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelPartSize, mb_Label, paneConstraints, 2, 0, 1, 1);
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50.0D;
    panelPartContent.setLayout(new BoxLayout(panelPartContent, BoxLayout.X_AXIS));
    panelPartContent.add(Partlb_userPane);
    panelPartContent.add(Box.createHorizontalStrut(10));
    panelPartContent.add(panelPartSize);

    borderPanel_part.setBorder(myComponentUtil.getWindowsBorder());
    borderPanel_part.add(panelPartContent);
    borderPanel_part.add(Box.createVerticalStrut(10));
    borderPanel_part.add(panelPartBtn);

    // Add Panel to TotalPanel
    panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
    panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    panelTotal.add(panelServer);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(tabPanel_ift);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(panelFuncBtn);

    // Add Panel to Content Panel
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(panelTotal, BorderLayout.CENTER);
    tabPanel_ift.setSelectedIndex(0);
    setTitle(Messages.getString("ift_change_ldpart_dlg_Manage_Existing_LDs/LVs_and_Partitions"));

    this.iftObj = iftObj;
    // Later code dereferences iftObj unconditionally, so the constructor needs a non-null
    // controller even though the firmware test above allows null.
    ift_cur_cfg = iftObj.getConfiguration(); // current configuration
    // The edits apply to this copy, not to the controller's current configuration, so Cancel can
    // discard them by disposing.
    ift_cfg = new cift_config(ift_cur_cfg);
    ift_cfg.setupMaxMapedorFSedPart();

    String svrName = iftObj.getMachine().getOwner().getNodeText();
    String ctrlName = iftObj.getNodeText();
    server_Edit.setText(svrName);
    controller_Edit.setText(ctrlName);
    // Must precede LoadLGAndPart, which builds the column-8 cell editor around comboWritePlicy.
    initComboBox();
    LoadLGAndPart();

    // event trigger

    SymAction lSymAction = new SymAction();
    cancel_Btn.addActionListener(lSymAction);
    help_Btn.addActionListener(lSymAction);
    SetPartSize.addActionListener(lSymAction);
    DeletePart.addActionListener(lSymAction);
    CreatePart.addActionListener(lSymAction);
    OK_Btn.addActionListener(lSymAction);
    DeleteLG.addActionListener(lSymAction);
    btnOnLine.addActionListener(lSymAction);

    // check select change on LG list
    SymListSelectionListener lsl = new SymListSelectionListener();
    Partlb.addListSelectionListener(lsl);
    LGlb.addListSelectionListener(lsl);

    // Sets the enabled state and label of btnOnLine for whichever LD row LoadLGAndPart selected.
    LGlb_itemStateChanged(null);

  }

  JTextField controller_Edit = new JTextField();

  JTextField server_Edit = new JTextField();

  JLabel controller = new JLabel();

  JLabel server = new JLabel();

  JButton cancel_Btn = new JButton();

  JButton help_Btn = new JButton();

  JButton OK_Btn = new JButton();

  JTabbedPane tabPanel_ift = new JTabbedPane();

  JPanel borderPanel_LG = new JPanel();

  JButton DeleteLG = new JButton();

  JPanel borderPanel_part = new JPanel();

  JButton DeletePart = new JButton();

  JButton CreatePart = new JButton();

  JButton SetPartSize = new JButton();

  JLabel effectiveSize_Label = new JLabel();

  JTextField effectiveSize_Edit = new JTextField();

  JLabel mb_Label = new JLabel();

  myMultiList LGlb = new myMultiList();

  myMultiList Partlb = new myMultiList();

  JPanel panelServer = new JPanel();

  JPanel panelLD = new JPanel();

  JPanel panelLDBtn = new JPanel();

  JPanel panelPartition = new JPanel();

  JPanel panelPartBtn = new JPanel();

  JPanel panelPartSize = new JPanel();

  JPanel panelPartContent = new JPanel();

  JPanel panelFuncBtn = new JPanel();

  JPanel panelTotal = new JPanel();

  GridBagConstraints paneConstraints = new GridBagConstraints();
 
  private JButton btnOnLine = new JButton();

  /**
   * Compares the event source by identity against each button field; an unknown source does
   * nothing.
   */
  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      Object object = event.getSource();
      if (object == cancel_Btn)
        cancelBtn_ActionPerformed(event);
      else if (object == help_Btn)
        rshelp.launchHelp(rshelp.HELP_HTML_MAN_LDPART);
      else if (object == SetPartSize)
        SetPartSize_ActionPerformed(event);
      else if (object == DeletePart)
        DeletePart_ActionPerformed(event);
      else if (object == CreatePart)
        CreatePart_ActionPerformed(event);
      else if (object == OK_Btn)
        finishBtn_ActionPerformed(event);
      else if (object == DeleteLG)
        DeleteLG_ActionPerformed(event);
      else if (object == btnOnLine)
        btnOnLine_ActionPerformed(event);
    }
  }

  /**
   * Closes without writing anything back. Edits staged in ift_cfg and online toggles in the table
   * are dropped with the dialog.
   */
  void cancelBtn_ActionPerformed(java.awt.event.ActionEvent event) {
    dispose(); // dispose frame
  }

  /**
   * Rebuilds both tables from ift_cfg and keeps each table's selected row index, clamped to the
   * new row count. For example, if row 5 was selected and a deletion leaves 4 rows, row 3 is
   * selected; with no rows, nothing is selected.
   */
  void LoadLGAndPart() {
    // partitions
    int lastselect = Partlb.getSelectedRow();
    Partlb.clear();
    int k = 0;
    // The bound on flat partition indexes scanned. It comes from the configuration when one is
    // present.
    int maxPartitionsToProcess = 1024; // default limit
    if (ift_cfg != null)
      maxPartitionsToProcess = ift_cfg.getMaxPartitionNum();
    for (int i = 0; i < maxPartitionsToProcess; i++) {
      // xlatPart2SD maps a flat index to a partition and returns null for unused indexes, which
      // are skipped. Partitions whose volume is missing, or whose volume reports both
      // inProgress(false) and isofflineInitial(), are hidden.
      csysdrv m = ift_cfg.xlatPart2SD(i);
      if (null != m) {
        cift_logicalvolume lvm = ift_cfg.getLVM(m.getLogicalVolumeSeqNum());
        if (lvm == null || (lvm.inProgress(false) && lvm.isofflineInitial()))
          continue;
        clogicaldrive.LGObj lgobj;
        lgobj = new clogicaldrive.LGObj(m.getLDorLVIndex(), m.getisLV());
        // Column 0 holds the owner (index plus LV flag) and column 1 the partition number as an
        // Integer. The partition handlers read these two cells back to find the partition, so
        // their types must stay as they are.
        Partlb.addCell(k, 0, lgobj);
        Integer s2 = new Integer(m.getPartitionNumber());
        Partlb.addCell(k, 1, s2);
        // Bytes are shown in MB, truncating: 1,610,612,736 bytes shows as 1536 MB, and anything
        // under 1 MiB shows 0.
        String args[] = { String.valueOf(m.getSize() / 1048576L) };
        Partlb.addTextCell(k, 2, MessageFormat.format(Messages.getString("ift_change_ldpart_dlg_{0}_MB"), args)); // MB
        k++;
      }
    }
    if (lastselect > k - 1)
      lastselect = k - 1;
    if (lastselect < 0)
      lastselect = 0;
    if (k != 0)
      Partlb.setSelectedRow(lastselect);
    Partlb.validate();

    // LD and LV list
    lastselect = LGlb.getSelectedRow();
    LGlb.clear();
    k = 0;

    // Column 8 is Write Policy, 7 is Stripe Size and 9 is OnLine Status.
    TableColumn col = LGlb.getColumnModel().getColumn(8);
    TableColumn col2 = LGlb.getColumnModel().getColumn(7);
    TableColumn col3 = LGlb.getColumnModel().getColumn(9);
    // The one combo edits every row, so it is enabled or disabled for the row being edited: rows
    // that name no volume of their own (the member LDs of an LV without partitions) stay locked.
    col.setCellEditor(new DefaultCellEditor(comboWritePlicy) {
      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) LGlb.getCell(row, 0);
        getComponent().setEnabled(ift_cfg.getLV(lgobj.getIsLV(), lgobj.getLG()) != null);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }
    });
    // A plain renderer whose tooltip tells the user that the Write Policy cell opens the combo
    // box.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setToolTipText(Messages.getString("ift_change_ldpart_dlg_Click_for_combo_box"));
    col.setCellRenderer(renderer);
    // Scans all 32 volume slots of the configuration.
    for (int i = 0; i < 32; i++) {
      cift_logicalvolume lvm = ift_cfg.getLVM(i);
      // Row filter. For firmware newer than 3.30Z a volume is shown unless it is both in progress
      // and offline-initial; older firmware shows only volumes not in progress. The volume must be
      // non-null in both cases.
      if (ift_cfg.isFWLargerThan(3, 30, 'Z') ? !(null != lvm && (!lvm.inProgress(false) || !lvm.isofflineInitial())) : !(null != lvm && !lvm.inProgress(false)))
        continue;
      // A volume with no partitions gets no row of its own. If it is an LV, each member LD with at
      // least one drive gets a row, built from the per-LD accessors at index j and with a
      // partition count of 1.
      if (lvm.getPartitionCount() == 0) {
        if (lvm.getisLV()) {
          byte numOfLD = lvm.getLogicalDriveCount();
          for (int j = 0; j < numOfLD; j++) {
            if (lvm.getNumTotalDrvs(j) > 0) {
              // These rows are keyed by the member LD's SAN-net index with the LV flag false.
              // DeleteLG_ActionPerformed relies on this to tell them apart and find the member's
              // position j.
              clogicaldrive.LGObj lgobj = new clogicaldrive.LGObj(lvm.getLDIndexInSANnet(j), false);
              LGlb.addCell(k, 0, lgobj);
              LGlb.addCell(k, 1, new Integer(lvm.getNumTotalDrvs_NoSpare(j)));
              LGlb.addTextCell(k, 2, String.valueOf(1));
              // A RAID level value of 7 is displayed as NRAID; other values are shown as numbers.
              if (lvm.getRAIDLevel(j) == 7)
                LGlb.addTextCell(k, 3, Messages.getString("NRAID"));
              else
                LGlb.addTextCell(k, 3, String.valueOf(lvm.getRAIDLevel(j)));
              // Affinity flag 1 is shown as Secondary, and any other value as Primary.
              if (lvm.getAffinityFlag(j) == 1)
                LGlb.addTextCell(k, 4, Messages.getString("ift_change_ldpart_dlg_Secondary"));
              else
                LGlb.addTextCell(k, 4, Messages.getString("ift_change_ldpart_dlg_Primary"));
              LGlb.addTextCell(k, 5, lvm.getLDstatusString(j));
              Long dyc = new Long(lvm.getCapacityInMB(j));
              String dyc_string[] = { dyc.toString() };
              LGlb.addTextCell(k, 6, MessageFormat.format(Messages.getString("ift_change_ldpart_dlg_{0}_MB"), dyc_string));
              LGlb.addTextCell(k, 7, lvm.getStripSize(j));
              // The shown policy is derived from the volume's flag together with the
              // controller-wide write-back cache setting. initComboBox builds the combo with the
              // same setting.
              WritePlicyComboBox.writePolicy lvw = WritePlicyComboBox.writePolicy.getPolicy(lvm.getWritePolicyFlag(j), iftObj
                  .getIftParameters().getCacheParam().isWriteBackEnabled());
              LGlb.addCell(k, 8, lvw);

              // The cell holds a cld object rather than text, so btnOnLine can toggle it and
              // sendToAgent can apply it.
              cld lld = new cld(iftObj, lvm.getLDIndexInSANnet(j), true);
              LGlb.addCell(k, 9, lld);
              k++;
            }
          }
        }
        // Also reached by an LD with no partitions, which produces no row at all.
        continue;
      }
      // From here the volume has partitions and gets exactly one row.
      clogicaldrive.LGObj lgobj = new clogicaldrive.LGObj(lvm.getLDorLVIndex(), lvm.getisLV());
      // LV rows put text in column 9. LGlb_itemStateChanged and btnOnLine_ActionPerformed check
      // the LV flag before casting column 9 to cld, so that check must stay first.
      if (lvm.getisLV()) {
        LGlb.addCell(k, 1, new Integer(lvm.getNumTotalDrvs_NoSpare()));
        LGlb.addTextCell(k, 3, Messages.getString("N/A")); // no raid level
        LGlb.addTextCell(k, 5, Messages.getString("N/A")); // no status for LV
        LGlb.addTextCell(k, 9, Messages.getString("N/A")); // no online status for LV
      }
      else {
        // For a single LD, the per-LD accessors are used at index 0.
        LGlb.addCell(k, 1, new Integer(lvm.getNumTotalDrvs_NoSpare(0)));
        if (lvm.getRAIDLevel(0) == 7)
          LGlb.addTextCell(k, 3, Messages.getString("NRAID"));
        else
          LGlb.addTextCell(k, 3, String.valueOf(lvm.getRAIDLevel(0))); // raid level
        LGlb.addTextCell(k, 5, lvm.getLDstatusString(0));

        String onLineStatus = lvm.getLDOnLineStatusString(0);
        // Seeded with the LD's current online state, so the button label and any later toggle
        // start from the true state.
        cld lld = new cld(iftObj, lvm.getLDorLVIndex(), lvm.isLDOnLine());
        LGlb.addCell(k, 9, lld);
      }
      LGlb.addCell(k, 0, lgobj); // lgobj
      LGlb.addTextCell(k, 2, String.valueOf(lvm.getPartitionCount()));
      if (lvm.getAffinityFlag(0) == 1) {
        LGlb.addTextCell(k, 4, Messages.getString("ift_change_ldpart_dlg_Secondary"));
      }
      else {
        LGlb.addTextCell(k, 4, Messages.getString("ift_change_ldpart_dlg_Primary"));
      }
      // Capacity in bytes converted to MB, truncating as in the partition table.
      Long dyc = new Long(lvm.getCapacityInBytes() / 1048576L);
      String dyc_string[] = { dyc.toString() };
      LGlb.addTextCell(k, 6, MessageFormat.format(Messages.getString("ift_change_ldpart_dlg_{0}_MB"), dyc_string));
      LGlb.addTextCell(k, 7, lvm.getStripSize());
      WritePlicyComboBox.writePolicy lvw = WritePlicyComboBox.writePolicy.getPolicy(lvm.getWritePolicyFlag(), iftObj.getIftParameters()
          .getCacheParam().isWriteBackEnabled());
      LGlb.addCell(k, 8, lvw);

      k++;
    }
    // k now equals the number of LD/LV rows added.
    nLV = k;
    if (lastselect > k - 1)
      lastselect = k - 1;
    if (lastselect < 0)
      lastselect = 0;
    if (k != 0)
      LGlb.setSelectedRow(lastselect);
    LGlb.validate();
  }

  /**
   * Resizes the selected partition. Multi-count input is rejected, and a size of 0 is handed to
   * the delete handler. The resize is refused while the partition is at or below the highest
   * mapped or file-system partition of its volume. The table is then rebuilt.
   */
  void SetPartSize_ActionPerformed(java.awt.event.ActionEvent event) {
    // set partition size
    long sizeMB = getEffectiveSizeFromEditField();
    // A negative value means the field failed to parse; the handler returns silently.
    if (sizeMB < 0) // error
      return;
    // xparts was just set by the parse above, so input such as "1000*2" yields xparts 2 and is
    // refused here.
    if (xparts > 1) {
      JOptionPane.showMessageDialog(pf, Messages.getString("ift_change_ldpart_dlg_Cannot_use_this_feature(*)_to_modify_partitions."),
          Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Entering 0 deletes the partition. It goes through DeletePart_ActionPerformed, so all of that
    // handler's rules apply.
    if (sizeMB == 0) { // size==0 is special, it means we should delete this partition!!
      DeletePart_ActionPerformed(event); // just call Delete function
      return;
    }
    int partsel = Partlb.getSelectedRow();
    // The selected row is bounded by the configuration's total partition count, not by the table's
    // row count.
    if (partsel < 0 || partsel >= ift_cfg.getTotalParts()) {
      return;
    }
    clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) Partlb.getCell(partsel, 0);
    if (lgobj == null)
      return;
    int map = lgobj.getLG();
    boolean isLV = lgobj.getIsLV();
    int partno = ((Integer) Partlb.getCell(partsel, 1)).intValue();
    // Finds the partition in the working copy from the owner index, partition number and LV flag
    // read back from the row.
    csysdrv m = ift_cfg.getsysdrv(map, partno, isLV);
    if (m == null) {
      // should not happen here
      return;
    }
    cift_logicalvolume lvm = m.getOwner().getParentLV();
    if (null == lvm)
      return; // logic error here
    // Any partition numbered at or below this value is blocked. For example, a value of 2 blocks
    // resizing partitions 0 to 2 but allows partition 3.
    int mappart = lvm.getMaxMapedorFSedPart();
    if (mappart >= partno) {
      if (iftObj.isNAS())
        JOptionPane.showMessageDialog(pf,
            MessageFormat.format(Messages
                .getString("ift_change_ldpart_dlg_You_must_first_delete_the_file_system_for_the_partition_{0}_nbefore_you_can_modify_the_size_of_this_partition."),
                new Object[] { String.valueOf(mappart) }), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      else
        JOptionPane.showMessageDialog(pf,
            MessageFormat.format(Messages
                .getString("ift_change_ldpart_dlg_You_must_first_delete_the_host_mapping_for_the_partition_{0}_nbefore_you_can_modify_the_size_of_this_partition."),
                new Object[] { String.valueOf(mappart) }), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Set before the call, so OK will open the confirmation even when setEffectiveSize returns
    // false.
    haveChanged = true;
    if (ift_cfg.setEffectiveSize(m, lvm, partno, sizeMB)) {
      // setup new effective size
      haveChanged = true;
    }
    LoadLGAndPart();
  }

  /**
   * Deletes the selected partition subject to three ordered rules, and the first rule that fails
   * supplies the error message. The volume must have more than one partition. Only its last
   * partition may be deleted. The partition before it must lie above the highest mapped or
   * file-system partition.
   */
  void DeletePart_ActionPerformed(java.awt.event.ActionEvent event) {
    int partsel = Partlb.getSelectedRow();
    if (partsel < 0 || partsel >= ift_cfg.getTotalParts()) {
      return;
    }
    clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) Partlb.getCell(partsel, 0);
    if (lgobj == null)
      return;
    int map = lgobj.getLG();
    boolean isLV = lgobj.getIsLV();
    int partno = ((Integer) Partlb.getCell(partsel, 1)).intValue();
    csysdrv m = ift_cfg.getsysdrv(map, partno, isLV);
    if (m == null) {
      // should not happen here
      return;
    }

    cift_logicalvolume lvm = m.getOwner().getParentLV();
    if (null == lvm)
      return; // logic error here
    int parts = lvm.getPartitionCount();
    int mappart = lvm.getMaxMapedorFSedPart();
    String errorString = null;
    if (parts <= 1) {
      errorString = Messages.getString("ift_change_ldpart_dlg_Partition_0_cannot_be_deleted.");
    }
    else if (partno != parts - 1) {
      errorString = Messages.getString("ift_change_ldpart_dlg_Only_the_last_partition_of_a_LD/LV_can_be_deleted.");
    }
    else if (mappart >= partno - 1) {
      if (iftObj.isNAS())
        errorString = MessageFormat.format(Messages
            .getString("ift_change_ldpart_dlg_You_must_first_delete_the_file_system_for_the_partition_{0}_nbefore_you_can_delete_this_partition."),
            new Object[] { String.valueOf(mappart) });
      else
        errorString = MessageFormat.format(Messages
            .getString("ift_change_ldpart_dlg_You_must_first_delete_the_host_mapping_for_the_partition_{0}_nbefore_you_can_delete_this_partition."),
            new Object[] { String.valueOf(mappart) });
    }

    if (errorString != null) {
      JOptionPane.showMessageDialog(pf, errorString, Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    // On success the selection moves to the previous row; LoadLGAndPart then keeps that index,
    // clamped to the new row count.
    if (ift_cfg.RemovePartition(m, lvm, partno)) {
      // remove partition
      haveChanged = true;
      if (partsel > 0)
        Partlb.setSelectedRow(partsel - 1);
    }
    LoadLGAndPart();
  }

  /**
   * Count of partitions requested by a "*N" suffix, 1 by default. It is reset at every parse and
   * after creation, and read by the create and resize handlers right after parsing.
   */
  int xparts = 1; // partitions that will be created

  // or modified

  long getEffectiveSizeFromEditField() {
    String str = effectiveSize_Edit.getText();
    xparts = 1; // reset to default value
    int pos = str.lastIndexOf("*");
    String nstr = "";
    if (pos != -1) {
      nstr = str.substring(pos + 1);
      str = str.substring(0, pos);
    }
    try {
      if (!nstr.equalsIgnoreCase(""))
        xparts = Integer.parseInt(nstr);
    }
    catch (NumberFormatException nfe) {
      return ERROR_NUMBER_FORMAT;
    }
    long sizeMB = 0;
    try {
      Long m = Long.valueOf(str);
      sizeMB = m.longValue();
    }
    catch (NumberFormatException nfe) {
      return ERROR_NUMBER_FORMAT;
    }
    return sizeMB;
  }

  /**
   * Adds xparts partitions of sizeMB to the volume that owns the selected partition. Space is
   * taken from that volume's last partition, so every size check uses the last partition's size.
   */
  void CreatePart_ActionPerformed(java.awt.event.ActionEvent event) {
    long sizeMB = getEffectiveSizeFromEditField();
    if (sizeMB <= 0) // error
      return;
    int partsel = Partlb.getSelectedRow();
    if (partsel < 0 || partsel >= ift_cfg.getTotalParts()) {
      return;
    }
    clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) Partlb.getCell(partsel, 0);
    if (lgobj == null)
      return;
    int map = lgobj.getLG();
    boolean isLV = lgobj.getIsLV();
    cift_logicalvolume lvm = ift_cfg.getLV(isLV, map);
    if (null == lvm)
      return; // logic error here
    int parts = lvm.getPartitionCount();

    // Used only when the controller has no misc configuration; otherwise the per-LD limit comes
    // from it.
    int maxPartitionsPerLD = 128; // default
    cift_misc_config mc = iftObj.getMiscConfiguration();
    if (mc != null)
      maxPartitionsPerLD = mc.getCur_Part_Per_LD();
    csysdrv m = ift_cfg.getsysdrv(lvm, parts - 1);
    // For example, a last partition of 10000 MB with input "1000*3" leaves 7000 MB.
    long remainSpaceMB = m.getSize() / 1048576L - xparts * sizeMB;

    // A multi-create that overshoots the limit by exactly one is allowed: creation stops at the
    // limit and the leftover stays in the last partition. For example, with a limit of 128, 120
    // partitions and "1000*9", eight are created and the message reports remain + size. Any larger
    // overshoot is an error.
    if (parts + xparts > maxPartitionsPerLD) {
      if (xparts > 1 && parts + xparts == maxPartitionsPerLD + 1) {
        if (remainSpaceMB > 0) {
          JOptionPane.showMessageDialog(this, MessageFormat.format(Messages
              .getString("ift_change_ldpart_dlg_The_size_of_last_partition_will_be_{0}_MB."), new Object[] { String
              .valueOf(remainSpaceMB + sizeMB) }), Messages.getString("ift_change_ldpart_dlg_Information"),
              JOptionPane.INFORMATION_MESSAGE);
        }
      }
      else {
        JOptionPane.showMessageDialog(pf, MessageFormat.format(Messages.getString("ift_change_ldpart_dlg_The_maximum_number_of_partitions_per_LD/LV_is_{0}"),
            new Object[] { String.valueOf(maxPartitionsPerLD) }), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // The total requested must fit in the last partition. With 10000 MB there, "1000*10" passes
    // and "1000*11" fails.
    if (m != null && xparts * sizeMB > m.getSize() / 1048576L) { // #createParts*size should not exceed LD remain size
      JOptionPane.showMessageDialog(pf, Messages
          .getString("ift_change_ldpart_dlg_Cannot_create_the_partition_because_its_size_exceeds_the_remaining_size_of_this_LD/LV."),
          Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    int mappart = lvm.getMaxMapedorFSedPart();
    // Creating partitions changes the last partition, so creation is refused while that last
    // partition is mapped or has a file system.
    if (mappart >= parts - 1) {
      // can not modify existed file system partition
      if (iftObj.isNAS())
        JOptionPane.showMessageDialog(pf,
            MessageFormat.format(Messages
                .getString("ift_change_ldpart_dlg_You_must_first_delete_the_file_system_for_the_partition_{0}_nbefore_you_can_add_a_new_partition."),
                new Object[] { String.valueOf(mappart) }), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      else
        JOptionPane.showMessageDialog(pf,
            MessageFormat.format(Messages
                .getString("ift_change_ldpart_dlg_You_must_first_delete_the_host_mapping_for_the_partition_{0}_nbefore_you_can_add_a_new_partition."),
                new Object[] { String.valueOf(mappart) }), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Partitions are created one at a time; the break enforces the per-LD limit in the
    // exactly-one-over case allowed above.
    for (int i = 0; i < xparts; i++) {
      if (lvm.getPartitionCount() >= maxPartitionsPerLD)
        break;
      if (ift_cfg.CreatePartition(lvm, sizeMB)) {
        // create partition
        haveChanged = true;
      }
    }
    xparts = 1; // reset back to default

    LoadLGAndPart();
  }

  /**
   * Write-policy edits in column 8 are copied into the volumes first, because they can set
   * haveChanged. With changes, this dialog is disposed and the confirm dialog is shown with both
   * configurations and a reference to this dialog. Online toggles alone do not set haveChanged, so
   * with only those the dialog just closes.
   */
  void finishBtn_ActionPerformed(java.awt.event.ActionEvent event) {
    checkLVMWritePolicyModified();
    if (haveChanged) {
      ift_cfg_confirm_dlg d = new ift_cfg_confirm_dlg(ift_cur_cfg, ift_cfg, pf, this);
      dispose();
      d.showDialog();
    }
    else
      dispose();
  }

  /**
   * Finds the volume behind the selected LD/LV row and stages its deletion. The search matches the
   * three row kinds LoadLGAndPart builds: a member LD of a partitionless LV (position j recorded),
   * a single LD with partitions, and an LV with partitions. If nothing matches, the table is just
   * reloaded.
   */
  void DeleteLG_ActionPerformed(java.awt.event.ActionEvent event) {
    int lgsel = LGlb.getSelectedRow();
    if (lgsel < 0 || lgsel >= nLV) {
      return;
    }
    clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) LGlb.getCell(lgsel, 0);
    if (lgobj == null)
      return;
    int map = lgobj.getLG();
    boolean isLV = lgobj.getIsLV();
    boolean found = false;
    cift_logicalvolume foundLV = null;
    int lgSelectByLD = -1;
    for (int i = 0; i < 32; i++) {
      cift_logicalvolume lvm = ift_cfg.getLVM(i);
      if (null == lvm)
        continue;
      if (!isLV) {
        if (lvm.getisLV() && lvm.getPartitionCount() == 0) {
          byte numOfLD = lvm.getLogicalDriveCount();
          for (int j = 0; j < numOfLD; j++) {
            if (lvm.getLDIndexInSANnet(j) == map) {
              found = true;
              foundLV = lvm;
              lgSelectByLD = j;
              break;
            }
          }
          if (found)
            break;
        }
        else if (!lvm.getisLV() && lvm.getPartitionCount() > 0) {
          if (map == lvm.getLDorLVIndex()) {
            found = true;
            foundLV = lvm;
            break;
          }
        }
      }
      else {
        if (lvm.getisLV() && lvm.getPartitionCount() != 0) {
          if (map == lvm.getLDorLVIndex()) {
            found = true;
            foundLV = lvm;
            lgSelectByLD = -1;
            break;
          }
        }
      }
    }
    if (found && foundLV != null) {
      // Deleting a whole volume is refused while any of its partitions is mapped or has a file
      // system (a value of 0 or more). Marking a member LD of a partitionless LV is not checked.
      if (lgSelectByLD == -1 && foundLV.getMaxMapedorFSedPart() >= 0) {
        if (iftObj.isNAS())
          JOptionPane
              .showMessageDialog(pf, Messages
                  .getString(
                      "ift_change_ldpart_dlg_You_must_first_delete_the_file_system_for_this_LD/LV_before_you_can_delete_it."),
                  Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
        else
          JOptionPane
              .showMessageDialog(pf, Messages
                  .getString(
                      "ift_change_ldpart_dlg_You_must_first_delete_the_host_mapping_for_this_LD/LV_before_you_can_delete_it"),
                  Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      else {
        DelLD = true;
        haveChanged = true;
        if (lgSelectByLD == -1) {
          // Dropping the partition count to zero removes the volume's partitions from the working
          // copy. A single LD is additionally marked as member 0.
          foundLV.setNumPartitions(0); // delete all partitions belongs to this LV
          if (!foundLV.getisLV())
            foundLV.MarkLDDeleteInLV(0); // a single LD is marked like the first LD of an LV
        }
        else {
          foundLV.MarkLDDeleteInLV(lgSelectByLD);
        }
        // Rebuilds the flat partition table so the reload below, which reads it through
        // xlatPart2SD, no longer lists the removed partitions.
        ift_cfg.buildXlatTable();
      }
    }
    LoadLGAndPart();
  }

  /**
   * Ignores intermediate events while a selection is still being dragged, and routes each final
   * event by which table's selection model sent it.
   */
  class SymListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent event) {
      if (event.getValueIsAdjusting()) {
        return;
      }

      Object obj = event.getSource();
      if (obj == Partlb.getSelectionModel()) {
        Partlb_itemStateChanged(null);
      }
      else if (obj == LGlb.getSelectionModel()) {
        LGlb_itemStateChanged(null);
      }
    }
  }

  /**
   * Keeps btnOnLine in step with the selected LD row. The label names the action the button will
   * take, so an online LD shows "Off Line". LV rows disable the button; a missing cld leaves it
   * enabled with its old label.
   */
  void LGlb_itemStateChanged(ItemEvent event) {
    int lgsel = LGlb.getSelectedRow();
    if (lgsel < 0 || lgsel >= nLV) {
      return;
    }

    clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) LGlb.getCell(lgsel, 0);
    if (lgobj == null)
      return;
    if (!lgobj.getIsLV()) {
      btnOnLine.setEnabled(true);
      cld lld = (cld) LGlb.getCell(lgsel, 9);
      if (lld == null)
        return;
      if (lld.isOnLine()) {
        btnOnLine.setText(Messages.getString("ift_change_ldpart_dlg_Off_Line"));
      }
      else {
        btnOnLine.setText(Messages.getString("ift_change_ldpart_dlg_On_Line"));
      }
    }
    else {
      btnOnLine.setEnabled(false);
    }
  }

  /**
   * Copies the selected partition's size in MB into the size field, so Modify Size starts from the
   * current value.
   */
  void Partlb_itemStateChanged(ItemEvent event) {
    int partsel = Partlb.getSelectedRow();
    if (partsel < 0 || partsel >= ift_cfg.getTotalParts()) {
      return;
    }
    clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) Partlb.getCell(partsel, 0);
    if (lgobj == null)
      return;
    int map = lgobj.getLG();
    boolean isLV = lgobj.getIsLV();
    int partno = ((Integer) Partlb.getCell(partsel, 1)).intValue();
    csysdrv m = ift_cfg.getsysdrv(map, partno, isLV);
    if (m == null) {
      // should not happen here
      return;
    }
    effectiveSize_Edit.setText(String.valueOf(m.getSize() / 1048576L));
  }

  /**
   * Clicks Cancel in code; the click goes through SymAction and disposes the dialog without
   * applying edits.
   */
  public void ActiveCloseButton() {
    cancel_Btn.doClick(1);
  }

  /**
   * Returns true when at least one volume has partitions and passes the same firmware-dependent
   * filter that LoadLGAndPart uses for its rows. Returns false when there is no configuration or
   * no such volume.
   */
  public boolean canManage() {
    if (ift_cfg != null) {
      int numOfLV = 32;
      for (int i = 0; i < numOfLV; i++) {
        cift_logicalvolume lvm = ift_cfg.getLVM(i);
        if (lvm == null) {
          continue;
        }
        else {
          if (ift_cfg.isFWLargerThan(3, 30, 'Z') ? lvm.getPartitionCount() != 0 && (!lvm.inProgress(false) || !lvm.isofflineInitial()) : lvm
              .getPartitionCount() != 0 && !lvm.inProgress(false))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Flips both the requested online state and the modified mark of the selected LD's cld. Toggling
   * twice restores both, so sendToAgent will skip that LD. Only the table and button are
   * refreshed; haveChanged is not set.
   */
  public void btnOnLine_ActionPerformed(ActionEvent event) {
    int lgsel = LGlb.getSelectedRow();
    if (lgsel < 0 || lgsel >= nLV) {
      return;
    }

    clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) LGlb.getCell(lgsel, 0);
    if (lgobj == null)
      return;
    if (!lgobj.getIsLV()) {
      cld lld = (cld) LGlb.getCell(lgsel, 9);
      // toggle the online state and the modified mark
      if (lld.isOnLine()) {
        lld.setOnLine(false);
      }
      else {
        lld.setOnLine(true);
      }
      if (!lld.isModify()) {
        lld.setModify(true);
      }
      else {
        lld.setModify(false);
      }
      LGlb.repaint();
      LGlb_itemStateChanged(null);
    }
  }

  /**
   * Applies the staged online/offline requests. Each LD row whose cld is marked modified is
   * switched to the state it now holds; LV rows and unmodified LDs are left alone.
   */
  public void sendToAgent() {
    int rowCount = LGlb.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) LGlb.getCell(i, 0);
      if (lgobj != null && !lgobj.getIsLV()) {
        cld lld = (cld) LGlb.getCell(i, 9);
        if (lld != null && lld.isModify()) {
          if (lld.isOnLine()) {
            lld.setLDOnLine();
          }
          else {
            lld.setLDOffLine();
          }
        }
      }
    }
  }

  /**
   * The combo is built with the controller's write-back cache setting, the same value
   * LoadLGAndPart passes to writePolicy.getPolicy.
   */
  public void initComboBox() {
    comboWritePlicy = new WritePlicyComboBox(null, iftObj.getIftParameters().getCacheParam().isWriteBackEnabled());
  }

  /**
   * Holds the policy value of the row checkLVMWritePolicyModified is processing.
   */
  private int writeFlag = 0;

  /**
   * Copies each row's column 8 policy into its volume. An LV also sets every member LD; a single
   * LD sets index 0. The loop stops at the first row that has no policy or no object, and later
   * rows are not checked; a row with no matching volume (a member LD of an LV without partitions)
   * is skipped.
   */
  public void checkLVMWritePolicyModified() {
    int rowCount = LGlb.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      WritePlicyComboBox.writePolicy lvw = (WritePlicyComboBox.writePolicy) LGlb.getCell(i, 8);
      if (lvw == null)
        return;
      writeFlag = lvw.getValue();
      clogicaldrive.LGObj lgobj = (clogicaldrive.LGObj) LGlb.getCell(i, 0);
      if (lgobj == null)
        return;
      int map = lgobj.getLG();
      boolean isLV = lgobj.getIsLV();
      cift_logicalvolume lvm = ift_cfg.getLV(isLV, map);
      if (null == lvm)
        continue;
      // Compared with the volume-level flag only. A row whose policy matches is left untouched and
      // does not set haveChanged.
      if (writeFlag != lvm.getWritePolicyFlag()) {
        if (isLV) {
          lvm.setWritePolicyFlag(writeFlag);
          byte numOfLD = lvm.getLogicalDriveCount();
          for (int j = 0; j < numOfLD; j++) {
            lvm.setWritePolicyFlag(j, writeFlag);
          }
        }
        else {
          lvm.setWritePolicyFlag(writeFlag);
          lvm.setWritePolicyFlag(0, writeFlag);
        }
        haveChanged = true;
      }
    }
  }

  /**
   * Drops the dialog's references. The handlers and LoadLGAndPart dereference ift_cfg and iftObj,
   * so this should be called only after the dialog is finished.
   */
  public void release_resouce() {
    iftObj = null;
    pf = null;
    ift_cfg = null;
    ift_cur_cfg = null;
    logDriveList = null;
    iftLogVols = null;
    writePolicyOne = null;
    comboWritePlicy = null;
  }

}
