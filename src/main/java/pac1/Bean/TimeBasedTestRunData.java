/*
 * Serializable result that pairs a test run's graph names with per-graph statistics for one time
 * window, looked up by GraphUniqueKeyDTO.
 */
package pac1.Bean;

import java.io.Serializable;
import java.util.HashMap;

import pac1.Bean.GraphName.GraphNames;

/**
 * The graph statistics of a test run over one time window (e.g. "SPECIFIED_TIME_<start>_<end>"),
 * as computed by the server from the run's records in that window.
 */
public class TimeBasedTestRunData implements Serializable
{
  private static final long serialVersionUID = 1L;
  private GraphNames graphNames;
  /**
   * Looked up with HashMap.get, so a key finds its statistics only when GraphUniqueKeyDTO's equals
   * and hashCode match those of the key the map was filled with.
   */
  private HashMap<GraphUniqueKeyDTO, GraphStats> graphStats;

  public TimeBasedTestRunData(GraphNames graphNames, HashMap<GraphUniqueKeyDTO, GraphStats> graphStats)
  {
    this.graphNames = graphNames;
    this.graphStats = graphStats;
  }

  /** The statistics of the graph, null when the window has none for it. */
  public GraphStats getGraphStatByGraphUniqueKeyDTO(GraphUniqueKeyDTO graphUniqueKeyDTO)
  {
    return graphStats.get(graphUniqueKeyDTO);
  }

  public GraphNames getGraphNamesObj()
  {
    return graphNames;
  }
}
