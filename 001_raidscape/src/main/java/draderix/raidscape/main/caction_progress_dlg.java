/*
 * Shows a dialog with the server and controller names while a caction runs on its own thread, then
 * reports the result. The dialog is built in the constructor, and processDlgAndShow must be called
 * after it: that call registers the dialog as the action's observer, starts the thread and shows
 * the dialog. The action reports back through update with an Integer code. Zero shows the success
 * text and, for agent-option actions, re-enables the server heartbeat. cenv.NEEDRESET offers a
 * controller reset through a second dialog of this class. Any other code shows the failure text
 * with the message from rserror.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cheartbeat;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsimage;

public class caction_progress_dlg extends rs_dialog implements Observer
{
    private cserver svr = null;
    private caction actionObj;
    private boolean successFlag = true;
    private String inProgressStr = "";
    private String successStr = "";
    private String failStr = "";
    /**
     * Set only when processDlgAndShow receives a cift client object; the NEEDRESET branch of
     * update needs it to start the reset.
     */
    private cift iftcard = null;

	public void update(Observable obj, Object arg) 
	{
		// arg must be an Integer: any other type throws ClassCastException, and null throws
		// NullPointerException.
		int i = ((Integer)arg).intValue();
		
		labelProgress.setEnabled(false);
		labelProgress.setVisible(false);		
		animator1.setEnabled(false);
		animator1.setVisible(false);
		// Removing the observers here means later notifications from the action no longer reach
		// this dialog.
		actionObj.deleteObservers();

		Close_JButton.setEnabled(true);
		Close_JButton.setVisible(true);
	    Close_JButton.requestFocus();
	    labelReport.setVisible(true);
	    
	    if (i == 0) //no error
	    {
	            labelReport.setText(successStr);
	            // Repacks so the dialog resizes to fit the report label, which was hidden until
	            // now.
	            pack();
				if (obj != null)
				{
					// Only agent-option actions get the heartbeat step. Each null or offline check
					// below returns early and leaves the success text as it is.
					if (obj instanceof caction_agent_options)
					{
						caction_agent_options action=null;
						
						action = (caction_agent_options) obj;
							
						if (null == action)
							return;
							
						cagent_options agentOptions;
							
						agentOptions = action.getSavedAgentOptions();
							
						//verify that handle is still valid
						if (null == agentOptions)
							return;
						
						cserver ServerTarget = agentOptions.getServer();
							
						if (null == ServerTarget)
							return;
							
						//verify that server is still online
						if (ServerTarget.isServerOffline())
							return;
							
						cheartbeat hbObj;
							
						hbObj = ServerTarget.getHeartbeatObj();
							
						if (null == hbObj)
							return;
						
						int heartbeat_interval;
							
						// A result of -1 means the query failed, and then the heartbeat is left
						// untouched.
						heartbeat_interval = agentOptions.getKeyValue(5);
							
						if (-1 != heartbeat_interval) //if it did not fail to query
							hbObj.enable(5,heartbeat_interval);
					}
				}
	    }
	    else if (i == cenv.NEEDRESET)
	    {
    	        String m = Messages.getString("caction_progress_dlg_Changes_made_to_this_setting_will_NOT_take_effect_until_the_controller_is_RESET._Prior_to_resetting_the_controller,_the_operation_may_not_proceed_normally._Do_you_want_to_RESET_controller");
				// With YES_NO_OPTION the Yes answer returns YES_OPTION, which has the same value
				// as OK_OPTION, so only Yes starts the reset.
				if ( JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog( this,
													    new Object[] { myComponentUtil.getRedWarningLabel(),
													                   new myWrappingLabel(m) },
													    Messages.getString("caction_progress_dlg_Confirmation_Dialog"),
													    JOptionPane.YES_NO_OPTION )
					)
				{
				    // The reset needs the controller recorded by processDlgAndShow; without one,
				    // answering Yes just closes the dialog.
				    if (iftcard != null)
				    {
					    // The reset runs in a new modal dialog of this class owned by the main
					    // frame, so it follows the same update path and can report its own result.
					    caction_progress_dlg dlg = new caction_progress_dlg ( raidscapemain.rsMainFrame, true);
					    caction_ift_fwdl fwdlObj = new caction_ift_fwdl(iftcard);
					    dlg.processDlgAndShow(iftcard.getMachine().getOwner(),
								                    iftcard,
								                    fwdlObj,
								                    Messages.getString("caction_progress_dlg_Issue_Reset_to_the_Controller"),
								                    Messages.getString("caction_progress_dlg_Controller_Reset_in_Progress"),
								                    Messages.getString("caction_progress_dlg_Controller_Reset_Completed"),
								                    Messages.getString("caction_progress_dlg_Controller_Reset_Completed_with_Error") );
				    }
				}
				// This dialog is disposed whichever answer was given.
				this.dispose(); //exit
				return;
	    }
	    else
	    {
	            labelReport.setText(failStr);
	            // The numeric code is turned into readable text by rserror and shown in the
	            // wrapping label, whose width was fixed to 330 in _init_dlg.
	            String errMsg =rserror.getErrorMessage(i);
	            label_errMsg.setText(errMsg);
	            label_errMsg.setVisible(true);
	            label_errMsg.setEnabled(true);
	            pack();
	    }
	} //update
	
	/**
	 * Both constructors pass the owner and modality to rs_dialog and then build the same layout.
	 */
	public caction_progress_dlg ( Frame parent, boolean modal ) 
	{
		super(parent, modal);

		_init_dlg();
	}

	public caction_progress_dlg ( Dialog parent, boolean modal ) 
	{
		super(parent, modal);

		_init_dlg();
	}
    
    /**
     * Column 0 holds the icon, column 1 the labels and column 2 the read-only name fields. Rows 2
     * to 7 span all three columns and hold the progress text, a spacer, the animation, the report,
     * the error text and the Close button. Close starts disabled and is enabled only by update.
     */
    public void _init_dlg()
	{
	    this.setVisible(false);
	    Server.setText(Messages.getString("caction_progress_dlg_Server"));
	    Controller.setText(Messages.getString("caction_progress_dlg_Controller"));
	    Server_Edit.setEnabled(false);
	    Server_Edit.setEditable(false);
	    Controller_Edit.setEnabled(false);
	    Controller_Edit.setEditable(false);
	    labelProgress.setText(Messages.getString("caction_progress_dlg_Transaction_in_Progress"));
	    labelProgress.setHorizontalAlignment(SwingConstants.CENTER);
	    animator1.setOpaque(true);
	    Close_JButton.setText(Messages.getString("Close"));
	    Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
	    Close_JButton.setEnabled(false);
	    labelReport.setVisible(false);
	    label_errMsg.setVisible(false);
	    label_errMsg.setFixedWidth(330);
	    
	    // The one constraints object is changed between calls, so each component is added with
	    // whatever fill, anchor and weights are set just before it. The 5-pixel insets stay in
	    // force for every component.
	    paneConstraints.fill = paneConstraints.HORIZONTAL;
	    paneConstraints.anchor = paneConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
	    paneConstraints.weightx = 50;
	    paneConstraints.weighty = 0.0;

        panelTotal.setLayout(new GridBagLayout());
	    
	    paneConstraints.fill = paneConstraints.NONE;
	    paneConstraints.weightx = 0.0;
	    myComponentUtil.addCompToGridBagLayout(panelTotal, InfoImage_JLabel, paneConstraints, 0, 0, 1, 1);	    
	    myComponentUtil.addCompToGridBagLayout(panelTotal, Server, paneConstraints, 1, 0, 1, 1);
	    myComponentUtil.addCompToGridBagLayout(panelTotal, Controller, paneConstraints, 1, 1, 1, 1);

	    paneConstraints.fill = paneConstraints.HORIZONTAL;
	    paneConstraints.weightx = 50;
	    myComponentUtil.addCompToGridBagLayout(panelTotal, Server_Edit, paneConstraints, 2, 0, 1, 1);
	    myComponentUtil.addCompToGridBagLayout(panelTotal, Controller_Edit, paneConstraints, 2, 1, 1, 1);
	    
	    paneConstraints.fill = paneConstraints.NONE;
	    paneConstraints.anchor = paneConstraints.CENTER; 
	    paneConstraints.weightx = 0.0;
	    myComponentUtil.addCompToGridBagLayout(panelTotal, labelProgress, paneConstraints, 0, 2, 3, 1);
	    // A 300-pixel strut keeps the dialog at least that wide, even when the labels are short.
	    myComponentUtil.addCompToGridBagLayout(panelTotal, Box.createHorizontalStrut(300), paneConstraints, 0, 3, 3, 1);
	    myComponentUtil.addCompToGridBagLayout(panelTotal, animator1, paneConstraints, 0, 4, 3, 1);
	    myComponentUtil.addCompToGridBagLayout(panelTotal, labelReport, paneConstraints, 0, 5, 3, 1);
	    myComponentUtil.addCompToGridBagLayout(panelTotal, label_errMsg, paneConstraints, 0, 6, 3, 1);
	    paneConstraints.anchor = paneConstraints.EAST;
	    myComponentUtil.addCompToGridBagLayout(panelTotal, Close_JButton, paneConstraints, 0, 7, 3, 1);
	    panelTotal.setBorder(myComponentUtil.getWindowsBorder());  
        
	    Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(panelTotal, BorderLayout.CENTER);

	    this.setTitle(Messages.getString("caction_progress_dlg_Transaction_in_Progress"));
	    animator1.setIcon(new ImageIcon(rsimage.getURLImagePath("progressfade.gif")));
	    addWindowListener(new SymWindow(this));

		SymAction lSymAction = new SymAction();
		Close_JButton.addActionListener(lSymAction);
	    
	    // Once update has enabled Close, pressing Enter activates it.
	    this.getRootPane().setDefaultButton(Close_JButton);
	}
	
    /**
     * Stores the texts and the action, fills in the node names, and then starts the action. The
     * observer is registered before the thread starts, so no notification can come before the
     * dialog is listening.
     */
    public void processDlgAndShow(cserver ServerVar,
								   Object Exec_ClientObj,
								   caction actionObject,
								   String Title,
								   String inProgress,
								   String success,
								   String fail)
	{
		String s = "";
		
	    this.svr = ServerVar;
        this.actionObj = actionObject;
        this.setTitle(Title);    	          	    
	    this.inProgressStr = inProgress;
	    this.successStr = success;
	    this.failStr = fail;
	    	    
	    // With no server, the server row and the information icon are hidden.
	    if (this.svr != null)
	    {
		    Server_Edit.setText(svr.getNodeText());
		}
		else
		{
		    Server_Edit.setVisible(false);
		    Server.setVisible(false);
		    
		    labelProgress.setBounds(20, 30, 380, 28);
		    animator1.setBounds(149, 90 , 100, 20);
		    InfoImage_JLabel.setVisible(false);
		}
		// Only the node text of the server is kept; the reference is dropped straight away.
		this.svr = null;
	    
	    // Only a cift client fills in the controller name. Any other non-null object leaves the
	    // field empty but visible, and null hides the controller row.
	    if (Exec_ClientObj != null)
		{
		    if (Exec_ClientObj instanceof cift)
		    {
				s = ((cift)Exec_ClientObj).getNodeText();
				iftcard = ((cift)Exec_ClientObj);
			}
		}
		else
		{
		    Controller_Edit.setEnabled(false);
		    Controller_Edit.setVisible(false);
		    Controller.setEnabled(false);
		    Controller.setVisible(false);				
		}		
		Controller_Edit.setText(s);
		labelProgress.setText(inProgressStr);

        this.actionObj.addObserver(this); 
	    
        // The action runs as a Runnable in the thread group from cenv, under the name
        // ActionThread, while showDialog displays the dialog.
        Thread t = new Thread(cenv.getThreadGroup(), this.actionObj, "ActionThread");
	    t.start();	    
	    this.showDialog();
	} //processDlgAndShow

	javax.swing.JLabel Controller = new javax.swing.JLabel();
	javax.swing.JTextField Controller_Edit = new javax.swing.JTextField();
	javax.swing.JLabel labelProgress = new javax.swing.JLabel();
	javax.swing.JLabel animator1 = new javax.swing.JLabel();
	javax.swing.JLabel Server = new javax.swing.JLabel();
	javax.swing.JTextField Server_Edit = new javax.swing.JTextField();
	javax.swing.JButton Close_JButton = new javax.swing.JButton();
	javax.swing.JLabel labelReport = new javax.swing.JLabel();
	myWrappingLabel label_errMsg = new myWrappingLabel();

    javax.swing.JLabel InfoImage_JLabel = new javax.swing.JLabel(rsimage.INFORMATION_IMAGE);
    javax.swing.JPanel panelTotal = new javax.swing.JPanel();

    GridBagConstraints paneConstraints =  new GridBagConstraints();	    
		
	/**
	 * A static adapter with an explicit reference to the dialog, forwarding window closing to it.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final caction_progress_dlg outer;
		SymWindow(caction_progress_dlg caction_progress_dlg1)
		{
		    outer = caction_progress_dlg1;
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			outer.caction_progress_dlg_WindowClosing(event);
		}
	}

	/**
	 * Stops listening to the action, clears the action and controller references, and disposes the
	 * dialog; the action itself is not told to stop.
	 */
	void caction_progress_dlg_WindowClosing(java.awt.event.WindowEvent event)
	{		    
	    if (actionObj != null) 
            actionObj.deleteObservers();
        actionObj = null;
        iftcard= null;
	    this.dispose();
	}

	/**
	 * Acts only on events from Close_JButton.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Close_JButton)
				Close_JButton_ActionPerformed(event);
		}
	}

	/**
	 * Stops listening to the action and disposes the dialog.
	 */
	void Close_JButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		if (actionObj != null) 
            actionObj.deleteObservers();
        actionObj = null;
        this.dispose();
	}
	
	/**
	 * Presses Close from code, holding it for 1 millisecond, which runs the same handler as a user
	 * click.
	 */
	public void ActiveCloseButton()
	{
	    Close_JButton.doClick(1);
	}
		
	/**
	 * Drops the server, action and controller references without disposing the dialog.
	 */
	public void release_resouce()
	{
	    this.svr= null;
        this.actionObj= null;
        iftcard= null;
	}
}
