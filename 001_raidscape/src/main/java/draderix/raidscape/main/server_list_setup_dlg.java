/*
 * Lets the user edit the server list on working copies, so nothing shared changes until OK. The
 * constructor copies each server of serverlist into a cserver_info, puts its text in either the
 * managed or the available list box, and copies the group names. The buttons then change only
 * these copies and the name vector; the add, edit and group dialogs get this dialog or the shared
 * groups vector. On OK, okBtn_Clicked writes groups and servers back to serverlist under its lock,
 * saves, rebuilds the tree and closes. Cancel just disposes, dropping every edit. List boxes and
 * vSvrInfo stay in step by matching each copy's toString text.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cclient_servermanage_event;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.rsexception;

/**
 * Edits the server list: the servers (available and managed), their groups and the mail server.
 * The edits are made on copies (cserver_info) and applied to serverlist on OK, which then saves
 * svrlist.dat. List entries read "address name", as server_add_edit_dlg writes them.
 */
public class server_list_setup_dlg extends rs_dialog {
	/**
	 * Owner frame, passed on to the child dialogs opened from the buttons.
	 */
	private Frame parent;
	/** cserver_info of every server in the dialog, managed or not */
	private Vector vSvrInfo = new Vector(0, 1);
	/** group names */
	private Vector groups = new Vector(0, 1);

	/**
	 * Hands out the live working vector itself; anything changed through it is applied by OK like
	 * the dialog's own edits.
	 */
	public Vector getVsvrinfoTemplete() {
		return vSvrInfo;
	}

