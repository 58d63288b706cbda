/*
 * Lays out a localized write policy label, a 5-pixel gap and a WritePlicyComboBox in one
 * horizontal row. setAllEnable greys out or restores the label and the combo together.
 */
package draderix.raidscape.main;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import draderix.raidscape.util.Messages;

public class writePlicyComboBoxPanel extends JPanel {

	protected JLabel labelWritePlicy = new JLabel();
	protected WritePlicyComboBox comboWritePlicy = new WritePlicyComboBox();

	/**
	 * writePlicyComboBoxPanel constructor
	 */
	public writePlicyComboBoxPanel() {

		super();
		labelWritePlicy.setText(Messages.getString("writePlicyComboBoxPanel_Write_Policy"));//$NON-NLS-1$
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(labelWritePlicy);
		add(Box.createHorizontalStrut(5));
		add(comboWritePlicy);
	}

	public void setAllEnable(boolean enable)
	{
		comboWritePlicy.setEnabled(enable);
		labelWritePlicy.setEnabled(enable);
	}
}
