/*
 * Shows the sync points of one test run with the run time history of the selected one, and sends
 * delete, release and activate changes for the selected sync point, with add and update going
 * through the edit window. A background run() does the first load: it reads the sync point summary
 * report and the event log through ServletReport, builds the window, fills both tables and selects
 * the first sync point. The selected row's group, type and name are kept in three fields that
 * isAddRowData matches against each event's attributes, so the lower table lists only that sync
 * point's events. RefreshData repeats the reads and refills both tables; the Refresh button, the
 * auto refresh timer and each run time change call it, each from its own thread. The sync point
 * report is reread whole on every call, while the event log read passes the offset kept from the
 * last read and the new events are added to those already held.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.ClientUtils;
import com.dorrerio.netstorm.gui.java.client.common.CustomOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import pac1.Bean.EventLogRow;
import pac1.Bean.Log;
import pac1.Bean.LogFileData;
import pac1.Bean.NSColor;
import pac1.Bean.ProgressBar;
import pac1.Bean.SyncPointFileData;
import pac1.Bean.SyncPointLogRow;
import pac1.Bean.TestRunData;

import pacServletClient.ServletReport;

/**
 * Serves as listener for its own buttons and for clicks on the sync point table, and as the
 * Runnable whose run() performs the first load; closeOperation stops the thread given to
 * setThreadSyncPointLog.
 */
public class SyncPointGUI implements ActionListener, TableModelListener, MouseListener, Runnable {
    private String className = "SyncPointGUI";
    //varibales for Panel Components
    private JButton btnRefresh, btnClose, btnAdd, btnUpdate, btnDelete, btnStatus, btnRelease, btnApply;
    private JCheckBox chkAutoRefresh;
    private JTextField txtAutoRefresh;
    /**
     * Default auto refresh period in seconds; it is copied into the text field each time the Auto
     * Refresh box is checked, and the entered value is multiplied by 1000 for the timer period.
     */
    private String AutoRefreshTimeInterval = "10";
    // SyncPointGroup Name, SyncPointType & SyncPoint Name and used for filterData functionality
    private String SyncPointGroupName = "";
    private String SyncPointType = "";
    private String SyncPointName = "";
    /**
     * Set to null by closeOperation after dispose, so a second close skips the frame part.
     */
    public JFrame mainFrame = null;
    /**
     * dataTableForSrc lists the sync points and drives the selection; dataTableForSrc2 lists the
     * run time history of the selected sync point. Both stay null until showSyncPointWindow builds
     * the panels.
     */
    private JTable dataTableForSrc, dataTableForSrc2;
    /**
     * Its public vector holds one String array per shown sync point, read by row index in
     * RefreshData, the event handlers and the edit window; the sync point table has no row sorter,
     * so view and model rows are the same.
     */
    public MyTableModel tableModelForSrc;
    private MyTableModel2 tableModelForSrc2;
    /**
     * Number of events held before the latest event log read; setTableDataForSyncPointEvents uses
     * it as the start index so only the events added by that read are filtered into the history
     * table.
     */
    private int vecSize = 0;
    /**
     * Set true after the first event log read, so the column names and field count are decided
     * from that read only.
     */
    private boolean readHeader = false;
    /**
     * Same role for the sync point report: after the first read the column names are never set
     * again.
     */
    private boolean readHeaderForSyncPoint = false;
    /**
     * Set for a delete so the next RefreshData does not restore the old selection index, which
     * would now point at another sync point; RefreshData clears it again at its end.
     */
    private boolean isDeleteOperation = false;
    URL urlCodeBase = null;
    /**
     * Used in the report and log paths, the title label and the run time change request.
     */
    String testNum = "";
    private String userName = "";
    private String scenarioName = "";
    /**
     * Stopped by closeOperation while alive; closeOperation calls isAlive on it, so it must be set
     * before the window can be closed.
     */
    Thread threadSyncPointLog = null;
    /**
     * Only the value "offline" is checked; it disables the five change buttons and the double
     * click edit.
     */
    String testViewMode = "";
    private ImageIcon iconCritical, iconMajor, iconMinor, iconWarning, iconInfo, iconDebug;
    /**
     * Shared by the load, refresh and change paths; when its owner window is not the one named
     * "SyncPoint", those paths replace it with a new one owned by mainFrame.
     */
    ProgressBar progressBar = null;
    /**
     * Created anew on each double click in the history table; MyTableModel2.fireTableDataChanged
     * calls its updateBtn once one exists.
     */
    private EventViewer eventViewer;
    private LogFileData logFileData = new LogFileData(1);
    /**
     * Holds the sync point rows and the column names; createTableForSyncPointdetails reads the
     * column names, so getSyncPointData must set them before the window is built.
     */
    private SyncPointFileData syncPointFileData = new SyncPointFileData();
    /**
     * Owns the auto refresh Timer; closeOperation and the checkbox listener cancel it.
     */
    private AutoRefresh AutoRefreshObj = new AutoRefresh();
    private TestRunData testRunData = null;

