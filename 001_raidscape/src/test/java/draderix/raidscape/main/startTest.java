package draderix.raidscape.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import draderix.raidscape.util.Messages;

public class startTest {

	/**
	 * sanscape.main (cenv.setup, then new raidscapemain(null, args)) in a working directory without
	 * svrlist.dat: no server is managed, so the start opens the modal server list dialog, which is
	 * closed here as a user would. The main frame then shows its menus and tabs with bundle labels.
	 */
	@Test
	public void startShowsMainFrameWithMenusAndTabs() throws Exception {
		// The start shows the dialog off the event thread, so a dispose between its becoming visible
		// and its modal wait would leave show() waiting forever: a dialog is disposed only once it
		// was already showing on the previous look.
		Thread closer = new Thread() {
			public void run() {
				Set<Window> seen = new HashSet<Window>();
				while (!isInterrupted()) {
					Set<Window> showing = new HashSet<Window>();
					for (final Window w : Window.getWindows())
						if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && showing.add(w) && seen.contains(w))
							SwingUtilities.invokeLater(new Runnable() { public void run() { w.dispose(); } });
					seen = showing;
					try { Thread.sleep(200); } catch (InterruptedException e) { return; }
				}
			}
		};
		closer.setDaemon(true);
		closer.start();

		Class.forName("sanscape").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		closer.interrupt();

		rs_mainframe frame = raidscapemain.rsMainFrame;
		assertNotNull(frame);
		assertTrue(frame.isShowing());
		JMenuBar bar = frame.getJMenuBar();
		assertTrue(bar.getMenuCount() > 3);
		assertEquals(Messages.getString("rs_mainframe_File"), bar.getMenu(0).getText());
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			assertFalse(m.getText(), m.getText().startsWith("!"));
			for (int j = 0; j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText() != null)
					assertFalse(m.getItem(j).getText(), m.getItem(j).getText().startsWith("!"));
		}
		assertEquals("Main View", frame.TabPanel.getTitleAt(0));
		assertEquals(3, frame.TabPanel.getTabCount());

		raidscapemain.rsTerminate();
		frame.dispose();
	}
}
