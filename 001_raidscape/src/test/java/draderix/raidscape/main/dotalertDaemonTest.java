/*
 * Tests that run the alert daemon inside this JVM by invoking sanscape_drd.main through
 * reflection. The tests then drive it by rewriting its dotalert configuration and asking it to
 * re-read it. The mail it sends goes to GreenMail, and tests poll for the messages they expect.
 * All tests share the daemon, the agent_stub and the mail server. Tests that change the
 * configuration or the agent password call configure again with the base setup.
 */
package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import draderix.raidscape.net.cencrypt;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cservermisc_event;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import stubagent.agent_stub;

/**
 * The alert daemon's jobs through its own classes: the daemon runs in this JVM as sanscape_drd
 * starts it, against the stand-in agent (stubs/java) on port 1270. new_mail sends to port 25
 * only, so GreenMail listens there (the tests run as root). The configuration link needs
 * libJNIlib (stubs/jni) on java.library.path and DR_USER / DR_PASSWORD in the environment.
 */
public class dotalertDaemonTest {

	static GreenMail greenMail;
	static agent_stub agent;
	/**
	 * KEY is the encryption key for every recipient list built by trap. AGENT_PWD is the agent's
	 * usual password, which tests that change it set back.
	 */
	static final String KEY = "trapkey12", AGENT_PWD = "pw4drd";

	@BeforeClass
	public static void setUp() throws Exception {
		// Started before the daemon so that the first alert has a server to reach.
		greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		agent = new agent_stub();
		agent.password = AGENT_PWD;
		// Started directly rather than through agent_port.start, so the class fails at once if
		// 1270 is taken.
		agent.start(1270);
		// sanscape_drd is in the default package, so it is reached by name. main is static, hence
		// the null target. The cast to Object keeps the empty array as one argument instead of
		// spreading it as varargs.
		Class.forName("sanscape_drd").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		// Replaces whatever configuration main read with the test's own.
		configure("agent", AGENT_PWD);
	}

	@AfterClass
	public static void tearDown() {
		// the daemon's threads, traps, link and server go; the event port stays for later tests
		cenv.stopMonitor_server_thread();
		config_link.cleanUp();
		dotalert.getInstance().init();
		// The daemon added a server for the agent under its address; it is cleaned up and removed
		// here.
		cserver server = serverlist.getServer("127.0.0.1");
		server.cleanup();
		serverlist.deleteServer(server);
		agent.stop();
		greenMail.stop();
	}

	@Before
	public void purge() throws Exception {
		// Clears every mailbox so mailTo only finds mail sent during the current test.
		greenMail.purgeEmailFromAllMailboxes();
	}

	// dotalert.xml as the configuration tool writes it, re-read as after its OP_RE_CONFIG: the
	// agent, the mail server, an encrypted and a plain event trap, then any further traps
	static void configure(String name, String pwd, dotalert_trap... traps) {
		dotalert da = dotalert.getInstance();
		// The singleton is rebuilt under its own monitor, with init called before anything is
		// added.
		synchronized (da) {
			da.init();
			da.getSysInfo().setSystemId("SYS1");
			da.getSysInfo().setSMTPServer("127.0.0.1");
			da.getSysInfo().setSMTPFrom("dr@localhost");
			dotalert_agent a = new dotalert_agent();
			a.setServerName(name);
			a.setServerIP("127.0.0.1");
			a.setServerPort("1270");
			a.setServerPassword(pwd);
			a.setMailable(true);
			da.getSysInfo().Agents.addElement(a);
			// Both base traps take the same arguments (7, CONTENT_EVENT, "*") and differ only in
			// the recipient and in encryption.
			da.getTrapList().addElement(trap(new dotalert_cadmin_trap(da, 7, dotalert_trap.CONTENT_EVENT, "*", ""), "sec@localhost", true));
			da.getTrapList().addElement(trap(new dotalert_cadmin_trap(da, 7, dotalert_trap.CONTENT_EVENT, "*", ""), "plain@localhost", false));
			for (dotalert_trap t : traps)
				da.getTrapList().addElement(t);
			// writeConfigFile returns 0 when the file is written. reConfigMe then makes the
			// running daemon re-read it and must return true.
			assertEquals(0, da.writeConfigFile());
		}
		assertTrue(raidscapemain.reConfigMe());
	}

