/*
 * Tests the group graph description window built three ways: from a run's graph names, from
 * derived metrics, and from a derived group. The first test writes graph_names.dat for run 921
 * into the test server's logs and reads it back through the servlet into GraphNames. Each test
 * then builds the window on the event thread and inspects its main frame with the helpers below.
 * The table is read as name=description pairs, and the group is checked through a label and the
 * first text area. After every test, leftover windows are closed through UserNotesTest's cleanup.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static com.dorrerio.netstorm.gui.java.client.common.Gui.find;
import static com.dorrerio.netstorm.gui.java.client.reporting.UserNotesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import netstorm.server.TestServer;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.GraphName.GraphNames;
import pacServletClient.ServletReport;

/** The graph description window for a group of a run, for derived metrics and a derived group. */
public class GroupGraphDescriptionTest
{
  /**
   * Delegates to UserNotesTest's closeWindows, so a test that fails before pressing Close does not
   * leave its frame open for the next test.
   */
  @After
  public void closeWindows() throws Exception
  {
    new UserNotesTest().closeWindows();
  }

  static URL codeBase() throws Exception
  {
    return new URL(TestServer.url("/netstorm/Analysis/"));
  }

  /**
   * Joins every row of the first table in the frame as "column0=column1;", for example "Hits=Hits
   * per second;Errors=Errors per second;" for two rows; an empty table gives "".
   */
  static String rows(GroupGraphDescription d)
  {
    JTable table = find(d.mainFrame, JTable.class).get(0);
    String rows = "";
    for(int i = 0; i < table.getRowCount(); i++)
      rows += table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1) + ";";
    return rows;
  }

  /**
   * Matches a label only on exactly equal text, so a label containing the text plus more does not
   * count.
   */
  static boolean hasLabel(GroupGraphDescription d, String text)
  {
    return find(d.mainFrame, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
  }

  static String groupDescription(GroupGraphDescription d)
  {
    return find(d.mainFrame, JTextArea.class).get(0).getText();
  }

  @Test
  public void describesAGroupOfTheRun() throws Exception
  {
    TestServer.start();
    // Group 10 holds two graphs: graph 1 has the vectors login and logout, and graph 2 has an
    // empty vector field.
    write(new File(TestServer.wdir(), "webapps/logs/TR921/graph_names.dat"),
        "Group|10|Transactions|Transaction statistics\n"
        + "Graph|10|1|Response Time|Average response time|-1|login,logout\n"
        + "Graph|10|2|Errors|Failed transactions|-1|\n");
    StringBuffer err = new StringBuffer();
    GraphNames names = new ServletReport().getGraphNames(codeBase(), 921, "../NetstormServlet", err);
    // An empty error buffer shows that the servlet read the file without complaint.
    assertEquals("", err.toString());
    // Three keys cover only two graphs, because graph 1 appears once per vector and graph 2 is
    // keyed "NA"; the table below still shows one row per graph.
    GraphUniqueKeyDTO[] keys = {new GraphUniqueKeyDTO(10, 1, "login"), new GraphUniqueKeyDTO(10, 1, "logout"), new GraphUniqueKeyDTO(10, 2, "NA")};

    // The window is a Swing frame, so it is built on the event dispatch thread.
    GroupGraphDescription d = onEdt(() -> new GroupGraphDescription(codeBase(), keys, names, null, "Analysis", "TR921"));
    assertTrue(d.mainFrame.isShowing());
    assertTrue(hasLabel(d, "Transactions"));
    assertEquals("Transaction statistics", groupDescription(d));
    assertEquals("Response Time=Average response time;Errors=Failed transactions;", rows(d));

    click(button(d.mainFrame, "Close"));
    waitFor(() -> !d.mainFrame.isDisplayable());
  }

  @Test
  public void describesDerivedMetrics() throws Exception
  {
    GroupGraphDescription d = onEdt(() -> new GroupGraphDescription(codeBase(), new ArrayList<String>(Arrays.asList("Hits", "Errors")),
        new ArrayList<String>(Arrays.asList("Hits per second", "Errors per second")), null, "Analysis", "Derived"));
    assertTrue(d.mainFrame.isShowing());
    // Derived metrics belong to no group, so no "Group Name" label is shown.
    assertFalse(hasLabel(d, "Group Name"));
    assertEquals("Hits=Hits per second;Errors=Errors per second;", rows(d));
  }

  @Test
  public void describesADerivedGroup() throws Exception
  {
    GroupGraphDescription d = onEdt(() -> new GroupGraphDescription(codeBase(), "My Group", "", new ArrayList<String>(Arrays.asList("Hits")),
        new ArrayList<String>(Arrays.asList("Hits per second")), null, "Analysis", "Derived group"));
    assertTrue(hasLabel(d, "My Group"));
    // The derived group is given an empty description, and the window shows "Custom Group" in its
    // place.
    assertEquals("Custom Group", groupDescription(d));
    assertEquals("Hits=Hits per second;", rows(d));
  }
}
