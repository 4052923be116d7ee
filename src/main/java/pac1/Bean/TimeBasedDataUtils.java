/*
 * Static helper that records a graph's data index on its GraphUniqueKeyDTO, changing that key
 * object in place, so every holder of the same DTO sees the new index.
 */
package pac1.Bean;

import pac1.Bean.GraphName.GraphNames;

/**
 * Helpers for the time based data of a test run's graphs.
 */
public class TimeBasedDataUtils
{
  /**
   * Gives the graph key its data index in the run's graphs. The graph definitions hold no formula
   * or data type of their own, so the index is all that is set.
   */
  public static void setGraphDataFormulaAndDataTypeIndex(GraphNames graphNames, GraphUniqueKeyDTO graphUniqueKeyDTO, int graphDataIndex)
  {
    graphUniqueKeyDTO.setGraphDataIndex(graphDataIndex);
  }
}
