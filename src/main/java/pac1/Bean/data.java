/*
 * Serializable type with no fields of its own, so it carries no values when sent.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * The message data of a report reply, carried from the server in ReportDataChangedGranularity and
 * kept by the percentile charts.
 */
public class data implements Serializable
{
  private static final long serialVersionUID = 1L;
}
