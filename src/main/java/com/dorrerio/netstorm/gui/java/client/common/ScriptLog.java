/*
 * Appends timestamped, pipe-separated lines to a debug file and an error file in one directory
 * taken from a ScriptConfig, and rolls a file over once it passes 10 MB. The public log methods
 * build the directory and the message, then hand off to writeToFile, which does the append and the
 * rollover. debugLog, errorLog and stackTraceLog write nothing unless the config's "debugFlag" is
 * exactly "on", read afresh on each call, so the shared config can switch logging at runtime.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;

public class ScriptLog
{
  private String debugLogFileName = "NA";
  private String errorLogFileName = "NA";
  ScriptConfig scriptConfig = null;

  private String logFilePath;

  /**
   * sc must not be null, since it is read here and on every gated log call.
   */
  public ScriptLog(String debugLog, String errorLog, ScriptConfig sc) {
    debugLogFileName = debugLog;
    errorLogFileName = errorLog;
    scriptConfig = sc;
    
    // The entry is prefixed with the script work path, so "logs" becomes that path followed by
    // "logs".
    logFilePath = scriptConfig.getValueWithPath("logFilePath");

    if(logFilePath.length() == 0) // If not found in properties - take from invoking directory
      logFilePath = System.getProperty("user.dir") + "/recorder";
  }
  
  public void setLogFilePath(String logFilePath)
  {
    this.logFilePath = logFilePath;
  }

  private String getDateTime()
  {
    Calendar c = Calendar.getInstance();
    // MONTH is zero-based, hence the +1; HOUR is the 12-hour clock with no AM/PM and no field is
    // zero-padded, so 2:05:09 PM on 7 March prints as "3/7 2:5:9".
    return ((c.get(Calendar.MONTH)+1) + "/" + 
            c.get(Calendar.DATE)+ " " + 
            c.get(Calendar.HOUR) + ":" + 
            c.get(Calendar.MINUTE)+ ":" + 
            c.get(Calendar.SECOND));

  }

  private String getLogFileName(String fileName)
  {
    /*we can decide the naming pattern, incase we want to keep seperate logs for every day*/
    return fileName;
  }

  private String getLogFilePath()
  {
    return logFilePath;
  }

  public void debugLog(String clientName,
                       String source,
                       String isScript,
                       String scriptName,
                       String debugString)
  {
    // A missing flag reads as "" and fails the check, so logging is off by default; the match is
    // case-sensitive.
    if (!scriptConfig.getValue("debugFlag").equals("on")) return;
    debugLogAlways(clientName, source, isScript, scriptName, debugString);
  }

  /*
   * Always act as debug is on
   */
  public void debugLogAlways(String clientName,
                       String source,
                       String isScript,
                       String scriptName,
                       String debugString)
  {
    String lPath = getLogFilePath();
    // Creates the directory and any missing parents before the first write; if mkdirs fails, the
    // later write throws and is handled in writeToFile.
    File fp = new File(lPath + "/");
    if (!fp.exists())
      fp.mkdirs();
    String logFile = lPath + "/" + getLogFileName(debugLogFileName);
    String msg = getDateTime() + "|" +
                 clientName+ "|" +
                 source + "|" +
                 debugString;
    writeToFile(logFile, "Debug", msg);
  }
  
  public void errorLog(String clientName,
                       String source,
                       String isScript,
                       String scriptName,
                       String errorString)
  {
    // Error lines are gated by the same debugFlag as debug lines.
    if (!scriptConfig.getValue("debugFlag").equals("on")) return;
    String lPath = getLogFilePath();
    File fp = new File(lPath + "/");
    if (!fp.exists())
      fp.mkdirs();
    String logFile = lPath + "/" + getLogFileName(errorLogFileName); 
    String msg = getDateTime() + "|" +
                 clientName+ "|" +
                 source + "|" +
                 errorString;
    writeToFile(logFile, "Error", msg);
  }

  public void stackTraceLog(String clientName,
                            String source,
                            String isScript,
                            String scriptName,
                            String errorString,
                            Exception e)
  {
    try {
    if (!scriptConfig.getValue("debugFlag").equals("on")) return;
    String lPath = getLogFilePath();
    File fp = new File(lPath + "/");
    if (!fp.exists())
      fp.mkdirs();
    String logFile = lPath + "/" + getLogFileName(errorLogFileName);
    String msg = getDateTime() + "|" +
                 clientName+ "|" +
                 source + "|" +
                 errorString + "|Following is the stack trace:";
    // The header line goes through writeToFile first, so a rollover it triggers leaves the stack
    // trace at the top of the fresh file.
    writeToFile(logFile, "Error", msg);

    File f2 = new File(logFile);
    FileOutputStream file = new FileOutputStream(f2, true);
    PrintStream ps = new PrintStream(file);
    e.printStackTrace(ps);
    ps.close();
    file.close();
    } catch(Exception ex) {
      // Any failure here prints the message and the new exception's trace to standard output
      // instead.
      System.out.println(errorString);
      ex.printStackTrace();
    }
  }


  private long getMaxLogSize()
  {
    long max_log_size = 0;
    if (max_log_size == 0)
      max_log_size = 10*1024*1024; // 10 MB
    return max_log_size;
  }

  private void writeToFile(String logFile, String logtype, String msg)
  {
    try
    {
      File f2 = new File(logFile);
      if (!f2.exists())
        f2.createNewFile();

      FileOutputStream file = new FileOutputStream(f2, true);
      PrintStream ps = new PrintStream(file);
      ps.println(msg);
      ps.close();
      file.close();

      // The size is checked after the write. A file over the limit moves to ".prev", replacing any
      // older ".prev", so at most one backup is kept. If the move fails, the file is kept as it is.
      if (f2.length() > getMaxLogSize())
      {
        File prevF = new File(logFile + ".prev");
        if (prevF.exists()) prevF.delete();
        if (!f2.renameTo(prevF)){
          System.out.println("ERROR in renaming log file to prev file");}
        else
        {
          // renameTo moved the file away, so this recreates an empty file at the original path.
          FileOutputStream tmpFile = new FileOutputStream(f2); // with truncate mode
          tmpFile.close();
        }
      }
    }
    catch (Exception e) {
      // If this is a debug add, then log as an error
      // else put in output file
      if (logtype.equals("Debug")) {
        // A failed debug write is reported through errorLog; if that write fails too, its type is
        // "Error" and the message goes to standard output, so the recursion stops after one level.
        errorLog("Log", "writeToFile", "", "", "Exception - " + e);
      }
      else {
        System.out.println(msg);
      }
    }
  }


  public static void main(String s[])
  {
    ScriptConfig sc = new ScriptConfig();
    // The directory resolves to the script work path followed by "logs", and the flag is turned on
    // so both calls below write.
    sc.addConfigParam("logFilePath", "logs");
    sc.addConfigParam("debugFlag", "on");
    ScriptLog sl = new ScriptLog("testDebug.log", "testError.log", sc); 
    sl.debugLog("Log", "main", "","","Test Debug log");
    sl.errorLog("Log", "main", "","","Test Error log");
  }
}
