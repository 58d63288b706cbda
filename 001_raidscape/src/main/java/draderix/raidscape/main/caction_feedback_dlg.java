/*
 * Shows a progress dialog for a ccfg_action_thread and then reports its outcome. processDlgAndShow
 * stores the server, card, action thread and three flags, fills the two text fields through init,
 * and starts a feedback thread that executes run() while the dialog is shown. run() starts the
 * action thread and polls it until it ends. It then hides the progress animation and picks a
 * result message from the thread's status and, when the card came as a cDgr_param, from that
 * parameter's operation code. The Close and Cancel buttons, the window-close handler and
 * ActiveCloseButton end the dialog, and each either reshows or disposes the parent dialog.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rserror;
import draderix.raidscape.util.rsimage;

/**
 * Operation progress/feedback dialog .
 */
public class caction_feedback_dlg extends rs_dialog implements Runnable
{

    private Frame parent = null;
    private ccfg_action_thread actionThread = null;
    private cserver svr = null;
    /**
     * For a cDgr_param argument this holds the parameter's selected object, not the parameter
     * itself; init reads it to fill the card field.
     */
    private Object card = null;
    private rs_dialog parentDlg = null;
    /**
     * When okRequired is true, a successful run leaves the dialog open with Close enabled;
     * otherwise run hides the dialog itself.
     */
    private boolean okRequired = false;
    private boolean cancelRequired = false;
    /**
     * When true, success leads to the parent dialog being shown again, through run or through
     * Close; when false, Close disposes the parent.
     */
    private boolean callParentDlgOnComplete = false;
    /**
     * Runs this dialog's run(); Cancel and the window-close handler stop it.
     */
    private Thread fbackThread = null;

    /**
     * Last status read from the action thread; run treats 0 as success and any other value as
     * failure.
     */
    private int status;

