package draderix.raidscape.dotalertui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import draderix.raidscape.main.dotalertOutputStream;
import draderix.raidscape.main.dotalert_MailTo;
import draderix.raidscape.main.dotalert_cadmin_trap;
import draderix.raidscape.main.dotalert_define;
import draderix.raidscape.main.dotalert_trap;
import draderix.raidscape.net.cencrypt;
import draderix.raidscape.util.cenv;

/**
 * The configuration tool against the alert daemon (sanscape_drd, its own directory drd, the
 * stubs/jni stand-in for its login check): connect, change the contact and add a trap with two
 * mail addresses, write the configuration, connect again and see the change.
 */
public class daemonInfoTest
{
	/**
	 * The daemon gets this password in plain text through DR_PASSWORD; the client holds it only
	 * encrypted, together with its length.
	 */
	static final String PASSWORD = "drsecret";

	@Test(timeout = 180000)
	public void changedConfigurationReadsBack() throws Exception
	{
		int port = dotalert_define.CONFIGSERVERPORT;
		new ServerSocket(port).close();	// fails when another daemon has the port
		File dir = new File("drd");
		dir.mkdirs();
		// The build script must exit with 0. Its relative path resolves against the test's working
		// directory.
		Process build = new ProcessBuilder("sh", new File("../../../stubs/jni/build.sh").getAbsolutePath(), dir.getAbsolutePath()).inheritIO().start();
		assertEquals(0, build.waitFor());
		// The child runs the same java and class path, with java.library.path at drd so that its
		// loadLibrary finds the freshly built library.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Djava.library.path=" + dir.getAbsolutePath(), "sanscape_drd");
		pb.environment().put("DR_USER", dotalert_define.SSCONFIG_USERNAME);
		pb.environment().put("DR_PASSWORD", PASSWORD);
		pb.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "daemon.out"));
		Process daemonProcess = pb.start();
		try
		{
			waitForLink(port, daemonProcess);
			Object vendor = new Object() { public String toString() { return cenv.RunAsDHLProd; } };
			cenv.setup(null, vendor, true);
			MainUI_JFrame frame = new MainUI_JFrame(null, vendor);
			MainUI_JFrame.Daemons = new daemonList(frame);
			daemonInfo daemon = new daemonInfo(frame);
			daemon.setName("local");
			daemon.setIP("127.0.0.1");
			// The stored form is the encrypted password plus its plain length. "drsecret" is 8
			// bytes, exactly one block, and the length cuts off any zero padding on decrypt.
			daemon.setPassword(cencrypt.EncryptPassword(PASSWORD));
			daemon.setPasswdLen(PASSWORD.length());
			MainUI_JFrame.Daemons.addDaemon(daemon);
			MainUI_JFrame.Daemons.putToMenu(daemon);

			frame.connectDaemon(daemon, false);
			assertSame(daemon, frame.CurrentDaemon);
			String contact = "Contact " + System.currentTimeMillis();
			frame.dotalertInstance.getSysInfo().setContactName(contact, true);
			dotalert_trap trap = new dotalert_cadmin_trap(frame.dotalertInstance, dotalert_trap.ACTIVE_EVENT_CRITICAL, dotalert_trap.CONTENT_EVENT, "*", "");
			dotalert_MailTo mailTo = new dotalert_MailTo(trap, "RSA", false, "", false);
			mailTo.addMail_Address("a@example.com");
			mailTo.addMail_Address("b@example.com");
			trap.addMailTo(mailTo);
			frame.dotalertInstance.getTrapList().addElement(trap);
			int traps = frame.dotalertInstance.getTrapList().size();
			// Both writes must succeed: the local one returns 0 and the daemon one returns true.
			assertEquals(0, frame.dotalertInstance.writeConfigFile());
			assertTrue(daemon.WriteConfigFile(false));

			frame.connectDaemon(daemon, false);	// logs out, logs in again and reads the configuration
			assertSame(daemon, frame.CurrentDaemon);
			assertEquals(contact, frame.Contact_JTextField.getText());
			assertEquals(traps, frame.TrapsTableModel.getRowCount());
			Vector row = frame.TrapsTableModel.getDataVector().elementAt(traps - 1);
			// The fourth column of the new last row shows the trap's addresses joined by "; ".
			assertEquals("a@example.com; b@example.com", row.elementAt(3));
			daemon.Logout();
			frame.dispose();
		}
		finally
		{
			daemonProcess.destroy();
		}
	}

	// The daemon answers one link at a time, so the probe logs out at once.
	static void waitForLink(int port, Process daemonProcess) throws Exception
	{
		// At most 120 tries, 500 ms apart, is about 60 s, which stays inside the 180 s test
		// timeout.
		for (int i = 0; i < 120; i++)
		{
			// Checked before each try, so a daemon that has died fails the test at once instead of
			// after every retry.
			assertTrue("daemon ended, see drd/daemon.out", daemonProcess.isAlive());
			try
			{
				Socket s = new Socket("127.0.0.1", port);
				dotalertOutputStream out = new dotalertOutputStream(s.getOutputStream());
				out.writeCommandHeader(dotalert_define.OP_LOGOUT);
				out.flush();
				s.close();
				return;
			}
			catch (IOException e)
			{
				Thread.sleep(500);
			}
		}
		throw new AssertionError("no configuration link on port " + port);
	}
}
