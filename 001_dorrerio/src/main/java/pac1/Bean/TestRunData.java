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
}
