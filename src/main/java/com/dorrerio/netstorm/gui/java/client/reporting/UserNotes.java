/*
 * Shows a test run's user notes in a window and lets non-observer users add, update and delete
 * them. The notes come from user_notes.dat on the server, read through ServletReport. Each
 * pipe-separated line becomes an eight-element Object array in arrUserNotesAllDetails, and a
 * six-column table is built from those arrays. Row i of the table and element i of the list must
 * stay aligned, because the renderers, editors, row sizing, counting and deletion all index both
 * by the same number. Saving writes the list to a local temp file, uploads it and any attachments,
 * prunes unreferenced attachments, then replaces this window with a freshly loaded one.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.TableLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.ProgressBar;
import pac1.Bean.rptUtilsBean;

import pacServletClient.ServletReport;

/**
 * Frame holding the notes table and its action buttons; state is kept in fields set by the
 * constructor and by getData, and the methods read those fields directly.
 */
public class UserNotes extends JFrame{
  private final String className = "UserNotes";
  /**
   * When true, the caller's overlaysButton sits between Update and Close, and the flag is handed
   * on to the replacement window that saveNotesFile opens.
   */
  public boolean isoverlays=false;
  private JButton overlaysButton;
  private JButton buttAdd;
  private JButton buttDelete;
  private JButton buttUpdate;
  private JButton buttCancel;
  public JTable dataTable;
  public UserNotesTableModel tableModel;
  URL urlCodeBase;
  String testRunNum;
  String userName;
  String groupName;
  String userType;
  /**
   * Each element is Object[8]: 0 created on, 1 last modified, 2 user name, 3 about, 4 and 5
   * placeholders, 6 comma-separated attachment names ("" when none), 7 the comment with real
   * newlines and pipes.
   */
  public ArrayList arrUserNotesAllDetails;
  /**
   * Local paths that saveNotesFile uploads as attachments; this class only reads the list, and it
   * is public so other classes can fill it.
   */
  public ArrayList attachFilePath = new ArrayList();
  /**
   * Used as a plain string prefix for "user_notes.dat" and "userNotesN.html", so it must end with
   * a path separator.
   */
  String tempFilePath;
  public String columnName[] = {"","Created On","User Name","About","Attachments","Comments"};
  String serverName;
  /**
   * At most one add/edit window is referenced at a time: Add disposes the previous one, and Update
   * refuses to open another while this is set.
   */
  UserNotesAddEdit userNotesAdd = null;
  public ProgressBar objProgressBar;
  String title;
  String callFrom;
  String servletPath = "";
  String attachmentPath = "";
  javax.swing.ImageIcon imageLogo;
  public java.net.URL imageURL = null;
  private javax.jnlp.BasicService basicService;

