/*
 * A modal dialog shows an animated progress image and a status line while LUN filter information
 * is gathered. The constructor builds one of two layouts, chosen by cenv.isOEM. run(), started on
 * its own thread by hwmask_splash, centers the dialog, dismisses splash.splashDlg if shown and
 * then blocks in setVisible(true) until the dialog is hidden. The Close button and the window's
 * close box both write 1 into hwmask_splash's shared timeout, and Escape presses Close once it is
 * visible.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.OemMessages;
import draderix.raidscape.util.cenv;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myLine;
import draderix.raidscape.util.myRect;
import draderix.raidscape.util.rsimage;

public class hwmask_splash_dlg extends JDialog implements Runnable {

	/**
	 * Owning splash thread; release_resouce drops this reference after the dialog is disposed.
	 */
	private hwmask_splash ss = null;

	/**
	 * Hiding the modal dialog returns setVisible(true) in showDialog, which ends run() on the
	 * dialog thread; disposal is left to hwmask_splash.run.
	 */
	void buttonOK_Clicked(ActionEvent event) {
		setVisible(false);
		hwmask_splash.setTimeout(1);
	}

	private void localInit() {
		cenv.setLookAndFeel();

		// HIDE_ON_CLOSE means the close box only hides, so windowClosed, and with it
		// release_resouce, fires only after dispose().
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		MakeEscapeKeyEnable();
		reg_close_listener();

	}

	private void MakeEscapeKeyEnable() {
		// Escape key clicks the close button when it is shown
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		if (key != null) {
			ActionListener actionListener = new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					// buttonOK stays hidden until hwmask_splash.run reveals it, so Escape does
					// nothing during the wait; doClick routes through SymAction just like a mouse
					// press.
					if (buttonOK.isEnabled() && buttonOK.isVisible())
						buttonOK.doClick(1);
				}
			};
			getRootPane().registerKeyboardAction(actionListener, key,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	public hwmask_splash_dlg(Frame frame, hwmask_splash ss) {
		super(frame);
		localInit();
		// Modal makes setVisible(true) block its calling thread, which is why hwmask_splash shows
		// the dialog on a separate thread.
		setModal(true);
		this.ss = ss;
		if (cenv.isOEM)
			init_OEM_Dialog();
		else
			init_DH_Dialog();

		setResizable(false);
		
		// Both layouts add animator1, so its icon is set once after either builder has run.
		animator1.setIcon(new ImageIcon(rsimage
				.getURLImagePath("progressfade.gif")));

		SymAction lSymAction = new SymAction();
		buttonOK.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);

	}

	/**
	 * Builds a single column of image, line, status label, line, animation and Close button, then
	 * places it in a horizontal box beside a 300-pixel vertical strut, so the content is at least
	 * 300 pixels tall.
	 */
	public void init_DH_Dialog() {
		setTitle(Messages.getString("hwmask_splash_dlg_Please_wait_for_a_moment")); //$NON-NLS-1$
		setVisible(false);

		imageViewer1
				.setIcon(new ImageIcon(rsimage.getURLImagePath(OemMessages
						.getString("bigAboutGif"))));

		panelImage.add(imageViewer1);

		horizontalLine1.setPreferredSize(new Dimension(300, 2));

		buttonOK.setText(Messages.getString("Close")); //$NON-NLS-1$
		buttonOK.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
		// Hidden until the wait ends; hwmask_splash.run shows it and hides borderPanel1 at the
		// same time.
		buttonOK.setVisible(false);

		labelServerCountTxt
				.setText(Messages
						.getString("hwmask_splash_dlg_Getting_LUN_Filter_Information.")); //$NON-NLS-1$
		labelServerCountTxt.setHorizontalAlignment(SwingConstants.CENTER);

		panelLabel.add(labelServerCountTxt);

		horizontalLine2.setPreferredSize(new Dimension(300, 2));

		borderPanel1.setLayout(new BorderLayout());
		borderPanel1.add(animator1);
		animator1.setAlignmentY(Component.CENTER_ALIGNMENT);
		animator1.setOpaque(true);

		// fill NONE keeps each component at its preferred size, and anchor CENTER centers it in
		// its cell.
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.CENTER;
		paneConstraints.insets = new Insets(2, 2, 2, 2);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;

		panelTotal.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelImage,
				paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, horizontalLine1,
				paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelLabel,
				paneConstraints, 0, 2, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, horizontalLine2,
				paneConstraints, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, borderPanel1,
				paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, buttonOK,
				paneConstraints, 0, 5, 1, 1);

		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.X_AXIS));
		getContentPane().add(panelTotal);

		getContentPane().add(Box.createVerticalStrut(300));

		// pack() must run after every add so the size is final, because showDialog centers the
		// dialog using getBounds.
		pack();
	}

	/**
	 * Builds a 310 by 30 purple banner, the about image scaled into a strip, a 130-pixel spacer,
	 * then line, status label, line, animation and Close button, with a 310-pixel vertical strut
	 * added beside the rows.
	 */
	public void init_OEM_Dialog() {
		setTitle(Messages.getString("hwmask_splash_dlg_Please_wait_for_a_moment")); //$NON-NLS-1$
		setVisible(false);
		JPanel colorPanel = new JPanel();
		colorPanel.setBackground(new Color(117, 68, 149));
		colorPanel.setPreferredSize(new Dimension(310, 30));
		colorPanel.setMinimumSize(new Dimension(310, 30));

		// Rescale the about image to fit the banner
		ImageIcon icon = new ImageIcon(rsimage
				.getURLImagePath(OemMessages.getString("bigAboutGif")));
		ImageIcon scaledIcon = new ImageIcon(icon.getImage().getScaledInstance(
				313, 37, Image.SCALE_SMOOTH));
		imageViewer1.setIcon(scaledIcon);
		panelImage.setLayout(new BorderLayout());
		panelImage.add(imageViewer1);

		horizontalLine1.setPreferredSize(new Dimension(300, 2));

		buttonOK.setText(Messages.getString("Close")); //$NON-NLS-1$
		buttonOK.setMnemonic(Messages.getMnemonic("mnemonic.Close")); //$NON-NLS-1$
		buttonOK.setVisible(false);

		labelServerCountTxt
				.setText(Messages
						.getString("hwmask_splash_dlg_Getting_LUN_Filter_Information.")); //$NON-NLS-1$
		labelServerCountTxt.setHorizontalAlignment(SwingConstants.CENTER);

		panelLabel.add(labelServerCountTxt);

		horizontalLine2.setPreferredSize(new Dimension(300, 2));

		borderPanel1.setLayout(new BorderLayout());
		borderPanel1.add(animator1);
		animator1.setAlignmentY(Component.CENTER_ALIGNMENT);
		animator1.setOpaque(true);

		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.anchor = GridBagConstraints.CENTER;
		// Zero insets let the banner, image and spacer sit flush; the later insets change affects
		// only the components added after it.
		paneConstraints.insets = new Insets(0, 0, 0, 0);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;

		panelTotal.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelTotal, colorPanel,
				paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, Box
				.createVerticalStrut(310), paneConstraints, 1, 0, 1, 8);
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelImage,
				paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, Box
				.createVerticalStrut(130), paneConstraints, 0, 2, 1, 1);
		// From here on, each row gets 5 pixels above and below and 2 at the sides.
		paneConstraints.insets = new Insets(5, 2, 5, 2);
		myComponentUtil.addCompToGridBagLayout(panelTotal, horizontalLine1,
				paneConstraints, 0, 3, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelLabel,
				paneConstraints, 0, 4, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, horizontalLine2,
				paneConstraints, 0, 5, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, borderPanel1,
				paneConstraints, 0, 6, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, buttonOK,
				paneConstraints, 0, 7, 1, 1);

		// Vertical box with no extra strut, since panelTotal already holds its own height strut.
		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(panelTotal);
		pack();
	}

	myLine horizontalLine1 = new myLine(0);
	myLine horizontalLine2 = new myLine(0);

	myRect rect1 = new myRect();

	JLabel imageViewer1 = new JLabel();

	JButton buttonOK = new JButton();

	/**
	 * Status text; hwmask_splash.run replaces it with the finished or failure message when the
	 * wait ends.
	 */
	JLabel labelServerCountTxt = new JLabel();

	/**
	 * Holds the animation; hwmask_splash.run hides it when it shows the Close button.
	 */
	JPanel borderPanel1 = new JPanel();

	JLabel animator1 = new JLabel();

	JPanel panelImage = new JPanel();

	JPanel panelImageColor = new JPanel();

	JPanel panelLabel = new JPanel();

	JPanel panelLabel1 = new JPanel();

	JPanel panelContent = new JPanel();

	JPanel panelTotal = new JPanel();

	/**
	 * One shared constraints object reused for every add, so values set before an add apply to
	 * that component.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();

	/**
	 * Checks the event source so that only buttonOK presses reach buttonOK_Clicked.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonOK)
				buttonOK_Clicked(event);
		}
	}

	static class SymWindow extends java.awt.event.WindowAdapter {
		hwmask_splash_dlg adaptee = null;

		SymWindow(hwmask_splash_dlg adaptee) {
			this.adaptee = adaptee;
		}

		/**
		 * Runs when the user asks to close the window, before HIDE_ON_CLOSE hides it.
		 */
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.splashDlg_WindowClosing(event);
		}
	}

	/**
	 * Same effect as the Close button: timeout becomes 1 and the dialog hides, releasing the
	 * blocked setVisible(true).
	 */
	void splashDlg_WindowClosing(WindowEvent event) {
		hwmask_splash.setTimeout(1);
		setVisible(false);
	}

	/**
	 * Centers on the parent: with the parent at x 100 and 800 wide and the dialog 320 wide, x =
	 * 100 + (800 - 320) / 2 = 340. It then closes a visible general splash dialog so the two do
	 * not overlap.
	 */
	public void showDialog() {
		Rectangle parentRects = getParent().getBounds();
		Rectangle rect = getBounds();
		setLocation(parentRects.x + (parentRects.width - rect.width) / 2,
				parentRects.y + (parentRects.height - rect.height) / 2);
		splash_dlg sd = splash.splashDlg;
		if (sd != null && sd.isVisible())
			sd.buttonOK_Clicked(null);
		setVisible(true);
	}

	public void run() {
		showDialog();
	}

	/**
	 * windowClosed fires only on dispose(), not on hide.
	 */
	public void reg_close_listener() {
		addWindowListener(new windowListener(this));
	}

	static class windowListener extends WindowAdapter {
		hwmask_splash_dlg dlg;

		windowListener(hwmask_splash_dlg dlg) {
			this.dlg = dlg;
		}

		public void windowClosed(WindowEvent e) {
			dlg.release_resouce(e);
		}
	}

	public void release_resouce(WindowEvent e) {
		release_resouce();
	}

	/**
	 * Drops the reference to the owning splash thread so the dialog holds no link to it.
	 */
	public void release_resouce() {
		if (ss != null) {
			ss = null;
		}
	}
}
