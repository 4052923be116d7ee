package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;

// This class contains all that details which are needed to delete a service.
public class NetFunctionDeleteServiceDTO implements Serializable {
    // For logging
    private String className = "NetFunctionDeleteServiceDTO";

    // Control Netfunction request type.
    private String reqType = "addService";

    // Host Name of the machine on which access is required.
    private String strHostName = "";

    // Service name (with absolute path) to be deleted.
    private String strServiceName = "";

    // URL of a service.
    private String strURL = "";

    // User Name of the user.
    private String strUserName = "";
    /**
     * Password of the user, kept exactly as passed and returned unchanged by getUserPassword.
     */
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();

    /**
     * Constructor for deleting service.
     *
     * @param strHostName             Host Name of the machine on which access is required.
     * @param strServiceName                Service name (with absolute path) to be deleted.
     * @param strURL                  URL of a service.
     * @param strUserName                        User Name of the user.
     * @param strUserPwd                        Password of the user.
     */
    public NetFunctionDeleteServiceDTO(String strHostName,
                                       String strServiceName, String strURL,
                                       String strUserName, String strUserPwd) {

        // This constructor is the only one, so getReqType reports "deleteService" unless
        // setReqType is called later.
        setReqType("deleteService");
        setHostName(strHostName);
        setServiceName(strServiceName);
        // The URL is stored as given. No leading-slash or blank check runs in this class.
        setURL(strURL);
        setUserName(strUserName);
        setUserPwd(strUserPwd);
        // This assigns the field's own initial buffer back to itself, so every new instance starts
        // with an empty error message.
        setErrorMsg(errMsg);
    }

    // Control Netfunction request type.
    public String getReqType() {
        return reqType;
    }

    // Host Name of the machine on which access is required.
    public String getHostName() {
        return strHostName;
    }

    // Service name (with absolute path) to be deleted.
    public String getServiceName() {
        return strServiceName;
    }

    // URL of a service.
    public String getURL() {
        return strURL;
    }

    // This method returns error message. If program abnormally terminated then returned value is non-empty.
    public StringBuffer getErrorMsg() {
        // Returns the live buffer, so text a caller appends here stays in this object.
        return errMsg;
    }

    // User Name of the user.
    public String getUserName() {
        return strUserName;
    }

    // Password of the user.
    public String getUserPassword() {
        return strUserPwd;
    }

    // Control Netfunction request type.
    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    // Host Name of the machine on which access is required.
    public void setHostName(String strHostName) {
        this.strHostName = strHostName;
    }

    // Service name (with absolute path) to be deleted.
    public void setServiceName(String strServiceName) {
        this.strServiceName = strServiceName;
    }

    // URL of a service.
    public void setURL(String strURL) {
        this.strURL = strURL;
    }

    // To set error message
    public void setErrorMsg(StringBuffer errMsg) {
        this.errMsg = errMsg;
    }

    // User Name of the user.
    public void setUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    // Password of the user.
    public void setUserPwd(String strUserPwd) {
        this.strUserPwd = strUserPwd;
    }
}
