/*
 * Stand-in for the product server's NetstormServlet, which the client's ServletReport talks to.
 * A request is one Java-serialized Vector whose first element is the request's name; the reply
 * is one serialized object, a String being an error text. Each request is answered by doing the
 * real work on the files under NS_WDIR.
 */
package netstorm.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.CmdExec;
import pac1.Bean.DashboardConfig;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Percentile.PanelDataInfo;
import pac1.Bean.Percentile.PercentileDataDTO;
import pac1.Bean.Percentile.PercentileDataKey;
import pac1.Bean.Percentile.PercentileInfo;
import pac1.Bean.ReportDataChangedGranularity;
import pac1.Bean.SlabInfo;
import pac1.Bean.TestRunData;
import pac1.Bean.TestRunInfo;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.TransErrorBreakdown;

public class NetstormServlet extends HttpServlet
{
  private static final long serialVersionUID = 1L;

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
  {
    Object reply;
    try
    {
      ObjectInputStream ois = new ObjectInputStream(req.getInputStream());
      Vector<?> request = (Vector<?>) ois.readObject();
      reply = handle(request.get(0).toString(), request);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      reply = "Error in processing request on server: " + e;
    }
    resp.setContentType("application/octet-stream");
    ObjectOutputStream oos = new ObjectOutputStream(resp.getOutputStream());
    oos.writeObject(reply);
    oos.flush();
  }

