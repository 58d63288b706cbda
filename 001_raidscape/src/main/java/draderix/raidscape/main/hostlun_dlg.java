/*
 * Runs a modal dialog for editing the host LUN mappings of one controller: partitions on the left
 * are mapped to LUNs on a chosen host channel ID, and existing maps on the right can be unmapped.
 * getParamsAndShowDilaog reads the current maps and copies them into newIftLunMaps. update fills
 * the controls, and every map or unmap edits only that copy. It then reloads both tables through
 * loadControls. OK either sends the old and new maps to the controller through a progress dialog,
 * or, in single-partition mode, only records the result for the caller. Callers construct the
 * dialog, call getParamsAndShowDilaog, then read isPressedOk, getNewIftLunMaps and
 * isAssignToPrimaryController.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.ReadOnlyDefaultTableModel;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.myBorderPanel;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myMultiList;
import draderix.raidscape.util.myWrappingLabel;

/**
 *       Host Lun Dialog Box 
 */
public class hostlun_dlg extends rs_dialog
{
    /**
     * When non-null the dialog is in single-partition mode: both tables show only rows for this
     * partition, and OK computes AssignToPrimaryController instead of sending maps to the
     * controller.
     */
    private clogicaldrive SignlePart = null;
    /**
     * Used only with SignlePart set: when true, loadAvailableLogDrives lists the partition only if
     * the chosen channel ID's PID kind agrees with the partition's getSecFlag.
     */
    private boolean       ismapped = false;
    /**
     * Becomes true only in okBtn_Clicked; the cancel button sets it false, and closing the window
     * leaves it as it was.
     */
    private boolean isPressedOk = false;
    /**
     * Starts true and changes only in the single-partition branch of okBtn_Clicked.
     */
    private boolean       AssignToPrimaryController = true;

    /**
     * Channel IDs taken from curIftLunMaps, in the same order as the items of choiceChId, so a
     * combo index is used directly as an index into this list.
     */
    private cobjectll chIdList = new cobjectll();
    private cobjectll logDriveList = new cobjectll();
    /**
     * Every LUN map on the current channel ID, not filtered by SignlePart. getAvailableLunNumber
     * and fillUsedLunComBox read it, so it must be refreshed whenever chLunMap or its contents
     * change.
     */
    private cobjectll hostLunMapList = new cobjectll();

    /**
     * Selected channel ID entry; its getId, getPhyChl and isPID values drive LUN lookups,
     * filter-map matching and the assignment chosen when mapping.
     */
    private idstring curChIdCoice = null;
    /**
     * Maps as read from the controller; updateButtons compares them with newIftLunMaps and enables
     * OK only when the two differ.
     */
    private cift_lunmaps curIftLunMaps = null;
    private cift_lunmaps newIftLunMaps = null;
    /**
     * Taken from newIftLunMaps, so addLunMap and deleteLunMap through it change the working copy
     * and never curIftLunMaps.
     */
    private cchannelunmap chLunMap = null;
    private cift_logvols iftLogVols = null;

    private Frame pf;
    private cift iftObj;
    private cift_misc_config misc_cfg = null;
    /**
     * Exclusive upper bound for LUN numbers on one ID. It defaults to 8 and initializeVariables
     * replaces it with the configured LUN-per-ID value when the controller supplies a
     * configuration.
     */
    private int IFT_MAX_LUN_PER_ID = 8;

    private static final String[] ColumnName_Host = {
        Messages.getString("hostLun_dlg_LD/LV"),
        Messages.getString("hostLun_dlg_Partition"),
        Messages.getString("hostLun_dlg_Phy_Chl"),
        Messages.getString("hostLun_dlg_SCSI_ID"),
        Messages.getString("hostLun_dlg_LUN")
    };
    /**
     * Column indexes of the host LUN table. The MAP_PART_IDX cell holds the clunmap object itself,
     * which removeHostLunBtn_Clicked and isPartitionInHostLunMapList read back; the other cells
     * hold text.
     */
    private static final int MAP_LG_IDX = 0;
    private static final int MAP_PART_IDX = 1;
    private static final int MAP_CH_IDX = 2;
    private static final int MAP_ID_IDX = 3;
    private static final int MAP_LUN_IDX = 4;


    private static final String[] ColumnName_Ld = {
        Messages.getString("hostLun_dlg_LD/LV"), Messages.getString("hostLun_dlg_Partition"), Messages.getString("hostLun_dlg_Size"), Messages.getString("hostLun_dlg_Assignment")
    };
    /**
     * Column indexes of the partition table; the LG_LG_IDX cell holds the cvolpart object that
     * mapping and selection handling read back, while the others are display text.
     */
    private static final int LG_LG_IDX = 0;
    private static final int LG_PART_IDX = 1;
    private static final int LG_SIZE_IDX = 2;
    private static final int LG_ASSIGN_IDX = 3;

    /**
     * Unmaps every selected row of the host LUN table from the working copy, reloads all controls
     * and selects a row near the old one. Nothing reaches the controller until OK.
     */
    void removeHostLunBtn_Clicked(java.awt.event.ActionEvent event)
    {
        int old_select = hostLunsLb.getSelectedRow();
        int selectedRows[] = hostLunsLb.getSelectedRows();
        if (selectedRows.length <= 0)
        {
            return;
        }
        // Disabled here and turned back on by updateButtons during loadControls when any mapping
        // rows remain.
        this.removeHostLunBtn.setEnabled(false);
        clunmap lunmap;

        // All clunmap objects are gathered from the table before any is deleted; rows are read
        // from last selected to first.
        Vector vector = new Vector();

        for (int index = selectedRows.length - 1; index >= 0; index--)
        {
            lunmap = (clunmap) hostLunsLb.getCell(selectedRows[index],
                MAP_PART_IDX);
            if (lunmap != null)
            {
                vector.addElement(lunmap);
            }
        }

        int len = vector.size();
        for (int index = 0; index < len; index++)
        {
            lunmap = (clunmap) vector.elementAt(index);
            if (lunmap != null)
            {
                chLunMap.deleteLunMap(lunmap);
                // Resetting the remembered row forces the partition assignment combo to be
                // refilled on the next selection, since a deleted map must disappear from it.
                this.old_Selected_Row = -1;
            }
        }

        this.loadControls();

        int cnt = hostLunsLb.getNumberOfRows();
        if (cnt > 0)
        {
            // Keeps the reselected row in range, e.g. three rows with row 2 selected and that row
            // removed leave two rows, so row 1 is selected.
            if (cnt <= old_select)
            {
                old_select = cnt - 1;
            }
            hostLunsLb.clearSelection();
            hostLunsLb.changeSelection(old_select, 1);
        }
    }

