/*
 * Prompts modally for a login password and returns the result through public fields. Pressing
 * Enter in the field, or clicking OK, records three things: OKButtonPressed, the typed length in
 * PasswordLen, and cencrypt.EncryptPassword's result in Password. It then hides and disposes the
 * dialog. Cancel, ActiveCloseButton and closing the window leave OKButtonPressed false. Every
 * constructor leads to init, which lays out the rows, wires the shared SymAction and SymWindow
 * listeners and makes the dialog modal.
 */
package draderix.raidscape.dotalertui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import draderix.raidscape.main.Center_JDialog;
import draderix.raidscape.net.cencrypt;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

public class Password_JDialog extends Center_JDialog
{
    public Password_JDialog(Frame frm)
    {
        super(frm);
        init();
    }
    
    /**
     * Both parent types reach the same init, so the dialog can open over a frame or over another
     * dialog.
     */
    public Password_JDialog(Dialog frm)
    {
        super(frm);
        init();
    }
    
    private void init()
    {
	    setTitle(Messages.getString("Password_JDialog_Enter_the_login_password."));
	    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	    setVisible(false);
	    JLabel1.setText(Messages.getString("Password_JDialog_Enter_the_ssconfig_user_password_to_login."));
	    OK_JButton.setText(Messages.getString("OK"));
	    OK_JButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
	    Cancel_JButton.setText(Messages.getString("Cancel"));
	    Cancel_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
	    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
	    panelFuncBtn.add(javax.swing.Box.createHorizontalGlue());
	    panelFuncBtn.add(OK_JButton);
	    panelFuncBtn.add(javax.swing.Box.createHorizontalStrut(5));
	    panelFuncBtn.add(Cancel_JButton);
	    // One GridBagConstraints object serves every row: HORIZONTAL fill stretches each row to
	    // the column width, and weightx 50 gives the column any extra horizontal space.
	    paneConstraints.fill = GridBagConstraints.HORIZONTAL;
	    paneConstraints.anchor = GridBagConstraints.WEST;
	    paneConstraints.insets = new Insets(5, 5, 5, 5);
	    paneConstraints.weightx = 50;
	    paneConstraints.weighty = 0;
	    
	    panelTotal.setLayout(new GridBagLayout());
	    panelTotal.setBorder(  myComponentUtil.getWindowsBorder() );
	    
	    // A single column holds rows 0 to 2: the prompt label, the password field, then the button
	    // row.
	    myComponentUtil.addCompToGridBagLayout(panelTotal, JLabel1, paneConstraints, 0, 0, 1, 1);
	    myComponentUtil.addCompToGridBagLayout(panelTotal, Password_JPasswordField, paneConstraints, 0, 1, 1, 1);
	    myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 2, 1, 1);
	    paneConstraints.insets = new Insets(0, 5, 0, 5);
	    // Row 3 is a 270 pixel wide, zero-height strut with narrower insets, and it sets a minimum
	    // width for the column.
	    myComponentUtil.addCompToGridBagLayout(panelTotal, javax.swing.Box.createHorizontalStrut(270), paneConstraints, 0, 3, 1, 1);
	    Container cont = this.getContentPane();
	    cont.setLayout(new BorderLayout());
	    cont.add(panelTotal, "Center");
	    SymAction lSymAction = new SymAction();
	    Password_JPasswordField.addActionListener(lSymAction);
	    OK_JButton.addActionListener(lSymAction);
	    Cancel_JButton.addActionListener(lSymAction);
	    SymWindow aSymWindow = new SymWindow(this);
	    this.addWindowListener(aSymWindow);
	    // Because the dialog is modal, a caller's setVisible(true) blocks until OK, Enter, Cancel
	    // or a window close hides it; the caller then reads the public result fields.
	    this.setModal(true);
    }
	
    public Password_JDialog()
    {
        // The cast selects the Frame constructor, since a bare null would match the Frame, Dialog
        // and String constructors alike and would not compile.
        this((Frame)null);
    }
	
    public Password_JDialog(String title)
    {
        this();
        setTitle(title);
    }
    
    public void addNotify()
    {
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();
	
	super.addNotify();
	
	if (frameSizeAdjusted)
	    return;
	// The flag is set before resizing, so only the first peer creation widens the window by its
	// insets. Unlike in About_JDialog, the children are not moved.
	frameSizeAdjusted = true;
	
	// Adjust size of the window according to the insets
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }
	
	
    boolean frameSizeAdjusted = false;
    JLabel JLabel1 = new JLabel();
    JPasswordField Password_JPasswordField = new JPasswordField();
    JButton OK_JButton = new JButton();
    JButton Cancel_JButton = new JButton();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();
    /**
     * Results are read by the caller after the dialog closes. Password stays null and PasswordLen
     * stays -1 unless OK or Enter ran.
     */
    public boolean OKButtonPressed = false;
    public String Password = null;
    public int PasswordLen = -1;
	
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == Password_JPasswordField)
                Password_JPasswordField_actionPerformed(event);
            else if (object == OK_JButton)
                OKJButton_actionPerformed(event);
            else if (object == Cancel_JButton)
                CancelJButton_actionPerformed(event);
        }
    }
	
    void Password_JPasswordField_actionPerformed(ActionEvent event)
    {
	// Enter in the password field acts as OK, and the OK handler never reads its event, so null is
	// passed.
	this.OKJButton_actionPerformed(null);
    }
	
    void OKJButton_actionPerformed(ActionEvent event)
    {
	this.OKButtonPressed = true;
	// The length comes from the plain text before Password is replaced by the value
	// EncryptPassword returns, so PasswordLen is the typed count, for example 8 for an
	// eight-character entry. An empty entry gives 0 and still goes through EncryptPassword.
	this.Password = (new String(Password_JPasswordField.getPassword()));
	this.PasswordLen = Password.length();
	this.Password = cencrypt.EncryptPassword(Password);
	// setVisible(false) ends the caller's modal wait, then dispose releases the window.
	setVisible(false);
	this.dispose();
    }
	
    void CancelJButton_actionPerformed(ActionEvent event)
    {
	this.OKButtonPressed = false;
	setVisible(false);
	this.dispose();
    }
	
	
    /**
     * Static, so it holds the dialog only through adaptee; on each activation whose source is the
     * dialog, focus moves to the password field so typing can start at once.
     */
    static class SymWindow extends WindowAdapter 
    {
        private final Password_JDialog adaptee;
        SymWindow(Password_JDialog adaptee) {
        	this.adaptee = adaptee;
        }
        public void windowActivated(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.PasswordJDialog_windowActivated(event);
        }
    }
	
    void PasswordJDialog_windowActivated(WindowEvent event)
    {
	Password_JPasswordField.requestFocus();
    }
	
    public void ActiveCloseButton()
    {
        // Simulates a Cancel click, so OKButtonPressed ends false and the dialog is disposed just
        // as when the user clicks Cancel.
        Cancel_JButton.doClick(1);
    }
	
}
