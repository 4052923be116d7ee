/*
 * Builds an .xls workbook in memory with a bold title row, a bold header row and the data rows
 * styled per column, then writes it to a file. Widths and alignments come from the static fields
 * filled by the two setters. These must be called before generateExcel, which clears the fields
 * when it finishes.
 */
package pac1.Bean;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Writes a report table to an Excel (.xls) file: the title in the first row, then the table. Row 0
 * of the data is the column header; only the first numCols columns are written. Column widths and
 * alignments set before a report apply to that report only.
 */
public class Excel
{
  private static String className = "Excel";
  /**
   * Null means no widths were set, so every column is auto-sized.
   */
  private static int[] colWidth = null;
  private static String[] cellAlignment = null;

  /**
   * Widths (in 1/256 of a character) of the table's columns for the next report. The second table
   * is not written, so its widths are not used.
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
   * Writes title and data to fileName, in a sheet named sheetName ("Sheet1" when empty). The
   * arguments the callers leave null, "" or 0 (summary, the second table, report type, logo) are
   * not used.
   */
  public static void generateExcel(String title, String sheetName, String fileName, Object info, String[][] data, int numCols, String summary, Object info2, String[][] data2, int numCols2, String reportType, String logo) throws IOException
  {
    Log.debugLog(className, "generateExcel", "", "", "File = " + fileName + ", columns = " + numCols);
    // Limits the column count to the header row's length, so data must hold at least one row. For
    // example, numCols 8 with a 6-column header writes 6 columns.
    int cols = Math.min(numCols, data[0].length);
    HSSFWorkbook workbook = new HSSFWorkbook();
    try
    {
      Sheet sheet = workbook.createSheet((sheetName == null || sheetName.equals("")) ? "Sheet1" : sheetName);
      Font boldFont = workbook.createFont();
      boldFont.setBold(true);
      CellStyle headStyle = workbook.createCellStyle();
      headStyle.setFont(boldFont);
      // Creates one style per column, shared by every cell in that column, instead of one style
      // per cell. This keeps the workbook's style count small. An unknown alignment string falls
      // back to left.
      CellStyle[] styles = new CellStyle[cols];
      for(int j = 0; j < cols; j++)
      {
        styles[j] = workbook.createCellStyle();
        if(cellAlignment != null && j < cellAlignment.length && cellAlignment[j] != null)
          styles[j].setAlignment(cellAlignment[j].equals("right") ? HorizontalAlignment.RIGHT : cellAlignment[j].equals("center") ? HorizontalAlignment.CENTER : HorizontalAlignment.LEFT);
      }

      sheet.createRow(0).createCell(0).setCellValue(title);
      sheet.getRow(0).getCell(0).setCellStyle(headStyle);
      for(int i = 0; i < data.length; i++)
      {
        // Data starts at sheet row 2, leaving row 1 blank between the title and the table.
        Row row = sheet.createRow(i + 2);
        for(int j = 0; j < cols; j++)
        {
          // Short rows and null cells are written as empty strings, so every row gets cols cells.
          row.createCell(j).setCellValue((j < data[i].length && data[i][j] != null) ? data[i][j] : "");
          // Data row 0 is the column header and gets the bold title style.
          row.getCell(j).setCellStyle(i == 0 ? headStyle : styles[j]);
        }
      }
      for(int j = 0; j < cols; j++)
      {
        if(colWidth != null && j < colWidth.length)
          sheet.setColumnWidth(j, Math.min(colWidth[j], 255 * 256));
        else
          sheet.autoSizeColumn(j);
      }

      try(FileOutputStream out = new FileOutputStream(fileName))
      {
        workbook.write(out);
      }
    }
    finally
    {
      // Runs even when writing fails, so settings from a failed report never carry over to the
      // next one.
      colWidth = null;
      cellAlignment = null;
      workbook.close();
    }
  }
}
