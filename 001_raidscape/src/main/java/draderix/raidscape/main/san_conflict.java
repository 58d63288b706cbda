/*
 * Tree node for the conflicting-LUN group. It pairs a status value with a counter adjusted through
 * inc and dec. Unlike san_avail, the label always includes the count.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class san_conflict extends san_tree_obj
{
	private int	status = 0;
	private final static String onlineImage = "sanconflict_red_col.gif";
	/**
	 * Counter shown in the label; inc and dec change it without bounds, so it can drop below zero.
	 */
	private int totalConflictSPD = 0;
	
	///////////////////////////////////////////////////////////////////////
	// funcs to be overridden
	public int getType()
	{ 
		return san_define.CONFLICT_LUNS;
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
		// The count always fills {0}, so a count of 0 or below is displayed as that number.
		return MessageFormat.format(OemMessages.getString("san_conflict_conflictLUNsNodeText[{0}]"), 
			new Object[] {String.valueOf(totalConflictSPD)});
	}

    public int  getStatus()
	{
		return status;
	}

    public ImageIcon  getIcon()
	{
		try
		{
		    // The icon is rebuilt on each call. Failure reports a WARNING cerror through an
		    // rsexception and returns null.
		    return new javax.swing.ImageIcon(rsimage.getURLImagePath(onlineImage));
	    }
	    catch (Exception e)
	    {
	        cerror err = new cerror("san_confilct.getIcon() Green Icon not found", "", cerror.WARNING);
	        new rsexception(err);
	        return null;
	    }
	}

	public int getTotalConflictSPD()
	{
		return totalConflictSPD;
	}

	public int incTotalConflictSPD()
	{
		totalConflictSPD++;
		return totalConflictSPD;
	}
	public int decTotalConflictSPD()
	{
		totalConflictSPD--;
		return totalConflictSPD;
	}

}
