/*
 * Shows a modal Swing dialog for browsing a remote server's directory tree, fetched through
 * ServletReport, and hands the chosen file path (or, for a chosen folder, the paths of the files
 * in it) back to a caller-supplied text field and list. The constructor and setters must run
 * before createAndShowGui, which calls getCenterPanel to fetch the first listing and build the
 * table, its listeners and the path field. Navigation by double-click, Enter, Backspace or a typed
 * path goes through updateTable, and header clicks go through sortTableDataOnHeaderClick; both
 * reorder rows with getSortedDataForColumn. Those steps share state in the object's fields:
 * currentDir, listOfFileInfo, noOdDir, lastSortedColumn, ACENDING and flagOfNotShowingBackButton.
 * Browsing is kept at or below permittedPath.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import pacServletClient.ServletReport;

import sun.awt.shell.ShellFolder;

/* FileAndDirChooser is just like a JFileChooser dialog but it add many 
 * features along with that. it also show only those directory which are
 * permitted    
 * 
 */
 
public class FileAndDirChooser implements ListSelectionListener, ActionListener
{
    /**
     * Only MyTableModel.setValueAt reads this, to print the model before and after an edit.
     */
    private boolean DEBUG = false;//set true only When you debug the code.
    private String  className = "FileAndDirChooser";  
    private JTable   table;  
    private JList list;  
    private JCheckBox chkSelection;
    private MyTableModel tableModel;
    private JTextField txtSelectedPath = new JTextField();
    private JTextField txtPathOfDir = null;
    private JButton btnOK = null, btnCancel = null;
    /**
     * Raw rows from the server in their received order: index 0 is "D" or "F", index 1 the name,
     * and indexes 3, 4 and 5 fill the Size, Type and Last Modified columns; the sorter expects the
     * "..." entry at row 0.
     */
    private Object[][] listOfFileInfo = null;
    /**
     * Current sort direction, shared by the header arrows, updateTable and the header-click
     * handler, which flips it on every click.
     */
    boolean ACENDING = true; 
    private Object[][] data = null; 
    private URL imageURL = null;
    /**
     * "F" lets the user pick one file; "D" picks a folder and collects the files directly inside
     * it.
     */
    private String optionOfFileOrDir = "F";
    private String permittedPath = "/"; //permittedPath is that path through which the user has permission to browse only from this.
    private String currentDir = "/"; //currentDir decides which all directory will be shown in the dialog
    /**
     * True when the view is at permittedPath, so the "..." row is left out; it starts true because
     * the first listing is of currentDir, which starts at permittedPath.
     */
    private boolean flagOfNotShowingBackButton = true;
    private String[] columnNames =  {"File Name", "File Size","File Type","Last Modified"};
    private JLabel fileInfo = null;
    private TableCellRenderer renderer;
    private TableColumnModel columnModel;
    private TableColumn column;
    private JComponentTableHeaderRenderer hedrenderer;  
    /**
     * Table column 0 to 3 whose header shows the arrow and whose values order the rows after each
     * refresh.
     */
    private int lastSortedColumn = 0;
    private JTableHeader header = null;
    private Border headerBorder = UIManager.getBorder("TableHeader.cellBorder");
    private Icon upIcon = null;
    private Icon downIcon = null;
    private JLabel upLabel = null;
    private JLabel downLabel = null;
    private JLabel blankLbl = null;
    private JDialog dialog;
    private ImageIcon fileIcon = null;
    /**
     * Count of "D" rows in listOfFileInfo, the "..." entry included; the sorter uses it to split
     * folders from files.
     */
    private int noOdDir = 0;
    /**
     * Optional; when set, picked paths are appended to it without duplicates and then selected in
     * list, so list must be set as well.
     */
    private DefaultListModel listModel = null;
    
    /**
     * Code base, pathOfNetstorm and serverName are passed unchanged to every listing request.
     */
    private URL urlCodeBase = null;
    private String pathOfNetstorm = "";
    private String urlImagePath = null;
    private String serverName = "";
    
    public FileAndDirChooser(String serverName, String osName, String optionOfFileOrDir)
    {    
    	this.serverName = serverName;
    	this.optionOfFileOrDir = optionOfFileOrDir;
    	
    	// Only the exact string "Windows" switches both roots to the C drive; any other name keeps
    	// "/".
    	if (osName.equals("Windows")) 
    	{
    		currentDir = "C://";
    		permittedPath = "C://";
    	}
    } 

  public void setUrlCodeBase(URL urlCodeBase)
  {
  	this.urlCodeBase = urlCodeBase;
  }
  
  public void setPathOfNetstorm(String pathOfNetstorm)
  {
  	this.pathOfNetstorm = pathOfNetstorm;
  }
  
  public void setImagePath(String urlImagePath)
  {
  	this.urlImagePath = urlImagePath;
  }
  
    //------------------------ setPermittedPath ------------------------
      public void setPermittedPath(String permittedPath)
      {
        this.permittedPath = permittedPath;
        // Moving currentDir as well makes the first listing open at the new root, and with
        // flagOfNotShowingBackButton still true it has no "..." row.
        currentDir = permittedPath;
      }
      
    //------------------------ setTxtSelectedPath ------------------------
      public void setTxtSelectedPath(JTextField txtSelectedPath) 
      {
    	this.txtSelectedPath = txtSelectedPath;
      }
      
    //------------------------ setList ------------------------
      public void setList(JList list) 
      {
      	this.list = list;
      }
      
    //------------------------ setListModel -------------------
      public void setListModel(DefaultListModel listModel)
      {
      	this.listModel = listModel;
      }
      
    //----------------------- setChkSelection --------------------
      public void setChkSelection(JCheckBox chkSelection)
      {
      	this.chkSelection = chkSelection;
      }
      
