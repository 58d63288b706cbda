/*
 * Lists a controller's logical drives and their member disks on two tabs, and lets the user start
 * or abort a media scan on the selected row. The constructor only builds the layout and reads the
 * selected server and controller from cobjectregistry. showDialog must then run: it fetches fresh
 * controller data through a progress dialog, fills both tables from that data, attaches the
 * listeners and shows the window. Selection and tab changes set the shared Run and Abort buttons
 * from the selected item's scan state. Starting a scan builds a cDgr_param that setParams
 * completes, aborting goes through PreDoExtAdmin and DoIt, and both paths dispose this dialog and
 * hand off to admin_confirm_dlg.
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
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsexception;

/**
 * Extends rs_dialog, whose showDialog is called last, once the tables and listeners are ready;
 * parentFrame, set in the constructor, owns the progress dialog and the failure message.
 */
public class mediacheck_dlg extends rs_dialog {

  /**
   * Selected server from the registry; shown in serverEdt and passed to every admin_confirm_dlg
   * built here.
   */
  private cserver server ;
  /**
   * Controller object returned by the fresh data fetch in showDialog; stays null until that fetch
   * succeeds.
   */
  private cift ift=null;
  /**
   * Set to ift in showDialog and passed as the first argument to every cDgr_param built here.
   */
  private Object selectedObj=null;
  /**
   * Non-null logical drives of the controller, rebuilt by build_LDlist and read by
   * loadLogicalDrives and loadDisk.
   */
  private ArrayList iftldrv_list=null;
 
  /**
   * Card ID of the controller, taken from the cift_aa parent when there is one; -1 until
   * showDialog fills it.
   */
  private int cardID=-1;
  /**
   * Parameters for a scan start, created by mediaScanForLD or mediaScanForDisk and then completed
   * by setParams, which must run only after this is assigned.
   */
  private cDgr_param Params = null;

  private static ArrayList isMCRun = new ArrayList(); 
  /**
   * Headers of the LD table; loadLogicalDrives writes columns 0 to 6 by literal index in this
   * order, and the sizes array in the constructor gives one width per entry.
   */
  private static final String[] ColumnName = { Messages.getString("mediacheck_dlg_LD"),
                          Messages.getString("mediacheck_dlg_Status"),
                          Messages.getString("mediacheck_dlg_Size(MB)"),
                          Messages.getString("mediacheck_dlg_RAID"),
                          Messages.getString("mediacheck_dlg_Write_Policy"),
                          Messages.getString("mediacheck_dlg__#Drvs"),
                          Messages.getString("mediacheck_dlg_Media_Scan")
                          };
  /**
   * Headers of the disk table; the AD_* and DISK_MEDIA_SCAN_NDX constants below are column indexes
   * into this array and must move with it.
   */
  private static final String[] ColmumnDiskName = { Messages.getString("mediacheck_dlg_CH.ID"),
                          Messages.getString("mediacheck_dlg_Status"),
                          Messages.getString("mediacheck_dlg_Manufactruer"),
                          Messages.getString("mediacheck_dlg_Mode"),
                          Messages.getString("mediacheck_dlg_Capacity"),
                          Messages.getString("mediacheck_dlg_LD"),
                          Messages.getString("mediacheck_dlg_Media_Scan")
                          };
  static final int AD_CHID_NDX = 0;
  static final int AD_STATUS_NDX = 1;
  static final int AD_MANUFATURER_NDX = 2;
  static final int AD_MODEL_NDX = 3;
  static final int AD_CAPACITY_NDX = 4;
  static final int AD_LD_NDX = 5;
  static final int DISK_MEDIA_SCAN_NDX = 6;

 
    /**
     * Builds the layout only; the tables stay empty and no listener is attached until showDialog
     * runs, and the dialog stays hidden while its content is assembled.
     */
    public mediacheck_dlg(Frame parent, boolean modal){
        super(parent,modal);
        parentFrame = parent;
        setVisible(false);
        mediaCheckBtn.setText(Messages.getString("mediacheck_dlg_Run_Media_Scan"));
        mediaCheckBtn.setMnemonic('M');
        helpBtn.setText(Messages.getString("Help"));
        helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        cancelBtn.setText(Messages.getString("Cancel"));
        cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

        btnAbortMediaScan.setText(Messages.getString("mediacheck_dlg_Abort_Media_Scan"));
        btnAbortMediaScan.setMnemonic('A');

        // The glue placed first pushes the four buttons to the right edge, with 5-pixel struts
        // between them.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(mediaCheckBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(btnAbortMediaScan);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(cancelBtn);
         panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(helpBtn);
        serverLAb.setText(Messages.getString("mediacheck_dlg_Server"));
        serverEdt.setEnabled(false);
        serverEdt.setEditable(false);
        cardLab.setText(Messages.getString("mediacheck_dlg_Controller"));
        controllerEdt.setEnabled(false);
        controllerEdt.setEditable(false);
         
        // One shared constraints object: the text fields are added with horizontal fill and weight
        // 50, then the same object is changed to no fill and zero weight before the labels are
        // added, so the fields take the extra width.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets( 5 ,5, 5, 5);
        paneConstraints.weightx = 50D;
        paneConstraints.weighty= 0D;

        panelServer.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelServer, serverEdt, paneConstraints, 1, 0, 2, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, controllerEdt, paneConstraints, 1, 1, 2, 1);
         
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0D;
        myComponentUtil.addCompToGridBagLayout(panelServer, serverLAb, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, cardLab, paneConstraints, 0, 1, 1, 1);
         
