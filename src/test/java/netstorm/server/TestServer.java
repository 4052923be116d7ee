/*
 * Starts one NSServer per JVM on the first call to start, after pointing ns.wdir at a fresh
 * temporary folder, and hands every later caller the cached port.
 */
package netstorm.server;

import java.io.File;
import java.nio.file.Files;

/** Starts the stand-in server once per test JVM on a free localhost port, with a temporary NS_WDIR. */
public class TestServer
{
  private static int port = -1;

  public static synchronized int start() throws Exception
  {
    if(port < 0)
    {
      File wdir = Files.createTempDirectory("ns_wdir").toFile();
      System.setProperty("ns.wdir", wdir.getPath());
      // Port 0 lets Jetty pick a free port, and start returns the port it actually bound.
      port = new NSServer().start(0);
    }
    return port;
  }

  public static File wdir()
  {
    return NSServer.getWorkDir();
  }

  public static String url(String path) throws Exception
  {
    return "http://localhost:" + start() + path;
  }
}
