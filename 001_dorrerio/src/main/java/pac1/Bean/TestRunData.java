package pac1.Bean;

import java.io.Serializable;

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

  // Read by the transaction detail window and the transaction percentiles

  public int reportingLevel = 1;
  public int readerRunMode = 0;
  public int showInitiated = 0;
  /** "Enable" or "" turns the drill-down links of the transaction window on, any other value off. */
  public String enableDrillDownReportLinkInTransWin = "";
  public int wanEnv = 0;
  public GraphNames graphNames;
  public DashboardConfig dashboardConfig;
  private int testRunPartitionType = 0;
  /** Running, Paused or Over. */
  private String testRunState = "Over";

  public int getTestRun_Partition_Type()
  {
    return testRunPartitionType;
  }

  public void setTestRun_Partition_Type(int testRunPartitionType)
  {
    this.testRunPartitionType = testRunPartitionType;
  }

  public void setTestRunState(String testRunState)
  {
    this.testRunState = testRunState;
  }

  public boolean isTestRunIsOver()
  {
    return testRunState.equals("Over");
  }

  public boolean isTestRunIsNotRunning()
  {
    return !testRunState.equals("Running") && !testRunState.equals("Paused");
  }
}
