/*
 * Builds and runs the application's main window: a status bar, a toolbar, four menus and a tab
 * pane holding a main tree, a resource view and a LUN filter view. Every menu item and toolbar
 * button reports to one SymAction listener, which matches the event source against each field and
 * calls a show… method. Most of those methods read the current selection from cobjectregistry and
 * check the selected server's permissions, then open the matching dialog or view, or a
 * server_login_dlg instead. Other code calls the many enable…_Action methods to gate items, and
 * visibleAllSPMenus with reloadOneMenu to add or drop whole groups from the View and Configuration
 * menus. Static fields such as the status text, tree views, shared views and tab indices are
 * reached through the class. One registered modal dialog is tracked under a lock so it can be
 * closed from any thread.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.capi;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * Used to display the rsmainframe
 */
public class rs_mainframe extends JFrame
{
    /**
     * The one dialog currently registered as modal; read and written only while MDsemaphore is
     * held, and null when none is registered.
     */
    private rs_dialog ModelDialog = null;
    /**
     * Lock object for ModelDialog. new Boolean always creates a fresh instance, so this lock is
     * not shared with any code that synchronizes on Boolean.TRUE.
     */
    private Boolean MDsemaphore = new Boolean(true);
    /**
     * Application object whose rsTerminate performs client cleanup; set once in the constructor.
     */
    raidscapemain rsMainObj;

    /**
     * Registers dialog as the current modal dialog, replacing any earlier one without closing it.
     */
    public void setModelDialog(rs_dialog dialog){
	synchronized(MDsemaphore){
	    ModelDialog = dialog;
	}
    }

    /**
     * Caller must hold MDsemaphore and ModelDialog must be non-null; the dialog is closed through
     * its close-button path and then unregistered.
     */
    private void closeModelDialog(){
	ModelDialog.ActiveCloseButton();
	ModelDialog = null;
    }

    /**
     * A null argument closes whatever dialog is registered; a non-null argument closes only if it
     * is the registered one, so a caller holding an older dialog cannot close a newer one. On the
     * event dispatch thread the close happens at once while the lock is held.
     */
    public void killModelDialog(rs_dialog dialog){
	synchronized(MDsemaphore){
	    if((dialog != null) && (dialog != ModelDialog)) return;
	    if(ModelDialog != null){
		if(SwingUtilities.isEventDispatchThread()){
		    closeModelDialog();
		} else {
		    try {
			if (SwingUtilities.isEventDispatchThread()) {
			    SwingUtilities.invokeAndWait(new Runnable() {
				    public void run() {
					closeModelDialog();
				    }
				});
			} else {
			    // Off the event dispatch thread the close is queued. It runs after this method
			    // returns, takes MDsemaphore, and closes the dialog only if it is still registered.
			    final rs_dialog target = ModelDialog;
			    SwingUtilities.invokeLater(new Runnable() {
				    public void run() {
					synchronized(MDsemaphore){
					    if(ModelDialog == target) closeModelDialog();
					}
				    }
				});
			}
		    } 
		    catch (InterruptedException e) {
		    } 
		    catch (InvocationTargetException e) {
		    }
		}
	    }
	}
    }

    /**
     * Unregisters dialog only while it is still the registered one, so a dialog clearing itself
     * after a newer one was set leaves the newer one in place.
     */
    public void clearModelDialog(rs_dialog dialog){
	synchronized(MDsemaphore){
	    if(dialog == ModelDialog){
		ModelDialog = null;
	    }
	}
    }

    
    //******************** StatusBar ********************
    public static String statusText = "";
    /**
     * Last text and color written to the status bar; static, so all frames share them, and
     * updateStatusBar and clearStatus keep them in step with the label.
     */
    public static Color  statusColor = Color.black;

           
    public Rectangle getParentBounds()
    {
	return getBounds();
    }


    //**********************************************************************//
    /** To show the server list setup dialog */
    void showServerSetupDlg() {
	server_list_setup_dlg dlg = new server_list_setup_dlg(this, true);	
	dlg.showDialog();
    }

    /** To confirm the logout operation. */
    void showLogoutDlg() {
	// Logout needs a selected server; with none the method does nothing.
	cserver server = (cserver)cobjectregistry
	    .getSelected(cobjectregistry.SERVER);
	if (null == server) return;
	logoff_dlg dlg = new logoff_dlg(this, true);	
	dlg.showDialog();
	// Runs after showDialog returns and recomputes the login and logout items from the server's
	// current status and user name; it goes through the static raidscapemain.rsMainFrame reference
	// rather than this.
	raidscapemain.rsMainFrame.enableLoginLogoff_Action(true);   
    }

    /** To show the login dialog */
    void showLoginDlg() {
	cserver server = (cserver)cobjectregistry
	    .getSelected(cobjectregistry.SERVER);
	if (null == server) return;

	// A server logged in as ssconfig gets an information message and no login dialog;
	// enableLoginLogoff_Action keeps the login item disabled in the same case.
	if (server.getLoginInfo().GetName().equalsIgnoreCase("ssconfig")){
	    JOptionPane.showMessageDialog
		(
		 this,
		 Messages.getString("rs_mainframe_The_current_user_is_ssconfig;_you_cannot_log_in_again."),
		 Messages.getString("rs_mainframe_Server_Login"),
		 JOptionPane.INFORMATION_MESSAGE
		);
	    return;
	}

	server_login_dlg dlg = new server_login_dlg
	    (this, 3, 0);	
	dlg.showDialog();
    }

    /** To call report dialog */
    void showSaveReportDlg() {
	cserver server = (cserver)cobjectregistry
	    .getSelected(cobjectregistry.SERVER);
	// Without a selected server a warning rsexception is created and no report dialog opens.
	if (null == server) {
	    new rsexception(new cerror(
					  "rs_mainframe.showSaveReportDlg()"
					  , "Null pointer."
					  , cerror.WARNING));
	    return;
	}
	report_dlg dlg = new report_dlg(this, true);	
	dlg.showDialog();
    }

    /** To call report view */
    protected void showViewReportDlg() {
	reportView view = new reportView();
	// The view is shown only if init succeeds; otherwise it is disposed at once so no half-built
	// window remains open.
	if (view.init()){
	    view.showDialog();
	} else {
	    view.dispose();
	}
    }

    /** To call exit dialog */
    void showExitDlg() {
	quit_dlg dlg = new quit_dlg(this, true);	
	dlg.showDialog();
    }


    //Actual client cleanup
    public void client_cleanup() {
	// Delegates to the application object passed to the constructor.
	rsMainObj.rsTerminate();
    }

    /** To show the event log view */
    void showEventLogView() {

	// eventLogView is static and built in the constructor, so the constructor must have run first;
	// a view that is already visible is only raised, not opened again.
	if (!eventLogView.isVisible()) {
	    eventLogView.showDialog();
	} else {
	    eventLogView.bringToFront();
	}
    }


