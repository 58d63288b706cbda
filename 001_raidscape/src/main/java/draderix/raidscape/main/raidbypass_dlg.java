/*
 * Shows a controller's RAID bypass entries in a table, lets the user edit one entry at a time, and
 * sends the edited entries back on OK. Building the dialog only lays out the controls.
 * getDataAndshowDialog then runs init, fetches the list under a progress dialog, records each
 * entry's starting status, fills the table and shows the dialog. On OK, each entry's current
 * status is compared with that record. Only the entries that differ are passed to a new action,
 * which runs under a second progress dialog after this one is disposed.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

public class raidbypass_dlg extends rs_dialog
{
    /**
     * Set from the params' owner in the constructor; init and setToAgent read the server and
     * controller names through it.
     */
    private cift 			iftObj;
    private Frame         	pf;
    private cift_params 	curIftparams =null;
    /**
     * Starts as an empty list handed to the fetch action; getDataAndshowDialog replaces it with
     * the action's result.
     */
    private ArrayList 		arrayRaidByPass = new ArrayList();
    private caction_raid_by_pass actObj;
    /**
     * Holds the starting statuses as strings, in list order; getChangedByPass reads it by the same
     * index as arrayRaidByPass.
     */
    private ArrayList arrayByPassStatus = new ArrayList();
    
    private static final String[] ColumnName_Part =
    {"host channel","ses target","ID","lun","bypass status"};
    /**
     * Column indices, in the same order as ColumnName_Part; addCell and getCell use them.
     */
    public final static int HOST_CHANNEL = 0;	
    public final static int SET_TARGET = 1;
    public final static int ID = 2;
    public final static int LUN = 3;
    public final static int BYPASS_STATUS = 4;

    public raidbypass_dlg(cift_params ciftInfo, Frame pFrame)
    {
    	super(pFrame, true);
    	//{{INIT_CONTROLS
        setTitle("View Raid By Pass");
        server_Label.setText ("Server");
        server_Edit.setEnabled(false);
        server_Edit.setEditable(false);
        controller_Label.setText ("Controller");
        controller_Edit.setEnabled(false);
        controller_Edit.setEditable(false);

        // One constraints object is reused for every cell. The text fields in columns 1 and 3 get
        // horizontal fill and weight 50, while the labels in columns 0 and 2 get no fill and
        // weight 0, so all extra width goes to the text fields.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;  
    	paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5,5,5,5);          
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        panelServer.setLayout (new GridBagLayout());        
        myComponentUtil.addCompToGridBagLayout (panelServer, server_Edit, paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout (panelServer, controller_Edit, paneConstraints, 3, 0, 1, 1);
             
        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout (panelServer, server_Label, paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout (panelServer, controller_Label, paneConstraints, 2, 0, 1, 1);

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;  
        paneConstraints.weightx = 50;        

        listRaidByPass.setModel(new ReadOnlyDefaultTableModel(ColumnName_Part, 0));
        // Widths are 80 for each of the first four columns and 100 for the status column, 420 in
        // total, which fits inside the scroll pane's preferred width of 450.
        Integer [] colSize = new Integer[5];
        colSize[0]=new Integer(80);
        colSize[1]=new Integer(80);
        colSize[2]=new Integer(80);
        colSize[3]=new Integer(80);
        colSize[4]=new Integer(100);
        listRaidByPass .setColumnSizes(colSize);
        listRaidByPass.setBackground(Color.white);
        panelRaidByPassContent = myComponentUtil.NewJJScrollPane(listRaidByPass);
        panelRaidByPassContent.setPreferredSize(new Dimension(450,220));
        change_Btn.setText ("Change Settings...");
        change_Btn.setMnemonic ('A');
        panelChangBtn.setLayout(new javax.swing.BoxLayout(panelChangBtn,javax.swing.BoxLayout.X_AXIS));
        panelChangBtn.add(javax.swing.Box.createHorizontalGlue ());
        panelChangBtn.add (change_Btn);
        panelChangBtn.add(javax.swing.Box.createHorizontalStrut(5));
        panelRaidByPassContent.setBorder(myComponentUtil.getWindowsBorder());
        panelRaidByPass.setLayout(new javax.swing.BoxLayout(panelRaidByPass,javax.swing.BoxLayout.Y_AXIS));
        panelRaidByPass.add(panelRaidByPassContent);
        panelRaidByPass.add(javax.swing.Box.createVerticalStrut(5));        
        panelRaidByPass.add(panelChangBtn);         
        panelRaidByPass.add(javax.swing.Box.createVerticalStrut(5));        
               
        close_Btn.setText (Messages.getString("Cancel"));
        close_Btn.setMnemonic ('C');
        ok_Btn.setText (Messages.getString("OK"));
        ok_Btn.setMnemonic ('O');
        panelFuncBtn.setLayout (new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
        panelFuncBtn.add (javax.swing.Box.createHorizontalGlue ());
        panelFuncBtn.add (ok_Btn);
        panelFuncBtn.add (javax.swing.Box.createHorizontalStrut(5));
        panelFuncBtn.add (close_Btn);
        panelFuncBtn.add (javax.swing.Box.createHorizontalStrut(5));        

        panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
        panelTotal.add(panelServer);
        panelTotal.add (javax.swing.Box.createVerticalStrut(10));
        panelTotal.add(panelRaidByPass); 
        panelTotal.add (javax.swing.Box.createVerticalStrut(10));
        panelTotal.add(panelFuncBtn);       
        panelTotal.setBorder (myComponentUtil.getWindowsBorder ());  
 
        Container myPane = getContentPane();
        myPane.setLayout(new BorderLayout());           
        myPane.add(panelTotal, BorderLayout.CENTER);        
                 
    	// Only stored here; no data is read until init runs.
    	curIftparams = ciftInfo;
        iftObj = curIftparams.getOwnerIft();
        pf = pFrame;   
        
        //Register Listener        
        SymAction lSymAction = new SymAction();
        close_Btn.addActionListener(lSymAction);
        change_Btn.addActionListener (lSymAction);
        ok_Btn.addActionListener (lSymAction);
    }

    //{{DECLARE_CONTROLS
    JTextField controller_Edit = new JTextField();
    JTextField server_Edit = new JTextField();
    JLabel controller_Label = new JLabel();
    JLabel server_Label = new JLabel();
    JButton close_Btn = new JButton();
    JButton ok_Btn = new JButton();
    JButton change_Btn = new JButton();
    myBorderPanel panelRaidByPass = new myBorderPanel("Raid By Pass");  
    myMultiList listRaidByPass = new myMultiList();
    JPanel panelRaidByPassContent = new JPanel();
    JPanel panelChangBtn = new JPanel();
    JPanel panelServer = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints ();
    //}}    
    
    public void init()
    {
    	// The server name comes from the machine's owner, while the controller name comes from the
    	// controller node itself.
    	cserver serv = iftObj.getMachine().getOwner();
    	String servername = serv.getNodeText();
    	String controllerName = iftObj.getNodeText();
        server_Edit.setText(servername);        
        controller_Edit.setText(controllerName);
        cchldata[] chlData = null;        
        chlData = curIftparams.getChannelData();   
        int chlCount = 0;
        chlCount = curIftparams.getCfgData().getTotalChannelCount();
        // The fetch action gets the channel count and channel data from the configuration. It must
        // exist before getDataAndshowDialog hands it to the progress dialog.
        actObj = new caction_raid_by_pass(chlCount, chlData, arrayRaidByPass, iftObj);
    }
    
    public void updateTable()
    {
        // The table is rebuilt from scratch. Null entries are skipped and rowIndex advances only
        // on real ones, so rows stay contiguous: for a list of a, null, b, the rows are 0 and 1.
        listRaidByPass.removeAll();
        int rowIndex = 0;
        if (arrayRaidByPass != null) {
            for (int i = 0; i < arrayRaidByPass.size(); i++){		
                craidbypass byPass = (craidbypass)arrayRaidByPass.get(i);   
                if(byPass != null){
	    			// The channel column holds the entry object itself rather than text, so
	    			// changeBtn_Clicked can get the entry back from the selected row.
	    			listRaidByPass.addCell(rowIndex, HOST_CHANNEL, (Object)byPass);
	    			listRaidByPass.addCell(rowIndex, SET_TARGET, String.valueOf(byPass.getSesPhyChlStr()));
	    			listRaidByPass.addCell(rowIndex, ID, String.valueOf(byPass.getId()));
	    			listRaidByPass.addCell(rowIndex, LUN, String.valueOf(byPass.getLun()));
	    			listRaidByPass.addCell(rowIndex, BYPASS_STATUS, byPass.getBypassStatusStr());
	                rowIndex++;            	
                }
            }        	
        }
        // The first row is selected only when at least one row was added, so the change button
        // works at once without a click.
        if (rowIndex != 0){
            listRaidByPass.setSelectedRow(0);		
        }   
        listRaidByPass.validate();   
    }
    
    void getDataAndshowDialog()
    {
        caction_get_progress_dlg op_dlg = new caction_get_progress_dlg (pf,true);             
        // init has to come first, because it creates the actObj that the progress dialog runs.
        init();
        op_dlg.processDlgAndShow(iftObj.getMachine().getOwner(),iftObj,actObj,
        "Get Raid By Pass",
        "Get Raid By Pass in Progress",
        "Get Raid By Pass Completed",
        "Get Raid By Pass Completed with Error" );

        // A null result counts as a failed fetch. The dialog is disposed without ever being shown,
        // and the error box is parented to the owner frame.
        if(actObj.getArrayRaidByPass() == null){
    		myWrappingLabel msgLabel = new myWrappingLabel("Get Raid By Pass failed! Try again.", 300);	
    		Frame uiFrame = pf;
    		dispose();
    		JOptionPane.showMessageDialog(uiFrame,
                    new Object[] { msgLabel },
                    Messages.getString("Operation Not Available"),javax.swing.JOptionPane.ERROR_MESSAGE);    	
    		return;   
        }else{
            arrayRaidByPass = actObj.getArrayRaidByPass();	        	
        }
        // The starting statuses must be recorded before the dialog is shown. Otherwise edits made
        // in the change dialog could not be detected later.
        initByPassStatusArray();
        updateTable();
        showDialog();        
    }
    
    public void initByPassStatusArray()
    {
        if (arrayRaidByPass != null) {
            for (int i = 0; i < arrayRaidByPass.size(); i++){		
                craidbypass byPass = (craidbypass)arrayRaidByPass.get(i);  
                if(byPass != null){
                	arrayByPassStatus.add(String.valueOf(byPass.getBypassStatus()));
	            }            	
            }        	        	
        }        
    }
    
    /**************************Button Control*********************************/
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
        	// Each check compares against a different button, so at most one handler runs per
        	// event.
        	Object object = event.getSource();
            if (object == close_Btn)
                closeBtn_Clicked(event);
            if (object == change_Btn)
            	changeBtn_Clicked(event);
            if (object == ok_Btn)
                okBtn_Clicked(event);
        }
    }   
    
    /**************************Window Listener***************************************/
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final raidbypass_dlg dialog;

        SymWindow(raidbypass_dlg dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Only closing events from this dialog are forwarded; they dispose it.
            if (object == dialog)
                dialog.raidbypass_Dlg_WindowClosing(event);
        }
    }

    void raidbypass_Dlg_WindowClosing(java.awt.event.WindowEvent event)
    {
        dispose();
    }

    void closeBtn_Clicked(java.awt.event.ActionEvent event)
    {
        dispose();
    }
    
    public void ActiveCloseButton()
    {
        // Presses the close button for 1 ms, which goes through SymAction to closeBtn_Clicked and
        // disposes the dialog.
        close_Btn.doClick(1);
    } 
    
    private ArrayList getChangedByPass()
    {
    	ArrayList changedByPassList = new ArrayList();
        // This relies on arrayByPassStatus holding one entry for each list entry, in the same
        // order.
        for (int i = 0; i < arrayRaidByPass.size(); i++){		
            craidbypass byPass = (craidbypass)arrayRaidByPass.get(i);  
            String byPassStatus = (String)arrayByPassStatus.get(i);
            // Both sides go through String.valueOf before comparing. For example, a recorded "0"
            // against a current status of 1 gives "1", which differs, so the entry is added.
            if(!byPassStatus.equals(String.valueOf(byPass.getBypassStatus()))){
            	changedByPassList.add(byPass);
            }            	
        }           	
        return changedByPassList;
    }
    
    private void setToAgent()
    {
    	// Only the changed entries are sent. With three entries and one edited, the new action
    	// gets a list of one.
    	ArrayList changedByPassList = getChangedByPass();
        caction_progress_dlg op_dlg = new caction_progress_dlg(pf, true);
        caction_raid_by_pass act_Obj = new caction_raid_by_pass(this.iftObj,changedByPassList);  
        
        // The server and controller are read into locals before dispose, and the progress dialog
        // then runs the set action with its owner frame as parent.
        cserver server = this.iftObj.getMachine().getOwner();
        cift myIFT = this.iftObj;
        
        dispose();
        op_dlg.processDlgAndShow(server, myIFT, act_Obj,
        		"Set Raid By Pass",
        		"Set Raid By Pass in Progress",
        		"Set Raid By Pass Completed",
        		"Set Raid By Pass Completed with Error");          
    }
    
    void changeBtn_Clicked(java.awt.event.ActionEvent event)
    {
        craidbypass byPass = null;
        // A negative selection means no row is selected, so nothing is opened.
        int selRow = listRaidByPass.getSelectedRow();
        if (selRow < 0)
            return;

        byPass = (craidbypass)listRaidByPass.getCell(selRow,HOST_CHANNEL);
        if (byPass == null)
            return;

        // The change dialog gets the entry object itself, and the table is redrawn from the list
        // afterwards so the row shows the entry's current values.
        change_raidbypass_dlg chg_raidbypass_dlg = new change_raidbypass_dlg(byPass, (Frame) getParent()); 
        chg_raidbypass_dlg.showDialog();        
        updateTable();
    }
        
    void okBtn_Clicked(java.awt.event.ActionEvent event)
    {
    	// OK sends the changes, and the dialog is disposed inside setToAgent.
    	setToAgent();
    }    

	/**
	 * Clears every reference; after this, init, updateTable and the button handlers would hit null
	 * fields.
	 */
	public void release_resouce() {
		iftObj = null;
		pf = null;
		curIftparams =null;
		arrayRaidByPass = null;
    	actObj = null;
    	arrayByPassStatus = null;
	}
}
