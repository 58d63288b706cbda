/*
 * Modal-style dialog for editing a list of Host-ID/WWN and name pairs obtained from a cift object.
 * init loads the list into a two-column table whose first column holds the chostwwn object itself.
 * Add pads and uppercases the entered ID, validates it, and records a new chostwwn flagged as
 * created; Delete removes the selected table row and flags its object as deleted while leaving it
 * in arrayHost. Only OK turns these flags into work: it sorts arrayHost into created and deleted
 * entries and passes both lists to chostwwn's static create and delete methods. Cancel and closing
 * the window dispose without making those calls.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.pub_util;

/**
 * Table rows and arrayHost entries are kept in step by object identity rather than by index,
 * because rows can be inserted at the top while arrayHost only grows at the end.
 */
public class hostid_wwn_dlg extends rs_dialog {
    /* statement member */
    private cift iftObj;
    private Frame pf;

    /* host list */
    private ArrayList arrayHost = null;
    /* new list */
    private ArrayList arrayCreateHost = new ArrayList();
    /* delete list */
    private ArrayList arrayDeleteHost = new ArrayList();

    /**
     * Header order must match HOST_IDX and NAME_IDX below.
     */
    private static final String[] ColumnName_Part = { Messages.getString("hostid_wwn_dlg_Host-ID/WWN"),
            Messages.getString("hostid_wwn_dlg_Name") };

    /**
     * The host column stores the chostwwn object, not a string, so getCell on it in
     * btnDelete_Clicked yields the object whose delete flag is set.
     */
    private static final int HOST_IDX = 0;
    private static final int NAME_IDX = 1;

