/*
 * Shows progress while a report is written for one server or for every online server, then
 * switches to a completion view. processDlgAndShow registers the dialog as an observer of the
 * report, writes the XML start node when needed, and queues one shared report event. With full
 * coverage it first collects the online servers under the server-list lock and queues the event on
 * the first of them. Each update callback from the report sends the event to the next collected
 * server, so servers are handled one at a time in list order. After the last one, update writes
 * the XML end node, closes the report, hides the progress controls and shows Close plus a result
 * message, while Cancel or closing the window only clears the list and stops observing.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cclient_report_event;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsimage;

/**
 * Observes the creport: each notification means one server's report has finished, and its argument
 * is an Integer status.
 */
public class report_dlg_progress extends rs_dialog implements Observer {

    private Frame parent = null;
    private cserver svr = null;
    private int status;
    /**
     * Filled only when coverage is 2, with nItemsInList counting its entries; for a single-server
     * report it stays empty and nItemsInList stays 0.
     */
    private cobjectll objList = new cobjectll(); // a list of server objects to report on
    private int nItemsInList = 0;
    /**
     * Holds the index of the next server to send to, not of the one running now, because
     * startAServerReport increments it straight after queueing.
     */
    private int currentItem = 0; // current item currently working on.

    private cclient_report_event reportEvent;
    private creport aReport;
    /**
     * Starts true and is only ever cleared, so one failed server marks the whole run as failed.
     */
    private boolean successFlag = true;

    // called by the report when a server report has finished
    public void update(Observable obj, Object arg) {
        // Defaults to true so that a single-server run, where nItemsInList is 0, finishes on its
        // first callback.
        boolean bReportDone = true;

        // 2 signals an I/O error while writing the report
        if (((Integer) arg).intValue() == 2) {
            // ANDing with false always yields false, and nothing sets the flag back to true.
            successFlag = successFlag & false;
        }

        if (nItemsInList > 0) {
            // Example with 3 servers: processDlgAndShow sends to server 0 (currentItem becomes 1),
            // the first update sends to server 1 (2), the second to server 2 (3), and the third
            // sees 3 == 3 and finishes.
            if (currentItem < nItemsInList) {
                startAServerReport(); // work on next report event
                bReportDone = false;
            } else {
                bReportDone = true; // done reporting
            }
        }

        if (bReportDone) { // done with the report; update status

            // Closes the root node that processDlgAndShow opened, and it must be written before
            // the file is closed below.
            if (aReport.isXMLFormat()) {
                pub_util.writeStringToReportEnd(aReport,
                        XMLReportMessages
                        .getString("report_dlg_progress_raidbaseview"),
                        0);
            }

            labelProgress.setEnabled(false);
            labelProgress.setVisible(false);

            animator1.setEnabled(false);
            animator1.setVisible(false);

            borderPanel1.setVisible(false);


            aReport.close(); // finished with the report file
            // Removes every observer of the report, including this dialog, so no later
            // notification reaches update.
            aReport.deleteObservers(); // stop listening


            cancelButton.setEnabled(false);
            cancelButton.setVisible(false);

            Close_JButton.setEnabled(true);
            Close_JButton.setVisible(true);
            Close_JButton.requestFocus();


            labelReport.setVisible(true);
            // On success the message spans columns 0 to 2 of row 3 and View Report becomes
            // available; on failure it starts at column 1 and View Report stays hidden.
            if (successFlag) {
                labelReport.setText(MessageFormat.format(Messages
                        .getString("report_dlg_progress_Report_generation_completed._You_can_find_the_report_file_in_{0}"),
                        file_Edit.getText().toString()));

                myComponentUtil.addCompToGridBagLayout(panelContent, labelReport,
                        paneConstraints, 0, 3, 3, 1);
                viewItButton.setVisible(true);
            } else {
                labelReport.setText(Messages
                        .getString("report_dlg_progress_Report_generation_completed_with_I/O_error."));

                myComponentUtil.addCompToGridBagLayout(panelContent, labelReport,
                        paneConstraints, 1, 3, 2, 1);
            }
        }
        // Runs on every callback, so the dialog also resizes when the server field changes between
        // servers, not only when the final controls appear.
        this.pack();
    }

    // start one server report
    private void startAServerReport() {
        cserver svr1;
        // The caller must ensure currentItem < nItemsInList; both call sites check this first.
        svr1 = (cserver) objList.getObjectAt(currentItem);
        // The same event instance is queued to each server in turn.
        svr1.getEventQ().produce(reportEvent); // send report event.
        currentItem++; // advance to next item
        server_Edit.setText(svr1.getNodeText());
    }

