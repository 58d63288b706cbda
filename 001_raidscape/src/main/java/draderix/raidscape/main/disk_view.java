/*
 * Shows one physical disk in a Swing window: its server and controller, identity and size fields,
 * the logical drives that contain it, and its alternate paths. A constructor stores the disk (and
 * optionally its cadisk) and calls init_controls to build the widgets. update() then fills them.
 * It walks from the disk's registry parent (a logical drive, a cift or a ccard) up to the machine
 * and server, and subscribes this view to the server's admin-progress Observable. Progress
 * notifications go to update(Observable, Object), which turns the media button on or off from the
 * disk's media-check percentage. The Close button and window closing both unsubscribe before
 * hiding.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rsexception;

public class disk_view extends rs_view implements view_interface
{
//-------------------------------------------------------------------------------------------------------------------------
	private static final String[] ColumnName =
	{
		Messages.getString("disk_view_LD"),
		Messages.getString("disk_view_Prt"),
		Messages.getString("disk_view_Status"),
		Messages.getString("disk_view_Size"),
		Messages.getString("disk_view_RAID"),
		Messages.getString("disk_view_Write_Policy"),
		Messages.getString("disk_view_Read_Policy"),
		Messages.getString("disk_view_Stripe_Size"),
		Messages.getString("disk_view__#Drvs")
	};
	/**
	 * Headers for path_lb, in the order of the LOG_CHL_NUM..PORT_NAME_WWN column constants.
	 */
	private static final String[] AlternatePathName =
	{
		Messages.getString("disk_view_Physical_Channel"),
		Messages.getString("disk_view_ID"),
		Messages.getString("disk_view_Path_Type"),
		Messages.getString("disk_view_Port_Name_WWN")
	};

//-------------------------------------------------------------------------------------------------------------------------
	static final int LD_LOG_VOL_NDX = 0;
	/**
	 * ldlb_Action reads the unit number back from this column to find which logical drive the
	 * selected row stands for.
	 */
	static final int LD_NO_NDX = 1;
	static final int LD_STATUS_NDX = 2;
	static final int LD_CAPACITY_NDX = 3;
	static final int LD_RAIDNO_NDX = 4;	
	static final int LD_WRITEPOLICY_NDX = 5;
	static final int LD_READPOLICY_NDX = 6;
	static final int LD_STRIPESIZE_NDX = 7;
	static final int LD_NODRIVES_NDX = 8;

//-------------------------------------------------------------------------------------------------------------------------
	static final int LOG_CHL_NUM=0;
	static final int DEVICE_ID=1;
	static final int PATH_TYPE=2;
	static final int PORT_NAME_WWN=3;
//-------------------------------------------------------------------------------------------------------------------------
//only can view one LD
	void ldlb_Action(ActionEvent event)
	{
		// associatedLDs is null when update() found no logical drive containing this disk, so
		// there is nothing to open.
		if(null == associatedLDs ) return;

		// get the selected row
		int selectedRow = ld_lb.getSelectedRow();	
		// Table rows are filled with the same index i as associatedLDs, so a selection past the
		// list's count, or no selection (-1), is ignored.
		int numRows = associatedLDs.getTotalObjects();
		if(selectedRow == -1 || selectedRow >= numRows)
			return;

		// The drive is found by comparing this cell text, ignoring case, with each drive's unit
		// number as text. For example, cell "3" matches the drive whose getUnitNo() is 3.
		String ldNo = ld_lb.getCellText(selectedRow, LD_NO_NDX);
		clogicaldrive pLD = null;
		for(int i =0; i < numRows; i++)
		{
			// Entries that rs_type.getObjectType does not turn into a clogicaldrive come back null
			// and are skipped.
			clogicaldrive ld = (clogicaldrive)rs_type.getObjectType(
					10, associatedLDs.getObjectAt(i));
			clogicaldrive cld = null;
			if(ld != null && ldNo.equalsIgnoreCase(String.valueOf(ld.getUnitNo())))
			{
				pLD = ld;	
				break;
			}
		}
		if(pLD != null)
		{
			// Only reached when a unit number matched; otherwise the click does nothing.
			cobjectregistry.showPrimaryView(pLD);	
		}
	}

	/**
	 * The View button uses the same selected-row lookup as a double-click on the table.
	 */
	void viewbtn_Clicked(ActionEvent event)
	{
		ldlb_Action(event);
	}
