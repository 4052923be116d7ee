/*
 * Immutable serializable pair of a test run's partition mode and active partition name; both
 * values are set once by the constructor and only read afterwards.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * Settings of a test run handed to a window by the web dashboard: the partition mode and the
 * active partition's folder name.
 */
public class ParamInitializerDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * These defaults are always overwritten, because the constructor is the only place that sets the
   * fields.
   */
  private int testRun_Partition_Type = 0;
  private String activePartitionName = null;

  public ParamInitializerDTO(int testRun_Partition_Type, String activePartitionName)
  {
    this.testRun_Partition_Type = testRun_Partition_Type;
    this.activePartitionName = activePartitionName;
  }

  /** 0 when the test run is not partitioned. */
  public int getTestRun_Partition_Type()
  {
    return testRun_Partition_Type;
  }

  public String getActivePartitionName()
  {
    return activePartitionName;
  }
}
