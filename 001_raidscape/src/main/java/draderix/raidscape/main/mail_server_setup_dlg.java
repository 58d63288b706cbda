/*
 * Lets the user view and change the outgoing SMTP server name that the mail sender connects to.
 * The constructor fills the text field from cenv.mailServer and lays out a label, the field and a
 * right-aligned button row. SymAction sends OK to okButton_Action, Cancel to CancelBtn_Action and
 * Help to the help launcher. OK writes the trimmed name back to cenv.mailServer only when it is
 * not blank, so Cancel, closing the window or a blank entry all leave the setting unchanged.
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;

public class mail_server_setup_dlg extends rs_dialog {
    public mail_server_setup_dlg(Frame parent, boolean modal) {
        super(parent, modal);
        setVisible(false);

        // Set the label
        label1.setText(Messages.getString("mail_server_setup_dlg_Outgoing_Mail_(SMTP)_Server"));

        // The glue after the label pushes it to the left edge, even though its grid cell fills
        // horizontally.
        panelLabel.setLayout(new BoxLayout(panelLabel, BoxLayout.X_AXIS));
        panelLabel.add(label1);
        panelLabel.add(Box.createHorizontalGlue());

        mailServerEdt.setColumns(40);

        // Set buttons
        okButton.setText(Messages.getString("OK"));
        okButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        CancelBtn.setText(Messages.getString("Cancel"));
        CancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        helpBtn.setText(Messages.getString("Help"));
        helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        // Add buttons to panelFuncBtn
        panelFuncBtn.add(okButton);
        panelFuncBtn.add(CancelBtn);
        panelFuncBtn.add(helpBtn);

        // Set layout for panelTotal
        panelTotal.setLayout(new GridBagLayout());

        // Set the border to have some blank space on both sides
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        // Set paneConstraints
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.CENTER;
        paneConstraints.insets = new Insets(5, 10, 5, 10);

        // Set paneConstraints for panelLabel
        myComponentUtil.addCompToGridBagLayout(panelTotal,
                                               panelLabel,
                                               paneConstraints,
                                               0, 0, 1, 1, 50, 0);

        // Set paneConstraints for mailServerEdt
        myComponentUtil.addCompToGridBagLayout(panelTotal,
                                               mailServerEdt,
                                               paneConstraints,
                                               0, 1, 1, 1, 50, 0);

        // Set paneConstraints for panelFuncBtn
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.EAST;

        myComponentUtil.addCompToGridBagLayout(panelTotal,
                                               panelFuncBtn,
                                               paneConstraints,
                                               0, 2, 1, 1, 50, 0);

        // Add panelTotal to content pane
        Container cnt = getContentPane();
        cnt.setLayout(new BorderLayout());
        cnt.add(panelTotal, BorderLayout.CENTER);

        setTitle(Messages.getString("mail_server_setup_dlg_Mail_Server_Setup"));
        // Pre-fills the current setting, so pressing OK without edits stores the same name,
        // trimmed.
        mailServerEdt.setText(cenv.mailServer);

        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        helpBtn.addActionListener(lSymAction);
        CancelBtn.addActionListener(lSymAction);
        addWindowListener(new SymWindow(this));
    }

    JLabel label1 = new JLabel();
    JTextField mailServerEdt = new JTextField();
    JButton okButton = new JButton();
    JButton helpBtn = new JButton();
    JButton CancelBtn = new JButton();

    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    JPanel panelLabel = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okButton) {
                okButton_Action(event);
            } else if (object == CancelBtn) {
                CancelBtn_Action(event);
            } else if (object == helpBtn) {
                rshelp.launchHelp(rshelp.HELP_HTML_MAILSERVER);
            }
        }
    }

    /**
     * Blank or whitespace-only input shows an error owned by the main frame and keeps this dialog
     * open. Otherwise the value is stored trimmed, so " smtp " becomes "smtp", and the dialog is
     * disposed.
     */
    void okButton_Action(ActionEvent event) {
        // get the mail server name from the edit field
        String macLogName = mailServerEdt.getText();

        if (macLogName.trim().equals("")) {
            JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
                                          Messages.getString("mail_server_setup_dlg_The_Mail_Server_field_cannot_be_empty."),
                                          Messages.getString("mail_server_setup_dlg_Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            // The new name is global state; mail instances read it when they connect, so it
            // affects sends started after this point.
            cenv.mailServer = macLogName.trim();
        }

        dispose();
    }

    /**
     * Discards any edits; cenv.mailServer is untouched.
     */
    void CancelBtn_Action(ActionEvent event) {
        dispose();
    }

    static class SymWindow extends WindowAdapter {
        private final mail_server_setup_dlg dialog;

        SymWindow(mail_server_setup_dlg adaptee) {
            dialog = adaptee;
        }

        /**
         * Only close events from this dialog itself are handled.
         */
        public void windowClosing(WindowEvent event) {
            if (event.getSource() == dialog) {
                dialog.mailServerSetupDlg_WindowClosing(event);
            }
        }
    }

    void mailServerSetupDlg_WindowClosing(WindowEvent event) {
        dispose();
    }

    
    /**
     * Closes the dialog from code through a simulated Cancel click, so no typed value is saved.
     */
    public void ActiveCloseButton() {
        CancelBtn.doClick(1);
    }
}
