/*
 * Checks that TableSorter orders rows by the type given for each column and keeps the "ALL" row
 * last after setTransDetTable. It also checks that sorting follows header clicks and model
 * inserts, and tests rptUtilsBean's split, replace and time parsing.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import pac1.Bean.rptUtilsBean;

public class TableSorterTest
{
  private static List<Object> column(TableSorter s, int col)
  {
    List<Object> values = new ArrayList<Object>();
    for(int r = 0; r < s.getRowCount(); r++)
      values.add(s.getValueAt(r, col));
    return values;
  }

  @Test
  public void sortsByColumnTypeAndFollowsModel() throws Exception
  {
    // the third column is hidden: the model shows two
    var model = new DefaultTableModel(new Object[][]{{"b", "10", "1:00:00"}, {"a", "9", "100:00:00"}, {"c", "-", "0:59:59"}, {"ALL", "99", "200:0:0"}}, new Object[]{"Name", "Count", "Time"})
    {
      boolean hidden;

      public int getColumnCount()
      {
        // With hidden set the table shows two columns while the rows still hold three values, so
        // the sorter is also asked to sort the third.
        return hidden ? 2 : super.getColumnCount();
      }
    };
    model.hidden = true;
    TableSorter sorter = new TableSorter(model, new String[]{"String", "Numeric", "Interval"});
    sorter.setTransDetTable();
    JTable table = new JTable(sorter);
    sorter.setTableHeader(table.getTableHeader());
    // The table and header sizes let the click at x=5 map to column 0.
    table.setSize(200, 100);
    table.getTableHeader().setSize(200, 20);

    sorter.sortByColumn(1, true);
    // Numeric order, so 9 comes before 10 and "-" sorts first; "ALL" has 99 and is last either
    // way.
    assertEquals(List.of("-", "9", "10", "99"), column(sorter, 1));
    sorter.sortByColumn(2, false);
    // Descending by time: 100 hours, 1 hour, then 3599 seconds; "200:0:0" is the largest but stays
    // last as the ALL row.
    assertEquals(List.of("100:00:00", "1:00:00", "0:59:59", "200:0:0"), column(sorter, 2));

    // clicks on the "Name" header sort it ascending, then descending; "ALL" stays last
    MouseEvent click = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
    Gui.edt(() -> table.getTableHeader().dispatchEvent(click));
    assertEquals(List.of("a", "b", "c", "ALL"), column(sorter, 0));
    Gui.edt(() -> table.getTableHeader().dispatchEvent(click));
    assertEquals(List.of("c", "b", "a", "ALL"), column(sorter, 0));

    model.insertRow(0, new Object[]{"bb", "1", "0:0:1"});
    // The inserted row is sorted into the current descending Name order, so "bb" lands between "c"
    // and "b".
    assertEquals(List.of("c", "bb", "b", "a", "ALL"), column(sorter, 0));
    assertEquals(5, table.getRowCount());
  }

  @Test
  public void stringAndTimeHelpers()
  {
    // Empty fields are kept, the trailing one included, while strToArrayData drops them.
    assertArrayEquals(new String[]{"a", "", "b.c", ""}, rptUtilsBean.split("a||b.c|", "|"));
    assertArrayEquals(new String[]{"a", "b"}, rptUtilsBean.strToArrayData(",a,,b", ","));
    assertEquals("C:\\a\\b", rptUtilsBean.replace("C:/a/b", "/", "\\"));
    // Hours above 24 and a fractional second are accepted: 125 h 2 min 3.5 s is 450123500 ms.
    assertEquals(((125L * 60 + 2) * 60 + 3) * 1000 + 500, rptUtilsBean.convStrToMilliSec("125:02:03.5"));
  }
}
