/*
 * Builds a landscape A4 PDF report with iText. It contains an optional logo, a centred title and
 * one table whose first data row becomes a grey, centred header that repeats on each page. Each
 * column's alignment and width come first from the arguments of the long generatePDF, then from
 * the static values set by setTableCellAlignment and setColWidth, and otherwise default to left
 * alignment and equal widths. The static values are shared by all callers and are cleared at each
 * call, so they must be set just before the report they are meant for.
 */
package pac1.Bean;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes a report table to a PDF file: the logo (skipped when it can't be loaded), the title and
 * the table. Row 0 of the data is the column header; only the first numCols columns are written.
 * Column widths and alignments set before a report apply to that report only.
 */
public class PDF
{
  private static String className = "PDF";
  /**
   * Settings for the next report; null means none were set.
   */
  private static int[] colWidth = null;
  private static String[] cellAlignment = null;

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
   * Writes title and data to fileName. The arguments the callers leave null, "" or 0 (sub title,
   * table titles, summary, the second table, report type) are not used.
   */
  public static void generatePDF(String title, String subTitle, String fileName, Object info, String tableTitle, String[][] data, int numCols, String summary, Object info2, String tableTitle2, String[][] data2, int numCols2, String reportType, String logo) throws IOException
  {
    // Passes null alignment and widths, so the static settings or the defaults apply.
    generatePDF(title, subTitle, fileName, info, tableTitle, data, numCols, summary, info2, tableTitle2, data2, numCols2, reportType, logo, null, null);
  }

  /**
   * As above, with the alignment of each column (Element.ALIGN_LEFT, ALIGN_CENTER, ...) and the
   * relative column widths given directly.
   */
  public static void generatePDF(String title, String subTitle, String fileName, Object info, String tableTitle, String[][] data, int numCols, String summary, Object info2, String tableTitle2, String[][] data2, int numCols2, String reportType, String logo, int[] colAlignment, float[] colWidths) throws IOException
  {
    Log.debugLog(className, "generatePDF", "", "", "File = " + fileName + ", columns = " + numCols);
    // The number of columns written is the smaller of numCols and the header row's length, e.g.
    // numCols 8 with a 6-column header gives 6; data must have at least one row.
    int cols = Math.min(numCols, data[0].length);
    int[] align = new int[cols];
    float[] widths = new float[cols];
    for(int i = 0; i < cols; i++)
    {
      align[i] = Element.ALIGN_LEFT;
      // An int alignment from the arguments takes precedence over the static text alignment;
      // unknown text such as "justify" falls back to left.
      if(colAlignment != null && i < colAlignment.length)
        align[i] = colAlignment[i];
      else if(cellAlignment != null && i < cellAlignment.length && cellAlignment[i] != null)
        align[i] = cellAlignment[i].equals("right") ? Element.ALIGN_RIGHT : cellAlignment[i].equals("center") ? Element.ALIGN_CENTER : Element.ALIGN_LEFT;
      widths[i] = 1f;
      // Widths are relative, e.g. {2, 1, 1} makes the first column half the table width.
      if(colWidths != null && i < colWidths.length)
        widths[i] = colWidths[i];
      else if(colWidth != null && i < colWidth.length)
        widths[i] = colWidth[i];
    }
    // Cleared before the file is written, so settings never carry over to a later report, even
    // when writing fails.
    colWidth = null;
    cellAlignment = null;

    // Rotating A4 gives landscape pages, with 20-point margins on every side.
    Document document = new Document(PageSize.A4.rotate(), 20, 20, 20, 20);
    try
    {
      // The writer must be attached before open, so that the added content reaches the file.
      PdfWriter.getInstance(document, new FileOutputStream(fileName));
      document.open();
      try
      {
        // Any failure to load the logo is only logged, so the report is still written without it.
        Image image = Image.getInstance(logo);
        // Shrinks the image to fit within 150 by 50 points, keeping its aspect ratio.
        image.scaleToFit(150, 50);
        document.add(image);
      }
      catch(Exception e)
      {
        Log.debugLog(className, "generatePDF", "", "", "Logo not added (" + logo + "): " + e);
      }
      Paragraph heading = new Paragraph(title, new Font(Font.HELVETICA, 14, Font.BOLD));
      heading.setAlignment(Element.ALIGN_CENTER);
      heading.setSpacingAfter(10);
      document.add(heading);

      PdfPTable table = new PdfPTable(widths);
      table.setWidthPercentage(100);
      // Row 0 is repeated at the top of each page when the table spans several pages.
      table.setHeaderRows(1);
      Font headFont = new Font(Font.HELVETICA, 9, Font.BOLD);
      Font cellFont = new Font(Font.HELVETICA, 9);
      for(int i = 0; i < data.length; i++)
      {
        for(int j = 0; j < cols; j++)
        {
          // Short rows and null cells become empty cells, so every row adds exactly cols cells and
          // the table grid stays aligned.
          String value = (j < data[i].length && data[i][j] != null) ? data[i][j] : "";
          PdfPCell cell = new PdfPCell(new Phrase(value, i == 0 ? headFont : cellFont));
          if(i == 0)
          {
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
          }
          else
            cell.setHorizontalAlignment(align[j]);
          table.addCell(cell);
        }
      }
      document.add(table);
    }
    finally
    {
      // Closing in finally finishes the file even when adding content throws.
      document.close();
    }
  }
}
