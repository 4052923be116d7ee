package pac1.Bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Properties;

/**
 * What the report windows read about one test run. The server fills it from the test run's folder
 * and sends it to the client.
 */
public class TestRunData implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int testRun;
  public TestRunInfo testRunInfo;

  public TestRunData(int testRun, TestRunInfo testRunInfo)
  {
    this.testRun = testRun;
    this.testRunInfo = testRunInfo;
  }

  public int getTestRun()
  {
    return testRun;
  }

  /** The scenario's groups, one row per SGRP line with the values after SGRP: the group's name first, its script sixth. */
  public String[][] arrGroupScript = new String[0][];
  /** For each script of the scenario's groups: its transaction, page and sync point names. */
  public LinkedHashMap<String, String[][]> linkedHashMapForTransPageSync = new LinkedHashMap<String, String[][]>();
  /** The scenario's keywords and values. */
  public Properties globalScenarioProp = new Properties();
}
