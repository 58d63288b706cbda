/*
 * Builds a dialog for the controller selected in the registry, showing its server and controller
 * names above five operation rows, with Close and Help below. One SymAction listener serves all
 * seven buttons and picks the action by comparing the event source. Each operation disposes this
 * dialog first and then opens the matching follow-up dialog, passing it iftcard and the parent
 * frame. The manage and grow actions build their dialog and show it only when it reports something
 * to manage; otherwise they release it and show an information message.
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
import draderix.raidscape.util.rsimage;

/**
 * Dialog offering the custom RAID configuration operations of the selected controller.
 */
public class custom_cfg_options_dlg extends rs_dialog
{
	JLabel server_Label = new JLabel();
	JTextField server_Edit = new JTextField();
	JLabel controller_Label = new JLabel();
	JTextField controller_Edit = new JTextField();
	JLabel current_operation_Label = new JLabel();
	JLabel new_cfg_Label = new JLabel();
	JButton new_cfg_ImgBtn = new JButton();
	JLabel add_ld_Label = new JLabel();
	JButton add_ld_ImgBtn = new JButton();
	JLabel manage_ldpart_Label = new JLabel();
	JButton manage_ldpart_ImgBtn = new JButton();
	JLabel dynamic_grow_Label = new JLabel();
	JButton dynamic_grow_ImgBtn = new JButton();
	JLabel standby_Label = new JLabel();
	JButton standby_ImgBtn = new JButton();

	myLine horizontalLine0 = new myLine( 0 );
	myLine horizontalLine1 = new myLine( 0 );
	myLine horizontalLine2 = new myLine( 0 );
	myLine horizontalLine3 = new myLine( 0 );
	myLine horizontalLine4 = new myLine( 0 );
	myLine horizontalLine5 = new myLine( 0 );
	myLine horizontalLine6 = new myLine( 0 );

	JButton close_Btn = new JButton();
	JButton help_Btn = new JButton();

	JPanel panelServer = new JPanel();
	JPanel panelBtn1 = new JPanel();
	JPanel panelBtn2 = new JPanel();
	JPanel panelBtn3 = new JPanel();
	JPanel panelBtn4 = new JPanel();
	JPanel panelBtn5 = new JPanel();
	JPanel panelBtnContent = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	/**
	 * One constraints object is reused and changed between calls, so the fill and weight a
	 * component gets depend on where its add call sits among those changes.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();
	/**
	 * The selected controller (a cift_aa selection gives its first cift). Every action passes it
	 * on to the next dialog.
	 */
	cift iftcard =(cift) cobjectregistry.getSelected( 12 );

