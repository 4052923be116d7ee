/*
 * Holds one test run's details, set once in the constructor and read back through getters; with no
 * setters, a changed field needs a new object.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * One test run as listed by the server: number, test name, project, sub-project, scenario and
 * whether it is an NC test.
 */
public class TestRunInfo implements Serializable
{
  /**
   * Fixed serialization version, so objects serialized under a different value fail to deserialize
   * into this class.
   */
  private static final long serialVersionUID = 1L;
  private int testRun;
  private String testName;
  private String projName;
  private String subProjName;
  private String scenarioName;
  private boolean ncTest;

  /**
   * Stores the arguments as given, with no checks for null or range.
   */
  public TestRunInfo(int testRun, String testName, String projName, String subProjName, String scenarioName, boolean ncTest)
  {
    this.testRun = testRun;
    this.testName = testName;
    this.projName = projName;
    this.subProjName = subProjName;
    this.scenarioName = scenarioName;
    this.ncTest = ncTest;
  }

  public int getTestRun()
  {
    return testRun;
  }

  public String getTRTestName()
  {
    return testName;
  }

  public String getTrProjName()
  {
    return projName;
  }

  public String getTrSubProjName()
  {
    return subProjName;
  }

  public String getTRScenarioName()
  {
    return scenarioName;
  }

  public boolean isNCTest()
  {
    return ncTest;
  }
}
