/*
 * Gives other reporting code a TestRunDataType for a data key and granularity, logging the request
 * only when debugLevel is above zero.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import pac1.Bean.Log;
import pac1.Bean.TestRunDataType;

/**
 * Detail window of several transactions; the percentile details take from it the data type of an
 * existing data key.
 */
public class MultiTransactionDetailWindow
{
  private static String className = "MultiTransactionDetailWindow";

  /** The data type of the existing data key (e.g. "WholeScenario") at the given granularity (-1: the run's own). */
  public static TestRunDataType getTestRunDataTypeForGranularityByExistingKey(int debugLevel, String dataKey, int granularity)
  {
    if(debugLevel > 0)
      Log.debugLogAlways(className, "getTestRunDataTypeForGranularityByExistingKey", "", "", "dataKey = " + dataKey + ", granularity = " + granularity);
    // A new object is built on each call; nothing is cached here.
    return new TestRunDataType(dataKey, granularity);
  }
}
