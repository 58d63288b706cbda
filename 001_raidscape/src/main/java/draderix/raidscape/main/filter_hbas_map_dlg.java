/*
 * Modal dialog in which the user maps each host bus adapter to a channel/ID and LUN on either the
 * primary or the secondary controller. initDlg must run after construction. It sorts the group
 * objects into per-channel vectors held in Channel_IDs, then builds one
 * filter_select_chidlun_panel per adapter. All panels share that list, so a LUN claimed in one
 * panel can be withdrawn from the others through reloadLUNS. The radio buttons switch every panel
 * between controllers; OK gathers each panel's chosen group into the caller's list, while Cancel,
 * closing the window or ActiveCloseButton set the flag read by isCancleflag.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;

public class filter_hbas_map_dlg extends rs_dialog {
	
	/**
	 * llobj is the caller's list: OK clears it and refills it with the chosen groups, so the
	 * caller reads the results from that same object.
	 */
	public filter_hbas_map_dlg(Dialog parent, cobjectll llobj) {
		super(parent, true);
		retObjs = llobj;

		// GUI components
		OK_JButton.setText(Messages.getString("OK"));
		OK_JButton.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		Cancel_Button.setText(Messages.getString("Cancel"));
		Cancel_Button.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(OK_JButton);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(Cancel_Button);

		Prim_JRadioButton.setText(Messages.getString("filter_hbas_map_dlg_Primary_Controller")); 	//$NON-NLS-1$
		// Primary is the default; initDlg may switch it according to bprimaryHbas.
		Prim_JRadioButton.setSelected(true);
		Prim_JRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
		Sec_JRadioButton.setText(Messages.getString("filter_hbas_map_dlg_Secondary_Controller")); 	//$NON-NLS-1$
		Sec_JRadioButton.setHorizontalAlignment(SwingConstants.CENTER);

		panelraidoBtn.add(Prim_JRadioButton);
		panelraidoBtn.add(Box.createHorizontalStrut(40));
		panelraidoBtn.add(Sec_JRadioButton);
		
		InfoLabel.setHorizontalAlignment( SwingConstants.CENTER );

		panelLabel.setLayout(new BorderLayout());
		panelLabel.add(InfoLabel, 0);
		
		// Holds the per-adapter panels stacked vertically; initDlg fills it.
		panelSelectCHIDLUN.setLayout(new BoxLayout(panelSelectCHIDLUN, BoxLayout.Y_AXIS));
		panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.Y_AXIS));
		panelContent.add(panelLabel);
		panelContent.add(Box.createVerticalStrut(10));
		panelContent.add(panelraidoBtn);
		panelContent.add(Box.createVerticalStrut(10));
		panelContent.add(panelSelectCHIDLUN);
		panelContent.add(Box.createVerticalStrut(10));
		panelContent.add(panelFuncBtn);
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelContent);
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal, BorderLayout.CENTER);
		
		SymWindow aSymWindow = new SymWindow( this );
		addWindowListener( aSymWindow );
		SymItem lSymItem = new SymItem();
		Prim_JRadioButton.addItemListener(lSymItem);
		Sec_JRadioButton.addItemListener(lSymItem);
		SymAction lSymAction = new SymAction();
		OK_JButton.addActionListener(lSymAction);
		Cancel_Button.addActionListener(lSymAction);
		// group the raido buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(Prim_JRadioButton);
		group.add(Sec_JRadioButton);
	}
	
	
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final filter_hbas_map_dlg owner;

		SymWindow( filter_hbas_map_dlg owner ) {
			this.owner = owner;
		}


		/**
		 * Only events from the owning dialog are acted on. Closing the window is treated like
		 * Cancel: it sets cancleflag and disposes the dialog.
		 */
		public void windowClosing( java.awt.event.WindowEvent event ) {
			if ( event.getSource() == owner ) {
				owner.filter_hbas_map_dlg_WindowClosing(event);
			}
		}
	}


	void filter_hbas_map_dlg_WindowClosing(java.awt.event.WindowEvent event) {
		cancleflag=true;
		dispose();
	}




	JButton OK_JButton = new JButton();
	JButton Cancel_Button = new JButton();
	JRadioButton Prim_JRadioButton = new JRadioButton();
	JRadioButton Sec_JRadioButton = new JRadioButton();
	JLabel InfoLabel = new JLabel();
	JPanel panelraidoBtn = new JPanel();
	JPanel panelLabel = new JPanel();	
	JPanel panelSelectCHIDLUN = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	JPanel panelContent = new JPanel();	


	/**
	 * Each vector in Channel_IDs has five header slots at these indexes. From GROUP_START_IDX
	 * onward it holds the cgroup_wwn_lunmap objects sharing that channel and ID, so a vector
	 * longer than GROUP_START_IDX has at least one group.
	 */
	public static final int PHY_CH_NO_IDX 		= 0; 
	public static final int LOG_CH_NO_IDX		= 1;
	public static final int CH_IDBASE_IDX 		= 2;
	public static final int CHANNEL_ID_IDX 	= 3;
	public static final int CH_ID_STR_IDX 		= 4;
	public static final int GROUP_START_IDX		= 5;
	
	
	/**
	 * With no groupll the dialog is only packed and has no panels; with no HbaV it returns after
	 * grouping without packing. bprimaryHbas picks the starting controller for both the radio
	 * buttons and the new panels, and disableSelect locks that choice.
	 */
	public void initDlg(String groupName, cobjectll groupll, Vector HbaV,cift curIFT, boolean bprimaryHbas, boolean disableSelect) {
		setTitle( Messages.getString("filter_hbas_map_dlg_Specify_Map_Information"));		
		InfoLabel.setText(groupName);	 	//$NON-NLS-1$
		if(disableSelect){
			Prim_JRadioButton.setEnabled(false);
			Sec_JRadioButton.setEnabled(false);
			
		}
		if(groupll==null)
		{
			pack();
			return;
		}
		
		int TotalObjects;
		cgroup_wwn_lunmap obj;
		
		cift_params curIFTEX=curIFT.getIftParameters();
		int i;
		// Grouping must finish before any panel is built, because each panel reads Channel_IDs
		// while it is initialised.
		for ( i = 0, TotalObjects = groupll.getTotalObjects() ; i < TotalObjects ; i++ ) {
			obj = (cgroup_wwn_lunmap) groupll.getObjectAt(i);
			
			int phyChl = obj.getPhyChlNo();
			int logChl = obj.getLogChlNo();
			int chIdBase = obj.getChannelIDBase();
			int chId = obj.getChannelID();
			
			Vector samePhyCh = find_Group_Belong_ChID(phyChl, logChl, chIdBase, chId, obj.belongToPrimaryID());
			if (samePhyCh == null) {
				pack();
				return;
			}
			// Clearing the claim flag makes every LUN available; a panel sets it again when its
			// user picks that LUN.
			obj.isThisLun_ordered=false;
			samePhyCh.addElement(obj);
		}
		if (bprimaryHbas) {
			Prim_JRadioButton.setSelected(true);
			Sec_JRadioButton.setSelected(false);
		} else {
			Prim_JRadioButton.setSelected(false);
			Sec_JRadioButton.setSelected(true);
		}
		
		int num=0;
		// Panels kept from an earlier call are dropped from the list before new ones are added.
		Panels.removeAllElements();
		if(HbaV == null){
			return;
		}
		// shown all hbas.
		int nNum = HbaV.size();
		for(int k=0;k<nNum;k++) {
			hwmask_hosttree_hba hbaitem = (hwmask_hosttree_hba)HbaV.elementAt(k);
			if(hbaitem==null)
				continue;
			
			hbaitem.getHba();
			hbaitem.getCardName();
			
			byte wwn[] = hbaitem.getwwn();
			filter_select_chidlun_panel curPanel=new filter_select_chidlun_panel();
				
			// Every panel gets the same Channel_IDs vector, so the group objects and their claim
			// flags are shared across adapters.
			curPanel.init(filter_hbas_map_dlg.this, curIFTEX, hbaitem , wwn, bprimaryHbas, Channel_IDs );
			Panels.addElement(curPanel);
			
			panelSelectCHIDLUN.add(curPanel);
			panelSelectCHIDLUN.add(Box.createVerticalStrut(5));
			num++;
		}
		pack();
		return;					
		
	}
	
	/**
	 * find CH, if not exist, add it.
	 * IDs of the secondary controller are offset by 16.
	 */
	private Vector find_Group_Belong_ChID(int phyChl, int logChl,
			int chIdBase, int chId, boolean primaryHba) {
		
		if (!primaryHba)
			chId += 16;
		
		for (int i = 0, num = Channel_IDs.size(); i < num; i++) {
			Vector chVec = (Vector) Channel_IDs.elementAt(i);
			if(chVec==null){
				cdebug.printStackTrace("TmpChlID is null");
			}
			
			if (chVec.size()==0)
				continue;
			
			Integer tmpChlInt = (Integer) chVec.elementAt(PHY_CH_NO_IDX);
			Integer tmpLogChlInt = (Integer) chVec.elementAt(LOG_CH_NO_IDX);
				
			Integer tmpChIdBaseInt = (Integer) chVec
					.elementAt(CH_IDBASE_IDX);
				
			Integer tmpChIdInt = (Integer) chVec
					.elementAt(CHANNEL_ID_IDX);
				
			// The match key is physical channel, logical channel and the offset ID; chIdBase is
			// stored but not compared.
			if (tmpChlInt.intValue() == phyChl
					&& tmpLogChlInt.intValue()==logChl
					&& tmpChIdInt.intValue() == chId) {
				return chVec;
			}
		}
		// No Vector with the same chl and chId
		// Create a new one
		Integer ChlInt = new Integer(phyChl);
		Integer LogChlInt = new Integer(logChl);
		Integer ChIdBaseInt = new Integer(chIdBase);
		Integer ChIdInt = new Integer(chId);
		// The label shows the ID without the controller offset. For example, a secondary ID 3 is
		// stored as 19, 19 & 0xf gives 3, and with a chIdBase of 8 the text shows ID 11.
		String ChlIDStr= MessageFormat.format(Messages.getString("filter_hbas_map_dlg_CH_{0},_ID_{1}"), Integer.toString(phyChl), 		//$NON-NLS-1$
				Integer.toString((chId & 0xf) + chIdBase)); 						//$NON-NLS-1$
		// Only the five header slots are added here; the caller appends the group objects.
		Vector newLLChl = new Vector();
		newLLChl.addElement(ChlInt);
		newLLChl.addElement(LogChlInt);
		newLLChl.addElement(ChIdBaseInt);
		newLLChl.addElement(ChIdInt);
		newLLChl.addElement(ChlIDStr);
		Channel_IDs.addElement(newLLChl);
		
		return newLLChl;
	}
	
	
	
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if ( object == Prim_JRadioButton )
				Prim_JRadioButton_itemStateChanged(event);
			else if ( object == Sec_JRadioButton )
				SecJRadioButton_itemStateChanged(event);
		}
	}


	/**
	 * Only the newly selected button acts, so the deselect event that the other button fires at
	 * the same time is ignored.
	 */
	void Prim_JRadioButton_itemStateChanged(java.awt.event.ItemEvent event) {
		if (Prim_JRadioButton.isSelected())
			this.reloadPanels(true);
	}
	void SecJRadioButton_itemStateChanged(java.awt.event.ItemEvent event) {
		if (Sec_JRadioButton.isSelected())
			this.reloadPanels(false);
	}
	/**
	 * Each panel reloads its CH/ID list only if its controller actually changes.
	 */
	private void reloadPanels(boolean pri)
	{
		int num=this.Panels.size();
		for(int i=0;i<num;i++)
		{
			filter_select_chidlun_panel tmppanel=(filter_select_chidlun_panel)Panels.elementAt(i);
			if(tmppanel!=null)
			{
				tmppanel.setIsPrimary(pri);
			}
		}
	}
	
	
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			if ( object == OK_JButton)
				OKJButton_actionPerformed(event);
			else if ( object == Cancel_Button)
				CancelButton_actionPerformed(event);
			
		}
	}
	void OKJButton_actionPerformed(java.awt.event.ActionEvent event) {
		filter_select_chidlun_panel curpanel;
		cgroup_wwn_lunmap  tmpobj;
		boolean bHasHba=false;
		
		// The choice is kept for the caller, who reads it through isAssignToPrimaryController.
		if(Sec_JRadioButton.isSelected())
			AssignToPrimaryController=false;
		else
			AssignToPrimaryController=true;
		
		// The caller's list is emptied before gathering. If nothing is chosen it stays empty, and
		// the dialog remains open for another try.
		retObjs.clearList();
		int i,num=Panels.size();
		for(i=0;i<num;i++) {
			curpanel=(filter_select_chidlun_panel)Panels.elementAt(i);
			if(curpanel==null)
				continue;
			
			// A panel left on Do Not Map, or one with no LUN selected, returns null and is
			// skipped.
			tmpobj=curpanel.getOrderedGroup();
			if(tmpobj!=null) {
				retObjs.addObject(tmpobj);
				bHasHba=true;
			}
		}
		
		if(!bHasHba) {
			JOptionPane.showMessageDialog(this, Messages.getString("filter_hbas_map_dlg_Cannot_create_host_LUN_filter;_no_host_IDs_were_selected."), Messages.getString("filter_hbas_map_dlg_Please_select_CH/ID"), JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$//$NON-NLS-2$
			return;		
		}
		
		this.setVisible(false);
		this.dispose();
		return;		
	}

	void CancelButton_actionPerformed(java.awt.event.ActionEvent event) {
		cancleflag=true;
		this.setVisible(false);
		this.dispose();
	}

	//for filter_select_chidlun_panel
		public void reloadLUNS(filter_select_chidlun_panel changedPanel)
		{
			// A panel calls this after it claims a LUN, and every other panel rebuilds its LUN
			// list so that LUN drops out. The calling panel is skipped, so its own selection is
			// kept.
			int i,num=Panels.size();
			for(i=0;i<num;i++) {
				filter_select_chidlun_panel curpanel=(filter_select_chidlun_panel)Panels.elementAt(i);
				
				if(curpanel!=null && curpanel!=changedPanel)
				{
					curpanel.reloadLUN();
				}
				
			}
		

		}
		
		/**
		 * Closes the dialog as Cancel does; the handler ignores its event argument, so null is
		 * passed.
		 */
		public void ActiveCloseButton()
		{
			CancelButton_actionPerformed(null);
			
		}
		
	/**
	 * Panels holds one panel per non-null entry of HbaV, in the same order.
	 */
	private Vector Channel_IDs = new Vector();
	private Vector Panels = new Vector();
	private cobjectll retObjs = null;
	private boolean AssignToPrimaryController=true;
	public boolean isAssignToPrimaryController() {
		return AssignToPrimaryController;
	}

	/**
	 * Stays false when the dialog is closed through OK.
	 */
	private boolean cancleflag=false;
	public boolean isCancleflag() {
		return cancleflag;
	}
	
	
}
