/*
 * Dialog for viewing and editing the groups of one NAS controller. Group and association changes
 * are kept in memory and sent to the agent only when Commit is pressed. The constructor builds the
 * layout, wires the listeners, takes `nas` from the given controller object and calls `init()`.
 * `init()` loads groups and their user and share associations through `getDataFromAgent()`. New,
 * Delete and Edit change `groupList` and flag the `nas_group` objects. Commit sorts those flags
 * into staging lists and passes each non-empty list to the static create, modify or delete
 * methods, while Cancel or closing the window runs `nas.breakLinkAndCleanData()` and disposes
 * without writing.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.pub_util;

public class nas_view_group_dlg extends rs_dialog {

	private Frame parentFrame;
	/**
	 * Controller object the dialog was opened for; it supplies the server and controller names and
	 * the NAS system.
	 */
	private cift iftObj;
	/**
	 * NAS system that every read and write goes through; it is assigned in the constructor before
	 * `init()` runs, because `getDataFromAgent()` needs it.
	 */
	private nas_system nas;

	/**
	 * Instance field initializers run before this body, so the panels, lists and buttons declared
	 * further down already exist when the layout is built here.
	 */
	public nas_view_group_dlg(cift obj, Frame parentFrame) {
		super(parentFrame, true);

		this.parentFrame = parentFrame;
		setTitle(Messages.getString("nas_view_group_dlg_Create_Modify_a_Group")); //$NON-NLS-1$
		labelServer.setText(Messages.getString("nas_view_group_dlg_Server")); //$NON-NLS-1$
		editServer.setEnabled(false);
		editServer.setEditable(false);

		labelController.setText(Messages.getString("nas_view_group_dlg_Controller")); //$NON-NLS-1$
		editController.setEnabled(false);
		editController.setEditable(false);

		// The edit boxes get horizontal fill and weight 50 so they take extra width, while the
		// labels below get no fill and weight 0 so they keep their natural size.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;

		panelServer.setLayout(new GridBagLayout());

		myComponentUtil.addCompToGridBagLayout(panelServer, editServer, paneConstraints, 1, 0, 1, 1); //server editbox
		myComponentUtil.addCompToGridBagLayout(panelServer, editController, paneConstraints, 3, 0, 1, 1); //controller editbox
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelServer, labelServer, paneConstraints, 0, 0, 1, 1); //server label
		myComponentUtil.addCompToGridBagLayout(panelServer, labelController, paneConstraints, 2, 0, 1, 1); //controller label
		// Restores the edit-box settings because the same constraints object is reused for the
		// create panel.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		//labels
		labelGroupID.setText(Messages.getString("nas_view_group_dlg_Group_ID")); // group ID //$NON-NLS-1$
		labelGroupName.setText(Messages.getString("nas_view_group_dlg_Group_Name")); // group name //$NON-NLS-1$
		btnNewGroup.setText(Messages.getString("nas_view_group_dlg_New_Group")); //$NON-NLS-1$
		btnNewGroup.setMnemonic(Messages.getMnemonic("nas_view_group_dlg.mnemonic.New_Group")); //$NON-NLS-1$
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		panelCreate.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelCreate, editGroupID, paneConstraints, 1, 0, 1, 1); 
		myComponentUtil.addCompToGridBagLayout(panelCreate, editGroupName, paneConstraints, 1, 1, 1, 1); 

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelCreate, labelGroupID, paneConstraints, 0, 0, 1, 1); 
		myComponentUtil.addCompToGridBagLayout(panelCreate, labelGroupName, paneConstraints, 0, 1, 1, 1); 
		// A 30-pixel strut in row 2 separates the name field from the New Group button row.
		myComponentUtil.addCompToGridBagLayout(panelCreate, Box.createVerticalStrut(30), paneConstraints, 0, 2, 1, 1);
		// The New Group button spans both columns and is anchored to the east.
		paneConstraints.anchor =  GridBagConstraints.EAST;
		myComponentUtil.addCompToGridBagLayout(panelCreate, btnNewGroup, paneConstraints, 0, 3, 2, 1); 

		// The group list is wrapped in a scroll panel with a fixed preferred and minimum size, so
		// the layout does not collapse when the list is empty.
		JPanel listGS = myComponentUtil.NewJJScrollPane(listGroup);
		listGS.setPreferredSize(new Dimension(150, 130));
		listGS.setMinimumSize(new Dimension(150, 130));
		listGS.setBorder(myComponentUtil.getWindowsBorder());

		panelGroupList.setLayout(new BorderLayout());
		panelGroupList.add(listGS);
		panelGroup.setLayout(new BoxLayout(panelGroup, BoxLayout.X_AXIS));
		panelGroup.add(panelCreate);
		panelGroup.add(Box.createHorizontalStrut(10));
		panelGroup.add(panelGroupList);
		//add share panel
		JPanel listShareObj = myComponentUtil.NewJJScrollPane(listShare);
		listShareObj.setPreferredSize(new Dimension(250, 120));
		listShareObj.setMinimumSize(new Dimension(250,120));
		listShareObj.setBorder(myComponentUtil.getWindowsBorder());
		panelShareList.setLayout(new BorderLayout());
		panelShareList.add(listShareObj);
		
		//add user panel
		JPanel listUserObj = myComponentUtil.NewJJScrollPane(listUser);
		listUserObj.setPreferredSize(new Dimension(250, 120));
		listUserObj.setMinimumSize(new Dimension(250,120));
		listUserObj.setBorder(myComponentUtil.getWindowsBorder());
		panelUserList.setLayout(new BorderLayout());
		panelUserList.add(listUserObj);
		
		panelShareUser.setLayout(new BoxLayout(panelShareUser, BoxLayout.X_AXIS));
		panelShareUser.add(panelShareList);
		panelShareUser.add(Box.createHorizontalStrut(10));
		panelShareUser.add(panelUserList);
		
		
		btnCommit.setText(Messages.getString("nas_view_group_dlg_Commit")); //$NON-NLS-1$
		btnCommit.setMnemonic(Messages.getMnemonic("nas_view_group_dlg.mnemonic.Commit")); //$NON-NLS-1$
		btnEdit.setText(Messages.getString("nas_view_group_dlg_Edit_Share_User")); //$NON-NLS-1$
		btnEdit.setMnemonic(Messages.getMnemonic("nas_view_group_dlg.mnemonic.Edit_Share_User")); //$NON-NLS-1$
		
		btnDelete.setText(Messages.getString("nas_view_group_dlg_Delete")); //$NON-NLS-1$
		btnDelete.setMnemonic(Messages.getMnemonic("nas_view_group_dlg.mnemonic.Delete")); //$NON-NLS-1$
		btnCancel.setText(Messages.getString("Cancel")); //$NON-NLS-1$
		btnCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel")); //$NON-NLS-1$
		btnHelp.setText(Messages.getString("Help")); //$NON-NLS-1$
		btnHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(btnCommit);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnEdit);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnDelete);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnCancel);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnHelp);

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelGroup);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelShareUser);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);

		//handles the title bar close button
		addWindowListener(new SymWindow(this));
		//add button action listeners
		SymAction action = new SymAction();
		btnNewGroup.addActionListener(action);
		btnDelete.addActionListener(action);
		btnEdit.addActionListener(action);
		btnCommit.addActionListener(action);
		btnCancel.addActionListener(action);
		btnHelp.addActionListener(action);
		
		// Selection changes rebuild the share and user lists, and a double-click on a group opens
		// the edit dialog.
		SymListSelectionListener list_action= new SymListSelectionListener();
		listGroup.addListSelectionListener(list_action);
		SymMouse mouse_action = new SymMouse(this);
		listGroup.addMouseListener(mouse_action);
		
		this.iftObj = obj;
		// The server name comes from the owner of the controller's machine, not from the
		// controller itself.
		String serverName = obj.getMachine().getOwner().getNodeText();
		String controllerName = obj.getNodeText();

		editServer.setText(serverName);
		editController.setText(controllerName);

		nas = this.iftObj.getNAS();
		
		// The share and user lists only show the selected group's members; membership changes
		// happen in the edit dialog.
		listShare.setEnabled(false);
		listUser.setEnabled(false);
		
		// The group ID cannot be typed; it always shows the next ID computed by `getGID()`.
		editGroupID.setEditable(false);
		editGroupID.setEnabled(false);
		// Must come last, because loading needs `nas` and selecting the first group relies on the
		// listeners wired above.
		init();

	}

	private JPanel panelServer = new JPanel();
	private JLabel labelServer = new JLabel();
	private JTextField editServer = new JTextField();
	private JLabel labelController = new JLabel();
	private JTextField editController = new JTextField();
	private JButton btnCancel = new JButton();
	private JButton btnHelp = new JButton();
	private JButton btnDelete = new JButton();
	private JButton btnEdit = new JButton();
	private JButton btnCommit = new JButton();

	private myBorderPanel panelCreate = new myBorderPanel(Messages.getString("nas_view_group_dlg_Create_a_Group")); 
	private myBorderPanel panelGroupList = new myBorderPanel(Messages.getString("nas_view_group_dlg_Group_List")); 
	private myBorderPanel panelShareList = new myBorderPanel(Messages.getString("nas_view_group_dlg_Share_List")); //for share list
	private myBorderPanel panelUserList = new myBorderPanel(Messages.getString("nas_view_group_dlg_User_List")); //for user list


	private JLabel labelGroupID = new JLabel(); 
	private JTextField editGroupID = new JTextField();
	private JLabel labelGroupName = new JLabel();
	private JTextField editGroupName  = new JTextField(); 
	private JButton btnNewGroup = new JButton();
	private myList listGroup = new myList();

	private myList listShare = new myList();
	private myList listUser = new myList();

	private GridBagConstraints paneConstraints = new GridBagConstraints();

	private JPanel panelGroup = new JPanel();
	private JPanel panelShareUser = new JPanel();

	private JPanel panelFuncBtn = new JPanel(); //for functional
	private JPanel panelTotal = new JPanel();

	/**
	 * Starts empty and is replaced by the NAS system's list in `getDataFromAgent()`. New groups
	 * are appended to it, and deleted groups stay in it with their flag set, so Commit can still
	 * send the deletion.
	 */
	private ArrayList groupList = new ArrayList();

	/**
	 * Allows several groups to be selected so that Delete can remove them together; with no
	 * groups, Edit and Delete start disabled.
	 */
	void init() {
		listGroup.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getDataFromAgent();

		// Computed after loading so it reflects the highest existing ID; with groups 1 and 4 the
		// field shows 5.
		editGroupID.setText(getGID());

		if (groupList.isEmpty()) {
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
			
		} else {
			for (int i = 0; i < groupList.size(); i++) {
				nas_group grp = (nas_group) groupList.get(i);
				// Groups already flagged deleted are kept out of the visible list.
				if (grp != null && !grp.isDeleted())
					listGroup.addObj(grp);
			}
			// Selecting index 0 fires the selection listener; the explicit `updateGroupUI()` also
			// covers the case where every loaded group was deleted and nothing is selected.
			if(listGroup.getItemCount() > 0 )
				listGroup.setSelectedIndex(0);
			updateGroupUI();
		}

	}
	/**
	 * Clears both member lists and disables Edit and Delete, then re-enables them by selection
	 * count. With no selection both stay off. With several selected groups only Delete is enabled,
	 * since editing works on a single group. With exactly one, both are enabled and its
	 * non-deleted user and share associations are listed.
	 */
	public void updateGroupUI()
	{

		listUser.removeAll();
		listShare.removeAll();
		
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		int selectedIndex[] = listGroup.getSelectedIndices();
		if(selectedIndex.length <= 0) 
			return ;
		
		if(selectedIndex.length > 1)
		{
			btnDelete.setEnabled(true);
		}
		else
		{
			btnEdit.setEnabled(true);
			btnDelete.setEnabled(true);
			// Exactly one group is selected here, so the single selected object is that group.
			nas_group grp = (nas_group)listGroup.getSelectedItemObj();//get group
			ArrayList association = grp.getIncludeUsers();//get user asso

			//get user from user-group association
			for(int i = 0;i < association.size();i++)
			{
				nas_userGroupAssociation ass = (nas_userGroupAssociation)association.get(i);
				if(ass == null || ass.isDeleted())
					continue;
				listUser.addObj(ass.getUser());
			}

			//get Share from group-share association
			ArrayList associationGS = grp.getAssociate2Shares();//get share asso
			for(int i = 0;i < associationGS.size();i++)
			{
				nas_groupShareAssociation ass = (nas_groupShareAssociation)associationGS.get(i);
				if(ass == null || ass.isDeleted())
					continue;
				
				listShare.addObj(ass.getShare());
				
			}
		}

	}

	/**
	 * Routes each button's action to its handler by comparing the event source.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == btnNewGroup)
				btnNewGroup_Clicked(event);
			else if (object == btnDelete)
				btnDelete_Clicked(event);
			else if (object == btnCommit)
				btnCommit_Clicked(event);
			else if (object == btnCancel)
				btnCancel_Clicked(event);
			else if (object == btnHelp)
				btnHelp_Clicked(event);
			else if(object == btnEdit)
				btnEdit_Clicked(event);
		}
	}
	/**
	 * Holds the dialog explicitly and reacts only when the event comes from that dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {

		private final nas_view_group_dlg owner;

		SymWindow(nas_view_group_dlg owr) {
			owner = owr;
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.nasCreateMoidfyGroupDlg_WindowClosing(event);
		}

	}

	class SymListSelectionListener implements javax.swing.event.ListSelectionListener
	{
		public void valueChanged(javax.swing.event.ListSelectionEvent event)
		{
			//ignore intermediate selection changes
			if(event.getValueIsAdjusting())
				return;
			Object object = event.getSource();
			// The handler ignores its event argument, so null is passed.
			if (object == listGroup)
				listGroup_ItemStateChanged(null);
		}
	}
	
	void listGroup_ItemStateChanged(java.awt.event.ItemEvent event) {
		updateGroupUI();
	}
	/**
	 * Same path as Cancel; `writeDataToAgent()` is not called, so staged changes are not sent.
	 */
	void nasCreateMoidfyGroupDlg_WindowClosing(java.awt.event.WindowEvent event) {
		nas.breakLinkAndCleanData();
		this.dispose();
	}
	void btnCancel_Clicked(java.awt.event.ActionEvent event) {
		nas.breakLinkAndCleanData();
		this.dispose();
	}
	/**
	 * Lets other code close the dialog through the Cancel handler, so the same cleanup runs.
	 */
	public void ActiveCloseButton() {
		btnCancel.doClick(1);
	}
	
	/**
	 * A double-click on the group list behaves like pressing Edit for the selected group.
	 */
	static class SymMouse extends MouseAdapter
	{
		private final nas_view_group_dlg owner;
		SymMouse(nas_view_group_dlg dlg)
		{
			owner = dlg;
		}
		public void mouseClicked(MouseEvent e)
		{
			if(e.getClickCount() == 2)
			{
				Object object = e.getSource();
				if(object == owner.listGroup)
					owner.btnEdit_Clicked(null);
			}
		}
	}
	/**
	 * The name is trimmed before validation. GID and SID are computed before the new group is
	 * added to `groupList`, and the edit dialog opens at once so members can be assigned.
	 * Afterwards the ID field is recomputed including the new group: with groups 1 and 2, the new
	 * group gets 3 and the field then shows 4.
	 */
	public void btnNewGroup_Clicked(ActionEvent e) {
		String groupName = editGroupName.getText().trim();
		if (isInputValid(groupName)) {
			nas_group grp = new nas_group(nas, groupName, getGID(), getSID());
			groupList.add(grp);
			listGroup.addObj(grp);
			listGroup.select(listGroup.getItemCount() - 1);
			btnEdit_Clicked(e);
			editGroupName.setText("");
			editGroupID.setText(getGID());
		}
	}

	/**
	 * After confirmation, each selected group is removed from the visible list and flagged
	 * deleted. The group stays in `groupList` so `getGroupListWriteToAgent()` can include it. Any
	 * answer other than Yes, including closing the prompt, changes nothing.
	 */
	public void btnDelete_Clicked(ActionEvent e) {
		int answer = JOptionPane.showConfirmDialog(this,Messages.getString("nas_view_group_dlg_Are_you_sure_you_want_to_delete_this_group_"), //$NON-NLS-1$
			Messages.getString("nas_view_group_dlg_Confirm_Configuration_Operation_!"), JOptionPane.YES_NO_OPTION); //$NON-NLS-1$
		switch (answer) {
			case JOptionPane.YES_OPTION :
				Object[] item = listGroup.getSelectedValues();
				// Taken before removal, because removing items changes the selection; the lowest
				// removed position is used to choose the next selection.
				int i = listGroup.getMinSelectionIndex(); //for selection
				for(int j = 0;j < item.length;j++)
				{
					if(item[j] != null)
					{
						listGroup.removeItemObj(item[j]);
						((nas_group)item[j]).setDeleted(true);
					}
				}
				int nextSelectIndex = pub_util.getNextSelectIndex(i, listGroup.getItemCount());//for selection
				// A negative result means no group is left to select, so the member lists are
				// cleared and the buttons disabled directly.
				if(nextSelectIndex >= 0)
					listGroup.select(nextSelectIndex);//for selection
				else// no group left to select
					listGroup_ItemStateChanged(null);
				break;
			case JOptionPane.NO_OPTION :
			default :
				break;
		}

	}
	/**
	 * Commit writes the staged changes and disposes without calling `breakLinkAndCleanData()`,
	 * unlike Cancel.
	 */
	public void btnCommit_Clicked(ActionEvent e) {
		writeDataToAgent();
		this.dispose();
	}
	public void btnHelp_Clicked(ActionEvent e) {
	}
	
	/**
	 * Does nothing without a selection. Otherwise it opens a modal edit dialog for the group at
	 * the selected index, using the parent Frame given to the constructor. A non-null edited group
	 * is flagged modified so Commit can place it in the modify list, and the member lists are
	 * refreshed.
	 */
	public void btnEdit_Clicked(ActionEvent e)
	{
		int idx = listGroup.getSelectedIndex();
		if(idx < 0)
			return;
		nas_group grp =(nas_group)listGroup.getItemObj(idx);
		nas_edit_group_dlg dlg = new nas_edit_group_dlg((Frame)getParent(),true,grp);
		dlg.showDialog();
		if(dlg.getEditGroup() != null)
		{
			dlg.getEditGroup().setMidified(true);
			updateGroupUI();
		}
	}
	
	/**
	 * Rejects an empty name and any name equal, case-sensitively, to the name of a group not
	 * flagged deleted; a deleted group's name can be reused. On rejection a message is shown and
	 * focus returns to the name field. The caller trims the name first.
	 */
	public boolean isInputValid(String groupName) {
		boolean isExist = false;
		if (groupName.equals("")) { //$NON-NLS-1$
			JOptionPane.showMessageDialog(this, Messages.getString("nas_view_group_dlg_The_group_name_is_empty_!")); //$NON-NLS-1$
			editGroupName.grabFocus();
			return false;
		}

		if (!groupList.isEmpty()) {
			for (int i = 0; i < groupList.size(); i++) {
				nas_group grp = (nas_group) groupList.get(i);
				if (grp != null && groupName.equals(grp.getGroupName()) && !grp.isDeleted())
					isExist = true;
			}

			if (isExist) {
				JOptionPane.showMessageDialog(this, Messages.getString("nas_view_group_dlg_Group_name_already_exist._Please_create_another_!")); //$NON-NLS-1$
				editGroupName.grabFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * The associations are built right after the groups are read, so `getIncludeUsers()` and
	 * `getAssociate2Shares()` are filled before `updateGroupUI()` reads them.
	 */
	public void getDataFromAgent() {
		groupList = nas.getGroups();
		nas.associateUserAndGroup();//get association info
		nas.associateGroupAndShare();//get association info

	}
	/**
	 * Classifies first, then sends group deletions, creations and modifications, then group-share
	 * and user-group creations followed by deletions. Each call is made only for a non-empty list.
	 */
	public void writeDataToAgent() {
		getGroupListWriteToAgent();
		if(!deleteGroupList.isEmpty())
			nas_group.deleteGroup(nas ,deleteGroupList);
		if(!createGroupList.isEmpty())
			nas_group.createGroup(nas,createGroupList);
		if(!modifyGroupList.isEmpty())
			nas_group.modifyGroup(nas, modifyGroupList);
		
		if(!createGroupShareList.isEmpty())
			nas_groupShareAssociation.createGroupShareAsso(nas, createGroupShareList);
		if(!deleteGroupShareList.isEmpty())
			nas_groupShareAssociation.deleteGroupShareAsso(nas, deleteGroupShareList);
		
		if(!createGroupUserList.isEmpty())
			nas_userGroupAssociation.createUserGroupAsso(nas, createGroupUserList);
		if(!deleteGroupUserList.isEmpty())
			nas_userGroupAssociation.deleteUserGroupAsso(nas, deleteGroupUserList);
	}
	
	/**
	 * A group flagged deleted and not created goes to delete; created and not deleted goes to
	 * create; modified, neither created nor deleted, goes to modify. A group both created and
	 * deleted is skipped entirely. Associations are gathered only for created or modified groups.
	 */
	public void getGroupListWriteToAgent()
	{
		for(int i = 0;i < groupList.size();i++)
		{
			nas_group grp = (nas_group)groupList.get(i);
			if(grp == null)
				continue;
			if(grp.isDeleted() && !grp.isCreated())
			{
				deleteGroupList.add(grp);
			}
			else if(grp.isCreated() && !grp.isDeleted())
			{
				createGroupList.add(grp);
				getGroupAssociationWriteToAgent(grp);
			}
			else if(grp.isMidified() && !grp.isCreated() && !grp.isDeleted())
			{
				modifyGroupList.add(grp);
				getGroupAssociationWriteToAgent(grp);
			}
		}//end for group
	}
	
	/**
	 * Uses the same rule per association: created only means create, deleted only means delete.
	 * One flagged both or neither is skipped.
	 */
	public void getGroupAssociationWriteToAgent(nas_group grp)
	{
		ArrayList assoShare = grp.getAssociate2Shares();
		ArrayList assoUser = grp.getIncludeUsers();
		
		for(int i = 0;i < assoShare.size();i++)
		{
			nas_groupShareAssociation asso = (nas_groupShareAssociation)assoShare.get(i);
			if(asso == null)
				continue;
			if(asso.isCreated() && !asso.isDeleted())
				createGroupShareList.add(asso);
			else if(asso.isDeleted() && !asso.isCreated())
				deleteGroupShareList.add(asso);
		}
		
		for(int i = 0;i < assoUser.size();i++)
		{
			nas_userGroupAssociation asso = (nas_userGroupAssociation)assoUser.get(i);
			if(asso == null) continue;
			if(asso.isCreated() && !asso.isDeleted())
				createGroupUserList.add(asso);
			else if(asso.isDeleted() && !asso.isCreated())
				deleteGroupUserList.add(asso);
		}
	}
	
	/**
	 * Staging lists filled by the classification methods and read by `writeDataToAgent()`.
	 */
	private ArrayList createGroupList = new ArrayList();
	private ArrayList modifyGroupList = new ArrayList();
	private ArrayList deleteGroupList = new ArrayList();
	
	private ArrayList createGroupShareList = new ArrayList();
	private ArrayList deleteGroupShareList = new ArrayList();
	private ArrayList createGroupUserList = new ArrayList();
	private ArrayList deleteGroupUserList = new ArrayList();
	
	// next group ID: highest existing one plus one
	public String getGID() {
		// Deleted groups count as well, so an ID freed by a deletion is not handed out again in
		// this dialog. With no groups the result is "1".
		int tempGID = 0;
		int gid = 0;
		if (groupList != null && !groupList.isEmpty()) {
			for (int i = 0; i < groupList.size(); i++) {
				nas_group grp = (nas_group) groupList.get(i);
				if (grp != null) {
					try {
						// A value that does not parse is printed, and `gid` keeps the previous
						// parsed value, so the max in `finally` does not lower the result; IDs
						// "3", "x" and "7" give "8".
						gid = Integer.parseInt(grp.getGID());
					} catch (NumberFormatException ex) {
						System.out.println("getGID(): " + ex); //$NON-NLS-1$
					} finally {
						tempGID = Math.max(gid, tempGID);
					}
				}
			}
		}
		return String.valueOf(tempGID + 1);
	}

	// next SID: highest existing one plus one
	public String getSID() {
		// Uses the same rule as `getGID()` applied to SIDs: an empty list gives "1", and an
		// unparsable SID leaves `sid` at its previous value.
		int tempSID = 0;
		int sid = 0; 
		if (groupList != null && !groupList.isEmpty()) {
			for (int i = 0; i < groupList.size(); i++) {
				nas_group grp = (nas_group) groupList.get(i);
				if (grp != null) {
					try {
						sid = Integer.parseInt(grp.getSID());
					} catch (NumberFormatException ex) {
						System.out.println("getSID(): " + ex); //$NON-NLS-1$
					} finally {
						tempSID = Math.max(sid, tempSID);
					}
				}
			}
		}
		return String.valueOf(tempSID + 1);
	}
}
