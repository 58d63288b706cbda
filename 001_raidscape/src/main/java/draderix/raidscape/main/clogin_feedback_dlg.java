/*
 * A small progress dialog shown while a login action runs on a ccfg_action_thread.
 * processDlgAndShow stores the worker and the login dialog, fills in the server name, and starts a
 * helper thread running run(); that thread starts the worker, polls it every two seconds and, once
 * it ends, hands the worker's status to the login dialog's processLoginAction. Closing the window
 * or interrupting the poll disposes both dialogs, and in that case the login dialog is never told
 * the result.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rsimage;

public class clogin_feedback_dlg extends rs_dialog implements Runnable
{
	private Frame	  parent			= null;
	private ccfg_action_thread thethread		= null;
	private cserver svr = null;
	private server_login_dlg thedlg = null;
	private Thread t	 = null;
	private int status;
	
	JLabel  server	 = new JLabel();
	JTextField  server_Edit	   = new JTextField();
	JLabel  labelProgress  = new JLabel();
	JLabel  animator1	   = new JLabel();
	JLabel  InfoImage_JLabel = new JLabel(rsimage.INFORMATION_IMAGE);
	JPanel  panelTotal	   = new JPanel();
	JPanel  panelProgress  = new JPanel();
	GridBagConstraints	paneConstraints = new GridBagConstraints();
	
	/**
	 * Polls instead of joining; the two-second sleep is also the point where an interrupt cancels
	 * the wait.
	 */
	public void					run()
	{
		thethread.start();
		while(thethread.isAlive())
		{
			try
			{
				Thread.sleep(2000);
			}
			catch(InterruptedException ex)
			{
				// On interrupt both dialogs are disposed and the status is not delivered.
				if(null != thedlg)
					thedlg.dispose();
				dispose();
				return;
			}
		}	
	
        // The dialog is hidden before processLoginAction runs, so any follow-up UI opened by the
        // login dialog is not covered by this one.
        this.setVisible(false);		
		thedlg.processLoginAction(this.thethread.getStatus() );
		dispose();
	}
	
	/**
	 * thedlg must be set before the helper thread starts, because run() dereferences it when the
	 * worker ends. The thread is started before showDialog so polling is already under way when
	 * the dialog appears.
	 */
	public void processDlgAndShow(cserver svr, ccfg_action_thread cat, 
		server_login_dlg slg, String title)
	{
		this.thethread = cat;
		this.svr = svr;
		
		this.thedlg = slg;
		this.setTitle(title);
		this.server_Edit.setText(svr.getNodeText());
		t	= new Thread(cenv.getThreadGroup(), this);	
		t.start(); //start the thread
		this.showDialog();
	}
	
	public clogin_feedback_dlg(Frame pt, boolean bModal) {
		
		super(pt, bModal);
		this.parent = pt;
		this.setVisible(false);

		server.setText(Messages.getString("clogin_feedback_dlg_Server"));

		server_Edit.setEnabled(false);
		server_Edit.setEditable(false);
		
		labelProgress.setText(Messages.getString("clogin_feedback_dlg_Login_in_Progress"));
		
		animator1.setOpaque(true);
		paneConstraints.fill	= GridBagConstraints.NONE;
		paneConstraints.anchor	= GridBagConstraints.CENTER;
		paneConstraints.insets	= new Insets(5,5,5,5);
		paneConstraints.weightx = 0;
		paneConstraints.weighty = 0;
		panelTotal.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelTotal, InfoImage_JLabel, paneConstraints, 0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, server, paneConstraints, 1,0,1,1);
		//panel
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelProgress, paneConstraints, 0,2, 3,1);
		//strut
		myComponentUtil.addCompToGridBagLayout(panelTotal, Box.createHorizontalStrut(300), paneConstraints, 0,1,3,1);
		//in panel
		panelProgress.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelProgress, labelProgress, paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelProgress, animator1, paneConstraints,1,0,1,1);
		
		// The shared constraints are changed only before the server field is added, so that field
		// alone fills horizontally and takes extra width.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		myComponentUtil.addCompToGridBagLayout(panelTotal, server_Edit, paneConstraints, 2,0,1,1);

		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add(panelTotal, BorderLayout.CENTER);
		animator1.setIcon(new ImageIcon(rsimage.getURLImagePath("progressfade.gif")));
		addWindowListener(new SymWindow(this));

	}

	/**
	 * Forwards window-closing events only when they come from the dialog it was built for.
	 */
	static class SymWindow extends WindowAdapter
	{
		private final clogin_feedback_dlg	dialog;
        
		SymWindow(clogin_feedback_dlg dialog)
		{
			this.dialog = dialog;
		}
		public void windowClosing(WindowEvent event)
		{
			if(event.getSource() == this.dialog)
				dialog.cloginFeedbackDlg_WindowClosing(event);
		}
	}

	/**
	 * Stops the polling thread first, so run() cannot go on to deliver a status after the dialogs
	 * are gone.
	 */
	void cloginFeedbackDlg_WindowClosing(WindowEvent event)
	{
		if(null != t)
			t.stop();
		if(null != thedlg)
			thedlg.dispose();
		dispose();
	 }
	
	  /**
	   * Clears references only; it does not stop the thread or dispose anything.
	   */
	  public void release_resouce()
	  {
			parent			= null;
			thethread		= null;
			svr = null;
			thedlg = null;
			t	 = null;
	  }
}
