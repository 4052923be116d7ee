/*
 * Exposes static operations that a remote API layer calls to manage correlation services and
 * layout files. Each public operation first checks the caller's user name and password through
 * authenticateUser, which runs an external authentication command, and only then works through
 * CorrelationService, NFLayoutsReadXML or shell commands. Results go back either as a boolean or
 * as an Object array whose index 0 is a Boolean success flag and index 1 a message, with a third
 * slot for some calls. No state is shared between calls; every operation builds its own
 * CorrelationService for the requesting user. importService is the longest path: it stores an
 * uploaded tar in a temp folder, copies it to the services folder, checks its listing, then
 * unpacks it and fixes ownership and timestamps.
 */
package com.dorrerio.netfunction.api.servlet;

import com.dorrerio.netfunction.api.dto.NetFunctionActivateDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionAddServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionChangeModeForServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionDeleteServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionEnableServiceURLDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionGetListOfXMLDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionGetNOServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionImportServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionPerfOperOnLayoutDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionValidateUserPasswordDTO;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import pac1.Bean.CavBank;
import pac1.Bean.CmdExec;
import pac1.Bean.CorrelationService;
import pac1.Bean.Log;
import pac1.Bean.NFLayoutsReadXML;
import pac1.Bean.rptUtilsBean;

/**
 * Holds only static methods; failures inside the main work of each operation are caught and turned
 * into a false flag or a message instead of being thrown to the caller.
 */
public class OperateServlet {
  /**
   * Simple class name, passed as the first argument of every Log call so entries can be traced to
   * this class.
   */
  private static String className = OperateServlet.class.getSimpleName();

  /**
   * Returns true when the authentication command's last output line does not start with "ERROR",
   * which includes the case of no output at all. On an ERROR result every line before the last one
   * is appended to strBuf without separators, giving the caller the reason text, and false is
   * returned. Any exception also yields false, with strBuf possibly left empty.
   */
  public static boolean authenticateUser(String userName, String password, StringBuffer strBuf) {
    Log.debugLog(className, "authenticateUser", "", "", "Method Started");
    Vector vecCmdOutPut = new Vector();
    CmdExec cmdExec = null;
    try {
      cmdExec = new CmdExec();
      // The password is given on the standard input, not on the command line
      cmdExec.getResultByCommand(vecCmdOutPut, "nsu_authenticate_user", new String[] {"-u", userName}, password, 0, userName, "root");

      // The last line carries the status; for example output ["Invalid password", "ERROR"] puts
      // "Invalid password" into strBuf and returns false.
      if (vecCmdOutPut.size() > 0 && ((String) vecCmdOutPut.lastElement()).startsWith("ERROR")) {
        for (int j = 0; j < vecCmdOutPut.size() - 1; j++) {
          strBuf.append(vecCmdOutPut.get(j).toString());
        }
        return false;
      } else {
        return true;
      }
    } catch (Exception ex) {
      Log.stackTraceLog(className, "authenticateUser", "", "", "Exception in authenticateUser() -", ex);
    }

    return false;
  }

  /**
   * Returns {Boolean, message}. On rejection index 1 holds the StringBuffer object itself rather
   * than a String, so callers reading it must accept either type; on an exception a fixed text is
   * used instead.
   */
  public static Object[] validateUser(NetFunctionValidateUserPasswordDTO validateUserDTO)
  {
    Log.debugLog(className, "validateUser", "", "", "Method Started");
    Object[] returnObj = new Object[2];
    String message = "";
    try
    {
      StringBuffer strBuf = new StringBuffer();
      boolean isAuthenticated = authenticateUser(validateUserDTO.getUserName(), validateUserDTO.getUserPassword(), strBuf);

      if(isAuthenticated == false)
      {
        Log.debugLog(className, "validateUser", "", "", "Authenticate user and password = " + strBuf.toString());
        returnObj[0] = false;
        returnObj[1] = strBuf;
        return returnObj;
      }
      else
      {
        returnObj[0] = true;
        returnObj[1] = "Sucessful login";
        return returnObj;
      }
    }
    catch(Exception ex)
    {
      message = new String("Invalid user or password.");
      Log.stackTraceLog(className, "validateUser", "", "", "Exception in validateUser() -", ex);
      returnObj[0] = false;
      returnObj[1] = message;
      return returnObj;
    }
  }

