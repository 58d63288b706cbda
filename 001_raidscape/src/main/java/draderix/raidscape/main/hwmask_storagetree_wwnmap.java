/*
 * A tree node for one WWN LUN map. It holds the map, an optional host-tree HBA node and an
 * optional display name. The constructor works out the starting status from the HBA node and then
 * calls Calc_NodeText_And_Icon. That method builds the label and picks the icon from status, and
 * setStatus calls it again. So the text and icon returned by the getters always match the current
 * status.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * Storage tree node for a WWN LUN map.
 */
public class hwmask_storagetree_wwnmap extends hwmask_tree_obj
{
    /**
     * Status codes as the icon switch reads them: 0 is online (green), 1 is offline (gray), 2 is
     * unknown (gray), and any other value is shown as online.
     */
    private int status = 0;
    private static final String onlineImage  =  "hwmask_storage_wwnmap_green.gif";
    private static final String offlineImage =  "hwmask_storage_wwnmap_gray.gif";
    /**
     * Unknown uses the same gray file as offline, so statuses 1 and 2 look the same in the tree.
     */
    private static final String unknownImage = "hwmask_storage_wwnmap_gray.gif";
    private cwwn_lunmap map;
    private String  NodeText = null;
    private String wwn_name  = null;
    private ImageIcon icon = null;
    /**
     * May be null, meaning the host is unknown; the label then says so instead of naming a host
     * and card.
     */
    private hwmask_hosttree_hba hba = null;
    
       
    /**
     * The status starts at 0 and becomes 1 when there is no HBA node or its card object is null.
     * The name may be null, in which case the map's WWN is shown instead, so map must then be
     * non-null.
     */
    public hwmask_storagetree_wwnmap(hwmask_hosttree_hba hba, cwwn_lunmap map, String name)
    {
        this.map = map;
        this.hba = hba;
        if (this.hba == null)
        {
            status = 1;
        }
        else if(this.hba.getHba() == null)
            status = 1;
        
        this.wwn_name = name;
        
        // Called last, so the label and icon reflect the status chosen just above.
        Calc_NodeText_And_Icon();
    }
    
    
    /**
     * Returns the hba chbacard object associated with this node
     * @return 
     */
    public chbacard getHba()
    {
        // Guards the node-absent case; a present node whose card is null also yields null.
        if (hba == null)
            return null;
        
        return hba.getHba();
    }
    
    
    /**
     * Returns the hwmask_hosttree_hba  object associated with this node
     * @return 
     */
    public hwmask_hosttree_hba getHostTreeHba()
    {
        return hba;
    }    
    

    /**
     * Returns a cwwn_lunmap object.
     * @return 
     */
    public cwwn_lunmap getMap()
    {
        return map;
    }    
    
    
    /**
     * Return type of node
     * @return 
     */
    public int getType()
    {
        return hwmask_define.STORAGE_MAP;
    }      
    
    
    /**
     * Sets status for this node
     * @param state
     */
    public void setStatus(int state)
    {
        // The icon depends on status, so the display is rebuilt right after the new value is
        // stored.
        status = state;
        Calc_NodeText_And_Icon();
    }
    
    
    /**
     * Returns node's status
     * @return 
     */
    public int getStatus()
    {
        return status;
    }
    
    
    /**
     * Returns node's name for tree display
     * @return 
     */
    public String toString()
    {
        return NodeText;
    } 
    
    
    /**
     * Returns node's name for tree display
     * @return 
     */
    public String getNodeText()
    {
        return NodeText;
    }
    

    /**
     * Get full display text and icon name
     */
    public void Calc_NodeText_And_Icon()
    {
        // An explicit name wins over the map's WWN. For example, a name "A" with host "h1" and
        // card "c0" fills {0}="A", {1}="h1", {2}="c0".
        if (wwn_name != null)
        {
            if (hba == null)
                NodeText = MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_WWN_{0}_(Unknown_Host)"), wwn_name); 
            else
            {
                String hostName = hba.getHostName();
                String hbaName  = hba.getCardName();
                NodeText = MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_WWN_{0}_({1}_{2})"), wwn_name, hostName, hbaName); 
            }
        }
        else
        {
            // This fallback is the only path that reads map.getWWN(), so a null map fails here
            // when no name was given.
            if (hba == null)
                NodeText = MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_WWN_{0}_(Unknown_Host)"), map.getWWN()); 
            else
            {
                String hostName = hba.getHostName();
                String hbaName  = hba.getCardName();
                NodeText = MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_WWN_{0}_({1}_{2})"), map.getWWN(), hostName, hbaName); 
            }
        }
        
        
        //Get the icon based on status of the node
        switch(status)
        {
            // Each case loads its image through rsimage. If loading throws, it logs a WARNING
            // cerror wrapped in rsexception and leaves icon null, and getIcon then returns null.
            case 0:
                try{
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                }
        
                catch(Exception e)
                {
                    cerror err = new cerror(MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_HW_LUN_Filter_Icon({0})_not_found") , onlineImage),"", cerror.WARNING);            
                    new rsexception(err);
                    icon = null;
                }
            break;
           
            case 1:
                try{
                    icon = new ImageIcon(rsimage.getURLImagePath(offlineImage));
                }
        
                catch(Exception e)
                {
                    cerror err = new cerror(MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_HW_LUN_Filter_Icon({0})_not_found"), offlineImage),"", cerror.WARNING);            
                    new rsexception(err);
                    icon = null; 
                }
            break;               
           
            case 2:
                try{
                    icon = new ImageIcon(rsimage.getURLImagePath(unknownImage));
                }
        
                catch(Exception e)
                {
                    cerror err = new cerror(MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_HW_LUN_Filter_Icon({0})_not_found"), unknownImage),"", cerror.WARNING);            
                    new rsexception(err);
                    icon = null; 
                }
            break;               
           
            // Any status outside 0 to 2, such as 5, is drawn with the online image.
            default:
                try{
                    //Get the icon
                    icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
                }
        
                catch(Exception e)
                {
                    cerror err = new cerror(MessageFormat.format(Messages.getString("hwmask_storagetree_wwnmap_HW_LUN_Filter_Icon({0})_not_found"), onlineImage), "", cerror.WARNING);            
                    new rsexception(err);
                    icon = null;
                }                
            break; 
        }
    }
    
    
    /**
     * Returns node's icon
     */
    public ImageIcon  getIcon()
    {
        return icon;
    }      

}
