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
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
      case "READ_LOG_FILE":
        return readLogFile(args.get(1).toString(), (Long)args.get(2), (Integer)args.get(3));
      case "IS_FILE_AVAIL_ON_SERVER":
        return resolve(args.get(1).toString()).exists();
      case "READ_FILE":
        return readFile(args.get(1).toString());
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
}
