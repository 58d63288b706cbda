/*
 * Builds a dialog that lists the child nodes of one tree node, one table row per child that
 * carries an SP LUN, showing its part number, string ID and the distinct server names reached
 * through that child's path nodes. The constructor only lays out the count field, the three-column
 * read-only table, a View button and the Close/Help buttons, and leaves the window hidden.
 * update(Object) swaps in a new node and update() refills the count and table from it. Closing by
 * button, by the window's close control or through ActiveCloseButton all end in windowClosing,
 * which passes the node to san_treeview.removeShow and disposes the dialog.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

/**
 * getContentPane, setTitle, dispose and addWindowListener used below come through san_view, so
 * this class is a window whose content is built entirely in the constructor.
 */
public class sp_available_view extends san_view implements view_interface {

    /**
     * Header order fixes the column indices 0, 1 and 2 that update() writes into with addTextCell.
     */
    private static final String [] ColumnName_LUN = {
            Messages.getString("sp_available_view_PartID"), Messages.getString("sp_available_view_SPD_ID"), Messages.getString("sp_available_view_Server_List")
    };

    /**
     * Node whose children become the table rows; it is replaced by update(Object), returned by
     * getTreeNode and handed to san_treeview.removeShow on close.
     */
    private DefaultMutableTreeNode treeNode = null;