	public server_list_setup_dlg(Frame parent, boolean modal) {
		super(parent, modal);
		this.parent = parent;
		setVisible(false);
		setTitle(Messages.getString("server_list_setup_dlg_Server_List_Setup"));

		// Each server becomes a copy, so edits here leave serverlist alone until OK. Each copy's
		// text goes into exactly one of the two list boxes, chosen by its managed flag.
		for (int i = 0; i < serverlist.getTotalServers(); i++) {
			cserver_info si = new cserver_info(serverlist.getServerAt(i));
			vSvrInfo.addElement(si);
			if (si.getManaged())
				managedServerLb.add(si.toString());
			else
				availableServerLb.add(si.toString());
		}
		// Only group names are kept. okBtn_Clicked compares serverlist's groups against them by
		// name.
		Vector vg = serverlist.getGroups();
		for (int i = 0; i < vg.size(); i++)
			groups.addElement(((cgroup)vg.elementAt(i)).getNodeText());

		addBtn.setText(Messages.getString("server_list_setup_dlg_Add..."));
		editBtn.setText(Messages.getString("server_list_setup_dlg_Edit..."));
		deleteBtn.setText(Messages.getString("server_list_setup_dlg_Delete"));
		manageBtn.setText(Messages.getString("server_list_setup_dlg_Add_>>"));
		unmanageBtn.setText(Messages.getString("server_list_setup_dlg_<<_Remove"));
		groupsBtn.setText(Messages.getString("server_list_setup_dlg_Groups..."));
		mailServerBtn.setText(Messages.getString("server_list_setup_dlg_Mail_Server..."));
		okBtn.setText(Messages.getString("OK"));
		okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		cancelBtn.setText(Messages.getString("Cancel"));
		cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		helpBtn.setText(Messages.getString("Help"));
		helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

		JPanel availScroll = myComponentUtil.NewJJScrollPane(availableServerLb);
		availScroll.setPreferredSize(new Dimension(220, 160));
		panelAvailBtn.setLayout(new BoxLayout(panelAvailBtn, BoxLayout.X_AXIS));
		panelAvailBtn.add(addBtn);
		panelAvailBtn.add(Box.createHorizontalStrut(5));
		panelAvailBtn.add(editBtn);
		panelAvailBtn.add(Box.createHorizontalStrut(5));
		panelAvailBtn.add(deleteBtn);
		availPnl.setLayout(new BoxLayout(availPnl, BoxLayout.Y_AXIS));
		availPnl.add(availScroll);
		availPnl.add(Box.createVerticalStrut(10));
		availPnl.add(panelAvailBtn);

		panelMoveBtn.setLayout(new BoxLayout(panelMoveBtn, BoxLayout.Y_AXIS));
		panelMoveBtn.add(Box.createVerticalGlue());
		panelMoveBtn.add(manageBtn);
		panelMoveBtn.add(Box.createVerticalStrut(10));
		panelMoveBtn.add(unmanageBtn);
		panelMoveBtn.add(Box.createVerticalGlue());

		JPanel managedScroll = myComponentUtil.NewJJScrollPane(managedServerLb);
		managedScroll.setPreferredSize(new Dimension(220, 160));
		managedPnl.setLayout(new BorderLayout());
		managedPnl.add(managedScroll);

		panelLists.setLayout(new BoxLayout(panelLists, BoxLayout.X_AXIS));
		panelLists.add(availPnl);
		panelLists.add(Box.createHorizontalStrut(10));
		panelLists.add(panelMoveBtn);
		panelLists.add(Box.createHorizontalStrut(10));
		panelLists.add(managedPnl);

		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(groupsBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(mailServerBtn);
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(okBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancelBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(helpBtn);

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.add(panelLists);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);

		// One listener serves every button and dispatches on the event source.
		SymAction aSymAction = new SymAction();
		addBtn.addActionListener(aSymAction);
		editBtn.addActionListener(aSymAction);
		deleteBtn.addActionListener(aSymAction);
		manageBtn.addActionListener(aSymAction);
		unmanageBtn.addActionListener(aSymAction);
		groupsBtn.addActionListener(aSymAction);
		mailServerBtn.addActionListener(aSymAction);
		okBtn.addActionListener(aSymAction);
		cancelBtn.addActionListener(aSymAction);
		helpBtn.addActionListener(aSymAction);
	}

	/**
	 * The entry of the dialog's list whose text is item ("address name"), or null.
	 */
	private cserver_info getInfo(String item) {
		// Linear match on the full toString text. If two copies have equal text, the first one in
		// vSvrInfo wins.
		for (int i = 0; i < vSvrInfo.size(); i++) {
			cserver_info si = (cserver_info)vSvrInfo.elementAt(i);
			if (si.toString().equals(item))
				return si;
		}
		return null;
	}

	void editBtn_Clicked() {
		// Only available servers can be edited. The copy itself is handed to the edit dialog, so
		// its changes land in vSvrInfo. A selection that matches no copy opens nothing.
		cserver_info si = getInfo(availableServerLb.getSelectedItem());
		if (si != null)
			new server_add_edit_dlg(parent, this, false, si, groups).showDialog();
	}

	void deleteBtn_Clicked() {
		cserver_info si = getInfo(availableServerLb.getSelectedItem());
		if (si == null)
			return;
		// Dropping the copy is what deletes the real server on OK, because okBtn_Clicked removes
		// every listed server whose address no copy has.
		vSvrInfo.removeElement(si);
		// Removes by selected index, relying on the selection still being the entry that getInfo
		// matched.
		availableServerLb.removeIndex(availableServerLb.getSelectedIndex());
	}

	/**
	 * Moves the selected server to the managed list, unless the licence's server limit is reached.
	 */
	void manageBtn_Clicked() {
		cserver_info si = getInfo(availableServerLb.getSelectedItem());
		if (si == null)
			return;
		// Counts managed copies in the dialog, not in serverlist. With a limit of 2 and two copies
		// already managed, managed is 2, 2 >= 2 holds, and the error is shown with nothing moved.
		int managed = 0;
		for (int i = 0; i < vSvrInfo.size(); i++)
			if (((cserver_info)vSvrInfo.elementAt(i)).getManaged())
				managed++;
		if (managed >= license.getServerLimit()) {
			JOptionPane.showMessageDialog(this,
				MessageFormat.format(Messages.getString("server_list_setup_dlg_The_license_allows_only_{0}_managed_server(s)."),
					new Object[] { license.getLimitStr() }),
				Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only the copy's flag changes here; the manage event is posted by OK.
		si.setManaged(true);
		availableServerLb.removeIndex(availableServerLb.getSelectedIndex());
		managedServerLb.add(si.toString());
	}

	void unmanageBtn_Clicked() {
		// Unmanaging needs no limit check; the copy just moves back to the available list.
		cserver_info si = getInfo(managedServerLb.getSelectedItem());
		if (si == null)
			return;
		si.setManaged(false);
		managedServerLb.removeIndex(managedServerLb.getSelectedIndex());
		availableServerLb.add(si.toString());
	}

	/**
	 * Applies the dialog's list to serverlist under its lock (the monitor thread walks it), saves
	 * svrlist.dat and posts manage / unmanage events for the servers whose state changed.
	 */
	void okBtn_Clicked() {
		serverlist svrList = serverlist.getInstance();
		// The lock covers the group and server updates, and finally releases it even if one of
		// them throws. Saving and rebuilding the tree run after the release.
		svrList.getLock();
		try {
			Vector vg = serverlist.getGroups();
			// Walks from the end so that, if deleteGroup shrinks this same vector, the indexes
			// still to visit stay valid.
			for (int i = vg.size() - 1; i >= 0; i--) {
				cgroup g = (cgroup)vg.elementAt(i);
				if (!groups.contains(g.getNodeText())) {
					serverlist.deleteGroup(g);
					g.kill();
				}
			}
			// Every kept name is passed to addGroup, existing ones included.
			for (int i = 0; i < groups.size(); i++)
				serverlist.addGroup((String)groups.elementAt(i));

			// Servers deleted here: a managed one is taken down at once, since the monitor
			// thread only serves the events of listed servers.
			for (int i = serverlist.getTotalServers() - 1; i >= 0; i--) {
				cserver svr = serverlist.getServerAt(i);
				// Servers are matched to copies by address, not by display text, so a renamed
				// server is updated rather than deleted.
				if (getAddressInfo(svr.getAddress()) == null) {
					if (svr.isManaged())
						svr.forceServerUnmanageOrLogout(1);
					if (svr.getGroup() != null)
						svr.getGroup().removeServerFromGroup(svr);
					serverlist.deleteServer(svr);
				}
			}

			// Each copy is matched to a real server by address. An unknown address creates a new
			// cserver, inside its group when the group name resolves, else with no group.
			for (int i = 0; i < vSvrInfo.size(); i++) {
				cserver_info si = (cserver_info)vSvrInfo.elementAt(i);
				cserver svr = serverlist.getServer(si.getAddress());
				if (svr == null) {
					cgroup g = serverlist.getGroupObject(si.getGroup());
					if (g == null)
						svr = new cserver(si.getName(), si.getAddress(), si.getPort(), false,
							si.getLoginInfo(), si.getMailList(), null);
					else
						svr = g.addServerToGroup(si.getName(), si.getAddress(), si.getPort(), false,
							si.getLoginInfo(), si.getMailList());
				}
				// Taken before updateServer, so the checks below compare the state before this OK
				// with the copy's.
				boolean wasManaged = svr.isManaged();
				// Only a server whose info differs from its copy is updated.
				if (svr.infoCompare(si) != 0)
					serverlist.updateServer(svr, si);
				// A copy now managed over a server that was not managed raises the managed count
				// and posts a manage event; the reverse lowers it and posts unmanage. When both
				// agree, nothing is posted.
				if (si.getManaged() && !wasManaged) {
					serverlist.increaseManagedServer();
					svr.postEvent(new cclient_servermanage_event(cclient_servermanage_event.EVENT_SERVER_MANAGE));
				} else if (!si.getManaged() && wasManaged) {
					serverlist.decreaseManagedServer();
					svr.postEvent(new cclient_servermanage_event(cclient_servermanage_event.EVENT_SERVER_UNMANAGE));
				}
			}
		} finally {
			svrList.releaseLock();
		}

		try {
			// If the save fails the error is shown, but the edits stay applied in memory, and the
			// tree is still rebuilt and the dialog closed.
			serverlist.saveServersToFile();
		} catch (rsexception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(),
				Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
		cobjectregistry.buildTree(null);
		dispose();
	}

	/**
	 * Address lookup over the copies; null means the server was deleted in this dialog.
	 */
	private cserver_info getAddressInfo(String address) {
		for (int i = 0; i < vSvrInfo.size(); i++) {
			cserver_info si = (cserver_info)vSvrInfo.elementAt(i);
			if (si.getAddress().equals(address))
				return si;
		}
		return null;
	}

	/**
	 * The two list boxes show the copies' toString texts, and getInfo maps a selection back to its
	 * copy.
	 */
	myList availableServerLb = new myList();
	myList managedServerLb = new myList();
	myBorderPanel availPnl = new myBorderPanel(Messages.getString("server_list_setup_dlg_Available_Servers"));
	myBorderPanel managedPnl = new myBorderPanel(Messages.getString("server_list_setup_dlg_Managed_Servers"));
	JButton addBtn = new JButton();
	JButton editBtn = new JButton();
	JButton deleteBtn = new JButton();
	JButton manageBtn = new JButton();
	JButton unmanageBtn = new JButton();
	JButton groupsBtn = new JButton();
	JButton mailServerBtn = new JButton();
	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();
	JButton helpBtn = new JButton();
	JPanel panelAvailBtn = new JPanel();
	JPanel panelMoveBtn = new JPanel();
	JPanel panelLists = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Add opens a modal editor with no copy. The groups dialog edits the shared groups
			// vector directly, which OK then applies.
			if (object == addBtn)
				new server_add_edit_dlg(parent, server_list_setup_dlg.this, true, null, groups).showDialog();
			else if (object == editBtn)
				editBtn_Clicked();
			else if (object == deleteBtn)
				deleteBtn_Clicked();
			else if (object == manageBtn)
				manageBtn_Clicked();
			else if (object == unmanageBtn)
				unmanageBtn_Clicked();
			else if (object == groupsBtn)
				new group_edit_dlg(parent, true, groups).showDialog();
			else if (object == mailServerBtn)
				new mail_server_setup_dlg(parent, true).showDialog();
			else if (object == okBtn)
				okBtn_Clicked();
			else if (object == cancelBtn)
				dispose();
			else if (object == helpBtn)
				rshelp.launchHelp(rshelp.HELP_HTML_SRVLISTSETUP);
		}
	}

	/**
	 * ESC presses Cancel.
	 */
	public void ActiveCloseButton() {
		// Runs the same path as a real click on Cancel, so ESC disposes without applying anything.
		cancelBtn.doClick(1);
	}
}