  //------------------------- createAndShowGui ---------------------
    public void createAndShowGui()
    { 
    	// The arrow icons must exist before getCenterPanel, because it puts the up arrow on the
    	// first column header.
    	upIcon = new ImageIcon(getUpArrowImage());
    	downIcon = new ImageIcon(getDownArrowImage());
    	
       JOptionPane optionPane1 = new JOptionPane();
    	// Clears the pane's default message and button components so only the panel added below is
    	// shown.
    	optionPane1.removeAll();	
    	// JOptionPane.createDialog gives a modal dialog; dialog is still null on the first call,
    	// so it has no owner.
    	dialog = optionPane1.createDialog(dialog, "hello");
    	optionPane1.setBackground(new Color(243, 251, 254));
    	
    	// Percentages of the screen, not pixels; setScreenSize turns them into a centred size.
    	int width =  60;
    	int height = 59;
    
	   	// Has to follow createDialog because it sizes and moves the dialog field.
	   	setScreenSize(width, height); 
 	
    	// Dialogs from createDialog are not resizable by default, so this turns resizing back on.
    	dialog.setResizable(true);
    
    	// Any option other than "F" gets the folder title.
    	if (optionOfFileOrDir.equals("F")) dialog.setTitle("NetStorm - Select File");
    	else dialog.setTitle("NetStorm - Select Direcotry");
    	
    	try
      {
        // If the URL is malformed the exception is printed and imageURL keeps whatever value it
        // had before, here the down-arrow URL.
        imageURL = new URL(urlImagePath + "/logo_TitleIcon.png"); 
      }
      catch (MalformedURLException e)
      {
        e.printStackTrace();
      }
      dialog.setIconImage((new ImageIcon(imageURL)).getImage());
    	 
    	JPanel newContentPane = getCenterPanel(); 
    	// Null means the first listing failed; the dialog is discarded before it is ever shown.
    	if(newContentPane == null) 
    	{
        JOptionPane.showMessageDialog(dialog,"Error in getting data from server.");
      	dialog.dispose();
      	return;
    	}
    		
    	
    	optionPane1.add(newContentPane);
    	  
    	// Being modal, this blocks until Select, Cancel or a double-click on a file disposes the
    	// dialog.
    	dialog.setVisible(true);
    	
    	dialog.setFocusable(true);
    	
   }
    
    /**
     * Fetches dirToShow and rebuilds the table in place; on a failed fetch it shows an error and
     * leaves the old listing, currentDir and path field unchanged.
     */
    private void updateTable(String dirToShow)
    {  
      StringBuffer buffer = new StringBuffer();
      ServletReport servletReport = new ServletReport();
      
      // The listing is fetched first and only replaces listOfFileInfo on success, so a failure
      // does not change the rows later sorts read.
      Object[][] newListOfFileInfo = servletReport.getListOfFileAndDirFromServer(urlCodeBase, pathOfNetstorm, serverName, dirToShow,buffer); 
      if(newListOfFileInfo == null) 
      {
        JOptionPane.showMessageDialog(dialog,"Error in getting data from server.");
      	return;
      }  
      listOfFileInfo = newListOfFileInfo;
       
       // Recounted from zero for each new listing, since the sorter sizes its folder group from
       // it.
       noOdDir = 0;
	    for (int i = 0; i < listOfFileInfo.length; i++) 
	    {
	      if (listOfFileInfo[i][0].equals("D"))  noOdDir++;
	    }
    	
    	// Hides "..." only at the root itself; with permittedPath "/data", both "/data" and
    	// "/data/" hide it, while "/data/logs" shows it.
    	if(permittedPath.equals(dirToShow) || (permittedPath+"/").equals(dirToShow)) flagOfNotShowingBackButton = true;
    	else flagOfNotShowingBackButton = false;
    	
    	 
    	// The previous sort column and direction carry over to the new folder, so the header
    	// arrows drawn below stay true.
    	Object[][] sortedListOfFileInfoForDefaultColumn = getSortedDataForColumn(listOfFileInfo,noOdDir,lastSortedColumn,ACENDING,flagOfNotShowingBackButton);
    	
    	data = new Object[sortedListOfFileInfoForDefaultColumn.length][4]; 
  
        
	    String url = "";
	    for(int m = 0; m < sortedListOfFileInfoForDefaultColumn.length; m++)
	    {
	      // The extension is everything after the first dot: "report.tar.gz" gives "tar.gz", and a
	      // name with no dot gives the whole name, since indexOf returns -1 and substring starts
	      // at 0.
	      String fileExtension =  (sortedListOfFileInfoForDefaultColumn[m][1].toString()).substring((sortedListOfFileInfoForDefaultColumn[m][1].toString()).indexOf(".")+1,(sortedListOfFileInfoForDefaultColumn[m][1].toString()).length());
	      fileIcon = getIconOfFileType((sortedListOfFileInfoForDefaultColumn[m][0]).toString(),fileExtension.trim());
	      
	      fileInfo = new JLabel((sortedListOfFileInfoForDefaultColumn[m][1]).toString(),fileIcon, JLabel.LEFT);
	      // Column 0 holds a JLabel with name and icon, drawn by JComponentTableCellRenderer;
	      // every handler that reads the name casts this cell back to JLabel.
	      data[m][0] = fileInfo;
	      data[m][1] = (sortedListOfFileInfoForDefaultColumn[m][3]);
	      data[m][2] = (sortedListOfFileInfoForDefaultColumn[m][4]);
	      data[m][3] = (sortedListOfFileInfoForDefaultColumn[m][5]);
	    }
	    
	    tableModel = new MyTableModel(columnNames,data);
  	  // Replacing the model makes JTable rebuild its columns, so the cell renderer, the column
  	  // width and the header labels below must be set again each time.
  	  table.setModel(tableModel);
      
      //Create the cell renderers 
      renderer = new JComponentTableCellRenderer(true);
      //Set the renderers for the first column and set the header and make width so small
      columnModel = table.getColumnModel();
      // Column 1 is Size, narrowed so the name column gets the room.
      column = columnModel.getColumn(0);
      column.setCellRenderer(renderer);
      column = columnModel.getColumn(1);
      column.setPreferredWidth(10); 

 	    hedrenderer = new JComponentTableHeaderRenderer(); 
   
      // Each column gets a fresh header label; only the sorted one shows an up or down arrow, the
      // others plain text with the table header's cell border.
      for (int i = 0; i < columnNames.length; i++)
      {
      	column = columnModel.getColumn(i);
      	column.setHeaderRenderer(hedrenderer);
 		
      	if( i == lastSortedColumn)
        {
 		  	 if(ACENDING)
 		  	 {
      	 		upLabel = new JLabel(columnNames[lastSortedColumn],upIcon,JLabel.CENTER);
      	 		upLabel.setHorizontalTextPosition(JLabel.LEFT);		
      	 		upLabel.setBorder(headerBorder);
      	 		column.setHeaderValue(upLabel);
      	 	}
      	 	else
      	 	{
      	 		JLabel downLbl = new JLabel(columnNames[lastSortedColumn],downIcon,JLabel.CENTER);
      	 		downLbl.setHorizontalTextPosition(JLabel.LEFT);		
      			downLbl.setBorder(headerBorder);
      	 		column.setHeaderValue(downLbl);
      	 	} 		
      	} 
      	else
      	{
    		blankLbl = new JLabel(columnNames[i],JLabel.CENTER);
    		blankLbl.setBorder(headerBorder);
      	  	column.setHeaderValue(blankLbl);
      	}
      }
      
      // currentDir is read back from the field, trimmed, so the path shown and the path used for
      // the next step stay the same.
      txtPathOfDir.setText(dirToShow);
    	currentDir = (txtPathOfDir.getText()).trim();
    	
    }

