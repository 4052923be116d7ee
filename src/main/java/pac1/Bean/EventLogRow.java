/*
 * Turns one '|' separated event.log line into typed fields as soon as the object is constructed.
 * Positions depend on whether the line has the host field, and the attribute field is split into
 * parallel name and value lists. The getters only return these parsed values, and the two
 * exist-checks tell whether the optional attributes and user data were present.
 */
package pac1.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One event of a test run's event.log. A line holds its fields separated by '|':
 * 9 fields: Elapsed Time|Absolute Time|Severity|Event ID|Source|Host|User Data|Attributes|Description
 * 8 fields (older layout, no host): the same without Host.
 * User data is IP:NVMID:UserID:SessionID ("NA" or "-" for a part not known); attributes are
 * name=value pairs separated by ';'. User data and attributes may be "NA", "-" or empty.
 */
public class EventLogRow implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String className = "EventLogRow";

  private String severity = "";
  private String timeStamp = "";
  private String absoluteTime = "";
  private long eventId = 0;
  private String source = "";
  private String hostField = "";
  private String userData = "";
  private String desc = "";
  private ArrayList<String> listAttributeNames = new ArrayList<String>();
  private ArrayList<String> listAttributeValues = new ArrayList<String>();

  /** Parses one line of numOfFields fields (8 or 9); the description, the last field, keeps any further '|'. */
  public EventLogRow(String line, int numOfFields)
  {
    // The limit stops the split at numOfFields pieces, so a '|' inside the description stays in
    // the last piece. The line must have at least numOfFields fields, because the indexing below
    // assumes every slot exists.
    String fields[] = line.split("\\|", numOfFields);
    int i = 0;
    timeStamp = fields[i++].trim();
    absoluteTime = fields[i++].trim();
    severity = fields[i++].trim();
    // A non-numeric id is logged and eventId keeps its default of 0, so parsing continues with the
    // remaining fields.
    try
    {
      eventId = Long.parseLong(fields[i++].trim());
    }
    catch(NumberFormatException e)
    {
      Log.errorLog(className, "EventLogRow", "", "", "Invalid event id in line: " + line);
    }
    source = fields[i++].trim();
    if(numOfFields == 9)
      hostField = fields[i++].trim();
    userData = fields[i++].trim();
    // With 8 fields the attributes sit at index 6 and the description at 7; with 9 fields they sit
    // at 7 and 8.
    for(String attribute : fields[i++].split(";"))
    {
      int pos = attribute.indexOf('=');
      // Only parts with a name before '=' are kept, so "NA", "-", "" and "=x" add nothing. For
      // example, "a=1; b = 2;c" yields the names a and b with the values 1 and 2.
      if(pos > 0)
      {
        listAttributeNames.add(attribute.substring(0, pos).trim());
        listAttributeValues.add(attribute.substring(pos + 1).trim());
      }
    }
    desc = fields[i].trim();
  }

  public String getSeverity()
  {
    return severity;
  }

  /** The elapsed time of the test run, HH:MM:SS. */
  public String getTimeStamp()
  {
    return timeStamp;
  }

  public String getAbsoluteTime()
  {
    return absoluteTime;
  }

  public String getAbsTimeString()
  {
    return getAbsoluteTime();
  }

  public long getEventId()
  {
    return eventId;
  }

  public String getSource()
  {
    return source;
  }

  public String getHostField()
  {
    return hostField;
  }

  public String getDesc()
  {
    return desc;
  }

  public ArrayList getListAttributeNames()
  {
    return listAttributeNames;
  }

  public ArrayList getListAttributeValues()
  {
    return listAttributeValues;
  }

  public boolean isAttributeExist()
  {
    return listAttributeNames.size() > 0;
  }

  /** IP:NVMID:UserID:SessionID */
  public String getUserData()
  {
    return userData;
  }

  public boolean isUserDataExist()
  {
    return userData.split(":", -1).length == 4;
  }
}
