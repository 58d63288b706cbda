package draderix.raidscape.dotalertui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import draderix.raidscape.main.dotalertInputStream;
import draderix.raidscape.main.dotalertOutputStream;
import draderix.raidscape.main.dotalert_define;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;

/**
 * One Diagnostic Reporter daemon of the list and the console side of its configuration link
 * (main.configLinkThread): each command is "DOTALERT" + int opcode, each reply "DOTALERT" + int.
 * A failed exchange closes the link and tells the user.
 */
class daemonInfo
{
	private MainUI_JFrame mainFrame = null;
	private String Name = "";
	private String IP = "";
	private int Port = dotalert_define.CONFIGSERVERPORT;
	// encrypted by cencrypt.EncryptPassword; PasswdLen is the plain length, -1 when none is kept
	private String Password = "";
	private int PasswdLen = -1;
	private daemonJMenuItem MenuItem = null;

	public Socket CurrentSocket = null;
	private dotalertInputStream inStream = null;
	private dotalertOutputStream outStream = null;

	daemonInfo(MainUI_JFrame frame)
	{
		mainFrame = frame;
	}

	public String getName() { return Name; }
	public void setName(String name) { Name = name; }
	public String getIP() { return IP; }
	public void setIP(String ip) { IP = ip; }
	public int getPort() { return Port; }
	public void setPort(int port) { Port = port; }
	public String getPassword() { return Password; }
	public void setPassword(String password) { Password = password; }
	public int getPasswdLen() { return PasswdLen; }
	public void setPasswdLen(int len) { PasswdLen = len; }
	public daemonJMenuItem getMenuItem() { return MenuItem; }
	public void setMenuItem(daemonJMenuItem item) { MenuItem = item; }

	public String toString()
	{
		return Name + " [" + IP + "]";
	}

	/**
	 * Opens the link and logs in as ssconfig. Without a kept password the user is asked for one,
	 * which is used for this login only.
	 */
	public boolean ConnectAndLogin()
	{
		String pwd = Password;
		int len = PasswdLen;
		if (pwd.length() == 0 || len <= 0)
		{
			Password_JDialog dlg = new Password_JDialog(mainFrame);
			dlg.showDialog();
			if (!dlg.OKButtonPressed)
				return false;
			pwd = dlg.Password;
			len = dlg.PasswordLen;
		}
		try
		{
			CurrentSocket = new Socket(IP, Port);
			inStream = new dotalertInputStream(new BufferedInputStream(CurrentSocket.getInputStream()));
			outStream = new dotalertOutputStream(new BufferedOutputStream(CurrentSocket.getOutputStream()));
			// the daemon greets each accepted link with a success reply
			if (readReply())
			{
				outStream.writeCommandHeader(dotalert_define.OP_LOGIN);
				outStream.putString(dotalert_define.SSCONFIG_USERNAME, dotalert_define.MAX_LEN_USERNAME);
				outStream.putString(pwd, dotalert_define.MAX_LEN_PASSWORD);
				outStream.writeInt(len);
				outStream.flush();
				if (readReply())
					return true;
			}
			return failed("daemonInfo_Login_to_{0}_failed._Check_the_password.");
		}
		catch (IOException e)
		{
			return failed("daemonInfo_Can_not_connect_to_{0}.");
		}
	}

	/**
	 * Reads the daemon's configuration into the console's file (cenv.getAlertTmpFileName) and
	 * loads it into mainFrame.dotalertInstance. A daemon without a configuration gives an empty one.
	 */
	public boolean ReadConfigFile()
	{
		try
		{
			outStream.writeCommandHeader(dotalert_define.OP_READ_FILE);
			outStream.flush();
			readReplyHeader();
			int exists = inStream.getInt();
			long len = inStream.getLong();
			FileOutputStream out = new FileOutputStream(getTmpFileName());
			try
			{
				for (long cc = 0; cc < len; cc++)
					out.write(dotalert_define.DEcrypt(inStream.getOneByte()));
			}
			finally
			{
				out.close();
			}
			mainFrame.dotalertInstance.init();
			return exists != 1 || mainFrame.dotalertInstance.readConfigFile() == 0;
		}
		catch (IOException e)
		{
			return failed("daemonInfo_Communication_with_{0}_failed.");
		}
	}

	/**
	 * Sends the console's configuration file to the daemon. ShowError false fails silently.
	 */
	public boolean WriteConfigFile(boolean ShowError)
	{
		try
		{
			File f = new File(getTmpFileName());
			long len = f.length();
			FileInputStream in = new FileInputStream(f);
			try
			{
				outStream.writeCommandHeader(dotalert_define.OP_WRITE_FILE);
				outStream.writeLong(len);
				for (long cc = 0; cc < len; cc++)
					outStream.writeByte(dotalert_define.DEcrypt(in.read()));
			}
			finally
			{
				in.close();
			}
			outStream.flush();
			if (readReply())
				return true;
		}
		catch (IOException e) { }
		if (ShowError)
			return failed("daemonInfo_Can_not_save_the_configuration_to_{0}.");
		closeSocket();
		return false;
	}

	/**
	 * Asks the daemon to take up the configuration just written.
	 */
	public boolean ReConfigDaemon()
	{
		try
		{
			outStream.writeCommandHeader(dotalert_define.OP_RE_CONFIG);
			outStream.flush();
			if (readReply())
				return true;
		}
		catch (IOException e) { }
		return failed("daemonInfo_{0}_can_not_reload_the_configuration.");
	}

	/**
	 * Gets the state of the agents the daemon manages and shows it on the agent list. Listed
	 * agents the daemon does not report stay unknown.
	 */
	public boolean ProbAgent()
	{
		try
		{
			outStream.writeCommandHeader(dotalert_define.OP_PROB_AGENT);
			outStream.flush();
			readReplyHeader();
			int total = inStream.getInt();
			inStream.getInt();	// reserved
			mainFrame.ChangeAgentStateLabel(dotalert_define.AGENT_UNKNOWN);
			for (int i = 0; i < total; i++)
			{
				String address = inStream.getString(64);
				int state = inStream.getInt();
				inStream.getInt();	// reserved
				mainFrame.ChangeAgentStateLabel(address, state);
			}
			return true;
		}
		catch (IOException e)
		{
			return failed("daemonInfo_Communication_with_{0}_failed.");
		}
	}

	/**
	 * Says goodbye and closes the link; the reply is not waited for.
	 */
	public void Logout()
	{
		if (CurrentSocket == null)
			return;
		try
		{
			outStream.writeCommandHeader(dotalert_define.OP_LOGOUT);
			outStream.flush();
		}
		catch (IOException e) { }
		closeSocket();
	}

	private static String getTmpFileName()
	{
		return System.getProperty("user.dir") + File.separator + cenv.getAlertTmpFileName();
	}

	private void readReplyHeader() throws IOException
	{
		if (!inStream.getString(8).equalsIgnoreCase(dotalert_define.COMMAND_PRE_STRING))
			throw new IOException("Reply Prefix error");
	}

	private boolean readReply() throws IOException
	{
		readReplyHeader();
		return inStream.getInt() == dotalert_define.OP_SUCC;
	}

	private void closeSocket()
	{
		try
		{
			if (CurrentSocket != null)
				CurrentSocket.close();
		}
		catch (IOException e) { }
		CurrentSocket = null;
	}

	private boolean failed(String key)
	{
		closeSocket();
		JOptionPane.showMessageDialog(mainFrame, MessageFormat.format(Messages.getString(key), new Object[] {toString()}), Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
		return false;
	}
}
