/*
 * Shows a table cell's Boolean value as label text, reading the value from the table rather than
 * from oValue, and greys it out when the cell is not editable.
 */
package draderix.raidscape.main;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class hwmask_Table_BooleanCellRenderer extends JLabel implements
        TableCellRenderer
{

    public Component getTableCellRendererComponent( JTable table_sccl,
            Object oValue, boolean isSelected, boolean hasFocus,
            int i, int j )
    {	
	this.setText( ( ( Boolean ) table_sccl.getValueAt( i, j ) )
        .toString() );
	this.setEnabled( table_sccl.isCellEditable( i, j ) );
    return this;
    }
}
