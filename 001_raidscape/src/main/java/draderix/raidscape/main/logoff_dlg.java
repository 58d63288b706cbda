/*
 * Asks the user how to log off from the server currently selected in the object registry, and
 * carries out the choice when OK is pressed. The constructor reads the selected server, builds the
 * form and sets the radio buttons from the server's admin permission. SymAction routes the OK,
 * Cancel and Help buttons, and SymWindow disposes the dialog when its window is closed. OK leads
 * to yesBtn_Clicked, which either logs out of the server completely or, for a server in an
 * eligible status, starts a background thread for monitoring mode.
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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;

public class logoff_dlg extends rs_dialog {
    /**
     * Server the dialog acts on, taken from the registry at construction and passed to
     * yesBtn_Clicked by the OK handler.
     */
    private cserver server;

    /**
     * Disposes the dialog first, then acts on the chosen radio button; the else branch covers
     * monitoring mode, the only other member of LogoutStyleGroup.
     */
    void yesBtn_Clicked(cserver srv) {
        dispose();
        if (logoffServer_Radio.isSelected()) {
            srv.resetLoginInfo();
            srv.forceServerUnmanageOrLogout(2);
        } else {
            int status = srv.getStatus();
            // Monitoring mode is entered only for status values 1 to 11. For 0, negative values or
            // 12 and above nothing happens after the dialog closes; for example, status 12 skips
            // both the reset and the thread.
            if (status > 0 && status < 12) {
                srv.resetLoginInfo();
                // The action runs on its own thread in the application's thread group, so the UI
                // thread is not held. It takes the password read from the login info after the
                // reset above.
                ccfg_action_thread nt = new ccfg_action_thread(cenv.getThreadGroup(), srv, "ssmon", srv.getLoginInfo().GetPwd());
                nt.start();
            }
        }
    }

    public logoff_dlg(Frame f, boolean modal) {
        super(f, modal);
        // Registry slot 2 supplies the selected server. If none is selected, the constructor
        // returns at once, leaving a dialog with no components or listeners.
        server = (cserver) cobjectregistry.getSelected(2);
        if (server == null) {
            return;
        }
        // This null layout is replaced by a BorderLayout at the end of the constructor, once
        // panelTotal is ready.
        getContentPane().setLayout(null);
        setVisible(false);
        OKJButton.setText(Messages.getString("OK"));
        OKJButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        CancelJButton.setText(Messages.getString("Cancel"));
        CancelJButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        HelpJButton.setText(Messages.getString("Help"));
        HelpJButton.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        // The glue comes first, so the three buttons are pushed to the right edge with 5-pixel
        // gaps between them.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(OKJButton);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(CancelJButton);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(HelpJButton);

        server_Label.setText(Messages.getString("logoff_dlg_Server"));

        // The server name is shown for reference only; the field is disabled and not editable.
        serverEdt.setEnabled(false);
        serverEdt.setEditable(false);
        serverEdt.setColumns(20);

        // This default is overridden further down according to admin permission.
        logoffToMonitor_Radio.setSelected(true);
        logoffToMonitor_Radio.setText(Messages.getString("logoff_dlg_Logout_to_monitoring_mode"));

        logoffServer_Radio.setText(Messages.getString("logoff_dlg_Logout_from_the_server"));

        SymAction lSymAction = new SymAction();
        OKJButton.addActionListener(lSymAction);
        CancelJButton.addActionListener(lSymAction);
        HelpJButton.addActionListener(lSymAction);
        addWindowListener(new SymWindow(this));
        // Grouping makes the two logout choices mutually exclusive.
        LogoutStyleGroup.add(logoffToMonitor_Radio);
        LogoutStyleGroup.add(logoffServer_Radio);

        // The grid puts the label at column 0 and the field at column 1 on row 0. The two radio
        // buttons sit under the field in column 1 on rows 1 and 2, and the button panel spans both
        // columns on row 3. The shared paneConstraints object is changed between calls, so the
        // fill and anchor set here apply only to components added before they are changed.
        panelContent.setLayout(new GridBagLayout());
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);

        // Set paneConstraints for server_Label
        myComponentUtil.addCompToGridBagLayout(panelContent,
                                               server_Label,
                                               paneConstraints,
                                               0, 0, 1, 1, 50, 0);

        // Set paneConstraints for serverEdt
        myComponentUtil.addCompToGridBagLayout(panelContent,
                                               serverEdt,
                                               paneConstraints,
                                               1, 0, 1, 1, 50, 0);

        // Set paneConstraints for logoffToMonitor_Radio
        myComponentUtil.addCompToGridBagLayout(panelContent,
                                               logoffToMonitor_Radio,
                                               paneConstraints,
                                               1, 1, 1, 1, 50, 0);

        // Set paneConstraints for logoffServer_Radio
        myComponentUtil.addCompToGridBagLayout(panelContent,
                                               logoffServer_Radio,
                                               paneConstraints,
                                               1, 2, 1, 1, 50, 0);

        // With no fill and an east anchor, the button panel keeps its natural width and is
        // right-aligned under the two columns.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.EAST;
        myComponentUtil.addCompToGridBagLayout(panelContent,
                                               panelFuncBtn,
                                               paneConstraints,
                                               0, 3, 2, 1, 50, 0);

        // Set the border to have some blank space on both sides
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        panelTotal.add(panelContent);

        // Add panelTotal to content pane
        Container cnt = getContentPane();
        cnt.setLayout(new BorderLayout());
        cnt.add(panelTotal, BorderLayout.CENTER);

        setTitle(Messages.getString("logoff_dlg_Server_Logout"));
        // Without admin permission only full logout is allowed: the monitoring option is disabled
        // and the logout option is selected, which makes the group deselect the other.
        if (server.hasAdminPermisssion()) {
            logoffToMonitor_Radio.setEnabled(true);
            logoffToMonitor_Radio.setSelected(true);
            logoffServer_Radio.setSelected(false);
        } else {
            logoffToMonitor_Radio.setEnabled(false);
            logoffServer_Radio.setSelected(true);
        }
        serverEdt.setText(server.getNodeText());
    }

    JRadioButton logoffToMonitor_Radio = new JRadioButton();
    ButtonGroup LogoutStyleGroup = new ButtonGroup();
    JRadioButton logoffServer_Radio = new JRadioButton();
    JButton OKJButton = new JButton();
    JButton HelpJButton = new JButton();
    JButton CancelJButton = new JButton();
    JTextField serverEdt = new JTextField();
    JLabel server_Label = new JLabel();

    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    JPanel panelContent = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    /**
     * Dispatches by comparing the event source with each button. Cancel only hides the dialog,
     * while OK and the window close both dispose it.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == OKJButton) {
                yesBtn_Clicked(server);
            } else if (object == CancelJButton) {
                setVisible(false);
            } else if (object == HelpJButton) {
                rshelp.launchHelp(rshelp.HELP_HTML_LOGOFF);
            }
        }
    }

    static class SymWindow extends WindowAdapter {
        private final logoff_dlg dialog;

        SymWindow(logoff_dlg adaptee) {
            dialog = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            if (event.getSource() == dialog) {
                dialog.logoffDlg_WindowClosing(event);
            }
        }
    }

    void logoffDlg_WindowClosing(WindowEvent event) {
        dispose();
    }

    
    /**
     * Closes the dialog from code by simulating a 1-millisecond press of Cancel, so the same
     * SymAction path runs as for a user click.
     */
    public void ActiveCloseButton() {
        CancelJButton.doClick(1);
    }

    /**
     * Drops the server reference so the dialog no longer keeps it reachable.
     */
    public void release_resouce() {
        server = null;
    }
}
