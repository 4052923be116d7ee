/*
 * Stand-in for jnetpcap's org.jnetpcap.packet.JFlowMap: the flows that Pcap.loop fills, one per
 * TCP connection, in the order their first packet was read. Frames without TCP are not kept.
 */
package org.jnetpcap.packet;

import java.util.LinkedHashMap;

public class JFlowMap extends LinkedHashMap<JFlowKey, JFlow>
{
  public void nextPacket(JPacket packet, Object user)
  {
    JFlowKey key = packet.getFlowKey();
    if (key == null)
      return;
    JFlow flow = get(key);
    if (flow == null)
    {
      flow = new JFlow(key);
      put(key, flow);
    }
    flow.add(packet);
  }
}
