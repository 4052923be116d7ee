/*
 * Serializable holder whose only content is the nested Phases type, which takes one phase name at
 * construction and returns it through getphaseName.
 */
package pac1.Bean;

import java.io.Serializable;

/**
 * The phases of a test run's schedule.
 */
public class TestRunPhaseInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static class Phases implements Serializable
  {
    private static final long serialVersionUID = 1L;
    private String phaseName;

    public Phases(String phaseName)
    {
      this.phaseName = phaseName;
    }

    public String getphaseName()
    {
      return phaseName;
    }
  }
}
