/*
 * Collects the sync point report as two parallel lists of raw lines and SyncPointLogRow objects.
 * The lists stay index-aligned as long as rows come in only through addRow or appendList. Unlike
 * LogFileData, it keeps no read offset or more-data flag, so appendList only concatenates.
 */
package pac1.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lines of a test run's sync point summary report and their SyncPointLogRow objects, kept
 * index for index, with the report's column names and number of fields.
 */
public class SyncPointFileData implements Serializable
{
  private static final long serialVersionUID = 1L;
  private ArrayList<String> listOfLines = new ArrayList<String>();
  private ArrayList<SyncPointLogRow> listOfObject = new ArrayList<SyncPointLogRow>();
  /**
   * Start as an empty array and 0 instead of null until the report's header is set.
   */
  private String[] columnNames = new String[0];
  private int numOfFields = 0;

  /** Adds one report line and its row. */
  public void addRow(String line, SyncPointLogRow row)
  {
    listOfLines.add(line);
    listOfObject.add(row);
  }

  /** Appends the lines and rows of another read. */
  public void appendList(SyncPointFileData data)
  {
    // addAll copies the other object's list entries, so later changes to its lists don't reach
    // this object, but the row objects themselves are shared.
    listOfLines.addAll(data.getListOfLines());
    listOfObject.addAll(data.getListOfObject());
  }

  public ArrayList<String> getListOfLines()
  {
    return listOfLines;
  }

  public ArrayList<SyncPointLogRow> getListOfObject()
  {
    return listOfObject;
  }

  public String[] getColumnNames()
  {
    return columnNames;
  }

  public void setColumnNames(String[] columnNames)
  {
    this.columnNames = columnNames;
  }

  public int getNumOfFields()
  {
    return numOfFields;
  }

  public void setNumOfFields(int numOfFields)
  {
    this.numOfFields = numOfFields;
  }
}
