package pacServletClient;

import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import com.dorrerio.netstorm.gui.java.client.reporting.DashBoardClientServerRequestHandler;

import pac1.Bean.Log;
import pac1.Bean.SyncPointFileData;
import pac1.Bean.SyncPointLogRow;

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
   * The sync point summary report of a test run (path under NS_WDIR) read from the byte offset:
   * one SyncPointLogRow per line of '|' separated fields. A missing file gives an empty result.
   */
  public static SyncPointFileData readSyncPointFile(URL urlCodeBase, String servletPath, String path, long offset, int numOfFields, String testNum, StringBuffer errMsg)
  {
    Log.debugLog(className, "readSyncPointFile", "", "", "Method Starts. path = " + path + ", offset = " + offset);
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "READ_SYNC_POINT_FILE", path, offset, testNum);
    if(!(reply instanceof ArrayList))
    {
      if(reply != null)
        errMsg.append(reply);
      return null;
    }
    SyncPointFileData data = new SyncPointFileData();
    data.setNumOfFields(numOfFields);
    for(Object line : (ArrayList<?>)reply)
    {
      String[] fields = line.toString().split("\\|", -1);
      data.setNumOfFields(fields.length);
      data.addRow(line.toString(), new SyncPointLogRow(fields));
    }
    return data;
  }

  /**
   * Applies run time changes (lines such as "SYNC_POINT <group> <type> <name> <status> <pct>
   * <target> <scripts>") to a running test. Returns {Boolean applied, status text, the test run's
   * scenario as Properties}; on failure the text tells why and the scenario is empty.
   */
  public static Object[] applyRunTimeChanges(URL urlCodeBase, String servletPath, String[] lines, String userName, String testNum, String scenarioPath, boolean isRunTime, String arg1, String arg2, String arg3, StringBuffer errMsg)
  {
    Log.debugLog(className, "applyRunTimeChanges", "", "", "Method Starts. testNum = " + testNum + ", scenarioPath = " + scenarioPath);
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "APPLY_RUN_TIME_CHANGES", lines, userName, testNum, scenarioPath, isRunTime, arg1, arg2, arg3);
    if(reply instanceof Object[])
      return (Object[])reply;
    if(reply != null)
      errMsg.append(reply);
    return new Object[]{Boolean.FALSE, "Run time changes are not applied: " + errMsg, new Properties()};
  }
}
