package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import draderix.raidscape.util.ccfg_file_header;
import draderix.raidscape.util.cconfig_on_file;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import stubagent.agent_stub;
import stubagent.cfg_handlers;

/**
 * RAID configuration jobs (ssconfig) through the client's own classes against the stand-in agent
 * (stubs/java) with its cfg_handlers, started here on 1270: create and delete a logical drive,
 * spares, a rebuild to its end, save to a file and restore from it.
 */
public class raidConfigTest {

	static agent_stub agent;
	static cfg_handlers cfg;
	static cserver server;

	@BeforeClass
	public static void setUp() throws Exception {
		cenv.setup(null, new Object(), false);
		cenv.startEventThread();
		cold_link.setupMonitorPort();
		agent = new agent_stub();
		agent.password = "pw4test";
		cfg = cfg_handlers.register(agent);
		cfg.step = 50;
		agent_port.start(agent);
		server = new cserver("agent", "127.0.0.1", 1270, true, new logininfo("ssconfig", "pw4test", 3, true, ""), new mail_list(), null);
		assertTrue(server.doDiscover() < 12);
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

	// as cfg_wizard_ift_dlg.setLD makes a logical drive: an NRAID one on the free disk 5
	static void addDrive() throws Exception {
		cift_config cur = ift().getConfiguration(), cfg = new cift_config(cur);
		int v = cur.getVolumes();
		cdisk d = (cdisk) cfg.getAvailableDisks(v).getObjectAt(0);
		long size = d.getAvailableRawSize() / 1048576L * 1048576L;
		cfg.addDisk(d, v, v, 0);
		cfg.setStandbyState(d, false);
		cfg.setLDofLV(v, 0, v, 1, size, size, 0, false, (byte) 17);
		cfg.setStatusOnline(v);
		cfg.setRAIDlevel(v, 7);
		cfg.setEffectiveSize(v, size);
		cfg.setmaxBlocksEx(v, size / 512);
		assertEquals(0, new ccfg_action_thread(cenv.getThreadGroup(), ccfg_action_thread.SET_CONFIG, cur, cfg).doAction());
	}

	@Test
	public void standardConfigureCreatesADriveThatCustomConfigureDeletes() throws Exception {
		addDrive();
		assertEquals(3, drives());
		assertEquals(disk(ift(), 5).getDriveGroup(), 3);
		// as ift_change_ldpart_dlg deletes a logical drive
		cift_config cur = ift().getConfiguration(), cfg = new cift_config(cur);
		cift_logicalvolume lv = cfg.getLVM(2);
		lv.setNumPartitions(0);
		lv.MarkLDDeleteInLV(0);
		cfg.buildXlatTable();
		assertEquals(0, new ccfg_action_thread(cenv.getThreadGroup(), ccfg_action_thread.ADD_CONFIG, cur, cfg).doAction());
		assertEquals(2, drives());
		assertEquals(0, disk(ift(), 5).getDriveGroup());
	}

	// as make_ift_standby_dlg: the disk list before and after, sent by changeStandbyDiskStates
	static void spare(int ld) {
		cift_config cur = ift().getConfiguration(), cfg = new cift_config(cur);
		cobjectll now = cfg.getReadyAndStandbyDisks(), before = new cobjectll();
		for (int i = 0; i < now.getTotalObjects(); i++)
			before.addObject(new cdisk((cdisk) now.getObjectAt(i)));
		cdisk d = (cdisk) now.getObjectAt(0);
		if (ld >= 0) cfg.setLocalStandbyState(d, ld); else cfg.setStandbyState(d, ld == -1);
		assertEquals(0, cfg.changeStandbyDiskStates(before, now, cur));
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

	// runs sub-operation op of 125 on LD index ld and reads 23 as cadmin_progress does until the
	// operation is gone; the rebuild percents seen in the progress card's slot
	static List<Integer> run(int op, int ld) throws Exception {
		cDgr_param p = new cDgr_param(ift(), ld, 0, "", "", "");
		p.setOP(op);
		assertEquals(0, ccfg_action_thread.doExtAdmin(server, 125, p, agent.state.ctlId));
		List<Integer> seen = new ArrayList<Integer>();
		for (int i = 0; i < 10; i++) {
			rs_data_input_stream in = new rs_data_input_stream(new ByteArrayInputStream(server.doNetIO(23, 1, new byte[1]).getByteStream()));
			in.readInt();
			in.readInt();
			if (in.readInt() == 0) break;
			capi_progress_card c = new capi_progress_card(in, server);
			seen.add(c.rebuildLdPercent[ld]);
		}
		return seen;
	}

	static int status(int ld) {
		return cift_logicalvolume.getLGstatus_converted(((cift_ld) ift().getIftLDs().getObjectAt(ld)).getLDStatus());
	}

	@Test
	public void rebuildRunsToItsEnd() throws Exception {
		cfg.failDisk(agent.state.drvChl, 1);
		assertEquals(6, status(0));
		assertEquals(Arrays.asList(50, 100), run(9, 0));
		assertEquals(2, status(0));
	}

	@Test
	public void configurationIsSavedAndRestored() throws Exception {
		// what dlg_savecfg_progress writes: configuration (read as ccfg_action_thread's GET_CONFIG
		// does), parameters, LUN maps and filter maps, the NVRAM behind them
		cift ift = ift();
		cift_config c = new cift_config(ift);
		c.setupMappingFlags();
		c.getNVRAMConfigData();
		cift_getlunmaps maps = ift.getIftHostLunMappings();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		rs_data_output_stream out = new rs_data_output_stream(bytes);
		c.writeCfg(out);
		new cift_params(ift).writeCfg(out);
		maps.getIftLunMaps().writeCfg2File(out, maps.getIftLogVols());
		ift.getAllFilterLunmaps().writeCfg2File(out, maps.getIftLogVols());
		String dir = new File("cfgsavset").getPath();
		assertTrue(new cconfig_on_file().writeConfig(new ccfg_file_header("now", server.getNodeText(), ift.getNodeText(), 0, 0,
			cconfig_on_file.IFT_CFGVERSION_4, "", 0, dir, "raid13.cfg"), bytes.toByteArray(), c.NVRAM_Data));

		addDrive();
		assertEquals(3, drives());
		cconfig_on_file file = new cconfig_on_file();
		ccfg_file_header head = file.readHeader(dir, "raid13.cfg", false);
		byte[] data = file.readConfigData(head, false);
		assertEquals(0, head.errorCode);
		cift_config cur = ift().getConfiguration();
		cur.setCfgFileVersion(head.configVersion);
		cur.NVRAM_Data = file.NVRAM_in_file;
		cift_config.setRestoreNvRam(true);
		List<Object> steps = new ArrayList<Object>();
		assertEquals(0, ccfg_action_thread.restoreConfig((o, x) -> steps.add(x), cur, data, false));
		cift_config.setRestoreNvRam(false);
		assertEquals(Arrays.asList(20, 40, 60, 80, 100), steps);
		assertEquals(2, drives());
		assertEquals(2, ift().getIftHostLunMappings().getIftLunMaps().getHostChannelLunMap(0).getNumLunMaps());
		new File(dir, "raid13.cfg").delete();
	}
}
