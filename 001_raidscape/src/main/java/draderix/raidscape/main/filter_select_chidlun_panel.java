/*
 * Row panel for one host bus adapter, with a CH/ID combo, a LUN combo and a label naming the
 * adapter's WWN and card. init stores the dialog's shared channel list and fills the CH/ID combo
 * for the current controller. Choosing a CH/ID fills the LUN combo with that channel's unclaimed
 * LUNs. Choosing a LUN claims it through the group's isThisLun_ordered flag and asks the dialog to
 * refresh the other panels. getOrderedGroup hands the claimed group back at OK, and item listeners
 * are detached while a combo is refilled so that programmatic changes don't cascade.
 */
package draderix.raidscape.main;

import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.FixWidthJComboBox;
import draderix.raidscape.util.Messages;

public class filter_select_chidlun_panel extends JPanel {

	public byte[] wwn = null;
	public boolean isPrimary;

	public Vector Channel_IDs;
	private cift_params IftParam;
	
	private filter_hbas_map_dlg parentDlg=null;

	private Vector selectedCH=null;
	private cgroup_wwn_lunmap selectedLUN=null;
	hwmask_hosttree_hba HbaObj=null;
	
	/**
	 * Must be called before the panel is used. Channel_IDs is kept as the dialog's own vector, so
	 * claims made here are seen by the other panels.
	 */
	public void init(filter_hbas_map_dlg dlg, cift_params curIft,hwmask_hosttree_hba tmpHBA,byte[] curWwn, boolean bProvided, Vector IDObjs) {
		parentDlg = dlg;
		this.IftParam = curIft;
		this.HbaObj=tmpHBA;
		this.wwn = curWwn;
		// The label adds the registry name only when one is found for this WWN.
		String wwnName = cobjectregistry.getWWNNameEx(wwn);
		if (wwnName != null) {
			HBA_Label.setText(MessageFormat.format(Messages.getString("filter_select_chidlun_panel_WWN_[{0}]_Card_{1}_{2}"), HbaObj.getWWN(), HbaObj.getCardName(), wwnName ));
		} else {
			HBA_Label.setText(MessageFormat.format(Messages.getString("filter_select_chidlun_panel_WWN_[{0}]_Card_{1}"), HbaObj.getWWN(), HbaObj.getCardName() ));
		}
			
		this.isPrimary = bProvided;
		this.Channel_IDs = IDObjs;
		load_ctrl();
		
	}
	
	/**
	 * Refilling releases and re-picks this panel's channel and LUN, so it is skipped when the
	 * controller is unchanged.
	 */
	public void setIsPrimary(boolean bIsPri)
	{
		if(this.isPrimary!=bIsPri )
		{
			this.isPrimary=bIsPri;
			load_ctrl();
			return;
		}
		return;
	}
	
	public filter_select_chidlun_panel()
	{
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		HBA_Label.setText(Messages.getString("filter_hbas_map_dlg_Test"));
		CHID_Label.setText(Messages.getString("filter_hbas_map_dlg_CH_ID"));
		LUN_Label.setText(Messages.getString("filter_hbas_map_dlg_LUN"));

		
		add(CHID_Label);
		add(Box.createHorizontalStrut(5));
		add(CHID_Choice);
		add(Box.createHorizontalStrut(20));
		add(LUN_Label);
		add(Box.createHorizontalStrut(5));
		add(LUN_Choice);
		add(Box.createHorizontalStrut(20));
		add(HBA_Label);
		add(Box.createHorizontalGlue());
		// One listener instance is kept in a field so that load_ctrl and the LUN methods can
		// detach and reattach that same object.
		lSymItem = new SymItem();
		CHID_Choice.addItemListener(lSymItem);
		LUN_Choice.addItemListener(lSymItem);
	}
	
	

	SymItem lSymItem = null;

	JLabel CHID_Label = new JLabel();
	JLabel LUN_Label = new JLabel();
	JLabel HBA_Label = new JLabel();
	FixWidthJComboBox CHID_Choice = new FixWidthJComboBox(150);
	FixWidthJComboBox LUN_Choice = new FixWidthJComboBox(80);


