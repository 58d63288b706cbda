/*
 * Builds a modal dialog for listing, creating, deleting and editing the users of one controller's
 * nas object, holding every change locally until commit. The constructor lays out the panels,
 * wires the listeners, reads the server and controller names, and calls init. init loads the users
 * and links them to their group and share associations. User actions only set created, deleted or
 * modified flags on objects held in userList. Commit sorts those flags into batch lists and sends
 * them; Cancel or closing the window calls breakLinkAndCleanData and sends nothing.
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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.pub_util;

public class nas_view_user_dlg extends rs_dialog {
	/**
	 * Source of the server and controller names and of the nas object; assigned in the constructor
	 * before init reads anything from it.
	 */
	private cift iftObj = null;
	private Frame parentFrame = null;
	/**
	 * Shared by every data method; it must be set before init runs, because getDataFromAgent reads
	 * the users from it.
	 */
	private nas_system nas = null;
	
	/**
	 * The listeners are registered before init, so init's selection of the first row already
	 * reaches updateUserUI through the selection listener.
	 */
	public nas_view_user_dlg(cift iftObj,Frame parent) {
		super(parent,true);
		parentFrame = parent;
		setTitle(Messages.getString("nas_view_user_dlg_Create_Modify_a_User")); //$NON-NLS-1$
		//Server
		labelServer.setText(Messages.getString("nas_view_user_dlg_Server"));        //$NON-NLS-1$
		// Server and controller fields only show context; both stay disabled and read-only.
		editServer.setEnabled(false);
		editServer.setEditable(false);
		//Controller
		labelController.setText(Messages.getString("nas_view_user_dlg_Controller")); //$NON-NLS-1$
		editController.setEnabled(false);
		editController.setEditable(false);
		//Server_panel
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5,5,5,5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		panelServer.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelServer,editServer,paneConstraints,1,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelServer,editController,paneConstraints,3,0,1,1);
		// Fill and weightx are reset before the labels are added, so the fields above keep their
		// stretching constraints.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelServer,labelServer,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelServer,labelController,paneConstraints,2,0,1,1);
		
		//User_ID
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		labelUserID.setText(Messages.getString("nas_view_user_dlg_User_ID"));//$NON-NLS-1$
		editUserID.setEditable(false);
		editUserID.setEnabled(false);
		//Username
		labelUserName.setText(Messages.getString("nas_view_user_dlg_User_Name"));     //$NON-NLS-1$
		//Pwd
		labelPwd.setText(Messages.getString("nas_view_user_dlg_Password"));         //$NON-NLS-1$
		//Pwdconf
		labelPwdConf.setText(Messages.getString("nas_view_user_dlg_Confirm_Password")); //$NON-NLS-1$
		//Attributes
		labelAttribute.setText(Messages.getString("nas_view_user_dlg_User_Attribute")); //$NON-NLS-1$
		//btnNewUser
		btnNewUser.setText(Messages.getString("nas_view_user_dlg_New_User")); //$NON-NLS-1$
		btnNewUser.setMnemonic(Messages.getMnemonic("nas_view_user_dlg.mnemonic.New_User")); //$NON-NLS-1$
		// The constraints are set again here because the server block left fill NONE and weightx
		// 0.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5,5,5,5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		panelCreate.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelCreate,editUserID,paneConstraints,1,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,editUserName,paneConstraints,1,1,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,editPwd,paneConstraints,1,2,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,editPwdConf,paneConstraints,1,3,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,choiceAttribute,paneConstraints,1,4,1,1);
		//添加标题
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelCreate,labelUserID,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,labelUserName,paneConstraints,0,1,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,labelPwd,paneConstraints,0,2,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,labelPwdConf,paneConstraints,0,3,1,1);
		myComponentUtil.addCompToGridBagLayout(panelCreate,labelAttribute,paneConstraints,0,4,1,1);
		// Anchor EAST right-aligns the New User button. It is added last, so every label above
		// keeps anchor WEST.
		paneConstraints.anchor = GridBagConstraints.EAST;
		myComponentUtil.addCompToGridBagLayout(panelCreate,btnNewUser,paneConstraints,0,5,2,1);
		
		//UserList
		JPanel temp = myComponentUtil.NewJJScrollPane(listUser);
		temp.setPreferredSize(new Dimension(150,100));
		temp.setMinimumSize(new Dimension(150,100));
		temp.setBorder(myComponentUtil.getWindowsBorder());
		panelUserList.setLayout(new BorderLayout());
		panelUserList.add(temp);
		//user_panel
		//添加create和userlist
		panelUser.setLayout(new BoxLayout(panelUser,BoxLayout.X_AXIS));
		panelUser.add(panelCreate);
		panelUser.add(Box.createHorizontalStrut(10));
		panelUser.add(panelUserList);
		
		//Sharelist
		temp = myComponentUtil.NewJJScrollPane(listShare);
		temp.setPreferredSize(new Dimension(250,100));
		temp.setMinimumSize(new Dimension(250,100));
		temp.setBorder(myComponentUtil.getWindowsBorder());
		panelShareList.setLayout(new BorderLayout());
		panelShareList.add(temp);
		//groupList
		temp = myComponentUtil.NewJJScrollPane(listGroup);
		temp.setPreferredSize(new Dimension(250,100));
		temp.setMinimumSize(new Dimension(250,100));
		temp.setBorder(myComponentUtil.getWindowsBorder());
		panelGroupList.setLayout(new BorderLayout());
		panelGroupList.add(temp);
		//SharePanel
		//添加sharelist和grouplist
		
		panelShareGroup.setLayout(new BoxLayout(panelShareGroup,BoxLayout.X_AXIS));
		panelShareGroup.add(panelShareList);
		panelShareGroup.add(Box.createHorizontalStrut(10));
		panelShareGroup.add(panelGroupList);
		//各个功能按钮
		btnCommit.setText(Messages.getString("nas_view_user_dlg_Commit"));     //$NON-NLS-1$
		btnCommit.setMnemonic(Messages.getMnemonic("nas_view_user_dlg.mnemonic.Commit")); //$NON-NLS-1$
		btnChangePwd.setText(Messages.getString("nas_view_user_dlg_Change_Password")); //$NON-NLS-1$
		btnChangePwd.setMnemonic(Messages.getMnemonic("nas_view_user_dlg.mnemonic.Change_Password")); //$NON-NLS-1$
		btnEdit.setText(Messages.getString("nas_view_user_dlg_Edit_Share_Group"));    //$NON-NLS-1$
		btnEdit.setMnemonic(Messages.getMnemonic("nas_view_user_dlg.mnemonic.Edit")); //$NON-NLS-1$
		//Delete
		btnDelete.setText(Messages.getString("nas_view_user_dlg_Delete"));     //$NON-NLS-1$
		btnDelete.setMnemonic(Messages.getMnemonic("nas_view_user_dlg.mnemonic.Delete")); //$NON-NLS-1$
		//Cancel
		btnCancel.setText(Messages.getString("Cancel")); //$NON-NLS-1$
		btnCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel")); //$NON-NLS-1$
	
		//Help
		btnHelp.setText(Messages.getString("Help"));   //$NON-NLS-1$
		btnHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$
		// Leading horizontal glue pushes the whole button row to the right edge.
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(btnCommit);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnChangePwd);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnEdit);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnDelete);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnCancel);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(btnHelp);
		// Rows stack top to bottom: context, user area, share and group lists, then buttons, with
		// 10-pixel gaps between them.
		panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelUser);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelShareGroup);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		Container contentPane = getContentPane(); 
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal,BorderLayout.CENTER);
		// SymWindow sends the close box to the same discard path as Cancel.
		addWindowListener(new SymWindow(this));
		// One SymAction instance serves all seven buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		btnNewUser.addActionListener(lSymAction);
		btnChangePwd.addActionListener(lSymAction);
		btnDelete.addActionListener(lSymAction);
		btnEdit.addActionListener(lSymAction);
		btnCommit.addActionListener(lSymAction);
		btnCancel.addActionListener(lSymAction);
		btnHelp.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		choiceAttribute.addItemListener(lSymItem);
		SymListSelectionListener lSymListSelectionListener = new SymListSelectionListener();
		listUser.addListSelectionListener(lSymListSelectionListener);
		// A double-click on the user list opens the same editor as the Edit button.
		SymMouse imouse = new SymMouse(this);
		listUser.addMouseListener(imouse);
		// Share and group lists are display-only; updateUserUI fills them for the selected user.
		listShare.setEnabled(false);
		listGroup.setEnabled(false);
		//初始化要显示的参数
		this.iftObj = iftObj;
		// The server name comes from the owner of the controller's machine, and the controller
		// name from the controller node itself.
		String server = this.iftObj.getMachine().getOwner().getNodeText();
		String controller = this.iftObj.getNodeText();
		editServer.setText(server);
		editController.setText(controller);
		//编辑每个controller下面的用户
		//首先获得整个组的用户数据
		//然后将该组下面的user显示出来而已
		nas = this.iftObj.getNAS();
		init();
	}

	private JPanel panelServer = new JPanel(); //Server_Panel
	private JLabel labelServer = new JLabel(); //Server
	private JTextField editServer = new JTextField(); //Server_Panel 
	private JLabel labelController = new JLabel(); //Controller
	private JTextField editController = new JTextField(); //Server_Panel 
	private JButton btnCancel = new JButton(); //Bottom_Panel
	private JButton btnHelp = new JButton(); //Bottom_Panel
	private JButton btnDelete = new JButton(); //Bottom_Panel
	private JButton btnEdit = new JButton(); //Bottom_Panel
	private JButton btnCommit = new JButton(); //Bottom_Panel
	private JButton btnChangePwd = new JButton(); //Bottom_Panel
	private myBorderPanel panelCreate = new myBorderPanel(Messages.getString("nas_view_user_dlg_Create_User")); //User_Panel//$NON-NLS-1$
	private myBorderPanel panelGroupList = new myBorderPanel(Messages.getString("nas_view_user_dlg_Group_List"));//$NON-NLS-1$
	private myBorderPanel panelShareList = new myBorderPanel(Messages.getString("nas_view_user_dlg_Share_List"));//$NON-NLS-1$
	private myBorderPanel panelUserList = new myBorderPanel(Messages.getString("nas_view_user_dlg_User_List"));//$NON-NLS-1$
	private JLabel labelUserID = new JLabel(); //User_Panel
	private JTextField editUserID = new JTextField(); //User_Panel
	private JLabel labelUserName = new JLabel(); //User_Panel
	private JTextField editUserName = new JTextField(); //User_Panel
	private JLabel labelPwd = new JLabel(); //User_Panel
	private JPasswordField editPwd = new JPasswordField(); //User_Panel
	private JLabel labelPwdConf = new JLabel(); //User_Panel
	private JPasswordField editPwdConf = new JPasswordField(); //User_Panel
	private JLabel labelAttribute = new JLabel(); //User_Panel
	private JComboBox choiceAttribute = new JComboBox(); //User_Panel
	private JButton btnNewUser = new JButton(); //User_Panel
	private myList listGroup = new myList(); //Share_Panel
	private myList listShare= new myList(); //Share_Panel
	private myList listUser = new myList(); //User_Panel
	/**
	 * Mutated by every layout block in the constructor; the values it holds at each add call
	 * decide that component's placement.
	 */
	private GridBagConstraints paneConstraints = new GridBagConstraints();
	private JPanel panelUser = new JPanel();
	private JPanel panelShareGroup = new JPanel();
	private JPanel panelFuncBtn = new JPanel();
	private JPanel panelTotal = new JPanel();
	
	/**
	 * Index 0 of choiceAttribute is normal and index 1 is administrator. btnNewUser_Clicked relies
	 * on this order to set isAdmin.
	 */
	void init()
	{
		choiceAttribute.removeAllItems();
		choiceAttribute.addItem(Messages.getString("nas_view_user_dlg_Normal"));//添加普通用户 //$NON-NLS-1$
		choiceAttribute.addItem(Messages.getString("nas_view_user_dlg_Administrator"));//添加管理用户 //$NON-NLS-1$
		choiceAttribute.setSelectedIndex(0);
		// Multiple selection lets Delete act on several users at once; updateUserUI allows Edit
		// and Change Password only for a single selection.
		listUser.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getDataFromAgent();
		// UID IS ALWAYS THE BIGGEST ONE
		editUserID.setText(getUID());
		// With no users, the buttons that need a selection are disabled and the list stays empty;
		// returning here skips the fill and updateUserUI.
		if(userList.isEmpty())
		{
			btnDelete.setEnabled(false);
			btnChangePwd.setEnabled(false);
			btnEdit.setEnabled(false);
			return ;// in case of the user_not exists
		}
		// Users flagged deleted stay in userList so commit can act on them, but they are not
		// shown.
		for(int i = 0; i < userList.size(); i++)
		{
			nas_user ruser = (nas_user)userList.get(i);
			if(ruser == null)
				continue;
			if(ruser != null && !ruser.isDeleted())
				listUser.addObj(ruser);
		}
		// Selecting the first row fires the selection listener; the direct call below also
		// refreshes when no row is selected.
		if(listUser.getItemCount() > 0)
			listUser.setSelectedIndex(0);
	    updateUserUI();
	}
	
	/**
	 * Rebuilds the group and share lists and the button states from the current listUser
	 * selection. Everything is cleared and disabled first, so an empty selection leaves only New
	 * User usable. Several selected users enable only Delete. Exactly one enables Edit, Delete and
	 * Change Password, and lists that user's non-deleted group and share associations.
	 */
	public void updateUserUI()
	{
	    listGroup.removeAll();
		listShare.removeAll();
		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		btnChangePwd.setEnabled(false);
		int selectedIndexArray[] = listUser.getSelectedIndices();
		if(selectedIndexArray.length <= 0)
			return;
		if(selectedIndexArray.length > 1)
		{
			btnDelete.setEnabled(true);
		}
		else
		{
			btnEdit.setEnabled(true);
			btnDelete.setEnabled(true);
			btnChangePwd.setEnabled(true);
			// Reached only with exactly one selected row, so the single selected object is the
			// user to show.
			nas_user ruser = (nas_user)listUser.getSelectedItemObj();
			ArrayList belong2GroupsList = ruser.getBelong2Groups();
			for(int i =0; i < belong2GroupsList.size(); i++)
			{
				// Associations flagged deleted stay in the user's list until commit, so they are
				// filtered out of the display.
				nas_userGroupAssociation nugassocObj = (nas_userGroupAssociation)belong2GroupsList.get(i);
				if(nugassocObj != null && !nugassocObj.isDeleted())
					listGroup.addObj(nugassocObj.getGroup());
			}
			ArrayList associate2SharesList = ruser.getAssociate2Shares();
			for(int i = 0; i < associate2SharesList.size(); i++)
			{
				nas_userShareAssociation nusassocObj = (nas_userShareAssociation)associate2SharesList.get(i);
				if(nusassocObj != null && !nusassocObj.isDeleted())
					listShare.addObj(nusassocObj.getShare());
			}
			
		}
	}
	
	/**
	 * Dispatches by identity of the source button; the event passed on is not read by the handlers
	 * shown.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if(object == btnNewUser)
				btnNewUser_Clicked(event);
			else if(object == btnChangePwd)
				btnChangePwd_Clicked(event);
			else if(object == btnDelete)
				btnDelete_Clicked(event);
			else if(object == btnCommit)
				btnCommit_Clicked(event);
			else if(object == btnCancel)
				btnCancel_Clicked(event);
			else if(object == btnHelp)
				btnHelp_Clicked(event);
			else if(object == btnEdit)
				btnEdit_Clicked(event);
		}
	}
	
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			if(event.getSource() == choiceAttribute)
				choiceAttribute_ItemStateChanged(event);
		}
	}
	
	/**
	 * Adjusting events are ignored so a mouse drag across rows does not rebuild the lists at each
	 * step; only the settled selection is handled.
	 */
	class SymListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			if (event.getValueIsAdjusting())
				return;
			Object object = event.getSource();
			if(object == listUser)
				listUser_ItemStateChanged(null);
		}
	}
	
	/**
	 * The event argument is unused; the selection listener passes null.
	 */
	void listUser_ItemStateChanged(ItemEvent event)
	{
	    updateUserUI();
	}
	
	/**
	 * Static with an explicit owner reference. Double-click calls btnEdit_Clicked with null,
	 * because that handler reads the current selection rather than the event.
	 */
	static class SymMouse extends java.awt.event.MouseAdapter
	{
		private final nas_view_user_dlg owner;
		SymMouse(nas_view_user_dlg owner)
		{
			this.owner = owner;
		}

		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			if(event.getClickCount() == 2 && object == owner.listUser)
				owner.btnEdit_Clicked(null);
		}

	}
	
	/**
	 * Reacts only when the closing window is the owning dialog itself.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final nas_view_user_dlg owner;
		SymWindow(nas_view_user_dlg owner)
		{
			this.owner = owner;
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if(object == owner)
				owner.nasCreateMoidfyUserDlg_WindowClosing(event);
		}

	}
	
	/**
	 * Closing the window discards pending changes the same way as Cancel: nothing is written, and
	 * the nas object is told to break links and clean its data.
	 */
	public void nasCreateMoidfyUserDlg_WindowClosing(WindowEvent event)
	{
	    nas.breakLinkAndCleanData();
		dispose();
	}
	
	/**
	 * Adds a user locally only; nothing reaches the agent until commit. Attribute index 0 means
	 * normal and 1 means administrator. Any other index, such as -1 when nothing is selected,
	 * abandons the click.
	 */
	public void btnNewUser_Clicked(ActionEvent event)
	{
		String username = editUserName.getText().trim();
		String pwd = editPwd.getText().trim();
		String pwdConf = editPwdConf.getText().trim();
		int ret = choiceAttribute.getSelectedIndex();
		boolean isAdmin = true;
		if(ret <0 || ret > 1)
			return;
		else if(ret == 0)
			isAdmin = false;
		else
			isAdmin = true;
		
		if(isInputValid(username,pwd,pwdConf))
		{
		    // SID and UID are computed before the new user joins userList, so each is the current
		    // maximum plus one. Example: existing UIDs 3 and 7 give the new user UID 8.
		    nas_user ruser = new nas_user(nas,username,pwd,getSID(),getUID());
		   // ADMIN OR NOT
		    ruser.setIsAdmin(isAdmin);
		    // FLAG IS NEW
		    ruser.setCrearted(true);
		    // INSERT INTO THE ARRAYLIST
			userList.add(ruser);
			// The user goes into both userList, which commit reads, and the visible list.
			listUser.addObj(ruser);
			// Selecting the new last row makes it the single selection that btnEdit_Clicked reads
			// next.
			listUser.select(listUser.getItemCount()-1);
			// open the share/group editor for the new user
			this.btnEdit_Clicked(event);
			//clean the data panel
			editUserName.setText(""); //$NON-NLS-1$
			// getUID runs again after the add, so the field now shows the number after the new
			// user's ID.
			editUserID.setText(getUID());
			editPwd.setText(""); //$NON-NLS-1$
			editPwdConf.setText(""); //$NON-NLS-1$
	    //  用户创建完毕之后,我么要对于uid and sid 都是+1
		}
	}
	
	/**
	 * Acts on the lowest selected row only. A non-null getEditUser from the sub-dialog is taken as
	 * a change, and the user is marked modified.
	 */
	public void btnChangePwd_Clicked(ActionEvent event)
	{
	    int index = listUser.getSelectedIndex();
		if(index < 0)
			return;
		nas_user ruser = (nas_user)listUser.getItemObj(index);
		nas_user_changepwd_dlg dlg = new nas_user_changepwd_dlg((Frame)getParent(),true,ruser);
		dlg.showDialog();
		if(dlg.getEditUser() != null)
		{
			// The modified flag sends the user through modifyUser on commit. A user that is also
			// flagged created goes out as a create instead.
			dlg.getEditUser().setMidified(true);
			updateUserUI();
		}
	}
	
	//校验输入的数据
	public boolean isInputValid(String username,String pwd,String pwdConf)
	{
		//判断用户名是否为空
		boolean isFound = false;
		// Checks run in order: empty name, duplicate name, password mismatch, then empty password.
		// The first failure shows a message, moves focus to the field at fault, and returns false.
		if(username.equals("")) //$NON-NLS-1$
		{
			JOptionPane.showMessageDialog(this,Messages.getString("nas_view_user_dlg_The_user_name_is_empty_!"));//$NON-NLS-1$
			editUserName.grabFocus();
			return false;
		}
		else if(userList.isEmpty() || userList == null)
			isFound = false;
		else		// 对于用户名的唯一性的校验
		{
			// Names are compared exactly, case included, and only against users not flagged
			// deleted, so a name deleted in this session can be reused.
			for(int i = 0; i< userList.size(); i++)
			{
				nas_user ruser = (nas_user)userList.get(i);
				if(ruser == null)
					continue;
				if(username.equals(ruser.getUserName()) && !ruser.isDeleted())
					isFound = true;
			}
			if(isFound)
			{
				JOptionPane.showMessageDialog(this,Messages.getString("nas_view_user_dlg_The_new_user_name_already_exists._Please_create_another_!"));//$NON-NLS-1$
				editUserName.grabFocus();
				return false;
			}
		}
		// The mismatch test comes before the empty-password prompt, so a blank password with a
		// non-blank confirmation fails as a mismatch.
		if(!pwd.equals(pwdConf)) // --判断密码是否相符
		{
			JOptionPane.showMessageDialog(this,Messages.getString("nas_view_user_dlg_Password_and_Confirm_Password_do_not_match")); //$NON-NLS-1$
			editPwdConf.grabFocus();
			return false;
		}
		if(pwd.equals(""))//密码为空，提示是否继续 //$NON-NLS-1$
		{
			// An empty password needs a Yes from the user; answering No returns focus to the
			// password field and rejects the input.
			int ret = JOptionPane.showConfirmDialog(this,Messages.getString("nas_view_user_dlg_Password_is_empty_"),Messages.getString("nas_view_user_dlg_Confirm_Configuration_Operation"),JOptionPane.YES_NO_OPTION);//$NON-NLS-1$ //$NON-NLS-2$
			if(ret == JOptionPane.YES_OPTION)
				return true;
			else if(ret == JOptionPane.NO_OPTION)
			{
				editPwd.grabFocus();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * On Yes, every selected user is flagged deleted and removed from the visible list only. Each
	 * stays in userList so commit can send its deletion.
	 */
	public void btnDelete_Clicked(ActionEvent event)
	{
		int ret = JOptionPane.showConfirmDialog(this,Messages.getString("nas_view_user_dlg_Are_you_sure_you_want_to_delete_this_user_"),Messages.getString("nas_view_user_dlg_Confirm_Configuration_Operation_!"),JOptionPane.YES_NO_OPTION);//$NON-NLS-1$ //$NON-NLS-2$
		switch(ret)
		{
		case JOptionPane.YES_OPTION: 
		    {
		        // The selection is captured before any removal, because removing items changes
		        // what the list reports as selected.
		        Object obj[] = listUser.getSelectedValues();
		        // The lowest selected index is kept to choose the row to select after removal.
		        int index = listUser.getMinSelectionIndex();
		        // 对于进行标记
		        for(int i= 0; i < obj.length; i++)
		        {
		            if(obj[i] != null) // remove the ui
		            {
		                listUser.removeItemObj(obj[i]);
		                ((nas_user)obj[i]).setDeleted(true);
		            }
		        }
		        // The row to select is computed from the old lowest index and the remaining count.
		        // A negative result means nothing is selected, so the panels are refreshed
		        // directly to clear them.
		        index = pub_util.getNextSelectIndex(index,listUser.getItemCount());
		        if(index >= 0 )
		            listUser.select(index);
		        else
		            listUser_ItemStateChanged(null);
		    }
			break;
		case JOptionPane.NO_OPTION:
		default:
			break;
		}
	}
	
	/**
	 * Opens the share and group editor for the lowest selected user. A non-null getEditUser marks
	 * that user modified and refreshes the lists shown.
	 */
	public void btnEdit_Clicked(ActionEvent event)
	{
	    int index = listUser.getSelectedIndex();
		if(index < 0)
			return;
		nas_user ruser = (nas_user)listUser.getItemObj(index);
		nas_edit_user_dlg dlg = new nas_edit_user_dlg((Frame)getParent(),ruser);
		dlg.showDialog();
		if(dlg.getEditUser() != null)
		{
		    dlg.getEditUser().setMidified(true);
		    updateUserUI();
		}
	}
	
	/**
	 * Commit sends the batches and closes without calling breakLinkAndCleanData, unlike Cancel and
	 * the close box.
	 */
	public void btnCommit_Clicked(ActionEvent event)
	{
		writeDataToAgent();
		dispose();
	}
	public void btnHelp_Clicked(ActionEvent event)
	{
		
	}
	public void btnCancel_Clicked(ActionEvent event)
	{
	    nas.breakLinkAndCleanData();
		dispose();
	}

	void choiceAttribute_ItemStateChanged(ItemEvent itemevent)
	{
	
	}
	
	/**
	 * doClick(1) presses Cancel in code with a 1 ms press, so it runs the same discard path as a
	 * real click.
	 */
	public void ActiveCloseButton()
	{
		 btnCancel.doClick(1);
	}
	
	/**
	 * Fills userList from nas.getUsers. The two associate calls link users to the group and share
	 * associations that updateUserUI and the commit path read through getBelong2Groups and
	 * getAssociate2Shares.
	 */
	public void getDataFromAgent()
	{
	    userList = nas.getUsers(); // 获得所有的用户列表
	    // 然后关联关系
	    nas.associateUserAndGroup();
	    nas.associateUserAndShare();
	}
	/**
	 * Sorts the flags into batches first, then sends them in a fixed order: user deletes, creates
	 * and modifications, then group association creates and deletes, then share association
	 * creates and deletes. Each batch is skipped when empty.
	 */
	public void writeDataToAgent()
	{
	    getUserListWriteToAgent(); // 最终执行的命令 其中有些没有审核有效性

	    if(!deleteUserList.isEmpty())
			nas_user.deleteUser(nas,deleteUserList);
	    if(!createUserList.isEmpty())
			nas_user.createUser(nas,createUserList);
	    if(!modifyUserList.isEmpty())
			nas_user.modifyUser(nas,modifyUserList);
	    if(!createUserGroupList.isEmpty())
			nas_userGroupAssociation.createUserGroupAsso(nas,createUserGroupList);
	    if(!deleteUserGroupList.isEmpty())
			nas_userGroupAssociation.deleteUserGroupAsso(nas,deleteUserGroupList);
	    if(!createUserShareList.isEmpty())
			nas_userShareAssociation.createUserShareAsso(nas,createUserShareList);
	    if(!deleteUserShareList.isEmpty())
			nas_userShareAssociation.deleteUserShareAsso(nas,deleteUserShareList);
	}
	
	/**
	 * Each user falls into at most one batch. Deleted and not created goes to delete. Created and
	 * not deleted goes to create. Modified, neither created nor deleted, goes to modify. A user
	 * created and then deleted in this session matches none and is never sent, and unchanged users
	 * are skipped. Associations are collected only for created or modified users.
	 */
	public void getUserListWriteToAgent()
	{
		for(int i = 0; i < userList.size(); i++)
		{
			nas_user ruser =(nas_user)userList.get(i);
		    // 经过uid化的user数据
			if(ruser == null) 
				continue;
			if(ruser.isDeleted() && !ruser.isCreated()) // IF NOT SYNC WITH AGENT
				deleteUserList.add(ruser);
			else if(ruser.isCreated() && !ruser.isDeleted())
			{
				createUserList.add(ruser);
				getUserAssociationWriteToAgent(ruser);
			}
			else if(ruser.isMidified() && !ruser.isCreated() && !ruser.isDeleted())
			{
				modifyUserList.add(ruser);
				getUserAssociationWriteToAgent(ruser);
			}
		}
	}
	
	/**
	 * Uses the same rule as for users. Created and not deleted goes to create, deleted and not
	 * created goes to delete, and an association both created and deleted here is dropped.
	 */
	public void getUserAssociationWriteToAgent(nas_user ruser)
	{
		ArrayList belong2GroupsList = ruser.getBelong2Groups();
		ArrayList associate2SharesList = ruser.getAssociate2Shares();
		for(int i = 0; i < belong2GroupsList.size(); i++)
		{
			nas_userGroupAssociation nugassocObj = (nas_userGroupAssociation)belong2GroupsList.get(i);
			if(nugassocObj == null)
				continue;
			if(nugassocObj.isCreated() && !nugassocObj.isDeleted())
				createUserGroupList.add(nugassocObj);
			else if(nugassocObj.isDeleted() && !nugassocObj.isCreated())
				deleteUserGroupList.add(nugassocObj);
		}
		for(int i = 0; i < associate2SharesList.size(); i++)
		{
			nas_userShareAssociation nusassocObj = (nas_userShareAssociation)associate2SharesList.get(i);
			if(nusassocObj == null)
				continue;
			if(nusassocObj.isCreated() && !nusassocObj.isDeleted())
				createUserShareList.add(nusassocObj);
			else if(nusassocObj.isDeleted() && !nusassocObj.isCreated())
				deleteUserShareList.add(nusassocObj);
		}
	}
	
	/**
	 * Every user loaded or added in this dialog, including those flagged deleted; flags on its
	 * elements drive the commit.
	 */
	private ArrayList userList = new ArrayList();
	/**
	 * This and the batch lists below are filled only by getUserListWriteToAgent and
	 * getUserAssociationWriteToAgent, and are read by writeDataToAgent.
	 */
	private ArrayList createUserList = new ArrayList();
	private ArrayList modifyUserList = new ArrayList();
	private ArrayList deleteUserList = new ArrayList();
	private ArrayList createUserGroupList = new ArrayList();
	private ArrayList deleteUserGroupList = new ArrayList();
	private ArrayList createUserShareList = new ArrayList();
	private ArrayList deleteUserShareList = new ArrayList();
	// get (maximum id+1)
	public String getUID()
	{
	    // Scans each non-null user, parses its UID as an integer and returns the largest plus one;
	    // with no users it returns 1. Example: UIDs 2, 5 and 9 give 10.
	    int temp = 0;
	    int max = 0;  
	    if(userList != null && !userList.isEmpty())
	    {
	        for(int i = 0; i < userList.size(); i++)
	        {
	            nas_user ruser = (nas_user)userList.get(i);
	            if(ruser != null)
	            {
	                try
	                {
	                    temp = Integer.parseInt(ruser.getUID());
	                }
	                catch(NumberFormatException e)
	                {
	                    System.out.println("getUID(): "+e);
	                }
	                max = Math.max(temp,max);
	            }
	        }
	    }
	    return String.valueOf(max+1);
	}
	// get (maximum id+1)
	public String getSID()
	{
	    // itできた数値じゃないと例外がくる。
	    int temp = 0;
	    // Same scan as getUID but over SIDs: the largest parsed SID plus one, or 1 when userList
	    // is empty.
	    int max = 0;  
	    if(userList != null && !userList.isEmpty())
	    {
	        for(int i = 0; i < userList.size(); i++)
	        {
	            nas_user ruser = (nas_user)userList.get(i);
	            if(ruser != null)
	            {
	                try
	                {
	                    temp = Integer.parseInt(ruser.getSID());
	                }
	                catch(NumberFormatException e)
	                {
	                    System.out.println("getSID(): "+e);
	                }
	                max = Math.max(temp,max);
	            }
	        }
	    }
	    return String.valueOf(max+1);
	}
}
