/*
 * Stand-in for jnetpcap's org.jnetpcap.Pcap: opens a capture file offline, compiles and sets a BPF
 * filter and reads every packet into a JFlowMap. Reading the file and the filter are handed to
 * libpcap through pcap4j (system property org.pcap4j.core.pcapLibName names the library).
 */
package org.jnetpcap;

import java.io.EOFException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.sql.Timestamp;

import org.jnetpcap.packet.JFlowMap;
import org.jnetpcap.packet.JPacket;
import org.pcap4j.core.BpfProgram.BpfCompileMode;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.Pcaps;

public class Pcap
{
  public static final int OK = 0;

  public static final int LOOP_INFINITE = -1;

  private PcapHandle handle;

  private String err = "";

  private Pcap(PcapHandle handle)
  {
    this.handle = handle;
  }

  /** Opens a capture file; on failure appends libpcap's message to errbuf and returns null. */
  public static Pcap openOffline(String fname, StringBuilder errbuf)
  {
    try
    {
      return new Pcap(Pcaps.openOffline(fname));
    }
    catch (Throwable e)
    {
      errbuf.append(e.getMessage());
      return null;
    }
  }

  public int compile(PcapBpfProgram program, String str, int optimize, int netmask)
  {
    try
    {
      byte[] mask = {(byte) (netmask >>> 24), (byte) (netmask >>> 16), (byte) (netmask >>> 8), (byte) netmask};
      program.program = handle.compileFilter(str, optimize == 0 ? BpfCompileMode.NONOPTIMIZE : BpfCompileMode.OPTIMIZE, (Inet4Address) InetAddress.getByAddress(mask));
      return OK;
    }
    catch (Exception e)
    {
      err = e.getMessage();
      return -1;
    }
  }

  public int setFilter(PcapBpfProgram program)
  {
    try
    {
      handle.setFilter(program.program);
      return OK;
    }
    catch (Exception e)
    {
      err = e.getMessage();
      return -1;
    }
  }

  public String getErr()
  {
    return err;
  }

  /**
   * Reads up to cnt packets (all with LOOP_INFINITE) that pass the filter, in file order, and adds
   * each to the flow map. Frames are numbered from 1 in the order they are read.
   */
  public int loop(int cnt, JFlowMap handler, Object user)
  {
    long frameNumber = 0;
    try
    {
      // A cnt of 0 reads no packets here, whereas libpcap's loop treats 0 like a negative count
      // and reads to the end of the file.
      while (cnt < 0 || frameNumber < cnt)
      {
        byte[] data = handle.getNextRawPacketEx();
        Timestamp ts = handle.getTimestamp();
        long nanos = (ts.getTime() / 1000) * 1000000000L + ts.getNanos();
        handler.nextPacket(new JPacket(data, nanos, ++frameNumber), user);
      }
    }
    catch (EOFException e)
    {
      return OK;
    }
    catch (Exception e)
    {
      err = e.getMessage();
      return -1;
    }
    return OK;
  }

  public void close()
  {
    handle.close();
  }
}
