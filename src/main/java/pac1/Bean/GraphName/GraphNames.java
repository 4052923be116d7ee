/*
 * Parses the definition lines in a single pass into four ordered maps: group name and description
 * by id, graph name, description and pdfId by "groupId.graphId", and each graph-vector key's data
 * index and pdf data index. Both counters advance only as keys are read, so indexes match file
 * order. All lookups afterwards are map reads that return null, "", or -1 when nothing is found.
 */
package pac1.Bean.GraphName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;

/**
 * Names, descriptions and data positions of the graphs of a test run, read from the run's graph
 * definitions (file graph_names.dat of the test run). Lines:
 *   Group|groupId|groupName|groupDescription
 *   Graph|groupId|graphId|graphName|graphDescription|pdfId|vector1,vector2,...
 * A graph without vectors has the single vector "NA". Each graph and vector has a data index in
 * the order of the file; the graphs with a percentile data file (pdfId other than -1) are also
 * numbered in that order for their pdf data index.
 */
public class GraphNames implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static String className = "GraphNames";

  private LinkedHashMap<Integer, String[]> groups = new LinkedHashMap<Integer, String[]>();
  /**
   * Keyed by "groupId.graphId"; the value holds name, description and the trimmed pdfId.
   */
  private LinkedHashMap<String, String[]> graphs = new LinkedHashMap<String, String[]>();
  private LinkedHashMap<GraphUniqueKeyDTO, Integer> graphDataIndexes = new LinkedHashMap<GraphUniqueKeyDTO, Integer>();
  /**
   * Holds only vectors of graphs whose pdfId is not -1, numbered by their own counter.
   */
  private LinkedHashMap<GraphUniqueKeyDTO, Long> pdfDataIndexes = new LinkedHashMap<GraphUniqueKeyDTO, Long>();

  public GraphNames(List<String> definitionLines)
  {
    int dataIndex = 0;
    long pdfDataIndex = 0;
    for(String line : definitionLines)
    {
      // The -1 limit keeps trailing empty fields, so a graph line ending in "|" still has an empty
      // seventh field and counts as having no vectors.
      String[] fields = line.split("\\|", -1);
      // A non-numeric id throws NumberFormatException out of the constructor; it is not caught.
      if(fields[0].equals("Group") && fields.length >= 4)
        groups.put(Integer.parseInt(fields[1].trim()), new String[]{fields[2], fields[3]});
      else if(fields[0].equals("Graph") && fields.length >= 7)
      {
        int groupId = Integer.parseInt(fields[1].trim());
        int graphId = Integer.parseInt(fields[2].trim());
        graphs.put(groupId + "." + graphId, new String[]{fields[3], fields[4], fields[5].trim()});
        // The split drops trailing empty pieces, and each vector is trimmed before it becomes part
        // of a key.
        String[] vectors = fields[6].trim().length() == 0 ? new String[]{"NA"} : fields[6].split(",");
        for(String vector : vectors)
        {
          GraphUniqueKeyDTO key = new GraphUniqueKeyDTO(groupId, graphId, vector.trim());
          // For example, Graph|1|2|CPU|d|-1|a,b followed by Graph|1|3|Mem|d|5| gives data indexes
          // 1.2.a=0, 1.2.b=1 and 1.3.NA=2, and the pdf index 1.3.NA=0. A repeated key takes the
          // later index but keeps its first position in the map.
          graphDataIndexes.put(key, dataIndex++);
          if(!fields[5].trim().equals("-1"))
            pdfDataIndexes.put(key, pdfDataIndex++);
        }
      }
      else if(line.trim().length() > 0)
        Log.errorLog(className, "GraphNames", "", "", "Invalid graph definition line = " + line);
    }
  }

  public String getGroupNameByGroupId(int groupId)
  {
    String[] group = groups.get(groupId);
    // Returns null for an unknown group, while the description method returns "".
    return group == null ? null : group[0];
  }

  public String getGroupDescriptionByGroupId(int groupId)
  {
    String[] group = groups.get(groupId);
    return group == null ? "" : group[1];
  }

  /** The graph's name, followed by " - vectorName" when withVectorName is true and it has one. */
  public String getGraphNameByGraphUniqueKeyDTO(GraphUniqueKeyDTO key, boolean withVectorName)
  {
    // The vector name plays no part in the graph lookup, so every vector of a graph shares its
    // name and description.
    String[] graph = graphs.get(key.getGroupId() + "." + key.getGraphId());
    if(graph == null)
      return null;
    if(withVectorName && key.getVectorName() != null && !key.getVectorName().equals("NA"))
      return graph[0] + " - " + key.getVectorName();
    return graph[0];
  }

  public String getGraphDescriptionByGraphUniqueKeyDTO(GraphUniqueKeyDTO key)
  {
    String[] graph = graphs.get(key.getGroupId() + "." + key.getGraphId());
    return graph == null ? "" : graph[1];
  }

  /** Data index of the graph and vector, -1 when the run has no such graph. */
  public int getGraphDataIdxByGrpIdGraphIdVecName(int groupId, int graphId, String vectorName)
  {
    Integer index = graphDataIndexes.get(new GraphUniqueKeyDTO(groupId, graphId, vectorName));
    return index == null ? -1 : index;
  }

  /** Id of the graph's percentile data file, -1 when it has none. */
  public short getPDFIdByGraphUniqueKeyDTO(GraphUniqueKeyDTO key)
  {
    String[] graph = graphs.get(key.getGroupId() + "." + key.getGraphId());
    // The stored pdfId is parsed on every call, so a non-numeric value throws here rather than
    // during construction.
    return graph == null ? -1 : Short.parseShort(graph[2]);
  }

  /** Position of the graph and vector in the percentile data, -1 when it has none. */
  public long getPDFDataIndexByGraphUniqueKeyDTO(GraphUniqueKeyDTO key)
  {
    Long index = pdfDataIndexes.get(key);
    return index == null ? -1 : index;
  }

  /** The vector names of the group's graphs, each once, in the order of the definitions. */
  public String[] getVectorNamesArrByGroupId(int groupId)
  {
    ArrayList<String> vectors = new ArrayList<String>();
    // Scans every key in definition order, so a vector shared by several graphs in the group is
    // listed once, at its first appearance.
    for(GraphUniqueKeyDTO key : graphDataIndexes.keySet())
      if(key.getGroupId() == groupId && !vectors.contains(key.getVectorName()))
        vectors.add(key.getVectorName());
    return vectors.toArray(new String[vectors.size()]);
  }

  /** The keys of all graphs and vectors of the run, in the order of the definitions. */
  public GraphUniqueKeyDTO[] getAllGraphUniqueKeyDTO()
  {
    return graphDataIndexes.keySet().toArray(new GraphUniqueKeyDTO[graphDataIndexes.size()]);
  }
}
