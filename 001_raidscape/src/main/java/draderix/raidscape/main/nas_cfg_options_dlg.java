/*
 * Builds a dialog that shows the server and controller names of the item returned by
 * cobjectregistry.getSelected, followed by six icon buttons that each start a NAS operation. The
 * constructor builds nested panels, sets their text and icons, fills the two read-only fields and
 * then attaches listeners. One SymAction instance routes every button click by comparing the event
 * source. Each operation handler first disposes this dialog and then opens the next dialog with
 * the same iftcard and the same parent frame, so only one dialog stays open. SymWindow sends the
 * window-closing event to dispose as well.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myLine;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

/**
 * Dialog offering the NAS configuration operations.
 */
public class nas_cfg_options_dlg extends rs_dialog
{
	/**
	 * Each operation is a JLabel and JButton pair. The label is linked to its button with
	 * setLabelFor, so pressing the label's displayed mnemonic moves focus to that button.
	 */
	JLabel server_Label = new JLabel();
	JTextField server_Edit = new JTextField();
	JLabel controller_Label = new JLabel();
	JTextField controller_Edit = new JTextField();
	JLabel current_operation_Label = new JLabel();
	JLabel new_cfg_Label = new JLabel();
	JLabel add_file_sys_Label = new JLabel();
	JButton new_cfg_ImgBtn = new JButton();
	JButton add_file_sys_ImgBtn = new JButton();
	JLabel manage_file_sys_Label = new JLabel();
	JButton manage_file_sys_ImgBtn = new JButton();
	JLabel create_modify_user_Label = new JLabel();
	JButton create_modify_user_ImgBtn = new JButton();
	JLabel create_modify_share_Label = new JLabel();
	JButton create_modify_share_ImgBtn = new JButton();
	JLabel create_modify_group_Label = new JLabel();
	JButton create_modify_group_ImgBtn = new JButton();

	myLine horizontalLine0 = new myLine( 0 );
	myLine horizontalLine1 = new myLine( 0 );
	myLine horizontalLine2 = new myLine( 0 );
	myLine horizontalLine3 = new myLine( 0 );
	myLine horizontalLine4 = new myLine( 0 );
	myLine horizontalLine5 = new myLine( 0 );
	myLine horizontalLine6 = new myLine( 0 );
	myLine horizontalLine7 = new myLine( 0 );

	JButton close_Btn = new JButton();
	JButton help_Btn = new JButton();

	JPanel panelServer = new JPanel();
	JPanel panelBtn1 = new JPanel();
	JPanel panelBtn2 = new JPanel();
	JPanel panelBtn3 = new JPanel();
	JPanel panelBtn4 = new JPanel();
	JPanel panelBtn5 = new JPanel();
	JPanel panelBtn6 = new JPanel();
	JPanel panelBtn7 = new JPanel();
	JPanel panelBtnContent = new JPanel();
	JPanel panelBtnTotal = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	/**
	 * One constraint object is reused for every addCompToGridBagLayout call in the constructor, so
	 * a fill or weightx change made between calls carries into all calls after it.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();
	/**
	 * Read once during field initialisation, before the constructor body runs. It may be null,
	 * which is checked only when the name fields are filled, and it is handed unchanged to every
	 * follow-up dialog.
	 */
	cift iftcard =(cift) cobjectregistry.getSelected( 12 );	
	
