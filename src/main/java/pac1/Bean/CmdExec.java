/*
 * Runs external programs through ProcessBuilder and collects their merged output lines into a
 * Vector. The two convenience forms build a new vector or split an argument string, and all end in
 * the array form. That form resolves the program path, starts the process with NS_WDIR set in its
 * environment, feeds optional input, reads all output, then waits for the exit status. getBinDir
 * and getWorkDir derive their directories from system properties and the environment on every
 * call.
 */
package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Runs a program on the server and returns its output lines (standard output and error).
 * When the program cannot start or exits non-zero, a last line starting with ERROR is added.
 * The product's own programs (and /etc/init.d/<name>) are looked up in its bin directory:
 * system property ns.bin or environment NS_BIN, else NS_WDIR/bin when present, else stubs/bin.
 * Other programs (tar, rm, find, chown ...) are found on the PATH.
 */
public class CmdExec
{
  private static String className = "CmdExec";

  /** The bin directory of the product's programs. */
  public static File getBinDir()
  {
    // A system property wins over the environment variable; either gives the directory as it is,
    // made absolute.
    String binDir = System.getProperty("ns.bin", System.getenv("NS_BIN"));
    if(binDir != null && binDir.length() > 0)
      return new File(binDir).getAbsoluteFile();
    // Without either setting, a bin folder inside the work directory is used only if it exists.
    File wdirBin = new File(getWorkDir(), "bin");
    if(wdirBin.isDirectory())
      return wdirBin;
    return new File("stubs/bin").getAbsoluteFile();
  }

  /** The server's work directory NS_WDIR (system property ns.wdir or environment NS_WDIR). */
  public static String getWorkDir()
  {
    String wdir = System.getProperty("ns.wdir", System.getenv("NS_WDIR"));
    // Falls back to ns_wdir relative to the current directory when neither setting is given.
    return new File(wdir == null || wdir.length() == 0 ? "ns_wdir" : wdir).getAbsolutePath();
  }

  private String resolveProgram(String cmd)
  {
    String name = cmd;
    // An init script is looked up by its bare name in the bin directory, e.g. /etc/init.d/hpd
    // becomes <bin>/hpd when that file exists.
    if(cmd.startsWith("/etc/init.d/"))
      name = cmd.substring("/etc/init.d/".length());
    else if(cmd.indexOf('/') >= 0)
      return cmd;
    File program = new File(getBinDir(), name);
    if(program.isFile())
      return program.getPath();
    // A name with no file in the bin directory, such as tar, is left to the operating system's
    // PATH lookup.
    return cmd;
  }

  public Vector getResultByCommand(String cmd, String args, int cmdType, String user, String runAs)
  {
    Vector vecCmdOutPut = new Vector();
    getResultByCommand(vecCmdOutPut, cmd, args, cmdType, user, runAs);
    return vecCmdOutPut;
  }

  /** Appends the output lines of the command to vecCmdOutPut; returns false if it failed. */
  public boolean getResultByCommand(Vector vecCmdOutPut, String cmd, String args, int cmdType, String user, String runAs)
  {
    // Null or blank args mean no arguments; otherwise runs of blanks separate them, so -czf a.tgz
    // dir gives three arguments and an argument cannot itself hold a blank.
    String[] argList = (args == null || args.trim().length() == 0) ? new String[0] : args.trim().split("\\s+");
    return getResultByCommand(vecCmdOutPut, cmd, argList, null, cmdType, user, runAs);
  }

  /**
   * The same with each argument passed as it is (no splitting on blanks); input, if not null,
   * is written as one line to the program's standard input.
   */
  public boolean getResultByCommand(Vector vecCmdOutPut, String cmd, String[] args, String input, int cmdType, String user, String runAs)
  {
    Log.debugLog(className, "getResultByCommand", "", "", "cmd = " + cmd + ", args = " + Arrays.toString(args) + ", cmdType = " + cmdType + ", user = " + user + ", runAs = " + runAs);
    ArrayList<String> cmdList = new ArrayList<String>();
    cmdList.add(resolveProgram(cmd));
    cmdList.addAll(Arrays.asList(args));

    try
    {
      ProcessBuilder processBuilder = new ProcessBuilder(cmdList);
      // Standard error is merged into standard output, so a single reader gets both in order and
      // the program cannot stall on an unread error pipe.
      processBuilder.redirectErrorStream(true);
      // The child always gets the work directory this class resolves, whatever its inherited
      // environment said.
      processBuilder.environment().put("NS_WDIR", getWorkDir());
      if(user != null && user.length() > 0)
        processBuilder.environment().put("USER", user); // the user the command is run for
      Process process = processBuilder.start();
      OutputStream os = process.getOutputStream();
      if(input != null)
        os.write((input + "\n").getBytes());
      // Standard input is closed even without input, so a program that reads it sees end of file
      // instead of waiting.
      os.close();
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line;
      // All output is read before waitFor; waiting first could block if the program filled the
      // pipe.
      while((line = reader.readLine()) != null)
        vecCmdOutPut.add(line);
      reader.close();
      int exitValue = process.waitFor();
      if(exitValue != 0)
      {
        // A non-zero exit appends an ERROR line, which callers such as restartHPD look for in the
        // last element.
        vecCmdOutPut.add("ERROR: " + cmd + " exited with status " + exitValue);
        return false;
      }
      return true;
    }
    catch(Exception e)
    {
      Log.errorLog(className, "getResultByCommand", "", "", "Error in running " + cmd + " - " + e);
      // Start failures and IO errors also end the vector with an ERROR line, so the last line
      // signals failure in the same way.
      vecCmdOutPut.add("ERROR: unable to run " + cmd + " - " + e.getMessage());
      return false;
    }
  }
}
