/*
 * Tests that run controller jobs through the client's own classes against an agent_stub on 1270.
 * setUp logs in as ssconfig and discovers the server once, and every test shares that server, the
 * agent and its ctl_handlers through static fields. Each test reaches the controller through
 * ift(), which looks it up again by the agent's controller id, so objects replaced by a refresh
 * are picked up. Several tests change agent state (write-back cache, firmware, password, agent
 * options) and do not set it back, so a later read in the same class sees the changed value.
 */
package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.pub_util;
import stubagent.agent_stub;
import stubagent.ctl_handlers;

/**
 * Controller parameters, controller maintenance, controller assignment and agent options of a
 * server discovered as ssconfig on the stand-in agent (stubs/java), started here on 1270.
 */
public class controllerTest {

	/**
	 * Set once in setUp; tearDown stops the agent and removes the server from serverlist.
	 */
	static agent_stub agent;
	static ctl_handlers ctl;
	static cserver server;

	@BeforeClass
	public static void setUp() throws Exception {
		cenv.setup(null, new Object(), false);
		agent = new agent_stub();
		// The agent accepts only this password, which the logininfo below sends for ssconfig.
		agent.password = "pw4test";
		// Handlers are registered before the agent starts listening; ctl is kept because
		// controllerBootTimeIsReported compares against its bootTime.
		ctl = ctl_handlers.register(agent);
		// If another test class still holds 1270, this retries every half second, 61 tries in all,
		// before the class fails.
		agent_port.start(agent);
		server = new cserver("agent", "127.0.0.1", 1270, true, new logininfo("ssconfig", "pw4test", 3, true, ""), null, null);
		// Discovery must return less than 12, or the whole class fails before any test runs.
		assertTrue(server.doDiscover() < 12);
	}

	@AfterClass
	public static void tearDown() {
		// The agent is stopped first, which frees 1270 for the next class waiting in
		// agent_port.start.
		agent.stop();
		serverlist.deleteServer(server);
	}

	/**
	 * Not cached: after doRefresh a test gets whatever object the server then holds for that id.
	 */
	static cift ift() {
		return (cift) server.getControllerObject(agent.state.ctlId);
	}

	@Test
	public void changedCacheAndChannelParametersAreWrittenAndReadBack() throws Exception {
		// The host channel whose ID bitmap is changed below and checked after the re-read.
		int chl = agent.state.hostChl;
		cift_params cur = new cift_params(ift(), true);		// as the parameters dialog reads them
		cift_set_params set = new cift_set_params(cur);
		cift_params p = set.getNewParams();
		assertTrue(p.getCacheParam().isWriteBackEnabled());
		// The cache starts with write-back on, as asserted above, so turning it off is a real
		// change.
		p.getCacheParam().setWriteBackDisabled();
		cchldata ch = new cchldata(p.getChannelData(chl));
		// OR with 2 sets bit 1, so a bitmap of 0x1 becomes 0x3. If bit 1 were already set, the
		// bitmap would not change and only the cache edit would count as a change.
		ch.setPrimaryIDBitmap(ch.getChlIdBitMap() | 2);
		p.setChannelData(chl, ch);
		assertTrue(set.CheckanyChange());
		// setIftParameters returns 0 on success.
		assertEquals(0, set.setIftParameters());

		// This reads the controller again, as a reopened dialog would. The edited values must
		// persist, and the name and firmware string, which were not touched, must stay equal.
		cift_params again = new cift_params(ift(), true);
		assertFalse(again.getCacheParam().isWriteBackEnabled());
		assertEquals(cur.getChannelData(chl).getChlIdBitMap() | 2, again.getChannelData(chl).getChlIdBitMap());
		assertEquals(cur.getCfgStr().getControllerName(), again.getCfgStr().getControllerName());
		assertEquals(cur.getCfgData().getFwStr(), again.getCfgData().getFwStr());
	}

	/**
	 * Writes 20000 zero bytes and then an ID_Of_NVRAM_Defaults line. downloadFirmware's result
	 * depends on that id: "none" gives -1 and "IFT-332C" gives 0.
	 */
	static File image(String name, String id) throws IOException {
		File f = new File(name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(new byte[20000]);
			o.write(("\nID_Of_NVRAM_Defaults=\"" + id + "\"\n").getBytes("ISO-8859-1"));
		}
		return f;
	}

	@Test
	public void firmwareImageRunsAfterTheControllerReset() throws Exception {
		File bad = image("h7bad.bin", "none"), good = image("h7fw.bin", "IFT-332C");
		// The boot time is read before the reset so that a change can be asserted afterwards.
		String boot = ccontroller_boot_time.getCtrlBootTime(ift()).getBootTime();
		assertEquals(-1, ift().downloadFirmware(new caction_ift_fwdl(ift(), null, null, ".", bad.getName(), true)));
		assertEquals(0, ift().downloadFirmware(new caction_ift_fwdl(ift(), null, null, ".", good.getName(), true)));
		// Right after the download the controller still reports 3.31B. Only the reset followed by
		// doRefresh brings 3.32C.
		assertEquals("3.31B", ift().getFWVisionEx());
		assertEquals(0, ift().issueControllerReset(cift.RESET_CTRL));
		server.doRefresh(agent.state.ctlId);
		assertEquals("3.32C", ift().getFWVisionEx());
		assertNotEquals(boot, ccontroller_boot_time.getCtrlBootTime(ift()).getBootTime());
		bad.delete();
		good.delete();
	}

