/*
 * Holds the options for a browser-driven script recording as one mutable bean: when to split
 * pages, what to clear or enable in the browser, proxy and HAR details, which request headers to
 * record, and header and cookie maps. Most fields are paired with a getter and setter that store
 * and return the value as given, with no validation and no link between fields, so setters may be
 * called in any order. Many string fields start as the text "NA" rather than null. The list
 * getters hand back a fresh empty list while their field is unset, so they never return null.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ScriptBrowserSettings
{
    /**
     * Boolean switches start with fixed defaults. A new instance splits on every listed request
     * kind, clears cache, cookies and local storage, and leaves debug, checkpoint, auth and
     * dev-tool options off.
     */
    private boolean recordToExistedScript = false;
    private boolean splitForPost = true;
    private boolean splitForPut = true;
    private boolean splitForHead = true;
    private boolean splitForHeader = true;
    private boolean splitForDelete = true;
    private boolean splitForURLType = true;
    private boolean enableJavaScript = true;
    private boolean imageDownload = true;
    private boolean disablePlugins = true;
    private boolean ignoreHTTPSWarnings = true;
    private boolean verifySSLCertificate = true;
    private boolean isHeavyWeightSelected = false;
    private String userAgent = "";
    private boolean clearCache = true;
    private boolean clearCookie = true;
    private boolean clearLocalStorage = true;
   
    private boolean debugMode = false;
    private boolean splitForUserClick = true;
    private boolean enableCheckPoint = false;
    private boolean enableAuth = false;   // For Setting -enableAuth
    private boolean enableDevTool = false;
    
    
    private String browserUserProfileText = "NA";
    /**
     * Like the other "NA" strings, a fresh instance returns the text "NA" from the getter, not
     * null, until a setter replaces it.
     */
    private String HarLogDir = "NA";
    private boolean isSelected = false;
    private String VncDisplayId = "NA";
 	/**
 	 * Stored as an int with a default of 1; the setter accepts any value and nothing here checks a
 	 * range.
 	 */
 	private int HarRenameFlag = 1;
 	/**
 	 * Kept as text ("30" by default) and never parsed here, so a non-numeric value is stored
 	 * without complaint.
 	 */
 	private String pageLoadwaitTime = "30";
 	private boolean addTransaction = true; //for or not to add transaction button for user interaction recording
    private String url;
    private String scriptPath;
    private String flowName;
    private String protocol;
    /**
     * Raw list type, so its elements are untyped; it stays null until setFilteredUrls is called.
     */
    private ArrayList filteredUrls;
    private long pageSplitLimit = 0;
    private boolean preSnapshot = false;
   
    private boolean snapshot = false;
    private String userName = "";
    private boolean recordAcceptHeader = false;
    private boolean recordAcceptEncodingHeader = false;
    private boolean recordKeepAliveHeader = false;
    private boolean recordUserAgentHeader = false;
    private boolean recordHostHeader = false;
    private boolean recordConnectionHeader = false;
    private boolean recordRefererHeader = false;
    /**
     * Held as a primitive double, 10.0 by default, but read and written through Double in
     * setBodyInCavinclude and getBodyInCavinclude.
     */
    private double bodySize = 10.0;
    /**
     * These three are per-instance, non-final public ints rather than constants, holding 0, 1 and
     * 2. They must stay declared above proxySetting, whose initializer reads NOPROXY.
     */
    public int NOPROXY = 0;
    public int SYSTEMPROXY = 1;
    public int MANUALPROXY = 2;
    
    /**
     * Starts at NOPROXY's value 0. setProxySetting accepts any int, not only 0, 1 or 2, and later
     * changes to NOPROXY do not alter a value already stored here.
     */
    private int proxySetting = NOPROXY;
    private String httpServerIP = "NA";
    private String httpServerPort = "NA";
    private String httpServerUserName = "NA";
    private String httpServerPassword = "NA";
   
    private String httpsServerIP = "NA";
    private String httpsServerPort = "NA"; 
    private String httpsServerUserName = "NA";
    private String httpsServerPassword = "NA";
    
    private String exceptions = "NA";
 
    private String scriptName;
    /**
     * Read through getProxyForBothHttpAndHttps and written through setForBothHttpAndHttps; the two
     * accessor names differ from each other and from the field.
     */
    private boolean isForBothHttpAndHttps=false;
    private boolean prxoAutenticationCredential=true;
    private boolean nameValuePair = false;
    private String nameValueEscapeChars = "";
    
    /**
     * Both lists stay null until their setters run; see getPauseTimeList for how reads behave
     * meanwhile.
     */
    private ArrayList<Long> pauseTimeStamps;
    private ArrayList<Long> resumeTimeStamps;
    
    private String buildVersion = "";
   
    
    /**
     * Reads a field declared further down, which has no initializer and so starts as false.
     */
    public boolean isScriptOldPackageType() {
		return isScriptOldPackageType;
	}

	public void setScriptOldPackageType(boolean isScriptOldPackageType) {
		this.isScriptOldPackageType = isScriptOldPackageType;
	}

	/**
	 * Returns the stored map itself, so entries a caller adds or removes change this object's
	 * state directly.
	 */
	public HashMap<String,String> getModifiedCookieMap() {
		return modifiedCookieMap;
	}

	/**
	 * Stores the caller's map by reference; a null argument makes the getter return null.
	 */
	public void setModifiedCookieMap(HashMap<String,String> modifiedCookieMap) {
		this.modifiedCookieMap = modifiedCookieMap;
	}

	public HashMap<String,Object> getModifiedHeaderMap() {
		return modifiedHeaderMap;
	}

	public void setModifiedHeaderMap(HashMap<String,Object> modifiedHeaderMap) {
		this.modifiedHeaderMap = modifiedHeaderMap;
	}

	/**
	 * Protected rather than private, so subclasses and classes in the same package can read or
	 * replace it without the setter. It defaults to "Mozilla".
	 */
	protected String recordingEngine = "Mozilla";
    
    /**
     * LinkedHashMap keeps headers in the order they were put, and each name maps to an array of
     * strings. The two HashMaps below give no iteration order.
     */
    private LinkedHashMap<String, String[]> headerMap = new LinkedHashMap<>();
    private HashMap<String, Object> modifiedHeaderMap = new HashMap<>();
    private HashMap<String, String> modifiedCookieMap = new HashMap<>();
    
    
    /**
     * Defaults to true, unlike most switches in the proxy group.
     */
    public boolean getPrxoAutenticationCredential() {
		return prxoAutenticationCredential;
	}

	public void setPrxoAutenticationCredential(boolean prxoAutenticationCredential) {
		this.prxoAutenticationCredential = prxoAutenticationCredential;
	}

	public boolean getProxyForBothHttpAndHttps() {
		return isForBothHttpAndHttps;
	}

	public void setForBothHttpAndHttps(boolean isForBothHttpAndHttps) {
		this.isForBothHttpAndHttps = isForBothHttpAndHttps;
	}



	public int getProxySetting() {
		return proxySetting;
	}
	
	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public void setProxySetting(int proxySetting) {
		this.proxySetting = proxySetting;
	}

	public String getExceptions() {
		return exceptions;
	}

	public void setExceptions(String exceptions) {
		this.exceptions = exceptions;
	}
	
	public String getHttpServerUserName()
	{
		return httpServerUserName;
	}
	/**
	 * The Double argument is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setBodyInCavinclude(Double bodySize)
	{
		this.bodySize = bodySize;
	}
	
	/**
	 * Boxes the stored primitive on each call, so the result is never null.
	 */
	public Double getBodyInCavinclude()
	{
		return bodySize;
	}
	public void setbrowserUserProfileText(String browserUserProfileText)
	{
		this.browserUserProfileText = browserUserProfileText;
	}
	public String getbrowserUserProfileText()
	{
		return browserUserProfileText;
	}
	public void setHarLogDir(String HarLogDir)
	{
		this.HarLogDir = HarLogDir;
	}
	public String getHarLogDir()
	{
		return HarLogDir;
	}
	
	public void setIsSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
	public boolean getIsSelected()
	{
		return isSelected;
	}
	public void setVncDisplayId(String VncDisplayId)
	{
		this.VncDisplayId = VncDisplayId;
	}
	public String getVncDisplayId()
	{
		return VncDisplayId;
	}
	public void setHarRenameFlag(int HarRenameFlag)
	{
		this.HarRenameFlag = HarRenameFlag;
	}
	public int getHarRenameFlag()
	{
		return HarRenameFlag;
	}
	public void setPauseTimeList(ArrayList<Long> pauseTimeStamps)
	{
		this.pauseTimeStamps = pauseTimeStamps;
	}
	public void setResumeTimeList(ArrayList<Long> resumeTimeStamps)
	{
		this.resumeTimeStamps = resumeTimeStamps;
	}
	/**
	 * While the field is null, each call builds a new empty list, and items added to it are lost.
	 * For example, getPauseTimeList().add(5L) on a fresh instance followed by another
	 * getPauseTimeList() call yields an empty list. Call setPauseTimeList first so that later
	 * additions are kept.
	 */
	public ArrayList<Long> getPauseTimeList()
	{
		if(pauseTimeStamps == null)
		{
			return new ArrayList<Long>();
		}
		return this.pauseTimeStamps;
	}
	/**
	 * Same rule as getPauseTimeList: an unset field yields a throwaway empty list, so additions
	 * stick only after setResumeTimeList has stored a list.
	 */
	public ArrayList<Long> getResumeTimeList()
	{
		
		if(resumeTimeStamps == null)
		{
			return new ArrayList<Long>();
		}
		return this.resumeTimeStamps;
	}
	public void setPageLoadWaitTime(String pageLoadwaitTime)
	{
		this.pageLoadwaitTime = pageLoadwaitTime;
	}
	public String getPageLoadWaitTime()
	{
		return pageLoadwaitTime ;
	}
	public void setHttpServerUserName(String httpServerUserName)
	{
		this.httpServerUserName = httpServerUserName;
	}
	public String getHttpServerPassword()
	{
		return httpServerPassword;
	}
	public void setHttpServerPassword(String httpServerPassword)
	{
		this.httpServerPassword = httpServerPassword;
	}
	public String getHttpsServerUserName()
	{
		return httpsServerUserName;
	}
	public void setHttpsServerUserName(String httpsServerUserName)
	{
		this.httpsServerUserName = httpsServerUserName;
	}
	public String getHttpsServerPassword()
	{
		return httpsServerPassword;
	}
	public void setHttpsServerPassword(String httpsServerPassword)
	{
		this.httpsServerPassword = httpsServerPassword;
	}


	public String getHttpServerIP() {
		return httpServerIP;
	}

	public void setHttpServerIP(String httpServerIP) {
		this.httpServerIP = httpServerIP;
	}

	public String getHttpServerPort() {
		return httpServerPort;
	}

	public void setHttpServerPort(String httpServerPort) {
		this.httpServerPort = httpServerPort;
	}


	public String getHttpsServerIP() {
		return httpsServerIP;
	}

	public void setHttpsServerIP(String httpsServerIP) {
		this.httpsServerIP = httpsServerIP;
	}

	public String getHttpsServerPort() {
		return httpsServerPort;
	}

	public void setHttpsServerPort(String httpsServerPort) {
		this.httpsServerPort = httpsServerPort;
	}
	
	
	public boolean isRecordToExistedScript() {
        return recordToExistedScript;
    }

    public void setRecordToExistedScript(boolean recordToExistedScript) {
        this.recordToExistedScript = recordToExistedScript;
    }

    public boolean isSplitForPost() {
        return splitForPost;
    }

    public void setSplitForPost(boolean splitForPost) {
        this.splitForPost = splitForPost;
    }

    public boolean isSplitForPut(){
        return splitForPut;
    }

    public void setSplitForPut(boolean splitForPut) {
        this.splitForPut = splitForPut;
    }

    public boolean isSplitForHead(){
        return splitForHead;
    }

    public void setSplitForHead(boolean splitForHead) {
        this.splitForHead = splitForHead;
    }
    
    public boolean isSplitForHeader(){
    	 return splitForHeader;
    }
    
    public void setSplitForHeader(boolean splitForHeader){
        this.splitForHeader = splitForHeader;
    }
    
    public boolean isSplitForDelete() {
  	  return splitForDelete;
    }
    
    public void setSplitForDelete(boolean splitForDelete){
      this.splitForDelete = splitForDelete;
    }

    public boolean isEnableJavaScript() {
        return enableJavaScript;
    }

    public void setEnableJavaScript(boolean enableJavaScript) {
        this.enableJavaScript = enableJavaScript;
    }

    public boolean isImageDownload() {
        return imageDownload;
    }

    public void setImageDownload(boolean imageDownload) {
        this.imageDownload = imageDownload;
    }

    public boolean isDisablePlugins() {
        return disablePlugins;
    }

    public void setDisablePlugins(boolean disablePlugins) {
        this.disablePlugins = disablePlugins;
    }

    public boolean isIgnoreHTTPSWarnings() {
        return ignoreHTTPSWarnings;
    }

    public void setIgnoreHTTPSWarnings(boolean ignoreHTTPSWarnings) {
        this.ignoreHTTPSWarnings = ignoreHTTPSWarnings;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

	
	public void setClearLocalStorage(boolean clearLocalStorage) {
		this.clearLocalStorage = clearLocalStorage;
	}
	public void setIsHeavyWeightSelected(boolean isHeavyWeightSelected)
	{
		this.isHeavyWeightSelected = isHeavyWeightSelected;
	}

	public boolean getIsHeavyWeightSelected()
	{
		return isHeavyWeightSelected;
	}

	public boolean isClearLocalStorage() {
		return clearLocalStorage;
	}
	

    public boolean isClearCookie() {
        return clearCookie;
    }

    public void setClearCookie(boolean clearCookie) {
        this.clearCookie = clearCookie;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    public String getScriptPath() {
        return scriptPath;
    }

    public void setScriptPath(String scriptPath) {
        this.scriptPath = scriptPath;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
    
    /**
     * An unset field gives a throwaway empty list, as with the pause and resume getters. Once a
     * list is stored, the caller gets and can change that very list.
     */
    public ArrayList getFilteredUrls() {
        if(filteredUrls == null)
        {
            return new ArrayList();
        }
        return filteredUrls;
    }

    public void setFilteredUrls(ArrayList filteredUrls) {
        this.filteredUrls = filteredUrls;
    }

    public long getPageSplitLimit() {
        return pageSplitLimit;
    }

    public void setPageSplitLimit(long pageSplitLimit) {
        this.pageSplitLimit = pageSplitLimit;
    }

	public boolean getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * Reads the splitForUserClick field despite the method name; the setter below writes the same
	 * field.
	 */
	public boolean isUserClickEvent() {
		return splitForUserClick;
	}

	public void setUserClickEvent(boolean splitForUserClick) {
		this.splitForUserClick = splitForUserClick;
	}
	
	/**
	 * Writes the preSnapshot field, which is separate from the snapshot field set by
	 * setEnableSnapshot. Both default to false.
	 */
	public void setEnablePreSnapshot(boolean preSnapshot) {
		this.preSnapshot = preSnapshot;
	}

	public boolean isEnablePreSnapshot() {
		return preSnapshot;

	}
	
	public void setEnableSnapshot(boolean snapshot) {
		this.snapshot = snapshot;
	}

	public boolean isEnableSnapshot() {
		return snapshot;

	}

	public void setUserName(String name)
	{
		this.userName = name;
	}
	
	public String getUserName()
	{
		return userName;
	}
        	
	public void setSplitForURLType(boolean splitForURLType){
		this.splitForURLType = splitForURLType;
	}
	
	public boolean isSplitForURLType(){
		return splitForURLType;
	}

	/**
	 * The pair flag defaults to false, and the escape-character string below defaults to empty.
	 * The two are stored independently, with no check that one is set when the other is.
	 */
	public void setEnableDisableNameValuePair(boolean nameValuePair)
	{
		this.nameValuePair = nameValuePair;
	}

	public boolean getEnableDisableNameValuePair()
	{
		return nameValuePair;
	}

	public void setnameValueEscapeChars(String nameValueEscapeChars)
	{
		this.nameValueEscapeChars = nameValueEscapeChars;
	}

	public String getnameValueEscapeChars()
	{
		return nameValueEscapeChars;
	}
	
	public void setBuildVersion(String buildVersion){
		this.buildVersion = buildVersion;
	}
	
	public String getBuildVersion(){
		return buildVersion;
	}

	public String getNSRecordingEngineType() {
		return recordingEngine;
	}

	public void setNSRecordingEngineType(String recordingEngine) {
		this.recordingEngine = recordingEngine;
	}

	/**
	 * Unlike the list getters, this has no null guard: it returns whatever setHeaderMap last
	 * stored, including null, and the result is the live map.
	 */
	public LinkedHashMap<String, String[]> getHeaderMap() 
	{
		return headerMap;
	}

	/**
	 * Replaces the map reference outright, so the empty map created at construction is discarded
	 * and the caller's map is shared from then on.
	 */
	public void setHeaderMap(LinkedHashMap<String, String[]> headerMap2) 
	{
		this.headerMap = headerMap2;
	}
	
	public void setRecordingAcceptHeader(boolean recordAcceptHeader)
	{
		this.recordAcceptHeader = recordAcceptHeader;
	}
	
	public boolean isRecordingAcceptHeader()
	{
		return recordAcceptHeader;
	}
	
	public void setRecordingAcceptEncodingHeader(boolean recordAcceptEncodingHeader)
	{
		this.recordAcceptEncodingHeader = recordAcceptEncodingHeader;
	}
	
	public boolean isRecordingAcceptEncodingHeader()
	{
		return recordAcceptEncodingHeader;
	}
	
	public void setRecordingKeepAliveHeader(boolean recordKeepAliveHeader)
	{
		this.recordKeepAliveHeader = recordKeepAliveHeader;
	}
	
	public boolean isRecordingKeepAliveHeader()
	{
		return recordKeepAliveHeader;
	}
	
	public void setRecordingUserAgentHeader(boolean recordUserAgentHeader)
	{
		this.recordUserAgentHeader = recordUserAgentHeader;
	}
	
	public boolean isRecordingUserAgentHeader()
	{
		return recordUserAgentHeader;
	}
	
	public void setRecordingHostHeader(boolean recordHostHeader)
	{
		this.recordHostHeader = recordHostHeader;
	}
	
	public boolean isRecordingHostHeader()
	{
		return recordHostHeader;
	}
	
	public void setRecordingConnectionHeader(boolean recordConnectionHeader)
	{
		this.recordConnectionHeader = recordConnectionHeader;
	}
	
	public boolean isRecordingConnectionHeader()
	{
		return recordConnectionHeader;
	}
	
	public void setRecordingRefererHeader(boolean recordRefererHeader)
	{
		this.recordRefererHeader = recordRefererHeader;
	}
	
	public boolean isRecordingRefererHeader()
	{
		return recordRefererHeader;
	}

	/**
	 * Defaults to true. Its setter is named setisAddTransaction, not setAddTransaction.
	 */
	public boolean isAddTransaction()
	{
		return this.addTransaction;
	}
	
	public void setisAddTransaction(boolean addTransaction)
	{
		this.addTransaction = addTransaction;
	}

	/**
	 * Defaults to true alongside ignoreHTTPSWarnings, which is also true. The two flags are stored
	 * separately and nothing here reconciles them.
	 */
	public boolean isVerifySSLCertificate() {
		return verifySSLCertificate;
	}

	public void setVerifySSLCertificate(boolean verifySSLCertificate) {
		this.verifySSLCertificate = verifySSLCertificate;
	}
    
	public boolean isEnableCheckPoint() {
		return enableCheckPoint;
	}

	public void setEnableCheckPoint(boolean enableCheckPoint) {
		this.enableCheckPoint = enableCheckPoint;
	}

	public void setControllerName(String controllerName) {
		this.controllerName = controllerName;
	}

	public String getControllerName() {
		return controllerName;
	}
	
	/**
	 * Declared after the methods that use it, which Java allows for fields. It stays null until
	 * setControllerName is called.
	 */
	private String controllerName;
	private boolean isScriptOldPackageType;
	
	public boolean isEnableAuth() {
		return enableAuth;
	}

	public void setEnableAuth(boolean enableAuth) {
		this.enableAuth = enableAuth;
	}
	
	
	public boolean isEnableDevTool() {
		return enableDevTool;
	}

	public void setEnableDevTool(boolean enableDevTool) {
		this.enableDevTool = enableDevTool;
	}
	
	/**
     * It is used to either save dump or not like all info and errors
     */
    private boolean isToSaveDump = true;
    
    /**
     * Returns true on a fresh instance, because the field's initializer sets it.
     */
    public boolean isToSaveDump()
    {
      return isToSaveDump;
    }
    
    /**
     * The setter name drops the "is" prefix of the getter but writes the same field.
     */
    public void setSaveDump(boolean isToSaveDump)
    {
      this.isToSaveDump = isToSaveDump;
    }
}