//-------------------------------------------------------------------------------------------------------------------------
	public disk_view(cadisk adisk)
	{
		// The disk shown is the cadisk's mate. The cadisk is kept so that update() shows
		// adisk.getState() instead of the disk's own status.
		this.adisk = adisk;
		disk = (cdisk)this.adisk.getMate();
		init_controls();
	}

//-------------------------------------------------------------------------------------------------------------------------
	public disk_view(cdisk disk)
	{
		// Without a cadisk, update() takes the status from disk.getStatus().
		this.disk = disk;
		init_controls();
	}
	/**
 	* Opens the selected logical drive on double click.
 	*/
	static class SymMouse extends MouseAdapter
    {
		private final disk_view view;

		SymMouse(disk_view view)
		{
			this.view = view;
		}

		public void mouseReleased(MouseEvent event)
		{
		}

		public void mousePressed(MouseEvent event)
		{
		}

		/**
		 * Only a double-click on ld_lb opens a drive. The null event is fine because ldlb_Action
		 * never reads it.
		 */
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if (event.getClickCount() == 2 && object == view.ld_lb)
			{
				view.ldlb_Action(null);
			}
		}
    }


	public void init_controls()
    {
    	// The null layout is temporary; a BorderLayout replaces it once all panels are built, at
    	// the end of this method.
    	getContentPane().setLayout(null);
    	setVisible(false);
//============================================================================
		btnMedia.setText("Media Scan");
		btnMedia.setMnemonic('M');

		
		close_btn.setText(Messages.getString("Close"));
		close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		
		help_btn.setText(Messages.getString("Help"));
		help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		scanSCSIDrv_btn.setText(Messages.getString("iftaa_view_Scan_SCSI_Drive..."));
		scanSCSIDrv_btn.setMnemonic(Messages.getMnemonic("iftaa_view.mnemonic.Scan_SCSI_Drive..."));
		// Hidden at first; update() shows it only when the controller is a cift and the disk
		// reports critical.
		scanSCSIDrv_btn.setVisible(false);
		
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		//------------------------------------------------------------
		panelFuncBtn.add(btnMedia);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(scanSCSIDrv_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(close_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_btn);
//============================================================================
		server_label.setText(Messages.getString("disk_view_Server"));
		controller_label.setText(Messages.getString("disk_view_Controller"));
		disk_label.setText(Messages.getString("disk_view_Disk"));

		server_edit.setEnabled(false);
		server_edit.setEditable(false);
		controller_edit.setEnabled(false);
		controller_edit.setEditable(false);
		disk_edit.setEnabled(false);
		disk_edit.setEditable(false);

		panelServer.setLayout(new GridBagLayout());
		// paneConstraints is shared by both grid-bag panels. Horizontal fill and weight 50 apply
		// to everything added until the switch to NONE/0 further down, so the edit fields must be
		// added before that switch.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);//top,left,bottom,right
		//-------------------------------------------------------------------------	
		myComponentUtil.addCompToGridBagLayout(panelServer, server_label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, server_edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controller_label, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controller_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, disk_label, paneConstraints, 0, 1, 1, 1);
		// disk_edit spans three columns of row 1, under the server and controller pairs of row 0.
		myComponentUtil.addCompToGridBagLayout(panelServer, disk_edit, paneConstraints, 1, 1, 3, 1);
//============================================================================
		diskInfo_Panel.setLayout(new BoxLayout(diskInfo_Panel, BoxLayout.Y_AXIS));
		
		status_label.setText(Messages.getString("disk_view_Status"));
		manufacturer_label.setText(Messages.getString("disk_view_Manufacturer"));
		model_label.setText(Messages.getString("disk_view_Model"));
		serialNo_label.setText(Messages.getString("disk_view_SN"));
		productRev_label.setText(Messages.getString("disk_view_Product_Revision"));

		status_edit.setEnabled(false);
		status_edit.setEditable(false);
		manufacturer_edit.setEnabled(false);
		manufacturer_edit.setEditable(false);
		model_edit.setEnabled(false);
		model_edit.setEditable(false);
		serialNo_edit.setEnabled(false);
		serialNo_edit.setEditable(false);
		productRev_edit.setEnabled(false);
		productRev_edit.setEditable(false);

		capacity_label.setText(Messages.getString("disk_view_Size"));
		remainingSize_label.setText(Messages.getString("disk_view_Remaining_Size"));
		rpm_label.setText(Messages.getString("disk_view_RPM"));
		smartDrive_label.setText(Messages.getString("disk_view_SMART_Drive"));

		capacity_edit.setEnabled(false);
		capacity_edit.setEditable(false);
		remainingSize_edit.setEnabled(false);
		remainingSize_edit.setEditable(false);
		rpm_edit.setEnabled(false);
		rpm_edit.setEditable(false);
		smartDrive_edit.setEnabled(false);
		smartDrive_edit.setEditable(false);
		// Placeholder only; update() overwrites it with disk.isSmartString() or "N/A".
		smartDrive_edit.setText(Messages.getString("Yes"));
		
		labelNodeName.setText(Messages.getString("disk_view_Node_Name_WWN"));
		editNodeName.setEnabled(false);
		editNodeName.setEditable(false);
		// panelDiskInfo
//********************************************************************************
		panelDiskInfo.setBorder(myComponentUtil.getWindowsBorder());
		panelDiskInfo.setLayout(new GridBagLayout());
		//-------------------------------------------------------------------------	
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, status_edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, manufacturer_edit, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, model_edit, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, serialNo_edit, paneConstraints, 1, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, productRev_edit, paneConstraints, 1, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, capacity_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, remainingSize_edit, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, rpm_edit, paneConstraints, 3, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, smartDrive_edit, paneConstraints, 3, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, editNodeName, paneConstraints, 3, 4, 1, 1);
		//-------------------------------------------------------------------------	
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx =0;
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, status_label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, manufacturer_label, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, model_label, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, serialNo_label, paneConstraints, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, productRev_label, paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, capacity_label, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, remainingSize_label, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, rpm_label, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, smartDrive_label, paneConstraints, 2, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelDiskInfo, labelNodeName, paneConstraints, 2, 4, 1, 1);


		diskInfo_Panel.add(panelDiskInfo);
