/*
 * Shows the details of one event log row in a dialog and lets the user step through the rows of a
 * source table, copy the details as text, or close the dialog. showViewerWindow builds a
 * JOptionPane with navigation buttons on the east, a detail panel in the center and Copy/Close
 * buttons on the south. actionPerformed dispatches on each button's action command. Up and Down
 * move the source table's selection, read a row index from a column of the selected model row,
 * fetch that EventLogRow from LogFileData and rebuild the center panel in place. showViewerWindow
 * must run first, because it creates the option pane, buttons and panel that the handlers use.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.ClientUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pac1.Bean.EventLogRow;
import pac1.Bean.Log;
import pac1.Bean.LogFileData;
import pac1.Bean.NSColor;

public class EventViewer implements ActionListener {
	
  /**
   * Tag passed to Log calls so log lines name this class.
   */
  private String className = "EventViewer";
  private JTable sourceTable;
  private JTable dataTable;

  private JDialog viewerDialog;
  private JTextArea dataArea;
  private MyTableModel tableModel;
  /**
   * Base URL that navigation button icons are resolved against.
   */
  private URL urlCodeBase = null;
  /**
   * Row currently shown; Up and Down replace it so that Copy always describes the visible event.
   */
  private EventLogRow eventLogRow;
  private JButton btnUp;
  private JButton btnDown;
  /**
   * When false, the Host row is shown and copied, and the source table index is read from column 7
   * instead of 6.
   */
  private boolean isForOlderVersion = false;
  private boolean isOpeneFromSyncPoint = false;
  /**
   * Compared with "NS": only that value shows the Elapsed Time row and picks the default index
   * columns during navigation.
   */
  private String product="NS";
  /**
   * Rebuilt by createMainPanel on every navigation step; the old instance must be removed from
   * optionPane before the new one is added.
   */
  private JPanel mainCenterPanel;
  /**
   * Row store that Up and Down fetch from, so navigation needs the four-argument constructor.
   */
  private LogFileData logFileData;
	/**
	 * Created anew on every showViewerWindow call and used by the navigation handlers to swap the
	 * center panel.
	 */
	JOptionPane optionPane ;

  public EventViewer(URL urlCodeBase, JTable sourceTable) {
    
    this.urlCodeBase = urlCodeBase;
    this.sourceTable = sourceTable;
  }
  public EventViewer(URL urlCodeBase, JTable sourceTable, LogFileData logFileData,boolean isForOlderVersion) {
    
    this.urlCodeBase = urlCodeBase;
    this.sourceTable = sourceTable;
    this.logFileData = logFileData;
    this.isForOlderVersion = isForOlderVersion;
  }

  /**
   * Records the product name before delegating, so the product-dependent rows and index columns
   * apply to this window.
   */
  public void showViewerWindow(EventLogRow eventLogRow,String viewerTitle,boolean isOpeneFromSyncPoint,String prodNameString) {
    product = prodNameString;
    showViewerWindow(eventLogRow,viewerTitle,isOpeneFromSyncPoint);
  }


  /**
   * JOptionPane.createDialog yields a modal dialog, so setVisible(true) at the end blocks until
   * the window is closed.
   */
  public void showViewerWindow(EventLogRow eventLogRow,String viewerTitle,boolean isOpeneFromSyncPoint) {

    this.eventLogRow = eventLogRow;
    this.isOpeneFromSyncPoint = isOpeneFromSyncPoint;
    optionPane = new JOptionPane();

	 // Drops the message and button components JOptionPane adds by default, so only the custom
	 // panels below appear.
	 optionPane.removeAll();
	 optionPane.setLayout(new BorderLayout()); 
    // createDialog packs the still-empty pane; calculateLocation then overrides that with a fixed
    // 950x630 size.
    viewerDialog = optionPane.createDialog(null, viewerTitle);

    calculateLocation(viewerDialog, 950, 630);

    viewerDialog.setResizable(true);
    viewerDialog.setBackground(NSColor.leftPanelcolor());

	 // The navigation panel is built before the main panel, which creates btnUp and btnDown; their
	 // enabled state comes from the source table's current selection.
	 optionPane.add(createPanelForNavigation(), BorderLayout.EAST);
	 // Stores its result in mainCenterPanel instead of returning it, so the field must be read
	 // only after this call.
	 createMainPanel(eventLogRow);	
	 optionPane.add(mainCenterPanel, BorderLayout.CENTER);
	 optionPane.add(createLowerPaneForViewerWin(), BorderLayout.SOUTH);
	 optionPane.setBackground(NSColor.leftPanelcolor());

    viewerDialog.setVisible(true);
  }

	/**
	 * Only the width is clamped to the screen, and the dialog is then centred. For example, a
	 * 1366x768 screen with 950x630 gives left 208 and top 69. On an 800-pixel-wide screen the
	 * width becomes 800 and left becomes 0. The height is used as given.
	 */
	public static void calculateLocation(JDialog dialog, int width, int height) {

		Dimension objDimension = (Toolkit.getDefaultToolkit()).getScreenSize();
		int screenWidth = (int)objDimension.getWidth();
		int screenHeight = (int)objDimension.getHeight();
		int left,top;

		if(width > screenWidth)
			width = screenWidth;

		dialog.setSize(new Dimension(width, height));
		left = (screenWidth - width) / 2;
		top = (screenHeight - height) / 2;

		dialog.setLocation(left, top);
	}

	/**
	 * Lays out label/value pairs in a two-column grid with a fixed gridy per field. Rows skipped
	 * by the conditions (Elapsed Time for products other than NS, Host for older versions) have no
	 * components, so GridBagLayout gives them no height.
	 */
	private JPanel createEventInformationPanel(EventLogRow eventLogRow) {

		GridBagLayout gridBaglayout = new GridBagLayout();
		JPanel panelEventInformationPanel = new JPanel(gridBaglayout);
		panelEventInformationPanel.setBackground(NSColor.leftPanelcolor());
		GridBagConstraints   objGB = new GridBagConstraints();
		objGB.insets = new Insets(0, 5, 0, 5);
		objGB.fill = objGB.HORIZONTAL; 
		objGB.gridy = 0;
		objGB.gridx = 0; 
		objGB.weightx = 0.01;
		objGB.anchor = GridBagConstraints.WEST;
		// Row 0 holds the section heading; the field rows below are indented by a 15-pixel left
		// inset.
		panelEventInformationPanel.add(new CustomLabel("Event Information:", NSColor.mediumFont()), objGB);


		objGB.gridy = 1;
		objGB.insets = new Insets(5, 15, 0, 5);
		panelEventInformationPanel.add(new CustomLabel("Severity: ", true), objGB);
		objGB.gridx = 1;
		objGB.insets = new Insets(5, 0, 0, 0);
		panelEventInformationPanel.add(selectableLabel(eventLogRow.getSeverity()), objGB);
		if(product.equals("NS")){
		objGB.gridx = 0;
		objGB.gridy = 2;
		objGB.insets = new Insets(5, 15, 0, 5);
		panelEventInformationPanel.add(new CustomLabel("Elapsed Time: ", true), objGB);
		objGB.gridx = 1;
		objGB.insets = new Insets(5, 0, 0, 0);
		panelEventInformationPanel.add(selectableLabel(eventLogRow.getTimeStamp()), objGB);
		}
		objGB.gridx = 0;
		objGB.gridy = 3;
		objGB.insets = new Insets(5, 15, 0, 5);
		panelEventInformationPanel.add(new CustomLabel("Absolute Time: ", true), objGB);
		objGB.gridx = 1;
		objGB.insets = new Insets(5, 0, 0, 0);
		panelEventInformationPanel.add(selectableLabel(eventLogRow.getAbsoluteTime()), objGB);

		objGB.gridx = 0;
		objGB.gridy = 4;
		objGB.insets = new Insets(5, 15, 0, 5);
		panelEventInformationPanel.add(new CustomLabel("Event ID: ", true), objGB);
		objGB.gridx = 1;
		objGB.insets = new Insets(5, 0, 0, 0);
		panelEventInformationPanel.add(selectableLabel(""+eventLogRow.getEventId()), objGB);

		objGB.gridx = 0;
		objGB.gridy = 5;
		objGB.insets = new Insets(5, 15, 0, 5);
		panelEventInformationPanel.add(new CustomLabel("Source:", true), objGB);
		objGB.gridx = 1;
		objGB.insets = new Insets(5, 0, 0, 0);
		panelEventInformationPanel.add(selectableLabel(eventLogRow.getSource()), objGB);
		if(!isForOlderVersion){
		objGB.gridx = 0;
		objGB.gridy = 6;
		objGB.insets = new Insets(5, 15, 0, 5);
		panelEventInformationPanel.add(new CustomLabel("Host:", true), objGB);
		objGB.gridx = 1;
		objGB.insets = new Insets(5, 0, 0, 0);
		panelEventInformationPanel.add(selectableLabel(eventLogRow.getHostField()), objGB);
		}
		// Empty label in column 2 with the largest weightx takes most of the spare width, which
		// keeps labels and values pushed to the left.
		objGB.gridx = 2;
		objGB.fill = objGB.NONE;
		objGB.anchor = GridBagConstraints.CENTER;
		objGB.insets = new Insets(5, 0, 0, 5);
		objGB.weightx = 0.4;
		panelEventInformationPanel.add(new JLabel(" "), objGB);
				
		return panelEventInformationPanel;
	}

  /**
   * Builds four grid rows: a scrollable event information panel (row 0, ipady 99), a description
   * heading (row 1), the wrapped read-only description (row 2, ipady 150) and the attributes area
   * (row 3).
   */
  private void createMainPanel(EventLogRow eventLogRow) {

		mainCenterPanel = null;
		mainCenterPanel = new JPanel();
		GridBagLayout gridBaglayout = new GridBagLayout();
		gridBaglayout.rowHeights = new int[] { 0, 7 };
		gridBaglayout.columnWidths = new int[] { 0, 7, 7 };
		mainCenterPanel.setLayout(gridBaglayout);
		mainCenterPanel.setBackground(NSColor.leftPanelcolor());
		// The text area is created once and reused across navigation. Wrapping it in a new
		// JScrollPane re-parents it away from the old pane.
		if(dataArea == null)
	   	dataArea = new JTextArea();
		dataArea.setText(eventLogRow.getDesc());
	   JScrollPane scrDataArea = new JScrollPane(dataArea);
		dataArea.setEditable(false);
		dataArea.setWrapStyleWord(true);
		dataArea.setLineWrap(true);
	 	scrDataArea.setFont(NSColor.smallPlainFont());
		GridBagConstraints   objGB = new GridBagConstraints();
		objGB.insets = new Insets(0, 5, 0, 5);
		objGB.fill = objGB.HORIZONTAL; 
		objGB.gridy = 2;
		objGB.gridx = 0; 
		objGB.weightx = 0.1;
		objGB.anchor = GridBagConstraints.NORTHWEST;
		GridBagConstraints   objGB1 = new GridBagConstraints();
		objGB1.fill = objGB1.HORIZONTAL; 
		objGB1.ipady = 99;
		objGB1.gridy =0;
		objGB1.gridx = 0; 
		objGB1.weightx = 0.1;
		objGB1.insets = new Insets(0, 5, 0, 5);

		JScrollPane scrEventInformationPanel = new JScrollPane(createEventInformationPanel(eventLogRow));
		mainCenterPanel.add(scrEventInformationPanel, objGB1);
		
		objGB1.insets = new Insets(5, 5, 5, 5);
		objGB1.gridy = 1;
		objGB1.ipady = 0;
		mainCenterPanel.add(new CustomLabel("Event Description:", NSColor.mediumFont()), objGB1);		
		objGB1.ipady = 150;
		GridBagConstraints   objGB3 = new GridBagConstraints();
		objGB3.insets = new Insets(5, 5, 5, 5);
		objGB3.fill = objGB3.HORIZONTAL; 
		objGB3.ipady = 150;
		objGB3.gridy = 2;
		objGB3.gridx = 0; 
		objGB3.weightx = 0.1;
		mainCenterPanel.add(scrDataArea, objGB3);
		GridBagConstraints   objGBAtt = new GridBagConstraints();
		objGBAtt.fill = objGBAtt.HORIZONTAL; 
		objGBAtt.insets = new Insets(0, 5, 5, 0);
		objGBAtt.gridy = 0; 
		objGBAtt.gridx = 0;

		GridBagLayout tempLayout = new GridBagLayout();
		JPanel panelEventAttr = new JPanel(tempLayout);
	  JPanel itemsPanel = new JPanel(new BorderLayout(5, 5));
	  JPanel columnHeaderView = null;

	  // objGB was first set up for row 2 and is reused here for the attributes area in row 3.
	  objGB.ipady = 150;
	  objGB.gridy = 3;
		itemsPanel.add(new JLabel(" "), BorderLayout.EAST);
		itemsPanel.add(new JLabel(" "), BorderLayout.CENTER);
		panelEventAttr.setBackground(NSColor.leftPanelcolor());
		itemsPanel.setBackground(NSColor.leftPanelcolor());
		// Tracks the last gridy used in panelEventAttr. It starts at -1, so without attributes the
		// user-data heading lands on row 0. With two attributes the heading takes row 0, the
		// attributes rows 1-2 and row becomes 2, so the user-data heading goes to row 3.
		int row = -1;
		if(eventLogRow.isAttributeExist()){
			// Names and values are paired by position; each value is cast to String.
			ArrayList attrNames = eventLogRow.getListAttributeNames();
			ArrayList attrValues = eventLogRow.getListAttributeValues();
			panelEventAttr.add(new CustomLabel("Event Attributes:", NSColor.mediumFont()), objGBAtt);
			row = attrNames.size();
			for(int i =0;i<attrNames.size();i++){
				objGBAtt.gridy = i+1;
				objGBAtt.gridx = 0;
				objGBAtt.insets = new Insets(0, 15, 5, 0);
				panelEventAttr.add(new CustomLabel(attrNames.get(i)+": ", true), objGBAtt);
				objGBAtt.insets = new Insets(0, 5, 5, 0);
				objGBAtt.gridx = 1;
				panelEventAttr.add(selectableLabel((String)attrValues.get(i)), objGBAtt);
			}
		}
		if(eventLogRow.isUserDataExist()){
			row++;
			objGBAtt.gridy = row;
			objGBAtt.insets = new Insets(0, 5, 5, 0);
			objGBAtt.gridx = 0;
			panelEventAttr.add(new CustomLabel("Virtual User Attributes:", NSColor.mediumFont()), objGBAtt);
			// Expects at least four colon-separated parts (IP, NVM ID, User ID, Session ID); a
			// shorter string throws when indexing. String.split also drops trailing empty parts,
			// so "a:b:c:" yields only three.
			String [] eventAtt = eventLogRow.getUserData().split(":");
			if(!(eventAtt[0]).equals("NA") && !(eventAtt[0]).equals("-")){
				row++;
				objGBAtt.gridy = row;
				objGBAtt.insets = new Insets(0, 15, 5, 0);
				panelEventAttr.add(new CustomLabel("IP: ", true), objGBAtt);
				objGBAtt.gridx = 1;
				objGBAtt.insets = new Insets(0, 5, 5, 0);
				panelEventAttr.add(selectableLabel(eventAtt[0]), objGBAtt);
			}
			// The column is reset to 0 here because the previous block may have left it at 1.
			if(!(eventAtt[1]).equals("NA") && !(eventAtt[1]).equals("-")){
				row++;
				objGBAtt.gridy = row;
				objGBAtt.gridx = 0;
				objGBAtt.insets = new Insets(0, 15, 5, 0);
				panelEventAttr.add(new CustomLabel("NVM ID: ", true), objGBAtt);
				objGBAtt.gridx = 1;
				objGBAtt.insets = new Insets(0, 5, 5, 0);
				panelEventAttr.add(selectableLabel(eventAtt[1]), objGBAtt);
			}
			if(!(eventAtt[2]).equals("NA") && !(eventAtt[2]).equals("-")){
				row++;
				objGBAtt.gridy = row;
				objGBAtt.gridx = 0;
				objGBAtt.insets = new Insets(0, 15, 5, 0);
				panelEventAttr.add(new CustomLabel("User ID: ", true), objGBAtt);
				objGBAtt.gridx = 1;
				objGBAtt.insets = new Insets(0, 5, 5, 0);
				panelEventAttr.add(selectableLabel(eventAtt[2]), objGBAtt);
			}
			if(!(eventAtt[3]).equals("NA") && !(eventAtt[3]).equals("-")){
				row++;
				objGBAtt.gridy = row;
				objGBAtt.gridx = 0;
				objGBAtt.insets = new Insets(0, 15, 5, 0);
				panelEventAttr.add(new CustomLabel("Session ID: ", true), objGBAtt);
				objGBAtt.gridx = 1;
				objGBAtt.insets = new Insets(0, 5, 5, 0);
				panelEventAttr.add(selectableLabel(eventAtt[3]), objGBAtt);
			}
		}
		
		itemsPanel.add(panelEventAttr, BorderLayout.WEST);
		JScrollPane scrollPane = new JScrollPane(itemsPanel);
		
		// The scroll pane is used only when there is attribute or user data; otherwise the bare
		// panel of blank labels fills row 3.
		if(eventLogRow.isAttributeExist() || eventLogRow.isUserDataExist()){
			mainCenterPanel.add(scrollPane, objGB);
		}else{
			mainCenterPanel.add(itemsPanel, objGB);
		}		
	}

	/**
	 * Up is placed in grid row 0 and Down in row 1 of a single column.
	 */
	private JPanel createPanelForNavigation(){

	  JPanel mainPanelForViewer = new JPanel();
		GridBagLayout gridBaglayout = new GridBagLayout();
		gridBaglayout.rowHeights = new int[] { 0, 7 };
		gridBaglayout.columnWidths = new int[] { 0, 7, 7 };
		mainPanelForViewer.setLayout(gridBaglayout);
		mainPanelForViewer.setBackground(NSColor.leftPanelcolor());		
		GridBagConstraints objNS = new GridBagConstraints();
		objNS.ipady = 5;
		objNS.insets = new Insets(10, 15, 0, 0);
		objNS.gridy = 0;
		objNS.gridx = 0;
		btnDown = new JButton();

		GridBagConstraints objNS1 = new GridBagConstraints();
		objNS1.ipady = 5;
		objNS1.insets = new Insets(10, 15, 0, 0);
		objNS1.gridy = 1;
		objNS1.gridx = 0;

		// Up starts disabled on the first row and Down on the last row, judged by the source
		// table's selected view row.
		btnUp = makeNavigationButton("up.png","Up","Previous Log", sourceTable.getSelectedRow() != 0);
		btnDown = makeNavigationButton("down.png","Down","Next Log", sourceTable.getSelectedRow() != sourceTable.getRowCount()-1);

		mainPanelForViewer.add(btnUp,objNS);
		mainPanelForViewer.add(btnDown,objNS1);

		return mainPanelForViewer;

	}

  /**
   * Neither button sets an action command, so JButton reports its text. The strings "Copy" and
   * "Close" therefore double as the commands actionPerformed compares, and renaming a button
   * breaks its handling.
   */
  private JPanel createLowerPaneForViewerWin() {

		JPanel mainPanelForViewer = new JPanel();
		GridBagLayout gridBaglayout = new GridBagLayout();
		gridBaglayout.rowHeights = new int[] { 0, 7 };
		gridBaglayout.columnWidths = new int[] { 0, 7, 7 };
		mainPanelForViewer.setLayout(gridBaglayout);
		mainPanelForViewer.setBackground(NSColor.leftPanelcolor());


		JButton btnCancel = new JButton();
		getActionButton(btnCancel, "Close the window");
		btnCancel.setText("Close");
		btnCancel.addActionListener(this);

		GridBagConstraints objNS = new GridBagConstraints();
		objNS.ipady = -5;
		objNS.insets = new Insets(10, 15, 0, 0);
		objNS.gridy = 0;
		objNS.gridx = 0;

		JButton btnCopyToClipboard = new JButton();
		getActionButton(btnCopyToClipboard, "Copy Event Detail");
		btnCopyToClipboard.setText("Copy");
		btnCopyToClipboard.addActionListener(this);

		mainPanelForViewer.add(btnCopyToClipboard,objNS);

		objNS.gridx = 1;

		mainPanelForViewer.add(btnCancel,objNS);

		return mainPanelForViewer;
	}

	/**
	 * The action command set here ("Up" or "Down") is what actionPerformed matches. The icon path
	 * is resolved relative to urlCodeBase through ClientUtils.getURL, and lookup exceptions are
	 * only logged.
	 */
	protected JButton makeNavigationButton(String imageName, String actionCommand, String toolTipText, boolean isBtnStatus) {
	
		String imgLocation = null;
		URL imageURL = null;

		imgLocation = urlCodeBase.toString();
		imgLocation = "../images/" + imageName;

		try {
			imgLocation = "../images/" + imageName;
			imageURL = ClientUtils.getURL(imgLocation, urlCodeBase);
		} catch (Exception e) {
			Log.stackTraceLog(className,"makeNavigationButton","","","Exception in getting the image", e);
		}

		ImageIcon icon = new ImageIcon(imageURL);

		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.setToolTipText(toolTipText);
		button.addActionListener(this);
		button.setIcon(icon);
		button.setEnabled(isBtnStatus);
		//color settings
		button.setBackground(NSColor.leftPanelcolor());

		return button;
	}	
	
	/**
	 * Applies the shared raised-bevel style, a fixed 65x25 preferred size and a tooltip, then
	 * returns the same button it was given.
	 */
	private JButton getActionButton(JButton btn, String toolTipText) {
		Border border = BorderFactory.createRaisedBevelBorder();
		Dimension objDimension = new Dimension(65, 25);
		btn.setBorder(border);
		btn.setFont(NSColor.mediumPlainFont());
		btn.setPreferredSize(objDimension);
		btn.setBackground(NSColor.buttonBgColor());
		btn.setForeground(NSColor.buttonFgColor());
		btn.setToolTipText(toolTipText);

		return btn;
	}

  /**
   * Builds CRLF-separated text with tab-indented fields, for example "Event
   * Information:\r\n\r\n\tSeverity:  X\r\n\t". The two branches differ only in that the
   * newer-version branch adds the Host line. Unlike the panel, user-data parts equal to "NA" or
   * "-" are copied as they are.
   */
  private String getStringForClipBoard(){
		try{
			StringBuilder str = new StringBuilder("");

			if(!isForOlderVersion){
				str.append("Event Information:\r\n\r\n\t");
				str.append("Severity:  ");
				str.append(eventLogRow.getSeverity()+"\r\n\t");
				if(product.equals("NS")){
				str.append("Elapsed Time:  ");
				str.append(eventLogRow.getTimeStamp()+"\r\n\t");
				}
				str.append("Absolute Time:  ");
				str.append(eventLogRow.getAbsoluteTime()+"\r\n\t");

				str.append("Event ID:  ");
				str.append(eventLogRow.getEventId()+"\r\n\t");

				str.append("Source:  ");
				str.append(eventLogRow.getSource()+"\r\n\t");

				str.append("Host:  ");
				str.append(eventLogRow.getHostField()+"\r\n\r\n");
			
				str.append("Event Description:\r\n\r\n\t");
				str.append(eventLogRow.getDesc()+"\r\n\r\n");
			
				if(eventLogRow.isAttributeExist()){
					ArrayList attrNames = eventLogRow.getListAttributeNames();
					ArrayList attrValues = eventLogRow.getListAttributeValues();
			
					str.append("Event Attributes:\r\n\r\n\t");
			
					for(int i =0;i<attrNames.size();i++){
						str.append(attrNames.get(i)+": ");
						str.append((String)attrValues.get(i)+"\r\n\t");
					}
					str.append("\r\n");
				}
				if(eventLogRow.isUserDataExist()){
					str.append("Virtual User Attributes:\r\n\r\n\t");
					String [] eventAtt = eventLogRow.getUserData().split(":");
			
					str.append("IP:  ");
					str.append(eventAtt[0]+"\r\n\t");
			
					str.append("NVM ID:  ");
					str.append(eventAtt[1]+"\r\n\t");
			
					str.append("User ID:  ");
					str.append(eventAtt[2]+"\r\n\t");
			
					str.append("Session ID:  ");
					str.append(eventAtt[3]);
				}
			}else{
				str.append("Event Information:\r\n\r\n\t");
				str.append("Severity:  ");
				str.append(eventLogRow.getSeverity()+"\r\n\t");
				if(product.equals("NS")){
				str.append("Elapsed Time:  ");
				str.append(eventLogRow.getTimeStamp()+"\r\n\t");
				}
				str.append("Absolute Time:  ");
				str.append(eventLogRow.getAbsoluteTime()+"\r\n\t");

				str.append("Event ID:  ");
				str.append(eventLogRow.getEventId()+"\r\n\t");

				str.append("Source:  ");
				str.append(eventLogRow.getSource()+"\r\n\r\n");
			
				str.append("Event Description:\r\n\r\n\t");
				str.append(eventLogRow.getDesc()+"\r\n\r\n");
			
				if(eventLogRow.isAttributeExist()){
					ArrayList attrNames = eventLogRow.getListAttributeNames();
					ArrayList attrValues = eventLogRow.getListAttributeValues();
			
					str.append("Event Attributes:\r\n\r\n\t");
			
					for(int i =0;i<attrNames.size();i++){
						str.append(attrNames.get(i)+": ");
						str.append((String)attrValues.get(i)+"\r\n\t");
					}
					str.append("\r\n");
				}
				if(eventLogRow.isUserDataExist()){
					str.append("Virtual User Attributes:\r\n\r\n\t");
					String [] eventAtt = eventLogRow.getUserData().split(":");
			
					str.append("IP:  ");
					str.append(eventAtt[0]+"\r\n\t");
			
					str.append("NVM ID:  ");
					str.append(eventAtt[1]+"\r\n\t");
			
					str.append("User ID:  ");
					str.append(eventAtt[2]+"\r\n\t");
			
					str.append("Session ID:  ");
					str.append(eventAtt[3]);
				}
			}

			return (str.toString());
		}catch(Exception e){
			JOptionPane.showMessageDialog(null, "Error in copy event detail", "Event Detail", JOptionPane.ERROR_MESSAGE);
			Log.stackTraceLog(className,"getStringForClipBoard","","","Exception in copying event detail", e);
			return "";
		}
  }

  /**
   * Builds a non-editable four-column table from the literal rows below, keeps its model in
   * tableModel and applies the shared styling.
   */
  private JTable createTable(EventLogRow eventLogRow) {

	String columnNames[] = { "NVM Id",
	                           "Event Attribute Name",
				   "Event Attribute value",
				   "Event Description"
	                        }; 
	String data[][]=
	{
	  { "server01.example", 
			  "Custom Monitor",
			  "192.168.1.1,abx.txt",
			  "Data will not be available for this monitor." 
	  },
	  { "server01.example", 
			  "Custom Monitor",
			  "192.168.1.1,abx.txt",
			  "Unable to connect server (server01.example)." 
	  },
	  { "server01.example", 
			  "Custom Monitor",
			  "192.168.1.1,abx.txt",
			  "Unable to connect server (server01.example)." 
	  },
	  { "server01.example", 
			  "Custom Monitor",
			  "192.168.1.1,abx.txt",
			  "Unable to connect server." 
	  }
	};

    if(data == null)
      return null;
    tableModel = null;
    tableModel = new MyTableModel(data, columnNames);
    JTable table = new JTable(tableModel) {

                          // Stripes unselected cells by row parity; selected cells keep the
                          // selection colours set by the superclass renderer. On an exception it
                          // logs and returns null instead of a component.
                          public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {

                                try
                            {
                                    Component comp =  super.prepareRenderer(renderer, rowIndex, columnIndex);
                                    if ((rowIndex % 2 == 0) && !isCellSelected(rowIndex, columnIndex)) {
                                        comp.setBackground(NSColor.ltableEvenrowcolor());// for even rows
                                }
                                    if ((rowIndex % 2 != 0) && !isCellSelected(rowIndex, columnIndex)) {
                                        comp.setBackground(NSColor.ltableOddrowcolor());// for odd rows
                                     }
                                    return comp;
				}catch(Exception e){// on exception no component is returned
					Log.stackTraceLog(className,"prepareRenderer","","","Exception", e);
					return null;
				}
                        }
                }; 
    table = setTableProp(table);
    return table;
  }

  /**
   * Gives the header a centred, coloured renderer with a 16-pixel preferred height, installs a new
   * ColumnRenderer on every column and sets the first column's preferred width to 50 and the
   * others to 100.
   */
  private JTable setTableProp(JTable table) {
    Log.debugLog(className,"setTableProp","","","Start method");
    table.setBackground(NSColor.leftPanelcolor());
    table.setBorder(BorderFactory.createLineBorder(Color.black));
		
    table.setFont(NSColor.mediumPlainFont());
		table.setGridColor(NSColor.rightPanelcolor());
   
    table.setSelectionForeground(NSColor.tableRowSelectionForeGroundColor());
    table.setSelectionBackground(NSColor.tableRowSelectionBackGroundColor());
    JScrollPane myScrollPaneForTable = JTable.createScrollPaneForTable(table);
    JTableHeader tb = table.getTableHeader();
    DefaultTableCellRenderer rend=new DefaultTableCellRenderer();
    rend.setHorizontalAlignment(JLabel.CENTER);
    rend.setBackground(NSColor.tableHeaderColor());
    rend.setForeground(NSColor.tableHeaderFgColor());
    rend.setFont(NSColor.mediumFont());
    tb.setDefaultRenderer(rend);
    table.setTableHeader(tb);
    tb.setPreferredSize(new Dimension(100,16));
    
    ColumnRenderer customcellRenderercolumn = null;
    for(int colNo= 0; colNo < table.getColumnCount(); colNo++) {
      TableColumn column = (table.getColumnModel()).getColumn(colNo);
      column.setCellRenderer(new ColumnRenderer());
      if(colNo == 0 )
        column.setPreferredWidth(50);
      else
        column.setPreferredWidth(100);
    }
    return table;
  }

  /**
   * Re-enables Down; btnDown exists only after showViewerWindow has built the navigation panel.
   */
  public void updateBtn(){
	btnDown.setEnabled(true);
  }

  /**
   * Each handler uses state created by showViewerWindow: dialog, buttons, option pane and main
   * panel.
   */
  public void actionPerformed(ActionEvent ae) {

    String actionCommand = ae.getActionCommand();
    		
    if (actionCommand.equals("Close")) {
      viewerDialog.dispose();
    }else if(actionCommand.equals("Up")){  
		int selectedRow = sourceTable.getSelectedRow();
		// On the first row Up only disables itself; the selection and panel stay unchanged.
		if(selectedRow == 0){
			btnUp.setEnabled(false);
		}else{
			selectedRow = selectedRow - 1;
			sourceTable.setRowSelectionInterval(selectedRow, selectedRow);	
			// Picks the source table column holding the row index. Later rules override earlier
			// ones: 6 by default, 7 for newer versions, 3 when opened from a sync point, and for
			// products other than NS 5 when the log has 8 fields, else 6. For example, NS, newer
			// version and not from a sync point gives 7.
			int pos = 6;
			if(!isForOlderVersion)
				pos = 7;

			if(isOpeneFromSyncPoint)
				pos = 3;

			if(!product.equals("NS")){
				if(logFileData.getNumOfFields()==8)
					pos = 5;
				else
					pos = 6;
			}
			// convertRowIndexToModel maps the view row, which may be sorted, to the model row. The
			// cell text must parse as an int, which is then used as the LogFileData row index.
			int index = Integer.parseInt(sourceTable.getModel().getValueAt(sourceTable.convertRowIndexToModel(selectedRow), pos).toString());
			EventLogRow tempEventRow = (EventLogRow)logFileData.getRowData(index);
			// When the row is missing, the table selection has still moved but the old details
			// stay on screen and only a debug line is logged.
			if(tempEventRow != null) {
				eventLogRow = tempEventRow;
	
			// The old center panel is removed before a new one is built and added. revalidate and
			// repaint make the swap visible in the open dialog.
			optionPane.remove(mainCenterPanel);
				createMainPanel(tempEventRow);
	
			optionPane.add(mainCenterPanel, BorderLayout.CENTER);
			optionPane.revalidate();
			optionPane.repaint();
		} else
			Log.debugLog(className,"actionPerformed","","","EventLogRow is coming null");

			if(selectedRow == 0){
				btnUp.setEnabled(false);
			}
		}
		// After moving up the selection can no longer be on the last row, so Down is always
		// re-enabled.
		btnDown.setEnabled(true);
    }else if(actionCommand.equals("Down")){ //"Down"
		int selectedRow = sourceTable.getSelectedRow();
		// On the last row Down only disables itself; otherwise it mirrors Up with the row index
		// increased by one.
		if(sourceTable.getRowCount()-1 == selectedRow){
			btnDown.setEnabled(false);
		}else{
			selectedRow = selectedRow + 1;
			sourceTable.setRowSelectionInterval(selectedRow, selectedRow);
			int pos = 6;
			if(!isForOlderVersion)
				pos = 7;
				
			if(isOpeneFromSyncPoint)
				pos = 3;

			if(!product.equals("NS")){	
				if(logFileData.getNumOfFields()==8)
					pos = 5;
				else
					pos = 6;
			}
			int index = Integer.parseInt(sourceTable.getModel().getValueAt(sourceTable.convertRowIndexToModel(selectedRow), pos).toString());
			EventLogRow tempEventRow = (EventLogRow)logFileData.getRowData(index);
			if(tempEventRow != null) {
				eventLogRow = tempEventRow;
	
			optionPane.remove(mainCenterPanel);
				createMainPanel(tempEventRow);
	
			optionPane.add(mainCenterPanel, BorderLayout.CENTER);
			optionPane.revalidate();
			optionPane.repaint();
		} else
			Log.debugLog(className,"actionPerformed","","","EventLogRow is coming null");	

			if(sourceTable.getRowCount()-1 == selectedRow){
				btnDown.setEnabled(false);
			}
		}
		// After moving down the selection can no longer be on the first row, so Up is always
		// re-enabled.
		btnUp.setEnabled(true);
    }else if(actionCommand.equals("Copy")){

		// The StringSelection also serves as clipboard owner, as StringSelection implements
		// ClipboardOwner.
		String strClipBoard = getStringForClipBoard();
		StringSelection stringSelection = new StringSelection(strClipBoard);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(stringSelection, stringSelection);
    }
  }

	/**
	 * A read-only, borderless text field that blends with the panel background, so shown values
	 * can be selected and copied, which a JLabel would not allow.
	 */
	private JTextField selectableLabel(String text) {
		JTextField textField = new JTextField(text);
		textField.setEditable(false);
		textField.setBorder(null);
		textField.setFont(NSColor.smallPlainFont());
		textField.setBackground(NSColor.leftPanelcolor());
		return textField;
	}

  /**
   * Blocks editing of every cell; it also keeps its own references to the arrays given to the
   * DefaultTableModel constructor.
   */
  class MyTableModel extends DefaultTableModel {
    private String columnName[] = null;
    private Object  data[][] = null;
    public MyTableModel(Object data[][], String columnName[]) {
      super(data, columnName);
      this.data = data;
      this.columnName = columnName;
    }
    public boolean isCellEditable(int row, int col) {
      return false;
    }
  }

  class ColumnRenderer extends DefaultTableCellRenderer {
    public ColumnRenderer() {}

    /**
     * Centres view columns 2 through 6, left-aligns the others, and sets the cell text as the
     * tooltip so values cut off by the column width can still be read.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column) {
      JLabel cellRenderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      if(column == 2 || column == 3 || column == 4 || column == 5 || column == 6)
        cellRenderer.setHorizontalAlignment(JLabel.CENTER);
      else
        cellRenderer.setHorizontalAlignment(JLabel.LEFT);
      cellRenderer.setToolTipText(cellRenderer.getText());
      return cellRenderer;
    }
  }
	/**
	 * Labels with one of three fonts: smallFont for the (String, boolean) form, smallPlainFont for
	 * the text-only form, or the font passed in.
	 */
	class CustomLabel extends JLabel {
		public CustomLabel(String str, boolean isBold) {
			super(str);
			setFont(NSColor.smallFont());
		}
	
		public CustomLabel(String str) {
			super(str);
			setFont(NSColor.smallPlainFont());
		}
	
		public CustomLabel(String str, Font font) {
			super(str);
			setFont(font);
		}
	}
}
