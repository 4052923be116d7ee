/*
 * Static logging helpers. Every variant funnels into formatLine and then into either standard
 * output (debug) or standard error (error). The client, profile and stack-trace variants just
 * forward to these. The user id and label arguments are accepted for the call signature but never
 * written.
 */
package pac1.Bean;

import java.util.Calendar;

/**
 * Debug and error log of the client and the server side classes.
 * Lines are written as date|class|method|message. Error lines are always written (to the error
 * stream), debug lines only when the system property "debugLog" (or the environment variable
 * NS_DEBUG_LOG) is "on".
 */
public class Log
{
  private static boolean isDebugOn()
  {
    // The system property wins over the environment variable, and with neither set the flag is
    // null, so debug is off. It is read on every call, so switching it at run time takes effect at
    // once.
    String flag = System.getProperty("debugLog", System.getenv("NS_DEBUG_LOG"));
    return "on".equals(flag);
  }

  private static String getDateTime()
  {
    Calendar now = Calendar.getInstance();
    // Adds 1 because Calendar months start at 0. No part is zero-padded, so minute 7 is written as
    // "7".
    return (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.YEAR)
        + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" + now.get(Calendar.SECOND);
  }

  private static String formatLine(String iClassName, String iMethodName, String iMsg)
  {
    return getDateTime() + "|" + iClassName + "|" + iMethodName + "|" + iMsg;
  }

  public static void debugLog(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
  {
    if (isDebugOn())
      debugLogAlways(iClassName, iMethodName, iUserId, iLabel, iMsg);
  }

  public static void debugLogAlways(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
  {
    // Writes regardless of the debug flag, which only debugLog checks.
    System.out.println(formatLine(iClassName, iMethodName, iMsg));
  }

  public static void debugLogProfile(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
  {
    debugLog(iClassName, iMethodName, iUserId, iLabel, iMsg);
  }

  public static void debugLogClient(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
  {
    debugLog(iClassName, iMethodName, iUserId, iLabel, iMsg);
  }

  public static void errorLog(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
  {
    System.err.println(formatLine(iClassName, iMethodName, iMsg));
  }

  public static void errorLogClient(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
  {
    errorLog(iClassName, iMethodName, iUserId, iLabel, iMsg);
  }

  public static void stackTraceLog(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg, Exception e)
  {
    // The exception text is appended directly to the message, so a null exception adds "null" and
    // prints no stack trace.
    errorLog(iClassName, iMethodName, iUserId, iLabel, iMsg + e);
    if (e != null)
      e.printStackTrace();
  }
}
