/*
 * Shows a test run's debug trace log in a two-column table of timestamp and indented message. A
 * background RemindTask thread keeps the table current by polling the log through the code base
 * URL. Each pass clears the table, parses every pipe-separated line with createData and getData,
 * and queues the rows on the event thread through deleteAllRow and addRow. A line starting with
 * "*****" ends polling, relabels the button to "View Reports" and opens the report page. Message
 * cells that match regex, or are wider than their column, open a dialog when clicked. The mouse
 * listeners export the table rows to PDF, Excel or RTF through convertDataInTo2DArray and
 * selectFileNameFromUser.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.jnlp.BasicService;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.jfree.ui.ExtensionFileFilter;

import com.lowagie.text.Element;

import pac1.Bean.Excel;
import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.PDF;
import pac1.Bean.ProgressBar;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

class DebugTraceOutPutPane extends JPanel implements ActionListener, MouseListener, MouseMotionListener {
    String testNum = "";
    /**
     * Assigned only by startThread; actionPerformed, stopThread and the polling loop read it.
     */
    Thread runTime;
    /**
     * One RemindTask instance is reused by every thread startThread creates, so its isFirst flag
     * and poll interval carry over across restarts.
     */
    RemindTask rt = null;
    DebugTraceWindow debugTraceWindow = null;
    private JTable dataTable;
    private MyTableModel tableModel;
    /**
     * Holds the DebugTraceData of the current pass; it is emptied together with the table at the
     * start of each pass.
     */
    private Vector vecData = new Vector();
    private final String space = "  ";
    /**
     * Set by the Refresh button when it restarts a finished thread. While it is true, the initial
     * 2-second wait is skipped. It is reset to false as soon as a pass finds the log file
     * available.
     */
    private boolean isEvent = false;
    private URL urlCodeBase;
    private BasicService basicService;
    private String userName = "nesttorm";
    private String groupName = "netstorm";
    private String userType = "Engineers";
    private ProgressBar progressBar;
    /**
     * Pixel threshold for "text too wide" in the message column; it stays -1 until the first
     * paint, then becomes the column width minus the width of "013".
     */
    private int width = -1;
    /**
     * Taken from the Graphics of the first paint; until then every overflow test is skipped
     * because each one checks for null.
     */
    private FontMetrics fontMetrics;
    private TableLookAndFeel tableLookAndFeel;
    JButton btnRefresh = new JButton("Refresh");
    static String className = "DebugTraceOutPutPane";
    /**
     * Used with matches(), so the whole trimmed cell text must start with one of the three phrases
     * and contain only the listed characters.
     */
    private final String regex = "(Response is in file|Request is in file|Response body is in file)[a-zA-Z0-9\\s\\W._ '/<>]*";
    
    /**
     * The two columns are added to the model before the JTable is built, so the table creates both
     * TableColumns and setTableProp can size them. The RemindTask is created here but runs only
     * after startThread.
     */
    public DebugTraceOutPutPane(String testNum, DebugTraceWindow debugTraceWindow,URL urlCodeBase, BasicService basicService, String userName, String groupName, String userType) {
      this.testNum = testNum;
      this.userName = userName;
      this.groupName = groupName;
      this.userType = userType;

      this.debugTraceWindow = debugTraceWindow;
      progressBar = new ProgressBar(this.debugTraceWindow, -1l, "");

      this.urlCodeBase = urlCodeBase;
      this.basicService = basicService;

      setLayout(new BorderLayout());

      tableModel = new MyTableModel();

      tableModel.addColumn("TimeStamp");
      tableModel.addColumn("Trace Message");
      
      // paint runs after each repaint, so resizing the message column updates width, which the
      // renderer, mouseMoved and mouseClicked use to decide overflow.
      dataTable = new JTable(tableModel){
        public void paint(Graphics g) {
          super.paint(g);
          if(fontMetrics == null)
            fontMetrics = g.getFontMetrics();
          // Guards against a paint before the dataTable field has been assigned.
          if(dataTable != null)
          width = dataTable.getColumnModel().getColumn(1).getWidth() - fontMetrics.stringWidth("013"); //Approx. width of 3 digits 
        }
      };
      dataTable = setTableProp(dataTable);

      // The label reads "<strMsg> is in progress..." until the polling loop sets it to "... is
      // completed".
      tableLookAndFeel = new TableLookAndFeel(urlCodeBase, dataTable, basicService, debugTraceWindow.strMsg + " is in progress...");
      add(tableLookAndFeel.createComponent());

      //Bottom Panel
      JPanel p = new JPanel(new BorderLayout(10, 10));
      // Bottom strip: download icons on the left, the Refresh button in the centre and a blank
      // label on the right as spacing.
      p.add(createDownloadPanel(), BorderLayout.WEST);
      p.add(setActionButton(), BorderLayout.CENTER);
      p.add(new JLabel(" "), BorderLayout.EAST);
      p.setBackground(NSColor.leftPanelcolor());
      add(p, BorderLayout.SOUTH);

      setVisible(true);

      rt = new RemindTask(urlCodeBase, basicService, userName, groupName, userType);
    }

    //this method is used to open the report gui on browser.
    public void openRptGUI() {
      try {
        // The report URL carries the test run number and the session login, group and user type as
        // query parameters.
        URL url =  new URL(urlCodeBase + "/client/rtgRedirect.jsp?strOprName=showTestRunReport&testRun=" + testNum + "&sesLoginName="+userName+"&sessGroupName="+groupName+"&sessUserType="+userType);
        // A code base ending in "recorder/" gets rtgRedirect.jsp appended directly instead of
        // under "/client/".
        if(urlCodeBase.toString().endsWith("recorder/"))
          url =  new URL(urlCodeBase + "rtgRedirect.jsp?strOprName=showTestRunReport&testRun=" + testNum + "&sesLoginName="+userName+"&sessGroupName="+groupName+"&sessUserType="+userType);
        basicService.showDocument(url);
      } 
      catch(Exception e) {
        // A bad URL or a failed showDocument is only logged; nothing is shown to the user.
        Log.stackTraceLog(className, "openRptGUI", "", "", "URL or showDocument() failed", e);
      }
    }

    private JPanel setActionButton() {
      JPanel actionBtnPanel = new JPanel();

      GridBagLayout GB = new GridBagLayout();
      // The button sits in row 1, which has a 7-pixel minimum height, while row 0 stays empty.
      int rowHeights[] = { 0,7};
      GB.rowHeights = rowHeights;
      actionBtnPanel.setLayout(GB);
      actionBtnPanel.setBackground(NSColor.leftPanelcolor());

      btnRefresh.addActionListener(this);
      btnRefresh.setText("Refresh");

      GridBagConstraints GBC1 = new GridBagConstraints();
      GBC1.gridy = 1;
      GBC1.gridx = 0;
      // The 40-pixel right inset keeps the button away from the right edge of the strip.
      GBC1.insets = new Insets(0, 0, 0, 40);
      actionBtnPanel.add(getActionButton(btnRefresh, "Click on this button will refresh data in the test run trace log table."), GBC1);

      return actionBtnPanel;
    }

    private JPanel createDownloadPanel() {
      JPanel p = new JPanel();
      ImageIcon icon_pdf = null;
      ImageIcon icon_xls = null;
      ImageIcon icon_doc = null;
      try {
        // Icons are resolved under "../images/" relative to the code base. The empty catch means a
        // failed URL leaves that icon and every later one null, and a label with a null icon shows
        // no image.
        icon_pdf = new ImageIcon(new URL(urlCodeBase.toString() + "../images/iconPDF.gif"));
        icon_xls = new ImageIcon(new URL(urlCodeBase.toString() + "../images/iconExcel.gif"));
        icon_doc = new ImageIcon(new URL(urlCodeBase.toString() + "../images/iconWord.gif"));
      } 
      catch (Exception ex) {
      }
      JLabel lbl_download_msg = new JLabel("   Download as :");
      lbl_download_msg.setFont(NSColor.mediumPlainFont());
      lbl_download_msg.setBackground(NSColor.leftPanelcolor());
      lbl_download_msg.setForeground(Color.BLUE);

      JLabel pdf_label = new JLabel(icon_pdf);
      pdf_label.setBackground(NSColor.leftPanelcolor());
      JLabel xls_label = new JLabel(icon_xls);
      xls_label.setBackground(NSColor.leftPanelcolor());
      JLabel doc_label = new JLabel(icon_doc);
      doc_label.setBackground(NSColor.leftPanelcolor());

      // Each icon label gets its own adapter: a click exports the table, and entering the label
      // sets its tooltip and hand cursor.
      pdf_label.addMouseListener(new pdfListener());
      xls_label.addMouseListener(new xlsListener());
      doc_label.addMouseListener(new wordListener());

      p.setBackground(NSColor.leftPanelcolor());
      p.add(lbl_download_msg);
      p.add(pdf_label);
      return p;
    }

    private JButton getActionButton(JButton btn, String tip) {
      Border raisedbevel = BorderFactory.createRaisedBevelBorder();
      // Every action button gets the same fixed 75x20 size and raised bevel border.
      Dimension buttonSize = new Dimension(75, 20);
      
      btn.setBorder(raisedbevel);
      btn.setFont(NSColor.mediumPlainFont());
      btn.setPreferredSize(buttonSize);
      btn.setBackground(NSColor.buttonBgColor());
      btn.setForeground(NSColor.buttonFgColor());
      btn.setToolTipText(tip);

      // For script windows, the look and feel no longer fills the content area, while
      // setOpaque(true) keeps the background colour set above visible.
      if (debugTraceWindow.sourceWin == debugTraceWindow.SCRIPT) { 
        btn.setContentAreaFilled(false);
        btn.setOpaque(true); 
      }
      return btn;
    }
    
    //Set the properties of table such as background,border etc.
    private JTable setTableProp(JTable dataTbl) {
      Log.debugLog(className, "setTableProp", "", "", "Start method");
      dataTbl.setBackground(NSColor.tabelBackGroundColor());
      dataTbl.setSelectionForeground(NSColor.tableRowSelectionForeGroundColor());
      dataTbl.setSelectionBackground(NSColor.tableRowSelectionBackGroundColor());
      dataTbl.setBorder(BorderFactory.createLineBorder(Color.black));
      dataTbl.setGridColor(NSColor.rightPanelcolor());
      // Every mouse event on the table reaches this pane's mouseClicked and mouseMoved, which open
      // dialogs and switch the cursor.
      dataTbl.createScrollPaneForTable(dataTbl);

      JTableHeader th = dataTbl.getTableHeader();
      th.setReorderingAllowed(false);
      dataTbl.addMouseListener(this);
      dataTbl.addMouseMotionListener(this);

      // RTG windows colour the header directly; all other windows replace the header renderer with
      // a centred one using the header colours and medium font.
      if (debugTraceWindow.sourceWin == debugTraceWindow.RTG) {
        th.setBackground(NSColor.tableHeaderColor());
        th.setForeground(NSColor.tableHeaderFgColor());
      } 
      else {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        renderer.setBackground(NSColor.tableHeaderColor());
        renderer.setForeground(NSColor.tableHeaderFgColor());
        renderer.setFont(NSColor.mediumFont());
        th.setDefaultRenderer(renderer);
      }
      dataTbl.setTableHeader(th);

      th.setPreferredSize(new Dimension(100, 16));

      // With column 0 pinned at 70 pixels, width gained or lost on resize goes to the message
      // column.
      dataTbl.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      dataTbl.getColumnModel().getColumn(0);
      for (int i = 0; i < dataTbl.getColumnCount(); i++) {
        TableColumn col = dataTbl.getColumnModel().getColumn(i);
        if(i == 0) {
          col.setMaxWidth(70);
          col.setMinWidth(70);
        }
        if(i == 1)
          col.setPreferredWidth(850);
        // The same renderer serves both columns: it centres timestamps and colours linkable
        // messages.
        col.setCellRenderer(new ColumnRenderer());
      }
      return dataTbl;
    }

    //Create and start thread to display result in table.
    public void startThread() {
      // Each call creates a fresh thread over the shared rt.
      runTime = new Thread(rt, "ThreadRemindTask");
      runTime.start();
    }

    public void stopThread() {
      // runTime is set only in startThread, so this must be called after it.
      runTime.stop();
    }

    //Create object of DTO and set value in it.
    private DebugTraceData createData(String line){
      Log.debugLog(className, "createData", "", "", "Method called. line = " + line);
      DebugTraceData dtd = new DebugTraceData();
      // Fields come from rptUtilsBean.split on "|". For example, "t|3|a|b|c|d|e|msg" gives
      // timestamp "t", indent 3 and message "msg"; fields 2 to 6 are not used.
      String fld[] = rptUtilsBean.split(line, "|");
      //Well formed line has at least 8 fields
      if(fld.length >= 8 ) {
         dtd.setTimeStamp(fld[0]);
         
         try {
           // A non-numeric indent makes this method return null, and run then skips the line
           // without adding a row.
           dtd.setIndent(Integer.parseInt(fld[1])); 
         }catch(Exception e){
            Log.stackTraceLog(className, "createData", "", "", "Exception in getting indent field. line = " + line, e);
            return null;
         }
          
         try {
           dtd.setTraceMsg(fld[7]);
         }catch(Exception e){
            Log.stackTraceLog(className, "createData", "", "", "Exception in getting message field line = " + line, e);
            return null;
        }
      }else {
          // Lines with fewer than eight fields become message-only rows: timestamp "NA", indent 1
          // (so no padding in getData) and the first field as text.
          dtd.setTimeStamp("NA");
          dtd.setIndent(1);
          dtd.setTraceMsg(fld[0]);
      }
      return dtd;
    }
    
    //Create row of 2 columns (timestamp, indented message) from DTO and return
    private String[]getData(DebugTraceData dtd){
      Log.debugLog(className, "getData", "", "", "Method called.");
      int count = 0;
      String[] str = new String[2];
      str[count++] = dtd.getTimeStamp();
      String indentSpace = "";
      int indent = dtd.getIndent();
      // Indent n adds n−1 copies of two spaces; for example, indent 3 gives four leading spaces,
      // and an indent of 1 or less gives none.
      for(int i = 1; i < indent; i++)
        indentSpace += space;
      str[count++] = indentSpace + dtd.getTraceMsg();
      return str;
   }
   
   /**
    * Row shown when the log file is missing, when it holds only header or blank lines, or when a
    * pass fails.
    */
   private String[]getDefaultData(){
      String[] str = new String[2];
      str[0] = "NA";
      str[1] = "Test run trace file not found"; 
      return str;
   }
    /**
     * The table is cleared and filled from the polling thread. Both methods lock this pane and hand
     * the change of the model to the event thread, in the order of the calls.
     */
    private synchronized void deleteAllRow() {
      Log.debugLog(className, "deleteAllRow", "", "", "Method Called.");
      // vecData is emptied at once on the calling thread; the table empties only when the event
      // thread runs the queued setRowCount(0).
      vecData.removeAllElements();
      SwingUtilities.invokeLater(() -> tableModel.setRowCount(0));
    }

    //Add row in table.
    private synchronized void addRow(String[] values) {
      Log.debugLog(className, "addRow", "", "", "Method called.");
      // The lambda captures the array itself, so each call needs its own array; getData and
      // getDefaultData build a new one every time.
      SwingUtilities.invokeLater(() -> tableModel.addRow(values));
    }

    
    class RemindTask implements Runnable {
      String errorText = "";
      InputStream file = null;
      /**
       * Seconds to wait between passes and before retrying a missing log file.
       */
      int seconds = 10;
      /**
       * On the first pass of a run that was not started by Refresh, the loop only waits 2 seconds
       * and starts over without reading.
       */
      boolean isFirst = true;
      URL urlCodeBase;
      BasicService basicService;
      String userName = "netstorm";
      String groupName = "netstorm";
      String userType = "Engineers";
      
      public RemindTask(URL urlCodeBase, BasicService basicService, String userName, String groupName, String userType) {
        this.urlCodeBase = urlCodeBase;
        this.basicService = basicService;
        this.userName = userName;
        this.groupName = groupName;
        this.userType = userType;
      }

      public void run() {
        while(true) {
          try {
            // The table is cleared at the start of every pass, including the short first pass and
            // passes that find no file, so each pass shows only its own rows.
            deleteAllRow();
            if(isFirst && isEvent == false) {
              Log.debugLog(className, "run", "", "", "Thread sleeping for 2 seconds temporary");
              sleepThread(2);
              isFirst = false;
              continue;
            }
            if(debugTraceWindow.isLogFileAvail(testNum) == true){
              isEvent = false;//reset the flag 
              // Log location is "../../logs/TR<testNum>/debug_trace.log" relative to the code
              // base.
              URL url = new URL(urlCodeBase + "../../logs/TR" + testNum + "/debug_trace.log");
              Log.debugLog(className, "run", "", "", "URL " + url.toString());
              
              file = url.openStream();
              
              Log.debugLog(className, "run", "", "", "Available bytes = " + file.available());
              String line;
              boolean flg = false; // set to true when end marker line is read
              boolean isAvaialable = false;
              if ((file != null)) {
                BufferedReader in = new BufferedReader(new InputStreamReader(file));
                Log.debugLog(className, "run", "", "", "Reading file : " + url.toString());
                while (((line = in.readLine()) != null)) {
                  // Header lines starting with "TimeStamp" and blank lines are ignored and do not
                  // count as data for isAvaialable.
                  if(line.startsWith("TimeStamp") || line.equals(""))
                    continue;
                    
                  isAvaialable = true;
                  // The end marker stops reading; lines after it in the file are never shown, and
                  // the outer loop ends once the reader is closed.
                  if(line.startsWith("*****")) {
                    flg = true;
                    break;
                  } 
                  else {
                    //create object now
                    DebugTraceData dtd =  createData(line);
                    if(dtd == null) //line is skipped, createData has logged it
                      continue;
                    vecData.add(dtd);
                    //Add row
                    addRow(getData(dtd));
                  }
                }
                // A file holding only header or blank lines still produces one default row.
                if(!isAvaialable){
                  addRow(getDefaultData());
                }
                try{
                    in.close();
                    file = null;
                }catch(Exception e) {
                  Log.stackTraceLog(className, "run", "", "", "Exception", e);
                }
                //for setting label to view report
                if(flg) {// end marker read
                  // This is the only way out of the loop. Afterwards the button becomes "View
                  // Reports", the label reads "completed" and the report page opens.
                  break;  // end the loop
                }
              } 
              else {
                Log.errorLog(className, "run", "", "", "file object is coming null for url = " + url.toString());
                addRow(getDefaultData());
              }
            } 
            else {
              //show data not available
              Log.errorLog(className, "run", "", "", "'debug_trace.log' file not found in this testRun.");
              // Missing file: show the default row, wait the full interval and retry; continue
              // skips the end-of-pass check below.
              addRow(getDefaultData());
              sleepThread(seconds);
              continue;
            }
          } 
          catch (Exception ex) {
            // Any failure in the pass, such as building the URL, opening it or reading, adds the
            // default row and closes the stream before the end-of-pass check.
            errorText = ex.toString();
            addRow(getDefaultData());
            Log.stackTraceLog(className, "run", "", "", "Exception", ex);
            try{
              if(file != null)
                file.close();
            }catch(Exception e) { }
            file = null;
          }
          // While the window is visible and no Refresh restart is pending, the loop waits one
          // interval before the next pass; otherwise it hides the window and goes on looping.
          if (debugTraceWindow.isVisible() == true && isEvent == false) {
            if(runTime.isAlive()) {
              Log.debugLog(className, "run", "", "", "Thread sleeping for " + seconds + " seconds");
              sleepThread(seconds);
            }
          } 
          else {
            Log.debugLog(className, "run", "", "", "Debug trace window not visible, Thread sleeping for ever.");
            debugTraceWindow.setVisible(false);
          }
        }
        
        // Renaming the button switches actionPerformed from restarting polling to opening the
        // report.
        btnRefresh.setText("View Reports");
        tableLookAndFeel.setLabel(debugTraceWindow.strMsg + " is completed");
        
        //open report gui
        openRptGUI(testNum);
      }
    
      /**
       * Builds the same URL as the outer openRptGUI, but from the passed test number and this
       * task's own session values.
       */
      public void openRptGUI(String testNum) {
        try {
          URL url =  new URL(urlCodeBase + "/client/rtgRedirect.jsp?strOprName=showTestRunReport&testRun=" + testNum + "&sesLoginName="+userName+"&sessGroupName="+groupName+"&sessUserType="+userType);
          if(urlCodeBase.toString().endsWith("recorder/"))
            url =  new URL(urlCodeBase + "rtgRedirect.jsp?strOprName=showTestRunReport&testRun=" + testNum + "&sesLoginName="+userName+"&sessGroupName="+groupName+"&sessUserType="+userType);
          basicService.showDocument(url);
        } 
        catch(Exception e) {
          Log.stackTraceLog(className, "openRptGUI", "", "", "URL or showDocument() failed", e);
        }
      }
   
      private void sleepThread(int seconds) {
        Log.debugLog(className, "sleepThread", "", "", "Method called. sleeping - " + Thread.currentThread().getName() + " for = " + seconds +" sec.");
        try{
          // Seconds are turned into milliseconds, for example 10 gives 10000. The swallowed
          // InterruptedException lets Refresh's interrupt end a wait early, so the next pass,
          // which reloads the table, starts at once.
          Thread.sleep(seconds * 1000);
			 } catch (InterruptedException e) {
        }
      }
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      // The exact class-name check means only plain JButton sources are handled; the button's
      // current text then picks the action.
      if(e.getSource().getClass().toString().equals("class javax.swing.JButton")){
        JButton btnClick = (JButton)e.getSource();
        if( btnClick.getText().equals("Refresh") ) {
          // If polling is running, the interrupt cuts its wait short. If the thread has ended, a
          // new one is started on the same task and isEvent is marked.
          if(runTime.isAlive()){
             runTime.interrupt();
          }else {
            startThread();
            isEvent = true;
          }
        }else if(btnClick.getText().equals("View Reports")) {
          openRptGUI();
        }
      }
    }
    
    //get Url for Dat File
    private String getUrlForDatFile(String val){
      // Takes the text from the first "logs" up to the last single quote, so "Response is in file
      // 'logs/TR5/a.dat'" gives "logs/TR5/a.dat". Without "logs", or without a quote after it,
      // substring throws.
      int indx = val.indexOf("logs");
      int indx1 = val.lastIndexOf("'");
      return val.substring(indx, indx1);
    }
    
    //Open text area in Dialog Box
    private void openTextArea(String data, String title, int width, int height, boolean isLine) {
      JDialog sRptDialog = new JDialog();
      JTextArea textArea = new JTextArea();
      textArea.setText(data);
      textArea.setEditable(false);
      textArea.setCaretPosition(0);
      // Wrapping is on for long row text and off for fetched file data, which keeps its own line
      // breaks.
      textArea.setWrapStyleWord(isLine);
      textArea.setLineWrap(isLine);
      sRptDialog.add(new JScrollPane(textArea));
      sRptDialog.setTitle(title);
      sRptDialog.setResizable(true);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      sRptDialog.setSize(new Dimension(width, height));
      // Centres the dialog; on a 1920x1080 screen a 700x500 dialog is placed at (610, 290).
      sRptDialog.setLocation((screenSize.width - width)/ 2, (screenSize.height - height) / 2);
      // The progress bar from a file fetch is hidden just before the dialog appears.
      progressBar.setVisible(false);    
      sRptDialog.setVisible(true);
    }
    
    
    private boolean matchRowValue(String value) {
      try{
        // The pattern is compiled on every call; any exception is treated as "no link".
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(value).matches();
      }catch(Exception e){
        return false;
      }
    }
    
     /*-----------------------------------------------------------------------------------------------------------------------------------------------------------------
    +   Function id         : getDataFormFile()
    +   Function            : get Server Log Data for File.
    +   Input Parameter     : pathForFile :  path of dat File
    +                         sb : stringBuffer in which we want store data
    +   Return Parameter    : true if data of file is read, false otherwise
    +   ---------------------------------------------------------------------------------------------------------------------------------------------------------------*/
     private boolean getDataFormFile(String pathForFile, StringBuffer sb) {
       Log.debugLog(className, "getDataFormFile", "", "", "Method called. pathForFile = " + pathForFile);
       URLConnection urlConn = null;
       try {
         urlConn = new URL(pathForFile).openConnection();
       }catch(Exception e) {
         Log.stackTraceLog(className, "getDataFormFile", "", "", "Exception in creating the url", e);
         return false;
       }
       try {
         // The file is read in 16 KB chunks and decoded as a whole at the end, so that a character
         // split between two chunks stays whole, and appended to sb. Returns false if the URL
         // cannot be opened or a read fails, and in that case sb is left as it was.
         byte[] b=new byte[1024*16]; //16Kb
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         BufferedInputStream bis = new BufferedInputStream(urlConn.getInputStream());  
         int bytesRead = -1;  
         long cumulativeBytesRead = 0;
         //buffer stream get the file from URLConnection into the input stream bis
         while ((bytesRead = bis.read(b)) != -1) { // store the file from bis in byte array b until it is not over in while loop
           cumulativeBytesRead += bytesRead;
           Log.debugLog(className, "getDataFormFile", "", "", "Current data read in bytes = " + bytesRead + ", cumulative data read in bytes = " + cumulativeBytesRead);
           bos.write(b, 0, bytesRead);
         }  
         // bos.toString decodes all the collected bytes at once with the platform default charset.
         sb.append(bos.toString());
        
         bis.close();  
         urlConn = null;
       } catch(Exception e) {
         Log.stackTraceLog(className, "getDataFormFile", "", "", "Exception in reading the file. pathForFile = " + pathForFile, e);
         return false;
       } 
       return true;
    }

    /**
     * Only message cells react. A linked cell fetches its file on a separate thread, with a
     * progress bar and an error dialog on failure. An overflowing cell shows its full text in a
     * wrapping dialog.
     */
    public void mouseClicked(MouseEvent me) {
      int cols = dataTable.columnAtPoint(me.getPoint());
      int rows = dataTable.rowAtPoint(me.getPoint());
      if(cols == 1){
        final  String val = dataTable.getValueAt(rows, cols).toString().trim();
        if(matchRowValue(val)){
          try{
            Runnable r = new Runnable(){
              public void run() {
                StringBuffer tmpBuffer = new StringBuffer();
                String url = getUrlForDatFile(val);
                progressBar.setLabelMsg("Fetching data for file - '" + url + "'");
                progressBar.setVisible(true);
                // The file is read from the code base plus "../../" plus the path taken from the
                // cell.
                if(!getDataFormFile(urlCodeBase + "../../" + url, tmpBuffer)) {
                  progressBar.setVisible(false);
                  JOptionPane.showMessageDialog(null,  "Data not found for file '" + url + "'", "ERROR",  JOptionPane.ERROR_MESSAGE);
                  return;
                }
                openTextArea(tmpBuffer.toString(), url, 700, 500, false);
              }
            };
        
            Thread t = new Thread(r);
            t.start();
          }catch(Exception e) {
            Log.stackTraceLog(className, "mouseClicked", "", "", "Exception in getting data for dat file", e);
            progressBar.setVisible(false);
            return;
          }
        }else if(fontMetrics != null && fontMetrics.stringWidth(val) > width) { 
          // The dialog title is at most the first 50 characters plus "..."; an 80-character value
          // shows 50 characters plus "...".
          openTextArea(val, (val.length() > 50 ? val.substring(0, 50) : val) + "...", 700, 200, true);
        }
      }
    }

    public void mousePressed(MouseEvent me) {

    }

    public void mouseReleased(MouseEvent me) {

    }

    public void mouseEntered(MouseEvent me) {

    }

    public void mouseExited(MouseEvent me) {
    }
    
    public void mouseMoved(MouseEvent me) {
      // The hand cursor marks exactly the cells that mouseClicked acts on, using the same two
      // tests.
      int cols = dataTable.columnAtPoint(me.getPoint());
      int rows = dataTable.rowAtPoint(me.getPoint());
      if(cols == 1){
        final  String val = dataTable.getValueAt(rows, cols).toString().trim();
 	      if(matchRowValue(val) || (fontMetrics != null && fontMetrics.stringWidth(val) > width)){
          dataTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }else {
          dataTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }else {
        dataTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }

    public void mouseDragged(MouseEvent me) {
    }
       
    /***************************************************************************************************************************************************
     *                                             Methods for Download as PDF, Excel, Word
     ***************************************************************************************************************************************************/

    class MyTableModel extends DefaultTableModel {
      /**
       * These two fields are set only by the two-argument constructor.
       */
      private String[] columnName = null;
      private Object[][] data = null;

      public MyTableModel() {
        super();
      }

      public MyTableModel(Object[][] data, String[] columnName) {
        super(data, columnName);
        this.data = data;
        this.columnName = columnName;
      }

      /**
       * Nothing is editable, so a double click never opens a cell editor and only the click
       * handlers react.
       */
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    }

    class ColumnRenderer extends DefaultTableCellRenderer{
    
      public ColumnRenderer() {
        super();
      }
    
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        JLabel lbl = (JLabel)cell;
        // Message cells are styled to match mouseClicked: blue with a file tooltip for links, a
        // "view row" tooltip for overflowing text, plain otherwise.
        if(column != 0) {
          String tmpValue = lbl.getText().trim();
          if(DebugTraceOutPutPane.this.matchRowValue(tmpValue)){
            lbl.setForeground(Color.BLUE);
            lbl.setToolTipText("click to view file data");
          }else if(fontMetrics != null && fontMetrics.stringWidth(tmpValue) > width){
            lbl.setToolTipText("click to view row data");
            lbl.setForeground(Color.BLACK);
          }else{
            lbl.setForeground(Color.BLACK);
            lbl.setToolTipText(null);
          }
          lbl.setHorizontalAlignment(JLabel.LEFT);
        }else
          lbl.setHorizontalAlignment(JLabel.CENTER);
        return cell;
     }
    }
    
    //it display tool tipText and change cursor
    private void setLabelStateChange(JLabel lbl, String text) {
      lbl.setToolTipText(text);
      //hand cursor indicates a link
      lbl.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }
    
    
    /**************************************************************************************************************************
   * Function    : selectFileNameFromUser()
   * Description : This function open file chooser dialog.
   *
   *@return 
   *          : selected file name with extension, "-1" if cancelled
   *  
   *************************************************************************************************************************/    
    public String selectFileNameFromUser(String fileTypeMsg, String fileType){
      // Opens a save dialog filtered to one extension and returns the chosen path, with that
      // extension added if missing.
      JFileChooser fc  = new JFileChooser();
      fc.addChoosableFileFilter(new org.jfree.ui.ExtensionFileFilter(fileTypeMsg, fileType));
      String fileName = "";
      int returnVal = fc.showSaveDialog(debugTraceWindow);
      // Cancel returns "-1", which every download listener checks; any other dialog result besides
      // approve returns "".
      if (returnVal == fc.CANCEL_OPTION ){
        return "-1";
      }else if (returnVal == fc.APPROVE_OPTION) {
        fileName = fc.getSelectedFile().getPath(); // getting
        // For example, a chosen path "trace" with type "pdf" becomes "trace.pdf", while
        // "trace.pdf" stays unchanged.
        if(fileType.equals("pdf")) {
          if (fileName.equals(""))
            return "";

          if (!(fileName.endsWith(".pdf")))
            fileName = fileName + ".pdf";
        }else if(fileType.equals("xls")){
          if (fileName.equals(""))
            return "";
          if (!(fileName.endsWith(".xls"))) {
            if (fileName.equals(""))
              return "";
            fileName = fileName + ".xls";
          }
        }else if(fileType.equals("rtf")){
          if (fileName.equals(""))
            return "";

          if (!(fileName.endsWith(".rtf"))) {
            if (fileName.equals(""))
              return "";
            fileName = fileName + ".rtf";
          }
        }
      }
      return fileName;
    }
    
    //Convert table rows to 2D array.
    private String[][] convertDataInTo2DArray(Vector data) {
      // Row 0 holds the headers, so a model with 3 rows gives a 4x2 array.
      int rows = data.size() + 1; //row 0 is column header.
      String[][] colValues = new String[rows][2];
      //set head
      String[] colHeader = {"TimeStamp", "Trace Message"};
      colValues[0] = colHeader;
      
      for (int i = 0; i < colValues.length - 1; i++) {
        for (int j = 0; j < 2; j++) {
          // Each model row is a Vector whose cells are cast to String; addRow only ever adds
          // String arrays.
          Vector tmpVector = (Vector)data.get(i);
          colValues[i + 1][j] = (String)tmpVector.get(j);
        }
      }
      return colValues;
    }
    class pdfListener extends MouseAdapter {   
      public void mouseClicked(MouseEvent e) {
        try {
          // The logo is loaded from "../images/logo.png" relative to the code base.
          String logoPathPDF = urlCodeBase + "../images/logo.png"; //logo path
           
          String pdfFileName   = selectFileNameFromUser("pdf", "pdf");
          if(pdfFileName.equals("-1"))
            return; 
          // The export reads the table model, so it contains the rows the event thread has applied
          // so far.
          String data2D[][] = convertDataInTo2DArray(tableModel.getDataVector());
          int[] colAlignment = {Element.ALIGN_CENTER, Element.ALIGN_LEFT};
          // In the PDF, the message column gets thirteen times the width of the timestamp column.
          float[] columnWidths = {1f, 13f}; 
          // The PDF heading joins the current status label with the test run number.
          String headerLabelPdf = tableLookAndFeel.getLabel() + " - TestRun : " + testNum;
          PDF.generatePDF(headerLabelPdf, 
                          "", 
                          pdfFileName,
                          null, 
                          "",
                          data2D,
                          2,
                          "", 
                          null,
                          "",
                          (String[][]) null,
                          0,
                          "",
                          logoPathPDF,
                          colAlignment, columnWidths);
            
        }catch (Exception ex) {
            Log.stackTraceLog(className, "pdfListener(mouseClicked)", "", "", "Exception", ex);
        }
      }
      public void mouseEntered(MouseEvent e){   
         JLabel lbl = (JLabel)e.getSource();
         ImageIcon img = new ImageIcon(urlCodeBase.toString() + "../images/iconPDF.gif");
         // Sets a tooltip and hand cursor on the PDF icon when the pointer enters it.
         setLabelStateChange(lbl, "Download Transaction Detail as PDF");
      }
    } 
    /* PDF  */
    class xlsListener extends MouseAdapter {   
        
        public void mouseClicked(MouseEvent e){
          try{
            String excelFileName = "";
            String excelSheetName = "";
            String summary = "";
            String reportTypeXl = "";
            String excelHeadLabel= "Transaction Detail - TestRun :" + "<test num>";
            int  numCols = 2; 
           
            excelFileName = selectFileNameFromUser("xls", "xls");
            if(excelFileName.equals("-1")){
              return;
            }else  if(!excelFileName.equals("-1")){
              String data2D[][] = convertDataInTo2DArray(tableModel.getDataVector());
              // The Excel export gets the same header-plus-rows array, with two columns.
              Excel.generateExcel(excelHeadLabel,excelSheetName,excelFileName,null,data2D,numCols,summary, null, (String[][]) null, 0, reportTypeXl,"");
            }
          }catch (Exception ex) {
            Log.stackTraceLog(className, "xlsListener", "", "", "Exception", ex);
          }
        }
        
        public void mouseEntered(MouseEvent e){   
          JLabel lbl = (JLabel)e.getSource();
          // Sets a tooltip and hand cursor on the Excel icon when the pointer enters it.
          setLabelStateChange(lbl, "Download Transaction Detail as Excel");
        }
    } 
    /* xls  */
    class wordListener extends MouseAdapter {   
    
        public void mouseClicked(MouseEvent e) {
          try {
            String headerLabelWordDoc = "Transaction Detail - TestRun : "+ "Start.testNum";
            String wordDocFileName = "";
            int numCols = 2;
            String logoPathWD;
             
            logoPathWD = urlCodeBase + "../images/logo.png"; //logo path

            // The Word export is written as an RTF file, so the chooser filters on "rtf".
            wordDocFileName   = selectFileNameFromUser("rtf", "rtf");
            if(wordDocFileName.equals("-1"))
              return;
            String data2D[][] = convertDataInTo2DArray(tableModel.getDataVector());
            WordDoc.generateWordDoc(headerLabelWordDoc, 
                                    "", 
                                    wordDocFileName, 
                                    null, 
                                    "",
                                    data2D, 
                                    numCols, 
                                    "", 
                                    null, 
                                    "", 
                                    (String[][]) null, 
                                    0,
                                    "", 
                                    logoPathWD) ;
          } catch (Exception ex) {
            Log.stackTraceLog(className, "wordListener(mouseClicked)", "", "", "Exception", ex);
          }
        }
        public void mouseEntered(MouseEvent e){   
           JLabel lbl = (JLabel)e.getSource();
           ImageIcon img = new ImageIcon(urlCodeBase.toString() + "../images/iconWord.gif");
           // Sets a tooltip and hand cursor on the Word icon when the pointer enters it.
           setLabelStateChange(lbl, "Download Transaction Detail as Word Document.");
        }
    }   
}
