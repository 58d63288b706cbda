/*
 * Shows one cgroup read-only: its name, its status and a three-column table of its servers with
 * name, status and address. The constructor builds the panels, fills them once through update(),
 * and then wires the buttons, the window close and a double-click on the table. Picking a server
 * with View or a double-click opens that server's primary view through cobjectregistry, or shows a
 * warning if the server is unmanaged. Table row numbers are used directly as indexes into the
 * group's server list, and update() keeps the rows in list order so the two stay aligned.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

/**
 * view of a group and its servers
 */
public class group_view extends rs_view implements view_interface {
	/**
	 * Header texts in column order. Their positions match the SERVER, SERVER_STATUS and SERVER_IP
	 * indexes below.
	 */
	private static final String[] ColumnName={
		Messages.getString("group_view_Server"),
		Messages.getString("group_view_Status"),
		Messages.getString("IP_Address")};
	/**
	 * Column indexes passed to addTextCell when update() fills each row.
	 */
	public static int SERVER=0;
	public static int SERVER_STATUS=1;
	public static int SERVER_IP=2;
	/**
	 * The group being shown. update() reads from it, and both close paths pass it to hide.
	 */
	cgroup group = null;
	myBorderPanel borderPanel1;
	myBorderPanel borderPanel2;
	myMultiList serverMultiList;
	JLabel statusLabel ;
	JTextField statusEdt ;
	JButton viewBtn ;
	JButton closeBtn ;
	JButton helpBtn ;
	JTextField groupNameEdt ;
	JLabel groupNameLabel ;
	
