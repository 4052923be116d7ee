package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.ProgressBar;

import pacServletClient.ServletReport;

/**
 * One dialog, one button and one menu item share this listener. The button's and the menu item's
 * action command is their current label, "Pause Test" or "Resume Test", and actionPerformed
 * dispatches on that text.
 */
public class PauseResumePanel implements  ActionListener
{
                                                                               
  private String className = "PauseResumePanel";        //to store the classsName of the class
                                       
  private JButton  btnOk, btnCancel,btnPauseResume;
  private JSpinner spinnerForTime;
  private JDialog editDialog;              //dialogue to display the pause resume message
  private int testRunNum;                               //to store the test run no of the test which is to be pause
  private URL urlCodeBase;                              //to store the urlCodeBase is passed in the constructor 
  private JMenuItem menuItemForPause;                   //Menu Item to display the pause and resume message
  private String userName;
             
   
  /******************************************************************************************************************
   * This constructor creates the GUI for the pause test option.
   * @param testRun = test run no for which the pause and resume has to perform.
   * @param urlCodeBase = The servlet Code Base
   * @param pauseResume = The boolean value for true the button name will be resume test otherwise it will be pause test
   * @param str_userName = The user name is of type string which is currently logged in
   *****************************************************************************************************************/
  public  PauseResumePanel(int testRun ,URL urlCodeBase ,boolean pauseResume , String str_userName)
  {
    String label = "Pause Test";
   
    this.testRunNum = testRun;
    this.urlCodeBase = urlCodeBase;
    this.userName = str_userName;
    editDialog=new JDialog();
    
    editDialog.setTitle("Pause Test Run - "+ testRun);
    editDialog.setModal(true);
    editDialog.setLayout(new BorderLayout(5,5));
    
    //setting the label name to pause test or resume test
    if(pauseResume)// if variable pauseResume is true then set the name of pauseResume button = "Resume Test" 
      label ="Resume Test";
    
    //creating object of the JButton class with the label as Pause Test    
    btnPauseResume = new JButton("Pause Test");
    // The button starts as "Pause Test" but is renamed by setLabel below, together with the menu
    // item.
    btnPauseResume.addActionListener(this);
    
    //creating a new menu item to pause test and resume test 
    menuItemForPause = new JMenuItem("Pause Test",null); 
    menuItemForPause.setActionCommand("Pause Test");
    menuItemForPause.addActionListener(this);
    menuItemForPause.setFont(NSColor.menuBarFont());
    menuItemForPause.setEnabled(true);
    // This must run after both the button and the menu item exist, because setLabel writes to
    // both.
    setLabel(label);    
    
    editDialog.add(createUpperPanel());
    editDialog.add(createLowerBtnPanel(),BorderLayout.SOUTH);
    
    URL  imageUrl = null;
    try { imageUrl = new URL(urlCodeBase.toString() + "../images/logo_TitleIcon.png"); } catch(MalformedURLException mue) {}
    ((Frame)editDialog.getOwner()).setIconImage(Toolkit.getDefaultToolkit().getImage(imageUrl));
    // The dialog is sized to 325x186 and centered on the screen.
    calculateLocation(editDialog,325, 186);
  }


  /**
   * This replaces the whole title, including the test run number set in the constructor.
   */
  public void setNumUserToTitle(String user)
  {
    editDialog.setTitle("Pause test run - " + user);
  }


  /**
   * The name becomes the action command, and actionPerformed acts only on "Pause Test" or "Resume
   * Test". Any other text makes a click do nothing.
   */
  public void setLabel(String buttonName)
  {
    String btnTip="Click on this will "+buttonName+" the test.";
    
    btnPauseResume.setLabel(buttonName);
    btnPauseResume.setName(buttonName);
    btnPauseResume.setActionCommand(buttonName);
    btnPauseResume.setToolTipText(btnTip);
    
    menuItemForPause.setToolTipText(btnTip);
    menuItemForPause.setActionCommand(buttonName);
    menuItemForPause.setText(buttonName);
    menuItemForPause.setName(buttonName);
  }
  
  public void setEnableBtn(boolean enable)
  {
    Log.debugLog(className,"setEnableBtn","","","Method Called. enable = " + enable);
    btnPauseResume.setEnabled(enable);
    menuItemForPause.setEnabled(enable);
  }
  
