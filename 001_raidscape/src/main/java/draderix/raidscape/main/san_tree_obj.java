/*
 * Declares what the renderer and tree view read from each node's user object: its text, icon, type
 * and status.
 */
package draderix.raidscape.main;

import javax.swing.ImageIcon;

public abstract class san_tree_obj 	{

	san_tree_obj() {}

	public abstract String getNodeText();

	public abstract void setStatus(int flag);

	public abstract ImageIcon getIcon();

	public abstract String toString();

	public abstract int getType();
	
	public abstract int getStatus();

}
