/*
 * Shows a modal dialog that runs a check or a delete on one nas_filesystem in a background thread
 * and reports how it went. The constructor builds the layout, registers the listeners and, as its
 * last step, starts a thread in cenv's thread group that executes run. run fills the name and
 * partition fields, calls checkFilesystem or delFilesystem depending on operation, calls
 * getFSStatus once, then sets the progress bar or the error label from the completion status code
 * and enables OK. OK and the window's close action both just dispose the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rsexception;

public class nas_delcheckfs_progress_dlg extends rs_dialog implements Runnable {

    private int compStaCode;

    private int compStaSubcode;

    private final Frame parentFrame;

    private cift iftObj;

    /**
     * Runs once on the worker thread started by the constructor. Every path that reaches the
     * operation enables OK at the end, so the user cannot dismiss the dialog with OK before a
     * result is shown.
     */
    public void run() {

        try {
            // With a null nfs nothing is done and OK stays disabled; closing the window is then
            // the only way out.
            if (nfs != null) {
                this.editLogicalName.setText(nfs.getLGString());
                this.editPartition.setText(String.valueOf(nfs.getPartition()));
                // Only 1 (check) and 3 (delete) start an operation. Any other value still calls
                // getFSStatus and enables OK, but leaves the bar at its initial value.
                if (operation == 1) {
                    nfs.checkFilesystem((byte) 0x2);
                }
                else if (operation == 3) {
                    nfs.delFilesystem();
                }
                // getFSStatus is called exactly once, after the operation call returns. The
                // completion code and subcode read below are taken after it, so the dialog shows
                // one snapshot and does not poll.
                nfs.getFSStatus();
                if (operation == 1) {
                    // Code 65535 marks failure and shows the error label. Code 0 uses the subcode
                    // as the bar value; for example, subcode 40 shows 40% in the default 0 to 100
                    // range. Codes 1 to 6 fill the bar to 100. Any other code leaves the bar
                    // unchanged.
                    if (nfs.getCompletionStatusCode() == 65535) {
                        labelErrMsg.setText(Messages.getString("nas_delcheckfs_progress_dlg_The_check_file_system_operation_failed_!")); //$NON-NLS-1$
                        labelErrMsg.setVisible(true);
                    }
                    if (nfs.getCompletionStatusCode() == 0) {
                        progressBar1.setValue(nfs.getCompletionStatusSubCode());
                    }
                    if (nfs.getCompletionStatusCode() == 1) {
                        progressBar1.setValue(100);
                    }
                    if (nfs.getCompletionStatusCode() == 2) {
                        progressBar1.setValue(100);
                    }
                    if (nfs.getCompletionStatusCode() == 3) {
                        progressBar1.setValue(100);
                    }
                    if (nfs.getCompletionStatusCode() == 4) {
                        progressBar1.setValue(100);
                    }
                    if (nfs.getCompletionStatusCode() == 5) {
                        progressBar1.setValue(100);
                    }
                    if (nfs.getCompletionStatusCode() == 6) {
                        progressBar1.setValue(100);
                    }
                }
                else if (operation == 3) {
                    // For a delete, only code 1 counts as finished. Codes 2 to 6, which finish a
                    // check, leave the bar where it was here.
                    if (nfs.getCompletionStatusCode() == 65535) {
                        labelErrMsg.setText(Messages.getString("nas_delcheckfs_progress_dlg_The_delete_file_system_operation_failed_!")); //$NON-NLS-1$
                        labelErrMsg.setVisible(true);
                    }
                    if (nfs.getCompletionStatusCode() == 0) {
                        progressBar1.setValue(nfs.getCompletionStatusSubCode());
                    }
                    if (nfs.getCompletionStatusCode() == 1) {
                        progressBar1.setValue(100);
                    }
                }
                buttonOK.setEnabled(true);
            }
        }
        catch (rsexception ex) {

            // The error text is chosen by operation. Every value other than 3 gets the check
            // message, including values that started no operation.
            System.out.println("nas_delcheckfs_progress_dlg.run()." //$NON-NLS-1$
                + "checkFilesystem() or delFilesystem():" + ex); //$NON-NLS-1$
            if (operation == 3) {
                labelErrMsg.setText(Messages.getString("nas_delcheckfs_progress_dlg_The_delete_file_system_operation_failed_!")); //$NON-NLS-1$
            }
            else {
                labelErrMsg.setText(Messages.getString("nas_delcheckfs_progress_dlg_The_check_file_system_operation_failed_!")); //$NON-NLS-1$
            }
            labelErrMsg.setVisible(true);
            buttonOK.setEnabled(true);
        }
        try {
            // The half-second pause comes after all status updates. If the thread is interrupted
            // during it, OK is enabled again, which keeps it usable even on the null-nfs path.
            Thread.sleep(500);
        }
        catch (InterruptedException e) {

            buttonOK.setEnabled(true);
        }
    }

    private boolean finish = false;

    private nas_filesystem nfs = null;

    /**
     * Calls super with true, so the dialog is modal. The operation byte selects the action as
     * described in run.
     */
    public nas_delcheckfs_progress_dlg(cift iftObj, Frame parentFrame,
        nas_filesystem nfs, byte operation) {
        super(parentFrame, true);

        this.parentFrame = parentFrame;

        setTitle(Messages.getString("nas_delcheckfs_progress_dlg_File_System_Progress")); //$NON-NLS-1$
        this.nfs = nfs;
        // nfs and operation are assigned before the worker thread starts at the end of the
        // constructor, so run always sees them set.
        this.operation = operation;

        buttonOK.setText(Messages.getString("OK")); //$NON-NLS-1$
        buttonOK.setMnemonic(Messages.getMnemonic("mnemonic.OK")); //$NON-NLS-1$
        // Stays disabled until run finishes or fails.
        buttonOK.setEnabled(false);

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(buttonOK);

        labelLogicalName.setText(Messages.getString("nas_delcheckfs_progress_dlg_Logical_Driver")); //$NON-NLS-1$
        labelPartition.setText(Messages.getString("nas_delcheckfs_progress_dlg_Partition")); //$NON-NLS-1$
        labelProgress.setText(Messages.getString("nas_delcheckfs_progress_dlg_Progress")); //$NON-NLS-1$
        editLogicalName.setEnabled(false);
        editLogicalName.setEditable(false);
        editPartition.setEnabled(false);
        editPartition.setEditable(false);

        progressBar1.setBackground(Color.white);
        progressBar1.setForeground(Color.blue);
        // Paints the percentage text on the bar, so the subcode value is readable as a number.
        progressBar1.setStringPainted(true);
        labelErrMsg.setVisible(false);

        // panelPartition layout
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        // These first settings apply to the column-1 fields and to the full-width rows 3 and 4.
        // Column 1 carries the horizontal weight, so widening the dialog stretches the fields and
        // not the labels.
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;
        panelPartition.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelPartition, editLogicalName,
            paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelPartition, editPartition,
            paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelPartition, progressBar1,
            paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelPartition, labelStatusText,
            paneConstraints, 0, 3, 2, 1);
        myComponentUtil.addCompToGridBagLayout(panelPartition, labelErrMsg,
            paneConstraints, 0, 4, 2, 1);
        // Ensure the <panelPartition> wouldn't be so small by set
        // <labelErrMsg> to null length.
        myComponentUtil.addCompToGridBagLayout(panelPartition, Box
            .createHorizontalStrut(300), paneConstraints, 1, 5, 1, 1);

        // The labels are added after fill and weightx are changed, so they keep their natural size
        // in column 0. Moving these adds above the change would make the labels stretch as well.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelPartition,
            labelLogicalName, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelPartition, labelPartition,
            paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelPartition, labelProgress,
            paneConstraints, 0, 2, 1, 1);

        // panelTotal layout
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        // panelTotal stacks the field grid, a 20-pixel gap and the button row from top to bottom.
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelPartition);
        panelTotal.add(Box.createVerticalStrut(20));
        panelTotal.add(panelFuncBtn);

        // Main windows layout;
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);

        // Events register
        SymAction action = new SymAction();
        buttonOK.addActionListener(action);
        addWindowListener(new SymWindow(this));

        // The worker thread starts last, after every component is laid out and every listener is
        // registered.
        this.iftObj = iftObj;
        // At last, let the worker thread start working.
        (new Thread(cenv.getThreadGroup(), this)).start();
    }

    JTextField editLogicalName = new JTextField();

    JLabel labelLogicalName = new JLabel();

    JTextField editPartition = new JTextField();

    JLabel labelPartition = new JLabel();

    JLabel labelStatusText = new JLabel();

    JButton buttonOK = new JButton();

    JProgressBar progressBar1 = new JProgressBar();

    JLabel labelProgress = new JLabel();

    JLabel labelErrMsg = new JLabel();

    JPanel panelPartition = new JPanel();

    JPanel panelFuncBtn = new JPanel();

    JPanel panelTotal = new JPanel();

    GridBagConstraints paneConstraints = new GridBagConstraints();

    private byte operation;

    private boolean sucessed = false;

    /**
     * Routes OK clicks to buttonOK_Clicked. Other sources are ignored.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == buttonOK) {
                buttonOK_Clicked(event);
            }
        }
    }

    /**
     * Holds an explicit reference to the dialog because it is a static nested class. It forwards
     * closing only when the event comes from that dialog.
     */
    static class SymWindow extends WindowAdapter {

        private final nas_delcheckfs_progress_dlg owner;

        SymWindow(nas_delcheckfs_progress_dlg dlg) {
            this.owner = dlg;
        }

        public void windowClosing(WindowEvent event) {
            if (event.getSource() == owner) {
                owner.nas_filesystem_progress_dlg_WindowClosing(event);
            }
        }
    }

    /**
     * Disposes right away without waiting for the worker thread, which keeps running until run
     * returns.
     */
    void nas_filesystem_progress_dlg_WindowClosing(WindowEvent event) {
        this.dispose();
    }

    /**
     * Closes the dialog, which is possible only once run has enabled OK.
     */
    void buttonOK_Clicked(ActionEvent event) {
        this.dispose();
    }
}
