package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import stubagent.agent_stub;
import stubagent.cfg_handlers;

/**
 * RAID configuration jobs (ssconfig) through the client's own dialogs against the stand-in agent
 * (stubs/java) with its cfg_handlers, started here on 1270: the standard configuration and the
 * deletion of a logical drive, spares, a rebuild and an expand to their ends, save to a file and
 * restore from it.
 * The standard configuration overwrites the stand-in's configuration, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class raidConfigTest {

	static agent_stub agent;
	static cfg_handlers cfg;
	static cserver server;

	@BeforeClass
	public static void setUp() throws Exception {
		cenv.setup(null, new Object(), false);
		cenv.startEventThread();
		cenv.startMonitor_server_thread();	// as the program: the servers' events are taken up
		cold_link.setupMonitorPort();
		agent = new agent_stub();
		agent.password = "pw4test";
		cfg = cfg_handlers.register(agent);
		cfg.step = 50;
		agent_port.start(agent);
		server = new cserver("agent", "127.0.0.1", 1270, true, new logininfo("ssconfig", "pw4test", 3, true, ""), new mail_list(), null);
		server.Manage();		// as the event thread manages a server: online after its discovery
		server.Discover();
		assertEquals(4, server.getMyState());
		raidscapemain.rsMainFrame = new rs_mainframe(null);	// the dialogs' owner, as in the program
	}

	@AfterClass
	public static void tearDown() {
		if (agent != null) agent.stop();
		if (server != null) serverlist.deleteServer(server);
	}

	static cift ift() {
		server.doRefresh(agent.state.ctlId);
		return (cift) server.getControllerObject(agent.state.ctlId);
	}

	static cdisk disk(cift ift, int id) {
		return (cdisk) ift.getDeviceList().getDeviceAt(agent.state.drvChl, id);
	}

	static int drives() {
		return ift().getIftLDs().getTotalObjects();
	}

	// the windows a user's thread saw showing on its last look
	static final ThreadLocal<Set<Window>> lastLook = ThreadLocal.withInitial(HashSet::new);

	// the user at the screen: each step in turn waits for a showing window it acts on
	@SafeVarargs
	static Thread user(Predicate<Window>... steps) {
		Thread t = new Thread(() -> {
			for (Predicate<Window> step : steps)
				for (boolean done = false; !done; ) {
					try { Thread.sleep(200); } catch (InterruptedException e) { return; }
					Set<Window> showing = new HashSet<Window>();
					for (Window w : Window.getWindows())
						if (w.isShowing()) {
							showing.add(w);
							done = done || step.test(w);
						}
					lastLook.set(showing);
				}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	// a modal window the program shows from one of its own threads is showing a moment before its
	// wait begins, and an answer in that moment would leave the show waiting for ever: a step acts
	// on such a window only when the user saw it showing on its last look too
	static boolean settled(Window w) {
		return lastLook.get().contains(w);
	}

	static boolean click(AbstractButton b) {
		if (b.isEnabled()) SwingUtilities.invokeLater(b::doClick);
		return b.isEnabled();
	}

	static boolean tick(Runnable r) {
		SwingUtilities.invokeLater(r);
		return true;
	}

	// a file chooser's answer: name in the folder it opens in
	static boolean choose(Window w, String name) {
		if (!(w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JFileChooser fc)) return false;
		SwingUtilities.invokeLater(() -> { fc.setSelectedFile(new File(fc.getCurrentDirectory(), name)); fc.approveSelection(); });
		return true;
	}

	// presses ok of a configuration dialog on the event thread, as a click does, confirms the new
	// configuration and closes the success, which the configuration's thread shows
	static void apply(AbstractButton ok) throws Exception {
		Thread u = user(w -> w instanceof ift_cfg_confirm_dlg c && click(c.apply_Btn), w -> w instanceof cfg_success_dlg s && settled(s) && click(s.Close_JButton));
		SwingUtilities.invokeAndWait(ok::doClick);
		u.join(60000);
	}

	// the standard configuration: one RAID 5 drive over all disks in place of the configuration
	static void standard() throws Exception {
		cfg_wizard_ift_dlg w = new cfg_wizard_ift_dlg(ift(), raidscapemain.rsMainFrame);
		w.raid5_Button.doClick();
		apply(w.OK_Button);
	}

	// the standard configuration's RAID 5 drive, its host LUN removed in the host LUN dialog, then
	// deleted in the LD/LV dialog
	@Test
	public void standardConfigureCreatesADriveThatCustomConfigureDeletes() throws Exception {
		standard();
		assertEquals(1, drives());
		assertEquals(1, disk(ift(), 5).getDriveGroup());
		// the written configuration keeps the partition on the primary controller
		assertEquals(0, ift().getAllLogicalDriveList().getLogicalDrive(0).getSecFlag());
		Thread u = user(w -> w instanceof hostlun_dlg h && tick(() -> h.hostLunsLb.setSelectedRow(0)),
			w -> w instanceof hostlun_dlg h && click(h.removeHostLunBtn), w -> w instanceof hostlun_dlg h && click(h.OK_btn),
			w -> w instanceof caction_progress_dlg p && !(p instanceof caction_get_progress_dlg) && click(p.Close_JButton));
		cift ift = ift();
		SwingUtilities.invokeAndWait(() -> new hostlun_dlg(ift, raidscapemain.rsMainFrame).getParamsAndShowDilaog());
		u.join(60000);
		ift_change_ldpart_dlg d = new ift_change_ldpart_dlg(ift(), raidscapemain.rsMainFrame);
		d.DeleteLG.doClick();
		apply(d.OK_Btn);
		assertEquals(0, drives());
		assertEquals(0, disk(ift(), 5).getDriveGroup());
	}

	// the configuration and the logical volumes read back from the bytes they write, as a restore
	// with online initialisation reads the configuration
	@Test
	public void configurationReadsBackFromTheBytesItWrites() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ift().getConfiguration().writeCfg(new rs_data_output_stream(bytes));
		assertEquals(ift().getConfiguration().getLDs(), new cift_config(bytes.toByteArray(), bytes.size()).getLDs());
		cift ift = ift();
		cift_logvols vols = ift.getIftHostLunMappings().getIftLogVols();
		bytes.reset();
		vols.writeCfg(new rs_data_output_stream(bytes));
		clogvol read = new cift_logvols(ift, new rs_data_input_stream(new ByteArrayInputStream(bytes.toByteArray()))).getLogVol(0);
		assertEquals(vols.getLogVol(0).getPartSizeMB(0), read.getPartSizeMB(0));
	}

	// the spare dialog: the first ready or spare disk (5) made a local spare of LD ld, a global
	// spare (-1) or ready (-2), applied on the event thread through its progress dialog
	static void spare(int ld) throws Exception {
		make_ift_standby_dlg d = new make_ift_standby_dlg(ift(), raidscapemain.rsMainFrame);
		d.avail_drives_Mlb.setSelectedRow(0);
		(ld >= 0 ? d.LSradioButton : ld == -1 ? d.GSradioButton : d.Readyradiobutton).setSelected(true);
		d.LD_choice.setSelectedItem(ld);
		d.standby_Button.doClick();
		Thread u = user(w -> w instanceof caction_progress_dlg p && click(p.Close_JButton));
		SwingUtilities.invokeAndWait(d.apply_Btn::doClick);
		u.join(60000);
	}

	@Test
	public void sparesAreSet() throws Exception {
		spare(1);
		cdisk d = disk(ift(), 5);
		assertTrue(d.isLocalStandby());
		assertEquals(1, d.getLocalStandBy());
		spare(-1);
		assertTrue(disk(ift(), 5).isStandby());
		spare(-2);
		assertEquals(2, disk(ift(), 5).getState());
	}

	// starts sub-operation op of 125 on LD index ld and follows it through the server's progress
	// thread (cadmin_progress, 23) until it is gone: the percents its observers see in ld's slot
	static List<Integer> run(int op, int ld) throws Exception {
		cDgr_param p = new cDgr_param(ift(), ld, 0, "", "", "");
		p.setOP(op);
		assertEquals(0, ccfg_action_thread.doExtAdmin(server, 125, p, agent.state.ctlId));
		List<Integer> seen = new ArrayList<Integer>();
		boolean[] gone = { false };
		Observer o = (x, cards) -> {
			cobjectll c = (cobjectll) cards;
			if (c.isEmpty()) gone[0] = true; else seen.add(((capi_progress_card) c.getObjectAt(0)).rebuildLdPercent[ld]);
		};
		progressThreadEnded();
		server.getAdminProgress().addObserver(o);
		server.startProgressThread();
		for (int i = 0; i < 100 && !gone[0]; i++)
			Thread.sleep(500);
		server.getAdminProgress().deleteObserver(o);
		return seen;
	}

	static int status(int ld) {
		return cift_logicalvolume.getLGstatus_converted(((cift_ld) ift().getIftLDs().getObjectAt(ld)).getLDStatus());
	}

	// LD ld's size as the tree holds it, refreshed by the agent's events alone (0 while a refresh
	// fills the list anew)
	static long ldSizeMB(int ld) {
		cift_ld l = (cift_ld) ((cift) server.getControllerObject(agent.state.ctlId)).getIftLDs().getObjectAt(ld);
		return l == null ? 0 : l.getSizeMB();
	}

	// Dynamically Grow in its dialog, opened as from the menu on the event thread: LD 0 by 512 MB,
	// confirmed; returns the user's thread
	static Thread grow(cift ift) {
		Thread u = user(w -> w instanceof ift_dg_dlg d && tick(() -> { d.ExpandSize_Edit.setText("512"); d.ExpandSizeEdit_KeyReleased(null); }),
			w -> w instanceof ift_dg_dlg d && click(d.OK_Btn), w -> w instanceof admin_confirm_dlg c && click(c.okBtn),
			w -> w instanceof caction_feedback_dlg f && click(f.Close_JButton));
		SwingUtilities.invokeLater(() -> new ift_dg_dlg(ift, raidscapemain.rsMainFrame).showDialog());
		return u;
	}

	// waits up to a minute for LD 0 to leave its size before
	static void waitForGrowth(long before) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; ldSizeMB(0) <= before && System.currentTimeMillis() < end; )
			Thread.sleep(500);
	}

	// waits for the server's progress thread, if one runs, to end
	static void progressThreadEnded() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("progress thread " + server.getAddress())) t.join();
	}

	// the agent's expand event, not the test, starts the server's progress thread, whose polls
	// carry the expand to the larger drive; one that still runs (started by the discovery) ends first
	@Test
	public void expandIsFollowedToTheLargerDrive() throws Exception {
		progressThreadEnded();
		long before = ldSizeMB(0);
		List<Integer> seen = new ArrayList<Integer>();
		Observer o = (x, cards) -> {
			cobjectll c = (cobjectll) cards;
			if (!c.isEmpty()) seen.add(((capi_progress_card) c.getObjectAt(0)).ExpandPercent[0]);
		};
		server.getAdminProgress().addObserver(o);
		grow(ift()).join(60000);
		waitForGrowth(before);
		server.getAdminProgress().deleteObserver(o);
		assertTrue(seen.contains(100));
		assertTrue(ldSizeMB(0) > before);
	}

	// an expand started while the progress thread, having found nothing running, is in its last
	// sleep: the client never polls it, the agent runs it to its end on its own
	@Test
	public void expandStartedInTheProgressThreadsLastSleepEndsUnpolled() throws Exception {
		cift ift = ift();
		long before = ldSizeMB(0);
		Observer o = (x, cards) -> {
			if (((cobjectll) cards).isEmpty())
				try { grow(ift).join(60000); } catch (InterruptedException e) { }
		};
		progressThreadEnded();
		server.getAdminProgress().addObserver(o);
		server.startProgressThread();
		waitForGrowth(before);
		server.getAdminProgress().deleteObserver(o);
		assertTrue(ldSizeMB(0) > before);
	}

	@Test
	public void rebuildRunsToItsEnd() throws Exception {
		cfg.failDisk(agent.state.drvChl, 1);
		assertEquals(6, status(0));
		assertEquals(Arrays.asList(50, 100), run(9, 0));
		assertEquals(2, status(0));
	}

	// a file cut short in its description, picked for a restore, is refused as corrupt
	@Test
	public void configurationFileCutShortIsRefused() throws Exception {
		File file = new File("cfgsavset", "cut.cfg");
		file.getParentFile().mkdir();
		StringBuilder s = new StringBuilder("#Configuration File - Do not modify!\n#Server:agent\n#Date:1\n#Card:1\n#CheckSum:0\n#Magic:0\n#ConfigVersion:5\n#Decription_Start:\n");
		while (s.length() < 6000) s.append("a line of the description\n");
		Files.writeString(file.toPath(), s);
		boolean[] refused = { false };
		Thread u = user(w -> choose(w, file.getName()), w -> w instanceof JDialog d && settled(d) && d.getContentPane().getComponent(0) instanceof JOptionPane p
			&& tick(() -> { refused[0] = true; p.setValue(JOptionPane.OK_OPTION); }));
		cift ift = ift();
		try {
			SwingUtilities.invokeAndWait(() -> new dlg_restoreconfiguration(raidscapemain.rsMainFrame, true).show(server, ift));
			u.join(60000);
		} finally {
			file.delete();
		}
		assertTrue(refused[0]);
	}

	@Test
	public void configurationIsSavedAndRestored() throws Exception {
		File file = new File("cfgsavset", "raid13.cfg");
		file.getParentFile().mkdir();
		Thread u = user(w -> choose(w, file.getName()),
			w -> w instanceof dlg_saveconfiguration s && tick(() -> s.checkNvRam.setSelected(true)) && click(s.buttonOK),
			w -> w instanceof dlg_savecfg_progress p && click(p.Close_JButton));
		cift saved = ift();
		SwingUtilities.invokeAndWait(() -> new dlg_saveconfiguration(raidscapemain.rsMainFrame, true).show(server, saved));
		u.join(60000);
		assertTrue(file.exists());

		standard();
		assertEquals(1, drives());
		u = user(w -> choose(w, file.getName()),
			w -> w instanceof dlg_restoreconfiguration r && tick(() -> r.checkNvRam.setSelected(true)) && click(r.buttonOK),
			w -> w instanceof dlg_restorecfgconfirm c && click(c.buttonApply),
			w -> w instanceof dlg_restorecfg_progress p && click(p.buttonOK));
		cift restored = ift();
		SwingUtilities.invokeAndWait(() -> new dlg_restoreconfiguration(raidscapemain.rsMainFrame, true).show(server, restored));
		u.join(60000);
		assertEquals(2, drives());
		assertEquals(2, ift().getIftHostLunMappings().getIftLunMaps().getHostChannelLunMap(0).getNumLunMaps());
		file.delete();
	}
}
