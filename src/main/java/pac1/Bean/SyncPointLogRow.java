/*
 * Wraps the split fields of one report line and exposes each one by position through a named
 * getter. No parsing or checks are done, so every value stays the text of the report.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * One sync point of a test run as its summary report holds it: group, type label ("Start
 * Transaction", "Start Page", "Start Script" or "Start SyncPoint"), name, active (Yes, No or
 * Deleted), participating vusers pct (e.g. 50.00%), release target vusers, current users, release
 * count, last release time, last release reason and scripts.
 */
public class SyncPointLogRow implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String[] fields;

  /** fields: the 11 values of the row in the order above. */
  public SyncPointLogRow(String[] fields)
  {
    // The array is stored as given; one shorter than 11 entries makes the later getters throw
    // ArrayIndexOutOfBoundsException.
    this.fields = fields;
  }

  /**
   * The indexes below must follow the order of the fields in the report line.
   */
  public String getGroupName() { return fields[0]; }
  public String getType() { return fields[1]; }
  public String getName() { return fields[2]; }
  public String getActive() { return fields[3]; }
  public String getParcipatingVuserPct() { return fields[4]; }
  public String getReleaseTargetVuser() { return fields[5]; }
  public String getCurrentVuser() { return fields[6]; }
  public String getReleaseCountValue() { return fields[7]; }
  public String getReleaseTimeValue() { return fields[8]; }
  public String getReleaseReason() { return fields[9]; }
  public String getListScripts() { return fields[10]; }
}
