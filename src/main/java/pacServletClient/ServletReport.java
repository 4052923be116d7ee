/*
 * Every call wraps its arguments into a request Vector through sendRequest, which hands it to
 * DashBoardClientServerRequestHandler and returns the raw reply. The public methods then either
 * cast the reply straight to the expected type, or test it with instanceof and return null or
 * false for anything else. readLogFile and readSyncPointFile also rebuild row objects from the
 * lines the server sends. Errors come back only through the caller's StringBuffer, and no state is
 * kept between calls, so the methods can run in any order.
 */
package pacServletClient;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import com.dorrerio.netstorm.gui.java.client.reporting.DashBoardClientServerRequestHandler;

import pac1.Bean.EventLogRow;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;
import pac1.Bean.SyncPointFileData;
import pac1.Bean.SyncPointLogRow;
import pac1.Bean.LogFileData;
import pac1.Bean.Percentile.PercentileDataDTO;
import pac1.Bean.TestRunData;
import pac1.Bean.TestRunInfo;
import pac1.Bean.TimeBasedTestRunData;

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
    // Arguments follow the name in parameter order; a lone Object[] passed as the varargs is
    // spread into separate elements, which getTransPctData relies on.
    for(Object arg : args)
      request.add(arg);

    // The handler gets a fresh buffer, so its text reaches errMsg only when the reply is null;
    // when a reply is present the handler's text is dropped.
    StringBuffer err = new StringBuffer();
    Object reply = new DashBoardClientServerRequestHandler(0).getDataFromServlet(0, urlCodeBase, servletPath, request, err);
    // errMsg may be null, and the failure then goes unreported; an empty handler text is replaced
    // by a message naming the request.
    if(reply == null && errMsg != null)
      errMsg.append(err.length() > 0 ? err.toString() : "No response from server for request " + requestName);
    return reply;
  }

  /** The data of one test run that the report windows read, or null if the run is not there. */
  public static TestRunData getTestRunData(URL urlCodeBase, String servletPath, int testRun, StringBuffer errMsg)
  {
    // The reply is cast without a type check; a failed request gives null with errMsg filled.
    return (TestRunData)sendRequest(urlCodeBase, servletPath, errMsg, "GET_TEST_RUN_DATA", testRun);
  }

  /** All test runs on the server by test run number. */
  public static HashMap<String, TestRunInfo> getAllFilterTestRuns(URL urlCodeBase, String servletPath, StringBuffer errMsg)
  {
    // The unchecked cast expects the server's map to be keyed by the run number as text.
    return (HashMap<String, TestRunInfo>)sendRequest(urlCodeBase, servletPath, errMsg, "GET_ALL_FILTER_TEST_RUNS");
  }

  /**
   * The entries of a folder on the server, one row of six fields each: type (D/F), name, icon
   * name, size, type text and last modified. Row 0 is the parent entry "...", then folders, then
   * files.
   */
  public static String[][] getListOfFileAndDirFromServer(URL urlCodeBase, String servletPath, String serverName, String dirPath, StringBuffer errMsg)
  {
    return (String[][])sendRequest(urlCodeBase, servletPath, errMsg, "GET_LIST_OF_FILE_AND_DIR", serverName, dirPath);
  }

  /**
   * Sends a local zip file to the server, which writes it and unpacks it into its own folder.
   * vecParams: local path, path on server, user, group, permission (octal), "FILE", size, forcefully copy.
   */
  public static boolean copyZipFileAndUnzip(URL urlCodeBase, String servletPath, Vector vecParams, StringBuffer errMsg)
  {
    try
    {
      // The whole zip is read into memory first, and element 0 of vecParams must be its local
      // path.
      byte[] data = Files.readAllBytes(new File(vecParams.get(0).toString()).toPath());
      // A copy of vecParams is sent, not the caller's vector; any non-null reply counts as
      // success, whatever it holds.
      return sendRequest(urlCodeBase, servletPath, errMsg, "COPY_ZIP_FILE_AND_UNZIP", new Vector(vecParams), data) != null;
    }
    catch(Exception e)
    {
      // A read failure is logged with its stack trace and also appended to errMsg, which must not
      // be null here.
      Log.stackTraceLog(className, "copyZipFileAndUnzip", "", "", "Exception - ", e);
      errMsg.append("Error in reading file " + vecParams.get(0) + ": " + e);
      return false;
    }
  }

  /**
   * Reads the complete lines of a log file on the server (e.g. webapps/logs/TR1/event.log) from the
   * byte offset, at most maxLines (all when maxLines <= 0), each with its EventLogRow. The result
   * holds the offset after the lines read, whether more lines were left at the limit, and the
   * number of fields of the file: that of its first line when read from offset 0, else numFields,
   * the count the caller had from that first line.
   * A missing or empty file gives an empty result; null (with the reason in errMsg) on an error.
   */
  public LogFileData readLogFile(URL urlCodeBase, String servletPath, String path, long offset, int numFields, int maxLines, int fileVersion, String testNum, StringBuffer errMsg)
  {
    Log.debugLog(className, "readLogFile", "", "", "Method Starts. path = " + path + ", offset = " + offset + ", testNum = " + testNum + ", fileVersion = " + fileVersion);
    // fileVersion and testNum are only logged; the request carries just the path, offset and
    // maxLines.
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "READ_LOG_FILE", path, offset, maxLines);
    // Any reply that is not an Object[], null included, ends the read with null.
    if(!(reply instanceof Object[]))
      return null;
    Object result[] = (Object[])reply;
    // The reply holds the lines at index 0, the next offset as a Long at 1 and the more-data flag
    // as a Boolean at 2.
    Vector<String> lines = (Vector<String>)result[0];
    LogFileData logFileData = new LogFileData(1);
    logFileData.setCurrentOffset((Long)result[1]);
    logFileData.setMoreDataAvail((Boolean)result[2]);
    // The caller's count is kept for reads that start after offset 0, where the first line is not
    // in this batch; a read from offset 0 takes the count from its first line, and limit -1 counts
    // trailing empties, so "a|b||" has four fields.
    logFileData.setNumOfFields(numFields);
    if(offset == 0 && lines.size() > 0)
      logFileData.setNumOfFields(lines.get(0).split("\\|", -1).length);
    // Lines are also dropped whenever the file's count is neither 8 nor 9, so a file of 7-field
    // lines yields no rows but still reports its new offset; each kept line is stored with an
    // EventLogRow parsed for that count.
    for(String line : lines)
    {
      // A line without the file's number of fields is left out
      if(line.split("\\|", -1).length != logFileData.getNumOfFields() || (logFileData.getNumOfFields() != 8 && logFileData.getNumOfFields() != 9))
        Log.errorLog(className, "readLogFile", "", "", "Line left out: " + line);
      else
        logFileData.addLine(line, new EventLogRow(line, logFileData.getNumOfFields()));
    }
    return logFileData;
  }

  /** True when the file or folder exists on the server. */
  public boolean isFileAvailOnServer(URL urlCodeBase, String servletPath, String filePath, StringBuffer errMsg)
  {
    // Any reply other than Boolean.TRUE, null included, reads as false, so a failed request and a
    // missing file look the same to the caller.
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "IS_FILE_AVAIL_ON_SERVER", filePath);
    return Boolean.TRUE.equals(reply);
  }

  /** The text of a file on the server, or null with the reason in errMsg. */
  public StringBuffer readFile(URL urlCodeBase, String servletPath, String filePath, StringBuffer errMsg)
  {
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "READ_FILE", filePath);
    // A reply of another type, such as an error string, gives null without adding to errMsg, which
    // sendRequest fills only when the reply is null.
    return (reply instanceof StringBuffer) ? (StringBuffer)reply : null;
  }

  // Requests of the transaction detail window and the transaction percentiles

  /**
   * The transaction table of a test run: element 0 is the '|' separated header, then one row per
   * transaction and a last ALL row.
   */
  public static Vector getTransDetailData(URL urlCodeBase, String servletPath, int testRun, String testViewMode, String userName, StringBuffer errMsg)
  {
    return (Vector)sendRequest(urlCodeBase, servletPath, errMsg, "GET_TRANS_DETAIL_DATA", testRun, testViewMode, userName);
  }

  /**
   * Runs a program on the server and returns its output lines; the last line starts with ERROR
   * when it failed. args may end with a redirect ("> file") of the output to a file on the server.
   */
  public static Vector runCmd(URL urlCodeBase, String servletPath, String cmd, String args, String serverName, int cmdType, String userName, String runAs, StringBuffer errMsg)
  {
    // A failed request returns null rather than a vector ending in an ERROR line, so callers have
    // to check for both.
    return (Vector)sendRequest(urlCodeBase, servletPath, errMsg, "RUN_CMD", cmd, args, serverName, cmdType, userName, runAs);
  }

  /**
   * The error breakdown (pac1.Bean.TransErrorBreakdown) of a test run's transactions, read from the
   * run's trans_errors.dat.
   */
  public static Object getTransactionFailureErrorData(URL urlCodeBase, String servletPath, String testRun, StringBuffer errMsg, boolean isPartitionMode, boolean isWholeScenario, String startTime, String endTime)
  {
    // The flags and the start and end times are sent as given, and the untyped reply is left for
    // the caller to cast.
    return sendRequest(urlCodeBase, servletPath, errMsg, "GET_TRANS_FAILURE_ERROR_DATA", testRun, isPartitionMode, isWholeScenario, startTime, endTime);
  }

  /**
   * Sends the request ["TRANS_PCT_DATA", PercentileDataDTO] and returns the DTO of the answer, which
   * holds the percentiles; null when it failed.
   */
  public static PercentileDataDTO getTransPctData(URL urlCodeBase, String servletPath, Vector request)
  {
    StringBuffer errMsg = new StringBuffer();
    // Element 0 becomes the request name; the rest, as an Object[], are spread by varargs, so the
    // vector that is sent matches the caller's.
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, request.get(0).toString(), request.subList(1, request.size()).toArray());
    if(reply == null)
    {
      Log.errorLog(className, "getTransPctData", "", "", "Error in getting percentile data - " + errMsg);
      return null;
    }
    // The answer is a Vector with the DTO at index 1; only a null reply is turned into a null
    // result.
    return (PercentileDataDTO)((Vector)reply).get(1);
  }

  // ----- Files on the server, user notes time and graph names -----

  /** Creates the folder with its missing parents on the server. */
  public boolean createDirs(URL urlCodeBase, String servletPath, String dirPath, String userName, String groupName)
  {
    // Uses its own buffer, so a failure is logged here and the caller sees only false.
    StringBuffer errMsg = new StringBuffer();
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "CREATE_DIRS", dirPath, userName, groupName);
    if(reply instanceof Boolean)
      return (Boolean)reply;
    Log.errorLog(className, "createDirs", "", "", "Error in creating " + dirPath + ": " + errMsg);
    return false;
  }

  /** Sends the local file's bytes; the server writes them whole to toFile with the given permission. */
  public boolean FileUpload(URL urlCodeBase, String servletPath, String fromFile, String toFile, String userName, String groupName, String permission, String fileType, StringBuffer errMsg)
  {
    byte[] data;
    try
    {
      // The whole file goes into memory and is sent in one request, so the heap must hold its full
      // size.
      data = java.nio.file.Files.readAllBytes(new java.io.File(fromFile).toPath());
    }
    catch(Exception e)
    {
      errMsg.append("Error in reading file " + fromFile + ": " + e);
      return false;
    }
    // Sent as destination, bytes, user, group, permission and file type; any reply that is not a
    // Boolean counts as failure.
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "FILE_UPLOAD", toFile, data, userName, groupName, permission, fileType);
    if(reply instanceof Boolean)
      return (Boolean)reply;
    return false;
  }

  /** Bare names of the files in the folder whose names end with fileExtn ("" for all), or null. */
  public String[] getSpecificFileList(URL urlCodeBase, String servletPath, String folderPath, String fileExtn, StringBuffer errMsg)
  {
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "GET_SPECIFIC_FILE_LIST", folderPath, fileExtn);
    if(reply instanceof String[])
      return (String[])reply;
    return null;
  }

  public boolean deleteFile(URL urlCodeBase, String servletPath, String filePath, StringBuffer errMsg)
  {
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "DELETE_FILE", filePath);
    // As in FileUpload, only a Boolean reply is taken as the result.
    if(reply instanceof Boolean)
      return (Boolean)reply;
    return false;
  }

  /** The server's current time (MM/dd/yy HH:mm:ss) as the only element, or null. */
  public Vector getUserNoteTime(URL urlCodeBase, String servletPath, StringBuffer errMsg)
  {
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "GET_USER_NOTE_TIME");
    if(reply instanceof Vector)
      return (Vector)reply;
    return null;
  }

  /** The graph names of the test run, from its graph definitions on the server, or null. */
  public pac1.Bean.GraphName.GraphNames getGraphNames(URL urlCodeBase, int testRun, String servletPath, StringBuffer errMsg)
  {
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "GET_GRAPH_NAMES", testRun);
    if(reply instanceof pac1.Bean.GraphName.GraphNames)
      return (pac1.Bean.GraphName.GraphNames)reply;
    return null;
  }

  /**
   * The sync point summary report of a test run (path under NS_WDIR) read from the byte offset:
   * one SyncPointLogRow per line of '|' separated fields. A missing file gives an empty result.
   */
  public static SyncPointFileData readSyncPointFile(URL urlCodeBase, String servletPath, String path, long offset, int numOfFields, String testNum, StringBuffer errMsg)
  {
    Log.debugLog(className, "readSyncPointFile", "", "", "Method Starts. path = " + path + ", offset = " + offset);
    // Unlike readLogFile, testNum is sent here, and the field count stays on the client.
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "READ_SYNC_POINT_FILE", path, offset, testNum);
    // The lines arrive as an ArrayList; any other reply gives null.
    if(!(reply instanceof ArrayList))
      return null;
    SyncPointFileData data = new SyncPointFileData();
    data.setNumOfFields(numOfFields);
    for(Object line : (ArrayList<?>)reply)
    {
      String[] fields = line.toString().split("\\|", -1);
      // Set again for every line, so the count that remains is that of the last line; with no
      // lines the caller's numOfFields stays.
      data.setNumOfFields(fields.length);
      // Each row keeps its raw text together with its fields, split with limit -1.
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
    // lines travels as one element because other arguments follow it; as the only vararg, a
    // String[] would be spread into separate elements.
    Object reply = sendRequest(urlCodeBase, servletPath, errMsg, "APPLY_RUN_TIME_CHANGES", lines, userName, testNum, scenarioPath, isRunTime, arg1, arg2, arg3);
    if(reply instanceof Object[])
      return (Object[])reply;
    // The failure result has the same three-slot shape as a server reply, so callers can read
    // slots 0 to 2 without a null check.
    return new Object[]{Boolean.FALSE, "Run time changes are not applied: " + errMsg, new Properties()};
  }

  /**
   * The transaction statistics of the controller and its generators: [LinkedHashSet of the
   * transaction names, HashMap by "TR"+controllerTR (Overall) or generator name, then by
   * transaction name or "ALL", of the cells of the transaction table's columns with the given
   * indexes, in that order].
   */
  public static ArrayList getTransactionReport(URL urlCodeBase, String servletPath, ArrayList<String> genNameList, ArrayList<String> indexColumnNames, String controllerTR, String testViewMode, String userName, StringBuffer errMsg)
  {
    // Both lists are sent as fresh ArrayList copies rather than as the caller's own objects.
    return (ArrayList)sendRequest(urlCodeBase, servletPath, errMsg, "GET_TRANSACTION_REPORT", new ArrayList<String>(genNameList), new ArrayList<String>(indexColumnNames), controllerTR, testViewMode, userName);
  }

  /**
   * The report data of the graphs of a test run: of the stored template, or else of the graphs in
   * graphDetail ("groupId.graphId.vectorName", comma separated). Element 0 of the list is a
   * ReportDataChangedGranularity.
   */
  public static ArrayList getAnalysisRawData(URL urlCodeBase, String servletPath, int testRun, long trStartDateTime, String templateName, String trDuration, String graphDetail, String randomNumber, String templateDesc, boolean isStoredTemplate, boolean option, StringBuffer errMsg)
  {
    return (ArrayList)sendRequest(urlCodeBase, servletPath, errMsg, "GET_ANALYSIS_RAW_DATA", testRun, trStartDateTime, templateName, trDuration, graphDetail, randomNumber, templateDesc, isStoredTemplate, option);
  }

  /**
   * The percentile data of one graph of a test run, of its last granularity minutes (all of it
   * when not positive). Element 0 of the list is a ReportDataChangedGranularity.
   */
  public static ArrayList getPercentileDataFromRTG(URL urlCodeBase, String servletPath, GraphUniqueKeyDTO graphUniqueKeyDTO, int pdfId, int pdfIndex, int testRun, int granularity, StringBuffer errMsg)
  {
    return (ArrayList)sendRequest(urlCodeBase, servletPath, errMsg, "GET_PERCENTILE_DATA_FROM_RTG", graphUniqueKeyDTO, pdfId, pdfIndex, testRun, granularity);
  }

  /** The graph statistics of a test run over the time window of the key (SPECIFIED_TIME_<start>_<end>). */
  public static TimeBasedTestRunData getTimeBasedTestRunData(URL urlCodeBase, String servletPath, int testRun, String graphTimeKey, StringBuffer errMsg)
  {
    return (TimeBasedTestRunData)sendRequest(urlCodeBase, servletPath, errMsg, "GET_TIME_BASED_TEST_RUN_DATA", testRun, graphTimeKey);
  }
}
