/*
 * Shows and edits license details (company, user name, serial number, authorization code) in a
 * dialog whose layout depends on cenv.isOEM. The default layout is one bordered column with the
 * image inside it; the OEM layout stacks a colored bar, the image and a bordered content panel.
 * The constructor builds the layout, fills the fields from the license object through updateEdits,
 * and only then attaches document listeners, so that only later edits set TextChanged. OK passes
 * the trimmed values to license.modifyLicenseInfo and, when the result is 1, writes the license
 * file; Cancel and ActiveCloseButton just dispose. Closing the window while TextChanged is set
 * asks first whether to save.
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
import java.awt.event.FocusAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rsimage;

public class licenseMan_dlg extends rs_dialog {

    /**
     * hasCancelBtn is passed straight to rs_dialog; both layouts below still create, label and
     * place Cancle_button whatever its value.
     */
    public licenseMan_dlg(Frame parent, boolean hasCancelBtn) {

        super(parent, hasCancelBtn);
        if( cenv.isOEM ) {
            init_OEM_Dialog();
        }
        else {
            init_DH_Dialog();
        }
        setTitle(OemMessages.getString("licenseMan_dlg_SANscapeProductFullName_License_Management"));

        // The version field is read-only and filled only here; updateEdits does not touch it.
        version_edit.setText(cenv.getClientVersion() );

        // The fields are filled before the document listeners below are attached, so loading them
        // does not count as an edit, and the reset makes the dialog start unchanged.
        updateEdits();
        TextChanged = false;

        SymAction action = new SymAction();

        // One SymAction instance serves both buttons and tells them apart by the event source.
        okBtn.addActionListener(action);

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);

        Cancle_button.addActionListener(action);

        // Only the four license-entry fields are watched; server limit and version are read-only
        // and have no listener.
        SymDocumentListener symDocListener = new SymDocumentListener();
        company_edit.getDocument().addDocumentListener(symDocListener);
        userName_edit.getDocument().addDocumentListener(symDocListener);
        productCode_edit.getDocument().addDocumentListener(symDocListener);
        authorizationCode_edit.getDocument().addDocumentListener(symDocListener);
    }
    
    /**
     * Default layout: one bordered vertical box holding the image, the version row, the license
     * grid and the button row, placed in the center of the content pane.
     */
    private void init_DH_Dialog(){
        this.setVisible(false);
        okBtn.setText(Messages.getString("OK"));
        okBtn.setMnemonic( Messages.getMnemonic("mnemonic.OK") );
        
        licenseInfo_panel.setLayout(new BorderLayout());

        company_label.setText(Messages.getString("licenseMan__dlg_Company"));
        userName_label.setText(Messages.getString("licenseMan__dlg_User_Name"));
        productCode_label.setText(Messages.getString("licenseMan__dlg_Serial_Number"));
        authorizationCode_label.setText(Messages.getString("licenseMan__dlg_Authorization_Code"));
        serverLimit_label.setText(Messages.getString("licenseMan__dlg_Server_Limit"));
        // Server limit is display-only: it is disabled and non-editable, and updateEdits fills it
        // from the license limit text.
        serverLimit_edit.setEnabled(false);
        serverLimit_edit.setEditable(false);
        version_label.setText(Messages.getString("licenseMan__dlg_Version"));
        version_edit.setEnabled(false);
        version_edit.setEditable(false);
        // Both layouts load the same image, looked up by an OemMessages key and turned into a URL
        // by rsimage.
        imageViewer1.setIcon(new ImageIcon(rsimage.getURLImagePath(OemMessages.getString("bigAboutGif"))));
        panelImage.add(imageViewer1);
        
        Cancle_button.setText(Messages.getString("Cancel"));
        Cancle_button.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        
        
        // Horizontal glue ahead of the buttons pushes OK and Cancel to the right edge, with a 5
        // pixel gap between them.
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(okBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(Cancle_button);
        
       
        // paneConstraints is one shared object whose fill and weightx are switched between groups,
        // and each add uses whatever was set last, so reordering these blocks changes the layout.
        // The fields in column 1 get horizontal fill and weight 50, and the labels in column 0 get
        // no fill and weight 0, so all extra width goes to the fields.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5,5,5,5);
        paneConstraints.weightx = 50; 
        paneConstraints.weighty = 0;; 
        panelLicenseInfo.setLayout(new GridBagLayout());
        
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, company_edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, userName_edit, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, productCode_edit, paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, authorizationCode_edit, paneConstraints, 1, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, serverLimit_edit, paneConstraints, 1, 4, 1, 1);
        // An empty 280 pixel strut in row 5 of the field column gives that column a minimum width,
        // so the text fields stay wide even when empty.
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, Box.createHorizontalStrut(280), paneConstraints, 1, 5, 1, 1);
        
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, company_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, userName_label, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, productCode_label, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, authorizationCode_label, paneConstraints, 0, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, serverLimit_label, paneConstraints, 0, 4, 1, 1);
        
        // Puts the field settings back so the next group starts from a known state; panelVersion
        // below switches them again straight away.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50; 
       
        licenseInfo_panel.add(panelLicenseInfo);
        
        // The version row repeats the label and field pattern in its own grid, so its columns are
        // sized apart from the license grid.
        panelVersion.setLayout(new GridBagLayout());
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelVersion, version_label, paneConstraints, 0, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50; 
        myComponentUtil.addCompToGridBagLayout(panelVersion, version_edit, paneConstraints, 1, 0, 1, 1);
        
        panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS ));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelImage);
        panelTotal.add(Box.createVerticalStrut(10));        
        panelTotal.add(panelVersion);
        panelTotal.add(Box.createVerticalStrut(10));        
        panelTotal.add(licenseInfo_panel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);
        

    }
    /**
     * OEM layout: the same labels, fields and buttons, but the content pane is a vertical box
     * holding a 440 by 30 colored bar, then the image panel, then a bordered content panel without
     * the image.
     */
    private void init_OEM_Dialog(){
        this.setVisible(false);
        okBtn.setText(Messages.getString("OK"));
        okBtn.setMnemonic( Messages.getMnemonic("mnemonic.OK") );
        
        licenseInfo_panel.setLayout(new BorderLayout());

        company_label.setText(Messages.getString("licenseMan__dlg_Company"));
        userName_label.setText(Messages.getString("licenseMan__dlg_User_Name"));
        productCode_label.setText(Messages.getString("licenseMan__dlg_Serial_Number"));
        authorizationCode_label.setText(Messages.getString("licenseMan__dlg_Authorization_Code"));
        serverLimit_label.setText(Messages.getString("licenseMan__dlg_Server_Limit"));
        serverLimit_edit.setEnabled(false);
        serverLimit_edit.setEditable(false);
        version_label.setText(Messages.getString("licenseMan__dlg_Version"));
        version_edit.setEnabled(false);
        version_edit.setEditable(false);
        JPanel regionPanel = new JPanel();
        // Each channel is written as a difference; the resulting color is RGB (117, 68, 149).
        regionPanel.setBackground(new Color(197-80,124-56,204-55));
        regionPanel.setPreferredSize(new Dimension(440,30));
        imageViewer1.setIcon(new ImageIcon(rsimage.getURLImagePath(OemMessages.getString("bigAboutGif"))));
        // BorderLayout makes the image label fill the panel, whereas the default layout leaves
        // panelImage with JPanel's default FlowLayout.
        panelImage.setLayout( new BorderLayout() );
        panelImage.add(imageViewer1);
        
        Cancle_button.setText(Messages.getString("Cancel"));
        Cancle_button.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        
        
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(okBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(Cancle_button);
        
       
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5,5,5,5);
        paneConstraints.weightx = 50; 
        paneConstraints.weighty = 0;; 
        panelLicenseInfo.setLayout(new GridBagLayout());
        
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, company_edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, userName_edit, paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, productCode_edit, paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, authorizationCode_edit, paneConstraints, 1, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, serverLimit_edit, paneConstraints, 1, 4, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, Box.createHorizontalStrut(280), paneConstraints, 1, 5, 1, 1);
        
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, company_label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, userName_label, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, productCode_label, paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, authorizationCode_label, paneConstraints, 0, 3, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelLicenseInfo, serverLimit_label, paneConstraints, 0, 4, 1, 1);
        
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50; 
       
        licenseInfo_panel.add(panelLicenseInfo);
        
        panelVersion.setLayout(new GridBagLayout());
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(panelVersion, version_label, paneConstraints, 0, 0, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50; 
        myComponentUtil.addCompToGridBagLayout(panelVersion, version_edit, paneConstraints, 1, 0, 1, 1);
        
        
        panelContent.setLayout(new BoxLayout(panelContent,BoxLayout.Y_AXIS ));
        panelContent.setBorder(myComponentUtil.getWindowsBorder());
        panelContent.add(panelVersion);
        panelContent.add(Box.createVerticalStrut(10));        
        panelContent.add(licenseInfo_panel);
        panelContent.add(Box.createVerticalStrut(10));
        panelContent.add(panelFuncBtn);
        
        
        // The content pane gets a Y-axis BoxLayout here instead of BorderLayout, so the bar, the
        // image and the content stack from top to bottom.
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
        this.getContentPane().add(regionPanel);
        this.getContentPane().add(panelImage);
        this.getContentPane().add(panelContent);
        

    }
    /**
     * Copies company, user name, serial number and limit text from the license object into the
     * fields; the authorization code is never loaded. When running as an applet, the identity
     * fields are disabled and the authorization field shows a red notice. If this is called after
     * the constructor, the listeners already exist, so these setText calls set TextChanged.
     */
    public void updateEdits(){
        company_edit.setText( license.getCompanyName() );
        userName_edit.setText( license.getUserName());
        productCode_edit.setText( license.getSerialNumber() );
        serverLimit_edit.setText(license.getLimitStr() );
        if ( cenv.isApplet() ) {
            userName_edit.setEnabled(false );
            userName_edit.setEditable(false );
            company_edit.setEnabled(false );
            company_edit.setEditable(false );
            productCode_edit.setEnabled(false );
            productCode_edit.setEditable(false );
            // The authorization field stays enabled so the red notice stays readable;
            // okBtn_Clicked tests its non-editable state to decide to send an empty code.
            authorizationCode_edit.setEditable(false );
            authorizationCode_edit.setForeground(Color.red );
            authorizationCode_edit.setText(Messages.getString("licenseMan__dlg_Start_from_Applet_not_support_change_SN") );
        }
    }

    JButton okBtn = new JButton();
    myBorderPanel licenseInfo_panel = new myBorderPanel( Messages.getString("licenseMan__dlg_License_Information") );
    JTextField company_edit = new JTextField();
    JLabel userName_label = new JLabel();
    JLabel productCode_label = new JLabel();
    JLabel serverLimit_label = new JLabel();
    JTextField userName_edit = new JTextField();
    JLabel company_label = new JLabel();
    JTextField productCode_edit = new JTextField();
    JTextField serverLimit_edit = new JTextField();
    JLabel authorizationCode_label = new JLabel();
    JTextField authorizationCode_edit = new JTextField();
    JTextField version_edit = new JTextField();
    JLabel version_label = new JLabel();
    JLabel imageViewer1 = new JLabel();
    JButton Cancle_button = new JButton();
    JPanel panelVersion = new JPanel();
    JPanel panelImage = new JPanel();
    JPanel panelLicenseInfo = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    /**
     * panelTotal is used only by the default layout and panelContent only by the OEM layout; the
     * unused one stays empty.
     */
    JPanel panelTotal = new JPanel();
    JPanel panelContent = new JPanel();
    /**
     * Reused by every grid add in both layouts, so its fill, weight, anchor and insets carry over
     * from one call to the next.
     */
    GridBagConstraints paneConstraints = new GridBagConstraints();

    /**
     * Routes button events by comparing the event source with the two buttons; events from any
     * other source do nothing.
     */
    class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            Object source = event.getSource();

            if (source == okBtn) {
                okBtn_Clicked(event);
            }
            else if (source == Cancle_button) {
                CancleButton_ActionPerformed(event);
            }

        }
    }

    /**
     * Static, so it keeps the dialog in its own field; it reacts only to closing events whose
     * source is that dialog.
     */
    static class SymWindow extends WindowAdapter {

        private final licenseMan_dlg dialog;

        SymWindow(licenseMan_dlg parent) {
            dialog = parent;
        }

        public void windowClosing(WindowEvent event) {
            if (event.getSource() == dialog) {
                dialog.licenseManDlg_WindowClosing(event);
            }
        }
    }

    /**
     * With unsaved edits this asks Yes, No or Cancel. Yes runs the OK path, which keeps the dialog
     * if modifyLicenseInfo returns 2. No disposes without saving. Cancel, or closing the prompt,
     * makes no dispose call. The prompt's parent is raidscapemain.rsMainFrame, not this dialog.
     */
    void licenseManDlg_WindowClosing(WindowEvent event) {
        if (TextChanged == true) {
            int answer = JOptionPane.showConfirmDialog(raidscapemain.rsMainFrame,
                    Messages.getString("licenseMan__dlg_You_have_changed_the_license_information,_do_you_want_to_save_it"),
                    Messages.getString("licenseMan__dlg_Make_sure_!"), JOptionPane.YES_NO_CANCEL_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                okBtn_Clicked(null);
            }
            else if (answer == JOptionPane.NO_OPTION) {
                dispose();
            }
        }
        else {
            dispose();
        }

    }
    /**
     * Set by any document change in the four watched fields and reset only in the constructor; it
     * decides whether closing the window asks to save.
     */
    private boolean TextChanged = false;

    /**
     * Reads and trims the four fields and uppercases the serial number, so " ab12-cd " becomes
     * "AB12-CD". The event argument is never read, which lets the window-closing path pass null.
     */
    void okBtn_Clicked(ActionEvent event) {
        String company = company_edit.getText().trim();
        String acount = userName_edit.getText().trim();
        String serialNumber = productCode_edit.getText().trim().toUpperCase();
        String authCode = authorizationCode_edit.getText().trim();
        // In applet mode the field holds the red notice and not a code, so an empty code is sent
        // instead.
        if (authorizationCode_edit.isEditable() == false ) {
            authCode = "";
        }

        // The return value picks the path: 2 shows an error and keeps the dialog open for
        // re-entry, 1 writes the file, and any other value disposes without writing.
        int ret = license.modifyLicenseInfo(
                acount, company, serialNumber, authCode);

        // 2: serial number or authorization code rejected
        if ( ret == 2){
            JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
                    Messages.getString("licenseMan__dlg_Serial_number_or_authorization_code_wrong,_please_re-enter."),
                    Messages.getString("licenseMan__dlg_Error_in_saving_license_to_file"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // 1: the changed information is written to the license file
        if (ret == 1 &&
                license.writeLicenseToFile() == false) {
            // The absolute path of license.LICENSE_FILE is built only for the message; the dialog
            // is still disposed after the message even though the write failed.
            File file = new File( license.LICENSE_FILE );
            String msg = MessageFormat.format(Messages.getString("licenseMan_dlg_File_{0}_is_Read_only_or_not_exist_!"), file.getAbsolutePath() );
            JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
                    msg ,
                    Messages.getString("licenseMan__dlg_Error_in_saving_license_to_file"),
                    JOptionPane.ERROR_MESSAGE);
        }
        dispose();

    }

    /**
     * Besides flagging the change, this enables Cancle_button again in case it was disabled.
     */
    private void setTextChanged() {
        TextChanged = true;
        Cancle_button.setEnabled(true);
    }

    static class SymFocus extends FocusAdapter {

        private final licenseMan_dlg dialog;

        SymFocus(licenseMan_dlg parent) {
            dialog = parent;
        }
    }

    /**
     * Disposes without checking TextChanged, so edits are dropped with no prompt.
     */
    void CancleButton_ActionPerformed(ActionEvent event) {
        this.dispose();
    }

    /**
     * All three callbacks mark the dialog changed: insertUpdate and removeUpdate cover typing,
     * pasting and setText, and changedUpdate covers attribute changes.
     */
    class SymDocumentListener implements DocumentListener {

        public void changedUpdate(DocumentEvent e) {
            setTextChanged();
        }

        public void insertUpdate(DocumentEvent e) {
            setTextChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            setTextChanged();
        }
    }

    /**
     * Closes the dialog by pressing Cancel from code for 1 millisecond; the event goes through
     * SymAction to CancleButton_ActionPerformed and so skips the save prompt.
     */
    public void ActiveCloseButton(){
        Cancle_button.doClick(1);
    }
}