	static dotalert_trap trap(dotalert_trap t, String to, boolean encrypt) {
		// Every recipient list uses RSA and KEY; encrypt decides whether the mailed body is
		// encrypted.
		dotalert_MailTo m = new dotalert_MailTo(t, "RSA", encrypt, KEY, false);
		m.addMail_Address(to);
		t.addMailTo(m);
		return t;
	}

	/**
	 * Replaces the file's whole content; the periodic test uses this to set the event log.
	 */
	static void write(String file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}

	// waits up to a minute for the mail to that address
	static MimeMessage mailTo(String address) throws Exception {
		// 600 rounds with a 100 ms sleep after each, about a minute. A message matches only when
		// its first To header equals the address exactly.
		for (int i = 0; i < 600; i++, Thread.sleep(100))
			for (MimeMessage m : greenMail.getReceivedMessages())
				if (m.getHeader("To")[0].equals(address))
					return m;
		throw new AssertionError("no mail to " + address);
	}

	// waits up to a minute for the agent's server to come online
	static cserver online() throws Exception {
		// The daemon's server for the agent, looked up by address; it is polled every 100 ms, up
		// to 600 times.
		cserver server = serverlist.getServer("127.0.0.1");
		for (int i = 0; i < 600 && !server.isServerOnline(); i++)
			Thread.sleep(100);
		assertTrue(server.isServerOnline());
		return server;
	}

	@Test
	public void daemonDiscoversItsAgentAndMailsItsEventPlainAndEncrypted() throws Exception {
		// Mailable comes from setMailable(true) in configure.
		assertTrue(online().Mailable);

		// The agent raises an event with this message, which both base traps should mail.
		agent.changed("fan 2 failed");

		assertTrue(GreenMailUtil.getBody(mailTo("plain@localhost")).contains("<message>fan 2 failed</message>"));
		MimeMessage enc = mailTo("sec@localhost");
		// The encrypted mail has X-way 2, and X-sn carries the key in a form DecryptPWDStr turns
		// back into text.
		assertEquals("2", enc.getHeader("X-way")[0]);
		String key = dotalert_define.DecryptPWDStr(enc.getHeader("X-sn")[0]);
		// Whitespace is removed because the body arrives wrapped in lines. The cipher text is then
		// cut into 32-character blocks, each decrypted on its own. A trailing piece shorter than
		// 32 is skipped by the loop bound: a 70-character body gives blocks at 0 and 32, and
		// characters 64 to 69 are dropped.
		String body = GreenMailUtil.getBody(enc).replaceAll("\\s", "");
		assertFalse(body.contains("fan 2 failed"));
		StringBuffer clear = new StringBuffer();
		for (int i = 0; i + 32 <= body.length(); i += 32)
			clear.append(new String(cencryptmail.dencryptAndMime(body.substring(i, i + 32).getBytes(), key.getBytes())));
		assertTrue(clear.toString().contains("<message>fan 2 failed</message>"));
	}

	@Test
	public void renamedAgentWithNewPasswordIsManagedAgainWithoutRestart() throws Exception {
		// The agent now wants the new password and the configuration names it agent2. The mail
		// names agent2 only if the daemon reconnected with the new settings while still running.
		agent.password = "pw4drd2";
		configure("agent2", "pw4drd2");
		try {
			online();
			agent.changed("fan 3 failed");
			assertTrue(GreenMailUtil.getBody(mailTo("plain@localhost")).contains(" agent2</server>"));
		} finally {
			// The finally block restores both the password and the configuration, even on failure,
			// so later tests see the usual agent.
			agent.password = AGENT_PWD;
			configure("agent", AGENT_PWD);
		}
	}

