/*
 * Holds one response's sequence number, payload bytes and frame number, and orders instances by
 * sequence number so they can be sorted.
 */
package com.dorrerio.netstorm.pcap;

public class RmiResponseSeq implements Comparable
{
	private long respSeq = 0;
	private byte[] respData = new byte[1];
	private long frameNumber;
	
	public long getRespSeq()
	{
		return respSeq;
	}

	public void setRespSeq(long respSeq)
	{
		this.respSeq = respSeq;
	}
	
	public byte[] getRespData()
	{
		return respData;
	}

	public void setRespData(byte[] respData)
	{
		this.respData = respData;
	}

	public long getFrameNumber()
	{
		return frameNumber;
	}

	public void setFrameNumber(long frameNumber)
	{
		this.frameNumber = frameNumber;
	}

	@Override
	public String toString() 
	{
	   return "RmiResponseSeq [tcpSeq =" + respSeq +"]";
	}

  @Override
  public int compareTo(Object obj) 
  {
    // A non-RmiResponseSeq argument throws ClassCastException here; for sequences 5 and 3 the
    // difference 2 is positive, giving 1.
    long tcpSeq = ((RmiResponseSeq)obj).getRespSeq();
    if(getRespSeq() - tcpSeq > 0)
      return 1;
    else if(getRespSeq() - tcpSeq == 0)
      return 0;
    else
      return -1;
  }
}
