/*
 * Represents one SAN net as a node in the SAN tree, keyed by the primary serial number given at
 * construction. The constructor searches the object registry once for a cift whose node text
 * contains that serial and keeps the first match. Node text and icon are built from that ift when
 * one was found; otherwise the text uses the serial alone and no icon is given. getIcon also
 * copies the ift's status into this node, so getStatus returns the value from the latest getIcon
 * or setStatus call.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * This Java class represents each of the san nets information. 
 * It only the GUI object in SAN panel.
 */

public class san_ift extends san_tree_obj
{
    /**
     * Starts as UNDEFINE and changes only through setStatus or getIcon, which overwrites it with
     * the matched ift's own status code.
     */
    private int status = san_define.UNDEFINE;

    private static final String onlineImage = "sannet_green_col.gif"; //$NON-NLS-1$

    private static final String offlineImage = "sannet_gray_col.gif"; //$NON-NLS-1$

    private static final String criticalImage = "sannet_red_col.gif"; //$NON-NLS-1$

    /**
     * Used both as the search key for the matching ift and as the fallback serial shown in the
     * node text.
     */
    private String pri_Serial;

    private String sec_serial;

    /**
     * Stays null when no registry ift matched; getNodeText then falls back to serial-only text and
     * getIcon returns null.
     */
    private cift primaryIft = null;

    /**
     * construtor
     * @param ownership primary serial number
     */
    public san_ift(String ownership)
    {
        super();
        pri_Serial = ownership;
        // The lookup runs only here, so later registry changes are not seen unless
        // getIftDependOnprimary is called again.
        getIftDependOnprimary();
    }

    /**
     * Fetches the registry entries for the two type codes in the array, skips null entries and
     * entries whose data object is not a cift, and stops at the first match. When nothing matches,
     * primaryIft keeps whatever value it already had.
     */
    public void getIftDependOnprimary()
    {
        cobjectregistry reg = null;
        Object regObject = null;
        cobjectll allIfts = cobjectregistry.getObjects(new int[] {
            12, 13 });
        for (int i = 0; i < allIfts.getTotalObjects(); i++) {
            reg = (cobjectregistry) allIfts.getObjectAt(i);
            if (reg == null)
                continue;
            regObject = reg.getDataObject();
            if ((regObject instanceof cift) == true) {
                cift ift = (cift) regObject;
                // find node text
                if (ift.getNodeText().indexOf(pri_Serial) != -1) { //$NON-NLS-1$
                    primaryIft = ift;
                    break;
                }
            }
        }
    }

    public String getPrimarySerial()
    {
        return pri_Serial;
    }

    public int getType()
    {
        return san_define.SAN_IFT;
    }

    public void setStatus(int St)
    {
        status = St;
    }

    public int getStatus()
    {
        return status;
    }

    public String toString()
    {
        return getNodeText();
    }

    public String getNodeText()
    {
        String ifttext = null;

        if (primaryIft == null) {
            String PRISerialNumber = pri_Serial;
            ifttext = MessageFormat.format(
                OemMessages
                    .getString("san_ift_SANnetSN{0}"), new Object[] {PRISerialNumber}); //$NON-NLS-1$
        }
        else {
            // The serial shown comes from the parent cift_aa's node text after its first "#", so
            // parent text "Ctrl #5678" gives "5678"; with no "#", or with any other kind of
            // parent, pri_Serial is used.
            String PRISerialNumber = null;
            Object parent = primaryIft.getParent();
            if (parent != null && parent instanceof cift_aa) {
                cift_aa cap = (cift_aa) parent;
                // obtain the controller primary serial number
                int index = cap.getNodeText().indexOf("#"); //$NON-NLS-1$

                if (index == -1)
                    PRISerialNumber = pri_Serial;
                else
                    PRISerialNumber = cap.getNodeText().substring(index + 1);
            }
            else
                PRISerialNumber = pri_Serial;

            // A product ID containing "StorEdge", compared case-insensitively, selects the OEM
            // message key; any other product uses the generic key. Both forms are filled with the
            // vendor ID and the serial.
            if (primaryIft.productID.toUpperCase().indexOf("StorEdge".toUpperCase()) != -1) //$NON-NLS-1$
                ifttext = MessageFormat.format(
                    OemMessages
                        .getString("san_ift_{0}_SANnetNameSN_#{1}"), new Object[] {primaryIft.getVendorID(), PRISerialNumber}); //$NON-NLS-1$
            else
                ifttext = MessageFormat
                    .format(Messages.getString("san_ift_{0}_SANnet_SN_#{1}"), new Object[] {primaryIft.getVendorID(), PRISerialNumber}); //$NON-NLS-1$
        }

        return ifttext;
    }

    public ImageIcon getIcon()
    {
        // Without a matched ift there is no status to show, so callers must handle a null icon.
        if (primaryIft == null)
            return null;

        ImageIcon icon = null;
        int statu = primaryIft.getStatus();
        // Storing the ift's status here is what makes getStatus follow the hardware after an icon
        // refresh.
        status = statu;
        // Codes 2, 7 and 12 select the green, red and gray images; any other code falls to the
        // default green image.
        switch (status) {
            case 2:
                // online
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                }
                catch (Exception ex) {
                    // A failure to load the image is reported through cerror and rsexception, and
                    // the method returns null instead of an icon.
                    cerror error = new cerror(
                        "san_ift.getIcon() sanift Green Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }
                break;
            case 7:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(criticalImage));
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_ift.getIcon() sanift Critical Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }
                break;
            case 12:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(offlineImage));
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_ift.getIcon() sanift offline Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;

                }
                break;

            default:
                // online
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_ift.getIcon() sanift Green Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }
                break;
        }

        return icon;
    }
}
