/*
 * Table model for the property table of hwmask_sannet_prop_dlg. Each row is a child of the array
 * node that the dialog's static fields select, and isCellEditable checks that tree to decide which
 * cells may change. Column 2 cannot be toggled while the partition has map children that rely on
 * its current value. Column 3 depends on column 2 and on whether every filter map points to one
 * host. When a check blocks an edit, it shows an error dialog.
 */
package draderix.raidscape.main;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;

public class hwmask_Table_CustomModel extends DefaultTableModel
{
    public hwmask_Table_CustomModel( Object[] columnNames, int rowCount,hwmask_sannet_prop_dlg dlg ) 
    {
        super( columnNames, rowCount );
        ParentDlg = dlg;
    }

    /**
     * get class of a given column
     * 
     * @param columnIndex
     *                the index number of the column required
     * @return class of the given column
     */
    public Class getColumnClass( int columnIndex )
    {
        // Column classes come from row 0, so an empty table makes elementAt(0) throw, and every
        // row must hold the same type in each column.
        Vector vector = dataVector.elementAt( 0 );
        Object obj = ( vector ).elementAt( columnIndex );
        return obj.getClass();
    }

    public boolean isCellEditable( int row, int column )
    {
        // Uses the dialog's static OldServer: with no server, or a server without config
        // permission, every cell is read-only.
        if (hwmask_sannet_prop_dlg.OldServer==null)
            return false;
        if (!hwmask_sannet_prop_dlg.OldServer.hasConfigPermisssion())
            return false;
        
        Class required = getColumnClass( column );
        
        // Column 3 is editable only while column 2 in the same row is true; if column 3 is already
        // true, unchecking it is allowed only when PartMapToMostOneHost passes.
        if(column == 3)
        {    
            Vector vtr = dataVector.elementAt( row );
            
            if (!((Boolean)vtr.elementAt( column-1)).booleanValue())
            {
                return false;
            }
            else if ((( Boolean ) vtr.elementAt( column )).booleanValue())
            {
                return PartMapToMostOneHost(row);
            }
            return true;
        }
        // Which check applies depends on column 2's current value: when true, an
        // hwmask_storagetree_wwnmap child blocks unchecking; when false, an
        // hwmask_storagetree_allhosts child blocks checking.
        if(column == 2)
        {
            if (( Boolean )dataVector.elementAt( row ).elementAt( column ))
            {
                return !PartHaveHwMask(row);
            }
            else
                return !PartHaveNormalMask(row);
        }
        // Any other column is editable only if its row-0 value is a Boolean; the Boolean class is
        // looked up once and cached in class$java$lang$Boolean.
        return required == ( class$java$lang$Boolean == null ? ( class$java$lang$Boolean = class$( "java.lang.Boolean" ) )
              : class$java$lang$Boolean );
    }
     
