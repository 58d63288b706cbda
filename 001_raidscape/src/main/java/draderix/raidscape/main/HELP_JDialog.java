/*
 * Shows HTML help in a scrollable, read-only editor pane inside a centering dialog, loading any
 * clicked link into the same pane. It also offers static helpers that find a help file for the
 * first matching language prefix under the working directory's help folder and start an external
 * launcher on it. launchHelp resolves the path through getFullFileName and, only when a file is
 * found, builds a command line for execBrowser. On each failure, an error box appears on the given
 * window when that window is a Dialog or Frame.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cmsg;

public class HELP_JDialog extends Center_JDialog {
	// for Frame
	public HELP_JDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	// for Dialog
	public HELP_JDialog(Dialog owner) {
		super(owner);
		initComponents();
	}

	// **********************************************************
	private void initComponents() {
		setTitle(Messages.getString("Help")); // HELP
		getContentPane().setLayout(new BorderLayout(0, 0));
		setVisible(false);
		JScrollPane1.setOpaque(true);
		getContentPane().add(BorderLayout.CENTER, JScrollPane1);
		JScrollPane1.getViewport().add(HelpDoc_JTextArea);
		// The scroll pane has a fixed 502x505 preferred and minimum size, so pack in showDialog
		// sizes the dialog around it.
		JScrollPane1.setPreferredSize(new java.awt.Dimension(502, 505));
		JScrollPane1.setMinimumSize(new java.awt.Dimension(502, 505));
		HelpDoc_JTextArea.setEditable(false);
		SymHyperlinkListener Hlinklistener = new SymHyperlinkListener();
		HelpDoc_JTextArea.addHyperlinkListener(Hlinklistener);
	}

	// ****************************************************
	// イベント処理：Hyperlinkイベント

	class SymHyperlinkListener implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent Event) {
			// Only clicks (ACTIVATED) navigate; entering or leaving a link is ignored, and a page
			// that fails to load is swallowed, leaving the current page shown.
			if (Event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				try {
					HelpDoc_JTextArea.setPage(Event.getURL());
				} catch (Exception e) {
				}
			}
		}
	} // end class SymHyperlinkListener implements HyperlinkListener

	public void addNotify() {

		// Recorded before the superclass call, which also pads by the insets; both use this same
		// pre-peer size, so the result equals what the superclass alone sets.
		Dimension size = getSize();

		// Record the size of the window prior to
		// calling parents addNotify.

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the
		// insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);

	}

	boolean frameSizeAdjusted = false;

	// **********************************************************
	JScrollPane JScrollPane1 = new JScrollPane();
	JEditorPane HelpDoc_JTextArea = new JEditorPane();

	//*****************************************************
	// Static Set of Launch or Help Scheme
	//*****************************************************
	public static boolean helpInJAR = false;
    public static boolean launchHelpMyself = false;	
	
	public static final String HELP_LAUNCHER = "execbr.exe";
	public static final String HELP_REL_PATH = "hlpfiles";
	public static final String FILE_SEPARATOR = System
			.getProperty("file.separator"); // ファイル・セパレータを取得
	/**
	 * Read from OemMessages when the class loads, so each value is fixed for the run.
	 */
	public static final String HELP_HTML_DR_MAIN = OemMessages
			.getString("help.HELP_HTML_DR_MAIN");

	public static final String HELP_HTML_DR_SERVER_LIST = OemMessages
			.getString("help.HELP_HTML_DR_SERVER_LIST");

	public static final String HELP_HTML_DR_TRAP_INFO = OemMessages
			.getString("help.HELP_HTML_DR_TRAP_INFO");

	//*****************************************************
	// static util method for Lauch Help files that are shipped with this
	// software
	//*****************************************************
	public static void launchHelp(Window window, // Dialog/Frame that is
													// launching help
													// files
			String helpFileName) {

		String installDir = System.getProperty("user.dir"); // "user.dir" is current directory
		String runCmd = "";
		helpFileName = getFullFileName(window, helpFileName);
		if ( helpFileName != null ){
		      // When guiType is 1, the launcher path and the file name are each wrapped in double
		      // quotes; otherwise they are joined by a single space without quotes.
		      if (cenv.guiType == 1) {
		          runCmd = "\"" + installDir + FILE_SEPARATOR + HELP_LAUNCHER + "\"" + " \"" + helpFileName + "\"";
		      } else {
		          runCmd = installDir + FILE_SEPARATOR + HELP_LAUNCHER + " " + helpFileName;
		      }
		      execBrowser( window, runCmd, Messages.getString("rshelp_Unable_to_launch_help.__Make_sure_a_default_browser_is_enabled.") );
		}//if ( helpFileName != null )
	}// public static void launchHelp( Window window, String helpFileName )

	private static String getFullFileName(Window window, String helpFileName) {
		// Get File Full Path Name: language dir + help file base name.
		String fullFileName = "";
		String installDir = System.getProperty("user.dir");
		// Tries each prefix in cmsg.Lang_Sufix order and returns the first candidate that exists.
		// Each candidate is installDir, hlpfiles and the prefix joined by separators, with the
		// prefix glued directly to the file name, so a prefix naming a folder must carry its own
		// trailing separator. A SecurityException from exists just moves on to the next prefix.
		for (int i = 0; i < cmsg.Lang_Sufix.length; i++) {
			fullFileName = installDir + FILE_SEPARATOR
					+ HELP_REL_PATH + FILE_SEPARATOR
					+ cmsg.Lang_Sufix[i] + helpFileName;
			try {
				File tmpFile = new File(fullFileName);
				if (tmpFile.exists()) {
					if (cdebug.DEBUG_HLP) {
						System.err.println("Use help file full path name is: "
								+ fullFileName);
					}
					return fullFileName;
				}
			}// try
			catch (SecurityException slm) {
			}// catch (SecurityException slm)
		}// for (int i = 0; i < cmsg.Lang_Sufix.length; i++)
		// Reached only when no candidate exists; the error box reuses the browser-launch message,
		// and the null return makes launchHelp stop.
		if (window instanceof Dialog) {
			JOptionPane
					.showMessageDialog(
							(Dialog)window,
							Messages.getString("rshelp_Unable_to_launch_help.__Make_sure_a_default_browser_is_enabled."),
							Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
		} else if ( window instanceof Frame){
			JOptionPane
			.showMessageDialog(
					(Frame)window,
					Messages.getString("rshelp_Unable_to_launch_help.__Make_sure_a_default_browser_is_enabled."),
					Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}		
		return null;
	}// private static String getFullFileName(Window window, String helpFileName)

	// ------------------------------------------------------------
	public static boolean execBrowser(Window window, String runCmd, String mess) {
		Process p = null;
		int status = -1;
		try {
			// Success means only that exec returned a process; the launcher's exit code is never
			// awaited.
			p = Runtime.getRuntime().exec(runCmd);
			status = (p!= null)?0:-1;
			try {
				// The child's streams are closed at once because nothing here reads or writes
				// them.
				p.getOutputStream().close();
				p.getInputStream().close();
				p.getErrorStream().close();
			} catch (IOException ignored) {
			}
		} catch (IOException io) {
			status = -1;
		}
		// Any other Window type gets no message but still returns false.
		if (status != 0) {
			if ( window instanceof Dialog ){
			   JOptionPane.showMessageDialog((Dialog)window, mess,
						Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
			}			
			else if ( window instanceof Frame ){
				   JOptionPane.showMessageDialog((Frame)window, mess,
							Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
			}
			return false; 
		} else {
			return true;
		} // else if (status != 0)
	} // public static boolean execBrowser(Window window, String runCmd, String mess)

}
