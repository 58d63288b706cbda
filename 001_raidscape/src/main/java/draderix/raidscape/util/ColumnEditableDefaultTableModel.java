/*
 * Table model whose editability is fixed per column by a boolean array given at construction,
 * while each column's class comes from the value in the first row, so the table needs at least one
 * row.
 */
package draderix.raidscape.util;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

//=============================================================================
// Class: ColumnEditableDefaultTableModel
//
// Description:
// 1. this is super class for defining a DefaultTableModel with RW type definition
//    by columns
//=============================================================================
public class ColumnEditableDefaultTableModel extends DefaultTableModel 
{
    private boolean[]			EditableColumn = null;
	
    public ColumnEditableDefaultTableModel(Object[] ColumnNames, int iRow, boolean[] EditableColumns) 
	{
    	super(ColumnNames, iRow);
		EditableColumn = EditableColumns;
    }
	
	public boolean isCellEditable(int iRow, int iCol) 
    {
		// A null array makes the whole table read-only, and columns past the end of the array are
		// read-only too.
		if (EditableColumn == null) return(false);
		if (iCol<EditableColumn.length)	
			return(EditableColumn[iCol]);
		else
			return(false);
	}
	
	public Class getColumnClass(int ColIndex)
	{
		return(dataVector.elementAt(0).elementAt(ColIndex).getClass());
	}

}
