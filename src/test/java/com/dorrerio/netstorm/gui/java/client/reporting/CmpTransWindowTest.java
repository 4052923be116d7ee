/*
 * Builds a controller run and two generator runs on the test server, then opens the
 * compare-transactions window through ReportClient and reads its table on the event thread. Each
 * test checks how the per-source statistics, window title, exports, refresh and settings dialog
 * follow from the records written. Modal dialogs are opened with invokeLater-based clicks and
 * found by polling, and @After closes the window and restores the repaint manager.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static com.dorrerio.netstorm.gui.java.client.reporting.TransSummaryWindowTest.button;
import static com.dorrerio.netstorm.gui.java.client.reporting.TransSummaryWindowTest.edt;
import static com.dorrerio.netstorm.gui.java.client.common.Gui.find;
import static com.dorrerio.netstorm.gui.java.client.reporting.TransSummaryWindowTest.waitFor;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

import com.dorrerio.netstorm.gui.java.client.common.GroupableTableHeader;
import com.dorrerio.netstorm.gui.java.client.common.ReportClient;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import netstorm.server.TestServer;
import pac1.Bean.TestRunData;
import pacServletClient.ServletReport;

/** The compare-transactions window of a controller's run with two generators, opened from the client's start. */
public class CmpTransWindowTest
{
  /**
   * Set by open or by the test itself, and closed in close after each test.
   */
  private CmpTransWindow window;

  /**
   * A controller's run (testRun) with generators gen1 (testRun + 1) and gen2 (testRun + 2), started
   * 12/16/26 10:00:00 UTC. gen1: Login 1 s and 3 s (at 61 s), Search 0.5 s failed; gen2: Login 4 s,
   * Search 1.5 s and 2.5 s (at 62.5 s); the controller holds both.
   */
  static void writeRuns(int testRun) throws Exception
  {
    // Record fields are: start offset in ms, transaction, duration in ms, a status code and the
    // status; the Search with code 7 is the failed sample.
    String gen1 = "1000|Login|1000|0|Success\n2000|Search|500|7|Timeout\n61000|Login|3000|0|Success\n";
    String gen2 = "1500|Login|4000|0|Success\n2500|Search|1500|0|Success\n62500|Search|2500|0|Success\n";
    String vectors = "";
    // Two vectors per source, giving Overall, gen1 and gen2 each a Login and a Search.
    for(String gen : new String[]{"Overall", "gen1", "gen2"})
      vectors += ",NetCloud>" + gen + ">Login,NetCloud>" + gen + ">Search";
    // substring(1) drops the leading comma left by the loop.
    String graphs = "Group|102|Transactions|Transaction stats\nGraph|102|1|Transaction Time (Secs)|Time|1|" + vectors.substring(1) + "\n";
    for(int id : new int[]{2, 4, 5})
      graphs += "Graph|102|" + id + "|Stat " + id + "|Stat|-1|" + vectors.substring(1) + "\n";
    // The controller's run names each generator's run in GENERATORS and holds both record sets;
    // only the controller's run gets graph_names.dat.
    write(testRun, "GENERATORS gen1:" + (testRun + 1) + ",gen2:" + (testRun + 2) + "\n", gen1 + gen2, graphs);
    write(testRun + 1, "", gen1, null);
    write(testRun + 2, "", gen2, null);
  }

  static void write(int testRun, String conf, String records, String graphs) throws Exception
  {
    TestServer.start();
    File dir = new File(TestServer.wdir(), "webapps/logs/TR" + testRun);
    dir.mkdirs();
    Files.write(new File(dir, "testrun.conf").toPath(), ("TEST_NAME cmp\nSTART_TIME 12/16/26 10:00:00\nTIME_ZONE UTC\n" + conf).getBytes());
    Files.write(new File(dir, "trans_records.dat").toPath(), records.getBytes());
    if(graphs != null)
      Files.write(new File(dir, "graph_names.dat").toPath(), graphs.getBytes());
  }

  static ReportClient client(int testRun) throws Exception
  {
    java.net.URL base = new java.net.URL(TestServer.url("/netstorm/Analysis/"));
    TestRunData data = ServletReport.getTestRunData(base, ReportClient.SERVLET_PATH, testRun, new StringBuffer());
    ReportClient[] client = new ReportClient[1];
    edt(() -> client[0] = new ReportClient(base, data, "cmpuser"));
    return client[0];
  }

  private CmpTransWindow open(int testRun, String graphTimeKey) throws Exception
  {
    writeRuns(testRun);
    ReportClient client = client(testRun);
    edt(() -> window = client.openCmpTransWindow(graphTimeKey));
    return window;
  }

