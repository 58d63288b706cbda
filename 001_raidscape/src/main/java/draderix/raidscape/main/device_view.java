/*
 * Shows one device's details in a read-only window: its server, controller, name, status,
 * capacity, manufacturer, serial number and model. The constructor builds the layout through
 * init_controls, then hooks the help and close buttons and the window-close event to handlers.
 * Those handlers all route closing to the inherited hide call with the device. update fills the
 * fields from the device and from the object that the registry lists as its parent.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myLine;

/**
 * device_view viewer.
 */

public class device_view extends rs_view implements view_interface {

//----- constructor. ---------------------------------------
    public device_view(cdevice d) {
        // The device must be stored before the title is set, because the title lookup reads it.
        device = d;
        init_controls();
        // This runs after init_controls, so this per-device title replaces the generic title that
        // init_controls sets at its end.
        setTitle(cobjectregistry.getViewTitle(device));   // set the title of this window.

        // One SymAction instance serves both buttons and tells them apart by the event source.
        SymAction lSymAction = new SymAction();
        help_btn.addActionListener(lSymAction);
        close_btn.addActionListener(lSymAction);
        addWindowListener(new SymWindow(this));   // to handle the window closing event.
    }


//---------------------------------------------------
    @Override
	public void init_controls() {
          // Keeps the window hidden while its components are built and added.
          setVisible(false);
          close_btn.setText(Messages.getString("Close"));
          close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));

          // Each value field is set both non-editable and disabled, so the user can only read it.
          server_label.setText(Messages.getString("device_view_Server"));
          server_edit.setEditable(false);
          server_edit.setEnabled(false);

          controller_label.setText(Messages.getString("device_view_Controller"));
          controller_edit.setEditable(false);
          controller_edit.setEnabled(false);   
                  
       	  device_label.setText(Messages.getString("device_view_Device"));
          device_edit.setEditable(false);
          device_edit.setEnabled(false);  
          
          deviceInfo_label.setText(Messages.getString("device_view_Device_Info"));

      // panel server
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        // paneConstraints is a single shared object that every later add call reuses, so each
        // setting here stays in force until a later step changes it. The order of these
        // assignments therefore matters.
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5,5,5,5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;

        panelServer.setLayout(new GridBagLayout());
        panelServer.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 15));

        // Fields go in first with HORIZONTAL fill and weight 50, so they stretch to take the
        // panel's spare width. Their position argument is 1, while the matching labels below use 0
        // with the same second argument.
        myComponentUtil.addCompToGridBagLayout(panelServer, server_edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, controller_edit, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, device_edit, paneConstraints, 1, 2, 1, 1);

        // Labels are added next with no fill and zero weight, so they stay at their natural width
        // beside their fields.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;

        myComponentUtil.addCompToGridBagLayout(panelServer, server_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, controller_label, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelServer, device_label, paneConstraints, 0, 2, 1, 1);
        // This label has no field beside it. It heads the status panel added below.
        myComponentUtil.addCompToGridBagLayout(panelServer, deviceInfo_label, paneConstraints, 0, 3, 1, 1);

    //panelStutas
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Fill and weight go back to their stretching values for the fields of the status panel.
        paneConstraints.weightx = 50.0;
        
        // Preferred size is 415 by 2 pixels, a thin horizontal rule between the server panel and
        // the status panel.
        devicenfo_horizontalLine.setPreferredSize(new Dimension(415, 2));
        
        status_label.setText(Messages.getString("device_view_Status"));
        status_edit.setEditable(false);
        status_edit.setEnabled(false);

        capacity_label.setText(Messages.getString("device_view_Capacity_(MB)"));
        capacity_edit.setEditable(false);
        capacity_edit.setEnabled(false);

        manufacturer_label.setText(Messages.getString("device_view_Manufacturer"));
        manufacturer_edit.setEditable(false);
        manufacturer_edit.setEnabled(false);

        serialNo_label.setText(Messages.getString("device_view_SN"));
        serialNo_edit.setEditable(false);
        serialNo_edit.setEnabled(false);

        model_label.setText(Messages.getString("device_view_Model"));
        model_edit.setEditable(false);
        model_edit.setEnabled(false);

        panelStutas.setLayout(new GridBagLayout());
        panelStutas.setBorder(myComponentUtil.getWindowsBorder());

        // The status panel has two label and field pairs per row: status with capacity, and
        // manufacturer with serial number. Model sits alone on the third row.
        myComponentUtil.addCompToGridBagLayout(panelStutas, status_edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, capacity_edit, paneConstraints, 3, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, manufacturer_edit, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, serialNo_edit, paneConstraints, 3, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, model_edit, paneConstraints, 1, 2, 1, 1);

        // The labels again get no fill and no weight, as in the server panel.
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        
        myComponentUtil.addCompToGridBagLayout(panelStutas, status_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, capacity_label, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, manufacturer_label, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, serialNo_label, paneConstraints, 2, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelStutas, model_label, paneConstraints, 0, 2, 1, 1);

    //pangFunBtn
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;

        help_btn.setText(Messages.getString("Help"));
        help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        // The glue pushes both buttons to the right edge, and the strut leaves 5 pixels between
        // Close and Help.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.setBorder(myComponentUtil.getWindowsBorder());
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(close_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_btn);

        // When panelTotal is built, fill is still HORIZONTAL and weightx is 50 from the button
        // step, so the four stacked parts stretch across the width.
        panelTotal.setLayout(new GridBagLayout());
        //もし他ににパネルを追加する場合は下記はfill設定値を考慮が必要として
        paneConstraints.insets = new Insets(0,0,0,0);
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelServer, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, devicenfo_horizontalLine, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelStutas, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 3, 1, 1);

        // panelTotal goes in the CENTER of a BorderLayout, so it gets all of the window's content
        // area.
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);

        this.setTitle(Messages.getString("device_view_View_Device"));
    }

