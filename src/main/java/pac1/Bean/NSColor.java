/*
 * Keeps the colours and fonts of the client's Swing windows in one place, so panels, tables and
 * graphs look alike. Every getter except lineColor returns a fixed value, most of them as a new
 * Color or Font on each call.
 */
package pac1.Bean;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and fonts shared by the client's windows.
 */
public class NSColor
{
  /**
   * Graph line palette in order of use; lineColor cycles through its ten entries.
   */
  private static final Color[] LINE_COLORS = {new Color(0, 0, 255), new Color(255, 0, 0), new Color(0, 153, 0), new Color(255, 153, 0), new Color(153, 0, 153), new Color(0, 153, 153), new Color(102, 51, 0), new Color(255, 0, 255), new Color(128, 128, 0), new Color(0, 0, 128)};

  public static Color leftPanelcolor()
  {
    return new Color(243, 251, 254);
  }

  public static Color rightPanelcolor()
  {
    return new Color(153, 187, 232);
  }

  public static Color upperPanelcolor()
  {
    return new Color(255, 255, 255);
  }

  public static Color buttonBgColor()
  {
    return new Color(221, 232, 243);
  }

  public static Color buttonFgColor()
  {
    return Color.black;
  }

  public static Color tableHeaderColor()
  {
    return new Color(209, 232, 246);
  }

  public static Color tableHeaderFgColor()
  {
    return new Color(0, 51, 102);
  }

  public static Color tabelBackGroundColor()
  {
    return Color.white;
  }

  public static Color tableRowSelectionBackGroundColor()
  {
    // Selected rows use the same shade as the table header.
    return new Color(209, 232, 246);
  }

  public static Color tableRowSelectionForeGroundColor()
  {
    return Color.black;
  }

  /**
   * Even rows are light blue and odd rows are white, so adjacent rows alternate.
   */
  public static Color ltableEvenrowcolor()
  {
    return new Color(232, 242, 250);
  }

  public static Color ltableOddrowcolor()
  {
    return Color.white;
  }

  public static Color graphHorizontalinecolor()
  {
    return new Color(220, 220, 220);
  }

  public static Color currentLineColor()
  {
    // Current values are drawn in blue and baseline values in red, which keeps the two lines in
    // one graph apart.
    return Color.blue;
  }

  public static Color baseLineColor()
  {
    return Color.red;
  }

  /** Colour of the graph line at index, the palette repeating. */
  public static Color lineColor(int index)
  {
    // Math.abs keeps negative indexes in range; e.g. index 12 gives entry 2 and index -3 gives
    // entry 3.
    return LINE_COLORS[Math.abs(index) % LINE_COLORS.length];
  }

  public static Font smallFont()
  {
    // All fonts are Arial at sizes 10, 12 and 14; menuBarFont matches mediumPlainFont.
    return new Font("Arial", Font.BOLD, 10);
  }

  public static Font smallPlainFont()
  {
    return new Font("Arial", Font.PLAIN, 10);
  }

  public static Font mediumFont()
  {
    return new Font("Arial", Font.BOLD, 12);
  }

  public static Font mediumPlainFont()
  {
    return new Font("Arial", Font.PLAIN, 12);
  }

  public static Font largeFont()
  {
    return new Font("Arial", Font.BOLD, 14);
  }

  public static Font menuBarFont()
  {
    return new Font("Arial", Font.PLAIN, 12);
  }
}
