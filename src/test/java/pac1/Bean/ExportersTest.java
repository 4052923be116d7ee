/*
 * Checks that the PDF, Excel and RTF exporters write a title, a header row and the data rows,
 * keeping only the first two of three columns when asked for two. Each test writes into a
 * temporary folder and reads the result back. PdfReader and PdfTextExtractor give the PDF text,
 * POI's HSSFWorkbook gives the XLS cells, and the RTF source is read as raw ASCII.
 */
package pac1.Bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ExportersTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  // Three columns; the exporters are asked for the first two only
  private static final String[][] DATA = {
    {"Transaction Name", "Avg (sec)", "Hidden"},
    {"Login", "0.250", "secret1"},
    {"Search {all}", "1.500", "secret2"}};

  @Test
  public void pdfHoldsHeaderAndRowsWithoutCutColumns() throws Exception
  {
    File file = tmp.newFile("report.pdf");
    // Widths and alignments are given for all three columns before generatePDF, although only two
    // columns are exported.
    PDF.setColWidth(new int[]{10000, 6000, 6000}, null);
    PDF.setTableCellAlignment(new String[]{"left", "right", "right"}, null);
    // The 2 is the number of columns to export. The logo path names a file that does not exist,
    // and the PDF is still written.
    PDF.generatePDF("Transaction Detail - TestRun : 1234", "", file.getPath(), null, "", DATA, 2, "", null, "", (String[][]) null, 0, "", new File(tmp.getRoot(), "missing.png").getPath());
    PdfReader reader = new PdfReader(file.getPath());
    String text = new PdfTextExtractor(reader).getTextFromPage(1);
    reader.close();
    assertTrue(text, text.contains("Transaction Detail - TestRun : 1234"));
    assertTrue(text, text.contains("Transaction Name") && text.contains("Avg (sec)"));
    assertTrue(text, text.contains("Login") && text.contains("0.250") && text.contains("Search {all}") && text.contains("1.500"));
    // Neither the third column's header nor any of its cells appears.
    assertFalse(text, text.contains("Hidden") || text.contains("secret"));
  }

  @Test
  public void pdfWithColumnAlignmentsAndWidths() throws Exception
  {
    File file = tmp.newFile("trace.pdf");
    // This overload takes its column settings as trailing arrays, with one entry for each of the
    // two exported columns.
    PDF.generatePDF("Trace", "", file.getPath(), null, "", DATA, 2, "", null, "", (String[][]) null, 0, "", "", new int[]{1, 0}, new float[]{1f, 13f});
    PdfReader reader = new PdfReader(file.getPath());
    String text = new PdfTextExtractor(reader).getTextFromPage(1);
    reader.close();
    assertTrue(text, text.contains("Login") && text.contains("1.500"));
    assertFalse(text, text.contains("secret"));
  }

  @Test
  public void excelHoldsHeaderAndRowsWithoutCutColumns() throws Exception
  {
    File file = tmp.newFile("report.xls");
    Excel.generateExcel("Transaction Detail - TestRun :1234", "", file.getPath(), null, DATA, 2, "", null, (String[][]) null, 0, "", "");
    try(HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file)))
    {
      Sheet sheet = workbook.getSheetAt(0);
      // Row 0 holds the title, and the header and data rows start at row 2.
      assertEquals("Transaction Detail - TestRun :1234", sheet.getRow(0).getCell(0).getStringCellValue());
      for(int i = 0; i < DATA.length; i++)
      {
        assertEquals(DATA[i][0], sheet.getRow(i + 2).getCell(0).getStringCellValue());
        assertEquals(DATA[i][1], sheet.getRow(i + 2).getCell(1).getStringCellValue());
        // getLastCellNum is one past the last cell index, so 2 means only cells 0 and 1 exist.
        assertEquals(2, sheet.getRow(i + 2).getLastCellNum());
      }
      // getLastRowNum is zero-based. The three table rows at 2 to 4 make it 4, so nothing follows
      // the table.
      assertEquals(DATA.length + 1, sheet.getLastRowNum());
    }
  }

  @Test
  public void wordDocHoldsHeaderRowsAndLogo() throws Exception
  {
    File logo = tmp.newFile("logo.png");
    // A 20x10 PNG, all black, serves as the logo and is passed as a file URL.
    ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", logo);
    File file = tmp.newFile("report.rtf");
    WordDoc.generateWordDoc("Transaction Detail - TestRun : 1234", "", file.getPath(), null, "", DATA, 2, "", null, "", (String[][]) null, 0, "", logo.toURI().toURL().toString());
    String rtf = new String(Files.readAllBytes(file.toPath()), "US-ASCII");
    // The output must be one complete RTF group.
    assertTrue(rtf.startsWith("{\\rtf1") && rtf.trim().endsWith("}"));
    // \pngblip marks a PNG picture embedded in the RTF.
    assertTrue(rtf.contains("\\pngblip"));
    assertTrue(rtf.contains("Transaction Detail - TestRun : 1234"));
    assertTrue(rtf.contains("Transaction Name") && rtf.contains("Avg (sec)") && rtf.contains("Login") && rtf.contains("0.250"));
    // Braces in cell text must be escaped as \{ and \} in RTF.
    assertTrue(rtf.contains("Search \\{all\\}"));
    assertFalse(rtf.contains("Hidden") || rtf.contains("secret"));
    // Counts occurrences of the RTF \row control word, one at the end of each table row. The
    // header plus two data rows give 3, and limit -1 keeps a trailing empty piece so the count
    // stays exact.
    assertEquals(DATA.length, rtf.split("\\\\row", -1).length - 1);
  }
}
