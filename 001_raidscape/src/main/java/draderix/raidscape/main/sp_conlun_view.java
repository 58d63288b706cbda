/*
 * Builds a dialog for one tree node whose children hold san_path objects. update() fills a table
 * with one row per server that defines a usable SPD, and fills a combo box with those servers
 * after a fixed no-server entry. On Apply, applyBtn_ActionPerformed first checks config permission
 * for every listed server, which it looks up through getServerFromServerName over the same
 * children. It then calls san_define.doFreeOrAssignLun for each listed server except the selected
 * one. Apply, Close and the window's close box all end in windowClosing(), which calls
 * san_treeview.removeShow with the node and disposes the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

/**
 * This is a SPD assign view.
 */
public class sp_conlun_view extends san_view implements view_interface
{
	/**
	 * Table headers; the four entries line up with the four widths in colSize and the four cells
	 * update() writes per row.
	 */
	private static final String ColumnName[] = 
	{
		Messages.getString("sp_conlun_view_SPD_ID"),
		Messages.getString("sp_conlun_view_Server"),
		Messages.getString("sp_conlun_view_SPD_ID"),
		Messages.getString("sp_conlun_view_Size")
	};
	
	/**
	 * The node this dialog works on: its user object is read as a san_lun by Apply, and its
	 * children are read as san_path holders; update(Object) replaces it.
	 */
	private DefaultMutableTreeNode treeNode = null;
	/**
	 * Always item 0 of the combo box; both Apply loops compare against it by string equality and
	 * skip it.
	 */
	private final String NOSERVER = 
			Messages.getString("sp_conlun_view_No_server"); //$NON-NLS-1$
	
