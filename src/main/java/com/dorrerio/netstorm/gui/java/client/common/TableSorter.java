/*
 * Wraps another table model and shows its rows through a view-to-model index that is sorted on
 * demand. A header click calls sortByColumn, which stores the column and direction and drops the
 * index. The next cell access rebuilds it in getViewToModel by sorting row numbers with
 * compareValues, which turns each cell into a number according to the column's declared type.
 * Every read and write goes through modelIndex, so only the index is reordered, not the wrapped
 * model's rows. Changes in the wrapped model arrive through tableChanged, which also drops the
 * index so sorting is redone against the new rows.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import pac1.Bean.Log;

/**
 * A table model that shows the rows of another model in sorted order. Each column sorts by its
 * type: "String", "Numeric", "Interval" (H:M:S) or "Date". A click on a header column sorts on
 * it, a second click reverses the order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
  private static String className = "TableSorter";
  private TableModel tableModel;
  private String[] columnTypes;
  /**
   * Cached sort order: entry i is the model row shown at view row i; null means it must be rebuilt
   * before use.
   */
  private Integer[] viewToModel = null;
  /**
   * Model column being sorted on, -1 for none, in which case rows keep model order.
   */
  private int sortColumn = -1;
  private boolean ascending = true;
  // When set, a last row whose first column is "ALL" stays last
  private boolean isTransDetTable = false;

  public TableSorter(TableModel tableModel, String[] columnTypes)
  {
    this.tableModel = tableModel;
    this.columnTypes = columnTypes;
    // Registering here makes tableChanged drop the cached order whenever the wrapped model
    // changes.
    tableModel.addTableModelListener(this);
  }

  public void setTransDetTable()
  {
    isTransDetTable = true;
  }

  public void setTableHeader(JTableHeader tableHeader)
  {
    tableHeader.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        JTableHeader h = (JTableHeader)e.getSource();
        // -1 when the click falls outside any column.
        int column = h.columnAtPoint(e.getPoint());
        if(column == -1)
          return;
        JTable table = h.getTable();
        // Columns may have been dragged in the view, so the view index is converted to the model
        // column that compareValues reads; e.g. a click on the second visible column, moved there
        // from model column 4, sorts on 4.
        int modelColumn = (table == null) ? column : table.convertColumnIndexToModel(column);
        // Clicking the column already sorted flips the direction; any other column starts
        // ascending.
        sortByColumn(modelColumn, modelColumn == sortColumn ? !ascending : true);
      }
    });
  }

  public void sortByColumn(int column, boolean ascending)
  {
    Log.debugLog(className, "sortByColumn", "", "", "column = " + column + ", ascending = " + ascending);
    this.sortColumn = column;
    this.ascending = ascending;
    // The cache is dropped rather than re-sorted here, which defers the work to the first
    // getValueAt after the repaint that fireTableDataChanged triggers.
    viewToModel = null;
    fireTableDataChanged();
  }

  // Maps view rows to model rows, sorting on first use after a change
  private Integer[] getViewToModel()
  {
    if(viewToModel == null)
    {
      int rows = tableModel.getRowCount();
      Integer[] index = new Integer[rows];
      for(int i = 0; i < rows; i++)
        index[i] = i;
      // With the flag set, a last row whose first cell trims to ALL is left out of the sort range
      // so it stays at the bottom in both directions; e.g. with 5 rows only indices 0 to 3 are
      // sorted.
      int fixed = (isTransDetTable && rows > 0 && "ALL".equals(String.valueOf(tableModel.getValueAt(rows - 1, 0)).trim())) ? 1 : 0;
      if(sortColumn >= 0)
      {
        Comparator<Integer> cmp = new Comparator<Integer>()
        {
          public int compare(Integer r1, Integer r2)
          {
            int result = compareValues(tableModel.getValueAt(r1, sortColumn), tableModel.getValueAt(r2, sortColumn));
            // Negating the comparison gives the descending order without a second comparator.
            return ascending ? result : -result;
          }
        };
        // Arrays.sort on objects is stable, so rows with equal keys keep their model order.
        Arrays.sort(index, 0, rows - fixed, cmp);
      }
      viewToModel = index;
    }
    return viewToModel;
  }

  private int compareValues(Object o1, Object o2)
  {
    // Null cells compare as empty strings, and blanks around a value are ignored.
    String s1 = (o1 == null) ? "" : o1.toString().trim();
    String s2 = (o2 == null) ? "" : o2.toString().trim();
    // A column without a declared type sorts as text.
    String type = (columnTypes != null && sortColumn < columnTypes.length) ? columnTypes[sortColumn] : "String";
    Double v1 = toNumber(type, s1);
    Double v2 = toNumber(type, s2);
    if(v1 != null && v2 != null)
      return Double.compare(v1, v2);
    if(v1 != null || v2 != null)
      return (v1 != null) ? 1 : -1; // values that are no number (e.g. "-") sort first
    // When neither side is a number, text is compared ignoring case, so apple sorts before Banana.
    return s1.compareToIgnoreCase(s2);
  }

  // The value used to sort a cell of the given type; null for a String column or a bad value
  private static Double toNumber(String type, String value)
  {
    try
    {
      // Thousands separators are dropped first, so 1,234.5 sorts as 1234.5; anything else that
      // cannot be parsed throws and ends as null.
      if(type.equalsIgnoreCase("Numeric"))
        return Double.valueOf(value.replace(",", ""));
      if(type.equalsIgnoreCase("Interval") || type.equalsIgnoreCase("Date"))
      {
        // Colon-separated values are read as base 60 from left to right: 1:02:03 gives
        // (1*60+2)*60+3 = 3723, and a plain 45 stays 45.
        if(value.matches("\\d+(:\\d+)*(\\.\\d+)?"))
        {
          double total = 0;
          for(String part : value.split(":"))
            total = total * 60 + Double.parseDouble(part);
          return total;
        }
        if(type.equalsIgnoreCase("Date"))
          return (double)new SimpleDateFormat("MM/dd/yy HH:mm:ss").parse(value).getTime();
      }
    }
    catch(Exception e)
    {
    }
    // Reached for a String column or when parsing failed; compareValues then treats the value as
    // non-numeric.
    return null;
  }

  /** The model row shown at the given view row. */
  public int modelIndex(int viewRow)
  {
    // Rebuilds the order first if it was dropped, so every accessor sees the current sort.
    return getViewToModel()[viewRow];
  }

  public void tableChanged(TableModelEvent e)
  {
    // The cached order may refer to rows that no longer exist, so it is dropped before listeners
    // are told.
    viewToModel = null;
    // A HEADER_ROW event means the columns changed, which listeners must hear as a structure
    // change rather than a data change.
    if(e.getFirstRow() == TableModelEvent.HEADER_ROW)
      fireTableStructureChanged();
    else
      fireTableDataChanged();
  }

  public int getRowCount()
  {
    return tableModel.getRowCount();
  }

  public int getColumnCount()
  {
    return tableModel.getColumnCount();
  }

  public String getColumnName(int column)
  {
    return tableModel.getColumnName(column);
  }

  public Class<?> getColumnClass(int column)
  {
    return tableModel.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    // The view row is mapped to its model row; the column is passed as it is, since only rows are
    // reordered.
    return tableModel.isCellEditable(modelIndex(row), column);
  }

  // A column past getColumnCount() (a hidden one) is read from the model as it is
  public Object getValueAt(int row, int column)
  {
    return tableModel.getValueAt(modelIndex(row), column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    tableModel.setValueAt(value, modelIndex(row), column);
  }
}
