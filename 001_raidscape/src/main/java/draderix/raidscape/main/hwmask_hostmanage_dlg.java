/*
 * Runs a host-management dialog. The user picks a SANnet from a combo box and sees its connected
 * and available hosts in two tables. The user can create, edit or delete available hosts and move
 * hosts between the two lists. init_dialog fills four static lists with the SANnet tree nodes,
 * working clones of the SANnet objects, the originals and a modified flag; the lists stay in step
 * by index, and all edits go to the clones. Each selection change rebuilds ConnectedHosts and
 * AvaliableHosts from the selected clone's subobjects and reloads both tables. OK copies the
 * clones' subobjects back into the originals and starts a save action on background threads, and
 * the static SaveConfig rewrites the mask file of each modified SANnet.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;

public class hwmask_hostmanage_dlg extends rs_dialog
{

	/**
	 * Four parallel lists, one entry per combo item at the same index: the SANnet tree node, the
	 * editable clone, the original object and a Boolean modified flag. init_dialog appends to all
	 * four in one step, so an index that is valid for the combo box is valid for each list. They
	 * are static, so they survive dispose() for SaveConfig, and every new dialog replaces them in
	 * _init_dlg.
	 */
	private	static	cobjectll	SANnetNode_Set	= null;
	private	static	cobjectll	SANnetObject_Set = null;
	private	static	cobjectll	SANnetObject_Set_SRC = null;
	private	static	cobjectll	SANnetModified	= null;

	/**
	 * Holds every host of the hosts tree plus the hosts created here. Entries may be hwmask_object
	 * or DefaultMutableTreeNode, and lookup and removal match them by IP address.
	 */
	private	cobjectll	AllAvaliableHosts = new cobjectll();
	/**
	 * These two lists hold the OBJ_HOST and OBJ_AVAILABLE_HOST subobjects of the selected clone.
	 * Each rebuild assigns a new list object rather than refilling the old one.
	 */
	private	cobjectll	ConnectedHosts = null;
	private	cobjectll	AvaliableHosts = null;

	/**
	 * Index of the SANnet whose clone is being edited; every handler uses it to pick its entry in
	 * the parallel lists. It stays -1 when no SANnet exists.
	 */
	private	static	int OldItemIndex=-1;
	/**
	 * Set by a change in any SANnet and cleared only when a new dialog is built. OK and SaveConfig
	 * do nothing while it is false.
	 */
	private static boolean needWrite_And_RebuildTree=false;
	
	/**
	 * Config permission of the selected SANnet's agent host. The table loaders disable every
	 * editing button when it is false.
	 */
	private	boolean	HavePermission = false;

	/**
	 * The header labels are looked up once, at class load, so both tables keep the messages
	 * resolved at that time.
	 */
	static String[]	columnNames = { Messages.getString("hwmask_hostmanage_dlg_Name"), Messages.getString("IP_Address"), Messages.getString("hwmask_hostmanage_dlg_OS") };
	/**
	 * Shared marker object. AddJButton stores it in TreeObj of each host it connects, and
	 * RemoveJButton clears TreeObj only while it still holds this marker.
	 */
	public	static	hwmask_hosttree_allhosts tmpTreeObj = new hwmask_hosttree_allhosts();
	SymItem lSymItem;

public hwmask_hostmanage_dlg(Frame parent, boolean modal)
{
	super( parent, modal);
	_init_dlg();
}

public hwmask_hostmanage_dlg(Dialog parent, boolean modal)
{
	super( parent, modal);
	_init_dlg();
}

/**
 * Builds the whole layout, installs empty table models and listeners, and resets the static state
 * left from any earlier dialog. Both constructors run it before init_dialog can fill the lists it
 * creates.
 */
