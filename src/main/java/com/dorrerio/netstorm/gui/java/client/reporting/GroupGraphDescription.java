/*
 * Builds and shows a Swing window that lists metric names beside their descriptions, with an
 * optional block above them for the group's name and description. Each of the three constructors
 * calls init first; init works out the relative server paths, loads graph names when none are
 * given, and creates the frame and its header. The constructors then add the group block, the
 * metric table and a Close button, and size, centre and show the frame. Table rows are collected
 * in vecTableFields and copied into MyTableModel by setTableData. ColumnRenderer wraps long text
 * and grows each row to fit its tallest cell.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.jnlp.BasicService;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;
import pac1.Bean.NSColor;

import pacServletClient.ServletReport;

public class GroupGraphDescription extends JPanel implements ActionListener{
 private String className = "GroupGraphDescription";
 public JFrame mainFrame;
 public JPanel mainPanel;
  
 JButton closeButton;
 GraphNames graphNames;

 
 Border  edge = BorderFactory.createRaisedBevelBorder();
 Dimension size = new Dimension(65,20);
 /**
  * Grows as each constructor adds space for the group block and the table rows, then gets capped
  * before setSizeLocation uses it.
  */
 int windowHeight = 0;
 URL urlCodeBase;
 /**
  * Shared row list of two-element String arrays (name, description). createGraphs or
  * createGraphsTableForDerived fills it, and setTableData then copies it into the model.
  */
 Vector vecTableFields = new Vector();
 String columnName[] = {"  Metric Name" , "  Metric Description"};
 private MyTableModel myTableModel;
 private JTable dataTable;
 private String columnType[]= {"String","String"};
 
 BasicService basicService = null;
 String strData ;
 int lineCount = 0;
 
