/*
 * A Swing dialog for defining a new NAS share: the user picks a partition, browses to a directory,
 * names the share and sets its protocol, write and guest flags. The constructor lays out the
 * panels, registers the listeners, gets the NAS object from iftObj and calls init, which fills the
 * partition table. Selecting a partition row enables the inputs and loads that partition's
 * directories into listDir. Double-clicking moves through the tree, and selecting a real directory
 * puts its path in the read-only path field. OK validates the name, builds a nas_share from the
 * current selections and disposes the dialog; the caller then reads getNewShare, which is null
 * unless OK succeeded.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.myMultiList;

public class nas_create_share_dlg extends rs_dialog
 {
  /**
   * Header texts in the same order as the column index constants below, so each cell added with
   * LG_IDX, PART_IDX, FSTYPE_IDX or PART_SIZE_IDX sits under its matching heading.
   */
  private static final String [] ColumnName_Part= {Messages.getString("nas_create_share_dlg_LD"), Messages.getString("nas_create_share_dlg_Partition"), Messages.getString("nas_create_share_dlg_FS_Type"), Messages.getString("nas_create_share_dlg_Size")};

  private nas_system nas = null;
  private nas_filesystems nasfs = null;
  private ArrayList fslist = null;
  private static final int LG_IDX=0;
  private static final int PART_IDX=1;
  private static final int FSTYPE_IDX=2;
  private static final int PART_SIZE_IDX = 3;

  /**
   * The instance field initializers further down run after the super call but before the rest of
   * this constructor body, so every component used here already exists.
   */
  private Frame parentFrame;
  private cift iftObj;
  public nas_create_share_dlg(cift iftObj, Frame parentFrame, boolean modal)
  {
    super(parentFrame, modal);
    this.parentFrame = parentFrame;
    setTitle (Messages.getString("nas_create_share_dlg_Create_a_New_Share"));

    // paneConstraints is one shared object that is changed between groups of adds. Text fields and
    // sub-panels are added with HORIZONTAL fill and weight 50, labels with NONE and weight 0.
    // Moving an add across one of these switches changes how that component is sized.
    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.anchor = GridBagConstraints.WEST;
    paneConstraints.insets = new Insets (5, 5, 5, 5);
    paneConstraints.weightx = 50;
    paneConstraints.weighty = 0;

    // A read-only model with zero rows; getPartiton adds the rows later.
    listPartition.setModel(new ReadOnlyDefaultTableModel (ColumnName_Part, 0));
    listPartition.setColumnSizes(new Integer[]{new Integer(45), new Integer(70), new Integer(70), new Integer(80)});
    listPartition.setBackground(Color.white);

    panelPartitionContent = myComponentUtil.NewJJScrollPane (listPartition);
    panelPartitionContent.setPreferredSize (new Dimension (290, 177));
    panelPartitionContent.setBorder (myComponentUtil.getWindowsBorder ());

    panelPartition.setLayout (new BorderLayout());
    panelPartition.add (panelPartitionContent);

    JPanel panelDir = myComponentUtil.NewJJScrollPane (listDir);
    panelDir.setPreferredSize (new Dimension (230, 150));
    panelDir.setMinimumSize (new Dimension (230, 150));
    panelDir.setBorder (myComponentUtil.getWindowsBorder ());

    panelDirectory.setLayout (new BorderLayout());
    panelDirectory.add (panelDir);

    labelShareName.setText (Messages.getString("nas_create_share_dlg_Share_Name"));
    labelDirName.setText (Messages.getString("nas_create_share_dlg_Directory_Path"));
    // The path is never typed by the user; listDir_itemStateChanged fills it from the selected
    // directory, and constructShare reads it back.
    editDirName.setEditable (false);
    editDirName.setEnabled (false);

    radioCIFS.setText (Messages.getString("nas_create_share_dlg_CIFS"));
    radioNFS.setText (Messages.getString("nas_create_share_dlg_NFS"));
    radioBoth.setText (Messages.getString("nas_create_share_dlg_Both"));
    labelAttribute.setText (Messages.getString("nas_create_share_dlg_Attributes"));
    labelAccessRight.setText (Messages.getString("nas_create_share_dlg_Access_Right"));
    labelGuestRight.setText (Messages.getString("nas_create_share_dlg_Guest_Access"));
    checkWriteable.setText (Messages.getString("nas_create_share_dlg_Writeable"));
    checkEnable.setText (Messages.getString("nas_create_share_dlg_Enable"));

    // The group makes the three protocol buttons mutually exclusive, so constructShare can test
    // them one after another.
    groupAttributes.add (radioCIFS);
    groupAttributes.add (radioNFS);
    groupAttributes.add (radioBoth);

    panelShareName.setLayout (new GridBagLayout());
    myComponentUtil.addCompToGridBagLayout (panelShareName, editShareName, paneConstraints, 1, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout (panelShareName, editDirName, paneConstraints, 1, 1, 1, 1);

    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;
    myComponentUtil.addCompToGridBagLayout (panelShareName, labelShareName, paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout (panelShareName, labelDirName, paneConstraints, 0, 1, 1, 1);

    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50;
    panelRadio.setLayout (new BoxLayout (panelRadio, BoxLayout.X_AXIS));
    panelRadio.add (radioCIFS);
    panelRadio.add (radioNFS);
    panelRadio.add (radioBoth);

    panelShare.setLayout (new GridBagLayout());
    myComponentUtil.addCompToGridBagLayout (panelShare, panelShareName, paneConstraints, 0, 0, 2, 1);
    myComponentUtil.addCompToGridBagLayout (panelShare, panelRadio, paneConstraints, 1, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout (panelShare, checkWriteable, paneConstraints, 1, 2, 1, 1);

    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0;
    myComponentUtil.addCompToGridBagLayout (panelShare, labelAttribute, paneConstraints, 0, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout (panelShare, labelAccessRight, paneConstraints, 0, 2, 1, 1);

    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50;
    panelDirAttr.setLayout (new BoxLayout (panelDirAttr, BoxLayout.Y_AXIS));
    panelDirAttr.add (panelDirectory);
    panelDirAttr.add (Box.createVerticalStrut (5));
    panelDirAttr.add (panelShare);

    panelPartDir.setLayout (new BoxLayout (panelPartDir, BoxLayout.X_AXIS));
    panelPartDir.add (panelPartition);
    panelPartDir.add (Box.createHorizontalStrut (10));
    panelPartDir.add (panelDirAttr);

    btnOk.setText (Messages.getString("OK"));
    btnOk.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
    btnCancel.setText (Messages.getString("Cancel"));
    btnCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
    btnHelp.setText (Messages.getString("Help"));
    btnHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
    panelFuncBtn.setLayout (new BoxLayout (panelFuncBtn, BoxLayout.X_AXIS));
    panelFuncBtn.add (Box.createHorizontalGlue ());
    panelFuncBtn.add (btnOk);
    panelFuncBtn.add (Box.createHorizontalStrut (5));
    panelFuncBtn.add (btnCancel);
    panelFuncBtn.add (Box.createHorizontalStrut (5));
    panelFuncBtn.add (btnHelp);

    panelTotal.setLayout (new BoxLayout (panelTotal, BoxLayout.Y_AXIS));
    panelTotal.add (panelPartDir);
    panelTotal.add (Box.createVerticalStrut (10));
    panelTotal.add (panelFuncBtn);
    panelTotal.setBorder(myComponentUtil.getWindowsBorder());

    Container contentPane = getContentPane ();
    contentPane.setLayout (new BorderLayout());
    contentPane.add (panelTotal, BorderLayout.CENTER);

    addWindowListener(new SymWindow(this));

    SymAction lSymAction = new SymAction();
    btnOk.addActionListener(lSymAction);
    btnCancel.addActionListener(lSymAction);
    btnHelp.addActionListener(lSymAction);

    SymradioBtnAction lradioBtnAction = new SymradioBtnAction ();
    radioCIFS.addActionListener (lradioBtnAction);
    radioNFS.addActionListener (lradioBtnAction);
    radioBoth.addActionListener (lradioBtnAction);

    SymcheckBoxAction lSymcheckBoxAction = new SymcheckBoxAction ();
    checkWriteable.addItemListener (lSymcheckBoxAction);
    checkEnable.addItemListener (lSymcheckBoxAction);

    SymListSelectionListener lSymListSelectionListener = new SymListSelectionListener();
    listPartition.addListSelectionListener(lSymListSelectionListener);
    listDir.addListSelectionListener(lSymListSelectionListener);

    SymMouse lSymMouse = new SymMouse(this);
    listDir.addMouseListener (lSymMouse);

    // This default only sets the initial look; constructShare recomputes attribute from the radio
    // buttons before building the share.
    radioBoth.setSelected(true);
    // 3 = CIFS and NFS
    attribute = 3;

    // nas must be set before init, because getPartiton reads it. init also runs after the
    // listeners are registered, so its row selection reaches listPartition_itemStateChanged.
    this.iftObj = iftObj;
    nas = this.iftObj.getNAS();
    init();
  }

  private JButton btnOk = new JButton();
  private JButton btnCancel = new JButton();
  private JButton btnHelp = new JButton();
  private JPanel panelPartDir = new JPanel ();
  private JPanel panelDirAttr = new JPanel ();
  private myMultiList listPartition = new myMultiList();
  private myBorderPanel panelPartition = new myBorderPanel(Messages.getString("nas_create_share_dlg_Partitions"));
  private myBorderPanel panelDirectory = new myBorderPanel(Messages.getString("nas_create_share_dlg_Current_Directory_"));
  private myBorderPanel panelShare = new myBorderPanel(Messages.getString("nas_create_share_dlg_Share_Attribute"));
  private JPanel panelShareName = new JPanel();
  private JLabel labelShareName = new JLabel();
  private JTextField editShareName = new JTextField();
  private JLabel labelDirName = new JLabel();
  private JTextField editDirName = new JTextField();
  private myList listDir = new myList();
  private JLabel labelAttribute = new JLabel();
  private JLabel labelAccessRight = new JLabel();
  private JLabel labelGuestRight = new JLabel();
  private JRadioButton radioCIFS = new JRadioButton();
  private JRadioButton radioNFS = new JRadioButton();
  private JRadioButton radioBoth = new JRadioButton();
  private ButtonGroup groupAttributes = new ButtonGroup();
  private JCheckBox checkWriteable = new JCheckBox();
  private JCheckBox checkEnable = new JCheckBox();
  private JPanel panelPartitionContent = new JPanel ();
  private JPanel panelRadio = new JPanel ();
  private JPanel panelTotal = new JPanel ();
  private JPanel panelFuncBtn = new JPanel();
  private GridBagConstraints paneConstraints = new GridBagConstraints ();

  private nas_share shareList, shareConstruct = null;
  private String shareName;
  private int attribute, accessRight, guestAccess;
  private ArrayList groupLists, userLists;

  private int partitionName, ldName;
  /**
   * The selected partition entry, set by listPartition_itemStateChanged and read by constructShare
   * for the LG id and partition number.
   */
  private nas_filesystem part;

  public void init()
  {
    getPartiton();
  }

  /**
   * Rebuilds the partition table from the NAS on each call. Only non-null entries whose filesystem
   * type is 1 are listed.
   */
  public void getPartiton()
  {
     this.listPartition.clear();
     nasfs = nas.getFSs();
     fslist = nasfs.getFsEntrys();
     // j counts the rows actually added, so rows stay contiguous when entries are skipped. For
     // example, with three entries where the second is null, entries 0 and 2 become rows 0 and 1.
     int j=0;
     for (int i = 0; i < fslist.size(); i++)
     {
       nas_filesystem curr_entry = (nas_filesystem)fslist.get (i);
       if (curr_entry == null) continue;
       if (curr_entry.getFileSystemType() != 1) continue;

       // The entry object itself is stored in the first column; listPartition_itemStateChanged
       // casts it back from the selected row.
       listPartition.addCell (j, LG_IDX, curr_entry);

       listPartition.addCell (j, PART_IDX, new Integer (curr_entry.getPartition()));
       listPartition.addCell (j, FSTYPE_IDX, curr_entry.getTypeFSString());
       listPartition.addCell (j, PART_SIZE_IDX, curr_entry.getPartitionSizeStr());
       j++;
     }

     // A row is selected only when at least one was added. That selection fires the table
     // listener, which enables the inputs and loads the directory list. With no rows, nothing is
     // selected and disableFunc is called instead.
     if (j!=0)
     listPartition.setSelectedRow (0);
     else disableFunc();
     listPartition.validate();
  }

  /**
   * Locks every input and OK when no partition is available or selected. Cancel and Help stay
   * usable, so the dialog can still be closed.
   */
  public  void disableFunc()
  {
    this.listDir.setEnabled(false);
    this.editShareName.setEditable(false);
    editShareName.setEnabled(false);

    radioCIFS.setEnabled(false);
    radioNFS.setEnabled(false);
    radioBoth.setEnabled(false);

    checkWriteable.setEnabled(false);
    checkEnable.setEnabled(false);
    btnOk.setEnabled(false);
  }

  public  void enableFunc()
  {
    this.listDir.setEnabled(true);
    this.editShareName.setEditable(true);
    editShareName.setEnabled(true);

    // CIFS can only be offered when the global configuration reports Samba support. Otherwise it
    // stays disabled even while the other controls are enabled.
    if (!nas_global_configuration.isSambaSupported ()) radioCIFS.setEnabled (false);
    else radioCIFS.setEnabled(true);
    radioNFS.setEnabled(true);
    radioBoth.setEnabled(true);

    checkWriteable.setEnabled(true);
    checkEnable.setEnabled(true);
    btnOk.setEnabled(true);
  }

   class SymAction implements ActionListener
  {
    public void actionPerformed (ActionEvent event)
    {
      Object obj = event.getSource();

        // All three buttons share one listener, which dispatches on the event source.
        if (obj == btnCancel)
        btnCancel_Clicked(event);
      else if (obj == btnHelp)
        btnHelp_Clicked(event);
      else if (obj == btnOk)
        btnOk_Clicked(event);
    }
  }

  /**
   * Static, so it keeps its own explicit reference to the dialog instead of an implicit outer
   * instance.
   */
  static class SymWindow extends WindowAdapter
  {
    private final nas_create_share_dlg dialog;

    SymWindow (nas_create_share_dlg adaptee)
    {
      dialog = adaptee;
    }

    public void windowClosing (WindowEvent event)
    {
      Object obj = event.getSource();
      if (obj == dialog)
            dialog.nasCreateShareDlg_WindowClosing (event);
    }
  }

  class SymListSelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      // Intermediate events during a drag are ignored, so each handler runs once per settled
      // selection.
      if (e.getValueIsAdjusting())
        return;
      Object object = e.getSource();
      // The table reports through its selection model, while listDir is itself the event source,
      // so the two checks compare against different objects. The handlers ignore their event
      // argument, which is why null is passed.
      if (object == listPartition.getSelectionModel())
        listPartition_itemStateChanged(null);
      else if (object == listDir) listDir_itemStateChanged(null);
    }
  }

  static class SymMouse extends MouseAdapter
  {
    private final nas_create_share_dlg dialog;
    SymMouse (nas_create_share_dlg adaptee)
    {
      dialog = adaptee;
    }
    public void mouseClicked (MouseEvent event)
    {
      // A single click only selects; a double click navigates into the clicked entry.
      if (event.getClickCount()==2)
      {
        Object obj = event.getSource();
        if (obj==dialog.listDir)
        dialog.listDir_doubleClick ();
      }
    }
  }

  /**
   * Navigates the directory list. A ".." entry leads to the directory given by its getParentDir.
   * Any other entry becomes the new current directory, and the list then shows its subdirectories.
   */
  void listDir_doubleClick()
  {
    if (listDir.getSelectedIndex()<0) return;
    nas_directory uObj = (nas_directory) listDir.getSelectedItemObj();
    if (uObj!=null)
    {
      if (uObj instanceof nas_directory.doubleDot_directory)
        updateDirList (uObj.getParentDir());
      else updateDirList (uObj);
    }
  }

  /**
   * Replaces the list contents with a ".." entry, added only when dir has a parent, followed by
   * dir's subdirectories. A null dir leaves the list empty.
   */
  private void updateDirList(nas_directory dir)
  {
    listDir.removeAll();
    if (dir!=null)
    {
    if (dir.getParentDir()!=null)  listDir.addObj (new nas_directory.doubleDot_directory(null, dir.getParentDir()));
    ArrayList list = dir.getSubDirs();
    if (list!=null)
    {
      for (int i=0; i <list.size(); i++)
      listDir.addObj (list.get(i));
      // Selecting index 0 fires the selection listener. When ".." is present it is row 0, so OK
      // starts disabled. For example, browsing "/a" with subdirectories b and c shows "..", b, c
      // with ".." selected, until the user picks b or c.
      listDir.setSelectedIndex(0);
    }
   }
  }

  /**
   * A negative row means no selection, which locks the inputs. Otherwise the inputs are enabled
   * and the directory list opens at the partition's current directory.
   */
  void listPartition_itemStateChanged(ItemEvent event)
  {
    int lst_idx = listPartition.getSelectedRow();
    if (lst_idx<0) {disableFunc();return;}
    enableFunc();
    part = (nas_filesystem)listPartition.getCell(lst_idx, LG_IDX);
    updateDirList(part.getCurrentDir());
  }

  void listDir_itemStateChanged(ItemEvent event)
  {
    // The share name can be edited, and OK pressed, only while a real directory is selected.
    // Selecting ".." or nothing disables them, and ".." also clears the path field.
    if (this.listDir.getSelectedIndex()<0) {this.editShareName.setEnabled(false); this.editShareName.setEditable(false); btnOk.setEnabled(false);}
    else
    {
      Object obj = this.listDir.getSelectedItemObj();
      nas_directory dir = (nas_directory) obj;
      if (!(dir instanceof nas_directory.doubleDot_directory))
      {
        this.editShareName.setEnabled(true); this.editShareName.setEditable(true); btnOk.setEnabled(true);
        // The path shown, and later used for the share, is that of the selected entry, not of the
        // directory being browsed.
        this.editDirName.setText(dir.getFullPath());
      }
      else {this.editShareName.setEnabled(false); this.editShareName.setEditable(false); btnOk.setEnabled(false); this.editDirName.setText("");}
    }
  }

  void nasCreateShareDlg_WindowClosing (WindowEvent event)
  {
    dispose ();
  }

  /**
   * Needs isInputValid to have run first, because shareName is set there. It also needs a
   * partition selection, because part is read here.
   */
  void constructShare()
  {
    // 1 = CIFS, 2 = NFS, 3 = both
    attribute = 1;
    if (radioNFS.isSelected()) attribute=2;
    else if (radioBoth.isSelected()) attribute = 3;

      // The trimmed text of the read-only path field, so the share uses whatever directory was
      // last selected in listDir.
      String directory_path = this.editDirName.getText().trim();
      shareConstruct = new nas_share(nas, shareName, part.getLGID(), part.getPartition(), directory_path);
      shareConstruct.setAttributes(attribute);
      shareConstruct.setGuestAccessAttributes(checkEnable.isSelected());
      shareConstruct.setWritePermissions(checkWriteable.isSelected());
  }

  /**
   * Stores the trimmed name in shareName as a side effect. Only emptiness is checked, so "  "
   * trims to "" and is rejected with a message, and focus returns to the name field.
   */
  public boolean isInputValid()
  {
    shareName = editShareName.getText().trim();
    if (shareName.equals(""))
    {
      JOptionPane.showMessageDialog(this, Messages.getString("nas_create_share_dlg_The_share_name_is_empty_!"));
      editShareName.grabFocus();
      return false;
    }
    return true;
  }

  /**
   * On invalid input the method returns early, leaving the dialog open for correction. Disposal
   * happens only after the share has been built.
   */
  public void btnOk_Clicked (ActionEvent event)
  {
    if (!isInputValid()) return;
    constructShare();
    dispose ();
	}

  /**
   * Clearing the result makes getNewShare return null after a cancel.
   */
  void btnCancel_Clicked (ActionEvent event)
  {
    shareConstruct = null;
    dispose ();
  }

  /**
   * Returns the share built by OK. It is null after Cancel, or after closing the window, since
   * nothing else assigns it.
   */
  public nas_share getNewShare ()
  {
    return shareConstruct;
  }

  public void btnHelp_Clicked (ActionEvent event)
  {
  }

   /**
    * Presses Cancel programmatically, with a one-millisecond press time, so it takes the same path
    * as a user click through SymAction to btnCancel_Clicked.
    */
   public void ActiveCloseButton()
  {
    btnCancel.doClick(1);
  }

  /**
   * Routes check-box changes to per-box handlers. The write and guest flags are actually read
   * straight from the boxes in constructShare.
   */
  class SymcheckBoxAction implements ItemListener
  {
    public void itemStateChanged(ItemEvent event)
    {
      Object obj = event.getSource();
      if (obj == checkWriteable)
        checkWriteable_itemStateChanged(event);
      else if (obj == checkEnable)
        checkEnable_itemStateChanged(event);
    }
  }

  void checkWriteable_itemStateChanged(ItemEvent event)
  {
  }

  void checkEnable_itemStateChanged(ItemEvent event)
  {
  }

  /**
   * The protocol choice is taken from the radio buttons' selected state only when constructShare
   * runs, so clicking a radio button has no effect until OK.
   */
  class SymradioBtnAction implements ActionListener
  {
    public void actionPerformed (ActionEvent event)
    {
      event.getSource();
    }
  }
}
