/*
 * Serves as the map key for graphs and vectors, with equality and hashing on the group id, graph
 * id and vector name only. The data index is an extra value that can be filled from GraphNames or
 * a setter without changing equality.
 */
package pac1.Bean;

import java.io.Serializable;

import pac1.Bean.GraphName.GraphNames;

/**
 * Unique key of one graph of a test run: its group id, graph id and vector name.
 * Two keys are equal when these three are equal.
 */
public class GraphUniqueKeyDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int groupId;
  private int graphId;
  private String vectorName;
  /**
   * -1 until it is set; it is left out of equals and hashCode, so keys with and without an index
   * still find the same map entries.
   */
  private int graphDataIndex = -1;

  public GraphUniqueKeyDTO(int groupId, int graphId, String vectorName)
  {
    this.groupId = groupId;
    this.graphId = graphId;
    this.vectorName = vectorName;
  }

  public GraphUniqueKeyDTO(int groupId, int graphId, String vectorName, GraphNames graphNames)
  {
    this(groupId, graphId, vectorName);
    // Stays -1 when graphNames is null or the run has no such graph and vector.
    if(graphNames != null)
      graphDataIndex = graphNames.getGraphDataIdxByGrpIdGraphIdVecName(groupId, graphId, vectorName);
  }

  public int getGroupId()
  {
    return groupId;
  }

  public int getGraphId()
  {
    return graphId;
  }

  public String getVectorName()
  {
    return vectorName;
  }

  public int getGraphDataIndex()
  {
    return graphDataIndex;
  }

  public void setGraphDataIndex(int graphDataIndex)
  {
    this.graphDataIndex = graphDataIndex;
  }

  public boolean equals(Object obj)
  {
    if(!(obj instanceof GraphUniqueKeyDTO))
      return false;
    GraphUniqueKeyDTO other = (GraphUniqueKeyDTO)obj;
    // A null vector name equals only another null vector name.
    return groupId == other.groupId && graphId == other.graphId
        && (vectorName == null ? other.vectorName == null : vectorName.equals(other.vectorName));
  }

  public int hashCode()
  {
    // Combines the same three fields as equals, so equal keys always hash alike.
    return (groupId * 31 + graphId) * 31 + (vectorName == null ? 0 : vectorName.hashCode());
  }

  public String toString()
  {
    // Prints group.graph.vector, for example "1.2.NA".
    return groupId + "." + graphId + "." + vectorName;
  }
}