        panelLD.setLayout(new BorderLayout());
        // The model starts with zero rows; rows appear as loadLogicalDrives adds cells.
        ld_MLB.setModel(new ReadOnlyDefaultTableModel(ColumnName,0));
        // One width per header in ColumnName, in the same order.
        Integer sizes[] = { 
          new Integer(30), //LD
          new Integer(50), // Status
          new Integer(65), // Size
          new Integer(50), // RAID
          new Integer(120) , //Write Policy
          new Integer(50),   // #Drvs
          new Integer(100) } ;//Media Scan
     
        ld_MLB.setColumnSizes(sizes);
        ld_MLB.setBackground(Color.white);
        JPanel ld_ScrollPane = myComponentUtil.NewJJScrollPane(ld_MLB); // the Scroll Pane for the LD MLB
        ld_ScrollPane.setPreferredSize(new Dimension(518, 180));
        ld_ScrollPane.setBorder(myComponentUtil.getWindowsBorder());
        // Tab order matters: the LD pane is added first and the disk pane second, which matches
        // TABBEDPANE_LD_INDEX 0 and TABBEDPANE_DISK_INDEX 1 that every click handler tests.
        tabPanelLDandDisk.addTab(Messages.getString("mediacheck_dlg_Logical_Drives"), ld_ScrollPane);

        mlbDisk.setModel(new ReadOnlyDefaultTableModel(ColmumnDiskName,0));
        Integer dsizes[] = { 
          new Integer(40), //Ch.ID
          new Integer(45), // Status
          new Integer(80), // Manufacturer
          new Integer(120) ,// Model
          new Integer(70),   // Capacity
          new Integer(30),// LD
          new Integer(90) // Media Scan
          
        } ;
     
        mlbDisk.setColumnSizes(dsizes);
        mlbDisk.setBackground(Color.white);

        JPanel diskScrollPane = myComponentUtil.NewJJScrollPane(mlbDisk); // the Scroll Pane for the disk MLB
        diskScrollPane.setPreferredSize(new Dimension(518, 180));
        diskScrollPane.setBorder(myComponentUtil.getWindowsBorder());
        tabPanelLDandDisk.addTab(Messages.getString("mediacheck_dlg_Disks"), diskScrollPane);

