package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;

// This class contains all that details which are needed to activate a service.
public class NetFunctionActivateDTO implements Serializable {
    // For logging
    private String className = "NetFunctionActivateDTO";

    // Control Netfunction request type.
    private String reqType = "activate";

    // User Name of the user.
    private String strUserName = "";
    /**
     * Password of the user, kept exactly as passed and returned unchanged by getUserPassword.
     */
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();

    /**
     * Constructor for activate a service.
     *
     * @param strUserName User Name of the user.
     * @param strUserPwd  Password of the user.
     */
    public NetFunctionActivateDTO(String strUserName, String strUserPwd) {
        setUserName(strUserName);
        setUserPwd(strUserPwd);
        // This assigns the field's own initial buffer back to itself, so every new instance starts
        // with an empty error message.
        setErrorMsg(errMsg);
    }

    // User Name of the user.
    public void setUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    // Password of the user.
    public void setUserPwd(String strUserPwd) {
        this.strUserPwd = strUserPwd;
    }

    // To set error message
    public void setErrorMsg(StringBuffer errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * This method returns error message. If program abnormally terminated then returned value is non-empty.
     * 
     * @return the error message
     */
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
}
