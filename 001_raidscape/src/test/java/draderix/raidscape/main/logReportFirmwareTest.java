/*
 * Tests for event log, report and device-firmware jobs against an agent_stub with fwdl_handlers,
 * through one server that setUp discovers and every test shares. Before the agent starts, setUp
 * also starts the event thread and the monitor port, and the server gets a mail_list. The event
 * test moves the agent's event along by calling processEventQueue itself until it shows up in the
 * log, then waits for the save file and for the delete. The firmware test checks the bytes the
 * agent received through fw's files.
 */
package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cclient_report_event;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.crs_event;
import draderix.raidscape.util.pub_util;
import stubagent.agent_stub;
import stubagent.fwdl_handlers;

/**
 * Event log, reports and device firmware download of a server discovered (as ssconfig) on the
 * stand-in agent (stubs/java), started here on 1270.
 */
public class logReportFirmwareTest {

	static agent_stub agent;
	/**
	 * Holds the files the agent received, keyed by name, so the download test can check their
	 * size.
	 */
	static fwdl_handlers fw;
	static cserver server;

	@BeforeClass
	public static void setUp() throws Exception {
		cenv.setup(null, new Object(), false);
		cenv.startEventThread();
		cold_link.setupMonitorPort();
		agent = new agent_stub();
		agent.password = "pw4test";
		fw = fwdl_handlers.register(agent);
		// Retries 1270 every half second while another class still holds it.
		agent_port.start(agent);
		server = new cserver("agent", "127.0.0.1", 1270, true, new logininfo("ssconfig", "pw4test", 3, true, ""), new mail_list(), null);
		assertTrue(server.doDiscover() < 12);
	}

	@AfterClass
	public static void tearDown() {
		agent.stop();
		serverlist.deleteServer(server);
	}

	/**
	 * Loads at most 500 events into a fixed array and counts those whose message equals text
	 * exactly; n is how many loadEvents filled.
	 */
	static int logged(String text) {
		crs_event[] ev = new crs_event[500];
		int n = cenv.getEventLog().loadEvents(ev), found = 0;
		for (int i = 0; i < n; i++)
			if (ev[i].getErrorMessage().equals(text)) found++;
		return found;
	}

