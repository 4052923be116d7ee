/*
 * Models one level of a nested table header: a labelled group whose members are columns or other
 * groups. The header UI asks it for the chain of groups above a column and for the size of its
 * cell, whose width is the sum of its members' widths.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell spanning several columns (or groups) of a table with a GroupableTableHeader.
 */
public class ColumnGroup
{
  /**
   * Holds TableColumn and ColumnGroup objects in the order they were added; getSize casts every
   * member that is not a column to ColumnGroup.
   */
  protected Vector<Object> members = new Vector<Object>();
  protected String text;

  public ColumnGroup(String text)
  {
    this.text = text;
  }

  /** Adds a TableColumn or a ColumnGroup under this group. */
  public void add(Object obj)
  {
    if(obj != null)
      members.addElement(obj);
  }

  /**
   * The groups from this one down to the one holding the column, appended to g; null when the
   * column is not under this group.
   */
  public Vector getColumnGroups(TableColumn col, Vector g)
  {
    g.addElement(this);
    if(members.contains(col))
      return g;
    for(Object obj : members)
    {
      if(obj instanceof ColumnGroup)
      {
        // Each branch gets a copy of the chain, so a branch that lacks the column leaves g
        // unchanged; e.g. group A holding group B holding col yields [A, B].
        Vector groups = ((ColumnGroup)obj).getColumnGroups(col, (Vector)g.clone());
        if(groups != null)
          return groups;
      }
    }
    return null;
  }

  public Object getHeaderValue()
  {
    return text;
  }

  /** Width of all its columns, height of its header cell. */
  public Dimension getSize(JTable table)
  {
    TableCellRenderer renderer = table.getTableHeader().getDefaultRenderer();
    Component comp = renderer.getTableCellRendererComponent(table, text, false, false, -1, 0);
    int width = 0;
    for(Object obj : members)
    {
      if(obj instanceof TableColumn)
        width += ((TableColumn)obj).getWidth();
      else
        width += ((ColumnGroup)obj).getSize(table).width;
    }
    return new Dimension(width, comp.getPreferredSize().height);
  }
}
