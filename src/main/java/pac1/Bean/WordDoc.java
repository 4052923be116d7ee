/*
 * Builds an RTF document as one string in memory and writes it out as ASCII. Column widths and
 * alignments are static fields filled by the setters before generateWordDoc, which turns them into
 * cell right edges and paragraph alignments and then resets them to null. getPicture embeds the
 * logo as hex PNG data, and escape makes the title and cell text legal RTF. All callers share this
 * static state, so the setters and the generate call for one report must run as one sequence.
 */
package pac1.Bean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Writes a report table to a Word document in Rich Text Format (.rtf): the logo (skipped when it
 * can't be loaded), the title and the table. Row 0 of the data is the column header; only the first
 * numCols columns are written. Column widths and alignments set before a report apply to that
 * report only.
 */
public class WordDoc
{
  private static String className = "WordDoc";
  private static int[] colWidth = null;
  private static String[] cellAlignment = null;
  /**
   * Read once when the class loads; setOSName replaces it and so decides the line ending.
   */
  private static String osName = System.getProperty("os.name");

  // Landscape A4 with one inch margins, in twips
  private static final int PAGE_WIDTH = 16838;
  private static final int PAGE_HEIGHT = 11906;
  private static final int MARGIN = 1440;

  /**
   * Relative widths of the table's columns for the next report. The second table is not written,
   * so its widths are not used.
   */
  public static void setColWidth(int[] colWidthTable1, int[] colWidthTable2)
  {
    colWidth = colWidthTable1;
  }

  /**
   * Alignment ("left", "center" or "right") of the table's columns for the next report.
   */
  public static void setTableCellAlignment(String[] alignmentTable1, String[] alignmentTable2)
  {
    cellAlignment = alignmentTable1;
  }

  /**
   * Name of the operating system the document is written for; its lines end as that system's do.
   */
  public static void setOSName(String name)
  {
    osName = name;
  }

  /**
   * Writes title and data to fileName. The arguments the callers leave null, "" or 0 (sub title,
   * table titles, summary, the second table, report type) are not used.
   */
  public static void generateWordDoc(String title, String subTitle, String fileName, Object info, String tableTitle, String[][] data, int numCols, String summary, Object info2, String tableTitle2, String[][] data2, int numCols2, String reportType, String logo) throws IOException
  {
    Log.debugLog(className, "generateWordDoc", "", "", "File = " + fileName + ", columns = " + numCols);
    // Only names starting with "Windows" get CRLF; a null name gives LF.
    String nl = (osName != null && osName.startsWith("Windows")) ? "\r\n" : "\n";
    // Row 0 sets the upper bound for the column count, so data must hold at least one row.
    int cols = Math.min(numCols, data[0].length);
    String[] align = new String[cols];
    int[] cellRight = new int[cols];
    double totalWidth = 0;
    // A missing width counts as 1, so with no widths set every column gets the same share.
    for(int j = 0; j < cols; j++)
      totalWidth += (colWidth != null && j < colWidth.length) ? colWidth[j] : 1;
    double right = 0;
    for(int j = 0; j < cols; j++)
    {
      // The usable width is 16838 - 2*1440 = 13958 twips; with widths {1,3} the first cell ends at
      // 3489 (from 3489.5) and the second at 13958, because right is a running sum cast down at
      // each step.
      right += ((colWidth != null && j < colWidth.length) ? colWidth[j] : 1) * (PAGE_WIDTH - 2 * MARGIN) / totalWidth;
      cellRight[j] = (int)right;
      String a = (cellAlignment != null && j < cellAlignment.length) ? cellAlignment[j] : null;
      // Any other value, null included, gives left alignment.
      align[j] = "right".equals(a) ? "\\qr" : "center".equals(a) ? "\\qc" : "\\ql";
    }
    // Reset so that the next report starts with equal, left-aligned columns unless its setters are
    // called again.
    colWidth = null;
    cellAlignment = null;

    StringBuilder rtf = new StringBuilder();
    rtf.append("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0\\fswiss Arial;}}").append(nl);
    rtf.append("\\paperw" + PAGE_WIDTH + "\\paperh" + PAGE_HEIGHT + "\\landscape\\margl" + MARGIN + "\\margr" + MARGIN + "\\margt" + MARGIN + "\\margb" + MARGIN + "\\f0\\fs20").append(nl);
    String picture = getPicture(logo);
    if(picture != null)
      rtf.append("\\pard{" + picture + "}\\par").append(nl);
    // \fs counts half points, so the title is bold 14 pt, centered, followed by one empty
    // paragraph.
    rtf.append("\\pard\\qc\\b\\fs28 " + escape(title) + "\\b0\\fs20\\par\\pard\\par").append(nl);
    for(int i = 0; i < data.length; i++)
    {
      // \trhdr marks row 0 as a header row, which Word repeats on every page.
      rtf.append("\\trowd\\trgaph108" + (i == 0 ? "\\trhdr" : ""));
      // Each cell gets single borders on all four sides, and \cellx sets its right edge from
      // cellRight.
      for(int j = 0; j < cols; j++)
        rtf.append("\\clbrdrt\\brdrs\\clbrdrl\\brdrs\\clbrdrb\\brdrs\\clbrdrr\\brdrs\\cellx" + cellRight[j]);
      rtf.append(nl);
      for(int j = 0; j < cols; j++)
      {
        // Short rows and null cells are written empty, so every row has exactly cols cells.
        String value = escape((j < data[i].length && data[i][j] != null) ? data[i][j] : "");
        // The header row is always centered and bold, whatever alignment was set.
        if(i == 0)
          rtf.append("\\pard\\intbl\\qc\\b " + value + "\\b0\\cell");
        else
          rtf.append("\\pard\\intbl" + align[j] + " " + value + "\\cell");
      }
      rtf.append("\\row").append(nl);
    }
    rtf.append("\\pard\\par}").append(nl);

    try(Writer out = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.US_ASCII))
    {
      out.write(rtf.toString());
    }
  }

  // The logo as an RTF picture (PNG), fitted into 150 x 50 points; null when it can't be loaded
  private static String getPicture(String logo)
  {
    try
    {
      // A string containing ":/" is read as a URL, anything else as a file path; a null logo, or a
      // format ImageIO can't read (which gives a null image), fails here or at write and ends in
      // the catch.
      BufferedImage image = logo.contains(":/") ? ImageIO.read(new URL(logo)) : ImageIO.read(new File(logo));
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(image, "png", png);
      // Never enlarges: a 600x100 image gets min(0.25, 0.5) = 0.25, so 150x25 points, written as
      // 3000x500 twips.
      double scale = Math.min(1.0, Math.min(150.0 / image.getWidth(), 50.0 / image.getHeight()));
      StringBuilder pict = new StringBuilder("\\pict\\pngblip\\picw" + image.getWidth() + "\\pich" + image.getHeight()
          + "\\picwgoal" + (int)(image.getWidth() * scale * 20) + "\\pichgoal" + (int)(image.getHeight() * scale * 20) + " ");
      // Each byte becomes two lowercase hex digits; b & 0xff keeps negative bytes from printing as
      // sign-extended values.
      for(byte b : png.toByteArray())
        pict.append(String.format("%02x", b & 0xff));
      return pict.toString();
    }
    catch(Exception e)
    {
      Log.debugLog(className, "getPicture", "", "", "Logo not added (" + logo + "): " + e);
      return null;
    }
  }

  // Escapes RTF control characters; characters beyond ASCII are written as \\u escapes
  private static String escape(String text)
  {
    StringBuilder sb = new StringBuilder();
    for(char c : text.toCharArray())
    {
      if(c == '\\' || c == '{' || c == '}')
        sb.append('\\').append(c);
      else if(c == '\n')
        sb.append("\\line ");
      else if(c > 127)
        sb.append("\\u" + (int)(short)c + "?");
      else
        sb.append(c);
    }
    return sb.toString();
  }
}
