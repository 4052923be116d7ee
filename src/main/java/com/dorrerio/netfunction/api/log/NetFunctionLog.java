/*
 * Builds a timestamp and prints pipe-separated log lines to standard output; debugLog and errorLog
 * produce the same layout, and main only prints one sample line.
 */
package com.dorrerio.netfunction.api.log;

import java.util.Calendar;

public class NetFunctionLog {
  
    
    /**
     * This method return the date and time .
     * 
     * @return String
     */
    public static String getDateTime()
    {
       Calendar now = Calendar.getInstance();
       // Calendar.getInstance uses the default time zone and locale, and MONTH counts from zero,
       // hence the + 1. Fields are not zero-padded, so nine minutes past the hour shows as :9
       // rather than :09.
       return (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.YEAR) 
          + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":" 
          + now.get(Calendar.SECOND);
    }

    /**
     * This method write the debug log.
     * @param iClassName
     * @param iMethodName
     * @param iUserId
     * @param iLabel
     * @param iMsg
     */
    public static void debugLog(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
    {
       // The line holds the timestamp, class, method and message only; iUserId and iLabel do not
       // appear in it.
       System.out.println(getDateTime() + "|" + iClassName + "|"  + iMethodName + "|" + iMsg);
    }

    /**
     * This method write the error log.
     * @param iClassName
     * @param iMethodName
     * @param iUserId
     * @param iLabel
     * @param iMsg
     */
    public static void errorLog(String iClassName, String iMethodName, String iUserId, String iLabel, String iMsg)
    {
       System.out.println(getDateTime() + "|" +  iClassName + "|"  + iMethodName + "|" +  iMsg);
    }
    public static void main(String []args)
    {
        debugLog("Log", "main", "", "", "Test Debug log");
    }

}