  public void setTestRunNum(int testRun){testRunNum = testRun; editDialog.setTitle("Pause Test Run - " + testRun);}
  public int getTestRunNum()  {  return testRunNum; }

  /******************************************************************************************************************
   * This method will create the GUI for the lower panel and add the componenet to the panel
   *****************************************************************************************************************/
  private JPanel createLowerBtnPanel()
  {
  
    JPanel p1 = new JPanel( new BorderLayout(1,1));
    JPanel p4 =new JPanel();
    
    p1.add(p4);
				       
    GridBagLayout l3 = new GridBagLayout();
    l3.columnWidths = new int[] {0,7};
    p4.setLayout(l3);
    //----------------------------------Ok button------------------------------//
    btnOk = new JButton("OK");		   
    btnOk.setActionCommand("ok");
    btnOk.addActionListener(this);
    GridBagConstraints gwc1 = new GridBagConstraints();
    // A negative ipady makes the button shorter than its minimum height. OK is 5 pixels shorter
    // and Cancel (below) is 10 pixels shorter.
    gwc1.ipady = -5;
    gwc1.fill = GridBagConstraints.BOTH;
    // The 10-pixel right inset is the gap between OK and Cancel.
    gwc1.insets = new Insets(0,0,0,10);
    p4.add(btnOk,gwc1);
		   
    //------------------------------Cancel button------------------------------//
    btnCancel = new JButton("Cancel");
    btnCancel.setActionCommand("cancel");
    btnCancel.addActionListener(this);
    GridBagConstraints gc10 = new GridBagConstraints();
    gc10.fill = GridBagConstraints.BOTH;
    gc10.ipady = -10;
    gc10.gridy = 0;
    gc10.gridx = 1; 
    p4.add(btnCancel,gc10);
    
    p1.add(new JLabel(" "),BorderLayout.SOUTH);
    p1.add(new JLabel(" "),BorderLayout.WEST);
    p1.add(new JLabel(" "),BorderLayout.EAST);
    
    return p1;
  }
  
  /******************************************************************************************************************
   * This method will create the GUI for the first panel add the componenet which is related to the calender.
   *****************************************************************************************************************/
  private JPanel createUpperPanel()
  {
    //----------------------------upper panel for radio button for delay and spinner------------------------//
    
    JPanel upperPanel1 = new JPanel(new BorderLayout());
    upperPanel1.setLayout(new BorderLayout());
    JPanel p3 = new JPanel();
    GridBagLayout l1 = new GridBagLayout();
    // These are minimum heights and widths for the rows and columns, not fixed sizes.
    l1.rowHeights = new int[] {7,7,7};
    l1.columnWidths = new int[] {0,7,7};
    p3.setLayout(l1);
    upperPanel1.add(p3, BorderLayout.CENTER);
    
    JRadioButton  rdBtnPauseTillResumed = new JRadioButton("Pause till resumed or stopped");
    rdBtnPauseTillResumed.setFont(new Font("Times New Roman",Font.PLAIN,12));
    rdBtnPauseTillResumed.addActionListener(this);
    rdBtnPauseTillResumed.setActionCommand("first");
    // Selected by default to match the spinner being disabled. eventPause sends a duration only
    // when the spinner is enabled.
    rdBtnPauseTillResumed.setSelected(true);
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5,0,0,0);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    p3.add(rdBtnPauseTillResumed, gbc);
    
    
    JPanel upperPanel = new JPanel(new GridBagLayout());
    
    JRadioButton  rdbtnPauseFor = new JRadioButton("Pause for ");
    rdbtnPauseFor.setFont(new Font("Times New Roman",Font.PLAIN,12));
    // actionPerformed enables the spinner for any radio command other than "first".
    rdbtnPauseFor.setActionCommand("second");
    rdbtnPauseFor.addActionListener(this);
    
    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.insets = new Insets(5,0,0,0);
    gbc1.anchor = GridBagConstraints.WEST;
    gbc1.gridy = 0;
    gbc1.gridx = 0;
    upperPanel.add(rdbtnPauseFor, gbc1);
		   