	@Test
	public void periodicTrapMailsTheEventsSinceItsLastRun() throws Exception {
		// old must fall before the trap's last run set below, and recent (600000 ms, ten minutes
		// back) after it, so only recent is due for the report.
		Date old = new Date(946728000000L), recent = new Date(System.currentTimeMillis() - 600000);
		write(cenv.getEventLogFileName(), logLine(old, "old fan failure") + logLine(recent, "recent disk failure"));
		// The cron expression fires every minute. The trap mails log content, as plain text
		// because XML format is switched off below.
		dotalert_trap rep = new dotalert_periodic_trap(dotalert.getInstance(), 0, dotalert_trap.CONTENT_LOG, "cron * * * * *", "");
		rep.setUseXMLFormat(false);
		configure("agent", AGENT_PWD, trap(rep, "rep@localhost", false));
		// last run an hour ago, so the daemon's poller finds this minute due
		((dotalert_trap) dotalert.getInstance().getTrapList().lastElement()).lastScheduleTime = new Date(System.currentTimeMillis() - 3600000);

		// The report is the first part of the multipart mail. The base configuration is restored
		// before the asserts, so a failing assert still leaves the two base traps in place.
		String report = (String) ((MimeMultipart) mailTo("rep@localhost").getContent()).getBodyPart(0).getContent();
		configure("agent", AGENT_PWD);
		assertTrue(report.contains("recent disk failure"));
		assertFalse(report.contains("old fan failure"));
	}

	// a schedule with a step of 0 is refused as its trap is made, which used to loop for ever
	@Test(timeout = 10000)
	public void periodicTrapWithAStepOfZeroIsNotScheduled() {
		// scheduled must be false for a step of 0; the 10 s timeout turns a hang into a failure.
		assertFalse(new dotalert_periodic_trap(dotalert.getInstance(), 0, dotalert_trap.CONTENT_LOG, "cron 0-59/0 * * * *", "").scheduled);
	}

	/**
	 * One event-log line as the console writes it, with date and time in the default locale's
	 * format. Each line ends in cenv.lineSeparator, so lines can be concatenated into a file.
	 */
	static String logLine(Date d, String msg) {
		return new cservermisc_event(DateFormat.getDateInstance().format(d), DateFormat.getTimeInstance().format(d),
			"agent", 1, msg, 1, 0).getEventStringFormat() + cenv.lineSeparator;
	}

	/**
	 * Every reply begins with the 8-character COMMAND_PRE_STRING, followed by an int status.
	 */
	static int reply(dotalertInputStream in) throws Exception {
		assertEquals(dotalert_define.COMMAND_PRE_STRING, in.getString(8));
		return in.readInt();
	}

	/**
	 * The login frame is the command header, then the ssconfig user name and the encrypted
	 * password in fields of MAX_LEN_USERNAME and MAX_LEN_PASSWORD, then the length of the clear
	 * password.
	 */
	static void login(dotalertOutputStream out, String pwd) throws Exception {
		out.writeCommandHeader(dotalert_define.OP_LOGIN);
		out.putString(dotalert_define.SSCONFIG_USERNAME, dotalert_define.MAX_LEN_USERNAME);
		out.putString(cencrypt.EncryptPassword(pwd), dotalert_define.MAX_LEN_PASSWORD);
		out.writeInt(pwd.length());
		out.flush();
	}

	@Test
	public void configLinkRefusesWrongPassword() throws Exception {
		Socket s = new Socket("127.0.0.1", dotalert_define.CONFIGSERVERPORT);
		dotalertInputStream in = new dotalertInputStream(s.getInputStream());
		dotalertOutputStream out = new dotalertOutputStream(s.getOutputStream());
		// On connect the link sends a reply of 1 before any command. A wrong password, the
		// configured one with "x" appended, gets 0.
		assertEquals(1, reply(in));
		login(out, System.getenv("DR_PASSWORD") + "x");
		assertEquals(0, reply(in));
		s.close();
	}

	@Test
	public void reportModeWritesItsReportAndExits() throws Exception {
		// A temporary directory under the working directory, used as the child's working directory
		// so that its report lands there.
		File dir = Files.createTempDirectory(new File(System.getProperty("user.dir")).toPath(), "rpt").toFile();
		dotalert.RptCfgFile = new File(dir, cenv.getReportCfgFileName()).getPath();
		dotalert.getInstance().writeRptCfgFile();
		// A second JVM with the same class path and library path runs the daemon with -r; its
		// output and errors go to out.txt.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "sanscape_drd", "-r")
			.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		// waitFor returns false if the child is still running after 120 s, and the child must exit
		// with 0.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		String report = new String(Files.readAllBytes(new File(dir, raidscapemain.REPORT_FILE).toPath()));
		assertTrue(report.startsWith("<report generator=\"Diagnostic Reporter daemon"));
		assertTrue(report.contains("<controller_name>" + agent.state.ctlName + "</controller_name>"));
		assertTrue(report.trim().endsWith("</report>"));
	}
}
