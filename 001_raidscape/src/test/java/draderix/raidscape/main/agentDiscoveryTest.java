package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import draderix.raidscape.util.capi;
import draderix.raidscape.util.cenv;
import stubagent.agent_stub;

/**
 * The client's own discovery (cserver through hot_link) against the stand-in agent (stubs/java),
 * started here on 1270, the first port that hot_link tries.
 */
public class agentDiscoveryTest {

	static agent_stub agent;
	static Vector<cserver> added = new Vector<cserver>();

	@BeforeClass
	public static void setUp() throws Exception {
		cenv.setup(null, new Object(), false);
		agent = new agent_stub();
		agent.password = "pw4test";
		agent_port.start(agent);
	}

	@AfterClass
	public static void tearDown() {
		if (agent != null) agent.stop();
		for (cserver s : added)
			serverlist.deleteServer(s);
	}

	static cserver server(String pwd) {
		cserver s = new cserver("agent", "127.0.0.1", 1270, true, new logininfo("ssmon", pwd, 1, true, ""), null, null);
		// Only a server that serverlist now returns for this address is recorded; any other is not
		// removed later.
		if (serverlist.getServer("127.0.0.1") == s)
			added.add(s);
		return s;
	}

	@Test
	public void discoveryBringsTheControllerAndItsLogicalDrives() {
		cserver s = server("pw4test");
		// Any result below 12 counts as a successful discovery here.
		assertTrue(s.doDiscover() < 12);
		cift ift = (cift) s.getControllerObject(agent.state.ctlId);
		assertEquals(agent.state.ctlName, ift.getIftParameters().getCfgStr().getControllerName());
		assertEquals(agent.state.disks.length, ift.getDiskObjectsCount());
		assertEquals(2, ift.getIftLDs().getTotalObjects());
		cift_ld ld = (cift_ld) ift.getIftLDs().getObjectAt(0);
		assertEquals(agent.state.lds[0].id, ld.getLDID());
		assertEquals(5, ld.getRAIDLevel());
		assertEquals(agent.state.lds[0].blocks() * 512, ld.getCapacity());
	}

	@Test
	public void wrongPasswordIsRefused() {
		assertEquals(capi.INVALID_PASSWORD, server("not the password").doDiscover());
	}
}