private	void _init_dlg()
{
	setVisible(false);
	OK_btn.setText( Messages.getString("OK"));
	OK_btn.setMnemonic( Messages.getMnemonic("mnemonic.OK"));
	SANnet_JLabel.setText( OemMessages.getString("hwmask_hostmanage_dlg_Select_SANnetNameL_System"));
	SANnet_choice.setBackground(Color.white);

	// One GridBagConstraints instance is reused for both GridBag panels; addCompToGridBagLayout is
	// given the grid position and span for each component.
	paneConstraints.fill = GridBagConstraints.HORIZONTAL;
	paneConstraints.anchor = GridBagConstraints.WEST;
	paneConstraints.insets = new Insets(5,5,5,5);
	paneConstraints.weightx = 50;
	paneConstraints.weighty = 0;

	panelLabel.setLayout( new GridBagLayout());
	myComponentUtil.addCompToGridBagLayout(panelLabel, SANnet_JLabel, paneConstraints, 0,0,1,1);
	myComponentUtil.addCompToGridBagLayout(panelLabel, SANnet_choice, paneConstraints, 1,0,1,1);
	myComponentUtil.addCompToGridBagLayout(panelLabel, Box.createHorizontalStrut(150), paneConstraints, 2,0,1,1);

	JPanel1.setLayout(new BorderLayout());
	JScrollPane1.setOpaque(true);
	JScrollPane1.setPreferredSize(new Dimension(285, 138));
	Aval_Host_JTable.setAutoscrolls(false);
	// With auto-resize off, the columns keep the widths set at the end of this method. 78 + 105 +
	// 160 = 343 pixels is wider than the 285-pixel scroll pane, so the tables scroll horizontally.
	Aval_Host_JTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	JScrollPane1.getViewport().add(Aval_Host_JTable);
	Aval_Host_JTable.setRowHeight(22);

	AddHost_JButton.setText( Messages.getString("hwmask_hostmanage_dlg_Add..."));
	AddHost_JButton.setMnemonic( Messages.getMnemonic("hwmask_hostmanage_dlg.mnemonic.Add..."));
	EditHost_JButton.setText( Messages.getString("hwmask_hostmanage_dlg_Edit..."));
	EditHost_JButton.setMnemonic( Messages.getMnemonic("hwmask_hostmanage_dlg.mnemonic.Edit..."));
	RemoveHost_JButton.setText( Messages.getString("hwmask_hostmanage_dlg_Remove"));
	RemoveHost_JButton.setMnemonic( Messages.getMnemonic("hwmask_hostmanage_dlg.mnemonic.Remove"));

	panelAvaBtn.setLayout( new BoxLayout( panelAvaBtn, BoxLayout.X_AXIS));
	panelAvaBtn.add( Box.createHorizontalGlue());
	panelAvaBtn.add( AddHost_JButton);
	panelAvaBtn.add( Box.createHorizontalStrut(5));
	panelAvaBtn.add( EditHost_JButton);
	panelAvaBtn.add( Box.createHorizontalStrut(5));
	panelAvaBtn.add( RemoveHost_JButton);

	panelAvaHost.setLayout( new BoxLayout( panelAvaHost, BoxLayout.Y_AXIS));
	panelAvaHost.setBorder( myComponentUtil.getWindowsBorder());
	panelAvaHost.add( JScrollPane1);
	panelAvaHost.add( Box.createVerticalStrut(10));
	panelAvaHost.add( panelAvaBtn);

	JPanel1.add(panelAvaHost);

	Add_JButton.setText( Messages.getString("hwmask_hostmanage_dlg_Add_>"));
	Add_JButton.setMnemonic( Messages.getMnemonic("hwmask_hostmanage_dlg.mnemonic.Add_>"));
	Remove_JButton.setText( Messages.getString("hwmask_hostmanage_dlg_<_Remove"));
	Remove_JButton.setMnemonic( Messages.getMnemonic("hwmask_hostmanage_dlg.mnemonic.<_Remove"));

	panelBtn.setLayout( new GridBagLayout());
	myComponentUtil.addCompToGridBagLayout(panelBtn, Add_JButton, paneConstraints, 0,0,1,1);
	myComponentUtil.addCompToGridBagLayout(panelBtn, Box.createVerticalStrut(15), paneConstraints, 0,1,1,1);
	myComponentUtil.addCompToGridBagLayout(panelBtn, Remove_JButton, paneConstraints, 0,2,1,1);

	JPanel2.setLayout(new BorderLayout());
	JScrollPane2.setOpaque(true);
	JScrollPane2.setPreferredSize(new Dimension(285, 177));
	Conn_Host_JTable.setAutoscrolls(false);
	Conn_Host_JTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	JScrollPane2.getViewport().add(Conn_Host_JTable);
	Conn_Host_JTable.setRowHeight(22);

	JPanelConHost.setLayout( new BoxLayout( JPanelConHost, BoxLayout.Y_AXIS));
	JPanelConHost.setBorder( myComponentUtil.getWindowsBorder());
	JPanelConHost.add( JScrollPane2);

	JPanel2.add(JPanelConHost);

	Help_JButton.setText( Messages.getString("Help"));
	Help_JButton.setMnemonic( Messages.getMnemonic("mnemonic.Help"));
	Cancel_JButton.setText( Messages.getString("Cancel"));
	Cancel_JButton.setMnemonic( Messages.getMnemonic("mnemonic.Cancel"));

	panelFuncBtn.setLayout( new BoxLayout( panelFuncBtn, BoxLayout.X_AXIS));
	panelFuncBtn.add( Box.createHorizontalGlue());
	panelFuncBtn.add( OK_btn);
	panelFuncBtn.add( Box.createHorizontalStrut(5));
	panelFuncBtn.add( Cancel_JButton);
	panelFuncBtn.add( Box.createHorizontalStrut(5));
	panelFuncBtn.add( Help_JButton);

	panelAvaConHost.setLayout( new BoxLayout( panelAvaConHost, BoxLayout.X_AXIS));
	panelAvaConHost.add( JPanel1);
	panelAvaConHost.add( Box.createHorizontalStrut(10));
	panelAvaConHost.add( panelBtn);
	panelAvaConHost.add( Box.createHorizontalStrut(10));
	panelAvaConHost.add( JPanel2);

	panelTotal.setLayout( new BoxLayout( panelTotal, BoxLayout.Y_AXIS));
	panelTotal.setBorder( myComponentUtil.getWindowsBorder());
	panelTotal.add( panelLabel);
	panelTotal.add( Box.createVerticalStrut(10));
	panelTotal.add( panelAvaConHost);
	panelTotal.add( Box.createVerticalStrut(10));
	panelTotal.add( panelFuncBtn);

	Container cldContainer = getContentPane();
	cldContainer.setLayout( new BorderLayout());
	cldContainer.add( panelTotal, BorderLayout.CENTER);

	Addall_JButton.setText( Messages.getString("hwmask_hostmanage_dlg_Add_all_>>"));
	Addall_JButton.setMnemonic( Messages.getMnemonic("hwmask_hostmanage_dlg.mnemonic.Add_all_>>"));
	Removeall_JButton.setText( Messages.getString("hwmask_hostmanage_dlg_<<_Remove_all"));
	Removeall_JButton.setMnemonic( Messages.getMnemonic("hwmask_hostmanage_dlg.mnemonic.<<_Remove_all"));
	// The add-all and remove-all buttons are labelled and sized but kept hidden, and they get no
	// action listener.
	Addall_JButton.setBounds(321,171,117,38);
	Addall_JButton.setVisible(false);
	Removeall_JButton.setBounds(321,277,117,38);
	Removeall_JButton.setVisible(false);

	setTitle( Messages.getString("hwmask_hostmanage_dlg_Configure_Host/WWN"));

	// Each table gets its own model. Rows are written as [host object, IP, OS], and the handlers
	// read column 0 back as the hwmask_object.
	hwmask_dialog_DefaultTableModel pTableModeL = new hwmask_dialog_DefaultTableModel( columnNames, 0 );
	hwmask_dialog_DefaultTableModel pATableModeL = new hwmask_dialog_DefaultTableModel( columnNames, 0 );

	Conn_Host_JTable.setModel( pTableModeL );
	Aval_Host_JTable.setModel( pATableModeL );

	// The static state is reset on every construction, so no SANnet lists, index or pending-write
	// flag carry over from a previous dialog.
	SANnetNode_Set		= new cobjectll();
	SANnetObject_Set	= new cobjectll();
	SANnetObject_Set_SRC= new cobjectll();
	SANnetModified		= new cobjectll();
	OldItemIndex		= -1;
        needWrite_And_RebuildTree=false;
	

	SANnet_JLabel.setForeground(Color.black);

	addWindowListener(new SymWindow(this));

	// The item listener is kept in a field so init_dialog can detach it while it fills the combo
	// box.
	lSymItem =new SymItem();
	SANnet_choice.addItemListener(lSymItem);
	SymAction lSymAction = new SymAction();
	AddHost_JButton.addActionListener(lSymAction);
	EditHost_JButton.addActionListener(lSymAction);
	RemoveHost_JButton.addActionListener(lSymAction);
	OK_btn.addActionListener(lSymAction);
	Cancel_JButton.addActionListener(lSymAction);
	Help_JButton.addActionListener(lSymAction);
	Add_JButton.addActionListener(lSymAction);
	Remove_JButton.addActionListener(lSymAction);

	Integer ColWidth[]= { new Integer(78), new Integer(105), new Integer(160)};
	hwmask_define.setColumnSizes( Aval_Host_JTable, ColWidth);
	hwmask_define.setColumnSizes( Conn_Host_JTable, ColWidth);
}