//============================================================================

		// ld_Panel
		ld_Panel.setLayout(new BoxLayout(ld_Panel, BoxLayout.Y_AXIS));
		// The table starts with zero rows; update() adds cells with addTextCell after clearing it.
		ld_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		// Nine widths, one for each ColumnName entry, in the same order.
		Integer colSizes[] = new Integer[]{
			new Integer(30), new Integer(35), new Integer(60), new Integer(70), 
			new Integer(40), new Integer(80), new Integer(80), new Integer(65), 
			new Integer(40)
		};
		ld_lb.setColumnSizes(colSizes);
		ld_lb.setBackground( Color.white );

		JPanel jScrollTbPanelScroller =
			myComponentUtil.NewJJScrollPane(ld_lb);
		jScrollTbPanelScroller.setPreferredSize(new Dimension(615, 84));
		view_btn.setText(Messages.getString("disk_view_View..."));
		view_btn.setMnemonic(Messages.getMnemonic("disk_view.mnemonic.View..."));
		panelView.setLayout(new BoxLayout(panelView, BoxLayout.X_AXIS));
		panelView.add(Box.createHorizontalGlue());
		panelView.add(view_btn);
//============================================================================
		panelAssociated.setLayout(new BoxLayout(panelAssociated, BoxLayout.Y_AXIS));
		panelAssociated.setBorder(myComponentUtil.getWindowsBorder());
		panelAssociated.add(jScrollTbPanelScroller);
		panelAssociated.add(Box.createVerticalStrut(10));
		panelAssociated.add(panelView);


		ld_Panel.add(panelAssociated);
//============================================================================
//========================================================================
// panelPath
		panelPath.setLayout(new BoxLayout(panelPath,BoxLayout.Y_AXIS));
		path_lb.setModel(new ReadOnlyDefaultTableModel(AlternatePathName, 0));
		// Four widths, one for each AlternatePathName column.
		Integer pathColSizes[] = new Integer[]{
			new Integer(100), new Integer(50), new Integer(130), new Integer(130)
		};
		path_lb.setColumnSizes(pathColSizes);
		path_lb.setBackground( Color.white );

		JPanel jScrollTbPanelScrollerRight =
			myComponentUtil.NewJJScrollPane(path_lb);
		jScrollTbPanelScrollerRight.setPreferredSize(new Dimension(615, 124));
		jScrollTbPanelScrollerRight.setBorder(myComponentUtil.getWindowsBorder());
		panelPath.add(jScrollTbPanelScrollerRight);
//========================================================================		
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(diskInfo_Panel);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(ld_Panel);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelPath);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal);			
		setTitle(Messages.getString("disk_view_View_Physical_Drive"));