  @After
  public void close() throws Exception
  {
    // Undoes any repaint manager a test installed, so later tests get a default one.
    RepaintManager.setCurrentManager(null);
    // Close is clicked through the window, after waiting until its frame exists.
    if(window != null)
      waitFor(() -> (window.mainFrame == null) ? null : button(window.mainFrame, "Close")).doClick();
  }

  /** The table's rows, cells joined by spaces. */
  private List<String> rows() throws Exception
  {
    // Waits until the frame and its first table exist, then reads the cells on the event thread.
    JTable table = waitFor(() -> (window.mainFrame == null) ? null : find(window.mainFrame, JTable.class).stream().findFirst().orElse(null));
    List<String> rows = new ArrayList<String>();
    edt(() -> {
      for(int r = 0; r < table.getRowCount(); r++)
      {
        StringBuilder row = new StringBuilder();
        for(int c = 0; c < table.getColumnCount(); c++)
          row.append(c == 0 ? "" : " ").append(table.getValueAt(r, c));
        rows.add(row.toString());
      }
    });
    return rows;
  }

  /** Notes the thread that asks for a repaint of the window's components off the event thread. */
  static class OffEventThread extends RepaintManager
  {
    private final Window window;
    volatile String thread;

    OffEventThread(Window window)
    {
      this.window = window;
    }

    public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
    {
      // Only repaints of this window's components requested off the event thread are noted; the
      // last such thread's name is kept.
      if(!SwingUtilities.isEventDispatchThread() && SwingUtilities.getWindowAncestor(c) == window)
        thread = Thread.currentThread().getName();
      super.addDirtyRegion(c, x, y, w, h);
    }
  }

  private static void click(Component c)
  {
    // The listeners are called later on the event thread without waiting, so a modal dialog they
    // open does not block the test; the dialog is then polled for.
    SwingUtilities.invokeLater(() -> {
      for(MouseListener l : c.getMouseListeners())
        l.mouseClicked(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
    });
  }

  /** The label of the window whose mouse listener is of the named class (settings, export icons). */
  private JLabel label(String listener)
  {
    // Returns the first label with a listener of that simple class name, or null if there is none.
    for(JLabel label : find(window.mainFrame, JLabel.class))
      for(MouseListener l : label.getMouseListeners())
        if(l.getClass().getSimpleName().equals(listener))
          return label;
    return null;
  }

  /** Clicks the export icon and saves to the file in the chooser. */
  private File export(String listener, String name) throws Exception
  {
    File file = new File(Files.createTempDirectory("cmp").toFile(), name);
    click(label(listener));
    JFileChooser chooser = waitFor(() -> {
      for(Window w : Window.getWindows())
        if(w.isShowing() && w instanceof JDialog && !find(w, JFileChooser.class).isEmpty())
          return find(w, JFileChooser.class).get(0);
      return null;
    });
    edt(() -> {
      // The extension is stripped before approving and the file is then awaited under its full
      // name, so the export is expected to add the extension.
      chooser.setSelectedFile(new File(file.getPath().replaceAll("\\.[a-z]+$", "")));
      chooser.approveSelection();
    });
    waitFor(() -> file.length() > 0 ? file : null);
    // length > 0 can be seen while the writer is still working; the pause lets it finish before
    // the file is read.
    Thread.sleep(300);
    return file;
  }

  @Test
  public void wholeScenarioSideBySideWithRefreshPauseAndExports() throws Exception
  {
    open(6101, "WholeScenario");
    List<String> rows = rows();
    // Columns are the name, then avg, failure and TPS for Overall, gen1 and gen2. Worked: Login
    // overall avg is (1+3+4)/3 = 2.667, and Search has 1 failure in 3 = 33.333%. gen1's TPS is 2
    // Logins over 64 s, because its last sample ends at 61+3 s, giving 0.031; gen2's counts are
    // taken over 65 s.
    assertEquals(List.of("Login 2.667 0.000 0.046 2.000 0.000 0.031 4.000 0.000 0.015",
        "Search 1.500 33.333 0.046 0.500 100.000 0.016 2.000 0.000 0.031",
        "All Transactions 2.083 16.667 0.092 1.500 33.333 0.047 2.667 0.000 0.046"), rows);
    JTable table = find(window.mainFrame, JTable.class).get(0);
    GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
    // Columns 1-3 are Overall, 4-6 gen1 and 7-9 gen2, so column 4 sits under the gen1 group.
    assertEquals("gen1", header.getColumnGroups(table.getColumnModel().getColumn(4)).nextElement().getHeaderValue());
    assertEquals("Failure (%)", table.getColumnName(5));

    File xls = export("xlsListener", "cmp.xls");
    HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls));
    // Row 0 holds the title, row 2 the headers and row 3 the first data row (Login); cell 7 is
    // gen2's avg.
    assertEquals("NetStorm - Compare Transaction Details (WholeScenario)", book.getSheetAt(0).getRow(0).getCell(0).toString());
    assertEquals("gen2 Avg", book.getSheetAt(0).getRow(2).getCell(7).toString());
    assertEquals("4.000", book.getSheetAt(0).getRow(3).getCell(7).toString());
    String pdf = new PdfTextExtractor(new PdfReader(export("pdfListener", "cmp.pdf").getPath())).getTextFromPage(1);
    assertTrue(pdf, pdf.contains("Compare Transaction Details ( WholeScenario )") && pdf.contains("100.000"));
    String rtf = new String(Files.readAllBytes(export("wordListener", "cmp.rtf").toPath()));
    assertTrue(rtf.contains("Compare Transaction Details (WholeScenario)") && rtf.contains("gen1 Failure (%)") && rtf.contains("33.333"));