	/**
	 * Creates the dialog.
	 *
	 * @param parent java.awt.Frame
	 * @param modal boolean
	 */
	public custom_cfg_options_dlg( Frame parent,boolean modal )
	{
		super (parent,modal);
		setVisible (false);
		close_Btn.setText( Messages.getString("Close" ) );
		close_Btn.setMnemonic( Messages.getMnemonic("mnemonic.Close" ) );
		server_Label.setText( Messages.getString("custom_cfg_options_dlg_Server" ) );
		// The server and controller fields are disabled and not editable: they only show names.
		server_Edit.setEnabled( false );
		server_Edit.setEditable( false );
		controller_Label.setText( Messages.getString("custom_cfg_options_dlg_Controller" ) );
		controller_Edit.setEnabled( false );
		controller_Edit.setEditable( false );

		// Fields get horizontal fill and a weight of 50, so they take the spare width of the
		// server row.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;
		panelServer.setLayout( new GridBagLayout() );
		myComponentUtil.addCompToGridBagLayout( panelServer, server_Edit, paneConstraints, 1, 0, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelServer, controller_Edit, paneConstraints, 3, 0, 1, 1 );
		// Labels get no fill and no weight, so they keep their preferred width beside the fields.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0.0;
		myComponentUtil.addCompToGridBagLayout( panelServer, server_Label, paneConstraints, 0, 0, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelServer, controller_Label, paneConstraints, 2, 0, 1, 1 );
		// Fill and weight are restored, so every component added to the content and outer panels
		// after this stretches horizontally.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0;

		current_operation_Label.setText( Messages.getString("custom_cfg_options_dlg_Select_an_Operation" ) );

		// Each operation row is a 5-pixel gap, the icon button, a 10-pixel gap, then the label,
		// whose mnemonic moves focus to the button.
		initOperation( panelBtn1, new_cfg_ImgBtn, new_cfg_Label, "New_Configuration" );
		initOperation( panelBtn2, add_ld_ImgBtn, add_ld_Label, "Add_LDs/LVs_to_the_Current_Configuration" );
		initOperation( panelBtn3, manage_ldpart_ImgBtn, manage_ldpart_Label, "Manage_Existing_LDs/LVs_and_Partitions" );
		initOperation( panelBtn4, dynamic_grow_ImgBtn, dynamic_grow_Label, "Dynamically_Grow_and/or_Reconfigure_LDs/LVs" );
		initOperation( panelBtn5, standby_ImgBtn, standby_Label, "Make_or_Change_Standby_Drives" );

		horizontalLine0.setPreferredSize(new Dimension(560,2));
		horizontalLine1.setPreferredSize(new Dimension(440,2));
		horizontalLine2.setPreferredSize(new Dimension(440,2));
		horizontalLine3.setPreferredSize(new Dimension(440,2));
		horizontalLine4.setPreferredSize(new Dimension(440,2));
		horizontalLine5.setPreferredSize(new Dimension(440,2));
		horizontalLine6.setPreferredSize(new Dimension(440,2));

		help_Btn.setText( Messages.getString("Help" ) );
		help_Btn.setMnemonic( Messages.getMnemonic("mnemonic.Help" ) );

		panelFuncBtn.setLayout( new BoxLayout( panelFuncBtn, BoxLayout.X_AXIS ));
		// The glue takes the free space on the left, so Close and Help sit at the right edge.
		panelFuncBtn.add( Box.createHorizontalGlue() );
		panelFuncBtn.add( close_Btn );
		panelFuncBtn.add( Box.createHorizontalStrut( 5 ) );
		panelFuncBtn.add( help_Btn );

		panelBtnContent.setLayout( new GridBagLayout() );
		panelBtnContent.setBorder( BorderFactory.createEmptyBorder( 1, 40, 1, 40 ) );

		// Column 0: the prompt at row 0, then separators at odd rows and operations at even rows.
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, current_operation_Label, paneConstraints, 0, 0, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine1, paneConstraints, 0, 1, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn1, paneConstraints, 0, 2, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine2, paneConstraints, 0, 3, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn2, paneConstraints, 0, 4, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine3, paneConstraints, 0, 5, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn3, paneConstraints, 0, 6, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine4, paneConstraints, 0, 7, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn4, paneConstraints, 0, 8, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine5, paneConstraints, 0, 9, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn5, paneConstraints, 0, 10, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine6, paneConstraints, 0, 11, 1, 1 );

		panelTotal.setLayout( new GridBagLayout() );
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		// The outer panel stacks four rows in column 0: server row, separator, operations, then
		// Close and Help.
		myComponentUtil.addCompToGridBagLayout( panelTotal, panelServer, paneConstraints, 0, 0, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelTotal, horizontalLine0, paneConstraints, 0, 1, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelTotal, panelBtnContent, paneConstraints, 0, 2, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelTotal, panelFuncBtn, paneConstraints, 0, 3, 1, 1 );

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add( panelTotal, BorderLayout.CENTER );

		setTitle( Messages.getString("custom_cfg_options_dlg_Custom_Configuration_Options" ) );
		String serverName = null;
		String controllerName = null;
		// With nothing selected both names stay null, and setText(null) leaves the fields empty.
		if( iftcard != null )
		{
			// The server name is the node text of the owner of the controller's machine.
			serverName = iftcard.getMachine().getOwner().getNodeText();
			controllerName = iftcard.getNodeText();
		}
		server_Edit.setText( serverName );
		controller_Edit.setText( controllerName );