  /**
   * The steps run in this order: authenticate, reject an existing service name unless override is
   * set, reject a host and URL pair that belongs to a different service, delete the old service
   * when overriding, and only then add. Index 1 of the result is a StringBuffer on authentication
   * failure and a String otherwise.
   */
  public static Object[] addService(NetFunctionAddServiceDTO addServiceDTO) {
    Log.debugLog(className, "addService", "", "", "Method Started");
    Object[] returnObj = new Object[2];
    String message = "";
    boolean isServiceAdded = false;
    try {
    StringBuffer strBuf = new StringBuffer();
    boolean isAuthenticated = authenticateUser(addServiceDTO.getUserName(), addServiceDTO.getUserPassword(), strBuf);

    if(isAuthenticated == false)
    {
      Log.debugLog(className, "addService", "", "", "Authenticate user and password = " + strBuf.toString());
      returnObj[0] = false;
      returnObj[1] = strBuf;
      return returnObj;
    }

      String hostName = addServiceDTO.getHostName();
      String serviceName = addServiceDTO.getServiceName();
      String urlStr = addServiceDTO.getURL();
      boolean isServiceOverride = addServiceDTO.getIsServiceOverride();

      String validateServiceName = "";

      // Each call builds its own CorrelationService for the requesting user, so nothing carries
      // over from earlier requests.
      CorrelationService corrServiceObj = new CorrelationService(addServiceDTO.getUserName());
      if (corrServiceObj.isServiceAlreadyExist(serviceName) && !isServiceOverride) {
        message = new String("Service name \"" + serviceName + "\" already exists.");
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }
      // isHOSTAndURLAlreadyExist yields the owning service name, or an empty string when the pair
      // is free.
      validateServiceName = corrServiceObj.isHOSTAndURLAlreadyExist(hostName, urlStr);

      // With override on, the URL may be the one of the service it replaces
      if (!validateServiceName.equals("") && !validateServiceName.equals(serviceName)) {
        // Example: overriding "svcA" whose URL is "/pay" passes, because the owner returned is
        // "svcA" itself; adding "svcA" with a URL owned by "svcB" fails even with override set.
        message = new String("URL \"" + urlStr + "\" already exists in service \"" + validateServiceName + "\".");

        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }

      // Deletion waits until both checks have passed, so a rejected request leaves the existing
      // service in place.
      if (isServiceOverride)
        corrServiceObj.deleteNOServices(hostName, serviceName, urlStr);    // delete the existing service, once nothing stops the new one

      // strBuf is still empty here because authentication succeeded, so anything it holds
      // afterward comes from CorrelationService.addService and becomes the success message or is
      // appended to the failure message.
      isServiceAdded = corrServiceObj.addService(hostName, serviceName, urlStr, addServiceDTO.getTemplateName(), addServiceDTO.getActiveInactive(), addServiceDTO.getIsRecording(), addServiceDTO.getResponseFileExtension(), addServiceDTO.getResponseFileContents(), addServiceDTO.getRequestFileContents(), strBuf);
      if (isServiceAdded != false) {
          message = new String(strBuf.toString());
          returnObj[0] = true;
          returnObj[1] = message;
          return returnObj;
        }
      else{
          message = new String("Unable to add the service \"" + serviceName + "\". " + strBuf.toString());
          returnObj[0] = false;
          returnObj[1] = message;
          return returnObj;
      }


    } catch (Exception e) {
      message = new String("Unable to add the service \"" + addServiceDTO.getServiceName() + "\".");
      Log.stackTraceLog(className, "addService", "", "", "Exception in addService() -", e);
      returnObj[0] = false;
      returnObj[1] = message;
      return returnObj;
    }
  }
    
  /**
   * Passes the XML text to a CavBank created with "resp" and returns its sendResponse result; any
   * exception gives an empty string.
   */
  public static String responseInXML(String xmlTree){
    Log.debugLog(className, "responseInXML", "", "", "Method Started");
    try {
      CavBank cavBankObj = new CavBank("resp");
      return cavBankObj.sendResponse(xmlTree);
    } catch (Exception e) {
      Log.stackTraceLog(className, "responseInXML", "", "", "Exception in responseInXML() -", e);
      return "";
    }
  }

  /**
   * Returns a three-slot array; index 2 is 1 when the service does not exist and 0 after a
   * successful delete, and stays null on authentication failure, on a failed delete or on an
   * exception, so callers should test index 0 first.
   */
  public static Object[] deleteService(NetFunctionDeleteServiceDTO deleteServiceDTO) {
    Log.debugLog(className, "deleteService", "", "", "Method Started");
    Object[] returnObj = new Object[3];
    String message = "";
    boolean isServiceDeleted = false;
    try {
    StringBuffer strBuf = new StringBuffer();
    boolean isAuthenticated = authenticateUser(deleteServiceDTO.getUserName(), deleteServiceDTO.getUserPassword(), strBuf);

    if(isAuthenticated == false)
    {
      returnObj[0] = false;
      returnObj[1] = strBuf.toString();
      return returnObj;
    }

      String hostName = deleteServiceDTO.getHostName();
      String serviceName = deleteServiceDTO.getServiceName();

      // The named service must exist for this user before deleteNOServices is called with the
      // host, name and URL from the request.
      CorrelationService corrServiceObj = new CorrelationService(deleteServiceDTO.getUserName());
      if (!corrServiceObj.isServiceAlreadyExist(serviceName)) {
        message = new String("Service \"" + serviceName + "\" does not exist.");
        returnObj[0] = false;
        returnObj[1] = message;
        returnObj[2] = 1;
        return returnObj;
      }

      isServiceDeleted = corrServiceObj.deleteNOServices(hostName, serviceName, deleteServiceDTO.getURL());
      if (isServiceDeleted!= false) {
        message = new String("Service \"" + serviceName + "\" deleted successfully.");
        returnObj[0] = true;
        returnObj[1] = message;
        returnObj[2] = 0;
        return returnObj;
      } else{
        message = new String("Unable to delete the service \"" + serviceName + "\".");
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, "deleteService", "", "", "Exception in deleteService() -", e);
      
      message = new String("Unable to delete the service \"" + deleteServiceDTO.getServiceName() + "\".");
      returnObj[0] = false;
      returnObj[1] = message;
      return returnObj;
    }
  }

