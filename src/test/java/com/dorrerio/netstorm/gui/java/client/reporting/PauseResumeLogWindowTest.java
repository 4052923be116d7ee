/*
 * Tests the pause/resume log window of a run, opened through ReportClient against the test server.
 * runDir creates the run's log directory and, for a live run, a test_state file; openLog loads the
 * run's data through the servlet and asks the client for the window. Tests then act as a user
 * would: buttons are clicked later on the event thread, and answer and waitFor poll for dialogs
 * and state changes with a time limit. The expected table contents and the server's test_state and
 * pause_resume.log files are checked after each step.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.dorrerio.netstorm.gui.java.client.common.ReportClient;

import netstorm.server.TestServer;
import pacServletClient.ServletReport;

public class PauseResumeLogWindowTest
{
  /**
   * The column header of pause_resume.log; the table is read back by index as 1 user, 2 action, 3
   * duration and 4 total paused time.
   */
  private static final String HEADER = "Elapsed Time|User|Action|Duration|Total Paused Time|Current Schedule Phase(s)\n";

  private File runDir(int testRun, boolean running) throws Exception
  {
    TestServer.start();
    File dir = new File(TestServer.wdir(), "webapps/logs/TR" + testRun);
    dir.mkdirs();
    // Marks the run as Running, with START_TIME one minute before now in epoch seconds; without
    // this file the window opens offline, as the first test asserts.
    if(running)
      Files.write(new File(dir, "test_state").toPath(), ("STATE=Running\nSTART_TIME=" + (System.currentTimeMillis() / 1000 - 60) + "\n").getBytes());
    return dir;
  }

  private PauseResumeLogWindow openLog(int testRun) throws Exception
  {
    URL codeBase = new URL(TestServer.url("/netstorm/Analysis/"));
    ReportClient client = new ReportClient(codeBase, ServletReport.getTestRunData(codeBase, ReportClient.SERVLET_PATH, testRun, new StringBuffer()), "tester");
    return client.showPauseResumeLog();
  }

  private static void waitFor(BooleanSupplier cond) throws Exception
  {
    // Polls up to 150 times at 100 ms, about 15 s, then checks once more, so a timeout ends in an
    // assertion failure instead of a silent return.
    for(int i = 0; i < 150 && !cond.getAsBoolean(); i++)
      Thread.sleep(100);
    assertTrue(cond.getAsBoolean());
  }

  /**
   * Searches depth first and returns the first match in component order; when text is given, the
   * match is cast to AbstractButton, so text is only used with button types, and null text matches
   * any component of the type.
   */
  private static <T extends Component> T find(Container parent, Class<T> type, String text)
  {
    for(Component c : parent.getComponents())
    {
      if(type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
        return type.cast(c);
      T found = (c instanceof Container) ? find((Container)c, type, text) : null;
      if(found != null)
        return found;
    }
    return null;
  }

  private static Dialog dialog(String title)
  {
    // Only showing dialogs are considered, and the first with exactly this title wins.
    for(Window w : Window.getWindows())
      if(w.isShowing() && w instanceof Dialog && title.equals(((Dialog)w).getTitle()))
        return (Dialog)w;
    return null;
  }

  /** Waits for the option pane showing the message and answers it once it has been showing for a moment. */
  private static void answer(String message, int value) throws Exception
  {
    // A one-element array lets the polling lambda hand the found pane back out.
    JOptionPane[] pane = new JOptionPane[1];
    waitFor(() -> {
      // Every poll scans all windows, and a later matching pane overwrites an earlier one.
      for(Window w : Window.getWindows())
        if(w.isShowing() && w instanceof Dialog && find((Container)w, JOptionPane.class, null) != null
           && message.equals(find((Container)w, JOptionPane.class, null).getMessage().toString().trim()))
          pane[0] = find((Container)w, JOptionPane.class, null);
      return pane[0] != null;
    });
    Thread.sleep(300);
    // Setting the pane's value ends its dialog as if the user had pressed that option; it runs on
    // the event thread because it changes Swing state.
    SwingUtilities.invokeAndWait(() -> pane[0].setValue(value));
  }

  private static void click(AbstractButton button)
  {
    // invokeLater rather than invokeAndWait, because the click may open a modal dialog that would
    // otherwise block the test thread.
    SwingUtilities.invokeLater(() -> button.doClick());
  }

  private static String lastAction(JTable table)
  {
    // Column 2 holds the action; an empty table gives "", so waitFor conditions can compare before
    // any row exists.
    return table.getRowCount() == 0 ? "" : table.getValueAt(table.getRowCount() - 1, 2).toString();
  }

  @Test
  public void logShownColouredAndRefreshed() throws Exception
  {
    File log = new File(runDir(9201, false), "pause_resume.log");
    // A pause at 00:01:00 lasting until resumed, then a resume 30 s later, so the second row's
    // total paused time is 00:00:30.
    Files.write(log.toPath(), (HEADER + "00:01:00|tester|Paused|Till resumed|00:00:00|RampUp\n00:01:30|tester|Resumed|00:00:30|00:00:30|RampUp\n").getBytes());
    PauseResumeLogWindow window = openLog(9201);
    JTable table = find(window.getContentPane(), JTable.class, null);
    assertEquals(2, table.getRowCount());
    assertEquals("00:00:30", table.getValueAt(1, 4));
    // A paused row renders red and a resumed row blue, checked here on different columns of each
    // row.
    assertEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getForeground());
    assertEquals(Color.BLUE, table.prepareRenderer(table.getCellRenderer(1, 5), 1, 5).getForeground());
    // the run is over: offline, without the Pause/Resume button
    assertFalse(window.pauseResumePanel.getBtnToPauseResume().isShowing());

    // Appends a third, timed pause; the window only shows it after Refresh.
    Files.write(log.toPath(), "00:02:00|tester|Paused|00:01:00|00:00:30|Duration\n".getBytes(), StandardOpenOption.APPEND);
    // invokeAndWait is used here because Refresh opens no dialog, and the new row must be loaded
    // before the assertions.
    SwingUtilities.invokeAndWait(() -> find(window.getContentPane(), JButton.class, "Refresh").doClick());
    assertEquals(3, table.getRowCount());
    assertEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(2, 3), 2, 3).getForeground());
    window.dispose();
  }

  @Test
  public void runningTestPausedAndResumed() throws Exception
  {
    File dir = runDir(9202, true);
    PauseResumeLogWindow window = openLog(9202);
    JTable table = find(window.getContentPane(), JTable.class, null);
    JButton button = window.pauseResumePanel.getBtnToPauseResume();
    assertTrue(button.isShowing() && button.isEnabled());
    assertEquals("NetStorm - Pause/Resume Log - Test Run 9202", window.getTitle());
    SwingUtilities.invokeAndWait(() -> find(window.getContentPane(), JButton.class, "Refresh").doClick());

    // pause until resumed
    click(button);
    // The pause dialog's title carries the run number.
    waitFor(() -> dialog("Pause Test Run - 9202") != null);
    Dialog pauseDialog = dialog("Pause Test Run - 9202");
    click(find(pauseDialog, JButton.class, "OK"));
    // The success message must be answered before the window's title and table change.
    answer("Test run paused successfully", JOptionPane.OK_OPTION);
    // A paused run adds " - Paused" to the title, and the last row's action becomes Paused.
    waitFor(() -> window.getTitle().endsWith(" - Paused") && lastAction(table).equals("Paused"));
    assertEquals("Resume Test", button.getText());
    assertEquals("Till resumed", table.getValueAt(0, 3));
    assertEquals("tester", table.getValueAt(0, 1));
    // The pause is also written to the server's test_state file.
    assertTrue(new String(Files.readAllBytes(new File(dir, "test_state").toPath())).contains("STATE=Paused"));

    click(button);
    // Resuming asks for confirmation first and then reports success, so the two dialogs are
    // answered in this order.
    answer("Are you sure to resume test run - '9202'", JOptionPane.YES_OPTION);
    answer("Test run resumed successfully", JOptionPane.OK_OPTION);
    waitFor(() -> !window.getTitle().endsWith(" - Paused") && lastAction(table).equals("Resumed"));
    assertEquals("Pause Test", button.getText());

    // a zero duration is refused and the dialog stays
    click(button);
    waitFor(() -> dialog("Pause Test Run - 9202") != null);
    // The lookup uses the dialog object found for the first pause, so the window must show that
    // same dialog again.
    click(find(pauseDialog, AbstractButton.class, "Pause for "));
    click(find(pauseDialog, JButton.class, "OK"));
    answer("Duration can not be zero.", JOptionPane.OK_OPTION);
    Thread.sleep(300);
    assertTrue(pauseDialog.isShowing());
    // The refused pause leaves the log at the two earlier rows.
    assertEquals(2, table.getRowCount());

    // pause for 2 seconds: the run resumes by itself
    JSpinner spinner = find(pauseDialog, JSpinner.class, null);
    // The spinner value's time of day is 00:00:02, which the log later shows as the pause's
    // duration.
    SwingUtilities.invokeAndWait(() -> spinner.setValue(new Date(2009, 0, 0, 0, 0, 2)));
    click(find(pauseDialog, JButton.class, "OK"));
    answer("Test run paused successfully", JOptionPane.OK_OPTION);
    // Four rows: the first pause, its resume, the timed pause, and the resume that follows once
    // the 2 s have passed.
    waitFor(() -> table.getRowCount() == 4 && lastAction(table).equals("Resumed") && button.getText().equals("Pause Test"));
    assertEquals("00:00:02", table.getValueAt(2, 3));
    assertFalse(window.getTitle().endsWith(" - Paused"));
    window.dispose();
  }

  @Test
  public void pauseOfRunThatEndedReportsError() throws Exception
  {
    File dir = runDir(9203, true);
    PauseResumeLogWindow window = openLog(9203);
    click(window.pauseResumePanel.getBtnToPauseResume());
    waitFor(() -> dialog("Pause Test Run - 9203") != null);
    // The state changes to Over only after the dialog is open, so the running check happens when
    // OK is pressed, not when the dialog opens.
    Files.write(new File(dir, "test_state").toPath(), "STATE=Over\n".getBytes());
    click(find(dialog("Pause Test Run - 9203"), JButton.class, "OK"));
    answer("Test run 9203 is not running.", JOptionPane.OK_OPTION);
    // After the error, the pause dialog is still showing, and no log file has been written.
    waitFor(() -> dialog("Pause Test Run - 9203") != null);
    assertFalse(new File(dir, "pause_resume.log").exists());
    dialog("Pause Test Run - 9203").dispose();
    window.dispose();
  }
}
