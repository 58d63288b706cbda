/*
 * Tree node for a disk reached through an HBA mapping, keeping the wwnmap and cpath it was built
 * from and labeling itself from both. The icon is the same image whatever the status.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_hosttree_disk extends hwmask_tree_obj
{
	private int status = 0;
	
	private static final String Image = "hwmask_disk.gif";
	
	private hwmask_storagetree_wwnmap Map;
	
	private cpath Disk;
	
	private String NodeText = null;
	
	private ImageIcon icon = null;
	
	public hwmask_hosttree_disk(hwmask_storagetree_wwnmap map, cpath disk)
	{
		super();
		
		Map = map;
		Disk = disk;
		
		// 計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	public hwmask_storagetree_wwnmap getMap()
	{
		return Map;
	}
	
	public cpath getDisk()
	{
		return Disk;
	}
	
	public int getType()
	{
		return 5;
	}
	
	/**
	 * Status is stored but plays no part in the text or icon; the call only rebuilds both from the
	 * current cpath and map.
	 */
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
	
	
	public void Calc_NodeText_And_Icon()
	{
		// 格式化 tree node 的內容
		NodeText = MessageFormat.format(Messages.getString("hwmask_hosttree_disk_Disk_c{0}b{1}t{2}d{3}_DevName_is_{4}_(under_{5})"), //$NON-NLS-1$
				Integer.toHexString(Disk.getC()), Integer.toHexString(Disk.getB()), 
				Integer.toHexString(Disk.getT()), Integer.toHexString(Disk.getD()), Disk.getDevName(),
				Map.getHba().getName());
		
		try
		{
			icon = new ImageIcon(rsimage.getURLImagePath(Image));
		} catch(Exception e)
		{
			cerror error=new cerror("HW LUN Filter Icon("+Image+") not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new rsexception(error);
			icon = null;
		}
	}
	
	public String getNodeText()
	{
		return NodeText;
	}
	
	public javax.swing.ImageIcon getIcon()
	{
		return icon;
	}
}
