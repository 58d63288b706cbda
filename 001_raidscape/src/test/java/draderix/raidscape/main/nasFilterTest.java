/*
 * Tests that run NAS and LUN-filter jobs through the client's own classes against an agent_stub
 * carrying nas_handlers, with firmware and configuration handlers also registered. One discovery
 * in setUp yields two controllers: raid, the agent's own, and nasIft, whose id the NAS handlers
 * hold. The NAS tests make a change through one nas_system, build a new nas_system to read back
 * what the agent now holds, and delete what they made. Dialog tests call button handlers directly,
 * on the Swing event thread where a handler may show a confirmation, and answerYes answers it from
 * a background thread.
 */
package draderix.raidscape.main;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import stubagent.agent_stub;
import stubagent.cfg_handlers;
import stubagent.fwdl_handlers;
import stubagent.nas_handlers;

/**
 * NAS configuration and LUN filter jobs through the client's own classes against the stand-in
 * agent (stubs/java) with its NAS head, started here on 1270.
 */
public class nasFilterTest {

	static agent_stub agent;
	static nas_handlers h;
	static cserver server;
	/**
	 * raid is the agent's own controller, nasIft the NAS head; isNAS tells them apart in the first
	 * test.
	 */
	static cift raid, nasIft;

	@BeforeClass
	public static void setUp() throws Exception {
		cenv.setup(null, new Object(), false);
		agent = new agent_stub();
		agent.password = "pw4test";
		fwdl_handlers.register(agent);
		cfg_handlers.register(agent);
		h = nas_handlers.register(agent);
		agent_port.start(agent);
		server = new cserver("agent", "127.0.0.1", 1270, true, new logininfo("ssconfig", "pw4test", 3, true, ""), null, null);
		assertTrue(server.doDiscover() < 12);
		raid = (cift) server.getControllerObject(agent.state.ctlId);
		nasIft = (cift) server.getControllerObject(h.nas.ctlId);
	}

	@AfterClass
	public static void tearDown() {
		// The null checks let tearDown run even when setUp failed part way.
		if (agent != null) agent.stop();
		if (server != null) serverlist.deleteServer(server);
	}

	/**
	 * A raw ArrayList of the arguments, the form the NAS calls below take their entries in.
	 */
	static ArrayList list(Object... o) {
		return new ArrayList(Arrays.asList(o));
	}

	@Test
	public void fileSystemWithDirectoryAndShareIsCreatedCheckedAndDeleted() throws Exception {
		assertTrue(nasIft.isNAS());
		assertFalse(raid.isNAS());
		nas_system nas = new nas_system(nasIft);
		// The first file-system entry starts with type 0; once the file system is created it reads
		// back as 1.
		nas_filesystem fs = (nas_filesystem) nas.getFSs().getFsEntrys().get(0);
		assertEquals(0, fs.getFileSystemType());
		// 1024 MB converted to blocks; the re-read must report 1024 MB again.
		fs.setFileSystem(nas_filesystem.getMB2Block(1024), 0);
		nas_share share = new nas_share(nas, "data", fs.getLGID(), fs.getPartition(), "\\data");
		share.setAttributes(3);
		share.setGuestAccessAttributes(true);
		fs.addShare("data", share);
		// Created through the progress dialog, with mode 2. The test then waits up to 100 × 100 ms
		// for the agent to record a share.
		new nas_addfs_progress_dlg(nasIft, null, list(fs), (byte) 2);
		for (int i = 0; i < 100 && h.shares.isEmpty(); i++)
			Thread.sleep(100);

		// A fresh nas_system, so the values come from the agent and not from the objects edited
		// above.
		nas = new nas_system(nasIft);
		fs = nas.getFS(fs.getLGID(), fs.getPartition());
		assertEquals(1, fs.getFileSystemType());
		assertEquals(1024, fs.getTolFsSizeInMB());
		share = (nas_share) nas.getShares().get(0);
		assertEquals("\\data", share.getSharePath());
		assertTrue(share.getGuestAccessAttributes());
		assertEquals(2, nas_directory.getDirByShare(share).size());
		// The users are loaded first so that getUser("admin") can find the account.
		nas.getUsers();
		assertTrue(nas_userShareAssociation.createUserShareAsso(nas, list(new nas_userShareAssociation(nas, nas.getUser("admin"), share))));
		// Fills the share's user list from the agent's associations, which must then hold the one
		// user just associated.
		nas.associateUserAndShare();
		assertEquals(1, share.getAssociate2Users().size());
		fs.checkFilesystem((byte) 2);
		assertEquals(1, fs.getCompletionStatusCode());

		assertTrue(nas_share.deleteShare(nas, list(share)));
		// With its share gone, the file system is deleted and must read back as type 0.
		fs.delFilesystem();
		nas = new nas_system(nasIft);
		assertTrue(nas.getShares().isEmpty());
		assertEquals(0, nas.getFS(fs.getLGID(), fs.getPartition()).getFileSystemType());
	}