    /* window */
    public hostid_wwn_dlg(cift iftObj, Frame pf) {
        super(pf, true);
        this.iftObj = iftObj;
        this.pf = pf;
        // The leading glue pushes the OK and Cancel buttons to the right edge.
        this.panelFuncBtn.setLayout(new BoxLayout(this.panelFuncBtn, BoxLayout.X_AXIS));
        this.panelFuncBtn.add(Box.createHorizontalGlue());
        this.close_Btn.setText(Messages.getString("Cancel"));
        this.close_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        this.ok_Btn.setText(Messages.getString("OK"));
        this.ok_Btn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        this.panelFuncBtn.add(this.ok_Btn);
        this.panelFuncBtn.add(Box.createHorizontalStrut(5));
        this.panelFuncBtn.add(this.close_Btn);
        this.panelFuncBtn.add(Box.createHorizontalStrut(5));

        // paneConstraints is one shared, mutable object; each addCompToGridBagLayout call uses
        // whatever values it holds at that moment, so the order of the changes below matters.
        this.paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.paneConstraints.anchor = GridBagConstraints.WEST;
        this.paneConstraints.insets = new Insets(5, 5, 5, 5);
        this.paneConstraints.weightx = 50;
        this.paneConstraints.weighty = 0;

        // non-editable cells
        this.listHost.setModel(new ReadOnlyDefaultTableModel(hostid_wwn_dlg.ColumnName_Part, 0));
        Integer[] columes = { new Integer(190), new Integer(170), null, null };
        this.listHost.setColumnSizes(columes);
        this.listHost.setBackground(Color.white);

        // The JPanel created at the field declaration is replaced here by a scroll pane wrapping
        // the table.
        this.panelHostList = myComponentUtil.NewJJScrollPane(this.listHost);
        this.panelHostList.setPreferredSize(new Dimension(390, 150));
        this.panelHostList.setBorder(myComponentUtil.getWindowsBorder());

        this.panelHost.setLayout(new BoxLayout(this.panelHost, BoxLayout.Y_AXIS));
        this.panelHost.add(this.panelHostList);
        this.panelHost.add(Box.createHorizontalGlue());

        this.panelHost.add(this.panelContent);
        this.panelHost.add(Box.createHorizontalGlue());
        this.panelHost.add(this.panelBtn);

        // for part
        this.labelHostWwn.setText(Messages.getString("hostid_wwn_dlg_Host-ID/WWN"));
        this.labelName.setText(Messages.getString("hostid_wwn_dlg_Name"));
        this.radioAddToHead.setText(Messages.getString("hostid_wwn_dlg_Add_to_top"));
        this.radioAddToTail.setText(Messages.getString("hostid_wwn_dlg_Add_to_bottom"));
        this.groupAdd.add(this.radioAddToHead);
        this.groupAdd.add(this.radioAddToTail);
        this.panelRadio.setLayout(new BoxLayout(this.panelRadio, BoxLayout.X_AXIS));
        this.panelRadio.add(Box.createHorizontalGlue());
        this.panelRadio.add(this.radioAddToHead);
        this.panelRadio.add(Box.createHorizontalStrut(5));
        this.panelRadio.add(this.radioAddToTail);

        this.panelContent.setLayout(new GridBagLayout());
        this.panelContent.setBorder(myComponentUtil.getWindowsBorder());

        // The text fields sit in column 1 with HORIZONTAL fill and weight 50 so they stretch, and
        // the radio panel spans both columns of row 2.
        myComponentUtil.addCompToGridBagLayout(this.panelContent, this.editHostWwn, this.paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelContent, this.editName, this.paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelContent, this.panelRadio, this.paneConstraints, 0, 2, 2, 1);
        // Labels are added with no fill and no weight so they keep their natural width in column
        // 0.
        this.paneConstraints.fill = GridBagConstraints.NONE;
        this.paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(this.panelContent, this.labelHostWwn, this.paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelContent, this.labelName, this.paneConstraints, 0, 1, 1, 1);
        // Restoring fill and weight matters because panelTotal below is laid out with the same
        // constraints object.
        this.paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.paneConstraints.weightx = 50;

        this.createBtn.setText(Messages.getString("hostid_wwn_dlg_Add"));
        this.deleteBtn.setText(Messages.getString("hostid_wwn_dlg_Delete"));
        this.createBtn.setMnemonic('A');
        this.deleteBtn.setMnemonic('D');
        this.panelBtn.setLayout(new BoxLayout(this.panelBtn, BoxLayout.X_AXIS));
        this.panelBtn.setBorder(myComponentUtil.getWindowsBorder());
        this.panelBtn.add(Box.createHorizontalGlue());
        this.panelBtn.add(this.createBtn);
        this.panelBtn.add(Box.createHorizontalStrut(5));
        this.panelBtn.add(this.deleteBtn);

        // add the main panel
        this.panelTotal.setLayout(new GridBagLayout());
        this.panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        myComponentUtil.addCompToGridBagLayout(this.panelTotal, this.panelHost, this.paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelTotal, this.panelFuncBtn, this.paneConstraints, 0, 1, 1, 1);

        Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(this.panelTotal, BorderLayout.CENTER);
        this.setTitle(Messages.getString("hostid_wwn_dlg_Edit_Host-ID/WWN_Name_List"));
        // Without this listener, closing the window by its frame would not reach
        // testHostidWwnDlg_WindowClosing.
        this.addWindowListener(new hostid_wwn_dlg.SymWindow(this));

        // register listener for buttons
        hostid_wwn_dlg.SymAction lSymAction = new SymAction();
        // One listener serves all four buttons and dispatches on the event source.
        this.ok_Btn.addActionListener(lSymAction);
        this.close_Btn.addActionListener(lSymAction);
        this.createBtn.addActionListener(lSymAction);
        this.deleteBtn.addActionListener(lSymAction);

        hostid_wwn_dlg.SymListSelectionListener listListSelectionListener = new SymListSelectionListener();
        this.listHost.addListSelectionListener(listListSelectionListener);

        // Selecting "bottom" by default makes new entries get fromHead false unless the user picks
        // "top".
        this.radioAddToTail.setSelected(true);

        // init runs last, after the table model exists, because it fills that model.
        this.init();
    }

    /* widget declearation */
    JButton ok_Btn = new JButton();
    JButton close_Btn = new JButton();
    JButton createBtn = new JButton();
    JButton deleteBtn = new JButton();
    JLabel labelHostWwn = new JLabel();
    JLabel labelName = new JLabel();
    JTextField editHostWwn = new JTextField();
    JTextField editName = new JTextField();

