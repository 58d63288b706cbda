/*
 * Panel that sets the look and feel and fills its center with the san_tree returned by
 * san_tree.getInstance().
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import draderix.raidscape.util.cenv;

public class sp_treeview extends JPanel
{

    public sp_treeview()
    {
        cenv.setLookAndFeel();
        setLayout(new BorderLayout(0, 0));
        setSize(637, 465);
        sanTree = san_tree.getInstance();
        add("Center", sanTree);
    }

    san_tree sanTree;
}
