/*
 * Tree node for a host bus adapter under a host node, showing its card name, WWN and optional WWN
 * alias with a green or gray icon. One constructor takes a live chbacard and starts at status 0;
 * the other takes only WWN bytes and a card name, leaves the card null and starts at status 1.
 * Host lookups are delegated to the parent hwmask_hosttree_host, and each status change rebuilds
 * text and icon through Calc_NodeText_And_Icon.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_hosttree_hba extends hwmask_tree_obj
{
	private int status = 0;
	
	private static final String onlineImage = "hwmask_hba_green.gif"; //$NON-NLS-1$
	private static final String offlineImage = "hwmask_hba_gray.gif"; //$NON-NLS-1$
	
	private chbacard hba=null;
	
	private String NodeText = null;
	
	private ImageIcon icon = null;
	
	// 下Fc卡的 Host Server
	private hwmask_hosttree_host Host;
	
	private byte[] wwn;
	
	private String CardName;
	
	private String wwn_name = null;
	
	/**
	 * The card name is read once here; getCardName keeps that value while getHbaName asks the card
	 * on each call.
	 */
	public hwmask_hosttree_hba(chbacard hba, hwmask_hosttree_host host, String wwn_name)
	{
		super();
		
		this.hba=hba;
		Host=host;
		CardName=hba.getName();
		status=0;
		wwn=hba.getwwn();
		this.wwn_name=wwn_name;
		
		// 計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	public hwmask_hosttree_hba(hwmask_hosttree_host host, byte[] wwn,String CardName,
							  String wwn_name)
	{
		super();
		
		hba=null;
		Host=host;
		
		this.wwn=wwn;
		
		this.CardName=CardName;
		status=1;
		
		this.wwn_name=wwn_name;
		
		// 計算文字及圖示
		Calc_NodeText_And_Icon();
	}
	
	public String getHostName()
	{
		return Host.getHostName();
	}
	
	public cserver getHost()
	{
		return Host.getHost();
	}
	
	public hwmask_hosttree_host getHostTreeHost()
	{
		return Host;
	}
	
	public chbacard getHba()
	{
		return hba;
	}
	
	/**
	 * Nodes built without a card return an empty string here, not the stored CardName.
	 */
	public String getHbaName()
	{
		if(hba == null)
		{
			return ""; //$NON-NLS-1$
		}else
		{
			return hba.getName();
		}
	}
	
	public String getCardName()
	{
		return CardName;
	}
	
	public int getType()
	{
		return hwmask_define.HOST_HBA;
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
	 * The hex text is produced from the stored bytes on every call; nothing is cached.
	 */
	public String getWWN()
	{
		return pub_util.BytesToHexStringR2L(wwn,true);
	}
	
	public byte[] getwwn()
	{
		return wwn;
	}
	
	public String toString()
	{
		return NodeText;
	}
	
	public String getNodeText()
	{
		return NodeText;
	}
	
	public javax.swing.ImageIcon getIcon()
	{
		return icon;
	}
	
	public void Calc_NodeText_And_Icon()
	{
		// A non-null wwn_name is shown as an alias; the braces are passed as arguments, since an
		// unquoted brace in a MessageFormat pattern would be read as a placeholder.
		if(wwn_name != null)
		{
			NodeText = MessageFormat.format(Messages.getString("hwmask_hosttree_hba_{0},_WWN{1}_{2}{3}{4}"), //$NON-NLS-1$
											CardName,getWWN(),"{",wwn_name,"}"); //$NON-NLS-1$ //$NON-NLS-2$
			// Debug mode switches to a pattern that also shows the card id and address, which only
			// a node built with a card can supply.
			if(cdebug.isDebug() && hba!=null)
			{
				NodeText = MessageFormat.format(Messages.getString("hwmask_hosttree_hba_{0},_WWN{1}_[{2}]__cardId___{3}_getCardAddress()___{4}"), //$NON-NLS-1$
												CardName,getWWN(),wwn_name, String.valueOf(hba.getCardId()), String.valueOf(hba.getCardAddress()));
			}
		}
		else
		{
			NodeText = MessageFormat.format(Messages.getString("hwmask_hosttree_hba_{0},_WWN{1}"), //$NON-NLS-1$
					CardName,getWWN());
			if(cdebug.isDebug() && hba!=null)
			{
				NodeText = MessageFormat.format(Messages.getString("hwmask_hosttree_hba_{0},_WWN{1}___cardId___{2}__getCardAddress()___{3}"), //$NON-NLS-1$
						CardName,getWWN(), String.valueOf(hba.getCardId()), String.valueOf(hba.getCardAddress()));
			}
		}
		
		// Only status 1 selects the gray image; 0 and any other value use green. A failed load
		// raises a WARNING through rsexception and leaves icon null.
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
}