	// a file system made, then deleted through the progress dialog that File System Management
	// opens for its Delete
	@Test
	public void fileSystemIsDeletedThroughItsProgressDialog() throws Exception {
		nas_filesystem fs = (nas_filesystem) new nas_system(nasIft).getFSs().getFsEntrys().get(0);
		fs.setFileSystem(nas_filesystem.getMB2Block(1024), 0);
		fs.createFilesystem();
		assertEquals(1, new nas_system(nasIft).getFS(fs.getLGID(), fs.getPartition()).getFileSystemType());
		// The dialog's constructor starts the delete. type starts at 1 so the loop re-reads at
		// least once, every 100 ms and up to 50 times, until it reads 0.
		new nas_delcheckfs_progress_dlg(nasIft, null, fs, (byte) 3);
		int type = 1;
		for (int i = 0; i < 50 && type != 0; i++) {
			Thread.sleep(100);
			type = new nas_system(nasIft).getFS(fs.getLGID(), fs.getPartition()).getFileSystemType();
		}
		assertEquals(0, type);
	}

	@Test
	public void userWithGroupAndNewPasswordIsCreatedReadBackAndDeleted() {
		nas_system nas = new nas_system(nasIft);
		// alice is created with pw1 and then modified to pw2, so reading pw2 back shows the modify
		// reached the agent.
		nas_user u = new nas_user(nas, "alice", "pw1", "S-1-5-21-1-1-1-1001", "1001");
		nas_group g = new nas_group(nas, "staff", "2001", "S-1-5-21-1-1-1-2001");
		nas_user.createUser(nas, list(u));
		assertTrue(nas_group.createGroup(nas, list(g)));
		assertTrue(nas_userGroupAssociation.createUserGroupAsso(nas, list(new nas_userGroupAssociation(nas, u, g))));
		u.setUserPwd("pw2");
		nas_user.modifyUser(nas, list(u));

		nas = new nas_system(nasIft);
		// Links each read user to its groups, so getNASGroups returns staff.
		nas.associateUserAndGroup();
		u = nas.getUser("alice");
		assertEquals("pw2", u.getUserPwd());
		assertEquals("staff", ((nas_group) u.getNASGroups().get(0)).getGroupName());
		// The user is deleted before the group. The re-read calls getUsers before getUser and must
		// find neither.
		nas_user.deleteUser(nas, list(u));
		assertTrue(nas_group.deleteGroup(nas, list(nas.getGroup("staff"))));
		nas = new nas_system(nasIft);
		nas.getUsers();
		assertNull(nas.getUser("alice"));
		assertTrue(nas.getGroups().isEmpty());
	}

	@Test
	public void notificationSettingIsChangedAndReadBack() {
		nas_system nas = new nas_system(nasIft);
		// Notification starts off. After setEmailConfig the re-read reports it on, with the
		// subject that was given.
		assertFalse(nas.getNASEmailConfig().getNotificationEnable());
		assertTrue(nas_email_configuration.setEmailConfig(nas, new nas_email_configuration(1, (byte) 2, "localhost", "nas@localhost", "NAS event")));
		assertTrue(nas_email_configuration.addReceiver(nas, list(new nas_receive_configuration(1, (byte) 3, "admin@localhost"))));
		nas = new nas_system(nasIft);
		nas_email_configuration e = nas.getNASEmailConfig();
		assertTrue(e.getNotificationEnable());
		assertEquals("NAS event", e.getEmailSubject());
		assertEquals("admin@localhost", ((nas_receive_configuration) nas_email_configuration.getReceiverList(nas).get(0)).getReceiver());
	}

	@Test
	public void winsAndDomainServersAreSetAndReadBack() {
		nas_system nas = new nas_system(nasIft);
		assertTrue(nas_wins_server.createWINSServer(nas, "127.0.0.1"));
		assertTrue(nas_domain_server.createDomainServerIdent(nas, "pdc", "WORKGROUP", 0));
		nas = new nas_system(nasIft);
		// One WINS address and one domain server, each read back from a fresh nas_system.
		assertEquals("127.0.0.1", ((nas_wins_server) nas.getWinsServers().get(0)).getWinsIPStr());
		assertEquals(1, nas.getDomainServers().size());
		assertEquals("pdc", ((nas_domain_server) nas.getDomainServers().get(0)).getServerName());
	}