    /**
     * Maps each selected partition to the next free LUN on the current channel ID in the working
     * copy, asking first when that changes the partition's controller assignment. Afterwards it
     * moves the selection to the next partition row.
     */
    void mapHostLun_Btn_Clicked(java.awt.event.ActionEvent event)
    {
        int old_select = availableLogDrvsLb.getSelectedRow();

        int selectedRows[] = availableLogDrvsLb.getSelectedRows();
        if (selectedRows.length <= 0)
        {
            return;
        }
        // Disabled while mapping; the selection handling that runs when rows are selected again
        // sets it from canItDoMap.
        this.mapHostLun_Btn.setEnabled(false);

        boolean bSuccess = false;
        cvolpart volpart;

        for (int index = 0; index < selectedRows.length; index++)
        {
            volpart = (cvolpart) availableLogDrvsLb.getCell(selectedRows[index],
                LG_LG_IDX);
            if (volpart != null)
            {
                // 0 for a PID channel ID and 1 otherwise; the same value is stored on the
                // partition and passed to addLunMap.
                int assignment = (curChIdCoice.isPID() ? 0 : 1);

                // Called for each row; hostLunMapList is refreshed after each add, so with LUNs 0
                // and 1 taken two selected partitions get LUN 2 and then LUN 3.
                int newlunValue = getAvailableLunNumber();
                if (newlunValue == -1)
                {
                    JOptionPane.showMessageDialog(this,
                        Messages.getString("hostLun_dlg_Max_number_of_partitions_have_been_mapped_for_this_ID."),
                        Messages.getString("hostLun_dlg_Error_!"),
                        JOptionPane.ERROR_MESSAGE);
                    // Stops at the first partition that finds no free LUN, leaving the rest of the
                    // selected rows unmapped.
                    break;
                }
                else
                {
                    // showConfirmDialog returns 0 only for Yes, so No or closing the box skips
                    // just this partition and goes on with the other rows.
                    if ((volpart.getLogicalVolumeAssignment() != assignment) &&
                        (0 != JOptionPane.showConfirmDialog(this,
                                MessageFormat.format(Messages.getString(
                                        "hostlun_dlg_This_operation_will_change_the_assginement_of_{0}"),
                                    volpart), Messages.getString(
                                    "hostlun_dlg_Warning"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.INFORMATION_MESSAGE)))
                    {
                        continue;
                    }

                    volpart.setLogicalVolumeAssignment(assignment);
                    bSuccess = true;
                    chLunMap.addLunMap(volpart, assignment,
                        curChIdCoice.getId(), newlunValue);
                    // Refreshed here, not only in loadControls, so the next getAvailableLunNumber
                    // call in this loop sees the LUN just used.
                    hostLunMapList = chLunMap.getLunMapsOnID(curChIdCoice.getId());
                }
            }
        }

        if (bSuccess)
        {
            loadControls();
        }

        availableLogDrvsLb.clearSelection();

        if (bSuccess)
        {
            this.old_Selected_Row = -1;
        }

        // Moves the selection one row down and wraps to the first row, e.g. row 2 of a three-row
        // table wraps to 0; an empty table leaves nothing selected.
        if (++old_select >= availableLogDrvsLb.getNumberOfRows())
        {
            if (availableLogDrvsLb.getNumberOfRows() > 0)
            {
                old_select = 0;
            }
            else
            {
                old_select = -1;
            }
        }
        if (old_select >= 0)
        {
            availableLogDrvsLb.changeSelection(old_select, 1);
        }
    }

    //Lists the LUNs already in use on the current channel ID
    private void fillUsedLunComBox()
    {
        // Bits mark used LUN numbers on the current channel ID, whether used by normal maps or by
        // WWN filter groups.
        BitSet _markedLunList = new BitSet(IFT_MAX_LUN_PER_ID);
        clunmap lunMap;
        int len = hostLunMapList.getTotalObjects();

        for (int index = 0; index < len; index++)
        {
            lunMap = (clunmap) hostLunMapList.getObjectAt(index);
            if (lunMap != null)
            {
                _markedLunList.set(lunMap.getScsiLun());
            }
        }

        //Mask Filter LUNs
        int  _wwn_cnt;
        _wwn_cnt   = 0;
        cgroup_wwn_lunmap _group_wwn_lunmap;
        cwwn_lunmaps _group_wwn_lunmaps = iftObj.getWwn_lunmaps();
        _wwn_cnt = _group_wwn_lunmaps.getGroupWwnLunMaps().getTotalObjects();
        for (int _i =0; _i < _wwn_cnt; _i++)
        {
            _group_wwn_lunmap =
                (cgroup_wwn_lunmap) _group_wwn_lunmaps.getGroupWwnLunMaps()
                                                      .getObjectAt(_i);

            // A filter group counts only when it holds at least one map and sits on the same
            // channel ID and physical channel as the current choice.
            if ((_group_wwn_lunmap.getTotalMaps() > 0) && (_group_wwn_lunmap.getChannelID() == curChIdCoice.getId()) && (_group_wwn_lunmap.getPhyChlNo() == curChIdCoice.getPhyChl()))
            {
                _markedLunList.set(_group_wwn_lunmap.getLun());
            }
        }
        // BitSet.size() is the allocated bit count (a multiple of 64), so the loop covers every
        // bit set above. Walking down lists the highest used LUN first, e.g. LUNs 0 and 3 appear
        // as LUN 3 then LUN 0, and LUN 3 is selected.
        len = _markedLunList.size();
        boolean bObjFound = false;

        choiceUsedLuns.removeAllItems();
        for (int index = len - 1; index >= 0; index--)
        {
            if (_markedLunList.get(index))
            {
                choiceUsedLuns.addItem(MessageFormat.format(
                        Messages.getString("hostLun_dlg_LUN_{0}"),
                        String.valueOf(index)));
                bObjFound = true;
            }
        }
        if (bObjFound)
        {
            choiceUsedLuns.setSelectedIndex(0);
        }
    }

    /**
     * Returns the lowest LUN below IFT_MAX_LUN_PER_ID that no map in hostLunMapList uses and no
     * non-empty filter group on this channel ID and physical channel uses, or -1 when none is
     * left. For example, with a bound of 8, normal maps on 0 and 1 and a filter on 2, it returns
     * 3.
     */
    int getAvailableLunNumber()
    {
        int lun = -1;
        clunmap lunMap = null;
        boolean bObjFoundLUN = false;
        int len = hostLunMapList.getTotalObjects();

        int  _wwn_cnt;
        _wwn_cnt   = 0;
        cgroup_wwn_lunmap _group_wwn_lunmap;
        cwwn_lunmaps _group_wwn_lunmaps;
        boolean bMaskFilterLun = false;

        for (int index = 0; index < IFT_MAX_LUN_PER_ID; index++)
        {
            lun = index;
            bObjFoundLUN = false;

            for (int i = 0; i < len; i++)
            {
                lunMap = (clunmap) hostLunMapList.getObjectAt(i);
                if (lunMap == null)
                {
                    continue;
                }
                if (lunMap.getScsiLun() == index)
                {
                    bObjFoundLUN = true;

                    break;
                }
            }


            // Filter groups are searched only for LUNs that no normal map uses; a free LUN ends
            // the outer loop at once with lun still holding it.
            if (!bObjFoundLUN)
            {
                bMaskFilterLun     = false;

                _group_wwn_lunmaps = iftObj.getWwn_lunmaps();
                _wwn_cnt = _group_wwn_lunmaps.getGroupWwnLunMaps().getTotalObjects();
                for (int _i =0; _i < _wwn_cnt; _i++)
                {
                    _group_wwn_lunmap =
                        (cgroup_wwn_lunmap) _group_wwn_lunmaps.getGroupWwnLunMaps()
                                                              .getObjectAt(_i);

                    if ((_group_wwn_lunmap.getLun() == index) && (_group_wwn_lunmap.getChannelID() == curChIdCoice.getId()) && (_group_wwn_lunmap.getPhyChlNo() == curChIdCoice.getPhyChl()) && (_group_wwn_lunmap.getTotalMaps() != 0))
                    {
                        bMaskFilterLun = true;

                        break;
                    }
                }
                if (!bObjFoundLUN && !bMaskFilterLun)
                {
                    break;
                }
            }
        }
        // If the loop ran to the end, the last index examined was taken and -1 results. A bound of
        // zero or less never enters the loop, leaves lun at -1 and also returns -1.
        int retval = ((!(bObjFoundLUN || bMaskFilterLun)) ? lun : -1);

        return retval;
    }

    /**
     * Last partition row whose assignments are shown in choicePartAssign, so the combo is refilled
     * only when that row changes; -1 forces a refill after tables are reloaded.
     */
    private int old_Selected_Row = -1;

    /**
     * Runs after each completed selection change in the partition table. With several rows
     * selected it deselects the ones already mapped and enables the map button if any mappable row
     * is left; with one row it sets the button from that row. It also shows the assignments of the
     * last selected row.
     */
    void availableLogDrvsLb_ListSelect(java.awt.event.ItemEvent event)
    {
        int row = availableLogDrvsLb.getSelectedRow();
        int sel_rows[] = availableLogDrvsLb.getSelectedRows();
        boolean needClear = true;

        if (sel_rows.length > 0)
        {
            if (sel_rows.length > 1)
            {
                // remove any unmappable rows from selection
                boolean found = false;
                for (int index = 0; index < sel_rows.length; index++)
                {
                    if (canItDoMap(sel_rows[index]))
                    {
                        found = true;
                    }
                    else
                    {
                        // The listener is detached while deselecting so this handler is not
                        // re-entered for each removed row.
                        availableLogDrvsLb.removeListSelectionListener(lSymListSelectionListener);
                        availableLogDrvsLb.removeSelectRow(sel_rows[index]);
                        availableLogDrvsLb.addListSelectionListener(lSymListSelectionListener);
                    }
                }
                this.mapHostLun_Btn.setEnabled(found);
            }
            else
            {
                updateMapHostLun_Btn(sel_rows[0]);
            }

            // show the assignments of the last selected row when it changes
            int sel2[] = availableLogDrvsLb.getSelectedRows();

            if (sel2.length > 0)
            {
                needClear = false;

                // The highest selected index is the one whose assignments are shown.
                int last_row = sel2[sel2.length - 1];

                if (old_Selected_Row != last_row)
                {
                    fillPartAssignComBox(last_row);
                    old_Selected_Row = last_row;
                }
            }
        }
        if (needClear)
        {
            // Reached when nothing is selected, so stale assignments of a previous partition are
            // not left in the combo.
            choicePartAssign.removeAllItems();
        }
    }

    /**
     * Lists every place the partition in the given row is mapped: normal maps across all host
     * channels of the working copy (so unsaved edits show) and WWN filter maps from iftObj. Filter
     * maps whose module isExcludeWWNinMap marks are left out.
     */
    private void fillPartAssignComBox(int row)
    {
        choicePartAssign.removeAllItems();

        cvolpart volpart = (cvolpart) availableLogDrvsLb.getCell(row, LG_LG_IDX);

        if (volpart == null)
        {
            return;
        }

        // Searches every channel's maps, not just the current channel ID, matching on volume ID
        // and partition number.
        cobjectll list_master = newIftLunMaps.getHostChannelLunMaps();
        clunmap lunmap = null;
        cchannelunmap b = null;
        int len2 = 0;
        int len1 = list_master.getTotalObjects();

        for (int index1 = 0; index1 < len1; index1++)
        {
            b = (cchannelunmap) list_master.getObjectAt(index1);
            if (b == null)
            {
                continue;
            }
            len2 = b.getNumLunMaps();

            cobjectll list_slaver = b.getLunMaps();

            for (int index2 = 0; index2 < len2; index2++)
            {
                lunmap = (clunmap) list_slaver.getObjectAt(index2);
                if (lunmap == null)
                {
                    continue;
                }
                if ((lunmap.getID() == volpart.getID()) &&
                        (lunmap.getPartition() == volpart.getPartNum()))
                {
                    b = lunmap.getOwner();
                    // Displayed channel index is the channel's ID base plus the map's SCSI ID,
                    // e.g. base 8 and SCSI ID 2 give 10.
                    int chlIdx = b.getChlData()
                                  .getChIDBase() + lunmap.getScsiId();
                    String item = MessageFormat.format(Messages.getString(
                                "clogicaldrive_normalmap_{0}.{1}.{2}"),
                            new Integer(b.getPhyChl()), new Integer(chlIdx),
                            new Integer(lunmap.getScsiLun()));
                    choicePartAssign.addItem(item);
                }
            }
        }

        cwwn_lunmap _wwn_lunmap = null;
        cgroup_wwn_lunmap _group_wwn_lunmap;
        cwwn_lunmaps _group_wwn_lunmaps;
        int len3;
        int lenWWN;

        _group_wwn_lunmaps = iftObj.getWwn_lunmaps();
        lenWWN = _group_wwn_lunmaps.getGroupWwnLunMaps().getTotalObjects();
        for (int _i = 0; _i < lenWWN; _i++)
        {
            _group_wwn_lunmap =
                (cgroup_wwn_lunmap) _group_wwn_lunmaps.getGroupWwnLunMaps()
                                                      .getObjectAt(_i);

            if (_group_wwn_lunmap == null)
            {
                continue;
            }


            len3 = _group_wwn_lunmap.getTotalMaps();

            cobjectll _list_slaver = _group_wwn_lunmap.getWwnLunMaps();


            for (int _index2 = 0; _index2 < len3; _index2++)
            {
                _wwn_lunmap = (cwwn_lunmap) _list_slaver.getObjectAt(_index2);

                if (_wwn_lunmap == null)
                {
                    continue;
                }

                if ((volpart.getID() == _wwn_lunmap.getVolumeID()) &&
                        (volpart.getPartNum() == _wwn_lunmap.getPartition()))
                {
                    // Only the low four bits of the group's channel ID are added to its base, e.g.
                    // channel ID 0x13 with base 0 gives 3.
                    int chlIdx =
                        (_group_wwn_lunmap.getChannelID() & 0x0F) +
                        _group_wwn_lunmap.getChannelIDBase();

                    if (!cwwn_lunmap.isExcludeWWNinMap(
                                _wwn_lunmap.getModule()))
                    {
                        String item =
                            MessageFormat.format(Messages.getString(
                                    "clogicaldrive_filtermap_{0}.{1}.{2}_{3}"),
                                new Integer(_group_wwn_lunmap.getPhyChlNo()),
                                new Integer(chlIdx),
                                new Integer(_group_wwn_lunmap.getLun()),
                                _wwn_lunmap.getWWN());
                        choicePartAssign.addItem(item);
                    }
                }
            }
        }
    }

    /**
     * Enables the map button only when the given row holds a partition that is not yet mapped.
     */
    void updateMapHostLun_Btn(int row)
    {
        this.mapHostLun_Btn.setEnabled(canItDoMap(row));
    }

    /**
     * False for a row with no partition object; otherwise true only when
     * isPartitionInHostLunMapList finds no existing map for it.
     */
    private boolean canItDoMap(int row)
    {
        boolean ret = false;
        cvolpart volpart = (cvolpart) availableLogDrvsLb.getCell(row, LG_LG_IDX);

        if (volpart != null)
        {
            ret = !isPartitionInHostLunMapList(volpart);
        }
        return ret;
    }

    /**
     * With no single partition, hides this dialog and runs a progress dialog that applies the
     * difference between curIftLunMaps and newIftLunMaps. In single-partition mode nothing is sent
     * from here: it only works out whether the partition's system drive volume is assigned to the
     * primary controller in the working copy. Both paths mark OK as pressed and dispose.
     */
    void okBtn_Clicked(java.awt.event.ActionEvent event)
    {
        if (SignlePart == null)
        {
            caction_progress_dlg dialog = new caction_progress_dlg(pf, true);
            caction_ift_hostluns caction = new caction_ift_hostluns(curIftLunMaps,
                    newIftLunMaps);

            this.hide();

            dialog.processDlgAndShow(iftObj.getMachine().getOwner(), iftObj,
                caction,
                Messages.getString("hostLun_dlg_Setting_Host_LUN_Assignments_Title"),
                Messages.getString("hostLun_dlg_Setting_Host_LUN_Assignments_in_Progress"),
                Messages.getString("hostLun_dlg_Setting_Host_LUN_Assignments_Completed"),
                Messages.getString("hostLun_dlg_Setting_Host_LUN_Assignments_Completed_with_Error"));
        }
        else
        {
            csysdrv pSysDrv = SignlePart.getSysDrv();
            if (pSysDrv == null)
            {
                // A partition with no system drive is treated as primary-assigned.
                this.AssignToPrimaryController = true;
            }
            else
            {
                this.AssignToPrimaryController = this.newIftLunMaps.doesVolumeAssignmentMatch((int) pSysDrv.getLogicalVolumeID(),
                        clunmap.ASSIGN_PRIMARY);
            }
        }


        isPressedOk = true;
        this.dispose();
    }

    /**
     * Loads the current maps and shows the dialog, or disposes it and shows an error when any part
     * of the data is missing. Without a single partition the maps are fetched through a progress
     * dialog; with one they come from iftObj, whose maps the single-partition constructor already
     * reloaded.
     */
    void getParamsAndShowDilaog()
    {
        caction_get_progress_dlg dialog = null;
        caction_ift_hostluns caction = null;
        cift_getlunmaps iftLunMaps = null;

        if (SignlePart == null)
        {
            dialog = new caction_get_progress_dlg(this.pf, true);

            caction = new caction_ift_hostluns(iftObj);
            dialog.processDlgAndShow(iftObj.getMachine().getOwner(), iftObj,
                caction,
                Messages.getString("hostLun_dlg_Getting_Host_LUN_Assignments_Title"),
                Messages.getString("hostLun_dlg_Getting_Host_LUN_Assignments_in_Progress"),
                Messages.getString("hostLun_dlg_Getting_Host_LUN_Assignments_Completed"),
                Messages.getString("hostLun_dlg_Getting_Host_LUN_Assignments_Completed_with_Error"));
            iftLunMaps = caction.getIftLunMaps();
        }
        else
        {
            iftLunMaps = iftObj.getIftHostLunMappings();
        }

        if (iftLunMaps != null)
        {
            curIftLunMaps = iftLunMaps.getIftLunMaps();
            iftLogVols = iftLunMaps.getIftLogVols();
            // All edits go into this copy, so curIftLunMaps keeps the state read from the
            // controller for comparison and for the apply action.
            newIftLunMaps = new cift_lunmaps(curIftLunMaps);
        }

        if ((iftLunMaps == null) || (curIftLunMaps == null) ||
                (iftLogVols == null) || (newIftLunMaps == null))
        {
            myWrappingLabel GrpDlg_Content = new myWrappingLabel(Messages.getString(
                        "hostLun_dlg_Getting_Host_LUN_Assignments_failed_!_Please_try_again."),
                    300);
            Frame frame = this.pf;

            this.dispose();
            JOptionPane.showMessageDialog(frame,
                new Object[] { GrpDlg_Content },
                Messages.getString("cfg_op_not_avail_dlg_Operation_Not_Available"),
                JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            // update must fill the controls before showDialog makes the dialog visible.
            update();
            showDialog();
        }
    }

    /**
     * Single-partition form: reloads the controller's maps and restricts the dialog to part;
     * map_state feeds the channel-ID check in loadAvailableLogDrives.
     */
    public hostlun_dlg(cift iftObjParam, Frame Parent, clogicaldrive part,
        boolean map_state)
    {
        this(iftObjParam, Parent, true);
        SignlePart = part;
        this.ismapped = map_state;
    }

    /**
     * Form for all partitions; maps are fetched later by getParamsAndShowDilaog rather than
     * reloaded here.
     */
    public hostlun_dlg(cift iftObjParam, Frame Parent)
    {
        this(iftObjParam, Parent, false);
    }

    /**
     * Builds the layout and listeners only; no map data is read into the controls until update
     * runs.
     */
    private hostlun_dlg(cift iftObjParam, Frame Parent, boolean needload)
    {
        super(Parent, true);
        pf = Parent;
        iftObj = iftObjParam;
        if (needload)
        {
            iftObj.reloadMaps();
        }

        setVisible(false);

        cancelBtn.setText(Messages.getString("Cancel"));
        cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));
        OK_btn.setText(Messages.getString("OK"));
        OK_btn.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
        // OK stays disabled until updateButtons sees the working copy differ from the maps read.
        OK_btn.setEnabled(false);
        helpBtn.setText(Messages.getString("Help"));
        helpBtn.setMnemonic(Messages.getMnemonic("mnemonic.Help"));

        //handle layout
        panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));

        panelFuncBtn.add(Box.createHorizontalGlue());

        panelFuncBtn.add(OK_btn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));

        panelFuncBtn.add(cancelBtn);
        panelFuncBtn.add(Box.createHorizontalStrut(5));
        panelFuncBtn.add(helpBtn);

        // paneConstraints is one shared object that is changed between adds, and each add uses its
        // values at that moment, so moving these assignments changes the layout.
        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        paneConstraints.insets = new Insets(5, 5, 5, 5);
        paneConstraints.weightx = 50;
        paneConstraints.weighty = 0;
        AvailableLogDrvs_Pnl.setLayout(new BorderLayout());
        availableLogDrvsLb.setModel(new ReadOnlyDefaultTableModel(
                ColumnName_Ld, 0));
        availableLogDrvsLb.setColumnSizes(new Integer[] {
                new Integer(60), new Integer(70), new Integer(70),
                new Integer(70)
            });
        availableLogDrvsLb.setBackground(Color.white);


        JPanel pmy = myComponentUtil.NewJJScrollPane(availableLogDrvsLb);
        pmy.setPreferredSize(new Dimension(280, 160));
        pmy.setMinimumSize(new Dimension(280, 160));
        availableLogDrvsLb.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mapHostLun_Btn.setText(Messages.getString(
                "hostLun_dlg_>>_Assign_Host_LUN_>>"));
        mapHostLun_Btn.setMnemonic(Messages.getMnemonic(
                "hostLun_dlg.mnemonic.>>_Assign_Host_LUN_>>"));
        PartAssignLabel.setText(Messages.getString(
                "hostLun_dlg_Partition_Assignment"));
        this.choicePartAssign.setBackground(Color.lightGray);

        panelPartitionContent.setLayout(new GridBagLayout());

        //Place Controls on the Pnl
        myComponentUtil.addCompToGridBagLayout(this.panelPartitionContent, pmy,
            paneConstraints, 0, 0, 1, 1);

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.EAST;

        myComponentUtil.addCompToGridBagLayout(this.panelPartitionContent,
            mapHostLun_Btn, paneConstraints, 0, 1, 1, 1);

        paneConstraints.anchor = GridBagConstraints.WEST;

        myComponentUtil.addCompToGridBagLayout(this.panelPartitionContent,
            PartAssignLabel, paneConstraints, 0, 2, 1, 1);

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;

        myComponentUtil.addCompToGridBagLayout(this.panelPartitionContent,
            choicePartAssign, paneConstraints, 0, 3, 1, 1);
        this.panelPartitionContent.setBorder(myComponentUtil.getWindowsBorder());

        AvailableLogDrvs_Pnl.add(panelPartitionContent);

        HostLunMapping_Pnl.setLayout(new BorderLayout());
        hostLunsLb.setModel(new ReadOnlyDefaultTableModel(ColumnName_Host, 0));
        hostLunsLb.setColumnSizes(new Integer[] {
                new Integer(65), new Integer(71), new Integer(60),
                new Integer(55), new Integer(45)
            });
        hostLunsLb.setBackground(Color.white);
        pmy = myComponentUtil.NewJJScrollPane(hostLunsLb);
        pmy.setPreferredSize(new Dimension(296, 160));
        pmy.setMinimumSize(new Dimension(296, 160));
        hostLunsLb.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        removeHostLunBtn.setText(Messages.getString(
                "hostLun_dlg_<<_Unmap_Host_LUN_<<"));
        removeHostLunBtn.setMnemonic(Messages.getMnemonic(
                "hostLun_dlg.mnemonic.<<_Unmap_Host_LUN_<<"));

        panelHostContent.setLayout(new GridBagLayout());

        myComponentUtil.addCompToGridBagLayout(this.panelHostContent, pmy,
            paneConstraints, 0, 0, 1, 1);

        paneConstraints.fill = GridBagConstraints.NONE;
        paneConstraints.anchor = GridBagConstraints.EAST;

        myComponentUtil.addCompToGridBagLayout(this.panelHostContent,
            removeHostLunBtn, paneConstraints, 0, 1, 1, 1);

        paneConstraints.fill = GridBagConstraints.HORIZONTAL;
        paneConstraints.anchor = GridBagConstraints.WEST;
        this.panelHostContent.setBorder(myComponentUtil.getWindowsBorder());
        HostLunMapping_Pnl.add(panelHostContent);

        server.setText(Messages.getString("hostLun_dlg_Server"));
        server_Edit.setEnabled(false);
        server_Edit.setEditable(false);
        controller.setText(Messages.getString("hostLun_dlg_Controller"));
        controller_Edit.setEnabled(false);
        controller_Edit.setEditable(false);
        labelHostChannelID.setText(Messages.getString(
                "hostLun_dlg_Select_Host_Channel_and_SCSI_ID"));

        choiceChId.setBackground(Color.white);
        usedLunLabel.setText(Messages.getString("hostLun_dlg_Used_LUNs"));
        this.choiceUsedLuns.setBackground(Color.lightGray);
        this.panelServer.setLayout(new GridBagLayout());
        myComponentUtil.addCompToGridBagLayout(this.panelServer,
            this.server_Edit, this.paneConstraints, 1, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelServer,
            this.controller_Edit, this.paneConstraints, 1, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelServer,
            this.choiceChId, this.paneConstraints, 1, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelServer,
            this.choiceUsedLuns, this.paneConstraints, 1, 3, 1, 1);


        this.paneConstraints.fill = GridBagConstraints.NONE;
        // From here on the label column gets no extra width, while the fields added above with
        // weightx 50 take the spare space.
        this.paneConstraints.weightx = 0;
        myComponentUtil.addCompToGridBagLayout(this.panelServer, this.server,
            this.paneConstraints, 0, 0, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelServer,
            this.controller, this.paneConstraints, 0, 1, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelServer,
            this.labelHostChannelID, this.paneConstraints, 0, 2, 1, 1);
        myComponentUtil.addCompToGridBagLayout(this.panelServer,
            this.usedLunLabel, this.paneConstraints, 0, 3, 1, 1);

        panelHostBtn.setLayout(new BoxLayout(panelHostBtn, BoxLayout.Y_AXIS));

        panelHostBtn.add(HostLunMapping_Pnl);
        panelHostBtn.add(Box.createVerticalStrut(10));
        panelHostBtn.add(panelFuncBtn);

        panelPartitionHost.setLayout(new BoxLayout(this.panelPartitionHost,
                BoxLayout.X_AXIS));

        this.panelPartitionHost.add(AvailableLogDrvs_Pnl);
        this.panelPartitionHost.add(Box.createHorizontalStrut(5));
        this.panelPartitionHost.add(this.panelHostBtn);

        panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
        panelTotal.setBorder(myComponentUtil.getWindowsBorder());

        panelTotal.add(panelServer);
        panelTotal.add(Box.createVerticalStrut(10));
        panelTotal.add(panelPartitionHost);

        Container container = getContentPane();

        container.setLayout(new BorderLayout());
        container.add(panelTotal, BorderLayout.CENTER);


        setTitle(Messages.getString(
                "hostLun_dlg_Change_Host_LUN_Assignments"));
        // Both list buttons start disabled; updateButtons and the selection handling enable them
        // once rows exist.
        this.mapHostLun_Btn.setEnabled(false);
        this.removeHostLunBtn.setEnabled(false);

        SymAction lSymAction = new SymAction();

        cancelBtn.addActionListener(lSymAction);
        OK_btn.addActionListener(lSymAction);
        this.lSymItem = new SymItem();
        this.choiceChId.addItemListener(lSymItem);
        mapHostLun_Btn.addActionListener(lSymAction);
        removeHostLunBtn.addActionListener(lSymAction);
        helpBtn.addActionListener(lSymAction);

        addWindowListener(new SymWindow(this));

        this.lSymListSelectionListener = new SymListSelectionListener();
        // Only the partition table gets a selection listener; the host LUN table has none.
        availableLogDrvsLb.addListSelectionListener(lSymListSelectionListener);
    }

    SymItem lSymItem = null;
    SymListSelectionListener lSymListSelectionListener = null;

    /**
     * Skips events fired while a selection gesture is still adjusting, so the selection handling
     * runs once per finished change.
     */
    class SymListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            if (event.getValueIsAdjusting())
            {
                return;
            }
            // Selection happened in the available partitions list
            hostlun_dlg.this.availableLogDrvsLb_ListSelect(null);
        } // end method
    }

    // end of class SymListSelectionListener

    void update()
    {
        // initializeVariables sets the LUN bound, the channel ID choice and chLunMap, all of which
        // loadControls needs, so it must run first.
        initializeVariables();
        loadControls();
    }

    JButton OK_btn = new JButton();
    JButton cancelBtn = new JButton();
    JButton helpBtn = new JButton();
    JButton mapHostLun_Btn = new JButton();
    JButton removeHostLunBtn = new JButton();
    JComboBox choiceChId = new JComboBox();
    JLabel labelHostChannelID = new JLabel();
    JTextField controller_Edit = new JTextField();
    JTextField server_Edit = new JTextField();
    JLabel controller = new JLabel();
    JLabel server = new JLabel();
    JLabel usedLunLabel = new JLabel();
    JComboBox choiceUsedLuns = new JComboBox();
    JLabel PartAssignLabel = new JLabel();
    JComboBox choicePartAssign = new JComboBox();
    myBorderPanel AvailableLogDrvs_Pnl = new myBorderPanel(Messages.getString(
                "hostLun_dlg_Partitions"));
    myBorderPanel HostLunMapping_Pnl = new myBorderPanel(Messages.getString(
                "hostLun_dlg_Host_LUN_Assignments"));
    myMultiList availableLogDrvsLb = new myMultiList();
    myMultiList hostLunsLb = new myMultiList();
    JPanel panelServer = new JPanel();
    JPanel panelPartitionContent = new JPanel();
    JPanel panelHostContent = new JPanel();
    JPanel panelHostBtn = new JPanel();
    JPanel panelFuncBtn = new JPanel();
    JPanel panelPartitionHost = new JPanel();
    JPanel panelTotal = new JPanel();
    GridBagConstraints paneConstraints = new GridBagConstraints();

    /**
     * Sets the map, unmap and OK buttons from the table contents and from whether the working copy
     * differs from the maps read.
     */
    void updateButtons()
    {
        if (availableLogDrvsLb.getNumberOfRows() == 0)
        {
            this.mapHostLun_Btn.setEnabled(false);
        }
        else
        {
            // Only row 0 is checked here, whatever is selected; selection changes update the
            // button afterwards.
            updateMapHostLun_Btn(0);
        }
        // end if
        if (hostLunsLb.getNumberOfRows() == 0)
        {
            this.removeHostLunBtn.setEnabled(false);
        }
        else
        {
            this.removeHostLunBtn.setEnabled(true);
        } // end if

        // OK is enabled only when compareObject reports a difference, so mapping and then
        // unmapping the same partition can disable it again.
        if (this.curIftLunMaps.compareObject(this.newIftLunMaps))
        {
            this.OK_btn.setEnabled(false);
        }
        else
        {
            this.OK_btn.setEnabled(true);
        }

    } // end method updateButtons

    /**
     * Fills the channel ID combo from curIftLunMaps and selects the first entry, taking chLunMap
     * for it from the working copy. With no entries the combo is disabled and both current choice
     * fields stay as they were.
     */
    void initChIDChoiceList()
    {
        if (curIftLunMaps == null)
        {
            return;
        } // end if

        this.chIdList = this.curIftLunMaps.getAllChlIDList();

        int len = chIdList.getTotalObjects();
        idstring id;

        // The item listener is detached while items are replaced so filling the combo does not run
        // choiceChId_ItemStateChanged and reload controls midway.
        choiceChId.removeItemListener(lSymItem);

        choiceChId.removeAllItems();
        for (int index = 0; index < len; index++)
        {
            id = (idstring) chIdList.getObjectAt(index);

            // appending Host Lun display string
            choiceChId.addItem(id.getHostLunDlgStr());
        }

        if (len > 0)
        {
            // curChIdCoice and chLunMap are set before setSelectedIndex, so they stay valid even
            // if that call throws the caught IllegalArgumentException.
            try
            {
                curChIdCoice = (idstring) chIdList.getObjectAt(0);
                chLunMap = newIftLunMaps.getHostChannelLunMap(curChIdCoice.getLogChl());
                choiceChId.setSelectedIndex(0);
            }
            catch (IllegalArgumentException ex)
            {
            }
            choiceChId.setBackground(Color.white);
        }
        else
        {
            choiceChId.setEnabled(false);
            choiceChId.setBackground(Color.lightGray);
        } // end if
        choiceChId.addItemListener(lSymItem);
    }

    /**
     * Rebuilds the partition table for the current channel ID from iftLogVols and the working
     * maps, in single-partition mode keeping only that partition. It does nothing until a channel
     * ID and chLunMap exist.
     */
    void loadAvailableLogDrives()
    {
        if ((curChIdCoice == null) || (chLunMap == null))
        {
            return;
        } // end if


        // lets make sure our list is clear
        this.logDriveList.clearList();

        int assignment = (curChIdCoice.isPID() ? clunmap.ASSIGN_PRIMARY
                                               : clunmap.ASSIGN_SECONDARY);

        if ((this.SignlePart != null) && this.ismapped)
        {
            // A PID choice pairs with getSecFlag of 0 and a non-PID choice with any other value;
            // on a mismatch logDriveList stays empty and so does the table.
            if (this.curChIdCoice.isPID() == (this.SignlePart.getSecFlag() == 0))
            {
                this.iftLogVols.updateLogDriveList(this.logDriveList,
                    newIftLunMaps, assignment);
            } // end if
        }
        else
        {
            this.iftLogVols.updateLogDriveList(this.logDriveList,
                newIftLunMaps, assignment);
        } // end if

        int len = this.logDriveList.getTotalObjects();
        cvolpart a = null;
        int count = 0;
        // Detached while clearing and refilling so the selection handler does not run for
        // half-built rows; the remembered row is reset because row numbers change.
        this.availableLogDrvsLb.removeListSelectionListener(lSymListSelectionListener);
        this.availableLogDrvsLb.clear();
        this.old_Selected_Row = -1;
        for (int index = 0; index < len; index++)
        {
            a = (cvolpart) this.logDriveList.getObjectAt(index);
            if (a != null)
            {
                if (SignlePart != null)
                {
                    if (!SignlePart.samePart(a))
                    {
                        continue;
                    } // end if
                } // end if

                this.availableLogDrvsLb.addCell(count, LG_LG_IDX, a);
                this.availableLogDrvsLb.addTextCell(count, LG_PART_IDX,
                    String.valueOf(a.getPartNum()));
                this.availableLogDrvsLb.addTextCell(count, LG_SIZE_IDX,
                    MessageFormat.format(Messages.getString(
                            "hostLun_dlg_{0}MB"), String.valueOf(a.getPartSize())));
                this.availableLogDrvsLb.addTextCell(count, LG_ASSIGN_IDX,
                    a.getAssignStr());
                count++;
            }
        }
        this.availableLogDrvsLb.addListSelectionListener(lSymListSelectionListener);
        if (count > 0)
        {
            this.availableLogDrvsLb.setSelectedRow(0);
        }
    } // end method loadAvailableLogDrives

    /**
     * Refreshes hostLunMapList for the current channel ID and shows it in the host LUN table, in
     * single-partition mode only that partition's rows. hostLunMapList itself keeps every map on
     * the ID, so free-LUN and used-LUN checks still count other partitions.
     */
    void loadHostLunMappings()
    {
        if ((curChIdCoice == null) || (chLunMap == null))
        {
            return;
        } // end if

        int chlID = curChIdCoice.getId();

        hostLunMapList = chLunMap.getLunMapsOnID(chlID);

        int len = hostLunMapList.getTotalObjects();
        clunmap a = null;
        int count = 0;

        hostLunsLb.clear();
        for (int index = 0; index < len; index++)
        {
            a = (clunmap) hostLunMapList.getObjectAt(index);
            if (a != null)
            {
                if ((this.SignlePart != null) && !SignlePart.samePart(a))
                {
                    continue;
                } // end if

                hostLunsLb.addTextCell(count, MAP_LG_IDX,
                    iftLogVols.getLXString(a.getID()));
                hostLunsLb.addCell(count, MAP_PART_IDX, a);

                hostLunsLb.addTextCell(count, MAP_CH_IDX,
                                           String.valueOf(chLunMap.getPhyChl()));

                hostLunsLb.addTextCell(count, MAP_ID_IDX,
                                           String.valueOf(a.getScsiId()));
                hostLunsLb.addTextCell(count, MAP_LUN_IDX,
                                           String.valueOf(a.getScsiLun()));
                count++;
            }
        }

        if (count > 0)
        {
            hostLunsLb.setSelectedRow(0);
        }
    } // end method loadHostLunMappings

    /**
     * Order matters: the host LUN table and hostLunMapList must be reloaded before updateButtons
     * (via canItDoMap) and fillUsedLunComBox read them.
     */
    void loadControls()
    {
        this.loadAvailableLogDrives();

        this.loadHostLunMappings();

        this.updateButtons();
        fillUsedLunComBox();
    } // end method loadControls


    /**
     * Shows the server and controller names and takes the LUN-per-ID bound from the controller
     * configuration; without a configuration the previous bound stays. It then fills the channel
     * ID choice.
     */
    void initializeVariables()
    {
        String serverName = iftObj.getMachine().getOwner().getNodeText();
        String controllerName = iftObj.getNodeText();

        server_Edit.setText(serverName);
        controller_Edit.setText(controllerName);

        misc_cfg = iftObj.getMiscConfiguration();
        if (misc_cfg != null)
        {
            IFT_MAX_LUN_PER_ID = misc_cfg.getCur_LUN_Per_ID();
        }
        misc_cfg = null;

        initChIDChoiceList();
    } // end method initializeVariables

    /**
     * True when the partition appears in the host LUN table now shown (the current channel ID
     * only) or in any WWN filter map on any channel. A normal map on another channel ID therefore
     * does not count here.
     */
    boolean isPartitionInHostLunMapList(cvolpart partition)
    {
        clunmap b = null;

        final int cnt = this.hostLunsLb.getNumberOfRows();
        for (int index = 0; index < cnt; index++)
        {
            b = (clunmap) this.hostLunsLb.getCell(index, MAP_PART_IDX);
            if (b != null)
            {
                if ((b.getID() == partition.getID()) &&
                        (b.getPartition() == partition.getPartNum()))
                {
                    return true;
                } // end if
            } // end if
        } // end for

        int _wwn_cnt;
        _wwn_cnt   = 0;
        cwwn_lunmap _wwn_lunmap;
        cgroup_wwn_lunmap _group_wwn_lunmap;
        cwwn_lunmaps _group_wwn_lunmaps = iftObj.getWwn_lunmaps();
        _wwn_cnt = _group_wwn_lunmaps.getGroupWwnLunMaps().getTotalObjects();
        for (int _i =0; _i< _wwn_cnt; _i++)
        {
            _group_wwn_lunmap =
                (cgroup_wwn_lunmap) _group_wwn_lunmaps.getGroupWwnLunMaps()
                                                      .getObjectAt(_i);

            if (_group_wwn_lunmap == null)
                continue;

            cobjectll _list_slaver = _group_wwn_lunmap.getWwnLunMaps();


            int len3 = _group_wwn_lunmap.getTotalMaps();

            for (int _index2 = 0; _index2 < len3; _index2++)
            {
                _wwn_lunmap = (cwwn_lunmap) _list_slaver.getObjectAt(_index2);

                if (_wwn_lunmap != null)
                {
                    if ((partition.getID() == _wwn_lunmap.getVolumeID()) && (partition.getPartNum() == _wwn_lunmap.getPartition()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    } // end method isPartitionInHostLunMapList

    /**
     * Routes button clicks to their handlers by comparing the event source with each button.
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            if (object == hostlun_dlg.this.cancelBtn)
            {
                // Cancel disposes without applying anything and leaves isPressedOk false for the
                // caller.
                isPressedOk = false;
                hostlun_dlg.this.dispose();
            }
            else if (object == hostlun_dlg.this.OK_btn)
            {
                hostlun_dlg.this.okBtn_Clicked(event);
            }
            else if (object == hostlun_dlg.this.mapHostLun_Btn)
            {
                hostlun_dlg.this.mapHostLun_Btn_Clicked(event);
            }
            else if (object == hostlun_dlg.this.removeHostLunBtn)
            {
                hostlun_dlg.this.removeHostLunBtn_Clicked(event);
            }
            else if (object == helpBtn)
            {
                rshelp.launchHelp(rshelp.HELP_HTML_LUN_ASSIGN);
            } // end else-if
        }
    }

    /**
     * Forwards item events from the channel ID combo to choiceChId_ItemStateChanged.
     */
    class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();

            if (object == hostlun_dlg.this.choiceChId)
            {
                hostlun_dlg.this.choiceChId_ItemStateChanged(event);
            } // end if
        }
    }

    /**
     * Switches the current channel ID and its chLunMap from the working copy, then reloads all
     * controls. An out-of-range index disables the combo but still reloads with the previous
     * choice.
     */
    void choiceChId_ItemStateChanged(java.awt.event.ItemEvent event)
    {
        int index =  choiceChId.getSelectedIndex();
        int len = chIdList.getTotalObjects(); 

        if ((index > -1) && (index <len))
        {
                curChIdCoice = (idstring) chIdList.getObjectAt(index);
                chLunMap = newIftLunMaps.getHostChannelLunMap(curChIdCoice.getLogChl());
                choiceChId.setBackground(Color.white);
        }
        else
        {
                choiceChId.setEnabled(false);
                choiceChId.setBackground(Color.lightGray);
        }

        loadControls();
    }

    /**
     * Sends the window-closing event on to the dialog it was built for.
     */
    static class SymWindow extends WindowAdapter
    {
        private final hostlun_dlg owner;

        SymWindow(hostlun_dlg adaptee)
        {
            this.owner = adaptee;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();

            if (object == owner)
            {
                owner.hostlun_dlg_WindowClosing(event);
            }
        }
    }

    /**
     * Closing the window disposes without applying, like cancel, but does not reset isPressedOk.
     */
    void hostlun_dlg_WindowClosing(java.awt.event.WindowEvent event)
    {
        dispose();
    }


    /**
     * Presses cancel through the normal action path, so isPressedOk ends false.
     */
    public void ActiveCloseButton()
    {
        cancelBtn.doClick(1);
    }

    /**
     * Meaningful only after OK in single-partition mode; otherwise it keeps its default of true.
     */
    public boolean isAssignToPrimaryController()
    {
        return AssignToPrimaryController;
    }

    public boolean isPressedOk()
    {
        return isPressedOk;
    }

    /**
     * Returns the working copy with all map and unmap edits, whether or not OK was pressed.
     */
    public cift_lunmaps getNewIftLunMaps()
    {
        return newIftLunMaps;
    }

    /**
     * Clears the lists and drops references to controller data, so no loading or event handler may
     * run after it. newIftLunMaps is not cleared, so getNewIftLunMaps still returns the edited
     * maps after this call.
     */
    public void release_resouce()
    {
        SignlePart = null;

        if (this.chIdList != null)
        {
            this.chIdList.clearList();
        }
        this.chIdList = null;
        if (this.logDriveList != null)
        {
            this.logDriveList.clearList();
        }
        this.logDriveList = null;
        if (this.hostLunMapList != null)
        {
            this.hostLunMapList.clearList();
        }
        this.hostLunMapList = null;

        this.curChIdCoice = null;
        this.curIftLunMaps = null;
        this.chLunMap = null;
        this.iftLogVols = null;
        this.pf = null;
        this.iftObj = null;
        this.misc_cfg = null;
    }
}