  /**
   * Reports only a boolean; every reason for failure, including a failed login, goes to the debug
   * log only. A true result needs the service to exist, CorrelationService.changeModeForService to
   * return true, and that call to leave strBuf empty.
   */
  public static boolean changeModeForService(NetFunctionChangeModeForServiceDTO changeModeServiceDTO) {
    Log.debugLog(className, "changeModeForService", "", "", "Method Started");
    String message = "";

    try {
      StringBuffer strBuf = new StringBuffer();
      boolean isAuthenticated = authenticateUser(changeModeServiceDTO.getUserName(), changeModeServiceDTO.getUserPassword(), strBuf);

      if(isAuthenticated == false)
      {
        return false;
      }

      String hostName = changeModeServiceDTO.getHostName();
      String serviceName = changeModeServiceDTO.getServiceName();

      CorrelationService corrServiceObj = new CorrelationService(changeModeServiceDTO.getUserName());
      if (!corrServiceObj.isServiceAlreadyExist(serviceName)) {
        message = new String("Service \"" + serviceName + "\" does not exist.");
        Log.debugLog(className, "changeModeForService", "", "", "" + message);
        return false;
      }

      // Clearing strBuf makes any text in it after the next call come only from
      // changeModeForService, which is how a service it could not convert is detected.
      strBuf.setLength(0);
      boolean changeModeFlag = corrServiceObj.changeModeForService(hostName, serviceName, changeModeServiceDTO.getTemplateMode(), strBuf);
      Log.debugLog(className, "changeModeForService", "", "", "changeModeFlag = " + changeModeFlag + " , strBuff = " + strBuf.toString());
      if (changeModeFlag != false) {
        // A true flag together with text in strBuf means the service could not be switched (mixed
        // mode, or old format without a forward location), so the method reports false.
        if (strBuf.toString().length() != 0) {
            message = new String("Service - " + serviceName + " is either in Mixed mode or in old format and doesn't have forward location, so you can not edit these services to change mode.");
            Log.debugLog(className, "changeModeForService", "", "", "" + message);
            return false;
        }else{
            message = new String("Mode successfully changed for service - " + serviceName);
            Log.debugLog(className, "changeModeForService", "", "", "" + message);
            return true;
        }

      }else {
        Log.debugLog(className, "changeModeForService", "", "", "changeModeFlag is false");
        return false;
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, "changeModeForService()", "", "", "Exception in changeModeForService() -" , e);
    }
    // Reached only after an exception, because every path inside the try block returns.
    message = new String("Unable to change mode of the service \"" + changeModeServiceDTO.getServiceName() + "\".");
    Log.debugLog(className, "changeModeForService", "", "", "" + message);
    return false;
  }

  /**
   * Index 2 always holds a String[][]: the list from getNOServices on success, or an empty array
   * on any failure, so callers can loop over it without a null check. Sort column, sort preference
   * and filter keyword are passed through unchanged.
   */
  public static Object[] getNOService(NetFunctionGetNOServiceDTO getNOServiceDTO) {

    Log.debugLog(className, "getNOService", "", "", "Method Started");
    
    Object[] returnObj = new Object[3];
    String message = "";
    String[][] noService = new String[0][];

    try {
      StringBuffer strBuf = new StringBuffer();
      boolean isAuthenticated = authenticateUser(getNOServiceDTO.getUserName(), getNOServiceDTO.getUserPassword(), strBuf);

      if(isAuthenticated == false)
      {
        returnObj[0] = false;
        returnObj[1] = strBuf.toString();
        returnObj[2] = noService;
        Log.debugLog(className, "getNOService", "", "", "" + strBuf.toString());
        return returnObj;    
      }

      CorrelationService corrServiceObj = new CorrelationService(getNOServiceDTO.getUserName());
      String[][] nsList = null;

      nsList = corrServiceObj.getNOServices(getNOServiceDTO.getSortOnCol(), getNOServiceDTO.getSortPreference(), getNOServiceDTO.getFilterKeyword());
      // A null list is the only case treated as "no service"; an empty list counts as success.
      if (nsList == null) {
        message = new String("Service does not exist.");
        Log.debugLog(className, "getNOService", "", "", "" + message);
        
        returnObj[0] = false;
        returnObj[1] = message;
        returnObj[2] = noService;
        return returnObj;
      }
      message = new String("Service listing successfully.");
      Log.debugLog(className, "getNOService", "", "", "" + message);
      
      returnObj[0] = true;
      returnObj[1] = message;
      returnObj[2] = nsList;
      return returnObj;
    } catch (Exception e) {
      Log.stackTraceLog(className, "getNOService", "", "", "Exception in getNOService() -", e);
      String message1 = new String("Unable to get NOservice \"");
      Log.debugLog(className, "getNOService", "", "", "" + message1);
      
      returnObj[0] = false;
      returnObj[1] = message1;
      returnObj[2] = noService;
      return returnObj;
    }
  }

