/*
 * Stand-in for jnetpcap's org.jnetpcap.packet.Payload: JPacket.hasHeader(Payload) tells whether
 * the frame's TCP segment carries data.
 */
package org.jnetpcap.packet;

public class Payload
{
}
