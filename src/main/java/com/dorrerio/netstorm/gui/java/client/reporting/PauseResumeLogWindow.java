/*
 * Shows a test run's pause/resume log as a sortable, read-only table, with buttons to pause or
 * resume the run, refresh the table and close the window. Both constructors build the UI through
 * createComponent. The six-argument one marks the window as opened from the web dashboard, so
 * Refresh goes through updateWindowForWebDash with the stored run number and pause state; the
 * other path needs setTestRunData before a refresh, because updateWindow reads testRunData. Each
 * refresh clears the table, fetches pause_resume.log relative to the code base URL, splits each
 * kept line on "|" and adds a row for each line with at least six fields, or adds one placeholder
 * row instead. The table's paint override records the usable width of the last column, which the
 * renderer and mouse handlers compare with text width to choose a tooltip, a hand cursor or a
 * pop-up with the full text.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.TableLookAndFeel;
import com.dorrerio.netstorm.gui.java.client.common.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.jnlp.BasicService;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.TestRunData;
import pac1.Bean.rptUtilsBean;

public class PauseResumeLogWindow extends JFrame implements MouseListener, MouseMotionListener
{
  /**
   * Used as the class tag in every Log call in this class.
   */
  static String className = "PauseResumeLogWindow";
  public URL urlCodeBase;
  /**
   * Refreshed from testRunData in updateWindow, or overwritten by updateWindowForWebDash; it still
   * holds its default false when PauseResumePanel is built during construction.
   */
  private boolean  isPaused;
  /**
   * Becomes true in setTestRunData, after which the no-argument updateWindow also syncs the title
   * and button label.
   */
  private boolean isCall=false;
  public TestRunData testRunData;
  private JTable dataTable;
  private  MyTableModel tableModel;
  private  TableSorter sorter;
  /**
   * Usable pixel width of column 5; it stays -1, and fontMetrics stays null, until the table is
   * first painted.
   */
  private int width = -1;
  private FontMetrics fontMetrics;
  public PauseResumePanel pauseResumePanel;
  /**
   * Shared by both refresh methods so that updateWindow's error path can close whatever stream is
   * open.
   */
  InputStream file = null;

  /**
   * Selects logs/TR<n>/pause_resume.log; with the five-argument constructor it is 0 until
   * setTestRunData sets it.
   */
  int testRunNum;
  private int DEFAULT_WIDTH;
  private JButton closeButton;
  private JButton pauseButton;
  private JButton refreshButton;
  private String title;
  private String testViewMode;
  private BasicService basicService;
  private String userName;

  public PauseResumeLogWindow(URL urlCodeBase, BasicService basicService, String title, String testViewMode, String userName) {
    super(title);
    this.title = title;
    this.urlCodeBase = urlCodeBase;
    this.basicService = basicService;
    this.testViewMode = testViewMode;
    this.userName = userName;
    createComponent();
  } 

  /**
   * Set to true only by the six-argument constructor; the Refresh button uses it to choose between
   * updateWindow and updateWindowForWebDash.
   */
  Boolean isFromWebDashboard = false;

  /**
   * testRunNum is set before createComponent, so the PauseResumePanel built there already gets the
   * right run number.
   */
  public PauseResumeLogWindow(URL urlCodeBase, BasicService basicService, String title, String testViewMode, String userName, int testRunNum) {
    super(title);
    this.title = title;
    this.urlCodeBase = urlCodeBase;
    this.basicService = basicService;
    this.testViewMode = testViewMode;
    this.userName = userName;
    this.testRunNum = testRunNum; 
    isFromWebDashboard = true;
    createComponent();
  }

  /**
   * Must run before updateWindow on the non-dashboard path; it passes isCall true, so the title
   * and the pause button label match the run's current state.
   */
  public void setTestRunData(TestRunData testRunData)
  {
    Log.debugLog(className, "setTestRunData", "", "", "Method called.");
    this.testRunData = testRunData;
    this.testRunNum = testRunData.getTestRun();
    pauseResumePanel.setTestRunNum(testRunNum);
    
    isPaused = this.testRunData.testCtrlData.isPaused();
    if(isPaused) {
      this.setTitle(title + " - Paused");
    }

    isCall=true;
    
    updateWindow(isCall);
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
  }

  /**
   * The frame starts at the top-left corner with the full screen width, and the height is then
   * recomputed from the row count; a malformed icon URL is ignored.
   */
  private void createComponent()
  {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension d = tk.getScreenSize();
    DEFAULT_WIDTH =  d.width;
    this.setLocation(0, 0);
    this.setSize(d.width , d.height - 75);
    JPanel mainPanel = setMainPanel();
    JPanel actionButton = setActionButton();
    this.setLayout(new BorderLayout());
    this.add(mainPanel, BorderLayout.CENTER);
    this.add(actionButton, BorderLayout.SOUTH);
    this.setState(JFrame.NORMAL);
    // Overrides the height set above; the table is still empty here, so the frame becomes
    // screen-width by 200 pixels.
    setSize();
    URL url = null;
    try {
      url = new URL(urlCodeBase.toString() + "../images/logo_TitleIcon.png");
    } catch (MalformedURLException e) { } 
    Image img = Toolkit.getDefaultToolkit().getImage(url);
    this.setIconImage(img);
  }

  private JPanel setMainPanel()
  {
    Log.debugLog(className, "setMainPanel", "", "", "Method called.");

    JPanel mainPanel = new JPanel(new BorderLayout());
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBackground(NSColor.leftPanelcolor());
    panel.setBorder(new LineBorder(NSColor.rightPanelcolor(),2,true));
    mainPanel.setBackground(NSColor.leftPanelcolor());
    mainPanel.setFont(NSColor.mediumFont());
    // Column order matters: prepareRenderer reads the Action text from index 2, and the truncation
    // logic works only on index 5.
    tableModel  = new MyTableModel();
    tableModel.addColumn("Elapsed Time");
    tableModel.addColumn("User");
    tableModel.addColumn("Action");
    tableModel.addColumn("Duration");
    tableModel.addColumn("Total Paused Time");
    tableModel.addColumn("Current Schedule Phase(s)");
    
    // One class name per column, in order, telling TableSorter how to compare that column; Elapsed
    // Time and Total Paused Time are marked Date.
    String colClass[] = {"Date", "String", "String", "String", "Date", "String"};
    sorter = new TableSorter(tableModel, colClass);
    
    // The dataTable null checks are needed because the field is not assigned until this
    // constructor returns, and painting can start before then.
    dataTable = new JTable(sorter) {
      public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
        try{
          // Colours the whole row red when its Action is "Paused" and blue when it is "Resumed",
          // but leaves selected cells with the selection colours; on any exception it logs and
          // returns null.
          Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
          if(dataTable != null) {
            //paused 
            if(dataTable.getValueAt(rowIndex, 2).toString().equals("Paused")) {
              if (!isCellSelected(rowIndex, vColIndex))
                c.setForeground(Color.RED);
            //resumed
            } else if (dataTable.getValueAt(rowIndex, 2).toString().equals("Resumed")) {
              if (!isCellSelected(rowIndex, vColIndex))
                c.setForeground(Color.blue);
            }
          }
          return c;
        }catch(Exception e){
          Log.stackTraceLog(className, "prepareRenderer", "", "", "Exception", e);
          return null;
        }
      }

      // Font metrics are taken once, from the first Graphics seen; width then tracks column 5's
      // current width minus the width of "013", so a 550 px column with a 21 px "013" gives 529.
      public void paint(Graphics g) {
        super.paint(g);
        if(fontMetrics == null) {
          fontMetrics = g.getFontMetrics();
        }
        if(dataTable != null) {
          width = dataTable.getColumnModel().getColumn(5).getWidth() - fontMetrics.stringWidth("013");
        }
      } //end paint
    };

    dataTable = setTableProp(dataTable);
    TableLookAndFeel tabelLookAndFeel = new TableLookAndFeel(urlCodeBase, dataTable, basicService, "  Pause/Resume Log");
    // The panel that is shown comes from TableLookAndFeel, which wraps dataTable with the "
    // Pause/Resume Log" caption.
    return tabelLookAndFeel.createComponent();
  }

  private  JPanel setActionButton() {
    Log.debugLog(className, "setActionButton", "", "", "Start method");

    JPanel actionButtonPanel = new JPanel(new BorderLayout(100,5));
    actionButtonPanel.setBackground(NSColor.leftPanelcolor());
    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setBackground(NSColor.leftPanelcolor());
    closeButton = new JButton("Close");
    // The pause/resume button belongs to PauseResumePanel, which is given the run number and pause
    // state as they stand at this point.
    pauseResumePanel = new PauseResumePanel(testRunNum, urlCodeBase, isPaused, userName);
    pauseButton = pauseResumePanel.getBtnToPauseResume();
    refreshButton = new JButton("Refresh");

     // The pause/resume button is added only in "online" view mode; Refresh and Close are always
     // shown.
     if(testViewMode.equals("online")){
    buttonsPanel.add(getActionButton(pauseButton,"Click on this button will pause the running test."));
     }
    
    buttonsPanel.add(new JLabel("  "));
    buttonsPanel.add(getActionButton(refreshButton,"Click on this button will refresh data in the Pause/Resume log table."));
    buttonsPanel.add(new JLabel("  "));
    buttonsPanel.add(getActionButton(closeButton,"Close Pause/Resume Log Window"));
    
    actionButtonPanel.add(buttonsPanel, BorderLayout.CENTER);
    actionButtonPanel.add(new JLabel(""), BorderLayout.EAST);
    actionButtonPanel.add(new JLabel(""), BorderLayout.WEST);
    actionButtonPanel.add(new JLabel(""), BorderLayout.SOUTH);
    
    
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        dispose();
      }
    });

    refreshButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        
              // Dashboard windows have no TestRunData, so they refresh from the stored testRunNum
              // and isPaused instead.
              if(!isFromWebDashboard){
                updateWindow(false);
              }
              else{
                updateWindowForWebDash(false);
              } 
     }
    });

    return actionButtonPanel;
   }

  private JButton getActionButton(JButton actionButton,String label) {
    
    Border actionBorder = BorderFactory.createRaisedBevelBorder();
    // Width is the label length plus 75 pixels, so "Refresh" (7 characters) gives an 82 by 20
    // pixel button.
    Dimension btnSize = new Dimension((actionButton.getLabel().length() + 75), 20);
    actionButton.setBorder(actionBorder);
    actionButton.setFont(NSColor.mediumPlainFont());
    actionButton.setPreferredSize(btnSize);
    actionButton.setBackground(NSColor.buttonBgColor());
    actionButton.setForeground(NSColor.buttonFgColor());
  
    actionButton.setToolTipText(label);
    return actionButton;
  }
 
  
  public void setIsPaused(boolean isPaused){
    this.isPaused = isPaused;
  }

  public boolean isPaused(){
    return isPaused;
  }

  public void setSize(int width, int height)
   {
     super.setSize(width, height);
   }
 
   /**
    * Height is 200 plus 10 per row when there are fewer than 20 rows, otherwise exactly 200: 5
    * rows gives 250, and 20 rows gives 200.
    */
   private void setSize()
   {
     Log.debugLog(className, "setSize", "", "", "Method Called");
     int defaultHeight = 200;
     int addHeight = 10;
  
     if(dataTable.getRowCount() < 20)
     {
       defaultHeight = defaultHeight + dataTable.getRowCount() * addHeight;
     }
     setSize(DEFAULT_WIDTH, defaultHeight);
   }
 
   public void setLocation(int x, int y)
   {
     super.setLocation(x, y);
   }

   private  JTable setTableProp(JTable dataTable) {
    Log.debugLog(className, "setTableProp", "", "", "Method Called.");

    dataTable.setBackground(NSColor.tabelBackGroundColor());
    dataTable.setBorder(BorderFactory.createLineBorder(Color.black));
    dataTable.setFont(NSColor.mediumPlainFont());
    dataTable.setGridColor(NSColor.rightPanelcolor());
    dataTable.setSelectionForeground(NSColor.buttonBgColor());
    dataTable.setSelectionBackground(NSColor.ltableEvenrowcolor());
    JTable.createScrollPaneForTable(dataTable);
    JTableHeader tableHeader = dataTable.getTableHeader();
    tableHeader.setBackground(NSColor.tableHeaderColor());
    tableHeader.setForeground(NSColor.tableHeaderFgColor());
    tableHeader.setFont(NSColor.mediumFont());
    tableHeader.setReorderingAllowed(false);
    // Giving the header to TableSorter lets header clicks sort the table.
    sorter.setTableHeader(tableHeader);
    // This frame handles clicks and cursor changes for column 5 through its MouseListener and
    // MouseMotionListener methods.
    dataTable.addMouseListener(this);
    dataTable.addMouseMotionListener(this);
     dataTable.setTableHeader(tableHeader);
  
    dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    TableColumn tableColumn = null;
  
    // The preferred widths add up to 1140 pixels; AUTO_RESIZE_NEXT_COLUMN takes any resize of a
    // column out of its right-hand neighbour.
    for(int i = 0; i < dataTable.getColumnCount(); i++){
        tableColumn = dataTable.getColumnModel().getColumn(i);
        if(i == 0){
    tableColumn.setPreferredWidth(110);
   } else if(i == 1){
    tableColumn.setPreferredWidth(130);
   } else if(i == 2){
    tableColumn.setPreferredWidth(120);
  } else if(i == 3){
    tableColumn.setPreferredWidth(90);
  } else if(i == 4){
    tableColumn.setPreferredWidth(140);
  } else { 
    tableColumn.setPreferredWidth(550);
  }
    // Each column gets a ColumnRenderer, which centres the text and handles tooltips for column 5.
    tableColumn.setCellRenderer(new ColumnRenderer());
  }
    return dataTable;
  
 }
  
   /**
    * Lines with fewer than six "|"-separated fields return null, and callers then drop them.
    */
   private String[] getData(String line) {
    Log.debugLog(className, "createData", "", "", "Method called. line = " + line); 
    String data[] = rptUtilsBean.split(line, "|");
    if(data.length >= 6)
    return data;
    else
    return null;
   }

   /**
    * Clearing the table first makes the placeholder the only row, even if earlier lines had
    * already been added.
    */
   private String[] getDefaultData() {
      deleteAllRow();
      return new String[]{"NA", "NA", "NA", "NA", "NA", "PauseResume log file not found"};
   }
 
   /**
    * Both row methods lock on this frame, so a clear and an add cannot interleave.
    */
   synchronized private void deleteAllRow()
   {
     Log.debugLog(className, "deleteAllRow", "", "", "Method Called.");
     tableModel.getDataVector().removeAllElements();
     dataTable.repaint();
   }
 
   synchronized private void addRow(String[] arg)
   {
     Log.debugLog(className, "addRow", "", "", "Method called.");
     tableModel.addRow(arg);
   }

   /**
    * Opens the log URL only to see whether it can be read, then closes it; any exception, such as
    * a missing file or a bad URL, gives false.
    */
   public boolean isLogFileAvail(int testRunNum)
   {
       Log.debugLog(className, "isLogFileAvail", "", "", "Method Start.");
       try
       {
           Log.debugLog(className, "isLogFileAvail", "", "", "URL = " + urlCodeBase + "../../logs/TR" + testRunNum + "/pause_resume.log");
           URL url = new URL(urlCodeBase + "../../logs/TR" + testRunNum + "/pause_resume.log");
           URLConnection con = url.openConnection();
           DataInputStream fileInputStream = new DataInputStream(con.getInputStream());
           if(fileInputStream != null)
           {
               fileInputStream.close();
               return true;
           }
       }catch(Exception e) { }
       return false;
   }

    /**
     * Reuses the stored isCall, so the title and label are synced only after setTestRunData has
     * run.
     */
    public void updateWindow()
    {
      updateWindow(isCall);
    }

    public void updateWindow(boolean isCall)
    {
      try{
        // If testRunData is still null this throws, and the outer catch leaves just the
        // placeholder row.
        isPaused = testRunData.testCtrlData.isPaused();
        if(isCall){
        if(isPaused) {
          setTitle(title + " - Paused");
          pauseResumePanel.setLabel("Resume Test");
        } 
        else{
          setTitle(title);
          pauseResumePanel.setLabel("Pause Test");
       }
      }
      //disable pause/resume button when the test run is over
       pauseResumePanel.setEnableBtn(!testRunData.isTestRunIsOver());
          deleteAllRow();
          // The file is fetched twice, once by this probe and once by openStream below; a missing
          // file gives the placeholder row without an exception.
          boolean isFileExist = isLogFileAvail(testRunNum);
          if(!isFileExist){
              Log.debugLog(className, "updateWindow", "", "", "'pause_resume.log' file not found in this testRun.");
              addRow(getDefaultData());
              return;
          }
  
        URL url = new URL(urlCodeBase + "../../logs/TR" + testRunNum + "/pause_resume.log");
        Log.debugLog(className, "updateWindow", "", "", "URL " + url.toString());
        file = url.openStream();
        Log.debugLog(className, "updateWindow", "", "", "Available bytes = " + file.available());
        if (file == null)
        {
           Log.errorLog(className, "updateWindow", "", "", "file object is coming null for url = " + url.toString());
           addRow(getDefaultData());
           return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(file));
        Log.debugLog(className, "updateWindow", "", "", "Reading file : " + url.toString());
  
        String line = "";
        int lineCount = 0;
        boolean isData = false;
        while((line = reader.readLine()) != null)
        {
          // Only the first line is skipped whatever it contains: for a header line, "#x", a blank
          // line and one data line, only the data line is parsed.
          if (line.startsWith("#") || line.equals("") || lineCount == 0) //Skip commented, blank and first line.
          {
            lineCount++; 
            continue;
          }
          lineCount++;
          // isData is set for every line that is not skipped, even one that getData rejects, so a
          // log made only of short lines leaves the table empty with no placeholder.
          isData = true;
    
          String[] data = getData(line);
          if(data != null)
            addRow(data);
        }
  
        if(!isData)
        {
          addRow(getDefaultData());
        }
  
        //Close the stream and release its references
        try{
          reader.close();
          file = null;
          reader = null;
        } catch(Exception e){
          Log.stackTraceLog(className, "updateWindow", "", "", "Exception", e);
        }

      }catch(Exception e){
        // Any failure replaces rows added so far with the placeholder, because getDefaultData
        // clears the table first.
        addRow(getDefaultData());
        Log.stackTraceLog(className, "updateWindow", "", "", "Exception", e);
        try{ if(file != null) file.close(); } catch(Exception ex){ }
        file = null;
      }
  
    }

     public void updateWindowForWebDash(Boolean isCall){

          try{
             // Reuses the stored run number and pause state. The pause button keeps its enabled
             // state, so it stays disabled once the test run is over, and any exception is dropped.
             updateWindowForWebDash(isCall,testRunNum,isPaused , !pauseResumePanel.getBtnToPauseResume().isEnabled());
          }
          catch (Exception e){
              
          }
        }

     /**
      * Does the same as updateWindow but takes the run number, pause state and run-over flag as
      * arguments; a failure to open the stream is logged and shows the placeholder, and no file
      * probe is made first.
      */
     public void updateWindowForWebDash(Boolean isCall,int testRunnum, Boolean IsPaused, Boolean isTestRunOver) throws MalformedURLException
     {
           
            // Storing these lets the one-argument overload repeat the same refresh later.
            isPaused = IsPaused;
            testRunNum = testRunnum;
            pauseResumePanel.setTestRunNum(testRunNum);
           
           if(isCall){
           if(isPaused) {
             setTitle(title + " - Paused");
             pauseResumePanel.setLabel("Resume Test");
           } 
           else{
             setTitle(title);
             pauseResumePanel.setLabel("Pause Test");
          }
         }
         //disable pause/resume button when the test run is over
          pauseResumePanel.setEnableBtn(!isTestRunOver);
             deleteAllRow();
             URL url = new URL(urlCodeBase + "../../logs/TR" + this.testRunNum+ "/pause_resume.log");
             Log.debugLog(className, "updateWindowForWebDash", "", "", "URL " + url.toString());
             try{
              file = url.openStream();
             }catch (Exception e){
                 Log.stackTraceLog(className, "updateWindowForWebDash", "", "", "Exception", e);
                 addRow(getDefaultData());
                 return;
             }
             // If the open failed, the table shows only the placeholder row.
             if (file != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(file));
                    Log.debugLog(className, "updateWindow", "", "", "Reading file : " + url.toString());
              
                    String line = "";
                    int lineCount = 0;
                    boolean isData = false;
                  // A read error stops reading silently: rows already added stay, and the
                  // placeholder appears only if no data line had been reached.
                  try{
                    while((line = reader.readLine()) != null)
                    {
                      if (line.startsWith("#") || line.equals("") || lineCount == 0) //Skip commented, blank and first line.
                      {
                        lineCount++; 
                        continue;
                      }
                      lineCount++;
                      isData = true;
                
                      String[] data = getData(line);
                      if(data != null)
                        addRow(data);
                    }
                  }catch (Exception e){
                      
                  }
                    if(!isData)
                    {
                    addRow(getDefaultData());
                    }
                //Close the stream and release its references
                     try{
                 reader.close();
                 file = null;
                 reader = null;
                }catch(Exception e){
                    
                }
               }
     }

  
  /**
   * Opens a non-modal, read-only, scrollable dialog of the given size, centred on the screen;
   * hasWrapWord turns on both line and word wrapping.
   */
  private void openTextArea(String text, String title, int width, int height, boolean hasWrapWord )
   {
   JDialog textDialog = new JDialog();
   JTextArea textArea = new JTextArea();
   textArea.setText(text);
   textArea.setEditable(false);
   textArea.setCaretPosition(0);
   textArea.setWrapStyleWord(hasWrapWord);
   textArea.setLineWrap(hasWrapWord);
   JScrollPane scrollpane = new JScrollPane(textArea);
   textDialog.add(scrollpane);
   textDialog.setTitle(title);
   textDialog.setResizable(true);
   Toolkit tk = Toolkit.getDefaultToolkit();
   Dimension d = tk.getScreenSize();
   Dimension d1 = new Dimension(width, height);
   textDialog.setSize(d1);
   textDialog.setLocation((d.width - width) / 2, (d.height - height) / 2);
   textDialog.setVisible(true);
  }
  
   public void mouseClicked(MouseEvent e)
 {
   String str = "";
   String dummyStr = "";
   int columnIndex = dataTable.columnAtPoint(e.getPoint());
   int rowIndex = dataTable.rowAtPoint(e.getPoint());
   // columnAtPoint returns a view index, which matches the model index here because column
   // reordering is disabled.
   if((columnIndex == 5))
   {
     str = dataTable.getValueAt(rowIndex, columnIndex).toString();
     str = str.trim();
     // The dialog title is the first 50 characters followed by "...", so an 80-character phase
     // list shows characters 0 to 49 and then "...".
     if (str.length() > 50)
      dummyStr = str.substring(0, 50);
     else
      dummyStr = str;
   
   // show the full text when it does not fit in the column
   if(fontMetrics != null)
   {
     // Uses the same test as the renderer and mouseMoved, so the dialog opens only for cells whose
     // text does not fit the recorded width.
     boolean isTextTrunked = fontMetrics.stringWidth(str) > width;
     if(isTextTrunked)
     {  
        openTextArea(str , dummyStr + "...", 700, 200, true);
     }
   }
   }
 
 }

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  /**
   * Shows a hand cursor over column 5 cells whose text is wider than the recorded width,
   * signalling that a click will open the full text; elsewhere it shows the default cursor.
   */
  public void mouseMoved(MouseEvent e)
  {
    Cursor cursor;
    int columnIndex = dataTable.columnAtPoint(e.getPoint());
    int rowIndex = dataTable.rowAtPoint(e.getPoint());

    if((columnIndex == 5))
    {
      String str = dataTable.getValueAt(rowIndex, columnIndex).toString();
      str = str.trim();

      if(fontMetrics.stringWidth(str) > width)
      {
        cursor = new Cursor(Cursor.HAND_CURSOR);
        dataTable.setCursor(cursor);
      }
      else
      {
        cursor = new Cursor(Cursor.DEFAULT_CURSOR);
        dataTable.setCursor(cursor);
      }
    } else {
      cursor = new Cursor(Cursor.DEFAULT_CURSOR);
      dataTable.setCursor(cursor);
    }
  }
    
  public void mouseDragged(MouseEvent e) { }

  /**
   * Makes every cell read-only; the window uses the no-argument constructor and adds columns
   * afterwards.
   */
  class MyTableModel extends DefaultTableModel{
  
   private String[] columnName = null;
   private Object[][] data = null;
 
   public MyTableModel(){
 }
 
   public MyTableModel(Object[][] data, String[] columnName)
   {
     super(data, columnName);
     this.data = data;
     this.columnName = columnName;
   }

   public boolean isCellEditable(int rowIndex, int mColIndex){
     return false;

   }
  }

class ColumnRenderer extends DefaultTableCellRenderer
  {

   public ColumnRenderer()
   {

   }
 
   /**
    * prepareRenderer runs after this method, so its red or blue colour for Paused and Resumed rows
    * replaces the black set here for column 5.
    */
   public Component getTableCellRendererComponent(JTable table, Object value,
   boolean isSelected, boolean hasFocus, int row, int columnIndex)
   {
   Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, columnIndex);
    JLabel label = (JLabel)component;
    label.setHorizontalAlignment(JLabel.CENTER);
  
   String str = "";
   if(columnIndex == 5)
   {
   str = label.getText();
     str = str.trim();
    if( (fontMetrics != null) && (fontMetrics.stringWidth(str) > width))
    {
     label.setToolTipText("click to view row data");
    }else
    {
     label.setForeground(Color.BLACK);
     label.setToolTipText(null);
    }
   }
   return component;
   }
 }
}
