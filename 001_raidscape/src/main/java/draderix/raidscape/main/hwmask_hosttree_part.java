/*
 * Tree node for a logical-drive partition, labeled with its SANnet serial number, logical volume
 * sequence number, partition number and size in MB, plus the list of HBA strings it is mapped to.
 * Each AppendHBAString or RemoveHBAString call edits that list and rebuilds the label, and
 * setStatus rebuilds it and picks a green or gray icon. The SANID is fetched from the
 * clogicaldrive on first use and cached. OemMessages patterns are chosen by whether the list is
 * empty and whether debug mode is on.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_hosttree_part extends hwmask_tree_obj
{
	private int status = 0;
	
	private static final String onlineImage = "hwmask_part_green.gif"; //$NON-NLS-1$
	private static final String offlineImage = "hwmask_part_gray.gif"; //$NON-NLS-1$
	
	private clogicaldrive part;
	
	private cobjectll StorageTreeMapNodes = new cobjectll();
	
	private String SANID;
	
	private Vector HBAString = new Vector();
	
	private String NodeText = null;
	
	private ImageIcon icon = null;
	
	public hwmask_hosttree_part(clogicaldrive part)
	{
		super();
		
		this.part=part;
		
		// 計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	public int getType()
	{
		return hwmask_define.HOST_PARTITION;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
		
		// 更新文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	public int getStatus()
	{
		return status;
	}
	
	/**
	 * The drive is asked only while no value is cached; if it returns null, the next call asks
	 * again.
	 */
	public String getSANID()
	{
		if(SANID == null)
		{
			SANID=part.getSANID();
		}
		return SANID;
	}
	
	public clogicaldrive getPart()
	{
		return part;
	}
	
	public String toString()
	{
		return NodeText;
	}
	
	public String getNodeText()
	{
		return NodeText;
	}
	
	/**
	 * Duplicates are allowed; a string appended twice appears twice in the label.
	 */
	public void AppendHBAString(String svr)
	{
		HBAString.addElement(svr);
		
		// 再次計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	/**
	 * Removes only the first entry equal to svr; an unknown string leaves the list and label
	 * untouched and skips the rebuild.
	 */
	public void RemoveHBAString(String svr)
	{
		int idx = HBAString.indexOf(svr);
		if(idx != -1)
		{
			HBAString.removeElementAt(idx);
			// 再次計算文字及圖示
			Calc_NodeText_And_Icon();
		}
	}
	
	public void Calc_NodeText_And_Icon()
	{
		// 格式化 tree node 的內容
		if (HBAString.size()>0)
		{
			String tempstr="";
			for(int i=1;i<HBAString.size();i++)
			{
				tempstr=new StringBuffer().append(tempstr).append(',').append((String)HBAString.elementAt(i)).toString();
			}
			
			NodeText = MessageFormat.format( OemMessages.getString("SANnetName__#{0},_Logical_Drive_{1}_Partition_{2}_[{3}_MB]_map_to_{4}{5}")  //$NON-NLS-1$
											, part.getSANnetSN()
											, String.valueOf(part.getSysDrv().getLogicalVolumeSeqNum())
											, String.valueOf(part.getSysDrv().getPartitionNumber())
											, String.valueOf(part.getSizeMB())
											, (String) HBAString.elementAt(0)
											, tempstr
											);
			
			// Debug mode adds the SANID, and these debug branches are the only places in this
			// class that trigger getSANID.
			if(cdebug.isDebug())
			{
				NodeText = MessageFormat.format( OemMessages.getString("SANnetName__#{0},_Logical_Drive_{1}_Partition_{2}_[{3}_MB]_map_to_{4}{5}SANID_is_{6}")  //$NON-NLS-1$
												, part.getSANnetSN()
												, String.valueOf(part.getSysDrv().getLogicalVolumeSeqNum())
												, String.valueOf(part.getSysDrv().getPartitionNumber())
												, String.valueOf(part.getSizeMB())
												, (String) HBAString.elementAt(0)
												, tempstr
												, getSANID()
												);
			}
		}else
		{
			NodeText = MessageFormat.format( OemMessages.getString("SANnetName__#{0},_Logical_Drive_{1}_Partition_{2}_[{3}_MB]")  //$NON-NLS-1$
											, part.getSANnetSN()
											, String.valueOf(part.getSysDrv().getLogicalVolumeSeqNum())
										    , String.valueOf(part.getSysDrv().getPartitionNumber())
											, String.valueOf(part.getSizeMB()) );
			if(cdebug.isDebug())
			{
				NodeText = MessageFormat.format( OemMessages.getString("SANnetName__#{0},_Logical_Drive_{1}_Partition_{2}_[{3}_MB]SANID_is_{4}")  //$NON-NLS-1$
												, part.getSANnetSN()
												, String.valueOf(part.getSysDrv().getLogicalVolumeSeqNum())
												, String.valueOf(part.getSysDrv().getPartitionNumber())
												, String.valueOf(part.getSizeMB())
												, getSANID()
												);
			}
		}
		
		// Status 1 selects the gray image; 0 and any other value use green. A load failure leaves
		// icon null after a WARNING cerror is raised through rsexception.
		switch(status)
		{
			case 0:
				try
				{
					icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
				} catch(Exception e)
				{
					cerror error=new cerror("HW LUN Filter Icon("+onlineImage+") not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					new rsexception(error);
					icon = null;
				}
				break;
			case 1:
				try
				{
					icon = new ImageIcon(rsimage.getURLImagePath(offlineImage));
				} catch(Exception e)
				{
					cerror error=new cerror("HW LUN Filter Icon("+offlineImage+") not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					new rsexception(error);
					icon = null;
				}
				break;
			default:
				try
				{
					icon = new ImageIcon(rsimage.getURLImagePath(onlineImage));
				} catch(Exception e)
				{
					cerror error=new cerror("HW LUN Filter Icon("+onlineImage+") not found", "", cerror.WARNING); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					new rsexception(error);
					icon = null;
				}
				break;
		}
	}
	
	public javax.swing.ImageIcon getIcon()
	{
		return icon;
	}
}
