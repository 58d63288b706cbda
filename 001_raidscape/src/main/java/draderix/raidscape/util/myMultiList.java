/*
 * A JTable that works as a multi-column list, with row-only, single-selection picking through its
 * own selection model SM. Every select, deselect and listener method goes through SM. Row and cell
 * operations cast the table model to DefaultTableModel, so the model in use must be one even
 * though setModel accepts any AbstractTableModel. The cell setters grow the table with blank rows
 * on demand. When the table is built with a sort column, sortIt reorders the model's row vectors
 * in place through an indexComparator.
 */
package draderix.raidscape.util;

import java.awt.Color;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
    功能说明：
        使 Java 类似 Delphi 中的多列 List

    操作说明：
            Table 的显示和选择动作是分离的，在这点上类似 List,
            Table 操作也，增加/删除Row 都是直接原地操作的，

            SM 是控制 Row 的选择的功能

*/


public class myMultiList extends JTable {
    /**
     * Installed by the constructor; the selection methods below call it directly instead of going
     * through JTable's selection methods.
     */
    private DefaultListSelectionModel SM = new DefaultListSelectionModel();

    /**
     * Null unless a sort-column constructor was used; sortIt does nothing while it is null.
     */
    private indexComparator C = null;

    public myMultiList() {
        super();

        setSelectionModel(SM);

        // setting the prefer attr
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, the widths from setColumnSizes stay as given, and the table can
        // grow wider than its viewport.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setRowHeight(22);

    }

    public myMultiList(int sortCol) {   // 对 SortCol 进行排序
        this(sortCol, String.CASE_INSENSITIVE_ORDER);
    }

    public myMultiList(int sortCol, Comparator C) {
        this();
        this.C = new indexComparator(sortCol, C);
    }

    public void setModel(AbstractTableModel DTM) {
        super.setModel(DTM);
    }

    /**
     * Reports that the table does not handle Tab and Shift-Tab itself, leaving them to normal
     * focus traversal.
     */
    public boolean isManagingFocus() {
        return false;
    }

    // --==  Interface functions
    public void clear() {       // remove all rows
        DefaultTableModel M = (DefaultTableModel) getModel();
        int count = M.getRowCount();
        // Removes from the last row down, so the indexes still to be removed stay valid after each
        // removal.
        for (int i = count - 1; i >= 0; i--) {
            M.removeRow(i);
        }
    }

    // 一般情况下 TableModel 是 DefaultTableModel
    public void insertRow(int Row_index, Vector Vt) {       // insert throw the index of row
        DefaultTableModel M = (DefaultTableModel) getModel();
        // An index equal to the row count appends a row; a larger index is ignored without any
        // error.
        if (Row_index <= M.getRowCount())
            M.insertRow(Row_index, Vt);
    }

    public void insertRow(int Row_index, Object[] Objs) {
        DefaultTableModel M = (DefaultTableModel) getModel();
        if (Row_index <= M.getRowCount())
            M.insertRow(Row_index, Objs);
    }

    public void addRow(Vector Vt) {
        ((DefaultTableModel) getModel()).addRow(Vt);
    }

    public void addRow(Object[] Objs) {
        ((DefaultTableModel) getModel()).addRow(Objs);
    }
    
    /**
     * A column that is out of range is ignored. A row past the end is first created by appending
     * rows of blank strings up to it; for example, with 2 rows and R = 4, rows 2, 3 and 4 are
     * added before the text is set.
     */
    public void addTextCell(int R, int C, String Text) {
        DefaultTableModel M = (DefaultTableModel) getModel();
        int RowCount = M.getRowCount();
        int ColumnCount = M.getColumnCount();

        if (ColumnCount <= C) return;
        if (RowCount <= R) {
            String[] tmp_objs = new String[ColumnCount];
            for (int i = 0; i < ColumnCount; i++)
                tmp_objs[i] = "";

           for (int i = RowCount; i < R + 1; i++)
                M.addRow(tmp_objs);
        }

        RowCount = M.getRowCount();
        M.setValueAt(Text, R, C);
    }

    /**
     * Follows the same column check and row padding as addTextCell, but stores an ImageIcon in the
     * cell.
     */
    public void addImageCell(int R, int C, ImageIcon icon) {
        DefaultTableModel M = (DefaultTableModel) getModel();
        int RowCount = M.getRowCount();
        int ColumnCount = M.getColumnCount();

        if (ColumnCount <= C) return;
        if (RowCount <= R) {
            String[] tmp_objs = new String[ColumnCount];
            for (int i = 0; i < ColumnCount; i++)
                tmp_objs[i] = "";

           for (int i = RowCount; i < R + 1; i++)
                M.addRow(tmp_objs);
        }

        RowCount = M.getRowCount();
        M.setValueAt(icon, R, C);
    }


    /**
     * Returns "" both for a null cell and for indexes that make getValueAt throw
     * ArrayIndexOutOfBoundsException. A value that is not a String still fails the cast.
     */
    public String getCellText(int Row, int Col) {
        try {
            Object ret = getValueAt(Row, Col);
            return (ret == null ? "" : (String)ret);
        } catch (ArrayIndexOutOfBoundsException Ex) {
            return "";
        }
    }

