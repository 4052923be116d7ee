/*
 * Drives the transaction summary window and the transaction percentiles end to end. Each test
 * writes a test run's files into the test server's log folder and fetches the run's data over
 * HTTP. It then opens windows through the report client's buttons and checks the tables, charts,
 * exported files and files the server writes back. Swing work always runs on the event thread
 * through edt or waitFor, while the test thread sleeps and polls. Each test uses its own run
 * number, so no two tests share a run folder.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static com.dorrerio.netstorm.gui.java.client.common.Gui.find;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.junit.Test;

import com.dorrerio.netstorm.gui.java.client.common.ReportClient;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import netstorm.server.TestServer;
import pac1.Bean.TestRunData;
import pacServletClient.ServletReport;

/** The transaction window and the transaction percentiles of a run, opened from the client's start. */
public class TransSummaryWindowTest
{
  // Browse has no failures, Login fails once (Timeout), Search once (ConFail) and is still running once
  private static final String RECORDS = "1000|Browse|400|0|Success\n1500|Browse|600|0|Success\n2000|Login|800|0|Success\n"
      + "2500|Login|1200|0|Success\n3000|Login|5000|7|Timeout\n3500|Search|300|0|Success\n4000|Search|2500|12|ConFail\n4200|Search|-|-|-\n";

  /**
   * Lays out run testRun where the server reads it. testrun.conf starts with TEST_NAME and then
   * conf. Records are timestamp|name|time in ms|error code|status, with '-' for a transaction
   * still running. graph_names.dat lists Checkout and Logout in the transaction graph although no
   * record has them; the page records feed only the percentile test.
   */
  private static File makeRun(int testRun, String conf) throws Exception
  {
    TestServer.start();
    File dir = new File(TestServer.wdir(), "webapps/logs/TR" + testRun);
    dir.mkdirs();
    Files.write(new File(dir, "testrun.conf").toPath(), ("TEST_NAME tx\n" + conf).getBytes());
    Files.write(new File(dir, "trans_records.dat").toPath(), RECORDS.getBytes());
    Files.write(new File(dir, "page_records.dat").toPath(), "100|/home|100|0|Success\n200|/home|300|0|Success\n300|/home|200|0|Success\n400|/home|400|0|Success\n".getBytes());
    Files.write(new File(dir, "graph_names.dat").toPath(), ("Group|102|Transactions|Transaction stats\nGraph|102|1|Transaction Time|Time|1|Browse,Login,Search,Checkout,Logout\n"
        + "Group|6|Pages|Page stats\nGraph|6|3|Page Download Time|Time|3|/home,/cart\n").getBytes());
    return dir;
  }

  /**
   * Reads the run's data over HTTP on the calling thread, then builds the client on the event
   * thread. The one-slot array carries the client out of the lambda, which cannot assign a local.
   */
  private static ReportClient client(int testRun) throws Exception
  {
    java.net.URL base = new java.net.URL(TestServer.url("/netstorm/Analysis/"));
    TestRunData data = ServletReport.getTestRunData(base, ReportClient.SERVLET_PATH, testRun, new StringBuffer());
    ReportClient[] client = new ReportClient[1];
    edt(() -> client[0] = new ReportClient(base, data, "txuser"));
    return client[0];
  }

  /**
   * Clicks the named button on the client's start panel and waits for this run's details window
   * holding a table. A wrong button name makes doClick throw a NullPointerException, which
   * invokeAndWait rethrows wrapped.
   */
  private static JFrame open(int testRun, String button) throws Exception
  {
    ReportClient client = client(testRun);
    edt(() -> button(client.buttonPanel, button).doClick());
    return (JFrame)window("Transaction Details - Test Run " + testRun, JTable.class);
  }

  /**
   * Flattens the table's view into one string per row, cells joined by '|' with no leading
   * separator, so whole rows compare as text; a null cell shows as "null".
   */
  private static List<String> rows(JTable table)
  {
    List<String> rows = new ArrayList<String>();
    for(int r = 0; r < table.getRowCount(); r++)
    {
      StringBuilder row = new StringBuilder();
      for(int c = 0; c < table.getColumnCount(); c++)
        row.append(c == 0 ? "" : "|").append(table.getValueAt(r, c));
      rows.add(row.toString());
    }
    return rows;
  }

  /** CPU time (ns) used so far by the transaction windows' threads. */
  private static long windowThreadsCpu()
  {
    java.lang.management.ThreadMXBean mx = java.lang.management.ManagementFactory.getThreadMXBean();
    long cpu = 0;
    // Adds up every live thread named TransSummaryWindow, so several open windows count together;
    // a thread that ends before its time is read reports -1.
    for(Thread t : Thread.getAllStackTraces().keySet())
      if(t.getName().equals("TransSummaryWindow"))
        cpu += mx.getThreadCpuTime(t.getId());
    return cpu;
  }