  /**
   * Passes the operation name straight to CorrelationService.enableServiceURL and uses it
   * otherwise only in log messages; the service must exist first, and the result is a plain
   * boolean.
   */
  public static boolean enableServiceURL(NetFunctionEnableServiceURLDTO urldto){
    Log.debugLog(className, "enableServiceURL", "", "", "Method Started");
    String message = "";

    try {
      StringBuffer strBuf = new StringBuffer();
      boolean isAuthenticated = authenticateUser(urldto.getUserName(), urldto.getUserPassword(), strBuf);

      if(isAuthenticated == false)
      {
        return false;
      }

      String hostName = urldto.getHostName();
      String serviceName = urldto.getServiceName();
      String urlStr = urldto.getURL();
      String operation = urldto.getOperationName();
    
      CorrelationService corrServiceObj = new CorrelationService(urldto.getUserName());
      if (!corrServiceObj.isServiceAlreadyExist(serviceName)) {
        message = new String("Service \"" + serviceName + "\" does not exist.");
        Log.debugLog(className, "enableServiceURL", "", "", "" + message);
        return false;
      }

      boolean enableServiceFlag = corrServiceObj.enableServiceURL(hostName, serviceName, urlStr, operation);
 
      if (enableServiceFlag != false) {
         message = new String("Service \"" + serviceName + " " + operation + " successfully.");
         Log.debugLog(className, "enableServiceURL", "", "", "" + message);
         return true;
      }else {
        message = new String("Unable to " + operation + " the service \"" + serviceName + "\".");
        Log.debugLog(className, "enableServiceURL", "", "", "" + message);
        return false;
      }
    } catch (Exception ex) {
      Log.stackTraceLog(className, "enableServiceURL", "", "", "Exception in enableServiceURL() -", ex);
    }

    message = new String("Unable to " + urldto.getOperationName() + " the service \"" + urldto.getServiceName() + "\".");
    Log.debugLog(className, "enableServiceURL", "", "", "" + message);
    return false;
  }

  /**
   * The return type varies: the authentication reason as a String, whatever getLayoutsName returns
   * on success, or a fixed error String on an exception, so callers must check the runtime type.
   */
  public static Object getListOfXMLFilesInNFLayouts(NetFunctionGetListOfXMLDTO xmlDTO){
    Log.debugLog(className, "getListOfXMLFilesInNFLayouts", "", "", "Method Started");
    Object messageObj = new Object();
   
    try{
      StringBuffer strBuf = new StringBuffer();
      boolean isAuthenticated =authenticateUser(xmlDTO.getUserName(), xmlDTO.getUserPassword(), strBuf);         
         
      if(isAuthenticated == false)
      {
        Log.debugLog(className, "getListOfXMLFilesInNFLayouts", "", "", "" + strBuf.toString());
        return strBuf.toString();
      }

      // NFLayoutsReadXML is created only after a successful login, and its getLayoutsName result
      // is passed back as it is.
      NFLayoutsReadXML fileObj = new NFLayoutsReadXML();
      Log.debugLog(className, "getListOfXMLFilesInNFLayouts", "", "", "Method Started");
      messageObj = fileObj.getLayoutsName();
    }
    catch(Exception ex){
      Log.stackTraceLog(className, "getListOfXMLFilesInNFLayouts", "", "", "Exception = ", ex);
      messageObj = "Error in creating File obj";
      Log.debugLog(className, "getListOfXMLFilesInNFLayouts", "", "", "" + messageObj); 
      return messageObj;
    }

    return messageObj;
  }
   