  /** Answers one request; args.get(0) is its name. */
  Object handle(String name, Vector<?> args) throws Exception
  {
    switch(name)
    {
      case "GET_TEST_RUN_DATA":
        return getTestRunData((Integer)args.get(1));
      case "GET_ALL_FILTER_TEST_RUNS":
        return getAllTestRuns();
      case "GET_LIST_OF_FILE_AND_DIR":
        return listFileAndDir(args.get(2).toString());
      case "COPY_ZIP_FILE_AND_UNZIP":
        return copyZipFileAndUnzip((Vector<?>)args.get(1), (byte[])args.get(2));
      case "READ_LOG_FILE":
        return readLogFile(args.get(1).toString(), (Long)args.get(2), (Integer)args.get(3));
      case "IS_FILE_AVAIL_ON_SERVER":
        return resolve(args.get(1).toString()).exists();
      case "READ_FILE":
        return readFile(args.get(1).toString());
      case "GET_TRANS_DETAIL_DATA":
        return getTransDetailData((Integer)args.get(1));
      case "RUN_CMD":
        return runCmd(args.get(1).toString(), args.get(2).toString(), (Integer)args.get(4), (String)args.get(5), (String)args.get(6));
      case "GET_TRANS_FAILURE_ERROR_DATA":
        return getTransactionFailureErrorData(Integer.parseInt(args.get(1).toString().trim()));
      case "TRANS_PCT_DATA":
        return getTransPctData((PercentileDataDTO)args.get(1));
      case "CREATE_DIRS":
        return createDirs(args.get(1).toString());
      case "FILE_UPLOAD":
        return writeFile(args.get(1).toString(), (byte[])args.get(2), args.get(5).toString());
      case "GET_SPECIFIC_FILE_LIST":
        return getSpecificFileList(args.get(1).toString(), args.get(2).toString());
      case "DELETE_FILE":
        return deleteFile(args.get(1).toString());
      case "GET_USER_NOTE_TIME":
        return new Vector<String>(Arrays.asList(new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date())));
      case "GET_GRAPH_NAMES":
        return getGraphNames(Integer.parseInt(args.get(1).toString()));
      case "READ_SYNC_POINT_FILE":
        return readSyncPointFile(args.get(1).toString(), (Long)args.get(2));
      case "APPLY_RUN_TIME_CHANGES":
        return applyRunTimeChanges((String[])args.get(1), args.get(2).toString(), args.get(3).toString(), args.get(4).toString());
      case "GET_TRANSACTION_REPORT":
        return getTransactionReport((ArrayList<String>)args.get(1), (ArrayList<String>)args.get(2), args.get(3).toString());
      case "GET_ANALYSIS_RAW_DATA":
        return getAnalysisRawData((Integer)args.get(1), args.get(3).toString(), args.get(5).toString());
      case "GET_PERCENTILE_DATA_FROM_RTG":
        return getPercentileDataFromRTG((GraphUniqueKeyDTO)args.get(1), (Integer)args.get(4), (Integer)args.get(5));
      case "GET_TIME_BASED_TEST_RUN_DATA":
        return getTimeBasedTestRunData((Integer)args.get(1), args.get(2).toString());
      default:
        return "Unknown request: " + name;
    }
  }

  /** The folder of a test run: NS_WDIR/webapps/logs/TR<n>. */
  static File testRunDir(int testRun) throws IOException
  {
    return resolve("webapps/logs/TR" + testRun);
  }

  /**
   * A test run as described by its TR<n>/testrun.conf: TEST_NAME, SCENARIO (project/sub-project/
   * scenario) and NC_TEST (1 for an NC test); null if the run has no such file.
   */
  static TestRunInfo readTestRunInfo(int testRun) throws IOException
  {
    if(!new File(testRunDir(testRun), "testrun.conf").isFile())
      return null;
    Properties prop = runFile(testRun, "testrun.conf");
    String[] scenario = (prop.getProperty("SCENARIO", "default/default/").trim() + "//").split("/", -1);
    return new TestRunInfo(testRun, prop.getProperty("TEST_NAME", "").trim(), scenario[0], scenario[1], scenario[2], prop.getProperty("NC_TEST", "0").trim().equals("1"));
  }

  private Object getTestRunData(int testRun) throws Exception
  {
    if(!testRunDir(testRun).isDirectory())
      return "Test run " + testRun + " does not exist.";
    TestRunData testRunData = new TestRunData(testRun, readTestRunInfo(testRun));
    setActivePartition(testRunData, testRunDir(testRun));
    addTransactionSettings(testRunData, testRun);
    readScenarioData(testRunData);
    setCmpTransMembers(testRunData, testRun);
    return testRunData;
  }

  private Object getAllTestRuns() throws IOException
  {
    HashMap<String, TestRunInfo> testRuns = new HashMap<String, TestRunInfo>();
    File[] dirs = resolve("webapps/logs").listFiles();
    for(File dir : (dirs == null) ? new File[0] : dirs)
    {
      if(!dir.isDirectory() || !dir.getName().matches("TR\\d+"))
        continue;
      TestRunInfo info = readTestRunInfo(Integer.parseInt(dir.getName().substring(2)));
      if(info != null)
        testRuns.put(String.valueOf(info.getTestRun()), info);
    }
    return testRuns;
  }

  /** Rows of type, name, icon, size, type text, last modified: "..." first, then folders, then files. */
  private Object listFileAndDir(String dirPath) throws IOException
  {
    File dir = resolve(dirPath);
    File[] files = dir.listFiles();
    if(!dir.isDirectory() || files == null)
      return "Folder " + dirPath + " does not exist on server.";
    Arrays.sort(files);
    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    ArrayList<String[]> rows = new ArrayList<String[]>();
    rows.add(new String[]{"D", "...", "folder-closed.gif", "", "", ""});
    for(File f : files)
      if(f.isDirectory())
        rows.add(new String[]{"D", f.getName(), "folder-closed.gif", "", "File Folder", fmt.format(new Date(f.lastModified()))});
    for(File f : files)
      if(!f.isDirectory())
      {
        String name = f.getName();
        String ext = (name.lastIndexOf('.') > 0) ? name.substring(name.lastIndexOf('.') + 1).toUpperCase() + " " : "";
        rows.add(new String[]{"F", name, "txtFile.png", String.valueOf(f.length()), ext + "File", fmt.format(new Date(f.lastModified()))});
      }
    return rows.toArray(new String[rows.size()][]);
  }

  /**
   * Writes the zip to its path under NS_WDIR and unpacks it into the zip's own folder, then
   * removes the zip. params: local path, path on server, user, group, permission (octal), "FILE",
   * size, forcefully copy.
   */
  private Object copyZipFileAndUnzip(Vector<?> params, byte[] data) throws IOException
  {
    File zipFile = resolve(params.get(1).toString());
    if(zipFile.exists() && !Boolean.TRUE.equals(params.get(7)))
      return "File " + params.get(1) + " already exists on server.";
    File dir = zipFile.getParentFile();
    dir.mkdirs();
    Files.write(zipFile.toPath(), data);
    String perm = params.get(4).toString();
    try(ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile)))
    {
      for(ZipEntry entry; (entry = zin.getNextEntry()) != null; )
      {
        File out = new File(dir, entry.getName()).getCanonicalFile();
        if(!out.toPath().startsWith(dir.getCanonicalFile().toPath()))
          return "Entry " + entry.getName() + " is outside the folder of " + params.get(1);
        if(entry.isDirectory())
        {
          out.mkdirs();
          continue;
        }
        out.getParentFile().mkdirs();
        Files.copy(zin, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        setPermission(out, perm);
      }
    }
    zipFile.delete();
    return Boolean.TRUE;
  }

  // Gives a file the octal permission, e.g. "664", where the file system has them
  private static void setPermission(File file, String octal)
  {
    StringBuilder rwx = new StringBuilder();
    for(char c : octal.substring(octal.length() - 3).toCharArray())
    {
      int bits = c - '0';
      rwx.append((bits & 4) != 0 ? 'r' : '-').append((bits & 2) != 0 ? 'w' : '-').append((bits & 1) != 0 ? 'x' : '-');
    }
    try
    {
      Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString(rwx.toString()));
    }
    catch(UnsupportedOperationException | IOException e)
    {
    }
  }

  /** The server's work directory. */
  static File wdir()
  {
    return NSServer.getWorkDir();
  }

  /**
   * A path under NS_WDIR, with or without a leading '/'; '..' segments are resolved and the
   * result may not leave NS_WDIR.
   */
  static File resolve(String path) throws IOException
  {
    File root = wdir().getCanonicalFile();
    String rootPath = root.getPath();
    String p = path.replace('\\', '/');
    if(p.startsWith(rootPath + "/") || p.equals(rootPath))
      p = p.substring(rootPath.length());
    File file = new File(root, p).getCanonicalFile();
    if(!file.getPath().equals(rootPath) && !file.getPath().startsWith(rootPath + File.separator))
      throw new IOException("Path '" + path + "' is outside NS_WDIR");
    return file;
  }

  /**
   * The complete lines (ending with a new line) of a file from a byte offset, at most maxLines (all
   * when maxLines <= 0), blank lines skipped: [Vector<String> lines, Long offset after them,
   * Boolean more complete lines left]. A missing file gives no lines at the same offset.
   */
  static Object readLogFile(String path, long offset, int maxLines) throws IOException
  {
    File file = resolve(path);
    Vector<String> lines = new Vector<String>();
    boolean moreDataAvail = false;
    if(file.isFile() && offset < file.length())
    {
      byte data[];
      try(RandomAccessFile raf = new RandomAccessFile(file, "r"))
      {
        raf.seek(offset);
        data = new byte[(int)(raf.length() - offset)];
        raf.readFully(data);
      }
      int start = 0;
      for(int i = 0; i < data.length; i++)
      {
        if(data[i] != '\n')
          continue;
        if(maxLines > 0 && lines.size() == maxLines)
        {
          moreDataAvail = true;
          break;
        }
        String line = new String(data, start, i - start, StandardCharsets.UTF_8);
        if(line.endsWith("\r"))
          line = line.substring(0, line.length() - 1);
        if(line.trim().length() > 0)
          lines.add(line);
        start = i + 1;
      }
      offset += start;
    }
    return new Object[]{lines, offset, moreDataAvail};
  }

  /** The text of a file, or an error text when it is missing or a folder. */
  static Object readFile(String path) throws IOException
  {
    File file = resolve(path);
    if(!file.exists())
      return "File " + path + " does not exist on server";
    if(!file.isFile())
      return path + " is a folder, not a file";
    return new StringBuffer(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  /**
   * A test run is partitioned when its folder holds partition folders named by their start time,
   * yyyyMMddHHmmss; the last of them is the active partition.
   */
  static void setActivePartition(TestRunData testRunData, File testRunDir)
  {
    String partitions[] = testRunDir.list((dir, name) -> name.matches("\\d{14}") && new File(dir, name).isDirectory());
    if(partitions == null || partitions.length == 0)
      return;
    Arrays.sort(partitions);
    testRunData.setActivePartition(1, partitions[partitions.length - 1]);
  }

  // Transactions of a test run. Their records are in TR<n>/trans_records.dat (pages in
  // TR<n>/page_records.dat), one sample a line:
  //   elapsed ms since the run's start|name|response time ms|status code|status name
  // status code 0 is success; a sample still running at the end has '-' as its last three fields.

  /** A properties file of the run, e.g. testrun.conf (empty when the run has none). */
  static Properties runFile(int testRun, String name) throws IOException
  {
    return loadProperties(new File(testRunDir(testRun), name));
  }

  /** The properties of a file; empty when there is no such file. */
  static Properties loadProperties(File file) throws IOException
  {
    Properties prop = new Properties();
    if(file.isFile())
      try(FileInputStream in = new FileInputStream(file))
      {
        prop.load(in);
      }
    return prop;
  }

  private static int setting(Properties conf, String keyword, int defValue)
  {
    return Integer.parseInt(conf.getProperty(keyword, String.valueOf(defValue)).trim());
  }

  /**
   * The members of the run's data that the transaction windows read: the settings of testrun.conf,
   * the graphs of graph_names.dat and the state of test_state (no such file: the run is over).
   */
  static void addTransactionSettings(TestRunData testRunData, int testRun) throws IOException
  {
    Properties conf = runFile(testRun, "testrun.conf");
    testRunData.reportingLevel = setting(conf, "REPORTING_LEVEL", 1);
    testRunData.readerRunMode = setting(conf, "READER_RUN_MODE", 0);
    testRunData.showInitiated = setting(conf, "SHOW_INITIATED", 0);
    testRunData.enableDrillDownReportLinkInTransWin = conf.getProperty("DDR_LINK_IN_TRANS_WIN", "").trim();
    testRunData.wanEnv = setting(conf, "WAN_ENV", 0);
    String[] numbers = conf.getProperty("TX_PERCENTILE_NUMBERS", "").trim().split("\\s*,\\s*");
    int[] percentiles = new int[numbers[0].length() == 0 ? 0 : numbers.length];
    for(int i = 0; i < percentiles.length; i++)
      percentiles[i] = Integer.parseInt(numbers[i]);
    testRunData.dashboardConfig = new DashboardConfig(percentiles, setting(conf, "PROFILE_MODE", 0), setting(conf, "DEBUG_LEVEL", 0));
    File graphs = new File(testRunDir(testRun), "graph_names.dat");
    testRunData.graphNames = new GraphNames(graphs.isFile() ? Files.readAllLines(graphs.toPath()) : new ArrayList<String>());
    String state = runFile(testRun, "test_state").getProperty("STATE", "Over").trim();
    testRunData.setTestRunState(state);
    testRunData.testCtrlData = new TestRunData.TestCtrlData(state.equals("Paused"));
  }

  /** The samples of a records file, each split into its five fields. */
  static List<String[]> readRecords(File file) throws IOException
  {
    List<String[]> records = new ArrayList<String[]>();
    for(String line : Files.readAllLines(file.toPath()))
    {
      if(line.trim().length() == 0)
        continue;
      String[] fields = line.split("\\|", -1);
      if(fields.length != 5)
        throw new IOException("Invalid line in " + file + ": " + line);
      records.add(fields);
    }
    return records;
  }

  /**
   * The transaction table of the samples: the header, one row per transaction (by name) and the ALL
   * row. Times are in seconds; failures are the completed samples whose status is not 0, in
   * percent; Completed (Per sec) is over the time up to the end of the last sample.
   */
  static Vector<String> transactionTable(List<String[]> records, boolean showInitiated)
  {
    // initiated, completed, success, sum, sum of squares, min, max
    TreeMap<String, double[]> stats = new TreeMap<String, double[]>();
    double[] all = {0, 0, 0, 0, 0, Double.MAX_VALUE, 0};
    double duration = 0;
    for(String[] r : records)
    {
      double[] s = stats.get(r[1]);
      if(s == null)
        stats.put(r[1], s = new double[]{0, 0, 0, 0, 0, Double.MAX_VALUE, 0});
      double start = Long.parseLong(r[0].trim()) / 1000.0;
      boolean completed = !r[2].trim().equals("-");
      double time = completed ? Long.parseLong(r[2].trim()) / 1000.0 : 0;
      duration = Math.max(duration, start + time);
      for(double[] t : new double[][]{s, all})
      {
        t[0]++;
        if(!completed)
          continue;
        t[1]++;
        if(r[3].trim().equals("0"))
          t[2]++;
        t[3] += time;
        t[4] += time * time;
        t[5] = Math.min(t[5], time);
        t[6] = Math.max(t[6], time);
      }
    }
    Vector<String> table = new Vector<String>();
    table.add("Transaction Name|Min (sec)|Avg (sec)|Max (sec)|Std Dev|" + (showInitiated ? "Initiated|" : "") + "Completed|Success|Failure (%)|Completed (Per sec)");
    for(String name : stats.keySet())
      table.add(transactionRow(name, stats.get(name), showInitiated, duration));
    table.add(transactionRow("ALL", all, showInitiated, duration));
    return table;
  }

  private static String transactionRow(String name, double[] s, boolean showInitiated, double duration)
  {
    double n = s[1];
    double avg = (n > 0) ? s[3] / n : 0;
    double stdDev = (n > 0) ? Math.sqrt(Math.max(0, s[4] / n - avg * avg)) : 0;
    return String.format(Locale.US, "%s|%.3f|%.3f|%.3f|%.3f|%s%d|%d|%.3f|%.3f", name, (n > 0) ? s[5] : 0, avg, s[6], stdDev,
        showInitiated ? (long)s[0] + "|" : "", (long)n, (long)s[2], (n > 0) ? (n - s[2]) * 100 / n : 0, (duration > 0) ? n / duration : 0);
  }

  private Object getTransDetailData(int testRun) throws IOException
  {
    File records = new File(testRunDir(testRun), "trans_records.dat");
    if(!records.isFile())
      return "Transaction records of test run " + testRun + " not found.";
    int showInitiated = setting(runFile(testRun, "testrun.conf"), "SHOW_INITIATED", 0);
    return transactionTable(readRecords(records), showInitiated > 0);
  }

  /**
   * Runs a program with CmdExec. A trailing "> file" in args sends the output to that file under
   * NS_WDIR, as a shell would, unless the program failed.
   */
  private Object runCmd(String cmd, String args, int cmdType, String user, String runAs) throws IOException
  {
    File outFile = null;
    Matcher redirect = Pattern.compile("(.*?)\\s*>\\s*(\\S+)\\s*").matcher(args);
    if(redirect.matches())
    {
      args = redirect.group(1);
      outFile = resolve(redirect.group(2));
    }
    Vector<?> output = new CmdExec().getResultByCommand(cmd, args, cmdType, user, runAs);
    if(outFile == null || (output.size() > 0 && output.lastElement().toString().startsWith("ERROR")))
      return output;
    StringBuilder text = new StringBuilder();
    for(Object line : output)
      text.append(line).append('\n');
    Files.write(outFile.toPath(), text.toString().getBytes());
    return new Vector<String>();
  }

  private Object getTransactionFailureErrorData(int testRun) throws IOException
  {
    File trDir = testRunDir(testRun);
    if(!trDir.isDirectory())
      return "Test run " + testRun + " does not exist.";
    return new TransErrorBreakdown(new File(trDir, "trans_errors.dat"));
  }

  /** Milliseconds of an elapsed time HH:MM:SS; defValue for "NA". */
  private static long elapsedMillis(String time, long defValue)
  {
    if(time == null || time.trim().equals("NA"))
      return defValue;
    String[] f = time.trim().split(":");
    return ((Long.parseLong(f[0]) * 60 + Long.parseLong(f[1])) * 60 + Long.parseLong(f[2])) * 1000;
  }

  /**
   * Percentiles 0 to 100 (nearest rank, in seconds) of the completed samples of each transaction
   * graph (group 102, from trans_records.dat) and page graph (group 6, from page_records.dat),
   * within the panel's time window, for each of its unique keys.
   */
  private Object getTransPctData(PercentileDataDTO dto) throws IOException
  {
    File trDir = testRunDir(dto.getTestRunNumber());
    String label = "Whole Scenario";
    for(PanelDataInfo panel : dto.getPanelDataInfoList())
    {
      long start = elapsedMillis(panel.getStartTime(), 0);
      long end = elapsedMillis(panel.getEndTime(), Long.MAX_VALUE);
      if(start > 0 || end < Long.MAX_VALUE)
        label = panel.getStartTime() + " - " + panel.getEndTime();
      for(GraphUniqueKeyDTO key : panel.getGraphUniqueKeyList())
      {
        File file = new File(trDir, (key.getGroupId() == 102) ? "trans_records.dat" : (key.getGroupId() == 6) ? "page_records.dat" : "-");
        if(!file.isFile())
          continue;
        ArrayList<Double> values = new ArrayList<Double>();
        for(String[] r : readRecords(file))
        {
          long time = Long.parseLong(r[0].trim());
          if(r[1].equals(key.getVectorName()) && !r[2].trim().equals("-") && time >= start && time <= end)
            values.add(Long.parseLong(r[2].trim()) / 1000.0);
        }
        if(values.isEmpty())
          continue;
        double[] pct = percentiles(values);
        for(String uniqueKey : panel.getUniqueKey())
          dto.getPercentileDataMap().put(new PercentileDataKey(key, uniqueKey), new PercentileInfo(pct, values.size()));
      }
    }
    dto.setPercentleTimeLabel(label);
    Vector<Object> reply = new Vector<Object>();
    reply.add("TRANS_PCT_DATA");
    reply.add(dto);
    return reply;
  }

  /** Percentiles 0 to 100 (nearest rank) of the values; sorts them. */
  private static double[] percentiles(List<Double> values)
  {
    Collections.sort(values);
    double[] pct = new double[101];
    for(int p = 0; p <= 100; p++)
      pct[p] = values.get(Math.max(0, (int)Math.ceil(p * values.size() / 100.0) - 1));
    return pct;
  }

  // ----- Files under NS_WDIR and graph names of a test run -----

  static Object createDirs(String path) throws IOException
  {
    File dir = resolve(path);
    if(dir.isDirectory() || dir.mkdirs())
      return true;
    return "Could not create folder " + path;
  }

  /** Writes the bytes whole with the given permission; owner and group are the real server's concern. */
  static Object writeFile(String path, byte[] data, String permission) throws IOException
  {
    File file = resolve(path);
    if(file.getParentFile() != null)
      file.getParentFile().mkdirs();
    Files.write(file.toPath(), data);
    setPermission(file, permission);
    return true;
  }

  /** Bare names of the folder's files that end with extn ("" for all), sorted. */
  static Object getSpecificFileList(String path, String extn) throws IOException
  {
    File dir = resolve(path);
    if(!dir.isDirectory())
      return "Folder " + path + " does not exist";
    ArrayList<String> names = new ArrayList<String>();
    for(File file : dir.listFiles())
      if(file.isFile() && file.getName().endsWith(extn))
        names.add(file.getName());
    Collections.sort(names);
    return names.toArray(new String[names.size()]);
  }

  static Object deleteFile(String path) throws IOException
  {
    File file = resolve(path);
    if(!file.isFile())
      return "File " + path + " does not exist";
    return file.delete() ? (Object)true : "Could not delete file " + path;
  }

  /** The run's GraphNames, from its graph definitions file TR<n>/graph_names.dat. */
  static Object getGraphNames(int testRun) throws IOException
  {
    File file = resolve("webapps/logs/TR" + testRun + "/graph_names.dat");
    if(!file.isFile())
      return "Graph definitions of test run " + testRun + " not found";
    return new GraphNames(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
  }

  /* ---------------- Sync points: the report, the scenario's SYNC_POINT lines, run time changes ---------------- */

  static final String[] SYNC_POINT_TYPES = {"Start Transaction", "Start Page", "Start Script", "Start SyncPoint"};
  static final int SYNC_POINT_EVENT_ID = 5001;

  /** The lines of a report from the byte offset; a missing file gives no lines. */
  private Object readSyncPointFile(String path, long offset) throws IOException
  {
    ArrayList<String> lines = new ArrayList<String>();
    File file = resolve(path);
    if(!file.isFile())
      return lines;
    byte[] data = Files.readAllBytes(file.toPath());
    if(offset >= data.length)
      return lines;
    for(String line : new String(data, (int)offset, data.length - (int)offset, "UTF-8").split("\n"))
      if(line.trim().length() > 0)
        lines.add(line);
    return lines;
  }

  /** The scenario file of "TestRun/<n>/<scenario>": NS_WDIR/webapps/logs/TR<n>/<scenario>.conf. */
  static File scenarioFile(String scenarioPath) throws IOException
  {
    String[] parts = scenarioPath.split("/");
    if(parts.length != 3 || !parts[0].equals("TestRun"))
      throw new IOException("Bad scenario path " + scenarioPath);
    return new File(testRunDir(Integer.parseInt(parts[1])), parts[2] + ".conf");
  }

  /**
   * Applies each SYNC_POINT line to the test run: its row in ready_reports/sync_point_summary.report,
   * its SYNC_POINT line in the scenario and a "Sync Point" event in event.log. Answers {Boolean,
   * status text, scenario as Properties}.
   */
  private synchronized Object applyRunTimeChanges(String[] lines, String userName, String testNum, String scenarioPath) throws IOException
  {
    File scenario = scenarioFile(scenarioPath);
    if(!scenario.isFile())
      return "Scenario " + scenarioPath + " of test run " + testNum + " not found.";
    File report = new File(testRunDir(Integer.parseInt(testNum)), "ready_reports/sync_point_summary.report");
    boolean applied = true;
    StringBuilder status = new StringBuilder();
    for(String line : lines)
    {
      String msg = applySyncPointLine(line.trim().split("\\s+"), userName, Integer.parseInt(testNum), report, scenario);
      applied &= !msg.startsWith("Error");
      status.append(msg).append("\n");
    }
    return new Object[]{applied, status.toString().trim(), loadProperties(scenario)};
  }

  // One "SYNC_POINT <group> <typeCode> <name> <status 1|0|90|91> <pct> <target> <scripts>" line
  private String applySyncPointLine(String[] f, String userName, int testRun, File report, File scenario) throws IOException
  {
    if(f.length != 8 || !f[0].equals("SYNC_POINT") || !f[2].matches("[0-3]") || !f[4].matches("0|1|90|91"))
      return "Error: invalid run time change '" + String.join(" ", f) + "'.";
    String type = SYNC_POINT_TYPES[Integer.parseInt(f[2])];
    String what = "Sync point " + f[3] + " (" + type + ") of group " + f[1];
    ArrayList<String> rows = new ArrayList<String>();
    if(report.isFile())
      rows.addAll(Files.readAllLines(report.toPath()));
    int index = -1;
    for(int i = 0; i < rows.size(); i++)
    {
      String[] r = rows.get(i).split("\\|", -1);
      if(r.length == 11 && r[0].equals(f[1]) && r[1].equals(type) && r[2].equals(f[3]))
        index = i;
    }
    String[] row = (index < 0) ? null : rows.get(index).split("\\|", -1);
    boolean exists = row != null && !row[3].equals("Deleted");
    if(!exists && (f[4].equals("90") || f[4].equals("91")))
      return "Error: " + what + " does not exist.";
    String pct = String.format(Locale.US, "%.2f%%", Double.parseDouble(f[5].replace("%", "")));
    String done;
    if(f[4].equals("90"))
    {
      row[6] = "0";
      row[7] = String.valueOf(Integer.parseInt(row[7]) + 1);
      row[8] = new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date());
      row[9] = "Released by " + userName;
      done = "released";
    }
    else if(f[4].equals("91"))
    {
      row[3] = "Deleted";
      done = "deleted";
    }
    else
    {
      String active = f[4].equals("1") ? "Yes" : "No";
      done = !exists ? "added" : !row[3].equals(active) ? (f[4].equals("1") ? "activated" : "inactivated") : "updated";
      if(!exists)
        row = new String[]{f[1], type, f[3], active, pct, f[6], "0", "0", "NA", "NA", f[7]};
      row[3] = active;
      row[4] = pct;
      row[5] = f[6];
      row[10] = f[7];
    }
    if(index < 0)
      rows.add(String.join("|", row));
    else
      rows.set(index, String.join("|", row));
    report.getParentFile().mkdirs();
    Files.write(report.toPath(), rows);
    if(!f[4].equals("90"))
      updateScenarioSyncPoint(scenario, f);
    appendSyncPointEvent(testRun, f[1], type, f[3], what + " " + done + " by " + userName + ".");
    return what + " " + done + ".";
  }

  // Replaces, adds or (for a delete) removes the scenario's SYNC_POINT line of the group, type and name
  private void updateScenarioSyncPoint(File scenario, String[] f) throws IOException
  {
    ArrayList<String> out = new ArrayList<String>();
    boolean found = false;
    for(String line : Files.readAllLines(scenario.toPath()))
    {
      String[] t = line.trim().split("\\s+");
      if(t.length > 3 && t[0].equals("SYNC_POINT") && t[1].equals(f[1]) && t[2].equals(f[2]) && t[3].equals(f[3]))
      {
        found = true;
        if(f[4].equals("91"))
          continue;
        line = String.join(" ", f);
      }
      out.add(line);
    }
    if(!found && !f[4].equals("91"))
      out.add(String.join(" ", f));
    Files.write(scenario.toPath(), out);
  }

  /**
   * Fills the run's groups, the transactions, pages and sync points of their scripts and the
   * scenario's properties from TR<n>/<scenario>.conf and the files of TR<n>/scripts/<script>/.
   */
  static void readScenarioData(TestRunData testRunData) throws IOException
  {
    File trDir = testRunDir(testRunData.getTestRun());
    File scenario = (testRunData.testRunInfo == null) ? null : new File(trDir, testRunData.testRunInfo.getTRScenarioName() + ".conf");
    if(scenario == null || !scenario.isFile())
      return;
    ArrayList<String[]> groups = new ArrayList<String[]>();
    for(String line : Files.readAllLines(scenario.toPath()))
    {
      String[] t = line.trim().split("\\s+");
      if(t[0].equals("SGRP") && t.length > 6)
        groups.add(Arrays.copyOfRange(t, 1, t.length));
    }
    testRunData.arrGroupScript = groups.toArray(new String[groups.size()][]);
    for(String[] group : groups)
    {
      ArrayList<String>[] names = new ArrayList[]{new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>()};
      File[] files = new File(trDir, "scripts/" + group[5]).listFiles();
      for(File file : (files == null) ? new File[0] : files)
        for(String line : file.isFile() ? Files.readAllLines(file.toPath()) : new ArrayList<String>())
        {
          String[] t = line.trim().split("\\s+");
          int kind = Arrays.asList("TRANSACTION", "PAGE", "SYNC_POINT").indexOf(t[0]);
          if(kind >= 0 && t.length > 1 && !names[kind].contains(t[1]))
            names[kind].add(t[1]);
        }
      testRunData.linkedHashMapForTransPageSync.put(group[5], new String[][]{names[0].toArray(new String[0]), names[1].toArray(new String[0]), names[2].toArray(new String[0])});
    }
    testRunData.globalScenarioProp.putAll(loadProperties(scenario));
  }

  // Appends a "Sync Point" event, whose attributes are the group, type and name, to the run's
  // event.log with the file's field count (9, or 8 without Host); the elapsed time counts from the
  // absolute time of the file's first event
  private void appendSyncPointEvent(int testRun, String group, String type, String name, String desc) throws IOException
  {
    File eventLog = new File(testRunDir(testRun), "event.log");
    List<String> lines = eventLog.isFile() ? Files.readAllLines(eventLog.toPath()) : new ArrayList<String>();
    SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
    Date now = new Date();
    long elapsed = 0;
    String[] first = lines.isEmpty() ? new String[0] : lines.get(0).split("\\|", -1);
    try
    {
      if(first.length > 1)
        elapsed = Math.max(0, (now.getTime() - fmt.parse(first[1].trim()).getTime()) / 1000);
    }
    catch(java.text.ParseException e)
    {
    }
    String line = String.format("%02d:%02d:%02d", elapsed / 3600, elapsed / 60 % 60, elapsed % 60) + "|" + fmt.format(now)
        + "|Information|" + SYNC_POINT_EVENT_ID + "|Sync Point|" + (first.length == 8 ? "" : "NA|") + "-|Group=" + group
        + ";Type=" + type + ";Name=" + name + "|" + desc + "\n";
    Files.write(eventLog.toPath(), line.getBytes("UTF-8"), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
  }

  // Compare transactions and percentile charts. A controller's run lists its generators in its
  // testrun.conf, GENERATORS=<name>:<test run>,... ; each generator's samples are in its own
  // TR<m>/trans_records.dat. A graph's vector names its generator before its transaction
  // (e.g. NetCloud>gen1>Login; Overall or none: the controller's own samples). The run's start,
  // which the elapsed times of its samples count from, is START_TIME (MM/dd/yy HH:mm:ss) in its
  // TIME_ZONE.

  /** The generators of a controller's run and their test runs, in the order listed. */
  static LinkedHashMap<String, Integer> generators(int testRun) throws IOException
  {
    LinkedHashMap<String, Integer> generators = new LinkedHashMap<String, Integer>();
    for(String gen : runFile(testRun, "testrun.conf").getProperty("GENERATORS", "").split(","))
      if(gen.contains(":"))
        generators.put(gen.substring(0, gen.lastIndexOf(':')).trim(), Integer.parseInt(gen.substring(gen.lastIndexOf(':') + 1).trim()));
    return generators;
  }

  /** The test run holding the samples of the generator (Overall: the controller's run). */
  private static int generatorTestRun(int controllerTR, String genName) throws IOException
  {
    if(genName.equals("Overall"))
      return controllerTR;
    Integer testRun = generators(controllerTR).get(genName);
    if(testRun == null)
      throw new IOException("Generator " + genName + " is not a generator of test run " + controllerTR);
    return testRun;
  }

  private static List<String[]> transRecords(int testRun) throws IOException
  {
    File records = resolve("webapps/logs/TR" + testRun + "/trans_records.dat");
    if(!records.isFile())
      throw new IOException("Transaction records of test run " + testRun + " not found.");
    return readRecords(records);
  }

  /** The run's start in milliseconds, from START_TIME and TIME_ZONE of its testrun.conf. */
  static long runStartTimeStamp(int testRun) throws Exception
  {
    Properties conf = runFile(testRun, "testrun.conf");
    String startTime = conf.getProperty("START_TIME", "").trim();
    return startTime.length() == 0 ? 0 : ExecutionDateTime.convertFormattedDateToMilliscond(startTime, "MM/dd/yy HH:mm:ss", conf.getProperty("TIME_ZONE", "UTC").trim());
  }

  private static GraphNames readGraphNames(int testRun) throws IOException
  {
    Object graphNames = getGraphNames(testRun);
    return (graphNames instanceof GraphNames) ? (GraphNames)graphNames : null;
  }

  /** Fills the members of the run's TestRunData that the compare window and the charts read. */
  static void setCmpTransMembers(TestRunData testRunData, int testRun) throws Exception
  {
    Properties conf = runFile(testRun, "testrun.conf");
    testRunData.trTimeZone = conf.getProperty("TIME_ZONE", "UTC").trim();
    testRunData.trStartTime = conf.getProperty("START_TIME", "").trim();
    testRunData.trStartTimeStamp = runStartTimeStamp(testRun);
    testRunData.netCacheApplied = setting(conf, "NETCACHE", 0);
    testRunData.generatorTestRuns = generators(testRun);
  }

  /**
   * [transaction names, cells by "TR"+controllerTR (Overall) or generator name, then by
   * transaction name or ALL]: the fields of the transaction table with the given indexes.
   */
  private Object getTransactionReport(ArrayList<String> genNames, ArrayList<String> columnIndexes, String controllerTR) throws IOException
  {
    int controller = Integer.parseInt(controllerTR.trim());
    boolean showInitiated = setting(runFile(controller, "testrun.conf"), "SHOW_INITIATED", 0) > 0;
    LinkedHashSet<String> transNames = new LinkedHashSet<String>();
    HashMap<String, HashMap<String, ArrayList<String>>> stats = new HashMap<String, HashMap<String, ArrayList<String>>>();
    for(String genName : genNames)
    {
      Vector<String> table = transactionTable(transRecords(generatorTestRun(controller, genName)), showInitiated);
      HashMap<String, ArrayList<String>> rows = new HashMap<String, ArrayList<String>>();
      for(String line : table.subList(1, table.size()))
      {
        String[] fields = line.split("\\|");
        ArrayList<String> cells = new ArrayList<String>();
        for(String index : columnIndexes)
          if(Integer.parseInt(index) < fields.length)
            cells.add(fields[Integer.parseInt(index)]);
        rows.put(fields[0], cells);
        if(!fields[0].equals("ALL"))
          transNames.add(fields[0]);
      }
      stats.put(genName.equals("Overall") ? "TR" + controller : genName, rows);
    }
    ArrayList<Object> reply = new ArrayList<Object>();
    reply.add(transNames);
    reply.add(stats);
    return reply;
  }

  /**
   * The statistics of the transaction graphs (group 102) of the run over the time window
   * SPECIFIED_TIME_<start ms>_<end ms>: 1 response time (sec), 2 completed per second, 4 failure
   * (%), 5 NetCache hits (%), none as the samples hold no NetCache hits.
   */
  private Object getTimeBasedTestRunData(int testRun, String graphTimeKey) throws Exception
  {
    String[] fields = graphTimeKey.split("_");
    if(!graphTimeKey.startsWith("SPECIFIED_TIME_") || fields.length < 4)
      return "Time window " + graphTimeKey + " is not supported.";
    long start = Long.parseLong(fields[2]);
    long end = Long.parseLong(fields[3]);
    GraphNames graphNames = readGraphNames(testRun);
    if(graphNames == null)
      return "Graph definitions of test run " + testRun + " not found.";
    HashMap<GraphUniqueKeyDTO, GraphStats> graphStats = new HashMap<GraphUniqueKeyDTO, GraphStats>();
    for(String vector : graphNames.getVectorNamesArrByGroupId(102))
    {
      int samplesRun = generatorTestRun(testRun, vectorGenerator(vector));
      long runStart = runStartTimeStamp(samplesRun);
      ArrayList<Double> times = new ArrayList<Double>();
      int success = 0;
      for(String[] r : transRecords(samplesRun))
      {
        long time = runStart + Long.parseLong(r[0].trim());
        if(!r[1].equals(vectorTransaction(vector)) || r[2].trim().equals("-") || time < start || time > end)
          continue;
        times.add(Long.parseLong(r[2].trim()) / 1000.0);
        if(r[3].trim().equals("0"))
          success++;
      }
      double sum = 0, sumOfSquares = 0, min = times.isEmpty() ? 0 : Double.MAX_VALUE, max = 0;
      for(double t : times)
      {
        sum += t;
        sumOfSquares += t * t;
        min = Math.min(min, t);
        max = Math.max(max, t);
      }
      int n = times.size();
      double avg = (n > 0) ? sum / n : 0;
      double[] values = {0, (end > start) ? n * 1000.0 / (end - start) : 0, 0, (n > 0) ? (n - success) * 100.0 / n : 0, 0};
      graphStats.put(new GraphUniqueKeyDTO(102, 1, vector), new GraphStats(min, max, avg, Math.sqrt(Math.max(0, (n > 0) ? sumOfSquares / n - avg * avg : 0)), n));
      for(int graphId : new int[]{2, 4, 5})
        graphStats.put(new GraphUniqueKeyDTO(102, graphId, vector), new GraphStats(values[graphId - 1], values[graphId - 1], values[graphId - 1], 0, n));
    }
    return new TimeBasedTestRunData(graphNames, graphStats);
  }

  private static String vectorTransaction(String vector)
  {
    return vector.substring(vector.lastIndexOf('>') + 1);
  }

  private static String vectorGenerator(String vector)
  {
    String[] parts = vector.split(">");
    return (parts.length > 1) ? parts[parts.length - 2] : "Overall";
  }

  // The slabs of the transaction times (sec): below 0.5, 0.5 to 1, 1 to 2, 2 to 5, 5 and more
  private static final double[] SLAB_LIMITS = {0.5, 1, 2, 5};
  private static final String[] SLAB_NAMES = {"0-0.5", "0.5-1", "1-2", "2-5", ">5"};

  /**
   * Percentiles 0 to 100 (nearest rank, sec) and the slab counts of the completed samples of each
   * transaction graph (102.1), from elapsed time "from" on; the legend is the graph's name in the
   * run. Graphs that the run lacks are left out.
   */
  private Object percentileData(int testRun, List<GraphUniqueKeyDTO> keys, long from) throws IOException
  {
    GraphNames graphNames = readGraphNames(testRun);
    ReportDataChangedGranularity rdcg = new ReportDataChangedGranularity();
    for(GraphUniqueKeyDTO key : keys)
    {
      String legend = (graphNames == null) ? null : graphNames.getGraphNameByGraphUniqueKeyDTO(key, true);
      if(legend == null || key.getGroupId() != 102 || key.getGraphId() != 1)
        continue;
      ArrayList<Double> values = new ArrayList<Double>();
      for(String[] r : transRecords(generatorTestRun(testRun, vectorGenerator(key.getVectorName()))))
        if(r[1].equals(vectorTransaction(key.getVectorName())) && !r[2].trim().equals("-") && Long.parseLong(r[0].trim()) >= from)
          values.add(Long.parseLong(r[2].trim()) / 1000.0);
      if(values.isEmpty())
        continue;
      double[] pct = percentiles(values);
      double[] counts = new double[SLAB_NAMES.length];
      SlabInfo[] slabs = new SlabInfo[SLAB_NAMES.length];
      for(int i = 0; i < slabs.length; i++)
        slabs[i] = new SlabInfo(SLAB_NAMES[i]);
      for(double v : values)
      {
        int slab = 0;
        while(slab < SLAB_LIMITS.length && v >= SLAB_LIMITS[slab])
          slab++;
        counts[slab]++;
      }
      rdcg.vecPercentileData.add(pct);
      rdcg.vecPercentileStrLegend.add(legend);
      rdcg.vecSlabCountData.add(counts);
      rdcg.vecSlabCountInfo.add(slabs);
    }
    if(rdcg.vecPercentileData.isEmpty())
      return "No transaction samples of the graphs in test run " + testRun + ".";
    ArrayList<Object> reply = new ArrayList<Object>();
    reply.add(rdcg);
    return reply;
  }

  /** The graphs of the stored template (TR<n>/templates/<name>, one a line) or of graphDetail. */
  private Object getAnalysisRawData(int testRun, String templateName, String graphDetail) throws IOException
  {
    List<String> graphs = Arrays.asList(graphDetail.split(","));
    if(templateName.length() > 0)
    {
      File template = resolve("webapps/logs/TR" + testRun + "/templates/" + templateName);
      if(!template.isFile())
        return "Template " + templateName + " not found.";
      graphs = Files.readAllLines(template.toPath());
    }
    ArrayList<GraphUniqueKeyDTO> keys = new ArrayList<GraphUniqueKeyDTO>();
    for(String graph : graphs)
    {
      String[] f = graph.trim().split("\\.", 3);
      if(f.length == 3)
        keys.add(new GraphUniqueKeyDTO(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2]));
    }
    return percentileData(testRun, keys, 0);
  }

  /** The graph's percentile data of the last granularity minutes of the run (all when not positive). */
  private Object getPercentileDataFromRTG(GraphUniqueKeyDTO key, int testRun, int granularity) throws IOException
  {
    long last = 0;
    for(String[] r : transRecords(generatorTestRun(testRun, vectorGenerator(key.getVectorName()))))
      last = Math.max(last, Long.parseLong(r[0].trim()));
    return percentileData(testRun, Arrays.asList(key), (granularity > 0) ? last - granularity * 60000L : 0);
  }
}
