/*
 * Shows one SAN path's server, storage ID, operating system and slice count in a window, lists its
 * slices in a table, and sends edited mount points or drive letters back to the server. update()
 * reads the san_path from the tree node and calls getSPDPartionInfo, which requests opcode 105 and
 * fills the table and oldNewMP. SymTableModelListener checks each edit of the last column and
 * reverts rejected values from oldNewMP. The Apply button reaches setFile through doApply, which
 * sends every row back as opcode 106. The reply records and the request records use the same
 * fixed-width layout: the DEVICELEN, CURRENTMOUNTPOINTLEN and FILEMOUNTPOINTLEN byte fields.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.ColumnEditableDefaultTableModel;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class sp_path_view extends san_view implements view_interface {

	/**
	 * Table headings in display order: slice number, size, device name and new mount point or
	 * drive letter.
	 */
	private final static String ColumnName[] = {
			Messages.getString("sp_path_view_Slice"),
			Messages.getString("sp_path_view_Size"),
			Messages.getString("sp_path_view_Device_Name"),
			Messages.getString("sp_path_view_New_MP/DL") };
	/**
	 * Only the fourth column (new mount point) can be edited; SymTableModelListener validates
	 * those edits.
	 */
	private final static boolean ColumnEditable[] = { false, false, false,
			true };

	/**
	 * Tree node
	 */
	private DefaultMutableTreeNode treeNode;

	/**
	 * Byte widths of the fixed-length string fields in each slice record, used both to read the
	 * reply and to pad the request in setFile.
	 */
	public static final int DEVICELEN = 30;
	public static final int FILEMOUNTPOINTLEN = 30;
	public static final int CURRENTMOUNTPOINTLEN = 32;

	/**
	 * Slice count from the last reply, lowered to the number of rows actually read if the reply
	 * ends early; setFile uses it as the number of rows to send.
	 */
	public int totalSlice = 0;

	/**
	 * cserver this SP connect to
	 */
	public cserver server = null;

	/**
	 * csp_lun this san_path contain
	 */
	public csp_lun spLun = null;

	public san_path sanPath = null;

	public int currentLoc = -1;

	/**
	 * True when the server's operating system string contains "Windows"; new mount point values
	 * are then upper-cased both when read and when sent.
	 */
	private boolean isWin = false;

	/**
	 * Constructor
	 * 
	 * @param aoParent
	 *            Tree node of this view
	 */
	public sp_path_view(DefaultMutableTreeNode aoParent) {
		// Kept so that update() can read the san_path from it and windowClosing can unregister it.
		treeNode = aoParent;

		// Do not show.
		setVisible(false);

		close_btn.setText(Messages.getString("Close"));
		close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		apply_btn.setText(Messages.getString("Apply"));
		apply_btn.setMnemonic(Messages.getMnemonic("mnemonic.Apply"));
		// Apply stays disabled until an edit passes validation, and is disabled again after each
		// refresh and apply.
		apply_btn.setEnabled(false);

		// Layout Panel 1
		borderPanel1.setLayout(new GridBagLayout());

		Server_Label.setText(Messages.getString("sp_path_view_Server"));
		server_txt.setEnabled(false);
		server_txt.setEditable(false);
		StrID_Label.setText(Messages.getString("sp_path_view_SPD_ID"));
		strid_txt.setEnabled(false);
		strid_txt.setEditable(false);
		OS_Label.setText(Messages.getString("sp_path_view_OS"));
		os_txt.setEnabled(false);
		os_txt.setEditable(false);
		TSlice_Label.setText(Messages.getString("sp_path_view_Total_Slice"));
		total_txt.setEnabled(false);
		total_txt.setEditable(false);

		// Text fields go in grid columns 1 and 3 with horizontal weight; the labels then go in
		// columns 0 and 2 with no fill or weight, so only the fields stretch.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		myComponentUtil.addCompToGridBagLayout(borderPanel1, server_txt,
				paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel1, strid_txt,
				paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel1, os_txt,
				paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel1, total_txt,
				paneConstraints, 3, 1, 1, 1);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(borderPanel1, Server_Label,
				paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel1, StrID_Label,
				paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel1, OS_Label,
				paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(borderPanel1, TSlice_Label,
				paneConstraints, 2, 1, 1, 1);

		// Resets the shared constraints to the field settings so later users of paneConstraints
		// start from them.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;

		// Layout Panel 2

		borderPanel2.setLayout(new BorderLayout());

		// ColumnEditableDefaultTableModel starts with zero rows; getSPDPartionInfo adds them cell
		// by cell.
		pathList
				.setModel(new ColumnEditableDefaultTableModel(ColumnName, 0,
						ColumnEditable));
		// Column widths, in column order: 80, 100, 150 and 150.
		Integer ColumnSizes[] = new Integer[4];
		ColumnSizes[0] = new Integer(80);
		ColumnSizes[1] = new Integer(100);
		ColumnSizes[2] = new Integer(150);
		ColumnSizes[3] = new Integer(150);
		pathList.setColumnSizes(ColumnSizes);
		pathList.setBackground(Color.white);
		JPanel pl = myComponentUtil.NewJJScrollPane(pathList);
		pl.setPreferredSize(new Dimension(515, 88));
		pl.setMinimumSize(new Dimension(515, 88));

		panelList.setLayout(new BorderLayout());
		panelList.setBorder(myComponentUtil.getWindowsBorder());
		panelList.add(pl);
		borderPanel2.add(panelList);

		// panel for buttons

		help_btn.setText(Messages.getString("Help"));
		// Help is only labelled and disabled; it gets no action listener, unlike Apply and Close.
		help_btn.setEnabled(false);
		help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(apply_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(close_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_btn);

		// finish layout panel

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(borderPanel1);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(borderPanel2);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		getContentPane().add(panelTotal);

		setTitle(Messages.getString("sp_path_view_Assignable_server_information")); //$NON-NLS-1$
		// SymWindow routes the window's closing event to windowClosing(); SymAction routes Apply
		// and Close.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction sAction = new SymAction();
		apply_btn.addActionListener(sAction);
		close_btn.addActionListener(sAction);

		// Validates edits of the new mount point column.
		lSymTableModelListener = new SymTableModelListener();
		// The listener is attached to the model object current at this point, so the remove/add
		// calls elsewhere must use the same model.
		this.pathList.getModel().addTableModelListener(lSymTableModelListener);

	}

	protected SymTableModelListener lSymTableModelListener;
	/**
	 * Last accepted new mount point for each row, indexed by table row; rejected edits are
	 * restored from here, so it must stay row-aligned with the table.
	 */
	private Vector oldNewMP = new Vector(); // save the previous New MP Name

	/**
	 * Accepts or rolls back edits of the new mount point column, using
	 * san_define.IsMountPointRight against the current server.
	 */
	class SymTableModelListener implements TableModelListener {

		public void tableChanged(TableModelEvent e) {
			if (e.getType() == TableModelEvent.UPDATE) {
				DefaultTableModel tm = (DefaultTableModel) e.getSource();
				int row = e.getFirstRow();
				int col = e.getColumn();
				// Only column 3 is editable, so the edited value is a new mount point string.
				String newMP = (String) tm.getValueAt(row, col);
				// verify if new MP name is OK
				if (san_define.IsMountPointRight(server, newMP)) {
					// if OK, save the new MP name just set
					oldNewMP.setElementAt(newMP, row);
					// and active apply button.
					apply_btn.setEnabled(true);
				} else {
					// If new MP name is not ok, restore the old value.
					pathList.getModel().removeTableModelListener(
							lSymTableModelListener);
					// The listener is detached around this call so that restoring the old value
					// does not fire another UPDATE and validate it again.
					tm.setValueAt((String) oldNewMP.elementAt(row), row, col);
					pathList.getModel().addTableModelListener(
							lSymTableModelListener);

				}
			}
		}

	}

	/**
	 * Close this view
	 */
	public void windowClosing() {
		// Unregisters this view's tree node from san_treeview before releasing the window's
		// resources.
		san_treeview.removeShow(treeNode);
		dispose();
	}

	/**
	 * Get the tree node
	 * 
	 * @return Tree node
	 */
	public DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}

	/**
	 * The listener for window
	 * 
	 * @see java.awt.event.WindowListener
	 */
	static class SymWindow extends WindowAdapter {
		private final sp_path_view owner;

		SymWindow(sp_path_view aOwner) {
			owner = aOwner;
		}

		/**
		 * Reacts only when the event comes from the owning view, then closes it through
		 * spSpdView_WindowClosing.
		 */
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner) {
				owner.spSpdView_WindowClosing(event);
			}
		}
	}

	/**
	 * Do something when the window is closing
	 */
	void spSpdView_WindowClosing(WindowEvent event) {
		windowClosing();
	}

	// ---------------------------------------

	/**
	 * Update this view according to the joint point
	 * 
	 * @param object
	 *            The point which indicated new joint point.
	 * @see draderix.raidscape.main.view_interface#update(Object)
	 */
	public void update(Object object) {
		// Repoints the view at another tree node and refreshes everything from that node's
		// san_path.
		treeNode = (DefaultMutableTreeNode) object;
		update();
	}

	/**
	 * Initiate this view
	 * 
	 * @see draderix.raidscape.main.view_interface#update()
	 */
	public void update() {

		// get san_path information
		sanPath = (san_path) (treeNode.getUserObject());
		// A missing san_path or device leaves the fields as they were.
		if (sanPath == null)
			return;
		spLun = sanPath.getSpd();
		if (spLun == null)
			return;

		strid_txt.setText(spLun.getstrID());
		server_txt.setText(sanPath.getServer().getName());
		server = sanPath.getServer(); // used by this class
		if (server == null) // invalid cserver
			return;
		// For example, "Windows 2000" gives true and "Solaris" gives false; this is a substring
		// test.
		isWin = server.getOperatingSystem().indexOf("Windows") != -1;
		os_txt.setText(server.getOperatingSystem());
		String strId = spLun.getstrID(); // strId
		// The storage ID string is turned into the server-side device ID that the partition
		// request needs.
		int pySpdID = san_define.getSpdIDOfServer(server, strId);
		getSPDPartionInfo(server, pySpdID);
		total_txt.setText(String.valueOf(totalSlice));
		apply_btn.setEnabled(false);
	}

	// ---------------------------------------

	myBorderPanel borderPanel1 = new myBorderPanel(Messages
			.getString("sp_path_view_Property")); //$NON-NLS-1$
	myBorderPanel borderPanel2 = new myBorderPanel(
			Messages
					.getString("sp_path_view_MP/DL_(Mount_Point/Drive_Letter)_Information")); //$NON-NLS-1$
	myMultiList pathList = new myMultiList();

	JLabel Server_Label = new JLabel();
	JTextField server_txt = new JTextField();
	JLabel StrID_Label = new JLabel();
	JTextField strid_txt = new JTextField();
	JLabel TSlice_Label = new JLabel();
	JTextField total_txt = new JTextField();
	JLabel OS_Label = new JLabel();
	JTextField os_txt = new JTextField();
	JButton apply_btn = new JButton();
	JButton close_btn = new JButton();
	JButton help_btn = new JButton();

	JPanel panelFuncBtn = new JPanel();
	JPanel panelList = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	// -----------------------------------------------------------------------

	private void getSPDPartionInfo(cserver aoServer, int alSpdld) {

		int SharedFlag = 0;

		byte[] tranBuffer = null;
		ByteArrayInputStream bi = null;
		rs_data_input_stream is = null;
		rs_data_output_stream os;
		try {
			// The request body is just the device ID, one 4-byte int.
			ByteArrayOutputStream bo = new ByteArrayOutputStream(4);
			os = new rs_data_output_stream(bo);
			os.writeInt(alSpdld);
			int opcode = 105;
			int what = 1;
			int status = 0;
			// A nonzero transport status ends the refresh silently, leaving the table and
			// totalSlice as they were.
			txdata rtxdata = aoServer.doNetIO(opcode, what, bo.toByteArray());
			status = rtxdata.getStatus();
			if (status != 0)
				return;
			tranBuffer = rtxdata.getByteStream();
			bi = new ByteArrayInputStream(tranBuffer);
			is = new rs_data_input_stream(bi);
			// Reply header: transaction status, device ID, an int that is skipped, then the slice
			// count.
			int tranStatus = is.readInt();
			int spdld = (is.readInt());
			if (tranStatus != 0) {
				cerror aocerror = new cerror(
						"sp_path_view.getSPDPartionInfo()",
						"Remote Operation Error: Unable to obtain SP device information. ",
						cerror.WARNING);
				rsexception aorsexception = new rsexception(aocerror);
				return;
			}
			is.readInt();
			SharedFlag = is.readInt();
			// The slice count becomes totalSlice before any rows are read; the catch below lowers
			// it if the data runs out.
			totalSlice = SharedFlag;
		} catch (IOException e) {
			return;
		}

		// Detached while rows are added, so filling the table does not trigger mount point
		// validation.
		pathList.getModel().removeTableModelListener(lSymTableModelListener);

		int i = 0;
		// Cleared before refilling so that insertElementAt(i) lines up with the row numbers.
		oldNewMP.removeAllElements(); // refresh the old New MP name
		try {
			for (i = 0; i < SharedFlag; i++) {

				// Each slice record holds four parts in order: device ID, slice number and size as
				// three 4-byte ints, then device name (30 bytes), current mount point (32) and new
				// mount point (30); 104 bytes in all.
				int sliceSpdId = is.readInt();
				int sliceNum = is.readInt();
				pathList.addCell(i, 0, new Integer(sliceNum)); // slice
				int bMount = is.readInt();
				pathList.addCell(i, 1, new sizeObj(bMount)); // size

				String _str = is.getString(DEVICELEN);
				pathList.addTextCell(i, 2, _str); // device name

				// The current mount point is read only to advance past its field; it is not
				// displayed.
				String __str = is.getString(CURRENTMOUNTPOINTLEN);// current
																	// MP
				String fileMountPoint = is.getString(FILEMOUNTPOINTLEN);// new
																		// MP
																		// to
																		// be
																		// assigned
				fileMountPoint = new StringBuffer().append(fileMountPoint)
				.append(" ")
				.toString();
				// Upper-casing on Windows makes a read "d:" show as "D:", matching what setFile
				// sends.
				if (isWin) {
					fileMountPoint = fileMountPoint
							.toUpperCase();
				}
				pathList.addTextCell(i, 3, fileMountPoint); // new MP

				// Stores the initial value of the row so that a first invalid edit can be rolled
				// back to it.
				this.oldNewMP.insertElementAt(fileMountPoint, i);
			}
		} catch (IOException ie) {
			// If the reply runs out mid-loop, only the i complete rows are counted. For example,
			// with a count of 5 and data for 3 slices, totalSlice becomes 3.
			totalSlice = i;
		}
		// Reattached here, so edits made after the load are validated again.
		pathList.getModel().addTableModelListener(lSymTableModelListener);

	}

	// -------------------------------------------------------------
	// ------------------Define button pressed action ------------------
	// -------------------------------------------------------------

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == apply_btn) {
				applyBtn_ActionPerformed(event);
			}

			else if (object == close_btn)
				closeBtn_ActionPerformed(event);

		}
	}

	/**
	 * Does nothing without a loaded device; warns and stops without a server. Otherwise it applies
	 * directly if the server has configuration permission, or else opens server_login_dlg. Apply
	 * is disabled afterwards in either case.
	 */
	void applyBtn_ActionPerformed(ActionEvent event) {
		if (spLun == null) {
			return;
		}
		if (server == null) {
			cerror error = new cerror("sp_path_view.applyBtn_ActionPerformed()"
					, "Null pointer."
					, cerror.WARNING);
			new rsexception(error);
			return;
		}
		// check if server has the permission to localhost config
		if (server.hasConfigPermisssion()) {
			doApply();
		} else {
			new server_login_dlg(this, 2,
					22, server).showDialog();
		}
		apply_btn.setEnabled(false);
	}

	/**
	 * Shows the wait cursor while setFile runs; with zero slices nothing is sent.
	 */
	public void doApply() {
		Cursor bc = new Cursor(Cursor.WAIT_CURSOR);

		Cursor nc = new Cursor(Cursor.DEFAULT_CURSOR);

		setCursor(bc);
		if (totalSlice > 0) {
			setFile(totalSlice);
		}

		setCursor(nc);
	}

	/**
	 * Builds a request matching the reply layout for sliceNum rows and sends it as opcode 106.
	 */
	void setFile(int sliceNum) {

		int srvOsType = -1;
		String alServerIP = server_txt.getText();
		if (server == null)
			return;
		// The device ID sent here comes from spLun.getInstance(), not from the san_define lookup
		// used by update().
		int pySpdId = spLun.getInstance();
		int slice = ((Integer) this.pathList.getCell(0, 0)).intValue();
		int bMount = ((sizeObj) this.pathList.getCell(0, 1)).getSize();
		byte[] tranBuffer = null;

		ByteArrayInputStream bi = null;
		rs_data_input_stream is;
		rs_data_output_stream os;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream(20 * sliceNum);
			os = new rs_data_output_stream(bo);
			// Request header: device ID, then the row count.
			os.writeInt(pySpdId);
			os.writeInt(sliceNum);
			// Rows are read back from the table by index, so the table must have at least sliceNum
			// rows.
			for (int i = 0; i < sliceNum; i++) {
				os.writeInt(pySpdId);
				slice = ((Integer) this.pathList.getCell(i, 0)).intValue();
				bMount = ((sizeObj) this.pathList.getCell(i, 1)).getSize();
				os.writeInt(slice);
				os.writeInt(bMount);
				String _str = (this.pathList.getCellText(i, 2));
				os
						.write(getStringStream(_str,
								DEVICELEN), 0,
								DEVICELEN); // device name
				// The current mount point field is sent as 32 zero bytes.
				os.write(getStringStream("",
						CURRENTMOUNTPOINTLEN), 0,
						CURRENTMOUNTPOINTLEN);
				// The edited fourth-column text is sent in the 30-byte new mount point field,
				// including the trailing space added when the row was loaded.
				String fileMountPoint = (this.pathList.getCellText(i, 3));
				if (isWin) {
					fileMountPoint = fileMountPoint.toUpperCase();
				}
				os.write(getStringStream(fileMountPoint,
						FILEMOUNTPOINTLEN), 0,
						FILEMOUNTPOINTLEN);
			}

			int what = 1;
			int pySpdld = 0;
			int opcode = 106;
			txdata rtxdata = server.doNetIO(opcode, what, bo.toByteArray());
			int status = rtxdata.getStatus();
			if (status != 0)
				return;
			tranBuffer = rtxdata.getByteStream();
			bi = new ByteArrayInputStream(tranBuffer);
			is = new rs_data_input_stream(bi);
			// The reply's device ID is read but not used; a nonzero transaction status produces a
			// warning and returns.
			int tranStatus = is.readInt();
			pySpdld = (is.readInt());
			if (tranStatus != 0) {
				cerror aocerror = new cerror("sp_path_view.setFile()",
						"Remote Operation Error: Apply operation  was wrong !",
						cerror.WARNING);
				rsexception aorsexception = new rsexception(aocerror);
				return;
			}

		} catch (IOException e) {
			return;
		}
	}

	// Copies the string into a zero-padded fixed-length byte field.
	byte[] getStringStream(String _str, int _len) {
		// Each char is cast to one byte and the copy stops at _len, so longer strings are cut off
		// and shorter ones end in zero bytes. For example, "abc" with _len 5 gives a, b, c, 0, 0.
		byte[] _strStream = new byte[_len];
		for (int j = 0; j < _str.length() && j < _len; j++) {
			_strStream[j] = (byte) _str.charAt(j);
		}
		return _strStream;
	}

	void closeBtn_ActionPerformed(ActionEvent event) {
		windowClosing();
	}

	public void ActiveCloseButton() {
		// Presses Close programmatically for 1 millisecond, which runs the same SymAction path as
		// a user click.
		close_btn.doClick(1);
	}

	/**
	 * Keeps the raw size int for setFile while the table displays it through toString.
	 */
	private class sizeObj {
		private int size;

		public sizeObj(int alSize) {
			size = alSize;
		}

		public int getSize() {
			return size;
		}

		/**
		 * Inserts the number into the localized "sp_path_view_{0}_M" pattern, so a size of 512
		 * fills {0} with "512".
		 */
		public String toString() {
			return MessageFormat.format(Messages
					.getString("sp_path_view_{0}_M"), //$NON-NLS-1$
					new Object[] { String.valueOf(size) });
		}
	}

	// ---------------------------------------

}
