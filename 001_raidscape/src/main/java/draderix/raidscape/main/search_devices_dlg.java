/*
 * Shows a "please wait" dialog with one OEM-specific message while devices are being searched. It
 * has no buttons. The layout pads the label vertically and sets a width floor, and the dialog
 * centers itself over its parent whenever it is shown. A window close hides and disposes it.
 */
package draderix.raidscape.main;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.myComponentUtil;

public class search_devices_dlg extends rs_dialog {

	/**
	 * Centers the dialog over its parent before showing it.
	 */
	public void setVisible(boolean b) {
		// Centers only on show. The constructor's setVisible(false) therefore never reads the
		// parent bounds.
		if (b) {
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();
			setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
		}
		super.setVisible(b);
	}

	public search_devices_dlg(Frame frame) {
		super(frame);

		//Hide the window firstly
		setVisible(false);

		//prompt
		label1.setText(OemMessages.getString("search_devices_dlg_Searching_PathShortName_devices_._Please_wait_...."));

		panelLabel.add(label1);

		//Add the panel
		panelTotal.setLayout(new BoxLayout(panelTotal, BoxLayout.Y_AXIS));
		// The 20-pixel vertical struts above and below pad the message.
		panelTotal.add(Box.createVerticalStrut(20));
		panelTotal.add(panelLabel);
		panelTotal.add(Box.createVerticalStrut(20));
		// In this vertical box the 300-pixel horizontal strut keeps the preferred width at least
		// 300 pixels, so a short message does not shrink the dialog.
		panelTotal.add(Box.createHorizontalStrut(300));

		//Add the boundary
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());

		getContentPane().add(panelTotal);

		setTitle(Messages.getString("search_devices_dlg_searching_devices"));

		//Add listeners
		addWindowListener(new SymWindow(this));
	}

	JLabel label1 = new JLabel();
	JPanel panelLabel = new JPanel();
	JPanel panelTotal = new JPanel();

	static class SymWindow extends WindowAdapter {
		
		private final search_devices_dlg owner;
		
		SymWindow(search_devices_dlg owner){
			this.owner = owner;
		}
		
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.search_devices_dlg_WindowClosing(event);
		}
	}

	void search_devices_dlg_WindowClosing(WindowEvent event) {
		// The dialog is hidden first and then disposed, which releases its window resources.
		setVisible(false);
		dispose();
	}
}
