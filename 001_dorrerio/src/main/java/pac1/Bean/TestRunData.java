package pac1.Bean;

import java.io.Serializable;
import java.util.HashMap;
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

  // Members read by the compare-transactions window and the percentile charts; the server fills
  // them from the run's testrun.conf (START_TIME "MM/dd/yy HH:mm:ss", TIME_ZONE, NETCACHE,
  // SHOW_INITIATED, PARTITION_TYPE, GENERATORS) and graph_names.dat.
  public String trTimeZone = "UTC";
  public String trStartTime = "";
  public long trStartTimeStamp = 0;
  public int netCacheApplied = 0;
  public int showInitiated = 0;
  public int testRunPartitionType = 0;
  public GraphNames graphNames;
  /** The generators of a controller's run with their own test run numbers, in order. */
  public LinkedHashMap<String, Integer> generatorTestRuns = new LinkedHashMap<String, Integer>();
  /** The time-window data obtained from the server, by time key (e.g. SPECIFIED_TIME_<start>_<end>). */
  public HashMap<String, TimeBasedTestRunData> hmTimeBasedTestRunData = new HashMap<String, TimeBasedTestRunData>();

  public int getTestRun_Partition_Type()
  {
    return testRunPartitionType;
  }

  public TimeBasedTestRunData getTimeBasedTestRunDataByKey(String graphTimeKey)
  {
    return hmTimeBasedTestRunData.get(graphTimeKey);
  }
}
