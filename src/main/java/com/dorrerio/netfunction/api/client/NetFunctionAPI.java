/*
 * Client-side facade that checks its arguments, wraps each operation in a request DTO carrying the
 * stored user name and password, and sends it through one shared ServletCom to the
 * NetFunctionServlet path under the base URL built in the constructor. The constructor must
 * succeed first: it builds that URL and confirms the credentials with the server, and every later
 * call reuses the URL, the ServletCom and the credentials. Most operations expect an Object[]
 * reply whose first element parses as a boolean success flag and whose second is a message, and
 * turn a false flag or a null reply into a NetFunctionError. The others return a boolean, null or
 * the raw reply instead of throwing.
 */
package com.dorrerio.netfunction.api.client;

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
import com.dorrerio.netfunction.api.exception.NFServiceDoesNotExistException;
import com.dorrerio.netfunction.api.exception.NetFunctionError;
import com.dorrerio.netfunction.api.log.NetFunctionLog;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Hashtable;

import pac1.Bean.CreateShape;

public class NetFunctionAPI {
  
  private String className = "NetFunctionAPI";
  
  /**
   * Shared by every call on this instance; it keeps the open connection in its own fields during
   * an exchange, so calls on one NetFunctionAPI should not overlap.
   */
  ServletCom servletCom = null;
  
  /**
   * Stays null if the URL built in the constructor is malformed; the servlet call then fails when
   * it joins this value with relativePath.
   */
  URL urlCodeBase = null;
  String relativePath = "NetFunctionServlet";

  String port = "";
  String userName = "";
  String password = "";
  

  /**
   * Rejects a null or blank ip, user name or password before any network use; port may be null or
   * empty, in which case no port is added to the host.
   */
  public NetFunctionAPI(String ip, String port, String userName, String password) {
    
    if(ip == null || ip.trim().equals("") ) throw new IllegalArgumentException("IP cannot be null or empty string.");
    if(userName == null || userName.trim().equals("") ) throw new IllegalArgumentException("User name cannot be null or empty string.");
    if(password == null || password.trim().equals("") ) throw new IllegalArgumentException("Password cannot be null or empty string.");
    
    // With ip "host" and port "8080" the host part becomes "host:8080"; a null or empty port
    // leaves ip unchanged and the URL uses the default HTTP port.
    if(port != null && !port.equals(""))
      ip = ip + ":" + port;
    
    try {
      urlCodeBase = new URL("http://"+ ip +"/netfunction/");
    } catch (Exception ex) {
      // The failure is only logged; urlCodeBase stays null and the credential check below then
      // throws from the connection step.
      NetFunctionLog.errorLog(className, "NetFunctionAPI", "", "", "Url code base is not proper");
    }
    
    this.port = port;
    this.userName = userName;
    this.password = password;
    
    StringBuffer errorMsg = new StringBuffer();
    servletCom = new ServletCom();
    // Credentials are checked during construction, so any instance that exists has passed the
    // server-side check once.
    NetFunctionValidateUserPasswordDTO netFunctionValidateUserPasswordDTO = new NetFunctionValidateUserPasswordDTO(userName, password);
    
    Object dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionValidateUserPasswordDTO, errorMsg);
   