myBorderPanel	JPanel2 = new myBorderPanel(Messages.getString("hwmask_hostmanage_dlg_Connected_Hosts"));
myBorderPanel	JPanel1 = new myBorderPanel(Messages.getString("hwmask_hostmanage_dlg_Available_Hosts"));

JComboBox<Object> SANnet_choice = new JComboBox<>();
JLabel   SANnet_JLabel = new JLabel();

JButton	OK_btn = new JButton();
JButton	Cancel_JButton = new JButton();
JButton	Help_JButton = new JButton();

JScrollPane JScrollPane2 = new JScrollPane();
JTable Conn_Host_JTable = new JTable();
JScrollPane JScrollPane1 = new JScrollPane();
JTable Aval_Host_JTable = new JTable();

JButton	EditHost_JButton = new JButton();
JButton	RemoveHost_JButton = new JButton();
JButton	AddHost_JButton = new JButton();
JButton	Add_JButton = new JButton();
JButton	Addall_JButton = new JButton();
JButton	Remove_JButton = new JButton();
JButton	Removeall_JButton = new JButton();

JPanel panelLabel = new JPanel();
JPanel panelAvaHost = new JPanel();
JPanel panelAvaBtn = new JPanel();
JPanel panelBtn = new JPanel();
JPanel JPanelConHost = new JPanel();
JPanel panelAvaConHost = new JPanel();
JPanel panelFuncBtn = new JPanel();
JPanel panelTotal = new JPanel();

GridBagConstraints paneConstraints = new GridBagConstraints();


/**
 * Closing the window only hides the dialog; unlike Cancel it does not dispose it, and it copies
 * nothing back.
 */
static class SymWindow extends java.awt.event.WindowAdapter
{
	private final hwmask_hostmanage_dlg dialog;

	SymWindow( hwmask_hostmanage_dlg dlg )
	{
		this.dialog = dlg;
	}

	public void windowClosing(java.awt.event.WindowEvent event)
	{
		Object object = event.getSource();
		if (object == dialog) dialog.hwmask_hostmanage_dlg_WindowClosing(event);
	}
}

void hwmask_hostmanage_dlg_WindowClosing(java.awt.event.WindowEvent event)
{
	setVisible(false);
}

class   SymItem implements java.awt.event.ItemListener
{
	public  void  itemStateChanged(java.awt.event.ItemEvent event)
	{
		Object  object=event.getSource();
		if  (object==SANnet_choice)
			SANnetChoice_ItemStateChanged(event);
	}
}

/**
 * Handles a SANnet selection; a null event stands for the direct call from init_dialog. Deselect
 * events are ignored and reselecting the current index does nothing, so each real change rebuilds
 * the lists once. Example: switching from item 0 to item 2 sets OldItemIndex to 2, reads the
 * permission from the agent host of SANnetNode_Set[2] and loads the hosts of clone 2.
 */
void    SANnetChoice_ItemStateChanged(java.awt.event.ItemEvent event)
{
	if ((event!=null)&&(event.getStateChange()!=ItemEvent.SELECTED))
		return;
	int ItemIndex=SANnet_choice.getSelectedIndex();
	if (OldItemIndex==ItemIndex)
		return;
	OldItemIndex=ItemIndex;
	
	DefaultMutableTreeNode pDftMtNode =(DefaultMutableTreeNode) SANnetNode_Set.getObjectAt(ItemIndex);
	hwmask_storagetree_sannet pSANnetObj = (hwmask_storagetree_sannet) pDftMtNode.getUserObject();
	// The permission must be set before loadToTable, because the loaders enable buttons from it.
	HavePermission = pSANnetObj.getAgentHost().hasConfigPermisssion();

	getConnectedHosts();
	getAvalibaleHosts();
	loadToTable();
	
}


/**
 * Routes each button to its handler by event source. Help opens the host-management help page
 * directly.
 */
class SymAction implements java.awt.event.ActionListener
{
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object object = event.getSource();
		if (object == AddHost_JButton) AddHostJButton_actionPerformed(event);
		else if (object == EditHost_JButton) EditHostJButton_actionPerformed(event);
		else if (object == RemoveHost_JButton) RemoveHostJButton_actionPerformed(event);
		else if (object == OK_btn) OKButton_actionPerformed(event);
		else if (object == Cancel_JButton) CancelJButton_actionPerformed(event);
		else if (object == Help_JButton) rshelp.launchHelp( rshelp.HELP_HTML_HW_HOST_MAN );
		else if (object == Add_JButton) AddJButton_actionPerformed(event);
		else if (object == Remove_JButton) RemoveJButton_actionPerformed(event);
	}
}


