/*
 * DefaultTableModel for the user notes table that fixes column types and editability by column
 * number. It also acts as a model and selection listener whose callbacks only write debug logs.
 * The column numbers used here must match the column order given to the constructor.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import pac1.Bean.Log;

/**
 * Model of the user notes table: column 0 is the note's check box, columns 4 (attachment links) and
 * 5 (comments) hold their own components, which the column editors show. It listens to its own
 * changes and to the table's row selection.
 */
public class UserNotesTableModel extends DefaultTableModel implements TableModelListener, ListSelectionListener
{
  private String className = "UserNotesTableModel";

  public UserNotesTableModel(Object[][] rowData, String[] columnName)
  {
    super(rowData, columnName);
  }

  public Class getColumnClass(int column)
  {
    // Declaring Boolean lets JTable use its check box renderer and editor for column 0.
    if(column == 0)
      return Boolean.class;
    return Object.class;
  }

  public boolean isCellEditable(int row, int column)
  {
    // Every other column is read-only in every row.
    return column == 0 || column == 4 || column == 5;
  }

  public void tableChanged(TableModelEvent e)
  {
    // Only logs the changed row and column; no state is changed.
    Log.debugLog(className, "tableChanged", "", "", "row = " + e.getFirstRow() + ", column = " + e.getColumn());
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // Logs the first index of the selection change and nothing else.
    Log.debugLog(className, "valueChanged", "", "", "selected row index = " + e.getFirstIndex());
  }
}
