/*
 * A Swing table model built from column names and a starting row count, where no cell can be
 * edited.
 */
package draderix.raidscape.main;

import javax.swing.table.DefaultTableModel;

public class hwmask_dialog_DefaultTableModel extends DefaultTableModel{
	public hwmask_dialog_DefaultTableModel(Object[]columnNames, int rowCount) {
		super(columnNames, rowCount);
	}
	
	public boolean isCellEditable(int r, int c)
	{
		return false;
	}
}
