/*
 * Shows HTML help pages in a read-only editor pane inside one shared dialog, with Previous, Next
 * and Close buttons. A clicked link or a history button sets the pending url and queues this
 * object with SwingUtilities.invokeLater, so the page loads later on the event thread in run(),
 * not inside the listener. URLHistory records the visited pages, and after each successful load
 * the button states are refreshed from it. setStartPage sets only the pending url and leaves the
 * history unchanged.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;

public class HelpDialog extends rs_dialog implements Runnable {
   /**
    * Previous and Next start disabled and are only enabled by updateButton after a page loads; one
    * SymAction serves all three buttons and tells them apart by event source.
    */
   public void vcInit() {
		getContentPane().setLayout(new BorderLayout(0,0));
		setVisible(false);
		JPanel1.setLayout(new BorderLayout(0,0));
		getContentPane().add("Center", JPanel1);
		JScrollPane1.setOpaque(true);
		JPanel1.add("Center", JScrollPane1);
		JScrollPane1.setPreferredSize(new Dimension(601, 489));
		HTMLPane.setEditable(false);
		JScrollPane1.getViewport().add(HTMLPane);
		JPanel2.setLayout(new GridLayout(1,5,10,10));
		JPanel2.setPreferredSize(new Dimension(280, 50));
		getContentPane().add("South", JPanel2);
		Previous_JButton.setText(Messages.getString("HelpDialog_Previous"));
		Previous_JButton.setMnemonic(Messages.getMnemonic("HelpDialog.mnemonic.Previous"));
		Previous_JButton.setEnabled(false);
		JPanel2.add(Previous_JButton);
		Next_JButton.setText(Messages.getString("HelpDialog_Next"));
		Next_JButton.setMnemonic(Messages.getMnemonic("HelpDialog.mnemonic.Next"));
		Next_JButton.setEnabled(false);
		JPanel2.add(Next_JButton);
		Close_JButton.setText(Messages.getString("Close"));
		Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		JPanel2.add(Close_JButton);

		SymAction lSymAction = new SymAction();
		Previous_JButton.addActionListener(lSymAction);
		Next_JButton.addActionListener(lSymAction);
		Close_JButton.addActionListener(lSymAction);
		SymHyperlinkListener aSymHyperlinkListener = new SymHyperlinkListener();
		HTMLPane.addHyperlinkListener(aSymHyperlinkListener);
		
		setTitle(Messages.getString("Help"));
		JScrollPane1.getViewport().setBackingStoreEnabled(true);
	}

	/**
	 * Creates the dialog on first use with raidscapemain.rsMainFrame as parent; dispose on Close
	 * does not clear Instance, so later calls return the same dialog.
	 */
	static public HelpDialog getInstance() {
		if(Instance == null) {
			Instance = new HelpDialog(raidscapemain.rsMainFrame);
		}
		return Instance;
	}

   JPanel JPanel1 = new JPanel();
   JScrollPane JScrollPane1 = new JScrollPane();
   JEditorPane HTMLPane = new JEditorPane();
   JPanel JPanel2 = new JPanel();
   JButton Previous_JButton = new JButton();
   JButton Next_JButton = new JButton();
   JButton Close_JButton = new JButton();

   static private HelpDialog Instance = null;

   /**
    * Links add entries to this history, while Previous and Next only move its cursor.
    */
   private URLHistory history = new URLHistory();

   private Frame ParentFrame = null;

   private Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
   /**
    * Overwritten by invokeLater just before each queued load and restored by run when the load
    * ends.
    */
   private Cursor prevCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

   /**
    * Page waiting to be loaded by run(); null means run only repaints.
    */
   private String url = null;

	private HelpDialog(Frame parent)
	{
		vcInit();
		ParentFrame = parent;
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Previous_JButton)
				PreviousJButton_actionPerformed(event);
			else if (object == Next_JButton)
				NextJButton_actionPerformed(event);
			else if (object == Close_JButton)
				CloseJButton_actionPerformed(event);
		}
	}

	/**
	 * If setPage throws, the error is shown over the parent frame and the method returns before
	 * updateButton, so the buttons keep their earlier state.
	 */
	private void loadPage(String urlstr) {
		if (urlstr == null) return;
		HTMLPane.setCursor(waitCursor);

		try {
			HTMLPane.setPage(urlstr);
		} catch(IOException error) {
			String message = MessageFormat.format(Messages.getString("HelpDialog_Can_not_read_the_Help_file__{0}"), new Object[]{urlstr});
			JOptionPane.showMessageDialog(ParentFrame, message);
			cdebug.printStackTrace(message);
			return;
		}

		updateButton();
	}

	//set the content of the Help
	public void setStartPage(String urlstr) {
		url = urlstr;
		invokeLater();
	}

	class SymHyperlinkListener implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent event) {
			// Only ACTIVATED events navigate, so hovering over a link does nothing; the url enters
			// the history before loading, so it stays there even if the load fails.
			if(event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				url = event.getURL().toString();
				history.addHistory(url);
				invokeLater();
			}
		}
	}

	private void invokeLater() {
		prevCursor = HTMLPane.getCursor();
		SwingUtilities.invokeLater(this);
	}

	private void updateButton() {
		Next_JButton.setEnabled(history.haveNext());
		Previous_JButton.setEnabled(history.havePrevious());
	}

	/**
	 * previous() moves the history cursor back one step, and the entry there becomes the pending
	 * url.
	 */
	void PreviousJButton_actionPerformed(ActionEvent event) {
		history.previous();
		url = history.getURLString();
		invokeLater();
	}

	void NextJButton_actionPerformed(ActionEvent event) {
		history.next();
		url = history.getURLString();
		invokeLater();
	}

	void CloseJButton_actionPerformed(ActionEvent event) {
		dispose();
	}

	//implement the runable methed
	public void run() {
		HTMLPane.setCursor(waitCursor);
		// The pending url is cleared after loading, so a later run with no new request only
		// repaints.
		if (url == null) {
			HTMLPane.getParent().repaint();
		} else {
			loadPage(url);
			url = null;
		}
		HTMLPane.setCursor(prevCursor);
	}

	public void ActiveDefaultButton() {
		// Presses Close for one millisecond, which runs the same handler and disposes the dialog.
		Close_JButton.doClick(1);
	}
}
