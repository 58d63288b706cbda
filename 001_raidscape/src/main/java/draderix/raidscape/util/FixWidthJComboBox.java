package draderix.raidscape.util;

import java.awt.Dimension;

import javax.swing.JComboBox;

//=============================================================================
// Class: FixWidthJComboBox
//
// Description:
// 1. this is a wrapper class over JComboBox, for purpose to have fix and constant 
//	  width, independent of the open/close status of the combox, and independent 
//	  of the data size.
//=============================================================================
public class FixWidthJComboBox extends JComboBox
{
	/**
	 * A value of 0 or less keeps the width Swing computes.
	 */
	private int fixWidth = -1;
	
	public FixWidthJComboBox(int _fixWidth)
	{
		fixWidth = _fixWidth;
	}
	
	/**
	 * Maximum, minimum and preferred widths are all pinned, so layout managers can neither stretch
	 * nor shrink it. Height always comes from the superclass.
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
