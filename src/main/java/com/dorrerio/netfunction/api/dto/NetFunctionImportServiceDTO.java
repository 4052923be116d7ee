package com.dorrerio.netfunction.api.dto;

import com.dorrerio.netfunction.api.log.NetFunctionLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

// This class contains all that details which are needed to import a service.
public class NetFunctionImportServiceDTO implements Serializable {
    // For logging
    private String className = "NetFunctionImportServiceDTO";

    // Control Netfunction request type.
    private String reqType = "importService";

    // Service name (with absolute path) to be imported.
    private String serviceNameWithFullPath = "";

    // Directory name on local machine in which service location is specified.
    private String srcDirName = "";

    // Group Name - default value is netstorm.
    private String groupName = "netstorm";

    // Permission - default value is 665.
    private String permission = "665";

    // File/Data Type - default value is FILE.
    private String fileDataType = "FILE";

    // System Type (Linux or Windows). This is auto detect.
    private String strSystemType = "linux";

    // Logically replace service if exists.
    private boolean isServiceOverride = false;

    // User Name of the user.
    private String strUserName = "";
    /**
     * Password of the user, kept exactly as passed and returned unchanged by getUserPassword.
     */
    private String strUserPwd = "";

    // To pass error message
    private StringBuffer errMsg = new StringBuffer();

    /**
     * Constructor to import a service.
     *
     * @param serviceNameWithFullPath    Service name (with absolute path) to be imported.
     * @param isServiceOverride             Is service logically replace if already exist.
     * @param strUserName                        User Name of the user.
     * @param strUserPwd                        Password of the user.
     */
    public NetFunctionImportServiceDTO(String serviceNameWithFullPath,
                                       boolean isServiceOverride, String strUserName, String strUserPwd) {
        setUserName(strUserName);
        setUserPwd(strUserPwd);
        // Only the path is stored here, and the file is not checked. Call isFileExist to fail
        // early on a missing file.
        setServiceNameWithFullPath(serviceNameWithFullPath);
        setIsServiceOverride(isServiceOverride);
        // This assigns the field's own initial buffer back to itself, so every new instance starts
        // with an empty error message.
        setErrorMsg(errMsg);

        // Auto detect system type
        setSystemType();
    }

    // Service name (with absolute path) to be imported.
    public String getServiceNameWithFullPath() {
        return serviceNameWithFullPath;
    }

    // Directory name on local machine in which service location is specified.
    public String getSrcDirName() {
        // Stays "" unless setSrcDirName is called, because the constructor never sets it.
        return srcDirName;
    }

    // User Name of the user.
    public String getUserName() {
        return strUserName;
    }

    // Password of the user.
    public String getUserPassword() {
        return strUserPwd;
    }

    // Group name
    public String getGroupName() {
        // No setter exists in this class, so this returns the field default "netstorm".
        return groupName;
    }

    // Permission.
    public String getPermission() {
        // No setter exists in this class, so this returns the field default "665", as a string.
        return permission;
    }

    // File/Data Type - default value is FILE.
    public String getFileDataType() {
        return fileDataType;
    }

    // System Type (Linux or Windows). This is auto detect.
    public String getSystemType() {
        return strSystemType;
    }

    // Length of the service file in bytes.
    public String getlengthOfFile() {
        // The length is read from the local file each time it is called. File.length gives 0 for a
        // missing file, so a missing file reports "0". A 2048-byte file gives "2048".
        File file = new File(getServiceNameWithFullPath());
        return file.length() + "";
    }

    // Service should be replaced if already exist or not?
    public boolean getIsServiceOverride() {
        return isServiceOverride;
    }

    // This method returns error message. If program abnormally terminated then returned value is non-empty.
    public StringBuffer getErrorMsg() {
        return errMsg;
    }

    // Service name (with absolute path) to be imported.
    public void setServiceNameWithFullPath(String serviceNameWithFullPath) {
        this.serviceNameWithFullPath = serviceNameWithFullPath;
    }

    // Directory name on local machine in which service location is specified.
    public void setSrcDirName(String srcDirName) {
        this.srcDirName = srcDirName;
    }

    // User Name of the user.
    public void setUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    // Password of the user.
    public void setUserPwd(String strUserPwd) {
        this.strUserPwd = strUserPwd;
    }

    // Auto detect system type.
    public void setSystemType() {

        // This detects the operating system of the local JVM, not of any remote host. Any name
        // starting with "win", such as "Windows 10", maps to "win", and every other name maps to
        // "linux".
        String strOSName = System.getProperty("os.name").trim().toLowerCase();
        if (strOSName.startsWith("win")) {
            strSystemType = "win";
        } else {
            strSystemType = "linux";
        }
    }

    // Service should be replaced if already exist or not?
    public void setIsServiceOverride(boolean isServiceOverride) {
        this.isServiceOverride = isServiceOverride;
    }

    // To set error message
    public void setErrorMsg(StringBuffer errMsg) {
        this.errMsg = errMsg;
    }

    // Check for a file on local machine.
    public void isFileExist() throws FileNotFoundException {
        // Signals a missing file by throwing FileNotFoundException, since the method returns
        // nothing.
        NetFunctionLog.debugLog(className, "isFileExist", "", "", "Method called.");
        String strFileName = getServiceNameWithFullPath();
        File file = new File(strFileName);
        // exists() is also true for a directory, so a directory path passes this check.
        if (!file.exists()) {
            NetFunctionLog.debugLog(className, "isFileExist", "", "", "Service tar file not found " + strFileName + ".");
            throw new FileNotFoundException("Service tar file not found " + strFileName + ".");
        }
    }
}
