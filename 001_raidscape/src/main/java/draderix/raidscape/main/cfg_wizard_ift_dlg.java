package draderix.raidscape.main;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myWrappingLabel;
import draderix.raidscape.util.pub_util;

public class cfg_wizard_ift_dlg extends cfg_wizard_dlg
{

	private int TotalDisks = 0;
	private int TotalSATADisks = 0;
	private int TotalSCSIFCDisks = 0;
	private cift iftcard;
	
	private int getTotalDisks() {
		return TotalDisks;
	}
	private int getTotalSATADisks() {
		return TotalSATADisks;
	}
	private int getTotalSCSIFCDisks() {
		return TotalSCSIFCDisks;
	}
	private int getMaxSameDiskNum()	{
		return Math.max(TotalSATADisks, TotalSCSIFCDisks);
	}
	
	//The RAID buttons are enabled or disabled according to the number of disks present.
	//Raid button for which we do not have sufficient number of disks is not enabled.
	void updateButtons (){
		// LDs are built inside one pool only, so the larger pool decides which levels are
		// possible.
		int maxSameDiskNum = getMaxSameDiskNum();
		
        // When only the minimum number of disks is present, none can be spared. RAID0 never takes
        // a standby.
        if(maxSameDiskNum == minDisksRequired)
            standby_Checkbox.setEnabled(false);
        else if(raid0_Button.isSelected())
            standby_Checkbox.setEnabled(false);
        else
            standby_Checkbox.setEnabled(true);
		
		// A spare takes one disk from the pool before the level minimums are checked.
		if (useSpare)
			maxSameDiskNum--;
		raid0_Button.setEnabled(!useSpare);
		raid1_Button.setEnabled	(maxSameDiskNum >= 2);
		raid3_Button.setEnabled	(maxSameDiskNum >= 3);
		raid5_Button.setEnabled	(maxSameDiskNum >= 3);
		raid7_Button.setEnabled	(maxSameDiskNum >= 1);
		setRaidOptionBtn(iftcard.isFWLargerThan(3,30,'Z'));
	}
	
	//Create and initialize a logical drive.
	void setLD(int pdVec, int stripeType) {
		cift_logicalvolume lvm = cfg.getLVM(pdVec);
		if(lvm == null)
			return;
		
		cdevinfo_lst devInfoList = lvm.getDevInfoList();
		
		byte numOnlineDrvs = lvm.getNumOnlineDrvs();
		
		long pdSize = 0,
			 minDiskSize = 0;
		
		//minDiskSize is the minimum size of member disks, rounded down to whole megabytes.
		//The LD size is minDiskSize x #_disks for RAID0, minDiskSize x (#_disks/2) for
		//mirrored levels, minDiskSize x (#_disks-1) for RAID3/5 and the sum of all disks for level 7.
		for (int drive = 0; drive < numOnlineDrvs; drive++)
		{
			cdevinfo dev = (cdevinfo)devInfoList.getObjectAt(drive);
			if (dev.getIsPresent() == 0)
				continue;		//Missing disc
			cdisk pd = (cdisk)dev.getMate();
			if (pd==null)
				continue;
			// The first index always sets minDiskSize, and smaller disks lower it afterwards. The
			// value is rounded down to whole MiB: 5,000,000 bytes gives 4 x 1048576 = 4,194,304.
			if (drive==0 || minDiskSize > pd.getAvailableRawSize())
			{
				pd.getAvailableRawSize();
				minDiskSize = (pd.getAvailableRawSize() / 1048576L) * 1048576L;
			}
			// Recomputed on every pass, so for levels 0 to 5 only the value from the last present
			// disk counts. Level 7 adds each disk's unrounded raw size instead.
			switch(stripeType) {
			  case 0:
				pdSize = minDiskSize * numOnlineDrvs;
				break;
			  case 1:
			  case 6:
			  case 10:
				// Integer halving: 5 online drives give minDiskSize x 2.
				pdSize = minDiskSize * (numOnlineDrvs / 2);
				break;
			  case 3:
			  case 5:
				pdSize = minDiskSize * (numOnlineDrvs - 1);
				break;
			  case 7:
				pdSize +=  pd.getAvailableRawSize();
				break;
			  default:
				pdSize = 0;
				break;
			}
		}
		cfg.setLDofLV(pdVec, 0,pdVec, numOnlineDrvs,
			pdSize, pdSize, writeFlag, isOnLineInit, blockIndex);
		cfg.setStatusOnline(pdVec);
		cfg.setRAIDlevel(pdVec, stripeType);
		setHostChannelAndScsiID(pdVec);
		cfg.setEffectiveSize(pdVec, pdSize);
		// Block count per member disk, in 512-byte blocks: 4,194,304 / 512 = 8192.
		cfg.setmaxBlocksEx(pdVec, minDiskSize/512);
		
		
	}
	
