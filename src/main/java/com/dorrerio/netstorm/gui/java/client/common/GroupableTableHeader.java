/*
 * Table header that keeps column groups and draws through GroupableTableHeaderUI, handing it a
 * TableSorter when one is set. A column's groups are found by asking each top group in the order
 * added, and the first non-null answer wins. Column reordering stays off whatever is passed to
 * setReorderingAllowed.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeader extends JTableHeader
{
  protected Vector<ColumnGroup> columnGroups = null;
  TableSorter sorter = null;
  private boolean isSortTable = false;
  
  public GroupableTableHeader(TableColumnModel model, TableSorter sorter)
  {
    super(model);
    this.sorter = sorter;
    isSortTable = true;
    setUI(new GroupableTableHeaderUI(sorter));
    setReorderingAllowed(false);
  }

  public GroupableTableHeader(TableColumnModel model)
  {
    super(model);
    // isSortTable is still false in this constructor, so the UI is built without a sorter.
    if(isSortTable)
      setUI(new GroupableTableHeaderUI(sorter));
    else
      setUI(new GroupableTableHeaderUI());
    setReorderingAllowed(false);
  }

  /**
   * Uses the current sorter field, which is null unless the first constructor or setSorterTable
   * set it.
   */
  public void updateUI()
  {
    setUI(new GroupableTableHeaderUI(sorter));
  }
  
  public void setReorderingAllowed(boolean b)
  {
    reorderingAllowed = false;
  }

  public void addColumnGroup(ColumnGroup g)
  {
    if(columnGroups == null)
    {
      columnGroups = new Vector<ColumnGroup>();
    }
    columnGroups.addElement(g);
  }

  /**
   * Returns null when no group was added or none contains the column.
   */
  public Enumeration<ColumnGroup> getColumnGroups(TableColumn col)
  {
    if(columnGroups == null)
    {
      return null;
    }
      
    for (ColumnGroup cGroup : columnGroups)
    {
      Vector vec = cGroup.getColumnGroups(col, new Vector());
      if(vec != null)
        return vec.elements();
    }
    return null;
  }
  
  public void setSorterTable(TableSorter sorter)
  {
    this.sorter = sorter;
  }
}
