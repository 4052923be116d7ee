/*
 * Holds statistics that are set once in the constructor and only read afterwards. Nothing here
 * computes them, so the values mean exactly what the caller passed in. The count is a long, so
 * sample counts beyond the int range fit.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * Statistics of one graph over a time window: minimum, maximum, average, standard deviation and
 * the number of samples.
 */
public class GraphStats implements Serializable
{
  private static final long serialVersionUID = 1L;
  private double minData;
  private double maxData;
  private double avgData;
  private double stdDev;
  private long count;

  public GraphStats(double minData, double maxData, double avgData, double stdDev, long count)
  {
    this.minData = minData;
    this.maxData = maxData;
    this.avgData = avgData;
    this.stdDev = stdDev;
    this.count = count;
  }

  public double getMinData() { return minData; }
  public double getMaxData() { return maxData; }
  public double getAvgData() { return avgData; }
  public double getStdDev() { return stdDev; }
  public long getCount() { return count; }
}
