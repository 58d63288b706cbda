/*
 * Builds a dialog that lets a user choose which online server manages each RAID controller and
 * then sends the change to the affected servers. getInitMutList merges the controller lists of all
 * online servers into one row per unique id, keeping the enabled and disabled server sets plus
 * backup copies. update shows those rows, and refreshNextPanel fills the combo box for the
 * selected row. choice_ItemStateChanged edits the sets and isChanged compares them with the
 * backups. On Apply, isAuthority obtains admin permission for every server whose set changed, and
 * doApply sends a disable or enable command per changed server through doCommand.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.FixWidthJComboBox;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class controller_reassign_view extends rs_view implements
		view_interface, Runnable {
	/**
	 * Status values from doCommand's reply. SET_CONFLICT is tested as a bit of the reply status
	 * word. SET_FORCE is sent as the command type when a conflicting assignment is forced.
	 */
	private static final int SET_SUCC = 0;
	private static final int SET_CONFLICT = 0x10;
	private static final int SET_FORCE = 0x08;

	/**
	 * Static, so it is shared by every instance. It is reset to true on each Apply and read by
	 * doCommand to decide whether to sleep before an enable command.
	 */
	private static boolean needDelay = true;
	/**
	 * Filled by doCommand from each reply and read by enableServer to name the current owner in
	 * the force prompt.
	 */
	private String CurrentManServerName = null;

	private static final String[] ColumnName = {
			Messages.getString("controller_reassign_view_Unique_ID"), Messages.getString("controller_reassign_view_Primary_SN"), Messages.getString("controller_reassign_view_Secondary_SN"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Messages.getString("controller_reassign_view_Enabled_Server"), Messages.getString("controller_reassign_view_Disabled_Server") }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Layout of each Object[9] row in initMutList. Slots 0 to 4 are the visible table columns.
	 * Slot 5 is the assigned server name and slot 6 the original server name, both raw strings
	 * from a server's controller list. Slots 7 and 8 are copies of the enabled and disabled sets,
	 * taken right after loading.
	 */
	private static final int IDX_UID = 0;
	private static final int IDX_PSN = 1;
	private static final int IDX_SSN = 2;
	private static final int IDX_ENABLE_SERVER = 3;
	private static final int IDX_DISABLE_SERVER = 4;
	private static final int IDX_ASSIGN_SERVER = 5;
	private static final int IDX_ORIGINAL_SERVER = 6;
	private static final int IDX_ENABLE_SERVER_BAK = 7; // Backup for IDX_ENABLE_SERVER
	private static final int IDX_DISABLE_SERVER_BAK = 8; // Backup for IDX_DISABLE_SERVER

	/**
	 * Holds one Object[9] row per unique id. Entry i matches table row i, and refreshNextPanel,
	 * choice_ItemStateChanged and the apply code all use the selected table row as an index into
	 * this list.
	 */
	cobjectll initMutList = new cobjectll();
	/**
	 * Controller status codes as read from a server's controller list. They are also sent as the
	 * command type to doCommand.
	 */
	private static final int ISENABLE = 0;
	private static final int ISDISABLE = 1;
	/**
	 * Static flag that SetLoginSuccess sets while the login dialog is shown; GetAdminPermission
	 * clears it before the dialog and reads it afterwards.
	 */
	private static boolean LoginSuccess = false;
	private static String NONE_SERVER = Messages
			.getString("controller_reassign_view_none"); //$NON-NLS-1$

	public controller_reassign_view() {
		lSymAction = new SymAction();
		lSymListSelectionListener = new SymListSelectionListener();
		setVisible(false);
		cancelBtn.setText(Messages.getString("Close")); //$NON-NLS-1$
		cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
		borderPanel1.setLayout(new BoxLayout(borderPanel1, BoxLayout.Y_AXIS));
		CtrlMutList.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		// One width for each of the five visible columns, in IDX order.
		CtrlMutList
				.setColumnSizes(new Integer[] { new Integer(70),// IDX_UID
						new Integer(70),// IDX_PSN
						new Integer(70),// IDX_SSN
						new Integer(150),// IDX_ENABLE_SERVER
						new Integer(150) // IDX_DISABLE_SERVER
				});
		CtrlMutList.setBackground(Color.white);
		JPanel jtemp = myComponentUtil.NewJJScrollPane(CtrlMutList);
		jtemp.setPreferredSize(new Dimension(525, 118));
		panelSerial.setLayout(new BorderLayout());
		panelSerial.setBorder(myComponentUtil.getWindowsBorder());
		panelSerial.add(jtemp);
		borderPanel1.add(panelSerial);
		borderPanel2.setLayout(new BoxLayout(borderPanel2, BoxLayout.Y_AXIS));
		label3.setText(Messages
				.getString("controller_reassign_view_Controller_SN")); //$NON-NLS-1$
		label4.setText(Messages
				.getString("controller_reassign_view_Unique_ID")); //$NON-NLS-1$

		// The id and serial fields only display the selected row; refreshNextPanel sets their
		// text.
		UniqueID_edit.setEnabled(false);
		UniqueID_edit.setEditable(false);
		SerialNumber_edit.setEnabled(false);
		SerialNumber_edit.setEditable(false);
		panelManaging1.setLayout(new GridBagLayout());
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		myComponentUtil.addCompToGridBagLayout(panelManaging1,
				SerialNumber_edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelManaging1, UniqueID_edit,
				paneConstraints, 1, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelManaging1, label4,
				paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelManaging1, label3,
				paneConstraints, 2, 0, 1, 1);

		label1.setText(Messages
				.getString("controller_reassign_view_Server_to_manage_this_controller")); //$NON-NLS-1$
		choice.setBackground(Color.white);
		choice.setEditable(false);
		panelManaging2.add(label1);
		panelManaging2.add(choice);
		panelManaging.setLayout(new BoxLayout(panelManaging, BoxLayout.Y_AXIS));
		panelManaging.setBorder(myComponentUtil.getWindowsBorder());

		panelManaging.add(panelManaging1);
		panelManaging.add(Box.createVerticalStrut(5));
		panelManaging.add(panelManaging2);
		borderPanel2.add(panelManaging);

		applyBtn.setText(Messages.getString("Apply")); //$NON-NLS-1$
		applyBtn.setMnemonic(Messages.getMnemonic("mnemonic.Apply")); //$NON-NLS-1$
		helpBtn.setText(Messages.getString("Help")); //$NON-NLS-1$
		getContentPane().add(helpBtn);
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(applyBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancelBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);
		wrappingLabel1.setText(OemMessages.getString("ControllerAssign")); //$NON-NLS-1$
		wrappingLabel1.setEnabled(true);
		wrappingLabel1.setEditable(false);
		wrappingLabel1.setFixedWidth(500);

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(wrappingLabel1);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(borderPanel1);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(borderPanel2);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal);

		setTitle(Messages
				.getString("controller_reassign_view_Assign_Server_to_Manage_a_RAID_Controller")); //$NON-NLS-1$
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		// Listeners are attached only after the whole layout is built. update and the handlers
		// detach and reattach them while they change the widgets themselves.
		applyBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		helpBtn.addActionListener(lSymAction);
		choice.addActionListener(lSymAction);
		CtrlMutList.addListSelectionListener(lSymListSelectionListener);
	}

	myBorderPanel borderPanel1 = new myBorderPanel(
			Messages.getString("controller_reassign_view_Controller_Serial_Number_List")); //$NON-NLS-1$
	myBorderPanel borderPanel2 = new myBorderPanel(
			Messages.getString("controller_reassign_view_Select_Server_for_Managing_Controller")); //$NON-NLS-1$

	myMultiList CtrlMutList = new myMultiList();
	JLabel label3 = new JLabel();
	JLabel label4 = new JLabel();
	JTextField UniqueID_edit = new JTextField();
	JTextField SerialNumber_edit = new JTextField();
	JLabel label1 = new JLabel();
	FixWidthJComboBox choice = new FixWidthJComboBox(150);
	JButton applyBtn = new JButton();
	JButton cancelBtn = new JButton();
	JButton helpBtn = new JButton();

	myWrappingLabel wrappingLabel1 = new myWrappingLabel();

	JPanel panelSerial = new JPanel();
	JPanel panelManaging = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	JPanel panelManaging1 = new JPanel();
	JPanel panelManaging2 = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/** Listens for the window closing event. */
	static class SymWindow extends WindowAdapter {
		private final controller_reassign_view owner;

		SymWindow(controller_reassign_view view) {
			owner = view;
		}

		/**
		 * Reacts only when the event comes from this dialog; closing is routed through
		 * windowClosing, as the Close button does.
		 */
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.controller_reassign_view_WindowClosing(event);
		}
	}

	void controller_reassign_view_WindowClosing(WindowEvent event) {
		windowClosing();
	}

	public void update() {
		// Both listeners are detached during the rebuild because clearing and refilling the table
		// and combo box fires selection and action events. Those would otherwise run
		// choice_ItemStateChanged and change the server sets being loaded.
		choice.removeActionListener(lSymAction);
		CtrlMutList.removeListSelectionListener(lSymListSelectionListener);
		CtrlMutList.clear();
		getInitMutList();
		// Table row i is filled from list entry i, so the table stays aligned with initMutList.
		for (int i = 0; i < initMutList.getTotalObjects(); i++) {
			Object UniqItem[] = (Object[]) initMutList.getObjectAt(i);
			if (UniqItem == null)
				continue;
			// only the visible columns go into the table
			for (int j = 0; j < 5; j++) {
				CtrlMutList.addCell(i, j, UniqItem[j]);
			}
		}
		// The first row is selected and the lower panel filled directly, because the selection
		// listener is still detached.
		if (initMutList.getTotalObjects() > 0) {
			CtrlMutList.setSelectedRow(0);
			refreshNextPanel();
		}
		// Apply starts disabled, since the fresh sets equal their backups.
		applyBtn.setEnabled(false);
		choice.addActionListener(lSymAction);
		CtrlMutList.addListSelectionListener(lSymListSelectionListener);
	}

	// collect the controllers of all online servers, one row per unique id
	void getInitMutList() {
		initMutList.clearList();
		cobjectll servers = cobjectregistry.getObjects(2);
		int serverCount = servers.getTotalObjects();
		for (int i = 0; i < serverCount; i++) {
			cobjectregistry svrecord = (cobjectregistry) servers
					.getObjectAt(i);
			if (svrecord == null)
				continue;
			Object svobj = svrecord.getDataObject();
			if (!(svobj instanceof cserver))
				continue;
			cserver sv = (cserver) svobj;
			if (sv.isServerOffline())
				continue;
			// getCtlList is called before sv.count and sv.ctlList are read. Columns 0 to 5 of each
			// ctlList entry hold the status, primary serial, secondary serial, assigned name,
			// original name and unique id.
			sv.getCtlList();
			for (int j = 0; j < sv.count; j++) {
				int ctlStatus = ((Integer) sv.ctlList[j][0]).intValue();
				int psnValue = ((Integer) sv.ctlList[j][1]).intValue();
				int ssnValue = ((Integer) sv.ctlList[j][2]).intValue();
				String psn = "";
				String ssn = "";
				// A serial of 0 becomes an empty string. doCommand turns an empty string back into
				// 0, so the value survives the round trip.
				if (psnValue != 0) {
					psn = Integer.toString(psnValue);
				}
				if (ssnValue != 0) {
					ssn = Integer.toString(ssnValue);
				}
				// The id becomes a hex string passed to MakeStringFixLen with length 6 and '0';
				// for example, 0x1a2b gives "1a2b" before that call. doCommand parses it back with
				// radix 16.
				String uid = pub_util.MakeStringFixLen(Integer
						.toHexString(((Integer) sv.ctlList[j][5]).intValue()),
						6, '0');
				psn = psn.trim();
				ssn = ssn.trim();
				int pos = existPos(uid);
				// Known id: non-empty serials overwrite earlier ones, and the server joins the
				// enabled or disabled set by its status. When more than one server has the
				// controller enabled, the assigned name ends up as the last one's.
				if (pos != -1) {
					Object UniqItem[] = (Object[]) initMutList.getObjectAt(pos);
					if (!psn.equalsIgnoreCase("")) {
						UniqItem[IDX_PSN] = psn;
					}
					if (!ssn.equalsIgnoreCase("")) {
						UniqItem[IDX_SSN] = ssn;
					}
					if (ctlStatus == ISENABLE) {
						((ServerListObj) UniqItem[IDX_ENABLE_SERVER]).addServer(sv.getName());
						UniqItem[IDX_ASSIGN_SERVER] = (String) sv.ctlList[j][3];
					} else {
						((ServerListObj) UniqItem[IDX_DISABLE_SERVER]).addServer(sv.getName());
					}
				} else {
					// New id: both sets start empty. The original server name is taken only here,
					// from the first server that reports this id.
					Object UniqItem[] = new Object[9];
					ServerListObj enableSrv = new ServerListObj();
					ServerListObj disableSrv = new ServerListObj();
					UniqItem[IDX_PSN] = psn;
					UniqItem[IDX_SSN] = ssn;
					UniqItem[IDX_UID] = uid;
					UniqItem[IDX_ENABLE_SERVER] = enableSrv;
					UniqItem[IDX_DISABLE_SERVER] = disableSrv;
					if (ctlStatus == ISENABLE) {
						enableSrv.addServer(sv.getName());
						UniqItem[IDX_ASSIGN_SERVER] = (String) sv.ctlList[j][3];
					} else {
						disableSrv.addServer(sv.getName());
					}
					UniqItem[IDX_ORIGINAL_SERVER] = (String) sv.ctlList[j][4];
					initMutList.addObject(UniqItem);
				}
			}
		}
		// keep a copy of the original server lists for later comparison
		for (int i = 0; i < initMutList.getTotalObjects(); i++) {
			Object UniqItem[] = (Object[]) initMutList.getObjectAt(i);
			if (UniqItem == null)
				continue;
			UniqItem[IDX_ENABLE_SERVER_BAK] = new ServerListObj((ServerListObj) UniqItem[IDX_ENABLE_SERVER]);
			UniqItem[IDX_DISABLE_SERVER_BAK] = new ServerListObj((ServerListObj) UniqItem[IDX_DISABLE_SERVER]);
		}
	}

	/**
	 * Linear scan with a case-insensitive match on the id column; returns the list index, or -1
	 * when the id is not yet present.
	 */
	int existPos(String uid) {
		for (int i = 0; i < initMutList.getTotalObjects(); i++) {
			Object UniqItem[] = (Object[]) initMutList.getObjectAt(i);
			if (UniqItem != null && uid.equalsIgnoreCase((String) UniqItem[IDX_UID])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rebuilds the lower panel for the selected row. The serial field shows "psn / ssn" when both
	 * exist, psn alone when only it exists, and nothing when psn is empty. The combo box lists the
	 * none entry first, then the enabled servers, then the disabled ones.
	 */
	void refreshNextPanel() {
		int index = CtrlMutList.getSelectedRow();
		if (index < 0)
			return;
		Object UniqItem[] = (Object[]) initMutList.getObjectAt(index);
		choice.removeAllItems();
		UniqueID_edit.setText(CtrlMutList.getCellText(index, 0));
		String psn = CtrlMutList.getCellText(index, 1);
		String ssn = CtrlMutList.getCellText(index, 2);
		if (psn.equalsIgnoreCase("")) {
			SerialNumber_edit.setText("");
		} else if (ssn.equalsIgnoreCase("")) {
			SerialNumber_edit.setText(psn);
		} else {
			SerialNumber_edit.setText(psn + " / " + ssn);
		}
		choice.addItem(NONE_SERVER);
		ServerListObj enableSrv = (ServerListObj) UniqItem[IDX_ENABLE_SERVER];
		ServerListObj disableSrv = (ServerListObj) UniqItem[IDX_DISABLE_SERVER];
		// The first enabled server, if there is one, becomes the selection, so the box shows the
		// current manager. An IllegalArgumentException from setSelectedItem is ignored.
		String selected = addChoice(enableSrv);
		addChoice(disableSrv);
		if (selected != null) {
			try {
				choice.setSelectedItem(selected);
			} catch (IllegalArgumentException ex) {
			}
		}
	}

	// adds the servers to the combo box and returns the first one
	String addChoice(ServerListObj srvList) {
		String first = null;
		if (srvList == null)
			return null;
		Object names[] = srvList.toArray();
		int count = names.length;
		for (int i = 0; i < count; i++) {
			choice.addItem(names[i]);
		}
		if (count > 0) {
			first = (String) names[0];
		}
		return first;
	}

	/** Listens for button and combo box action events. */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == applyBtn)
				applyBtn_ActionPerformed(event);
			else if (object == cancelBtn)
				cancelBtn_ActionPerformed(event);
			else if (object == helpBtn)
				helpBtn_ActionPerformed(event);
			else if (object == choice) {
				// The table's selection listener is detached while a choice is handled, so the row
				// handler cannot rebuild the combo box in the middle of the change.
				CtrlMutList
						.removeListSelectionListener(lSymListSelectionListener);
				choice_ItemStateChanged(event);
				CtrlMutList
						.addListSelectionListener(lSymListSelectionListener);
			}
		}
	}

	protected SymAction lSymAction;

	class SymListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			// Intermediate events are ignored, so only a settled selection refreshes the panel.
			if (event.getValueIsAdjusting())
				return;
			Object object = event.getSource();
			if (object == CtrlMutList.getSelectionModel())
				CtrlMutList_itemStateChanged(event);
		}
	}

	protected SymListSelectionListener lSymListSelectionListener;

	/**
	 * Applies the chosen entry to the selected row. Index 0 is the none entry and means disable on
	 * every server; any other entry enables that server alone.
	 */
	void choice_ItemStateChanged(java.awt.event.ActionEvent event) {
		String EventObj = (String) choice.getSelectedItem();
		if (EventObj == null) {
			return;
		}

		int ctrlstat = (choice.getSelectedIndex() == 0) ? ISDISABLE : ISENABLE;
		int index = CtrlMutList.getSelectedRow();
		if (index == -1)
			return;
		Object UniqItem[] = (Object[]) initMutList.getObjectAt(index);
		if (UniqItem == null)
			return;
		ServerListObj enableSrv = (ServerListObj) UniqItem[IDX_ENABLE_SERVER];
		ServerListObj disableSrv = (ServerListObj) UniqItem[IDX_DISABLE_SERVER];

		// The warning appears only when the row had an enabled server and the new choice is none.
		if ((!(enableSrv.isEmpty())) && (ctrlstat != ISENABLE)) {
			String warnMsg = MessageFormat
					.format(
							Messages
									.getString("controller_reassign_view_Controller_Unique_ID_#{0}_will_not_be_managed_by_a_server."), new Object[] { CtrlMutList.getCellText(index, 0) });
			JOptionPane
					.showMessageDialog(
							this,
							new Object[] {
									myComponentUtil.getRedWarningLabel(),
									new myWrappingLabel(warnMsg) },
							Messages
									.getString("controller_reassign_view_Warning"), //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);

		}

		// All enabled servers move to the disabled set first, then the chosen server moves back.
		// For example, enabled {A} and disabled {B} with B chosen gives disabled {A,B}, then
		// enabled {B} and disabled {A}.
		disableSrv.merge(enableSrv);
		enableSrv.removeAllServers();
		if (ctrlstat == ISENABLE) {
			enableSrv.addServer(EventObj);
			disableSrv.removeServer(EventObj);
		}
		CtrlMutList.repaint();
		isChanged();
	}

	// compare with the original data
	void isChanged() {
		for (int i = 0; i <= initMutList.getTotalObjects(); i++) {
			Object UniqItem[] = (Object[]) initMutList.getObjectAt(i);
			if (UniqItem == null)
				continue;
			ServerListObj enableSrv = (ServerListObj) UniqItem[IDX_ENABLE_SERVER];
			ServerListObj disableSrv = (ServerListObj) UniqItem[IDX_DISABLE_SERVER];
			ServerListObj enableSrvBak = (ServerListObj) UniqItem[IDX_ENABLE_SERVER_BAK];
			ServerListObj disableSrvBak = (ServerListObj) UniqItem[IDX_DISABLE_SERVER_BAK];
			if (!(enableSrv.equals(enableSrvBak))) {
				applyBtn.setEnabled(true);
				return;
			}
			if (!(disableSrv.equals(disableSrvBak))) {
				applyBtn.setEnabled(true);
				return;
			}
		}
		applyBtn.setEnabled(false);
	}

	void applyBtn_ActionPerformed(java.awt.event.ActionEvent event) {
		// Holding Shift, Ctrl and Alt together while clicking Apply clears needDelay. This skips
		// doCommand's sleep before each enable command for this run only.
		needDelay = true;
		if (event != null) {
			int mod1 = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK
					| InputEvent.ALT_MASK;

			if ((mod1 & event.getModifiers()) == mod1) { // Shift + Ctrl + Alt
				needDelay = false;
			}
		}
		// Permission is checked before the progress dialog opens; one refused login cancels the
		// whole apply.
		if (!isAuthority()) {
			String msg = Messages
					.getString("controller_reassign_view_Access_denied_for_one_of_the_servers._Please_log_in_as_an_ssadmin_user_and_then_try_the_operation_again"); //$NON-NLS-1$
			JOptionPane
					.showMessageDialog(
							this,
							new Object[] {
									myComponentUtil.getRedWarningLabel(),
									new myWrappingLabel(msg) },
							Messages
									.getString("controller_reassign_view_Warning"), //$NON-NLS-1$
							JOptionPane.WARNING_MESSAGE);
			return;
		}

		// The progress dialog drives the work through caction_agent_options, which leads back to
		// doApplyEx.
		caction_get_progress_dlg pdlg = new caction_get_progress_dlg(this, true);
		pdlg
				.processDlgAndShow(
						null,
						null,
						new caction_agent_options(this, pdlg),
						Messages
								.getString("controller_reassign_view_Assign_Management_Server"), //$NON-NLS-1$
						Messages
								.getString("controller_reassign_view_Assign_Server_in_Progress"), //$NON-NLS-1$
						Messages
								.getString("controller_reassign_view_Assign_Server_Completed"), //$NON-NLS-1$
						Messages
								.getString("controller_reassign_view_Assign_Server_Completed_with_Error")); //$NON-NLS-1$
	}

	/**
	 * Runs on the event thread after a successful apply. It reloads every server's state and
	 * re-enables the combo box that doApplyEx disabled.
	 */
	public void run() {
		update();
		choice.setEnabled(true);
	}

	// called back from the processDlgAndShow
	// on success the view is refreshed later on the event thread
	public boolean doApplyEx(JDialog dlg) {
		// Editing is blocked while commands are being sent.
		applyBtn.setEnabled(false);
		choice.setEnabled(false);
		if (doApply(dlg)) {
			// The Thread object only wraps this Runnable; invokeLater calls its run method on the
			// event thread, and that method in turn calls run here.
			SwingUtilities.invokeLater(new Thread(cenv.getThreadGroup(), this));
			return true;
		}

		return false;
	}

	void cancelBtn_ActionPerformed(java.awt.event.ActionEvent event) {
		windowClosing();
	}

	void helpBtn_ActionPerformed(java.awt.event.ActionEvent event) {
		rshelp.launchHelp(rshelp.HELP_HTML_CTRL_ASSIGN);
	}

	/**
	 * Disposes the dialog and clears the static reference held in rs_mainframe.
	 */
	void windowClosing() {
		dispose();
		rs_mainframe.controllerReassignView = null;
	}

	void CtrlMutList_itemStateChanged(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) {
			return;
		}
		// The combo box listener is detached because refreshNextPanel's removeAllItems, addItem
		// and setSelectedItem fire action events that would otherwise count as user choices.
		choice.removeActionListener(lSymAction);
		refreshNextPanel();
		choice.addActionListener(lSymAction);
	}

	public void SetLoginSuccess() {
		LoginSuccess = true;
	}

	// try to login to the server then get the ssadmin permission
	boolean GetAdminPermission(cserver sv) {
		if (sv.hasAdminPermisssion()) {
			return true;
		}

		LoginSuccess = false;
		server_login_dlg login_dlg = new server_login_dlg(this, 1, 25, sv);
		login_dlg.showDialog();
		if (LoginSuccess == false && sv.hasAdminPermisssion() == false) {
			return false;
		}

		return true;
	}

	/**
	 * Runs through the same changed servers that doApply will contact and asks each for admin
	 * permission. It stops and returns false at the first refusal.
	 */
	boolean isAuthority() {
		for (int i = 0; i <= initMutList.getTotalObjects(); i++) {
			Object UniqItem[] = (Object[]) initMutList.getObjectAt(i);
			if (UniqItem == null)
				continue;
			ServerListObj enableSrv = (ServerListObj) UniqItem[IDX_ENABLE_SERVER];
			ServerListObj disableSrv = (ServerListObj) UniqItem[IDX_DISABLE_SERVER];
			ServerListObj enableSrvBak = (ServerListObj) UniqItem[IDX_ENABLE_SERVER_BAK];
			ServerListObj disableSrvBak = (ServerListObj) UniqItem[IDX_DISABLE_SERVER_BAK];

			// bak.diffArray(current) gives the servers added to the live set. A server new to the
			// disabled set gets a disable command, and one new to the enabled set gets an enable
			// command.
			Object disDiff[] = disableSrvBak.diffArray(disableSrv);
			Object enDiff[] = enableSrvBak.diffArray(enableSrv);

			for (int j = 0; j < disDiff.length; j++) {
				cserver sv = getServerByName((String) disDiff[j]);
				if (sv == null) {
					continue;
				}

				if (!GetAdminPermission(sv)) {
					return false;
				}
			}

			for (int j = 0; j < enDiff.length; j++) {
				cserver sv = getServerByName((String) enDiff[j]);
				if (sv == null) {
					continue;
				}

				if (!GetAdminPermission(sv)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Exact, case-sensitive match on cserver names among the objects that
	 * cobjectregistry.getObjects(2) returns. Returns null when none matches; every caller then
	 * skips that name.
	 */
	cserver getServerByName(String name) {
		cobjectll servers = cobjectregistry.getObjects(2);
		int serverCount = servers.getTotalObjects();
		for (int i = 0; i < serverCount; i++) {
			cobjectregistry svrecord = (cobjectregistry) servers
					.getObjectAt(i);
			Object svobj = svrecord.getDataObject();
			if ((svobj == null) || !(svobj instanceof cserver)) {
				continue;
			}

			cserver sv = (cserver) svobj;
			if (sv == null) {
				continue;
			}
			if (sv.getName().equals(name)) {
				return sv;
			}
		}

		return null;
	}

	/**
	 * Sends every pending change, with disables before enables within each row. Using & rather
	 * than && means a failed command does not stop the later ones; the result is false if any
	 * failed.
	 */
	boolean doApply(JDialog dlg) {
		boolean success = true;
		for (int i = 0; i < initMutList.getTotalObjects(); i++) {
			Object UniqItem[] = (Object[]) initMutList.getObjectAt(i);
			if (UniqItem == null)
				continue;
			String psn = (String) UniqItem[IDX_PSN];
			String ssn = (String) UniqItem[IDX_SSN];
			String uid = (String) UniqItem[IDX_UID];
			String asSrv = (String) UniqItem[IDX_ASSIGN_SERVER];
			ServerListObj enableSrv = (ServerListObj) UniqItem[IDX_ENABLE_SERVER];
			ServerListObj disableSrv = (ServerListObj) UniqItem[IDX_DISABLE_SERVER];
			ServerListObj enableSrvBak = (ServerListObj) UniqItem[IDX_ENABLE_SERVER_BAK];
			ServerListObj disableSrvBak = (ServerListObj) UniqItem[IDX_DISABLE_SERVER_BAK];
			// With the earlier example (enabled {A}→{B}, disabled {B}→{A}), disDiff is {A} and
			// enDiff is {B}. A gets a disable command and B an enable command.
			Object disDiff[] = disableSrvBak.diffArray(disableSrv);
			Object enDiff[] = enableSrvBak.diffArray(enableSrv);

			for (int j = 0; j < disDiff.length; j++) {
				cserver sv = getServerByName((String) disDiff[j]);
				if (sv == null) {
					continue;
				}

				success = success
						& (doCommand(sv, ISDISABLE, uid, psn, ssn, null) == SET_SUCC);
			}

			for (int j = 0; j < enDiff.length; j++) {
				cserver sv = getServerByName((String) enDiff[j]);
				if (sv == null) {
					continue;
				}

				success = success
						& enableServer(sv, uid, psn, ssn, asSrv, dlg);
			}
		}

		return success;
	}

	/**
	 * Copies each character's low byte into an array of the given length; the remaining bytes stay
	 * zero.
	 */
	byte[] getStringStream(String inputString, int len) {
		byte stringStream[] = new byte[len];
		for (int i = 0; i < inputString.length(); i++) {
			stringStream[i] = (byte) (inputString.charAt(i));
		}

		return stringStream;
	}

	/**
	 * Sends an enable command and handles the conflict reply. A reply of 2 asks the user whether
	 * to force the change. Yes resends with SET_FORCE, and the result is then that resend's
	 * outcome. No returns true. A reply of 1 returns false.
	 */
	boolean enableServer(cserver sv, String uid, String psn, String ssn,
			String asSv, JDialog dlg) {
		int ret = 0;

		ret = doCommand(sv, ISENABLE, uid, psn, ssn, asSv);
		if (ret == SET_SUCC) {
			return true;
		} else if (ret == 2) {
			// If the reply carried no owner name, a generic message text is used in the prompt.
			if (CurrentManServerName == null
					|| CurrentManServerName.trim().equals("")) {
				CurrentManServerName = Messages
						.getString("controller_reassign_another_server."); //$NON-NLS-1$
			}
			String msg = MessageFormat
					.format(
							Messages
									.getString("controller_reassign_view_The_Array_is_current_managed_by_{0},__nDo_you_want_to_force_it_to_be_managed_by_{1}"), new Object[] { CurrentManServerName, sv.getName() }); //$NON-NLS-1$
			ret = JOptionPane
					.showConfirmDialog(
							dlg,
							new Object[] {
									myComponentUtil.getRedWarningLabel(),
									new myWrappingLabel(msg) },
							Messages
									.getString("controller_reassign_view_Warning"), //$NON-NLS-1$
							JOptionPane.YES_NO_OPTION);
			if (ret == JOptionPane.YES_OPTION) {
				// SET_FORCE is not ISENABLE, so this resend skips the pre-enable sleep in
				// doCommand.
				ret = doCommand(sv, SET_FORCE,
						uid, psn, ssn, asSv);
				if (ret == SET_SUCC) { // succ, continue
					return true;
				}

				return false;
			}
		} else if (ret == 1) {
			return false;
		}

		return true;
	}

	// returns 0 on success, 1 on failure and 2 when another server manages the array
	int doCommand(cserver serverObj, int types, String uid, String psn,
			String ssn, String asSv) {
		// Enable commands wait 60000 ms first unless Apply was clicked with Shift, Ctrl and Alt
		// held. An interrupt ends the wait early and the command is still sent.
		if ((types == ISENABLE) && needDelay) {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException ex) {
			}
		}

		ByteArrayOutputStream out = null;
		rs_data_output_stream dos = null;
		// The request holds five ints: 1, the command type, primary serial, secondary serial and
		// unique id. Then come 17 zero bytes, the assigned name in 17 bytes (zeros when null) and
		// 10 zero bytes. The output buffer grows as needed beyond its initial size.
		int packetMode = 1;
		try {
			int dataSize = 48;
			out = new ByteArrayOutputStream(dataSize);
			dos = new rs_data_output_stream(out);
			dos.writeInt(1);
			dos.writeInt(types); // set an arrays managed by a server
									// status--this/not this
			if (psn.equalsIgnoreCase("")) {//$NON-NLS-1$
				dos.writeInt(0x00000000);
			} else {
				// Serials are parsed in decimal and the id in hex, matching how getInitMutList
				// formatted them. Empty strings are sent as 0.
				dos.writeInt(Integer.parseInt(psn, 10));
			}
			if (ssn.equalsIgnoreCase("")) {//$NON-NLS-1$
				dos.writeInt(0x00000000);
			} else {
				dos.writeInt(Integer.parseInt(ssn, 10));
			}
			if (uid.equalsIgnoreCase("")) {//$NON-NLS-1$
				dos.writeInt(0x00000000);
			} else {
				dos.writeInt(Integer.parseInt(uid, 16));
			}

			for (int i = 0; i < 17; i++) {
				dos.writeByte((byte) 0x00); // pad
			}

			if (asSv != null) {
				dos.write(getStringStream(asSv, 17), 0, 17);
			} else {
				for (int j = 0; j < 17; j++) {
					dos.writeByte((byte) 0x00);
				}
			}

			for (int i = 0; i < 10; i++) {
				dos.writeByte((byte) 0x00); // pad
			}

			txdata packet = null;
			packet = serverObj.doNetIO(103,
					packetMode, out.toByteArray());
			// Any reply status other than 0, or an IOException, returns 1, so enableServer and
			// doApply count it as a failure.
			if (packet.getStatus() == 0) {
				ByteArrayInputStream bis = new ByteArrayInputStream(packet
						.getByteStream());
				rs_data_input_stream dis = new rs_data_input_stream(bis);
				int magic = dis.readInt();
				dis.readInt();
				// A non-zero first int in the reply is reported through a WARNING cerror and ends
				// the command with 1.
				if (magic != 0) {
					cerror errorEvent = new cerror(
							"controller_reassign_view.doCommand()", getName() //$NON-NLS-1$
									+ " : can not set controller serial number information.", //$NON-NLS-1$
							cerror.WARNING);
					new rsexception(errorEvent);
					return 1;// not continue the process flow
				}
				dis.readInt();
				// The fourth int is the status word. It is followed by twelve skipped bytes, the
				// 17-byte owner name, 17 more bytes and 10 more bytes.
				int tmpStatus = dis.readInt();
				dis.skipBytes(4);
				dis.skipBytes(4);
				dis.skipBytes(4);
				CurrentManServerName = dis.getString(17).trim();
				dis.skipBytes(17);
				dis.skipBytes(10);
				// For example, a status of 0x18 has the 0x10 bit set, so the method returns 2 and
				// no rescan is queued.
				if (((tmpStatus & SET_CONFLICT) == SET_CONFLICT)) {
					return 2;
				}

				// Only a plain success queues a forced rescan on that server before returning 0.
				serverObj.addSendForceRescanEventToQueue(0);
				return 0;
			}
			return 1;// not continue the process flow
		} catch (IOException e) {
			return 1;// not continue the process flow
		}
	}

	/**
	 * Closes the dialog by clicking Close programmatically, so it follows the same path as a user
	 * click.
	 */
	public void ActiveCloseButton() {
		cancelBtn.doClick(1);
	}

	// Sort ServerList by Alphabetical order
	private static class ServerListObj {
		private static class ServerNameComparator implements Comparator {
			public ServerNameComparator() {
				super();
			}

			/**
			 * Names are compared with String.compareTo, so the ordering is case-sensitive.
			 * Non-String pairs compare as equal, but addServer only ever adds Strings.
			 */
			public int compare(Object obj1, Object obj2) {
				if ((obj1 instanceof String) && (obj2 instanceof String)) {
					return ((String) obj1).compareTo((String) obj2);
				}
				return 0;
			}

			public boolean equals(Object object) {
				return object instanceof ServerNameComparator;
			}
		}

		TreeSet List = null;

		public ServerListObj() {
			super();
			List = new TreeSet(new ServerNameComparator());
		}

		/**
		 * Copies the names into a new TreeSet, so the copy and the source change independently. A
		 * null source gives an empty set.
		 */
		public ServerListObj(ServerListObj inputObj) {
			super();
			List = new TreeSet(new ServerNameComparator());
			if (inputObj != null) {
				Iterator iter = inputObj.List.iterator();
				while (iter.hasNext()) {
					List.add(((String) (iter.next())));
				}
			}
		}

		/**
		 * Null names are ignored by addServer and removeServer, which keeps null out of the set.
		 */
		public void addServer(String name) {
			if (name != null) {
				List.add(name);
			}
		}

		public boolean contains(String name) {
			return List.contains(name);
		}

		public void removeAllServers() {
			List.clear();
		}

		public void removeServer(String name) {
			if (name != null) {
				List.remove(name);
			}
		}

		public boolean isEmpty() {
			return List.isEmpty();
		}

		/**
		 * Adds every name of inputObj to this set without removing any; names already present stay
		 * once.
		 */
		public void merge(ServerListObj inputObj) {
			if (inputObj != null) {
				int i = 0;
				for (Iterator i2 = inputObj.List.iterator(); i2.hasNext(); i++) {
					String item = ((String) (i2.next()));
					addServer(item);
				}

			}
		}

		// returns the entries of inputObj that are not in the current obj
		public Object[] diffArray(ServerListObj inputObj) {
			// For example, with this set {A} and the input {A,B}, the result is {B}. A null input
			// gives an empty array.
			ArrayList diff = new ArrayList();
			if (inputObj != null) {
				int i = 0;
				for (Iterator i2 = inputObj.List.iterator(); i2.hasNext(); i++) {
					Object item = (i2.next());
					if (!List.contains(item)) {
						diff.add(item);
					}
				}
			}
			return diff.toArray();
		}

		public Object[] toArray() {
			return List.toArray();
		}

		/**
		 * Two objects are equal when their sorted name sets match. hashCode follows the set, so it
		 * agrees with equals.
		 */
		public boolean equals(Object object) {
			return (object instanceof ServerListObj)
					&& List.equals(((ServerListObj) object).List);
		}

		public int hashCode() {
			return List.hashCode();
		}

		// String format is "asdf, qwer, zxcv"
		public String toString() {
			// An empty set gives an empty string; otherwise the names are joined with ", ".
			StringBuffer sb = new StringBuffer();
			Iterator iter = List.iterator();
			int i = 0;
			while (iter.hasNext()) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(iter.next());
				i++;
			}

			return sb.toString();
		}

	}
}
