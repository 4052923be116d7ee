/*
 * Shows a test run's event log in its own window and keeps it current. A background thread runs
 * run(), which calls showAndUpdateTableData over and over: each call reads new lines from the
 * server's event.log by offset, opens the window on the first pass, then appends the new rows.
 * Every row read is kept in Originalvector, while the table model's vector holds only the rows
 * that pass the filter controls; ApplyFilter and ShowAllEvents rebuild that view from
 * Originalvector. The field count reported by the server (9 with a Host column, otherwise the
 * older layout) and the product code decide the column layout that filtering, rendering and export
 * all use. Double-clicking a row opens an EventViewer, and the footer exports the filtered rows as
 * PDF, .xls or RTF.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.ClientUtils;
import com.dorrerio.netstorm.gui.java.client.common.TableLookAndFeel;
import com.dorrerio.netstorm.gui.java.client.common.TableSorter;
import com.dorrerio.topology.bean.Server;
import com.dorrerio.topology.bean.Tier;
import com.dorrerio.topology.bean.TopologyDTO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.jnlp.BasicService;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jfree.ui.ExtensionFileFilter;

import pac1.Bean.EventLogRow;
import pac1.Bean.Excel;
import pac1.Bean.Log;
import pac1.Bean.LogFileData;
import pac1.Bean.NSColor;
import pac1.Bean.PDF;
import pac1.Bean.ParamInitializerDTO;
import pac1.Bean.ProgressBar;
import pac1.Bean.TestRunData;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

import pacServletClient.ServletReport;

/**
 * Runnable whose run loop is meant to execute on its own thread. That thread must be handed in
 * through setThreadEventLog before Refresh or close is used, because the Refresh button interrupts
 * it and closeOperation calls isAlive on it. The JPanel base is not itself the window: setLocation
 * and setVisible are passed on to mainFrame.
 */
public class EventLog extends JPanel implements Runnable
{
  private final String className = "EventLog";
  private JButton closeButton;
  private JButton pauseButton;
  private JButton refreshButton;
  
  private JButton overlaysButton;
  /**
   * When true, setActionButton adds overlaysButton to the footer, so setOverlaysButton must be
   * called before the window is built.
   */
  public boolean isoverlays = false;

  private JTable dataTable;
  private int DEFAULT_WIDTH;
  TableSorter sorter;
  /**
   * Sort type per column for TableSorter. It is filled on the first data read and must exist
   * before setMainPanel builds the sorter.
   */
  private String columnType[];
  public JFrame mainFrame = null;
  private MyTableModel myTableModel;
  /**
   * False until the window has been built once. It also limits progress-bar handling to the load
   * that comes before the window opens.
   */
  public boolean boolShowEventLogGUI = false;
  /**
   * Set after the first accepted read; the column layout is chosen only while it is still false.
   */
  private boolean readHeader = false;
  private boolean testMode = false;
  /**
   * Cleared by Pause and set again by Pause or Refresh. While it is false, run skips loading but
   * keeps its sleep cycle.
   */
  private boolean isRefreshTableData = true;
  /**
   * Holds every line and parsed row object read so far, plus the read offset and the field count
   * reported by the server.
   */
  private LogFileData logFileData = new LogFileData(1);
  private int vecSize = 0;   // This field is used for when table Data is refereshed.
  JScrollPane jsp = null;
  public int descWidth = 70;
  int lineCount = 0;
  String strData;
  URL urlCodeBase = null;
  BasicService basicService = null;
  String testNum = "";
  ProgressBar progressBar = null;

  /**
   * Thread that runs run(); Refresh interrupts it and closeOperation stops it.
   */
  Thread threadEventLog = null;
  /**
   * Refresh intervals in milliseconds: shortInterval is used when the server reports more data,
   * defaultInterval otherwise. Status texts divide them by 1000, so 30000 reads as 30 secs.
   */
  public int defaultInterval = 30000;
  public int shortInterval = 5000;

  private EventViewer eventViewer;

  private ImageIcon iconCritical;
  private ImageIcon iconMajor;
  private ImageIcon iconMinor;
  private ImageIcon iconWarning;
  private ImageIcon iconInfo;
  private ImageIcon iconDebug;

  /**
   * Passed through to each readLogFile call as its line limit.
   */
  private int maxReadLine = -1;

  private JLabel lableStatus;

  // Controls for Filter
  private JComboBox comboBoxSeverity;
  private JComboBox comboBoxSource;
  private JComboBox comboBoxHost;
  private JTextField txtKeyword;
  private JTextField txtTimeFrom;
  private JTextField txtTimeTo;

  /**
   * Active filter values, set by Apply and cleared by Show All. An empty list or empty string
   * switches that check off in isAddRowData. SeverityValue holds upper-case severity names.
   */
  private ArrayList SeverityValue = new ArrayList();
  private String SourceValue = "";
  private String HostValue = "";
  private String KeywordValue = "";
  private String TimeFromValue = "";
  private String TimeToValue = "";
  private JLabel lableFilterStatus;
  
  /**
   * Event id bounds kept as the typed text; they are parsed again for every row checked.
   */
  private String showEventIdFromValue = "";
  private String showEventIdToValue = "";
  private String hideEventIdFromValue = "";
  private String hideEventIdToValue = "";
  
  private JTextField txtShowIDFrom;
  private JTextField txtShowIDTo;
  private JTextField txtHideIDFrom;
  private JTextField txtHideIDTo;
  
  /**
   * Every row read so far, unfiltered and in file order. The visible rows are always a subset
   * rebuilt from it.
   */
  public Vector<String[]> Originalvector = null;
  
  private String product = "NS";
  private String activePartitionFileName = null;
  
  private String vectorNameWithTimeStamp = "NA";
  
  private TopologyDTO topologyDTO = null;                  
  /**
   * True only when a usable tier topology was found; it switches the host filter to a
   * tier-then-host pair.
   */
  private boolean isTopologyExists = false;
  /**
   * Server lists keyed by tier name, filled only when isTopologyExists is set.
   */
  private LinkedHashMap<String, ArrayList<Server>> tierMapWithTierNameAsKey;
  
  ParamInitializerDTO paramInitializerDTO = null;

  public String getActivePartitionFileName() {
    return activePartitionFileName;
  }

  public void setActivePartitionFileName(String activePartitionFileName) {
    this.activePartitionFileName = activePartitionFileName;
  }

  private TestRunData testRunData = null;
  /**
   * Path of the partition file read last. A different current path causes a full re-read from
   * offset 0.
   */
  public String preActivePartionFileName = null;
  
  // Tier
  private JComboBox checkTierComboBox;

  /**
   * Shortest form: product NS, no topology, and the "NA" name, so closing the window does not end
   * the JVM.
   */
  public EventLog(String title, String testNum, URL urlCodeBase, BasicService basicService, ProgressBar progressBar, int maxReadLine, int defaultInterval, int shortInterval)
  {
    this(title, testNum, urlCodeBase, basicService, progressBar, maxReadLine, defaultInterval, shortInterval, "NS", null);
  }
  
  //TestRunData is also coming as parameter w.r.t fetching active partition file name 
  public EventLog(String title, String testNum, URL urlCodeBase, BasicService basicService, ProgressBar progressBar, int maxReadLine, int defaultInterval, int shortInterval, String product, String unused, TestRunData testRunData
      , TopologyDTO topologyDTO) 
  {
    this(title, testNum, urlCodeBase, basicService, progressBar, maxReadLine, defaultInterval, shortInterval, product, topologyDTO);
    // testRunData is stored only after the delegated constructor returns, so it is visible to
    // getTableData and getAppliedHost but not to construction itself.
    this.testRunData = testRunData;
  }

  public EventLog(String title, String testNum, URL urlCodeBase, BasicService basicService, ProgressBar progressBar, int maxReadLine, int defaultInterval, int shortInterval, String product, String unused, TestRunData testRunData
      , TopologyDTO topologyDTO, String vectorNameWithTimeStamp) 
  {
    this(title, testNum, urlCodeBase, basicService, progressBar, maxReadLine, defaultInterval, shortInterval, product, topologyDTO, vectorNameWithTimeStamp);
    this.testRunData = testRunData;
  }
  
  public EventLog(String title, String testNum, URL urlCodeBase, BasicService basicService, ProgressBar progressBar, int maxReadLine, int defaultInterval, int shortInterval, String product
      , TopologyDTO topologyDTO)
  {
    this(title, testNum, urlCodeBase, basicService, progressBar, maxReadLine, defaultInterval, shortInterval, product, topologyDTO, "NA");
  }

  // A vectorNameWithTimeStamp other than "NA" makes closeOperation exit the JVM.
  public EventLog(String title, String testNum, URL urlCodeBase, BasicService basicService, ProgressBar progressBar, int maxReadLine, int defaultInterval, int shortInterval, String product
      , TopologyDTO topologyDTO, String vectorNameWithTimeStamp)
  {
    super();
	  
    Log.debugLogAlways(className, "EventLog", "", "", "Constructor4 called with vectorNameWithTimeStamp = " + vectorNameWithTimeStamp);

    this.urlCodeBase = urlCodeBase;
    this.basicService = basicService;
    this.testNum = testNum;
    this.progressBar = progressBar;
    this.maxReadLine = maxReadLine;
    this.defaultInterval = defaultInterval;
    this.shortInterval = shortInterval;
    this.product = product;
    this.topologyDTO = topologyDTO;
    this.vectorNameWithTimeStamp = vectorNameWithTimeStamp;
    Originalvector = new Vector();
    // For the NDE, NC and NV codes, a fixed dashboard name inside the given title is swapped for
    // that product's own name. NS and any other code keep the title as passed.
    String openWindow = title;
    if(this.product.equals("NDE"))
      openWindow = openWindow.replace("NetStorm Test Dashboard","NetDiagnostics Enterprise");
    else
    {
      if(this.product.equals("NC"))
        openWindow = openWindow.replace("NetStorm Test Dashboard","NetCloud");
      else
      {
        if(this.product.equals("NV"))  
          openWindow = openWindow.replace("NetStorm Test Dashboard","NetVision");
      }
    }

    mainFrame = new JFrame(openWindow);
    URL iconImageURL = ClientUtils.getURL("../images/logo_TitleIcon.png",urlCodeBase);
    URL criticalIconURL = null, majorIconURL = null, minorIconURL = null, warningIconURL = null,infoIconURL = null, debugIconURL = null;

    try
    {
      // The six severity icons are loaded relative to the codebase. If any lookup throws, the URLs
      // not yet assigned stay null and the exception is only printed.
      criticalIconURL = ClientUtils.getURL("../images/CriticalEvent.png",urlCodeBase);
      majorIconURL = ClientUtils.getURL("../images/MajorEvent.png",urlCodeBase);
      minorIconURL = ClientUtils.getURL("../images/MinorEvent.png",urlCodeBase);
      warningIconURL = ClientUtils.getURL("../images/WarningEvent.png",urlCodeBase);
      infoIconURL = ClientUtils.getURL("../images/InfoEvent.png",urlCodeBase);
      debugIconURL = ClientUtils.getURL("../images/InfoDebug.png",urlCodeBase);
    } catch (Exception e) {
      e.printStackTrace();
    }

    iconCritical = new ImageIcon(criticalIconURL);
    iconMajor = new ImageIcon(majorIconURL);
    iconMinor = new ImageIcon(minorIconURL);
    iconWarning = new ImageIcon(warningIconURL);
    iconInfo = new ImageIcon(infoIconURL);
    iconDebug = new ImageIcon(debugIconURL);
    mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(iconImageURL));
	
    // Must run before the window is built, since createFilterControlsPanel reads isTopologyExists
    // to choose between the tier-and-host pair and the plain host list.
    getAndSetTopologyDTO();
	
