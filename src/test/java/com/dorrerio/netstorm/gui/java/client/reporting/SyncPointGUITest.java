/*
 * Tests the sync point window of a run against the test server. writeRun lays out the run's
 * sync.conf, scripts, sync point summary report and event log; open builds a ReportClient and
 * opens the window, waiting until the source table has two rows and the history has one. Tests
 * press buttons by action command, close the message dialogs, and check the table model, the
 * history of the selected row and sync.conf as the server rewrites it. The last test calls the
 * servlet directly to check the changes it refuses.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static com.dorrerio.netstorm.gui.java.client.reporting.EventLogTest.find;
import static com.dorrerio.netstorm.gui.java.client.reporting.EventLogTest.trDir;
import static com.dorrerio.netstorm.gui.java.client.reporting.EventLogTest.waitDialog;
import static com.dorrerio.netstorm.gui.java.client.reporting.EventLogTest.waitFor;
import static com.dorrerio.netstorm.gui.java.client.reporting.EventLogTest.write;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.dorrerio.netstorm.gui.java.client.common.ReportClient;

import netstorm.server.TestServer;
import pacServletClient.ServletReport;

public class SyncPointGUITest
{
  /**
   * Three report rows, of which the third is marked Deleted and is not shown: open waits for
   * exactly two table rows.
   */
  static final String REPORT =
      "G1|Start Page|login|Yes|50.00%|10|3|0|NA|NA|s1\n"
    + "G2|Start Transaction|buy|No|100.00%|5|0|2|12/16/26 10:00:20|Released by admin|s2\n"
    + "G1|Start Page|old|Deleted|10.00%|1|0|0|NA|NA|s1\n";

  /** A run with two groups, their scripts, two sync points (and a deleted one) and three events. */
  static void writeRun(int tr) throws Exception
  {
    write(tr, "testrun.conf", "TEST_NAME Sync test\nSCENARIO default/default/sync\nNC_TEST 0\n");
    // Two groups and one sync point for each; the fourth field after the name turns from 1 to 0
    // when a point is inactivated, as the release test later checks on login's line.
    write(tr, "sync.conf", "SGRP G1 NA 0 0 10 s1\nSGRP G2 NA 0 0 5 s2\n"
        + "SYNC_POINT G1 1 login 1 50.00 10 s1\nSYNC_POINT G2 0 buy 0 100.00 5 s2\n");
    // The scripts' flows list the pages and transactions, such as s1's home page, that the add
    // dialog offers.
    write(tr, "scripts/s1/flow", "PAGE login\nPAGE home\nTRANSACTION buy\nSYNC_POINT sp1\n");
    write(tr, "scripts/s2/flow", "PAGE cart\nTRANSACTION buy\n");
    write(tr, "ready_reports/sync_point_summary.report", REPORT);
    // Only the Sync Point events whose Group, Type and Name match the selected row go into its
    // history; the first row, login, has one.
    write(tr, "event.log", "00:00:01|12/16/26 10:00:01|Information|1001|Core|NA|-|-|Test run started\n"
        + "00:00:05|12/16/26 10:00:05|Information|5001|Sync Point|NA|-|Group=G1;Type=Start Page;Name=login|Sync point login added\n"
        + "00:00:20|12/16/26 10:00:20|Information|5001|Sync Point|NA|-|Group=G2;Type=Start Transaction;Name=buy|Sync point buy released\n");
  }

  /** Opens the sync point window of a new run through the start's button code. */
  static SyncPointGUI open(int tr, String mode) throws Exception
  {
    URL url = new URL(TestServer.url("/netstorm/Analysis/"));
    writeRun(tr);
    ReportClient client = new ReportClient(url, ServletReport.getTestRunData(url, ReportClient.SERVLET_PATH, tr, new StringBuffer()), "admin");
    SyncPointGUI gui = client.openSyncPoints(mode);
    // The tables fill after the window opens, so the helper waits for the two visible rows and for
    // login's single history entry.
    waitFor(() -> gui.tableModelForSrc != null && gui.tableModelForSrc.getRowCount() == 2 && history(gui).getRowCount() == 1);
    return gui;
  }

  static JTable table(SyncPointGUI gui)
  {
    // The sync point table is the first JTable in component order, and the history table is the
    // second.
    return find(gui.mainFrame.getContentPane(), JTable.class, t -> true).get(0);
  }

  static JTable history(SyncPointGUI gui)
  {
    return find(gui.mainFrame.getContentPane(), JTable.class, t -> true).get(1);
  }

  static AbstractButton button(Container c, String command)
  {
    // Buttons are matched by action command, not text, so Status is still found after its label
    // changes between Inactivate and Activate.
    return find(c, AbstractButton.class, b -> command.equals(b.getActionCommand())).get(0);
  }

  /** Clicks without waiting, as the click may open a modal dialog. */
  static void press(Container c, String command)
  {
    AbstractButton b = button(c, command);
    SwingUtilities.invokeLater(b::doClick);
  }

  static String cell(SyncPointGUI gui, int row, int col)
  {
    // Reads the model, not the view; a row past the end gives "", so waitFor conditions can poll
    // without an index error.
    return gui.tableModelForSrc.getRowCount() > row ? gui.tableModelForSrc.getValueAt(row, col).toString() : "";
  }

  /**
   * Closes the next message dialog whose title starts with title as a user does, by its button once
   * it has been showing for a moment, and returns its message.
   */
  static String closeMessage(String title) throws Exception
  {
    JDialog dialog = waitDialog(d -> d.getTitle().startsWith(title));
    // The message is read before the dialog closes, as closing removes the pane.
    String msg = find(dialog.getContentPane(), JOptionPane.class, p -> true).get(0).getMessage().toString();
    Thread.sleep(300);
    // Clicks the dialog's first button, the only one in these message dialogs.
    SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), AbstractButton.class, b -> true).get(0).doClick());
    return msg;
  }

  static void select(SyncPointGUI gui, int row) throws Exception
  {
    // Changing the selection switches the history table to the newly selected sync point.
    SwingUtilities.invokeAndWait(() -> table(gui).setRowSelectionInterval(row, row));
  }

  static String scenario(int tr) throws Exception
  {
    return new String(Files.readAllBytes(trDir(tr).toPath().resolve("sync.conf")));
  }

  static List<String> historyDescs(SyncPointGUI gui)
  {
    List<String> descs = new ArrayList<String>();
    for(int r = 0; r < history(gui).getRowCount(); r++)
      descs.add(history(gui).getValueAt(r, 2).toString());
    return descs;
  }

  @Test
  public void opensSyncPointsAndHistoryOfSelected() throws Exception
  {
    SyncPointGUI gui = open(811, "online");
    // The model row keeps all eleven report fields, including the script name that closes the row.
    assertEquals("G1|Start Page|login|Yes|50.00%|10|3|0|NA|NA|s1", String.join("|", gui.tableModelForSrc.vector.get(0)));
    assertEquals("buy", cell(gui, 1, 2));
    assertEquals(0, table(gui).getSelectedRow());
    assertEquals("[Sync point login added]", historyDescs(gui).toString());
    // The selected point is active, so the status button offers Inactivate.
    assertEquals("Inactivate", button(gui.mainFrame, "Status").getText());
    press(gui.mainFrame, "Close");
  }

  @Test
  public void addsAndUpdatesThroughDialog() throws Exception
  {
    SyncPointGUI gui = open(812, "online");
    press(gui.mainFrame, "Add");
    JDialog dialog = waitDialog(d -> d.getTitle().equals("Add SyncPoint(s)"));
    List<JComboBox> combos = find(dialog.getContentPane(), JComboBox.class, c -> true);
    // Only text fields in the same panel as the first combo are taken: the first is the target and
    // the second the script, which is filled from the chosen group's script s1.
    List<JTextField> fields = find(dialog.getContentPane(), JTextField.class, f -> f.getParent() == combos.get(0).getParent());
    SwingUtilities.invokeAndWait(() -> {
      combos.get(0).setSelectedItem("G1");
      combos.get(1).setSelectedItem("Start Page");
      combos.get(2).setSelectedItem("home");
      fields.get(0).setText("5");
    });
    assertEquals("s1", fields.get(1).getText());
    press(dialog, "ok");
    assertEquals("Sync point home (Start Page) of group G1 added.", closeMessage("RunTime Change Status"));
    waitFor(() -> cell(gui, 2, 2).equals("home"));
    // The added point is active with 100.00% and a target of 5, and it appears as a third row.
    assertEquals("G1|Start Page|home|Yes|100.00%|5|0|0|NA|NA|s1", String.join("|", gui.tableModelForSrc.vector.get(2)));
    assertTrue(scenario(812).contains("SYNC_POINT G1 1 home 1 100.00 5 s1\n"));

    // Update of the first one: unchanged values are refused, a new target is applied
    select(gui, 0);
    press(gui.mainFrame, "Update");
    dialog = waitDialog(d -> d.getTitle().equals("Update SyncPoint(s)"));
    press(dialog, "ok");
    // Submitting the update dialog unchanged is refused with an ERROR dialog, and the dialog stays
    // open for the retry.
    assertTrue(closeMessage("ERROR").startsWith("There is no updation"));
    // The target field is found by its current value, login's target of 10.
    JTextField target = find(dialog.getContentPane(), JTextField.class, f -> f.getText().equals("10")).get(0);
    SwingUtilities.invokeAndWait(() -> target.setText("1,2,*"));
    press(dialog, "ok");
    assertEquals("Sync point login (Start Page) of group G1 updated.", closeMessage("RunTime Change Status"));
    waitFor(() -> cell(gui, 0, 5).equals("1,2,*"));
    // The updated line replaces login's line in place, after the two SGRP lines.
    assertTrue(scenario(812).startsWith("SGRP G1 NA 0 0 10 s1\nSGRP G2 NA 0 0 5 s2\nSYNC_POINT G1 1 login 1 50.00 1,2,* s1\n"));
    press(gui.mainFrame, "Close");
  }

  @Test
  public void releasesInactivatesAndDeletes() throws Exception
  {
    SyncPointGUI gui = open(813, "online");
    press(gui.mainFrame, "Release");
    assertEquals("Sync point login (Start Page) of group G1 released.", closeMessage("RunTime Change Status"));
    // Releasing sets column 7 to 1 and column 6 to 0, and adds a second history entry.
    waitFor(() -> cell(gui, 0, 7).equals("1") && history(gui).getRowCount() == 2);
    assertEquals("0", cell(gui, 0, 6));
    assertEquals("Released by admin", cell(gui, 0, 9));
    assertEquals("Sync point login (Start Page) of group G1 released by admin.", historyDescs(gui).get(1));

    press(gui.mainFrame, "Status");
    closeMessage("RunTime Change Status");
    // Inactivating sets the active column to No and turns the button label to Activate.
    waitFor(() -> cell(gui, 0, 3).equals("No") && button(gui.mainFrame, "Status").getText().equals("Activate"));
    assertTrue(scenario(813).contains("SYNC_POINT G1 1 login 0 50.00 10 s1\n"));

    press(gui.mainFrame, "Delete");
    closeMessage("RunTime Change Status");
    waitFor(() -> gui.tableModelForSrc.getRowCount() == 1);
    assertEquals("buy", cell(gui, 0, 2));
    // Deleting removes login's line from sync.conf.
    assertFalse(scenario(813).contains("login"));
    press(gui.mainFrame, "Close");
  }

  @Test
  public void refreshesByHandAndOnTimer() throws Exception
  {
    SyncPointGUI gui = open(814, "online");
    // Appends a third row for G2; the window only shows it after Refresh.
    write(814, "ready_reports/sync_point_summary.report", "G2|Start Script|s2|Yes|20.00%|2|0|0|NA|NA|s2\n", StandardOpenOption.APPEND);
    press(gui.mainFrame, "Refresh");
    waitFor(() -> gui.tableModelForSrc.getRowCount() == 3);
    // The extra wait checks that no later refresh adds duplicate rows.
    Thread.sleep(300);
    assertEquals(3, gui.tableModelForSrc.getRowCount());

    // The table shrinks by two rows under the selected last row: the first row is selected
    select(gui, 2);
    write(814, "ready_reports/sync_point_summary.report", "G2|Start Transaction|buy|No|100.00%|5|0|2|NA|NA|s2\n");
    press(gui.mainFrame, "Refresh");
    // The remaining row is buy, so the history now shows buy's release event.
    waitFor(() -> gui.tableModelForSrc.getRowCount() == 1 && table(gui).getSelectedRow() == 0 && historyDescs(gui).toString().equals("[Sync point buy released]"));

    press(gui.mainFrame, "Auto Refresh");
    // The refresh interval field is found by its default value of 10 and set to 1.
    JTextField interval = find(gui.mainFrame.getContentPane(), JTextField.class, f -> f.getText().equals("10")).get(0);
    SwingUtilities.invokeAndWait(() -> interval.setText("1"));
    press(gui.mainFrame, "Apply");
    write(814, "ready_reports/sync_point_summary.report", "G1|Start Page|home|Yes|20.00%|2|0|0|NA|NA|s1\n", StandardOpenOption.APPEND);
    // With auto refresh on, the timer picks up the appended row without Refresh being pressed.
    waitFor(() -> gui.tableModelForSrc.getRowCount() == 2);
    // Pressing Auto Refresh again turns it off, so the row appended next is still missing after
    // 2.5 s.
    press(gui.mainFrame, "Auto Refresh");
    Thread.sleep(300);
    write(814, "ready_reports/sync_point_summary.report", "G1|Start Page|more|Yes|20.00%|2|0|0|NA|NA|s1\n", StandardOpenOption.APPEND);
    Thread.sleep(2500);
    assertEquals(2, gui.tableModelForSrc.getRowCount());
    press(gui.mainFrame, "Close");
  }

  @Test
  public void overlappingRefreshesKeepOneRowEach() throws Exception
  {
    SyncPointGUI gui = open(818, "online");
    // Adds a release event for login, so a refresh should show two history entries for it.
    write(818, "event.log", "00:00:30|12/16/26 10:00:30|Information|5001|Sync Point|NA|-|Group=G1;Type=Start Page;Name=login|Sync point login released\n", StandardOpenOption.APPEND);
    // refreshes of the timer, the Refresh button and run time changes, started at once
    java.util.concurrent.CountDownLatch start = new java.util.concurrent.CountDownLatch(1);
    // Eight threads wait on one latch and then call RefreshData together; the result must still be
    // two rows and two history entries, with nothing doubled.
    Thread[] refreshes = new Thread[8];
    for(int i = 0; i < refreshes.length; i++)
      (refreshes[i] = new Thread(() -> { try { start.await(); } catch(InterruptedException e) {} gui.RefreshData(new StringBuffer()); })).start();
    start.countDown();
    for(Thread t : refreshes)
      t.join();
    assertEquals(2, gui.tableModelForSrc.getRowCount());
    assertEquals("[Sync point login added, Sync point login released]", historyDescs(gui).toString());
    press(gui.mainFrame, "Close");
  }

  @Test
  public void offlineDisablesEditing() throws Exception
  {
    SyncPointGUI gui = open(815, "offline");
    for(String command : new String[]{"Add", "Update", "Delete", "Release", "Status"})
      assertFalse(command, button(gui.mainFrame, command).isEnabled());
    assertTrue(button(gui.mainFrame, "Refresh").isEnabled());
    press(gui.mainFrame, "Close");
  }

  @Test
  public void doubleClickOnHistoryOpensEventViewer() throws Exception
  {
    SyncPointGUI gui = open(816, "online");
    JTable history = history(gui);
    Rectangle cell = history.getCellRect(0, 0, true);
    // Sends a double click, with click count 2, at a point inside the history's first cell, on the
    // event thread.
    SwingUtilities.invokeLater(() -> history.dispatchEvent(new MouseEvent(history, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false)));
    JDialog viewer = waitDialog(d -> d.getTitle().equals("NetStorm - Test Run 816 - SyncPoint Detail"));
    assertFalse(find(viewer.getContentPane(), javax.swing.text.JTextComponent.class, t -> t.getText().contains("Sync point login added")).isEmpty());
    SwingUtilities.invokeAndWait(viewer::dispose);
    press(gui.mainFrame, "Close");
  }

  @Test
  public void serverRefusesWhatItCannotApply() throws Exception
  {
    URL url = new URL(TestServer.url("/netstorm/Analysis/"));
    writeRun(817);
    StringBuffer err = new StringBuffer();
    // A report path that does not exist gives an empty list.
    assertEquals(0, ServletReport.readSyncPointFile(url, ReportClient.SERVLET_PATH, "webapps/logs/TR817/none.report", 0, 0, "817", err).getListOfObject().size());
    // The reply holds success, message and properties; the properties' SGRP value is the later of
    // the two SGRP lines, because a later equal key replaces an earlier one in Properties.
    Object[] reply = ServletReport.applyRunTimeChanges(url, ReportClient.SERVLET_PATH, new String[]{"SYNC_POINT G1 1 home 90 50.00 10 s1"}, "admin", "817", "TestRun/817/sync", true, "", "", "", err);
    assertEquals(Boolean.FALSE, reply[0]);
    assertEquals("Error: Sync point home (Start Page) of group G1 does not exist.", reply[1]);
    assertEquals("G2 NA 0 0 5 s2", ((Properties)reply[2]).getProperty("SGRP"));
    // The refused change leaves the summary report exactly as it was written.
    assertEquals(REPORT, new String(Files.readAllBytes(trDir(817).toPath().resolve("ready_reports/sync_point_summary.report"))));
    // An unknown scenario path is refused, and the reply names the scenario and the run.
    reply = ServletReport.applyRunTimeChanges(url, ReportClient.SERVLET_PATH, new String[]{"SYNC_POINT G1 1 home 1 50.00 10 s1"}, "admin", "817", "TestRun/817/none", true, "", "", "", err);
    assertEquals(Boolean.FALSE, reply[0]);
    assertTrue(reply[1].toString().contains("Scenario TestRun/817/none of test run 817 not found."));
  }
}
