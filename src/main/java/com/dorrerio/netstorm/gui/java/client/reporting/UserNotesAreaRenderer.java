/*
 * Table cell renderer that returns the cell's own JTextArea as the painted component, after making
 * it read-only, word-wrapped and coloured for its selection state.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

import pac1.Bean.NSColor;

/**
 * Paints the comments column: the cell's value is itself a JTextArea, shown read-only and wrapped
 * at word boundaries, in the table's colours and the selection colours when selected.
 */
class UserNotesAreaRenderer implements TableCellRenderer
{
  public UserNotesAreaRenderer() {}

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The cell value must be a JTextArea; any other value fails this cast.
    JTextArea area = (JTextArea)value;
    area.setEditable(false);
    area.setWrapStyleWord(true);
    area.setLineWrap(true);
    // The plain background is set on every call, so a row that loses selection drops the selection
    // colour on its next paint.
    area.setBackground(new Color(226, 231, 237));
    if(isSelected)
    {
      area.setBackground(NSColor.ltableEvenrowcolor());
      area.setForeground(NSColor.buttonBgColor());
    }
    return area;
  }
}
