/*
 * Shows a dialog listing the logical drives of the selected controller that may take a parity
 * check, and passes the chosen drive to a confirmation dialog. The constructor lays out the
 * widgets and reads the selected server and controller from cobjectregistry. showDialog then
 * fetches fresh controller data behind a progress dialog, copies the drives with build_LDlist,
 * filters them into the table with loadLogicalDrives, registers the listeners and shows the
 * window. pcBtn_Clicked reads the drive number from the selected row, packs it with the option
 * flags into a cDgr_param, disposes this dialog and opens admin_confirm_dlg. Whether
 * ift.isFWLargerThan(3, 30, 'Z') is true decides which RAID levels are offered and whether the
 * option check boxes are shown and sent.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsexception;

public class pc_dlg extends rs_dialog
{
	/**
	 * Column headings in the order loadLogicalDrives fills columns 0 to 5; pcBtn_Clicked reads
	 * column 0 back as the drive number.
	 */
	private static final String[] ColumnName = new String[] {
		Messages.getString("pc_dlg_LD"), //$NON-NLS-1$
		Messages.getString("pc_dlg_Status"), //$NON-NLS-1$
		Messages.getString("pc_dlg_Size_(MB)"), //$NON-NLS-1$
		Messages.getString("pc_dlg_RAID"), //$NON-NLS-1$
		Messages.getString("pc_dlg_Write_Policy"), //$NON-NLS-1$
		Messages.getString("pc_dlg__#Drvs") //$NON-NLS-1$
	};

	private cserver	server;
	/**
	 * Controller returned by the fetch in showDialog; null until then, and both the table filter
	 * and pcBtn_Clicked test its firmware.
	 */
	private cift 	ift	= null;
	private Object  selectedObj	= null;
	/**
	 * Unfiltered drives copied by build_LDlist; loadLogicalDrives picks the table rows from it.
	 */
	private cobjectll iftldrv_list = null;
	private caction_get_new_cift actObj = null;
	/**
	 * Controller selected in the registry at construction; showDialog uses it as the input to the
	 * fetch and checks it for null first.
	 */
	private cift iftTemp = null;
	private Frame parentFrame = null;
	
	/**
	 * Always starts from a new empty list, so a controller with no configuration leaves the table
	 * empty rather than showing old rows. Null entries are dropped.
	 */
	private void build_LDlist (cift ift)
	{
		iftldrv_list = new cobjectll();

		if (ift.getConfiguration() == null)
			return;

		cift_ld 	ld;
		cift_ld_lst ldlist = ift.getIftLDs();

		int total = ldlist.getTotalObjects();
		for (int i=0; i<total; i++) {
			ld = (cift_ld)ldlist.getObjectAt(i);
			if (ld == null) continue;
			iftldrv_list.addObject(ld);
		}

	}

	/**
	 * Rebuilds the table from iftldrv_list, and num counts the rows written, so rows stay
	 * contiguous when drives are skipped. Example: drives of RAID 0, 5 and 1 when the firmware
	 * test is false give one row, the RAID 5 drive, as row 0.
	 */
	void loadLogicalDrives()
	{
		int			 num;
		int			 i;
		int			 raidlevel;

		ld_MLB.clear();

		for (i=0, num=0; i<iftldrv_list.getTotalObjects(); i++) {
			cift_ld ld;

			ld = (cift_ld)iftldrv_list.getObjectAt(i);
			if (ld == null)
				continue;

			raidlevel = ld.getRAIDLevel();

			// When the firmware test fails, only RAID 3 and 5 pass. Otherwise RAID 1 also passes.
			if (!ift.isFWLargerThan(3, 30, 'Z'))
			{
				if (raidlevel != 3 && raidlevel != 5)		//RAID3/RAID5 only
					continue;
			}
			else
			{
				if (raidlevel != 1 && raidlevel != 3 && raidlevel != 5)		//RAID1/RAID3/RAID5 only
					continue;
			}

			// skip failed logical drives
			if (cift_logicalvolume.getLGstatus_converted (ld.getLDStatus()) == 6)
				continue;

			// A drive whose parity check is already running is left out, so it cannot be chosen
			// again.
			if (ift.isLDInPCProgress(ld.getLDID()))
				continue;

			// Column 0 is written from an int, which lets pcBtn_Clicked parse it back with
			// Integer.valueOf.
			ld_MLB.addTextCell(num, 0, String.valueOf(ld.getIdxInSANnet()));
			ld_MLB.addTextCell(num, 1, ld.getLDstatusString());
			// Converts to the MB shown in the heading. Integer division drops the remainder:
			// 1610612736 gives 1536.
			ld_MLB.addTextCell(num, 2, String.valueOf(ld.getCapacity()/(1024*1024)));
			
			if (raidlevel == 7)
			{
				ld_MLB.addTextCell(num, 3, Messages.getString("NRAID")); //$NON-NLS-1$
			}
			else
			{
				ld_MLB.addTextCell(num, 3, String.valueOf(raidlevel));
			}
			
			ld_MLB.addTextCell(num, 4, ld.getWritePolicyString());
			ld_MLB.addTextCell(num, 5, String.valueOf(ld.getTotalObjects()));
			num++;
		}

		// Selects the first row so the check button works without a click. With no rows nothing is
		// selected, and pcBtn_Clicked shows its error message.
		if (num > 0)
		{
			ld_MLB.changeSelection(0, 1);
			ld_MLB.requestFocus();
		}

	}

	void pcBtn_Clicked(ActionEvent event)
	{
		int	index = ld_MLB.getSelectedRow();
		
		// getSelectedRow gives -1 when no row is selected.
		if (index == -1)
		{
			JOptionPane.showMessageDialog(
					raidscapemain.rsMainFrame, 
					Messages.getString("pc_dlg_Please_select_a_LD/LV_!"), 
					Messages.getString("Error"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int[] 		index_global = new int[1];
		int 		ldindex;
		cDgr_param 	param;
		
		ldindex = Integer.valueOf(ld_MLB.getCellText(index, 0)).intValue();
		index_global[0] = ldindex;
		String Target = ift.getNodeText();
		String block_str = MessageFormat.format(Messages.getString("admin_confirm_dlg_You_are_going_to_run_a_parity_check_on_Logical_Drive__{0}on_{1}._n__Parity_check___is_the_process_of_checking_the_integrity_of_the_redundant_data_on_the_online_disks_and_spare_disk."),  //$NON-NLS-1$
				new Integer(ldindex), Target);
	
		param = new cDgr_param(selectedObj, ldindex, 0,
				Messages.getString("admin_confirm_dlg_Parity_check_confirmation"), //$NON-NLS-1$
				block_str,
				Messages.getString("admin_confirm_dlg_Are_you_sure_you_want_to_continue")//$NON-NLS-1$
		
		);
		
		param.setOP(10);
		// Builds the flags from the two check boxes.
		int pcflag = cpcschedule.getPCFlag(RegenrateBtn.isSelected(), verboseModeBtn.isSelected());
		
		// Since && binds tighter than ||, this is true when there is no controller or its firmware
		// test fails. The flags are then forced to 0, matching the constructor, which hides the
		// option panel in the same cases.
		if (ift != null && !ift.isFWLargerThan(3, 30, 'Z') || ift == null)
		{
			pcflag = 0;
		}

		param.setPCFlags (pcflag);

	    admin_confirm_dlg confirm_dlg = new admin_confirm_dlg(
	    		(Frame)getParent(),
	    		0, null, 125,
	    		server,
				param,
				param.getTitle(),
				param.getMsg_Str(),
				param.getConfirmStr()
	    	);
		
		// The confirmation dialog is built while this dialog's data is still in hand, then this
		// dialog is disposed so it does not stay open behind it.
		this.dispose();
		confirm_dlg.showDialog();
	}

	/**
	 * Only builds and lays out the widgets and reads the registry selection. Loading data and
	 * adding listeners wait for showDialog.
	 */
	public pc_dlg(Frame frame, boolean modal)
	{

		super(frame, modal);
		parentFrame = frame;
		setVisible(false);
		pcBtn.setText(Messages.getString("pc_dlg_Parity_Check...")); //$NON-NLS-1$
		pcBtn.setMnemonic(Messages
				.getMnemonic("pc_dlg.mnemonic.Parity_Check...")); //$NON-NLS-1$
		helpBtn.setText(Messages.getString("Help")); //$NON-NLS-1$
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
		cancelBtn.setText(Messages.getString("Cancel")); //$NON-NLS-1$
		cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel")); //$NON-NLS-1$
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(pcBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancelBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);
		serverLAb.setText(Messages.getString("pc_dlg_Server")); //$NON-NLS-1$
		serverEdt.setEnabled(false);
		serverEdt.setEditable(false);
		cardLab.setText(Messages.getString("pc_dlg_Controller")); //$NON-NLS-1$
		controllerEdt.setEnabled(false);
		controllerEdt.setEditable(false);
		rateLab.setText(Messages.getString("pc_dlg_Rebuild_priority")); //$NON-NLS-1$
		rateEdt.setEnabled(false);
		rateEdt.setEditable(false);
		perLab.setText("%"); //$NON-NLS-1$

		// The constraint object is shared. The text fields are added while fill is HORIZONTAL and
		// weightx is 50, and the labels after both are reset, so only the fields stretch.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		panelServer.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelServer, serverEdt,
				paneConstraints, 1, 0, 2, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controllerEdt,
				paneConstraints, 1, 1, 2, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, rateEdt,
				paneConstraints, 1, 2, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelServer, serverLAb,
				paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, cardLab,
				paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, rateLab,
				paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, perLab,
				paneConstraints, 2, 2, 1, 1);

		borderLD.setLayout(new BorderLayout());
		ld_MLB.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		// Six widths, one per entry of ColumnName.
		ld_MLB.setColumnSizes(new Integer[] { new Integer(30),
				new Integer(50), new Integer(65), new Integer(50),
				new Integer(80), new Integer(50) });
		ld_MLB.setBackground(Color.white);
		JPanel paneLD = myComponentUtil.NewJJScrollPane(ld_MLB);
		paneLD.setPreferredSize(new Dimension(518, 180));
		paneLD.setBorder(myComponentUtil.getWindowsBorder());
		borderLD.add(paneLD);

		RegenrateBtn.setText(Messages.getString("pc_dlg_Regenerate")); //$NON-NLS-1$
		RegenrateBtn.setMnemonic('R');

		verboseModeBtn.setText(Messages.getString("pc_dlg_Generate_Error_Event")); //$NON-NLS-1$
		verboseModeBtn.setMnemonic('G');
		// The error-event option starts checked and the regenerate option unchecked.
		verboseModeBtn.setSelected(true);

		panelFlags.setLayout(new GridLayout(1, 2, 10, 10));
		panelFlags.add(RegenrateBtn);
		panelFlags.add(verboseModeBtn);

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(borderLD);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFlags);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(panelTotal, "Center"); //$NON-NLS-1$

		this.setTitle(Messages.getString("pc_dlg_Logical_Drive_Parity_Check")); //$NON-NLS-1$

		server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
		iftTemp = (cift)cobjectregistry.getSelected(cobjectregistry.IFT);
		serverEdt.setText(server.getNodeText());

		// Hides the option check boxes under the same test pcBtn_Clicked uses to zero the flags,
		// so options that are not shown are never sent.
		if (iftTemp != null && !iftTemp.isFWLargerThan(3, 30, 'Z') || iftTemp == null)
		{
			panelFlags.setVisible(false);
		}
		
	}

	// **********************************************************
	//			Data fields
	// **********************************************************

	JButton helpBtn = new JButton();

	JButton cancelBtn = new JButton();

	JButton pcBtn = new JButton();

	JLabel serverLAb = new JLabel();

	JLabel cardLab = new JLabel();

	JTextField serverEdt = new JTextField();

	JTextField controllerEdt = new JTextField();

	JLabel rateLab = new JLabel();

	JTextField rateEdt = new JTextField();

	JLabel perLab = new JLabel();

	myMultiList ld_MLB = new myMultiList();

	JCheckBox RegenrateBtn = new JCheckBox();

	JCheckBox verboseModeBtn = new JCheckBox();

	myBorderPanel borderLD = new myBorderPanel(Messages
			.getString("pc_dlg_Logical_Drives")); //$NON-NLS-1$

	myBorderPanel panelFlags = new myBorderPanel(Messages
			.getString("pc_dlg_Operate_Options")); //$NON-NLS-1$

	JPanel panelServer = new JPanel();

	JPanel panelFuncBtn = new JPanel();

	JPanel panelTotal = new JPanel();

	GridBagConstraints paneConstraints = new GridBagConstraints();
	// **********************************************************
	//			End of Data fields
	// **********************************************************

	class SymAction implements java.awt.event.ActionListener
	{
		/**
		 * Sends each button to its action. Cancel disposes the dialog and Help opens the
		 * parity-check help page.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == pcBtn)
				pcBtn_Clicked(event);
			else if (object == helpBtn)
				rshelp.launchHelp(rshelp.HELP_HTML_PCDLG);
			else if (object == cancelBtn)
				dispose();
		}
	}

	/**
	 * Closes the dialog only when the closing window is this dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final pc_dlg adaptee;
		SymWindow(pc_dlg adaptee)
		{
			this.adaptee = adaptee;
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.dispose();
		}
	}

	/**
	 * Clicks Cancel in code. The listeners are added in showDialog, so the click does nothing
	 * before that.
	 */
	public void ActiveCloseButton() {
		cancelBtn.doClick(1);
	}

	/**
	 * On any failure path (no controller, failed fetch, or a parity check already running when the
	 * firmware test is false) this returns before super.showDialog, so the dialog is never shown.
	 */
	public void showDialog()
	{
		caction_get_progress_dlg progress_dlg = null;
		
		progress_dlg = new caction_get_progress_dlg(parentFrame, true);
		
		if (iftTemp != null)
		{
			actObj = caction_get_new_cift.getInstance();
			actObj.init (iftTemp);
		}
		else
		{
			new rsexception(new cerror(       //$NON-NLS-1$
					"pc_dlg.showDialog()", "Null pointer.", cerror.WARNING));
			return;
		}
		
		// Runs actObj against iftTemp with the four progress texts. The fetched controller is then
		// read back through actObj.getNewIft().
		progress_dlg.processDlgAndShow(
				iftTemp.getMachine().getOwner(),
				iftTemp, 
	    		actObj,
	    		Messages.getString("pc_dlg_Get_Controller_Data"), //$NON-NLS-1$
	    		Messages.getString("pc_dlg_Get_Controller_Data_in_Progress"), //$NON-NLS-1$
	    		Messages.getString("pc_dlg_Get_Controller_Data_Completed"), //$NON-NLS-1$
	    		Messages.getString("pc_dlg_Get_Controller_Data_Completed_with_Error")
	    	);
		
		if (actObj.getNewIft() == null)
		{
			myWrappingLabel l = 
				new myWrappingLabel (Messages.getString("pc_dlg_Get_Controller_Data_failed_!_Try_again."), 300); //$NON-NLS-1$
			// Keeps the owner frame in a local before dispose, for the error box shown after it.
			Frame owner1 = parentFrame;
			
			dispose();
			
			JOptionPane.showMessageDialog(
		    		owner1,
		    		new Object[] {l},
		    		Messages.getString("pc_dlg_Operation_Not_Available"), //$NON-NLS-1$
		    		JOptionPane.ERROR_MESSAGE
		    	);
			return;
		}
		
		ift = actObj.getNewIft();
		
		if (ift != null)
		{
			selectedObj 		= ift;
			perLab.setVisible(false);
			rateEdt.setText(String.valueOf(ift.getRebuildRate()));
			
			Object parent;
			parent = ift.getParent();
			
			// When the fetched controller's parent is a cift_aa, the drive list and the controller
			// name come from that parent. The firmware and in-progress checks below still use ift
			// itself.
			if (parent instanceof cift_aa)
			{
				build_LDlist((cift) parent);
				controllerEdt.setText(((cift_aa) parent).getNodeText());
			}
			else
			{
				controllerEdt.setText(ift.getNodeText());
				build_LDlist(ift);
			}
			
			// When the firmware test fails, a single drive with a parity check in progress blocks
			// the whole dialog: the message names that drive and no table is shown.
			if (!ift.isFWLargerThan(3, 30, 'Z'))
			{
				int ldid = ift.haveLDPCProgress();
				
				if (ldid >= 0)
				{
					JOptionPane.showMessageDialog(this, 
						MessageFormat.format(Messages.getString("rs_mainframe_Can_not_do_Parity_Check_when_current_LD_#{0}_in_progress."), 
						String.valueOf(ldid)),						 //$NON-NLS-1$
						Messages.getString("rs_mainframe_Error"), 	 //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
					
					return;
				}	
			}
			
			loadLogicalDrives();

			// Listeners are added here, after the table is filled. Each call of showDialog adds
			// another set.
			SymAction lSymAction = new SymAction();
			pcBtn.addActionListener(lSymAction);
			helpBtn.addActionListener(lSymAction);
			cancelBtn.addActionListener(lSymAction);
			this.addWindowListener(new SymWindow(this));
			super.showDialog();
		}
		else
		{
			new rsexception(new cerror(       //$NON-NLS-1$
					"pc_dlg.constructor()", "Null pointer.", cerror.WARNING));
		}
	}

	/**
	 * Clears every reference field. After this, showDialog and pcBtn_Clicked would find null
	 * controller data.
	 */
	public void release_resouce()
	{
		server  = null;
		ift		= null;
		selectedObj	= null;
		iftldrv_list = null;
		actObj = null;
		iftTemp = null;
		parentFrame = null;
	}
	
}
