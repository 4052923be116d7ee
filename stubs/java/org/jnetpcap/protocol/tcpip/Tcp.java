/*
 * Stand-in for jnetpcap's org.jnetpcap.protocol.tcpip.Tcp: the TCP header of a packet, decoded
 * by JPacket.hasHeader(Tcp).
 */
package org.jnetpcap.protocol.tcpip;

public class Tcp
{
  private int offset, headerLength, payloadLength, source, destination;

  private long seq;

  /** Reads the header at offset of a segment of length bytes; false when it does not fit. */
  public boolean decode(byte[] data, int offset, int length)
  {
    int dataOffset = ((data[offset + 12] & 0xF0) >> 4) * 4;
    if (dataOffset < 20 || dataOffset > length || offset + length > data.length)
      return false;
    this.offset = offset;
    headerLength = dataOffset;
    payloadLength = length - dataOffset;
    source = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    destination = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    seq = 0;
    for (int i = 4; i < 8; i++)
      seq = (seq << 8) | (data[offset + i] & 0xFF);
    return true;
  }

  public int getOffset()
  {
    return offset;
  }

  public int getHeaderLength()
  {
    return headerLength;
  }

  public int getPayloadLength()
  {
    return payloadLength;
  }

  public int source()
  {
    return source;
  }

  public int destination()
  {
    return destination;
  }

  public long seq()
  {
    return seq;
  }
}
