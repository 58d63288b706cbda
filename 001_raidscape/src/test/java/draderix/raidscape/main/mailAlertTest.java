package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cservercard_event;

/**
 * The console's own e-mail alert: cserver.sendEmail mails an event through mail to the SMTP
 * server on port 25 (GreenMail), only to the selected addresses of the server's mail list whose
 * severity level the event reaches.
 */
public class mailAlertTest {

	@Test
	public void eventIsMailedToSelectedAddressesOfItsSeverity() throws Exception {
		cenv.setup(null, new Object(), false);
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		String oldServer = cenv.mailServer;
		mail_list list = new mail_list();
		// Only ops@localhost is expected to get mail. off@localhost differs from it only in the
		// last argument, and critical@localhost only in the second.
		list.addRecord("ops@localhost", 3, 1);
		list.addRecord("off@localhost", 3, 0);
		list.addRecord("critical@localhost", 1, 1);
		cserver s = new cserver("mailed", "127.0.0.1", 1270, false, null, list, null);
		try {
			cenv.mailServer = "127.0.0.1";
			s.sendEmail(new cservercard_event("5/6/2024", "10:11:12", "mailed", " ", 2, "Logical drive failed", 0x02010203, 0, 2));
			assertTrue(smtp.waitForIncomingEmail(20000, 1));
			// The extra half second lets an unwanted second mail arrive before the count is
			// checked to be exactly 1.
			Thread.sleep(500);
			assertEquals(1, smtp.getReceivedMessages().length);
			assertEquals("ops@localhost", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
			assertTrue(smtp.getReceivedMessages()[0].getSubject().contains("mailed"));
			assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("Logical drive failed"));
		} finally {
			cenv.mailServer = oldServer;
			// Removed only if this cserver is the one serverlist holds for that address, so
			// another class's server there is left alone.
			if (serverlist.getServer("127.0.0.1") == s)
				serverlist.deleteServer(s);
			smtp.stop();
		}
	}
}
