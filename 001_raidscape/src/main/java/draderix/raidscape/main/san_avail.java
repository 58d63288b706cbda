/*
 * Tree node for the available-LUN group. It holds a status value and a counter that callers raise
 * and lower as items are added or removed. The counter decides the node's label. The icon is
 * loaded from a fixed image name on each call.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class san_avail extends san_tree_obj
{
	private int	status = 0;
	private final static String onlineImage = "sanavail_green_col.gif";
	/**
	 * Counter behind the node label; inc and dec do not bound it, so it can go negative.
	 */
	private int totalAvailableSPD = 0;
	
	///////////////////////////////////////////////////////////////////////
	// funcs to be overridden
	public int getType()
	{ 
		return san_define.AVAILABLE_LUNS;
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
		// Zero or a negative count shows the plain label; otherwise the count fills {0}, e.g. 3
		// gives the pattern with "3" in place.
		if(totalAvailableSPD<=0)
			return OemMessages.getString("availLUNsNodeText");
		return MessageFormat.format(OemMessages.getString("san_avail_availLUNsNodeText[{0}]"), 
			new Object[] {String.valueOf(totalAvailableSPD)});
	}

    public int  getStatus()
	{
		return status;
	}

    public ImageIcon  getIcon()
	{
		try
		{
		    // A new ImageIcon is built on every call. Any exception logs a WARNING cerror through
		    // an rsexception and returns null, so callers must handle a missing icon.
		    return new javax.swing.ImageIcon(rsimage.getURLImagePath(onlineImage));
	    }
	    catch (Exception e)
	    {
	        cerror err = new cerror("san_avail.getIcon() Green Icon not found", "", cerror.WARNING);
	        new rsexception(err);
	        return null;
	    }
	}

	public int getTotalAvailableSPD()
	{
		return totalAvailableSPD;
	}

	public int incTotalAvailableSPD()
	{
		totalAvailableSPD++;
		return totalAvailableSPD;
	}
	public int decTotalAvailableSPD()
	{
		totalAvailableSPD--;
		return totalAvailableSPD;
	}

}
