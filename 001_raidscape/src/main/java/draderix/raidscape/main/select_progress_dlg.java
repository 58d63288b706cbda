/*
 * Shows a modal dialog that lists cards, each with its server name, card name and a progress
 * column, and lets the user pick one whose progress is then shown through
 * cobjectregistry.showProgressView. The constructor builds the layout, wires the button, list and
 * window listeners, registers with the global_admin_progress singleton and then loads the rows.
 * Row i of the table always stands for element i of the stored card list, and the OK path relies
 * on that to map a selection back to its object. When the singleton notifies with a non-null list,
 * the rows are rebuilt from that list and the dialog is repacked. OK, Cancel and the window close
 * box all end in closeDialog, which unregisters the observer before disposing.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

//
// dialogue for selecting the card whose admin progress is shown
//

public class select_progress_dlg extends rs_dialog implements Observer
{
    /**
     * Header order must match the column indexes 0, 1 and 2 used by addTextCell in loadList and
     * the width order set in the constructor.
     */
    private final static String [] ColumnName =
	 {
        Messages.getString("select_progress_dlg_Server"),
        Messages.getString("select_progress_dlg_Card"),
        Messages.getString("select_progress_dlg_Progress"),
	    };

    /**
     * Holds the list last loaded; its positions line up with table rows, so
     * okButton_ActionPerformed reads the selected object from here.
     */
    private cobjectll cardList ;
    private cserver server;
	private String serverName,cardName;
    private String adminProgress ;
    /**
     * Shared singleton; the dialog adds itself as an observer in the constructor and removes
     * itself in closeDialog.
     */
    private global_admin_progress gp = global_admin_progress.getInstance() ;
    public  select_progress_dlg (Frame pf, cobjectll cardList)  {
        super(pf,true) ;
        setVisible(false);

        card_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnName,0));
        // Widths for server, card and progress columns: 138 + 240 + 160 = 538 pixels, which fits
        // inside the 540-pixel preferred width of the scroll panel below.
        Integer[] width = {new Integer (138), new Integer (240), new Integer (160)};
        card_Mlb.setColumnSizes(width) ;
        card_Mlb.setBackground(Color.white);
        JPanel panel = myComponentUtil.NewJJScrollPane(card_Mlb);
        panel.setPreferredSize(new Dimension(540,220));

        panelList.setLayout (new BorderLayout ()) ;
        panelList.setBorder(myComponentUtil.getWindowsBorder());
        panelList.add(panel) ;

        ok_Button.setText(Messages.getString("OK"));
        ok_Button.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        cancel_Button.setText(Messages.getString("Cancel"));
        cancel_Button.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        help_Button.setText(Messages.getString("Help"));
        help_Button.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
        panelFuncBtn.setLayout (new BoxLayout (panelFuncBtn, BoxLayout.X_AXIS)) ;
        panelFuncBtn.add(Box.createHorizontalGlue());
        panelFuncBtn.add(ok_Button) ;
        panelFuncBtn.add(Box.createHorizontalStrut(5)) ;
        panelFuncBtn.add(cancel_Button) ;
        panelFuncBtn.add(Box.createHorizontalStrut(5)) ;
        panelFuncBtn.add(help_Button) ;
        panelTotal.setLayout (new BoxLayout (panelTotal, BoxLayout.Y_AXIS)) ;
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());
        panelTotal.add(panelList) ;
        panelTotal.add(Box.createVerticalStrut(10)) ;
        panelTotal.add(panelFuncBtn) ;

        Container contentPane = this.getContentPane() ;
        contentPane.setLayout (new BorderLayout ()) ;
        contentPane.add(panelTotal,BorderLayout.CENTER) ;
        setTitle(Messages.getString("select_progress_dlg_Select_Controller_Progress")); 

        addWindowListener(new SymWindow(this));
        SymAction lSymAction = new SymAction();
        ok_Button.addActionListener(lSymAction);
        cancel_Button.addActionListener(lSymAction);
        help_Button.addActionListener(lSymAction);
	    card_Mlb.addListSelectionListener(
	    		new SymListSelectionListener()
	    	);

        SymMouse aSymMouse = new SymMouse(this);
        card_Mlb.addMouseListener(aSymMouse);
        // Registration happens before the first load, so a later notification replaces the rows
        // built from the constructor argument.
        gp.addObserver(this) ;
        loadList (cardList) ;
        // Run after loading so the OK button starts in the state that matches the current
        // selection.
        enableButtons () ;
    } // constrctor
    //======================================================================
    // symbolic mouse class
    //======================================================================
    static class SymMouse extends java.awt.event.MouseAdapter
    {
        private final select_progress_dlg dialog ;

    	SymMouse (select_progress_dlg d) {
    		dialog = d ;
    	}

    	public void mouseReleased (MouseEvent e) {
    	}

    	public void mousePressed (MouseEvent e) {
    	}

    	/**
    	 * Only a double click on the table goes through the OK path; the null event is never read
    	 * there.
    	 */
    	public void mouseClicked (MouseEvent e) {
     		Object object = e.getSource() ;
    		if (e.getClickCount() == 2)
    		{
    		    if (object == dialog.card_Mlb) {
    	    	    dialog.multiList1_actionPerformed(null) ;
    		    }
    		}
		}
    }

	class SymListSelectionListener implements ListSelectionListener {
		public void valueChanged ( ListSelectionEvent e ) {
			// Skips intermediate events while a selection is still being dragged, so the button
			// state is updated once per final selection.
			if ( e.getValueIsAdjusting () ) return ;
              multiList1_itemStateChanged(null)  ;
	   }
    }

    //======================================================================
    //
    // fills the list with one row per card (cift) in the given list
    //======================================================================

    void loadList (cobjectll cardList)
    {
		cserver server=null;
        card_Mlb.clear() ;
        // A null list clears the table but keeps the previously stored cardList.
        if (cardList == null) {
            return ;
		}
        this.cardList = cardList ;
		int cnt=cardList.getTotalObjects ();
		// An empty list still gets one placeholder row with a message; because getTotalObjects is
		// then 0, pressing OK on that row just closes the dialog without showing any progress
		// view.
		if (cnt==0) {
	        card_Mlb.addTextCell( 0,0,Messages.getString("select_progress_dlg_No_Admin_Activity."));
	        card_Mlb.addTextCell( 0,1," ");
	        card_Mlb.addTextCell( 0,2," ");
            return ;
		}	
		for (int i=0;i<cnt;i++) {
			Object o=cardList.getObjectAt (i) ;
			cift card = null ;
			// A non-cift element adds no fresh values, so its row repeats the server and card name
			// from the last cift seen.
			if (o instanceof cift) {
				card=(cift) o ;

				server=card.getServer();
				cardName = card.getNodeText();
			} // current object (tree choice) encountered is a card
            serverName=server.getNodeText();
	        card_Mlb.addTextCell( i,0,serverName);
	        card_Mlb.addTextCell( i,1,cardName);
	        // The progress column is always filled with the same retrieving text here; no per-card
	        // progress value is written by this code.
	        card_Mlb.addTextCell( i,2,Messages.getString("select_progress_dlg_retrieving"));
		}
    } //loadList
    //=======================================================
    //
    // whenever global admin progress (gp) changes, it will call this routine
    // via its notifyObservers () method
    //=======================================================
    public void update( java.util.Observable o, Object arg ) {
        // A notification without a list leaves the current rows untouched.
        if (arg == null)
            return ;
		int i=0;
		loadList ((cobjectll) arg);
		// Resizes the dialog to fit the rebuilt rows.
		pack ();
    }
    void enableButtons () {
       	int idx = card_Mlb.getSelectedRow();
        // A row index of 0 or more means a row is selected, so OK is enabled only then.
        ok_Button.setEnabled(idx >= 0) ;
    }

	JButton ok_Button = new JButton();
	JButton cancel_Button = new JButton();
	JButton help_Button = new JButton ();
	myMultiList card_Mlb = new myMultiList ();
	JPanel panelList = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();

	static class SymWindow extends java.awt.event.WindowAdapter
	{
	    private final select_progress_dlg dialog ;
		SymWindow (select_progress_dlg d) {
			dialog = d ;
		}
        @Override
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Only closing events for this dialog are forwarded, and they close it the same way as
			// Cancel.
			if (object == dialog)
				dialog.Dialog1_WindowClosing(event);
		}
	}

	void Dialog1_WindowClosing(WindowEvent event) {
        closeDialog() ;
	}
    /**
     * Every close path ends here; unregistering first stops the singleton from calling update on a
     * disposed dialog.
     */
    private void closeDialog ()  {
        gp.deleteObserver(this) ;
        dispose() ;
    }

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == ok_Button)
			{
                   okButton_ActionPerformed(event);
			}
			else if (object == cancel_Button)
				cancelButton_ActionPerformed(event);
			else if (object == help_Button)
				helpButton_ActionPerformed(event);
        }
    }

    void okButton_ActionPerformed(ActionEvent event) {
   		// With a non-empty list, a missing selection or a null object returns early and leaves the
   		// dialog open; otherwise the chosen object's progress view is opened and the dialog
   		// closes. With an empty list the dialog simply closes.
   		if (cardList.getTotalObjects () > 0) {
			int rowIdx = card_Mlb.getSelectedRow ();
			if (rowIdx < 0)
				return;
	        Object object = cardList.getObjectAt(rowIdx) ;
			if (object == null)
				return ;
        	cobjectregistry.showProgressView(object) ;
   		}
        closeDialog (); 
    } // okButton_ActionPerformed

    void cancelButton_ActionPerformed(ActionEvent event) {
        closeDialog (); 
    } // cancelButton_ActionPerformed

    void helpButton_ActionPerformed(ActionEvent event) {
        // Opens the help page for the progress view; the dialog stays open.
        rshelp.launchHelp(rshelp.HELP_HTML_PROGRESSPVIEW);
	} // helpButton_ActionPerformed
	//===================================================================
	// enables the OK button when a row is selected
	//===================================================================
    void multiList1_itemStateChanged(ItemEvent event) {
       	enableButtons () ;
	} // multiList1_itemStateChanged
	//===================================================================
	// used to invoke the OK button for the select_progress_dlg by double clicking
	// on the list
	//===================================================================
    void multiList1_actionPerformed(ActionEvent event) {
        okButton_ActionPerformed (event) ;
	} // multiList1_actionPerformed

	public void ActiveCloseButton () {
		// Presses Cancel programmatically for 1 millisecond, which fires SymAction and so closes
		// the dialog through closeDialog.
		cancel_Button.doClick(1);
	} // ActiveCloseButton ()
	//=========================================================================
	// releases the references held by this dialog
	//=========================================================================
    public void release_resouce () {
		// Drops the held references; observer removal is left to closeDialog, since gp is nulled
		// here.
		cardList = null ;
		server = null ;
        gp = null ;
    }
						
}