//============================================================================
	SymAction lSymAction = new SymAction();
		close_btn.addActionListener(lSymAction);
		help_btn.addActionListener(lSymAction);
		view_btn.addActionListener(lSymAction);
		scanSCSIDrv_btn.addActionListener(lSymAction);

		// Sends window closing through diskView_WindowClosing, so it does the same observer
		// cleanup as the Close button.
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
	SymMouse symMouse = new SymMouse(this);
	ld_lb.addMouseListener(symMouse);
		//===========================================
		btnMedia.addActionListener(lSymAction);
		// btnMedia is set invisible here, and update() can only hide it again, so its enabled
		// state changes without it being shown.
		btnMedia.setVisible(false);
		
    }
	// Class for handling generated events for disk_view.

	// class SymAction
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// ActiveCloseButton also triggers this branch through doClick.
			if (object == close_btn)
			{
				// Only this view stops observing the progress object; other views keep their
				// updates.
				if(serverAdminProgress != null)
					serverAdminProgress.deleteObserver(disk_view.this);
				// Cleared so the next update() fetches and subscribes to the server's progress
				// object again.
				serverAdminProgress = null;
				hide(disk);
			}		
			else if (object == help_btn)
				rshelp.launchHelp(rshelp.HELP_HTML_PDVIEW);		
			else if (object == view_btn)
				viewbtn_Clicked(event);
    		else if(object == btnMedia)
    			btnMedia_Clicked(event);
			else if(object == scanSCSIDrv_btn)
				scanSCSIDrvbtn_Clicked(event);    			
		}
	}
	/**
	 * Set by update() only when a machine is found, so it keeps its earlier value when a later
	 * update finds none. btnMedia_Clicked uses it for the permission check.
	 */
	private cserver server = null;
