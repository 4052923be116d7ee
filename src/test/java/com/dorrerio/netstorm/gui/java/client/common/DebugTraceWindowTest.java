package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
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
import java.util.function.BooleanSupplier;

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

import netstorm.server.TestServer;
import pacServletClient.ServletReport;

public class DebugTraceWindowTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private final List<URL> shown = new Vector<URL>();

  private File traceLog(int testRun, String lines) throws Exception
  {
    TestServer.start();
    File dir = new File(TestServer.wdir(), "webapps/logs/TR" + testRun);
    dir.mkdirs();
    File log = new File(dir, "debug_trace.log");
    Files.write(log.toPath(), ("TimeStamp|Indent|Group|User|Session|Page|Tx|Message\n" + lines).getBytes());
    return log;
  }

  private DebugTraceWindow openTrace(int testRun) throws Exception
  {
    URL codeBase = new URL(TestServer.url("/netstorm/Analysis/"));
    ReportClient client = new ReportClient(codeBase, ServletReport.getTestRunData(codeBase, ReportClient.SERVLET_PATH, testRun, new StringBuffer()), "tester");
    client.basicService = (BasicService)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{BasicService.class}, (proxy, method, args) -> {
      if(method.getName().equals("showDocument"))
        shown.add((URL)args[0]);
      return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
    });
    return client.showDebugTrace();
  }

  static void waitFor(BooleanSupplier cond) throws Exception
  {
    for(int i = 0; i < 80 && !cond.getAsBoolean(); i++)
      Thread.sleep(100);
    assertTrue(cond.getAsBoolean());
  }

  static <T> T find(Container parent, Class<T> type)
  {
    for(Component c : parent.getComponents())
    {
      if(type.isInstance(c))
        return type.cast(c);
      if(c instanceof Container && find((Container)c, type) != null)
        return find((Container)c, type);
    }
    return null;
  }

  private static Dialog dialog(String title)
  {
    for(Window w : Window.getWindows())
      if(w.isShowing() && w instanceof Dialog && title.equals(((Dialog)w).getTitle()))
        return (Dialog)w;
    return null;
  }

  @Test
  public void traceFollowedUntilEndMarker() throws Exception
  {
    File log = traceLog(9101, "10:00:01|1|G1|1|1|index|-|Page 'index' started\n10:00:02|2|G1|1|1|index|-|Page 'index' completed\n");
    DebugTraceWindow window = openTrace(9101);
    JTable table = find(window.getContentPane(), JTable.class);
    waitFor(() -> table.getRowCount() == 2);
    assertEquals("10:00:02", table.getValueAt(1, 0));
    assertEquals("  Page 'index' completed", table.getValueAt(1, 1));

    // Refresh reads the lines appended since, well before the next 10 second pass
    Files.write(log.toPath(), "10:00:03|1|G1|1|1|cart|-|Page 'cart' started\n".getBytes(), StandardOpenOption.APPEND);
    SwingUtilities.invokeAndWait(() -> window.debugTraceOutPutPane.btnRefresh.doClick());
    waitFor(() -> table.getRowCount() == 3);
    assertEquals("Page 'cart' started", table.getValueAt(2, 1));

    Files.write(log.toPath(), "*****\n".getBytes(), StandardOpenOption.APPEND);
    SwingUtilities.invokeAndWait(() -> window.debugTraceOutPutPane.btnRefresh.doClick());
    waitFor(() -> window.debugTraceOutPutPane.btnRefresh.getText().equals("View Reports"));
    waitFor(() -> shown.size() == 1);
    assertTrue(shown.get(0).toString().contains("strOprName=showTestRunReport&testRun=9101"));
    assertEquals(3, table.getRowCount());
    SwingUtilities.invokeAndWait(() -> window.debugTraceOutPutPane.btnRefresh.doClick());
    assertEquals(2, shown.size());
    window.dispose();
  }

  @Test
  public void fileRowOpensFileAndTraceExportsToPdf() throws Exception
  {
    traceLog(9102, "10:00:01|1|G1|1|1|index|-|Page 'index' started\n10:00:02|2|G1|1|1|index|-|Response is in file 'logs/TR9102/url_rep_1.dat'\n");
    Files.write(new File(TestServer.wdir(), "webapps/logs/TR9102/url_rep_1.dat").toPath(), "HTTP/1.1 200 OK\n\n<html>shop</html>\n".getBytes());
    DebugTraceWindow window = openTrace(9102);
    JTable table = find(window.getContentPane(), JTable.class);
    waitFor(() -> table.getRowCount() == 2);

    Rectangle cell = table.getCellRect(1, 1, true);
    window.debugTraceOutPutPane.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1, false));
    waitFor(() -> dialog("logs/TR9102/url_rep_1.dat") != null);
    Dialog fileDialog = dialog("logs/TR9102/url_rep_1.dat");
    assertEquals("HTTP/1.1 200 OK\n\n<html>shop</html>\n", find(fileDialog, JTextArea.class).getText());
    fileDialog.dispose();

    MouseListener pdf = null;
    JLabel label = null;
    for(JLabel l : labels(window.getContentPane(), new Vector<JLabel>()))
      for(MouseListener listener : l.getMouseListeners())
        if(listener.getClass().getSimpleName().equals("pdfListener"))
        {
          pdf = listener;
          label = l;
        }
    final MouseListener pdfListener = pdf;
    final MouseEvent click = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
    Thread export = new Thread(() -> pdfListener.mouseClicked(click));
    export.start();
    waitFor(() -> dialog("Save") != null);
    JFileChooser chooser = find(dialog("Save"), JFileChooser.class);
    File pdfFile = new File(tmp.getRoot(), "trace");
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(pdfFile);
      chooser.approveSelection();
    });
    export.join(10000);
    String text = new PdfTextExtractor(new PdfReader(pdfFile.getPath() + ".pdf")).getTextFromPage(1);
    assertTrue(text, text.contains("Debug Trace of Test Run 9102 is in progress..."));
    assertTrue(text, text.contains("TestRun : 9102"));
    assertTrue(text, text.contains("Response is in file 'logs/TR9102/url_rep_1.dat'"));
    window.dispose();
  }

  private static List<JLabel> labels(Container parent, List<JLabel> found)
  {
    for(Component c : parent.getComponents())
    {
      if(c instanceof JLabel)
        found.add((JLabel)c);
      if(c instanceof Container)
        labels((Container)c, found);
    }
    return found;
  }
}
