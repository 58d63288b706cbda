/*
 * Base window for the program's views. The constructor sets the look and feel, binds Escape to
 * ActiveCloseButton, registers a close listener and sets the frame icon. The first showView call
 * runs update() and then showDialog, which packs the frame and places it over the main frame.
 * Later calls only bring the window to the front. hide disposes the window, and the resulting
 * windowClosed event reaches the release_resouce hook. update, ActiveCloseButton and
 * release_resouce are empty here.
 */
package draderix.raidscape.main;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.rsimage;

public class rs_view extends JFrame implements java.util.Observer
{

	/**
	 * Observer callback; it is empty, so notifications have no effect on this class.
	 */
	public void update(Observable o, Object arg)
	{
	}

	/**
	 * Set once showView has displayed the window. hide does not clear it, so a showView after hide
	 * takes the bringToFront path.
	 */
	protected boolean initialized = false;

	/**
	 * showView calls this before the first display so view data can be loaded; it is empty here.
	 */
	public void update( )
	{

	}
	public void update(Object arg)
	{

	}

	public rs_view ( )
	{
		super();
		// Runs before the icon lookup, so the look and feel and the Escape and close bindings are
		// in place even when no icon image is returned.
		localInit ( );

		Image himg;
		if ((himg = rsimage.getFrameIconifiedImage (OemMessages.getString("littleAboutGif"))) != null)
		{
			setIconImage (himg);
		}

	}

	private void localInit ( )
	{
	    cenv.setLookAndFeel();
		MakeEscapeKeyEnable ( );
		reg_close_listener();
	}
	
	public void init_controls() {
		// do nothing
	}
	
	public void showDialog ( )
	{
		// Packing first makes getBounds below return the packed size that the centering uses.
		pack ( );

		// center on the main frame, falling back to the screen center if it doesn't fit
		Rectangle rsTools = raidscapemain.rsMainFrame.getParentBounds();
		Rectangle rcDialog = this.getBounds();
		Dimension scrDim = Toolkit.getDefaultToolkit ( ).getScreenSize();

			// Offsets that center the dialog inside the main frame's bounds. Example: a frame at
			// (100,50) sized 800x600 and a 400x300 dialog give offsets 200,150 and an origin of
			// (300,200).
			int xx = (rsTools.width - rcDialog.width) / 2;
			int yy = (rsTools.height - rcDialog.height) / 2;

		if (xx < 0)
		{
			xx = 0;
		}
		if (yy < 0)
		{
			yy = 0;
		}

		int horigin = rsTools.x + xx;
		int voirgin = rsTools.y + yy;

		// Pulls the dialog left so its right edge does not pass the screen width.
		if (horigin + rcDialog.width > scrDim.width)
		{
			horigin = scrDim.width - rcDialog.width;
		}

		// Needs a 10 px margin at the right and 50 px at the bottom, otherwise the dialog is
		// centered on the screen. Example: on a 1024x768 screen, a 300x500 dialog at (300,260)
		// needs 260+500+50=810 > 768, so it moves to (362,134).
		if ((horigin + rcDialog.width + 10 > scrDim.width) || (voirgin + rcDialog.height + 50 > scrDim.height))
		{
			xx = (scrDim.width - rcDialog.width) / 2;
			yy = (scrDim.height - rcDialog.height) / 2;
			if (xx < 0)
			{
				xx = 0;
			}
			if (yy < 0)
			{
				yy = 0;
			}
			horigin = xx;
			voirgin = yy;
		}

		// Final clamp so a dialog larger than the screen still starts at the top-left corner.
		if (horigin < 0)
		{
			horigin = 0;
		}
		if (voirgin < 0)
		{
			voirgin = 0;
		}

		this.setLocation(horigin, voirgin);
		this.setResizable (false);
		this.setVisible (true);
	}


	public synchronized void showView ( )
	{
		// synchronized, so two concurrent callers cannot both run the first-display branch.
		if (initialized)
		{
			bringToFront ( );
		}
		else
		{  // the first time to get called
			update ( );     // update the view's parameter
		    showDialog ( ); // show to user
			initialized = true;
		}
	}



