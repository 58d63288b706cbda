/*
 * Asks the user to confirm loading a saved array configuration before the parent
 * dlg_restoreconfiguration carries it out. updateDialogInfo() fills read-only fields from a
 * ccfg_file_header and the given names, and can replace the default data-loss warning. OK disposes
 * this dialog, hides the parent and calls the parent's doit(). Cancel, closing the window, or
 * ActiveCloseButton() dispose both dialogs. No restore work happens in this class itself.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ccfg_file_header;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class dlg_restorecfgconfirm 	extends    rs_dialog 
{
	/**
	 * The dialog that OK hands control back to; when it is null, every button only disposes this
	 * dialog.
	 */
	private dlg_restoreconfiguration parentDlg=null;
	
	//Creates new dialog
	public dlg_restorecfgconfirm( Frame parent, 
			dlg_restoreconfiguration pDlg,boolean modal )
	{
		super( parent,modal );
		this.parentDlg = pDlg;
		this.setVisible(false);
		buttonApply.setText(Messages.getString("OK"));
		buttonApply.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		buttonCancel.setText(Messages.getString("Cancel"));
		buttonCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(buttonApply);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(buttonCancel);
		
		label1.setText(Messages.getString("dlg_restorecfgconfirm_Server"));
		label2.setText(Messages.getString("dlg_restorecfgconfirm_Card"));
		label_File.setText(Messages.getString("dlg_restorecfgconfirm_File_Name"));
		label6.setText(Messages.getString("dlg_restorecfgconfirm_Save_Date"));
		label3.setText(Messages.getString("dlg_restorecfgconfirm_Save_Description"));
		
		// All five value fields are disabled and not editable, so they only display what
		// updateDialogInfo() sets.
		serverName_edit.setEnabled(false);
		serverName_edit.setEditable(false);
		
		cardDescription_edit.setEnabled(false);
		cardDescription_edit.setEditable(false);
		
		file_edit.setEnabled(false);
		file_edit.setEditable(false);
		
		date_edit.setEnabled(false);
		date_edit.setEditable(false);
		
		desc_edit.setEnabled(false);
		desc_edit.setEditable(false);
		
		// Default warning text; updateDialogInfo() replaces it only when its loseData argument is
		// non-null.
		lose_data_Label.setText(Messages.getString("dlg_restorecfgconfirm_If_you_proceed,_this_operation_overwrites_the_present_configuration._Any_existing_LDs_LVs_are_deleted_and_all_data_is_lost"));
		label3D1.setText(Messages.getString("dlg_restorecfgconfirm_Load_Array_Configuration"));
		
		//layout
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor =GridBagConstraints.WEST;
		paneConstraints.insets= new Insets( 5, 5, 5, 5 );
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		
		// Grid columns: 0 holds the icon, 1 the labels, 2 the values; rows 5 to 8 span columns 1
		// and 2 for the warning, the title label, a 300-pixel width strut and the button row.
		panelTotal.setLayout(new GridBagLayout());//using GridBag layout	
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, serverName_edit, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, cardDescription_edit, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, file_edit, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, date_edit, paneConstraints, 2, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, desc_edit, paneConstraints, 2, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, lose_data_Label, paneConstraints, 1, 5, 2, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, label3D1, paneConstraints, 1, 6, 2, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, Box.createHorizontalStrut(300), paneConstraints, 2, 7, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, panelFuncBtn, paneConstraints, 1, 8, 2, 1);
	
		// Only the components added before this point (the values, warning and buttons) stretch
		// horizontally; the icon and labels added after keep their natural size.
		paneConstraints.fill =GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, imageViewer1, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, label1, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, label2, paneConstraints, 1, 1, 1, 1);	
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, label_File, paneConstraints, 1, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, label6, paneConstraints, 1, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelTotal, label3, paneConstraints, 1, 4, 1, 1);
			
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( panelTotal, BorderLayout.CENTER );
		
		setTitle(Messages.getString("dlg_restorecfgconfirm_Load_Configuration_Confirmation"));
		imageViewer1.setIcon(rsimage.INFORMATION_IMAGE);
		
		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		buttonApply.addActionListener(lSymAction);
		buttonCancel.addActionListener(lSymAction);
		
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener( aSymWindow );
	}
		
	//Update dialogue' info
	public void updateDialogInfo( ccfg_file_header fh,
			String cardName,String svrName, String loseData )
	{
		String subStr="";
		serverName_edit.setText(svrName);
		cardDescription_edit.setText(cardName);
		file_edit.setText(fh.file);
		date_edit.setText(fh.date);

		// A description longer than 80 characters is cut to its first 79 (substring's end index is
		// exclusive), without trimming; for example, a 100-character description shows characters
		// 0 to 78.
		if( fh.desc.length() > 80 )
		{
			try
			{
				subStr=fh.desc.substring(0,79);
			}
			catch (java.lang.StringIndexOutOfBoundsException iex)
			{
			}
			// Line breaks would not read well in a single-line text field, so CR and LF are
			// replaced by spaces.
			String subStr2 = subStr.replace('\n',' ');
			String subStr3 = subStr2.replace('\r',' ');
			desc_edit.setText(subStr3);
		}
		else
		{
			// A description of 80 characters or fewer is trimmed first and then has its line
			// breaks replaced the same way.
			String tmp =fh.desc.trim();
			String tmp2= tmp.replace('\n',' ');
			String tmp3 = tmp2.replace('\r',' ');
			desc_edit.setText(tmp3);
		}
		// Null leaves the current warning text as it is, either the default or the text from an
		// earlier call.
		if( loseData != null )
		{
			lose_data_Label.setText(loseData);
		}
	}

	//{{DECLARE_CONTROLS
	JLabel label1 = new JLabel();
	JTextField serverName_edit = new JTextField();
	JTextField cardDescription_edit = new JTextField();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	JTextField desc_edit = new JTextField();
	JTextField date_edit = new JTextField();
	JLabel label6 = new JLabel();
	JLabel imageViewer1 = new JLabel();
	JButton buttonCancel = new JButton();
	JButton buttonApply = new JButton();
	
	myWrappingLabel lose_data_Label = new myWrappingLabel();
	JLabel label_File = new JLabel();
	JTextField file_edit = new JTextField();
	JLabel label3D1 = new JLabel();
	
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	
	GridBagConstraints  paneConstraints=new GridBagConstraints();
	//}}
	
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if ( object == buttonApply )
				buttonApply_Clicked(event);
			else if ( object == buttonCancel )
				buttonCancel_Clicked(event);
		}
	}
	
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final dlg_restorecfgconfirm dialog;
		SymWindow(dlg_restorecfgconfirm adaptee) 
		{
			dialog= adaptee;
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if ( object == dialog )
				dialog.dlgRestorecfgconfirm_WindowClosing(event);
		}
	}
	
	/**
	 * Closing the window abandons the whole restore: the parent dialog is disposed along with this
	 * one, exactly as Cancel does.
	 */
	void dlgRestorecfgconfirm_WindowClosing( java.awt.event.WindowEvent event )
	{
		if( parentDlg != null )
		{
			parentDlg.dispose();
		}
		this.dispose();
	}
	
	void buttonCancel_Clicked(java.awt.event.ActionEvent event)
	{
		if( parentDlg != null )
		{
			parentDlg.dispose();
		}
		this.dispose();
	}
	
	/**
	 * This dialog is disposed before doit() runs. The parent is only hidden, not disposed, so
	 * doit() can still use it.
	 */
	void buttonApply_Clicked(java.awt.event.ActionEvent event)
	{
		this.dispose();
		if( parentDlg != null )
		{
			parentDlg.setVisible(false);
			parentDlg.doit();
		}
	}

	/**
	 * doClick(1) presses Cancel for 1 millisecond, so the call follows the same path as a user
	 * cancel and disposes the parent as well.
	 */
	public void ActiveCloseButton()
	{
		buttonCancel.doClick(1);
	}
	
	/**
	 * After this call, the parent reference is gone and OK, Cancel and closing affect only this
	 * dialog.
	 */
	public void release_resouce()
	{
		parentDlg=null;
	}
}
