/*
 * Builds a dialog with old, new and confirm password fields and applies a new password to the cift
 * object it was given. OK first asks the user to confirm the change and then validates through
 * isInputValid. That method checks the old password with a cpwd built on the cift object and
 * compares the new and confirm entries. Only when both steps pass does cpwd.setPwd receive the new
 * password and the dialog close. Cancel, ActiveCloseButton and the window-close handler only
 * dispose the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

public class changepwd_dlg extends rs_dialog
{
    /**
     * Object whose password is checked and changed; each validation and each OK press builds a
     * fresh cpwd on it.
     */
    private cift iftObj;

    public changepwd_dlg(cift newIftObj, Frame frame)
    {
        super(frame, true);
        iftObj = newIftObj;
        // Glue goes in first, so Cancel and OK sit at the right edge with a 5-pixel gap between
        // them.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        btnCancel.setText(Messages.getString("Cancel"));
        btnCancel
                .setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        this.panelFuncBtn.add(this.btnCancel);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        btnOk.setText(Messages.getString("OK"));
        btnOk.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        this.panelFuncBtn.add(this.btnOk);
        // Settings for the field column: horizontal fill and weightx 50 let the password fields
        // take the extra width.
        this.paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.paneConstraints.anchor = GridBagConstraints.WEST;
        this.paneConstraints.insets = new Insets(5, 5, 5, 5);
        this.paneConstraints.weightx = 50;
        this.paneConstraints.weighty = 0;

        this.labelOldPwd.setText("Old Password");
        this.labelCheckPwd.setText("New Password");
        this.labelConfirmPwd.setText("Confirm Password");
        this.panelPwd.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(this.panelPwd, this.textOldPwd,
                this.paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelPwd, this.textPwd,
                this.paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelPwd,
                this.textConfirmPwd, this.paneConstraints, 1, 2, 1, 1);

        // A 100-pixel strut in the field column's last row keeps that column at least 100 pixels
        // wide when the fields are narrower.
        myComponentUtil.addCompToGridBagLayout(this.panelPwd, Box
                .createHorizontalStrut(100), this.paneConstraints, 1, 3, 1, 1);

        // Reset before the labels are added so they keep their natural size; the constraints
        // object is shared, so this must follow the field additions.
        this.paneConstraints.fill = GridBagConstraints.NONE;
        this.paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(this.panelPwd, this.labelOldPwd,
                this.paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelPwd,
                this.labelCheckPwd, this.paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelPwd,
                this.labelConfirmPwd, this.paneConstraints, 0, 2, 1, 1);

        // Stacks the password grid and the button row vertically, with a 10-pixel gap above each.
        this.panelTotal.setLayout(new BoxLayout(this.panelTotal,
                BoxLayout.Y_AXIS));
        this.panelTotal.add(Box.createVerticalStrut(10));
        this.panelTotal.add(this.panelPwd);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(this.panelFuncBtn);
        this.panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        Container c = getContentPane();
        c.setLayout(new BorderLayout());
        c.add(this.panelTotal, BorderLayout.CENTER);

        // event processing
        SymAction newAction = new SymAction();
        this.btnCancel.addActionListener(newAction);
        this.btnOk.addActionListener(newAction);

        this.setTitle("Change Password");
    }

    JLabel labelCheckPwd = new JLabel();

    JPasswordField textPwd = new JPasswordField();

    JLabel labelConfirmPwd = new JLabel();

    JPasswordField textConfirmPwd = new JPasswordField();

    JButton btnOk = new JButton();

    JButton btnCancel = new JButton();

    JLabel labelOldPwd = new JLabel();

    JPasswordField textOldPwd = new JPasswordField();

    JPanel panelFuncBtn = new JPanel();

    JPanel panelPwd = new JPanel();

    JPanel panelTotal = new JPanel();

    GridBagConstraints paneConstraints = new GridBagConstraints();

    private class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == btnCancel)
                btnCancel_Clicked(event);
            else if (object == btnOk)
                btnOk_Clicked(event);
        }
    }

    private static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final changepwd_dlg dialog;

        private SymWindow(changepwd_dlg d)
        {
            dialog = d;
        }

        /**
         * Passes windowClosing on to testSetPwdDlg_WindowClosing only when the event comes from
         * the dialog this adapter holds.
         */
        public void windowClosing(java.awt.event.WindowEvent event)
        {
            if (event.getSource() == dialog)
            {
                dialog.testSetPwdDlg_WindowClosing(event);
            }
        }
    }

    protected void testSetPwdDlg_WindowClosing(WindowEvent event)
    {
        dispose();
    }

    protected void btnCancel_Clicked(ActionEvent event)
    {
        dispose();
    }

    /**
     * Hold the trimmed inputs from the latest isInputValid call; every validation overwrites them.
     */
    private String ctrlPwd = "";

    private String ctrlCfmPwd = "";

    private String ctrlOldPwd = "";

    /**
     * Runs three checks in order and stops at the first failure, showing a message. A wrong old
     * password, as judged by cpwd.checkPwd, fails at once. An empty new password raises a prompt:
     * Yes returns true without looking at the confirm field, No moves focus back to the new field
     * and returns false, and closing the prompt falls through to the match check. Otherwise the
     * two entries must be equal after trimming, so "abc " and "abc" match, while "abc" and "abd"
     * fail and move focus to the confirm field.
     */
    protected boolean isInputValid()
    {
        ctrlOldPwd = textOldPwd.getText().trim();
        ctrlPwd = textPwd.getText().trim();
        ctrlCfmPwd = textConfirmPwd.getText().trim();
        cpwd cPass = new cpwd(this.iftObj);
        if (!cPass.checkPwd(ctrlOldPwd))
        {
            JOptionPane.showMessageDialog(this,
                    "the Old Password do not right");
            return false;
        }
        if (ctrlPwd.equals(""))
        {
            int btn = JOptionPane.showConfirmDialog(this,
                    "Password is empty",
                    "Confirm Configuration Operation",
                    JOptionPane.YES_NO_OPTION);
            switch (btn)
            {
            case JOptionPane.YES_OPTION:
                return true;
            case JOptionPane.NO_OPTION:
                textPwd.grabFocus();
                return false;
            }
        }
        if (ctrlPwd.equals(ctrlCfmPwd))
        {
            return true;
        }

        JOptionPane.showMessageDialog(this,
                "Password and Confirm Password do not match");
        textConfirmPwd.grabFocus();
        return false;
    }

    /**
     * Asks for confirmation before validating, so the prompt appears before any error message. The
     * new password is read and trimmed before the prompt. Only Yes (0) goes on, and a failed
     * validation returns with the dialog still open so the user can correct it. No, or closing the
     * prompt, changes nothing and leaves the dialog open.
     */
    protected void btnOk_Clicked(ActionEvent event)
    {
        // show the dialog to confirm the operation
        int result1 = 0;
        String pwd = this.textPwd.getText().trim();
        cpwd cPass = new cpwd(this.iftObj);
        result1 = JOptionPane
                .showConfirmDialog(
                        this,
                        " Are you sure you want to change the password",
                        "Confirm Configuration Operation!",
                        JOptionPane.YES_NO_OPTION);
        switch (result1)
        {
        case 0:
        {
            // First validate the input;
            if (!isInputValid())
                return;
            // set the password in iftObj.
            cPass.setPwd(pwd);

            dispose();
        }
            break;

        default:
            break;
        }
    }

    /**
     * Clicks Cancel programmatically for one millisecond, so the dialog closes through the same
     * listener path as a user click.
     */
    public void ActiveCloseButton()
    {
        btnCancel.doClick(1);
    }

    /**
     * 释放资源，断开引用
     */
    public void release_resouce()
    {
        // Only the cift reference is cleared; this method does not dispose the dialog.
        iftObj = null;
    }
}