        labelPririty.setText(Messages.getString("mediacheck_dlg_Media_Scan_Priority"));
        // The item order defines the index that setParams maps to priority flags: Low 0, Normal 1,
        // Improved 2, High 3.
        comboPriority.removeAllItems();
        comboPriority.addItem(Messages.getString("mediacheck_dlg_Low"));
        comboPriority.addItem(Messages.getString("mediacheck_dlg_Normal"));
        comboPriority.addItem(Messages.getString("mediacheck_dlg_Improved"));
        comboPriority.addItem(Messages.getString("mediacheck_dlg_High"));
        labelIterationCount.setText(Messages.getString("mediacheck_dlg_Iteration_Count"));
        // Index 0 (single time) and 1 (continuous) select the operation code in setParams.
        comboIterationCount.removeAllItems();
        comboIterationCount.addItem(Messages.getString("mediacheck_dlg_Single_Time"));
        comboIterationCount.addItem(Messages.getString("mediacheck_dlg_Continuous"));
        // Normal is the default priority; the iteration combo keeps its first added item, single
        // time, because JComboBox selects the first item added to an empty model.
        comboPriority.setSelectedIndex(1);
        BoxLayout  boxLayout = new BoxLayout(panelAttr,BoxLayout.X_AXIS);
        panelAttr.setLayout(boxLayout);
        panelAttr.setBorder(myComponentUtil.getWindowsBorder());
        // add the elements to the panelAttr
        panelAttr.add(labelPririty);
        panelAttr.add(Box.createHorizontalStrut(5));
        panelAttr.add(comboPriority);
        panelAttr.add(Box.createHorizontalStrut(15));
        panelAttr.add(labelIterationCount);
        panelAttr.add(Box.createHorizontalStrut(5));
        panelAttr.add(comboIterationCount);
        // The tabs sit above the priority and iteration row inside panelLD.
        panelLD.add(tabPanelLDandDisk, BorderLayout.NORTH);
        panelLD.add(panelAttr, BorderLayout.SOUTH);
     
         
        panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
        panelTotal.add(panelServer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelLD);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        Container localContainer = getContentPane();
        localContainer.setLayout(new BorderLayout());
        localContainer.add(panelTotal,BorderLayout.CENTER);
        setTitle(Messages.getString("mediacheck_dlg_Media_Scan"));

