/*
 * Table model with no editable cells that takes each column's class from the value in row 0.
 */
package draderix.raidscape.dotalertui;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class MyDefaultTableModel extends DefaultTableModel
{

  public MyDefaultTableModel( Object[] theHead, int rows )
  {
	super( theHead, rows );
  }

  public Class  getColumnClass(int column)
  {
    // Needs a row 0 with a non-null value in this column, or the lookup throws.
    return dataVector.elementAt( 0 ).elementAt( column ).getClass( );
  }

  public boolean isCellEditable(int row, int column)
  {
    return false;
  }
}