    public sp_available_view(DefaultMutableTreeNode treeNode) {
        
        super();
        this.treeNode = treeNode;
        // The constructor does not fill the table or the count, so update() has to run before the
        // dialog shows any data.
        setVisible(false);
        
        close_btn.setText(Messages.getString("Close"));              //$NON-NLS-1$
        close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
        
        AvailLunPnl.setLayout(new GridBagLayout());
        Lun_lable.setText(Messages.getString("sp_available_view_Total_SPDs"));
        // Display-only field; update() writes the total child count into it.
        LunNumEdt.setEnabled(false);
        LunNumEdt.setEditable(false);

        // Alignment
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        
        AvailLunPnl.setLayout(new GridBagLayout());
        // paneConstraints is one shared object and each add uses its current values, so the fill,
        // anchor, insets and weights set just above apply to the field, the struts and the label
        // alike; the label goes in column 0 and the field in column 1 of row 0.
        myComponentUtil.addCompToGridBagLayout(AvailLunPnl, LunNumEdt, paneConstraints, 1, 0, 1, 1);
        // Create some dummy controls to work like spacers.
        myComponentUtil.addCompToGridBagLayout(AvailLunPnl, Box.createHorizontalStrut(200), paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(AvailLunPnl, Box.createHorizontalStrut(120), paneConstraints, 1, 1, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50;
        
        myComponentUtil.addCompToGridBagLayout(AvailLunPnl, Lun_lable, paneConstraints, 0, 0, 1, 1);
        
        deviceList_Panel.setLayout(new BorderLayout());
        // The model starts with zero rows; rows only appear through addTextCell in update().
        lun_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName_LUN, 0));
        // The three widths add up to 470 pixels, just inside the 472-pixel scroll pane set below,
        // so all columns fit without horizontal scrolling.
        lun_lb.setColumnSizes(new Integer[]{
          new Integer(70), new Integer(220), new Integer(180)
        });
        lun_lb.setBackground(Color.white);
        JPanel scrollPnl = myComponentUtil.NewJJScrollPane(lun_lb);
        scrollPnl.setPreferredSize(new Dimension(472, 125));
        scrollPnl.setMinimumSize(new Dimension(472, 125));
        
        view_btn.setText(Messages.getString("sp_available_view_View..."));
        view_btn.setMnemonic(Messages.getMnemonic("sp_available_view.mnemonic.View..."));
        panelViewBtn.setLayout(new BoxLayout(panelViewBtn, BoxLayout.X_AXIS));
        panelViewBtn.add(Box.createHorizontalGlue());
        panelViewBtn.add(view_btn);
        
        panelBorder.setLayout(new BoxLayout(panelBorder, BoxLayout.Y_AXIS));
        panelBorder.setBorder(myComponentUtil.getWindowsBorder());
        panelBorder.add(scrollPnl);
        panelBorder.add(Box.createVerticalStrut(10));
        panelBorder.add(panelViewBtn);
        deviceList_Panel.add(panelBorder);
        
        help_btn.setText(Messages.getString("Help"));
        help_btn.setEnabled(false);
        help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(close_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_btn);
        
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        
        panelTotal.add(AvailLunPnl);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(deviceList_Panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        getContentPane().add(panelTotal);
        setTitle(Messages.getString("sp_available_view_Available_SPDs_List"));
        
        // Every closing route is wired here; the window listener and the Close button both lead to
        // windowClosing().
        addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        close_btn.addActionListener(lSymAction);
        view_btn.addActionListener(lSymAction);
        help_btn.addActionListener(lSymAction);
    }

    
    myMultiList lun_lb = new myMultiList();
    myBorderPanel deviceList_Panel = new myBorderPanel(Messages.getString("sp_available_view_Available_SPDs"));
    myBorderPanel AvailLunPnl = new myBorderPanel(Messages.getString("sp_available_view_Available_SPDs_List"));
    myBorderPanel borderPanel1 = new myBorderPanel(Messages.getString("sp_available_view_Available_SPDs"));
    JButton view_btn = new JButton();
    JTextField LunNumEdt = new JTextField();
    JLabel Lun_lable = new JLabel();
    JButton view_Btn = new JButton();
    JButton close_btn = new JButton();
    JButton help_btn = new JButton();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelBorder = new JPanel();
    JPanel panelViewBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    static class SymWindow extends java.awt.event.WindowAdapter {
        private final sp_available_view target;
        
        SymWindow(sp_available_view adaptee) {
         target = adaptee;
        }
        
        /**
         * The call goes through only when the event comes from this dialog itself.
         */
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == target)
                target.sp_available_view_WindowClosing(event);
        }
    }

    void sp_available_view_WindowClosing(java.awt.event.WindowEvent event) {
        windowClosing();
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == close_btn)
                closeBtn_ActionPerformed(event);
            else if (object == help_btn)
                helpBtn_ActionPerformed(event);
        }
    }

    void closeBtn_ActionPerformed(java.awt.event.ActionEvent event) {
        windowClosing();
    }

    /**
     * Shared end point for all closing routes: the node is taken out of san_treeview's shown views
     * before the window is disposed.
     */
    public void windowClosing() {
        san_treeview.removeShow(treeNode);
        dispose();
    }

    void helpBtn_ActionPerformed(java.awt.event.ActionEvent event) {
    }

    /**
     * obj must be a DefaultMutableTreeNode, otherwise the cast throws ClassCastException before
     * anything on screen changes.
     */
    public void update(Object obj) {
        treeNode = (DefaultMutableTreeNode) obj;
        update();
    }
    
    /**
     * The count field gets the raw child count, while a row is added only for a child whose user
     * object is a san_lun with a non-null SP LUN, so the count can be larger than the number of
     * rows. Each user object must be a san_lun or null, because the cast throws for any other
     * type.
     */
    public void update() {
        int numberlun = treeNode.getChildCount();
        DefaultMutableTreeNode treeNode1 = null;
        san_lun sanLun = null;
        csp_lun cspLun = null;
        int k=0;
        String pathName = "";
        String ServerName = "";

        LunNumEdt.setText(String.valueOf(numberlun));
        // The old rows are removed first so a repeated update does not append to the previous
        // contents.
        lun_lb.clear();
        for(int i=0; i<numberlun; i++){
            treeNode1 = (DefaultMutableTreeNode)treeNode.getChildAt(i);
            if (treeNode1 != null){
                sanLun = (san_lun) treeNode1.getUserObject();
                if(sanLun != null){
                    cspLun = sanLun.getSpLun();
                    if (cspLun!=null){
                    // k counts only the rows actually added, so skipped children leave no gaps
                    // between rows.
                    lun_lb.addTextCell(k, 0, String.valueOf(cspLun.getPart()));
                    lun_lb.addTextCell(k, 1, cspLun.getstrID());
                    ServerName = "";
                    // Only path children (san_path user objects) add names. For paths on servers
                    // A, B and A the loop yields "  A  B": each name gets two leading spaces and
                    // the second A is dropped.
                    for(int y=0;y<treeNode1.getChildCount();y++){
                        DefaultMutableTreeNode treeNode2 = (DefaultMutableTreeNode)treeNode1.getChildAt(y);
                        if (treeNode2 != null && treeNode2.getUserObject() instanceof san_path){
                        san_path sanpath = (san_path) treeNode2.getUserObject();
                        if (sanpath != null){
                            pathName = sanpath.getServer().getName();
                            // The duplicate check matches whole names, bounded by the two-space
                            // separators, so "srv1" is not taken as a duplicate of "srv10".
                            if ((ServerName + "  ").indexOf("  " + pathName + "  ") == -1){
                                ServerName = ServerName +"  " +pathName;
                            }
                        }
                        }
                    }
                    // k is bumped only after the last cell of the row, so all three cells of one
                    // LUN share the same row index.
                    lun_lb.addTextCell(k++, 2, ServerName);
                    }
                }
            }
        }
    }
    
    public DefaultMutableTreeNode getTreeNode(){
        return treeNode;
    }

    /** Close the active window. */
    public void ActiveCloseButton() {
       // doClick presses the button programmatically and fires its action listener, so this closes
       // the window exactly as a user click on Close would.
       close_btn.doClick(1);
    }



}
