package draderix.raidscape.main;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of the Resource View windows (sp_*_view). Each one is kept in san_treeview.showViewList
 * and found again through the tree node it shows.
 */
public abstract class san_view extends rs_view
{
	public abstract DefaultMutableTreeNode getTreeNode();

	public abstract void windowClosing();
}
