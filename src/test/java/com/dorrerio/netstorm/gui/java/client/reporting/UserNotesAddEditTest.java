/*
 * Exercises writing notes through the notes windows. Each test seeds a run's notes folder, opens
 * the notes window as an admin, drives the add or edit window and its dialogs, and checks the
 * user_notes.dat and attachments the server writes. Clicks are posted through UserNotesTest's
 * helpers, because they open modal dialogs, and the test thread waits for the next window or
 * message. A successful save shows a new notes window, which is why tests wait for a UserNotes
 * other than the one they opened.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static com.dorrerio.netstorm.gui.java.client.reporting.UserNotesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Adding, editing and deleting notes through the notes windows and the stand-in servlet. */
public class UserNotesAddEditTest
{
  @After
  public void closeWindows() throws Exception
  {
    // Disposes every window so that no dialog or notes window is left for the next test's waits.
    new UserNotesTest().closeWindows();
  }

  @Test
  public void addsANoteWithAnAttachment() throws Exception
  {
    // The file to attach lives outside the run's folder, so its copy into attachments can be
    // checked.
    File local = Files.createTempDirectory("local").resolve("plan.txt").toFile();
    write(local, "the plan");
    UserNotes notes = open(911, "Admin");
    click(button(notes, "Add"));
    UserNotesAddEdit add = waitWindow(UserNotesAddEdit.class, null);

    SwingUtilities.invokeAndWait(() -> {
      // 'Other' with free text that starts with a digit is refused before anything is saved.
      add.cboAbout.setSelectedItem("Other");
      add.txtAboutOther.setText("2nd run");
      add.areaComments.setText("note");
    });
    click(button(add, "Add Note"));
    assertTrue(answer("About", "OK").contains("must start with Alpha"));

    SwingUtilities.invokeAndWait(() -> {
      add.cboAbout.setSelectedItem("Execution Notes");
      // Comments made only of spaces count as blank.
      add.areaComments.setText("  ");
    });
    click(button(add, "Add Note"));
    answer("Comments can't be blank.", "OK");

    click(button(add, "Attach File"));
    JFileChooser chooser = waitComponent(JFileChooser.class, c -> true);
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(local);
      chooser.approveSelection();
    });
    // The attachment field shows only the file's name, not its path.
    waitFor(() -> add.txtAttachments.getText().equals("plan.txt"));
    // A newline and a pipe test the encoding, since '|' separates the file's fields.
    SwingUtilities.invokeAndWait(() -> add.areaComments.setText("line 1\nline|2"));
    click(button(add, "Add Note"));

    UserNotes reopened = waitWindow(UserNotes.class, notes);
    File dat = new File(notesDir(911), "user_notes.dat");
    String[] lines = read(dat).split("\n");
    // The file holds the header plus the one new note; the refused tries wrote nothing.
    assertEquals(2, lines.length);
    assertTrue(lines[1].matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\|.*"));
    // The stored user is the window's user name admin, not the user type Admin. Both graph fields
    // are NA, and the comments are encoded: newline as NEW_LINE_%09 and pipe as PIPE_REPLACED_%7C.
    assertTrue(lines[1].endsWith("|admin|Execution Notes|NA|NA|plan.txt|line 1NEW_LINE_%09linePIPE_REPLACED_%7C2"));
    assertEquals("the plan", read(new File(notesDir(911), "attachments/plan.txt")));
    waitFor(() -> reopened.tableModel != null && reopened.tableModel.getRowCount() == 1);
  }

  @Test
  public void editKeepsCreatedTimeAndChangesLastModified() throws Exception
  {
    File dat = new File(notesDir(912), "user_notes.dat");
    write(dat, HEADER + "02/01/26 10:00:00|02/01/26 10:00:00|alice|Scenario|NA|NA|NA|old text\n");
    UserNotes notes = open(912, "Admin");
    // Ticking column 0 picks the note that Update edits.
    SwingUtilities.invokeAndWait(() -> notes.tableModel.setValueAt(Boolean.TRUE, 0, 0));
    click(button(notes, "Update"));
    UserNotesAddEdit edit = waitWindow(UserNotesAddEdit.class, null);
    // The old text may arrive after the window shows, so it is awaited before being replaced.
    waitFor(() -> edit.areaComments.getText().equals("old text"));
    SwingUtilities.invokeAndWait(() -> edit.areaComments.setText("new text"));
    click(button(edit, "Save Changes"));

    waitWindow(UserNotes.class, notes);
    String[] fields = read(dat).split("\n")[1].split("\\|");
    // Field 0 keeps the created time and field 1 gets a new one; the author stays alice although
    // admin made the edit.
    assertEquals("02/01/26 10:00:00", fields[0]);
    assertFalse(fields[1].equals("02/01/26 10:00:00"));
    assertEquals("alice", fields[2]);
    assertEquals("new text", fields[7]);
  }

  @Test
  public void deleteRemovesTickedNotesAndTheirUnusedAttachments() throws Exception
  {
    File dir = notesDir(913);
    write(new File(dir, "user_notes.dat"), HEADER
        + "02/01/26 10:00:00|02/01/26 10:00:00|alice|Scenario|NA|NA|a.txt,shared.txt|first\n"
        + "02/01/26 11:00:00|02/01/26 11:00:00|bob|Scenario|NA|NA|shared.txt|second\n");
    for(String name : new String[]{"a.txt", "shared.txt"})
      write(new File(dir, "attachments/" + name), name);
    UserNotes notes = open(913, "Admin");
    // Only the first note is ticked; shared.txt is still named by the second note.
    SwingUtilities.invokeAndWait(() -> notes.tableModel.setValueAt(Boolean.TRUE, 0, 0));
    click(button(notes, "Delete"));
    answer("Are you sure", "Yes");
    answer("deleted successfully", "OK");

    String[] lines = read(new File(dir, "user_notes.dat")).split("\n");
    assertEquals(2, lines.length);
    assertTrue(lines[1].startsWith("02/01/26 11:00:00|"));
    assertFalse(new File(dir, "attachments/a.txt").exists());
    // An attachment is removed only when no remaining note names it.
    assertTrue(new File(dir, "attachments/shared.txt").exists());
  }

  @Test
  public void deleteThatCannotSaveTheNotesFileSaysSoAndKeepsAttachments() throws Exception
  {
    File dir = notesDir(914);
    write(new File(dir, "user_notes.dat"), HEADER + "02/01/26 10:00:00|02/01/26 10:00:00|alice|Scenario|NA|NA|a.txt|first\n");
    write(new File(dir, "attachments/a.txt"), "a.txt");
    UserNotes notes = open(914, "Admin");
    // the server can no longer write the notes file: a folder has taken its place
    File dat = new File(dir, "user_notes.dat");
    // Swapping the file for a folder after the window has loaded makes the server's rewrite fail,
    // while the table still shows the note.
    assertTrue(dat.delete() && dat.mkdir());
    SwingUtilities.invokeAndWait(() -> notes.tableModel.setValueAt(Boolean.TRUE, 0, 0));
    click(button(notes, "Delete"));
    answer("Are you sure", "Yes");
    assertTrue(answer("Note(s)", "OK").startsWith("Error in deleting Note(s)."));
    // The failed save leaves the attachments untouched.
    assertTrue(new File(dir, "attachments/a.txt").exists());
  }
}
