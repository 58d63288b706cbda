/*
 * Modal confirmation dialog for an array administration command: it shows a help icon, the
 * caller's message and confirmation text, and OK and Cancel buttons. The constructor stores the
 * server and parameter object, decodes the drive IDs through setAdminParams, then builds the
 * layout and wires the listeners. OK hides the dialog and hands a ccfg_action_thread, built from
 * the decoded drives, admin type and card ID, to a modal caction_feedback_dlg that shows progress.
 * Cancel, the window close box and ActiveCloseButton only dispose the dialog, so no command is
 * sent.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rsimage;

public class admin_confirm_dlg extends rs_dialog {
    private int adminType;
    private int dnum;
    private int[] drives;
    private int[] nChannel, nID;
    private int cardType;

    private int cardID = 0;

    private cDgr_param param = null;

	private cserver server;
	private Frame parentFrame;

    //constructor
    //  This is a constructor for the derived class
    //  for all of the administration messages
    public admin_confirm_dlg(Frame parent,
                             int dnum, int[] ids, int type,
                             cserver server,  cDgr_param param,
                             String title, String msg, String confirm) {
        super(parent, true);

        String diaTitle = title;
        String message = msg;
        String cfmessage = confirm;
        this.server =server;
        parentFrame = parent;
        // param must be set and non-null before setAdminParams runs, because that method
        // dereferences it to find the card ID.
        this.param = param;

        //set up the administration parameters
        setAdminParams(dnum, ids, type);
        setVisible(false);

       //add the icon and the message
       this.panelImageViewer.setLayout(new BorderLayout());
       this.panelImageViewer.add(imageViewer, BorderLayout.NORTH);

       this.panelLabel1.setLayout(new BoxLayout(panelLabel1, BoxLayout.X_AXIS));
       this.panelLabel1.add(this.panelImageViewer);
       this.panelLabel1.add(Box.createHorizontalStrut(10));
       this.panelLabel1.add(this.msg_label);

       this.panelLabel2.add(this.confirmLab);


       this.okBtn.setText(Messages.getString("OK"));
       this.okBtn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
       this.cancelBtn.setText(Messages.getString("Cancel"));
       this.cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

       this.panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
       this.panelFuncBtn.add(Box.createHorizontalGlue());
       this.panelFuncBtn.add(this.okBtn);
       this.panelFuncBtn.add(Box.createHorizontalStrut(5));
       this.panelFuncBtn.add(this.cancelBtn);

       this.panelTotal.setLayout(new  BoxLayout(panelTotal, BoxLayout.Y_AXIS));
       panelTotal.setBorder(myComponentUtil.getWindowsBorder());
       this.panelTotal.add(this.panelLabel1);

       this.panelTotal.add(Box.createVerticalStrut(10));
       this.panelTotal.add(this.panelLabel2);
       this.panelTotal.add(Box.createVerticalStrut(10));
       this.panelTotal.add(this.panelFuncBtn);


       Container panel = getContentPane();
       panel.setLayout(new BorderLayout());
       panel.add(this.panelTotal, BorderLayout.CENTER);


       setTitle(diaTitle);
       this.imageViewer.setIcon(rsimage.HELP_IMAGE);

       this.msg_label.setText(message);
       this.confirmLab.setText(cfmessage);

       //register for this group of events
       SymAction lSymAction = new SymAction();
       this.cancelBtn.addActionListener(lSymAction);
       this.okBtn.addActionListener(lSymAction);
       addWindowListener(new SymWindow(this));
       
       okBtn.setDefaultCapable(true);
       okBtn.requestFocus();
       getRootPane().setDefaultButton(okBtn);

       this.okBtn.setNextFocusableComponent(cancelBtn);
       this.cancelBtn.setNextFocusableComponent(okBtn);
     }

    /**
     * Keeps the first dnum raw IDs and splits each into channel and target numbers, so ids must
     * hold at least dnum entries; dnum of zero leaves all three arrays empty. The top byte becomes
     * the channel and the next byte the ID: for 0x0205xxxx that gives channel 2 and ID 5. Masking
     * with 0xFF keeps both in 0..255 even when the sign bit is set, so 0x81000000 gives channel
     * 129. cardID stays 0 unless the selected object is a cift or cift_aa.
     */
    void setAdminParams(int dnum, int[] ids, int type)
   {
      adminType = type;
      this.dnum = dnum;
      drives = new int[dnum];
      nChannel = new int[dnum];
      nID = new int[dnum];

      // channel is in bits 24-31, ID in bits 16-23
      for (int i = 0; i < dnum; i++) {
        drives[i] = ids[i];
        nChannel[i] = ((drives[i] >> 24) & 0xFF);
        nID[i] = ((drives[i] >> 16) & 0xFF);
      }
      
      // The null test comes first so a missing selection skips the instanceof checks and leaves
      // cardID at its default.
      if ( param.getSelectedObj() != null && (param.getSelectedObj() instanceof cift ||
    		  param.getSelectedObj() instanceof cift_aa) ) {
    	  cift_logvols m = (cift_logvols) null;
    	  cardID = ((cift)param.getSelectedObj()).getCardID();
      }

   }


    javax.swing.JLabel imageViewer = new JLabel();
    javax.swing.JButton   okBtn  = new JButton();
    javax.swing.JButton   cancelBtn  = new JButton();
    myWrappingLabel    msg_label = new myWrappingLabel();
    javax.swing.JLabel   confirmLab  = new JLabel();

    // panel to hold all of the components
    javax.swing.JPanel  panelTotal = new JPanel();
    javax.swing.JPanel  panelFuncBtn = new JPanel();
    javax.swing.JPanel  panelLabel1 = new JPanel();
    javax.swing.JPanel  panelLabel2 = new JPanel();
    javax.swing.JPanel  panelImageViewer = new JPanel();
    //end GUI components


    class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// One listener serves both buttons and routes on the event source, so a new button
			// needs its own branch here.
			if (object == cancelBtn)
				cancelBtn_Action(event);
			else if (object == okBtn)
				okBtn_Clicked(event);
		}

	}

    void cancelBtn_Action(ActionEvent event) {
        dispose();
        
    }