  @Test
  public void onlineTableShowsTransactionsAndRefreshesUnlessPaused() throws Exception
  {
    // SHOW_INITIATED 1 adds the Initiated column at index 5, which shifts Failure (%) to index 8.
    File dir = makeRun(5101, "SHOW_INITIATED 1\n");
    JFrame frame = open(5101, "Transactions (Online)");
    JTable table = find(frame, JTable.class).get(0);
    // Pausing first keeps the window's own refresh from changing the rows while they are read.
    edt(() -> button(frame, "Pause").doClick());
    assertEquals("Min (sec)", table.getColumnName(1));
    assertEquals("Initiated", table.getColumnName(5));
    // Times are seconds with three decimals and the deviation is the population one: Login's 0.8,
    // 1.2 and 5.0 give mean 2.333 and deviation 1.893. Failure (%) is failures over completed:
    // Login 1 of 3 is 33.333, Search 1 of 2 is 50.000 because its running record counts only as
    // initiated, and ALL 2 of 7 is 28.571.
    assertEquals(Arrays.asList("Browse|0.400|0.500|0.600|0.100|2|2|2|0.000|0.250", "Login|0.800|2.333|5.000|1.893|3|3|2|33.333|0.375",
        "Search|0.300|1.400|2.500|1.100|3|2|1|50.000|0.250", "ALL|0.300|1.543|5.000|1.571|8|7|5|28.571|0.875"), rows(table));

    // A new transaction is appended while paused; the table must still have 4 rows after the wait,
    // and only Refresh brings Checkout in.
    Files.write(new File(dir, "trans_records.dat").toPath(), "9000|Checkout|1000|0|Success\n".getBytes(), StandardOpenOption.APPEND);
    long cpu = windowThreadsCpu();
    // The 12 second sleep gives a busy loop time to show; all window threads together must use
    // under 300 ms (300000000 ns) of CPU in that span.
    Thread.sleep(12000);
    // paused, the window's thread waits instead of spinning
    assertTrue((windowThreadsCpu() - cpu) / 1000000 + " ms", windowThreadsCpu() - cpu < 300000000L);
    assertTrue(frame.isShowing());
    assertEquals(4, table.getRowCount());
    edt(() -> button(frame, "Refresh").doClick());
    // The window is looked up again until a showing details window's table has 5 rows, instead of
    // reusing frame.
    JFrame refreshed = (JFrame)waitFor(() -> {
      Window w = showing("Transaction Details - Test Run 5101", JTable.class);
      return (w != null && find(w, JTable.class).get(0).getRowCount() == 5) ? w : null;
    });
    // Rows are in name order with ALL last, which puts Checkout at index 1; a single record gives
    // equal min, average and max and zero deviation.
    assertEquals("Checkout|1.000|1.000|1.000|0.000|1|1|1|0.000|0.100", rows(find(refreshed, JTable.class).get(0)).get(1));
    edt(() -> button(refreshed, "Close").doClick());
  }

  @Test
  public void offlineChartsAfterRegenerateAndOnClickedFailure() throws Exception
  {
    File dir = makeRun(5102, "SHOW_INITIATED 1\n");
    ReportClient client = client(5102);
    // The offline view first shows an information dialog that must be dismissed; the details
    // window behind it starts with no charts.
    edt(() -> button(client.buttonPanel, "Transactions (Offline)").doClick());
    Window info = window("Transaction Information", JLabel.class);
    edt(() -> button(info, "OK").doClick());
    JFrame frame = (JFrame)window("Transaction Details - Test Run 5102", JTable.class);
    assertTrue(find(frame, ChartPanel.class).isEmpty());

    edt(() -> button(frame, "Regenerate Data").doClick());
    // Regenerate Data has the server write trans_errors.dat as name|error code|status|count, ALL
    // totals first and then each transaction by name. Browse has one line since all its records
    // succeed, and the running Search record is left out.
    assertEquals("ALL|0|Success|5\nALL|7|Timeout|1\nALL|12|ConFail|1\nBrowse|0|Success|2\nLogin|0|Success|2\nLogin|7|Timeout|1\nSearch|0|Success|1\nSearch|12|ConFail|1\n",
        new String(Files.readAllBytes(new File(dir, "trans_errors.dat").toPath())));
    // The charts window is found by content: a details window of this run that now holds a
    // ChartPanel.
    Window charts = waitFor(() -> showing("Transaction Details - Test Run 5102", ChartPanel.class));
    List<ChartPanel> panels = find(charts, ChartPanel.class);
    assertEquals("All Transaction Errors", panels.get(0).getChart().getTitle().getText());
    // Success is not a slice, and the slices keep the file's order, Timeout before ConFail; before
    // any click the second chart is Login's.
    assertEquals(Arrays.asList("Timeout", "ConFail"), pieKeys(panels.get(0)));
    assertEquals("Login Errors", panels.get(1).getChart().getTitle().getText());

    // A click on Search's failure cell shows its chart
    JTable table = find(charts, JTable.class).get(0);
    // Row 2 is Search and column 8 is Failure (%) here; the event lands 2 pixels inside the cell
    // with a click count of 1.
    edt(() -> {
      Rectangle cell = table.getCellRect(2, 8, true);
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
    });
    // The clicked transaction takes the second chart's place, and the all-errors chart stays
    // first.
    ChartPanel search = find(charts, ChartPanel.class).get(1);
    assertEquals("Search Errors", search.getChart().getTitle().getText());
    assertEquals(Arrays.asList("ConFail"), pieKeys(search));
    edt(() -> button(charts, "Close").doClick());
  }