    /**
     * Stops at the first child whose user object is an hwmask_storagetree_wwnmap, shows an error
     * and returns true; with no children, or none of that type, returns false.
     */
    private boolean PartHaveHwMask(int row)
    {
        //check existed a filter map
        DefaultMutableTreeNode PartNode = getPartNode(row);

        int nMap = PartNode.getChildCount();
        if (nMap == 0)
            return false;
        
        for(int j = 0; j< nMap;j++)
        {
            DefaultMutableTreeNode MapNode = (DefaultMutableTreeNode)PartNode.getChildAt( j );

            if (MapNode.getUserObject() instanceof hwmask_storagetree_wwnmap)
            {
                hwmask_storagetree_part oldPart =(hwmask_storagetree_part)PartNode.getUserObject(); 
                    
                JOptionPane.showMessageDialog(null,
                        oldPart.getNodeText() + Messages.getString("hwmask_Table_CustomModel__This_LUN_has_a_filter_map;_therefore,_you_cannot_uncheck_Hardware_Filter."), //$NON-NLS-1$
                        Messages.getString("Error"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);

                return true;
            }
        }
        return false;
    }
    
    /**
     * Same scan as PartHaveHwMask, but it looks for an hwmask_storagetree_allhosts child.
     */
    private boolean PartHaveNormalMask(int row)
    {
        //check existed a normalmap
        DefaultMutableTreeNode PartNode = getPartNode(row);

        int nMap = PartNode.getChildCount();
        if (nMap == 0)
            return false;
        
        for(int j = 0; j< nMap;j++)
        {
            DefaultMutableTreeNode MapNode = (DefaultMutableTreeNode)PartNode.getChildAt( j );

            if (MapNode.getUserObject() instanceof hwmask_storagetree_allhosts)
            {
                hwmask_storagetree_part oldPart =(hwmask_storagetree_part)PartNode.getUserObject(); 
                    
                JOptionPane.showMessageDialog(null,
                        oldPart.getNodeText() + Messages.getString("hwmask_Table_CustomModel__The_LD/LV_is_already_mapped._Host_LUN_filters_cannot_be_created._n_The_LD/LV_must_be_returned_to_the_storage_pool_before_activating_this_setting."), //$NON-NLS-1$
                        Messages.getString("Error"), //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);

                return true;
            }
        }
        return false;
    }
    
    private boolean PartMapToMostOneHost(int row)
    {
      // The error dialog is shown only when the check fails; the result is returned either way.
      boolean result = PartMapToMostOneHost_Ex(row);
      if (!result)
      {
          hwmask_storagetree_part oldPart = (hwmask_storagetree_part)getPartNode(row).getUserObject();
          
          JOptionPane.showMessageDialog(null,
                  oldPart.getNodeText() + Messages.getString("hwmask_Table_CustomModel__There_is_a_map_to_more_than_one_Host,_therefore,_the___Map_to_Multiple_Hosts___property_cannot_be_unchecked._Remove_the_map_to_multiple_hosts_before_changing_this_setting."), //$NON-NLS-1$
                  Messages.getString("Error"), //$NON-NLS-1$
                  JOptionPane.ERROR_MESSAGE);
      }
      
      return result;
    }
    /**
     * Gives each wwnmap child a key: the host address when its HBA has a host, otherwise the
     * child's index. The first key becomes the reference and any key that differs, ignoring case,
     * returns false. Two maps on hosts with the same address give true; maps with no HBA at
     * indexes 0 and 1 give keys "0" and "1", so false. Other children are skipped.
     */
    private boolean PartMapToMostOneHost_Ex(int row)
    {
        DefaultMutableTreeNode PartNode = getPartNode(row);

        int nMap = PartNode.getChildCount();
        if (nMap == 0)
            return true;
        
        String sCompareMark = ""; //$NON-NLS-1$
        for(int j = 0; j< nMap;j++)
        {
            DefaultMutableTreeNode MapNode = (DefaultMutableTreeNode)PartNode.getChildAt( j );

            if (MapNode.getUserObject() instanceof hwmask_storagetree_wwnmap)
            {
                hwmask_hosttree_hba hba = ((hwmask_storagetree_wwnmap)MapNode.getUserObject()).getHostTreeHba();
                if (hba == null)
                {
                    String nMaper = String.valueOf(j);
                    if (sCompareMark.equalsIgnoreCase( "" )) //$NON-NLS-1$
                        sCompareMark = nMaper;
                    
                    if (!sCompareMark.equalsIgnoreCase( nMaper ))
                        return false;
                }
                else
                {
                    cserver pServer = hba.getHost();
                    if (pServer == null)
                    {
                        String nMaper = String.valueOf(j);
                        if (sCompareMark.equalsIgnoreCase( "" )) //$NON-NLS-1$
                            sCompareMark = nMaper;
                        
                        if (!sCompareMark.equalsIgnoreCase( nMaper ))
                            return false;
                    }
                    else
                    {
                        String nMaper = pServer.getAddress();
                        if (sCompareMark.equalsIgnoreCase( "" )) //$NON-NLS-1$
                            sCompareMark = nMaper;
                        
                        if (!sCompareMark.equalsIgnoreCase( nMaper ))
                            return false;
                    }
                }
            }
        }
    return true;
    }
    
    private DefaultMutableTreeNode getPartNode(int row)
    {
        // Rows map in child order to the children of the node at the dialog's static OldItemIndex,
        // so row must be below that node's child count.
        DefaultMutableTreeNode ArrayNode = (DefaultMutableTreeNode)hwmask_sannet_prop_dlg.SANnetNodes.getObjectAt( hwmask_sannet_prop_dlg.OldItemIndex );
        DefaultMutableTreeNode PartNode = (DefaultMutableTreeNode)ArrayNode.getChildAt( row );
        
        if (cdebug.DEBUG){
            hwmask_storagetree_part storePart = (hwmask_storagetree_part)PartNode.getUserObject();
            cdebug.println( "part is: " + storePart.getNodeText() );
        }
        
        return PartNode;
    }

    /**
     * Looks up a class by name, used for the cached Boolean class.
     * 
     * @param className
     *                name of the class to search for.
     * @return the class if found.
     */
    static Class class$( String className )
    {
        try
        {
            // A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no
            // throws clause.
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    // Cached Boolean class
    static Class class$java$lang$Boolean;
    private hwmask_sannet_prop_dlg ParentDlg = null;

} // class
