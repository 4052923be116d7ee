/*
 * Builds and refreshes a window that compares transaction statistics across a test run's
 * controller and generators, with one group of metric columns per selected generator. run() calls
 * createMainScreen, which builds the frame; createCenterPanel and reDrawTable both go through
 * createComparePanels. That method reads the current generator and column selection, fetches data
 * into listData and builds the table through createTransactionNamesTable and
 * convertCompareReportIn2D. Each rebuild sets shared fields (tableData, noOfColumns,
 * columnHeaderListWithGenNames, the Completed/Success index lists), and the export listeners and
 * ColumnRenderer read them afterwards. Outside offline mode a ten-second loop redraws the table,
 * and the settings dialog swaps in new check-box selections and redraws. setThreadCmpTransWindow
 * must be called before the window is closed.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.ColumnGroup;
import com.dorrerio.netstorm.gui.java.client.common.GroupableTableHeader;
import com.dorrerio.netstorm.gui.java.client.common.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.ui.ExtensionFileFilter;

import pac1.Bean.Excel;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.GraphStats;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.GraphsTRDTO;
import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.PDF;
import pac1.Bean.TestRunData;
import pac1.Bean.TestRunDataUtils;
import pac1.Bean.TimeBasedTestRunData;
import pac1.Bean.WordDoc;

import pacServletClient.ServletReport;

/**
 * Meant to run on its own thread: run() builds the frame and, for views that are not offline,
 * stays in the refresh loop until closeOperation stops that thread.
 */
public class CmpTransWindow extends JPanel implements Runnable
{
  public JFrame mainFrame;
  private String className = "CmpTransWindow";
  private String screenTitle;
  private URL urlCodeBase;
  private Color leftPanelColor;
  /**
   * Keyed by generator name, with the key Overall standing for the controller; insertion order
   * sets the check-box order in the settings dialog and the group order on the first build.
   */
  private LinkedHashMap<String, GraphsTRDTO> genDetailsWithTR;
  private LinkedHashMap<String, ArrayList<Object>> hmapGeneratorsWithChckBox;// Stores generator name along with a list holding its checkBox
  private LinkedHashMap<String, JCheckBox> hmapColumnsWithCheckBox;// Stores column name along with checkBox
  /**
   * Result of the last data fetch: element 0 is the set of transaction names and element 1 maps a
   * group key to per-transaction value lists. It keeps its old value when a time-based lookup
   * finds no data.
   */
  private ArrayList<?> listData;
  private String userName;
  private String testViewMode;
  /**
   * Test run numbers of the selected generators, controller excluded. convertCompareReportIn2D
   * inserts the controller's number at index 0, so the list grows by one during each rebuild.
   */
  private ArrayList<String> gentTRList;
  /**
   * Names of the selected entries, with Overall first when the controller is selected; entry i
   * names the i-th column block after the Transaction Name column.
   */
  private ArrayList<String> genNameList;
  /**
   * Selected metric labels in display order; every group's block repeats them in this order, and
   * the value lists are built in the same order.
   */
  private ArrayList<String> columnNames;
  private MyTableModel defaultTableModel;
  private int controllerTestRun;
  private JPanel centerPanel;
  /**
   * While true, the selection comes from defaults (every entry, plus Avg, Failure and TPS) rather
   * than from the settings check boxes; Apply clears it.
   */
  private boolean isFirstTime=true;
  /**
   * Cleared by Pause and set by Refresh; the refresh loop checks it after each sleep.
   */
  private boolean isRefreshData=true;
  private Thread threadCmpTransWindow;
  private boolean isControllerSelected;
  private LinkedHashSet<String> transactionNamesSet;
  private int noOfColumns;
  /**
   * Cell strings of the table on screen, whose last row holds the All Transactions totals; the
   * three export listeners read this array.
   */
  private String[][] tableData;
  /**
   * Export header row: Transaction Name, then the generator name and the shown header for each
   * data column; allocated in setToolTipsForColumnHeader and filled in setTableProp.
   */
  private String[] columnHeaderListWithGenNames;
  private String[] columns;
  private TableSorter sorter;
  private String[] columnType;
  private JTable dataTable;
  /**
   * Set by Apply and consumed by the next pass of the refresh loop.
   */
  private boolean isFromSettings;
  /**
   * Selections used by the latest rebuild, which the settings dialog starts from; they point at
   * the same lists as columnNames and genNameList.
   */
  private ArrayList<String> previousCheckedColumnsList;
  private ArrayList<String> previousCheckedGenList;
  private boolean isCompletedIndexContains;
  private boolean isSuccessColumnContains;
  /**
   * View column indexes of Completed and Success columns, rebuilt by setTableProp and read by
   * ColumnRenderer to choose the number format.
   */
  private ArrayList<Integer> successIndexList;
  private ArrayList<Integer> completedIndexList;
  
  private TestRunData testRunData = null;
  /**
   * WholeScenario fetches totals from the servlet. Any other key, a Last_ minutes key or a
   * SPECIFIED_TIME key ending in start and end milliseconds, selects time-based data from
   * testRunData and shapes the titles.
   */
  private String graphTimeKey = "WholeScenario";
  private boolean isNDMode = true;
  
  /**
   * Full vector names to leave out; vectors found in it add neither a transaction name nor values.
   */
  private Vector listUnexicutedTransaction = null;
  
  /**
   * When false and not in ND mode, a specified-time title shows elapsed times since the test start
   * instead of dates.
   */
  private boolean isAbsoluteTimeFormat = true;
  
  /**
   * Group and graph ids combined with a vector name to look up GraphStats. The first graph gives
   * min, max, avg, std dev and count; the averages of the other three fill TPS, Failure (%) and
   * NetCache Hits (%).
   */
  int TRANSACTION_GROUP_ID = 102;
  int TRANSACTION_GRAPH_ID = 1;
  int TRANSACTION_COMPLETED_GRAPH_ID= 2;
  int TRANSACTION_FAILURE_GRAPH_ID = 4;
  int TRANSACTION_NETCACHE_GRAPH_ID =5;
  
 
  public CmpTransWindow( String screenTitle, URL urlCodeBase, int controllerTestRun,
		                 LinkedHashMap<String, GraphsTRDTO> genDetailsWithTR,
		                 String userName, String testViewMode, String graphTimeKey, TestRunData testRunData,
                         boolean isNDMode, Vector listUnexicutedTransaction )

  { Log.debugLogAlways(className, "CmpTransWindow", "", "", "Constructor Called");
    // Only stores the arguments; nothing is built or fetched until run().
    this.testRunData = testRunData;
    this.graphTimeKey = graphTimeKey;
    this.isNDMode = isNDMode;
    this.listUnexicutedTransaction = listUnexicutedTransaction;
         this.screenTitle = screenTitle;
    this.genDetailsWithTR = genDetailsWithTR;
    this.urlCodeBase = urlCodeBase;
    this.userName = userName;
    this.testViewMode = testViewMode;
    this.controllerTestRun = controllerTestRun;

    leftPanelColor = NSColor.leftPanelcolor();
  }   
  
 
  public boolean isAbsoluteTimeFormat() 
  {
    return isAbsoluteTimeFormat;
  }


  public void setAbsoluteTimeFormat(boolean isAbsoluteTimeFormat) 
  {
    this.isAbsoluteTimeFormat = isAbsoluteTimeFormat;
  }

  /**
   * Turns a time key into title text. The Last branch formats the key passed in, while the
   * SPECIFIED_TIME branch reads graphTimeKey; any other key, such as WholeScenario, comes back
   * unchanged. Any exception returns graphTimeKey as it stands.
   */
  private String getTabTitle(String key)
  {
    try
    { String str = "";
      // arr[1] must parse as an int, or the outer catch returns graphTimeKey.
      String[] arr = key.split("_");
      if (arr[0].trim().startsWith("Last"))
      { int lastValue = Integer.parseInt(arr[1]);

        // Traces: Last_1 gives Last 1 Minute, Last_60 gives Last 1 Hour, Last_61 gives Last 1 Hour
        // 1 Minute and Last_135 gives Last 2 Hours 15 Minutes. Values from 2 to 59 only lose the
        // underscore, so Last_30 gives Last 30.
        if (lastValue == 1)// Last1minute
          str = "Last 1 Minute";
        else if (lastValue == 60)// For 1 hour last value is 60 min, key=Last_60,tabName="Last 1 hour"
          str = str + "Last "+ lastValue/60 + " Hour"; // Here in Last key value is time in minute not time stamp
        else if(lastValue > 60)// Duration is Greater then 1 Hour
        { if((lastValue/60) == 1)
            str = "Last "+ lastValue/60 + " Hour";
          else
            str = "Last "+ lastValue/60 + " Hours";

          // Whole hours come from integer division, so 120 gives Last 2 Hours with no minutes
          // part.
          int min = lastValue%60;// Take Remainder to Find Minutes 

          if(min > 0)
          { if(min==1)
              str = str + " "+min+" Minute";
            else
              str = str + " "+min+" Minutes";
          }
        }
        else
          str = key.replace("_", " ");
        key = str;
      }
      else if(graphTimeKey.startsWith("SPECIFIED_TIME"))
      { 
        // The underscore split gives SPECIFIED, TIME, start milliseconds and end milliseconds, so
        // indexes 2 and 3 are the timestamps; they are formatted in the test run's time zone.
        String trStartTime = graphTimeKey.split("_")[2];
        String trEndTime = graphTimeKey.split("_")[3];
        trStartTime = ExecutionDateTime.convertDateTimeStampToFormattedString(Long.parseLong(trStartTime) , "MM/dd/yy HH:mm:ss", testRunData.trTimeZone);//Time in Milliscond
        trEndTime = ExecutionDateTime.convertDateTimeStampToFormattedString(Long.parseLong(trEndTime) , "MM/dd/yy HH:mm:ss", testRunData.trTimeZone);//Time in Milliscond
        // ND mode or the absolute format shows the two dates; otherwise the title shows times
        // elapsed since the test started.
        if(isNDMode==true || isAbsoluteTimeFormat())
        {
          key = trStartTime+" To "+trEndTime;
        } 
        else 
        { 
          // For partitioned runs, both formatted dates are parsed back to milliseconds and the run
          // start is subtracted. The round trip keeps whole seconds only, because the format has
          // no milliseconds.
          if(testRunData.getTestRun_Partition_Type()>0)
          { 
            long trStartTimeStampTime = ExecutionDateTime.convertFormattedDateToMilliscond(testRunData.trStartTime.trim() , "MM/dd/yy HH:mm:ss", testRunData.trTimeZone);
            long trTimeStampTime = ExecutionDateTime.convertFormattedDateToMilliscond(trStartTime , "MM/dd/yy HH:mm:ss", testRunData.trTimeZone) - trStartTimeStampTime ;
            trStartTime= ExecutionDateTime.convertTimeToFormattedString(trTimeStampTime, ":");
            long trEndTimeStampTime = ExecutionDateTime.convertFormattedDateToMilliscond(trEndTime , "MM/dd/yy HH:mm:ss", testRunData.trTimeZone) - trStartTimeStampTime ;
            trEndTime= ExecutionDateTime.convertTimeToFormattedString(trEndTimeStampTime, ":");
            key = trStartTime+" To "+trEndTime;
          }
          else
          { 
            // For other runs, trStartTimeStamp is subtracted from the raw milliseconds; if that
            // fails, the raw numbers are still joined with To.
            String startTimeLbl = graphTimeKey.split("_")[2];
            String endTimeLbl = graphTimeKey.split("_")[3];
            try {  
              startTimeLbl = ExecutionDateTime.convertTimeToFormattedString((Long.parseLong(startTimeLbl.trim()) - testRunData.trStartTimeStamp),":");
              endTimeLbl = ExecutionDateTime.convertTimeToFormattedString((Long.parseLong(endTimeLbl.trim()) - testRunData.trStartTimeStamp), ":");
            }
           catch(Exception ex)
            { Log.stackTraceLog(className, "setInfoLable", "", "", "startTimeLbl = "+startTimeLbl+", endTimeLbl = "+endTimeLbl+", Exception - ", ex);
            }
            key = startTimeLbl+" To "+endTimeLbl;
          
          }
        }            
      }

      return key;
    }
    catch (Exception ex)
    { Log.stackTraceLog(className, "setTabTitle", "", "", "Exception - ", ex);
    }
    // Reached only through the catch.
    return graphTimeKey;
  } 
  
