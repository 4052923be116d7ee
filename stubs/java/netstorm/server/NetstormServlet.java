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
}
