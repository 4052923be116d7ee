/*
 * Builds the header strip and table area shared by screens: a logo at the left, a full-width bar
 * that shows the label text, and optionally a bordered scroll pane around a JTable. A constructor
 * fixes the label and optionally the table. createComponent stacks the header from setImagePanel
 * above the table from setMainPanel, and a caller may also use setImagePanel alone. infoLabel
 * exists only after setInfoPanel has run, so setLabel depends on that order. Images and the help
 * page are loaded from paths under the codebase's parent directory.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;

import pac1.Bean.Log;
import pac1.Bean.NSColor;

public class TableLookAndFeel
{
	public URL urlCodebase;
	/**
	 * The title text that setInfoPanel wraps in HTML and that setLabel replaces.
	 */
	public String lableName;
	public JTable dataTable;
	public BasicService basicService;
	public String className = "TableLookAndFeel";
	/**
	 * Created by setInfoPanel and updated in place by setLabel.
	 */
	private JLabel infoLabel;

	public TableLookAndFeel(URL urlCodebase, JTable dataTable, BasicService basicService, String lableName)
	{
		this.urlCodebase=urlCodebase;
		this.dataTable=dataTable;
		this.basicService=basicService;
		this.lableName=lableName;
	}

	/**
	 * A non-empty reportName replaces productName: ("NS", "Summary") gives "Summary", while ("NS",
	 * "") keeps "NS". reportName must not be null, since equals is called on it.
	 */
	public TableLookAndFeel(URL urlCodeBase, JTable dataTable, BasicService basicService, String productName, String reportName)
	{
		this (urlCodeBase, dataTable, basicService, productName);
		if (!reportName.equals(""))
			this.lableName=reportName;
	}

	/**
	 * Sets no table and puts a fixed prefix before the given label, so "Log" becomes the prefix
	 * followed by "Log".
	 */
	public TableLookAndFeel(URL urlCodebase, BasicService basicService, String lableName)
	{
		this.urlCodebase=urlCodebase;
		this.basicService=basicService;
		this.lableName="NetStorm  -" + lableName ;
	}

	/**
	 * productName becomes the label and is replaced by reportName when that is not empty. No table
	 * is set.
	 */
	public TableLookAndFeel(URL urlCodeBase, BasicService basicService, String productName, String reportName)
	{
		this.urlCodebase = urlCodeBase;
		this.basicService = basicService;
		this.lableName = productName;
		if (!reportName.equals(""))
			this.lableName = reportName;
	}

  /**
   * The header goes NORTH and the table CENTER, with 5 pixel horizontal and 10 pixel vertical
   * gaps.
   */
  public JPanel createComponent()
  {
    JPanel mainPanel = new JPanel(new BorderLayout(5, 10));
	Toolkit tk = Toolkit.getDefaultToolkit();
	Dimension screenSize = tk.getScreenSize();
	mainPanel.setBackground(NSColor.upperPanelcolor());

    JPanel infoPanel = setImagePanel(); 
	mainPanel.add(setMainPanel(), BorderLayout.CENTER);
	mainPanel.add(infoPanel, BorderLayout.NORTH);
	return mainPanel;
  }

  public JPanel setImagePanel()
  {
	Log.debugLog(className, "setImagePanel", "", "", "Start method");

    // The logo sits WEST, the label bar SOUTH, and an empty panel CENTER fills the remaining
    // width.
    JPanel infoPanel = new JPanel(new BorderLayout(5,0));
	infoPanel.setBackground(NSColor.upperPanelcolor());
	JPanel leftPanel = setLogoPanel();
	JPanel centerPanel = new JPanel();
	centerPanel.setBackground(NSColor.upperPanelcolor());

	infoPanel.add(centerPanel, BorderLayout.CENTER);

    infoPanel.add(setInfoPanel(), BorderLayout.SOUTH);
    infoPanel.add(leftPanel, BorderLayout.WEST);

    return infoPanel;
  }

  private JPanel setLogoPanel()
  {
	Log.debugLog(className, "setLogoPanel", "", "", "Method Start");

    JLabel logolabel=new JLabel();
	ImageIcon imagelogo = null;
	
	try
	{
		// If the URL is malformed, imagelogo stays null and the label shows no icon.
		imagelogo =new ImageIcon(new URL(urlCodebase.toString() + "../images/logo.png"));
	}
	catch (MalformedURLException mue)
	{
		Log.stackTraceLog(className, "setLogoPanel", "", "", "URL failed", mue);
	}
	logolabel.setIcon(imagelogo);

    JPanel leftPanel = new JPanel();
    leftPanel.add(logolabel);
	leftPanel.setBackground(NSColor.upperPanelcolor());
    return leftPanel;
  }

  private JButton createHelpPanel()
  {
	ImageIcon helpimage = null;
	try
	{
		helpimage = new ImageIcon(new URL(urlCodebase.toString() + "../images/completeHelp.gif"));
	}
	catch (MalformedURLException mue)
	{
		Log.stackTraceLog(className, "createHelpPanel", "", "", "URL failed", mue);
	}
    JButton helpButton = new JButton(helpimage);
    helpButton.setSize(42,17);
    helpButton.setBorder(new LineBorder(NSColor.upperPanelcolor()));
    helpButton.setBackground(NSColor.upperPanelcolor());
    helpButton.setContentAreaFilled(false);
    helpButton.setOpaque(true);
    // A click asks the JNLP BasicService to open the help redirect page, built relative to the
    // codebase, in the browser; errors are only logged.
    helpButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae)
      {
    	try 
    	{
	        URL url = new URL(urlCodebase + "../realTimeGraph/client/rtgRedirect.jsp?strOprName=help");
	        basicService.showDocument(url);
    	}
    	catch (Exception e) 
    	{
    		Log.stackTraceLog(className, "createHelpPanel", "", "", "URL or showDocument() failed", e);
		}
      }
    });
    return helpButton;
  }
  
  public JPanel setInfoPanel()
  {
	Log.debugLog(className, "setInfoPanel", "", "", "Method Start");

    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension screenSize = tk.getScreenSize();


    // The HTML wrapper makes Swing render the text as HTML and centres it.
    infoLabel = new JLabel("<Html><center>" + lableName + "</center></Html>");
    infoLabel.setFont(NSColor.largeFont());
	infoLabel.setForeground(NSColor.tableHeaderFgColor());

    JPanel tempPanel = new JPanel(new FlowLayout());
	tempPanel.setBackground(NSColor.leftPanelcolor());
    // The preferred width equals the screen width and the height is 22 pixels, so the bar spans
    // any frame.
    tempPanel.setPreferredSize(new Dimension(screenSize.width, 22));
    tempPanel.add(infoLabel);
    return tempPanel;
  }

	/**
	 * Must run after setInfoPanel, which creates infoLabel. The new text is set without the HTML
	 * wrapper, so HTML in label is not interpreted unless the caller adds the tags.
	 */
	public void setLabel(String label)
	{
		if (!lableName.contains("NetDiagnostics"))
		{
			lableName = label;
		}
		else
		{
			lableName=label;
		}
		infoLabel.setText(lableName);
	}

	/**
	 * The label's text, without the HTML wrapper that setInfoPanel adds.
	 */
	public String getLabel()
	{
		return lableName;
	}

  public JPanel setMainPanel()
  {
    Log.debugLog(className, "setMainPanel", "", "", "Method called.");
    // With no argument, the bordered layout is used.
    return setMainPanel(true);
  }

  /**
   * true gives 5 pixel gaps, a rounded 2 pixel line border and empty labels as side margins. false
   * gives no gaps and no border, so the table fills the panel.
   */
  public JPanel setMainPanel(boolean border)
  {
    Log.debugLog(className, "setMainPanel", "", "", "Method called.");

    JPanel mainPanel = null;
    if (border)
      mainPanel = new JPanel(new BorderLayout(5, 5));
    else
      mainPanel = new JPanel(new BorderLayout(0, 0));

	mainPanel.setBackground(NSColor.leftPanelcolor());
    if (border)
      mainPanel.setBorder(new LineBorder(NSColor.rightPanelcolor(), 2, true));

    // The table is wrapped as given; constructors that set no table leave dataTable null.
    JScrollPane scrollPane = new JScrollPane(dataTable);
	scrollPane.getViewport().setBackground(NSColor.leftPanelcolor());
    scrollPane.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    scrollPane.setAlignmentX(JScrollPane.RIGHT_ALIGNMENT);
    mainPanel.add(scrollPane, BorderLayout.CENTER);

    if (border)
    {
      mainPanel.add(new JLabel(""), BorderLayout.EAST);
      mainPanel.add(new JLabel(""), BorderLayout.WEST);
    }

    return mainPanel;
  }
}