    // ------------------------------------------------------------------------
    public report_dlg_progress(Frame parent, boolean modal) {
        super(parent, modal);

        this.parent = parent;
        // Stays hidden until processDlgAndShow ends with showDialog.
        setVisible(false);

        file.setText(Messages
                .getString("report_dlg_progress_Report_File"));
        server.setText(Messages
                .getString("report_dlg_progress_For_Server"));
        file_Edit.setEnabled(false);
        file_Edit.setEditable(false);
        server_Edit.setEnabled(false);
        server_Edit.setEditable(false);

        labelProgress
                .setText(Messages.getString("report_dlg_progress_Generating_Report"));

        borderPanel1.setLayout(new FlowLayout(FlowLayout.CENTER));

        animator1.setPreferredSize(new Dimension(100, 20));
        animator1.setMinimumSize(new Dimension(100, 20));


        animator1.setOpaque(true);


        borderPanel1.add(labelProgress);
        borderPanel1.add(Box.createHorizontalStrut(5));
        borderPanel1.add(animator1);

        labelReport.setVisible(false);
        labelReport.setFixedWidth(300); //force


        // The shared constraints are changed between groups of additions, and each add uses their
        // values at that moment. Here the column-2 fields stretch with weight 50. Column 0 holds
        // the icon, column 1 the labels, row 2 the progress strip across all three columns, row 3
        // is left for the completion message, and the 200-wide strut in row 4 keeps column 2 wide.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;
        panelContent.setLayout(new GridBagLayout());
        // row 1
        myComponentUtil.addCompToGridBagLayout(panelContent, file_Edit,
                paneConstraints, 2, 0, 1, 1);
        // row 2
        myComponentUtil.addCompToGridBagLayout(panelContent, server_Edit,
                paneConstraints, 2, 1, 1, 1);
        // row 3
        myComponentUtil.addCompToGridBagLayout(panelContent, borderPanel1,
                paneConstraints, 0, 2, 3, 1);

        // Row 4

        myComponentUtil.addCompToGridBagLayout(panelContent, Box
                .createHorizontalStrut(200), paneConstraints, 2, 4, 1, 1); // gap

        // Icon and labels in columns 0 and 1 keep their natural size.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;


        // left colum
        myComponentUtil.addCompToGridBagLayout(panelContent, InfoImage_JLabel,
                paneConstraints, 0, 0, 1, 1);

        myComponentUtil.addCompToGridBagLayout(panelContent, file,
                paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelContent, server,
                paneConstraints, 1, 1, 1, 1);

        //finish panel1 (meter part), next functional buttons
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Restored so that the completion message added later in update stretches horizontally.
        paneConstraints.weightx = 50.0;

        cancelButton.setText(Messages.getString("Cancel"));
        cancelButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        Close_JButton.setText(Messages.getString("Close"));
        Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
        // Close stays hidden and disabled until update finishes the run; during generation only
        // Cancel is offered.
        Close_JButton.setEnabled(false);
        Close_JButton.setVisible(false); // hide the button.
        viewItButton
                .setText(Messages.getString("report_dlg_progress_View_Report..."));
        viewItButton
                .setMnemonic(Messages
                .getMnemonic("report_dlg_progress.mnemonic.View_Report..."));
        viewItButton.setVisible(false); // default hide


        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,
                BoxLayout.X_AXIS));
        // The leading glue pushes the buttons to the right edge.
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(viewItButton);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(Close_JButton);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(cancelButton);

        //-----------------------------------------------
        // Create a layout panel

        panelTotal.setLayout(new BoxLayout(panelTotal,
                BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        //-----------------------------------------------

        panelTotal.add(panelContent);
        panelTotal.add(Box.createVerticalStrut(5));
        panelTotal.add(panelFuncBtn);

        //----------------------------------------------------------------
        // Create a container to hold the panel, add to border, center
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);
        //----------------------------------------------------------------
        setTitle(Messages
                .getString("report_dlg_progress_Report_Generation_Progress"));
        //----------------------------------------------------------------
        animator1.setIcon(new ImageIcon(rsimage
                .getURLImagePath("progressfade.gif")));
        //----------------------------------------------------------------
        addWindowListener(new SymWindow(this));
        // add action listener
        SymAction lSymAction = new SymAction();
        // A single SymAction serves all three buttons and dispatches on the event source.
        cancelButton.addActionListener(lSymAction);
        Close_JButton.addActionListener(lSymAction);
        viewItButton.addActionListener(lSymAction);
    }

    //------------------------------------------------------------------------
    // main entry point for this dialog
    //------------------------------------------------------------------------
    public void processDlgAndShow(cserver svr, creport a_report, String dlgTitle) {

        // The server is used only when coverage is not 2.
        this.svr = svr;
        aReport = a_report;
        this.setTitle(dlgTitle);
        file_Edit.setText(aReport.getReportFile());

        // Creates one event that carries the report, which is handed to every server report of
        // this run.
        reportEvent = new cclient_report_event(Messages
                .getString("report_dlg_progress_Server_Report"), aReport); // create an event.
        // attach an observer
        aReport.addObserver(this);

        // The root start node is written before any server is asked to report.
        if (aReport.isXMLFormat()) {
            // write root node raidbaseview start node
            pub_util.writeStringToReportStart(aReport,
                    XMLReportMessages
                    .getString("report_dlg_progress_raidbaseview"),
                    0);
        }

        // coverage 2 means all online servers are reported
        if (aReport.getReportCoverage() == 2) {
            // The lock is held for the whole scan and released in finally even if a lookup throws.
            serverlist svrlist = serverlist.getInstance();
            svrlist.getLock();
            try {
                for (int i1 = 0; i1 < serverlist.getTotalServers(); i1++) {
                    cserver svr1 = serverlist.getServerAt(i1);
                    // Null entries and offline servers are skipped and never counted.
                    if ((svr1 != null) && (!svr1.isServerOffline())) { // check for a valid server

                        objList.addObject(svr1);
                        nItemsInList++;
                    }
                }
            } finally {
                svrlist.releaseLock();
            }
            // start the first server report
            if (nItemsInList > 0) {
                startAServerReport();
            } else {
                // With no online servers, update is called directly with status 0, so the run
                // completes as successful and the XML end node is still written.
                update(aReport, Integer.valueOf(0)); // nothing to report; finish now
            }
        } else {

            // Only this server gets the event and nItemsInList stays 0, so its first callback ends
            // the run.
            this.svr.getEventQ().produce(reportEvent); // send report event.
            server_Edit.setText(this.svr.getNodeText());
        }
        // Called only after the first event has been queued, so reporting may already be under way
        // when the dialog appears.
        showDialog();
    }
    JLabel server = new JLabel();
    JTextField server_Edit = new JTextField();
    JLabel labelProgress = new javax.swing.JLabel();
    JPanel borderPanel1 = new javax.swing.JPanel();
    JLabel animator1 = new javax.swing.JLabel();
    JLabel file = new JLabel();
    JTextField file_Edit = new JTextField();
    JButton cancelButton = new JButton();
    JButton Close_JButton = new JButton();
    JButton viewItButton = new JButton();
    myWrappingLabel labelReport = new myWrappingLabel();
    JLabel InfoImage_JLabel = new JLabel(rsimage.INFORMATION_IMAGE);
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new javax.swing.JPanel();
    JPanel panelContent = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    static class SymWindow extends WindowAdapter {
        private final report_dlg_progress parent;

        SymWindow(report_dlg_progress parent) {
            this.parent = parent;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == parent) {
                parent.report_dlg_progress_WindowClosing(event);
            }
        }
    }

    void report_dlg_progress_WindowClosing(WindowEvent event) {
        // Shared by Cancel and the window's close box. The report file is not closed here;
        // dropping the observers keeps later completions from updating the disposed dialog.
        objList.clearList(); // remove all elements and dec ref count
        aReport.deleteObservers(); // stop observing the report.
        dispose();
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == report_dlg_progress.this.cancelButton) {
                cancelButton_ActionPerformed(event);
            } else if (object == report_dlg_progress.this.Close_JButton) {
                Close_JButton_ActionPerformed(event);
            } else if (object == report_dlg_progress.this.viewItButton) {
                viewItButton_ActionPerformed();
            }
        }
    }

    void cancelButton_ActionPerformed(ActionEvent event) {
        // Passes null because the common handler never reads its event.
        report_dlg_progress_WindowClosing(null); // call common handler
    }

    void Close_JButton_ActionPerformed(ActionEvent event) {
        // Leaves the observers untouched; Close only becomes reachable after update has already
        // removed them.
        objList.clearList(); // remove all elements and dec ref count
        dispose();
    }

    public void ActiveCloseButton() {
        // Fires Close through the normal SymAction path, with a press lasting 1 millisecond.
        Close_JButton.doClick(1);
    }

    public void viewItButton_ActionPerformed() {

        // show the report
        reportView aView;
        // The path is read before the dialog is closed and disposed on the next line.
        String rptFile = file_Edit.getText().trim();
        this.ActiveCloseButton(); // automatically close the dialog prior to open

        aView = new reportView(rptFile);
        // The viewer is shown only if its init succeeds; otherwise it is disposed without being
        // shown.
        if (aView.init()) {
            aView.showDialog();
        } else {
            aView.dispose();
        }

    }

    public void release_resouce()
    {
        // Call this only once the dialog is finished with, because update and the close handlers
        // dereference these fields.
        parent = null;
        svr = null;
        objList = null;

        reportEvent = null;
        aReport = null;

    }
}
