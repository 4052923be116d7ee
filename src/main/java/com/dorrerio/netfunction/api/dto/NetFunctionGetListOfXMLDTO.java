package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;

// This class contains all that details which are needed to get list of xml files.
public class NetFunctionGetListOfXMLDTO implements Serializable {
    // For logging
    private String className = "NetFunctionGetListOfXMLDTO";

    // Control Netfunction request type.
    private String reqType = "NetFunctionGetListOfXMLDTO";

    // Host Name of the machine on which access is required.
    private String strHostName = "";

    // User Name of the user.
    private String strUserName = "";
    /**
     * Password of the user, kept exactly as passed and returned unchanged by getUserPassword.
     */
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();

    /**
     * constructor to get list of xml files.
     *
     * @param strHostName          Host Name of the machine on which access is required.
     * @param strUserName                     User Name of the user.
     * @param strUserPwd                     Password of the user.
     */
    public NetFunctionGetListOfXMLDTO(String strHostName,
                                      String strUserName, String strUserPwd) {

        setReqType("NetFunctionGetListOfXMLDTO");
        // The host name is stored as given, with no null or blank check.
        setHostName(strHostName);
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
