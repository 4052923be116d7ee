/*
 * Drives the client's start window end to end. A run's testrun.conf on the server becomes its
 * TestRunData, and the client window is built on the event thread. Its "Test Runs" button opens a
 * list holding that run, and a script folder is uploaded into the user's script area. user.home is
 * redirected during the upload so that its debug log lands in a temporary directory.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.Test;

import netstorm.server.TestServer;
import pac1.Bean.TestRunData;
import pacServletClient.ServletReport;

public class ReportClientTest
{
  @Test
  public void startShowsTestRunWindowsAndUploads() throws Exception
  {
    Gui.write("webapps/logs/TR4301/testrun.conf", "TEST_NAME start test\nSCENARIO rcP/rcS/demo\nNC_TEST 0\n");
    StringBuffer err = new StringBuffer();
    // An unknown run number gives null and puts the message in err.
    assertNull(ServletReport.getTestRunData(Gui.codeBase("Analysis"), ReportClient.SERVLET_PATH, 4399, err));
    assertEquals("Test run 4399 does not exist.", err.toString());
    TestRunData data = ServletReport.getTestRunData(Gui.codeBase("Analysis"), ReportClient.SERVLET_PATH, 4301, err);
    assertEquals(4301, data.getTestRun());

    java.net.URL base = Gui.codeBase("Analysis");
    ReportClient[] client = new ReportClient[1];
    Gui.edt(() -> client[0] = new ReportClient(base, data, "rcuser"));
    // The title joins the run number with the TEST_NAME written above.
    assertEquals("NetStorm - Test Run 4301 (start test)", client[0].mainFrame.getTitle());
    List<String> labels = new ArrayList<String>();
    for(JButton b : Gui.find(client[0].buttonPanel, JButton.class))
      labels.add(b.getText());
    // Only the first six buttons are checked, in tree order; index 4 is "Test Runs", which is
    // clicked next.
    assertEquals(List.of("Select File", "Select Folder", "Show Log", "Upload Script", "Test Runs", "NC Test Runs"), labels.subList(0, 6));

    Gui.edt(() -> Gui.find(client[0].buttonPanel, JButton.class).get(4).doClick());
    JFrame runs = (JFrame)Gui.window("NetStorm - Test Runs");
    JTable table = Gui.find(runs, JTable.class).get(0);
    boolean found = false;
    for(int r = 0; r < table.getRowCount(); r++)
      found |= table.getValueAt(r, 0).equals("4301") && table.getValueAt(r, 2).equals("rcP/rcS/demo");
    assertTrue(found);
    Gui.edt(() -> runs.dispose());

    File folder = new File(Files.createTempDirectory("scr").toFile(), "myscript");
    new File(folder, "dump").mkdirs();
    Files.write(new File(folder, "main.c").toPath(), "int x;".getBytes());
    Files.write(new File(folder, "dump/page.html").toPath(), "<p>".getBytes());
    String home = System.getProperty("user.home");
    // The debug log goes under <user.home>/Desktop/recorder, so pointing user.home at the temp
    // parent keeps it out of the real home; finally restores it.
    System.setProperty("user.home", folder.getParent());
    try
    {
      // One line per folder uploaded: the top folder first, then its subfolder.
      assertEquals("myscript saved successfully to netstorm machine\ndump saved successfully to netstorm machine\n", client[0].uploadFolder(folder));
    }
    finally
    {
      System.setProperty("user.home", home);
    }
    assertTrue(new File(TestServer.wdir(), "webapps/scripts/rcuser/myscript/main.c").isFile());
    assertTrue(new File(TestServer.wdir(), "webapps/scripts/rcuser/myscript/dump/page.html").isFile());
    assertTrue(new File(folder.getParent(), "Desktop/recorder/upload_debug.log").isFile());
  }
}
