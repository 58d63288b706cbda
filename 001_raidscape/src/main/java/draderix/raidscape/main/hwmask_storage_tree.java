/*
 * A storage tree drawn with angled connector lines. handleSelectServer ignores a null path or a
 * null last node; otherwise it clears the server selection in cobjectregistry and refreshes menu
 * and toolbar enablement.
 */
package draderix.raidscape.main;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class hwmask_storage_tree extends JTree {

	public hwmask_storage_tree(DefaultTreeModel dtm) {

		super(dtm);

		putClientProperty("JTree.lineStyle", "Angled");

	}

	public DefaultMutableTreeNode FromTreeNode = null;
	
	public TreePath FromPath = null;
	
	public static boolean dragged = false;
	
	private static final int FREE = 1;
	private static final int ASSIGN = 0;

	public static void handleSelectServer(TreePath aPath) {

		if (aPath == null) {
			return;
		}

		DefaultMutableTreeNode Seltreenode = (DefaultMutableTreeNode) aPath.getLastPathComponent();

		if (Seltreenode == null) {
			return;
		}

		// The order is clear the server, clear the selection, then recompute enablement, so menus
		// see the cleared state.
		cobjectregistry.setSelectNULLServer();
		cobjectregistry.setSelected(null);
		cobjectregistry.enable_disable_Menu_Toolbar();

	}

}
