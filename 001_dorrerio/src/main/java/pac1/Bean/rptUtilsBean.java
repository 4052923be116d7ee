package pac1.Bean;

import java.util.Vector;

public class rptUtilsBean
{
  private static String className = "rptUtilsBean";

  /** Sets the permission (octal, e.g. "665") and the owner and group of a file. */
  public static boolean changeFilePerm(String filePath, String owner, String group, String permission)
  {
    CmdExec cmdExec = new CmdExec();
    Vector vecCmdOutPut = new Vector();
    boolean isChanged = cmdExec.getResultByCommand(vecCmdOutPut, "chmod", permission + " " + filePath, 0, owner, "root");
    if(!cmdExec.getResultByCommand(vecCmdOutPut, "chown", owner + ":" + group + " " + filePath, 0, owner, "root"))
    {
      Log.errorLog(className, "changeFilePerm", "", "", "Permission or owner of " + filePath + " not changed - " + vecCmdOutPut);
      isChanged = false;
    }
    return isChanged;
  }

  /** Milliseconds as seconds with three decimals, e.g. 1500 gives "1.500". */
  public static String convertMilliSecToSecs(long milliSecs)
  {
    return String.format("%.3f", milliSecs / 1000.0);
  }
}
