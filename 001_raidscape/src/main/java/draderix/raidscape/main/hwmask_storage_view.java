/*
 * A single scroll pane shows one hwmask_storage_tree built on a static model whose root holds a
 * hwmask_storagetree_root. getInstance creates the view lazily, and the constructor builds and
 * configures the tree. init() must then put the tree into the viewport. The static model and root
 * are handed out so other code can add nodes that this tree then shows.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import draderix.raidscape.util.cenv;

public class hwmask_storage_view extends JScrollPane  {

	public static DefaultMutableTreeNode storage_root = new DefaultMutableTreeNode(	new hwmask_storagetree_root());

	
	protected static DefaultTreeModel storage_treeModel = new DefaultTreeModel(storage_root);

	private static hwmask_storage_view instance = null;
	
	public static hwmask_storage_view getInstance() {
		if (instance == null) {
			instance = new hwmask_storage_view();
		}
		return instance;
	}

	
	private hwmask_storage_view() {
		
		setSize(0, 0);
		
        cenv.setLookAndFeel();	
        
        StorageTree = new hwmask_storage_tree(storage_treeModel);
		// A non-positive row height makes each row take its height from the cell renderer.
		StorageTree.setRowHeight(-1);
		StorageTree.setCellRenderer(new hwmask_tree_cellRenderer());
		StorageTree.setRootVisible(true);
		

		
	}
		
	public void init() {
 
		getViewport().add(StorageTree, BorderLayout.CENTER);
		
	}
	
	public static DefaultTreeModel getStorageTreeModel() {
		return storage_treeModel;
	}

	public static DefaultMutableTreeNode getStorageTreeRoot() {
		return storage_root;
	}
	
	protected static hwmask_storage_tree StorageTree;
}
