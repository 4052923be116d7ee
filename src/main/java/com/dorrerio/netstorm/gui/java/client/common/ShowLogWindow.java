/*
 * Opens a separate 900 by 600 window that shows a text file fetched from the server, read-only and
 * scrolled to its end. The constructor stores its arguments and creates the titled frame with an
 * icon, then calls init. init builds three parts and then shows the frame: a header strip from
 * TableLookAndFeel, the file text in a scroll pane, and a Close button. The ShowLogWindow panel
 * itself is never added to mainFrame, so the frame is the only visible window.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.jnlp.BasicService;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import pac1.Bean.Log;
import pac1.Bean.NSColor;

public class ShowLogWindow extends JPanel 
{ 
	/**
	 * Passed as the first argument of every Log call so that log lines can be traced to this
	 * class.
	 */
	private final String className = "ShowLogWindow";

	public JFrame mainFrame = null;
	private URL urlCodeBase = null;
	private BasicService basicService = null;
	private String screenLabel = "";
	private String fileName = "";
    /**
     * Selects the form of the header label in setHdrPanel: "NS" adds a fixed prefix, and any other
     * value shows screenLabel alone.
     */
    private String product = "NS";//Default

	/**
	 * The fields must be assigned before init runs, because init reads urlCodeBase, fileName and
	 * product. Constructing the object therefore shows the window at once.
	 */
	public ShowLogWindow(URL urlCodebase, BasicService basicService, String screenLabel, String title, String fileName, String product) 
	{
		this.urlCodeBase = urlCodebase;
		this.basicService = basicService;
		this.screenLabel = screenLabel;
		this.fileName = fileName;
                this.product = product;
		mainFrame = new JFrame(title);

                // The icon is resolved against the codebase through ClientUtils.getURL, the same
                // base the log file is read from.
                URL imgURL = ClientUtils.getURL("../images/logo_TitleIcon.png", urlCodeBase);
                mainFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(imgURL));
    
		init();
	}

	/**
	 * This override and the two below act on the panel, not on mainFrame; to move, resize or hide
	 * the window, use mainFrame.
	 */
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
	}

	public void setLocation(int x, int y)
	{
		super.setLocation(x, y);
	}

	public void setVisible(boolean enable)
	{
		super.setVisible(enable);
	}

	public void init()
	{
		Log.debugLog(className, "init", "", "", "Start method");

		int x = 75;
		int y = 75;
		mainFrame.setLocation(x, y);
		mainFrame.setSize(900, 600);
		mainFrame.setState(JFrame.NORMAL);

		mainFrame.setResizable(false);
		// With DISPOSE_ON_CLOSE, closing from the title bar frees the frame just as the Close
		// button does.
		mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// All three parts are built before anything is placed, and the empty east and west panels
		// only add side margins in the panel colour.
		JPanel hdrPanel = setHdrPanel();
		JScrollPane mainScrollPanel = new JScrollPane(setMainPanel());
		JPanel bottomPanel = setActionButtons();

		Container contentPane = mainFrame.getContentPane();
		contentPane.setLayout(new BorderLayout(5,5));
		contentPane.setBackground(NSColor.leftPanelcolor());
		contentPane.add(hdrPanel, BorderLayout.NORTH);

		JPanel emptyPanel1 = new JPanel();
		emptyPanel1.setBackground(NSColor.leftPanelcolor());
		contentPane.add(emptyPanel1, BorderLayout.EAST);

		contentPane.add(mainScrollPanel, BorderLayout.CENTER);

		JPanel emptyPanel2 = new JPanel();
		emptyPanel2.setBackground(NSColor.leftPanelcolor());
		contentPane.add(emptyPanel2, BorderLayout.WEST);

		contentPane.add(bottomPanel, BorderLayout.SOUTH);
		// setVisible comes last so that the frame first appears fully assembled.
		mainFrame.setVisible(true);
	}

	private JPanel setHdrPanel()
	{
		Log.debugLog(className, "setHdrPanel", "", "", "Start method");

		TableLookAndFeel hdrPanelObj = null;
		try
		{
                    // "NS" uses the three-argument constructor, which puts a fixed prefix before
                    // screenLabel. Otherwise the four-argument constructor receives an empty
                    // product name, so the label is screenLabel alone.
                    if(product.equals("NS"))
                    {
			hdrPanelObj = new TableLookAndFeel (urlCodeBase, basicService, screenLabel);
                    }else{
		          String titles = "NetDiagnostics Enterprise - " + screenLabel;
		          hdrPanelObj = new TableLookAndFeel (urlCodeBase, basicService, "" , screenLabel);
                     }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return hdrPanelObj.setImagePanel();
	}

	private JPanel setMainPanel()
	{
		Log.debugLog(className, "setMainPanel", "", "", "Start method");

		JPanel logPanel = new JPanel();
		logPanel.setBackground(NSColor.leftPanelcolor());
		logPanel.setLayout(new BorderLayout());
		JTextArea textArea = new JTextArea("");
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setBackground(NSColor.leftPanelcolor());
		textArea.setEditable(false);
		String text = "";

		try
		{
			// The URL is made by joining strings. For a codebase ending "client/" and fileName
			// "logs/a.log", the result is "client/../logs/a.log", which reaches into the
			// codebase's parent directory.
			URL fileURL= new URL(urlCodeBase.toString() + "../" + fileName);
			Log.debugLogClient(className, "setMainPanel", "", "", "URL " + fileURL.toString());
			InputStream in = fileURL.openStream();
			Log.debugLogClient(className, "setMainPanel", "", "", "Available bytes = " + in.available());
			if (in != null)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				Log.debugLogClient(className, "setMainPanel", "", "", "Reading file : " + fileURL.toString());
				// read replaces the area's whole text with the stream's content, decoded through
				// InputStreamReader with the platform default charset.
				textArea.read(reader, fileURL);
				Log.debugLogClient(className, "setMainPanel", "", "", "Read file successfully : " + fileURL.toString() + " , Text area length : " + textArea.getText().length());
				// Moving the caret to the end makes the scroll pane show the last lines of the
				// file.
				textArea.setCaretPosition(textArea.getText().length());
				try
				{
					if (in != null)
						 in.close();
					fileURL = null;
					in = null;
				}
				catch(Exception ee)
				{
					Log.stackTraceLog(className, "setMainPanel", "", "", "Exception", ee);
				}
			}
			else 
			{
				textArea.setText("Error in opening log file.");
			}
		}
		catch (Exception e)
		{
			text = e.toString();
			textArea.setText("Exception in opening file - " + text);
			Log.stackTraceLog(className, "setMainPanel", "", "", "Exception", e);
		}

		// BorderLayout's default constraint is CENTER, so the text area fills the panel.
		logPanel.add(textArea);

		return logPanel;
	}

	/** Creates the jpanel containing action buttons for window */
	private JPanel setActionButtons()
	{
		Log.debugLog(className, "setActionButtons", "", "", "Start method");

		JPanel bottomPanel = new JPanel();
		bottomPanel.setBackground(NSColor.leftPanelcolor());
		Border raisedBorder = BorderFactory.createRaisedBevelBorder();
		Dimension btnSize = new Dimension(65, 20);

                JButton closeButton = null;
		closeButton = new JButton("Close");
		bottomPanel.add(closeButton);
		closeButton.setFont(NSColor.mediumPlainFont());
		closeButton.setBorder(raisedBorder);
		closeButton.setPreferredSize(btnSize);
		closeButton.setBackground(NSColor.buttonBgColor());
		closeButton.setForeground(NSColor.buttonFgColor());
		closeButton.setToolTipText("Close window");
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Closes the window by disposing the frame.
				mainFrame.dispose();
			}
		});

		return bottomPanel;
	}
}