//Below variable is added for checking where group graph description is called from Analysis side or RTG side
 String callFrom;
 String servletPath = "";
 
 ImageIcon imageLogo;
 public URL imageURL   = null;

 ImageIcon imageHelp;
 URL helpURL = null;
 
 //Below variable is added for Derived Graph/Metrics
 ArrayList<String> graphName = null;
 ArrayList<String> graphDes = null;
 private String frmTitle = "";
  
	private GraphUniqueKeyDTO[] arrGraphUniqueKeyDTO = null;	
 /**
  * Stays -1 unless init receives a non-empty key array; createGroup reads -1 as "no known group"
  * and does not look anything up.
  */
 int groupId = -1;
	
	/**
	 * Prepares the state shared by every constructor and must run before anything is built,
	 * because the builders read the paths, icons, graphNames, groupId and mainPanel set here. Any
	 * exception is only logged. If the failure happens before the frame is created, mainFrame and
	 * mainPanel stay null, and the calling constructor then fails on them inside its own catch.
	 */
	public void init(URL urlCodeBase, GraphUniqueKeyDTO[] arrGraphUniqueKeyDTO, GraphNames graphNames, BasicService basicService, String callFrom) {
  
    try {
      this.arrGraphUniqueKeyDTO = arrGraphUniqueKeyDTO;
      
      // Only the first key supplies the group id, so all keys passed in are assumed to belong to
      // one group.
      if (arrGraphUniqueKeyDTO != null && arrGraphUniqueKeyDTO.length != 0) 
     	 	groupId = arrGraphUniqueKeyDTO[0].getGroupId();
  
      this.urlCodeBase = urlCodeBase;
      
      this.basicService = basicService; //Basic Service
      this.callFrom = callFrom;
      // "Analysis" callers sit one directory level shallower than all other callers, so their
      // servlet, image and help paths climb one "../" instead of two. A null callFrom throws here
      // and is logged by the catch.
      if(callFrom.equals("Analysis")) {
        servletPath = "../NetstormServlet";
        //imagePath/images path for action bar icon
        imageLogo = new ImageIcon(getURL("../images/logo.png"));
        //icon image for logo
        imageURL = new URL((urlCodeBase + "../images/logo_TitleIcon.png"));
        //for help
        imageHelp = new ImageIcon (getURL("../images/completeHelp.gif"));
        helpURL = new URL(urlCodeBase + "anlsRedirect.jsp?strOprName=help");
      } else {
        servletPath = "../../NetstormServlet";
        //imagePath/images path for action bar icon
        imageLogo = new ImageIcon(getURL("../../images/logo.png"));
        //icon image for logo
        imageURL = new URL((urlCodeBase + "../../images/logo_TitleIcon.png"));
        //for help
        imageHelp = new ImageIcon (getURL("../../images/completeHelp.gif"));
        helpURL = new URL(urlCodeBase + "rtgRedirect.jsp?strOprName=help"); 
      }
      
      // The derived-graph constructors always pass null, so they always fetch graph names from the
      // servlet. The error buffer passed to it is never read afterwards.
      if(graphNames != null){
        this.graphNames = graphNames;
      } else {
        ServletReport servletReport = new ServletReport();
        StringBuffer errorMsg = new StringBuffer();
        this.graphNames= servletReport.getGraphNames(urlCodeBase, -1, servletPath, errorMsg);
      }

      // An empty title passed to a constructor is replaced by a default built from the codebase
      // host name.
      if(frmTitle.equals("")){
        frmTitle = "NetStorm Test Dashboard - " + urlCodeBase.getHost() + " - Graph Description";
      }
      mainFrame = new JFrame(frmTitle);
      mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imageURL)); 
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBackground(NSColor.leftPanelcolor());
      
      // The header holds the logo, an optional help button, the heading and a divider line; it
      // sits above the data and button areas added later by the constructors.
      JPanel imagePanel = new JPanel();
      imagePanel = setImagePanel();
      mainPanel.add(imagePanel,BorderLayout.NORTH);
    } catch (Exception exp) {
      Log.errorLog(className, "init", "", "", "Exception - " + exp);
    }
  
	}

 public GroupGraphDescription(URL urlCodeBase, GraphUniqueKeyDTO[] arrGraphUniqueKeyDTO, GraphNames graphNames, BasicService basicService, String callFrom, String frmTitle ) {
   
    try {
      // The title must be set before init, because init creates the frame with it.
      this.frmTitle = frmTitle;
      init(urlCodeBase, arrGraphUniqueKeyDTO, graphNames, basicService, callFrom);
      JPanel panelData = new JPanel(new BorderLayout());

        //If one group of graphs is passed
      if (arrGraphUniqueKeyDTO != null && arrGraphUniqueKeyDTO.length == 1) {
        String groupName = this.graphNames.getGroupNameByGroupId(arrGraphUniqueKeyDTO[0].getGroupId());
        JPanel groupPanel = new JPanel();
        groupPanel = createGroup();
        panelData.add(groupPanel, BorderLayout.NORTH);
        windowHeight += 100;
      } else {//if more than one graph is passed
        panelData.add(createGroup(), BorderLayout.NORTH);
      }
      // Adds 10 pixels per key. Example: one key gives 100 + 300 + 10 = 410, which is kept; 16
      // keys give 300 + 160 = 460, which is above 450 and so becomes 550. A null key array throws
      // here, and the frame is then never shown.
      windowHeight += 300 + (arrGraphUniqueKeyDTO.length * 10);
      if(windowHeight > 450) {
        windowHeight = 550;
      }
      JPanel graphPanel = new JPanel();
      graphPanel = createGraphs();
      panelData.add(graphPanel, BorderLayout.CENTER);
      
      mainPanel.add(panelData, BorderLayout.CENTER);
      JPanel buttonPanel = new JPanel();
      buttonPanel = createButtons();
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      mainFrame.add(mainPanel);
      setSizeLocation(970,windowHeight);
     
      mainFrame.setVisible(true);
      mainFrame.setResizable(true);
      mainFrame.setBackground(NSColor.leftPanelcolor());
    } catch(Exception exp) {
        Log.stackTraceLog(className,"GroupGraphDescription Constructor","","" ,"Exception-", exp); 
    }
  }
  
  //Below constructor is called when graph/metric description is called for derived graph/metric
   public GroupGraphDescription(URL urlCodeBase, ArrayList<String> graphName, ArrayList<String> graphDes, BasicService basicService, String callFrom, String frmTitle ) {
   
    try {
      this.frmTitle = frmTitle;
      // Null keys leave groupId at -1, and null graph names make init fetch them from the servlet.
      init(urlCodeBase, null, null, basicService, callFrom);
      this.graphName = graphName;
      this.graphDes = graphDes;
      
      JPanel panelData = new JPanel(new BorderLayout());
      // An empty placeholder takes the north slot instead of a group block.
      panelData.add(new JPanel(), BorderLayout.NORTH);
      // Example: 10 descriptions give 300 + 100 = 400; 20 give 500, which is capped at 450.
      windowHeight += 300 + (graphDes.size() * 10);
      if(windowHeight > 450) {
        windowHeight = 450;
      }
       
      JPanel graphPanel = createGraphsTableForDerived();
      panelData.add(graphPanel, BorderLayout.CENTER);
      
      mainPanel.add(panelData, BorderLayout.CENTER);
      JPanel buttonPanel = createButtons();
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      mainFrame.add(mainPanel);
      setSizeLocation(850,windowHeight);
     
      mainFrame.setVisible(true);
      mainFrame.setResizable(true);
      mainFrame.setBackground(NSColor.leftPanelcolor());
    } catch(Exception exp) {
        Log.stackTraceLog(className,"GroupGraphDescription Constructor","","" ,"Exception-", exp); 
    }
  }
   
   
   //Below constructor is called when group's graph description is to be called for derived graphs 
    public GroupGraphDescription(URL urlCodeBase, String groupName, String groupDesc,ArrayList<String> graphName, ArrayList<String> graphDes, BasicService basicService, String callFrom, String frmTitle ) {
   
    try {
      this.frmTitle = frmTitle;
      init(urlCodeBase, null, null, basicService, callFrom);
      JPanel panelData = new JPanel(new BorderLayout());
      
      // Because groupId is -1 here, an empty groupDesc is shown as "Custom Group" and an empty
      // groupName stays blank.
      panelData.add(createGroup(groupName, groupDesc), BorderLayout.NORTH);
      
      windowHeight += 100;
      // Height counts graphName entries, plus 100 for the group block. Example: 5 names give 100 +
      // 300 + 50 = 450, which is not above the cap and is kept.
      windowHeight += 300 + (graphName.size() * 10);
      if(windowHeight > 450) {
        windowHeight = 450;
      }
      // Both lists must be stored before createGraphsTableForDerived runs, since it reads them.
      this.graphName = graphName;
      this.graphDes = graphDes;
      JPanel graphPanel = createGraphsTableForDerived();
      panelData.add(graphPanel, BorderLayout.CENTER);
      
      mainPanel.add(panelData, BorderLayout.CENTER);
      JPanel buttonPanel = createButtons();
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      mainFrame.add(mainPanel);
      setSizeLocation(850,windowHeight);
     
      mainFrame.setVisible(true);
      mainFrame.setResizable(true);
      mainFrame.setBackground(NSColor.leftPanelcolor());
    } catch(Exception exp) {
        Log.stackTraceLog(className,"GroupGraphDescription Constructor","","" ,"Exception-", exp); 
    }
  }
  
 
  /**
   *  Method Create upper panel and Sets Netstorm logo and upper line
   *@General
   */
  private JPanel setImagePanel() {

    Log.debugLog(className,"setImagePanel","", "","Start method");
    
    JPanel imagePanel = new JPanel( new BorderLayout( 5, 0 ) );
     
    imagePanel.setBackground(NSColor.upperPanelcolor());
    // With BorderLayout, the logo takes the west, the help button the east, the heading the centre
    // and the divider line the bottom edge.
    imagePanel.add(setLogoPanel(), BorderLayout.WEST);
    //hide help button in case of netcloud
    if(!urlCodeBase.getPath().contains("netcloud"))
      imagePanel.add(createHelpPanel(), BorderLayout.EAST);
    imagePanel.add(setGroupGraphDescPanel(), BorderLayout.CENTER);

    imagePanel.add(setDividerLinePanel(), BorderLayout.SOUTH);
    return imagePanel;
  
  }

  /**
   *  Method Sets Tool Logo
   *@General
   */
  private JPanel setLogoPanel() {
    Log.debugLog(className,"setLogoPanel", "","","Method Start");
   
    JLabel imageLabel = new JLabel();
    imageLabel.setIcon(imageLogo);
    JPanel imagePanel = new JPanel();
    imagePanel.add(imageLabel);
    imagePanel.setBackground(NSColor.upperPanelcolor());
     
    return imagePanel;
  }

  /**
   *  Method to return URL of image file on server
   *@General
   */
  public URL getURL(String filename) {
    URL url = null;
    try {
      String u = urlCodeBase.toString();
      u = u + filename;
     
      url = new URL(u);
    
    } catch (MalformedURLException e) {
     
      Log.errorLogClient(className, "getURL","","" ,"Couldn't create URL:  badly specified URL" + url);
      return null;
    }
    return url;
  }
  //Method for help button where help button is set for graph description window
  
  private JButton createHelpPanel() {
    JButton helpBtn = new JButton(imageHelp);
    helpBtn.setFocusable(false);
    
    helpBtn.setSize(42,17);
    helpBtn.setBorder(new LineBorder(NSColor.upperPanelcolor()));
    helpBtn.setBackground(NSColor.upperPanelcolor());

    helpBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {	       
        try {
          basicService.showDocument(helpURL);
        } catch(Exception ex)  {
            Log.stackTraceLog(className,"createHelpPanel","","","URL or showDocument() failed", ex);
        }
      }
    });
    return helpBtn;
  }
    
    
   /**
    * Returns a light-grey strip 1 pixel tall and as wide as the screen, used as a line under the
    * header; its label is empty and only fills the west slot.
    */
   private JPanel setDividerLinePanel() {
    Log.debugLog(className,"setDividerLinePanel", "","","Method Start");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  

    JLabel imageLabel5 = new JLabel("");
    imageLabel5.setFont(NSColor.mediumFont());
    imageLabel5.setForeground(Color.white); 

    JPanel imagePanel = new JPanel(new BorderLayout());
    imagePanel.setBackground(Color.lightGray);
    imagePanel.setPreferredSize(new Dimension(screenSize.width, 1));
    imagePanel.add(imageLabel5, BorderLayout.WEST);

    return imagePanel;
  }
     
  /**
   * Centres the frame on the screen. Example: on a 1920x1080 screen a 970x550 window goes to left
   * 475, top 265. A window larger than the screen gets negative coordinates.
   */
  private void setSizeLocation(int width,int height) {

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
    int appWidth = width;
    int appHeight = height;
    int left = (screenSize.width-appWidth)/2;
    int top  = (screenSize.height-appHeight)/2;
    mainFrame.setSize(appWidth, appHeight);
    mainFrame.setLocation(left,top);
  }
  
  /**
   *  Method Sets the Group and Graph description heading in panel
   *@General
   */
  private JPanel setGroupGraphDescPanel(){
    Log.debugLog(className,"setGroupGraphDescPanel","","", "Method called.");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();  
    
    JLabel heading = new JLabel("<Html><center>" + "Group Metric Description" + "</center></Html>");
    heading.setFont(NSColor.largeFont());
    heading.setForeground(NSColor.tableHeaderFgColor()); 
    JPanel groupGraphDescPanel = new JPanel(new FlowLayout());
    groupGraphDescPanel.setBackground(NSColor.leftPanelcolor());
    groupGraphDescPanel.setMaximumSize(new Dimension(screenSize.width,20));
    
    groupGraphDescPanel.add(heading);
     
    return groupGraphDescPanel;
  }
  
  
  
  /**
   *  Method Sets the group description details in a panel
   *@General
   */

  private JPanel createGroup() {
    return createGroup("", "");
  }

  /**
   * Fills empty values itself. An empty description becomes the description looked up for groupId,
   * or "Custom Group" when groupId is -1. An empty name is looked up only when groupId is known,
   * and otherwise stays blank. The result is a 2x2 grid with captions in column 0 and values in
   * column 1.
   */
  private JPanel createGroup(String groupName, String groupDesc) {
    Log.debugLog(className,"createGroup","","", "Method called. groupName = " + groupName + ", groupDesc = " + groupDesc);
    
   
    if(groupDesc.equals("") && groupId != -1)
      groupDesc = graphNames.getGroupDescriptionByGroupId(groupId);
    else if(groupDesc.equals("") && groupId == -1)
      groupDesc = "Custom Group";
    
    if(groupName.equals("") && groupId != -1)
      groupName = graphNames.getGroupNameByGroupId(groupId);
    
    GridBagLayout gblPanel = new GridBagLayout();
    // These set minimum sizes: the first row and column have no minimum, and the second of each
    // has at least 7 pixels.
    gblPanel.rowHeights = new int[]{0,7};
    gblPanel.columnWidths = new int[]{0,7};
    
    JPanel groupPanel = new JPanel();
    groupPanel.setBackground(NSColor.leftPanelcolor());
    groupPanel.setLayout(gblPanel);
    
    JLabel lblgroupName = new JLabel("Group Name");
    lblgroupName.setBackground(NSColor.leftPanelcolor());
    GridBagConstraints gbcGrpName = new GridBagConstraints();
    gbcGrpName.insets = new Insets(10,10,3,0);
    gbcGrpName.anchor = GridBagConstraints.WEST;
    gbcGrpName.gridy = 0;
    gbcGrpName.gridx = 0;
    groupPanel.add(lblgroupName, gbcGrpName);
   
    JLabel lblGrpNameDesc = new JLabel(groupName);
    lblGrpNameDesc.setBackground(NSColor.leftPanelcolor());
    GridBagConstraints gbcGrpNameDesc = new GridBagConstraints();
    gbcGrpNameDesc.insets = new Insets(10,10,3,10);
    gbcGrpNameDesc.anchor = GridBagConstraints.WEST;
    gbcGrpNameDesc.fill = GridBagConstraints.HORIZONTAL;
    gbcGrpNameDesc.gridy = 0;
    gbcGrpNameDesc.gridx = 1;
    groupPanel.add(lblGrpNameDesc, gbcGrpNameDesc);

    JLabel lblGrpDesc = new JLabel("Group Description");
    GridBagConstraints gbcGrpDesc = new GridBagConstraints();
    gbcGrpDesc.insets = new Insets(1,10,0,0);
    gbcGrpDesc.anchor = GridBagConstraints.NORTHWEST;
    gbcGrpDesc.gridy = 1;
    gbcGrpDesc.gridx = 0;
    groupPanel.add(lblGrpDesc, gbcGrpDesc);

    // The description is a read-only, word-wrapping text area inside a borderless scroll pane, so
    // long text wraps instead of widening the window.
    JTextArea lblGrpDescDesc = new JTextArea();
    lblGrpDescDesc.setWrapStyleWord(true);
    lblGrpDescDesc.setLineWrap(true);
    lblGrpDescDesc.setText(groupDesc);
    lblGrpDescDesc.setBackground(NSColor.leftPanelcolor());
    lblGrpDescDesc.setBorder(BorderFactory.createEmptyBorder());
    lblGrpDescDesc.setEditable(false);

    JScrollPane scroll = new JScrollPane(lblGrpDescDesc);
    scroll.setBackground(NSColor.leftPanelcolor());
    scroll.setBorder(BorderFactory.createEmptyBorder());
    GridBagConstraints gbcGrpDescDesc = new GridBagConstraints();
    gbcGrpDescDesc.insets = new Insets(1,10,0,10);
    gbcGrpDescDesc.fill = GridBagConstraints.HORIZONTAL;
    // The weight gives the value column any spare width. ipadx adds 250 pixels to the area's
    // minimum width, so the description does not collapse.
    gbcGrpDescDesc.weightx = 0.1;
    gbcGrpDescDesc.ipady = 5;
    gbcGrpDescDesc.ipadx = 250;
    gbcGrpDescDesc.gridy = 1;
    gbcGrpDescDesc.gridx = 1;
    groupPanel.add(scroll, gbcGrpDescDesc);
    
    return groupPanel;
    
  }

  /**
   * Builds a panel of the same colour that contains only one blank label with 5-pixel top and
   * bottom insets.
   */
  private JPanel createEmptyGroupPanel() {
    Log.debugLog(className,"createEmptyGroupPanel","","", "Method called");
    GridBagLayout gblPanel = new GridBagLayout();
    gblPanel.rowHeights = new int[]{0,3};
    gblPanel.columnWidths = new int[]{0,3};
    
    JPanel groupPanel = new JPanel();
    groupPanel.setBackground(NSColor.leftPanelcolor());
    groupPanel.setLayout(gblPanel);
    
    JLabel lblgroupName = new JLabel("");
    lblgroupName.setBackground(NSColor.leftPanelcolor());
    GridBagConstraints gbcGrpName = new GridBagConstraints();
    gbcGrpName.insets = new Insets(5,10,5,0);
    gbcGrpName.anchor = GridBagConstraints.WEST;
    gbcGrpName.gridy = 0;
    gbcGrpName.gridx = 0;
    groupPanel.add(lblgroupName, gbcGrpName);

    return groupPanel;
  }
 
  /**
   *  Method Sets the Graph description details in the table panel
   *@General
   */
   private JPanel createGraphs() {
    
    Log.debugLog(className,"createGraphs","","", "Method called");
    
    JPanel topPanel = new JPanel(new BorderLayout (5,5));
    String strGraphName = "";
    // Only a name equal to the one just added is skipped. Example: names A, A, B, A become rows A,
    // B, A.
    for(int i = 0; i < arrGraphUniqueKeyDTO.length; i++) {
      String[] temp = new String[2];
      // The row's description is looked up only when the row is kept, so a skipped key costs one
      // name lookup and no description lookup.
      temp[0] = graphNames.getGraphNameByGraphUniqueKeyDTO(arrGraphUniqueKeyDTO[i], false);
      //skip a graph name equal to the previously added one
      if(!temp[0].equals(strGraphName)) {
        strGraphName = temp[0];
        temp[1] = graphNames.getGraphDescriptionByGraphUniqueKeyDTO(arrGraphUniqueKeyDTO[i]);
        vecTableFields.add(temp);
      }
    }
    
    myTableModel = new MyTableModel(vecTableFields,columnName);
    // The renderer override logs any exception thrown while a cell is prepared and returns null
    // for that cell, so the exception does not reach the paint code.
    dataTable = new JTable(myTableModel){
    
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        
        try {
          return super.prepareRenderer(renderer, row, column);
        } catch(Exception e) {
          Log.stackTraceLog(className,"prepareRenderer","","","Exception", e);
          return null;
        }
      }
    };	 
    
    // Properties and the row sorter are set while the model is still empty. setTableData then adds
    // the rows and fires the change that the sorter picks up.
    dataTable = setTableProp(dataTable);
    setTableData();
    
    topPanel.setBackground(NSColor.leftPanelcolor());
    topPanel.setBorder(new LineBorder( NSColor.rightPanelcolor(), 2, true));
     
    JScrollPane scrollPane = new JScrollPane(dataTable);
    scrollPane.getViewport().setBackground(NSColor.leftPanelcolor());
    scrollPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    scrollPane.setAlignmentX((float)1.0);
    
    topPanel.add(scrollPane, BorderLayout.CENTER);
    topPanel.add (new JLabel(""),BorderLayout.EAST);
    topPanel.add(new JLabel(""),BorderLayout.WEST);
    
    return (topPanel);
  }
   
  
  private JPanel createGraphsTableForDerived() {
    
    Log.debugLog(className,"createGraphsTableForDerived","","", "Method called");
    
    JPanel topPanel = new JPanel(new BorderLayout (5,5));
    // graphDes must have at least as many entries as graphName. Otherwise get throws, and the
    // constructor's catch logs it before the frame is shown.
    for(int i = 0; i < graphName.size(); i++) {
      // The array's runtime type is String[], which MyTableModel.getValueAt requires for its cast.
      Object[] temp = new String[2];
      temp[0] = graphName.get(i);
      temp[1] = graphDes.get(i);
      vecTableFields.add(temp);
    }
    
    myTableModel = new MyTableModel(vecTableFields,columnName);
    dataTable = new JTable(myTableModel){
    
      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        
        try {
          return super.prepareRenderer(renderer, row, column);
        } catch(Exception e) {
          Log.stackTraceLog(className,"prepareRenderer","","","Exception", e);
          return null;
        }
      }
    };	 
    
    dataTable = setTableProp(dataTable);
    setTableData();
    
    topPanel.setBackground(NSColor.leftPanelcolor());
    topPanel.setBorder(new LineBorder( NSColor.rightPanelcolor(), 2, true));
     
    JScrollPane scrollPane = new JScrollPane(dataTable);
    scrollPane.getViewport().setBackground(NSColor.leftPanelcolor());
    scrollPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    scrollPane.setAlignmentX((float)1.0);
    
    topPanel.add(scrollPane, BorderLayout.CENTER);
    topPanel.add (new JLabel(""),BorderLayout.EAST);
    topPanel.add(new JLabel(""),BorderLayout.WEST);
    
    return (topPanel);
  }
   
  /**
   * Read-only model with two text columns. It starts with its own empty row list and gets rows
   * only through setData, which appends to that list; calling setData twice therefore shows every
   * row twice.
   */
  class MyTableModel extends AbstractTableModel {
    private String[] columnName = null;
    private Vector vector = null;
    String strData ,strDataTmp;
 
    /**
     * The rows passed in are not stored here, and the list is filled later by setData.
     */
    MyTableModel(Vector vector, String[] columnName) {
      this.vector = new Vector();
      this.columnName = columnName;
      
    }
    public int getColumnCount() {
      return columnName.length;
    }
    public int getRowCount() {
      return ((vector == null) ? 0 : vector.size());
    }
    public String getColumnName(int column) {
      return columnName[column];
    }
    /**
     * Each row must be a String[]; another array type would throw ClassCastException here.
     */
    public Object getValueAt(int row, int column) {
      String r[] = (String[])vector.get(row);
    
      return (r[column]);
    }
    /**
     * Writes into the shared row array and fires a cell update, but the table never calls it
     * because isCellEditable returns false.
     */
    public void setValueAt(Object value, int row, int column) {
      Object[] oSetVal = (Object[]) vector.get(row);
      oSetVal[column] = value;
      fireTableCellUpdated(row, column);
    }
    public boolean isCellEditable(int row, int column) {
      return false;
    }
    /**
     * Works on a copy of the list and replaces each row with a new String array. A row with a null
     * description throws at toString before addAll, so a failing call adds no rows at all.
     */
    public void setData(Vector data) {
      Vector vTemp = new Vector(data);
      String[] t;
      String[] tmp;
      for (int i = 0; i < vTemp.size(); i++) {
        strData =((String[]) vTemp.get(i))[1].toString();
       
        t = (String[]) vTemp.get(i);
        tmp = new String[t.length] ;
        for (int j = 0; j < t.length; j++) {
          tmp[j] = t[j];
        }
        tmp[1] = strData;
        vTemp.set(i,tmp);
      }
      vector.addAll(vTemp);
    }
  }
    
  /**
   * Left-aligns header text by changing the header's own default renderer and passing every call
   * through to it. It assumes that renderer is a DefaultTableCellRenderer; any other type throws
   * in the constructor.
   */
  public class ColumnHeaderRenderer implements TableCellRenderer {
    DefaultTableCellRenderer renderer;
    public ColumnHeaderRenderer(JTable table) {
      renderer = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();
      renderer.setHorizontalAlignment(SwingConstants.LEFT);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  private boolean setTableData() {
    Log.debugLog(className,"setTableData","","","Method Called.");
    boolean rtnValue = true;
    try {
      // setData copies the rows and fireTableDataChanged then tells the table and sorter about
      // them. If any row fails, the exception is logged and false is returned.
      myTableModel.setData(vecTableFields);
      myTableModel.fireTableDataChanged();
    } catch (Exception e) {
      Log.stackTraceLog(className,"setTableData","","","Exception", e);
      rtnValue = false;
    }
    return rtnValue ;
  }
  /**
   * Applies colours, fonts, spacing, a left-aligned 16-pixel header, a sorter and column
   * renderers, and returns the same table.
   */
  private JTable setTableProp(JTable table) {
    Log.debugLog(className,"setTableProp","","","Method Called.");
    
    table.setBackground(NSColor.tabelBackGroundColor());
    table.setSelectionForeground(NSColor.tableRowSelectionForeGroundColor());
    table.setSelectionBackground(NSColor.tableRowSelectionBackGroundColor());
    table.setBorder(BorderFactory.createLineBorder(Color.black));
    table.setFont(NSColor.mediumPlainFont()); 
    table.setGridColor(NSColor.rightPanelcolor());
    JScrollPane scrollPane = JTable.createScrollPaneForTable(table); 
    Dimension intercellSpacing = table.getIntercellSpacing();
    int width = intercellSpacing.width;
    int height = intercellSpacing.height;
    // Adds 12 pixels to the horizontal gap between cells and leaves the vertical gap unchanged.
    table.setIntercellSpacing(new Dimension(width+12,height));
    
    JTableHeader header = table.getTableHeader();
    header.setBackground(NSColor.tableHeaderColor());
    header.setForeground(NSColor.tableHeaderFgColor());
    header.setFont(NSColor.mediumPlainFont());
    header.setReorderingAllowed(false);
    
    TableCellRenderer headerRenderer =new ColumnHeaderRenderer(table);
    header.setDefaultRenderer(headerRenderer);
    table.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getWidth(), 16));
    
    // Clicking a header sorts the rows through this sorter. Column moves are disabled above, so
    // column 0 always holds the name.
    RowSorter<TableModel> sorter =
    new TableRowSorter<TableModel>(table.getModel());
    table.setRowSorter(sorter);
    table.setModel(table.getModel());
    
    table.setTableHeader(header);
    
    // Dragging a column edge takes width only from the next column, so the total width stays
    // fixed.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    
    TableColumn column = null;  
    // Preferred widths of 30 and 280 act as a ratio: under auto-resize the description column gets
    // most of the width. Each column gets its own ColumnRenderer, and getTotalRowHeight relies on
    // that to read every column's heights.
    for(int i=0;i<table.getColumnCount();i++){
      column=table.getColumnModel().getColumn(i);
      if(i == 0)
        column.setPreferredWidth(30);
      else
        column.setPreferredWidth(280); 	
      column.setCellRenderer(new ColumnRenderer());
    }
    return table;
  }
  
 /**
   *  Method Sets the Buttons heading in panel
   *@General
   */
  public JPanel createButtons(){
    JPanel buttonPanel = new JPanel(new BorderLayout());
    buttonPanel.setBackground(NSColor.leftPanelcolor());
    JPanel actionBtnPanel = new JPanel();
  
    actionBtnPanel.setBackground(NSColor.leftPanelcolor());

    // The button is stored in a field because actionPerformed identifies the click by comparing
    // the event source with it.
    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    actionBtnPanel.add(getActionButtonClose(closeButton, "Close Graph Description Window"));
    
    // This blank label fills the bottom slot and leaves a gap under the button; the "  " labels on
    // the left and right do the same at the sides.
    JLabel sepb = new JLabel("   ");
    sepb.setFont(NSColor.mediumPlainFont());
    sepb.setBackground(NSColor.leftPanelcolor());
    
    buttonPanel.add(actionBtnPanel, BorderLayout.CENTER);

    JPanel actionBtnPanel2 = new JPanel();
    actionBtnPanel2.setBackground(NSColor.leftPanelcolor());
    actionBtnPanel2.add(new JLabel("  "));
    buttonPanel.add(actionBtnPanel2, BorderLayout.WEST);

    JPanel actionBtnPanel3 = new JPanel();
    actionBtnPanel3.setBackground(NSColor.leftPanelcolor());
    actionBtnPanel3.add(new JLabel("  "));
    buttonPanel.add(actionBtnPanel3, BorderLayout.EAST);
  
    buttonPanel.add(sepb, BorderLayout.SOUTH);

    return buttonPanel;
  }

  
   /**
    * Styles the given button in place with a raised bevel border, button colours and a 65x20
    * preferred size, sets its tooltip and returns it.
    */
   public JButton getActionButtonClose(JButton button, String toolTipText) {
    Border edge = BorderFactory.createRaisedBevelBorder();
    Dimension size = new Dimension(65,20);

    button.setBorder(edge);
    button.setFont(NSColor.mediumPlainFont());
    button.setPreferredSize(size);
    button.setBackground(NSColor.buttonBgColor());
    button.setForeground(NSColor.buttonFgColor());
    
    button.setToolTipText(toolTipText);
    return button;
  }
 
  /**
   * Only the Close button's event disposes the frame; events from any other source are ignored.
   */
  public void actionPerformed(ActionEvent ae) {
    Object obj = ae.getSource();
    if(obj == closeButton)
      mainFrame.dispose();
  }
  
  /**
   * Renders each cell as a word-wrapping text area whose height follows its text. It records the
   * height each cell needs, and every row is set to the tallest of its recorded cells.
   */
  public class ColumnRenderer extends JTextArea implements TableCellRenderer {
    /**
     * The look for each cell is taken from a standard renderer, so selection colours, focus border
     * and value text match ordinary cells.
     */
    private final DefaultTableCellRenderer CellRender = new DefaultTableCellRenderer();
    private final Map cellSizes = new HashMap();
    public ColumnRenderer() {
      setLineWrap(true);
      setWrapStyleWord(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
   
    {
      CellRender.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
     
      setForeground(CellRender.getForeground());
      setBackground(CellRender.getBackground());
      setBorder(CellRender.getBorder());
      setFont(CellRender.getFont());
      setText(CellRender.getText());
      // Setting the width to the column's width and a very large height makes getPreferredSize
      // report the height of the wrapped text. Example: three wrapped lines at 16 pixels each
      // report about 48.
      setSize(table.getColumnModel().getColumn(column).getWidth(), 100000);
      addRowSize(table, row, column, (int)getPreferredSize().getHeight());
      int rowHeight = getTotalRowHeight(table, row);
    
      // The row height is changed only when it differs, because setting it makes the table lay out
      // and repaint again, which would call this renderer again.
      if (rowHeight != table.getRowHeight(row))
        table.setRowHeight(row, rowHeight);
   
      return this; 
    }
    /**
     * Stores the height by table, then row, then column. A column's height is replaced each time
     * its cell is painted, so stored values always come from the most recent paint.
     */
    private void addRowSize(JTable table, int row, int column, int height) 
    
    {
      Map rows = (Map)cellSizes.get(table);
    
      if (rows == null) 
      
      {
        cellSizes.put(table, rows = new HashMap());
      }
      Map rowheights = (Map)rows.get(new Integer(row));
   
      if (rowheights == null)
        
      {
        rows.put(new Integer(row), rowheights = new HashMap());
      }
      rowheights.put(new Integer(column), new Integer(height));
      
    }
    /**
     * Each renderer stores heights for its own column only, so this asks every column's
     * ColumnRenderer and keeps the largest. Example: 16 in the name column and 48 in the
     * description column give a row height of 48. Columns using other renderers are not counted.
     */
    private int getTotalRowHeight(JTable table, int row) 
    
    { 
      int rh=0;
      Enumeration columns =table.getColumnModel().getColumns();
    
      while (columns.hasMoreElements()) 
      { 
        TableColumn tc= (TableColumn) columns.nextElement();
        TableCellRenderer cellRenderer = tc.getCellRenderer();
    
        if (cellRenderer instanceof ColumnRenderer) 
        { 
          ColumnRenderer columnRenderer = (ColumnRenderer) cellRenderer;
          rh = Math.max(rh, columnRenderer.getMaxRowHeight(table, row));
        } 
      } 
      return rh;
   
    } 
  
    /**
     * Returns 0 when nothing has been recorded for this table or row, so a cell that has not been
     * painted does not affect the row height.
     */
    private int getMaxRowHeight(JTable table, int row) 
    
    { 
      int maxh=0;
      Map rows = (Map)cellSizes.get(table);
    
      if (rows == null) return 0;
   
      Map rowheights = (Map)rows.get(new Integer(row));
      
      if (rowheights == null) return 0;
     
      for(Iterator i=rowheights.entrySet().iterator();  i.hasNext(); ) 
      {
        Map.Entry entry = (Map.Entry) i.next();
         maxh=Math.max(maxh, ((Integer)entry.getValue()).intValue());
      }
      return maxh;
    }
  }
}