	/**
	 * Creates the dialog.
	 *
	 * @param parent java.awt.Frame
	 * @param modal boolean
	 */
	public nas_cfg_options_dlg( Frame parent,boolean modal )
	{
		super (parent,modal);
		// Keeps the dialog hidden while it is built; showing it is left to the caller.
		setVisible (false);
		close_Btn.setText( Messages.getString("Close" ) );
		close_Btn.setMnemonic( Messages.getMnemonic("mnemonic.Close" ) );
		server_Label.setText( Messages.getString("nas_cfg_options_dlg_Server" ) );
		
		// Both fields are disabled and not editable, so they only display the names set near the
		// end of the constructor.
		server_Edit.setEnabled( false );
		server_Edit.setEditable( false );
		controller_Label.setText( Messages.getString("nas_cfg_options_dlg_Controller" ) );
		
		controller_Edit.setEnabled( false );
		controller_Edit.setEditable( false );

		// The two edit fields are added while fill is HORIZONTAL and weightx is 50, so they absorb
		// extra width. The labels are added after switching to NONE and 0, so they keep their
		// preferred size.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;		
		panelServer.setLayout( new GridBagLayout() );
		myComponentUtil.addCompToGridBagLayout( 
			panelServer,
			server_Edit,
			paneConstraints, 
			1, 
			0, 
			1, 
			1 );
		myComponentUtil.addCompToGridBagLayout( 
			panelServer,
			controller_Edit, 
			paneConstraints, 
			3, 
			0, 
			1, 
			1 );
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;
		myComponentUtil.addCompToGridBagLayout( 
			panelServer,
			server_Label,
			paneConstraints,
			0,
			0,
			1,
			1 );	
		myComponentUtil.addCompToGridBagLayout(
			panelServer,
			controller_Label,
			paneConstraints,
			2,
			0, 
			1, 
			1 );
		// Restores HORIZONTAL fill and weight 50. Every separator, row panel and sub-panel added
		// below depends on this so that it stretches across its column.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;	
		paneConstraints.weightx = 50.0;
			
		current_operation_Label.setText( Messages.getString("nas_cfg_options_dlg_Select_an_Operation" ) );
		new_cfg_Label.setText( Messages.getString("nas_cfg_options_dlg_New_Configuration" ) );
		// The same mnemonic key is used for the label's displayed mnemonic and for the button's
		// own mnemonic, so either path reaches this button. The other five rows repeat the pattern
		// with their own keys.
		new_cfg_Label.setLabelFor( new_cfg_ImgBtn );
		new_cfg_Label.setDisplayedMnemonic (Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.New_Configuration" ) );
		new_cfg_ImgBtn.setMnemonic (Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.New_Configuration" ));
		
		// Each operation row uses a horizontal BoxLayout: a 5-pixel strut, the icon button, a
		// 10-pixel strut, then the descriptive label.
		panelBtn1.setLayout( new BoxLayout(panelBtn1, BoxLayout.X_AXIS) );
		panelBtn1.add( Box.createHorizontalStrut( 5 ) );
		panelBtn1.add( new_cfg_ImgBtn );
		panelBtn1.add( Box.createHorizontalStrut( 10 ) );
		panelBtn1.add( new_cfg_Label );
		
		add_file_sys_Label.setText( Messages.getString("nas_cfg_options_dlg_Add_a_File_System_to_Existing_Configuration" ) );
		add_file_sys_Label.setLabelFor( add_file_sys_ImgBtn );
		add_file_sys_Label.setDisplayedMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Add_a_File_System_to_Existing_Configuration" ) );
		add_file_sys_ImgBtn.setMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Add_a_File_System_to_Existing_Configuration" ) );
		
		panelBtn2.setLayout( new BoxLayout( panelBtn2,BoxLayout.X_AXIS ) );
		panelBtn2.add(Box.createHorizontalStrut( 5 ) );
		panelBtn2.add(add_file_sys_ImgBtn);
		panelBtn2.add(Box.createHorizontalStrut( 10 ) );
		panelBtn2.add(add_file_sys_Label);
			
		manage_file_sys_Label.setText( Messages.getString("nas_cfg_options_dlg_Manage_Existing_File_Systems/Directories" ) );
		manage_file_sys_Label.setLabelFor( manage_file_sys_ImgBtn ); 
		manage_file_sys_Label.setDisplayedMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Manage_Existing_File_Systems/Directories" ) );
		manage_file_sys_ImgBtn.setMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Manage_Existing_File_Systems/Directories" ) );
		
		panelBtn3.setLayout( new BoxLayout( panelBtn3,BoxLayout.X_AXIS ) );
		panelBtn3.add(Box.createHorizontalStrut( 5 ) );
		panelBtn3.add(manage_file_sys_ImgBtn);
		panelBtn3.add(Box.createHorizontalStrut( 10 ) );
		panelBtn3.add(manage_file_sys_Label);
		
		create_modify_share_Label.setText( Messages.getString("nas_cfg_options_dlg_Create/Modify_a_Share" ) );
		create_modify_share_Label.setLabelFor( create_modify_share_ImgBtn );
		create_modify_share_Label.setDisplayedMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Create/Modify_a_Share" ) );
		create_modify_share_ImgBtn.setMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Create/Modify_a_Share" ) );


		panelBtn4.setLayout(new BoxLayout( panelBtn4,BoxLayout.X_AXIS ) );
		panelBtn4.add( Box.createHorizontalStrut( 5 ) );
		panelBtn4.add( create_modify_share_ImgBtn );
		panelBtn4.add( Box.createHorizontalStrut( 10 ) );
		panelBtn4.add( create_modify_share_Label );
		
		create_modify_user_Label.setText( Messages.getString("nas_cfg_options_dlg_Create/Modify_a_User" ) );
		create_modify_user_Label.setLabelFor( create_modify_user_ImgBtn );
		create_modify_user_Label.setDisplayedMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Create/Modify_a_User" ) );
		create_modify_user_ImgBtn.setMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Create/Modify_a_User" ) );

		panelBtn5.setLayout(new BoxLayout( panelBtn5,BoxLayout.X_AXIS ) );
		panelBtn5.add( Box.createHorizontalStrut( 5 ) );
		panelBtn5.add( create_modify_user_ImgBtn );
		panelBtn5.add( Box.createHorizontalStrut( 10 ) );
		panelBtn5.add( create_modify_user_Label );
		
		create_modify_group_Label.setText( Messages.getString("nas_cfg_options_dlg_Create/Modify_a_Group" ) );
		create_modify_group_Label.setLabelFor( create_modify_group_ImgBtn );
		create_modify_group_Label.setDisplayedMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Create/Modify_a_Group" ) );
		create_modify_group_ImgBtn.setMnemonic( Messages.getMnemonic("nas_cfg_options_dlg.mnemonic.Create/Modify_a_Group" ) );

		panelBtn6.setLayout(new BoxLayout( panelBtn6,BoxLayout.X_AXIS ));
		panelBtn6.add( Box.createHorizontalStrut( 5 ) );
		panelBtn6.add( create_modify_group_ImgBtn );
		panelBtn6.add( Box.createHorizontalStrut( 10 ) );
		panelBtn6.add( create_modify_group_Label );
		
		// Only the height of 2 is shared. The wider first line matches the full dialog width, and
		// the rest fit inside the 40-pixel side borders of panelBtnContent.
		horizontalLine0.setPreferredSize(new Dimension(560,2));
		horizontalLine1.setPreferredSize(new Dimension(440,2));
		horizontalLine2.setPreferredSize(new Dimension(440,2));
		horizontalLine3.setPreferredSize(new Dimension(440,2));
		horizontalLine4.setPreferredSize(new Dimension(440,2));
		horizontalLine5.setPreferredSize(new Dimension(440,2));
		horizontalLine6.setPreferredSize(new Dimension(440,2));
		horizontalLine7.setPreferredSize(new Dimension(440,2));
		
		help_Btn.setText( Messages.getString("Help" ) );
		help_Btn.setMnemonic( Messages.getMnemonic("mnemonic.Help" ) );
		
		// The leading glue takes all spare width, which pushes Close and Help to the right edge
		// with 5 pixels between them.
		panelFuncBtn.setLayout( new BoxLayout( panelFuncBtn, BoxLayout.X_AXIS ));
		panelFuncBtn.add( Box.createHorizontalGlue() );
		panelFuncBtn.add( close_Btn );
		panelFuncBtn.add( Box.createHorizontalStrut( 5 ) );
		panelFuncBtn.add( help_Btn );

		panelBtnContent.setLayout( new GridBagLayout() );
		// An empty border of 40 pixels on the left and right indents the whole operation list from
		// the server row above it.
		panelBtnContent.setBorder( BorderFactory.createEmptyBorder( 1, 40, 1, 40 ) );
		
		myComponentUtil.addCompToGridBagLayout( 
			panelBtnContent, 
			current_operation_Label, 
			paneConstraints,
			0,
			0,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			horizontalLine1,
			paneConstraints,
			0,
			1,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			panelBtn1,
			paneConstraints,
			0,
			2,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			horizontalLine2,
			paneConstraints,
			0,
			3,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			panelBtn2,
			paneConstraints,
			0,
			4,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			horizontalLine3,
			paneConstraints,
			0,
			5,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			panelBtn3,
			paneConstraints,
			0,
			6,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			horizontalLine4,
			paneConstraints,
			0,
			7,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			panelBtn4,
			paneConstraints,
			0,
			8,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			horizontalLine5,
			paneConstraints,
			0,
			9,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			panelBtn5,
			paneConstraints,
			0,
			10,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			horizontalLine6,
			paneConstraints,
			0,
			11,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			panelBtn6,
			paneConstraints,
			0,
			12,
			1,
			1 );
		myComponentUtil.addCompToGridBagLayout(
			panelBtnContent,
			horizontalLine7,
			paneConstraints,
			0,
			13,
			1,
			1 );
					
		// The outer panel stacks four rows: server/controller panel, the wide separator, the
		// operation list, and the Close/Help bar.
		panelTotal.setLayout( new GridBagLayout() );
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		myComponentUtil.addCompToGridBagLayout( 
			panelTotal, 
			panelServer, 
			paneConstraints,
			0, 
			0, 
			1, 
			1 );
		myComponentUtil.addCompToGridBagLayout( 
			panelTotal, 
			horizontalLine0, 
			paneConstraints,
			0, 
			1, 
			1, 
			1 );
		myComponentUtil.addCompToGridBagLayout( 
			panelTotal, 
			panelBtnContent, 
			paneConstraints,
			0, 
			2, 
			1, 
			1 );
		myComponentUtil.addCompToGridBagLayout( 
			panelTotal, 
			panelFuncBtn, 
			paneConstraints,
			0, 
			3, 
			1, 
			1 );
			
		// A BorderLayout CENTER gives panelTotal all of the content pane.
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add( panelTotal, BorderLayout.CENTER );
		
		setTitle( Messages.getString("nas_cfg_options_dlg_Configure_NAS_Options" ) );
		// All six operation buttons load the same image file through rsimage, so they look
		// identical apart from their labels.
		new_cfg_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath( "ctrlr_performance.gif" ) ) );
		add_file_sys_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath( "ctrlr_performance.gif" ) ) );
		manage_file_sys_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath( "ctrlr_performance.gif") ) );
		create_modify_user_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath( "ctrlr_performance.gif") ) );
		create_modify_share_ImgBtn.setIcon( new ImageIcon(rsimage.getURLImagePath( "ctrlr_performance.gif") ) );
		create_modify_group_ImgBtn.setIcon( new ImageIcon(rsimage.getURLImagePath( "ctrlr_performance.gif") ) );
		// Both names stay null when iftcard is null. JTextField.setText(null) then just leaves the
		// fields empty.
		String serverName = null;
		String controllerName = null;
		if( iftcard != null )
		{
			// The server name is taken from the owner of the machine that iftcard returns, and the
			// controller name from iftcard itself.
			serverName = iftcard.getMachine().getOwner().getNodeText();
			controllerName = iftcard.getNodeText();
		}
		server_Edit.setText( serverName );
		controller_Edit.setText( controllerName );
		
 	 	// One listener serves all eight buttons; SymAction decides what to do from the event
 	 	// source.
 	 	SymAction actions = new SymAction();
		new_cfg_ImgBtn.addActionListener(actions);
		add_file_sys_ImgBtn.addActionListener(actions);
		manage_file_sys_ImgBtn.addActionListener(actions);
		create_modify_user_ImgBtn.addActionListener(actions);
		create_modify_share_ImgBtn.addActionListener(actions);
		create_modify_group_ImgBtn.addActionListener(actions);
		
		close_Btn.addActionListener(actions);
		help_Btn.addActionListener(actions);
		// The dialog passes itself in so that SymWindow can check that the closing event came from
		// this window.
		SymWindow aSymWindow = new SymWindow( this );
		this.addWindowListener ( aSymWindow );
	}
	
	/**
	 * Dispatches by object identity against the button fields. A source that matches none of them
	 * is ignored. The user, share and group handlers are called without the event because they do
	 * not take one.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{
			Object object = event.getSource();

			if( object == new_cfg_ImgBtn  )
				new_cfg( event );
			else if( object == add_file_sys_ImgBtn )
				add_file_sys( event );
			else if( object == manage_file_sys_ImgBtn )
				manage_file_sys( event );
			else if( object == create_modify_user_ImgBtn )
				create_modify_user( );
			else if( object == create_modify_share_ImgBtn )
				create_modify_share( );
			else if( object == create_modify_group_ImgBtn )
				create_modify_group( );
			else if( object == close_Btn )
				closeBtn_Clicked( event );
			else if( object == help_Btn )
				helpBtn_Clicked( event );				
		}
	}
	class SymWindow extends WindowAdapter
	{
		/**
		 * The dialog whose closing events this adapter forwards.
		 */
		private final nas_cfg_options_dlg dialog;
		SymWindow( nas_cfg_options_dlg dialog)
		{
			this.dialog = dialog;
		}
	
		/**
		 * Only events whose source is the stored dialog reach nasCfgOptionsDlg_WindowClosing; any
		 * other source is ignored.
		 */
		public void windowClosing( WindowEvent event )
		{
			Object object = event.getSource();
			
			if( object == dialog )
				dialog.nasCfgOptionsDlg_WindowClosing( event );
		}
	}
	/**
	 * Asks for confirmation before starting a new configuration, which
	 * overwrites the existing one.
	 *
	 * @param event java.awt.event.ActionEvent
	 */
	void new_cfg(ActionEvent event)
	{
		// The options dialog is disposed before the confirmation appears. Answering No or closing
		// the confirmation therefore ends with neither dialog open.
		dispose();
		String warningText = Messages.getString("nas_cfg_options_dlg_This_operation_will_overwrite_the_existing_configuration._All_previous_configuartion_information_and_data_will_be_lost._Are_you_sure_you_want_to_continue" );
		// The confirmation shows the red warning label above a wrapping label with the overwrite
		// warning. Only YES_OPTION continues; NO_OPTION and CLOSED_OPTION both fall to the default
		// branch and do nothing.
		switch ( JOptionPane.showConfirmDialog( this, new Object[] { myComponentUtil.getRedWarningLabel(),new myWrappingLabel( warningText ) }, Messages.getString("nas_cfg_options_dlg_Warning_!" ), JOptionPane.YES_NO_OPTION ) ){
			case JOptionPane.YES_OPTION:
				// Opens the same dialog class as add_file_sys, but passes 0 where add_file_sys
				// passes 1. getParent() returns the Frame given to the constructor, so the cast
				// holds.
				new nas_add_filesystem_dlg(iftcard,(Frame) getParent(), 
					0).showDialog();
				break;
			default: break;
		}
	}
	/**
	 * This method will define what happens when add_file_sys_ImgBtn is clicked.
	 *
	 * @param event java.awt.event.ActionEvent
	 */
	void add_file_sys(ActionEvent event)
	{
		// Closes this dialog, then opens the file-system dialog with 1 as its last argument, with
		// no confirmation step.
		dispose();
		new nas_add_filesystem_dlg(iftcard,(Frame) getParent(), 
			1).showDialog();
	}
	/**
	 * This method will define what happens when manage_file_sys_ImgBtn is clicked
	 *
	 * @param event java.awt.event.ActionEvent
	 */
	void manage_file_sys(ActionEvent event)
	{
		// Closes this dialog and opens the manage file systems/directories dialog for the same
		// iftcard.
		dispose();		
		new nas_manage_filesystem_dir_dlg(iftcard,(Frame) getParent()).showDialog();
	}
	/**
	 * This method will define what happens when create_modify_user_ImgBtn is clicked
	 *
	 */
	public void create_modify_user()
	{
		// Closes this dialog and opens the user view dialog for the same iftcard and parent frame.
		dispose();
		new nas_view_user_dlg(iftcard,(Frame) getParent()).showDialog();
	}
	/**
	 * This method will define what happens when create_modify_share_ImgBtn is clicked
	 *
	 */
	public void create_modify_share()
	{
		// Closes this dialog and opens the share view dialog for the same iftcard and parent
		// frame.
		dispose();
		new nas_view_share_dlg(iftcard,(Frame) getParent()).showDialog();
	}
	/**
	 * This method will define what happens when create_modify_group_ImgBtn is clicked
	 *
	 */
	void create_modify_group()
	{
		// Closes this dialog and opens the group view dialog for the same iftcard and parent
		// frame.
		dispose();
		new nas_view_group_dlg(iftcard,(Frame) getParent()).showDialog();
	}
	/**
	 * This method will define what happens when a Window_closing event occures.
	 *
	 * @param event java.awt.event.WindowEvent
	 */
	void nasCfgOptionsDlg_WindowClosing(WindowEvent event)
	{
		// Closing from the window frame behaves like the Close button: the dialog is disposed and
		// no other dialog is opened.
		dispose();
	}
	
	/**
	 *This method will define what happens when a CloseBtn is clicked.
	 *
	 */	 
	void closeBtn_Clicked(ActionEvent event)
	{
		// Disposes the dialog without opening any follow-up dialog.
		dispose();
	}
	/**
	 *This method will define what happens when a HelpBtn_Clicked.
	 *
	 */	
	void helpBtn_Clicked(ActionEvent event)
	{
	}
	/**
	 * Closes the dialog from code by going through the normal button path.
	 */
	public void ActiveCloseButton()
	{
		// doClick(1) presses and releases close_Btn with a 1-millisecond hold. That fires the
		// shared SymAction, which calls closeBtn_Clicked, which disposes the dialog.
		close_Btn.doClick(1);
	}
}
