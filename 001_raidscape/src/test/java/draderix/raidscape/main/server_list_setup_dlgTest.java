package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.Test;

import draderix.raidscape.util.cenv;

/**
 * The server list dialog's add path: a server entered in server_add_edit_dlg is applied to
 * serverlist on OK, saved to svrlist.dat (in the working directory) and read back from it.
 */
public class server_list_setup_dlgTest {

	@Test
	public void addedServerIsSavedAndReadBack() throws Exception {
		cenv.setup(null, cenv.RunAsDHLProd, false);
		cenv.mailServer = "localhost";	// no "set a mail server" question on OK
		cserver old = serverlist.getServer("127.0.0.1");
		if (old != null)
			serverlist.deleteServer(old);

		server_list_setup_dlg dlg = new server_list_setup_dlg(new JFrame(), true);
		server_add_edit_dlg add = new server_add_edit_dlg(null, dlg, true, null, new Vector());
		add.serverNameEdt.setText("test");
		add.IPAddressEdt.setText("127.000.0.1");
		add.pwdEdit.setText("pw");
		add.okBtn_Clicked(null);
		assertEquals("127.0.0.1 test", dlg.availableServerLb.getSelectedItem());
		dlg.okBtn_Clicked();

		cserver saved = serverlist.getServer("127.0.0.1");
		assertNotNull(saved);
		serverlist.deleteServer(saved);
		serverlist.readServersFromFile();
		cserver back = serverlist.getServer("127.0.0.1");
		assertNotNull(back);
		assertNotSame(saved, back);
		assertEquals("test", back.getName());
		assertEquals("pw", back.getLoginInfo().GetPwd());
		serverlist.deleteServer(back);
		new File(cenv.getServerListFileName()).delete();
	}
}