    /**
     * Non-null only when processDlgAndShow received a cDgr_param; its getOP() value selects the
     * special messages in run.
     */
    private cDgr_param dgr_param;
    /**
     * Runs the action thread, waits for it and shows the result.
     */
    public void run()
    {

        // Cancel appears only when requested, and it becomes the default button so Enter cancels
        // while the action runs.
        if (cancelRequired)
        {
            buttonCancel.setVisible(true);
            buttonCancel.setEnabled(true);
            buttonCancel.requestFocus();
            getRootPane().setDefaultButton(buttonCancel);
        }

        // The action thread is started here, by the feedback thread, not by the caller of
        // processDlgAndShow.
        actionThread.start();

        // Because the loop polls every two seconds, the result can appear up to two seconds after
        // the action ends.
        while (actionThread.isAlive())
        {
            try
            {
                Thread.sleep(2000);
            }
            catch (InterruptedException iexception)
            {

                // An interrupt ends the wait without showing a result, and it closes both the
                // parent dialog and this one.
                if (parentDlg != null)
                {
                    parentDlg.dispose();
                }
                
                dispose();
                return;
            }
        }

        borderPanel1.setVisible(false);
        animator1.setVisible(false);
        labelProgress.setVisible(false);

        shortMsgLabel.setVisible(true);

        // Any nonzero status takes this failure branch, which returns early and so skips the
        // success messages and any reshowing of the parent.
        if ((status = actionThread.getStatus()) != 0)
        {


            // For operation 12, status -1 and status -2 each get a drive-specific message. Lv and
            // ID are formatted into "{0}.{1}", so Lv 0 and ID 3 give "0.3".
            if (dgr_param != null && dgr_param.getOP() == 12 
                    && (	-1 == status ||-2 == status 
                    ) 
               )
            {
                if (	-1 == status )
                {
                    shortMsgLabel.setText(MessageFormat.format(Messages.getString("caction_freeback_dlg_SCSI_Drive_({0}.{1})_already_exist."), Integer.toString(dgr_param.getLv()), Integer.toString(dgr_param.getID())));
                }else if ( -2 == status )
                {
                    shortMsgLabel.setText(MessageFormat.format(Messages.getString("caction_freeback_dlg_SCSI_Drive_({0}.{1})_can_not_be_found."), Integer.toString(dgr_param.getLv()), Integer.toString(dgr_param.getID())));
                }

            }else if (dgr_param != null && (dgr_param.getOP() == 14 || dgr_param.getOP() == 15 || dgr_param.getOP() == 16) 
                    && status == -3 )
            {
                // Operations 14, 15 and 16 ending with status -3 get a completed-with-error text;
                // the info icon stays and no long message is added.
                shortMsgLabel.setText(Messages.getString("caction_feedback_dlg_Operation_Completed_with_Error_!"));
            }
            else
            {
                // Every other failure shows rserror's text for the status in the wrapping label
                // and swaps the info icon for the error icon.
                String errorMessage = rserror.getErrorMessage(status);
                shortMsgLabel.setText(Messages.getString("caction_freeback_dlg_Operation_failed_!"));
                Rectangle bounds = shortMsgLabel.getBounds();
                bounds.y = 80;
                shortMsgLabel.setBounds(bounds);

                longMsgLabel.setText(errorMessage);
                longMsgLabel.setVisible(true);
                
                InfoImage_JLabel.setVisible(false);
	    	   	ErrorImage_JLabel.setVisible(true);

            }

            // After a failure Close always replaces Cancel, whatever okRequired says, so the user
            // has to dismiss the dialog.
            buttonCancel.setVisible(false);
            Close_JButton.setVisible(true);
            Close_JButton.setEnabled(true);
            Close_JButton.requestFocus();
            getRootPane().setDefaultButton(Close_JButton);

            return;
        }
        else
        {
            shortMsgLabel.setText(Messages.getString("caction_freedback_dlg_Operation_completed_successfully."));
        }
        
        // On success, operations 6 to 11 and 13 replace the success text with an in-progress text,
        // and 12 names the scanned drive; any other code keeps the success text.
        if (dgr_param != null )
        {
        	switch( dgr_param.getOP() )
        	{
        		case 6:
        		case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
        			shortMsgLabel.setText(Messages.getString("caction_freedback_dlg_Operation_in_progress."));
                	break;
                case 12:
                    shortMsgLabel.setText(MessageFormat.format(Messages.getString("caction_freeback_dlg_Scan_SCSI_Drive_({0}.{1})_successfully_!"), Integer.toString(dgr_param.getLv()), Integer.toString(dgr_param.getID())));
                    break;
            }
        	
        }
		

        // Cancel has no purpose once the action has finished.
        if (cancelRequired)
        {
            buttonCancel.setVisible(false);
            buttonCancel.setEnabled(false);
        }

        // Without okRequired the dialog hides itself. It is disposed, and the parent reshown, only
        // when callParentDlgOnComplete is set; otherwise it stays hidden but is not disposed here.
        if (okRequired)
        {
            Close_JButton.setEnabled(true);
            Close_JButton.setVisible(true);
            Close_JButton.requestFocus();
            getRootPane().setDefaultButton(Close_JButton);
        }
        else
        {
            setVisible(false);

            if (callParentDlgOnComplete)
            {
                if (parentDlg != null)
                {
                    parentDlg.showDialog();
                }

                dispose();
            }
        }
    }

