/*
 * Stateless static helpers that move between epoch milliseconds and text. The two date methods use
 * the given pattern and time zone, and the third formats a duration that does not depend on any
 * zone.
 */
package pac1.Bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions between time stamps, formatted dates of a time zone and elapsed times.
 */
public class ExecutionDateTime
{
  /** The time stamp (milliseconds) as a date in the format, e.g. "MM/dd/yy HH:mm:ss", of the time zone. */
  public static String convertDateTimeStampToFormattedString(long timeStamp, String format, String timeZone)
  {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    // An unknown zone id gives GMT rather than an error. A new formatter on every call avoids
    // sharing SimpleDateFormat, which keeps internal state.
    sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
    return sdf.format(new Date(timeStamp));
  }

  /** The date, given in the format and time zone, as a time stamp in milliseconds. */
  public static long convertFormattedDateToMilliscond(String date, String format, String timeZone) throws ParseException
  {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
    // Throws ParseException when the text does not match the pattern. Parsing is lenient by
    // default, so out-of-range parts roll over instead of failing.
    return sdf.parse(date).getTime();
  }

  /** An elapsed time in milliseconds as HH<sep>MM<sep>SS, e.g. 3725000 with ":" gives 01:02:05. */
  public static String convertTimeToFormattedString(long timeInMillis, String separator)
  {
    long seconds = timeInMillis / 1000;
    // Hours do not wrap at 24, so 90000000 ms becomes 25:00:00. Milliseconds below a whole second
    // are dropped.
    return String.format("%02d%s%02d%s%02d", seconds / 3600, separator, (seconds / 60) % 60, separator, seconds % 60);
  }
}