//--------------------------------------------------------------------------------

    @Override
	public void update() {
       // get the server on which the device is located.
       cserver o = null;
       // Each of these stays null unless the device's parent is found, which makes the server
       // field fall back to N/A below.
       cmachine mc = null;
       cobjectregistry or = null;
       Object parent = null;

       // Without a device there is nothing to show, and the fields keep whatever text they had.
       if (null == device)
             return;

         // get the device registration.
         or = cobjectregistry.getObject(device);
         // If the device has no registry entry, parent stays null. Both instanceof tests below
         // then fail, and the controller field is left unchanged.
         if (or != null) {
              parent = or.getParentObject();
        }

        // A card parent also renames the controller label to the card caption. An IFT parent
        // leaves the label as it is.
        if (parent instanceof ccard) {
             ccard cd = (ccard)parent;    // get the card.
             if (cd != null) {
                   mc = cd.getMachine();
                   controller_edit.setText(cd.getNodeText());
                   // set the label.
                   controller_label.setText(Messages.getString("device_view_Card"));
             }
        } else if (parent instanceof cift) {
             cift iftObj = (cift)parent;
             mc = iftObj.getMachine();
             controller_edit.setText(iftObj.getNodeText());
        }

        // The server is reached from device to parent, then to the parent's machine, then to its
        // owner.
        if (mc != null)
              o = mc.getOwner();
      
        if (o != null) 
              server_edit.setText(o.getNodeText());
         else
              server_edit.setText(Messages.getString("N/A"));

        device_edit.setText(device.getNodeText());
       

        // The numeric device status is turned into display text by cmsg.
        status_edit.setText(cmsg.getStatusString(device.getStatus()));
       

        manufacturer_edit.setText(device.getVendorID());
        
        
        model_edit.setText(device.getName());
        
        // String.valueOf turns whatever the device returns into text, so a serial number always
        // shows.
        serialNo_edit.setText(String.valueOf(device.getSerialNo()));

        // get the capacity of the drive.
        long rawSizeMB = device.getRawSizeMB();
        // Only a positive size is shown. For example, 512 shows as "512", while 0 or a negative
        // value shows N/A.
        if (rawSizeMB > 0)
              capacity_edit.setText(String.valueOf(rawSizeMB));
         else
              capacity_edit.setText(Messages.getString("N/A"));
     }

