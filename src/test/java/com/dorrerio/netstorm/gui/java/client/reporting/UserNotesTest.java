/*
 * Shared helpers and read-side tests for the notes window of a test run. Tests write
 * user_notes.dat under a run's user_notes folder in the test server's working directory, open
 * UserNotes on the event thread and read its table model directly. The waiting helpers poll every
 * 50 ms for up to 600 tries, about 30 seconds, across all showing windows. Clicks are posted with
 * invokeLater so that modal dialogs cannot block the test thread. UserNotesAddEditTest reuses
 * these helpers and the @After cleanup.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static com.dorrerio.netstorm.gui.java.client.common.Gui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import netstorm.server.TestServer;

/** The user notes window of a test run, against the stand-in servlet. */
public class UserNotesTest
{
  /**
   * Every notes file starts with this header line, whose eight fields match the order of a note
   * line, so a file with n notes has n+1 lines.
   */
  static final String HEADER = "Created ON|Last Modified|User Name|About|Related Graphs|future1|Attachments|Comments\n";

  static File notesDir(int testRun) throws Exception
  {
    TestServer.start();
    return new File(TestServer.wdir(), "webapps/logs/TR" + testRun + "/user_notes");
  }

  static void write(File file, String text) throws Exception
  {
    // Creates missing parent folders, such as attachments, first.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  static String read(File file) throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  /** Opens the notes of the run as the Analysis side does. */
  static UserNotes open(int testRun, String userType) throws Exception
  {
    URL codeBase = new URL(TestServer.url("/netstorm/Analysis/"));
    // Each window gets a fresh temp folder, with a trailing separator, as its temp path.
    String temp = Files.createTempDirectory("notes").toString() + File.separator;
    return onEdt(() -> {
      // Notes are saved under the user name "admin"; userType decides which buttons are built.
      UserNotes notes = new UserNotes(codeBase, "" + testRun, "admin", userType, "netstorm", temp, "localhost", "TR" + testRun, "Analysis", null, false, null);
      notes.setVisible(true);
      return notes;
    });
  }

  static <T> T onEdt(Callable<T> call) throws Exception
  {
    List<T> result = new ArrayList<T>();
    // Checked exceptions are wrapped so the Callable fits a Runnable; invokeAndWait then reports
    // them as InvocationTargetException.
    SwingUtilities.invokeAndWait(() -> {
      try { result.add(call.call()); } catch(Exception e) { throw new RuntimeException(e); }
    });
    return result.get(0);
  }


  static AbstractButton button(Component c, String text)
  {
    for(AbstractButton b : find(c, AbstractButton.class))
      if(b.getText() != null && b.getText().trim().equals(text))
        return b;
    return null;
  }

  static void click(AbstractButton b)
  {
    // The click is posted, not waited for, because it may open a modal dialog that would hold
    // invokeAndWait until closed.
    SwingUtilities.invokeLater(b::doClick);
  }

  /** Waits for a showing window of the type, other than not. */
  static <T extends Window> T waitWindow(Class<T> type, Window not) throws Exception
  {
    // The sleep sits in the loop's update, so a window found on the first pass returns at once.
    // not excludes a window already open, such as the first notes window when a save shows a new
    // one.
    for(int i = 0; i < 600; i++, Thread.sleep(50))
      for(Window w : Window.getWindows())
        if(type.isInstance(w) && w.isShowing() && w != not)
          return type.cast(w);
    fail("No " + type.getSimpleName() + " shown");
    return null;
  }

  /** Waits for a component of the type in a showing window that passes the check. */
  static <T extends Component> T waitComponent(Class<T> type, Predicate<T> check) throws Exception
  {
    // Any showing window counts, including dialogs opened by the notes windows.
    for(int i = 0; i < 600; i++, Thread.sleep(50))
      for(Window w : Window.getWindows())
        if(w.isShowing())
          for(T c : find(w, type))
            if(check.test(c))
              return c;
    fail("No " + type.getSimpleName() + " shown");
    return null;
  }

  /** Waits for a message containing text and presses the dialog's button; returns the message. */
  static String answer(String text, String buttonText) throws Exception
  {
    // The message is matched by substring, so callers pass only a fragment.
    JOptionPane pane = waitComponent(JOptionPane.class, p -> p.getMessage().toString().contains(text));
    click(button(pane, buttonText));
    return pane.getMessage().toString();
  }

  static void waitFor(Callable<Boolean> condition) throws Exception
  {
    // Polls for about 30 seconds, then asserts the condition one last time so that a timeout fails
    // the test.
    for(int i = 0; i < 600 && !condition.call(); i++)
      Thread.sleep(50);
    assertTrue(condition.call());
  }

  @After
  public void closeWindows() throws Exception
  {
    // Disposes every window from any test, so a later waitWindow or answer cannot find a leftover.
    SwingUtilities.invokeAndWait(() -> { for(Window w : Window.getWindows()) w.dispose(); });
  }

  @Test
  public void showsTheNotesOfTheRunIncludingOldLines() throws Exception
  {
    // The second line is an older six-field layout: comments at index 5 and no attachments.
    write(new File(notesDir(901), "user_notes.dat"), HEADER
        + "02/01/26 10:00:00|02/01/26 11:30:00|alice|Scenario|NA|NA|plan.txt,log.txt|first lineNEW_LINE_%09a PIPE_REPLACED_%7C b\n"
        + "01/01/26 09:00:00|01/01/26 09:00:00|bob|Old note|NA|old comment\n");
    UserNotes notes = open(901, "Admin");
    assertEquals(2, notes.tableModel.getRowCount());
    assertEquals("02/01/26 10:00:00", notes.tableModel.getValueAt(0, 1));
    assertEquals("alice", notes.tableModel.getValueAt(0, 2));
    assertEquals("Scenario", notes.tableModel.getValueAt(0, 3));
    // Column 5 holds a JTextArea with the encodings reversed: NEW_LINE_%09 back to a newline and
    // PIPE_REPLACED_%7C back to '|'.
    assertEquals("first line\na | b", ((JTextArea)notes.tableModel.getValueAt(0, 5)).getText());
    assertEquals("Old note", notes.tableModel.getValueAt(1, 3));
    assertEquals("old comment", ((JTextArea)notes.tableModel.getValueAt(1, 5)).getText());
    // The short line's absent attachments field reads as an empty string in the full details.
    assertEquals("", ((Object[])notes.arrUserNotesAllDetails.get(1))[6]);
    assertEquals(Boolean.class, notes.dataTable.getColumnClass(0));
    assertTrue(notes.tableModel.isCellEditable(0, 0));
    assertNotNull(button(notes, "Add"));
  }

  @Test
  public void runWithoutNotesShowsAnEmptyTable() throws Exception
  {
    // No notes file is written for this run, so the table is built but has no rows.
    UserNotes notes = open(902, "Admin");
    assertNotNull(notes.dataTable);
    assertEquals(0, notes.tableModel.getRowCount());
  }

  @Test
  public void observersSeeTheNotesReadOnly() throws Exception
  {
    write(new File(notesDir(903), "user_notes.dat"), HEADER + "02/01/26 10:00:00|02/01/26 10:00:00|alice|Scenario|NA|NA|NA|note\n");
    UserNotes notes = open(903, "Observers");
    assertEquals(1, notes.tableModel.getRowCount());
    // Observers get only Close; Add, Delete and Update are never built, so button returns null.
    assertNull(button(notes, "Add"));
    assertNull(button(notes, "Delete"));
    assertNull(button(notes, "Update"));
    assertNotNull(button(notes, "Close"));
  }

  @Test
  public void attachmentLinkOpensTheFileOnTheServer() throws Exception
  {
    write(new File(notesDir(904), "user_notes.dat"), HEADER + "02/01/26 10:00:00|02/01/26 10:00:00|alice|Scenario|NA|NA|plan.txt|see plan\n");
    write(new File(notesDir(904), "attachments/plan.txt"), "the plan");
    UserNotes notes = open(904, "Admin");
    // Column 4 is a JEditorPane of attachment links whose text fills in later, so it is awaited.
    JEditorPane links = (JEditorPane)notes.tableModel.getValueAt(0, 4);
    waitFor(() -> links.getDocument().getLength() > 0);
    String linkText = links.getDocument().getText(0, links.getDocument().getLength()).trim();
    assertEquals("plan.txt", linkText);
    // The link resolves to the window's code base plus its attachment path and serves the file's
    // content.
    try(InputStream in = new URL(notes.urlCodeBase + notes.attachmentPath + linkText).openStream())
    {
      assertEquals("the plan", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }
}
