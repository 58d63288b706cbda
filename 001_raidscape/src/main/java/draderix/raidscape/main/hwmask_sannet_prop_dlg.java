/*
 * Lets the user view and toggle two boolean properties of each part, a hardware filter and a
 * map-to-multiple-hosts flag, for every storage network under the storage tree root that
 * hwmaskview holds. After construction, init_Choice must run: it fills the combo box and the
 * static SANnetNodes list in matching order and loads the first table. Each later selection first
 * writes the previous server's pending changes, then reloads the table for the new network. Cell
 * edits go straight into each part's PropertyObj, are logged in undoEdits, and mark the owning
 * cserver for saving. OK writes those changes to the agent, while Cancel replays the log backwards
 * to restore the old values; the static fields are shared by every instance and reset by each
 * constructor.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;

public class hwmask_sannet_prop_dlg extends rs_dialog {

    /**
     * The header texts also serve as column identifiers: the table listener finds column 0 and
     * tells columns 2 and 3 apart by comparing against these strings. Their order must therefore
     * match the row layout built in loadPartition.
     */
    static String[] columnNames = { Messages.getString("hwmask_sannet_prop_dlg_Part"),
            Messages.getString("hwmask_sannet_prop_dlg_SANID"),
            Messages.getString("hwmask_sannet_prop_dlg_Hardware_Filter"),
            Messages.getString("hwmask_sannet_prop_dlg_Map_to_Multiple_Hosts")};

    public hwmask_sannet_prop_dlg(Frame parent, boolean modal) {
        super(parent, modal);
        _init_dlg();
    }

    public hwmask_sannet_prop_dlg(Dialog parent, boolean modal) {
        super(parent, modal);
        _init_dlg();
    }

    /**
     * Builds the layout, installs the table model and wires the listeners. It also resets the
     * three static fields, so a new dialog does not start with an earlier dialog's network list,
     * selection or server.
     */
    private void _init_dlg() {
        setVisible(false);
        OK_JButton.setText(Messages.getString("OK"));
        OK_JButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        OK_JButton.setSelected(true);
        Cancel_JButton.setText(Messages.getString("Cancel"));
        Cancel_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        Cancel_JButton.setSelected(true);

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(OK_JButton);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(Cancel_JButton);

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;

        SANnet_JLabel.setText(OemMessages.getString("hwmask_sannet_prop_dlg_Select_SANnetNameL_System"));
        SANnet_choice.setBackground(Color.white);
        panelLabel.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelLabel, SANnet_JLabel, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLabel, SANnet_choice, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLabel, Box.createHorizontalStrut(150), paneConstraints, 2, 0, 1, 1);

        JScrollPane1.setOpaque(true);
        JScrollPane1.setPreferredSize(new Dimension(660, 199));
        Part_Property_JTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JScrollPane1.getViewport().add(Part_Property_JTable);
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelLabel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(JScrollPane1);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);

        setTitle(Messages.getString("hwmask_sannet_prop_dlg_LUN_Filter_Properties"));
        SANnetNodes = new cobjectll();
        OldItemIndex = -1;
        OldServer = null;

        // With reordering off, view column indices equal model indices. The listener relies on
        // this, because it mixes the event's model column with view-based JTable lookups.
        Part_Property_JTable.getTableHeader().setReorderingAllowed(false);
        hwmask_Table_CustomModel tableModel = new hwmask_Table_CustomModel(columnNames, 0, this);
        Part_Property_JTable.setModel(tableModel);
        Part_Property_JTable.setRowHeight(22);

        Part_Property_JTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent ev) {
                // Only single-row UPDATE events count as user edits. The INSERT and DELETE events
                // from loadPartition's addRow and removeRow do not reach this code, and a
                // whole-table update, whose first and last rows differ, returns early.
                if (ev.getType() == TableModelEvent.UPDATE) {
                    if (ev.getFirstRow() != ev.getLastRow())
                        return;

                    // OldServer must already be set here; SANnetChoice_ItemStateChanged sets it
                    // before it adds any row.
                    OldServer.needSaveAccessFileToAgent = true;
                    int row = ev.getFirstRow();
                    int column = ev.getColumn();

                    TableColumn tc = Part_Property_JTable.getColumn(Part_Property_JTable.getColumnName(column));
                    Boolean changedValue = (Boolean) Part_Property_JTable.getValueAt(row, column);

                    // Column 0 holds the hwmask_storagetree_part object itself (see
                    // loadPartition), so the edited row's part is read back from the table instead
                    // of from a separate list.
                    int objColIndex = Part_Property_JTable.getColumn(columnNames[0]).getModelIndex();
                    hwmask_storagetree_part obj = (hwmask_storagetree_part) Part_Property_JTable.getValueAt(row,
                            objColIndex);
                    String columnIdentifier = (String) tc.getIdentifier();
                    // Column 2 maps to HWMASK_IDX and column 3 to MULTIHOST_IDX; an edit in any
                    // other column changes no property.
                    if (columnIdentifier.compareTo(columnNames[2]) == 0)
                        setPropertyRecorded(obj, hwmask_property.HWMASK_IDX, changedValue);
                    else if (columnIdentifier.compareTo(columnNames[3]) == 0)
                        setPropertyRecorded(obj, hwmask_property.MULTIHOST_IDX, changedValue);
                }
            }
        });
        Part_Property_JTable.getColumn(Messages.getString("hwmask_sannet_prop_dlg_Map_to_Multiple_Hosts"));
        
        addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        OK_JButton.addActionListener(lSymAction);
        Cancel_JButton.addActionListener(lSymAction);
        lSymItem = new SymItem();
        SANnet_choice.addItemListener(lSymItem);
    }

    protected SymItem lSymItem = null;
    
    /**
     * Centers the dialog over its parent each time it is shown. For a parent at x=100 with width
     * 800 and a dialog of width 400, x = 100 + (800 - 400) / 2 = 300, and y is worked out the same
     * way. Hiding skips the bounds lookup, so the setVisible(false) call in _init_dlg reads no
     * parent bounds.
     */
    public void setVisible(boolean b) {
        if (b) {
            Rectangle bounds = getParent().getBounds();
            Rectangle abounds = getBounds();

            setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
        }

        super.setVisible(b);
    }

    JLabel SANnet_JLabel = new JLabel();

    JButton OK_JButton = new JButton();

    JButton Cancel_JButton = new JButton();

    JComboBox SANnet_choice = new JComboBox();

    JScrollPane JScrollPane1 = new JScrollPane();

    JTable Part_Property_JTable = new JTable();

    JPanel panelLabel = new JPanel();

    JPanel panelFuncBtn = new JPanel();

    JPanel panelTotal = new JPanel();

    GridBagConstraints paneConstraints = new GridBagConstraints();

    /**
     * Undo log of the current network's edits, kept in edit order. Each entry is {part, Integer
     * property index, Boolean value before the edit}. It is cleared on each network switch and by
     * Cancel.
     */
    private Vector undoEdits = new Vector();

    /**
     * These three fields are shared by all instances. SANnetNodes holds the storage-network tree
     * nodes in combo box order, OldItemIndex is the index whose table is shown, and OldServer is
     * that network's agent host.
     */
    public static cobjectll SANnetNodes = null;

    public static int OldItemIndex = -1;

    public static cserver OldServer = null;

    


    static class SymWindow extends java.awt.event.WindowAdapter {
        hwmask_sannet_prop_dlg adaptee = null;

        SymWindow(hwmask_sannet_prop_dlg adaptee) {
            this.adaptee = adaptee;
        }

        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.hwmask_sannet_prop_dlg_WindowClosing(event);
        }
    }

    /**
     * Closing the window only hides the dialog. Unlike OK and Cancel, it neither writes nor
     * reverts pending edits, and it does not dispose.
     */
    void hwmask_sannet_prop_dlg_WindowClosing(java.awt.event.WindowEvent event) {
        this.setVisible(false);
    }

    /**
     * Each child of the storage root is appended to SANnetNodes and to the combo box at the same
     * index. SANnetChoice_ItemStateChanged relies on this when it maps a selected index back to a
     * tree node.
     */
    public void init_Choice(String chosenSANNetID) {
        hwmask_storagetree_sannet storageObj;

        DefaultMutableTreeNode storageRoot = hwmaskview.getStorageTreeRoot();
        int sannetCount = 0;
        int foundNode = 0;
        sannetCount = storageRoot.getChildCount();
        // The item listener is detached while items are added, because a JComboBox selects the
        // first item added and would otherwise fire a selection event in the middle of the build.
        SANnet_choice.removeItemListener(lSymItem);

        for (int i = 0; i < sannetCount; i++) {
            DefaultMutableTreeNode sannetNode = (DefaultMutableTreeNode) storageRoot.getChildAt(i);
            SANnetNodes.addObject(sannetNode);
            storageObj = (hwmask_storagetree_sannet) sannetNode.getUserObject();
            String childSerial = storageObj.getPrimarySerial();
            SANnet_choice.addItem(new SNObj(storageObj));
            // foundNode stays 0 when chosenSANNetID is null or matches no serial. With serials A,
            // B, C and chosen B it becomes 1; if several serials match, the last one wins.
            if (chosenSANNetID != null && chosenSANNetID.compareTo(childSerial) == 0) {
                foundNode = i;
            }
        }

        SANnet_choice.addItemListener(lSymItem);

        int[] columnWidths = new int[4];
        columnWidths[0] = 100;
        columnWidths[1] = 300;
        columnWidths[2] = 100;
        columnWidths[3] = 150;

        for (int colIndex = 0; colIndex < 4; colIndex++) {
            Part_Property_JTable.getColumn(Part_Property_JTable.getColumnName(colIndex)).setPreferredWidth(
                    columnWidths[colIndex]);
        }
        Part_Property_JTable.sizeColumnsToFit(3);
        if (SANnet_choice.getItemCount() > 0) {
            SANnet_choice.setSelectedIndex(foundNode);
            // Called directly because setSelectedIndex fires no item event when the target is
            // already selected, as index 0 is after the build. If an event did fire, the
            // OldItemIndex check stops a second load. The handler ignores its argument, so null
            // works.
            SANnetChoice_ItemStateChanged(null);
        }
        else {
            // With no storage networks no server is chosen and OldServer stays null, so the combo
            // box and table are disabled.
            SANnet_choice.setEnabled(false);
            JScrollPane1.setEnabled(false);
            Part_Property_JTable.setEnabled(false);
        }
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == OK_JButton)
                OKJButton_actionPerformed(event);
            else if (object == Cancel_JButton)
                CancelJButton_actionPerformed(event);
        }
    }

    void OKJButton_actionPerformed(java.awt.event.ActionEvent event) {
        // Cancel reverts the edits made since the last write to the agent and skips this write.
        if (OldServer != null && OldServer.needSaveAccessFileToAgent)
            OldServer.rebuildAndWriteLunMaskFile();
        dispose();
    }

    /**
     * Entries are replayed newest first, so a cell edited several times ends at its first value.
     * For example, false→true→false logs [false, true]; replay sets true, then false.
     */
    void CancelJButton_actionPerformed(java.awt.event.ActionEvent event) {
        for (int i = undoEdits.size() - 1; i >= 0; i--) {
            Object[] e = (Object[]) undoEdits.elementAt(i);
            ((hwmask_storagetree_part) e[0]).PropertyObj.setPropertyValue(((Integer) e[1]).intValue(), (Boolean) e[2]);
        }
        // The save flag is cleared only when something was reverted. Edits already written during
        // a network switch stay written, because the log was cleared at that point.
        if (OldServer != null && !undoEdits.isEmpty())
            OldServer.needSaveAccessFileToAgent = false;
        undoEdits.removeAllElements();
        dispose();
    }

    private void setPropertyRecorded(hwmask_storagetree_part obj, int prop, Boolean value) {
        // The old value is logged before the new one is set, so Cancel can restore it.
        undoEdits.addElement(new Object[] { obj, Integer.valueOf(prop), (Boolean) obj.PropertyObj.getPropertyValue(prop) });
        obj.PropertyObj.setPropertyValue(prop, value);
    }


    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == SANnet_choice)
                SANnetChoice_ItemStateChanged(event);
        }
    }

    /**
     * Receives every item event, including both the DESELECTED and the SELECTED event of one
     * change. The OldItemIndex check turns every event after the first for the same index into a
     * no-op.
     */
    void SANnetChoice_ItemStateChanged(java.awt.event.ItemEvent event) {
        int itemIndex = SANnet_choice.getSelectedIndex();
        SNObj sobj = (SNObj)SANnet_choice.getSelectedItem();
        String snString = sobj.getSN();
        
        if (OldItemIndex == itemIndex)
            return;

        // Pending edits of the previously shown network are written before the switch, and the
        // undo log is cleared. Cancel can then revert only edits made on the new network.
        if (OldServer != null && OldServer.needSaveAccessFileToAgent)
            OldServer.rebuildAndWriteLunMaskFile();
        undoEdits.removeAllElements();

        hwmask_storagetree_sannet storageObj;
        cserver myServer;
        OldItemIndex = itemIndex;
        storageObj = (hwmask_storagetree_sannet) ((DefaultMutableTreeNode) SANnetNodes.getObjectAt(itemIndex))
                .getUserObject();
        myServer = storageObj.getAgentHost();
        OldServer = myServer;
        // The new network's server starts clean and becomes dirty only through the table listener.
        OldServer.needSaveAccessFileToAgent = false;
        loadPartition(itemIndex, snString);
    }

    /**
     * Rows are removed from the end so the remaining indices do not shift during removal. Each new
     * row is [part object, SANID, hardware filter Boolean, multiple-hosts Boolean], the layout the
     * table listener reads back by column.
     */
    private void loadPartition(int itemIndex, String snString) {
        hwmask_Table_CustomModel tableModel = (hwmask_Table_CustomModel) Part_Property_JTable.getModel();
        for (int r = tableModel.getRowCount() - 1; r >= 0; r--) {
            tableModel.removeRow(r);
        }

        DefaultMutableTreeNode sannetNode = (DefaultMutableTreeNode) SANnetNodes.getObjectAt(itemIndex);
        int partnum = 0;
        partnum = sannetNode.getChildCount();

        for (int i = 0; i < partnum; i++) {
            DefaultMutableTreeNode partNode = (DefaultMutableTreeNode) sannetNode.getChildAt(i);
            hwmask_storagetree_part partObj = (hwmask_storagetree_part) partNode.getUserObject();
            Vector rowvector = new Vector();
            rowvector.addElement(partObj);
            rowvector.addElement(partObj.getSANID());
            rowvector.addElement((Boolean) partObj.PropertyObj.getPropertyValue(hwmask_property.HWMASK_IDX));
            rowvector.addElement((Boolean) partObj.PropertyObj.getPropertyValue(hwmask_property.MULTIHOST_IDX));
            tableModel.addRow(rowvector);
        }
    }

    /**
     * Combo box entry: toString supplies the displayed text, and getSN supplies the primary serial
     * the caller reads.
     */
    private class SNObj {
        hwmask_storagetree_sannet obj;

        public SNObj(hwmask_storagetree_sannet sannet) {
            obj = sannet;
        }

        public String getSN() {
            return obj.getPrimarySerial();
        }

        public String toString() {
            return obj.getSNString();
        }
    }
}
