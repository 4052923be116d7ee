/*
 * Carries a percentile request and its answer. The client sets the run number, the panels and the
 * mode values. The answer comes back in percentileDataMap, where each graph and unique-key pair
 * maps to one PercentileInfo, together with a label for the time window. The map starts empty and
 * is reached only through its getter, which returns the live map to be filled.
 */
package pac1.Bean.Percentile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Request and answer of the percentiles of a test run's graphs: the request names the panels, the
 * answer brings the percentiles of each graph and unique key, and a label of the time window.
 */
public class PercentileDataDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int testRunNumber;
  private ArrayList<PanelDataInfo> panelDataInfoList;
  private int debugLevel;
  private int profileMode;
  /**
   * graphType, profileMode and partitionModeEnabled have setters only; within this class they are
   * read only by toString.
   */
  private byte graphType;
  private boolean partitionModeEnabled;
  /**
   * Lookups rely on PercentileDataKey's equals and hashCode, so a key newly built from an equal
   * graph and unique key finds the stored entry.
   */
  private HashMap<PercentileDataKey, PercentileInfo> percentileDataMap = new HashMap<PercentileDataKey, PercentileInfo>();
  /**
   * The "percentle" spelling is part of the getter and setter names and must be used as it stands
   * when calling them.
   */
  private String percentleTimeLabel;

  public PercentileDataDTO(int testRunNumber, ArrayList<PanelDataInfo> panelDataInfoList, int debugLevel)
  {
    this.testRunNumber = testRunNumber;
    this.panelDataInfoList = panelDataInfoList;
    this.debugLevel = debugLevel;
  }

  public int getTestRunNumber()
  {
    return testRunNumber;
  }

  public ArrayList<PanelDataInfo> getPanelDataInfoList()
  {
    return panelDataInfoList;
  }

  public void setProfileMode(int profileMode)
  {
    this.profileMode = profileMode;
  }

  public void setGraphType(byte graphType)
  {
    this.graphType = graphType;
  }

  public void setPartitionModeEnabled(boolean partitionModeEnabled)
  {
    this.partitionModeEnabled = partitionModeEnabled;
  }

  public HashMap<PercentileDataKey, PercentileInfo> getPercentileDataMap()
  {
    return percentileDataMap;
  }

  public String getPercentleTimeLabel()
  {
    return percentleTimeLabel;
  }

  public void setPercentleTimeLabel(String percentleTimeLabel)
  {
    this.percentleTimeLabel = percentleTimeLabel;
  }

  public String toString()
  {
    // The result map, the time label and debugLevel are left out of this text.
    return "PercentileDataDTO [testRun=" + testRunNumber + ", panels=" + panelDataInfoList + ", profileMode=" + profileMode + ", graphType=" + graphType + ", partitionMode=" + partitionModeEnabled + "]";
  }
}
