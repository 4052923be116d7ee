/*
 * Drives FileAndDirChooser over server files inside a permitted folder. files writes the fc tree
 * once for all tests, with sizes chosen for sorting: big.txt 10 bytes, small.txt 2, x.txt 3, y.log
 * 1. open configures a chooser with the code base, servlet path, image path, permitted path, and
 * the text field and list model that receive the selection. It then shows the chooser on the event
 * thread and waits for its window. Mode "F" picks a file and mode "D" a folder, whose files are
 * added to the list. The helpers act on the table on the event thread; the last test calls the
 * servlet listing directly.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import pacServletClient.ServletReport;

public class FileAndDirChooserTest
{
  /**
   * JUnit makes a new instance for each test, so every test starts with an empty field and list.
   */
  private JTextField selected = new JTextField();
  private DefaultListModel listModel = new DefaultListModel();

  @BeforeClass
  public static void files() throws Exception
  {
    // a_dir is created only as the parent of .keep, so it shows as a folder in the listing.
    Gui.write("fc/a_dir/.keep", "");
    Gui.write("fc/b_dir/x.txt", "abc");
    Gui.write("fc/b_dir/y.log", "a");
    Gui.write("fc/b_dir/sub/z.txt", "");
    Gui.write("fc/big.txt", "0123456789");
    Gui.write("fc/small.txt", "01");
  }

  private Window open(String mode, String permittedPath) throws Exception
  {
    // Takes an empty first argument, the server OS name "Linux" and the selection mode.
    FileAndDirChooser chooser = new FileAndDirChooser("", "Linux", mode);
    chooser.setUrlCodeBase(Gui.codeBase("realTimeGraph/client"));
    chooser.setPathOfNetstorm("../../NetstormServlet");
    chooser.setImagePath(Gui.codeBase("images").toString());
    chooser.setPermittedPath(permittedPath);
    chooser.setTxtSelectedPath(selected);
    chooser.setList(new JList(listModel));
    chooser.setListModel(listModel);
    SwingUtilities.invokeLater(() -> chooser.createAndShowGui());
    return Gui.window("NetStorm - Select");
  }

  private static List<String> names(JTable t) throws Exception
  {
    List<String> names = new ArrayList<String>();
    // Table cells hold JLabels carrying an icon and text, so the name is read from getText.
    Gui.edt(() -> { for(int r = 0; r < t.getRowCount(); r++) names.add(((JLabel)t.getValueAt(r, 0)).getText()); });
    return names;
  }

  private static void doubleClick(JTable t, int row) throws Exception
  {
    Gui.edt(() -> {
      // The row is selected before the click count 2 event, so the double-click acts on that row.
      t.setRowSelectionInterval(row, row);
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
    });
  }

  private static void select(Window w, JTable t, int row) throws Exception
  {
    Gui.edt(() -> {
      t.setRowSelectionInterval(row, row);
      for(JButton b : Gui.find(w, JButton.class))
        if(b.getText().equals("Select"))
          b.doClick();
    });
  }

  @Test
  public void browseSortGoUpAndSelectFile() throws Exception
  {
    Window w = open("F", "/fc");
    JTable t = Gui.find(w, JTable.class).get(0);
    JTextField site = Gui.find(w, JTextField.class).get(0);
    // Folders are listed before files, each group by name.
    assertEquals(List.of("a_dir", "b_dir", "big.txt", "small.txt"), names(t));

    doubleClick(t, 1);
    assertEquals("/fc/b_dir", site.getText());
    // Inside a subfolder the first row is "...", which leads back to the parent.
    assertEquals(List.of("...", "sub", "x.txt", "y.log"), names(t));

    // first click on "File Size" sorts it descending: files first, the largest first
    Gui.edt(() -> t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, t.getTableHeader().getHeaderRect(1).x + 3, 5, 1, false)));
    // Descending by size: x.txt (3) before y.log (1), then the folder; "..." stays on top.
    assertEquals(List.of("...", "x.txt", "y.log", "sub"), names(t));

    doubleClick(t, 0);
    assertEquals("/fc/", site.getText());
    // The size sort still holds after going up, so big.txt (10) comes before small.txt (2).
    assertEquals(List.of("big.txt", "small.txt"), names(t).subList(0, 2));

    // Backspace at the permitted root is refused with a message
    SwingUtilities.invokeLater(() -> t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b')));
    Window msg = Gui.window("Message");
    Gui.edt(() -> msg.dispose());
    assertEquals("/fc/", site.getText());

    // Double-clicking a file sets the path field, adds the single path to the list model and
    // closes the chooser.
    doubleClick(t, names(t).indexOf("big.txt"));
    assertEquals("/fc/big.txt", selected.getText());
    assertEquals(List.of("/fc/big.txt"), List.of(listModel.toArray()));
    assertFalse(w.isDisplayable());
  }

  @Test
  public void typedPathStaysInsidePermittedFolder() throws Exception
  {
    Gui.write("fc2/w.txt", "");
    Window w = open("F", "/fc");
    JTable t = Gui.find(w, JTable.class).get(0);
    JTextField site = Gui.find(w, JTextField.class).get(0);
    // a sibling folder whose name begins with the permitted one's is refused with a message
    enter(site, "/fc2");
    Window msg = Gui.window("Message");
    Thread.sleep(300);
    Gui.edt(() -> Gui.find(msg, JButton.class).get(0).doClick());
    // The refused path leaves the listing at the permitted root.
    assertEquals(List.of("a_dir", "b_dir", "big.txt", "small.txt"), names(t));
    enter(site, "/fc/b_dir");
    assertEquals(List.of("...", "sub", "x.txt", "y.log"), names(t));
    Gui.edt(() -> {
      for(JButton b : Gui.find(w, JButton.class))
        if(b.getText().equals("Cancel"))
          b.doClick();
    });
    assertFalse(w.isDisplayable());
  }

  private static void enter(JTextField site, String path) throws Exception
  {
    // Enter is posted after the text is set; the empty task on the event thread then runs only
    // after that key event has been handled.
    Gui.edt(() -> site.setText(path));
    SwingUtilities.invokeLater(() -> site.dispatchEvent(new KeyEvent(site, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    Gui.edt(() -> {});
  }

  @Test
  public void selectFolderAddsItsFiles() throws Exception
  {
    // The permitted path is given here with a closing slash; row 1 is b_dir.
    Window w = open("D", "/fc/");
    JTable t = Gui.find(w, JTable.class).get(0);
    select(w, t, 1);
    assertEquals("/fc/b_dir", selected.getText());
    // Only b_dir's direct files are added: the sub folder and sub/z.txt are left out.
    assertEquals(List.of("/fc/b_dir/x.txt", "/fc/b_dir/y.log"), List.of(listModel.toArray()));
  }

  @Test
  public void serverListing() throws Exception
  {
    StringBuffer err = new StringBuffer();
    // Each row starts with type, name, icon, size and description; row 0 is the "..." parent entry
    // with empty fields.
    String[][] rows = ServletReport.getListOfFileAndDirFromServer(Gui.codeBase("Analysis"), "../NetstormServlet", "", "fc/b_dir", err);
    assertArrayEquals(new String[]{"D", "...", "folder-closed.gif", "", "", ""}, rows[0]);
    // Only a prefix of each row is compared, leaving out its later columns; x.txt's size is 3 from
    // its content "abc".
    assertEquals("D|sub|folder-closed.gif||File Folder", String.join("|", rows[1]).substring(0, 36));
    assertEquals("F|x.txt|txtFile.png|3|TXT File", String.join("|", rows[2]).substring(0, 30));
    // A missing folder gives null and an error message in err.
    assertNull(ServletReport.getListOfFileAndDirFromServer(Gui.codeBase("Analysis"), "../NetstormServlet", "", "/fc/missing", err));
    assertTrue(err.toString(), err.toString().contains("does not exist"));
    // "/fc/../.." climbs above the work directory, so the listing is refused.
    assertNull(ServletReport.getListOfFileAndDirFromServer(Gui.codeBase("Analysis"), "../NetstormServlet", "", "/fc/../..", err));
    assertTrue(err.toString(), err.toString().contains("outside NS_WDIR"));
  }
}
