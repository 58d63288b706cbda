/*
 * Shows a localized write policy label followed by Default, Write-through and Write-back radio
 * buttons in one horizontal row with 5-pixel gaps. The buttons share a ButtonGroup, so at most one
 * is selected, and Default starts selected.
 */
package draderix.raidscape.main;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import draderix.raidscape.util.Messages;

public class writePlicyRadioButtonPanel extends JPanel {

	protected JRadioButton radioDefault = new JRadioButton();
	protected JRadioButton radioWriteThrough = new JRadioButton();
	protected JRadioButton radioWriteBack = new JRadioButton();
	protected ButtonGroup groupWritePlicy = new ButtonGroup();
	protected JLabel labelWritePlicy = new JLabel();

	/**
	 * writePlicyRadioButtonPanel constructor
	 */
	public writePlicyRadioButtonPanel() {

		super();
		// Grouping makes selecting one button clear the other two. The group itself is not added
		// to the panel; only the buttons are.
		groupWritePlicy.add(radioDefault);
		groupWritePlicy.add(radioWriteThrough);
		groupWritePlicy.add(radioWriteBack);
		radioDefault.setText(Messages.getString("writePlicyRadioButtonPanel_Default"));//$NON-NLS-1$
		radioWriteThrough.setText(Messages.getString("writePlicyRadioButtonPanel_Write-through"));//$NON-NLS-1$
		radioWriteBack.setText(Messages.getString("writePlicyRadioButtonPanel_Write-back"));//$NON-NLS-1$
		labelWritePlicy.setText(Messages.getString("writePlicyRadioButtonPanel_Write_Policy"));//$NON-NLS-1$

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(labelWritePlicy);
		add(Box.createHorizontalStrut(5));
		add(radioDefault);
		add(Box.createHorizontalStrut(5));
		add(radioWriteThrough);
		add(Box.createHorizontalStrut(5));
		add(radioWriteBack);
		radioDefault.setSelected(true);
	}

	/**
	 * Only toggles the enabled state and keeps the current selection, so a disabled panel still
	 * holds the last chosen policy.
	 */
	public void setAllEnable(boolean enable)
	{
		radioDefault.setEnabled(enable);
		radioWriteThrough.setEnabled(enable);
		radioWriteBack.setEnabled(enable);
		labelWritePlicy.setEnabled(enable);
	}
}
