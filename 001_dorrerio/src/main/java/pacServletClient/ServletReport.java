package pacServletClient;

import java.net.URL;
import java.util.Vector;

import com.dorrerio.netstorm.gui.java.client.reporting.DashBoardClientServerRequestHandler;

import pac1.Bean.Log;

/**
 * Client side of the requests to the server's NetstormServlet. Each request is a Vector whose
 * first element is the request's name, followed by its arguments; a String reply is an error text
 * which is appended to the caller's buffer.
 */
public class ServletReport
{
  private static String className = "ServletReport";

  // Sends one request and returns the reply, or null with the error text appended to errMsg
  private static Object sendRequest(URL urlCodeBase, String servletPath, StringBuffer errMsg, String requestName, Object... args)
  {
    Log.debugLog(className, "sendRequest", "", "", "Method Starts. Request = " + requestName + ", servletPath = " + servletPath);
    Vector<Object> request = new Vector<Object>();
    request.add(requestName);
    for(Object arg : args)
      request.add(arg);

    StringBuffer err = new StringBuffer();
    Object reply = new DashBoardClientServerRequestHandler(0).getDataFromServlet(0, urlCodeBase, servletPath, request, err);
    if(reply == null && errMsg != null)
      errMsg.append(err.length() > 0 ? err.toString() : "No response from server for request " + requestName);
    return reply;
  }

  /**
   * Runs a program on the server and returns its output lines; when it cannot run or fails, the
   * last line starts with ERROR. cmdOption is handed on as is. Null, with the reason in errMsg,
   * when the request fails.
   */
  public Vector runCmd(URL urlCodeBase, String servletPath, String cmd, String args, String cmdOption, int cmdType, String userName, String runAs, StringBuffer errMsg)
  {
    return (Vector)sendRequest(urlCodeBase, servletPath, errMsg, "RUN_CMD", cmd, args, cmdOption, cmdType, userName, runAs);
  }
}
