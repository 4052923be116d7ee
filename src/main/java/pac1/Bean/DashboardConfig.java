/*
 * Holds a run's report settings, which are fixed at construction since there are no setters. The
 * percentile array is stored as passed and returned as that same array, so a change by any holder
 * shows through to every reader.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * The report settings of a test run that the windows read: the percentiles shown for transactions
 * (e.g. 50, 90, 95, 99), the profile mode and the debug level.
 */
public class DashboardConfig implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int[] txPercentileNumbers;
  private int profileMode;
  private int debugLevel;

  public DashboardConfig(int[] txPercentileNumbers, int profileMode, int debugLevel)
  {
    this.txPercentileNumbers = txPercentileNumbers;
    this.profileMode = profileMode;
    this.debugLevel = debugLevel;
  }

  public int[] getTxPercentileNumbers()
  {
    return txPercentileNumbers;
  }

  public int getProfileMode()
  {
    return profileMode;
  }

  public int getDebugLevel()
  {
    return debugLevel;
  }
}
