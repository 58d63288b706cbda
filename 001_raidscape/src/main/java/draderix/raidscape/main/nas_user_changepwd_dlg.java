/*
 * Builds a dialog that shows a NAS user's name and current password read-only, takes a new
 * password twice, and on confirmation writes the new value into the nas_user object it was given.
 * The constructor lays out the components, wires the listeners and then calls init() to fill the
 * fields from that user. OK runs a yes/no confirmation, then isInputValid(), then constructUser()
 * and dispose(). Cancel also nulls the user reference, so a caller reading getEditUser()
 * afterwards gets null rather than the edited user.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;

public class nas_user_changepwd_dlg extends rs_dialog {

    /**
     * Field initialisers have already run when this body starts, so every component exists; init()
     * is called last because it needs user assigned, and a null editUser throws
     * NullPointerException there.
     */
    public nas_user_changepwd_dlg( Frame parent, boolean modal,nas_user editUser ) {
        // Use the base class to initialize the dialog.
        super( parent, modal );
        setTitle( Messages.getString( "nas_user_changepwd_dlg_Change_Password" ) );
        user=editUser;
        btnOk.setText( Messages.getString( "OK" ) );
        btnOk.setMnemonic( Messages.getMnemonic( "mnemonic.OK" ) );
        btnCancel.setText( Messages.getString( "Cancel" ) );
        btnCancel.setMnemonic( Messages.getMnemonic( "mnemonic.Cancel" ) );

        panelFuncBtn.setLayout( new BoxLayout( panelFuncBtn, BoxLayout.X_AXIS ) );
        panelFuncBtn.add( Box.createHorizontalGlue() );
        panelFuncBtn.add( btnOk );
        panelFuncBtn.add( Box.createHorizontalStrut( 5 ) );
        panelFuncBtn.add( btnCancel );

        labelUserName.setText( Messages.getString( "nas_user_changepwd_dlg_User_Name" ) );
        labelOldPwd.setText(Messages.getString( "nas_user_changepwd_dlg_Old_Password" ) );
        labelPassword.setText( Messages.getString( "nas_user_changepwd_dlg_New_Password" ) );
        labelConfirmPwd.setText( Messages.getString( "nas_user_changepwd_dlg_Confirm_Password" ) );
        // The name and old password are display-only; only the two password fields accept input.
        textUserName.setEditable(false);
		textUserName.setEnabled(false);
		textOldPwd.setEditable(false);
		textOldPwd.setEnabled(false);
        // One constraints object is reused for every cell; addCompToGridBagLayout supplies each
        // cell's grid position and span.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets( 5, 5, 5, 5 );
        paneConstraints.weightx = 50.0D;
        paneConstraints.weighty = 0.0D;
        panelContent.setLayout( new GridBagLayout() );
        myComponentUtil.addCompToGridBagLayout( panelContent, labelUserName, paneConstraints, 0, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelContent, labelOldPwd, paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout( panelContent, labelPassword, paneConstraints, 0, 2, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelContent, labelConfirmPwd, paneConstraints, 0, 3, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelContent, textUserName, paneConstraints, 1, 0, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelContent, textOldPwd, paneConstraints, 1, 1, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelContent, textPassword, paneConstraints, 1, 2, 1, 1 );
        myComponentUtil.addCompToGridBagLayout( panelContent, textConfirmPwd, paneConstraints, 1, 3, 1, 1 );
        // The empty 150-pixel strut in row 4 of column 1 keeps the text column from shrinking
        // below that width.
        myComponentUtil.addCompToGridBagLayout( panelContent, Box.createHorizontalStrut( 150 ), paneConstraints, 1, 4, 1, 1 );
        panelTotal.setLayout( new BoxLayout( panelTotal, BoxLayout.Y_AXIS ) );
        panelTotal.add( panelContent );
        panelTotal.add( Box.createVerticalStrut( 10 ) );
        panelTotal.add( panelFuncBtn );
        panelTotal.setBorder( myComponentUtil.getWindowsBorder() );
        Container container = getContentPane();
        container.setLayout( new BorderLayout() );
        container.add( panelTotal, "Center" );
        addWindowListener( new SymWindow( this ) );
        SymAction action = new SymAction();
        btnOk.addActionListener( action );
        btnCancel.addActionListener( action );
        init();
        
    }

    private JLabel labelUserName = new JLabel();
    private JLabel labelOldPwd = new JLabel();
    private JLabel labelPassword = new JLabel();
    private JLabel labelConfirmPwd = new JLabel();
    private JTextField textUserName = new JTextField();
    private JTextField textOldPwd = new JTextField();
    private JPasswordField textPassword = new JPasswordField();
    private JPasswordField textConfirmPwd = new JPasswordField();
    private JButton btnOk = new JButton();
    private JButton btnCancel = new JButton();
    private JPanel panelContent = new JPanel();
    private JPanel panelTotal = new JPanel();
    private JPanel panelFuncBtn = new JPanel();
    private GridBagConstraints paneConstraints = new GridBagConstraints();
    /**
     * userPwd and userCfmPwd are filled by isInputValid() and read by constructUser(), so
     * validation must run first.
     */
    private String userName;
    private String userPwd;
    private String userCfmPwd;
    
    
    private nas_user user;
   

    /**
     * Both entries are trimmed before comparison, so "  pw " and "pw" count as equal and "pw" is
     * what gets stored.
     */
    boolean isInputValid() {
       
        userPwd = textPassword.getText().trim();
        userCfmPwd = textConfirmPwd.getText().trim();
    
        // For an empty password the confirm dialog returns 0 for Yes, which accepts at once and
        // skips the match check: new "" with confirm "abc" is accepted as an empty password. A
        // return of 1 (No) refocuses the field; closing that dialog returns -1 and falls through
        // to the match check.
        if ( userPwd.equals( "" ) ) {
            int nUserInput = JOptionPane.showConfirmDialog( this, Messages.getString( "nas_user_changepwd_dlg_Password_is_empty_" ), Messages.getString( "nas_user_changepwd_dlg_Confirm_Configuration_Operation" ), 0 );
            if ( nUserInput == 0 )
                return true;
            if ( nUserInput == 1 ) {
                textPassword.grabFocus();
                return false;
            }
        }
       
        if ( !userPwd.equals( userCfmPwd ) ) {
            JOptionPane.showMessageDialog( this, Messages.getString( "nas_user_changepwd_dlg_Password_and_Confirm_Password_do_not_match" ) );
            textConfirmPwd.grabFocus();
            return false;
        }
        return true;
    }

    public void init() {
        userName=user.getUserName();
        textUserName.setText(userName);
        textOldPwd.setText(user.getUserPwd());
    }

    /**
     * Only the in-memory user object changes; nothing here sends the password to the device.
     */
    void constructUser() {
        user.setUserPwd(userPwd);
      
    }

    void btnOk_Clicked( ActionEvent actionevent ) {
        // Option type 0 is a Yes/No dialog: 0 means Yes and 1 means No. Closing it returns -1,
        // which matches neither case and leaves the dialog open.
        int nUserInput = JOptionPane.showConfirmDialog( this, Messages.getString( "nas_user_changepwd_dlg_Are_you_sure_you_want_to_change_the_password" ), Messages.getString( "nas_user_changepwd_dlg_Confirm_Configuration_Operation_!" ), 0 );
        switch ( nUserInput ) {
        case 0:
            // Failed validation returns without disposing, so the user can correct the entries.
            if ( !isInputValid() )
                return;
            constructUser();
            dispose();
            
            break;
        case 1:
            break;
        }
    }


    /**
     * Nulling user after dispose marks the dialog as cancelled for callers of getEditUser().
     */
    void btnCancel_Clicked( ActionEvent actionevent ) {
        dispose();
        user=null;
    }
    


    /**
     * Static nested class, so it reaches the dialog through the stored reference rather than an
     * enclosing instance.
     */
    static class SymWindow extends WindowAdapter {

        public void windowClosing( WindowEvent windowevent ) {
            if ( windowevent.getSource() == dialog )
                dialog.userCreateDlg_WindowClosing( windowevent );
        }

        private final nas_user_changepwd_dlg dialog;

        SymWindow( nas_user_changepwd_dlg nas_user_createdlg1 ) {
            dialog = nas_user_createdlg1;
        }
    }

    /**
     * Closing the window only disposes; unlike Cancel it leaves user set, so getEditUser() still
     * returns the unchanged user.
     */
    void userCreateDlg_WindowClosing( WindowEvent windowevent ) {
        dispose();
    }

    /**
     * A single listener serves both buttons and dispatches by comparing the event source.
     */
    class SymAction
        implements ActionListener {

        public void actionPerformed( ActionEvent actionevent ) {
            Object obj = actionevent.getSource();
            if ( obj == btnOk )
                btnOk_Clicked( actionevent );
            else if ( obj == btnCancel )
                btnCancel_Clicked( actionevent );
        }

        SymAction() {
        }
    }

     /**
      * Clicks Cancel programmatically with a one-millisecond press, so it has the same effect as
      * Cancel, including nulling user.
      */
     public void ActiveCloseButton()
     {
         btnCancel.doClick(1);
     }
     /**
      * Returns the edited user after OK or a window close, and null after Cancel.
      */
     public nas_user getEditUser() { return user; }

}
