/*
 * Exercises ServletReport's event-log reading through the servlet. A read starts at a byte offset,
 * returns at most a given number of complete lines with the next offset, and parses them into
 * EventLogRow objects. The following read starts at that offset. Also covers file checks,
 * whole-file reads, the active partition name, and EventViewer stepping through a sorted table.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static org.junit.Assert.*;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.StandardOpenOption;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import netstorm.server.TestServer;
import pac1.Bean.EventLogRow;
import pac1.Bean.LogFileData;
import pacServletClient.ServletReport;

/** Reading event.log in parts from the server, and the event viewer over a sorted table. */
public class EventLogDataTest
{
  /**
   * Relative to the Analysis base, so it resolves to /netstorm/NetstormServlet.
   */
  static final String SERVLET = "../NetstormServlet";

  @Test
  public void readsCompleteLinesFromOffset() throws Exception
  {
    URL url = new URL(TestServer.url("/netstorm/Analysis/"));
    ServletReport report = new ServletReport();
    StringBuffer err = new StringBuffer();
    String lines[] = EventLogTest.EVENTS.split("\n");
    // The fourth line is cut after 20 characters, leaving an unfinished last line.
    EventLogTest.write(7201, "event.log", lines[0] + "\n" + lines[1] + "\n" + lines[2] + "\n" + lines[3].substring(0, 20));

    // The arguments after the offset are the expected field count 9, at most 2 lines, then 1 and
    // the run number.
    LogFileData first = report.readLogFile(url, SERVLET, "webapps/logs/TR7201/event.log", 0, 9, 2, 1, "7201", err);
    assertEquals(2, first.getListOfLines().size());
    assertTrue(first.isMoreDataAvail());
    assertEquals(9, first.getNumOfFields());
    // The offset counts the UTF-8 bytes of the lines returned, newlines included, not characters.
    assertEquals((lines[0] + "\n" + lines[1] + "\n").getBytes(StandardCharsets.UTF_8).length, first.getCurrentOffset());
    EventLogRow row = (EventLogRow)first.getRowData(1);
    assertEquals(2001, row.getEventId());
    // The attribute names come from the "Monitor=CPU;Server=srv1" field.
    assertEquals("[Monitor, Server]", row.getListAttributeNames().toString());
    // An index past the lines read gives null.
    assertNull(first.getRowData(2));

    // the unfinished last line waits until it is complete
    LogFileData next = report.readLogFile(url, "../NetstormServlet", "/webapps/logs/TR7201/event.log", first.getCurrentOffset(), 9, 2, 1, "7201", err);
    assertEquals(1, next.getListOfLines().size());
    assertFalse(next.isMoreDataAvail());
    EventLogTest.write(7201, "event.log", lines[3].substring(20) + "\n", StandardOpenOption.APPEND);
    LogFileData last = report.readLogFile(url, SERVLET, "webapps/logs/TR7201/event.log", next.getCurrentOffset(), 9, 2, 1, "7201", err);
    assertEquals(lines[3], last.getListOfLines().get(0));
    // Merges last into first for 2 + 1 rows; next's row is not added, and first takes last's
    // end-of-data flag.
    first.appendList(last);
    assertEquals(3, first.getListOfObject().size());
    assertFalse(first.isMoreDataAvail());

    // a later read keeps the file's field count: a broken line is left out, the lines after it kept
    EventLogTest.write(7201, "event.log", "broken|line\n" + lines[4] + "\n", StandardOpenOption.APPEND);
    // Ten lines are allowed, so both appended lines are read.
    LogFileData more = report.readLogFile(url, SERVLET, "webapps/logs/TR7201/event.log", last.getCurrentOffset(), 9, 10, 1, "7201", err);
    assertEquals(9, more.getNumOfFields());
    // "broken|line" has fewer than 9 fields and is skipped.
    assertEquals(1, more.getListOfLines().size());
    assertEquals(lines[4], more.getListOfLines().get(0));

    // older layout without host; a missing file gives an empty result echoing the field count
    EventLogTest.write(7202, "20261216100000/event.log", "00:00:01|12/16/26 10:00:01|Major|7|Core|-|-|Old layout\n");
    LogFileData old = report.readLogFile(url, SERVLET, "/webapps/logs/TR7202/20261216100000/event.log", 0, 9, 10, 1, "7202", err);
    // The field count comes from the file, 8, even though 9 was passed in.
    assertEquals(8, old.getNumOfFields());
    assertEquals("Old layout", ((EventLogRow)old.getRowData(0)).getDesc());
    assertFalse(((EventLogRow)old.getRowData(0)).isUserDataExist());
    // A missing file is not an error: err stays empty and the count passed in is echoed back.
    LogFileData none = report.readLogFile(url, SERVLET, "webapps/logs/TR7202/event.log", 0, 8, 10, 1, "7202", err);
    assertEquals(0, none.getListOfLines().size());
    assertEquals(8, none.getNumOfFields());
    assertEquals("", err.toString());

    // A partition directory counts as available.
    assertTrue(report.isFileAvailOnServer(url, SERVLET, "/webapps/logs/TR7202/20261216100000", err));
    assertFalse(report.isFileAvailOnServer(url, SERVLET, "webapps/logs/TR7202/event.log", err));
    assertTrue(report.readFile(url, SERVLET, "webapps/logs/TR7202/20261216100000/event.log", err).toString().endsWith("Old layout\n"));
    // readFile on a missing file gives null and writes the message into err.
    assertNull(report.readFile(url, SERVLET, "webapps/logs/TR7202/event.log", err));
    assertTrue(err.toString(), err.toString().contains("does not exist"));
    // The run reports its partition directory as the active one.
    assertEquals("20261216100000", ServletReport.getTestRunData(url, SERVLET, 7202, err).getActivePartitionDirName());
  }

  @Test
  public void viewerStepsThroughSortedRows() throws Exception
  {
    LogFileData data = new LogFileData(1);
    // Column 7 holds the model index, which is what the sort below orders by.
    DefaultTableModel model = new DefaultTableModel(0, 8);
    String lines[] = EventLogTest.EVENTS.split("\n");
    for(int i = 0; i < 4; i++)
    {
      data.addLine(lines[i], new EventLogRow(lines[i], 9));
      model.addRow(new Object[]{"", "", "", "", "", "", "", "" + i});
    }
    JTable table = new JTable(model);
    table.setAutoCreateRowSorter(true);
    table.getRowSorter().toggleSortOrder(7);
    // Two toggles give descending order, so view row 0 is model row 3.
    table.getRowSorter().toggleSortOrder(7);
    table.setRowSelectionInterval(0, 0);
    EventViewer viewer = new EventViewer(new URL(TestServer.url("/netstorm/Analysis/")), table, data, false);
    // invokeLater, as the viewer dialog may block; it opens on row 3's data.
    SwingUtilities.invokeLater(() -> viewer.showViewerWindow((EventLogRow)data.getRowData(3), "Sorted Detail", false, "NS"));
    JDialog dialog = EventLogTest.waitDialog(d -> "Sorted Detail".equals(d.getTitle()));
    // Down moves to view row 1, which is model row 2: the third line, "Page login failed".
    EventLogTest.click(dialog, "Down");
    EventLogTest.waitFor(() -> EventLogTest.texts(dialog).contains("Page login failed"));
    EventLogTest.click(dialog, "Close");
  }
}
