/*
 * Dialog that lets the user pick a degraded logical drive on the selected controller and start a
 * rebuild of it. The constructor only lays out disabled widgets and fills in the server name.
 * showDialog must then fetch a fresh controller object under a progress dialog, fill the
 * controller and rebuild-rate fields, list the rebuildable drives and attach the listeners before
 * the window appears. Table rows and the LDS vector are filled together, so a selected row index
 * also indexes LDS. Pressing Rebuild checks the selection and the spare drives, builds the
 * confirmation parameters, closes this dialog and opens the confirmation dialog.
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsexception;

public class rebuild_dlg extends rs_dialog {
	/**
	 * LD multi-list column name.
	 */
	private static final String[] ColumnName_LD = {
			Messages.getString("rebuild_dlg_LD"),
			Messages.getString("rebuild_dlg_Status"),
			Messages.getString("rebuild_dlg_Size_(MB)"),
			Messages.getString("rebuild_dlg_RAID"),
			Messages.getString("rebuild_dlg_Write_Policy"),
			Messages.getString("rebuild_dlg__#Drvs")
	};

	private rs_mainframe parentFrame;
	/**
	 * Drives shown in ld_MLB, in row order; rebuildBtn_Clicked reads the selected row's drive from
	 * here by the same index.
	 */
	private Vector LDS = new Vector();
	private cserver selectedServer = null;
	private ccard selectedCard = null;
	private Object selectedObj = null;
	private int[] pDriveID = new int[128];

	private int[] aDriveList = new int[32];
	private int aDriveNum = 0;
	/**
	 * Controller object freshly fetched by showDialog; iftTemp holds the registry selection it was
	 * fetched from.
	 */
	private cift ift = null;
	private cift iftTemp = null;
	private cift_config iftcfg = null;
	private cdevices drvlist = null;
	/**
	 * Drives gathered by build_LDlist before filtering; it is recreated on each call, so it is not
	 * null after one.
	 */
	private cobjectll iftldrv_list = null;
	private caction_get_new_cift actObj = null;

	/**
	 * Replaces iftldrv_list with a new list of the non-null drives of cif; when cif has no
	 * configuration the list stays empty, which loadLogicalDrives treats as zero rows.
	 */
	private void build_LDlist(cift cif) {
		iftldrv_list = new cobjectll();
		if( cif.getConfiguration() == null ) return;
		cift_ld_lst ld_lst = cif.getIftLDs();
		int iNum = ld_lst.getTotalObjects();
		cift_ld obj_ld = null;

		for (int i = 0; i < iNum; i++) {
			obj_ld = (cift_ld)ld_lst.getObjectAt(i);
			if( obj_ld != null ) iftldrv_list.addObject(obj_ld);
		}
	}

 	/**
 	 * Clears the table and LDS, then refills both from the controller's drives, or from its parent
 	 * when that parent is a cift_aa, keeping only drives that pass the RAID level and status
 	 * filters. Each kept drive adds one row and one LDS element at the same index ij, and the
 	 * first row is selected when any row was added.
 	 */
 	void loadLogicalDrives() {
		int ij = 0;
		ld_MLB.clear();
		LDS.removeAllElements();
		if(ift == null) return;
		Object obj = ift.getParent();
		if(obj instanceof cift_aa) {
			build_LDlist((cift)obj);
		} else
			build_LDlist(ift);

		cift_ld obj_ld = null;
		int iNum = iftldrv_list.getTotalObjects();
		for(int i = 0; i < iNum; i++) {
			obj_ld = (cift_ld) iftldrv_list.getObjectAt(i);
			if(obj_ld != null) {
				int raidLvl = obj_ld.getRAIDLevel();
				// only degraded drives of RAID levels other than 0 and 7 can be rebuilt
				if( (raidLvl == 0) || (raidLvl == 7) ) continue;
				if( cift_logicalvolume.getLGstatus_converted(obj_ld.getLDStatus()) != 6 ) continue;

				// Column 0 holds the value of getIdxInSANnet; rebuildBtn_Clicked parses it back as
				// the drive number.
				ld_MLB.addTextCell(ij, 0, String.valueOf(obj_ld.getIdxInSANnet()));

				ld_MLB.addTextCell(ij, 1, obj_ld.getLDstatusString());

				// Capacity is divided by 1024*1024 for the Size (MB) column, e.g. 2147483648 gives
				// 2048; the long division drops any remainder.
				long l_cap = obj_ld.getCapacity()/(1024*1024);

				ld_MLB.addTextCell(ij, 2, String.valueOf(l_cap));
				if(raidLvl == 7)
					ld_MLB.addTextCell(ij, 3, Messages.getString("NRAID"));
				else
					ld_MLB.addTextCell(ij, 3, String.valueOf(raidLvl));

				ld_MLB.addTextCell(ij, 4, obj_ld.getWritePolicyString());
				// The drive count column is the number of member objects the drive holds.
				ld_MLB.addTextCell(ij, 5, String.valueOf(obj_ld.getTotalObjects()));
				ij++;
				LDS.addElement(obj_ld);
		  }
	   }
	   if(ij >0) {
		   ld_MLB.changeSelection(0,1);
		   ld_MLB.requestFocus();
	   }
 	}

	/**
	 * Builds the disabled layout and reads the selected controller and server from the registry;
	 * the drive table stays hidden and disabled until showDialog has loaded data.
	 */
	public rebuild_dlg(rs_mainframe parentFrame, boolean modal)
	{
	super(parentFrame, modal);
	this.parentFrame = parentFrame;
	// selected controller
	selectedObj = cobjectregistry.getSelected(cobjectregistry.IFT);
	  setVisible(false);

	  serverLAb.setText(Messages.getString("rebuild_dlg_Server"));
	  cardLab.setText(Messages.getString("rebuild_dlg_Controller"));
	  rateLab.setText(Messages.getString("rebuild_dlg_Rebuild_priority"));
	  serverEdt.setEnabled(false);
	  serverEdt.setEditable(false);
	  controllerEdt.setEnabled(false);
	  controllerEdt.setEditable(false);
	  rateEdt.setEnabled(false);
	  rateEdt.setEditable(false);

	  listedLDLab.setText(Messages.getString("rebuild_dlg_Listed_Physical_Drives"));

	  // Editor fields in column 1 get weightx 50 and the labels in column 0 get 0, so extra width
	  // goes only to the fields; the shared constraints are changed in between, so this order
	  // matters.
	  paneConstraints.fill = GridBagConstraints.HORIZONTAL;
	  paneConstraints.anchor = GridBagConstraints.WEST;
	  paneConstraints.insets = new Insets(5,5,5,5);
	  paneConstraints.weightx = 50.0;
      paneConstraints.weighty = 0.0;
	  panelServer.setLayout(new GridBagLayout());
	  myComponentUtil.addCompToGridBagLayout(panelServer, serverEdt, paneConstraints,
		                                     1,0,1,1);
	  myComponentUtil.addCompToGridBagLayout(panelServer, controllerEdt, paneConstraints,
				                             1,1,1,1);
	  myComponentUtil.addCompToGridBagLayout(panelServer, rateEdt, paneConstraints,
				                             1,2,1,1);

	  paneConstraints.fill = GridBagConstraints.NONE;
	  paneConstraints.weightx = 0.0;
	  myComponentUtil.addCompToGridBagLayout(panelServer, serverLAb, paneConstraints,
			                                 0,0,1,1);
	  myComponentUtil.addCompToGridBagLayout(panelServer, cardLab, paneConstraints,
                                             0,1,1,1);
	  myComponentUtil.addCompToGridBagLayout(panelServer, rateLab, paneConstraints,
                                             0,2,1,1);
	  myComponentUtil.addCompToGridBagLayout(panelServer, listedLDLab, paneConstraints,
			                                 0,3,1,1);

	  rebuildBtn.setText(Messages.getString("rebuild_dlg_Rebuild..."));
	  rebuildBtn.setMnemonic(Messages.getMnemonic("rebuild_dlg.mnemonic.Rebuild..."));
	  cancelBtn.setText(Messages.getString("Cancel"));
	  cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
	  helpBtn.setText(Messages.getString("Help"));
	  helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

	  panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
	  panelFuncBtn.add(Box.createHorizontalGlue());
	  panelFuncBtn.add(rebuildBtn);
	  panelFuncBtn.add(Box.createHorizontalStrut(5));
	  panelFuncBtn.add(cancelBtn);
	  panelFuncBtn.add(Box.createHorizontalStrut(5));
	  panelFuncBtn.add(helpBtn);

	  // Read-only model with the six LD headers and no rows; the widths below follow the same
	  // column order.
	  ld_MLB.setModel(new ReadOnlyDefaultTableModel(ColumnName_LD,0));
	  Integer colw[] = new Integer[6];
	  colw[0] = new Integer(35);
	  colw[1] = new Integer(68);
	  colw[2] = new Integer(70);
	  colw[3] = new Integer(60);
	  colw[4] = new Integer(90);
	  colw[5] = new Integer(40);
	  ld_MLB.setColumnSizes(colw);
	  ld_MLB.setBackground(Color.white);
	  JPanel panelmlb = myComponentUtil.NewJJScrollPane(ld_MLB);
	  panelmlb.setPreferredSize(new Dimension(518, 180));

	  ld_MLB.setEnabled(false);
	  ld_MLB.setVisible(false);

	  panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
	  panelTotal.setBorder(myComponentUtil.getWindowsBorder());
	  panelTotal.add(panelServer);
	  panelTotal.add(Box.createVerticalStrut(5));
	  panelTotal.add(panelmlb);
	  panelTotal.add(Box.createVerticalStrut(10));
	  panelTotal.add(panelFuncBtn);

	  Container dlgpane = this.getContentPane();
	  dlgpane.setLayout(new BorderLayout());
	  dlgpane.add(panelTotal, BorderLayout.CENTER);

	  setTitle(Messages.getString("rebuild_dlg_Rebuild"));
	  // selected server
	  selectedServer = (cserver) cobjectregistry.getSelected(cobjectregistry.SERVER);
	  serverEdt.setText(selectedServer.getNodeText());

	  // The constructor returns normally when the selected object's registry type is IFT; for any
	  // other type it raises a warning through rsexception and still returns a dialog.
	  if(cobjectregistry.getObject(selectedObj).getType() == cobjectregistry.IFT) {
	    return;
	   }

	   // exception
		new rsexception(new cerror("rebuild_dlg.rebuild_dlg()",
											 "Null pointer.",
											 cerror.WARNING));
		return;
   }

	/**
	 * Starts a rebuild of the drive in the selected row, but only after checking that a row is
	 * chosen and that a spare or replacement drive is available.
	 */
	void rebuildBtn_Clicked() {
		int ij = ld_MLB.getSelectedRow();
		if(ij == -1) {
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
					Messages.getString("rebuild_dlg_Please_select_a_LD/LV_!"),
					Messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		int[] ldIdx = new int[1];

		int data = 0;
		data = Integer.valueOf(ld_MLB.getCellText(ij, 0)).intValue();
		cift_ld obj_ld = (cift_ld)LDS.elementAt(ij);
		if(obj_ld == null) return;

		// With no spare drives but all member disks present, the count is raised to 1 so the
		// rebuild can go on: 0 spares with all disks present passes, while 0 spares with a disk
		// missing shows the error.
		int numspr = obj_ld.getNumSpareDrvs();
		if( (numspr <= 0) && (obj_ld.isDiskAllPresent()) ) numspr = 1;

		if(numspr <= 0) {
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
					Messages.getString("rebuild_dlg_There_is_no_spare_or_replacement_drive._Rebuild_cannot_continue."),
					Messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		ldIdx[0] = data;
		String stSvrName, stMessage;

		stSvrName = ift.getNodeText();

		stMessage = MessageFormat.format(
				Messages.getString("admin_confirm_dlg_You_are_going_to_rebuild_the_logical_drive__{0}_on_{1}._n__Rebuild___is_the_process_of_regenerating_all_the_data_from_the_failed_disk_in_a_RAID_level_1,_3,_or_5_array_to_a_replacement_disk."),
				String.valueOf(ldIdx[0]),
				stSvrName);

		// LD index moved into the top byte
		ldIdx[0] = (ldIdx[0] << 24);
		// Bits shifted past bit 31 are lost, so an index above 255 keeps only its low byte, e.g.
		// 259 (0x103) becomes 0x03000000.
		ldIdx[0] = ldIdx[0] & 0xff000000;

		cDgr_param dgParam = new cDgr_param(
				selectedObj,
				data,
				0,
				Messages.getString("admin_confirm_dlg_Rebuild_confirmation"),
				stMessage,
				Messages.getString("admin_config_dlg_Are_you_sure_you_want_to_rebuild_the_drive"));

		dgParam.setOP(9);

		admin_confirm_dlg confirm_dia = new admin_confirm_dlg((Frame)getParent(),
				0,
				null,
				125,
				selectedServer,
				dgParam,
				dgParam.getTitle(),
				dgParam.getMsg_Str(),
				dgParam.getConfirmStr());

		// This dialog is disposed before the confirmation dialog is shown, so only the
		// confirmation stays open.
		this.dispose();

// show dialog
		confirm_dia.showDialog();
   }

   /**
    * Fetches a fresh copy of the selected controller under a progress dialog, fills the fields and
    * the drive table, and shows the dialog only when a configuration exists and at least one drive
    * is rebuildable; each failure shows an error and returns without showing it.
    */
   public void showDialog() {
		iftTemp = (cift) selectedObj;

		caction_get_progress_dlg actionDlg = new caction_get_progress_dlg(parentFrame, true);
		if(iftTemp != null) {
		  actObj = caction_get_new_cift.getInstance();
		  // init gives the action the controller to refresh before processDlgAndShow runs it.
		  caction_get_new_cift.init(iftTemp);
		}

		actionDlg.processDlgAndShow(iftTemp.getMachine().getOwner(),
									iftTemp,
									actObj,
									Messages.getString("rebuild_dlg_Get_Controller_Data"),
									Messages.getString("rebuild_dlg_Get_Controller_Data_in_Progress"),
									Messages.getString("rebuild_dlg_Get_Controller_Data_Completed"),
									Messages.getString("rebuild_dlg_Get_Controller_Data_Completed_with_Error"));

		// A null result means the fetch failed; the dialog is disposed before the message so the
		// error appears on its own.
		if(actObj.getNewIft() == null) {
			myWrappingLabel myLB = new myWrappingLabel(
					Messages.getString("rebuild_dlg_Get_Controller_Data_failed_!_Try_again."),
					300);
			rs_mainframe par = parentFrame;
			dispose();

			JOptionPane.showMessageDialog(par,
					new Object[] {myLB},
					Messages.getString("rebuild_dlg_Operation_Not_Available"),
					JOptionPane.ERROR_MESSAGE);
			return;
		} else
		  ift = actObj.getNewIft();

		// When the fetched controller's parent is a cift_aa, that parent names the controller,
		// matching the drive source chosen in loadLogicalDrives.
		Object parent_ift = ift.getParent();

		if(parent_ift instanceof cift_aa)
		  controllerEdt.setText(((cift_aa)parent_ift).getNodeText());
		else
		  controllerEdt.setText(ift.getNodeText());

		Rectangle BB = rateEdt.getBounds();
		// Widens the rate field by 100 pixels, e.g. a width of 120 becomes 220.
		BB.width = BB.width + 100;
		rateEdt.setBounds(BB);
		rateEdt.setText(ift.getRebuildRate());

		listedLDLab.setText(Messages.getString("rebuild_dlg_Logical_Drives"));
		ld_MLB.setVisible(true);
		ld_MLB.setEnabled(true);
		// Drives are loaded before the row-count check below, which decides whether the dialog is
		// shown.
		loadLogicalDrives();

		// Listeners are attached here and not in the constructor, so the buttons act only once
		// data is loaded.
		SymAction lSymAction = new SymAction();
		rebuildBtn.addActionListener(lSymAction);
		helpBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

		iftcfg = ift.getConfiguration();
		if(iftcfg == null) {
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
					Messages.getString("rebuild_dlg_Cannot_get_configuration_from_controller._The_operation_is_canceled."),
					Messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		boolean bNoRebuildDrv = false;
		if(ld_MLB.getNumberOfRows() <= 0) bNoRebuildDrv = true;

		if(bNoRebuildDrv) {
			dispose();
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
					Messages.getString("rebuild_dlg_No_rebuildable_drive_available_!"),
					Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

    	super.showDialog();
   }

	JButton rebuildBtn = new JButton();
	JLabel listedLDLab = new JLabel();
	JLabel serverLAb = new JLabel();
	JLabel cardLab = new JLabel();
	JTextField serverEdt = new JTextField();
	JTextField controllerEdt = new JTextField();
	JLabel rateLab = new JLabel();
	JTextField rateEdt = new JTextField();
	JLabel perLab = new JLabel();
	JButton helpBtn = new JButton();
	JButton cancelBtn = new JButton();

	myMultiList ld_MLB = new myMultiList();

	JPanel panelServer = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();

	GridBagConstraints paneConstraints = new GridBagConstraints();

// define event Action
	class SymAction implements ActionListener {
		/**
		 * Rebuild and Cancel first clear the parent frame's status; Cancel then drops the parent
		 * frame and disposes the dialog, the same steps as closing the window.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == rebuildBtn) {
				parentFrame.clearStatus();
				rebuildBtn_Clicked();
			} else {
			 if(object == helpBtn)
				rshelp.launchHelp(rshelp.HELP_HTML_REBUILDDLG);
			 else if(object == cancelBtn) {
				parentFrame.clearStatus();
				parentFrame = null;
				dispose();
			 }
			}

		}
	}

	/**
	 * Static window listener with an explicit dialog reference; it forwards only closing events
	 * whose source is that dialog.
	 */
	static class SymWindow extends WindowAdapter {
		private final rebuild_dlg dlg;

		SymWindow(rebuild_dlg parent) {
			dlg = parent;
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if(object == dlg)
				dlg.rebuildDlg_WindowClosing(event);
		}
	}

	void rebuildDlg_WindowClosing(WindowEvent event) {
		parentFrame.clearStatus();
		parentFrame = null;
		dispose();
	}

	/**
	 * Closes the dialog through the Cancel button's own action path.
	 */
	public void ActiveCloseButton() {
		cancelBtn.doClick(1);
	}

	/**
	 * Drops the references the dialog holds so they can be collected after it is closed.
	 */
	public void release_resouce() {
		parentFrame = null;
		LDS = null;
		selectedServer = null;
		selectedCard = null;
		selectedObj = null;

		ift = null;
		iftTemp = null;
		iftcfg = null;
		drvlist = null;
		iftldrv_list = null;
		actObj = null;
	}
}
