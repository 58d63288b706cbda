/*
 * Shows a dialog for editing which shares and users belong to one group, with the group name shown
 * read-only. The constructor lays out the name row, two association panels and the OK/Cancel/Help
 * buttons, then calls init, which fills each panel from the NAS-wide list and the group's current
 * assignments. OK runs constructGroup, which turns the panels' added and removed entries into
 * association changes on the group, then disposes the dialog. Cancel sets the group to null before
 * disposing, so a caller reading getEditGroup afterwards gets null; closing the window disposes it
 * without applying changes and leaves the group set.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

class nas_edit_group_dlg extends rs_dialog {
    /**
     * Component setup must finish before init, because init reads the group field and fills
     * panelShare and panelUser, which are created further down in this constructor.
     */
    public nas_edit_group_dlg(Frame parent, boolean modal, nas_group group) {
        super(parent, modal);
        setTitle(Messages.getString("nas_edit_group_dlg_Edit_Share/User_for_Group"));
        this.group = group;
        // One GridBagConstraints object is reused for every cell, so fill and weightx are set
        // again before each add that needs different values.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.CENTER;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        panelGroupName.setLayout(new GridBagLayout());
        labelGroupName.setText(Messages.getString("nas_edit_group_dlg_Group_Name"));
        // The name is disabled because the dialog changes only the group's associations, never the
        // group itself.
        textFieldGroupName.setEditable(false);
        textFieldGroupName.setEnabled(false);
        myComponentUtil.addCompToGridBagLayout(panelGroupName, textFieldGroupName,
                paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelGroupName,
                Box.createHorizontalStrut(100), paneConstraints, 2, 0, 1, 1);
        // The label in column 0 gets weightx 0 so the extra width goes to the text field (column
        // 1) and the strut (column 2).
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelGroupName, labelGroupName,
                paneConstraints, 0, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        panelShare = new nas_assign_associations_panel(Messages.getString("nas_edit_group_dlg_Available_Shares"),Messages.getString("nas_edit_group_dlg_Existing_Shares"));
        panelUser = new nas_assign_associations_panel(Messages.getString("nas_edit_group_dlg_Available_Users"),Messages.getString("nas_edit_group_dlg_Existing_Users"));
        panelShareUser.setLayout(new BoxLayout(panelShareUser, BoxLayout.Y_AXIS));
        panelShareUser.add(panelShare);
        panelShareUser.add(Box.createVerticalStrut(10));
        panelShareUser.add(panelUser);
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
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.add(panelGroupName);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelShareUser);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(panelTotal, BorderLayout.CENTER);
        addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        btnOk.addActionListener(lSymAction);
        btnCancel.addActionListener(lSymAction);
        btnHelp.addActionListener(lSymAction);
        init();
    }

    private JPanel              panelGroupName      = new JPanel();
    private nas_assign_associations_panel panelUser;
    private nas_assign_associations_panel panelShare;
    private JPanel              panelFuncBtn        = new JPanel();
    private JPanel              panelTotal          = new JPanel();
    private JPanel              panelShareUser      = new JPanel();
    private GridBagConstraints  paneConstraints     = new GridBagConstraints();
    private JLabel              labelGroupName      = new JLabel();
    private JTextField          textFieldGroupName  = new JTextField();
    private JButton             btnOk               = new JButton();
    private JButton             btnCancel           = new JButton();
    private JButton             btnHelp             = new JButton();
    /**
     * Becomes null when Cancel is pressed; getEditGroup returns this to the caller.
     */
    private nas_group           group               = null;


    /**
     * When the group has no NAS, an error is printed and the panels stay empty, but the name field
     * has already been filled.
     */
    private void init() {
        String sName = group.getGroupName();
        textFieldGroupName.setText(sName);
        nas_system nas = group.getNAS();
        if(nas == null) {
            System.err.println("Error, a nas_share not set right nas_system.");
            return;
        }
        ArrayList share = nas.getShares();
        ArrayList assignedShares = group.getNASShares();
        panelShare.init(share, assignedShares);
        ArrayList user = nas.getUsers();
        ArrayList assignedUsers = group.getNASUsers();
        panelUser.init(user, assignedUsers);
    }


    /**
     * For each added share or user, an existing association (such as one flagged for deletion
     * earlier) is revived with setDelete(false); otherwise a new one is created and appended to
     * both the group's list and the member's list so each side sees it. Null entries in an added
     * list are skipped.
     */
    void constructGroup() {
        // add shareGroup Associations
        ArrayList addList = panelShare.getAddedList();
        for(int i=0; i<addList.size(); i++) {
            nas_share share = (nas_share)addList.get(i);
            if(share != null) {
                nas_groupShareAssociation ass = group.getAssociatedSGA(share);
                if(ass !=null)
                    ass.setDelete(false);
                else {
                    ass = new nas_groupShareAssociation(group.getNAS(), group, share);
                    group.getAssociate2Shares().add(ass);
                    share.getAssociate2Groups().add(ass);
                }
            }
        }
        // Removed entries are only flagged with setDelete(true); the association stays in both
        // lists.
        ArrayList removeList = panelShare.getRemovedList();
        for(int i=0; i<removeList.size(); i++) {
            nas_share share = (nas_share)removeList.get(i);
            nas_groupShareAssociation ass = group.getAssociatedSGA(share);
            ass.setDelete(true);
        }
        // add userGroup Associations
        addList = panelUser.getAddedList();
        for(int i=0; i<addList.size(); i++) {
            nas_user users = (nas_user)addList.get(i);
            if(users != null) {
                nas_userGroupAssociation ass = group.getAssociatedUGA(users);
                if(ass !=null)
                    ass.setDelete(false);
                else {
                    ass = new nas_userGroupAssociation(group.getNAS(), users, group);
                    group.getIncludeUsers().add(ass);
                    users.getBelong2Groups().add(ass);
                }
            }
        }
        removeList = panelUser.getRemovedList();
        for(int i=0; i<removeList.size(); i++) {
            nas_user user = (nas_user)removeList.get(i);
            nas_userGroupAssociation ass = group.getAssociatedUGA(user);
            ass.setDelete(true);
        }
    }


    /**
     * Changes are applied to the group before the dialog is disposed, so the caller sees the
     * updated associations once the dialog closes.
     */
    void btnOk_Clicked(ActionEvent event) {
        constructGroup();
        dispose();
    }


    /**
     * Clearing the group is how a caller tells a cancel apart from OK.
     */
    void btnCancel_Clicked(ActionEvent event) {
        group = null;
        dispose();
    }


    void btnHelp_Clicked(ActionEvent event) {
    }




    /**
     * Static, so it keeps its own reference to the dialog and forwards the closing event only when
     * the dialog itself is the source.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        SymWindow(nas_edit_group_dlg adaptee) {

            this.adaptee = adaptee;
        }


        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == adaptee) {
                adaptee.nasGroupShareUserDlg_WindowClosing(event);
            }
        }
        nas_edit_group_dlg adaptee;
    }


    /**
     * Disposes without calling constructGroup and without clearing the group.
     */
    void nasGroupShareUserDlg_WindowClosing(WindowEvent event) {
        dispose();
    }


    /**
     * A single listener serves all three buttons and picks the handler by comparing the event
     * source with each button.
     */
    class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == btnCancel) {
                btnCancel_Clicked(event);
            } else if (object == btnOk) {
                btnOk_Clicked(event);
            } else if (object == btnHelp) {
                btnHelp_Clicked(event);
            }
        }
    }


    /**
     * Presses Cancel for 1 millisecond, so a close requested from code goes through the same path
     * as a user cancel and leaves the group null.
     */
    public void ActiveCloseButton() {
        btnCancel.doClick(1);
    }


    public nas_group getEditGroup() {
        return group;
    }
}
