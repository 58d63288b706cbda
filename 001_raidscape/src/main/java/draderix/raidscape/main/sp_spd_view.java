/*
 * Builds a window that shows one SAN LUN's SP device properties and a table of its slices with
 * their current and new mount points or drive letters, and lets the user edit the new ones and
 * send them back to the server. The window is built hidden, and update must be called with a tree
 * node before it has content. update fills the property fields, then getSPDPartionInfo asks the
 * server for the slices and fills both the table and oldNewMP. oldNewMP holds the last accepted
 * new-mount-point text per row, and the table listener checks each edit against it. OK calls
 * applyBtn_ActionPerformed, which sends every row through setFile using totalSlice from the last
 * read, then closes the window.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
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
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.ColumnEditableDefaultTableModel;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.capi;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class sp_spd_view extends san_view
    implements view_interface
{

    /**
     * Only builds and lays out the components, with every property field read-only and disabled;
     * nothing is read from treeNode until update runs.
     */
    public sp_spd_view(DefaultMutableTreeNode node)
    {
        totalSlice = 0;
        server = null;
        spLun = null;
        currentLoc = -1;
        isWin = false;
        Prop_borderPanel = new myBorderPanel(Messages.getString("sp_spd_view_Properties"));
        MP_borderPanel = new myBorderPanel(Messages.getString("sp_spd_view_MP/DL_(Mount_Point/Drive_Letter)_Information"));
        pathList = new myMultiList();
        Server_Label = new JLabel();
        server_txt = new JTextField();
        ID_Label = new JLabel();
        ID_txt = new JTextField();
        ServerList_Label = new JLabel();
        serverList_txt = new JTextField();
        LD_Label = new JLabel();
        Part_Label = new JLabel();
        Size_Label = new JLabel();
        ld_txt = new JTextField();
        part_txt = new JTextField();
        size_txt = new JTextField();
        OK_btn = new JButton();
        Cancel_btn = new JButton();
        help_btn = new JButton();
        panelFuncBtn = new JPanel();
        panelMPDL = new JPanel();
        panelTotal = new JPanel();
        paneConstraints = new GridBagConstraints();
        oldNewMP = new Vector();
        treeNode = node;
        setVisible(false);
        OK_btn.setText(Messages.getString("OK"));
        OK_btn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        // OK stays disabled until the table listener accepts an edit, and update disables it again
        // after each refill.
        OK_btn.setEnabled(false);
        Cancel_btn.setText(Messages.getString("Cancel"));
        Cancel_btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        help_btn.setText(Messages.getString("Help"));
        help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        help_btn.setEnabled(false);
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(OK_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(Cancel_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_btn);
        Prop_borderPanel.setLayout(new GridBagLayout());
        Server_Label.setText(Messages.getString("sp_spd_view_Server"));
        Server_Label.setLabelFor(server_txt);
        server_txt.setEditable(false);
        server_txt.setEnabled(false);
        ID_Label.setText(Messages.getString("sp_spd_view_SPD_ID"));
        ID_Label.setLabelFor(ID_txt);
        ID_txt.setEditable(false);
        ID_txt.setEnabled(false);
        LD_Label.setText(Messages.getString("sp_spd_view_LD"));
        LD_Label.setLabelFor(ld_txt);
        ld_txt.setEditable(false);
        ld_txt.setEnabled(false);
        Part_Label.setText(Messages.getString("sp_spd_view_Part"));
        Part_Label.setLabelFor(part_txt);
        part_txt.setEditable(false);
        part_txt.setEnabled(false);
        Size_Label.setText(Messages.getString("sp_spd_view_Size"));
        Size_Label.setLabelFor(size_txt);
        size_txt.setEditable(false);
        size_txt.setEnabled(false);
        ServerList_Label.setText(Messages.getString("sp_spd_view_Can_be_assigned_to"));
        ServerList_Label.setLabelFor(serverList_txt);
        serverList_txt.setEditable(false);
        serverList_txt.setEnabled(false);
        // Text fields stretch with the weight while labels keep their size.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50D;
        paneConstraints.weighty = 0.0D;
        // The properties panel uses a six-column grid. Row 0 has the server label and field in
        // cells 0 and 1 and the ID label in cell 2, with the ID field spanning cells 3 to 5. Row 1
        // pairs LD, Part and Size in cells 0/1, 2/3 and 4/5. Row 2 has the assignable-servers
        // label across cells 0 and 1 and its field across cells 2 to 5.
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, server_txt, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, ID_txt, paneConstraints, 3, 0, 3, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, ld_txt, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, part_txt, paneConstraints, 3, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, size_txt, paneConstraints, 5, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, serverList_txt, paneConstraints, 2, 2, 4, 1);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0D;
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, Server_Label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, ID_Label, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, LD_Label, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, Part_Label, paneConstraints, 2, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, Size_Label, paneConstraints, 4, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(Prop_borderPanel, ServerList_Label, paneConstraints, 0, 2, 2, 1);
        // Puts the shared constraints back to the text-field settings so any later grid additions
        // start from a stretching fill.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;
        MP_borderPanel.setLayout(new BorderLayout());
        // ColumnEditable lets the user edit only the last column, New MP/DL.
        pathList.setModel(new ColumnEditableDefaultTableModel(ColumnName, 0, ColumnEditable));
        // One width for each of the five columns in ColumnName, in the same order.
        Integer columnSizes[] = {
            new Integer(40), new Integer(80), new Integer(140), new Integer(100), new Integer(100)
        };
        pathList.setColumnSizes(columnSizes);
        pathList.setBackground(Color.white);
        JPanel scrollPanel = myComponentUtil.NewJJScrollPane(pathList);
        scrollPanel.setPreferredSize(new Dimension(457, 98));
        scrollPanel.setMinimumSize(new Dimension(457, 98));
        panelMPDL.setLayout(new BorderLayout());
        panelMPDL.add(scrollPanel);
        panelMPDL.setBorder(myComponentUtil.getWindowsBorder());
        MP_borderPanel.add(panelMPDL);
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(Prop_borderPanel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(MP_borderPanel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        getContentPane().add(panelTotal);
        setTitle(Messages.getString("sp_spd_view_Server__s_SPD_information"));
        addWindowListener(new SymWindow(this));
        SymAction symaction = new SymAction();
        OK_btn.addActionListener(symaction);
        Cancel_btn.addActionListener(symaction);
        OK_btn.setNextFocusableComponent(Cancel_btn);
        Cancel_btn.setNextFocusableComponent(help_btn);
        help_btn.setNextFocusableComponent(OK_btn);
        // Enter presses Cancel rather than OK, so it closes the window without applying.
        getRootPane().setDefaultButton(Cancel_btn);
        lSymTableModelListener = new SymTableModelListener();
        // The same listener instance is kept in a field because getSPDPartionInfo and the listener
        // itself remove and re-add exactly this object.
        pathList.getModel().addTableModelListener(lSymTableModelListener);
    }

    class SymTableModelListener
        implements TableModelListener
    {

        /**
         * Checks a user edit against san_define.IsMountPointRight for the current server. An
         * accepted value becomes the row's new baseline in oldNewMP and enables OK. A rejected
         * value is overwritten with the baseline, so oldNewMP must already hold an entry for that
         * row.
         */
        public void tableChanged(TableModelEvent event)
        {
            // Row inserts and deletes are ignored.
            if(event.getType() == TableModelEvent.UPDATE)
            {
                DefaultTableModel source = (DefaultTableModel)event.getSource();
                int row = event.getFirstRow();
                int column = event.getColumn();
                String value = (String)source.getValueAt(row, column);
                if(san_define.IsMountPointRight(server, value))
                {
                    oldNewMP.setElementAt(value, row);
                    OK_btn.setEnabled(true);
                } else
                {
                    // restore the previous value without re-triggering this listener
                    pathList.getModel().removeTableModelListener(lSymTableModelListener);
                    source.setValueAt((String)oldNewMP.elementAt(row), row, column);
                    pathList.getModel().addTableModelListener(lSymTableModelListener);
                }
            }
        }
    }

    /**
     * Calls san_treeview.removeShow with this view's tree node before disposing, whether closing
     * comes from the title bar, Cancel or OK.
     */
    public void windowClosing()
    {
        san_treeview.removeShow(treeNode);
        dispose();
    }

    public DefaultMutableTreeNode getTreeNode()
    {
        return treeNode;
    }

    /**
     * Forwards a window-closing event only when it comes from the view it was built for.
     */
    static class SymWindow extends WindowAdapter
    {

        private final sp_spd_view view;

        SymWindow(sp_spd_view owner)
        {
            view = owner;
        }

        public void windowClosing(WindowEvent event)
        {
            if(event.getSource() == view)
                view.spSpdView_WindowClosing(event);
        }
    }

    void spSpdView_WindowClosing(WindowEvent event)
    {
        windowClosing();
    }

    /**
     * obj must be a DefaultMutableTreeNode whose user object is a san_lun, because update() casts
     * it that way.
     */
    public void update(Object obj)
    {
        treeNode = (DefaultMutableTreeNode)obj;
        update();
    }

    public void update()
    {
        // When the LUN has no SP LUN, the method returns before anything is shown, and the fields
        // keep their previous text.
        spLun = ((san_lun)treeNode.getUserObject()).getSpLun();
        if(spLun == null)
            return;
        ID_txt.setText(spLun.getstrID());
        server_txt.setText(spLun.getMachine().getOwner().getName());
        ld_txt.setText(String.valueOf(spLun.getValueLd()));
        part_txt.setText(String.valueOf(spLun.getPart()));
        size_txt.setText(MessageFormat.format(Messages.getString("sp_spd_view_{0}_M"), new Object[] {
            String.valueOf(spLun.getCapacity())
        }));
        // Builds the server list by appending each non-null server name followed by two spaces.
        // For example, servers a, null and b give "a  b  ".
        String s = "";
        int serverCount = spLun.getServerCount();
        for(int i = 0; i < serverCount; i++)
        {
            cserver serverAt = spLun.getServerAt(i);
            if(serverAt == null)
                continue;
            s = (new StringBuffer()).append(s).append(serverAt.getName()).append("  ").toString();
        }

        serverList_txt.setText(s);
        // If the owning server is null, the slice table is not read and isWin keeps its previous
        // value.
        server = spLun.getMachine().getOwner();
        if(server == null)
            return;
        // isWin is true when the operating-system string contains "Windows". Both the table fill
        // and setFile then uppercase new mount points.
        isWin = server.getOperatingSystem().indexOf("Windows") != -1;
        getSPDPartionInfo(server, spLun.getInstance());
        // The table has just been reloaded from the server, so there is nothing to apply until the
        // user makes a new edit.
        OK_btn.setEnabled(false);
    }

    /**
     * Sends OPCODE_SP_GET_SPDPORTION with the instance. The reply holds a result int, an unread int, another
     * unread int, then the slice count. Each slice follows as an unread int, slice number, size, a
     * 30-byte device name, a 32-byte current mount point and a 30-byte new mount point.
     */
    private void getSPDPartionInfo(cserver targetServer, int instance)
    {
        int result = 0;
        int command = 0;
        rs_data_input_stream input;
        try
        {
            // The request body is just the instance as one int, four bytes.
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(4);
            rs_data_output_stream output = new rs_data_output_stream(bytearrayoutputstream);
            output.writeInt(instance);
            command = capi.OPCODE_SP_GET_SPDPORTION;
            short option = 1;
            txdata response = targetServer.doNetIO(command, option, bytearrayoutputstream.toByteArray());
            // A failed transfer leaves the table, oldNewMP and totalSlice as they were.
            if(response.getStatus() != 0)
                return;
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(response.getByteStream());
            input = new rs_data_input_stream(bytearrayinputstream);
            result = input.readInt();
            input.readInt();
            if(result != 0)
            {
                cerror error = new cerror("sp_spd_view:getSPDPartionInfo()", "Remote Operation Error: Unable to obtain SP device information. ", cerror.WARNING);
                new rsexception(error);
                return;
            }
            // totalSlice is set here, before any row is read. It bounds the loop below and later
            // decides how many rows setFile sends.
            input.readInt();
            int sliceCount = input.readInt();
            totalSlice = sliceCount;
        }
        catch(IOException e)
        {
            return;
        }
        // The listener is detached while rows are written, so any update events the fill raises
        // are not checked or stored into oldNewMP, which is being rebuilt.
        pathList.getModel().removeTableModelListener(lSymTableModelListener);
        // Entries are inserted at the row index as each row is read, so oldNewMP's index i matches
        // table row i.
        oldNewMP.removeAllElements();
        int row = 0;
        try
        {
            for(row = 0; row < totalSlice; row++)
            {
                input.readInt();
                String sliceText = String.valueOf(input.readInt());
                pathList.addTextCell(row, 0, sliceText);
                int sliceSize = input.readInt();
                pathList.addCell(row, 1, new sizeObj(sliceSize));
                String deviceName = input.getString(30);
                pathList.addTextCell(row, 2, deviceName);
                String currentMountPoint = input.getString(32);
                // Without a parent node, the row keeps only its first three columns and an empty
                // baseline. The 30-byte new mount point is still read so the stream stays aligned
                // for the next row.
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode)treeNode.getParent();
                if(parent == null)
                {
                    oldNewMP.insertElementAt("", row);
                    input.getString(30);
                    continue;
                }
                // Under a san_avail parent, the current mount point is shown blank. Otherwise it
                // is uppercased when the target server reports Windows.
                if(parent.getUserObject() instanceof san_avail)
                    pathList.addTextCell(row, 3, "");
                else
                if(targetServer.getOperatingSystem().indexOf("Windows") != -1)
                    pathList.addTextCell(row, 3, currentMountPoint.toUpperCase());
                else
                    pathList.addTextCell(row, 3, currentMountPoint);
                String newMountPoint = "";
                // The read 30-byte value gets one trailing space. For example, a value v is shown
                // as "v " in the New MP/DL column.
                newMountPoint = (new StringBuffer()).append(newMountPoint).append(input.getString(30)).toString();
                newMountPoint = (new StringBuffer()).append(newMountPoint).append(" ").toString();
                String shownMountPoint = newMountPoint;
                if(isWin)
                    shownMountPoint = shownMountPoint.toUpperCase();
                pathList.addTextCell(row, 4, shownMountPoint);
                // The baseline stores exactly the displayed text, so a rejected edit restores the
                // cell to what the fill showed.
                oldNewMP.insertElementAt(shownMountPoint, row);
            }

        }
        catch(IOException e) { totalSlice = row; }
        // The listener is re-attached whether or not the loop finished.
        pathList.getModel().addTableModelListener(lSymTableModelListener);
    }

    class SymAction
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            if(source == OK_btn)
                applyBtn_ActionPerformed(event);
            else
            if(source == Cancel_btn)
                closeBtn_ActionPerformed(event);
        }
    }

    /**
     * The window is closed after the OK press whether the apply ran or the login dialog was shown.
     */
    void applyBtn_ActionPerformed(ActionEvent event)
    {
        if(spLun == null)
            return;
        if(server == null)
        {
            cerror error = new cerror("sp_spd_view.applyBtn_ActionPerformed()", "Null pointer.", cerror.WARNING);
            new rsexception(error);
            return;
        }
        // Without configuration permission, server_login_dlg is shown instead of calling doApply
        // directly.
        if(server.hasConfigPermisssion())
            doApply();
        else
            (new server_login_dlg(this, 2, 23, server)).showDialog();
        OK_btn.setEnabled(false);
        windowClosing();
    }

    public void doApply()
    {
        // When there are no slices nothing is sent.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if(totalSlice > 0)
            setFile(totalSlice);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Sends OPCODE_SP_SET_SPDPORTION: instance, slice count, then per row instance, slice number, size, device
     * name (30), current mount point (32) and new mount point (30). Each row takes 12 + 92 = 104
     * bytes, so 2 slices make 8 + 208 = 216 bytes. The stream grows past its initial capacity as
     * needed.
     */
    void setFile(int sliceCount)
    {
        server_txt.getText();
        String instanceText = String.valueOf(spLun.getInstance());
        if(server == null)
            return;
        int instance = -1;
        ((sizeObj)pathList.getCell(0, 1)).getSize();
        try
        {
            instance = Integer.parseInt(instanceText);
            Integer.parseInt(pathList.getCellText(0, 0));
        }
        catch(NumberFormatException e)
        {
            return;
        }
        try
        {
            // The stream starts with room for sliceCount × 20 bytes, which is less than the 104
            // bytes each row takes.
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(sliceCount * 20);
            rs_data_output_stream output = new rs_data_output_stream(bytearrayoutputstream);
            output.writeInt(instance);
            output.writeInt(sliceCount);
            for(int row = 0; row < sliceCount; row++)
            {
                output.writeInt(instance);
                // Sizes come back as the raw int held in the sizeObj that the read stored, not as
                // the formatted text shown in the cell.
                int sliceSize = ((sizeObj)pathList.getCell(row, 1)).getSize();
                int sliceNo;
                try
                {
                    sliceNo = Integer.parseInt(pathList.getCellText(row, 0));
                }
                catch(NumberFormatException e)
                {
                    continue;
                }
                output.writeInt(sliceNo);
                output.writeInt(sliceSize);
                output.write(getStringStream(pathList.getCellText(row, 2), 30), 0, 30);
                output.write(getStringStream(pathList.getCellText(row, 3), 32), 0, 32);
                String newMountPoint = pathList.getCellText(row, 4);
                // The New MP/DL text is sent as the table holds it, including the trailing space
                // added on read, and is uppercased for Windows servers.
                if(isWin)
                    newMountPoint = newMountPoint.toUpperCase();
                output.write(getStringStream(newMountPoint, 30), 0, 30);
            }

            int option = 1;
            txdata response = server.doNetIO(capi.OPCODE_SP_SET_SPDPORTION, option, bytearrayoutputstream.toByteArray());
            if(response.getStatus() != 0)
                return;
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(response.getByteStream());
            rs_data_input_stream input = new rs_data_input_stream(bytearrayinputstream);
            // The reply has the same shape as the read's: a result int, then an unread int. A
            // nonzero result raises a warning through rsexception.
            int result = input.readInt();
            input.readInt();
            if(result != 0)
            {
                cerror error = new cerror("sp_spd_view.setFile()", "Remote Operation Error: Apply operation  was wrong !", cerror.WARNING);
                new rsexception(error);
                return;
            }
        }
        catch(IOException e)
        {
            return;
        }
    }

    /**
     * Returns a zero-filled array of exactly length bytes, with each char cast to a byte, which
     * keeps only its low 8 bits. For example, "D:" with length 30 gives 'D', ':' and then 28 zero
     * bytes.
     */
    byte[] getStringStream(String s, int length)
    {
        byte bytes[] = new byte[length];
        // text longer than the fixed field is truncated
        for(int index = 0; index < s.length() && index < length; index++)
            bytes[index] = (byte)s.charAt(index);

        return bytes;
    }

    void closeBtn_ActionPerformed(ActionEvent event)
    {
        windowClosing();
    }

    /**
     * Presses Cancel in code with a 1 ms press, so closing goes through the same SymAction path as
     * a user click.
     */
    public void ActiveCloseButton()
    {
        Cancel_btn.doClick(1);
    }

    /**
     * Sits in the Size column so the table shows formatted text through toString, while setFile
     * can still recover the int with getSize.
     */
    private class sizeObj
    {

        private int size;

        public sizeObj(int size)
        {
            this.size = size;
        }

        public int getSize()
        {
            return size;
        }

        public String toString()
        {
            return MessageFormat.format(Messages.getString("sp_spd_view_{0}_M"), new Object[] {
                String.valueOf(size)
            });
        }
    }

    protected SymTableModelListener lSymTableModelListener;
    /**
     * Last accepted New MP/DL text per table row, rebuilt by getSPDPartionInfo and updated by the
     * table listener.
     */
    private Vector oldNewMP;
    private DefaultMutableTreeNode treeNode;
    /**
     * Number of slice rows from the last read, or fewer if that reply ended early; doApply sends
     * nothing when it is 0.
     */
    public int totalSlice;
    public cserver server;
    public csp_lun spLun;
    public int currentLoc;
    /**
     * Set by update from the owning server's operating-system string.
     */
    private boolean isWin;
    myBorderPanel Prop_borderPanel;
    myBorderPanel MP_borderPanel;
    myMultiList pathList;
    JLabel Server_Label;
    JTextField server_txt;
    JLabel ID_Label;
    JTextField ID_txt;
    JLabel ServerList_Label;
    JTextField serverList_txt;
    JLabel LD_Label;
    JLabel Part_Label;
    JLabel Size_Label;
    JTextField ld_txt;
    JTextField part_txt;
    JTextField size_txt;
    JButton OK_btn;
    JButton Cancel_btn;
    JButton help_btn;
    JPanel panelFuncBtn;
    JPanel panelMPDL;
    JPanel panelTotal;
    GridBagConstraints paneConstraints;
    /**
     * These lengths match the fixed 30-, 32- and 30-byte fields that the read and setFile use as
     * literals.
     */
    public static final int DEVICELEN = 30;
    public static final int FILEMOUNTPOINTLEN = 30;
    public static final int CURRENTMOUNTPOINTLEN = 32;
    private static final String ColumnName[] = {
        Messages.getString("sp_spd_view_Slice"), Messages.getString("sp_spd_view_Size"), Messages.getString("sp_spd_view_Device_Name"), Messages.getString("sp_spd_view_Current__MP/DL"), Messages.getString("sp_spd_view_New_MP/DL")
    };
    private static final boolean ColumnEditable[] = {
        false, false, false, false, true
    };

}
