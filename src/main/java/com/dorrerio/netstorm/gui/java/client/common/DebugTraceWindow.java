package com.dorrerio.netstorm.gui.java.client.common;

import java.awt.Toolkit;
import java.io.DataInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.jnlp.BasicService;
import javax.swing.JFrame;

import pac1.Bean.Log;

/*
Description           : To see debug trace of a particular userflow.
*/
public class DebugTraceWindow extends JFrame
{
  static String className = "DebugTraceWindow";
  DebugTraceOutPutPane debugTraceOutPutPane;
  /**
  * If set to true then only start the thread with the first time when user clicks debug trace button.
  */
  private boolean threadFlag = true;
  public URL urlCodeBase;
  public BasicService basicService;
  public String strMsg;
  public String userName = "netstorm";
  public String groupName = "netstorm";
  public String userType = "Engineers";
  public static final int COLUMN_COUNT = 2;//time and message.
  ////hidden fields 
  public static int RTG = 0; 
  public static int SCRIPT = 1;
  public int sourceWin = -1;//window id is 0 for RTGForm and 1 for Recorder to launch window.

  /**
   * strOption is "label:user/group/type". With fewer than three parts after the colon the defaults
   * stay, and with no colon the whole option becomes the message.
   */
  public DebugTraceWindow(String title, String strOption, String testNum, URL urlCodeBase, BasicService bs)
  {
    super(title);
    URL url = null;
    try
    {
      // Built by string concatenation, so urlCodeBase must end with "/" for "../images" to
      // resolve.
      url = new URL(urlCodeBase.toString() + "../images/logo_TitleIcon.png");
    }
    catch(MalformedURLException e)
    {
      Log.stackTraceLog(className, "DebugTraceWindow", "", "", "Exception - ", e);
    }
    setIconImage(Toolkit.getDefaultToolkit().getImage(url));
    //init the window.
    this.urlCodeBase = urlCodeBase;
    this.basicService = bs;

    String[] arrTraceOptions = strOption.split(":");
    //Confirm if trace option has username/groupname/usertype or not.
    if(arrTraceOptions.length >= 2)
    {
      strMsg =  "  " + arrTraceOptions[0];
      String[] arrUSG = arrTraceOptions[1].split("/");
      if(arrUSG.length > 2)//since if usertype is defualt then it will be just username not the combination of useranme/groupname/usertype.
      {
        userName = arrUSG[0];
        groupName = arrUSG[1];
        userType = arrUSG[2];
      }
      else //set to default
      {
        userName = "netstorm";
        groupName = "netstorm";
        userType = "Engineers";
      }
    }
    else
    {
      strMsg =  "  " + strOption;
    }
    
    //check for SCRIPT window or RUN TIME GUI window.
    if(arrTraceOptions[0].equals("Script testing"))
    {
      sourceWin = SCRIPT;
    }
    else//For RTG_DEBUG_TRACE
    {
      sourceWin = RTG;
    }
    
    debugTraceOutPutPane = new DebugTraceOutPutPane(testNum, this, urlCodeBase, bs, userName, groupName, userType);
    this.getContentPane().add(debugTraceOutPutPane);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  public void setSize(int width, int height)
  {
    super.setSize(width, height);
  }

  public void setLocation(int x, int y)
  {
    super.setLocation(x, y);
  }

  /**
   * Showing starts a new RemindTask only once per show. Hiding stops it and drops it, so the next
   * show builds a fresh task.
   */
  public void setVisible(boolean bool)
  {
    super.setVisible(bool);
    Log.debugLog(className, "setVisible", "", "","Method Called. bool = " + bool);
    if(bool)
    {
      if(threadFlag)//starting thread first time when user clicks on the debug trace button else calling the start thread.
      {
        debugTraceOutPutPane.rt = debugTraceOutPutPane.new RemindTask(urlCodeBase, basicService, userName, groupName, userType);
        debugTraceOutPutPane.startThread();
        threadFlag = false;
      }
    }
    else
    {
      threadFlag = true;
      debugTraceOutPutPane.stopThread();
      debugTraceOutPutPane.rt = null;
    }
  }
  /**
   * True only if the trace log URL opens; nothing is read. For testNum "5" the path is
   * "../../logs/TR5/debug_trace.log" under the code base.
   */
  public boolean isLogFileAvail(String testNum)
  {
    Log.debugLog(className, "isLogFileAvail", "", "","Method Start.");
    DataInputStream dataInput = null;
    URL urlTraceLog = null;
    try
    {
      urlTraceLog =  new URL(urlCodeBase + "../../logs/TR" + testNum + "/debug_trace.log");
      Log.debugLog(className, "isLogFileAvail", "", "","URL " + urlTraceLog.toString());
      URLConnection connTraceLog = urlTraceLog.openConnection();
      dataInput = new DataInputStream(connTraceLog.getInputStream());
      dataInput.close();
    }
    catch(Exception e)
    {
      return false;
    }
    return true;
  }
}
