/*
 * Builds a modal maintenance dialog for one controller card and runs whichever maintenance
 * operation the user picks. The constructor lays out a column of icon buttons and enables,
 * disables or adds some of them according to what the card reports. It wires every button to one
 * SymAction listener, which dispatches on the event source. Most operation methods dispose this
 * dialog first and then drive their own confirmations, child dialogs or progress dialogs. Firmware
 * download is the longest path: file selection fills the shared directory and filename fields,
 * checkFiles and isFWMatch validate them, isFWCompatible guards a 3.x/4.x major change, a
 * caction_ift_fwdl runs under a progress dialog, and a reset prompt follows.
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
import java.io.File;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myLine;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class ctrlr_maintain_options_dlg extends rs_dialog{

	/**
	 * Builds the whole layout up front from the card passed in. _iftcard may be null; then the
	 * server and controller fields stay empty, the shutdown and password rows are not added, Fibre
	 * Channel diagnostics stays disabled and the deassert button keeps its enabled default.
	 */
	public ctrlr_maintain_options_dlg(Frame frame, boolean modal ,cift _iftcard){
		super(frame, modal  );
		
		iftcard=_iftcard;
		parentFrame=frame;

		// The dialog stays hidden while it is assembled; nothing in this constructor makes it
		// visible.
		setVisible( false );
		close_Btn.setText(Messages.getString("Close"));
		close_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		server_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Server")); 
		// Server and controller names are display-only: both fields are disabled and read-only,
		// and they are filled from the card near the end of the constructor.
		server_Edit.setEnabled( false );
		server_Edit.setEditable( false );
		controller_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Controller"));
		controller_Edit.setEnabled( false );
		controller_Edit.setEditable( false );
		
		// paneConstraints is one shared, mutable GridBagConstraints reused by every
		// addCompToGridBagLayout call, so each fill, weight and inset change made here carries
		// over to all later additions until it is changed again.
		paneConstraints.fill=GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor=GridBagConstraints.WEST;
		paneConstraints.insets= new Insets(5,5,5,5);
		paneConstraints.weightx=50;
		paneConstraints.weighty=0;
		
		panelServer.setLayout( new GridBagLayout() );
		myComponentUtil.addCompToGridBagLayout( panelServer, server_Edit, paneConstraints, 1,0, 1, 1 ); 
		myComponentUtil.addCompToGridBagLayout( panelServer, controller_Edit , paneConstraints, 3,0, 1, 1 );
		// Labels go in with no fill and zero weight so only the two text fields (columns 1 and 3)
		// take spare width; the values are set back to HORIZONTAL and 50 right after, for the rows
		// below.
		paneConstraints.fill=GridBagConstraints.NONE;
		paneConstraints.weightx=0;
		
		myComponentUtil.addCompToGridBagLayout( panelServer, server_Label, paneConstraints , 0,0, 1, 1 ); 
		myComponentUtil.addCompToGridBagLayout( panelServer , controller_Label , paneConstraints ,2,0, 1, 1 ); 
		paneConstraints.fill=GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx=50;
		current_operation_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Select_an_Operation"));
		
		download_fw_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Download_Firmware"));
		download_fw_Label.setLabelFor(download_fw_ImgBtn);
		download_fw_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_option_dlg.mnemonic.Download_Firmware"));
		download_fw_ImgBtn.setMnemonic('F');
		// Each operation row is a horizontal box of a 5-pixel strut, the icon button, a 10-pixel
		// strut and its label; setLabelFor ties the label's displayed mnemonic to the button.
		panelBtn1.setLayout( new BoxLayout( panelBtn1,BoxLayout.X_AXIS) );
		panelBtn1.add( Box.createHorizontalStrut( 5 ) );
		
		panelBtn1.add( download_fw_ImgBtn );
		panelBtn1.add( Box.createHorizontalStrut( 10 ) );
		panelBtn1.add( download_fw_Label);

		download_fw_br_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Download_Firmware_with_Boot_Record"));
		download_fw_br_Label.setLabelFor(download_fw_br_ImgBtn);
		download_fw_br_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_option_dlg.mnemonic.Download_Firmware_with_Boot_Record"));		
		download_fw_br_ImgBtn.setMnemonic('B');
		panelBtn2.setLayout( new BoxLayout( panelBtn2,BoxLayout.X_AXIS) );
		
		panelBtn2.add( Box.createHorizontalStrut( 5 ) );
		panelBtn2.add( download_fw_br_ImgBtn );
		panelBtn2.add( Box.createHorizontalStrut( 10 ) );
		panelBtn2.add( download_fw_br_Label);
		
		cntlr_reset_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Reset_to_the_Controller"));
		cntlr_reset_Label.setLabelFor(cntlr_reset_ImgBtn);
		cntlr_reset_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_option_dlg.mnemonic.Issue_Reset_to_the_Controller"));
		cntlr_reset_ImgBtn.setMnemonic('R');
		panelBtn3.setLayout( new BoxLayout( panelBtn3,BoxLayout.X_AXIS) );
		
		panelBtn3.add( Box.createHorizontalStrut( 5 ) );
		panelBtn3.add( cntlr_reset_ImgBtn );
		panelBtn3.add( Box.createHorizontalStrut( 10 ) );
		panelBtn3.add( cntlr_reset_Label );
		
		cntlr_shutdown_Label.setText(Messages.getString("ctrlr_maintain_options_dlg_Shutdown_the_Controller"));
		cntlr_shutdown_Label.setLabelFor(cntlr_shutdown_ImgBtn);
		cntlr_shutdown_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_options_dlg.mnemonic.Shutdown_the_Controller"));
		// The shutdown button takes its mnemonic from the same message key as its label, while the
		// other buttons use fixed letters.
		cntlr_shutdown_ImgBtn.setMnemonic(Messages.getMnemonic("ctrlr_maintain_options_dlg.mnemonic.Shutdown_the_Controller"));
		panelBtnShutdown.setLayout( new BoxLayout( panelBtnShutdown,BoxLayout.X_AXIS) );
		
		panelBtnShutdown.add( Box.createHorizontalStrut( 5 ) );
		panelBtnShutdown.add( cntlr_shutdown_ImgBtn );
		panelBtnShutdown.add( Box.createHorizontalStrut( 10 ) );
		panelBtnShutdown.add( cntlr_shutdown_Label );
		
		
		cntlr_mutebeeper_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Mute_Controller_Beeper"));
		cntlr_mutebeeper_Label.setLabelFor(cntlr_mutebeeper_ImgBtn);
		cntlr_mutebeeper_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_option_dlg.mnemonic.Mute_Controller_Beeper"));
		cntlr_mutebeeper_ImgBtn.setMnemonic('M');		
		panelBtn4.setLayout( new BoxLayout( panelBtn4,BoxLayout.X_AXIS) );
		
		panelBtn4.add( Box.createHorizontalStrut( 5 ) );
		panelBtn4.add( cntlr_mutebeeper_ImgBtn );
		panelBtn4.add( Box.createHorizontalStrut( 10 ) );
		panelBtn4.add( cntlr_mutebeeper_Label );
		
		cntlr_deassert_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Deassert_Failed_Redundant_Controller"));
		cntlr_deassert_Label.setLabelFor(cntlr_deassert_ImgBtn);
		cntlr_deassert_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_option_dlg.mnemonic.Deassert_Failed_Redundant_Controller"));
		cntlr_deassert_ImgBtn.setMnemonic('S');
		
		panelBtn5.setLayout( new BoxLayout( panelBtn5,BoxLayout.X_AXIS) );
	
		panelBtn5.add( Box.createHorizontalStrut( 5 ) );
		panelBtn5.add( cntlr_deassert_ImgBtn );
		panelBtn5.add( Box.createHorizontalStrut( 10 ) );
		panelBtn5.add( cntlr_deassert_Label );
	
		cntlr_performance_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Performance_Statistics"));
		cntlr_performance_Label.setLabelFor(cntlr_performance_ImgBtn);
		cntlr_performance_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_option_dlg.mnemonic.Performance_Statistics"));

		cntlr_performance_ImgBtn.setMnemonic('P');
		panelBtn6.setLayout( new BoxLayout( panelBtn6,BoxLayout.X_AXIS) );
		panelBtn6.add( Box.createHorizontalStrut( 5 ) );
		panelBtn6.add( cntlr_performance_ImgBtn );
		panelBtn6.add( Box.createHorizontalStrut( 10 ) );
		panelBtn6.add( cntlr_performance_Label );

		cntlr_iodiag_Label.setText(Messages.getString("ctrlr_maintain_option_dlg_Fibre_Channel_Diagnostics"));
		cntlr_iodiag_Label.setLabelFor(cntlr_iodiag_ImgBtn);
		cntlr_iodiag_Label.setDisplayedMnemonic(Messages.getMnemonic("ctrlr_maintain_option_dlg.mnemonic.Fibre_Channel_Diagnostics"));
		// Fibre Channel diagnostics starts disabled and is enabled again near the end only when
		// the card reports isFCScrunch.
		cntlr_iodiag_ImgBtn.setEnabled(false);
		cntlr_iodiag_ImgBtn.setMnemonic('D');

		// The password row text and mnemonic are fixed here rather than read from Messages.
		cntlr_setpwd_Label.setText("Change password");
		cntlr_setpwd_Label.setLabelFor( cntlr_setpwd_ImgBtn );
		cntlr_setpwd_Label.setDisplayedMnemonic('W');
		cntlr_setpwd_ImgBtn.setMnemonic('W');
		panelBtnSetPwd.setLayout( new BoxLayout( panelBtnSetPwd,BoxLayout.X_AXIS) );
		
		panelBtnSetPwd.add( Box.createHorizontalStrut( 5 ) );
		panelBtnSetPwd.add( cntlr_setpwd_ImgBtn );
		panelBtnSetPwd.add( Box.createHorizontalStrut( 10 ) );
		panelBtnSetPwd.add( cntlr_setpwd_Label );
		

		cntlr_getBootTime_Label.setText( Messages.getString("ctrlr_maintain_options_dlg_Get_Controller_Boot_Time") );
		cntlr_getBootTime_Label.setLabelFor( cntlr_getBootTime_ImgBtn );
		cntlr_getBootTime_Label.setDisplayedMnemonic( Messages.getMnemonic( "ctrlr_maintain_option_dlg.mnemonic.Get_Controller_Boot_Time" ) );
		cntlr_getBootTime_ImgBtn.setMnemonic('T');
		panelBtnGetBootTime.setLayout( new BoxLayout( panelBtnGetBootTime,BoxLayout.X_AXIS) );
		
		panelBtnGetBootTime.add( Box.createHorizontalStrut( 5 ) );
		panelBtnGetBootTime.add( cntlr_getBootTime_ImgBtn );
		panelBtnGetBootTime.add( Box.createHorizontalStrut( 10 ) );
		panelBtnGetBootTime.add( cntlr_getBootTime_Label );
		
		
		// panelBtn7 holds the diagnostics row; it is filled after the password and boot time rows
		// but is placed at grid row 16.
		panelBtn7.setLayout( new BoxLayout( panelBtn7,BoxLayout.X_AXIS) );
		panelBtn7.add( Box.createHorizontalStrut( 5 ) );
		panelBtn7.add( cntlr_iodiag_ImgBtn );
		panelBtn7.add( Box.createHorizontalStrut( 10 ) );
		panelBtn7.add( cntlr_iodiag_Label );


		
		// Only the top separator under the server panel is 560 pixels wide; every separator inside
		// the button column is 440.
		horizontalLine0.setPreferredSize(new Dimension(560, 2));
		horizontalLine1.setPreferredSize(new Dimension(440, 2));
		horizontalLine2.setPreferredSize(new Dimension(440,2));
		horizontalLine3.setPreferredSize(new Dimension(440,2));
		horizontalLine4.setPreferredSize(new Dimension(440,2));
		horizontalLine5.setPreferredSize(new Dimension(440,2));
		horizontalLine6.setPreferredSize(new Dimension(440,2));
		horizontalLine7.setPreferredSize(new Dimension(440,2));
		horizontalLine8.setPreferredSize(new Dimension(440,2));
		horizontalLine9.setPreferredSize(new Dimension(440,2));
		horizontalLine10.setPreferredSize(new Dimension(440,2));
		horizontalLine11.setPreferredSize(new Dimension(440,2));
		help_Btn.setText(Messages.getString("Help"));	
		help_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
		
		// Horizontal glue pushes Close and Help to the right edge of the bottom bar.
		panelFuncBtn.setLayout( new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS) );
		panelFuncBtn.add( Box.createHorizontalGlue() );
		panelFuncBtn.add( close_Btn );
		panelFuncBtn.add( Box.createHorizontalStrut( 5 ) );
		panelFuncBtn.add(help_Btn);
		
		panelBtnContent.setLayout( new GridBagLayout() );
		// Insets shrink from 5 to 2 pixels for the button column and also stay at 2 for panelTotal
		// below, since the shared constraints are not set back.
		panelBtnContent.setBorder( BorderFactory.createEmptyBorder(1, 40, 1, 40) );
		paneConstraints.insets=new Insets(2,2,2,2);
		// Rows alternate separator and operation panel down grid column 0. The y values leave gaps
		// (7 and 8 for shutdown, 18 and 19 for password) that are filled only when their
		// conditions hold, and GridBagLayout collapses rows that hold nothing.
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, current_operation_Label,paneConstraints, 0,0,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine1,paneConstraints, 0,1,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn1,paneConstraints, 0,2,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine2,paneConstraints, 0,3,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn2,paneConstraints, 0,4,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine3,paneConstraints, 0,5,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn3,paneConstraints, 0,6,1,1 );
		
		// The shutdown row is added only for cards whose firmware passes isFWLargerThan(3,30,'Z');
		// the visibility calls at the end of the constructor do not add it.
		if( iftcard != null && iftcard.isFWLargerThan(3,30,'Z'))
		{
			myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine9,paneConstraints, 0,7,1,1 );
			myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtnShutdown,paneConstraints, 0,8,1,1 );
		}

		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine4,paneConstraints, 0,9,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn4,paneConstraints, 0,10,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine5,paneConstraints, 0,11,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn5,paneConstraints, 0,12,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine6,paneConstraints, 0,13,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn6,paneConstraints, 0,14,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine7,paneConstraints, 0,15,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtn7,paneConstraints, 0,16,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine8,paneConstraints, 0,17,1,1 );

		// Rows 20 and 21 put the boot time entry last. The password entry, although added after it
		// in code, takes rows 18 and 19 and therefore appears above it.
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtnGetBootTime, paneConstraints, 0, 20, 1, 1 );
		myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine11, paneConstraints, 0, 21, 1, 1 );

		//add password
		if( iftcard != null && cenv.EXTENDED_FUNC && iftcard.isFWLargerThan(3,30,'Z') )
		{
			// Requires a card, the cenv.EXTENDED_FUNC switch and the same firmware test as the
			// shutdown row.
			myComponentUtil.addCompToGridBagLayout( panelBtnContent, panelBtnSetPwd, paneConstraints, 0, 18, 1, 1 );
			myComponentUtil.addCompToGridBagLayout( panelBtnContent, horizontalLine10, paneConstraints, 0, 19, 1, 1 );
		}
		
		// panelTotal stacks the server panel, a separator, the button column and the Close/Help
		// bar in rows 0 to 3, and it fills the centre of the content pane.
		panelTotal.setLayout( new GridBagLayout() );
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		myComponentUtil.addCompToGridBagLayout( panelTotal, panelServer,paneConstraints, 0,0,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelTotal, horizontalLine0 , paneConstraints, 0,1,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelTotal, panelBtnContent,paneConstraints, 0,2,1,1 );
		myComponentUtil.addCompToGridBagLayout( panelTotal, panelFuncBtn,paneConstraints, 0,3,1,1 );
		Container contentPane=getContentPane();
		contentPane.setLayout(new BorderLayout() );
		contentPane.add(panelTotal , BorderLayout.CENTER );
		setTitle(Messages.getString("ctrlr_maintain_option_dlg_Controller_Maintenance_Options"));
		// Icons are loaded by file name through rsimage; the shutdown, password and boot time
		// buttons reuse the reset icon.
		download_fw_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_download_fw.gif")));
		download_fw_br_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_download_fwbr.gif")));
		cntlr_reset_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_issue_reset.gif")));
		cntlr_deassert_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_issue_deassert.gif")));
		cntlr_mutebeeper_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_mute_beeper.gif")));
		cntlr_iodiag_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_iodiag.gif")));
		cntlr_performance_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_performance.gif")));
		cntlr_shutdown_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_issue_reset.gif")));
		cntlr_setpwd_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_issue_reset.gif")) );
		cntlr_getBootTime_ImgBtn.setIcon( new ImageIcon( rsimage.getURLImagePath("ctrlr_issue_reset.gif")) );
		
		String server_str=null;
		String controller_str=null;	
		
		// Both download buttons are disabled when cenv reports no local disk read/write access;
		// the download path browses for local files and reads them.
		if(! cenv.getCanRWLocalDisk() )
		{
			download_fw_ImgBtn.setEnabled(false);
			download_fw_br_ImgBtn.setEnabled(false);
		}
	
		if(iftcard!=null)
		{
			server_str= iftcard.getMachine().getOwner().getNodeText();
			controller_str=iftcard.getNodeText() ;
			// Deassert is disabled for any card and enabled again only when the card, or its
			// owner, is a cift_aa whose getIft(1) returns a card whose status is not 2.
			cntlr_deassert_ImgBtn.setEnabled(false);
			if( iftcard instanceof cift_aa || iftcard.getOwner() instanceof cift_aa  )
			{
				// ift_aa is the card itself when it is a cift_aa and otherwise its owner; the
				// enclosing test guarantees that one of the two casts applies.
				cift_aa ift_aa= null;
				if( iftcard instanceof cift_aa )
				ift_aa=(cift_aa)iftcard ; 
				else 
					ift_aa=(cift_aa)iftcard.getOwner() ;
				
				if( ift_aa!=null )
				{
					cift iftTmp = ift_aa.getIft( 1 );
					if( iftTmp!=null )
					{
						if ( iftTmp.getStatus() != 2 )
							cntlr_deassert_ImgBtn.setEnabled(true);
					}
				}
			}
		}
		
		if( iftcard!=null && iftcard.isFCScrunch() )
			cntlr_iodiag_ImgBtn.setEnabled(true); 
		// With a null card both strings are still null here, and the fields are left empty.
		server_Edit.setText( server_str);
		controller_Edit.setText(controller_str);

		// One SymAction instance serves every button and tells them apart by comparing the event
		// source with each field.
		SymAction  lSymAction=new SymAction();
		download_fw_ImgBtn.addActionListener(lSymAction);
		download_fw_br_ImgBtn.addActionListener( lSymAction );
		cntlr_reset_ImgBtn.addActionListener(lSymAction);
		cntlr_deassert_ImgBtn.addActionListener(lSymAction);
		cntlr_mutebeeper_ImgBtn.addActionListener(lSymAction);
		cntlr_iodiag_ImgBtn.addActionListener(lSymAction);
		cntlr_performance_ImgBtn.addActionListener(lSymAction);
		close_Btn.addActionListener(lSymAction);
		help_Btn.addActionListener(lSymAction);
		cntlr_shutdown_ImgBtn.addActionListener(lSymAction);
		cntlr_setpwd_ImgBtn.addActionListener( lSymAction );
		cntlr_getBootTime_ImgBtn.addActionListener( lSymAction );
		addWindowListener( new SymWindow( this ) );
		
		// Only the label text differs between NAS and other cards. Both branches make the shutdown
		// row and its separator visible, which shows only if the row was added to the panel above.
		if( iftcard != null && iftcard.isNAS())
		{
			cntlr_shutdown_Label.setText( Messages.getString( "ctrlr_maintain_options_dlg_Shutdown_NAS_Controller" ) );
			panelBtnShutdown.setVisible(true);
			horizontalLine9.setVisible(true);
		}
		else
		{
			cntlr_shutdown_Label.setText( Messages.getString("ctrlr_maintain_options_dlg_Shutdown_the_Controller") );
			panelBtnShutdown.setVisible(true);
			horizontalLine9.setVisible(true);
		}
		
	}
	
	/**
	 * Shows an open-file chooser starting in curDir and returns false when the user does not
	 * approve a file. On approval, curDir moves to the chooser's final directory, and the
	 * directory and bare file name are stored as the boot record pair (brDir, brFilename) or the
	 * firmware pair (fwDir, fwFilename). checkFiles, isFWMatch and caction_ift_fwdl read those
	 * pairs later.
	 */
	public boolean getFileFromFileDialog(String  title,boolean bootRec ){
		JFileChooser filedialog=new JFileChooser();
		filedialog.setDialogTitle( title );
		filedialog.setCurrentDirectory(new File( curDir ) );
		
		if(filedialog.showOpenDialog(parentFrame ) != JFileChooser.APPROVE_OPTION){
			return false;
		}
		else{
			// Directory and name are kept separately and joined again with new File(dir, name) by
			// checkFiles and download_action.
			curDir=filedialog.getCurrentDirectory().getPath();
			String tempDir=filedialog.getCurrentDirectory().getPath();
			String tempFilename=filedialog.getSelectedFile().getName();
			if(bootRec ){
				brDir=tempDir;
				brFilename=tempFilename;
			}
			else 
			{
				fwDir=tempDir;
				fwFilename=tempFilename;
			}
		}
		return true;
	}
	/**
	 * Size in kilobytes of the file tail that is searched for the append ID: 128 gives a
	 * 131072-byte buffer.
	 */
	private static int AppendIDInLastKB=128;
	/**
	 * Bounds the search for the closing quote to offsets 1 to 127 after the opening quote, so an
	 * ID must be 1 to 127 bytes long to be read.
	 */
	private static int MAX_APPEND_ID_LEN=128;
	/**
	 * Marker that runs from a newline to the opening quote of the append ID. matched1 is the same
	 * marker with a space after the equals sign and is tried only when this one is absent. Both
	 * are encoded with the platform default charset.
	 */
	private static byte[] matched="\nID_Of_NVRAM_Defaults=\"".getBytes();//$NON-NLS-1$
	private static byte [] matched1="\nID_Of_NVRAM_Defaults= \"".getBytes();//$NON-NLS-1$
	/**
	 * Returns false only when the firmware file and the controller both yield a revision string
	 * and their leading digits fall on opposite sides of 3/4, that is, one is 0–3 and the other
	 * 4–9. Every other outcome returns true, including no marker, no closing quote, no revision
	 * string, a null link in the card chain and any exception. On false, listMsg (if not null) is
	 * cleared and receives the file's 4-character revision at index 0 and the controller's at
	 * index 1.
	 */
	public static boolean isFWMatch( cift _ift, File fwFile , ArrayList listMsg){
		RandomAccessFile fw_file=null;
		try {
			fw_file = new RandomAccessFile(fwFile,"r");
		
			long length=fw_file.length();
			byte temp[]=new byte[AppendIDInLastKB*1024];
			// the append ID is searched in the last AppendIDInLastKB kilobytes of the file
			fw_file.skipBytes((int)length-(AppendIDInLastKB*1024));
			// When the file is shorter than the buffer, the skip count is negative, skipBytes
			// skips nothing and the read fills the buffer from the start of the file; buffer bytes
			// past the end of the file stay zero.
			fw_file.read(temp);
			// idx is moved past whichever marker matched, so it points at the first byte after the
			// opening quote; it stays negative when neither marker is found.
			int idx=pub_util.searchByteArray(temp,0,matched,0);
			if(idx<0){
				idx=pub_util.searchByteArray(temp,0,matched1,0);
				if(idx>=0)idx+=matched1.length;
			}
			else idx+=matched.length;
			// With no marker at all the file counts as a match, so a file without an append ID
			// gets no version check.
			if(idx<0)
				return true;
			if(cdebug.DEBUG_DOWNLOAD)System.out.println("FILE APPEND ID = \""+new String(temp,idx,20)+"\"");
			int iii=0;int j=0;
			// iii becomes the offset of the closing quote, which is also the ID length; for
			// example, bytes 3 3 0 K " after idx give iii = 4. The scan starts at j = 1, so a
			// quote directly at idx is not taken as the end, and an index past the buffer throws
			// and ends in the catch below.
			for(j=1;j<MAX_APPEND_ID_LEN;j++){
				if((temp[idx+j])=='\"'){
					iii=j;break;
				}
			}
			// No closing quote within the bound leaves iii at 0, which is treated as no usable ID.
			if(iii<=0)return true;
			// get_rev_string trims the ID to its first revision-shaped tail; for example,
			// "FW330K-x" yields "330K-x".
			String aid_in_file=get_rev_string(new String(temp, idx,iii));
			String aid_in_ctrl=null;
			// The controller's ID comes from the chain card, configuration, parameters, config
			// string; a null at any step leaves aid_in_ctrl null, and the comparison below is
			// skipped.
			if(_ift!=null){
				cift_config config=_ift.getConfiguration();
				if(config!=null){
					cift_params triad=config.getIftParameters();
					if(triad!=null){
						ccfgstr cfgstr=triad.getCfgStr();
						if(cfgstr!=null){
							aid_in_ctrl=get_rev_string(cfgstr.getAppendFileID());
						}
					}
				}
			}
			if(cdebug.DEBUG_DOWNLOAD)System.out.println("IDinFile=\""+aid_in_file+"\"  IDinCtrl=\""+aid_in_ctrl+"\"");
			if(aid_in_file!=null && aid_in_ctrl!=null){
				// Both strings start with a digit because get_rev_string returns only tails that
				// begin digit-digit-digit-letter, so these tests split major versions 0–3 from
				// 4–9. Example: file "401B" and controller "330K" give '4' >= '4' and '3' <= '3',
				// a mismatch, and listMsg becomes ["401B", "330K"].
				if( aid_in_file.charAt(0)<='3' && aid_in_ctrl.charAt(0)>='4'
					||
					aid_in_file.charAt(0)>='4' && aid_in_ctrl.charAt(0)<='3'
				)
				{
				if(listMsg!=null)
				{
					listMsg.clear();
					// substring(0,4) cannot run short, since is_rev_string accepts only strings of
					// four or more characters.
					listMsg.add(aid_in_file.substring(0,4));
					listMsg.add(aid_in_ctrl.substring(0,4));
				}
					return false;
				}
			}
		}
		catch(Exception exc){
			// Any exception, such as an unreadable file or an ID running past the buffer, is
			// reported as a match.
			return true;
		}
		finally{
			// Failures while closing are ignored so they cannot change the result already chosen.
			if(fw_file!=null){
				try{
					fw_file.close();
				}
				catch(Exception closeExc){
				}
			}
		}
		return true;
	}
	/**
	 * True when the first four characters are three digits followed by a letter, such as
	 * "330K..."; strings shorter than four characters are rejected before any charAt call.
	 */
	private static boolean is_rev_string(String str){
		if(str.length()<4)return false;
		if(Character.isDigit(str.charAt(0))&&
		Character.isDigit(str.charAt(1))&&
		Character.isDigit(str.charAt(2))&&
		Character.isLetter(str.charAt(3))
		){
			return true;
		}
		else return false;
	}
	/**
	 * Returns the suffix of str that starts at the first position where is_rev_string holds, or
	 * null for null input or when no position fits. The loop stops at length-4, so every suffix
	 * tried has at least four characters; for strings shorter than four characters it does not run
	 * at all.
	 */
	private static String get_rev_string(String str){
		String temp1;
		if(str==null)return null;
		int length=str.length()-4;
		for(int i=0;i<=length;i++){
			temp1=str.substring(i);
			if(is_rev_string(temp1))return temp1;
		}
		return null;
	}

	/**
	 * Runs the whole firmware download for _ift, with or without a boot record. status moves from
	 * 0 (continue) to 1 (abort) when a chooser is cancelled, and everything after the file choices
	 * sits inside the status==0 block, so an abort returns silently. The order is: choose files,
	 * confirm, checkFiles, isFWMatch with isFWCompatible and a second confirmation on a major
	 * change, the download itself, then a reset prompt and a card refresh.
	 */
	void download_action(Frame frame, cift _ift, boolean with_bootrecord)
	{
		Object[] confContents = null;
		String warnMsg=" "; //$NON-NLS-1$
		
		int status=0; //  Continue
		// This dialog is disposed before any chooser or confirmation opens, so it is gone even
		// when the user aborts.
		dispose();
		// Each download opens its first chooser in the process working directory; a boot record
		// choice then moves curDir for the firmware chooser.
		curDir=System.getProperty("user.dir");  //$NON-NLS-1$
		// The boot record is chosen first; cancelling it skips the firmware chooser.
		if(with_bootrecord)
			if(!getFileFromFileDialog(Messages.getString("ctrlr_maintain_option_dlg_Select_Boot_Record_File"), true) )  //$NON-NLS-1$
				status=1; //  Abort
		if( status==0 && !getFileFromFileDialog(Messages.getString("ctrlr_maintain_option_dlg_Select_Firmware_File"), false) ) //$NON-NLS-1$
			status=1; //  Abort
		if( status==0 ){
			confContents=new Object[2];
			confContents[0]=myComponentUtil.getRedWarningLabel();
			// The boot-record wording is the default and is swapped for the firmware-only wording
			// when brFilename is null.
			String tempStr=Messages.getString("ctrlr_maintain_option_dlg_Do_you_want_to_download_firmware_with_boot_record_to_the_controller"); //$NON-NLS-1$
			// Check BootRecord
			if(brFilename==null) tempStr=Messages.getString("ctrlr_maintain_option_dlg_Do_you_want_to_download_firmware_to_the_controller"); //$NON-NLS-1$
			confContents[1]=new myWrappingLabel(tempStr );
			if(JOptionPane.showConfirmDialog(
				frame,
				confContents,
				Messages.getString("ctrlr_maintain_option_dlg_Confirmation_Dialog"), //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION
				)!= JOptionPane.YES_OPTION) return;
		// checkFiles runs only after the user confirms; a missing or unreadable file stops the
		// download here with an error box.
		if (!checkFiles())		
		{
			JOptionPane.showMessageDialog(
						raidscapemain.rsMainFrame,
						Messages.getString("ctrlr_maintain_option_dlg_Corrupt_or_invalid_configuration_file_!"), //$NON-NLS-1$
						Messages.getString("ctrlr_maintain_option_dlg_Warning_Message"),  //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE );
			return;
		}
		// listMsg and the one-slot resetMsg array are filled by isFWMatch and isFWCompatible;
		// resetMsg lets isFWCompatible hand a custom reset prompt back to this method.
		ArrayList listMsg=new ArrayList();
		String[] resetMsg=new String[1];
		resetMsg[0]=null;
		if( !isFWMatch(_ift,new File(this.fwDir,this.fwFilename) , listMsg )  ) {
			
			// The target major version is the first digit of the file's revision, so "401B" gives
			// 4. A false return means the user declined or the card's drives cannot be kept, and
			// the download stops.
			if(isFWCompatible(_ift,new Integer(listMsg.get(0).toString().substring(0,1)),resetMsg)== false)
			{
				return;
			}			
			confContents=new Object[2];
			confContents[0]=myComponentUtil.getRedWarningLabel();
			// {0} is the controller's revision and {1} the file's, so the text reads from current
			// to new, for example from 330K to 401B.
			String tempstr=MessageFormat.format(Messages.getString("ctrlr_maintain_options_dlg_You_are_going_to_upgrade/downgrade_controller_firmware_from_{0}_to_{1}._This_operation_requires_a_controller_reset._Do_you_want_to_continue"), new Object[] { listMsg.get(1),listMsg.get(0) } ); //$NON-NLS-1$
			confContents[1]=new myWrappingLabel( tempstr );
			
			if( JOptionPane.showConfirmDialog(
				frame,
				confContents,
				Messages.getString("ctrlr_maintain_option_dlg_Confirmation_Dialog"), //$NON-NLS-1$
				JOptionPane.YES_NO_CANCEL_OPTION
				)!=JOptionPane.YES_OPTION) return;
        }
			// download firmware
			caction_progressbar_dlg action_dialog=new caction_progressbar_dlg(frame,true);
			caction_ift_fwdl action=new caction_ift_fwdl(_ift,brDir,brFilename,fwDir,fwFilename,true);
			action_dialog.processDlgAndShow(
				_ift.getMachine().getOwner(), _ift, action,
				Messages.getString("ctrlr_maintain_option_dlg_Firmware_Download"),
				Messages.getString("ctrlr_maintain_option_dlg_If_the_firmware_download_progress_is_interrupted,_the_controllers/devices_might_become_unusable."), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Downloading_Firmware_to_the_RAID_Controller_in_Progress"), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Downloading_Firmware_to_the_RAID_Controller_Completed"), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Downloading_Firmware_to_the_RAID_Controller_Completed_with_Error") //$NON-NLS-1$
				);
			// Only a successful download goes further. When the progress dialog reports the engage
			// flag, this dialog is disposed and no reset is offered. Otherwise the user is asked
			// to reset, with the major-change prompt from isFWCompatible when one was set. In both
			// cases a refresh event for the card is queued.
			if(action_dialog.getSuccessFlag()){
				if(action_dialog.getEngageFlag()) {
					dispose();
				}
				else {
	if(resetMsg[0]!=null)
			issue_reset_action(frame,_ift,resetMsg[0]);
					else
					issue_reset_action(frame,_ift,Messages.getString("ctrlr_maintain_option_dlg_The_controller_needs_to_be_reset_for_the_new_firmware_to_take_effect._Do_you_want_to_reset_the_controller")); //$NON-NLS-1$
				}
				_ift.getServer().addClientRefreshCardEventToQueue(_ift.getCardID());
				}
		}
	}

	/**
	 * Confirms and then runs a controller reset for _ift under a progress dialog. A null msg falls
	 * back to the standard reset warning, while download_action and issue_shutdown pass their own
	 * wording. Any answer but Yes returns before an action is built. Every reset in this class
	 * uses the single-argument caction_ift_fwdl constructor.
	 */
	void issue_reset_action(Frame frame, cift _ift , String msg)
	{
		// Disposing again has no effect when a caller already did so, and it closes the dialog
		// when the reset button calls this method directly.
		dispose();
		String text= msg;
		if( text==null )
			text= Messages.getString("ctrlr_maintain_option_dlg_A_controller_reset_could_take_up_to_1_minute_to_complete._The_unit_will_not_be_available_during_this_period._Do_you_want_to_reset_the_controller"); //$NON-NLS-1$ 
		Object[] confContents=new Object[2];
		confContents[0]=myComponentUtil.getRedWarningLabel();
		confContents[1]=new myWrappingLabel(text);
		int result=JOptionPane.showConfirmDialog(
			frame,
			confContents,
			Messages.getString("ctrlr_maintain_option_dlg_Issue_Reset_to_the_Controller_"), //$NON-NLS-1$
			JOptionPane.YES_NO_OPTION
			);
		if(result!=JOptionPane.YES_OPTION)return;
		caction_progress_dlg action_dialog=new caction_progress_dlg(frame,true);
		caction_ift_fwdl action=new caction_ift_fwdl(_ift);
		action_dialog.processDlgAndShow(
				_ift.getMachine().getOwner(), _ift, action,
				Messages.getString("ctrlr_maintain_option_dlg_Issue_Reset_to_the_Controller_"), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Controller_Reset_in_Progress"), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Controller_Reset_Completed"), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Controller_Reset_Completed_with_Error") //$NON-NLS-1$
				);
	}
	/**
	 * These three button handlers pass the dialog's own frame and card to the shared action
	 * methods; event is not used.
	 */
	void download_fw(ActionEvent event){
		download_action(parentFrame,iftcard,false);
	}
	void download_fw_with_br(ActionEvent event){
		download_action(parentFrame,iftcard,true);
	}
	void issue_reset(ActionEvent event){
		issue_reset_action(parentFrame,iftcard , null );
	}
	/**
	 * Shuts down _ift after confirmation. The current shutdown state is fetched first: 3 turns
	 * into a reset offer, 1 and 2 show a warning and stop, and any other value goes on to the
	 * shutdown command. A zero result from SHUTDOWN_CTRL counts as success and offers a reset; a
	 * non-zero result shows an error and then runs a reset under a progress dialog with no further
	 * prompt.
	 */
	void issue_shutdown(Frame frame, cift _ift)
	{
		dispose();
		int result=JOptionPane.showConfirmDialog(
				frame,
				Messages.getString("ctrlr_maintain_options_dlg_This_operation_will_shut_down_the_controller._Are_you_sure_you_want_to_continue_"), 
				Messages.getString("ctrlr_maintain_options_dlg_Shut_Down_Controller_Confirmation"), 
				JOptionPane.YES_NO_CANCEL_OPTION
				);
		
			if(result!=JOptionPane.YES_OPTION)return;
			// The return value of the status request is not used; the state is read back through
			// getShutdownStatus.
			_ift.issueControllerReset(cift.GET_SHUTDOWN_STATUS);
			
			int shutdownState=_ift.getShutdownStatus();
			if(shutdownState==3){ // controller already shut down
				issue_reset_action(frame,_ift,Messages.getString("ctrlr_maintain_options_dlg_The_controller_is_shut_down_already._Do_you_want_to_reset_the_controller_"));
			}
			else{
			if(shutdownState==1){ // busy with another shutdown command
				JOptionPane.showMessageDialog( frame , Messages.getString("ctrlr_maintain_options_dlg_The_controller_is_busying_with_another_shut_down_command,_please_wait_a_moment_and_try_again.") ,Messages.getString("ctrlr_maintain_options_dlg_Warning"),JOptionPane.ERROR_MESSAGE );
				return;
			}
			if(shutdownState==2){ // shutdown in progress
				JOptionPane.showMessageDialog( frame , Messages.getString("ctrlr_maintain_options_dlg_The_controller_shut_down_in_progress.") ,Messages.getString("ctrlr_maintain_options_dlg_Warning"),JOptionPane.ERROR_MESSAGE );
				return;
			}
				int rswt=_ift.issueControllerReset(cift.SHUTDOWN_CTRL);
			if(rswt==0){
				result=JOptionPane.showConfirmDialog(
						frame,
				Messages.getString("ctrlr_maintain_options_dlg_The_controller_is_shut_down._Do_you_want_to_reset_the_controller_"), 
				Messages.getString("ctrlr_maintain_options_dlg_Shut_Down_Complete"), 
						JOptionPane.OK_CANCEL_OPTION
				);
				// OK runs the reset under a progress dialog; Cancel leaves the controller shut
				// down and only queues a card refresh.
				if(result==JOptionPane.OK_OPTION){
					
					caction_progress_dlg action_dialog=new caction_progress_dlg(frame,true);
					caction_ift_fwdl action=new caction_ift_fwdl(_ift);
					action_dialog.processDlgAndShow(
						_ift.getMachine().getOwner(), _ift, action,
						Messages.getString("ctrlr_maintain_options_dlg_Issue_Reset_to_the_Controller"), //$NON-NLS-1$ 
						Messages.getString("ctrlr_maintain_options_dlg_Controller_Reset_in_Progress"), //$NON-NLS-1$ 
						Messages.getString("ctrlr_maintain_options_dlg_Controller_Reset_Completed"), //$NON-NLS-1$ 
						Messages.getString("ctrlr_maintain_options_dlg_Controller_Reset_Completed_with_Error") //$NON-NLS-1$
				);
				}	
				else{
					_ift.getServer().addClientRefreshCardEventToQueue(_ift.getCardID());
					return;
				}
			}
			else if(rswt!=0){
				JOptionPane.showMessageDialog( frame , Messages.getString("ctrlr_maintain_options_dlg_Shutdown_Controller_Fail") , 
					Messages.getString("ctrlr_maintain_options_dlg_Cannot_shut_down_the_controller."),JOptionPane.ERROR_MESSAGE );
				caction_progress_dlg action_dialog=new caction_progress_dlg(frame,true);
				caction_ift_fwdl action=new caction_ift_fwdl(_ift);
				action_dialog.processDlgAndShow(
						_ift.getMachine().getOwner(), _ift, action,
						Messages.getString("ctrlr_maintain_options_dlg_Issue_Reset_to_the_Controller"), //$NON-NLS-1$ 
						Messages.getString("ctrlr_maintain_options_dlg_Controller_Reset_in_Progress"), //$NON-NLS-1$ 
						Messages.getString("ctrlr_maintain_options_dlg_Controller_Reset_Completed"), //$NON-NLS-1$ 
						Messages.getString("ctrlr_maintain_options_dlg_Controller_Reset_Completed_with_Error") //$NON-NLS-1$
				);
			}
		}
	}
	/**
	 * Returns true only when a firmware file name is set and that file exists and is readable. A
	 * boot record is optional, but when its name is set it must pass the same checks.
	 */
	boolean checkFiles(){
		if(fwFilename==null)return false;
		if(brFilename!=null){
			File fb=new File(brDir,brFilename);
			if(!fb.exists() || ! fb.canRead())return false;
		}
		File ff=new File(fwDir,fwFilename);
		if(!ff.exists() || ! ff.canRead())return false;
		return true;
	}

	/**
	 * Components are created by field initialisers, which run before the constructor body, so the
	 * constructor can lay them out directly.
	 */
	JLabel  	server_Label = new JLabel();
	JTextField  	server_Edit = new JTextField();
	JLabel		controller_Label = new JLabel();
	JTextField  	controller_Edit=new JTextField();
	
	JLabel      	current_operation_Label = new JLabel();
	JLabel      	download_fw_Label =  new JLabel();
	JLabel      	download_fw_br_Label =  new JLabel();
	JButton     	download_fw_ImgBtn = new JButton();
	JButton     	download_fw_br_ImgBtn = new JButton();
	JLabel      	cntlr_reset_Label =  new JLabel();
	JButton     	cntlr_reset_ImgBtn = new JButton();
	JLabel      	cntlr_deassert_Label =  new JLabel();
	JButton     	cntlr_deassert_ImgBtn = new JButton();
	JLabel      	cntlr_mutebeeper_Label =  new JLabel();
	JButton  	cntlr_mutebeeper_ImgBtn=new JButton();
	JLabel      	cntlr_iodiag_Label = new JLabel();
	JButton     	cntlr_iodiag_ImgBtn = new JButton ();
	JLabel      	cntlr_performance_Label = new JLabel ();
	JButton     	cntlr_performance_ImgBtn = new JButton ();
	
	myLine      	horizontalLine0=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine1=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine2=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine3=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine4=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine5=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine6=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine7=new myLine(SwingConstants.HORIZONTAL);
	myLine      	horizontalLine8=new myLine(SwingConstants.HORIZONTAL);
	JButton		close_Btn=new JButton();
	JButton    	help_Btn=new JButton();	
	
	JLabel      		cntlr_shutdown_Label = new JLabel();
	JButton     		cntlr_shutdown_ImgBtn = new JButton ();
	myLine      		horizontalLine9 = new myLine( SwingConstants.HORIZONTAL );
	JPanel 			panelBtnShutdown = new JPanel();
	
	
	JLabel				cntlr_setpwd_Label = new JLabel();
	JButton				cntlr_setpwd_ImgBtn = new JButton();
	myLine				horizontalLine10 = new myLine( SwingConstants.HORIZONTAL );
	JPanel				panelBtnSetPwd = new JPanel();
	
	JLabel				cntlr_getBootTime_Label = new JLabel();
	JButton				cntlr_getBootTime_ImgBtn = new JButton();
	myLine				horizontalLine11 = new myLine( SwingConstants.HORIZONTAL );
	JPanel				panelBtnGetBootTime = new JPanel();
		
	JPanel      	panelServer = new JPanel();
	JPanel      	panelBtn1 = new JPanel();
	JPanel      	panelBtn2 = new JPanel();
	JPanel      	panelBtn3 = new JPanel();
	JPanel      	panelBtn4 = new JPanel();
	JPanel      	panelBtn5 = new JPanel();
	JPanel      	panelBtn6 = new JPanel();
	JPanel      	panelBtn7 = new JPanel();
	JPanel      	panelBtnContent = new JPanel();
	JPanel      	panelBtnTotal = new JPanel();
	JPanel		panelFuncBtn = new JPanel();
	JPanel		panelTotal = new JPanel();
	GridBagConstraints paneConstraints =new GridBagConstraints();
	/**
	 * File selection state: curDir is where the next chooser opens, and the br and fw pairs hold
	 * the chosen directory and file name for the boot record and the firmware. They are set by
	 * getFileFromFileDialog and read by checkFiles, isFWMatch and download_action.
	 */
	private String curDir="",brFilename=null,fwFilename=null,brDir=null,fwDir=null;
	/**
	 * The card every operation acts on and the frame that parents the choosers and child dialogs;
	 * release_resouce clears both.
	 */
	private cift iftcard;
	private Frame parentFrame;
	
	/**
	 * Compares the source with the button fields in turn, and only the first match runs; Help
	 * calls rshelp.launchHelp with HELP_HTML_CTRL_MAINT and leaves the dialog open.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			if ( object == download_fw_ImgBtn )
				download_fw(event);
			else if( object == download_fw_br_ImgBtn )
				download_fw_with_br( event );
			else if ( object == cntlr_reset_ImgBtn )
				issue_reset(event);
			else if ( object == cntlr_deassert_ImgBtn )
				issue_deassert_reset(parentFrame,iftcard);
			else if ( object == cntlr_mutebeeper_ImgBtn )
				issue_mute_beeper(parentFrame,iftcard);
			else if ( object == cntlr_iodiag_ImgBtn )
				issue_iodiag(parentFrame,iftcard);
			else if ( object == cntlr_performance_ImgBtn )
				issue_performance(parentFrame,iftcard);
			else if ( object == close_Btn )
				closeBtn_Clicked(event);
			else if ( object == help_Btn )	
				rshelp.launchHelp(rshelp.HELP_HTML_CTRL_MAINT);
			else if ( object == cntlr_shutdown_ImgBtn )
				issue_shutdown(parentFrame,iftcard);
			else if ( object == cntlr_setpwd_ImgBtn )
				issue_setpwd(parentFrame,iftcard);
			else if ( object == cntlr_getBootTime_ImgBtn )
				issue_getBootTime(parentFrame,iftcard);
		}
	}
	/**
	 * Keeps its own reference to the dialog and closes it only for closing events whose source is
	 * that dialog.
	 */
	static class SymWindow extends WindowAdapter {
		private final ctrlr_maintain_options_dlg	this$0;
		SymWindow( ctrlr_maintain_options_dlg  adaptee)
		{
			this$0=adaptee;
		}

		public void windowClosing(WindowEvent event) {

			Object object = event.getSource();
			if ( object == this$0)
				this$0.ctrlrMaintainDlg_WindowClosing(event);
		}
	}
	/**
	 * Closing the window and pressing Close both end in dispose.
	 */
	void ctrlrMaintainDlg_WindowClosing(WindowEvent event){
		this.dispose();
	}
	
	void closeBtn_Clicked(ActionEvent e){
		this.dispose();
	}

	/**
	 * Presses Close programmatically for 1 ms, which goes through SymAction and disposes the
	 * dialog.
	 */
	public void ActiveCloseButton(){
		close_Btn.doClick(1);
	}

	/**
	 * Sets the peripheral redundant controller configuration byte to 0x81 in a cift_set_params
	 * built from the card's parameters, runs checkPeriCfgParamChange, and applies the result
	 * through caction_ift_params under a progress dialog. An rsexception from any of these steps
	 * shows an error box instead.
	 */
	public  void issue_deassert_reset(Frame frame, cift _ift)
	{
		caction_progress_dlg action_dialog;
		try {
			
			cift_params ift_param = new cift_params(_ift);
			cift_set_params setParam = new cift_set_params(ift_param);

			
			setParam.getNewParams().getPeriDevCfg().setRedundantCtrlConfig((byte)0x81);

			setParam.checkPeriCfgParamChange();

			action_dialog=new caction_progress_dlg(frame, true) ;
			caction_ift_params  	action = new caction_ift_params( setParam );

			cserver server = _ift.getMachine().getOwner();
			// The dialog is disposed before the progress dialog opens, and the finally block
			// disposes it again so the error path closes it too.
			dispose();
			action_dialog.processDlgAndShow(
				server, _ift, action,
				Messages.getString("ctrlr_maintain_option_dlg_Deassert_Failed_Redundant_Controller"), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Deassert_Failed_Redundant_Controller_in_Progress"),    //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Deassert_Failed_Redundant_Controller_Completed"),         //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Deassert_Failed_Redundant_Controller_Completed_with_Error")    //$NON-NLS-1$
			);
		} catch (rsexception err) {
			 JOptionPane.showMessageDialog(
				raidscapemain.rsMainFrame,
												Messages.getString("ctrlr_maintain_option_dlg_Issue_Redundant_Deassert_Reset_fail."),//$NON-NLS-1$
												Messages.getString("Error"), //$NON-NLS-1$
												JOptionPane.ERROR_MESSAGE );

		} finally {
			dispose();
		}
	}
	/**
	 * Follows the same steps as issue_deassert_reset, but the only change set is the mute beeper
	 * flag.
	 */
	public  void issue_mute_beeper(Frame frame, cift _ift)
	{
		caction_progress_dlg action_dialog;
		try {
			
			cift_params ift_param = new cift_params(_ift);
			cift_set_params setParam = new cift_set_params(ift_param);

			setParam.setMuteBeeperFlag( true );

			action_dialog=new caction_progress_dlg(frame, true) ;
			caction_ift_params  	action = new caction_ift_params( setParam );

			cserver server = _ift.getMachine().getOwner();
			dispose();
			action_dialog.processDlgAndShow(
				server, _ift, action,
				Messages.getString("ctrlr_maintain_option_dlg_Mute_Beeper"), //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Mute_Controller_Beeper_in_Progress"),    //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Mute_Controller_Beeper_Completed"),         //$NON-NLS-1$
				Messages.getString("ctrlr_maintain_option_dlg_Mute_Controller_Beeper_Completed_with_Error")    //$NON-NLS-1$
			);
		} catch (rsexception err) {
			 JOptionPane.showMessageDialog(
				raidscapemain.rsMainFrame,
												Messages.getString("ctrlr_maintain_option_dlg_Mute_controller_beeper_failure."),//$NON-NLS-1$
												Messages.getString("Error"), //$NON-NLS-1$
												JOptionPane.ERROR_MESSAGE );

		} finally {
			dispose();
		}
	}
	
	/**
	 * The child dialog is built before this one is disposed and is shown afterwards; with a null
	 * card only this dialog is closed. issue_performance, issue_setpwd and issue_getBootTime
	 * follow the same order.
	 */
	void issue_iodiag( Frame frame, cift _ift ){
		if(_ift != null ){
			ift_iodiag_dlg setdlg = new ift_iodiag_dlg( _ift,frame, true );
			dispose();
			setdlg.showDialog();		
		}
		else{
			dispose();
		}
	}
	
	void issue_performance( Frame frame, cift _ift ){
		if(_ift != null ){
			ift_performance_dlg setdlg = new ift_performance_dlg( frame, _ift );
			dispose();
			setdlg.showDialog();		
		}
		else{
			dispose();
		}
	}
	
	void issue_setpwd( Frame frame, cift _ift )
	{
		if( _ift != null )
		{
			changepwd_dlg pwddlg = new changepwd_dlg( _ift, frame );
			dispose();
			pwddlg.showDialog();
		}
		else
			dispose();
	}
	
	void issue_getBootTime( Frame frame, cift _ift )
	{
		if( _ift != null )
		{
			ctrl_boottime_dlg ctlboottime = new ctrl_boottime_dlg( _ift, frame );
			dispose();
			ctlboottime.showDialog();
		}
		else
			dispose();
			
			
	}
	
	/**
	 * Drops the dialog's references to the card and frame; the button handlers read both fields
	 * when they call the action methods.
	 */
	public void release_resouce() {
		
		this.iftcard=null;
		this.parentFrame=null;	
	}
	
	/**
	 * Guards a major-version change between 3.x and 4.x. A null version array skips every check
	 * and returns true. For 3 to 4 or 4 to 3, the user sees an OEM warning and must answer Yes,
	 * and resetMsg[0] receives the OEM reset prompt that download_action uses later. Then 3 to 4
	 * is refused when a logical drive has more than 32 partitions, and 4 to 3 when there are more
	 * than 8 logical drives. Any other pair, such as 4 to 4, returns true with resetMsg[0] null.
	 */
	public boolean isFWCompatible( cift _ift, int targetFWChanged, String[] resetMsg )
	{
		int currentMajor=0;

		int[] ver = _ift.getFWVersion();
		if( ver == null )
			return true;
		// Only the major number, ver[0], is compared with the target.
		currentMajor=ver[0];
		String message=null;
		resetMsg[0]=null;
		boolean needConfirm=false;
		if(currentMajor == 3 && targetFWChanged == 4)
		{
			needConfirm=true;
			message = OemMessages.getString("ctrlr_maintain_options_dlg_Upgrading_firmware_from_3.x_to_4.x_requires_additional_steps_to_be_performed_both_before_and_after_downloading_the_firmware_in_order_to_preserver_critical_configuration_parameters._nA_script_has_been_provided_to_automate_this_procedure._nRefer_to_the_README_file_provided_with_the_firmware_for_detailed_instructions._2");
		}
		else if(currentMajor == 4 && targetFWChanged == 3)
		{
			needConfirm=true;
			message = OemMessages.getString("ctrlr_maintain_options_dlg_Downgrading_firmware_from_4.x_to_3.x_requires_additional_steps_to_be_performed_both_before_and_after_downloading_the_firmware_in_order_to_preserver_critical_configuration_parameters._nA_script_has_been_provided_to_automate_this_procedure._nRefer_to_the_README_file_provided_with_the_firmware_for_detailed_instructions._3");
		}
		if(needConfirm)
		{
			resetMsg[0] = OemMessages.getString("ctrlr_maintain_options_dlg_In_order_to_successfully_complete_the_firmware_upgrade/downgrade_process,_you_must_reset_the_nvram_to_factory_defaults_then_reset_the_controller_again._You_must_then_follow_all_of_the_remaining_steps_in_the_README_file_provided_with_the_firmware._nFailure_to_follow_these_instructions_may_result_in_loss_of_data._nAre_you_sure_you_want_to_reset_the_controller_without_resetting_NVRAM__4");
			if( JOptionPane.showConfirmDialog(
				this,
				new Object[]{
				myComponentUtil.getRedWarningLabel(),
				new myWrappingLabel(message),
				new JLabel(Messages.getString("ctrlr_maintain_options_dlg.Are_you_SURE_you_want_to_continue"))
				},
				Messages.getString("ctrlr_maintain_option_dlg_Confirmation_Dialog"),
				JOptionPane.YES_NO_CANCEL_OPTION
				)!=JOptionPane.YES_OPTION)
					return false;
		}
		
		// The drive checks run only after the user has confirmed, so a refusal comes after the
		// warning.
		if(currentMajor == 3 && targetFWChanged == 4)
		{
			if(_ift.LDPartitionMoreThan32())
			{
				JOptionPane.showMessageDialog( this , Messages.getString("ctrlr_maintain_option_dlg_Specified_firmware_does_not_support_logical_drives_or_logical_volumes_with_more_than_32_partitions."),Messages.getString("Error"),JOptionPane.ERROR_MESSAGE );
				return false;
			}
		}
		else if(currentMajor == 4 && targetFWChanged == 3)
		{
			if(_ift.getLDCount()>8)
			{
				JOptionPane.showMessageDialog( this , Messages.getString("ctrlr_maintain_option_dlg_Specified_firmware_does_not_support_more_than_8_logical_drives."),Messages.getString("Error"),JOptionPane.ERROR_MESSAGE );
				return false;
			}
		}
	
		
		return true;
	}
}
