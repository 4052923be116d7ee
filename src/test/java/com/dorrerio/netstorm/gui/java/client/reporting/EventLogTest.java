/*
 * Opens the event log window through ReportClient on runs written under the test server, then
 * drives it as a user would. The tests cover polling for new lines, pausing and refreshing,
 * filters, tier and host lists from topology.dat, exports through the file chooser, and the event
 * viewer. Helpers reach private components by reflection. waitFor and waitDialog poll because the
 * window loads and refreshes on its own.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.dorrerio.netstorm.gui.java.client.common.ReportClient;

import netstorm.server.TestServer;
import pac1.Bean.TestRunData;
import pacServletClient.ServletReport;

/** The event log window and the event viewer, opened from the start against the stand-in server. */
public class EventLogTest
{
  // 12 events: Critical 2, Major 2, Minor 2, Warning 2, Information 3, Debug 1
  static final String EVENTS =
      "00:00:01|12/16/26 10:00:01|Information|1001|Core|ctrl1|NA:NA:NA:NA|-|Test run started\n"
    + "00:00:05|12/16/26 10:00:05|Warning|2001|Monitor|srv1|-|Monitor=CPU;Server=srv1|CPU above 80%\n"
    + "00:00:10|12/16/26 10:00:10|Major|3001|Script|gen1|127.0.0.5:1:12:34|Page=login;Script=shop|Page login failed\n"
    + "00:00:15|12/16/26 10:00:15|Critical|4001|Core|ctrl1|-|-|Generator gen2 lost\n"
    + "00:00:20|12/16/26 10:00:20|Minor|3002|Script|gen1|-|-|Script error in checkout\n"
    + "00:00:25|12/16/26 10:00:25|Debug|1002|API|ctrl1|-|-|API call traced\n"
    + "00:01:00|12/16/26 10:01:00|Major|2002|Monitor|srv2|-|-|Disk full\n"
    + "00:01:30|12/16/26 10:01:30|Information|5001|Sync Point|gen1|-|Group=G1;Type=Start Page;Name=sp1|Sync point sp1 released\n"
    + "00:02:00|12/16/26 10:02:00|Critical|2003|Monitor|srv2|-|-|Server srv2 down\n"
    + "00:02:30|12/16/26 10:02:30|Warning|6001|NDCollector|srv1|-|-|Agent slow\n"
    + "00:03:00|12/16/26 10:03:00|Information|1003|Core|ctrl1|-|-|Ramp up done\n"
    + "00:03:30|12/16/26 10:03:30|Minor|3003|Script|gen2|-|-|Timeout on search\n";

  static File trDir(int tr)
  {
    // The run directory the server reads for run tr.
    return new File(TestServer.wdir(), "webapps/logs/TR" + tr);
  }

