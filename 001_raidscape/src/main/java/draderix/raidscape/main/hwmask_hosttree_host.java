/*
 * Tree node for a host server, labeled with its address, name and operating system and drawn with
 * a green or gray icon. Built from a cserver it starts at status 0; built from plain strings it
 * has no cserver and starts at status 1. HBANumber and PartitionNumber are public counters this
 * class only sets to zero.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_hosttree_host extends hwmask_tree_obj
{
	private int status = 0;
	
	private static final String onlineImage = "hwmask_host_green.gif"; //$NON-NLS-1$
	private static final String offlineImage = "hwmask_host_gray.gif"; //$NON-NLS-1$
	
	private cserver host=null;
	
	private String NodeText = null;
	
	private ImageIcon icon = null;
	
	private String HostName;
	
	private String IPAddress;
	
	private String OS;
	
	public int HBANumber = 0;
	
	public int PartitionNumber = 0;
	
	/**
	 * Host must be non-null; name, OS and address are read once here and are not refreshed from
	 * the cserver later.
	 */
	public hwmask_hosttree_host(cserver Host)
	{
		super();
		
		host=Host;
		HostName = host.getName();
		OS = host.getOperatingSystem();
		IPAddress = host.getAddress();
		
		// 計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	public hwmask_hosttree_host(String hostname, String ip, String os)
	{
		super();
		
		this.host=null;
		HostName = hostname;
		IPAddress = ip;
		OS = os;
		this.status=1;
		
		// 計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	/**
	 * Null for nodes made by the string constructor, and hwmask_hosttree_hba.getHost passes that
	 * null through to its callers.
	 */
	public cserver getHost()
	{
		return host;
	}
	
	public String getHostName()
	{
		return HostName;
	}
	
	public String getIPAddress()
	{
		return IPAddress;
	}
	
	public String getOS()
	{
		return OS;
	}
	
	public int getType()
	{
		return hwmask_define.HOST_HOST;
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
		NodeText = MessageFormat.format(Messages.getString("hwmask_hosttree_host_{0}_{1}_({2})"), IPAddress, HostName, OS); //$NON-NLS-1$
		
		// Only status 1 selects the gray image; 0 and every other value fall back to green, and a
		// failed load leaves icon null.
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
