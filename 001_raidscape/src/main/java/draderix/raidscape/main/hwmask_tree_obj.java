package draderix.raidscape.main;

import javax.swing.ImageIcon;

/*
 * Base class for objects shown in the hardware mask trees.
 */
public abstract class hwmask_tree_obj
{
    public hwmask_object PropertyObj = null;  
    
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    hwmask_tree_obj() {}
    
    abstract public String getNodeText(); 
    abstract public void setStatus(int state);
    abstract public ImageIcon getIcon();
    abstract public String toString();
    abstract public int getType();
    abstract public int getStatus();
    
    /**
     * In the shown subclasses, setStatus calls this to rebuild text and icon.
     */
    abstract public void Calc_NodeText_And_Icon();
}
