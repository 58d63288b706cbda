package draderix.raidscape.util;

import java.awt.Dimension;

import javax.swing.JProgressBar;

//=============================================================================
// Class: FixWidthJProgressBar
//
// Description:
// 1. this is a wrapper class over JProgressBar, for purpose to have a fix width
//	  when a positive width is given.
//=============================================================================
public class FixWidthJProgressBar extends JProgressBar
{
	/**
	 * A value of 0 or less keeps the width Swing computes.
	 */
	private int fixWidth;
	
	public FixWidthJProgressBar(int _fixWidth)
	{
		fixWidth = _fixWidth;
	}

	/**
	 * All three sizes are pinned so no layout manager can resize the width. Height is left to the
	 * superclass.
	 */
	public Dimension getMaximumSize()
	{
		Dimension dim = super.getMaximumSize();
		if (fixWidth > 0)
			dim.width = fixWidth;
		return dim;
	}

	public Dimension getMinimumSize()
	{
		Dimension dim = super.getMinimumSize();
		if (fixWidth > 0)
			dim.width = fixWidth;
		return dim;
	}
	
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		if (fixWidth > 0)
			dim.width = fixWidth;
		return dim;
	}
}
