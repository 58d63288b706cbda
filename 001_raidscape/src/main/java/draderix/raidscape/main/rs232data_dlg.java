/*
 * Lets the user pick a new baud rate for one RS232 port and, on OK, writes the chosen index back
 * into the crs232param the caller passed in. loadControls fills the combo with one entry per index
 * from the port's minimum to its maximum, builds a matching list of cbaudrateidx objects in the
 * same positions, and preselects the current rate. Changing the selection enables OK only when the
 * chosen index differs from the current one. OK looks up the selected position in the list and
 * stores its index, while Cancel or closing the window disposes the dialog with no change.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

/**
 *  rs232data_dlg class.
 *  Dialog to change the baud rate of an RS232 port.
 *
 */
public class rs232data_dlg extends rs_dialog
{
    /**
     * Refers to the caller's object, so OK changes the caller's port settings directly.
     */
    private crs232param rs232PortData;

    /**
     * List of cbaudrateidx obj
     */
    private ArrayList baudRateList = new ArrayList();

    /**
     * number of items in the choice.
     */
    private int nBaudRateItems = 0;
    /**
     * Only displayed, in the read-only port field.
     */
    private int portIndex = 0;

    //------------------------------------------------------------------------------------------------------------ 

    void okBtn_Clicked(ActionEvent event)
    {
        // Relies on a valid selection and on the list and combo lining up. OK is only enabled
        // after a selection differing from the current rate, so a selection exists.
        int curSel = choiceBaudRate.getSelectedIndex();
        cbaudrateidx selectedBaudRate = (cbaudrateidx) baudRateList.get(curSel);

        if (selectedBaudRate != null)
        {
            // Only the index is stored; the rate string is derived from it whenever it is needed.
            this.rs232PortData.setCurrentBaudIndex(selectedBaudRate
                    .getBaudIndex());
        }

        dispose();
    }