    /**
     * Fetches the currentDir listing, builds the table with its header, mouse and key listeners,
     * adds the editable path field and the Select and Cancel buttons, and returns the finished
     * panel; returns null when the fetch fails.
     */
    private JPanel getCenterPanel()
    {
      StringBuffer buffer = new StringBuffer();
    	ServletReport servletReport = new ServletReport(); 
    	listOfFileInfo = servletReport.getListOfFileAndDirFromServer(urlCodeBase, pathOfNetstorm, serverName, currentDir,buffer);
    	if(listOfFileInfo == null) return null; 
     		
      // Adds every "D" row to noOdDir, which is zero on the first call, before the rows are
      // sorted.
      for (int i = 0; i < listOfFileInfo.length; i++) 
	    {
	      if (listOfFileInfo[i][0].equals("D"))  noOdDir++;
	    }
	    
    	//Before the user has sorted any column then we are considering the default column sort at the first column    
    	Object[][] sortedListOfFileInfoForDefaultColumn = getSortedDataForColumn(listOfFileInfo,noOdDir,lastSortedColumn,ACENDING,flagOfNotShowingBackButton);
    	
    	data = new Object[sortedListOfFileInfoForDefaultColumn.length][4];
    	  
	    String url = "";
	    for(int m = 0; m < sortedListOfFileInfoForDefaultColumn.length; m++)
	    {
	      String fileExtension = (sortedListOfFileInfoForDefaultColumn[m][1].toString()).substring((sortedListOfFileInfoForDefaultColumn[m][1].toString()).indexOf(".")+1,(sortedListOfFileInfoForDefaultColumn[m][1].toString()).length());
	      fileIcon = getIconOfFileType((sortedListOfFileInfoForDefaultColumn[m][0]).toString(),fileExtension.trim());
	      
	      fileInfo = new JLabel((sortedListOfFileInfoForDefaultColumn[m][1]).toString(),fileIcon, JLabel.LEFT);
	      
	      data[m][0] = fileInfo;
	      data[m][1] = (sortedListOfFileInfoForDefaultColumn[m][3]);
	      data[m][2] = (sortedListOfFileInfoForDefaultColumn[m][4]);
	      data[m][3] = (sortedListOfFileInfoForDefaultColumn[m][5]);  
	    }
    	    
    	 //Create a TableModel 
    	  tableModel = new MyTableModel(columnNames,data);
    	  // The anonymous subclass forces black text on every rendered cell; if preparing a cell
    	  // throws, it returns null instead of the component.
    	  table = new JTable(tableModel){  
        
  		  
  		  
  		  public Component prepareRenderer(TableCellRenderer renderer,int rowIndex, int vColIndex)
  		  {
  		  	try
  		  	{
  		  	  Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
  		  	  c.setForeground(Color.black);
  		  		return c;
  		  	}
  		  	catch(Exception ex)
  		  	{
  		  		return null;
  		  	}
    	  }
    	 };
    	 
    	      	 
    	  //Turn off the grid
    	  table.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // Fills the viewport height so clicks below the last row still land on the table.
        table.setFillsViewportHeight(true);
        table.setRowHeight(22);
        table.setSelectionBackground(new Color(209,232,246));
        table.setIntercellSpacing(new Dimension(0, 4));
        table.setShowGrid(false);
    	  
    	  //Get the header and listen to it
    	  header = table.getTableHeader( );
    	  // A header click sorts by the clicked column and redraws every header so only that
    	  // column carries an arrow.
    	  header.addMouseListener(new MouseAdapter( )
    	  {  
    	  	  public void mouseClicked(MouseEvent e)
    	  	  {
       	    JTableHeader h = (JTableHeader) e.getSource( );
             // Which table is it?
       	     JTable t = h.getTable( );
             TableColumnModel m = t.getColumnModel( );
             // Since reordering is turned off, the view index from getColumnIndexAtX equals the
             // model column number used by the sorter.
             int v = m.getColumnIndexAtX(e.getX( ));
       	     t.convertColumnIndexToModel(v);
       	     
      	     // getColumnIndexAtX gives -1 for a click past the last column, which is ignored.
      	     if (v == -1) return;
      	    	 
      	     lastSortedColumn = v;
      	     // This flips ACENDING before the labels below are drawn, so the arrow shows the new
      	     // order: from the default, the first click on any column sorts descending with a down
      	     // arrow.
      	     sortTableDataOnHeaderClick(v);
      	    
      	     hedrenderer = new JComponentTableHeaderRenderer();
      	     JLabel lbl = null;
      	     for (int i = 0; i < columnNames.length; i++)
      	     {
      	       TableColumn column = m.getColumn(i);
      	       column.setHeaderRenderer(hedrenderer);
     		
      		   if(i == v)
             {
 		  	      if(ACENDING)
 		  	      {
       	 		      upLabel = new JLabel(columnNames[i],upIcon,JLabel.CENTER);
      	 	        	upLabel.setHorizontalTextPosition(JLabel.LEFT);		
      	 	        	upLabel.setBorder(headerBorder);
      	 	        	column.setHeaderValue(upLabel);
      	 	      }
       	 	      else
      	 	      {
      	 	    	  downLabel = new JLabel(columnNames[i],downIcon,JLabel.CENTER);
      	 	        	downLabel.setHorizontalTextPosition(JLabel.LEFT);		
      	 	        	downLabel.setBorder(headerBorder);
      	 	        	column.setHeaderValue(downLabel);
      	 	      }
      	 	   }
      	 	   else 
      	 	   {
      	 		  blankLbl = new JLabel(columnNames[i],JLabel.CENTER);
      	 		        blankLbl.setBorder(headerBorder);
      	 	      	  column.setHeaderValue(blankLbl);
      	 	   }  
      	     }
      	  }
      });
      // Header height is fixed at 20 pixels.
      header.setPreferredSize(new Dimension(20,20));	 
      
      header.setBackground(new Color(209,232,246));
  	  header.setReorderingAllowed(false);
  	    	  
    	 //listener for selecting a file
      table.addMouseListener(
      new MouseAdapter()
    	{  
    	  public void mouseClicked(MouseEvent mouseEvent) 
    	  {
       	  // Acts only on a double-click with a row selected; "..." goes up, a "File Folder" row
       	  // opens, and in "F" mode any other row is picked.
       	  if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1)
     		  {
   		  	  JLabel labelOfFile = (JLabel)table.getValueAt(table.getSelectedRow(),0);
   		  	  if(labelOfFile.getText().equals("..."))
   	      {
   	      	// Two forms of currentDir: "/home/user/logs" keeps its prefix through the last slash,
   	      	// giving "/home/user/"; "/home/user/" first drops the trailing slash and then does the
   	      	// same, again giving "/home/".
   	      	if(!currentDir.endsWith("/"))
   	      	{	
   	  	  		// Going above permittedPath is refused with a message and the listing stays as it
   	  	  		// is.
   	  	  		if(currentDir.equals(permittedPath))
   	  	  		{
   	  	  			JOptionPane.showMessageDialog(dialog,"Path should start with \" "+permittedPath+" \"");
   	  	  			return;
   	  	 		}	
   	  	  		String tempStr = currentDir.substring(0,(currentDir.lastIndexOf("/"))+1);
   	  	  		// A path with no slash yields an empty prefix, which falls back to the root.
   	  	  		if((tempStr.trim()).equals("")) tempStr = permittedPath;
   	      		updateTable(tempStr);
   	      	}
   	      	else
   	      	{
   	      		// The trailing slash is dropped first, so the check below compares the parent
   	      		// itself with permittedPath, for example "/home/user" for "/home/user/".
   	      		String tempStr = currentDir.substring(0,(currentDir.lastIndexOf("/")));
   	      		if((tempStr).equals(permittedPath))	
   	      		{
   	  	  			JOptionPane.showMessageDialog(dialog,"Path should start with \" "+permittedPath+" \"");
   	  	  			return;
   	  	 		}	
   	      		String tempStr1 = tempStr.substring(0,tempStr.lastIndexOf("/")+1);
   	      		if((tempStr1.trim()).equals("")) tempStr1 = permittedPath;
   	      		updateTable(tempStr1);
   	      	}
    	  	}
    		  else if((table.getValueAt(table.getSelectedRow(), 2)).toString().trim().equals("File Folder"))
     		  {
      	  	// Adds a separator only when currentDir lacks one, so "/home/" and "/home" both lead
      	  	// to "/home/logs".
      	  	if(currentDir.endsWith("/"))
      	  		updateTable(currentDir+""+labelOfFile.getText());
      	  	else
      	    	updateTable(currentDir+"/"+labelOfFile.getText());  
     		  }
     		  else if(optionOfFileOrDir.equals("F"))
     		  {
              // The picked path is currentDir plus the name, with one slash between; a folder row
              // is skipped by the check below.
              String tempPath = currentDir;
                
  	          if(table.getSelectedRow() != -1)
  	          {
           	   if((table.getValueAt(table.getSelectedRow(), 2)).toString().trim().equals("File Folder")) {}
 	      	   else
  	      	  {		
  	      		  JLabel l = (JLabel)table.getValueAt(table.getSelectedRow(), 0);
  	      		  tempPath += (tempPath.endsWith("/") ? "" : "/")+l.getText();

  	          // Both outputs are optional: the text field gets the path, and the list model gets
  	          // it once, after which the last element is selected and the check box disabled.
  	          if(txtSelectedPath != null) txtSelectedPath.setText(tempPath);
  	          
  	          if(listModel != null) 
  	          {
  	          	if(!listModel.contains(tempPath))
  	          		listModel.add(listModel.size(),tempPath);
  	          	if(listModel.size() > 0)
                {
                	// Selects the model's last element, which is the path just added or, if it was
                	// a duplicate, whatever was added last.
                	list.setSelectedValue(listModel.lastElement().toString(), true);
                  if(chkSelection != null) chkSelection.setEnabled(false);
                }
       	      } 	
      
                // Closing the dialog ends the modal wait in createAndShowGui.
                dialog.dispose(); 
      	      }  
      	   }  
          }
         }
        }
  	  });//listener end here 
  	  table.addKeyListener(new KeyAdapter()
  	  {
  	  	public void keyPressed(KeyEvent arg0) 
  	  	{
  	  		// Enter does the same as a double-click on the selected row; Backspace goes up; any
  	  		// other key jumps by first letter.
  	  		if(arg0.getKeyCode() == KeyEvent.VK_ENTER)
     		  {
     		  if(table.getSelectedRow() != -1)
     		  {
   		  	  JLabel labelOfFile = (JLabel)table.getValueAt(table.getSelectedRow(),0);
   		  	  if(labelOfFile.getText().equals("..."))
   	      {
   	      	if(!currentDir.endsWith("/"))
   	      	{	
   	  	  		if(currentDir.equals(permittedPath))
   	  	  		{
   	  	  			JOptionPane.showMessageDialog(dialog,"Path should start with \" "+permittedPath+" \"");
   	  	  			return;
   	  	 		}	
   	  	  		// Unlike the double-click, the parent here has no trailing slash:
   	  	  		// "/home/user/logs" gives "/home/user".
   	  	  		String tempStr = currentDir.substring(0,(currentDir.lastIndexOf("/")));
   	  	  		if((tempStr.trim()).equals("")) tempStr = permittedPath;
   	      		updateTable(tempStr);
   	      	}
   	      	else
   	      	{
   	      		String tempStr = currentDir.substring(0,(currentDir.lastIndexOf("/")));
   	      		if((tempStr).equals(permittedPath))	
   	      		{
   	  	  			JOptionPane.showMessageDialog(dialog,"Path should start with \" "+permittedPath+" \"");
   	  	  			return;
   	  	 		}	
   	      		// For "/home/user/" this gives "/home", also without a trailing slash.
   	      		String tempStr1 = tempStr.substring(0,tempStr.lastIndexOf("/"));
   	      		if((tempStr1.trim()).equals("")) tempStr1 = permittedPath;
   	      		updateTable(tempStr1);
   	      	}
    	  	}
    		  else if((table.getValueAt(table.getSelectedRow(), 2)).toString().trim().equals("File Folder"))
     		  {
      	  	if(currentDir.endsWith("/"))
      	  		updateTable(currentDir+""+labelOfFile.getText());
      	  	else
      	    	updateTable(currentDir+"/"+labelOfFile.getText());  
     		  }
     		  else if(optionOfFileOrDir.equals("F"))
     		  {
              String tempPath = currentDir;
                
  	          if(table.getSelectedRow() != -1)
  	          {
           	   if((table.getValueAt(table.getSelectedRow(), 2)).toString().trim().equals("File Folder")) {}
 	      	   else
  	      	  {		
  	      		  JLabel l = (JLabel)table.getValueAt(table.getSelectedRow(), 0);
  	      		  tempPath += (tempPath.endsWith("/") ? "" : "/")+l.getText();

  	          if(txtSelectedPath != null) txtSelectedPath.setText(tempPath);
  	          
  	          if(listModel != null) 
  	          { 
  	          	if(!listModel.contains(tempPath))
  	          		listModel.add(listModel.size(),tempPath);
  	          				
  	          	if(listModel.size() > 0)
                {
                	list.setSelectedValue(listModel.lastElement().toString(), true);
                  if(chkSelection != null) chkSelection.setEnabled(false);
                }
       	      } 
                // Only reached in "F" mode after a file row was picked, so folder rows and "D"
                // mode keep the dialog open.
                dialog.dispose(); 
      	      
      	      }  
      	   }  
    		  }
    		  }
    		  }
    		  //Select the next entry whose name starts with the typed character, wrapping around to the top
    		  else if(arg0.getKeyCode() != KeyEvent.VK_BACK_SPACE)
    		  {
    		  	// count caps the search at one full pass, so a letter that no name starts with
    		  	// leaves the selection unchanged.
    		  	int count = 0;
    		  	// The search starts just after the selected row, or at row 0 when nothing is
    		  	// selected or the last row is selected; with 5 rows and row 3 selected it checks
    		  	// 4, 0, 1, 2, 3.
    		  	int initialRow = table.getSelectedRow() + 1;
    		  	
    		  	if(initialRow == table.getRowCount()) 
    		  		initialRow = 0;
    		  	
    		    for(int i=initialRow;;)
    		    {
    		    	if(i >= table.getRowCount())
    		    		i = 0;     
      		  
    		    	JLabel lbl = (JLabel)table.getValueAt(i,0);
    		    	// Compares the first character of the name with the typed key, ignoring case,
    		    	// so typing "r" can land on "Readme" or "reports".
    		    	if(((lbl.getText()).substring(0,1)).equalsIgnoreCase(arg0.getKeyChar()+""))
    		      {
    		      	table.changeSelection(i,i,false,false);
    		      	break;
    		      }
    		      else
    		      {
    		      	count++;
    		      	if(count == table.getRowCount()) 
    		      		break;
                		
    		      }
    		      i++;
    		    }
   	      }
   	      else//send to parent folder
   	      {
            	// Backspace goes up with the same slash rules as the double-click, using the
            	// permittedPath checks before moving.
            	if(!currentDir.endsWith("/"))
      	    	{	
      	  	    if(currentDir.equals(permittedPath))
      	  	    {
      	  	    	JOptionPane.showMessageDialog(dialog,"Path should start with \" "+permittedPath+" \"");
      	  	    	return;
      	  	    }	
      	  	    String tempStr = currentDir.substring(0,(currentDir.lastIndexOf("/"))+1);
      	  	    if((tempStr.trim()).equals("")) tempStr = permittedPath;
      	  	    	updateTable(tempStr);
      	      }
      	      else
      	      {
      	      	String tempStr = currentDir.substring(0,(currentDir.lastIndexOf("/")));
      	      	if((tempStr).equals(permittedPath))	
      	      	{
      	    	  JOptionPane.showMessageDialog(dialog,"Path should start with \" "+permittedPath+" \"");
      	    	  return;
  	      	    }
  	      	    
        	      // An empty parent, as when currentDir is just "/", stops here without moving.
        	      if((tempStr.trim()).equals("")) return;	 
      	      
  	      	    String tempStr1 = tempStr.substring(0,tempStr.lastIndexOf("/")+1);
  	      	    if((tempStr1.trim()).equals("")) tempStr1 = permittedPath;
  	      	    	updateTable(tempStr1);
  	      	}
   	      }
  	  	}
    	  });
    	  
