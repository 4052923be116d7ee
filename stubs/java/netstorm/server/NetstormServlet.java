/*
 * Stand-in for the product server's NetstormServlet, which the client's ServletReport talks to.
 * A request is one Java-serialized Vector whose first element is the request's name; the reply
 * is one serialized object, a String being an error text. Each request is answered by doing the
 * real work on the files under NS_WDIR.
 */
package netstorm.server;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.GraphName.GraphNames;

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
      case "IS_FILE_AVAIL_ON_SERVER":
        return resolve(args.get(1).toString()).exists();
      case "CREATE_DIRS":
        return createDirs(args.get(1).toString());
      case "FILE_UPLOAD":
        return writeFile(args.get(1).toString(), (byte[])args.get(2));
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

  /** Writes the bytes whole; owner, group and permission are the real server's concern. */
  static Object writeFile(String path, byte[] data) throws IOException
  {
    File file = resolve(path);
    if(file.getParentFile() != null)
      file.getParentFile().mkdirs();
    Files.write(file.toPath(), data);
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
