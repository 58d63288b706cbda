/*
 * Shows a read-only window for one host bus adapter. update fills the server, adapter, status and
 * driver fields and lists the adapter's child devices in a table. A double click or the View
 * button opens the primary view of the selected device. The constructor only builds the layout and
 * wires listeners, so nothing is shown until update runs. deviceList is shared between update and
 * DeviceListMlb_Action, and closing by button or title bar calls hide(hba).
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

public
class hba_view extends rs_view implements view_interface
{

	/**
	 * Column headers, in the order set by the DEVICELIST_* indexes below and the width array in
	 * init_controls; all three must change together.
	 */
	private static final String[] ColumnName = {
			Messages.getString("hba_view_Type"),
			Messages.getString("hba_view_Ch.ID"),
			Messages.getString("hba_view_Status"),
			Messages.getString("hba_view_Manufacturer"),
			Messages.getString("hba_view_Model"),
			Messages.getString("hba_view_Size"),
			Messages.getString("hba_view_SN")
	};

	/**
	 * Column indexes into DeviceList_Mlb, matching each header's position in ColumnName.
	 */
	public static int DEVICELIST_TYPE = 0;
	public static int DEVICELIST_CH_ID = 1;
	public static int DEVICELIST_STATUS = 2;
	public static int DEVICELIST_MANUFACTURER = 3;
	public static int DEVICELIST_MODEL = 4;
	public static int DEVICELIST_SIZE = 5;
	public static int DEVICELIST_SERIAL_NO = 6;

	/**
	 * The adapter this window shows; update reads its text, status and children, and both close
	 * paths pass it to hide.
	 */
	chbacard hba;

	/**
	 * Finds the device for the selected row by comparing that row's channel/ID cell with each
	 * device in deviceList, rather than trusting the row index, and opens its primary view; it
	 * does nothing if update has not run, no row is selected, or no device matches.
	 */
	void DeviceListMlb_Action()
	{
		if (null == deviceList)
			return;

		/* open the view of the selected device */
		int idx = DeviceList_Mlb.getSelectedRow();
		int cnt = deviceList.getTotalObjects();
		// getSelectedRow gives -1 when nothing is selected, and a row at or past the device count
		// cannot map to a list entry.
		if (idx == -1 || idx >= cnt)
			return;

		cdevice selected = null;

		// This cell holds the ChIdObj that update stored for the row, and it is compared against
		// each cdevice below.
		cdevice.ChIdObj devlist_chidobj = (cdevice.ChIdObj) DeviceList_Mlb.getCell(idx, DEVICELIST_CH_ID);
		for (int i = 0; i < cnt; i++) {
			// Entries for which getObjectType gives null are skipped.
			cdevice dev = (cdevice) rs_type.getObjectType(rs_type.ADEVICE_TYPE, deviceList.getObjectAt(i));
			if (dev != null && devlist_chidobj.equals(dev)) {
				selected = dev;
				break;
			}
		}

		if (selected != null) {
			cobjectregistry.showPrimaryView(selected);
		}
	}

	void viewBtn_Clicked(ActionEvent event)
	{
		DeviceListMlb_Action();
	}

	/**
	 * Builds the controls and makes Close the focused default button, so Enter closes the window.
	 * It then attaches one shared action listener to the three buttons, plus the window and mouse
	 * listeners; no data is loaded until update is called.
	 */
	public hba_view(chbacard card)
	{
		hba = card;
		init_controls();

		// set focus on close
		closeBtn.setRequestFocusEnabled(true);
		closeBtn.requestFocus();
		closeBtn.grabFocus();
		getRootPane().setDefaultButton(closeBtn);

		SymAction lSymAction = new SymAction();
		viewBtn.addActionListener(lSymAction);
		helpBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);

		addWindowListener(new SymWindow(this));

		SymMouse aSymMouse = new SymMouse(this);
		DeviceList_Mlb.addMouseListener(aSymMouse);
	}

	/**
	 * Opens the selected device on a double click in the device table; the press and release
	 * handlers do nothing.
	 */
	static
	class SymMouse extends MouseAdapter
	{

		private final hba_view view;

		SymMouse(hba_view aview)
		{
			view = aview;
		}

		public void mousePressed(MouseEvent event)
		{
		}

		public void mouseReleased(MouseEvent event)
		{
		}

		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if (event.getClickCount() == 2 && object == view.DeviceList_Mlb)
				view.DeviceListMlb_Action();
		}
	}

	/**
	 * Hides the window while building it, sets localized labels, and makes the four info fields
	 * read-only and disabled. It then nests the panels top to bottom: the info grid, the titled
	 * device panel, and the Close/Help row.
	 */
	public void init_controls()
	{
		this.setVisible(false);

		closeBtn.setText(Messages.getString("Close"));
		closeBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		Server_label.setText(Messages.getString("hba_view_Server"));
		server_Edit.setEnabled(false);
		server_Edit.setEditable(false);
		SCSIAdapter_label.setText(Messages.getString("hba_view_Host_Bus_Adapter"));
		adapter_Edit.setEnabled(false);
		adapter_Edit.setEditable(false);
		Status_label.setText(Messages.getString("hba_view_Status"));
		Status_Edit.setEditable(false);
		Status_Edit.setEnabled(false);
		Driver_label.setText(Messages.getString("hba_view_Driver"));
		driver_Edit.setEditable(false);
		driver_Edit.setEnabled(false);

		// The same constraints object is reused. Fields get weight and horizontal fill first, then
		// labels get neither, so only the fields in columns 1 and 3 stretch when the window
		// widens.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);

		paneConstraints.weightx = 50.0D;
		paneConstraints.weighty = 0.0D;
		panelServer.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelServer, server_Edit, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, adapter_Edit, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, Status_Edit, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, driver_Edit, paneConstraints, 3, 1, 1, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelServer, Server_label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, SCSIAdapter_label, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, Status_label, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelServer, Driver_label, paneConstraints, 2, 1, 1, 1);

		deviceList_panel.setLayout(new BorderLayout());

		// The table starts with zero rows; update adds them.
		DeviceList_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		// One width per column in ColumnName order: seven entries for seven columns.
		Integer[] width = {50, 50, 60, 90, 80, 60, 110};
		DeviceList_Mlb.setColumnSizes(width);
		DeviceList_Mlb.setBackground(Color.white);

		JPanel listPane = myComponentUtil.NewJJScrollPane(DeviceList_Mlb);
		listPane.setPreferredSize(new Dimension(538, 120));

		viewBtn.setText(Messages.getString("hba_view_View..."));
		viewBtn.setMnemonic(Messages.getMnemonic("hba_view.mnemonic.View..."));

		panelDeviceBtn.setLayout(new BoxLayout(panelDeviceBtn, BoxLayout.X_AXIS));
		panelDeviceBtn.add(Box.createHorizontalGlue());
		panelDeviceBtn.add(viewBtn);

		panelDevice.setLayout(new BoxLayout(panelDevice, BoxLayout.Y_AXIS));
		panelDevice.setBorder(myComponentUtil.getWindowsBorder());
		panelDevice.add(listPane);
		panelDevice.add(Box.createVerticalStrut(10));
		panelDevice.add(panelDeviceBtn);

		deviceList_panel.add(panelDevice);

		helpBtn.setText(Messages.getString("Help"));
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(closeBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(deviceList_panel);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		cp.add(panelTotal, BorderLayout.CENTER);

		setTitle(Messages.getString("hba_view_View_HBA_Card"));
	}

	// flush outdated data
	public void update()
	{
		// Walks from the adapter to its parent machine, then to that machine's parent server, to
		// fill the header fields. It then rebuilds the device table from the adapter's children; a
		// step that finds null is skipped and the earlier text stays.
		int idx2 = 0;
		int cnt2 = 0;

		cdevice hd = null;
		cmachine machine = null;
		cserver server = null;

		//first get the server node
		cobjectregistry hbacard = cobjectregistry.getObject(hba);
		if (hbacard != null)
			machine = (cmachine) hbacard.getParentObject();

		// If the adapter lookup failed, machine is still null here; only a non-null registry entry
		// is used to reach the server.
		cobjectregistry onemachine = cobjectregistry.getObject(machine);
		if (onemachine != null)
			server = (cserver) onemachine.getParentObject();

		if (server != null)
			server_Edit.setText(server.getNodeText());

		if (hba != null) {
			adapter_Edit.setText(hba.getNodeText());
			Status_Edit.setText(cmsg.getStatusString(hba.getStatus()));
			driver_Edit.setText(hba.getName());
		}
		//get the HostBusAdapter's DeviceList

		if (hba != null)
			deviceList = cobjectregistry.getChildren(hba);
		// deviceList keeps its previous value when hba is null, and cnt2 stays 0 when the list is
		// null.
		if (null != deviceList) {
			cnt2 = deviceList.getTotalObjects();
		}

		// Rows are cleared and rebuilt using each child's position in deviceList, which
		// DeviceListMlb_Action relies on when it bounds the selection by the list count.
		DeviceList_Mlb.clear();
		for (idx2 = 0; idx2 < cnt2; idx2++) {
			hd = (cdevice) rs_type.getObjectType(rs_type.ADEVICE_TYPE, deviceList.getObjectAt(idx2));
			if (hd != null) {
				DeviceList_Mlb.addTextCell(idx2, DEVICELIST_TYPE, hd.isA());
				DeviceList_Mlb.addCell(idx2, DEVICELIST_CH_ID, new cdevice.ChIdObj(hd));
				DeviceList_Mlb.addTextCell(idx2, DEVICELIST_STATUS, cmsg.getStatusString(hd.getStatus()));
				DeviceList_Mlb.addTextCell(idx2, DEVICELIST_MANUFACTURER, hd.getVendorID());
				DeviceList_Mlb.addTextCell(idx2, DEVICELIST_MODEL, hd.getName());
				String format = Messages.getString("N/A");
				long mbytes = hd.getRawSizeMB();
				// The size uses the localized MB pattern only when positive, so 512 is formatted
				// through it as "512"; zero or a negative size shows N/A.
				if (mbytes > 0) {
					format = MessageFormat.format(
							Messages.getString("hba_view_{0}_MB"), String.valueOf(mbytes));
				}
				DeviceList_Mlb.addTextCell(idx2, DEVICELIST_SIZE, format);
				String serial = hd.getSerialNo();
				// An empty serial number is shown as N/A as well.
				if (serial.equals("")) {
					serial = Messages.getString("N/A");
				}
				DeviceList_Mlb.addTextCell(idx2, DEVICELIST_SERIAL_NO, serial);
			}
		}

		// With no devices the View button is disabled; otherwise the first row is selected so View
		// works at once.
		if (cnt2 == 0 || deviceList == null) {
			viewBtn.setEnabled(false);
		}
		else {
			DeviceList_Mlb.setSelectedRow(0);
			DeviceList_Mlb.changeSelection(0, 0);
			viewBtn.setEnabled(true);
		}
	}

	/**
	 * Children of hba from the last update; null until update runs with an adapter.
	 */
	cobjectll deviceList = null;

	JLabel SCSIAdapter_label = new JLabel();
	JLabel Server_label = new JLabel();

	JTextField Status_Edit = new JTextField();
	JLabel Status_label = new JLabel();

	JTextField driver_Edit = new JTextField();
	JLabel Driver_label = new JLabel();

	JButton viewBtn = new JButton();
	JButton closeBtn = new JButton();
	JButton helpBtn = new JButton();
	JTextField server_Edit = new JTextField();
	JTextField adapter_Edit = new JTextField();

	/**
	 * Titled panel that holds the device table and the View button.
	 */
	myBorderPanel deviceList_panel = new myBorderPanel(Messages.getString("hba_view_Devices"));
	myMultiList DeviceList_Mlb = new myMultiList();

	JPanel panelServer = new JPanel();
	JPanel panelDevice = new JPanel();
	JPanel panelDeviceBtn = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();

	/**
	 * Mutated by init_controls between the calls that add the fields and those that add the
	 * labels.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * One listener for all three buttons, dispatching on the event source; Help opens the help
	 * page for this view.
	 */
	class SymAction implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			Object object = e.getSource();
			if (object == viewBtn)
				viewBtn_Clicked(e);
			else if (object == helpBtn)
				rshelp.launchHelp(rshelp.HELP_HTML_HBAVIEW);
			else if (object == closeBtn)
				closeBtn_Clicked(e);
		}
	}

	/**
	 * Hides the window when it is closed from the title bar, the same as pressing Close.
	 */
	static
	class SymWindow extends WindowAdapter
	{

		private final hba_view view;

		SymWindow(hba_view aview)
		{
			view = aview;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == view)
				view.hbaView_WindowClosing(event);
		}
	}

	void hbaView_WindowClosing(WindowEvent event)
	{
		hba_view.this.hide(hba);
	}

	void closeBtn_Clicked(ActionEvent event)
	{
		hba_view.this.hide(hba);
	}

	/**
	 * Presses Close from code, so it runs the same listener path as a user click; the argument is
	 * the press time in milliseconds.
	 */
	public void ActiveCloseButton()
	{
		closeBtn.doClick(1);
	}

}
