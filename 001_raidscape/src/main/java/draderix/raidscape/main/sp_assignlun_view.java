/*
 * Shows one LUN tree node's properties and the path entries under it in a read-only window. The
 * constructor builds the layout and registers listeners, and update() fills the fields from the
 * node's san_lun user object. It then walks the node's children and adds one table row per child
 * path that yields a LUN. update(Object) swaps in a new node before refreshing. The Close button
 * and the window's close request both go through windowClosing(), which calls
 * san_treeview.removeShow and then disposes the window.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

public class sp_assignlun_view extends san_view implements view_interface {
	private static final String[] ColumnName = { Messages.getString("sp_assignlun_view_SPD"), //$NON-NLS-1$
			Messages.getString("sp_assignlun_view_Server"),  //$NON-NLS-1$
			Messages.getString("sp_assignlun_view_OS"), //$NON-NLS-1$
			Messages.getString("sp_assignlun_view_Defined"), //$NON-NLS-1$
	};

	/**
	 * Tree node being shown; its user object must be a san_lun and its children's user objects
	 * san_path, as update() casts them.
	 */
	private DefaultMutableTreeNode treeNode;

	/**
	 * Builds the controls and stores the node, but fills no values; update() must be called to
	 * populate them.
	 */
	public sp_assignlun_view(javax.swing.tree.DefaultMutableTreeNode aTreeNode) {
		//{{INIT_CONTROLS
		super();
		treeNode = aTreeNode;
		setVisible(false);
		close_btn.setText(Messages.getString("Close")); //$NON-NLS-1$
		close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$

		splun_Panel.setLayout(new GridBagLayout());
		ID_label.setText(Messages.getString("sp_assignlun_view_SPD_ID")); //$NON-NLS-1$
		strID_edit.setEnabled(false);
		strID_edit.setEditable(false);
		label1.setText(Messages.getString("sp_assignlun_view_LD")); //$NON-NLS-1$
		label2.setText(Messages.getString("sp_assignlun_view_Part")); //$NON-NLS-1$
		label3.setText(Messages.getString("sp_assignlun_view_Size")); //$NON-NLS-1$

		ld_txt.setEnabled(false);
		ld_txt.setEditable(false);
		part_txt.setEnabled(false);
		part_txt.setEditable(false);
		size_txt.setEnabled(false);
		size_txt.setEditable(false);

		// Fields get horizontal fill and weight 50. The ID field spans five columns on row 0, and
		// LD, Part and Size sit in columns 1, 3 and 5 on row 1.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		myComponentUtil.addCompToGridBagLayout(splun_Panel, strID_edit, paneConstraints, 1, 0, 5, 1);
		myComponentUtil.addCompToGridBagLayout(splun_Panel, ld_txt, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(splun_Panel, part_txt, paneConstraints, 3, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(splun_Panel, size_txt, paneConstraints, 5, 1, 1, 1);
		// Labels go in columns 0, 2, 4 with no fill and no weight, so each sits at natural size to
		// the left of its field.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(splun_Panel, ID_label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(splun_Panel, label1, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(splun_Panel, label2, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(splun_Panel, label3, paneConstraints, 4, 1, 1, 1);
		// Fill and weight are put back to the field settings after the labels, because this
		// constraints object is shared.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;

		deviceList_Panel.setLayout(new BorderLayout());
		path_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		// Widths of 80, 120, 150 and 104 add up to 454, which matches the 454-pixel preferred and
		// minimum width given to the scroll panel.
		Integer cl[] = { new Integer(80), new Integer(120), new Integer(150), new Integer(104)};
		path_lb.setColumnSizes(cl);
		path_lb.setBackground(Color.white);
		JPanel lunpanel = myComponentUtil.NewJJScrollPane(path_lb);
		lunpanel.setPreferredSize(new Dimension(454, 124));
		lunpanel.setMinimumSize(new Dimension(454, 124));

		panelList.setLayout(new BorderLayout());
		panelList.setBorder(myComponentUtil.getWindowsBorder());
		panelList.add(lunpanel);
		deviceList_Panel.add(panelList);

		help_btn.setText(Messages.getString("Help")); //$NON-NLS-1$
		help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
		// Help is shown but disabled.
		help_btn.setEnabled(false);
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(close_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_btn);
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(splun_Panel);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(deviceList_Panel);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		getContentPane().add(panelTotal);
		setTitle(OemMessages.getString("sp_assignlun_view_PathFullName_Device_Information")); //$NON-NLS-1$
		//}}

		//{{REGISTER_LISTENERS
		addWindowListener(new SymWindow(this));
		// Close and Help share one listener that dispatches by event source.
		SymAction lSymAction = new SymAction();
		close_btn.addActionListener(lSymAction);
		help_btn.addActionListener(lSymAction);
		//}}
	}

	//{{DECLARE_CONTROLS
	myBorderPanel deviceList_Panel = new myBorderPanel(Messages.getString("sp_assignlun_view_Path_List")); //$NON-NLS-1$
	myMultiList path_lb = new myMultiList();
	myBorderPanel splun_Panel = new myBorderPanel(Messages
			.getString("sp_assignlun_view_Properties")); //$NON-NLS-1$
	javax.swing.JButton close_btn = new javax.swing.JButton();
	javax.swing.JTextField strID_edit = new javax.swing.JTextField();
	javax.swing.JLabel ID_label = new javax.swing.JLabel();
	javax.swing.JLabel label1 = new javax.swing.JLabel();
	javax.swing.JTextField ld_txt = new javax.swing.JTextField();
	javax.swing.JLabel label2 = new javax.swing.JLabel();
	javax.swing.JLabel label3 = new javax.swing.JLabel();
	javax.swing.JTextField part_txt = new javax.swing.JTextField();
	javax.swing.JTextField size_txt = new javax.swing.JTextField();
	javax.swing.JButton help_btn = new javax.swing.JButton();
	//}}
	JPanel panelFuncBtn = new JPanel();
	JPanel panelList = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	static class SymWindow extends WindowAdapter {
		private final sp_assignlun_view v;
		SymWindow(sp_assignlun_view aView) {
			v = aView;
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == v)
				v.sp_assignlun_view_WindowClosing(event);
		}
	}
	/**
	 * A window close request takes the same path as the Close button.
	 */
	void sp_assignlun_view_WindowClosing(WindowEvent event) {
		windowClosing();
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == close_btn)
				closeBtn_ActionPerformed(event);
			else if (object == help_btn)
				helpBtn_ActionPerformed(event);
		}
	}

	/**
	* close_btnBtn Event Handler
	*
	* @param event java.awt.event.ActionEvent The associated ActionEvent.
	*/
	void closeBtn_ActionPerformed(java.awt.event.ActionEvent event) {
		windowClosing();
	}

	/**
	 * Calls san_treeview.removeShow with the current node before dispose releases the window, so
	 * both close paths run the same cleanup.
	 */
	public void windowClosing() {
		san_treeview.removeShow(treeNode);
		dispose();
	}
	/**
	* helpBtn Event Handler
	*
	* @param event java.awt.event.ActionEvent The associated ActionEvent.
	*/
	void helpBtn_ActionPerformed(java.awt.event.ActionEvent event) {
	}

	/**
	 * Replaces the node being shown and refreshes. The argument must be a DefaultMutableTreeNode,
	 * or the cast throws ClassCastException.
	 */
	public void update(Object obj) {
		treeNode = (DefaultMutableTreeNode)obj;
		update();
	}

	/**
	 * Fills the property fields from the LUN and rebuilds the path table from the node's children.
	 */
	public void update() {
		san_lun obj = (san_lun)treeNode.getUserObject();
		csp_lun lun = obj.getSpLun();
		// Without a LUN the method returns before touching any field, so earlier text and rows
		// stay in place.
		if(lun == null) return;
		strID_edit.setText(lun.getstrID());
		ld_txt.setText(String.valueOf(lun.getValueLd()));
		part_txt.setText(String.valueOf(lun.getPart()));
		// Capacity is passed as a string into placeholder {0} of the localized size pattern.
		size_txt.setText(MessageFormat.format(Messages.getString("sp_assignlun_view_{0}_M__"), String //$NON-NLS-1$
				.valueOf(lun.getCapacity())));
		// index counts only the rows added. Skipped children leave no empty rows, and it advances
		// only on the last cell of each row.
		int index = 0;
		path_lb.clear();
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode.getChildAt(i);
			san_path path = (san_path) node.getUserObject();
			// A child is skipped when it has no user object, when getSpd throws
			// NullPointerException, or when it returns null.
			if (path == null)
				continue;
			csp_lun spd = null;
			try {
				spd = path.getSpd();
			} catch (NullPointerException e) {
				continue;
			}
			if (spd == null)
				continue;
			// Columns 0 to 3 follow ColumnName: the LUN instance, server name, operating system
			// and the defined flag.
			path_lb.addTextCell(index, 0, String.valueOf(spd.getInstance()));
			String serverStr = path.getServer().getName();
			path_lb.addTextCell(index, 1, serverStr);
			String osStr = path.getServer().getOperatingSystem();
			path_lb.addTextCell(index, 2, osStr);

			// The Defined column shows the localized Yes or No according to getDefine().
			if (spd.getDefine()) {
				path_lb.addTextCell(index++, 3, Messages.getString("Yes")); //$NON-NLS-1$
			} else {
				path_lb.addTextCell(index++, 3, Messages.getString("No")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @return Returns the treeNode.
	 */
	public DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}
	/**
	 * Clicks Close programmatically with a 1-millisecond press, so the view closes through
	 * windowClosing().
	 */
	public void ActiveCloseButton() {
		close_btn.doClick(1);
	}
}
