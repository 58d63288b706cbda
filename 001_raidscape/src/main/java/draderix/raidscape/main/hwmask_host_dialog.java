/*
 * Builds and runs the dialog that creates a new host or edits an existing one, together with the
 * HBA entries stored as sub-objects of that host. A caller constructs it, calls init_dialog to
 * choose new or edit mode and load the table, and shows it. Afterwards the caller reads isPressOk
 * and getHostObject. Add, Edit and Remove go through hwmask_hba_dialog, change HostObject's
 * sub-objects and then rebuild the table from them. OK checks the fields and looks for a duplicate
 * IP in the parent's available and connected host lists before it writes the text fields into
 * HostObject.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.pub_util;

public class hwmask_host_dialog extends rs_dialog
{
   	/**
   	 * The host being edited: a fresh object in new mode, or the object returned by
   	 * hwmask_object.clone in edit mode. Every table row and every field write on OK goes to this
   	 * object.
   	 */
   	private hwmask_object HostObject			=	null;			//Host
	/**
	 * Set by init_dialog and used only by isDupIP to get the host lists to compare against;
	 * release_resouce clears it.
	 */
	private hwmask_hostmanage_dlg Pparent		=	null;			//Parent
	/**
	 * Starts true and is set true again in _init_dlg, so it reads false only after Cancel or a
	 * window close; callers should read it only once the dialog is hidden.
	 */
	private	boolean		  isPressOk				=	true;
	/**
	 * Besides the edit state, Mode decides whether OK writes the IP, whether an empty OS is
	 * rejected, and whether the host's own object is skipped in the duplicate-IP scan.
	 */
	private int Mode								=	-1;				// 0: new host, 1: editing an existing host
	
	// HBA table column headers
	static String[] columnNames = { 
	    Messages.getString("hwmask_host_dialog_Name"),
	    Messages.getString("hwmask_host_dialog_WWN")
	    };

	/**
	 * Both constructors only build the layout; init_dialog must still be called before the dialog
	 * is used, because HostObject is null until then.
	 */
	public hwmask_host_dialog(Frame frame, boolean flag)
	{
		super(frame, flag);
        _init_dlg();
	}

	public hwmask_host_dialog(Dialog dialog, boolean flag)
	{
		super(dialog, flag);
        _init_dlg();
	}

	/**
	 * Lays out the label row, the host info grid, the HBA table with its buttons and the
	 * OK/Cancel/Help row, then installs the table model and the listeners.
	 */
	private void _init_dlg()
	{
        Border media_border = BorderFactory.createLineBorder(Color.darkGray);
		setVisible(false);
		
		OK_JButton.setText(Messages.getString("OK"));
		OK_JButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));		
		SANnet_JLabel.setText(OemMessages.getString("hwmask_host_dialog_SANnetNameL_System"));
		Serial_JLabel.setForeground(Color.black);
		// Every add below shares
		// this one constraints object, so each component gets the fill and weight set last before
		// its add.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50D;
		paneConstraints.weighty = 0.0D;
		
		panelLabel.setLayout(new GridBagLayout());
		// Labels take no fill and no weight, so the extra width goes to the serial label next to
		// them.
		paneConstraints.fill = GridBagConstraints.NONE;	
        paneConstraints.weightx = 0D;
		myComponentUtil.addCompToGridBagLayout(panelLabel,
				SANnet_JLabel, paneConstraints, 0, 0, 1, 1); 
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;	
        paneConstraints.weightx = 50D;
		myComponentUtil.addCompToGridBagLayout(panelLabel,
				Serial_JLabel, paneConstraints, 1, 0, 1, 1); 
	
		HostInfo_JPanel.setLayout(new BorderLayout());
		JLabel3.setText(Messages.getString("hwmask_host_dialog_Host_Name"));
		JLabel2.setText(Messages.getString("IP_Address"));
		JLabel4.setText(Messages.getString("hwmask_host_dialog_OS"));

		panelHostInfo.setLayout(new GridBagLayout());
		
		// These fields take the HORIZONTAL fill and weight 50 left over from the label row; the
		// host name spans grid columns 1 to 3, while IP sits in column 1 and OS in column 3.
		myComponentUtil.addCompToGridBagLayout(panelHostInfo,
				HostName_JTextField, paneConstraints, 1, 0, 3, 1);			
		myComponentUtil.addCompToGridBagLayout(panelHostInfo,
				IPAddress_JTextField, paneConstraints, 1, 1, 1, 1);			
		myComponentUtil.addCompToGridBagLayout(panelHostInfo,
				OS_JTextField, paneConstraints, 3, 1, 1, 1);			
		 	
		// The three labels go into columns 0 and 2 with no fill, so only the text fields stretch.
		paneConstraints.fill = GridBagConstraints.NONE;	
        paneConstraints.weightx = 0D;
		myComponentUtil.addCompToGridBagLayout(panelHostInfo,
				JLabel3, paneConstraints, 0, 0, 1, 1); 	
		
		myComponentUtil.addCompToGridBagLayout(panelHostInfo,
				JLabel2, paneConstraints, 0, 1, 1, 1); 	

		myComponentUtil.addCompToGridBagLayout(panelHostInfo,
				JLabel4, paneConstraints, 2, 1, 1, 1); 	
		// Puts the horizontal fill and weight back to the values set at the start.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;	
        paneConstraints.weightx = 50D;		
        HostInfo_JPanel.add(panelHostInfo);

   		JPanel2.setLayout(new BorderLayout());
     	JScrollPane1.setOpaque(true);
    	// The preferred size fixes the starting height of the table area at 140 pixels.
    	JScrollPane1.setPreferredSize(new Dimension(401, 140));
    		   
    	JScrollPane1.getViewport().add(HBAs_JTable);
    	HBAs_JTable.setRowHeight(22);   	
 		Add_JButton.setText(Messages.getString("hwmask_host_dialog_Add..."));
 		Add_JButton.setMnemonic(Messages.getMnemonic("hwmask_host_dialog.mnemonic.Add..."));
 		
 		Edit_JButton.setText(Messages.getString("hwmask_host_dialog_Edit..."));
 		Edit_JButton.setMnemonic(Messages.getMnemonic("hwmask_host_dialog.mnemonic.Edit..."));
 		
 		Remove_JButton.setText(Messages.getString("hwmask_host_dialog_Remove"));
 		Remove_JButton.setMnemonic(Messages.getMnemonic("hwmask_host_dialog.mnemonic.Remove")); 		
   	
    	// The leading glue pushes the three HBA buttons to the right edge of their row.
    	panelHBAsBtn.setLayout(new BoxLayout(panelHBAsBtn, BoxLayout.X_AXIS));   	
    	panelHBAsBtn.add(Box.createHorizontalGlue());   	
    	panelHBAsBtn.add(Add_JButton);    	
    	panelHBAsBtn.add(Box.createHorizontalStrut(5)); 
    	panelHBAsBtn.add(Edit_JButton);    	
    	panelHBAsBtn.add(Box.createHorizontalStrut(5));
    	panelHBAsBtn.add(Remove_JButton);   
    	
    	panelHBAsInfo.setLayout(new BoxLayout(panelHBAsInfo, BoxLayout.Y_AXIS));  
		panelHBAsInfo.setBorder(myComponentUtil.getWindowsBorder());
    	panelHBAsInfo.add(JScrollPane1);
    	panelHBAsInfo.add(Box.createVerticalStrut(10));    	
    	panelHBAsInfo.add(panelHBAsBtn);    	

    	JPanel2.add(panelHBAsInfo);    	
		
    	Cancel_JButton.setText(Messages.getString("Cancel"));
 		Cancel_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
 		
    	Help_JButton.setText(Messages.getString("Help"));
    	Help_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
    	panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));   	
    	panelFuncBtn.add(Box.createHorizontalGlue());    
    	panelFuncBtn.add(OK_JButton);
    	panelFuncBtn.add(Box.createHorizontalStrut(5));
    	panelFuncBtn.add(Cancel_JButton);
    	panelFuncBtn.add(Box.createHorizontalStrut(5));
    	panelFuncBtn.add(Help_JButton);

 		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));  
 		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
    	panelTotal.add(panelLabel);
    	panelTotal.add(Box.createVerticalStrut(10));  
    	panelTotal.add(HostInfo_JPanel);
    	panelTotal.add(Box.createVerticalStrut(10));    	
    	panelTotal.add(JPanel2);
    	panelTotal.add(Box.createVerticalStrut(10));    	
    	panelTotal.add(panelFuncBtn);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, "Center");		
		
		setTitle(Messages.getString("hwmask_host_dialog_Add/Edit_Host"));		
		Serial_JLabel.setBorder(media_border);
		
		// The model starts with no rows; loadToHBATable casts the table model to this type, so
		// installing a different model type would make that cast fail.
		hwmask_dialog_DefaultTableModel defaultTableModel	= new hwmask_dialog_DefaultTableModel(columnNames,0);
		HBAs_JTable.setModel(defaultTableModel);
		isPressOk	=	true;
		addWindowListener(new SymWindow(this));
		// One listener serves all six buttons and tells them apart by event source.
		SymAction symAction = new SymAction();
		Add_JButton.addActionListener(symAction);
		Edit_JButton.addActionListener(symAction);
		Remove_JButton.addActionListener(symAction);
		OK_JButton.addActionListener(symAction);
		Cancel_JButton.addActionListener(symAction);
		Help_JButton.addActionListener(symAction);

		
	}

	/**
	 * Field initializers run before the constructor body calls _init_dlg, so all these components
	 * already exist when the layout is built.
	 */
	myBorderPanel HostInfo_JPanel			=	new	myBorderPanel(Messages.getString("hwmask_host_dialog__Host_Info"));		
	myBorderPanel JPanel2					=	new myBorderPanel(Messages.getString("hwmask_host_dialog__HBAs_Info"));  
    JLabel SANnet_JLabel					=	new JLabel();
	JLabel Serial_JLabel					=	new JLabel();
	JLabel JLabel2							=	new JLabel();
	JLabel JLabel3							=	new JLabel();
	JTextField IPAddress_JTextField			=	new JTextField();
	JLabel JLabel4							=	new JLabel();
	JTextField OS_JTextField				=	new JTextField();
	JTextField HostName_JTextField			=	new JTextField();
	JScrollPane JScrollPane1				=	new JScrollPane();
	JTable HBAs_JTable						=	new JTable();
	JButton Add_JButton						=	new JButton();
	JButton Edit_JButton					=	new JButton();
	JButton Remove_JButton					=	new JButton();
	JButton OK_JButton						=	new JButton();
	JButton Cancel_JButton					=	new JButton();
	JButton Help_JButton					=	new JButton();
	LineBorder lineBorder1;
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
    JPanel panelLabel						= 	new JPanel();
    JPanel panelHostInfo					= 	new JPanel();
    JPanel panelHBAsInfo					= 	new JPanel();
    JPanel panelHBAsBtn						= 	new JPanel();
    JPanel panelFuncBtn						=	new JPanel();
    JPanel panelTotal						=	new JPanel();
    /**
     * Shared by every grid add in _init_dlg; its fill and weight are changed between adds.
     */
    GridBagConstraints paneConstraints 		=	new GridBagConstraints();
	
	/**
	 * Closing events are forwarded only when their source is this dialog. Closing from the window
	 * frame hides the dialog and marks it as cancelled, like Cancel.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final hwmask_host_dialog dialog;

		SymWindow(hwmask_host_dialog rsHostDia)
		{
			dialog = rsHostDia;
		}

		public void windowClosing(WindowEvent windowevent)
		{
			if(windowevent.getSource() == dialog)
				dialog.hwmask_host_dialog_WindowClosing(windowevent);
		}
	}

	/**
	 * Same result as Cancel but without dispose: isPressOk becomes false and the dialog hides.
	 */
	void hwmask_host_dialog_WindowClosing(WindowEvent windowevent)
	{
		isPressOk	=	false;
		setVisible(false);
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent actionevent)
		{
			Object obj = actionevent.getSource();
	 
			// Help only opens the help topic; it changes no state.
			if (obj == Add_JButton)
				AddJButton_actionPerformed(actionevent);
			else if (obj == Edit_JButton)
				EditJButton_actionPerformed(actionevent);
			else if (obj == Remove_JButton)
				RemoveJButton_actionPerformed(actionevent);
			else if (obj == OK_JButton)
				OKJButton_actionPerformed(actionevent);
			else if (obj == Cancel_JButton)
				CancelJButton_actionPerformed(actionevent);	
			else if (obj == Help_JButton)
				rshelp.launchHelp(rshelp.HELP_HTML_ADD_EDIT_HOST);	
		}
	}

	/**
	 * Opens the HBA dialog with a null object so it runs as a new entry, passing the serial label
	 * and the current host name text. On OK it builds an HBA object whose WWN is upper-cased (for
	 * example "21000024ff" is stored as "21000024FF"), adds it to HostObject and rebuilds the
	 * table.
	 */
	void AddJButton_actionPerformed(ActionEvent actionevent)
	{	
		hwmask_hba_dialog theDialog	=	new  hwmask_hba_dialog(this, true);
		theDialog.init_dialog(null, Serial_JLabel.getText(), HostName_JTextField.getText(), this);
		theDialog.showDialog();
		
		if (theDialog.isPressOk())
		{
			hwmask_object HBAObject			=	new hwmask_object(hwmask_define.OBJ_HBA);
			hwmask_property HBAName_Property		=	new hwmask_property(hwmask_property.NAME_IDX, 	theDialog.HBAName_JTextField.getText());
			hwmask_property	HBAWWN_Property			=	new hwmask_property(hwmask_property.WWN_IDX, 		theDialog.HBAWWN_JTextField.getText().toUpperCase());
			HBAObject.addProperty(HBAName_Property);
			HBAObject.addProperty(HBAWWN_Property);
			
			// The tree link comes from a static field of hwmask_hostmanage_dlg, so it is whatever
			// that class last stored there.
			HBAObject.TreeObj = hwmask_hostmanage_dlg.tmpTreeObj;
			
			HostObject.addSubobject(HBAObject);
			loadToHBATable();
		}
	}

	/**
	 * Acts only when exactly one row is selected. Column 0 of each row holds the hwmask_object
	 * itself, which is why the cast works. The selected object is changed in place and the table
	 * is rebuilt.
	 */
	void EditJButton_actionPerformed(ActionEvent actionevent)
	{	
		int selectedRow		=	HBAs_JTable.getSelectedRow();
		
		if ((HBAs_JTable.getSelectedRowCount() != 1) ||
			(selectedRow == -1))
		{
			return;
		}
		
		hwmask_object HBAObject			=	(hwmask_object) HBAs_JTable.getValueAt(selectedRow, 0);
		hwmask_hba_dialog theDialog	=	new  hwmask_hba_dialog(this, true);
		theDialog.init_dialog(HBAObject, Serial_JLabel.getText(), HostName_JTextField.getText(), this);
	
		theDialog.showDialog(); 		
		if (theDialog.isPressOk())
		{
			HBAObject.setPropertyValue(hwmask_property.NAME_IDX, 	theDialog.HBAName_JTextField.getText());
			HBAObject.setPropertyValue(hwmask_property.WWN_IDX, 	theDialog.HBAWWN_JTextField.getText().toUpperCase());
		 	loadToHBATable();
		}
	}

	/**
	 * Needs exactly one selected row, takes that row's object from column 0, and detaches it from
	 * HostObject.
	 */
	void RemoveJButton_actionPerformed(ActionEvent actionevent)
	{	
		int selectedRow		=	HBAs_JTable.getSelectedRow();
		if ((HBAs_JTable.getSelectedRowCount() != 1) ||
			(selectedRow == -1))
		{
			return;
		}		
		hwmask_object HBAObject			=	(hwmask_object) HBAs_JTable.getValueAt(selectedRow, 0);	
		HostObject.RemoveSubobject(HBAObject);
		loadToHBATable();
	}

	/**
	 * On a failed check the method returns and the dialog stays open. Otherwise the name and OS
	 * are always written, but the IP only in new mode, because init_dialog makes the IP field
	 * read-only in edit mode.
	 */
	void OKJButton_actionPerformed(ActionEvent actionevent)
	{	
		if (!isFieldValid())
			return;
		
		isPressOk	=	true;
		setVisible(false);
		HostObject.setPropertyValue(hwmask_property.NAME_IDX, HostName_JTextField.getText());
		if (Mode == 0)
			HostObject.setPropertyValue(hwmask_property.IP_IDX, IPAddress_JTextField.getText());
		HostObject.setPropertyValue(hwmask_property.OS_IDX, OS_JTextField.getText());
		// HostObject is still held after dispose, so getHostObject keeps working for the caller.
		dispose();
	}

	/**
	 * The checks run in order: IP text, host name, OS, IP format, then duplicate IP, and the first
	 * failure ends the check. An empty OS fails only in new mode, so in edit mode an OS of ""
	 * passes that step. Each message failure shows an error over the main frame, redisplays this
	 * dialog with show() and returns false.
	 */
	private boolean isFieldValid()
	{			
		String IPAddressTmp		=	IPAddress_JTextField.getText();
		String HostNameTmp		=	HostName_JTextField.getText();
		String OsTmp			=	OS_JTextField.getText();		
		if (IPAddressTmp == null)
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, 
				Messages.getString("hwmask_host_dialog_The_IP_Address_cannot_be_empty."), 	
				Messages.getString("hwmask_host_dialog_IP_Address_Error"), JOptionPane.ERROR_MESSAGE);							
			show();
			return false;
		}
		if (HostNameTmp == null || HostNameTmp.length() == 0)
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, 
				Messages.getString("hwmask_host_dialog_The_IP_Address_cannot_be_empty."), 	
				Messages.getString("hwmask_host_dialog_Host_Name_Error"), JOptionPane.ERROR_MESSAGE);							
			show();
			return false;
		}		
		if (OsTmp == null || (Mode == 0 && OsTmp.length() == 0))
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, 
				Messages.getString("hwmask_host_dialog_OS_can__t_be_empty"), 	
				Messages.getString("hwmask_host_dialog_OS_Error"), JOptionPane.ERROR_MESSAGE);							
			show();
			return false;
		}
		// The format rule itself lives in pub_util.isIPAddressValid.
		if (!pub_util.isIPAddressValid(IPAddressTmp))
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame, 
				Messages.getString("hwmask_host_dialog_IP_Address_format_is_xxx.xxx.xxx.xxx_(0_<__xxx_<__255)"), 	
				Messages.getString("hwmask_host_dialog_IP_Address_Error"), JOptionPane.ERROR_MESSAGE);							
			show();
			return false;
		}	
		// isDupIP shows no message of its own; it only makes OK do nothing.
		if (isDupIP())
			return false;
		else
			return true;
	}	

	
	/**
	 * Runs only while the IP field is editable, and init_dialog makes it read-only only in edit
	 * mode. The method compares the entered IP, ignoring case, with each hwmask_object in the
	 * available-host list and then in the connected-host list, and returns true on the first
	 * match. In Mode 1 a match with HostObject itself is not counted.
	 */
	private boolean isDupIP()
	{
		
		if (IPAddress_JTextField.isEditable())
		{
			String IPAddress_Str		=	IPAddress_JTextField.getText();
			cobjectll	Oll				=	Pparent.getAvaliableHosts();
			int NumObectNum				=	Oll.getTotalObjects();
			for (int i = 0; i < NumObectNum; i++)
			{
				Object obj		=	Oll.getObjectAt(i);
				if (!(obj instanceof hwmask_object))
					continue;
				hwmask_object ok	=	(hwmask_object) obj;		
				String IP_Str		=	(String) ok.getPropertyValue(hwmask_property.IP_IDX);
				if (Mode	==	0)
				{
					if (IP_Str.equalsIgnoreCase(IPAddress_Str))
					{
						return true;				
					}					
				}
				else
				{
					if ((IP_Str.equalsIgnoreCase(IPAddress_Str)) && (ok != HostObject))
					{
						return true;
					}					
				}
			}
			// The same comparison is repeated over the parent's connected hosts.
			Oll						=	Pparent.getConnectedHostsArray();
			NumObectNum				=	Oll.getTotalObjects();
			for (int i = 0; i < NumObectNum; i++)
			{
				Object obj		=	Oll.getObjectAt(i);
				if (!(obj instanceof hwmask_object))
					continue;
				hwmask_object ok	=	(hwmask_object) obj;	
				String IP_Str		=	(String) ok.getPropertyValue(hwmask_property.IP_IDX);
				if (Mode	==	0)
				{
					if (IP_Str.equalsIgnoreCase(IPAddress_Str))
					{
						return true;				
					}					
				}
				else
				{
					if ((IP_Str.equalsIgnoreCase(IPAddress_Str)) && (ok != HostObject))
					{
						return true;
					}					
				}
			}
		}	
		return false;
	}	
	
	/**
	 * Marks the dialog as cancelled, hides it and disposes it; HostObject's sub-object changes
	 * made by Add, Edit or Remove are not undone here.
	 */
	void CancelJButton_actionPerformed(ActionEvent actionevent)
	{
		isPressOk	=	false;
		setVisible(false);
		dispose();
	}
	
	/**
	 * Call once after construction. A null host means new mode with an empty host object.
	 * Otherwise the given host is cloned, the fields are filled from its name, IP and OS, and the
	 * IP and OS fields become read-only. The serial text goes to the label shown at the top and is
	 * also passed on to the HBA dialog.
	 */
	public void init_dialog(hwmask_object HostObjectTmp, String uniqueDiskSerial,
			hwmask_hostmanage_dlg PP)
	{
		Pparent						=	PP;
		Serial_JLabel.setText(uniqueDiskSerial);
		if (HostObjectTmp == null)
		{					
			HostObject				=	new hwmask_object(hwmask_define.OBJ_AVAILABLE_HOST);	
			Mode					=	0;
		}
		else
		{
			Mode					=	1;
			HostObject				=	hwmask_object.clone(HostObjectTmp);
			String hostName 		=	(String) HostObject.getPropertyValue(hwmask_property.NAME_IDX);
		  	String ip  				=	(String) HostObject.getPropertyValue(hwmask_property.IP_IDX);
		  	String os      			=	(String) HostObject.getPropertyValue(hwmask_property.OS_IDX);
		  	
			HostName_JTextField.setText(hostName);
			IPAddress_JTextField.setText(ip);
			OS_JTextField.setText(os);

			IPAddress_JTextField.setEditable(false);
			OS_JTextField.setEditable(false);
		}
		
		// Columns are found by their header text, so columnNames must match the model's headers;
		// Name gets a minimum width of 100 and WWN a minimum of 150.
		for (int	i = 0; i < 2; i++)
			HBAs_JTable.getColumn(columnNames[i]).setMinWidth((i == 0) ? 100 : 150);					
		HBAs_JTable.sizeColumnsToFit(true);				
		loadToHBATable();				
	}	
	
	/**
	 * Rebuilds the table from HostObject's sub-objects and tries to keep the row selection. If the
	 * old row is gone, the last row is selected instead. For example, with three rows and row 2
	 * selected, removing one HBA leaves objNumber at 2, so 2 >= 2 and row 1 is selected.
	 */
	private void loadToHBATable()
	{
		int selectedRow				=	HBAs_JTable.getSelectedRow();
		int subobjectTotal			=	HostObject.getSubObjectNumber();
		cobjectll objectll   		=	HostObject.getSubObject();			
		
		hwmask_dialog_DefaultTableModel defaultTableModel	= 
			(hwmask_dialog_DefaultTableModel) HBAs_JTable.getModel();
		
		// Rows are removed from the end so that removing one does not shift the indices of those
		// still to go.
		for (int row = defaultTableModel.getRowCount() - 1; row >= 0; row--)
			defaultTableModel.removeRow(row);
		
		int objNumber			=	0;			
		for (int i = 0; i < subobjectTotal; i++)
		{
			hwmask_object object_obj  = (hwmask_object) objectll.getObjectAt(i);
			// Sub-objects that are not HBAs get no row, so objNumber can be less than
			// subobjectTotal and is the count that selection uses.
			if (object_obj.getType() == hwmask_define.OBJ_HBA)
			{
				Vector vector   	=	new Vector();
				vector.insertElementAt(object_obj, 0);
				vector.insertElementAt((String) object_obj.getPropertyValue(hwmask_property.WWN_IDX), 1);										
				defaultTableModel.addRow(vector);					
				objNumber++;				
			}				
		}
		if (objNumber	==	0)
		{
			// Remove is disabled when there are no rows; Edit stays enabled and returns at once
			// when nothing is selected.
			Remove_JButton.setEnabled(false);
		}
		else
		{
			Remove_JButton.setEnabled(true);
		}
		if ((selectedRow == -1) || (selectedRow >= objNumber))
		{
			if (objNumber > 0)
			{
				HBAs_JTable.setRowSelectionInterval(objNumber - 1, objNumber - 1);
			}				
		}
		else
		{
			HBAs_JTable.setRowSelectionInterval(selectedRow, selectedRow);
		}			
		HBAs_JTable.repaint();	
	}
	

	
	/**
	 * Works through the Cancel button's listener, so the result is the same as pressing Cancel:
	 * isPressOk is false and the dialog is disposed.
	 */
	public void ActiveCloseButton()
	{
		Cancel_JButton.doClick(1);
	}
	public boolean isPressOk()
	{
		return isPressOk;
	}

	public hwmask_object getHostObject()
	{
		return HostObject;
	}
	
	/**
	 * Drops the parent reference; isDupIP must not run afterwards, because it dereferences
	 * Pparent.
	 */
	public void release_resouce()
	{
		Pparent	=	null;
	}

}
