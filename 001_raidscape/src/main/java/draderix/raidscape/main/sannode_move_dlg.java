/*
 * Shows a confirmation dialog for moving an SPD between nodes and records whether the user agreed.
 * The constructor builds the layout: a caution icon next to a three-row grid with the prompt, the
 * quoted SPD name and a from/to line, then a Yes/Cancel button row. Yes sets the result flag to
 * true and Cancel sets it to false, and both then only hide the dialog. Closing the window also
 * hides it but leaves the flag as it was. Callers read getStatus once the dialog is hidden.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.rsimage;

public class sannode_move_dlg extends rs_dialog {

	/**
	 * Holds the user's last choice. It starts false, so closing the window without pressing a
	 * button reads as a refusal.
	 */
	private boolean okOrCancel = false;

	public sannode_move_dlg(Frame frame, boolean modal, String spdName, String fromNode, String toNode) {
		super(frame, modal);

		//Hide the window firstly
		setVisible(false);

		//Yes Button
		yesBtn.setText(Messages.getString("Yes"));
		yesBtn.setMnemonic(Messages.getMnemonic("mnemonic.Yes"));

		//Cancel Button
		cancelBtn.setText(Messages.getString("Cancel"));
		cancelBtn.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn, BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(yesBtn);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancelBtn);

		//prompt
		label1.setText(Messages.getString("sannode_move_dlg_This_may_cause_data_loss.__Are_you_sure_you_want_to_move"));
		
		serverText.setText(Messages.getString("sannode_move_dlg_nodetext1__to___nodetext_2"));

		//Display the image
		imageViewer = new JLabel();
		imageViewer.setIcon(rsimage.CAUTION_IMAGE);
		
		panelImage.setLayout(new BorderLayout());
		panelImage.add(imageViewer, BorderLayout.NORTH);

		// These fill, anchor, inset and weight settings are passed to every addCompToGridBagLayout
		// call below, so all cells in both grids share them.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50;
		paneConstraints.weighty = 0;
		
		panelLabel.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelLabel, label1, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelLabel, spdText, paneConstraints, 0, 1, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelLabel, serverText, paneConstraints, 0, 2, 1, 1);

		//first line : a image + prompt
		panelImageLabel.setLayout(new BoxLayout(panelImageLabel, BoxLayout.X_AXIS));
		panelImageLabel.add(panelImage);
		panelImageLabel.add(Box.createHorizontalStrut(10));
		panelImageLabel.add(panelLabel);

		// ************************ total ********************//
		panelTotal.setLayout(new GridBagLayout());
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelImageLabel, paneConstraints, 0, 0, 1, 1);
		myComponentUtil.addCompToGridBagLayout(panelTotal, panelFuncBtn, paneConstraints, 0, 1, 1, 1);

		//Add the content panel to the display panel
		getContentPane().add(panelTotal);

		this.setTitle(Messages.getString("sannode_move_dlg_Confirm_Server_SPD_Move"));

		//Add listeners
		addWindowListener(new SymWindow(this));

		// One listener serves both buttons and picks the handler by comparing the event source
		// with each button by identity.
		SymAction lSymAction = new SymAction();
		yesBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		//Initiate
		spdText.setText(" \" " + spdName + " \"");

		// MessageFormat puts fromNode in place of {0} and toNode in place of {1} in the localized
		// pattern. This replaces the placeholder text set earlier.
		serverText.setText(MessageFormat.format(Messages.getString("sannode_move_dlg_from_{0}__To__{1}"), fromNode, toNode));

	}

	/**
	 * Centers the dialog over its parent before showing it.
	 */
	public void setVisible(boolean b) {
		// Only a show request moves the window. The constructor's own setVisible(false) goes
		// through this override, so it never reads the parent bounds.
		if (b) {
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();
			// Centers by halving the size difference. With the parent at x=100 and width 800 and
			// the dialog 300 wide, x = 100 + (800 - 300) / 2 = 350. A dialog larger than its
			// parent gets a negative offset and starts left of or above it.
			setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
		}
		super.setVisible(b);
	}

	JButton yesBtn = new JButton();
	JButton cancelBtn = new JButton();
	JLabel label1 = new JLabel();
	JLabel imageViewer;
	JLabel serverText = new JLabel();
	JLabel spdText = new JLabel();
	JPanel panelImage = new JPanel();
	JPanel panelLabel = new JPanel();
	JPanel panelImageLabel = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();
	GridBagConstraints paneConstraints = new GridBagConstraints();

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == yesBtn)
				yesBtn_ActionPerformed(event);
			else if (object == cancelBtn)
				cancelBtn_ActionPerformed(event);
		}
	}

	/**
	 * Keeps an explicit owner reference and reacts only when the closing event comes from that
	 * owner.
	 */
	static class SymWindow extends WindowAdapter {
		private final sannode_move_dlg owner;
		SymWindow(sannode_move_dlg owner){
			this.owner = owner;
		}
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner)
				owner.sannode_move_dlg_WindowClosing(event);
		}
	}

	void sannode_move_dlg_WindowClosing(WindowEvent event) {
		closingWindow();
	}

	/**
	 * Hides rather than disposes, so the dialog and its result flag stay usable. For a modal
	 * dialog, hiding also returns control to the code that showed it.
	 */
	void closingWindow() {
		setVisible(false);
	}

	void yesBtn_ActionPerformed(ActionEvent event) {
		okOrCancel = true;
		closingWindow();
	}

	void cancelBtn_ActionPerformed(ActionEvent event) {
		okOrCancel = false;
		closingWindow();
	}

	/**
	 * Returns true if the user confirmed the move.
	 */
	public boolean getStatus() {
		// Reflects the last button pressed. A window close leaves any earlier value in place.
		return okOrCancel;
	}
}
