/*
 * Shows a dialog for a tree node whose children are conflicting LUN nodes: a summary row with the
 * combined server lists and the child count, and a five-column table with LD, part, servers,
 * string ID and capacity for each child that carries an SP LUN. update() rebuilds the summary and
 * the table from the node, clearing and disabling View when the node has no children. View reads
 * the string ID in column 3 of the selected row, finds the child whose SP LUN has that ID, and
 * shows an sp_conlun_view for it, reusing one from san_treeview when one is found. Close and the
 * window's close control both reach windowClosing, which passes the node to
 * san_treeview.removeShow and disposes the dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

public class sp_conflict_view extends san_view implements view_interface {

    /**
     * The order fixes the column indices used in update(); viewBtn_ActionPerformed reads column 3
     * as the lookup key, so the string ID has to stay at index 3.
     */
    private static final String [] ColumnName = {
            Messages.getString("sp_conflict_view_LD"), Messages.getString("sp_conflict_view_PartID"), Messages.getString("sp_conflict_view_Server_List"), Messages.getString("sp_conflict_view_String_ID"), Messages.getString("sp_conflict_view_Size")
    };

    /**
     * Node whose children are the conflict rows; update(Object) replaces it, and View searches its
     * children by string ID.
     */
    private DefaultMutableTreeNode treeNode = null;

    public sp_conflict_view(DefaultMutableTreeNode treeNode) {
        
        super();
        this.treeNode = treeNode;
        setVisible(false);
        
        borderPanel1.setLayout(new GridBagLayout());
        label1.setText(Messages.getString("sp_conflict_view_Conflict_Servers"));
        label2.setText(Messages.getString("sp_conflict_view_Total_Conflict_SPDS"));
        serverEdit.setEditable(false);
        lunsNumEdit.setEditable(false);
        // Shows 0 until update() writes the real child count.
        lunsNumEdit.setText("0");
        
        // Alignment
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        
        // The fields go in columns 1 and 3 and the labels in columns 0 and 2. The labels are added
        // with fill NONE and weight 0, so only the fields take the extra width; fill and weight
        // are then restored for the panels added to panelTotal.
        myComponentUtil.addCompToGridBagLayout(borderPanel1, serverEdit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(borderPanel1, lunsNumEdit, paneConstraints, 3, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(borderPanel1, label1, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(borderPanel1, label2, paneConstraints, 2, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        
        borderPanel2.setLayout(new BorderLayout());
        conflictLunsList.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
        // The widths add up to 473, the same as the scroll pane width set below.
        conflictLunsList.setColumnSizes(new Integer[]{
                new Integer(40)     // LD
                , new Integer(40)     // Part ID
                , new Integer(140)     // Server list
                , new Integer(173)     // LUN ID
                , new Integer(80)     // Capacity
        });
        conflictLunsList.setBackground(Color.white);
        // put the scroll pane within the border pannel.
        JPanel scrollPnl = myComponentUtil.NewJJScrollPane(conflictLunsList);
        scrollPnl.setPreferredSize(new Dimension(473, 100));
        scrollPnl.setMinimumSize(new Dimension(473, 100));
        panelList.setLayout(new BorderLayout());
        panelList.setBorder(myComponentUtil.getWindowsBorder());
        panelList.add(scrollPnl);
        borderPanel2.add(panelList);
        
        closeBtn.setText(Messages.getString("Close"));
        closeBtn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$

        viewBtn.setText(Messages.getString("sp_conflict_view_View..."));
        viewBtn.setMnemonic(Messages.getMnemonic("sp_conflict_view.mnemonic.View..."));

        helpBtn.setText(Messages.getString("Help"));
        helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        helpBtn.setBackground(Color.lightGray);
        
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(viewBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(closeBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(helpBtn);
        
        // panelTotal stacks the overview panel, the table panel and the button row in rows 0 to 2
        // of a single column, all stretched horizontally by the restored constraints.
        panelTotal.setLayout(new GridBagLayout());
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        
        myComponentUtil.addCompToGridBagLayout(panelTotal, borderPanel1, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, borderPanel2, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 2, 1, 1);
        getContentPane().add(panelTotal);
        setTitle(Messages.getString("sp_conflict_view_Conflict_SPDs_Information_Dialog"));
        
        addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        viewBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
    }

    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JTextField serverEdit = new JTextField();
    JTextField lunsNumEdit = new JTextField();
    JButton closeBtn = new JButton();
    JButton viewBtn = new JButton();
    JButton helpBtn = new JButton();
    myBorderPanel borderPanel1 = new myBorderPanel(Messages.getString("sp_conflict_view_Conflict_SPDS_Overview"));
    myBorderPanel borderPanel2 = new myBorderPanel(Messages.getString("sp_conflict_view_Conflict_SPDS_Detail_Information"));
    myMultiList conflictLunsList = new myMultiList();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelList = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    static class SymWindow extends java.awt.event.WindowAdapter {
        private final sp_conflict_view target;
        
        SymWindow(sp_conflict_view adaptee) {
            target = adaptee;
        }
        
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == target)
                target.sp_conflict_view_WindowClosing(event);
        }
    }

    void sp_conflict_view_WindowClosing(java.awt.event.WindowEvent event) {
        windowClosing();
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if(object == viewBtn)
                viewBtn_ActionPerformed(event);
            else if (object == closeBtn)
                closeBtn_ActionPerformed(event);
        }
    }

    /**
     * With no row selected (-1) an error dialog is shown and nothing else happens. Otherwise the
     * string ID in column 3 is compared case-insensitively with each child's SP LUN ID, and only
     * the first match is shown; if nothing matches, the method just returns. For example, a
     * selected ID "abc1" matches a child whose ID is "ABC1".
     */
    void viewBtn_ActionPerformed(java.awt.event.ActionEvent event) {
        DefaultMutableTreeNode lunnode = null;
        int selectLun = conflictLunsList.getSelectedRow();
        if (selectLun == -1 ){
            JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, OemMessages.getString("sp_conflict_view_No_PathShortName_Device_has_been_selected."), Messages.getString("sp_conflict_view_Warning"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // find the LUN node matching the selected string ID
        String LUNID_select = conflictLunsList.getCellText(selectLun, 3);
        // A null cell text ends the action silently, so equalsIgnoreCase below is never called on
        // null.
        if ( LUNID_select == null) {
            return;
            }
        for (int m = 0; m < treeNode.getChildCount(); m++) {
            lunnode = (DefaultMutableTreeNode)treeNode.getChildAt(m);
            if (lunnode != null) {
                Object userobj = lunnode.getUserObject();
                if ((userobj instanceof san_lun) && (((san_lun)userobj).getSpLun() != null) && (LUNID_select.equalsIgnoreCase(((san_lun)userobj).getSpLun().getstrID()))) {
                    san_view conlunview = null;
                    // A view is created only when getView returns null for this node; the new view
                    // is added to showViewList, and showView then runs on either the found or the
                    // new view.
                    conlunview = san_treeview.getView(lunnode);
                    if(conlunview == null){
                        conlunview = new sp_conlun_view(lunnode);
                        // put it in the view list
                        san_treeview.showViewList.addObject(conlunview);
                    }
                    conlunview.showView();
                    return;
                }
            }
        }

    }

    void closeBtn_ActionPerformed(java.awt.event.ActionEvent event) {
        windowClosing();
    }

    public void windowClosing() {
        san_treeview.removeShow(treeNode);
        dispose();
    }

    public void update(Object obj) {
        treeNode = (DefaultMutableTreeNode) obj;
        update();
    }
    
    /**
     * The table is rebuilt from the current children each time. Besides the rows, update() also
     * sets the child count, the View button state and the combined server text.
     */
    public void update() {

        DefaultMutableTreeNode treeNode1 = null;
        DefaultMutableTreeNode treeNode2 = null;
        san_lun sanLun = null;
        csp_lun cspLun = null;
        san_path sanpath = null;
        int number = 0;
        int k = 0;
        String pathName = "";
        String ServerName = "";
        String Allserver = "";

        // The table is emptied before it is filled again.
        conflictLunsList.clear();

        // With no children, View is disabled and the count and server field are reset.
        if ((number = treeNode.getChildCount()) <= 0) {
            viewBtn.setEnabled(false);
            lunsNumEdit.setText("0");
            serverEdit.setText("");
            return;
        } else {
            viewBtn.setEnabled(true);
        }

        // The count is the raw number of children, including any without an SP LUN, which add no
        // row.
        lunsNumEdit.setText(String.valueOf(number));
        for (int m = 0; m < number; m++) {
            // ServerName starts as a single space so that substring(1) in the duplicate check
            // gives an empty list and the first name is added without a comma. For paths on
            // servers A, B and A the result is " A,B".
            ServerName = " ";
            treeNode1 = (DefaultMutableTreeNode) treeNode.getChildAt(m);
            if (treeNode1 != null) {
                // The user object must be a san_lun; any other type makes the cast throw.
                sanLun = (san_lun) treeNode1.getUserObject();
                cspLun = sanLun.getSpLun();
                if (cspLun != null) {
                    for (int y = 0; y < treeNode1.getChildCount(); y++) {

                        treeNode2 = (DefaultMutableTreeNode) treeNode1.getChildAt(y);
                        if (treeNode2 != null && treeNode2.getUserObject() instanceof san_path) {
                            sanpath = (san_path) treeNode2.getUserObject();
                            if (sanpath != null) {
                                try {
                                    // A path whose server lookup throws NullPointerException is
                                    // skipped, and the loop moves on to the next child.
                                    pathName = sanpath.getServer().getName();
                                } catch (NullPointerException ep) {
                                    continue;
                                }

                                // The duplicate check matches whole names only.
                                if (("," + ServerName.substring(1) + ",").indexOf("," + pathName + ",") == -1) {
                                    if (ServerName.compareTo(" ") == 0) {
                                        ServerName = ServerName + pathName;
                                    } else {
                                        ServerName = ServerName + "," + pathName;
                                    }
                                }
                            }
                        }
                    }
                    // Allserver gathers each distinct per-LUN list, separated by two spaces. The
                    // check matches whole lists only.
                    if (("  " + Allserver).indexOf("  " + ServerName + "  ") == -1) {
                        Allserver = Allserver + ServerName +"  ";
                    }

                    // k counts only the rows actually added, so children without an SP LUN leave
                    // no gaps in the table.
                    conflictLunsList.addTextCell(k, 0, String.valueOf(cspLun.getValueLd()));
                    conflictLunsList.addTextCell(k, 1, String.valueOf(cspLun.getPart()));
                    conflictLunsList.addTextCell(k, 2, ServerName);
                    conflictLunsList.addTextCell(k, 3, cspLun.getstrID());
                    conflictLunsList.addTextCell(k++, 4, san_define.getCapacity(cspLun));
                }
            }
        }
        // The first row is selected by default, so View works without the user picking a row
        // first.
        conflictLunsList.setSelectedRow(0);
        // serverEdit gets the combined distinct server lists of all rows.
        serverEdit.setText(Allserver);
    }
    
    public DefaultMutableTreeNode getTreeNode(){
        return treeNode;
    }

}
