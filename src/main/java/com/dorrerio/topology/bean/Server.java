/*
 * Serializable value object holding the display name of one server; TopologyDTO builds one per
 * server line and groups them by tier id.
 */
package com.dorrerio.topology.bean;

import java.io.Serializable;

/** One server of a tier, known by the name shown for it. */
public class Server implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String serverDisplayName;

  public Server(String serverDisplayName)
  {
    this.serverDisplayName = serverDisplayName;
  }

  public String getServerDisplayName()
  {
    return serverDisplayName;
  }
}
