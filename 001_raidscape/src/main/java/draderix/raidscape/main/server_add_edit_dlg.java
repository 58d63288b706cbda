/*
 * Modal Swing dialog that adds a new monitored server or edits an existing one: a server name
 * resolved to an IPv4 address, a monitoring login password with an auto-login choice, a list of
 * mail addresses with severities, and an optional group. The constructor builds every panel and,
 * in edit mode, loads the given cserver_info; SymAction, SymItem, SymDocumentListener,
 * SymListSelectionListener and SymWindow route all user events to the handler methods. On OK the
 * dialog validates its input, builds a logininfo, and then either appends a new cserver_info to
 * the parent dialog's server vector and list, or updates the edited object in place and replaces
 * its list row. The mail table and mailList are kept in step row for row by index.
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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rserror;

public class server_add_edit_dlg extends rs_dialog
{
	/**
	 * Column headers for the mail table, in the same order as the cells written at columns 0 and
	 * 1.
	 */
	private static final String[] ColumnName =  {Messages.getString("server_add_edit_dlg_Mail_Address"), Messages.getString("server_add_edit_dlg_Severity")};


	/**
	 * Group names offered in the group combo box; the constructor skips null entries and calls
	 * isEmpty on it, so it must not be null.
	 */
	private Vector groups;
	/**
	 * Current group of the server, seeded from the edited server and overwritten on OK; null means
	 * no group.
	 */
	private String group = null;

	private Frame edit_parent;
	private String name;
	private String address;
	private String pwd;
	/**
	 * Set by validFields from the Yes/No radio buttons and copied into loginInfo.
	 */
	private boolean bAutoLogin = false;
	/**
	 * Always reset to the empty string by validFields before it is passed to logininfo.
	 */
	private String dc;
	/**
	 * Built fresh by validFields on each OK attempt and then stored by okBtn_Clicked into the new
	 * or edited server.
	 */
	private logininfo loginInfo;
	private cserver_info editSi = null;
	/**
	 * Index of the parent list's selected row, read once in the constructor in edit mode;
	 * okBtn_Clicked replaces the row at this index, so it assumes the parent selection still
	 * points at the edited server.
	 */
	private int availSel;

	/**
	 * Reached through SymListSelectionListener with a null event, which is never read; it does
	 * nothing when no row is selected (-1) or the mail list is empty.
	 */
	void emailSetupLb_ListSelect(java.awt.event.ItemEvent event)
	{
		// Get selected Data from emailSetupLb
		int sel;
		sel = emailSetupLb.getSelectedRow();
		if ((sel < 0) || (mailList.getTotalNum() < 1))
			return;

    	// Passes the table's row index to mailList, which relies on table rows and mailList
    	// records sharing the same index.
    	mailList.selectChange(sel);
    	deleteBtn.setEnabled(true);
    	emailAddDelBtnCheck();
	}

	/**
	 * Add is enabled only while the address field holds text, and Delete only while a table row is
	 * selected in a non-empty list; every change to the field, the list or the selection calls
	 * this.
	 */
	void emailAddDelBtnCheck()
	{
		if(this.mailAddressEdt == null) return;
		// Add button
		if(this.mailAddressEdt.getText().length() > 0)
			addBtn.setEnabled(true);
		else
			addBtn.setEnabled(false);

		if ((emailSetupLb.getSelectedRow() < 0) || (mailList.getTotalNum() <= 0))
			deleteBtn.setEnabled(false);
		else
			deleteBtn.setEnabled(true);
	}
	void emailAddBtn_Clicked(java.awt.event.ActionEvent event)
	{
		// The new row goes at index getTotalNum(), the end of the list, so that table row i and
		// mailList record i stay paired.
		int newLine = mailList.getTotalNum();
		emailSetupLb.addTextCell(newLine, 0, mailAddressEdt.getText());
		emailSetupLb.addTextCell(newLine, 1, (String )(severityCb.getSelectedItem()));
		// The severity code is the combo index plus one, because the combo holds codes 1 to 3 in
		// order; for example, the third entry (index 2) is stored as code 3. No check is made for
		// an address already in the list.
		mailList.addRecord(mailAddressEdt.getText(), severityCb.getSelectedIndex() + 1, 1);
    	// Clearing the field also fires the document listener, which rechecks both buttons.
    	mailAddressEdt.setText("");
		addBtn.setEnabled(false);
		if ((emailSetupLb.getSelectedRow() < 0) || (mailList.getTotalNum() <= 0))
			deleteBtn.setEnabled(false);
		else
			deleteBtn.setEnabled(true);
		emailAddDelBtnCheck();
	}

	/**
	 * Removing a record shifts later indexes down, so the table is cleared and refilled from
	 * mailList rather than deleting a single row.
	 */
	void emailDelBtn_Clicked(java.awt.event.ActionEvent event)
	{

		// Get selected Data from emailSetupLb
		int sel, i;
		sel = emailSetupLb.getSelectedRow();
		if ((sel < 0) || (mailList.getTotalNum() < 1))
			return;
		mailList.removeRecord(sel);
		emailSetupLb.clear();
		for (i = 0; i < mailList.getTotalNum(); i++)
		{
			emailSetupLb.addTextCell(i, 0, mailList.getMailAddress(i));
			emailSetupLb.addTextCell(i, 1, rserror.getSeverityCodeString(mailList.getSeverity(i)));
		}
		// Keeps the selection at the same index; if the last row was deleted it moves up one. For
		// example, with three entries and row 2 deleted, two remain, sel equals 2, and row 1 is
		// selected.
		if (mailList.getTotalNum() > 0)
		{
			if (sel == mailList.getTotalNum())
				--sel;
			emailSetupLb.setSelectedRow(sel);
		}
		emailAddDelBtnCheck();
	}


	/**
	 * Builds loginInfo from the password field and radio buttons, then validates the address. It
	 * returns true whenever the address is valid; the mail-server prompt only advises the user and
	 * never blocks OK.
	 */
	private boolean validFields()
	{
		// getPassword returns a char array, so pwd is never null here, and bAutoLogin therefore
		// always takes the Yes button's state.
		pwd = new String(pwdEdit.getPassword());
		// Determine, what was choiced in the radio button.
		if (pwd == null)
			bAutoLogin = false;
		else
			bAutoLogin =  yesRbt.isSelected();

		dc = "";
 		// The login name is the fixed text "ssmon"; the password can be empty when No is selected.
 		loginInfo = new logininfo("ssmon", pwd, 0, bAutoLogin, dc);

		if (!validAddress()) return false;

		// If the "mail server" is not yet set, encourage the user to set it.
		if (cenv.mailServer.compareTo("null") == 0 || cenv.mailServer.trim().equals("") )
		{
		
			JLabel redWarningLabel = myComponentUtil.getRedWarningLabel();
			redWarningLabel.setForeground(Color.black);

			myWrappingLabel windowMsgLabel = new myWrappingLabel(Messages.getString("server_add_edit_dlg_You_must_set_a_proper_mail_server_to_enable_event_notification_by_mails"), 300);
			int userResponse = JOptionPane.showConfirmDialog( (Frame)this.getParent(),
									 new Object[] { 	redWarningLabel,
				windowMsgLabel
			},
									 Messages.getString("server_add_edit_dlg_Mail_Server_Setup"),
									 JOptionPane.YES_NO_OPTION, //because we want both Yes and No buttons
									 JOptionPane.INFORMATION_MESSAGE);
			// Whichever answer the user gives, the method goes on to return true.
			if (userResponse == JOptionPane.YES_OPTION)
				new mail_server_setup_dlg( (Frame)this.getParent(), true).showDialog();
		}
		return true;
	}

	/**
	 * Normalises a decimal part by parsing it and printing it back, which strips leading zeros:
	 * "010" becomes "10" and "000" becomes "0". Text that does not parse as an int, such as "" or
	 * "a1", throws NumberFormatException to the caller.
	 */
	String frontZeroOut(String str) throws NumberFormatException
	{
		try
		{
			int NumberedStr;
			NumberedStr = Integer.valueOf(str).intValue();
			str = NumberedStr + "";
		}
		catch (NumberFormatException e)
		{
			throw e;	   //throw it back to pass it to upper level
		}

		return str;
	}

