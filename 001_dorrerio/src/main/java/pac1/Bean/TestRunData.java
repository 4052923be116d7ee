package pac1.Bean;

import java.io.Serializable;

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

  public void setActivePartition(int testRun_Partition_Type, String activePartitionDirName)
  {
    this.testRun_Partition_Type = testRun_Partition_Type;
    this.activePartitionDirName = activePartitionDirName;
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

  public TestCtrlData testCtrlData = new TestCtrlData(false);
  private boolean testRunIsOver = true;

  public boolean isTestRunIsOver()
  {
    return testRunIsOver;
  }

  public void setTestRunIsOver(boolean testRunIsOver)
  {
    this.testRunIsOver = testRunIsOver;
  }
}