    /**
     * General constructor.
     * parent the parent Frame
     * modal Whether the dialog is modal or not
     */
    public caction_feedback_dlg(Frame parent, boolean modal)
    {
        // Only builds the layout; processDlgAndShow must be called afterwards to supply the data
        // and start the work.
        super(parent, modal);
        this.parent = parent;
        setVisible(false);
        
        // The info and error icons share panelImage; only the info icon shows until run reports a
        // failure.
        ErrorImage_JLabel.setVisible(false);
        
        panelImage.setLayout(new BoxLayout(panelImage, BoxLayout.X_AXIS));
        panelImage.add(InfoImage_JLabel);
        panelImage.add(ErrorImage_JLabel);
        

        labelSvr.setText(Messages.getString("caction_freedback_dlg_Server"));
        labelCrd.setText(Messages.getString("caction_freedback_dlg_Card"));

        textField_serverName.setEnabled(false);
        textField_serverName.setEditable(false);

        txtField_CardDescription.setEnabled(false);
        txtField_CardDescription.setEditable(false);

        labelProgress.setText(Messages.getString("caction_freeback_dlg_Operation_in_progress..."));
        animator1.setOpaque(true);

        shortMsgLabel.setVisible(false);
        longMsgLabel.setVisible(false);

        Close_JButton.setText(Messages.getString("Close"));
        Close_JButton.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
        Close_JButton.setEnabled(false);
        Close_JButton.setVisible(false);

        buttonCancel.setText(Messages.getString("Cancel"));
        buttonCancel.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        buttonCancel.setEnabled(false);
        buttonCancel.setVisible(false);
        

        // func button -------------start
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));

        // The glue takes the free space, which pushes both buttons to the right edge.
        Component glue = Box.createHorizontalGlue();
        panelFuncBtn.add(glue);
        panelFuncBtn.add(Close_JButton);
        panelFuncBtn.add(buttonCancel);

        // The same paneConstraints object is reused for every add, so each fill, anchor and weight
        // setting carries over to all later adds until it is changed; reordering these lines
        // changes the layout.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50.0;
        paneConstraints.weighty = 0.0;

        panelTotal.setLayout(new GridBagLayout());

        paneConstraints.fill =                     GridBagConstraints.NONE;
        paneConstraints.weightx = 0.0;
        // Grid rows: 0 and 1 hold the server and card, 2 the progress label, 3 a width strut, 4
        // the animation, 5 and 6 the messages, and 7 the buttons.
        myComponentUtil.addCompToGridBagLayout(panelTotal, panelImage, paneConstraints, 0, 0, 1, 1);
        
        myComponentUtil.addCompToGridBagLayout(panelTotal, labelSvr, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, labelCrd, paneConstraints, 1, 1, 1, 1);
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.weightx = 50.0;
        myComponentUtil.addCompToGridBagLayout(panelTotal, textField_serverName, paneConstraints, 2, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, txtField_CardDescription, paneConstraints, 2, 1, 1, 1);

        myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 7, 3, 1);

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.CENTER;
        paneConstraints.weightx = 0.0;
        myComponentUtil.addCompToGridBagLayout(panelTotal, labelProgress, paneConstraints, 0, 2, 3, 1);
        // The 300-pixel strut spans all three columns and sets the dialog's minimum width.
        myComponentUtil.addCompToGridBagLayout(panelTotal, Box.createHorizontalStrut(300), paneConstraints, 0, 3, 3, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, animator1, paneConstraints, 0, 4, 3, 1);

        myComponentUtil.addCompToGridBagLayout(panelTotal, shortMsgLabel, paneConstraints, 0, 5, 3, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, longMsgLabel, paneConstraints, 0, 6, 3, 1);
        myComponentUtil.addCompToGridBagLayout(panelTotal, Box.createVerticalStrut(10), paneConstraints, 0, 7, 3, 1);

        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        // add all panel
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(panelTotal, BorderLayout.CENTER);

        animator1.setIcon(new ImageIcon(rsimage.getURLImagePath("progressfade.gif")));

        // ----------- listen
        SymAction lSymAction = new SymAction();
        Close_JButton.addActionListener(lSymAction);
        buttonCancel.addActionListener(lSymAction);
        // SymWindow keeps this dialog so that it reacts only to closing events whose source is
        // this dialog.
        addWindowListener(new SymWindow(this));


        //----- key listen
        buttonCancel.setNextFocusableComponent(Close_JButton);
        Close_JButton.setNextFocusableComponent(buttonCancel);

        // This Cancel default is replaced by Close whenever run shows the Close button.
        getRootPane().setDefaultButton(buttonCancel);


        // Registers with the main frame as its modal dialog; only the window-close handler clears
        // this registration.
        raidscapemain.rsMainFrame.setModelDialog(this);
    }


    /**
     * Shows the dialog.
     *	svr		cserver data
     *	card		cift data
     *	actionThread	ccfg_action_thread data
     *	parentDlg	parent dialog
     *	title		title of diaog
     *	callParentDlgOnComplete	callParentDlgOnComplete flag
     *	cancelRequired	cancelRequired flag
     *	okRequired	okRequired flag
    
     */
    public void processDlgAndShow(cserver svr, Object card, ccfg_action_thread actionThread, rs_dialog parentDlg,
            String title, boolean callParentDlgOnComplete, boolean cancelRequired, boolean okRequired)
    {
        // If the server, card or thread is missing, the parent dialog and this dialog are disposed
        // without ever being shown.
        if (svr == null || card == null || actionThread == null)
        {
            if (parentDlg != null)
            {
                parentDlg.dispose();
            }

            dispose();
            return;
        }

        this.actionThread = actionThread;
        this.svr = svr;

        if (card instanceof cDgr_param )
        {
        	this.dgr_param = (cDgr_param) card;
        	this.card = this.dgr_param.getSelectedObj();
        }
        else
        {
        	this.dgr_param = null;
        	this.card = card;
        }
        
        this.parentDlg = parentDlg;
        this.okRequired = okRequired;
        this.cancelRequired = cancelRequired;
        this.callParentDlgOnComplete = callParentDlgOnComplete;

        setTitle(title);
        // init dereferences svr, so it must run after the fields are assigned.
        init();

        fbackThread = new Thread(cenv.getThreadGroup(), this);

        pack();
        positionDialog();

        // The feedback thread starts before setVisible(true) because a modal dialog's setVisible
        // blocks until the dialog closes; starting it afterwards would delay the action until
        // then.
        fbackThread.start();

        setVisible(true);
    }

    /**
     * Populates the display fields with the current data */
    public void init()
    {
        String nodeTxt;

        textField_serverName.setText(svr.getNodeText());

        if (card instanceof cift)
        {
            nodeTxt = ((cift) card).getNodeText();
        }
        else
        {
            // A card that is not a cift, including the object taken from a cDgr_param, shows a
            // single space.
            nodeTxt = " ";
        }

        txtField_CardDescription.setText(nodeTxt);
    }

    //UI Initialize
    JButton Close_JButton = new JButton();

    JButton buttonCancel = new JButton();

    JTextField textField_serverName = new JTextField();

    JLabel labelSvr = new JLabel();

    JTextField txtField_CardDescription = new JTextField();

    JLabel labelCrd = new JLabel();

    JPanel borderPanel1 = new JPanel();

    JLabel animator1 = new JLabel();

    JLabel shortMsgLabel = new JLabel();

    myWrappingLabel longMsgLabel = new myWrappingLabel();

    JLabel labelProgress = new JLabel();

    JLabel InfoImage_JLabel = new JLabel(rsimage.INFORM_IMAGE);
    
    JLabel ErrorImage_JLabel = new JLabel(rsimage.ERROR_IMAGE);

    JPanel panelTotal = new JPanel();
    JPanel panelImage = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    class SymAction implements ActionListener
    {

        /**
         * A single listener serves both buttons and dispatches on the event source.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object object = e.getSource();

            if (object == Close_JButton)
            {
                Close_JButton_Clicked(e);
            }
            else if (object == buttonCancel)
            {
                buttonCancel_Clicked(e);
            }
        }
    }

    /**
     * Windows Listener
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final caction_feedback_dlg dialog;

        SymWindow(caction_feedback_dlg dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosing(java.awt.event.WindowEvent e)
        {
            Object object = e.getSource();

            if (object == dialog)
            {
                dialog.cactionFeedbackDlg_WindowClosing(e);
            }
        }
    }

    /**
     * Stops the feedback thread, disposes the dialog and unregisters it from the main frame;
     * unlike Close and Cancel, it leaves the parent dialog alone.
     */
    void cactionFeedbackDlg_WindowClosing(java.awt.event.WindowEvent e)
    {

        if (fbackThread != null)
        {
            fbackThread.stop();
        }

        dispose();
        raidscapemain.rsMainFrame.clearModelDialog(this);
      
    }

    /**
     * the Close_JButton
     * event the ActionEvent
     */
    void Close_JButton_Clicked(ActionEvent event)
    {

        // The parent is shown again only when callParentDlgOnComplete is set and the action
        // thread's status is 0. A status of -2, for example, disposes the parent.
        if (parentDlg != null)
        {
            if (callParentDlgOnComplete && actionThread != null &&
            	actionThread.getStatus() == 0)
            {
                parentDlg.setVisible(true);
            }
            else
            {
                parentDlg.dispose();
            }
        }

        dispose();
    }

    /**
     * the ButtonCancel
     * event the ActionEvent
     */
    void buttonCancel_Clicked(ActionEvent event)
    {

        // Stops the feedback thread, then disposes the parent, if there is one, and this dialog.
        if (fbackThread != null)
        {
            fbackThread.stop();
        }

        if (parentDlg != null)
        {
            parentDlg.dispose();
        }

        dispose();
    }
    /**
     * Clicks whichever buttons are visible, checking Close first. run never leaves both visible at
     * the end of an action.
     */
    public  void  ActiveCloseButton()
    {
	    	if ( Close_JButton.isVisible())
	    	{
	    		 Close_JButton.doClick( 1); 
	    	}
	    	if ( buttonCancel.isVisible())
    		{
	    		 buttonCancel.doClick( 1 ); 
    		}
    }
    
    /**
     * Drops the references this dialog holds. It should be called only once the dialog is
     * finished, because run, init and the button handlers all read these fields.
     */
    public void release_resouce()
    {
        parent = null;
        actionThread = null;
        svr = null;
        card = null;
        parentDlg = null;
        fbackThread = null;
        dgr_param = null;
    }
    
}
