/*
 * Shows a modal login form for one cserver, offering either a fixed or a free choice among three
 * login names. On OK it passes the entered name and password to a hwmask_login_action run on a new
 * thread. The caller supplies the server, a user index and a hwmask_login_observer; the observer
 * goes to the login thread, or on Cancel has its LoginFinished flag set. OK, Enter in the password
 * field, Cancel and Help all route through one SymAction dispatcher. The directory context row
 * shows only for one server OS code combined with permission 0.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;

public class hwmask_server_login_dlg
                                extends rs_dialog {

    private hwmask_login_observer LoginObserver;

    private cserver server = null;

    /**
     * 3 lets the user pick any login name; 0, 1 or 2 fixes the choice to that combo box index. Any
     * other value makes setSelectedIndex throw IllegalArgumentException during construction.
     */
    private int user = 3;

    /**
     * The dialog hides before reading the fields and disposes on every path. With no server,
     * nothing is started.
     */
    void okButton_ActionPerformed(ActionEvent event) {
        setVisible(false);
        String userName = (String) loginName_Choice.getSelectedItem();
        String pw = new String(password_Edit.getPassword());

        if (server == null) {
            dispose();
            return;
        }

        // Status 1 through 11 passes the server to the login action, and 12 or above passes null
        // instead. A status of zero or below starts no thread, and the dialog simply closes.
        int sstatus = server.getStatus();
        if (sstatus > 0 && sstatus < 12) {
            Thread loginThread = new Thread(cenv.getThreadGroup(), new hwmask_login_action(server, userName, pw,
                    LoginObserver), "HWLunMaskingLoginThread");
            loginThread.start();
        }
        else if (sstatus >= 12) {
            Thread loginThread = new Thread(cenv.getThreadGroup(), new hwmask_login_action(null, userName, pw,
                    LoginObserver), "HWLunMaskingLoginThread");
            loginThread.start();
        }
        
        dispose();
    }

    public hwmask_server_login_dlg(Frame parent, int userNum, cserver targetServer, hwmask_login_observer observer) {
        super(parent, true);
        init_server_login_dlg(userNum, targetServer, observer);
    }

    public hwmask_server_login_dlg(Dialog parent, int userNum, cserver targetServer, hwmask_login_observer observer) {
        super(parent, true);
        init_server_login_dlg(userNum, targetServer, observer);
    }

    private void init_server_login_dlg(int userNum, cserver targetServer, hwmask_login_observer observer) {
        server = targetServer;
        LoginObserver = observer;

        setVisible(false);

        serverLab.setText(Messages.getString("hwmask_server_login_dlg_Server"));
        server_Edit.setEnabled(false);
        server_Edit.setEditable(false);
        userName_Label.setText(Messages.getString("hwmask_server_login_dlg_Login_name"));
        password_Label.setText(Messages.getString("hwmask_server_login_dlg_Password"));
        password_Edit.setEchoChar('*');
        ok_Button.setText(Messages.getString("OK"));
        ok_Button.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        cancel_Button.setText(Messages.getString("Cancel"));
        cancel_Button.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        help_Button.setText(Messages.getString("Help"));
        help_Button.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(ok_Button);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(cancel_Button);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_Button);

        dc_Label.setText(Messages.getString("hwmask_server_login_dlg_Directory_Context"));
        dc_Label.setHorizontalAlignment(JLabel.LEFT);
        dc_Label.setBounds(13, 145, 82, 28);
        dc_Edit.setBounds(100, 145, 200, 28);

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;

        panelContent.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelContent, server_Edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, loginName_Choice, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, password_Edit, paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, dc_Edit, paneConstraints, 1, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, Box.createHorizontalStrut(200), paneConstraints, 1, 4, 1,
                1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelContent, serverLab, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, userName_Label, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, password_Label, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, dc_Label, paneConstraints, 0, 3, 1, 1);

        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        panelTotal.add(panelContent);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);

        setTitle(Messages.getString("hwmask_server_login_dlg_Server_Login"));
        loginName_Choice.addItem("ssmon");
        loginName_Choice.addItem("ssadmin");
        loginName_Choice.addItem("ssconfig");

        try {
            loginName_Choice.setSelectedIndex(0);
        }
        catch (IllegalArgumentException ia) {
        }

        user = userNum;

        // targetServer must be non-null, because its node text and login info are read here.
        server_Edit.setText(server.getNodeText());
        logininfo loginInfo = server.getLoginInfo();

        // With userNum 1, for example, the combo box is locked to its second entry and greyed out.
        if (user != 3) {
            loginName_Choice.setEnabled(false);
            loginName_Choice.setBackground(new Color(0xc0c0c0));
            loginName_Choice.setSelectedIndex(user);
        }
        else {
            loginName_Choice.setEnabled(true);
        }

        // The directory context row is hidden unless the server OS code is 4 and the permission is
        // 0; when hidden, the dialog is resized to 315 by 167.
        if (loginInfo.GetServerOS() != 4 || loginInfo.GetPermission() != 0) {
            dc_Label.setVisible(false);
            dc_Edit.setVisible(false);
            ok_Button.setBounds(50, 124, 80, 30);
            cancel_Button.setBounds(135, 124, 80, 30);
            help_Button.setBounds(220, 124, 80, 30);
            setSize(315, 167);
        }

        // When the name is fixed, the password is the only input, so focus goes there.
        if (user != 3) {
            password_Edit.requestFocus();
        }

        SymAction lSymAction = new SymAction();
        // Enter in the password field fires an action event, which submits the same way as OK.
        password_Edit.addActionListener(lSymAction);
        ok_Button.addActionListener(lSymAction);
        cancel_Button.addActionListener(lSymAction);
        help_Button.addActionListener(lSymAction);
    }

    JPasswordField password_Edit = new JPasswordField();

    JLabel password_Label = new JLabel();

    JLabel serverLab = new JLabel();

    JTextField server_Edit = new JTextField();

    JLabel userName_Label = new JLabel();

    JComboBox loginName_Choice = new JComboBox();

    JLabel dc_Label = new JLabel();

    JTextField dc_Edit = new JTextField();

    JButton ok_Button = new JButton();

    JButton cancel_Button = new JButton();

    JButton help_Button = new JButton();

    JPanel panelFuncBtn = new JPanel();

    JPanel panelTotal = new JPanel();
    
    JPanel panelContent = new JPanel();

    GridBagConstraints paneConstraints = new GridBagConstraints();

    void serverLoginDlg_WindowClosing(WindowEvent event) {
        dispose();
    }

    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == password_Edit)
                passwordEdit_EnterHit(event);
            else if (object == ok_Button)
                okButton_ActionPerformed(event);
            else if (object == cancel_Button)
                cancelButton_ActionPerformed(event);
            else if (object == help_Button)
                helpButton_ActionPerformed(event);
        }
    }

    void passwordEdit_EnterHit(ActionEvent event) {
        okButton_ActionPerformed(event);
    }

    void cancelButton_ActionPerformed(ActionEvent event) {
        // Cancel starts no login thread; it only sets the observer's LoginFinished flag before
        // closing.
        LoginObserver.LoginFinished = true;

        dispose();
    }

    void helpButton_ActionPerformed(ActionEvent event) {
        rshelp.launchHelp(rshelp.HELP_HTML_LOGIN);
    }

    /**
     * Presses Cancel from code, holding it for 1 ms. The close then runs the same path as the
     * button, including setting LoginFinished.
     */
    public void ActiveCloseButton() {
        cancel_Button.doClick(1);
    }

    /**
     * Drops the references to the observer and the server. After this call, OK takes the
     * null-server branch and only disposes.
     */
    public void release_resouce() {
        LoginObserver = null;
        server = null;
    }

}