    	  // Renderer and header setup mirror updateTable, but the initial header always puts the
    	  // up arrow on column 0, matching lastSortedColumn 0 and ACENDING true.
    	  renderer = new JComponentTableCellRenderer(true);
    	  //Set the renderers for the first column and set the header and make width so small
    	  columnModel = table.getColumnModel();
    	  column = columnModel.getColumn(0);
    	  column.setCellRenderer(renderer);
    	   	    	 
 	      hedrenderer = new JComponentTableHeaderRenderer(); 
   
          for (int i = 0; i < columnNames.length; i++)
          {
      	    column = columnModel.getColumn(i);
 				
      	    column.setHeaderRenderer(hedrenderer);
      	    
     	    if(i == 0)
      	    {
      	      upLabel = new JLabel(columnNames[i],upIcon,JLabel.CENTER);
      	  	  upLabel.setHorizontalTextPosition(JLabel.LEFT);		
      	  	  upLabel.setBorder(headerBorder);
      	  	  column.setHeaderValue(upLabel);
      	    }
      	    else
      	    {
      		  blankLbl = new JLabel(columnNames[i],JLabel.CENTER);
      	      blankLbl.setBorder(headerBorder);
      	  	  column.setHeaderValue(blankLbl);
      	    }
      	   }
      
