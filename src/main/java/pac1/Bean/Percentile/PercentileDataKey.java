/*
 * Composite key of a graph and a unique key for the percentile result map. equals and hashCode
 * both use both parts, so two separately built keys with equal parts find the same entry.
 */
package pac1.Bean.Percentile;

import java.io.Serializable;

import pac1.Bean.GraphUniqueKeyDTO;

/**
 * Key of the percentiles of one graph for one unique key (e.g. "CONTROLLER"). Two keys are equal
 * when both parts are equal.
 */
public class PercentileDataKey implements Serializable
{
  private static final long serialVersionUID = 1L;
  private GraphUniqueKeyDTO graphUniqueKeyDTO;
  private String uniqueKey;

  public PercentileDataKey(GraphUniqueKeyDTO graphUniqueKeyDTO, String uniqueKey)
  {
    this.graphUniqueKeyDTO = graphUniqueKeyDTO;
    this.uniqueKey = uniqueKey;
  }

  public boolean equals(Object obj)
  {
    if(!(obj instanceof PercentileDataKey))
      return false;
    PercentileDataKey other = (PercentileDataKey)obj;
    // Both parts must be non-null; a null part on this side makes equals throw
    // NullPointerException.
    return graphUniqueKeyDTO.equals(other.graphUniqueKeyDTO) && uniqueKey.equals(other.uniqueKey);
  }

  public int hashCode()
  {
    // Combines the two hashes with multiplier 31, so keys that are equal under equals always get
    // equal hashes, as HashMap requires.
    return graphUniqueKeyDTO.hashCode() * 31 + uniqueKey.hashCode();
  }

  public String toString()
  {
    return graphUniqueKeyDTO + "/" + uniqueKey;
  }
}
