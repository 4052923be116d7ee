/*
 * Serializable value object pairing a tier's id with its name; TopologyDTO assigns the id in order
 * of first appearance.
 */
package com.dorrerio.topology.bean;

import java.io.Serializable;

/** One tier of a topology. */
public class Tier implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int tierId;
  private String tierName;

  public Tier(int tierId, String tierName)
  {
    this.tierId = tierId;
    this.tierName = tierName;
  }

  public int getTierId()
  {
    return tierId;
  }

  public String getTierName()
  {
    return tierName;
  }
}
