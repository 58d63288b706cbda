/*
 * A JTree for hosts, plus static helpers that turn a selected tree path into the selected server
 * in cobjectregistry. handleSelectServer first clears the registry selection and refreshes menus
 * and toolbar. It then gives the node directly under the root to hosttreeSelected, which selects
 * that node's server only when it is a host node with a non-null host.
 */
package draderix.raidscape.main;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class hwmask_hosts_tree extends JTree
{
	public DefaultMutableTreeNode FromTreeNode		= null;
	
	public TreePath FromPath						= null;

	public static boolean dragged					= false;
	
    private static final int FREE					= 1;
    private static final int ASSIGN					= 0;
	
	public hwmask_hosts_tree(DefaultTreeModel model)
    {
		super(model);
		
        // The "Angled" client property draws connecting lines between parent and child nodes under
        // the Metal look and feel.
        this.putClientProperty("JTree.lineStyle", "Angled");

    }

	public static void handleSelectServer(TreePath treepath) 
	{		
        if (treepath == null)
        {
        	return;
        }
        cobjectregistry.setSelectNULLServer();
        cobjectregistry.setSelected(null);
        cobjectregistry.enable_disable_Menu_Toolbar();  
        // A path count of at least 2 means the path goes below the root; component 1 is the
        // top-level node, so selecting a deeper node still resolves to the host it belongs to.
        if (treepath.getPathCount() >= 2)
        { 
        	DefaultMutableTreeNode selnode = (DefaultMutableTreeNode) treepath.getPathComponent(1);
		
        	if (selnode == null)
        	{
        		return;
        	}
        	hosttreeSelected(selnode);
        }
	}
		
	
    public static void hosttreeSelected(DefaultMutableTreeNode selnode)
    {
        // A node whose user object is not a hwmask_tree_obj throws ClassCastException here; a
        // hwmask_tree_obj that is not a host node leaves the selection null.
        hwmask_tree_obj treeobj = (hwmask_tree_obj) selnode.getUserObject();
        if (treeobj instanceof hwmask_hosttree_host)
        {
            cserver server = ((hwmask_hosttree_host) treeobj).getHost();
            if (server != null)
            { 
            	cobjectregistry.setSelected(server);

            }
        }
      }
   

}
