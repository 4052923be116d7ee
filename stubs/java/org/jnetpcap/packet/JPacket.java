/*
 * Stand-in for jnetpcap's org.jnetpcap.packet.JPacket: one captured frame. It decodes Ethernet,
 * IPv4 and TCP from the raw bytes; other frames have no TCP header.
 */
package org.jnetpcap.packet;

import org.jnetpcap.PcapHeader;
import org.jnetpcap.protocol.tcpip.Http;
import org.jnetpcap.protocol.tcpip.Tcp;

public class JPacket
{
  private byte[] data;

  private PcapHeader captureHeader;

  private long frameNumber;

  /** Offset of the IPv4 header and of the TCP header, -1 when the frame carries none. */
  private int ipOffset = -1, tcpOffset = -1;

  /** TCP header and payload length, as the IPv4 total length gives it (padding left out). */
  private int tcpLength;

  public JPacket(byte[] data, long timestampInNanos, long frameNumber)
  {
    this.data = data;
    this.captureHeader = new PcapHeader(timestampInNanos);
    this.frameNumber = frameNumber;

    // Ethernet: type 0x0800 is IPv4; IPv4: protocol 6 is TCP, not a later fragment
    if (data.length >= 14 + 20 && getUShort(12) == 0x0800 && (data[14] & 0xF0) == 0x40)
    {
      int ipHeaderLength = (data[14] & 0x0F) * 4;
      int totalLength = getUShort(16);
      boolean firstFragment = (getUShort(20) & 0x1FFF) == 0;
      if (data[23] == 6 && firstFragment && 14 + ipHeaderLength + 20 <= data.length)
      {
        ipOffset = 14;
        tcpOffset = 14 + ipHeaderLength;
        tcpLength = Math.min(totalLength, data.length - 14) - ipHeaderLength;
      }
    }
  }

  private int getUShort(int offset)
  {
    return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
  }

  public boolean hasHeader(Tcp tcp)
  {
    return tcpOffset >= 0 && tcp.decode(data, tcpOffset, tcpLength);
  }

  public boolean hasHeader(Http http)
  {
    Tcp tcp = new Tcp();
    if (!hasHeader(tcp) || tcp.getPayloadLength() <= 0)
      return false;
    return http.decode(data, tcp.getOffset() + tcp.getHeaderLength(), tcp.getPayloadLength());
  }

  /**
   * Only a TCP payload counts here, whereas jnetpcap also reports a Payload header for bytes left
   * undecoded behind other protocols such as UDP.
   */
  public boolean hasHeader(Payload payload)
  {
    Tcp tcp = new Tcp();
    return hasHeader(tcp) && tcp.getPayloadLength() > 0;
  }

  public int size()
  {
    return data.length;
  }

  /** Copies array.length bytes from offset into array. */
  public byte[] getByteArray(int offset, byte[] array)
  {
    System.arraycopy(data, offset, array, 0, array.length);
    return array;
  }

  public PcapHeader getCaptureHeader()
  {
    return captureHeader;
  }

  public long getFrameNumber()
  {
    return frameNumber;
  }

  /** The TCP connection of this frame (both directions give the same key), or null. */
  JFlowKey getFlowKey()
  {
    Tcp tcp = new Tcp();
    if (!hasHeader(tcp))
      return null;
    String a = address(ipOffset + 12) + ":" + tcp.source();
    String b = address(ipOffset + 16) + ":" + tcp.destination();
    return new JFlowKey(a, b);
  }

  private String address(int offset)
  {
    return (data[offset] & 0xFF) + "." + (data[offset + 1] & 0xFF) + "." + (data[offset + 2] & 0xFF) + "." + (data[offset + 3] & 0xFF);
  }
}
