/*
 * Lets the user pick a logical drive (LD) or logical volume (LV) of one controller and prepare one
 * of three changes: growing its capacity, adding ready disks to it, or copying one member disk
 * onto a replacement disk. The constructor builds the layout, copies the controller configuration
 * and fills the LD/LV table. After that, each table selection, keystroke, tab click or progress
 * notification runs LGlb_itemStateChanged and set_OperationLabel. These recompute the candidate
 * disk lists, the free size, which tabs are enabled and the pending cDgr_param. The OK handler
 * passes that parameter object to admin_confirm_dlg and closes this dialog, while update() keeps
 * disks with a running copy out of the lists.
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
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Observable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

/**
 * Registered as an observer of the server admin progress; update() receives the list of progress
 * cards and reruns the selection refresh.
 */
public class ift_dg_dlg extends rs_dialog implements java.util.Observer{
	/**
	 * Controller whose configuration is shown and which is passed to every operation built in
	 * set_OperationLabel.
	 */
	private cift iftObj;
	private Frame pf;
	/**
	 * Working copy of the controller configuration made in the constructor; every list and size
	 * calculation below reads this copy, not ift_cur_cfg.
	 */
	private cift_config ift_cfg;
	private cift_config ift_cur_cfg;
	/**
	 * Written by LoadLGToUI as the row count of the table; the selection handlers ignore any row
	 * at or beyond it.
	 */
	private int nLV=0;		// number of Logical Drives/ Logical Volumes
	private cobjectll logDriveList = new cobjectll();
	private cift_logvols iftLogVols = null;
	/**
	 * Recomputed on each selection: for an LV it is the headroom per LD, for an LD the smallest
	 * free space over its member disks; clamped at 0 and used as the upper bound for expandSize.
	 */
	private long availSize = 0 ;	// maximum free capacity of LD (MB)
	/**
	 * Kept within 0..availSize by ExpandSizeEdit_FocusLost; zero means no expansion and leaves OK
	 * disabled on the expand tab.
	 */
	private long expandSize = 0 ;	// expanded capacity of LD (MB)
	/**
	 * All ready disks of the working configuration, filled in loadControls; the per-selection
	 * candidate lists are filtered from it.
	 */
	private cobjectll diskLists;		// disk lists
	/**
	 * Disks that can still be queued for adding; the add and remove buttons move entries between
	 * this list and adddiskList.
	 */
	private cobjectll availdiskList = new cobjectll();	// available disk list
	private cobjectll adddiskList = new cobjectll();	// to be added disk list
	/**
	 * Online member disks of the selected LD that are not standby and not being copied; the source
	 * side of copy and replace.
	 */
	private cobjectll sourcediskList = new cobjectll();
	/**
	 * Same candidates as availdiskList, used as the destination side of copy and replace.
	 */
	private cobjectll destdiskList = new cobjectll();
	
	/**
	 * Operation built by set_OperationLabel for the current tab; the OK handler does nothing while
	 * it is null.
	 */
	private cDgr_param Params = null;

	/**
	 * Partition limit per LD/LV; the expand and add tabs are blocked once a volume reaches it.
	 */
	private int MAX_PARTITION;
	/**
	 * Set for RAID levels 1, 6 and 10; the OK handler uses it to demand an even number of added
	 * disks.
	 */
	private boolean isRaid1 = false;

	private cadmin_progress serverAdminProgress = null;
	/**
	 * Static, so every instance of this dialog shares the last card chosen by update();
	 * isCloneRun(cdisk) reads it.
	 */
	private static capi_progress_card progressCard;
	
	/**
	 * Column order matches the addTextCell indices 0 to 6 used in LoadLGToUI.
	 */
	private static final String ColumnName_LG[]={Messages.getString("ift_dg_dlg_LD/LV"),
		Messages.getString("ift_dg_dlg__#Drvs"),	// "#Drvs"
		Messages.getString("ift_dg_dlg__#Parts"),	// "#Parts"
		Messages.getString("ift_dg_dlg_RAID"),	// "RAID"
		Messages.getString("ift_dg_dlg_Assignment"),	// "Assignment"
		Messages.getString("ift_dg_dlg_Status"),	// "Status"
		Messages.getString("ift_dg_dlg_Size")};	// "Size"
		
	/**
	 * Two columns, channel/ID and capacity, shared by all four disk tables and written by
	 * drawDiskList.
	 */
	private static final String ColumnName_Drv[]={Messages.getString("ift_dg_dlg_Ch.ID"), Messages.getString("ift_dg_dlg_Capacity")};

	/**
	 * Shared by the LD/LV table and the two copy tables. drawDiskList and LoadLGToUI detach it
	 * while refilling a table, so the refill does not fire selection events.
	 */
	protected SymListSelectionListener lSymListSelectionListener;

	public ift_dg_dlg(
		cift iftObj,
		Frame pf )
	{
		super( pf, true);
		this.pf = pf;

		setVisible(false);
		
		server.setText(Messages.getString("ift_dg_dlg_Server"));
		server_Edit.setEnabled(false);
		server_Edit.setEditable(false);
		controller.setText(Messages.getString("ift_dg_dlg_Controller"));
		controller_Edit.setEnabled(false);
		controller_Edit.setEditable(false);

		// paneConstraints is one GridBagConstraints reused for every grid. Each group switches
		// fill and weightx to NONE/0 for its labels and then restores HORIZONTAL/50, so the order
		// of these assignments decides how later components stretch.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST; 
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;	// override
		paneConstraints.weighty = 0 ;	// default
		
		// Fields in column 1 stretch horizontally; labels in column 0 keep their natural width.
		panelServer.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelServer, server_Edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controller_Edit, paneConstraints, 1, 1, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0 ;		// default
		myComponentUtil.addCompToGridBagLayout(panelServer, server, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controller, paneConstraints, 0, 1, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;	// override


		cancel_Btn.setText(Messages.getString("Cancel"));
		cancel_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		help_Btn.setText(Messages.getString("Help"));
		help_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

		OK_Btn.setText(Messages.getString("OK"));
		OK_Btn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		// The glue pushes the three buttons to the right edge of the row.
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(OK_Btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancel_Btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_Btn);

		avail_LG_Panel.setLayout(new BorderLayout());
		LGlb.setModel(new ReadOnlyDefaultTableModel(ColumnName_LG, 0));
		// Pixel widths for the seven LD/LV columns, in ColumnName_LG order.
		Integer lgColumnSize[] =
			{
				new Integer(65),
				new Integer(50),
				new Integer(50),
				new Integer(60),
				new Integer(80),
				new Integer(80),
				new Integer(80)
			};
		LGlb.setColumnSizes(lgColumnSize);
		LGlb.setBackground(Color.white);
		
		JPanel LGScroll = myComponentUtil.NewJJScrollPane(LGlb);
		LGScroll.setPreferredSize(new Dimension(499, 95));
		LGScroll.setMinimumSize(new Dimension(499, 95));
		panelSelectLD.setBorder(myComponentUtil.getWindowsBorder());
		panelSelectLD.add(LGScroll);
		avail_LG_Panel.add(panelSelectLD);


		// Tabs are added in a fixed order: expand is index 0, add drives index 1, copy and replace
		// index 2. All enabling logic below uses these numeric indices.
		borderPanel_expand.setLayout(new BorderLayout());
		tabPanel_dgr.add(Messages.getString("ift_dg_dlg_Expand_LD/LV"), borderPanel_expand);
		avaExpand_Label.setText(Messages.getString("ift_dg_dlg_Maximum_Available_Drive_Free_Capacity"));
		AvailSize_Edit.setEnabled(false);
		AvailSize_Edit.setEditable(false);
		label2.setText(Messages.getString("MB"));
		wantExpand_Label.setText(Messages.getString("ift_dg_dlg_Maximum_Drive_Expand_Capacity"));
		label4.setText(Messages.getString("MB"));
		labelOnLineExpan.setText(Messages.getString("ift_dg_dlg_OnLine_Expansion"));
		panelExpandLD.setLayout(new GridBagLayout());
		panelExpandLD.setBorder(myComponentUtil.getWindowsBorder());
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, AvailSize_Edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, Box.createHorizontalStrut(100), paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, ExpandSize_Edit, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, checkOnLineExpand, paneConstraints, 1, 2, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0 ;		// default
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, avaExpand_Label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, label2, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, wantExpand_Label, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, label4, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelExpandLD, labelOnLineExpan, paneConstraints, 0, 2, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;	// override

		borderPanel_expand.add(panelExpandLD, BorderLayout.NORTH);



		adddisk_borderPanel.setLayout(new BorderLayout());	
		tabPanel_dgr.add(Messages.getString("ift_dg_dlg_Add_SCSI_Drives"), adddisk_borderPanel);
		// JTabbedPane makes a tab's panel visible when that tab is selected, so hiding it here
		// only sets the initial state.
		adddisk_borderPanel.setVisible(false);
		addDisk_Button.setText(Messages.getString("ift_dg_dlg_Add_Disk"));
		addDisk_Button.setMnemonic(Messages.getMnemonic ("ift_dg_dlg.mnemonic.Add_Disk"));
		diskSummary_Label.setText(Messages.getString("ift_dg_dlg_Add_disk(s)_to_LD"));
		removeDisk_Button.setText(Messages.getString("ift_dg_dlg_Remove_Disk"));
		removeDisk_Button.setMnemonic(Messages.getMnemonic ("ift_dg_dlg.mnemonic.Remove_Disk"));
		panelAddSCSIBtn.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelAddSCSIBtn, addDisk_Button, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelAddSCSIBtn, removeDisk_Button, paneConstraints, 0, 1, 1, 1);
		// The available and queued tables share availdiskColumnSize widths, as do the two copy
		// tables below.
		avail_Disks.setModel(new ReadOnlyDefaultTableModel(ColumnName_Drv, 0));
		Integer availdiskColumnSize[] =
			{
				new Integer(50),
				new Integer(120)
			};
		avail_Disks.setColumnSizes(availdiskColumnSize);
		avail_Disks.setBackground(Color.white);
		
		JPanel availDisksScroll = myComponentUtil.NewJJScrollPane(avail_Disks);
		availDisksScroll.setPreferredSize(new Dimension(175, 108));
		availDisksScroll.setMinimumSize(new Dimension(175, 108));
			
		panelAvaDisk.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelAvaDisk, label5, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelAvaDisk, availDisksScroll, paneConstraints, 0, 1, 1, 1);
		
