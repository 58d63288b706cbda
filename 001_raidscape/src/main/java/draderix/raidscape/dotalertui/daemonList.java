/*
 * Holds the daemons the console knows in a vector and moves them between the list file, the
 * connect menu and the caller. readFromFile fills the vector and DefaultIP. putToMenu then adds
 * one menu item per daemon and reconnects to the daemon whose IP matches DefaultIP.
 * saveChangeToFile writes the whole vector back, replacing the file.
 */
package draderix.raidscape.dotalertui;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

import draderix.raidscape.main.dotalert;

/**
 * The daemons the console knows, kept in user.dir/drsvrlist.dat as "key=value" lines: DefaultIP
 * (the daemon last connected), then Name, IP, Port, Pwd (as cencrypt.EncryptPassword gives it)
 * and PwdLen for each daemon.
 */
class daemonList
{
	private static final String DAEMON_LIST_FILE = "drsvrlist.dat";
	private static String keyDefaultIP = "DefaultIP";
	private static String keyName = "Name";
	private static String keyIP = "IP";
	private static String keyPort = "Port";
	private static String keyPwd = "Pwd";
	private static String keyPwdLen = "PwdLen";

	private MainUI_JFrame mainFrame = null;
	private Vector DaemonVector = new Vector();
	private String DefaultIP = "";

	daemonList(MainUI_JFrame frame)
	{
		mainFrame = frame;
	}

	private static String getFileName()
	{
		return System.getProperty("user.dir") + File.separator + DAEMON_LIST_FILE;
	}

	/**
	 * @return false when there is no list file yet or it cannot be read
	 */
	public boolean readFromFile()
	{
		daemonInfo daemon = null;
		try
		{
			LineNumberReader in = new LineNumberReader(new FileReader(getFileName()));
			String s;
			while ((s = in.readLine()) != null)
			{
				int pos = s.indexOf('=');
				// A position below 1 means no '=' at all (-1) or an empty key (0); either way the
				// line is skipped.
				if (pos < 1)
					continue;
				String key = s.substring(0, pos);
				String value = dotalert.getStringValue(s, pos + 1);
				if (value == null)
					value = "";
				// A DefaultIP line may appear anywhere; the last one read wins.
				if (key.equals(keyDefaultIP))
					DefaultIP = value;
				else if (key.equals(keyName))
				{
					// A Name line opens a new daemon, and the IP, Port, Pwd and PwdLen lines after
					// it fill that daemon in; such lines before the first Name are skipped.
					daemon = new daemonInfo(mainFrame);
					daemon.setName(value);
					DaemonVector.addElement(daemon);
				}
				else if (daemon == null)
					continue;
				else if (key.equals(keyIP))
					daemon.setIP(value);
				else if (key.equals(keyPort))
					daemon.setPort(Integer.parseInt(value));
				else if (key.equals(keyPwd))
					daemon.setPassword(value);
				else if (key.equals(keyPwdLen))
					daemon.setPasswdLen(Integer.parseInt(value));
			}
			in.close();
		}
		catch (Exception e)
		{
			// Any failure, including a Port or PwdLen that is not a number, ends the read here
			// without closing the reader, and daemons already added stay in the vector.
			return false;
		}
		return true;
	}

	public void saveChangeToFile()
	{
		FileWriter out = null;
		try
		{
			out = new FileWriter(getFileName());
			// DefaultIP is written first, so a read sets it before any daemon is opened.
			out.write(keyDefaultIP + "=" + DefaultIP + "\r\n");
			for (int i = 0; i < DaemonVector.size(); i++)
			{
				daemonInfo daemon = getDaemon(i);
				out.write(keyName + "=" + daemon.getName() + "\r\n");
				out.write(keyIP + "=" + daemon.getIP() + "\r\n");
				out.write(keyPort + "=" + daemon.getPort() + "\r\n");
				out.write(keyPwd + "=" + daemon.getPassword() + "\r\n");
				out.write(keyPwdLen + "=" + daemon.getPasswdLen() + "\r\n");
			}
			out.close();
		}
		catch (IOException e)
		{
			// A failed write is only printed, so the file may be left holding part of the list.
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
				try { out.close(); } catch (IOException e) { }
		}
	}

	public String getDefaultIP()
	{
		return DefaultIP;
	}

	public void setDefaultIP(String ip)
	{
		DefaultIP = ip;
	}

	/**
	 * Puts every daemon into Servers > Connect to DR Agent and connects again to the daemon last
	 * connected, on the calling thread.
	 */
	public void putToMenu()
	{
		daemonInfo last = null;
		for (int i = 0; i < DaemonVector.size(); i++)
		{
			putToMenu(getDaemon(i));
			// The IP match ignores case; if several daemons share the default IP, the last one in
			// the vector is reconnected.
			if (getDaemon(i).getIP().equalsIgnoreCase(DefaultIP))
				last = getDaemon(i);
		}
		if (last != null)
			mainFrame.connectDaemon(last, false);
	}

	public void putToMenu(daemonInfo daemon)
	{
		daemonJMenuItem item = new daemonJMenuItem(mainFrame);
		item.setDaemonInfo(daemon);
		daemon.setMenuItem(item);
		// Items are appended, so the menu follows the vector order.
		mainFrame.ConnectServer_JMenu.add(item);
	}

	public int getSize()
	{
		return DaemonVector.size();
	}

	public daemonInfo getDaemon(int index)
	{
		return (daemonInfo)DaemonVector.elementAt(index);
	}

	public void addDaemon(daemonInfo daemon)
	{
		DaemonVector.addElement(daemon);
	}

	public void removeDaemon(daemonInfo daemon)
	{
		// Only the vector changes; the daemon's menu item stays in the menu.
		DaemonVector.removeElement(daemon);
	}
}
