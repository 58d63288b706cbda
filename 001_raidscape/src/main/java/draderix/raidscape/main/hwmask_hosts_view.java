/*
 * Holds the one hosts tree in a scroll pane created lazily by getInstance. The root node and tree
 * model are static, so every caller of getHostsTreeModel and getHostsTreeRoot shares the same tree
 * data. The tree appears only after init adds it to the viewport.
 */
package draderix.raidscape.main;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import draderix.raidscape.util.cenv;

public class hwmask_hosts_view extends JScrollPane
{
    public static DefaultMutableTreeNode hosts_root = 
        							new DefaultMutableTreeNode(new hwmask_hosttree_root());    
	protected static DefaultTreeModel hosts_treeModel = new DefaultTreeModel(hosts_root);
	private static hwmask_hosts_view instance = null;
	protected static hwmask_hosts_tree HostsTree;
	
	public static hwmask_hosts_view getInstance()
	{
		if (instance == null)
			instance = new hwmask_hosts_view();
		return instance;
	}
	
	private hwmask_hosts_view()
	{
		setSize(0, 0);

	    cenv.setLookAndFeel();

	    HostsTree = new hwmask_hosts_tree(hosts_treeModel);
	    // A row height of -1 lets the cell renderer set the height of each row.
	    HostsTree.setRowHeight(-1);
	    HostsTree.setCellRenderer(new hwmask_tree_cellRenderer());	    
	    HostsTree.setRootVisible(true);
	}
	
	/**
	 * Must be called once after getInstance, as hwmask_hosts_panel does; until then the scroll
	 * pane has no view.
	 */
	public void init()
	{
		getViewport().add(HostsTree, "Center");
	}
  	
	
	public static DefaultTreeModel getHostsTreeModel()
	{
		return hosts_treeModel;
	}
		    
	public static DefaultMutableTreeNode getHostsTreeRoot()
	{
		return hosts_root;
	}
}