    // Paused, a new sample of gen1 is not shown; Refresh shows it on the next 10 s refresh, which
    // changes the window on the event thread only
    OffEventThread offEventThread = new OffEventThread(window.mainFrame);
    // Installed after the exports, so only the pause and refresh path is watched.
    RepaintManager.setCurrentManager(offEventThread);
    edt(() -> button(window.mainFrame, "Pause").doClick());
    Thread.sleep(1000);
    // Appends only to gen1's run (testRun + 1): a 5 s Login at 63 s.
    Files.write(new File(TestServer.wdir(), "webapps/logs/TR6102/trans_records.dat").toPath(), "63000|Login|5000|0|Success\n".getBytes(), StandardOpenOption.APPEND);
    // Longer than one 10 s refresh, so a window that was not paused would have fetched the new
    // sample by now.
    Thread.sleep(11000);
    assertEquals(rows, rows());
    edt(() -> button(window.mainFrame, "Refresh").doClick());
    // Allows up to 15 s for the refreshed gen1 value to appear.
    for(int i = 0; i < 150 && !rows().get(0).contains(" 3.000 0.000 "); i++)
      Thread.sleep(100);
    // gen1 Login is now (1+3+5)/3 = 3.000, with TPS 3 over 68 s = 0.044; Overall is unchanged
    // because the controller's records were not appended.
    assertEquals("Login 2.667 0.000 0.046 3.000 0.000 0.044 4.000 0.000 0.015", rows().get(0));
    // Null means no repaint of the window was requested from another thread during the refresh.
    assertNull(offEventThread.thread);
  }

  @Test
  public void timeWindowTitleAndData() throws Exception
  {
    long start = 1797415200000L; // 12/16/26 10:00:00 UTC
    // The key gives start and end in ms since the epoch, here a 30 s window from the run's start.
    open(6111, "SPECIFIED_TIME_" + start + "_" + (start + 30000));
    // Within 0-30 s only gen1's 1 s Login and failed 0.5 s Search and gen2's 4 s Login and 1.5 s
    // Search count. Login avg is (1+4)/2 = 2.5 with TPS 2/30. These values are not rounded to
    // three places.
    List<String> rows = rows();
    // String.valueOf guards labels that have no text.
    assertTrue(find(window.mainFrame, JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).contains("Compare Transactions Details (12/16/26 10:00:00 To 12/16/26 10:00:30)")));
    // Only the samples of the first 30 s count
    assertEquals(List.of("Login 2.5 0.0 0.06666666666666667 1.0 0.0 0.03333333333333333 4.0 0.0 0.03333333333333333",
        "Search 1.0 50.0 0.06666666666666667 0.5 100.0 0.03333333333333333 1.5 0.0 0.03333333333333333",
        "All Transactions 1.75 25.0 0.13333333333333333 0.75 50.0 0.06666666666666667 2.75 0.0 0.06666666666666667"), rows);
    HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(export("xlsListener", "window.xls")));
    assertEquals("NetStorm - Compare Transaction Details (12/16/26 10:00:00 To 12/16/26 10:00:30)", book.getSheetAt(0).getRow(0).getCell(0).toString());
  }

  @Test
  public void generatorsWhoseNamesStartAlikeKeepTheirOwnTransactions() throws Exception
  {
    // gen1: Login 1 s and 3 s; gen10: Login 10 s and 20 s
    String vectors = "NetCloud>Overall>Login,NetCloud>gen1>Login,NetCloud>gen10>Login";
    // No Group line is written; only the graph lines are needed here.
    String graphs = "Graph|102|1|Transaction Time (Secs)|Time|1|" + vectors + "\n";
    for(int id : new int[]{2, 4, 5})
      graphs += "Graph|102|" + id + "|Stat " + id + "|Stat|-1|" + vectors + "\n";
    String gen1 = "1000|Login|1000|0|Success\n2000|Login|3000|0|Success\n", gen10 = "1500|Login|10000|0|Success\n2500|Login|20000|0|Success\n";
    // gen1's name is a prefix of gen10's, and the totals must not mix their samples.
    write(6131, "GENERATORS gen1:6132,gen10:6133\n", gen1 + gen10, graphs);
    write(6132, "", gen1, null);
    write(6133, "", gen10, null);
    ReportClient client = client(6131);
    long start = 1797415200000L; // 12/16/26 10:00:00 UTC
    // A 30 s window, so all four samples count.
    edt(() -> window = client.openCmpTransWindow("SPECIFIED_TIME_" + start + "_" + (start + 30000)));
    // Waits for the table before opening the settings.
    rows();
    click(label("SettingsMouseListner"));
    // The settings dialog is the window with this title that holds check boxes.
    JDialog dialog = (JDialog)waitFor(() -> TransSummaryWindowTest.showing("NetStorm - Compare Transaction Details", JCheckBox.class));
    // Worked for the next assertion: the Overall samples 1, 3, 10 and 20 give avg 8.5 and std dev
    // sqrt(221/4) = 7.433, divided by the count and not count-1. gen1's 1 and 3 give 2.0 and 1.0,
    // and gen10 gives 15.0 and 5.0. TPS is 4/30, 2/30 and 2/30.
    edt(() -> {
      // Toggles Std Dev on, which adds a column after avg.
      button(dialog, "Std Dev").doClick();
      button(dialog, "  Apply  ").doClick();
    });
    // The totals' Std Dev of gen1 is that of its own samples
    assertEquals("All Transactions 8.5 7.433034373659253 0.0 0.13333333333333333 2.0 1.0 0.0 0.06666666666666667 15.0 5.0 0.0 0.06666666666666667", rows().get(1));
  }

  @Test
  public void settingsChooseGeneratorsAndColumns() throws Exception
  {
    open(6121, "WholeScenario");
    // Waits for the data before opening the settings.
    rows();
    JDialog[] dialog = new JDialog[1];
    click(label("SettingsMouseListner"));
    dialog[0] = (JDialog)waitFor(() -> TransSummaryWindowTest.showing("NetStorm - Compare Transaction Details", JCheckBox.class));
    // One generator only is refused
    edt(() -> {
      // Unticking Overall and gen2 leaves only gen1.
      button(dialog[0], "Overall").doClick();
      button(dialog[0], "gen2").doClick();
    });
    // invokeLater, because the error pane is modal and would block invokeAndWait.
    SwingUtilities.invokeLater(() -> button(dialog[0], "  Apply  ").doClick());
    JOptionPane pane = waitFor(() -> find(TransSummaryWindowTest.showing("Error Message", JOptionPane.class), JOptionPane.class).get(0));
    assertEquals("Atleast two generator(s)/controller should be selected", pane.getMessage());
    // Disposing the pane's dialog lets the modal call inside Apply return.
    edt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
    // gen1 and gen2, Max (sec) added, Failure (%) and TPS taken out
    edt(() -> {
      button(dialog[0], "gen2").doClick();
      button(dialog[0], "Max (sec)").doClick();
      button(dialog[0], "Failure (%)").doClick();
      button(dialog[0], "TPS").doClick();
      button(dialog[0], "  Apply  ").doClick();
    });
    // Only gen1 and gen2 remain, each with avg then max. Worked: Search gen2 is (1.5+2.5)/2 =
    // 2.000 with max 2.500, and All gen1 is (1+3+0.5)/3 = 1.500 with max 3.000.
    assertEquals(List.of("Login 2.000 3.000 4.000 4.000", "Search 0.500 0.500 2.000 2.500", "All Transactions 1.500 3.000 2.667 4.000"), rows());
    // A valid Apply hides the dialog.
    assertFalse(dialog[0].isShowing());
    // No column is refused
    click(label("SettingsMouseListner"));
    JDialog again = (JDialog)waitFor(() -> TransSummaryWindowTest.showing("NetStorm - Compare Transaction Details", JCheckBox.class));
    // All in one invokeLater, since Apply opens a modal pane; the two clicks on "Columns" leave no
    // column chosen, as the message shows.
    SwingUtilities.invokeLater(() -> {
      button(again, "Columns").doClick();
      button(again, "Columns").doClick();
      button(again, "  Apply  ").doClick();
    });
    JOptionPane noColumn = waitFor(() -> find(TransSummaryWindowTest.showing("Error Message", JOptionPane.class), JOptionPane.class).get(0));
    assertEquals("Atleast one column should be selected", noColumn.getMessage());
    edt(() -> {
      SwingUtilities.getWindowAncestor(noColumn).dispose();
      // again is disposed too, because the refused Apply leaves it open.
      again.dispose();
    });
  }
}
