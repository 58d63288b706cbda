/*
 * Shows the progress of writing a configuration buffer to a controller and reports the outcome.
 * show() stores the server, card, config and buffer, fills the name fields through init(), starts
 * a background thread on run(), and then displays the dialog. run() starts a ccfg_action_thread
 * that gets this dialog as its last argument, while update() takes Integer percentages and raises
 * the shared volatile percent field. run() reads that field every two seconds to move the progress
 * bar. When the worker reports 100 or the polling limit runs out, run() reads the worker's status,
 * shows success or an error message, and enables OK.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsimage;

public class dlg_restorecfg_progress	extends rs_dialog 
			implements Runnable,Observer
{
	private Object server=null;
	private Object card=null;
	private String nodeText=null;
	private cift_config cardConfig=null;
	private int status=-1;
	private Frame parent=null;
	private Thread restoreThread=null;
	private cift_config cfg=null;
	private byte[] newCfg=null;	
	/**
	 * Written by update() and read by run()'s polling loop on another thread, hence volatile;
	 * update() only ever raises it and keeps it within 0..101.
	 */
	private volatile int percent=0;
	private boolean isConsoleSupportMoreThan8Part = false;
	
	/**
	 * Must be set before show(), because run() reads the flag once, when it builds the worker
	 * thread.
	 */
	public void setIsIFTConsoleSupportMoreThan8Part(boolean isConsoleSupport)
	{
		this.isConsoleSupportMoreThan8Part = isConsoleSupport;
	} // end setIsIFTConsoleSupportMoreThan8Part()
	
	public void run()
	{
		// The server is cast to cserver here, so a server object of any other type fails with
		// ClassCastException before any progress is shown.
		ccfg_action_thread action_thread = new ccfg_action_thread(
				cenv.getThreadGroup(),
				(cserver)server,this.cfg,this.newCfg,
				this.isConsoleSupportMoreThan8Part,this);
		action_thread.start();
		
		progressBar1.setValue(0);
		label_Status_Text.setText(Messages.getString("dlg_restorecfg_progress_Restoring_configuration_to_the_controller..."));
		pack();
		
		// At most 200 polls of 2000 ms each, so run() waits about 400 seconds for the worker to
		// reach 100 before giving up and reading its status anyway.
		for(int i = 0 ; i < 200 ; i++)
		{
			try {
				Thread.sleep(2000);	
			} 
			catch (InterruptedException  e) {
				// If this polling thread is interrupted, the worker is stopped and OK is enabled,
				// but no result text is set, so the status label keeps the "restoring" message.
				action_thread.stop();
				buttonOK.setEnabled(true);
				pack();
				return;
			}
			// update() can clamp a value to 101, which is kept off the bar, while any value of 100
			// or more ends the loop.
			if( percent <101 )
			{
				progressBar1.setValue(percent);
			}
			if( percent >=100 )
			{
				break;	
			}
		}
		
		// After a timeout, or just after 100 is reported, the worker may still be running; it gets
		// one more 2-second grace period and is then stopped before its status is read.
		if( action_thread.isAlive() )
		{
			try {
				Thread.sleep(2000);	
			} 
			catch (InterruptedException  e) {
			}
			action_thread.stop();
		}
		
		buttonOK.setEnabled(true);
		// Status 0 means success; any other code is turned into text by rserror.getErrorMessage
		// and shown in the error label, which is hidden until then.
		if( ( status = action_thread.getStatus() ) != 0 )
		{
			String ec = rserror.getErrorMessage(status);
			label_Status_Text.setText(Messages.getString("dlg_restorecfg_progress_Configuration_could_not_be_restored_!"));
			label_errMsg.setText(ec);
			label_errMsg.setVisible(true);
			pack();
			show();
			return;
		}
		else 
		{
			// Forced to 100 because the last polled value can be lower, for example when the
			// worker finishes with status 0 but stopped reporting at 95.
			progressBar1.setValue(100);
			label_Status_Text.setText(Messages.getString("dlg_restorecfg_progress_Configuration_restored_successfully."));
			pack();
		}
	}	// run()
	
	/**
	 * OK starts disabled and is only enabled by run(), so the user cannot dismiss the dialog with
	 * OK while the restore is in progress.
	 */
	public dlg_restorecfg_progress( Frame parent, boolean modal )
	{
		super( parent, modal );	
		this.parent=parent;
		this.setVisible(false);	
		buttonOK.setText(Messages.getString("OK"));
		buttonOK.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		buttonOK.setEnabled(false);
		
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(buttonOK);
		
		label_Server.setText(Messages.getString("dlg_restorecfg_progress_Server"));
		label_Card.setText(Messages.getString("dlg_restorecfg_progress_Controller"));
		label_Progress.setText(Messages.getString("dlg_restorecfg_progress_Restore_Progress"));
		
		serverName_edit.setEnabled(false);
		serverName_edit.setEditable(false);
		
		CardDescription_edit.setEnabled(false);
		CardDescription_edit.setEditable(false);
		getContentPane().add(progressBar1);
		progressBar1.setBackground(Color.white);
		progressBar1.setForeground(Color.blue);
		progressBar1.setStringPainted(true);
		
		label_errMsg.setVisible(false);
		
		//layout
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor =GridBagConstraints.WEST;
		paneConstraints.insets= new Insets( 5, 5, 5, 5 );
		// The constraints object is shared and changed between batches: the value column (2) is
		// added with horizontal fill and weight 50, and the image and labels are added later with
		// no fill and weight 0.
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		
		panelServer.setLayout(new GridBagLayout());	
		myComponentUtil.addCompToGridBagLayout(
				panelServer, serverName_edit, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelServer, CardDescription_edit, paneConstraints, 2, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelServer, progressBar1, paneConstraints, 2, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelServer, label_Status_Text, paneConstraints, 1, 3, 2, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelServer, label_errMsg, paneConstraints, 1, 4, 2, 1);
		// The 300-pixel strut in column 2 gives the value column a minimum width.
		myComponentUtil.addCompToGridBagLayout(
				panelServer, Box.createHorizontalStrut(300), paneConstraints, 2, 5, 1, 1);
	
		paneConstraints.fill =GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(				// image
				panelServer, InfoImage_JLabel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelServer, label_Server, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelServer, label_Card, paneConstraints, 1, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(
				panelServer, label_Progress, paneConstraints, 1, 2, 1, 1);
			
		panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(20));
		panelTotal.add(panelFuncBtn);
		
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( panelTotal, BorderLayout.CENTER );
		
		this.setTitle(Messages.getString("dlg_restorecfg_progress_Load_Configuration_Progress"));
		
		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		
		buttonOK.addActionListener(lSymAction);
		
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener( aSymWindow );
	}
	
	/**
	 * The fields must be assigned before init() and before the thread starts, because both read
	 * them; showDialog() comes last so the restore is already running when the dialog appears.
	 */
	public void show( Object server,Object card, 
			cift_config cfg, byte[] cfgBuff)
	{
		this.server=server;
		this.card=card;
		this.cfg=cfg;
		this.newCfg=cfgBuff;
		init();	
		restoreThread = new Thread(cenv.getThreadGroup(),this);
		restoreThread.start();
		showDialog();
	}
	
	public void init()
	{
		// Requires the server to be a cserver; if the card is not a cift, nodeText keeps its
		// previous value (null on first use), and that value is shown.
		this.serverName_edit.setText(((cserver)server).getNodeText());	

		if( card instanceof cift )
		{
			nodeText = ((cift)card).getNodeText();
		}
		CardDescription_edit.setText(nodeText);
	}
	
	//{{DECLARE_CONTROLS
	JTextField serverName_edit = new JTextField();
	JLabel label_Server = new JLabel();
	JTextField CardDescription_edit = new JTextField();
	JLabel label_Card = new JLabel();
	JLabel label_Status_Text = new JLabel();
	JButton buttonOK = new JButton();
	JProgressBar progressBar1 = new JProgressBar();
	JLabel label_Progress = new JLabel();
	JLabel label_errMsg = new JLabel();
	JLabel InfoImage_JLabel = new JLabel(rsimage.INFORMATION_IMAGE);
	JPanel panelServer = new JPanel();
	
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	
	GridBagConstraints  paneConstraints=new GridBagConstraints(); 
	//}}
	
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if ( object == buttonOK )
				buttonOK_Clicked(event);
		}
	}
	
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final dlg_restorecfg_progress dialog;
		SymWindow(dlg_restorecfg_progress adaptee) 
	   	{ 
			dialog=adaptee;
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if ( object == dialog  )
				dialog.dlgRestorecfgProgress_WindowClosing(event);
		}
	}
	
	/**
	 * Closing the window stops the polling thread started by show() rather than the worker
	 * directly, then disposes the dialog.
	 */
	void dlgRestorecfgProgress_WindowClosing( java.awt.event.WindowEvent event )
	{
		if( restoreThread != null )
		{
			restoreThread.stop();
		}
		this.dispose();
	}
	
	void buttonOK_Clicked(java.awt.event.ActionEvent event)
	{
		this.dispose();
	}

	/**
	 * Arguments that are not Integer are ignored. Values are clamped to 0..101 and only an
	 * increase is kept; for example, the reports 40, 30, 150 leave percent at 40, then 40, then
	 * 101.
	 */
	public void update(Observable source, Object obj)
	{
		if( obj instanceof Integer ) 
		{
			int pcent = ((Integer)obj).intValue();
			if( pcent > 101 )
			{
				pcent = 101;
			}
			else if( pcent < 0 )
			{
				pcent = 0;
			}
			if( pcent > percent )
			{
				percent = pcent;
			}
		}
	}	//update()
	
	/**
	 * Drops the references this dialog holds so they can be collected after the restore; it does
	 * not stop any running thread.
	 */
	public void release_resouce()
	{
		server=null;
		card=null;
		nodeText=null;
		cardConfig=null;
		parent=null;
		restoreThread=null;
		cfg=null;
	}
}
