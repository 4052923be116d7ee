/*
 * Serializable holder of one slab's display name, set once by the constructor and read through
 * getSlabName.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * One slab (value range) of a slab-count graph, named by its range.
 */
public class SlabInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String slabName;

  public SlabInfo(String slabName)
  {
    this.slabName = slabName;
  }

  public String getSlabName()
  {
    return slabName;
  }
}
