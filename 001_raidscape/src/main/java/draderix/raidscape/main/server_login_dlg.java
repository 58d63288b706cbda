/*
 * Shows a modal login dialog for one server, where the user picks one of the fixed login names
 * ssmon, ssadmin or ssconfig and types a password. _server_login_dlg builds the layout and trims
 * or locks the name list using the server's last login info, and the constructors then attach one
 * SymAction listener to the password field and the three buttons. On OK, okButton_ActionPerformed
 * stores the credentials on the server's logininfo and either posts a manage event directly or
 * hands a ccfg_action_thread and this dialog to clogin_feedback_dlg. processLoginAction then opens
 * the follow-up window chosen by the action code saved at construction. For actions 29 and 26 to
 * do anything, setparentDlg or set_EXTADMINOP_Param must be called before the login result
 * arrives.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cclient_servermanage_event;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.myComponentUtil;

//class define=======================================================================
//server_login_dlg is a dialog window that server login user
//input UserName and Password.
public class server_login_dlg extends rs_dialog
{
	/**
	 * Set to true when processLoginAction runs, whether the login succeeded or failed; closing or
	 * cancelling the dialog leaves it false.
	 */
	private boolean LoginFinished	= false;		//User make Login or cancel on this Dlg ?
	
	/**
	 * The value 3 lets the user choose freely; any other value is used as a combo box index and
	 * locks the choice, so only 0 to 2 match an item.
	 */
	private int	user		= 3;
	private int	action		= 0;					//The action after successful Login, Ex: Spell, or none.
	private Frame parentObject	= null;				//The parent frame
	private rs_dialog parentDlg	= null;				//The dialog which instantiate this object.
	/**
	 * The four-argument constructor fills this in before layout; otherwise the server selected in
	 * cobjectregistry is used.
	 */
	private cserver s			= null;				//Designate the login server
	private cDgr_param	extAdminOP_Params = null;	//extended Admin OP param.

	/**
	 * Builds the form, then fits the name list to the server. If no server is given or selected,
	 * it returns early, leaving the server field empty and all three names in the list.
	 */
	private void _server_login_dlg (Frame frameOBJ, int userIdx, int inAction)
	{
		getContentPane (). setLayout (null);
		setVisible (false);
		OKJButton.		setText (Messages.getString("OK"));
		OKJButton.		setMnemonic (Messages.getMnemonic("mnemonic.OK") );
		CancelJButton.	setText (Messages.getString("Cancel"));
		CancelJButton.	setMnemonic (Messages.getMnemonic("mnemonic.Cancel") );
		HelpJButton.	setText (Messages.getString("Help"));
		HelpJButton.	setMnemonic (Messages.getMnemonic("mnemonic.Help") );

		panelFuncBtn. setLayout (new BoxLayout(panelFuncBtn, BoxLayout. X_AXIS));
		panelFuncBtn. add (Box.createHorizontalGlue());
		panelFuncBtn. add (OKJButton);
		panelFuncBtn. add (Box.createHorizontalStrut(5));
		panelFuncBtn. add (CancelJButton);
		panelFuncBtn. add (Box.createHorizontalStrut(5));
		panelFuncBtn. add (HelpJButton);

		ServerJLabel.	setText (Messages.getString("server_login_dlg_Server"));
		ServerJTextField.	setEnabled (false);
		ServerJTextField.	setEditable (false);
		ServerJTextField.	setColumns (22);

		UserNameJLabel.	setText (Messages.getString("server_login_dlg_Login_name"));

		// Added to the content pane here, but Swing moves a component to its new parent when it is
		// added again, so it ends up in panelContent.
		getContentPane (). add (LoginNameJComboBox);
		LoginNameJComboBox. addItem ("ssmon");
		LoginNameJComboBox. addItem ("ssadmin");
		LoginNameJComboBox. addItem ("ssconfig");
		PasswordJLabel.	setText (Messages.getString("server_login_dlg_Password"));
		PasswordJPasswordField.	setEchoChar ('*');
		PasswordJPasswordField. setRequestFocusEnabled(true);

		dc_Label.		setText (Messages.getString("server_login_dlg_Directory_context"));

		panelContent. setLayout (new GridBagLayout());
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.WEST; 
		paneConstraints.insets = new Insets(5,5,5,5);		//element gap

		// The labels use constraints with no fill and a west anchor. Fill is switched to
		// HORIZONTAL before the input fields so they stretch, then reset to NONE with an east
		// anchor for the button row.
		myComponentUtil.addCompToGridBagLayout (panelContent, ServerJLabel      , paneConstraints, 0, 0, 1, 1, 0, 0);
		myComponentUtil.addCompToGridBagLayout (panelContent, UserNameJLabel    , paneConstraints, 0, 1, 1, 1, 0, 0);
		myComponentUtil.addCompToGridBagLayout (panelContent, PasswordJLabel    , paneConstraints, 0, 2, 1, 1, 0, 0);
		myComponentUtil.addCompToGridBagLayout (panelContent, dc_Label          , paneConstraints, 0, 3, 1, 1, 0, 0);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		myComponentUtil.addCompToGridBagLayout (panelContent, ServerJTextField  , paneConstraints, 1, 0, 1, 1, 50, 0);
		myComponentUtil.addCompToGridBagLayout (panelContent, LoginNameJComboBox, paneConstraints, 1, 1, 1, 1, 50, 0);
		myComponentUtil.addCompToGridBagLayout (panelContent, PasswordJPasswordField, paneConstraints, 1, 2, 1, 1, 50, 0);
		myComponentUtil.addCompToGridBagLayout (panelContent, dc_Edit           , paneConstraints, 1, 3, 1, 1, 50, 0);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.EAST;
		myComponentUtil.addCompToGridBagLayout (panelContent, panelFuncBtn, paneConstraints, 0, 4, 2, 1, 50, 0);

		panelTotal. setLayout (new BorderLayout());
		panelTotal. setBorder (myComponentUtil.getWindowsBorder());
		panelTotal. add (panelContent);

		Container contentPane = getContentPane();
		// Replaces the null layout set at the start, so panelTotal, with its border, fills the
		// dialog.
		contentPane. setLayout (new BorderLayout());
		contentPane. add (panelTotal, BorderLayout.CENTER);

		setTitle (Messages.getString("server_login_dlg_Server_Login") );
		try {
			// JComboBox throws IllegalArgumentException for an index outside its items; the three
			// items added above make index 0 valid, and the catch ignores the case anyway.
			LoginNameJComboBox.setSelectedIndex(0);
		}catch (java.lang.IllegalArgumentException e) {}

//////////////////////////////////////////////////////////////////////////////

		parentObject	= frameOBJ;
		user			= userIdx;
		action			= inAction;				//Set the type of feature to take after login success.

		// s is already set when the four-argument constructor is used, because that constructor
		// assigns it before calling this method.
		if (s == null) {
			s = (cserver) cobjectregistry.getSelected(cobjectregistry.SERVER);
		}
		if (s == null)
			return;

		ServerJTextField. setText (s.getNodeText());
		logininfo cLastLoginUserInfo = null;		//Last Login User Name

		cLastLoginUserInfo = s.getLoginInfo();
		// A fixed user index selects that name and greys out the box. For example, 1 selects
		// "ssadmin". JComboBox throws IllegalArgumentException, which is not caught here, for an
		// index of 3 or more in this branch.
		if (user != 3) {
			LoginNameJComboBox. setEnabled (false );
			LoginNameJComboBox. setBackground(new Color(0xC0C0C0));
			LoginNameJComboBox. setSelectedIndex (user);
		} else {
			// Names already covered by the last login are removed. ssmon with permission 1 or more
			// drops "ssmon" unless the server status is 0 or 12. ssadmin with permission 2 or more
			// leaves only "ssconfig". ssconfig with permission 3 or more empties the list.
			if (cLastLoginUserInfo.GetName().equalsIgnoreCase("ssmon") &&
					cLastLoginUserInfo.GetPermission() >= 1) {
				if (s.getStatus() != 12 && s.getStatus() != 0) {
					LoginNameJComboBox.removeItem("ssmon");
				}
			} else if (cLastLoginUserInfo.GetName().equalsIgnoreCase("ssadmin") &&
					cLastLoginUserInfo.GetPermission() >= 2) {
				LoginNameJComboBox.removeItem("ssmon");
				LoginNameJComboBox.removeItem("ssadmin");
			} else if (cLastLoginUserInfo.GetName().equalsIgnoreCase("ssconfig") &&
					cLastLoginUserInfo.GetPermission() >= 3) {
				LoginNameJComboBox.removeAllItems();
			}
			LoginNameJComboBox.     setEnabled (true);
		}
		// The directory context row stays visible only when the server OS value is 4 and the
		// permission is 0; otherwise the row is hidden and the window is fixed at 310 by 177.
		if (cLastLoginUserInfo.GetServerOS() == 4 && cLastLoginUserInfo.GetPermission() == 0) {
		} else {
			dc_Label. setVisible (false);
			dc_Edit.  setVisible (false);
			OKJButton.  setBounds(46, 124, 80, 30);
			CancelJButton.setBounds(131, 124, 80, 30);
			HelpJButton.  setBounds(216, 124, 80, 30);
			setSize(310, 177);
		}
	}

	public server_login_dlg (Frame Parent, int currIdx, int inAction)
	{
		// Passing true makes the dialog modal. The listeners are attached only after the layout is
		// built.
		super (Parent, true);

		_server_login_dlg (Parent, currIdx, inAction);
		addWindowListener(new SymWindow(this));
		SymAction aSymAction = new SymAction ();
		PasswordJPasswordField.addActionListener(aSymAction);
		OKJButton.addActionListener(aSymAction);
		CancelJButton.addActionListener(aSymAction);
		HelpJButton.addActionListener(aSymAction);
	}

	/**
	 * Only action 29 reads this, and it casts the value to csaftebattery_view.
	 */
	public void setparentDlg(rs_dialog dlg) {
		parentDlg = dlg;
	}

	public server_login_dlg(Frame Parent, int currIdx, int inAction, cserver server)
	{
		super (Parent, true);
		// Set before _server_login_dlg so that the registry lookup there is skipped and this
		// server is shown.
		s = server;
		_server_login_dlg(Parent, currIdx, inAction);
		addWindowListener(new SymWindow(this));
		SymAction aSymAction = new SymAction ();
		PasswordJPasswordField.addActionListener(aSymAction);
		OKJButton.addActionListener(aSymAction);
		CancelJButton.addActionListener(aSymAction);	
		HelpJButton.addActionListener(aSymAction);
	}	

	/**
	 * Reads the chosen name and password and stores them on the server's logininfo, then takes one
	 * of three paths. Action 10 forces the name to ssmon with permission 0. A status from 1 to 11
	 * starts the login thread through the feedback dialog. Any other status posts event 3 and sets
	 * status 1 without a thread.
	 */
	void okButton_ActionPerformed (ActionEvent event)
	{
		// The dialog is hidden first, so it is gone from view on every path, including the early
		// return when no server is found.
		setVisible (false);

		String pucUsername = LoginNameJComboBox.getSelectedItem ().toString();
		String pucPassword = new String (PasswordJPasswordField.getPassword());

			if (s == null) {
				s = (cserver) cobjectregistry.getSelected (cobjectregistry.SERVER);
			}
			if (s == null) {
				dispose ();
				return;
			}
		//current Login user info
		logininfo cLastLoginUserInfo = s.getLoginInfo( );

		// Stored before branching so every path below carries the typed credentials.
		cLastLoginUserInfo.setCurrentUser(pucUsername, pucPassword);

		if (action == 10) { //For ac. mode 
			cLastLoginUserInfo.SetPermission(0);
			cLastLoginUserInfo.SetName("ssmon");

			cclient_servermanage_event MSG = new cclient_servermanage_event(3);
			s.postEvent (MSG);
			s.updateStatus(1);
			dispose ();
			return;
		}

		int lStatus = s.getStatus();
		// For example, status 12 or 0 fails this test and takes the direct event path instead of
		// the login thread.
		if (lStatus > 0 && lStatus < 12) {//means user want login
			ccfg_action_thread   th ;
			th = new ccfg_action_thread (cenv. getThreadGroup(), s, pucUsername, pucPassword);
			clogin_feedback_dlg aclogin_feedback_dlg = new clogin_feedback_dlg(raidscapemain.rsMainFrame, true);
			dispose ();
			// The feedback dialog receives this dialog together with the thread;
			// processLoginAction calls dispose again later, and disposing an already disposed
			// window does nothing.
			aclogin_feedback_dlg.processDlgAndShow(s, th, this, Messages.getString("server_login_dlg_Server_Login"));
		} else {
			cclient_servermanage_event MSG = new cclient_servermanage_event(3);
			s.postEvent (MSG);
			s.updateStatus(1);
			dispose ();
		}
	}
	//set object for different  action type after login success.
	public void processLoginAction(int result) {
		// A result of 1 counts as success: the main frame's login/logoff action is enabled and the
		// follow-up for the action code runs. Cases that use parentObject cast it to one fixed
		// view type, so the frame passed in must match the action, or a ClassCastException
		// follows.
		LoginFinished = true;
		if (result == 1) {
			raidscapemain. rsMainFrame. enableLoginLogoff_Action(true);
			// Action codes with no case below, such as -1, fall to default and only dispose.
			switch (action) {
					// if action = -1, none need to do.
				case  0:
					JOptionPane.showMessageDialog (raidscapemain.rsMainFrame , Messages.getString("server_login_dlg_Login_successful_!"), Messages.getString("server_login_dlg_Login_successful"), JOptionPane.INFORMATION_MESSAGE);
					break;
				case  1:	//Calling Config Wizard
					// Each IFT-based action reads the current IFT selection at this point, and
					// opens nothing if none is selected.
					cift ift = (cift) cobjectregistry.getSelected(cobjectregistry.IFT);
					if (ift != null) {
						new cfg_wizard_ift_dlg(ift, raidscapemain.rsMainFrame).showDialog();
					}
					break;
				case  2:	//Calling Custom Configuration
					new custom_cfg_options_dlg(raidscapemain. rsMainFrame, true).showDialog();
					break;
				case  4:       //For Rebuild
					new rebuild_dlg(raidscapemain. rsMainFrame, true).showDialog();
					break;
				case  5:       //For PC dialog
					new pc_dlg(raidscapemain. rsMainFrame, true).showDialog();
					break;
				case  6:       //For SPC dialog
					new spc_dlg(raidscapemain. rsMainFrame, true).processSpc();
					break;
				case  7:       //For Mute/UnMute dialog
					if (parentObject != null) {
						((safte_view) parentObject).doSpeaker(true);
					}
					break;
				case  8:       //For Mute/UnMute dialog
					if (parentObject != null) {
						((safte_view) parentObject).doSpeaker(false);
					}
					break;
				case  11:       //For RestoreConfiguration dialog
					cserver server = null;
					cift pLunInforRequestFrom = null;
					pLunInforRequestFrom = (cift) cobjectregistry.getSelected(cobjectregistry.IFT);
					if (null == pLunInforRequestFrom ) {
						return;
					} 
					server  = (cserver) cobjectregistry.getSelected(cobjectregistry.SERVER);
					new dlg_restoreconfiguration (raidscapemain.rsMainFrame, true). show(server, pLunInforRequestFrom );
					break;
				case  13:       //Searching dialog
					if (parentObject != null) {
						((rs_mainframe) parentObject).doSearchSP();
					}
					break;
				case  16:       //Apply monitor configuration
					if (parentObject != null) {
						((splun_view)parentObject).setting_apply();
					}
					break;
				case  17:       //Add/remove SP
					if (parentObject != null) {
						if (parentObject instanceof addrem_view) {
							((addrem_view) parentObject).doAddRemSP();
						} else if (parentObject instanceof rs_mainframe) {
							((rs_mainframe) parentObject).doAddRemSP();
						}
					}
					break;
				case  18:	//Calling controller maintenace options for IFT
					ift = (cift) cobjectregistry.getSelected(cobjectregistry.IFT);
					if (ift != null) {
						new ctrlr_maintain_options_dlg(raidscapemain.rsMainFrame, true, ift).showDialog();
					}
					break;
				case  19:	//Calling Agent options
					// Reads the server again from the registry rather than using s.
					cserver pta = (cserver) cobjectregistry.getSelected(cobjectregistry.SERVER);
					if (pta != null) {
						new agent_options_dlg(raidscapemain.rsMainFrame, pta, true).getParamsAndShowDilaog();
					}
					break;
				case  20:       //Saving sp server configuration
					if (parentObject != null) {
						((sp_server_view) parentObject).doApply();
					}
					break;
				case  22:       //Saving sp path configuration
					if (parentObject != null) {
						((sp_path_view) parentObject).doApply();
					}
					break;
				case  23:       //Saving sp spd configuration
					if (parentObject != null) {
						((sp_spd_view) parentObject).doApply();
					}
					break;
				case  24:       //Saving spd after Drag/Drop 
					if (parentObject != null) {
						// parentObject only gates this call; the work goes through the static
						// santree of rs_mainframe.
						rs_mainframe.santree.doDragDropSpd();
					}
					break;
				case 25: //Login success for Controller Reassignment
					if (parentObject != null) {
						((controller_reassign_view)parentObject).SetLoginSuccess();
					}
					break;
				case 26:        //EXTADMINOP_ACTION
					// Needs set_EXTADMINOP_Param to have been called before the result arrives;
					// otherwise nothing opens.
					if (extAdminOP_Params != null) {
						new admin_confirm_dlg(raidscapemain.rsMainFrame, 0, null, 125,
								s, extAdminOP_Params, 
								extAdminOP_Params. getTitle(),
								extAdminOP_Params. getMsg_Str(),
								extAdminOP_Params. getConfirmStr()).    showDialog();
					}
					break;
				case  27:	//Download firmware dialog
					// Uses the same server s that the login ran against.
					downloadFW_dlg dlg = new downloadFW_dlg(raidscapemain.rsMainFrame);
					dlg.init(s);
					dlg.showDialog();
					rs_eventlog. SetLoginSuccess();
					break;
				case  28: //Reboot Server Controller option
					rs_eventlog. SetLoginSuccess();
					break;
				case 29: 
					if (parentDlg != null) {
						// Needs setparentDlg to have been called with a csaftebattery_view.
						csaftebattery_view e = (csaftebattery_view) parentDlg ;
						e. setInServiceDate();
					}
					break;
				case 30:	//Calling NAS Configuration
					new nas_cfg_options_dlg(raidscapemain. rsMainFrame, true).showDialog();
					break;
				case 31:	//Calling CFG_HOST_ID_WWN
					cift mift = (cift) cobjectregistry. getSelected (cobjectregistry.IFT);
					if (mift != null) {
						new hostid_wwn_dlg(mift, raidscapemain.rsMainFrame).showDialog();
					}
					break;
				case 32:	//Regenerate Media Check
					new mediacheck_dlg(raidscapemain.rsMainFrame, true).showDialog();
					break;
				default:
					break;
			}
		} else {
			// On failure, the status text from cmsg is shown for every action except 25 and 28,
			// which show nothing.
			if (action != 25 && action != 28) {
				JOptionPane.showMessageDialog (raidscapemain.rsMainFrame,
					cmsg.getStatusString(result),
					Messages.getString("server_login_dlg_Login_unsuccessful"),
					JOptionPane.ERROR_MESSAGE);
			}
		} 
		// Runs after both success and failure, closing the login dialog once the follow-up has
		// been opened.
		dispose ();
	}

	/**
	 * Stores the parameters read by action 26 for the title, message and confirm text of
	 * admin_confirm_dlg.
	 */
	public void set_EXTADMINOP_Param(cDgr_param param) {
		extAdminOP_Params = param;
	}

	/**
	 * Field initializers run after super() and before the rest of the constructor, so these
	 * components exist when _server_login_dlg uses them.
	 */
	JPasswordField PasswordJPasswordField	= new JPasswordField ();
	JLabel PasswordJLabel			= new JLabel ();
	JLabel ServerJLabel				= new JLabel ();
	JTextField ServerJTextField		= new JTextField ();
	JLabel UserNameJLabel			= new JLabel ();
	JComboBox LoginNameJComboBox	= new JComboBox ();
	JLabel dc_Label					= new JLabel();
	JTextField dc_Edit				= new JTextField();
	JButton OKJButton				= new JButton ();
	JButton CancelJButton		    = new JButton ();
	JButton HelpJButton	            = new JButton ();
	JPanel panelFuncBtn             = new JPanel();
	JPanel panelTotal               = new JPanel();
	JPanel panelContent			   	= new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Holds the dialog itself and reacts only when the closing window is that dialog.
	 */
	static class SymWindow extends WindowAdapter
	{
		public void windowClosing (WindowEvent event)
		{
			Object object = event. getSource ();
			if(object == dialog)
				dialog.serverLoginDlg_WindowClosing(event);
		}
		server_login_dlg dialog;

		SymWindow(server_login_dlg adaptee)
		{
			dialog = adaptee;
		}
	}

	/**
	 * Closing the window acts like Cancel: the dialog is disposed without a login and without
	 * calling processLoginAction.
	 */
	void serverLoginDlg_WindowClosing (WindowEvent event)
	{
		dispose ();
	}

	/**
	 * Inner, not static, so it can compare the event source with this dialog's own components.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed (ActionEvent event)
		{
			Object object = event. getSource ();
			if (object == PasswordJPasswordField)
				passwordEdit_EnterHit (event);
			else if (object == OKJButton)
				okButton_ActionPerformed (event);
			else if (object == CancelJButton)
				cancelButton_ActionPerformed (event);
			else if (object == HelpJButton)
				helpButton_ActionPerformed (event);
		}
	}

	/**
	 * Pressing Enter in the password field submits the form exactly as OK does.
	 */
	void passwordEdit_EnterHit (ActionEvent event)
	{
		okButton_ActionPerformed (event);
	}

	void cancelButton_ActionPerformed (ActionEvent event)
	{
		dispose ();
	}

	void helpButton_ActionPerformed (ActionEvent event)
	{
		rshelp.launchHelp (rshelp.HELP_HTML_LOGIN);
	}

	public void ActiveCloseButton()
	{
		// Simulates a one-millisecond press, which fires the Cancel listener and disposes the
		// dialog.
		CancelJButton.doClick (1);
	}

	public void release_resouce()
	{
	}
}