    /**
     * The general form of addTextCell and addImageCell, with the same column check and row
     * padding, for a value of any type.
     */
    public void addCell(int R, int C, Object value) {
        DefaultTableModel M = (DefaultTableModel) getModel();
        int RowCount = M.getRowCount();
        int ColumnCount = M.getColumnCount();

        if (ColumnCount <= C) return;
        // setting the vector model's cell value
        if (RowCount <= R) {
            String[] tmp_objs = new String[ColumnCount];
            for (int i = 0; i < ColumnCount; i++)
                tmp_objs[i] = "";

           for (int i = RowCount; i < R + 1; i++)
                M.addRow(tmp_objs);
        }

        RowCount = M.getRowCount();
        M.setValueAt(value, R, C);
    }

    // returns null if the cell is out of bounds
    public Object getCell(int row, int col) {
        try {
            return getValueAt(row, col);
        } catch(ArrayIndexOutOfBoundsException Ex) {
            return null;
        }
    }

    public void setSelectedRow(int index) {
        SM.setSelectionInterval(index, index);
    }

    public void addSelectedRow(int index) {
        SM.addSelectionInterval(index, index);
    }
    // alias for setSelectedRow
    public void selectRow(int index) { setSelectedRow(index); }

    public void removeSelectRow(int index) {
        SM.removeSelectionInterval(index, index);
    }

    /**
     * Selects the whole row and ignores the column.
     */
    public void changeSelection(int rowIndex, int columnIndex) {
        setSelectedRow(rowIndex);
    }

    /**
     * Applies widths to the first min(column count, widths.length) columns; for example, 5 columns
     * and 3 widths set only columns 0 to 2. Each column is looked up through its name.
     */
    public void setColumnSizes(Integer[] widths) {
        DefaultTableModel DTM = (DefaultTableModel) getModel();
        int columnCount = DTM.getColumnCount(), i = 0, widthCount = widths.length;
        int limit;
        if (columnCount < widthCount)
            limit = columnCount;
        else
            limit = widthCount;
        while (i < limit) {
            TableColumn tableColumn = getColumn(getColumnName(i));
            tableColumn.setPreferredWidth(widths[i]);
            i++;
        }
    }

    public void setAllowSorting(boolean Asort) {
        
    }

    /**
     * Listeners go on SM, so they hear the row selection changes made by the methods above.
     */
    public void addListSelectionListener(ListSelectionListener l) {
        SM.addListSelectionListener(l);
    }

    public void removeListSelectionListener(ListSelectionListener l) {
        SM.removeListSelectionListener(l);
    }

    public int getNumberOfRows() {
        return ((DefaultTableModel) getModel()).getRowCount();
    }
    
    // not the listSelectionModel
    public void removeRow(int Row_index) {
        ((DefaultTableModel) getModel()).removeRow(Row_index);
    }
    public void deselectAll() {
        SM.clearSelection();
    }    
    /**
     * Turns cdebug output on while it prints the row vectors before and after the sort, then sets
     * the flag to false. Collections.sort reorders the model's own row vectors with C.
     */
    public void sortIt() {
        cdebug.DEBUG = true;
        if (C != null) {
            DefaultTableModel DM = (DefaultTableModel) getModel();
            Vector V = DM.getDataVector();                      // this method will return the origin vector
            cdebug.println("before-sort");
            cdebug.println(V);              // --> for test use
            cdebug.println();
            Collections.sort(V, C);
            cdebug.println("after-sort");
            cdebug.println(V);  // --> for test use
            cdebug.println();
            cdebug.println();
        }
        cdebug.DEBUG = false;
    }

    private void testUI() {
        System.out.println("The SelectedBackGroundColor = " + getSelectionBackground());
        setSelectionBackground(Color.red);
        System.out.println("The SelectedBackGroundColor = " + getSelectionBackground());
        LookAndFeel L = UIManager.getLookAndFeel();
        if (L == null) return;

        UIDefaults D = L.getDefaults();


        if (D != null) {
            System.out.println("The Table.selectionBackground Color is: " + D.get("Table.selectionBackground"));
        }
    }

    /**
     * Orders table rows, each a Vector, by the element at sortCol using C. By default C is
     * case-insensitive String order, which expects String cells.
     */
    protected static class indexComparator implements Comparator {
        private int sortCol = 0;
        private Comparator C = String.CASE_INSENSITIVE_ORDER;

        public indexComparator() {
            super();
        }

        public indexComparator(int sortCol) {
            this();
            this.sortCol = sortCol;
        }

        public indexComparator(int sortCol, Comparator C) {
            this.sortCol = sortCol;
            this.C = C;
        }

        // Implementation of the comparator interface

        public int compare(Object o1, Object o2) {
            Vector v1 = (Vector) o1;
            Vector v2 = (Vector) o2;
            int len1 = v1.size();
            // Rows of different lengths, and rows too short to reach sortCol, compare as equal.
            // Because Collections.sort is stable, their relative order stays as it was.
            if (len1 != v2.size() || sortCol >= len1) return 0;
            Object o_1 = v1.elementAt(sortCol);
            Object o_2 = v2.elementAt(sortCol);

            return C.compare(o_1, o_2);
        }
    }
}
