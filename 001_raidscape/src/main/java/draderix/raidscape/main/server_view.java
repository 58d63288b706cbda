/*
 * Shows one server's details and its card list in a dialog, and lets the user queue a rescan or a
 * probe for that server. The constructor stores the server, builds the layout through
 * init_controls, and only then attaches the button, window and mouse listeners. update() refills
 * the read-only fields and the table from the server, its machine and that machine's card list. It
 * also keeps the machine and cards fields that getSelectedCard later searches. The close button,
 * window closing and both scan actions all end in hide(server).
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

/**
 * Read-only server dialog built on rs_view; the server must be non-null when constructed because
 * init_controls already queries it.
 */
public class server_view extends rs_view implements view_interface {
	// table head of connection list
	private static final String[] ColumnName = {
			Messages.getString("server_view_Id"), //$NON-NLS-1$
			Messages.getString("server_view_Port"),  //$NON-NLS-1$
			Messages.getString("server_view_Status"), //$NON-NLS-1$
			Messages.getString("server_view_Driver"), //$NON-NLS-1$
	};
	
	/**
	 * Column indexes into the card table, in the same order as ColumnName, used both when filling
	 * rows and when reading the ID back.
	 */
	public static int CARDLIST_ID = 0;
	public static int CARDLIST_PORT = 1;
	public static int CARDLIST_STATUS = 2;
	public static int CARDLIST_DRIVER = 3;
	
	/**
	 * Server shown by this view; every displayed value and both scan actions come from it.
	 */
	cserver server;

	public server_view(cserver aServer) {
		super();

		server = aServer;
		// Must follow the assignment above: init_controls calls server.isBusy() and
		// isServerOffline() to set the button states, so reversing the order would dereference a
		// null server.
		init_controls();
		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		helpBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		rescan_Button.addActionListener(lSymAction);
		Probe_Button.addActionListener(lSymAction);
		// The window listener routes a window-close request to serverView_WindowClosing, so
		// closing the frame hides it the same way the Close button does.
		addWindowListener(new SymWindow(this));

		// Only mouse clicks on the card table are handled, and SymMouse reacts only to double
		// clicks.
		SymMouse aSymMouse = new SymMouse(this);
		HBALb.addMouseListener(aSymMouse);
		//}}
	}

	void closeBtn_Clicked(ActionEvent event) {
		hide(server);
	}

	/**
	 * Reached from a double click with a null event; does nothing when no row maps to a card.
	 */
	void HBALb_Action(ActionEvent event) {
		ccard card = getSelectedCard();
		if (card != null)
			cobjectregistry.showPrimaryView(card);
	}

