/*
 * Runs the main methods of ScriptLog and ScriptConfig with user.home and System.out swapped for
 * temporary ones. It then checks the printed recorder path and the two log files written under
 * Desktop/recorder/logs. Both settings are restored in finally so later tests see the real values.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ScriptLogTest
{
  @Test
  public void mainsWriteTheirLines() throws Exception
  {
    String home = System.getProperty("user.home");
    File tmp = Files.createTempDirectory("home").toFile();
    System.setProperty("user.home", tmp.getPath());
    java.io.PrintStream out = System.out;
    java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
    System.setOut(new java.io.PrintStream(printed, true));
    try
    {
      ScriptLog.main(new String[0]);
      ScriptConfig.main(new String[0]);
    }
    finally
    {
      System.setOut(out);
      System.setProperty("user.home", home);
    }
    assertEquals("scenarioPath is " + tmp + "/Desktop/recorder/", printed.toString().trim());
    File logs = new File(tmp, "Desktop/recorder/logs");
    // Each line is a timestamp, then "|Log|main|" and the message; the regex leaves the time
    // digits free.
    assertTrue(new String(Files.readAllBytes(new File(logs, "testDebug.log").toPath())).matches("\\d+/\\d+ \\d+:\\d+:\\d+\\|Log\\|main\\|Test Debug log\n"));
    assertTrue(new String(Files.readAllBytes(new File(logs, "testError.log").toPath())).endsWith("|Log|main|Test Error log\n"));
  }
}