    //-----------------------------------------for spinner for time---------------------------------------------------
		    
    Date date		= new Date(2009, 0, 0, 0, 0);
    
    // new Date(2009, 0, 0, 0, 0) adds 1900 to the year and rolls day 0 back to the previous
    // month's last day, which gives Dec 31, 3908, 00:00:00. Only the hours, minutes and seconds
    // are ever read, so the date part does not matter.
    int calendarField		= Calendar.HOUR_OF_DAY;
    // No bounds are set, so the time wraps past 23:59:59 to 00:00:00, which isValidDate rejects.
    // The longest duration that can be sent is therefore 23:59:59.
    SpinnerDateModel model	= new SpinnerDateModel(date,null,null,calendarField);
    spinnerForTime		= new JSpinner(model);
    JSpinner.DateEditor editor  = new JSpinner.DateEditor(spinnerForTime, "HH:mm:ss");
    spinnerForTime.setEditor(editor);
    spinnerForTime.setEnabled(false);
    GridBagConstraints gc1 = new GridBagConstraints();
    gc1.gridy = 0;
    gc1.gridx = 1;
    gc1.anchor = GridBagConstraints.WEST;
    gc1.insets = new Insets(5,0,0,0);
    upperPanel.add(spinnerForTime, gc1);
		     
    //-----------------------------------------------------------------------------------------------
    JLabel labelFormat = new JLabel();
    labelFormat.setText("(HH:MM:SS)");
    labelFormat.setFont(new Font("Times New Roman",Font.PLAIN,12));
    GridBagConstraints gc4 = new GridBagConstraints();
    gc4.anchor = GridBagConstraints.WEST;
    gc4.insets = new Insets(5,5,0,0);
    gc4.gridy = 0;
    gc4.gridx = 2;
    upperPanel.add(labelFormat, gc4);
    
