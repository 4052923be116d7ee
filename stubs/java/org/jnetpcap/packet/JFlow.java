/*
 * Stand-in for jnetpcap's org.jnetpcap.packet.JFlow: the packets of one TCP connection, both
 * directions, in capture order.
 */
package org.jnetpcap.packet;

import java.util.ArrayList;
import java.util.List;

public class JFlow
{
  private JFlowKey key;

  private List<JPacket> packets = new ArrayList<JPacket>();

  JFlow(JFlowKey key)
  {
    this.key = key;
  }

  void add(JPacket packet)
  {
    packets.add(packet);
  }

  public List<JPacket> getAll()
  {
    return packets;
  }

  public JFlowKey getKey()
  {
    return key;
  }
}
