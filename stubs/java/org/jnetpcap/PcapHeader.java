/*
 * Stand-in for jnetpcap's org.jnetpcap.PcapHeader: the capture time of one packet.
 */
package org.jnetpcap;

public class PcapHeader
{
  private long timestampInNanos;

  public PcapHeader(long timestampInNanos)
  {
    this.timestampInNanos = timestampInNanos;
  }

  public long timestampInNanos()
  {
    return timestampInNanos;
  }

  public long timestampInMillis()
  {
    return timestampInNanos / 1000000L;
  }
}
