/*
 * Starts an agent_stub on 1270 with sp_handlers registered and discovers one server on it, logged
 * in as ssconfig, for the whole class. The licence test reads that server's SANpath totals and
 * drives authorize_SP_dlg against them. The conflict test instead builds its own tree of paths
 * from servers that are never discovered.
 */
package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import draderix.raidscape.util.cenv;
import stubagent.agent_stub;
import stubagent.sp_handlers;

/**
 * SANpath (Resource View) of a server discovered as ssconfig on the stand-in agent (stubs/java) on
 * 1270, whose SANpath 3.2 is under the client's licence check: without a valid code the client
 * shows no device, and a made-up code is refused.
 */
public class sanpathTest {

	static agent_stub agent;
	static sp_handlers sp;
	static cserver server;

	@BeforeClass
	public static void setUp() throws Exception {
		cenv.setup(null, new Object(), false);
		agent = new agent_stub();
		agent.password = "pw4test";
		agent_port.start(agent);
		sp = sp_handlers.register(agent);
		server = new cserver("agent", "127.0.0.1", 1270, true, new logininfo("ssconfig", "pw4test", 3, true, ""), null, null);
		// doDiscover's result must be below 12, or setup fails and no test in the class runs.
		assertTrue(server.doDiscover() < 12);
	}

	@AfterClass
	public static void tearDown() {
		if (agent != null) agent.stop();
		if (server != null) serverlist.deleteServer(server);
	}

	@Test
	public void licenceGateRefusesWithoutAValidCode() {
		csp_totaldevices t = server.getMachine().getSpTotal();
		assertEquals("3.2", t.getVersion());
		assertEquals(2, t.getSerialNumberStatus());
		// Def and unDef together hold no device, and the tree root has no child, so nothing
		// reached the view.
		assertEquals(0, t.getDef().getTotalObjects() + t.getunDef().getTotalObjects());
		assertEquals(0, san_tree.getTreeRoot().getChildCount());
		authorize_SP_dlg d = new authorize_SP_dlg(null, t);
		d.CompanyNameJTextField.setText("Test Co");
		d.SerialNumberJTextField.setText("sps123456");
		d.AuthorizationCodeJTextField.setText("123-456-789");
		// A made-up code leaves the try-again label showing and the dialog marked canceled;
		// sp.authCode stays empty, so no code reached the agent.
		d.okBtn_Clicked(null);
		assertTrue(d.TryAgainJLabel.isVisible());
		assertTrue(d.isWasCanceled());
		d.dispose();
		assertEquals("", sp.authCode);
		assertEquals(0, t.getDef().getTotalObjects());
	}

	@Test
	public void conflictViewListsEveryServerOnce() {
		csp_lun lun = new csp_lun(new csp_devices(server.getMachine().getSpTotal()), true, 1);
		DefaultMutableTreeNode conflicts = new DefaultMutableTreeNode(new san_conflict());
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new san_lun(lun));
		// srv10 twice with srv1 between: the expected " srv10,srv1" shows the duplicate dropped
		// and first-seen order kept, since a sorted list would put srv1 first.
		for (String name : new String[] { "srv10", "srv1", "srv10" })
			node.add(new DefaultMutableTreeNode(new san_path(new cserver(name, "127.0.0.1", 1270, false, null, null, null), lun)));
		conflicts.add(node);
		sp_conflict_view v = new sp_conflict_view(conflicts);
		v.update();
		assertEquals(" srv10,srv1", v.conflictLunsList.getCellText(0, 2));
		assertEquals(" srv10,srv1  ", v.serverEdit.getText());
		// With the node removed, a second update must clear every row.
		conflicts.removeAllChildren();
		v.update();
		assertEquals(0, v.conflictLunsList.getRowCount());
		v.dispose();
	}
}
