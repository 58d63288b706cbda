/*
 * Swing dialog that builds a RAID layout in the working configuration `ift_cfg`. The user fills
 * logical drives (LDs) with physical disks or picks existing single-partition LDs (the `UsingLD`
 * mode). Each LD gets a RAID level, a per-drive size and partitions, can be grouped with other LDs
 * into a logical volume (LV) and is mapped to a host channel and ID. Each handler edits `ift_cfg`
 * for the current position, held in `currentLD`, `currentLV`, `curTotalPart`, `currentPart` and
 * `idxofld`. It then reloads the disk tables and calls `updateButtons`, which enables only the
 * actions that are legal in that state. Commit runs the final mapping and size checks, then hands
 * both configurations to a confirmation dialog and disposes of this one.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

public abstract class ift_cfg_dlg extends rs_dialog{
	protected Frame			pf;
	/**
	 * Filtered list of selectable disks. After `loadAvailableDisks_Mlb` it holds exactly the
	 * listed rows in table order, so a selected row index of `avail_drives_Mlb` picks its disk
	 * directly.
	 */
	protected cobjectll		availableDisks;
	/**
	 * Disks of the LD being edited, rebuilt by `load_ldDisks_Mlb` in the same order as the rows of
	 * `ldDisks_Mlb`, so the selected row indexes this list.
	 */
	protected cobjectll		ldDisks				= new cobjectll();
	protected cobjectll		ldVdrvs;
	/**
	 * Configuration being edited. Every add, remove, size and RAID-level change is written here,
	 * and the tables are reloaded from it.
	 */
	protected cift_config	ift_cfg;
	/**
	 * Second configuration, read only for the partition-count limit in `canAddLD` and passed with
	 * `ift_cfg` to the confirmation dialog.
	 */
	protected cift_config	ift_cur_cfg;
	protected cift_params	ift_params			= null;
	/**
	 * Host channels offered in `channelChoice`, in the same order as its items. The "Do Not Map"
	 * item comes after them, so an index equal to this list's size means "no mapping".
	 */
	protected cobjectll		chSave				= new cobjectll();
	/**
	 * Index into `chSave` of the chosen host channel. It is -1 until `initializeLdAssignPanel`
	 * finds one, and equals `chSave`'s size when "Do Not Map" is chosen.
	 */
	protected int			currentHostChlIndex	= -1;
	/**
	 * Host ID chosen on the current channel. It is null for "Do Not Map", where the
	 * primary/secondary item of `scsiIDchoice` sets the affinity instead.
	 */
	protected idstring		currentHostScsiIdObj= null;
	protected boolean		addLdDlg			= false;
	protected cift			ift					= null;
	protected int 			existingLDs			= 0;
	
	/**
	 * Index of the partition being edited across the whole configuration. -1 (set by Clear) means
	 * nothing has been started, and most loaders and setters return early on it.
	 */
	protected int 			curTotalPart;
	/**
	 * Number of the partition being edited within the current LD or LV, with 0 for the first.
	 * `UsingLD` mode sets it to -1 until an LV is started.
	 */
	protected int 			currentPart;
	protected int			currentLD			= 0;
	protected int			currentLV			= 0;
	protected int			LDIndexInLV			= 0;
	// Index of the first part of the current LV
	protected int 			LUNofcurrentLD 		= 0;
	/**
	 * Affinity written for the current LV on active-active controllers: 0 for primary, 1 for
	 * secondary. `setHostChannelAndScsiID` derives it from the chosen ID.
	 */
	protected byte			currentLDAffinity	= 0;
	protected int 			backgroundRate;
	/**
	 * Disks needed before an LD can be accepted. Only when it is 1 is the NRAID radio
	 * (`raid7_Radio`) shown, enabled and honoured.
	 */
	protected int			minDisksRequired 	= 2;
	/**
	 * True until the first `updateAcceptAndFinishButton` call. That call forces the New LD,
	 * partition, Add to LV and LV buttons off, then clears it.
	 */
	protected boolean 		firstTime			= true;
	protected boolean 		isIftAA				= false;
	protected boolean		CurrentLDIsInLV 	= false;
	/**
	 * Commit proceeds only when this is true. It is set when a RAID level is applied or the
	 * selected level is allowed, and cleared when the level is not allowed outside a New LD/LV
	 * click.
	 */
	protected boolean		isValid				= false;
	/**
	 * Set by the New LD, Add to LV and Commit LV handlers. While true, a disallowed RAID level
	 * does not clear `isValid`; the next allowed level resets it.
	 */
	protected boolean 		isNewLDLVClick 		= false;
	private static final String[]	ColumnName_LD				=
		{ Messages.getString("ift_cfg_dlg_Ch.ID"), 
		  Messages.getString("ift_cfg_dlg_Capacity") };
	
	private static final String[]	ColumnName_LDinLV =
		{ Messages.getString("ift_cfg_dlg_LD"),
		  Messages.getString("ift_cfg_dlg_Size") };

	private static final String[]	ColumnName_LVPart =
		{ Messages.getString("ift_cfg_dlg_Part"), 
		  Messages.getString("ift_cfg_dlg_Size") };
	
	private static final String[]	ColumnName_Drv				=
		{ Messages.getString("ift_cfg_dlg_LD"), 
		  Messages.getString("ift_cfg_dlg_Ch.ID"), 
		  Messages.getString("ift_cfg_dlg_Capacity"), 
		  Messages.getString("ift_cfg_dlg_Manufacture"), 
		  Messages.getString("ift_cfg_dlg_Model") };
	
	private static final String[]	ColumnNameLD			=
		{ Messages.getString("ift_cfg_dlg_LD"),
		  Messages.getString("ift_cfg_dlg_Status"),
		  Messages.getString("ift_cfg_dlg_Size"),
		  Messages.getString("ift_cfg_dlg_RAID"),
		  Messages.getString("ift_cfg_dlg_Assignment")
		 };

	/**
	 * Column indexes of the physical-disk table, matching the order of `ColumnName_Drv`.
	 */
	protected static final int		IDX_DRV_LD					= 0;
	protected static final int		IDX_DRV_CHID				= 1;
	protected static final int		IDX_DRV_CAP					= 2;
	protected static final int		IDX_DRV_MADE				= 3;
	protected static final int		IDX_DRV_MODEL				= 4;

	/**
	 * Bytes per MB. Sizes in `ift_cfg` are in bytes and are divided by this value for display, so
	 * sizes under 1 MB show as 0.
	 */
	private final long 		minEffectiveSize 	= 1024 * 1024;
 	
 	/**
 	 * Smallest available raw size, in MB, among the disks of the current LD. It caps `maxdrvSize`
 	 * in `MaxDriveSizeEdit_FocusLost`.
 	 */
 	private long 		availSize 			= 0;
 	/**
 	 * Per-drive size in MB used for the LD. `load_ldDisks_Mlb` multiplies it by the data-disk
 	 * count to get the LD capacity.
 	 */
 	private long 		maxdrvSize 			= 0;
 	/**
 	 * Last value typed in the max-drive-size field, or -1 when none is in force. On -1,
 	 * `load_ldDisks_Mlb` recomputes `maxdrvSize` from the disks and writes it into the field.
 	 */
 	private long 		maxdrvSizeInput 	= -1;
	
 	/**
 	 * Number of LDs already added to the current LV. 0 means the LD stands alone, and many checks
 	 * and titles branch on it.
 	 */
 	private int 		idxofld 			= 0;
	/**
	 * Smallest LD size added to the current LV. The LV's capacity is taken as LD count times this
	 * value.
	 */
	private long 		minLDsize 			= 0;
	/**
	 * Bytes of the current LD or LV not yet given to earlier partitions. Adding a partition
	 * subtracts its size.
	 */
	private long 		maxsizeforthislun	= -1;
 	/**
 	 * Capacity in bytes of the LD being built or selected. It is recorded with the LD in the LV by
 	 * `setLDofLV`.
 	 */
 	private long 		sizeofthisld		= -1;
	private int			disksinthisld 		= 0;
	private int			disksinthislv 		= 0;
	/**
	 * Partition count parsed from a "size*n" entry. `getEffectiveSizeFromEditField` resets it to
	 * 1, and `newPartButton_Clicked` resets it after use.
	 */
	private int 		xparts 				= 1;
	/**
	 * Partitions allowed per LD or LV. `enableControls` replaces this default with the
	 * controller's current value when a misc configuration is present.
	 */
	private int 		MAX_PARTITION 		= 8;
	/**
	 * True in the mode that builds LVs from existing LDs. Most physical-disk loaders return at
	 * once when it is set.
	 */
	protected boolean 	UsingLD 			= false;

	/**
	 * LD row currently selected in `UsingLD` mode, set by `updateLDInfo`.
	 */
	private cift_logicalvolume lvmdumy = null;
	/**
	 * First LD chosen for the LV being built in `UsingLD` mode. Its affinity must match every LD
	 * added after it.
	 */
	private cift_logicalvolume lvmReuse = null;

	/**
	 * Single listener kept as a field so the RAID radios and the ID combo can drop it and re-add
	 * it around programmatic changes.
	 */
	SymItem lSymItem;
	
	/**
	 * Refreshes the partition table and titles first. In `UsingLD` mode it stops there, because
	 * the disk and accept buttons are driven by `EnableButtonsforLV`.
	 */
	void updateButtons() {
		updateLDbuttons();
		if ( UsingLD ) {
			return;
		}

		updateAddDisk_and_StandbyButtons();
		updateRemoveButton();
		updateAcceptAndFinishButton();
	}
	
	/**
	 * Rebuilds the partition table from `LUNofcurrentLD` for rows 0..`currentPart`. A row whose
	 * index reaches `curTotalPart` is not yet in the configuration, so it shows the remaining size
	 * instead. For example, with `LUNofcurrentLD` 3, `currentPart` 1 and `curTotalPart` 4, row 0
	 * shows partition 3 and row 1 shows the remaining MB.
	 */
	void updateLDbuttons() {
		ldPart_Mlb.clear();
		int lastPartShown = -1;
	   	// The loop is capped at 128 rows. Rows beyond `currentPart` and an empty configuration are
	   	// skipped.
	   	for( int i = 0; i < 128; i++ )
	   	{
	   		if ( i > currentPart || ift_cfg.getTotalParts() == 0 )
	   			continue;
	   		long size = ift_cfg.getEffectiveSize(LUNofcurrentLD+i) / minEffectiveSize ;
	   		
	   		if ( LUNofcurrentLD+i >= curTotalPart ) {
	   			size = maxsizeforthislun / minEffectiveSize;
	   		}
	   		ldPart_Mlb.addTextCell(i, 0, String.valueOf(i));
 			ldPart_Mlb.addTextCell(i, 1, 
 					 MessageFormat.format(Messages.getString("ift_cfg_dlg_{0}_MB") ,
 					 String.valueOf(size)));
   			lastPartShown = i;
		}
	   	// The last row is selected only when at least two rows are shown.
	   	if ( lastPartShown > 0 ) {
	   		ldPart_Mlb.selectRow(lastPartShown);
	   	}
	   	
	   	if ( currentPart >=0 && ift_cfg.getTotalParts() != 0) {
			PartsInLD_Label.setVisible(true);
			String title;
	   		String strLDLVTotalPart;
	   		// With no LDs in an LV, the titles name the LD; otherwise they name the LV by its
	   		// index from `getlvidx`.
	   		if ( idxofld == 0 ) {	   			
	   			PartsInLD_Label.setText(
		   			     MessageFormat.format
		   			     (Messages.getString("ift_cfg_dlg_LD_{0}_Total_{1}_Part"),
		   			    		   String.valueOf(currentLD),
		   			    		   String.valueOf(currentPart+1)));
			   	strLDLVTotalPart = 	
				   		MessageFormat.format(Messages.getString("ift_cfg_dlg_LD_{0}_Map") ,
			   									String.valueOf(currentLD));
		   				}
			else {
			   	PartsInLD_Label.setText(
			   		MessageFormat.format
			   		(Messages.getString("ift_cfg_dlg_LV_{0}_Total_{1}_Part"),
			   				String.valueOf(ift_cfg.getlvidx(currentLV)),
			   				String.valueOf(currentPart+1)));
			   	strLDLVTotalPart = 	
					    MessageFormat.format(Messages.getString("ift_cfg_dlg_LV_{0}_Map") ,
					    					  String.valueOf(ift_cfg.getlvidx(currentLV)));
	   		}
			title = strLDLVTotalPart;
		  	LDAssigned_Panel.setTitle(title);
		  	LDAssigned_Panel.repaint();
		} else {
			PartsInLD_Label.setVisible(false);
		}
	   	
		String lv_def_str = MessageFormat.format
							(Messages.getString("ift_cfg_dlg_LV_{0}_Definition"),
									String.valueOf(ift_cfg.getlvidx(currentLV)));
		lv_definition_Panel.setTitle(lv_def_str);
		lv_definition_Panel.repaint();   
	}
	/**
	 * A standby or local-standby disk can only be made available again. A free disk can be added
	 * while `currentLD` is below 32. The standby toggle is blocked for a disk that already belongs
	 * to a drive group.
	 */
	void updateAddDisk_and_StandbyButtons() {
		if(availableDisks==null
				||availableDisks.getTotalObjects() == 0||avail_drives_Mlb.getNumberOfRows() == 0
				||CurrentLDIsInLV){
			addDisk_Button.setEnabled(false);
			standby_Button.setEnabled(false);
		}else{
			// With no selection or the first row, row 0 is selected explicitly so the buttons
			// match a visible row.
			int idx = avail_drives_Mlb.getSelectedRow();

			if ( idx <= 0 ) {
				idx = 0;
				avail_drives_Mlb.changeSelection(idx, IDX_DRV_LD);
			}
			
			cdisk dk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(idx));
			if(dk != null){
				if(dk.isStandby() || dk.isLocalStandby()){
					standby_Button.setText(Messages.getString("ift_cfg_dlg_Make_Available"));
					standby_Button.setEnabled(true);
					addDisk_Button.setEnabled(false);
				}else{
					standby_Button.setText(Messages.getString("ift_cfg_dlg_Make_Standby"));
					addDisk_Button.setEnabled(currentLD < 32);
					if(dk.getDriveGroup() > 0){ 
						standby_Button.setEnabled(false);
					}else{
						standby_Button.setEnabled(true);
					}
				}
			}
		}
	}
	
	/**
	 * NRAID counts only when single-disk LDs are allowed, matching `enableRAIDbuttons`, which
	 * never enables it otherwise.
	 */
	boolean ifAnyRadioEnabled() {
		return (raid0_Radio.isEnabled() || raid1_Radio.isEnabled() ||  raid3_Radio.isEnabled() ||
				raid5_Radio.isEnabled() ||  (this.minDisksRequired == 1  && raid7_Radio.isEnabled()));
	}

	/**
	 * Turns every action button off before a disk is added or removed. The `updateButtons` call
	 * that ends those handlers turns back on only the ones whose conditions hold.
	 */
	void disableButtons() {
		NewLD_btn.setEnabled(false);
		finish_Btn.setEnabled(false);
		new_part_button.setEnabled(false);
		standby_Button.setEnabled(false);
		addDisk_Button.setEnabled(false);
		remove_Button.setEnabled(false);
		AddLDtoLV_btn.setEnabled(false);
		new_lv_button.setEnabled(false);
	}
	/**
	 * Works out which commit and creation buttons are enabled from the LD, LV and partition state.
	 */
	void updateAcceptAndFinishButton(){
		// Add to LV needs room for another LD, an LD not yet in an LV, no extra partitions and at
		// least `minDisksRequired` disks.
		if(idxofld<32&&!CurrentLDIsInLV&&currentPart==0&&ldDisks_Mlb.getNumberOfRows()>=minDisksRequired)
			AddLDtoLV_btn.setEnabled(true);
		else
			AddLDtoLV_btn.setEnabled(false);
		// When no RAID level is allowed for the first partition, nothing can be created, and
		// Commit is open only if this LD has no disks yet.
		if(currentPart==0&&!ifAnyRadioEnabled())
		{
			NewLD_btn.setEnabled(false);
			AddLDtoLV_btn.setEnabled(false);
			finish_Btn.setEnabled(disksinthisld==0);
			firstTime = false;
			return;
		}

		
		boolean ldValid = ift_cfg.isLDvalid(curTotalPart);
		boolean oversize_check = false;

		// Add Partition requires a typed size that still leaves at least 1 MB. For example, with
		// 10240 MB left, a typed 4096 passes because 4096 + 1 MB fits, while 10240 fails. It also
		// requires fewer than `MAX_PARTITION` partitions.
		if ( !firstTime  && (ldValid||ift_cfg.getTotalParts() == 0) && currentPart+1 < MAX_PARTITION )
		{
			long partSize = getEffectiveSizeFromEditField();
			long LDsize = maxsizeforthislun;
			
			oversize_check = (partSize!=0) && (LDsize >= partSize+minEffectiveSize);
		}
		
		new_part_button.setEnabled( oversize_check  & (idxofld==0||disksinthisld==0) );
		finish_Btn.setEnabled(ldValid||ift_cfg.getTotalParts() == 0);
		
		boolean canNew = false;
		if ( !firstTime ) 
		{
			// 1024 is the partition ceiling used when no configuration is loaded; otherwise the
			// controller's maximum applies.
			int mdp = 1024;
			if (ift_cfg != null) {
				mdp = ift_cfg.getMaxPartitionNum();
			}

			if ( curTotalPart+1 < mdp ) {
				// A new LD needs enough free disks for the next LV, plus either enough disks in
				// this LD or at least one LD already in the LV.
				cobjectll alds1 = ift_cfg.getAvailableDisks(currentLV+1);

				if ( alds1 != null && alds1.getTotalObjects() >= minDisksRequired) {
					if ( ldDisks != null && ldDisks.getTotalObjects() >= minDisksRequired ) {
						canNew = true;
					}

					if ( idxofld >=1 ) {
						canNew = true;
					} 
				}
			}
		}
		NewLD_btn.setEnabled(canNew && currentLD < 31);
		new_lv_button.setEnabled(canNew && idxofld>=1);

		// On the first pass after opening, the creation buttons are forced off whatever the checks
		// above decided.
		if (firstTime) {
			firstTime = false;
			new_part_button.setEnabled(false);
			NewLD_btn.setEnabled(false);
			AddLDtoLV_btn.setEnabled(false);
			new_lv_button.setEnabled(false);
		}	
	}
	/**
	 * A disk can be removed only if its drive group number is at least `getTotalDriveGroups()` and
	 * the group is not shared with another partition.
	 */
	void updateRemoveButton(){
		if(ldDisks==null||ldDisks.getTotalObjects()==0){
			remove_Button.setEnabled(false);
		}else{
			int idx = ldDisks_Mlb.getSelectedRow();
			if ( idx <= 0 ) {
				idx = 0;
				ldDisks_Mlb.changeSelection(idx, IDX_DRV_LD);
			}
			
			cdisk dk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, ldDisks.getObjectAt(idx));
			if(dk != null){
				int dg = dk.getDriveGroup();
				if(dg>=ift_cfg.getTotalDriveGroups()&& ! ift_cfg.isDriveGroupShared(dg,curTotalPart))
					remove_Button.setEnabled(true);
				else
					remove_Button.setEnabled(false);
			}
		}
	}
	/**
	 * Compares the SATA flag of the new disk with the first disk already listed. A null disk, a
	 * null list or an empty list is accepted.
	 */
	boolean checkMixNMatch(cdisk dk,cobjectll dkLst){
		if(dkLst==null)
			return true;
		if(dk==null)
			return true;
		if(dkLst.getTotalObjects()>0){
			cdisk dk0=(cdisk)dkLst.getObjectAt(0);
			
			if(dk0.isSATA()==dk.isSATA())
				return true;
			else
				return false;
		}

		return true;
	}
	/**
	 * Puts the selected available disk into the current LD, starting the first partition when
	 * `curTotalPart` is still -1 after Clear.
	 */
	void addDiskToLD() {
		if(!addDisk_Button.isEnabled())
			return;
	
		if(availableDisks==null)
			return;
		int idx = avail_drives_Mlb.getSelectedRow();
		availableDisks.getTotalObjects();

		if ( curTotalPart == -1 ) {
			curTotalPart = 0;
			LUNofcurrentLD = 0;
		}

		if ( currentPart == -1 ) currentPart = 0;

		cdisk dk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(idx));
		
		if(dk==null)
			return;

		// Standby disks are never added. SATA and non-SATA disks in one LD are rejected with an
		// error dialog.
		if (dk.isStandby() || dk.isLocalStandby()) return;
		if(checkMixNMatch(dk,ldDisks)==false){
			JOptionPane.showMessageDialog
			(this,Messages.getString("ift_cfg_dlg_Mixing_SATA_and_FC_disks_to_create_logical_drives_is_not_supported."),
								Messages.getString("Error"),
								JOptionPane.ERROR_MESSAGE);
			return;
		}

		disableButtons();

		// Only a disk outside any drive group is written into the configuration. A failed
		// `addDisk` restores the buttons and stops.
		if(dk.getDriveGroup() <= 0) {
			if ( !ift_cfg.addDisk(dk, currentLV, curTotalPart,idxofld)) {
				updateButtons();
				return;
			}
			if ( isIftAA ) {
				ift_cfg.setAffinity(currentLV,currentLDAffinity);
			}
			disksinthisld++;
			// Once the LD has disks, switching to the existing-LD mode is no longer offered.
			checkboxUsingLD.setEnabled(false);
			// 2048 blocks of 512 bytes = 1 MB
			ift_cfg.setmaxBlocks(curTotalPart,currentLV,idxofld,maxdrvSize * 2048,blockIndex);
		}

		// Drive group numbers are one more than the LV index, so a disk that did not land in group
		// `currentLV + 1` leaves the tables as they were.
		if(dk.getDriveGroup() != currentLV + 1) {
			updateButtons();
			return;
		}
		// Reload order matters: the available list first, then the LD disks (which recompute
		// capacity), then the size field, the allowed levels and the selected level.
		loadAvailableDisks_Mlb();
	
		load_ldDisks_Mlb();

		updateEffectiveSize();
		
		enableRAIDbuttons();
		
		setRAIDlevelRadioButton(ift_cfg.getRAIDlevel(currentLV,currentLD,curTotalPart,idxofld));
		
		updateButtons();
		pack();
		return;
	}

	/**
	 * Takes the selected disk out of the current LD and reloads the same views as `addDiskToLD`.
	 */
	void removeDiskFromLD(ActionEvent e) {
		int idx = ldDisks_Mlb.getSelectedRow();
		int a_size = ldDisks.getTotalObjects();
		if(idx>=a_size||a_size==0)
			return;
		cdisk dk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, ldDisks.getObjectAt(idx));

		if(dk==null)
			return;
	
		disableButtons();
		
		int dg = dk.getDriveGroup();

		// The LD counts as shared when an earlier partition uses the same drive group. Its disks
		// are then left in place.
		boolean the_ld_is_shared = false;
		int driveGroup = ift_cfg.getDriveGroup(curTotalPart);
		for ( int i = curTotalPart-1; i>=0; i-- ) {
			if ( ift_cfg.getDriveGroup(i) == driveGroup ) {
				the_ld_is_shared = true;
				break;
			}
		}
		
		if ( dg >= ift_cfg.getTotalDriveGroups() ){
			if ( !the_ld_is_shared ) {
				if ( !ift_cfg.removeDisk(dk, currentLV, curTotalPart, idxofld) ) {
					if ( disksinthisld == 1 )  {
					}
				} else {
			   		disksinthisld--;
				}
			}
		}
		loadAvailableDisks_Mlb();
		
		load_ldDisks_Mlb();
		
		updateEffectiveSize();
		
		enableRAIDbuttons();
		
		setRAIDlevelRadioButton(ift_cfg.getRAIDlevel(currentLV,currentLD,curTotalPart,idxofld));
		
		updateButtons();
		return;
	}
	/**
	 * Stores the rebuild priority index (0 Low through 3 High, in the order added in the
	 * constructor) in the secondary config block, if one exists.
	 */
	void backgroundRateChoice_ItemStateChanged(ItemEvent e) {
		int priority = backgroundRate_Choice.getSelectedIndex();
		cift_config2 ic2p = ift_cfg.getiftConfig2();
		if ( ic2p != null )
		ic2p.setCurrentRebuildIndex( priority );
		return;
	}
	/**
	 * Empties the working configuration and resets every counter to the start of a new layout.
	 */
	void clearButton_Clicked(ActionEvent e) {
		ift_cfg.clear();
		maxdrvSizeInput = -1;
		maxdrvSize = 0l;
		LUNofcurrentLD = 0;
		currentPart = 0;
		currentLD = 0;
		currentLV = 0;
		idxofld = 0;
		CurrentLDIsInLV = false;
		lvLD_Mlb.clear();
		availSize_Edit.setText("0");
		// `curTotalPart` is 0 while `loadControls` reloads the emptied tables, then becomes -1 so
		// later handlers treat the layout as not started.
		curTotalPart = 0;
		loadControls();
		curTotalPart = -1;
		disksinthislv = 0;
		disksinthisld = 0;
		sizeofthisld = -1;
		finish_Btn.setEnabled(true);
		
		if ( channelChoice.getItemCount() > 0 ) {
			channelChoice.setSelectedIndex(0);
		}
		
		if ( scsiIDchoice.getItemCount() > 0 ) {
			scsiIDchoice.setSelectedIndex(0);
		}
		
	}
	/**
	 * Flips the selected disk between standby and available. The button label is set to the action
	 * that now undoes the change.
	 */
	void standbyButton_Clicked(ActionEvent e) {
		boolean current_state 		= false;

		int idx = avail_drives_Mlb.getSelectedRow();

		if ( idx < 0 ) return;

		cdisk dk = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(idx));
		
		if(dk!=null) {
			current_state = (dk.isStandby() || dk.isLocalStandby());
			
			if ( current_state )
				standby_Button.setText(Messages.getString("ift_cfg_dlg_Make_Standby"));
			else
				standby_Button.setText(Messages.getString("ift_cfg_dlg_Make_Available"));
			
			ift_cfg.setStandbyState(dk, !current_state);
			loadAvailableDisks_Mlb();
		}
	}
	/**
	 * Applies a RAID level chosen with a radio button. On newer firmware the stripe choices follow
	 * the level: NRAID (7) disables online init and stripe size, and RAID 0 disables only online
	 * init.
	 */
	void setRAIDlevel(int level){
		if ( ift != null && ift.isFWLargerThan(3, 30, 'Z') && !UsingLD) {
			comboBlockIndex.setEnabled(true);
			comboBlockIndex.updateView( level );
			if ( level == 7 ) {
				checkboxOnLineInit.setEnabled(false);
				comboBlockIndex.setEnabled(false);
				labelBlockIndex.setEnabled(false);
			} else if ( level == 0 ) {
				checkboxOnLineInit.setEnabled(false);
				comboBlockIndex.setEnabled(true);
				labelBlockIndex.setEnabled(true);
			} else {
				checkboxOnLineInit.setEnabled(true);
				comboBlockIndex.setEnabled(true);
				labelBlockIndex.setEnabled(true);
			}
		} else {
			labelBlockIndex.setEnabled(false);
			comboBlockIndex.setEnabled(false);
		}
		// Before any partition exists the level is not stored; only the option controls change.
		if(curTotalPart==-1)
			return;
		
		ift_cfg.setRAIDlevel(currentLV,currentLD,curTotalPart,idxofld,level);
		
		// `load_ldDisks_Mlb` recomputes the LD capacity for the new level, so it must run before
		// the size field is refreshed.
		loadAvailableDisks_Mlb();
		
		load_ldDisks_Mlb();
		
		updateEffectiveSize();
		
		updateButtons();
		
		isValid = true;
	}
	/**
	 * Parses the partition-size field as MB and returns bytes. A "size*n" form also sets `xparts`:
	 * "2048*3" gives `xparts` 3 and returns 2048 × 1048576. A bad count leaves `xparts` at 1, and
	 * a bad size returns 0.
	 */
	long getEffectiveSizeFromEditField() {
		String str = effectiveSize_Edit.getText();
		long		esize 	=  0;
		xparts 				= 1;
		
		// "size*n" requests n partitions of the given size
		int pos = str.lastIndexOf("*");
		if ( pos != -1 ) {
			String s2 = str.substring(pos + 1);
			str = str.substring(0, pos );
			try {
				if ( ! s2.equalsIgnoreCase("")) {
					xparts = Integer.parseInt(s2);
				}
			}catch ( NumberFormatException e ) {}
		}
				
		try {
			esize = Long.parseLong(str);
			esize = esize * minEffectiveSize;
		}catch ( NumberFormatException e ) {
		}
		return esize;
	}
	/**
	 * Applies the typed partition size to the current partition. The "*n" part is ignored here.
	 */
	void setEffectiveSize() {
		if(curTotalPart==-1)
			return;
		boolean editOk = true;
		
		String str = effectiveSize_Edit.getText();
		int pos = str.lastIndexOf("*");
		
		if (pos != -1) {
			str = str.substring(0,pos);
		}

		long		esize 	=  1024 * 1024;
		long		maxLD 	= maxsizeforthislun;

		try
		{
			esize = Long.parseLong(str);
			esize = esize * minEffectiveSize;
		} catch ( NumberFormatException e )
		{
			editOk = false;
		}

		// A zero size or one above what remains becomes the remaining size, and the field is
		// rewritten. For example, 50000 typed with 20480 MB left becomes 20480 MB. Anything below
		// 1 MB is raised to 1 MB.
		if (esize == 0 || esize > maxLD) {
			esize	= maxLD;
			editOk 	= false;
		}

		if ( esize < minEffectiveSize ) {
			esize = minEffectiveSize;
		}
	
		load_ldDisks_Mlb();
		
		// A plain LD uses the dialog's stripe index. A partition of an LV uses the LV's own block
		// index when the LV exists.
		if ( idxofld == 0 ) {
			ift_cfg.setEffectiveSize(this.blockIndex,curTotalPart,esize);
		} else {
			cift_logicalvolume lvm = ift_cfg.getLV(true,ift_cfg.getlvidx(currentLV));
			if ( lvm != null ) {
				ift_cfg.setEffectiveSize(lvm.getBlockIndex(),curTotalPart,esize);
			} else {
				ift_cfg.setEffectiveSize(curTotalPart,esize);
			}
		}
		
		if(!editOk){
			updateEffectiveSize();
			effectiveSize_Edit.selectAll();
		}
		updateButtons();
		if ( UsingLD ) {
			EnableButtonsforLV();
		}
		return;
	}

	/**
	 * Indexes outside 0..31 and LDs with no volume entry pass. An LD marked secondary at position
	 * `idxofld` fails only when the configuration says it cannot go to the second controller.
	 */
	boolean is_LD_Assign_OK( int logicalDrive ) {
		if ( logicalDrive < 0 || logicalDrive >= 32 ) return true;

		// check if the LDs in this LV are assigned to the correct controller
		cift_logicalvolume lv = ift_cfg.getLVM( logicalDrive );
		
		if ( lv == null )  return true;

		if ( lv.getAffinityFlag( idxofld ) == 1 ) {
			if ( !ift_cfg.can_LD_Assign_To_Second( lv ) )
				return false;
		}
		return true;	
	}
	
	/**
	 * Returns true, after showing an error, when the candidate LD's first disk differs in SATA
	 * type from the first disk of the current LV. It returns false while the LV holds no LDs.
	 */
	private boolean isMixNMatch(boolean checkUsingLDs) 
	{
		if ( idxofld <= 0 ) {
			return false;
		}

		cift_logicalvolume lvm = ift_cfg.getLVM(currentLV);
		cdisk dk = null;
		// With `checkUsingLDs` set, the candidate in `UsingLD` mode is the first member disk of
		// the selected existing LD. Without it, only a physical-disk LD is checked, and in
		// `UsingLD` mode the result is false.
		if ( checkUsingLDs ) {
			if (UsingLD) {// existing LD
				cdevinfo_lst vi = lvmdumy.getDevInfoList();
				if (vi != null) {
					cdevinfo di = (cdevinfo) vi.getObjectAt(0);
					if (di != null && di.getMate() != null) {
						dk = (cdisk) di.getMate();
					}
				}
			} else {
				dk = (cdisk) ldDisks.getObjectAt(0);
			}
		} else {
			if (!UsingLD) {// Physical disk
				dk = (cdisk) ldDisks.getObjectAt(0);
			}
		}
		
		if(dk!=null)
		{
			
			cdevinfo_lst pdl = lvm.getDevInfoList();
			if ( pdl != null )
			{
				cdevinfo pdps = (cdevinfo)pdl.getObjectAt(0);
				
				if ( pdps != null && pdps.getMate() != null )
				{
					cdisk pdp = (cdisk)pdps.getMate();
					if(dk.isSATA()!=pdp.isSATA())
					{
						JOptionPane.showMessageDialog(this,
								Messages.getString("ift_cfg_dlg_Mixing_SATA_and_FC_logical_drives_to_create_logical_volumes_is_not_supported."),
								Messages.getString("Error"),
								JOptionPane.ERROR_MESSAGE);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Commit: validates, applies host mapping and sizes, records the open LD, then opens the
	 * confirmation dialog.
	 */
	void finishBtn_Clicked(ActionEvent e) {
		// In `UsingLD` mode Commit is treated as valid without a RAID-level check.
		if(this.checkboxUsingLD.isSelected()) {
			isValid = true;
		}

		if ( isValid == false ) 
			return; 

		if ( isMixNMatch(false)) {
			return;
		}
		
		if ( setHostChannelAndScsiID() == false ) return;
		
		if ( this.maxsizeforthislun != 0 )  // also covers the "new LD -> finish" case
			ift_cfg.setEffectiveSize(this.curTotalPart, this.maxsizeforthislun);
	  
	   // An LD with disks that has not already been added to an LV is recorded now, with its size
	   // as both its own and its LV size.
	   if ( !CurrentLDIsInLV && disksinthisld > 0 && this.sizeofthisld > 0 )
		   ift_cfg.setLDofLV(currentLV,idxofld,currentLD,disksinthisld,sizeofthisld,sizeofthisld
				   				,writeFlag,isOnLineInit,blockIndex);
	
	   if(UsingLD==false)
	   {
		   if(ift_cfg.CheckLastLV(currentLV)==1) {
		   }
	   }
	   
	   if(UsingLD)
		   ift_cfg.buildXlatTable();

	   ift_cfg.setLGWritePolicy(currentLV, writeFlag);
	   ift_cfg.setAAstandby();
	   
	   String err_met;
	   // A size over 2 TB reported by the configuration stops the commit with a warning, and the
	   // dialog stays open for changes.
	   if ( ( err_met = ift_cfg.isAnySizeOver2TB() ) != null ) {
		   JOptionPane.showMessageDialog(this, err_met,
		   					Messages.getString("ift_cfg_dlg_Warning"),
		   					JOptionPane.WARNING_MESSAGE);
		   return;
	   }
       
		// The confirmation dialog is built before this one is disposed, and shown after it.
		ift_cfg_confirm_dlg ift_cfg_confirm_dlg1 = new ift_cfg_confirm_dlg(ift_cur_cfg, ift_cfg,pf,this);
		
		dispose();
		ift_cfg_confirm_dlg1.showDialog();
	}

	
	void cancelBtn_Clicked(ActionEvent e) {
			dispose();
	}

	/**
	 * Shows the current partition size in MB. -1 shows 0. Other values under 1 MB leave the field
	 * unchanged.
	 */
	void updateEffectiveSize(){
		if(curTotalPart==-1)
			return;
		long esize = ift_cfg.getEffectiveSize(curTotalPart);
		if(esize >= minEffectiveSize)
			effectiveSize_Edit.setText(Long.toString(esize/minEffectiveSize));
		else if(esize == -1){
			effectiveSize_Edit.setText("0");
			esize = 0;
		}
	}
	/**
	 * Lists the disks that can join the current LD and replaces `availableDisks` with exactly the
	 * listed disks.
	 */
	void loadAvailableDisks_Mlb(){
		if ( UsingLD ) {
			return;
		}
		cobjectll ls = new cobjectll();
		avail_drives_Mlb.clear();
		availableDisks = null;
		// Once the LD belongs to an LV, no disks are offered.
		if(!CurrentLDIsInLV)
			availableDisks = ift_cfg.getAvailableDisks(currentLV);
		if(availableDisks==null){
			addDisk_Button.setEnabled(false);
			standby_Button.setEnabled(false);
			return;
		}

		int a_size = availableDisks.getTotalObjects();
		// `idx` walks the full list and `idx2` counts only shown rows, so skipped disks leave no
		// gaps in the table.
		for(int idx = 0, idx2=0;idx<a_size;idx++){
			cdisk dk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(idx));
			if(dk==null)
				continue;
			int dg = dk.getDriveGroup();
			
			/*
			LD 			- Drive group or "standby".
			Channel-ID 	- (Target - " " ) and LUN-number.
			Capacity 	- De-rated capacity in Mbytes
			Man. 		- (vendor's abbreviated name)
			Model 		- ( product name ) 
			 */
			// Once partitions exist only the disks of the current LD are listed.
				 if (  
					(
					(currentPart <= 0 
							||
					 (dg != 0 && dg - 1 == currentLD) ) 
				     && 
				     ( !addLdDlg || ( dk.isStandby() == false && 
						  dk.isLocalStandby() == false )
					 )
				 )) {

				ls.addObject(dk);
				avail_drives_Mlb.addTextCell(idx2,IDX_DRV_CHID, dk.getChIDString());
				avail_drives_Mlb.addTextCell(idx2,IDX_DRV_CAP, 
						
						 MessageFormat.format(Messages.getString("ift_cfg_dlg_{0}_MB") , Long.toString(dk.getSizeMB())));
				avail_drives_Mlb.addTextCell(idx2,IDX_DRV_MADE, dk.getVendorID());
				avail_drives_Mlb.addTextCell(idx2,IDX_DRV_MODEL, dk.getName());
				String strdrv = null;
				// Drive group 0 means the disk is free or standby. Any other group is shown as its
				// LD number, group minus one.
				if(dg == 0){
					if(dk.isStandby())
						strdrv = Messages.getString("ift_cfg_dlg_standby");
					else if(dk.isLocalStandby())
						strdrv = Messages.getString("ift_cfg_dlg_standby(L)");
					else
						strdrv = Messages.getString("ift_cfg_dlg_none");
				}
				else
					strdrv = Integer.toString(dg-1);
				avail_drives_Mlb.addTextCell(idx2,IDX_DRV_LD, strdrv);
				idx2++;
			}
		}
		availableDisks = ls;
		if(a_size>0)
			avail_drives_Mlb.changeSelection(0, 0);
		updateAddDisk_and_StandbyButtons();
	}
	
	/**
	 * Enables each RAID radio that the configuration allows for this partition. In `UsingLD` mode
	 * all are disabled, because the existing LD's level is only displayed.
	 */
	void enableRAIDbuttons()
	{
		if ( UsingLD ) 
		{
			raid0_Radio.setEnabled(false);
			raid1_Radio.setEnabled(false);
			raid3_Radio.setEnabled(false);
			raid5_Radio.setEnabled(false);
			raid7_Radio.setEnabled(false);
			return;
		}

		if(curTotalPart==-1)
			return;
		if(CurrentLDIsInLV){
			return;
		}
		raid0_Radio.setEnabled(ift_cfg.isRAIDlevelAllowed(curTotalPart,idxofld,0));
		raid1_Radio.setEnabled(ift_cfg.isRAIDlevelAllowed(curTotalPart,idxofld,1));
		raid3_Radio.setEnabled(ift_cfg.isRAIDlevelAllowed(curTotalPart,idxofld,3));
		raid5_Radio.setEnabled(ift_cfg.isRAIDlevelAllowed(curTotalPart,idxofld,5));
		if(minDisksRequired == 1)
			raid7_Radio.setEnabled(ift_cfg.isRAIDlevelAllowed(curTotalPart,idxofld,7));

		// Stripe, online-init and write-policy options are available only on newer firmware and
		// only while some level is allowed.
		if ( ift.isFWLargerThan(3, 30, 'Z') ) {
			if(!this.ifAnyRadioEnabled()) {
				this.setRaidOptionBtn(false);
			} else {
				this.setRaidOptionBtn(true);
			}
		} else {
			this.setRaidOptionBtn(false);
		}
	}
	
	void setRAIDlevelRadioButton(int lvlval) {
		setRAIDlevelRadioButton(lvlval, true);
	}
	
	/**
	 * Selects the radio for a level without triggering `setRAIDlevel`. Level 10 is shown on the
	 * RAID 1 radio.
	 */
	void setRAIDlevelRadioButton(int lvlval, boolean changeBlockIndex){
		if ( UsingLD ) 
		{
			switch ( lvlval )
			{
			case 0:         raid0_Radio.setSelected(true); break;
			case 1:         raid1_Radio.setSelected(true); break;
			case 10:         raid1_Radio.setSelected(true); break;
			case 3:         raid3_Radio.setSelected(true); break;
			case 5:			raid5_Radio.setSelected(true); break;
			case 7:         raid7_Radio.setSelected(true); break;
			}
			return;
		}
		
		if(curTotalPart==-1)
			return;
		
		//Disable the item listeners, set the proper selection
		//and enable listeners.
		raidX_Raido_removeItemListener(lSymItem);

		// A one-disk LD where single disks are allowed is forced to NRAID and stored that way.
		if ( minDisksRequired == 1 && disksinthisld == 1 ) {
			// a single disk can only be used as NRAID
			lvlval = 7;
			ift_cfg.setRAIDlevel(currentLV,currentLD,curTotalPart,idxofld,lvlval);
		}

		switch ( lvlval )
		{
		case 0:         raid0_Radio.setSelected(true); break;
		case 1:         raid1_Radio.setSelected(true); break;
		case 10:         raid1_Radio.setSelected(true); break;
		case 3:         raid3_Radio.setSelected(true); break;
		case 5:         raid5_Radio.setSelected(true); break;
		case 7: 		if ( minDisksRequired == 1 ) raid7_Radio.setSelected(true); break;
		}
		
		// A disallowed level clears `isValid`, except right after a New LD/LV click. An allowed
		// level restores it.
		if(!ift_cfg.isRAIDlevelAllowed(curTotalPart,idxofld,lvlval)){
			if ( !isNewLDLVClick ) {
				isValid = false;
				
			}
		} else {
			isValid = true;
			isNewLDLVClick = false;
		}
		
		raidX_Raido_addItemListener(lSymItem);
		
		// `loadControls(false)` passes false here so the stripe choice survives a reload.
		if ( changeBlockIndex && ift.isFWLargerThan(3, 30, 'Z') ) comboBlockIndex.updateView( lvlval );
	}
	
	/**
	 * Rebuilds the current LD's disk table and derives its capacity from the disk count, the
	 * per-drive size and the RAID level.
	 */
	void load_ldDisks_Mlb(){
		if ( this.UsingLD ) return ;
		long ld_cap 	= 0;

		availSize = 0;
		ldDisks_Mlb.clear();
		ldDisks.clearList();
		
		if(currentLD==-1||curTotalPart==-1)
			return;
		ift_cfg.getVolumeCapacity(curTotalPart);
		{
			int ldcnt = 0;
			
			csysdrv sd = ift_cfg.xlatPart2SD(curTotalPart);
			if ( null != sd ) {
				// `ldcnt` excludes disks of LDs already in this LV, because the device list holds
				// those first.
				ldcnt = sd.getNPhysicalDrives()-disksinthislv;
				cdevinfo_lst dl = sd.getDeviceList();
				int stype = ift_cfg.getRAIDlevel(currentLV,currentLD,curTotalPart,idxofld);
				
				if ( stype != 0 ) {
					// Too few disks for the stored level drops it to NRAID (or RAID 0 when single
					// disks are not allowed). This happens for level 6 or 10 with 3 disks, any
					// level but 1 with under 3, or fewer than 2 disks.
					if ( ( (ldcnt == 3 && (stype == 6 ||stype == 10) ) ||
					       (ldcnt < 3 && stype != 1 ))
					      || ( ldcnt < 2 ) ) {
						if ( minDisksRequired == 1 ) {
							ift_cfg.setRAIDlevel(currentLV,currentLD,curTotalPart,idxofld,7);
							
						} else {
							ift_cfg.setRAIDlevel(currentLV,currentLD,curTotalPart,idxofld,0);
							}
						stype = ift_cfg.getRAIDlevel(currentLV,currentLD,curTotalPart,idxofld);
						ift_cfg.getVolumeCapacity(currentLD);
					}
					
				}
					
				int isz = dl.getTotalObjects();

				// With no typed per-drive size, it is recomputed as the smallest disk size below.
				if ( maxdrvSizeInput == -1 ) {
					maxdrvSize = 0;
				}
		
				for (int idx = 0, lv_disk_no = 0 ; idx < isz; idx++)
				{
					// The first `disksinthislv` entries belong to earlier LDs of the LV and are
					// not listed.
					if ( idx >= disksinthislv ) {
						cdevinfo di = (cdevinfo)dl.getObjectAt(idx);
						if(di.getIsPresent() != 0) {
			
							cdisk de = (cdisk) di.getMate();
							
							if ( de != null ) {
								ldDisks.addObject( de );
								
								ldDisks_Mlb.addTextCell(lv_disk_no, 0, de.getChIDString());
								long dk_sz = de.getAvailableRawSize() / minEffectiveSize;
								{
									// `availSize` and `maxdrvSize` track the smallest available
									// size seen so far, in MB.
									if ( availSize == 0 || availSize > dk_sz ) {
										availSize = dk_sz;
									}
								
									if ( maxdrvSize == 0 || maxdrvSize > availSize ) {
										maxdrvSize = availSize;
									}
								}
								
								// LD capacity from the per-drive size (MB) and the RAID level
								switch ( stype ) 
								{
									case 0:
										ld_cap = maxdrvSize * ldcnt * minEffectiveSize;
										break;
									case 1:
									case 6:
									case 10:
										ld_cap = maxdrvSize * (ldcnt / 2) * minEffectiveSize;
										break;
									case 3:
									case 5:
										ld_cap = maxdrvSize * (ldcnt - 1) * minEffectiveSize;
										break;
									case 7:
										ld_cap += de.getAvailableRawSize();
										break;
									default:
										ld_cap 		= 0;
										break;
								}	
								ldDisks_Mlb.addTextCell(lv_disk_no, 1,
							   	MessageFormat.format(Messages.getString("ift_cfg_dlg_{0}_MB") ,
							   			Long.toString(de.getAvailableRawSize()/minEffectiveSize)));
								lv_disk_no++;
							}
						}
					}
				}
			}
			if(maxdrvSizeInput == -1)
			{
				this.MaxDriveSize_Edit.setText(String.valueOf(maxdrvSize));
			}
			// Runs the max-size clamp against the new `availSize`. It reloads this table again
			// only if `maxdrvSize` changes, so the repeated calls stop once the value is stable.
			this.MaxDriveSizeEdit_FocusLost();
			if(availSize == 0)
				MaxDriveSize_Edit.setEnabled(true);
			
			// Only the first partition takes the full LD capacity as its size and as the remaining
			// size. Later partitions keep theirs.
			if ( (ld_cap != 0 ) && currentPart == 0 ){
				sizeofthisld 	= ld_cap;
				this.maxsizeforthislun = ld_cap;

				availSize_Edit.setText(String.valueOf(maxsizeforthislun/minEffectiveSize));
				
				ift_cfg.setEffectiveSize(this.blockIndex,this.curTotalPart, maxsizeforthislun);
			}
			
			String ldStr = Integer.toString(ldcnt);
			String spcStr = null;
			if ( ldcnt == 0 ) {
				spcStr = Messages.getString("ift_cfg_dlg_no_disks_selected.");
			} else {
				spcStr = MessageFormat.format
							(Messages.getString("ift_cfg_dlg_{0}_disk_using_{1}_MB")
							, ldStr, Long.toString(ld_cap/minEffectiveSize));
			}
			
			diskSummary_Label.setText(" ");
			diskSummary_Label.setText(spcStr);
		}
		return;
	}

	/**
	 * Adds the default write-policy entry, described with the controller's current write-back
	 * cache setting.
	 */
	protected void addDefaultPolicyItem() {
		if ( ift!= null ) {
			this.panelWritePlicy.comboWritePlicy.addDefaultPolicy(ift.getIftParameters().getCacheParam().isWriteBackEnabled());
		}
	}
	
	void loadControls() {
		loadControls( true );
	}
	
	/**
	 * Reloads the available disks, then the LD controls, then the buttons. The buttons need both
	 * lists to be current.
	 */
	void loadControls( boolean changeBlockIndex ) {
		loadAvailableDisks_Mlb();
		loadLogicalDriveControls( changeBlockIndex );
		updateButtons();
	}

	void loadLogicalDriveControls() {
		loadLogicalDriveControls( true );
	}

	/**
	 * Sets the LD panel title; in `UsingLD` mode nothing else is refreshed here.
	 */
	void loadLogicalDriveControls(boolean changeBlockIndex ) {
		if(curTotalPart==-1)
		{
			ld_definition_Panel.setTitle(Messages.getString("ift_cfg_dlg_Logical_Drive_Definition"));
			
		}
		else {
			String ld_str = MessageFormat.format
							(Messages.getString("ift_cfg_dlg_Logical_Drive_{0}__Definition"), 
									Integer.toString(currentLD));
			ld_definition_Panel.setTitle(ld_str);
			
		}
		ld_definition_Panel.repaint();

		if ( UsingLD ) {
			return;
		}
		updateEffectiveSize();
		
		enableRAIDbuttons();
		
		if(curTotalPart!=-1)
		setRAIDlevelRadioButton(ift_cfg.getRAIDlevel(currentLV,currentLD,curTotalPart,idxofld), changeBlockIndex );
		
		load_ldDisks_Mlb();
	}
	
	/**
	 * Caps on new LDs depend on firmware. Newer firmware allows up to 4096 partitions, 32 LDs and
	 * 32 volumes; older firmware allows 8 LDs, 1024 partitions and 8 volumes.
	 */
	public boolean canAddLD() {
		if ( ift.isFWLargerThan(3, 30, 'Z') ) {
			if (ift_cur_cfg.getTotalParts() >=  4096 ) return false;
		
			if (ift_cfg.getLDs() >= 32) return false;
			
			if ( ift_cfg.getVolumes() >= 32 ) return false;
					
		} else {
			if (ift_cfg.getLDs() >= 8)		return false;

			if (ift_cur_cfg.getTotalParts() >= 1024) return false;

			if ( ift_cfg.getVolumes() >= 8 ) return false;
		}

		return true;
	}

	/**
	 * At most 8 LVs.
	 */
	public boolean canAddLV() 
	{
		if (ift_cfg.getLVs() >= 8)		return false;

		return true;
	}

	/**
	 * Counts non-standby disks free for the current LV and needs at least `minDisksRequired` of
	 * them.
	 */
	public boolean canAdd() {
		int cnt = 0;
		cobjectll ls = ift_cfg.getAvailableDisks(currentLV);
		if(ls==null)
			return false;
		int a_size = ls.getTotalObjects();
		for(int idx = 0;idx<a_size;idx++){
			cdisk dk = (cdisk)rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, ls.getObjectAt(idx));
			if(dk==null)
				continue;
			if ( dk.isStandby() == false && 
							  dk.isLocalStandby() == false ) 
			{
				cnt++;
			}
		}

		if ( cnt < minDisksRequired ) {
			return false;
		}
		return true;
	}
	
	/**
	 * True whenever the configuration returns an available-disk list, even an empty one.
	 */
	public boolean canNew() {
		cobjectll ls = ift_cfg.getAvailableDisks(currentLV);
		if(ls==null) {
			return false;	
		}
		return true;
	}
	
	/**
	 * Builds the whole layout, then wires the listeners. `paneConstraints` is one shared object
	 * whose fill, weight and insets are changed between adds, so each component gets the settings
	 * in force when it is added.
	 */
	public ift_cfg_dlg(Frame parent) {
		super(parent,true);
		pf = parent;
		setVisible(false);
		this.server.setText(Messages.getString("ift_cfg_dlg_Server"));
		server_Edit.setEnabled(false);
		server_Edit.setEditable(false);
		this.controller.setText(Messages.getString("ift_cfg_dlg_Controller"));
		controller_Edit.setEnabled(false);
		controller_Edit.setEditable(false);
		controllerParam_Panel.setLayout(new BorderLayout());
		backgroundRate_Label.setText(Messages.getString("ift_cfg_dlg_Rebuild_priority"));
		backgroundRate_Label.setHorizontalAlignment(SwingConstants.LEFT);
		backgroundRate_Choice.addItem(Messages.getString("ift_cfg_dlg_Low"));
		backgroundRate_Choice.addItem(Messages.getString("ift_cfg_dlg_Normal"));
		backgroundRate_Choice.addItem(Messages.getString("ift_cfg_dlg_Improved"));
		backgroundRate_Choice.addItem(Messages.getString("ift_cfg_dlg_High"));
		// `setSelectedIndex` throws `IllegalArgumentException` for an index out of range. It is
		// caught so construction continues.
		try {
		backgroundRate_Choice.setSelectedIndex(1);
		}
		catch (IllegalArgumentException e){
		}
		backgroundRate_Choice.setBackground(Color.white);
		
		
		iftStripeSize_Label.setText(Messages.getString("ift_cfg_dlg_Optimization"));
		iftStripeSize_Label.setHorizontalAlignment(SwingConstants.LEFT);
		iftStripeSize_Label.setBounds(285,25,120,28);
		iftStripeSize_Choice.addItem(Messages.getString("ift_cfg_dlg_Sequential_I/O"));
		iftStripeSize_Choice.addItem(Messages.getString("ift_cfg_dlg_Random_I/O"));
		try {
			iftStripeSize_Choice.setSelectedIndex(0);} catch (IllegalArgumentException e) {}
		iftStripeSize_Choice.setEnabled(false);
		iftStripeSize_Choice.setBounds(372,25,140,28);
		iftStripeSize_Choice.setBackground(Color.white);
		
		panelParameter.setLayout(new BoxLayout(panelParameter,BoxLayout.X_AXIS));
		panelParameter.setBorder(myComponentUtil.getWindowsBorder());
		panelParameter.add(backgroundRate_Label);
		panelParameter.add(Box.createHorizontalStrut(10));
		panelParameter.add(backgroundRate_Choice);

		controllerParam_Panel.add(panelParameter);
	
		paneConstraints.fill 	= GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor 	= GridBagConstraints.WEST;
		paneConstraints.insets 	= new Insets(5,5,5,5);
		paneConstraints.weightx = 50.0;
		paneConstraints.weighty = 0.0;
		
		panelServer.setLayout(new GridBagLayout());

		myComponentUtil.addCompToGridBagLayout(panelServer,
				this.server_Edit,paneConstraints,1,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelServer,
				this.controller_Edit,paneConstraints,3,0,1,1);

		paneConstraints.fill 	= GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelServer,
				this.server,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelServer,
				this.controller,paneConstraints,2,0,1,1);			

		paneConstraints.fill 	= GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;

		checkboxUsingLD.setText(Messages.getString("ift_cfg_dlg_Use_existing_LDs_to_create_LVs"));
		checkboxUsingLD.setVisible(false);
		
		clear_Button.setText(Messages.getString("ift_cfg_dlg_Clear"));
		clear_Button.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Clear"));

		panelCheckBox.setLayout(new BoxLayout(panelCheckBox,BoxLayout.X_AXIS));
		panelCheckBox.add(this.checkboxUsingLD);
		panelCheckBox.add(Box.createHorizontalStrut(20));
		panelCheckBox.add(this.clear_Button);
		panelCheckBox.add(Box.createHorizontalGlue());

		avail_drives_Panel.setLayout(new BorderLayout());
		avail_drives_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Drv, 0));
		avail_drives_Mlb.setColumnSizes(new Integer[] {new Integer(40),new Integer(40),new Integer(70),new Integer(80),new Integer(130)});
		avail_drives_Mlb.setBackground(Color.white);
		
		JPanel js_pan1 = myComponentUtil.NewJJScrollPane(avail_drives_Mlb);
		js_pan1.setPreferredSize(new Dimension(330,84));
		
		addDisk_Button.setText(Messages.getString("ift_cfg_dlg_Add_Disk"));
		addDisk_Button.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Add_Disk"));
		addDisk_Button.setEnabled(false);

		standby_Button.setText(Messages.getString("ift_cfg_dlg_Make_Standby"));
		standby_Button.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Make_Standby"));
		standby_Button.setEnabled(false);

		panelSelectBtn.setLayout(new BoxLayout(panelSelectBtn,BoxLayout.X_AXIS));
		panelSelectBtn.add(Box.createHorizontalGlue());
		panelSelectBtn.add(addDisk_Button);
		panelSelectBtn.add(Box.createHorizontalStrut(5));
		panelSelectBtn.add(standby_Button);
		
		panelSelectDisk.setLayout(new GridBagLayout());		
		
		myComponentUtil.addCompToGridBagLayout(panelSelectDisk,
				js_pan1,paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelSelectDisk,
				panelSelectBtn,paneConstraints, 0, 1, 1, 1);
		
		avail_drives_Panel.add(panelSelectDisk);
		
		lv_definition_Panel.setLayout(new BorderLayout());
		lvLD_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnName_LDinLV, 0));
		lvLD_Mlb.setColumnSizes(new Integer[] {new Integer(60),new Integer(145)});
		lvLD_Mlb.setBackground(Color.white);
		
		JPanel js_panLDList = myComponentUtil.NewJJScrollPane(lvLD_Mlb);
		js_panLDList.setPreferredSize(new Dimension(210,84));
		js_panLDList.setMinimumSize(new Dimension(210,84));
		new_lv_button.setText(Messages.getString("ift_cfg_dlg_Commit_LV"));
		new_lv_button.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Commit_LV"));
		new_lv_button.setEnabled(false);

		panelLV0Def.setLayout(new GridBagLayout());
		
		myComponentUtil.addCompToGridBagLayout(panelLV0Def,js_panLDList, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelLV0Def,this.new_lv_button, paneConstraints, 0, 1, 1, 1);
		
		lv_definition_Panel.add(panelLV0Def);
		
		part_definition_Panel.setLayout(new BorderLayout());
		PartsInLD_Label.setText( Messages.getString("ift_cfg_dlg_LD_0") );
		ldPart_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnName_LVPart, 0) );
		ldPart_Mlb.setColumnSizes(new Integer[] {new Integer(60),new Integer(145)});
		ldPart_Mlb.setBackground(Color.white);
		
		JPanel js_panPartList = myComponentUtil.NewJJScrollPane(ldPart_Mlb);
		js_panPartList.setPreferredSize(new Dimension(210,84));
		js_panPartList.setMinimumSize(new Dimension(210,84));
		
		TotalLVSize_Label.setText(Messages.getString("ift_cfg_dlg_Available_Size(MB)"));
		availSize_Edit.setText("0");
		availSize_Edit.setEditable(false);
		
		panelAvaSize.setLayout(new GridBagLayout());

		paneConstraints.insets = new Insets(2,5,2,5);
		myComponentUtil.addCompToGridBagLayout(panelAvaSize,
				this.availSize_Edit,paneConstraints, 1, 0, 1, 1);
		paneConstraints.fill 	= GridBagConstraints.NONE;
		paneConstraints.weightx = 0;
		myComponentUtil.addCompToGridBagLayout(panelAvaSize,
				this.TotalLVSize_Label,paneConstraints, 0, 0, 1, 1);
		
		effectiveSize_Label.setText(Messages.getString("ift_cfg_dlg_Part_Size(MB)"));
		effectiveSize_Edit.setText("0");
		panelPartSize.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelPartSize, this.effectiveSize_Label, paneConstraints, 0, 0, 1, 1);
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50;
		myComponentUtil.addCompToGridBagLayout(panelPartSize, this.effectiveSize_Edit, paneConstraints, 1, 0, 1, 1);
		
		LDAssigned_Panel.setLayout(new BorderLayout());
		
		channelLabel.setText(Messages.getString("ift_cfg_dlg_Channel"));
		channelLabel.setVisible(false);
		channelChoice.setEnabled(false);
		channelChoice.setBackground(Color.white);
		channelChoice.setVisible(false);
		scsiIDLabel.setText(Messages.getString("ift_cfg_dlg_ID"));
		scsiIDLabel.setVisible(false);
		scsiIDchoice.setEnabled(false);
		scsiIDchoice.setBackground(Color.white);
		this.scsiIDchoice.setVisible(false);
				
		panelLD2Map.setLayout(new GridBagLayout());
		panelLD2Map.setBorder(myComponentUtil.getEmptyBorder(5));
		
		myComponentUtil.addCompToGridBagLayout(panelLD2Map, this.channelChoice, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Map, this.scsiIDchoice, paneConstraints, 1, 1, 1, 1);
		
		myComponentUtil.addCompToGridBagLayout(panelLD2Map, Box.createHorizontalStrut(150), paneConstraints, 1, 2, 1, 1);
		paneConstraints.fill			= GridBagConstraints.NONE;
		paneConstraints.weightx			= 0;
		myComponentUtil.addCompToGridBagLayout(panelLD2Map, this.channelLabel,
			paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Map, this.scsiIDLabel,
				paneConstraints, 0, 1, 1, 1);
		
		paneConstraints.fill 	= GridBagConstraints.HORIZONTAL; 
		paneConstraints.weightx	= 50;
		
		LDAssigned_Panel.add(panelLD2Map);
		
		new_part_button.setText(Messages.getString("ift_cfg_dlg_Add_Partition"));
		new_part_button.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Add_Partition"));
		new_part_button.setEnabled(false);

		panelPartDef.setLayout(new GridBagLayout());
		
		myComponentUtil.addCompToGridBagLayout(panelPartDef, this.PartsInLD_Label, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartDef, js_panPartList, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartDef, this.panelAvaSize, paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartDef, this.panelPartSize, paneConstraints, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartDef, this.LDAssigned_Panel, paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelPartDef, this.new_part_button, paneConstraints, 0, 5, 1, 1);
		
		paneConstraints.insets = new Insets(5,5,5,5);
		
		part_definition_Panel.add(panelPartDef);
		
		ld_definition_Panel.setLayout(new BoxLayout(ld_definition_Panel,BoxLayout.Y_AXIS));
		LD_Size_Label.setText(Messages.getString("ift_cfg_dlg_Max_Drive_Size(MB)"));		
		MaxDriveSize_Edit.setText("0");
		
		RAIDLevel_Panel.setLayout(new GridBagLayout());

		RAID_Level_Group.add(this.raid0_Radio);
		raid0_Radio.setText("0");
		RAIDLevel_ButtonGroup.add(this.raid0_Radio);

		RAID_Level_Group.add(this.raid1_Radio);
		raid1_Radio.setText("1");
		RAIDLevel_ButtonGroup.add(this.raid1_Radio);

		RAID_Level_Group.add(this.raid3_Radio);
		raid3_Radio.setText("3");
		RAIDLevel_ButtonGroup.add(this.raid3_Radio);

		RAID_Level_Group.add(this.raid5_Radio);
		raid5_Radio.setText("5");
		RAIDLevel_ButtonGroup.add(this.raid5_Radio);

		RAID_Level_Group.add(this.raid7_Radio);
		this.raid7_Radio.setText(Messages.getString("NRAID"));
		this.RAIDLevel_ButtonGroup.add(this.raid7_Radio);
		
		// NRAID is shown only when single-disk LDs are allowed.
		this.raid7_Radio.setVisible(this.minDisksRequired == 1);
		
		myComponentUtil.addCompToGridBagLayout(RAIDLevel_Panel,this.raid0_Radio, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(RAIDLevel_Panel,this.raid1_Radio, paneConstraints, 1, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(RAIDLevel_Panel,this.raid3_Radio, paneConstraints, 2, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(RAIDLevel_Panel,this.raid5_Radio, paneConstraints, 3, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(RAIDLevel_Panel,this.raid7_Radio, paneConstraints, 4, 0, 1, 1);
		
		ldDisks_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnName_LD, 0));

		ldDisks_Mlb.setColumnSizes(new Integer[] {new Integer(55),new Integer(100)});
		ldDisks_Mlb.setBackground(Color.white);
		
		JPanel js_pan2 = myComponentUtil.NewJJScrollPane(ldDisks_Mlb);
		js_pan2.setPreferredSize(new Dimension(160,200));
		js_pan2.setMinimumSize(new Dimension(160,200));

		checkboxOnLineInit.setText(Messages.getString("ift_cfg_dlg_On-line_Initialization"));
		checkboxOnLineInit.setSelected(true);
		labelBlockIndex.setText(Messages.getString("ift_cfg_dlg_Stripe__Size"));
		panelOnLine.setLayout(new BoxLayout(panelOnLine,BoxLayout.X_AXIS));
		panelOnLine.add(this.labelBlockIndex);
		// The stripe combo is created here, before it is placed in `panelOnLine` and given a
		// listener below.
		comboBlockIndex = new stripe_index_combobox();
		
		panelOnLine.add(Box.createHorizontalStrut(5));
		panelOnLine.add(this.comboBlockIndex);
		
		
		diskSummary_Label.setText(Messages.getString("ift_cfg_dlg_5_disks_using_4096_MB_of_46080_MB"));
		remove_Button.setText(Messages.getString("ift_cfg_dlg_Remove_Disk"));
		remove_Button.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Remove_Disk"));
		NewLD_btn.setText(Messages.getString("ift_cfg_dlg_New_LD"));
		NewLD_btn.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.New_LD"));
		AddLDtoLV_btn.setText(Messages.getString("ift_cfg_dlg_Add_to_LV"));
		AddLDtoLV_btn.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Add_to_LV"));
		
		panelLD2Left.setLayout(new GridBagLayout());
		
		myComponentUtil.addCompToGridBagLayout(panelLD2Left,this.remove_Button,
				paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Left,js_pan2,
				paneConstraints, 0, 1, 1, 1);
		

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.CENTER;
		myComponentUtil.addCompToGridBagLayout(panelLD2Left,this.diskSummary_Label,
				paneConstraints, 0, 2, 1, 1);
		
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		
		panelLD2Right.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.LD_Size_Label,paneConstraints,0,0,2,1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.MaxDriveSize_Edit,paneConstraints,0,1,2,1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.RAIDLevel_Panel,paneConstraints,0,2,2,1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.NewLD_btn,paneConstraints,0,3,1,1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.AddLDtoLV_btn,paneConstraints,1,3,1,1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.checkboxOnLineInit,paneConstraints,0,4,2,1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.panelOnLine,paneConstraints,0,5,2,1);
		myComponentUtil.addCompToGridBagLayout(panelLD2Right,this.panelWritePlicy,paneConstraints,0,6,2,1);
		
		panelLD2.setLayout(new BoxLayout(panelLD2,BoxLayout.X_AXIS));
		panelLD2.setBorder(myComponentUtil.getWindowsBorder());
		panelLD2.add(this.panelLD2Left);
		panelLD2.add(Box.createHorizontalStrut(5));
		panelLD2.add(this.panelLD2Right);
		ld_definition_Panel.add(panelLD2);
		
		panelContentLeft.setLayout(new BoxLayout(panelContentLeft,BoxLayout.Y_AXIS));
		panelContentLeft.add(this.avail_drives_Panel);		
		panelContentLeft.add(Box.createVerticalStrut(5));
		panelContentLeft.add(this.ld_definition_Panel);
		panelContentLeft.add(Box.createVerticalGlue());
		
		panelContentRight.setLayout(new BoxLayout(panelContentRight,BoxLayout.Y_AXIS));
		panelContentRight.add(this.lv_definition_Panel);
		panelContentRight.add(Box.createVerticalStrut(5));
		panelContentRight.add(this.part_definition_Panel);
		
		panelContent.setLayout(new BoxLayout(panelContent,BoxLayout.X_AXIS));
		panelContent.add(panelContentLeft);
		panelContent.add(Box.createHorizontalStrut(10));
		panelContent.add(panelContentRight);
		
		finish_Btn.setText(Messages.getString("ift_cfg_dlg_Commit"));
		finish_Btn.setMnemonic(Messages.getMnemonic("ift_cfg_dlg.mnemonic.Commit"));
		finish_Btn.setEnabled(false);

		cancel_Btn.setText(Messages.getString("Cancel"));
		cancel_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

		help_Btn.setText(Messages.getString("Help"));
		help_Btn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

		labelIt_CheckBox.setText(Messages.getString("ift_cfg_dlg_Write_a_new_label_to_the_new_LD."));
		labelIt_CheckBox.setEnabled(false);

		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(labelIt_CheckBox);
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(finish_Btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancel_Btn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(help_Btn);
		
		panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelServer);
		panelTotal.add(Box.createVerticalStrut(5));
		panelTotal.add(panelCheckBox);
		panelTotal.add(Box.createVerticalStrut(5));
		panelTotal.add(panelContent);
		panelTotal.add(Box.createVerticalStrut(5));
		panelTotal.add(panelFuncBtn);


		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		contentPane.add(panelTotal,"Center");
		
		SymAction lSymAction   = new SymAction(); 
		this.cancel_Btn.addActionListener(lSymAction);
		this.addDisk_Button.addActionListener(lSymAction);
		this.finish_Btn.addActionListener(lSymAction);
		this.effectiveSize_Edit.addActionListener(lSymAction);
		this.standby_Button.addActionListener(lSymAction);
		this.remove_Button.addActionListener(lSymAction);
		this.help_Btn.addActionListener(lSymAction);
		this.clear_Button.addActionListener(lSymAction);
		this.new_part_button.addActionListener(lSymAction);
		this.NewLD_btn.addActionListener(lSymAction);
		this.AddLDtoLV_btn.addActionListener(lSymAction);
		this.new_lv_button.addActionListener(lSymAction);
			
		SymMouse        lSymMouse        = new SymMouse(this);
				this.new_part_button.addMouseListener(lSymMouse);
				this.avail_drives_Mlb.addMouseListener(lSymMouse);
				this.ldDisks_Mlb.addMouseListener(lSymMouse);
		
		SymKey lSymKey = new SymKey(this);
		effectiveSize_Edit.addKeyListener(lSymKey);
		MaxDriveSize_Edit.addKeyListener(lSymKey);
										
		// One `SymItem` instance serves every radio and combo, so `raidX_Raido_removeItemListener`
		// can detach the same object later.
		lSymItem = new SymItem();
		raidX_Raido_addItemListener( lSymItem );
		backgroundRate_Choice.addItemListener(lSymItem);
		iftStripeSize_Choice.addItemListener(lSymItem);
		this.checkboxUsingLD.addItemListener(lSymItem);
		channelChoice.addItemListener(lSymItem);
		scsiIDchoice.addItemListener(lSymItem);
		labelIt_CheckBox.addItemListener(lSymItem);		

		checkboxOnLineInit.addItemListener(lSymItem);
		comboBlockIndex.addItemListener(lSymItem);
		
		panelWritePlicy.comboWritePlicy.addItemListener(lSymItem);
		addWindowListener(new SymWindow());

		SymFocus lSymFocus = new SymFocus(this);
		MaxDriveSize_Edit.addFocusListener(lSymFocus);
		
	}
	/**
	 * Attaches the shared item listener to all five RAID radios; `raidX_Raido_removeItemListener`
	 * undoes exactly this set.
	 */
	protected void raidX_Raido_addItemListener( SymItem lSymItem ) {
		this.raid7_Radio.addItemListener(lSymItem);
		this.raid5_Radio.addItemListener(lSymItem);
		this.raid3_Radio.addItemListener(lSymItem);
		this.raid0_Radio.addItemListener(lSymItem);
		this.raid1_Radio.addItemListener(lSymItem);
	}

	protected void raidX_Raido_removeItemListener( SymItem lSymItem ) {
		this.raid7_Radio.removeItemListener(lSymItem);
		this.raid5_Radio.removeItemListener(lSymItem);
		this.raid3_Radio.removeItemListener(lSymItem);
		this.raid0_Radio.removeItemListener(lSymItem);
		this.raid1_Radio.removeItemListener(lSymItem);

	}

	myMultiList ldDisks_Mlb								= new myMultiList();

	myMultiList avail_drives_Mlb						= new myMultiList();
	myMultiList lvLD_Mlb		= new myMultiList();
	myMultiList ldPart_Mlb		= new myMultiList();
	JLabel PartsInLD_Label					= new JLabel();

	myBorderPanel ld_definition_Panel			= new myBorderPanel(Messages.getString("ift_cfg_dlg_Logical_Drive_Definition"));
	myBorderPanel lv_definition_Panel		=  new myBorderPanel(Messages.getString("ift_cfg_dlg_LV_Definition"));
	myBorderPanel part_definition_Panel		=  new myBorderPanel(Messages.getString("ift_cfg_dlg_Part_Definition"));
	
	myBorderPanel RAIDLevel_Panel				= new myBorderPanel(Messages.getString("ift_cfg_dlg__RAID_Level"));
	myBorderPanel avail_drives_Panel			= new myBorderPanel(Messages.getString("ift_cfg_dlg_Select_disks_for_Logical_Drive"));
	myBorderPanel LDAssigned_Panel			= new myBorderPanel(Messages.getString("ift_cfg_dlg_Map"));
	myBorderPanel controllerParam_Panel		= new myBorderPanel(Messages.getString("ift_cfg_dlg__Controller_Parameters"));

	ButtonGroup RAIDLevel_ButtonGroup					= new ButtonGroup();
	JComboBox channelChoice							= new JComboBox();
	JComboBox iftStripeSize_Choice	= new JComboBox();
	JCheckBox checkboxUsingLD	= new JCheckBox();
	JComboBox backgroundRate_Choice						= new JComboBox();
	JTextField controller_Edit 							= new JTextField();
	JTextField server_Edit 								= new JTextField();
	JLabel controller 									= new JLabel();
	JLabel server 										= new JLabel();
	ButtonGroup RAID_Level_Group						= new ButtonGroup();
	JRadioButton raid0_Radio							= new JRadioButton();
	JRadioButton raid1_Radio							= new JRadioButton();
	JRadioButton raid3_Radio							= new JRadioButton();
	JRadioButton raid5_Radio							= new JRadioButton();
	JRadioButton raid7_Radio							= new JRadioButton();
	
	JTextField effectiveSize_Edit						= new JTextField();
	JTextField availSize_Edit							= new JTextField();
	
	JLabel diskSummary_Label					= new JLabel();
	JLabel effectiveSize_Label							= new JLabel();
	JLabel TotalLVSize_Label								= new JLabel();
	
	JButton remove_Button								= new JButton();
	JButton new_part_button									= new JButton();
	JButton new_lv_button									= new JButton();
	JButton NewLD_btn									= new JButton();
	JButton AddLDtoLV_btn 									= new JButton();
	JLabel scsiIDLabel									= new JLabel();
	JLabel channelLabel									= new JLabel();
	JComboBox scsiIDchoice								= new JComboBox();
	
	JLabel LD_Size_Label								= new JLabel();
	JTextField MaxDriveSize_Edit									= new JTextField();

	JButton cancel_Btn	                                = new JButton();
	
	JButton help_Btn		                            = new JButton();
	
	JLabel backgroundRate_Label                         = new JLabel();
	
	JLabel iftStripeSize_Label							= new JLabel();

	JButton addDisk_Button 								= new JButton();

	JButton standby_Button                              = new JButton();
	JButton finish_Btn									= new JButton();
	
	JButton clear_Button								= new JButton();

	JCheckBox labelIt_CheckBox							= new JCheckBox();
	
	JPanel panelServer = new JPanel();
	JPanel panelParameter = new JPanel();
	JPanel panelCheckBox = new JPanel();
	JPanel panelSelectDisk = new JPanel();
	JPanel panelSelectBtn = new JPanel();
	JPanel panelLD2 = new JPanel();
	JPanel panelLD2Left = new JPanel();
	JPanel panelLD2Right = new JPanel();
	JPanel panelRAIDLevel = new JPanel();
	JPanel panelLV0Def = new JPanel();
	JPanel panelPartDef = new JPanel();
	JPanel panelAvaSize = new JPanel();
	JPanel panelPartSize = new JPanel();
	JPanel panelLD2Map = new JPanel();
	JPanel panelContentLeft = new JPanel();
	JPanel panelContentRight = new JPanel();
	JPanel panelContent = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();

	GridBagConstraints paneConstraints = new GridBagConstraints();
	private writePlicyComboBoxPanel panelWritePlicy = new writePlicyComboBoxPanel();

	private JCheckBox checkboxOnLineInit = new JCheckBox();
	protected stripe_index_combobox comboBlockIndex;
	private JLabel labelBlockIndex = new JLabel();
	private JPanel panelOnLine = new JPanel();
	
	/**
	 * Fills the channel combo with host channels that are SCSI or Fibre and not RCCOM. "Do Not
	 * Map" is always appended last, and the first channel's IDs are loaded. It does nothing until
	 * `ift_params` is set.
	 */
	void initializeLdAssignPanel(){
	if(ift_params==null)
		return;
		
		channelChoice.removeAllItems();
		if(!ift.isNAS()){
			cchldata[] chldata = this.ift_params.getChannelData();
	
			int totalChlCnt = ift_params.getCfgData().getTotalChannelCount();
			
			chlinfo chlinfo;
	
			for ( int i = 0; i < totalChlCnt; ++i )
			{
				if ( chldata[i]!= null &&
					 chldata[i].isHostChannel() &&
					 ( chldata[i].isScsiChannel() ||
					   chldata[i].isFiberChannel() ) &&
					 ( chldata[i].isRCCOMChannel() == false ) )
				{
					
					boolean singleControllerSystem = true;
					// The flag passed to `chlinfo` is the inverse of
					// `isMyselfASignleController()`.
					if(ift.isMyselfASignleController())
						singleControllerSystem = false;
						
							chlinfo = new chlinfo(chldata[i], singleControllerSystem);
							chSave.addObject(chlinfo);
				}
			}
			int sz = chSave.getTotalObjects();
			for(int i=0;i<sz;i++){
				chlinfo ele = (chlinfo)chSave.getObjectAt(i);
				if(ele !=null){
					channelChoice.addItem(ele.getChlStringEx());
				}
			}
			
			
		}
		
		channelChoice.addItem(Messages.getString("ift_cfg_dlg_Do_Not_Map"));

		if ( chSave.getTotalObjects() > 0 ) {
			currentHostChlIndex = 0;
			updateScsiIDchoiceList(currentHostChlIndex,null);
		}
		// Older firmware has no online init, stripe or write-policy choices.
		if ( ift.isFWLargerThan(3, 30, 'Z') == false ) {
			this.checkboxOnLineInit.setEnabled(false);
			this.comboBlockIndex.setEnabled(false);
			this.labelBlockIndex.setEnabled(false);
			this.panelWritePlicy.setAllEnable(false);
			
		}
	}

	/**
	 * Refills the ID combo for channel `index` and selects `sidfound` if present, otherwise the
	 * first ID. An index past the host channels fills it with primary/secondary assignment choices
	 * instead.
	 */
	void updateScsiIDchoiceList(int index,idstring sidfound) {
		int found = -1;
		int scsiIndex = 0;

		// index past the host channels means "Do Not Map"
		if ( chSave.getTotalObjects() <= index ) {
			
			// The listener is detached while items change, so the rebuild does not fire
			// `scsiIDchoice_ItemStateChanged`.
			scsiIDchoice.removeItemListener(lSymItem);
			scsiIDchoice.removeAllItems();
			
			scsiIDchoice.addItem(Messages.getString("ift_cfg_dlg_Assign_to_Primary"));
			
			// Secondary assignment is offered only on active-active controllers.
			if ( isIftAA ) {
				scsiIDchoice.addItem(Messages.getString("ift_cfg_dlg_Assign_to_Secondary"));
			}
			
			scsiIDchoice.addItemListener(lSymItem);
			
			currentHostChlIndex = chSave.getTotalObjects();
			currentHostScsiIdObj = null;
			
			return;
		}
		
		chlinfo channel = (chlinfo)chSave.getObjectAt(index);
		
		scsiIDchoice.removeItemListener(lSymItem);
		scsiIDchoice.removeAllItems();
		scsiIDchoice.addItemListener(lSymItem);
		if( channel != null ) {
			cobjectll idList = channel.getIdList();
			int sz = idList.getTotalObjects();
			
			if ( sz == 0 ) return;
			
			scsiIDchoice.removeItemListener(lSymItem);
			
			for(int i=0;i<sz;i++){
				idstring ele = (idstring)idList.getObjectAt(i);
				if(ele !=null){
					scsiIDchoice.addItem(ele.getStr());
					if ( sidfound != null && sidfound.getId() == ele.getId() ) {
						found 				 = scsiIndex;
						currentHostScsiIdObj = ele;
					}
					scsiIndex++;
				}
			}
			
			if ( found == -1 ) {
				found = 0;
				currentHostScsiIdObj = (idstring) idList.getObjectAt(found);
			}
			
			try {
				scsiIDchoice.setSelectedIndex(found);
			} catch ( IllegalArgumentException e ) {
			}
			scsiIDchoice.addItemListener(lSymItem);
		}
	}
	
	/**
	 * Routes button clicks and Enter in the size field to their handlers. Enter applies the same
	 * clamp as each key release.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			
			if (object == cancel_Btn){
 	            	cancelBtn_Clicked(event);
			}
			else if (object == addDisk_Button)
				addDiskToLD();
			else if (object == finish_Btn)
				finishBtn_Clicked(event);
			else if (object == effectiveSize_Edit)
				setEffectiveSize();
			else if (object == standby_Button)
				standbyButton_Clicked(event);
			else if (object == remove_Button)
				removeDiskFromLD(event);
			else if (object == help_Btn)
				loadHelp();
			else if(object == clear_Button)
				clearButton_Clicked(event);
			else if(object == new_part_button)
				newPartButton_Clicked( event );
			else if(object == NewLD_btn)
				newLDButton_Clicked(event);
			else if(object == AddLDtoLV_btn)
				AddLDtoLVButton_Clicked(event, false);
			else if(object == new_lv_button)
				newLVButton_Clicked(event);
		}
	}
	public void loadHelp() 
	{
		rshelp.launchHelp(rshelp.HELP_HTML_CUSTOMCFG);
	}

	/**
	 * A mouse release on the top table refreshes the selection details: the existing-LD detail in
	 * `UsingLD` mode, otherwise the disk buttons. A double click on an LD disk removes it.
	 */
	static class SymMouse extends MouseAdapter{
		private final    ift_cfg_dlg adaptee;
		SymMouse(ift_cfg_dlg a_adaptee) {
			adaptee = a_adaptee;
		}
		public void mouseReleased(MouseEvent event)
		{
			Object object = event.getSource();
			
			if( object ==  adaptee.avail_drives_Mlb){
				if ( adaptee.UsingLD ) {
					adaptee.updateLDInfo();
				} else {
					adaptee.updateAddDisk_and_StandbyButtons();
				}
			}
		}
		
		public void mouseClicked(MouseEvent event)
		 {
			Object object = event.getSource();
			if(event.getClickCount() == 2 && object == adaptee.ldDisks_Mlb){
				adaptee.removeDiskFromLD(null);
			}
		}		
	}
	
	/**
	 * Routes item events by source. The state change is not checked, so a radio being deselected
	 * also calls `setRAIDlevel`. In a Swing `ButtonGroup` the deselection is fired first, so the
	 * newly selected level is applied last.
	 */
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();

			if(object == raid7_Radio){
				if(minDisksRequired == 1)
					setRAIDlevel(7);
			}
			else if (object == raid5_Radio)
				setRAIDlevel(5);
			else if (object == raid3_Radio)
				setRAIDlevel(3);
			else if (object == raid1_Radio)
				setRAIDlevel(1);
			else if (object == raid0_Radio)
				setRAIDlevel(0);
			else if(object == iftStripeSize_Choice)
				iftStripeSizeChoice_ItemStateChanged(event);
			else if ( object == checkboxUsingLD )
				checkboxUsingLD_ItemStateChanged( event );
			else if(object == backgroundRate_Choice)
				backgroundRateChoice_ItemStateChanged(event);
			else if(object == channelChoice){
				channelChoice_ItemStateChanged(event);
			}
			else if(object == scsiIDchoice){
				scsiIDchoice_ItemStateChanged(event);
			}
			else if(object == labelIt_CheckBox){
				labelItCheckBox_ItemStateChanged();
			}
			else if ( object == checkboxOnLineInit) {
				onLineInit_ItemStateChanged(event);
			}
			else if ( object == comboBlockIndex) {
				comboBlockIndex_ItemStateChanged(event);
			}
			else if ( object == panelWritePlicy.comboWritePlicy ) {
				comboWritePlicy_ItemStateChanged( event );
			}
		}
	}

	/**
	 * Every key release in the size fields reapplies the size, so the configuration follows each
	 * keystroke.
	 */
	static class SymKey extends KeyAdapter{
		private final    ift_cfg_dlg adaptee;
		SymKey(ift_cfg_dlg a_adaptee) {
			adaptee = a_adaptee;
		}
		public void keyReleased(KeyEvent event){
			Object object = event.getSource();
		
			if(object == adaptee .effectiveSize_Edit) {
				adaptee .setEffectiveSize();
			} else if ( object == adaptee.MaxDriveSize_Edit) {
				adaptee.MaxDriveSizeEdit_KeyReleased();
			}
		}
	}
	
	class SymWindow extends WindowAdapter{
		public void windowClosing(WindowEvent event)  {
			Object object = event.getSource();
			if (object == ift_cfg_dlg.this) 
			  cfgDlg_WindowClosing( event );
		}
	}

	void cfgDlg_WindowClosing(WindowEvent event)
	{
		dispose();
	}

	/**
	 * Sets all RAID radios at once; NRAID is touched only when single-disk LDs are allowed.
	 */
	void setEnableRaid(boolean on) {
		raid0_Radio.setEnabled(on);
		raid1_Radio.setEnabled(on);
		raid3_Radio.setEnabled(on);
		raid5_Radio.setEnabled(on);
		if(minDisksRequired == 1)
			raid7_Radio.setEnabled(on);
	}
	
	/**
	 * Adds `xparts` partitions of the current partition size to the LD or LV. The last one takes
	 * whatever remains.
	 */
	void newPartButton_Clicked(ActionEvent e) 
	{
		long esize 					= ift_cfg.getEffectiveSize(curTotalPart);
		boolean maxLDpartsExceed 	= false;
		
		if ( UsingLD ) {
			esize = getEffectiveSizeFromEditField();
		}

		// remaining size in MB after creating xparts partitions
		long xpsize = maxsizeforthislun/minEffectiveSize 
						- (esize/minEffectiveSize) * (long)xparts;
		// When the request would exceed `MAX_PARTITION`, it is still allowed if it exactly fills
		// the limit. For example, with 8 allowed, `currentPart` 5 and `xparts` 3, it passes if
		// nothing remains or if several parts leave a remainder. In the second case the user is
		// told the last partition absorbs it: `xpsize` plus one part size.
		if (currentPart + xparts + 1 > MAX_PARTITION  )
		{
			maxLDpartsExceed = true;
			if ( currentPart + xparts == MAX_PARTITION ) {
				if ( xparts > 1 && xpsize > 0 ) {
					long lastPart = xpsize + esize/minEffectiveSize;
					JOptionPane.showMessageDialog
					(this,
							 MessageFormat.format(
							 Messages.getString("ift_cfg_dlg_The_size_of_last_partition_will_be_{0}_MB."),
							 String.valueOf(lastPart)), Messages.getString("ift_cfg_dlg_Information"),
							 JOptionPane.INFORMATION_MESSAGE );
					maxLDpartsExceed = false;
				}

				if ( xpsize <= 0 ) maxLDpartsExceed = false;
			}
		}
		 
		if ( maxLDpartsExceed ) {
			JOptionPane.showMessageDialog
			(this,
			 MessageFormat.format
			 (Messages.
			  getString("ift_cfg_dlg_The_maximum_number_of_partitions_per_LD/LV_is_{0}"),
			  String.valueOf(MAX_PARTITION)), 
				Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
 		if ( xpsize < 0 ) {
			JOptionPane.showMessageDialog
			(this,Messages.
					 getString("ift_cfg_dlg_Cannot_create_the_partition_because_its_size_exceeds_the_remaining_size_of_this_LD/LV."),
					 Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
 		
		new_part_button.setEnabled(false);
		// The first added partition fixes `LUNofcurrentLD` at the current global partition.
		if(currentPart==0)
			LUNofcurrentLD = curTotalPart;

		for ( int i = 0; i < xparts; i++ )
		{
			// the rest of the LD/LV goes into the last partition
			if(maxsizeforthislun/minEffectiveSize <= esize/minEffectiveSize)
			{
				if ( idxofld == 0 )
					ift_cfg.setEffectiveSize(blockIndex,curTotalPart,maxsizeforthislun);
				else 		
					ift_cfg.setEffectiveSize(true,curTotalPart,maxsizeforthislun);
		
				break;
			}

			curTotalPart++;
			ift_cfg.addPartition(curTotalPart,currentLV+1);
			currentPart++;
			ift_cfg.setStatusOnline(curTotalPart);

			if ( idxofld == 0 )
				ift_cfg.setEffectiveSize(blockIndex,curTotalPart,esize);
			else 		
				ift_cfg.setEffectiveSize(true,curTotalPart,esize);

			maxsizeforthislun -= esize;

			if(currentPart + 1>= MAX_PARTITION )
				break;
		}

		xparts = 1;
		availSize_Edit.setText(String.valueOf(maxsizeforthislun/minEffectiveSize));
		// The size field shows the newest partition's size if it is smaller than what remains,
		// otherwise the remaining size.
		if ( maxsizeforthislun > ift_cfg.getEffectiveSize(curTotalPart) )
			effectiveSize_Edit.setText(
					Long.toString(ift_cfg.getEffectiveSize(curTotalPart)/minEffectiveSize)
					);
		else {
			effectiveSize_Edit.setText(
					Long.toString(maxsizeforthislun/minEffectiveSize)
					);
		}
		checkboxUsingLD.setEnabled(false);
		// `false` keeps the stripe choice. RAID level and drive size are then frozen, because
		// partitions exist. `addDiskToLD` only acts if the Add Disk button is enabled.
		loadControls(false);
		
		setEnableRaid(false);
		MaxDriveSize_Edit.setEnabled(false);
		this.addDiskToLD();

		if ( UsingLD ) {
			EnableButtonsforLV();
		}
		chlinfo channel = (chlinfo) this.chSave.getObjectAt(currentHostChlIndex);
		this.showWanningDlg(channel);
	}

	/**
	 * Writes the host mapping and affinity of the current LV. A channel index past the host
	 * channels writes 0xFF for both channel and ID and takes the affinity from the
	 * primary/secondary choice. Otherwise it writes the logical channel and ID, with primary
	 * affinity for a PID. It returns false only when `is_LD_Assign_OK` rejects the secondary
	 * assignment.
	 */
	boolean setHostChannelAndScsiID(){
		
		if ( currentLV < 0 ) return true;
		
		if( currentHostChlIndex >= chSave.getTotalObjects()) {
			ift_cfg.setLDHostChannelAndScsiID(currentLV,
								0xFF,
								0xFF);
			
			this.currentLDAffinity = 0;
			if ( this.scsiIDchoice.getSelectedIndex() == 1 ) {
				currentLDAffinity = 1;
			}
			
			if ( isIftAA ) {
				ift_cfg.setAffinity(currentLV,currentLDAffinity);
			}
		} else {
			if ( currentHostChlIndex == -1 || currentHostScsiIdObj == null ) return true;
			
			int logChl = ((chlinfo)chSave.getObjectAt(this.currentHostChlIndex)).getLogChl();
			ift_cfg.setLDHostChannelAndScsiID(currentLV,
											  logChl,
											  currentHostScsiIdObj.getId());
			if ( currentHostScsiIdObj.isPID() ) {
				currentLDAffinity = 0;
			} else {
				currentLDAffinity = 1;
			}
			
			if ( isIftAA ) {
				ift_cfg.setAffinity(currentLV,currentLDAffinity);
			}
		}
		
		if ( is_LD_Assign_OK( currentLD ) == false )
		{
			JOptionPane.showMessageDialog
			(this,MessageFormat.format(Messages.getString
				("ift_cfg_dlg_Drive_channel(s)_need_secondary_ID_for_Logical_Drive_{0}_to_be_assigned_to_secondary_controller")
						, String.valueOf(currentLD)),
					 Messages.getString("Error"), JOptionPane.ERROR_MESSAGE);

				return false;
		}

		return true;
	}
	/**
	 * Closes the current LD and starts the next one, up to index 31 on newer firmware or 7 on
	 * older.
	 */
	void newLDButton_Clicked(ActionEvent e)
	{
		this.isNewLDLVClick = true;
		if ( ift.isFWLargerThan(3, 30, 'Z') ) {
			if(currentLD < 0 || currentLD >= 31)
				return;
		} else {
			if(currentLD < 0 || currentLD >= 7)
				return;
		}
	 
		if ( idxofld == 0 ) { // for a legacy logical volume, the host mapping must be set
			if ( setHostChannelAndScsiID() == false ) return;
		}

		// Inside an LV with no partitions yet, the LD is first added to the LV (unless it already
		// is). Otherwise the LD is recorded, and a new LV with a new empty partition is opened for
		// the next LD.
		if ( idxofld != 0 && currentPart <= 0 ) {
			if ( !CurrentLDIsInLV && !AddLDtoLVButton_Clicked(e, true) ) return;
		} else {
			if ( disksinthisld > 0 ) {
				ift_cfg.setLDofLV(currentLV,idxofld,currentLD,disksinthisld,sizeofthisld,sizeofthisld
								,writeFlag,isOnLineInit,blockIndex);
			}
			ift_cfg.setEffectiveSize(curTotalPart,maxsizeforthislun);
			this.disksinthislv = 0;
			this.lvLD_Mlb.clear();
			currentLV++;
			idxofld = 0;
			
			this.curTotalPart++;
			ift_cfg.addPartition(curTotalPart,currentLV+1);
			LUNofcurrentLD = curTotalPart;
			ift_cfg.setEffectiveSize(LUNofcurrentLD,0);
			this.maxsizeforthislun = 0;
			availSize_Edit.setText("0");
			effectiveSize_Edit.setText("0");
			disksinthisld = 0;
			
			if ( this.isIftAA ) {
				this.updateAffinityChoice();
			}

		}

		this.disksinthislv += disksinthisld;
		checkboxUsingLD.setEnabled(false);

		currentLD++;
		
		CurrentLDIsInLV = false;
		disksinthisld = 0;
		currentPart = 0;
		
		ld_definition_Panel.setTitle(MessageFormat.format
				(Messages.getString
						("ift_cfg_dlg_Logical_Drive_{0}_LUN_{1}__Definition") 
						, Integer.toString(currentLD)
						, Integer.toString(curTotalPart) ) );
		ld_definition_Panel.repaint();

		loadControls();
	}

	/**
	 * Adds the current LD (or the selected existing LD) to the current LV. `b` is true when called
	 * from New LD, which skips the 8-LV limit.
	 */
	boolean AddLDtoLVButton_Clicked(ActionEvent e, boolean b) 
	{
		isNewLDLVClick = true;
		// At most 8 LDs per LV, as the check on `idxofld` allows indexes 0..7.
		if(idxofld>7)
			return false;
		if(currentLV < 0 || currentLV > 32) 
			return false; 
		
		if ( b== false && ift_cfg.getTotalRealLV(currentLV+1) >= 8 ) return false;
		
		if ( UsingLD ) {
			if ( lvmdumy == null ) return false;
			if ( lvmReuse == null ) return false;
				
			// LDs of one LV must share the affinity of its first LD (`lvmReuse`).
			if ( lvmdumy.getAffinityFlag(0) != lvmReuse.getAffinityFlag(0) ) {
				String message = Messages.getString("ift_cfg_dlg_Primary_And_Secondary_Logical_Drives_Can_Not_Be_Selected_To_Construct_A_Logical_Volume");
				
				JOptionPane.showMessageDialog((Frame)this.getParent(),message,
				Messages.getString("Error"),
				JOptionPane.ERROR_MESSAGE);				
				
				AddLDtoLV_btn.setEnabled(false);
				return false;
			}
		}
		
		if ( isMixNMatch(true)) {
			return false;
		}

		// In `UsingLD` mode the chosen LDs lose their own partitions and are renumbered into this
		// LV. The translation table is rebuilt, and a partition is appended at the end if none
		// exists there.
		if ( UsingLD ) {
			currentPart = 0;
		
			lvmdumy.setNumPartitions(0);
			lvmReuse.setNumPartitions(0);
			lvmReuse.setLogicalVolumeID(currentLV);
			ift_cfg.buildXlatTable();
		
			curTotalPart = ift_cfg.getTotalParts();
			LUNofcurrentLD = curTotalPart;
		
			if ( ift_cfg.xlatPart2SD(curTotalPart) == null )
				ift_cfg.addPartition(curTotalPart,currentLV+1);
		}
		
		long dsize = this.sizeofthisld;
		lvLD_Mlb.addTextCell(idxofld,0,String.valueOf(currentLD));
		lvLD_Mlb.addTextCell(idxofld,1,
				MessageFormat.format(Messages.getString("ift_cfg_dlg_{0}_MB") , String.valueOf(dsize/minEffectiveSize)));
		lvLD_Mlb.selectRow(idxofld);

		// The LV's size is the LD count times the smallest LD. For example, adding 3000 MB then
		// 2000 MB LDs gives `minLDsize` 2000 and an LV of 2 × 2000 = 4000 MB.
		if(idxofld == 0 ||minLDsize > dsize )
			minLDsize = dsize;
		if(UsingLD)
			ift_cfg.setLDofLV(currentLV,idxofld,lvmdumy.getLDID(0),0, this.sizeofthisld,
					(idxofld+1)*minLDsize, writeFlag );
		else
			ift_cfg.setLDofLV(currentLV,idxofld,currentLD,disksinthisld,this.sizeofthisld,
					(idxofld+1)*minLDsize, writeFlag,isOnLineInit,blockIndex);

		ift_cfg.setLVflag(currentLV,true);
		
		this.disksinthislv += this.disksinthisld;
		disksinthisld = 0;
		CurrentLDIsInLV = true;
		idxofld++;

		ld_definition_Panel.setTitle(MessageFormat.format
				(Messages.getString
						("ift_cfg_dlg_Logical_Drive_{0}_LUN_{1}__Definition") 
						, Integer.toString(currentLD)
						, Integer.toString(curTotalPart) ) );
		ld_definition_Panel.repaint();
		
		AddLDtoLV_btn.setEnabled(false);
		
		load_ldDisks_Mlb();
		
		maxsizeforthislun = idxofld * minLDsize;
		ift_cfg.setEffectiveSize(curTotalPart,maxsizeforthislun);
		
		availSize_Edit.setText(String.valueOf(maxsizeforthislun/minEffectiveSize));
		updateEffectiveSize();
		loadControls();
		
		if ( UsingLD ) {
			ldinserted++;
			LoadLDInfo();
		} 

		// Stripe settings are fixed by the LV from here on, so their controls are disabled.
		ift_cfg.setBlockIndex(this.currentLV);
		comboBlockIndex.setEnabled(false);
		
		checkboxOnLineInit.setEnabled(false);
		labelBlockIndex.setEnabled(false);
		
		if ( isIftAA && UsingLD ) {
			updateAffinityChoice();
		}
			
		return true;
	}	

	/**
	 * Commits the current LV and prepares a new one. In `UsingLD` mode `currentLV` becomes -1 so
	 * the next selected LD becomes the new LV's first member.
	 */
	void newLVButton_Clicked(ActionEvent e) 
	{
		isNewLDLVClick = true;
		if(currentLV < 0 || currentLV >= 32)
			return;
	
		if (UsingLD) {
			// The LV-count limit is checked with `>= 8` in `UsingLD` mode and `> 8` otherwise.
			if ( ift_cfg.getTotalRealLV(currentLV+1) >= 8 ) {
				return;
			}
		} else {
			if ( ift_cfg.getTotalRealLV(currentLV+1) > 8) {
				return;
			}
		}
		
		if(isMixNMatch(false))
			return;
	
		if ( UsingLD ) {
			if ( setHostChannelAndScsiID() == false ) return;
			
			ift_cfg.setLGWritePolicy(currentLV, writeFlag);
			currentLV = -1;
		} else {
			if (disksinthislv == 0) {
				return;
			}

			if ( setHostChannelAndScsiID() == false ) return;
				
		if ( disksinthisld > 0 ) {
			ift_cfg.setLDofLV(currentLV,idxofld,currentLD,disksinthisld,sizeofthisld,sizeofthisld
						,writeFlag);
		}
		}
		
		ift_cfg.setEffectiveSize(curTotalPart,maxsizeforthislun);
		lvLD_Mlb.clear();
		checkboxUsingLD.setEnabled(false);
		CurrentLDIsInLV = false;
		idxofld = 0;
		currentPart = 0;
		
		if ( UsingLD ) {
			currentPart = -1;
			effectiveSize_Edit.setText("0");
		} else {
			// With physical disks, a new LD, a new LV and an empty partition are opened at once.
			currentLD++;
			disksinthisld = 0;
			currentLV++;
			disksinthislv = 0;
			curTotalPart++;
			ift_cfg.addPartition(curTotalPart,currentLV+1);
			LUNofcurrentLD = curTotalPart;
			ift_cfg.setEffectiveSize(LUNofcurrentLD,0);
		}

		maxsizeforthislun = 0;
		availSize_Edit.setText("0");
		effectiveSize_Edit.setText("0");
		
		load_ldDisks_Mlb();
	
		if ( isIftAA ) {
			updateAffinityChoice();
		}

		loadControls();
		
		if ( UsingLD ) {
			LoadLDInfo();
		} 
	}
	
	/**
	 * Looks for an ID of the wanted type (primary or secondary). It tries the current channel
	 * first, then later channels, then channels from 0 up to the current one. On success
	 * `currentHostChlIndex` and `currentHostScsiIdObj` point at the match.
	 */
	boolean setChannelAndIDforAffinity(boolean mustPrimary) {
		boolean found;

		if ( ( found = setNewScsiIDBasedOnAffinity(
						(chlinfo)chSave.getObjectAt(this.currentHostChlIndex),
						mustPrimary) ) == false ) {
			
			int sz = chSave.getTotalObjects();
		
			for ( int i = currentHostChlIndex+1; i < sz && found == false; ++i ) {
				chlinfo channel = (chlinfo) chSave.getObjectAt(i);
				
				if ( channel != null ) {
					found = setNewScsiIDBasedOnAffinity(channel, mustPrimary);
				}
				
				if ( found ) {
					currentHostChlIndex = i;
				}
			}

			if ( found == false ) {
				for ( int i = 0; i < sz && i < currentHostChlIndex + 1; ++i ) {
					
					chlinfo channel = (chlinfo) chSave.getObjectAt(i);
					
					if ( channel != null ) {
						found = setNewScsiIDBasedOnAffinity(channel, mustPrimary);
						}
						
					if ( found ) {
						currentHostChlIndex = i;
					}
				}
				
			}
		}
		return found;
	}
	
	/**
	 * Picks the first ID on the channel whose PID flag matches the request and stores it in
	 * `currentHostScsiIdObj`. It returns false for a null channel or one without IDs.
	 */
	boolean setNewScsiIDBasedOnAffinity( chlinfo channel,boolean mustPrimary ) {
		boolean retVal = false;
		
		if( channel != null ) {
			cobjectll idList = channel.getIdList();
			int sz = idList.getTotalObjects();
			
			if ( sz == 0 ) return retVal ;
			
			for(int i=0;i<sz;i++){
				idstring ele = (idstring)idList.getObjectAt(i);
				if(ele !=null){
					if ( mustPrimary	&& ele.isPID() ) {
						retVal = true;
						currentHostScsiIdObj = ele;
						return retVal;
					} else if ( mustPrimary == false && !ele.isPID() ) {
						retVal = true;
						currentHostScsiIdObj = ele;
						return retVal;
					} 
				}
			}
		}
		return retVal;
	}

	/**
	 * Moves the mapping to an ID of the other type from the current one. In `UsingLD` mode it uses
	 * the type given by the first LD's affinity. If none is found, the previous channel and ID are
	 * restored.
	 */
	void updateAffinityChoice() {
		if ( this.currentHostChlIndex == -1 || this.currentHostScsiIdObj == null ) return;
		
		boolean mustBePrimary = !currentHostScsiIdObj.isPID();
		
		if ( UsingLD ) {
			mustBePrimary = lvmReuse.getAffinityFlag(0) == 0;
		} 
		int hchl = currentHostChlIndex;
		idstring hid = currentHostScsiIdObj;
		
		if ( setChannelAndIDforAffinity(mustBePrimary) ) {
			try {
				this.channelChoice.setSelectedIndex(this.currentHostChlIndex);
			} catch ( IllegalArgumentException e ) {
			}
			
			updateScsiIDchoiceList(this.currentHostChlIndex,this.currentHostScsiIdObj);
		} else {
			currentHostChlIndex = hchl;
			currentHostScsiIdObj = hid;
		}
	}
	
	/**
	 * Only the SELECTED event is handled, so the deselection of the old item is ignored. The ID
	 * list is rebuilt, the LUN warning is checked and the mapping is applied.
	 */
	void channelChoice_ItemStateChanged(ItemEvent e) 
	{
		if (e!= null && e.getStateChange() != ItemEvent.SELECTED) return ;
		final int index= channelChoice.getSelectedIndex();

		 currentHostChlIndex = index;

		 updateScsiIDchoiceList(index,null);

		 if ( currentHostChlIndex >= 0 && currentHostChlIndex < chSave.getTotalObjects() ) {
		
			 chlinfo channel = (chlinfo)chSave.getObjectAt(this.currentHostChlIndex);
		 	 showWanningDlg(channel);
		 }

		 setHostChannelAndScsiID();
	}

	/**
	 * Takes the ID at the selected index of the current channel's list. On the "Do Not Map"
	 * pseudo-channel the ID is cleared, and the mapping is then applied.
	 */
	void scsiIDchoice_ItemStateChanged(ItemEvent e) {
		if (e!= null &&e.getStateChange() != ItemEvent.SELECTED) return ;
		final int index = scsiIDchoice.getSelectedIndex();
		
	    if ( this.currentHostChlIndex >= 0 && currentHostChlIndex < chSave.getTotalObjects() ) {

	    	chlinfo channel = (chlinfo)chSave.getObjectAt(this.currentHostChlIndex);
	    	
				if( channel != null ) {
			cobjectll idList = channel.getIdList();
			if ( idList.getTotalObjects() == 0 )return;
					currentHostScsiIdObj = (idstring) idList.getObjectAt(index);
				}
		    	
				showWanningDlg(channel);
	    } else {
	    	currentHostScsiIdObj = null;
	    }

	    setHostChannelAndScsiID();
	}
	
	/**
	 * Warns when the chosen host ID cannot map as many partitions as the current LV has.
	 */
	private void showWanningDlg(chlinfo channel) {
		if ( null != channel ) {
			int logChl = channel.getLogChl();
		
			if ( this.ift_cfg.isLargeThanMapHostIDNum(currentLV,logChl, this.currentHostScsiIdObj.getId())) {
				String message = Messages.getString("ift_cfg_dlg_The_chosen_ID_does_not_have_enough_LUNs_to_map_the_partitions._Please_select_different_IDs_and_try_again");
				JOptionPane.showMessageDialog
				(this,
						 new Object[] {
					 myComponentUtil.getRedWarningLabel(), 
					 new myWrappingLabel(message) } ,
				     Messages.getString("ift_cfg_dlg_Warning"),JOptionPane.ERROR_MESSAGE );
			}
		}
	}
	/**
	 * The first optimization choice sets mode-flag bit 0x100 in the secondary config block; the
	 * other choice clears it.
	 */
	void iftStripeSizeChoice_ItemStateChanged(ItemEvent e) {
		int on = iftStripeSize_Choice.getSelectedIndex();
		cift_config2 ic2p = ift_cfg.getiftConfig2();
		if ( ic2p != null ) {
			int mf = ic2p.getModeFlags();
			if ( on == 0 ) {
				mf = mf | 0x100;
			} else {
				mf = mf & (~(0x100));
			}
			ic2p.setModeFlags(mf);
		}
	}


	/**
	 * Remembers the typed per-drive size so reloads keep it. Non-numeric text counts as 0, which
	 * the clamp turns into the largest size.
	 */
	void MaxDriveSizeEdit_KeyReleased()
	{
		try
		{
			maxdrvSizeInput = Long.valueOf(this.MaxDriveSize_Edit.getText());
		}
		catch(NumberFormatException e)
		{
			maxdrvSizeInput = 0;
		}
		MaxDriveSizeEdit_FocusLost();
	}
	
	/**
	 * Clamps the per-drive size to 1..`availSize` MB. 0 or text that is not a number means
	 * "largest"; for example, 1500 typed with 1000 available becomes 1000. A changed value is
	 * converted to blocks and stored, and the LD is reloaded.
	 */
	void MaxDriveSizeEdit_FocusLost(){
		long oval = maxdrvSize;
		try
		{
			maxdrvSize = Long.valueOf(this.MaxDriveSize_Edit.getText());
		}
		catch(NumberFormatException e)
		{
			maxdrvSize = 0;
		}
		if(maxdrvSize == 0)
		{
			maxdrvSize = availSize;
			this.MaxDriveSize_Edit.setText("");
		}
		else if(maxdrvSize > availSize)
		{
			maxdrvSize = availSize;
			MaxDriveSize_Edit.setText(String.valueOf(availSize));
			maxdrvSizeInput = -1;
		}
		
		if ( oval != maxdrvSize ) {
			if ( curTotalPart != -1 ) {						
				ift_cfg.xlatPart2SD(curTotalPart);
				
				ift_cfg.setmaxBlocks(curTotalPart,currentLV,idxofld,maxdrvSize * 2048,blockIndex);
				load_ldDisks_Mlb();
				updateEffectiveSize();
				updateLDbuttons();
				updateAcceptAndFinishButton();
				
			}
		}
	}
	/**
	 * Leaving the max-drive-size field applies the clamp.
	 */
	static class SymFocus extends FocusAdapter
	{
		private final    ift_cfg_dlg adaptee;
		SymFocus(ift_cfg_dlg a_adaptee) { adaptee = a_adaptee; }
		public void focusLost(FocusEvent event)
		{
			Object object = event.getSource();
			if(object == adaptee.MaxDriveSize_Edit)
				adaptee.MaxDriveSizeEdit_FocusLost();
		}
	}
	
	/**
	 * Simulates a Cancel click, which disposes of the dialog through `SymAction`.
	 */
	public void ActiveCloseButton(){
		cancel_Btn.doClick( 1 );
	}

	/**
	 * Reads the controller's partition limit. Writing a new disk label is offered only when the
	 * server's OS name contains "SUNOS".
	 */
	void enableControls()
	{
		cift_misc_config mc = ift.getMiscConfiguration();
		if ( mc != null ) 
			this.MAX_PARTITION = mc.getCur_Part_Per_LD();

		if ( ift != null ) {
			cserver server = ift.getServer();
		
			if(server!=null)
			if ( server.getOperatingSystem().toUpperCase().indexOf("SUNOS") != -1 ){
				//for solaris
				labelIt_CheckBox.setEnabled(true);
			}
		}

	}

	void labelItCheckBox_ItemStateChanged()
	{
		if ( ift_cfg != null ) 
			ift_cfg.setLabelFlag( labelIt_CheckBox.isSelected() );
	}
	/**
	 * Ignores events that do not change the mode, such as the listener firing after a programmatic
	 * set.
	 */
	void checkboxUsingLD_ItemStateChanged(ItemEvent event) {
		if ( checkboxUsingLD.isSelected() == UsingLD ) return;
		
		UsingLD = checkboxUsingLD.isSelected();
		
		UpdateUIUsingLD();
		
		if ( ift != null && ift.isFWLargerThan(3, 30, 'Z' ) ) {
			this.panelWritePlicy.setAllEnable( true );
		} else {
			this.panelWritePlicy.setAllEnable( false );
		}
		
		comboBlockIndex.setEnabled( false );
		labelBlockIndex.setEnabled( false );
		checkboxOnLineInit.setEnabled( false );
	} 

    /**
     * True if the LV limit allows another LV and some existing LD qualifies. It qualifies when it
     * exists, is not in progress, is not an LV, has exactly one partition and has no mapped or
     * file-system partition.
     */
    public boolean canAddLVUsingLD() {
    	if ( canAddLV() == false ) return false;
    	
    	for ( int i = 0; i < 32; i++ ) {
    		cift_logicalvolume lvm = ift_cfg.getLVM( i );
    		if ( null == lvm ) continue;
    		if ( lvm.inProgress( false ) ) continue;
    		if ( lvm.getisLV() ) continue;
    		if ( lvm.getPartitionCount() != 1 ) continue;
    		if ( lvm.getMaxMapedorFSedPart() >= 0 ) continue;
    		
    		return true;
    	}
    	
    	return false;
    }
	/**
	 * `ldinserted` counts existing LDs added to LVs and gates Commit in `UsingLD` mode.
	 * `nLDinList` is the row count of the LD table, with -1 before the first load.
	 */
	int ldinserted = 0;
	int nLDinList = -1;
	/**
	 * Fills the top table with qualifying existing LDs, using the same filter as
	 * `canAddLVUsingLD`, then selects row 0 and shows its details.
	 */
	void LoadLDInfo() 
	{
        // The mapped/file-system partition data is set up only on the first load.
        if ( nLDinList == -1 ) {
            ift_cfg.setupMaxMapedorFSedPart();
        }
		nLDinList = 0;
		
        avail_drives_Mlb.clear();
        int j = 0;
		for ( int i = 0; i < 32; i++ )
		{
			cift_logicalvolume lvm = ift_cfg.getLVM( i );
     		if ( null == lvm ) continue;
     		if ( lvm.inProgress( false ) ) continue;
     		if ( lvm.getisLV() ) continue;
     		if ( lvm.getPartitionCount() != 1 ) continue;
     		if ( lvm.getMaxMapedorFSedPart() >= 0 ) continue;
 		
     		avail_drives_Mlb.addTextCell(j,0,String.valueOf(lvm.getLDorLVIndex()));
         	avail_drives_Mlb.addTextCell(j,1,lvm.getLDstatusString(0));
         	long sz = lvm.getCapacityInBytes()/(1024*1024);
         	avail_drives_Mlb.addTextCell(j,2,
         				 MessageFormat.format(Messages.getString("ift_cfg_dlg_{0}_MB"), String.valueOf(sz)));
         	
         	if ( lvm.getRAIDLevel(0) == 7 ) {
         		avail_drives_Mlb.addTextCell(j,3,Messages.getString("NRAID"));
         	} else {
         		avail_drives_Mlb.addTextCell(j,3,String.valueOf(lvm.getRAIDLevel(0)));
         	}
         	
         	if ( lvm.getAffinityFlag(0) == 1 ) {
         		avail_drives_Mlb.addTextCell(j,4,Messages.getString("ift_cfg_dlg_Secondary"));
         	} else {
         		avail_drives_Mlb.addTextCell(j,4,Messages.getString("ift_cfg_dlg_Primary"));
         	}
         	
         	j++;
		}
		
		nLDinList = j;
		avail_drives_Mlb.setSelectedRow(0);
		updateLDInfo();
	}
	
	/**
	 * Button state for `UsingLD` mode. Add Partition needs an LD in the LV and a typed size
	 * smaller than what remains.
	 */
	void EnableButtonsforLV() 
	{
		AddLDtoLV_btn.setEnabled( nLDinList > 0 && currentPart <= 0 ); // no more LDs once a part is assigned to this LV
		finish_Btn.setEnabled( ldinserted> 0) ;
		new_lv_button.setEnabled( idxofld > 0);
		
		long rszmb = getEffectiveSizeFromEditField() / minEffectiveSize; 
		long lszmb = maxsizeforthislun / minEffectiveSize;
		
		new_part_button.setEnabled( idxofld > 0 &&  rszmb < lszmb);
	}
	
	/**
	 * Shows the selected existing LD: its member disks, per-drive size and RAID level. It makes
	 * the LD current, and while the LV is empty it also becomes the LV's first member.
	 */
	void updateLDInfo() 
	{
		ldDisks_Mlb.clear();
		lvmdumy = null;
		
		int idx = avail_drives_Mlb.getSelectedRow();

		// With no valid row or no matching LD, only the buttons are refreshed and `lvmdumy` stays
		// null, which makes Add to LV fail.
		if ( idx < 0 || idx >= nLDinList ) {
			EnableButtonsforLV();
			return ;
		}
		
		String strLD = avail_drives_Mlb.getCellText(idx,0);

		cift_logicalvolume lvm = null;
		
		int ldid = Integer.valueOf(strLD);
		
		int i = 0;
		for ( ; i < 32; ++i )
		{
			lvm = ift_cfg.getLVM( i );
     		if ( null == lvm ) continue;
     		if ( lvm.inProgress( false ) ) continue;
     		if ( lvm.getisLV() ) continue;
     		if ( lvm.getPartitionCount() != 1 ) continue;
     		if ( lvm.getLDorLVIndex() == ldid ) break;
		}
		
		if ( i >= 32 ) {
			EnableButtonsforLV();
			return;
		}
		
		lvmdumy = lvm;
		
		currentLD = ldid;
		if ( idxofld <= 0 ) {
			lvmReuse = lvm;
			currentLV = i;
		}
		
		loadLogicalDriveControls();
		
		this.sizeofthisld = lvm.getCapacityInBytes();
	
	 	cdevinfo_lst pdl = lvm.getDevInfoList();
	 	
	 	int j = 0;
	 	for ( int idx2 = 0; idx2 < pdl.getTotalObjects(); idx2++) {
	 		cdevinfo pdps = (cdevinfo)rs_type.getObjectType(rs_type.DEVICE_INFO_TYPE, pdl.getObjectAt(idx2));
			if ( pdps != null && pdps.getMate() != null )
			{
				cdevice dp = pdps.getMate();
		
				if ( dp != null )
				{
					ldDisks_Mlb.addTextCell(j,0,dp.getChIDString());
					ldDisks_Mlb.addTextCell(j,1,
							 MessageFormat.format(Messages.getString("ift_cfg_dlg_{0}_MB") , Long.toString(dp.getSizeMB())));
					j++;
				}
			}
		}
			
	 	// Per-drive size is max blocks times block size, shown in MB.
	 	long ldSzInMB = lvm.getmaxBlocks(0) * lvm.getBlockSize(0);
		
		MaxDriveSize_Edit.setText(String.valueOf(ldSzInMB/(1024*1024)));
	    setRAIDlevelRadioButton(lvm.getRAIDLevel(0));
	    EnableButtonsforLV();
	}
	
	/**
	 * Switches the top table and controls between existing LDs and physical disks.
	 */
	void UpdateUIUsingLD() 
	{
		if ( UsingLD ) { // existing LD
			avail_drives_Panel.setTitle(Messages.getString("ift_cfg_dlg_Select_a_Logical_Drive"));
			addDisk_Button.setEnabled(false);
			NewLD_btn.setEnabled(false);
			remove_Button.setEnabled(false);
			avail_drives_Mlb.setModel(new ReadOnlyDefaultTableModel(ColumnNameLD, 0));
			avail_drives_Mlb.setColumnSizes(new Integer[] {new Integer(40),new Integer(50),new Integer(65),new Integer(50),new Integer(90)});
			
			raid7_Radio.setVisible( minDisksRequired == 1);
			// NRAID is visible in this mode whatever `minDisksRequired` is, because existing LDs
			// may already use it.
			raid7_Radio.setVisible(true);
			MaxDriveSize_Edit.setEnabled(false);
			this.diskSummary_Label.setVisible(false);
			enableRAIDbuttons();
			LoadLDInfo();
			currentPart = -1;
		} else { // physical disks
			avail_drives_Panel.setTitle(Messages.getString("ift_cfg_dlg_Select_disks_for_Logical_Drive"));
			avail_drives_Mlb.setModel(new ReadOnlyDefaultTableModel(ift_cfg_dlg.ColumnName_Drv, 0));
			avail_drives_Mlb.setColumnSizes(new Integer[] {new Integer(40),new Integer(40),new Integer(70),new Integer(80),new Integer(130)});
			raid7_Radio.setVisible( minDisksRequired == 1);
			MaxDriveSize_Edit.setEnabled(true);
			this.diskSummary_Label.setVisible(true);
			this.ldDisks_Mlb.clear();
			
			// Returning to physical disks continues numbering after the LDs and volumes already in
			// the configuration.
			currentLD = ift_cfg.getLDs();
			currentLV = ift_cfg.getVolumes();	
			
			AddLDtoLV_btn.setEnabled(false);
			loadLogicalDriveControls();
			loadAvailableDisks_Mlb();
		}
		
		avail_drives_Mlb.repaint();
		avail_drives_Panel.repaint();
		pack();
	}
	
	/**
	 * Write policy value of the last chosen combo item, passed with each LD and LV to the
	 * configuration.
	 */
	private int writeFlag = 0;
	
	void comboWritePlicy_ItemStateChanged(ItemEvent event) 
	{
		WritePlicyComboBox.writePolicy wp = (WritePlicyComboBox.writePolicy)
											panelWritePlicy.comboWritePlicy.
											getSelectedItem();
		if ( wp == null ) return;
		writeFlag = wp.getValue();
    }
	private boolean isOnLineInit = true;
	void onLineInit_ItemStateChanged(ItemEvent event) 
	{
		if ( this.checkboxOnLineInit.isSelected() ) {
			this.isOnLineInit = true;
		} else {
			this.isOnLineInit = false;
		}
	}
	
	/**
	 * Stripe index used for new LDs until the combo reports a selection.
	 */
	protected byte blockIndex = 9;
	void comboBlockIndex_ItemStateChanged(ItemEvent event) 
	{
		cstripe_blocksize_tables.comboStripeIndex cs = 
						(cstripe_blocksize_tables.comboStripeIndex) this.comboBlockIndex.getSelectedItem();
		
		if ( cs == null  ) return;
		
		this.blockIndex = (byte) cs.getIndex();
	}
	
	/**
	 * Enables or disables online init, stripe size and write policy together.
	 */
	public void setRaidOptionBtn(boolean visib) {
		checkboxOnLineInit.setEnabled( visib );
		comboBlockIndex.setEnabled( visib );
		labelBlockIndex.setEnabled( visib );
		panelWritePlicy.setAllEnable(visib);
	}
	
	/**
	 * Drops every reference to the configurations and LD objects. Call it only when the dialog is
	 * finished, since most handlers dereference `ift_cfg`.
	 */
	public void release_resouce( ) {
		lvmdumy = null;
		lvmReuse = null;
		pf = null;
		availableDisks = null;
		ldDisks = null;
		ldVdrvs = null;
		ift_cfg = null;
		ift_cur_cfg = null;
		ift_params = null;
		chSave = null;
		currentHostScsiIdObj = null;
		ift = null;
		
	}
}
