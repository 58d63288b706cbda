package draderix.raidscape.main;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cclient_servermanage_event;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerrlog;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 This is the class invoked by the initialization mechanism, either for
 local mode or for applet mode. It is responsible for creating
 the base frame and perfoming a few other intializeary tasks.
 */

public class raidscapemain {

	/**
	 * Main Frame
	 */
	static public rs_mainframe rsMainFrame;

	/**
	 * The event log the program runs (cenv.getEventLog()); the daemon's traps read it.
	 */
	static public rs_eventlog rsEventLog;

	/**
	 * Report mode (option /r): discover the agents of ssdgrcli.cfg, write their report and exit.
	 */
	static boolean reportMode = false;
	static reportThread rptThread = null;
	static final String REPORT_FILE = "ssdgrcli.xml";

	/**
	 * Constructor
	 * 
	 * @param applet Applet reference
	 */
	public raidscapemain(javax.swing.JApplet applet, String strArgs[]) {
		// Debug flags are parsed first, so they are in effect for image loading, licensing and
		// startup.
		parseOPT(strArgs);

		if (cenv.haveUI) {

			// Load images;

			if (!rsimage.initImages()) {
				JOptionPane.showMessageDialog(null, Messages
						.getString("raidscapemain_Can_not_load_images,_Program_will_abort_!"),
						Messages.getString("raidscapemain_Problem"),
						javax.swing.JOptionPane.ERROR_MESSAGE);
				// Image loading failure is fatal: everything started so far is shut down and the
				// process exits with -1.
				rsTerminate();
				cenv.Exit(-1);
			}

			// License;

			if (cenv.isOEM || !cenv.getCanRWLocalDisk())
				license.cleanServerLimit();
			else {
				// The license file is read only when local disk access is allowed and the build is
				// not OEM. Otherwise the server limit is cleared instead.
				if (!license.readLicenseFile()) {
					JOptionPane.showMessageDialog(null, Messages
							.getString("raidscapemain_Unable_to_obtain_license_information."),
							Messages.getString("raidscapemain_Licensing_Failure"),
							javax.swing.JOptionPane.ERROR_MESSAGE);

					rsTerminate();
					cenv.Exit(-1);
				}
			}
		}

		Thread cthread = Thread.currentThread();
		cthread.setName(OemMessages.getString("raidscapemain_SANscapeProductShortName_Main"));

		// set up server monitor

		cold_link.setupMonitorPort();

		// start Monitor listener thread;

		cenv.startMonitor_server_thread();

		// Any initialization failure shuts down the monitor, event thread and servers before
		// exiting with -1.
		if (rsInitialize() == false) {
			rsTerminate();
			cenv.Exit(-1);
		}

	} // raidscapemain (applet, strArgs)

	/**
	 Updates the menu and toolbar based on the selected tree node.
	 */
	public static void updateMenuToolbar() {
		rsMainFrame.updateSelectedNode();
	}