  private static List<Object> pieKeys(ChartPanel panel)
  {
    // The dataset's keys are the slice names, in dataset order.
    return new ArrayList<Object>(((PiePlot)panel.getChart().getPlot()).getDataset().getKeys());
  }

  @Test
  public void unexecutedTransactionsAreListed() throws Exception
  {
    makeRun(5103, "");
    JFrame frame = open(5103, "Transactions (Online)");
    edt(() -> button(frame, "Unexecuted").doClick());
    Window unexecuted = window("Unexecuted Transactions - Test Run 5103", JTable.class);
    // Each unexecuted transaction is shown with its zero-based place in the graph's name list: in
    // Browse,Login,Search,Checkout,Logout, Checkout is 3 and Logout is 4.
    assertEquals(Arrays.asList("Checkout|3", "Logout|4"), rows(find(unexecuted, JTable.class).get(0)));
    edt(() -> unexecuted.dispose());
    edt(() -> button(frame, "Close").doClick());
  }

  @Test
  public void tableIsExportedToPdfExcelAndWord() throws Exception
  {
    makeRun(5104, "");
    JFrame frame = open(5104, "Transactions (Online)");
    File out = Files.createTempDirectory("txexport").toFile();
    // The icons follow the '   Download as :' label in the same container, in PDF, Excel, Word
    // order, so icon i+1 goes with names[i].
    List<Component> icons = Arrays.asList(find(frame, JLabel.class).stream().filter(l -> "   Download as :".equals(l.getText())).findFirst().get().getParent().getComponents());
    String[] names = {"tx.pdf", "tx.xls", "tx.rtf"};
    for(int i = 0; i < 3; i++)
    {
      Component icon = icons.get(i + 1);
      File file = new File(out, names[i]);
      // Posted with invokeLater because the click opens a modal file chooser, which would hold an
      // invokeAndWait until it closed.
      SwingUtilities.invokeLater(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
      // An empty title prefix matches any window, so the chooser is found by its content alone.
      JFileChooser chooser = find(window("", JFileChooser.class), JFileChooser.class).get(0);
      edt(() -> {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      });
      // An empty task on the event thread lets the events queued by the approval run before the
      // next icon is clicked.
      edt(() -> {});
    }
    PdfReader reader = new PdfReader(new File(out, "tx.pdf").getPath());
    String pdf = new PdfTextExtractor(reader).getTextFromPage(1);
    reader.close();
    assertTrue(pdf, pdf.contains("Transaction Name") && pdf.contains("Failure (%)") && pdf.contains("Login") && pdf.contains("33.333") && pdf.contains("ALL"));
    try(HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(new File(out, "tx.xls"))))
    {
      // Row 2 holds the headers and rows 3 to 5 hold Browse, Login and Search. This run has no
      // SHOW_INITIATED, so Failure (%) is column 7, stored as text.
      assertEquals("Transaction Name", workbook.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
      assertEquals("Search", workbook.getSheetAt(0).getRow(5).getCell(0).getStringCellValue());
      assertEquals("50.000", workbook.getSheetAt(0).getRow(5).getCell(7).getStringCellValue());
    }
    String rtf = new String(Files.readAllBytes(new File(out, "tx.rtf").toPath()));
    assertTrue(rtf.contains("Failure (%)") && rtf.contains("Browse") && rtf.contains("1.543"));
    edt(() -> button(frame, "Close").doClick());
  }

  @Test
  public void percentilesOfTwoTransactionsAndAPage() throws Exception
  {
    makeRun(5105, "TX_PERCENTILE_NUMBERS 50,90\n");
    java.net.URL base = new java.net.URL(TestServer.url("/netstorm/Analysis/"));
    TestRunData data = ServletReport.getTestRunData(base, ReportClient.SERVLET_PATH, 5105, new StringBuffer());
    TransactionPercentileDetails details = new TransactionPercentileDetails(base, 5105, "", data, "NA", "NA", "WholeScenario");
    Object[][] rows = details.getPctOfGraphNumberByTransName(new String[]{"Login", "Search"}, new ArrayList<String>(Arrays.asList("/home")));
    // The values fit nearest rank on the sorted times. /home has 0.1, 0.2, 0.3 and 0.4, so 50% of
    // 4 is rank 2 (0.2) and 90% of 4 is 3.6, rounded up to rank 4 (0.4). Search's running record
    // is left out, leaving 0.3 and 2.5.
    assertEquals("[[Login, 1.2, 5.0], [Search, 0.3, 2.5], [/home, 0.2, 0.4]]", Arrays.deepToString(rows));
    assertEquals("Whole Scenario", details.getPerGraphLabel());
  }

  @Test
  public void missingRecordsAndBadErrorFileAreReported() throws Exception
  {
    File dir = makeRun(5106, "");
    // The run has no records, and its error file has a line without the count field.
    new File(dir, "trans_records.dat").delete();
    Files.write(new File(dir, "trans_errors.dat").toPath(), "Login|7|Timeout\n".getBytes());
    java.net.URL base = new java.net.URL(TestServer.url("/netstorm/Analysis/"));
    StringBuffer err = new StringBuffer();
    // The detail call answers null and puts the reason in err rather than throwing.
    assertNull(ServletReport.getTransDetailData(base, ReportClient.SERVLET_PATH, 5106, "offline", "txuser", err));
    assertEquals("Transaction records of test run 5106 not found.", err.toString());

    // The failed program's output is answered, not written to the redirect's file
    String errors = new File(dir, "trans_errors.dat").getPath();
    // The '> path' in the arguments names the error file as the redirect's target.
    java.util.Vector out = ServletReport.runCmd(base, ReportClient.SERVLET_PATH, "nsi_get_tx_status_count", "5106 > " + errors, "", 0, "txuser", null, err);
    assertEquals("Transaction records of test run 5106 not found.", out.get(0));
    // The last line carries the command's failure status.
    assertTrue(out.lastElement().toString().startsWith("ERROR"));

    // The breakdown is still built: the short line yields no failed transactions, yet the file's
    // path and raw text are kept, which also shows the file kept its prior line.
    pac1.Bean.TransErrorBreakdown breakdown = (pac1.Bean.TransErrorBreakdown)ServletReport.getTransactionFailureErrorData(base, ReportClient.SERVLET_PATH, "5106", err, false, true, "", "");
    assertTrue(breakdown.hashMapFailedTransactions.isEmpty());
    assertEquals(errors, breakdown.trans_errorsPath);
    assertEquals("Login|7|Timeout\n", breakdown.strBuffTransFileData.toString());
  }

  // Finding components and windows

  static AbstractButton button(Container c, String text)
  {
    // Returns the first button whose text equals text exactly, or null.
    return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
  }

  /** The showing window whose title starts with title and which holds a component of the type. */
  static Window showing(String title, Class<?> holding)
  {
    for(Window w : Window.getWindows())
    {
      // Only frames and dialogs have titles; other windows get an empty title and match only an
      // empty prefix, and a null title never matches.
      String t = (w instanceof java.awt.Frame) ? ((java.awt.Frame)w).getTitle() : (w instanceof java.awt.Dialog) ? ((java.awt.Dialog)w).getTitle() : "";
      if(w.isShowing() && t != null && t.startsWith(title) && !find(w, holding).isEmpty())
        return w;
    }
    return null;
  }

  static Window window(String title, Class<?> holding) throws Exception
  {
    return waitFor(() -> showing(title, holding));
  }

  static <T> T waitFor(Supplier<T> s) throws Exception
  {
    // Tries up to 200 times, 100 ms apart, about 20 seconds. The supplier runs on the event
    // thread, and the list carries its result out.
    for(int i = 0; i < 200; i++)
    {
      List<T> result = new ArrayList<T>();
      SwingUtilities.invokeAndWait(() -> result.add(s.get()));
      if(result.get(0) != null)
        return result.get(0);
      Thread.sleep(100);
    }
    throw new AssertionError("timed out");
  }

  static void edt(Runnable r) throws Exception
  {
    // invokeAndWait throws when called from the event thread itself, so these helpers serve only
    // the test thread.
    SwingUtilities.invokeAndWait(r);
  }
}
