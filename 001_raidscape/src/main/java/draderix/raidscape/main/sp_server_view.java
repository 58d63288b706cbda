/*
 * A dialog for one server that lists its SPDs in two tables, assigned and available, and lets the
 * user move rows between them by drag and drop or with the Assign and Unassign buttons. update()
 * reads the server from the tree node's san_server and fills both tables, and it keeps the SPDs
 * first shown as available in availList. Moving rows only edits the tables and enables Apply.
 * doApply() then compares the tables with availList and calls freeOrAssignLun for each change. It
 * gathers the servers that succeeded in serverList so their SP data can be refreshed afterwards.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsexception;

public class sp_server_view extends san_view implements view_interface {
    /**
     * Headers shared by both tables, so a row copied between them keeps its five cells in the same
     * columns: instance, server name, SPD ID, paths and capacity.
     */
    private static final String[] ColumnName = {
	    Messages.getString("sp_server_view_SPD"), //$NON-NLS-1$
	    Messages.getString("sp_server_view_Server"), //$NON-NLS-1$
	    Messages.getString("sp_server_view_SPD_ID"), //$NON-NLS-1$
	    Messages.getString("sp_server_view_Paths"), //$NON-NLS-1$
	    Messages.getString("sp_server_view_Size") }; //$NON-NLS-1$

    /**
     * Its user object must be a san_server; update, getLunByStrID, applyBtn_ActionPerformed and
     * doApply all cast it without a check.
     */
    private DefaultMutableTreeNode treeNode = null;
    /**
     * One flag shared by both tables: the first drag event of a gesture records the source row,
     * and a mouse release on either table clears it.
     */
    private boolean dragged = false;
    /**
     * Filled by update() with the SPDs shown as available at that time. doApply() removes each one
     * still found in the available table, so what remains are the SPDs the user moved to the
     * assigned table.
     */
    private cobjectll availList = new cobjectll();
    /**
     * Servers on which a free or assign call succeeded during one apply, kept unique by name so
     * each is refreshed only once.
     */
    private cobjectll serverList = new cobjectll();
    /**
     * Row index in the source table of the current move; it is set from the selection at drag
     * start or on a button press, and -1 means nothing is selected, which makes availAdd and
     * assignAdd do nothing.
     */
    private int row = -1;
    /*
     * Free a SPD from a server.
     */
    private static final int FREE = 1;
    /*
     * Assign a SPD to a server.
     */
    private static final int ASSIGN = 0;

    /**
     * Builds and wires the dialog but leaves it hidden; update() must be called to fill the tables
     * before it is shown.
     */
    public sp_server_view(DefaultMutableTreeNode treeNode) {
	super();
	this.treeNode = treeNode;
	this.setVisible(false);

	apply_btn.setText(Messages.getString("Apply")); //$NON-NLS-1$
	apply_btn.setMnemonic(Messages.getMnemonic("mnemonic.Apply")); //$NON-NLS-1$
	close_btn.setText(Messages.getString("Close")); //$NON-NLS-1$
	close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
	help_btn.setText(Messages.getString("Help")); //$NON-NLS-1$
	help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
	help_btn.setEnabled(false);
	panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
	panelFuncBtn.add(Box.createHorizontalGlue());
	panelFuncBtn.add(apply_btn);
	panelFuncBtn.add(Box.createHorizontalStrut(5));
	panelFuncBtn.add(close_btn);
	panelFuncBtn.add(Box.createHorizontalStrut(5));
	panelFuncBtn.add(help_btn);

	// Server information grid: value fields go in columns 1 and 3 and stretch horizontally, and
	// labels go in columns 0 and 2 with no stretch, across two rows.
	ServerPnl.setLayout(new GridBagLayout());
	name_lable.setText(Messages.getString("sp_server_view_Server")); //$NON-NLS-1$
	name_lable.setLabelFor(server_edit);
	server_edit.setEditable(false);
	server_edit.setEnabled(false);
	OS_Label.setText(Messages.getString("sp_server_view_OS")); //$NON-NLS-1$
	OS_Label.setLabelFor(os_edit);
	os_edit.setEditable(false);
	os_edit.setEnabled(false);
	assign_lable.setText(Messages.getString("sp_server_view_Total_Assigned_SPDs")); //$NON-NLS-1$
	assign_lable.setLabelFor(assignLunNumEdt);
	assignLunNumEdt.setEditable(false);
	assignLunNumEdt.setEnabled(false);
	assignLunNumEdt.setText("0"); //$NON-NLS-1$
	avail_lable.setText(Messages.getString("sp_server_view_Total_Available_SPDs")); //$NON-NLS-1$
	avail_lable.setLabelFor(availLunNumEdt);
	availLunNumEdt.setEditable(false);
	availLunNumEdt.setEnabled(false);
	availLunNumEdt.setText("0"); //$NON-NLS-1$

	paneConstraints.fill = GridBagConstraints.HORIZONTAL;
	paneConstraints.anchor = GridBagConstraints.WEST;
	paneConstraints.insets = new Insets(5, 5, 5, 5);
	paneConstraints.weightx = 50;
	paneConstraints.weighty = 0;
	myComponentUtil.addCompToGridBagLayout(ServerPnl, server_edit,
		paneConstraints, 1, 0, 1, 1);
	myComponentUtil.addCompToGridBagLayout(ServerPnl, assignLunNumEdt,
		paneConstraints, 3, 0, 1, 1);
	myComponentUtil.addCompToGridBagLayout(ServerPnl, os_edit,
		paneConstraints, 1, 1, 1, 1);
	myComponentUtil.addCompToGridBagLayout(ServerPnl, availLunNumEdt,
		paneConstraints, 3, 1, 1, 1);
	paneConstraints.fill = GridBagConstraints.NONE;
	paneConstraints.weightx = 0;
	myComponentUtil.addCompToGridBagLayout(ServerPnl, name_lable,
		paneConstraints, 0, 0, 1, 1);
	myComponentUtil.addCompToGridBagLayout(ServerPnl, assign_lable,
		paneConstraints, 2, 0, 1, 1);
	myComponentUtil.addCompToGridBagLayout(ServerPnl, OS_Label,
		paneConstraints, 0, 1, 1, 1);
	myComponentUtil.addCompToGridBagLayout(ServerPnl, avail_lable,
		paneConstraints, 2, 1, 1, 1);
	// Restores the stretching fill, because paneConstraints is a shared field and was left set for
	// the labels.
	paneConstraints.fill = GridBagConstraints.HORIZONTAL;
	paneConstraints.weightx = 50;

	assignList_Panel.setLayout(new BorderLayout());
	// Both tables start with zero rows; update() adds rows cell by cell with addTextCell.
	assign_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
	// Only the first five entries are set, one width per column of ColumnName, and the same array
	// is reused for the available table.
	Integer[] columnLength = new Integer[8];

	columnLength[0] = new Integer(40);
	columnLength[1] = new Integer(80);
	columnLength[2] = new Integer(220);
	columnLength[3] = new Integer(40);
	columnLength[4] = new Integer(70);
	assign_lb.setColumnSizes(columnLength);
	assign_lb.setBackground(Color.white);
	JPanel scrollPane = myComponentUtil.NewJJScrollPane(assign_lb);
	scrollPane.setPreferredSize(new Dimension(442, 90));
	scrollPane.setMinimumSize(new Dimension(442, 90));
	rem_btn.setText(Messages.getString("sp_server_view_Unassign")); //$NON-NLS-1$
	rem_btn.setMnemonic(Messages.getMnemonic("sp_server_view.mnemonic.Unassign")); //$NON-NLS-1$
	panelUnassignBtn
		.setLayout(new BoxLayout(panelUnassignBtn, BoxLayout.X_AXIS));
	panelUnassignBtn.add(Box.createHorizontalGlue());
	panelUnassignBtn.add(rem_btn);

	panelAssign.setLayout(new BoxLayout(panelAssign, BoxLayout.Y_AXIS));
	panelAssign.setBorder(myComponentUtil.getWindowsBorder());
	panelAssign.add(scrollPane);
	panelAssign.add(Box.createVerticalStrut(10));
	panelAssign.add(panelUnassignBtn);

	assignList_Panel.add(panelAssign);

	deviceList_Panel.setLayout(new BorderLayout());
	avail_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
	avail_lb.setColumnSizes(columnLength);
	avail_lb.setBackground(Color.white);
	scrollPane = myComponentUtil.NewJJScrollPane(avail_lb);
	scrollPane.setPreferredSize(new Dimension(442, 90));
	scrollPane.setMinimumSize(new Dimension(442, 90));
	add_btn.setText(Messages.getString("sp_server_view_Assign")); //$NON-NLS-1$
	add_btn.setMnemonic(Messages.getMnemonic("sp_server_view.mnemonic.Assign")); //$NON-NLS-1$

	panelAssignBtn.setLayout(new BoxLayout(panelAssignBtn, BoxLayout.X_AXIS));
	panelAssignBtn.add(Box.createHorizontalGlue());
	panelAssignBtn.add(add_btn);

	panelAvailable
		.setLayout(new BoxLayout(panelAvailable, BoxLayout.Y_AXIS));
	panelAvailable.setBorder(myComponentUtil.getWindowsBorder());
	panelAvailable.add(scrollPane);
	panelAvailable.add(Box.createVerticalStrut(10));
	panelAvailable.add(panelAssignBtn);

	deviceList_Panel.add(panelAvailable);

	panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
	panelTotal.setBorder(myComponentUtil.getWindowsBorder());
	panelTotal.add(ServerPnl);
	panelTotal.add(Box.createVerticalStrut(10));
	panelTotal.add(assignList_Panel);
	panelTotal.add(Box.createVerticalStrut(10));
	panelTotal.add(deviceList_Panel);
	panelTotal.add(Box.createVerticalStrut(10));
	panelTotal.add(panelFuncBtn);

	getContentPane().add(panelTotal);
	setTitle(
		OemMessages.getString("sp_server_view_PathShortName_Devices(SPDs)_Drag_and_Drop_to_Server")); //$NON-NLS-1$
	// Tab order goes around in a loop: Unassign, Assign, Apply, Close, Help and back to Unassign.
	rem_btn.setNextFocusableComponent(add_btn);
	add_btn.setNextFocusableComponent(apply_btn);
	apply_btn.setNextFocusableComponent(close_btn);
	close_btn.setNextFocusableComponent(help_btn);
	help_btn.setNextFocusableComponent(rem_btn);
	// Close is the default button, so Enter closes the dialog instead of applying pending moves.
	getRootPane().setDefaultButton(close_btn);

	SymWindow aSymWindow = new SymWindow(this);
	this.addWindowListener(aSymWindow);
	SymAction lSymAction = new SymAction();
	close_btn.addActionListener(lSymAction);
	help_btn.addActionListener(lSymAction);

	// Each table gets one motion listener to start a drag and one mouse listener to drop it; a
	// drop counts only when released over the other table.
	SymMouseMotion aSymMouseMotion = new SymMouseMotion(this);
	assign_lb.addMouseMotionListener(aSymMouseMotion);
	avail_lb.addMouseMotionListener(aSymMouseMotion);
	SymMouse aSymMouse = new SymMouse(this);
	assign_lb.addMouseListener(aSymMouse);
	avail_lb.addMouseListener(aSymMouse);
	add_btn.addActionListener(lSymAction);
	rem_btn.addActionListener(lSymAction);

	apply_btn.addActionListener(lSymAction);

    }

    myBorderPanel ServerPnl = new myBorderPanel(
	    Messages.getString("sp_server_view_Server_Information")); //$NON-NLS-1$
    myBorderPanel deviceList_Panel = new myBorderPanel(
	    OemMessages.getString("sp_server_view_Available_PathShortName_Devices(SPDs)")); //$NON-NLS-1$
    myBorderPanel assignList_Panel = new myBorderPanel(
	    OemMessages.getString("sp_server_view_Assigned_PathShortName_Devices(SPDs)")); //$NON-NLS-1$
    myMultiList assign_lb = new myMultiList();
    myMultiList avail_lb = new myMultiList();
    JButton add_btn = new JButton();
    JButton close_btn = new JButton();
    JButton help_btn = new JButton();
    JTextField availLunNumEdt = new JTextField();
    JLabel avail_lable = new JLabel();
    JTextField assignLunNumEdt = new JTextField();
    JLabel assign_lable = new JLabel();
    JLabel name_lable = new JLabel();
    JTextField server_edit = new JTextField();
    JLabel OS_Label = new JLabel();
    JTextField os_edit = new JTextField();
    JButton rem_btn = new JButton();
    JButton apply_btn = new JButton();
    JPanel panelAssign = new JPanel();
    JPanel panelAvailable = new JPanel();
    JPanel panelUnassignBtn = new JPanel();
    JPanel panelAssignBtn = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();

    GridBagConstraints paneConstraints = new GridBagConstraints();

    /**
     * Routes a window close to the same path as the Close button, so the tree view drops its
     * reference to this node.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
	private final sp_server_view view;

	SymWindow(sp_server_view view) {
	    this.view = view;
	}

	public void windowClosing(java.awt.event.WindowEvent event) {
	    Object object = event.getSource();

	    if (object == view)
		view.sp_server_view_WindowClosing(event);
	}
    }

    void sp_server_view_WindowClosing(java.awt.event.WindowEvent event) {
	windowClosing();
    }

    /**
     * One listener serves all five buttons and dispatches by comparing the event source with each
     * button field.
     */
    class SymAction implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event) {
	    Object object = event.getSource();

	    if (object == close_btn)
		closeBtn_ActionPerformed(event);
	    else if (object == help_btn)
		helpBtn_ActionPerformed(event);
	    else if (object == add_btn)
		addBtn_ActionPerformed(event);
	    else if (object == rem_btn)
		remBtn_ActionPerformed(event);
	    else if (object == apply_btn)
		applyBtn_ActionPerformed(event);

	}
    }

    void closeBtn_ActionPerformed(java.awt.event.ActionEvent event) {
	windowClosing();
    }

    /**
     * Tells the tree view to stop tracking this node's dialog before releasing the window.
     */
    public void windowClosing() {
	san_treeview.removeShow(treeNode);
	this.dispose();
    }

    void helpBtn_ActionPerformed(java.awt.event.ActionEvent event) {
    }

    /**
     * Server that includes the denoted lun will be returned, or null if no
     * one includes the denoted lun.
     */
    private cserver getIncludeServer(csp_lun lun) {
	// Scans every registry entry of kind SP_LUN for a LUN with the same SPD ID that is defined and
	// not excluded. The owner of the first match's machine is returned.
	cserver retServer = null;
	cobjectregistry reg_sys = null;
	Object data = null;
	cobjectll reg_devs = null;
	int lun_size = 0;
	int lun_index = 0;
	reg_devs = cobjectregistry.getObjects(cobjectregistry.SP_LUN);
	lun_size = reg_devs.getTotalObjects();
	for (lun_index = 0; lun_index < lun_size; lun_index++) {
	    reg_sys = (cobjectregistry) reg_devs.getObjectAt(lun_index);
	    if (reg_sys == null)
		continue;
	    data = reg_sys.getDataObject();
	    if (data == null || !(data instanceof csp_lun))
		continue;
	    csp_lun item = ((csp_lun) data);

	    if ((item.getstrID().compareTo(lun.getstrID()) == 0)
		    && (0 == item.getSetting()
			    .getExclude()) && item.getDefine()) {
		return item.getMachine().getOwner();
	    }
	}
	return retServer;
    }

    /**
     * Falls back to the localized "Not Assigned" text when getIncludeServer finds no owning
     * server.
     */
    private String getServerName(csp_lun lun) {
	String retstr = Messages.getString("sp_server_view_Not_Assigned"); //$NON-NLS-1$
	cserver server = getIncludeServer(lun);
	if (server != null) {
	    retstr = server.getName();
	}
	return retstr;
    }

    /**
     * Lets the caller point the dialog at another server node; the value must be a
     * DefaultMutableTreeNode holding a san_server.
     */
    public void update(Object value) {
	this.treeNode = (DefaultMutableTreeNode) value;
	update();
    }

    /**
     * The buttons are disabled first, so a missing server or missing SP data leaves them off. Each
     * SPD whose setting has exclude 0 and that is defined goes to the assigned table under this
     * server's name. Every other SPD goes to the available table, with the name of whatever server
     * currently includes it, and is also recorded in availList.
     */
    public void update() {
	int lun_index = 0;
	int lun_def_num = 0;
	int lun_undef_num = 0;
	int lun_t_num = 0;
	csp_devices lun_def_lst = null;
	csp_devices lun_undef_lst = null;
	csp_lun lun_item = null;
	san_server sanServer = (san_server) treeNode.getUserObject();
	cserver server = sanServer.getServer();
	apply_btn.setEnabled(false);
	rem_btn.setEnabled(false);
	add_btn.setEnabled(false);
	if (server == null)
	    return;
	// Clearing the tables and both lists keeps repeated updates from stacking rows or leaving
	// stale SPDs for doApply.
	assign_lb.clear();
	avail_lb.clear();
	availList.clearList();
	serverList.clearList();
	server_edit.setText(server.getName());
	os_edit.setText(server.getOperatingSystem());
	int assignNum = 0;
	int availNum = 0;

	csp_totaldevices def_spds = server.getMachine().getSpTotal();

	if (def_spds == null) {
	    return;
	}
	lun_def_lst = def_spds.getDef();
	if (lun_def_lst != null) {
	    lun_def_num = lun_def_lst.getTotalObjects();
	}
	lun_undef_lst = def_spds.getunDef();
	if (lun_undef_lst != null) {
	    lun_undef_num = lun_undef_lst.getTotalObjects();
	}
	// Defined and undefined SPDs are walked as one sequence. For example, with 3 defined and 2
	// undefined, indexes 0 to 2 read the defined list, and index 4 reads undefined entry 4 - 3 =
	// 1.
	lun_t_num = lun_def_num + lun_undef_num;
	for (lun_index = 0; lun_index < lun_t_num; lun_index++) {
	    lun_item = null;
	    if (lun_index < lun_def_num) {
		lun_item = (csp_lun) lun_def_lst.getObjectAt(lun_index);
	    } else {
		lun_item = (csp_lun) lun_undef_lst.getObjectAt(lun_index
			- lun_def_num);
	    }
	    if (lun_item == null)
		continue;
	    if ((lun_item.getSetting().getExclude() == 0)
		    && lun_item.getDefine()) {
		assign_lb.addTextCell(assignNum, 0, String.valueOf(lun_item
			.getInstance()));
		assign_lb.addTextCell(assignNum, 1, server.getName());
		assign_lb.addTextCell(assignNum, 2, lun_item.getstrID());
		assign_lb.addTextCell(assignNum, 3, String.valueOf(lun_item
			.getTotalObjects()));
		assign_lb.addTextCell(assignNum++, 4, san_define
			.getCapacity(lun_item));
	    } else {
		// The object kept here is what doApply matches against the available table's SPD ID column
		// (cell 2).
		availList.addObject(lun_item);
		avail_lb.addTextCell(availNum, 0, String.valueOf(lun_item
			.getInstance()));
		avail_lb.addTextCell(availNum, 1, getServerName(lun_item));
		avail_lb.addTextCell(availNum, 2, lun_item.getstrID());
		avail_lb.addTextCell(availNum, 3, String.valueOf(lun_item
			.getTotalObjects()));
		avail_lb.addTextCell(availNum++, 4, san_define
			.getCapacity(lun_item));
	    }
	}
	availLunNumEdt.setText(String.valueOf(availNum));
	assignLunNumEdt.setText(String.valueOf(assignNum));
	// Both move buttons are enabled whenever either table has rows, even if one of them is empty;
	// availAdd and assignAdd return early when no row is selected.
	if (availNum == 0 && assignNum == 0) {
	    rem_btn.setEnabled(false);
	    add_btn.setEnabled(false);
	} else {
	    rem_btn.setEnabled(true);
	    add_btn.setEnabled(true);
	}
    }

    /**
     * Sends drag events to the handler for whichever table the drag started in.
     */
    static class SymMouseMotion extends java.awt.event.MouseMotionAdapter {
	private final sp_server_view view;

	SymMouseMotion(sp_server_view view) {
	    this.view = view;
	}

	public void mouseDragged(java.awt.event.MouseEvent event) {
	    Object object = event.getSource();

	    if (object == view.assign_lb)
		view.assignLb_mouseDragged(event);
	    else if (object == view.avail_lb)
		view.availLb_mouseDragged(event);
	}
    }

    /**
     * Only the first drag event of a gesture records the selected row; later events just keep the
     * move cursor showing.
     */
    void assignLb_mouseDragged(java.awt.event.MouseEvent event) {
	if (dragged == false) {
	    dragged = true;
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	    row = assign_lb.getSelectedRow();
	} else {
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}
    }

    void availLb_mouseDragged(java.awt.event.MouseEvent event) {
	if (dragged == false) {
	    dragged = true;
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	    row = avail_lb.getSelectedRow();
	} else {
	    this.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}
    }

    static class SymMouse extends java.awt.event.MouseAdapter {
	private final sp_server_view view;

	SymMouse(sp_server_view view) {
	    this.view = view;
	}

	public void mouseReleased(java.awt.event.MouseEvent event) {
	    Object object = event.getSource();

	    if (object == view.assign_lb)
		view.assignLb_mouseReleased(event);
	    else if (object == view.avail_lb)
		view.availLb_mouseReleased(event);
	}
    }

    /**
     * Converts the release point to screen coordinates and then to the available table's own
     * coordinates, because the event is reported relative to the table where the drag began.
     */
    void assignLb_mouseReleased(java.awt.event.MouseEvent event) {
	int tempx, tempy;

	this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	dragged = false;
	tempx = event.getX() + assign_lb.getLocationOnScreen().x;
	tempy = event.getY() + assign_lb.getLocationOnScreen().y;
	if (avail_lb.contains(tempx - avail_lb.getLocationOnScreen().x, tempy
		- avail_lb.getLocationOnScreen().y))
	{
	    availAdd();
	}
    }

    /**
     * Appends the recorded assigned row to the end of the available table and then removes it from
     * the assigned table. The change is only on screen until Apply is pressed.
     */
    void availAdd() {
	int availNum = avail_lb.getNumberOfRows();

	if (row == -1)
	    return;
	avail_lb.addTextCell(availNum, 0, assign_lb.getCellText(row, 0));
	avail_lb.addTextCell(availNum, 1, assign_lb.getCellText(row, 1));
	avail_lb.addTextCell(availNum, 2, assign_lb.getCellText(row, 2));
	avail_lb.addTextCell(availNum, 3, assign_lb.getCellText(row, 3));
	avail_lb.addTextCell(availNum, 4, assign_lb.getCellText(row, 4));
	assign_lb.removeRow(row);
	apply_btn.setEnabled(true);
    }

    /**
     * Mirror of assignLb_mouseReleased: a drop counts only if the release point lies inside the
     * assigned table.
     */
    void availLb_mouseReleased(java.awt.event.MouseEvent event) {
	int tempx, tempy;

	this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	dragged = false;
	tempx = event.getX() + avail_lb.getLocationOnScreen().x;
	tempy = event.getY() + avail_lb.getLocationOnScreen().y;
	if (assign_lb.contains(tempx - assign_lb.getLocationOnScreen().x, tempy
		- assign_lb.getLocationOnScreen().y))
	{
	    assignAdd();
	}
    }

    /**
     * Copies the five cells of the recorded available row to a new last row of the assigned table,
     * removes the source row and enables Apply.
     */
    void assignAdd() {
	int assignNum;

	if (row == -1)
	    return;
	assignNum = assign_lb.getNumberOfRows();
	assign_lb.addTextCell(assignNum, 0, avail_lb.getCellText(row, 0));
	assign_lb.addTextCell(assignNum, 1, avail_lb.getCellText(row, 1));
	assign_lb.addTextCell(assignNum, 2, avail_lb.getCellText(row, 2));
	assign_lb.addTextCell(assignNum, 3, avail_lb.getCellText(row, 3));
	assign_lb.addTextCell(assignNum, 4, avail_lb.getCellText(row, 4));

	avail_lb.removeRow(row);
	apply_btn.setEnabled(true);
    }

    /**
     * After the move, the same index is selected again so the next row is ready. If the moved row
     * was the last one, selection goes back to row 0; for example, with 3 rows and row 2 moved, 2
     * rows remain and 2 >= 2 selects row 0.
     */
    void addBtn_ActionPerformed(java.awt.event.ActionEvent event) {
	row = avail_lb.getSelectedRow();
	assignAdd();
	if (!(row == -1 || avail_lb.getNumberOfRows() == 0)) {
	    if (row >= avail_lb.getNumberOfRows()) {
		avail_lb.selectRow(0);
	    } else {
		avail_lb.selectRow(row);
	    }
	}
    }

    /**
     * Same as the Assign button but from the assigned table; the reselection keeps repeated
     * Unassign clicks working down the table.
     */
    void remBtn_ActionPerformed(java.awt.event.ActionEvent event) {
	row = assign_lb.getSelectedRow();
	availAdd();
	if (!(row == -1 || assign_lb.getNumberOfRows() == 0)) {
	    if (row >= assign_lb.getNumberOfRows()) {
		assign_lb.selectRow(0);
	    } else {
		assign_lb.selectRow(row);
	    }
	}
    }

    /**
     * Looks only in the server's defined SPD list and returns the first entry whose ID matches, or
     * null when none does.
     */
    private csp_lun getLunByStrID(String strID) {
	int lun_index = 0;
	int lun_num = 0;
	csp_devices def_spds = null;
	csp_lun lun_item = null;
	csp_lun retLun = null;
	san_server sanServer = (san_server) treeNode.getUserObject();
	cserver server = sanServer.getServer();
	if (server == null) {
	    return null;
	}
	def_spds = server.getMachine().getSpTotal().getDef();
	if (def_spds == null) {
	    return null;
	}
	lun_num = def_spds.getTotalObjects();
	for (lun_index = 0; lun_index < lun_num; lun_index++) {
	    lun_item = (csp_lun) def_spds.getObjectAt(lun_index);
	    if (lun_item != null) {
		if (lun_item.getstrID().compareTo(strID) == 0) {
		    retLun = lun_item;
		    break;
		}
	    }
	}
	return retLun;
    }

    /**
     * Apply is disabled at once so a second click can't start another run. doApply runs directly
     * when the server allows configuration; otherwise a login dialog is opened for this server.
     */
    void applyBtn_ActionPerformed(java.awt.event.ActionEvent event) {
	apply_btn.setEnabled(false);
	san_server sanServer = (san_server) treeNode.getUserObject();
	cserver server = sanServer.getServer();
	if (server == null) {
	    new rsexception(new cerror(
	    	    "sp_server_view.okBtn_ActionPerformed()", //$NON-NLS-1$
		    "Null pointer.", //$NON-NLS-1$
		    cerror.WARNING));
	    apply_btn.setEnabled(true);
	    return;
	}
	if(server.hasConfigPermisssion()) {
	    doApply();
	} else {
	    new server_login_dlg(this, 2, 20, server).showDialog();
	}
    }
    
    // Frees the SPDs moved to the available list and assigns the ones moved to the assigned list.
    public void doApply() {
	cserver server = null;
	san_server sanServer = (san_server) treeNode.getUserObject();
	server = sanServer.getServer();
	if (server == null) {
	    new rsexception(new cerror(
	    	    "sp_server_view.doApply()", //$NON-NLS-1$
		    "Null pointer.", //$NON-NLS-1$
		    cerror.WARNING));
	    return;
	}
	// found is reused: first for matching IDs, then to hold each freeOrAssignLun result.
	boolean found = false;
	int lun_x = 0;
	csp_lun lun_item = null;
	csp_lun avil_lun_item = null;
	this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	// Pass 1: each row now in the available table is matched against availList by SPD ID. A match
	// was already available and is removed from availList. A miss means the user moved it out of
	// the assigned table, so it is freed from this server.
	for (int ava_index = 0; ava_index < avail_lb.getNumberOfRows(); ava_index++) {
	    String strId = avail_lb.getCellText(ava_index, 2);
	    found = false;
	    for (lun_x = 0; lun_x < this.availList.getTotalObjects(); lun_x++) {
		avil_lun_item = (csp_lun) availList.getObjectAt(lun_x);
		if (strId.compareTo(avil_lun_item.getstrID()) == 0) {
		    found = true;
		    break;
		}
	    }
	    if (!found) {
		// getLunByStrID searches only the defined SPDs, since rows in the assigned table came from
		// that group.
		freeOrAssignLun(server, getLunByStrID(strId), FREE);
	    } else {
		availList.removeObjectAt(lun_x);
	    }
	}
	cserver owner = null;
	// Pass 2: what is left in availList was moved into the assigned table. An SPD with no owner is
	// assigned directly. One owned by another server is first freed there, then assigned here, and
	// is skipped if the free fails.
	for (int ava_index = 0; ava_index < availList.getTotalObjects(); ava_index++) {
	    lun_item = (csp_lun) availList.getObjectAt(ava_index);
	    if (lun_item == null)
		continue;
	    owner = getIncludeServer(lun_item);
	    if(owner == null) {
		found = freeOrAssignLun(server, lun_item, ASSIGN);
	    } else {
		// If the owning server lacks configuration permission, a warning is shown and the loop
		// stops, leaving the remaining SPDs unprocessed.
		if(!owner.hasConfigPermisssion()) {
		    String msg = Messages.getString("sp_server_view_Access_denied_for_one_or_more_servers._Log_in_as_an_ssconfig_user,_and_then_try_the_operation_again."); //$NON-NLS-1$
		    JOptionPane.showMessageDialog(this,
			    new Object[] { myComponentUtil.getRedWarningLabel(),
				    new myWrappingLabel(msg) },
			    Messages.getString("sp_server_view_Warning"), //$NON-NLS-1$
			    JOptionPane.WARNING_MESSAGE);
		    break;
		}
		found = freeOrAssignLun(owner, lun_item, FREE);
		if (!found) {
		    continue;
		}
		found = freeOrAssignLun(server, lun_item, ASSIGN);
	    }
	}
	// When any call succeeded, each affected server refreshes its SP data; when none did, update()
	// reloads the tables so they match the unchanged state.
	if (!serverList.isEmpty()) {
	    for (int index = 0; index < serverList.getTotalObjects(); index++) {
		((cserver) serverList.getObjectAt(index)).RefreshSP();
	    }
	} else {
	    this.update();
	}
	this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Returns true only if the operation reports 0. When assigning an SPD that isn't defined yet,
     * doAddSpdevice runs first, and its failure returns false before any free or assign is tried.
     */
    private boolean freeOrAssignLun(cserver server, csp_lun lun, int flag) {
	boolean found = true; //true=no error occurs,false=has error;
	if(flag == ASSIGN) {
	    if(!lun.getDefine()) {
		found = san_define.doAddSpdevice(server, lun);
		if(!found) {
		    return false;
		}
	    }
	}
	if (san_define.doFreeOrAssignLun(server, lun, flag) == 0) {
	    found = true;
	} else {
	    found = false;
	}
	int num = 0;
	cserver data = null;
	// On success the server is added to serverList unless one with the same name is already there;
	// the loop ends with num equal to the list size only when none matched.
	if (found) {
	    for (num = 0; num < serverList.getTotalObjects(); num++) {
		data = (cserver) serverList.getObjectAt(num);
		if (data != null
			&& data.getName().equals(
				server.getName())) {
		    break;
		}
	    }
	    if (num >= serverList.getTotalObjects()) {
		serverList.addObject(server);
	    }
	}
	return found;
    }
    
    public DefaultMutableTreeNode getTreeNode() {
	return treeNode;
    }
    
    /**
     * Clicks the "close" button programmatically.
     */
    public void ActiveCloseButton() {
        // doClick with a 1 ms press runs the Close handler, which ends in windowClosing() and
        // disposes the dialog.
        close_btn.doClick(1);
    }
}
