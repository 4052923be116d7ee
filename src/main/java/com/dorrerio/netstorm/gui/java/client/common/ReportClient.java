/*
 * Starts the desktop report client for one test run and builds its main window: a column of
 * buttons, each opening a report window, beside a path field and a list that the server file
 * chooser fills. main fetches the run's data from the servlet. Every window is then built from
 * that shared TestRunData, urlCodeBase and a BasicService that opens pages in the desktop browser.
 * Windows that load data run as their own threads; for a run still in progress, a Swing timer
 * fetches the run's data again every 5 seconds and hands it to the open window until the window
 * closes.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.jnlp.BasicService;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

import com.dorrerio.netstorm.gui.java.client.reporting.CmpTransWindow;
import com.dorrerio.netstorm.gui.java.client.reporting.PercentileGraphs;
import com.dorrerio.netstorm.gui.java.client.reporting.TransSummaryWindow;
import com.dorrerio.netstorm.gui.java.client.reporting.TransactionPercentileDetails;

import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.GraphsTRDTO;
import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.ParamInitializerDTO;
import pac1.Bean.ProgressBar;
import pac1.Bean.TestRunData;
import pac1.Bean.TestRunInfo;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.TimeBasedTestRunData;

import pacServletClient.ServletReport;

import com.dorrerio.netstorm.gui.java.client.reporting.EventLog;
import com.dorrerio.netstorm.gui.java.client.reporting.SyncPointGUI;
import com.dorrerio.topology.bean.TopologyDTO;
import com.dorrerio.netstorm.gui.java.client.reporting.PauseResumeLogWindow;

/**
 * The client's start: shows the main window of one test run with one button per report window.
 * Arguments: server URL (e.g. http://localhost:8080/), test run number, user name.
 */
public class ReportClient
{
  /**
   * Caller name passed to every logging call in this class.
   */
  private static String className = "ReportClient";
  /**
   * Servlet path passed with urlCodeBase to every server call and chooser in this class.
   */
  public static final String SERVLET_PATH = "../NetstormServlet";

