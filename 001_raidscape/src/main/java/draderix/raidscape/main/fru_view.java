/*
 * Shows a window with a table of FRU items gathered from a cift or csafte device. Read-only server
 * and controller names sit above the table and a Close button below it. The no-argument
 * constructor builds the layout. The two-argument constructor calls it first, then AddItems fills
 * the items vector, the header fields are set from the returned device and its parents, and each
 * item becomes one table row. Icons are loaded once into static state shared by every instance,
 * and closing passes the viewed object to rs_view.hide.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rsimage;

public class fru_view extends rs_view
        implements view_interface {
    /**
     * dev decides whether a cift's child csafte devices add their items too. For a csafte, the
     * machine is found through the registry's parent object, which may be a chbacard or a cift. If
     * neither matches, the server field stays empty.
     */
    public fru_view(Object obj, boolean dev) {
        this();
        this.obj = obj;
        Object sobj = AddItems(obj, dev);
        cmachine machine = null;
        if (sobj instanceof csafte) {
            csafte sft = (csafte) sobj;

            Object sobj1 = null;
            cobjectregistry reg = cobjectregistry.getObject(sft);
            if (reg != null)
                sobj1 = reg.getParentObject();
            if (sobj1 instanceof chbacard)
                machine = ((chbacard) sobj1).getMachine();
            else if (sobj1 instanceof cift)
                machine = ((cift) sobj1).getMachine();
            // The controller label is replaced here, so the header names the enclosure protocol
            // rather than showing the generic controller caption.
            if (sft.isSESDev())
                Controller_label.setText(Messages.getString("fru_view_SES"));
            else
                Controller_label.setText(Messages.getString("fru_view_SAF-TE"));
            controller_edit.setText(sft.getNodeText());
        }
        if (sobj instanceof cift) {
            cift aft = (cift) sobj;

            machine = aft.getMachine();
            controller_edit.setText(aft.getNodeText());
        }
        if (null != machine) {
            cserver server = machine.getOwner();
            if (null != server)
                server_edit.setText(server.getNodeText());
        }
        // With no items, the table shows only its headers.
        if (items.size() == 0)
            return;
        int totfru = items.size();
        int rowidx = 0;
        // rowidx advances only for rows actually added, so a skipped null leaves no gap. Each
        // cell's column comes from the IDX constants, which follow the ColumnName order, not the
        // order of these calls.
        for (int i = 0; i < totfru; i++) {
            fru_item item = (fru_item) items.elementAt(i);
            if (item == null)
                continue;
            fru_lb.addImageCell(rowidx, IDX_ICON, getImage(item.getInlist()));
            fru_lb.addTextCell(rowidx, IDX_FRU_ID, item.getId());
            fru_lb.addTextCell(rowidx, IDX_FRU_SN, item.getSerialNo());
            fru_lb.addTextCell(rowidx, IDX_FRU_MODEL, item.getModel());
            fru_lb.addTextCell(rowidx, IDX_FRU_VID, item.getVendorID());
            fru_lb.addTextCell(rowidx, IDX_FRU_TIME, item.getManufDate());
            fru_lb.addTextCell(rowidx, IDX_FRU_LOC, item.getManufLocation());
            fru_lb.addTextCell(rowidx, IDX_FRU_DESC, item.getDescription());
            rowidx++;
        }

    }

    /**
     * Appends to items and returns the device passed in, or null when obj is neither a cift nor a
     * csafte. For a cift, the primary and secondary items are added only when getInlist is
     * non-zero. With recurs, each child csafte adds all its non-null items whatever their inlist,
     * and the recursive call passes false so it goes no deeper. Example: a cift whose primary is
     * in the list and secondary is not, with two csafte children of three FRUs each, yields 1 + 6
     * = 7 items.
     */
    private Object AddItems(Object obj, boolean recurs) {
        cdevice aRet = null;
        if (obj instanceof cift) {
            cift aft = (cift) obj;
            aRet = aft;
            cift_fru frudata = aft.getFRUData();
            if (frudata != null) {
                int nitem = 0;
                fru_item fp = frudata.getPri_Item();
                if (fp != null)
                    nitem++;
                fru_item fs = frudata.getSec_Item();
                if (fs != null)
                    nitem++;
                if (fp != null && fp.getInlist() != 0)
                    items.addElement(fp);
                if (fs != null && fs.getInlist() != 0)
                    items.addElement(fs);
            }
            if (recurs) {
                cdevices devices = aft.getDeviceList();
                if (devices != null && devices.getSafteObjectsCount() > 0) {
                    int totdev = aft.getDevicesCount();
                    for (int j = 0; j < totdev; j++) {
                        cdevice dev = (cdevice) devices.getObjectAt(j);
                        if (null != dev && dev instanceof csafte)
                            AddItems(dev, false);
                    }

                }
            }
        } else if (obj instanceof csafte) {
            csafte safte = (csafte) obj;
            fru_item fru_array[] = safte.getFRUData();
            if (fru_array != null) {
                // Only the first getFRUDevNum slots are read, and null slots are skipped.
                for (int i = 0; i < safte.getFRUDevNum(); i++)
                    if (fru_array[i] != null)
                        items.addElement(fru_array[i]);

            }
            aRet = safte;
        }
        return aRet;
    }

    /**
     * Builds the widgets only and loads no data; the two-argument constructor calls this first.
     */
    public fru_view() {
        items = new Vector();
        frameSizeAdjusted = false;
        button_Close = new JButton();
        server_label = new JLabel();
        Controller_label = new JLabel();
        server_edit = new JTextField();
        controller_edit = new JTextField();
        JPanel1 = new JPanel();
        fru_lb = new myMultiList();
        panelFuncBtn = new JPanel();
        panelServer = new JPanel();
        panelTotal = new JPanel();
        paneConstraints = new GridBagConstraints();
        // The icons are static, so they load once for the class rather than once per window.
        buildImageList();
        getContentPane().setLayout(null);
        setVisible(false);
        button_Close.setText(Messages.getString("Close"));
        button_Close.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
        // The glue pushes Close to the right edge.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(button_Close);
        server_label.setText(Messages.getString("fru_view_Server"));
        Controller_label.setText(Messages.getString("fru_view_Controller"));
        server_edit.setEnabled(false);
        server_edit.setEditable(false);
        controller_edit.setEnabled(false);
        controller_edit.setEditable(false);
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 0.0D;
        paneConstraints.weighty = 0.0D;
        panelServer.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelServer, server_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, Controller_label, paneConstraints, 0, 1, 1, 1);
        // With weightx, the text fields in column 1 take the extra width.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50D;
        myComponentUtil.addCompToGridBagLayout(panelServer, server_edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, controller_edit, paneConstraints, 1, 1, 1, 1);
        JPanel1.setLayout(new BorderLayout(0, 0));
        // The model takes the ColumnName headers and starts with zero rows.
        fru_lb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
        // Widths are indexed like the IDX constants. Entry 0 (30) is the icon column and entry 4
        // (310) is the description column.
        Integer ColumnSize[] = new Integer[8];
        ColumnSize[0] = new Integer(30);
        ColumnSize[1] = new Integer(90);
        ColumnSize[2] = new Integer(70);
        ColumnSize[3] = new Integer(120);
        ColumnSize[4] = new Integer(310);
        ColumnSize[5] = new Integer(100);
        ColumnSize[6] = new Integer(180);
        ColumnSize[7] = new Integer(200);
        fru_lb.setColumnSizes(ColumnSize);
        fru_lb.setBackground(Color.white);
        JScrollPane scrollPane = myComponentUtil.NewJScrollPane(fru_lb);
        scrollPane.setPreferredSize(new Dimension(650, 220));
        JPanel1.add(scrollPane);
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelServer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(JPanel1);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(panelTotal, "Center");
        setTitle(Messages.getString("fru_view_View_FRU"));
        SymAction lSymAction = new SymAction();
        button_Close.addActionListener(lSymAction);
    }

    /**
     * The size is read before super.addNotify, then enlarged once by the frame insets and any menu
     * bar height, which are known only after the peer exists. Example: 650x300 with insets of 30
     * at the top and 4 on the other sides and no menu becomes 658x334. The flag stops later
     * addNotify calls from growing the window again.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuHeight = 0;
        if (menuBar != null)
            menuHeight = menuBar.getPreferredSize().height;
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuHeight);
    }

    /**
     * doClick runs the same listener as a user click, so closing from code also ends in
     * rs_view.hide.
     */
    public void ActiveCloseButton() {
        button_Close.doClick(1);
    }

    private Vector items;
    private Object obj;
    boolean frameSizeAdjusted;
    JButton button_Close;
    JLabel server_label;
    JLabel Controller_label;
    JTextField server_edit;
    JTextField controller_edit;
    JPanel JPanel1;
    myMultiList fru_lb;
    JPanel panelFuncBtn;
    JPanel panelServer;
    JPanel panelTotal;
    GridBagConstraints paneConstraints;

    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == button_Close)
                buttonClose_actionPerformed(event);
        }

    }

    void buttonClose_actionPerformed(ActionEvent event) {
        super.hide(obj);
    }

    /**
     * These icons are shared by all instances. Slot 0 holds the not-present icon and slot 1 the
     * present icon.
     */
    private static ImageIcon imagesIcon[] = new ImageIcon[2];
    private static boolean haveInitImage = false;

    // Index 1 for present FRUs, 0 otherwise
    private static ImageIcon getImage(int bit) {
        // inlist arrives as a signed byte, so a stored value with its top bit set, such as -128,
        // selects index 0 just as zero does.
        int idx = bit > 0 ? 1 : 0;
        return imagesIcon[idx];
    }

    /**
     * If loading fails, a warning is raised and haveInitImage stays false, so the next window
     * retries. Until then the slots may be null and getImage may return null.
     */
    private static void buildImageList() {
        if (haveInitImage)
            return;
        try {
            imagesIcon[0] = new ImageIcon(rsimage.getURLImagePath("notexist.gif"));
            imagesIcon[1] = new ImageIcon(rsimage.getURLImagePath("exist.gif"));
        } catch (Exception e) {
            new cerror("fru_view", "Can not get exist.gif/notexist.gif", cerror.WARNING);
            return;
        }
        haveInitImage = true;
    }

    private static final int IDX_ICON = 0;
    private static final int IDX_FRU_ID = 1;
    private static final int IDX_FRU_SN = 2;
    private static final int IDX_FRU_MODEL = 3;
    private static final int IDX_FRU_DESC = 4;
    private static final int IDX_FRU_VID = 5;
    private static final int IDX_FRU_TIME = 6;
    private static final int IDX_FRU_LOC = 7;
    /**
     * The headers are resolved once, when the class initialises. Their order matches IDX_ICON
     * through IDX_FRU_LOC.
     */
    private static final String ColumnName[] = {
            " ", Messages.getString("fru_view_FRU_ID"), Messages.getString("fru_view_SN"), Messages.getString("fru_view_Model"), Messages.getString("fru_view_Description"), Messages.getString("fru_view_Vendor_ID"),
            Messages.getString("fru_view_Time"), Messages.getString("fru_view_Location")
    };

}
