/*
 * Tree node for the all-hosts entry, showing a fixed localized label and one icon. The label is
 * set once when the field is initialized, so Calc_NodeText_And_Icon only reloads the image and
 * setStatus stores a value that changes neither text nor icon. PartitionNumber is a public counter
 * this class only sets to zero.
 */
package draderix.raidscape.main;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_hosttree_allhosts extends hwmask_tree_obj
{
	private int status = 0;
	
	private static final String Image = "hwmask_allhosts.gif";
	
	private String NodeText = Messages.getString("hwmask_hosttree_allhosts_All_Hosts"); //$NON-NLS-1$
	
	private ImageIcon icon = null;
	
	public int PartitionNumber = 0;
	
	public hwmask_hosttree_allhosts()
	{
		super();
		
		// 計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	public int getType()
	{
		return hwmask_define.HOST_ALLHOSTS;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
		
		Calc_NodeText_And_Icon();
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public String toString()
	{
		return NodeText;
	}
	
	public String getNodeText()
	{
		return NodeText;
	}
	
	
	public void Calc_NodeText_And_Icon()
	{
		try
		{
			// If building the icon fails, a WARNING cerror is passed to rsexception and icon is
			// left null, so getIcon can return null.
			icon = new ImageIcon(rsimage.getURLImagePath(Image));
		} catch(Exception e)
		{
			cerror error=new cerror("HW LUN Filter Icon("+Image+") not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new rsexception(error);
			icon = null;
		}
	}
	
	public javax.swing.ImageIcon getIcon()
	{
		return icon;
	}
}
