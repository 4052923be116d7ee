/*
 * Stateless static helpers: changeFilePerm runs system commands through CmdExec, while the others
 * convert times and split or replace strings in memory.
 */
package pac1.Bean;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * String and time helpers shared by the client's windows.
 */
public class rptUtilsBean
{
  private static String className = "rptUtilsBean";

  /** Sets the permission (octal, e.g. "665") and the owner and group of a file. */
  public static boolean changeFilePerm(String filePath, String owner, String group, String permission)
  {
    CmdExec cmdExec = new CmdExec();
    Vector vecCmdOutPut = new Vector();
    // chmod runs first and chown runs whatever chmod returned; both commands add their output to
    // the same vector, which ends up in the log line.
    boolean isChanged = cmdExec.getResultByCommand(vecCmdOutPut, "chmod", new String[] {permission, filePath}, null, 0, owner, "root");
    if(!cmdExec.getResultByCommand(vecCmdOutPut, "chown", new String[] {owner + ":" + group, filePath}, null, 0, owner, "root"))
    {
      Log.errorLog(className, "changeFilePerm", "", "", "Permission or owner of " + filePath + " not changed - " + vecCmdOutPut);
      // The result is true only when both commands succeed; a chmod failure alone returns false
      // without a log entry.
      isChanged = false;
    }
    return isChanged;
  }

  /** Milliseconds as seconds with three decimals, e.g. 1500 gives "1.500". */
  public static String convertMilliSecToSecs(long milliSecs)
  {
    // Formatted with the default locale, so some locales print a decimal comma; -250 gives
    // "-0.250".
    return String.format("%.3f", milliSecs / 1000.0);
  }

  /** Splits on the delimiter taken literally, keeping empty fields, e.g. "a||b|" gives a, "", b, "". */
  public static String[] split(String line, String delim)
  {
    return line.split(Pattern.quote(delim), -1);
  }

  /** Splits on any of the delimiter's characters, dropping empty fields. */
  public static String[] strToArrayData(String providerStr, String delim)
  {
    try
    {
      StringTokenizer token = new StringTokenizer(providerStr, delim);
      // countTokens is taken before any token is read, so the array fits exactly: "a,,b" with ","
      // gives a and b, and a null input throws inside the try and returns null after logging.
      String[] m = new String[token.countTokens()];
      int i = 0;
      while(token.hasMoreTokens())
        m[i++] = token.nextToken();
      return m;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "strToArrayData", "", "", "Exception in change from string to array -", e);
    }
    return null;
  }

  /** Replaces every occurrence of oldStr (taken literally) by newStr. */
  public static String replace(String str, String oldStr, String newStr)
  {
    return str.replace(oldStr, newStr);
  }

  /** Converts "H:M:S" (hours of any length, seconds may have a fraction) to milliseconds. */
  public static long convStrToMilliSec(String time)
  {
    String[] fld = time.trim().split(":");
    // Needs at least three fields and ignores any after the third: "1:02:03.5" gives (3600 + 120)
    // * 1000 + 3500 = 3723500; fewer fields or a non-number throw to the caller.
    return (Long.parseLong(fld[0].trim()) * 3600 + Long.parseLong(fld[1].trim()) * 60) * 1000 + Math.round(Double.parseDouble(fld[2].trim()) * 1000);
  }
}
