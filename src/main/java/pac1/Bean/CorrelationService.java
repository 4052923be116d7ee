/*
 * Manages service folders under the work directory's services folder by reading and rewriting each
 * service.conf as a list of lines. Lookups split each line on blanks and match the first field as
 * the keyword; edits replace whole lines and write the file back. addService creates a folder and
 * its files and logs the addition, getNOServices walks every host folder to build a sortable,
 * filterable table, and restartHPD runs the init script through CmdExec. getServicesPath creates
 * the host folder as a side effect, so even lookups can create folders.
 */
package pac1.Bean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The services of the HPD (service playback). Each host has a folder NS_WDIR/services/<host>/
 * holding one folder per service, with its service.conf and its request and response files.
 * service.conf lines:
 *   HOST <host>
 *   URL <url> <1 enabled|0 disabled>   (one line a URL; host and URL are unique across services)
 *   TEMPLATE <template name> <template mode>
 *   RECORDING <0|1>
 *   RESPONSE_FILE <file name>
 *   REQUEST_FILE <file name>
 *   OWNER <user>
 */
public class CorrelationService
{
  private static String className = "CorrelationService";
  private static final String SERVICE_CONF = "service.conf";

  // Columns of the service listing
  public static final String[] SERVICE_LIST_COLUMNS = {"Service Name", "Host", "URL", "Enabled URL", "Template", "Template Mode", "Recording", "Response File", "Response Size", "Request Size", "Number of URLs", "Owner", "Last Modified"};

  /**
   * Written as OWNER of new services, passed as the user to CmdExec, and recorded in the services
   * log.
   */
  private String userName = "";

  public CorrelationService(String userName)
  {
    this.userName = userName;
  }

  /** Folder of the services of the host, ending with /. It is created when missing. */
  public String getServicesPath(String hostName)
  {
    File servicesDir = new File(CmdExec.getWorkDir(), "services/" + hostName);
    // mkdirs creates the host folder on every call, including lookups.
    servicesDir.mkdirs();
    return servicesDir.getPath() + "/";
  }

  private File[] getHostDirs()
  {
    File[] hostDirs = new File(CmdExec.getWorkDir(), "services").listFiles(File::isDirectory);
    // listFiles gives null when the services folder is missing or unreadable; callers get an empty
    // array instead.
    return hostDirs == null ? new File[0] : hostDirs;
  }

  private File getServiceConf(String hostName, String serviceName)
  {
    return new File(getServicesPath(hostName) + serviceName, SERVICE_CONF);
  }

  private List<String> readConf(File confFile) throws IOException
  {
    // Copied into an ArrayList so callers can set lines in place before writing them back.
    return new ArrayList<String>(Files.readAllLines(confFile.toPath()));
  }

  private void writeConf(File confFile, List<String> lines) throws IOException
  {
    // Files.write with no options creates or truncates the file, so its whole content is replaced.
    Files.write(confFile.toPath(), lines);
  }

  // Value of the first line starting with the keyword, split on blanks; null if none
  private String[] getConfValue(List<String> lines, String keyword)
  {
    for(String line : lines)
    {
      // Trimming first keeps leading blanks from making fields[0] empty; a blank line gives an
      // empty fields[0], which matches no keyword.
      String[] fields = line.trim().split("\\s+");
      // Only the first matching line is used, with the keyword at index 0 and its values after it.
      if(fields[0].equals(keyword))
        return fields;
    }
    return null;
  }

  public boolean isServiceAlreadyExist(String serviceName)
  {
    // Service names are checked across all hosts, not only the one a service is being added to.
    for(File hostDir : getHostDirs())
      if(new File(hostDir, serviceName + "/" + SERVICE_CONF).isFile())
        return true;
    return false;
  }

  /** Returns the name of the service of the host that has this URL, or "" if none. */
  public String isHOSTAndURLAlreadyExist(String hostName, String urlStr) throws IOException
  {
    File[] serviceDirs = new File(getServicesPath(hostName)).listFiles(File::isDirectory);
    for(int i = 0; serviceDirs != null && i < serviceDirs.length; i++)
    {
      File confFile = new File(serviceDirs[i], SERVICE_CONF);
      if(!confFile.isFile())
        continue;
      for(String line : readConf(confFile))
      {
        String[] fields = line.trim().split("\\s+");
        // The URL must match exactly once the argument is trimmed; the first service holding it is
        // returned.
        if(fields[0].equals("URL") && fields.length > 1 && fields[1].equals(urlStr.trim()))
          return serviceDirs[i].getName();
      }
    }
    return "";
  }

