package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*
 * Special renderer for embedding a component
 * into a cell in the table header.
 */
class JComponentTableHeaderRenderer
    implements TableCellRenderer
{
  @Override
  public Component getTableCellRendererComponent (JTable table, Object value,
      boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    // The header cell value must itself be a JComponent; any other type throws ClassCastException
    // here.
    return (JComponent)value;
  }
}
