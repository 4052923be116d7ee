/*
 * Gathers what the client's report windows need about a test run into one serialized object. It
 * holds partition settings, reporting flags, the run state, the scenario's groups and scripts,
 * start-time details, generator runs and time-window data. Most fields are public and are filled
 * directly; the run state and the partition values go through setters. The time-window map caches
 * TimeBasedTestRunData by key, and getTimeBasedTestRunDataByKey returns null for a key not yet
 * stored.
 */
package pac1.Bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;
import java.util.LinkedHashMap;

import pac1.Bean.GraphName.GraphNames;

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

  // Partition mode of the test run (0 when it is not partitioned) and its active partition's folder
  private int testRun_Partition_Type = 0;
  private String activePartitionDirName = null;

  public int getTestRun_Partition_Type()
  {
    return testRun_Partition_Type;
  }

  public String getActivePartitionDirName()
  {
    return activePartitionDirName;
  }

  /**
   * Sets both partition values in one call, so the type and the folder name always come from the
   * same call.
   */
  public void setActivePartition(int testRun_Partition_Type, String activePartitionDirName)
  {
    this.testRun_Partition_Type = testRun_Partition_Type;
    this.activePartitionDirName = activePartitionDirName;
  }

  // Read by the transaction detail window and the transaction percentiles

  public int reportingLevel = 1;
  public int readerRunMode = 0;
  public int showInitiated = 0;
  /** "Enable" or "" turns the drill-down links of the transaction window on, any other value off. */
  public String enableDrillDownReportLinkInTransWin = "";
  public int wanEnv = 0;
  public GraphNames graphNames;
  public DashboardConfig dashboardConfig;
  /** Running, Paused or Over. */
  private String testRunState = "Over";

  public void setTestRunState(String testRunState)
  {
    this.testRunState = testRunState;
  }

  /**
   * Setting a null state makes both checks throw NullPointerException.
   */
  public boolean isTestRunIsOver()
  {
    return testRunState.equals("Over");
  }

  public boolean isTestRunIsNotRunning()
  {
    // Only Running and Paused count as running; any other text, e.g. "Stopped", gives true.
    return !testRunState.equals("Running") && !testRunState.equals("Paused");
  }

  /** Control state of a running test run. */
  public static class TestCtrlData implements Serializable
  {
    private static final long serialVersionUID = 1L;
    private boolean paused;

    public TestCtrlData(boolean paused)
    {
      this.paused = paused;
    }

    public boolean isPaused()
    {
      return paused;
    }
  }

  /**
   * Starts as not paused.
   */
  public TestCtrlData testCtrlData = new TestCtrlData(false);

  /** The scenario's groups, one row per SGRP line with the values after SGRP: the group's name first, its script sixth. */
  public String[][] arrGroupScript = new String[0][];
  /** For each script of the scenario's groups: its transaction, page and sync point names. */
  public LinkedHashMap<String, String[][]> linkedHashMapForTransPageSync = new LinkedHashMap<String, String[][]>();
  /** The scenario's keywords and values. */
  public Properties globalScenarioProp = new Properties();

  // Read by the compare-transactions window and the percentile charts; the server fills them from
  // the run's testrun.conf (START_TIME "MM/dd/yy HH:mm:ss", TIME_ZONE, NETCACHE, GENERATORS).
  public String trTimeZone = "UTC";
  /**
   * The empty string and 0 stay in place until the start time is set.
   */
  public String trStartTime = "";
  public long trStartTimeStamp = 0;
  public int netCacheApplied = 0;
  /** The generators of a controller's run with their own test run numbers, in order. */
  public LinkedHashMap<String, Integer> generatorTestRuns = new LinkedHashMap<String, Integer>();
  /** The time-window data obtained from the server, by time key (e.g. SPECIFIED_TIME_<start>_<end>). */
  public HashMap<String, TimeBasedTestRunData> hmTimeBasedTestRunData = new HashMap<String, TimeBasedTestRunData>();

  public TimeBasedTestRunData getTimeBasedTestRunDataByKey(String graphTimeKey)
  {
    // A key that was never stored gives null, so callers must check before use.
    return hmTimeBasedTestRunData.get(graphTimeKey);
  }
}