    /**
     * Creates a new rs232data_dlg object.
     */
    public rs232data_dlg(Frame parent, boolean modal, crs232param rs232Data, int port)
    {
        super(parent, modal);
        this.rs232PortData = rs232Data; // shallow copy
        this.portIndex = port; // used to display the portno

        setVisible(false);

        cancelBtn.setText(Messages.getString("Cancel"));
        cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        labelRs232Port.setText(Messages.getString(
                "rs232data_dlg_RS232_Port_No"));
        labelCurrentBaudRate.setText(Messages.getString(
                "rs232data_dlg_Current_Baud_Rate"));
        labelBaudRate.setText(Messages.getString(
                "rs232data_dlg_New_Baud_Rate"));

        rs232Port_edit.setEnabled(false);
        rs232Port_edit.setEditable(false);
        currentBaud_Edit.setEnabled(false);
        currentBaud_Edit.setEditable(false);

        // create a new baudrate, set as 2400.
        choiceBaudRate.addItem("2400");

        try
        {
            // The exception is ignored and the combo is left as it is.
            choiceBaudRate.setSelectedIndex(0);
        }
        catch (IllegalArgumentException iage)
        {
            ;
        }

        okBtn.setText(Messages.getString("OK"));
        okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));

        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(okBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(cancelBtn);

        // Column 1 holds the fields, stretched with weight 50; column 0 the labels. Row 3 is a
        // 150-wide strut and row 4 carries the buttons across both columns.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;
        panelTotal.setLayout(new GridBagLayout());
        // rows
        myComponentUtil.addCompToGridBagLayout(panelTotal, rs232Port_edit,
                paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal,
                currentBaud_Edit, paneConstraints, 1, 1, 1, 1);

        myComponentUtil.addCompToGridBagLayout(panelTotal, choiceBaudRate,
                paneConstraints, 1, 2, 1, 1);

        myComponentUtil.addCompToGridBagLayout(panelTotal, Box
                .createHorizontalStrut(150), paneConstraints, 1, 3, 1, 1); // gap
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn,
                paneConstraints, 0, 4, 2, 1);

        // left colum
        paneConstraints.fill = GridBagConstraints.NONE;
        // Labels in column 0 keep their natural size.
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelTotal, labelRs232Port,
                paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal,
                labelCurrentBaudRate, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, labelBaudRate,
                paneConstraints, 0, 2, 1, 1);

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Restores the stretching settings after the left column is placed.
        paneConstraints.weightx = 50.0;

        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
      // Create a container to hold the panel, add to border, center
      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(panelTotal, BorderLayout.CENTER);
        setTitle(Messages.getString(
                "rs232data_dlg_Change_RS232_Port_Settings"));

        // load controls based on the port data
        loadControls();

        SymAction lSymAction = new SymAction();
        cancelBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        choiceBaudRate.addItemListener(lSymItem);


        addWindowListener(new SymWindow(this));
    }

    /**
     * OK button
     */
    JButton okBtn = new javax.swing.JButton();

    /**
     * cancel button
     */
    JButton cancelBtn = new javax.swing.JButton();
    JComboBox choiceBaudRate = new JComboBox();
    JLabel labelBaudRate = new JLabel();
    JTextField rs232Port_edit = new javax.swing.JTextField();
    JLabel labelRs232Port = new JLabel();
    JTextField currentBaud_Edit = new javax.swing.JTextField();
    JLabel labelCurrentBaudRate = new javax.swing.JLabel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelContent = new JPanel();
    JPanel panelTotal = new javax.swing.JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();


    //------------------------------------------------------------------------------------------------------------- 
    // member functions
    //------------------------------------------------------------------------------------------------------------- 
    void loadControls()
    {
        cbaudrateidx tmpBaudRate;
        // Called once, from the constructor, and relies on baudRateList starting empty so that
        // list positions match combo positions.
        nBaudRateItems = 0;
        int defaultSel = 0;

        // disabled until a different baud rate is chosen.
        okBtn.setEnabled(false);

        rs232Port_edit.setText(String.valueOf(portIndex));

        cbaudrateidx curBaudRate = new cbaudrateidx(this.rs232PortData
                .getCurrentBaudIndex());
        currentBaud_Edit.setText(curBaudRate.getBaudStr());

        choiceBaudRate.removeAllItems(); // clear items

        // Example: min 2, max 5, current 3 gives the entries 1200, 2400, 4800 and 9600, with
        // defaultSel 1.
        for (int i1 = this.rs232PortData.getMinBaudIndex(); i1 <=
                this.rs232PortData
                .getMaxBaudIndex(); i1++)
        {
            tmpBaudRate = new cbaudrateidx(i1);
            
            baudRateList.add(tmpBaudRate);
            if (i1 == this.rs232PortData.getCurrentBaudIndex())
            {
                // Stores the combo position, not the baud index; here they differ whenever the
                // minimum index is not 0.
                defaultSel = nBaudRateItems;
            }
            choiceBaudRate.addItem(tmpBaudRate.getBaudStr());
            nBaudRateItems++;
        }

        if (baudRateList.size() > 0)
        {
            try
            {
                choiceBaudRate.setSelectedIndex(defaultSel);
            }
            catch (IllegalArgumentException iage)
            {
                ;
            }
        }
        else
        {
            // An empty range, where min exceeds max, leaves no entries, so the combo is disabled
            // and OK stays off.
            choiceBaudRate.setEnabled(false);
        }
    }

    //------------------------------------------------------------------------------------------------------------- 
    // code related to windows event
    //------------------------------------------------------------------------------------------------------------- 
    class SymAction implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            if (object == rs232data_dlg.this.cancelBtn)
            {
                dispose();
            }
            else if (object == rs232data_dlg.this.okBtn)
            {
                okBtn_Clicked(event);
            }
        }
    }

    class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();

            if (object == rs232data_dlg.this.choiceBaudRate)
            {
                choiceBaudRate_ItemStateChanged(event);
            }
        }
    }

    void choiceBaudRate_ItemStateChanged(ItemEvent event)
    {
        // Swing sends both a deselect and a select event per change; both read the final selection
        // and reach the same result.
        int curSel = choiceBaudRate.getSelectedIndex();
        cbaudrateidx selectedBaudRate = (cbaudrateidx) baudRateList.get(curSel);

        if (selectedBaudRate != null)
        {
            // Choosing the current rate again turns OK back off.
            if (selectedBaudRate.getBaudIndex() != this.rs232PortData
                    .getCurrentBaudIndex())
            {
                okBtn.setEnabled(true);
            }
            else
            {
                okBtn.setEnabled(false);
            }
        }
    }

    static class SymWindow extends WindowAdapter
    {
        private final rs232data_dlg parent;

        SymWindow(rs232data_dlg parent)
        {
            this.parent = parent;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();

            if (object == parent)
            {
                parent.rs232data_dlg_WindowClosing(event);
            }
        }
    }

    void rs232data_dlg_WindowClosing(WindowEvent event)
    {
        dispose();
    }

    //------------------------------------------------------------------------------------------------------------- 
    // helper inner class
    //------------------------------------------------------------------------------------------------------------- 
    class cbaudrateidx
    {
        int baudIndex;

        public cbaudrateidx(int baudIndex)
        {
            this.baudIndex = baudIndex;
        }

        public int getBaudIndex()
        {
            return this.baudIndex;
        }

        // baud rate doubles with each index, starting at 300
        public String getBaudStr()
        {
            // Example: index 0 gives 300, index 3 gives 2400 (8 × 300), index 5 gives 9600.
            return String.valueOf((1 << baudIndex) * 300);
        }
    }


    public void ActiveCloseButton()
    {
    	// Closing through this method takes the Cancel path, so no change is written.
    	cancelBtn.doClick(1);
    }
    public void release_resouce()
    {
        // Call only once the dialog is done, since OK and the item handler dereference these
        // fields.
        rs232PortData = null;
        if(baudRateList != null)
        {
        	baudRateList.clear();
        }
        baudRateList = null;

    }
}
