/*
 * Holds one debug trace line (indent level, time stamp text and message), set and read through
 * plain accessors with no checks.
 */
package com.dorrerio.netstorm.gui.java.client.common;

public class DebugTraceData
{
  private int indent;
  private String timeStamp;
  private String traceMsg;
  public void setIndent(int ind)
  {
   this.indent = ind;
  }
  public void setTimeStamp(String timestamp)
  {
   this.timeStamp = timestamp;
  }
  public void setTraceMsg(String msg)
  {
   this.traceMsg = msg;
  }
  public int getIndent()
  {
   return indent;
  }
  public String getTimeStamp()
  {
   return timeStamp;
  }
  public String getTraceMsg()
  {
   return traceMsg;
  }
}
