/*
 * Paints a header whose columns sit under nested column groups, going left to right across the
 * column model. For each column it asks the header for the groups above it. It paints each group's
 * cell the first time that group is met and only steps down past it afterwards, then fills the
 * rest of the header height with the column's own cell. getPreferredSize walks the same group
 * chains to find the tallest stack.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a GroupableTableHeader: the cells of the column groups above the cells of their columns.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI
{
  private TableSorter sorter;

  public GroupableTableHeaderUI()
  {
  }

  public GroupableTableHeaderUI(TableSorter sorter)
  {
    this.sorter = sorter;
  }

  public void paint(Graphics g, JComponent c)
  {
    TableColumnModel columnModel = header.getColumnModel();
    // Cells of the groups already painted in this pass, so a group spanning several columns is
    // painted once, at the x of its first column.
    HashMap<ColumnGroup, Rectangle> groupCells = new HashMap<ColumnGroup, Rectangle>();
    int height = header.getHeight();
    int x = 0;
    for(int column = 0; column < columnModel.getColumnCount(); column++)
    {
      TableColumn tableColumn = columnModel.getColumn(column);
      int y = 0;
      Enumeration<ColumnGroup> groups = ((GroupableTableHeader)header).getColumnGroups(tableColumn);
      while(groups != null && groups.hasMoreElements())
      {
        ColumnGroup group = groups.nextElement();
        Rectangle cell = groupCells.get(group);
        if(cell == null)
        {
          Dimension size = group.getSize(header.getTable());
          cell = new Rectangle(x, y, size.width, size.height);
          groupCells.put(group, cell);
          paintCell(g, cell, group.getHeaderValue(), column);
        }
        // Later groups and the column cell start below this group even when its cell was painted
        // for an earlier column.
        y += cell.height;
      }
      // The column cell takes whatever height is left; e.g. a header 40 high under one group 20
      // high gives a cell at y 20, 20 high.
      paintCell(g, new Rectangle(x, y, tableColumn.getWidth(), height - y), tableColumn.getHeaderValue(), column);
      x += tableColumn.getWidth();
    }
  }

  private void paintCell(Graphics g, Rectangle cell, Object value, int column)
  {
    // Group cells also go through the renderer of the column being painted.
    Component comp = getRenderer(column).getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
    rendererPane.paintComponent(g, comp, header, cell.x, cell.y, cell.width, cell.height, true);
  }

  private TableCellRenderer getRenderer(int column)
  {
    TableCellRenderer renderer = header.getColumnModel().getColumn(column).getHeaderRenderer();
    return (renderer == null) ? header.getDefaultRenderer() : renderer;
  }

  /** Height of the highest column cell with its groups; width of all columns. */
  public Dimension getPreferredSize(JComponent c)
  {
    TableColumnModel columnModel = header.getColumnModel();
    int height = 0;
    long width = 0;
    for(int column = 0; column < columnModel.getColumnCount(); column++)
    {
      TableColumn tableColumn = columnModel.getColumn(column);
      Component comp = getRenderer(column).getTableCellRendererComponent(header.getTable(), tableColumn.getHeaderValue(), false, false, -1, column);
      int cellHeight = comp.getPreferredSize().height;
      Enumeration<ColumnGroup> groups = ((GroupableTableHeader)header).getColumnGroups(tableColumn);
      while(groups != null && groups.hasMoreElements())
        cellHeight += groups.nextElement().getSize(header.getTable()).height;
      // The header height is the tallest column cell plus its groups' heights, not a sum over the
      // columns.
      height = Math.max(height, cellHeight);
      width += tableColumn.getPreferredWidth();
    }
    return new Dimension((int)width, height);
  }
}
