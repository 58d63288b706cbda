/*
 * Sets up a dialog for building a new configuration for the device passed in. The constructor
 * starts from the device's current configuration and resets a working copy for a new setup. It
 * then shows the server and controller names, turns on the channel and SCSI ID selectors, and
 * fills the controls. The two overrides adjust the base dialog's controls after the base versions
 * have run.
 */
package draderix.raidscape.main;

import java.awt.Frame;

import draderix.raidscape.util.Messages;

public class new_ift_cfg_dlg extends ift_cfg_dlg {

	public new_ift_cfg_dlg(cift ift,
			Frame parent) {
		super(parent);
		setTitle(Messages.getString("new_ift_cfg_dlg_New_Configuration"));
		this.ift = ift;
		ift_params = this.ift.getIftParameters();

		ift_cur_cfg = ift.getConfiguration();
		// The working config is built from the current one, and resetForNewCfg is then applied
		// only to this new object, so ift_cur_cfg keeps the values read from the device.
		ift_cfg = new cift_config(ift_cur_cfg);
		ift_cfg.resetForNewCfg();
		
		
		isIftAA = ift_cur_cfg.isIFTaa();
		String serName;
		String devName;
		
		serName = this.ift.getMachine().getOwner().getNodeText();
		devName = this.ift.getNodeText();

		server_Edit.setText(serName);
		controller_Edit.setText(devName);
		
		channelChoice.setEnabled(true); // Channel should be always enabled
		channelChoice.setVisible(true);
		scsiIDchoice.setEnabled(true); // scsi id should be always enabled
		scsiIDchoice.setVisible(true);
		channelLabel.setVisible(true);
		scsiIDLabel.setVisible(true);
		
		initializeLdAssignPanel();
		addDefaultPolicyItem();		
		enableControls();
		loadControls();

		// Stripe block size tables are only fetched for firmware newer than 3.30Z, so on older
		// firmware the combo keeps whatever entries it already had.
		if (this.ift.isFWLargerThan(3, 30, 'Z')) { // firmware must be later than 3.30Z
			comboBlockIndex.getStripeBlockSizeTables(this.ift);
		}

		cstripe_blocksize_tables.comboStripeIndex selectedIndex = (cstripe_blocksize_tables.comboStripeIndex)comboBlockIndex.getSelectedItem();
		// If the combo has no selected item, blockIndex keeps its previous value.
		if (selectedIndex != null) {
			blockIndex = (byte)selectedIndex.getIndex();
		}	
	}

	
    void enableControls(){
    	super.enableControls();
		// This runs after super.enableControls(), so the checkbox ends up hidden whatever the base
		// class did with it.
		checkboxUsingLD.setVisible(false);
	}
    
	void loadControls()
	{
		super.loadControls();
		raid0_Radio.setEnabled(true); //always
		cift_config2	cfg2 = ift_cfg.getiftConfig2();
		if((cfg2 != null))
		{
			// If mode flag bit 0x0100 is clear, stripe choice index 1 is selected; if it is set,
			// index 0 is selected. An IllegalArgumentException is swallowed, so the choice stays
			// as it was.
			if( (cfg2.getModeFlags() & 0x0100) ==0)
			{
				try
				{
					iftStripeSize_Choice.setSelectedIndex(1);
				}catch(IllegalArgumentException ex)
				{}
			}else
			{
				try
				{
					iftStripeSize_Choice.setSelectedIndex(0);
				}catch(IllegalArgumentException ex)
				{}
			}
			
			//Background Rebuild Rate
			byte rate = cfg2.getCurrentRebuildIndex();
			// Only rebuild indexes 0 to 3 are applied; any other value leaves the rate choice as
			// loaded by the base class.
			if(( rate >= 0) && (rate <= 3)) // 0...3
			try
			{
				backgroundRate_Choice.setSelectedIndex(rate);
			}catch(IllegalArgumentException ex)
			{}
		}
		
	}

	public void release_resouce()
	{
		super.release_resouce();
	}
	
	


}
