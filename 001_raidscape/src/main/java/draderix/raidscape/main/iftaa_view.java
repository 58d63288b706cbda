/*
 * Shows one active-active controller pair in a Swing window: header fields at the top, then tabs
 * for controllers, physical drives, enclosures and peripheral configuration, and buttons for
 * viewing, scanning and drive identification. The constructor builds the layout through
 * init_controls, attaches the listeners and loads the disk LED states once. update() then
 * refreshes everything from iftObj and caches the pair array, device list and configuration in
 * fields that the action handlers read later, so it must run before those handlers can find
 * anything. Double-clicking a row or pressing View opens the primary view of the chosen
 * controller, drive or enclosure through cobjectregistry. The identify button flips a
 * cdisk_led_status in place, sends it to the controller, and flips it back if the send fails.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsimage;

public class iftaa_view extends rs_view implements view_interface
{

	/**
	 * Headers for the controller table; their order must match the CNTRL_*_NDX indexes, because
	 * cells are read back by column index.
	 */
	private static final String[] ColunmName_Ctrl =
		{
			Messages.getString("iftaa_view_Cntrl__#"),
			Messages.getString("iftaa_view_Status"),
			Messages.getString("iftaa_view_Manufacturer"),
			Messages.getString("iftaa_view_Driver"),
			Messages.getString("iftaa_view_FW_Rev"),
			Messages.getString("iftaa_view_Total_Parts"),
			Messages.getString("iftaa_view_Cache_Size_(MB)"),
			Messages.getString("iftaa_view_Rebuild_Rate") };

	/**
	 * Headers for the drive table, matching the PD_* indexes; the last column holds a
	 * cdisk_led_status object rather than text.
	 */
	private static final String[] ColunmName_Drv =
		{
			Messages.getString("iftaa_view_Type"),
			Messages.getString("iftaa_view_Ch.ID"),
			Messages.getString("iftaa_view_Status"),
			Messages.getString("iftaa_view_Manufacturer"),
			Messages.getString("iftaa_view_Model"),
			Messages.getString("iftaa_view_Size"),
			Messages.getString("iftaa_view_SN"),
			Messages.getString("iftaa_view_Led") };

	/**
	 * Headers for the enclosure table, matching the ENC_* indexes that enclosurelb_Action reads
	 * back.
	 */
	private static final String[] ColunmName_Enc =
		{
			Messages.getString("iftaa_view_Box__#"),
			Messages.getString("iftaa_view_Type"),
			Messages.getString("iftaa_view_Ch.ID"),
			Messages.getString("iftaa_view_Manufacturer"),
			Messages.getString("iftaa_view_Model"),
			Messages.getString("iftaa_view_Temp"),
			Messages.getString("iftaa_view_Fan"),
			Messages.getString("iftaa_view_Power") };

	/**
	 * Headers for the peripheral table; the first header is blank because that column carries an
	 * image cell, not text.
	 */
	private static final String[] ColunmName_Per =
		{
			"  ", // image column
			Messages.getString("iftaa_view_Item"),
			Messages.getString("iftaa_view_Status"),
			Messages.getString("iftaa_view_Enable"),
			Messages.getString("iftaa_view_Polarity") };

	/**
	 * Explanatory texts shown under the drive table, beside the identify button, and hidden with
	 * it when a drive's LED state is neither on nor off.
	 */
	private static final String makeLedAmber =
		Messages.getString("iftaa_view_Identify_Drive_On_changes_the_drive_LED_to_amber.");
	private static final String makeLedGreen =
		Messages.getString("iftaa_view_Identify_Drive_Off_changes_the_drive_LED_back_to_green.");

	
	// ----------------Columns' Index for Controller-------------------
	static final int CNTRL_NO_NDX = 0;
	static final int CNTRL_STATUS_NDX = 1;
	static final int CNTRL_MANUFACTURER_NDX = 2;
	static final int CNTRL_DRIVER_NDX = 3;
	static final int CNTRL_FWREV_NDX = 4;
	static final int CNTRL_TOTALLDS_NDX = 5;
	static final int CNTRL_CACHESIZE_NDX = 6;
	static final int CNTRL_RBLDRATE_NDX = 7;

	// ----------------Columns' Index for Physical Driver-------------------
	static final int PD_TYPE_NDX = 0;
	static final int PD_CHID_NDX = 1;
	static final int PD_STATUS_NDX = 2;
	static final int PD_MANUFACTURER_NDX = 3;
	static final int PD_MODEL_NDX = 4;
	static final int PD_SIZE_NDX = 5;
	static final int PD_SERIALNO_NDX = 6;
	/**
	 * This column holds the cdisk_led_status object stored with addCell in update;
	 * drive_lb_itemStateChanged and btnSetLedStatus_Clicked read it back with getCell and cast it.
	 */
	static final int PD_LED_STATUS = 7;

	// ----------------Columns' Index for Enclosure-------------------
	static final int ENC_BOXNO_NDX = 0;
	/**
	 * enclosurelb_Action reads the box number, model and channel.ID columns through these indexes
	 * to locate the SAF-TE device.
	 */
	static final int ENC_TYPE_NDX = 1;
	static final int ENC_CHID_NDX = 2;
	static final int ENC_MANUFACTURER_NDX = 3;
	static final int ENC_MODEL_NDX = 4;
	static final int ENC_TEMP_NDX = 5;
	static final int ENC_FAN_NDX = 6;
	static final int ENC_POWER_NDX = 7;

	// ----------------Tab's Index  -------------------
	static final int CNTRL_TAB_NDX = 0;
	/**
	 * Tab positions follow the order of the addTab calls in init_controls; the peripheral tab is
	 * added last, so removing it in update leaves the other three indexes unchanged.
	 */
	static final int PD_TAB_NDX = 1;
	static final int ENC_TAB_NDX = 2;
	static final int PERI_TAB_NDX = 3;

	// ----------------Columns' Index for Peripheral-------------------
	static final int PE_IMAGE_NDX = 0;
	static final int PE_ITEM_NDX = 1;
	static final int PE_STATUS_NDX = 2;
	static final int PE_ENABLE_NDX = 3;
	static final int PE_POLARITY_NDX = 4;

	/**
	 * Bounds the loop over iftPairs in update and is the upper limit on both the row and the
	 * controller number accepted in controllerlb_Action.
	 */
	static final int CNTROLLER_COUNT_IN_AA = 2;

	/**
	 * Seeds the scan dialog with the selected drive's physical channel and ID, reads the user's
	 * choice back from it, and only then asks for confirmation through admin_confirm_dlg with a
	 * cDgr_param describing the scan.
	 */
	void scanSCSIDrvbtn_Clicked( ActionEvent event )
	{
		cift_params iftp = iftObj.getIftParameters();

		// Defaults passed to the dialog when no drive is selected or the device list is not loaded
		// yet.
		int phyCH = -1;
		int id = 0;
		cdevice chosed_device = this.getSelectedDev();
		if (chosed_device != null)
		{
			phyCH = chosed_device.getPhysicalChannel();
			id = chosed_device.getId();
		}
		scanSCSIDrv_dlg sc = new scanSCSIDrv_dlg( this, iftp, phyCH, id );
		sc.showDialog();
		phyCH = sc.getPhyCH();
		int logCH = sc.getLogCH();
		id = sc.getID();
		// The scan goes ahead when either the logical channel or the ID returned by the dialog is
		// non-negative; when both are negative, nothing more happens.
		if (logCH >= 0 || id >= 0)
		{
			String name = MessageFormat.format( Messages.getString( "ift_view_You_are_going_to_scan_SCSI_Drive_({0}.{1})." ),
					new String[] { Integer.toString( phyCH ), Integer.toString( id ) } );
			cDgr_param dps = new cDgr_param( iftObj, phyCH, logCH, id,
					Messages.getString( "admin_confirm_dlg_Scan_SCSI_Drive_information." ), name,
					Messages.getString( "admin_confirm_dlg_Are_you_sure_you_want_to_continue" ) );
			dps.setOP( 12 );
			cserver owner = iftObj.getMachine().getOwner();

			// The view is hidden before the confirmation dialog opens, so it stays hidden whatever
			// the user answers there.
			closebtn_Clicked( null );

			admin_confirm_dlg dlg = new admin_confirm_dlg( raidscapemain.rsMainFrame, 0, null,
					125, owner, dps, dps.getTitle(),
					dps.getMsg_Str(), dps.getConfirmStr() );
			dlg.showDialog();
		}
	}

	void closebtn_Clicked( ActionEvent event )
	{
		hide( iftObj );
	}

	/**
	 * Dispatches View to the handler of the tab currently shown; the peripheral tab has no
	 * handler, so View does nothing there.
	 */
	void viewbtn_Action( ActionEvent event )
	{
		Component chldCmp = tabPanel_ift.getSelectedComponent();

		if (chldCmp != null)
		{
			if (chldCmp == borderPanel_rfxcard)
			{
				this.controllerlb_Action( event );
			}
			else if (chldCmp == borderPanel_pdrive)
			{
				this.drivelb_Action( event );
			}
			else if (chldCmp == borderPanel_enclosure)
			{
				this.enclosurelb_Action( event );
			}
		}

	}

	/**
	 * Looks up the controller by the number written in column 0 rather than by the row index,
	 * because update packs rows and skips null pairs. For example, if iftPairs[0] is null and row
	 * 0 shows "1", iftPairs[1] is opened.
	 */
	void controllerlb_Action( ActionEvent event )
	{
		int rownum = controller_lb.getSelectedRow();
		if (rownum == -1 || rownum >= CNTROLLER_COUNT_IN_AA)
			return;
		cift ift = null;
		String ctrlNoStr = controller_lb.getCellText( rownum, CNTRL_NO_NDX );
		int ctrlno = ( -1 );
		try
		{
			// A non-numeric cell falls back to -1, which the check below rejects.
			ctrlno = java.lang.Integer.parseInt( ctrlNoStr );
		}
		catch (NumberFormatException e)
		{
			ctrlno = ( -1 );
		}

		if (( -1 == ctrlno ) || ( ctrlno >= CNTROLLER_COUNT_IN_AA ))
		{
			return;
		}

		if (iftPairs != null)
		{
			ift = iftPairs[ctrlno];
			if (ift != null)
			{
				cobjectregistry.showPrimaryView( ift );
			}
		}
	}

	/**
	 * Finds the device through the channel.ID text in column 1 rather than the row index, because
	 * update skips null and csafte entries, so table rows do not line up with list positions.
	 * Returns null before update has loaded drvlist, for an unselected row, or for a row past the
	 * object count.
	 */
	private cdevice getSelectedDev( )
	{
		if (null == drvlist) return null;
		int rownum = drive_lb.getSelectedRow();
		int objectCount = drvlist.getTotalObjects();
		if (rownum != -1 && rownum < objectCount)
		{
			String chIdStr = drive_lb.getCellText( rownum, PD_CHID_NDX );
			return drvlist.getDeviceByChIdStr( chIdStr );
		}
		return null;
	}

	void drivelb_Action( ActionEvent event )
	{
		cdevice d = this.getSelectedDev();
		if (d != null)
		{
			cobjectregistry.showPrimaryView( d );	
		}
	}

	/**
	 * Opens the enclosure view for the selected row: it finds the SAF-TE device by model and
	 * channel.ID text, turns the 1-based box number from column 0 into a 0-based box index, and
	 * selects that box before showing the view.
	 */
	void enclosurelb_Action( ActionEvent event )
	{
		int rownum = enclosure_lb.getSelectedRow();
		int boxNo = 0;
		int boxCount = iftObj.getBoxCount();
		if (rownum == -1 || rownum >= boxCount)
			return;
		String boxNoStr = enclosure_lb.getCellText( rownum, ENC_BOXNO_NDX );
		// An unparsable box number becomes 0, which the clamp below turns into box index 0.
		try
		{
			boxNo = java.lang.Integer.parseInt( boxNoStr );
		}
		catch (NumberFormatException e)
		{
			boxNo = 0;
		}

		csafte f = null;
		String modelStr = enclosure_lb.getCellText( rownum, ENC_MODEL_NDX );
		String chIDStr = enclosure_lb.getCellText( rownum, ENC_CHID_NDX );
		f = iftObj.getSafteDeviceByModelChIdString( modelStr, chIDStr );

		if (f != null)
		{
			// clamp the box number to the enclosure's box range
			int safteBoxIdx = 0;
			// Worked cases: boxNo 0 or less gives index 0, boxNo 2 with 3 boxes gives index 1, and
			// boxNo 5 with 2 boxes gives index 1 (the last box).
			if (boxNo <= 0)
			{
				safteBoxIdx = 0;
			}
			else if (boxNo > f.getBoxCount())
			{
				safteBoxIdx = (f.getBoxCount() - 1);
			}
			else
			{
				safteBoxIdx = boxNo - 1;
			}
			f.setCurrentBox(safteBoxIdx);
			cobjectregistry.showPrimaryView( f );
		}
	}

	/**
	 * The argument must be a cift_aa, or the cast fails. update is not called here, so tables stay
	 * empty until the caller runs it.
	 */
	public iftaa_view( Object obj )
	{
		iftObj = (cift_aa) obj;
		init_controls();

		addWindowListener( new SymWindow(this) );

		// One SymAction instance serves every button and tells them apart by the event source.
		SymAction lSymAction = new SymAction();
		view_btn.addActionListener( lSymAction );
		close_btn.addActionListener( lSymAction );
		buttonCtlParams.addActionListener( lSymAction );
		FRUBtn.addActionListener( lSymAction );
		scanSCSIDrv_btn.addActionListener( lSymAction );

		btnSetLedStatus.addActionListener( lSymAction );


		// peri_lb gets no mouse listener, so double-clicking the peripheral table opens nothing.
		SymMouse aSymMouse = new SymMouse(this);
		controller_lb.addMouseListener( aSymMouse );
		drive_lb.addMouseListener( aSymMouse );
		enclosure_lb.addMouseListener( aSymMouse );
	
		SymChange aSymChange = new SymChange();
		tabPanel_ift.addChangeListener( aSymChange );

		// Only the drive table gets a selection listener; it keeps the identify button's text and
		// visibility in step with the selected drive's LED.
		SymListSelectionListener sls = new SymListSelectionListener();
		drive_lb.addListSelectionListener( sls );
		// Must follow the assignment of iftObj, since the LED states are fetched for that
		// controller; update later reads the filtered list built here.
		initDiskLed();
	}

	/**
	 * Enables View only when the table on the selected tab has at least one row. It is disabled
	 * first, so the peripheral tab, or any unmatched component, leaves it off.
	 */
	protected void tabPanel_ift_stateChanged( )
	{
		view_btn.setEnabled( false );

		Component chldCmp = tabPanel_ift.getSelectedComponent();
		if (chldCmp != null)
		{
			if (chldCmp == borderPanel_rfxcard)
			{
				if (controller_lb.getRowCount() > 0)
					view_btn.setEnabled( true );
			}
			else if (chldCmp == borderPanel_pdrive)
			{
				if (drive_lb.getRowCount() > 0)
					view_btn.setEnabled( true );
			}
			else if (chldCmp == borderPanel_enclosure)
			{
				if (enclosure_lb.getRowCount() > 0)
					view_btn.setEnabled( true );
			}
		}
	}
	
	/**
	 * Recomputes the View button whenever the user switches tabs.
	 */
	class SymChange implements ChangeListener
	{
		public void stateChanged( ChangeEvent event )
		{
			Object object = event.getSource();
			if (object == tabPanel_ift)
				tabPanel_ift_stateChanged();
		}
	}

	/**
	 * Holds its view explicitly because it is a static nested class; only mouseClicked does any
	 * work.
	 */
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		private final iftaa_view owner;
		SymMouse( iftaa_view owner )
		{
			this.owner = owner;
		}
		
		public void mouseReleased( java.awt.event.MouseEvent event )
		{
		}

		public void mousePressed( java.awt.event.MouseEvent event )
		{
		}

		public void mouseClicked( java.awt.event.MouseEvent event )
		{
			Object object = event.getSource();
			int count = event.getClickCount();
			// Acts on exactly two clicks, so single and triple clicks open nothing.
			if (count == 2)
			{
				if (object == owner.controller_lb)
					owner.controllerlb_Action( null );
				else if (object == owner.drive_lb)
					owner.drivelb_Action( null );
				else if (object == owner.enclosure_lb)
					owner.enclosurelb_Action( null );
			}
		}
	}

	/**
	 * Builds the whole layout once. The content pane starts with a null layout, which is replaced
	 * by a BorderLayout at the end when panelTotal is added.
	 */
	public void init_controls( )
	{
		getContentPane().setLayout( null );
		// Kept hidden while the components are assembled; showing the window is left to the
		// caller.
		setVisible( false );

		view_btn.setText( Messages.getString( "iftaa_view_View..." ) );
		view_btn.setMnemonic( Messages.getMnemonic( "iftaa_view.mnemonic.View..." ) );

		view_btn.setEnabled( false );

		close_btn.setText( Messages.getString( "Close" ) );
		close_btn.setMnemonic( Messages.getMnemonic( "mnemonic.Close" ) );

		panelFuncBtn.setLayout( new javax.swing.BoxLayout( panelFuncBtn,
				javax.swing.BoxLayout.X_AXIS ) );

		panelFuncBtn.add( Box.createHorizontalGlue() );
		panelFuncBtn.add( view_btn );
		panelFuncBtn.add( Box.createHorizontalStrut( 5 ) );
		panelFuncBtn.add( close_btn );

		server_label.setText( Messages.getString( "iftaa_view_Server" ) );
		// Header fields are disabled and read-only because update only writes display values into
		// them.
		server_edit.setEnabled( false ); // only used for display
		server_edit.setEditable( false );

		node_name_label.setText( Messages.getString( "iftaa_view_Node_name" ) );
		node_name_edit.setEnabled( false );
		node_name_edit.setText( "" ); // only used for display
		node_name_edit.setEditable( false );

		controller_label.setText( Messages.getString( "iftaa_view_Controller" ) );
		controller_edit.setEnabled( false ); // only used for display
		controller_edit.setEditable( false );

		status_label.setText( Messages.getString( "iftaa_view_Status" ) );

		status_edit.setEnabled( false ); // only used for display
		status_edit.setEditable( false );

		statusDetails_label.setText( Messages.getString( "iftaa_view_A-A_State_Details" ) );

		statusDetails_edit.setEnabled( false ); // only used for display
		statusDetails_edit.setEditable( false );

		aaState_label.setText( Messages.getString( "iftaa_view_A-A_State" ) );
		aaStatus_edit.setEnabled( false );
		aaStatus_edit.setEditable( false );

		totalPDs_label.setText( Messages.getString( "iftaa_view_Total_Physical_Drives" ) );
		totalPDs_edit.setEnabled( false ); // only used for display
		totalPDs_edit.setEditable( false );

		battery_Status_label.setText( Messages.getString( "iftaa_view_Battery" ) );
		// The battery field starts hidden; update shows the field, its label and its icon only
		// when the configuration reports battery support.
		battery_Status_edit.setVisible( false );
		battery_Status_edit.setEditable( false );
		battery_Status_edit.setEditable( false );
		battery_Status_icon.setBackground( Color.lightGray );

		panelBattery.setLayout( new javax.swing.BoxLayout( panelBattery,
				javax.swing.BoxLayout.X_AXIS ) );
		panelBattery.add( battery_Status_edit );
		panelBattery.add( Box.createHorizontalStrut( 10 ) );

		panelBattery.add( battery_Status_icon );

		FRUBtn.setText( Messages.getString( "iftaa_view_View_FRU" ) );
		FRUBtn.setMnemonic( Messages.getMnemonic( "iftaa_view.mnemonic.View_FRU" ) );

		buttonCtlParams.setText( Messages.getString( "iftaa_view_View_Controller_Params..." ) );
		buttonCtlParams.setMnemonic( Messages.getMnemonic( "iftaa_view.mnemonic.View_Controller_Params..." ) );
		// Starts disabled and, at the end of this method, hidden; update makes it visible and
		// enabled.
		buttonCtlParams.setEnabled( false );

		// ---------------------------------------------------------------
		panelFirLayerBtn.setLayout( new javax.swing.BoxLayout( panelFirLayerBtn,
				javax.swing.BoxLayout.X_AXIS ) );
		panelFirLayerBtn.add( Box.createHorizontalGlue() );
		panelFirLayerBtn.add( FRUBtn );
		panelFirLayerBtn.add( Box.createHorizontalStrut( 5 ) );
		panelFirLayerBtn.add( buttonCtlParams );

		panelFirstLayer.setLayout( new java.awt.GridBagLayout() );

		// paneConstraints is one shared object that each add call reuses, so the order of the
		// settings and of the adds decides how each component is placed.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets( 5, 5, 5, 5 );

		lableGlobalWritePolicy.setText( Messages.getString( "iftaa_view_Global_Write_Policy" ) );
		editGlobalWritePolicy.setEnabled( false ); // only used for display
		editGlobalWritePolicy.setEditable( false );

		// Edit fields go at horizontal positions 1 and 3 of their rows with weight 10, so they
		// take the spare width; controller_edit spans three positions on its own row.
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, server_edit, paneConstraints, 1, 0,
				1, 1, 10, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, node_name_edit, paneConstraints, 3, 0,
				1, 1, 10, 0 );

		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, controller_edit, paneConstraints, 1, 1,
				3, 1, 10, 0 );

		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, status_edit, paneConstraints, 1, 2, 1,
				1, 10, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, statusDetails_edit, paneConstraints, 3, 2,
				1, 1, 10, 0 );

		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, aaStatus_edit, paneConstraints, 1, 3, 1,
				1, 10, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, totalPDs_edit, paneConstraints, 3, 3, 1,
				1, 10, 0 );

		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, editGlobalWritePolicy, paneConstraints, 1, 4,
				1, 1, 10, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, panelBattery, paneConstraints, 3, 4, 1, 1,
				10, 0 );
		// The button row goes below the battery row, in the right-hand half.
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, panelFirLayerBtn, paneConstraints, 2, 5, 2,
				1, 10, 0 );

		// From here on every label is added without horizontal fill, at positions 0 and 2 beside
		// its field; moving a label add above this line would make it stretch.
		paneConstraints.fill = GridBagConstraints.NONE;

		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.server_label, paneConstraints, 0, 0, 1,
				1, 0, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.controller_label, paneConstraints, 0, 1,
				1, 1, 0, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.status_label, paneConstraints, 0, 2,
				1, 1, 0, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.aaState_label, paneConstraints, 0, 3,
				1, 1, 0, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.lableGlobalWritePolicy, paneConstraints,
				0, 4, 1, 1, 0, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.battery_Status_label, paneConstraints,
				2, 4, 1, 1, 0, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.node_name_label, paneConstraints, 2, 0,
				1, 1, 0, 0 );

		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.statusDetails_label, paneConstraints,
				2, 2, 1, 1, 0, 0 );
		myComponentUtil.addCompToGridBagLayout( panelFirstLayer, this.totalPDs_label, paneConstraints, 2, 3,
				1, 1, 0, 0 );

		// ---------------------------------------------------------------

		tabPanel_ift.addTab( Messages.getString( "iftaa_view_Controllers" ), borderPanel_rfxcard );
		borderPanel_rfxcard.setVisible( false );
		borderPanel_rfxcard.setLayout( new java.awt.BorderLayout() );
		borderPanel_rfxcard.setBorder( myComponentUtil.getWindowsBorder() );

		// ---------------------- Create the table for controller --------------

		controller_lb.setModel( new ReadOnlyDefaultTableModel( ColunmName_Ctrl, 0 ) );
		// Eight widths, one per header in ColunmName_Ctrl; the count must match the column count.
		Integer[] colSize =
			{ new Integer( 55 ), new Integer( 50 ), new Integer( 100 ), new Integer( 100 ),
					new Integer( 100 ), new Integer( 65 ), new Integer( 75 ), new Integer( 70 ) };
		controller_lb.setColumnSizes( colSize );
		controller_lb.setBackground( java.awt.Color.white );
		JPanel jspl = myComponentUtil.NewJJScrollPane( controller_lb );
		jspl.setPreferredSize( new Dimension( 550, 160 ) );
		borderPanel_rfxcard.add( jspl );

		// ------------------------------------------------------------------------------

		tabPanel_ift.addTab( Messages.getString( "iftaa_view_Physical_Drives" ), borderPanel_pdrive );

		borderPanel_pdrive.setVisible( false );

		borderPanel_pdrive.setLayout( new BoxLayout( borderPanel_pdrive, BoxLayout.Y_AXIS ) );
		borderPanel_pdrive.setBorder( myComponentUtil.getWindowsBorder() ) ;

		drive_lb.setModel( new ReadOnlyDefaultTableModel( ColunmName_Drv, 0 ) );
		// Widths for the eight drive columns, with the serial number column the widest.
		Integer[] colSizePD =
			{ new Integer( 50 ), new Integer( 50 ), new Integer( 60 ), new Integer( 90 ),
					new Integer( 90 ), new Integer( 65 ), new Integer( 125 ), new Integer( 40 ) };
		drive_lb.setColumnSizes( colSizePD );
		drive_lb.setBackground( java.awt.Color.white );

		JPanel jsp2 = myComponentUtil.NewJJScrollPane( drive_lb );
		jsp2.setPreferredSize( new Dimension( 550, 120 ) );
		borderPanel_pdrive.add( jsp2 );
		scanSCSIDrv_btn.setText( Messages.getString( "iftaa_view_Scan_SCSI_Drive..." ) );
		scanSCSIDrv_btn.setMnemonic( Messages.getMnemonic( "iftaa_view.mnemonic.Scan_SCSI_Drive..." ) );
		// Only the mnemonic is set here; the button text is set later from the LED state in
		// drive_lb_itemStateChanged.
		btnSetLedStatus.setMnemonic( Messages.getMnemonic( "ift_view.mnemonic.Identify_Drive" ) );
		

		borderPanel_pdrive.add( Box.createVerticalStrut( 10 ) );
		panelSCSIDrvbtn.setLayout( new javax.swing.BoxLayout( panelSCSIDrvbtn,
				javax.swing.BoxLayout.X_AXIS ) );
		// The identify button sits at the left and the glue pushes the scan button to the right
		// edge.
		panelSCSIDrvbtn.add( btnSetLedStatus );

		panelSCSIDrvbtn.add( Box.createHorizontalGlue() );
		panelSCSIDrvbtn.add( scanSCSIDrv_btn );

		borderPanel_pdrive.add( panelSCSIDrvbtn );

		scanSCSIDrv_btn.setEnabled( true );
		scanSCSIDrv_btn.setVisible( true );
		

		panelLedDescript.setLayout( new java.awt.BorderLayout() );
		lableLedStatusOn.setText( makeLedAmber );
		panelLedDescript.add( lableLedStatusOn, BorderLayout.NORTH );
		lableLedStatusOff.setText( makeLedGreen );
		panelLedDescript.add( lableLedStatusOff, BorderLayout.SOUTH );
		borderPanel_pdrive.add( Box.createVerticalStrut( 5 ) );
		borderPanel_pdrive.add( panelLedDescript );

		// ---------------------- End of table for physical drive
		// -------------------------------------------------------
		tabPanel_ift.addTab( Messages.getString( "iftaa_view_Enclosure_Info" ),
				borderPanel_enclosure );

		borderPanel_enclosure.setBorder( myComponentUtil.getWindowsBorder() ) ;
		borderPanel_enclosure.setLayout( new java.awt.BorderLayout() );

		enclosure_lb.setModel( new ReadOnlyDefaultTableModel( ColunmName_Enc, 0 ) );
		Integer[] colSizeENC =
			{ new Integer( 66 ), new Integer( 62 ), new Integer( 66 ), new Integer( 72 ),
					new Integer( 66 ), new Integer( 66 ), new Integer( 66 ), new Integer( 66 ) };
		enclosure_lb.setColumnSizes( colSizeENC );
		enclosure_lb.setBackground( java.awt.Color.white );
		JPanel jsp3 = myComponentUtil.NewJJScrollPane( enclosure_lb );
		jsp3.setPreferredSize( new Dimension( 550, 160 ) );
		borderPanel_enclosure.add( jsp3 );

		// --------------- Peripheral Device table
		tabPanel_ift.addTab( Messages.getString( "iftaa_view_Peripheral_Config" ), borderPanel_peri );
		borderPanel_peri.setBorder( myComponentUtil.getWindowsBorder() );
		borderPanel_peri.setLayout( new java.awt.BorderLayout() );

		peri_lb.setModel( new ReadOnlyDefaultTableModel( ColunmName_Per, 0 ) );
		// Five widths for the peripheral table; the narrow first column holds the status image.
		Integer[] colSizePE =
			{ new Integer( 25 ), new Integer( 120 ), new Integer( 90 ), new Integer( 90 ),
					new Integer( 90 ) };
		peri_lb.setColumnSizes( colSizePE );
		peri_lb.setBackground( java.awt.Color.white );
		JPanel jspp = myComponentUtil.NewJJScrollPane( peri_lb );
		jspp.setPreferredSize( new Dimension( 550, 160 ) );
		borderPanel_peri.add( jspp );

		panelTotal.setLayout( new BoxLayout( panelTotal, BoxLayout.Y_AXIS ) );
		panelTotal.setBorder( myComponentUtil.getWindowsBorder() );

		panelTotal.add( panelFirstLayer );
		panelTotal.add( Box.createVerticalStrut( 10 ) );
		panelTotal.add( tabPanel_ift );
		panelTotal.add( Box.createVerticalStrut( 10 ) );

		panelTotal.add( panelFuncBtn );

		Container ctn = getContentPane();
		ctn.setLayout( new BorderLayout() );
		ctn.add( panelTotal, BorderLayout.CENTER );
		// Hidden until update runs, even though it was laid out above.
		buttonCtlParams.setVisible( false );

		setTitle( Messages.getString( "iftaa_view_View_Controller_Configuration" ) );

	}

	// -------------- end of AA for table --------------
	private boolean displayPeripherCfg = false; // for peripheral config display

	/**
	 * Refreshes every field and table from iftObj. It caches the pair array, device list and
	 * configuration first, fills the header and the four tables, then picks a tab and recomputes
	 * the View button. It returns at once when there is no iftObj.
	 */
	public void update( )
	{
		cserver owner = null;
		int i, j;
		cdevice device;

		if (iftObj == null)
		{
			return;
		} // The iftaa View Object is invalid ...

		cmachine mc = iftObj.getMachine();
		if (mc != null)
		{
			owner = mc.getOwner();
		}

		// These cached values are what controllerlb_Action, getSelectedDev and the peripheral
		// section below work from until the next update.
		iftPairs = iftObj.getIftPairs();

		drvlist = iftObj.getDeviceList();
		config = iftObj.getConfiguration();
		ldrv_list = iftObj.getLogicalDriveList();

		if (owner != null)
		{
			server_edit.setText( owner.getNodeText() );
		}
		else
		{
			server_edit.setText( Messages.getString( "N/A" ) );
		}

		controller_edit.setText( MessageFormat.format( Messages.getString( "iftaa_view_{0}" ),
				new String[] { iftObj.getNodeText() } ) );

		status_edit.setText( cmsg.getStatusString( iftObj.getStatus() ) );

		aaStatus_edit.setText( iftObj.getAAStateString() );

		statusDetails_edit.setText( iftObj.getPartnerStatusString() );

		// The battery widgets are hidden first so that they stay hidden unless the configuration
		// data below reports battery support.
		battery_Status_icon.setVisible( false );
		battery_Status_label.setVisible( false );
		battery_Status_edit.setVisible( false );

		// The global write policy row is shown only when iftObj.isFWLargerThan(4, 12, 'D') holds.
		if (iftObj.isFWLargerThan( 4, 12, 'D' ))
		{
			editGlobalWritePolicy.setVisible( true );
			lableGlobalWritePolicy.setVisible( true );
		}
		else
		{
			editGlobalWritePolicy.setVisible( false );
			lableGlobalWritePolicy.setVisible( false );
		}

		cift_params iftParam = iftObj.getIftParameters();

		byte[] nodeName;
		ccfgdata cfgData;
		ccacheparam cacheparam;

		if (iftParam != null)
		{
			nodeName = iftParam.getNodeName();
			if (nodeName != null)
			{
				// The node name bytes are shown as a hex string; without a node name, both the
				// field and its label are hidden.
				node_name_edit.setText( pub_util.BytesToHexStringL2R( nodeName, true ) );
				node_name_edit.setVisible( true );
				node_name_label.setVisible( true );
			}
			else
			{
				node_name_edit.setVisible( false );
				node_name_label.setVisible( false );
			}

			cfgData = iftParam.getCfgData();
			// battery support ....
			if (cfgData != null)
			{
				if (cfgData.isBatterySupport())
				{
					if (cfgData.isBatteryOnline())
					{
						// Row 3 of Ift_Images supplies the battery icon: column 0 when the battery
						// is online, column 1 otherwise.
						battery_Status_icon.setIcon( rsimage.Ift_Images[3][0] );
					}
					else // not online
					{
						battery_Status_icon.setIcon( rsimage.Ift_Images[3][1] );
					}

					battery_Status_edit.setText( cfgData.getBattryStatusString() );
					battery_Status_icon.setVisible( true );
					battery_Status_label.setVisible( true );
					battery_Status_edit.setVisible( true );
				}
			}

			cacheparam = iftParam.getCacheParam();
			if (cacheparam != null)
			{
				String tmpStr = cacheparam.getCurrentGlobalWritePolicyStr();
				editGlobalWritePolicy.setText( tmpStr );
			}

		}

		if (iftObj.haveSCSIChannel())
			FRUBtn.setVisible( true );
		else
			FRUBtn.setVisible( false );

		// pdObjCount bounds both passes over drvlist below, while the total shown in the header
		// comes from getDiskObjectsCount, which is a separate count.
		int pdObjCount = iftObj.getDevicesCount();

		totalPDs_edit.setText( String.valueOf( iftObj.getDiskObjectsCount() ) );

		buttonCtlParams.setVisible( true );
		buttonCtlParams.setEnabled( true );

		if (iftPairs == null)
		{
			tabPanel_ift.setEnabledAt( CNTRL_TAB_NDX, false );
		}
		else
		{

			tabPanel_ift.setEnabledAt( CNTRL_TAB_NDX, true );

			// Update Controller List
			controller_lb.clear();
			int ctrl_index = 0;
			// ctrl_index advances only for non-null pairs, so rows stay contiguous; every row
			// shows iftObj's firmware string, not a per-pair one.
			for (i = 0; i < CNTROLLER_COUNT_IN_AA; i++)
			{
				cift pair = iftPairs[i] ;
				if (null != pair)
				{
					controller_lb.addTextCell( ctrl_index, 0, String.valueOf( pair.getAAControllerNum() ) );
					controller_lb.addTextCell( ctrl_index, 1, cmsg.getStatusString( pair.getStatus() ) );
					controller_lb.addTextCell( ctrl_index, 2, pair.getVendorID() );
					controller_lb.addTextCell( ctrl_index, 3, pair.getName() );
					controller_lb.addTextCell( ctrl_index, 4, iftObj.getFWStr() );
					controller_lb.addTextCell( ctrl_index, 5, String.valueOf( pair.getLogicalDrivesCount() ) );
					controller_lb.addTextCell( ctrl_index, 6, String.valueOf( pair.getDRAMSizeMB() ) );
					controller_lb.addTextCell( ctrl_index, 7, String.valueOf( pair.getRebuildRate() ) );
					++ctrl_index;
				}
			}

			// A row is pre-selected only if at least one pair was listed.
			if (ctrl_index != 0)
				controller_lb.setSelectedRow( 0 );
		}

		// Update Peripheral List
		if (iftObj.isNeedDisplayPeripheralCfg())
		{
			displayPeripherCfg = true;
			peri_lb.clear();
			// instanceof is false for null, so this also skips the table when no configuration was
			// loaded.
			if (config instanceof cift_config)
			{
				cift_config cfg = config;
				// Builds one row for each of the four peripheral slots, using bit i of each mask.
				// For example, with support 0b0101 and status 0b0100: slot 0 gets image 0, Good
				// and Yes; slot 1 gets N/A and No; slot 2 gets image 1, Error and Yes.
				for (i = 0; i < 4; i++)
				{
					int image_no = 0;
					if ((cfg.getFaultBusDeviceSupport() & (0x0001 << i)) == 0)
					{
						image_no = 0;
					}
					else
					{
						if ((cfg.getFaultBusDeviceStatus() & (0x0001 << i)) == 0)
							image_no = 0;
						else
							image_no = 1;
					}

					peri_lb.addImageCell( i, 0, rsimage.Ift_Images[i][image_no] );
					peri_lb.addTextCell( i, 1, cift.getPeripheral_Device_Name( i ) );

					if ((cfg.getFaultBusDeviceSupport() & (0x0001 << i)) != 0)
					{
						peri_lb.addTextCell( i, 2, ( (cfg.getFaultBusDeviceStatus() & (0x0001 << i)) == 0 ? Messages.getString( "ift_view_Good" )
								: Messages.getString( "ift_view_Error" ) ) );
					}
					else
					{
						peri_lb.addTextCell( i, 2, Messages.getString( "N/A" ) );
					}

					peri_lb.addTextCell( i, 3, ( (cfg.getFaultBusDeviceSupport() & (0x0001 << i)) != 0 ? Messages.getString( "Yes" )
							: Messages.getString( "No" ) ) );
					// Polarity is read from its own mask and shown even for slots whose support
					// bit is clear.
					peri_lb.addTextCell( i, 4, ( (cfg.getFaultBusDeviceSignalPolarity() & (0x0001 << i)) != 0 ? Messages.getString( "iftaa_view_High" )
							: Messages.getString( "iftaa_view_Low" ) ) );
				}
				peri_lb.deselectAll();
			}
		}
		else
		// Remove Peripheral Tab if it is not needed ...
		{
			displayPeripherCfg = false;
			tabPanel_ift.remove( borderPanel_peri ) ;
		}

		// Update Physical Drive List
		drive_lb.clear();
		int pd_index = 0;
		// Null entries and csafte entries are skipped, so pd_index can lag behind j; each drive's
		// LED state is matched by physical channel and ID against the valid list loaded in the
		// constructor.
		for (j = 0; j < pdObjCount; j++)
		{
			device = (cdevice) rs_type.getObjectType( rs_type.ADEVICE_TYPE,
					drvlist.getObjectAt( j ) );
			if (null == device || device instanceof csafte) continue;
			drive_lb.addTextCell( pd_index, 0, device.isA() );
			drive_lb.addTextCell( pd_index, 1, device.getChIDString() );
			drive_lb.addTextCell( pd_index, 2, device.getStateString() );
			drive_lb.addTextCell( pd_index, 3, device.getVendorID() );
			drive_lb.addTextCell( pd_index, 4, device.getName() );
			drive_lb.addTextCell( pd_index, 5, MessageFormat.format( Messages.getString( "iftaa_view_{0}_MB" ),
					new String[] { String.valueOf( device.getRawSizeMB() ) } ) );
			drive_lb.addTextCell( pd_index, 6, String.valueOf( device.getSerialNo() ) );
			cdisk_led_status ledStatus = this.getDiskLedStatusFromArray(
					arrayValidDiskLedStatus,
					device.getPhysicalChannel(), device.getId() );
			// Without a valid LED entry, a fresh cdisk_led_status fills the cell, and its state
			// then decides whether the identify button is shown.
			if (ledStatus == null)
			{
				ledStatus = new cdisk_led_status();
			}
			drive_lb.addCell( pd_index, 7, ledStatus );
			++pd_index;

		}
		if (pdObjCount > 0)
			drive_lb.setSelectedRow( 0 );

		// Update Enclosure
		enclosure_lb.clear();
		int enc_index = 0;
		cobjectregistry obj_r;
		// Second pass over the same list: only entries whose registry object reports type 32
		// become enclosure rows, and the code casts those entries to csafte.
		if ((drvlist != null) && (drvlist.getSafteObjectsCount() > 0))
		{

			for (j = 0; j < pdObjCount; j++)
			{
				device = (cdevice) rs_type.getObjectType( rs_type.ADEVICE_TYPE,
						drvlist.getObjectAt( j ) );

				if (null == device) continue;

				obj_r = cobjectregistry.getObject( device );
				if (null == obj_r) continue;

				if (obj_r.getType() != 32) continue;

				// The box number column is always "1", which enclosurelb_Action turns into box
				// index 0.
				enclosure_lb.addTextCell( enc_index, 0, String.valueOf( 1 ) );
				enclosure_lb.addTextCell( enc_index, 1, device.type() );
				enclosure_lb.addTextCell( enc_index, 2, device.getChIDString() );
				enclosure_lb.addTextCell( enc_index, 3, device.getVendorID() );
				enclosure_lb.addTextCell( enc_index, 4, device.getName() );
				// Temperature, fan and power come only from SAF-TE configuration object 0; without
				// it, those three cells stay empty.
				if ((device != null) && (((csafte) device).getSafteCfgObject( 0 )) != null)
				{
					enclosure_lb.addTextCell( enc_index, 5, cmsg.getStatusString( ((csafte) device).getSafteCfgObject( 0 ).determineTemperatureStatus() ) );
					enclosure_lb.addTextCell( enc_index, 6, cmsg.getStatusString( ((csafte) device).getSafteCfgObject( 0 ).determineFanStatus() ) );
					enclosure_lb.addTextCell( enc_index, 7, cmsg.getStatusString( ((csafte) device).getSafteCfgObject( 0 ).determinePwrStatus() ) );
				}
				++enc_index;
			}

		}

		if ((drvlist != null) && (drvlist.getSafteObjectsCount() > 0))
			enclosure_lb.setSelectedRow( 0 );

		// All Layout finished , we have to select current tab
		if (tabPanel_ift.indexOfComponent( borderPanel_peri ) >= 0)
			tabPanel_ift.setSelectedComponent( borderPanel_peri );
		else
			tabPanel_ift.setSelectedComponent( borderPanel_rfxcard );

		this.tabPanel_ift_stateChanged();

		// hide the SCSI drive scan for Fibre controllers with firmware above 3.30Z
		if (this.iftObj.isFibre())
		{
			if (this.iftObj.isFWLargerThan( 3, 30, 'Z' ))
			{
				this.scanSCSIDrv_btn.setVisible( false );
			}
		}
	}

	/**
	 * These cached references are null until the first update; getSelectedDev checks drvlist for
	 * that case.
	 */
	private cdevices drvlist = null;
	private cift_config config = null;
	private clogicaldrive_lst ldrv_list = null;
	// object to access iftaa methods
	private cift_aa iftObj = null;
	/**
	 * Indexed by the controller number read from the table, not by the row index.
	 */
	public cift[] iftPairs = null;

	myMultiList controller_lb = new myMultiList();
	myMultiList drive_lb = new myMultiList();
	myMultiList enclosure_lb = new myMultiList();
	myMultiList peri_lb = new myMultiList();

	javax.swing.JTextField status_edit = new javax.swing.JTextField();

	javax.swing.JButton view_btn = new javax.swing.JButton();

	javax.swing.JLabel controller_label = new javax.swing.JLabel();

	javax.swing.JLabel server_label = new javax.swing.JLabel();

	javax.swing.JLabel totalPDs_label = new javax.swing.JLabel();

	javax.swing.JLabel status_label = new javax.swing.JLabel();

	javax.swing.JTextField totalPDs_edit = new javax.swing.JTextField();

	javax.swing.JTextField server_edit = new javax.swing.JTextField();
	
	javax.swing.JTextField battery_Status_edit = new javax.swing.JTextField();
	
	javax.swing.JTextField node_name_edit = new javax.swing.JTextField();
	
	javax.swing.JLabel node_name_label = new javax.swing.JLabel() ;
	
	javax.swing.JLabel battery_Status_label = new javax.swing.JLabel();
	
	javax.swing.JLabel battery_Status_icon = new javax.swing.JLabel();
	
	javax.swing.JTabbedPane tabPanel_ift = new javax.swing.JTabbedPane();
	
	// start tab panels
	javax.swing.JPanel borderPanel_rfxcard = new javax.swing.JPanel();

	javax.swing.JPanel borderPanel_pdrive = new javax.swing.JPanel();

	javax.swing.JPanel borderPanel_enclosure = new javax.swing.JPanel();

	javax.swing.JPanel borderPanel_peri = new javax.swing.JPanel();

	// end tab panels
	javax.swing.JButton close_btn = new javax.swing.JButton();

	javax.swing.JTextField controller_edit = new javax.swing.JTextField();

	javax.swing.JTextField statusDetails_edit = new javax.swing.JTextField();
	javax.swing.JLabel aaState_label = new javax.swing.JLabel();
	javax.swing.JTextField aaStatus_edit = new javax.swing.JTextField();

	javax.swing.JLabel statusDetails_label = new javax.swing.JLabel();

	javax.swing.JButton buttonCtlParams = new javax.swing.JButton();
	javax.swing.JButton scanSCSIDrv_btn = new javax.swing.JButton();
	javax.swing.JButton FRUBtn = new javax.swing.JButton();

	javax.swing.JLabel lableLedStatusOn = new javax.swing.JLabel();

	javax.swing.JLabel lableLedStatusOff = new javax.swing.JLabel();

	// Global Write Policy
	javax.swing.JLabel lableGlobalWritePolicy = new javax.swing.JLabel();

	javax.swing.JTextField editGlobalWritePolicy = new javax.swing.JTextField();

	javax.swing.JPanel panelFuncBtn = new javax.swing.JPanel();

	javax.swing.JPanel panelTotal = new javax.swing.JPanel();

	javax.swing.JPanel panelFirstLayer = new javax.swing.JPanel();

	javax.swing.JPanel panelSecLayer = new javax.swing.JPanel();
	
	javax.swing.JPanel panelBattery = new javax.swing.JPanel();
	
	javax.swing.JPanel panelFirLayerBtn = new javax.swing.JPanel();
	
	javax.swing.JPanel panelSCSIDrvbtn = new javax.swing.JPanel() ;

	javax.swing.JPanel panelLedDescript = new javax.swing.JPanel();

	/**
	 * Shared and mutated during init_controls; see the fill change made before the labels are
	 * added.
	 */
	java.awt.GridBagConstraints paneConstraints = new java.awt.GridBagConstraints();
	
	private JButton btnSetLedStatus = new JButton() ;
	
	/**
	 * Closing the window hides it through hide(iftObj), the same as the Close button.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final iftaa_view owner;
		SymWindow( iftaa_view owner )
		{
			this.owner = owner;
		}
		
		public void windowClosing( java.awt.event.WindowEvent event )
		{
			Object object = event.getSource();
			if (object == owner) owner.iftaaView_WindowClosing( event );
		}
	}

	void iftaaView_WindowClosing( java.awt.event.WindowEvent event )
	{
		hide( iftObj );
	}

	/**
	 * An owner with config permission gets the editing dialog, which must be a subclass of
	 * iftparams_dlg for this assignment to compile; otherwise the read-only dialog opens. The
	 * chain assumes iftObj has a machine with an owner.
	 */
	void buttonCtlParams_Clicked( ActionEvent event )
	{
		// with config permission the same button opens the editing dialog
		iftparams_dlg params_dlg = iftObj.getMachine().getOwner().hasConfigPermisssion() ? new iftparams_set_dlg( iftObj, this, true ) : new iftparams_dlg( iftObj, this, true );
		params_dlg.getParamsAndShowDilaog();
	}
	
	/**
	 * FRU is handled inline by opening the FRU view for this controller; every other button goes
	 * to its own handler.
	 */
	class SymAction implements java.awt.event.ActionListener
	{

		public void actionPerformed( java.awt.event.ActionEvent event )
		{
			Object object = event.getSource();
			if (object == view_btn)
				viewbtn_Action( event );
			else if (object == close_btn)
				closebtn_Clicked( event );
			else if (object == buttonCtlParams)
				buttonCtlParams_Clicked( event );
			else if (object == scanSCSIDrv_btn)
				scanSCSIDrvbtn_Clicked( event );
			else if (object == FRUBtn)
			{
				cobjectregistry.showFRUView( iftaa_view.this.iftObj, true );
			}
			else if (object == btnSetLedStatus)
			{
				btnSetLedStatus_Clicked( event );
			}
		}
	}

	/**
	 * Simulates a 1 ms press of Close, which fires SymAction and therefore closebtn_Clicked.
	 */
	public void ActiveCloseButton( )
	{
		this.close_btn.doClick( 1 );
	}

	/**
	 * The first list holds every LED state fetched for the controller; the second holds only
	 * entries whose isValid() holds, and update matches drives against it.
	 */
	ArrayList arrayDiskLedStatus = new ArrayList();
	ArrayList arrayValidDiskLedStatus = new ArrayList();

	/**
	 * Runs once, from the constructor; later update calls reuse this list, so the LED states shown
	 * come from construction time plus any in-place changes made by the identify button.
	 */
	private void initDiskLed( )
	{
		arrayDiskLedStatus = cdisk_led_status.getDiskLedStatusList( this.iftObj );
		// get the valid one ....
		for (int i = 0; i < arrayDiskLedStatus.size(); i++)
		{
			cdisk_led_status ledSta = (cdisk_led_status) arrayDiskLedStatus.get( i );
			if (ledSta != null)
			{
				if (ledSta.isValid())
				{
					arrayValidDiskLedStatus.add( ledSta );
				}
			}
		}
	}

	/**
	 * Linear search returning the first entry whose channel and ID both match; null for a null
	 * list or when nothing matches.
	 */
	protected static cdisk_led_status getDiskLedStatusFromArray( ArrayList array, int _phyCH, int _Id )
	{
		if (array == null)
		{
			return null;
		}
		int cnt = array.size();
		for (int i = 0; i < cnt; i++)
		{
			cdisk_led_status ledSta = (cdisk_led_status) array.get( i );
			if (ledSta != null)
			{
				if (ledSta.getCh() == _phyCH && ledSta.getId() == _Id)
				{
					return ledSta;
				}
			}
		}
		return null;

	}

	private class SymListSelectionListener implements
			javax.swing.event.ListSelectionListener
	{
		public void valueChanged( javax.swing.event.ListSelectionEvent event )
		{
			// Events fired while the selection is still adjusting are ignored, so the button is
			// updated once per final selection.
			if (event.getValueIsAdjusting()) return;
			Object object = event.getSource();
			if (object == drive_lb.getSelectionModel())
				drive_lb_itemStateChanged( null );
		}
	}
	
	/**
	 * Chooses among three button states from the selected row's LED cell: LED on shows the "off"
	 * text, LED off shows the "on" text, and any other state hides the button and its description.
	 * No selection, or a null cell, disables the button.
	 */
	private void drive_lb_itemStateChanged( java.awt.event.ItemEvent event )
	{
		int row = this.drive_lb.getSelectedRow();
		if (row < 0)
		{
			this.btnSetLedStatus.setEnabled( false );
			return;
		}
		this.btnSetLedStatus.setVisible( true );
		this.btnSetLedStatus.setEnabled( true );
		this.panelLedDescript.setVisible( true );

		cdisk_led_status ledStatus = (cdisk_led_status) this.drive_lb.getCell( row, PD_LED_STATUS );
		if (ledStatus == null)
		{
			this.btnSetLedStatus.setEnabled( false );
			return;
		}
		if (ledStatus.isLedOn())
		{
			this.btnSetLedStatus.setText( Messages.getString( "iftaa_view_Identify_Drive_Off" ) );
			return;
		}
		if (ledStatus.isLedOff())
		{
			this.btnSetLedStatus.setText( Messages.getString( "iftaa_view_Identify_Drive_On" ) );
			return;
		}
		this.btnSetLedStatus.setVisible( false );
		this.panelLedDescript.setVisible( false );
		return;

	}
	
	/**
	 * Toggles the LED object stored in the selected row's cell in place, sends it with
	 * setDiskLedStatus, and flips it back when the send reports failure. For example, an off LED
	 * is set on; if the send fails it returns to off, and the button keeps its "on" text.
	 */
	private void btnSetLedStatus_Clicked( ActionEvent e )
	{

		int row = this.drive_lb.getSelectedRow();
		if (row < 0)
			return;
		cdisk_led_status ledStatus = (cdisk_led_status) this.drive_lb.getCell( row, PD_LED_STATUS );
		if (ledStatus.isLedOff())
		{
			ledStatus.setLed_on( true );
		}
		else if (ledStatus.isLedOn())
		{
			ledStatus.setLed_on( false );
		}
		// The same object is referenced by the table cell, so after a successful send the table
		// already shows the new state when it is repainted.
		boolean result = cdisk_led_status.setDiskLedStatus( this.iftObj, ledStatus );
		if (!result)
		// restore it back....
		{
			if (ledStatus.isLedOff())
			{
				ledStatus.setLed_on( true );
			}
			else if (ledStatus.isLedOn())
			{
				ledStatus.setLed_on( false );
			}
		}

		// refresh the table..
		this.drive_lb.repaint();
		if (ledStatus.isLedOn())
		{
			this.btnSetLedStatus.setText( Messages.getString( "iftaa_view_Identify_Drive_Off" ) );
			return;
		}
		if (ledStatus.isLedOff())
		{
			this.btnSetLedStatus.setText( Messages.getString( "iftaa_view_Identify_Drive_On" ) );
			return;
		}
		this.btnSetLedStatus.setVisible( false );
		this.panelLedDescript.setVisible( false );
		return;

	}

}
