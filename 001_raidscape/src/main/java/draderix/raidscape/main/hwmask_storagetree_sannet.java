package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * Storage Node
 */
public class hwmask_storagetree_sannet extends hwmask_tree_obj
{
    /**
     * Replaced by 0 in the constructor. The text and icon do not depend on this value.
     */
    private int status = 1;
    private static final String Image = "hwmask_sannet_green.gif";
    private String UID;
    
    private String pri_Serial;
    private String sec_Serial;
    private cift Ift = null;
    private String NodeText = null;
    private ImageIcon icon = null;
    public int PartitionNumber = 0;
    
    
    /**
     * Creates the node for the controller with the given primary serial
     * @param pri_serial primary serial number
     * @param ift the controller
     */
    public hwmask_storagetree_sannet(String pri_serial,  cift ift)
    {
        // Ift must be non-null, and its machine must have an owner. Calc_NodeText_And_Icon below
        // reads both without a check.
        this.pri_Serial = pri_serial;
        this.Ift     = ift;
        this.status  = 0;
        Calc_NodeText_And_Icon();
    }
    
    
    /**
     * Returns first element of IFT AA, if not AA returns itself
     * @return 
     */
    public cift getPrimIft()
    {
        // For an AA pair, the first controller stands for the node. For a single controller, the
        // node's own Ift is returned.
        if (Ift instanceof cift_aa)
            return ((cift_aa)Ift).getIft(0);
        else
            return Ift;
    }
    
    /**
     * Returns second element of IFT AA, null if not AA
     * @return 
     */
    public cift getSecIft()
    {
        if (Ift instanceof cift_aa)
            return ((cift_aa)Ift).getIft(1);
        else
            return null;
    }    
    
    
    /**
     * Set new IFT node
     */    
    private void getSANnetDependOnprimary()
    {
        cift o  = null;
        cift o1 = null;        
        
        //find the IFT objects in the registry
        int[] opNcodes = new int[] {12, 13};
        cobjectll ll = cobjectregistry.getObjects(opNcodes);        
        int total = ll.getTotalObjects();
        
        for (int i = 0; i < total; i++)
        {
            cobjectregistry orv = (cobjectregistry)ll.getObjectAt(i);
            if (orv == null) continue;
            
            Object co = orv.getDataObject();            
            if (co == null) continue;
            if (!(co instanceof cift)) continue;
            
            cift ift = (cift)co;
            if (ift.getNodeText().indexOf(pri_Serial)!= -1)
            {
               this.Ift = ift;
               this.status = 0;
               return; 
            }    
        }
    }
    
    
    /**
     * Returns the primary serial number
     */ 
    public String getPrimarySerial()
    {
        return pri_Serial;
    } 
    

    public String getUID()
    {
        return UID;
    }
    
    
    /**
     * Type of node
     * @return 
     */
    public int getType()
    {
        // wwnmap nodes return 103, so the node kind can be told apart without instanceof.
        return hwmask_define.STORAGE_SANNET;
    }
    
    
    /**
     * Set visual status of the node
     * @param state
     */    
    public void setStatus(int state)
    {
        status = state;
        // Recalculation also refreshes the UID and host name from Ift. The icon stays the same
        // single image for every status.
        Calc_NodeText_And_Icon();
    }
    
    
    /**
     * Status of the node
     * @return 
     */
    public int getStatus()
    {
        
        return status;
    }    
    
    
    /**
     * The agent that is managing this controller
     * @return 
     */
    public cserver getAgentHost()
    {
        // Null only when no controller is set. Otherwise the owner of the controller's machine is
        // returned unchecked.
        if (Ift== null)
            return null;
        else
            return ((Ift.getMachine()).getOwner());
    }    

    
    /**
     * Label for the node
     * @return 
     */
    public String toString()
    {
        return NodeText;
    } 
    
    
    /**
     * Returns userfriendly string to appear on screen
     * @return 
     */
    public String getNodeText()
    {
        return NodeText;
    }
    
    public String getSNString()
    {
         // The vendor ID and product ID come from the primary controller of an AA pair.
         cift ift = getPrimIft();     
       
         // Used as is only when there is no primary controller.
         String nodeText = MessageFormat.format(OemMessages.getString("hwmask_storagetree_sannet_SANnetSN{0}"), pri_Serial);  
         if (ift != null)
         {
              // Case-insensitive substring test. productID must not be null here.
              if (ift.productID.toUpperCase().indexOf("StorEdge".toUpperCase())!= -1)
                  nodeText = MessageFormat.format(OemMessages.getString("hwmask_storagetree_sannet_{0}_SANnetNameSN{1}"), ift.getVendorID(), pri_Serial);              
              else
                  nodeText = MessageFormat.format(Messages.getString("hwmask_storagetree_sannet_{0}_SANnet_SN_#{1}"), ift.getVendorID(), pri_Serial);              
         }
         return nodeText;
    }
    
    
    /**
     * Get full display text and icon name
     */
    public void Calc_NodeText_And_Icon()
    {       
        // Assumes Ift is non-null and refreshes the UID on every recalculation.
        UID = Ift.getUID();

        // getAgentHost() must not return null here, because its name is read directly.
        NodeText = MessageFormat.format(Messages.getString("hwmask_storagetree_sannet_{0}_[Managed_by_Host__{1}]"), getSNString(), getAgentHost().getName()); 

        // If the image cannot be loaded, the error is raised through rsexception and icon stays
        // null. Callers of getIcon must accept null.
        try{
            //Get the icon
            icon = new ImageIcon(rsimage.getURLImagePath(Image));
        }
        
        catch(Exception e)
        {
            cerror err = new cerror(MessageFormat.format(Messages.getString("hwmask_storagetree_sannet_HW_LUN_Filter_Icon({0})_not_found"), Image), "", cerror.WARNING);            
            new rsexception(err);
            icon = null;
        }    
    }
    
    
    /**
     * Node's symbol
     * @return 
     */
    public ImageIcon getIcon()
    {
        return icon;
    }    
}