	public sp_conlun_view(DefaultMutableTreeNode dNode)
	{
		// The dialog stays hidden while it is built; nothing in this class makes it visible.
		setVisible(false);
		treeNode = dNode;
		borderPanel1.setLayout(new BorderLayout());
		LunList.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		
		/* Set the width of each column. */
		Integer colSize[] = {new Integer(60), new Integer(120), new Integer(200), new Integer(92)};
		// Widths follow header order: 60+120+200+92 = 472 pixels, about the 473-pixel width given
		// to the scroll panel below.
		LunList.setColumnSizes(colSize);
		LunList.setBackground(Color.white);
		
		/* Put the list in one panel */
		JPanel tempPanel = myComponentUtil.NewJJScrollPane(LunList);
		// Setting the minimum as well as the preferred size keeps GridBagLayout from shrinking the
		// list when space is short.
		tempPanel.setPreferredSize(new Dimension(473, 105));
		tempPanel.setMinimumSize(new Dimension(473, 105));
		panelBorder.setLayout(new BorderLayout());
		panelBorder.setBorder(myComponentUtil.getWindowsBorder());
		panelBorder.add(tempPanel);
		borderPanel1.add(panelBorder);
		
		label1.setText(Messages.getString("sp_conlun_view_Assign_SPD_To_Server")); //$NON-NLS-1$
		panelLabel.setLayout(new BoxLayout(panelLabel, BoxLayout.X_AXIS));
		panelLabel.add(label1);
		panelLabel.add(Box.createHorizontalStrut(10));
		panelLabel.add(serverChoice);
		
		closelBtn.setText(Messages.getString("Close")); //$NON-NLS-1$
		closelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
		applyBtn.setText(Messages.getString("Apply")); //$NON-NLS-1$
		applyBtn.setMnemonic(Messages.getMnemonic("mnemonic.Apply")); //$NON-NLS-1$
		helpBtn.setText(Messages.getString("Help")); //$NON-NLS-1$
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
		// Help is disabled and gets no listener, so it never acts.
		helpBtn.setEnabled(false);
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(applyBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(closelBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);
		
		// One constraints object is reused for every add, so whatever values are set before each
		// add are the ones that add gets.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;
		panelTotal.setLayout(new GridBagLayout());
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		myComponentUtil.addCompToGridBagLayout(panelTotal,
		                                       borderPanel1, paneConstraints,
		                                       0, 0, 1, 1);
		
		myComponentUtil.addCompToGridBagLayout(panelTotal,
		                                       panelFuncBtn, paneConstraints,
		                                       0, 2, 1, 1);
		
		// The label row (grid row 1) is added last, with no fill and a centred anchor, so the
		// label and combo keep their natural width; the table and buttons above it stretch
		// horizontally.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.CENTER;
		myComponentUtil.addCompToGridBagLayout(panelTotal,
		                                       panelLabel, paneConstraints,
		                                       0, 1, 1, 1);
		getContentPane().add(panelTotal);
		setTitle(Messages.getString("sp_conlun_view_A_Simple_Conflict_SPD")); //$NON-NLS-1$
		
		// Apply and Close share one SymAction, which dispatches on the event source.
		addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction();
		applyBtn.addActionListener(lSymAction);
		closelBtn.addActionListener(lSymAction);
	}
	
	myBorderPanel borderPanel1 = new myBorderPanel(
			Messages.getString("sp_conlun_view_SPD_Information"));   //$NON-NLS-1$
	myMultiList LunList = new myMultiList();
	JLabel label1 = new JLabel();
	JComboBox<String> serverChoice = new JComboBox<String>();
	JButton closelBtn = new JButton();
	JButton applyBtn = new JButton();
	JButton helpBtn = new JButton();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelBorder = new JPanel();
	JPanel panelLabel = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Holds an explicit reference to the dialog and forwards a closing event only when that dialog
	 * is its source.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final sp_conlun_view view;
		
		SymWindow(sp_conlun_view view)
		{
			this.view = view;
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == view)
				view.sp_conlun_view_WindowClosing(event);
		}
	}

	void sp_conlun_view_WindowClosing(java.awt.event.WindowEvent event)
	{
		windowClosing();
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == applyBtn)
				applyBtn_ActionPerformed(event);
			else if (object == closelBtn)
				closelBtn_ActionPerformed(event);
		}
	}
	
	/**
	 * Finds the server of the child path with the given name.
	 * @param name the server name
	 * @return the matching server, or null if there is none
	 */
	private cserver getServerFromServerName(String name)
	{
		cserver fc_server = null;
		int count = treeNode.getChildCount();
		DefaultMutableTreeNode node = null;
		san_path sanpath = null;
		for (int i = 0; i < count; i++)
		{
			node = (DefaultMutableTreeNode)treeNode.getChildAt(i);
			// A child whose user object, server or server name is null throws a
			// NullPointerException; the catch skips that child. The first child whose server name
			// equals name is returned.
			try
			{
				sanpath = (san_path)node.getUserObject();
				fc_server = sanpath.getServer();
				if (!fc_server.getName().equals(name))
					continue;
				return fc_server;
			}
			catch (NullPointerException ne)
			{
				continue;
			}
		}
		return null;
	}
	
	void applyBtn_ActionPerformed(java.awt.event.ActionEvent event)
	{
		san_lun lun = null;
		csp_lun spdLun = null;
		
		// If the node has no user object, lun is null and getSpLun throws; Apply then returns with
		// no message and leaves the dialog open.
		try
		{
			lun = (san_lun)treeNode.getUserObject();
			spdLun = lun.getSpLun();
		}
		catch (NullPointerException ne)
		{
			return;
		}
		String server;
		cserver fc_server = null;
		
		/* If there is any one of the targeted server which doesn't have config
		 * permission , then returns.
		 */
		int count = serverChoice.getItemCount();
		int i;
		// The first pass stops at the first listed server lacking config permission, which leaves
		// i below count; names matching no child are passed over. Example: items no-server, A, B
		// with B lacking permission break at i = 2, and 2 < 3 triggers the warning.
		for (i = 0; i < count; i++)
		{
			server = serverChoice.getItemAt(i);
			if (!server.equals(NOSERVER))
			{
				fc_server = getServerFromServerName(server);
				if (fc_server != null)
				{
					if (!fc_server.hasConfigPermisssion())
						break;
				}
			}
		}
		
		if (i < count)
		{
			String warning = Messages.getString("sp_conlun_view_Access_denied_for_one_or_more_servers._Please_login_as__ssconfig_user_and_then_try_the_operation_again.");
			JOptionPane.showMessageDialog(this,
					new Object[] {
							myComponentUtil.getRedWarningLabel(),
							new myWrappingLabel(warning)},
					Messages.getString("sp_conlun_view_Warning"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
			// Returning here leaves the dialog open and calls doFreeOrAssignLun for no server.
			return;
		}
		
		boolean error = false;
		// The second pass skips the no-server entry and the selected item. A nonzero result only
		// sets error, so later servers are still processed, and any number of failures yields one
		// warning.
		for (int j = 0; j < count; j++)
		{
			server = serverChoice.getItemAt(j);
			if (!server.equals(NOSERVER) &&
				!server.equals(serverChoice.getSelectedItem()))  // Don't assign again
			{
				fc_server = getServerFromServerName(server);
				if (fc_server != null)
					if (san_define.doFreeOrAssignLun(fc_server, spdLun, 1) != 0)
					{
						error = true;
					}
			}
		}
		if (error)
		{
			String warning = 
				Messages.getString("sp_conlun_view_Operation_on_one_of_the_servers_failed.");
			JOptionPane.showMessageDialog(this,
					new Object[] {
							myComponentUtil.getRedWarningLabel(),
							new myWrappingLabel(warning)},
					Messages.getString("sp_conlun_view_Warning"), //$NON-NLS-1$
					JOptionPane.WARNING_MESSAGE);
		}
		// The dialog closes after Apply whether or not an error was reported.
		windowClosing();
	}

	void closelBtn_ActionPerformed(java.awt.event.ActionEvent event)
	{
		windowClosing();
	}

	public void windowClosing()
	{
		san_treeview.removeShow(treeNode);
		dispose();
	}

	/**
	 * Swaps in a new node, then rebuilds the combo and table from its children.
	 */
	public void update(Object nn)
	{
		treeNode = (DefaultMutableTreeNode)nn;
		update();
	}
	public void update()
	{
		final String TABSTR = "";
		DefaultMutableTreeNode node = null;
		
		// A node with no children returns at once and leaves the combo box and table as they were.
		int total = treeNode.getChildCount();
		if (total <= 0)
			return;

		int row = 0;
		String allservers = TABSTR; 
		String server = null;
		san_path sanPath = null;
		csp_lun spd = null;
		
		// The combo box is rebuilt each time with the no-server entry first and selected. Table
		// rows are written from index 0 upward.
		serverChoice.removeAllItems();
		serverChoice.addItem(NOSERVER);
		serverChoice.setSelectedIndex(0);
		for (int i = 0; i < total; i++)
		{
			node = (DefaultMutableTreeNode)treeNode.getChildAt(i);
			// Children not holding a san_path are skipped without adding a row.
			if (node == null || !(node.getUserObject() instanceof san_path))
				continue;
			
			sanPath = null;
			sanPath = (san_path)node.getUserObject();
			if (sanPath == null)
				return;
			
			// A path with no server, or a server with no name, throws here and that child is
			// skipped.
			try
			{
				spd = ((san_path)node.getUserObject()).getSpd();
				server = sanPath.getServer().getName();
			}
			catch (NullPointerException pe)
			{
				continue;
			}
			// Children are also skipped when they have no SPD, when getDefine is false, or when
			// the exclude setting is 1.
			if (spd == null || !spd.getDefine() ||
			    spd.getSetting().getExclude() == 1)  // Don't handle an excluded lun
				continue;
			// Each server gets at most one choice entry and one row. The test is a delimited
			// search for the whole name among those gathered so far, each added with a "' " prefix.
			if ((allservers + "' ").indexOf("' " + server + "' ") == -1) //$NON-NLS-1$ //$NON-NLS-2$
			{
				// Example: with "' a' bc" gathered and server "b", "' b' " is not found in "' a'
				// bc' ", so b is added even though "b" occurs inside "bc".
				allservers += "' "+server;  //$NON-NLS-1$
				serverChoice.addItem(server);
				// The number shown in column 0 comes from san_define for this server and the SPD's
				// string ID, and is prefixed with a space.
				int spdID = san_define.getSpdIDOfServer(sanPath.getServer(),
				                                  spd.getstrID());
				LunList.addTextCell(row, 0, " "+String.valueOf(spdID)); //$NON-NLS-1$
				LunList.addTextCell(row, 1, server);
				LunList.addTextCell(row, 2, spd.getstrID());
				// row advances only after the last cell, so each server's four cells share one
				// row.
				LunList.addTextCell(row++, 3, san_define.getCapacity(spd));
			}
		}
	}

	public DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}
}
