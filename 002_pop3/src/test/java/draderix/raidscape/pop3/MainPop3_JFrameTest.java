package draderix.raidscape.pop3;

import static org.junit.Assert.*;

import java.awt.*;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.*;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.*;

import draderix.raidscape.main.*;
import draderix.raidscape.util.*;

/** The mail reader's jobs through its own threads, against GreenMail, on mails made by the daemon's new_mail; dialogs are answered by watch(). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainPop3_JFrameTest {
	static final String KEY = "Key4Mail!", TEXT = "Disk 3 of array 0 failed\r\n",
			LOG = "host event log line 1\r\n" + "host event log line 2\r\n".repeat(500);
	static final List<String> said = Collections.synchronizedList(new ArrayList<String>());
	static volatile int answer;
	static volatile File pick;
	static GreenMail gm;
	static GreenMailUser box, fwd;
	static MainPop3_JFrame f;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		// new_mail sends to port 25 only (the tests run as root)
		gm = new GreenMail(new ServerSetup[] { new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP), ServerSetupTest.POP3.dynamicPort() });
		gm.start();
		dotalert.getInstance().getSysInfo().setSMTPServer("127.0.0.1");
		box = gm.setUser("box@localhost", "box", "bpw");
		fwd = gm.setUser("fwd@localhost", "fwd", "fpw");
		Thread w = new Thread(MainPop3_JFrameTest::watch);
		w.setDaemon(true);
		w.start();
		f = launch("sanscape_pop");
		f.UserName_JTextField.setText("box");
		f.Password_JTextField.setText("bpw");
		f.IP_JTextField.setText("127.0.0.1:" + gm.getPop3().getPort());
		f.SMTPServer_JTextField.setText("127.0.0.1:" + gm.getSmtp().getPort());
		f.MailAddress_JTextField.setText("fwd@localhost");
	}

	@AfterClass
	public static void stop() {
		gm.stop();
	}

	static MainPop3_JFrame launch(String main) throws Exception {
		Class.forName(main).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		for (Frame x : Frame.getFrames())
			if (x instanceof MainPop3_JFrame && x.isShowing())
				return (MainPop3_JFrame) x;
		return null;
	}

	/**
	 * Answers each JOptionPane with answer and each FileDialog with pick. The answer is posted to
	 * the event thread, so for a dialog that a click opened there it runs inside the dialog's own
	 * modal loop. The reader's worker threads open theirs off the event thread, so a window is
	 * answered only once it was already showing on the previous look: an answer between a dialog's
	 * becoming visible and its modal wait would leave show() waiting forever.
	 */
	static void watch() {
		Set<Window> done = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>()),
				seen = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		for (;;) {
			Set<Window> showing = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
			for (Window w : Window.getWindows())
				if (w.isShowing() && showing.add(w) && seen.contains(w) && done.add(w))
					try {
						if (w instanceof FileDialog) {
							FileDialog d = (FileDialog) w;
							String dir = pick.getParent() + File.separator, name = pick.getName();
							EventQueue.invokeLater(() -> {
								d.setDirectory(dir);
								d.setFile(name);
								d.setVisible(false);
							});
						} else if (w instanceof JDialog) {
							JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							said.add(String.valueOf(p.getMessage()));
							int a = answer;
							EventQueue.invokeLater(() -> p.setValue(a));
						}
					} catch (RuntimeException e) { // not ready yet: try again
						done.remove(w);
					}
			seen = showing;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	static void click(AbstractButton b) throws Exception {
		EventQueue.invokeAndWait(b::doClick);
	}

	static void join(Thread t) throws Exception {
		if (t != null)
			t.join(30000);
		EventQueue.invokeAndWait(() -> {});
	}

	static void collect() throws Exception {
		click(f.Connect_JButton);
		join(f.CollectThread);
		join(f.DecryptThread);
	}

	/** The box, once it holds n mails (GreenMail stores a mail just after its 250 reply). */
	static List<StoredMessage> inbox(GreenMailUser u, int n) throws Exception {
		List<StoredMessage> l;
		for (int i = 0; (l = gm.getManagers().getImapHostManager().getInbox(u).getMessages()).size() < n && i < 100; i++)
			Thread.sleep(100);
		return l;
	}

	/**
	 * A mail to box as the alert daemon's new_mail sends it: an event's report, or a message file
	 * with the host event log (over 10000 bytes) attached; the subject is the trap's pager message.
	 */
	static void mail(String subject, boolean encrypt, boolean file) throws Exception {
		dotalert_event_trap t = new dotalert_event_trap(dotalert.getInstance(), 7, dotalert_trap.CONTENT_HOSTEVENTLOG, "5", "");
		t.setPagerEnabled(true);
		t.setPagerNoContent(false);
		t.setPagerShortMsg(subject);
		dotalert_MailTo to = new dotalert_MailTo(t, "", encrypt, KEY, false);
		to.addMail_Address("box@localhost");
		if (file) {	// named as the daemon names its files: new each time
			File m = File.createTempFile("message", ".txt", new File(".")), l = File.createTempFile("hostlog", ".txt", new File("."));
			Files.write(m.toPath(), TEXT.getBytes());
			Files.write(l.toPath(), LOG.getBytes());
			new new_mail(m.getPath(), l.getPath(), "127.0.0.1", to).run();
		} else
			new new_mail(new cservercard_event("1/1/2024", "10:00:00", "agent", " ", 1, TEXT.trim(), 0x02010203, 0, 2), "127.0.0.1", to).run();
	}

	/** The mail shown holds the alert's text once. */
	static void shownOnce() {
		String b = f.MailBody_JTextArea.getText();
		assertTrue(b, b.indexOf(TEXT.trim()) >= 0 && b.indexOf(TEXT.trim()) == b.lastIndexOf(TEXT.trim()));
	}

	@Test
	public void a_collectViewDecryptAndSaveAttachment() throws Exception {
		mail("plain", false, false);
		mail("secret", true, false);
		mail("attached", false, true);
		mail("secret attached", true, true);
		inbox(box, 4);
		collect();
		shownOnce();
		assertEquals(4, f.Mails_List.getModel().getSize());
		assertEquals("Save a copy keeps the mails", 4, inbox(box, 0).size());
		for (int i = 0; i < 4; i++) {
			int n = i;
			EventQueue.invokeAndWait(() -> f.Mails_List.setSelectedIndex(n));
			join(f.DecryptThread);
			shownOnce();
			assertEquals(i > 1, f.SaveAttachmentJButton.isEnabled());
			if (i > 1) {
				pick = new File("saved" + i + ".txt").getAbsoluteFile();
				click(f.SaveAttachmentJButton);
				assertEquals(LOG, new String(Files.readAllBytes(pick.toPath())).trim() + "\r\n");
			}
		}
		assertEquals("Alert@127.0.0.1", f.From_JTextField.getText().trim());
		// Decrypt File opens any stored mail: the encrypted one
		pick = new File(f.FilePrefex + "2").getAbsoluteFile();
		click(f.Decrypt_JButton);
		join(f.DecryptThread);
		assertEquals("secret", f.Subject_JTextField.getText().trim());
		assertTrue(f.MailBody_JTextArea.getText().contains("Disk 3 of array 0 failed"));
	}

	@Test
	public void b_forwardSelectedAndAllWithAuthLogin() throws Exception {
		// Forward selected: the encrypted mail chosen by Decrypt File, without AUTH. The Address
		// (disabled, kept from pop3.cfg) is the sender: GreenMail refuses RCPT after MAIL FROM:<>.
		f.AuthAddress_JTextField.setText("box@localhost");
		click(f.ForwardSelected_JButton);
		join(f.SendMailThread);
		assertEquals(1, inbox(fwd, 1).size());
		String m = GreenMailUtil.getWholeMessage(inbox(fwd, 1).get(0).getMimeMessage());
		assertTrue(m, m.contains(" secret\r\n") && m.contains("Disk 3 of array 0 failed"));
		f.SMTPNeedAuth_JCheckBox.setSelected(true);
		f.SMTPUserName_JTextField.setText("fwd");
		f.SMTPPassword_JTextField.setText("fpw");
		click(f.ForwardAll_JButton);
		join(f.SendMailThread);
		assertEquals(5, inbox(fwd, 5).size());
		m = GreenMailUtil.getWholeMessage(inbox(fwd, 5).get(4).getMimeMessage());
		assertTrue(m, m.contains(" secret attached\r\n") && m.contains("host event log line 2"));
	}

	@Test
	public void bb_forwardOfMalformedMailSendsNothing() throws Exception {
		// a mail from another program: its Content-Type header is one the reader calls malformed
		File m = File.createTempFile("foreign", ".txt", new File("."));
		Files.write(m.toPath(), "From: a@localhost\r\nSubject: hi\r\nContent-Type: text/plain\r\n\r\nhello\r\n".getBytes());
		f.CurrentFileName = m.getPath();
		said.clear();
		click(f.ForwardSelected_JButton);
		join(f.SendMailThread);
		assertTrue(said.toString(), said.contains(OemMessages.getString("MainPop3_JFrame_MailFormat_Error,_this_mail_may_not_generated_by_Diagnostic_Reporter__!")));
		assertEquals("nothing is delivered", 5, inbox(fwd, 6).size());
	}

	@Test
	public void c_deleteStopAndWrongPassword() throws Exception {
		answer = 0; // the warning, then Yes to deleting the old mail files
		EventQueue.invokeAndWait(() -> f.SaveCopy_JCheckBox.setSelected(false));
		collect();
		shownOnce();
		assertEquals(4, f.Mails_List.getModel().getSize());
		assertEquals("DELE empties the box", 0, inbox(box, 0).size());

		for (int i = 0; i < 20; i++)
			mail("many " + i, false, false);
		f.SaveCopy_JCheckBox.setSelected(true);
		click(f.Connect_JButton);
		Thread t = f.CollectThread;
		while (f.Mails_List.getModel().getSize() == 0)
			Thread.sleep(50);
		f.ConnectJButton_actionPerformed(null); // Stop
		join(t);
		assertFalse(t.isAlive());
		assertTrue(f.Mails_List.getModel().getSize() < 20);
		assertEquals("Connect", f.Connect_JButton.getActionCommand());

		said.clear();
		f.Password_JTextField.setText("wrong");
		collect();
		assertTrue(said.toString(), said.contains(Messages.getString("MainPop3_JFrame_Send___PASS___Command_fail.")));
		cerrlog.close();
		assertTrue(new String(Files.readAllBytes(new File("mailerr.log").toPath())).contains("-ERR Authentication failed"));
	}

	@Test
	public void d_settingsComeBackAfterRestartWithSscsPop() throws Exception {
		f.Password_JTextField.setText("bpw");
		f.CountOfMail = 1;
		answer = JOptionPane.CANCEL_OPTION; // keeps the window open after pop3.cfg is written
		EventQueue.invokeAndWait(() -> f.MainJFrame_windowClosing(null));
		f.dispose();
		assertFalse(new String(Files.readAllBytes(new File("pop3.cfg").toPath())).contains("bpw"));
		MainPop3_JFrame g = launch("sscs_pop");
		assertTrue(cenv.isOEM);
		assertEquals("box", g.UserName_JTextField.getText());
		assertEquals("bpw", new String(g.Password_JTextField.getPassword()));
		assertEquals(f.IP_JTextField.getText(), g.IP_JTextField.getText());
		assertEquals(f.SMTPServer_JTextField.getText(), g.SMTPServer_JTextField.getText());
		assertEquals("fwd@localhost", g.MailAddress_JTextField.getText());
		assertTrue(g.SMTPNeedAuth_JCheckBox.isSelected() && g.SMTPUserName_JTextField.isEnabled());
		assertEquals("fpw", new String(g.SMTPPassword_JTextField.getPassword()));
		assertEquals("box@localhost", g.AuthAddress_JTextField.getText());
		g.dispose();
	}

	@Test
	public void e_shortConfigStillStarts() throws Exception {
		Files.write(new File("pop3.cfg").toPath(), "box\n\n127.0.0.1:110\n".getBytes()); // an older or hand-edited file
		MainPop3_JFrame g;
		try {
			g = launch("sanscape_pop");
		} finally {
			new File("pop3.cfg").delete();
		}
		assertEquals("127.0.0.1:110", g.IP_JTextField.getText());
		assertFalse(g.SMTPNeedAuth_JCheckBox.isSelected());
		g.dispose();
	}
}