    /**
     * Stores the test run context and loads the severity icons and the title icon, but builds no
     * panels: the window content is made later by showSyncPointWindow, which run() calls after the
     * first reads.
     */
    public SyncPointGUI(String title, String testNum, URL urlCodeBase, ProgressBar progressBar, TestRunData testRunData, String userName,
            String scenarioName, String testViewMode) {
        Log.debugLog(className, "SyncPointGUI", "", "", "Constructor Called.");
        this.urlCodeBase = urlCodeBase;
        this.testNum = testNum;
        this.progressBar = progressBar;
        this.testRunData = testRunData;
        this.userName = userName;
        this.scenarioName = scenarioName;
        this.testViewMode = testViewMode;
        URL urlCritical = null, urlMajor = null, urlMinor = null, urlWarning = null, urlInfo = null, urlDebug = null;
        try {
            urlCritical = ClientUtils.getURL("../images/CriticalEvent.png", urlCodeBase);
            urlMajor = ClientUtils.getURL("../images/MajorEvent.png", urlCodeBase);
            urlMinor = ClientUtils.getURL("../images/MinorEvent.png", urlCodeBase);
            urlWarning = ClientUtils.getURL("../images/WarningEvent.png", urlCodeBase);
            urlInfo = ClientUtils.getURL("../images/InfoEvent.png", urlCodeBase);
            urlDebug = ClientUtils.getURL("../images/InfoDebug.png", urlCodeBase);
        } catch (Exception e) {
            Log.stackTraceLog(className, "getSyncPointData", "", "", "Exception - ", e);
        }
        this.iconCritical = new ImageIcon(urlCritical);
        this.iconMajor = new ImageIcon(urlMajor);
        this.iconMinor = new ImageIcon(urlMinor);
        this.iconWarning = new ImageIcon(urlWarning);
        this.iconInfo = new ImageIcon(urlInfo);
        this.iconDebug = new ImageIcon(urlDebug);

        mainFrame = new JFrame(title);
        // This name is what the progress bar checks compare with their owner's name, to tell
        // whether the progress bar already belongs to this window.
        mainFrame.setName("SyncPoint");

        URL urlTitleIcon = ClientUtils.getURL("../images/logo_TitleIcon.png", urlCodeBase);
        mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(urlTitleIcon));
        //Adding WindowListener on mainFrame
        WindowAdapter wa = new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                closeOperation();
            }
        };
        mainFrame.addWindowListener(wa);
    }

    public void setThreadSyncPointLog(Thread threadSyncPointLog) {
        this.threadSyncPointLog = threadSyncPointLog;
    }

    /*
     * Function Description : This function get called to get total Data for Sync Point record. Vector data strcuture contains all data for SynPoint Records.
     * This function also sets the column names of the SyncPoint data.
     */
    private boolean getSyncPointData(StringBuffer stringBuffer) {
        // Returns false when the servlet gives no data or reading throws; only the throw path also
        // closes the window. The report is requested from offset 0 each time, with the field count
        // currently held.
        Log.debugLog(className, "getSyncPointData", "", "", "Method Called.");
        try {
            // Server path of the test run's sync point summary; e.g. test run 1234 gives
            // webapps/logs/TR1234/ready_reports/sync_point_summary.report.
            String Relative_Path = "webapps/logs/TR" + testNum + "/ready_reports/sync_point_summary.report";
            int numOfFields = syncPointFileData.getNumOfFields();
            // Creating object of SyncPointFileData class to fill Column names, values and other infomration
            SyncPointFileData tempSyncPointLogData = new ServletReport().readSyncPointFile(urlCodeBase, "../NetstormServlet",
                    Relative_Path, (long) 0, numOfFields, testNum, stringBuffer);
            // A null result is shown to the user as the file being in write mode, whatever the
            // cause; the rows already held stay, because the clearing below is not reached.
            if (tempSyncPointLogData == null) {
                Log.errorLog(className, "getSyncPointData", "", "", "syncPointFileData is coming null");
                String error = "SyncPoint data is not available due to following error:\n";
                error += "Cannot get SyncPointData as File is in Write Mode.";
                JOptionPane.showMessageDialog(null, error);
                progressBar.setVisible(false);
                return false;
            }

            // The sizes before and after the append tell a first load (previous size 0) apart from
            // a refresh, and the column names are set only on a first load. The report is read
            // whole each time, so it replaces the rows kept from the previous read.
            int previousLengthForSyncPointRecords = syncPointFileData.getListOfLines().size();
            syncPointFileData.getListOfLines().clear();
            syncPointFileData.getListOfObject().clear();
            syncPointFileData.appendList(tempSyncPointLogData);
            int currentLengthForSyncPointRecord = syncPointFileData.getListOfLines().size();

            Log.debugLog(className, "getSyncPointData", "", "", "previousLengthForSyncPointRecords = "
                    + previousLengthForSyncPointRecords + ", currentLengthForSyncPointRecord = " + currentLengthForSyncPointRecord);

            // Both this block and the next set the same eleven names; on a first load the next
            // block runs as well, since its condition is implied by this one, so the result is the
            // same either way.
            if (readHeaderForSyncPoint == false && previousLengthForSyncPointRecords == 0 && currentLengthForSyncPointRecord == 0) {
                Log.debugLog(className, "getSyncPointData", "", "",
                        "Data not found from server, so setting column name as older version.");
                String[] columnName = {"Group", "Type", "Name", "Active", "Participating Vusers Pct", "Release Target Vusers", "Current users", "Release Count", "Last release time", "Last release reason", "Scripts"};

                Log.debugLog(className, "getSyncPointData", "", "", "sync_point_summary.report file is empty.");

                syncPointFileData.setColumnNames(columnName);
                syncPointFileData.setNumOfFields(columnName.length);
            }

            // On a first load the field count from the server is stored, then replaced by 11, the
            // length of the name list, so the model gets eleven columns matching the eleven slots
            // setDataForSyncPoints fills.
            if ((!readHeaderForSyncPoint) && previousLengthForSyncPointRecords == 0) {
                syncPointFileData.setNumOfFields(tempSyncPointLogData.getNumOfFields());
                Log.debugLog(className, "getSyncPointData", "", "", "");
                String[] columnName = new String[11];
                columnName[0] = "Group";
                columnName[1] = "Type";
                columnName[2] = "Name";
                columnName[3] = "Active";
                columnName[4] = "Participating Vusers Pct";
                columnName[5] = "Release Target Vusers";
                columnName[6] = "Current users";
                columnName[7] = "Release Count";
                columnName[8] = "Last release time";
                columnName[9] = "Last release reason";
                columnName[10] = "Scripts";

                syncPointFileData.setColumnNames(columnName);
                syncPointFileData.setNumOfFields(columnName.length);
            }
            // Set even when no rows arrived, so later refreshes never reset the column names.
            readHeaderForSyncPoint = true;
        } catch (Exception e) {
            Log.stackTraceLog(className, "getSyncPointData", "", "", "Exception - ", e);
            stringBuffer.append("Error in parsing TableData");
            JOptionPane.showMessageDialog(null, "SyncPoint(s) is not available due to following error:\n" + stringBuffer);
            closeOperation();
            progressBar.setVisible(false);
            return false;
        }
        return true;
    }

    /*
     * Function Description : This function get called to get total Data for Run Time History. Vector data strcuture contains all data for Run Time History
     * This function also checks the file version , whether it is of current version or not
     */
    private boolean getSyncPointEventData(StringBuffer stringBuffer) {
        // Reads the event log starting at the offset kept in logFileData and adds the result to
        // the events already held, so repeated calls grow the list rather than replace it; vecSize
        // records where the new events begin.
        Log.debugLog(className, "getSyncPointEventData", "", "", "Method Called.");
        try {
            String Relative_Path = "webapps/logs/TR" + testNum + "/event.log";
            long offset = logFileData.getCurrentOffset();
            int numOfFields = logFileData.getNumOfFields();
            int lastEventRelFileVersion = 1;

            // Creating object of LogFileData class to fill Column names, values and other infomration
            LogFileData tempEventLogData = new ServletReport().readLogFile(urlCodeBase, "../NetstormServlet", Relative_Path, offset,
                    numOfFields, 1000, lastEventRelFileVersion, testNum, stringBuffer);
            if (tempEventLogData == null) {
                Log.errorLog(className, "getSyncPointEventData", "", "", "LogFileData is coming null");
                String error = "Event Log is not available due to following error:\n";
                error += stringBuffer;
                JOptionPane.showMessageDialog(null, error);
                progressBar.setVisible(false);
                return false;
            }
            int previousLength = logFileData.getListOfLines().size();
            logFileData.appendList(tempEventLogData);
            int currentLength = logFileData.getListOfLines().size();
            // The next call passes the offset this read returned, so it asks only from where this
            // read stopped.
            logFileData.setCurrentOffset(tempEventLogData.getCurrentOffset());
            // E.g. 40 events held and this read adds 5: vecSize becomes 40 and the list grows to
            // 45, so the history table later takes events 40 to 44.
            vecSize = previousLength;
            Log.debugLog(className, "getSyncPointEventData", "", "", "previousLength = " + previousLength + ", currentLength = " + currentLength);

            if (readHeader == false && previousLength == 0 && currentLength == 0) {
                Log.debugLogAlways(className, "getSyncPointEventData", "", "", "Data not found from server, so setting column name as older version.");
                String[] columnName = {"Severity", "Elapsed Time", "Absolute Time", "Event ID", "Source", "Event Description"};
                Log.debugLog(className, "getSyncPointEventData", "", "", "event.log file is empty.");

                logFileData.setColumnNames(columnName);
                logFileData.setNumOfFields(columnName.length);

            }

            // On the first read the field count from the server picks the column names: 9 fields
            // give seven names including Host, 8 give six, and any other count is reported as an
            // error that closes the window. After an empty first read the server count replaces
            // the six set above, so it still goes through these branches.
            if ((readHeader == false) && (previousLength == 0)) {
                logFileData.setNumOfFields(tempEventLogData.getNumOfFields());
                if (logFileData.getNumOfFields() == 9) {
                    Log.debugLog(className, "getSyncPointEventData", "", "", "Newer Version");
                    String[] columnName = new String[7];
                    columnName[0] = "Severity";
                    columnName[1] = "Elapsed Time";
                    columnName[2] = "Absolute Time";
                    columnName[3] = "Event ID";
                    columnName[4] = "Source";
                    columnName[5] = "Host";
                    columnName[6] = "Event Description";

                    logFileData.setColumnNames(columnName);
                } else if (logFileData.getNumOfFields() == 8) {
                    Log.debugLog(className, "getSyncPointEventData", "", "", "Newer Version");
                    String[] columnName = new String[6];
                    columnName[0] = "Severity";
                    columnName[1] = "Elapsed Time";
                    columnName[2] = "Absolute Time";
                    columnName[3] = "Event ID";
                    columnName[4] = "Source";
                    columnName[5] = "Event Description";

                    logFileData.setColumnNames(columnName);
                } else {
                    stringBuffer.append("Unknown number of data fields found for Event Log.");
                    JOptionPane.showMessageDialog(null, "Event Log is not available due to following error:\n" + stringBuffer);
                    closeOperation();
                    progressBar.setVisible(false);
                    return false;
                }
            }

            readHeader = true;

        } catch (Exception e) {
            Log.stackTraceLog(className, "getSyncPointEventData", "", "", "Exception - ", e);
            stringBuffer.append("Error in parsing TableData");
            JOptionPane.showMessageDialog(null, "Event Log is not available due to following error:\n" + stringBuffer);
            closeOperation();
            return false;
        }
        return true;
    }
    /*
     * Function Description : This function get called to set total data for SyncPoint records. Vector data strcuture contains all data for SyncPoint records
     * On refresh, all data will set again into table *
     */

    private boolean setTableDataForSyncPoints(StringBuffer stringBuffer) {
        // Pushes every held sync point row (start index 0) into the model and repaints. The model
        // appends, so on a refresh the caller must clear tableModelForSrc.vector first, as
        // RefreshData does.
        Log.debugLog(className, "setTableDataForSyncPoints", "", "", "Method Called.");
        try {
            Log.debugLog(className, "setTableDataForSyncPoints", "", "", "vecSize = " + vecSize
                    + ", logFileData.getListOfLines().size() = " + logFileData.getListOfLines().size());
            tableModelForSrc.setDataForSyncPoints(syncPointFileData, 0); // Setting data into model
            tableModelForSrc.fireTableDataChanged();
        } catch (Exception e) {
            Log.stackTraceLog(className, "setTableDataForSyncPoints", "", "", "Exception", e);
            stringBuffer.append("Error in setting table data.");
            JOptionPane.showMessageDialog(null, "SyncPoint(s) data is not available due to following error:\n" + stringBuffer);
            closeOperation();
            return false;
        }
        return true;
    }
    /*
     * Function Description : This function get calld to set total data for Run Time History. Vector data strcuture contains all data for Run Time History
     * On refresh, all data will set again into table
     */

    private boolean setTableDataForSyncPointEvents(StringBuffer stringBuffer) {
        // Adds only the events from vecSize onward, so it must follow getSyncPointEventData, which
        // sets vecSize. When the last read added nothing, vecSize equals the list size and the
        // model is left unchanged.
        Log.debugLog(className, "setTableDataForSyncPointEvents", "", "", "Method Called.");
        try {
            Log.debugLog(className, "setTableDataForSyncPointEvents", "", "", "vecSize = " + vecSize + ", logFileData.getListOfLines().size() = " + logFileData.getListOfLines().size());
            if (vecSize != logFileData.getListOfLines().size()) {
                tableModelForSrc2.setDataForSyncEvents(logFileData, vecSize); // Setting data into model
                tableModelForSrc2.fireTableDataChanged();
            }
        } catch (Exception e) {
            Log.stackTraceLog(className, "setTableDataForSyncPointEvents", "", "", "Exception", e);
            stringBuffer.append("Error in setting table data.");
            JOptionPane.showMessageDialog(null, "Event Log is not available due to following error:\n" + stringBuffer);
            closeOperation();
            return false;
        }
        return true;
    }
    /*
     * Function Description : This function get called to refesh data into tables Refresh SyncPoint table, Runtime history table And also on deletion operation of any event record
     */

    // One refresh at a time: the timer, the Refresh button and the run time changes each clear and
    // refill the same vectors.
    public synchronized void RefreshData(StringBuffer stringBuffer) {
        Log.debugLog(className, "RefreshData", "", "", "Method called.");
        // The selection is taken before the tables are refilled: clearing the model fires a data
        // change in which an index past the emptied rows is dropped, leaving no selection.
        int selectedRow = dataTableForSrc.getSelectedRow();
        if (isDeleteOperation == true) {
            selectedRow = -1;
        }
        // The sync point model is emptied only when the new read succeeded, so a failed read keeps
        // the old rows on screen.
        if (getSyncPointData(stringBuffer) == true) {
            tableModelForSrc.vector.clear();
            tableModelForSrc.fireTableDataChanged();

            // stringBuffer carries error text between steps, so it is emptied before each step to
            // keep one step's message out of the next.
            stringBuffer.setLength(0);
            setTableDataForSyncPoints(stringBuffer);
        }

        stringBuffer.setLength(0);
        getSyncPointEventData(stringBuffer);
        stringBuffer.setLength(0);
        setTableDataForSyncPointEvents(stringBuffer);

        // With no sync points left, the filter fields keep their previous values and the history
        // table is not refiltered.
        if (tableModelForSrc.vector.size() != 0) {
            // An index at or past the new row count lies past the end, so that case falls back to
            // the first row.
            if (selectedRow != -1 && selectedRow < tableModelForSrc.vector.size()) {
                try {
                    dataTableForSrc.setRowSelectionInterval(selectedRow, selectedRow);
                } catch (Exception exception) {
                    progressBar.setVisible(false);
                }
                // The group, type and name of the restored row become the filter, and ApplyFilter
                // rebuilds the history table from all held events for it.
                String[] temp = tableModelForSrc.vector.get(selectedRow);
                SyncPointGroupName = temp[0];
                SyncPointType = temp[1];
                SyncPointName = temp[2];
                ApplyFilter();
            } else {
                try {
                    // E.g. row 5 selected before and 4 rows after the refresh: 5 is not below 4,
                    // so row 0 becomes both the selection and the filter.
                    dataTableForSrc.setRowSelectionInterval(0, 0);
                } catch (Exception exception) {
                    progressBar.setVisible(false);
                }
                String[] temp = tableModelForSrc.vector.get(0);
                SyncPointGroupName = temp[0];
                SyncPointType = temp[1];
                SyncPointName = temp[2];
                ApplyFilter();
            }
            // Column 3 holds the Active value; "Yes" makes the button offer Inactivate, anything
            // else Activate.
            if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 3).toString().equals("Yes")) {
                btnStatus.setText("Inactivate");
            } else {
                btnStatus.setText("Activate");
            }
        }
        // Cleared here so only the refresh that follows a delete drops the old selection.
        isDeleteOperation = false;
        progressBar.setVisible(false);
    }

    // function will colse the main window as well it's thread
    private void closeOperation() {
        // Cancels the auto refresh timer and disposes the frame only once, since mainFrame is then
        // nulled; the thread given to setThreadSyncPointLog is stopped on any call while it is
        // alive.
        Log.debugLog(className, "closeOperation", "", "", "Method Called.");
        if (mainFrame != null) {
            Log.debugLog(className, "closeOperation", "", "", "Disposing frame...");
            AutoRefreshObj.timer.cancel();
            mainFrame.dispose();
            mainFrame = null;
        }
        if (threadSyncPointLog.isAlive()) {
            Log.debugLog(className, "closeOperation", "", "", "Stopping thread ...");
            threadSyncPointLog.stop();
        }
    }

    /*
     * Function Description : This function get called to show SyncPoint window and includes all panels.
     */
    public void showSyncPointWindow() {
        // Builds the whole window content and shows it; both tables and their models are created
        // here, so the table fill methods can only run after this call.
        Log.debugLog(className, "showSyncPointWindow", "", "", "Method called.");
        mainFrame.setLayout(new BorderLayout(5, 5));
        mainFrame.setLocationRelativeTo(null);//Setting Window location in center
        Dimension dimensionofScreen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 1150 by 600 box on the screen, then sets the height to 520; e.g. on a 1920 by
        // 1080 screen x is (1920 - 1150) / 2 = 385 and y is (1080 - 600) / 2 = 240. This position
        // replaces the one from setLocationRelativeTo above.
        int xLocation = (dimensionofScreen.width - 1150) / 2;
        int yLocation = (dimensionofScreen.height - 600) / 2;
        mainFrame.setLocation(xLocation, yLocation);
        mainFrame.setSize(1150, 520);
        mainFrame.add(ShowAllPanel(), BorderLayout.CENTER);
        mainFrame.setState(Frame.NORMAL);
        this.setVisible(true);
    }

    public void setVisible(boolean flag) {
        mainFrame.setVisible(flag);
    }

    // Function Description : This function creates lablePanel, which contains Test Run NO.
    private JPanel createlabelPanel() {
        Log.debugLog(className, "createlabelPanel", "", "", "Method called.");
        String msg = "NetStorm - SyncPoint(s) - Test Run Number: " + testNum;
        JLabel labelHead = new JLabel("<Html><br><center>" + msg + "</center></Html>");
        labelHead.setFont(NSColor.largeFont());
        labelHead.setForeground(NSColor.tableHeaderFgColor());

        JPanel labelPanel = new JPanel(new FlowLayout());

        labelPanel.add(labelHead);
        labelPanel.setBackground(NSColor.leftPanelcolor());
        return labelPanel;
    }

    /*
     * Function Description : This function is main container of above panels, where SyncPointPanel, Control panel, RunTimeHistory Panel and LowerButton Panel is placed.
     */
    private JPanel ShowAllPanel() {
        // Stacks five panels in one grid column: title, sync point table, change buttons, run time
        // history and lower buttons. The two table rows get weighty 1.0, the title 0.1 and the
        // button rows none, so extra height goes mostly to the tables.
        Log.debugLog(className, "ShowAllPanel", "", "", "Method called.");
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        // Panel to show Test Run label
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;

        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridx = 0;        
        gridbagconstraints.weightx = 1;
        gridbagconstraints.weighty = 0.1;
        containerPanel.add(createlabelPanel(), gridbagconstraints);
        
        // Panel to SycPoint data
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.insets = new Insets(0, 0, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;

        gridbagconstraints.gridy = 1;
        gridbagconstraints.gridx = 0;        
        gridbagconstraints.weightx = 1;
        gridbagconstraints.weighty = 1.0;
        containerPanel.add(createSynPointPanel(), gridbagconstraints);
        
        // Panel for Basic Control such as Add, Update, Delete, Release and activate Sync Point
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        // The top inset of 10 pixels separates this and each later row from the panel above it.
        gridbagconstraints.insets = new Insets(10, 0, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;

        gridbagconstraints.gridy = 2;
        gridbagconstraints.gridx = 0;        
        gridbagconstraints.weightx = 1;
        containerPanel.add(createControlsPanel(), gridbagconstraints);

        // Panel to RunTime History data
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.insets = new Insets(10, 0, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;

        gridbagconstraints.gridy = 3;
        gridbagconstraints.gridx = 0;        
        gridbagconstraints.weightx = 1;
        gridbagconstraints.weighty = 1.0;
        containerPanel.add(createSyncPointEventPanel(), gridbagconstraints);
        
        // Panel to show lower buttons
        gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        gridbagconstraints.insets = new Insets(10, 0, 0, 0);
        gridbagconstraints.anchor = GridBagConstraints.WEST;

        gridbagconstraints.gridy = 4;
        gridbagconstraints.gridx = 0;        
        gridbagconstraints.weightx = 1;
        containerPanel.add(createLowerBtnPanel(), gridbagconstraints);
        containerPanel.setBackground(NSColor.leftPanelcolor());
        return containerPanel;
    }

    /*
     * Function Description : This function creates SyncPoint Panel,where all SynPoints record are shown.
     */
    private JPanel createSynPointPanel() {
        Log.debugLog(className, "createSynPointPanel", "", "", "Method called.");
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout(5, 7));
        centerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " SyncPoint(s) Details "));
        JPanel centerUpperPanel = new JPanel(new BorderLayout());

        // Creating the table also creates tableModelForSrc with the column names getSyncPointData
        // has set in syncPointFileData.
        dataTableForSrc = createTableForSyncPointdetails();

        if (dataTableForSrc == null) {
            JOptionPane.showMessageDialog(null, "Can not create data table.", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // The window object itself is the mouse listener, so clicks reach mouseClicked, which
        // changes the filter and opens the edit window on a double click.
        dataTableForSrc.addMouseListener(this);
        centerUpperPanel.add(new JScrollPane(dataTableForSrc), BorderLayout.CENTER);
        centerPanel.add(centerUpperPanel, BorderLayout.CENTER);
        centerPanel.setBackground(NSColor.leftPanelcolor());
        return centerPanel;
    }

    /*
     * Function Description : This function contains Run Time History records.
     * Function is for to showing records inside RunTime History Panel
     */
    private JPanel createSyncPointEventPanel() {
        Log.debugLog(className, "createSyncPointEventPanel", "", "", "Method called.");
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout(5, 7));
        centerPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " RunTime History "));
        JPanel centerUpperPanel = new JPanel(new BorderLayout());
        
        dataTableForSrc2 = createTableForRuntimeHistory();
        if (dataTableForSrc2 == null) {
            JOptionPane.showMessageDialog(null, "Can not create data table.", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // This sorter replaces the one setTableProp installed on the same model, so the history
        // rows stay sortable by header click.
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(dataTableForSrc2.getModel());
        dataTableForSrc2.setRowSorter(sorter);
        dataTableForSrc2.setModel(dataTableForSrc2.getModel());

        centerUpperPanel.add(new JScrollPane(dataTableForSrc2), BorderLayout.CENTER);
        centerPanel.add(centerUpperPanel, BorderLayout.CENTER);
        centerPanel.setBackground(NSColor.leftPanelcolor());
        return centerPanel;
    }

    /*
     * Function Description : This function creates LowerButton Panel, which contains 1. Close Button
     * 2. Refresh Button
     * 3. Auto Refresh Textfield and checkbox
     * 4. Apply Button
     */
    private JPanel createLowerBtnPanel() {
        // Lays out Close, Refresh, the Auto Refresh box, the interval field and Apply in one row;
        // the field and Apply stay hidden until the box is checked.
        Log.debugLog(className, "createLowerBtnPanel", "", "", "Method called.");
        
        JPanel lowerbtnPanel = new JPanel(new BorderLayout(1, 1));

        // Center panel container
        JPanel btnPanel = new JPanel();
        lowerbtnPanel.add(btnPanel);
        GridBagLayout mainPanelgridbaglayout = new GridBagLayout();
        // Sets the minimum widths of the first two grid columns to 0 and 8 pixels.
        mainPanelgridbaglayout.columnWidths = new int[]{0, 8};
        btnPanel.setLayout(mainPanelgridbaglayout);
        // Adding Close button
        btnClose = new JButton("Close");
        btnClose.addActionListener(this);
        btnClose.setActionCommand("Close");
        GridBagConstraints gridbagcClose = new GridBagConstraints();
        gridbagcClose.gridy = 0;
        gridbagcClose.gridx = 0;
        gridbagcClose.fill = GridBagConstraints.BOTH;
        gridbagcClose.insets = new Insets(0, 0, 10, 10);
        btnPanel.add(btnClose, gridbagcClose);
        // Adding refresh button
        btnRefresh = new JButton("Refresh");
        btnRefresh.addActionListener(this);
        btnRefresh.setActionCommand("Refresh");
        GridBagConstraints gridbagcRefresh = new GridBagConstraints();
        gridbagcRefresh.fill = GridBagConstraints.BOTH;
        gridbagcRefresh.gridy = 0;
        gridbagcRefresh.gridx = 1;
        gridbagcRefresh.anchor = GridBagConstraints.WEST;
        gridbagcRefresh.insets = new Insets(0, 0, 10, 10);
        btnPanel.add(btnRefresh, gridbagcRefresh);
        // Adding refresh button end

        // Adding Auto Refresh Checkbox
        GridBagConstraints gridbagcAutoRefresh = new GridBagConstraints();
        gridbagcAutoRefresh.anchor = GridBagConstraints.WEST;
        gridbagcAutoRefresh.insets = new Insets(0, 0, 10, 10);
        gridbagcAutoRefresh.gridy = 0;
        gridbagcAutoRefresh.gridx = 2;

        chkAutoRefresh = new JCheckBox("Auto Refresh");
        chkAutoRefresh.setSelected(false);
        chkAutoRefresh.setBackground(NSColor.leftPanelcolor());

        // Adding Item listener on checkbox to on/off AutoRefresh the TestRun
        ItemListener chkAutoRefreshIl = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Checking the box only shows the field, refilled with the default interval, and
                // Apply; no timer starts until Apply is pressed.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    txtAutoRefresh.setVisible(true);
                    txtAutoRefresh.setText(AutoRefreshTimeInterval);
                    btnApply.setVisible(true);
                } else {
                    txtAutoRefresh.setVisible(false);
                    btnApply.setVisible(false);
                    // Unchecking stops further refreshes; the next Apply builds a new Timer,
                    // because a cancelled Timer cannot be scheduled again.
                    AutoRefreshObj.timer.cancel();
                }
            }
        };
        chkAutoRefresh.addItemListener(chkAutoRefreshIl);
        btnPanel.add(chkAutoRefresh, gridbagcAutoRefresh);
        // AutoRefresh Checkbox end here.

        // Adding AutoRefresh TextField
        GridBagConstraints gridbagcTxtAutoRefresh = new GridBagConstraints();
        gridbagcTxtAutoRefresh.anchor = GridBagConstraints.WEST;
        gridbagcTxtAutoRefresh.insets = new Insets(0, 0, 10, 10);
        gridbagcTxtAutoRefresh.gridy = 0;
        gridbagcTxtAutoRefresh.gridx = 3;
        gridbagcTxtAutoRefresh.fill = GridBagConstraints.HORIZONTAL;
        // The field's width comes from its preferred 20 pixels plus 40 pixels of internal padding,
        // and it fills its cell horizontally.
        gridbagcTxtAutoRefresh.ipadx = 40;
        txtAutoRefresh = new JTextField();
        txtAutoRefresh.setPreferredSize(new Dimension(20, 22));
        txtAutoRefresh.setText(AutoRefreshTimeInterval);
        txtAutoRefresh.setVisible(false);
        txtAutoRefresh.setToolTipText("Enter time interval (in sec.) to refresh SyncPoint data");
        btnPanel.add(txtAutoRefresh, gridbagcTxtAutoRefresh);
        // End

        // Adding Apply Button
        btnApply = new JButton("Apply");

        btnApply.addActionListener(this);
        btnApply.setActionCommand("Apply");
        btnApply.setVisible(false);
        GridBagConstraints gridbagcApply = new GridBagConstraints();
        gridbagcApply.anchor = GridBagConstraints.WEST;
        gridbagcApply.insets = new Insets(0, 0, 10, 0);
        gridbagcApply.gridy = 0;
        gridbagcApply.gridx = 4;
        gridbagcApply.fill = GridBagConstraints.BOTH;

        btnPanel.add(btnApply, gridbagcApply);
        btnPanel.setBackground(NSColor.leftPanelcolor());
        lowerbtnPanel.add(new JLabel(" "), BorderLayout.SOUTH);
        lowerbtnPanel.add(new JLabel(" "), BorderLayout.WEST);
        lowerbtnPanel.add(new JLabel(" "), BorderLayout.EAST);
        lowerbtnPanel.setBackground(NSColor.leftPanelcolor());
        // Adding Apply Button end here
        return lowerbtnPanel;
    }

    /*
     * Function Description : This function creates Controls panel, where buttons for add, update, delete, release and activate/deactivate
     * operations are placed.
     */
    private JPanel createControlsPanel() {
        Log.debugLog(className, "createControlsPanel", "", "", "Method called.");
        JPanel basicControlPanel = new JPanel();
        basicControlPanel.setLayout(new GridBagLayout());
        // Adding Add button in panel
        btnAdd = new JButton("Add");
        // In offline view mode each of the five change buttons is disabled, so no run time change
        // can be sent from them; they still get listeners.
        if (testViewMode.equals("offline")) {
            btnAdd.setEnabled(false);
        }
        btnAdd.addActionListener(this);
        btnAdd.setActionCommand("Add");
        GridBagConstraints gridbagcAdd = new GridBagConstraints();
        gridbagcAdd.gridy = 0;
        gridbagcAdd.gridx = 0;
        gridbagcAdd.anchor = GridBagConstraints.WEST;
        gridbagcAdd.insets = new Insets(0, 0, 10, 10);
        basicControlPanel.add(btnAdd, gridbagcAdd);
        // Adding update button in JButton panel
        btnUpdate = new JButton("Update");
        if (testViewMode.equals("offline")) {
            btnUpdate.setEnabled(false);
        }
        btnUpdate.addActionListener(this);
        btnUpdate.setActionCommand("Update");
        GridBagConstraints gridbagcUpdate = new GridBagConstraints();
        gridbagcUpdate.gridy = 0;
        gridbagcUpdate.gridx = 1;
        gridbagcUpdate.anchor = GridBagConstraints.WEST;
        gridbagcUpdate.insets = new Insets(0, 0, 10, 10);
        basicControlPanel.add(btnUpdate, gridbagcUpdate);
        // Adding Delete button in panel
        btnDelete = new JButton("Delete");
        if (testViewMode.equals("offline")) {
            btnDelete.setEnabled(false);
        }
        btnDelete.addActionListener(this);
        btnDelete.setActionCommand("Delete");
        GridBagConstraints gridbagcDelete = new GridBagConstraints();
        gridbagcDelete.gridy = 0;
        gridbagcDelete.gridx = 2;
        gridbagcDelete.anchor = GridBagConstraints.WEST;
        gridbagcDelete.insets = new Insets(0, 0, 10, 10);
        basicControlPanel.add(btnDelete, gridbagcDelete);
        // Adiing release button in panel
        btnRelease = new JButton("Release");
        if (testViewMode.equals("offline")) {
            btnRelease.setEnabled(false);
        }
        btnRelease.addActionListener(this);
        btnRelease.setActionCommand("Release");
        GridBagConstraints gridbagcRelease = new GridBagConstraints();
        gridbagcRelease.gridy = 0;
        gridbagcRelease.gridx = 3;
        gridbagcRelease.anchor = GridBagConstraints.WEST;

        gridbagcRelease.insets = new Insets(0, 0, 10, 10);
        basicControlPanel.add(btnRelease, gridbagcRelease);
        //Adding Acitvate/ Inactivate button in panel
        btnStatus = new JButton("Activate/InActivate");
        if (testViewMode.equals("offline")) {
            btnStatus.setEnabled(false);
        }
        btnStatus.addActionListener(this);
        btnStatus.setActionCommand("Status");
        GridBagConstraints gridbagcStatus = new GridBagConstraints();
        gridbagcStatus.gridy = 0;
        gridbagcStatus.gridx = 4;
        gridbagcStatus.anchor = GridBagConstraints.WEST;

        gridbagcStatus.insets = new Insets(0, 0, 10, 10);
        basicControlPanel.add(btnStatus, gridbagcStatus);
        basicControlPanel.setBackground(NSColor.leftPanelcolor());
        return basicControlPanel;
    }

    /*
     * Function Description : This will create table called RunTime History and defines tab properties
     */
    private JTable createTableForRuntimeHistory() {
        Log.debugLog(className, "createTableForRuntimeHistory", "", "", "Method called.");
        JTable dataTable = null;
        // The model has three column names, so the table shows three columns, while
        // setDataForSyncEvents stores a fourth value in each row array, the event's index in
        // logFileData, which the double click handler reads from the model.
        String columnNamesForRuntimeHistoryTable[] = {"Elapsed Time", "Absolute Time", "Event Description"};
        tableModelForSrc2 = new MyTableModel2(columnNamesForRuntimeHistoryTable);//Creation of TableModel

        dataTable = new JTable(tableModelForSrc2) {

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
                // A renderer failure for one cell is logged and null is returned instead of
                // letting the exception propagate.
                try {
                    return super.prepareRenderer(renderer, rowIndex, vColIndex);
                } catch (Exception e) {
                    Log.stackTraceLog(className, "prepareRenderer", "", "", "Exception", e);
                }
                return null;
            }
        };
        
        tableModelForSrc2.addTableModelListener(this);
        // Passing true adds a row sorter and the double click and hand cursor handlers to this
        // table.
        dataTable = setTableProp(dataTable, true);
        return dataTable;
    }

    /*
     * Function Description : This will create table of SyncPoint details and defines tab properties
     */
    private JTable createTableForSyncPointdetails() {
        Log.debugLog(className, "createTableForSyncPointdetails", "", "", "Method called.");
        JTable dataTable = null;

        tableModelForSrc = new MyTableModel(syncPointFileData.getColumnNames());//Creation of TableModel

        dataTable = new JTable(tableModelForSrc) {

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
                try {
                    return super.prepareRenderer(renderer, rowIndex, vColIndex);
                } catch (Exception e) {
                    Log.stackTraceLog(className, "prepareRenderer", "", "", "Exception", e);
                }
                return null;
            }
        };
        
        tableModelForSrc.addTableModelListener(this);
        dataTable = setTableProp(dataTable, false);
        return dataTable;
    }

    /*
     * Function Description : Function will set table properties it will adjust width of table, sort column on clicking it, table header properties and if user double clicks on
     * particular Run Time History record will show all details of that record.
     */
    private JTable setTableProp(JTable dataTable, boolean RuntimeHistory) {
        // Applies the colours, fonts, single row selection and column widths both tables share;
        // the history table (RuntimeHistory true) also gets a row sorter and the
        // MouseEventHandler.
        Log.debugLog(className, "setTableProp", "", "", "Method Called.");
        dataTable.setBackground(NSColor.tabelBackGroundColor());
        dataTable.setSelectionForeground(NSColor.tableRowSelectionForeGroundColor());
        dataTable.setSelectionBackground(NSColor.tableRowSelectionBackGroundColor());
        dataTable.setBorder(BorderFactory.createLineBorder(Color.black));
        dataTable.setFont(NSColor.mediumPlainFont());
        dataTable.setGridColor(NSColor.rightPanelcolor());
        JTable.createScrollPaneForTable(dataTable);
        Dimension interSpacing = dataTable.getIntercellSpacing();
        int width = interSpacing.width;
        int height = interSpacing.height;
        // Widens the horizontal gap between cells by 12 pixels and keeps the vertical gap.
        dataTable.setIntercellSpacing(new Dimension(width + 12, height));
        JTableHeader th = dataTable.getTableHeader();
        th.setBackground(NSColor.tableHeaderColor());
        th.setForeground(NSColor.tableHeaderFgColor());
        // Columns cannot be dragged into a new order, so the view column indexes used below and in
        // ColumnRenderer stay equal to model indexes.
        th.setReorderingAllowed(false);

        ListSelectionModel listSelectionModel = dataTable.getSelectionModel();
        // Single selection keeps getSelectedRow meaningful for the one sync point each action
        // works on.
        listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(dataTable.getModel());
        if (RuntimeHistory) {
            dataTable.setRowSorter(sorter);
            MouseEventHandler cellMouseEventHandler = new MouseEventHandler();
            dataTable.addMouseListener(cellMouseEventHandler);
            dataTable.addMouseMotionListener(cellMouseEventHandler);
        }
        dataTable.setModel(dataTable.getModel());
        dataTable.setTableHeader(th);
        dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        // Set Custom Cell Renderer here
        TableColumn column = null;
        for (int i = 0; i < dataTable.getColumnCount(); i++) {
            column = dataTable.getColumnModel().getColumn(i);
            // History table: the two time columns are capped at 120 pixels. Sync point table:
            // Active (3) at 50, Current users (6) and Release Count (7) at 90.
            column.setCellRenderer(new ColumnRenderer(RuntimeHistory));
            if (RuntimeHistory) {
                if (i == 0 || i == 1) {
                    column.setMaxWidth(120);
                    column.setPreferredWidth(120);
                }
            } else {
                if (i == 3) {
                    column.setMaxWidth(50);
                    column.setPreferredWidth(50);
                }
                if (i == 6 || i == 7) {
                    column.setMaxWidth(90);
                    column.setPreferredWidth(90);
                }
            }
        }
        return dataTable;
    }

    /*
     * Function Description: Reloads the Run Time History table with the events of the selected SyncPoint.
     */
    public void ApplyFilter() {
        // Clears the history rows and rebuilds them from every held event (start index 0), keeping
        // those isAddRowData matches to the current group, type and name. It must run after those
        // three fields change, since the model keeps no link to them.
        Log.debugLog(className, "ApplyFilter", "", "", "Method called.");
        tableModelForSrc2.vector2.clear();
        tableModelForSrc2.setDataForSyncEvents(logFileData, 0); // Setting data into model
        tableModelForSrc2.fireTableDataChanged();
    }

    /*
     * Function Description: if user selects particular sync point record, function compares attribute values passed in the list with the selected
     * group, type and name of the sync point.
     */
    public boolean isAddRowData(ArrayList list) {
        // Returns false for every event while all three filter names are empty, so the history
        // stays empty until a sync point is selected.
        Log.debugLog(className, "isAddRowData", "", "", "Method called.");
        ArrayList listSyncPointValues = list;
        if (SyncPointGroupName.equals("") && SyncPointType.equals("") && SyncPointName.equals("")) {
            return false;
        }

        // The first three attribute values of an event are compared, ignoring case, with the
        // selected group, type and name. Events with fewer attributes are not sync point events.
        if (listSyncPointValues.size() >= 3 && listSyncPointValues.get(0).toString().equalsIgnoreCase(SyncPointGroupName) && listSyncPointValues.get(1).toString().equalsIgnoreCase(SyncPointType) && listSyncPointValues.get(2).toString().equalsIgnoreCase(SyncPointName)) {
            return true;
        } else {
            return false;
        }
    }

    // Implemented ActionPerformed method for ActionListener Interface
    /*
     * Function Description 1. if Close button will clicked , function will close the window.
     * 2. If refresh button clicked, it will update the SyncPoint recored tables.
     * 3. if Apply button clicked, it will again load all SyncPoint data at every specified interval.
     * 4. if Add button clicked, it will open window to add a Sync Point.
     * 5. if delete button clicked, it will delete selected SyncPoint record.
     * 6. if update button clicked, it will open window from where user can update the selected Sync Point.
     * 7. If Release button clicked, it will release particular SYnc Point record.
     * 8. If Status button clicked, it will activate/inactivate particular Sync Point record.
     */
    @Override
    public void actionPerformed(ActionEvent earg0) {
        Log.debugLog(className, "actionPerformed", "", "", "Constructor called.");
        // Each button sets its label as the action command, and the string tests below pick the
        // handler; the selected row is read once here, -1 meaning none.
        String strCmd = earg0.getActionCommand();
        int selectedRow = dataTableForSrc.getSelectedRow();

        // Event for Add Sync Point Data
        if (strCmd.equals("Add")) {
            // Add opens the edit window with true and no row; eventUpdate and the double click
            // pass false together with the row array and its index.
            new EditSyncPointGUI(this, urlCodeBase, true, testRunData, userName, scenarioName, testNum, progressBar).showEditSyncPointGUI();
        }
        // Event for Update Sync Point Data
        if (strCmd.equals("Update")) {
            eventUpdate(selectedRow);
        }

        // Event for Delete Sync Point Data
        if (strCmd.equals("Delete")) {
            eventDelete(selectedRow);
        }


        /* Event for Release Sync Point Data*/
        if (strCmd.equals("Release")) {
            eventRelease(selectedRow);
        }

        //Event for Active/ Inactive Update Sync Point Data
        if (strCmd.equals("Status")) {
            eventActivateInactivate(selectedRow);
        }
        // Event for "Close Button"
        if (strCmd.equals("Close")) {
            closeOperation();
        }
        // Event for "Refresh Button"
        if (strCmd.equals("Refresh")) {
            eventRefresh();
        }

        // if Apply Button clicked then stop and run timer thread again
        if (strCmd.equals("Apply")) {
            eventApply();
        }
    }
    //Function for Apply button Action

    public void eventApply() {
        // Acts only while Auto Refresh is checked. It requires the trimmed text to be non-empty
        // and all digits, then cancels the current timer and starts a new one with that many
        // seconds.
        Log.debugLog(className, "eventApply", "", "", "Method called.");

        if (chkAutoRefresh.isSelected()) {
            if (txtAutoRefresh.getText().trim().equals("")) {
                CustomOptionPane.showMessageDialog(null, "Refresh time interval cannot be empty.", "ERROR", JOptionPane.ERROR_MESSAGE, txtAutoRefresh);
                return;
            } else {
                // The text is trimmed before matching, so only spaces inside the number matter;
                // e.g. "15" passes, while "1 5" and "1.5" fail.
                Pattern refreshTimer = Pattern.compile("^[ ]*[0-9]+[ ]*$");
                if (!refreshTimer.matcher(txtAutoRefresh.getText().trim()).matches()) {
                    CustomOptionPane.showMessageDialog(null, "Refresh time interval must be an integer.", "ERROR", JOptionPane.ERROR_MESSAGE, txtAutoRefresh);
                    return;
                }
                try {
                    // Text the pattern accepts can still fail here: more than 19 digits make
                    // parseLong throw, and "0" gives a zero period that Timer.schedule rejects;
                    // both reach the catch and show the integer message. E.g. "15" gives a period
                    // of 15000 ms with the first refresh at once.
                    Long longAutoRefreshInterval = Long.parseLong(txtAutoRefresh.getText().trim());
                    AutoRefreshObj.timer.cancel();
                    AutoRefreshObj.startAutoRefresh(longAutoRefreshInterval.intValue());
                } catch (Exception e) {
                    CustomOptionPane.showMessageDialog(null, "Refresh time interval must be an integer.", "ERROR", JOptionPane.ERROR_MESSAGE, txtAutoRefresh);
                    return;
                }
            }
        }

    }
    //Functions for respective button function

    public void eventUpdate(int selectedRow) {
        // Opens the edit window for the selected row; it refuses with a message when the table is
        // empty, then when nothing is selected, in that order.
        Log.debugLog(className, "eventUpdate", "", "", "Method called. selectedRow = " + selectedRow);
        if (tableModelForSrc.vector.size() == 0) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is present so cannot perform Update operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (selectedRow == -1) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is selected so cannot perform Update operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            new EditSyncPointGUI(this, urlCodeBase, false, tableModelForSrc.vector.get(selectedRow), selectedRow, testRunData, userName, scenarioName, testNum, progressBar).showEditSyncPointGUI();
        }
    }

    public void eventDeleteReleaseActivateInactivate(String status) {
        // Builds one change line for the selected sync point from its table cells and the given
        // status code, then sends it on a new thread. The five change buttons stay disabled until
        // that thread has handled the servlet reply, so they cannot start a second change
        // meanwhile.
        Log.debugLog(className, "eventDeleteReleaseActivateInactivate", "", "", "Method called. Status = " + status);
        btnAdd.setEnabled(false);
        btnUpdate.setEnabled(false);
        btnDelete.setEnabled(false);
        btnRelease.setEnabled(false);
        btnStatus.setEnabled(false);
        
        // Layout: SYNC_POINT, group, type code, name, status, percentage, release target and
        // scripts, joined by single spaces; e.g. group G1, type Start Transaction, name SP1,
        // status 90, percentage "50%", target 10 and scripts S1 give "SYNC_POINT G1 0 SP1 90 50 10
        // S1".
        String valueOfChangeLine = "SYNC_POINT";
        String separator = " ";
        valueOfChangeLine += separator;
        // The selected view row is used directly; the sync point table has no sorter, so it is
        // also the model row.
        String group = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 0).toString();
        valueOfChangeLine += group;
        valueOfChangeLine += separator;
        String type = "";

        // The type label shown in column 1 is turned back into its code: Start Transaction 0,
        // Start Page 1, Start Script 2, Start SyncPoint 3. Any other label leaves the code empty,
        // which puts two separators next to each other.
        if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 1).toString().equals("Start Transaction")) {
            type = "0";
        }

        if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 1).toString().equals("Start Page")) {
            type = "1";
        }

        if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 1).toString().equals("Start Script")) {
            type = "2";
        }

        if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 1).toString().equals("Start SyncPoint")) {
            type = "3";
        }
        valueOfChangeLine += type;
        valueOfChangeLine += separator;
        String name = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 2).toString();
        valueOfChangeLine += name;
        valueOfChangeLine += separator;
        valueOfChangeLine += status;
        valueOfChangeLine += separator;
        String participatingVuserPct = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 4).toString();
        // Remove the trailing '%' from the participating vuser percentage
        if (participatingVuserPct.contains("%")) {
            // Cuts at the last '%': in "50%" it is at index 2, so the value becomes "50".
            participatingVuserPct = participatingVuserPct.substring(0,participatingVuserPct.lastIndexOf("%"));
        }
        valueOfChangeLine += participatingVuserPct;
        valueOfChangeLine += separator;
        String ReleaseTargetVusers = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 5).toString();
        valueOfChangeLine += ReleaseTargetVusers;
        valueOfChangeLine += separator;
        String scripts = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 10).toString();
        valueOfChangeLine += scripts;

        // The list holds only this one line, so the size check below always passes and arrTemp has
        // one element.
        ArrayList<String> list = new ArrayList<String>();
        list.add(valueOfChangeLine);

        if (list.size() > 0) {
            final String arrTemp[] = new String[list.size()];
            for (int i = 0; i < arrTemp.length; i++) {
                arrTemp[i] = list.get(i);
            }
            // 91 is the code eventDelete passes; marking it makes the refresh after the change
            // select the first row instead of the old index.
            if (status.equals("91")) {
                isDeleteOperation = true;
            }

            Runnable r = new Runnable() {

                @Override
                public void run() {
                    // The progress bar is reused only when its owner is this frame, named
                    // "SyncPoint" in the constructor; otherwise a new one owned by mainFrame is
                    // made.
                    if (!progressBar.getOwner().getName().equals("SyncPoint")) {
                        progressBar = new ProgressBar(mainFrame, -1, "");
                    }

                    progressBar.setLabelMsg("Applying run time changes. Please wait...");
                    progressBar.setVisible(true);
                    ServletReport report = new ServletReport();
                    StringBuffer stringBuffer = new StringBuffer();
                    // Of the returned array, element 2 is stored as the scenario properties of
                    // testRunData and element 1 is text that is shown to the user when longer than
                    // one character.
                    Object objects[] = report.applyRunTimeChanges(urlCodeBase, "../NetstormServlet", arrTemp, userName, testNum, "TestRun/" + testNum + "/" + scenarioName, true, "", "", "", stringBuffer);

                    testRunData.globalScenarioProp = (Properties) objects[2];
                    progressBar.setVisible(false);
                    if (objects[1].toString().length() > 1) {
                        JOptionPane.showMessageDialog(null, objects[1].toString(), "RunTime Change Status.", JOptionPane.INFORMATION_MESSAGE);
                    }
                    btnAdd.setEnabled(true);
                    btnUpdate.setEnabled(true);
                    btnDelete.setEnabled(true);
                    btnRelease.setEnabled(true);
                    btnStatus.setEnabled(true);
                    stringBuffer.setLength(0);
                    // The refresh runs on this same worker thread, after the buttons are enabled
                    // again, so the tables show the sync points as they are after the change.
                    RefreshData(stringBuffer);
                }
            };
            Thread t = new Thread(r);
            t.start();
        }
    }

    public void eventDelete(int selectedRow) {
        // Same checks as eventUpdate, then sends the change with status code 91.
        Log.debugLog(className, "eventDelete", "", "", "Method called. selectedRow = " + selectedRow);
        if (tableModelForSrc.vector.size() == 0) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is present so cannot perform Delete operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (selectedRow == -1) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is selected so cannot perform Delete operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            eventDeleteReleaseActivateInactivate("91");
        }
    }

    public void eventRelease(int selectedRow) {
        // Same checks as eventUpdate, then sends the change with status code 90.
        Log.debugLog(className, "eventRelease", "", "", "Method called. selectedRow = " + selectedRow);
        if (tableModelForSrc.vector.size() == 0) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is present so cannot perform Release operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (selectedRow == -1) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is selected so cannot perform Release operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            eventDeleteReleaseActivateInactivate("90");
        }
    }

    public void eventActivateInactivate(int selectedRow) {
        // The code sent depends on the Active cell: "Yes" sends 0, anything else 1, matching the
        // button text set from the same cell.
        Log.debugLog(className, "eventActivateInactivate", "", "", "Method called. selectedRow = " + selectedRow);
        if (tableModelForSrc.vector.size() == 0) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is present so cannot perform this operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (selectedRow == -1) {
            JOptionPane.showMessageDialog(null, "No SyncPoint Record is selected so cannot perform this operation.", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 3).toString().equals("Yes")) {
                eventDeleteReleaseActivateInactivate("0");
            } else {
                eventDeleteReleaseActivateInactivate("1");
            }
        }
    }

    public void eventRefresh() {
        // Runs RefreshData on a new thread named "refreash" instead of the event thread that
        // delivered the click; RefreshData is synchronized, so a refresh started while another
        // runs waits for it.
        Log.debugLog(className, "eventRefresh", "", "", "Method called.");
        Runnable r = new Runnable() {

            @Override
            public void run() {
                if (!progressBar.getOwner().getName().equals("SyncPoint")) {
                    progressBar = new ProgressBar(mainFrame, -1, "");
                }
                progressBar.setLabelMsg("Refreshing SyncPoint(s) data. Please wait....");
                progressBar.setVisible(true);
                StringBuffer stringBuffer = new StringBuffer();
                RefreshData(stringBuffer);
            }
        };
        Thread t = new Thread(r, "refreash");
        t.start();
    }

    /*
     * Function Description: MyTableModel holds the SyncPoint records, it is sub class of DefaultTable model on which JTable
     * is depends for filling its data
     * and other table propertied.
     */
    class MyTableModel extends DefaultTableModel {
        /**
         * Column names come from syncPointFileData when the table is built; rows live in vector
         * instead of the DefaultTableModel storage, which is why each accessor below is
         * overridden.
         */
        private String[] columnName = null;
        public Vector<String[]> vector = null;//Vector for holding results Data

        // Constructors to set the Column Name of Table
        public MyTableModel(String[] columnName) {
            vector = new Vector<String[]>();
            this.columnName = columnName;
        }

        @Override
        public void fireTableDataChanged() {
            try {
                // Keeps the selection index across the data change and updates the
                // Activate/Inactivate text from the Active cell. An index past the new rows makes
                // setRowSelectionInterval throw, and the empty catch drops that, leaving no
                // selection.
                int selectedRow = dataTableForSrc.getSelectedRow();
                super.fireTableDataChanged();
                if (selectedRow != -1) {
                    dataTableForSrc.setRowSelectionInterval(selectedRow, selectedRow);
                    if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 3).toString().equals("Yes")) {
                        btnStatus.setText("Inactivate");
                    } else {
                        btnStatus.setText("Activate");
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getColumnCount() {
            return columnName.length;
        }

        @Override
        public int getRowCount() {
            // The null check covers calls made while the DefaultTableModel constructor runs,
            // before vector is assigned.
            return (vector == null) ? 0 : vector.size();
        }

        @Override
        public String getColumnName(int x) {
            return columnName[x];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            String temp[] = vector.get(rowIndex);
            return temp[columnIndex];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        // Function foe Setting Sync Point data into model of table
        public void setDataForSyncPoints(SyncPointFileData localFileData, int startIndex) {
            // Copies objects from startIndex to the end into eleven-slot arrays, skipping any
            // whose Active value trims to "Deleted", and appends them to vector; e.g. five objects
            // with one marked Deleted give four rows. Appending means a full reload needs vector
            // cleared first.
            Vector<String[]> tempVectorFirst = new Vector<String[]>(); // For first table
            String temp[] = null;
            ArrayList listSynpointObject = new ArrayList(localFileData.getListOfObject().subList(startIndex,
                    localFileData.getListOfObject().size()));
            for (int i = 0; i < listSynpointObject.size(); i++) {
                temp = new String[11];
                SyncPointLogRow syncPointLogRow = (SyncPointLogRow) listSynpointObject.get(i);
                // Deleted entries are skipped, so row indexes in vector need not match indexes in
                // the object list.
                if (!syncPointLogRow.getActive().trim().equals("Deleted")) {

                    temp[0] = syncPointLogRow.getGroupName() + "";
                    temp[1] = syncPointLogRow.getType() + "";
                    temp[2] = syncPointLogRow.getName() + "";
                    temp[3] = syncPointLogRow.getActive() + "";
                    temp[4] = syncPointLogRow.getParcipatingVuserPct() + "";
                    temp[5] = syncPointLogRow.getReleaseTargetVuser() + "";
                    temp[6] = syncPointLogRow.getCurrentVuser() + "";
                    temp[7] = syncPointLogRow.getReleaseCountValue() + "";
                    temp[8] = syncPointLogRow.getReleaseTimeValue() + "";
                    temp[9] = syncPointLogRow.getReleaseReason() + "";
                    temp[10] = syncPointLogRow.getListScripts() + "";
                    tempVectorFirst.add(temp);
                }
            }
            vector.addAll(tempVectorFirst);
        }
    }

    /*
     * Function Description: MyTableModel2 is sub class of DefaultTable model
     * and contains information od Run Time History.
     */
    class MyTableModel2 extends DefaultTableModel {
        private String[] columnName = null;
        /**
         * Rows are String arrays whose first three slots are shown and whose slot 3 holds the
         * event's index in logFileData.
         */
        public Vector<String[]> vector2 = null;//Vector for holding results Data

        // Constructors to set the Column Name of Table
        public MyTableModel2(String[] columnName) {
            vector2 = new Vector<String[]>();
            this.columnName = columnName;
        }

        @Override
        public void fireTableDataChanged() {
            try {
                // Besides keeping the selection index as MyTableModel does, it calls updateBtn on
                // the event viewer once one has been opened.
                int selectedRow = dataTableForSrc2.getSelectedRow();
                super.fireTableDataChanged();
                if (selectedRow != -1) {
                    dataTableForSrc2.setRowSelectionInterval(selectedRow, selectedRow);
                }

                if (eventViewer != null) {
                    eventViewer.updateBtn();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getColumnCount() {
            return columnName.length;
        }

        @Override
        public int getRowCount() {
            return (vector2 == null) ? 0 : vector2.size();
        }

        @Override
        public String getColumnName(int x) {
            return columnName[x];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            String temp[] = vector2.get(rowIndex);
            return temp[columnIndex];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        // Function for Filling inforamtion into second panel i,e RunTime History
        public void setDataForSyncEvents(LogFileData localFileData, int startIndex) {
            // Walks the events from startIndex, keeps those isAddRowData matches to the selected
            // sync point, and appends one array per match. Slot 3 holds startIndex + i, the
            // event's position in the full list; e.g. start 40 and i 2 give 42, which the double
            // click handler uses to fetch that event. Only field counts 8 and 9 fill an array.
            Vector<String[]> tempVector = new Vector<String[]>();
            String temp[] = null;
            ArrayList listEventObject = new ArrayList(localFileData.getListOfObject().subList(startIndex,
                    localFileData.getListOfObject().size()));
            for (int i = 0; i < listEventObject.size(); i++) {
                temp = null;
                if (localFileData.getNumOfFields() == 9) {
                    temp = new String[7];
                    EventLogRow eventLogRow = (EventLogRow) listEventObject.get(i);
                    if (!isAddRowData(eventLogRow.getListAttributeValues())) {
                        continue;
                    } else {
                        temp[0] = eventLogRow.getTimeStamp();
                        temp[1] = eventLogRow.getAbsoluteTime();
                        temp[2] = eventLogRow.getDesc();
                        temp[3] = startIndex + i + "";
                    }
                } else if (localFileData.getNumOfFields() == 8) {
                    temp = new String[7];
                    EventLogRow eventLogRow = (EventLogRow) listEventObject.get(i);
                    if (!isAddRowData(eventLogRow.getListAttributeValues())) {
                        continue;
                    } else {
                        temp[0] = eventLogRow.getTimeStamp();
                        temp[1] = eventLogRow.getAbsoluteTime();
                        temp[2] = eventLogRow.getDesc();
                        temp[3] = startIndex + i + "";
                    }
                }
                tempVector.add(temp);
            }
            vector2.addAll(tempVector);
        }
    }

// This class defines Renderer for SyncPoint and Run Time History tables.

    class ColumnRenderer extends DefaultTableCellRenderer {

        /**
         * True for the history table, false for the sync point table; setTableProp gives each
         * column one of these renderers.
         */
        boolean isForRuntimeHistory = false;

        public ColumnRenderer(boolean isForRuntimeHistory) {
            this.isForRuntimeHistory = isForRuntimeHistory;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object arg0, boolean arg1, boolean arg2, int row, int column) {
            // Starts from the default label, so selection colours and text are kept, and changes
            // only alignment, icon and tooltip.
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, arg0, arg1, arg2, row, column);
            if (!isForRuntimeHistory) {
                // Sync point columns 4 to 8, Participating Vusers Pct through Last release time,
                // are right aligned; the rest are left aligned.
                if (column >= 4 && column <= 8) {
                    label.setHorizontalAlignment(RIGHT);
                } else {
                    label.setHorizontalAlignment(LEFT);
                }
            } else {
                // Column 0 of the history table gets an icon when its text is one of six severity
                // words; any other text sets the icon to null, which also clears an icon left on
                // this reused label by an earlier cell.
                if (column == 0) {
                    ImageIcon icon = null;
                    String text = label.getText();
                    if (text.equals("Critical")) {
                        icon = iconCritical;
                    } else if (text.equals("Major")) {
                        icon = iconMajor;
                    } else if (text.equals("Minor")) {
                        icon = iconMinor;
                    } else if (text.equals("Warning")) {
                        icon = iconWarning;
                    } else if (text.equals("Info")) {
                        icon = iconInfo;
                    } else if (text.equals("Debug")) {
                        icon = iconDebug;
                    }
                    label.setIcon(icon);
                    label.setOpaque(true);
                    label.setIconTextGap(2);
                    label.setHorizontalTextPosition(RIGHT);
                    label.setVerticalTextPosition(CENTER);
                    label.setHorizontalAlignment(LEFT);
                } else {
                    label.setHorizontalAlignment(LEFT);
                }
            }

            // The tooltip repeats the full cell text, so values cut off by the column width can
            // still be read.
            label.setToolTipText(label.getText());
            return label;
        }
    }

    // Mouse Event Handler to show all details of a RunTime History record
    class MouseEventHandler implements MouseListener, MouseMotionListener {

        @Override
        public void mouseClicked(MouseEvent e) {
            // Opens a detail window for the double-clicked history row: the view row becomes a
            // model row, slot 3 of that row gives the event's index in logFileData, and that event
            // is shown.
            if (e.getClickCount() == 2) {
                // A new viewer replaces eventViewer on each double click; its last argument is
                // true when the log has 8 fields.
                eventViewer = new EventViewer(urlCodeBase, dataTableForSrc2, logFileData, logFileData.getNumOfFields() == 8);
                JTable target = (JTable) e.getSource();
                int row = target.rowAtPoint(new Point(e.getX(), e.getY()));
                // The table is sortable, so map the view row to the model row
                row = target.convertRowIndexToModel(row);
                int col = 3;
                if (logFileData.getNumOfFields() == 9) {
                    col = 3;
                }
                int id = Integer.parseInt(target.getModel().getValueAt(row, col) + "");
                String title = mainFrame.getTitle();
                // Drops the last three characters of the window title and appends "Detail"; e.g.
                // "SyncPoint Log" becomes "SyncPoint Detail".
                title = title.substring(0, (title.length() - 3));
                title += "Detail";
                eventViewer.showViewerWindow((EventLogRow) logFileData.getListOfObject().get(id), title, true);
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseDragged(MouseEvent e) {
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            JTable tableView = (JTable) e.getSource();
            // Shows a hand cursor over the history table on every mouse move, as a hint that rows
            // open on double click.
            tableView.setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
        }
    }

    /*
     * Function Description: if user selects Auto refresh checkbox, user has to provide time out for auto refresh and it get called every after that interval from
     * the time
     * it has been applied. Timer is stopped if user deselct the checkbox.
     */
// class for iniatiting Auto refresh timer, auto refresh interval is defined by user from textfiel of Auto Refresh Panel

    class AutoRefresh {

        Toolkit toolkit;
        /**
         * Starts as an unscheduled Timer, so cancel() in closeOperation and the checkbox listener
         * works before the first Apply.
         */
        Timer timer = new Timer();

        public void startAutoRefresh(int seconds) {
            // A new Timer on each start, because a cancelled Timer refuses new tasks; eventApply
            // cancels the old one right before this call.
            timer = new Timer();
            toolkit = Toolkit.getDefaultToolkit();
            // First refresh at once (delay 0), then every seconds * 1000 ms; e.g. the default 10
            // gives 10000 ms.
            timer.schedule(new RefreshIterate(), 0, seconds * 1000);
        }

// class will called on interval specified bytimer.
        class RefreshIterate extends TimerTask {

            @Override
            public void run() {
                // Runs on the Timer's own thread; a Timer runs its tasks one at a time and
                // RefreshData is synchronized, so a slow refresh delays the next run rather than
                // overlapping it.
                if (!progressBar.getOwner().getName().equals("SyncPoint")) {
                    progressBar = new ProgressBar(mainFrame, -1, "");
                }
                progressBar.setLabelMsg("Refreshing SyncPoint(s) data. Please wait....");
                progressBar.setVisible(true);
                StringBuffer stringBuffer = new StringBuffer();
                RefreshData(stringBuffer);
            }
        }
    }

    /**
     * Registered on both models but does nothing; selection and button updates happen in the
     * models' fireTableDataChanged instead.
     */
    @Override
    public void tableChanged(TableModelEvent tme) {

    }
    //This function is for set mouselistnener on Synpoint table. It selects the clicked sync point record, opens the edit window on double click and applies filter on
    //second table to show all events and description related to that sync point.

    @Override
    public void mouseClicked(MouseEvent arg0) {
        // Takes the filter from the row the click selected; with single selection and no sorter,
        // that view row also indexes vector.
        SyncPointGroupName = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 0).toString();
        SyncPointType = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 1).toString();
        SyncPointName = dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 2).toString();
        if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 3).toString().equals("Yes")) {
            btnStatus.setText("Inactivate");
        } else {
            btnStatus.setText("Activate");
        }

        // A double click outside offline mode opens the edit window for the clicked row with its
        // array and index; the filter is reapplied in either case.
        if (!testViewMode.equals("offline")) {
            if (arg0.getClickCount() == 2) {
                // Call Edit Sync Point Data, based on Sycn Point next panel data get changed.
                if (!testViewMode.equals("offline")) {
                    new EditSyncPointGUI(this, urlCodeBase, false, tableModelForSrc.vector.get(dataTableForSrc.getSelectedRow()), dataTableForSrc.getSelectedRow(), testRunData, userName, scenarioName, testNum, progressBar).showEditSyncPointGUI();
                }
            }
        }
        ApplyFilter();
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
    }

    @Override
    public void run() {
        // First load, in the order each step needs: getSyncPointData sets the column names the
        // sync point model is built with, showSyncPointWindow creates both tables and models, and
        // only then can the set methods fill them. The first sync point is then selected and
        // becomes the filter.
        Log.debugLog(className, "run", "", "", "Method called");
        StringBuffer stringBuffer = new StringBuffer("");
        progressBar.setLabelMsg("Loading SyncPoint(s) Data. Please Wait.....");
        progressBar.setVisible(true);
        if (getSyncPointData(stringBuffer) == false) {
            closeOperation();
        }
        stringBuffer.setLength(0);
        // This read also sets vecSize to 0 on a first load, so setTableDataForSyncPointEvents
        // below offers every event to the filter.
        getSyncPointEventData(stringBuffer);
        showSyncPointWindow();
        progressBar.setVisible(false);
        stringBuffer.setLength(0);
        if (!setTableDataForSyncPoints(stringBuffer)) {
            Log.debugLog(className, "run()", "", "", "SyncPoint table's data can't be filled.");
            return;
        }
        stringBuffer.setLength(0);
        if (!setTableDataForSyncPointEvents(stringBuffer)) {
            Log.debugLog(className, "run()", "", "", "Event Log table's data can't be filled.");
            return;
        }

        // With no rows the filter fields stay empty, so isAddRowData rejects every event and the
        // history table stays empty.
        if (tableModelForSrc.vector.size() != 0) {
            String[] temp = tableModelForSrc.vector.get(0);
            SyncPointGroupName = temp[0];
            SyncPointType = temp[1];
            SyncPointName = temp[2];
            try {
                dataTableForSrc.setRowSelectionInterval(0, 0);
            } catch (Exception exception) {
            }
            // Reapplied after the selection is set, since the events filtered in above were
            // matched while the filter names were still empty.
            ApplyFilter();
            if (dataTableForSrc.getValueAt(dataTableForSrc.getSelectedRow(), 3).toString().equals("Yes")) {
                btnStatus.setText("Inactivate");
            } else {
                btnStatus.setText("Activate");
            }

        }
    }
}