  /** Creates the service folder with its service.conf, response and request files. */
  public boolean addService(String hostName, String serviceName, String urlStr, String templateName, String templateMode, boolean isRecording, String respFileExtension, StringBuffer respContents, StringBuffer reqContents, StringBuffer errMsg)
  {
    Log.debugLog(className, "addService", "", "", "hostName = " + hostName + ", serviceName = " + serviceName + ", urlStr = " + urlStr);
    try
    {
      File serviceDir = new File(getServicesPath(hostName) + serviceName);
      if(!serviceDir.isDirectory() && !serviceDir.mkdirs())
      {
        errMsg.append("Unable to create the folder of the service.");
        return false;
      }
      // The extension follows response, with any '/' turned into '_' so the name stays a single
      // file in the folder: .xml gives response.xml and /json gives response_json.
      String respFileName = "response" + respFileExtension.replace('/', '_');
      Files.write(new File(serviceDir, respFileName).toPath(), respContents.toString().getBytes());
      Files.write(new File(serviceDir, "request").toPath(), reqContents.toString().getBytes());
      List<String> lines = new ArrayList<String>();
      lines.add("HOST " + hostName);
      // A new service has one URL, enabled.
      lines.add("URL " + urlStr.trim() + " 1");
      lines.add("TEMPLATE " + templateName + " " + templateMode);
      lines.add("RECORDING " + (isRecording ? 1 : 0));
      lines.add("RESPONSE_FILE " + respFileName);
      lines.add("REQUEST_FILE request");
      lines.add("OWNER " + userName);
      writeConf(new File(serviceDir, SERVICE_CONF), lines);
      // Runs only after all files are written; an exception anywhere lands in the catch and the
      // method reports false.
      writeToLogFile(hostName, serviceName);
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "addService", "", "", "Exception in addService() -", e);
      errMsg.append(e.getMessage());
      return false;
    }
  }

  /** Deletes the service folder. */
  public boolean deleteNOServices(String hostName, String serviceName, String urlStr) throws IOException
  {
    Log.debugLog(className, "deleteNOServices", "", "", "hostName = " + hostName + ", serviceName = " + serviceName);
    File serviceDir = new File(getServicesPath(hostName) + serviceName);
    // An empty name would point at the host folder itself, and a folder without service.conf is
    // not treated as a service, so neither is deleted.
    if(serviceName.length() == 0 || !new File(serviceDir, SERVICE_CONF).isFile())
      return false;
    // Reverse order puts the deepest paths first, so files are deleted before the folders holding
    // them.
    Files.walk(serviceDir.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    // Success is judged by the folder being gone, since File.delete reports failure only through
    // its return value.
    return !serviceDir.exists();
  }

  /** Sets the template mode of the service; a service.conf without a template (old format) is left and reported in errMsg. */
  public boolean changeModeForService(String hostName, String serviceName, String templateMode, StringBuffer errMsg) throws IOException
  {
    File confFile = getServiceConf(hostName, serviceName);
    // A missing service or an empty mode returns false without writing.
    if(!confFile.isFile() || templateMode == null || templateMode.trim().length() == 0)
      return false;
    List<String> lines = readConf(confFile);
    String[] template = getConfValue(lines, "TEMPLATE");
    if(template == null)
    {
      errMsg.append("Service " + serviceName + " has no template.");
      // Returns true though nothing changed; the caller learns of it only through errMsg.
      return true;
    }
    // The line is found by joining its fields with single spaces, the form addService writes; the
    // template name is kept and the mode replaced, e.g. TEMPLATE t1 m1 with mode m2 becomes
    // TEMPLATE t1 m2.
    lines.set(lines.indexOf(String.join(" ", template)), "TEMPLATE " + template[1] + " " + templateMode.trim());
    writeConf(confFile, lines);
    return true;
  }

  /** Enables or disables (operation "enable" or "disable") one URL of the service. */
  public boolean enableServiceURL(String hostName, String serviceName, String urlStr, String operation) throws IOException
  {
    File confFile = getServiceConf(hostName, serviceName);
    if(!confFile.isFile() || !(operation.equalsIgnoreCase("enable") || operation.equalsIgnoreCase("disable")))
      return false;
    List<String> lines = readConf(confFile);
    // Only the first line holding the URL is changed, and the file is written at once.
    for(int i = 0; i < lines.size(); i++)
    {
      String[] fields = lines.get(i).trim().split("\\s+");
      if(fields[0].equals("URL") && fields.length > 1 && fields[1].equals(urlStr.trim()))
      {
        lines.set(i, "URL " + fields[1] + (operation.equalsIgnoreCase("enable") ? " 1" : " 0"));
        writeConf(confFile, lines);
        return true;
      }
    }
    // No URL line matched, so the file is left untouched.
    return false;
  }

  /**
   * Lists the services of all hosts, one row a service with the columns of SERVICE_LIST_COLUMNS,
   * sorted on column sortCol (ascending when sortPref is 1, else descending) and keeping the rows
   * whose name, host, URL or template holds filterKeyword. Returns null when there is no service folder.
   */
  public String[][] getNOServices(final int sortCol, final int sortPref, String filterKeyword) throws IOException
  {
    if(!new File(CmdExec.getWorkDir(), "services").isDirectory())
      return null;
    // An empty keyword matches every row, since every string contains the empty string.
    String keyword = filterKeyword == null ? "" : filterKeyword.trim().toLowerCase();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    ArrayList<String[]> rows = new ArrayList<String[]>();
    for(File hostDir : getHostDirs())
    {
      File[] serviceDirs = hostDir.listFiles(File::isDirectory);
      for(int i = 0; serviceDirs != null && i < serviceDirs.length; i++)
      {
        File confFile = new File(serviceDirs[i], SERVICE_CONF);
        if(!confFile.isFile())
          continue;
        List<String> lines = readConf(confFile);
        String urls = "", enabledUrls = "";
        int numUrls = 0;
        for(String line : lines)
        {
          String[] fields = line.trim().split("\\s+");
          if(fields[0].equals("URL") && fields.length > 1)
          {
            // URLs are joined with single spaces in file order, and numUrls counts them as it
            // goes.
            urls = urls + (numUrls++ == 0 ? "" : " ") + fields[1];
            // A URL line without a flag counts as enabled.
            if(fields.length < 3 || fields[2].equals("1"))
              enabledUrls = enabledUrls + (enabledUrls.length() == 0 ? "" : " ") + fields[1];
          }
        }
        String[] template = getConfValue(lines, "TEMPLATE");
        String[] recording = getConfValue(lines, "RECORDING");
        String[] respFile = getConfValue(lines, "RESPONSE_FILE");
        String[] reqFile = getConfValue(lines, "REQUEST_FILE");
        String[] owner = getConfValue(lines, "OWNER");
        // Values follow SERVICE_LIST_COLUMNS; sizes come from File.length, which is 0 for a
        // missing file, and a missing RECORDING shows as 0.
        String[] row = {serviceDirs[i].getName(), hostDir.getName(), urls, enabledUrls,
            template != null && template.length > 1 ? template[1] : "", template != null && template.length > 2 ? template[2] : "",
            recording != null && recording.length > 1 ? recording[1] : "0", respFile != null && respFile.length > 1 ? respFile[1] : "",
            "" + (respFile != null && respFile.length > 1 ? new File(serviceDirs[i], respFile[1]).length() : 0),
            "" + (reqFile != null && reqFile.length > 1 ? new File(serviceDirs[i], reqFile[1]).length() : 0),
            "" + numUrls, owner != null && owner.length > 1 ? owner[1] : "", dateFormat.format(new Date(confFile.lastModified()))};
        // The filter looks at name, host, all URLs and template name, ignoring case.
        if((row[0] + " " + row[1] + " " + row[2] + " " + row[4]).toLowerCase().contains(keyword))
          rows.add(row);
      }
    }
    String[][] services = rows.toArray(new String[0][]);
    // An out-of-range sortCol leaves the rows in listing order.
    if(sortCol >= 0 && sortCol < SERVICE_LIST_COLUMNS.length)
      Arrays.sort(services, new Comparator<String[]>()
      {
        public int compare(String[] row1, String[] row2)
        {
          int result;
          try
          {
            // Values that both parse as numbers compare numerically, so sizes 9 and 10 sort 9
            // first rather than by text; otherwise the text is compared ignoring case.
            result = Double.compare(Double.parseDouble(row1[sortCol]), Double.parseDouble(row2[sortCol]));
          }
          catch(NumberFormatException e)
          {
            result = row1[sortCol].compareToIgnoreCase(row2[sortCol]);
          }
          // sortPref 1 is ascending; any other value reverses the order.
          return sortPref == 1 ? result : -result;
        }
      });
    return services;
  }

  /** Name of the HPD work folder, which is also the name of its init script. */
  public String getHPDWork()
  {
    return "hpd";
  }

  /** Restarts the HPD through its init script. */
  public boolean restartHPD()
  {
    // CmdExec resolves /etc/init.d/hpd to the hpd program in its bin directory when one is there.
    Vector vecCmdOutPut = new CmdExec().getResultByCommand("/etc/init.d/" + getHPDWork(), "restart", 1, userName, "root");
    Log.debugLog(className, "restartHPD", "", "", "Output = " + vecCmdOutPut);
    // Failure is read from a last line starting with ERROR; empty output counts as success.
    return !(vecCmdOutPut.size() > 0 && ((String) vecCmdOutPut.lastElement()).startsWith("ERROR"));
  }

  /** Records an added or imported service in the services log of the host. */
  public void writeToLogFile(String hostName, String serviceName) throws IOException
  {
    // Opened in append mode, so each call adds one line in the form date|user|service.
    FileWriter writer = new FileWriter(getServicesPath(hostName) + "services.log", true);
    writer.write(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date()) + "|" + userName + "|" + serviceName + "\n");
    writer.close();
  }
}