	@Test
	public void controllerFruIsListedInTheFruView() {
		fru_view v = new fru_view(ift(), true);
		// One row: columns 1 and 2 hold the two values of the first entry in the agent's frus
		// table.
		assertEquals(1, v.fru_lb.getRowCount());
		assertEquals(agent.state.frus[0][0], v.fru_lb.getCellText(0, 1));
		assertEquals(agent.state.frus[0][1], v.fru_lb.getCellText(0, 2));
		v.dispose();
	}

	@Test
	public void controllerBootTimeIsReported() {
		ccontroller_boot_time t = ccontroller_boot_time.getCtrlBootTime(ift());
		DateFormat f = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
		// ctl.bootTime is in seconds. Multiplying by 1000 gives the milliseconds Date expects, and
		// the result is formatted as a LONG date and time, as getBootTime returns it.
		assertEquals(f.format(new Date(ctl.bootTime * 1000)), t.getBootTime());
		assertEquals("GMT", t.getTimeZone());
	}

	@Test
	public void controllerPasswordIsSetAndAWrongOneRefused() {
		cpwd p = new cpwd(ift());
		// An empty password is accepted before any is set. After setPwd, only the new one passes.
		assertTrue(p.checkPwd(""));
		assertTrue(p.setPwd("h7secret"));
		assertTrue(p.checkPwd("h7secret"));
		assertFalse(p.checkPwd("wrong"));
	}

	@Test
	public void agentOptionChangeSurvivesAReRead() throws Exception {
		cagent_options o = new cagent_options(server);
		// The poll time and the primary-agent list go out together in one setAgentOptions call,
		// which returns 0 on success.
		o.setKeyValue(cagent_options.KEY_POLL_TIME, 30);
		cobjectll agents = new cobjectll();
		agents.addObject(new cagent_options.PrimaryAgent(cagent_options.Host2Int("127.0.0.1"), 58633, "h7pw"));
		o.setKeyValueArray(cagent_options.KEY_PRIAGENT_IP, agents);
		assertEquals(0, o.setAgentOptions());

		// A fresh cagent_options reads the options back from the server, so equal values show they
		// were stored and not just kept in o.
		cagent_options r = new cagent_options(server);
		assertEquals(30, r.getKeyValue(cagent_options.KEY_POLL_TIME));
		cagent_options.PrimaryAgent a = (cagent_options.PrimaryAgent) r.getKeyValueArray(cagent_options.KEY_PRIAGENT_IP).getObjectAt(0);
		// The primary agent prints as its address and port joined by a comma, and its password
		// comes back as given.
		assertEquals("127.0.0.1,58633", a.toString());
		assertEquals("h7pw", a.getPassword());
	}

	/**
	 * Refreshes ctlList and returns the Integer in column 0 of its first row: 0 before the disable
	 * command, 1 after it.
	 */
	static int managed() {
		server.getCtlList();
		return ((Integer) server.ctlList[0][0]).intValue();
	}

	@Test
	public void controllerIsUnassignedAndAssignedAgain() {
		assertEquals(0, managed());
		String psn = server.ctlList[0][1].toString();
		// Column 5 as a hex string, made 6 characters long with '0' by MakeStringFixLen.
		String uid = pub_util.MakeStringFixLen(Integer.toHexString((Integer) server.ctlList[0][5]), 6, '0');
		controller_reassign_view v = new controller_reassign_view();
		assertEquals(0, v.doCommand(server, 1, uid, psn, "", null));		// disable
		assertEquals(1, managed());
		// The controller ends up managed again, so later tests still find it in its starting
		// assignment.
		assertEquals(0, v.doCommand(server, 8, uid, psn, "", null));		// forced enable
		assertEquals(0, managed());
		v.dispose();
	}

	@Test
	public void echoStartsOnAllChannelsWhenTheChannelListIsEmpty() {
		ift_iodiag_dlg d = new ift_iodiag_dlg(ift(), null, false);
		d.Echo_radio.setSelected(true);
		d.JComboBox_Chl.removeAllItems();		// as for a controller without fibre host channels
		// Initiate must still start with no channels listed, and starting enables Abort. Abort
		// then enables Initiate again.
		d.Initiatebtn_Clicked();
		assertTrue(d.JButton_Abort.isEnabled());
		d.Abortbtn_Clicked();
		assertTrue(d.JButton_Initiate.isEnabled());
		d.cancelbtn_Clicked();
	}
}
