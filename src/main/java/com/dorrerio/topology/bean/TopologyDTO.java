/*
 * Parses the topology text in its constructor into two maps keyed by the same tier id, one of Tier
 * objects and one of server lists, both in first-seen order. The accessors then only read those
 * maps; getAllTierNames walks the tier map to give the names in that order.
 */
package com.dorrerio.topology.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The tiers of a test run's topology and the servers of each tier, read from the topology file:
 * one line "Tier|Server" per server (the server's display name), a line holding only a tier name
 * for a tier without servers; blank lines and lines starting with '#' are skipped. Tiers keep the
 * order of their first line.
 */
public class TopologyDTO implements Serializable
{
  private static final long serialVersionUID = 1L;
  // Tier by tier id
  private LinkedHashMap<Integer, Tier> tierHashMap = new LinkedHashMap<Integer, Tier>();
  private LinkedHashMap<Integer, ArrayList<Server>> serversByTierId = new LinkedHashMap<Integer, ArrayList<Server>>();
  // True for a topology built from a plain servers file, which has no tiers of its own
  private boolean dataFromServersFile = false;

  public TopologyDTO(String topologyFileText)
  {
    // Name-to-id map used only while parsing; a new id is the map's size at insertion, so the
    // first tier is 0 and the next 1.
    LinkedHashMap<String, Integer> tierIdByName = new LinkedHashMap<String, Integer>();
    for(String line : topologyFileText.split("\n"))
    {
      line = line.trim();
      if(line.length() == 0 || line.startsWith("#"))
        continue;
      // A limit of 2 keeps any further '|' in the server name: Web|a|b gives tier Web and server
      // a|b.
      String fields[] = line.split("\\|", 2);
      String tierName = fields[0].trim();
      Integer tierId = tierIdByName.get(tierName);
      if(tierId == null)
      {
        // Lines Web|s1, App, Web|s2 give Web id 0 with servers s1 and s2, and App id 1 with an
        // empty list.
        tierId = tierIdByName.size();
        tierIdByName.put(tierName, tierId);
        tierHashMap.put(tierId, new Tier(tierId, tierName));
        // An empty list is made with the tier, so getServerObjectsByTierId returns a list for
        // every known tier.
        serversByTierId.put(tierId, new ArrayList<Server>());
      }
      // A tier-only line or an empty server part adds no server.
      if(fields.length > 1 && fields[1].trim().length() > 0)
        serversByTierId.get(tierId).add(new Server(fields[1].trim()));
    }
  }

  public boolean isDataFromServersFile()
  {
    return dataFromServersFile;
  }

  public LinkedHashMap<Integer, Tier> getTierHashMap()
  {
    // The live map is returned, so changes by callers alter this object.
    return tierHashMap;
  }

  public ArrayList<Server> getServerObjectsByTierId(int tierId)
  {
    // null for an id that no line produced.
    return serversByTierId.get(tierId);
  }

  public ArrayList<String> getAllTierNames()
  {
    ArrayList<String> tierNames = new ArrayList<String>();
    for(Tier tier : tierHashMap.values())
      tierNames.add(tier.getTierName());
    return tierNames;
  }
}