//-------------------------------------------------------------------------------------------------------------------------
    public void update()
	{
    	cmachine machine = null;
        ccard card = null;
        Object controller = null;
        Object parent = null;
    	Object parentParent = null;
        Object userData = null;
    	int iftStatus = 0;
    	int ld_Status = 0;
		// No disk means no fields are filled and no observer is added.
		if(null == disk) return;
		// The registry parent decides what the controller is. A logical drive gives its card and
		// owner, a cift is the controller itself, and a ccard is handled on its own path.
		cobjectregistry theRegistry = cobjectregistry.getObject(disk);
		if(theRegistry != null)
		{
			parent = theRegistry.getParentObject();
			if(parent instanceof clogicaldrive)
			{
				clogicaldrive  my_log_drv = (clogicaldrive)parent;
				if(my_log_drv != null)
			{
				controller = my_log_drv.getCard();
				parentParent = my_log_drv.getOwner();
				}
			}
			else if(parent instanceof cift) {
				controller = (cift)parent;
			}
			else if(parent instanceof ccard) {
				card	= (ccard)parent;
			}
		}
		if (controller != null)
		{
       		// When a logical drive's card is not a cift, controller is non-null but card stays
       		// null, so neither branch sets machine, controller text or cardID.
       		if ( controller instanceof cift)
       		{
       		    iftObj = (cift)controller;
       			machine = ((cift)controller).getMachine();
       			controller_edit.setText(((cift)controller).getNodeText());
       			// With a cift controller, the logical-drive panel is titled as associated
       			// partitions instead of logical drives.
       			ld_Panel.setTitle(Messages.getString("disk_view_Associated_Partitions"));
       			cardID = iftObj.getCardID();
       		}
		} else if(card != null) {
			machine  = card.getMachine();
			controller_edit.setText(card.getNodeText());
			cardID = card.getCardId();
		}
		if (machine != null) {
			server = machine.getOwner();
       }
		if (server != null) {
		    server_edit.setText(server.getNodeText());
		} else {
			server_edit.setText(Messages.getString("N/A"));
		}
		disk_edit.setText(disk.getNodeText());
		// A cadisk's state overrides the disk's status when the view was built from a cadisk.
		int st = disk.getStatus();
		if(adisk != null){
			st = adisk.getState();
		}
		status_edit.setText(cmsg.getStatusString(st));
		manufacturer_edit.setText(disk.getVendorID());
		model_edit.setText(disk.getName());
		serialNo_edit.setText(String.valueOf(disk.getSerialNo()));
		productRev_edit.setText(disk.getProductRevision());
		editNodeName.setText(disk.getDeviceNodeNameWWN());
		// An invalid node-name WWN hides both the label and the field. Nothing in this class shows
		// them again.
		if(!calternate_path.isValid(disk.getDeviceNodeNameWWN())) {
			disappearNodeName();
		}
		
		// A size of 0 or less sets capacity, RPM, SMART and remaining size all to "N/A". A
		// positive size such as 500 fills capacity through the "disk_view_{0}_MB" pattern with
		// "500".
		long size = disk.getRawSizeMB();
		if(size > 0) {
			capacity_edit.setText(MessageFormat.format(Messages.getString("disk_view_{0}_MB"), String.valueOf(size)));
			int r = disk.getRPM();
			if(r > 0) {
				rpm_edit.setText(String.valueOf(r));
			} else {
				rpm_edit.setText(Messages.getString("N/A"));
			}
			smartDrive_edit.setText(disk.isSmartString());
			// Remaining size is shown only when raw size is positive, whatever getAvailableSizeMB
			// returns.
			remainingSize_edit.setText(MessageFormat.format(Messages.getString("disk_view_{0}_MB"), String.valueOf(disk.getAvailableSizeMB())));
		} else {
			capacity_edit.setText(Messages.getString("N/A"));
			rpm_edit.setText(Messages.getString("N/A"));
			smartDrive_edit.setText(Messages.getString("N/A"));
			remainingSize_edit.setText(Messages.getString("N/A"));
		}
		// path_lb is rebuilt from scratch on each update.
		arrayAlternatePath = disk.getAlternatePathList();
		path_lb.clear();
		boolean enablePath = false;
		if(arrayAlternatePath != null) {
			for(int i = 0; i < arrayAlternatePath.size(); i++)
			{
				calternate_path alternate = (calternate_path)arrayAlternatePath.get(i);
			// Only paths whose port WWN passes calternate_path.isValid produce cells. Cells use
			// the list index i, not a count of rows added so far.
			if(alternate != null && calternate_path.isValid(alternate.getPortNameWWN()))
		{
		    	int logicalChlNum = alternate.getlogicalChlNum();
		    	// With no cift known, the logical channel number is shown as is.
		    	int physicalChlNum = logicalChlNum;
				if(iftObj != null)
				{
		    		physicalChlNum = iftObj.getPhysicsChl(logicalChlNum);
				}
				path_lb.addTextCell(i, 	LOG_CHL_NUM,
						String.valueOf(physicalChlNum));
				path_lb.addTextCell(i, 	DEVICE_ID,
						String.valueOf(alternate.getDeviceID()));
				path_lb.addTextCell(i,	PATH_TYPE,
						alternate.getPathState());
				path_lb.addTextCell(i,	PORT_NAME_WWN,
						alternate.getPortNameWWN());
				enablePath = true;
			}
		}
		}
		// The alternate-path panel is visible only if at least one valid path was written.
		disappearAlternatePath(enablePath);
		// null here, whether from no match or from an error in getAssociatedLDs, hides the whole
		// logical-drive panel.
		associatedLDs = getAssociatedLDs();
		ld_lb.clear();
		if(associatedLDs != null) {
			enable_ldlist_controls(true);
			for(int i =0; i < associatedLDs.getTotalObjects();i++)
			{
				clogicaldrive log_drive = (clogicaldrive)rs_type.getObjectType(
							10,
							associatedLDs.getObjectAt(i));
				if (null != log_drive)
				{
					ld_lb.addTextCell(i, 	LD_NO_NDX,
							String.valueOf(log_drive.getUnitNo()));
					ld_lb.addTextCell(i,	LD_STATUS_NDX,
							log_drive.getLDstatusString());
					ld_lb.addTextCell(i,	LD_CAPACITY_NDX,
							MessageFormat.format(Messages.getString("disk_view_{0}_MB"), String.valueOf(log_drive.getSizeMB())));
					// RAID level 7 is shown as the "NRAID" text; any other level is shown as its
					// number.
					if(log_drive.getRAIDlevel() == 7)
						ld_lb.addTextCell(i,	LD_RAIDNO_NDX,  Messages.getString("NRAID"));
					else
						ld_lb.addTextCell(i,	LD_RAIDNO_NDX, String.valueOf(log_drive.getRAIDlevel()));
					// Write policy, read policy, stripe size and logical-volume columns are filled
					// only for a cift controller; otherwise those cells stay unset.
					if(controller instanceof cift)
					{
						ld_lb.addTextCell(i,	LD_WRITEPOLICY_NDX,
							String.valueOf(((cift)controller).getWritePolicyString()));
						ld_lb.addTextCell(i,	LD_READPOLICY_NDX,
							Messages.getString("disk_view_Read_Ahead"));
						ld_lb.addTextCell(i,	LD_STRIPESIZE_NDX,
							MessageFormat.format(Messages.getString("disk_view_{0}_MB"), String.valueOf(((cift) controller).getStripeSize())));
						ld_lb.addTextCell(i, LD_LOG_VOL_NDX,
							String.valueOf(log_drive.getSysDrv().getLogicalVolumeSeqNum()));
					}
					ld_lb.addTextCell(i,	LD_NODRIVES_NDX,
							String.valueOf(log_drive.getTotalObjects()));
				}//if this is a logical_drive object
			}							
			if(associatedLDs.getTotalObjects() <= 0)
				view_btn.setEnabled(false);
			else {
				// The first row is preselected so View works without a click on the table first.
				ld_lb.setSelectedRow(0);
				ld_lb.changeSelection(0, 0);
			    view_btn.setEnabled(true);
			}
		}//associatedLDs != null
		else
			enable_ldlist_controls(false);
		
		// Firmware not newer than the version given to isFWLargerThan hides the media button.
		if (iftObj != null  && !iftObj.isFWLargerThan(3, 30, 'Z')) {
			btnMedia.setVisible(false);
		}
		// The media button needs a cift (iftObj) to build its parameters.
		if(iftObj != null) {
			btnMedia.setEnabled(true);
		} else {
			btnMedia.setEnabled(false);
		}
		// The SCSI-scan button uses iftObj, which is why it is shown only when a cift is known.
		if(iftObj != null && disk.isCritical()) {			
			scanSCSIDrv_btn.setVisible(true);
		}
		// Re-adding on each update is harmless because java.util.Observable ignores an observer it
		// already holds.
		if (server != null) {
	    	serverAdminProgress = server.getAdminProgress();
	    	serverAdminProgress.addObserver(this);
		}
	}//update()

	// Collects the logical drives of the disk's volume that contain this disk
	cobjectll getAssociatedLDs()
    {
		// Returns the logical drives of one volume that include this disk at its channel and
		// target, or null when there are none or lookup fails.
		Object parent = null;
		Object ift = null;
		cobjectll buf_list = new cobjectll();
		try {
			// Only a cift card yields results; any other card leaves buf_list empty, and the
			// method returns null.
			parent = ((cdevices)disk.getOwner()).getCard();
				if ( parent instanceof cift )
				{
					ift = (cift)parent;
					int target = disk.getId();
					int chl = disk.getChannel();
					clogicaldrive_lst ld_list = ((cift)ift).getAllLogicalDriveList();
						cobjectll log_ldrv_list = null;
				// Any exception from the list lookup counts as no associated drives.
				try{
								log_ldrv_list = ld_list.getAssociatedLDs(disk);
						}catch(Exception e){
							log_ldrv_list = null;
						}
				if(log_ldrv_list != null) {
					int logicalDriveCount = log_ldrv_list.getTotalObjects();
					clogicaldrive ld = null;
					// The volume is taken from the first associated drive and stored in the
					// iftVolNum field, where it stays until a later lookup changes it.
					if(logicalDriveCount != 0)
					{
						ld = (clogicaldrive)log_ldrv_list.getObjectAt(0);
						if(ld != null)
							iftVolNum = (int)ld.getSysDrv().getLogicalVolumeID();
					}
					// Drives are fetched by index 0..count-1 within that volume. A drive is kept
					// only if it has a device at (chl, target); for example, with count 2, indexes
					// 0 and 1 are checked.
					if ( iftVolNum != -1 ) {
					for(int i=0; i < logicalDriveCount; i++) {
							clogicaldrive logDrive = ((cift)ift).getLogicalDrive(iftVolNum, i);
						if ( logDrive != null && logDrive.getDeviceAt(chl, target) != null) {
							buf_list.addObject(logDrive);
					} } }
					}//if
			}
		}catch(NullPointerException e)
		{
			// A NullPointerException anywhere above is wrapped in a warning-level cerror, and the
			// method returns null.
			new rsexception(new cerror( "disk_view.getAssociatedLDs()", 
								e.getMessage(), 
								cerror.WARNING));
			return null;
		}
		// An empty result is turned into null, so callers handle "none" and "error" the same way.
		if(buf_list.getTotalObjects() == 0) return null;
		return buf_list;
	}//getAssociatedLDs()
	
	private void enable_ldlist_controls(boolean enable)
	{
		// false hides the whole panel; true enables the table and View button but does not make a
		// hidden panel visible again.
		if(!enable)
			ld_Panel.setVisible(false);
		else { 
				ld_lb.setEnabled(true);
				view_btn.setEnabled(true);
		}
	}
	private cdisk disk = null;
	private cadisk adisk = null;
	private cobjectll associatedLDs = null;
	/**
	 * -1 means no volume has been found yet; getAssociatedLDs scans only after it is set.
	 */
	private int iftVolNum = -1;
	/**
	 * Set only when update() finds a cift controller. Otherwise it keeps its earlier value, so the
	 * buttons that depend on it follow the last cift seen.
	 */
	private cift iftObj = null;
	
	
	JButton scanSCSIDrv_btn  = new JButton();
	JButton close_btn = new JButton();
	JButton help_btn = new JButton();
	JLabel server_label = new JLabel();
	JLabel controller_label=new JLabel();
	JLabel disk_label=new JLabel();
	JTextField server_edit=new JTextField();
		JTextField controller_edit=new JTextField();
		JTextField disk_edit=new JTextField();
	JLabel status_label = new JLabel();
	JLabel manufacturer_label=new JLabel();
	
	
	JTextField model_edit=new JTextField();
		JTextField status_edit=new JTextField();
		JTextField manufacturer_edit=new JTextField();
	JLabel model_label = new JLabel();
	JLabel serialNo_label=new JLabel();
	JTextField serialNo_edit=new JTextField();
	JLabel productRev_label=new JLabel();
		JTextField productRev_edit=new JTextField();
		JTextField smartDrive_edit=new JTextField();
		JTextField remainingSize_edit=new JTextField();
		JTextField capacity_edit=new JTextField();
		JTextField rpm_edit=new JTextField();
	JLabel smartDrive_label=new JLabel();
	JLabel rpm_label=new JLabel();
	JLabel remainingSize_label=new JLabel();
	
	
	JLabel capacity_label=new JLabel();
	JButton view_btn  = new JButton();		
		myBorderPanel  diskInfo_Panel= new myBorderPanel(Messages.getString("disk_view_Disk_Information"));
		
		myBorderPanel  ld_Panel= new myBorderPanel(Messages.getString("disk_view_Associated_Logical_Drives"));				
	
		myMultiList ld_lb = new myMultiList();
	JPanel panelServer = new JPanel();
		JPanel panelDiskInfo=new JPanel();
			JPanel panelAssociated=new JPanel();
		JPanel panelTotal=new JPanel();//dock total panel
	JPanel panelFuncBtn = new JPanel();
	JPanel panelView = new JPanel();
    
    GridBagConstraints paneConstraints = new GridBagConstraints();
	myBorderPanel  panelPath = new myBorderPanel(Messages.getString("disk_view_Alternate_Path"));			
		myMultiList path_lb = new myMultiList();