		add_Disks.setModel(new ReadOnlyDefaultTableModel(ColumnName_Drv, 0));
		add_Disks.setColumnSizes(availdiskColumnSize);
		add_Disks.setBackground(Color.white);
		
		JPanel addDisksScroll = myComponentUtil.NewJJScrollPane(add_Disks);
		addDisksScroll.setPreferredSize(new Dimension(175, 108));
		addDisksScroll.setMinimumSize(new Dimension(175, 108));
			
		panelAddDisk.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelAddDisk, diskSummary_Label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelAddDisk, addDisksScroll, paneConstraints, 0, 1, 1, 1);
		
		label5.setText(Messages.getString("ift_dg_dlg_Available_disks"));
		panelAddSCSI.setLayout(new BoxLayout(panelAddSCSI, BoxLayout.X_AXIS));
		panelAddSCSI.setBorder(myComponentUtil.getWindowsBorder());
		panelAddSCSI.add(panelAvaDisk);
		panelAddSCSI.add(Box.createHorizontalStrut(5));
		panelAddSCSI.add(panelAddSCSIBtn);
		panelAddSCSI.add(Box.createHorizontalStrut(5));
		panelAddSCSI.add(panelAddDisk);
				
		adddisk_borderPanel.add(panelAddSCSI);

		clonedisk_borderPanel.setLayout(new BorderLayout());	
		tabPanel_dgr.add(Messages.getString("ift_dg_dlg_Copy_and_Replace_Drive"), clonedisk_borderPanel);
		clonedisk_borderPanel.setVisible(false);

		Source_Disks.setModel(new ReadOnlyDefaultTableModel(ColumnName_Drv, 0));
		Source_Disks.setColumnSizes(availdiskColumnSize);
		Source_Disks.setBackground(Color.white);
		
		JPanel sourceDisksScroll = myComponentUtil.NewJJScrollPane(Source_Disks);
		sourceDisksScroll.setPreferredSize(new Dimension(175, 108));
		sourceDisksScroll.setMinimumSize(new Dimension(175, 108));
			
		panelDateFrom.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelDateFrom, label7, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDateFrom, sourceDisksScroll, paneConstraints, 0, 1, 1, 1);

		Dest_Disks.setModel(new ReadOnlyDefaultTableModel(ColumnName_Drv, 0));
		Dest_Disks.setColumnSizes(availdiskColumnSize);
		Dest_Disks.setBackground(Color.white);
		
		JPanel destDisksScroll = myComponentUtil.NewJJScrollPane(Dest_Disks);
		destDisksScroll.setPreferredSize(new Dimension(175, 108));
		destDisksScroll.setMinimumSize(new Dimension(175, 108));

		label6 .setText(Messages.getString("ift_dg_dlg_Drive_to_Copy_Data_To"));
		label7.setText(Messages.getString("ift_dg_dlg_Drive_to_Copy_Data_From"));
		panelDateTo.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelDateTo, label6, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDateTo, destDisksScroll, paneConstraints, 0, 1, 1, 1);

		panelCopyReplace.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelCopyReplace, panelDateFrom, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelCopyReplace, Box.createHorizontalStrut(100), paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelCopyReplace, panelDateTo, paneConstraints, 2, 0, 1, 1);
		clonedisk_borderPanel.add(panelCopyReplace);

		// Start on the expand tab.
		tabPanel_dgr.setSelectedIndex(0);

		op_label.setText(Messages.getString("ift_dg_dlg_No_operation."));
		
		panelTotal.setLayout(new GridBagLayout());
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelServer, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, avail_LG_Panel, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, tabPanel_dgr, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, op_label, paneConstraints, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 4, 1, 1);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());		
		contentPane.add(panelTotal, BorderLayout.CENTER);
		
		setTitle(Messages.getString("ift_dg_dlg_Dynamically_Grow_and/or_Reconfigure_LDs/LVs"));

		if( iftObj instanceof cift )
			this.iftObj = iftObj;
		else if( iftObj instanceof cift )
			this.iftObj = (cift)iftObj.getParent();

		// Default limit of 8 partitions, replaced by the controller's own per-LD value when its
		// misc configuration is available.
		MAX_PARTITION = 8;
		cift_misc_config cmc = this.iftObj.getMiscConfiguration();
		if( cmc != null )
			MAX_PARTITION = cmc.getCur_Part_Per_LD();

		this.ift_cur_cfg = this.iftObj.getConfiguration();

		// work on a copy of the current configuration
		ift_cfg = new cift_config( this.ift_cur_cfg );

		// Tab 1 starts enabled only when the working configuration has ready disks;
		// LGlb_itemStateChanged re-decides this for each selection.
		this.availdiskList = this.ift_cfg.getReadyDisks();
		if( this.availdiskList.getTotalObjects() <= 0 )
			tabPanel_dgr.setEnabledAt( 1, false);
		else
			tabPanel_dgr.setEnabledAt( 1, true);

		// Server name comes from the machine's owner, controller name from the controller node;
		// both fields are read-only.
		String ss = iftObj.getMachine().getOwner().getNodeText();
		String mm = iftObj.getNodeText();
		this.server_Edit.setText(ss);
		this.controller_Edit.setText(mm);

		lSymListSelectionListener = new SymListSelectionListener();
		LGlb.addListSelectionListener(lSymListSelectionListener);
		Source_Disks.addListSelectionListener(lSymListSelectionListener);
		Dest_Disks.addListSelectionListener(lSymListSelectionListener);
		
		// One SymAction serves all buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		cancel_Btn.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey(this);
		OK_Btn.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus(this);
		ExpandSize_Edit.addFocusListener(aSymFocus);
		addDisk_Button.addActionListener(lSymAction);
		removeDisk_Button.addActionListener(lSymAction);
		help_Btn.addActionListener( lSymAction );
		// Key releases in the expand field reparse it on every keystroke.
		this.addKeyListener(aSymKey);
		ExpandSize_Edit.addKeyListener(aSymKey);
		SymMouse aSymMouse = new SymMouse(this);
		tabPanel_dgr.addMouseListener(aSymMouse);
		
		addWindowListener(new SymWindow(this)); // handles the close button of the title bar
		
		// Must run after ift_cfg is set, because it reads ready disks and LD/LV rows from the
		// copy.
		loadControls();

		// The table is filled with its listener detached, so the first selection raises no event.
		// This deferred call runs the selection handler once after construction to fill sizes,
		// disk lists and tab states.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				LGlb_itemStateChanged();
			}
		});
		
		// When the online-expansion controls are hidden, the user cannot tick the box, so
		// finishBtn_ActionPerformed sends the online flag as false.
		if ( !this.iftObj.isFWLargerThan(3, 30, 'Z') ) {
			this.labelOnLineExpan.setVisible(false); // FW version > 3.30Z is needed for the function.
			this.checkOnLineExpand.setVisible(false);
		}

		// Registers for progress notifications; release_resouce removes the registration.
		this.serverAdminProgress = this.iftObj.getMachine().getOwner().getAdminProgress();
		this.serverAdminProgress.addObserver(this);
	}
	
	class SymListSelectionListener implements ListSelectionListener{

		/**
		 * Ignores intermediate events while a selection is still changing. A change in the LD/LV
		 * table runs a full refresh; a change in a copy table only rebuilds the pending operation.
		 */
		public void valueChanged( ListSelectionEvent se ){

			if ( se.getValueIsAdjusting() ) 
				return;
			Object obj = se.getSource();

			if ( obj == LGlb.getSelectionModel() ){
				LGlb_itemStateChanged();
			} else if ( obj == Source_Disks.getSelectionModel() ){
				set_OperationLabel();
			} else if ( obj == Dest_Disks.getSelectionModel() ){
				set_OperationLabel();
			}	
		}
	}

	/**
	 * Tells whether any volume in the working configuration has partitions and no operation in
	 * progress. It scans indices 0 to getTotalParts()-1 and returns on the first match.
	 */
	public boolean canManage() {
		int nlvn = ift_cfg.getTotalParts();

		cift_logicalvolume lvm=null;
		for ( int i=0; i<nlvn; i++) { // look for a volume with partitions that is not in progress
			lvm = ift_cfg.getLVM(i);
			if ( lvm != null && lvm.getPartitionCount()!=0 && !lvm.inProgress(false) ) {
				return (true);
			}
		}
		return (false);
	}
	
	myBorderPanel	avail_LG_Panel = new myBorderPanel(Messages.getString("ift_dg_dlg_Select_a_LD/LV"));	// "Select a LD/LV"
	myMultiList	LGlb = new myMultiList();		// lists of Logical Grps
	myMultiList	avail_Disks = new myMultiList();		// available disks from disk list
	myMultiList	add_Disks = new myMultiList();			// to be added disks
	myMultiList	Source_Disks = new myMultiList();
	myMultiList	Dest_Disks = new myMultiList();
	
	javax.swing.JTextField controller_Edit = new javax.swing.JTextField();
	javax.swing.JTextField server_Edit = new javax.swing.JTextField();
	javax.swing.JLabel controller = new javax.swing.JLabel();
	javax.swing.JLabel server = new javax.swing.JLabel();
	javax.swing.JButton cancel_Btn = new javax.swing.JButton();
	javax.swing.JButton help_Btn = new javax.swing.JButton();
	javax.swing.JButton OK_Btn = new javax.swing.JButton();
	
	/**
	 * Tab index 0 is expand, 1 is add drives, 2 is copy and replace.
	 */
	javax.swing.JTabbedPane tabPanel_dgr = new javax.swing.JTabbedPane();
	
	javax.swing.JPanel borderPanel_expand = new javax.swing.JPanel();
	javax.swing.JLabel avaExpand_Label = new javax.swing.JLabel();
	javax.swing.JTextField AvailSize_Edit = new javax.swing.JTextField();
	javax.swing.JLabel label2 = new javax.swing.JLabel();
	
	javax.swing.JLabel wantExpand_Label = new javax.swing.JLabel();
	javax.swing.JTextField ExpandSize_Edit = new javax.swing.JTextField();
	javax.swing.JLabel label4 = new javax.swing.JLabel();
	
	javax.swing.JPanel adddisk_borderPanel = new javax.swing.JPanel();
	javax.swing.JButton addDisk_Button = new javax.swing.JButton();
	
	javax.swing.JLabel diskSummary_Label = new javax.swing.JLabel();
	javax.swing.JButton removeDisk_Button = new javax.swing.JButton();
	
	javax.swing.JLabel label5 = new javax.swing.JLabel();
	
	javax.swing.JPanel clonedisk_borderPanel = new javax.swing.JPanel();
	javax.swing.JLabel label6 = new javax.swing.JLabel();
	javax.swing.JLabel label7 = new javax.swing.JLabel();
	
	javax.swing.JLabel op_label = new javax.swing.JLabel();

	JPanel panelServer = new JPanel();
	JPanel panelSelectLD = new JPanel();
	JPanel panelExpandLD = new JPanel();
	JPanel panelAddSCSI = new JPanel();
	JPanel panelCopyReplace = new JPanel();
	JPanel panelLabel = new JPanel();
	JPanel panelAvaDisk = new JPanel();
	JPanel panelAddDisk = new JPanel();
	JPanel panelAddSCSIBtn = new JPanel();
	JPanel panelDateFrom = new JPanel();
	JPanel panelDateTo = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	/**
	 * Shared constraints object, mutated while each grid is built in the constructor.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();

	javax.swing.JLabel labelOnLineExpan = new javax.swing.JLabel();
	javax.swing.JCheckBox checkOnLineExpand = new javax.swing.JCheckBox();

	
	class SymAction implements ActionListener
	{
		/**
		 * The cancel test is a separate if; the other sources form one else-if chain, so at most
		 * one of them runs.
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if ( object == cancel_Btn )
				cancelBtn_ActionPerformed(event);
			if ( object == OK_Btn )
				finishBtn_ActionPerformed(event);
			else if ( object == addDisk_Button )
				addDiskButton_ActionPerformed(event);
			else if ( object == removeDisk_Button )
				removeDiskButton_ActionPerformed(event);
			else if (object == help_Btn )
				rshelp.launchHelp(rshelp.HELP_HTML_DYNMIC_GROW);
		}
	}

		/**
		 * Cancel only disposes; nothing is sent to the controller before OK.
		 */
		void cancelBtn_ActionPerformed(ActionEvent event) {
			dispose();
		}

	static class SymWindow extends WindowAdapter
		{
			private final ift_dg_dlg adaptee;

			SymWindow(ift_dg_dlg adaptee)
			{
				this.adaptee = adaptee;
			}

			/**
			 * Closing from the title bar does the same as Cancel.
			 */
			public void windowClosing(WindowEvent event)
			{
				if (event.getSource() == adaptee)
					adaptee.dgDlg_WindowClosing(event);
			}
		}

		void dgDlg_WindowClosing(WindowEvent event) {
			dispose();
		}
	
		// load LGs from iftObj
		void LoadLGToUI( )
		{
			// Detaching the listener keeps clear() and the refill from calling
			// LGlb_itemStateChanged on a half-built table; it is reattached at the end.
			LGlb.removeListSelectionListener(lSymListSelectionListener);
			// Reset so the value from the previous selection is not shown.
			ExpandSize_Edit.setText("0");
			int priLG = 0;
			// Remembered so the same row stays selected after a refresh.
			int crtrow = LGlb.getSelectedRow();

			LGlb.clear();
	
			cift_logicalvolume lvm = null;
			int r = 0;
			long capInByte = 0;
			// Walks 32 volume slots; empty or partitionless slots add no rows. For each volume, an
			// LV row comes first (only when it is an LV and not busy), then one row per LD that is
			// not in progress.
			for( int idx = 0; idx < 32; idx ++ ){
			
				lvm = ift_cfg.getLVM( idx );
				if( lvm == null || lvm.getPartitionCount() == 0)			// not consider this LG/LV	
					continue;
				if( lvm.getisLV() && !lvm.inProgress( false )){

					// Column 0 holds an LGObj with the SAN-net index and an LV flag; the handlers
					// read it back to find the volume.
					LGlb.addCell( r, 0, new clogicaldrive.LGObj( lvm.getLVIndexInSANnet(), true));
					LGlb.addTextCell(r, 1, String.valueOf(lvm.getNumTotalDrvs_NoSpare()));	// #Drvs
					LGlb.addTextCell(r, 2, String.valueOf(lvm.getPartitionCount())); // #Parts
					LGlb.addTextCell(r, 3, Messages.getString("N/A")); // RAID
					if(lvm.getAffinityFlag() == 0)	// primary
						LGlb.addTextCell(r, 4, Messages.getString("ift_dg_dlg_Primary"));
					else
						LGlb.addTextCell(r, 4, Messages.getString("ift_dg_dlg_Secondary"));
					
					// current status
					csysdrv sd = (csysdrv)lvm.getSysDrvList().getObjectAt(0);
					// Status comes from the first system drive of the volume; when there is none,
					// the cell stays empty.
					if( sd != null)
						LGlb.addTextCell(r, 5, sd.getLDstatusString());	// Status

					// Bytes are turned into MB by dividing by 1048576; for example, 2147483648
					// bytes shows as 2048 MB. The variable holds MB.
					capInByte = lvm.getCapacityInBytes() / 1048576L;		
					LGlb.addTextCell(r, 6, MessageFormat.format( Messages.getString("ift_dg_dlg_{0}_MB"), new Object [] { String.valueOf(capInByte) }));

					r++;
				}

				for( int ldid = 0; ldid < lvm.getLogicalDriveCount(); ldid ++ ){
					
					if( !lvm.inProgress(ldid, true))		// skip LDs in progress
					{
						LGlb.addCell( r, 0, new clogicaldrive.LGObj( lvm.getLDIndexInSANnet(ldid), false));
						LGlb.addTextCell(r, 1, String.valueOf(lvm.getNumTotalDrvs_NoSpare(ldid)));	// #Drvs

						// lvm has all partitions
						LGlb.addTextCell(r, 2, String.valueOf(lvm.getPartitionCount())); // #Parts
						
						// Level 7 is shown as NRAID; other levels are shown as their number.
						if( lvm.getRAIDLevel( ldid ) == 7 )
							LGlb.addTextCell(r, 3, Messages.getString("NRAID")); // RAID
						else					
							LGlb.addTextCell(r, 3, String.valueOf(lvm.getRAIDLevel(ldid))); // RAID
	
						// Only affinity 1 counts as secondary here, while the LV row above treats
						// any nonzero value as secondary.
						if(lvm.getAffinityFlag( ldid ) == 1)
							LGlb.addTextCell(r, 4, Messages.getString("ift_dg_dlg_Secondary"));
						else
							LGlb.addTextCell(r, 4, Messages.getString("ift_dg_dlg_Primary"));
					
						// current status
						LGlb.addTextCell(r, 5, lvm.getLDstatusString(ldid));	// Status
					
						capInByte = lvm.getCapacityInBytes(ldid) / 1048576L;
						LGlb.addTextCell(r, 6, MessageFormat.format( Messages.getString("ift_dg_dlg_{0}_MB"), new Object [] { String.valueOf(capInByte) }));
	
						r++;
					}
				}
			}
			
			// nLV bounds the rows accepted by the selection handlers.
			nLV = r;
			// Clamps the remembered row when the table shrank; for example, row 5 with 3 rows
			// becomes 2, and no previous selection (-1) becomes 0.
			if (crtrow > r-1 ){ // adjust index 
				crtrow = r - 1; 
			}
			if (crtrow < 0 ) {
				crtrow = 0;
			}

			// An empty table gets no selection.
			if( r != 0 ){
				LGlb.setSelectedRow(crtrow);
				LGlb.changeSelection( crtrow, 0);
			}
			LGlb.validate();	
			LGlb.addListSelectionListener(lSymListSelectionListener);
		}
		
	void drawDestDisksList(){
		
		drawDiskList( destdiskList, Dest_Disks);
	}			
	void drawSrcDisksList(){
		
		drawDiskList( sourcediskList, Source_Disks);
	}
	void drawAvaDisksList(){
		
		drawDiskList( availdiskList, avail_Disks);
	}

	void drawAddedDisksList(){
		
		drawDiskList( adddiskList, add_Disks);
	}

	/**
	 * Rebuilds a disk table from a list of cdisk objects. Each row holds channel/ID and the size
	 * in MB, or N/A when the size is not positive. When rows exist, the first one is selected with
	 * the listener detached, so this default does not trigger set_OperationLabel.
	 */
	void drawDiskList( cobjectll targetList, myMultiList list){
		
		list.removeListSelectionListener(lSymListSelectionListener);
		list.clear();

		int t = targetList.getTotalObjects();
		for( int i = 0; i< t; i++){
			
			cdisk disk = (cdisk)targetList.getObjectAt(i);
			list.addTextCell(i, 0, disk.getChIDString());
			if( disk.getRawSizeMB() > 0 )
				list.addTextCell(i, 1, MessageFormat.format(Messages.getString("ift_dg_dlg_{0}_MB"), new Object [] { String.valueOf(disk.getRawSizeMB()) }));
			else
				list.addTextCell(i, 1, Messages.getString("N/A"));
		}	
		if ( t > 0 ){
			list.setSelectedRow(0);
			list.changeSelection(0, 0);
		}
		list.addListSelectionListener(lSymListSelectionListener);
	}

	/**
	 * Ready disks are cached here; LGlb_itemStateChanged filters them for each selection.
	 */
	void loadControls() {
		
		this.diskLists = ift_cfg.getReadyDisks();

		LoadLGToUI( );
	}

	// To add/remove button
	void updateButtons() {
		
		// release_resouce nulls the lists, so there is nothing to update afterwards.
		if (availdiskList == null)
			return;

		int addsize = adddiskList.getTotalObjects();
		// Remove needs at least one queued disk. Add stays enabled while candidates remain and the
		// queue holds 16 or fewer disks.
		int ava_Size = availdiskList.getTotalObjects();
		
		// remove button
		if (addsize > 0) 
			removeDisk_Button.setEnabled(true);
		else 
			removeDisk_Button.setEnabled(false);

		// add button
		if (ava_Size > 0  && addsize <= 16)
			addDisk_Button.setEnabled(true);
		else
			addDisk_Button.setEnabled(false);
	}
	static class SymKey extends KeyAdapter
	{
		private final ift_dg_dlg adaptee;
		SymKey(ift_dg_dlg adaptee)
		{
			this.adaptee = adaptee;
		}

		/**
		 * Every key release reparses the field, so the clamp and the operation label follow each
		 * keystroke.
		 */
		public void keyReleased(KeyEvent event)
		{
				if (event.getSource() == adaptee.ExpandSize_Edit)
					adaptee.ExpandSizeEdit_KeyReleased(event);
		}
	}

	// handle a selection change in the LD/LV list
	void LGlb_itemStateChanged ( ) {
		// Central refresh, called on table selection, once after construction and on each progress
		// update.
		int crtrow = LGlb.getSelectedRow();
		if (crtrow < 0 || crtrow >= nLV)
			return;	// not allowed to click the title row or an empty row

		clogicaldrive.LGObj lgentry = (clogicaldrive.LGObj) LGlb.getCell(crtrow, 0);
		if (lgentry == null)
			return;

		// Re-enabled here because an earlier LV selection or RAID rule may have disabled them.
		boolean isLV = lgentry.getIsLV();
		tabPanel_dgr.setEnabled(true);
		ExpandSize_Edit.setEnabled(true);
		// LVs support only expansion: tabs 1 and 2 are disabled and the tab pane is locked on tab
		// 0.
		if ( isLV ) {
			int ldidx = 1;

			tabPanel_dgr.setSelectedIndex(0);
			tabPanel_dgr.setEnabledAt(1, false);
			tabPanel_dgr.setEnabledAt(2, false);
			OK_Btn.setEnabled(false);
			tabPanel_dgr.setEnabled(false);

			AvailSize_Edit.setText("0");		
			ExpandSize_Edit.setEnabled(false);
			checkOnLineExpand.setEnabled(false);
			
			int idx = lgentry.getLG();
			cift_logicalvolume lv = ift_cfg.getLV(true, idx);
			if( lv == null)
				return;

			// Smallest LD capacity in the volume, in bytes.
			long minLDcap = 0;

			for( int i = 0; i < lv.getLogicalDriveCount(); i ++ ){

				if( i == 0 || minLDcap > lv.getCapacityInBytes(i) )
					minLDcap = lv.getCapacityInBytes(i);
			}
			// Headroom per LD is the smallest LD capacity minus an even share of the LV capacity.
			// For example, LDs of 2000 MB and 2500 MB in an LV of 3000 MB give 2000 - 3000/2 = 500
			// MB; a negative result is clamped to 0.
			this.availSize = (minLDcap / 1048576L) - 	// Max capacity of a LD
								(lv.getCapacityInBytes() / 1048576L) / lv.getLogicalDriveCount();	// current capacity of a LD
			if( this.availSize < 0 )
				this.availSize = 0;

			AvailSize_Edit.setText( String.valueOf(availSize) );
			// The default expansion is the full headroom.
			ExpandSize_Edit.setText( String.valueOf(availSize));
			expandSize = availSize;
			ExpandSize_Edit.setEnabled(availSize > 0);
			
			// For an LV, set_OperationLabel leaves OK enabled only when tab 0 is shown and the
			// headroom is positive.
			set_OperationLabel();
			
			return;
		} else {
			int idx = lgentry.getLG();
			cift_logicalvolume lvm = ift_cfg.getLVincludeLD(idx);	// get that LV which includes this LD
			if ( lvm == null)
				return;
			// ReserveVar is used as this LD's index within the volume for all per-LD calls below.
			int ldidx = lvm.ReserveVar;
	
			cdevinfo_lst dlst = lvm.getDevInfoList();

			if ( dlst==null)
				return;
			
			// -1 marks "no disk seen yet" for the minimum search below; if no member qualifies, it
			// ends as 0.
			availSize = -1;
			sourcediskList.clearList();
			int ll = lvm.getLDHDDStartOffset(ldidx);		// hdd start from the left of list index i

			// Only online drives are scanned, starting at this LD's offset in the volume's device
			// list.
			int driveNum = lvm.getNumOnlineDrvs(ldidx);
			boolean isCurDiskSata = false;
			for( int i = 0; i < driveNum; i++){
	
				cdevinfo devinfo = (cdevinfo)dlst.getObjectAt(ll + i);
				if ( devinfo == null )	// it must NOT be null
					continue;

				// Standby, local standby and zero-size members are skipped. So are members whose
				// copy is still running, according to the progress card, so they cannot be chosen
				// as copy source.
				cdisk disk = (cdisk) rs_type.getObjectType(
					11, devinfo.getMate());
				if( disk == null || disk.isStandby() || disk.isLocalStandby() || disk.getSize() <= 0 )
					continue;
				
				if( isCloneRun( disk))
					continue;
					
				// Any SATA member marks the LD as SATA; candidate disks below must then match that
				// type.
				if( disk.isSATA())
					isCurDiskSata = true;
	
					sourcediskList.addObject(disk);
				// keep the smallest available size among the member disks
				if ( availSize == -1 || availSize > 
						getAvailableSizeMB(disk, lvm, ldidx))
					availSize = getAvailableSizeMB(disk, lvm, ldidx);
			}
			
			if( availSize < 0 )
				availSize = 0;

			AvailSize_Edit.setText(String.valueOf(availSize));
			expandSize = availSize;
			ExpandSize_Edit.setText(String.valueOf(availSize));
			// Runs the parse-and-clamp step on the text just set and rebuilds the operation.
			ExpandSizeEdit_FocusLost();
			ExpandSize_Edit.setEnabled(availSize > 0);
			checkOnLineExpand.setEnabled( availSize > 0 );

			// List available disks
			int t = diskLists.getTotalObjects();
			availdiskList.clearList();
			destdiskList.clearList();
			// Candidates are ready disks that are not standby, have a size and match the LD's SATA
			// flag. Each one goes to both the add list and the destination list.
			for( int i = 0; i < t; i++){
				
				cdisk disk = (cdisk) rs_type.getObjectType( rs_type.DISK_DEVICE_TYPE, diskLists.getObjectAt( i ));
				
				if( disk == null || disk.isStandby() || disk.isLocalStandby() || disk.getSize() <= 0 )
					continue;
					
				if( disk.isSATA() != isCurDiskSata )
					continue;
				
					availdiskList.addObject(disk);
					destdiskList.addObject(disk);
				}
			// Disks queued for a previous selection are dropped.
			adddiskList.clearList();
			
			// All four tables are redrawn; the first-row selection gives copy and replace a
			// default source and destination.
			drawDestDisksList();
			drawSrcDisksList();
			drawAvaDisksList();
			drawAddedDisksList();

			byte raidlevel = lvm.getRAIDLevel(ldidx);
			tabPanel_dgr.setEnabled(true);

			// Adding disks needs candidates and a plain LD (not an LV).
			if( availdiskList.getTotalObjects() > 0 && !lvm.getisLV())	// New Disk are allowed on LD condition
				tabPanel_dgr.setEnabledAt(1, true);
			else
				tabPanel_dgr.setEnabledAt(1, false);

			tabPanel_dgr.setEnabledAt(2, false);		// disable Copy and Replace tab

			// enable Copy and Replace if there is a destination disk
			if( this.destdiskList != null && this.destdiskList.getTotalObjects() > 0)
				tabPanel_dgr.setEnabledAt(2, true);		// enable Copy and Replace tab

			tabPanel_dgr.setEnabledAt(0, true); 
			// At the partition limit, neither expansion nor adding disks is offered.
			if (isPartNumReachMax(lvm)) {
				tabPanel_dgr.setEnabledAt(0, false); 
				if (tabPanel_dgr.isEnabledAt(1))
					tabPanel_dgr.setEnabledAt(1, false); 
			}

			// isRaid1 covers levels 1, 6 and 10 for the even-count check in
			// finishBtn_ActionPerformed.
			if (raidlevel == 1 || raidlevel == 6 || raidlevel == 10)
				isRaid1 = true;
			else
				isRaid1 = false;
			// Level 7 disables every operation and leaves the explanation in the label. It returns
			// before set_OperationLabel could overwrite the label.
			if (raidlevel == 7 )
			{
				OK_Btn.setEnabled(false);
				tabPanel_dgr.setEnabled(false); 
				op_label.setText(Messages.getString("ift_dg_dlg_For_NRAID_Logical_Drive___Expand__/__Add_Drive__/__Copy_and_Replace___function_is_disabled."));
				return;
			}			
			else if (raidlevel == 6 || raidlevel == 10) {
				tabPanel_dgr.setEnabledAt(1, false);
				tabPanel_dgr.setEnabledAt(2, false);
				int curtabindex = tabPanel_dgr.getSelectedIndex();
				if (curtabindex == 2 || curtabindex == 1) {
					OK_Btn.setEnabled(false);
					tabPanel_dgr.setSelectedIndex(0);
					return;
				}
			}
			else if (raidlevel == 1) {
				// For level 1 with firmware above 3.30Z, adding disks is allowed when at least two
				// candidates exist, and copy and replace stays disabled. Older firmware blocks
				// both.
				if( this.iftObj.isFWLargerThan(3, 30, 'Z') ){
				
					tabPanel_dgr.setEnabledAt(2, false);
					if( null == this.availdiskList ){
						
						tabPanel_dgr.setEnabledAt(1, false);
						return;
					}
					if( this.availdiskList.getTotalObjects() < 2 )
						tabPanel_dgr.setEnabledAt(1, false);
					if (tabPanel_dgr.getSelectedIndex() == 2) {
						OK_Btn.setEnabled(false);
						tabPanel_dgr.setSelectedIndex(0);
						op_label.setText(Messages.getString("ift_dg_dlg_For_RAID1_Logical_Drive,_Copy_and_Replace_function_is_disabled."));
						return;
					}
				} else {
					tabPanel_dgr.setEnabledAt(1, false);
					tabPanel_dgr.setEnabledAt(2, false);
					int curtabindex = tabPanel_dgr.getSelectedIndex();
					if (curtabindex == 2 || curtabindex == 1) {
						OK_Btn.setEnabled(false);
						tabPanel_dgr.setSelectedIndex(0);
						op_label.setText(Messages.getString("ift_dg_dlg_For_RAID1_Logical_Drive___Add_Drive__/__Copy_and_Replace___function_is_disabled."));
						return;
					}
				}
			}
			// Builds the operation for the current tab and sets the add/remove buttons from the
			// list sizes.
			set_OperationLabel();
			updateButtons();
		} 

	}
	static class SymFocus extends java.awt.event.FocusAdapter
	{
		private final ift_dg_dlg adaptee;
		SymFocus(ift_dg_dlg adaptee)
		{
			this.adaptee = adaptee;
		}

		/**
		 * Leaving the field applies the same parse and clamp as typing.
		 */
		public void focusLost(FocusEvent event)
		{
			if (event.getSource() == adaptee.ExpandSize_Edit)
				adaptee.ExpandSizeEdit_FocusLost();
		}
	}
	
	// from text to expandSize internal value
	// expandSize will be updated
	void ExpandSizeEdit_FocusLost( ){
		// Non-numeric text gives 0 and clears the field. Values above availSize are cut to it and
		// negative ones are raised to 0; for example, typing 900 with availSize 500 leaves 500 in
		// the field.
		try{
			expandSize = Long.valueOf(ExpandSize_Edit.getText()).longValue();
		} catch ( NumberFormatException en){
			expandSize = 0;
			ExpandSize_Edit.setText("");
		}	

		if( expandSize > availSize ){
			ExpandSize_Edit.setText(String.valueOf(availSize));
			expandSize = availSize;
		}
		if( expandSize < 0 ){
			ExpandSize_Edit.setText("0");
			expandSize = 0;
		}

		// Rebuilds the operation with the clamped value.
		set_OperationLabel();
	}

	void addDiskButton_ActionPerformed(ActionEvent event) {
		// Moves the selected candidate into the queue; the redraw resets the selection to the
		// first row of each table.
		int crtrow = avail_Disks.getSelectedRow();
		if( crtrow < 0 )
			return;

		cdisk dev = (cdisk) rs_type.getObjectType(
				11, availdiskList.getObjectAt (crtrow));
		if (null == dev)
			return;
		availdiskList.removeObject(dev);
		adddiskList.addObject(dev);

		drawAvaDisksList(); // has changed
		drawAddedDisksList(); // disk list is drawn
		updateButtons();
		set_OperationLabel();
	}

	void removeDiskButton_ActionPerformed(ActionEvent event) {

		// Moves the selected queued disk back to the candidates and redraws both tables.
		int crtrow = add_Disks.getSelectedRow();
		if( crtrow < 0 )
			return;

		cdisk dev = (cdisk) rs_type.getObjectType(
			11, adddiskList.getObjectAt(crtrow));
		if (null == dev)
			return;

		adddiskList.removeObject(dev);
		availdiskList.addObject(dev);

		drawAvaDisksList(); // has changed
		drawAddedDisksList(); // disk list is drawn
		updateButtons();
		set_OperationLabel();
	}

	/**
	 * Key releases reuse the focus-lost handler.
	 */
	void ExpandSizeEdit_KeyReleased(KeyEvent event) {
		ExpandSizeEdit_FocusLost();
	}

	static class SymMouse extends java.awt.event.MouseAdapter
		{
			private final ift_dg_dlg adaptee;
			SymMouse(ift_dg_dlg adaptee)
			{
				this.adaptee = adaptee;

			}
			public void mouseClicked(MouseEvent event)
			{
				Object object = event.getSource();
				if (object == adaptee.tabPanel_dgr)
					adaptee.tabPanelDgr_mouseClicked(event);
			}
		}


		/**
		 * A click on the tab strip rebuilds the operation for the newly shown tab.
		 */
		void tabPanelDgr_mouseClicked(MouseEvent event) {
			set_OperationLabel();
		}


	/**
	 * True when the partition count has reached MAX_PARTITION; for example, 8 of 8 blocks
	 * expansion and adding disks. A null volume counts as not full.
	 */
	public boolean isPartNumReachMax(cift_logicalvolume cvm) {

		if (cvm == null)
			return (false);
		if (cvm.getPartitionCount() >= MAX_PARTITION)
			return (true);
		return (false);
	}

	void set_OperationLabel() {
		// Rebuilds the status label, the OK state and Params from the selected row and tab; the OK
		// handler sends the Params built here.
		int crtrow = LGlb.getSelectedRow();
		if (crtrow < 0 || crtrow >= nLV)
			return;

		clogicaldrive.LGObj lgentry = (clogicaldrive.LGObj) LGlb.getCell(crtrow, 0);
		if (lgentry == null)
			return;
		boolean isLV = lgentry.getIsLV();
		tabPanel_dgr.setEnabled(true);
		ExpandSize_Edit.setEnabled(availSize > 0);

		int idx = lgentry.getLG();

		int tabSelectedIdx = tabPanel_dgr.getSelectedIndex();
		cift_logicalvolume vmPara;

		// for a LV
		if (isLV) {
			// For an LV, the labels refer to LD capacity, and the method goes on only for tab 0
			// with positive headroom.
			avaExpand_Label.setText(Messages.getString("ift_dg_dlg_Maximum_Available_LD_Capacity"));
			wantExpand_Label.setText(Messages.getString("ift_dg_dlg_Maximum_LD_Capacity"));
			isLV = true;
			tabPanel_dgr.setEnabled(false);
			if (tabSelectedIdx != 0) {
				OK_Btn.setEnabled(false);
				return;
			}
			if (availSize <= 0) {
				OK_Btn.setEnabled(false);
				ExpandSize_Edit.setEnabled(availSize > 0);
				return;
			}
			vmPara = ift_cfg.getLV(true, idx);
		} else {
			avaExpand_Label.setText(Messages.getString("ift_dg_dlg_Maximum_Available_Drive_Free_Capacity"));
			wantExpand_Label.setText(Messages.getString("ift_dg_dlg_Maximum_Drive_Expand_Capacity"));
			// For an LD, the volume containing it is used, with ReserveVar as the LD index.
			vmPara = ift_cfg.getLVincludeLD(idx);
		}

		if (null == vmPara || vmPara.getPartitionCount() == 0)
			return;

		int ldidx = vmPara.ReserveVar; // this idx

		// Starts from "no operation" with OK enabled; the checks below switch OK off again when
		// the shown tab cannot run.
		Params = null;
		op_label.setText(Messages.getString("ift_dg_dlg_No_operation."));
		OK_Btn.setEnabled(true);
		tabPanel_dgr.setEnabled(true);
		ExpandSize_Edit.setEnabled(availSize > 0);

		byte raidlevel = vmPara.getRAIDLevel(ldidx);

		if( raidlevel == 7 ){
			OK_Btn.setEnabled(false);
			tabPanel_dgr.setEnabled(false); 
			op_label.setText(Messages.getString("ift_dg_dlg_For_NRAID_Logical_Drive___Expand__/__Add_Drive__/__Copy_and_Replace___function_is_disabled."));
			return;
		}			
			
		// The partition limit applies to expand and add, not to copy and replace.
		if ((tabSelectedIdx == 0 || tabSelectedIdx == 1)) {
			if (isPartNumReachMax(vmPara)) {
				ExpandSize_Edit.setEnabled(false);
				OK_Btn.setEnabled(false);
				op_label.setText(Messages.getString("ift_dg_dlg_Partition_table_is_full._New_partitions_cannot_be_added."));
				return;
			}
		}

		// Reapplies the RAID rules of LGlb_itemStateChanged, because the user can switch tabs
		// after selecting a row.
		if ((raidlevel == 6 || raidlevel == 10)	&& (tabSelectedIdx == 2 || tabSelectedIdx == 1)) {
			OK_Btn.setEnabled(false);
			tabPanel_dgr.setEnabled(false); 
			try {
				tabPanel_dgr.setSelectedIndex(0);
			} catch (Exception e) {}
			return;
		}
		else if (raidlevel == 1 ) {
			if( this.iftObj.isFWLargerThan(3, 30, 'Z') ){
				if (tabSelectedIdx == 2) {
					OK_Btn.setEnabled(false);
					tabPanel_dgr.setEnabled(false); 
					try {
						tabPanel_dgr.setSelectedIndex(0);
					} catch (Exception e) {}
					return;
				}
			} else if (tabSelectedIdx == 2 || tabSelectedIdx == 1) {
				OK_Btn.setEnabled(false);
				tabPanel_dgr.setEnabled(false); 
				try {
					tabPanel_dgr.setSelectedIndex(0);
				} catch (Exception e) {}
				op_label.setText(Messages.getString("ift_dg_dlg_For_RAID1_Logical_Drive___Add_Drive__/__Copy_and_Replace___function_is_disabled."));
				return;
			}	
		}

		// set the message
		if( tabSelectedIdx == 0 ){ // expansion
			// A zero expansion leaves OK disabled.
			if (expandSize != 0) {
				long size = 0;
				if (isLV) {
					// The size shown is the usable capacity gained. For an LV, each LD grows by
					// expandSize. For an LD, n counts non-spare drives: levels 0 and 7 use all n,
					// levels 1/6/10 use half and levels 3/5 use one less. For example, RAID 5 with
					// 4 drives and 1000 MB per drive gives 3000 MB, RAID 1 with 2 drives gives
					// 1000 MB, and other levels show 0.
					size = vmPara.getLogicalDriveCount() * expandSize;
				} else {
					byte ldraidlevel = vmPara.getRAIDLevel(ldidx);
					int n = vmPara.getNumTotalDrvs(ldidx) - vmPara.getNumSpareDrvs(ldidx);
					switch (ldraidlevel) {
					case 0:
					case 7:
						size = n * expandSize;
						break;
					case 1:
					case 6:
					case 10:
						size = (n / 2) * expandSize;
						break;
					case 3:
					case 5:
						size = (n - 1) * expandSize;
						break;
					default:
						break;
					}
				}
				String str;
				String confirmStr;
				if (isLV) {
					str = MessageFormat.format( Messages.getString("ift_dg_dlg_The_operation_is_to_expand_LV_#{0}_{1}_MB."), new Object [] { String.valueOf(idx), String.valueOf(size) });
					confirmStr = MessageFormat.format( Messages.getString("ift_dg_dlg_You_are_going_to_expand_LV_#{0}_{1}_MB."), new Object [] { String.valueOf(idx), String.valueOf(size) });
				} else {
					str = MessageFormat.format( Messages.getString("ift_dg_dlg_The_operation_is_to_expand_LD_#{0}_{1}_MB."), new Object [] { String.valueOf(idx), String.valueOf(size) });
					confirmStr = MessageFormat.format( Messages.getString("ift_dg_dlg_You_are_going_to_expand_LD_#{0}_{1}_MB."), new Object [] { String.valueOf(idx), String.valueOf(size) });
				}
				op_label.setText(str);

				// The request is sent in blocks. For an LD, 1 MB is 2048 blocks of 512 bytes, so
				// 500 MB becomes 1024000 blocks. For an LV, the block size is 2 to the power
				// getBlockIndex(); index 9 gives 512-byte blocks and again 2048 per MB.
				int blks;
				if (isLV) // LV
					blks = (int) (expandSize * (1048576L / (1 << vmPara.getBlockIndex())));
				else // one LD, 512-byte blocks
					blks = (int) (expandSize * 2048L);

				// LV and LD expansion carry different operation codes on the same parameter type.
				Params = new cDgr_param(iftObj, idx, blks,
					Messages.getString("admin_confirm_dlg_Expand_LD/LV_information."), confirmStr,
					Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue"));
				if( isLV )
					Params.setOP(13);
				else
					Params.setOP(6);
			} else {
				OK_Btn.setEnabled(false);
			}
		} else if (tabSelectedIdx == 1) { // add disk
			
		// Each queued disk is reduced to channel and ID through oneDev.disk2Dev before it goes
		// into the request.
		int addsize = adddiskList.getTotalObjects();
		if (addsize > 0) { // needed new HDDs
			String str = MessageFormat.format(Messages.getString("ift_dg_dlg_The_operation_is_to_add_{0}_disk(s)_to_LD_#{1}."), 
				new Object [] { String.valueOf(addsize), String.valueOf(idx) });

			String confirmStr = MessageFormat.format(Messages.getString("ift_dg_dlg_You_are_going_to_add_{0}_disk(s)_to_LD_#{1}."), 
				new Object [] { String.valueOf(addsize), String.valueOf(idx) });

			op_label.setText( str );

			cobjectll devlst = new cobjectll();
			
			for( int i = 0; i < adddiskList.getTotalObjects(); i ++ )
				devlst.addObject(oneDev.disk2Dev((cdisk)adddiskList.getObjectAt(i)));
				
			Params = new cDgr_param(
				iftObj, idx,
				devlst, Messages.getString("admin_confirm_dlg_Add_SCSI_Drive_into_Logical_Drive_information."),
				confirmStr,
				Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue"));
			Params.setOP(7);
		} else {
			OK_Btn.setEnabled(false);
		}
	} else if (tabSelectedIdx == 2) { // copy and replace 
		// Copy and replace needs a selected row in both copy tables.
		int srcIdx = Source_Disks.getSelectedRow();
		int desIdx = Dest_Disks.getSelectedRow();
				
		if (srcIdx < 0 || desIdx < 0)
			return;

		if( sourcediskList.getTotalObjects() == 0 || destdiskList.getTotalObjects() == 0 ){
			
			OK_Btn.setEnabled(false);
			return;
		}
			
		cdisk dev1 = (cdisk) rs_type.getObjectType(
			11, sourcediskList.getObjectAt(srcIdx));
		cdisk dev2 = (cdisk) rs_type.getObjectType(
			11, destdiskList.getObjectAt(desIdx));
			
		// The destination must be at least as large as the source by getSize(); otherwise OK stays
		// off.
		if (dev1 == null || dev2 == null || dev1.getSize() > dev2.getSize()) {
			OK_Btn.setEnabled(false);
			return;
		}

String dev1DiskString = dev1.getChIDString();
String dev2DiskString = dev2.getChIDString();
String str = MessageFormat.format(Messages.getString("ift_dg_dlg_The_operation_is_to_copy_&_replace_disk({0})_with_disk({1})."),
					new Object [] { dev1DiskString, dev2DiskString });

String confirmStr = MessageFormat.format(Messages.getString("ift_dg_dlg_You_are_going_to_copy_&_replace_disk({0})_with_disk({1})."),
					new Object [] { dev1DiskString, dev2DiskString });
op_label.setText( str );
				
	// The source and destination cdisk objects go straight into the operation.
	Params = new cDgr_param( iftObj, idx, dev1, dev2, Messages.getString("admin_confirm_dlg_Clone_SCSI_Drive_information."), confirmStr,
					Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue"));
	Params.setOP(8);
		}
	}

	// Handle action when click on Finish
	void finishBtn_ActionPerformed(ActionEvent event) {
		// Ignores OK when the shown tab is disabled or no operation was built.
		if( !tabPanel_dgr.isEnabledAt(tabPanel_dgr.getSelectedIndex()) )
			return;
		if (Params == null)
			return;
			
				// The online-expansion flag is true only for tab 0 with the box ticked; every
				// other case sends false.
				if( tabPanel_dgr.getSelectedIndex() == 0 && checkOnLineExpand.isSelected() )
					Params.setOnlineLDExpansionFlags( true );
				else
					Params.setOnlineLDExpansionFlags( false );
				
		// For RAID 1, 6 and 10 with the add tab enabled, an odd number of queued disks (for
		// example 3) is refused and the add tab is shown. This check runs whichever tab is active.
		if( tabPanel_dgr.isEnabledAt(1) && isRaid1 && (add_Disks != null) ){
			if( add_Disks.getNumberOfRows() % 2 != 0){

JOptionPane.showMessageDialog(this, Messages.getString("ift_dg_dlg_RAID_1_Requires_an_Even_Number_of_Drives__!"));
tabPanel_dgr.setSelectedIndex(1);
return;
				}
			}
		// ask the user to confirm the operation
		cserver server = iftObj.getMachine().getOwner();
		// The confirmation dialog receives Params with its title and messages; this dialog is
		// disposed before that dialog is shown.
		admin_confirm_dlg dlg = new admin_confirm_dlg((Frame) this.getParent(),
			0, null, 125, server,
			Params, Params.getTitle(), Params.getMsg_Str(),Params.getConfirmStr());
			this.dispose();
			dlg.showDialog();
		}
	

	/**
	 * Closes the dialog from code by clicking Cancel, which disposes it.
	 */
	public void ActiveCloseButton( ){

		cancel_Btn.doClick(1);
	}

	// available disk_size for this volume
	public long getAvailableSizeMB( cdisk adiskObj, cift_logicalvolume lv, int ldid ) {
				
		// Free raw space on the disk minus the space this LD already uses (maxBlocks times block
		// size), in MB. For example, 2147483648 bytes raw with 2097152 blocks of 512 bytes leaves
		// 1073741824 bytes, or 1024 MB; a negative difference gives 0.
		long a = adiskObj.getAvailableRawSize();
		long b = 0;
		if (lv.getRAIDLevel(ldid) == 7 || lv.getmaxBlocks(ldid) == 0)
			b=0;
		long Size = a - (lv.getmaxBlocks(ldid) * lv.getBlockSize(ldid));
		if (Size < 0 ) Size =0;
		else
			Size = Size / 1048576L;
		return ( Size );
	}

	public void update (Observable o, Object obj){

		capi_progress_card card;

		// Cleared first, so the shared card stays null when no card for this controller is found.
		progressCard = null;

		cobjectll progressList = (cobjectll)obj;

		// Scanning stops at the first card with a nonzero status; otherwise the card whose ID
		// equals this controller's card ID is kept.
		for( int i = 0, t = progressList.getTotalObjects(); i < t; i++){
			
			card = (capi_progress_card)progressList.getObjectAt(i);
			
			if( card.status != 0 )
				break;
				
			if( card.cardID == iftObj.getCardID()){
				
				progressCard = card;
				break;
			}
		}
		
		// Reruns the full refresh so disks with a running copy are removed from the lists.
		LGlb_itemStateChanged();
	}


	/**
	 * Walks every drive of the volume and returns true at the first disk whose copy percentage is
	 * not 0, not 100 and below 200. It returns false when the card is null and a disk is reached.
	 */
	private boolean isCloneRun( cift_logicalvolume lvm, capi_progress_card card ){

		if( lvm == null )
			return false;
		
		cift_logicalvolume it = lvm;

		cdevinfo_lst lst = it.getDevInfoList();
		int ch = 0;
		int id = 0;

		for( int i = 0; i < it.getNumTotalDrvs(); i++ ){

			cdevinfo cur = (cdevinfo) lst.getObjectAt(i);
			cdevice objDisk = cur.getMate();

			if( objDisk instanceof cdisk){
				cdisk disk = (cdisk) objDisk;
				
				if( null == disk )
					continue;

				if( card == null )
					return false;

				if( disk != null ){
					ch = disk.getChannel();
					id = disk.getId();
				}
				if( card.ClonePercent[ch][id] == 0 )	// no this disk
					continue;
					
				if( card.ClonePercent[ch][id] == 100 )	//  exclude completed
					continue;
						
				if( card.ClonePercent[ch][id] >= 200 )	// with fail
					continue;
					
				return true;
			}
		}		
	
		return false;		
	}


	/**
	 * Tests one disk against the shared progressCard. A percentage of 0, 100, or 200 and above
	 * means no running copy; values such as 45 or 150 count as running.
	 */
	private boolean isCloneRun( cdisk adisk ){

		int ch = 0;
		int id = 0;

		if( progressCard == null )
			return false;

		if( adisk != null ){

			ch = adisk.getChannel();
			id = adisk.getId();
		}

		if( progressCard.ClonePercent[ch][id] == 0 )	// no this disk
			return false;
						
		if( progressCard.ClonePercent[ch][id] == 100 )	//  exclude completed
			return false;
						
		if( progressCard.ClonePercent[ch][id] >= 200 )	// with fail
			return false;

		return true;
	}

	/**
	 * Inner class to hold basic data of a disk
	 */
	public static class oneDev{

		/**
		 * Set only by the constructors; the shorter constructors default LUN and reserved to 0.
		 */
		private int ch;
		private int id;
		private int lun;
		private int reserved; 
		public oneDev(int Ch, int Id){
	
			this(Ch, Id, 0);	
		}	
		public oneDev(int Ch, int Id, int Lun ){
				
			this(Ch, Id, Lun, 0);	
		}
		public oneDev(int Ch, int Id, int Lun, int reserved ){
				
			this.ch = Ch;
			this.id = Id;
			this.lun = Lun;
			this.reserved = reserved;
		}
		public int getChannel(){
			
			return ch;	
		}	
		public int getId(){
	
			return id;	
		}
		public int getLun(){
			
			return lun;	
		}
		public int getReserved(){
			
			return reserved;	
		}
	
		public String toString(){
			
			// Text form lists channel, ID and LUN; the reserved value is left out.
			return new StringBuffer( "DEV CH=").append(ch).append( " ID=").append(id).append(" LUN=").append(lun).toString(); 
		}
		
		/**
		 * Two devices are equal only when channel, ID, LUN and reserved all match; any object that
		 * is not a oneDev is unequal.
		 */
		public boolean equals( Object obj){
					
			if( obj instanceof oneDev){
			
				oneDev od = (oneDev) obj;

				return ( od.getChannel() == this.getChannel() && 
					od.getId() == this.getId() && 
					od.getLun() == this.getLun() &&
					od.getReserved() == this.getReserved());
			}
			return false;
		}
			
		// Convert a disk to Device ( will be mapped to dev_info)
		public static oneDev disk2Dev(cdisk obj){
					
			// LUN and reserved are fixed at 0.
			return new oneDev(obj.getChannel(), obj.getId());
		}
	}

	/**
	 * Drops references held by the dialog and unregisters from admin progress, so update() is no
	 * longer called. It also clears the static progressCard, which affects any other open
	 * instance.
	 */
	public void release_resouce(){
		
		
		this.iftObj = null;
		this.pf = null;
		this.ift_cfg = null;
		this.ift_cur_cfg = null;
		this.logDriveList = null;
		this.iftLogVols = null;
		this.diskLists = null;
		this.availdiskList = null;
		this.adddiskList = null;
		this.sourcediskList = null;
		this.destdiskList = null;
		this.Params = null;
		if ( this.serverAdminProgress != null)
			this.serverAdminProgress.deleteObserver(this);
		this.serverAdminProgress = null;
		progressCard = null;
	}
	
}
