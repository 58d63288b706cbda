package draderix.raidscape.main;

import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import draderix.raidscape.util.rsexception;

/**
 * The Main View tree. Each rs_treenode is linked into its parent's child/sibling chain in
 * biggerThan order and shown by a DefaultMutableTreeNode at the same index of a JTree drawn with
 * cft_tree_CellRenderer. Callers run on any thread, so the model changes are queued on the event
 * thread in the order the chains were changed.
 */
public class rs_tree extends JScrollPane {
	/**
	 * Row shown at the top of the view. The frame lowers it when it takes rows out of the tree,
	 * and redraw scrolls back to it.
	 */
	public int sbVPosition = 0;

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree jtree = new JTree(treeModel);
	private rs_treenode topNode = null;			// first node of the top level
	private Hashtable nodes = new Hashtable();	// rs_treenode -> DefaultMutableTreeNode
	private boolean redrawPending = false;

	public rs_tree() {
		super();
		jtree.setRootVisible(false);
		jtree.setShowsRootHandles(true);
		// a double click opens the view; the handle expands
		jtree.setToggleClickCount(0);
		jtree.putClientProperty("JTree.lineStyle", "Angled");
		jtree.setCellRenderer(new cft_tree_CellRenderer());
		getViewport().add(jtree);

		jtree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				selectNode();
			}
		});
		// The hidden root has no rs_treenode; it is expanded when its first child comes.
		jtree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				if (event.getPath().getPathCount() > 1)
					getNode(event.getPath()).expand();
			}
			public void treeCollapsed(TreeExpansionEvent event) {
				if (event.getPath().getPathCount() > 1)
					getNode(event.getPath()).collapse();
			}
		});
		jtree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				TreePath path = jtree.getPathForLocation(event.getX(), event.getY());
				if (path == null)
					return;
				// A click on the node already selected selects it again, e.g. after a tab change
				// cleared the registry's selection.
				selectNode();
				if (event.getClickCount() == 2)
					cobjectregistry.showPrimaryView(getNode(path).getDataObject());
			}
		});
		getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent event) {
				sbVPosition = jtree.getClosestRowForLocation(0, event.getValue());
			}
		});
	}

	private static rs_treenode getNode(TreePath path) {
		return (rs_treenode)((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
	}

	void selectNode() {
		TreePath path = jtree.getSelectionPath();
		cobjectregistry.setSelected(path == null ? null : getNode(path).getDataObject());
		cobjectregistry.enable_disable_Menu_Toolbar();
	}

	public synchronized rs_treenode addTreeNode(cobjectregistry obj, rs_treenode parentNode)
		throws rsexception {
		final DefaultMutableTreeNode parentTn = 
			(parentNode == null) ? root : (DefaultMutableTreeNode)nodes.get(parentNode);
		if (parentTn == null)
			throw new rsexception("rs_tree.addTreeNode(): the parent node is not in the tree.");

		rs_treenode node = new rs_treenode(obj);
		node.parent = parentNode;
		node.setDepth(parentNode == null ? 0 : parentNode.getDepth() + 1);
		// The new node goes after every sibling that it is bigger than.
		rs_treenode prev = null;
		rs_treenode s = (parentNode == null) ? topNode : parentNode.child;
		int index = 0;
		for (; s != null && node.biggerThan(s); s = s.sibling, index++)
			prev = s;
		node.sibling = s;
		if (prev != null)
			prev.sibling = node;
		else if (parentNode == null)
			topNode = node;
		else
			parentNode.child = node;
		if (parentNode != null)
			parentNode.numberOfChildren++;

		final DefaultMutableTreeNode tn = new DefaultMutableTreeNode(node);
		final int at = index;
		nodes.put(node, tn);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				treeModel.insertNodeInto(tn, parentTn, at);
				if (parentTn == root)
					jtree.expandPath(new TreePath(root));
			}
		});
		return node;
	}

	/**
	 * Takes the node and all of its descendants out of the tree. A node that is no longer in the
	 * tree (removed with an ancestor) is ignored.
	 */
	public synchronized void removeTreeNode(rs_treenode node) throws rsexception {
		final DefaultMutableTreeNode tn = (DefaultMutableTreeNode)nodes.get(node);
		if (tn == null)
			return;
		rs_treenode prev = null;
		rs_treenode s = (node.parent == null) ? topNode : node.parent.child;
		for (; s != null && s != node; s = s.sibling)
			prev = s;
		if (prev != null)
			prev.sibling = node.sibling;
		else if (node.parent == null)
			topNode = node.sibling;
		else
			node.parent.child = node.sibling;
		if (node.parent != null)
			node.parent.numberOfChildren--;
		forget(node);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				treeModel.removeNodeFromParent(tn);
			}
		});
	}

	private void forget(rs_treenode node) {
		nodes.remove(node);
		for (rs_treenode c = node.child; c != null; c = c.sibling)
			forget(c);
	}

	/**
	 * Shows the texts and images that the registry has put into the nodes, then scrolls back to
	 * sbVPosition. Calls made before the queued redraw has run add nothing.
	 */
	public synchronized void redraw() {
		if (redrawPending)
			return;
		redrawPending = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (rs_tree.this) {
					redrawPending = false;
				}
				for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); )
					treeModel.nodeChanged((TreeNode)e.nextElement());
				Rectangle r = jtree.getRowBounds(sbVPosition);
				if (r != null)
					getVerticalScrollBar().setValue(r.y);
			}
		});
	}

	/**
	 * Adds and removes the SANpath devices chosen in the open view of the selected device set.
	 */
	public void doAddRemSP() {
		rs_view view = cobjectregistry.getPrimaryView(
			cobjectregistry.getSelected(cobjectregistry.SP_TOTALDEVICES));
		if (view instanceof addrem_view)
			((addrem_view)view).doAddRemSP();
	}
}