/**
 * Creates a host through hwmask_host_dialog, passing no existing object. On OK the new object is
 * added to AllAvaliableHosts and as a subobject of the selected clone. It appears in the available
 * table only if its type is OBJ_AVAILABLE_HOST, since getAvalibaleHosts filters by type.
 */
void AddHostJButton_actionPerformed(java.awt.event.ActionEvent event)
{
	hwmask_host_dialog dlg = new hwmask_host_dialog(this,true);
	String SelectedItem = (String)SANnet_choice.getSelectedItem();
	dlg.init_dialog(null, SelectedItem, this);
	dlg.showDialog();
	if (dlg.isPressOk())
	{
		needWrite_And_RebuildTree=true;
		// Flags the current SANnet so SaveConfig rewrites its mask file.
		if (((Boolean)SANnetModified.getObjectAt(OldItemIndex)).booleanValue()==false)
		{
			SANnetModified.setElementAt(new Boolean(true),OldItemIndex);
		}

		AllAvaliableHosts.addObject( dlg.getHostObject() );

		hwmask_object pObjSANnet = (hwmask_object)SANnetObject_Set.getObjectAt(OldItemIndex);

		pObjSANnet.addSubobject( dlg.getHostObject() );
		getAvalibaleHosts();
		loadToAvaliableTabel();
	}
}

/**
 * Edits the single selected available host; with no selection or with several rows selected it
 * returns at once. On OK the edited object replaces the old one in the clone. In AllAvaliableHosts
 * it replaces the first entry whose IP matches the edited IP, ignoring case; if no entry has that
 * IP, AllAvaliableHosts is left unchanged.
 */
void EditHostJButton_actionPerformed(java.awt.event.ActionEvent event)
{
	int CurrentSel = Aval_Host_JTable.getSelectedRow();
	if ((Aval_Host_JTable.getSelectedRowCount() != 1 ) || ( CurrentSel == -1 )) return;
	hwmask_object pOldObject = (hwmask_object)Aval_Host_JTable.getValueAt(CurrentSel,0);
	hwmask_host_dialog dlg = new hwmask_host_dialog(this,true);
	String SelectedItem = (String)SANnet_choice.getSelectedItem();
	dlg.init_dialog(pOldObject, SelectedItem, this);
	dlg.showDialog();

	Object	OldIP = null;
	if (dlg.isPressOk())
	{
		needWrite_And_RebuildTree=true;
		if (((Boolean)SANnetModified.getObjectAt(OldItemIndex)).booleanValue()==false)
		{
			SANnetModified.setElementAt(new Boolean(true),OldItemIndex);
		}
	
		hwmask_object pObj = dlg.getHostObject();
		String host_name = (String) pObj.getPropertyValue( hwmask_property.NAME_IDX );
		String IP = (String) pObj.getPropertyValue( hwmask_property.IP_IDX );
		String OS = (String) pObj.getPropertyValue( hwmask_property.OS_IDX );
		Object ll = find_Object_From_All_avaliable_Hosts(IP);
		if ( ll!=null)
		{
			hwmask_object ll_obj = (hwmask_object)ll;
			AllAvaliableHosts.removeObject( ll_obj);
			AllAvaliableHosts.addObject(pObj);
		}
		hwmask_object pObjSANnet = (hwmask_object)SANnetObject_Set.getObjectAt(OldItemIndex);
		pObjSANnet.RemoveSubobject(pOldObject);
		pObjSANnet.addSubobject(pObj);
		getAvalibaleHosts();
		loadToAvaliableTabel();
	}
}




/**
 * Deletes the single selected available host from AvaliableHosts, from AllAvaliableHosts by IP and
 * from the selected clone, then rebuilds the list and the table.
 */
void RemoveHostJButton_actionPerformed(java.awt.event.ActionEvent event)
{

	int CurrentSel = Aval_Host_JTable.getSelectedRow();
	if ((Aval_Host_JTable.getSelectedRowCount() != 1 ) || ( CurrentSel == -1 )) return;
	needWrite_And_RebuildTree=true;
	if (((Boolean)SANnetModified.getObjectAt(OldItemIndex)).booleanValue()==false)
	{
		SANnetModified.setElementAt(new Boolean(true),OldItemIndex);
	}
	hwmask_object pEditObj = (hwmask_object)Aval_Host_JTable.getValueAt(CurrentSel,0);
	AvaliableHosts.removeObject( pEditObj);

	removeObject_From_AllAvaliableHosts( pEditObj );

	hwmask_object pSANnetObj = (hwmask_object)SANnetObject_Set.getObjectAt(OldItemIndex);
	pSANnetObj.RemoveSubobject(pEditObj);

	getAvalibaleHosts();

	loadToAvaliableTabel();
}


/**
	removes the entry with the same IP address from AllAvaliableHosts
*/
private	void	removeObject_From_AllAvaliableHosts( hwmask_object obj )
{
	// Handles both entry kinds in AllAvaliableHosts: tree nodes carrying an hwmask_hosttree_host,
	// and plain hwmask_object entries. IPs compare ignoring case and only the first match is
	// removed; with two entries for the same IP, one remains. A null object removes nothing.
	if (obj==null)
		return;

	String target_IP = (String) obj.getPropertyValue( hwmask_property.IP_IDX );

	int TotalNum = AllAvaliableHosts.getTotalObjects();
	// Returning right after removeObject means the loop never runs on with a list whose size has
	// changed.
	for (int i=0;i<TotalNum;i++)
	{
		Object tmpObj = AllAvaliableHosts.getObjectAt(i);
		if ( tmpObj instanceof DefaultMutableTreeNode )
		{
			hwmask_hosttree_host host = (hwmask_hosttree_host)(((DefaultMutableTreeNode)tmpObj).getUserObject());
			String IP = host.getIPAddress();
			if ( IP.equalsIgnoreCase(target_IP) )
			{
				AllAvaliableHosts.removeObject(tmpObj);
				return;
			}
		}
		else if ( tmpObj instanceof hwmask_object )
		{
			String IP = (String) ((hwmask_object)tmpObj).getPropertyValue( hwmask_property.IP_IDX );
			if ( IP.equalsIgnoreCase(target_IP) )
			{
				AllAvaliableHosts.removeObject(tmpObj);
				return;
			}
		}
	}
}