    	  column = columnModel.getColumn(1);
    	  column.setPreferredWidth(10); 
    		 
    	  ListSelectionModel listSelectionModel = table.getSelectionModel();
    	  // Single selection means every handler can rely on getSelectedRow for the one chosen
    	  // row.
    	  listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	  listSelectionModel.addListSelectionListener(this);
    	  
    	  //Create the scroll pane and add the table to it.
    	  JScrollPane scrollPane = new JScrollPane(table);
    		scrollPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    		scrollPane.setAlignmentX(JScrollPane.RIGHT_ALIGNMENT);
    		scrollPane.setBackground(new Color(209,232,246));
    	  txtPathOfDir = new JTextField(60);
    	  txtPathOfDir.setText(currentDir);
    	  // A typed path is loaded on Enter only when isUnderPermittedPath accepts it; updateTable
    	  // then sets currentDir from the field.
    	  txtPathOfDir.addKeyListener(new KeyAdapter()
      	{
        	public void keyPressed(KeyEvent arg0) 
        	{
        		if (arg0.getKeyCode() == KeyEvent.VK_ENTER) 
        		{
  		  		if(!isUnderPermittedPath(txtPathOfDir.getText()))
  		  		{
  		  			JOptionPane.showMessageDialog(dialog,"Path should start with \" "+permittedPath+" \"");
  	  			  return;
  	 		  	}
        		updateTable(txtPathOfDir.getText());
        	}
    	}  });
    	currentDir = txtPathOfDir.getText(); 
      
    	  //Add the "Select" and "Cancel" buttons
    	  btnOK = new JButton("Select");
    	  // Both buttons share this object's actionPerformed, which tells them apart by their
    	  // text.
    	  btnOK.addActionListener(this);
    	  
    	  btnCancel = new JButton("Cancel");
    		btnCancel.addActionListener(this);

                JPanel p = new JPanel();
                p.add(btnOK);
                p.add(btnCancel);
                p.setBackground(new Color(243,251,254));
    		
    	  JPanel newPanel = new JPanel();
    		
    		JPanel topPanel = new JPanel();
    		topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    		  
    		  topPanel.add(new JLabel("Site"));
    		  topPanel.add(txtPathOfDir);
    		  topPanel.setBackground(new Color(243,251,254));
    		
