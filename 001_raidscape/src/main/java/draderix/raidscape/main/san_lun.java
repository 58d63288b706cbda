/*
 * Represents one SPD as a node in the SAN tree by wrapping a csp_lun. The node text is built from
 * the LUN's LD value, partition, capacity and drive letter. The drive letter appears only when the
 * LUN is assigned, defined and marked as a server child. The icon follows the LUN's SAN status,
 * and getIcon stores that status in this node.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * This Java class represents each of the san luns information. 
 * It only the GUI object in SAN panel.
 */
public class san_lun extends san_tree_obj
{
    /**
     * Starts ONLINE; getIcon replaces it with spLun.getSanStatus(), so setStatus holds only until
     * the next icon refresh.
     */
    private int status = san_define.ONLINE;

    private static String onlineImage = "sanlun_green_col.gif"; //$NON-NLS-1$

    private static String criticalImage = "sanlun_red_col.gif"; //$NON-NLS-1$

    /**
     * Every accessor dereferences this field, and the constructor calls csplun.getDriveLetter(),
     * so a null csp_lun throws a NullPointerException at construction.
     */
    private csp_lun spLun; // each lun corresponds to an spd

    /**
     * Never reassigned, so getType always returns SANLUN.
     */
    private int type = san_define.SANLUN;

    /**
     * Copied from the csp_lun at construction; setDriveLetter replaces only this copy and leaves
     * spLun unchanged.
     */
    private String driveLetter = null;

    /**
     * Defaults to true; setServerChildMark(false) hides the drive letter even for an assigned and
     * defined LUN.
     */
    private boolean isServerChild = true;

    /**
     * constructor
     * @param csplun
     */
    public san_lun(csp_lun csplun)
    {
        super();
        spLun = csplun;
        driveLetter = csplun.getDriveLetter();
    }

    public void setServerChildMark(boolean mark)
    {
        isServerChild = mark;
    }

    public boolean getServerChildMark()
    {
        return isServerChild;
    }

    public int getType()
    {
        return type;
    }

    public String toString()
    {
        return getNodeText();
    }

    public csp_lun getSpLun()
    {
        return spLun;
    }

    public void setDriveLetter(String Letter)
    {
        driveLetter = Letter;
    }

    public void setStatus(int St)
    {
        status = St;
    }

    public cserver getServer()
    {
        // Reaches the server through the LUN's machine and its owner, so a LUN without a machine
        // throws here.
        return spLun.getMachine().getOwner();
    }

    public String getNodeText()
    {
        String spdtext = null;
        int VOLid = spLun.getVolID();
        int part = spLun.getPart();
        String RAIDS = spLun.getRaidID();
        boolean isHaveLD = spLun.isHaveIFTOrRefresh();
        // Four text forms are possible: with or without LD details, depending on
        // isHaveIFTOrRefresh, and with or without the drive letter. For example, LD 3, partition
        // 1, 1024 MB, assigned, defined, a server child and letter "E:" fill the first key with
        // ("3", "1", "1024", "E:").
        if (isHaveLD) {
            // has LD
            if ((spLun.getSetting().getExclude() == san_define.ASSIGN)
                    && (spLun.getDefine() == true) && (isServerChild == true)) {
                // on line , treated as ASSIGNed.
                String valueLd = String.valueOf(spLun.getValueLd());
                String valuePart = String.valueOf(part);
                String valueCapacity = String.valueOf(spLun.getCapacity());
                spdtext = MessageFormat
                    .format(Messages
                        .getString("sun_lun_SPD__(_LD_{0}_Part_{1}_Size_{2}_M__)_{3}"), new Object[] {valueLd, valuePart, valueCapacity, driveLetter}); //$NON-NLS-1$
            }
            else {
                // it is treated as undefined, don't need to display the drive
                // letter.
                String valueLd = String.valueOf(spLun.getValueLd());
                String valuePart = String.valueOf(part);
                String valueCapacity = String.valueOf(spLun.getCapacity());
                spdtext = MessageFormat
                    .format(Messages
                        .getString("sun_lun_SPD__(_LD_{0}_Part_{1}_Size_{2}_M__)"), new Object[] {valueLd, valuePart, valueCapacity}); //$NON-NLS-1$
            }
        }
        else {
            // Without LD information only the partition is shown, followed by the drive letter
            // under the same three conditions as above.
            if ((spLun.getSetting().getExclude() == san_define.ASSIGN)
                    && (spLun.getDefine() == true) && (isServerChild == true)) {
                String valuePart = String.valueOf(part);
                spdtext = MessageFormat
                    .format(Messages
                        .getString("sun_lun_SPD__(__Part_{0}_){1}"), new Object[] {valuePart, driveLetter}); //$NON-NLS-1$
            }
            else {
                String valuePart = String.valueOf(part);
                spdtext = MessageFormat
                    .format(Messages.getString("sun_lun_SPD__(__Part_{0}_)"),
                        new Object[] {valuePart});
            }
        }

        return spdtext;
    }

    public int getStatus()
    {
        return status;
    }

    public ImageIcon getIcon()
    {
        ImageIcon icon = null;
        int statu = spLun.getSanStatus();
        status = statu;
        // ONLINE selects the green image and CRITICAL the red one; every other status uses green.
        // A failed image load is reported, and null is returned.
        switch (status) {
            case san_define.ONLINE:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                    break;
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_lun.getIcon() SPD Green Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }

            case san_define.CRITICAL:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(criticalImage));
                    break;
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_lun.getIcon() SPD Red Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }

            default:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                    break;
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_lun.getIcon() SPD Green Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }
        }
        return icon;
    }
}
