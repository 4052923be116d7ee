/*
 * Serializable container of report data with public fields and no logic. The two percentile
 * vectors pair data with legend by index, and the two slab-count vectors pair counts with SlabInfo
 * arrays by index.
 */
package pac1.Bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * Report data of a test run as the server sends it: one double[101] (percentiles 0 to 100) per
 * percentile graph with its legend, and one count array per slab-count graph with its SlabInfo[].
 */
public class ReportDataChangedGranularity implements Serializable
{
  private static final long serialVersionUID = 1L;
  public data msgData = new data();
  public Vector vecPercentileData = new Vector();
  public Vector vecPercentileStrLegend = new Vector();
  public Vector vecSlabCountData = new Vector();
  public Vector vecSlabCountInfo = new Vector();
}
