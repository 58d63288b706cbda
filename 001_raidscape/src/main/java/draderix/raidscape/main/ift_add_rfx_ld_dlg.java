/*
 * A dialog for adding logical drives or volumes to a controller's current configuration. The
 * constructor builds a working cift_config from the controller's configuration and records the
 * existing partition count as the starting LUN. It shows the channel and SCSI ID pickers, fills in
 * the server and controller names, then runs enableControls and loadControls, which override the
 * base versions. Finally it may load stripe block sizes from firmware and takes the selected block
 * index.
 */
package draderix.raidscape.main;

import java.awt.Frame;

import draderix.raidscape.util.Messages;

public class ift_add_rfx_ld_dlg extends ift_cfg_dlg
{

    public ift_add_rfx_ld_dlg(cift ift, Frame parent)
    {
        super(parent);
        setTitle(Messages.getString("ift_add_rft_ld_dlg_Add_LDs/LVs_to_the_Current_Configuration"));
        this.ift = ift;
        
        ift_params = this.ift.getIftParameters();
        ift_cur_cfg = ift.getConfiguration();

        isIftAA    = ift_cur_cfg.isIFTaa();
        // Edits go into this separate cift_config built from ift_cur_cfg rather than into the
        // controller's configuration object itself.
        ift_cfg    = new cift_config(ift_cur_cfg);
        // The existing partition count seeds both the LUN counter and existingLDs. With 4
        // partitions, both start at 4.
        curTotalPart = ift_cfg.getTotalParts();
        LUNofcurrentLD = curTotalPart;
        
        existingLDs    = curTotalPart;
        currentLD    = ift_cfg.getLDs();
        currentLV    = ift_cfg.getVolumes();

        ift_cfg.setStatusOnline(curTotalPart);
        ift_cfg.setAffinity(curTotalPart);

        addLdDlg = true;
        channelChoice.setEnabled(true);
        channelChoice.setVisible(true);
        scsiIDchoice.setEnabled(true);
        scsiIDchoice.setVisible(true);

        channelLabel.setVisible(true);
        scsiIDLabel.setVisible(true);
        
        initializeLdAssignPanel();
        
        //Add Policy item
        String server = ift.getMachine().getOwner().getNodeText();
        String controller = ift.getNodeText();
        server_Edit.setText(server);
        controller_Edit.setText(controller);
        
        addDefaultPolicyItem();
        enableControls();
        loadControls();
        
        //grab stripe size if firmware supports
        if ((ift != null)&&(ift.isFWLargerThan(3,30,'Z')))  
        {
            // Only firmware newer than 3.30 'Z', as judged by isFWLargerThan, gets its stripe
            // block size tables loaded into the combo.
            comboBlockIndex.getStripeBlockSizeTables(ift);
        }
        
        // If nothing is selected, blockIndex keeps its earlier value.
        cstripe_blocksize_tables.comboStripeIndex c = (cstripe_blocksize_tables.comboStripeIndex)comboBlockIndex.getSelectedItem();
        if (c!= null)
            blockIndex = (byte)c.getIndex();    
    }
       
    void enableControls()
    {
        iftStripeSize_Choice.setEnabled(false);   
    
        clear_Button.setVisible(false);
        standby_Button.setVisible(false);        
        checkboxUsingLD.setVisible(true);
        
        // Both checks are taken before the branch below decides whether the user may choose
        // between adding from LDs or directly.
        boolean canAddLV = canAdd();   
        boolean canAddLD = canAddLD();
        
        if (canAddLVUsingLD())
        {
            // The user gets a choice, defaulting to unchecked, only when both an LV and an LD can
            // be added. Otherwise using LDs is forced on and locked, and the UI is updated for
            // that mode.
            if (canAddLV && canAddLD)
            {
                UsingLD = false;
                checkboxUsingLD.setSelected(false);
                checkboxUsingLD.setEnabled(true);
            }
            else 
            {
                UsingLD = true;
                checkboxUsingLD.setSelected(true);
                checkboxUsingLD.setEnabled(false);
                UpdateUIUsingLD();
            }
        }
        else
        {
            // When adding an LV from LDs is not possible, the option is forced off and locked.
            UsingLD = false;
            checkboxUsingLD.setSelected(false);
            checkboxUsingLD.setEnabled(false);
        }
      
        // Runs after UsingLD is settled.
        super.enableControls();   
    } 
    
    /**
     * Loads data to controls from configurations
     */
    void loadControls()
    {

        byte stripe_count;
        // The base selections are loaded first, so the choices set below replace them.
        super.loadControls();
        cift_config2 ift_cfg2 = ift_cfg.getiftConfig2();
        if (ift_cfg2 != null)
        {
            // Mode flag bit 256 (0x100) clear selects stripe size entry 1, and set selects entry
            // 0. An out-of-range index is ignored and leaves the choice as it was.
            if ((ift_cfg2.getModeFlags() & 256) == 0)
            {
                try
                {
                    iftStripeSize_Choice.setSelectedIndex(1);
                }
                catch(IllegalArgumentException e)
                {
                }
            }
            else
            {
                try
                {
                    iftStripeSize_Choice.setSelectedIndex(0);
                }
                catch(IllegalArgumentException e) {  }
            }
            
            // stripe_count holds the current rebuild index. Only 0 to 3 is applied (2 selects the
            // third rate), while -1 or 4 leaves the base selection.
            stripe_count = ift_cfg2.getCurrentRebuildIndex();
            if (stripe_count >= 0 && stripe_count <= 3)
            {
                try
                {
                    backgroundRate_Choice.setSelectedIndex(stripe_count);  
                }
                catch(IllegalArgumentException e) {}
            }
        }
    }
    
    
    /**
     * HTML help contents
     * @see rshelp
     */
    public void loadHelp()
    {
        rshelp.launchHelp(rshelp.HELP_HTML_NEW_LD_LV);
    }
      
    /**
     * Adds nothing of its own; it only releases through the base class.
     */
    public void release_resouce()
    {
        super.release_resouce();
    }  
    
    
   
 
}
