/*
 * Shows the devices of one csp_devices set in a window, as a three-column table of instance
 * number, path count and string ID, beside the owning server's name and the device total. The
 * constructor builds and wires the widgets but leaves the window hidden and empty; update fills
 * them, so it must run before anything useful appears. A double-click on a row, or the View
 * button, finds the selected device by the number in its first column and opens its primary view
 * through cobjectregistry. Close, the window close box and ActiveCloseButton all end in
 * hide(spDev), and Help picks its page from spDev.getDefine().
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;

public class sp_view extends rs_view implements view_interface {
   /**
    * Header order must match the LUNLIST_ indexes below, since update writes cells and
    * lunlb_Action reads them by those indexes.
    */
   private static final String[] ColumnName =
         { Messages.getString("sp_view_SPD"),Messages.getString("sp_view_Paths"),
           Messages.getString("sp_view_SPD_ID")};

   /**
    * Device set on display; replaced by update(Object), and both update and lunlb_Action do
    * nothing while it is null.
    */
   csp_devices spDev = null;

   /**
    * Column positions in lun_lb; changing one moves the data that update writes and lunlb_Action
    * reads into another column.
    */
   public static int LUNLIST_Index  = 0;  // Index
   public static int LUNLIST_Paths  = 1;  // Paths
   public static int LUNLIST_strID  = 2;  // strID

   /**
    * Turns a double-click on the device table into the same lookup the View button runs; single
    * clicks, presses and releases do nothing.
    */
   static class SymMouse extends MouseAdapter {
       sp_view view;

       SymMouse(sp_view view) {
           this.view = view;
       }
       public void mouseClicked(MouseEvent event) {
           Object object = event.getSource();
           if (event.getClickCount() == 2) {
        	   if (object == view.lun_lb) {
        		   // Passes a null event, which lunlb_Action never reads.
        		   view.lunLb_actionPerformed(null);
        	   }
           }
       }

       public void mousePressed(MouseEvent e)
       {}

       public void mouseReleased(MouseEvent e)
       {}
   }
   
   /** Creates the path view for the given device set */
   public sp_view(csp_devices devices) {

      spDev = devices;

      // Kept hidden while the widgets are built; showing the window is left to the caller.
      setVisible(false);

  	  close_btn.setText(Messages.getString("Close"));
  	  close_btn.setMnemonic(Messages.getMnemonic("mnemonic.Close"));
	  serverInfoPnl.setLayout(new BorderLayout());
	  server_label.setText(Messages.getString("sp_view_Server"));
  	  // Both text fields are display-only; update is what writes them.
  	  server_edit.setEnabled(false);
	  server_edit.setEditable(false);

	  Status.setText(Messages.getString("sp_view_Total"));
      numEdt.setEnabled(false);
  	  numEdt.setEditable(false);

   //create panelServerInfo
	  paneConstraints.fill = GridBagConstraints.HORIZONTAL;
	  paneConstraints.anchor = GridBagConstraints.WEST;
	  paneConstraints.insets = new Insets(10, 10, 10, 10);
	  // The text fields get weightx 50 and horizontal fill, so extra width is shared between them,
	  // while the labels added next use weight 0 and no fill and keep their natural width.
	  paneConstraints.weightx = 50;
	  paneConstraints.weighty = 0;
	  panelServerInfo.setLayout(new GridBagLayout());

 	  myComponentUtil.addCompToGridBagLayout(
 		     panelServerInfo, server_edit, paneConstraints, 1, 0, 1, 1);
 	  myComponentUtil.addCompToGridBagLayout(
		     panelServerInfo, numEdt, paneConstraints, 3, 0, 1, 1);
      //add labels to columns 0, 2
      paneConstraints.fill = GridBagConstraints.NONE;
      paneConstraints.weightx = 0;
 	  myComponentUtil.addCompToGridBagLayout(
               panelServerInfo, server_label, paneConstraints, 0, 0, 1, 1);
 	  myComponentUtil.addCompToGridBagLayout(
             panelServerInfo, Status, paneConstraints, 2, 0, 1, 1);

	  // Puts the stretch settings back on the shared constraints object once the labels are
	  // placed.
	  paneConstraints.fill = GridBagConstraints.HORIZONTAL;
	  paneConstraints.weightx = 50;
	  serverInfoPnl.add(panelServerInfo);

  //  create deviceList  panel
	  deviceList_Panel.setLayout(new BorderLayout());

	  lun_lb.setModel( new ReadOnlyDefaultTableModel(ColumnName,0));
		Integer[] cSize = new Integer[3];
		cSize[0] = new Integer(60);
		cSize[1] = new Integer(80);
		// 60 + 80 + 308 = 448, the same width given to the scroll pane's preferred size below, so
		// the three columns fill it exactly.
		cSize[2] = new Integer(308); /*  this one takes up most of the space  */
		lun_lb.setColumnSizes(cSize);

	  lun_lb.setBackground(Color.white);

	  JPanel lunSP = myComponentUtil.NewJJScrollPane(lun_lb);
	  lunSP.setPreferredSize(new Dimension(448, 147));

	  view_btn.setText(Messages.getString("sp_view_View..."));
	  view_btn.setMnemonic(Messages.getMnemonic("sp_view.mnemonic.View..."));
	  panelViewBtn.setLayout(new BoxLayout(panelViewBtn, BoxLayout.X_AXIS));
	  panelViewBtn.add(Box.createHorizontalGlue());
	  panelViewBtn.add(view_btn);


//    create panelSscsPath
	  panelSscsPath.setLayout(new BoxLayout(panelSscsPath, BoxLayout.Y_AXIS));
	  panelSscsPath.add(lunSP);
	  panelSscsPath.add(Box.createVerticalStrut(10));
      panelSscsPath.add(panelViewBtn);
 	  panelSscsPath.setBorder(myComponentUtil.getWindowsBorder());
      
	  deviceList_Panel.add(panelSscsPath);

   //create panelFuncBtn Panel
	  help_btn.setText(Messages.getString("Help"));
	  help_btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

	  panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(close_btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5) );
		panelFuncBtn.add(help_btn);

   //create panelTotal Panel
	  panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
      panelTotal.setBorder(myComponentUtil.getWindowsBorder());
	  panelTotal.add(serverInfoPnl);
	  panelTotal.add(Box.createVerticalStrut(10) );
	  panelTotal.add(deviceList_Panel);
	  panelTotal.add(Box.createVerticalStrut(10) );
	  panelTotal.add(panelFuncBtn);

	  getContentPane().add(panelTotal);
	  // The set's node text fills the {0} slot of the title message; spDev is dereferenced here,
	  // so the constructor needs a non-null device set.
	  setTitle(MessageFormat.format(OemMessages.getString("sp_view_PathFullName_{0}_List"), spDev.getNodeText()) );

   //add event action
      addWindowListener(new SymWindow(this));
      SymAction symAction = new SymAction();
      close_btn.addActionListener(symAction);
      view_btn.addActionListener(symAction);
      help_btn.addActionListener(symAction);

	  SymMouse aSymMouse = new SymMouse(this);
	  lun_lb.addMouseListener(aSymMouse);

   }

   JButton view_btn = new JButton();
   JButton close_btn = new JButton();
   JButton help_btn = new JButton();

   JTextField numEdt = new JTextField();
   JLabel Status = new JLabel();
   
   JTextField server_edit = new JTextField();
   JLabel server_label = new JLabel();
   
   
   myBorderPanel deviceList_Panel =
       new myBorderPanel(OemMessages.getString("sp_view_PathShortName_Devices"));

   myBorderPanel serverInfoPnl =
       new myBorderPanel(OemMessages.getString("sp_view_Server_PathShortName_Information"));

   
   myMultiList lun_lb = new myMultiList();
   
   JPanel panelServerInfo = new JPanel();
   JPanel panelSscsPath = new JPanel();
   JPanel panelViewBtn = new JPanel();
   JPanel panelFuncBtn = new JPanel();
   JPanel panelTotal = new JPanel();
   
   GridBagConstraints paneConstraints = new GridBagConstraints();
   
   static class SymWindow extends WindowAdapter {
       sp_view view;

       SymWindow(sp_view obj) {
           view = obj;
       }
       public void windowClosing(WindowEvent e) {
    	      Object aSource =  e.getSource();
    	      if (aSource == view ) {
    	    	  view.sp_view_WindowClosing(e);
    	      }
       }
   }
   
   void sp_view_WindowClosing(WindowEvent event) {
	       hide(spDev);
	   }

   void viewBtn_ActionPerformed(ActionEvent event) {
	   lunlb_Action(event);
   }
   
   void lunLb_actionPerformed(ActionEvent event) {
	   lunlb_Action(event);
   }

   

   void helpBtn_ActionPerformed(ActionEvent event) {
	   // Defined and undefined device sets open different help pages.
	   if (spDev.getDefine() == true) {
		   rshelp.launchHelp(rshelp.HELP_HTML_DEF_PATH_VIEW);
	   } else {
		   rshelp.launchHelp(rshelp.HELP_HTML_UNDEF_PATH_VIEW);
	   }	   
   }

   
   class SymAction implements ActionListener {
       public void actionPerformed(ActionEvent event) {
           Object object = event.getSource();
           if (object == close_btn) {
               hide(spDev);
           }
           else if (object == view_btn) {
        	   viewBtn_ActionPerformed(event);
     	   }
           else if (object == help_btn) {
           	helpBtn_ActionPerformed(event);
           }
       }
   }
   
   /**
    * Opens the primary view of the selected device. Nothing happens when spDev is null, no row is
    * selected (-1), the row is not below the set's current total, or no device has the number read
    * from the row's first column. That text goes through Integer.valueOf, which throws
    * NumberFormatException on non-numeric text, and nothing here catches it. Because the lookup is
    * by device number rather than by row position, the two need not line up.
    */
   void lunlb_Action(ActionEvent event) {
        csp_lun chb;
        String aLunID ;
        int row;

       if ( spDev == null) return;
       row = lun_lb.getSelectedRow();
       int total_lun = spDev.getTotalObjects();
       
        if ((row != -1) && (row < total_lun)) {
       	 aLunID = lun_lb.getCellText(row, LUNLIST_Index);
       	 chb = spDev.getLunByLunNo(Integer.valueOf(aLunID));
       	 if (chb != null)
       		 cobjectregistry.showPrimaryView(chb);
        }
    }
   
   //////////////////////////////////////////////////////////////////////////
   //
   //  update()
   //
   // ************************ public method **********************
   //
   //////////////////////////////////////////////////////////////////////////
   public void update(Object message) {
        // The cast throws ClassCastException for any message that is not a csp_devices.
        spDev = (csp_devices)message;
	   update();
   }
   /**
    * Rebuilds the whole view from spDev: the total goes into numEdt, the owner's name into
    * server_edit, then one table row per object. With a total of 3, rows 0 to 2 are written and
    * row 0 is selected; with 0 the table stays empty and View is disabled.
    */
   public void update() {
        int lun_count = 0;
        cmachine sysPro = null;
		cserver  myServer = null;
		   
	    if (spDev == null)	return;
	    lun_count = spDev.getTotalObjects();   
        
	   // Refresh panelSysInfo view
	    numEdt.setText(String.valueOf(lun_count));

		// The server name falls back to N/A when the set has no machine or the machine has no
		// owner.
		sysPro = spDev.getSpTotal().getMachine();
		
		if (sysPro != null) {
			myServer = sysPro.getOwner();
		}
		
		if (myServer != null) {
		    server_edit.setText(myServer.getNodeText());
		} else {		
			server_edit.setText(Messages.getString("N/A"));
		}
        // Refresh lun_list_lb view
		
		lun_lb.clear();
		for(int i = 0; i < lun_count; i++) {		    
			  // An object that rs_type does not return as an SP LUN gives null and leaves its row
			  // unwritten, while the row index still advances with i.
			  csp_lun disk = (csp_lun)(rs_type.getObjectType(rs_type.SP_LUN_TYPE, spDev.getObjectAt(i)));	
			  if (null != disk) {
				  lun_lb.addTextCell(i, LUNLIST_Index, String.valueOf(disk.getInstance()));
				  lun_lb.addTextCell(i, LUNLIST_Paths, String.valueOf(disk.getTotalObjects()));
				  lun_lb.addTextCell(i, LUNLIST_strID, disk.getstrID());	

			  }				 			
		}
	
		if (lun_count <= 0) {
			view_btn.setEnabled(false);
		}
		else {
			// Preselecting row 0 lets View act without a click first.
			lun_lb.setSelectedRow(0);
			view_btn.setEnabled(true);
		}
   } // end of update()
   
   public void ActiveCloseButton() {
	   // Presses Close for 1 ms, so the same SymAction path runs as for a real click.
	   close_btn.doClick(1);
   }
   
} // end of class sp_view
