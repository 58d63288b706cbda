/*
 * Shows a modal dialog for one NAS user: a read-only name, an Administrator/Normal choice, and two
 * association panels for the user's shares and groups. The constructor builds and nests the
 * panels, wires the window and button listeners, and then calls init() to fill the controls from
 * the user and its nas_system. OK writes the choices back through constructUser() and closes.
 * Cancel clears the stored user before closing, so a caller reading getEditUser() afterwards can
 * tell the two outcomes apart.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

class nas_edit_user_dlg extends rs_dialog
{
    // ~instance Variables/Initializers ========================================================
    private JPanel panelShareGroup                  = new JPanel();
    private JPanel panelUserName                    = new JPanel();

    private nas_assign_associations_panel panelGroup;
    private nas_assign_associations_panel panelShare;

    private JPanel panelFuncBtn = new JPanel();

    private JPanel panelTotal       = new JPanel();

    /**
     * One constraints object is reused for every cell of the name row. Its weightx is 50 for the
     * calls that place the text field and combo box and 0 for the calls that place the two labels.
     */
    private GridBagConstraints paneConstraints = new GridBagConstraints();

    private JComboBox choiceAttribute      = new JComboBox();
    private JLabel labelAttribute   = new JLabel();
    private JLabel labelUserName   = new JLabel();
    private JTextField textFieldUserName       = new JTextField();

    private JButton btnOk       = new JButton();
    private JButton btnCancel   = new JButton();
    private JButton btnHelp     = new JButton();

    /**
     * Holds the user being edited, and is also the dialog's result. It is set to null only by the
     * Cancel path, so getEditUser() returns null after Cancel and the user otherwise.
     */
    private nas_user user       = null;
    // ~constructor ===========================================================================

    /**
     * Creates a modal dialog for editing the attribute, shares and groups of a user
     * @param owner: The parent frame
     * @param editUser: The user to edit
     */
    public nas_edit_user_dlg(Frame owner, nas_user editUser)
    {
        super(owner, true);

        user    = editUser;

        // Set the title
        setTitle(Messages.getString("nas_edit_user_dlg_Edit_Share/Group_for_User"));

        // paneConstraints
        paneConstraints.fill    = paneConstraints.HORIZONTAL;
        paneConstraints.anchor  = paneConstraints.CENTER;
        paneConstraints.insets  = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;

        // panelUserName
        panelUserName.setLayout(new GridBagLayout());
        labelUserName.setText(Messages.getString("nas_edit_user_dlg_User_Name"));
        textFieldUserName.setEditable(false);
        // The field is both non-editable and disabled, so the name shows greyed out and cannot
        // receive focus.
        textFieldUserName.setEnabled(false); // such that user does not change the textbox
        labelAttribute.setText(Messages.getString("nas_edit_user_dlg_User_Attribute"));
        // The name row places the name label at column 0, the name field at 1, the attribute label
        // at 2 and the combo box at 3, all on row 0. The fields are added before the labels only
        // because the constraint weights are switched between the two pairs.
        myComponentUtil.addCompToGridBagLayout(panelUserName,
                                               textFieldUserName,
                                               paneConstraints,
                                               1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelUserName,
                                               choiceAttribute,
                                               paneConstraints,
                                               3, 0, 1, 1);

        paneConstraints.fill    = paneConstraints.HORIZONTAL;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelUserName,
                                               labelUserName,
                                               paneConstraints,
                                               0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelUserName,
                                               labelAttribute,
                                               paneConstraints,
                                               2, 0, 1, 1);

        paneConstraints.fill    = paneConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;

        // shares
        panelShare = new nas_assign_associations_panel(Messages.getString("nas_edit_user_dlg_Available_Shares"),
                                                       Messages.getString("nas_edit_user_dlg_Existing_Shares")
                                                       );

        // groups
        panelGroup = new nas_assign_associations_panel(Messages.getString("nas_edit_user_dlg_Available_Groups"),
                                                       Messages.getString("nas_edit_user_dlg_Existing_Groups")
                                                       );

        // panelShareGroup
        panelShareGroup.setLayout(new BoxLayout(panelShareGroup, BoxLayout.Y_AXIS));
        panelShareGroup.add(panelShare);
        panelShareGroup.add(Box.createVerticalStrut(10));
        panelShareGroup.add(panelGroup);

        // buttons
        btnOk.setText(Messages.getString("OK"));
        btnOk.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        btnCancel.setText(Messages.getString("Cancel"));
        btnCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        btnHelp.setText(Messages.getString("Help"));
        btnHelp.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());

        panelFuncBtn.add(btnOk);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(btnCancel);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(btnHelp);

        // panelTotal
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.add(panelUserName);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelShareGroup);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);

        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        // SetContent
        Container contents = getContentPane();
        contents.setLayout(new BorderLayout());
        contents.add(panelTotal, BorderLayout.CENTER);

        // add event
        addWindowListener(new SymWindow(this));

        SymAction lSymAction = new SymAction();
        btnOk.addActionListener(lSymAction);
        btnCancel.addActionListener(lSymAction);
        btnHelp.addActionListener(lSymAction);

        // init the controls data
        init();
    }

    // ~private Methods ========================================================================
    // about components
    private void init()
    {
        String userName = user.getUserName();
        textFieldUserName.setText(userName);

        // Attributes
        choiceAttribute.removeAllItems();
        // The item order is a contract with constructUser(): index 0 means administrator and index
        // 1 means normal.
        choiceAttribute.addItem(Messages.getString("nas_edit_user_dlg_Administrator"));
        choiceAttribute.addItem(Messages.getString("nas_edit_user_dlg_Normal"));
        if(user.getIsAdmin()) choiceAttribute.setSelectedIndex(0);
        else choiceAttribute.setSelectedIndex(1);

        nas_system nas = user.getNAS();
        // Without a nas_system, only the name and attribute are filled in. The share and group
        // panels never get their init calls, and the method returns early.
        if(nas==null)
        {
            System.err.println("Error, a nas_share not set right nas_system.");
            return; // error
        }

        // Shares
        ArrayList allShareList = nas.getShares();
        ArrayList userShareList = user.getNASShares();
        // Each panel is given the full list and the user's current list. constructUser() later
        // reads only the panel's added and removed lists, not a complete new selection.
        panelShare.init(allShareList, userShareList);

        // Groups
        ArrayList allGroupList = nas.getGroups();
        ArrayList userGroupList = user.getNASGroups();
        panelGroup.init(allGroupList, userGroupList);
    }

    // apply the settings in this dialog to the edited user
    void constructUser()
    {
        // Attribute
        boolean isAdmin;
        int attributeIndex = choiceAttribute.getSelectedIndex();
        // A selected index of -1 (nothing selected) or anything above 1 returns before any change
        // is made. The share and group edits are then skipped as well.
        if(attributeIndex<0 || attributeIndex>1) return;

        if(attributeIndex==0) isAdmin = true;
        else isAdmin = false;

        user.setIsAdmin(isAdmin);

        // Shares added
        ArrayList addShareList = panelShare.getAddedList();
        for(int i=0; i<addShareList.size(); i++)
        {
            nas_share share = (nas_share)addShareList.get(i);
            if(share==null) continue;

            // get associate
            nas_userShareAssociation sua = user.getAssociatedSUA(share);
            if(sua!=null) sua.setDelete(false); // set it
            else // not any the association between the user and share, reconstruct
            {
                sua = new nas_userShareAssociation(user.getNAS(), user, share);
                user.getAssociate2Shares().add(sua);
                share.getAssociate2Users().add(sua);
            }
        }

        // Shares removed
        ArrayList removeShareList = panelShare.getRemovedList();
        for(int i=0; i<removeShareList.size(); i++)
        {
            nas_share share = (nas_share)removeShareList.get(i);
            // mark the association as deleted
            user.getAssociatedSUA(share).setDelete(true);
        }

        // Groups added
        ArrayList addGroupList = panelGroup.getAddedList();
        for(int i=0; i<addGroupList.size(); i++)
        {
            nas_group group = (nas_group)addGroupList.get(i);
            if(group==null) continue;

            // get associate
            nas_userGroupAssociation gua = user.getAssociatedGUA(group);
            if(gua!=null) gua.setDelete(false); // set it
            else // not any the association between the user and group, reconstruct
            {
                gua = new nas_userGroupAssociation(user.getNAS(), user, group);
                user.getBelong2Groups().add(gua);
                group.getIncludeUsers().add(gua);
            }
        }

        // Groups removed
        ArrayList removeGroupList = panelGroup.getRemovedList();
        for(int i=0; i<removeGroupList.size(); i++)
        {
            nas_group group = (nas_group)removeGroupList.get(i);
            // mark the association as deleted
            user.getAssociatedGUA(group).setDelete(true);
        }
    }


    // button clicked
    void btnOk_Clicked(ActionEvent event)
    {
        // The changes are applied to the user object in place before the dialog is disposed. The
        // user field stays set, so getEditUser() returns the edited user.
        constructUser();
        dispose();
    }

    // button clicked
    void btnCancel_Clicked(ActionEvent event)
    {
        // Clearing the field is what marks the dialog as cancelled for the caller. The user object
        // itself is not touched here.
        user = null;
        dispose();
    }

    // button clicked
    void btnHelp_Clicked(ActionEvent event)
    {
    }

    /**
     * It is static and holds its dialog explicitly. It forwards a close request only when the
     * event's source is that dialog.
     */
    static class SymWindow extends WindowAdapter
    {
        private nas_edit_user_dlg   owner = null;
        SymWindow(nas_edit_user_dlg aDialog)
        {
            owner = aDialog;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == owner)
                owner.nasUserShareGroupDlg_WindowClosing(event);
        }
    }

    /**
     * Closing the window disposes without calling constructUser() and without clearing the user.
     * The caller therefore gets the user back with no changes from this dialog, unlike Cancel,
     * which yields null.
     */
    void nasUserShareGroupDlg_WindowClosing(WindowEvent event)
    {
        dispose();
    }

    //======================================================================================
    // Adapter interface
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == btnCancel)
                btnCancel_Clicked(event);
            else if (object == btnOk)
                btnOk_Clicked(event);
            else if (object == btnHelp)
                btnHelp_Clicked(event);
        }
    }

  /**
   * Closes the dialog by clicking the cancel button
   */
    public void ActiveCloseButton()
    {
        // This goes through the Cancel button's listener, so the user field is cleared just as it
        // is on a manual Cancel click.
        btnCancel.doClick(1);
   }

    /**
     * This returns null after Cancel or ActiveCloseButton(). After OK it returns the user with
     * changes applied, and after a window close it returns the same user unchanged.
     */
    public nas_user getEditUser()
    {
        return user;
    } // end of getEditUser()
}
