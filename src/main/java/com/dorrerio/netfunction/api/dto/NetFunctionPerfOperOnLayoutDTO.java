package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;
import java.util.Hashtable;

import pac1.Bean.CreateShape;

// This class contains all that details which are needed to perform an operation on a layout.
public class NetFunctionPerfOperOnLayoutDTO implements Serializable {
    // For logging
    private String className = "NetFunctionPerfOperOnLayoutDTO";

    // Control Netfunction request type.
    private String reqType = "NetFunctionPerfOperOnLayoutDTO";

    // Host Name of the machine on which access is required.
    private String strHostName = "";
    // Layout operation.
    private int layoutOperation = -1;
    /**
     * Layout name fields are stored as passed, and both may be null.
     */
    private String LayoutName = "";
    private String OldLayoutName = "";
    /**
     * The constructor always replaces this empty default with the caller's table. When serialized,
     * every CreateShape in the table must itself be Serializable, or writing the object fails.
     */
    private Hashtable<Long, CreateShape> htabDiagramDetail = new Hashtable<>();

    // User Name of the user.
    private String strUserName = "";
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();


    /**
     * The constructor validates nothing. Every argument is stored as given, including nulls.
     */
    public NetFunctionPerfOperOnLayoutDTO(String strHostName, int layoutOperation,
                                          String layoutName, String oldLayoutName,
                                          Hashtable<Long, CreateShape> htabDiagramDetail,
                                          String strUserName, String strUserPwd) {
        setReqType("NetFunctionPerfOperOnLayoutDTO");
        setHostName(strHostName);
        // The operation code is stored as given. -1 is only the field default.
        setLayoutOper(layoutOperation);
        setLayoutName(layoutName);
        setOldLayoutName(oldLayoutName);
        // The caller's table is stored by reference, so later changes to it by either side are
        // visible to both.
        setHashTableForDiaDetail(htabDiagramDetail);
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

    public int getLayoutOper() {
        return layoutOperation;
    }

    public String getLayoutName() {
        return LayoutName;
    }

    public String getOldLayoutName() {
        return OldLayoutName;
    }

    /**
     * Returns the stored table itself, so callers can modify the contents held by this DTO.
     */
    public Hashtable<Long, CreateShape> getHashTableForDiaDetail() {
        return htabDiagramDetail;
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

    public void setLayoutOper(int layoutOperation) {
        this.layoutOperation = layoutOperation;
    }

    public void setLayoutName(String layoutName) {
        this.LayoutName = layoutName;
    }

    public void setOldLayoutName(String oldLayoutName) {
        this.OldLayoutName = oldLayoutName;
    }

    public void setHashTableForDiaDetail(Hashtable<Long, CreateShape> htabDiagramDetail) {
        this.htabDiagramDetail = htabDiagramDetail;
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
