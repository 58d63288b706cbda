package draderix.raidscape.main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree Renderer
 */
public class hwmask_tree_cellRenderer extends JLabel
    implements TreeCellRenderer
{

    // Font and colors
protected static Font defaultFont;
/**
 * Dark blue background for the selected, peer or drop-target row. It pairs with the white text set
 * below.
 */
protected static final Color SelectedBackgroundColor = new Color(0,0,0x80);
protected boolean selected;
protected boolean focus;
protected DefaultMutableTreeNode treeNode;
    private ImageIcon collapsedIcon;
    private ImageIcon expandedIcon;

    private boolean Drawpeer = false;
    
    /**
     * If creation fails, defaultFont stays null.
     */
    static
    {
        try
        {
            defaultFont = new Font("Dialog",Font.BOLD,12);
        }
        catch (Exception ex){}
    }

    public hwmask_tree_cellRenderer()
    {
        super();
        setFont(defaultFont);
    }

    /**
     * Widens the preferred size by the icon width plus a small gap.
     *
     * @return  The dimensions of this renderer.
     */
    public Dimension getPreferredSize()
    {
        // Adds a 3 px gap plus the icon width. Example: 100 px text, 16 px icon gives 119 px.
        Dimension d = super.getPreferredSize();
        if (d != null)
        {
            Icon i = getIcon();
            int a = 3;
            if (i != null)
                a += Math.max(0, i.getIconWidth());
            d = new Dimension(d.width + a, d.height);
        }
        return d;
    }

    /**
     * Sets icon, text and colors for the given tree node.
     *
     * @param tree  the tree
     * @param value the tree node
     * @param sel   whether the node is selected
     * @param expanded  whether the node is expanded
     * @param leaf  whether the node is a leaf
     * @param level the row
     * @param hasFocus  whether the node has focus
     * @return this renderer
     */
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int level,
                                                  boolean hasFocus)
    {


        // value must be a DefaultMutableTreeNode whose user object is a hwmask_tree_obj or null.
        // Anything else throws ClassCastException.
        treeNode = (DefaultMutableTreeNode)value;

        hwmask_tree_obj user_obj = (hwmask_tree_obj)treeNode.getUserObject();

        // The peer node is highlighted regardless of selection or drag.
        Drawpeer = (treeNode == hwmaskview.peerTreeNode) ? true: false;
        //check if dragged
        boolean Dragged = (hwmask_hosts_tree.dragged || hwmask_storage_tree.dragged)? true: false;

        // With no user object, the label keeps the text, icon and flags from the previously
        // rendered row.
        if (user_obj != null)
        {
            String displayStr   = user_obj.getNodeText();
            setIcon(user_obj.getIcon());
            setText(displayStr);
            
            setToolTipText(displayStr);

            // && binds tighter than ||. Text is white when focused and not dragging, or on the
            // drop target during a drag, or on the peer node.
            if (hasFocus && !Dragged || Dragged && (treeNode == hwmaskview.Drop_Target_Node) || Drawpeer)
                setForeground(Color.white);
            else
                setForeground(Color.black);
            
            setFont(defaultFont);

            // Stored for paint(), which is called after this method returns.
            selected = sel;
            focus = hasFocus;
        }
        return this;
    }

    public void paint(Graphics g)
    {
        Color bColor;
        Icon currentI=getIcon();
        
        boolean Dragged = (hwmask_hosts_tree.dragged || hwmask_storage_tree.dragged)? true: false;
  
        if (Dragged == false)
        {
            if ((selected && focus) || Drawpeer)
                bColor=SelectedBackgroundColor;
            else if (getParent()!=null)
                bColor=getParent().getBackground();
            else
                bColor=getBackground();
        }
        else
        //either dragged from host or from target
        {
            if (hwmaskview.Drop_Target_Node == treeNode)
                bColor=SelectedBackgroundColor;
        
            else if (getParent()!=null)
                bColor=getParent().getBackground();

            else
                bColor=getBackground();
            
        }

        g.setColor(bColor);

        // The fill starts 2 px left of the text and leaves the icon area unpainted. Example: 16 px
        // icon and 4 px gap gives a fill from x=18.
        if (currentI!=null&&(getText()!= null))
        {
            int imageOffset = currentI.getIconWidth()+
                                        getIconTextGap();
            g.fillRect(imageOffset - 2,0,getWidth()-imageOffset,getHeight());
        }
        else
            g.fillRect(0,0,getWidth(),getHeight());

        // A border marks selection without focus, selection during a drag, and the peer node.
        if (selected && !focus || Dragged && selected || Drawpeer)
        {
            g.setColor(getForeground());
            if (currentI!=null&&(getText()!=null))
            {
                int imageOffset = currentI.getIconWidth()+
                                  getIconTextGap();
                g.drawRect(imageOffset - 2, 0, getWidth() + 1 - imageOffset, getHeight()-1);
            }
            else
                g.drawRect(0, 0, getWidth()-1, getHeight()-1);

        }
        // Called last so the icon and text are drawn over the background.
        super.paint(g);
    }
}