	//Check whether adding the current disk keeps the LV within MAX_LD_SIZE.
	protected boolean check_size(int numDisks, long totalSize, long minDiskSize, long curDiskSize, int LVLevel)
	{
		if (curDiskSize <= 0)
			return false;		//Missing drive
		
		if (minDiskSize > curDiskSize)
			minDiskSize = curDiskSize;
		
		// Counts the candidate disk. On the first disk buildOneCFG passes minDiskSize as -1, so
		// the products for levels 0 and 1 are not positive and that disk is accepted.
		numDisks++;
		switch(LVLevel) {
		  case 0:
			if (minDiskSize * numDisks > MAX_LD_SIZE)
				return false;
			break;
		  case 1:
			if ((minDiskSize * (numDisks / 2)) > MAX_LD_SIZE)
				return false;
			break;
		  case 3:
		  case 5:
			// With fewer than 3 disks no parity size exists yet, so the disk is accepted without a
			// size check.
			if (numDisks < 3)
				return true;
			if ((minDiskSize * (numDisks - 1)) > MAX_LD_SIZE)
				return false;
			break;
		  case 7:
		  	if ((totalSize + curDiskSize) > MAX_LD_SIZE)
		  		return false;
		  	break;
		  default:
			  // An unknown level rejects every disk, so buildOneCFG forms no LV.
			  return false;
		}
		return true;
	}

	//Build the new configuration from the available disks and
	//open the confirm configuration dialog.
	void buildCfg(int selectedLVLevel)
	{
		int        nTotalPhyDrv,
	               nAvailSATADiss,
	        	   nAvailSCSIDiss;
		
		cobjectll savAvailDiskList;
		nTotalPhyDrv   = getTotalDisks();
		nAvailSATADiss = getTotalSATADisks();
		nAvailSCSIDiss = getTotalSCSIFCDisks();
		
		int diskCount = 0;
		
		if (useSpare)
		{
			savAvailDiskList = null;
			diskCount = 0;
			if (nAvailSCSIDiss > 0)
			{
				// The spare comes from the SCSI/FC pool when it has disks, otherwise from SATA. It
				// is the last disk of that pool, and lowering the count keeps it out of the LDs
				// built below.
				savAvailDiskList = availableSCSIFCDisks;
				diskCount = --nAvailSCSIDiss;
			} else if (nAvailSATADiss > 0)
			{
				savAvailDiskList = availableSATADisks;
				diskCount = --nAvailSATADiss;
			}
			
			if (savAvailDiskList != null) {
				cdisk spare = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, savAvailDiskList.getObjectAt(diskCount));
				if (spare != null)
					cfg.setStandbyState(spare, true);
			}
		}

		int ldCount = 0;
		int lvIndex = 0;
		int lvPhysVol = 0;
		ArrayList pdArray;

		//LDs are built from the SCSI/FC disk pool first and then from the SATA disk pool.
		int saveAvailSCSIFCDiskNum = nAvailSCSIDiss;
		pdArray = new ArrayList();
		if (nAvailSCSIDiss > 0)
		{
		    //-- SCSI/FC disks pool
			lvIndex = buildOneCFG(lvIndex, selectedLVLevel, availableSCSIFCDisks, nAvailSCSIDiss);
		}

		//-- SATA disk pool
		if (nAvailSATADiss > 0)		
		{
			lvIndex = buildOneCFG(lvIndex, selectedLVLevel, availableSATADisks, nAvailSATADiss);
		}
		