	public synchronized void hide (Object vPlugoff)
	{
		if(cdebug.DEBUG_VIEW_OBJ)
		{
		    System.out.println ( );
			System.out.println ("View is: " + this.getClass().getName());
			System.out.println ("Object is: " + vPlugoff);
		}
		// Debug output comes first so it records the view and object before teardown. The registry
		// entry is removed before the window is disposed.
		cobjectregistry.removeView (vPlugoff, this);
		this.setVisible (false);
		dispose();

		java.lang.System.gc();
	}

	/**
	 * Disposes the window, ignoring an IllegalStateException.
	 */
	public void dispose ()
	{
		try
		{
			super.dispose ( );
		}
		catch (IllegalStateException e)
		{
		}
	}


  /**
   * essure this view bring to front  **/
	public void bringToFront ( )
	{
		toFront ( );
		requestFocus ( );
	}


	/**
	 * Kept so MakeEscapeKeyDisable can unregister the same keystroke.
	 */
	private KeyStroke ESCkeyStroke = null;

	/**
	 * registers the ESC key as a trigger for ActiveCloseButton **/
	public void MakeEscapeKeyEnable ( )
	{
		ESCkeyStroke = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0);
		if (ESCkeyStroke != null)
		{
			// WHEN_IN_FOCUSED_WINDOW fires the action whichever component inside this window has
			// focus.
			getRootPane().registerKeyboardAction(
				   new ActionListener()
				{
					public void actionPerformed (ActionEvent ev)
					{
						ActiveCloseButton ( );
					}
				}
				, ESCkeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		}
	}

	public void MakeEscapeKeyDisable ( )
	{
		if (ESCkeyStroke != null)
		{
			this.getRootPane().unregisterKeyboardAction(ESCkeyStroke);
		}
		ESCkeyStroke = null;
	}

	/**
	 * Target of the Escape key; empty, so Escape does nothing unless this is overridden.
	 */
	public void ActiveCloseButton ( )
	{

	}

	/**
	 * Ensures the inset adjustment in addNotify happens only once, even if addNotify runs again.
	 */
	boolean fComponentsAdjusted = false;




	/**
	 * Enlarges the frame by its insets and shifts the components
	 * accordingly, once.
	 */
	public void addNotify( )
	{
		// Size is read before super.addNotify because the frame's insets are known only once its
		// native peer exists.
		Dimension size = getSize();

		super.addNotify ( );

		if (fComponentsAdjusted)
		{
			return;
		}

		// Adjust components according to the insets
		setSize (getInsets().left+getInsets().right + size.width,
				getInsets().top+getInsets().bottom + size.height);

		  // Each child is shifted by the left and top insets. Example: insets 4/30 move a child at
		  // (10,10) to (14,40), and a 400x300 frame with insets 4,4,30,4 grows to 408x334.
		  Component components[] = getComponents();
		  for (int i = 0; i < components.length; i++)
		  {
		  	Point p = components[i].getLocation();
		  	p.translate (getInsets().left, getInsets().top);
		  	components[i].setLocation (p );
		  }
		  fComponentsAdjusted = true;
	}

	/**
	 * Returns the shared main frame field, not a per-view parent.
	 */
	public JFrame getParentWindow ( )
	{
		return raidscapemain.rsMainFrame;
	}

	public void reg_close_listener ( )
	{
		addWindowListener (new windowListener(this));
	}

	// internal class: releases the view's resources after the window is closed
	static class windowListener extends WindowAdapter
	{
		private final rs_view owner;

		windowListener (rs_view dlg)
		{
			owner = dlg;
		}

        @Override
		public void windowClosed (WindowEvent e)
		{
			// windowClosed is delivered after dispose, so closing the window or calling hide both
			// reach release_resouce.
			owner.release_resouce (e);
		}
	}
	
	public void release_resouce (WindowEvent e)
	{
		this.release_resouce ();
	}
	
	/**
	 * Hook for freeing view resources after the window closes; empty by default.
	 */
	public void release_resouce ()
	{
		// do nothing by default
	}

}
