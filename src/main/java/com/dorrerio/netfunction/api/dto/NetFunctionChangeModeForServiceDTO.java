package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;

// This class contains all that details which are needed for change mode of a service.
public class NetFunctionChangeModeForServiceDTO implements Serializable {
    // For logging
    private String className = "NetFunctionChangeModeForServiceDTO";

    // Control Netfunction request type.
    private String reqType = "NetFunctionChangeModeForServiceDTO";

    // Host Name of the machine on which access is required.
    private String strHostName = "";

    // Service name (with absolute path) to be modified.
    private String strServiceName = "";

    // New set of template mode.
    private String newTemplateMode = "";

    // User Name of the user.
    private String strUserName = "";
    /**
     * Password of the user, kept exactly as passed and returned unchanged by getUserPassword.
     */
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();

    /**
     * Constructor to change the master service template mode.
     *
     * @param strHostName          Host Name of the machine on which access is required.
     * @param strServiceName              Service name (with absolute path) to be modified.
     * @param newTemplateModeSet       New template mode.
     * @param strUserName                     User Name of the user.
     * @param strUserPwd                     Password of the user.
     */
    public NetFunctionChangeModeForServiceDTO(String strHostName,
                                              String strServiceName,
                                              String newTemplateModeSet,
                                              String strUserName, String strUserPwd) {

        // The request type is the class name string, the same value as the field default.
        setReqType("NetFunctionChangeModeForServiceDTO");
        setHostName(strHostName);
        setServiceName(strServiceName);
        // The template mode is stored as given. Its value is not checked anywhere in this class.
        setTemplateMode(newTemplateModeSet);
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

    // Service name (with absolute path)To be modified.
    public String getServiceName() {
        return strServiceName;
    }

    // New template mode.
    public String getTemplateMode() {
        return newTemplateMode;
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
        // The host name is stored as given, with no null or blank check.
        this.strHostName = strHostName;
    }

    // Service name (with absolute path) To be modified.
    public void setServiceName(String strServiceName) {
        this.strServiceName = strServiceName;
    }

    // New template mode.
    public void setTemplateMode(String newTemplateMode) {
        this.newTemplateMode = newTemplateMode;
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
