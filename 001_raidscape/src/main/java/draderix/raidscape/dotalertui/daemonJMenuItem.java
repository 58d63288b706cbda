package draderix.raidscape.dotalertui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * One entry of Servers > Connect to DR Agent. Choosing it connects the main frame to its daemon.
 */
class daemonJMenuItem extends JMenuItem
{
	daemonInfo Daemon = null;

	daemonJMenuItem(final MainUI_JFrame mainFrame)
	{
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (Daemon != null)
					mainFrame.connectDaemon(Daemon, true);
			}
		});
	}

	/**
	 * The item shows the daemon's name and IP. null unlinks it.
	 */
	public void setDaemonInfo(daemonInfo daemon)
	{
		Daemon = daemon;
		if (daemon != null)
			setText(daemon.toString());
	}

	public void deleteAllActionListener()
	{
		ActionListener[] listeners = getActionListeners();
		for (int i = 0; i < listeners.length; i++)
			removeActionListener(listeners[i]);
	}
}
