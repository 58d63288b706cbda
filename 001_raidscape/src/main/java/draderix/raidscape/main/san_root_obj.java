/*
 * Root node object of the Resource View tree. Its text and its toString are always the fixed root
 * text, and its type is ROOT_OBJ. The status starts ONLINE and is only stored and read back. The
 * icon is always the green image, whatever the status.
 */
package draderix.raidscape.main;

import javax.swing.ImageIcon;

import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

/**
 * User object of the Resource View tree's root node.
 */
public class san_root_obj extends san_tree_obj
{
	private int	status = san_define.ONLINE;
	private final static String onlineImage = "sanroot_green_col.gif";

	public san_root_obj()
	{
		super();
	}

	public int getType()
	{ 
		return san_define.ROOT_OBJ;
	}

	public void setStatus(int v)
	{
		status = v;
	}

	public String toString()
	{
		return getNodeText();
	}

	public String getNodeText()
	{
		return san_define.rootNodeText;
	}

    public int  getStatus()
	{
		return status;
	}

    public ImageIcon  getIcon()
	{
		try
		{
		    return new javax.swing.ImageIcon(rsimage.getURLImagePath(onlineImage));
	    }
	    catch (Exception e)
	    {
	        // Any failure to load the image comes here. A warning cerror is wrapped in an
	        // rsexception that is built but not thrown, and the caller gets a null icon.
	        cerror err = new cerror("san_root_obj.getIcon() Green Icon not found", "", cerror.WARNING);
	        new rsexception(err);
	        return null;
	    }
	}
}