  /**
   * Dispatches on getLayoutOper: 0 saves a layout from its detail table as XML, 1 deletes a
   * layout, 2 deletes the old layout and saves the new one, 3 reads a layout's XML. A failed login
   * returns the reason as a String, while a missing input or an unknown code leaves the default
   * false result.
   */
  public static Object performOperationOnNFLayouts(NetFunctionPerfOperOnLayoutDTO performDTO){
    Log.debugLog(className, "performOperationOnNFLayouts", "", "", "Method Starts");
    Object messageObj = null;
    
    try{
      // Default result for every branch that does nothing, so callers see Boolean false rather
      // than null.
      messageObj = false;

      int layoutOper = -1;
      String layoutName = null;
      String oldLayoutName = null;
      Hashtable hashTableForDiaDetail = null;

      //Initialize an object of NFLayoutsReadXML class
      NFLayoutsReadXML fileObj = new NFLayoutsReadXML();
      
      // A null DTO skips authentication and every operation, leaving the result false.
      if(performDTO!=null){
        StringBuffer strBuf = new StringBuffer();
        boolean isAuthenticated = authenticateUser(performDTO.getUserName(), performDTO.getUserPassword(), strBuf);

        if(isAuthenticated == false)
        {
          Log.debugLog(className, "performOperationOnNFLayouts", "", "", "" + strBuf.toString());
          return strBuf.toString();
        }

        layoutOper = performDTO.getLayoutOper();
        layoutName = performDTO.getLayoutName();
        oldLayoutName = performDTO.getOldLayoutName();
        hashTableForDiaDetail = performDTO.getHashTableForDiaDetail(); 
      
        switch(layoutOper){
          
          //For layout creation
          case 0 : { 
            if(hashTableForDiaDetail!=null){
              Log.debugLog(className, "performOperationOnNFLayouts", "", "", "Save operation called. Size of Layout Detail Hashtable is: "+hashTableForDiaDetail.size());

              //To convert layout details to XML
              messageObj = fileObj.convertLayoutInfoIntoXML(layoutName, hashTableForDiaDetail);
            }
            else{
              Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Hashtable containing Layout Details is null.");
            }
          }
          break;

          //For layout deletion
          case 1 : {
            if(layoutName!=null){
              Log.debugLog(className, "performOperationOnNFLayouts", "", "", "Delete operation called. Layout to be deleted is: "+layoutName);

              messageObj = fileObj.deleteFile(layoutName);
            }
            else{
              Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Layout is not deleted as layout name is null.");
            }
          }
          break;

          //For layout modification
          case 2 : {
            if(oldLayoutName!=null && hashTableForDiaDetail!=null){
              Log.debugLog(className, "performOperationOnNFLayouts", "", "", "Rename operation called. Layout having old name is to be delete: "+oldLayoutName);

              // The old layout is removed first; if that fails, the break leaves the result false
              // and no new layout is written. With equal old and new names this rewrites the
              // layout in place.
              if (!fileObj.deleteFile(oldLayoutName)) {
                Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Error while deleting layout: "+oldLayoutName);
                break;
              }

              messageObj = fileObj.convertLayoutInfoIntoXML (layoutName, hashTableForDiaDetail);
            }
            else{
              if(oldLayoutName == null){
                Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Layout is not deleted as layout name is null.");
              }

              if(hashTableForDiaDetail == null){
                Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Hashtable containing Layout Details is null.");
              }
            }
          }
          break;
          
          //For reading layout XML
          case 3 : {
            if(layoutName!=null){
              Log.debugLog(className, "performOperationOnNFLayouts", "", "", "Reading layout XML: "+layoutName);

              messageObj = fileObj.readXMLFile (layoutName);
            }
            else{
              Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Not able to read layout as layout name is null.");
            }
          }
          break;

          default: {
            Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Invalid operation called");
            break;
          }
        }
      }
      else{
        Log.errorLog(className, "performOperationOnNFLayouts", "", "", "Error: Incomplete details regarding Layout is received.");
      }
    } 
    catch(Exception ex){
      Log.stackTraceLog(className, "performOperationOnNFLayouts", "", "", "Exception due to: ", ex);
      // Any exception returns Boolean false, matching the default result.
      return false;
    }  

    return messageObj;
  }
  
  /**
   * Restarts the service process through CorrelationService.restartHPD, then runs the init script
   * named by getHPDWork with "check_after_restart" as root to confirm it came up. A last output
   * line starting with "ERROR" makes the call fail, with the earlier lines, each followed by the
   * platform line separator, as the message.
   */
  public static Object[] activate(NetFunctionActivateDTO activateDTO) {
    Log.debugLog(className, "activate", "", "", "Method Started");
    Object[] returnObj = new Object[2];
    String message = "";
    try {
      StringBuffer strBuf = new StringBuffer();
      // Built before authentication, but used only once the login passes.
      CorrelationService corrServiceObj = new CorrelationService(activateDTO.getUserName());
      boolean isAuthenticated = authenticateUser(activateDTO.getUserName(), activateDTO.getUserPassword(), strBuf);

      if(isAuthenticated == false)
      {
        returnObj[0] = false;
        returnObj[1] = strBuf.toString();
        return returnObj;
      }

      corrServiceObj.restartHPD();

      String cmd = "/etc/init.d/" + corrServiceObj.getHPDWork();
      String argument = "check_after_restart";
      CmdExec cmdExec = new CmdExec();
      Vector vecCmdOutPut = new Vector();

      vecCmdOutPut = cmdExec.getResultByCommand(cmd, argument, 1, null, "root");
      Log.debugLog(className, "checkHPD", "", "", "vecCmdOutPut.size() = " + vecCmdOutPut.size());
      // strBuf is empty here after a successful login, so the message holds only the check's
      // output; for example ["port busy", "ERROR"] gives "port busy" followed by a line separator.
      if (vecCmdOutPut.size() > 0 && ((String) vecCmdOutPut.lastElement()).startsWith("ERROR")) {
        for (int i = 0; i < vecCmdOutPut.size() - 1; i++) {
          if (strBuf.toString().equals(""))
            strBuf.append(vecCmdOutPut.elementAt(i).toString() + System.getProperty("line.separator"));
          else
            strBuf = strBuf.append(vecCmdOutPut.elementAt(i).toString() + System.getProperty("line.separator"));
        }
        returnObj[0] = false;
        returnObj[1] = strBuf.toString();
        return returnObj;
      }

      // Success is reported only when the check produced no output or its last line did not start
      // with "ERROR".
      message = "Changes Activated Successfully.";
    } catch (Exception ex) {
      message = "Unable to activate the services.";
      Log.stackTraceLog(className, "activate", "", "", "Exception in activate() -", ex);
      returnObj[0] = false;
      returnObj[1] = message;
      return returnObj;
    }
    returnObj[0] = true;
    returnObj[1] = message;
    return returnObj;
  }

