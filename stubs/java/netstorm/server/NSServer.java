/*
 * Stand-in for the product's server host: one small program that starts an embedded Jetty on
 * localhost. It hosts the project's own webapp at /netfunction, the stand-in NetstormServlet at
 * /netstorm/NetstormServlet, the client's images at /netstorm/images/ and the files under
 * NS_WDIR/webapps/logs at /logs/.
 * Settings (system properties, else environment): ns.port / NS_PORT (default 8080),
 * ns.wdir / NS_WDIR (default ./ns_wdir), ns.webapp (default src/main/webapp).
 */
package netstorm.server;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

public class NSServer
{
  private Server server;

  public static String getSetting(String property, String env, String defValue)
  {
    String value = System.getProperty(property);
    if(value == null)
      value = System.getenv(env);
    return (value == null || value.length() == 0) ? defValue : value;
  }

  /** The server's work directory, NS_WDIR. */
  public static File getWorkDir()
  {
    return new File(getSetting("ns.wdir", "NS_WDIR", "ns_wdir")).getAbsoluteFile();
  }

  /** Starts Jetty on localhost; port 0 takes a free port. */
  public int start(int port) throws Exception
  {
    File wdir = getWorkDir();
    System.setProperty("ns.wdir", wdir.getPath());
    new File(wdir, "webapps/logs").mkdirs();
    String webappDir = getSetting("ns.webapp", "NS_WEBAPP", "src/main/webapp");

    server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("localhost");
    connector.setPort(port);
    server.addConnector(connector);

    WebAppContext netFunction = new WebAppContext();
    netFunction.setContextPath("/netfunction");
    netFunction.setResourceBase(webappDir);
    netFunction.setParentLoaderPriority(true);

    ServletContextHandler netstorm = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
    netstorm.setContextPath("/netstorm");
    netstorm.setResourceBase(webappDir);
    // the windows ask for e.g. /netstorm//images/logo.png, which the product's server accepts
    netstorm.setCompactPath(true);
    netstorm.addServlet(NetstormServlet.class, "/NetstormServlet");
    netstorm.addServlet(DefaultServlet.class, "/images/*");

    ServletContextHandler logs = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
    logs.setContextPath("/logs");
    logs.setResourceBase(new File(wdir, "webapps/logs").getPath());
    ServletHolder logFiles = new ServletHolder("logs", DefaultServlet.class);
    logFiles.setInitParameter("useFileMappedBuffer", "false");
    logs.addServlet(logFiles, "/");

    ContextHandlerCollection contexts = new ContextHandlerCollection();
    contexts.addHandler(netFunction);
    contexts.addHandler(netstorm);
    contexts.addHandler(logs);
    server.setHandler(contexts);
    server.start();
    return connector.getLocalPort();
  }

  public void stop() throws Exception
  {
    server.stop();
  }

  public static void main(String[] args) throws Exception
  {
    int port = Integer.parseInt(getSetting("ns.port", "NS_PORT", "8080"));
    NSServer nsServer = new NSServer();
    port = nsServer.start(port);
    System.out.println("Server started on http://localhost:" + port + "/ with NS_WDIR = " + getWorkDir());
    nsServer.server.join();
  }
}
