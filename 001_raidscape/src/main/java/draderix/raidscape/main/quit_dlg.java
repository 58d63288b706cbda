/*
 * Asks the user to confirm leaving the client. Yes hides and disposes this dialog, runs the main
 * window's client_cleanup, hides and disposes the main window, then calls cenv.Exit(0). No shows
 * the main window again and disposes only this dialog. The constructor registers both listeners
 * itself, so the buttons work as soon as the dialog exists.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class quit_dlg extends rs_dialog
{
	/**
	 * Main window passed as owner to super. Yes cleans it up and disposes it, and No makes it
	 * visible again.
	 */
	private rs_mainframe rsMainWin;
	
	/**
	 * The client is cleaned up before the main window is disposed. Exit comes last, after both
	 * windows are gone.
	 */
	void yesButton_Clicked(java.awt.event.ActionEvent event)
	{
		setVisible(false);
		dispose();
		rsMainWin.client_cleanup();
		rsMainWin.setVisible(false);
		try 
		{
			rsMainWin.dispose();
		}
		catch(IllegalStateException is_exp)
		{
		}
		// The catch above swallows IllegalStateException from dispose, so this exit is still
		// reached.
		cenv.Exit(0);
	}

	/**
	 * Makes the main window visible again rather than only closing the prompt.
	 */
	void noButton_Clicked(java.awt.event.ActionEvent event)
	{
		rsMainWin.setVisible(true);
		dispose();
	}

	/**
	 * The message and title come from OemMessages, and the help image is used as the dialog's
	 * icon.
	 */
	public quit_dlg(rs_mainframe rsMainWin, boolean modal)
	{
		super(rsMainWin, modal);
		getContentPane().setLayout(null);
		setVisible(false);
		yesBtn.setText(Messages.getString("Yes")); //$NON-NLS-1$
		yesBtn.setMnemonic(Messages.getMnemonic("mnemonic.Yes")); //$NON-NLS-1$
		noBtn.setText(Messages.getString("No")); //$NON-NLS-1$
		noBtn.setMnemonic(Messages.getMnemonic("mnemonic.No")); //$NON-NLS-1$
	
		panelFuncBtn.setLayout(new BoxLayout (panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(yesBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(noBtn);
		WarningInfo_myWrappingLabel.setText(OemMessages.getString("quit_dlg_SANscapeProductShortName__The_client_receives_events_only_when_it_is_running._Are_you_sure_you_want_to_exit")); //$NON-NLS-1$
		panelWarningInfo.add(imageViewer1);
		panelWarningInfo.add(Box.createHorizontalStrut(5));
		panelWarningInfo.add(WarningInfo_myWrappingLabel);
		panelContent.setLayout(new BoxLayout (panelContent, BoxLayout.Y_AXIS));
		panelContent.add(panelWarningInfo);
		panelContent.add(Box.createVerticalStrut(30));
		panelContent.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelContent);
		
		Container cp = getContentPane ();
		cp.setLayout (new BorderLayout());
		cp.add(panelTotal, "Center"); //$NON-NLS-1$
		
		setTitle(OemMessages.getString("quit_dlg_SANscapeProductFullName_Exit")); //$NON-NLS-1$
		this.rsMainWin = rsMainWin;
		imageViewer1.setIcon(rsimage.HELP_IMAGE);
		SymAction lSymAction = new SymAction();
		noBtn.addActionListener(lSymAction);
		yesBtn.addActionListener(lSymAction);
		addWindowListener(new SymWindow(this));
	}
	
	/**
	 * Same as the two-argument constructor, then replaces its default title with the given one.
	 */
	public quit_dlg(rs_mainframe rsMainWin, String title, boolean modal)
	{
		this(rsMainWin, modal);
		setTitle (title);
	}

	// **********************************************************
	//			Data fields
	// **********************************************************

	JButton noBtn = new JButton();

	JButton yesBtn = new JButton();

	JLabel imageViewer1 = new JLabel ();

	myWrappingLabel WarningInfo_myWrappingLabel = new myWrappingLabel();

	JPanel panelFuncBtn = new JPanel ();
	
	JPanel panelTotal = new JPanel ();
	
	JPanel panelContent = new JPanel ();
	
	JPanel panelWarningInfo = new JPanel ();
	
	// **********************************************************
	//			End of Data fields
	// **********************************************************

	class SymAction implements java.awt.event.ActionListener
	{
		/**
		 * Only Yes and No are wired. Events from other sources are ignored.
		 */
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == noBtn)
				noButton_Clicked(event);
			else if (object == yesBtn)
				yesButton_Clicked(event);
		}
	}

	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final quit_dlg adaptee;
		SymWindow(quit_dlg adaptee)
		{
			this.adaptee = adaptee;
		}
		/**
		 * Forwards only events whose source is this dialog. quitDlg_WindowClosing has an empty
		 * body, so this listener neither exits nor restores the main window.
		 */
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.quitDlg_WindowClosing(event);
		}
	}

	void quitDlg_WindowClosing(java.awt.event.WindowEvent event)
	{}
	/**
	 * A close done in code takes the No path: it restores the main window and never exits.
	 */
	public void ActiveCloseButton() {
		noBtn.doClick(1);
	}
}
