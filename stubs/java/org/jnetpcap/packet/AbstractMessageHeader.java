/*
 * Stand-in for jnetpcap's org.jnetpcap.packet.AbstractMessageHeader: the kind of a text protocol
 * message.
 */
package org.jnetpcap.packet;

public abstract class AbstractMessageHeader
{
  public enum MessageType
  {
    REQUEST, RESPONSE
  }

  protected MessageType messageType;

  public MessageType getMessageType()
  {
    return messageType;
  }
}
