/*
 * Pairs a data key with a granularity for a request; both are set once by the constructor and are
 * visible only through toString, which PanelDataInfo.toString prints.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * Which data of a test run a request is about: the key of the data (e.g. "WholeScenario") and its
 * granularity in seconds (-1: the run's own).
 */
public class TestRunDataType implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String dataKey;
  private int granularity;

  public TestRunDataType(String dataKey, int granularity)
  {
    this.dataKey = dataKey;
    this.granularity = granularity;
  }

  public String toString()
  {
    return "TestRunDataType [dataKey=" + dataKey + ", granularity=" + granularity + "]";
  }
}