		cfg.setLabelFlag(labelIt_CheckBox.isSelected());
		ift_cfg_confirm_dlg confirmDlg = new ift_cfg_confirm_dlg(cur_cfg, cfg, pf, this);
		// The wizard closes before the confirm dialog opens.
		this.dispose();
		confirmDlg.showDialog();
	}

	private int buildOneCFG(int startAllocLV, int currRaidLevel, cobjectll stdRankDiskList, int totalSCSIDiss)
	{
		boolean stopAlloc = false;
		int lvIndex = startAllocLV;
		ArrayList pdArray = new ArrayList();
		int nAvailDiss = 0;
		long curDiskSize, minDiskSize, totalSize;
		int lastDiskIndex;
		cdisk pd;
		//create LVs from the given disk pool
		lastDiskIndex = 0;
		nAvailDiss = totalSCSIDiss;
		while (!stopAlloc) 
		{
			if (lvIndex >= 8)		//At most 8 LDs are created.
				return lvIndex;
			pdArray.clear();
			int pvNum = 0;
			totalSize = 0;
			minDiskSize = -1;
			boolean diskSizeOK;
			while (lastDiskIndex < nAvailDiss)		//iterate through disk pool to see 
			{										//if the rest of disks can form a new LV
				pd = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, stdRankDiskList.getObjectAt(lastDiskIndex));
				if (pd==null)
				{
					lastDiskIndex++;
					continue;
				}
				curDiskSize = pd.getSizeMB();
				// A rejected disk ends this LV and is not skipped, so it is tried first for the
				// next LV. If the first disk of a group is rejected, no LV is formed and
				// allocation of this pool stops.
				if (!check_size(pvNum, totalSize, minDiskSize, curDiskSize, currRaidLevel))
					break;		//this disk is left for the next LV
				pdArray.add(pd);
				pvNum++;
				if (minDiskSize < 0)
					minDiskSize = curDiskSize;
				else
					minDiskSize = Math.min(minDiskSize, curDiskSize);
				totalSize += curDiskSize;
				lastDiskIndex++;
			}

			int res = pdArray.size();
			diskSizeOK = false;
			if (res > 0)
			{
				switch (currRaidLevel)
				{
				  case 0:
					diskSizeOK = res >= 2;
					break;
				  case 1:
					if (res % 2 == 0)
						diskSizeOK = true;
					else if (res >= 2)
					{
						// An odd group of three or more is cut to an even size: the last disk is
						// removed and the index stepped back, so that disk starts the next LV. A
						// single disk fails the level 1 check.
						pvNum--;
						pdArray.remove(pvNum);
						lastDiskIndex--;
						diskSizeOK = true;
					} else
						diskSizeOK = false;
					break;
				  case 3:
				  case 5:
					diskSizeOK = res >= 3;
					break;
				  case 7:
				  	diskSizeOK = true;
					break;
				  default:
					diskSizeOK = false;
					break;
				}
			}
			// The first group that fails its level's minimum ends allocation for this pool. Any
			// disks left over stay unassigned.
			if (!diskSizeOK) {
				stopAlloc = true;
				break;
			}
			
			//Got a LV. Add disks to the LV
			int size = pdArray.size();
			for (int j = 0; j < size; j++) {
				pd = (cdisk)pdArray.get(j);
				cfg.addDisk(pd, lvIndex, lvIndex, 0);
				cfg.setStandbyState(pd, false);
			}
			setLD(lvIndex, currRaidLevel);			//Initialize the LD
			lvIndex++;

			// The limit is checked before and after an LD is created. lvIndex carries over from the
			// previous pool, so the limit applies to the total across both pools.
			if (lvIndex >= 8) {		//At most 8 LDs are created.
				return lvIndex;
			}
		}
		return lvIndex;
	}
	
		public cfg_wizard_ift_dlg(cift iftcard,
								  Frame pf)
	{
		super(pf);
		this.pf = pf;
		this.iftcard = iftcard;
		
		ift_params = this.iftcard.getIftParameters();
		if (ift_params!=null)
		{
			ccfgdata cfgData = ift_params.getCfgData();
			if (cfgData!=null)
				MAX_DISKS_PER_LOG_DRIVE = cfgData.getCurSupScsiDrvCountPerLogDrv();
		}
		if (iftcard.isFWLargerThan(3, 30, 'Z')) {
			NEWLABEL1 = Messages.getString(
				"cfg_wizard_dlg_Standard_Configuration_options_provide_a_group_of_basic_default_RAID_sets_whereby_the_drive_size,_quantity,_and_assignments_are_preconfigured_1.");
			msgLabel.setText(NEWLABEL1);
		}
		
		cur_cfg = iftcard.getConfiguration();
		// Works on a copy of the current configuration. cur_cfg is kept for the confirm dialog.
		cfg = new cift_config(cur_cfg);
		isIftAA = cur_cfg.isIFTaa();

		//Reset cfg for the new configuration
		cfg.resetForNewCfg();
	
		availableDisks = cfg.getAvailableDisks(0);
		TotalDisks = availableDisks.getTotalObjects();
		availableSATADisks = new cobjectll();
		availableSCSIFCDisks = new cobjectll();
		for (int i = 0; i < TotalDisks; i++)
		{
			cdisk pd = (cdisk)availableDisks.getObjectAt(i);
			if (pd==null)
				continue;
			// Every disk that is not SATA counts as SCSI/FC.
			if (pd.isSATA()) {
				TotalSATADisks++;
				availableSATADisks.addObject(pd);
			} else {
				TotalSCSIFCDisks++;
				availableSCSIFCDisks.addObject(pd);
			}
		}

		//Disk labels are offered only on SunOS servers
		if (iftcard!=null)
		{
			cserver server = iftcard.getServer();
			if (server!=null)
				if (server.getOperatingSystem().toUpperCase().indexOf("SUNOS")!=-1)
					labelIt_CheckBox.setEnabled(true);
		}
		MAX_LD_SIZE = pub_util.getMaxLDSize(cur_cfg);

		initializeLdAssignments();		//get HOST channels and HOST IDs so as to assign
										//HOST channel and scsi ID (use PID to assign first) to LD
										
		String serverName = iftcard.getMachine().getOwner().getNodeText();
		String controllerName = iftcard.getNodeText();

		server_Edit.setText(serverName);
		controller_Edit.setText(controllerName);
		updateButtons();
		drives_Label.setText (
			MessageFormat.format(
				Messages.getString("cfg_wizard_ift_dlg_Total_Available_Drives__{0}"), 
				Integer.toString(
					getTotalDisks() 
				)
			)
		);
		panelWritePlicy.
			comboWritePlicy.
			addDefaultPolicy(
				this.iftcard.getIftParameters().getCacheParam().isWriteBackEnabled());		
		
		SymAction lSymAction = new SymAction();
		raid0_Button.addActionListener(lSymAction);
		raid1_Button.addActionListener(lSymAction);
		raid3_Button.addActionListener(lSymAction);
		raid5_Button.addActionListener(lSymAction);
		raid7_Button.addActionListener(lSymAction);
		help_Button.addActionListener(lSymAction);
		SymItem temp = new SymItem();
		standby_Checkbox.addItemListener(temp);
		labelIt_CheckBox.addItemListener(temp);
		checkboxOnLineInit.addItemListener(temp);
		comboBlockIndex.addItemListener(temp);
		panelWritePlicy.comboWritePlicy.addItemListener(temp);

		OK_Button.addActionListener(lSymAction);
		
		if (this.iftcard!=null)
			if (this.iftcard.isFWLargerThan(3, 30, 'Z'))
				comboBlockIndex.getStripeBlockSizeTables(this.iftcard);
		
		cstripe_blocksize_tables.comboStripeIndex cindex = 
			(cstripe_blocksize_tables.comboStripeIndex)comboBlockIndex.getSelectedItem();
		
		if (cindex!=null)
			blockIndex = (byte)cindex.getIndex();
		
		// Runs after updateButtons has set these options by firmware level. The options stay
		// disabled until a RAID button is clicked.
		setRaidOptionBtn(false);
	}

	//Runs the configuration for the selected RAID level
	protected void OKButton_ActionPerformed(ActionEvent e)
	{
		// A button can stay selected after updateButtons has disabled it, so both states are
		// required.
		if (raid0_Button.isSelected() && raid0_Button.isEnabled())
		{
			// Clearing the box fires the item listener, which sets useSpare to false. This has to
			// happen before doRaid0, or buildCfg would still reserve a spare.
			if (standby_Checkbox.isSelected())
				standby_Checkbox.setSelected(false);
			doRaid0();
		}
		else if (raid1_Button.isSelected() && raid1_Button.isEnabled())
			doRaid1();
		else if (raid7_Button.isSelected() && raid7_Button.isEnabled())
			doRaid7();
		else if (raid3_Button.isSelected() && raid3_Button.isEnabled())
			doRaid3();
		else if (raid5_Button.isSelected() && raid5_Button.isEnabled())
			doRaid5();
		else
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,
				Messages.getString("cfg_wizard_ift_dlg_Choose_a_valid_RAID_level."),
				Messages.getString("Error"),
				JOptionPane.ERROR_MESSAGE);
	}
	
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object object = e.getSource();
			if (object == raid0_Button)
				raid0Button_ActionPerformed(e);
			else if (object == raid1_Button)
				raid1Button_ActionPerformed(e);
			else if (object == raid7_Button)
				raid10Button_ActionPerformed(e);
			else if (object == raid3_Button)
				raid3Button_ActionPerformed(e);
			else if (object == raid5_Button)
				raid5Button_ActionPerformed(e);
			else if (object == help_Button)
				rshelp.launchHelp(rshelp.HELP_HTML_STD_CFG);
			else if (object == OK_Button)
				OKButton_ActionPerformed(e);
		}
	}

	//Disposes the window
	void cfgWizardDlg_WindowClose(WindowEvent e) {
		dispose();
	}

	//Sets the selectedLVLevel RAID level as RAID0
	//Refresh the dialog
	void raid0Button_ActionPerformed(ActionEvent e)
	{
		comboBlockIndex.updateView(0);		
		updateButtons();
		checkboxOnLineInit.setEnabled(false);
		pack();
	}

	//Creates the selectedLVLevel LV of RAID0
	//Opens the confirm configuration dialog for user to 
	//confirm
	void doRaid0()		
	{
		if (!buildRankCfg(0))	{
			buildCfg(0);
			// setLD has already read isOnLineInit while buildCfg ran, so this reset affects only
			// later builds.
			isOnLineInit = false;
		}
			
	}
	
	
	//Sets the selectedLVLevel RAID level as RAID1
	//Refresh the dialog
	void raid1Button_ActionPerformed(ActionEvent e)
	{
		comboBlockIndex.updateView(1);
		updateButtons();
		pack();
	}

	void doRaid1 (){
		if (!buildRankCfg(1))
			buildCfg(1);
	}

	
	//Sets the selectedLVLevel RAID level as RAID10
	//Refresh the dialog
	void raid10Button_ActionPerformed(ActionEvent e)
	{
		comboBlockIndex.updateView(7);
		updateButtons();		
	
		comboBlockIndex.setEnabled(false);
		labelBlockIndex.setEnabled(false);
		checkboxOnLineInit.setEnabled(false);
		pack();
	}

	//Creates the selectedLVLevel LV of RAID10
	//Opens the confirm configuration dialog for user to 
	//confirm
	void doRaid7 ()
	{
		if (!buildRankCfg(7))	{
			buildCfg(7);
			isOnLineInit = false;
		}
	}
	
	//Sets the selectedLVLevel RAID level as RAID3
	//Refresh the dialog
	void raid3Button_ActionPerformed(ActionEvent e)
	{
		comboBlockIndex.updateView(3);
		updateButtons();
		pack();
	}

	//Creates the selectedLVLevel LV of RAID3
	//Opens the confirm configuration dialog for user to 
	//confirm
	void doRaid3 ()
	{
		if (!buildRankCfg(3))
			buildCfg(3);
	}
	
	//Sets the selectedLVLevel RAID level as RAID5
	//Refresh the dialog
	void raid5Button_ActionPerformed(ActionEvent e)
	{
		comboBlockIndex.updateView(5);
		updateButtons();
		pack();
	}

	//Creates the selectedLVLevel LV of RAID5
	//Opens the confirm configuration dialog for user to 
	//confirm
	void doRaid5 ()
	{
		if (!buildRankCfg (5))
			buildCfg (5);
	}

	//Rank-based configuration is not supported; buildCfg is always used
	boolean buildRankCfg (int selectedLVLevel)
	{
		return false;
	}	
	
	class SymItem implements ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == standby_Checkbox)
				standbyCheckbox_ItemStateChanged(event);
			else if (object == labelIt_CheckBox)
				labelIt_CheckBox_ItemStateChanged();
			else if (object == checkboxOnLineInit)
				onLineInit_ItemStateChanged(event);
			else if (object == comboBlockIndex)
				comboBlockIndex_ItemStateChanged(event);
			else if(object == panelWritePlicy.comboWritePlicy)
				comboWritePlicy_ItemStateChanged(event);
		}
	}

	//Sets if user want to use standby disk or not.
	//Refresh the dialog
	void standbyCheckbox_ItemStateChanged(java.awt.event.ItemEvent event)
	{
		useSpare = standby_Checkbox.isSelected();
		updateButtons();
	}

	void labelIt_CheckBox_ItemStateChanged() {
	}

