package draderix.raidscape.main;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import draderix.raidscape.util.cenv;

/*
 * Base dialog with ESC/Enter key handling, centering and close notification.
 */
public class rs_dialog extends JDialog
	implements WindowConstants {
	/**
	 * Owner passed to the constructor; getParentWindow walks up through it once this dialog is
	 * disposed.
	 */
	protected Window parentWindow = null;

	
	public rs_dialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		parentWindow = parent;
		localInit();
	}

	public rs_dialog(Dialog parent, String title, boolean modal) {
		super(parent, title, modal);
		parentWindow = parent;
		localInit();
	}

	public rs_dialog() {
		// The owner is a new Frame that is never shown; as it is neither an rs_dialog nor a
		// JFrame, getParentWindow returns null after disposal.
		this(new Frame(), null, false);
	}

	public rs_dialog(Frame owner) {
		this(owner, null, false);
	}

	public rs_dialog(Frame owner, boolean modal) {
		this(owner, null, modal);
	}

	public rs_dialog(Frame owner, String title) {
		this(owner, title, false);
	}

	public rs_dialog(Dialog owner) {
		this(owner, null, false);
	}

	public rs_dialog(Dialog owner, boolean modal) {
		this(owner, null, modal);
	}

	public rs_dialog(Dialog owner, String title) {
		this(owner, title, false);
	}

	private void localInit() {
		cenv.setLookAndFeel(); // always call this first

		initJComponent();
		MakeEscapeKeyEnable();
		reg_close_listener();
	} 

	/**
	 * Centers the dialog over the main frame, or over the screen if it does not fit there.
	 */
	public void positionDialog() {
		// Get the size and screen location of the main form, and center our dialog 
		// within it.
		Rectangle	p = raidscapemain.rsMainFrame.getParentBounds();
		Rectangle   r = getBounds();
		Dimension   d = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: parent 800x600 at (100,50) and dialog 400x300 give offsets 200,150 and location
		// (300,200); a dialog larger than the parent gets offset 0 and aligns with the parent's
		// top-left corner.
		int offx = (p.width - r.width)/2, offy = (p.height - r.height)/2;
		if (offx < 0)
			offx = 0;
		if (offy < 0)
			offy = 0;
		int newx = p.x + offx, newy = p.y + offy;
		if (newx + r.width > d.width)
			newx = d.width - r.width;
		// After the clamp above, newx + width equals the screen width, so the 10 pixel margin
		// fails and any right-edge clamp ends in screen centering; the bottom needs 50 pixels
		// spare.
		if (newx + r.width + 10 > d.width || newy + r.height + 50 > d.height) {
			// still doesn't fit.  Just center it.
			newx = (d.width - r.width) / 2; newy = (d.height - r.height) / 2;
			if (newx < 0)
				newx = 0;
			if (newy < 0)
				newy = 0;
		}
		// Also catches a parent placed partly off screen at negative coordinates.
		if (newx < 0) newx = 0;
		if (newy < 0) newy = 0;	
		setLocation(newx,newy);
	}

	/** 
	 * Resize and show the dialog.  
	 */
	public void showDialog() {				
		// pack() must come first because positionDialog reads the packed bounds; for a modal
		// dialog setVisible(true) returns only after the dialog is hidden.
		pack();
		positionDialog();
		setResizable(false);
		setVisible(true);
	}

   /**
     * isDisposed is set to true to signal to the owner
     * that this dialog has been disposed.
     */
    private boolean isDisposed = false;
    
    /**
     * Override dispose() to set isDisposed to true
     */
    public void dispose() {
	// Set before super.dispose() so getParentWindow sees the disposal even when the swallowed
	// IllegalStateException is thrown.
	isDisposed = true;

	try {
	    super.dispose();
	}
	catch (IllegalStateException e) {
	    // just eat it 
	}
    }

	private KeyStroke  EnterkeyStroke = null;
	private KeyStroke  ESCkeyStroke = null;

	public void initJComponent() {	
		// Closing from the title bar disposes the dialog, which fires windowClosed and so
		// release_resouce.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}	
	
	/* make ESC key trigger ActiveCloseButton() */
	
	public void MakeEscapeKeyEnable() {
		ESCkeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	
		if( ESCkeyStroke != null ) {
			// WHEN_IN_FOCUSED_WINDOW fires wherever focus sits inside the dialog;
			// ActiveCloseButton does nothing unless a subclass overrides it.
			getRootPane().registerKeyboardAction(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								ActiveCloseButton();
							}
						},
			ESCkeyStroke,JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	public void MakeEscapeKeyDisable() {
		if (ESCkeyStroke != null)
			getRootPane().unregisterKeyboardAction(ESCkeyStroke);
		ESCkeyStroke = null;
	}
	
	public void ActiveCloseButton() {
	}

	/* make Enter key trigger ActiveDefaultButton() */	
	
	public void MakeEnterKeyEnable() {
		// localInit does not call this; Enter handling is on only for subclasses that enable it.
		EnterkeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	
		if( EnterkeyStroke != null ) {
			getRootPane().registerKeyboardAction(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								ActiveDefaultButton();
							}
						},
			EnterkeyStroke,JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	public void MakeEnterKeyDisable() {
		if (EnterkeyStroke != null)
			getRootPane().unregisterKeyboardAction(EnterkeyStroke);
		EnterkeyStroke = null;
	}
	
	public void ActiveDefaultButton() {
	}	
	
	
	boolean fComponentsAdjusted = false;
	
	// Translate all components between the time when the dialog has been sized and 
	// when it is laid out.
	public void addNotify() {
		// The size is read before the peer exists, when insets are not yet known; it is treated as
		// the client area. Example: 300x200 with insets 23 top and 4 on the other sides becomes
		// 308x227.
		Dimension size = getSize();
		super.addNotify();
		// addNotify runs again when a disposed dialog is shown anew; the flag keeps insets from
		// being added twice.
		if (fComponentsAdjusted) {
			return;
		}

		// Only adjust initially
		// Adjust size of frame so client area is equal to the requested size of the form
		// this must be the first thing that happens when the dialog is opened.

		setSize(getInsets().left + getInsets().right + size.width, 
			getInsets().top + getInsets().bottom + size.height);

		Component   components [] = getComponents ();
		for (int i = 0; i<components.length ; i++){
			Point location = components [i].getLocation ();
			location.translate (getInsets().left, getInsets().top);
			components [i].setLocation(location);
		}
		fComponentsAdjusted = true;
	}
	
    public Window getParentWindow(){
    	// Returns this while open; once disposed, climbs the chain of disposed rs_dialog owners,
    	// maps a JFrame owner to the main frame, and returns null for any other owner.
    	if (!isDisposed) // myself is still visible
    		return this;
    	
    	if (parentWindow == null)
    		return null;
    	
    	// myself isDisposed
    	if (parentWindow instanceof rs_dialog){
    		return ((rs_dialog)parentWindow).getParentWindow();
    	}
    	
		if (parentWindow instanceof JFrame) /* MainFrame*/		
    		return raidscapemain.rsMainFrame;
    	
    	return null;
    }
	
	// close myself after a delay
	protected void delayCloseMe(final long millis){
		// ActiveCloseButton runs on this new thread, not on the event dispatch thread; an
		// interrupt ends the wait early and still closes.
		Thread t 	= 	new Thread (new Runnable (){
			public void run (){
				try { Thread.sleep (millis); }
				catch (Exception ex) {
				}
				ActiveCloseButton();
			}
		});
		t.start ();
	}
	
	static class windowListener extends WindowAdapter {
		private final rs_dialog owner;

		windowListener(rs_dialog ow) {
			owner = ow;
		}
		
		/**
		 * windowClosed fires only after dispose, not when the dialog is merely hidden.
		 */
		public void windowClosed(WindowEvent e) {
			owner.release_resouce (e);
		}
	}
	
	public void reg_close_listener(){
		addWindowListener (new windowListener(this));
	}
	
	public void release_resouce (WindowEvent e){
		release_resouce ();
	}
	
	public void release_resouce (){
		// subclasses override to release their resources
	}
}
