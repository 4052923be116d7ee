/*
 * Describes one panel of a percentile request: its graphs, data key, test run data type, time
 * window and unique keys. The owner fills it through the setters and hands it on inside a
 * PercentileDataDTO. The list getters return the live lists, so adding to them changes this
 * object. startTime and endTime default to "NA", so a caller that sets no window asks for the
 * whole run.
 */
package pac1.Bean.Percentile;

import java.io.Serializable;
import java.util.ArrayList;

import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.TestRunDataType;

/**
 * The graphs of one panel whose percentiles are asked for, the time window ("NA" for the whole
 * run, else elapsed HH:MM:SS) and the unique keys (e.g. "CONTROLLER") the data is taken for.
 */
public class PanelDataInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int debugLevel;
  private String dataKey;
  private TestRunDataType testRunDataType;
  private ArrayList<GraphUniqueKeyDTO> graphUniqueKeyList = new ArrayList<GraphUniqueKeyDTO>();
  private String startTime = "NA";
  private String endTime = "NA";
  private ArrayList<String> uniqueKey = new ArrayList<String>();

  public PanelDataInfo(int debugLevel)
  {
    this.debugLevel = debugLevel;
  }

  public void setDataKey(String dataKey)
  {
    this.dataKey = dataKey;
  }

  public void setTestRunDataType(TestRunDataType testRunDataType)
  {
    this.testRunDataType = testRunDataType;
  }

  public ArrayList<GraphUniqueKeyDTO> getGraphUniqueKeyList()
  {
    return graphUniqueKeyList;
  }

  /**
   * Replaces the list rather than copying it; passing null makes the getter return null later.
   */
  public void setGraphUniqueKeyList(ArrayList<GraphUniqueKeyDTO> graphUniqueKeyList)
  {
    this.graphUniqueKeyList = graphUniqueKeyList;
  }

  public String getStartTime()
  {
    return startTime;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }

  public String getEndTime()
  {
    return endTime;
  }

  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }

  public ArrayList<String> getUniqueKey()
  {
    return uniqueKey;
  }

  /**
   * Replaces the list as given; later changes to the caller's list show up here.
   */
  public void setUniqueKey(ArrayList<String> uniqueKey)
  {
    this.uniqueKey = uniqueKey;
  }

  public String toString()
  {
    // PercentileDataDTO.toString prints its panel list, so this text ends up inside that log line
    // too; debugLevel is not printed.
    return "PanelDataInfo [dataKey=" + dataKey + ", " + testRunDataType + ", graphs=" + graphUniqueKeyList + ", startTime=" + startTime + ", endTime=" + endTime + ", uniqueKey=" + uniqueKey + "]";
  }
}
