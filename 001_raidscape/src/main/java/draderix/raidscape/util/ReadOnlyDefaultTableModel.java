package draderix.raidscape.util;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

//=============================================================================
// Class: ReadOnlyDefaultTableModel
//
// Description:
// 1. class the defines a table with RW type definition by columns
//=============================================================================
public class ReadOnlyDefaultTableModel extends DefaultTableModel
{
    private int		   rwCols = 0;	
	
    public ReadOnlyDefaultTableModel(Object[] ColumnNames, int iRow) 
    {
        super(ColumnNames, iRow);
    }
    
    public ReadOnlyDefaultTableModel(Object[] ColumnNames, int iRow, int _rwCols) 
    {
        super(ColumnNames, iRow);
        rwCols = _rwCols;
    }
	
	public boolean isCellEditable(int iRow, int iCol) 
    {
		// Columns above this limit or below 0 are never editable.
		int EnLimit = 32;
		
		if ((iCol > EnLimit) || (iCol < 0)) return(false);
		// bit iCol of rwCols marks the column as writable
		int EnMask	= (1 << iCol);
		return((rwCols & EnMask)!=0);
	}
	
	public Class getColumnClass(int ColIndex)
	{
		// The class comes from the row 0 cell, so the table needs a row with a non-null value
		// there.
		return(dataVector.elementAt(0).elementAt(ColIndex).getClass());
	}

}