/**
 * Cancel disposes without copying the clones back, so the original SANnet objects keep their
 * hosts.
 */
void CancelJButton_actionPerformed(java.awt.event.ActionEvent event)
{
	dispose();
}

/**
	OK is pressed: copy the edited hosts of every SANnet back to the
	original objects and start saving the configuration in the background.
*/
void OKButton_actionPerformed(java.awt.event.ActionEvent event)
{
	setVisible(false);
	if (needWrite_And_RebuildTree)
	{
		// The indexes match because the clone and original lists were filled together. Each
		// original of type OBJ_SANNET has its subobjects replaced by those of its clone, including
		// SANnets that were not touched.
		int total = SANnetObject_Set_SRC.getTotalObjects();
		for ( int i=0;i<total;i++)
		{
			hwmask_object pSrcObj = (hwmask_object)SANnetObject_Set_SRC.getObjectAt(i);
			hwmask_object pSavedObj = (hwmask_object)SANnetObject_Set.getObjectAt(i);
			if (pSrcObj.getType()==pSavedObj.getType())
			{
				// SANnet objects
				if ( pSrcObj.getType()==hwmask_define.OBJ_SANNET)
				{
					pSrcObj.RemoveAllSubobject();
					cobjectll temp = pSavedObj.getSubObject();
					for ( int j=0;j<temp.getTotalObjects(); j++)
						pSrcObj.addSubobject( (hwmask_object) temp.getObjectAt(j) );
				}
			}
		}

		// The progress dialog and the action each run on their own thread in cenv's thread group.
		// processDlgAndShow is given the action and its type before either thread starts.
		hwmask_move_dialog pDlg = new hwmask_move_dialog( 
				raidscapemain.rsMainFrame, 
				Messages.getString("hwmask_hostmanage_dlg_Saving"),
				true);
		// action type 9: save configuration
		hwmask_domove_action do_action = new hwmask_domove_action(
								9, 
								null, null, null, 
								null, null, null, null);
		pDlg.processDlgAndShow( do_action, 9);
		Thread dlgThread=new Thread(cenv.getThreadGroup(),pDlg,"show save configuration dialog");
		dlgThread.start();
		Thread hwmask_action_thread=new Thread(cenv.getThreadGroup(),do_action,"HwMask_ActionThread");
		hwmask_action_thread.start();
	}
	// dispose runs whether or not anything changed; the static lists and the flag survive it for
	// SaveConfig.
	dispose();
}


/**
 * Rewrites the mask file of each SANnet flagged as modified, through its agent host. Returns 0
 * when nothing changed or every write succeeded. Returns 1 at the first failure and skips the
 * remaining SANnets: with flags [true, false, true] and the first write failing, it returns 1 and
 * the third SANnet is not written.
 */
public	static	int SaveConfig()
{
	if ( needWrite_And_RebuildTree )
	{
		int SANnetNum = SANnetObject_Set.getTotalObjects();
		for ( int idx=0;idx<SANnetNum;idx++)
		{
			if (((Boolean)SANnetModified.getObjectAt(idx)).booleanValue())
			{
				DefaultMutableTreeNode pSrcSANnetNode = (DefaultMutableTreeNode) SANnetNode_Set.getObjectAt(idx);
				hwmask_storagetree_sannet sannet = (hwmask_storagetree_sannet)pSrcSANnetNode.getUserObject();
				if (!sannet.getAgentHost().rebuildAndWriteLunMaskFile())
				{
					return 1;
				}
			}
		}
	}
	return 0;
}

/**
 * Fills the parallel lists from the storage tree, matching each tree SANnet to its object in
 * hwmaskview.RootObjs by UID. A SANnet with no match gets no combo item and no list entry, which
 * keeps the indexes aligned. Each call appends, so it relies on _init_dlg having emptied the
 * lists.
 */
public	void	init_dialog()
{
	// The listener is detached while items are added and the first one is selected, so the handler
	// runs only through the explicit call below, after all lists are complete.
	SANnet_choice.removeItemListener(lSymItem);
	DefaultMutableTreeNode pStorageTreeRoot =  hwmaskview.getStorageTreeRoot();
	int totalChildCount = pStorageTreeRoot.getChildCount();
	for ( int idx=0;idx<totalChildCount;idx++)
	{
		DefaultMutableTreeNode pSrcSANnetNode = (DefaultMutableTreeNode) pStorageTreeRoot.getChildAt(idx);
		hwmask_storagetree_sannet orgSANnetObj = (hwmask_storagetree_sannet) pSrcSANnetNode.getUserObject();
		String srcUID = orgSANnetObj.getUID();

		hwmask_object pSANnetObj = null;

		// Searches each root object in turn and stops at the first one that contains the UID. When
		// none does, pSANnetObj ends as null.
		for ( int j=0; j<hwmaskview.RootObjs.getTotalObjects(); j++)
		{
			pSANnetObj = hwmaskview.find_SANnetObj_FromObjectRoot( (hwmask_object)hwmaskview.RootObjs.getObjectAt(j), srcUID );
			if ( pSANnetObj != null )
			{
				// Edits go to the clone; the original is kept only for the copy-back on OK.
				SANnetObject_Set.addObject(hwmask_object.clone(pSANnetObj));
				// remember the original object
				SANnetObject_Set_SRC.addObject( pSANnetObj);
				SANnetNode_Set.addObject( pSrcSANnetNode );
				SANnetModified.addObject(new Boolean(false));
				break;
			}
		}

		if ( pSANnetObj != null )
			SANnet_choice.addItem( MessageFormat.format(OemMessages.getString("hwmask_hostmanage_dlg_SANnetName_SN_#{0}"), orgSANnetObj.getPrimarySerial()));
	}
	// All hosts are loaded before the first selection, so the handlers can rely on
	// AllAvaliableHosts.
	getAllAvaliableHosts();
	if (SANnet_choice.getItemCount()>0)
	{
		SANnet_choice.setSelectedIndex(0);
		// OldItemIndex is -1 here, so the index check passes and the first SANnet loads.
		SANnetChoice_ItemStateChanged(null);
	}
	else
	{
	    // With no SANnet, the list and editing controls are disabled, so none of their handlers
	    // can run while OldItemIndex is still -1.
	    SANnet_choice.setEnabled(false);
	    JPanel2.setEnabled(false);
	    JScrollPane2.setEnabled(false);
	    Conn_Host_JTable.setEnabled(false);
	    JPanel1.setEnabled(false);
	    JScrollPane1.setEnabled(false);
	    Aval_Host_JTable.setEnabled(false);
	    EditHost_JButton.setEnabled(false);
	    RemoveHost_JButton.setEnabled(false);
	    AddHost_JButton.setEnabled(false);
	    Add_JButton.setEnabled(false);
	    Addall_JButton.setEnabled(false);
	    Remove_JButton.setEnabled(false);
	    Removeall_JButton.setEnabled(false);
	}
	SANnet_choice.addItemListener(lSymItem);
}