  public URL urlCodeBase;
  public BasicService basicService;
  public TestRunData testRunData;
  public String userName;
  public JFrame mainFrame;
  /**
   * One column with any number of rows, so the buttons stack top to bottom in the order addButton
   * is called.
   */
  public JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));
  /**
   * Shared with every chooser that chooseOnServer opens; showLog reads the chosen path back from
   * it.
   */
  public JTextField txtSelectedPath = new JTextField(40);
  public DefaultListModel listModel = new DefaultListModel();
  public JList list = new JList(listModel);

  public ReportClient(URL urlCodeBase, TestRunData testRunData, String userName)
  {
    this.urlCodeBase = urlCodeBase;
    this.testRunData = testRunData;
    this.userName = userName;
    basicService = new DesktopBasicService(urlCodeBase);
    TestRunInfo info = testRunData.testRunInfo;
    // The test name is added only when the run's info was loaded.
    mainFrame = new JFrame("NetStorm - Test Run " + testRunData.getTestRun() + (info == null ? "" : " (" + info.getTRTestName() + ")"));
    mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    addButton("Select File", e -> chooseOnServer("F", "/"));
    addButton("Select Folder", e -> chooseOnServer("D", "/"));
    addButton("Show Log", e -> showLog());
    addButton("Upload Script", e -> uploadScript());
    addButton("Test Runs", e -> showTestRuns(false));
    addButton("NC Test Runs", e -> showTestRuns(true));
    addButton("Event Log", e -> openEventLog());
    // These helpers add their own groups of buttons; userType, though declared further down, is
    // already set here because field initializers run before the constructor body.
    addTransactionButtons();
    addUserNotesButtons();
    addSyncPointButtons();
    addButton("Debug Trace", e -> showDebugTrace());
    addButton("Pause/Resume Log", e -> showPauseResumeLog());
    addButton("Compare Transactions", e -> openCmpTransWindow("WholeScenario"));
    addButton("Compare Transactions (Time Window)", e -> openCmpTransWindowForTimeWindow());
    addButton("Percentile Charts", e -> showPercentileChartsDialog());

    JPanel selPanel = new JPanel(new BorderLayout(5, 5));
    selPanel.setBackground(NSColor.leftPanelcolor());
    selPanel.add(txtSelectedPath, BorderLayout.NORTH);
    selPanel.add(new JScrollPane(list), BorderLayout.CENTER);
    buttonPanel.setBackground(NSColor.leftPanelcolor());
    JPanel westPanel = new JPanel(new FlowLayout());
    westPanel.setBackground(NSColor.leftPanelcolor());
    westPanel.add(buttonPanel);
    TableLookAndFeel header = new TableLookAndFeel(urlCodeBase, basicService, "Test Run " + testRunData.getTestRun());
    mainFrame.getContentPane().add(header.setImagePanel(), BorderLayout.NORTH);
    mainFrame.getContentPane().add(westPanel, BorderLayout.WEST);
    mainFrame.getContentPane().add(selPanel, BorderLayout.CENTER);
    // tall enough for all the windows' buttons
    mainFrame.setSize(700, Math.max(450, mainFrame.getPreferredSize().height));
  }

  /** Adds the button that opens one window. */
  public JButton addButton(String label, ActionListener listener)
  {
    JButton button = new JButton(label);
    button.setFont(NSColor.mediumPlainFont());
    button.setBackground(NSColor.buttonBgColor());
    button.addActionListener(listener);
    buttonPanel.add(button);
    return button;
  }

  /** Server file browser; the chosen file (or the files of the chosen folder) go to the list. */
  public FileAndDirChooser chooseOnServer(String fileOrDir, String permittedPath)
  {
    // Every chooser is handed the same path field, list and list model, so the results of all
    // choosers land in the same widgets of the main window.
    FileAndDirChooser chooser = new FileAndDirChooser("", "Linux", fileOrDir);
    chooser.setUrlCodeBase(urlCodeBase);
    chooser.setPathOfNetstorm(SERVLET_PATH);
    chooser.setImagePath(urlCodeBase + "../images");
    chooser.setPermittedPath(permittedPath);
    chooser.setTxtSelectedPath(txtSelectedPath);
    chooser.setList(list);
    chooser.setListModel(listModel);
    chooser.createAndShowGui();
    return chooser;
  }

  /** Lets the user pick a file of this test run and shows it in the log window. */
  private void showLog()
  {
    String trPath = "/webapps/logs/TR" + testRunData.getTestRun();
    // Cleared first so that an earlier choice is not taken for one made now.
    txtSelectedPath.setText("");
    chooseOnServer("F", trPath);
    String path = txtSelectedPath.getText();
    // Only a file under the run's folder opens the viewer; e.g. /webapps/logs/TR12/a.log gives the
    // title NetStorm - a.log and the relative path ../logs/TR12/a.log.
    if(path.startsWith(trPath + "/"))
      new ShowLogWindow(urlCodeBase, basicService, "Log Viewer", "NetStorm - " + path.substring(path.lastIndexOf('/') + 1), "../logs" + path.substring("/webapps/logs".length()), "NS");
  }

  /** Uploads a local script folder to NS_WDIR/webapps/scripts/<user>, logging its phases with ScriptLog. */
  private void uploadScript()
  {
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Cancelling the dialog uploads nothing.
    if(fc.showOpenDialog(mainFrame) != JFileChooser.APPROVE_OPTION)
      return;
    final File folder = fc.getSelectedFile();
    final ProgressBar progressBar = new ProgressBar(mainFrame, -1, "Saving " + folder.getName());
    progressBar.setVisible(true);
    // The upload runs off the event thread so the progress bar keeps painting; the result dialog
    // goes back to the event thread through invokeLater.
    new Thread(() -> {
      String msg = uploadFolder(folder);
      SwingUtilities.invokeLater(() -> {
        progressBar.dispose();
        new TimeOutOptionPane(5).showTimeoutDialog(mainFrame, msg, "Upload Script", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, new Object[]{"OK"});
      });
    }, "UploadScript").start();
  }

  /** Uploads the folder in its phases and returns the messages of the phases. */
  public String uploadFolder(File folder)
  {
    // Arguments, in order: the folder's parent, its name, the server folder of this user, the kind
    // SCRIPT and the name again.
    ArrayList arrArgList = new ArrayList();
    arrArgList.add(folder.getAbsoluteFile().getParent());
    arrArgList.add(folder.getName());
    arrArgList.add("/webapps/scripts/" + userName);
    arrArgList.add("SCRIPT");
    arrArgList.add(folder.getName());
    CreateZipAndUploadFileOnServer upload = new CreateZipAndUploadFileOnServer(urlCodeBase, arrArgList, userName, userName);
    ScriptLog scriptLog = new ScriptLog("upload_debug.log", "upload_error.log", new ScriptConfig());
    StringBuilder msg = new StringBuilder();
    // Phases run in order; each one's message is logged before and after it and collected, and the
    // first failed phase stops the rest, so the returned text ends with that phase's message.
    for(Object phase : upload.getPhasesListOfFiles())
    {
      scriptLog.debugLogAlways(className, "uploadFolder", "", folder.getName(), ((CreateZipAndUploadFileOnServer.FileInfo)phase).getMsg());
      boolean ok = upload.uploadScriptInPhases(phase);
      scriptLog.debugLogAlways(className, "uploadFolder", "", folder.getName(), upload.getUploadMsg());
      msg.append(upload.getUploadMsg()).append("\n");
      if(!ok)
        break;
    }
    return msg.toString();
  }

  /** A sortable table of the test runs (NC or other) by scenario. */
  public JFrame showTestRuns(boolean isNCTest)
  {
    // A null map means the server request failed; the method then opens no window and returns
    // null.
    HashMap<String, ArrayList<TestRunInfo>> map = ClientUtils.getMapForScenarioAndTestRunInfos(urlCodeBase, SERVLET_PATH, isNCTest);
    if(map == null)
    {
      JOptionPane.showMessageDialog(mainFrame, "Error in getting list of Test Run from server.");
      return null;
    }
    DefaultTableModel model = new DefaultTableModel(new Object[]{"Test Run", "Test Name", "Scenario"}, 0);
    // One row per test run of each scenario; the HashMap's scenario order does not matter because
    // the table is sorted on the Test Run column below.
    for(String scenario : map.keySet())
      for(String[] run : ClientUtils.getTestRunsWithTNameForScenario(map, scenario))
        model.addRow(new Object[]{run[0], run[1], scenario});
    // Column kinds for the sorter, one per model column in the same order.
    TableSorter sorter = new TableSorter(model, new String[]{"Numeric", "String", "String"});
    JTable table = new JTable(sorter);
    sorter.setTableHeader(table.getTableHeader());
    sorter.sortByColumn(0, true);
    JFrame frame = new JFrame("NetStorm - " + (isNCTest ? "NC " : "") + "Test Runs");
    frame.getContentPane().add(new JScrollPane(table));
    frame.setSize(500, 300);
    frame.setLocationRelativeTo(mainFrame);
    frame.setVisible(true);
    return frame;
  }

  /** The JNLP host's part: opens pages with the desktop's browser. */
  static class DesktopBasicService implements BasicService
  {
    private URL codeBase;

    DesktopBasicService(URL codeBase)
    {
      this.codeBase = codeBase;
    }

    public URL getCodeBase()
    {
      return codeBase;
    }

    public boolean isOffline()
    {
      return false;
    }

    public boolean isWebBrowserSupported()
    {
      // True only when the platform has a desktop that can open a browser; showDocument does not
      // check it and reports failure through its result instead.
      return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    public boolean showDocument(URL url)
    {
      try
      {
        // Any failure, including a URL that is not a valid URI or a missing desktop, is logged and
        // turns into false.
        Desktop.getDesktop().browse(url.toURI());
        return true;
      }
      catch(Exception e)
      {
        Log.stackTraceLog(className, "showDocument", "", "", "Exception - ", e);
        return false;
      }
    }
  }

  public static void main(String[] args) throws Exception
  {
    // Fewer than three arguments prints the usage and ends without a window.
    if(args.length < 3)
    {
      System.out.println("Usage: ReportClient <server URL, e.g. http://localhost:8080/> <test run> <user name>");
      return;
    }
    String server = args[0].endsWith("/") ? args[0] : args[0] + "/";
    URL urlCodeBase = new URL(server + "netstorm/Analysis/");
    StringBuffer errMsg = new StringBuffer();
    // A non-numeric test run ends main with a NumberFormatException; errMsg collects the server's
    // reason when no data comes back.
    TestRunData testRunData = ServletReport.getTestRunData(urlCodeBase, SERVLET_PATH, Integer.parseInt(args[1]), errMsg);
    if(testRunData == null)
    {
      System.out.println("Error: " + errMsg);
      JOptionPane.showMessageDialog(null, errMsg.toString(), "NetStorm", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    // The main window is built and shown on the event thread.
    SwingUtilities.invokeLater(() -> new ReportClient(urlCodeBase, testRunData, args[2]).mainFrame.setVisible(true));
  }

  /**
   * The event log of the test run, with the run's topology (TR<n>/topology.dat) when the server holds
   * one. While the run is not over, its data is fetched again every 5 seconds and its active
   * partition handed to the window, so that a new partition is read.
   */
  public EventLog openEventLog()
  {
    String testNum = "" + testRunData.getTestRun();
    // When this yields null the event log gets no topology.
    StringBuffer topology = new ServletReport().readFile(urlCodeBase, SERVLET_PATH, "webapps/logs/TR" + testNum + "/topology.dat", new StringBuffer());
    ProgressBar progressBar = new ProgressBar(mainFrame, -1, "Loading Event Log");
    EventLog eventLog = new EventLog("NetStorm - Test Run " + testNum + " - Event Log", testNum, urlCodeBase, basicService, progressBar, 1000, 30000, 5000,
        "NS", "", testRunData, (topology == null) ? null : new TopologyDTO(topology.toString()), "NA");
    Thread thread = new Thread(eventLog, "EventLog");
    // The window holds its own thread, and the refresh below stops once that thread ends.
    eventLog.setThreadEventLog(thread);
    thread.start();
    // Only a running test is followed; each refresh passes the partition type and active partition
    // name of the fresh data.
    if(!testRunData.isTestRunIsOver())
      followTestRun(thread::isAlive, current -> eventLog.setDataFromWebDashboard(new ParamInitializerDTO(current.getTestRun_Partition_Type(), current.getActivePartitionDirName())));
    return eventLog;
  }

  /** Fetches the run's data again every 5 seconds and hands it on, while the window is open. */
  private void followTestRun(BooleanSupplier windowOpen, Consumer<TestRunData> handOn)
  {
    // Ticks on the event thread every 5000 ms; the timer stops itself at the first tick after the
    // window is gone, before fetching again.
    new Timer(5000, e -> {
      if(!windowOpen.getAsBoolean())
      {
        ((Timer)e.getSource()).stop();
        return;
      }
      TestRunData current = ServletReport.getTestRunData(urlCodeBase, SERVLET_PATH, testRunData.getTestRun(), new StringBuffer());
      // A failed fetch hands on nothing, and the next tick tries again.
      if(current != null)
        handOn.accept(current);
    }).start();
  }

  // The transaction windows of the run

  private void addTransactionButtons()
  {
    addButton("Transactions (Online)", e -> showTransactions("online"));
    addButton("Transactions (Offline)", e -> showTransactions("offline"));
    addButton("Transaction Percentiles", e -> chooseTransactionPercentiles());
  }

  /** The transaction window of the run, online or offline, running as its own thread. */
  public TransSummaryWindow showTransactions(String testViewMode)
  {
    int testRun = testRunData.getTestRun();
    ProgressBar progressBar = new ProgressBar(mainFrame, -1, "");
    TransSummaryWindow window = new TransSummaryWindow(testRun, 0, userName, testViewMode, "Transaction Details - Test Run " + testRun + " (" + testViewMode + ")",
        "Unexecuted Transactions - Test Run " + testRun, urlCodeBase, basicService, progressBar, testRunData);
    // The window runs as its own thread and is given that thread before it starts.
    Thread thread = new Thread(window, "TransSummaryWindow");
    window.setThreadTransSummaryWindow(thread);
    thread.start();
    return window;
  }

  /** Lets the user choose transactions and pages of the run and shows their percentiles. */
  private void chooseTransactionPercentiles()
  {
    // The two lists are filled from the vector names of graph groups 102 and 6; the second is
    // titled Pages below.
    JList transactions = new JList(testRunData.graphNames.getVectorNamesArrByGroupId(102));
    JList pages = new JList(testRunData.graphNames.getVectorNamesArrByGroupId(6));
    JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
    for(JList choice : new JList[]{transactions, pages})
    {
      JScrollPane scroll = new JScrollPane(choice);
      // The title depends on which list is being wrapped.
      scroll.setBorder(BorderFactory.createTitledBorder(choice == pages ? "Pages" : "Transactions"));
      panel.add(scroll);
    }
    // Nothing is shown when the dialog is cancelled; OK with no selection still asks for
    // percentiles of empty lists.
    if(JOptionPane.showConfirmDialog(mainFrame, panel, "Transaction Percentiles", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
      showTransactionPercentiles(transactions.getSelectedValuesList(), pages.getSelectedValuesList());
  }

  /** A table of the configured percentiles of the transactions and pages, in seconds. */
  public JFrame showTransactionPercentiles(List<String> transactions, List<String> pages)
  {
    int testRun = testRunData.getTestRun();
    TransactionPercentileDetails details = new TransactionPercentileDetails(urlCodeBase, testRun, "", testRunData, "NA", "NA", "WholeScenario");
    Object[][] rows = details.getPctOfGraphNumberByTransName(transactions.toArray(new String[0]), new ArrayList<String>(pages));
    // No rows means nothing to show, so only a message appears and null is returned.
    if(rows.length == 0)
    {
      JOptionPane.showMessageDialog(mainFrame, "No percentiles for the chosen transactions and pages.", "Transaction Percentiles", JOptionPane.INFORMATION_MESSAGE);
      return null;
    }
    int[] numbers = details.getNumPercentileValue();
    String[] columns = new String[numbers.length + 1];
    columns[0] = "Transaction / Page";
    // One column per configured percentile after the name column; e.g. values 90 and 95 give
    // Transaction / Page, 90 Percentile (sec) and 95 Percentile (sec).
    for(int i = 0; i < numbers.length; i++)
      columns[i + 1] = numbers[i] + " Percentile (sec)";
    JFrame frame = new JFrame("Transaction Percentiles - Test Run " + testRun + " (" + details.getPerGraphLabel() + ")");
    frame.getContentPane().add(new JScrollPane(new JTable(rows, columns)));
    frame.setSize(600, 250);
    frame.setLocationRelativeTo(mainFrame);
    frame.setVisible(true);
    return frame;
  }

  // ----- User notes and graph description windows -----

  /** The user's type (setting ns.userType, default Engineers); "Observers" see the notes read-only. */
  public String userType = System.getProperty("ns.userType", "Engineers");

  /**
   * Kinds 0, 1 and 2 select the three forms of showGraphDescription.
   */
  public void addUserNotesButtons()
  {
    addButton("User Notes", e -> showUserNotes());
    addButton("Graph Group Description", e -> showGraphDescription(0));
    addButton("Derived Metrics Description", e -> showGraphDescription(1));
    addButton("Derived Group Description", e -> showGraphDescription(2));
  }

  /** The run's user notes, as the Analysis side opens them, with a local temporary folder. */
  public com.dorrerio.netstorm.gui.java.client.reporting.UserNotes showUserNotes()
  {
    try
    {
      // Each call makes a new temporary folder, and its path is given with a trailing separator.
      String tempFilePath = Files.createTempDirectory("user_notes").toString() + File.separator;
      String testRun = "" + testRunData.getTestRun();
      com.dorrerio.netstorm.gui.java.client.reporting.UserNotes userNotes = new com.dorrerio.netstorm.gui.java.client.reporting.UserNotes(urlCodeBase, testRun, userName, userType, "netstorm", tempFilePath, urlCodeBase.getHost(), "Test Run " + testRun, "Analysis", basicService, false, null);
      userNotes.setVisible(true);
      return userNotes;
    }
    catch(Exception e)
    {
      // Any failure, such as a temporary folder that cannot be made, is logged and yields null.
      Log.stackTraceLog(className, "showUserNotes", "", "", "Exception - ", e);
      return null;
    }
  }

  /**
   * Asks for a graph group of the run and describes it: kind 0 the group by its graph keys, 1 its
   * graphs and vectors as a derived-metrics list, 2 the same list as a derived group.
   */
  public com.dorrerio.netstorm.gui.java.client.reporting.GroupGraphDescription showGraphDescription(int kind)
  {
    StringBuffer errMsg = new StringBuffer();
    // Graph names are fetched from the server again rather than taken from testRunData.
    GraphNames graphNames = new ServletReport().getGraphNames(urlCodeBase, testRunData.getTestRun(), SERVLET_PATH, errMsg);
    if(graphNames == null)
    {
      JOptionPane.showMessageDialog(mainFrame, errMsg.toString(), "Graph Description", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    LinkedHashMap<String, ArrayList<GraphUniqueKeyDTO>> groups = new LinkedHashMap<String, ArrayList<GraphUniqueKeyDTO>>();
    // Keys are grouped by group name in order of first appearance, so group ids sharing a name
    // land in one list, and every list holds at least one key.
    for(GraphUniqueKeyDTO key : graphNames.getAllGraphUniqueKeyDTO())
      groups.computeIfAbsent(graphNames.getGroupNameByGroupId(key.getGroupId()), g -> new ArrayList<GraphUniqueKeyDTO>()).add(key);
    Object group = JOptionPane.showInputDialog(mainFrame, "Graph group", "Graph Description", JOptionPane.QUESTION_MESSAGE, null, groups.keySet().toArray(), null);
    // A cancelled choice returns null without a window.
    if(group == null)
      return null;
    GraphUniqueKeyDTO[] keys = groups.get(group).toArray(new GraphUniqueKeyDTO[0]);
    String title = "NetStorm - Test Run " + testRunData.getTestRun() + " - Graph Description";
    // Any kind other than 0 or 1 is handled as 2.
    if(kind == 0)
      return new com.dorrerio.netstorm.gui.java.client.reporting.GroupGraphDescription(urlCodeBase, keys, graphNames, basicService, "Analysis", title);
    ArrayList<String> graphName = new ArrayList<String>();
    ArrayList<String> graphDes = new ArrayList<String>();
    for(GraphUniqueKeyDTO key : keys)
    {
      graphName.add(graphNames.getGraphNameByGraphUniqueKeyDTO(key, true));
      graphDes.add(graphNames.getGraphDescriptionByGraphUniqueKeyDTO(key));
    }
    if(kind == 1)
      return new com.dorrerio.netstorm.gui.java.client.reporting.GroupGraphDescription(urlCodeBase, graphName, graphDes, basicService, "Analysis", title);
    // The group's description is looked up by the first key's group id.
    return new com.dorrerio.netstorm.gui.java.client.reporting.GroupGraphDescription(urlCodeBase, group.toString(), graphNames.getGroupDescriptionByGroupId(keys[0].getGroupId()), graphName, graphDes, basicService, "Analysis", title);
  }

  /** The debug trace of the test run, followed while the test runs. */
  public DebugTraceWindow showDebugTrace()
  {
    int testRun = testRunData.getTestRun();
    DebugTraceWindow debugTraceWindow = new DebugTraceWindow("NetStorm - Debug Trace", "Debug Trace of Test Run " + testRun + ":" + userName + "/netstorm/" + userType, String.valueOf(testRun), urlCodeBase, basicService);
    debugTraceWindow.setSize(900, 500);
    debugTraceWindow.setLocation(50, 50);
    debugTraceWindow.setVisible(true);
    return debugTraceWindow;
  }

  /**
   * The pause/resume log of the test run: online, with its Pause/Resume button, while the run is
   * running, else offline. Online, the run's data is fetched again every 5 seconds and handed to
   * the window, so that its title and button follow the run being paused and resumed.
   */
  public PauseResumeLogWindow showPauseResumeLog()
  {
    StringBuffer errMsg = new StringBuffer();
    // Fetched fresh, so the online or offline choice follows the run's state now; the fresh data
    // also replaces testRunData for windows opened later.
    TestRunData data = ServletReport.getTestRunData(urlCodeBase, SERVLET_PATH, testRunData.getTestRun(), errMsg);
    if(data == null)
    {
      JOptionPane.showMessageDialog(mainFrame, errMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    testRunData = data;
    final PauseResumeLogWindow window = new PauseResumeLogWindow(urlCodeBase, basicService, "NetStorm - Pause/Resume Log - Test Run " + data.getTestRun(), data.isTestRunIsOver() ? "offline" : "online", userName);
    window.setTestRunData(data);
    window.setVisible(true);
    // isDisplayable turns false once the window is disposed, which ends the refresh.
    if(!data.isTestRunIsOver())
      followTestRun(window::isDisplayable, current -> {
        // The window's data is replaced before updateWindow so that it redraws from the new state.
        window.testRunData = current;
        window.updateWindow();
      });
    return window;
  }

  // The sync point windows of the run

  private void addSyncPointButtons()
  {
    addButton("Sync Points (Online)", e -> openSyncPoints("online"));
    addButton("Sync Points (Offline)", e -> openSyncPoints("offline"));
  }

  /** The sync point window of the test run; "offline" shows the sync points without the editing buttons. */
  public SyncPointGUI openSyncPoints(String testViewMode)
  {
    String testNum = "" + testRunData.getTestRun();
    TestRunInfo info = testRunData.testRunInfo;
    ProgressBar progressBar = new ProgressBar(mainFrame, -1, "Loading SyncPoint(s)");
    // An empty scenario name is passed when the run's info is missing.
    SyncPointGUI syncPointGUI = new SyncPointGUI("NetStorm - Test Run " + testNum + " - SyncPoint Log", testNum, urlCodeBase, progressBar, testRunData, userName,
        (info == null) ? "" : info.getTRScenarioName(), testViewMode);
    Thread thread = new Thread(syncPointGUI, "SyncPoint");
    syncPointGUI.setThreadSyncPointLog(thread);
    thread.start();
    return syncPointGUI;
  }

  // The compare-transactions window and the percentile charts of the run

  /**
   * The controller ("Overall") and each generator of the run with its test run and its
   * transaction graphs (102.1), those whose vector names it before the transaction.
   */
  public LinkedHashMap<String, GraphsTRDTO> getGenDetailsWithTR()
  {
    // Overall is put first so it heads the map; a generator named Overall would replace its test
    // run but keep the first place.
    LinkedHashMap<String, Integer> testRuns = new LinkedHashMap<String, Integer>();
    testRuns.put("Overall", testRunData.getTestRun());
    testRuns.putAll(testRunData.generatorTestRuns);
    // Without graph names no transaction matches, and every entry gets an empty key list.
    String[] vectors = (testRunData.graphNames == null) ? new String[0] : testRunData.graphNames.getVectorNamesArrByGroupId(102);
    LinkedHashMap<String, GraphsTRDTO> genDetailsWithTR = new LinkedHashMap<String, GraphsTRDTO>();
    for(String name : testRuns.keySet())
    {
      ArrayList<GraphUniqueKeyDTO> keys = new ArrayList<GraphUniqueKeyDTO>();
      for(String vector : vectors)
      {
        // The part before the last '>' names the owner: Gen1>Login goes to Gen1, A>Gen1>Login also
        // to Gen1, and a plain Login to Overall.
        String[] parts = vector.split(">");
        if(((parts.length > 1) ? parts[parts.length - 2] : "Overall").equals(name))
          keys.add(new GraphUniqueKeyDTO(102, 1, vector, testRunData.graphNames));
      }
      genDetailsWithTR.put(name, new GraphsTRDTO(testRuns.get(name), keys));
    }
    return genDetailsWithTR;
  }

  /**
   * Opens the compare-transactions window for the whole scenario ("WholeScenario") or for a time
   * window (SPECIFIED_TIME_<start ms>_<end ms>), whose data it obtains from the server first.
   */
  public CmpTransWindow openCmpTransWindow(String graphTimeKey)
  {
    // WholeScenario is never fetched; a time window is fetched only when testRunData lacks it, and
    // the result is stored there so a second open with the same key reuses it.
    if(!graphTimeKey.equals("WholeScenario") && testRunData.getTimeBasedTestRunDataByKey(graphTimeKey) == null)
    {
      StringBuffer errMsg = new StringBuffer();
      TimeBasedTestRunData timeBasedTestRunData = ServletReport.getTimeBasedTestRunData(urlCodeBase, SERVLET_PATH, testRunData.getTestRun(), graphTimeKey, errMsg);
      if(timeBasedTestRunData == null)
      {
        JOptionPane.showMessageDialog(mainFrame, errMsg.toString(), "Compare Transactions", JOptionPane.ERROR_MESSAGE);
        return null;
      }
      testRunData.hmTimeBasedTestRunData.put(graphTimeKey, timeBasedTestRunData);
    }
    // The compare window runs as its own thread and is given that thread before it starts.
    CmpTransWindow cmpTransWindow = new CmpTransWindow("NetStorm - Compare Transaction Details", urlCodeBase, testRunData.getTestRun(), getGenDetailsWithTR(), userName, "online", graphTimeKey, testRunData, false, new Vector());
    Thread thread = new Thread(cmpTransWindow, "CmpTransWindow");
    cmpTransWindow.setThreadCmpTransWindow(thread);
    thread.start();
    return cmpTransWindow;
  }

  /** Asks for a time window as elapsed times from the run's start and opens the compare window for it. */
  private void openCmpTransWindowForTimeWindow()
  {
    String window = JOptionPane.showInputDialog(mainFrame, "Time window (elapsed HH:MM:SS-HH:MM:SS):", "00:00:00-00:10:00");
    if(window == null)
      return;
    try
    {
      // Text without '-' leaves no second part, and the resulting exception lands in the catch
      // below as an invalid window; each end is its converted elapsed time added to the run's
      // start stamp.
      String[] ends = window.split("-");
      long start = testRunData.trStartTimeStamp + ExecutionDateTime.convertFormattedDateToMilliscond(ends[0].trim(), "HH:mm:ss", "UTC");
      long end = testRunData.trStartTimeStamp + ExecutionDateTime.convertFormattedDateToMilliscond(ends[1].trim(), "HH:mm:ss", "UTC");
      openCmpTransWindow("SPECIFIED_TIME_" + start + "_" + end);
    }
    catch(Exception e)
    {
      JOptionPane.showMessageDialog(mainFrame, "Invalid time window " + window, "Compare Transactions", JOptionPane.ERROR_MESSAGE);
    }
  }

  /** Asks for a transaction graph of the run and an optional baseline test run, and shows their charts. */
  private void showPercentileChartsDialog()
  {
    JComboBox vectors = new JComboBox((testRunData.graphNames == null) ? new String[0] : testRunData.graphNames.getVectorNamesArrByGroupId(102));
    JTextField baseline = new JTextField(8);
    JPanel panel = new JPanel(new GridLayout(0, 1));
    panel.add(new JLabel("Transaction:"));
    panel.add(vectors);
    panel.add(new JLabel("Baseline test run (optional):"));
    panel.add(baseline);
    // With no transactions there is nothing to chart, so no dialog is shown.
    if(vectors.getItemCount() == 0 || JOptionPane.showConfirmDialog(mainFrame, panel, "Percentile Charts", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
      return;
    int baselineTR;
    try
    {
      // A blank field gives -1, which like 0 means no baseline, since showPercentileCharts
      // compares only above 0.
      baselineTR = baseline.getText().trim().length() == 0 ? -1 : Integer.parseInt(baseline.getText().trim());
    }
    catch(NumberFormatException e)
    {
      JOptionPane.showMessageDialog(mainFrame, "Invalid baseline test run " + baseline.getText().trim(), "Percentile Charts", JOptionPane.ERROR_MESSAGE);
      return;
    }
    showPercentileCharts(new GraphUniqueKeyDTO(102, 1, vectors.getSelectedItem().toString(), testRunData.graphNames), baselineTR);
  }

  /**
   * The window with the percentile chart of the graph (against the baseline test run, when one is
   * given, i.e. above 0) and its slab-count chart, as PercentileGraphs builds them.
   */
  public JFrame showPercentileCharts(GraphUniqueKeyDTO key, int baselineTR)
  {
    try
    {
      // Chart data is requested relative to the realTimeGraph client folder beside the code base.
      PercentileGraphs percentileGraphs = new PercentileGraphs(new URL(urlCodeBase, "../realTimeGraph/client/"));
      int testRun = testRunData.getTestRun();
      boolean bolComp = baselineTR > 0;
      int pdfId = testRunData.graphNames.getPDFIdByGraphUniqueKeyDTO(key);
      int pdfIndex = (int)testRunData.graphNames.getPDFDataIndexByGraphUniqueKeyDTO(key);
      // A null series means no data for this graph or its baseline, reported as an error instead
      // of opening empty charts.
      if(percentileGraphs.initSetAnlsPercentileGraphSeries(testRun, "../../NetstormServlet", key.toString(), "", "", testRunData.trStartTimeStamp, "", baselineTR, bolComp, key, pdfId, pdfIndex, -1) == null)
      {
        JOptionPane.showMessageDialog(mainFrame, "No percentile data of " + key.getVectorName() + " in test run " + testRun + (bolComp ? " or " + baselineTR : ""), "Percentile Charts", JOptionPane.ERROR_MESSAGE);
        return null;
      }
      percentileGraphs.initSetAnlsSlabCountDataset(testRun, key.toString(), "", "", testRunData.trStartTimeStamp, "", baselineTR, bolComp);
      String yAxisName = testRunData.graphNames.getGraphNameByGraphUniqueKeyDTO(key, false);
      // Both charts draw from the data that the two init calls above left in percentileData.
      JFreeChart percentileChart = percentileGraphs.generatePercentileChart(new String[]{yAxisName}, bolComp, percentileGraphs.percentileData.getXYSeriesCollection(), "offLine");
      Paint[] paints = {NSColor.lineColor(0), NSColor.lineColor(1), NSColor.lineColor(2), NSColor.lineColor(3), NSColor.lineColor(4)};
      JFreeChart slabChart = percentileGraphs.generateBar3DChart(null, percentileGraphs.percentileData.getCategoryDataset()[0], paints, "Slabs (sec)", "Count", "offLine");
      JFrame frame = new JFrame("NetStorm - Percentile Charts - " + testRunData.graphNames.getGraphNameByGraphUniqueKeyDTO(key, true) + (bolComp ? " (Baseline TR" + baselineTR + ")" : ""));
      frame.getContentPane().setLayout(new GridLayout(1, 2));
      frame.getContentPane().add(new ChartPanel(percentileChart));
      frame.getContentPane().add(new ChartPanel(slabChart));
      frame.setSize(900, 450);
      frame.setLocationRelativeTo(mainFrame);
      frame.setVisible(true);
      return frame;
    }
    catch(Exception e)
    {
      // Any failure, such as a malformed chart URL or missing graph names, is logged and yields
      // null.
      Log.stackTraceLog(className, "showPercentileCharts", "", "", "Exception - ", e);
      return null;
    }
  }
}
