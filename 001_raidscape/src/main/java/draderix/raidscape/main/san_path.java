package draderix.raidscape.main;

import javax.swing.ImageIcon;

import draderix.raidscape.util.rsimage;

/**
 * This Java class represents each of the san paths information. 
 * It only the GUI object in SAN panel.
 */

public class san_path extends san_tree_obj
{
    private int status = 2;

    private static String onlineImage = "sanpath_green_col.gif"; //$NON-NLS-1$

    private cserver server;

    private csp_lun spd;

    /**
     * constructor
     * @param Server
     * @param Sp_lun
     */
    public san_path(cserver Server, csp_lun Sp_lun)
    {
        super();
        server = Server;
        // spd is null when the server has no spd with this LUN's ID.
        spd = san_define.getTrueSpLun(Server, Sp_lun);
    }

    // the status comes from the server, see getStatus()
    public void setStatus(int St)
    {
    }

    public int getType()
    {
        return san_define.SANPATH;
    }

    public String toString()
    {
        return getNodeText();
    }

    public cserver getServer()
    {
        return server;
    }

    public csp_lun getSpd()
    {
        return spd;
    }

    public String getNodeText()
    {
        return server.getNodeText();
    }

    public int getStatus()
    {
        // Status always comes from the server; setStatus has no effect.
        return server.getStatus();
    }

    public ImageIcon getIcon()
    {
        ImageIcon icon = null;

        // Same image whatever the server status.
        icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));

        return icon;
    }
}
