/*
 * Stand-in for jnetpcap's org.jnetpcap.protocol.tcpip.Http: a TCP payload is HTTP when it opens
 * with a request line ("GET /a HTTP/1.1") or a status line ("HTTP/1.1 200 OK").
 */
package org.jnetpcap.protocol.tcpip;

import org.jnetpcap.packet.AbstractMessageHeader;

public class Http extends AbstractMessageHeader
{
  /** Looks at the first line of the payload at offset; false when it is neither kind of line. */
  public boolean decode(byte[] data, int offset, int length)
  {
    int end = offset;
    while (end < offset + length && data[end] != '\n')
      end++;
    String firstLine = new String(data, offset, end - offset, java.nio.charset.StandardCharsets.ISO_8859_1).trim();
    String[] words = firstLine.split(" ");
    if (firstLine.startsWith("HTTP/"))
      messageType = MessageType.RESPONSE;
    else if (words.length == 3 && words[2].startsWith("HTTP/") && words[0].matches("[A-Z]+"))
      messageType = MessageType.REQUEST;
    else
      return false;
    return true;
  }
}