        server=(cserver)cobjectregistry.getSelected(2);
        // iftTemp is only the seed for the fresh fetch in showDialog; the tables are filled from
        // the fetched copy, not from this object.
        iftTemp=(cift)cobjectregistry.getSelected(12);
        serverEdt.setText(server.getNodeText());
         
    }


    JButton helpBtn = new JButton();

    JButton cancelBtn = new JButton();

    JButton mediaCheckBtn = new JButton();
    JLabel serverLAb = new JLabel();
    JLabel cardLab = new JLabel();
    JTextField serverEdt = new JTextField();
    JTextField controllerEdt = new JTextField();
    myMultiList ld_MLB = new myMultiList();
    myBorderPanel borderLD = new myBorderPanel(Messages.getString("mediacheck_dlg_Logical_Drives"));
    JPanel panelServer = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();
    JComboBox comboPriority = new JComboBox();
    JComboBox comboIterationCount = new JComboBox();
    JLabel labelPririty = new JLabel();
    JLabel labelIterationCount = new JLabel();


    private JTabbedPane tabPanelLDandDisk = new JTabbedPane();
    private JPanel panelLD = new JPanel();
    private myMultiList mlbDisk = new myMultiList();
    /**
     * Reused by loadDisk for each LD's physical drive list, so after loading it holds the last
     * LD's list.
     */
    private Vector diskInfos = new Vector();
    private JButton btnAbortMediaScan = new JButton();

    /**
     * Combo indexes captured when Run Media Scan is clicked, clamped to 0 when nothing is
     * selected, and read only by setParams.
     */
    private int indexOfIteration = 0;
    private int indexOfPriority = 0;

    /**
     * Fetch action from caction_get_new_cift.getInstance; its getNewIft result decides whether the
     * dialog shows at all.
     */
    private caction_get_new_cift actObj = null;
    private cift iftTemp = null;
    private Frame parentFrame = null;

    private static final int TABBEDPANE_LD_INDEX = 0;
    private static final int TABBEDPANE_DISK_INDEX = 1;

    
    JPanel panelAttr = new JPanel();

    /**
     * Dispatches all four buttons from one listener by comparing the event source; Cancel takes
     * the same path as closing the window.
     */
    private class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {

            Object object = event.getSource();
            if ( object == mediaCheckBtn )
          mediaCheckBtn_Clicked(event);
            else if ( object == helpBtn )
          rshelp.launchHelp( rshelp.HELP_HTML_MEDIASCAN_DLG );
            else if (object == cancelBtn)
          mediacheck_dlg_WindowClosing();
            else if (object == btnAbortMediaScan)
              abortMediaScan_Clicked(event);
            

        }

    }

    /**
     * The Run and Abort buttons are shared by both tabs, so on a tab switch their state is
     * recomputed from the selection in the table that just became visible.
     */
    class SymChangeListener implements ChangeListener {
          public void stateChanged(ChangeEvent event) {
            Object selectedObject = event.getSource();
            
            if (selectedObject == tabPanelLDandDisk) {
            int tabIndex = tabPanelLDandDisk.getSelectedIndex();
            if (tabIndex == TABBEDPANE_LD_INDEX)
              ld_MLB_itemStateChanged (null) ;
            else if (tabIndex == TABBEDPANE_DISK_INDEX)
              mlbDisk_itemStateChanged (null) ;
            
            }
                    
          }
                      
                    
    }

    /**
     * Holds the dialog it was built for and disposes only that dialog on closing; events from any
     * other source are ignored.
     */
    private static class SymWindow extends WindowAdapter {
        private final mediacheck_dlg dialog;

        private SymWindow(mediacheck_dlg featuredialog2) {
            dialog = featuredialog2;
        }

        public void windowClosing(WindowEvent windowevent) {
            if (windowevent.getSource() == dialog)
                dialog.mediacheck_dlg_WindowClosing();
        }

    }

    /**
     * Only disposes; no pending scan or confirmation is touched.
     */
    void mediacheck_dlg_WindowClosing()
     {
        dispose(); 
    }

    /**
     * Simulates a Cancel click, which reaches mediacheck_dlg_WindowClosing through SymAction once
     * showDialog has registered that listener.
     */
    public void ActiveCloseButton() {
        cancelBtn.doClick(1);
    }

    
    /**
     * Replaces the LD list on each call; with no configuration it leaves the list empty, so both
     * tables load zero rows. Null entries from the controller's LD list are skipped.
     */
    private void build_LDlist(cift iftTemp) {
        iftldrv_list = new ArrayList();
        if ( iftTemp.getConfiguration() == null ) return;

        cift_ld_lst tempLDlst =iftTemp.getIftLDs();
        int ldrv_size = tempLDlst.getTotalObjects();
        for(int i=0;i<ldrv_size;i++){
          cift_ld tempLD = (cift_ld)tempLDlst.getObjectAt(i);
          if ( tempLD != null) iftldrv_list.add(tempLD);
        }
    }

    
    /**
     * Rebuilds the LD table from iftldrv_list; row advances only for added drives, so null entries
     * leave no gap.
     */
    private void loadLogicalDrives() {
        int row = 0;
        ld_MLB.clear();
        for (int i = 0; i < iftldrv_list.size(); i++) {
            cift_ld ld = (cift_ld) iftldrv_list.get(i);
            if (ld == null)
                continue;

            int rl = ld.getRAIDLevel();
            // Column 0 holds the cift_ld object itself, which the selection, scan and abort
            // handlers read back with getCell(row, 0).
            ld_MLB.addCell(row, 0, ld);
            ld_MLB.addTextCell(row, 1, ld.getLDstatusString());
            // Capacity divided by 1048576 to fit the Size(MB) header, so a capacity of 5368709120
            // becomes 5120.
            ld_MLB.addTextCell(row, 2, String.valueOf(ld.getCapacity()/1048576L ));
            // RAID level 7 is shown as the NRAID label; every other level is shown as its number.
            if ( rl == 7 ) ld_MLB.addTextCell(row, 3, Messages.getString("NRAID"));
            else ld_MLB.addTextCell(row, 3, String.valueOf(rl ));
            ld_MLB.addTextCell(row, 4, ld.getWritePolicyString());
            ld_MLB.addTextCell(row, 5, String.valueOf((ld.getTotalObjects() )));
            ld_MLB.addTextCell(row, 6, ld.getMediaScanStats());
            row++;
        }
       
        // Selects the first row at column 1 and focuses the table only when at least one drive was
        // added; showDialog loads before it attaches listeners, so this selection does not update
        // the buttons.
        if (row > 0)
        {
           ld_MLB.changeSelection(0, 1);
          ld_MLB.requestFocus();
        }
    }
    /**
     * Each row stores the disk in column AD_CHID_NDX and its LD in column AD_LD_NDX, so both
     * objects can be read back from a selected row.
     */
    private void loadDisk()
    {
    int rowDisk = 0;
    mlbDisk.clear();
    int diskTableRow = 0 ;

    for (int i = 0; i < iftldrv_list.size(); i++) {
        Object theObj = iftldrv_list.get(i);
            // A null entry in the LD list ends the whole load at once, which also skips the
            // selection step at the end.
            if ( theObj == null ) return;

        cift_ld ld = (cift_ld) theObj;
            if ( ld == null ) continue;
            diskInfos = ld.getAllPhyDrvList();
            if ( diskInfos == null ) continue;

            int diskCount = diskInfos.size();
            for ( int j = 0 ; j < diskCount ; j ++ ){

            // Each entry is a cdevinfo whose getMate result is the device; only cdisk devices get
            // a row, and other device types are passed over.
            cdevice thedevice = ((cdevinfo)diskInfos.elementAt(j)).getMate();
           
            if (thedevice instanceof cdisk) {
              cdisk pd = (cdisk) thedevice;
              if (null == pd)
                  continue;
    
            // Each LD's disks are placed after the rows of the previous LDs. For example, if LD 0
            // has 3 disks on rows 0 to 2, LD 1 starts at row 3. Only disks that get a row are
            // counted, so skipped entries leave no gap.
            int diskRow = rowDisk ;
            mlbDisk.addCell(diskRow, this.AD_CHID_NDX, pd); // ChID

            mlbDisk.addTextCell(diskRow, this.AD_STATUS_NDX, pd.getStateString());

            mlbDisk.addTextCell(diskRow, this.AD_MANUFATURER_NDX, pd.getVendorID());

            mlbDisk.addTextCell(diskRow, this.AD_MODEL_NDX, pd.getName());

            mlbDisk.addCell(diskRow, AD_LD_NDX, ld );
      
            mlbDisk.addTextCell(diskRow, this.DISK_MEDIA_SCAN_NDX, pd.getMediaScanStats());

            // Size is shown as a formatted MB string when getRawSizeMB is positive, otherwise as
            // N/A; column 4 is AD_CAPACITY_NDX written as a literal.
            if ( pd.getRawSizeMB() > 0 )
            mlbDisk.addTextCell(diskRow, 4, MessageFormat.format(Messages.getString("logicaldrive_view_{0}_MB"),
                                                                 String.valueOf( pd.getRawSizeMB() )));
            else mlbDisk.addTextCell(diskRow, 4, Messages.getString("N/A") );

            rowDisk++;

            }
    }
    diskTableRow=rowDisk;
    }
        // Mirrors the LD table: the first row is selected and focused only when a disk row exists.
        if ( rowDisk  > 0 )
        {
        mlbDisk.changeSelection(0, 1);
        mlbDisk.requestFocus();
        }
    }
    
    private void mediaCheckBtn_Clicked(java.awt.event.ActionEvent actionevent){
        // Fall back to the first entry when a combo box has no selection.
      indexOfIteration =  comboIterationCount.getSelectedIndex();
      if (indexOfIteration < 0) indexOfIteration = 0;

      indexOfPriority = comboPriority.getSelectedIndex();
      if (indexOfPriority < 0) indexOfPriority = 0;

      // The visible tab picks the target: the LD tab scans the selected LD's disks, the disk tab
      // scans the single selected disk.
      if (tabPanelLDandDisk.getSelectedIndex() == TABBEDPANE_LD_INDEX) {
          mediaScanForLD();
      }
      else if (tabPanelLDandDisk.getSelectedIndex() == TABBEDPANE_DISK_INDEX) 
              mediaScanForDisk();
    }

    /**
     * Same tab dispatch as the Run button; both abort paths use operation code 15.
     */
    private void abortMediaScan_Clicked(java.awt.event.ActionEvent actionevent) {
      if (tabPanelLDandDisk.getSelectedIndex() == TABBEDPANE_LD_INDEX)
                abortMediaScanForLD() ;
            else if (tabPanelLDandDisk.getSelectedIndex() == TABBEDPANE_DISK_INDEX)
        abortMediaScanForDisk() ;

    }

    /**
     * With no disk row selected it returns without a message, unlike the LD path. The cDgr_param
     * is built with op 0, and setParams then sets the op and the priority.
     */
    private void mediaScanForDisk() {

        int row = mlbDisk.getSelectedRow();
        if ( row == -1 ) return ;
        cdisk aDisk = (cdisk)mlbDisk.getCell(row, this.AD_CHID_NDX );

        Vector aPVect = new Vector(0,1);
              aPVect.add(aDisk);
        
        Params = new cDgr_param(selectedObj, //for clicking which object.
                                0,  //for op
                                aPVect, //targetVector, which includes the disk being altered
                                Messages.getString("mediacheck_dlg_Media_Scan_Confirmation"), // confirmation window's title
                                MessageFormat.format(Messages.getString("mediacheck_dlg_Scan_media_on_disk_{0}"), aDisk.getChIDString()), 
                                Messages.getString("mediacheck_dlg_Are_you_sure_you_want_to_continue_")
                                );
        setParams();
        admin_confirm_dlg dlg = new admin_confirm_dlg((Frame)this.getParent(),
                                            0,
                                            null, 125, server, Params,  Params.getTitle(),
                                            Params.getMsg_Str(), Params.getConfirmStr());
        // The confirmation dialog is built before this dialog is disposed and shown after, so this
        // dialog is gone by the time the user confirms or cancels.
        dispose();
        dlg.showDialog();
    }

    /**
     * Requires a selected LD; otherwise it shows an error message over the main frame and stops.
     */
    private void mediaScanForLD() {

        int ldRow = ld_MLB.getSelectedRow();
        if ( ldRow == -1 ) 
        {
          JOptionPane.showMessageDialog( raidscapemain.rsMainFrame, 
                                        Messages.getString("mediacheck_dlg_Please_select_a_LD_!"),
                                        Messages.getString("Error"),
                                        0);
          return ;
        }
 
        cift_ld aLD =(cift_ld)ld_MLB.getCell(ldRow, 0);
 
        Vector aPVect = new Vector(0,1);
        // Targets only the LD's disks that are not already scanning, through getDisks with
        // inMediaScan false; the empty Vector created on the line above is replaced.
        aPVect = getDisks(aLD, false);
  

        Params = new cDgr_param(selectedObj,
                                0,
                                aPVect, 
                                Messages.getString("mediacheck_dlg_Media_Scan_Confirmation"), // confirmation window's title
                                new StringBuffer().append(Messages.getString("mediacheck_dlg_Scan_media_on_logical_drive_")).append(aLD.getIdxInSANnet()).toString(),
                                Messages.getString("mediacheck_dlg_Are_you_sure_you_want_to_continue_")
                                );
        setParams();
        admin_confirm_dlg dlg = new admin_confirm_dlg((Frame)this.getParent(),
                                                    0,
                                                    null, 125, server, Params, Params.getTitle(),
                                                    Params.getMsg_Str(), Params.getConfirmStr());
        dispose();
        dlg.showDialog();
        
    }	
    /**
     * Iteration index 0 gives op 14 and any other index gives 16. Each priority index maps to a
     * flag three apart: 0 to 0x03, 1 to 0x06, 2 to 0x09, 3 to 0x0C. For example, Continuous with
     * Improved gives op 16 and flags 0x09.
     */
    private void setParams()
    { // set indexOfIteration and indexOfPriority to the parameters of Params.
    if (indexOfIteration == 0) // Single-time
    {
        Params.setOP(14);
    }
    else
    {
        Params.setOP(16);
    }
    if (indexOfPriority == 0) // Low Pri
    {
        Params.setPriorityFlags((byte) (0x03));
    }
    if (indexOfPriority == 1) // Normal Pri
    {
        Params.setPriorityFlags((byte) (0x06));
    }
    if (indexOfPriority == 2) // Improved Pri
    {
        Params.setPriorityFlags((byte) (0x09));
    }
    if (indexOfPriority == 3) // High Pri
    {
        Params.setPriorityFlags((byte) (0x0C));
    }

    }
    

    // Collects the LD's disks that are (or, when inMediaScan is false, are not) being media scanned.
    private Vector getDisks(cift_ld ld, boolean inMediaScan)
    {
     Vector aPVect = new Vector();
     
      // Returns null when the LD has no physical drive list, and an empty Vector when none of its
      // disks match the filter.
      Vector theVect = ld.getAllPhyDrvList();
      if ( theVect == null ) return null;

      int pdrvCount = theVect.size();
      for ( int j = 0 ; j < pdrvCount ; j ++ )
      {
        cdevice thedevice = ((cdevinfo)theVect.elementAt(j)).getMate();
        if (thedevice instanceof cdisk) {
              cdisk pd = (cdisk) thedevice;
              if (null == pd)
                  continue;


        // The filter keeps scanning disks for an abort and idle disks for a start, so neither
        // operation targets a disk already in the requested state.
        if ( inMediaScan ) {
          if ( pd.isMediaScanInProgress() ) aPVect.add(pd);
        }
        else if ( !pd.isMediaScanInProgress() )
          aPVect.add(pd);
        
        }
        
      }
     return aPVect ;
    }
            
    // Updates the button states when the LD or disk selection changes.
    private class SymListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
            // Ignores intermediate events during a drag or multi-step change, so the buttons
            // update once per settled selection.
            if (listSelectionEvent.getValueIsAdjusting())
               return;
            if (listSelectionEvent.getSource() == ld_MLB.getSelectionModel())
            ld_MLB_itemStateChanged(null);
            else if (listSelectionEvent.getSource() == mlbDisk.getSelectionModel())
            mlbDisk_itemStateChanged(null);

        }

    }
    /**
     * Both buttons are disabled when nothing is selected; otherwise exactly one is enabled, Run
     * for an idle LD and Abort for one that is scanning.
     */
    private void ld_MLB_itemStateChanged(ItemEvent itemevent) {
        cift_ld ld = null ;
        int row_ld = ld_MLB.getSelectedRow();
        if ( row_ld < 0 ) // Disable the media scan buttons
        {

          mediaCheckBtn.setEnabled(false);
          btnAbortMediaScan.setEnabled(false);
          return ;
        }
        
        // Reads the cift_ld stored in column 0 by loadLogicalDrives; a null cell leaves the
        // buttons as they were.
        Object obj = ld_MLB.getCell(row_ld, 0);
        if ( obj == null ) return ;
        ld = (cift_ld)obj ;
        if ( ld == null ) return ;
        mediaCheckBtn.setEnabled(!ld.isMediaScanInProgress());
        btnAbortMediaScan.setEnabled(ld.isMediaScanInProgress());
        }

    /**
     * Same rule as the LD handler, using the cdisk stored in column AD_CHID_NDX.
     */
    private void mlbDisk_itemStateChanged(ItemEvent itemevent) {
        cdisk disk = null ;
        int row_disk = mlbDisk.getSelectedRow();
        if ( row_disk < 0 ) // Disable the media scan buttons
        {

          mediaCheckBtn.setEnabled(false);
          btnAbortMediaScan.setEnabled(false);
          return ;
        }
        
        Object obj = mlbDisk.getCell(row_disk, this.AD_CHID_NDX);
        if ( obj == null ) return ;
        disk = (cdisk)obj ;
        if ( disk == null ) return ;
        mediaCheckBtn.setEnabled(!disk.isMediaScanInProgress());
        btnAbortMediaScan.setEnabled(disk.isMediaScanInProgress());
    }

    /**
     * Collects the selected LD's disks that are currently scanning and asks for confirmation with
     * op 15; with no selection it does nothing.
     */
    private void abortMediaScanForLD() {
      int row_ld = ld_MLB.getSelectedRow();
      if ( row_ld < 0 ) return ;

      cift_ld ld = (cift_ld)ld_MLB.getCell(row_ld, 0);
      if ( ld == null ) return ;

      Vector disks = new Vector(0, 1);
      disks = getDisks(ld, true);

      // The {0} in the localized text is filled with ld.toString().
      StringBuffer msg = new StringBuffer ( 
              MessageFormat.format(Messages.getString("mediacheck_dlg_You_are_going_to_abort_media_scan_LD{0}"),
                             ld.toString()));

      PreDoExtAdmin ( 15,
                      disks, 
                      Messages.getString("mediacheck_dlg_Abort_Media_Scan"),
                      msg.toString(),
                      Messages.getString("mediacheck_dlg_Are_you_sure_you_want_to_continue_"));

    }

    /**
     * Aborts on the one selected disk; the message fills {0} with the physical channel and {1}
     * with the disk id, so channel 1 and id 3 give (1.3) where the template reads ({0}.{1}).
     */
    private void abortMediaScanForDisk() {
      int row_disk = mlbDisk.getSelectedRow();
      if ( row_disk < 0 ) return ;

      cdisk disk = (cdisk)mlbDisk.getCell(row_disk, this.AD_CHID_NDX); // 0 for CHID

      Vector disks = new Vector(0, 1);
      disks.add(disk) ;

      int chid = disk.getId();
      
      StringBuffer msg = new StringBuffer (
              MessageFormat.format(Messages.getString("mediacheck_dlg_You_are_going_to_abort_media_scan_({0}.{1})"), 
                             Integer.toString(disk.getPhysicalChannel()),
                             Integer.toString(chid)));

      PreDoExtAdmin ( 15,
                      disks, 
                      Messages.getString("mediacheck_dlg_Abort_Media_Scan"),
                      msg.toString(),
                      Messages.getString("mediacheck_dlg_Are_you_sure_you_want_to_continue_"));

    }

    /**
     * Wraps the target list and the texts in a cDgr_param with op 0, then sets the requested op
     * before DoIt shows the confirmation.
     */
    private void PreDoExtAdmin(int op, Vector aVect, String title, String msg, String confirmStr) {
      cDgr_param dgrParam = new cDgr_param(selectedObj, //for clicking which object.
                                    0,
                                    aVect, //targetVector, which includes the disk being altered
                                    title, // confirmation window's title
                                    msg,
                                    confirmStr
                                    );

        dgrParam.setOP(op);
        DoIt(dgrParam);
    }
    
    /**
     * Unlike the scan paths, the confirmation here is parented to raidscapemain.rsMainFrame; this
     * dialog is disposed before the confirmation is shown.
     */
    private void DoIt(cDgr_param cp){
    		cserver tservr = server;
    		admin_confirm_dlg dlg = new admin_confirm_dlg(raidscapemain.rsMainFrame, 
                                                          0,
                                                          null, 
                                                          125, 
                                                          tservr, 
                                                          cp,  
                                                          cp.getTitle(),
                                                          cp.getMsg_Str(), 
                                                          cp.getConfirmStr());
        dispose();
        dlg.showDialog();
    }
    
    /**
     * Must be called after construction to fill and display the dialog: it runs
     * caction_get_new_cift under a modal progress dialog to fetch fresh controller data and only
     * then builds the tables.
     */
    public void showDialog(){
      boolean newIft = true;
    caction_get_progress_dlg progress = new caction_get_progress_dlg(parentFrame,
                                                                     true);
    if(iftTemp != null){
    actObj = caction_get_new_cift.getInstance();
    // init receives the registry controller and the newIft flag true before the progress dialog
    // runs the action.
    caction_get_new_cift.init(iftTemp, newIft);
    }
    progress.processDlgAndShow(iftTemp.getMachine().getOwner(),
                              iftTemp,
                              actObj,
                              Messages.getString("pc_dlg_Get_Controller_Data"),
                              Messages.getString("pc_dlg_Get_Controller_Data_in_Progress"),
                              Messages.getString("pc_dlg_Get_Controller_Data_Completed"),
                              Messages.getString("pc_dlg_Get_Controller_Data_Completed_with_Error"));
    // A null fetch result disposes this dialog and shows a failure message over parentFrame, so
    // the dialog never appears.
    if(null == actObj.getNewIft())
    {
    myWrappingLabel wrapLabel = new myWrappingLabel(Messages.getString("pc_dlg_Get_Controller_Data_failed_!_Try_again."),300);
    Object o2 = parentFrame;
    dispose();
    JOptionPane.showMessageDialog((Frame)o2,
                               new Object[] {wrapLabel},
                               Messages.getString("pc_dlg_Operation_Not_Available"),
                               0);
    return;

    }
    ift = actObj.getNewIft();

    if(ift!=null)
    {
      selectedObj = (Object) ift;
      Object parent = ift.getParent();

      // When the fetched controller's parent is a cift_aa, the parent supplies the LD list, the
      // displayed name and the card ID; otherwise the fetched controller itself does.
      if(parent instanceof cift_aa) 
      {
        build_LDlist ( (cift)parent);
        controllerEdt.setText(((cift_aa)parent).getNodeText());
        cardID = ((cift_aa)parent).getCardID();
      }
      else
      {
        controllerEdt.setText(ift.getNodeText());
        build_LDlist(ift);
        cardID  = ift.getCardID();
      }
      // The tables are filled before the listeners are attached, so the initial row selections
      // fire no handler.
      loadLogicalDrives();
      loadDisk();
    //////////////////事件注册////////////////////////////
      SymAction lSymAction = new SymAction();
      mediaCheckBtn.addActionListener(lSymAction);
      helpBtn.addActionListener( lSymAction );
      cancelBtn.addActionListener( lSymAction );
      btnAbortMediaScan.addActionListener( lSymAction );
      SymWindow aSymWindow = new SymWindow(this);
      this.addWindowListener(aSymWindow);

      SymListSelectionListener lSymListSel = new SymListSelectionListener();
      ld_MLB.addListSelectionListener(lSymListSel);
      mlbDisk.addListSelectionListener(lSymListSel);

      SymChangeListener changeListener = new SymChangeListener();
      tabPanelLDandDisk.addChangeListener(changeListener);
    ////////////////////end of registing////////////////////////////
      ld_MLB_itemStateChanged(null);
    super.showDialog();
    return;
    }
    else
    {
      // Constructing an rsexception with a WARNING cerror is the only report here; the dialog is
      // not shown.
      new rsexception(new cerror("mediacheck_dlg.constructor()", "Null pointer.", cerror.WARNING));
    }
    }	 

    /**
     * Drops the references to the server, controller, selection, LD list and scan parameters; the
     * Swing components are left as they are.
     */
    public void release_resouce(){
        server = null;
        ift = null;
        selectedObj=null;
        iftldrv_list=null;
        Params = null;
        return;
    }



}
