/*
 * Modal dialog that collects a company name, serial number and authorization code and checks them
 * against a csp_totaldevices object. The company field is prefilled from that object, and OK
 * accepts the entry only if the serial passes license.validSerialNumber, starts with "sps" and
 * passes Check_AuthInfo. On success it saves through setAuthInfo, refreshes the device object and
 * closes with wasCanceled false. On failure it shows a retry label and stays open until the next
 * key release in any field hides the label. Callers read isWasCanceled after the dialog closes,
 * and the flag stays true unless a successful OK cleared it.
 */
package draderix.raidscape.main;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

/** The dialog for authorize SP
 */
public class authorize_SP_dlg extends rs_dialog {

    public authorize_SP_dlg(Frame parent, csp_totaldevices spTotal) {
        super(parent, true);
        this.parent=parent;
        this.spTotal=spTotal;
        setVisible(false);

        CompanyNameJLabel.setText(Messages.getString("autho_SP_dlg_Company_Name"));
        CompanyNameJTextField.setNextFocusableComponent(SerialNumberJTextField);
        SerialNumberJLabel.setText(Messages.getString("autho_SP_dlg_Serial_Number"));
        SerialNumberJTextField.setNextFocusableComponent(AuthorizationCodeJTextField);
        AuthorizationCodeJLabel.setText(Messages.getString("autho_SP_dlg_Authorization_Code"));
        AuthorizationCodeJTextField.setNextFocusableComponent(ok_btn);
        TryAgainJLabel.setText(Messages.getString("autho_SP_dlg_Serial_number_or_authorization_code_wrong,_please_re-enter."));
        TryAgainJLabel.setVisible(false);
        ok_btn.setText(Messages.getString("OK"));
        ok_btn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        ok_btn.setNextFocusableComponent(cancel_btn);
        // Setting the default button means Enter in any text field submits through okBtn_Clicked.
        ok_btn.setSelected(true);
        ok_btn.requestDefaultFocus();
        ok_btn.requestFocus();
        getRootPane().setDefaultButton(ok_btn);
        cancel_btn.setText(Messages.getString("Cancel"));
        cancel_btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        cancel_btn.setNextFocusableComponent(help_btn);
        help_btn.setText(Messages.getString("Help"));
        help_btn.setNextFocusableComponent(CompanyNameJTextField);
        help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(ok_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(cancel_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(help_btn);

        // The same constraints object is reused for every add, so the text fields and retry label
        // are added while fill is HORIZONTAL and weightx is 50. The labels are added later with
        // fill NONE and weightx 0, so extra width goes to the fields and the labels keep their
        // natural size. Changing the order of these adds changes which settings each component
        // gets.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL; 
        paneConstraints.anchor = GridBagConstraints.WEST; 
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx=50.0;
        paneConstraints.weighty=0.0;
        panelLabel.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(panelLabel, TryAgainJLabel, paneConstraints,
                0, 3,2,1);
        myComponentUtil.addCompToGridBagLayout(panelLabel, CompanyNameJTextField, paneConstraints,
                1, 0,1,1);
        myComponentUtil.addCompToGridBagLayout(panelLabel, SerialNumberJTextField, paneConstraints,
                1, 1,1,1);
        myComponentUtil.addCompToGridBagLayout(panelLabel, AuthorizationCodeJTextField, paneConstraints,
                1, 2,1,1);
        // The 200-pixel strut sets a minimum width for the field column, so the fields do not
        // collapse when the dialog is packed.
        myComponentUtil.addCompToGridBagLayout(panelLabel, Box.createHorizontalStrut(200), paneConstraints,
                1, 3,1,1);

        paneConstraints.fill = GridBagConstraints.NONE; 
        paneConstraints.weightx=0.0;
        myComponentUtil.addCompToGridBagLayout(panelLabel, CompanyNameJLabel, paneConstraints,
                0, 0,1,1);
        myComponentUtil.addCompToGridBagLayout(panelLabel, SerialNumberJLabel, paneConstraints,
                0, 1,1,1);
        myComponentUtil.addCompToGridBagLayout(panelLabel, AuthorizationCodeJLabel, paneConstraints,
                0, 2,1,1);
        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelLabel);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);
        getContentPane().add(panelTotal);

        setTitle(Messages.getString("autho_SP_dlg_Authorization_Code"));
        // A null company name is shown as an empty field rather than passed to setText.
        if (this.spTotal.getCompanyName() != null) {
            CompanyNameJTextField.setText(this.spTotal.getCompanyName());
        } else {
            CompanyNameJTextField.setText("");
        }
        SerialNumberJTextField.requestFocus();

        //register for this group of events
        SymAction lSymAction = new SymAction();
        ok_btn.addActionListener(lSymAction);
        cancel_btn.addActionListener(lSymAction);
        // One key listener is shared by all three text fields; it routes by source so that editing
        // any of them clears the retry message.
        SymKey    lSymKey    = new SymKey(this);
        SerialNumberJTextField.addKeyListener(lSymKey);
        AuthorizationCodeJTextField.addKeyListener(lSymKey);
        help_btn.addActionListener(lSymAction);
        addWindowListener(new SymWindow(this));
        CompanyNameJTextField.addKeyListener(lSymKey);
     }