//-------------------------------------------------------------------------------------------------------------------------
    JLabel labelNodeName = new JLabel();
    JTextField editNodeName = new JTextField();
//-------------------------------------------------------------------------------------------------------------------------
   private ArrayList arrayAlternatePath = new ArrayList();
//-------------------------------------------------------------------------------------------------------------------------
  
    /**
     * Window Closing
     */
	static class SymWindow extends WindowAdapter
    {
		private final disk_view view;

		SymWindow(disk_view aView)
		{
			view = aView;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Reacts only to this view's own window.
			if (object == view)
				view.diskView_WindowClosing(event);
		}
    }

//---------------------------------------------------------------------
	

	void diskView_WindowClosing(WindowEvent event)
	{
			if(serverAdminProgress != null)
				serverAdminProgress.deleteObserver(this);
				serverAdminProgress = null;								
				// Same cleanup as the Close button, so closing the window also drops this view's
				// progress observer.
				hide(disk);
	}
	/**
	 * Runs the Close button's action listener, including the observer cleanup, through a
	 * programmatic click.
	 */
	public void ActiveCloseButton() {
		close_btn.doClick(1); 
	}
//---------------------------------------------------------------------
	private cDgr_param Params = null;
	public void btnMedia_Clicked(ActionEvent event) {
		// The view is hidden before the confirmation or login dialog appears.
		hide(disk);

		Params = new cDgr_param(iftObj, 0, disk, "Media Scan Confirmation",	
				"Scan media on disk " + disk.getChIDString(),
				"Are you sure you want to continue?");
		// The operation code stored in Params selects which admin operation the dialogs carry out.
		Params.setOP(14);


		// With config permission, the confirm dialog runs at once; otherwise a login dialog is
		// shown with Params attached so the operation can follow the login.
		if (server.hasConfigPermisssion()){
			if (Params == null) {
				return;
			}
			admin_confirm_dlg dlg = new admin_confirm_dlg(
					(Frame) getParent(),
					0,
					null,
					125,
					server,
					Params,
					Params.getTitle(),
					Params.getMsg_Str(),
					Params.getConfirmStr());
				dlg.showDialog();			
		} else 
			{
				server_login_dlg dlg = new server_login_dlg(
					this,
					2,
					26);	
				dlg.set_EXTADMINOP_Param(Params);		   	
				dlg.showDialog();			
		}



	}
	void scanSCSIDrvbtn_Clicked(ActionEvent event)
	{
		// Refreshes the controller parameters before the channel mapping is read. iftObj must be
		// set, which update() ensures before showing this button.
		iftObj.getIftParameters();
		// The -1 and 0 defaults apply only if disk is null.
		int src_chl= -1, chl = -1, target=0;
		if(null != disk )
		{
			chl = disk.getPhysicalChannel();
			src_chl = disk.getChannel();
			target = disk.getId();
		}
		// Returns only when both the channel and the target are negative; one negative value alone
		// still proceeds.
		if(src_chl < 0 && target < 0) return;

		// The message shows the physical channel, while Params carries both the physical and the
		// source channel plus the target.
		String info1 = MessageFormat.format(Messages.getString("ift_view_You_are_going_to_scan_SCSI_Drive_({0}.{1})."),
						Integer.toString(chl),
						Integer.toString(target));

		cDgr_param Params = new cDgr_param(iftObj,
						chl, src_chl, target,
						Messages.getString("admin_confirm_dlg_Scan_SCSI_Drive_information."),
						info1,
						Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue"));
		Params.setOP(12);


				// The server comes from iftObj's machine, not from the server field.
				cserver server = iftObj.getMachine().getOwner();
  				// Closing the view also drops this view's progress observer before the confirm
  				// dialog appears.
  				ActiveCloseButton();
				admin_confirm_dlg aConfirmDlg = new admin_confirm_dlg(
					raidscapemain.rsMainFrame,
					0,
					null,
					125,
					server,
					Params,
					Params.getTitle(),
					Params.getMsg_Str(),
					Params.getConfirmStr());
					aConfirmDlg.showDialog();
		
	}

	//===========================================================================
	cadmin_progress serverAdminProgress = null;
	/**
	 * -1 until update() takes the card ID from a cift or ccard. Progress entries are matched
	 * against it.
	 */
	int cardID = -1;

	public void update(Observable o, Object arg)
	{
		// arg is expected to be a cobjectll of capi_progress_card entries.
		cobjectll ll1 = (cobjectll)arg;
		capi_progress_card myProgress = null;

		int total = ll1.getTotalObjects();
		int i=0;
		for(i =0; i < total; i++)
		{
			capi_progress_card objCard = (capi_progress_card)ll1.getObjectAt(i);
			// The scan stops at the first entry with a nonzero status, so cards after it are never
			// checked. For example, with [status 0/card 2, status 1/card 5] and cardID 5, no entry
			// matches, and the button is enabled.
			if(objCard.status != 0)
				break;
			if(objCard.cardID == cardID)
			{
				myProgress = objCard;
				break;
			}
		}
		if (isMediaCheckRun(myProgress)) {
			btnMedia.setEnabled(false);
		} else {
			btnMedia.setEnabled(true);
		}

	}
	/**
	 * Looks up the percentage at [channel][id] of this disk; when disk is null, it uses [0][0].
	 */
	private boolean isMediaCheckRun(capi_progress_card myProgress) {
		int ch1 = 0;
		int id1 = 0;
		if (myProgress == null)
			return false;
		if (disk != null )
		{
			ch1 = disk.getChannel();
			id1 = disk.getId();
		}
		// 0, 100 and anything 200 or more mean not running. Any other value, such as 45, 150 or a
		// negative number, means a scan is running and the media button is disabled.
		if(myProgress.mediaCheckPercent[ch1][id1] != 0)
		{
			if(myProgress.mediaCheckPercent[ch1][id1] == 100)
				return false;
			else if(myProgress.mediaCheckPercent[ch1][id1] >= 200)
				return false;
			else
				return true;
		}else
			return false;
	}

	/**
	 * Hides the node-name label and field together so the grid row stays consistent.
	 */
	public void disappearNodeName(){
		labelNodeName.setVisible(false);
		editNodeName.setVisible(false);
	}

	/**
	 * Shows or hides the whole alternate-path panel, including its border and table.
	 */
	public void disappearAlternatePath(boolean b){
		panelPath.setVisible(b);
	}	
	//===========================================================================
	private JButton btnMedia = new JButton();
	
}
