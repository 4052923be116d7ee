/*
 * Table cell renderer that returns the cell's value itself as the painted component, optionally
 * tinting it with the table's selection or normal background.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*
 * Special renderer for embedding a component
 * into a cell of the table; the cell twin of JComponentTableHeaderRenderer.
 */
class JComponentTableCellRenderer
    implements TableCellRenderer
{
  // When true, the component takes the table's selection colours in a selected row
  private boolean showSelection;

  public JComponentTableCellRenderer(boolean showSelection)
  {
    this.showSelection = showSelection;
  }

  @Override
  public Component getTableCellRendererComponent (JTable table, Object value,
      boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    // The value must be a JComponent, or the cast throws; without showSelection the component is
    // returned untouched.
    JComponent component = (JComponent)value;
    if(showSelection)
    {
      component.setOpaque(true);
      component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    }
    return component;
  }
}