//----------------------------------------------------------------------------

    void helpBtn_Action(ActionEvent lEvent) {
    }

//-------------------------------------------------------------------------
    void deviceView_WindowClosing(WindowEvent lEvent) {   // handle windowClosing here
        // Closing from the title bar does the same as the Close button.
        hide(device);         // hide this window.
    }
//-------------------------------------------------------------------------

    /**
     * Programmatically clicks the close button.
     */
    public void ActiveCloseButton() {
        // doClick presses the button for 1 millisecond and fires its action listeners, so this
        // runs the same SymAction close path as a user click.
        close_btn.doClick(1);
    }
//------------------------------------------------------------------------ 
    
    class SymAction implements ActionListener {

        /**
         * Sources are compared by reference against this view's own two buttons, so events from
         * any other source are ignored.
         */
        @Override
		public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == device_view.this.help_btn) {
                //Helpbutton
                rshelp.launchHelp(rshelp.HELP_HTML_DEVICEVIEW);
            } else if (object == device_view.this.close_btn) {
                //Closebutton
                hide(device);// hide this window.
            }
        } // end of actionPerformed
    } // end of class SymAction
//--------------------------------------------------------------------------------

    //event adapters.

    static class SymWindow extends WindowAdapter {

        /**
         * The class is static and holds the view explicitly instead of using an implicit outer
         * reference.
         */
        private final device_view view;

        SymWindow(device_view view) {
            // The view stored here is the window this listener was added to in the constructor.
            this.view = view;
        }

        /**
         * Only a closing event whose source is this view is forwarded.
         */
        @Override
        public void windowClosing(WindowEvent window_event) {
            Object object = window_event.getSource();
            if (object == view) {
                // viewer window close button
                view.deviceView_WindowClosing(window_event);
                return;
            }
        } // end of windowClosing
    }  // end of class SymWindow
    
        // the view panels.
       JPanel panelServer = new JPanel();
       /**
        * These panels are filled once in init_controls and stacked inside panelTotal.
        */
       JPanel panelStutas = new JPanel();
       JPanel panelFuncBtn = new JPanel();
       JPanel panelTotal = new JPanel();
       /**
        * One constraints object is shared by every add call in init_controls.
        */
       GridBagConstraints paneConstraints = new GridBagConstraints();

// members data

     private cdevice device = null;          // the component.
     
     /**
      * This line is the separator placed between panelServer and panelStutas.
      */
     myLine devicenfo_horizontalLine = new myLine(SwingConstants.HORIZONTAL);

     /**
      * The label, text field and button fields below get their text and layout in init_controls.
      * update sets only the text of the value fields and, for a card parent, the controller label.
      */
     JLabel status_label = new JLabel();
     JLabel manufacturer_label = new JLabel();
     JTextField model_edit = new JTextField();
     JTextField status_edit = new JTextField();
     JButton close_btn = new JButton();
     JButton help_btn = new JButton();
     JLabel server_label = new JLabel();
     JLabel controller_label = new JLabel();
     JLabel device_label = new JLabel();
     JTextField server_edit = new JTextField();
     JTextField controller_edit = new JTextField();
     JTextField device_edit = new JTextField();
     JLabel capacity_label = new JLabel();
     JLabel deviceInfo_label = new JLabel();
     JTextField manufacturer_edit = new JTextField();
     JLabel model_label = new JLabel();
     JLabel serialNo_label = new JLabel();
     JTextField serialNo_edit = new JTextField();
     JTextField capacity_edit = new JTextField();
}
