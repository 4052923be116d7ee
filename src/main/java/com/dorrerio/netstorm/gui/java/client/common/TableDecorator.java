package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a cell by the type named for its column, matched case-insensitively. Selection and focus
 * do not change how a cell looks.
 */
class TableDecorator implements TableCellRenderer, Serializable
{
  /**
   * Indexed by the column index passed to the renderer, so it needs one entry per column.
   */
  private String[] dataType;
  public TableDecorator(String[] dataType)
  {
    this.dataType = dataType;
  }

  /**
   * Creates a JLabel or JTextArea for the cell depending on the column's data type
   * @return java.awt.Component
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param hasFocus boolean
   * @param row int
   * @param column int
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    if((dataType[column].equalsIgnoreCase("Numeric")) || (dataType[column].equalsIgnoreCase("String")))
    {
      JLabel text = new JLabel();
      text.setBackground(Color.RED);
      // value must be non-null because toString() is called on it. A new component is built on
      // every call.
      text.setText(value.toString());
      return text;
    }
    else if(dataType[column].equalsIgnoreCase("JTextArea"))
    {
      JTextArea textArea = new JTextArea();
      textArea.setToolTipText("JTextArea");
      textArea.setBackground(new Color(100, 200, 120));
      textArea.setText(value.toString());
      return textArea;
    }
    else
    {
      JLabel text = new JLabel();
      text.setText(value.toString());
      return text;
    }
  }
}