    javax.swing.JLabel CompanyNameJLabel   = new JLabel();
    javax.swing.JTextField CompanyNameJTextField   = new JTextField();
    javax.swing.JLabel SerialNumberJLabel  = new JLabel();
    javax.swing.JTextField SerialNumberJTextField  = new JTextField();
    javax.swing.JLabel AuthorizationCodeJLabel   = new JLabel();
    javax.swing.JTextField AuthorizationCodeJTextField = new JTextField();
    javax.swing.JButton   ok_btn                 = new JButton();
    javax.swing.JButton   cancel_btn             = new JButton();
    javax.swing.JButton   help_btn                 = new JButton();
    javax.swing.JLabel   TryAgainJLabel   = new JLabel();
    javax.swing.JPanel  panelLabel         = new JPanel();
    javax.swing.JPanel  panelFuncBtn         = new JPanel();
    javax.swing.JPanel  panelTotal         = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();
    private String auth;
    private String sn;
    private String cn;
    private Frame parent;
    private csp_totaldevices spTotal;


    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == ok_btn)
			okBtn_Clicked(event);
		else if (object == cancel_btn)
			cancelBtn_Clicked(event);
		else if (object == help_btn)
			   rshelp.launchHelp(rshelp.HELP_HTML_PATH_LIC) ;
	}
    }

    class SymKey extends KeyAdapter
    {
	SymKey(authorize_SP_dlg adaptee) {
		this.adaptee = adaptee;
	}
	private authorize_SP_dlg adaptee;
	/**
	 * keyReleased is used instead of keyPressed, so the label is hidden after the keystroke has
	 * changed the field.
	 */
	public void keyReleased(KeyEvent event)
	{
		Object object = event.getSource();
		if (object == adaptee.SerialNumberJTextField)
                    adaptee.serialNumberEdit_KeyRelease(event);
		else if (object == adaptee.AuthorizationCodeJTextField)
                    adaptee.authorizationCodeEdit_KeyRelease(event);
                else if (object  == adaptee.CompanyNameJTextField)
                        CNTextField_KeyReleased(event);
	}

    }


class SymWindow extends WindowAdapter
{
	SymWindow(authorize_SP_dlg adaptee) {
		this.adaptee = adaptee;
	}
	private authorize_SP_dlg adaptee;
	public void windowClosing(WindowEvent event)
	{
		Object object = event.getSource();
		if (object == adaptee)
			authorizeDlg_WindowClosing(event);
	}

	public void windowIconified(WindowEvent event)
	{
		Object object = event.getSource();
		if (object == adaptee)
			authorizeDlg_WindowIconified(event);
	}

	}


void authorizeDlg_WindowClosing(WindowEvent event) {
	dispose();
}


/**
 * Hides the retry message and repacks, because the label's row takes space only while it is
 * visible.
 */
void authorizationCodeEdit_KeyRelease(KeyEvent event) {
   TryAgainJLabel.setVisible(false);
   pack();
}

void serialNumberEdit_KeyRelease(KeyEvent event) {
   TryAgainJLabel.setVisible(false);
   pack();
}

void cancelBtn_Clicked(ActionEvent event) {
	// wasCanceled is already true by default; setting it again keeps Cancel reported as a cancel
	// whatever happened before.
	wasCanceled = true;
	dispose();
}

/**
 * The conditions short-circuit in order, so Check_AuthInfo runs only for a serial that passes the
 * format check and has the case-sensitive "sps" prefix. A save failure from setAuthInfo shows an
 * error but still falls through to the refresh and an accepted close. Only this branch sets
 * wasCanceled false.
 */
void okBtn_Clicked(ActionEvent event) {
	auth = AuthorizationCodeJTextField.getText();
	sn = SerialNumberJTextField.getText();
        cn = CompanyNameJTextField.getText();
   if (license.validSerialNumber(sn) && sn.startsWith("sps")
       && spTotal.Check_AuthInfo(cn, sn, auth)) {
        if (!spTotal.setAuthInfo()) {
            JOptionPane.showMessageDialog(this,
                        Messages.getString("autho_SP_dlg_Save_Authorize_information_failed."),
                    Messages.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
        }
        spTotal.refreshForUpdateAuthCode();
      wasCanceled = false;
      dispose();
   }
   else {
      TryAgainJLabel.setText(Messages.getString("autho_SP_dlg_Serial_number_or_authorization_code_wrong,_please_re-enter."));
      TryAgainJLabel.setVisible(true);
      // Focuses and selects the serial number so the user can retype it at once, then repacks to
      // make room for the now-visible retry label.
      SerialNumberJTextField.requestFocus();
      SerialNumberJTextField.selectAll();
      pack();

   }
}

/**
 * Starts true so that closing by the window box or Cancel reports a cancel; only a successful OK
 * sets it false.
 */
private boolean wasCanceled = true;

void authorizeDlg_WindowIconified(WindowEvent event) {
}


void CNTextField_KeyReleased(KeyEvent event) {
   TryAgainJLabel.setVisible(false);
   pack();
}

  public void ActiveCloseButton(){
	cancel_btn.doClick( 1) ;
}
/**
 * Meaningful after the modal dialog has closed; true means nothing was saved.
 */
public boolean isWasCanceled() {
    return wasCanceled;
}

/**
 * Clears the stored references; call this only after the dialog is closed, because okBtn_Clicked
 * dereferences spTotal.
 */
public void release_resouce() {
   spTotal = null ;
   parent = null ;
}
}
