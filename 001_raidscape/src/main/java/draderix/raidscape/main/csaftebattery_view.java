/*
 * Shows a modal table of the battery modules behind one SAF-TE or SES controller and can write
 * their in-service dates back to the device. The constructor builds the layout and finds the
 * owning server by going from the controller through the object registry to its parent card and
 * machine. It then fills the table via updateView. When asked, it later runs SetSrvData, which
 * either writes the dates at once or, without config permission, hands off to a login dialog.
 * setInServiceDate stamps the flagged batteries, sends the change through the controller
 * configuration, then refreshes the parent view or the controller and redraws the table.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.rsexception;

public class csaftebattery_view extends rs_dialog
{
	/**
	 * Column headings, in the same order as the IDX_ constants below and the width array in the
	 * constructor; adding a column means changing all three together.
	 */
	private static final String[] ColumnName =
	{
                Messages.getString( "csaftebattery_view_Ch.ID" ),
                Messages.getString( "csaftebattery_view.Type" ),
                Messages.getString( "csaftebattery_view_Status" ),
		Messages.getString( "csaftebattery_view_Manufacture_Date" ),
		Messages.getString( "csaftebattery_view_In-Service_Date" ),
		Messages.getString( "csaftebattery_view_Expiration_Date" )
	};
    
        private static final int IDX_CHID           = 0;
        private static final int IDX_TYPE           = 1;
        private static final int IDX_STATUS         = 2;
        private static final int IDX_MFG_DATE       = 3;
        private static final int IDX_SRV_DATE       = 4;
        private static final int IDX_EXP_DATE       = 5;

	/**
	 * Model objects looked up in the constructor and updateView; release_resouce clears them all.
	 */
	private cserver 		server 		= null;
	private csafte			safte		= null;
	private csafteCfg		safetCfg	= null;
	private csaftebattery[]	saftebattery= null;
	private cmachine        machine		= null;
	/**
	 * Set only when the owning frame is a safte_view; a successful date write then refreshes that
	 * view instead of refreshing the controller directly.
	 */
	private safte_view      parent_view     = null;

        public csaftebattery_view(java.awt.Frame parent, csafte vview, boolean setServiceDate)
        {
            // Modal, so a caller showing the dialog blocks until Close disposes it.
            super(parent, true);
            
           if(parent instanceof safte_view) {
                parent_view = (safte_view)parent;
            }
            
            setVisible(false);

            button_Close.setText( Messages.getString( "Close" ) );
            button_Close.setMnemonic( Messages.getMnemonic( "mnemonic.Close" ) );
            button_Close.setBounds( 560, 290, 100, 30 );

            panelFuncBtn.setLayout( new javax.swing.BoxLayout( panelFuncBtn, javax.swing.BoxLayout.X_AXIS ) );
            panelFuncBtn.add( javax.swing.Box.createHorizontalGlue() );
            panelFuncBtn.add( button_Close );

            server_label.setText( Messages.getString( "csaftebattery_view_Server" ) );
            Controller_label.setText( Messages.getString( "csaftebattery_view_Controller" ) );

            server_edit.setEnabled( false );
            server_edit.setEditable( false );
            controller_edit.setEnabled( false );
            controller_edit.setEditable( false );

            // The shared constraints are switched between passes: the two text fields in column 1
            // stretch horizontally with weight 50, while the labels in column 0 keep their natural
            // width with weight 0, so only the fields grow when the dialog widens.
            paneConstraints.fill        = GridBagConstraints.HORIZONTAL;
            paneConstraints.anchor      = GridBagConstraints.WEST;
            paneConstraints.insets      = new java.awt.Insets( 5, 5, 5, 5 );
            paneConstraints.weightx     = 50.0;
            paneConstraints.weighty     = 0.0;
            panelServer.setLayout( new GridBagLayout() );
            myComponentUtil.addCompToGridBagLayout( panelServer, server_edit, paneConstraints, 1, 0, 1, 1 );
            myComponentUtil.addCompToGridBagLayout( panelServer, controller_edit, paneConstraints, 1, 1, 1, 1 );

            paneConstraints.fill        = GridBagConstraints.NONE;
            paneConstraints.weightx     = 0.0;
            myComponentUtil.addCompToGridBagLayout( panelServer, server_label, paneConstraints, 0, 0, 1, 1 );
            myComponentUtil.addCompToGridBagLayout( panelServer, Controller_label, paneConstraints, 0, 1, 1, 1 );

            paneConstraints.fill = GridBagConstraints.HORIZONTAL;
            paneConstraints.weightx     = 50.0;

            
                setTitle( Messages.getString( "csaftebattery_view_Battery_Information" ) );
            

            battery_lb.setModel(new ReadOnlyDefaultTableModel( ColumnName,0) );
            // Pixel widths per column, indexed like ColumnName; 50 + 50 + 90 + 3 × 145 sums to
            // 625, which fits inside the 650-wide scroll pane below.
            Integer[] cellLength = new Integer[]
            {
                new Integer( 50 ),      // IDX_CHID
                new Integer( 50 ),      // IDX_TYPE
                new Integer( 90 ),      // IDX_STATUS         
                new Integer( 145 ),     // IDX_MFG_DATE       
                new Integer( 145 ),     // IDX_SRV_DATE       
                new Integer( 145 )      // IDX_EXP_DATE       
            };

            battery_lb.setColumnSizes( cellLength );
            battery_lb.setBackground( Color.white );
            JScrollPane jScrollPane = myComponentUtil.NewJScrollPane( battery_lb );
            jScrollPane.setPreferredSize( new Dimension( 650, 124 ) );
            jScrollPane.setMinimumSize( new Dimension( 650, 124 ) );

            panelTotal.setLayout( new BoxLayout( panelTotal, BoxLayout.Y_AXIS ) );
            panelTotal.setBorder( myComponentUtil.getWindowsBorder() );
            panelTotal.add( panelServer );
            panelTotal.add( Box.createVerticalStrut( 10 ) );
            panelTotal.add( jScrollPane );
            panelTotal.add( Box.createVerticalStrut( 10 ) );
            panelTotal.add( panelFuncBtn );

            Container contentPane = getContentPane();
            contentPane.setLayout( new BorderLayout() );
            contentPane.add( panelTotal, BorderLayout.CENTER );

            SymAction lSymAction = new SymAction();
            button_Close.addActionListener( lSymAction );

            //----------
            // set safte controller data
            safte = vview;
            // A machine is found only when the registry's parent object is a chbacard or a cift;
            // for any other parent, or no registry entry, machine and server stay null, the server
            // field stays blank and SetSrvData returns without doing anything.
            Object device = null;

            cobjectregistry objreg = cobjectregistry.getObject( safte );
            if( objreg != null ) {
                device = objreg.getParentObject();
            }

            if( device instanceof chbacard ) {
                machine = ((chbacard)device).getMachine();
            }
            else if( device instanceof cift ) {
                machine = ((cift)device).getMachine();
            }

            // The same dialog serves both controller kinds; only the label text differs.
            if( vview.isSESDev() ) {
                Controller_label.setText( Messages.getString( "csaftebattery_view_SES" ) );
            }
            else {
                Controller_label.setText( Messages.getString( "csaftebattery_view_SAF-TE" ) );
            }

            controller_edit.setText( vview.getNodeText());

            // set server data
            if( machine != null ) {
                server = machine.getOwner();
                if( server != null ) {
                    server_edit.setText( server.getNodeText() );
                }
            }

            updateView();

            // Queued rather than called directly, so it runs only after the constructor has
            // returned and the event thread is free to show the dialog.
            if( setServiceDate ) {
                // auth dialog can't be activated before this view appears!!!
                SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            SetSrvData();
                        }
                    }
                );
            }
        }

        /**
         * Reads configuration 0 of the controller and writes one row per battery, taking the count
         * from getBatteries rather than from the array length. nbatList advances in step with i,
         * so row n holds battery n. The ID cell joins physical channel and ID with a dot: channel
         * 2, ID 0 shows as "2.0". If the configuration is null, the table is left as it is.
         */
        void updateView()
        {
            safetCfg = safte.getSafteCfgObject( 0 );
            if( safetCfg != null ) {
                saftebattery = safetCfg.getBatteriesData();
                int batteries = safetCfg.getBatteries();
                int nbatList = 0;

                for( int i = 0; i < batteries; i++ ) {
                    battery_lb.addTextCell( nbatList, IDX_CHID,
                        saftebattery[i].getPhyschl() + "." + saftebattery[i].getId() );
                    battery_lb.addTextCell( nbatList, IDX_TYPE,String.valueOf( saftebattery[i].getBattery_type() ) );
                    battery_lb.addTextCell( nbatList, IDX_STATUS,csaftebattery.
                        getBBUStatusStr( saftebattery[i].getBatteryCombinationStatusForUI() ) );
                    battery_lb.addTextCell( nbatList, IDX_MFG_DATE,
                        csaftebattery.getDateStr( saftebattery[i].getMfg_date() ) );
                    battery_lb.addTextCell( nbatList, IDX_SRV_DATE,
                        csaftebattery.getDateStr( saftebattery[i].getIn_service_date() ) );
                    battery_lb.addTextCell( nbatList, IDX_EXP_DATE,
                        csaftebattery.getDateStr( saftebattery[i].getExpire_date() ) );
                    nbatList++;
                }
            }
        }

	//-------------------------------------------------------------------------
	public void addNotify()
	{
	    // The requested size is captured before the peer exists; after super.addNotify the insets
	    // are known, and the dialog is grown by them plus any menu bar height, so the requested
	    // size becomes the client area. The flag limits this to the first call. For example, a
	    // 600×400 request with 8-pixel side and bottom borders, a 30-pixel top and no menu becomes
	    // 616×438.
	    Dimension size = getSize();
	    super.addNotify();
	    if( frameSizeAdjusted )	return;
	    frameSizeAdjusted = true;

	    Insets insets = getInsets();
	    JMenuBar menuBar = getRootPane().getJMenuBar();
	    int menuHeight = 0;

	    if( menuBar != null )
		menuHeight = menuBar.getPreferredSize().height;

	    setSize( insets.left + insets.right + size.width,
		     insets.top + insets.bottom + size.height + menuHeight);
	}
	//-------------------------------------------------------------------------
	boolean frameSizeAdjusted = false;

	/**
	 * These field initializers run right after the super constructor call and before the
	 * constructor body, so the body can use the components even though they are declared below it.
	 */
	JButton                 button_Close                = new JButton();
        JLabel                  server_label                = new JLabel();
	JLabel                  Controller_label            = new JLabel();
        JTextField              server_edit                 = new JTextField();
        JTextField              controller_edit             = new JTextField();

        myMultiList             battery_lb                  = new myMultiList();

        JPanel                  panelServer                 = new JPanel();
        JPanel                  panelFuncBtn                = new JPanel();
        JPanel                  panelTotal                  = new JPanel();
        GridBagConstraints	paneConstraints             = new GridBagConstraints();

        /**
         * Fires the Close button in code, held pressed for 1 ms, so the dialog is disposed through
         * the same listener as a user click.
         */
        public void ActiveCloseButton()
	{
		button_Close.doClick( 1 );
	}

        /**
         * One listener for the dialog's buttons; it routes by event source, and only Close is
         * wired to it.
         */
        class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed( java.awt.event.ActionEvent event )
		{
		    Object object = event.getSource();
		    if ( object == button_Close )
			    buttonClose_actionPerformed( event );
		}
	}

	void buttonClose_actionPerformed( java.awt.event.ActionEvent event )
	{
	    dispose();
	}

        /**
         * Needs the server found in the constructor. With config permission the dates are written
         * at once. Otherwise a login dialog is opened for that server with this view registered as
         * its parent dialog, and no date is written here.
         */
        public void SetSrvData()
	{
		if( server == null ) {
			return;
		}

		if( server.hasConfigPermisssion() ) {
			// set in-service data of battery module
                        setInServiceDate();
		}
		else {
            		server_login_dlg dlg = new server_login_dlg( null, 2, 29, server );

			dlg.setparentDlg( this );
			dlg.showDialog();
		}
	}

        public void setInServiceDate()
        {
            setInServiceDate( false );
        }

        /**
         * For each battery whose program flag is set, marks it for update with flag 1 and copies
         * its current date into its in-service date; with reset it instead clears the flag and the
         * date of every battery. All dates go out in one call through the controller
         * configuration, which reports failure as a non-null message.
         */
        private void setInServiceDate( boolean reset )
	{
            String current_day = null;
            String errmsg = null;

            for( int j = 0; j < safetCfg.getBatteries(); j++ ) {
                if( reset ) {   // clear in-service date
                    saftebattery[j].setUpdateflag( (byte)0 );
                    saftebattery[j].setIn_service_date( 0 );
                }
                else {
                    if( saftebattery[j].getProgramFlag() ) {
                        saftebattery[j].setUpdateflag( (byte)1 );
                        saftebattery[j].setIn_service_date( saftebattery[j].getCur_date() );
                    }
                }

                // current_day is overwritten on every pass, so the success message shows the
                // current date of the last battery.
                if( saftebattery[j] != null ) {
                    current_day = csaftebattery.getDateStr( saftebattery[j].getCur_date() );
                }
            }

            // go set
            try {
                // An rsexception is turned into a message string, so it takes the same error
                // branch as a reported failure.
                errmsg = safetCfg.setBatteryDate( safte );
            }
            catch( rsexception e) {
                errmsg = e.toString();
            }

            // Every update flag is set back to 1 after the write, whatever the outcome.
            for( int j = 0; j < safetCfg.getBatteries(); j++ ) {
                saftebattery[j].setUpdateflag( (byte)1 );
            }

            if( errmsg == null ) {
                // Update parent view
                if( parent_view != null ) {
                    parent_view.update();
                }
                else {
                    try {
                        safte.refresh();
                    }
                    catch( rsexception e ) { }
                }

                // refresh
                updateView();

                // success
                JOptionPane.showMessageDialog( this, MessageFormat.format(
                    Messages.getString( "csaftebattery_view_The_in-service_date_is_{0}" ), new Object[] {current_day} ),
                    Messages.getString( "csaftebattery_view_Battery" ), JOptionPane.INFORMATION_MESSAGE );
            }
            else {
                JOptionPane.showMessageDialog( this, Messages.getString(
                    "csaftebattery_view_Failed_to_set_the_in-service_date_of_the_battery." ),
                    Messages.getString( "csaftebattery_view_Battery" ), JOptionPane.ERROR_MESSAGE );
            }
        }

        /**
         * Drops every model reference; updateView and setInServiceDate dereference these fields,
         * so they must not run afterwards.
         */
        public void release_resouce()
	{
            server              = null;
            safte               = null;
            safetCfg	        = null;
            saftebattery        = null;
            machine             = null;
            parent_view         = null;
	}
}