	/**
	 * Intialize everything;
	 */
	private boolean rsInitialize() {

		int i;
		cserver iftServer;
		cclient_servermanage_event scheduleEvent;

		// The event thread is started before the main frame, which is created and shown next.
		cenv.startEventThread();
		rsEventLog = cenv.getEventLog();

		// Without a UI, no frame or tree: the daemon manages the agents of its configuration and
		// answers the configuration tool, or in report mode the agents of ssdgrcli.cfg.
		if (!cenv.haveUI) {
			cerrlog.initErrorLogFile();
			if (reportMode) {
				dotalert.getInstance().init();
				dotalert.getInstance().readRptCfgFile();
				rptThread = new reportThread(cenv.getThreadGroup(), dotalert.getInstance().RptAgents.size());
				manageAgents(dotalert.getInstance().RptAgents);
				rptThread.start();
				return true;
			}
			new config_link();
			reConfigMe();
			return true;
		}

		rsMainFrame = new rs_mainframe(this);
		rsMainFrame.showx();

		if (cenv.getCanRWLocalDisk()) {
			try {
				serverlist.readServersFromFile();
			} catch (rsexception e) {
				JOptionPane.showMessageDialog(rsMainFrame, e
						.getMessage(), Messages
						.getString("raidscapemain_Warning_Message"),
						javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		} else {
			if (serverlist.setServersFromApplet() == false)
				return false;
		}

		int totalManaged = 0;
		for (int ii = 0; ii < serverlist.getTotalServers(); ii++) {
			iftServer = serverlist.getServerAt(ii);
			if (iftServer.isManaged())
				++totalManaged;
		}

		// With no managed servers, either the server setup dialog opens or, without local disk
		// access, everything is terminated. Initialization then continues below either way.
		if (totalManaged == 0) {
			if (cenv.getCanRWLocalDisk())
				new server_list_setup_dlg(rsMainFrame, true).showDialog();
			else
				rsTerminate();
		} else {
			splash sd = new splash(cenv.getThreadGroup(), 0);
			splash.showMessage(Messages
					.getString("raidscapemain_Starting_initialization_process...."));
			// Allows 90 per managed server; for example, 3 servers give a timeout of 270.
			sd.setTimeout(totalManaged * 90);

			sd.start();

			sd.serverCount(totalManaged);
			splash.showServerMsg(Messages
					.getString("raidscapemain_Server_Discovery._Servers_remaining_..."));
			splash.showCount(totalManaged);
		}

		// update the UI;

		cobjectregistry.buildTree(null);
		san_tree.buildTree();
		updateMenuToolbar();

		// initialize the error log

		cerrlog.initErrorLogFile();

		// initialize servers;
		for (i = 0; i < serverlist.getTotalServers(); i++) {
			iftServer = serverlist.getServerAt(i);
			if (iftServer.isManaged()) {
				scheduleEvent = new cclient_servermanage_event(1);
				iftServer.postEvent(scheduleEvent);
			}
		}
		
		cobjectregistry.enable_disable_Menu_Toolbar();

		return true;
	} // rsInitialize ()

	/**
	 * Re-reads the daemon's configuration and manages the agents it lists.
	 * @return false when the configuration cannot be read
	 */
	public static boolean reConfigMe() {
		dotalert da = dotalert.getInstance();
		// the event threads and the monitor thread use the traps meanwhile
		synchronized (da) {
			da.init();
			boolean ret = (da.readConfigFile() == 0);
			manageAgents(da.getSysInfo().Agents);
			return ret;
		}
	}

	/**
	 * Agents not yet in the server list are added and discovered as the GUI does; servers no
	 * longer listed, or listed with another name, port or password, are dropped, so the latter
	 * are managed again with the new details. Mailable follows the agent matched by address.
	 */
	private static void manageAgents(Vector agents) {
		for (int i = serverlist.getTotalServers() - 1; i >= 0; i--) {
			cserver server = serverlist.getServerAt(i);
			boolean listed = false;
			for (int j = 0; j < agents.size(); j++) {
				dotalert_agent agent = (dotalert_agent) agents.elementAt(j);
				if (server.getAddress().equals(agent.getServerIP()) && server.getName().equals(agent.getServerName())
						&& server.getPort() == agentPort(agent)
						&& server.getLoginInfo().GetPwd().equals(agent.getServerPassword()))
					listed = true;
			}
			if (!listed) {
				server.forceServerUnmanageOrLogout(1);
				serverlist.deleteServer(server);
			}
		}
		for (int i = 0; i < agents.size(); i++) {
			dotalert_agent agent = (dotalert_agent) agents.elementAt(i);
			cserver server = serverlist.getServer(agent.getServerIP());
			if (server == null) {
				logininfo li = new logininfo("ssmon", agent.getServerPassword(), 0, true, " ");
				// managed only within the licence's server limit, as serverlist reads its file
				boolean managed = !serverlist.reachServerLimit();
				server = new cserver(agent.getServerName(), agent.getServerIP(), agentPort(agent), managed, li,
						new mail_list(), null);
				if (managed) {
					serverlist.increaseManagedServer();
					server.postEvent(new cclient_servermanage_event(1));
				}
			}
			server.Mailable = agent.getMailable();
		}
	}

	// the agent's port, 1270 when it gives none
	private static int agentPort(dotalert_agent agent) {
		try {
			return Integer.parseInt(agent.getServerPort());
		} catch (NumberFormatException e) {
			return 1270;
		}
	}

	/**
	 * Report mode: once every agent is discovered, writes their report and exits.
	 */
	public static void doReport() {
		String file = System.getProperty("user.dir") + File.separator + REPORT_FILE;
		dotalert_define.genReportHeader(file, dotalert.getInstance().getHostName());
		try {
			creport rep = new creport(file, true, creport.REPORT_ALL_ONLINE_SERVERS, cenv.getDaemonVersion());
			for (int i = 0; i < serverlist.getTotalServers(); i++)
				serverlist.getServerAt(i).report(rep, i == 0, false);
			rep.close();
		} catch (IOException e) {
			System.err.println("Write to " + file + " exception: " + e);
		}
		dotalert_define.genReportTail(file);
		System.out.println("Report written to " + file);
		rsTerminate();
		System.exit(0);
	}

	/**
	 * Termainte this mainframe.
	 */
	public static void rsTerminate() {
		// Threads are stopped before the servers are cleaned up, and the error log is closed last
		// so cleanup can still log.
		cenv.stopMonitor_server_thread();
		cenv.stopEvetnThread();
		cold_link.cleanUp();
		config_link.cleanUp();

		for (int i = 0; i < serverlist.getTotalServers(); i++) {
			cserver server = serverlist.getServerAt(i);
			server.cleanup();
		}
		cerrlog.closeErrorLogFile();

	} // rsTerminate

	/**
	 * Parse /d and /r command line options
	 */
	public static void parseOPT(String args[]) {

		if (args == null)
			return;
		for (int i = 0; i < args.length; i++) {

			if (args[i].toLowerCase().equals("/d")
					|| args[i].toLowerCase().equals("-d")) {

				cdebug.enable();
				// The look-ahead consumes the next argument. If that argument starts with "-" or
				// "/", i is stepped back so the loop parses it as an option; any other value is
				// skipped. For example, {"-d","x","/d"} enables debugging twice and ignores "x".
				if (++i < args.length) {
					if (args[i].startsWith("-") || args[i].startsWith("/"))
						--i;
					else if (args[i].equalsIgnoreCase("event"))
						cdebug.DEBUG_EVENT = true;
				}
			} else if (args[i].equalsIgnoreCase("/r") || args[i].equalsIgnoreCase("-r")) {
				reportMode = true;
			}
		}
	} // parseOPT
}
