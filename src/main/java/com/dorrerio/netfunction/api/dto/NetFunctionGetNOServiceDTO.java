package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;

// This class contains all that details which are needed for get no of service under services.
public class NetFunctionGetNOServiceDTO implements Serializable {
    // For logging
    private String className = "NetFunctionGetNOServiceDTO";

    // Control Netfunction request type.
    private String reqType = "NetFunctionGetNOServiceDTO";

    // Host Name of the machine on which access is required.
    private String strHostName = "";

    /**
     * -1 is only the field default, because the constructor always replaces it with the caller's
     * value.
     */
    private int sortOnCol = -1;
    // parameter for sort in forward or backward direction
    private int sortPrefrence = -1;
    // parameter for filter service name
    private String filterKeyword = "";

    // User Name of the user.
    private String strUserName = "";
    /**
     * Password of the user, kept exactly as passed and returned unchanged by getUserPassword.
     */
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();

    /**
     * constructor to get no of service in a services.
     *
     * @param strHostName          Host Name of the machine on which access is required.
     * @param sortOnCol            parameter for sorting with value
     * @param sortPr                  parameter for sort in forward or backward direction
     * @param filterKeyword                  parameter for filter service name  word
     * @param strUserName                     User Name of the user.
     * @param strUserPwd                     Password of the user.
     */
    public NetFunctionGetNOServiceDTO(String strHostName, int sortOnCol, int sortPr, String filterKeyword
            , String strUserName, String strUserPwd) {

        setReqType("NetFunctionGetNOServiceDTO");
        setHostName(strHostName);
        // Sort column and sort direction are stored as given. No range check is applied to either
        // value.
        setSortOnCol(sortOnCol);
        // The value is stored in the field named sortPrefrence, which getSortPreference returns.
        setSortPreference(sortPr);
        // The filter keyword is stored as given, so null replaces the "" default.
        setFilterKeyword(filterKeyword);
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

    /**
     * Returns the caller's column value, or -1 only if it was passed as -1.
     */
    public int getSortOnCol() {
        return sortOnCol;
    }

    public int getSortPreference() {
        return sortPrefrence;
    }

    /**
     * May return null if null was passed to the constructor or to the setter.
     */
    public String getFilterKeyword() {
        return filterKeyword;
    }

    // This method returns error message. If program abnormally terminated then returned value is non-empty.
    public StringBuffer getErrorMsg() {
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

    public void setSortOnCol(int sortOnCol) {
        this.sortOnCol = sortOnCol;
    }

    public void setSortPreference(int SortPreference) {
        this.sortPrefrence = SortPreference;
    }

    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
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