	// mode 0 sends a rescan, any other mode a probe
	void rescanButton_Clicked(ActionEvent event, int mode) {
		// The request is queued on the server rather than sent here, and the view hides before the
		// confirmation dialog appears on the main frame.
		server.addSendForceRescanEventToQueue(mode);
		hide(server);
		// Mode 0 comes from the Rescan button and mode 1 from Probe, so any non-zero mode gets the
		// probe message.
		if (mode == 0) {
			JOptionPane
					.showMessageDialog(
							raidscapemain.rsMainFrame,
							Messages
									.getString("server_view_Server_Rescan_is_scheduled_for_sending."), Messages.getString("server_view_Rescan"), //$NON-NLS-1$ //$NON-NLS-2$
							JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane
					.showMessageDialog(
							raidscapemain.rsMainFrame,
							Messages
									.getString("server_view_Server_Probe_is_scheduled_for_sending."), Messages.getString("server_view_Probe"), //$NON-NLS-1$ //$NON-NLS-2$
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Maps the selected table row back to a card object, or returns null when nothing matches.
	 */
	private ccard getSelectedCard() {
		if (null == cards)
			return null;

		int index = HBALb.getSelectedRow();
		int total = cards.getTotalObjects();
		// Returns null when no row is selected (-1) or the row index is past the current card
		// count.
		if (index == -1 || index >= total)
			return null;

		ccard cardnew = null;

		// The lookup goes by ID text rather than by row index, because update() skips null cards
		// and row numbers can then differ from list positions; for example, if entry 1 is null,
		// row 1 shows entry 2.
		String strID = HBALb.getCellText(index, CARDLIST_ID);

		for (int i = 0; i < total; i++) {
			ccard card = (ccard) rs_type.getObjectType(rs_type.CARD_TYPE, cards
					.getObjectAt(i));
			if (card == null)
				continue;

			// The comparison is on the decimal string of getCardId() and ignores case; the first
			// card with a matching ID wins.
			if (strID.equalsIgnoreCase(String.valueOf(card.getCardId()))) {
				cardnew = card;
				break;
			}

		}
		return cardnew;
	}

	/**
	 * Opens the selected card's primary view on a double click over the card table; single clicks,
	 * presses and releases are ignored.
	 */
	static class SymMouse extends MouseAdapter {
		private final server_view view;

		SymMouse(server_view view) {
			this.view = view;
		}

		public void mouseReleased(MouseEvent event) {
		}

		public void mousePressed(MouseEvent event) {
		}

		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();

			if (event.getClickCount() == 2) {
				if (object == view.HBALb) {
					view.HBALb_Action(null);
				}
			}

		}
	}

	/**
	 * Builds the whole layout once and sets the initial enabled state of Rescan and Probe. Text
	 * fields and the table are left empty until update() runs.
	 */
	public void init_controls() {
		//{{INIT_CONTROLS
		getContentPane().setLayout(null);
		setVisible(false);
		closeBtn.setText(Messages.getString("Close")); //$NON-NLS-1$
		closeBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
		helpBtn.setText(Messages.getString("Help")); //$NON-NLS-1$
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
		// Glue before the buttons pushes Close and Help to the right edge, with a 5-pixel gap
		// between them.
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(closeBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);
		server_Label.setText(Messages.getString("server_view_Server")); //$NON-NLS-1$
		// Every value field here is both non-editable and disabled, so the dialog only displays
		// data.
		server_Edit.setEditable(false);
		server_Edit.setEnabled(false);
		panelServer.setLayout(new BoxLayout(panelServer, BoxLayout.X_AXIS));
		panelServer.add(server_Label);
		panelServer.add(Box.createHorizontalStrut(20));
		panelServer.add(server_Edit);

		Status.setText(Messages.getString("server_view_Status")); //$NON-NLS-1$
		statusEdt.setEditable(false);
		statusEdt.setEnabled(false);
		OperatingSystem.setText(Messages
				.getString("server_view_Operating_System")); //$NON-NLS-1$
		operatingSystemEdt.setEditable(false);
		operatingSystemEdt.setEnabled(false);
		AgentVersion.setText(Messages.getString("server_view_Agent_Version")); //$NON-NLS-1$
		AgentVer_Edt.setEditable(false);
		AgentVer_Edt.setEnabled(false);
		Address.setText(Messages.getString("IP_Address")); //$NON-NLS-1$
		addressEdt.setEditable(false);
		addressEdt.setEnabled(false);
		SocketPort.setText(Messages.getString("Socket_Port")); //$NON-NLS-1$
		socketPortEdt.setEnabled(false);
		socketPortEdt.setEditable(false);

		// The server information grid pairs each field with its label in rows 0 to 4. Fields are
		// added first with horizontal fill and weight 50 so they absorb extra width.
		panelServerInfoContent.setLayout(new GridBagLayout());
		panelServerInfoContent.setBorder(myComponentUtil.getWindowsBorder());
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				statusEdt, paneConstraints, 1, 0, 1, 1, 50, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				operatingSystemEdt, paneConstraints, 1, 1, 1, 1, 50, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				AgentVer_Edt, paneConstraints, 1, 2, 1, 1, 50, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				addressEdt, paneConstraints, 1, 3, 1, 1, 50, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				socketPortEdt, paneConstraints, 1, 4, 1, 1, 50, 0);

		// The labels are added after fill is switched to NONE with weight 0, so they stay at
		// natural size in the left column while the fields stretch.
		paneConstraints.fill = GridBagConstraints.NONE;

		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent, Status,
				paneConstraints, 0, 0, 1, 1, 0, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				OperatingSystem, paneConstraints, 0, 1, 1, 1, 0, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				AgentVersion, paneConstraints, 0, 2, 1, 1, 0, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent, Address,
				paneConstraints, 0, 3, 1, 1, 0, 0);
		myComponentUtil.addCompToGridBagLayout(panelServerInfoContent,
				SocketPort, paneConstraints, 0, 4, 1, 1, 0, 0);
		serverInfoPnl.setLayout(new BorderLayout());
		serverInfoPnl.add(panelServerInfoContent);

		rescan_Button.setText(Messages.getString("server_view_Rescan")); //$NON-NLS-1$
		rescan_Button.setMnemonic(Messages
				.getMnemonic("server_view.mnemonic.Rescan")); //$NON-NLS-1$
		Probe_Button.setText(Messages.getString("server_view_Probe")); //$NON-NLS-1$
		Probe_Button.setMnemonic(Messages
				.getMnemonic("server_view.mnemonic.Probe")); //$NON-NLS-1$

		panelCardBtn.setLayout(new BoxLayout(panelCardBtn, BoxLayout.X_AXIS));
		panelCardBtn.add(Box.createHorizontalGlue());
		panelCardBtn.add(Box.createHorizontalStrut(5));
		panelCardBtn.add(rescan_Button);
		panelCardBtn.add(Box.createHorizontalStrut(5));
		panelCardBtn.add(Probe_Button);

		// The table starts with zero rows; update() fills it.
		HBALb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		// Column widths of 45, 55, 55 and 295 add up to 450, which matches the 450-pixel preferred
		// width of the scroll panel below.
		Integer cl[] = { new Integer(45), new Integer(55), new Integer(55),
				new Integer(295) };
		HBALb.setColumnSizes(cl);
		HBALb.setBackground(Color.white);
		JPanel hba_panel = myComponentUtil.NewJJScrollPane(HBALb);
		hba_panel.setPreferredSize(new Dimension(450, 100));

		panelCardContent
				.setLayout(new BoxLayout(panelCardContent, BoxLayout.Y_AXIS));
		panelCardContent.setBorder(myComponentUtil.getWindowsBorder());
		panelCardContent.add(hba_panel);
		panelCardContent.add(Box.createVerticalStrut(10));
		panelCardContent.add(panelCardBtn);

		CardPnl.setLayout(new BorderLayout());
		CardPnl.add(panelCardContent);
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(serverInfoPnl);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(CardPnl);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		// The earlier null layout on the content pane is replaced here by a BorderLayout holding
		// the single panelTotal.
		Container localContainer = this.getContentPane();
		localContainer.setLayout(new BorderLayout());
		localContainer.add(panelTotal, BorderLayout.CENTER);

		setTitle(Messages.getString("server_view_View_Server")); //$NON-NLS-1$
		//}}

		rescan_Button.setEnabled(!server.isBusy() && !server.isServerOffline());
		// Rescan and Probe are enabled only while the server is neither busy nor offline. update()
		// repeats this check, so the buttons follow the server's state on every refresh.
		Probe_Button.setEnabled(!server.isBusy() && !server.isServerOffline());
	}

	/**
	 * Refreshes every field and rebuilds the card table from the server. It does nothing if no
	 * server is set.
	 */
	public void update() {
		if (null == server)
			return;

		server_Edit.setText(server.getNodeText());
		statusEdt.setText(server.getStatusString());
		AgentVer_Edt.setText(server.getAgentVersion());
		addressEdt.setText(server.getAddress());
		operatingSystemEdt.setText(server.getOperatingSystem());
		socketPortEdt.setText(server.getPortString());

		// machine and cards are kept in fields because getSelectedCard searches the same card list
		// after this refresh.
		machine = server.getMachine();

		int count = 0;
		if (machine != null)
			cards = machine.getCardList();
		// With no machine, cards keeps whatever list it already held.
		if (cards != null)
			count = cards.getTotalObjects();

		// Rows are cleared and rebuilt in full on each update. index counts only the rows actually
		// added, so skipped null cards leave no gaps, and the first row is selected automatically
		// when at least one card was added.
		HBALb.clear();
		int index = 0;
		int hba = 0;
		if (cards != null) {
			for (int j = 0; j < count; j++) {
				ccard card = (ccard) rs_type.getObjectType(rs_type.CARD_TYPE,
						cards.getObjectAt(j));
				if (card == null)
					continue;

				// drawing HBA
				if (card.drawThisHBA())
					hba++;

				// All four cells of a row use the same index, and index advances only after the
				// Driver cell.
				HBALb.addTextCell(index, CARDLIST_ID, String.valueOf(card.getCardId()));
				HBALb.addTextCell(index, CARDLIST_PORT, String.valueOf(card
						.getCardAddress()));
				HBALb.addTextCell(index, CARDLIST_STATUS, cmsg
						.getStatusString(card.getStatus()));
				HBALb.addTextCell(index, CARDLIST_DRIVER, card.getName());
				index++;
			}
		}

		// Select the first row automatically
		if (index != 0 && cards != null)
			HBALb.selectRow(0);

		// Button state is re-evaluated on each refresh, since the server may have become busy or
		// gone offline since the last one.
		rescan_Button.setEnabled(!server.isBusy() && !server.isServerOffline());
		Probe_Button.setEnabled(!server.isBusy() && !server.isServerOffline());
	}

	//{{DECLARE_VARIABLES
	cmachine machine = null;
	/**
	 * Card list from the most recent update(); getSelectedCard returns null while this is still
	 * null.
	 */
	ccards cards = null;
	//}}

	//{{DECLARE_CONTROLS
	javax.swing.JLabel server_Label = new javax.swing.JLabel();
	javax.swing.JTextField statusEdt = new javax.swing.JTextField();
	javax.swing.JTextField AgentVer_Edt = new javax.swing.JTextField();
	javax.swing.JTextField addressEdt = new javax.swing.JTextField();
	javax.swing.JLabel SocketPort = new javax.swing.JLabel();
	javax.swing.JLabel OperatingSystem = new javax.swing.JLabel();
	javax.swing.JLabel Address = new javax.swing.JLabel();
	javax.swing.JLabel Status = new javax.swing.JLabel();
	javax.swing.JTextField socketPortEdt = new javax.swing.JTextField();
	javax.swing.JTextField operatingSystemEdt = new javax.swing.JTextField();
	javax.swing.JLabel AgentVersion = new javax.swing.JLabel();
	javax.swing.JButton rescan_Button = new javax.swing.JButton();
	javax.swing.JButton Probe_Button = new javax.swing.JButton();
	javax.swing.JButton closeBtn = new javax.swing.JButton();
	javax.swing.JButton helpBtn = new javax.swing.JButton();
	javax.swing.JTextField server_Edit = new javax.swing.JTextField();
	myBorderPanel serverInfoPnl = new myBorderPanel(Messages
			.getString("server_view_Server_Information")); //$NON-NLS-1$
	myBorderPanel CardPnl = new myBorderPanel(Messages
			.getString("server_view_Connection_List")); //$NON-NLS-1$
	/**
	 * Card table; its row-selection and double-click behaviour drive the card lookup and the
	 * primary-view action.
	 */
	myMultiList HBALb = new myMultiList();

	JPanel panelFuncBtn = new JPanel();
	JPanel panelServerInfoContent = new JPanel();
	JPanel panelCardContent = new JPanel();
	JPanel panelCardBtn = new JPanel();
	JPanel panelServer = new JPanel();
	JPanel panelTotal = new JPanel();
	/**
	 * One constraints object is shared by all grid additions; its fill and anchor settings carry
	 * over to each later add.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();
	//}}

	class SymAction implements ActionListener {
		/**
		 * Help opens the server-view help page. Close hides the view. Rescan passes mode 0 and
		 * Probe passes mode 1 to the same handler.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == helpBtn)
				rshelp.launchHelp(rshelp.HELP_HTML_SERVERVIEW);
			else if (object == closeBtn)
				closeBtn_Clicked(event);
			else if (object == rescan_Button)
				rescanButton_Clicked(event, 0);
			else if (object == Probe_Button)
				rescanButton_Clicked(event, 1);
		}
	}

	/**
	 * Hides the view when its own window gets a close request, ignoring events from any other
	 * source.
	 */
	static class SymWindow extends WindowAdapter {
		private final server_view view;

		SymWindow(server_view view) {
			this.view = view;
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == view)
				view.serverView_WindowClosing(event);
		}
	}

	void serverView_WindowClosing(WindowEvent event) {
		hide(server);
	}
	
	/**
	 * Clicks Close programmatically with a 1-millisecond press, so the normal action path runs and
	 * hides the view.
	 */
	public void ActiveCloseButton() {
		closeBtn.doClick(1);
	}
}