/**
 * The connected table is loaded first, so for buttons that both loaders set, the available table's
 * rules decide the final state.
 */
private void loadToTable()
{
	loadToConnectedTable();
	loadToAvaliableTabel();
}

/**
 * Rebuilds AvaliableHosts from the selected clone's OBJ_AVAILABLE_HOST subobjects, keeping their
 * order. If the clone lookup yields null, the list stays empty and a debug line is printed.
 */
private void getAvalibaleHosts()
{
	AvaliableHosts = new cobjectll();

	hwmask_object pSANnetObj = (hwmask_object)SANnetObject_Set.getObjectAt(OldItemIndex);
	if ( pSANnetObj != null )
	{
		int TotalSubObj = pSANnetObj.getSubObjectNumber();
		cobjectll subObj = pSANnetObj.getSubObject();
		for ( int idx=0;idx<TotalSubObj;idx++ )
		{
			hwmask_object pObj = (hwmask_object) subObj.getObjectAt(idx);
			// available host objects
			if ( pObj.getType() == hwmask_define.OBJ_AVAILABLE_HOST)
			{
				AvaliableHosts.addObject(pObj);
			}
		}
	}
	else
		cdebug.println("GetConnectedHosts Failure!");
}

/***********************************************************************
	if found addr in All avaliable host list, return the matching entry.
	otherwise return null.
************************************************************************/
private	Object find_Object_From_All_avaliable_Hosts( String addr)
{
	AvaliableHosts = new cobjectll();

	// Returns the AllAvaliableHosts entry itself, tree node or hwmask_object, whose IP equals addr
	// ignoring case. addr must not be null, since equalsIgnoreCase is called on it.
	int TotalWWNNum = AllAvaliableHosts.getTotalObjects();
	for (int i=0;i<TotalWWNNum;i++)
	{
		Object pObj_ll = AllAvaliableHosts.getObjectAt(i);
		hwmask_object pObj = null;
		if ( pObj_ll instanceof DefaultMutableTreeNode )
		{
			DefaultMutableTreeNode mNode = (DefaultMutableTreeNode)pObj_ll;
			hwmask_hosttree_host host = (hwmask_hosttree_host) mNode.getUserObject();
			if ( addr.equalsIgnoreCase(host.getIPAddress()) )
				return pObj_ll;
		}
		else if ( pObj_ll instanceof hwmask_object )
		{
			pObj = (hwmask_object)pObj_ll;
			String IPAddr = (String) pObj.getPropertyValue( hwmask_property.IP_IDX );
			if ( addr.equalsIgnoreCase(IPAddr)==true)
				return pObj_ll;
		}
	}
	return null;
}


/*************************************************************************
	return null, if not found
	return obj,  if found
**************************************************************************/
private hwmask_object find_HostObject_in_Objects_Set( cobjectll obj_ll, hwmask_object target_obj )
{
	// Only OBJ_HOST targets are searched, using their name, IP and OS; any other type, or a null
	// target, returns null.
	if ( target_obj == null ) return null;

	if ( target_obj.getType() == hwmask_define.OBJ_HOST)
	{
		return find_HostObject_in_Objects_Set( obj_ll, (String)target_obj.getPropertyValue(hwmask_property.NAME_IDX),
												(String)target_obj.getPropertyValue(hwmask_property.IP_IDX),
												(String)target_obj.getPropertyValue(hwmask_property.OS_IDX) );
	}
	return null;
}

/*************************************************************************
	return null, if not found
	return obj,  if found
**************************************************************************/
private	hwmask_object find_HostObject_in_Objects_Set( cobjectll obj_ll, String hostname, String IP, String OS )
{
	// Each entry of obj_ll is cast to hwmask_object. The match is on IP alone, compared exactly,
	// and the first OBJ_HOST entry with that IP is returned.
	if (obj_ll==null) return null;
	int TotalNum = obj_ll.getTotalObjects();
	for ( int i=0;i<TotalNum; i++)
	{
		hwmask_object pObj = (hwmask_object)obj_ll.getObjectAt(i);
		if ( pObj.getType()==hwmask_define.OBJ_HOST)
		{
			String name = (String) pObj.getPropertyValue( hwmask_property.NAME_IDX );
			String ip = (String) pObj.getPropertyValue( hwmask_property.IP_IDX );
			String os = (String) pObj.getPropertyValue( hwmask_property.OS_IDX );
			if ( ip.equals(IP) ) return pObj;
		}
	}
	return null;
}