    WindowAdapter windowListener = new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent windowevent)
      {
        // Closing the window takes the same path as the Close button, so the frame and loader
        // thread are released in both cases.
        closeOperation(vectorNameWithTimeStamp);
      }
    };
    mainFrame.addWindowListener(windowListener);
  }
  
  public void setThreadEventLog(Thread threadEventLog)
  {
    this.threadEventLog = threadEventLog;
  }

  @Override
  public void setLocation(int width, int height)
  {
    mainFrame.setLocation(width, height);
  }

  @Override
  public void setVisible(boolean flag)
  {
    mainFrame.setVisible(flag);
  }
  
  /**
   * Any field count other than 9 counts as the older layout without a Host column, so 8 answers
   * true. Filtering, column widths, the host controls and export all branch on this.
   */
  public boolean isOlderVersion()
  {
    if(logFileData.getNumOfFields() != 9)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  // Marks the topology as available and builds the tier map when the DTO has tiers
  private void getAndSetTopologyDTO(){
    Log.debugLog(className,"getAndSetTopologyDTO","","","Method Started");
    try {
      // The tier-based host picker is used only when the DTO is present, was not built from a
      // servers file and has at least one tier. Otherwise the host list comes from the hosts file.
      // Any exception is only logged.
      if(topologyDTO != null && !topologyDTO.isDataFromServersFile() && topologyDTO.getTierHashMap() != null && topologyDTO.getTierHashMap().size() != 0){
        isTopologyExists = true;
        getTierMapWithTierNameAsKey();
      }
    }catch (Exception e){
      Log.errorLogClient(className, "getAndSetTopologyDTO", "", "", "Couldn't topology DTO "+topologyDTO);
    }
  }

  //map serverObjectsByTierId with key as tierName
  private void getTierMapWithTierNameAsKey(){
	  
    Log.debugLog(className,"getTierMapWithTierNameAsKey","","","Method Started");
    tierMapWithTierNameAsKey = new LinkedHashMap<String, ArrayList<Server>>();
	  
    Tier tierObj;
    // Entries keep the tier map's iteration order. Two tiers sharing a name would leave only the
    // later one's servers under that key.
    for (Map.Entry tierEntry : (Set<Map.Entry>) (Set) topologyDTO.getTierHashMap().entrySet()) 
    {
      tierObj = (Tier) tierEntry.getValue();
      tierMapWithTierNameAsKey.put(tierObj.getTierName(), topologyDTO.getServerObjectsByTierId(tierObj.getTierId()));
    }
  }
  
  /**
   * Builds the frame once: filter controls on top, the table in the centre, buttons and status at
   * the bottom, then opens it maximized. If building fails it shows strReason, closes the viewer
   * and returns false, which makes showAndUpdateTableData and then run stop.
   */
  private boolean showEventLogGUI(StringBuffer strReason)
  {
    try
    {
      Log.debugLog(this.className, "showEventLogGUI", "", "", "Method called");

      JPanel eventLogPanel = null;
      JPanel actionButton = null;

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Kept for setSize, which later resizes the frame to this width.
      DEFAULT_WIDTH = screenSize.width;
      mainFrame.setLocation(0, 0);
      mainFrame.setSize(screenSize.width, screenSize.height - 25);

      // The table panel is built first so myTableModel and dataTable exist before setSize reads
      // the row count and before the filter buttons can act on them.
      eventLogPanel = setMainPanel();
      actionButton = setActionButton();

      mainFrame.setLayout(new BorderLayout());
      mainFrame.add(createFilterControlsPanel(), "North");
      mainFrame.add(eventLogPanel, "Center");
      mainFrame.add(actionButton, "South");

      mainFrame.setState(JFrame.NORMAL);
      // MAXIMIZED_BOTH is MAXIMIZED_HORIZ together with MAXIMIZED_VERT, so the frame opens
      // maximized. setState(NORMAL) clears any iconified state first.
      mainFrame.setExtendedState(mainFrame.getExtendedState() | JFrame.MAXIMIZED_BOTH);

      // Replaces the size set above with a height based on the current row count.
      setSize();
      setVisible(true);
      return true;
    }
    catch (Exception e)
    {
      Log.stackTraceLog(this.className, "showEventLogGUI", "", "", "Exception - ", e);
      JOptionPane.showMessageDialog(this, "Event Log is not available due to following error:\n" + strReason, "Event Log", JOptionPane.INFORMATION_MESSAGE);
      closeOperation(vectorNameWithTimeStamp);
    }
    return false;
  }

  /**
   * Creates the table model from the column names chosen in getTableData, wraps it in a
   * TableSorter typed by columnType, and hands the styled table to TableLookAndFeel, whose
   * component becomes the centre panel. Column names and columnType therefore have to be set by
   * the first data read before this runs.
   */
  private JPanel setMainPanel()
  {
    Log.debugLog(className, "setMainPanel","","","Method called.");
    JPanel mainPanel = new JPanel(new BorderLayout());
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setBackground(NSColor.leftPanelcolor());
    tablePanel.setBorder(new LineBorder(NSColor.rightPanelcolor(), 2, true));

    mainPanel.setBackground(NSColor.leftPanelcolor());
    mainPanel.setFont(NSColor.mediumFont());
    // Form variable table
    myTableModel = new MyTableModel(logFileData.getColumnNames());
    // sorter must be assigned before setTableProp, which attaches the table header to it.
    sorter =  new TableSorter(myTableModel,columnType);
    dataTable = new JTable(sorter);
	   
    dataTable = setTableProp(dataTable);
		
    String openWindow = "";
    if(product.equals("NDE"))
      openWindow = "NetDiagnostics Enterprise - Event Log - Test Run Number : " + testNum;
    else{
      if(product.equals("NC"))  
        openWindow = "NetCloud - EventLog - Test Run Number : " + testNum;
      else
      {
        if(product.equals("NV"))
          openWindow = "NetVision - EventLog - Test Run Number : " + testNum;
      }
    }
    TableLookAndFeel tablePanelLookAndFeel = null;
    // NS passes its title as the fourth TableLookAndFeel argument and other codes pass theirs as
    // the fifth. A code other than the four known ones gets an empty title there.
    if(!product.equals("NS"))
      tablePanelLookAndFeel = new TableLookAndFeel(urlCodeBase, dataTable, basicService, "",openWindow);
    else
      tablePanelLookAndFeel = new TableLookAndFeel(urlCodeBase, dataTable, basicService,
        " Event Log - Test Run Number : " + testNum, "");
    return tablePanelLookAndFeel.createComponent();
  }


  //This method will show all events in myTableModel Vector
  public synchronized void ShowAllEvents()
  {
    Log.debugLog(className, "ShowAllEvents", "", "", "Method called.");

    myTableModel.vector.clear();
    //We will simply copy all elements from Original Vector to myTableModel Vector
    myTableModel.vector.addAll(Originalvector);
    //Refresh myTableModel Vector
    myTableModel.fireTableDataChanged();
  }

  /**
   * Rebuilds the visible rows by running isAddRowData over every stored row, then updates the
   * filter count. The table vector is cleared only after the loop, so an exception from
   * isAddRowData (for example a non-numeric event id in a row) leaves the previous view untouched.
   */
  public synchronized void ApplyFilter()
  {
    Log.debugLog(className, "ApplyFilter", "", "", "Method called.");
    try{
      Vector Originalvector1 = Originalvector;
      Vector newvector = new Vector();
	  		
      for(int i=0;i<Originalvector1.size();i++)
      {	
        //Get the row
        String[] sArray=(String[])Originalvector1.get(i);
        //Pass it to filter method and if it returns true then add record to new vector
        if(isAddRowData(sArray))
        {
          newvector.add(sArray);
        }			
      }
      //Remove all elements in myTableModel vector
      myTableModel.vector.clear();
      //Copy the filtered rows to myTableModel Vector
      myTableModel.vector.addAll(newvector);
      myTableModel.fireTableDataChanged();
      // Reset filter status
      updateFilterStatus(myTableModel.vector.size());
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "ApplyFilter", "", "", "Exception in ", e);
    }
  }
  
  /**
   * Turns a severity combo entry into how many severities it covers, counted from Critical;
   * getSeverityListToFilter expands that count. Any other text, such as the placeholder, yields 0.
   */
  public int getSeverityLevel(String SeverityName)
  {
    Log.debugLog(className, "getSeverityLevel", "", "", "Method called. severityName = " + SeverityName);
    if(SeverityName.equals("Critical"))
      return 1;
    else if(SeverityName.equals("Major and Above"))
      return 2;
    else if(SeverityName.equals("Minor and Above"))
      return 3;
    else if(SeverityName.equals("Warning and Above"))
      return 4;
    else if(SeverityName.equals("Information and Above"))
      return 5;
    else if(SeverityName.equals("Debug and Above"))
      return 6;
    else
      return 0;  
  }

  /**
   * Returns the first SeverityLevel names of the ordered list, in upper case to match
   * isAddRowData's upper-cased severity column. For example, 3 ("Minor and Above") gives CRITICAL,
   * MAJOR, MINOR. Zero, a negative value or anything above 6 gives an empty list, which means no
   * severity filter.
   */
  public ArrayList getSeverityListToFilter(int SeverityLevel)
  {
    Log.debugLog(className, "getSeverityLevel", "", "", "Method called. SeverityLevel = " + SeverityLevel);
    ArrayList SeverityList = new ArrayList();
    String AllSeverity[] = {"CRITICAL","MAJOR","MINOR","WARNING","INFORMATION","DEBUG"};
	  
    if(SeverityLevel<=6)
    {
      for(int i=0;i<SeverityLevel;i++)
      {
        SeverityList.add(AllSeverity[i]);
      }
    }
    return SeverityList;
  }

  /**
   * The total is always the number of lines read so far, not the size of Originalvector.
   */
  public void updateFilterStatus(int filterSelected)
  {
    lableFilterStatus.setText("  Filter selected "+filterSelected+" out of "+ logFileData.getListOfLines().size()+" events.      ");
  }

  /**
   * Decides whether one row array passes every active filter. For NS with 9 fields the columns are
   * severity, elapsed time, absolute time, event id, source, host and description; other codes
   * drop the elapsed time, and the 8-field layouts drop the host. Severity must be in
   * SeverityValue, source and host are case-insensitive substring matches, and the keyword may
   * appear in any shown column. An empty filter value switches its check off.
   */
  public boolean isAddRowData(String rowData[])
  {
    Log.debugLog(className, "isAddRowData", "", "", "Method called.");
    String arr[] = rowData;
    //Code for time filter: start
    boolean isTimeStampValid = true; 
  	
    // Elapsed-time bounds exist only for NS, where column 1 holds the elapsed time. Both ends are
    // inclusive: with From 00:05:00 and To 00:10:00, a row at 00:10:00 passes and one at 00:10:01
    // fails.
    if(product.equals("NS"))
    {
      long timeStampStartValue = 0;
      long timeStampEndValue = 0;
      if(!TimeFromValue.equals(""))
        timeStampStartValue = rptUtilsBean.convStrToMilliSec(TimeFromValue.trim());
	  	
      if(!TimeToValue.equals(""))
        timeStampEndValue = rptUtilsBean.convStrToMilliSec(TimeToValue.trim());
	  		
      long timeStamp = rptUtilsBean.convStrToMilliSec(arr[1].trim());
	    
      if(!(TimeFromValue.equals("")) && !(timeStamp >= timeStampStartValue) )
      {
        isTimeStampValid = false;
      }
      if(!(TimeToValue.equals("")) && !(timeStamp <= timeStampEndValue) )
      {
        isTimeStampValid = false;
      }
    }
    //Time filter code : end

    //EventIDs given by user
    long eventIDFrom = 0;
    long eventIDTo = 0;
    long eventIDFromhide = 0;
    long eventIDTohide = 0;
  	
    if(!showEventIdFromValue.equals(""))
      eventIDFrom = Long.parseLong(showEventIdFromValue);
    if(!showEventIdToValue.equals(""))
      eventIDTo = Long.parseLong(showEventIdToValue);
    if(!hideEventIdFromValue.equals(""))
      eventIDFromhide = Long.parseLong(hideEventIdFromValue);
    if(!hideEventIdToValue.equals(""))
      eventIDTohide = Long.parseLong(hideEventIdToValue);
    //EventId from data
    long recordEventId = 0;
    // The event id is column 3 for NS and column 2 otherwise. A non-numeric value there throws out
    // of this method to the caller's catch.
    if(product.equals("NS"))
    {	
      recordEventId = Long.parseLong(arr[3].trim());
    }
    else
    {
      recordEventId = Long.parseLong(arr[2].trim());
    }

    //Severity, source, host and keyword filter
    boolean isRowMatched = false;
    // The older branch checks only severity, source and keyword. In every branch the keyword
    // search covers each shown column but not the trailing row index.
    if(isOlderVersion())
    {
      if(product.equals("NS"))
      {
        if((SeverityValue.size()==0 || SeverityValue.contains(arr[0].toUpperCase())) &&
            ((SourceValue.equals("")) || arr[4].toUpperCase().contains(SourceValue.toUpperCase())) &&
            ((KeywordValue.equals("")) || (arr[0].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[1].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[2].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[3].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[4].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[5].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1)))
        {
          isRowMatched = true;
        }
      }
      else
      {
        if((SeverityValue.size()==0 || SeverityValue.contains(arr[0].toUpperCase())) &&
            ((SourceValue.equals("")) || arr[3].toUpperCase().contains(SourceValue.toUpperCase())) &&
            ((KeywordValue.equals("")) || (arr[0].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[1].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[2].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[3].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[4].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1)))
        {
          isRowMatched = true;
        }
      }
    }
    else
    {
      if(product.equals("NS"))
      {
        if((SeverityValue.size()==0 || SeverityValue.contains(arr[0].toUpperCase())) &&
            ((HostValue.equals("")) || arr[5].toUpperCase().contains(HostValue.toUpperCase())) &&
            ((SourceValue.equals("")) || arr[4].toUpperCase().contains(SourceValue.toUpperCase())) &&
            ((KeywordValue.equals("")) || (arr[0].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            (arr[1]!=null && (arr[1].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1)) ||
            (arr[2]!=null && ((arr[2].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1))) ||
            (arr[3]!=null && ((arr[3].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1))) ||
            (arr[4]!=null && ((arr[4].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1))) ||
            (arr[5]!=null && ((arr[5].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1))) ||
            (arr[6]!=null && ((arr[6].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1))))))
        {
          isRowMatched = true;
        }
      }
      else
      {
        if((SeverityValue.size()==0 || SeverityValue.contains(arr[0].toUpperCase())) &&
            ((HostValue.equals("")) || arr[4].toUpperCase().contains(HostValue.toUpperCase())) &&
            ((SourceValue.equals("")) || arr[3].toUpperCase().contains(SourceValue.toUpperCase())) &&
            ((KeywordValue.equals("")) || (arr[0].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[1].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[2].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[3].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[4].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1 ||
            arr[5].toUpperCase().indexOf(KeywordValue.toUpperCase())>-1)))
        {
          isRowMatched = true;
        }
      }
    }

    // Time and text filters are checked before the id ranges, so a row that fails either never
    // reaches the id logic.
    if(!isRowMatched || !isTimeStampValid)
      return false;

    //Event id filter code : start
    if(showEventIdFromValue.equals("") && showEventIdToValue.equals("") && hideEventIdFromValue.equals("") && hideEventIdToValue.equals(""))
      return true;
    // recordEventId must lie within the show range
    if((!showEventIdFromValue.equals("") && recordEventId < eventIDFrom) || (!showEventIdToValue.equals("") && recordEventId > eventIDTo))
      return false;
    // Example with show 10-20 and hide 15-17: id 16 lies in the show range but also inside the
    // hide range, so it is rejected, while id 12 passes. With only hide From 15 set, ids below 15
    // pass; with only hide To 17 set, ids above 17 pass.
    if(hideEventIdFromValue.equals("") && hideEventIdToValue.equals(""))
      return true;
    // recordEventId in between eventIDFrom given for hide and eventIDTo for hide
    if(!hideEventIdFromValue.equals("") && !hideEventIdToValue.equals(""))
      return !(recordEventId >= eventIDFromhide && recordEventId <= eventIDTohide);
    // only lower limit given for hide
    if(!hideEventIdFromValue.equals(""))
      return recordEventId < eventIDFromhide;
    // only upper limit given for hide
    return recordEventId > eventIDTohide;
    //Event id filter code : end
  }

  
  /**
   * Builds the plain host list from the run's hosts file, one trimmed entry per line, behind a
   * placeholder at index 0 that Apply treats as no host filter. A partitioned run reads the file
   * from common_files instead. If the file is not reported as available, the read is skipped.
   */
  private Vector<String> getAppliedHost()
  {
    StringBuffer hostData = new StringBuffer();
    String hostsFilePath = "webapps/logs/TR" +  testNum + "/ns_files/netstorm_hosts.dat";
    // if Partnition is Apply then file path
    if ((testRunData != null && testRunData.getTestRun_Partition_Type() > 0)) {
      hostsFilePath = "webapps/logs/TR" + testNum + "/common_files/ns_files/netstorm_hosts.dat";
    }
	  
    StringBuffer fileNotSaveReason = new StringBuffer();
    ServletReport servletReport = new ServletReport();
		
    if (servletReport.isFileAvailOnServer(urlCodeBase, "../NetstormServlet", hostsFilePath,fileNotSaveReason))
    {
      // Cleared after the availability check, so the read reports only its own error.
      fileNotSaveReason.setLength(0);

      hostData = servletReport.readFile(urlCodeBase, "../NetstormServlet", hostsFilePath,
        fileNotSaveReason);
    }
		
    Vector<String> hostList = new Vector();
    hostList.add("--Select Host--");
    if(hostData!=null)
    {
      String[] hostsArr = hostData.toString().split("\n");
      for(int i=0;i<hostsArr.length;i++)
        hostList.add(hostsArr[i].trim());
    }
    return hostList;
  }

  /**
   * Lays out the filter bar on a two-row GridBag, with labels on row 0 and inputs on row 1. By
   * column: 0 severity, 1 source, 2 host (or tier and host), 3 keyword, 4 to 6 the NS-only
   * elapsed-time pair, 7 to 9 the show-id range, 10 to 12 the hide-id range, and 13 and 14 Apply
   * and Show All, which span both rows. The panel sits in a borderless scroll pane so a narrow
   * window can still reach every control.
   */
  private JScrollPane createFilterControlsPanel()
  {
    JPanel controlsPanel = new JPanel();
    GridBagLayout grid = new GridBagLayout();
	    
    grid.columnWidths = new int[] {0,8};

    controlsPanel.setLayout(grid);
    controlsPanel.setBorder(
      BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED)," Filter Options ",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, null,Color.BLACK));
    JLabel lblTemp;
    GridBagConstraints gbc = new GridBagConstraints();
    //Severity label
    lblTemp = new JLabel();
    lblTemp.setText("Severity:");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,0,3,10);
    gbc.gridy = 0;
    gbc.gridx = 0;
    controlsPanel.add(lblTemp, gbc);
	    
    //Severity Combo box
    Vector SeverityList = new Vector();
    // The order of these entries must match getSeverityLevel's names, since the selected text is
    // mapped back to a level; index 0 is the no-filter placeholder.
    SeverityList.add("--Select Severity--");
    SeverityList.add("Critical");
    SeverityList.add("Major and Above");
    SeverityList.add("Minor and Above");
    SeverityList.add("Warning and Above");
    SeverityList.add("Information and Above");
    SeverityList.add("Debug and Above");
    comboBoxSeverity = new JComboBox(SeverityList);
    comboBoxSeverity.setPreferredSize(new Dimension(150,20));
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 0, 10, 10);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridy = 1;
    gbc.gridx = 0;
    controlsPanel.add(comboBoxSeverity,gbc);
	    
    //Source label
    lblTemp = new JLabel();
    lblTemp.setText("Source:");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,10,3,10);
    gbc.gridy = 0;
    gbc.gridx = 1;
    controlsPanel.add(lblTemp, gbc);
	    
    Vector SourceList = new Vector();
    // Source entries are matched as case-insensitive substrings of the row's source column, so a
    // choice also matches longer source text that contains it.
    SourceList.add("--Select Source--");
    SourceList.add("Core");
    SourceList.add("API");
    SourceList.add("Monitor");
    SourceList.add("Script");
    SourceList.add("Sync Point");
    SourceList.add("NDCollector");
    comboBoxSource = new JComboBox(SourceList);
    comboBoxSource.setPreferredSize(new Dimension(150,20));
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 10, 10, 10);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridy = 1;
    gbc.gridx = 1;
    controlsPanel.add(comboBoxSource,gbc);
	    
    // Host controls exist only for the 9-field layout, so comboBoxHost stays null in the older
    // layout. Each later use of it is guarded by isOlderVersion.
    if(!isOlderVersion())
    {
      int wt=150;
      // Non-NS layouts get a wider host box: 270 pixels instead of 150.
      if(!product.equals("NS"))
        wt=270;
      if(isTopologyExists)
      {
        lblTemp = new JLabel();
        JPanel tierHostLabelPanel = new JPanel(new GridBagLayout());
        JLabel lblTier;
        JLabel lblHost;
        lblTier =new JLabel("Tier:");
        lblTier.setPreferredSize(new Dimension(120,18));

        GridBagConstraints tierLabelGBC = new GridBagConstraints();
        tierLabelGBC.insets = new Insets(0,0,3,10);
        tierLabelGBC.anchor = GridBagConstraints.WEST;
        tierLabelGBC.gridy = 0;
        tierLabelGBC.gridx = 0;
        tierLabelGBC.weightx = 1;
        tierLabelGBC.fill = GridBagConstraints.HORIZONTAL;
        tierHostLabelPanel.add(lblTier,tierLabelGBC);
        tierHostLabelPanel.setBackground(NSColor.leftPanelcolor());
	    	    
        tierLabelGBC.insets = new Insets(0,5,3,0);
        lblHost =  new JLabel("Host:");
        tierLabelGBC.gridx++;
        tierHostLabelPanel.add(lblHost,tierLabelGBC);
	    	    
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,10,3,10);
        gbc.gridy = 0;
        gbc.gridx = 2;
        controlsPanel.add(tierHostLabelPanel, gbc);
	    	    
        GridBagConstraints tierHostPanelGBC = new GridBagConstraints();
        tierHostPanelGBC.insets = new Insets(0, 10, 10, 10);
        tierHostPanelGBC.anchor = GridBagConstraints.WEST;
        tierHostPanelGBC.gridy = 1;
        tierHostPanelGBC.gridx = 2;
        // createTierAndHostPanel also creates comboBoxHost, so it has to run before the size is
        // set on the next line.
        controlsPanel.add(createTierAndHostPanel(),tierHostPanelGBC);
        comboBoxHost.setPreferredSize(new Dimension(130,20));
	    	    
      }else{
        lblTemp = new JLabel();
        lblTemp.setText("Host:");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,10,3,10);
        gbc.gridy = 0;
        gbc.gridx = 2;
        controlsPanel.add(lblTemp, gbc);
        // Plain host list read from the hosts file when there is no usable topology.
        comboBoxHost = new JComboBox(getAppliedHost());
        comboBoxHost.setPreferredSize(new Dimension(wt,20));
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 10, 10, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 1;
        gbc.gridx = 2;
        controlsPanel.add(comboBoxHost, gbc);
      }
    }
    //KeyWord Label
    lblTemp = new JLabel();
    lblTemp.setText("Keyword:");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,10,3,10);
    gbc.gridy = 0;
    gbc.gridx = 3;
    controlsPanel.add(lblTemp, gbc);
	    
    //Keyword text field
    txtKeyword = new JTextField();
    txtKeyword.setToolTipText("Enter text to search in event logs");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;	    
    gbc.insets = new Insets(0, 10, 10, 10);
    gbc.ipadx = 70;
    gbc.gridy = 1;
    gbc.gridx = 3;
    controlsPanel.add(txtKeyword,gbc);

    // Elapsed-time fields are built only for NS, so txtTimeFrom and txtTimeTo stay null for other
    // codes. The Apply, Show All and restore code below reaches them only behind a product check
    // or after the non-NS case has returned.
    if(product.equals("NS"))
    {
      //Show Elapsed time from label
      lblTemp = new JLabel();
      lblTemp.setText("Show Elapsed Time:");
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,10,3,10);
      gbc.gridy = 0;
      gbc.gridx = 4;
      gbc.gridwidth = 3;
      controlsPanel.add(lblTemp, gbc);
	   
      //Show Elapsed time from field
      txtTimeFrom = new JTextField();
      txtTimeFrom.setToolTipText("Enter Elapsed time in HH:MM:SS format to show from");
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;	    
      gbc.insets = new Insets(0, 10, 10, 3);
      gbc.ipadx = 50;
      gbc.gridy = 1;
      gbc.gridx = 4;
      controlsPanel.add(txtTimeFrom,gbc);
	    
      //dash
      lblTemp = new JLabel();
      lblTemp.setText("-");
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0,2,10,0);
      gbc.gridy = 1;
      gbc.gridx = 5;
      controlsPanel.add(lblTemp, gbc); 
	    
      //Show Elapsed time to date field
      txtTimeTo = new JTextField();
      txtTimeTo.setToolTipText("Enter Elapsed time in HH:MM:SS format to show upto");
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;	    
      gbc.insets = new Insets(0, 5, 10, 10);
      gbc.ipadx = 50;
      gbc.gridy = 1;
      gbc.gridx = 6;
      controlsPanel.add(txtTimeTo,gbc);
    }
    //Show Event Id Label
    lblTemp = new JLabel();
    // The show and hide id ranges each take a From field and a To field split by a dash label;
    // each range's label spans the three columns of its pair.
    lblTemp.setText("Show Event ID:");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,10,3,10);
    gbc.gridwidth=3;
    gbc.gridy = 0;
    gbc.gridx = 7;
    controlsPanel.add(lblTemp, gbc);
    //Show Event ID Text field
    txtShowIDFrom = new JTextField();
    txtShowIDFrom.setToolTipText("Enter Event ID to show From");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;	    
    gbc.insets = new Insets(0, 10, 10, 5);
    gbc.ipadx = 50;
    gbc.gridy = 1;
    gbc.gridx = 7;
    controlsPanel.add(txtShowIDFrom,gbc);
    //dash
    lblTemp = new JLabel();
    lblTemp.setText("-");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,0,10,5);
    gbc.gridy = 1;
    gbc.gridx = 8;
    controlsPanel.add(lblTemp, gbc);
	    
    txtShowIDTo = new JTextField();
    txtShowIDTo.setToolTipText("Enter Event ID to show upto");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;	    
    gbc.insets = new Insets(0, 0, 10, 10);
    gbc.ipadx = 50;
    gbc.gridy = 1;
    gbc.gridx = 9;
    controlsPanel.add(txtShowIDTo,gbc);
	    
    //Hide Event Id Label
    lblTemp = new JLabel();
    lblTemp.setText("Hide Event ID:");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,10,3,10);
    gbc.gridwidth=3;
    gbc.gridy = 0;
    gbc.gridx = 10;
    controlsPanel.add(lblTemp, gbc);
    //Hide Event ID Text field
    txtHideIDFrom = new JTextField();
    txtHideIDFrom.setToolTipText("Enter Event ID to hide From");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;	    
    gbc.insets = new Insets(0, 10, 10, 5);
    gbc.ipadx = 50;
    gbc.gridy = 1;
    gbc.gridx = 10;
    controlsPanel.add(txtHideIDFrom,gbc);
    //dash
    lblTemp = new JLabel();
    lblTemp.setText("-");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,0,10,5);
    gbc.gridy = 1;
    gbc.gridx = 11;
    controlsPanel.add(lblTemp, gbc);
	    
    txtHideIDTo = new JTextField();
    txtHideIDTo.setToolTipText("Enter Event ID to hide upto");
    gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;	    
    gbc.insets = new Insets(0, 0, 10, 10);
    gbc.ipadx = 50;
    gbc.gridy = 1;
    gbc.gridx = 12;
    controlsPanel.add(txtHideIDTo,gbc);
	    
    //Apply Button
    JButton applyButton = new JButton("Apply");
    applyButton.setFont(NSColor.mediumPlainFont());
    applyButton.setBackground(NSColor.buttonBgColor());
    applyButton.setForeground(NSColor.buttonFgColor());
    Border buttonsEtchedBorder = BorderFactory.createRaisedBevelBorder();
    Dimension btnDimension = new Dimension(70,20);
    applyButton.setBorder(buttonsEtchedBorder);
    applyButton.setPreferredSize(btnDimension);
    gbc = new GridBagConstraints();
    // Apply validates the controls, copies them into the stored filter values and runs
    // ApplyFilter. The checks for missing criteria, time format and empty data all return before
    // any stored value changes.
    applyButton.addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent evt)
      {
        //If none filter option is selected, show error message
        if(isOlderVersion()){
          // When every field is empty the filter is refused. For NS, a filled elapsed-time field
          // still counts as a criterion.
          if (comboBoxSeverity.getSelectedIndex() == 0 && comboBoxSource.getSelectedIndex() == 0
              && txtKeyword.getText().trim().equals("") && txtShowIDFrom.getText().trim().equals("") 
              && txtShowIDTo.getText().trim().equals("") && txtHideIDFrom.getText().trim().equals("")
              && txtHideIDTo.getText().trim().equals("")) {
            if(!product.equals("NS"))
            {
              JOptionPane.showMessageDialog(null, "Filter cannot be applied as No filter criteria is selected.", "ERROR", JOptionPane.ERROR_MESSAGE);
              return;
            }
            if(txtTimeFrom.getText().trim().equals("") && txtTimeTo.getText().trim().equals(""))
            {
              JOptionPane.showMessageDialog(null, "Filter cannot be applied as No filter criteria is selected.", "ERROR", JOptionPane.ERROR_MESSAGE);
              return;
            }
          }
        }
        else
        {
          if (comboBoxSeverity.getSelectedIndex() == 0 && comboBoxSource.getSelectedIndex() == 0
              && comboBoxHost.getSelectedIndex() == 0&& txtKeyword.getText().trim().equals("") && txtShowIDFrom.getText().trim().equals("") 
              && txtShowIDTo.getText().trim().equals("") && txtHideIDFrom.getText().trim().equals("")
              && txtHideIDTo.getText().trim().equals("")) {
            if(!product.equals("NS"))
            {
              JOptionPane.showMessageDialog(null, "Filter cannot be applied as No filter criteria is selected.", "ERROR", JOptionPane.ERROR_MESSAGE);
              return;
            }
            if(txtTimeFrom.getText().trim().equals("") && txtTimeTo.getText().trim().equals(""))
            {
              JOptionPane.showMessageDialog(null, "Filter cannot be applied as No filter criteria is selected.", "ERROR", JOptionPane.ERROR_MESSAGE);
              return;
            }
          }
        }
        // Validate the elapsed time range
        if(product.equals("NS") && (!txtTimeFrom.getText().trim().equals("") || !txtTimeTo.getText().trim().equals("")) )
        {
          // Times must be H:M:S with hours 0-23 and minutes and seconds 0-59, and single digits
          // are allowed. So 7:5:09 passes and 24:00:00 fails. A From later than To, such as
          // 00:10:00 to 00:05:00, is refused further down.
          if((!txtTimeFrom.getText().trim().equals("") && !Pattern.compile("^(2[0-3]|[01]?[0-9]):([0-5]?[0-9]):([0-5]?[0-9])$").matcher(txtTimeFrom.getText().trim()).matches()))
          {
            JOptionPane.showMessageDialog(null, "Time is not valid, enter Time in HH:MM:SS format", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
          }
          if(!txtTimeTo.getText().trim().equals("") && !Pattern.compile("^(2[0-3]|[01]?[0-9]):([0-5]?[0-9]):([0-5]?[0-9])$").matcher(txtTimeTo.getText().trim()).matches())
          {
            JOptionPane.showMessageDialog(null, "Time is not valid, enter Time in HH:MM:SS format", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
          }
          if(!txtTimeFrom.getText().trim().equals("") && !txtTimeTo.getText().trim().equals("") && rptUtilsBean.convStrToMilliSec(txtTimeFrom.getText().trim())>rptUtilsBean.convStrToMilliSec(txtTimeTo.getText().trim()))
          {
            JOptionPane.showMessageDialog(null, "Start time cannot be greater than End time.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
          }
        }
        //If data does not exist, show error message
        if(logFileData.getListOfLines().size()==0)
        {
          // Checked against the lines read so far, not the visible rows.
          JOptionPane.showMessageDialog(null, "Filter cannot be applied as No event log data is available.", "ERROR", JOptionPane.ERROR_MESSAGE);
          return;
        }
        //Severity
        if(comboBoxSeverity.getSelectedIndex()!=0)
        {
          // The combo text is expanded to its upper-case severity names; for example "Warning and
          // Above" stores CRITICAL, MAJOR, MINOR and WARNING.
          String severityName = comboBoxSeverity.getSelectedItem().toString();
          SeverityValue.clear();
          //Add individual severity to string array by using getSeverityLevel function
          ArrayList severityList = getSeverityListToFilter(getSeverityLevel(severityName));
          for(int sev=0;sev<severityList.size();sev++)
            SeverityValue.add(severityList.get(sev));
        }
        // if the selected severity is "--Select Severity--"
        else
          SeverityValue.clear();
	    		
        if(comboBoxSource.getSelectedIndex()!=0)
        {
          SourceValue = comboBoxSource.getSelectedItem().toString();
        }
        else
          SourceValue = "";
	    		
        if(!isOlderVersion())
        {
          if(comboBoxHost.getSelectedIndex()!=0)
            HostValue = comboBoxHost.getSelectedItem().toString();
          else
            HostValue = "";
        }
        if(!txtKeyword.getText().trim().equals(""))
        {
          KeywordValue = txtKeyword.getText().trim();
        }
        else
          KeywordValue = "";
        if(product.equals("NS"))
        {
          if(!txtTimeFrom.getText().trim().equals(""))
            TimeFromValue = txtTimeFrom.getText().trim();
          else
            TimeFromValue = "";
          if(!txtTimeTo.getText().trim().equals(""))
            TimeToValue = txtTimeTo.getText().trim();
          else
            TimeToValue = "";
        }
        else
        {
          // Non-NS codes always clear the time bounds, so isAddRowData never applies them there.
          TimeFromValue = "";
          TimeToValue = "";
        }
	    		
        // Ids are validated last. If they fail, the severity, source, host, keyword and time
        // values stored above remain, but ApplyFilter is not run and the id values keep their old
        // text.
        if(!isValidEventIdEntered())
          return;
        else
        {
          if(!txtShowIDFrom.getText().trim().equals(""))
            showEventIdFromValue = txtShowIDFrom.getText().trim();
          else
            showEventIdFromValue = "";
          if(!txtShowIDTo.getText().trim().equals(""))
            showEventIdToValue = txtShowIDTo.getText().trim();
          else
            showEventIdToValue = "";
	    			
          if(!txtHideIDFrom.getText().trim().equals(""))
            hideEventIdFromValue = txtHideIDFrom.getText().trim();
          else
            hideEventIdFromValue = "";
          if(!txtHideIDTo.getText().trim().equals(""))
            hideEventIdToValue = txtHideIDTo.getText().trim();
          else
            hideEventIdToValue = "";
        }
        //Apply the filter
        ApplyFilter();
      }
	    	
    });
    gbc.gridy = 0;
    gbc.gridx = 13;
    gbc.gridheight = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(15, 10, 10, 10);
    controlsPanel.add(applyButton, gbc);

    JButton resetButton = new JButton("Show All");
    resetButton.setFont(NSColor.mediumPlainFont());
    resetButton.setBackground(NSColor.buttonBgColor());
    resetButton.setForeground(NSColor.buttonFgColor());
    Border buttonsEtchedBorder2 = BorderFactory.createRaisedBevelBorder();
    Dimension resetBtnDimension = new Dimension(70,20);
    resetButton.setBorder(buttonsEtchedBorder2);
    resetButton.setPreferredSize(resetBtnDimension);
    gbc = new GridBagConstraints();
    resetButton.addActionListener(new ActionListener(){

      @Override
      public void actionPerformed(ActionEvent evt)
      {	 
        // Set filter stats here.
        lableFilterStatus.setText("  Filter selected "+ logFileData.getListOfLines().size()+" out of "+ logFileData.getListOfLines().size()+" events.      ");
        if(!SeverityValue.isEmpty()
            ||  !SourceValue.equals("")
            || !KeywordValue.equals("")
            || !TimeFromValue.equals("")
            || !TimeToValue.equals("")
            || !HostValue.equals("")
            || !showEventIdFromValue.equals("")
            || !showEventIdToValue.equals("")
            || !hideEventIdFromValue.equals("")
            || !hideEventIdToValue.equals(""))
        {
          SeverityValue.clear();
          SourceValue = "";
          HostValue = "";
          KeywordValue = "";
          TimeFromValue = "";
          TimeToValue = "";
          showEventIdFromValue = "";
          showEventIdToValue = "";
          hideEventIdFromValue = "";
          hideEventIdToValue = "";
          //Reset all filter components
          comboBoxSeverity.setSelectedIndex(0);
          comboBoxSource.setSelectedIndex(0);
          txtKeyword.setText("");
          if(product.equals("NS"))
          {
            txtTimeFrom.setText("");
            txtTimeTo.setText("");
          }
	    		
          txtShowIDFrom.setText("");
          txtShowIDTo.setText("");
          txtHideIDFrom.setText("");
          txtHideIDTo.setText("");
          if(!isOlderVersion())
            comboBoxHost.setSelectedIndex(0);
          ShowAllEvents();
        }
      }
    });
    gbc.gridheight = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(15, 5, 10, 10);
    gbc.gridy = 0;
    gbc.gridx = 14;
    controlsPanel.add(resetButton, gbc);
    controlsPanel.setBackground(NSColor.leftPanelcolor());
	    
    controlsPanel.setBackground(NSColor.leftPanelcolor());
    if(product.equals("NS"))
    {
      // Refills the time fields from the stored values, which setTimeFromValue and setTimeToValue
      // can preset before the window is built.
      txtTimeFrom.setText(TimeFromValue);
      txtTimeTo.setText(TimeToValue);
    }
    JScrollPane
    jscrlp = new JScrollPane(controlsPanel);
    jscrlp.setBorder(null); 
    return jscrlp;
  }

  // Builds the tier combo box and the host combo box that is filled with the servers of the selected tier
  private JPanel createTierAndHostPanel()
  {
    Log.debugLog(className, "createTierAndHostPanel", "", "", "Method started");
    try
    {
      // The tier combo holds a placeholder followed by every tier name from the topology, in the
      // order the DTO returns them.
      ArrayList tierNameList = topologyDTO.getAllTierNames();
      Vector tierList = new Vector();
      tierList.add(0, "--Select Tier--");
      JPanel tierHostPanel = new JPanel(new GridBagLayout());
      tierHostPanel.setBackground(NSColor.leftPanelcolor());
      for(int i = 0; i < tierNameList.size(); i++)
        tierList.add(tierNameList.get(i));

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.insets = new Insets(2, 0, 5, 0);
      gbc.weightx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      checkTierComboBox = new JComboBox(tierList);
      checkTierComboBox.setPreferredSize(new Dimension(120, 22));
      checkTierComboBox.setRenderer(new MyComboBoxRenderer());
      // Picking a tier rebuilds the host combo. For the tier placeholder it holds only the host
      // placeholder and is disabled; otherwise the placeholder is followed by the tier's server
      // display names.
      checkTierComboBox.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
          Log.debugLog(className, "actionPerformed", "", "", "Method started");
          try
          {
            String selectedTier = checkTierComboBox.getSelectedItem().toString();
            ArrayList defaultHostList = new ArrayList();
            defaultHostList.add(0, "--Select Host--");
            comboBoxHost.removeAllItems();
            if(selectedTier.equals("--Select Tier--"))
            {
              comboBoxHost.addItem(defaultHostList.get(0));
              comboBoxHost.setSelectedIndex(0);
              comboBoxHost.setEnabled(false);
              return;
            }
            ArrayList<Server> serverList = tierMapWithTierNameAsKey.get(selectedTier);
            // TreeSet sorts the display names and drops duplicates, so two servers shown under the
            // same name give a single entry.
            TreeSet hostNames = new TreeSet();
            comboBoxHost.addItem("--Select Host--");
            for(int i = 0; i < serverList.size(); i++)
              hostNames.add(serverList.get(i).getServerDisplayName());
            for(Object hostName : hostNames)
              comboBoxHost.addItem(hostName);

            // A host box holding only the placeholder means the tier has no servers; the box is
            // disabled and an error is shown.
            if(comboBoxHost.getItemCount() <= 1)
            {
              if(comboBoxHost.getItemCount() == 1)
                comboBoxHost.setSelectedIndex(0);
              comboBoxHost.setEnabled(false);
              JOptionPane.showMessageDialog(mainFrame, "There are no servers in the selected tier : " + selectedTier, "Error Message", JOptionPane.ERROR_MESSAGE);
              return;
            }
            comboBoxHost.setEnabled(true);
            comboBoxHost.setSelectedIndex(0);
            comboBoxHost.setRenderer(new MyComboBoxRenderer());
          }
          catch(Exception e)
          {
            Log.stackTraceLog(className, "actionPerformed", "", "", "Exception in ", e);
          }
        }
      });
      checkTierComboBox.setActionCommand("TIER_SELECTED");
      tierHostPanel.add(checkTierComboBox, gbc);
      // The host box starts disabled, with only the placeholder, until a tier is chosen.
      comboBoxHost = new JComboBox();
      comboBoxHost.addItem("--Select Host--");
      comboBoxHost.setEnabled(false);
      gbc.gridx++;
      gbc.insets = new Insets(2, 15, 5, 0);
      tierHostPanel.add(comboBoxHost, gbc);
      return tierHostPanel;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "createTierAndHostPanel", "", "", "Exception in ", e);
      return null;
    }
  }

  /**
   * Builds the footer. Export icons go on the left (or a plain text label in testMode), Pause,
   * Refresh, the optional overlays button and Close go in the centre, the filter count goes on the
   * right, and the load status runs along the bottom. Both status labels are created here, so they
   * exist only after the window has been shown; showAndUpdateTableData checks lableStatus for null
   * before the first build.
   */
  private JPanel setActionButton()
  {
    Log.debugLog(className, "setActionButton", "", "", "Start method");
    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setBackground(NSColor.leftPanelcolor());

    JPanel innerButtonPanel = new JPanel();
    innerButtonPanel.setBackground(NSColor.leftPanelcolor());

    JPanel iconPanel = new JPanel();

    //If it is in testing mode i.e it is called from JUNIT, don't create icons
    if(!testMode)
    {
      ImageIcon iconPDF;
      ImageIcon iconExcel;
      ImageIcon iconWord;
	 		
      iconPDF = new ImageIcon(ClientUtils.getURL("../images/iconPDF.gif",urlCodeBase));
      iconExcel = new ImageIcon(ClientUtils.getURL("../images/iconExcel.gif",urlCodeBase));
      iconWord = new ImageIcon(ClientUtils.getURL("../images/iconWord.gif",urlCodeBase));
	
      JLabel label,label2,label3,label4;
      label = new JLabel("   Download as :");
      label.setFont(NSColor.mediumPlainFont());
      label.setBackground(NSColor.leftPanelcolor());
      label.setForeground(Color.BLUE);
      label2 = new JLabel(iconPDF);
      label2.setBackground(NSColor.leftPanelcolor());
      label3 = new JLabel(iconExcel);
      label3.setBackground(NSColor.leftPanelcolor());
      label4 = new JLabel(iconWord);
      label4.setBackground(NSColor.leftPanelcolor());
      label2.addMouseListener(new pdfListener());
      label3.addMouseListener(new xlsListener());
      label4.addMouseListener(new wordListener());
	
      iconPanel.setBackground(NSColor.leftPanelcolor());
	
      iconPanel.add(label);
      iconPanel.add(label2);
      iconPanel.add(label3);
      iconPanel.add(label4);
    }

    closeButton = new JButton("Close");
    pauseButton = new JButton("Pause");
    refreshButton = new JButton("Refresh");
    innerButtonPanel.add(getActionButton(pauseButton,"Click on this button will stop refreshing the data in the event log table," +
      " to resume refreshing press 'Refresh' button."));
    innerButtonPanel.add(new JLabel("  "));
    innerButtonPanel.add(getActionButton(refreshButton,"Click on this button will refresh data in the event log table."));
    // Added only when isoverlays is set, and the button must already have been given through
    // setOverlaysButton.
    if (isoverlays) {
      innerButtonPanel.add(overlaysButton);
    }
    innerButtonPanel.add(new JLabel("  "));
    innerButtonPanel.add(getActionButton(closeButton,"Close Event Log Window."));

    lableStatus = new JLabel("  Status:");
    lableStatus.setFont(NSColor.mediumPlainFont());
    lableStatus.setBackground(NSColor.leftPanelcolor());
 		
    // Starts as "all lines out of all lines"; setTableData and ApplyFilter update it afterwards.
    lableFilterStatus = new JLabel("  Filter selected "+ logFileData.getListOfLines().size()+" out of "+ logFileData.getListOfLines().size()+" events.      ");
    lableFilterStatus.setFont(NSColor.mediumPlainFont());
    lableFilterStatus.setBackground(NSColor.leftPanelcolor());
    lableFilterStatus.setForeground(Color.BLUE);
 		
    if(!testMode)
      buttonPanel.add(iconPanel,BorderLayout.WEST);
    else
      buttonPanel.add(new JLabel("DownLoad As PDF, EXCEL, Word.  "),BorderLayout.WEST);
    buttonPanel.add(innerButtonPanel,BorderLayout.CENTER);
    buttonPanel.add(lableFilterStatus,BorderLayout.EAST);
    buttonPanel.add(lableStatus,BorderLayout.SOUTH);

    closeButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evtAct)
      {
        closeOperation(vectorNameWithTimeStamp);
      }
    });

    // Pause toggles isRefreshTableData. While it is false, run keeps sleeping but skips loading,
    // and a second click resumes loading on the next cycle.
    pauseButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evtAct)
      {
        if (isRefreshTableData) {
          pauseButton.setText("Paused");
          pauseButton.setToolTipText("Refreshing is paused, click on 'Refresh' or 'Paused' button will resume auto refreshing.");
          isRefreshTableData = false;
        }
        else {
          pauseButton.setText("Pause");
          pauseButton.setToolTipText("Click on this button will stop auto refreshing of data in the event log table.");
          isRefreshTableData = true;
        }
      }
    });
    // Refresh resumes loading and interrupts the loader thread. The interrupt ends run's sleep
    // early, so new events are read at once instead of after the interval.
    refreshButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evtAct)
      {
        isRefreshTableData = true;
        pauseButton.setText("Pause");
        pauseButton.setToolTipText("Click on this button will stop auto refreshing of data in the event log table.");
        if ((threadEventLog != null) && (threadEventLog.isAlive()))
        {
          threadEventLog.interrupt();
        }
        else {
          Log.debugLog(className, "actionPerformed", "", "", "Either thread is null OR is not running");
        }
      }
    });
    return buttonPanel;
  }
  
  /**
   * Applies the shared border, font, colours, size and tooltip to a footer button and returns the
   * same instance.
   */
  private JButton getActionButton(JButton button , String btnToolTipMsg)
  {
    Border buttonsEtchedBorder = BorderFactory.createRaisedBevelBorder();
    Dimension btnDimension = new Dimension(65,20);
    button.setBorder(buttonsEtchedBorder);
    button.setFont(NSColor.mediumPlainFont());
    button.setPreferredSize(btnDimension);
    button.setBackground(NSColor.buttonBgColor());
    button.setForeground(NSColor.buttonFgColor());
    button.setToolTipText(btnToolTipMsg);
		    
    return button;
  }

  /**
   * Returns true when all id fields are empty, or when every filled field parses as a number and
   * each range with both ends filled has From not above To. Otherwise it shows an error dialog and
   * returns false. For example, show 20-10 is refused as a reversed range, and show 1a-10 as
   * non-numeric.
   */
  private boolean isValidEventIdEntered()
  {
    if(txtShowIDFrom.getText().trim().equals("") && txtShowIDTo.getText().trim().equals("") && txtHideIDFrom.getText().trim().equals("") && txtHideIDTo.getText().trim().equals(""))
      return true;
    try
    {
      if(!txtShowIDFrom.getText().trim().equals("") && !txtShowIDTo.getText().trim().equals(""))
      {
        if((Integer.parseInt(txtShowIDFrom.getText().trim()) > Integer.parseInt(txtShowIDTo.getText().trim())))
        {
          JOptionPane.showMessageDialog(null, "Lower limit of Event id cannot be greater than upper limit.", "Error in Show event id range", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      if(!txtHideIDFrom.getText().trim().equals("") && !txtHideIDTo.getText().trim().equals(""))
      {
        if((Integer.parseInt(txtHideIDFrom.getText().trim()) > Integer.parseInt(txtHideIDTo.getText().trim())))
        {
          JOptionPane.showMessageDialog(null, "Lower limit of Event id cannot be greater than upper limit.", "Error in Hide event id", JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
      // Only checks that the entered ids are numeric
      if(!txtShowIDFrom.getText().trim().equals(""))
        Long.parseLong(txtShowIDFrom.getText().trim());
      if(!txtShowIDTo.getText().trim().equals(""))
        Long.parseLong(txtShowIDTo.getText().trim());
      if(!txtHideIDFrom.getText().trim().equals(""))
        Long.parseLong(txtHideIDFrom.getText().trim());
      if(!txtHideIDTo.getText().trim().equals(""))
        Long.parseLong(txtHideIDTo.getText().trim());
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Please enter correct event ID. only numeric values are allowed.", "Error Message", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  public void setOverlaysButton(JButton ovrlaysButton) { overlaysButton = ovrlaysButton; }

  /**
   * Height grows with the row count at build time: 12 rows give 500 + 12 * 10 = 620 pixels, and 20
   * or more rows get 650. The width is the screen width taken in showEventLogGUI.
   */
  private void setSize()
  {
    Log.debugLog(this.className, "setSize", "", "", "Method Called");

    int frameHeight = 650;

    if (dataTable.getRowCount() < 20) {
      frameHeight = 500 + dataTable.getRowCount() * 10;
    }
    mainFrame.setSize(DEFAULT_WIDTH, frameHeight);
  }

  @Override
  public void run() {
    Log.debugLog(className, "run", "", "", "Method called");
    StringBuffer strReason = new StringBuffer("");

    try
    {
      int defaultRefreshTime = 0;          
      while (true) {
        if (this.isRefreshTableData) {
          strReason.setLength(0);
          if (!showAndUpdateTableData(strReason)) {
            Log.debugLog(className, "run", "", "", "showAndUpdateTableData Method returns false. May be some error in setting or opening GUI.");
            this.lableStatus.setText("  Status:");
            return;
          }
        }
        defaultRefreshTime = defaultInterval;
        if (logFileData.isMoreDataAvail()) {
          defaultRefreshTime = shortInterval;
        }
        // An interrupt from the Refresh button is caught here and ignored, so the loop simply
        // starts its next pass early.
        try {
          Thread.sleep(defaultRefreshTime);
        } catch (Exception e){}
      }
    }
    catch (Exception e) {
      Log.stackTraceLog(className, "run", "", "", "Exception", e);
    }
  }

  /**
   * Empties both row vectors under the instance lock. It runs when the active partition changes
   * and the log is read again from offset 0.
   */
  private synchronized void removeRowFromTable() {
    myTableModel.vector.clear();
    Originalvector.clear();
  }

  /**
   * One refresh cycle: read new lines with getTableData, open the window on the first cycle,
   * append the new rows with setTableData, then describe the result in the status label. The order
   * matters because the window's table model is built from the column names that the first read
   * sets. A failed read does not end the cycle; it clears the more-data flag so run waits the long
   * interval. Only a failed window build or table update returns false.
   */
  public boolean showAndUpdateTableData(StringBuffer strReason)
  {
    boolean isMoreDataExist;
    Log.debugLog(this.className, "showAndUpdateTableData", "", "", "Method Starts.");

    if (lableStatus != null) {
      this.lableStatus.setText("  Status: Connecting to netstorm machine and loading events ...");
    }
    try {
      isMoreDataExist = true;

      if (!getTableData(strReason)) {
        Log.debugLog(className, "showAndUpdateTableData", "", "", "Event log table's data is not available, for refreshing Event log Table");

        if (lableStatus != null) {
          this.lableStatus.setText("  Status: All events are not loaded successfully. (Total Events - " + logFileData.getListOfLines().size() + ", next refresh after " + defaultInterval / 1000 + " secs.)");
        }
        logFileData.setMoreDataAvail(false);
        isMoreDataExist = false;
      }

      // The window is built only once, after the first read has chosen the columns.
      if (!boolShowEventLogGUI)
      {
        if (!showEventLogGUI(strReason)) {
          Log.debugLog(className, "showAndUpdateTableData", "", "", "Event Log GUI can't be open");
          return false;
        }

        boolShowEventLogGUI = true;
      }

      if (!setTableData(strReason)) {
        Log.debugLog(className, "showAndUpdateTableData", "", "", "Event Log table's data can't be filled.");
        return false;
      }

      // The status tells whether more events wait on the server; that same flag decides which
      // sleep interval run uses next.
      if (isMoreDataExist) {
        if ((this.lableStatus != null) && (logFileData.isMoreDataAvail())) {
          this.lableStatus.setText("  Status: All events are loaded successfully. (Total Events - " + logFileData.getListOfLines().size() + ", more events are available, next refresh after " + shortInterval / 1000 + " secs.)");
        }
        else
        {
          this.lableStatus.setText("  Status: All events are loaded successfully. (Total Events - " + logFileData.getListOfLines().size() + ", no more events are available, next refresh after " + defaultInterval / 1000 + " secs.)");
        }
      }
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "showAndUpdateTableData", "", "", "Exception - ", e);
    }
    return false;
  }
  
  /**
   * When set, its partition type and active partition name are used by getTableData ahead of
   * testRunData's.
   */
  public void setDataFromWebDashboard(ParamInitializerDTO paramInitializerDTO){
    this.paramInitializerDTO = paramInitializerDTO;
  }

  /**
   * Reads the lines appended to event.log since the stored offset through ServletReport and merges
   * them into logFileData. A partitioned run reads the active partition's file, and a change of
   * partition resets offset, lines and rows so the new file is read from its start. On the first
   * read, the server's field count picks the column names and sort types; an unknown count closes
   * the viewer. In testMode nothing is read and true is returned.
   */
  private boolean getTableData(StringBuffer strReason)
  {
    Log.debugLog(className, "getTableData", "", "", "Method Called.");

    String path = "";
    try {
      if (!testMode) {
        // The progress bar is shown only for the load that comes before the window opens.
        if ((!boolShowEventLogGUI) && (!testMode))
        {
          progressBar.setLabelMsg("Loading Event Log Data. Please Wait.....");
          progressBar.setVisible(true);
        }
        ServletReport serReport = new ServletReport();
        path = "webapps/logs/TR" + testNum + "/event.log";
        // if Partnition is Apply then file path
        if ((testRunData != null && testRunData.getTestRun_Partition_Type() > 0) || ((null != paramInitializerDTO && paramInitializerDTO.getTestRun_Partition_Type() > 0)))
        {
          String activePartitionName;
          // paramInitializerDTO takes precedence over testRunData when both are present.
          if (null != paramInitializerDTO) {
            activePartitionName = paramInitializerDTO.getActivePartitionName();
          } else {
            activePartitionName = testRunData.getActivePartitionDirName();
          }
          String currfileNameWithPath = path = "/webapps/logs/TR" + testNum + "/" + activePartitionName + "/event.log";
          if(preActivePartionFileName == null)
            preActivePartionFileName = currfileNameWithPath;
          Log.debugLogAlways(className, "getTableData", "", "", "CurrfileNameWithPath = " + currfileNameWithPath + " preActivePartionName = " + preActivePartionFileName);
          // Partition switched, so read the new event.log from the beginning
          if(!currfileNameWithPath.equals(preActivePartionFileName))
          {
            logFileData.setCurrentOffset(0);
            logFileData.getListOfLines().clear();
            logFileData.getListOfObject().clear();
            preActivePartionFileName = path;
            removeRowFromTable();
          }
        }

        // Resuming from the stored offset means each call fetches only lines not read before, with
        // maxReadLine passed along.
        long offset = logFileData.getCurrentOffset();
        int numFields = logFileData.getNumOfFields();
        Log.debugLogAlways(className, "getTableData", "", "", "offset = " + offset + " numFields = " + numFields);

        LogFileData currLogFileData = serReport.readLogFile(urlCodeBase, "../NetstormServlet", path, offset, numFields, maxReadLine, 1, testNum, strReason);

        // A null reply shows strReason and returns false; showAndUpdateTableData then carries on
        // with the rows it already has.
        if (currLogFileData == null) {
          Log.errorLog(className, "getTableData", "", "", "LogFileData is coming null");
          JOptionPane.showMessageDialog(this,"Event Log is not available due to following error:\n" +strReason,"Event Log",JOptionPane.INFORMATION_MESSAGE);
          if ((!boolShowEventLogGUI) && (!testMode))
            progressBar.setVisible(false);
          return false;
        }

        // previousLength, saved as vecSize, is where the new lines start; setTableData converts
        // only the lines from that index on.
        int previousLength = logFileData.getListOfLines().size();

        logFileData.appendList(currLogFileData);

        int currentLength = logFileData.getListOfLines().size();

        // The reply's offset and field count replace the stored ones, so the next call continues
        // after the lines just read.
        logFileData.setCurrentOffset(currLogFileData.getCurrentOffset());
        logFileData.setNumOfFields(currLogFileData.getNumOfFields());
        this.vecSize = previousLength;

        Log.debugLog(className, "getTableData", "", "", "previousLength = " + previousLength + ", currentLength = " + currentLength);

        // When the very first read returns nothing, the older six column names are set as a
        // fallback. The block below then takes the field count from the reply again.
        if ((this.readHeader == false) && (previousLength == 0) && (currentLength == 0)) {
          Log.debugLogAlways(className, "getTableData", "", "", "Data not found from server, so setting column name as older version.");
          String columnNames[] = { "Severity", "Time Stamp", "Host", "Data Source Type", "Data", "Event Description" };

          Log.debugLog(className, "getTableData", "", "", "event.log file is empty.");
          logFileData.setColumnNames(columnNames);
          logFileData.setNumOfFields(columnNames.length);
        }
        // The layout is decided only once, on the first read, while nothing has been stored yet.
        if ((this.readHeader == false) && (previousLength == 0))
        {
          logFileData.setNumOfFields(currLogFileData.getNumOfFields());

          // 9 fields give the layout with a Host column and 8 give the one without. NS adds an
          // Elapsed Time column before Absolute Time in both.
          if (logFileData.getNumOfFields() == 9)
          {
            Log.debugLog(className, "getTableData", "", "", "Newer Version");
            String columnNames[] = null;

            if (this.product.equals("NS"))
            {
              columnNames = new String[] { "Severity", "Elapsed Time", "Absolute Time", "Event ID", "Source", "Host", "Event Description" };
            }
            else
            {
              columnNames = new String[] { "Severity", "Absolute Time", "Event ID", "Source", "Host", "Event Description" };
            }

            logFileData.setColumnNames(columnNames);
            // Tells TableSorter how to compare each column: the time columns sort as intervals,
            // the event id numerically, and the rest as text.
            this.columnType = new String[logFileData.getColumnNames().length];
            Arrays.fill(this.columnType, "String");

            if (this.product.equals("NS"))
            {
              this.columnType[1] = "Interval";
              this.columnType[2] = "Interval";
              this.columnType[3] = "Numeric";
            } else {
              this.columnType[1] = "Interval";
              this.columnType[2] = "Numeric";
            }
          }
          else if (logFileData.getNumOfFields() == 8)
          {
            Log.debugLog(className, "getTableData", "", "", "Older Version");
            String columnNames[] = null;

            if (this.product.equals("NS"))
            {
              columnNames = new String[] { "Severity", "Elapsed Time", "Absolute Time", "Event ID", "Source", "Event Description" };
            }
            else
            {
              columnNames = new String[] { "Severity", "Absolute Time", "Event ID", "Source", "Event Description" };
            }

            logFileData.setColumnNames(columnNames);
            this.columnType = new String[logFileData.getColumnNames().length];
            Arrays.fill(this.columnType, "String");

            if (this.product.equals("NS"))
            {
              this.columnType[1] = "Interval";
              this.columnType[2] = "Interval";
              this.columnType[3] = "Numeric";
            } else {
              this.columnType[1] = "Interval";
              this.columnType[2] = "Numeric";
            }
          }
          else {
            // Any other field count cannot be mapped to columns, so an error is shown and the
            // viewer is closed.
            strReason.append("Unknown number of data fields found for Event Log.");
                        
            JOptionPane.showMessageDialog(this,"Event Log is not available due to following error:\n" +strReason,"Event Log",JOptionPane.INFORMATION_MESSAGE);
            closeOperation(vectorNameWithTimeStamp);
            if ((!boolShowEventLogGUI) && (!testMode))
              progressBar.setVisible(false);
            return false;
          }
        }
        // Set after the first accepted read, so the column layout is never chosen again.
        readHeader = true;
      }

      if ((!this.boolShowEventLogGUI) && (!this.testMode)) {
        this.progressBar.setVisible(false);
      }
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "getTableData", "", "", "Exception - ", e);
      strReason.append("Error in parsing TableData");                        
      JOptionPane.showMessageDialog(this,"Event Log is not available due to following error:\n" +strReason,"Event Log",JOptionPane.INFORMATION_MESSAGE);
      this.closeOperation(vectorNameWithTimeStamp);
      if ((!this.boolShowEventLogGUI) && (!this.testMode)) {
        this.progressBar.setVisible(false);
      }
    }
    return false;
  }

  /**
   * Appends rows for the lines added since vecSize to both row vectors, then refreshes the filter
   * count. On error it shows strReason, closes the viewer and returns false.
   */
  private boolean setTableData(StringBuffer strReason)
  {
    Log.debugLog(className, "setTableData", "", "", "Method Called.");

    try {
      Log.debugLog(className, "setTableData", "", "", "vecSize = " + vecSize + ", logFileData.getListOfLines().size() = " + logFileData.getListOfLines().size());

      // Equal sizes mean nothing new was read, so no table change is fired.
      if (vecSize != logFileData.getListOfLines().size()) {
        // Apply and Show All rebuild the same vectors on the event thread, so the new rows are
        // added under the same lock.
        synchronized (this) {
          myTableModel.setData(logFileData, vecSize);
        }
        myTableModel.fireTableDataChanged();
      }
      // The count shown is all lines read when no filter is active, otherwise the visible rows.
      // The older layout ignores the host value in this test.
      if(isOlderVersion())
      {
        if((SeverityValue.size()==0) &&  SourceValue.equals("") && KeywordValue.equals("") && TimeFromValue.equals("") && TimeToValue.equals("") && showEventIdFromValue.equals("") && showEventIdToValue.equals("") && hideEventIdFromValue.equals("") && hideEventIdToValue.equals(""))
          updateFilterStatus(logFileData.getListOfLines().size());
        else
          updateFilterStatus(myTableModel.vector.size());
      }
      else
      {
        if((SeverityValue.size()==0) &&  SourceValue.equals("") && HostValue.equals("") && KeywordValue.equals("") && TimeFromValue.equals("") && TimeToValue.equals("") && showEventIdFromValue.equals("") && showEventIdToValue.equals("") && hideEventIdFromValue.equals("") && hideEventIdToValue.equals(""))
          updateFilterStatus(logFileData.getListOfLines().size());
        else
          updateFilterStatus(myTableModel.vector.size());
      }
      return true;

    } catch (Exception e) {
      Log.stackTraceLog(className, "setTableData", "", "", "Exception", e);
      strReason.append("Error in setting table data.");                        
      JOptionPane.showMessageDialog(this, "Event Log is not available due to following error:\n" +strReason, "Event Log",JOptionPane.INFORMATION_MESSAGE);
      closeOperation(vectorNameWithTimeStamp);
      return false;
    }
  }

  /**
   * Exports the visible (filtered) rows to a PDF file chosen by the user, with the column names as
   * the first row.
   */
  class pdfListener extends MouseAdapter
  {
    @Override
    public void mouseClicked(MouseEvent e)
    {
      try
      {
        String iconURL = ClientUtils.getURL("../images/logo.png",urlCodeBase).toString();
        String fileName = selectFileNameFromUser("pdf", "pdf");
                   
        // "-1" marks a cancelled save dialog.
        if (fileName.equals("-1"))
          return;

        String pdfData[][] = getDataIn2DArray();
        PDF.generatePDF("Event log - TestRun : " + testNum, "", fileName, null, "", pdfData, logFileData.getColumnNames().length, "", null, "", null, 0, "", iconURL);
      }
      catch (Exception exception)
      {
        Log.stackTraceLog(className, "pdfListener(mouseClicked)", "", "", "Exception = " , exception);
      }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
      JLabel label = (JLabel)e.getSource();

      ImageIcon iconPDF = new ImageIcon(ClientUtils.getURL("../images/iconPDF.gif",urlCodeBase));
 
      setLabelStateChange(label, "Download Event log as PDF");
    }
  }

  /**
   * Shows a save dialog and returns the chosen path, adding the extension when it is missing, so
   * report becomes report.pdf for "pdf". Cancel returns "-1"; any other result that is not an
   * approval returns an empty string.
   */
  public String selectFileNameFromUser(String desc,String extension)
  {
    JFileChooser
      fileChooser = new JFileChooser();
    fileChooser.addChoosableFileFilter(new ExtensionFileFilter(desc,extension));
  
    int
      returnValue = fileChooser.showSaveDialog(this.mainFrame);
    
    String
      fileName = "";

    if (returnValue == JFileChooser.CANCEL_OPTION) {
      return "-1";
    }

    if (returnValue == JFileChooser.APPROVE_OPTION)
    {
      fileName = fileChooser.getSelectedFile().getPath();
      if(extension.equals(new String("pdf")))
      {
        if(fileName.equals(""))
          return "";
        else if (! fileName.endsWith(".pdf"))
          fileName = fileName + ".pdf";
      }
      
      else if(extension.equals(new String("xls")))
      {
        if(fileName.equals(""))
        {
          return "";
        }
        else if (! fileName.endsWith(".xls"))
        {
          if(fileName.equals(""))
          {
            return "";
          }
          else
          {
            fileName = fileName + ".xls";
          }
        }
      }

      else if(extension.equals(new String("rtf")))
      {
        if(fileName.equals(""))
        {
          return "";
        }
        else if (! fileName.endsWith(".rtf"))
        {
          if(fileName.equals(""))
            return "";
          else
            fileName = fileName + ".rtf";
        }
      }
    }   
    return fileName;
  }

  /**
   * Exports the visible rows as an RTF document.
   */
  class wordListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e)
    {
      try
      {
        String iconURL = ClientUtils.getURL("../images/logo.png",urlCodeBase).toString();
        String fileName = selectFileNameFromUser("rtf","rtf");
        if (fileName.equals("-1"))
          return;

        String wordData[][] = getDataIn2DArray();
        WordDoc.generateWordDoc("Event log - TestRun : " + testNum, "", fileName, null, "", wordData, logFileData.getColumnNames().length, "", null, "", null, 0, "", iconURL);
      }
      catch (Exception exception)
      {
        Log.stackTraceLog(className, "wordListener(mouseClicked)", "", "", "Exception = " , exception);
      }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
      JLabel label = (JLabel)e.getSource();
      ImageIcon iconWord = new ImageIcon(ClientUtils.getURL("../images/iconWord.gif",urlCodeBase));
      setLabelStateChange(label, "Download Event log as Word Document.");
    }
  }

  /**
   * Exports the visible rows as an .xls file.
   */
  class xlsListener extends MouseAdapter
  {
    @Override
    public void mouseClicked(MouseEvent e)
    {
      try
      {
        String fileName = selectFileNameFromUser("xls","xls");
        if(fileName.equals("-1"))
        {
          return;
        }

        if (! fileName.equals("-1")) {
          String excelData[][] = getDataIn2DArray();
          Excel.generateExcel("Event log - TestRun :" + testNum, "", fileName, null, excelData, logFileData.getColumnNames().length, "", null, null, 0, "", "");
        }
      }
      catch (Exception exception)
      {
        Log.stackTraceLog(className, "xlsListener", "", "", "Exception = ", exception);
      }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
      JLabel label = (JLabel)e.getSource();
      setLabelStateChange(label, "Download Event log as Excel");
    }
  }
  
  /**
   * Gives an export icon its tooltip and a hand cursor on hover.
   */
  private void setLabelStateChange(JLabel label, String msg)
  {
    label.setToolTipText(msg);
    label.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  /**
   * Builds an export table with the column names as row 0 and each row array after it. With no
   * rows, and before the header has been read, it returns only the header row.
   */
  private String[][] convertDataInTo2DArray(Vector list)
  {
    String str[][] = null;

    if ((list.size() == 0) && (!this.readHeader)) {
      str = new String[1][6];
      str[0] = logFileData.getColumnNames();
    }
    else {
      str = new String[list.size() + 1][logFileData.getColumnNames().length];
      str[0] = logFileData.getColumnNames();

      for (int i = 0; i < str.length - 1; i++) {
        str[i + 1] = ((String[])list.get(i));
      }
    }

    return str;
  }

  /**
   * Styles the table and ties its header to the sorter so header clicks sort. It also adds the
   * double-click handler, allows one selected row, and sets preferred widths per layout, giving
   * the last column (the description) most of the space. Every column gets ColumnRenderer.
   */
  private JTable setTableProp(JTable table)
  {
    Log.debugLog(className, "setTableProp", "", "", "Method Called.");

    table.setBackground(NSColor.tabelBackGroundColor());
    table.setSelectionForeground(NSColor.tableRowSelectionForeGroundColor());
    table.setSelectionBackground(NSColor.tableRowSelectionBackGroundColor());

    table.setBorder(BorderFactory.createLineBorder(Color.black));
    table.setFont(NSColor.mediumPlainFont());

    table.setGridColor(NSColor.rightPanelcolor());

    JTable.createScrollPaneForTable(table);

    JTableHeader tableheader = table.getTableHeader();

    tableheader.setBackground(NSColor.tableHeaderColor());
    tableheader.setForeground(NSColor.tableHeaderFgColor());
    tableheader.setReorderingAllowed(false);
    sorter.setTableHeader(tableheader);
    table.setTableHeader(tableheader);

    EventLog.MouseEventHandler mouseHandler = new EventLog.MouseEventHandler();
    table.addMouseListener(mouseHandler);
    table.addMouseMotionListener(mouseHandler);
    // SINGLE_SELECTION allows a single selected row, and AUTO_RESIZE_NEXT_COLUMN resizes only the
    // neighbouring column when a column edge is dragged.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

    TableColumn column = null;

    // Widths are preferred values only; for example, the NS 9-field layout gives columns 0 to 5 a
    // width of 10 and the description 700.
    for (int i = 0; i < table.getColumnCount(); i++) {
      column = table.getColumnModel().getColumn(i);

      if(!isOlderVersion())
      {
        if(product.equals("NS"))
        {
          if(i == 0)
            column.setPreferredWidth(10);
          else if(i == 1) 
            column.setPreferredWidth(10);
          else if(i == 2) 
            column.setPreferredWidth(10);
          else if(i == 3) 
            column.setPreferredWidth(10);
          else if(i == 4) 
            column.setPreferredWidth(10);
          else if(i == 5) 
            column.setPreferredWidth(10);
          else
            column.setPreferredWidth(700);
        }
        else
        {
          if(i == 0)
            column.setPreferredWidth(10);
          else if(i == 1) 
            column.setPreferredWidth(10);
          else if(i == 2) 
            column.setPreferredWidth(10);
          else if(i == 3) 
            column.setPreferredWidth(10);
          else if(i == 4) 
            column.setPreferredWidth(10);
          else
            column.setPreferredWidth(750);
        }	
      }
      else
      {
        if(product.equals("NS"))
        {
          if(i == 0) 
            column.setPreferredWidth(85);
          else if(i == 1) 
            column.setPreferredWidth(85);
          else if(i == 2) 
            column.setPreferredWidth(85);
          else if(i == 3) 
            column.setPreferredWidth(60);
          else if(i == 4) 
            column.setPreferredWidth(100);
          else
            column.setPreferredWidth(500);
        }
        else
        {
          if(i == 0) 
            column.setPreferredWidth(80);
          else if(i == 1) 
            column.setPreferredWidth(85);
          else if(i == 2) 
            column.setPreferredWidth(85);
          else if(i == 3) 
            column.setPreferredWidth(70);
          else
            column.setPreferredWidth(600);
        }
      }

      column.setCellRenderer(new EventLog.ColumnRenderer());
    }
    return table;
  }

  //Function to return the data from table model as 2D Array
  private String[][] getDataIn2DArray()
  {
    Vector tableData = myTableModel.vector;
    String[][] tableStringData = null;
    // A presized array of tableData.size() rows lets toArray fill it in place. An empty vector
    // gives zero rows and colCount 0, so only the header row is returned.
    tableStringData = (String[][])tableData.toArray(new String[tableData.size()][logFileData.getColumnNames().length + 1]);
    int colCount = 0;
    if (tableStringData.length > 0)
    {
      colCount = tableStringData[0].length;
    }
    String finalData[][] = new String[tableStringData.length + 1][colCount];
    finalData[0] = logFileData.getColumnNames();
    System.arraycopy(tableStringData, 0, finalData, 1, tableStringData.length);
    return finalData;
  }

  /**
   * Tears the viewer down in order: the frame is disposed and dropped so a repeat call skips it,
   * then the loader thread is stopped if it is still running. threadEventLog must have been set
   * before this is called.
   */
  public void closeOperation(String vectorNameWithTimeStamp){
    Log.debugLog(className, "closeOperation", "", "", "Method Called.");

    if (mainFrame != null) {
      Log.debugLog(className, "closeOperation", "", "", "Disposing frame...");
      mainFrame.dispose();
      mainFrame = null;
    }

    if (threadEventLog.isAlive()) {
      Log.debugLog(className, "closeOperation", "", "", "Stopping thread ...");
      threadEventLog.stop();
    }

    if(!vectorNameWithTimeStamp.equals("NA"))
      System.exit(0);
  }

  /**
   * Table model over the visible rows. Each row array has one more entry than there are column
   * names. That last entry is the row's index into logFileData's object list: never shown, but
   * used by the double-click handler to find the full event.
   */
  class MyTableModel extends AbstractTableModel
  {
    private String columnName[] = null;
    public Vector<String[]> vector = null;

    MyTableModel(String[] columnName)
    {
      this.vector = new Vector();
      this.columnName = columnName;
    }

    // Keeps the selected row selected after the table data is refreshed
    @Override
    public void fireTableDataChanged() {
      try{
        int indexRow = dataTable.getSelectedRow();
        super.fireTableDataChanged();
        // Restores the same view index, not the same event, so after a filter the selection may
        // land on a different row. If that index no longer exists, the exception is swallowed.
        if (indexRow != -1)
          dataTable.setRowSelectionInterval(indexRow, indexRow);  
        // eventViewer is null until the first double-click; after that, its updateBtn runs after
        // every data change.
        if (eventViewer != null) {
          eventViewer.updateBtn();
        }
      } catch (Exception ne) {
      }
    }

    @Override
    public int getColumnCount()
    {
      // Counts column names only, which hides the trailing index entry of each row.
      return columnName.length;
    }

    @Override
    public int getRowCount()
    {
      return vector == null ? 0 : vector.size();
    }

    @Override
    public String getColumnName(int column)
    {
      return columnName[column];
    }

    @Override
    public Object getValueAt(int row, int column)
    {
      return vector.get(row)[column];
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
      return false;
    }
    
    //data: Object to be filled into the table model
    //vecSize: size of the vector from which the data is to be filled into the table
    public void setData(LogFileData data, int vecSize) {
      @SuppressWarnings("rawtypes")
      Vector eventFilterVector = new Vector();
      @SuppressWarnings("rawtypes")
      Vector vectorOrignal = new Vector();
      // Only objects from vecSize on are new. For example, with 100 stored and 30 appended,
      // indexes 100 to 129 are converted, and each row's last entry is its own index.
      ArrayList newRowObjList = new ArrayList(data.getListOfObject().subList(vecSize, data.getListOfObject().size()));
    	  
      for (int i = 0; i < newRowObjList.size(); i++) {
        String str[] = null;
        if(data.getNumOfFields() == 9)
        {
          if(product.equals("NS"))
          {
            str = new String[8];
            EventLogRow eventLogRowObj = (EventLogRow) newRowObjList.get(i);
    	            
            str[0] = eventLogRowObj.getSeverity();
            str[1] = eventLogRowObj.getTimeStamp();
            str[2] = eventLogRowObj.getAbsTimeString();
            str[3] = eventLogRowObj.getEventId() + "";
            str[4] = eventLogRowObj.getSource();
            str[5] = eventLogRowObj.getHostField();
            str[6] = eventLogRowObj.getDesc();
            str[7] = vecSize+i + "";
          } else {
            str = new String[7];
            EventLogRow eventLogRowObj = (EventLogRow) newRowObjList.get(i);
            str[0] = eventLogRowObj.getSeverity();
            str[1] = eventLogRowObj.getAbsTimeString();
            str[2] = eventLogRowObj.getEventId() + "";
            str[3] = eventLogRowObj.getSource();
            str[4] = eventLogRowObj.getHostField();
            str[5] = eventLogRowObj.getDesc();
            str[6] = vecSize+i + "";
          }
        }else if(data.getNumOfFields() ==8)
        {
          if(product.equals("NS"))
          {
            str = new String[7];
            EventLogRow eventLogRowObj = (EventLogRow) newRowObjList.get(i);
            str[0] = eventLogRowObj.getSeverity();
            str[1] = eventLogRowObj.getTimeStamp();
            str[2] = eventLogRowObj.getAbsoluteTime();
            str[3] = eventLogRowObj.getEventId() + "";
            str[4] = eventLogRowObj.getSource();
            str[5] = eventLogRowObj.getDesc();
            str[6] = vecSize+i + "";
          } else {
            str = new String[6];
            EventLogRow eventLogRowObj = (EventLogRow) newRowObjList.get(i);
            str[0] = eventLogRowObj.getSeverity();
            str[1] = eventLogRowObj.getAbsTimeString();
            str[2] = eventLogRowObj.getEventId() + "";
            str[3] = eventLogRowObj.getSource();
            str[4] = eventLogRowObj.getDesc();
            str[5] = vecSize+i + "";
          }
        }
        //If it satisfies the filter condition then add it to eventFilterVector
        if(isAddRowData(str))
          eventFilterVector.add(str);
        vectorOrignal.add(str);
      }
      // Every new row goes to Originalvector, but only rows passing isAddRowData join the visible
      // vector, so an active filter stays in effect across refreshes. Both vectors grow at the
      // end, keeping file order.
      this.vector.addAll(eventFilterVector);
      Originalvector.addAll(vectorOrignal);
    }
  }

  /**
   * Cell renderer used for every column: column 0 shows an icon chosen by the exact severity text,
   * and each cell is right- or left-aligned by its column.
   */
  class ColumnRenderer extends DefaultTableCellRenderer
  {
    public ColumnRenderer() { }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // Column 0 gets a severity icon picked by its text. The text sits to the right of the icon,
      // and the cell is left-aligned.
      if (column == 0)
      {
        ImageIcon severityIcon = null;
        String severityText = comp.getText();
        if (severityText.equals("Critical")) {
          severityIcon = EventLog.this.iconCritical;
        }
        else if (severityText.equals("Major")) {
          severityIcon = EventLog.this.iconMajor;
        }
        else if (severityText.equals("Minor")) {
          severityIcon = EventLog.this.iconMinor;
        }
        else if (severityText.equals("Warning")) {
          severityIcon = EventLog.this.iconWarning;
        }
        else if ((severityText.equals("Info")) || (severityText.equals("Information"))){
          severityIcon = EventLog.this.iconInfo;
        }
        else if (severityText.equals("Debug")) {
          severityIcon = EventLog.this.iconDebug;
        }

        // Text outside the names above, such as an upper-case severity, gets no icon.
        comp.setIcon(severityIcon);
        comp.setOpaque(true);
        comp.setIconTextGap(2);
        comp.setHorizontalTextPosition(JLabel.RIGHT);
        comp.setVerticalTextPosition(JLabel.CENTER);
        comp.setHorizontalAlignment(JLabel.LEFT);
      }

      if (EventLog.this.product.equals("NS"))
      {
        // Time and event ID columns are right-aligned: columns 1-3 for NS and 1-2 otherwise.
        // All others are left-aligned.
        if ((column == 1) || (column == 2) || (column == 3))
        {
          comp.setHorizontalAlignment(JLabel.RIGHT);
        }
        else {
          comp.setHorizontalAlignment(JLabel.LEFT);
        }
      }
      else if ((column == 1) || (column == 2))
      {
        comp.setHorizontalAlignment(JLabel.RIGHT);
      }
      else {
        comp.setHorizontalAlignment(JLabel.LEFT);
      }

      return comp;
    }
  }

  /**
   * Returns the visible rows as five columns: column 1, column 2 (a blank when null), severity,
   * description and column 4. In the NS layouts these are elapsed time, absolute time, severity,
   * description and source. The description is read from column 5 in the older layout and column 6
   * otherwise. Returns null before the table model exists or on any exception.
   */
  public String[][] getTableData()
  {
    try
    {
      if (this.myTableModel == null)
      {
        Log.errorLog(className, "getTableData", "", "", "myTableModel - " + this.myTableModel);
        return null;
      }
      String str[][] = new String[myTableModel.getRowCount()][5];

      for (int i = 0; i < myTableModel.getRowCount(); i++)
      {
        if(isOlderVersion())
        {
          str[i][0] = myTableModel.getValueAt(i, 1).toString();

          if(myTableModel.getValueAt(i, 2) == null)
          {
            str[i][1] = " ";
          }
          else {
            str[i][1] = myTableModel.getValueAt(i, 2).toString();
          }

          str[i][2] = myTableModel.getValueAt(i, 0).toString();
          str[i][3] = myTableModel.getValueAt(i, 5).toString();
          str[i][4] = myTableModel.getValueAt(i, 4).toString();
        }
        else
        {
          str[i][0] = myTableModel.getValueAt(i, 1).toString();
          if(myTableModel.getValueAt(i, 2) == null)
          {
            str[i][1] = " ";
          }
          else {
            str[i][1] = myTableModel.getValueAt(i, 2).toString();
          }

          str[i][2] = myTableModel.getValueAt(i, 0).toString();
          str[i][3] = myTableModel.getValueAt(i, 6).toString();
          str[i][4] = myTableModel.getValueAt(i, 4).toString();
        }
      }
      return str;
    } catch (Exception e) {
      e.printStackTrace();
      Log.errorLog(this.className, "getTableData", "", "", "Exception - " + e);
    }
    return null;
  }

  /**
   * Presets the elapsed-time bounds: createFilterControlsPanel copies them into the NS time
   * fields, and isAddRowData applies them to rows.
   */
  public void setTimeFromValue(String timeFromValue)
  {
    this.TimeFromValue = timeFromValue;
  }

  public void setTimeToValue(String timeToValue)
  {
    this.TimeToValue = timeToValue;
  }

  /**
   * Table mouse handler: a double-click opens the event detail window, and moving over the table
   * shows a hand cursor.
   */
  class MouseEventHandler
    implements MouseListener, MouseMotionListener
  {
    @Override
    public void mouseClicked(MouseEvent mouseevent)
    {
      if (mouseevent.getClickCount() == 2) {
        // A new EventViewer is made on each double-click and kept in eventViewer, so model
        // refreshes can call its updateBtn. The last argument tells it whether the 8-field layout
        // is in use.
        EventLog.this.eventViewer = new EventViewer(urlCodeBase, dataTable, logFileData, logFileData.getNumOfFields() == 8);
        int row = dataTable.rowAtPoint(new Point(mouseevent.getX(), mouseevent.getY()));
        // Column holding the index of the row in logFileData
        int col = 6;
        // The hidden index sits right after the last shown column: 7 for NS with 9 fields, 6 for
        // NS with 8, and 6 or 5 for other codes.
        if (logFileData.getNumOfFields() == 9)
          col = 7;
        if (!product.equals("NS"))
        {
          if (logFileData.getNumOfFields() == 8)
            col = 5;
          else
            col = 6;
        }
        // Read through the table's model, which is the sorter, at the row under the pointer; the
        // value is the clicked event's index into logFileData's object list.
        int index = Integer.parseInt(dataTable.getModel().getValueAt(row, col) + "");
        String titleStr = mainFrame.getTitle();
        // Drops the frame title's last three characters and appends Detail, so a title ending in
        // Log becomes one ending in Detail.
        String newtitleStr = titleStr.substring(0, titleStr.length() - 3) + "Detail";
        EventLog.this.eventViewer.showViewerWindow((EventLogRow) logFileData.getListOfObject().get(index), newtitleStr, false, product);
      }
    }

    @Override
    public void mouseEntered(MouseEvent mouseevent) {
    }

    @Override
    public void mouseExited(MouseEvent mouseevent) {
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
    }

    @Override
    public void mouseReleased(MouseEvent mouseevent) {
    }

    @Override
    public void mouseDragged(MouseEvent mouseevent) {
    }

    @Override
    public void mouseMoved(MouseEvent mouseevent) {
      ((JTable)mouseevent.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
  }

  /**
   * Combo renderer that also sets the list tooltip to the highlighted entry, so long tier or host
   * names can be read in full.
   */
  class MyComboBoxRenderer extends BasicComboBoxRenderer
  {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
        // Index -1 is the closed combo's own display, which gets no tooltip.
        if (-1 < index)
        {
          list.setToolTipText(value.toString());
        }
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      setFont(list.getFont());
      setText((value == null) ? "" : value.toString());

      return this;
    }
  }
}
