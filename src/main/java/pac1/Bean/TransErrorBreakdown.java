/*
 * Parses the file once, in the constructor, into a map from transaction name to its error entries,
 * copying every line read into a text buffer as it goes. Callers then read the public fields
 * directly. A bad line stops parsing and empties the map, so callers see either every entry or
 * none.
 */
package pac1.Bean;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The errors of a test run's transactions, read from the run's trans_errors.dat. Each line of the
 * file is TransactionName|ErrorCode|ErrorName|Count, for every transaction and for ALL; error
 * code 0 is success. A file that is missing, unreadable or holds a line of another form gives an
 * empty breakdown that keeps the file's path and its text.
 */
public class TransErrorBreakdown implements Serializable
{
  private static final long serialVersionUID = 1L;
  private static String className = "TransErrorBreakdown";

  /** Error entries by transaction name ("ALL" for the whole run). */
  public HashMap<String, ArrayList<TransactionErrorInfo>> hashMapFailedTransactions = new HashMap<String, ArrayList<TransactionErrorInfo>>();
  public String trans_errorsPath;
  /**
   * Holds each line read followed by a newline, or a single message when reading failed; after a
   * bad line it holds the lines up to and including that one.
   */
  public StringBuffer strBuffTransFileData = new StringBuffer();

  public TransErrorBreakdown(File transErrorsFile)
  {
    trans_errorsPath = transErrorsFile.getPath();
    List<String> lines;
    try
    {
      // The whole file is read at once as UTF-8, so a decoding failure ends in the same catch as a
      // missing file.
      lines = Files.readAllLines(transErrorsFile.toPath(), StandardCharsets.UTF_8);
    }
    catch(Exception e)
    {
      Log.errorLog(className, "TransErrorBreakdown", "", "", "Error in reading " + trans_errorsPath + " - " + e);
      strBuffTransFileData.append("File " + trans_errorsPath + (transErrorsFile.exists() ? " can not be read (" + e + ")" : " does not exist."));
      return;
    }

    for(String line : lines)
    {
      strBuffTransFileData.append(line + "\n");
      // Blank lines go into the text buffer but never become entries.
      if(line.trim().length() == 0)
        continue;
      // Limit -1 keeps empty trailing fields, so "Login|5|Timeout|" gives four fields and then
      // fails the count check; a '|' inside the error name gives five fields and is rejected.
      String[] fields = line.split("\\|", -1);
      // Codes may be negative, counts must be plain digits, and the error name is kept untrimmed.
      if(fields.length != 4 || !fields[1].trim().matches("-?\\d+") || !fields[3].trim().matches("\\d+"))
      {
        Log.errorLog(className, "TransErrorBreakdown", "", "", "Invalid line in " + trans_errorsPath + " = " + line);
        hashMapFailedTransactions.clear();
        return;
      }
      // The untrimmed transaction name is the key, and entries of one transaction keep their file
      // order in a single list.
      ArrayList<TransactionErrorInfo> errors = hashMapFailedTransactions.get(fields[0]);
      if(errors == null)
        hashMapFailedTransactions.put(fields[0], errors = new ArrayList<TransactionErrorInfo>());
      errors.add(new TransactionErrorInfo(fields[1].trim(), fields[2], fields[3].trim()));
    }
  }

  /** One error of a transaction and how often it occurred. */
  public static class TransactionErrorInfo implements Serializable
  {
    private static final long serialVersionUID = 1L;
    private String errorCode;
    private String errorName;
    private String errorCount;

    public TransactionErrorInfo(String errorCode, String errorName, String errorCount)
    {
      this.errorCode = errorCode;
      this.errorName = errorName;
      this.errorCount = errorCount;
    }

    public String getErrorCode()
    {
      return errorCode;
    }

    public String getErrorName()
    {
      return errorName;
    }

    public String getErrorCount()
    {
      return errorCount;
    }
  }
}