    		  newPanel.setLayout(new BorderLayout());
    		  newPanel.add(topPanel,BorderLayout.NORTH);
    		  newPanel.add(scrollPane,BorderLayout.CENTER);
    		  newPanel.add(p,BorderLayout.SOUTH);
    		  newPanel.setBackground(new Color(243,251,254));
    		  return newPanel;
    	}
    	
  /**
   * Read-only model over the rows built from the sorted listing; column 0 holds JLabels and the
   * other columns hold the listing's strings.
   */
  class MyTableModel extends AbstractTableModel
    {
    	String[] columnNames = null;
      Object[][] data; 
        
    	public MyTableModel(String columnNames[], Object data[][])
    	{
    		this.columnNames = columnNames;
        this.data = data;
    	}
    	
    	/**
    	 * Reports the class of the first row's value, so column 0 is seen as JLabel and the
    	 * JComponent renderer installed on it is used.
    	 */
    	public Class getColumnClass(int columnNum)
    	{
    		if((columnNum >= 0) && columnNum <= getColumnCount())
    		{
    			return getValueAt(0,columnNum).getClass();
    		}
    		return Object.class;
    	}
    	
    	public int getColumnCount()
    	{
    		return columnNames.length;
    	}
    	
    	public int getRowCount()
    	{
    		return data.length;
    	}
      
    	public String getColumnName(int col)
    	{
    		return columnNames[col];    
    	} 
    	
    	public Object getValueAt(int row, int col)
    	{
    		return data[row][col];
    	}
        
        /**
         * Every cell is read-only, so values change only when a new model is built.
         */
        public boolean isCellEditable(int row, int col)
        {
        return false;
        }
    
        /**
         * Stores a value and notifies listeners so the cell repaints; with DEBUG on it prints the
         * whole table before and after.
         */
        public void setValueAt(Object value, int row, int col)
        {
            if (DEBUG)
            {
                System.out.println("Setting value at " + row + "," + col
                                   + " to " + value
                                   + " (an instance of "
                                   + value.getClass() + ")");
            }
            
            data[row][col] = value;
            fireTableCellUpdated(row, col);
            
            if (DEBUG)
            {
                System.out.println("New value of data:");
                printDebugData();
            }
        }
     
        private void printDebugData()
        {
            int numRows = getRowCount();
            int numCols = getColumnCount();

            for (int i=0; i < numRows; i++)
            {
                System.out.print("    row " + i + ":");
                for (int j=0; j < numCols; j++)
                {
                    System.out.print("  " + data[i][j]);
                }
                System.out.println();
            }
            System.out.println("--------------------------");
        }
    }	
    
    //--------------- Methods of ListSelectionListener ------------------------------------
       
      public void valueChanged(ListSelectionEvent e)
      {
      	// Waits until the selection has settled before reading the first three cells of the first
      	// selected row.
      	if (e.getValueIsAdjusting() == false) 
      	{
      		int selR[] = table.getSelectedRows();
      		if(selR.length > 0)
      		{
        	  for(int i = 0; i < 3; i++)
        	  {
        		table.getModel().getValueAt(selR[0], i);
        	  }
      		}
      	}
      } 
      
       
   
   //--------------------------setScreenSize -------------------------     
      private void setScreenSize(int percentOfScreenWidth, int percentOfScreenHeight)
      {
      	
      	// Sizes the dialog as a share of the screen and centres it: on 1920 by 1080 with 60 and
      	// 59, width is 1152, height 637, x 384 and y 221.
      	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();     
      	int x, y, width, height;
        
        width = screenSize.width * percentOfScreenWidth / 100;
        height = screenSize.height * percentOfScreenHeight / 100;
        
	   	  x = (screenSize.width - width) / 2;
	   	  y = (screenSize.height - height) / 2;
	   	  dialog.setSize(width, height);
		    dialog.setLocation(x, y);    
      }
   
   public void actionPerformed(ActionEvent actionEvent)
   {
   	// Only events whose source is exactly a JButton are handled; a subclass of JButton would be
   	// ignored.
   	if((actionEvent.getSource().getClass()).toString().equals("class javax.swing.JButton"))
    {
     
   		JButton btnOKORCancel = (JButton)actionEvent.getSource();
   		// Any button whose trimmed text is not "Cancel" is treated as Select.
   		if((btnOKORCancel.getText()).trim().equals("Cancel")) dialog.dispose();
   		else
   		{  		
   			String tmpDir = currentDir; 
   		 	JLabel label = null;	
   			// "D" mode requires a selected folder row, checked through the Type column reading
   			// "File Folder".
   			if(optionOfFileOrDir.equals("D"))
   			{
   				if(table.getSelectedRow() == -1) 
   				{
   					JOptionPane.showMessageDialog(dialog,"Please select a folder ");
   					return ;
   				}
    	
    	   		if(!(table.getValueAt(table.getSelectedRow(), 2)).toString().trim().equals("File Folder"))
    	   		{
    	   			JOptionPane.showMessageDialog(dialog,"Please select a folder ");
    	   			return ;
    	   		}
   				label = (JLabel)table.getValueAt(table.getSelectedRow(), 0);	
    	   		// Joins with one slash: currentDir "/home/" and folder "logs" give "/home/logs".
    	   		String dirPath = tmpDir+(tmpDir.endsWith("/") ? "" : "/")+label.getText();
    	   		if(txtSelectedPath != null) txtSelectedPath.setText(dirPath);
    	   		if(listModel != null)
    	   		{
    	   			StringBuffer buffer = new StringBuffer();
    	   			ServletReport servletReport = new ServletReport();
  	         
  	    	  // With a list model, the chosen folder is fetched so its files can be added; a
  	    	  // failed fetch shows an error and keeps the dialog open.
  	    	  Object[][] newListOfFileInfo = servletReport.getListOfFileAndDirFromServer(urlCodeBase, pathOfNetstorm, serverName, dirPath,buffer); 
  	    	  // On failure the dialog stays open with its listing in place.
  	    	  if(newListOfFileInfo == null) 
    	    	{
      	      JOptionPane.showMessageDialog(dialog,"Error in getting data from server.");
     	      return ;
    	    	}      
  	    	  listOfFileInfo = newListOfFileInfo;
  	    	  
  	    	  // Starts at row 1, skipping the listing's first entry, and adds only "F" rows: for
  	    	  // "/home/logs" holding "a.txt" and a subfolder, only "/home/logs/a.txt" is added,
  	    	  // once.
  	    	  for(int i = 1; i < listOfFileInfo.length; i++)
  	    	  {	
  	    		  if(!listOfFileInfo[i][0].equals("F")) continue;
  	    		  if(!listModel.contains(dirPath+"/"+listOfFileInfo[i][1])) listModel.add(listModel.size(),dirPath+"/"+listOfFileInfo[i][1]);  
  	    	  }
  	    	  
  	    	  // The selection and check-box change happen only when the model holds at least one
  	    	  // path.
  	    	  if(listModel.size() > 0) 
  	    	  {
  	    		  list.setSelectedValue(listModel.lastElement().toString(), true);
  	    		  if(chkSelection != null) chkSelection.setEnabled(false);
  	    	  }
  	    	} 
  	    	
    	   }
    	   else
    	   {
     		if(table.getSelectedRow() == -1) 
     		{
      		JOptionPane.showMessageDialog(dialog,"Please select a file ");
      		return ; 
     		}
     		// "F" mode refuses a folder row and an empty selection, each with a message.
     		if((table.getValueAt(table.getSelectedRow(), 2)).toString().trim().equals("File Folder"))
     		{
      		JOptionPane.showMessageDialog(dialog,"Please select a file ");
      		return ; 
     		}
     		label = (JLabel)table.getValueAt(table.getSelectedRow(), 0);

     		String strPath = tmpDir+(tmpDir.endsWith("/") ? "" : "/")+label.getText();

     		if(txtSelectedPath != null) txtSelectedPath.setText(strPath);
     		if(listModel != null) 
     		{
     			if(!listModel.contains(strPath))listModel.add(listModel.size(),strPath);
      		if(listModel.size() > 0) 	
      		{
      			list.setSelectedValue(listModel.lastElement().toString(), true);
      			if(chkSelection != null) chkSelection.setEnabled(false);
      		}
     		}  	
    	}
    	// Reached after any accepted Select, in both modes.
    	dialog.dispose();
   		}
    }
   }
  
   //Checks that the path starts with permittedPath, ending there or at a separator, and that no ".." segment leads above it
   private boolean isUnderPermittedPath(String path)
   {
     // A plain, case-sensitive prefix test on the raw text.
     if(!path.startsWith(permittedPath)) return false;
     // Unless permittedPath ends with a separator, the rest must be empty or begin with one, so
     // with permittedPath "/data" the sibling folder "/data2" fails here.
     if(!permittedPath.matches(".*[/\\\\]") && !path.substring(permittedPath.length()).matches("([/\\\\].*)?")) return false;
     // depth counts segments below permittedPath; with root "/data", "/data/a/.." ends at 0 and
     // passes, while "/data/a/../.." would drop to -1 and fail.
     int depth = 0;
     for(String part : path.substring(permittedPath.length()).split("[/\\\\]"))
     {
       // Empty and "." segments leave the depth unchanged, so doubled slashes and "./" are
       // allowed.
       if(part.equals(".."))
       {
         if(--depth < 0) return false;
       }
       else if(!part.equals("") && !part.equals(".")) depth++;
     }
     return true;
   }

   /**
    * Folders get the folder image from urlImagePath; files get the platform shell's icon for a
    * temporary file with the same extension, or the text-file image if that fails.
    */
   private ImageIcon getIconOfFileType(String fileType,String fileExtension)
   {
   	File f = null;
   	ShellFolder shellFolder = null;
   	ImageIcon imageIcon = null;
   	if(fileType.equals("D"))
   	{
   	  try
   	  {
   		imageURL = new URL(urlImagePath + "/folder-closed.gif"); 
	    }
	    catch (MalformedURLException e)
	    {
	      e.printStackTrace();
	    }

    	imageIcon = new ImageIcon(imageURL);
   	}	
   	else 
   	{
   		try
   	   {
   	    // Creating a real file makes the shell choose the icon by its extension, for example
   	    // ".pdf".
   	    f = File.createTempFile("icon","."+fileExtension.trim());
   	    shellFolder = ShellFolder.getShellFolder(f);
  	    imageIcon = new ImageIcon(shellFolder.getIcon(false));
   	  }
   	  catch(Exception e)
   	  {
   	  	// Any failure, from creating the file to reading the icon, falls back to the text-file
   	  	// image.
   	  	try
   	    {
   		    imageURL = new URL(urlImagePath + "/txtFile.png"); 
	    	}
	    	catch (MalformedURLException e1)
	    	{
	    	  e1.printStackTrace();
	    	}

   	    imageIcon = new ImageIcon(imageURL);
   	  }
   	  finally
   	  {
   	    // The temporary file is removed whether or not the icon was found.
   	    if(f != null) f.delete();
   	  }
   	}
   	return imageIcon;
   }
   
   /**
    * Builds the arrow URL from urlImagePath; on a malformed URL it returns the previous imageURL
    * value.
    */
   private URL getUpArrowImage()
   { 
   	try
  	{
   	   imageURL = new URL(urlImagePath + "/upArrow.gif"); 
  	}
  	catch (MalformedURLException e)
  	{
  	  e.printStackTrace();
  	} 
  	return imageURL; 	
   }
   
   private URL getDownArrowImage()
   { 
   	try
  	{
   	   imageURL = new URL(urlImagePath + "/downArrow.gif"); 
  	}
  	catch (MalformedURLException e)
  	{
  	  e.printStackTrace();
  	} 
  	return imageURL; 	
   }
   
   
   /**
    * Returns rows with folders and files sorted separately on the chosen column, optionally headed
    * by a "..." row; ascending puts folders first, descending puts files first.
    */
   private Object[][] getSortedDataForColumn(Object[][] listOfFileInfo, int noOdDir,int columnNumber,boolean isAscending,boolean isBackButtonHidden)
   {
 		//-- Note :- Start the loop from i=1 because in the listOfFileInfo at index 0 we have the "..." entry 
 		// and this is not sent for sorting
  		String[][] listOfDir     = new String[noOdDir-1][6];
  		// Folders are read from rows 1 to noOdDir-1 and files from noOdDir on, so the listing must
  		// hold "..." at row 0 and all folders before all files: 6 rows with "...", 2 folders and 3
  		// files give noOdDir 3, 2 folders and 3 files.
  		String[][] listOfFile   = new String[listOfFileInfo.length - noOdDir][6];
  		
  		//We take the column names according to the table.
  		//And column name 0 has index 1, column1 has index3 , column2 has index4 and column3 has index 5
  		//And for column 0 we take the Index 1 because we have label of file name on index 1 and label of folder name on index 1
  		int columnIndex = 1;
  		// Any column number outside 0 to 3 keeps the name field, index 1.
  		if(columnNumber == 0)
  			columnIndex = 1;
  		else if(columnNumber == 1)
  			columnIndex = 3; 	
  		else if(columnNumber == 2)
  			columnIndex = 4;
  		else if(columnNumber == 3)
  			columnIndex = 5;
  		
  		for(int i = 1; i < noOdDir; i++)
		  {
      		for(int j = 0; j < 6; j++)
      		{
      			listOfDir[i-1][j] = listOfFileInfo[i][j].toString();//get all dir in a list
      		}
      	}
      	// Each group is sorted on its own with ColumnComparator, which takes the field index and
      	// the direction, so folders and files never mix.
      	Arrays.sort(listOfDir, new ColumnComparator(columnIndex,isAscending));//sort all dirs
 		
 		int m = 0;
 		for(int i = noOdDir; i < listOfFileInfo.length ; i++)
 		{
 			for(int j = 0; j < 6; j++)
      		{
      			listOfFile[m][j] = listOfFileInfo[i][j].toString();//get all files in a list
      		}
      		m++;
      	}
      	int listOfFileInfoIndex = 0;
      	int newArrayIndex = 1;
      	// With "..." hidden the result is one row shorter and starts filling at 0; otherwise slot
      	// 0 is kept for the "..." row, so 6 input rows give 5 or 6 result rows.
      	if(isBackButtonHidden)
      	{
      		newArrayIndex = 0;
      		listOfFileInfoIndex = 1;
      	}
      	
    	Arrays.sort(listOfFile, new ColumnComparator(columnIndex,isAscending));//sort all files
     	
     	Object[][] resultant = new Object[listOfFileInfo.length-listOfFileInfoIndex][6];
     	//Now adding back button "..." to the table on the first position 
     	if(!isBackButtonHidden)
     	{	
	     	// The "..." row is rebuilt here as a "D" entry with empty size, type and date.
	     	resultant[0][0] = "D";
      	resultant[0][1] = "...";
      	resultant[0][2] = "folder-closed.gif";
      	resultant[0][3] = "";
      	resultant[0][4] = "";
      	resultant[0][5] = "";
      }
      
      int arrayIndexPos = 0;
      // Both groups are already in the requested order, so only which group comes first changes
      // with direction.
      if(isAscending)
      {
      	for(int i = 0; i < listOfDir.length; i++)
      	{
      		for(int j = 0; j < 6; j++)
      			resultant[arrayIndexPos+newArrayIndex][j] = listOfDir[i][j];//equate the new list to the table
      		arrayIndexPos++;
      	}
      	
      	for(int i = 0; i < listOfFile.length ; i++)
      	{
      		for(int j = 0; j < 6; j++)
      			resultant[arrayIndexPos+newArrayIndex][j] = listOfFile[i][j];//equate the new list to the table
      		arrayIndexPos++;
      	}
      }
      else
      {
      	for(int i = 0; i < listOfFile.length ; i++)
      	{
      		for(int j = 0; j < 6; j++)
      			resultant[arrayIndexPos+newArrayIndex][j] = listOfFile[i][j];//equate the new list to the table
      		arrayIndexPos++;
      	}
      	for(int i = 0; i < listOfDir.length; i++)
      	{
      		for(int j = 0; j < 6; j++)
      			resultant[arrayIndexPos+newArrayIndex][j] = listOfDir[i][j];//equate the new list to the table
      		arrayIndexPos++;
      	}
      }	
      
      return resultant;
   	}
   	
   	/**
   	 * Flips ACENDING and re-sorts the cached listing on the clicked column without fetching again;
   	 * the caller then redraws the header labels.
   	 */
   	private void sortTableDataOnHeaderClick(int columnNumber)
   	{ 
   		int columnIndex = 1;
   		Object[][] sortedListOfFileInfoForDefaultColumn = null;
   	 	// Each click flips the direction, even when the clicked column differs from the last one
   	 	// sorted.
   	 	if(ACENDING)
   			{ ACENDING = false; 
   				 columnIndex = 1;
             sortedListOfFileInfoForDefaultColumn = getSortedDataForColumn(listOfFileInfo,noOdDir,columnNumber,false,flagOfNotShowingBackButton);
        }
        else 
        { ACENDING = true;
           sortedListOfFileInfoForDefaultColumn = getSortedDataForColumn(listOfFileInfo,noOdDir,columnNumber,true,flagOfNotShowingBackButton);
        }
        
          if(sortedListOfFileInfoForDefaultColumn == null) 
        {
         JOptionPane.showMessageDialog(dialog,"Path does not exist. ");
         return;
        }
        // Rows are rebuilt the same way as in updateTable, each icon looked up again.
        data = new Object[sortedListOfFileInfoForDefaultColumn.length][4];
        
        String url = "";
        for(int m=0; m < sortedListOfFileInfoForDefaultColumn.length; m++)
        {
          String fileExtension =  (sortedListOfFileInfoForDefaultColumn[m][1].toString()).substring((sortedListOfFileInfoForDefaultColumn[m][1].toString()).indexOf(".")+1,(sortedListOfFileInfoForDefaultColumn[m][1].toString()).length());
          fileIcon = getIconOfFileType((sortedListOfFileInfoForDefaultColumn[m][0]).toString(),fileExtension.trim());
          
          fileInfo = new JLabel((sortedListOfFileInfoForDefaultColumn[m][1]).toString(),fileIcon, JLabel.LEFT);
          
          data[m][0] = fileInfo;
          data[m][1] = (sortedListOfFileInfoForDefaultColumn[m][3]);
	      data[m][2] = (sortedListOfFileInfoForDefaultColumn[m][4]);
	      data[m][3] = (sortedListOfFileInfoForDefaultColumn[m][5]);
        } 
    	  
 	    tableModel = new MyTableModel(columnNames,data);
   	  // setModel rebuilds the columns, so the name renderer and Size width are reapplied here; the
   	  // header labels are set afterwards by the click handler.
   	  table.setModel(tableModel); 
   	      
        JComponentTableCellRenderer renderer = new JComponentTableCellRenderer(true);
   	  TableColumnModel cm = table.getColumnModel( );
   	  cm.getColumn(0).setCellRenderer(renderer);
   	  cm.getColumn(1).setPreferredWidth(10);
   	}
      
      /**
       * Launches the chooser on its own in file mode, with the "Windows" root and a servlet on the
       * local host.
       */
      public static void main(String args[])
      { 
      	FileAndDirChooser fileAndDirChooser = new FileAndDirChooser("","Windows","F");
      	try 
      	{
      		  URL serverURL = new URL("http://localhost:8080/netstorm/realTimeGraph/client/"); 
      		  fileAndDirChooser.setUrlCodeBase(serverURL);	
      		  fileAndDirChooser.setPathOfNetstorm("../../NetstormServlet");
      		  // Images are looked up relative to the servlet code base URL.
      		  fileAndDirChooser.setImagePath(serverURL + "/../../images/"); 
      		  fileAndDirChooser.createAndShowGui();
      	} 
      	catch (Exception e) 
      	{
  	      e.printStackTrace();
      	}
      }
          
}/*class ends here */

//--------------------------------------------------------------