		// The one listener serves every button; a button without a branch in SymAction would do
		// nothing.
		SymAction actions = new SymAction();
		new_cfg_ImgBtn.addActionListener(actions);
		add_ld_ImgBtn.addActionListener(actions);
		manage_ldpart_ImgBtn.addActionListener(actions);
		dynamic_grow_ImgBtn.addActionListener(actions);
		standby_ImgBtn.addActionListener(actions);
		close_Btn.addActionListener(actions);
		help_Btn.addActionListener(actions);
	}

	/**
	 * Lays out one operation row; key is the label's message key after "custom_cfg_options_dlg_"
	 * and its mnemonic key after "custom_cfg_options_dlg.mnemonic.".
	 */
	private void initOperation( JPanel panel, JButton button, JLabel label, String key )
	{
		// Label and button share the mnemonic key, so the key works from either, and the label's
		// setLabelFor sends focus to the button.
		label.setText( Messages.getString("custom_cfg_options_dlg_" + key ) );
		label.setLabelFor( button );
		label.setDisplayedMnemonic( Messages.getMnemonic("custom_cfg_options_dlg.mnemonic." + key ) );
		button.setMnemonic( Messages.getMnemonic("custom_cfg_options_dlg.mnemonic." + key ) );
		// All five buttons carry the same icon.
		button.setIcon( new ImageIcon( rsimage.getURLImagePath( "ctrlr_performance.gif" ) ) );
		panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
		panel.add( Box.createHorizontalStrut( 5 ) );
		panel.add( button );
		panel.add( Box.createHorizontalStrut( 10 ) );
		panel.add( label );
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed( ActionEvent event )
		{
			// Sources are compared by identity against the button fields.
			Object object = event.getSource();

			if( object == new_cfg_ImgBtn )
				new_cfg();
			else if( object == add_ld_ImgBtn )
				add_ld();
			else if( object == manage_ldpart_ImgBtn )
				manage_ldpart();
			else if( object == dynamic_grow_ImgBtn )
				dynamic_grow();
			else if( object == standby_ImgBtn )
				standby();
			else if( object == close_Btn )
				dispose();
			else if( object == help_Btn )
				rshelp.launchHelp( rshelp.HELP_HTML_CUSTOMCFGOPT );
		}
	}

	/**
	 * New configuration: the confirmation of ift_cfg_dlg warns that it overwrites the existing one.
	 */
	void new_cfg()
	{
		// Every action disposes this dialog before opening the next one.
		dispose();
		// getParent gives the Frame passed to the constructor, as the dialog's owner.
		new new_ift_cfg_dlg( iftcard, (Frame) getParent() ).showDialog();
	}

	void add_ld()
	{
		dispose();
		new ift_add_rfx_ld_dlg( iftcard, (Frame) getParent() ).showDialog();
	}

	/**
	 * Partitions, delete LD/LV, LD on/off line.
	 */
	void manage_ldpart()
	{
		dispose();
		// The dialog is built before canManage is asked, so it must be released when nothing can
		// be managed.
		ift_change_ldpart_dlg dlg = new ift_change_ldpart_dlg( iftcard, (Frame) getParent() );
		if( dlg.canManage() )
			dlg.showDialog();
		else
			noLDToManage( dlg );
	}

	/**
	 * Expand LD/LV, add drive, copy and replace (clone) drive.
	 */
	void dynamic_grow()
	{
		dispose();
		ift_dg_dlg dlg = new ift_dg_dlg( iftcard, (Frame) getParent() );
		// Same check as manage_ldpart: no dialog is shown unless it has something to manage.
		if( dlg.canManage() )
			dlg.showDialog();
		else
			noLDToManage( dlg );
	}

	void standby()
	{
		dispose();
		new make_ift_standby_dlg( iftcard, (Frame) getParent() ).showDialog();
	}

	/**
	 * A dialog never shown gets no windowClosed, so its resources are released here.
	 */
	private void noLDToManage( rs_dialog dlg )
	{
		// Resources are released before dispose.
		dlg.release_resouce();
		dlg.dispose();
		// The message is shown over the parent, since this dialog is already disposed.
		JOptionPane.showMessageDialog( getParent(), Messages.getString("custom_cfg_options_dlg_There_is_no_LD/LV_to_manage" ), Messages.getString("custom_cfg_options_dlg_Information" ), JOptionPane.INFORMATION_MESSAGE );
	}

	public void ActiveCloseButton()
	{
		// Presses Close for 1 millisecond, which runs SymAction and disposes the dialog as a user
		// click would.
		close_Btn.doClick(1);
	}
}