/******************************************************************
	load the Avaliable host to table
*******************************************************************/
private	void	loadToAvaliableTabel()
{
	// The selection is read before the rows are cleared so that it can be restored afterwards.
	int selectedRow = Aval_Host_JTable.getSelectedRow();
	hwmask_dialog_DefaultTableModel model=(hwmask_dialog_DefaultTableModel)Aval_Host_JTable.getModel();
	// Rows are removed from the last one down, so each removal leaves the indexes still to be
	// removed unchanged.
	for (int i=model.getRowCount()-1; i>=0; i--)
	{
		model.removeRow(i);
	}

	int TotalNum = AvaliableHosts.getTotalObjects();
	for (int i=0; i<TotalNum; i++)
	{
		hwmask_object pTmpObj = (hwmask_object)AvaliableHosts.getObjectAt(i);
		Vector vector=new Vector();
		// Column 0 holds the host object itself; the edit, remove and connect handlers read it
		// back from there.
		vector.addElement( pTmpObj ); // add the obj
		String str=(String) pTmpObj.getPropertyValue( hwmask_property.IP_IDX );
		vector.addElement(str);
		str=(String)pTmpObj.getPropertyValue( hwmask_property.OS_IDX );
		vector.addElement(str);
		model.addRow(vector);
	}

	// With permission, Add... and < Remove are enabled, while Edit..., Remove and Add > depend on
	// whether any available host exists.
	if ( HavePermission )
	{
		Remove_JButton.setEnabled(true);
		Addall_JButton.setEnabled(true);
		Remove_JButton.setEnabled(true);
		AddHost_JButton.setEnabled(true);
		if ( TotalNum == 0 )
		{
			RemoveHost_JButton.setEnabled(false);
			EditHost_JButton.setEnabled(false);
			Add_JButton.setEnabled(false);
		}
		else
		{
			RemoveHost_JButton.setEnabled(true);
			EditHost_JButton.setEnabled(true);
			Add_JButton.setEnabled(true);
		}
	}
	else
	{
		Add_JButton.setEnabled(false);
		Remove_JButton.setEnabled(false);
		Addall_JButton.setEnabled(false);
		Remove_JButton.setEnabled(false);
		AddHost_JButton.setEnabled(false);
		EditHost_JButton.setEnabled(false);
		RemoveHost_JButton.setEnabled(false);
	}

	// focus is kept in Avaliable pane
	if ( selectedRow!=-1 && selectedRow < TotalNum )
		Aval_Host_JTable.setRowSelectionInterval(selectedRow, selectedRow);
	else if (TotalNum > 0)
	{
		int last_rowNo = TotalNum-1;
		Aval_Host_JTable.setRowSelectionInterval(last_rowNo, last_rowNo);
	}

	Aval_Host_JTable.repaint();
}

/******************************************************************
	load the hosts to table
*******************************************************************/
private	void	loadToConnectedTable()
{
	// The selection is read before clearing and restored with the same rule as the available
	// table.
	int selectedRow = Conn_Host_JTable.getSelectedRow();
	hwmask_dialog_DefaultTableModel model=(hwmask_dialog_DefaultTableModel)Conn_Host_JTable.getModel();
	for (int i=model.getRowCount()-1; i>=0; i--)
	{
		model.removeRow(i);
	}

	int TotalNum = ConnectedHosts.getTotalObjects();
	for (int i=0; i<TotalNum; i++)
	{
		hwmask_object pTmpObj = (hwmask_object)ConnectedHosts.getObjectAt(i);
		Vector vector=new Vector();
		vector.addElement( pTmpObj ); // add the obj
		String str=(String) pTmpObj.getPropertyValue( hwmask_property.IP_IDX );
		vector.addElement(str);
		str=(String) pTmpObj.getPropertyValue( hwmask_property.OS_IDX );
		vector.addElement(str);
		model.addRow(vector);
	}

	if ( HavePermission )
	{
		Add_JButton.setEnabled(true);
		Remove_JButton.setEnabled(true);
		Addall_JButton.setEnabled(true);
		AddHost_JButton.setEnabled(true);
		EditHost_JButton.setEnabled(true);
		RemoveHost_JButton.setEnabled(true);
		// < Remove needs at least one connected host. The other buttons are enabled here and may
		// be changed again by loadToAvaliableTabel.
		if ( TotalNum == 0 )
		{
			Remove_JButton.setEnabled(false);
		}
		else
			Remove_JButton.setEnabled(true);
	}
	else
	{
		Add_JButton.setEnabled(false);
		Remove_JButton.setEnabled(false);
		Addall_JButton.setEnabled(false);
		Remove_JButton.setEnabled(false);
		AddHost_JButton.setEnabled(false);
		EditHost_JButton.setEnabled(false);
		RemoveHost_JButton.setEnabled(false);
	}

	// focus is kept in connected pane
	if ( selectedRow!=-1 && selectedRow < TotalNum )
		Conn_Host_JTable.setRowSelectionInterval(selectedRow, selectedRow);
	else if (TotalNum > 0)
	{
		int last_rowNo = TotalNum-1;
		Conn_Host_JTable.setRowSelectionInterval(last_rowNo, last_rowNo);
	}

	Conn_Host_JTable.repaint();
}

/******************************************************************
	collect every host of the hosts tree into AllAvaliableHosts
*******************************************************************/
private	void	getAllAvaliableHosts()
{
	// Only direct children of the hosts tree root are read; children whose user object is not an
	// hwmask_hosttree_host are skipped.
	DefaultMutableTreeNode pTree = hwmaskview.getHostsTreeRoot();

	int total = pTree.getChildCount();
	for ( int i=0;i<total;i++)
	{
		DefaultMutableTreeNode pNode = (DefaultMutableTreeNode)pTree.getChildAt(i);
		Object pHost = pNode.getUserObject();
		if  ( pHost instanceof hwmask_hosttree_host )
		{
			hwmask_hosttree_host pHostTree = (hwmask_hosttree_host)pHost;
			// A host's existing PropertyObj is reused as it is; otherwise a new OBJ_HOST object is
			// built from the node's name, IP and OS.
			if ( pHostTree.PropertyObj != null )
				AllAvaliableHosts.addObject(pHostTree.PropertyObj);
			else
			{
				// host object with properties 2: host name, 3: IP address, 4: OS
				hwmask_object pObj = new hwmask_object(hwmask_define.OBJ_HOST);
				hwmask_property pProp1 = new hwmask_property(
							hwmask_property.NAME_IDX, pHostTree.getHostName());
				hwmask_property pProp2 = new hwmask_property(
							hwmask_property.IP_IDX, pHostTree.getIPAddress());
				hwmask_property pProp3 = new hwmask_property(
							hwmask_property.OS_IDX, pHostTree.getOS());
				pObj.addProperty(pProp1);
				pObj.addProperty(pProp2);
				pObj.addProperty(pProp3);
				AllAvaliableHosts.addObject(pObj);
			}
		}
	}
}

