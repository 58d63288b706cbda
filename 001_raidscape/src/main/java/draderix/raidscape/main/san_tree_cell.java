/*
 * Draws each tree node as one reused label. The label takes the icon and text from the
 * san_tree_obj held as the node's user object, then paints a custom background behind the text.
 * Colours follow the static drag state of san_treeview: during a drag, the row that is highlighted
 * is the current drop target rather than the focused row. getTreeCellRendererComponent stores the
 * selection and focus flags that paint reads later, so it runs before each paint of a row.
 */
package draderix.raidscape.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class san_tree_cell extends JLabel implements TreeCellRenderer {

	protected static Font defaultFont=null;
	protected static final Color SelectedBackgroundColor =  new Color(0,0,128);

	static {
		try {
			defaultFont = new Font("Dialog", Font.BOLD, 12);
		} catch (Exception e) {}
	}

	private ImageIcon collapsedIcon;
	private ImageIcon expandedIcon;
	protected boolean selected ;
	protected boolean focus ;
	protected DefaultMutableTreeNode treeNode;

	public san_tree_cell() 	{
		super();
		setFont(defaultFont);
	}

	public Component getTreeCellRendererComponent(
			JTree     tree,
			Object    value,
			boolean selected,
			boolean expanded,
			boolean leaf,
			int      row,
			boolean focus)	{

		// A non-positive row height makes the tree ask this renderer for each row's preferred
		// height instead of using a fixed height.
		tree.setRowHeight(-1);
		treeNode = (DefaultMutableTreeNode)value;
		// A null user object skips the updates below, so the label keeps the icon and text of
		// whichever node was rendered before.
		san_tree_obj obj = (san_tree_obj)treeNode.getUserObject();

		if (obj != null) {
			String nodeText = obj.getNodeText();
			this.setIcon(obj.getIcon());
			this.setText(nodeText);
			this.setToolTipText(nodeText);
			if ((focus && !san_treeview.dragged)
				|| (san_treeview.dragged && treeNode ==  san_treeview.sanServerTreeNode))
				this.setForeground(Color.white);
			else
				this.setForeground(Color.black);
			this.setFont(defaultFont);

			this.selected = selected;
			this.focus = focus;
		}
		return this;
	}

	public void paint(Graphics g)
	{
		Icon ico = this.getIcon();
		Color bgClr;
		int ix=0;
		if (!san_treeview.dragged)	{
			if (selected && focus)
				bgClr = SelectedBackgroundColor;
			else if (this.getParent() != null)
				bgClr = this.getParent().getBackground();
			else
				bgClr = this.getBackground();
		} else	{
			if (san_treeview.sanServerTreeNode == treeNode)
				bgClr = SelectedBackgroundColor;
			else if (this.getParent() != null)
				bgClr = this.getParent().getBackground();
			else
				bgClr = this.getBackground();
		}

		g.setColor(bgClr);
		if (ico != null && this.getText() != null)	{
			// The fill starts just before the text, so the icon area keeps the parent's
			// background; with a 16-pixel icon and a gap of 4, the fill starts at x = 18.
			ix = ico.getIconWidth()+this.getIconTextGap();
			g.fillRect(ix-2,0
				,getWidth()-ix,getHeight());
		} else
			g.fillRect(0,0,getWidth(),getHeight());

		// An outline is drawn around a selected row that lacks focus, and around any selected row
		// during a drag.
		if ((selected && !focus)
			|| (san_treeview.dragged && selected))	{
			g.setColor(this.getForeground());
			if (ico != null && this.getText() != null)	{
				ix = ico.getIconWidth()+this.getIconTextGap();
				g.drawRect(ix-2, 0, getWidth()+1-ix,getHeight()-1);
			} else
				g.drawRect(0, 0, getWidth(),getHeight()-1);
		}
		// The icon and text are drawn last, on top of the background painted above.
		super.paint(g);
	}
}