	public group_view(cgroup g) {
		group=g;
		setVisible(false);
		setTitle(Messages.getString("group_view_View_Group"));
		
		closeBtn=new JButton();
		closeBtn.setText(Messages.getString("Close"));
		closeBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		
		groupNameLabel = new JLabel();
		groupNameLabel.setText(Messages.getString("group_view_Group_Name"));
		groupNameEdt = new JTextField();
		groupNameEdt.setEditable(false);
		groupNameEdt.setEnabled(false);

		// paneConstraints is one shared object that is changed before each add. Fields get
		// horizontal fill and weightx 50, labels get no fill and weightx 0, and the field settings
		// are restored after each label so the next field stretches again.
		paneConstraints.fill =GridBagConstraints.HORIZONTAL; 
		paneConstraints.anchor =GridBagConstraints.WEST;
		paneConstraints.insets = new Insets( 5, 5, 5, 5 );
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		panelGroupName.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(
			panelGroupName,
			groupNameEdt,
			paneConstraints, 
			1, 0, 1, 1); 
		paneConstraints.fill =GridBagConstraints.NONE; 
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(
			panelGroupName,
			groupNameLabel,
			paneConstraints, 
			0, 0, 1, 1); 
		paneConstraints.fill =GridBagConstraints.HORIZONTAL; 
		paneConstraints.weightx = 50;

		borderPanel1 = new myBorderPanel(Messages.getString("group_view_Group_Information"));
		borderPanel1.setLayout(new BorderLayout());
		statusLabel = new JLabel();
		statusLabel.setText(Messages.getString("group_view_Status"));
		statusEdt = new JTextField();
		statusEdt.setEditable(false);
		statusEdt.setEnabled(false);
		panelGroupInfo.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(
			panelGroupInfo,
			statusEdt,
			paneConstraints, 
			1, 0, 1, 1); 
		paneConstraints.fill =GridBagConstraints.NONE; 
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(
			panelGroupInfo,
			statusLabel,
			paneConstraints, 
			0, 0, 1, 1); 
		paneConstraints.fill =GridBagConstraints.HORIZONTAL; 
		paneConstraints.weightx = 50;
		panelGroupInfo.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel1.add(panelGroupInfo);
		
		borderPanel2 = new myBorderPanel(Messages.getString("group_view_Server_List"));
		borderPanel2.setLayout(new BorderLayout());
		serverMultiList = new myMultiList();
		// The model starts with the three headers and zero rows; update() adds the rows through
		// addTextCell.
		serverMultiList.setModel(new ReadOnlyDefaultTableModel(ColumnName,0));
		// Several rows may be selected, but the View action reads a single row through
		// getSelectedRow.
		serverMultiList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		Integer[] integers=new Integer[3];
		integers[0]=new Integer(100);
		integers[1]=new Integer(100);
		integers[2]=new Integer(100);
		serverMultiList.setColumnSizes(integers);
		serverMultiList.setBackground(Color.white);
		JPanel panelScroll = myComponentUtil.NewJJScrollPane(serverMultiList);
		panelScroll.setPreferredSize(new Dimension(405,100));
		viewBtn = new JButton();
		viewBtn.setText(Messages.getString("gorup_view_View..."));
		viewBtn.setMnemonic(Messages.getMnemonic("gorup_view.mnemonic.View..."));
		panelServerList.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(
			panelServerList,
			panelScroll,
			paneConstraints, 
			0, 0, 1, 1); 
		// The View button does not stretch and is anchored to the right under the table. Fill and
		// anchor are reset right after, so later adds are not affected.
		paneConstraints.fill =GridBagConstraints.NONE; 
		paneConstraints.anchor= GridBagConstraints.EAST;
		myComponentUtil.addCompToGridBagLayout(
			panelServerList,
			viewBtn,
			paneConstraints, 
			0, 1, 1, 1); 
		paneConstraints.fill =GridBagConstraints.HORIZONTAL; 
		paneConstraints.anchor= GridBagConstraints.WEST;
		panelServerList.setBorder(myComponentUtil.getWindowsBorder());
		borderPanel2.add(panelServerList);
		helpBtn = new JButton();
		helpBtn.setText(Messages.getString("Help"));
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(closeBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5)); 
		panelFuncBtn.add(helpBtn);
		
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.add(panelGroupName);
		panelTotal.add(Box.createVerticalStrut(10)); 
		panelTotal.add(borderPanel1);
		panelTotal.add(Box.createVerticalStrut(10)); 
		panelTotal.add(borderPanel2);
		panelTotal.add(Box.createVerticalStrut(10)); 
		panelTotal.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder()); 

		Container container=getContentPane();
		container.setLayout(new BorderLayout());
		container.add(panelTotal,BorderLayout.CENTER);
		//update view
		update();
		
		SymAction aSymAction=new SymAction();
		helpBtn.addActionListener(aSymAction);
		closeBtn.addActionListener(aSymAction);
		viewBtn.addActionListener(aSymAction);
		addWindowListener(new SymWindow(this));
		SymMouse aSymMouse=new SymMouse(this);
		serverMultiList.addMouseListener(aSymMouse);
	}
	
	static class SymMouse extends java.awt.event.MouseAdapter {
		private final group_view view;
		SymMouse(final group_view view) { super(); this.view = view;}
		public void mouseClicked(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			// Only a click count of exactly 2 opens the view, so a third click in the same burst
			// does not open it again.
			if (event.getClickCount() == 2 && object == view.serverMultiList) {
				view.serverMultiList_actionPerformed(null);
			}
		}
		public void mousePressed(java.awt.event.MouseEvent event) {
		}
		public void mouseReleased(java.awt.event.MouseEvent event) {
		}
	}

	/**
	 * Refills everything from the group on each call. The table is cleared first, then row i gets
	 * server i's name, status and address. When there are servers, row 0 is selected and View is
	 * enabled; when there are none, View is disabled. An IllegalArgumentException from
	 * setSelectedRow is swallowed, and changeSelection(0, 0) still selects the first cell.
	 */
	public void update() {
		groupNameEdt.setText(group.getNodeText());
		statusEdt.setText(group.getStatusString());
		serverMultiList.clear();
		// The loop runs getServerQty() times over getServerList(), so that list must have at least
		// that many elements.
		int iSize=group.getServerQty();
		if (iSize!=0) {
			Vector vec= group.getServerList();
			cserver server=null;
			for(int i=0;i<iSize;i++) {
				server=(cserver)vec.elementAt(i);
				serverMultiList.addTextCell(i, SERVER,server.getName());
				serverMultiList.addTextCell(i, SERVER_STATUS, server.getStatusString());
				serverMultiList.addTextCell(i, SERVER_IP, server.getAddress());
			}
			try {
				serverMultiList.setSelectedRow(0);
			}
			catch(IllegalArgumentException exp) {
			}
			serverMultiList.changeSelection(0, 0);
			viewBtn.setEnabled(true);
		} else {
			viewBtn.setEnabled(false);
		}
	}

	JPanel panelGroupName = new JPanel();
	JPanel panelGroupInfo = new JPanel();
	JPanel panelServerList = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
			Object object = actionEvent.getSource();
			if (object == helpBtn)
				helpBtn_ActionPerformed(actionEvent);
			else if (object == closeBtn)
				closeBtn_ActionPerformed(actionEvent);
			else if (object == viewBtn)
				viewBtn_ActionPerformed(actionEvent);
		}
	}
	
	void helpBtn_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		rshelp.launchHelp(rshelp.HELP_HTML_GRPVIEW);
	}
	
	void closeBtn_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		hide(group);
	}
	
	/**
	 * View and a double-click share one path.
	 */
	void viewBtn_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
		serverMultiList_actionPerformed(actionEvent);
	}

	/**
	 * The selected row is used as the index into the group's server list, which is correct because
	 * update() writes row i from element i. Nothing happens when no row is selected (a negative
	 * index) or when the group has no servers. Example: selecting the second row opens the view of
	 * element 1.
	 */
	void serverMultiList_actionPerformed(java.awt.event.ActionEvent actionEvent) {
		int sel = serverMultiList.getSelectedRow();
		if (sel>=0 && group.getServerQty()!=0) {
			cserver server=(cserver)group.getServerList().elementAt(sel);
			if (server!=null) {
				// state 1 means the server is not managed
				if(server.getMyState()!=cserver_state.SERVER_STATE_UNMANAGED) {
					cobjectregistry.showPrimaryView(server);
				} else {
					Object args[]={server.getName()};
					// The {0} in the message pattern is filled with the server's name from args.
					MessageFormat messageform=new MessageFormat(Messages.getString("gorup_view_Server___{0}_not_managed_!"));
					String message=messageform.format(args);
					JOptionPane.showMessageDialog(this,message,Messages.getString("group_view_Server_Not_managed_!"),JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	static class SymWindow extends java.awt.event.WindowAdapter {
		private final group_view view;
		SymWindow(final group_view view) {
			super(); 
			this.view=view;
		}
		public void windowClosing(java.awt.event.WindowEvent windowEvent) {
			if (windowEvent.getSource() == view) {
				view.groupView_WindowClosing(windowEvent);
			}
		}
	}
	
	/**
	 * The window close and the Close button both hand the group to hide, so both end the view the
	 * same way.
	 */
	void groupView_WindowClosing(java.awt.event.WindowEvent windowEvent) {
		hide(group);
	}

	/**
	 * Presses Close in code, which takes the same hide(group) path; 1 is the press time in
	 * milliseconds.
	 */
	public void ActiveCloseButton() {
		closeBtn.doClick(1);
	}
}
