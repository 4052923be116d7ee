/*
 * Tests the debug trace window opened through ReportClient.showDebugTrace. Each test writes a
 * pipe-separated debug_trace.log under the run's log folder and builds a ReportClient from the
 * server's data for that run. It also swaps in a proxy BasicService that records every URL passed
 * to showDocument. Rows show the timestamp and an indented message: indent 1 gives no leading
 * spaces and indent 2 gives two. A "*****" line ends the trace; the Refresh button then reads
 * "View Reports" and opens the run's report. The tests wait for rows because the window fills its
 * table asynchronously.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Vector;

import javax.jnlp.BasicService;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import pacServletClient.ServletReport;

public class DebugTraceWindowTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * A Vector because the proxy may append from a thread other than the test thread that reads its
   * size.
   */
  private final List<URL> shown = new Vector<URL>();

  private File traceLog(int testRun, String lines) throws Exception
  {
    // The header names the eight pipe-separated columns that every trace line below must follow.
    return Gui.write("webapps/logs/TR" + testRun + "/debug_trace.log", "TimeStamp|Indent|Group|User|Session|Page|Tx|Message\n" + lines);
  }

  /** Opens the run's debug trace from the client's start, with a BasicService that records the pages shown. */
  private DebugTraceWindow openTrace(int testRun) throws Exception
  {
    URL codeBase = Gui.codeBase("Analysis");
    ReportClient client = new ReportClient(codeBase, ServletReport.getTestRunData(codeBase, ReportClient.SERVLET_PATH, testRun, new StringBuffer()), "tester");
    // Only showDocument calls are recorded; methods returning boolean report TRUE so the client
    // sees the page as shown.
    client.basicService = (BasicService)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{BasicService.class}, (proxy, method, args) -> {
      if(method.getName().equals("showDocument"))
        shown.add((URL)args[0]);
      return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
    });
    return client.showDebugTrace();
  }

  @Test
  public void traceFollowedUntilEndMarker() throws Exception
  {
    File log = traceLog(9101, "10:00:01|1|G1|1|1|index|-|Page 'index' started\n10:00:02|2|G1|1|1|index|-|Page 'index' completed\n");
    DebugTraceWindow window = openTrace(9101);
    JTable table = Gui.find(window, JTable.class).get(0);
    Gui.waitFor(() -> table.getRowCount() == 2);
    assertEquals("10:00:02", table.getValueAt(1, 0));
    // Indent 2 appears as two leading spaces, while row 2 (indent 1) further down has none.
    assertEquals("  Page 'index' completed", table.getValueAt(1, 1));

    // Refresh reads the lines appended since, well before the next 10 second pass
    Files.write(log.toPath(), "10:00:03|1|G1|1|1|cart|-|Page 'cart' started\n".getBytes(), StandardOpenOption.APPEND);
    Gui.edt(() -> window.debugTraceOutPutPane.btnRefresh.doClick());
    Gui.waitFor(() -> table.getRowCount() == 3);
    assertEquals("Page 'cart' started", table.getValueAt(2, 1));

    // The end marker stops following; it adds no row of its own, as the count of 3 below confirms.
    Files.write(log.toPath(), "*****\n".getBytes(), StandardOpenOption.APPEND);
    Gui.edt(() -> window.debugTraceOutPutPane.btnRefresh.doClick());
    Gui.waitFor(() -> window.debugTraceOutPutPane.btnRefresh.getText().equals("View Reports") && shown.size() == 1);
    // The report URL carries the operation and run number, here showTestRunReport for run 9101.
    assertTrue(shown.get(0).toString().contains("strOprName=showTestRunReport&testRun=9101"));
    assertEquals(3, table.getRowCount());
    Gui.edt(() -> window.debugTraceOutPutPane.btnRefresh.doClick());
    // Once the button reads "View Reports", a click shows the report again right away, without
    // waiting.
    assertEquals(2, shown.size());
    window.dispose();
  }

  @Test
  public void lineWithBadIndentSkippedAndRowsChangedOnEventThread() throws Exception
  {
    // The second line's Indent is "two", not a number, so that line is dropped and only the two
    // valid lines become rows.
    traceLog(9103, "10:00:01|1|G1|1|1|index|-|Page 'index' started\n10:00:02|two|G1|1|1|index|-|Page 'index' redirected\n10:00:03|2|G1|1|1|index|-|Page 'index' completed\n*****\n");
    DebugTraceWindow window = openTrace(9103);
    JTable table = Gui.find(window, JTable.class).get(0);
    List<String> offEventThread = new Vector<String>();
    // The listener is added on the event thread; it records any thread that fires a model change
    // off it, so "[]" means every row insert happened on the event thread.
    Gui.edt(() -> table.getModel().addTableModelListener(e -> {
      if(!SwingUtilities.isEventDispatchThread())
        offEventThread.add(Thread.currentThread().getName());
    }));
    Gui.waitFor(() -> window.debugTraceOutPutPane.btnRefresh.getText().equals("View Reports") && shown.size() == 1);
    // Reading the table on the event thread avoids racing with row inserts.
    Gui.edt(() -> {
      assertEquals(2, table.getRowCount());
      assertEquals("  Page 'index' completed", table.getValueAt(1, 1));
    });
    assertEquals("[]", offEventThread.toString());
    window.dispose();
  }

  @Test
  public void fileRowOpensFileAndTraceExportsToPdf() throws Exception
  {
    // A "Response is in file" message makes its row open that file; the path is relative to
    // webapps, where the file is written below.
    traceLog(9102, "10:00:01|1|G1|1|1|index|-|Page 'index' started\n10:00:02|2|G1|1|1|index|-|Response is in file 'logs/TR9102/url_rep_1.dat'\n");
    Gui.write("webapps/logs/TR9102/url_rep_1.dat", "HTTP/1.1 200 OK\n\n<html>shop</html>\n");
    DebugTraceWindow window = openTrace(9102);
    JTable table = Gui.find(window, JTable.class).get(0);
    Gui.waitFor(() -> table.getRowCount() == 2);

    Rectangle cell = table.getCellRect(1, 1, true);
    // Clicks 5 px inside row 1, column 1; the viewer opens in a window titled with the file path
    // and shows the file's full text.
    window.debugTraceOutPutPane.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1, false));
    Window fileDialog = Gui.window("logs/TR9102/url_rep_1.dat");
    assertEquals("HTTP/1.1 200 OK\n\n<html>shop</html>\n", Gui.find(fileDialog, JTextArea.class).get(0).getText());
    fileDialog.dispose();

    // The PDF action is found among the labels' mouse listeners by its class's simple name,
    // "pdfListener".
    MouseListener pdf = null;
    for(JLabel label : Gui.find(window, JLabel.class))
      for(MouseListener listener : label.getMouseListeners())
        if(listener.getClass().getSimpleName().equals("pdfListener"))
          pdf = listener;
    final MouseListener pdfListener = pdf;
    // The export waits on the modal Save chooser, so it runs on its own thread while the test
    // fills in and approves the chooser.
    Thread export = new Thread(() -> pdfListener.mouseClicked(null));
    export.start();
    JFileChooser chooser = Gui.find(Gui.window("Save"), JFileChooser.class).get(0);
    // The chosen name has no extension; the export appends ".pdf", which is the name read back
    // below.
    File pdfFile = new File(tmp.getRoot(), "trace");
    Gui.edt(() -> {
      chooser.setSelectedFile(pdfFile);
      chooser.approveSelection();
    });
    // Waits at most 10 seconds for the export to finish writing the PDF.
    export.join(10000);
    String text = new PdfTextExtractor(new PdfReader(pdfFile.getPath() + ".pdf")).getTextFromPage(1);
    // This log has no end marker, so the page title still says the trace is in progress.
    assertTrue(text, text.contains("Debug Trace of Test Run 9102 is in progress... - TestRun : 9102"));
    assertTrue(text, text.contains("Response is in file 'logs/TR9102/url_rep_1.dat'"));
    window.dispose();
  }
}
