/*
 * Stand-in for jnetpcap's org.jnetpcap.packet.JFlowKey: names one TCP connection by its two
 * endpoints (address:port), the same for both directions.
 */
package org.jnetpcap.packet;

public class JFlowKey
{
  private String low, high;

  JFlowKey(String endpoint1, String endpoint2)
  {
    boolean inOrder = endpoint1.compareTo(endpoint2) <= 0;
    low = inOrder ? endpoint1 : endpoint2;
    high = inOrder ? endpoint2 : endpoint1;
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof JFlowKey && low.equals(((JFlowKey) obj).low) && high.equals(((JFlowKey) obj).high);
  }

  @Override
  public int hashCode()
  {
    return low.hashCode() * 31 + high.hashCode();
  }

  @Override
  public String toString()
  {
    return low + " <-> " + high;
  }
}