  /**
   * Imports a service packed as a tar: the upload is written to a temp file, compared against the
   * expected size, copied into the default services folder, listed to find the service folder and
   * its service.conf, then unpacked there. Each failure before unpacking returns {false, message};
   * after a failed name or content check the copied tar is removed again. Existing services are
   * kept unless the DTO asks to override them.
   */
  public static Object[] importService(InputStream inputStream, NetFunctionImportServiceDTO importServiceDTO) {
    Object[] returnObj = new Object[2];
    String message = "";
    StringBuffer strBuf = new StringBuffer();

    try {
      long fileStartUploadingTm = System.currentTimeMillis();
      boolean serviceAlreadyExist = false;
      boolean isAuthenticated = authenticateUser(importServiceDTO.getUserName(), importServiceDTO.getUserPassword(), strBuf);

      if(isAuthenticated == false)
      {
        returnObj[0] = false;
        returnObj[1] = strBuf.toString();
        return returnObj;
      }

      CorrelationService corrServiceObj = new CorrelationService(importServiceDTO.getUserName());
      // The tar and rm commands below join this path directly to the file name, so it must end
      // with a separator for them to reach the copied tar.
      String servicesDirPath = corrServiceObj.getServicesPath("default");
      String loginUserName = importServiceDTO.getUserName();
      String logInGrpName = importServiceDTO.getGroupName();
      String loginpermission = importServiceDTO.getPermission();
      String fileDataType = importServiceDTO.getFileDataType();
      String fileSeparate = "/";

      // The client's path separator depends on the system type it reports, not on the server's OS;
      // for example "C:\svc\orders.tar" from a "win" client gives "orders.tar".
      if (importServiceDTO.getSystemType().equals("win")) {
        fileSeparate = "\\";
      }
      Log.debugLog(className, "importService", "", "", "fileSeparate = " + fileSeparate);        

      String fileName = new File(importServiceDTO.getServiceNameWithFullPath().substring(importServiceDTO.getServiceNameWithFullPath().lastIndexOf(fileSeparate) + 1, importServiceDTO.getServiceNameWithFullPath().length())).getName();
      Log.debugLog(className, "importService", "", "", "tarFileName = " + fileName);

      // Takes everything before the first dot; a file name without any dot makes indexOf return
      // -1, substring throws, and the outer catch returns the generic import error.
      String serviceNameWithoutTar = fileName.substring(0, fileName.indexOf("."));
        
      int receivedBytes = importServiceDTO.getServiceNameWithFullPath().length();
      
      // The temp folder is chosen from the server's own os.name: "/temp/" normally, "C:/var/" on
      // Windows. It is created when missing, and a failed mkdir shows up only later, when the temp
      // file cannot be opened.
      String tempDirPath = "/temp/";
      String osid = System.getProperty("os.name").trim().toLowerCase();
      if (osid.startsWith("win"))
        tempDirPath = "C:/var/";

      String tempFilePath = tempDirPath + fileName;
      
      Log.debugLog(className, "importService", "", "", "tempFilePath = " + tempFilePath);      
      File tempDir = new File(tempDirPath);
      if (!tempDir.exists()) {
        if (tempDir.mkdir())
          Log.debugLog(className, "importService", "", "", "/temp directory is created.");
      }

      File tempFile = null;
      PrintStream printStream = null;

      tempFile = new File(tempFilePath);

      // "FILE" means binary data: bytes are copied unchanged in 64 KiB chunks, and the expected
      // size comes from getlengthOfFile, whose non-numeric value throws and ends in the generic
      // error. Any other type is read as text lines.
      if (fileDataType.equals("FILE")) {
        FileOutputStream fos = new FileOutputStream(tempFile);
        Log.debugLog(className, "importService", "", "", "File created successfully = " + tempFilePath);
        receivedBytes = Integer.parseInt(importServiceDTO.getlengthOfFile());
        Log.debugLog(className, "importService", "", "", "Total received bytes = " + receivedBytes);
        byte buffer[] = new byte[65536];

        BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
        int len;

        try {
          while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
            Log.debugLog(className, "importService", "", "", "Number of bytes write to file = " + len);
          }

          bos.flush();
        } finally {
          // Closing in finally releases the temp file even when a read or write fails, before the
          // exception reaches the outer catch.
          bos.close();
          fos.close();
        }
        Log.debugLog(className, "importService", "", "", "File output close successfully.");
      } else {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        // In the text branch, a tar of the same name already in the services folder marks the
        // service as existing, which later skips the permission change.
        File serFile = new File(servicesDirPath + fileName);
        if (serFile.exists())
          serviceAlreadyExist = true;

        String dataLine = "";
        StringBuffer netBuf = new StringBuffer();
        int count = 0;
        // Lines are joined with "\n" and no trailing newline; println then adds the platform line
        // separator at the end, and original "\r\n" endings become "\n".
        while ((dataLine = br.readLine()) != null) {
          if (count == 0)
            netBuf.append(dataLine);
          else
            netBuf.append("\n" + dataLine);
          count++;
          Log.debugLog(className, "importService", "", "", "Data line added to buffer = " + dataLine);
        }

        // The temp file is opened once all the data is read
        FileOutputStream f = new FileOutputStream(tempFile, false);
        printStream = new PrintStream(f);
        printStream.println(netBuf.toString());
        printStream.close();
        f.close();
      }
      Log.debugLog(className, "importService", "", "", "tempFile size = " + tempFile.length());
      Log.debugLog(className, "importService", "", "", "toatl receivedBytes = " + receivedBytes);

      //check for service completely uploaded or not
      if (tempFile.length() < receivedBytes) {
        Log.debugLog(className, "importService", "", "", "Service is not completly uploaded connection may be break.");
        message = new String("Service is not completely uploaded connection may be break.");
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }

      // copyfile replaces any file of the same name; false means either file could not be opened
      // or an I/O error occurred.
      boolean result = copyfile(tempFilePath, servicesDirPath + "/" + fileName);
      if(!result) {
         Log.debugLog(className, "fileUpload", "", "", "File is not copied. File path not found");
         message = new String("Error in copying tar. File path not found");
         returnObj[0] = false;
         returnObj[1] = message;
         return returnObj;
      }

      // Ownership and permission for the new tar are set only when the services folder did not
      // already hold it, which is decided only in the text branch.
      if(!serviceAlreadyExist) {
        int changePermFlag = 1;        
        rptUtilsBean.changeFilePerm(servicesDirPath + "/" + fileName, loginUserName, logInGrpName, loginpermission);
      }
      
      String uploadingTm = rptUtilsBean.convertMilliSecToSecs((System.currentTimeMillis()) - fileStartUploadingTm);
      Log.debugLog(className, "importService", "", "", "Time taken to upload file = " + uploadingTm + " seconds.");
      CmdExec cmdExec = null;
      Vector vecCmdOutPut = new Vector();

      int len = 0;
      int flag = 0;
      String cmdName = "tar";
      // "-tf" lists entries without extracting, so the content checks below run before anything is
      // unpacked.
      String[] argName = {"-tf", servicesDirPath + fileName};
      if ((new File(servicesDirPath)).exists()) {
        cmdExec = new CmdExec();
        cmdExec.getResultByCommand(vecCmdOutPut, cmdName, argName, null, 1, loginUserName, "root");
        Log.debugLog(className, "importService", "", "", "List of files in tar = " + vecCmdOutPut.toString());
      } else {
        message = "Error in creating file on destination path " + servicesDirPath;
        Log.errorLog(className, "fileUpload", "", "", "Error file can not be created destFilePath = " + servicesDirPath);
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }        
        
      // Same ERROR convention as authenticateUser; the listing lines are appended to strBuf, which
      // is empty after a successful login.
      if (vecCmdOutPut.size() > 0 && ((String)vecCmdOutPut.lastElement()).startsWith("ERROR")) {
        for(int l = 0; l < vecCmdOutPut.size() - 1; l++) {
          strBuf.append(vecCmdOutPut.get(l).toString());
        }
        message = new String(strBuf.toString());
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }
      
      // The first listing entry is taken as the service folder with its last character dropped,
      // e.g. "orders/" becomes "orders"; an empty listing makes get(0) throw and the generic error
      // is returned.
      String serviceName = (vecCmdOutPut.get(len).toString()).substring(0, (vecCmdOutPut.get(len).toString()).length() - 1);
      
      Log.debugLog(className, "importService", "", "", "List of files in tar = " + vecCmdOutPut.toString());
      // The service's folder must be a folder of the services folder itself
      boolean isServiceDirInside = new File(servicesDirPath, serviceName).toPath().normalize().getParent().equals(new File(servicesDirPath).toPath().normalize());
      if (!isServiceDirInside || !vecCmdOutPut.contains(serviceName + "/" + "service.conf")) {
        cmdName = "rm";
        argName = new String[] {"-rf", servicesDirPath + fileName};
        // Removes the copied tar so a rejected import leaves no tar behind; the rm output goes
        // into the same vector, which is not read again on this path.
        cmdExec.getResultByCommand(vecCmdOutPut, cmdName, argName, null, 1, loginUserName, "root");
        message = new String("Service tar \"" + fileName + "\" does not contain \"service.conf\" file.");
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }
      
      // Existence is now decided by the service folder name taken from the tar, replacing the
      // earlier check on the tar file name.
      serviceAlreadyExist = corrServiceObj.isServiceAlreadyExist(serviceName);  

      if (!importServiceDTO.getIsServiceOverride() && serviceAlreadyExist) {
        cmdName = "rm";
        argName = new String[] {"-rf", servicesDirPath + fileName};
        cmdExec.getResultByCommand(vecCmdOutPut, cmdName, argName, null, 1, loginUserName, "root");
        message = new String("Service name \"" + serviceName+ "\" already exists.");
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }

      //If same service is already exist and overwrite is true then delete the existing service.
      if (serviceAlreadyExist && importServiceDTO.getIsServiceOverride()) {
        String hostName = "default";
        String urlStr = "";

        // Overwrite deletes the existing service under host "default" with an empty URL before the
        // new files are unpacked into its folder.
        corrServiceObj.deleteNOServices(hostName, serviceName, urlStr);
      }
      
      // The success message is set before unpacking; a tar error below replaces it.
      message = "Service " + importServiceDTO.getServiceNameWithFullPath() + " imported successfully";
        
      // Un-tar Service
      cmdName = "tar";
      argName = new String[] {"-xvf", servicesDirPath + fileName, "-C", servicesDirPath};
      // A fresh vector makes the ERROR check see only the extraction output, not the earlier
      // listing and rm lines.
      vecCmdOutPut = new Vector();
      cmdExec.getResultByCommand(vecCmdOutPut, cmdName, argName, null, 1, loginUserName, "root");
      if (vecCmdOutPut.size() > 0 && ((String)vecCmdOutPut.lastElement()).startsWith("ERROR")) {
        for(int l = 0; l < vecCmdOutPut.size() - 1; l++) {
          strBuf.append(vecCmdOutPut.get(l).toString());
        }
        message = new String(strBuf.toString());
        Log.debugLog(className, "importService", "", "", "Output = " + message);
        returnObj[0] = false;
        returnObj[1] = message;
        return returnObj;
      }

      //Record the imported service name
      corrServiceObj.writeToLogFile("default", serviceName);
      
      // Remove Service tar in service list directory
      cmdName = "rm";
      // After extraction the tar is removed, the service folder is given the fixed owner and group
      // recursively, and every file's timestamp is refreshed; none of these three results changes
      // the returned success.
      argName = new String[] {"-rf", servicesDirPath + fileName};
      cmdExec.getResultByCommand(vecCmdOutPut, cmdName, argName, null, 1, loginUserName, "root");
        
      // Give ownership of all files 
      cmdName = "chown";
      argName = new String[] {"-R", "netstorm.netstorm", servicesDirPath + serviceName};
      cmdExec.getResultByCommand(vecCmdOutPut, cmdName, argName, null, 1, loginUserName, "root");
      
      // Update timestamps of all files
      cmdName = "find";
      // "{}" with "+" makes find pass many paths to one touch call instead of starting one process
      // per file.
      argName = new String[] {servicesDirPath + serviceName, "-exec", "touch", "{}", "+"};
      cmdExec.getResultByCommand(vecCmdOutPut, cmdName, argName, null, 1, loginUserName, "root");
      returnObj[0] = true;
      returnObj[1] = message;
      return returnObj;

    } catch (Exception ex) {
      // Reached on any thrown error, such as a bad length value, a missing dot in the name or an
      // empty tar listing; only a fixed message is returned.
      Log.stackTraceLog(className, "importService", "", "", "Exception in importService() - ", ex);
      message = "Error in importing tar ";
      returnObj[0] = false;
      returnObj[1] = message;
    }
    return returnObj;
  }
  
  /**
   * Copies srFile to dtFile in 1 KiB chunks, replacing dtFile's content; try-with-resources closes
   * both streams on every path. Returns false with a logged stack trace when either file cannot be
   * opened or a read or write fails.
   */
  private static boolean copyfile(String srFile, String dtFile) {
    Log.debugLog(className, "copyfile", "", "", "srFile = " + srFile + " , dtFile = " + dtFile);
    try { 
      File f1 = new File(srFile);
      File f2 = new File(dtFile);
      try (InputStream in = new FileInputStream(f1);
           OutputStream out = new FileOutputStream(f2,false)) {
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which the > 0 test also treats as the end.
        while ((len = in.read(buf)) > 0){
          out.write(buf, 0, len);
        }
      }
      return true;
    }
    catch(FileNotFoundException ex){
      Log.stackTraceLog(className, "copyfile", "", "", "Exception in copyfile - ", ex);
      return false;
    }
    catch(IOException e){
      Log.stackTraceLog(className, "copyfile", "", "", "Exception in copyfile - ", e);
      return false;
    }
  }
}