  public Thread getThreadCmpTransWindow()
  {
    return threadCmpTransWindow;
  }

  public void setThreadCmpTransWindow(Thread threadCmpTransWindow)
  {
    this.threadCmpTransWindow = threadCmpTransWindow;
  }

  /**
   * Builds the frame with a header (logo, title, settings icon), the table in the center and
   * export and control buttons below. For views that are not offline this call does not return,
   * because refreshTable loops.
   */
  private void createMainScreen()
  { Log.debugLog(className , "createMainScreen" , "","" , "Method Called");
    try
    {
       mainFrame = new JFrame(screenTitle);

       // The close box goes through closeOperation just as Close does, so the refresh thread is
       // stopped either way.
       WindowAdapter wa = new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        { closeOperation();
        }
      };
       
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Width is 75% of the screen, e.g. 1440 on a screen 1920 wide; height is fixed at 500.
      mainFrame.setSize(screenSize.width * 75 / 100, 500);
      mainFrame.setLocationRelativeTo(null);
      mainFrame.addWindowListener(wa);
      mainFrame.setLayout(new BorderLayout());

      // createCenterPanel does the first fetch and table build here, before the frame is shown.
      mainFrame.add(createDorrerioInfoPanel(), BorderLayout.NORTH);
      mainFrame.add(createCenterPanel(), BorderLayout.CENTER);
      mainFrame.add(createLowerPanel(), BorderLayout.SOUTH);
      mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(getURL("/images/logo_TitleIcon.png")));
      mainFrame.setVisible(true);
      