    /** To show the group properties view */
    void showGroupView() {
	Object object = cobjectregistry.getSelected
	    (cobjectregistry.GROUP);
	// The same pattern recurs in the show…View methods that follow: no selection of the needed
	// kind creates a warning rsexception, otherwise cobjectregistry opens the primary view for
	// that object.
	if (null == object) {
	    new rsexception(new cerror(
					  "rs_mainframe.showGroupView()"
					  , "Null pointer."
					  , cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }

    /** To show the server properties view */
    void showServerView() {
	Object object = cobjectregistry.getSelected
	    (cobjectregistry.SERVER);
	if (null == object) {
	    new rsexception
		(new cerror("rs_mainframe.showServerView()",
			    "Null pointer.",
			    cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }

    /** Toggles drawing the hard disks under their logical drives. */
    private void switchdrawHDDUnderLDMenu() {
	// The flag lives in cobjectregistry and the check box mirrors it; the whole tree is rebuilt
	// from the root, given as null, so every logical drive node gains or loses its disks.
	cobjectregistry.drawHDDUnderLD = !cobjectregistry.drawHDDUnderLD;
	drawHDDUnderLDMenu.setState(cobjectregistry.drawHDDUnderLD);
	cobjectregistry.buildTree(null);
	// When disks are hidden the tree loses lostHDDNodeNumber nodes, so the saved scroll position
	// is pulled back by that count to stay in range.
	if (!cobjectregistry.drawHDDUnderLD) {
	    decTreesbVPosition(cobjectregistry.lostHDDNodeNumber);
	}
    }

    /**
     * Lowers the tree's saved vertical scroll position by count and clamps it at zero; for example
     * a position of 5 lowered by 8 becomes 0.
     */
    public void decTreesbVPosition(int count) {
	tree.sbVPosition -= count;
	if (tree.sbVPosition < 0) {
	    tree.sbVPosition = 0;
	}
    }

    /** To show the agent options dialog */
    void showAgentOptionsDialog() {
	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
	// A missing server and a server without configuration permission both lead to the login dialog
	// instead of the options dialog.
	if (server != null && server.hasConfigPermisssion()) {
	    agent_options_dlg dlg = new agent_options_dlg(this, server, true);
	    dlg.getParamsAndShowDilaog();
	} else {
	    server_login_dlg dlg = new server_login_dlg(this, 2, 19);
	    dlg.showDialog();
	}
    }

    /** To show the HBA properties view */
    void showHBACardView() {
	Object object = cobjectregistry.getSelected
	    (cobjectregistry.HBA_CARD);
	if (null == object) {
	    new rsexception(new cerror(
					  "rs_mainframe.showHBACardView()"
					  , "Null pointer."
					  , cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }

    /** To show the controller properties view */
    void showRAIDCtrltView() {
	// Tries selection kind 12 first and falls back to kind 13; only when neither is selected does
	// the user get the error message as well as the warning.
	Object object = cobjectregistry.getSelectedEx
	    (12);
	if (null == object) {
	    object = cobjectregistry.getSelectedEx
		(13);
	}
		
	if (null == object) {
	    JOptionPane.showMessageDialog
		(this
		 , Messages.getString("rs_mainframe_First_select_one_RAID_controller.")
		 , Messages.getString("Error")
		 , JOptionPane.ERROR_MESSAGE);
	    new rsexception(new cerror(
					  "rs_mainframe.showLynxRaidView()"
					  , "Null pointer."
					  , cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }


    /** To show the Logical Drive properties view */
    void showLogicalDriveView() {
	Object object = cobjectregistry.getSelected
	    (cobjectregistry.IFT_LD);
	// Unlike the group and server views, a missing logical drive also shows an error dialog to the
	// user.
	if (null == object) {
	    JOptionPane.showMessageDialog
		(this
		 , Messages.getString("rs_mainframe_First_select_one_logical_drive.")
		 , Messages.getString("Error")
		 , JOptionPane.ERROR_MESSAGE);
	    new rsexception(new cerror(
					  "rs_mainframe.showLogicalDriveView()"
					  , "Null pointer."
					  , cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }


    /** To show the Physical Device properties view */
    void showDeviceView() {
	Object object = cobjectregistry.getSelected
	    (cobjectregistry.DEVICE);
	if (null == object) {
	    JOptionPane.showMessageDialog
		(this
		 ,  Messages.getString("rs_mainframe_First_select_one_physical_device.")
		 , Messages.getString("Error")
		 , JOptionPane.ERROR_MESSAGE);
	    new rsexception(new cerror(
					  "rs_mainframe.showDeviceView()"
					  , "Null pointer."
					  , cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }


    /** To show the enclosure properties view */
    void showSafteView() {
	Object object = cobjectregistry.getSelected
	    (cobjectregistry.SAFTE);
	if (null == object) {
	    new rsexception(new cerror(
					  "rs_mainframe.showSafteView()"
					  , "Null pointer."
					  , cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }

    /** To show the FRU view */
    void showFruView() {
	// Looks for an enclosure selection first, then selection kinds 12 and 13, and opens the FRU
	// view for the first one found.
	Object object = cobjectregistry.getSelected
	    (cobjectregistry.SAFTE);
	if (null == object) {
	    object = cobjectregistry.getSelectedEx
		(12);
	}
	if (null == object) {
	    object = cobjectregistry.getSelectedEx
		(13);
	}
	if (null == object) {
	    new rsexception(new cerror(
					  "rs_mainframe.showSafteView()"
					  , "Null pointer."
					  , cerror.WARNING));
	} else {
	    cobjectregistry.showFRUView(object, true);
	}
    }
		
    /**
     * Queues a pt on the event dispatch thread; real is passed on as showall, so true opens every
     * progress view while false offers a selection dialog when there are several.
     */
    private void showSelectAdminProgressDialog(boolean real)
    {
	javax.swing.SwingUtilities.invokeLater(new pt(this,this,real));
    }
	

    /**
     * Although it extends Thread it is only handed to invokeLater, so its run executes on the
     * event dispatch thread; the Thread base just supplies a name and cenv's thread group.
     */
    static class pt extends Thread
    {
	/**
	 * Parent for the message dialogs and the selection dialog.
	 */
	private JFrame pf = null;
	private final rs_mainframe owner;
	private boolean showAllView = false;

	public pt(rs_mainframe owner,JFrame pf,boolean showall)
	{
	    super(cenv.getThreadGroup(), "Thread show progress view");
	    this.owner = owner;
	    this.pf = pf;
	    showAllView = showall;
	}

	public void run()
	{
	    // Button and menu item stay disabled while the list is fetched and any dialog is open, so
	    // a second request cannot start in the meantime.
	    owner.progress_ImgBtn.setEnabled(false);
	    owner.arrayActProgressMenu.setEnabled(false);
	    cobjectll ll = global_admin_progress.getInstance().updateList(null);
			
	    // A null list turns the whole progress action off, which also hides the button and
	    // separator, yet the button is re-enabled before returning.
	    if (ll == null) {
		owner.enableArrayAdminProgress_Action(false);		
		JOptionPane.showMessageDialog
		    (pf, Messages.getString("rs_mainframe_No_Admin_progress_was_found._All_activity_should_be_complete_!")
		     , Messages.getString("rs_mainframe_Progress_Not_Available")
		     , JOptionPane.INFORMATION_MESSAGE);
		owner.progress_ImgBtn.setEnabled(true);
		return;
	    }

	    int nTotalObjects = ll.getTotalObjects();
	    // An empty list hides the button and its separator and leaves both button and menu item
	    // disabled.
	    if (nTotalObjects == 0) {
		JOptionPane.showMessageDialog
		    (pf, Messages.getString("rs_mainframe_No_admin_progress_exists.")
		     , Messages.getString("rs_mainframe_Information")
		     , JOptionPane.INFORMATION_MESSAGE);
		owner.arrayActProgressMenu.setEnabled(false);
		owner.setProgressAndSeperatorVisible(false);
		owner.progress_ImgBtn.setEnabled(false);
		return;
	    } else if (nTotalObjects == 1) {
		cobjectregistry.showProgressView(ll.getObjectAt(0));
	    } else {
		if(showAllView) {
		    for(int i = 0; i < nTotalObjects; i++) {
			cobjectregistry.showProgressView(ll.getObjectAt(i), true);
		    }
		} else {
		    select_progress_dlg dlg = new select_progress_dlg(pf, ll);
		    dlg.showDialog();
		}
	    }
	    // Reached only after a non-empty list, so both controls become usable again.
	    owner.arrayActProgressMenu.setEnabled(true);
	    owner.progress_ImgBtn.setEnabled(true);
	}
    }

    /**
     * Shows or hides the progress button together with the toolbar separator placed just before
     * it.
     */
    public void setProgressAndSeperatorVisible(boolean enable)
    {
	progress_ImgBtn.setVisible(enable);
	progressSeparator.setVisible(enable);
    }

    /** Call easy configure dialog */
    void showCfgWizardDlg() {

	cserver server = (cserver)cobjectregistry.
	    getSelected(cobjectregistry.SERVER);
	if (null == server) {
	    new rsexception(new cerror("rs_mainframe.showCfgWizardDlg()",
					  "Null pointer.", cerror.WARNING));
	    return;
	}

	// Configuration needs the server's config permission; without it the login dialog is shown and
	// this call ends without opening the wizard.
	if (!server.hasConfigPermisssion()){
	    //do not have right to config.
	    server_login_dlg dlg = new server_login_dlg
		(this, 
		 2, 
		 1);
	    dlg.showDialog();
	    return;
	}

	// A selected IFT_AA overrides the IFT selection, and the wizard then works on its getIft(0)
	// object; with neither selected nothing opens.
	cift ift = (cift)cobjectregistry.
	    getSelected(cobjectregistry.IFT);
	cift_aa iftaa = (cift_aa)cobjectregistry.
	    getSelected(cobjectregistry.IFT_AA);	
	if (null != iftaa) {
	    ift = iftaa.getIft(0);
	}
		
	if (null != ift) {
	    cfg_wizard_ift_dlg dlg = new cfg_wizard_ift_dlg
		(ift, this);
	    dlg.showDialog();
	}
    }

    private void showSaveEventLogDlg()
    {
	// Does nothing unless cenv reports that the local disk can be read and written; the matching
	// toolbar button is added only in that case too.
	if(!cenv.getCanRWLocalDisk())return;
	String FileName = "";
	// Saving goes through rs_eventlog.doDeleteEventLog with LOGFILE_ONLY_SAVE as the mode, the
	// same entry point the delete action uses with another mode.
	int wLogfilemode = rs_eventlog.LOGFILE_ONLY_SAVE;
	String myFileDlgTitle = null;
	myFileDlgTitle = Messages.getString("rs_mainframe_Save_Event_Log_File");

	JFileChooser fDlg = new JFileChooser();
	fDlg.setDialogTitle(myFileDlgTitle);
	// The chooser starts in the process's working directory, taken from user.dir, and accepts
	// files only.
	fDlg.setCurrentDirectory(new File(System.getProperty("user.dir")));

	fDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);

	int result = fDlg.showSaveDialog(this);

	// Cancel or an error in the chooser leaves the log untouched.
	if(result != JFileChooser.APPROVE_OPTION){
	    return;
	}

	File selectedfile = fDlg.getSelectedFile();
	String msg = "";
	boolean bok = false;

	try {
	    bok = selectedfile.canWrite();
	} catch (SecurityException e) {
	    bok = false;
	}

	try {
	    SecurityManager security = System.getSecurityManager();
	    if (security == null) {
		bok = true;
	    } else {
		security.checkWrite(msg);
	    }
	} catch (SecurityException e) {
	    System.out.println("SecurityException is: " + e);
	    bok = false;
	}

	if (selectedfile != null) {
	    FileName = selectedfile.getPath();
	}

	rs_eventlog.doDeleteEventLog(this, wLogfilemode, FileName);
    }

    private void showDelEventLogDlg()
    {
	if(!cenv.getCanRWLocalDisk())return;
	String FileName = "";
	int wLogfilemode = rs_eventlog.LOGFILE_DELETE_WITHOUT_SAVE;
	// The confirmation shows a red warning label above a wrapping message label; only an explicit
	// Yes continues to the delete.
	final Object Objs[] = new Object[2]; 
	Objs[0] = myComponentUtil.getRedWarningLabel();
	Objs[1] = new myWrappingLabel(Messages.getString("rs_mainframe_Are_you_sure_you_want_to_delete_the_log_file"));
	if(JOptionPane.showConfirmDialog
	   (this, Objs, Messages.getString("rs_mainframe_Confirmation_Dialog"),
	    JOptionPane.YES_NO_OPTION)
	   !=JOptionPane.YES_OPTION){
	    return;
	}
	rs_eventlog.doDeleteEventLog(this, wLogfilemode, FileName);

    }
    /** Call custom configure dialog */
    void showCustomCfgDlg() {
	cserver server = (cserver)cobjectregistry.
	    getSelected(cobjectregistry.SERVER);
	if (null == server) {
	    new rsexception(new cerror("rs_mainframe.showCustomCfgDlg()",
					  "Null pointer.", cerror.WARNING));
	    return;
	}

	if (!server.hasConfigPermisssion()){
	    //do not have right to config.
	    server_login_dlg dlg = new server_login_dlg
		(this, 
		 2, 
		 2);
	    dlg.showDialog();
	    return;
	}

	custom_cfg_options_dlg dlg = new custom_cfg_options_dlg(this, true);
	dlg.showDialog();
    }

    /** Special Configure dialog for NAS */
    void showNASCfgDlg()
    {
		// Applies the same server and permission checks as showCustomCfgDlg before opening the NAS
		// options dialog.
		cserver server = (cserver)cobjectregistry.
			getSelected(cobjectregistry.SERVER);
		if (null == server) {
			new rsexception(new cerror("rs_mainframe.showCustomCfgDlg()",
				"Null pointer.", cerror.WARNING));
			return;
		}
		
		if (!server.hasConfigPermisssion()){
			server_login_dlg dlg = new server_login_dlg(this, 
			2, 30);
			dlg.showDialog();
			return;
		}
		
		nas_cfg_options_dlg cfg = new nas_cfg_options_dlg(this, true);
		cfg.showDialog();
    }
		
		
    /** Call save configuration dialog */
    void showSaveConfigDlg() {
	// Saving needs only an IFT selection; the selected server and the IFT are both handed to the
	// dialog's show call.
	Object obj = cobjectregistry.getSelected(cobjectregistry.IFT);
	if (null == obj) {
	    return;
	}
	cserver server = (cserver)cobjectregistry.
	    getSelected(cobjectregistry.SERVER);
	dlg_saveconfiguration dlg = new dlg_saveconfiguration(this, true);
	dlg.show(server, (cift)obj);
    }

    /** Call restore configuration dialog */
    void showLoadConfigDlg() {
	cserver server = (cserver)cobjectregistry.
	    getSelected(cobjectregistry.SERVER);
	if (null == server) {
	    new rsexception(new cerror("rs_mainframe.showLoadConfigDlg()",
					  "Null pointer.", cerror.WARNING));
	    return;
	}
	if (!server.hasConfigPermisssion()){
	    //do not have right to config.
	    server_login_dlg dlg = new server_login_dlg
		(this, 
		 2, 
		 11);
	    dlg.showDialog();
	    return;
	}

	Object obj = cobjectregistry.getSelected(cobjectregistry.IFT);
	if (null == obj) {
	    return;
	}
	// The server is read again just before use and passed with the IFT selection to the restore
	// dialog.
	server = (cserver)cobjectregistry.
	    getSelected(cobjectregistry.SERVER);	
	dlg_restoreconfiguration dlg = new dlg_restoreconfiguration(this, true);
	dlg.show(server, obj);
    }

    /**
     * True when an IFT is selected; the admin actions call it before checking permissions.
     */
    boolean adminIFTAvailabilityCheck() {
	Object obj = cobjectregistry.getSelected(cobjectregistry.IFT);
	if (null == obj) {
	    return false;
	}
	return true;
    }

    /**
     * Maps an action code to a permission: codes 1 and 5 need configuration permission, 2 and 4
     * need admin permission, and any other code is refused. With no selected server it creates a
     * warning and returns false. For example showPcDlg passes 4, so it proceeds only if
     * hasAdminPermisssion is true.
     */
    boolean adminSecurityCheck(int action) {
	cserver server = (cserver)cobjectregistry.
	    getSelected(cobjectregistry.SERVER);
	if (null == server) {
	    new rsexception(new cerror("rs_mainframe.adminSecurityCheck()",
					  "Null pointer.", cerror.WARNING));
	    return false;
	}
	if(action == 1 || action == 5) {
	    return server.hasConfigPermisssion();
	} else if(action == 2 || action == 4) {
	    return server.hasAdminPermisssion();
	}
	return false;
    }

    /** Call rebuild dialog, before that the security check 
     * and the administration progress check should be done
     * firstly. */
    void showRebuildDlg() {
	// Order matters: an IFT must be selected before permissions are checked, and only a user
	// passing code 2, admin permission, reaches the rebuild dialog.
	if (!adminIFTAvailabilityCheck()) {
	    new rsexception(new cerror("rs_mainframe.showRebuildDlg()",
					  "Null pointer.", cerror.WARNING));
	    return;
	}

	if (!adminSecurityCheck(2)) {
	    server_login_dlg dlg = new server_login_dlg
		(this, 
		 1, 
		 4);
	    dlg.showDialog();
	    return;
	}
	rebuild_dlg dlg = new rebuild_dlg(this, true);	
	dlg.showDialog();
    }

    /** Call pc dialog, before that the security check 
     * and the administration progress check should be done
     * firstly. */
    void showPcDlg() {
	if (!adminIFTAvailabilityCheck()) {
	    new rsexception(new cerror("rs_mainframe.showPcDlg()",
					  "Null pointer.", cerror.WARNING));
	    return;
	}
	cift ift = (cift)cobjectregistry.getSelected(cobjectregistry.IFT);
	if (null == ift) {
	    new rsexception(new cerror("rs_mainframe.showPcDlg()",
					  "cift Null pointer.", cerror.WARNING));
	    return;
	}

	// The check for a running parity check applies only when isFWLargerThan(3, 30, 'Z') is false;
	// when it is true this guard is skipped.
	if(!ift.isFWLargerThan(3, 30, 'Z')){
	    // parity check is not allowed while a logical drive parity check runs
	    int lun = ift.haveLDPCProgress();	    
	    // A result of 0 or more blocks the dialog and is formatted into {0}; for example 2 yields
	    // a message naming LD #2.
	    if(lun >= 0){
		String str = MessageFormat.format
		    (Messages.getString("rs_mainframe_Can_not_do_Parity_Check_when_current_LD_#{0}_in_progress."),
		     new Object[]{ String.valueOf(lun) });
		JOptionPane.showMessageDialog
		    (this, str, Messages.getString("rs_mainframe_Error")
		     , JOptionPane.ERROR_MESSAGE);
		return;
	    }
	}

	// Parity check, like schedule parity check, passes code 4 and so needs admin permission.
	if (!adminSecurityCheck(4)) {
	    server_login_dlg dlg = new server_login_dlg
		(this, 
		 1, 
		 5);
	    dlg.showDialog();
	    return;
	}
	pc_dlg dlg = new pc_dlg(this, true);
	dlg.showDialog();
    }

    /**
     * Scheduler Parity Check.
     * 
     */
    void showSpcDlg() {
	if (!adminIFTAvailabilityCheck()) {
	    new rsexception(new cerror("rs_mainframe.showSpcDlg()",
			"Null pointer.", cerror.WARNING));
	    return;
	}
	if (!adminSecurityCheck(4)) {
	    server_login_dlg dlg = new server_login_dlg(this, 
	    	1, 6);
	    dlg.showDialog();
	    return;
	}
	// processSpc, rather than showDialog, drives the schedule dialog.
	spc_dlg spcDlg = new spc_dlg(this, true);
	spcDlg.processSpc();
    }

    /**
     * to show the peripheral status view
     * 
     */
    void showPeripherStatusDlg() {
	// cift_aa is assignable to cift here, and an IFT_AA selection replaces the IFT one before the
	// primary view opens.
	cift ift = (cift)cobjectregistry.getSelected
	    (cobjectregistry.IFT);
	cift_aa ifttm = (cift_aa)cobjectregistry.getSelected
	    (cobjectregistry.IFT_AA);
	if (null != ifttm) {
	    ift = ifttm;
	}
	if(null != ift) {
	    cobjectregistry.showPrimaryView(ift);
	}
    }

    /**
     * Call Controller maintain dialog.
     *
     */
    void showCntlrMgmtDlg() {
	// Without an IFT selection the method returns silently; a missing server additionally creates
	// a warning.
	cift ift = (cift)cobjectregistry.getSelected(cobjectregistry.IFT);
	if (null == ift) {
	    return;
	}

	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);	    
	if (null == server) {
	    new rsexception(new cerror("rs_mainframe.showCntlrMgmtDlg()",
			    "Null pointer.", cerror.WARNING));
	    return;
	}

	if (!server.hasConfigPermisssion()){
	    server_login_dlg dlg = new server_login_dlg
		(this, 2, 18);
	    dlg.showDialog();
	    return;
	}
	ctrlr_maintain_options_dlg maintainDlg = new ctrlr_maintain_options_dlg(this, true, ift);
	maintainDlg.showDialog();
    }

    /**
     * Show the about dialog of the application.
     *
     */
    void showAboutDlg()
    {
	about_dlg dlg = new about_dlg(this, true);
	if (dlg != null) {    
	    dlg.showDialog();
	}
	dlg = null;
    }

		
    public void updateSelectedNode() {
	return;
    }
	
    /**
     * Only the menu item is affected; this action has no toolbar button.
     */
    public void enableDownloadDeviceFW_Action(boolean bEnable)
    {
	DownloadFWMenu.setEnabled(bEnable);
    }

    /**
     * Login follows bEnable except that it is forced off for the ssconfig user. Logout follows
     * bEnable only while the selected server's status is from 1 to 11; status 0, 12 or above, or
     * no server, disables it. Example: bEnable true with status 12 enables login and disables
     * logout.
     */
    public void enableLoginLogoff_Action(boolean bEnable)
    {
	loginMenu.setEnabled(bEnable);
	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
	if(server != null){
	    if(bEnable && server.getLoginInfo().GetName().equalsIgnoreCase("ssconfig")){
		loginMenu.setEnabled(false);
	    }
	    int rstatus = server.getStatus();
	    if(rstatus > 0
		    && rstatus < 12){
		logoutMenu.setEnabled(bEnable);
	    } else {
		logoutMenu.setEnabled(false);
	    }
	} else {
	    logoutMenu.setEnabled(false);
	}
    }

    /**
     * The server list setup item and its toolbar button always share one state.
     */
    public void enableServerListSetup_Action(boolean bEnable)
    {
	serverListSetupMenu.setEnabled(bEnable);
	if(bEnable){
	    serverSetupDlg_ImgBtn.setEnabled(true);
	} else {
	    serverSetupDlg_ImgBtn.setEnabled(false);
	}
    }

    /**
     * Report actions follow bEnable only when a server is selected and its status is neither 0 nor
     * 12; otherwise the menu item and the button are both disabled whatever bEnable says.
     */
    public void enableReport_Action(boolean bEnable)
    {
	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
	if(server == null
		|| server.getStatus() == 0 
		|| server.getStatus() == 12){
	    saveReportMenu.setEnabled(false);
	    saveReportDlg_ImgBtn.setEnabled(false);
	} else {
	    saveReportMenu.setEnabled(bEnable);
	    saveReportDlg_ImgBtn.setEnabled(bEnable);
	}
    }


    /**
     * Disabling while the filter tab is selected first switches to the main view, so a disabled
     * tab is never left showing.
     */
    public void enableHWmask_Switch_Action(boolean bEnable)
    {
	HWmask_Switch_imgBtn.setEnabled(bEnable);
	if(TabPanel.getSelectedIndex() == IDX_FILTER_VIEW 
	   && bEnable == false){
	    Switch2MainView();
	}
	TabPanel.setEnabledAt(IDX_FILTER_VIEW, bEnable);
    }

    /**
     * The tab's enabled state is set only in non-OEM builds: OEM builds remove the resource tab,
     * IDX_RESOURCE_VIEW then points past the last tab, and setEnabledAt would throw for that
     * index.
     */
    public void enableSwitch_Action(boolean bEnable)
    {
	switch_imgBtn.setEnabled(bEnable);
	if(TabPanel.getSelectedIndex() == IDX_RESOURCE_VIEW
	   && bEnable == false){
	    Switch2MainView();
	}
	if(!cenv.isOEM) TabPanel.setEnabledAt(IDX_RESOURCE_VIEW, bEnable);
    }

    /**
     * Selects tab 0, which holds the main tree in every build.
     */
    public void Switch2MainView()
    {
	TabPanel.setSelectedIndex(IDX_MAIN_VIEW);
    }

    public void enableGroupView_Action(boolean bEnable)
    {
	groupViewMenu.setEnabled(bEnable);
    }

    public void enableServerView_Action(boolean bEnable)
    {
	serverViewMenu.setEnabled(bEnable);
    }

    public void enableHBAView_Action(boolean bEnable)
    {
	HBACardViewMenu.setEnabled(bEnable);
    }

	public void enaleNASConfiguration_Action(boolean bEnable)
	{
		nasConfigureMenu.setEnabled(bEnable);
	}

    /**
     * Only a change of the show flag rebuilds the View menu, since reloadOneMenu removes and
     * re-adds every item.
     */
    public void visableHBAView_Action(boolean bVisible)
    {
	if(HBACardViewMenu.isShow() != bVisible){
	    HBACardViewMenu.setShow(bVisible);
	    reloadOneMenu(viewMenu, ViewMenu_List);
	}
    }

    public void enableRAIDCtrlView_Action(boolean bEnable)
    {
	ViewRAIDCtrltMenu.setEnabled(bEnable);
    }

    public void enableViewPeripherStatus_Action(boolean bEnable)
    {
	viewPeripherStatus_Menu.setEnabled(bEnable);
    }

    public void enableLDView_Action(boolean bEnable)
    {
	LDViewMenu.setEnabled(bEnable);
    }

    public void enableDiskView_Action(boolean bEnable)
    {
	PDViewMenu.setEnabled(bEnable);
    }

    public void enableSafteView_Action(boolean bEnable)
    {
	safteViewMenu.setEnabled(bEnable);
    }

    public void enableFruView_Action(boolean bEnable)
    {
	fruViewMenu.setEnabled(bEnable);
    }

    /**
     * Enabling also queues the progress check with showall true, so every entry in the progress
     * list gets its view opened; either way the toolbar button and separator follow bEnable.
     */
    public void enableArrayAdminProgress_Action(boolean bEnable)
    {
	arrayActProgressMenu.setEnabled(bEnable);
	if(bEnable) showSelectAdminProgressDialog(true);
	setProgressAndSeperatorVisible(bEnable);
    }
	
    /**
     * Ordered records of what the View and Configuration menus hold, separators included as
     * empty-text MyMenuItem entries; reloadOneMenu rebuilds each menu from its list.
     */
    private ArrayList ViewMenu_List = new ArrayList();
    private ArrayList CfgMenu_List = new ArrayList();

    /** Rebuilds a menu from its item list, leaving out hidden items; an empty item stands for a separator. */
    protected void reloadOneMenu(JMenu one, ArrayList list)
    {
	// Removing everything first means list order alone decides menu order; hidden items stay in
	// the list and return on a later rebuild once setShow(true) is called.
	int nSize = list.size();
	one.removeAll();
	for(int i = 0; i < nSize; i++){
	    Object obj = list.get(i);
			
	    if(obj instanceof MyMenuItem){
		MyMenuItem mi = (MyMenuItem)obj;
		if(mi.isShow()) {
		    // Because separators are list entries with show flags, hiding a marker such as
		    // viewSep3 or CfgSep2 drops that separator together with its group.
		    if(mi.getText().equals("")){
			one.addSeparator();
		    } else{
			one.add(mi);
		    }
		}
	    } else if(obj instanceof MyCheckBoxMenuItem){
		MyCheckBoxMenuItem mi = (MyCheckBoxMenuItem)obj;
		if(mi.isShow()) {
		    one.add(mi);
		}
	    }
        }
    }

    /**
     * Runs three independent checks, each touching only items whose show flag differs from what
     * the current tab requires, and rebuilds both menus once at the end only if any flag changed.
     */
    public void visibleAllSPMenus(boolean bVisible)
    {
	boolean bInMainView = isInMainView();
	boolean bInpathView = isInResourceView();
	boolean bNeedReload = false;
		
	{
	    boolean bVisb = false;
	    boolean bneedset = false;
			
	    // In the main view the SANpath device group follows bVisible; in any other tab it is
	    // hidden. Its View and Configuration items and their separators always switch together,
	    // and ViewDefSANpathDevMenu stands for the whole group's state.
	    if(bInMainView){
		if(ViewDefSANpathDevMenu.isShow() != bVisible){
		    bneedset = true;
		    bVisb = bVisible;
		}
	    } else {
		if(ViewDefSANpathDevMenu.isShow()){
		    bneedset = true;
		    bVisb = false;
		}
	    }
	    if(bneedset){
		bNeedReload = true;
		ViewDefSANpathDevMenu.setShow(bVisb);
		ViewUNdefSANpathDevMenu.setShow(bVisb);
		ViewSANpathSPDMenu.setShow(bVisb);
		viewSep3.setShow(bVisb);//Menu Seperator.
				
		SANpathLicMenu.setShow(bVisb);
		SearchSPMenu.setShow(bVisb);
		AddRemSPMenu.setShow(bVisb);
		CfgSep2.setShow(bVisb);
	    }
	}
		
	// The XOR is true when the resource-view group's state disagrees with the current tab, so the
	// group is shown exactly while the resource view is selected.
	if((bInpathView ^ ViewAvailSPDMenu.isShow())){
	    bNeedReload = true;
	    ViewAvailSPDMenu.setShow(bInpathView);
			
	    ViewSPDViewMenu.setShow(bInpathView);						
	    ViewConflictSPDMenu.setShow(bInpathView);
			
	    viewSep4.setShow(bInpathView);	
	    SanServerMenu.setShow(bInpathView);
			
	    sanConflictLunMenu.setShow(bInpathView);
	    lunPartManageMenu.setShow(bInpathView);
			
	    CfgSep3.setShow(bInpathView);//Menu Seperator.
	}
		
	{
	    boolean bneedset = false;
	    // bVisb equals bInpathView, which is false whenever the main view is selected; so in the
	    // main view a mismatch with bVisible hides the list item, in the resource view a hidden
	    // item is shown, and in the filter view a shown item is hidden.
	    boolean bVisb = bInpathView;
			
	    if(bInMainView){
		if(ViewAllSPDListMenu.isShow() != bVisible){
		    bneedset = true;
		    ViewAllSPDListMenu.setShow(bVisb);
		    viewSep5.setShow(bVisb);
		}
	    }
				
	    else if(bInpathView){
		if(!ViewAllSPDListMenu.isShow()){
		    bneedset = true;
		    ViewAllSPDListMenu.setShow(bVisb);
		    viewSep5.setShow(bVisb);
		}
	    } else {
		if(ViewAllSPDListMenu.isShow()){
		    bneedset = true;
		    ViewAllSPDListMenu.setShow(false);
		    viewSep5.setShow(false);
		}
	    }
	    if(bneedset){
		bNeedReload = true;
	    }
	}
	// Rebuilding only on change avoids tearing down menus that already match.
	if(bNeedReload) {
	    reloadOneMenu(viewMenu, ViewMenu_List);
	    reloadOneMenu(configurationMenu, CfgMenu_List);
	}
    }

    /**
     * These SANpath and SPD setters only enable or disable items; whether an item is in its menu
     * at all is decided by visibleAllSPMenus.
     */
    public void enableSpDefView_Action(boolean bEnable)
    {
	ViewDefSANpathDevMenu.setEnabled(bEnable);
    }

    public void enableSpUndefView_Action(boolean bEnable)
    {
	ViewUNdefSANpathDevMenu.setEnabled(bEnable);
    }

    public void enableSPLunView_Action(boolean bEnable)
    {
	ViewSANpathSPDMenu.setEnabled(bEnable);
    }
	
    public void enableAddRemSPView_Action(boolean bEnable)
    {
	AddRemSPMenu.setEnabled(bEnable);
    }

    public void enableSearchSP_Action(boolean bEnable)
    {
	SearchSPMenu.setEnabled(bEnable);
    }

    public void enableSANpathLic_Action(boolean bEnable)
    {
	SANpathLicMenu.setEnabled(bEnable);
    }

    public void enableAvailLunMenu(boolean bEnable)
    {
	ViewAvailSPDMenu.setEnabled(bEnable);
    }
	
    public void enableServerLunMenu(boolean bEnable)
    {
	SanServerMenu.setEnabled(bEnable);
    }

    public void enableLunMenu(boolean bEnable)
    {
	ViewSPDViewMenu.setEnabled(bEnable);
    }

    public void enableConflictLunMenu(boolean bEnable)
    {
	sanConflictLunMenu.setEnabled(bEnable);
    }
	
    public void enableConflictMenu(boolean bEnable)
    {
	ViewConflictSPDMenu.setEnabled(bEnable);
    }

    public void enableLunPartionMenu(boolean bEnable)
    {
	lunPartManageMenu.setEnabled(bEnable);
    }
	
    /**
     * All four configuration menu items and both configuration toolbar buttons share one state.
     */
    public void enableConfiguration_Action(boolean bEnable)
    {
	easyConfigureMenu.setEnabled(bEnable);
	customConfigureMenu.setEnabled(bEnable);
	saveConfigMenu.setEnabled(bEnable);
	loadConfigMenu.setEnabled(bEnable); 
	cfgWizardDlg_ImgBtn.setEnabled(bEnable);
	customCfgDlg_ImgBtn.setEnabled(bEnable);
    }

    /**
     * Enabling is refined by enableAdmin_ActionEx, which may turn the three items off again;
     * disabling does not call it, so that inner call cannot recurse.
     */
    public void enableAdmin_Action(boolean bEnable)
    {
	rebuildMenu.setEnabled(bEnable);
	paityCheckMenu.setEnabled(bEnable);
	schedulePaityCheckMenu.setEnabled(bEnable);
	if(bEnable){
	    enableAdmin_ActionEx();
	}
    }

    public void enableCntlrMgmt_Action(boolean bEnable)
    {
	controllerMgmtMenu.setEnabled(bEnable);	
    }

    public void enableAgentOption_Action(boolean bEnable)
    {
	agentOptionsMenu.setEnabled(bEnable);
    }
	
    /**
     * Decides from the selected IFT's configuration whether admin actions stay enabled. A logical
     * drive with RAID level 3 or 5, or level 1 when isFWLargerThan(3, 30, 'Z') holds, keeps them;
     * with none they are all disabled. Rebuild additionally needs a drive whose converted status
     * is 6 and the disk size test below. With no IFT, configuration or drive list, admin and
     * media-check items are all disabled.
     */
    void enableAdmin_ActionEx()
    {
	cift_config iftcfg = null;
	clogicaldrive_lst lst = null;
	int nHDD = 0;
	cdevices hdds = null;
		
	cift ift = (cift)cobjectregistry.getSelected(cobjectregistry.IFT);
	if(null != ift) {
	    iftcfg = ift.getConfiguration();
	    lst = ift.getAllLogicalDriveList();
	    nHDD = ift.getDevicesCount();
	    hdds = ift.getDeviceList();
	}
		
	if(lst != null && ift != null && iftcfg != null)
	{
	    boolean canCfged = false;
	    boolean canRebuild = false;
			
	    byte iftc = iftcfg.getVolumes();
			
	    // Walks every logical drive of every logical volume, skipping null volumes; both counts
	    // are read as bytes.
	    for(int i = 0; i < iftc; ++i){
		cift_logicalvolume vol = iftcfg.getLVM(i);
		if(vol != null){
		    byte lg = vol.getLogicalDriveCount();
		    for(int j = 0; j < lg; ++j){
			byte level = vol.getRAIDLevel(j);
			if (level == 3 
			    || level == 5) {
			    canCfged = true;
			}
			if (ift.isFWLargerThan(3, 30, 'Z')) {
			    if (level == 1) {
				canCfged = true;
			    }
			}
						
			if(cift_logicalvolume.getLGstatus_converted(vol.getLDStatus()[j])
			   == 6){
			    canRebuild = true;
			}
		    }
		}
	    }
				
	    // enableAdmin_Action(false) also turns rebuild off, yet the branch below can still
	    // re-enable rebuild when a drive with converted status 6 exists.
	    if(!canCfged){
		enableAdmin_Action(false);
	    }
				
	    if(!canRebuild){
		rebuildMenu.setEnabled(false);
	    } else {
		// rebuild needs a free disk at least as large as the smallest disk waiting for rebuild
		long nAvailSize = 0;
		// -1 marks that no status-15 disk has been seen yet.
		long nUNAvailSize = -1;
					
		// Finds the smallest available size among status-15 disks and the largest among status-16
		// disks; entries that are not cdisk are skipped.
		for(int i = 0; i < nHDD; ++i){
		    cdevice tt = (cdevice)rs_type.getObjectType
			(20, hdds.getObjectAt(i));
		    if(null == tt|| !(tt instanceof cdisk)) continue;
		    cdisk p = (cdisk)tt;
						
		    if(null != p) {
			if(p.getStatus() == 15){
			    if(nUNAvailSize == -1
			       || p.getAvailableSize() < nUNAvailSize){
				nUNAvailSize = p.getAvailableSize();
			    }
			} else if(p.getStatus() == 16){
			    if(p.getAvailableSize() > nAvailSize){
				nAvailSize=p.getAvailableSize();
			    }
			}
		    }
		}
		// Example: status-15 disks of 500 and 300 give 300, status-16 disks of 250 and 400 give
		// 400, and 400 is not below 300, so rebuild is enabled. nAvailSize starts at 0 and only
		// grows, so with no status-15 disk the minimum stays -1 and rebuild is enabled too.
		if(nAvailSize < nUNAvailSize){
		    rebuildMenu.setEnabled(false);
		} else {
		    rebuildMenu.setEnabled(true);
		}
	    }
	} else {
	    enableAdmin_Action(false);
	    // Uses the static frame reference to disable the media-check item as well.
	    raidscapemain.rsMainFrame.enaleMediaCheckConfiguration_Action(false);
	}
    }
	
	
    //******************** StatusBar ********************
    public static void updateStatusBar(String s, int status) {
	statusBar.setText(""); //this is a way of getting around a display problem
	// Status 2 shows yellow text, 4 and 8 red, and any other value black; doSearchSP, for example,
	// passes 1 for its progress and success messages and 2 for its failure message.
	Color clr = Color.black;
	switch (status) {
	case 2:
	    clr = Color.yellow;
	    break;
	case 4:
	case 8:
	    clr = Color.red;
	    break;
	}
	// Text and color are stored in the static fields before the label is updated, so statusText
	// and statusColor always match what the label shows.
	statusText = new String(s);
	statusColor = clr;
	statusBar.setForeground(statusColor);
	statusBar.setText(statusText);
    }

    /**
     * Restores the empty black state; pressing or clicking the status bar calls it.
     */
    public void clearStatus() {
	statusText = "";
	statusColor = Color.black;
	statusBar.setForeground(statusColor);
	statusBar.setText(statusText);
    }

    private void init_StatuBar()
    {
	//======== statusBar ========
	statusBar.setHorizontalAlignment(SwingConstants.LEFT);
	statusBar.setVerticalAlignment(SwingConstants.CENTER);
	// The preferred height of 30 sets the bar's height in the South slot of the BorderLayout; the
	// width is stretched to the frame by the layout.
	Dimension dim=new Dimension(100,30);
	statusBar.setPreferredSize(dim);
	statusBar.setSize(dim);
	statusBar.setBorder(BorderFactory.createCompoundBorder(
							      BorderFactory.createLoweredBevelBorder(),
							      BorderFactory.createRaisedBevelBorder()));
	getContentPane().add("South", statusBar);
    }

    private void init_ToolBar()
    {
	//=============================
	//======== ToolBar ============
	//=============================
	ToolBar = new JToolBar();
	// The toolbar cannot be dragged out of the frame; it sits in the North slot.
	ToolBar.setFloatable(false);
	getContentPane().add("North", ToolBar);
	
	// Buttons that touch local files, namely server list setup, save and delete event log and save
	// report, appear only when the local disk can be read and written; the event log view button
	// always appears.
	if(cenv.getCanRWLocalDisk()) {
	    // Each button gets the same flat style: no focus ring, no filled content area, an opaque
	    // background.
	    serverSetupDlg_ImgBtn.setFocusPainted(false);
	    serverSetupDlg_ImgBtn.setContentAreaFilled(false);
	    serverSetupDlg_ImgBtn.setOpaque(true);
	    serverSetupDlg_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_Server_List_Setup"));
	    ToolBar.add(serverSetupDlg_ImgBtn);
	}

	eventLogView_ImgBtn.setFocusPainted(false);
	eventLogView_ImgBtn.setContentAreaFilled(false);
	eventLogView_ImgBtn.setOpaque(true);
	eventLogView_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_View_Event_Log"));
	ToolBar.add(eventLogView_ImgBtn);

	if(cenv.getCanRWLocalDisk()) {
	    SaveEventLogDlg_ImgBtn.setFocusPainted(false);
	    SaveEventLogDlg_ImgBtn.setContentAreaFilled(false);
	    SaveEventLogDlg_ImgBtn.setOpaque(true);
	    SaveEventLogDlg_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_Save_Event_Log"));
	    ToolBar.add(SaveEventLogDlg_ImgBtn);

	    DelEventLogDlg_ImgBtn.setFocusPainted(false);
	    DelEventLogDlg_ImgBtn.setContentAreaFilled(false);
	    DelEventLogDlg_ImgBtn.setOpaque(true);
	    DelEventLogDlg_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_Delete_Event_Log"));
	    ToolBar.add(DelEventLogDlg_ImgBtn);

	    saveReportDlg_ImgBtn.setFocusPainted(false);
	    saveReportDlg_ImgBtn.setContentAreaFilled(false);
	    saveReportDlg_ImgBtn.setOpaque(true);
	    saveReportDlg_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_Save_Report"));
	    ToolBar.add(saveReportDlg_ImgBtn);

	}

	ToolBar.addSeparator();
	cfgWizardDlg_ImgBtn.setFocusPainted(false);
	cfgWizardDlg_ImgBtn.setContentAreaFilled(false);
	cfgWizardDlg_ImgBtn.setOpaque(true);
	cfgWizardDlg_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_Standard_Configure"));
	ToolBar.add(cfgWizardDlg_ImgBtn);

	customCfgDlg_ImgBtn.setFocusPainted(false);
	customCfgDlg_ImgBtn.setContentAreaFilled(false);
	customCfgDlg_ImgBtn.setOpaque(true);
	customCfgDlg_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_Custom_Configure"));	
	ToolBar.add(customCfgDlg_ImgBtn);
		
	switch_imgBtn.setFocusPainted(false);
	switch_imgBtn.setContentAreaFilled(false);
	switch_imgBtn.setOpaque(true);
	switch_imgBtn.setToolTipText(Messages.getString("rs_mainframe_Change_to_resource_view"));
		
	HWmask_Switch_imgBtn.setFocusPainted(false);
	HWmask_Switch_imgBtn.setContentAreaFilled(false);
	HWmask_Switch_imgBtn.setOpaque(true);
	HWmask_Switch_imgBtn.setToolTipText(Messages.getString("rs_mainframe_Change_to_LUN_Filter_view"));

	aboutDlg_ImgBtn.setFocusPainted(false);
	aboutDlg_ImgBtn.setContentAreaFilled(false);
	aboutDlg_ImgBtn.setOpaque(true);
	aboutDlg_ImgBtn.setToolTipText(OemMessages.getString("tipAboutSANscape"));
		
	progress_ImgBtn.setFocusPainted(false);
	progress_ImgBtn.setContentAreaFilled(false);
	progress_ImgBtn.setOpaque(true);
	progress_ImgBtn.setToolTipText(Messages.getString("rs_mainframe_Array_Admin_in_Progress"));
	// A fresh separator replaces the field's initial one; setProgressAndSeperatorVisible toggles
	// this instance together with the progress button that follows it.
	progressSeparator = new JToolBar.Separator();
	ToolBar.add(progressSeparator);
	ToolBar.add(progress_ImgBtn);

	// Buttons given a gray disabled icon show it automatically while disabled.
	saveReportDlg_ImgBtn.setIcon
	    (new ImageIcon(rsimage.getURLImagePath("rpt_view.gif")));
	saveReportDlg_ImgBtn.setDisabledIcon
	    (new ImageIcon(rsimage.getURLImagePath("rpt_view_gray.gif")));
	eventLogView_ImgBtn.setIcon
	    (new ImageIcon(rsimage.getURLImagePath("evt_log.gif")));
	eventLogView_ImgBtn.setDisabledIcon
	    (new ImageIcon(rsimage.getURLImagePath("evt_log_gray.gif")));

	SaveEventLogDlg_ImgBtn.setIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("evt_log_save.gif")));
	SaveEventLogDlg_ImgBtn.setDisabledIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("evt_log_save_gray.gif")));
	DelEventLogDlg_ImgBtn.setIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("evt_log_delete.gif")));
	DelEventLogDlg_ImgBtn.setDisabledIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("evt_log_delete_gray.gif")));

	serverSetupDlg_ImgBtn.setIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("server_list_setup.gif")));
	serverSetupDlg_ImgBtn.setDisabledIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("server_list_setup_gray.gif")));
	customCfgDlg_ImgBtn.setIcon
	    (new ImageIcon(rsimage.getURLImagePath("cfg_cust.gif")));
	customCfgDlg_ImgBtn.setDisabledIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("cfg_cust_gray.gif")));
	cfgWizardDlg_ImgBtn.setIcon
	    (new ImageIcon(rsimage.getURLImagePath("cfg_easy.gif")));
	cfgWizardDlg_ImgBtn.setDisabledIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("cfg_easy_gray.gif")));
		
	switch_imgBtn.setIcon
	    (new ImageIcon(rsimage.getURLImagePath("rs_switch.gif")));
		
	HWmask_Switch_imgBtn.setIcon
	    (new ImageIcon(rsimage.
			   getURLImagePath("rs_hwswitch.gif")));
		
	progress_ImgBtn.setIcon
	    (new ImageIcon(rsimage.getURLImagePath("progress.gif")));
		
	// The frame icon is set only when the image could be loaded.
	Image img = rsimage.getFrameIconifiedImage
	    (OemMessages.getString("littleAboutGif"));
	if (null != img) {
	    setIconImage(img);
	}
	progress_ImgBtn.setBounds(597,10,34,22);
    }

    private void init_MenuBar()
    {
	//=============================
	//======== Menubar ============
	//=============================


	//======== fileMenu ========
	fileMenu.setText(Messages.getString("rs_mainframe_File"));
	fileMenu.setMnemonic(
			     Messages.getMnemonic("rs_mainframe.mnemonic.File"));

	LicenseManMenu.setText(Messages.getString("rs_mainframe_License_Management..."));
	LicenseManMenu.setMnemonic(
				       Messages.getMnemonic("rs_mainframe.mnemonic.License_Management..."));
	// License management is left out of the File menu in OEM builds, though its listener is still
	// registered in the constructor.
	if(!cenv.isOEM) fileMenu.add(LicenseManMenu);

	// File entries that touch local files are attached only when the local disk can be read and
	// written; the enable methods for them still act on the unattached items.
	if(cenv.getCanRWLocalDisk()) {
	    serverListSetupMenu.setText(Messages.getString("rs_mainframe_Server_List_Setup..."));
	    serverListSetupMenu.setMnemonic(
					    Messages.getMnemonic("rs_mainframe.mnemonic.Server_List_Setup..."));
	    fileMenu.add(serverListSetupMenu);
	    fileMenu.addSeparator();
	}

	loginMenu.setText(Messages.getString("rs_mainframe_Login..."));
	loginMenu.setMnemonic(
			      Messages.getMnemonic("rs_mainframe.mnemonic.Login..."));
	fileMenu.add(loginMenu);

	logoutMenu.setText(Messages.getString("rs_mainframe_Logout..."));
	logoutMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Logout..."));
	fileMenu.add(logoutMenu);
	fileMenu.addSeparator();

	if(cenv.getCanRWLocalDisk()) {
			
	    saveReportMenu.setText(Messages.getString("rs_mainframe_Save_Report..."));
	    saveReportMenu.setMnemonic(
				       Messages.getMnemonic("rs_mainframe.mnemonic.Save_Report..."));
	    fileMenu.add(saveReportMenu);
			
	    viewReportMenu.setText(Messages.getString("rs_mainframe_View_Report..."));
	    viewReportMenu.setMnemonic(
				       Messages.getMnemonic("rs_mainframe.mnemonic.View_Report..."));
	    fileMenu.add(viewReportMenu);

	    fileMenu.addSeparator();
	}
	exitMenu.setText(Messages.getString("rs_mainframe_Exit"));
	exitMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Exit"));
	// Ctrl+X opens the exit dialog, the same path that closing the window takes.
	exitMenu.setAccelerator(KeyStroke.getKeyStroke
				(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
	fileMenu.add(exitMenu);
	mainMenuBar.add(fileMenu);

	//======== viewMenu ========
	viewMenu.setText(Messages.getString("rs_mainframe_View"));
	viewMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View"));


	eventLogMenu.setText(Messages.getString("rs_mainframe_Event_Log"));
	eventLogMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Event_Log"));
	viewMenu.add(eventLogMenu);
	// Each View item and separator added here is also appended to ViewMenu_List in the same order;
	// reloadOneMenu rebuilds the menu from that list, so the two must stay matched.
	ViewMenu_List.add(eventLogMenu);


	viewMenu.addSeparator();
	ViewMenu_List.add(viewSep1);

	groupViewMenu.setText(Messages.getString("rs_mainframe_View_Group"));
	groupViewMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.View_Group"));
	viewMenu.add(groupViewMenu);
	ViewMenu_List.add(groupViewMenu);


	serverViewMenu.setText(Messages.getString("rs_mainframe_View_Server"));
	serverViewMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.View_Server"));
	viewMenu.add(serverViewMenu);
	ViewMenu_List.add(serverViewMenu);

	HBACardViewMenu.setText(Messages.getString("rs_mainframe_View_HBA_Card"));
	HBACardViewMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View_HBA_Card"));
	viewMenu.add(HBACardViewMenu);
	ViewMenu_List.add(HBACardViewMenu);

	ViewRAIDCtrltMenu.setText(Messages.getString("rs_mainframe_View_Controller"));
	ViewRAIDCtrltMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View_Controller"));
	viewMenu.add(ViewRAIDCtrltMenu);
	ViewMenu_List.add(ViewRAIDCtrltMenu);

	LDViewMenu.setText(Messages.getString("rs_mainframe_View_Logical_Drive"));
	LDViewMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View_Logical_Drive"));
	viewMenu.add(LDViewMenu);
	ViewMenu_List.add(LDViewMenu);

	PDViewMenu.setText(Messages.getString("rs_mainframe_View_Physical_Drive"));
	PDViewMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View_Physical_Drive"));
	viewMenu.add(PDViewMenu);
	ViewMenu_List.add(PDViewMenu);

	safteViewMenu.setText(Messages.getString("rs_mainframe_View_Enclosure"));
	safteViewMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View_Enclosure"));
	viewMenu.add(safteViewMenu);
	ViewMenu_List.add(safteViewMenu);

	fruViewMenu.setText(Messages.getString("rs_mainframe_View_FRU"));
	fruViewMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View_FRU"));
	viewMenu.add(fruViewMenu);
	ViewMenu_List.add(fruViewMenu);

	viewMenu.addSeparator();
	ViewMenu_List.add(viewSep2);


	ViewDefSANpathDevMenu.setText(OemMessages.getString("menuDefSANpathDevView"));
	ViewDefSANpathDevMenu.setMnemonic(OemMessages.getMnemonic("mnemonic.menuDefSANpathDevView"));
	viewMenu.add(ViewDefSANpathDevMenu);
	ViewMenu_List.add(ViewDefSANpathDevMenu);


	ViewUNdefSANpathDevMenu.setText(OemMessages.getString("menuUndefSANpathDevView"));
	ViewUNdefSANpathDevMenu.setMnemonic(OemMessages.getMnemonic("mnemonic.menuUndefSANpathDevView"));
	viewMenu.add(ViewUNdefSANpathDevMenu);
	ViewMenu_List.add(ViewUNdefSANpathDevMenu);

	ViewSANpathSPDMenu.setText(OemMessages.getString("menuSANpathSPDView"));
	ViewSANpathSPDMenu.setMnemonic(OemMessages.getMnemonic("mnemonic.menuSANpathSPDView"));
	viewMenu.add(ViewSANpathSPDMenu);
	ViewMenu_List.add(ViewSANpathSPDMenu);
		
	viewMenu.addSeparator();
	ViewMenu_List.add(viewSep3);

	ViewAvailSPDMenu.setText(Messages.getString("rs_mainframe_View_Available_SPDs"));		
	ViewAvailSPDMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.View_Available_SPDs"));
	viewMenu.add(ViewAvailSPDMenu);
	ViewMenu_List.add(ViewAvailSPDMenu);
		
	ViewSPDViewMenu.setText(Messages.getString("rs_mainframe_View_SPD_View"));		
	ViewSPDViewMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.View_SPD_View"));
	viewMenu.add(ViewSPDViewMenu);
	ViewMenu_List.add(ViewSPDViewMenu);
		
	ViewConflictSPDMenu.setText(Messages.getString("rs_mainframe_View_Conflict_SPDs"));		
	ViewConflictSPDMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.View_Conflict_SPDs"));
	viewMenu.add(ViewConflictSPDMenu);
	ViewMenu_List.add(ViewConflictSPDMenu);
		
	viewMenu.addSeparator();
	ViewMenu_List.add(viewSep4);
	
		
	ViewAllSPDListMenu.setText(Messages.getString("rs_mainframe_View_All_SPDs_List"));		
	ViewAllSPDListMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.View_All_SPDs_List"));
	viewMenu.add(ViewAllSPDListMenu);
	ViewMenu_List.add(ViewAllSPDListMenu);
		
	viewMenu.addSeparator();
	ViewMenu_List.add(viewSep5);
		
	arrayActProgressMenu.setText(Messages.getString("rs_mainframe_Array_Admin_in_Progress..."));
	arrayActProgressMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Array_Admin_in_Progress..."));
	viewMenu.add(arrayActProgressMenu);
	ViewMenu_List.add(arrayActProgressMenu);
		
		
	viewMenu.addSeparator();
	ViewMenu_List.add(viewSep6);

	agentOptionsMenu.setText(Messages.getString("rs_mainframe_Agent_Options_Management..."));
	agentOptionsMenu.setMnemonic(
				     Messages.getMnemonic("rs_mainframe.mnemonic.Agent_Options_Management..."));
	viewMenu.add(agentOptionsMenu);
	ViewMenu_List.add(agentOptionsMenu);

	drawHDDUnderLDMenu.setText(Messages.getString("rs_mainframe_Display_HDD_under_LD"));
	// The check box starts from cobjectregistry.drawHDDUnderLD so the menu agrees with how the
	// tree is first drawn.
	drawHDDUnderLDMenu.setState(cobjectregistry.drawHDDUnderLD);
	drawHDDUnderLDMenu.setMnemonic(
				       Messages.getMnemonic("rs_mainframe.mnemonic.Display_HDD_under_LD"));
	viewMenu.add(drawHDDUnderLDMenu);
	ViewMenu_List.add(drawHDDUnderLDMenu);

	mainMenuBar.add(viewMenu);

	//======== Configuration Menu ========
	configurationMenu.setText(Messages.getString("rs_mainframe_Configuration"));
	configurationMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Configuration"));
		
	easyConfigureMenu.setText(Messages.getString("rs_mainframe_Standard_Configure..."));
	easyConfigureMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Standard_Configure..."));
	configurationMenu.add(easyConfigureMenu);
	// Configuration items are mirrored into CfgMenu_List the same way as the View items.
	CfgMenu_List.add(easyConfigureMenu);


	customConfigureMenu.setText(Messages.getString("rs_mainframe_Custom_Configure..."));
	customConfigureMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Custom_Configure..."));
	configurationMenu.add(customConfigureMenu);
	CfgMenu_List.add(customConfigureMenu);
	nasConfigureMenu.setText(Messages.getString("rs_mainframe_NAS_Configure..."));
	configurationMenu.add(nasConfigureMenu);
	CfgMenu_List.add(nasConfigureMenu);
		
		
	configurationMenu.addSeparator();
	CfgMenu_List.add(CfgSep1);

	SANpathLicMenu.setText(OemMessages.getString("menuSANpathLicMan"));		
	SANpathLicMenu.setMnemonic(OemMessages.getMnemonic("mnemonic.menuSANpathLicMan"));
	configurationMenu.add(SANpathLicMenu);	
	CfgMenu_List.add(SANpathLicMenu);
		
	SearchSPMenu.setText(OemMessages.getString("menuSearchSANpathDev"));		
	SearchSPMenu.setMnemonic(OemMessages.getMnemonic("mnemonic.menuSearchSANpathDev"));
	configurationMenu.add(SearchSPMenu);
	CfgMenu_List.add(SearchSPMenu);
		
	AddRemSPMenu.setText(OemMessages.getString("menuManSANpathDev"));		
	AddRemSPMenu.setMnemonic(OemMessages.getMnemonic("mnemonic.menuManSANpathDev"));
	configurationMenu.add(AddRemSPMenu);
	CfgMenu_List.add(AddRemSPMenu);
		
		
	configurationMenu.addSeparator();
	CfgMenu_List.add(CfgSep2);

	SanServerMenu.setText(Messages.getString("rs_mainframe_Assign_SPDs..."));
	SanServerMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Assign_SPDs..."));
	configurationMenu.add(SanServerMenu);
	CfgMenu_List.add(SanServerMenu);
		
	sanConflictLunMenu.setText(Messages.getString("rs_mainframe_Conflict_SPD_Manage..."));
	sanConflictLunMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Conflict_SPD_Manage..."));
	configurationMenu.add(sanConflictLunMenu);
	CfgMenu_List.add(sanConflictLunMenu);
		
	lunPartManageMenu.setText(Messages.getString("rs_mainframe_SPD_Partition_Manage..."));
	lunPartManageMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.SPD_Partition_Manage..."));
	configurationMenu.add(lunPartManageMenu);
	CfgMenu_List.add(lunPartManageMenu);
		
	configurationMenu.addSeparator();
	CfgMenu_List.add(CfgSep3);
		
	// Save and load configuration and their separator enter the list only in this case, so
	// rebuilding the menu never brings them back when local disk access is off.
	if(cenv.getCanRWLocalDisk()) {
	    saveConfigMenu.setText(Messages.getString("rs_mainframe_Save_Configuration..."));
	    saveConfigMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Save_Configuration..."));
	    configurationMenu.add(saveConfigMenu);
	    CfgMenu_List.add(saveConfigMenu);
		

	    loadConfigMenu.setText(Messages.getString("rs_mainframe_Load_Configuration..."));
	    loadConfigMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Load_Configuration..."));
	    configurationMenu.add(loadConfigMenu);
	    CfgMenu_List.add(loadConfigMenu);
		
		
	    configurationMenu.addSeparator();
	    CfgMenu_List.add(CfgSep4);
	}
		
	editHostWWNMenu.setText(Messages.getString("rs_mainframe_Edit_Host-ID/WWN_Name..."));		
	editHostWWNMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Edit_Host-ID/WWN_Name..."));
	configurationMenu.add(editHostWWNMenu);
	CfgMenu_List.add(editHostWWNMenu);

	HostManagMenu.setText(Messages.getString("rs_mainframe_Configure_Host/WWN..."));
	HostManagMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Configure_Host/WWN..."));
	configurationMenu.add(HostManagMenu);
	CfgMenu_List.add(HostManagMenu);

	SANnetPropMenu.setText(Messages.getString("rs_mainframe_LUN_Filter_Properties..."));
	SANnetPropMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.LUN_Filter_Properties..."));
	configurationMenu.add(SANnetPropMenu);
	CfgMenu_List.add(SANnetPropMenu);
	mainMenuBar.add(configurationMenu);

	//======== Array Administration Menu ========
	arrayAdminMenu.setText(Messages.getString("rs_mainframe_Array_Administration"));
	// The Array Administration and Help menus keep no item list, so visibleAllSPMenus never
	// rebuilds them and their items stay as added here.
	arrayAdminMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Array_Administration"));

	rebuildMenu.setText(Messages.getString("rs_mainframe_Rebuild..."));
	rebuildMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Rebuild..."));
	arrayAdminMenu.add(rebuildMenu);
	arrayAdminMenu.addSeparator();
		
	paityCheckMenu.setText(Messages.getString("rs_mainframe_Parity_Check..."));
	paityCheckMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Parity_Check..."));
	arrayAdminMenu.add(paityCheckMenu);

	schedulePaityCheckMenu.setText
	    (Messages.getString("rs_mainframe_Schedule_Parity_Check..."));
	schedulePaityCheckMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Schedule_Parity_Check..."));
	arrayAdminMenu.add(schedulePaityCheckMenu);

	mediaCheckMenu.setText(Messages.getString("rs_mainframe_Media_Scan..."));
	mediaCheckMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Media_Scan..."));
	arrayAdminMenu.add(mediaCheckMenu);

	arrayAdminMenu.addSeparator();


	controllerAssignMenu.setText(Messages.getString("rs_mainframe_Controller_Assignment..."));
	controllerAssignMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Controller_Assignment..."));
	arrayAdminMenu.add(controllerAssignMenu);

	controllerMgmtMenu.setText(Messages.getString("rs_mainframe_Controller_Maintenance..."));
	controllerMgmtMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Controller_Maintenance..."));
	arrayAdminMenu.add(controllerMgmtMenu);
		
	arrayAdminMenu.addSeparator();
		
	if(cenv.getCanRWLocalDisk()) {
	    DownloadFWMenu.setText(Messages.getString("rs_mainframe_Download_FW_for_Devices..."));
	    DownloadFWMenu.setMnemonic(Messages.getMnemonic("rs_mainframe.mnemonic.Download_FW_for_Devices..."));
	    arrayAdminMenu.add(DownloadFWMenu);
	    arrayAdminMenu.addSeparator();
	}
		
	viewPeripherStatus_Menu.setText(Messages.getString("rs_mainframe_View_Peripheral_Device..."));
	viewPeripherStatus_Menu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.View_Peripheral_Device..."));
	arrayAdminMenu.add(viewPeripherStatus_Menu);
	mainMenuBar.add(arrayAdminMenu);

	helpMenu.setText(Messages.getString("Help"));
	helpMenu.setMnemonic(Messages.getMnemonic("mnemonic.Help"));
	mainMenuBar.add(helpMenu);

	helpContentsMenu.setText(Messages.getString("rs_mainframe_Contents"));
	helpContentsMenu.setMnemonic
	    (Messages.getMnemonic("rs_mainframe.mnemonic.Contents"));
	helpMenu.add(helpContentsMenu);

	helpMenu.addSeparator();

	helpAboutMenu.setText(OemMessages.getString("menuAboutSANScape"));
	helpAboutMenu.setMnemonic
	    (OemMessages.getMnemonic("mnemonic.menuAboutSANScape"));
	helpMenu.add(helpAboutMenu);

	// The debug item's text reflects cdebug's current state; SwitchDebug flips both later.
	helpDebugMenu.setText(Messages.getString("rs_mainframe_Open_LUN_Filter_Debug"));
	if(cdebug.isDebug())
	    helpDebugMenu.setText(Messages.getString("rs_mainframe_Close_LUN_Filter_Debug"));
	else
	    helpDebugMenu.setText(Messages.getString("rs_mainframe_Open_LUN_Filter_Debug"));

	mainMenuBar.add(helpMenu);
	setJMenuBar(mainMenuBar);
    }


    //******************** Construct method ********************
    public rs_mainframe(raidscapemain mainObj)
    {
	// Look and feel is applied before the trees, views and dialogs are built; the field components
	// declared below already exist here, since field initializers run before the constructor body.
	cenv.setLookAndFeel();

	rsMainObj = mainObj;
	// Image loading starts early so the first tree paint has less to wait for.
	preload_TreenodeImages();

	// Closing the window does nothing by itself; SymWindow, added below, routes the request to the
	// exit dialog.
	setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	
	getContentPane().setLayout(new BorderLayout(0, 0));
	setVisible(false);
	// Size before insets; addNotify later grows it by the frame insets.
	setSize(672, 600);
	setFont(new Font("Dialog", Font.BOLD, 12));
	setTitle(OemMessages.getString("SANscapeConsoleProductFullName"));

	// Status bar and toolbar come first, then the menus, then the tabbed tree views; the listener
	// setup below needs every item built, and eventLogView must exist before showEventLogView can
	// run.
	init_StatuBar();
	init_ToolBar();
	init_MenuBar();
	init_AllTreeView();
	eventLogView = new event_log_view(this, false);
	//set up control event
	SymAction lSymAction = new SymAction();
	serverSetupDlg_ImgBtn.addActionListener(lSymAction);
	saveReportDlg_ImgBtn .addActionListener(lSymAction);
	eventLogView_ImgBtn  .addActionListener(lSymAction);
	SaveEventLogDlg_ImgBtn  .addActionListener(lSymAction);
	DelEventLogDlg_ImgBtn .addActionListener(lSymAction);
	cfgWizardDlg_ImgBtn  .addActionListener(lSymAction);	
	customCfgDlg_ImgBtn  .addActionListener(lSymAction);
	aboutDlg_ImgBtn		 .addActionListener(lSymAction);
	serverListSetupMenu  .addActionListener(lSymAction);
	LicenseManMenu  .addActionListener(lSymAction);
	loginMenu  .addActionListener(lSymAction);
	logoutMenu  .addActionListener(lSymAction);
	saveReportMenu  .addActionListener(lSymAction);
	viewReportMenu  .addActionListener(lSymAction);
	exitMenu  .addActionListener(lSymAction);
	eventLogMenu  .addActionListener(lSymAction);
	groupViewMenu  .addActionListener(lSymAction);
	serverViewMenu  .addActionListener(lSymAction);
	HBACardViewMenu  .addActionListener(lSymAction);
	ViewRAIDCtrltMenu  .addActionListener(lSymAction);
	LDViewMenu  .addActionListener(lSymAction);
	PDViewMenu  .addActionListener(lSymAction);
	safteViewMenu  .addActionListener(lSymAction);
	fruViewMenu  .addActionListener(lSymAction);
	arrayActProgressMenu  .addActionListener(lSymAction);
	agentOptionsMenu  .addActionListener(lSymAction);
	drawHDDUnderLDMenu  .addActionListener(lSymAction);

	//configuration menu
	easyConfigureMenu  .addActionListener(lSymAction);
	customConfigureMenu.addActionListener(lSymAction);
	
	nasConfigureMenu.addActionListener(lSymAction);
		
	saveConfigMenu  .addActionListener(lSymAction);
	loadConfigMenu  .addActionListener(lSymAction);
	
	//array administration
	rebuildMenu  .addActionListener(lSymAction);
	paityCheckMenu  .addActionListener(lSymAction);
	schedulePaityCheckMenu.addActionListener(lSymAction);
        mediaCheckMenu.addActionListener(lSymAction);	
	controllerMgmtMenu  .addActionListener(lSymAction);
	viewPeripherStatus_Menu  .addActionListener(lSymAction);
		
	//help menu
	helpContentsMenu.addActionListener(lSymAction);
	helpAboutMenu.addActionListener(lSymAction);
	helpDebugMenu.addActionListener(lSymAction);

	editHostWWNMenu.addActionListener(lSymAction);
		
	HostManagMenu  .addActionListener(lSymAction);
	SANnetPropMenu  .addActionListener(lSymAction);
	
	DownloadFWMenu.addActionListener(lSymAction);

	ViewDefSANpathDevMenu.addActionListener(lSymAction);
	ViewUNdefSANpathDevMenu.addActionListener(lSymAction);
	ViewSANpathSPDMenu.addActionListener(lSymAction);
	SANpathLicMenu.addActionListener(lSymAction);		
	SearchSPMenu.addActionListener(lSymAction);
	AddRemSPMenu.addActionListener(lSymAction);	
		
	controllerAssignMenu.addActionListener(lSymAction);	
	
	ViewAvailSPDMenu.addActionListener(lSymAction);
	SanServerMenu.addActionListener(lSymAction);
	ViewSPDViewMenu.addActionListener(lSymAction);
	sanConflictLunMenu.addActionListener(lSymAction);
	ViewConflictSPDMenu.addActionListener(lSymAction);

	ViewAllSPDListMenu.addActionListener(lSymAction);
	lunPartManageMenu.addActionListener(lSymAction);
		
	switch_imgBtn.addActionListener(lSymAction);
	HWmask_Switch_imgBtn.addActionListener(lSymAction);
	progress_ImgBtn.addActionListener(lSymAction);
	
	//SymMouse listener in status bar
	SymMouse aSymMouse = new SymMouse(this);
	statusBar.addMouseListener(aSymMouse);
		
	addWindowListener(new SymWindow(this));
	// Starts with the progress action off, which hides the progress button and its separator until
	// something enables it.
	enableArrayAdminProgress_Action(false);
    }

    /**
     * Set once addNotify has adjusted sizes, so later addNotify calls do not grow the frame again.
     */
    boolean fComponentsAdjusted = false;
    /**
     * Static, so the single event log view is shared and reached through the class.
     */
    public static event_log_view eventLogView = null;

    public void addNotify()
    {
	// Record the size of the window prior to calling parents addNotify.
	Dimension d = getSize();
		
	// Insets are known only once the native peer exists, which super.addNotify creates.
	super.addNotify();
		
	if (fComponentsAdjusted){
	    return;
	}
		
	// Adjust components according to the insets
	setSize(getInsets().left+getInsets().right 
		+ d.width, getInsets().top+getInsets().bottom
		+ d.height);
		
	// Example of the adjustment above: 672 by 600 with insets of 4 left, 4 right, 30 top and 4
	// bottom becomes 680 by 634, and each child component then moves 4 right and 30 down.
	Component components[] = getComponents();
	for (int i = 0; i < components.length; i++){
	    Point p = components[i].getLocation();
	    p.translate(getInsets().left, getInsets().top);
	    components[i].setLocation(p);
	}
	fComponentsAdjusted = true;
    }

    //******************** Show the frame in the middle of the screen ********************
    public synchronized void showx()
    {
	// Centers using the bounds of raidscapemain.rsMainFrame, not necessarily this frame. Example:
	// a 1024 by 768 screen and a 680 by 634 frame give x 172 and y 67.
	Rectangle AppRectangle = raidscapemain.rsMainFrame.getBounds();
	Toolkit tk = Toolkit.getDefaultToolkit();
	Dimension ScreenSize = tk.getScreenSize();
	int x = (ScreenSize.width - AppRectangle.width)/2;
	int y = (ScreenSize.height - AppRectangle.height)/2;

	// Only a frame wider or taller than the screen trips these tests, and then that axis is pinned
	// at 20.
	if(x + AppRectangle.width > ScreenSize.width)
	    x = 20;
	if(y + AppRectangle.height > ScreenSize.height)
	    y = 20;

	setLocation(x,y);
	setVisible(true);
    }

    /**
     * Created on first use by AssignController and reused afterwards.
     */
    public static controller_reassign_view controllerReassignView = null;

    //******************** Member ********************
    private static JLabel statusBar = new JLabel();

    javax.swing.JButton progress_ImgBtn = new JButton();
    JToolBar      ToolBar                       =     new JToolBar();
    JButton       serverSetupDlg_ImgBtn         =     new JButton();
    JButton			SaveEventLogDlg_ImgBtn = new JButton();
    JButton			DelEventLogDlg_ImgBtn	= new JButton();
    JButton       eventLogView_ImgBtn           =     new JButton();
    JButton       saveReportDlg_ImgBtn          =     new JButton();

    JButton cfgWizardDlg_ImgBtn = new JButton();
    JButton customCfgDlg_ImgBtn = new JButton();
	
    JButton aboutDlg_ImgBtn = new JButton();

    JButton switch_imgBtn = new JButton();
    JButton HWmask_Switch_imgBtn = new JButton();
	
	
    JToolBar.Separator progressSeparator = new JToolBar.Separator();

    //Menu.
    JMenuBar       mainMenuBar               =     new JMenuBar();
    // File Menu.
    JMenu     fileMenu               =     new JMenu();
    MyMenuItem     LicenseManMenu        =     new MyMenuItem();
    MyMenuItem     serverListSetupMenu        =     new MyMenuItem();
    MyMenuItem     loginMenu        =     new MyMenuItem();
    MyMenuItem     logoutMenu        =     new MyMenuItem();
    MyMenuItem     saveReportMenu            =     new MyMenuItem();
    MyMenuItem     viewReportMenu            =     new MyMenuItem();
    MyMenuItem     exitMenu                  =     new MyMenuItem();
    
    // View Menu.
    JMenu     viewMenu               =     new JMenu();

    /**
     * Empty-text items stand for separators in the menu lists; their show flags hide the separator
     * belonging to a group.
     */
    MyMenuItem viewSep1 = new MyMenuItem("");
    MyMenuItem viewSep2 = new MyMenuItem("");
    MyMenuItem viewSep3 = new MyMenuItem("");
    MyMenuItem viewSep4 = new MyMenuItem("");
    MyMenuItem viewSep5 = new MyMenuItem("");
    MyMenuItem viewSep6 = new MyMenuItem("");

    MyMenuItem eventLogMenu          =     new MyMenuItem();
    MyMenuItem     groupViewMenu             =     new MyMenuItem();
    MyMenuItem     serverViewMenu            =     new MyMenuItem();
    MyMenuItem     HBACardViewMenu           =     new MyMenuItem();
    MyMenuItem     ViewRAIDCtrltMenu         =     new MyMenuItem();
    MyMenuItem     LDViewMenu                =     new MyMenuItem();
    MyMenuItem     PDViewMenu                =     new MyMenuItem();
    MyMenuItem     safteViewMenu             =     new MyMenuItem();
    MyMenuItem     fruViewMenu               =     new MyMenuItem();
    MyMenuItem ViewDefSANpathDevMenu = new MyMenuItem();
    MyMenuItem ViewUNdefSANpathDevMenu = new MyMenuItem();
    MyMenuItem ViewSANpathSPDMenu = new MyMenuItem();
    MyMenuItem ViewAvailSPDMenu = new MyMenuItem();
    MyMenuItem ViewSPDViewMenu = new MyMenuItem();
    MyMenuItem ViewConflictSPDMenu = new MyMenuItem();
    MyMenuItem ViewAllSPDListMenu = new MyMenuItem();
    MyMenuItem		arrayActProgressMenu = new MyMenuItem();
    MyMenuItem     agentOptionsMenu          =     new MyMenuItem();
		
    // Configuration Menu.
    JMenu     configurationMenu      =     new JMenu();
	
	MyMenuItem nasConfigureMenu = new MyMenuItem();

    MyMenuItem CfgSep1 = new MyMenuItem("");
    MyMenuItem CfgSep2 = new MyMenuItem("");
    MyMenuItem CfgSep3 = new MyMenuItem("");
    MyMenuItem CfgSep4 = new MyMenuItem("");

    MyMenuItem     easyConfigureMenu    =     new MyMenuItem();
    MyMenuItem     customConfigureMenu=     new MyMenuItem();

    MyMenuItem	SANpathLicMenu = new MyMenuItem();	
    MyMenuItem	SearchSPMenu		= new MyMenuItem();
    MyMenuItem  AddRemSPMenu	= new MyMenuItem();
		
    MyMenuItem	SanServerMenu	= new MyMenuItem();
    MyMenuItem	sanConflictLunMenu	= new MyMenuItem();
    MyMenuItem	lunPartManageMenu	= new MyMenuItem();
    MyMenuItem     saveConfigMenu            =     new MyMenuItem();
    MyMenuItem     loadConfigMenu            =     new MyMenuItem();		
    MyMenuItem	HostManagMenu = new MyMenuItem();
    MyMenuItem	SANnetPropMenu = new MyMenuItem();
    MyMenuItem DownloadFWMenu = new MyMenuItem();
    MyMenuItem RescanDiskMenu		= new MyMenuItem();
    // Array Administration Menu.
    JMenu     arrayAdminMenu         =     new JMenu();
    MyMenuItem     rebuildMenu               =     new MyMenuItem();
    MyMenuItem     paityCheckMenu            =     new MyMenuItem();
    MyMenuItem	schedulePaityCheckMenu =     new MyMenuItem(); 
    MyMenuItem	controllerAssignMenu			= new MyMenuItem();
    MyMenuItem     controllerMgmtMenu        =     new MyMenuItem();
    MyMenuItem     viewPeripherStatus_Menu   =     new MyMenuItem();

    // Help Menu.
    JMenu     helpMenu               =     new JMenu();
    MyMenuItem     helpContentsMenu          =     new MyMenuItem();
    MyMenuItem     helpAboutMenu             =     new MyMenuItem();
    MyMenuItem     helpDebugMenu             =     new MyMenuItem();

    MyCheckBoxMenuItem drawHDDUnderLDMenu =     new MyCheckBoxMenuItem();
    MyMenuItem     mediaCheckMenu            =     new MyMenuItem();
    MyMenuItem     editHostWWNMenu           =     new MyMenuItem();


    /**
     * Compares the event source with each field in turn; the first match wins and a source with no
     * match is ignored. Several actions are reachable from both a button and a menu item, for
     * example the configuration wizard and the event log view.
     */
    class SymAction implements ActionListener
    {
	public void actionPerformed(ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == helpAboutMenu)
		showAboutDlg();
	    else if (object == serverSetupDlg_ImgBtn)
		showServerSetupDlg();
	    else if (object == saveReportDlg_ImgBtn)
		showSaveReportDlg();
	    else if (object == eventLogView_ImgBtn)
		showEventLogView();	
	    else if (object == SaveEventLogDlg_ImgBtn)
		showSaveEventLogDlg();	
	    else if (object == DelEventLogDlg_ImgBtn)
		showDelEventLogDlg();	
	    else if (object == cfgWizardDlg_ImgBtn){
		showCfgWizardDlg();
	    } else if (object == customCfgDlg_ImgBtn){
		showCustomCfgDlg();
	    } else if (object == aboutDlg_ImgBtn){
		showAboutDlg();
	    } else if (object == easyConfigureMenu){
		showCfgWizardDlg();
	    } else if (object == saveConfigMenu){
		showSaveConfigDlg();
	    } else if (object == loadConfigMenu){
		showLoadConfigDlg();
	    } else if (object == loginMenu){
		showLoginDlg();
	    } else if (object == logoutMenu){
		showLogoutDlg();
	    } else if (object == groupViewMenu){
		showGroupView();
	    } else if (object == serverViewMenu){
		showServerView();
	    } else if (object == HBACardViewMenu){
		showHBACardView();
	    } else if (object == ViewRAIDCtrltMenu){
		showRAIDCtrltView();
	    } else if (object == LDViewMenu){
		showLogicalDriveView();
	    } else if (object == PDViewMenu){
		showDeviceView();
	    } else if (object == safteViewMenu){
		showSafteView();
	    } else if (object == fruViewMenu){
		showFruView();
	    } else if (object == arrayActProgressMenu){
		// The menu item and the progress button both pass false, so with several entries the user
		// picks one; only enableArrayAdminProgress_Action(true) opens them all.
		showSelectAdminProgressDialog(false);
	    } else if (object == agentOptionsMenu){
		showAgentOptionsDialog();
	    } else if (object == drawHDDUnderLDMenu){
		switchdrawHDDUnderLDMenu();
	    } else if (object == exitMenu){
		showExitDlg();
	    } else if (object == helpContentsMenu) {
		rshelp.launchHelp(rshelp.HELP_HTML_CONTENTS);
	    } else if (object == schedulePaityCheckMenu) {
		showSpcDlg();
	    } else if (object == controllerMgmtMenu){
		showCntlrMgmtDlg();
	    } else if (object == viewPeripherStatus_Menu){
		showPeripherStatusDlg();
	    } else if (object == paityCheckMenu){
		showPcDlg();
	    } else if (object == rebuildMenu){
		showRebuildDlg();
	    } else if (object == customConfigureMenu){
		showCustomCfgDlg();
	    } else if (object == nasConfigureMenu){
		showNASCfgDlg();
	    }else if (object == eventLogMenu){
		showEventLogView();
	    } else if (object == saveReportMenu){
		showSaveReportDlg();
	    } else if (object == viewReportMenu){
		showViewReportDlg();
	    } else if (object == serverListSetupMenu){
		showServerSetupDlg();					
	    } else if (object == LicenseManMenu){
		showLicenseManDlg();
	    } else if (object == mediaCheckMenu){
               showMediaCheckDlg();
            } else if (object == ViewDefSANpathDevMenu){
		showSpDefView();
	    } else if (object == ViewUNdefSANpathDevMenu){
		showSpUndefView();
	    } else if (object == ViewSANpathSPDMenu){
		showSPLunView();
	    } else if (object == ViewAvailSPDMenu){
		showAvailLunsView();
	    } else if (object == SanServerMenu){
		showServerLunsView();
	    } else if (object == ViewSPDViewMenu){
		showAssignLunView();
	    } else if (object == ViewConflictSPDMenu){
		showConflictView();
	    } else if (object == sanConflictLunMenu){
		showConflictLunView();
	    } else if (object == ViewAllSPDListMenu){
		showAllLunListView();
	    } else if (object == lunPartManageMenu){
		showLunPartionView();
	    } else if (object == SANpathLicMenu){
		LicSANpath();
	    } else if (object == SearchSPMenu){
		SearchSP();
	    } else if (object == AddRemSPMenu){
		showAddRemSPView();
	    } else if (object == controllerAssignMenu){
		AssignController();
	    } else if (object == switch_imgBtn){
		switchImgBtn_actionPerformed(event);
	    } else if (object == HWmask_Switch_imgBtn){
		switchHWImgBtn_actionPerformed(event);
	    } else if (object == editHostWWNMenu){
		showEditHostWWNDlg();
	    } else if (object == helpDebugMenu){
		SwitchDebug();
	    }	else if (object == HostManagMenu){
		showHostManagementDlg();
	    } else if (object == SANnetPropMenu){
		showSANnetPropDlg();
	    } else if (object == DownloadFWMenu){
		showDownloadFWDlg();
	    } else if (object == progress_ImgBtn){
		showSelectAdminProgressDialog(false);
	    }
	}
    }

    /**
     * Needs a SANpath totals selection, otherwise nothing happens; when isVersionAbove3_2 is false
     * an error is shown and no license dialog opens.
     */
    void LicSANpath()
    {
	csp_totaldevices sptotal = (csp_totaldevices)cobjectregistry.getSelected(cobjectregistry.SP_TOTALDEVICES);
	if(null != sptotal){
	    if (!sptotal.isVersionAbove3_2()) {
		JOptionPane.showMessageDialog
		    (this, 
		     OemMessages.getString("rs_mainframe_PathShortName_version_lower_than_3.2_do_not_support_input_license_in_console"), 
		     Messages.getString("rs_mainframe_Error_!"),JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    authorize_SP_dlg dlg = new authorize_SP_dlg(this, sptotal );
	    dlg.showDialog();
	}
    }

    /**
     * Performs the permission check and leaves the search to doSearchSP, which is public and
     * repeats only the server check.
     */
    void SearchSP()
    {
	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
	if (null == server) {
	    new rsexception
		(new cerror("rs_mainframe.SearchSP()","Null pointer.", cerror.WARNING));
	    return;
	}

	if (!server.hasConfigPermisssion()){
	    //do not have right to config.
	    server_login_dlg dlg = new server_login_dlg
		(this, 
		 2, 
		 13);
	    dlg.showDialog();
	    return;
	}
	doSearchSP();
    }

    /**
     * Runs the device search end to end: status message, authorization check, search dialog, a
     * remote call, a refresh of the totals object and its tree, a final status message, then
     * cleanup. Once the server check passes, the search item is disabled for the whole run and
     * re-enabled on every exit path.
     */
    public void doSearchSP()
    {		
	// -1 survives only if the remote call or stream reading fails, which selects the failure
	// message below.
	int status = -1;
		
	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
	if(null == server) return;
		
	String sServerDisplayName = server.getNodeText();
	// Status bar updates happen only when cenv.haveUI is set.
	if(cenv.haveUI) 
	    updateStatusBar
		(MessageFormat.format
		 (OemMessages.getString
		  ("rs_mainframe_server___{0}__Searching_PathShortName_Devices_......."), 
		  new Object[]{ sServerDisplayName }), 
		 1);
		
	enableSearchSP_Action(false);
		
	csp_totaldevices sptotal = server.getMachine().getSpTotal();
	// Authorization is checked only when isVersionAbove3_2 is true; if Check_AuthInfo fails the
	// license dialog opens, and cancelling it aborts the search with an error.
	if(sptotal.isVersionAbove3_2() &&
		!sptotal.Check_AuthInfo(sptotal.getCompanyName(), sptotal.getSerialNo(), sptotal.getAuthCode())){
	    authorize_SP_dlg dlg = new authorize_SP_dlg
		(this, sptotal );
	    dlg.showDialog();
	    if(dlg.isWasCanceled()){
		JOptionPane.showMessageDialog
		    (this, 
		     Messages.getString("rs_mainframe_The_search_operation_cannot_continue_until_you_input_the_correct_authorization_code."),
		     Messages.getString("Error"), 
		     JOptionPane.ERROR_MESSAGE);
		enableSearchSP_Action(true);
		return;
	    }
	}

	search_devices_dlg dlg = new search_devices_dlg(this);
	dlg.showDialog();
	
	txdata txd = null;
	rs_data_input_stream netis = null;
	try {
	    // The reply holds two ints in order: an error code, where non-zero creates a warning
	    // cerror but reading continues, then the status value. An IOException leaves status at -1.
	    txd = server.doNetIO
		(99, 1, null);
	    txd.getStatus();
	    netis = new rs_data_input_stream
		(new ByteArrayInputStream(txd.getByteStream()));			
	    
	    int reterr = netis.readInt();
	    if(reterr != 0){
		new cerror("Search " 
			   + OemMessages.getString("PathShortName") 
			   + " Devices", 
			   "Remote Operation Error: Unable to set SP devices.", 
			   cerror.WARNING);
	    }
			
	    status = netis.readInt();
	} catch (IOException ex) {			
	}
	
	// The totals object is refreshed and its tree rebuilt whether or not the remote call
	// succeeded; an rsexception here is ignored.
	try {
	    csp_totaldevices spt = null;
	    spt = server.getMachine().getSpTotal();
	    spt.refresh();
	    cobjectregistry.updateUI(spt);
	    cobjectregistry.buildTree(spt);
	} catch (rsexception ex) {
	}
	
	if(cenv.haveUI){
	    if(status != -1){
		updateStatusBar
		    (MessageFormat.format
		     (OemMessages.getString
		      ("rs_mainframe_server___{0}_Search_PathShortName_completed"),
		      new Object[]{ sServerDisplayName }),
		     1);
	    } else {
		updateStatusBar
		    (MessageFormat.format
		     (OemMessages.getString
		      ("rs_mainframe_server___{0}_Search_PathShortName_failed"),
		      new Object[]{ sServerDisplayName }),
		     2);
	    }
	}
	// The search dialog is disposed only after the refresh, so it stays up for the whole
	// operation.
	if(dlg != null) {
	    dlg.dispose();
	    dlg = null;
	}
				
	enableSearchSP_Action(true);		
    }

    void AssignController()
    {
	if(controllerReassignView == null) 
	    controllerReassignView = new controller_reassign_view();
	controllerReassignView.showView();
    }
	
    void enableAssignController(boolean bEnable)
    {
	controllerAssignMenu.setEnabled(bEnable);
    }

    void showSpDefView()
    {
	// Same selection pattern as the hardware views, keyed by the SANpath selection kinds.
	Object object = cobjectregistry.getSelected(cobjectregistry.SP_DEFINE_DEVICES);
	if (null == object) {
	    new rsexception
		(new cerror
		 ("rs_mainframe.showSpDefView()"
		  , "Null pointer.", cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}		
    }
	
    void showSpUndefView()
    {
	Object object = cobjectregistry.getSelected(cobjectregistry.SP_UNDEFINE_DEVICES);
	if (null == object) {
	    new rsexception
		(new cerror
		 ("rs_mainframe.showSpUndefView()"
		  , "Null pointer.", cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }
	
    void showSPLunView()
    {
	Object object = cobjectregistry.getSelected(cobjectregistry.SP_LUN);
	if (null == object) {
	    new rsexception
		(new cerror
		 ("rs_mainframe.showSPLunView()"
		  , "Null pointer.", cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}		
    }

    void showAddRemSPView()
    {
	// Uses the same SP_TOTALDEVICES selection as LicSANpath and opens its primary view.
	Object object = cobjectregistry.getSelected(cobjectregistry.SP_TOTALDEVICES);
	if (null == object) {
	    new rsexception
		(new cerror
		 ("rs_mainframe.AddRemSPMenu()"
		  , "Null pointer.", cerror.WARNING));
	} else {
	    cobjectregistry.showPrimaryView(object);
	}
    }

    /**
     * Reuses the view already registered for the selected node; otherwise creates one and adds it
     * to showViewList so the next call finds it. The other san views below follow the same
     * pattern.
     */
    void showAvailLunsView()
    {
	DefaultMutableTreeNode d 
	    = san_treeview.getSelected(san_define.AVAILABLE_LUNS);					
	if(d == null) return;
	san_view v = san_treeview.getView(d);
	if(null == v) {
	    v = new sp_available_view(d);
	    san_treeview.showViewList.addObject(v);
	}
	v.showView();
    }

    void showServerLunsView()
    {
	DefaultMutableTreeNode d 
	    = san_treeview.getSelected(san_define.SERVER_LUNS);
	if(d == null) return;
	san_view v = san_treeview.getView(d);
	if(null == v) {
	    v = new sp_server_view(d);
	    san_treeview.showViewList.addObject(v);
	}
	v.showView();	
    }

    void showAssignLunView()
    { 
	DefaultMutableTreeNode d = san_treeview.getSelected
	    (san_define.SANLUN);		
	if(d == null) return;
	DefaultMutableTreeNode parent = 
	    (DefaultMutableTreeNode) d.getParent();
	if(parent == null) return;
			
	san_view v = null;
	// The parent node's user object picks the view type: a san_avail parent gives an assign view,
	// a san_server parent an SPD view, and any other parent shows nothing.
	if(parent.getUserObject() instanceof san_avail) {
	    v = san_treeview.getView(d);
	    if(null == v) {
		v = new sp_assignlun_view(d);
		san_treeview.showViewList.addObject(v);
	    }
	} else if(parent.getUserObject() instanceof san_server) {
	    //spdview.
	    v = san_treeview.getView(d);
	    if(null == v) {
		v = new sp_spd_view(d);
		san_treeview.showViewList.addObject(v);
	    }
	}
		
	if(v != null) v.showView();
    }

    void showConflictLunView()
    {
	DefaultMutableTreeNode d = san_treeview.getSelected
	    (san_define.SANLUN);					
	if(d == null) return;
	san_view v = san_treeview.getView(d);
	if(null == v) {
	    v = new sp_conlun_view(d);
	    san_treeview.showViewList.addObject(v);
	}
	v.showView();
    }	

    void showConflictView()
    {
	DefaultMutableTreeNode d = san_treeview.getSelected
	    (san_define.CONFLICT_LUNS);					
	if(d == null) return;
	san_view v = san_treeview.getView(d);
	if(null == v) {
	    v = new sp_conflict_view(d);
	    san_treeview.showViewList.addObject(v);
	}
	v.showView();
    }	

    public static sp_lunlist_view lunListView = null;
	
    void showAllLunListView()
    {
	// Created on first use and kept in a static field for later calls.
	if(lunListView == null) lunListView = new sp_lunlist_view();
	lunListView.showView();
    }
    

    void showLunPartionView()
    {	
	DefaultMutableTreeNode d = san_treeview.getSelected
	    (san_define.SANPATH);					
	if(d == null) return;
	san_view v = san_treeview.getView(d);
	if(null == v) {
	    v = new sp_path_view(d);
	    san_treeview.showViewList.addObject(v);
	}
	v.showView();
    }		

    /**
     * Forwards presses and clicks on the status bar to the frame; both clear the status text.
     */
    class SymMouse extends MouseAdapter
    {
	SymMouse(rs_mainframe adaptee)
	{
	    this.adaptee = adaptee;
	}

	public void mousePressed(MouseEvent event)
	{
	    Object object = event.getSource();
	    if (object == statusBar)
		adaptee.statusBar_mousePressed(event);
	}

	public void mouseClicked(MouseEvent event)
	{  
	    Object object = event.getSource();
	    if (object == statusBar)
		adaptee.statusBar_mouseClicked(event);
	}

	private rs_mainframe adaptee;
    }

    /**
     * Sends the frame's close request to rsMainframe_WindowClosing, which shows the exit dialog
     * instead of closing.
     */
    class SymWindow extends WindowAdapter 
    {
	public void windowClosing(WindowEvent event)
	{
	    Object object = event.getSource();
	    if (object == adaptee)
		adaptee.rsMainframe_WindowClosing(event);
	}

	SymWindow(rs_mainframe adaptee)
	{
	    this.adaptee = adaptee;
	}
	private rs_mainframe adaptee;
    }

    void rsMainframe_WindowClosing(WindowEvent event) {
	showExitDlg();
    }


    void statusBar_mouseClicked(MouseEvent event)
    {
	clearStatus();
    }

    void statusBar_mousePressed(MouseEvent event)
    {
	clearStatus();
    }

    public void doAddRemSP()
    {
	tree.doAddRemSP();
    }

    public void doDragDropSpd()
    {
	// Delegates to san_treeview with the static santree set in init_AllTreeView.
	san_treeview.doDragDropSpd(rs_mainframe.santree);
    }

    /**
     * Clears the selection, flips between tab 0 and IDX_RESOURCE_VIEW depending on whether the
     * resource tree is visible, sets the tooltip to name the other view, then recomputes menu and
     * toolbar states for the new tab.
     */
    void switchImgBtn_actionPerformed(ActionEvent event) {
	cobjectregistry.setSelected(null);

	if(sptreeview.isVisible()){
	    TabPanel.setSelectedIndex(0);
	    switch_imgBtn.setToolTipText(Messages.getString("rs_mainframe_Change_to_resource_view"));
	} else {
	    TabPanel.setSelectedIndex(IDX_RESOURCE_VIEW);
	    switch_imgBtn.setToolTipText(Messages.getString("rs_mainframe_Change_to_main_view"));
	}

	cobjectregistry.enable_disable_Menu_Toolbar();
    }


    /**
     * Fast path: an enabled button is turned off when the event's server has status 1; in every
     * other case all servers are scanned.
     */
    public void enableSwitchHW(cserver eventServer){
	if(eventServer != null 
	   && HWmask_Switch_imgBtn.isEnabled() 
	   && eventServer.getStatus() == 1){
	    HWmask_Switch_imgBtn.setEnabled(false);
	} else {
	    enableSwitchHW();
	}
    }

    /**
     * The filter switch is enabled only when no listed server has status 1; for example servers
     * with statuses 2, 1 and 3 leave it disabled, the scan stopping at the second.
     */
    public void enableSwitchHW(){
	boolean enable = true;
	int total = serverlist.getTotalServers();
	for(int i=0; i<total; i++){
	    cserver server = serverlist.getServerAt(i);
	    if(server != null
	       && server.getStatus() == 1){
		enable = false;
		break;
	    }
	}
	HWmask_Switch_imgBtn.setEnabled(enable);
    }
	
    /**
     * Like the resource switch, but entering the filter view first starts any pending filter tree
     * rebuild.
     */
    void switchHWImgBtn_actionPerformed(ActionEvent event) {
	cobjectregistry.setSelected(null);

	if(hwmask_view.isVisible()){
	    TabPanel.setSelectedIndex(0);
	    HWmask_Switch_imgBtn.setToolTipText(Messages.getString("rs_mainframe_Change_to_LUN_Filter_view"));
	} else {
	    handleRebuildLunMaskTree();
	    TabPanel.setSelectedIndex(IDX_FILTER_VIEW);
	    HWmask_Switch_imgBtn.setToolTipText(Messages.getString("rs_mainframe_Change_to_main_view"));
	}

	cobjectregistry.enable_disable_Menu_Toolbar();
    }

    /**
     * Reloads in a new thread in cenv's thread group, so the event dispatch thread is not held
     * while servers reload.
     */
    void RefreshImgBtn_actionPerformed(ActionEvent event) {
	reloadThread r = new reloadThread();	
	Thread index = new Thread(cenv.getThreadGroup(), r);	    		
	index.start();
    }

    class reloadThread implements Runnable{
	public void run(){
	    // Managed servers are gathered first and reloaded afterwards.
	    int total = serverlist.getTotalServers();
	    Vector v = new Vector();
	    for(int i=0; i<total; ++i){
		cserver server = serverlist.getServerAt(i);
		if(server.isManaged()){
		    v.addElement(server);
		}
	    }
				
	    for(int i = 0; i < v.size(); ++i){
		((cserver)v.elementAt(i)).ReloadSANscapeData();
	    }
	    // When the filter view is showing, its tree is marked stale and rebuilt at once.
	    if(hwmask_view.isVisible()) {
		NeedRebuildLunMaskTree = true;
		handleRebuildLunMaskTree();
	    }
	}
    }

    /**
     * Set when the filter tree must be rebuilt; handleRebuildLunMaskTree consumes it.
     */
    boolean NeedRebuildLunMaskTree = false;
    /**
     * Starts a splash thread and the filter view's own run in cenv's thread group, then clears the
     * flag so each request starts at most one rebuild.
     */
    void handleRebuildLunMaskTree()
    {
	if(NeedRebuildLunMaskTree) {
	    Thread m = new Thread(cenv.getThreadGroup(), new hwmask_splash(180));
	    m.start();
	    m = new Thread(cenv.getThreadGroup(), hwmask_view);
	    m.start();
	    NeedRebuildLunMaskTree = false;
	}
    }

    /**
     * When the main tree is visible, starts the filter view's run, switches to the filter tab and
     * sets its divider at half; otherwise returns to tab 0.
     */
    void DisplayLunMaks(ActionEvent event) {
	if(tree.isVisible()){
			
	    Thread r = new Thread(cenv.getThreadGroup(), hwmask_view);
	    r.start();
	    TabPanel.setSelectedIndex(IDX_FILTER_VIEW);
	    hwmask_view.setDividerLocation(0.5);
	} else {
	    TabPanel.setSelectedIndex(0);
	}
    }

    boolean isSPViewUsable = false;

    /**
     * Tab 0 is the main view in every build; unlike the other two indices it is final.
     */
    public static final int IDX_MAIN_VIEW = 0;

    void SwitchDebug()
    {
	// Flips the debug state first, then sets the menu text from the new state.
	cdebug.setDebug(!cdebug.isDebug());
	if(cdebug.isDebug())
	    helpDebugMenu.setText(Messages.getString("rs_mainframe_Close_LUN_Filter_Debug"));
	else
	    helpDebugMenu.setText(Messages.getString("rs_mainframe_Open_LUN_Filter_Debug"));
    }


    void showHostManagementDlg()
    {
	// Host management and the LUN filter properties both require configuration rights on every
	// filter server first, asked for through checkLoginForHWLUNMasking.
	if(!checkLoginForHWLUNMasking()){
	    JOptionPane.showMessageDialog
		(this, 
		 Messages.getString("rs_mainframe_Login_Failed_!"), 
		 Messages.getString("Error"), 
		 JOptionPane.ERROR_MESSAGE);
	    return;
	}
		
	hwmask_hostmanage_dlg dlg = new hwmask_hostmanage_dlg(this, true);
	dlg.init_dialog();
	dlg.showDialog();		
    }


    void showEditHostWWNDlg()
    {
	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);	
	if (null == server) {
	    new rsexception(new cerror("rs_mainframe.showEditHostWWNDlg()",
					  "Null pointer.", cerror.WARNING));
	    return;
	}

	if(!server.hasConfigPermisssion()){
	    server_login_dlg dlg = new server_login_dlg
		(this, 
		 2, 
		 31);
	    dlg.showDialog();
	    return;			
	}

	cift ift = (cift)cobjectregistry.getSelected(cobjectregistry.IFT);
	if(ift != null){
	    hostid_wwn_dlg dlg = new hostid_wwn_dlg(ift, this);
	    dlg.showDialog();
	}
    }

    void showSANnetPropDlg()
    {
	if(!checkLoginForHWLUNMasking()){
	    JOptionPane.showMessageDialog
		(this, 
		 Messages.getString("rs_mainframe_Login_Failed_!"), 
		 Messages.getString("Error"), 
		 JOptionPane.ERROR_MESSAGE);
	    return;
	}
		
	hwmask_sannet_prop_dlg dlg = new hwmask_sannet_prop_dlg(raidscapemain.rsMainFrame,true);
	dlg.init_Choice(null);
	dlg.showDialog();		
    }

    /** Asks for a login on every LUN filter server without configuration rights; waits for each login to finish. */
    private boolean checkLoginForHWLUNMasking()
    {
	// Starts true, so an empty storage tree passes without any prompt.
	boolean canHWMask = true;
		
	DefaultMutableTreeNode root = 
	    hwmaskview.getStorageTreeRoot();

	int total = root.getChildCount();
	for(int i = 0; i < total; i++){
	    DefaultMutableTreeNode conetNode = 
		(DefaultMutableTreeNode)root.getChildAt(i);
	    // Each top-level node's user object is cast to hwmask_storagetree_sannet; a null primary
	    // IFT or server is skipped.
	    cift ift = ((hwmask_storagetree_sannet)
			conetNode.getUserObject()).getPrimIft();
	    if(ift != null){
		cserver svr = ift.getServer();
		if(svr != null && !svr.hasConfigPermisssion()){
		    hwmask_login_observer observer = new hwmask_login_observer();
		    hwmask_server_login_dlg dlg = new hwmask_server_login_dlg
			(this, 
			 2, svr, observer);
		    dlg.showDialog();
					
		    // Polls once a second until the observer reports the login finished; interruptions are
		    // ignored and the wait continues.
		    while(observer.LoginFinished == false){
			try{Thread.sleep(1000);}catch(InterruptedException e){}
		    }
		    // The first server still lacking permission stops the loop and fails the whole check;
		    // later servers are not asked.
		    if(!svr.hasConfigPermisssion()){
			canHWMask = false;
			break;
		    }
		}
	    }
	}
	return canHWMask;
    }
	
    public void enableLUNMask_Action(boolean bEnable)
    {
	HostManagMenu.setEnabled(bEnable);
	SANnetPropMenu.setEnabled(bEnable);
    }	
	
    public void enableEditHostWWN_Action(boolean bEnable)
    {
	editHostWWNMenu.setEnabled(bEnable);
    }
	
    public void enableRescanDisk_Action(boolean bEnable)
    {
	RescanDiskMenu.setEnabled(bEnable);
    }

    public void showLicenseManDlg()
    {
	licenseMan_dlg dlg = new licenseMan_dlg(this, true);
	if(dlg != null) {
	    dlg.showDialog();
	}
	dlg = null;
    }

    /**
     * No selected server means nothing happens; without config permission the login dialog is
     * shown instead of the download dialog.
     */
    public void showDownloadFWDlg()
    {
	cserver server = (cserver)cobjectregistry.getSelected(cobjectregistry.SERVER);
	if(server != null){
	    if(server.hasConfigPermisssion()){
		downloadFW_dlg dlg = new downloadFW_dlg(this);
		dlg.init(server);
		dlg.showDialog();
		dlg = null;
	    } else {
		server_login_dlg dlg = new server_login_dlg
		    (this, 
		     2, 
		     27);
		dlg.showDialog();
	    }
	}	
    }

    /**
     * Not final: OEM builds swap these in init_AllTreeView after the resource tab is removed, so
     * they hold their final values only once the frame is built.
     */
    public static int IDX_RESOURCE_VIEW = 1;
    public static int IDX_FILTER_VIEW = 2;

    JPanel CenterPanel = new JPanel();
    JTabbedPane TabPanel = new JTabbedPane();

    /**
     * Static views set in init_AllTreeView and shared with code that reaches them through the
     * class.
     */
    public static rs_tree tree = null;
    public static san_treeview santree = null;
    public static sp_treeview sptreeview = null;
    public hwmaskview hwmask_view = null;

    public rs_treenode addTreeNode(cobjectregistry company, rs_treenode parentrs_treenode)
	throws rsexception
    {
	return tree.addTreeNode(company, parentrs_treenode);
    }

    public void removeTreeNode(rs_treenode rs)
	throws rsexception {
	tree.removeTreeNode(rs);
	tree.redraw();	
    }

    /**
     * Skips the redraw so several removals can be followed by a single redrawTree call.
     */
    public void removeTreeNodeWithoutRedraw(rs_treenode rs)
	throws rsexception {
	tree.removeTreeNode(rs);
    }

    public void redrawTree(){
	tree.redraw();	
    }

    /**
     * Any tab change clears the selection. The filter tab handles a pending rebuild and refreshes
     * menus at once; for other tabs the pending refresh and the menu update are queued with
     * invokeLater and run after the current event finishes.
     */
    class SymChangeListener implements ChangeListener {
	public void stateChanged(ChangeEvent event)
	{
	    Object object = event.getSource();
	    if (object == TabPanel) {
		cobjectregistry.setSelected(null);
		int newIdx = TabPanel.getSelectedIndex();
		if(IDX_FILTER_VIEW == newIdx){
		    handleRebuildLunMaskTree();
		    cobjectregistry.enable_disable_Menu_Toolbar();
		} else {
		    javax.swing.SwingUtilities.invokeLater(new Runnable(){
			    public void run()
			    {
				startPendingRefresh();
				cobjectregistry.enable_disable_Menu_Toolbar();
			    }
			});
		}
	    }
	}
    }

    /**
     * Only managed servers start their pending refresh.
     */
    private void startPendingRefresh()
    {
	int total = serverlist.getTotalServers();
	for(int i=0; i<total; ++i){
	    cserver server = serverlist.getServerAt(i);
	    if(server.isManaged()){
		server.startPendingRefresh();
	    }
	}
    }

    /**
     * The three view tests compare the selected tab index with the index fields, so in OEM builds
     * isInResourceView is never true.
     */
    public boolean isInMainView(){
	return TabPanel.getSelectedIndex() == IDX_MAIN_VIEW;
    }

    public boolean isInResourceView(){
	return TabPanel.getSelectedIndex() == IDX_RESOURCE_VIEW;
    }

    public boolean isinFilterView(){
	return IDX_FILTER_VIEW == TabPanel.getSelectedIndex();
    }
	
    /**
     * prepareImage starts loading the collapsed and expanded image for every status from 0 to
     * capi.MAX_STATUS minus one, with the frame as observer.
     */
    void preload_TreenodeImages() {
	//preload image for extended state
	tree_node_images tni = new tree_node_images();
	Image image = null;
	Image image1 = null;
	for (int j = 0; j < capi.MAX_STATUS; j++) {
	    image = tree_node_images.getImage(2, j, tree_node_images.COLLAPSED);
	    image1 = tree_node_images.getImage(2, j, tree_node_images.EXPANDED);
	    prepareImage(image, this);
	    prepareImage(image1, this);
	}
    }

    private void init_AllTreeView()
    {
	getContentPane().add("Center", CenterPanel);
	CenterPanel.setLayout(new BorderLayout(0, 0));
	CenterPanel.add("Center", TabPanel);
	TabPanel.setTabPlacement(JTabbedPane.TOP);
		
	tree = new rs_tree();
	// 16777215 is 0xFFFFFF, so the tree background is white.
	tree.setBackground(new Color(16777215));
	TabPanel.add(Messages.getString("rs_mainframe_Main_View"), tree);
		
	sptreeview = new sp_treeview();
	santree = (san_treeview)san_tree.tree;
	sptreeview.setBackground(new Color(16777215));
	TabPanel.add(Messages.getString("rs_mainframe_Resource_View"), sptreeview);

	hwmask_view = new hwmaskview();
	hwmask_view.init();
	TabPanel.add(Messages.getString("rs_mainframe_Filter_View"), hwmask_view);
	// In OEM builds the second tab is removed, the filter tab shifts to index 1, and
	// IDX_RESOURCE_VIEW moves to 2, an index no remaining tab has.
	TabPanel.setSelectedIndex(0);
	if(cenv.isOEM) {
	    // OEM builds have no resource view tab
	    TabPanel.removeTabAt(1);
	    IDX_FILTER_VIEW = 1;
	    IDX_RESOURCE_VIEW = 2;
	}
		
	//SymMouse listener in status bar
	SymMouse aSymMouse = new SymMouse(this);
	statusBar.addMouseListener(aSymMouse);
	// The change listener is added after all tabs and the initial selection exist, so building the
	// tabs does not trigger it.
	TabPanel.addChangeListener(new SymChangeListener());
    }

    /** Menu item that can be left out when its menu is rebuilt. */
    private static class MyMenuItem extends JMenuItem
    {
	/**
	 * Read only by reloadOneMenu; it does not call setVisible, so a hidden item disappears only
	 * when its menu is rebuilt.
	 */
	private boolean _isShow = true;
		
	public MyMenuItem()
	{
	    super();
	}
		
	public MyMenuItem(String sLabel)
	{
	    super(sLabel);
	}
		
	public boolean isShow(){return _isShow;}
	public void setShow(boolean bShow){_isShow = bShow;}
    }
	
    private static class MyCheckBoxMenuItem extends JCheckBoxMenuItem
    {
	private boolean _isShow = true;
		
	public MyCheckBoxMenuItem()
	{
	    super();
	}
		
	public MyCheckBoxMenuItem(String sLabel)
	{
	    super(sLabel);
	}
		
	public boolean isShow(){return _isShow;}
	public void setShow(boolean bShow){_isShow = bShow;}
    }
    
    /**
     * Media scan follows the admin pattern: an IFT selection first, then code 5, which
     * adminSecurityCheck maps to configuration permission.
     */
    void showMediaCheckDlg()
    {
           if (!adminIFTAvailabilityCheck()) {
             new rsexception
		(new cerror("rs_mainframe.showMediaCheckDlg()",
			    "Null pointer.", cerror.WARNING));
            return;
           }
           cift ift = (cift)cobjectregistry.getSelected(cobjectregistry.IFT);
	   if (null == ift) {
		new rsexception(new cerror("rs_mainframe.showMediaCheckDlg()",
		    "cift Null pointer.", cerror.WARNING));
		return;
           }
	    
           if (!adminSecurityCheck(5)) {
                server_login_dlg dlg = new server_login_dlg(this, 
                2, 32);
                dlg.showDialog();
                return;
            }
            mediacheck_dlg dlg = new mediacheck_dlg(this, true);
            dlg.showDialog();

    }

    /**
     * Also turned off by enableAdmin_ActionEx when no IFT, configuration or drive list is
     * available.
     */
    public void enaleMediaCheckConfiguration_Action(boolean bEnable)
    {
	mediaCheckMenu.setEnabled(bEnable);
    }
}