  static void write(int tr, String name, String text, StandardOpenOption... options) throws Exception
  {
    File file = new File(trDir(tr), name);
    file.getParentFile().mkdirs();
    // With no options Files.write creates or truncates the file; with APPEND alone the file must
    // already exist.
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), options);
  }

  /** Opens the event log of a run with EVENTS through the start's button, polling every 300 ms. */
  static EventLog open(int tr, String topology) throws Exception
  {
    URL url = new URL(TestServer.url("/netstorm/Analysis/"));
    // The hosts list supplies the entries of the host filter.
    write(tr, "event.log", EVENTS);
    write(tr, "ns_files/netstorm_hosts.dat", "ctrl1\nsrv1\nsrv2\ngen1\ngen2\n");
    // Only the tier test writes a topology; with one, the host box stays disabled until a tier is
    // picked.
    if(topology != null)
      write(tr, "topology.dat", topology);
    TestRunData testRunData = ServletReport.getTestRunData(url, ReportClient.SERVLET_PATH, tr, new StringBuffer());
    EventLog el = new ReportClient(url, testRunData, "netstorm").openEventLog();
    // Both poll intervals are cut to 300 so that new lines show up within the tests' waits.
    el.defaultInterval = 300;
    el.shortInterval = 300;
    // table can be null until the window has built it, so both checks are needed.
    waitFor(() -> table(el) != null && table(el).getRowCount() == 12);
    return el;
  }

  static Object field(Object obj, String name) throws Exception
  {
    // getDeclaredField looks only at the runtime class, not at its superclasses.
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(obj);
  }

  static JTable table(EventLog el)
  {
    try
    {
      return (JTable)field(el, "dataTable");
    }
    catch(Exception e)
    {
      // Returning null lets waitFor keep polling while the field is missing or unreadable.
      return null;
    }
  }

  static void waitFor(BooleanSupplier condition) throws Exception
  {
    // About 10 s in 50 ms steps. The condition runs on the calling thread, not on the event thread
    // as in Gui.waitFor, and the final assert turns a timeout into a failure.
    for(int i = 0; i < 200 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  static <T extends Component> List<T> find(Container c, Class<T> type, Predicate<T> match)
  {
    List<T> found = new ArrayList<T>();
    // Unlike Gui.find, c itself is not tested, only its descendants, depth-first.
    for(Component child : c.getComponents())
    {
      if(type.isInstance(child) && match.test(type.cast(child)))
        found.add(type.cast(child));
      if(child instanceof Container)
        found.addAll(find((Container)child, type, match));
    }
    return found;
  }

  static void click(Container c, String text) throws Exception
  {
    // Takes the first button whose text or action command matches; if none matches, get(0) throws
    // IndexOutOfBoundsException.
    AbstractButton button = find(c, AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getActionCommand())).get(0);
    // Blocks until the click is handled, so it does not suit buttons that open a modal dialog.
    SwingUtilities.invokeAndWait(button::doClick);
  }

  static JDialog waitDialog(Predicate<JDialog> match) throws Exception
  {
    for(int i = 0; i < 200; i++)
    {
      for(Window w : Window.getWindows())
        if(w instanceof JDialog && w.isShowing() && match.test((JDialog)w))
          return (JDialog)w;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog");
  }

  /** Applies the filter set by setUp, and returns the rows shown. */
  static int apply(EventLog el, Runnable setUp) throws Exception
  {
    // Each filter is checked on its own: set up, Apply and count, then Show All must bring back
    // all 12 rows.
    SwingUtilities.invokeAndWait(setUp);
    click(el.mainFrame, "Apply");
    int rows = table(el).getRowCount();
    click(el.mainFrame, "Show All");
    assertEquals(12, table(el).getRowCount());
    return rows;
  }

  @Test
  public void opensWithIconsPollsAndPauses() throws Exception
  {
    EventLog el = open(7101, null);
    JTable table = table(el);
    for(int row = 0; row < 12; row++)
    {
      int r = row;
      JLabel[] cell = new JLabel[1];
      SwingUtilities.invokeAndWait(() -> cell[0] = (JLabel)table.prepareRenderer(table.getCellRenderer(r, 0), r, 0));
      // The first column's renderer gives every severity an icon.
      assertNotNull(cell[0].getText(), cell[0].getIcon());
    }
    // Column 6 of the table shows the description.
    assertEquals("Generator gen2 lost", table.getValueAt(3, 6));

    write(7101, "event.log", "00:04:00|12/16/26 10:04:00|Major|3004|Script|gen1|-|-|Late error\n", StandardOpenOption.APPEND);
    // The appended line appears on a later poll.
    waitFor(() -> table.getRowCount() == 13);
    click(el.mainFrame, "Pause");
    write(7101, "event.log", "00:04:10|12/16/26 10:04:10|Minor|3005|Script|gen1|-|-|Later error\n", StandardOpenOption.APPEND);
    // 1.2 s spans four 300 ms intervals, so a poll that was still running would have added the
    // row.
    Thread.sleep(1200);
    assertEquals(13, table.getRowCount());
    click(el.mainFrame, "Refresh");
    // Refresh fetches the line held back while paused.
    waitFor(() -> table.getRowCount() == 14);
    el.closeOperation("NA");
  }

  @Test
  public void newPartitionReadWhileOpen() throws Exception
  {
    URL url = new URL(TestServer.url("/netstorm/Analysis/"));
    String lines[] = EVENTS.split("\n");
    // The run is marked as running, with its events in a partition directory.
    write(7401, "test_state", "STATE=Running\n");
    write(7401, "20261216100000/event.log", lines[0] + "\n" + lines[1] + "\n");
    EventLog el = new ReportClient(url, ServletReport.getTestRunData(url, ReportClient.SERVLET_PATH, 7401, new StringBuffer()), "netstorm").openEventLog();
    el.defaultInterval = 300;
    waitFor(() -> table(el) != null && table(el).getRowCount() == 2);
    write(7401, "20261216110000/event.log", lines[2] + "\n");
    // The newer partition directory is read and only its line is shown.
    waitFor(() -> table(el).getRowCount() == 1 && table(el).getValueAt(0, 6).equals("Page login failed"));
    el.closeOperation("NA");
  }

  @Test
  public void filters() throws Exception
  {
    EventLog el = open(7102, null);
    JComboBox severity = (JComboBox)field(el, "comboBoxSeverity");
    JComboBox source = (JComboBox)field(el, "comboBoxSource");
    JComboBox host = (JComboBox)field(el, "comboBoxHost");
    JTextComponent keyword = (JTextComponent)field(el, "txtKeyword");
    JTextComponent timeFrom = (JTextComponent)field(el, "txtTimeFrom");
    JTextComponent timeTo = (JTextComponent)field(el, "txtTimeTo");
    JTextComponent idFrom = (JTextComponent)field(el, "txtShowIDFrom");
    JTextComponent idTo = (JTextComponent)field(el, "txtShowIDTo");
    assertTrue(host.isShowing());

    // Worked counts over EVENTS: Critical 2 + Major 2 = 4; the Monitor source has 2001, 2002 and
    // 2003 = 3; host srv2 has 2; "sync" matches "Sync point sp1 released" despite the case.
    assertEquals(4, apply(el, () -> severity.setSelectedItem("Major and Above")));
    assertEquals(3, apply(el, () -> source.setSelectedItem("Monitor")));
    assertEquals(2, apply(el, () -> host.setSelectedItem("srv2")));
    assertEquals(1, apply(el, () -> keyword.setText("sync")));
    // The bounds are inclusive: 00:01:00, 00:01:30, 00:02:00 and 00:02:30 give 4.
    assertEquals(4, apply(el, () -> { timeFrom.setText("00:01:00"); timeTo.setText("00:02:30"); }));
    // Matches ids 2001, 2002 and 2003.
    assertEquals(3, apply(el, () -> { idFrom.setText("2000"); idTo.setText("2999"); }));

    SwingUtilities.invokeAndWait(() -> timeFrom.setText("1:2"));
    JButton applyButton = find(el.mainFrame, JButton.class, b -> "Apply".equals(b.getText())).get(0);
    // invokeLater, because the error pane is modal.
    SwingUtilities.invokeLater(applyButton::doClick);
    JDialog dialog = waitDialog(d -> "ERROR".equals(d.getTitle()));
    assertEquals("Time is not valid, enter Time in HH:MM:SS format", find(dialog, JOptionPane.class, p -> true).get(0).getMessage());
    SwingUtilities.invokeAndWait(dialog::dispose);
    // The refused Apply leaves the full list in place.
    assertEquals(12, table(el).getRowCount());
    el.closeOperation("NA");
  }

  @Test
  public void filtersByTierAndHostWithTopology() throws Exception
  {
    EventLog el = open(7103, "# tiers\nController|ctrl1\nBackend|srv1\nBackend|srv2\nGenerators|gen1\nGenerators|gen2\n");
    JComboBox tier = (JComboBox)field(el, "checkTierComboBox");
    JComboBox host = (JComboBox)field(el, "comboBoxHost");
    // One more entry than the three tiers named in the file.
    assertEquals(4, tier.getItemCount());
    // The host box waits for a tier choice.
    assertFalse(host.isEnabled());
    SwingUtilities.invokeAndWait(() -> tier.setSelectedItem("Backend"));
    assertTrue(host.isEnabled());
    // Backend lists srv1 and srv2 plus one more entry.
    assertEquals(3, host.getItemCount());
    assertEquals(2, apply(el, () -> host.setSelectedItem("srv2")));
    el.closeOperation("NA");
  }

  /** Clicks the download icon handled by the listener class, and saves under the given file. */
  static void download(EventLog el, String listener, File file) throws Exception
  {
    // The listener checked is the label's last one, which is taken to be the export handler.
    JLabel label = find(el.mainFrame, JLabel.class, l -> l.getMouseListeners().length > 0
        && l.getMouseListeners()[l.getMouseListeners().length - 1].getClass().getSimpleName().equals(listener)).get(0);
    // invokeLater, since the file chooser dialog is modal.
    SwingUtilities.invokeLater(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    JDialog dialog = waitDialog(d -> !find(d, JFileChooser.class, c -> true).isEmpty());
    JFileChooser chooser = find(dialog, JFileChooser.class, c -> true).get(0);
    // Selecting and approving programmatically stands in for the user's pick.
    SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
    // A non-empty file means the export has started writing.
    waitFor(() -> file.length() > 0);
  }

  @Test
  public void exportsFilteredRows() throws Exception
  {
    EventLog el = open(7104, null);
    JComboBox severity = (JComboBox)field(el, "comboBoxSeverity");
    SwingUtilities.invokeAndWait(() -> severity.setSelectedItem("Major and Above"));
    click(el.mainFrame, "Apply");
    File dir = Files.createTempDirectory("eventlog").toFile();

    download(el, "pdfListener", new File(dir, "events.pdf"));
    // ISO_8859_1 maps bytes one to one, so the %PDF header can be checked as text.
    assertTrue(new String(Files.readAllBytes(new File(dir, "events.pdf").toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

    download(el, "xlsListener", new File(dir, "events.xls"));
    try(HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(new File(dir, "events.xls"))))
    {
      Sheet sheet = book.getSheetAt(0);
      assertEquals("Severity", sheet.getRow(2).getCell(0).getStringCellValue());
      // Rows 0-2 are the title and headers, and rows 3-6 hold the four Critical and Major rows
      // left by the filter.
      assertEquals(6, sheet.getLastRowNum());
      for(int i = 3; i <= 6; i++)
        assertTrue(sheet.getRow(i).getCell(0).getStringCellValue().matches("Critical|Major"));
    }

    download(el, "wordListener", new File(dir, "events.rtf"));
    String rtf = new String(Files.readAllBytes(new File(dir, "events.rtf").toPath()), StandardCharsets.UTF_8);
    assertTrue(rtf.contains("Server srv2 down") && rtf.contains("Disk full"));
    // An Information event, which the filter removed.
    assertFalse(rtf.contains("Ramp up done"));
    el.closeOperation("NA");
  }

  static String texts(Container c)
  {
    StringBuilder text = new StringBuilder();
    // Hidden text components are left out; each text ends with a newline, which the viewer test
    // uses to match whole values.
    for(JTextComponent t : find(c, JTextComponent.class, t -> t.isShowing()))
      text.append(t.getText()).append('\n');
    return text.toString();
  }

  @Test
  public void viewerShowsEventAndMovesUpAndDown() throws Exception
  {
    EventLog el = open(7105, null);
    JTable table = table(el);
    Rectangle cell = table.getCellRect(2, 1, true);
    // the press of the double click selects the row, the click opens the viewer
    SwingUtilities.invokeLater(() -> {
      table.setRowSelectionInterval(2, 2);
      // Click count 2 makes this a double click, just inside the cell's corner.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false));
    });
    // The viewer's title ends with "Event Detail".
    JDialog viewer = waitDialog(d -> d.getTitle().endsWith("Event Detail"));
    waitFor(() -> texts(viewer).contains("3001"));
    String shown = texts(viewer);
    for(String value : new String[]{"Major", "00:00:10", "12/16/26 10:00:10", "Script", "gen1", "Page login failed", "login", "shop", "127.0.0.5", "12", "34"})
      assertTrue(value, shown.contains(value + "\n"));

    click(viewer, "Down");
    // Down moves to the next row, the fourth line.
    waitFor(() -> texts(viewer).contains("Generator gen2 lost"));
    click(viewer, "Up");
    waitFor(() -> texts(viewer).contains("Page login failed"));

    click(viewer, "Copy");
    // Copy puts the event as text on the system clipboard.
    String copied = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    assertTrue(copied, copied.contains("Event ID:  3001") && copied.contains("Host:  gen1") && copied.contains("Page: login") && copied.contains("Session ID:  34"));
    click(viewer, "Close");
    el.closeOperation("NA");
  }
}
