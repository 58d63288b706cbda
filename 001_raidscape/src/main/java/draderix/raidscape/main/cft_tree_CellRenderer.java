package draderix.raidscape.main;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import draderix.raidscape.util.Messages;

/**
 * One renderer instance paints every cell, so treeNode and NodeObj only hold the node painted
 * last.
 */
public class cft_tree_CellRenderer extends DefaultTreeCellRenderer {
	private DefaultMutableTreeNode treeNode;
	private cft_tree_node NodeObj;

  
  /**
   *
   * Returns this renderer, set up with the icon and text of the given node
   */
public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // No need to handle the return value from the superclass --
    // we're going to return this.
    super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                       leaf, row, hasFocus);

    boolean found = false;
    Object obj;

    // Get the object in the tree node and keep the node in a field
    treeNode = (DefaultMutableTreeNode)value;
    obj = treeNode.getUserObject();

    // A node with no user object is drawn with the tree-root label and no icon.
    if (obj == null) {
      setIcon(null);

	setText(Messages.getString("cft_tree_CellRenderer_TREE"));

      return this;
    }

    if (obj instanceof cft_tree_node) {
      NodeObj = (cft_tree_node)obj;

      if (NodeObj != null) {
        setIcon(NodeObj.getIcon(expanded));

        setText(NodeObj.getText());

        found = true;
      }
    } else if (obj instanceof rs_treenode) {
      rs_treenode rstreenode = (rs_treenode)obj;

      if (rstreenode != null) {
        setIcon(new ImageIcon(rstreenode.getImage()));

        setText(rstreenode.getText());

        found = true;
      }
    }

    // Any other user object type is shown by its toString text with no icon.
    if (!found) {
      setIcon(null);

      setText(obj.toString());
    }

    return this;
  }
}