    JRadioButton radioAddToHead = new JRadioButton();
    JRadioButton radioAddToTail = new JRadioButton();
    ButtonGroup groupAdd = new ButtonGroup();

    JPanel panelFuncBtn = new JPanel();
    JPanel panelContent = new JPanel();
    JPanel panelBtn = new JPanel();
    JPanel panelRadio = new JPanel();
    JPanel panelTotal = new JPanel();
    myMultiList listHost = new myMultiList();
    JPanel panelHostList = new JPanel();
    myBorderPanel panelHost = new myBorderPanel(Messages.getString("hostid_wwn_dlg_Host-ID/WWN"));

    /* GridBagConstraints grid */
    GridBagConstraints paneConstraints = new GridBagConstraints();

    protected void init() {
        // A null result is swapped for an empty list so btnCreate_Clicked can always append to
        // arrayHost.
        this.arrayHost = this.iftObj.gethostWWNList();
        if (this.arrayHost == null) {
            this.arrayHost = new ArrayList();
        }
        // row counts only non-null entries, so if the list holds nulls the table row numbers and
        // arrayHost indices differ.
        int row = 0;
        if (this.arrayHost != null) {
            for (int i = 0; i < arrayHost.size(); i++) {
                chostwwn hostobj = (chostwwn) this.arrayHost.get(i);
                if (hostobj != null) {
                    // host
                    this.listHost.addCell(row, hostid_wwn_dlg.HOST_IDX, hostobj);
                    // name
                    this.listHost.addCell(row, hostid_wwn_dlg.NAME_IDX, hostobj.getName());
                    row++;
                }
            }

            // The first row is selected only when at least one entry was loaded.
            if (row != 0) {
                this.listHost.setSelectedRow(0);
            }
            this.listHost.validate();
        }
    }

    // window event
    private static class SymWindow extends WindowAdapter {
        private final hostid_wwn_dlg dialog;