  /**
   * Copies the arguments, picks servlet and asset paths by caller, then init builds the UI, which
   * includes reading the notes from the server. Any exception is logged and leaves the frame
   * partly built, for example a null callFrom stops before init runs.
   */
  public UserNotes(URL codeBase, String testRun, String tUserName, String tUserType, String tGroupName
      , String tTempFilePath, String tServerName, String testRunTitle, String tCallFrom
      , javax.jnlp.BasicService basicService, boolean isoverlays, JButton overlaysButton)
  {
    try{
      Log.debugLog(className, "Constructor", "", "", "Method Start" );
      urlCodeBase = codeBase;
      testRunNum = testRun;
      userName = tUserName;
      userType = tUserType;
      groupName = tGroupName;
      tempFilePath = tTempFilePath; 
      serverName = tServerName;
      title = testRunTitle;
      callFrom = tCallFrom;
      this.isoverlays = isoverlays;
      this.basicService = basicService;
      
      // Pages opened from "Analysis" climb one fewer directory; for testRun "1234" the attachment
      // path is "../../logs/TR1234/user_notes/attachments/" here and
      // "../../../logs/TR1234/user_notes/attachments/" otherwise.
      if(callFrom.equals("Analysis")){
        servletPath = "../NetstormServlet";
        attachmentPath = "../../logs/TR" + testRun + "/user_notes/attachments/";
        imageLogo = new javax.swing.ImageIcon(getURL("../images/logo.png"));
        imageURL = new java.net.URL(codeBase + "../images/logo_TitleIcon.png");
      }else{
        servletPath = "../../NetstormServlet";      
        attachmentPath = "../../../logs/TR" + testRun + "/user_notes/attachments/";   
        imageLogo = new javax.swing.ImageIcon(getURL("../../images/logo.png"));
        imageURL = new java.net.URL(codeBase + "../../images/logo_TitleIcon.png");
      }
      // Must exist before init, because getData inside init appends to it.
      arrUserNotesAllDetails = new ArrayList();
      this.setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(imageURL));
      this.setTitle(testRunTitle + " - User Notes");
      // Stored before init because setActionButtons, reached from init, adds this button to the
      // panel.
      if(this.isoverlays){setOverlaysButton(overlaysButton);}
      init();
    }catch(Exception e){
      Log.stackTraceLog(className, "UserNotes Constructor", "", "", "Exception-", e);
    }
  }

  public void setOverlaysButton(JButton overlaysButton){
  	this.overlaysButton=overlaysButton;
  }
  
  /**
   * Sizes the frame to a percentage of the screen and centers it; on 1920x1080 with (90, 70) the
   * size is 1728x756 at (96, 162).
   */
  public void setScreenSize(int nWidht,int nHeight){
    try{
      Log.debugLog(className, "setScreenSize", "", "", "Method Start" );
      Dimension dFullScreen = Toolkit.getDefaultToolkit().getScreenSize();
      int w = (dFullScreen.width * nWidht) / 100;
      int h = (dFullScreen.height * nHeight)/100;    
      int x = (dFullScreen.width - w) / 2;
      int y = (dFullScreen.height - h) / 2;
      this.setSize(w, h );
      this.setLocation(x, y);
    }catch(Exception e){
      Log.stackTraceLog(className, "setScreenSize", "", "", "Exception-", e);
    }
  }

  public void setVisible(boolean flag){
    super.setVisible(flag);
  }

  /**
   * Builds the frame: close handling, progress bar, size, then the table panel in the center and
   * the buttons below. setMainPanel performs the server read, so this runs synchronously on the
   * network.
   */
  public void init()
  {	    	  
    try{
      Log.debugLog(className, "init", "", "", "Start method");
      // Closing from the title bar does the same as the Close button: temp HTML pages are removed
      // before the frame is disposed.
      this.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          deleteTemporaryFiles();
          dispose();
        }
      });
      // Shared by the delete worker and saveNotesFile, which shows progress text and hides it when
      // done or on an exception.
      objProgressBar = new ProgressBar(this, -1, "");
      setScreenSize(90, 70);   
      setState(Frame.NORMAL);
      setResizable(false);
      JPanel topPanel = setMainPanel(); 
      JPanel actionPanel = setActionButtons();
      Container contentPane = super.getContentPane();
      contentPane.setLayout(new BorderLayout());    
      contentPane.add(topPanel,BorderLayout.CENTER);
      contentPane.add(actionPanel,BorderLayout.SOUTH);  
    }catch(Exception e){
      Log.stackTraceLog(className, "init", "", "", "Exception-", e);
    }
  }

  /**
   * Loads the notes, builds the table and wraps it with TableLookAndFeel. If FillTable returns
   * null, a bare panel is returned and dataTable stays null, which later button handlers depend
   * on.
   */
  private JPanel setMainPanel(){
    try{
      Log.debugLog(className, "setMainPanel", "", "", "Start method");
      JPanel notesPanel = new JPanel(new BorderLayout()); 
      JPanel notesPanelInner = new JPanel(new BorderLayout());
      
      notesPanelInner.setBackground(NSColor.leftPanelcolor());
      notesPanelInner.setBorder(new LineBorder(NSColor.rightPanelcolor(),2, true));
      notesPanel.setBackground(NSColor.leftPanelcolor());
      notesPanel.setFont(NSColor.mediumFont());
      
      getData(); 
      Object[][] rowData = FillTable();
      // Null only when FillTable caught an IOException; no notes at all gives a zero-row array and
      // an empty table, not this branch.
      if(rowData==null){
        Log.errorLog(className, "createTable", "", "", "Data is coming Null");
        return notesPanel;
      }else{
        tableModel = null;
        tableModel = new UserNotesTableModel(rowData,columnName);
        dataTable = new JTable(tableModel);
        // setTableProp returns null if it throws, so dataTable can end up null here.
        dataTable = setTableProp(dataTable);
        // The model listens to its own changes and to selection changes of the table.
        tableModel.addTableModelListener(tableModel);
        dataTable.getSelectionModel().addListSelectionListener(tableModel);
        dataTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        TableLookAndFeel lookAndFeel = new TableLookAndFeel(urlCodeBase, dataTable, basicService, "  Available Notes");
        return lookAndFeel.createComponent();
      }			
    }catch(Exception e){
      Log.stackTraceLog(className, "setMainPanel", "", "", "Exception-", e);
      return new JPanel();
    }
  }

  /**
   * Builds the bottom button row and wires its listeners. Observers get only Close; other user
   * types get Add, Delete, Update, the optional overlays button and Close.
   */
  private JPanel setActionButtons(){
    try{
      Log.debugLog(className, "setActionButtons", "", "", "Start method");
      JPanel actionPanel = new JPanel();
      actionPanel.setBackground(NSColor.leftPanelcolor());

      GridBagLayout gridBag = new GridBagLayout();
      // Minimum sizes for the first two grid rows and columns: 0 and 7 pixels.
      gridBag.rowHeights = new int[]{0,7};
      gridBag.columnWidths = new int[]{0, 7};
      actionPanel.setBackground(NSColor.leftPanelcolor());
      actionPanel.setLayout(gridBag);
      
      Border btnBorder = BorderFactory.createRaisedBevelBorder();
      Dimension btnSiz = new Dimension(65,20);

      GridBagConstraints gridBagCons;
      gridBagCons = new GridBagConstraints();

      if(!userType.equals("Observers")){
        gridBagCons = new GridBagConstraints();
        // Add and Close both carry weight 0.48 and are anchored toward the middle (EAST and WEST),
        // so the spare width is split on the outside and the buttons stay grouped in the center.
        gridBagCons.weightx = 0.48;
        gridBagCons.anchor = GridBagConstraints.EAST;
        gridBagCons.insets = new Insets(10,10,10,5);
        gridBagCons.gridy = 0;
        gridBagCons.gridx = 0;
        buttAdd = new JButton("Add");	
        actionPanel.add(buttAdd, gridBagCons);	
        buttAdd.setBorder(btnBorder);
        buttAdd.setFont(NSColor.mediumPlainFont());
        buttAdd.setPreferredSize(btnSiz);
        buttAdd.setBackground(NSColor.buttonBgColor());
        buttAdd.setForeground(NSColor.buttonFgColor());
        buttAdd.setToolTipText("Add new note");
                
        gridBagCons = new GridBagConstraints();
        gridBagCons.weightx = 0.02;
        gridBagCons.anchor = GridBagConstraints.CENTER;
        gridBagCons.insets = new Insets(10,0,10,0);
        gridBagCons.gridy = 0;
        gridBagCons.gridx = 1;
        buttDelete = new JButton("Delete");	
        actionPanel.add(buttDelete, gridBagCons);	
        buttDelete.setFont(NSColor.mediumPlainFont());
        buttDelete.setBorder(btnBorder);
        buttDelete.setPreferredSize(btnSiz);
        buttDelete.setBackground(NSColor.buttonBgColor());
        buttDelete.setForeground(NSColor.buttonFgColor());
        buttDelete.setToolTipText("Delete selected note(s)");
              
        gridBagCons = new GridBagConstraints();
        gridBagCons.weightx = 0.02;
        gridBagCons.anchor = GridBagConstraints.CENTER;
        gridBagCons.insets = new Insets(10,0,10,5);
        gridBagCons.gridy = 0;
        gridBagCons.gridx = 2;
        buttUpdate = new JButton("Update");	
        actionPanel.add(buttUpdate, gridBagCons);	
        buttUpdate.setFont(NSColor.mediumPlainFont());
        buttUpdate.setBorder(btnBorder);
        buttUpdate.setPreferredSize(btnSiz);	
        buttUpdate.setBackground(NSColor.buttonBgColor());
        buttUpdate.setForeground(NSColor.buttonFgColor());
        buttUpdate.setToolTipText("Update selected note");
        
        if(isoverlays){
        	gridBagCons = new GridBagConstraints();
            gridBagCons.weightx = 0.02;
            gridBagCons.anchor = GridBagConstraints.CENTER;
            gridBagCons.insets = new Insets(10,0,10,5);
            gridBagCons.gridy = 0;
            gridBagCons.gridx = 3;
            actionPanel.add(overlaysButton, gridBagCons);	
            overlaysButton.setFont(NSColor.mediumPlainFont());
            overlaysButton.setBorder(btnBorder);
            overlaysButton.setPreferredSize(btnSiz);	
            overlaysButton.setBackground(NSColor.buttonBgColor());
            overlaysButton.setForeground(NSColor.buttonFgColor());
            overlaysButton.setToolTipText("Update selected note");
        }
        
        gridBagCons = new GridBagConstraints();
        gridBagCons.weightx = 0.48;
        gridBagCons.anchor = GridBagConstraints.WEST;
        gridBagCons.insets = new Insets(10,0,10,10);
        gridBagCons.gridy = 0;
        // Close takes the column after the last button: 4 with the overlays button, 3 without.
        if(isoverlays){
        	gridBagCons.gridx = 4;
        }else{
        	gridBagCons.gridx = 3;
        }
      }else{
        // Observers see Close alone, centered with all the horizontal weight.
        gridBagCons.weightx = 1;
        gridBagCons.anchor = GridBagConstraints.CENTER;
        gridBagCons.insets = new Insets(10,0,10,0);
        gridBagCons.gridy = 0;
        gridBagCons.gridx = 1;
      }
      // Close is placed with whichever constraints the branch above left in gridBagCons.
      buttCancel = new JButton("Close");	
      actionPanel.add(buttCancel, gridBagCons);	
      buttCancel.setFont(NSColor.mediumPlainFont());
      buttCancel.setBorder(btnBorder);
      buttCancel.setPreferredSize(btnSiz);
      buttCancel.setBackground(NSColor.buttonBgColor());
      buttCancel.setForeground(NSColor.buttonFgColor());
      buttCancel.setToolTipText("Close user notes management screen");

      /*call  when click on the close button */
      buttCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          Log.debugLog(className, "setActionButtons action performed", "", "", "clicked on Close button");
          deleteTemporaryFiles();
          dispose();
        }
      });
      // Listeners are attached only for non-observers, since the other buttons are not created for
      // observers.
      if(!userType.equals("Observers")){
        buttAdd.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {            
            Log.debugLog(className, "setActionButtons action performed", "", "", "clicked on Add button");
            // Disposes any earlier add/edit window so only one stays referenced; row -1 tells
            // UserNotesAddEdit that this is a new note.
            if(userNotesAdd != null){
              userNotesAdd.dispose();
            }
            Log.debugLog(className, "setActionButtons action performed", "", "", "open add note window");
            userNotesAdd = new UserNotesAddEdit(urlCodeBase, testRunNum, userName, userType, groupName, tempFilePath, "Add", -1, UserNotes.this, serverName, title, callFrom );          	
            userNotesAdd.setVisible(true);
            userNotesAdd.setResizable(true);
          }
        }); 
        buttDelete.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            Log.debugLog(className, "setActionButtons action performed", "", "", "clicked on Delete button");
            int numNotes = getNumNotesSelected();
            Log.debugLog(className, "setActionButtons", "", "", "Number of selected Notes = "+numNotes);
            if(numNotes< 1){
              JOptionPane.showMessageDialog(null, "Please select one or more notes to be deleted.", 
                  "Delete Note(s)", JOptionPane.YES_OPTION);
              buttDelete.setEnabled(true);
            }
            // The deletion runs on a new thread so the confirm dialog and progress bar do not hold
            // up event dispatch; deleteNote hands each removal back to the event thread.
            Runnable r = new Runnable()
            { 
              public void run()
              {
                boolean confirmDelete = true;
                boolean deleted = false;
                int disp = -1;
                String rowNoti = "";
                // The bound is re-read each pass because removals shrink the list. After a removal
                // row is decremented so the row that shifted into that index is checked next: with
                // rows 1 and 2 checked, row 1 is removed, the loop returns to index 1 and removes
                // the former row 2.
                for(int row = 0; row < arrUserNotesAllDetails.size(); row++){
                  if(dataTable.getValueAt(row, 0).toString().equals("true"))
                  {
                    rowNoti =  dataTable.getValueAt(row, 1).toString();
                    // Confirmation is asked once, at the first checked row, and that answer
                    // applies to every later checked row.
                    if(confirmDelete){
                      disp = JOptionPane.showConfirmDialog(UserNotes.this, 
                          "Are you sure to delete selected note(s)?\nNote: If you delete the note(s) then all document(s)\nattached with these note(s) will also be deleted\n"
                          + "unless the attachment(s) are not attached with any other note.",
                          "Message", JOptionPane.YES_OPTION);
                      confirmDelete = false;
                    }
                    if(disp == JOptionPane.YES_OPTION)
                    {
                      if(!objProgressBar.isVisible()){
                        objProgressBar.setLabelMsg("Deleting notes. Please Wait.....");
                        objProgressBar.setVisible(true);
                      }
                      StringBuffer errorMsg = new StringBuffer();
                      boolean noteDeleted = deleteNote(row);
                      row--;
                      if(!noteDeleted)
                      {
                        objProgressBar.setVisible(false);
                        JOptionPane.showMessageDialog(UserNotes.this, "Error in deleting Note(s). "+errorMsg.toString(), 
                            "Note Delete", JOptionPane.INFORMATION_MESSAGE);
                      }else{
                        deleted = true;
                      }
                    }
                  }	
                }
                // Saving happens only when at least one removal succeeded; saveNotesFile writes
                // the shortened list and replaces this window.
                if(deleted)
                {
                  boolean saved = saveNotesFile();
                  objProgressBar.setVisible(false);
                  if(saved)
                    JOptionPane.showMessageDialog(UserNotes.this, "Note(s) deleted successfully",
                        "Note Delete", JOptionPane.INFORMATION_MESSAGE);
                  else
                    JOptionPane.showMessageDialog(UserNotes.this, "Error in deleting Note(s). Notes file could not be saved on the server.",
                        "Note Delete", JOptionPane.INFORMATION_MESSAGE);
                }
              }
            };
            Thread t = new Thread(r);
            t.start();
            buttDelete.setEnabled(true);
          }
        });    
        // While userNotesAdd is set, which follows Add or an earlier Update in this frame, Update
        // only re-shows that window and reports it as open.
        buttUpdate.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            Log.debugLog(className, "setActionButtons action performed", "", "", "clicked on Update button");
            int noNotesSelected = getNumNotesSelected();
            int row = -1;
            Log.debugLog(className, "setActionButtons", "", "", "Number of selected note for update = "+noNotesSelected);
            if(userNotesAdd != null){
              userNotesAdd.setVisible(true);
              JOptionPane.showMessageDialog(null, "Update user note window is already open.");
            }else{
              if(noNotesSelected > 1 ){
                JOptionPane.showMessageDialog(null, "Please select only one note to be updated.", 
                    "Delete Note(s)", JOptionPane.YES_OPTION);
                buttUpdate.setEnabled(true);
              }else if(noNotesSelected < 1){
                JOptionPane.showMessageDialog(null, "Please select any note to be updated.", 
                    "Update Note", JOptionPane.YES_OPTION);
                buttUpdate.setEnabled(true);
              }else{
                // Exactly one row is checked on this path; the scan runs from the last row down
                // and stops at the checked one, leaving row at -1 if none matches.
                for(row = tableModel.getRowCount()-1; row >= 0; row-- ){
                  if(tableModel.getValueAt(row, 0).toString() == "true"){
                    break;
                  }
                }
                if(row < 0){
                  JOptionPane.showMessageDialog(null, "Select a row to update", 
                      "Update Note", JOptionPane.YES_OPTION);
                  return;
                }
                if(userNotesAdd != null){
                  userNotesAdd.dispose();
                }
                Log.debugLog(className, "setActionButtons action performed", "", "", "open update note window");
                // The row index addresses both the table model and arrUserNotesAllDetails, which
                // is why the two must stay aligned.
                userNotesAdd = new UserNotesAddEdit(urlCodeBase, testRunNum, userName, userType, groupName, tempFilePath, "Edit", row, UserNotes.this, serverName, title, callFrom);
                userNotesAdd.setVisible(true);
                userNotesAdd.setResizable(true);
              }
            }
          }
        });      	
      }
      return actionPanel;
    }catch(Exception e){
      Log.stackTraceLog(className, "setMainPanel", "", "", "Exception-", e);
      return new JPanel();
    }
  }

  /**
   * Deletes every .html file in the temp directory, which covers the userNotesN.html pages from
   * makeHtmlFile but leaves user_notes.dat. A missing directory returns quietly; a path that is
   * not a directory makes listFiles return null, and the resulting exception is only logged.
   */
  private void deleteTemporaryFiles()
  {
    try{
      Log.debugLog(className, "deleteTemporaryFiles", "", "", "Start method");
      File fileTempDir = new File(tempFilePath);
      if(!fileTempDir.exists()){
        return;
      }
      File[] tempFileList = fileTempDir.listFiles(new FilenameFilter(){
        public boolean accept(File dir, String name){
          return name.endsWith(".html");
        }
      });
      for(int i=0; i<tempFileList.length; i++){
        File f = new File(tempFileList[i].getAbsolutePath());
        f.delete();
      }
    }catch(Exception e){
      Log.stackTraceLog(className, "deleteTemporaryFiles", "", "", "Exception-", e);
    }
  }

  /**
   * Publishes the in-memory notes in a fixed order: write the local file, make sure the server
   * directory exists, upload, make sure the attachments directory exists, upload attachments,
   * prune, then open a new UserNotes that rereads the server file and dispose this frame and any
   * add/edit window.
   */
  public boolean saveNotesFile(){
    // Only a failed write or upload of user_notes.dat or an exception turns this false.
    boolean success = true;
    try{
      Log.debugLog(className, "saveNotesFile", "", "", "Start method");      
      if(createUserNoteFile()){       
        ServletReport report = new ServletReport();
        StringBuffer errMsg = new StringBuffer();
        String fromFileName;
        String toDir = "/webapps/logs/TR"+testRunNum+"/user_notes";   
        // The directory is created only when missing; the result of createDirs is not checked, so
        // a failure shows up in the upload result instead.
        if(!report.isFileAvailOnServer(urlCodeBase, servletPath, toDir, errMsg)) {         
          report.createDirs(urlCodeBase, servletPath, toDir, userName, groupName);   
        } 
        String toFile = "/webapps/logs/TR"+testRunNum+"/user_notes/user_notes.dat"; 
        fromFileName = tempFilePath+ "user_notes.dat";       
        // Copies the local temp file to the test run's notes path; the "664" and "FILE" arguments
        // are passed through to ServletReport as given.
        Boolean isUploaded = report.FileUpload(urlCodeBase,servletPath,fromFileName, toFile, userName , groupName , "664", "FILE", errMsg);
        Log.debugLog(className, "saveNotesFile", "", "", "FileUpload user_notes.dat result="+isUploaded);
        if(!isUploaded){
          Log.debugLog(className, "saveNotesFile", "", "", "FileUpload user_notes.dat errMsg="+errMsg);          
          success = false;
        }
        
        String destDirAttachments = "/webapps/logs/TR"+ testRunNum + "/user_notes/attachments"; 
        Log.debugLog(className, "saveNotesFile", "", "", "creating attachment directory destDirAttachments = "+destDirAttachments);
        if(!report.isFileAvailOnServer(urlCodeBase, servletPath, destDirAttachments, errMsg)){
          report.createDirs(urlCodeBase, servletPath, destDirAttachments, userName , groupName);
        }
        
        for(int i=0; i<attachFilePath.size(); i++){
          Log.debugLog(className, "saveNotesFile", "", "", "uploading attachment attachFilePath="+attachFilePath.get(i).toString());    
          
          // The file's own name becomes the name on the server: C:\docs\plan.pdf or
          // /home/docs/plan.pdf is stored as plan.pdf.
          String fileAttachee = new File(attachFilePath.get(i).toString()).getName();
          objProgressBar.setLabelMsg("Uploading attachment "+fileAttachee+". Please Wait.....");
          
          // The result of each attachment upload is not read, so success reflects only the notes
          // file.
          report.FileUpload(urlCodeBase,servletPath, attachFilePath.get(i).toString(),destDirAttachments+"/"+ fileAttachee, userName, groupName, "664", "FILE", errMsg);
        }
        // Runs after the uploads and against the current in-memory notes, and only when the
        // server holds those notes. Files no note still names are removed; files named by any
        // note stay.
        if(success)
          deleteUnUsedAttachments();
        
        objProgressBar.setVisible(false);
        // The replacement window reloads everything from the server, so it shows what was actually
        // saved. When the local write fails, this branch is skipped and the current window stays
        // open.
        UserNotes usernotes = new UserNotes(urlCodeBase, testRunNum, userName, userType, groupName, tempFilePath, serverName, title, callFrom, basicService, isoverlays, overlaysButton);
        usernotes.setVisible(true);
        usernotes.setResizable(true);
        if(userNotesAdd != null){
          userNotesAdd.dispose();
        }
        dispose();
      }else{
        success = false;
      }
    }catch(Exception e){
      objProgressBar.setVisible(false);     
      Log.stackTraceLog(className, "saveNotesFile", "", "", "Exception-", e);      
      success = false;
    }
    return success;
  }

  /**
   * Builds the list of attachment names referenced by any note by splitting field 6 on commas,
   * lists the server's attachment directory, and deletes each file whose name matches none of them
   * exactly. The match is case-sensitive. A null listing deletes nothing.
   */
  private void deleteUnUsedAttachments(){
    try{
      Log.debugLog(className, "deleteUnUsedAttachments", "", "", "Start method");     
      ArrayList usedAttachmentList = new ArrayList();
      for(int i=0; i<arrUserNotesAllDetails.size(); i++){
        String attach = ((Object [])arrUserNotesAllDetails.get(i))[6].toString();
        String tempAttach[] = rptUtilsBean.strToArrayData(attach, ",");
        for(int j=0; j<tempAttach.length; j++){
          usedAttachmentList.add(tempAttach[j]);
        }
      }
      ServletReport report = new ServletReport();
      StringBuffer errMsg = new StringBuffer();
      String folderPath = "/webapps/logs/TR"+testRunNum + "/user_notes/attachments/"; 
      String[] attachmentList = report.getSpecificFileList(urlCodeBase, servletPath, folderPath,"",errMsg);	
      if(attachmentList != null)     
        for(int k=0; k<attachmentList.length; k++){
          boolean found = checkAttachment(attachmentList[k],usedAttachmentList);
          if(!found ){
            // The listing holds bare names, so each entry is replaced with its full server path
            // before deletion.
            attachmentList[k] = "/webapps/logs/TR"+testRunNum + "/user_notes/attachments/"+attachmentList[k];
            Log.debugLog(className, "deleteUnUsedAttachments", "", "", "deleting attachment fileName="+attachmentList[k]);     
            report.deleteFile(urlCodeBase, servletPath, attachmentList[k],errMsg);            
          }
        }
    }catch(Exception e){
      Log.stackTraceLog(className, "deleteUnUsedAttachments", "", "", "Exception-", e);
    }
  }

  /**
   * Linear exact-match lookup. An exception returns false, which makes deleteUnUsedAttachments
   * treat that file as unused and delete it.
   */
  private boolean checkAttachment(String fileName, ArrayList usedAttachmentList ){
    try{
      Log.debugLog(className, "checkAttachment", "", "", "Start method");     
      for(int j=0; j<usedAttachmentList.size(); j++){
        if(fileName.equals(usedAttachmentList.get(j).toString())){
          return true;
        }
      }
      return false;  
    }catch(Exception e){
      Log.stackTraceLog(className, "checkAttachment", "", "", "Exception-", e);      
      return false;
    }
  }

  /**
   * Rewrites the local user_notes.dat as a header and one eight-field line per note, with fields 4
   * and 5 always NA and a blank attachment list written as NA. Only the comment is escaped, so the
   * first seven fields must not contain a pipe or a newline. Returns false only when an exception
   * is thrown.
   */
  private boolean createUserNoteFile(){
    Log.debugLog(className, "createUserNoteFile", "", "", "Method starts." );
    try{
      File f = new File(tempFilePath+ "user_notes.dat");
      if(f.exists()){
        f.delete();
      }
      f = new File(tempFilePath+ "user_notes.dat");
      BufferedOutputStream bos11 = new BufferedOutputStream(new FileOutputStream(f));
      PrintWriter pwd = new PrintWriter(bos11);
      String row = "Created ON|Last Modified|User Name|About|Related Graphs|future1|Attachments|Comments";
      pwd.println(row);         
      for(int j =0 ; j< arrUserNotesAllDetails.size() ; j++){
        row = "";
        Object[]userNotesDetails =  (Object[])arrUserNotesAllDetails.get(j); 
        // Escaping keeps each note on one line with eight fields: the comment "a|b\nc" is written
        // as "aPIPE_REPLACED_%7CbNEW_LINE_%09c", and getData reverses both replacements.
        String missingString = userNotesDetails[7].toString().replaceAll("\n", "NEW_LINE_%09");
        String removingPipeChar = missingString.replaceAll("\\|", "PIPE_REPLACED_%7C");
        String attachment = userNotesDetails[6].toString();
        if(attachment.trim().equals(""))attachment = "NA";
        row = userNotesDetails[0].toString() + "|" + userNotesDetails[1].toString() + "|" +userNotesDetails[2].toString()+"|"+userNotesDetails[3].toString()+"|NA|NA|"+ attachment +"|"+removingPipeChar;     
        pwd.println(row); 	        
      }
      // Closing flushes the buffered stream; PrintWriter reports write errors only through
      // checkError, which is not called, so true means no exception while opening or closing.
      pwd.close();
      return true;
    }catch(Exception e){
      Log.stackTraceLog(className, "createUserNoteFile", "", "", "Exception", e);
      return false;
    }    
  }

  /**
   * Removes one note from the list and the table model in a single event-thread task so the
   * indexes stay aligned. It must not be called on the event dispatch thread, where invokeAndWait
   * throws an Error that this catch does not handle. It returns false when invokeAndWait is
   * interrupted or the task throws, for example on a bad index.
   */
  private boolean deleteNote(int rowIndex)
  {
    try{
      Log.debugLog(className, "deleteNote", "", "", "Start method row="+rowIndex);
      // The list and the model change on the event thread, where the table's renderers read them.
      SwingUtilities.invokeAndWait(new Runnable(){
        public void run(){
          arrUserNotesAllDetails.remove(rowIndex);
          tableModel.removeRow(rowIndex);
        }
      });
      return true; 
    }catch(Exception e){
      Log.stackTraceLog(className, "deleteNote", "", "", "Exception", e);
      return false;
    }
  }

  /**
   * Fills arrUserNotesAllDetails from the server file, skipping the header line at index 0. A
   * missing or unreadable file returns with the list left empty. An exception, such as a line with
   * too few fields, is logged and ends the load, keeping only the notes already added.
   */
  private void getData()
  {
    try{
      Log.debugLog(className, "getData", "", "", "Start method"); 
      ServletReport report = new ServletReport();
      StringBuffer errMsg = new StringBuffer();
      String fileOnServer = "/webapps/logs/TR"+testRunNum+"/user_notes/user_notes.dat";  
      boolean isFound = report.isFileAvailOnServer(urlCodeBase, servletPath, fileOnServer, errMsg);
      if(!isFound){
        Log.debugLog(className, "getData", "", "", "user_notes.dat file not find");         
        return;
      }
      StringBuffer str = report.readFile(urlCodeBase, servletPath, fileOnServer, errMsg);  
      if(str == null){
        Log.debugLog(className, "getData", "", "", "No user notes available or user_notes.dat file not find");     
        return;
      }else{
        String notesdata[] = rptUtilsBean.strToArrayData(str.toString(), "\n");
        Log.debugLog(className, "getData", "", "", "number of notes="+notesdata.length);
        for(int j=1; j<notesdata.length; j++)
        {
          String noteSplit[] = rptUtilsBean.strToArrayData(notesdata[j],"|");
          Object data[] = new Object[8];
          data[0] = noteSplit[0];
          data[1] = noteSplit[1];    
          data[2] = noteSplit[2];
          data[3] = noteSplit[3];
          // A six-field line has no placeholder fields, so "t1|t2|u1|load|NA|hi" becomes [t1, t2,
          // u1, load, NA, NA, "", hi]. Any other length is read as the full eight-field layout.
          if(noteSplit.length == 6 ){
            data[4] = "NA";
            data[5] = "NA";
            data[6] = noteSplit[4];
            // "NA" in any letter case means no attachments and is stored as an empty string, which
            // createUserNoteFile turns back into NA.
            if(data[6].toString().toUpperCase().equals("NA")) data[6] = "";
            data[7] = noteSplit[5].replaceAll("NEW_LINE_%09", "\n");
            data[7] = data[7].toString().replaceAll("PIPE_REPLACED_%7C", "\\|");
          }else{
            data[4] = noteSplit[4];
            data[5] = noteSplit[5];
            data[6] = noteSplit[6];
            if(data[6].toString().toUpperCase().equals("NA")) data[6] = "";
            data[7] = noteSplit[7].replaceAll("NEW_LINE_%09", "\n");
            data[7] = data[7].toString().replaceAll("PIPE_REPLACED_%7C", "\\|");
          }
          arrUserNotesAllDetails.add(data);
        }
      } 
    }catch(Exception e){
      Log.stackTraceLog(className, "getData", "", "", "Exception", e);
    }
  }

  /**
   * Estimates how many text rows the comment needs, assuming about 70 characters per line. A
   * single 150-character line gives 150/70+1 = 3. With newlines, the count starts at newlines+1,
   * and each line longer than 70 adds length/70+1: "abc\n" plus a 150-character line gives 2+3 =
   * 5. Returns 0 on an exception.
   */
  private int calculateCommentsLine(int row)
  {
    try{
      Log.debugLog(className, "calculateCommentsLine", "", "", "Start method rowNumber="+row);    	
      int end = 0;
      String strData = "";
      int maxRows = 0;
      String strCommentS = ((Object[])arrUserNotesAllDetails.get(row))[7].toString();
      if(strCommentS.indexOf("\n")<0){
        end = strCommentS.length()/70;
        maxRows = end+1;
      }else{
        String[] strCommSplit = rptUtilsBean.strToArrayData(strCommentS,"\n");
        String temp=strCommentS.replaceAll("[^\n]", "");
        maxRows = (temp.length())+1;
        
        // long lines wrap at about 70 characters and need extra rows
        for(int k=0; k<strCommSplit.length; k++){
          if(strCommSplit[k].length() > 70){
            maxRows += strCommSplit[k].length()/70+1;
          }
        }
      }
      return maxRows;
    }catch(Exception e){
      Log.stackTraceLog(className, "calculateCommentsLine", "", "", "Exception", e);
      return 0;
    }
  }

  /**
   * Estimates the rows needed for the attachment list at about 44 characters per row: 11
   * characters give 1 and 100 give 3. Returns 0 on an exception.
   */
  private int calculateAttachmentLine(int row)
  {
    try{
      Log.debugLog(className, "calculateAttachmentLine", "", "", "Start method rowNumber="+row);   
      int end = 0;
      String strData = "";
      int maxRows = 0;
      String strAttachments = ((Object[])arrUserNotesAllDetails.get(row))[6].toString();
      maxRows = ((strAttachments.length()/44)+1);
      return maxRows;
    }catch(Exception e){
      Log.stackTraceLog(className, "calculateAttachmentLine", "", "", "Exception", e);
      return 0;
    }
  }

  /**
   * Appends the name to the codebase as text, so "../" segments stay in the URL. Returns null when
   * the result is malformed.
   */
  public URL getURL(String filename)
  {
    URL url = null;
    try{
      url = new URL(urlCodeBase.toString()+filename);
    } catch (MalformedURLException e) {
      Log.errorLogClient(className, "getURL", "", "", "Couldn't create URL:  badly specified URL" + url);
      return null;
    }  	
    return url;
  }

  /**
   * Opens an attachment in the desktop browser from codebase + attachmentPath + name. The
   * multi-argument URI constructor quotes characters that are illegal in a path, so "my plan.pdf"
   * becomes "my%20plan.pdf". Failures are only logged.
   */
  public void openAttachment(String fileName){
    try{
      Log.debugLog(className, "openAttachment", "", "", "Start method fileName="+fileName);
      URL url = new URL(urlCodeBase.toString()+attachmentPath+fileName);
      URI uri = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), url.getRef());
      Desktop.getDesktop().browse(uri);
    }catch(Exception ae){
      Log.stackTraceLog(className, "openAttachment", "", "", "Exception", ae);
    }
  }

  /**
   * Turns each note into a table row: column 0 an unchecked Boolean, columns 1 to 3 created on,
   * user and about, column 4 an editor pane showing the attachment links, column 5 a wrapping text
   * area with the comment. Returns null only on an IOException; other exceptions propagate to
   * setMainPanel's catch.
   */
  public Object[][] FillTable()
  {
    Object[][] rowData = null;
    try{
      Log.debugLog(className, "FillTable", "", "", "Start method");
      ArrayList finalArrData = new ArrayList();
      for (int row = 0; row < arrUserNotesAllDetails.size(); row++)
      {				
        Object UserNotesDisplay[] = (Object[])arrUserNotesAllDetails.get(row);
        Object[] data = new Object[6];
        data[0] = new Boolean(false);
        data[1] = UserNotesDisplay[0].toString(); //created on
        data[2] = UserNotesDisplay[2].toString(); //user name
        data[3] = UserNotesDisplay[3].toString(); //related to
        // This pane accepts a hyperlink listener only when it has none. The renderer and editor
        // add one on every call, so this keeps them from piling up; the listener removes itself on
        // activation, which lets the next one attach.
        JEditorPane attachment  = new JEditorPane(){
          public void removeHyperlinkListener ( HyperlinkListener listener ){
            super.removeHyperlinkListener ( listener );
          }
          public void addHyperlinkListener ( HyperlinkListener listener ){
            if ( getHyperlinkListeners() == null || getHyperlinkListeners().length == 0 ){
              super.addHyperlinkListener ( listener );
            }
          }
        };
        attachment.setEditable(false);
        // The page for this row must be written before setPage loads it from the temp directory.
        makeHtmlFile(makeAttachmentAsHTML(UserNotesDisplay[6].toString()),row);
        attachment.setAlignmentY(Component.TOP_ALIGNMENT);
        attachment.setMargin(new Insets(0,0,0,0));
        attachment.addHyperlinkListener(new UserNotesActionBasedHyperlinkListener());
        URL link = new URL("file:///"+tempFilePath+"userNotes"+row+".html");  	
        attachment.setPage(link);  
        data[4] = attachment;

        JTextArea comments  = new JTextArea();
        comments.setWrapStyleWord(true);
        comments.setAlignmentY(Component.TOP_ALIGNMENT);
        comments.setLineWrap(true);
        comments.setText(UserNotesDisplay[7].toString());
        data[5] = comments;   
        finalArrData.add(data);
      }
      // Copies the row arrays into a two-dimensional array; the inner Object[] arrays are reused
      // as they are, not copied.
      rowData = new Object[finalArrData.size()][6];
      for(int i=0; i<finalArrData.size(); i++){
        Object[] data = (Object [])finalArrData.get(i);
        rowData[i] = data;
      }	    
    }catch(IOException ae){
      Log.stackTraceLog(className, "FillTable", "", "", "Exception", ae);
      rowData = null;
    }
    return rowData;
  }

  /**
   * Builds an HTML fragment with one link per comma-separated name, separated by ", ":
   * "a.pdf,b.pdf" gives two links whose texts are a.pdf and b.pdf. The click handler opens files
   * by the link text, not by its href.
   */
  public String makeAttachmentAsHTML(String strAttachment){
    try{
      Log.debugLog(className, "makeAttachmentAsHTML", "", "", "Start method strAttachment="+strAttachment);
      String strText = "<html><body>";
      String strAttachmentSplit[] = rptUtilsBean.strToArrayData(strAttachment, ",");
      for(int k=0; k<strAttachmentSplit.length; k++){
        if(k==0){
          strText +="<a href=#'>"+strAttachmentSplit[k]+"</a>";
        }else{
          strText +=", <a href='#'>"+strAttachmentSplit[k]+"</a>";
        }
      }
      strText +="</body></html>";
      return strText;
    }catch(Exception ae){
      Log.stackTraceLog(className, "makeAttachmentAsHTML", "", "", "Exception", ae);
      return "";
    }
  }
  
  /**
   * Renders columns 1 to 3 top-aligned and centered, with tooltips. A separate instance is
   * registered as the table's mouse-motion listener: renderer components cannot take clicks, so
   * hovering over column 4 starts editing that cell and puts a live editor pane, whose links
   * respond, under the pointer.
   */
  class UserNotesColumnRenderer extends DefaultTableCellRenderer implements MouseListener , MouseMotionListener
  {
    public UserNotesColumnRenderer(UserNotes notes)
    {
      
    }
    public UserNotesColumnRenderer()
    {
      
    }
    public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      JLabel comp = (JLabel)ret;
      comp.setVerticalAlignment(JLabel.TOP);
      if(column == 4 || column == 5){
        comp.setHorizontalAlignment(JLabel.LEFT);
      }else{
        comp.setHorizontalAlignment(JLabel.CENTER);
      }
      if(column == 1)
      { 
        // The view row is used directly as the list index, which holds only while the table rows
        // are in list order.
        Object rowData[] = (Object[])arrUserNotesAllDetails.get(row);
        comp.setToolTipText("Last Modified: "+rowData[1].toString());
      }else{
        comp.setToolTipText(comp.getText());
      }
      return ret; 
    }

    @Override
    public void mouseClicked(MouseEvent arg0) {
    }
    @Override
    public void mousePressed(MouseEvent arg0) {
    }
    @Override
    public void mouseEntered(MouseEvent arg0) {
    }
    @Override
    public void mouseExited(MouseEvent arg0) {
    }
    @Override
    public void mouseReleased(MouseEvent arg0) {
    }
    @Override
    public void mouseMoved(MouseEvent arg0) {
      try{
        int col = dataTable.columnAtPoint(arg0.getPoint());
        int row = dataTable.rowAtPoint(arg0.getPoint());
        // rowAtPoint returns -1 outside the rows; editCellAt returns false for a negative row, so
        // only the upper bound is checked here.
        if(row >= dataTable.getRowCount()){
          return;
        }
        if(col == 4){
          dataTable.editCellAt(row, col);
        }	
      }catch(Exception e){
        return;
      }
    }
    @Override
    public void mouseDragged(MouseEvent arg0) {
    }
  }
  
  /**
   * Editor for the attachments column. It returns the same JEditorPane stored in the model after
   * regenerating and reloading its page, so the links shown match the note's current attachment
   * text.
   */
  class UserNotesEditEditor extends AbstractCellEditor implements TableCellEditor {

    JEditorPane editor=null;
    JScrollPane scrollPane;
    public UserNotesEditEditor(){
      
    }
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      try{
        Object UserNotesDisplay[] = (Object[])arrUserNotesAllDetails.get(row);
        makeHtmlFile(makeAttachmentAsHTML(UserNotesDisplay[6].toString()),row);
        editor = (JEditorPane)value;
        editor.setEditable(false);
        editor.setAlignmentY(Component.TOP_ALIGNMENT);
        editor.setMargin(new Insets(0,0,0,0));
        editor.addHyperlinkListener(new UserNotesActionBasedHyperlinkListener());
        URL link = new URL("file:///"+tempFilePath+"userNotes"+row+".html");  	
        editor.setPage(link);  
        return editor;
      }catch(Exception e){
        e.printStackTrace();
        return null;
      }
    }
    /**
     * Returns the pane itself, so finishing an edit stores the same component back into the model.
     */
    public Object getCellEditorValue() {
      return editor;
    }
    public boolean isCellEditable(int row, int column) {            
      return false;
    }
    public boolean shouldSelectCell(int row, int column) {
      return false;
    }
  }

  /**
   * Renders the attachments column by rewriting the row's HTML file and reloading the stored pane
   * each time the cell is painted. Unselected cells use the table background, and selected cells
   * use the table's selection colors from setTableProp.
   */
  class UserNotesEditRenderer implements TableCellRenderer{	  
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      try{
        Object UserNotesDisplay[] = (Object[])arrUserNotesAllDetails.get(row);
        makeHtmlFile(makeAttachmentAsHTML(UserNotesDisplay[6].toString()),row);
        JEditorPane editor = (JEditorPane)value;
        editor.setEditable(false);
        editor.setAlignmentY(Component.TOP_ALIGNMENT);
        editor.setMargin(new Insets(0,0,0,0));
        editor.addHyperlinkListener(new UserNotesActionBasedHyperlinkListener());
        URL link = new URL("file:///"+tempFilePath+"userNotes"+row+".html");  	
        editor.setPage(link); 
        editor.setBackground(new Color(226, 231, 237));
        if(isSelected){
          editor.setBackground(NSColor.ltableEvenrowcolor());
          editor.setForeground(NSColor.buttonBgColor());
        }
        return editor;
      }catch(Exception e){
        e.printStackTrace();
        return null;
      }
    }
  }

  /**
   * On a click, removes itself from the pane so the pane's add override accepts a new listener
   * later, reads the text of the clicked link and opens that file, so clicking "b.pdf" opens the
   * attachment named b.pdf.
   */
  class UserNotesActionBasedHyperlinkListener implements HyperlinkListener
  {    
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
      Log.debugLog(className, "hyperlinkUpdate", "", "", "Start method e.getEventType()="+e.getEventType());
      if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
        JEditorPane edt = (JEditorPane)e.getSource();
        edt.removeHyperlinkListener(this);
        e.getDescription();

        try
        {
         
          // The source element covers exactly the link's text run, so the offsets give the
          // attachment name.
          Element ele = e.getSourceElement();
          Document doc = ele.getDocument();
          int offset = ele.getStartOffset();
          int length = ele.getEndOffset() - offset;
          String strAtttach = doc.getText(offset, length);

          openAttachment(strAtttach);
          
        } catch (BadLocationException e1) {
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * Counts rows whose column 0 reads "true", looping by list size; this relies on the list and the
   * table having the same length. Returns 0 on an exception.
   */
  private int getNumNotesSelected()
  {
    try{ 
      Log.debugLog(className, "getNumNotesSelected", "", "", "Start method");
      int counter = 0;
      for(int row = 0; row < arrUserNotesAllDetails.size(); row++){
        if(dataTable.getValueAt(row, 0).toString().equals("true"))
        {
          counter++;
        }
      }
      return counter;
    }catch(Exception e){
      Log.stackTraceLog(className, "getNumNotesSelected", "", "", "Exception", e);
      return 0;
    }
  }
  
  /**
   * Applies colors, grid and header style, per-row heights and per-column widths, renderers and
   * editors. Returns null if any step throws, which leaves dataTable null in setMainPanel.
   */
  private JTable setTableProp(JTable table){
    try{	
      Log.debugLog(className, "setTableProp", "", "", "Start method");
      table.setBackground(new Color(226, 231, 237));
      table.setSelectionForeground(NSColor.buttonBgColor()); 
      table.setSelectionBackground(NSColor.ltableEvenrowcolor());
      table.setGridColor(NSColor.rightPanelcolor());
      table.setShowGrid(true);
      table.setShowHorizontalLines(true);
      table.setShowVerticalLines(true);
      table.setBorder(BorderFactory.createLineBorder(Color.black));
      table.setFont(NSColor.mediumPlainFont());

      JTable.createScrollPaneForTable(table);
      table.setRowSelectionAllowed(true);  
      // A fresh renderer instance used only for its mouseMoved handling.
      table.addMouseMotionListener(new UserNotesColumnRenderer());
      // Row height is 19 pixels per estimated text row. The attachment estimate gets one extra row
      // when it is larger than the comment estimate: attach 3 and comments 2 give 4 rows (76 px),
      // while 2 and 2 give 2 rows (38 px).
      for(int row = 0; row < arrUserNotesAllDetails.size(); row++){
        int attach = calculateAttachmentLine(row);
        int comm = calculateCommentsLine(row);
        int end = 0;
        String strData = "";
        int maxRows = 0;
        if(attach > comm){
          maxRows = attach+1;
        }else{
          maxRows = comm;
        }
        table.setRowHeight(row, 19*maxRows);
      }
      JTableHeader header = table.getTableHeader();
      header.setBackground(NSColor.tableHeaderColor());
      header.setForeground(NSColor.tableHeaderFgColor());
      header.setFont(NSColor.mediumFont());

      Object[] tmp = null;

      // Column 0 holds the selection checkbox and is fixed at 25 pixels.
      TableColumn col = table.getColumnModel().getColumn(0);
      col.setMinWidth(25);
      col.setMaxWidth(25);

      for (int i = 0; i <table.getColumnCount(); i++) 
      {
        col = table.getColumnModel().getColumn(i);
        if(i==1)
        {
          col.setPreferredWidth(70);
          col.setCellRenderer(new UserNotesColumnRenderer(this));
        }else if(i==2)
        {
          col.setPreferredWidth(30);
          col.setCellRenderer(new UserNotesColumnRenderer(this));
        }else if(i==3)
        {
          col.setPreferredWidth(60); 
          col.setCellRenderer(new UserNotesColumnRenderer(this));
        }else if(i==4)
        {
          col.setPreferredWidth(200);
          col.setCellEditor(new UserNotesEditEditor());
          col.setCellRenderer(new UserNotesEditRenderer());
        }else if(i==5)
        {
          col.setPreferredWidth(315);
          col.setCellEditor(new UserNotesAreaEditor());
          col.setCellRenderer(new UserNotesAreaRenderer());
        }      	      
      }
      return table;

    }catch(Exception e){
      Log.stackTraceLog(className, "setTableProp", "", "", "Exception", e);
      return null;
    }

  }

  /**
   * Writes or overwrites userNotes<row>.html in the temp directory. Because the name follows the
   * row index, the file for a row that shifted after a deletion is regenerated before it is
   * loaded. Errors are only logged, so setPage then loads whatever file is already there.
   */
  public void makeHtmlFile(String str, int row)
  {
    try{
      Log.debugLog(className, "makeHtmlFile", "", "", "Start method strText="+str);	
      File f = new File(tempFilePath+ "userNotes"+row+".html");
      BufferedOutputStream bos11 = new BufferedOutputStream(new FileOutputStream(f));
      PrintWriter pwd = new PrintWriter(bos11);  	
      pwd.write(str); 	
      pwd.close();
    }catch(Exception ae){
      Log.stackTraceLog(className, "makeHtmlFile", "", "", "Exception", ae);
    }
  }

}