/**
 * Rebuilds ConnectedHosts from the selected clone's OBJ_HOST subobjects, in order. A null clone
 * lookup leaves it empty and prints a debug line.
 */
private	void		getConnectedHosts()
{
	ConnectedHosts = new cobjectll();

	hwmask_object pSANnetObj = (hwmask_object)SANnetObject_Set.getObjectAt(OldItemIndex);
	if ( pSANnetObj != null )
	{
		int TotalSubObj = pSANnetObj.getSubObjectNumber();
		cobjectll subObj = pSANnetObj.getSubObject();
		for ( int idx=0;idx<TotalSubObj;idx++ )
		{
			hwmask_object pObj = (hwmask_object) subObj.getObjectAt(idx);
			// connected host objects
			if ( pObj.getType() == hwmask_define.OBJ_HOST)
			{
				ConnectedHosts.addObject(pObj);
			}
		}
	}
	else
		cdebug.println("GetConnectedHosts Failure!");
}

/**
 * Connects the single selected available host. It is tagged with tmpTreeObj, taken out of
 * AvaliableHosts and the clone, switched to the host type, and added back to the clone and to
 * ConnectedHosts. The same instance moves, so the connected row refers to the object that was in
 * the available row.
 */
void	AddJButton_actionPerformed(java.awt.event.ActionEvent event)
{
	int CurrentSel =  Aval_Host_JTable.getSelectedRow();

	if ((Aval_Host_JTable.getSelectedRowCount() != 1 ) || ( CurrentSel == -1 )) return;
	needWrite_And_RebuildTree=true;

	if (((Boolean)SANnetModified.getObjectAt(OldItemIndex)).booleanValue()==false)
	{
		SANnetModified.setElementAt(new Boolean(true),OldItemIndex);
	}

	
	hwmask_object pEditObj = (hwmask_object)Aval_Host_JTable.getValueAt(CurrentSel,0);
	pEditObj.TreeObj = tmpTreeObj;// we used this temp variable to tag it.
	AvaliableHosts.removeObject(pEditObj);


	hwmask_object pSANnetObj = (hwmask_object)SANnetObject_Set.getObjectAt(OldItemIndex);
	pSANnetObj.RemoveSubobject(pEditObj);
	
	pEditObj.setAvailableHostToHost();
	pSANnetObj.addSubobject(pEditObj);

	ConnectedHosts.addObject(pEditObj);
	// loadToTable reloads both tables from the lists updated above, without rebuilding them from
	// the clone.
	loadToTable();
}

/**
 * Disconnects the single selected connected host, the reverse of AddJButton. It leaves the clone
 * and ConnectedHosts, turns back into an available host, and rejoins the clone and AvaliableHosts.
 * It also replaces the first AllAvaliableHosts entry with the same IP.
 */
void	RemoveJButton_actionPerformed(java.awt.event.ActionEvent event)
{
	int CurrentSel = Conn_Host_JTable.getSelectedRow();

	if ((Conn_Host_JTable.getSelectedRowCount() != 1 ) || ( CurrentSel == -1 )) return;
	needWrite_And_RebuildTree=true;

	if (((Boolean)SANnetModified.getObjectAt(OldItemIndex)).booleanValue()==false)
	{
		SANnetModified.setElementAt(new Boolean(true),OldItemIndex);
	}
	hwmask_object pEditObj = (hwmask_object)Conn_Host_JTable.getValueAt(CurrentSel,0);
	hwmask_object pSANnetObj = (hwmask_object)SANnetObject_Set.getObjectAt(OldItemIndex);
	pSANnetObj.RemoveSubobject(pEditObj);
	// Only the marker set by AddJButton is cleared; any other TreeObj value is kept.
	if (pEditObj.TreeObj == tmpTreeObj) pEditObj.TreeObj = null;

	// write this to AvaliableHost
	ConnectedHosts.removeObject(pEditObj);

	// Dropping the same-IP entry first means the host appears once in AllAvaliableHosts after it
	// is added below, as long as there was at most one such entry.
	removeObject_From_AllAvaliableHosts( pEditObj );
	pEditObj.setHostToAvailableHost();
	AvaliableHosts.addObject(pEditObj);

	// put into AllavaliableHost
	pSANnetObj.addSubobject(pEditObj);
	AllAvaliableHosts.addObject(pEditObj);

	loadToTable();
}


/**
 * Presses OK from code, which runs OKButton_actionPerformed through SymAction, including the
 * copy-back and save when changes are pending.
 */
public void ActiveCloseButton()
{
	OK_btn.doClick(1);
}

/**
 * Static, so the flag can still be read after the dialog has been disposed.
 */
public static boolean isNeedWrite_And_RebuildTree()
{
	return needWrite_And_RebuildTree;
}


/******************************************************
	return Avaliable hosts source of SANnet( with ChoiceIndex )
*******************************************************/
public	cobjectll	getAvaliableHosts()
{
	// Returns the field's current list itself, not a copy; it is replaced whenever the available
	// hosts are rebuilt.
	return AvaliableHosts;
}

/******************************************************
	return connected hosts source of SANnet( with ChoiceIndex )
*******************************************************/
public	cobjectll	getConnectedHostsArray()
{
	return ConnectedHosts;
}

/**
 * Clears and drops the two host lists. The tables and handlers dereference these lists, so call it
 * only once the dialog is no longer used. The static SANnet lists are left for SaveConfig.
 */
public void	release_resouce()
{
	if ( AllAvaliableHosts != null ) AllAvaliableHosts.clearList();
	AllAvaliableHosts=null;
	if ( ConnectedHosts != null) ConnectedHosts.clearList();
	ConnectedHosts=null;
}
}