        private SymWindow(hostid_wwn_dlg dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog) {
                dialog.testHostidWwnDlg_WindowClosing(event);
            }
        }
    }

    /**
     * Closing the window discards pending additions and deletions just like Cancel.
     */
    protected void testHostidWwnDlg_WindowClosing(WindowEvent event) {
        this.dispose();
    }

    // action event
    private class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == hostid_wwn_dlg.this.close_Btn) {
                closeBtn_Clicked(event);
            } else if (object == hostid_wwn_dlg.this.createBtn) {
                btnCreate_Clicked(event);
            } else if (object == hostid_wwn_dlg.this.deleteBtn) {
                btnDelete_Clicked(event);
            } else if (object == hostid_wwn_dlg.this.ok_Btn) {
                btnOK_Clicked(event);
            }
        }
    }

    // listSelection
    private class SymListSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent lse) {
            // Intermediate events fired while a selection drag is in progress are skipped; only
            // the final selection is handled.
            if (lse.getValueIsAdjusting())
                return;
            Object object = lse.getSource();
            if (object == hostid_wwn_dlg.this.listHost.getSelectionModel()) {
                listHost_itemStateChanged(null);
            }
        }
    }

    protected void listHost_itemStateChanged(java.awt.event.ItemEvent event) {

    }

    /**
     * arrayHost keeps any created or deleted flags, but nothing is passed to chostwwn's create or
     * delete methods.
     */
    protected void closeBtn_Clicked(java.awt.event.ActionEvent event) {
        this.dispose();
    }

    /**
     * Checks run in a fixed order and the first failure shows its message, moves focus to the
     * offending field and returns false: empty ID, empty name, ID over 16 characters, name over 16
     * characters, non-hex ID, duplicate ID, duplicate name.
     */
    protected boolean isInputValid(String hostwwn, String name) {
        boolean isExistHostwwn = false;
        boolean isExistName = false;

        // Empty input: Please input the new xxx
        if (hostwwn == null || hostwwn.equals("")) {
            JOptionPane.showMessageDialog(this, Messages.getString("hostid_wwn_dlg_Please_input_the_new_Host-ID/WWN"));
            this.editHostWwn.grabFocus();
            return false;
        }
        if (name == null || name.equals("")) {
            JOptionPane.showMessageDialog(this, Messages.getString("hostid_wwn_dlg_Please_input_the_new_name"));
            this.editName.grabFocus();
            return false;
        }
        // Legth > 16
        if (hostwwn.length() > 16) {
            JOptionPane.showMessageDialog(this, Messages
                    .getString("hostid_wwn_dlg_The_length_of_Host-ID/WWN_must_less_than_16."));
            this.editHostWwn.grabFocus();
            return false;
        }
        if (name.length() > 16) {
            JOptionPane.showMessageDialog(this, Messages
                    .getString("hostid_wwn_dlg_The_length_of_name_must_less_than_16."));
            this.editName.grabFocus();
            return false;
        }
        // Not a WWN hex string
        if (!pub_util.isWWNStr(hostwwn)) {
            JOptionPane.showMessageDialog(this, Messages
                    .getString("hostid_wwn_dlg_The_input_value_must_be_a_HEX_value."));
            this.editHostWwn.grabFocus();
            return false;
        }
        // Existed
        if (this.arrayHost != null) {
            for (int i = 0; i < arrayHost.size(); i++) {
                chostwwn hostobj = (chostwwn) this.arrayHost.get(i);
                if (hostobj != null) {
                    if (hostwwn.equals(hostobj.getHostwwn())) {
                        if ((hostobj.isDelete()) != true) {
                            isExistHostwwn = true;
                        }
                    }

                    if (name.equals(hostobj.getName())) {
                        if ((hostobj.isDelete()) != true) {
                            isExistName = true;
                        }
                    }
                }
            }
            // Both flags are gathered over the whole list first; if both the ID and the name
            // clash, only the ID message is shown.
            if (isExistHostwwn == true) {
                JOptionPane.showMessageDialog(this, Messages
                        .getString("hostid_wwn_dlg_The_new_Host-ID/WWN_already_exists._Please_create_another_!"));
                this.editHostWwn.grabFocus();
                return false;
            }
            if (isExistName == true) {
                JOptionPane.showMessageDialog(this, Messages
                        .getString("hostid_wwn_dlg_The_new_name_already_exists._Please_create_another_!"));
                this.editName.grabFocus();
                return false;
            }
        }

        return true;
    }

    // pad the Host-ID/WWN to 16 digits and add it to the list
    protected void btnCreate_Clicked(java.awt.event.ActionEvent event) {
        // Surrounding spaces are trimmed before padding and validation.
        String hostwwn = this.editHostWwn.getText().trim();
        String name = this.editName.getText().trim();

        // Example: "1a2b" has length 4, so 12 zeros are prepended giving "0000000000001a2b", then
        // uppercased to "0000000000001A2B". An empty entry is left empty so the empty-input check
        // catches it, and one longer than 16 is left as is so the length check catches it.
        if (hostwwn.length() > 0 && hostwwn.length() < 16) {

            StringBuffer prefix = new StringBuffer();
            for (int i = 0; i < 16 - hostwwn.length(); i++) {
                prefix = prefix.append("0");
            }
            hostwwn = prefix.toString() + hostwwn;
        }
        String newHost = hostwwn.toUpperCase();

        if (this.isInputValid(newHost, name)) {
            // setCreate marks the object as new so btnOK_Clicked puts it in the create list.
            chostwwn hostobj = new chostwwn(this.iftObj, newHost, name);

            hostobj.setCreate(true);
            // The chosen position is stored on the object via setFromHead as well as used for the
            // table insert below.
            if (this.radioAddToHead.isSelected()) {
                hostobj.setFromHead(true);
            } else {
                hostobj.setFromHead(false);
            }
            // The object always goes to the end of arrayHost; only its table position depends on
            // the radio choice.
            this.arrayHost.add(hostobj);

            // The row count is read before adding, so addCell at that index appends a new last
            // row.
            int row = this.listHost.getRowCount();
            if (hostobj != null) {
                if (hostobj.isFromHead()) {

                    Object obj[] = { hostobj, hostobj.getName() };
                    // Inserting at row 0 shifts every existing row down by one, and the new row is
                    // then selected.
                    this.listHost.insertRow(0, obj);
                    this.listHost.selectRow(0);
                } else {
                    this.listHost.addCell(row, hostid_wwn_dlg.HOST_IDX, hostobj);
                    this.listHost.addCell(row, hostid_wwn_dlg.NAME_IDX, hostobj.getName());

                    this.listHost.selectRow(this.listHost.getRowCount() - 1);
                }
            }
        }
    }

    protected void btnDelete_Clicked(java.awt.event.ActionEvent event) {
        int iSelectedIndex = this.listHost.getSelectedRow();
        // With no selected row there is nothing to delete and no confirmation is shown.
        if (iSelectedIndex < 0) {
            return;
        }
        String msg = Messages.getString("hostid_wwn_dlg_Are_you_sure_you_want_to_delete_this_Host-ID/WWN_");
        String title = Messages.getString("hostid_wwn_dlg_Confirm__!");
        int result = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);
        switch (result) {
        case JOptionPane.YES_OPTION:
            // The object is read from the row before the row is removed, since removeRow would
            // make that index point to another entry.
            Object obj = this.listHost.getCell(iSelectedIndex, hostid_wwn_dlg.HOST_IDX);
            this.listHost.removeRow(iSelectedIndex);
            ((chostwwn) obj).setDelete(true);
            int iNextSelectIndex = pub_util.getNextSelectIndex(iSelectedIndex, this.listHost.getRowCount());
            // A negative index from getNextSelectIndex falls back to selecting row 0.
            if (iNextSelectIndex >= 0) {
                this.listHost.selectRow(iNextSelectIndex);
            } else {
                this.listHost.selectRow(0);
            }
            break;
        default:
            break;
        }
    }

    protected void btnOK_Clicked(java.awt.event.ActionEvent event) {
        // The dialog is disposed first; the collection and the create and delete calls below still
        // run afterwards on this object's lists.
        this.dispose();
        if (this.arrayHost != null) {
            // Collect the new hosts that were not deleted again
            for (int i = 0; i < this.arrayHost.size(); i++) {
                chostwwn host = (chostwwn) this.arrayHost.get(i);
                // An entry both created and deleted in this session is skipped, so it is neither
                // created nor deleted.
                if (host != null && host.isCreate() && !host.isDelete()) {
                    this.arrayCreateHost.add(host);
                }
            }
            // Collect the deleted existing hosts from the last to the first
            for (int i = this.arrayHost.size() - 1; i >= 0; i--) {
                chostwwn host = (chostwwn) this.arrayHost.get(i);
                if (host != null && host.isCreate() == false && host.isDelete()) {
                    this.arrayDeleteHost.add(host);
                }
            }
        }
        // Create and delete hosts
        chostwwn.createHostwwnName(this.iftObj, this.arrayCreateHost);
        chostwwn.deleteHostwwnName(this.iftObj, this.arrayDeleteHost);
    }

    // Active Close Button
    public void ActiveCloseButton() {
        // doClick presses Cancel programmatically for 1 millisecond, which goes through SymAction
        // to closeBtn_Clicked and disposes the dialog.
        this.close_Btn.doClick(1);
    }

    // release resource
    public void release_resouce() {
        // Call only once the dialog is finished: with the lists nulled, a later init, Add or OK
        // would fail with a NullPointerException.
        this.iftObj = null;
        this.pf = null;
        if (this.arrayHost != null) {
            this.arrayHost.clear();
        }
        this.arrayHost = null;
        if (this.arrayCreateHost != null) {
            this.arrayCreateHost.clear();
        }
        this.arrayCreateHost = null;
        if (this.arrayDeleteHost != null) {
            this.arrayDeleteHost.clear();
        }
        this.arrayDeleteHost = null;
    }
}