	/**
	 * Finds the channel vector whose display string equals the selected text. The Do Not Map entry
	 * matches none and yields null, as does any channel with no groups.
	 */
	private Vector getSelectedCHannel() {
		String sel = (String) CHID_Choice.getSelectedItem();
		if(sel == null){ return null;}
		
		for (int i = 0, num = Channel_IDs.size(); i < num; i++) {
			Vector chVec = (Vector) Channel_IDs.elementAt(i);
			if(chVec==null)
				continue;
			
			if (chVec.size()>filter_hbas_map_dlg.GROUP_START_IDX && sel.equals((String) chVec.elementAt(filter_hbas_map_dlg.CH_ID_STR_IDX))) {
				return chVec;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Scans the groups from GROUP_START_IDX for the one whose getLunInteger is the selected combo
	 * item. Returns null when there is no channel, no groups or no selection.
	 */
	private cgroup_wwn_lunmap getSelectedLun() {
		if(selectedCH==null || !(selectedCH.size()>filter_hbas_map_dlg.GROUP_START_IDX) || LUN_Choice.getSelectedIndex()<0) {
			return null;
		}
		
		
		Integer sel = (Integer) LUN_Choice.getSelectedItem();		
		if(sel == null){ return null;}
		
		cgroup_wwn_lunmap tmpObj;
		for (int i = filter_hbas_map_dlg.GROUP_START_IDX, num = selectedCH.size(); i < num; i++) {
			tmpObj = (cgroup_wwn_lunmap) selectedCH.elementAt(i);
			
			if (tmpObj.getLunInteger()==sel) {
				return tmpObj;
			}
		}
		
		return null;
	}
	
	
	
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == CHID_Choice)
				CHIDChoice_itemStateChanged(event);
			else if (object == LUN_Choice)
				LUNChoice_itemStateChanged(event);
		}
	}

	
	private void load_ctrl()
	{
		if(Channel_IDs==null)
			return;
		int i, num;
		Integer tmpInt;
		Vector tmpChlVec;

		CHID_Choice.removeItemListener(lSymItem);
		CHID_Choice.removeAllItems();
		CHID_Choice.addItem(Messages.getString("filter_select_chidlun_panel_Do_Not_Map")); 	//$NON-NLS-1$
		int selindex=0;
		int c_count=0;
		for (i = 0, num = Channel_IDs.size(); i < num; i++) {
			tmpChlVec = (Vector) Channel_IDs.elementAt(i);
			// The loop stops at the first vector that has no groups, so channels after it are not
			// listed.
			if(tmpChlVec==null || !(tmpChlVec.size()>filter_hbas_map_dlg.GROUP_START_IDX) )
				break;
			
			// IDs of 16 and above belong to the secondary controller
			tmpInt = (Integer)tmpChlVec.elementAt(filter_hbas_map_dlg.CHANNEL_ID_IDX);
			if(!isPrimary && tmpInt.intValue() < 16)
				continue;
				
			if(isPrimary && tmpInt.intValue() >= 16)
				continue;
			
			// c_count is the combo index of this entry, because index 0 holds Do Not Map, and if
			// several channels match the WWN the last one wins. For example, if the second listed
			// channel matches, selindex becomes 2.
			c_count++;
			tmpInt = (Integer)tmpChlVec.elementAt(filter_hbas_map_dlg.PHY_CH_NO_IDX);
			if( this.IftParam!=null && this.IftParam.matchwwn(this.wwn, tmpInt.intValue()) )
				selindex=c_count;
			
			CHID_Choice.addItem(tmpChlVec.elementAt(filter_hbas_map_dlg.CH_ID_STR_IDX));
		}
		
		// The listener is reattached before selecting, so a move to a nonzero index fires
		// CHIDChoice_itemStateChanged.
		CHID_Choice.addItemListener(lSymItem);
		
		CHID_Choice.setSelectedIndex(selindex);
		// Index 0 is already selected after the refill, so no event fires; apply it directly.
		if(selindex==0)
			CHIDChoice_itemStateChanged(null);
		
		
	}
	
