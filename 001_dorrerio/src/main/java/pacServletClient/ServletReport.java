package pacServletClient;

import java.net.URL;
import java.util.Vector;

import com.dorrerio.netstorm.gui.java.client.reporting.DashBoardClientServerRequestHandler;

import pac1.Bean.Log;
import pac1.Bean.Percentile.PercentileDataDTO;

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

  // Requests of the transaction detail window and the transaction percentiles

  // The reply, or null with the error text appended to errMsg when the reply is one
  private static Object replyOrNull(Object reply, StringBuffer errMsg)
  {
    if(reply instanceof String)
    {
      if(errMsg != null)
        errMsg.append(reply);
      return null;
    }
    return reply;
  }

  /**
   * The transaction table of a test run: element 0 is the '|' separated header, then one row per
   * transaction and a last ALL row.
   */
  public static Vector getTransDetailData(URL urlCodeBase, String servletPath, int testRun, String testViewMode, String userName, StringBuffer errMsg)
  {
    return (Vector)replyOrNull(sendRequest(urlCodeBase, servletPath, errMsg, "GET_TRANS_DETAIL_DATA", testRun, testViewMode, userName), errMsg);
  }

  /**
   * Runs a program on the server and returns its output lines; the last line starts with ERROR
   * when it failed. args may end with a redirect ("> file") of the output to a file on the server.
   */
  public static Vector runCmd(URL urlCodeBase, String servletPath, String cmd, String args, String serverName, int cmdType, String userName, String runAs, StringBuffer errMsg)
  {
    return (Vector)replyOrNull(sendRequest(urlCodeBase, servletPath, errMsg, "RUN_CMD", cmd, args, serverName, cmdType, userName, runAs), errMsg);
  }

  /**
   * The error breakdown (pac1.Bean.TransErrorBreakdown) of a test run's transactions, read from the
   * run's trans_errors.dat.
   */
  public static Object getTransactionFailureErrorData(URL urlCodeBase, String servletPath, String testRun, StringBuffer errMsg, boolean isPartitionMode, boolean isWholeScenario, String startTime, String endTime)
  {
    return replyOrNull(sendRequest(urlCodeBase, servletPath, errMsg, "GET_TRANS_FAILURE_ERROR_DATA", testRun, isPartitionMode, isWholeScenario, startTime, endTime), errMsg);
  }

  /**
   * Sends the request ["TRANS_PCT_DATA", PercentileDataDTO] and returns the DTO of the answer, which
   * holds the percentiles; null when it failed.
   */
  public static PercentileDataDTO getTransPctData(URL urlCodeBase, String servletPath, Vector request)
  {
    StringBuffer errMsg = new StringBuffer();
    Object reply = replyOrNull(sendRequest(urlCodeBase, servletPath, errMsg, request.get(0).toString(), request.subList(1, request.size()).toArray()), errMsg);
    if(reply == null)
    {
      Log.errorLog(className, "getTransPctData", "", "", "Error in getting percentile data - " + errMsg);
      return null;
    }
    return (PercentileDataDTO)((Vector)reply).get(1);
  }
}