//	Check that the address is a valid dotted address and not duplicated.
	private boolean validAddress()
	{
		String oriStr = address;
		String str = "";
		int pos;
		int i = 0;
 		boolean goOn = true;

		address = "";   // we only hold the substring that's valid in this string

		while (goOn && i < 4)
		{
			try
			{
				if (i < 3)
				{
					pos = oriStr.indexOf(".");
					if (pos == -1)
						goOn = false;
					else
					{
						str = oriStr.substring(0, pos);
						str = frontZeroOut(str);
						address += str + ".";
						oriStr = oriStr.substring(pos + 1, oriStr.length());
					}
				}
				else
				{

					str = frontZeroOut(oriStr);
					address += str;

 				}
				// When a dot was missing, str still holds the previous part; this parse is
				// harmless because goOn is already false and the loop stops.
				pos = Integer.parseInt(str);
				// Rejects negative values and anything above 255 or longer than three digits. The
				// range check is on the normalized text, so "0000" passes as "0".
				if (pos < 0 || pos > 255 || str.length() > 3) goOn = false;
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(edit_parent,
						Messages.getString("server_add_edit_dlg_Invalid_server_IP_address_!"),
						Messages.getString("Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			i++;
		}
		if (goOn == false)
		{
			JOptionPane.showMessageDialog(edit_parent,
					Messages.getString("server_add_edit_dlg_Invalid_server_IP_address_!"),
					Messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// scan all known servers for the same address
		Vector vtDomain = parentDlg.getVsvrinfoTemplete();  //vector of cserver_info
		cserver_info cSi;
		for (int j = 0; j < vtDomain.size(); j++)
		{
			cSi = (cserver_info)vtDomain.elementAt(j);
 			if ((cSi.getAddress()).equals(address) && adding
			)
			{
				JOptionPane.showMessageDialog(edit_parent,
				Messages.getString("server_add_edit_dlg_The_server_already_exists_!"),
											  Messages.getString("Error"),
											  JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks run in this order: a password is required when auto-login is Yes, the name must be
	 * non-blank, and then validFields checks the address (which is read only after the name
	 * passes). Any failure returns and leaves the dialog open.
	 */
	void okBtn_Clicked(java.awt.event.ActionEvent event)
	{
		// to see if the user has entered a password when the "yes" login
		//  button has been checked
		String internalPwd = new String(pwdEdit.getPassword());
		if ( internalPwd.compareTo("") == 0 &&
			 yesRbt.isSelected() )

		{
			JOptionPane.showMessageDialog(edit_parent,
							Messages.getString("server_add_edit_dlg_Enter_Password"),
										  Messages.getString("server_add_edit_dlg_Password_Required"),
										  JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The name is stored untrimmed; only the emptiness test trims it, so "  " is rejected but
		// " srv " is kept with its spaces.
		name = serverNameEdt.getText();
		if (name.trim().equalsIgnoreCase("") )  //validate servername
		{
			JOptionPane.showMessageDialog(edit_parent,
							Messages.getString("server_add_edit_dlg_The_Server_Name_cannot_be_empty_or_only_contain_any_extra_spaces."),
										  Messages.getString("Error"),
										  JOptionPane.ERROR_MESSAGE);
			return;
		}
		else
			address = IPAddressEdt.getText();
		if (!validFields()) return;  //validate IP address


		// Index 0 is the "no group" placeholder added in the constructor, and -1 means no
		// selection; both give a null group.
		if(groupChoiceBox.getSelectedIndex() <= 0)
        {
          group = null;        	
        }
        else
        	group = (String) groupChoiceBox.getSelectedItem();

		if (adding)
		{
			// Uses the normalised address that validAddress wrote back into address, not the raw
			// field text.
			cserver_info newSi = new cserver_info(name, address, false, loginInfo, mailList, group);
			parentDlg.getVsvrinfoTemplete().addElement(newSi);  // adds the new server to the Vector of servers
			// The list row text is "address name"; the edit branch builds the same format so that
			// replaced rows look alike.
			String addElement = newSi.getAddress() + " " + newSi.getName();
			parentDlg.availableServerLb.add(addElement);
			parentDlg.availableServerLb.setSelectedValue(addElement,true);
		}
		else
		{

			// The edited cserver_info is changed in place, so the parent's vector sees the update
			// without being touched.
			editSi.setGroup(group);
			editSi.setName(name);
			editSi.setAddress(address);
			editSi.setLoginInfo(loginInfo);
			editSi.setMailList(mailList);
			String replaceElement = editSi.getAddress() + " " + editSi.getName();
			// Update the available server list here
			parentDlg.availableServerLb.replaceItem(replaceElement, availSel );
		}
		dispose();
	}

	/**
	Find corresponding ip address from the host name provided.
	**/
	void updateIpAddress()
	{
		String noDomainFound = Messages.getString("server_add_edit_dlg_<Not_Found>");
		IPAddressEdt.setText("");
		// After trim the name can't be null, so only the emptiness test matters.
		name = serverNameEdt.getText();
		name = name.trim();
		if (name != null && !(name.equals("")))
		{
			// store the InetAddress obtained with getIpAddressByName() into the "addr" variable
			InetAddress addr = getIpAddressByName(name);
			if (addr != null)
			{
				String finalIPAddress = addr.toString();   // retrieve the IP address obtained in the form <host name>/<ip_address>
				int p = finalIPAddress.indexOf("/");
				if (p != -1)
				{
					try
					{
						// keep only the ip address part
				  	noDomainFound = finalIPAddress.substring(p + 1, finalIPAddress.length());
					}
					catch (StringIndexOutOfBoundsException e)
					{
            			IPAddressEdt.setText(Messages.getString("server_add_edit_dlg_<Not_Found>"));
						return;
					}
				}
			}
			IPAddressEdt.setText(noDomainFound);
			return;
		}
		else
		{
			serverNameEdt.setText(Messages.getString("server_add_edit_dlg_<Enter_Name_Here>"));
			serverNameEdt.requestFocus();
			serverNameEdt.selectAll();
			return;

		}
	}
    /**
     * This method is called by updateIpAddress().
     */
	private InetAddress getIpAddressByName(String _hostName)
	{
		InetAddress addr = null;
		get_addr_feedback_Label.setVisible(true);
		try
		{
			addr = InetAddress.getByName(_hostName);
		}
		catch (UnknownHostException e)
		{
			get_addr_feedback_Label.setVisible(false);
			return null;
		}
		get_addr_feedback_Label.setVisible(false);
		return addr;
	}

	/**
	 * Builds the layout first, then stores parentDlg and adding, because edit mode reads
	 * parentDlg's selection and LoadServerInfo needs the severity texts. Listeners are attached
	 * only at the end, so loading values does not fire handlers. editSi is stored only when not
	 * adding.
	 */
	public server_add_edit_dlg(Frame parent, server_list_setup_dlg parentDlg, boolean adding, cserver_info editSi, Vector groups)
	{
		super(parent, true);
        edit_parent = parent;
        this.groups = groups;
        // Read before the groups loop below so that the server's current group can be preselected.
        if(editSi != null)
        	group = editSi.getGroup();
		setVisible(false);

		Container contentPane = getContentPane();
	 	contentPane.setLayout(new BorderLayout());

		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		contentPane.add(panelTotal, BorderLayout.CENTER);

		serverLab.setText(Messages.getString("server_add_edit_dlg_Server_name"));
		// paneConstraints is one shared object, changed between calls; each addCompToGridBagLayout
		// uses the values current at that call.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.EAST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 0.0;
		paneConstraints.weighty = 0.0;

		panelServerName.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelServerName,  serverLab, paneConstraints, 0, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
    	myComponentUtil.addCompToGridBagLayout(panelServerName, serverNameEdt, paneConstraints, 1, 0, 1, 1);
    	// Empty struts in column 2 and in row 1 give the name row a minimum width.
    	myComponentUtil.addCompToGridBagLayout(panelServerName, Box.createHorizontalStrut(100), paneConstraints, 2, 0, 1, 1);
    	myComponentUtil.addCompToGridBagLayout(panelServerName, Box.createHorizontalStrut(200), paneConstraints, 1, 1, 1, 1);

		okBtn.setText(Messages.getString("OK"));
        okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		cancelBtn.setText(Messages.getString("Cancel"));
        cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        helpBtn.setText(Messages.getString("Help"));
        helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(okBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancelBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(helpBtn);

        tabPanel1.addTab(Messages.getString("server_add_edit_dlg_Properties"), properties_Panel);
		properties_Panel.setBorder(myComponentUtil.getWindowsBorder());
        // Put network information to the netInfoPnl.
		panelNetInfoContent.setLayout(new BoxLayout(panelNetInfoContent, BoxLayout.Y_AXIS));

        IPAddress.setText(Messages.getString("IP_Address"));
		IPAddress.setHorizontalAlignment(javax.swing.JLabel.LEFT);
		panelNetInfoFirstLayer.add(IPAddress);
		IPAddressEdt.setColumns(16);
		panelNetInfoFirstLayer.add(IPAddressEdt);
		panelNetInfoFirstLayer.add(Box.createHorizontalStrut(20));
		SocketPort.setText(Messages.getString("Socket_Port"));
		SocketPort.setHorizontalAlignment(javax.swing.JLabel.LEFT);
		panelNetInfoFirstLayer.add(SocketPort);
		// The port is shown read-only; it stays at the not-assigned text when adding, and
		// LoadServerInfo fills it when editing.
		socketPortEdt.setEnabled(false);
		socketPortEdt.setColumns(16);
		socketPortEdt.setEditable(false);
		socketPortEdt.setText(Messages.getString("server_add_edit_dlg_Not_assigned"));
		panelNetInfoFirstLayer.add(socketPortEdt);

		get_addr_feedback_Label.setText(Messages.getString("server_add_edit_dlg_Searching_for_address..."));
		get_addr_feedback_Label.setVisible(false);
		panelNetInfoSecLayer.setLayout(new BorderLayout());
		panelNetInfoSecLayer.add( get_addr_feedback_Label, BorderLayout.WEST);

		getIpAddrBtn.setText(Messages.getString("server_add_edit_dlg_Get_IP_Addr_by_Name"));
        getIpAddrBtn.setMnemonic(Messages.getMnemonic("server_add_edit_dlg.mnemonic.Get_IP_Addr_by_Name"));
        panelNetInfoSecLayer.add(getIpAddrBtn, BorderLayout.EAST);
		panelNetInfoContent.add(panelNetInfoFirstLayer);
		panelNetInfoContent.add(Box.createVerticalStrut(30));
		panelNetInfoContent.add(panelNetInfoSecLayer);
		netInfoPnl.add(panelNetInfoContent);

		// Put the monitoring login information into the monitoringLoginPnl.
		panelPwdLabel.setLayout(new BoxLayout(panelPwdLabel,BoxLayout.X_AXIS));
        pwdLab.setText(Messages.getString("server_add_edit_dlg_ssmon_Password"));
		panelPwdLabel.add(pwdLab);
		pwdEdit.setEchoChar('*');
		pwdEdit.setColumns(15);

		panelYesNoBtn.setLayout(new BoxLayout(panelYesNoBtn, BoxLayout.X_AXIS));
		Group1.add(yesRbt);
		Group1.add(noRbt);
		// Yes is selected by default, which matches the password field starting enabled.
		yesRbt.setSelected(true);
		yesRbt.setText(Messages.getString("Yes"));
		noRbt.setText(Messages.getString("No"));
		panelYesNoBtn.add(yesRbt);
		panelYesNoBtn.add(noRbt);

		autoLogin.setText(Messages.getString("server_add_edit_dlg_Auto_discovery"));
		autoLogin.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

		panelMonitoringLoginContent.setLayout(new BoxLayout( panelMonitoringLoginContent, BoxLayout.X_AXIS ) );
		panelMonitoringLoginContent.add(panelPwdLabel);
		panelMonitoringLoginContent.add(Box.createHorizontalStrut(10));
		panelMonitoringLoginContent.add(pwdEdit);
		panelMonitoringLoginContent.add(Box.createHorizontalStrut(10));
		panelMonitoringLoginContent.add(autoLogin);
		panelMonitoringLoginContent.add(Box.createHorizontalStrut(10));
		panelMonitoringLoginContent.add(panelYesNoBtn);
		monitoringLoginPnl.add(panelMonitoringLoginContent);

		properties_Panel.setLayout(new BoxLayout(properties_Panel, BoxLayout.Y_AXIS));
		properties_Panel.add(netInfoPnl);
		properties_Panel.add(monitoringLoginPnl);

		tabPanel1.addTab(Messages.getString("server_add_edit_dlg_Mailing_Lists"), mailingList_Panel);
		mailingList_Panel.setVisible(false);
		mailingList_Panel.setBorder(myComponentUtil.getWindowsBorder());
		// The table model is read-only; rows are added only through addTextCell and refilled from
		// mailList.
		emailSetupLb.setModel(new ReadOnlyDefaultTableModel(ColumnName, 0));
		Integer[] ColmnSize =
		{
			new Integer(230), new Integer(206)
		};
		emailSetupLb.setColumnSizes(ColmnSize);
		emailSetupLb.setBackground(Color.white);
		JPanel multiSP = myComponentUtil.NewJJScrollPane(emailSetupLb);
		multiSP.setPreferredSize(new Dimension(395,113));

		mailAddressLab.setText(Messages.getString("server_add_edit_dlg_Mail_Address"));
		mailAddressLab.setHorizontalAlignment(javax.swing.JLabel.LEFT);

		severityLab.setText(Messages.getString("server_add_edit_dlg_Severity"));
		severityLab.setHorizontalAlignment(javax.swing.JLabel.LEFT);

		severityCb.setBackground(Color.white);
		GridBagLayout gbag = new GridBagLayout();
		panelMailAddr.setLayout(gbag);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.EAST;
		paneConstraints.insets = new Insets(2, 1, 2, 1);
		paneConstraints.weightx = 20;
  	    paneConstraints.weighty = 0;
		myComponentUtil.addCompToGridBagLayout(panelMailAddr, mailAddressLab, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelMailAddr, severityLab, paneConstraints, 0, 1, 1, 1);
		paneConstraints.anchor = GridBagConstraints.CENTER;
		paneConstraints.weightx = 50;
		myComponentUtil.addCompToGridBagLayout(panelMailAddr, mailAddressEdt, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelMailAddr, severityCb, paneConstraints, 1, 1, 1, 1);

		addBtn.setText(Messages.getString("server_add_edit_dlg_Add_to_List"));
        addBtn.setMnemonic(Messages.getMnemonic("server_add_edit_dlg.mnemonic.Add_to_List"));

		deleteBtn.setText(Messages.getString("server_add_edit_dlg_Delete_from_List"));
        deleteBtn.setMnemonic(Messages.getMnemonic("server_add_edit_dlg.mnemonic.Delete_from_List"));

		mailServerBtn.setText(Messages.getString("server_add_edit_dlg_Setup_Mail_Server..."));
        mailServerBtn.setMnemonic(Messages.getMnemonic("server_add_edit_dlg.mnemonic.Setup_Mail_Server..."));
		panelMailListBtn.add(addBtn);
		panelMailListBtn.add(deleteBtn);
		panelMailListBtn.add(mailServerBtn);

		mailingList_Panel.setLayout(new BoxLayout(mailingList_Panel,BoxLayout.Y_AXIS));
		mailingList_Panel.add(multiSP);
		mailingList_Panel.add(panelMailAddr);
		mailingList_Panel.add(panelMailListBtn);



		tabPanel1.addTab(Messages.getString("server_add_edit_dlg_Grouping"), groupPanel);

		groupPanel.setVisible(false);
		groupPanel.setBorder(myComponentUtil.getWindowsBorder());

		groupChoiceBox.addItem(Messages.getString("server_add_edit_dlg_...no_group..."));
		groupChoiceBox.setBackground(Color.white);

		label1.setText(Messages.getString("server_add_edit_dlg_Group"));
		panelGroupContent.setLayout(new BoxLayout( panelGroupContent, BoxLayout.X_AXIS ) );
		panelGroupContent.add(label1);
		panelGroupContent.add(Box.createHorizontalStrut(10));
		panelGroupContent.add(groupChoiceBox);
		panelGroupContent.add(Box.createHorizontalGlue());
		panelGroupContent.add(Box.createHorizontalStrut(10));
		groupPanel.add(panelGroupContent , BorderLayout.WEST);

		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		panelTotal.add(panelServerName);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(tabPanel1);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);

		// Following function will decide which panel to show at the first time.
		tabPanel1.setSelectedIndex(1);
		tabPanel1.setSelectedIndex(0);

		this.parentDlg = parentDlg;
		this.adding = adding;
		if (this.adding)
		{
			setTitle(Messages.getString("server_add_edit_dlg_Add_Server"));

		}
		else
			setTitle(Messages.getString("server_add_edit_dlg_Edit_Server"));

		if (cenv.mailServer.compareTo("null") != 0 && !cenv.mailServer.trim().equals("") )
		{
			mailServerBtn.setText(Messages.getString("server_add_edit_dlg_Change_Mail_Server..."));
            mailServerBtn.setMnemonic(Messages.getMnemonic("server_add_edit_dlg.mnemonic.Change_Mail_Server..."));
		}
		else
		{
			mailServerBtn.setText(Messages.getString("server_add_edit_dlg_Setup_Mail_Server..."));
            mailServerBtn.setMnemonic(Messages.getMnemonic("server_add_edit_dlg.mnemonic.Setup_Mail_Server..."));
		}

		// Severity codes 1 to 3 are added in order, so combo index i maps to code i + 1, which
		// emailAddBtn_Clicked depends on.
		for (int i = 1; i <= 3; i++)
		{
			severityCb.addItem( rserror.getSeverityCodeString(i)+ "                   ");
		}
		severityCb.setSelectedIndex(0);
		// Both buttons start disabled; emailAddDelBtnCheck below sets their real state once any
		// loaded mail entries are present.
		addBtn.setEnabled(false);
		deleteBtn.setEnabled(false);

		if (!this.adding)
		{
			this.editSi = editSi;
			// Reads the parent's current selection, on the assumption that the edited server is
			// the selected row.
			availSel = this.parentDlg.availableServerLb.getSelectedIndex();
			LoadServerInfo();
		}

		
		// Index 0 is the placeholder and stays selected unless the server's group is found among
		// the non-null names.
		groupChoiceBox.setSelectedIndex(0);
		if(!this.groups.isEmpty())
		{
			boolean containGroup = false;
			int sz = this.groups.size();
			for (int i = 0; i < sz; ++i)
			{
				String s = (String)groups.elementAt(i);
				if (s != null)
				{
					// With a null group, equals is false for every name, so the placeholder stays
					// selected.
					if(containGroup == false && s.equals(group))
						containGroup = true;
					groupChoiceBox.addItem(s);
				}
			}
			if (containGroup == true)
				groupChoiceBox.setSelectedItem(group);
			else
				groupChoiceBox.setSelectedIndex(0);
		}

		emailAddDelBtnCheck();

		SymAction lSymAction = new SymAction();
		// Pressing Enter in the name field runs the same lookup as the Get IP button.
		serverNameEdt.addActionListener(lSymAction);
     	getIpAddrBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		deleteBtn.addActionListener(lSymAction);
		mailServerBtn.addActionListener(lSymAction);
		addWindowListener(new SymWindow(this));

		SymItem lSymItem = new SymItem();
		yesRbt.addItemListener(lSymItem);
		noRbt.addItemListener(lSymItem);

		helpBtn.addActionListener(lSymAction);
		SymDocumentListener lSymDocumentListener = new SymDocumentListener();
		mailAddressEdt.getDocument().addDocumentListener(lSymDocumentListener);
		SymListSelectionListener lSymListSelectionListener = new SymListSelectionListener();
		emailSetupLb.addListSelectionListener(lSymListSelectionListener);
	}

	/**
	 * Ignores events marked as still adjusting and forwards only the final selection change.
	 */
	class SymListSelectionListener implements javax.swing.event.ListSelectionListener
	{
		public void valueChanged(javax.swing.event.ListSelectionEvent event)
		{
			if (event.getValueIsAdjusting())
				return;
			emailSetupLb_itemStateChanged(null );
		}
	}

	/**
	 * Fills the fields from editSi. The address and port become read-only and the lookup button is
	 * disabled, so the address can't change in edit mode.
	 */
	void LoadServerInfo()
	{
		serverNameEdt.setText(editSi.getName());
		IPAddressEdt.setText(editSi.getAddress());
		IPAddressEdt.setEditable(false);
		socketPortEdt.setText(editSi.getPortString());
		socketPortEdt.setEditable(false);
		// disable get IP addr by name button
		getIpAddrBtn.setEnabled(false);
		logininfo loginInfo = editSi.getLoginInfo();
		pwdEdit.setText(loginInfo.GetPwd());
		if (loginInfo.GetAutoLoginFlag())
		{
			yesRbt.setSelected( true );
			noRbt.setSelected( false );
		}
		else
		{
			yesRbt.setSelected( false );
			noRbt.setSelected( true );
			// Disabled here directly because the radio-button listeners are not yet attached when
			// this runs.
			pwdEdit.setEnabled(false);
		}
		// mailList is replaced by the edited server's list, which okBtn_Clicked later hands back
		// through setMailList.
		mailList =  editSi.getMailList();
		for (int i = 0; i < mailList.getTotalNum(); i++)
		{
			emailSetupLb.addTextCell(i, 0, mailList.getMailAddress(i));
			emailSetupLb.addTextCell(i, 1, rserror.getSeverityCodeString(mailList.getSeverity(i)));
		}

	}
	/**
	 * Set once in the constructor; it selects the add or edit path in validAddress and
	 * okBtn_Clicked.
	 */
	private boolean adding = false;
	private server_list_setup_dlg parentDlg = null;
	/**
	 * Starts empty for a new server; it must stay in step with emailSetupLb by index.
	 */
	private mail_list mailList = new mail_list();

	myMultiList emailSetupLb = new myMultiList();
	myBorderPanel netInfoPnl = new myBorderPanel(Messages.getString("server_add_edit_dlg_Network_Information"));
	myBorderPanel monitoringLoginPnl = new myBorderPanel(Messages.getString("server_add_edit_dlg_Monitoring_Login"));
	JComboBox groupChoiceBox = new JComboBox();
	JComboBox severityCb = new JComboBox();
	JLabel serverLab = new JLabel();
	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();
	JButton helpBtn = new JButton();
	JTextField serverNameEdt = new JTextField();
	JTabbedPane tabPanel1 = new JTabbedPane();
	JPanel properties_Panel = new JPanel();
	JPasswordField pwdEdit = new JPasswordField();
	JRadioButton yesRbt = new JRadioButton();
  	ButtonGroup Group1 = new ButtonGroup();
	JRadioButton noRbt = new JRadioButton();
	JLabel autoLogin = new JLabel();
	JLabel pwdLab = new JLabel();
	JLabel IPAddress = new JLabel();
	JTextField IPAddressEdt = new JTextField();
	JTextField socketPortEdt = new JTextField();
	JLabel SocketPort = new JLabel();
	JButton getIpAddrBtn = new JButton();
	JLabel get_addr_feedback_Label = new JLabel();
	JPanel mailingList_Panel = new JPanel();
	JLabel severityLab = new JLabel();
	JLabel mailAddressLab = new JLabel();
	JTextField mailAddressEdt = new JTextField();
	JButton addBtn = new JButton();
	JButton mailServerBtn = new JButton();
	JButton deleteBtn = new JButton();
	JPanel groupPanel = new JPanel();
	JLabel label1 = new JLabel();
    
    
	JPanel panelTotal = new JPanel();
	JPanel panelServerName = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelNetInfoContent = new JPanel();
	JPanel panelNetInfoFirstLayer = new JPanel();
	JPanel panelNetInfoSecLayer = new JPanel();
	JPanel panelMonitoringLoginContent = new JPanel();
	JPanel panelPwdLabel = new JPanel();
	JPanel panelYesNoBtn = new JPanel();
	JPanel panelMailAddr = new JPanel();
	JPanel panelSeverity = new JPanel();
	JPanel panelMailListBtn = new JPanel();
    JPanel panelGroupContent = new JPanel();
    JPanel panelServerNameContent = new JPanel();
    /**
     * Shared by all the grid-bag layout code in the constructor and changed between uses.
     */
    GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Sends each action to its handler by comparing the event source. Cancel disposes without
	 * saving anything.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == serverNameEdt)
				updateIpAddress();
			else if (object == getIpAddrBtn)
				updateIpAddress();
			else if (object == okBtn)
				okBtn_Clicked(event);
			else if (object == cancelBtn)
				dispose();
			else if (object == addBtn)
				emailAddBtn_Clicked(event);
			else if (object == deleteBtn)
				emailDelBtn_Clicked(event);
			else if (object == mailServerBtn)
				new mail_server_setup_dlg((Frame)getParent(), true).showDialog();
			else if (object == helpBtn)
				helpBtn_ActionPerformed(event);

		}
	}

	/**
	 * A static class holding an explicit dialog reference; closing the window behaves like Cancel.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final server_add_edit_dlg outer;

        SymWindow(server_add_edit_dlg _this)
		{
			outer = _this;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == outer)
				outer.serverAddEditDlg_WindowClosing(event);
		}
	}

	void serverAddEditDlg_WindowClosing(java.awt.event.WindowEvent event)
	{
		dispose();
	}

	/**
	 * The two buttons share Group1, so one click fires events on both, and each handler sets the
	 * password field from its own button's state.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == yesRbt)
				yesRbt_ItemStateChanged(event);
			else if (object == noRbt)
				noRbt_ItemStateChanged(event);
		}
	}

	/**
	 * The password field is enabled only while Yes is selected.
	 */
	void yesRbt_ItemStateChanged(java.awt.event.ItemEvent event)
	{
			if (yesRbt.isSelected() ){
				pwdEdit.setEnabled(true);
			}
			else{
				pwdEdit.setEnabled(false);
			}
	}

	void noRbt_ItemStateChanged(java.awt.event.ItemEvent event)
	{
			if (noRbt.isSelected() ){
				pwdEdit.setEnabled(false);
			}
			else{
				pwdEdit.setEnabled(true);
			}
	}

	void helpBtn_ActionPerformed(java.awt.event.ActionEvent event)
	{
		
		rshelp.launchHelp(rshelp.HELP_HTML_ADDEDITSERVER);
  	}

	/**
	 * Every kind of document change, insert, remove or attribute change, rechecks the Add and
	 * Delete buttons.
	 */
	class SymDocumentListener implements javax.swing.event.DocumentListener
	{
		public void changedUpdate(javax.swing.event.DocumentEvent event)
		{
			handleAllChange(event);
		}

		public void insertUpdate(javax.swing.event.DocumentEvent event)
		{
			handleAllChange(event);
		}

		public void removeUpdate(javax.swing.event.DocumentEvent event)
		{
			handleAllChange(event);
		}

		private void handleAllChange(javax.swing.event.DocumentEvent event)
		{
			Object object = event.getDocument();
			if (object == mailAddressEdt.getDocument())
				mailAddressEdt_TextValueChanged();
		}
	}

	void mailAddressEdt_TextValueChanged()
	{
		emailAddDelBtnCheck();
	}

	void emailSetupLb_itemStateChanged(java.awt.event.ItemEvent event)
	{
		emailSetupLb_ListSelect(event);
	}

	/**
	 * Clicks Cancel in code, so it goes through SymAction and disposes the dialog; the argument is
	 * the press time in milliseconds.
	 */
	public void ActiveCloseButton()
	{
		cancelBtn.doClick(1);
	}

	/**
	 * Drops references to the parent, the server and the mail list. Call it only after the dialog
	 * has closed, because the mail and OK handlers dereference mailList and parentDlg.
	 */
	public void release_resouce()
	{
		groups = null;
		edit_parent = null;
		loginInfo = null;
		editSi = null;
		parentDlg = null;
  		mailList = null;
	}
}
