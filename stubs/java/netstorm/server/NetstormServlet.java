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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.TestRunData;
import pac1.Bean.TestRunInfo;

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
      case "READ_SYNC_POINT_FILE":
        return readSyncPointFile(args.get(1).toString(), (Long)args.get(2));
      case "APPLY_RUN_TIME_CHANGES":
        return applyRunTimeChanges((String[])args.get(1), args.get(2).toString(), args.get(3).toString(), args.get(4).toString());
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
    File conf = new File(testRunDir(testRun), "testrun.conf");
    if(!conf.isFile())
      return null;
    Properties prop = new Properties();
    try(FileInputStream in = new FileInputStream(conf))
    {
      prop.load(in);
    }
    String[] scenario = (prop.getProperty("SCENARIO", "default/default/").trim() + "//").split("/", -1);
    return new TestRunInfo(testRun, prop.getProperty("TEST_NAME", "").trim(), scenario[0], scenario[1], scenario[2], prop.getProperty("NC_TEST", "0").trim().equals("1"));
  }

  private Object getTestRunData(int testRun) throws IOException
  {
    if(!testRunDir(testRun).isDirectory())
      return "Test run " + testRun + " does not exist.";
    TestRunData testRunData = new TestRunData(testRun, readTestRunInfo(testRun));
    readScenarioData(testRunData);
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

  /* ---------------- Sync points: the report, the scenario's SYNC_POINT lines, run time changes ---------------- */

  static final String[] SYNC_POINT_TYPES = {"Start Transaction", "Start Page", "Start Script", "Start SyncPoint"};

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
    Properties prop = new Properties();
    try(FileInputStream in = new FileInputStream(scenario))
    {
      prop.load(in);
    }
    return new Object[]{applied, status.toString().trim(), prop};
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
      if(row == null)
        row = new String[]{f[1], type, f[3], active, pct, f[6], "0", "0", "NA", "NA", f[7]};
      else if(!exists)
        row = new String[]{f[1], type, f[3], active, pct, f[6], "0", row[7], row[8], row[9], f[7]};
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
    try(FileInputStream in = new FileInputStream(scenario))
    {
      testRunData.globalScenarioProp.load(in);
    }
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

  static final int SYNC_POINT_EVENT_ID = 5001;
}
