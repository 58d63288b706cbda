/*
 * Shows the shares of the NAS object obtained from iftObj in a modal dialog, lets the user add,
 * edit and delete shares locally, and sends the accumulated changes only when Commit is pressed.
 * The constructor builds the layout, wires the listeners, then calls init, which loads the shares
 * through getDataFromAgent and fills the share list. Selection changes drive updateShareUI, which
 * refills the read-only detail fields and the group and user lists. Edits only set created,
 * modified or deleted flags on share objects; on commit getShareListWriteToAgent sorts flagged
 * shares and associations into pending lists and writeDataToAgent sends them. Commit, Cancel and
 * window closing all call breakLinkAndCleanData on the NAS object before disposing.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;
import draderix.raidscape.util.pub_util;

/**
 * shareList is the working model and keeps every share, including ones flagged deleted; listShare
 * displays only the shares not flagged deleted.
 */
public class nas_view_share_dlg extends rs_dialog {
	
	/**
	 * Needs nas to be set, so the constructor assigns it before calling this. An empty share list
	 * leaves the list blank with Edit and Delete disabled. Otherwise updateShareUI first clears
	 * the details, since nothing is selected yet, and selecting index 0 then refreshes them
	 * through the selection listener.
	 */
	public void init() {
		//init share list
		listShare.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		// Replaces shareList with the NAS shares and builds the group and user associations that
		// updateShareUI later reads from each share.
		getDataFromAgent();
		String tempNewShareName = new String("");		
		//check if the share list is empty
		if (shareList.isEmpty())
		{
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
			return;
		}
		try {
			updateShareUI();
			//display all share in shareList in share ui
			for (int i=0;i<shareList.size(); i++)
			{
				nas_share share = (nas_share) shareList.get(i);
				// Deleted shares stay in shareList so a later commit can still send them, but they
				// are not shown.
				if (share != null && share.isDeleted() == false) {
					listShare.addObj(share);
				}
			}

			if (listShare.getItemCount() > 0) {
				listShare.setSelectedIndex(0);
			}

		} catch (ArrayIndexOutOfBoundsException e)
		{	
		}
	}
	
	/**
	 * Resets the detail area, then rebuilds it from the current selection. With no selection
	 * everything stays cleared and both buttons stay disabled. With several shares selected only
	 * Delete is enabled, because editing works on a single share. With exactly one, Edit and
	 * Delete are enabled and the fields, radios, checkboxes and lists are filled from that share.
	 */
	public void updateShareUI()
	{
		listGroup.removeAll();
		listUser.removeAll();

		btnEdit.setEnabled(false);
		btnDelete.setEnabled(false);
		editLDName.setText("");
		editPartition.setText("");
		editDirName.setText("");

		int[] selectedIndexs = listShare.getSelectedIndices();

		if (selectedIndexs.length <= 0)
		{	
			return;
		}			
		//if multiple shares are selected
		else if (selectedIndexs.length > 1)
		{
			btnDelete.setEnabled(true);
		}
		else
		{
			//enable modify and delete
			btnEdit.setEnabled(true);
			btnDelete.setEnabled(true);
			nas_share selectedItem = (nas_share) listShare.getSelectedItemObj();	
			editLDName.setText(selectedItem.getLGString());				
			editPartition.setText(Integer.toString(selectedItem.getPartition()));				
			editDirName.setText(selectedItem.getSharePath());
			// Attribute code 1 selects radioCIFS, 2 selects radioNFS and 3 selects radioBoth; any
			// other value leaves the earlier radio selection in place.
			switch(selectedItem.getAttributes()){
			case 1:
				radioCIFS.setSelected(true);
				break;
			case 2:
				radioNFS.setSelected(true);
				break;
			case 3:
				radioBoth.setSelected(true);
				break;
			}
			checkWriteable.setSelected(selectedItem.getWritePermissions());
			checkEnable.setSelected(selectedItem.getGuestAccessAttributes());
			//display all group associated with this share in group list 
			ArrayList groups = selectedItem.getAssociate2Groups();
			for (int i=0; i<groups.size(); i++)
			{
				nas_groupShareAssociation g = (nas_groupShareAssociation) groups.get(i);
				if (g != null && g.isDeleted() == false) {
					listGroup.addObj(g.getGroup());
				}
			}

			//display all user associated with this share in user list
			ArrayList users = selectedItem.getAssociate2Users();
			for (int j=0; j<users.size(); j++)
			{
				nas_userShareAssociation u = (nas_userShareAssociation) users.get(j);
				if (u != null && u.isDeleted() == false) {
					listUser.addObj(u.getUser());
				}
			}
		}
	}

