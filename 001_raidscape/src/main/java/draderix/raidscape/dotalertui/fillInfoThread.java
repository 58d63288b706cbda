package draderix.raidscape.dotalertui;

import java.util.Vector;

import draderix.raidscape.main.dotalert_MailTo;
import draderix.raidscape.main.dotalert_trap;
import draderix.raidscape.main.systeminfo;
import draderix.raidscape.util.cenv;

/**
 * Fills the main frame's form from mainFrame.dotalertInstance, the reverse of
 * MainUI_JFrame.SaveUIInfoToDotAlert.
 */
class fillInfoThread extends Thread
{
	private MainUI_JFrame mainFrame = null;

	fillInfoThread(MainUI_JFrame frame)
	{
		mainFrame = frame;
	}

	public void run()
	{
		mainFrame.initMyself();
		systeminfo sysinfo = mainFrame.dotalertInstance.getSysInfo();
		mainFrame.SystemID_JTextField.setText(sysinfo.getSystemId(true));
		mainFrame.Location_JTextField.setText(sysinfo.getSystemLocation(true));
		mainFrame.Note_JTextArea.setText(sysinfo.getNote(true));
		mainFrame.Customer_JTextField.setText(sysinfo.getCustomerInfo(true));
		mainFrame.CustomerPhone_JTextField.setText(sysinfo.getCustomerPhone());
		mainFrame.CustomerFax_JTextField.setText(sysinfo.getCustomerFax());
		mainFrame.CustomerAddress_JTextField.setText(sysinfo.getCustomerAddr(true));
		mainFrame.Contact_JTextField.setText(sysinfo.getContactName(true));
		mainFrame.ContactPager_JTextField.setText(sysinfo.getContactPager(true));
		mainFrame.ContactPhone_JTextField.setText(sysinfo.getContactPhone());
		mainFrame.ContactFax_JTextField.setText(sysinfo.getContactFax());
		mainFrame.ContactEMail_JTextField.setText(sysinfo.getContactEmail(true));
		mainFrame.SMTPServer_JTextField.setText(sysinfo.getSMTPServer(true));
		mainFrame.SMTPAuth_JCheckBox.setSelected(sysinfo.getSMTPAuth());
		mainFrame.SMTPUserName_JTextField.setText(sysinfo.getSMTPUser(true));
		mainFrame.SMTPPassword_JTextField.setText(sysinfo.getSMTPPassword());
		mainFrame.SMTPFrom_JTextField.setText(sysinfo.getSMTPFrom(true));

		Vector traps = mainFrame.dotalertInstance.getTrapList();
		for (int i = 0; i < traps.size(); i++)
			mainFrame.TrapsTableModel.addRow(ConvertTrapintoVector((dotalert_trap)traps.elementAt(i)));
		// the list holds the same agent objects, as SaveUIInfoToDotAlert expects
		for (int i = 0; i < sysinfo.Agents.size(); i++)
			mainFrame.Agents_JListModel.addElement(sysinfo.Agents.elementAt(i));
		mainFrame.AgentList_CurrentPos = (mainFrame.Agents_JListModel.getSize() > 0) ? 0 : -1;
		mainFrame.SelectAgentsList();
		// from here on, edits by the user count as modifications
		mainFrame.UserCanSeeUI = true;
	}

	/**
	 * A row of the trap table: the trap itself (shown as its type), content, pager enabled,
	 * mail to and, unless cenv.isOEM, whether the service address gets a copy.
	 */
	static Vector ConvertTrapintoVector(dotalert_trap trap)
	{
		Vector row = new Vector();
		row.addElement(trap);
		row.addElement(trap.getContentUIString());
		row.addElement(Boolean.valueOf(trap.getPagerEnabled()));
		dotalert_MailTo mailTo = trap.getUserDefinedMailTo();
		row.addElement((mailTo == null) ? "" : mailTo.getMail_AddressesStr());
		if (!cenv.isOEM)
			row.addElement(Boolean.valueOf(trap.getDotAlertDefinedMailTo() != null));
		return row;
	}
}