//-----------------Data for assigning host channels and host scsi IDs to LDs-----------
	
	void initializeLdAssignments()
	{
		if(ift_params == null) return;
		
		cchldata chbuf[] = ift_params.getChannelData();
		int totalCh = ift_params.getCfgData().getTotalChannelCount();
		for(int i = 0; i < totalCh; i++) 
		{
			// Only host channels of SCSI or fiber type can carry LDs. chbuf must hold at least
			// totalCh entries.
			if(!chbuf[i].isHostChannel())		//ifc_channel type is HOST_CHL or DRIVE_CHL
				continue;
			if(!(chbuf[i].isScsiChannel() || chbuf[i].isFiberChannel()))
				continue;		//Not a SCSI or fiber channel
		
			chlinfo ci = new chlinfo(chbuf[i]);	//Create a HOST channel information object
			chSave.addObject(ci);
		}

		// Stays at -1 when no host channel qualifies, and setHostChannelAndScsiID then assigns
		// nothing.
		if(chSave.getTotalObjects() > 0) 
			currentHostChlIndex = 0;
	}
	
	void setCurrentHostScsiId(int pdVec)
	{
		int totalHostCh = chSave.getTotalObjects();
		currentHostScsiIdObj = null;
		// Even LD numbers prefer a PID and odd ones prefer a non-PID. If no ID of the preferred
		// kind exists, the last ID in the list is used.
		boolean isPID =  ((pdVec % 2) == 0) ? true : false;

		if(totalHostCh <= 0) return;

		// currentHostChlIndex is only ever -1 or 0, so every LD is placed on the first saved host
		// channel.
		chlinfo chInfo = (chlinfo)chSave.getObjectAt(currentHostChlIndex);
		if(chInfo == null)		//Impossible
			return;
		
		idstring lastIdObj = null;
		cobjectll idlist = chInfo.getIdList();
		int numID = idlist.getTotalObjects();
		
		if (numID == 0)
			return;
		
		for(int i = 0; i < numID; i++) 
		{
			lastIdObj = (idstring)idlist.getObjectAt(i);
			if(lastIdObj == null)		//Impossible
				continue;
			if(isPID) 
			{
				if(lastIdObj.isPID()) 
				{
					currentHostScsiIdObj = lastIdObj;
					break;
				}
			} 
			else 
			{
				if(!lastIdObj.isPID()) 
				{
					currentHostScsiIdObj = lastIdObj;
					break;
				}
			}
		}
		
		if(currentHostScsiIdObj == null)
			currentHostScsiIdObj = lastIdObj;
	}

	void setHostChannelAndScsiID(int pdVec)
	{
		if(currentHostChlIndex == -1) return;
		
		setCurrentHostScsiId(pdVec);
		if(currentHostScsiIdObj == null) return;

		int logChl = ((chlinfo)chSave.getObjectAt(currentHostChlIndex)).getLogChl();
		cfg.setLDHostChannelAndScsiID(pdVec, logChl, currentHostScsiIdObj.getId());
		// Affinity 0 goes with a PID and 1 with any other ID. It is applied only on an isIFTaa
		// configuration.
		if(currentHostScsiIdObj.isPID())
			currentLDAffinity = 0;
		else
			currentLDAffinity = 1;
		if(isIftAA)
			cfg.setAffinity(pdVec, currentLDAffinity);
	}
		
	public void showDialog()
	{
	// While an LD activity is running, the wizard is disposed and never shown.
	if (iftcard!=null)
		if (iftcard.haveLDProgress())
		{
			JOptionPane.showMessageDialog(
				(Frame)this.getParent(),
				Messages.getString(
					"cfg_wizard_ift_dlg_Initialization,_rebuild,_expand,_or_add_SCSI_drive_activities_are_in_progress._Try_again_later."),					
				Messages.getString(
					"cfg_wizard_ift_dlg_Standard_Configuration_Warning"), 
				JOptionPane.ERROR_MESSAGE);
			this.dispose();
			return;
		}

	// Mapped LUNs are checked before file systems, so at most one warning appears. Any answer
	// other than Yes returns without showing the wizard.
	if (iftcard!=null)
		if (iftcard.getAnyMapExist())
		{
			String message = Messages.getString(
				"cfg_wizard_ift_dlg_Mapped_LUNs_exist_!_These_must_be_deleted_before_creating_new_LDs/LVs._If_you_proceed,_this_operation_overwrites_the_present_configuration._Any_existing_LDs/LVs_are_deleted_and_all_data_is_lost_!_If_you_want_to_keep_your_present_configuration,_use_the___Add_LDs/LVs_to_the_Current_Configuration___option._Do_you_want_to_continue");
			if(JOptionPane.showConfirmDialog((Frame)this.getParent(), 
				new Object[] {myComponentUtil.getRedWarningLabel(), new myWrappingLabel(message)},
				Messages.getString(
					"cfg_wizard_ift_dlg_Standard_Configuration_Warning"), 
				JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION)
				return;
		}
		else if (iftcard.getAnyFSExist())
		{
			String message = Messages.getString(
				"cfg_wizard_ift_dlg_File_system_exist_!_These_must_be_deleted_before_creating_new_LDs/LVs._If_you_proceed,_this_operation_overwrites_the_present_configuration._Any_existing_LDs/LVs_are_deleted_and_all_data_is_lost_!_If_you_want_to_keep_your_present_configuration,_use_the___Add_LDs/LVs_to_the_Current_Configuration___option._Do_you_want_to_continue");
			if(JOptionPane.showConfirmDialog((Frame)this.getParent(), 
				new Object[] {myComponentUtil.getRedWarningLabel(), new myWrappingLabel(message)},
				Messages.getString(
					"cfg_wizard_ift_dlg_Standard_Configuration_Warning"), 
				JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION)
				return;
		}
		super.showDialog();
	}
		
	private int [][]diskMatrix = new int [6][16];
	private int [][]packDiskMatrix = new int [6][16];
	private int currentCh = 0;
	private int currentId = 0;
	private int noChannels = 0, noColumns = 0;
	private int MAX_DISKS_PER_LOG_DRIVE = 14;
	
	private cift_params ift_params = null;
	private cobjectll chSave = new cobjectll();
	private int currentHostChlIndex = -1;
	private idstring currentHostScsiIdObj = null;
	
	private boolean isIftAA = false;
	private byte currentLDAffinity = 0;
	
//------------------------------------------------------------------------
	private long MAX_LD_SIZE = 0;

	void onLineInit_ItemStateChanged(ItemEvent event)
	{
		if (checkboxOnLineInit.isSelected())
			isOnLineInit = true;
		else
			isOnLineInit = false;
	}

	private boolean isOnLineInit = true;
	protected byte blockIndex = 0;
	void comboBlockIndex_ItemStateChanged(ItemEvent event)
	{
		int index = comboBlockIndex.getSelectedIndex();
        cstripe_blocksize_tables.comboStripeIndex cindex = 
        	(cstripe_blocksize_tables.comboStripeIndex)comboBlockIndex.getSelectedItem();
		
		if (cindex == null)
			return;
		
		// The stripe index comes from the selected item, not from its position in the combo.
		blockIndex = (byte) cindex.getIndex();
	}

	/**
	 * Stays 0 until the user picks a write policy.
	 */
	private int writeFlag = 0;
	void comboWritePlicy_ItemStateChanged(ItemEvent e)
	{
		WritePlicyComboBox.writePolicy selectedItem =
			( WritePlicyComboBox.writePolicy )panelWritePlicy.comboWritePlicy.getSelectedItem();
		if(selectedItem == null)
			return;
		writeFlag = selectedItem.getValue();
	}
	
	public void setRaidOptionBtn(boolean flg)
	{
		checkboxOnLineInit.setEnabled(flg);
   	 	comboBlockIndex.setEnabled(flg);
   	 	labelBlockIndex.setEnabled(flg);
		
		panelWritePlicy.setAllEnable(flg);
	}
	
	public void release_resouce()
	{
		super.release_resouce();
		iftcard = null;
		ift_params = null;
		chSave = null;
		// Drops references so the card and channel data can be released with the dialog.
		currentHostScsiIdObj = null;
	}
	
}
