/*
 * Represents one server as a node in the SAN tree by wrapping a cserver. The node text is the
 * server's own text followed by its operating system in brackets. The status is kept locally and
 * changes only through setStatus, and the icon is chosen from that value.
 */
package draderix.raidscape.main;

import javax.swing.ImageIcon;

import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * This Java class represents each of the san servers information. 
 * It only the GUI object in SAN panel.
 */

public class san_server extends san_tree_obj
{
    /**
     * Starts ONLINE; nothing in this class derives it from the wrapped server.
     */
    private int status = san_define.ONLINE;

    private static final String onlineImage = "sanserver_green_col.gif"; //$NON-NLS-1$

    private static final String criticalImage = "sanserver_red_col.gif"; //$NON-NLS-1$

    private cserver server = null;

    public san_server(cserver Server)
    {
        super();
        server = Server;
    }

    public int getType()
    {
        return san_define.SERVER_LUNS;
    }

    public void setStatus(int St)
    {
        status = St;
    }

    public cserver getServer()
    {
        return server;
    }

    public String toString()
    {
        return getNodeText();
    }

    public String getNodeText()
    {
        String servertext = null;
        // Node text "host1" with operating system "Linux" gives "host1 [ Linux ] ", including the
        // trailing space.
        servertext = server.getNodeText() + " [ " + server.getOperatingSystem() + " ] "; //$NON-NLS-1$ //$NON-NLS-2$
        return servertext;
    }

    public int getStatus()
    {
        return status;
    }

    public ImageIcon getIcon()
    {
        ImageIcon icon = null;
        // CRITICAL selects the red image; ONLINE and every other status use green. A failed image
        // load is reported through cerror and rsexception, and null is returned.
        switch (status) {
            case san_define.ONLINE:
                try {
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                    break;
                }
                catch (Exception ex) {
                    cerror error = new cerror(
                        "san_server.getIcon() Server online Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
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
                        "san_server.getIcon() server critical Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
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
                        "san_server.getIcon() server online Icon not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$
                    new rsexception(error);
                    return null;
                }

        }
        return icon;
    }
}