    if(dataObj != null) {
      
      Object[] dataArr = (Object[])dataObj;
      // Boolean.parseBoolean ignores case, so "true" or "TRUE" succeed and any other text, such as
      // "yes", counts as failure, with dataArr[1] as the server's reason.
      boolean flag = Boolean.parseBoolean(dataArr[0].toString());
      if(!flag)
        throw new NetFunctionError(dataArr[1].toString());
    } else {
      // ServletCom returns null when the reply cannot be read; that case is reported as bad
      // credentials whatever its cause.
      throw new NetFunctionError("Invalid userid or password");
    }
  }

  /**
   * Checks the inputs locally in a fixed order (name, URL, template, response file, request file),
   * so the first failing check decides the exception, and only then sends one add request;
   * overwrite is passed to the server unchanged.
   */
  public void addService(String serviceName, String url, String templateName, String requestFileName, String responseFileName, boolean overwrite) throws FileNotFoundException {
    
    NetFunctionLog.debugLog(className, "addService", "", "", "API called");

    StringBuffer errorMsg = new StringBuffer();
    // Taken before the DTO is built, so the logged time covers building and checking the DTO as
    // well as the server round trip.
    long startTime = System.currentTimeMillis();
    
    // The DTO takes the response file name before the request file name; the values "default",
    // "active" and false are always sent.
    NetFunctionAddServiceDTO netFunctionAddServiceDTO = new NetFunctionAddServiceDTO("default", serviceName, url, templateName, responseFileName, requestFileName, "active", false, overwrite, userName, password);

    if (!netFunctionAddServiceDTO.validateServiceName())
      throw new IllegalArgumentException(netFunctionAddServiceDTO.getErrorMsg().toString());
    
    if (!netFunctionAddServiceDTO.validateURL())
      throw new IllegalArgumentException(netFunctionAddServiceDTO.getErrorMsg().toString());

    if (!netFunctionAddServiceDTO.validateTemplateName())
      throw new IllegalArgumentException(netFunctionAddServiceDTO.getErrorMsg().toString());
    
    // A null content means the DTO could not supply the file's data; this is reported as
    // FileNotFoundException before any network call.
    if(netFunctionAddServiceDTO.getResponseFileContents() == null)
      throw new FileNotFoundException("Response file not found or corrupted \"" + responseFileName + "\"");

    if(netFunctionAddServiceDTO.getRequestFileContents() == null)
      throw new FileNotFoundException("Request file not found or corrupted \"" + requestFileName + "\"");
   

    Object dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionAddServiceDTO, errorMsg);
    
    double totalTime = (System.currentTimeMillis() - startTime)/1000.0;
    NetFunctionLog.debugLog(className, "addService", "", "", "Total time taken to add service " + totalTime + " seconds.");
    
    if(dataObj != null) {
      
      Object[] dataArr = (Object[])dataObj;
      boolean flag = Boolean.parseBoolean(dataArr[0].toString());
      if(!flag)
        throw new NetFunctionError(dataArr[1].toString());
      
      NetFunctionLog.debugLog(className, "addService", "", "", dataArr[1].toString());
    }
    else {
      throw new NetFunctionError("Unable to add the service \"" + serviceName + "\".");
    }
  }

  /**
   * Only the service name is checked locally; whether the service exists is decided by the server
   * and signalled through the reply.
   */
  public void deleteService(String serviceName) {
    
    NetFunctionLog.debugLog(className, "deleteService", "", "", "API called");

    StringBuffer errorMsg = new StringBuffer();
    Object dataObj = null;
    long startTime = System.currentTimeMillis();
    
    NetFunctionDeleteServiceDTO netFunctionDeleteServiceDTO = new NetFunctionDeleteServiceDTO("default", serviceName, "", userName, password);
    
    if (netFunctionDeleteServiceDTO.getServiceName() == null || netFunctionDeleteServiceDTO.getServiceName().equals("") )
      throw new IllegalArgumentException("Service name cannot be null or empty String.");
    
    dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionDeleteServiceDTO, errorMsg);
    
    double totalTime = (System.currentTimeMillis() - startTime)/1000.0;
    NetFunctionLog.debugLog(className, "deleteService", "", "", "Total time taken to delete service " + totalTime + " seconds.");
    
    if(dataObj != null) {
      
      Object[] dataArr = (Object[])dataObj;
      boolean flag = Boolean.parseBoolean(dataArr[0].toString());
      if(!flag) {
        // A third element that parses to a positive integer marks the missing-service case:
        // ["false", msg, "1"] raises NFServiceDoesNotExistException, while ["false", msg] or a
        // third element of "0" raises NetFunctionError.
        if(dataArr.length > 2 && dataArr[2] != null && Integer.parseInt(dataArr[2].toString()) > 0)
          throw new NFServiceDoesNotExistException(dataArr[1].toString());
        throw new NetFunctionError(dataArr[1].toString());
      }
      
      NetFunctionLog.debugLog(className, "deleteService", "", "", dataArr[1].toString());
    }
    else {
      throw new NetFunctionError("Unable to delete the service \"" + serviceName + "\".");
    }
    
  }

  /**
   * Reports the outcome as a boolean instead of throwing: a null reply gives false, and otherwise
   * the reply object itself is expected to be a Boolean.
   */
  public boolean changeModeForService(String serviceName, String newTemplateMode) {
    
    NetFunctionLog.debugLog(className, "changeModeForService", "", "", "API called" + "serviceName " + serviceName + ", newTemplateMode = " + newTemplateMode);

    StringBuffer errorMsg = new StringBuffer();
    Object dataObj = null;
    long startTime = System.currentTimeMillis();
    
    NetFunctionChangeModeForServiceDTO netFunctionChangeModeForServiceDTO = new NetFunctionChangeModeForServiceDTO("default", serviceName, newTemplateMode, userName, password);
    
    if (netFunctionChangeModeForServiceDTO.getServiceName() == null || netFunctionChangeModeForServiceDTO.getServiceName().equals("") )
      throw new IllegalArgumentException("Service name cannot be null or empty String.");
    
    dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionChangeModeForServiceDTO, errorMsg);
    
    double totalTime = (System.currentTimeMillis() - startTime)/1000.0;
    NetFunctionLog.debugLog(className, "changeModeForService", "", "", "Total time taken to change service Mode" + totalTime + " seconds.");
    
    if(dataObj != null) {
      
      return (Boolean)dataObj;
    }
    else {

      return false;
    }
    
  }
  
  /**
   * Delegates with the fixed values 12 and 1 and an empty filter keyword.
   */
  public String[][] getNOServices() {
    return getNOServices(12, 1, "");
  }
  
  /**
   * The sort column, sort preference and filter keyword go to the server unchanged; none of them
   * is checked locally.
   */
  public String[][] getNOServices(int sortOnCol, int sortPrefrence, String filterKeyword) {
    
    NetFunctionLog.debugLog(className, "getNOServices", "", "", "API calledsortOnCol = " + sortOnCol + " , sortPrefrence = " + sortPrefrence + " , filterKeyword = " +filterKeyword);

    StringBuffer errorMsg = new StringBuffer();
    Object dataObj = null;
    long startTime = System.currentTimeMillis();
    

    NetFunctionGetNOServiceDTO netFunctionGetNOServiceDTO = new NetFunctionGetNOServiceDTO("default", sortOnCol, sortPrefrence, filterKeyword, userName, password);

    dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionGetNOServiceDTO, errorMsg);

    double totalTime = (System.currentTimeMillis() - startTime) / 1000.0;
    NetFunctionLog.debugLog(className, "getNOServices", "", "", "Total time taken to get NOservice " + totalTime + " seconds.");

    if (dataObj != null) {

      Object[] dataArr = (Object[]) dataObj;
      boolean flag = Boolean.parseBoolean(dataArr[0].toString());
      if (!flag) {
        // On failure with a third element, an empty string form of it means the service does not
        // exist, while any other content is treated as an empty result: the message is logged and
        // a zero-row array is returned. Without a third element the failure becomes
        // NetFunctionError.
        if (dataArr.length > 2) {
          int length = dataArr[2].toString().length();
          if (length == 0)
            throw new NFServiceDoesNotExistException(dataArr[1].toString());
          NetFunctionLog.debugLog(className, "getNOServices", "", "", dataArr[1].toString());
          return new String[0][];

        }
        throw new NetFunctionError(dataArr[1].toString());
      }
      // On success the third element must hold the String[][] table itself.
      return (String[][]) dataArr[2];
    }
    // Reached only on a null reply.
    throw new NetFunctionError("Unable to get NOService \"" + "");
  }
  /**
   * Returns null instead of throwing on failure; errorMsg, filled by ServletCom, supplies the
   * logged reason.
   */
  public String[] getListOfXMLInLayouts() {
    NetFunctionLog.debugLog(className, "getListOfXMLInLayouts", "", "", "Method Started");

    StringBuffer errorMsg = new StringBuffer();
    Object dataObj = null;
    long startTime = System.currentTimeMillis();

    NetFunctionGetListOfXMLDTO netFunctionGetListOfXMLDTO = new NetFunctionGetListOfXMLDTO("default", userName, password);

    dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionGetListOfXMLDTO, errorMsg);

    double totalTime = (System.currentTimeMillis() - startTime) / 1000.0;
    NetFunctionLog.debugLog(className, "getListOfXMLInLayouts", "", "", "Total time taken to get List of xml " + totalTime + " seconds.");

    // A String reply is the server's error text, which ServletCom has already copied into
    // errorMsg, so both cases log the same buffer and return null.
    if (dataObj == null || dataObj instanceof String) {
      NetFunctionLog.errorLog(className, "getListOfXMLInLayouts", "", "", "ERROR - " + errorMsg.toString());
      return null;
    }
    return(String[]) (dataObj);
  }
  
  /**
   * Passes reqCode and the layout data through untouched and returns the raw reply, whose type
   * depends on how the server handles reqCode; null means the exchange failed.
   */
  public Object performOperationOnLayouts(int reqCode, String layoutName, String oldLayoutName, Hashtable<Long,CreateShape> shapeHashtable) {
    NetFunctionLog.debugLog(className, "performOperationOnLayouts", "", "", "Method Started");

    StringBuffer errorMsg = new StringBuffer();
    Object dataObj = null;
    long startTime = System.currentTimeMillis();

    NetFunctionPerfOperOnLayoutDTO netFunctionPerfOperOnLayoutDTO = new NetFunctionPerfOperOnLayoutDTO("default", reqCode, layoutName, oldLayoutName, shapeHashtable, userName, password);

    dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionPerfOperOnLayoutDTO, errorMsg);

    double totalTime = (System.currentTimeMillis() - startTime) / 1000.0;
    NetFunctionLog.debugLog(className, "performOperationOnLayouts", "", "", "Total time taken to get List of xml " + totalTime + " seconds.");

    if (dataObj == null) {
      NetFunctionLog.errorLog(className, "performOperationOnLayouts", "", "", "ERROR" + errorMsg.toString());
      return null;
    }
    return dataObj;
  }
  
  /**
   * Same reply handling as changeModeForService: null becomes false, otherwise the reply must be a
   * Boolean.
   */
  public boolean enableServiceURL(String serviceName, String url, String operationName) {
    
    NetFunctionLog.debugLog(className, "enableServiceURL", "", "", "API called " + "serviceName = " + serviceName + " , URL = " + url + " , operationName = " + operationName);

    StringBuffer errorMsg = new StringBuffer();
    Object dataObj = null;
    long startTime = System.currentTimeMillis();
    
    NetFunctionEnableServiceURLDTO netFunctionEnableServiceURLDTO = new NetFunctionEnableServiceURLDTO("default", serviceName, url, operationName, userName, password);
    
    if (netFunctionEnableServiceURLDTO.getServiceName() == null || netFunctionEnableServiceURLDTO.getServiceName().equals("") )
      throw new IllegalArgumentException("Service name cannot be null or empty String.");
    
    dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionEnableServiceURLDTO, errorMsg);
    
    double totalTime = (System.currentTimeMillis() - startTime)/1000.0;
    NetFunctionLog.debugLog(className, "enableServiceURL", "", "", "Total time taken to change service Mode" + totalTime + " seconds.");
    
    if(dataObj != null) {
      
      return (Boolean)dataObj;
    }
    else {

      return false;
    }
    
  }
  /**
   * Sends only the stored credentials and follows the flag-and-message reply form; a false flag or
   * a null reply throws NetFunctionError.
   */
  public void activate() {
    
    NetFunctionLog.debugLog(className, "activate", "", "", "API called");
    
    StringBuffer errorMsg = new StringBuffer();
    long startTime = System.currentTimeMillis();
    
    NetFunctionActivateDTO netFunctionActivateDTO = new NetFunctionActivateDTO(userName, password);

    Object dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionActivateDTO, errorMsg);
    
    double totalTime = (System.currentTimeMillis() - startTime)/1000.0;
    NetFunctionLog.debugLog(className, "activate", "", "", "Total time taken to activate service " + totalTime + " seconds.");
    
    if(dataObj != null) {
      
      Object[] dataArr = (Object[])dataObj;
      boolean flag = Boolean.parseBoolean(dataArr[0].toString());
      if(!flag)
        throw new NetFunctionError(dataArr[1].toString());
      
      NetFunctionLog.debugLog(className, "activate", "", "", dataArr[1].toString());
    }
    else {
      throw new NetFunctionError("Unable to activate services.");
    }
    
  }
  
  /**
   * The file content is not in the request object itself; ServletCom recognises this DTO type and
   * streams the data right after the serialized request.
   */
  public void importService(String serviceFileName, boolean overwrite) throws FileNotFoundException {
    
    NetFunctionLog.debugLog(className, "importService", "", "", "API called");
    
    StringBuffer errorMsg = new StringBuffer();
    long startTime = System.currentTimeMillis();
    
    NetFunctionImportServiceDTO netFunctionImportServiceDTO = new NetFunctionImportServiceDTO(serviceFileName, overwrite, userName, password);
    
    // Only the emptiness of the path is checked here; for FILE data the file is opened later
    // inside ServletCom, where a missing file surfaces as NetFunctionError.
    if(netFunctionImportServiceDTO.getServiceNameWithFullPath() == null || netFunctionImportServiceDTO.getServiceNameWithFullPath().equals("") )
      throw new IllegalArgumentException("Service tar name cannot be null or empty String.");
    
    netFunctionImportServiceDTO.isFileExist();
    
    Object dataObj = servletCom.getDataFromServlet(urlCodeBase, relativePath, netFunctionImportServiceDTO, errorMsg);

    double totalTime = (System.currentTimeMillis() - startTime)/1000.0;
    NetFunctionLog.debugLog(className, "importService", "", "", "Total time taken to import service " + totalTime + " seconds.");
    
    if(dataObj != null) {
      
      Object[] dataArr = (Object[])dataObj;
      boolean flag = Boolean.parseBoolean(dataArr[0].toString());
      if(!flag)
        throw new NetFunctionError(dataArr[1].toString());
      
      NetFunctionLog.debugLog(className, "importService", "", "", dataArr[1].toString());
    }
    else {
      throw new NetFunctionError("Unable to import service.");
    }
    
  }
}
