/*
 * Shows a progress bar dialog while a caction runs on its own thread. The title, warning, progress
 * and failure texts come from arrays chosen by index counters that the action advances through
 * update. The action reports through update: an Integer moves the bar, and 100, 200 or -1 ends the
 * run, while a String means failure. When the run ends, the single button, which starts as a
 * disabled Cancel, becomes an enabled Close. processDlgAndShow must come after the constructor,
 * and callers can read getSuccessFlag and getEngageFlag once the dialog closes.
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
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class caction_progressbar_dlg extends rs_dialog implements Observer
{
    private Frame parent = null;
    private cserver svr = null;
    private caction actionObj;
    private boolean successFlag = false;
    private boolean engageFlag = false;
    private String [] inProgressStr ; 
    private String successStr ;
    private String [] failStr ;
    private String [] titleStr;
    private String [] warningStr;
    private String [] progBarStr;
    
    /**
     * These counters start at 0, are kept across updates, and only ever increase; each one indexes
     * one of the text arrays.
     */
    private int progress_idx = 0;
    private int title_idx = 0;
    private int fail_idx = 0;
    private int warning_idx = 0;
    private int prog_str_idx = 0;

	/**
	 * The argument is either a bare payload, or an Object[] with the payload at position 0 and
	 * optional Boolean flags after it.
	 */
	public void update(Observable obj, Object argObject) 
	{
		Object arg = argObject;
		String failSt, progressSt, titleSt, warnSt, progBarSt;
		
		//see if we need to change pointers
		if ( argObject instanceof Object [] )
		{
		    Object [] objArray = (Object[])argObject;
		    
		    arg =  objArray[0];
		    
		    Object obj_tmp = null;
		    // Positions 1 to 5 advance the title, progress, fail, warning and bar-string index by
		    // one when the flag is TRUE. A FALSE, a non-Boolean or a position past 5 changes
		    // nothing. For example, {40, FALSE, TRUE} moves the progress index from 0 to 1, and
		    // the label then shows inProgressStr[1].
		    int i=1;
		    while ( i< objArray.length )
		    {
		        obj_tmp = objArray[i];
				if ( obj_tmp instanceof Boolean)
				{
					boolean flag = ((Boolean)obj_tmp).booleanValue();
					if ( flag )
					{
						if ( i == 1 )
							title_idx++;
						else if ( i == 2 )
							progress_idx++;
						else if ( i == 3 )
							fail_idx++;
						else if ( i == 4 )
							warning_idx++;
						else if ( i == 5 )
							prog_str_idx++;
					} 
				}
				i++;
		    }
		}
		
		//fetch corresponding strings
		failSt = failStr [fail_idx];
		progressSt = inProgressStr[progress_idx];
		titleSt = titleStr[title_idx];
		warnSt = warningStr[warning_idx];
		progBarSt = null;
		
		// Only the bar-string array is checked: when it is missing or too short, no custom bar
		// text is used.
		if ( progBarStr != null && progBarStr.length > prog_str_idx ) {
			progBarSt = progBarStr[prog_str_idx];
		}
		
		// A null or blank entry clears the custom string, so the bar shows its default percentage
		// text; string painting was turned on in the constructor.
		if (progBarSt == null || progBarSt.trim().equals("")) {
			progressBar.setString(null);
		} else {
			progressBar.setString(progBarSt);
			progressBar.setStringPainted(true);
		}
		
		//fill the strings
		this.setTitle(titleSt);
		if (cdebug.DEBUG)
		{
		    System.out.println ("progress_idx="+progress_idx+
		                        "\t"+"title_idx="+title_idx+
		                        "\t"+"fail_idx="+fail_idx+
		                        "\t"+"warning_idx="+warning_idx+
		                        "\t"+"prog_str_idx="+prog_str_idx);
		   
		   System.out.println ("FailString="+failSt);
		   System.out.println ("ProgressString="+progressSt);
		   System.out.println ("TitleString="+titleSt);
		   System.out.println ("WarnString="+warnSt);
		   System.out.println ("ProgressBarStr="+progBarSt);
		   System.out.println ();
		}
		Warnin_Label.setText(warnSt);

		if ( arg instanceof Integer ) {			
			int i = ( (Integer)arg ).intValue();
			
			// Only positive values move the bar, capped at 100, so 200 fills it. Zero and -1 leave
			// it where it is.
			if ( i > 0 ) {
				progressBar.setValue( Math.min(i,100) );
			}

			// 100 and 200 mean success, and 200 also sets engageFlag; -1 means failure in red. Any
			// other value only shows the current progress text.
			if ( ( i == 100 ) || ( i == -1 ) || (i == 200) ) {
				if ( i == -1 ) {
					labelProgress.setText( failSt );
					labelProgress.setForeground(Color.red);
				} else {
					labelProgress.setText( successStr );

					// Restores the look-and-feel label color, in case the text was red before.
					labelProgress.setForeground((ColorUIResource)UIManager.get("Label.foreground"));
					progressBar.setString( successStr );
					successFlag = true;
					if (i== 200)
					    engageFlag = true;
				}
				
				// Stops listening, then turns the button into an enabled Close. Its action command
				// becomes "Close", so SymAction sends clicks to closeButton_ActionPerformed, which
				// only disposes.
				actionObj.deleteObservers();
		        closeButton.setEnabled(true);
		        closeButton.setText(Messages.getString("Close"));
		        closeButton.setActionCommand("Close");
		        closeButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
			} else {
				labelProgress.setText( progressSt );
			}
		} else if ( arg instanceof String ) {
			
			// A String argument is a failure message: it is appended to the current fail text and
			// shown in red, and the run ends the same way as for -1.
			String message = failSt + (String)arg;
			
			labelProgress.setText( message );
			
			progressBar.setString ( null );
			
			labelProgress.setForeground(Color.red);
			actionObj.deleteObservers();
	        closeButton.setEnabled(true);
	        closeButton.setText(Messages.getString("Close"));
	        closeButton.setActionCommand("Close");
	        closeButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
		}
		labelProgress.invalidate();
		
		// Repacks, because the text lengths and the visible labels may have changed.
		pack();
	} //update

	/**
	 * True only after update has received 100 or 200.
	 */
	boolean getSuccessFlag()
	{
	    return successFlag;
	}
	
	/**
	 * True only after update has received 200.
	 */
	boolean getEngageFlag()
	{
	    return engageFlag;
	}
    
	/**
	 * Builds the layout. A grid at the top holds the icon, the labels and the read-only name
	 * fields. Below it, a vertical stack separated by 10-pixel struts holds the warning text, the
	 * progress text, the bar and a right-aligned button row.
	 */
	public caction_progressbar_dlg ( Frame parent, boolean modal ) 
	{
		super(parent, modal);
    
	    this.parent = parent;
	    this.setVisible(false);
	    
	    Server.setText(Messages.getString("caction_progressbar_dlg_Server"));
	    Controller.setText(Messages.getString("caction_progressbar_dlg_Controller"));
	    Server_Edit.setEnabled(false);
	    Server_Edit.setEditable(false);
	    Controller_Edit.setEnabled(false);
	    Controller_Edit.setEditable(false);
	
	    paneConstraints.fill = paneConstraints.HORIZONTAL;
		paneConstraints.anchor = paneConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0.0;
	    
	    panelContent.setLayout(new GridBagLayout());	    
        
	    myComponentUtil.addCompToGridBagLayout(panelContent, Server_Edit, paneConstraints, 2, 0, 1, 1);
	    myComponentUtil.addCompToGridBagLayout(panelContent, Controller_Edit, paneConstraints, 2, 1, 1, 1);
	    
	    paneConstraints.fill = paneConstraints.NONE;
	    paneConstraints.weightx = 0.0;
	    myComponentUtil.addCompToGridBagLayout(panelContent, InfoImage_JLabel, paneConstraints, 0, 0, 1, 1);	    
	    myComponentUtil.addCompToGridBagLayout(panelContent, Server, paneConstraints, 1, 0, 1, 1);
	    myComponentUtil.addCompToGridBagLayout(panelContent, Controller, paneConstraints, 1, 1, 1, 1);

	    paneConstraints.fill = paneConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;

	    Warnin_Label.setText("");
	    Warnin_Label.setFixedWidth(300);
	    panelWarninLabel.add(Warnin_Label);
	    
	    labelProgress.setText(Messages.getString("caction_progressbar_dlg_Transaction_in_Progress"));
	    labelProgress.setHorizontalAlignment(SwingConstants.CENTER);
	    panelLabel.add(labelProgress);
	
	    borderPanel1.add(progressBar);
		progressBar.setPreferredSize(new java.awt.Dimension(310, 22));
		progressBar.setStringPainted(true);
		progressBar.setForeground(Color.blue);

	    // The button starts as a disabled Cancel; update is what enables it, as Close.
	    closeButton.setText(Messages.getString("Cancel"));
	    closeButton.setActionCommand("Cancel");
	    closeButton.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
	    closeButton.setEnabled(false);
	    
	    panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(closeButton);
	    
	    panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
	    panelTotal.setBorder(myComponentUtil.getWindowsBorder());        
	    
	    panelTotal.add(panelContent);
	    panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelWarninLabel);
	    panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelLabel);
	    panelTotal.add(Box.createVerticalStrut(10));
	    panelTotal.add(borderPanel1);
	    panelTotal.add(Box.createVerticalStrut(10));
	    panelTotal.add(panelFuncBtn);
	    
	    Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(panelTotal, BorderLayout.CENTER);
        
	    this.setTitle(Messages.getString("caction_progressbar_dlg_Transaction_in_Progress"));

        addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction();
		closeButton.addActionListener(lSymAction);
	    
	    this.getRootPane().setDefaultButton(closeButton);
	}

    /**
     * svr must not be null, because its node text is read without a check. Every array must have
     * an element at the current index, which is 0 on the first call. The observer is registered
     * before the thread starts, and the dialog is then shown.
     */
    public void processDlgAndShow(cserver ServerVar,
								   Object Exec_ClientObj,
								   caction actionObject,
								   String [] Title,
								   String [] warning,
								   String [] inProgress,
								   String success,
								   String [] fail,
								   String [] progBarStr)
	{
	    String s = "";
	    
	    this.svr = ServerVar;
        this.actionObj = actionObject;
        this.titleStr = Title;
	    this.inProgressStr = inProgress;
	    this.successStr = success;
	    this.failStr = fail;
	    
	    this.warningStr = warning;
	    this.progBarStr = progBarStr;
	    
	    //set title bar
	    this.setTitle(titleStr[title_idx]);

	    Server_Edit.setText(svr.getNodeText());

	    // A ccard client also relabels the controller row as an HBA card. A client of any other
	    // type leaves the name empty.
	    if ( Exec_ClientObj instanceof cift) {
			s = ((cift)Exec_ClientObj).getNodeText();
		} else if (Exec_ClientObj instanceof ccard) {
			s = ((ccard)Exec_ClientObj).getNodeText();
			Controller.setText(Messages.getString("caction_progressbar_dlg_HBA_Card"));
		}
	
		Controller_Edit.setText(s);
		//fill the warning message
		Warnin_Label.setText( warningStr[warning_idx]);							
		labelProgress.setText( inProgressStr[progress_idx] );
	
		this.actionObj.addObserver(this); 
	    
	    // The action runs as a Runnable in the thread group from cenv, under the name
	    // ActionThread.
	    Thread t = new Thread(cenv.getThreadGroup(), this.actionObj, "ActionThread");
	    t.start();
	    this.showDialog();
	} //processDlgAndShow

	/**
	 * Wraps each single text in a one-element array. An action using this overload must not send a
	 * TRUE flag at positions 1 to 4, because that index would move to 1 and be out of bounds. The
	 * {null} bar entry keeps the default percentage text.
	 */
	public void processDlgAndShow(cserver ServerVar,
								   Object Exec_ClientObj,
								   caction actionObject,
								   String Title,
								   String warning,
								   String inProgress,
								   String success,
								   String fail)
	{
	    processDlgAndShow(ServerVar, 
				   Exec_ClientObj,
				   actionObject,
			   	   new String[] {Title},
				   new String[] {warning},
			   	   new String[] {inProgress},
			   	   success,
			   	   new String[] {fail},
			   	   new String[] {null} );
	}//processDlgAndShow

	javax.swing.JLabel Controller = new javax.swing.JLabel();
	javax.swing.JTextField Controller_Edit = new javax.swing.JTextField();
	javax.swing.JLabel labelProgress = new javax.swing.JLabel();
	javax.swing.JLabel Server = new javax.swing.JLabel();
	 javax.swing.JPanel borderPanel1 = new javax.swing.JPanel();
	JProgressBar progressBar = new JProgressBar();
	javax.swing.JTextField Server_Edit = new javax.swing.JTextField();

	myWrappingLabel Warnin_Label = new myWrappingLabel();
	
	javax.swing.JButton closeButton = new javax.swing.JButton();
	
    javax.swing.JLabel InfoImage_JLabel = new javax.swing.JLabel(rsimage.INFORMATION_IMAGE);
    
    javax.swing.JPanel panelFuncBtn = new javax.swing.JPanel();
    javax.swing.JPanel panelWarninLabel = new javax.swing.JPanel();
    javax.swing.JPanel panelLabel = new javax.swing.JPanel();
    javax.swing.JPanel panelTotal = new javax.swing.JPanel();
    
	JPanel panelContent = new javax.swing.JPanel();
	
    GridBagConstraints paneConstraints =  new GridBagConstraints();
		
	/**
	 * Forwards window closing only when the event comes from the dialog itself.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final caction_progressbar_dlg outer;
		
		SymWindow(caction_progressbar_dlg caction_progressbar_dlg1)
		{
		    outer = caction_progressbar_dlg1;
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
		    Object object = event.getSource();
		    if (object == outer)
		        outer.caction_progressbar_dlg_WindowClosing(event);
		}
	}

	/**
	 * actionObj must already be set by processDlgAndShow. The action is not cancelled here, so its
	 * thread keeps running after the window closes.
	 */
	void caction_progressbar_dlg_WindowClosing(java.awt.event.WindowEvent event)
	{	    
        actionObj.deleteObservers();    //make sure you remove yourself from the observers list
	    this.dispose();
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();		
			
			// Clicks are routed by action command, because the one button changes from Cancel to
			// Close during the run.
			if ( object instanceof JButton) {
				JButton button = (JButton)object;

			    if ( button.getActionCommand().equals("Close") ) {
			        closeButton_ActionPerformed(event);
			 	} else if ( button.getActionCommand().equals("Cancel") ) {
			        cancelButton_ActionPerformed(event);
				}
		    }
		}
	}

	/**
	 * Asks the action to stop, stops listening to it, and closes the dialog.
	 */
	void cancelButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		//tell the operation it should stop
	    actionObj.cancelAction();
	    actionObj.deleteObservers();

	    this.dispose();
	}
	
	void closeButton_ActionPerformed(java.awt.event.ActionEvent event)
	{
		this.dispose();
	}

	/**
	 * Clicks only when the button is enabled, which in this dialog happens once the run has ended
	 * and the button has become Close.
	 */
	public void ActiveCloseButton()
	{ //click the close in progress dlg
	    if ( closeButton.isEnabled()) {
	    	closeButton.doClick(1);
	    }	    
	}
	    
	/**
	 * Clears only the parent and server references; the action stays referenced.
	 */
	public void release_resouce()
	{
	    this.parent = null;
	    this.svr = null;
	}
}
