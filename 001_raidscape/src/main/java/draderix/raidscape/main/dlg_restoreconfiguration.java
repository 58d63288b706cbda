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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.ccfg_file_header;
import draderix.raidscape.util.cconfig_on_file;
import draderix.raidscape.util.cfile_filter;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rsimage;

/**
 * This class defines "Restore Configuration" dialog and, its GUI and functionalities as well.
 */
public class dlg_restoreconfiguration extends rs_dialog
{

  /**
   * Column names for saveset informations displayed in the list.
   */
  private static final String[] ColumnName = {
		Messages.getString("dlg_restoreconfiguration_File_Name"),
        Messages.getString("dlg_restoreconfiguration_Server"),
        Messages.getString("dlg_restoreconfiguration_Card_Identifier"),
        Messages.getString("dlg_restoreconfiguration_Save_Date")
  };

  /**
   * These are held as Object and cast to cserver and cift or cift_aa where used.
   */
  private Object server = null;
  private Object card = null;
  private String nodeText = null;
  private String serverText = null;

  // configuration file list object derived from cfgfilelist class
  private cfgfilelist flist = null;
  private cfgfilelist temp_flist = null;

  // parent frame passed to the constructor
  private Frame parent = null;
  private byte[] newCfg;

  // directory of the requested configuration file
  private String dir = null;

  // requested file name
  private String fileName = null;
  private String tmpFile = "";
  private String tmpDir = "";
  private int fTotal = 0;

  private ccfg_file_header requestedFile = null;
  private boolean iftFlag = false;
  private boolean isNas = false;

  // listener declaration for its saveset list related events
  protected SymListSelectionListener lSymListSelectionListener;

  /**
   * <P>
   * Method triggered by listener after particular config from the list is selected.<BR>
   * Load the selected configuration data.
   * <P>
   */
  void multiListSavesetinfo_LIST_SELECT()
  {
    int x_index = multiList_savesetinfo.getSelectedRow();
    String fname = "";

    if (x_index == -1) return;
    try
    {
      fname = multiList_savesetinfo.getCellText(x_index, 0);
    }
    catch (Exception e)
    {
      return;
    } // end of try-catch

    ccfg_file_header aFile = null;

    // The loop does not stop at the first match, so with duplicate names the last entry wins. With
    // no match, requestedFile keeps its previous value.
    for (int i = 0; i < flist.getTotalObjects(); i++)
    {
      aFile = (ccfg_file_header) flist.getObjectAt(i);
      if (aFile.file.equals(fname)) {
        requestedFile = aFile;
      }
    } // end of for

    setRequestedFileFields();
  } // end of <MultiListSavesetInfo_ListSelect()>