	/**
	 * Builds a display in which every detail field, radio button and checkbox is disabled, so
	 * shares can only change through the create and edit dialogs. iftObj and nas must be assigned
	 * before init runs, because init loads the data from nas.
	 */
	public nas_view_share_dlg(cift iftObj, Frame parent)
	{
		super(parent, true);
		parentFrame = parent;
		setTitle(Messages.getString("nas_view_share_dlg_Create_Modify_a_Share"));
        labelServer.setText(Messages.getString("nas_view_share_dlg_Server"));
        editServer.setEnabled(false);
        editServer.setEditable(false);
        labelController.setText(Messages.getString("nas_view_share_dlg_Controller"));
        editController.setEnabled(false);
        editController.setEditable(false);
        // paneConstraints is shared across all grid layouts and changed between calls: fields use
        // HORIZONTAL fill with weightx 50, labels use NONE with weightx 0. It is set back to the
        // field settings after each label block because the next block starts with fields.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5,5,5,5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;
        panelServer.setLayout(new GridBagLayout());
        // Server row columns: label 0, field 1, label 2, field 3.
        myComponentUtil.addCompToGridBagLayout(panelServer, editServer, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, editController, paneConstraints, 3, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelServer, labelServer, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, labelController, paneConstraints, 2, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;
        //share list panel shows: share name and partition
        JPanel sharePane = myComponentUtil.NewJJScrollPane(listShare);
        sharePane.setPreferredSize(new Dimension(250, 100));
        sharePane.setMinimumSize(new Dimension(250, 100));
        sharePane.setBorder(myComponentUtil.getWindowsBorder());
       
        panelShareList.setLayout(new BorderLayout());
        panelShareList.add(sharePane);
        
        labelLDName.setText(Messages.getString("nas_view_share_dlg_LD"));
        labelPartition.setText(Messages.getString("nas_view_share_dlg_Partition"));
        editLDName.setEditable(false);
        editLDName.setEnabled(false);
        editPartition.setEditable(false);
        editPartition.setEnabled(false);
        labelDirName.setText(Messages.getString("nas_view_share_dlg_Directory_Path"));
        editDirName.setEditable(false);
        editDirName.setEnabled(false);
        radioCIFS.setText(Messages.getString("nas_view_share_dlg_CIFS"));
        radioNFS.setText(Messages.getString("nas_view_share_dlg_NFS"));
        radioBoth.setText(Messages.getString("nas_view_share_dlg_Both"));
        radioCIFS.setEnabled(false);
        radioNFS.setEnabled(false);
        radioBoth.setEnabled(false);
        labelAttribute.setText(Messages.getString("nas_view_share_dlg_Attributes"));
        labelAccessRight.setText(Messages.getString("nas_view_share_dlg_Access_Right"));
        labelGuestRight.setText(Messages.getString("nas_view_share_dlg_Guest_Access"));
        checkWriteable.setEnabled(false);
        checkEnable.setEnabled(false);
        checkWriteable.setText(Messages.getString("nas_view_share_dlg_Writeable"));
        checkEnable.setText(Messages.getString("nas_view_share_dlg_Enable"));
        
        // The ButtonGroup makes the three attribute radios mutually exclusive.
        groupAttributes.add(radioCIFS);
        groupAttributes.add(radioNFS);
        groupAttributes.add(radioBoth);
        panelShareName.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelShareName, editLDName, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShareName, editPartition, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShareName, editDirName, paneConstraints, 1, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelShareName, labelLDName, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShareName, labelPartition, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShareName, labelDirName, paneConstraints, 0, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;
        
        panelRadio.setLayout(new BoxLayout(panelRadio, BoxLayout.X_AXIS));
        panelRadio.add(radioCIFS);
        panelRadio.add(radioNFS);
        panelRadio.add(radioBoth);
        
        btnNewShare.setText(Messages.getString("nas_view_share_dlg_New_Share"));
        btnNewShare.setMnemonic((Messages.getMnemonic("nas_view_share_dlg.mnemonic.New_Share")));
        panelShare.setLayout(new GridBagLayout());
        // The name block spans two columns on row 0; the radios and the writeable checkbox sit in
        // column 1 below it, with their labels in column 0.
        myComponentUtil.addCompToGridBagLayout(panelShare, panelShareName, paneConstraints, 0, 0, 2, 1);
        myComponentUtil.addCompToGridBagLayout(panelShare, panelRadio, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShare, checkWriteable, paneConstraints, 1, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelShare, labelAttribute, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelShare, labelAccessRight, paneConstraints, 0, 2, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;
        panelShareLayer.setLayout(new BoxLayout(panelShareLayer, BoxLayout.X_AXIS));
        panelShareLayer.add(panelShareList);
        panelShareLayer.add(Box.createHorizontalStrut(10));
        panelShareLayer.add(panelShare);
        
        //group list 
        JPanel groupListPane = myComponentUtil.NewJJScrollPane(listGroup);
        groupListPane.setPreferredSize(new Dimension(250, 100));
        groupListPane.setMinimumSize(new Dimension(250, 100));
        groupListPane.setBorder(myComponentUtil.getWindowsBorder());
		//group list is read-only here
		listGroup.setEnabled(false);
        panelGroupList.setLayout(new BorderLayout());
        panelGroupList.add(groupListPane);
        //User List panel
        JPanel userListPane = myComponentUtil.NewJJScrollPane(listUser);
        userListPane.setPreferredSize(new Dimension(250, 100));
        userListPane.setMinimumSize(new Dimension(250, 100));
        userListPane.setBorder(myComponentUtil.getWindowsBorder());
		//user list is read-only here
		listUser.setEnabled(false);
        panelUserList.setLayout(new BorderLayout());
        panelUserList.add(userListPane);
        panelGroupUser.setLayout(new BoxLayout(panelGroupUser, BoxLayout.X_AXIS));
        panelGroupUser.add(panelGroupList);
        panelGroupUser.add(Box.createHorizontalStrut(10));
        panelGroupUser.add(panelUserList);
        
        btnCancel.setText(Messages.getString("Cancel"));
        btnCancel.setMnemonic((Messages.getMnemonic("mnemonic.Cancel")));
        btnHelp.setText(Messages.getString("Help"));
        btnHelp.setMnemonic((Messages.getMnemonic("mnemonic.Help")));
        btnCommit.setText(Messages.getString("nas_view_share_dlg_Commit"));
        btnCommit.setMnemonic((Messages.getMnemonic("nas_view_share.mnemonic.Commit")));
        btnEdit.setText(Messages.getString("nas_view_share_dlg_Edit"));
        btnEdit.setMnemonic((Messages.getMnemonic("nas_view_share.mnemonic.Edit")));
        btnDelete.setText(Messages.getString("nas_view_share_dlg_Delete"));
        btnDelete.setMnemonic((Messages.getMnemonic("nas_view_share.mnemonic.Delete")));
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(btnCommit);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(btnNewShare);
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
        panelTotal.add(panelShareLayer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelGroupUser);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
      	Container cp = getContentPane();
      	cp.setLayout(new BorderLayout());
      	cp.add(panelTotal, BorderLayout.CENTER);
      	// Closing the window goes through SymWindow to the same cleanup as Cancel.
      	addWindowListener(new SymWindow(this));
      	// One SymAction instance serves all six buttons and dispatches on the event source.
      	SymAction lSymAction = new SymAction();
        btnNewShare.addActionListener(lSymAction);
        btnDelete.addActionListener(lSymAction);
        btnEdit.addActionListener(lSymAction);
        btnCommit.addActionListener(lSymAction);
        btnCancel.addActionListener(lSymAction);
        btnHelp.addActionListener(lSymAction);
        SymListSelectionListener lSymListSelectionListener = new 
        					SymListSelectionListener();	
        listShare.addListSelectionListener(lSymListSelectionListener);
        SymMouse aSymMouse = new SymMouse(this);
        listShare.addMouseListener(aSymMouse);
        //radioBoth as the default
        radioBoth.setSelected(true);
        this.iftObj = iftObj;
        // The server text is the node text of the owner of iftObj's machine; the controller text
        // is iftObj's own node text.
        String server = iftObj.getMachine().getOwner().getNodeText();
        String controller = iftObj.getNodeText();
        editServer.setText(server);
        editController.setText(controller);
        //get NAS object
        nas =  this.iftObj.getNAS();
        // Runs last, after nas is set and the listeners are attached, so selecting the first share
        // updates the details.
        init();
	}
	
	private Frame parentFrame;
	
	private cift iftObj;
	
	/**
	 * NAS model used to load shares, to send changes on commit, and to clean up on every exit.
	 */
	private nas_system nas;
    
    private JPanel panelServer = new JPanel();
    
    private JLabel labelServer = new JLabel();
    
    private JTextField editServer = new JTextField();
    
    private JLabel labelController  = new JLabel();
    
    private JTextField editController = new JTextField();

    private JButton btnCancel = new JButton();
    
    private JButton btnHelp = new JButton();

    private JButton btnDelete = new JButton();
    
    private JButton btnEdit = new JButton();
	
	private JButton btnCommit = new JButton();
	
	private JPanel panelShareLayer = new JPanel(); 
	
	private myBorderPanel panelGroupList = new myBorderPanel(Messages.getString("nas_view_share_dlg_Group_List"));
	
	private myBorderPanel panelUserList = new myBorderPanel(Messages.getString("nas_view_share_dlg_User_List"));

	private myBorderPanel panelShareList = new myBorderPanel(Messages.getString("nas_view_share_dlg_Share_List"));
	
	private myBorderPanel panelShare = new myBorderPanel(Messages.getString("nas_view_share_dlg_Share_Attribute"));
	
	/**
	 * Holds nas_share objects and allows multiple selection; its selection drives updateShareUI.
	 */
	private myList listShare = new myList();
	
	/**
	 * listGroup and listUser are disabled and are rebuilt from the selected share on each
	 * selection change.
	 */
	private myList listGroup = new myList();
	
	private myList listUser = new myList();
    
	private JPanel panelGroupUser = new JPanel();

    private JPanel panelShareName = new JPanel();
    
    private JLabel labelLDName = new JLabel();

    private JTextField editLDName = new JTextField();
    
    private JLabel labelPartition = new JLabel();
    
    private JTextField editPartition = new JTextField();
    
    private JLabel labelDirName = new JLabel();
    
    private JTextField editDirName = new JTextField();
    
    private JLabel labelAttribute = new JLabel();

    private JLabel labelAccessRight = new JLabel();
    
    private JLabel labelGuestRight = new JLabel();
    
    private JRadioButton radioCIFS = new JRadioButton();

    private JRadioButton radioNFS = new JRadioButton();

    private JRadioButton radioBoth = new JRadioButton();
    
    private ButtonGroup groupAttributes = new ButtonGroup();
    
    private JButton btnNewShare = new JButton();
    
    private JCheckBox checkWriteable = new JCheckBox();
    
    private JCheckBox checkEnable = new JCheckBox();
    
    private JPanel panelPartitionContent = new JPanel();
    
    private JPanel panelRadio = new JPanel();
        
    private JPanel panelTotal = new JPanel();
    
    private JPanel panelFuncBtn = new JPanel();
    
    /**
     * Shared, mutable constraints reused for every addCompToGridBagLayout call, so their current
     * fill and weight matter at each call.
     */
    private GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Called from the Edit button, from a double click with a null event, and from
	 * btnNewShare_Clicked. The edit dialog works on the share object itself. A non-null
	 * getEditShare flags it modified so commit includes it. A share that was newly created and
	 * also flagged modified is still sent only as a create, because the created test comes first
	 * in getShareListWriteToAgent.
	 */
	public void btnEdit_Clicked(ActionEvent event) {
		int index = listShare.getSelectedIndex();
		if (index < 0) {
			return;
		}
		// Uses the index from getSelectedIndex, so with several shares selected only that one is
		// edited.
		nas_share oldShare = (nas_share) listShare.getItemObj(index);
		nas_edit_share_dlg dlg = new nas_edit_share_dlg((Frame) getParent(), true, oldShare);
		dlg.showDialog();
		if (dlg.getEditShare() != null) {
			dlg.getEditShare().setMidified(true);
			updateShareUI();
		}
	}
    
    /**
     * Assigned from nas.getShares() in getDataFromAgent and grown by btnNewShare_Clicked; entries
     * are never removed here, only flagged.
     */
    private ArrayList shareList = new ArrayList();
    
    /**
     * This list and the six below are pending work lists, filled by getShareListWriteToAgent and
     * read by writeDataToAgent.
     */
    private ArrayList createShareList = new ArrayList();
    
    private ArrayList modifyShareList = new ArrayList();
    
    private ArrayList deleteShareList = new ArrayList();
    
    private ArrayList  createShareGroupList = new ArrayList();
    
    private ArrayList deleteShareGroupList = new ArrayList(); 
    
    private ArrayList  createShareUserList = new ArrayList();
    
    private ArrayList deleteShareUserList = new ArrayList();
    
    /**
     * Forwards closing only when the event comes from the dialog it was built for.
     */
    static class SymWindow extends WindowAdapter
    {
       private final nas_view_share_dlg adaptee;
              
       SymWindow(nas_view_share_dlg adaptee)
           {
           this.adaptee = adaptee;
           }
       
       public void windowClosing(WindowEvent event)
            {
            Object object = event.getSource();
            if (object == adaptee) 
               adaptee.nasCreateMoidfyShareDlg_WindowClosing(event);
            }
    }

	/**
	 * Opens the create dialog; a null result means no share and nothing changes. A name counts as
	 * a duplicate only against shares not flagged deleted. For example, with "a" deleted and "b"
	 * active, a new "a" is accepted and a new "b" is rejected with a message.
	 */
	public void btnNewShare_Clicked(ActionEvent event) {
		boolean nameDup = false;
		nas_create_share_dlg dlg = new nas_create_share_dlg(iftObj,
				(Frame) getParent(), true);
		dlg.showDialog();
		nas_share newShare = dlg.getNewShare();
		//check whether share name duplicates or not
		if (newShare == null)
			return;
		if (shareList != null) {
			for (int i = 0; i < shareList.size(); i++) {
				nas_share sh = null;
				sh = (nas_share) shareList.get(i);
				if (sh != null)
				{
					if(newShare.getShareName().equals(sh.getShareName()) && !sh.isDeleted())
					{
						nameDup = true;
					}
				}
			}
		}
		if (nameDup) {
			JOptionPane
					.showMessageDialog(
							this,
							Messages.getString("nas_view_share_dlg_The_new_share_name_already_exist._Please_create_another_!"));
			return;
		}
		
		// The created flag makes commit send this share as a create.
		newShare.setCrearted(true);
		shareList.add(newShare);
		listShare.addObj(newShare);
		// btnEdit_Clicked edits whichever item is selected, so the new last item must be selected
		// before the edit dialog opens on it.
		listShare.select(listShare.getItemCount()-1);
		btnEdit_Clicked(event);
	}

	/**
	 * Asks for confirmation. On Yes each selected share is removed from the display and flagged
	 * deleted, but stays in shareList. A share created in this session and then deleted carries
	 * both flags and is skipped entirely at commit.
	 */
	public void btnDelete_Clicked(ActionEvent event) {
		int result = JOptionPane.showConfirmDialog(
				this,
				Messages.getString("nas_view_share_dlg_Are_you_sure_you_want_to_delete_this_item_from_the_share_list_"),
				Messages.getString("nas_view_share_dlg_Confirm_Configuration_Operation_!"),
				JOptionPane.YES_NO_OPTION);
		switch (result) {
		case JOptionPane.YES_OPTION:
			Object[] selectedObjs = listShare.getSelectedValues();
			// Read before removal, because removing items changes the selection.
			int iIdx = listShare.getMinSelectionIndex();
			for (int i = 0; i < selectedObjs.length; i++) {
				if (selectedObjs[i] != null) {
					listShare.removeItemObj(selectedObjs[i]);
					//only marked as deleted; the agent is updated on commit
					((nas_share) selectedObjs[i]).setDeleted(true);
				}
			}
			// The next index comes from the lowest previously selected index and the remaining
			// item count. A negative result means nothing is selected, so the details are
			// refreshed directly to clear them.
			iIdx = pub_util.getNextSelectIndex(iIdx, listShare.getItemCount());
			if (iIdx >= 0) {
				listShare.select(iIdx);
			} else {
				listShare_ItemStateChanged(null);
			}
			break;
		case JOptionPane.NO_OPTION:
			break;
		}
	}

    /**
     * Maps each button to its handler by comparing the event source; events from any other source
     * are ignored.
     */
    class SymAction implements ActionListener
    {
    	public void actionPerformed(ActionEvent event)
        	{
			Object object = event.getSource();
			if (object == btnNewShare)
				btnNewShare_Clicked(event);
			else if (object == btnDelete)
				btnDelete_Clicked(event);
			else if (object == btnCommit)
				btnCommit_Clicked(event);
			else if (object == btnCancel)
				btnCancel_Clicked(event);
			else if (object == btnHelp)
				btnHelp_Clicked(event);
			else if (object == btnEdit)
				btnEdit_Clicked(event);
 	    	} 
    }

	class SymListSelectionListener implements ListSelectionListener {
		/**
		 * Skips events while the selection is still adjusting, so updateShareUI runs once for the
		 * final selection.
		 */
		public void valueChanged(ListSelectionEvent event) {
			if(event.getValueIsAdjusting())
			{
				return;
			}
			Object object = event.getSource();
			if (object == listShare) {
				listShare_ItemStateChanged(null);
			}
		}
	}

	/**
	 * The event is not used and may be null; both selection changes and deletions route through
	 * here.
	 */
	void listShare_ItemStateChanged(ItemEvent event) {
		updateShareUI();
	}

	/**
	 * A double click on listShare opens the edit dialog for the selected share, passing a null
	 * event.
	 */
	static class SymMouse extends MouseAdapter {
		private final nas_view_share_dlg adaptee;

		SymMouse(nas_view_share_dlg adaptee) {
			this.adaptee = adaptee;
		}

		//double click on a share opens the edit dialog
		public void mouseClicked(MouseEvent event) {
			if (event.getClickCount() == 2) {
				Object object = event.getSource();
				if (object == adaptee.listShare)
					adaptee.btnEdit_Clicked(null);
			}
		}
	}

	/**
	 * Sends the pending changes before breakLinkAndCleanData, since writing uses the NAS object's
	 * current state.
	 */
	public void btnCommit_Clicked(ActionEvent event) {
		writeDataToAgent();
		nas.breakLinkAndCleanData();
		dispose();
    }
    
	public void btnHelp_Clicked(ActionEvent event) {
    }
    
	/**
	 * Discards all local flags without writing anything and releases the NAS data.
	 */
	public void btnCancel_Clicked(ActionEvent event) {
		nas.breakLinkAndCleanData();
		dispose();
    }
   
	void nasCreateMoidfyShareDlg_WindowClosing(WindowEvent event) {
		nas.breakLinkAndCleanData();
        dispose();
    }
    
	/**
	 * Closes the dialog by clicking Cancel programmatically, holding the press for 1 millisecond,
	 * so it takes the same cleanup path.
	 */
	public void ActiveCloseButton(){
    	btnCancel.doClick(1);
    } 

	/**
	 * Associations are built after the shares are fetched, so each share's group and user lists
	 * are filled when updateShareUI reads them.
	 */
	public void getDataFromAgent() {
		shareList = nas.getShares();
		nas.associateGroupAndShare();
		nas.associateUserAndShare();
	}
	
	/**
	 * Classifies first, then sends share deletes, creates and modifies, then group association
	 * creates and deletes, then user association creates and deletes. Each call receives nas and
	 * the matching list; empty lists are skipped.
	 */
	public void writeDataToAgent()
	{
		this.getShareListWriteToAgent();
		if (!this.deleteShareList.isEmpty())
		{
			nas_share.deleteShare(nas, deleteShareList);
		}
		if (!this.createShareList.isEmpty())
		{
			nas_share.createShare(nas, createShareList);
		}
		if (!this.modifyShareList.isEmpty())
		{
			nas_share.modifyShare(nas, modifyShareList);
		}
		if (!this.createShareGroupList.isEmpty())
		{
			nas_groupShareAssociation.createGroupShareAsso(nas, createShareGroupList);
		}
		if (!this.deleteShareGroupList.isEmpty())
		{
			nas_groupShareAssociation.deleteGroupShareAsso(nas, deleteShareGroupList);
		}
		if (!this.createShareUserList.isEmpty())
		{
			nas_userShareAssociation.createUserShareAsso(nas, createShareUserList);
		}
		if (!this.deleteShareUserList.isEmpty())
		{
			nas_userShareAssociation.deleteUserShareAsso(nas, deleteShareUserList);
		}
	}
	
	//classify share list and association list between share and group/ user
	public void getShareListWriteToAgent()
	{
		for (int i=0; i<this.shareList.size(); i++)
		{
			nas_share share = (nas_share) shareList.get(i);
			if (share != null)
			{
				if (share.isDeleted() && !share.isCreated())
				{
					this.deleteShareList.add(share);
				}
				else if (share.isCreated() && !share.isDeleted())
				{
					this.createShareList.add(share);
					getShareAssociationWriteToAgent(share);
			
				}
				else if (share.isMidified() && !share.isCreated() && !share.isDeleted())
				{
					this.modifyShareList.add(share);
					getShareAssociationWriteToAgent(share);
				}
			}
		}
	}
	
	/**
	 * Queues each association of the share by its own flags: created and not deleted goes to
	 * create, deleted and not created goes to delete, and both or neither is skipped. Null entries
	 * are ignored.
	 */
	public void getShareAssociationWriteToAgent(nas_share share)
	{
		ArrayList groups = share.getAssociate2Groups();
		ArrayList users = share.getAssociate2Users();
		for (int j=0; j<groups.size(); j++)
		{
			nas_groupShareAssociation s = (nas_groupShareAssociation) groups.get(j);
			if (s != null)
			{
				if (s.isCreated() && !s.isDeleted())
				{
					this.createShareGroupList.add(s);
				}
				else if (s.isDeleted() && !s.isCreated())
				{
					this.deleteShareGroupList.add(s);
				}
			}
			
		}
		for (int j=0; j<users.size(); j++)
		{
			nas_userShareAssociation s = (nas_userShareAssociation) users.get(j);
			if ( s != null)
			{
				if (s.isCreated() && !s.isDeleted())
				{
					this.createShareUserList.add(s);
				}
				else if (s.isDeleted() && !s.isCreated())
				{
					this.deleteShareUserList.add(s);
				}
			}
		}
	}
}
