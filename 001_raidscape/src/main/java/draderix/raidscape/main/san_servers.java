/*
 * Represents the fixed group node that heads the servers in the SAN tree. Its text is a single
 * localized string, and its status changes only through setStatus. The icon is red for CRITICAL
 * and green otherwise.
 */
package draderix.raidscape.main;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * This Java class represents the servers node. 
 * It only the GUI object in SAN panel.
 */

public class san_servers extends san_tree_obj
{
    /**
     * Starts ONLINE; only setStatus changes it, so the red icon appears only after a caller sets
     * CRITICAL.
     */
    private int status = san_define.ONLINE;

    private static final String onlineImage = "servers_green_col.gif"; //$NON-NLS-1$

    /**
     * Shown only when the status equals san_define.CRITICAL.
     */
    private static final String conflictImage = "servers_red_col.gif"; //$NON-NLS-1$

    public san_servers()
    {
        super();
    }

    public int getType()
    {
        return san_define.SAN_SERVERS;
    }

    public String toString()
    {
        return getNodeText();
    }

    public String getNodeText()
    {
        // Always the same localized text, so this node does not depend on any server.
        return Messages.getString("san_servers_Servers");
    }

    public void setStatus(int St)
    {
        status = St;
    }

    public int getStatus()
    {
        return status;
    }

    public ImageIcon getIcon()
    {
        ImageIcon icon = null;

        // CRITICAL selects the red image; ONLINE and any other value use the green one. A failed
        // image load is reported through cerror and rsexception, and null is returned instead of
        // an icon.
        switch (status) {
            case san_define.ONLINE:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                    break;
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_servers.getIcon() Root Green icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }

            case san_define.CRITICAL:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(conflictImage));
                    break;
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_servers.getIcon() Root Gray icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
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
                        "san_servers.getIcon() Root Green icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }
        }
        return icon;
    }
}
