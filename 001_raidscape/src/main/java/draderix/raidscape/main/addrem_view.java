/*
 * Shows the LUNs of a csp_totaldevices object in two tables, one for its defined set and one for
 * its undefined set, and lets the user move rows between them before anything is sent. update
 * fills both tables and the server fields from spTotal and the cached server. Add and Remove only
 * move rows on screen, through getSelectLunNo and exchangeLunbetweenLB. OK checks the server's
 * config permission; doAddRemSP then compares each table with the server's current sets and sends
 * the differences through SendCommand, FORADD for new defined rows and FORREMOVE for new undefined
 * rows. OK, Cancel and closing the window all end in hide(spTotal).
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsexception;

public class addrem_view extends rs_view implements view_interface
{
    //***************************************************************************
    //* I N I T I A L I Z A T I O N S
    //***************************************************************************
    static private String ColumnName[] = { Messages.getString("addrem_view_SPD"), //$NON-NLS-1$
                                            Messages.getString("addrem_view_SPD_ID") };// 0's based index //$NON-NLS-1$
    /**
     * Mode selector shared by getSelectLunNo, exchangeLunbetweenLB and SendCommand; with FORADD a
     * row moves from the undefined table to the defined one, and SendCommand uses command 96.
     */
    static public int FORADD = 0; // add function for call sendCommand
    /**
     * getSelectLunNo reads the defined table only for this exact value and the undefined table for
     * anything else, and SendCommand uses command 97 for any value other than FORADD.
     */
    static public int FORREMOVE = 1; // remove function for call sendCommand
    /**
     * Column 0 holds the LUN instance number as decimal text; getSelectLunNo, exchangeLunbetweenLB
     * and doAddRemSP parse it back with Integer.valueOf, so it must stay numeric.
     */
    static public int LUNLIST_Index = 0; // column header for SANpath id
    static public int LUNLIST_strID = 1; //0's based index
    /**
     * Source of both tables and of the device IDs that doAddRemSP compares against; update(Object)
     * replaces it.
     */
    csp_totaldevices spTotal = null;
    /**
     * Left null when the owner lookup in the constructor fails; update then shows N/A, and okBtn
     * and doAddRemSP refuse to send.
     */
    cserver server = null;

    public addrem_view( csp_totaldevices theCurrent)
    {
        spTotal = theCurrent;
        // A null spTotal or machine throws here, the exception is dropped, and server stays null,
        // so the view can still be built.
        try
        {   server = spTotal.getMachine().getOwner();   }
        catch (NullPointerException e)
        {    }
        setVisible(false);

        //* F U N C T I O N  B U T T O N S
        cancel_btn.setText(Messages.getString("Cancel")); cancel_btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel")); //$NON-NLS-1$ //$NON-NLS-2$
        ok_btn.setText(Messages.getString("OK")); ok_btn.setMnemonic(Messages.getMnemonic("mnemonic.OK")); //$NON-NLS-1$ //$NON-NLS-2$
        // OK stays disabled until exchangeLunbetweenLB moves a row, so an untouched dialog has
        // nothing to commit.
        ok_btn.setEnabled(false);
        help_btn.setText(Messages.getString("Help")); help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help")); //$NON-NLS-1$ //$NON-NLS-2$
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(ok_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(cancel_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_btn);

        //* S E R V E R   I N F O R M A T I O N  
        serverInfoPnl.setLayout(new BorderLayout());
        server_label.setText(Messages.getString("addrem_view_Server_Name")); server_label.setLabelFor(server_edit); //$NON-NLS-1$
        server_edit.setEnabled(false); server_edit.setEditable(false);
        SerialNumber_JLabel.setText(Messages.getString("addrem_view_Serial_Number")); SerialNumber_JLabel.setLabelFor(SN_textField); //$NON-NLS-1$
        SN_textField.setEnabled(false); SN_textField.setEditable(false);
        SANpathVersion_JLabel.setText(OemMessages.getString("addrem_view_SANPath_OK")); SANpathVersion_JLabel.setLabelFor(versionEdit); //$NON-NLS-1$
        versionEdit.setEnabled(false); versionEdit.setEditable(false);
		ServerLimitJLabel.setText(Messages.getString("addrem_view_Server_Limit")); ServerLimitJLabel.setLabelFor(ServerLimit_TextField); //$NON-NLS-1$
        ServerLimit_TextField.setEnabled(false); ServerLimit_TextField.setEditable(false);
        // One constraints object is reused for every cell, so order matters: the value fields are
        // placed first with horizontal fill and weight 50 to take the extra width, and the
        // settings are then reset for the labels.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(10, 10, 10, 10);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        panelServer.setLayout(new GridBagLayout());
        // Value fields go in columns 1 and 3 and their labels in columns 0 and 2, with rows 0 and
        // 1 holding two label/field pairs each.
        myComponentUtil.addCompToGridBagLayout( panelServer, server_edit, paneConstraints, 1, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelServer, versionEdit, paneConstraints, 3, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelServer, SN_textField, paneConstraints, 1, 1, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelServer, ServerLimit_TextField, paneConstraints, 3, 1, 1, 1 );
		paneConstraints.fill = GridBagConstraints.NONE;  // Cancel HORIZONTAL for left position
        paneConstraints.weightx = 0;
        // GridBagConstraints Y(0 or 1)= 0 means first row  and 1 means second row respectively.
        myComponentUtil.addCompToGridBagLayout( panelServer, server_label, paneConstraints, 0, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelServer, SANpathVersion_JLabel, paneConstraints, 2, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelServer, SerialNumber_JLabel, paneConstraints, 0, 1, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelServer, ServerLimitJLabel, paneConstraints, 2, 1, 1, 1 );
        serverInfoPnl.add(panelServer);

        //* A D D  / R E M O V E  B U T T O N S
        add_btn.setText(Messages.getString("addrem_view_Add")); add_btn.setMnemonic(Messages.getMnemonic("addrem_view.mnemonic.Add")); //$NON-NLS-1$ //$NON-NLS-2$
        rem_btn.setText(Messages.getString("addrem_view_Remove")); rem_btn.setMnemonic(Messages.getMnemonic("addrem_view.mnemonic.Remove")); //$NON-NLS-1$ //$NON-NLS-2$
        panelAddBtn.setLayout(new BoxLayout(panelAddBtn, BoxLayout.X_AXIS));
        panelAddBtn.add(Box.createHorizontalGlue());
        panelAddBtn.add(add_btn);
        panelAddBtn.add(Box.createHorizontalStrut(5));
        panelAddBtn.add(rem_btn);

        //* MAIN PANEL and APPLICATION
        setTitle(OemMessages.getString("addrem_view_SANPath_Management")); //$NON-NLS-1$
        //* PANEL 1: LUNS Defined as SANPath Devices
        def_Panel.setLayout(new BorderLayout());
        def_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
        // Widths of 140 and 350 for the number and ID columns; the same array is reused for the
        // undefined table.
        Integer temp[] = { new Integer(140), new Integer(350) };
        def_lb.setColumnSizes(temp);
        def_lb.setBackground(Color.white);

        // sp is reused for the undefined table's pane below; this pane stays referenced through
        // panelSanPathDev.
        JPanel sp = myComponentUtil.NewJJScrollPane(def_lb);   
        sp.setBounds(12, 24, 511, 112);
        sp.setPreferredSize(new Dimension(511, 112));
        sp.setMinimumSize(new Dimension(511, 112));
        panelSanPathDev.setLayout(new BorderLayout());
        panelSanPathDev.setBorder(myComponentUtil.getWindowsBorder());
        panelSanPathDev.add(sp);
        def_Panel.add(panelSanPathDev);
        //* PANEL 2: UNDefined SANPath Devices
        undef_Panel.setLayout(new BorderLayout());
        undef_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
        undef_lb.setColumnSizes(temp);
        undef_lb.setBackground(Color.white);

        sp = myComponentUtil.NewJJScrollPane(undef_lb);         
        sp.setPreferredSize(new Dimension(511, 112));
        sp.setMinimumSize(new Dimension(511, 112));
        panelsscsPth.setLayout(new BorderLayout());
        panelsscsPth.setBorder(myComponentUtil.getWindowsBorder());
        panelsscsPth.add(sp);
        undef_Panel.add(panelsscsPth);
        //*         T O T A L        P A N E L        O F       A L L         P A N E L S
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(serverInfoPnl);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(def_Panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelAddBtn);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(undef_Panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        getContentPane().add(panelTotal);

        // Tab order runs OK, Cancel, Help, Add, Remove and back to OK.
        ok_btn.setNextFocusableComponent(cancel_btn);
        cancel_btn.setNextFocusableComponent(help_btn);
        help_btn.setNextFocusableComponent(add_btn);
        add_btn.setNextFocusableComponent(rem_btn);
        rem_btn.setNextFocusableComponent(ok_btn);
        // Enter triggers Cancel rather than OK, so a stray keypress closes the dialog without
        // sending anything.
        getRootPane().setDefaultButton(cancel_btn);

        // One SymAction instance serves all five buttons and dispatches on the event source.
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        SymAction asymaction = new SymAction();
        add_btn.addActionListener(asymaction);
        rem_btn.addActionListener(asymaction);
        ok_btn.addActionListener(asymaction);
        cancel_btn.addActionListener(asymaction);
        help_btn.addActionListener(asymaction);
    }

    //***************************************************************************
    //* F R A M E  D E F I N I T I O N
    //***************************************************************************
    myBorderPanel serverInfoPnl = new myBorderPanel(OemMessages.getString("addrem_view_Server_SANPath_Information")); //$NON-NLS-1$
    myBorderPanel def_Panel = new myBorderPanel(OemMessages.getString("addrem_view_Defined_SANPath_Devices")); //$NON-NLS-1$
    myBorderPanel undef_Panel = new myBorderPanel(OemMessages.getString("addrem_view_Undefined_SANPath_Devices")); //$NON-NLS-1$
    myMultiList undef_lb = new myMultiList();
    myMultiList def_lb = new myMultiList();
    JButton ok_btn = new JButton();
    JButton cancel_btn = new JButton();
    JButton help_btn = new JButton();
    JTextField server_edit = new JTextField();
    JLabel server_label = new JLabel();
    JLabel SANpathVersion_JLabel = new JLabel();
    JTextField versionEdit = new JTextField();
    JLabel SerialNumber_JLabel = new JLabel();
    JTextField SN_textField = new JTextField();
    JLabel ServerLimitJLabel = new JLabel();
    JTextField ServerLimit_TextField = new JTextField();
    JButton add_btn = new JButton();
    JButton rem_btn = new JButton();
    JPanel panelServer = new JPanel();
    JPanel panelSanPathDev = new JPanel();
    JPanel panelsscsPth = new JPanel();
    JPanel panelAddBtn = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    // EVENT LISTENER FOR WINDOWS FOR CLOSING ACTION ADJUSTMENT
    static class SymWindow extends WindowAdapter
    {   private addrem_view view;
        SymWindow(addrem_view aView)
        {   view = aView;   }

        public void windowClosing(WindowEvent event) 
        {   Object object = event.getSource();
            // Only closing events whose source is this view are forwarded.
            if (object == view)  view.addrem_view_WindowClosing(event); }
    }

    /**
     * Closing from the window frame ends the same way as Cancel, with no command sent.
     */
    void addrem_view_WindowClosing(WindowEvent event) 
    {   hide(spTotal);   }

    // CONNECTION TO update INFO AND BUILD LBS FROM SERVER AND SPTOTAL REFERENCES
    public void update(Object theObj)
    {   spTotal = (csp_totaldevices) theObj;    update();   }

    /**
     * Expects spTotal to be non-null, because its serial number is read without a check. Rebuilds
     * both tables from spTotal, which discards any moves that were not committed. The version text
     * comes from the server's machine rather than from spTotal.
     */
    public void update() // assume that the public var csp_totaldevices has been initialized and updated correctly
    {
        // 1. UPDATE and REFRESH TEXTFIELDS
        if(server!= null)
        {
            server_edit.setText(server.getNodeText());
            versionEdit.setText((server.getMachine().getSpTotal()).getVersion());
        }
        else
        {
            server_edit.setText(Messages.getString("N/A")); //$NON-NLS-1$
            versionEdit.setText(""); //$NON-NLS-1$
        }        
        // A null serial number blanks both fields; otherwise a negative server limit is shown as
        // "0", so -1 displays as "0" and 8 as "8".
        if (spTotal.getSerialNo() != null)
        {
            SN_textField.setText(spTotal.getSerialNo());
            if(spTotal.getServerLimit() < 0 )
                ServerLimit_TextField.setText("0");  //$NON-NLS-1$
            else
                ServerLimit_TextField.setText(String.valueOf(spTotal.getServerLimit()));                
        }
        else // if machine failure so SerialNo == null
        {
            SN_textField.setText(""); //$NON-NLS-1$
            ServerLimit_TextField.setText(""); //$NON-NLS-1$
        }
        // 2. UPDATE AND REFRESH LISTBOXES
        def_lb.clear();
        // Both tables are cleared before refilling, so repeated updates never append duplicate
        // rows.
        undef_lb.clear();
        int i;
        csp_devices theObj = null;
        // fill defined first, then undefined
        for (int k = 0; k < 2; k++)
        {
            // Pass k=0 resolves the defined ID list into csp_devices and pass k=1 the undefined
            // one; a null result leaves that table empty.
            if (k == 0)
            {
                theObj = (csp_devices)rs_type.getObjectType(rs_type.SP_DEVICES_TYPE, spTotal.getDef());
            } 
            else
            {
                theObj = (csp_devices)rs_type.getObjectType(rs_type.SP_DEVICES_TYPE, spTotal.getunDef());                
            }
            if (null != theObj)
            {
                int lun_num = theObj.getTotalObjects();
                for (i = 0; i < lun_num; i++) // 2. initialize Listbox with all the LUNs available
                {
                    // Each entry is resolved to a csp_lun; row i gets its instance number in
                    // column 0 and its string ID in column 1.
                    csp_lun currentLun = (csp_lun)rs_type.getObjectType(rs_type.SP_LUN_TYPE, theObj.getObjectAt(i)); 
                    if (null != currentLun) //Protection in case of failure..
                    {
                        if (k == 0)
                        {
                            def_lb.addTextCell(i, LUNLIST_Index, String.valueOf(currentLun.getInstance()));
                            def_lb.addTextCell(i, LUNLIST_strID, currentLun.getstrID());
                        }
                        else
                        {
                            undef_lb.addTextCell(i, LUNLIST_Index, String.valueOf(currentLun.getInstance()));
                            undef_lb.addTextCell(i, LUNLIST_strID, currentLun.getstrID());
                        }
                    }
                }
            }
        }
        // Disable function buttons if version limited
        if (server != null && server.getMachine().getSpTotal().versionLimited())
        {
            // A version-limited install disables commit, Add and Remove; update never enables them
            // again.
            ok_btn.setEnabled(false);
            add_btn.setEnabled(false);
            rem_btn.setEnabled(false);
        }
    }

    // ACTION LISTENERS
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {   Object object = event.getSource();
            // Routes by which button fired; any other source is ignored.
            if (object == add_btn)
                addBtn_ActionPerformed(event);
            else if (object == rem_btn)
                remBtn_ActionPerformed(event);
            else if (object == ok_btn)
                okBtn_ActionPerformed(event);
            else if (object == cancel_btn)
                cancelBtn_ActionPerformed(event);
            else if (object == help_btn)
                helpBtn_ActionPerformed(event);
        }
    }

    // ACTION PERFORMED
    public int getSelectLunNo(int flags) // return index selected. '-1' if no select at all
    {
        // Returns the LUN number parsed from column 0 of the selected row, not the row index: a
        // selected row showing "12" returns 12. The result is -1 when spTotal is null or no row is
        // selected.
        if (spTotal == null) return -1;
        int selectIndex;
        String temp;
        // Removing takes a LUN out of the defined table, so FORREMOVE reads def_lb, while adding
        // reads undef_lb.
        if (flags == FORREMOVE)
        {
            selectIndex = def_lb.getSelectedRow();
            if (selectIndex == -1)
            {   return -1;   }
            temp = def_lb.getCellText(selectIndex, LUNLIST_Index);
        }
        else
        {
            selectIndex = undef_lb.getSelectedRow();
            if (selectIndex == -1)
            {   return -1;   }
            temp = undef_lb.getCellText(selectIndex, LUNLIST_Index);
        }
        return Integer.valueOf(temp).intValue();
    }

    /**
     * Finds the first row of the source table whose number equals lunNo, appends its two cells as
     * a new last row of the other table, then deletes it from the source. A lunNo of -1 leaves the
     * buttons alone.
     */
    public void exchangeLunbetweenLB(int lunNo, int flags) // add/remove func call
    {
        int asplunNum, selectIndex, i, currentLunNo;

        // A real selection is the only way OK gets enabled, and with it the commit path in
        // okBtn_ActionPerformed.
        if (lunNo != -1) // if all ops in previous are ok, set for future use
        {
            if (!ok_btn.isEnabled())
            {   ok_btn.setEnabled(true); }
            if (!cancel_btn.isEnabled())            
            {   cancel_btn.setEnabled(true);   }
        }

        if (flags == FORADD)
        {
            // Scans rows in order; the break below stops at the first match, so duplicate numbers
            // move one per click.
            for (i = 0; i < undef_lb.getNumberOfRows(); i++)
            {
                currentLunNo = Integer.valueOf(undef_lb.getCellText(i, LUNLIST_Index)).intValue();
                if (currentLunNo == lunNo)
                {
                    String str1 = undef_lb.getCellText(i, LUNLIST_Index);
                    String strID1 = undef_lb.getCellText(i, LUNLIST_strID);
                    // The row count is the index of the new row, so the moved LUN lands at the end
                    // of the defined table.
                    asplunNum = def_lb.getNumberOfRows();
                    def_lb.addTextCell(asplunNum, LUNLIST_Index, str1);
                    def_lb.addTextCell(asplunNum, LUNLIST_strID, strID1);
                    undef_lb.removeRow(i);
                    // After a move the first remaining row is selected, so repeated Add clicks
                    // keep moving rows from the top.
                    if (undef_lb.getNumberOfRows() > 0)
                    {
                        selectIndex = 0;
                        undef_lb.selectRow(selectIndex);
                    }
                    break;
                }
            }
        }
        else if (flags == FORREMOVE)
        {
            // Mirror of the add branch: the matching defined row goes to the end of the undefined
            // table.
            for (i = 0; i < def_lb.getNumberOfRows(); i++)
            {
                currentLunNo = Integer.valueOf(def_lb.getCellText(i, LUNLIST_Index)).intValue();
                if (currentLunNo == lunNo)
                {
                    String str2 = def_lb.getCellText(i, LUNLIST_Index);
                    String strID2 = def_lb.getCellText(i, LUNLIST_strID);
                    asplunNum = undef_lb.getNumberOfRows();
                    undef_lb.addTextCell(asplunNum, LUNLIST_Index, str2);
                    undef_lb.addTextCell(asplunNum, LUNLIST_strID, strID2);
                    def_lb.removeRow(i);
                    if (def_lb.getNumberOfRows() > 0)
                    {
                        selectIndex = 0;
                        def_lb.selectRow(selectIndex);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Moves the selected undefined LUN into the defined table on screen only; nothing is sent
     * until OK.
     */
    void addBtn_ActionPerformed(ActionEvent event) // add FUNCTION
    {   exchangeLunbetweenLB(getSelectLunNo(FORADD), FORADD);   }

    /**
     * Moves the selected defined LUN into the undefined table on screen only.
     */
    void remBtn_ActionPerformed(ActionEvent event) // remove function
    {   exchangeLunbetweenLB(getSelectLunNo(FORREMOVE), FORREMOVE);   }

    void okBtn_ActionPerformed(ActionEvent event)
    {
        // Without a server a warning is raised and the method returns before hide, so the dialog
        // stays open.
        if (server == null)
        {
            String fun = Messages.getString("addrem_view_addrem_view.okBtn_ActionPerformed()"); //$NON-NLS-1$
            cerror error = new cerror( fun, Messages.getString("addrem_view_Null_pointer"), cerror.WARNING ); //$NON-NLS-1$
            new rsexception(error);
            return;
        }
        // With config permission the changes are sent at once. Otherwise a server_login_dlg is
        // shown with arguments 2 and 17, and this method does not call doAddRemSP itself.
        if (server.hasConfigPermisssion())
        {   doAddRemSP(); }
        else
        {   new server_login_dlg(this, 2, 17, server).showDialog();   }

        // Reached in both branches, so the view is hidden whether or not anything was sent here.
        hide(spTotal);
    }

    public void doAddRemSP()
    {
        if (server == null)
        {
            String fun = Messages.getString("addrem_view_addrem_view.doAddRemSP()"); //$NON-NLS-1$
            cerror error = new cerror(fun, Messages.getString("addrem_view_Null_pointer"), cerror.WARNING); //$NON-NLS-1$
            new rsexception(error);
            return;
        }
        int i, j;
        Object objectID;
        // Used in turn for the add list and then the remove list; it holds Integer LUN numbers, as
        // SendCommand requires.
        Vector remConfirmList = new Vector(0, 1); // to store lun Numbers to be sent for both commands
        Vector defVect = new Vector(0, 1); // for defined in server
        Vector undefVect = new Vector(0, 1); // for undefined in server
        // Takes a snapshot of the server's current defined set; if it cannot be resolved, the
        // method returns before any command is sent.
        csp_devices theObj = (csp_devices)rs_type.getObjectType(rs_type.SP_DEVICES_TYPE, spTotal.getDef());
        if (theObj == null)
        {
            String fun = Messages.getString("addrem_view_addrem_view.doAddRemSP()"); //$NON-NLS-1$
            cerror error = new cerror(fun, Messages.getString("addrem_view_Null_pointer"), cerror.WARNING); //$NON-NLS-1$
            new rsexception(error);
            return;
        }
        int defLuns = 0, undefLuns = 0;
        int num = theObj.getTotalObjects();
        for (i = 0; i < num; i++)
        {
            objectID = theObj.getObjectAt(i);
            defVect.addElement(objectID); // for defined
        }
        // Same snapshot for the undefined set; a null here returns before the remove pass, but
        // after no command has gone out.
        theObj = (csp_devices)rs_type.getObjectType(rs_type.SP_DEVICES_TYPE, spTotal.getunDef());
        if (theObj == null)
        {
            String fun = Messages.getString("addrem_view_addrem_view.doAddRemSP()"); //$NON-NLS-1$
            cerror error = new cerror(fun, Messages.getString("addrem_view_Null_pointer"), cerror.WARNING); //$NON-NLS-1$
            new rsexception(error);
            return;
        }
        num = theObj.getTotalObjects();
        for (i = 0; i < num; i++)
        {
            objectID = theObj.getObjectAt(i);
            undefVect.addElement(objectID); // for undefined
        }
        boolean LUN_matched = false;
        // Each defined-table row is matched against the server's defined set, and a matched entry
        // is dropped from defVect so it cannot match a second row. Example: server has {3,5} and
        // the table shows 3,5,7, so only 7 is queued for FORADD.
        for (i = 0; i < def_lb.getNumberOfRows(); i++)
        {
            Integer uniqueCellText = Integer.valueOf(def_lb.getCellText(i, LUNLIST_Index));
            for (j = 0, LUN_matched = false; j < defVect.size(); j++)
            {
                csp_lun lunObj = (csp_lun) rs_type.getObjectType(rs_type.SP_LUN_TYPE, defVect.elementAt(j));
                // Entries that do not resolve to a csp_lun never match, so a row whose only
                // counterpart is unresolved is treated as new.
                boolean flag = null != lunObj && lunObj.getInstance() == uniqueCellText.intValue();
                if (flag)
                {
                    defVect.removeElementAt(j);
                    LUN_matched = true;
                    break;
                }
            }
            if (!LUN_matched) // ADDING, NO IDENTICAL FSP ADDITION, OK. ELSE NOT ADD
            {
                remConfirmList.addElement(uniqueCellText);
                defLuns++;
            }
        }
        // The add command is sent only when at least one row is new to the defined set.
        if (defLuns > 0)
        {
            SendCommand(FORADD, remConfirmList);
        }
        // SendCommand has already written the numbers into its byte buffer, so the list can be
        // emptied and reused for the remove pass.
        remConfirmList.removeAllElements(); // remove elements in first Vector after consuming
        for (i = 0; i < undef_lb.getNumberOfRows(); i++)
        {
            // Same comparison for the undefined table: rows not already in the server's undefined
            // set are queued for FORREMOVE.
            Integer uniqueCellText = Integer.valueOf(undef_lb.getCellText(i, LUNLIST_Index));
            for (j = 0, LUN_matched = false; j < undefVect.size(); j++)
            {
                csp_lun lunObj = (csp_lun)rs_type.getObjectType(rs_type.SP_LUN_TYPE, undefVect.elementAt(j));
                boolean flag = lunObj != null && lunObj.getInstance() == uniqueCellText.intValue();
                if (flag)
                {
                    undefVect.removeElementAt(j);
                    LUN_matched = true;
                    break;
                }
            }
            if (!LUN_matched) // removing
            {
                remConfirmList.addElement(uniqueCellText);
                undefLuns++;
            }
        }
        if (undefLuns > 0)
            SendCommand(FORREMOVE, remConfirmList);
        // to display changes to trees immediately
        try {
            // Reloads spTotal from the server and redraws the tree. An rsexception is swallowed,
            // so a failed refresh does not interrupt the caller after commands were already sent.
            spTotal.refresh(); // server refresh information
            cobjectregistry.updateUI(spTotal); // dump data to tree and show
            cobjectregistry.buildTree(spTotal);
        } catch (rsexception ex) {
            /* do not throw exception */
        }
    }

    //* sendcommand - CONSTRUCT DATAOUTPUT
    //* Start Block
    //* 1. Prepare the BYTE ARRAY to send to the server
    //* 2. Set up the DataOutPutstream
    //* 3. Call Server - command
    //* 4. return the result
    //* END BLOCK
    public int SendCommand(int flags, Vector LunNumList)
    {
        // Return values: a nonzero transport status from doNetIO is returned as is; 2 when the
        // reply status is zero, when the retry limit is exceeded, or on IOException; otherwise
        // luns_affected after a warning. doAddRemSP ignores the result.
        int command;
        int lun_no, i, retry, retries, error_count;
        cerror error;
        txdata rsp_to_send;

        //* 2. DataOutputStream Set Up
        try
        {
            // The target comes from spTotal's machine owner at call time, not from the cached
            // server field.
            cserver remote = spTotal.getMachine().getOwner();
            // 96 for FORADD and 97 for any other flag.
            if (flags == FORADD)
                command = 96;
            else
                command = 97;

            // 1. Construct the ByteArray          
            ByteArrayOutputStream buf = new ByteArrayOutputStream(4 * (1 + LunNumList.size()));
            DataOutputStream rsp = new DataOutputStream(buf);

            // The payload is a big-endian int count followed by one 4-byte int per LUN, matching
            // the 4*(1+n) capacity: [3,7] becomes 12 bytes, 00000002 00000003 00000007.
            rsp.writeInt(LunNumList.size());
            for (i = 0; i < LunNumList.size(); i++)
            {
                // Each element must be an Integer, or the cast throws ClassCastException.
                lun_no = ((Integer) LunNumList.elementAt(i)).intValue();
                rsp.writeInt(lun_no);
            }
            error_count = 0;
            retry = 1;
            int status_ret = 0, luns_affected = 0;

            // 3. Issue to Server
            // Starting direct client server connections
            while (retry != 0)
            {
                // Cleared first, so the loop ends after this pass unless the one retryable reply
                // sets it again.
                retry = 0;
                // A nonzero status from the transport layer itself is returned immediately,
                // without a retry.
                rsp_to_send = remote.doNetIO(command, 1, buf.toByteArray());
                if ((status_ret = rsp_to_send.getStatus()) != 0)
                    return status_ret;

                ByteArrayInputStream inBuf = new ByteArrayInputStream(rsp_to_send.getByteStream());
                rs_data_input_stream input = new rs_data_input_stream(inBuf);
                // The reply starts with the remote status int followed by the number of LUNs
                // affected.
                status_ret = input.readInt();
                luns_affected = input.readInt();
                // Only the one warning combination checked below leads to a retry; any other
                // nonzero status ends the loop and falls through to the error report.
                if (status_ret != 0) // 4.2 EXITING [can be an error or 0 if command was ok]
                {   
                    // an aborted remote operation is retried up to two times
                    if (rserror.getCriticalCode(status_ret) == rserror.warning
                            && rserror.getMajorCode(status_ret) == rserror.majorRre_Server
                            && rserror.getMinorCode(status_ret) == rserror.minorRre_Transport
                            && rserror.getErrorCode(status_ret) == 9)
                    {
                        retry = 1;
                        retries = 2;
                        // The counter grows on each retryable failure: the first and second
                        // failures retry, and the third makes 3 > 2 and returns 2, so there are at
                        // most three attempts.
                        error_count++;
                        if (error_count > retries)
                            return 2;
                    }
                }
                // 4.3 AT THIS LINE THE OPERATION WE BE RETRIED AGAIN                
            }
            String errMsg, fun; 

            // A zero reply status returns 2 without reporting an error.
            if (status_ret == 0)
                return 2;

            // A nonzero reply that is not retried raises a warning and returns the affected count
            // the server reported.
            errMsg = Messages.getString("addrem_view_Remote_Operation_Error_Unable_to_set_SP_devices"); //$NON-NLS-1$
            fun = Messages.getString("addrem_view_addrem_view.SendCommand()"); //$NON-NLS-1$
            error = new cerror(fun, errMsg, cerror.WARNING);
            new rsexception(error);
            return luns_affected;
        }
        catch (IOException ex)
        {
            // Covers failures while writing the payload or reading the reply; a warning is raised
            // and 2 is returned.
            error = new cerror(Messages.getString("addrem_view_addrem_view.SendCommand()"), //$NON-NLS-1$
                    Messages.getString("addrem_view_Remote_Operation_Error_Unable_to_set_SP_devices"), cerror.WARNING); //$NON-NLS-1$
            new rsexception(error);
            return 2;
        }
    }

    /**
     * Closes without sending; uncommitted moves disappear on the next update, which rebuilds both
     * tables.
     */
    void cancelBtn_ActionPerformed(ActionEvent event)
    {   hide(spTotal);  }

    /**
     * Opens the manual through rshelp's help path; the dialog's state is untouched.
     */
    void helpBtn_ActionPerformed(ActionEvent event)
    {   rshelp.launchHelp(rshelp.HELP_HTML_PATH_MAN);   }

    //* Closes the view by clicking the cancel button
    public void ActiveCloseButton()
    {   cancel_btn.doClick(1);  }
}
