/*
 * Lets the user set each listed physical disk to ready, global standby or local standby for one
 * logical drive, and enables Apply only when a disk differs from its state at load time.
 * loadReadyAndStandbyDisks takes the configuration's ready and standby disks, drops those that
 * cannot serve as standby, and keeps a parallel list of new cdisk objects made from the kept ones.
 * loadAvailableDisks_Mlb then fills table row i from entry i and syncs the radio buttons to row 0.
 * cfg must be non-null before loading, and the table must be filled before row selection reads
 * availableDisks. loadLDChoice, toggleDiskStandby and applyBtn_Clicked have empty bodies here.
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

public abstract class make_standby_dlg extends rs_dialog {
	/**
	 * Four column headings, matching the four cells each row gets and the four widths set in the
	 * constructor.
	 */
	private final static String[] ColumnName;

	static {
		ColumnName = new String[] {Messages.getString("make_standby_dlg_Ch.ID"), Messages.getString("make_standby_dlg_Manufacturer"), Messages.getString("make_standby_dlg_Model"), Messages.getString("make_standby_dlg_Status") };
	}
	protected Frame pf;
	protected cift_config cfg;
	protected cift_config cur_cfg;
	protected cobjectll availableDisks = null;
	/**
	 * Position i holds a cdisk built from availableDisks entry i at load time; updateApplyButton
	 * compares the two lists by position.
	 */
	protected cobjectll originalDisks = null;
	/**
	 * Empty here; setRaidButtons calls it before it selects an LD number, so the combo can be
	 * filled for the chosen disk first.
	 */
	public void loadLDChoice(cdisk drvobj) {
	}
	/**
	 * Maps the selected row to the availableDisks entry at the same index. If no cdisk comes back,
	 * it returns and leaves the buttons unchanged; otherwise it clears all three and selects
	 * exactly one.
	 */
	void setRaidButtons() {
		int row = avail_drives_Mlb.getSelectedRow();
		cdisk pd = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(row));
		if(pd == null) return;
		loadLDChoice(pd);
		Readyradiobutton.setSelected(false);
		GSradioButton.setSelected(false);
		LSradioButton.setSelected(false);
		if(pd.isStandby()) {
			GSradioButton.setSelected(true);
		} else if(pd.isLocalStandby()) {
			LSradioButton.setSelected(true);
			// For a disk that is local standby for LD 2, this selects the combo item "2", and only
			// works if the combo holds that string.
			LD_choice.setSelectedItem(String.valueOf(pd.getLocalStandBy()));
		} else {
			Readyradiobutton.setSelected(true);
		}
	}
	void toggleDiskStandby(ActionEvent event) {
	}
	void cancelBtn_Clicked(ActionEvent event) {
		dispose();
	}
	void applyBtn_Clicked(ActionEvent event) {
	}
	/**
	 * Enables Apply if any position differs from the snapshot in its global standby flag, its
	 * local standby flag, or, when both are local standby, the LD number. Example: a disk at index
	 * 1 that was local standby for LD 0 and is now for LD 1 enables Apply. Pairs where either side
	 * gives no cdisk are skipped.
	 */
	void updateApplyButton() {
		int i;
		boolean modify = false;
		int nobj = availableDisks.getTotalObjects();
		for(i = 0; i < nobj; i++) {
			cdisk adisk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(i));
			cdisk odisk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, originalDisks.getObjectAt(i));
			if(adisk == null || odisk == null) continue;
			if((adisk.isStandby() != odisk.isStandby()) || (adisk.isLocalStandby() != odisk.isLocalStandby()) || (adisk.isLocalStandby() && odisk.isLocalStandby() && (adisk.getLocalStandBy() != odisk.getLocalStandBy()))) {
				modify = true;
				break;
			}
		}
		apply_Btn.setEnabled(modify);
	}
	/**
	 * If cfg returns null, availableDisks stays null and originalDisks is not rebuilt;
	 * operationAvailable and loadAvailableDisks_Mlb treat null as nothing to show.
	 */
	void loadReadyAndStandbyDisks() {
		availableDisks = cfg.getReadyAndStandbyDisks();
		if(availableDisks == null) {
			return;
		}
		originalDisks = new cobjectll();
		// Drop disks that cannot be offered as standby drives
		for(int i = availableDisks.getTotalObjects()-1; i >= 0; i--) {
			cdisk pd = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(i));
			if(pd == null) continue;
			// A disk goes if it is neither kind of standby and its raw size differs from its
			// available size, or its raw size is below the configured minimum, or its status is
			// neither 2 nor 3. Example: a ready disk with raw 100 and available 80 is dropped; a
			// global standby disk with the same sizes stays if 100 meets the minimum and its
			// status is 2 or 3.
			if(((pd.isStandby() == false) && (pd.isLocalStandby() == false) && (pd.getAvailableRawSize() != pd.getAvailableSize())) || (pd.getAvailableRawSize() < cfg.getMinStandbySize()) || ((pd.getStatus() != 3) && (pd.getStatus() != 2))) {
				availableDisks.removeObjectAt(i);
			}
		}
		int ndisk = availableDisks.getTotalObjects();
		// Builds the snapshot after filtering, so it holds the same disks as the table.
		for(int i = 0; i < ndisk; i++) {
			cdisk pd = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(i));
			if(pd == null) continue;
			cdisk odisk = new cdisk(pd);
			originalDisks.addObject(odisk);
		}
	}
	/**
	 * Does nothing if loading found no list; a null entry leaves its row without cells.
	 */
	void loadAvailableDisks_Mlb() {
		if(availableDisks == null) {
			return;
		}
		int nobj = availableDisks.getTotalObjects();
		for(int i = 0; i < nobj; i++) {
			cdisk pd = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(i));
			if(pd == null) continue;
			avail_drives_Mlb.addTextCell(i, 0, pd.getChIDString());
			avail_drives_Mlb.addTextCell(i, 1, pd.getVendorID());
			avail_drives_Mlb.addTextCell(i, 2, pd.getName());
			String statusStr;
			if(pd.isStandby()) {
				statusStr = Messages.getString("make_standby_dlg_STANDBY");
			} else if(pd.isLocalStandby()) {
				statusStr = MessageFormat.format(Messages.getString("make_standby_dlg_STANDBY(LD_#{0})"), new Object[] { String.valueOf(pd.getLocalStandBy()) });
			} else {
				statusStr = Messages.getString("make_standby_dlg_READY");
			}
			avail_drives_Mlb.addTextCell(i, 3, statusStr);
		}
		// Selecting row 0 and syncing the buttons and Apply state right away keeps the controls in
		// step with the table when the dialog first shows.
		avail_drives_Mlb.setSelectedRow(0);
		setRaidButtons();
		{
			updateApplyButton();
		}
	}
	/**
	 * False both when nothing was loaded and when filtering removed every disk.
	 */
	public boolean operationAvailable() {
		if(null == availableDisks) return false;
		return availableDisks.getTotalObjects() > 0;
	}
	/**
	 * Builds the hidden modal layout and wires the listeners. paneConstraints is shared and
	 * changed between groups of adds, so each add uses the fill, anchor and weights in force at
	 * that call.
	 */
	public make_standby_dlg(Frame parent) {
		super(parent, true);
		pf = parent;
		setVisible(false);
		cancel_Btn.setText(Messages.getString("Cancel"));
		cancel_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		// Labels keep their natural size and sit at the left.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 0.0;
		paneConstraints.weighty = 0.0;
		serverLabel.setText(Messages.getString("make_standby_dlg_Server"));
		server_Edit.setEnabled(false);
		server_Edit.setEditable(false);
		controllerLabel.setText(Messages.getString("make_standby_dlg_Controller"));
		controller_Edit.setEnabled(false);
		controller_Edit.setEditable(false);
		panelServer.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelServer, serverLabel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controllerLabel, paneConstraints, 0, 1, 1, 1);
		// The two read-only fields stretch across the row beside their labels.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		myComponentUtil.addCompToGridBagLayout(panelServer, server_Edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, controller_Edit, paneConstraints, 1, 1, 1, 1);
		borderPanel1.setLayout(new BorderLayout());
		panelAvaPDContent.setLayout(new GridBagLayout());
		panelAvaPDContent.setBorder(myComponentUtil.getWindowsBorder());
		avail_drives_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		// Widths in pixels for the ID, manufacturer, model and status columns, in that order.
		avail_drives_Mlb.setColumnSizes(new Integer[] {new Integer(50), new Integer(150), new Integer(150), new Integer(135) });
		avail_drives_Mlb.setBackground(Color.white);
		JPanel jsp1 = myComponentUtil.NewJJScrollPane(avail_drives_Mlb);
		jsp1.setPreferredSize(new Dimension(495, 160));
		standby_Button.setText(Messages.getString("make_standby_dlg_Modify"));
		standby_Button.setMnemonic(Messages.getMnemonic("make_standby_dlg.mnemonic.Modify"));
		// The group lets only one of the three radio buttons be selected at a time.
		Group1.add(Readyradiobutton);
		Readyradiobutton.setText(Messages.getString("make_standby_dlg_Ready"));
		Group1.add(GSradioButton);
		GSradioButton.setText(Messages.getString("make_standby_dlg_Global_StandBy"));
		Group1.add(LSradioButton);
		LSradioButton.setText(Messages.getString("make_standby_dlg_Local_Standby_for_LD_#"));
		borderPanel1.add(LD_choice);
		LD_choice.setBackground(Color.white);
		myComponentUtil.addCompToGridBagLayout(panelAvaPDContent, jsp1, paneConstraints, 0, 0, 4, 1);
		myComponentUtil.addCompToGridBagLayout(panelAvaPDContent, Readyradiobutton, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelAvaPDContent, GSradioButton, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelAvaPDContent, LSradioButton, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelAvaPDContent, LD_choice, paneConstraints, 3, 1, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.CENTER;
		paneConstraints.weightx = 0.0;
		// The Modify button sits under the LD combo, centred, without stretching.
		myComponentUtil.addCompToGridBagLayout(panelAvaPDContent, standby_Button, paneConstraints, 3, 2, 1, 1);
		borderPanel1.add(panelAvaPDContent);
		apply_Btn.setText(Messages.getString("Apply"));
		apply_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Apply"));
		// Starts disabled; only updateApplyButton turns it on.
		apply_Btn.setEnabled(false);
		help_Btn.setText(Messages.getString("Help"));
		help_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(apply_Btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancel_Btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_Btn);
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(borderPanel1);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);
		setTitle(Messages.getString("make_standby_dlg_Make_or_Change_Standby_Drives"));
		addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction();
		apply_Btn.addActionListener(lSymAction);
		cancel_Btn.addActionListener(lSymAction);
		help_Btn.addActionListener(lSymAction);
		standby_Button.addActionListener(lSymAction);
		SymMouse aSymMouse = new SymMouse(this);
		// Mouse events on the table sync the buttons on release and toggle standby on double
		// click.
		avail_drives_Mlb.addMouseListener(aSymMouse);
	}
	myBorderPanel borderPanel1 = new myBorderPanel(Messages.getString("make_standby_dlg_Available_Physical_Drives"));
	myMultiList avail_drives_Mlb = new myMultiList();
	JComboBox LD_choice = new JComboBox();
	JTextField controller_Edit = new JTextField();
	JTextField server_Edit = new JTextField();
	JLabel controllerLabel = new JLabel();
	JLabel serverLabel = new JLabel();
	JButton standby_Button = new JButton();
	JRadioButton Readyradiobutton = new JRadioButton();
	ButtonGroup Group1 = new ButtonGroup();
	JRadioButton GSradioButton = new JRadioButton();
	JRadioButton LSradioButton = new JRadioButton();
	JButton apply_Btn = new JButton();
	JButton cancel_Btn = new JButton();
	JButton help_Btn = new JButton();
	JPanel panelServer = new JPanel();
	JPanel panelAvaPDContent = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();
	/**
	 * Dispatches by event source; Help opens the standby configuration page.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if(object == apply_Btn)
				applyBtn_Clicked(event);
			else if(object == cancel_Btn)
				cancelBtn_Clicked(event);
			else if(object == help_Btn)
						rshelp.launchHelp(rshelp.HELP_HTML_CFGSTANDBY);
			else if(object == standby_Button)
				toggleDiskStandby(event);
		}
	}
	static class SymWindow extends WindowAdapter {
		private final make_standby_dlg dialog;
		SymWindow(make_standby_dlg dlg) {
			this.dialog = dlg;
		}
		public void windowClosing(WindowEvent event) {
			dialog.makeStandbyDlg_WindowClosing(event);
		}
	}
	/**
	 * Closing the window disposes the dialog as Cancel does.
	 */
	void makeStandbyDlg_WindowClosing(WindowEvent event) {
		dispose();
	}
	static class SymMouse extends MouseAdapter {
		private final make_standby_dlg dialog;
		SymMouse(make_standby_dlg dlg) {
			this.dialog = dlg;
		}
		public void mouseReleased(MouseEvent event) {
			Object object = event.getSource();
			if(object == dialog.avail_drives_Mlb)
				dialog.setRaidButtons();
		}
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			// A double click passes a null event, so toggleDiskStandby must accept null; the
			// release before it has already synced the buttons to the clicked row.
			if(event.getClickCount() == 2) {
				if(object == dialog.avail_drives_Mlb)
					dialog.toggleDiskStandby(null);
			}
		}
	}
	public void ActiveCloseButton() {
		// Presses Cancel for 1 ms so its action listener runs and disposes the dialog.
		cancel_Btn.doClick(1);
	}
	/**
	 * Drops the references to the parent, configurations and disk lists; the Swing components
	 * stay.
	 */
	public void release_resouce() {
		pf = null;
		cfg = null;
		cur_cfg = null;
		availableDisks = null;
		originalDisks = null;
	}
}