  /**
   * Constructor of the dialog
   * @param parent the parent frame
   * @param modal determines modal or non-modal dialog
   */
  public dlg_restoreconfiguration(Frame parent, boolean modal)
  {
    super(parent, modal);
    this.parent = parent;
    setVisible(false);

    /*
    * make button text strings from Constants and set the mnemonics
    */
    buttonOK.setText(Messages.getString("OK"));
    buttonOK.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
    buttonCancel.setText(Messages.getString("Cancel"));
    buttonCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
    buttonHelp.setText(Messages.getString("Help"));
    buttonHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

    /*
    * set the layout
    */

    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
    panelFuncBtn.add(Box.createHorizontalGlue());
    panelFuncBtn.add(buttonOK);
    panelFuncBtn.add(Box.createHorizontalStrut(5));
    panelFuncBtn.add(buttonCancel);
    panelFuncBtn.add(Box.createHorizontalStrut(5));
    panelFuncBtn.add(buttonHelp);

    label1.setText(Messages.getString("dlg_restoreconfiguration_Server"));
    label2.setText(Messages.getString("dlg_restoreconfiguration_Card"));
    label7.setText(Messages.getString("dlg_restoreconfiguration_Current_Directory"));
    label6.setText(Messages.getString("dlg_restoreconfiguration_Selected_File"));

    serverName_edit.setEnabled(false);
    serverName_edit.setEditable(false);
    cardDescription_edit.setEnabled(false);
    cardDescription_edit.setEditable(false);
    directory_edit.setEnabled(false);
    directory_edit.setEditable(false);
    file_edit.setEnabled(false);
    file_edit.setEditable(false);

    /* add <browse...> button & mnemonic*/
    buttonBrowse.setText(Messages.getString("dlg_restoreconfiguration_Browse..."));
    buttonBrowse.setMnemonic(Messages.getMnemonic("dlg_restoreconfiguration.mnemonic.Browse..."));

    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.anchor = GridBagConstraints.WEST;
    paneConstraints.insets = new Insets(5, 5, 5, 5);
    // Fields get weight 50 and labels weight 0, so only the fields take up extra width.
    paneConstraints.weightx = 50.0;
    paneConstraints.weighty = 0.0;

    panelServer.setLayout(new GridBagLayout());
    myComponentUtil.addCompToGridBagLayout(panelServer, serverName_edit, paneConstraints, 1, 0, 2, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, cardDescription_edit, paneConstraints, 1, 1, 2, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, directory_edit, paneConstraints, 1, 2, 2, 1);
    // The file field spans one column so the Browse button fits in column 2 of the same row.
    myComponentUtil.addCompToGridBagLayout(panelServer, file_edit, paneConstraints, 1, 3, 1, 1);

    paneConstraints.fill = GridBagConstraints.NONE;
    paneConstraints.weightx = 0.0;
    myComponentUtil.addCompToGridBagLayout(panelServer, label1, paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, label2, paneConstraints, 0, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, label7, paneConstraints, 0, 2, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, label6, paneConstraints, 0, 3, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelServer, buttonBrowse, paneConstraints, 2, 3, 1, 1);

    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
    paneConstraints.weightx = 50.0;

    treePanel.setLayout(new BorderLayout());
    tabPanel1.add(Messages.getString("dlg_restoreconfiguration_Configuration_View"), treePanel);
    treePanel.setVisible(false);

    textArea_Desc.setEditable(false);
    JScrollPane js = myComponentUtil.NewJScrollPane(textArea_Desc);
    tabPanel1.add(Messages.getString("dlg_restoreconfiguration_Saveset_Description"), js);
    textArea_Desc.setBackground(Color.white);
    js.setPreferredSize(new Dimension(452, 136));
    js.setMinimumSize(new Dimension(452, 136));

    // Index 1 is the saveset description tab, so it is shown first while the tree panel stays
    // hidden.
    tabPanel1.setSelectedIndex(1);

    /*
    * set the texts for the "Restore option" area
    */
    checkbox_ShowOthersavesets.setText(Messages.getString("dlg_restoreconfiguration_Show_other_savesets_in_the_current_directory"));
    labelIt_CheckBox.setText(Messages.getString("dlg_restoreconfiguration_Write_a_new_label_to_the_new_LD."));
    labelIt_CheckBox.setEnabled(false);

    checkNvRam.setText("Restore the NVRAM");

    checkOnLineInit.setText(Messages.getString("dlg_restoreconfiguration_On-line_Initialization"));

    // The selection is made before any item listener is added, so no handler runs during setup.
    radioButton_serverOnly.setSelected(true);
    radioButton_serverOnly.setText(Messages.getString("dlg_restoreconfiguration_This_Server_Only"));
    // Both radio buttons stay disabled until "show other savesets" is checked.
    radioButton_serverOnly.setEnabled(false);
    radioButtonGroup.add(radioButton_serverOnly);
    radioButton_serverOnly.setSelected(true);
    radioButton_allservers.setText(Messages.getString("dlg_restoreconfiguration_All_Servers"));
    radioButton_allservers.setEnabled(false);
    radioButtonGroup.add(radioButton_allservers);

    panelCheckBtn.setLayout(new GridBagLayout());

    // force small margin between checkboxes and radiobuttons
    paneConstraints.insets = new Insets(1, 1, 1, 1);

    myComponentUtil.addCompToGridBagLayout(panelCheckBtn, checkbox_ShowOthersavesets, paneConstraints, 0, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelCheckBtn, labelIt_CheckBox, paneConstraints, 0, 1, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelCheckBtn, radioButton_serverOnly, paneConstraints, 1, 0, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelCheckBtn, radioButton_allservers, paneConstraints, 1, 1, 1, 1);

    myComponentUtil.addCompToGridBagLayout(panelCheckBtn, checkNvRam, paneConstraints, 0, 2, 1, 1);
    myComponentUtil.addCompToGridBagLayout(panelCheckBtn, checkOnLineInit, paneConstraints, 1, 2, 1, 1);

    /*
    * Initialize and set the savesets info list
    */
    multiList_savesetinfo.setBackground(Color.white);

    multiList_savesetinfo.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
    // Resize is off so the fixed column widths below hold. 100 + 100 + 100 + 148 = 448 pixels,
    // which fits the 475 pixel list panel.
    multiList_savesetinfo.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    Integer[] colsize = new Integer[4];
    colsize[0] = new Integer(100);
    colsize[1] = new Integer(100);
    colsize[2] = new Integer(100);
    colsize[3] = new Integer(148);
    multiList_savesetinfo.setColumnSizes(colsize);

    // set the background of list
    multiList_savesetinfo.setBackground(Color.white);

    JPanel js1 = myComponentUtil.NewJJScrollPane(multiList_savesetinfo);
    js1.setPreferredSize(new Dimension(475, 92));
    js1.setMinimumSize(new Dimension(475, 92));

    /*
    * set title for the dialog
    */
    setTitle(Messages.getString("dlg_restoreconfiguration_Load_Configuration"));

    /*
    * build config view tree
    */
    ImageIcon ift_icon = new ImageIcon(rsimage.getURLImagePath("ift_green_col.gif"));
    rootNode = new DefaultMutableTreeNode(new cft_tree_node(OemMessages.getString("dlg_restoreconfiguration_SANnet"), ift_icon, ift_icon));
    TreeMode = new DefaultTreeModel(rootNode);
    tree = new JTree(rootNode);
    cfg_tree.setTree(tree, false, false, true);
    JPanel js5 = myComponentUtil.NewJJScrollPane(tree);
    js5.setPreferredSize(new Dimension(431, 103));
    js5.setMinimumSize(new Dimension(431, 103));
    treePanel.add(js5, BorderLayout.CENTER);

    labelNvRamStr.setText("It will take effect after resetting controller.");

    /*
    * set the panel of the dialog
    */

    panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));

    panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    panelTotal.add(panelServer);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(tabPanel1);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(panelCheckBtn);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(js1);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(labelNvRamStr);
    panelTotal.add(Box.createVerticalStrut(10));
    panelTotal.add(panelFuncBtn);

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(panelTotal, BorderLayout.CENTER);

    // Listeners are registered after every component is configured, so the setup calls above
    // trigger no handlers.
    SymAction lSymAction = new SymAction();
    buttonCancel.addActionListener(lSymAction);
    buttonHelp.addActionListener(lSymAction);
    buttonOK.addActionListener(lSymAction);
    buttonBrowse.addActionListener(lSymAction);

    SymItem lSymItem = new SymItem();
    radioButton_serverOnly.addItemListener(lSymItem);
    radioButton_allservers.addItemListener(lSymItem);
    checkbox_ShowOthersavesets.addItemListener(lSymItem);
    checkNvRam.addItemListener(lSymItem);
    checkOnLineInit.addItemListener(lSymItem);
    /*
    * Add the Window listener
    */
    addWindowListener(new SymWindow(this));
    /*
    * Add the ListSelectionListener for the important MultiList "multiList_savesetinfo"
    */
    lSymListSelectionListener = new SymListSelectionListener();
    multiList_savesetinfo.addListSelectionListener(lSymListSelectionListener);

    // The NVRAM notice stays hidden until checkNvRam is selected.
    labelNvRamStr.setVisible(false);
  }

  /**
   * <P>
   * This method gets the configuration file from user selection with file dialog.<BR>
   * The selected directory and file name are kept in tmpDir and tmpFile.
   * <P>
   * @return <I>true</I> - user has selected a configuration file
   * @return <I>false</I> - user did not select single configuration file or canceled the file dialog
   */
  private boolean getFileFromFileDialog()
  {
    /*
    * Set the top directory of the navigator with the previously selected directory
    */
    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle(Messages.getString("dlg_restoreconfiguration_Select_Configuration_File"));
    fc.setCurrentDirectory(new File(tmpDir));
    // add filter
    fc.addChoosableFileFilter(new cfile_filter("cfg", Messages.getString("dlg_restoreconfiguration_configuration_file(*.cfg)")));

    /*
    * Get given name and path of the selected file
    */
    if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
      return (false);

    /*
    * Set the directory just for later use
    */
    tmpDir = fc.getCurrentDirectory().getPath();

    /*
    * Separate the filename from directory and assign to the strings
    */
    tmpFile = fc.getSelectedFile().getName();

    return (true);
  } // end of getFileFromFileDialog()

  /**
   * <P>
   * This method lets the user pick a config file with getFileFromFileDialog and assigns
   * it to a cfgfilelist object.<BR>
   * The last header on that list becomes the requested file.
   * <P>
   * @return <I>true</I> - user selected a configuration file that produced a list entry
   * @return <I>false</I> - user did not select a configuration file or no valid file was found
   */
  private boolean getUserSelectionFromFileDialog()
  {
    ccfg_file_header aFile = null;

    if (getFileFromFileDialog()) {
      temp_flist = new cfgfilelist(tmpDir, tmpFile, isNas);

      int nfTot = temp_flist.getTotalObjects();
      if (nfTot > 0) {
        // The last header in the list becomes the requested file. The list is adopted only when it
        // has entries, so a failed browse keeps the previous flist, dir and fileName.
        aFile = (ccfg_file_header) temp_flist.getObjectAt(nfTot - 1);
        flist = temp_flist;
        fTotal = nfTot;
        requestedFile = aFile;
        dir = tmpDir;
        // A corrupt file is still returned as a selection, but its name is blanked. This disables
        // OK, leaves row 0 empty and empties the tree. show() checks errorCode itself to close the
        // dialog.
        if (aFile.errorCode != 0) {
          JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
				  Messages.getString("dlg_restoreconfiguration_Corrupt_or_invalid_configuration_file_!"),
                  Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
          fileName = "";
          requestedFile.file = "";
        }
        else {
          fileName = tmpFile;
          requestedFile.file = fileName;
        }
        return true;
      }
      JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
    		  Messages.getString("dlg_restoreconfiguration_No_valid_configuration_file_found_!"),
              Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      return (false);
    }
    else {
      // user did not make a selection so return false
      return false;
    } // end of if(getFileFromFileDialog)
  } // end of getUserSelectionFromFileDialog()

  /**
   * <P>
   * Method to be called by other (calling) objects.<BR>
   * Get valid config file from user with the file dialog and then proceed if successfully selected.<BR>
   * So the dialog will be disposed if the returned selected file is not valid as well.
   * <P>
   * @param svr The selected server
   * @param crd The selected target card
   */
  public void show(Object svr, Object crd)
  {
    server = svr;
    card = crd;
    // iftFlag and isNas are only ever set to true here. They must be set before the file dialog
    // because cfgfilelist is built with isNas.
    if (card instanceof cift) {
      iftFlag = true;
      if (((cift) card).isNAS()) isNas = true;
    }
    tmpFile = "";
    // The first browse starts in the cfgsavset folder under the working directory. Later browses
    // start where the previous one ended.
    tmpDir = System.getProperty("user.dir") +File.separator +"cfgsavset";
    if (getUserSelectionFromFileDialog()) {
      // A corrupt first file closes the dialog without showing it, after
      // getUserSelectionFromFileDialog has reported the error.
      if (requestedFile.errorCode == 0) {
        init();
        showDialog();
      }
      else {
        dispose();
      }
    }
    else {
      dispose();
    }// end of if(getUserSelectionFromFileDialog)
  } // end of Show()

  /**
   * <P>
   * Set the properties for the fields in the dialog
   * </P>
   */
  private void setRequestedFileFields()
  {
    directory_edit.setText(requestedFile.dir);
    file_edit.setText(requestedFile.file);
    textArea_Desc.setText(requestedFile.desc);
    configViewUpdate();
    // OK is enabled only when a file name is set. Corrupt files have their name blanked, so they
    // can never be confirmed.
    if (requestedFile.file.length() == 0)
      buttonOK.setEnabled(false);
    else
      buttonOK.setEnabled(true);
  } // end of SetRequestedFileFields()

  /**
   * <P>
   * Initialization method for the resource<BR>
   * -Set label checkbox enabled or not
   * -Get server and the target card information for setting the name and description
   * -Set the requested file fields and put the requested file on the list
   * </P>
   */
  private void init()
  {
    //
    // enable the label check box if it's SUN platform
    //
    if (((cserver) server).getOperatingSystem().toUpperCase().indexOf("SUNOS") != -1) {
      labelIt_CheckBox.setEnabled(true);
    }

    /*
    * Insert server text and card description from server/target node(c***) text
    */

    // get the server name of the selected-item node
    serverText = ((cserver) server).getNodeText();

    serverName_edit.setText(serverText);

    // get the card name of the selected-item node
    if (card instanceof cift)
      nodeText = ((cift) card).getNodeText();

    cardDescription_edit.setText(nodeText);

    /*
    * Set the requested file.
    */
    setRequestedFileFields();

    /*
    * Deselect the "This Server Only" radio button and set the requested file
    * to the 1st item of the list.
    */
    radioButton_serverOnly.setSelected(false);

    clearListAndAddRequestedFileToList();

    // The restore-NVRAM flag lives on cift_config itself, not on one configuration. It is reset
    // here because checkNvRam starts unselected.
    cift_config.setRestoreNvRam(false);
    // Online initialization is likewise class-wide and checkOnLineInit starts unselected.
    ccfg_action_thread.isOnLineInit = false;
  }

	/**
	 * Clears the saveset list and puts the requested file in row 0.
	 */
	private void clearListAndAddRequestedFileToList()
	{
		// remove list listener to prevent events from firing on a perform build requested file table.
		multiList_savesetinfo.removeListSelectionListener(lSymListSelectionListener);

		// clear the list content
		multiList_savesetinfo.clear();

		// update requested data to row 0 (make this the 1st displayed saveset) and set it selected.
		if (requestedFile.file.length() != 0) {
			multiList_savesetinfo.addTextCell(0, 0, requestedFile.file);
			multiList_savesetinfo.addTextCell(0, 1, requestedFile.server);
			multiList_savesetinfo.addTextCell(0, 2, requestedFile.card);
			multiList_savesetinfo.addTextCell(0, 3, requestedFile.date);
			multiList_savesetinfo.setSelectedRow(0);
			multiList_savesetinfo.requestFocus();
		}
		// add list listen back and perform select for requested file once again.
		multiList_savesetinfo.addListSelectionListener(lSymListSelectionListener);

		// The row is selected a second time now that the listener is back. This makes the listener
		// run exactly once, which reloads the fields and tree from the list. With an empty file
		// name the list stays empty and nothing is selected.
		if (requestedFile.file.length() != 0) {
			multiList_savesetinfo.setSelectedRow(0);
		}
	}

  /**
   * <P>
   * Method to build the list of the files in the saveset directory.<BR>
   * Header information of each file is kept in the cfgfilelist(flist).<BR>
   * <BR>
   * <B>Caution:</B> the multi list listener is suppressed during the list build and
   * MUST be added back at the end of the method execution before returning.
   * </P>
   * @param sibling If <I>true</I> only files corresponding to the known server otherwise all files are added to the list
   */
  private void buildSaveSetList(boolean sibling)
  {
    ccfg_file_header aFile = null;
    String currentServer = "";
    // Rows start at 1 because clearListAndAddRequestedFileToList put the requested file in row 0.
    // The list is not cleared here, so callers must clear it first.
    int j = 1;  // Note: row 0 is always occupied with the requested file.

    //
    // get the current server name
    //
    currentServer = ((cserver) server).getNodeText();

    // Temporarily remove list listener for performance reasons
    multiList_savesetinfo.removeListSelectionListener(lSymListSelectionListener);

    for (int i = 0; i < flist.getTotalObjects(); i++) {
      aFile = (ccfg_file_header) flist.getObjectAt(i);
      String aServer = aFile.server;

      /*
      * This part is for handling "This Server Only" state; "Restore Configuration" option
      */
      if ((true == sibling && aServer.compareTo(currentServer) == 0) || (false == sibling)) {
        // The requested file is skipped so it is not listed twice. The continue skips j++, so the
        // rows stay contiguous.
        if (!aFile.file.equals(requestedFile.file)) {
          multiList_savesetinfo.addTextCell(j, 0, aFile.file);
          multiList_savesetinfo.addTextCell(j, 1, aFile.server);
          multiList_savesetinfo.addTextCell(j, 2, aFile.card);
          multiList_savesetinfo.addTextCell(j, 3, aFile.date);
        }
        else {
          continue;
        }
        j++;
      } // end of if((true == sibling && ..
    } // end of for
    multiList_savesetinfo.requestFocus();
    // add list listener back
    multiList_savesetinfo.addListSelectionListener(lSymListSelectionListener);
  } // end of BuildSaveSetList()

  /**
   * <P>
   * Issue "Configuration Restore" action to current selected card.<BR>
   * The selected configuration data is received from disk file.<BR>
   * After verifying the config file, a confirmation dialog is shown before the data is
   * restored to the target card.
   * </P>
   */
  private void issueRestoreConfig()
  {
    dlg_restorecfgconfirm dlg;
    cconfig_on_file config_f = new cconfig_on_file();
    String dialogStr = null;

    if (requestedFile.file.length() == 0) {
      dispose();
      return;
    }

    // NVRAM_in_file is filled by readConfigData on this same config_f object, so the copy below
    // must follow this call.
    newCfg = config_f.readConfigData(requestedFile, isNas);

    if (iftFlag) {
      cift_config cur_ift = ((cift) card).getConfiguration();
      if (cur_ift != null) {
        cur_ift.setCfgFileVersion(requestedFile.configVersion);
        cur_ift.NVRAM_Data = config_f.NVRAM_in_file;
      }
    }

    /*
    * Suspend operation for invalid configuration file and
    * verify it has at least 5000 bytes, or 12492 bytes for an ift configuration
    */
    if (newCfg == null || requestedFile.errorCode != 0 ||
        (newCfg.length < cconfig_on_file.MINCFG_SIZE) ||
        (iftFlag && newCfg.length < cconfig_on_file.IFT_CFGVERSION_1_SIZE)) {
      JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
    		  Messages.getString("dlg_restoreconfiguration_Corrupt_or_invalid_configuration_file_!"),
              Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
      dispose();
      return;
    }

    /*
    * Check server & card names have matched among the saved configuration file and
    * selected server & card
    */
    if (requestedFile.server.compareTo(serverText) != 0 || requestedFile.card.compareTo(nodeText) != 0) {
      if (requestedFile.server.compareTo(serverText) != 0)
        dialogStr = Messages.getString("dlg_restoreconfiguration_Server_name_from_the_saved_file_does_not_match_the_server.");
      else
        dialogStr = Messages.getString("dlg_restoreconfiguration_Card_name_from_the_saved_file_does_not_match_the_card.");

      // The confirmation dialog receives this dialog and both names, and no restore is performed
      // here in either branch.
      dlg = new dlg_restorecfgconfirm(parent, this, true);
      dlg.updateDialogInfo(requestedFile, nodeText, serverText, dialogStr);
      dlg.showDialog();
      return;
    }

    /*
    * Confirmation dialog for "Restore Configuration" process
    */
    dlg = new dlg_restorecfgconfirm(parent, this, true);
    dlg.updateDialogInfo(requestedFile, nodeText, serverText, null);
    dlg.showDialog();
  } // end of IssueRestoreConfig()

  /**
   * <P>
   * Perform the restore through the progress dialog and then dispose this dialog
   * </P>
   */
  public synchronized void doit()
  {
    cift_config iftconfig = null;

    /*
    * get the configuration of the target card
    */
    if (card instanceof cift_aa)
      iftconfig = ((cift_aa) card).getIft(0).getConfiguration();
    else if (card instanceof cift)
      iftconfig = ((cift) card).getConfiguration();

    /*
    * Set ift configuration progress dialog
    */
    dlg_restorecfg_progress progress_dlg = new dlg_restorecfg_progress(parent, true);

    /*
    * Set the label flag into cift_config
    */
    if (iftconfig instanceof cift_config) {
        // Files with configVersion 3 or higher set the more-than-8-part flag on the progress
        // dialog.
        progress_dlg.setIsIFTConsoleSupportMoreThan8Part( requestedFile.configVersion >= 0x03);
        iftconfig.setLabelFlag(labelIt_CheckBox.isSelected());
    }
    // Hand the configuration data to the progress dialog for restoring.
    progress_dlg.show(server, card, iftconfig, newCfg);
    dispose();
  } // end of Doit()

  /**
   * multilist for displaying the current directory file list info;File Name,Server,Card ID,Save Date
   */
  myMultiList multiList_savesetinfo = new myMultiList();

  /**
   * "Show other saveset in the current directory" button
   */
  JCheckBox checkbox_ShowOthersavesets = new JCheckBox();

  /**
   * Label(LD label) it check box
   * "Write a new label to the new LD" button;SUN only
   */
  JCheckBox labelIt_CheckBox = new JCheckBox();

  /**
   *  "Selected File" label
   */
  JLabel label6 = new JLabel();
  /**
   * "Selected file edit field"
   */
  JTextField file_edit = new JTextField();
  /**
   * "Current directory edit field
   */
  JTextField directory_edit = new JTextField();
  /**
   * "Browse..." button to call file dialog
   */
  JButton buttonBrowse = new JButton();
  /**
   * "Current Directory" label; presented with dir field
   */
  JLabel label7 = new JLabel();
  /**
   *  "Card" label
   */
  JLabel label2 = new JLabel();
  /**
   * target card name field
   */
  JTextField cardDescription_edit = new JTextField();
  /**
   * "Server" label
   */
  JLabel label1 = new JLabel();
  /**
   * server name field
   */
  JTextField serverName_edit = new JTextField();
  /**
   * "Cancel" button
   */
  JButton buttonCancel = new JButton();
  /**
   * HELP button
   */
  JButton buttonHelp = new JButton();
  /**
   * "OK" button
   */
  JButton buttonOK = new JButton();
  /**
   * button group for two radio buttons
   */
  ButtonGroup radioButtonGroup = new ButtonGroup();
  /**
   * "All Servers" radio button; lists savesets of all servers
   */
  JRadioButton radioButton_allservers = new JRadioButton();
  /**
   * "This Server Only" radio button; lists savesets of this server only
   */
  JRadioButton radioButton_serverOnly = new JRadioButton();
  /**
   * tab panel
   */
  JTabbedPane tabPanel1 = new JTabbedPane();

  /**
   * tree panel
   */
  JPanel treePanel = new JPanel();
  /**
   * Text area for displaying the some detail info for the currently selected file
   */
  JTextArea textArea_Desc = new JTextArea();
  /**
   * tree for displaying configuration.
   */
  JTree tree;
  DefaultMutableTreeNode rootNode;
  DefaultTreeModel TreeMode;
  // panel for displaying the server
  JPanel panelServer = new JPanel();
  // panel for displaying the check box
  JPanel panelCheckBtn = new JPanel();
  // panel for displaying the buttons.
  JPanel panelFuncBtn = new JPanel();

  JPanel panelTotal = new JPanel();

  // layout
  GridBagConstraints paneConstraints = new GridBagConstraints();

  JCheckBox checkNvRam = new JCheckBox();
  JLabel labelNvRamStr = new JLabel();

  JCheckBox checkOnLineInit = new JCheckBox();

  //Adapter declaration for implementing action-listening
  class SymAction implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object object = event.getSource();
      if (object == buttonCancel)
        buttonCancel_Clicked(event);
      else if (object == buttonHelp)
        buttonHelp_Clicked(event);
      else if (object == buttonOK)
        buttonOK_Clicked(event);
      else if (object == buttonBrowse)
        buttonBrowse_Clicked(event);
    }
  }

  //Adapter declaration for implementing item-listening
  class SymItem implements java.awt.event.ItemListener
  {
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
      Object object = event.getSource();

      if (object == radioButton_serverOnly)
        radioButtonServerOnly_Action(event);
      else if (object == radioButton_allservers)
        radioButtonAllservers_Action(event);
      else if (object == checkbox_ShowOthersavesets)
        checkbox_ShowOthersavesets_Action(event);
      else if (object == checkNvRam)
        checkNvRam_Action(event);
      else if (object == checkOnLineInit)
        onLineInit_ItemStateChanged(event);
    }
  }

  /**
   * Inner class for handling List Selection Listener event
   */
  class SymListSelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent event)
    {

      // Events fired while the selection is still changing are ignored, so a drag loads the file
      // only once.
      if (event.getValueIsAdjusting())
        return;

      Object object = event.getSource();

      if (object == multiList_savesetinfo.getSelectionModel())
      {
        multiListSavesetinfo_LIST_SELECT();
      }
    }
  }

  /**
   * adapter to handle the <window action> on this dlg_restoreconfiguration
   */
  static class SymWindow extends WindowAdapter
  {
    /**
     * This static adapter keeps an explicit reference to the dialog and acts only on that dialog's
     * own window events.
     */
    private final dlg_restoreconfiguration owner;

    SymWindow(dlg_restoreconfiguration adaptee)
    {
      owner = adaptee;
    }

    public void windowClosing(WindowEvent event)
    {
      if (event.getSource() == owner)
          owner.dlgRestoreconfiguration_WindowClosing(event);
    }
  } // end of inner class SymWindow

  /**
   * triggered by <window action> on this dlg_restoreconfiguration for closing this
   * @param event Command action can be pressing <x> or system menu
   */
  void dlgRestoreconfiguration_WindowClosing(WindowEvent event)
  {
    dispose();
  }

  /**
   * command called by using the command button("OK")
   * It sets visible "false" and calls the method to perform "Restore Configuration"
   * @param event Command action can be pressing "OK" button
   */
  void buttonOK_Clicked(ActionEvent event)
  {
    // The dialog is hidden, not disposed, before the restore steps. Each failure path in
    // issueRestoreConfig disposes it itself.
    setVisible(false);
    issueRestoreConfig();
  }

  /**
   * presenting the html. help by calling Raidscape Help class<BR>
   * @param event Command action can be pressing the <Help> button
   */
  void buttonHelp_Clicked(ActionEvent event)
  {
	rshelp.launchHelp(rshelp.HELP_HTML_CFGRESTORE);
  }

  /**
   * Command called by pressing the concerned button("Cancel" button) and destroying it.
   * @param event Command action can be pressing the <Cancel> button
   */
  void buttonCancel_Clicked(ActionEvent event)
  {
    dispose();
  }

  /**
   * This is the command called by pressing the <Browse...> button.<BR>
   * The selected saveset configuration disk file will be set as the
   * current focus([selected item] from the list) on the list.
   * @param event Command action can be pressing the <Browse...> button
   */
  void buttonBrowse_Clicked(ActionEvent event)
  {
    String previousFileName = fileName;
    String previousDir = dir;

    // get the file name from user
    if (getUserSelectionFromFileDialog() == true)
    {

      /*
      * setting all components for requested file
      */
      setRequestedFileFields();
      clearListAndAddRequestedFileToList();

      /*
      * if "other Savesets" button on to cover the all saveset list
      */
      if (checkbox_ShowOthersavesets.isSelected()) {
        // The radio buttons are usable only while other savesets are shown. With the box cleared,
        // the list holds just the requested file.
        radioButton_allservers.setEnabled(true);
        radioButton_serverOnly.setEnabled(true);
        buildSaveSetList(radioButton_serverOnly.isSelected());
      }
      else {
        radioButton_allservers.setEnabled(false);
        radioButton_serverOnly.setEnabled(false);
      }
    }
  } // end of ButtonBrowse_Clicked()

  /**
   * command called by choosing "This Server Only" radio button
   * @param event Command action can be selecting "This Server Only" radio button
   */
  void radioButtonServerOnly_Action(java.awt.event.ItemEvent event)
  {
    // enabled and save requested file row
    clearListAndAddRequestedFileToList();

    // only add files that belong to my server.
    buildSaveSetList(radioButton_serverOnly.isSelected());
  } // end of RadioButtonServerOnly_Action()

  /**
   * command called by choosing "All Servers" radio button
   * @param event Command action can be pressing "All Servers" radio button
   */
  void radioButtonAllservers_Action(java.awt.event.ItemEvent event)
  {
    // clear saveset list
    clearListAndAddRequestedFileToList();

    // add all files in session to list.
    buildSaveSetList(!radioButton_allservers.isSelected());
  }

  /**
   * command called by pressing "Other Savesets In The Current Directory" button
   * @param event Command action can be pressing "Other Saveset" check button
   */
  void checkbox_ShowOthersavesets_Action(java.awt.event.ItemEvent event)
  {
    if (checkbox_ShowOthersavesets.isSelected())
    {
      radioButton_allservers.setEnabled(true);
      radioButton_serverOnly.setEnabled(true);
      // The radio buttons come back with their earlier choice, so the list is rebuilt with that
      // filter. The list already holds only row 0 from when the box was cleared.
      buildSaveSetList(radioButton_serverOnly.isSelected());
    }
    else
    {
      radioButton_allservers.setEnabled(false);
      radioButton_serverOnly.setEnabled(false);
      // Unchecking drops every row except the requested file.
      clearListAndAddRequestedFileToList();
    }
  }

  // handle config view tree
  void configViewUpdate()
  {
    cconfig_on_file config_f = new cconfig_on_file();


    // Reset(clear) the tree
    rootNode.removeAllChildren();

    if (requestedFile.file.length() == 0) 
    {
      return;
    }

    // This overwrites newCfg. issueRestoreConfig reads the file again, so the bytes restored are
    // the ones read at OK time, not the ones shown here.
    newCfg = config_f.readConfigData(requestedFile, isNas);

    /*
    * Suspend operation for invalid configuration file and
    * verify it has at least 5000 bytes
    */
    if (newCfg == null || requestedFile.errorCode != 0 ||
        (newCfg.length < cconfig_on_file.MINCFG_SIZE)) {
      return;
    }
    
    // The NVRAM option is offered only when the file carries NVRAM data. pack() resizes the dialog
    // because the visible rows change.
    if (config_f.NVRAM_in_file == null) {
    	checkNvRam.setVisible(false);
    	if (labelNvRamStr.isVisible())
    		labelNvRamStr.setVisible(false);
        pack();
    }
    else {
        checkNvRam.setVisible(true);
        pack();
    }


    cift_config cfg = null;
    try
    {
      // Only a file of exactly 12492 bytes or of at least 13708 bytes is parsed into a
      // cift_config. Any other length leaves cfg null, and drawTree is then called with null.
      if (newCfg.length == cconfig_on_file.IFT_CFGVERSION_1_SIZE ||
          newCfg.length >= cconfig_on_file.IFT_CFGVERSION_2_SIZE)
      {
        cfg = new cift_config(newCfg, requestedFile.configVersion);
        // let the NAS side resolve the data if it's a nas card
        if (isNas)
        {
          nas_system nas = ((cift) card).getNAS();
          nas_save_restore_cfg nas_cfg = new nas_save_restore_cfg(nas);
          nas_cfg.resolveData(newCfg);
        }
      }
    }
    catch (Exception e)
    {
      return;
    }

    drawTree(cfg);

    // updateUI is queued on the event thread so it runs after the current event has finished.
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          tree.updateUI();
        }
    });
  }

  protected void drawTree(cift_config cfg)
  {
    cfg_tree.drawCfgTree(cfg,
                        null,
                        tree,
                        rootNode,
                        TreeMode,
                        false,
                        false,
                        true,
                        true);
  }

  public void ActiveCloseButton()
  {
    // doClick goes through SymAction, so this closes the dialog exactly as pressing Cancel does.
    buttonCancel.doClick(1);
  }

  void checkNvRam_Action(ItemEvent event)
  {
    if (checkNvRam.isSelected()) {
      // This is the same class-wide flag reset in init, so it reaches whatever restore runs next.
      cift_config.setRestoreNvRam(true);
      labelNvRamStr.setVisible(true);
      pack();
    }
    else {
      cift_config.setRestoreNvRam(false);
      labelNvRamStr.setVisible(false);
      pack();
    }
  }

	void onLineInit_ItemStateChanged(ItemEvent event)
	{
		if (checkOnLineInit.isSelected()) {
			// isOnLineInit is a class-wide flag on ccfg_action_thread. It keeps its value after
			// this dialog closes, until init resets it.
			ccfg_action_thread.isOnLineInit = true;
		} else {
			ccfg_action_thread.isOnLineInit = false;
		}
	}
	
	/**
	 * This drops the references held by the dialog. Any later call that reads requestedFile,
	 * server or card would fail, so call it only once the dialog is finished.
	 */
	public void release_resouce()
	{
		server = null;
		card = null;
		flist = null;
		temp_flist = null;
		parent = null;
		requestedFile = null;
	}

} // end of class dlg_restoreconfiguration
