/*
 * Stand-in for jnetpcap's org.jnetpcap.PcapBpfProgram: holds the filter program that
 * Pcap.compile builds with pcap4j.
 */
package org.jnetpcap;

import org.pcap4j.core.BpfProgram;

public class PcapBpfProgram
{
  BpfProgram program;
}
