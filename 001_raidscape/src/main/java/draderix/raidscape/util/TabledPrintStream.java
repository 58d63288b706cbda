/*
 * PrintStream that indents each println(String) line with a prefix built from IdentStr, four
 * spaces by default, and the current level. Callers raise and lower the level with incIdent and
 * decIdent around nested output, so the level is state shared across calls. Other print methods
 * write without the prefix.
 */
package draderix.raidscape.util;

import java.io.OutputStream;
import java.io.PrintStream;

//=============================================================================
// Class: TabledPrintStream
//
// Description:
// 1. this is a wrapper (super) class for all OutputStream and PrintStream, 
//    for purpose of easy output of tables cluster to file/window/stream
// 
//=============================================================================
public class TabledPrintStream extends PrintStream
{
	private int     	nIdent = 0;
	private String  	IdentStr = "    ";
	
	public TabledPrintStream(OutputStream outs)
	{
		super(outs);
	}
	
	public TabledPrintStream(OutputStream outs, int _nIdent)
	{
		super(outs);
		nIdent 		= _nIdent;
	}
	
	public TabledPrintStream(OutputStream outs, boolean autoFlush)
	{
		super(outs, autoFlush);
	}
	
	public TabledPrintStream(OutputStream outs, boolean autoFlush, int _nIdent)
	{
		super(outs, autoFlush);
		nIdent 		= _nIdent;
	}
	
	public void incIdent()
	{
		nIdent++;
	}
	
	public void decIdent()
	{
		// The level never goes below zero, so an extra decIdent call does nothing.
		if (nIdent > 0)
			nIdent--;
	}

	public String getIdentStr()
	{
		return IdentStr;
	}

	public void setIdentStr(String identStr)
	{
		IdentStr = identStr;
	}

	public void println(String str)
	{
		// The prefix uses IdentStr and the level as they are at the time of the call, so changing
		// either one affects only later lines.
		super.println(pub_util.dupStr(IdentStr, nIdent) + str);
	}
	
	
	//==================================================================
	// test function
	//==================================================================
	public static void main(String[] args)
	{
	}
}
