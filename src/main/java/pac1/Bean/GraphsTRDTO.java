/*
 * Pairs a test run number with its graph keys. Both are set once in the constructor, and the list
 * is kept as passed, so later changes made to it by the caller show through.
 */
package pac1.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The test run number of the controller ("Overall") or of one generator, with its graphs.
 */
public class GraphsTRDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int trNum;
  private List<GraphUniqueKeyDTO> graphUniqueKeyDTOList;

  public GraphsTRDTO(int trNum, List<GraphUniqueKeyDTO> graphUniqueKeyDTOList)
  {
    this.trNum = trNum;
    this.graphUniqueKeyDTOList = graphUniqueKeyDTOList;
  }

  public int getTrNum()
  {
    return trNum;
  }

  public List<GraphUniqueKeyDTO> getGraphUniqueKeyDTOList()
  {
    return graphUniqueKeyDTOList;
  }
}