	@Test
	public void partitionMappedToHostHbaSurvivesReread() throws Exception {
		String wwn = "30000000000A0B0C";
		// checkRootObject runs on the root before the SANnet is taken as its subobject 0.
		hwmask_object root = server.getAccessObject();
		cserver.checkRootObject(root, server);
		hwmask_object sannet = (hwmask_object) root.getSubObject().getObjectAt(0);
		// The host takes a NAME property and the HBA a WWN. The HBA goes under the host, and the
		// host under the SANnet.
		hwmask_object host = new hwmask_object(4), hba = new hwmask_object(5);
		host.addProperty(new hwmask_property(hwmask_property.NAME_IDX, "hostA"));
		hba.addProperty(new hwmask_property(hwmask_property.WWN_IDX, wwn));
		host.addSubobject(hba);
		sannet.addSubobject(host);
		// the SANnet's Filter View node; hosts and HBAs tagged as Configure Host/WWN tags them
		sannet.TreeObj = new hwmask_storagetree_sannet(raid.getIftSerialNumber(), raid);
		host.TreeObj = hba.TreeObj = hwmask_hostmanage_dlg.tmpTreeObj;
		// The LUN mask file is rebuilt from this tree and must be written before the mapping is
		// made.
		assertTrue(server.rebuildAndWriteLunMaskFile());

		// the dialog the drag of the partition onto the HBA opens, offered the free CH 0 ID 0 LUN 2
		// group: CH 0 ID 0 chosen, OK
		clogicaldrive part = raid.getAllLogicalDriveList().getLogicalDrive(0);
		// groups offers the dialog one group, CH 0 ID 0 LUN 2; picked receives what its OK
		// returns.
		cobjectll groups = new cobjectll(), picked = new cobjectll();
		groups.addObject(raid.getWwn_lunmaps().getOneGroup((byte) 0, (byte) 0, (byte) 2));
		Vector hbas = new Vector();
		// The WWN string is turned into bytes by HexStringToBytesArrayR2L, for an HBA entry named
		// hba0 under hostA.
		hbas.addElement(new hwmask_hosttree_hba(new hwmask_hosttree_host("hostA", "", ""), pub_util.HexStringToBytesArrayR2L(wwn), "hba0", null));
		filter_hbas_map_dlg dlg = new filter_hbas_map_dlg(null, picked);
		dlg.initDlg("", groups, hbas, raid, part.getSecFlag() == 0, false);
		((filter_select_chidlun_panel) dlg.panelSelectCHIDLUN.getComponent(0)).CHID_Choice.setSelectedIndex(1);
		dlg.OKJButton_actionPerformed(null);
		dlg.dispose();
		// the map hwmaskview saves for the group and HBA the dialog returns
		cgroup_wwn_lunmap group = (cgroup_wwn_lunmap) picked.getObjectAt(0);
		// The map joins the partition's logical volume id and partition number to the HBA's WWN.
		// SaveMap returns 0 when stored.
		cwwn_lunmap map = new cwwn_lunmap(group, (int) part.getSysDrv().getLogicalVolumeID(), (byte) 0,
				part.getSysDrv().getPartitionNumber(), group.OrderedHBA.getwwn());
		group.getWwnLunMaps().addObject(map);
		assertEquals(0, map.SaveMap(server, part));

		// Read back from the server: the SANnet must still hold hostA with its HBA's WWN.
		sannet = (hwmask_object) server.getAccessObject().getSubObject().getObjectAt(0);
		host = (hwmask_object) sannet.getSubObject().getObjectAt(0);
		assertEquals("hostA", host.getPropertyValue(hwmask_property.NAME_IDX));
		assertEquals(wwn, ((hwmask_object) host.getSubObject().getObjectAt(0)).getPropertyValue(hwmask_property.WWN_IDX));
		// A new cwwn_lunmaps re-reads the controller, so an equal WWN and volume id show the map
		// was stored.
		cgroup_wwn_lunmap again = new cwwn_lunmaps(raid).getOneGroup((byte) 0, (byte) 0, (byte) 2);
		cwwn_lunmap m = (cwwn_lunmap) again.getWwnLunMaps().getObjectAt(0);
		assertEquals(map.getWWN(), m.getWWN());
		assertEquals(map.getVolumeID(), m.getVolumeID());
		// Cleanup must leave no maps. After the host is removed and the mask file rewritten, the
		// SANnet must have no subobjects.
		assertEquals(0, m.RemoveMap(server, part));
		assertEquals(0, new cwwn_lunmaps(raid).getTotalMaps());
		// The SANnet takes the tmpTreeObj tag again before its host is removed.
		sannet.TreeObj = hwmask_hostmanage_dlg.tmpTreeObj;
		sannet.RemoveSubobject(host);
		assertTrue(server.rebuildAndWriteLunMaskFile());
		assertEquals(0, ((hwmask_object) server.getAccessObject().getSubObject().getObjectAt(0)).getSubObjectNumber());
	}