    GridBagConstraints gbc6 = new GridBagConstraints();
    gbc6.insets = new Insets(5,0,0,0);
    gbc6.gridx = 0;
    gbc6.gridy = 1;
    // The "Pause for" row sits in row 1, under "Pause till resumed or stopped".
    p3.add(upperPanel, gbc6);
    // The group makes the two choices mutually exclusive.
    ButtonGroup rdGroup = new ButtonGroup();
    rdGroup.add(rdBtnPauseTillResumed);
    rdGroup.add(rdbtnPauseFor);
    return upperPanel1;
  }
  
  /******************************************************************************************************************
   *This method will create the GUI for the button panel in which it will display the Pause Test button.
   *After that this method will return the panel containing the button.
   *****************************************************************************************************************/
  public  JPanel getBtnPanel()
  {
    // Each call builds a new panel around the same button. A Swing component has only one parent,
    // so a later call moves the button out of any earlier panel.
    JPanel panelSelectTab1=new JPanel(new GridBagLayout());
    GridBagConstraints gc1 = new GridBagConstraints();
    gc1.insets = new Insets(5,5,5,5);
    gc1.gridx=0;
    gc1.gridy=0;
    gc1.anchor=GridBagConstraints.WEST;
    gc1.ipadx=30;
    panelSelectTab1.add(btnPauseResume,gc1);
    panelSelectTab1.setBackground(NSColor.rightPanelcolor());
    return panelSelectTab1;
  }

  public  JButton getBtnToPauseResume()
  {
    return btnPauseResume;
  }
  
  public JMenuItem getMenuItemToPauseResume()
  {
    return menuItemForPause;
  }
  
  /******************************************************************************************************************
   * This method will set the size and location of the dialog, centering it on the screen.
   *@param dialog jdialog component for which location has to be calculate
   *@param width the desired width of the dialog
   *@param height  the desired height of the dialog
   *****************************************************************************************************************/
  public static void calculateLocation(JDialog dialog, int width, int height)
  {  
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    dialog.setSize(new Dimension(width, height));
    // For example, a 1920x1080 screen and a 325x186 dialog give a location of (797, 447).
    dialog.setLocation((screenSize.width - width)/2, (screenSize.height - height)/2);
  }
  
  /******************************************************************************************************************
   *This eventPause is called when the OK button of the pause dialog is pressed.
   *After that this method will create a thread and give a call to the runcmd method from the servlet report with -t test_run 
   * and -d duration
   *****************************************************************************************************************/
  public void eventPause()
  {   
    // The servlet call runs on its own thread, so the dialog's event handling does not wait for
    // it.
    Runnable startThread = new Runnable()  // Runnable is an interface which contains runmethod
    {
      public void run()               // first we implement run method
      {
         String cmd = "nsu_pause_test";
         String parameter    = "-t " + testRunNum;
         // The spinner is enabled only when "Pause for" is selected. Otherwise no -d is sent, and
         // the pause lasts until resumed or stopped.
         if(spinnerForTime.isEnabled())
         {
           Date date         = (Date)spinnerForTime.getValue();
           // isValidDate shows its own error message, so this just returns without sending a
           // command, and the dialog stays open.
           if(!isValidDate(date))
           {
             return;
           }
         
           int hrs           = date.getHours();
           int mins          = date.getMinutes();
           int sec           = date.getSeconds();
           // For example, 1 h 5 m 30 s gives "01:05:30", so the parameter becomes "-t <run> -d
           // 01:05:30".
           String duration   = getTwoDigitFmt(hrs) + ":" + getTwoDigitFmt(date.getMinutes()) + ":" + getTwoDigitFmt(date.getSeconds());
           parameter        += " -d " + duration;
         }
         // The dialog is hidden while the command runs. It is shown again on failure, except after
         // an authentication failure.
         editDialog.setVisible(false);
         ProgressBar bar   = new ProgressBar(null,-1L,"");
         bar.setLabelMsg("Pausing test run ...");
         bar.setVisible(true);
         StringBuffer buf  = new StringBuffer();
         ServletReport servletReport = new ServletReport();
         Vector vecData    = servletReport.runCmd(urlCodeBase,"../NetstormServlet",cmd,parameter,"",0,userName,null,buf);
          // A null result means the call itself failed. The reason is in buf.
          if(vecData==null)
          {
           bar.setVisible(false);
           JOptionPane.showMessageDialog(null, buf.toString() , "Error", JOptionPane.ERROR_MESSAGE);
           editDialog.setVisible(true);
           return;
          }
          else if(vecData.size()>0 && ((String)vecData.lastElement()).startsWith("ERROR") )
          {   
            StringBuffer sb=new StringBuffer();
            for(int k=0;k<vecData.size()-1;k++)
           {
              sb.append(vecData.elementAt(k).toString()+"\n");
            }
           bar.setVisible(false);
           JOptionPane.showMessageDialog(null, sb.toString() , "Error", JOptionPane.ERROR_MESSAGE);
          // If the reply says the user is not authorized, the dialog is closed for good rather
          // than shown again for another try.
          if (sb.toString().indexOf("is not authenticate to") != -1 )
          {
           editDialog.dispose();
          }
          else
          {
           editDialog.setVisible(true);
          }
          return;
          }
          bar.setVisible(false);
	 
          // From now on, clicks on the button and the menu item go to eventResume.
          setLabel("Resume Test");
          JOptionPane.showMessageDialog(null, "Test run paused successfully" , "Test run paused", JOptionPane.INFORMATION_MESSAGE);
          editDialog.dispose();
      }
    };
    new Thread(startThread, "ThreadForPause").start();
  }
  
  /******************************************************************************************************************
   *This eventResume is called when  Resume  button is pressed
   *is pressed after that this method will create a thread and give a call to the runcmd method from the 
   * servlet report with -t test_run as a parameter
   *****************************************************************************************************************/
  public void eventResume()
  {
    String title = "Resume test run";
    int resp = JOptionPane.showConfirmDialog(null,"Are you sure to resume test run - '"+testRunNum+"'",title,JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    // 0 is YES_OPTION. Choosing No or closing the confirm box does nothing.
    if(resp != JOptionPane.YES_OPTION)
      return;
			    
    Runnable startThread = new Runnable()  // Runnable is an interface which contains runmethod
    {
      public void run()               // first we implement run method
      {

        ServletReport servletReport = new ServletReport();
        String cmd = "nsu_resume_test";
        String parameter    = "-t "+testRunNum;
								    
        ProgressBar bar   = new ProgressBar(null,-1L,"");
        bar.setLabelMsg("Resuming test run ...");
        bar.setVisible(true);
        StringBuffer buf  = new StringBuffer();
        Vector vecData    = servletReport.runCmd(urlCodeBase,"../NetstormServlet",cmd,parameter,"",0,userName,null,buf);
          // There is no dialog to show again here, so a failure only reports the error. The label
          // stays "Resume Test".
          if(vecData==null)
          {
            bar.setVisible(false);
            JOptionPane.showMessageDialog(null, buf.toString() , "Error", JOptionPane.ERROR_MESSAGE);
            return;
          }
          else if(vecData.size()>0 && ((String)vecData.lastElement()).startsWith("ERROR") )
          {   
            StringBuffer sb=new StringBuffer();
            for(int k=0;k<vecData.size()-1;k++)
            {
              sb.append(vecData.elementAt(k).toString()+"\n");
            }
            bar.setVisible(false);
            JOptionPane.showMessageDialog(null, sb.toString() , "Error", JOptionPane.ERROR_MESSAGE);
            return;
          }
	         
	         
	  bar.setVisible(false);
          JOptionPane.showMessageDialog(null, "Test run resumed successfully" , "Test run resumed", JOptionPane.INFORMATION_MESSAGE);
          // From now on, clicks go back to opening the pause dialog.
          setLabel("Pause Test");
      }
    };
    new Thread(startThread, "ThreadForResume").start();
  }
 
 /**
  * This method will take the date and return the boolean value and if date is zero the return false.
  * @param d Date which has to be validated.
  * @return boolean false if date is zero otherwise true 
  */
  public boolean isValidDate(Date d)
 {
   try
   {
     int hour			= d.getHours();
     int min			= d.getMinutes();
     int sec			= d.getSeconds();
     if(hour == 0 && min == 0 && sec == 0)
     {
       JOptionPane.showMessageDialog(null, "Duration can not be zero." , "ERROR", JOptionPane.ERROR_MESSAGE);
       return false;
     }
   }
   catch(Exception ex)
   {
     Log.stackTraceLog(className,"isValidDate","","","Exception in isValidDate()",ex);
     return false;
   }
   return true;
 }

 /**
  * The inputs are Date time fields (0–59). For example, 5 gives "05" and 12 gives "12".
  */
 private String getTwoDigitFmt(int i) { return i >= 10 ? i+"" : "0"+i; }

  /**
   *This method is girven an actionevent whenever an action occurs it finds an actionevent and check
   * use which button is pressed
   *@param ae the action event
   *Check the button which is pressed here Pause Test button is pressed
   *Resume Test button is pressed
   *The Ok button is pressed
   *Cancel button is pressed
   */
  public void actionPerformed(ActionEvent ae)
  {
    String actionCommand       = ae.getActionCommand();
    Object source              = ae.getSource();
     // This branch covers the pause/resume button as well as OK and Cancel, all told apart by
     // their action command.
     if(source instanceof JButton)
    {
      if (actionCommand.equals("Pause Test"))
      {
        // The spinner is reset to 00:00:00 every time the dialog opens. The radio selection and
        // the spinner's enabled state carry over from the last time.
        spinnerForTime.setValue(new Date(2009, 0, 0, 0, 0));
        editDialog.repaint();
        editDialog.setVisible(true);
      }
      else if(actionCommand.equals("Resume Test"))
         eventResume();
      else if(actionCommand.equals("ok"))
         eventPause();
      else if(actionCommand.equals("cancel"))
         editDialog.dispose();
    }
    else if(source instanceof JRadioButton)
    {
      if(actionCommand.equals("first"))
        spinnerForTime.setEnabled(false);
      else 
        spinnerForTime.setEnabled(true);
    }
    else
    {
      // This branch is reached by the menu item, which is not a JButton. It handles only the pause
      // and resume commands.
      if (actionCommand.equals("Pause Test"))
      {
        spinnerForTime.setValue(new Date(2009, 0, 0, 0, 0));
        editDialog.repaint();
        editDialog.setVisible(true);
      }
      else if(actionCommand.equals("Resume Test"))
         eventResume();
    }
   
  }
}