/**
 *
 * handles window closing.
 */
class SymWindow extends WindowAdapter
{
	SymWindow(admin_confirm_dlg adaptee) {
		this.adaptee = adaptee;
	}
	private admin_confirm_dlg adaptee;
	public void windowClosing(WindowEvent event)
	{
		Object object = event.getSource();
		if (object == adaptee)
			adminConfirmDlg_WindowClosing(event);
	}

}


void adminConfirmDlg_WindowClosing(WindowEvent event) {
    dispose();
}

/**
 * Hides this dialog first so only the progress dialog is on screen while the command runs. It
 * disposes only after processDlgAndShow returns, so the dialog's fields stay valid while the
 * thread and progress dialog are being set up.
 */
void okBtn_Clicked(ActionEvent event)
  {

        setVisible(false);

        // setup the action thread
  	ccfg_action_thread actionThread = 
          new ccfg_action_thread(cenv.getThreadGroup(),
  		    server, dnum, drives, adminType, cardID,param
                  );
  	caction_feedback_dlg actionProgressDlg = 
          new caction_feedback_dlg(parentFrame, true);

  	//set the display on the waiting dialog
  	//bring dialog up and get started
  	actionProgressDlg.processDlgAndShow(server, 
                                            param,
    					     actionThread, 
                                             null, 
                                             Messages.getString("admin_confirm_dlg_Starting_Array_Administration"), 
                                             false, 
                                             false, 
                                             true);
        dispose();
  }

  
  /**
   * doClick fires the normal Cancel listener, so closing from outside follows the same dispose
   * path as a user click.
   */
  public void ActiveCloseButton(){
	  cancelBtn.doClick(1) ;
  } 
  
  /**
   * Drops the references to the parameter, server and parent frame; only call this once the dialog
   * is finished, because okBtn_Clicked passes all three to the action thread.
   */
  public void release_resouce() {
	  param = null ;
	  server = null ;
	  parentFrame =null ;
  }

}