	// answers Yes to the confirmation a dialog asks next; a window still being built is already
	// listed and reads as showing, so only one with its peer (displayable) is looked at
	static void answerYes() {
		// Polls every 100 ms, up to 100 times (about 10 s), for a showing JDialog whose first
		// content component is a JOptionPane. It answers the first one it finds, or gives up
		// silently.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isDisplayable() && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						// setValue runs on the event thread through invokeLater, and a dialog
						// built by JOptionPane closes when its value is set.
						SwingUtilities.invokeLater(() -> p.setValue(JOptionPane.YES_OPTION));
						return;
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		// A daemon thread, so one still polling cannot keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void hostIdNameIsEdited() throws Exception {
		String wwn = "30000000000A0B0D";
		// Add: the WWN and name are typed, Create adds the entry, and OK applies it.
		hostid_wwn_dlg add = new hostid_wwn_dlg(raid, null);
		add.editHostWwn.setText(wwn);
		add.editName.setText("hostA");
		add.btnCreate_Clicked(null);
		SwingUtilities.invokeAndWait(() -> add.btnOK_Clicked(null));	// on the event thread, as clicked
		assertEquals("hostA", ((chostwwn) raid.gethostWWNList().get(0)).getName());
		// an edit: the entry deleted (confirmed), added again with its new name, OK
		hostid_wwn_dlg edit = new hostid_wwn_dlg(raid, null);
		edit.listHost.setSelectedRow(0);
		// Started before the delete, because btnDelete_Clicked blocks inside invokeAndWait on its
		// confirmation until answerYes sets the answer.
		answerYes();
		SwingUtilities.invokeAndWait(() -> edit.btnDelete_Clicked(null));	// the confirmation on the event thread, as clicked
		edit.editHostWwn.setText(wwn);
		edit.editName.setText("hostB");
		edit.btnCreate_Clicked(null);
		SwingUtilities.invokeAndWait(() -> edit.btnOK_Clicked(null));
		// Exactly one entry: hostA was deleted, not left beside hostB.
		ArrayList names = raid.gethostWWNList();
		assertEquals(1, names.size());
		assertEquals("hostB", ((chostwwn) names.get(0)).getName());
		assertEquals(wwn, ((chostwwn) names.get(0)).getHostwwn());
	}

	@Test
	public void broadcastReceiverIsReportedAsSuchAndSubdirectoryIsMadeUnderItsParent() throws Exception {
		nas_system nas = new nas_system(nasIft);
		// A broadcast receiver is added, written to both an XML report and a ';' text report, then
		// deleted.
		ArrayList r = list(new nas_receive_configuration(1, (byte) 3, "10.0.0.9"));
		assertTrue(nas_broadcast_configuration.addReceiver(nas, r));
		File x = File.createTempFile("recv", ".xml"), t = File.createTempFile("recv", ".txt");
		creport xml = new creport(x.getPath(), true, 1, cenv.getClientVersion()), txt = new creport(t.getPath(), false, 1, cenv.getClientVersion());
		txt.setFieldSeparator(";");
		nas_receive_configuration got = (nas_receive_configuration) nas_broadcast_configuration.getReceiverList(nas).get(0);
		got.report(xml, 0);
		got.report(txt, 0);
		xml.close();
		txt.close();
		// In each report the receiver comes first: in the XML as a broadcast_receiver element, in
		// the text as its type and address joined by the ';' set above.
		assertTrue(Files.readAllLines(x.toPath()).get(0).trim().startsWith("<broadcast_receiver "));
		assertTrue(Files.readAllLines(t.toPath()).get(0).startsWith("broadcast_receiver;10.0.0.9;"));
		assertTrue(nas_broadcast_configuration.deleteReceiver(nas, r));
		x.delete();
		t.delete();

		// A file system is made on the first entry, then read again so that fs holds what the
		// agent stored, root directory included.
		nas_filesystem fs = (nas_filesystem) nas.getFSs().getFsEntrys().get(0);
		fs.setFileSystem(nas_filesystem.getMB2Block(1024), 0);
		fs.createFilesystem();
		fs = new nas_system(nasIft).getFS(fs.getLGID(), fs.getPartition());
		// b is made under a, so its full path is \a\b. The path is taken before the deletes, which
		// remove the child first, then its parent, then the file system.
		nas_directory a = new nas_directory(fs, fs.getRootDir(), "a");
		assertTrue(a.createMe());
		nas_directory b = new nas_directory(fs, a, "b");
		assertTrue(b.createMe());
		String path = b.getFullPath();
		b.deleteMe();
		a.deleteMe();
		fs.delFilesystem();
		assertEquals("\\a\\b", path);
	}
}
