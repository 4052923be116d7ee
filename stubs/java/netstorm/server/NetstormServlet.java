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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.GraphName.GraphNames;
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
      case "IS_FILE_AVAIL_ON_SERVER":
        return resolve(args.get(1).toString()).exists();
      case "CREATE_DIRS":
        return createDirs(args.get(1).toString());
      case "FILE_UPLOAD":
        return writeFile(args.get(1).toString(), (byte[])args.get(2), args.get(5).toString());
      case "GET_SPECIFIC_FILE_LIST":
        return getSpecificFileList(args.get(1).toString(), args.get(2).toString());
      case "DELETE_FILE":
        return deleteFile(args.get(1).toString());
      case "READ_FILE":
        return readFile(args.get(1).toString());
      case "GET_USER_NOTE_TIME":
        return new Vector<String>(Arrays.asList(new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date())));
      case "GET_GRAPH_NAMES":
        return getGraphNames(Integer.parseInt(args.get(1).toString()));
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
    return new TestRunData(testRun, readTestRunInfo(testRun));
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

  static Object readFile(String path) throws IOException
  {
    File file = resolve(path);
    if(!file.isFile())
      return "File " + path + " does not exist";
    return new StringBuffer(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  /** The run's GraphNames, from its graph definitions file TR<n>/graph_names.dat. */
  static Object getGraphNames(int testRun) throws IOException
  {
    File file = resolve("webapps/logs/TR" + testRun + "/graph_names.dat");
    if(!file.isFile())
      return "Graph definitions of test run " + testRun + " not found";
    return new GraphNames(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
  }
}
