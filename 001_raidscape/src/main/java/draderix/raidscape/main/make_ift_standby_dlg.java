/*
 * Edits spare-drive assignments for one controller on a working copy of its configuration, then
 * applies the changes through a progress dialog. The constructor copies the controller's current
 * configuration into cfg and collects eligible logical drives into SATA and SCSI/FC lists. It also
 * fills the disk lists and the server and controller fields. toggleDiskStandby changes only cfg
 * for the selected disk, and applyBtn_Clicked hands cfg, the original configuration and the disk
 * lists to a caction_ift_standby action.
 */
package draderix.raidscape.main;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import draderix.raidscape.util.Messages;

public class make_ift_standby_dlg extends make_standby_dlg {
    private cift iftcard;
    /**
     * Logical-drive indexes for non-SATA drives that can be targets of a local spare; SATALD holds
     * the SATA ones, and loadLDChoice picks between the two lists by disk type.
     */
    private ArrayList SCSIFCLD = new ArrayList();
    private ArrayList SATALD = new ArrayList();
    
    public make_ift_standby_dlg(final cift _iftcard, Frame parent) {
        super(parent);

        iftcard = _iftcard;
        
        cur_cfg = iftcard.getConfiguration();
        // Edits are made on this copy, so cur_cfg still holds the state from before the dialog;
        // both are passed to the apply action.
        cfg = new cift_config(cur_cfg);
        // prepareLDChoice fills the SATA and SCSI/FC lists that loadLDChoice later reads.
        prepareLDChoice();
        loadReadyAndStandbyDisks();
        loadAvailableDisks_Mlb();
        
        String ServerNodeText = iftcard.getMachine().getOwner().getNodeText();
        String ControllerNodeText = _iftcard.getNodeText();

        server_Edit.setText(ServerNodeText);
        controller_Edit.setText(ControllerNodeText);
    }

    /** Collects the redundant logical drives, split into SATA and SCSI/FC lists. */
    public void prepareLDChoice() {
        /* get basic info */
        cift_config conf = iftcard.getConfiguration();
        byte vc = conf.getVolumes();
        byte vn;
        /* find all of the logical drives from the volumes */
        for (vn = 0; vn < vc; vn++) {
            cift_logicalvolume ldv = conf.getLVM(vn);
            if (ldv == null) {
                continue;
            }

            // At most 32 drives per volume are scanned, whatever count the volume reports.
            int count = Math.min(32, ldv.getLogicalDriveCount());
            for (int index = 0; index < count; index++) {
                byte lv = ldv.getRAIDLevel(index);
                // Only drives at RAID levels 1, 3, 5, 30 and 50 are offered, and their IDs are
                // mapped to configuration indexes before being stored.
                if (1 == lv || 3 == lv || 5 == lv || 30 == lv || 50 == lv) {
                    int ldindex = conf.getLDIndex(ldv.getLDID(index));
                    if (ldv.isSATALD(index)) {
                        SATALD.add(new Integer(ldindex));
                    } else {
                        SCSIFCLD.add(new Integer(ldindex));
                    } 
                }
            }
        }
    }

    /** Loads the logical drive numbers matching the disk type into the choice list;
      * if disk is null, the SCSI/FC list is loaded.
      */        
    public void loadLDChoice(cdisk disk)
    {
        LD_choice.removeAllItems();
        
        ArrayList al = SCSIFCLD;
        // A null disk falls through to the SCSI/FC list.
        if (disk != null && disk.isSATA())
        {
            al = SATALD;
        }
        
        for (int i = 0; i < al.size(); i++)
        {
            LD_choice.addItem(al.get(i));
        }
        
        int count = LD_choice.getItemCount();
        // With no candidate drives, both the drive list and the local-spare option are disabled,
        // so no local assignment can be chosen.
        if (count <= 0)
        {
            LD_choice.setEnabled(false);
            LSradioButton.setEnabled(false);
        }
    }

    /** Applies the chosen spare state to the selected disk. */
    void toggleDiskStandby(ActionEvent event) {
        int selectedRow = avail_drives_Mlb.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }

        // Resolves the selected table row to a disk. A row that does not resolve to a disk is
        // ignored, but the lists are still reloaded.
        cdisk pd = (cdisk) rs_type.getObjectType(rs_type.DISK_DEVICE_TYPE, availableDisks.getObjectAt(selectedRow));
        if (pd != null) {
            if (LSradioButton.isSelected()) {
                cift_config conf = cfg;
                // The chosen list item is the configuration index of the logical drive that the
                // disk becomes a local spare for.
                int index = ((Integer) LD_choice.getSelectedItem()).intValue();
                if (index != -1) {
                    conf.setLocalStandbyState(pd, index);
                }
            } else if (Readyradiobutton.isSelected()) {
                // Choosing the ready state clears a local or global spare; a disk that is neither
                // is left as it is.
                if (pd.isLocalStandby() || pd.isStandby()) {
                    cfg.setStandbyState(pd, false);
                }
            } else if (GSradioButton.isSelected()) {
                if (!pd.isStandby()) {
                    cfg.setStandbyState(pd, true);
                }
            }
        }

        // Reloads the table and button states so they show the edited cfg.
        loadAvailableDisks_Mlb();
        setRaidButtons();
    }

    /** this is Called when the Apply Button is clicked. */
    void applyBtn_Clicked(ActionEvent event) {
        caction_progress_dlg progress = new caction_progress_dlg(pf, true);
        caction_ift_standby action = new caction_ift_standby(cfg, cur_cfg, originalDisks, availableDisks);
        cserver svr = iftcard.getMachine().getOwner();
        cift cont = iftcard;
        
        // This dialog is disposed before the progress dialog is shown, which uses the server and
        // controller captured above.
        dispose();
        progress.processDlgAndShow(svr,
                                   cont,
                                   action,
                                   Messages.getString("make_ift_standby_dlg_Setting_Spare_Title"),
                                   Messages.getString("make_ift_standby_dlg_Setting_Spare_in_Progress"),
                                   Messages.getString("make_ift_standby_dlg_Setting_Spare_Completed"),
                                   Messages.getString("make_ift_standby_dlg_Setting_Spare_Completed_with_Error"));
    }    

    /**
     * Calls the superclass cleanup first, then drops this dialog's own references.
     */
    public void release_resouce() {
        super.release_resouce();
        
        iftcard = null;
        SCSIFCLD = null;
        SATALD = null;
    }    
}
