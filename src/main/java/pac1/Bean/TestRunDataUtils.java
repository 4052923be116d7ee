/*
 * Combines each vector's statistics for one graph into a single pooled standard deviation over all
 * the vectors' samples.
 */
package pac1.Bean;

import java.util.ArrayList;

import pac1.Bean.GraphName.GraphNames;

/**
 * Calculations over the graph statistics of a test run.
 */
public class TestRunDataUtils
{
  private static String className = "TestRunDataUtils";

  /**
   * The standard deviation of the samples of all the given vectors of one graph taken together,
   * from each vector's count, average and standard deviation. Vectors without statistics are
   * left out; 0 when there are no samples.
   */
  public static double getStanderdDeviationByGraphStat(TimeBasedTestRunData timeBasedTestRunData, ArrayList<String> vectorNames, int groupId, int graphId, GraphNames graphNames)
  {
    Log.debugLog(className, "getStanderdDeviationByGraphStat", "", "", "Method called. vectorNames = " + vectorNames);
    double count = 0, sum = 0, sumOfSquares = 0;
    for(String vectorName : vectorNames)
    {
      GraphStats stats = timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(groupId, graphId, vectorName, graphNames));
      // Missing or empty vectors are skipped, so they add no samples and do not count towards the
      // divisor.
      if(stats == null || stats.getCount() == 0)
        continue;
      count += stats.getCount();
      sum += stats.getCount() * stats.getAvgData();
      // Rebuilds each vector's sum of squares from its variance: since sd² = mean of x² − avg²,
      // the sum of x² is count·(sd² + avg²).
      sumOfSquares += stats.getCount() * (stats.getStdDev() * stats.getStdDev() + stats.getAvgData() * stats.getAvgData());
    }
    if(count == 0)
      return 0;
    double avg = sum / count;
    // Pooled variance is the mean of x² minus avg². E.g. vectors (count 2, avg 1, sd 0) and (count
    // 2, avg 3, sd 0) give sum 8 and squares 20, so avg is 2, the variance is 20/4 − 4 = 1 and the
    // result is 1. Math.max(0, …) stops a slightly negative rounding result from producing NaN.
    return Math.sqrt(Math.max(0, sumOfSquares / count - avg * avg));
  }
}
