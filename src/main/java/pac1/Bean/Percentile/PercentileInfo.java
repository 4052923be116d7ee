/*
 * Holds one graph's percentile values, indexed by percent, together with its sample count, as
 * returned in the percentile answer.
 */
package pac1.Bean.Percentile;

import java.io.Serializable;

/**
 * The percentiles 0 to 100 of one graph's samples (in seconds) and the number of samples.
 */
public class PercentileInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  private double[] percentiles;
  private int count;

  public PercentileInfo(double[] percentiles, int count)
  {
    this.percentiles = percentiles;
    this.count = count;
  }

  /** The value below or at which pct percent of the samples lie. */
  public double getPercentile(int pct)
  {
    // pct is a direct array index, e.g. 90 gives the 90th percentile; a value outside the array
    // throws ArrayIndexOutOfBoundsException.
    return percentiles[pct];
  }

  public String toString()
  {
    // Reads indexes 50 and 100, so the array needs at least 101 entries.
    return "PercentileInfo [count=" + count + ", 50=" + percentiles[50] + ", 100=" + percentiles[100] + "]";
  }
}
