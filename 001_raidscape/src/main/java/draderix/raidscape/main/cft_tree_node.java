package draderix.raidscape.main;

import javax.swing.Icon;

/**
 * This class holds on the text and icons for a tree node.
 */
public class cft_tree_node {
  private String text;

  private Icon ExpandedIcon;

  private Icon CollapseIcon;

  /**
   *
   * Constructor
   */
  public cft_tree_node(String txt, Icon collapse, Icon expanded) {
    // Icons are stored as given; a null icon makes getIcon return null for that state.
    text = txt;
    CollapseIcon = collapse;
    ExpandedIcon = expanded;
  }

  /**
   *
   * Returns the appropriate icon to use given the expansion state.
   */
  public Icon getIcon(boolean expanded) {
    if (expanded) {
      return ExpandedIcon;
    }
    
    return CollapseIcon;
  }

  /**
   *
   * Returns the expanded icon
   */
  public Icon getExpandedIcon() {
    return ExpandedIcon;
  }
  
  /**
   *
   * Returns the collapsed icon
   */
  public Icon getCollapseIcon() {
    return CollapseIcon;
  }
  
  /**
   *
   * Return text
   */  
	public String getText() {
	  return text;
	}
  
  /**
   *
   * Returns the text appearing in the tree for this node
   * @return String
   */
  public String toString() {
  	// A tree or list showing this object directly displays the same label the cell renderer uses.
  	return getText();
  }
}