	void CHIDChoice_itemStateChanged(java.awt.event.ItemEvent event) {
		// A null event means a direct call and is treated as a selection; deselect events are
		// ignored.
		if(event!=null && event.getStateChange() != ItemEvent.SELECTED) {
			return;
		}
		
		//Choose LUN
		int i, num;
		LUN_Choice.removeItemListener(lSymItem);
		LUN_Choice.removeAllItems();
		
		// The previous LUN is released first, so this panel and the others offer it again.
		if(this.selectedLUN!=null)
			this.selectedLUN.isThisLun_ordered=false;
		
		this.selectedCH=getSelectedCHannel();
		Integer recomandLUN=null;
		if(selectedCH!=null)
		{
			cgroup_wwn_lunmap tmpObj;
			for (i = filter_hbas_map_dlg.GROUP_START_IDX, num = selectedCH.size(); i < num; i++) {
				tmpObj= (cgroup_wwn_lunmap) this.selectedCH.elementAt(i);
				if(tmpObj==null)
					continue;
				// LUNs claimed by any panel, this one included, are left out.
				if(tmpObj.isThisLun_ordered)
					continue;
				
				Integer tmpLunInt=tmpObj.getLunInteger();
	
				// The first group flagged isThisLun_Commended is preselected; otherwise the first
				// listed LUN is.
				if(recomandLUN==null && tmpObj.isThisLun_Commended)
					recomandLUN=tmpLunInt;	
				
				
				LUN_Choice.addItem(tmpLunInt);
			}
		}
		
		if(recomandLUN!=null) {
			LUN_Choice.setSelectedItem(recomandLUN);
			
		} else if(LUN_Choice.getItemCount()>0) {
			LUN_Choice.setSelectedIndex(0);
		}
		
		// Called directly because the listener is detached. It claims the chosen LUN, or leaves
		// selectedLUN null when the list is empty, and refreshes the other panels.
		LUNChoice_itemStateChanged(null);
		LUN_Choice.addItemListener(lSymItem);
	}

	/**
	 * Switching from one LUN to another fires DESELECTED for the old one, which releases it, then
	 * SELECTED for the new one, which claims it.
	 */
	void LUNChoice_itemStateChanged(java.awt.event.ItemEvent event) {
		if(event !=null && event.getStateChange() == ItemEvent.DESELECTED) {
			if(this.selectedLUN!=null)
			{
				this.selectedLUN.isThisLun_ordered=false;	
			}
			
			return;
		}
		
		if(event ==null || event.getStateChange()==ItemEvent.SELECTED)
		{
			this.selectedLUN=getSelectedLun();
			if(this.selectedLUN!=null)
				this.selectedLUN.isThisLun_ordered=true;
			if(this.parentDlg!=null)
				this.parentDlg.reloadLUNS(this);
			
			return;
		}
		
		
	}
	
	/**
	 * The panel's own LUN is released during the rebuild so it stays in this list, then claimed
	 * again. With the listener detached the rebuild does not notify the dialog, so refreshes don't
	 * ripple between panels.
	 */
	void reloadLUN() {
		if(this.selectedCH==null)
			return;
		
		
		LUN_Choice.removeItemListener(lSymItem);
		
		//Save current selecte.
		Object selectedItem=LUN_Choice.getSelectedItem();
		
		//Disable self first
		if(this.selectedLUN!=null)
			this.selectedLUN.isThisLun_ordered=false;
		
		LUN_Choice.removeAllItems();
			
		int i, size;
		cgroup_wwn_lunmap tmpObj;
		for (i = filter_hbas_map_dlg.GROUP_START_IDX , size = selectedCH.size(); i < size ; i++) {
			tmpObj = (cgroup_wwn_lunmap) this.selectedCH.elementAt(i);
			if(tmpObj==null)
				continue;
			
			if(tmpObj.isThisLun_ordered)
				continue;
			
			LUN_Choice.addItem(tmpObj.getLunInteger());
		}
		
		LUN_Choice.setSelectedItem(selectedItem);
		
		if(this.selectedLUN!=null)
			this.selectedLUN.isThisLun_ordered=true;
		
		LUN_Choice.addItemListener(lSymItem);
	}
	
	
	/**
	 * Tags the chosen group with this panel's adapter. Returns null when Do Not Map or no LUN is
	 * chosen.
	 */
	public cgroup_wwn_lunmap getOrderedGroup() {
		if(this.selectedLUN==null || this.selectedCH==null)
			return null;
			
		this.selectedLUN.OrderedHBA=HbaObj;
		return this.selectedLUN;
	}
		

}
