package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.ClientUtils;
import com.dorrerio.netstorm.gui.java.client.common.TableLookAndFeel;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.jnlp.BasicService;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.ui.ExtensionFileFilter;

import pac1.Bean.Excel;
import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.PDF;
import pac1.Bean.ProgressBar;
import pac1.Bean.TestRunData;
import pac1.Bean.TransSummaryData;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

import pacServletClient.ServletReport;

/**
 * Visible content lives in mainFrame rather than in this panel; the panel serves as the Runnable
 * for the refresh thread and as the mouse and chart-mouse listener registered on the table and on
 * both chart panels.
 */
public class TransSummaryWindow extends JPanel implements Runnable ,MouseListener, MouseMotionListener  , ChartMouseListener
{
  private final String className = "TransSummaryWindow";
  private JButton closeButton;
  private JButton regenerateDataButton;
  private JTable dataTable;
  /**
   * Screen width captured in showTransGUI and reused by setSize, so every rebuild keeps the frame
   * as wide as the screen.
   */
  private int DEFAULT_WIDTH;
  /**
   * Sorting wrapper over myTableModel; dataTable reads and writes its cells through it, and it is
   * replaced each time setMainPanel rebuilds the table.
   */
  TableSorter sorter;
  /**
   * Raw result lines: element 0 is the '|'-separated header, each later element one row; a size of
   * 0 or 1 means no transactions.
   */
  private Vector vecData = new Vector();
  /**
   * Parsed rows from the latest fetch, replaced on every getTableData call; the renderer,
   * getFirstTransaction's data source, and all three exports read it by row number.
   */
  private Object data[][];
  private String columnName[];
  /**
   * Parallel to columnName: "String" for column 0 and "Numeric" for every other column, handed to
   * TableSorter.
   */
  private String columnType[];
  private int testRun;
  private String userName;
  private String screenTitle;
  private String unexecutedTransWindowTitle;
  public JFrame mainFrame = null;
  TransSummaryData transSummaryData = null;
  /**
   * Either "online" or "offline"; run() resets it to "online" at the start of each pass and
   * switches it to "offline" when a live fetch fails, and getTableData passes it on to the server
   * request.
   */
  private String testViewMode = "";
  /**
   * Set once the frame has been built successfully, so later refresh passes only replace values
   * instead of rebuilding the GUI.
   */
  public boolean boolShowTransGUI = false;
  private MyTableModel myTableModel;
  /**
   * When true, rows come from getTestData instead of the server and the download icons are
   * replaced by a plain label.
   */
  private boolean testMode = false;
  /**
   * Grows by 50 on each getTestData call, so successive test fetches yield different values.
   */
  private int count;
  private JButton pauseButton = null;
  private JButton refreshButton = null;
  private JButton unExecutedButton = null;
  private JTable tableUnExecuted;
  private MyTableModel modelUnExecuted;
  /**
   * Cleared by Pause and set by Refresh; while false, run() skips fetching but keeps sleeping
   * between passes.
   */
  private boolean isRefreshTableData = true;
  private JFrame unExecutedFrame;
  private URL urlCodeBase = null;
  private BasicService basicService = null;
  private ProgressBar progressBar = null;
  /**
   * Must be set before closeOperation runs, since closeOperation checks and stops this thread.
   */
  private Thread threadTransSummaryWindow = null;
  private TestRunData testRunData = null;
  /**
   * Created only in offline mode by getChartTransData and left null otherwise, so every use
   * outside an offline branch checks the mode first.
   */
  PieChartTranErrorBreakDown pieChartTranErrorBreakDown ;
  /**
   * Copied once from the constructor's mode and never changed afterwards, so chart, renderer and
   * link behaviour follow the starting mode even after run() falls back to offline data.
   */
  private String  testViewModeForTransFailure = "";
  private  JPanel selectedTransJPanel;//To display chart of showing failed transaction cause
  /**
   * Base URL for drill-down reports, derived in the constructor; every report link is this base
   * plus the redirect page and a query string.
   */
  private URL urlCodeBaseForDDR = null;
  /**
   * Horizontal split between the table and the chart column, built only when charts are available.
   */
  JSplitPane upperPanel = null;  
  /**
   * Set by tooltipOnMouseOver when the pointer is over a link-capable cell and cleared by
   * mouseMoved and mouseExited; the renderer underlines the hovered row only while it is true.
   */
  private boolean showMouseMovedLink = false;
  /**
   * True when the header has more than nine columns; it selects the narrower column widths and the
   * longer test-data lines.
   */
  boolean flagNewColumnFormat = false;
  /**
   * Table row under the pointer as recorded by mouseMoved, or -1 when none; ColumnRenderer
   * compares each painted row with it.
   */
  private  int  rowIndex = -1;
  /**
   * These three are static and therefore shared by every instance; each instance overwrites them
   * from its own TestRunData in setFlagForDrillDownReportLink.
   */
  public static int REPORTING_LEVEL = 1;
  public static int READER_RUN_MODE = 0 ;
  public static int SHOW_INITIATED = 0;
  /**
   * Default positions of the count and failure columns; setColumnIndexForTable moves each one
   * right by one when SHOW_INITIATED is 1, for example failure from 7 to 8.
   */
  private int FAILURE_COLUMN_INDEX = 7;
  private int COMPLETED_COLUMN_INDEX =5 ;
  private int SUCCESS_COLUMN_INDEX = 6;
  private int NET_CACHE_COLUMN_INDEX = 9;
  /**
   * Starts from checkLinkEnable and can then be switched by the drill-down checkbox; every report
   * link and link-style tooltip checks it.
   */
  boolean flagToEnableLink = false;
  ChartPanel selectedTranschartPanel = null;
  ChartPanel allTransChartPanel = null;
  /**
   * Row whose failures the lower pie chart shows; a click on that chart computes the failure count
   * from this row, so it must change whenever the chart is replaced.
   */
  public int rowIndexToTried = 0;
  public TransSummaryWindow(int testRun, int testPhase, String userName, String testViewMode, String screenTitle, String unexecutedTransWindowTitle, URL urlCodeBase, BasicService basicService, ProgressBar progressBar , TestRunData testRunData)
  { 
    Log.debugLog(className, "TransSummaryWindow", "","","Constructor called");
    this.testRun = testRun;
    this.userName = userName;
    this.testViewMode = testViewMode;
    this.screenTitle = screenTitle;
    this.unexecutedTransWindowTitle = unexecutedTransWindowTitle;
    this.urlCodeBase            = urlCodeBase;
    try
    {
      // A codebase ending in Analysis gets a relative hop to the sibling realTimeGraph client
      // directory, e.g. "base/Analysis/" becomes "base/Analysis/../realTimeGraph/client/"; any
      // other codebase gets "client/" appended.
      if(urlCodeBase.toString().endsWith("Analysis") || urlCodeBase.toString().endsWith("Analysis/"))
        urlCodeBaseForDDR      = new URL(urlCodeBase + "../realTimeGraph/client/");
      else
        urlCodeBaseForDDR      = new URL(urlCodeBase + "client/");
    }
    catch(Exception e)
    {
      // On failure urlCodeBaseForDDR stays null and construction carries on; only the drill-down
      // links depend on it.
      Log.errorLog(className, "TransSummaryWindow", "","","Exception - " + e);
    }
    this.basicService = basicService;
    this.progressBar = progressBar;
    this.testRunData  = testRunData;
    testViewModeForTransFailure = testViewMode;
      
    transSummaryData = new TransSummaryData();
    mainFrame = new JFrame(screenTitle);

    // Closing the window through its title bar goes through closeOperation, which also stops the
    // refresh thread.
    WindowAdapter mainListener =  new WindowAdapter()
    {
      public void windowClosing (WindowEvent event)
      {
        closeOperation();
      }
    };
    URL imageURL         = ClientUtils.getURL("../images/logo_TitleIcon.png", urlCodeBase);
    mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imageURL));
    mainFrame.addWindowListener(mainListener);
    // Must run before the GUI is built, because setActionButton and the chart code read
    // pieChartTranErrorBreakDown and its flags in offline mode.
    getChartTransData();
    // Reads TestRunData and testViewModeForTransFailure, both assigned above, so it must stay
    // after them.
    setFlagForDrillDownReportLink();
  }
  
  private void setFlagForDrillDownReportLink()
  {
    // Runs outside the try, so a null TestRunData fails here rather than being logged below.
    Log.debugLog(className, "setFlagForDrillDownReport", "","","State of DrillDown Report Links = " + testRunData.enableDrillDownReportLinkInTransWin );
   
    try
    {
       
      // The statics are filled before checkLinkEnable runs because it reads them rather than
      // testRunData.
      REPORTING_LEVEL =  testRunData.reportingLevel;
      READER_RUN_MODE = testRunData.readerRunMode;
      SHOW_INITIATED = testRunData.showInitiated;
      
      // If anything above throws, flagToEnableLink keeps its default of false and no drill-down
      // links are offered.
      flagToEnableLink = checkLinkEnable();
    }
    catch(Exception e)
    {
       Log.stackTraceLog(className, "setFlagForDrillDownReport", "", "", "Exception", e);
    }
  }
  

  /**
   * Builds the top-left logo strip: one image label in a GridBag cell with a 10-pixel left inset,
   * the image located with getURL.
   */
  private JPanel createLogoPanel()
{

  // Logo panel
  GridBagLayout gridBagLayout = new GridBagLayout();
  JPanel logoPanel = new JPanel();
  logoPanel.setLayout(gridBagLayout);
  logoPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
  logoPanel.setBackground(NSColor.upperPanelcolor());

  ImageIcon icon = new ImageIcon(getURL("images/logo.png"));
  GridBagConstraints gbcLogoPanel = new GridBagConstraints();
  gbcLogoPanel.gridx = 0;
  gbcLogoPanel.gridy = 0;
  gbcLogoPanel.insets = new Insets(0, 10, 0, 0);
  logoPanel.add(new JLabel(icon), gbcLogoPanel);
  return logoPanel;

}
  
  /**
   * Builds an application URL by cutting the codebase just before its last "realTimeGraph" or,
   * failing that, its last "Analysis", and appending fileName; e.g. "base/app/Analysis/" with
   * "images/logo.png" gives "base/app/images/logo.png".
   */
  public URL getURL(String fileName)
  {
    URL url = null;
    
    try
    {
      String url_str = urlCodeBase.toString();
      int index = url_str.lastIndexOf("realTimeGraph");
      
      // Analysis is searched only when realTimeGraph does not occur anywhere in the codebase.
      if(index < 0)
        index = url_str.lastIndexOf("Analysis");
      
      url_str = url_str.substring(0, index);      
      url_str = url_str + fileName;
      url = new URL(url_str);
    } 
    catch (MalformedURLException e)
    {
      // On a malformed result the method logs and returns null.
      Log.errorLogClient(className, "getURL", "", "", "Couldn't create URL:  badly specified URL" + url);
    }    
    return url;
  }
  
    /**
     * Only in offline mode does this load the failure breakdown and record in
     * booleanGotDataFromServer whether the load succeeded; that flag then gates both charts,
     * failure links, hover cursors and several tooltips. In online mode nothing is loaded and
     * pieChartTranErrorBreakDown keeps its current value. It runs again after a data regeneration.
     */
    private void getChartTransData()
    {
       if(testViewModeForTransFailure.equals("offline"))
      {
        pieChartTranErrorBreakDown =  new PieChartTranErrorBreakDown() ; 
        if(pieChartTranErrorBreakDown.getTranErrorsData(String.valueOf(testRun),urlCodeBase,false,true,"",""))
        {
          pieChartTranErrorBreakDown.booleanGotDataFromServer = true;
        }
        else
        {
          pieChartTranErrorBreakDown.booleanGotDataFromServer = false;
        }
      }
    }
 
  
  /**
   * Registers the thread that runs this window, so closeOperation can stop it.
   */
  public void setThreadTransSummaryWindow (Thread threadTransSummaryWindow )
  {
     this.threadTransSummaryWindow = threadTransSummaryWindow;
  }

  /**
   * Overrides the panel's own placement so that callers move mainFrame instead.
   */
  public void setLocation(int x, int y)
  {
    mainFrame.setLocation(x,y);
  }

  /**
   * Overrides the panel's visibility so that callers show or hide mainFrame instead.
   */
  public void setVisible(boolean visibleFlag)
  {
    mainFrame.setVisible(visibleFlag);
  }

  /**
   * Builds the frame content once: screen-sized frame, button bar to the south, and in the centre
   * either the info header plus table (online) or the split of table and charts (offline). setSize
   * then trims the height. On any exception it logs, adds a message to sb and returns false.
   */
  private boolean showTransGUI(StringBuffer sb)
  {
    try
    {
      Log.debugLog(className, "showTransGUI", "","","Method Start");
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      DEFAULT_WIDTH = (int) screenSize.getWidth();
      mainFrame.setLocation(0, 0);
      // The frame gets the full screen size before the panels are built, because the divider
      // positions below are computed as percentages of mainFrame's current size.
      mainFrame.setSize ((int) screenSize.getWidth() ,(int) screenSize.getHeight());
      JPanel downPanel = setActionButton();
      mainFrame.setLayout(new BorderLayout());
        
      if(testViewModeForTransFailure.equals("offline"))
      {
          mainFrame.add(createTransWindow(sb),BorderLayout.CENTER);
      }
      else
      {
          JPanel infoHeaderPanel = setInfoPanel();
          mainFrame.add(infoHeaderPanel,BorderLayout.NORTH);
          JPanel dataPanel = setMainPanel();
          mainFrame.add(dataPanel,BorderLayout.CENTER);
      }
      mainFrame.add(downPanel,BorderLayout.SOUTH);
      mainFrame.setState(JFrame.NORMAL);
      // setSize reads dataTable, which exists only after setMainPanel has run in one of the
      // branches above.
      setSize();
      URL imageURL         = ClientUtils.getURL("../images/logo_TitleIcon.png", urlCodeBase);
      mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imageURL));
      setVisible (true);
      return true;
    }
    catch (Exception e)
    {
      Log.stackTraceLog(className, "showTransGUI", "", "", "Exception", e);
      // If sb already holds a reason from an earlier step, the appended text reads as its
      // consequence; otherwise a standalone message is used.
      if(sb.length() != 0)
        sb.append("Therefore not able to open Transaction Details GUI");
      else
        sb.append("Error in showing Transaction Details GUI");
      
      return false;
    }    
  }

  /**
   * Stacks the title strip above the scrollable table-and-chart pane with a hidden, zero-width
   * divider.
   */
  private JSplitPane createTransWindow (StringBuffer sb)
  {
      JPanel infoLabelPane = setInfoPanel();
      JScrollPane tableScroll = new JScrollPane(createErrorBreakDownPane(sb));

      JSplitPane rightPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,true,infoLabelPane,tableScroll);
      rightPane.setOneTouchExpandable(false);
      rightPane.setDividerSize(0);
      rightPane.setContinuousLayout(true);
      rightPane.setBorder(null);

      // For setting position of divider in right panel
      int width = mainFrame.getSize().width;
      // Puts the divider at 5% of the frame height, e.g. 45 pixels for a 900-pixel frame.
      rightPane.setDividerLocation(((mainFrame.getSize().height*5)/100));
      return(rightPane);
    
  }

  /**
   * Builds the header strip: the logo on the left and a centred HTML title on the right, each
   * limited to 20 pixels of height at full screen width.
   */
  private JPanel setInfoPanel()
  {
    Log.debugLog(className, "setInfoPanel", "","","Method Start");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    String strTitle 	      = "Transaction Details (Whole Scenario)";
    strTitle 		      = "<Html><center>" + strTitle +"</center></Html>";
    JLabel infoLable = new JLabel(strTitle);
    infoLable.setFont(NSColor.largeFont());
    infoLable.setForeground(NSColor.tableHeaderFgColor());

    JPanel rightUpperPanel = new JPanel(new FlowLayout());
    rightUpperPanel.setBackground(NSColor.leftPanelcolor());
    rightUpperPanel.setMaximumSize(new Dimension((int) screenSize.getWidth(), 20));
    rightUpperPanel.add(infoLable);
     
    JPanel rightUpperLogoPanel = new JPanel();
    rightUpperLogoPanel.setBackground(NSColor.upperPanelcolor());
    rightUpperLogoPanel.setMaximumSize(new Dimension((int) screenSize.getWidth(), 20));
    rightUpperLogoPanel.setLayout(new  BorderLayout(10,0));
    rightUpperLogoPanel.add(createLogoPanel(),BorderLayout.WEST);
    rightUpperLogoPanel.add(rightUpperPanel,BorderLayout.CENTER);

    return(rightUpperLogoPanel);
  }

    /**
     * Returns the table alone when no charts can be built; otherwise the table and the chart
     * column share a one-touch split.
     */
    private JPanel createErrorBreakDownPane (StringBuffer sb)
    {
        // setMainPanel must run before createTitlePane, because the chart code looks for the first
        // failed transaction in dataTable.
        JScrollPane scrollLeftPane = new JScrollPane(setMainPanel());

        JPanel panel = new JPanel(new BorderLayout());
        
        panel.add(scrollLeftPane,BorderLayout.CENTER);
        
        JPanel upperPanell = createTitlePane(sb);
        if(upperPanell == null)
        {
            return panel;
        }
        JScrollPane scrollupperPanell = new JScrollPane(upperPanell);

        // Adding the table's scroll pane to the split moves it out of the first panel, so the
        // chart case returns a new wrapper instead.
        upperPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true,scrollLeftPane,scrollupperPanell);
        upperPanel.setOneTouchExpandable(true);
        upperPanel.setContinuousLayout (true);
        upperPanel.setDividerSize(9);
        upperPanel.setBackground(NSColor.leftPanelcolor());

        int panelWidth =  mainFrame.getSize().width;
        int panelHeight =  mainFrame.getSize().height;
        // With a 1600x900 frame the divider sits at 1120 pixels and the split's minimum size is
        // 480x360.
        upperPanel.setDividerLocation((panelWidth*70)/100);
        upperPanel.setMinimumSize(new Dimension((panelWidth*30)/100,(panelHeight*40)/100));
        JPanel mainSplit = new JPanel(new BorderLayout());
        mainSplit.add(upperPanel,BorderLayout.CENTER);
    
        return mainSplit;
        
    }

    /**
     * Wraps the chart split in a panel, or returns null when setPieCHartPanel could build no
     * charts, which tells the caller to show the table alone.
     */
    private JPanel createTitlePane (StringBuffer sb)
    {
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());
        
        JSplitPane panelInner = setPieCHartPanel(sb);
        if(panelInner != null)
        {
            titlePanel.add(panelInner,BorderLayout.CENTER);
            return titlePanel;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Builds a panel holding the fixed "ERROR BREAKDOWN" label.
     */
    private static JPanel createHeaderPane ()
    {
        JPanel headerPane = new JPanel();
        JLabel label = new JLabel();
        label.setText("ERROR BREAKDOWN");
        headerPane.add(label);
        return headerPane;
    }

   ///////////////////////////////////////////////////////////////////////////////
   //To display chart of showing failed transaction cause     
    /////////////////////////////////////////////////////////////////////////////////

    private String getFirstTransaction()
    {
         // Returns the name of the first table row with failures, or "" when there is none, when
         // not offline, or when chart data is absent. Reads the failure column and strips grouping
         // commas before parsing. Also records that row in rowIndexToTried so the lower chart's
         // click target matches the chart shown.
         String transactionFailedName = "";
        if(testViewModeForTransFailure.equals("offline") && pieChartTranErrorBreakDown.booleanGotDataFromServer)
        {
            // Rows are scanned in table order and the loop stops at the first match, so when no
            // row qualifies rowIndexToTried keeps whatever value it had before.
            for(int i = 0 ; i < dataTable.getRowCount();i++)
            {
                double failure  =  Double.parseDouble(dataTable.getValueAt(i,FAILURE_COLUMN_INDEX).toString().replace(",","").trim());
                // A row qualifies only with failures above zero and only when the table has at
                // least nine columns.
                if(failure  > 0 && dataTable.getColumnCount() >= 9)
                {
                    transactionFailedName = dataTable.getValueAt(i,0).toString().trim();
                    rowIndexToTried = i;// For first selected transaction failure chart
                     break;
                }
            }
        }
        return transactionFailedName;
    }

    
    /**
     * Returns null, and so no charts, when no breakdown data was loaded, when the ALL chart cannot
     * be built (with a reason in sb), when no transaction has failures (silently), or when the
     * chosen transaction's chart cannot be built (with a reason in sb). Requires
     * pieChartTranErrorBreakDown to exist, which only the offline path guarantees.
     */
    private JSplitPane setPieCHartPanel(StringBuffer sb)
    { 
        JSplitPane panelInner = null;
        if(pieChartTranErrorBreakDown.booleanGotDataFromServer)
        {
            JFreeChart chart =  pieChartTranErrorBreakDown.getPieChartForSelectedTransaction("ALL");// for ALL transaction 
            if(chart == null)
            {
                Log.errorLog(className,className,"","","Error occur while creating chart for ALL transaction.");
                sb.append("Error occur while creating chart for ALL transaction.\nMay be trans_errors.dat file is truncated or in old format.");
                return null;
            }
            else
            {
                Log.debugLog(className,className,"","","Chart created successfully for ALL transaction");
            }
            JPanel upPanel = new JPanel();
            upPanel.setLayout(new BorderLayout());
            allTransChartPanel = new ChartPanel(chart); 
            allTransChartPanel.setPreferredSize(new Dimension(280,260));
            allTransChartPanel.setMouseZoomable(true);
            allTransChartPanel.addMouseListener(this);
            // Only the ALL panel gets a chart-mouse listener here; both panels get the plain mouse
            // listener, through which mouseClicked opens the failure reports.
            allTransChartPanel.addChartMouseListener(this);
            upPanel.add(allTransChartPanel,BorderLayout.CENTER);
            allTransChartPanel.setSize(upPanel.getSize());
            upPanel.setBackground(NSColor.leftPanelcolor());
            // Also sets rowIndexToTried as a side effect, tying the lower chart to the row it
            // depicts.
            String transactionName = getFirstTransaction();
            if(transactionName.equals(""))
            {
                return null;
            }
            chart =  pieChartTranErrorBreakDown.getPieChartForSelectedTransaction(transactionName);
            if(chart == null)
            {
                Log.errorLog(className,className,"","","Error occur while creating chart for " + transactionName +" transaction.");
                sb.append("Error occur while creating chart for " + transactionName +" transaction.");
                return null;
            }
            else
            {
                Log.debugLog(className,className,"","","Chart created successfully for " + transactionName +" transaction");
            }   
            selectedTransJPanel = new JPanel();
            selectedTransJPanel.setLayout(new BorderLayout());
            selectedTranschartPanel = new ChartPanel(chart); 
            selectedTranschartPanel.setPreferredSize(new Dimension(280,20));
            selectedTranschartPanel.setMouseZoomable(true);
            selectedTranschartPanel.addMouseListener(this);
            selectedTransJPanel.add(selectedTranschartPanel,BorderLayout.CENTER);
            selectedTranschartPanel.setSize(selectedTransJPanel.getSize());
            selectedTransJPanel.setBackground(NSColor.leftPanelcolor());
            panelInner = new JSplitPane(JSplitPane.VERTICAL_SPLIT,true,upPanel, selectedTransJPanel);
            panelInner.setBackground(NSColor.leftPanelcolor());
            // Places the divider at 2 pixels first; the call below then moves it to its real
            // position.
            setSplitPaneProperites(panelInner,2);
            int width = mainFrame.getSize().width;
            // Moves the divider to 40% of the frame height, e.g. 360 pixels for a 900-pixel frame.
            panelInner.setDividerLocation(((mainFrame.getSize().height*40)/100));
            
        }
        return panelInner;
    }
    
    
    ///////////////////////////////////////////////////////////////////////////////
   //END To display chart of showing failed transaction cause     
    /////////////////////////////////////////////////////////////////////////////////
    
    
     private void setSplitPaneProperites (JSplitPane panel,int position)
    {
        panel.setDividerLocation(position);
        panel.setDividerSize(3);
        panel.setContinuousLayout (true);
        panel.setBorder(null);
    }
  
  
    /**
     * Asks the server to rebuild the transaction status data; the argument string is the test run
     * number, then '>' and the breakdown's data-file path, so this needs the offline breakdown
     * object. It returns null on a null reply, an exception, or a reply whose last line starts
     * with ERROR; in that last case each earlier line goes to sb, e.g. ["bad header", "ERROR"]
     * appends "bad header\n".
     */
    public Vector regenarateTransData(StringBuffer sb)
    {
       Log.debugLog(className, "regenarateTransData", "", "", "Method called, getting list of all Error Code with corresponding error names");
       Vector vecResult = null;
        try
        {
          ServletReport serReport = new ServletReport();
          String commandRequested = "nsi_get_tx_status_count";
          String strArgs = testRun + " > " + pieChartTranErrorBreakDown.transErrorBreakdown.trans_errorsPath;
            vecResult = serReport.runCmd(urlCodeBase, "../NetstormServlet", commandRequested, strArgs,"", 0, userName, null, sb);
            // The caller's progress bar is hidden as soon as the reply arrives, before it is
            // checked.
            progressBar.setVisible(false);
            if(vecResult == null)
            {
               Log.errorLog(className,"regenarateTransData", "", "", "Error in regenerating transaction data.");
               return null;
            }
    
    
            if((vecResult.size() > 0) && ((((String)vecResult.lastElement())).startsWith("ERROR")))
            {   
              Log.errorLog(className, "regenarateTransData", "", "", "Error in regenerating transaction data. test run num = " + testRun);
              for(int n = 0; n < vecResult.size() - 1; n++)
                sb.append(vecResult.elementAt(n).toString() + "\n");
              return null;
            }
        
            return vecResult;
        }
        catch(Exception e)
        {
            Log.stackTraceLog(className,"regenarateTransData", "", "","Exception : ", e);
            Log.errorLog(className,"regenarateTransData", "", "","Error in regenerating transaction data" );
            return null;
        }
    }

  /**
   * Fetches the unexecuted transactions for this run with the options "-t <run> -n"; the reply's
   * first line is the header and each later line a row. It follows the same null and ERROR rules
   * as regenarateTransData, and also appends a message to strBuff when an exception occurs.
   */
  private Vector getUnExecutedTxByCmd(StringBuffer strBuff)
  {
    Log.debugLog(className, "getUnExecutedTxByCmd", "", "", "Method Called");
    Vector vecResult = null;
    try
    {
      ServletReport serReport = new ServletReport();
      String strCommand = "nsi_tx_summary";
      String strArgs = "-t " + testRun + " -n";
      vecResult = serReport.runCmd(urlCodeBase, "../NetstormServlet", strCommand, strArgs, "", 0, userName, null, strBuff);
      progressBar.setVisible(false);
      
      if(vecResult == null)
      {
        Log.errorLog(className, "getUnExecutedTxByCmd", "", "", "Error in getting unexecuted transactions. test run num = " + testRun);
        return null;
      }

      if((vecResult.size() > 0) && ((((String)vecResult.lastElement())).startsWith("ERROR")))
      {   
        Log.errorLog(className, "getUnExecutedTxByCmd", "", "", "Error in getting unexecuted transactions. test run num = " + testRun);
        for(int n = 0; n < vecResult.size() - 1; n++)
          strBuff.append(vecResult.elementAt(n).toString() + "\n");
        return null;
      }

      return vecResult;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getUnExecutedTxByCmd", "", "", "Exception in getUnExecutedTxByCmd", e);
      strBuff.append("Error in getting unexecuted transactions");
      return null;
    }    
  }

  /**
   * Fills the unexecuted-transactions table from a fresh reply, building a new frame when the row
   * count has changed. Returns false, after an information dialog and disposing the frame, when
   * the reply holds only the header. Requires tableUnExecuted to exist, so callers create the
   * frame first.
   */
  private boolean refreshUnExecutedTx(Vector vecResult)
  {
    Log.debugLog(className, "refreshUnExecutedTx", "", "", "Method Called. vecResult size = " + vecResult.size());
    if(vecResult.size() == 1)
    {
      JOptionPane.showMessageDialog(null, "Unexecuted Transactions not found in this test run", "No Unexecuted Transactions", JOptionPane.INFORMATION_MESSAGE);
      if(unExecutedFrame != null)
        unExecutedFrame.dispose();
      return false;
    }

    // Rows = reply lines minus the header, e.g. four lines give three rows; a different count
    // means the table has the wrong shape and is rebuilt.
    if(tableUnExecuted.getRowCount() != (vecResult.size() - 1))
    {
      Log.debugLog(className, "refreshUnExecutedTx", "", "", "Rows increases/decrease in unexecuted table, Create new table..");
      if(unExecutedFrame != null)
      {
        unExecutedFrame.dispose();
      }
      
      // Rebuilding replaces tableUnExecuted and modelUnExecuted, so the loop below writes into the
      // new table.
      createComponentForUnExecutedTx(vecResult);
      unExecutedFrame.setState(JFrame.NORMAL);
      unExecutedFrame.setVisible(true);
    }

    for (int n = 0; n < vecResult.size() - 1; n++)
    {
      // Reply line n+1 fills table row n, split on '|'; the header line is skipped.
      String columnData[] = ClientUtils.strToArrayData((vecResult.get(n + 1)).toString(), "|");
      for(int p = 0; p < columnData.length; p++)
         tableUnExecuted.setValueAt(columnData[p], n, p);
    }
    // The model's setValueAt writes its array without firing events, so a single change event
    // tells the table to repaint everything.
    modelUnExecuted.fireTableDataChanged();
    tableUnExecuted.revalidate();
    tableUnExecuted.repaint();
    
    
    return true; 
  }

  /**
   * Builds the unexecuted-transactions frame sized to the reply; cells start empty and are filled
   * by refreshUnExecutedTx. The header needs at least two fields, since the first two column types
   * are assigned directly.
   */
  private void createComponentForUnExecutedTx(Vector vecResult)
  {
    unExecutedFrame = new JFrame(unexecutedTransWindowTitle);
    URL imageURL         = ClientUtils.getURL("../images/logo_TitleIcon.png", urlCodeBase);
    unExecutedFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imageURL));
    unExecutedFrame.setLayout(new BorderLayout());
    String columnName[] = rptUtilsBean.split((vecResult.get(0)).toString(), "|");
    String columnType[] = new String[columnName.length];
    // Only the first two columns get a type; any further entries stay null.
    columnType[0] = "String";
    columnType[1] = "Numeric";
    
    Log.debugLog(className, "createComponentForUnExecutedTx", "", "", "vector size = " + vecResult.size() + ", colNames.length = " + columnName.length);

    // One row per reply line after the header.
    Object dataObject[][] = new Object[vecResult.size() - 1][columnName.length];
    modelUnExecuted = new MyTableModel(dataObject, columnName);
    TableSorter sorterUnExecuted = new TableSorter(modelUnExecuted, columnType);
    // Every cell is centred; if preparing a cell throws, null is returned for it.
    tableUnExecuted = new JTable(sorterUnExecuted)
    {
      public Component prepareRenderer (TableCellRenderer renderer, int rowIndex, int vColIndex)
      {
        try
        {
          Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
          ((JLabel)c).setHorizontalAlignment(JLabel.CENTER);
          return c;
        }
        catch(Exception e)
        {
          return null;
        }
      }
    };
    tableUnExecuted.setBackground(NSColor.tabelBackGroundColor());
    tableUnExecuted.setBorder(BorderFactory.createLineBorder(Color.black));
    tableUnExecuted.setFont(NSColor.mediumPlainFont());
    tableUnExecuted.setGridColor(NSColor.rightPanelcolor());
    tableUnExecuted.setSelectionForeground(NSColor.buttonBgColor());
    tableUnExecuted.setSelectionBackground(NSColor.ltableEvenrowcolor());
    JTable.createScrollPaneForTable(tableUnExecuted);

    JTableHeader tableHeaderUnExecuted = tableUnExecuted.getTableHeader();
    tableHeaderUnExecuted.setBackground(NSColor.tableHeaderColor());
    tableHeaderUnExecuted.setForeground(NSColor.tableHeaderFgColor());
    tableHeaderUnExecuted.setFont (NSColor.mediumFont());


    sorterUnExecuted.setTableHeader(tableHeaderUnExecuted);
    tableUnExecuted.setTableHeader(tableHeaderUnExecuted);

    // Wraps the table in the shared table look with a title naming the test run; its
    // createComponent result becomes the frame's content.
    TableLookAndFeel lookAndFeels = new TableLookAndFeel(urlCodeBase,tableUnExecuted,basicService,"  Unexecuted Transaction Detail - Test Run Number : " + testRun);

    JPanel downPanelUnExecuted = new JPanel(new BorderLayout(100, 5));
    downPanelUnExecuted.setBackground(NSColor.leftPanelcolor());

    JPanel downPanelUnExecutedSub = new JPanel();
    downPanelUnExecutedSub.setBackground(NSColor.leftPanelcolor());

    JButton closeUnExecuted = new JButton("Close");
    closeUnExecuted.addActionListener(new ActionListener (){public void actionPerformed (ActionEvent e ){
      if(unExecutedFrame != null)
        unExecutedFrame.dispose();
    }});

    JButton refreshUnExecuted = new JButton("Refresh");

 
    // The refresh runs on its own thread so the server round trip does not block the event thread;
    // on an error it shows the reason and closes the frame.
    refreshUnExecuted.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Runnable run = new Runnable()
        {
          public void run()
          {
            progressBar.setLabelMsg("Getting unexecuted transactions ...");
            progressBar.setVisible(true);
            StringBuffer strBuff = new StringBuffer();
            Vector vecUnExecRes = getUnExecutedTxByCmd(strBuff);
            if(vecUnExecRes == null)
            {
              JOptionPane.showMessageDialog(null, strBuff.toString(), "Error in getting unexecuted transactions", JOptionPane.ERROR_MESSAGE);
              if(unExecutedFrame != null)
                unExecutedFrame.dispose();
              progressBar.setVisible(false);
              return;
            }
            refreshUnExecutedTx(vecUnExecRes);
            progressBar.setVisible(false);
          }
        };
        new Thread(run, "ThreadForUnexecuted").start();
      }
    });
    // Refresh is offered only in online mode, where the data can still change.
    if(testViewMode.equals("online"))
    {
      downPanelUnExecutedSub.add(new JLabel("  "));
      downPanelUnExecutedSub.add(getActionButton(refreshUnExecuted,"Click on this button will refresh data in table.",65,20));
    }
    downPanelUnExecutedSub.add(new JLabel("  "));
    downPanelUnExecutedSub.add(getActionButton(closeUnExecuted,"Close this window",65,20));

    downPanelUnExecuted.add(downPanelUnExecutedSub,BorderLayout.CENTER);
    downPanelUnExecuted.add(new JLabel("") , BorderLayout.EAST);
    downPanelUnExecuted.add(new JLabel("") , BorderLayout.WEST);
    downPanelUnExecuted.add(new JLabel("") , BorderLayout.SOUTH);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    unExecutedFrame.add(lookAndFeels.createComponent());
    unExecutedFrame.add(downPanelUnExecuted,BorderLayout.SOUTH);
    // Width is 75% of the screen, e.g. 1440 pixels on a 1920-pixel screen, and height a fixed 500
    // pixels.
    unExecutedFrame.setSize( (int)(screenSize.getWidth() * 75/100) ,500);
  }

  /**
   * Fetches on a worker thread, builds the frame on first use, fills it, and shows it only when
   * refreshUnExecutedTx reports rows.
   */
  private void showWindowForUnExcecutedTx()
  {
    Runnable run = new Runnable()
    {
      public void run()
      {
        progressBar.setLabelMsg("Getting unexecuted transactions ...");
        progressBar.setVisible(true);
        StringBuffer strBuff = new StringBuffer();
        Vector vecRes = getUnExecutedTxByCmd(strBuff);
        if(vecRes == null)
        {
          JOptionPane.showMessageDialog(null, strBuff.toString(), "Error in getting unexecuted transactions", JOptionPane.ERROR_MESSAGE);
          progressBar.setVisible(false);
          return;
        }

        if(unExecutedFrame == null)
        {
          createComponentForUnExecutedTx(vecRes);
        }

        // When refreshUnExecutedTx rebuilt the frame it has already shown it; showing it again
        // here only restores a minimised window.
        if(refreshUnExecutedTx(vecRes))
        {
          unExecutedFrame.setState(JFrame.NORMAL);
          unExecutedFrame.setVisible(true);
        }
        progressBar.setVisible(false);
      }
    };
    new Thread(run, "ThreadForUnexecutedTx").start();
  }

  /**
   * Builds a new model, sorter and table over the current data and columnName, so getTableData
   * must have succeeded first; the returned panel comes from TableLookAndFeel.
   */
  private JPanel setMainPanel()
  {
    Log.debugLog(className, "setMainPanel", "", "", "Start method");
    JPanel centerPanel = new JPanel(new BorderLayout());

    JPanel panelScroll = new JPanel(new BorderLayout());
    panelScroll.setBackground(NSColor.leftPanelcolor());
    panelScroll.setBorder(new LineBorder(NSColor.rightPanelcolor(), 2, true));

    centerPanel.setBackground(NSColor.leftPanelcolor());
    centerPanel.setFont(NSColor.mediumFont());
    myTableModel = new MyTableModel(data, columnName);
    sorter = new TableSorter(myTableModel, columnType);
    // Switches the sorter into the mode it uses for this transaction table.
    sorter.setTransDetTable();

    dataTable = new JTable (sorter)
    {
      public Component prepareRenderer (TableCellRenderer renderer, int rowIndex, int vColIndex)
      {
        try
        {
          Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
          // Checks column 0 of data at the given row number and draws any row whose name is "ALL"
          // in a 10-point bold font; on an exception null is returned for the cell.
          if(data[rowIndex][0].toString().trim().equals("ALL"))
            c.setFont( new Font(NSColor.mediumFont().getFontName(),Font.BOLD, 10));
          return c;
        }
        catch(Exception e)
        {
          return null;
        }
      }

    };
    // setTableProp attaches the header, listeners, widths and renderer, and needs sorter, which
    // was set above.
    dataTable = setTableProp(dataTable);
    TableLookAndFeel lookAndFeels = new TableLookAndFeel(urlCodeBase,dataTable,basicService,"");
    return lookAndFeels.setMainPanel();
  }

  /**
   * Discards the frame and builds a new one from the current data, recreating the table, charts
   * and buttons; boolShowTransGUI stays true. Used when the row count changes and after data
   * regeneration.
   */
  private void recreateTableAndPieChart(StringBuffer strBuff)
  {
     mainFrame.dispose();
     mainFrame = new JFrame(screenTitle);
    WindowAdapter mainListener =  new WindowAdapter()
    {
      public void windowClosing (WindowEvent event)
      {
        closeOperation();
      }
    };
    mainFrame.addWindowListener(mainListener);
    // showTransGUI also sets the icon and shows the new frame.
    showTransGUI(strBuff);
  }
  
  /**
   * Builds the bottom bar: download icons, the action buttons, the drill-down checkbox when links
   * are allowed, and in offline mode with a malformed failure file a Regenerate button. Pause and
   * Refresh are added only online, but all four buttons are created in every mode so that the
   * listeners below can be attached.
   */
  private JPanel setActionButton()
  {
    Log.debugLog(className, "setActionButton", "", "", "Start method");
    JPanel downPanel = new JPanel (new BorderLayout());
    downPanel.setBackground(NSColor.leftPanelcolor());
    JPanel downPanelSub = new JPanel();
    downPanelSub.setBackground(NSColor.leftPanelcolor());
    JPanel labelPanel = new JPanel();
     if(!testMode)
     {

         URL pdfIconUrl              = ClientUtils.getURL("../images/iconPDF.gif",urlCodeBase);
         URL excelIconUrl            = ClientUtils.getURL("../images/iconExcel.gif",urlCodeBase);
         URL wordIconUrl             = ClientUtils.getURL("../images/iconWord.gif",urlCodeBase);

         ImageIcon pdfIcon = new ImageIcon(pdfIconUrl);
         ImageIcon excelIcon = new ImageIcon(excelIconUrl);
         ImageIcon wordIcon = new ImageIcon(wordIconUrl);


         JLabel downloadLabel = new JLabel("   Download as :");
         downloadLabel.setFont(NSColor.mediumPlainFont());
         downloadLabel.setBackground(NSColor.leftPanelcolor());
         downloadLabel.setForeground(Color.BLUE);

         JLabel pdfIconLabel = new JLabel(pdfIcon);
         pdfIconLabel.setBackground(NSColor.leftPanelcolor());
         JLabel excelIconLabel = new JLabel(excelIcon);
         excelIconLabel.setBackground(NSColor.leftPanelcolor());
         JLabel wordIconLabel = new JLabel(wordIcon);
         wordIconLabel.setBackground(NSColor.leftPanelcolor());

         // Each icon listener asks for a file name and exports the current rows.
         pdfIconLabel.addMouseListener(new pdfListener());
         excelIconLabel.addMouseListener(new xlsListener());
         wordIconLabel.addMouseListener(new wordListener());

         labelPanel.setBackground(NSColor.leftPanelcolor());
         labelPanel.add(downloadLabel);
         labelPanel.add(pdfIconLabel);
         labelPanel.add(excelIconLabel);
         labelPanel.add(wordIconLabel);

     }

    closeButton = new JButton ("Close");
    pauseButton = new JButton ("Pause");
    refreshButton = new JButton ("Refresh");
    unExecutedButton = new JButton ("Unexecuted");
    if(testViewMode.equals("online"))
    {
     
      downPanelSub.add(getActionButton(pauseButton,"Click on this button will stop refreshing the data in the transaction detail table, to resume refreshing press 'Refresh' button.",65,20));
      downPanelSub.add(new JLabel("  "));
      downPanelSub.add(getActionButton(refreshButton,"Click on this button will refresh data in the transaction detail table.",65,20));
      downPanelSub.add(new JLabel("  "));
    }
    downPanelSub.add(getActionButton(unExecutedButton,"View unexecuted transactions",80,20));
    downPanelSub.add(new JLabel("  "));
    downPanelSub.add(getActionButton(closeButton,"Close Transaction Detail Window",65,20));
    
    if(flagToEnableLink)//Enable DrillDown Report Link 
    {
        downPanelSub.add(new JLabel("  "));
        JCheckBox chx = new JCheckBox("Enable transaction drill down report links");
        // A stored value of "Enable" or a blank value turns links on; any other stored value turns
        // them off, even though checkLinkEnable allowed them.
        if(testRunData.enableDrillDownReportLinkInTransWin.trim().equals("Enable") ||  testRunData.enableDrillDownReportLinkInTransWin.trim().equals("")) 
        {
                flagToEnableLink = true;
                chx.setSelected(true);     
        }
        else
        {
                flagToEnableLink = false;
                chx.setSelected(false);     
        }
        
         chx.setFont(NSColor.mediumPlainFont());
         chx.setBackground(NSColor.leftPanelcolor());
         chx.setForeground(Color.BLACK);
         downPanelSub.add(chx);
         chx.addItemListener(new ItemListener()
         {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED) 
                {
                  
                        flagToEnableLink = true;
                        // The choice is written back to TestRunData, so later frame rebuilds,
                        // which reread that value, keep the user's setting.
                        testRunData.enableDrillDownReportLinkInTransWin =  "Enable"  ;
                }
                else
                {
                   
                        flagToEnableLink = false;
                        testRunData.enableDrillDownReportLinkInTransWin = "Disable" ;
                }
                
            }
         
         });
        
    }
   
         // Shows the malformed file's contents and replaces the normal actions with a Regenerate
         // button.
         if(testViewModeForTransFailure.equals("offline") && pieChartTranErrorBreakDown.isFileIncorrectFormat )
         {
            JOptionPane.showMessageDialog(null, "Data file containing transaction failures is not in correct format. \n File contents are: \n"
                +pieChartTranErrorBreakDown.transErrorBreakdown.strBuffTransFileData.toString(), "Transaction Information", JOptionPane.INFORMATION_MESSAGE); 
             pauseButton.hide();
             refreshButton.hide();
             unExecutedButton.hide();
            
            regenerateDataButton = new JButton("Regenerate Data");
            downPanelSub.add(new JLabel("  "));
            downPanelSub.add(getActionButton(regenerateDataButton,"Regenerate Transaction Data",100,20));
            // Runs on the event thread: regenerates the data file, reloads the breakdown, then
            // rebuilds the whole frame. A failed regeneration is reported and the frame stays.
            regenerateDataButton.addActionListener(new ActionListener(){public void actionPerformed (ActionEvent e ){
             StringBuffer strBuff = new StringBuffer();
                
                // The button handler runs on the event thread, so the frame is unresponsive until
                // the server replies.
                if(regenarateTransData(strBuff) == null)
                {
                  JOptionPane.showMessageDialog(mainFrame, "Error in regenerating transaction data.\n" + strBuff, "Transaction Information", JOptionPane.ERROR_MESSAGE);
                  return;
                }
                // Reloads the breakdown first so that the rebuilt frame uses the regenerated file.
                getChartTransData();
                recreateTableAndPieChart(strBuff);
                                                
              }});
            
         }

    JPanel centerPanel = new JPanel();
    centerPanel.setBackground(NSColor.leftPanelcolor());
    if(!testMode)
      downPanel.add(labelPanel,BorderLayout.WEST);
    else
      downPanel.add(new JLabel("DownLoad As PDF, EXCEL, Word.  ") , BorderLayout.WEST);
    
    downPanel.add(downPanelSub,BorderLayout.CENTER);
    JPanel eastEmptyPanel = new JPanel();
    eastEmptyPanel.setBackground(NSColor.leftPanelcolor());
    // The blank label pads the east side so the button group sits nearer the centre.
    eastEmptyPanel.add(new JLabel("                                                    "));
    downPanel.add(eastEmptyPanel,BorderLayout.EAST);
    downPanel.add(centerPanel,BorderLayout.SOUTH);

    closeButton.addActionListener(new ActionListener (){public void actionPerformed (ActionEvent e ){
      closeOperation();
    }});

    pauseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Only stops future passes in run(); a pass already in progress finishes.
        isRefreshTableData = false;
        pauseButton.setText("Paused");
        pauseButton.setToolTipText("Refreshing is paused, click on 'Refresh' button will resume auto refreshing.");
      }
    });

    refreshButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        isRefreshTableData = true;
        pauseButton.setText("Pause");
        pauseButton.setToolTipText("Click on this button will stop auto refreshing of data in the transaction detail table.");
      }
    });

    unExecutedButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        showWindowForUnExcecutedTx();
      }
    });

    // Offline data never changes, so Pause is disabled in that mode.
    if(testViewMode.equals("offline"))
      pauseButton.setEnabled(false);
    else
      pauseButton.setEnabled(true);

    return downPanel;
  }




  /**
   * Applies the shared button styling and size and returns the same button, so a call can be
   * passed straight to add.
   */
  private JButton getActionButton(JButton button,String tooltip,int width,int height)
  {
    Border border = BorderFactory.createRaisedBevelBorder();
    Dimension dim = new Dimension(width,height);
    button.setBorder(border);
    button.setFont(NSColor.mediumPlainFont());
    button.setPreferredSize(dim);
    button.setBackground(NSColor.buttonBgColor());
    button.setForeground(NSColor.buttonFgColor());
    button.setToolTipText(tooltip);
    return button;
  }

  /**
   * Keeps the full screen width and chooses the height: with a chart object it is the screen
   * height minus 25, unless no charts are shown; without charts and with fewer than 20 rows it is
   * 300 plus 10 per row, otherwise 650. E.g. 8 rows without charts gives 380 pixels.
   */
  private void setSize()
  {
    Log.debugLog(className, "setSize", "", "", "Method Start");

    int defaultHeight = 650;

    if(pieChartTranErrorBreakDown != null)
    {
        defaultHeight =  (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight() - 25;
        // getFirstTransaction also resets rowIndexToTried here, to the same first failed row found
        // when the charts were built.
        if(!pieChartTranErrorBreakDown.booleanGotDataFromServer || getFirstTransaction().equals(""))
        {
            if(dataTable.getRowCount() < 20 )
                defaultHeight =  300 + dataTable.getRowCount()*10;
        }
    }
    else
    {
        if(dataTable.getRowCount() < 20 )
            defaultHeight =  300 + dataTable.getRowCount()*10;
    }
    
    mainFrame.setSize(DEFAULT_WIDTH,defaultHeight);
  }

  /**
   * Online: loops, refreshing every ten seconds, until an error breaks out or the test is over,
   * then either loads the final offline data or closes. Offline: loads once and closes on failure.
   */
  public void run()
  {
    Log.debugLog(className, "run", "", "", "Method starts");
    StringBuffer strBuffer = new StringBuffer();

    boolean testRunOver = false;
    if(testViewMode.equals("online"))
    {
      while(true)
      {
        // Each pass starts online again, so a pass that fell back to file data retries live data
        // on the next pass.
        testViewMode = "online";
        try
          {
            if(isRefreshTableData)
            {
              if(!showAndUpdateTableData (strBuffer))
              {
                Log.debugLog(className,"run","","","showAndUpdateTableData Method returns false. May be connection was broken.");
                // Changing the mode makes the next fetch ask the server for data-file contents.
                testViewMode = "offline";
                strBuffer.append("\n\nTrying to get transaction data from data file.\nError in getting transaction data from data file due to following error:\n");
                
                // A finished or stopped test leaves the loop and gets one last offline load below
                // instead of a retry now.
                if(testRunData.isTestRunIsOver() || testRunData.isTestRunIsNotRunning())
                {
                  testRunOver = true;
                  Log.debugLog(className,"run","","","Test Run is not running at this time or it is over. Setting testViewModeFlag = true.");
                  break;
                }
                
                Log.debugLog(className,"run","","","Transaction detail is not available due to following error:\n" + strBuffer + "so using dat file to show data on GUI.");
                // Same pass, second attempt, this time offline; if it succeeds the window stays
                // open and the next pass tries online again.
                if(!showAndUpdateTableData (strBuffer))
                {
                  Log.debugLog(className,"run","","","TestViewMode = " + testViewMode + " showAndUpdateTableData Method returns false.");
                  JOptionPane.showMessageDialog (this,strBuffer.toString(),"Transaction Details",JOptionPane.INFORMATION_MESSAGE);
                  break;
                }
              }
            }
            // 10 s between passes, whether or not this one refreshed.
            Thread.sleep(10000);
          }
          catch(Exception se)
          {
            Log.stackTraceLog(className,"run","","","Exception",se);
            break;
          }
      }
      // Any other exit from the loop, whether an error dialog or an exception such as an
      // interrupted sleep, closes the window.
      if(!testRunOver)
      {
        Log.debugLog(className,"run","","","testViewModeFlag = " + testRunOver + ". closeOperation Method calling");
        closeOperation();
        return;
      }
      
      // After the test has ended, the window stays open when this final offline load succeeds, and
      // the thread ends.
      if(!showAndUpdateTableData (strBuffer))
      {
        Log.debugLog(className,"run","","","TestViewMode = " + testViewMode + " showAndUpdateTableData Method returns false.");
        JOptionPane.showMessageDialog (this,strBuffer.toString(),"Transaction Details",JOptionPane.INFORMATION_MESSAGE);
        closeOperation();
      }
    }
    else
    {
      if(isRefreshTableData)
      {
        if(!showAndUpdateTableData(strBuffer))
        {
          Log.debugLog(className,"run","","","TestViewMode = " + testViewMode + " showAndUpdateTableData Method returns false.");
          JOptionPane.showMessageDialog (this,"Error in getting transaction data from data file due to following error:\n" + strBuffer,"Transaction Details",JOptionPane.INFORMATION_MESSAGE);
          closeOperation();
        }
      }
    }
  }
   

  /**
   * Fetch, then build the frame on first success only, then copy values in; false at any step
   * leaves the reason in sb.
   */
  public boolean showAndUpdateTableData(StringBuffer sb)
  {
    Log.debugLog(className, "showAndUpdateTableData", "", "", "Method Starts");
    try
    {
      if(!getTableData(sb))
      {
        Log.debugLog(className, "showAndUpdateTableData", "", "", "Transaction table's data is not available, for refreshing Transaction Table");
        return false;
      }
      if(!boolShowTransGUI)
      {
        if (!showTransGUI(sb))
        {
          Log.debugLog(className,"showAndUpdateTableData","","","Transaction GUI can't be open");
          return false;
        }
        boolShowTransGUI = true;
      }
      if(setTableData(sb))
      {
        return true;
      }
      else
      {
        Log.debugLog(className,"showAndUpdateTableData","","","Transaction table's data can't be filled.");
        return false;
      }
    }
    catch (Exception e)
    {
      Log.stackTraceLog(className,"showAndUpdateTableData","","","Exception",e);
      return false;
    }
  }
  
  /**
   * Moves the count, failure and cache columns one place right when SHOW_INITIATED is 1, e.g.
   * completed 5→6, success 6→7, failure 7→8; once moved they are not moved back for this instance.
   */
  private void setColumnIndexForTable()
  {
    if(SHOW_INITIATED== 1)
    {
      SUCCESS_COLUMN_INDEX = 7;
      FAILURE_COLUMN_INDEX = 8;
      COMPLETED_COLUMN_INDEX = 6;
      NET_CACHE_COLUMN_INDEX = 10;
    }
    
  }


  /**
   * Loads rows from the server, or from getTestData in test mode, and rebuilds columnName,
   * columnType and data. Returns false when the reply is null (the reason already in sb) or holds
   * no rows (sb replaced with a fixed message). Numeric cells are reformatted as display strings,
   * so every later numeric use has to strip commas before parsing.
   */
  private boolean getTableData(StringBuffer sb)
  {
    Log.debugLog(className, "getTableData", "", "", "Method Start");
    if(!testMode)
      vecData = (new ServletReport()).getTransDetailData (urlCodeBase,"../NetstormServlet",testRun,testViewMode,userName,sb);
    else
      vecData = getTestData();

    if(vecData == null)
    {
      Log.debugLog(className,"getTableData","","","Error in getTransSummaryData - " + sb);
      return false;
    }
    else if(vecData.size() == 1 || vecData.size() == 0)
    {
      Log.debugLog(className,"getTableData","","","Transactions not available - " + sb);
      // The earlier text in sb is discarded so that only the no-transactions message is shown.
      sb.setLength(0);
      sb.append("Transactions not found in the test run.");
      return false;
    }

    columnName = ClientUtils.strToArrayData (vecData.elementAt(0).toString(),"|");
      if(columnName.length > 0)
      {       
        setColumnIndexForTable();
      }
    // More than nine header names counts as the new format, e.g. ten names set the flag.
    if(columnName.length > 9)
      flagNewColumnFormat = true;
    else
      flagNewColumnFormat = false;

    columnType = new String [columnName.length];
    for(int colNumber = 0; colNumber < columnType.length; colNumber++)
    {
      if(colNumber == 0) //this column is string
        columnType[colNumber] = "String";
      else
        columnType[colNumber] = "Numeric";
    }

    data = null;
    // One row per line after the header; each row is then replaced by the split array, so its
    // length follows the line rather than the header.
    data = new Object[vecData.size()-1][columnName.length];
    try
    {
      // The last grouping interval in this pattern is four digits, so grouping happens every four
      // digits with three decimals, e.g. 12345.6789 becomes "1,2345.679" and 1234.5 becomes
      // "1234.500".
      DecimalFormat dfNumber = new DecimalFormat ("#,##,###0.000");
      for (int index = 1; index < vecData.size(); index++)
      {
        data[index-1] = ClientUtils.strToArrayData (vecData.elementAt(index).toString(),"|");
        // Column 0, the transaction name, is left as split.
        for(int colIndex = 1; colIndex < data[index-1].length; colIndex++)
        {
          String strValue = data[index-1][colIndex].toString().trim();
          // Text that parseDouble rejects, such as "-" or a value already containing commas, is
          // kept trimmed but otherwise unchanged.
          if(isDouble(strValue))
          {
            double value = Double.parseDouble(strValue);
            if(SHOW_INITIATED==  0)
            {
              // Count columns use the default locale's number format, e.g. 4500 becomes "4,500" in
              // an English locale; every other numeric column uses the four-digit grouping
              // pattern.
              if((colIndex == COMPLETED_COLUMN_INDEX) || (colIndex == SUCCESS_COLUMN_INDEX)) // integer formatting
                data[index-1][colIndex] = NumberFormat.getInstance().format(value);
              else
                data[index-1][colIndex] =  dfNumber.format(value);
            } 
            else 
            {
              // With the Initiated column present, column 5 is formatted as a count too.
              if(colIndex == COMPLETED_COLUMN_INDEX || colIndex == SUCCESS_COLUMN_INDEX || colIndex == 5) // integer formatting
                data[index-1][colIndex] = NumberFormat.getInstance().format(value);
              else
                data[index-1][colIndex] = dfNumber.format(value);  
            }
          }
          else
            data[index-1][colIndex] = strValue;
        }
      }
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className,"getTableData","","","Exception",e);
      sb.append("Error in parsing TableData");
      return false;
    }
  }

  /**
   * Accepts whatever Double.parseDouble accepts, including surrounding spaces, exponents and
   * "NaN", and rejects commas, e.g. "1,234" is false.
   */
  private boolean isDouble (String value)
  {
    try
    {
      Double.parseDouble(value);
      return true;
    }
    catch(Exception e)
    {
      return false;
    }
  }

  /**
   * Updates the table in place when the row count is unchanged; otherwise rebuilds the frame and
   * still returns true. Returns false with a message in strBuff when a copy throws, e.g. when a
   * row holds fewer cells than there are columns.
   */
  private boolean setTableData(StringBuffer strBuff)
  {
    Log.debugLog(className, "setTableData", "", "", "Start method");
    try
    {
      if(dataTable.getRowCount() == data.length)
      {
        // Cells are written through dataTable, so the sorter decides which model row each table
        // row maps to.
        for (int rowIndex = 0; rowIndex < data.length; rowIndex++)
        {
          for(int colIndex = 0; colIndex < columnName.length; colIndex++)
            dataTable.setValueAt(data[rowIndex][colIndex],rowIndex,colIndex);
        }
        // The model's setValueAt raises no events, so this single notification makes the table
        // redraw.
        myTableModel.fireTableDataChanged ();
        dataTable.revalidate();
        dataTable.repaint();
      }
      else // recreating UI as rows increases/decreases in table
      {
        Log.debugLog(className,"setTableData","","","Rows increases in table, Create new table..");
        recreateTableAndPieChart(strBuff);
      }
      return true;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "setTableData", "", "", "Exception", e);
      strBuff.append("Error in setting table data.");
      return false;
    } 
  }

  /**
   * Exports the current rows as a PDF with the logo URL passed as a string; a cancelled chooser
   * returns "-1" and stops the export.
   */
  class pdfListener extends MouseAdapter
  {
    public void mouseClicked (MouseEvent e)
    {
      try
      {
          URL imageURL         = ClientUtils.getURL("../images/logo.png", urlCodeBase);
          String logoPDFName         =  imageURL.toString();
         
         String fileName = selectFileNameFromUser("pdf", "pdf");
          if(fileName.equals("-1"))
              return;
          // Rows come from data in fetch order, with the header row added by
          // convertDataInTo2DArray.
          String[][] data = convertDataInTo2DArray(TransSummaryWindow.this.data);
        PDF.generatePDF("Transaction Detail - TestRun : " + testRun,"",fileName,null,"",data,columnName.length,"",null,"",(String[][]) null,0,"",logoPDFName); 
      }
      catch(Exception se)
      {
        Log.stackTraceLog(className,"pdfListener(mouseClicked)","","","Exception",se);
      }
    }

    /**
     * Only the tooltip and hand cursor change on hover.
     */
    public void mouseEntered(MouseEvent evt)
    {
      JLabel iconLabel = (JLabel) evt.getSource();
      ImageIcon n = new ImageIcon(ClientUtils.getURL("../images/iconPDF.gif", urlCodeBase));
      setLabelStateChange (iconLabel,"Download Transaction Detail as PDF");
    }
  }
  /**
   * Returns "-1" when the dialog is cancelled, the chosen path with the extension added when it is
   * missing, or "" for any other dialog result. The extension test is case-sensitive, so "a.PDF"
   * becomes "a.PDF.pdf".
   */
  public String selectFileNameFromUser(String desc,String ext)
    {
          String fileName = "";
         
           JFileChooser chooser = new JFileChooser();
          ExtensionFileFilter filter = new ExtensionFileFilter(desc, ext);
          chooser.addChoosableFileFilter(filter);

          int val = chooser.showSaveDialog(mainFrame);
          
          if (val == JFileChooser.CANCEL_OPTION)
          {
              return "-1";
          }
          else if (val == JFileChooser.APPROVE_OPTION)
          {
               fileName = chooser.getSelectedFile().getPath();
              // Only pdf, xls and rtf get an extension appended; any other ext returns the path as
              // chosen.
              if(ext.equals("pdf"))
              {
                  if(fileName.equals(""))
                  {
                      return "";
                  }
                  else if(!fileName.endsWith(".pdf"))
                      fileName = fileName + ".pdf";
              }
              else if(ext.equals("xls"))
              {
                  if(fileName.equals(""))
                      return "";
                  else if(!fileName.endsWith(".xls"))
                  {
                      if(fileName.equals(""))
                      {
                          return "";
                      }
                      else
                        fileName = fileName + ".xls";
                  }
              }
              else if(ext.equals("rtf"))
              {
                  if(fileName.equals(""))
                      return "";
                  else if(!fileName.endsWith(".rtf"))
                  {
                      if(fileName.equals(""))
                      {
                          return "";
                      }
                      else
                        fileName = fileName + ".rtf";
                  }
              }
          }       
          return fileName;
    }
  /**
   * Exports the current rows as an RTF document, using the same file-name handling as the PDF
   * export.
   */
  class wordListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      try
      {
          URL imageURL  = ClientUtils.getURL("../images/logo.png", urlCodeBase);
          String logoPDFName         =  imageURL.toString();
        String fileName = selectFileNameFromUser("rtf", "rtf");
          if(fileName.equals("-1"))
              return;
          if(!fileName.equals("-1"))
          {
              String[][] data = convertDataInTo2DArray(TransSummaryWindow.this.data);
            WordDoc.generateWordDoc("Transaction Detail - TestRun : " + testRun,"", fileName,null, "",data,columnName.length,"",null,"",(String[][]) null,0,"",logoPDFName);
          }
      }
      catch(Exception se)
      {
        Log.stackTraceLog(className,"wordListener(mouseClicked)", "","","Exception",se);
      }
    }

    public void mouseEntered(MouseEvent evt)
    {
      JLabel iconLabel = (JLabel) evt.getSource();
      ImageIcon n = new ImageIcon(ClientUtils.getURL("../images/iconWord.gif", urlCodeBase));
      setLabelStateChange (iconLabel,"Download Transaction Detail as Word Document.");
    }
  }

  /**
   * Exports the current rows as an Excel file; unlike the other two exports it passes no logo.
   */
  class xlsListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      try
      {
          String fileName = selectFileNameFromUser("xls", "xls");
          if(fileName.equals("-1"))
              return;
          if(!fileName.equals("-1"))
          {
              String[][] data = convertDataInTo2DArray(TransSummaryWindow.this.data);
            Excel.generateExcel("Transaction Detail - TestRun :" + testRun ,"",fileName,null ,data,columnName.length,"",null,(String[][]) null,0,"","");
          }
      }
      catch(Exception se)
      {
        Log.stackTraceLog(className, "xlsListener", "", "", "Exception", se);
      }
    }

    public void mouseEntered(MouseEvent evt)
    {
      JLabel iconLabel = (JLabel) evt.getSource();
      setLabelStateChange (iconLabel,"Download Transaction Detail as Excel");
    }
  }

  /**
   * Marks an icon label as clickable with a tooltip and a hand cursor.
   */
  private void setLabelStateChange(JLabel iconLabel,String tooltip)
  {
    iconLabel.setToolTipText(tooltip);
    iconLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  /**
   * Builds a string grid for the exporters: row 0 is the header and row j+1 is data row j, e.g.
   * three data rows give four rows. Every row needs at least columnName.length cells.
   */
  private String[][] convertDataInTo2DArray(Object[][] data)
  {
    String[][] strData = new String[data.length + 1][columnName.length];

    // The header row is the columnName array itself, not a copy, so it keeps header names as
    // fetched, such as "Attempted".
    strData[0] = columnName;

    for(int j = 0; j < strData.length - 1; j++)
    {
      for(int k = 0; k < columnName.length; k++)
        strData[j + 1][k] = data[j] [k].toString();
    }
    return strData;
  }

  /**
   * Styles the table, attaches this panel's mouse listeners and the sorter's header, renames the
   * "Attempted" header, sets column widths and gives every column its own ColumnRenderer.
   */
  private JTable setTableProp(JTable dataTable)
  {
    Log.debugLog(className, "setTableProp", "", "", "Start method");
    dataTable.setBackground(NSColor.tabelBackGroundColor());
    dataTable.setSelectionForeground(NSColor.tableRowSelectionForeGroundColor());
    dataTable.setSelectionBackground(NSColor.tableRowSelectionBackGroundColor());
    dataTable.setBorder(BorderFactory.createLineBorder(Color.black));
    dataTable.setFont(NSColor.mediumPlainFont() );
    dataTable.setGridColor(NSColor.rightPanelcolor());
    
    JTable.createScrollPaneForTable(dataTable);

    // Setting gap between cells
    Dimension dim = dataTable.getIntercellSpacing();
    int width = (int) dim.getWidth();
    int height = (int) dim.getHeight();

    // Adds 12 pixels of horizontal space between cells; the vertical spacing is unchanged.
    dataTable.setIntercellSpacing(new Dimension(width + 12, height));
    JTableHeader tableHeader = dataTable.getTableHeader();

    tableHeader.setBackground(NSColor.tableHeaderColor());
    tableHeader.setForeground(NSColor.tableHeaderFgColor());
    // With reordering off, view column numbers stay equal to the fixed column indices that the
    // mouse and tooltip code compare against.
    tableHeader.setReorderingAllowed(false);
    tableHeader.setFont (NSColor.largeFont());

    sorter.setTableHeader(tableHeader);
    dataTable.setTableHeader(tableHeader);
    dataTable.addMouseListener(this);
    dataTable.addMouseMotionListener(this);
    String toolTipText = null;
    for(int i = 0; i < dataTable.getColumnCount(); i++)
    {
      TableColumn col = dataTable.getColumnModel().getColumn(i);
      String headerName = (String)col.getHeaderValue();
      headerName = headerName.trim();
      // Only the displayed header changes; columnName and therefore the exports keep "Attempted".
      if(headerName.equals("Attempted"))
      {
          headerName = "Completed";
          col.setHeaderValue(headerName);   
      }
      // The name test comes before the index tests, so with a header of eleven names whose column
      // 9 is "Completed (Per sec)", that column gets 100 rather than 60.
      if(flagNewColumnFormat)
      {
        if(i == 0)
          col.setPreferredWidth(110);
        else if(headerName.equals("Completed (Per sec)"))
          col.setPreferredWidth(100);
        else if (i == 6)
          col.setPreferredWidth(30);
        else if (i == 9)
          col.setPreferredWidth(60);
        else
          col.setPreferredWidth(50);
      }
      else
      {
        if(i == 0)
          col.setPreferredWidth(120);
        else if(headerName.equals("Completed (Per sec)"))
          col.setPreferredWidth(120);
        else if (i == 6)
          col.setPreferredWidth(40);
        else
          col.setPreferredWidth(50);
      }
        // A separate renderer for each column keeps foreground changes in one column from
        // spreading to others.
        col.setCellRenderer(new ColumnRenderer());
    }
    return dataTable;
  }




  /**
   * Disposes the frame and stops the refresh thread; a second call skips disposal because
   * mainFrame is then null. Invoked by the window's close box, the Close button and run().
   */
  private void closeOperation()
  {
    Log.debugLog(className,"closeOperation","","", "Method Start");
    if(mainFrame != null)
    {
      Log.debugLog(className,"closeOperation","","", "Disposing frame...");
      mainFrame.dispose();
      mainFrame = null;
    }
    // Needs threadTransSummaryWindow to have been set through setThreadTransSummaryWindow.
    if(threadTransSummaryWindow.isAlive())
    {
        Log.debugLog(className,"closeOperation","","", "Stopping thread ...");
      threadTransSummaryWindow.stop();
    }
  }

  /**
   * Table model whose cell values come from its own copy of the row array, while the row and
   * column counts come from the vectors that DefaultTableModel builds at construction, so both
   * hold the same shape only because a size change always rebuilds the model.
   */
  class MyTableModel extends DefaultTableModel
  {
    private String[] columnName = null;
    private Object[][] data = null;

    public MyTableModel()
    {

    }

    MyTableModel(Object data[][], String columnName[])
    {
      super(data, columnName);
      // Keeps the same array that setMainPanel passed in; a later getTableData call replaces the
      // outer field but not this reference.
      this.data = data;
      this.columnName = columnName;
    }

    /**
     * Synchronised so the refresh thread's writes and the event thread's reads of a cell do not
     * interleave.
     */
    public synchronized Object getValueAt(int row, int col)
    {
      return (data [row][col]);
    }

    /**
     * No cell can be edited.
     */
    public boolean isCellEditable (int row, int col)
    {
      return (false);
    }

    /**
     * Writes the array directly without firing an event; callers send fireTableDataChanged
     * afterwards.
     */
    public synchronized void setValueAt(Object value, int row, int col)
    {
      data [row][col] = value;
    }
  }




  /**
   * Generates 50 rows plus an ALL row for test mode, with the longer header when
   * flagNewColumnFormat is already set from an earlier fetch.
   */
  private Vector getTestData()
  {
    Vector vecTestData = new Vector();
     String colsHeader = "Transaction Name|Min (sec)|Avg (sec)|Max (sec)|Std Dev|Initiated|Completed|Success|Failure (%)|Completed (Per sec)\n";
    if(flagNewColumnFormat)
       colsHeader = "Transaction Name|Min (sec)|Avg (sec)|Max (sec)|Std Dev|Initiated|Completed|Success|Failure (%)|Completed (Per sec)|NetCache Hits (Pct)\n";
    vecTestData.add(colsHeader);
    for(int i = 0; i < 50; i++)
    {
      // count/10 is integer division, so the times step by 1 every ten rows, e.g. count 37 gives a
      // min time of 3.01.
      double minTime = 0.01 + (count/10);
      double avgTime = 1.01 + (count/10);
      double maxTime = 0.5 + (count/10);
      double sdTime = 0.41 + (count/10);
      // Even rows get just i, odd rows large counts; e.g. i = 1 with count = 1 gives initiated
      // 5002, completed 4502 and success 4002.
      int initiated = i + (5000 + count) * (i%2);
      int completed = i + (4500 + count) * (i%2);
      int success = i + (4000 + count) * (i%2);
      // Computed in int arithmetic before widening; for the same row 1001*100/4503 gives 22, so
      // failure is 22.0.
      double failure = ( 1000 + count) * (i%2)*100 / (completed + 1);
      // Also integer division, e.g. 4502/10 gives TPS 450.0.
      double TPS = completed /10;
      String text = "Trans_" + i + "|" + minTime + "|" + avgTime + "|" + maxTime + "|" + sdTime + "|" + initiated + "|" + completed + "|" + success + "|" +  failure + "|" + TPS + "\n";
      if(flagNewColumnFormat)
          text = "Trans_" + i + "|" + minTime + "|" + avgTime + "|" + maxTime + "|" + sdTime + "|" + initiated + "|" + completed + "|" + success + "|" +  failure + "|" + TPS + "|0\n";
      vecTestData.add(text);
      count ++;
    }
    // The ALL row comes last, which matches the last-row-is-ALL assumption in the click handlers.
    String allString = "ALL|1.123|2.345|1.111|.234|12345|34567|5678|2.234|123.123\n";
    if(flagNewColumnFormat)
         allString  = "ALL|1.123|2.345|1.111|.234|12345|34567|5678|2.234|123.123|0\n";
    vecTestData.add(allString);
    return vecTestData;
  }
  
  
  
  //For renderring 
 class ColumnRenderer extends DefaultTableCellRenderer
 {
    public Component getTableCellRendererComponent(JTable twoD_table, 
                      Object value, boolean is_selected, boolean has_focus, int row, int column) 
    {  
      
      Component comp = super.getTableCellRendererComponent(twoD_table,value,is_selected,has_focus, row, column);
      JLabel jlable =(JLabel)comp;
      // Numbers are right-aligned and the name column left-aligned.
      if(column > 0)
      {
        jlable.setHorizontalAlignment(RIGHT);
      }
      else
      {
        jlable.setHorizontalAlignment(LEFT);
      }
      // Commas are stripped from the displayed text so the number checks below can parse it, e.g.
      // "4,500" becomes "4500".
      String strVlu  = jlable.getText().replace(",","");
      // Shows the ALL row as "All Transactions" in both the name column and any cell whose text is
      // also "ALL".
      if(strVlu.equals("ALL") && data[row][0].toString().trim().equals("ALL"))
      {
           jlable.setText("All Transactions");// Display name for the ALL row
      }
      // Columns 0, 2, completed and success are underlined in blue only in the hovered row, only
      // while hovering and only with links enabled; success additionally needs a nonzero count.
      if(column == 0  && showMouseMovedLink == true && rowIndex != -1 && row == rowIndex && flagToEnableLink)// Enable DrillDown Report Link for transactions
      {
        jlable.setText("<HTML><b><u>" + jlable.getText() + "</u></b></HTML>");
        // DefaultTableCellRenderer's setForeground also becomes its colour for unselected cells,
        // so blue would stay for later cells; plain cells in these four columns are set back to
        // black to undo it.
        jlable.setForeground(Color.blue);
      }
       else if(column == 2  && showMouseMovedLink == true && rowIndex != -1 && row == rowIndex  && flagToEnableLink)// Enable DrillDown Report Link for Avg
         {
            jlable.setText("<HTML><b><u>" + jlable.getText() + "</u></b></HTML>");
            jlable.setForeground(Color.blue);
         }
       else if(column == COMPLETED_COLUMN_INDEX && showMouseMovedLink == true && rowIndex != -1 && row == rowIndex  && flagToEnableLink)// Enable DrillDown Report Link for Completed
      {
        jlable.setText("<HTML><b><u>" + jlable.getText() + "</u></b></HTML>");
        jlable.setForeground(Color.blue);
      }
        else if(column == SUCCESS_COLUMN_INDEX && showMouseMovedLink == true && rowIndex != -1 && row == rowIndex  && flagToEnableLink && Integer.parseInt(strVlu) != 0) // Enable DrillDown Report Link for Success
         {
             jlable.setText("<HTML><b><u>" + jlable.getText() + "</u></b></HTML>");
             jlable.setForeground(Color.blue);
         }
       
      else if(column == 0 || column == 2 || column == COMPLETED_COLUMN_INDEX || column == SUCCESS_COLUMN_INDEX)
          jlable.setForeground(Color.black);
      else
      {
        if(testViewModeForTransFailure.equals("offline"))
        {
              // Offline with breakdown data, every nonzero failure cell except the ALL row looks
              // like a link, since clicking it swaps the lower chart; with a malformed file the
              // text is kept as it is.
              if(column == FAILURE_COLUMN_INDEX && pieChartTranErrorBreakDown.booleanGotDataFromServer)  //For displaying failure chart
              {
                 double failure = Double.parseDouble(strVlu);
                // The ALL row is excluded because no per-transaction chart exists for it.
                if(failure > 0 && !data[row][0].toString().trim().equals("ALL"))
                {
                     if(!pieChartTranErrorBreakDown.isFileIncorrectFormat)
                          jlable.setText("<HTML><a href=\"url\">" + jlable.getText() + "</a></HTML>");  
                     else
                          jlable.setText( jlable.getText());
                }
                // The hovered row is wrapped again when report links are on.
                if(column == FAILURE_COLUMN_INDEX && showMouseMovedLink == true  && rowIndex != -1 && row == rowIndex  && flagToEnableLink && Double.parseDouble(strVlu) > 0 ) // Enable DrillDown Report Link for Failure
                {
                   jlable.setText("<HTML><a href=\"url\">" + jlable.getText() + "</a></HTML>");
                }
            }
             else if(column == FAILURE_COLUMN_INDEX && Double.parseDouble(strVlu) > 0 && flagToEnableLink)// Enable DrillDown Report Link for Failure
                {                                                
                  // Offline without breakdown data, nonzero failure cells look like links whenever
                  // links are on, hovered or not.
                  jlable.setText("<HTML><a href=\"url\">" + jlable.getText() + "</a></HTML>");
                }
          
             else
                {
                    jlable.setText( jlable.getText());
                }
        }
        else if(testViewModeForTransFailure.equals("online"))
        {
            // Online, a failure cell looks like a link only in the hovered row.
            if(column == FAILURE_COLUMN_INDEX  && showMouseMovedLink == true && rowIndex != -1 && row == rowIndex  && flagToEnableLink && Double.parseDouble(strVlu) > 0) // Enable DrillDown Report Link for Failure
                jlable.setText("<HTML><a href=\"url\">" + jlable.getText() + "</a></HTML>");
            
        }
      }
      
         return comp;
      }
    }

  /**
   * Clicks come from the table and from both chart panels. A chart click opens the failure report
   * for that chart when links are on, and does nothing else. A table click builds a report query by
   * column, which is opened only when links are on. Offline failure cells swap the lower chart or
   * open the failure report.
   */
  public void mouseClicked(MouseEvent event)
  {
   // Column and row are taken from the table even for chart clicks; they are used only after the
   // source check confirms a table click.
   int colIndex = dataTable.columnAtPoint(event.getPoint());
   int rowIndex = dataTable.rowAtPoint(event.getPoint());
   String strQuery = "";  

    if(event.getSource() == selectedTranschartPanel)
    {
        try
        {
            // With links off a click on the lower chart falls through and then stops at the source
            // check.
            if( selectedTranschartPanel != null && rowIndexToTried != -1 && flagToEnableLink)
            {
                // Clicked on chart of first selected transaction
                Log.debugLog(className,"mouseClicked","","","rowIndexToTried = " + rowIndexToTried + ", COMPLETED_COLUMN_INDEX = " + COMPLETED_COLUMN_INDEX + ", SUCCESS_COLUMN_INDEX = " + SUCCESS_COLUMN_INDEX);
                // Failures are completed minus success for the charted row, e.g. "4,502" and
                // "4,002" give 500.
                int total = Integer.parseInt(dataTable.getValueAt(rowIndexToTried,COMPLETED_COLUMN_INDEX).toString().replace(",","").trim()) - Integer.parseInt(dataTable.getValueAt(rowIndexToTried,SUCCESS_COLUMN_INDEX).toString().replace(",","").trim());
                String strTxNameStr = dataTable.getValueAt(rowIndexToTried,0).toString().trim();
                strQuery  = "&openFileName=" + "rptFailure.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strStatus=" + "-1&objectType=2&numFailures=" + total + "&strTransaction=" + strTxNameStr;  
                URL drillDownReportURL = new URL(this.urlCodeBaseForDDR + "rtgRedirect.jsp?strOprName=drilldown&testRun=" + testRun + "&sesLoginName=" + userName + "&sessGroupName=netstorm&sessUserType=Engineers" + strQuery);
                Log.debugLog(className, "mouseClicked", "", "", "drillDownReportURL = " + drillDownReportURL);
                // BasicService.showDocument asks the browser to open the URL; without the service
                // nothing opens.
                if(basicService != null)        
                    basicService.showDocument(drillDownReportURL);
                return;
            }
        }
        catch(Exception e)
        {
             Log.stackTraceLog(className,"mouseClicked","","","Exception - " ,e);
        }
    }
    else if(event.getSource() == allTransChartPanel)
    {
        try
        {
            if(allTransChartPanel != null && flagToEnableLink)
            {
                // Clicked on chart of all transaction
                int lastRow = (dataTable.getRowCount()-1);
                // The last table row is taken to be the ALL row.
                int totalAttempted = Integer.parseInt(dataTable.getValueAt(lastRow,COMPLETED_COLUMN_INDEX).toString().replace(",","").trim());
                int totalSuccess = Integer.parseInt(dataTable.getValueAt(lastRow,SUCCESS_COLUMN_INDEX).toString().replace(",","").trim());
                int total = totalAttempted;
                total = totalAttempted - totalSuccess;//Failure count
                Log.debugLog(className,"mouseClicked","","","totalTried = " + totalAttempted + ", totalSuccess = " + totalSuccess + ", numFailures = " + total);
                strQuery  = "&openFileName=" + "rptFailure.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strStatus=" +  "-1&objectType=2&numFailures=" + total;
                URL drillDownReportURL = new URL(this.urlCodeBaseForDDR + "rtgRedirect.jsp?strOprName=drilldown&testRun=" + testRun + "&sesLoginName=" + userName + "&sessGroupName=netstorm&sessUserType=Engineers" +  strQuery);
                Log.debugLog(className, "mouseClicked", "", "", "drillDownReportURL = " + drillDownReportURL);
                if(basicService != null)        
                    basicService.showDocument(drillDownReportURL);
                return;
            }
        }
        catch(Exception e)
        {
             Log.stackTraceLog(className,"mouseClicked","","","Exception - " ,e);
        }
    }
    // A point on a chart is no table cell.
    if(event.getSource() != dataTable)
      return;
    
   try
   {
     // The name column opens the time statistics report, for the whole run on the ALL row or for
     // the named transaction otherwise.
     if(colIndex == 0 && rowIndex != -1)//For report of individual transaction and all transaction
     {
       try
        {
          Log.debugLog(className,"mouseClicked","","","colIndex =" + colIndex + ", rowIndex = " + rowIndex);
          String strTxName = dataTable.getValueAt(rowIndex, colIndex).toString().trim();
          // The text is compared after trimming, so padding around "ALL" is ignored.
          if(strTxName.equals("ALL"))
          {
            strQuery  = "&openFileName=" + "rptTimeStat.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strStatus=" + "-2&objectType=2" ;
          }
          else
          {
            strQuery  = "&openFileName=" + "rptTimeStat.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strTransaction=" + strTxName +"&strStatus=" + "-2&objectType=2" ;
          }
        }
        catch(Exception e)
        {
          Log.errorLog(className,"mouseClicked","","","Exception - " + e);
        }
     }
    else if(colIndex == 2 && rowIndex != -1 && !dataTable.getValueAt(rowIndex, colIndex).toString().trim().equals("-")) //For report of average time
    {
       try
        {
          Log.debugLog(className,"mouseClicked","","","colIndex =" + colIndex + ", rowIndex = " + rowIndex);
          // The last row is treated as the whole run here instead of testing its name.
          if(rowIndex == dataTable.getRowCount()-1)//Last row is ALL
          {
             strQuery  = "&openFileName=" + "rptTimeStat.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&objectType=2";
          }
          else
          {
              String strTxName = dataTable.getValueAt(rowIndex, 0).toString().trim();
              // Seconds are converted to whole milliseconds, e.g. "1.010" becomes 1010.
              int avgTime = (int)(Double.parseDouble(dataTable.getValueAt(rowIndex, colIndex).toString().replace(",","").trim()) * 1000.0);
                // The attempted count is read from column 5 regardless of the column shift.
                String attemptedNum = dataTable.getValueAt(rowIndex,5).toString().replace(",","").trim();
                strQuery  = "&openFileName=" + "rptSesTxAvgTime.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strTransaction=" + strTxName + "&strStatus=" + "-1&totalTried=" + attemptedNum + "&avgTotal="+avgTime + "&objectType=2"; 
          }
        }
        catch(Exception e)
        {
          Log.errorLog(className,"mouseClicked","","","Exception - " + e);
        }
    }
   
    else if((colIndex == COMPLETED_COLUMN_INDEX) && (rowIndex != -1) && (Double.parseDouble(dataTable.getValueAt(rowIndex,COMPLETED_COLUMN_INDEX).toString().replace(",","").trim()) > 0.0))  //For report of Completed 
    {
        try
        {
            // Only reached for a nonzero completed count; the last row asks for all transactions,
            // any other row for its own.
            Log.debugLog(className,"mouseClicked","","","colIndex =" + colIndex + ", rowIndex = " + rowIndex);
     
            if(rowIndex == dataTable.getRowCount()-1)
            {
              strQuery  = "&openFileName=" + "rptObjDetails.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strStatus=" + "-2&objectType=2";
              
            }
            else
            {
                String  strTxName = dataTable.getValueAt(rowIndex, 0).toString().trim();
                strQuery  = "&openFileName=" + "rptObjDetails.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strTransaction=" + strTxName +"&strStatus=" + "-2&objectType=2";
            }
        }
        catch(Exception e)
        {
          Log.errorLog(className,"mouseClicked","","","Exception - " + e);
        }
    }
    
  else if((colIndex == SUCCESS_COLUMN_INDEX) && (rowIndex != -1) && (Double.parseDouble(dataTable.getValueAt(rowIndex,SUCCESS_COLUMN_INDEX).toString().replace(",","").trim()) > 0.0))  //For report of Success
    {
        // Only reached for a nonzero success count; the status value differs from the completed
        // report.
        try
        {
            Log.debugLog(className,"mouseClicked","","","colIndex =" + colIndex + ", rowIndex = " + rowIndex);
     //Last Row
     
            if(rowIndex == dataTable.getRowCount()-1)
            {
             strQuery  = "&openFileName=" + "rptObjDetails.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strStatus=" + "0&objectType=2";
              
            }
            else
            {
               String  strTxName = dataTable.getValueAt(rowIndex, 0).toString().trim();
            strQuery  = "&openFileName=" + "rptObjDetails.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strTransaction=" + strTxName + "&strStatus=" + "0&objectType=2";
            }
        }
        catch(Exception e)
        {
          Log.errorLog(className,"mouseClicked","","","Exception - " + e);
        }
    }
    
    // A query is built even with links off, but a report opens only when links are on.
    if(! strQuery.equals("") && flagToEnableLink)//For report of individual Transaction
    {
      URL drillDownReportURL = new URL(this.urlCodeBaseForDDR + "rtgRedirect.jsp?strOprName=drilldown&testRun=" + testRun + "&sesLoginName=" + userName + "&sessGroupName=netstorm&sessUserType=Engineers" + strQuery);
      Log.debugLog(className, "mouseClicked", "", "", "drillDownReportURL = " + drillDownReportURL);
      if(basicService != null)        
      {
        basicService.showDocument(drillDownReportURL);
      }
    }

    
   }
   catch(Exception e)
    {
      Log.errorLog(className,"mouseClicked","","","Exception - " + e);
    }
  
    // Offline with a well-formed file: a failure click either swaps the lower chart (breakdown
    // data present) or opens the failure report (no data, links on). In every other case a nonzero
    // failure click with links on opens the report.
    if(testViewModeForTransFailure.equals("offline") && !pieChartTranErrorBreakDown.isFileIncorrectFormat)//now data file format is correct
    {
         if(pieChartTranErrorBreakDown.booleanGotDataFromServer)
         {
                 // This branch only swaps the chart; it opens no report.
                 if( colIndex == FAILURE_COLUMN_INDEX) //For displaying failure chart
                {
                    String transName = dataTable.getValueAt(rowIndex,0).toString().trim();
                    double failure  =  Double.parseDouble(dataTable.getValueAt(rowIndex,colIndex).toString().replace(",","").trim());
                    if(failure  > 0)
                    {
                        JFreeChart chart = null;
                        // No chart is built for the ALL row or an empty name, so those clicks
                        // change nothing.
                        if(!transName.trim().equals("") && !dataTable.getValueAt(rowIndex,0).toString().trim().equals("ALL"))
                            chart = pieChartTranErrorBreakDown.getPieChartForSelectedTransaction(transName);
                        if(chart != null)
                        {
                            // Recorded only when the chart was built, so a click on the lower
                            // chart always refers to the transaction it shows.
                            rowIndexToTried = rowIndex;//For display first failed transaction chart
                            // The old chart panel is removed and replaced; the new one is larger
                            // and, unlike the first lower chart, also gets the chart-mouse
                            // listener.
                            selectedTransJPanel.removeAll();
                            selectedTranschartPanel = new ChartPanel(chart); 
                            selectedTranschartPanel.setPreferredSize(new Dimension(350,320));
                            selectedTranschartPanel.setMouseZoomable(true);
                            selectedTranschartPanel.addMouseListener(this);
                            selectedTranschartPanel.addChartMouseListener(this);
                            selectedTransJPanel.add(selectedTranschartPanel,BorderLayout.CENTER);
                            selectedTranschartPanel.setSize(selectedTransJPanel.getSize());
                            selectedTransJPanel.revalidate();
                            selectedTransJPanel.repaint();
                        }
                        
                    }
                    
                }
         }
         else//Not able to get data from server
         {
             if(flagToEnableLink)
             {
                 openDDRFailureReport(strQuery,rowIndex,colIndex); 
             }
         }
        
    }
    else if(colIndex == FAILURE_COLUMN_INDEX && (rowIndex != -1) && flagToEnableLink &&  (Double.parseDouble(dataTable.getValueAt(rowIndex,FAILURE_COLUMN_INDEX).toString().replace(",","").trim()) > 0.0))//Drill down failure report link
    {
         
          openDDRFailureReport(strQuery,rowIndex,colIndex); 
    }
  }
  
  /**
   * Builds its own failure-report query and ignores the one passed in; the last row gives the
   * whole run's failure count, any other row its own, both as completed minus success.
   */
  private void openDDRFailureReport(String strQuery , int rowIndex , int colIndex) //Method for To show DE report 
  {
    try
    {
        int lastRow = (dataTable.getRowCount()-1);
        
        if(rowIndex == lastRow)
        {
            
            // E.g. completed "34,567" and success "5,678" on the last row give 28889 failures.
            int total = Integer.parseInt(dataTable.getValueAt(lastRow,COMPLETED_COLUMN_INDEX).toString().replace(",","").trim()) - Integer.parseInt(dataTable.getValueAt(lastRow,SUCCESS_COLUMN_INDEX).toString().replace(",","").trim());
            strQuery  = "&openFileName=" + "rptFailure.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv +"&strStatus=" +  "-1&objectType=2&numFailures=" + total;
            
        }
        else
        {
            int total = Integer.parseInt(dataTable.getValueAt(rowIndex,COMPLETED_COLUMN_INDEX).toString().replace(",","").trim()) - Integer.parseInt(dataTable.getValueAt(rowIndex,SUCCESS_COLUMN_INDEX).toString().replace(",","").trim());
            
             String strTxNameStr = dataTable.getValueAt(rowIndex,0).toString().trim();
             strQuery  = "&openFileName=" + "rptFailure.jsp" + "&WAN_ENV=" + this.testRunData.wanEnv + "&strTransaction=" + strTxNameStr +  "&strStatus=" +  "-1&objectType=2&numFailures=" + total;
        }
        
         if(! strQuery.equals("") && flagToEnableLink)//For report of individual Transaction
            {
              URL drillDownReportURL = new URL(this.urlCodeBaseForDDR + "rtgRedirect.jsp?strOprName=drilldown&testRun=" + testRun + "&sesLoginName=" + userName + "&sessGroupName=netstorm&sessUserType=Engineers" + strQuery);
              Log.debugLog(className, "mouseClicked", "", "", "drillDownReportURL = " + drillDownReportURL);
              if(basicService != null)        
              {
                basicService.showDocument(drillDownReportURL);
              }
            }
    }
    catch(Exception e)
    {
        e.printStackTrace();
      Log.errorLog(className,"mouseClicked","","","Exception - " + e);
    }
     
  }
  

  public void mouseEntered(MouseEvent event)
  {
      
  }

  /**
   * Fires when the pointer leaves the table or a chart panel; clearing the flag and repainting
   * removes the hover underline.
   */
  public void mouseExited(MouseEvent event)
  {
    showMouseMovedLink = false;
    if(dataTable != null)
      dataTable.repaint();
  }

  public void mousePressed(MouseEvent event)
  {
  }

  public void mouseReleased(MouseEvent event)
  {

  }

  public void mouseDragged(MouseEvent event)
  {

  }
  
    
    
  /**
   * Offline links need a reporting level above 1; online links also need reader run mode 1; any
   * other mode string gives false. E.g. offline at level 2 is true, online at level 2 with reader
   * mode 0 is false.
   */
  public boolean checkLinkEnable()
  {
      boolean flagToEnableLink = false;
   if(testViewModeForTransFailure.equals("offline"))
      {
         if(REPORTING_LEVEL > 1 )
          flagToEnableLink = true;
      }
      else if(testViewModeForTransFailure.equals("online"))
      {
        
          if(  READER_RUN_MODE == 1 && REPORTING_LEVEL > 1 )
          flagToEnableLink = true;
        
      }
      
      
      return flagToEnableLink;
  }
  
/**
 * Sets the table's tooltip and cursor for the hovered cell and sets showMouseMovedLink for every
 * column that can show a link, and also for min, max and std-dev. Any exception falls back to the
 * cell's raw text with the default cursor.
 */
private void tooltipOnMouseOver(int col,int row)
{
  
    try
    {
        // The column right after failure is the TPS column, e.g. 8 by default or 9 when shifted.
        int columnNumber = FAILURE_COLUMN_INDEX + 1;
        String value="";
        String transName = "";
        if(col != -1 && row != -1)
        {
            value = dataTable.getValueAt(row,col).toString().trim();
            transName = dataTable.getValueAt(row,0).toString().trim();
            if(col == COMPLETED_COLUMN_INDEX)
            {
                value = dataTable.getValueAt(row,COMPLETED_COLUMN_INDEX).toString().trim();
            }
            else if(col == SUCCESS_COLUMN_INDEX)
            {
                value = dataTable.getValueAt(row,SUCCESS_COLUMN_INDEX).toString().trim();
            }

            else if(col == FAILURE_COLUMN_INDEX)
            {
                if( dataTable != null)
                {
                    value = dataTable.getValueAt(row,FAILURE_COLUMN_INDEX).toString().trim();

                }
                 
            }
        }
        String valueNoComma = value.replace(",", "");
        final int MIN_COLUMN_INDEX = 1;
        final int AVG_COLUMN_INDEX = 2;
        final int MAX_COLUMN_INDEX = 3;
        final int STD_COLUMN_INDEX = 4;
        
        // The name column always gets a hand cursor; the report wording appears only with links
        // on.
        if(col == 0)
        {
            if(flagToEnableLink)
            {
                if(value.equals("ALL"))
                        dataTable.setToolTipText("Transaction summary report");
                    else
                        dataTable.setToolTipText("Transaction summary report for '" + value + "'");
            }
            else
            {
               
                dataTable.setToolTipText(value);
            }
            
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR)); 
            showMouseMovedLink = true;
        }
        else if(col == MIN_COLUMN_INDEX)
        {
            if(transName.equals("ALL"))
                 dataTable.setToolTipText("Overall Min Time = " + value + " second(s)");
             else
                dataTable.setToolTipText(transName + " Min Time = " + value + " second(s)");
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
            showMouseMovedLink = true;
        }
        
        else if(col == AVG_COLUMN_INDEX && isDouble(valueNoComma))
        {
            // A non-numeric average such as "-" skips this branch and reaches the final default,
            // which shows the raw text with a plain cursor.
            if( flagToEnableLink && Double.parseDouble(valueNoComma) > 0)
            {
                if(transName.equals("ALL"))
                   dataTable.setToolTipText("<Html>Overall Avg Time = " + value + " second(s)<br>Click to open transaction detail report</Html>");
                else
                    dataTable.setToolTipText("<Html>" + transName + " Avg Time = " + value + " second(s)<br> Click to open transaction detail report </Html>");
            }
            else
            {
                if(transName.equals("ALL"))
                    dataTable.setToolTipText("Overall Avg Time = " + value + " second(s)");
                else
                    dataTable.setToolTipText(transName + " Avg Time = " + value + " second(s)");
            }
            
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
            showMouseMovedLink = true;
        }
        
        else if(col == MAX_COLUMN_INDEX)
        {
            if(transName.equals("ALL"))
                 dataTable.setToolTipText("Overall Max Time = " + value + " second(s)");
             else
                dataTable.setToolTipText(transName + " Max Time = " + value + " second(s)");
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
            showMouseMovedLink = true;
        }
        
        else if(col == STD_COLUMN_INDEX)
        {
            if(transName.equals("ALL"))
                 dataTable.setToolTipText("Overall Std-Dev Time = " + value + " second(s)");
             else
                dataTable.setToolTipText(transName + " Std-Dev Time = " + value + " second(s)");
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
            showMouseMovedLink = true;
        }
        else if(col == COMPLETED_COLUMN_INDEX)
        {
            // Link wording appears only with links on and a count above zero.
            if( flagToEnableLink && Double.parseDouble(valueNoComma) > 0)
            {
                if(transName.equals("ALL"))
                   dataTable.setToolTipText("<Html>Overall Completed = " + value + "<br>Click to open transaction instance report</Html>");
                else
                    dataTable.setToolTipText("<Html>" + transName + " Completed = " + value + "<br>Click to open transaction instance report</Html>");
            }
            else
            {
                if(transName.equals("ALL"))
                    dataTable.setToolTipText("Overall Completed = " + value );
                else
                    dataTable.setToolTipText(transName + " Completed = " + value );
            }
            
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR)); 
            showMouseMovedLink = true;
        }
        else if(col == SUCCESS_COLUMN_INDEX)
        {
            if( flagToEnableLink && Double.parseDouble(valueNoComma) > 0)
            {
                if(transName.equals("ALL"))
                   dataTable.setToolTipText("<Html>Overall Success = " + value + "<br>Click to open successful transaction instance report<Html>");
                else
                    dataTable.setToolTipText("<Html>" + transName + " Success = " + value + "<br>Click to open successful transaction instance report</Html>");
            }
            else
            {
                if(transName.equals("ALL"))
                    dataTable.setToolTipText("Overall Success = " + value );
                else
                    dataTable.setToolTipText(transName + " Success = " + value );
            }
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
            showMouseMovedLink = true;
        }
        
        else if(col == FAILURE_COLUMN_INDEX)
        {
            // The last row is excluded from the chart wording, which offline clicks only offer for
            // individual transactions.
            if( row != dataTable.getRowCount()-1 && pieChartTranErrorBreakDown != null && pieChartTranErrorBreakDown.booleanGotDataFromServer && Double.parseDouble(valueNoComma) > 0)  
            {
                if(transName.equals("ALL") && flagToEnableLink)
                    dataTable.setToolTipText("<Html>Overall Failure = " + value + "%<br>Click to open failed transaction instance report</Html>");
                else if(!transName.equals("") && !transName.trim().equals("ALL"))
                {
                    if(flagToEnableLink)
                        dataTable.setToolTipText("<Html>" + transName + " Failure = " + value + "%<br>Failed transaction chart and transaction instance report</Html>");
                    else
                        dataTable.setToolTipText("<Html>" + transName + " Failure = " + value + "%<br>Failed transaction chart</Html>");
                }
            }
            else
            {
                // Without chart data the wording offers only the report, and only with links on.
                if(flagToEnableLink && Double.parseDouble(valueNoComma) > 0)
                {
                    if(transName.trim().equals("ALL"))
                        dataTable.setToolTipText("<Html>Overall Failure = " + value + "%<br>Click to open failed transaction instance report</Html>");
                    else if(!transName.equals(""))
                        dataTable.setToolTipText("<Html>" + transName + " Failure = " + value + "%<br>Click to open failed transaction instance report</Html>");
                }
                else
                {
                    if(transName.trim().equals("ALL"))
                        dataTable.setToolTipText("Overall Failure = " + value + "%");
                    else if(!transName.equals(""))
                        dataTable.setToolTipText(transName + " Failure = " + value + "%");
                }

            }
            dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
            showMouseMovedLink = true;
        }
        else if(col == columnNumber)
        {
            // TPS gets a tooltip but neither a hand cursor nor the link flag.
            if(transName.equals("ALL"))
                 dataTable.setToolTipText("Overall TPS = " + value );
            else
                dataTable.setToolTipText(transName + " TPS = " + value );
            
        }
        
        else
        {
            // Any other column shows its raw text with the default cursor.
            String valueText = dataTable.getValueAt(row,col).toString().trim();
            dataTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
             dataTable.setToolTipText(valueText);
        }
    }
    catch(Exception ie)
    {
      String valueText = dataTable.getValueAt(row,col).toString().trim();
      dataTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      dataTable.setToolTipText(valueText);
    }
}

  /**
   * Registered only on the table, so the point is in table coordinates; it records the hovered
   * row, recomputes the link flag through tooltipOnMouseOver and repaints so the renderer redraws
   * the underline.
   */
  public void mouseMoved(MouseEvent event)
  {
     try
      { 
      int currentColIndex = dataTable.columnAtPoint(event.getPoint());
      rowIndex = dataTable.rowAtPoint(event.getPoint());
      
      // Cleared first so that a move onto a column without links drops the underline.
      showMouseMovedLink = false;
        
      if(selectedTranschartPanel != null)
          selectedTranschartPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
      if(allTransChartPanel != null)
          allTransChartPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
      
    // Offline failure cells with breakdown data get a hand cursor here; tooltipOnMouseOver then
    // sets the tooltip and the cursor again.
    if(testViewModeForTransFailure.equals("offline") && currentColIndex == FAILURE_COLUMN_INDEX && !dataTable.getValueAt(rowIndex,0).toString().trim().equals("ALL") && pieChartTranErrorBreakDown.booleanGotDataFromServer)  
    {
        String failure = dataTable.getValueAt(rowIndex,currentColIndex).toString().trim();
        dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
        
    }
    tooltipOnMouseOver(currentColIndex,rowIndex);
    dataTable.repaint();
      }
       catch(Exception e)
      {
          Log.errorLog(className,"mouseMove","", "","Exception - " + e);
      }
  }
  /**
   * Chart clicks are handled by mouseClicked through the plain mouse listener, so this stays
   * empty.
   */
  public void chartMouseClicked(ChartMouseEvent cme) 
  {
     
  }

  /**
   * Keeps a hand cursor on both chart panels while the pointer moves over a chart that has this
   * listener.
   */
  public void chartMouseMoved(ChartMouseEvent event)
  {
     if(selectedTranschartPanel != null)
      selectedTranschartPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
      if(allTransChartPanel != null)
          allTransChartPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
  }
}
