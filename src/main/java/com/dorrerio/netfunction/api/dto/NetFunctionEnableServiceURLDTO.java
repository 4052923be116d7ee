package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;

// This class contains all that details which are needed for enable URL in service template.
public class NetFunctionEnableServiceURLDTO implements Serializable {
    // For logging
    private String className = "NetFunctionEnableServiceURLDTO";

    // Control Netfunction request type.
    private String reqType = "NetFunctionEnableServiceURLDTO";

    // Host Name of the machine on which access is required.
    private String strHostName = "";

    // Service name (with absolute path) to be modified.
    private String strServiceName = "";

    // URL of a service.
    private String strURL = "";

    // Operation Name.
    private String strOperationName = "";

    // User Name of the user.
    private String strUserName = "";
    /**
     * Password of the user, kept exactly as passed and returned unchanged by getUserPassword.
     */
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();

    /**
     * Constructor to enable or disable URL in service template.
     *
     * @param strHostName          Host Name of the machine on which access is required.
     * @param strServiceName              Service name (with absolute path) to be modified.
     * @param strURL                URL of a service.
     * @param strOperationName      Operation name
     * @param strUserName                     User Name of the user.
     * @param strUserPwd                     Password of the user.
     */
    public NetFunctionEnableServiceURLDTO(String strHostName,
                                          String strServiceName, String strURL,
                                          String strOperationName,
                                          String strUserName, String strUserPwd) {

        // The request type is the class name string, the same value as the field default.
        setReqType("NetFunctionEnableServiceURLDTO");
        setHostName(strHostName);
        setServiceName(strServiceName);
        // The URL is stored as given. No leading-slash or blank check runs in this class.
        setURL(strURL);
        // The operation name is stored as given. Its value is not checked anywhere in this class.
        setOperationName(strOperationName);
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

    // Service name (with absolute path) To be modified.
    public String getServiceName() {
        return strServiceName;
    }

    // URL of a service.
    public String getURL() {
        return strURL;
    }

    // Operation Name.
    public String getOperationName() {
        return strOperationName;
    }

    // This method returns error message.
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

    // Service name (with absolute path) To be modified.
    public void setServiceName(String strServiceName) {
        this.strServiceName = strServiceName;
    }

    // URL of a service.
    public void setURL(String strURL) {
        // Replaces the URL with no validation, so null or blank values are kept as well.
        this.strURL = strURL;
    }

    // Operation Name.
    public void setOperationName(String strOperationName) {
        this.strOperationName = strOperationName;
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