      // Offline views never refresh; any other mode enters the endless ten-second loop on this
      // thread.
      if(!testViewMode.equals("offline"))
        refreshTable();
    }
    catch(Exception ex)
    { Log.errorLogClient(className, "setMainPanel", "", "", "Exception in setMainPanel"+ ex.getMessage());
    }
  }
  
  /**
   * Runs on the thread that executes run() and only returns on an exception; closeOperation stops
   * that thread. Every 10 s, while refreshing is on, the table is redrawn on the event thread.
   */
  private void refreshTable() 
  { Log.debugLog(className, "refreshTable", "", "", "Method called");
    try
    { while(true)
      { Thread.sleep(10000);//Redrawing the table frequently for refreshing the data
        if(isRefreshData)
        { 
          // The first pass after Apply clears the flag and keeps isFirstTime false, so later
          // redraws go on reading the dialog's check boxes.
          if(isFromSettings) 
          { isFromSettings = false;
            isFirstTime = false;
          }
          // invokeAndWait holds this thread until the redraw finishes, so redraws never pile up;
          // an interrupt while sleeping or waiting ends the loop through the catch.
          SwingUtilities.invokeAndWait(new Runnable()
          { public void run()
            { reDrawTable();
            }
          });
        }
      }
    }
    catch (Exception e)
    { Log.stackTraceLog(className, "refreshTable", "", "", "Exception : ", e);
    }      
  }
  
  /**
   * Called on the event thread, by the refresh loop and by Apply, so the table and the fields the
   * exports read change only there. Each call refetches the data and rebuilds the whole table.
   */
  private synchronized void reDrawTable()
  { Log.debugLog(className, "reDrawTable", "", "", "Method Started");
    try
    { GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.weightx = 1.0;    
      gridBagConstraints.weighty = 1.0; 
      gridBagConstraints.fill = GridBagConstraints.BOTH;

      // Emptying the panel first keeps a single compare panel in it; the constraints match those
      // set in createCenterPanel.
      centerPanel.removeAll();
      centerPanel.add(createComparePanels(), gridBagConstraints);
      centerPanel.revalidate();
      centerPanel.repaint();
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "reDrawTable", "", "", "Exception : ",ex);
    }
  }
  
  /**
   * Export icons go on the left and control buttons in the center. Pause and Refresh exist only
   * outside offline mode, and Close is always added. Returns null if building fails.
   */
  private JPanel createLowerPanel()
  { Log.debugLog(className , "createLowerPanel", "", "", "Start method");
    try
    { JPanel lowerPanel = new JPanel(new BorderLayout());
      lowerPanel.setBackground(NSColor.leftPanelcolor());
      JPanel panelPrintButton = new JPanel();

      ImageIcon labelPdf = new ImageIcon(getURL("/images/iconPDF.gif"));
      ImageIcon labelExcel = new ImageIcon(getURL("/images/iconExcel.gif"));
      ImageIcon labelWord = new ImageIcon(getURL("/images/iconWord.gif"));

      JLabel lblDownloadImage = new JLabel("   Download as :");
      lblDownloadImage.setFont(NSColor.mediumPlainFont());
      lblDownloadImage.setBackground(NSColor.leftPanelcolor());
      lblDownloadImage.setForeground(Color.BLUE);
      JLabel lblPdf = new JLabel(labelPdf);
      lblPdf.setBackground(NSColor.leftPanelcolor());
      // The three icons are clickable labels: each export listener acts on mouseClicked and sets
      // its tooltip and hand cursor on mouseEntered.
      lblPdf.addMouseListener(new pdfListener());
      
      JLabel lblXls = new JLabel(labelExcel);
      lblXls.setBackground(NSColor.leftPanelcolor());
      lblXls.addMouseListener(new xlsListener());
      JLabel lblword = new JLabel(labelWord);
      lblword.setBackground(NSColor.leftPanelcolor());
      lblword.addMouseListener(new wordListener());

      panelPrintButton.setBackground(NSColor.leftPanelcolor());
      panelPrintButton.add(lblDownloadImage);
      panelPrintButton.add(lblPdf);
      panelPrintButton.add(lblXls);
      panelPrintButton.add(lblword);

      lowerPanel.add(panelPrintButton, BorderLayout.WEST);
      JPanel vbPanelClose = new JPanel();
      if(!testViewMode.equals("offline"))
      { String tip= "Click on this button will refresh data in the transaction detail table";
        final JButton refreshButton = setButtonProperties("Refresh", tip , 65, 20);
        
        tip="Click on this button will stop refreshing the data in the transaction detail table";
        final JButton pauseButton = setButtonProperties("Pause",tip , 65, 20);

        // Pause only clears isRefreshData; the refresh thread keeps waking every 10 s but skips
        // the redraw.
        pauseButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          { Log.debugLog(className, "actionPerformed", "", "", "Method called");
            isRefreshData = false;
            pauseButton.setText("Paused");
            pauseButton.setToolTipText("Refreshing is paused, click on 'Refresh' button will resume auto refreshing.");
          }
        });
          
          // Refresh resumes auto refresh without redrawing at once, so the next redraw comes on
          // the loop's next wake-up, at most 10 s later.
          refreshButton.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e){
              Log.debugLog(className, "actionPerformed", "", "", "Method called");
              isRefreshData = true;
              pauseButton.setText("Pause");
              pauseButton.setToolTipText("Click on this button will stop auto refreshing of data in the transaction detail table.");
            } 
          });
          
          
          JLabel label=new JLabel(" ");
          vbPanelClose.add(label);
          vbPanelClose.add(pauseButton);
          label=new JLabel(" ");
          vbPanelClose.add(label);
          vbPanelClose.add(refreshButton);
        }
      
      String tip="Close window";
      // Close and the frame's close box share closeOperation.
      final JButton closeButton = setButtonProperties("Close",tip, 65, 20);
      closeButton.addActionListener(new ActionListener()
      { public void actionPerformed(ActionEvent e)
        { closeOperation();
        }
      });
      
      JLabel label = new JLabel(" ");
      vbPanelClose.add(label);
      vbPanelClose.add(closeButton);

      vbPanelClose.setBackground(leftPanelColor);

      lowerPanel.add(vbPanelClose, BorderLayout.CENTER);

      return lowerPanel;
    }
    catch (Exception ex)
    { Log.stackTraceLog(className , "createLowerPanel", "", "", "Exception : ", ex);
    }
    return null;
  }
  

  /**
   * Exports the table on screen as PDF: asks for a file, prepends the header row, puts column
   * widths and alignments into PDF's static settings, then generates a report titled with the time
   * range.
   */
  class pdfListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      try
      {
        String fileName;
        String logoURL = getURL("/images/logo.png").toString();
        fileName = selectFileNameFromUser("pdf", "pdf");
        // -1 means Cancel; any other result, an empty name included, goes on to generation.
        if (fileName.equals("-1")) // Cancel button cliked
          return;  
       
        String[][] data = addColumnNamesToData(tableData);
       
        // Row 0 is the header, so its length is the export column count; if addColumnNamesToData
        // returned null, the exception is logged by the catch.
        int colWidth[] = new int[data[0].length];
        String[] tableCellAlligmentArry = new String[data[0].length];
        // The name column is wider and left aligned; every value column is 6000 wide and right
        // aligned.
        colWidth[0] = 10000;
        tableCellAlligmentArry[0] = "left";
        for(int i=1;i<colWidth.length;i++)
        {
          colWidth[i] = 6000;
          tableCellAlligmentArry[i] = "right";
        }
        
        PDF.setColWidth(colWidth, null);
        PDF.setTableCellAlignment(tableCellAlligmentArry, null);
        
        String reportName="";
        // The title prefix follows which word the screen title contains, checked in this order,
        // with a third prefix as fallback.
        if(screenTitle.contains("NetStorm")) 
          reportName="NetStorm - ";
        else if(screenTitle.contains("NetCloud")) 
          reportName="NetCloud - ";
        else
          reportName="NetDiagnostics - ";
        
        PDF.generatePDF(reportName+ "Compare Transaction Details" +" ( "+ getTabTitle(graphTimeKey) +" )", "", fileName, null, "",data,noOfColumns, "", null, "", (String[][])null,0, "", logoURL);
      }
      catch (Exception ex)
      { 
        Log.stackTraceLog(className , "pdfListener(mouseClicked)", "", "", "Exception", ex);
      }
    }
    public void mouseEntered(MouseEvent e)
    {
      JLabel label = (JLabel) e.getSource();
      setLabelStateChange(label,"Download Transaction Detail as PDF");
      
    }
  }
  
  /**
   * Shows a save dialog over mainFrame and returns the chosen path, adding the extension when
   * missing: report becomes report.pdf, and report.pdf stays as it is. Cancel returns -1; any
   * other result that is not an approval returns an empty string.
   */
  public String selectFileNameFromUser(String aFileDesc,String aFileExt) 
  {
    String fName = "";

    JFileChooser fileChooser = new JFileChooser();

    ExtensionFileFilter extensionFileFilter;
    extensionFileFilter = new ExtensionFileFilter(aFileDesc, aFileExt);
    //Add a  extensionFileFilter FileFilter to the list of user choosable File  filters.
    fileChooser.addChoosableFileFilter(extensionFileFilter);

    int ret = fileChooser.showSaveDialog(mainFrame);

    if (ret == JFileChooser.CANCEL_OPTION)
      return "-1";

    if (ret == JFileChooser.APPROVE_OPTION)
    { fName = fileChooser.getSelectedFile().getPath();

      // Only pdf, xls and rtf get an extension appended; other extensions return the path as
      // chosen.
      if (aFileExt.equals("pdf"))
      { if (fName.equals(""))
          return "";
        else
        { if (fName.endsWith(".pdf"))
            ret = 0;
          else
            ret = 1;
        }

        if (ret == 1)
          fName += ".pdf";
      }
      else if (aFileExt.equals("xls"))
      { if (fName.equals(""))
          return "";
        else
        { if (fName.endsWith(".xls"))
            ret = 0;
          else
          { if (fName.equals(""))
              return "";
            else if (fName.endsWith(".xls"))
              ret = 0;
            else
              ret = 1;
          }

          if (ret == 1)
            fName += ".xls";
        }
      }
      else if (aFileExt.equals("rtf"))
      { if (fName.equals(""))
          return "";
        else
        { if (fName.endsWith(".rtf"))
            ret = 0;
          else
          { if (fName.equals(""))
              return "";
            else if (fName.endsWith(".rtf"))
              ret = 0;
            else
              ret = 1;
          }

          if (ret == 1)
            fName += ".rtf";
        }
      }
    }
    return fName;
  }
  
  /**
   * Same flow as the PDF export, but writes RTF through WordDoc, which is also given the OS name.
   */
  class wordListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      try
      {
        String fileName;
        String logoURL = getURL("/images/logo.png").toString();
        fileName = selectFileNameFromUser("rtf", "rtf");
        if (fileName.equals("-1")) // Cancel button cliked
          return;  
        String[][] data = addColumnNamesToData(tableData);
     
        int colWidth[] = new int[data[0].length];
        String[] tableCellAlligmentArry = new String[data[0].length];
        colWidth[0] = 10000;
        tableCellAlligmentArry[0] = "left";
        for(int i=1;i<colWidth.length;i++)
        {
          colWidth[i] = 6000;
          tableCellAlligmentArry[i] = "right";
        }
        WordDoc.setColWidth(colWidth, null);
        WordDoc.setTableCellAlignment(tableCellAlligmentArry, null);
        WordDoc.setOSName(System.getProperty("os.name"));
        String reportName="";
        if(screenTitle.contains("NetStorm")) 
          reportName="NetStorm - ";
        else if(screenTitle.contains("NetCloud")) 
          reportName="NetCloud - ";
        else
          reportName="NetDiagnostics - ";
        
        WordDoc.generateWordDoc(reportName+ "Compare Transaction Details " + "("+ getTabTitle(graphTimeKey) +")", "", fileName, null, "",data,noOfColumns, "", null, "", (String[][])null,0, "", logoURL);
      }
      catch (Exception ex)
      { Log.stackTraceLog(className, "wordListener(mouseClicked)", "", "","Exception", ex);
      }
    }
    public void mouseEntered(MouseEvent e)
    {
      JLabel label = (JLabel) e.getSource();
      setLabelStateChange(label,"Download Transaction Detail as Word Document.");
      
    }
  }
  
  /**
   * Same flow as the PDF export, writing through Excel; no logo is passed.
   */
  class xlsListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      try
      {
         String fileName;
         fileName = selectFileNameFromUser("xls", "xls");
         if (fileName.equals("-1")) // Cancel button cliked
           return;  
        
        String[][] data = addColumnNamesToData(tableData);
        
        if (! fileName.equals("-1"))  //if filename is not canceled ie -1 then generate report
        {
           int colWidth[] = new int[data[0].length];
           String[] tableCellAlligmentArry = new String[data[0].length];
           colWidth[0] = 10000;
           tableCellAlligmentArry[0] = "left";
           for(int i=1;i<colWidth.length;i++)
           {
             colWidth[i] = 6000;
             tableCellAlligmentArry[i] = "right";
           }
           Excel.setColWidth(colWidth, null);
           Excel.setTableCellAlignment(tableCellAlligmentArry, null);
           
           String reportName="";
          if(screenTitle.contains("NetStorm")) 
            reportName="NetStorm - ";
          else if(screenTitle.contains("NetCloud")) 
            reportName="NetCloud - ";
          else
            reportName="NetDiagnostics - ";
           Excel.generateExcel(reportName+ "Compare Transaction Details " + "("+ getTabTitle(graphTimeKey) +")", "", fileName, null, data,noOfColumns, "",null, (String[][])null,0, "", "");
        }
      }
      catch (Exception ex)
      { Log.stackTraceLog(className, "xlsListener", "", "", "Exception", ex);
      }
    }
    
    public void mouseEntered(MouseEvent e)
    {
      JLabel label = (JLabel) e.getSource();
      setLabelStateChange(label,"Download Transaction Detail as Excel");
      
    }
  }
  
  /**
   * Returns the table with columnHeaderListWithGenNames as row 0, copying each row up to
   * noOfColumns, so a 4-row, 7-column table gives 5 rows. A null table or a short row makes it log
   * and return null.
   */
  private String[][] addColumnNamesToData(String[][] tableData)
  { Log.debugLog(className , "addColumnNamesToData" , "","" , "Method called");
    try
    { String[][] data = new String[tableData.length + 1][noOfColumns];
     
      // Row 0 is the header array itself, not a copy.
      data[0] = columnHeaderListWithGenNames;
      for (int i=0;i < (data.length - 1);i++)
      { 
        for (int j=0;j < noOfColumns;j++)
        { 
          data[i+1][j] = tableData[i][j].toString();
        }
      }
      return data;
    }
    catch(Exception e)
    { Log.stackTraceLog(className, "addColumnNamesToData", "", "", "Exception occured in adding column name", e);
    }
   return null;
  }
  private void setLabelStateChange(JLabel label, String toolTip)
  {
    label.setToolTipText(toolTip);
    label.setCursor(new Cursor(Cursor.HAND_CURSOR));
    
  }
  
  /**
   * Shared button styling: raised bevel, theme font and colors, and a fixed preferred size.
   */
  private JButton setButtonProperties(String caption,String toolTip,int width,int height)
  {
    Log.debugLog(className, "setButtonProperties" , "" ,"" ,"Method called");
    JButton button = new JButton(caption);
    Border raisedbevel = BorderFactory.createRaisedBevelBorder();
    Dimension ButtonSize = new Dimension(width,height);
    button.setBorder(raisedbevel);
    button.setFont(NSColor.mediumPlainFont());
    button.setPreferredSize(ButtonSize);
    button.setBackground(NSColor.buttonBgColor());
    button.setForeground(NSColor.buttonFgColor());
    button.setToolTipText(toolTip);
    return button;
  }
  
  /**
   * Creates the panel that reDrawTable later empties and refills, so it must exist before the
   * first redraw.
   */
  private JPanel createCenterPanel()
  { Log.debugLog(className , "createCenterPanel", "","","Method called");
    try
    { 
      centerPanel = new JPanel(new GridBagLayout());
      centerPanel.setBackground(leftPanelColor);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.weightx = 1.0;    
      gridBagConstraints.weighty = 1.0; 
      gridBagConstraints.fill = GridBagConstraints.BOTH;

      centerPanel.add(createComparePanels(), gridBagConstraints);

      return centerPanel;
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "createCenterPanel", "", "", "Exception : ", ex);
    }
    return null;
  }
  
  /**
   * Order matters: the generator and column selections are read first because getGeneratorData
   * uses genNameList and columnNames, and the table build uses all three results.
   */
  private JPanel createComparePanels() 
  { Log.debugLog(className, "createComparePanels", "" ,"" , "Method called");
    try
    { JPanel jPanel = new JPanel(new GridBagLayout());
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      
      getSelectedGeneratorsList(); 
      getSelectedColumnsList();    
      
      getGeneratorData();//fetch data for selected generator,columns and TR numbers to show on GUI
      
      // With no selected column, or no selected generator besides the controller, the panel stays
      // empty and tableData keeps its earlier contents.
      if (columnNames != null && gentTRList != null  && (columnNames.size() > 0 && gentTRList.size() > 0))
        jPanel.add(createTransactionNamesTable(), gridBagConstraints);

      return jPanel;
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "createComparePanels", "", "", "Exception : ", ex);
    }
    return null;
  }
  
  /**
   * Lays the group maps out as one row per transaction name plus a final All Transactions row,
   * with one block of matrixNames.size() columns per group. With the controller, g1, g2, columns
   * Avg and TPS and three transactions, this gives 4 rows and 3*2+1 = 7 columns: 1-2 controller,
   * 3-4 g1, 5-6 g2. Returns null for a null or empty map or name set.
   */
  public String[][] convertCompareReportIn2D(HashMap<String,HashMap<String,ArrayList<String>>> hmStMetrcData
                                             ,LinkedHashSet<String> uniqueNameForTransName
                                             ,ArrayList<String> tRNumberArrLst
                                             ,ArrayList<String> matrixNames
                                             ,String controllerTR
                                             ,boolean isControllerSelected )
  {
    try
    {
      String[][] reportData = null;
      if((hmStMetrcData == null) ||(hmStMetrcData.size() <= 0)|| uniqueNameForTransName == null || uniqueNameForTransName.size() <= 0 )
        return null;
      
      // The controller's number is inserted into the caller's list itself;
      // getSelectedGeneratorsList rebuilds that list before each call.
      if(isControllerSelected == true)
      tRNumberArrLst.add(0, controllerTR);
      
      // The controller's group key is "TR" plus its test run number. The generators' keys are
      // their names at the same index in genNameList.
      ArrayList<String> firstRow = new ArrayList<String>();
      firstRow.add(isControllerSelected ? "TR"+tRNumberArrLst.get(0) : genNameList.get(0));
      for(int i=1;i<tRNumberArrLst.size();i++)
      {
        firstRow.add(genNameList.get(i));
      }
      
      // Row count is the number of names plus one; column count includes the controller only when
      // it was inserted above.
      reportData = new String[(uniqueNameForTransName.size())+1][(firstRow.size()*matrixNames.size())+1];
      int TpositionCount = 0;
      int rowCount = 0;
      Object[] columnArr = uniqueNameForTransName.toArray();

      for (rowCount=0;rowCount<columnArr.length;rowCount++)
      {
        reportData[rowCount][TpositionCount] = (String)columnArr[rowCount];
      }
      
      // After the loop, rowCount equals the number of names, so this is the last row.
      reportData[rowCount][TpositionCount] = "All Transactions";
      TpositionCount++;
      
      for(int sMatrix=0;sMatrix<firstRow.size();sMatrix++)//TR numbers
      {
        // A key with no map leaves its block null, and the final pass turns those cells into -.
        HashMap< String , ArrayList<String>> transactionNameStatsHashMap =  hmStMetrcData.get(firstRow.get(sMatrix));
        String nfPattern = "";
        if(transactionNameStatsHashMap != null)
        {
        int qMatrix;
        for(qMatrix=0;qMatrix<columnArr.length;qMatrix++)//Data Rows
        { ArrayList<String>arrTblValuesArry = transactionNameStatsHashMap.get(columnArr[qMatrix]);

        if(arrTblValuesArry != null )
          {
            for(int columnIter=0;columnIter<matrixNames.size();columnIter++)//Matrix Names
            {
              // A value list shorter than matrixNames gets - in its missing trailing columns; a
              // transaction absent for this group gets - in every column of the block.
              if(columnIter < arrTblValuesArry.size())
                reportData[qMatrix][TpositionCount+columnIter] = arrTblValuesArry.get(columnIter);
              else
                reportData[qMatrix][TpositionCount+columnIter] = "-";
            }
          }
          else
          {
            for(int columnIter=0;columnIter<matrixNames.size();columnIter++)
            {
              reportData[qMatrix][TpositionCount+columnIter] = "-";
            }
          }
        }
        //Last row holds the values for all transactions
        ArrayList<String> arrTblValuesArry = transactionNameStatsHashMap.get("ALL");
        // qMatrix now equals the number of names, so the ALL totals fill the last row.
        if(arrTblValuesArry != null )
          {
            for(int columnIter=0;columnIter<matrixNames.size();columnIter++)//Matrix Names
            {
              if(columnIter < arrTblValuesArry.size())
                reportData[qMatrix][TpositionCount+columnIter] = arrTblValuesArry.get(columnIter);
              else
                reportData[qMatrix][TpositionCount+columnIter] = "-";
            }
          }
          else
          {
            for(int columnIter=0;columnIter<matrixNames.size();columnIter++)
            {
              reportData[qMatrix][TpositionCount+columnIter] = "-";
            }
          }
        }
        TpositionCount += matrixNames.size();
      }
      // Cells that no group filled are set to - so that every cell holds a string.
      for(int qMatrix=0;qMatrix<reportData.length;qMatrix++)//Data Rows
      {
       for(int index =0;index <reportData[0].length ;index++)
       {
         if(reportData[qMatrix][index] == null)
           reportData[qMatrix][index] = "-";
       }
      }
          
      return reportData;
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "convertCompareReportIn2D", "" ,"" , "Exception : ",ex);
      ex.printStackTrace();
    }
    return null;
  }
  
  /**
   * Builds the JTable for the current selection: column labels and types, cell data from listData,
   * the sorting model, the grouped header, header tooltips and cell styling, all wrapped in a
   * scroll pane.
   */
  private JScrollPane createTransactionNamesTable()
  { Log.debugLog(className, "createTransactionNamesTable", "", "", "Method called");
    try
    {
      generateColumnsForEachGenerator();
      // Element 0 of listData must be the name set and element 1 the group map; a null listData
      // makes this throw, and the method returns null.
      transactionNamesSet = (LinkedHashSet<String>)listData.get(0);
      tableData = new String[transactionNamesSet.size()+1][noOfColumns];
      
      tableData = convertCompareReportIn2D((HashMap<String,HashMap<String,ArrayList<String>>>)listData.get(1)
                                               ,transactionNamesSet,gentTRList
                                               ,columnNames,String.valueOf(controllerTestRun),isControllerSelected );
      
      // The model keeps a reference to tableData, so the exports read the same strings the table
      // shows.
      defaultTableModel = new MyTableModel(tableData, columns);
      
      sorter = new TableSorter(defaultTableModel,columnType);
      
      sorter.setTransDetTable();
       
      // Overriding createDefaultTableHeader makes the JTable constructor install a
      // GroupableTableHeader, which setTableProp casts to when adding the generator groups.
      dataTable = new JTable(sorter) {
        protected JTableHeader createDefaultTableHeader() {
          return new GroupableTableHeader(columnModel,sorter);
        }
      };

      // This order is needed: the tooltip step allocates columnHeaderListWithGenNames and shortens
      // the Min, Max and Avg headers, and setTableProp then reads those headers for the export row
      // and the widths.
      setToolTipsForColumnHeader();
      setTableProp(dataTable);
        
      JScrollPane  jsp = new JScrollPane(dataTable);
      // getParent() returns the scroll pane's viewport only once the JScrollPane exists. A table
      // narrower than the viewport is stretched to fill it; a wider one keeps its widths and
      // scrolls sideways.
      dataTable.getParent().addComponentListener(new ComponentAdapter()
        {  
         public void componentResized(ComponentEvent ce)
          {
           if (dataTable.getPreferredSize().width < dataTable.getParent().getWidth()) 
             dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            else    
              dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
          }  
        });
      jsp.getViewport().setBackground(NSColor.leftPanelcolor());
      jsp.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      jsp.setAlignmentX(Component.RIGHT_ALIGNMENT);
      return jsp;
    } 
    catch(Exception ex)
    { Log.stackTraceLog(className, "createTransactionNamesTable", "", "", "Exception : ", ex);
    }
    return null;    
  }
                                       
  private void setToolTipsForColumnHeader()
  { Log.debugLog(className, "setToolTipsForColumnHeader", "", "", "Method Started");
    ColumnHeaderToolTips tips = new ColumnHeaderToolTips();
   
    columnHeaderListWithGenNames = new String[noOfColumns];
    JTableHeader header = dataTable.getTableHeader();  

    // Header values are still the raw labels here; TPS keeps its text, and any other label becomes
    // its own tooltip.
    for (int i = 0; i < dataTable.getColumnCount(); i++) 
    {
      TableColumn col = dataTable.getColumnModel().getColumn(i);      
      String str = col.getHeaderValue().toString(); 
          
        String toolTipValue="";  
        if(str.equals("Min (sec)"))
        {
          toolTipValue = "Minimum transaction time in seconds";
          col.setHeaderValue("Min");
        }
        else if(str.equals("Max (sec)"))
        {
          toolTipValue = "Maximum transaction time in seconds";
          col.setHeaderValue("Max");
        }
        else if(str.equals("Avg (sec)"))
        {
          toolTipValue = "Average transaction time in seconds";
          col.setHeaderValue("Avg");
        }
        else if(str.equals("TPS"))
        {
          toolTipValue = "Transactions completed per second";
          col.setHeaderValue("TPS");
        }
        else
        {  
          toolTipValue = str;
        }
        tips.setToolTip(col, toolTipValue);
       }
        // A new listener is added on each build, on a header that each build also creates anew.
        header.addMouseMotionListener(tips);
  }
  
  /**
   * Keeps one tooltip per TableColumn and swaps the header's tooltip as the pointer crosses from
   * one column to another.
   */
  class ColumnHeaderToolTips extends MouseMotionAdapter 
  {
    TableColumn curCol;
    HashMap<TableColumn, String> tips = new HashMap<TableColumn, String>();
    
    public void setToolTip(TableColumn col, String tooltip) 
    {
      // A null tooltip removes the column's entry.
      if (tooltip == null) 
      {
        tips.remove(col);
      } 
      else 
      {
        tips.put(col, tooltip);
      }

    }

    public void mouseMoved(MouseEvent evt) 
    {
      TableColumn col = null;
      JTableHeader header = (JTableHeader) evt.getSource();
      JTable table = header.getTable();
      TableColumnModel colModel = table.getColumnModel();
      // Past the last column the index is -1, so col stays null and tips.get(null) clears the
      // tooltip.
      int vColIndex = colModel.getColumnIndexAtX(evt.getX());

      if (vColIndex >= 0) {col = colModel.getColumn(vColIndex);}

      // Setting the tooltip only when the column changes avoids resetting it while the pointer
      // moves within one column.
      if (col != curCol) 
      {
        header.setToolTipText(tips.get(col));
        curCol = col;
      }
    }
  }
  
  /**
   * One name column plus a block per group: the controller plus 2 generators with Avg, Failure and
   * TPS give (2+1)*3+1 = 10 columns. The labels repeat columnNames in order, and every column
   * after the first is typed Numeric for the sorter.
   */
  private void generateColumnsForEachGenerator() 
  { Log.debugLog(className, "generateColumnsForEachGenerator", "", "", "Method Started");
    if (isControllerSelected == true) 
    {
      noOfColumns = ((gentTRList.size()+1) * columnNames.size()) + 1;
    } 
    else 
    {
      noOfColumns = (gentTRList.size() * columnNames.size()) + 1;
    }

    columns = new String[noOfColumns];
    columnType = new String[noOfColumns];
    
    int index = 0;
 
    for (int i = 0; i < noOfColumns; i++)
    {	if (i == 0)
      {	columns[0] = "Transaction Name";
        columnType[0] = "String";
      }    
	    else
      { columns[i] = columnNames.get(index);
        columnType[i] = "Numeric";
        // index wraps to 0 after the last label, so the next group's block starts again at the
        // first label.
        if (index < columnNames.size()-1)
		    	index++;
        else
          index = 0;
	    }
    }
  }

  /**
   * Groups the columns under generator names and records the export headers, then applies colors,
   * fonts and widths and installs ColumnRenderer on every column.
   */
  private void setTableProp(JTable table)
  { Log.debugLog(className, "setTableProp","","","Method called");
    try
    { JTableHeader header = table.getTableHeader();
      TableColumnModel columnModel = table.getColumnModel();
      int index = 1;
      GroupableTableHeader tableHeader = (GroupableTableHeader) table.getTableHeader();
      columnHeaderListWithGenNames[0] = "Transaction Name";
      // genNameList lists Overall first when the controller is selected, matching the block
      // convertCompareReportIn2D places first, so with n labels group i covers columns 1+i*n to
      // (i+1)*n.
      for(int i = 0; i < genNameList.size(); i++)
      { String genName = genNameList.get(i);
        ColumnGroup lowGroup = new ColumnGroup(genName);
        for (int j = 0; j < columnNames.size(); j++) 
        { lowGroup.add(columnModel.getColumn(index));
          // The header has already been shortened, so entries read like g1 Avg.
          columnHeaderListWithGenNames[index] = genName + " " + columnModel.getColumn(index).getHeaderValue();
          index++;
        }
        tableHeader.addColumnGroup(lowGroup);
      }
      
      table.setBackground(NSColor.tabelBackGroundColor());
      table.setSelectionForeground(NSColor.tableRowSelectionForeGroundColor());
      table.setSelectionBackground(NSColor.tableRowSelectionBackGroundColor());
      table.setBorder(BorderFactory.createLineBorder(Color.black));
      table.setFont(NSColor.mediumPlainFont());
      table.setGridColor(NSColor.rightPanelcolor());
      JTable.createScrollPaneForTable(table);
      Dimension dimension = table.getIntercellSpacing();
      // Adds 12 pixels of horizontal space between cells.
      table.setIntercellSpacing(new Dimension(dimension.width + 12, dimension.height));
      
      tableHeader.setBackground(NSColor.tableHeaderColor());
      tableHeader.setForeground(NSColor.tableHeaderFgColor());
      tableHeader.setReorderingAllowed(false);
      tableHeader.setFont(NSColor.largeFont()); 
      table.setTableHeader(tableHeader);
      
      
      sorter.setTableHeader(header);
      
      TableColumn column = null;
      // The index lists exist only when Completed or Success is selected. The renderer uses them
      // to give those columns integer-style formatting; the flags are set again below for this
      // build's columns.
      isCompletedIndexContains = false;
      isSuccessColumnContains = false;
      if (columnNames.contains("Completed") || columnNames.contains("Success"))
      {
       successIndexList = new ArrayList<Integer>();
       completedIndexList = new ArrayList<Integer>();
      }
      
      for (int i = 0; i < table.getColumnCount(); i++) 
      { column = table.getColumnModel().getColumn(i);
        String headerName = ((String) column.getHeaderValue()).trim();
        // Min, Max and Avg were shortened earlier, so they fall to the final else with width 90.
        if (headerName.equals("Completed"))
        { String firstVal  = "Completed";
          isCompletedIndexContains = true;
          //adding index for value thousand separator check
          if(completedIndexList!=null)
            completedIndexList.add(i);//saving index for completed 
          column.setHeaderValue(firstVal);
          column.setPreferredWidth(90);
        }
        else if(headerName.equals("TPS"))
          column.setPreferredWidth(90);
        else if(headerName.equals("Transaction Name"))
          column.setPreferredWidth(250);
        else if(headerName.equals("NetCache Hits (%)"))
          column.setPreferredWidth(140);
        else if(headerName.equals("Failure (%)"))
          column.setPreferredWidth(90);
        else if(headerName.equals("Success"))
        {
          //adding index for value thousand separator check
          isSuccessColumnContains = true;
          if(successIndexList!=null)
            successIndexList.add(i);//saving index for success
          
          column.setPreferredWidth(90);
        }
        else
          column.setPreferredWidth(90);

        // Every column gets its own renderer instance.
        column.setCellRenderer(new ColumnRenderer());
      }
      
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "setTableProp", "", "", "Exception : ", ex);
    }
  }
  
  /**
   * Fills listData. WholeScenario asks the servlet for the selected generators and columns of the
   * controller's test run; any other key computes values from the time-based data stored under
   * that key. When that lookup finds nothing, listData keeps the previous result.
   */
  private void getGeneratorData()
  { Log.debugLog(className, "getGeneratorData", "", "", "Method called");
    try
    {
      if(graphTimeKey.equalsIgnoreCase("WholeScenario"))
      { 
        ServletReport servRpt = new ServletReport();
        StringBuffer netCacheNotDefinedTranType = new StringBuffer();
        // The servlet takes column positions rather than labels; see getIndexColumnNames.
        ArrayList<String> indexColumnNames = getIndexColumnNames(columnNames);
        //Getting the transaction report from the server
            
        listData =  servRpt.getTransactionReport(urlCodeBase, "../NetstormServlet", genNameList, indexColumnNames, String.valueOf(controllerTestRun), testViewMode,userName, netCacheNotDefinedTranType);
      }
      else
      {
        TimeBasedTestRunData timeBasedTestRunData = testRunData.getTimeBasedTestRunDataByKey(graphTimeKey);
        if(timeBasedTestRunData != null)
        {
           listData = getTimeBasedData(timeBasedTestRunData);
        }
        else
        {
          Log.errorLog(className, "getGeneratorData", "", "", "timeBasedTestRunData is null for the key = "+ graphTimeKey);
        }
      }
    }
    catch(Exception ex)
    { Log.stackTraceLog(className , "getGeneratorData" , "", "", "Exception : ", ex);
    }    
  }
  
  /**
   * Builds, from time-based stats, the same two-element list that createTransactionNamesTable
   * reads. Every genDetailsWithTR entry is processed, selected or not, and
   * convertCompareReportIn2D later picks the selected groups by key. Returns null on any
   * exception.
   */
  private ArrayList<?> getTimeBasedData(TimeBasedTestRunData timeBasedTestRunData)
  {
    try
    {
      ArrayList<Object> returnList = new ArrayList<Object>();
      Iterator<Map.Entry<String, GraphsTRDTO>> i = genDetailsWithTR.entrySet().iterator();
      LinkedHashSet<String> transactionNamesSet = new LinkedHashSet<String>();
      
      HashMap<String, HashMap<String, ArrayList<String>>> hmStTransMatrix = new HashMap<String, HashMap<String, ArrayList<String>>>();
      
      while(i.hasNext())
      {
        Map.Entry<String, GraphsTRDTO> entry = i.next();
        String key = entry.getKey();
        GraphsTRDTO value = entry.getValue();
      	ArrayList<GraphUniqueKeyDTO> graphUniqueKeyDTOList =  (ArrayList<GraphUniqueKeyDTO>)(value.getGraphUniqueKeyDTOList());
        
      	HashMap<String, ArrayList<String>> hmStTran = getUserAppliedDataTransactionMap(graphUniqueKeyDTOList,key,timeBasedTestRunData);
      	
        for(int index=0; index< graphUniqueKeyDTOList.size(); index++)
        {
          String vectorName = graphUniqueKeyDTOList.get(index).getVectorName();
          // Only vectors with at least three parts separated by > name a transaction, and the name
          // is the last part: a>gen1>Login gives Login. Shorter vectors are skipped.
          String[] vect = vectorName.split(">");
          int len = vect.length;
          if(len>=3)
          {  
            // Vectors listed as unexecuted add no transaction name.
            if(listUnexicutedTransaction.indexOf(vectorName)>-1)
              continue;

            String transactionName = (vectorName.split(">"))[vectorName.split(">").length-1];
            if(!transactionNamesSet.contains(transactionName) && vectorName.split(">").length>2)
            {
              transactionNamesSet.add(transactionName);
            }
          }
        }
        // The Overall entry is stored under TR plus its test run number, matching the first key
        // convertCompareReportIn2D looks up. Every other entry is stored both under its name and
        // under TR plus its name.
        if(key.equalsIgnoreCase("Overall"))
        	hmStTransMatrix.put("TR"+value.getTrNum(), hmStTran);
        else
        {  
          hmStTransMatrix.put("TR"+key, hmStTran);
          hmStTransMatrix.put(key, hmStTran);
        }

      }
      // Names are gathered from all entries in first-seen order, so a transaction seen on only one
      // generator still gets a row, showing - for the others.
      returnList.add(transactionNamesSet);
      returnList.add(hmStTransMatrix);
      return returnList;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getTimeBasedData", "", "", "Exception - ", ex);
    }
    return null;
  }
  
  /**
   * Maps each transaction of one generator to its values in columnNames order, and adds an ALL
   * entry with totals over those transactions. Returns null on any exception.
   */
  private HashMap<String,ArrayList<String>> getUserAppliedDataTransactionMap(ArrayList<GraphUniqueKeyDTO> graphUniqueKeyDTOList,String generatorName,TimeBasedTestRunData timeBasedTestRunData)
  {
    try
    {
     HashMap<String , ArrayList<String>> transactionNameStatsHashMap = new HashMap<String, ArrayList<String>>();
     double sMetric = 0D, ctMetric = 0D, ctpsMetric = 0D, nMetric = 0D;

      double minMetric, maxMetric, avgMetric, stdDeviMetric;
      
      minMetric = Double.MAX_VALUE;
      maxMetric = Double.MIN_VALUE;
      avgMetric = 0D;
      stdDeviMetric = 0D;
      int totalRecordCount = 0;
      String[] vect = null;
      String vectorName = null;
      int len = 0;
      for(int index=0;index<graphUniqueKeyDTOList.size();index++)
      {
        vectorName = graphUniqueKeyDTOList.get(index).getVectorName();//Storing min max std etc for each transaction.  

        String transactionNamen = (vectorName.split(">"))[vectorName.split(">").length-1];
        vect = vectorName.split(">");
        len = vect.length;
        //Excluding controller level transaction
        if(len < 3)
          continue;
        
        // The generator must be a whole ">" part of the vector name, so gen1 does not take gen10's
        // vectors.
        if(!vectorName.contains(">" + generatorName + ">"))
          continue;
        
        // When two vectors of this generator end in the same name, only the first is used.
        if (transactionNameStatsHashMap.get(transactionNamen) != null)
          continue;
        

        if(listUnexicutedTransaction.indexOf(vectorName)>-1)
          continue;

        ArrayList<String> dataList =  new ArrayList<String>();

        // The same vector name is looked up under each of the four graph ids.
        GraphStats graphStats =timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(TRANSACTION_GROUP_ID, TRANSACTION_GRAPH_ID, vectorName, testRunData.graphNames));
        GraphStats graphStatsCompleted =timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(TRANSACTION_GROUP_ID, TRANSACTION_COMPLETED_GRAPH_ID, vectorName, testRunData.graphNames));
        GraphStats graphStatsFailure =timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(TRANSACTION_GROUP_ID, TRANSACTION_FAILURE_GRAPH_ID, vectorName, testRunData.graphNames));
        GraphStats graphStatsNetCache =timeBasedTestRunData.getGraphStatByGraphUniqueKeyDTO(new GraphUniqueKeyDTO(TRANSACTION_GROUP_ID, TRANSACTION_NETCACHE_GRAPH_ID, vectorName, testRunData.graphNames));
        
        double stdDevi =0D, minData =0D, avgData=0D, maxData=0D,cntData=0D, countData =0D, countFailure =0D, netCacheMetrics=0D;
        double totalRemaping = 0D;
        
        minData =  graphStats.getMinData();
        maxData =  graphStats.getMaxData();
        stdDevi =  graphStats.getStdDev();
        avgData =  graphStats.getAvgData();
        countData = graphStats.getCount();
        
        cntData = graphStatsCompleted.getAvgData();
        countFailure = graphStatsFailure.getAvgData();
        // Success count from the completed count and the failure percentage: count 200 with
        // failure 5 gives |200*5/100 - 200| = 190.
        totalRemaping  =  Math.abs((countData*countFailure/100.0) - countData);
        netCacheMetrics  =  graphStatsNetCache.getAvgData();
        
        minMetric = minMetric>minData?minData:minMetric;
        maxMetric = (maxMetric<maxData)?maxData:maxMetric;
         
        // Totals for the ALL row: averages are added and later divided by the transaction count,
        // while counts, TPS, success and NetCache values are simply summed.
        avgMetric = avgMetric + avgData;
        ctMetric  = ctMetric + countData;
        ctpsMetric = ctpsMetric + cntData;
        sMetric = sMetric + totalRemaping;
        nMetric = nMetric + netCacheMetrics;

        
        // Labels outside this list add nothing, which shortens the list; convertCompareReportIn2D
        // fills the cells left empty with -.
        for(int columnIter=0; columnIter< columnNames.size(); columnIter++)
        {
          if(columnNames.get(columnIter).equalsIgnoreCase("Min (sec)"))
          {  
            dataList.add(minData+"");
          }
          else if(columnNames.get(columnIter).equalsIgnoreCase("Avg (sec)"))
          {
             
            dataList.add(avgData+"");  
          }
          else if(columnNames.get(columnIter).equalsIgnoreCase("Max (sec)"))
          {
            
            dataList.add(maxData+"");
          }
          else if(columnNames.get(columnIter).equalsIgnoreCase("Std Dev"))
          {
            dataList.add(stdDevi+"");
          }
          else if(columnNames.get(columnIter).equalsIgnoreCase("Completed"))
          {
             
            dataList.add(graphStats.getCount()+"");//graphStats are reled to transaction completed
          }
            else if(columnNames.get(columnIter).equalsIgnoreCase("Success"))
            {
             
              dataList.add(totalRemaping+"");
            }
            else if(columnNames.get(columnIter).equalsIgnoreCase("Failure (%)"))
            {
             
              dataList.add(""+countFailure);
            }
            else if(columnNames.get(columnIter).equalsIgnoreCase("TPS"))
            {
              dataList.add(cntData+"");
            }
            else if(columnNames.get(columnIter).equalsIgnoreCase("NetCache Hits (%)"))
            {
              dataList.add(netCacheMetrics+"");
            }
          }
          totalRecordCount++;
          transactionNameStatsHashMap.put(transactionNamen, dataList);
        
        }//TRANSACTION count loop  ends
       
      // The ALL values follow the same column order as the per-transaction lists.
      ArrayList<String> dataValue =  new ArrayList<String>();
       
      for(int columnIter=0; columnIter< columnNames.size(); columnIter++)
      {
        if(columnNames.get(columnIter).equalsIgnoreCase("Min (sec)"))
        {
          dataValue.add(minMetric+"");
        }
        else if(columnNames.get(columnIter).equalsIgnoreCase("Avg (sec)"))
        {
          // A plain mean of the per-transaction averages, so 1.0 and 3.0 give 2.0 whatever their
          // counts; with no transactions, 0/0 gives NaN.
          dataValue.add((avgMetric / totalRecordCount)+"");
        }
        else if(columnNames.get(columnIter).equalsIgnoreCase("Max (sec)"))
        {
          dataValue.add(maxMetric+"");
        }
        else if(columnNames.get(columnIter).equalsIgnoreCase("Std Dev"))
        {
          
          // Std Dev for ALL is not summed: it collects this generator's vectors in the group,
          // filtered as above, and gets a combined value from TestRunDataUtils.
          String[] matrixName =timeBasedTestRunData.getGraphNamesObj().getVectorNamesArrByGroupId(TRANSACTION_GROUP_ID);
          ArrayList<String> transactionsMatrix = new ArrayList<String>();
          double standderdDeviationByGraphStat = 0.0D;
          for(int i=0;i< matrixName.length;i++)
          {
            if(listUnexicutedTransaction.indexOf(matrixName[i])>-1)
              continue;

            if(!matrixName[i].contains(">" + generatorName + ">"))
              continue;

            if(matrixName[i].split(">").length < 3)
              continue;

             transactionsMatrix.add(matrixName[i]);
          }
            
          standderdDeviationByGraphStat = TestRunDataUtils.getStanderdDeviationByGraphStat(timeBasedTestRunData,transactionsMatrix,TRANSACTION_GROUP_ID, TRANSACTION_GRAPH_ID,testRunData.graphNames);

          dataValue.add(standderdDeviationByGraphStat+"");
        }
        else if(columnNames.get(columnIter).equalsIgnoreCase("Completed"))
        {
          dataValue.add(ctMetric+""); 
        }
        else if(columnNames.get(columnIter).equalsIgnoreCase("Success"))
        {
          dataValue.add(sMetric+"");          
        }
         else if(columnNames.get(columnIter).equalsIgnoreCase("Failure (%)"))
        { 
          // Failure for ALL comes from the summed counts: 200 completed and 190 success give
          // (200-190)*100/200 = 5.0.
          double countFailed = ctMetric-sMetric;
          dataValue.add((((countFailed*100) / ctMetric))+"");
          
        }
        else if(columnNames.get(columnIter).equalsIgnoreCase("TPS"))
        { 
          dataValue.add(ctpsMetric+"");
        }
        else if(columnNames.get(columnIter).equalsIgnoreCase("NetCache Hits (%)"))
        { 
          dataValue.add(nMetric+"");
        }
      }
      // The table reads this entry for its last row, so ALL must not also be a transaction name.
      transactionNameStatsHashMap.put("ALL", dataValue );
      return transactionNameStatsHashMap;
    }
    catch(Exception ex)
    {
      Log.stackTraceLog(className, "getUserAppliedDataTransactionMap", "", "", "Exception - ", ex);
    }
  return null;
  }
 
  /**
   * Turns labels into the servlet's column positions, in the same order. When showInitiated is
   * above zero, positions from Completed onward move up by one: Avg, Failure, TPS give 2, 7, 8, or
   * 2, 8, 9. Unknown labels are left out.
   */
  private ArrayList<String> getIndexColumnNames(ArrayList<String> selectedColumns)
  {
    try
    {
      Log.debugLogAlways(className, "getIndexColumnNames", "", "", "Method call with the column names = " + selectedColumns);
      ArrayList<String> columnIndexesToReturn = new ArrayList<String>();

      int index = 0;

      if (testRunData.showInitiated > 0)
        index = 1;

      for (int i = 0; i < selectedColumns.size(); i++)
      {
        if (selectedColumns.get(i).equalsIgnoreCase("Min (sec)"))
        {
          columnIndexesToReturn.add("1");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("Avg (sec)"))
        {
          columnIndexesToReturn.add("2");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("Max (sec)"))
        {
          columnIndexesToReturn.add("3");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("Std Dev"))
        {
          columnIndexesToReturn.add("4");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("Completed"))
        {
          if (index != 0) // Show initiated case.
            columnIndexesToReturn.add("6");
          else
            columnIndexesToReturn.add("5");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("Success"))
        {
          if (index != 0) // Show initiated case.
            columnIndexesToReturn.add("7");
          else
            columnIndexesToReturn.add("6");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("Failure (%)"))
        {
          if (index != 0) // Show initiated case.
            columnIndexesToReturn.add("8");
          else
            columnIndexesToReturn.add("7");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("TPS"))
        {
          if (index != 0) // Show initiated case.
            columnIndexesToReturn.add("9");
          else
            columnIndexesToReturn.add("8");
        }
        else if (selectedColumns.get(i).equalsIgnoreCase("NetCache Hits (%)"))
        {
          if (index != 0) // Show initiated case.
            columnIndexesToReturn.add("10");
          else
            columnIndexesToReturn.add("9");
        }
      }
      Log.debugLogAlways(className, "getIndexColumnNames", "", "", "columnIndexesToReturn = " + columnIndexesToReturn);
      return columnIndexesToReturn;
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "getIndexColumnNames", "", "", "Exception - ", ex);
      return null;
    }
  }
  
  /**
   * Reads the checked labels in dialog order; the first build uses Avg, Failure and TPS. If no
   * check-box map exists later, the list stays empty and no table is drawn.
   */
  private void getSelectedColumnsList() //fetches the selected columns in the Selction Panel
  { Log.debugLog(className, "getSelectedColumnsList", "", "", "Method called");
    try
    { columnNames = new ArrayList<String>();   
      if(!isFirstTime)
      { if(hmapColumnsWithCheckBox != null && hmapColumnsWithCheckBox.size() > 0)
        {
          previousCheckedColumnsList = new ArrayList<String>();
          for(Map.Entry<String, JCheckBox> entry: hmapColumnsWithCheckBox.entrySet())
          { String key = entry.getKey();
            JCheckBox value = entry.getValue();
            if(value.isSelected())
              columnNames.add(key);
          }
        }
      }  
      else
      { columnNames.add("Avg (sec)");
        columnNames.add("Failure (%)");
        columnNames.add("TPS");
      }
      // Shares the list rather than copying it.
      previousCheckedColumnsList = columnNames;
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "getSelectedColumnsList", "", "", "Exception in getting selected List: ", ex);
    }    
  }
 
  /**
   * Fills genNameList and gentTRList from the dialog's generator check boxes, or on the first
   * build from every genDetailsWithTR entry.
   */
  private void getSelectedGeneratorsList() //fetches the selected generators of the selection panel
  { Log.debugLogAlways(className, "getSelectedGeneratorsList", "", "", "Method called");
    try
    { gentTRList = new ArrayList<String>();
      genNameList = new ArrayList<String>();
      previousCheckedGenList = new ArrayList<String>();
      if(!isFirstTime)
      { isControllerSelected = false;
        if(hmapGeneratorsWithChckBox != null && hmapGeneratorsWithChckBox.size() > 0 )
        { for(Map.Entry<String, ArrayList<Object>> entry: hmapGeneratorsWithChckBox.entrySet())
          { 
            String key = entry.getKey();
            ArrayList<Object> arrListChkBoxAndTestRunNum = hmapGeneratorsWithChckBox.get(key);
            JCheckBox value = (JCheckBox)arrListChkBoxAndTestRunNum.get(0);
            // The test run number is read for every entry, checked or not.
            String testRunNum =  genDetailsWithTR.get(key).getTrNum()+"";
            if(value.isSelected())
            { 
              // The controller goes to the front of genNameList and gets no entry in gentTRList;
              // convertCompareReportIn2D adds its number back.
              if(key.equalsIgnoreCase("Overall"))
              {
                isControllerSelected = true;
                genNameList.add(0,key);
              }
              else
              { genNameList.add(key);
                gentTRList.add(testRunNum);
              }
            }
          }
        }
      }
      else
      {
        for(Map.Entry<String, GraphsTRDTO> entry: genDetailsWithTR.entrySet())
        {
          GraphsTRDTO value = entry.getValue();
          String key = entry.getKey();
          String testRunNum =  value.getTrNum()+"";
          if(key.equalsIgnoreCase("Overall"))
          {
            isControllerSelected = true;
            genNameList.add(0,key);
          }
          else
          { genNameList.add(key);
            gentTRList.add(testRunNum);
          }
        }
      }
      previousCheckedGenList = genNameList;
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "getSelectedGeneratorsList", "", "", "Exception : ", ex);
    }
  }
  
  
  private JPanel createDorrerioInfoPanel()
  { Log.debugLog(className, "createDorrerioInfoPanel", "", "", "Method called");
    try
    { JPanel infoPanel = new JPanel(new BorderLayout());
      infoPanel.add(createDorrerioLogo(), BorderLayout.WEST);
      // The title carries the same time-range text as the exported reports.
      infoPanel.add(createTitleLabel("Compare Transactions Details ("+ getTabTitle(graphTimeKey)+")"), BorderLayout.CENTER);
      infoPanel.add(createSettingButton(),BorderLayout.EAST);
      return infoPanel;
    }
    catch (Exception ex)
    { Log.stackTraceLog(className, "createDorrerioInfoPanel", "", "", "Exception : ", ex);
    }
    return null;
  }

  private JPanel createDorrerioInfoPanelForSettings()
  { Log.debugLog(className, "createDorrerioInfoPanelForSettings", "", "", "Method called");
    try
    { JPanel infoPanel = new JPanel(new BorderLayout());
      infoPanel.add(createDorrerioLogo(), BorderLayout.WEST);
      infoPanel.add(createTitleLabel("Compare Transaction Details Settings"), BorderLayout.CENTER);

      return infoPanel;
    }
    catch (Exception ex)
    { Log.stackTraceLog(className, "createDorrerioInfoPanelForSettings", "", "", "Exception : ", ex);
    }
    return null;
  }
  
  /**
   * Formats cells: the last row bold, numbers with three decimals, Completed and Success with the
   * locale's number format, and text left aligned.
   */
  class ColumnRenderer extends DefaultTableCellRenderer
  {
	/**
	 * Always shows three fraction digits, so 0.5 becomes 0.500.
	 */
	DecimalFormat df = new DecimalFormat("#,##,###0.000");
    public ColumnRenderer(){}
    
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column)
    {
      Component c = super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
      
      JLabel theJLabel = (JLabel)c;
      // Bolds the last row in view order, which is the All Transactions row as the data is built.
      if (row == (table.getRowCount() - 1)) // Set row Bold
      {
        String fontName = NSColor.mediumFont().getFontName();
        theJLabel.setFont(new Font(fontName, Font.BOLD, 10));
      }

      String cellText = theJLabel.getText();
      
      // A bare ALL cell gets its display text.
      if(cellText.equals("ALL"))
        theJLabel.setText("All Transactions");


      try
      { String value1 = "";
       if(isSuccessColumnContains || isCompletedIndexContains)
       {
         // Completed and Success cells use the default locale's general format, so with an English
         // locale 1234.0 shows as 1,234; the index lists stay null until a build selects one of
         // those columns.
         if(successIndexList!=null && completedIndexList!=null && (successIndexList.contains(column) || completedIndexList.contains(column)))
         {
           value1 = NumberFormat.getInstance().format(Double.parseDouble(cellText));
         }
         else
         {
           value1 =df.format(Double.parseDouble(cellText));
         }
       }
       else
       {
         value1 =df.format(Double.parseDouble(cellText));
       }


        theJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        theJLabel.setText(value1);
      }
      catch (Exception ex)
      {
        // Text that does not parse: transaction names are left aligned, while -, nan and -nan
        // placeholders stay right aligned with the numbers.
        if(!(cellText.trim().equals("-") || cellText.trim().equalsIgnoreCase("-nan") || cellText.trim().equalsIgnoreCase("nan")))
            theJLabel.setHorizontalAlignment(SwingConstants.LEFT);
        else
          theJLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      }
      return c;
    }
  }
          
  private JPanel createSettingButton()
  { Log.debugLog(className, "createSettingButton", "", "", "Method called");
    try
    { JPanel settingButtonPanel = new JPanel(new GridBagLayout());
      settingButtonPanel.setBackground(leftPanelColor);
      GridBagConstraints containerConstraint = new GridBagConstraints();
      containerConstraint.insets = new Insets(0, 0, 0 , 20);
      ImageIcon image =  new ImageIcon(getURL("/images/settings.png"));
      JLabel lblSetting = new JLabel(image);
      // Clicking the icon opens the settings dialog.
      lblSetting.addMouseListener(new SettingsMouseListner());
      settingButtonPanel.add(lblSetting,containerConstraint);
      return settingButtonPanel;
    }
    catch(Exception ex)
    { Log.stackTraceLog(className, "createSettingButton", "", "", "Exception : ", ex);
    }
    return null;
  }
  
  private JPanel createTitleLabel(String title)
  { Log.debugLog(className, "createTitleLable", "", "", "Method called");
    try
    { JLabel titleLabel = new JLabel("<Html><center>" + title + "</center></Html>");
      titleLabel.setFont(NSColor.largeFont());
      titleLabel.setForeground(NSColor.tableHeaderFgColor());
      JPanel infoPanel = new JPanel(new FlowLayout());
      infoPanel.setBackground(leftPanelColor);
      infoPanel.add(titleLabel);
      return infoPanel;
    }
    catch (Exception ex)
    { Log.stackTraceLog(className, "createTitleLable", "", "", "Exception : ", ex);
    }
    return null;
  }  
  
  private JPanel createDorrerioLogo()
  { Log.debugLog(className, "createDorrerioIcon", "", "", "Method called");
    try
    { JPanel titleImage = new JPanel(new GridBagLayout());
      titleImage.setBackground(leftPanelColor);
      GridBagConstraints containerConstraint = new GridBagConstraints();
      containerConstraint.weightx = 1.0;
      containerConstraint.weighty = 1.0;
      containerConstraint.fill = GridBagConstraints.BOTH;
      containerConstraint.insets = new Insets(5, 20, 5, 0);

      ImageIcon image =  new ImageIcon(getURL("images/logo.png"));
      titleImage.add(new JLabel(image), containerConstraint);

      return titleImage;
    }
    catch (Exception ex)
    { Log.stackTraceLog(className, "createDorrerioLogo", "", "", "Exception : ", ex);
    }
    return null;
  }
  
  /*
   * Get URL by breaking its base url
   */
  public URL getURL(String fileName)
  {Log.debugLog(className , "getURL", "", "", "Method called");
    // Cuts the code base URL before its last realTimeGraph, or failing that its last Analysis, and
    // appends fileName, so resources resolve from the part before that folder. Returns null if the
    // result is not a valid URL.
    URL codeBase = urlCodeBase;
    URL url = null;
    
    try
    {
      String strURL = codeBase.toString();
      int start = strURL.lastIndexOf("realTimeGraph"); //start is the start index of word "realTimeGraph" in strURL
      if(start < 0) //if start index is negative
        start = strURL.lastIndexOf("Analysis");
      
      String strURL1 = strURL.substring(0,start); //Storing the url string
      
      strURL1 = strURL1 + fileName;//attaching attribute to the url string.
      url = new URL(strURL1);//Converting the string into a URL.
    }
    catch(MalformedURLException muexe)
    {
      Log.errorLogClient(className , "getURL", "", "","Couldn't create URL: " + " badly specified URL" + url);
      return null;
    }
    return url;
  }
  
  /**
   * Disposes the frame, then stops the refresh thread if it is alive; threadCmpTransWindow must
   * have been set through setThreadCmpTransWindow before this runs.
   */
  private void closeOperation()
  { Log.debugLog(className, "closeOperation", "", "", "method called ...");
    if (mainFrame != null) 
      mainFrame.dispose();
    if(threadCmpTransWindow.isAlive())
    { Log.debugLog(className, "closeOperation", "", "", "Stopping thread ...");
      threadCmpTransWindow.stop();
    }
  }  
  
  /**
   * Runs the settings dialog. While it is open, its check boxes live in the two Copy maps; only a
   * validated Apply hands them to the window's fields, so closing the dialog any other way leaves
   * the table's selection unchanged.
   */
  public class SettingsMouseListner extends MouseAdapter implements ActionListener
  {
    private JDialog jd;
    private JCheckBox chkBoxSelectAllGen;
    private boolean  isAllGeneratorsChecked;
    private boolean  isAllColumnsChecked;
    private JCheckBox chkBoxSelectAllColumns;
    private LinkedHashMap<String, JCheckBox> hmapColumnsWithCheckBoxCopy;
    private LinkedHashMap<String, ArrayList<Object>> hmapGeneratorsWithChkBoxCopy;
    
    /**
     * Each click builds a new dialog and disposes the earlier one.
     */
    public void mouseClicked(MouseEvent event) 
    { Log.debugLog(className, "mouseClicked", "", "", "Method called");
      try 
      { 
        createSettingsPanel();
        if(jd == null)
          jd = new JDialog(mainFrame, screenTitle);
        else
        { jd.dispose();
          jd = new JDialog(mainFrame, screenTitle);
        }
 
        jd.setIconImage(Toolkit.getDefaultToolkit().getImage(getURL("/images/logo_TitleIcon.png")));
        jd.add(createSettingsPanel());
        // The dialog takes four fifths of the screen width and is 280 high.
        int height = 280;
        jd.setSize(getDefaultScreenSize().width * 4 / 5,height);
        jd.setLocationRelativeTo(null);
        jd.setVisible(true);
      } 
      catch (Exception e) 
      { Log.stackTraceLog(className, "mouseClicked", "", "", "Exception : ", e);
      }
    }
    
    /**
     * Needs at least two checked entries among generators and controller and at least one column;
     * the controller plus one generator passes. Otherwise it shows the message for whichever rule
     * failed.
     */
    private boolean validateSettings()
    { Log.debugLog(className, "validateSettings", "", "", "Method called");
      try
      { int countSelectedColumns = getSelectedColumnsCheckBoxes();
        int countSelectedGen = getSelectedGenCheckBoxes();
        if(countSelectedGen >= 2 && countSelectedColumns >= 1)
          return true;
        else
        {
          if(countSelectedGen < 2 && countSelectedColumns >= 1)
            JOptionPane.showMessageDialog(jd, "Atleast two generator(s)/controller should be selected", "Error Message", JOptionPane.ERROR_MESSAGE);
          else if(countSelectedGen >= 2 && countSelectedColumns < 1) 
            JOptionPane.showMessageDialog(jd, "Atleast one column should be selected", "Error Message", JOptionPane.ERROR_MESSAGE);
          else
            JOptionPane.showMessageDialog(jd, "Atleast two generator(s)/controller and one column should be selected", "Error Message", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      catch(Exception ex)
      {  
        Log.stackTraceLog(className, "validateSettings", "", "", "Exception in validating settings", ex);
        return false;
      }
    }    

	
    private int getSelectedColumnsCheckBoxes()
    { Log.debugLog(className, "getSelectedGeneratorsCheckBoxes", "","", "Method Started");
      int count = 0;
      if (hmapColumnsWithCheckBoxCopy != null && hmapColumnsWithCheckBoxCopy.size() > 0) 
      { for(Map.Entry<String, JCheckBox> entry: hmapColumnsWithCheckBoxCopy.entrySet())
        { JCheckBox value = entry.getValue();
          if(value.isSelected())
            count++;
        }
      }
      return count;
    }
    
    private int getSelectedGenCheckBoxes()
    { Log.debugLog(className, "getSelectedGenCheckBoxes","", "", "Method Started");
      int count = 0;
      if (hmapGeneratorsWithChkBoxCopy != null && hmapGeneratorsWithChkBoxCopy.size() > 0) 
      { for(Map.Entry<String,ArrayList<Object>> entry: hmapGeneratorsWithChkBoxCopy.entrySet())
        { 
          ArrayList<Object> chxBoxAndTRNo = entry.getValue();
          JCheckBox chkBox = (JCheckBox)chxBoxAndTRNo.get(0);
          if(chkBox.isSelected())
            count++;
        }
      }
      return count;
    }
    
    private Dimension getDefaultScreenSize()
    { Toolkit toolkit = Toolkit.getDefaultToolkit();
      return toolkit.getScreenSize();
    }
    
    /**
     * Rows stacked by gridy: title, generator boxes, column boxes, Apply. Every box and the Apply
     * button report to this object's actionPerformed.
     */
    private JPanel createSettingsPanel()
    { Log.debugLog(className, "createSettingsPanel", "","", "Method called");
      try
      { JPanel parentPanel = new JPanel(new GridBagLayout());
        parentPanel.setBackground(leftPanelColor);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weighty = 0.02;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        parentPanel.add(createDorrerioInfoPanelForSettings(), gridBagConstraints);
        
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 0.3;
        parentPanel.add(createGeneratorCheckBoxesPanel(), gridBagConstraints);
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weighty = 0.1;
        parentPanel.add(createColumnCheckBoxesPanel(), gridBagConstraints);
        gridBagConstraints.weighty = 0.02;

        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.NONE;

        //Adding apply button to the panel
        JButton applyButton = setButtonProperties("  Apply  ", "Apply settings",70,20);
        applyButton.addActionListener(this);
        applyButton.setActionCommand("APPLY");
        parentPanel.add(applyButton, gridBagConstraints);
        
        return parentPanel;
      } 
      catch(Exception ex)
      { Log.stackTraceLog(className, "createSettingsPanel", "", "", "Exception : ", ex);
      }
      return null;
    }
        
    private JPanel createColumnCheckBoxesPanel()
    { Log.debugLog(className, "createColoumnCheckBoxesPanel", "","", "Method called");
      try
      { JPanel columnsCheckBoxesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
        hmapColumnsWithCheckBoxCopy= new LinkedHashMap<String, JCheckBox>();
        columnsCheckBoxesPanel.setBackground(leftPanelColor);
        chkBoxSelectAllColumns = new JCheckBox("Columns");
        ComponentTitledBorder titleBorder = new ComponentTitledBorder(chkBoxSelectAllColumns, columnsCheckBoxesPanel, BorderFactory.createEtchedBorder());
        chkBoxSelectAllColumns.setBackground(leftPanelColor);
        chkBoxSelectAllColumns.addActionListener(this);
        chkBoxSelectAllColumns.setActionCommand("SELECT_ALL_COLUMN");
        columnsCheckBoxesPanel.add(chkBoxSelectAllColumns);
        columnsCheckBoxesPanel.setBorder(titleBorder);
        // NetCache Hits (%) is offered only when the test run has NetCache applied.
        String[] columnNames = new String[]{"Min (sec)", "Avg (sec)", "Max (sec)", "Std Dev", "Completed", "Success", "Failure (%)", "TPS"};
        
        Log.debugLogAlways(className, "createColumnCheckBoxesPanel", "", "", "Net cache applied = " + testRunData.netCacheApplied);
        
        if(testRunData.netCacheApplied > 0)
          columnNames = new String[]{"Min (sec)", "Avg (sec)", "Max (sec)", "Std Dev", "Completed", "Success", "Failure (%)", "TPS", "NetCache Hits (%)"};
        
        // Select-all starts checked only when the previous selection has as many labels as are
        // offered.
        if(previousCheckedColumnsList.size() == columnNames.length)
          chkBoxSelectAllColumns.setSelected(true);
        else
          chkBoxSelectAllColumns.setSelected(false);
       
        for(String name:columnNames)
        { name = name.trim(); 
          JCheckBox columnCheckBox = new JCheckBox(name);
          columnCheckBox.setBackground(leftPanelColor);
          columnCheckBox.addActionListener(this);
          columnCheckBox.setActionCommand("COLUMN_CHECKED");
          if(previousCheckedColumnsList.contains(name))
            columnCheckBox.setSelected(true);
          hmapColumnsWithCheckBoxCopy.put(name, columnCheckBox);
          columnsCheckBoxesPanel.add(columnCheckBox);
        }
        
        return columnsCheckBoxesPanel;
      } 
      catch (Exception e) 
      { Log.stackTraceLog(className, "createColoumnCheckBoxesPanel", "", "", "Exception : ", e);
      }
      return null;
    }

    private JPanel createGeneratorCheckBoxesPanel()
    { Log.debugLog(className, "createGeneratorCheckBoxesPanel", "","", "Method called");
      try
      { GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        hmapGeneratorsWithChkBoxCopy = new LinkedHashMap<String, ArrayList<Object>>();

        JPanel generatorCheckBoxesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 0));
        generatorCheckBoxesPanel.setBackground(leftPanelColor);
        chkBoxSelectAllGen = new JCheckBox("Generators/Controller");
        ComponentTitledBorder titleBorder = new ComponentTitledBorder(chkBoxSelectAllGen, generatorCheckBoxesPanel,BorderFactory.createEtchedBorder());
        chkBoxSelectAllGen.setBackground(leftPanelColor);
        chkBoxSelectAllGen.addActionListener(this);
        chkBoxSelectAllGen.setActionCommand("SELECT_ALL_GEN");
        generatorCheckBoxesPanel.add(chkBoxSelectAllGen);
        generatorCheckBoxesPanel.setBorder(titleBorder);
        
        // Select-all starts checked only when every entry was selected last time.
        if(previousCheckedGenList.size() == genDetailsWithTR.size())
          chkBoxSelectAllGen.setSelected(true);
        else
          chkBoxSelectAllGen.setSelected(false);
        
        for(Map.Entry<String, GraphsTRDTO> entry: genDetailsWithTR.entrySet())
        {
          // Each map value is a one-element list whose element 0 is the check box; readers cast
          // get(0).
          ArrayList<Object> chkeBoxAndTestRun = new ArrayList<Object>();
         
          String key = entry.getKey();
          String genName = key; 
          JCheckBox genCheckBox = new JCheckBox(genName);
          genCheckBox.addActionListener(this);
          genCheckBox.setActionCommand("GENERATOR_CHECKED");
          if(previousCheckedGenList.contains(key))
            genCheckBox.setSelected(true);
          chkeBoxAndTestRun.add(genCheckBox);
          hmapGeneratorsWithChkBoxCopy.put(key, chkeBoxAndTestRun);
          genCheckBox.setBackground(leftPanelColor);
          generatorCheckBoxesPanel.add(genCheckBox);
        }
        return generatorCheckBoxesPanel;
      } 
      catch(Exception ex)
      { Log.stackTraceLog(className, "createGeneratorCheckBoxesPanel", "", "", "Exception : ", ex);
      }
      return null;
    }
   
    /**
     * Each event carries one command; the checks are independent.
     */
    public void actionPerformed(ActionEvent event)
    { Log.debugLog(className, "actionPerformed", "", "", "Method Started");
      String actionCommand = event.getActionCommand();
      
      if(actionCommand.equals("SELECT_ALL_GEN")) 
        checkOrUncheckAllGenerators(chkBoxSelectAllGen.isSelected());
      if(actionCommand.equals("SELECT_ALL_COLUMN")) 
        checkOrUncheckAllColumns(chkBoxSelectAllColumns.isSelected());
      if(actionCommand.equals("GENERATOR_CHECKED") || actionCommand.equals("CONTROLLER_CHECKED")) 
         checkOrUncheckSelectAllGenChkBox();
      if(actionCommand.equals("COLUMN_CHECKED")) 
         checkOrUncheckSelectAllColChkBox();
      if(actionCommand.equals("APPLY")) 
         applySettings();
    }

    /**
     * A failed validation keeps the dialog open. On success the dialog's maps become the window's,
     * isFirstTime is cleared so later rebuilds read them, and the table is redrawn at once on the
     * event thread.
     */
    private void applySettings()
    { Log.debugLog(className, "applySettings", "", "", "Method Started");
      if(validateSettings())
      { 
        jd.dispose();
        isFirstTime=false;
        isFromSettings = true;
        hmapColumnsWithCheckBox = hmapColumnsWithCheckBoxCopy;
        hmapGeneratorsWithChckBox = hmapGeneratorsWithChkBoxCopy;
        reDrawTable();
      }
    }

    private void checkOrUncheckSelectAllGenChkBox()
    { Log.debugLog(className, "checkOrUncheckSelectAllGenChkBox", "", "", "Method Started");
      for(Map.Entry<String,ArrayList<Object>> entry: hmapGeneratorsWithChkBoxCopy.entrySet())
      {
        ArrayList<Object> chxBoxAndTRNo = entry.getValue();
        JCheckBox chkBox = (JCheckBox)chxBoxAndTRNo.get(0);
        // The loop stops at the first unchecked box, so the flag ends true only when every box is
        // checked; an empty map keeps its old value.
        isAllGeneratorsChecked = chkBox.isSelected() ? true : false;
        if(chkBox.isSelected() == false)
          break;
      }
      chkBoxSelectAllGen.setSelected(isAllGeneratorsChecked);
    }

    private void checkOrUncheckSelectAllColChkBox()
    { Log.debugLog(className, "checkOrUncheckSelectAllColChkBox", "", "", "Method Started");
      for(Map.Entry<String, JCheckBox> entry : hmapColumnsWithCheckBoxCopy.entrySet())
      {
        JCheckBox chkBox = entry.getValue();
        isAllColumnsChecked = chkBox.isSelected() ? true : false;
        if(chkBox.isSelected() == false)
          break;
      }
      chkBoxSelectAllColumns.setSelected(isAllColumnsChecked);
    }

    /**
     * Drives every generator box from the select-all box; the per-box listeners are not fired by
     * setSelected.
     */
    private void checkOrUncheckAllGenerators(boolean selected)
    { Log.debugLog(className, "checkOrUncheckAllGenerators", "", "", "Method Started");
      for(Map.Entry<String,ArrayList<Object>> entry: hmapGeneratorsWithChkBoxCopy.entrySet())
      {
        ArrayList<Object> chxBoxAndTRNo = entry.getValue();
        JCheckBox chkBox = (JCheckBox)chxBoxAndTRNo.get(0);
        chkBox.setSelected(selected);
      }
    }
    
    private void checkOrUncheckAllColumns(boolean selected)
    { Log.debugLog(className, "checkOrUncheckAllColumns", "", "", "Method Started");
      for(Map.Entry<String, JCheckBox> entry : hmapColumnsWithCheckBoxCopy.entrySet())
      {
        JCheckBox chkBox = entry.getValue();
        chkBox.setSelected(selected);
      }
    }
  }
  
  /**
   * Read-only model that serves cells from the array passed in rather than from
   * DefaultTableModel's own copy, so getValueAt returns tableData's strings.
   */
  class MyTableModel extends DefaultTableModel
  {
    private String[] columnName = null;
    private Object[][] data = null;
     
    public MyTableModel()
    {
    }
    
    MyTableModel(Object[][] data, String[] columnName)
    {
      super(data,columnName);
      this.data = data;
      this.columnName = columnName;
    }
   
    public synchronized Object getValueAt(int r, int c)
    {
      return data[r][c];
    }
    
    public boolean isCellEditable(int r, int c)
    {
        return false;
    }
    
    public synchronized void setValueAt(Object value, int r, int c)
    {
      data[r][c] = value;
    }
  }
  
  /**
   * createMainScreen builds the frame on whatever thread calls run and, for views that are not
   * offline, hands control to refreshTable, so this returns only in offline mode or when that loop
   * ends.
   */
  @Override
  public void run() {
	Log.debugLog(className, "displayDataAsTable", "", "", "Method called");
	
    createMainScreen();

  }
}