	/**
	 * Polls every 300 ms, up to 100 times (about 30 s), until the file exists and contains text,
	 * then returns its content either way. If the file never appeared, the final read throws.
	 */
	static String waitFor(File f, String text) throws Exception {
		for (int i = 0; i < 100 && !(f.exists() && new String(Files.readAllBytes(f.toPath())).contains(text)); i++)
			Thread.sleep(300);
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void agentEventIsLoggedSavedAndDeleted() throws Exception {
		agent.changed("h13 agent event");
		// Each round drains the server's event queue itself and then checks the log, giving the
		// event up to 60 rounds of 500 ms.
		for (int i = 0; i < 60 && logged("h13 agent event") == 0; i++) {
			server.processEventQueue(false);
			Thread.sleep(500);
		}
		// Exactly 1, so a duplicate entry in the log fails the test.
		assertEquals(1, logged("h13 agent event"));
		File saved = new File("eventlog.saved.txt");
		saved.delete();
		// The log is saved to the file, and the test waits for the file instead of reading it at
		// once.
		rs_eventlog.doDeleteEventLog(null, rs_eventlog.LOGFILE_ONLY_SAVE, saved.getPath());
		assertTrue(waitFor(saved, "h13 agent event").contains("h13 agent event"));
		// Deleting without saving empties the log; the loop then polls up to 60 × 300 ms until the
		// event is gone.
		rs_eventlog.doDeleteEventLog(null, rs_eventlog.LOGFILE_DELETE_WITHOUT_SAVE, "");
		for (int i = 0; i < 60 && logged("h13 agent event") > 0; i++)
			Thread.sleep(300);
		assertEquals(0, logged("h13 agent event"));
		saved.delete();
	}

	@Test
	public void reportIsWrittenAsXmlAndAsText() throws Exception {
		// The root element's name comes from the message bundle, and the parsed document's root
		// must carry the same name.
		String root = XMLReportMessages.getString("report_dlg_progress_raidbaseview");
		File x = new File("report13.xml"), t = new File("report13.txt");
		x.delete();
		t.delete();
		creport xml = new creport(x.getPath(), true, 1, cenv.getClientVersion());
		// Start and end tags around server.report make the file a single document that the DOM
		// parser accepts.
		pub_util.writeStringToReportStart(xml, root, 0);
		server.report(new cclient_report_event("report", xml));
		pub_util.writeStringToReportEnd(xml, root, 0);
		xml.close();
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(x);
		assertEquals(root, d.getDocumentElement().getTagName());
		assertEquals(agent.state.ctlName, d.getElementsByTagName("controller_name").item(0).getTextContent());
		// One disk element for each disk the agent holds.
		assertEquals(agent.state.disks.length, d.getElementsByTagName("disk").getLength());

		creport txt = new creport(t.getPath(), false, 1, cenv.getClientVersion());
		// Text report with ';' between fields. The first line is the server's, and each disk gets
		// a line starting with "disk;".
		txt.setFieldSeparator(";");
		server.report(new cclient_report_event("report", txt));
		txt.close();
		List<String> lines = Files.readAllLines(t.toPath());
		assertTrue(lines.get(0).startsWith("SERVER agent;"));
		int disks = 0;
		for (String l : lines)
			if (l.startsWith("disk;")) disks++;
		assertEquals(agent.state.disks.length, disks);
		// Only the file name's suffix counts: a .csv name is not XML, and a dot in the directory
		// name does not give "report" a suffix.
		assertTrue(report_dlg.isHasNoneXMLSuffix(new File("dir", "report.csv").getPath()));
		assertFalse(report_dlg.isHasNoneXMLSuffix(new File("dir.d", "report").getPath()));
	}

	/**
	 * Returns the i-th cdisk (from 0) in the device list, skipping other device types, or null
	 * when there are fewer. k counts disks only: for i = 1, the first disk leaves k at 1 and the
	 * second one is returned.
	 */
	static cdisk disk(int i) {
		cift ift = (cift) server.getControllerObject(agent.state.ctlId);
		for (int j = 0, k = 0; j < ift.getDeviceList().getTotalObjects(); j++)
			if (ift.getDeviceList().getObjectAt(j) instanceof cdisk && k++ == i)
				return (cdisk) ift.getDeviceList().getObjectAt(j);
		return null;
	}

	@Test
	public void diskFirmwareIsDownloadedAndItsRevisionChanges() throws Exception {
		byte[] image = new byte[20000];
		// The characters 0207 repeated 5000 times over 20000 bytes. After the download the test
		// expects revision 0207 on the two chosen disks, while the third keeps 0100.
		for (int i = 0; i < image.length; i++)
			image[i] = (byte)("0207".charAt(i % 4));
		File f = new File("disk13.bin");
		try (FileOutputStream o = new FileOutputStream(f)) { o.write(image); }
		ArrayList<cdevice> devices = new ArrayList<cdevice>();
		devices.add(disk(0));
		devices.add(disk(1));
		// downloadDeviceFirmware must return 100 for the two disks. The agent stores the image as
		// DISK_FW_DW.bin, whose size must equal the image's.
		assertEquals(100, server.downloadDeviceFirmware(new caction_ift_fwdl(server, f.getPath(), devices, 0), 0));
		assertEquals(image.length, fw.files.get("DISK_FW_DW.bin").size());
		// Refreshed so that disk() reads the revisions from the controller again.
		server.doRefresh(agent.state.ctlId);
		assertEquals("0207", disk(0).getProductRevision());
		assertEquals("0207", disk(1).getProductRevision());
		assertEquals("0100", disk(2).getProductRevision());
		f.delete();
	}
}
