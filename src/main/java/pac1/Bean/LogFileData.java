/*
 * Collects the result of reading a server log file page by page. Each read's lines and their row
 * objects are appended to two parallel lists, so index i of one matches index i of the other as
 * long as entries come in only through addLine and appendList. currentOffset records where the
 * next read starts. moreDataAvail is overwritten by each appended read, so it always describes the
 * newest page.
 */
package pac1.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The lines read so far from a log file on the server and the row object of each line, kept index
 * for index, with the byte offset where the next read starts and the number of fields of a line.
 */
public class LogFileData implements Serializable
{
  private static final long serialVersionUID = 1L;
  // Kind of log whose rows are kept, 1 is the event log (EventLogRow)
  private int logType;
  /**
   * Byte offset where the next read begins; it starts at 0, so the first read takes the file from
   * its beginning.
   */
  private long currentOffset = 0;
  // Asked for on the first read; when nothing is read the server's answer keeps it
  private int numOfFields = 9;
  private boolean moreDataAvail = false;
  private String columnNames[] = null;
  /**
   * Raw lines and their row objects; the two lists stay the same length only because every add
   * puts one entry into each.
   */
  private ArrayList listOfLines = new ArrayList();
  private ArrayList listOfObject = new ArrayList();

  public LogFileData(int logType)
  {
    this.logType = logType;
  }

  public long getCurrentOffset()
  {
    return currentOffset;
  }

  public void setCurrentOffset(long currentOffset)
  {
    this.currentOffset = currentOffset;
  }

  public int getNumOfFields()
  {
    return numOfFields;
  }

  public void setNumOfFields(int numOfFields)
  {
    this.numOfFields = numOfFields;
  }

  /** True when the last read stopped at its line limit with more lines left in the file. */
  public boolean isMoreDataAvail()
  {
    return moreDataAvail;
  }

  public void setMoreDataAvail(boolean moreDataAvail)
  {
    this.moreDataAvail = moreDataAvail;
  }

  public String[] getColumnNames()
  {
    return columnNames;
  }

  public void setColumnNames(String[] columnNames)
  {
    this.columnNames = columnNames;
  }

  public ArrayList getListOfLines()
  {
    return listOfLines;
  }

  public ArrayList getListOfObject()
  {
    return listOfObject;
  }

  /** Adds a line and its row object at the same index. */
  public void addLine(String line, Object row)
  {
    listOfLines.add(line);
    listOfObject.add(row);
  }

  /** Appends the lines and rows of a later read, and takes over its more-data flag. */
  public void appendList(LogFileData logFileData)
  {
    listOfLines.addAll(logFileData.getListOfLines());
    listOfObject.addAll(logFileData.getListOfObject());
    // The flag is replaced, not combined, so appending the last page turns it false even when
    // earlier pages had more data.
    moreDataAvail = logFileData.isMoreDataAvail();
  }

  /** The row object at index, or null out of range. */
  public Object getRowData(int index)
  {
    // Negative and too-large indexes give null instead of throwing IndexOutOfBoundsException, so
    // callers must handle null.
    if(index < 0 || index >= listOfObject.size())
      return null;
    return listOfObject.get(index);
  }
}
