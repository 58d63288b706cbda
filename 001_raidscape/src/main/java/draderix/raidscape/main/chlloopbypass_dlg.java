/*
 * Shows and edits the channel loop bypass entries of one controller. getDataAndshowDialog calls
 * init to build a fetch action and runs it under a progress dialog. It then takes the fetched
 * list, snapshots each entry's bypass status as a string, fills the table and shows the dialog.
 * Change Settings opens an editor on the selected row's object and redraws the table. OK compares
 * each entry's current status with the snapshot and sends only the differing entries in a set
 * action, after this dialog is disposed. The snapshot and arrayLoopByPass are read by the same
 * index, so the snapshot has to be taken right after the fetch and before any edit.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

public class chlloopbypass_dlg
    extends rs_dialog {

    private cift iftObj;
    private Frame pf;
    private cift_params curIftparams = null;
    /**
     * Bypass status of each fetched entry, stored as a string in the order of arrayLoopByPass;
     * getChangedByPass compares against it to find which entries were edited.
     */
    private ArrayList arrayByPassStatus = new ArrayList();

    /**
     * Header positions match the column constants below, so HOST_CHANNEL through BYPASS_STATUS
     * index both the headers and the cells written in updateTable.
     */
    private static final String[] ColumnName_Part = {
        "host channel", "ses target", "ID", "lun", "bypass status"
    };

    public static final int HOST_CHANNEL = 0;
    public static final int SET_TARGET = 1;
    public static final int ID = 2;
    public static final int LUN = 3;
    public static final int BYPASS_STATUS = 4;

    public chlloopbypass_dlg(cift_params curIftparams, Frame pf) {
        super(pf, true);

        this.curIftparams = curIftparams;
        this.iftObj = this.curIftparams.getOwnerIft();
        this.pf = pf;
        setTitle("View Channel Loop By Pass");
        server_Label.setText("Server");
        server_Edit.setEnabled(false);
        server_Edit.setEditable(false);
        controller_Label.setText("Controller");
        controller_Edit.setEnabled(false);
        controller_Edit.setEditable(false);
//-----------------Server Panel------------------//
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        panelServer.setLayout(new GridBagLayout());
        // Edit fields sit in columns 1 and 3 with weightx 50 and horizontal fill, so they take any
        // extra width; labels go in columns 0 and 2 with weightx 0 and no fill.
        myComponentUtil.addCompToGridBagLayout(panelServer, server_Edit,
                                               paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, controller_Edit,
                                               paneConstraints, 3, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelServer, server_Label,
                                               paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, controller_Label,
                                               paneConstraints, 2, 0, 1, 1);
        // The same constraints object is reused for every add, so fill and weight are put back to
        // the edit-field settings after the labels are placed.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
//---------Loop By Pass Panel---------------//
        listLoopByPass.setModel(new ReadOnlyDefaultTableModel(ColumnName_Part,
            0));
        // One width per column in constant order: the first four columns get 80 and the bypass
        // status column gets 100.
        Integer[] integers = new Integer[5];

        integers[0] = new Integer(80);
        integers[1] = new Integer(80);
        integers[2] = new Integer(80);
        integers[3] = new Integer(80);
        integers[4] = new Integer(100);

        listLoopByPass.setColumnSizes(integers);
        listLoopByPass.setBackground(Color.white);
        panelLoopByPassContent = myComponentUtil.NewJJScrollPane(
            listLoopByPass);
        panelLoopByPassContent.setPreferredSize(new Dimension(450, 220));
        change_Btn.setText("Change Settings...");
        change_Btn.setMnemonic('A');
        panelChangBtn.setLayout(new BoxLayout(panelChangBtn, BoxLayout.X_AXIS));
        panelChangBtn.add(Box.createHorizontalGlue());
        panelChangBtn.add(change_Btn);
        panelChangBtn.add(Box.createHorizontalStrut(5));
        panelLoopByPassContent.setBorder(myComponentUtil.getWindowsBorder());
        panelLoopByPass.setLayout(new BoxLayout(panelLoopByPass,
                                                BoxLayout.Y_AXIS));
        panelLoopByPass.add(panelLoopByPassContent);
        panelLoopByPass.add(Box.createVerticalStrut(5));
        panelLoopByPass.add(panelChangBtn);
        panelLoopByPass.add(Box.createVerticalStrut(5));

//---------Function Button Panel------------//
        close_Btn.setText(Messages.getString("Cancel"));

        close_Btn.setMnemonic('C');
        ok_Btn.setText(Messages.getString("OK"));

        ok_Btn.setMnemonic('O');
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(ok_Btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(close_Btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));

//---------Total Panel-------------//
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.add(panelServer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelLoopByPass);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);
        SymAction action = new SymAction();
        close_Btn.addActionListener(action);
        change_Btn.addActionListener(action);
        ok_Btn.addActionListener(action);

        // Builds actObj so the dialog has an action from construction on; getDataAndshowDialog
        // calls init again and builds a fresh action on the same arrayLoopByPass.
        init();
    }

    JTextField controller_Edit = new JTextField();
    JTextField server_Edit = new JTextField();
    JLabel controller_Label = new JLabel();
    JLabel server_Label = new JLabel();

    JButton close_Btn = new JButton();
    JButton ok_Btn = new JButton();
    JButton change_Btn = new JButton();
    myBorderPanel panelLoopByPass = new myBorderPanel(
        "Channel Loop By Pass");
    myMultiList listLoopByPass = new myMultiList();
    JPanel panelLoopByPassContent = new JPanel();
    JPanel panelChangBtn = new JPanel();
    JPanel panelServer = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();

    GridBagConstraints paneConstraints = new GridBagConstraints();

    /**
     * Starts empty and is handed to the fetch action; after a successful fetch it is replaced by
     * the list the action returns.
     */
    ArrayList arrayLoopByPass = new ArrayList();
    caction_loop_by_pass actObj;

    /**
     * Fills the read-only server and controller fields from the interface node and its machine's
     * owner. It creates the fetch action from the total host channel count, the channel data and
     * arrayLoopByPass; nothing is fetched here.
     */
    public void init() {

        String mach = iftObj.getMachine().getOwner().getNodeText();
        String ift = iftObj.getNodeText();
        server_Edit.setText(mach);
        controller_Edit.setText(ift);
        cchldata[] ary = this.curIftparams.getChannelData();
        int hostChCnt = this.curIftparams.getCfgData().getTotalChannelCount();
        actObj = new caction_loop_by_pass(hostChCnt, ary, arrayLoopByPass, iftObj);
        return;
    }

    /**
     * Writes one row per non-null entry using a separate row counter k, so null entries leave no
     * gaps. The host channel cell holds the entry object itself, which changeBtn_Clicked reads
     * back, while the other cells hold display strings.
     */
    public void updateTable() {
        int k = 0;
        if (arrayLoopByPass != null) {
            for (int i = 0; i < arrayLoopByPass.size(); i++) {
                cchlloopbypass obj = (cchlloopbypass)arrayLoopByPass.get(i);
                if (obj != null) {
                    listLoopByPass.addCell(k, HOST_CHANNEL, obj);
                    listLoopByPass.addCell(k, SET_TARGET,
                                           String.valueOf(obj.getSesPhyChlStr()));
                    listLoopByPass.addCell(k, ID,
                                           String.valueOf(obj.getId()));
                    listLoopByPass.addCell(k, LUN,
                                           String.valueOf(obj.getLun()));
                    listLoopByPass.addCell(k, BYPASS_STATUS,
                                           String.valueOf(obj.getBypassStatusStr()));
                    k++;
                }
            }
        }

        // Selects the first row only when at least one row was written, so an empty list leaves
        // nothing selected.
        if (k != 0) {
            listLoopByPass.setSelectedRow(0);
        }
        listLoopByPass.validate();
        return;

    }

    /**
     * Runs the fetch under a progress dialog before this dialog is shown. On failure it reports an
     * error and disposes without ever showing this dialog.
     */
    void getDataAndshowDialog() {

        caction_get_progress_dlg getActionProc = new caction_get_progress_dlg(
            this.pf, true);
        init();
        getActionProc.processDlgAndShow(iftObj.getMachine().getOwner(), iftObj,
                        actObj,
                        "Get Channel Loop By Pass",
                        "Get Channel Loop By Pass in Progress",
                        "Get Channel Loop By Pass Completed",
                        "Get Channel Loop By Pass Completed with Error");
        // A null list from the action is taken as a failed fetch.
        if (actObj.getArrayLoopByPass() == null) {
            myWrappingLabel myLabel = new myWrappingLabel(
                "Get Loop By Pass failed! Try again.", 300);
            JOptionPane.showMessageDialog(this.pf, new Object[] { myLabel },
                                          Messages.getString(
                                              "Operation Not Available"),
                                          JOptionPane.ERROR_MESSAGE);
            dispose();
            return;
        }
        arrayLoopByPass = actObj.getArrayLoopByPass();
        // The snapshot is taken before the table is filled and shown, so it records the fetched
        // statuses and not edited ones.
        initByPassStatusArray();
        updateTable();
        showDialog();
        return;
    }

    public void initByPassStatusArray() {

        if (arrayLoopByPass != null) {
            for (int i = 0; i < arrayLoopByPass.size(); i++) {
                cchlloopbypass obj = (cchlloopbypass)arrayLoopByPass.get(i);

                if (obj != null) {
                    arrayByPassStatus.add(String.valueOf(obj.getBypassStatus()));
                }
            }
        }
        return;
    }

    /**
     * Routes each button's action to its handler by comparing the event source with the three
     * buttons.
     */
    class SymAction
        implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == close_Btn) {
                closeBtn_Clicked(event);
            }
            if (object == change_Btn) {
                changeBtn_Clicked(event);
            }
            if (object == ok_Btn) {
                okBtn_Clicked(event);
            }
        }
    }

    /**
     * Forwards windowClosing to chlloopbypass_Dlg_WindowClosing only when the event source is the
     * wrapped dialog.
     */
    static class SymWindow
        extends WindowAdapter {
        private chlloopbypass_dlg adaptee = null;

        SymWindow(chlloopbypass_dlg adaptee) {
            this.adaptee = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();

            if (object == adaptee) {
                adaptee.chlloopbypass_Dlg_WindowClosing(event);
            }
        }
    }

    void chlloopbypass_Dlg_WindowClosing(WindowEvent event) {
        dispose();
        return;
    }

    void closeBtn_Clicked(ActionEvent event) {
        dispose();

        return;
    }

    /**
     * doClick fires close_Btn's listeners, so calling this disposes the dialog just as a user
     * click would.
     */
    public void ActiveCloseButton() {
        this.close_Btn.doClick(1);

        return;
    }

    /**
     * Compares each entry's current status, turned into a string, with the snapshot at the same
     * index. Example: snapshot "0", status now 1, so "1" differs and the entry is added. When
     * nothing was edited the result is empty.
     */
    private ArrayList getChangedByPass() {

        ArrayList currentModifyChged = new ArrayList();

        for (int i = 0; i < this.arrayLoopByPass.size(); i++) {
            cchlloopbypass pChLoopByPass = (cchlloopbypass)this.arrayLoopByPass.
                get(i);
            if (!((String)this.arrayByPassStatus.get(i)).equals(String.
                valueOf(pChLoopByPass.getBypassStatus()))) {
                currentModifyChged.add(pChLoopByPass);
            }
        }
        return currentModifyChged;
    }

    /**
     * Collects the edited entries and builds a set action for them. It keeps the server and
     * interface in locals, disposes this dialog and then shows the progress dialog that runs the
     * action.
     */
    private void setToAgent() {

        ArrayList currentModifyChged = getChangedByPass();

        caction_progress_dlg subprocessDlg = new caction_progress_dlg(this.pf,
            true);
        caction_loop_by_pass ByPassProc = new caction_loop_by_pass(this.iftObj,
            currentModifyChged);

        cserver owner = this.iftObj.getMachine().getOwner();
        cift selObj = this.iftObj;
        dispose();
        subprocessDlg.processDlgAndShow(owner, selObj, ByPassProc, "Set Channel Loop By Pass",
                                        "Set Channel Loop By Pass in Progress",
                                        "Set Channel Loop By Pass Completed",
                                        "Set Channel Loop By Pass Completed with Error"
            );
    }

    /**
     * Does nothing when no row is selected (negative index) or the host channel cell is null.
     */
    void changeBtn_Clicked(ActionEvent event) {

        int selectedRow = listLoopByPass.getSelectedRow();

        if (selectedRow < 0) {
            return;
        }

        cchlloopbypass selectedObj = (cchlloopbypass)listLoopByPass.getCell(
          selectedRow, HOST_CHANNEL);

        if (selectedObj == null) {
            return;
        }

        // The editor gets the same object that the table and arrayLoopByPass hold, and updateTable
        // then redraws the rows from that list, so any change made to the object shows up.
        new change_chlloopbypass_dlg(selectedObj, (Frame)getParent()).showDialog();
        updateTable();
    }

    void okBtn_Clicked(ActionEvent event) {
        setToAgent();
    }

    /**
     * Drops the references to the interface, frame, params and status snapshot; the table and
     * arrayLoopByPass are kept.
     */
    public void release_resouce() {
        this.iftObj = null;
        this.pf = null;
        this.curIftparams = null;
        this.arrayByPassStatus = null;
    }

}
