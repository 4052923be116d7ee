package com.dorrerio.netfunction.api.dto;

import com.dorrerio.netfunction.api.log.NetFunctionLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// This class contains all that details which are needed to add/override a service.
public class NetFunctionAddServiceDTO implements Serializable {
    // For logging
    private String className = "NetFunctionAddServiceDTO";

    // Control Netfunction request type.
    private String reqType = "addService";

    // Host Name of the machine on which access is required.
    private String strHostName = "";

    // Service name (with absolute path) to be added or override.
    private String strServiceName = "";

    // URL of a service.
    private String strURL = "";

    // Template Name of a service.
    private String strTemplateName = "";

    // Response file extension.
    private String strResponseFileExtension = "";

    // Response file contents in StringBuffer.
    private StringBuffer strBuffResponseFileContents = new StringBuffer();

    // Absolute response file name.
    private String strResponseFileName = "";

    // Request file contents in StringBuffer.
    private StringBuffer strBuffRequestFileContents = new StringBuffer();

    // Absolute request file name.
    private String strRequestFileName = "";

    // Active or Inactive Mode.
    private String strActiveInactive = "";

    // Service should be added in recording mode?
    private boolean isRecording = false;

    // Is Service to be overrided?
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
     * Constructor for adding service.
     *
     * @param strHostName             Host Name of the machine on which access is required.
     * @param strServiceName                Service name (with absolute path) to be added or override.
     * @param strURL                  URL of a service.
     * @param strTemplateName        Template Name of a service.
     * @param strResponseFileName           Absolute response file name.
     * @param strRequestFileName            Absolute request file name.
     * @param strActiveInactive             Active or Inactive Mode.
     * @param isRecording             Service should be added in recording mode?
     * @param isServiceOverride             Is Service to be overrided?
     * @param strUserName                        User Name of the user.
     * @param strUserPwd                        Password of the user.
     */
    public NetFunctionAddServiceDTO(String strHostName,
                                    String strServiceName, String strURL,
                                    String strTemplateName,
                                    String strResponseFileName, String strRequestFileName,
                                    String strActiveInactive,
                                    boolean isRecording,
                                    boolean isServiceOverride,
                                    String strUserName, String strUserPwd) {

        // This overwrites the field default with the same value, so getReqType reports
        // "addService" unless setReqType changes it.
        setReqType("addService");
        setHostName(strHostName);
        setServiceName(strServiceName);
        setURL(strURL);
        setTemplateName(strTemplateName);
        // The response file is read during construction. A null or empty name makes the
        // constructor throw IllegalArgumentException. A file that exists but cannot be read leaves
        // the response contents null.
        setResponseFileContents(strResponseFileName);
        // The request file is optional. A missing name or an unreadable file leaves the request
        // contents as an empty buffer, never null.
        setRequestFileContents(strRequestFileName);
        setActiveInactive(strActiveInactive);
        setIsRecording(isRecording);
        setIsServiceOverride(isServiceOverride);
        setUserName(strUserName);
        setUserPwd(strUserPwd);
    }

    // Control Netfunction request type.
    public String getReqType() {
        return reqType;
    }

    // Host Name of the machine on which access is required.
    public String getHostName() {
        return strHostName;
    }

    // Service name (with absolute path) to be added or override.
    public String getServiceName() {
        return strServiceName;
    }

    // URL of a service. It must start with / (forward slash).
    public String getURL() {
        return strURL;
    }

    // Template Name of a service.
    public String getTemplateName() {
        return strTemplateName;
    }

    // Response file extension.
    public String getResponseFileExtension() {
        return strResponseFileExtension;
    }

    // Response file contents in StringBuffer.
    public StringBuffer getResponseFileContents() {
        return strBuffResponseFileContents;
    }

    // Request file contents in StringBuffer.
    public StringBuffer getRequestFileContents() {
        return strBuffRequestFileContents;
    }

    // Active or Inactive Mode.
    public String getActiveInactive() {
        return strActiveInactive;
    }

    // Service should be added in recording mode?
    public boolean getIsRecording() {
        return isRecording;
    }

    // Is Service to be overrided?
    public boolean getIsServiceOverride() {
        return isServiceOverride;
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

    // Service name (with absolute path) to be added or override.
    public void setServiceName(String strServiceName) {
        this.strServiceName = strServiceName;
    }

    // URL of a service. It must start with / (forward slash).
    public void setURL(String strURL) {
        this.strURL = strURL;
    }

    // Template Name of a service.
    public void setTemplateName(String strTemplateName) {
        this.strTemplateName = strTemplateName;
    }

    // Response file extension.
    public void setResponseFileExtension(String strResponseFileExtension) {
        this.strResponseFileExtension = strResponseFileExtension;
    }

    // Response file contents in StringBuffer.
    public void setResponseFileContents(String strResponseFileName) {

        // Unlike the request file, the response file is mandatory, and a missing name is rejected
        // before any file access.
        if (strResponseFileName == null || strResponseFileName.equals("")) {
            throw new IllegalArgumentException("Response file name cannot be null and empty.");
        }

        String strResponseFileExtension = "";

        // The extension includes the dot and starts at the last dot anywhere in the path.
        // "/x/resp.body.xml" gives ".xml", "/x/resp" gives "", and "/x.d/resp" gives ".d/resp".
        if (strResponseFileName.indexOf(".") > -1) {
            strResponseFileExtension = strResponseFileName.substring(strResponseFileName.lastIndexOf("."));
        }

        setResponseFileExtension(strResponseFileExtension);

        // Replaces the buffer object rather than filling it, so this may store null when the file
        // is missing or unreadable.
        strBuffResponseFileContents = readFileInStringBuffer(strResponseFileName, true, true, "Response");
    }

    // Request file contents in StringBuffer.
    public void setRequestFileContents(String strRequestFileName) {

        // If request file is not passed then pass it as blank.
        if (strRequestFileName != null && !strRequestFileName.equals("")) {
            // Both flags are true, so every line of the file is kept.
            StringBuffer strBuffTmpRequestFileContents = readFileInStringBuffer(strRequestFileName, true, true, "Request");

            // An unreadable request file is treated the same as an absent one.
            if (strBuffTmpRequestFileContents == null) { // Request file could not be read then
                // pass blank for request file.
                strBuffRequestFileContents.setLength(0);
                strBuffRequestFileContents.append("");
            } else {
                // The field now points to a new buffer, so references to the previous buffer no
                // longer follow this field.
                strBuffRequestFileContents = strBuffTmpRequestFileContents;
            }
        } else {
            // Request file is not passed then
            // pass blank for request file.
            strBuffRequestFileContents.setLength(0);
            strBuffRequestFileContents.append("");
        }
    }

    // Active or Inactive Mode.
    public void setActiveInactive(String strActiveInactive) {
        this.strActiveInactive = strActiveInactive;
    }

    // Service should be added in recording mode?
    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    // Is Service to be overrided?
    public void setIsServiceOverride(boolean isServiceOverride) {
        this.isServiceOverride = isServiceOverride;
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

    // This method reads File in to StringBuffer. Returns null if the file cannot be read.
    public StringBuffer readFileInStringBuffer(String fileName, boolean isBlankLineAllow, boolean isCommentLineAllow, String fileType) {
        // The loop below uses isBlankLineAllow and isCommentLineAllow only as a joint on/off switch.
        NetFunctionLog.debugLog(className, "readFileInStringBuffer", "", "", "Method called. File Name = " + fileName + ", Blank line allow = " + isBlankLineAllow + ", isCommentLineAllow = " + isCommentLineAllow);

        StringBuffer strBuff = new StringBuffer();

        if (fileName == null && fileName.equals("")) {
            throw new IllegalArgumentException(fileType + " file name cannot be null or empty.");
        }
        File file = new File(fileName);
        try {
            // A missing file is thrown here and caught below, so callers see a null return, not an
            // exception.
            if (!file.exists()) { // File Not found
                // Throws a FileNotFoundException
                throw new FileNotFoundException(fileType + " file not found " + fileName + ".");
            }
            // InputStreamReader without a charset decodes with the platform default charset.
            FileInputStream fis = new FileInputStream(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    // Leading and trailing whitespace is dropped from each line, and every kept line
                    // ends with "\n", including the last. For example, "  a\r\nb" becomes "a\nb\n". An
                    // empty file gives an empty buffer.
                    line = line.trim();
                    // Lines are kept only when both flags are true. If either flag is false, the
                    // result is an empty buffer that is not null.
                    if (isBlankLineAllow && isCommentLineAllow) {
                        strBuff.append(line + "\n");
                    }
                }
            } finally {
                // Close Stream, also when a read fails
                br.close();
                fis.close();
            }
        } catch (Exception e) {
            // Any exception from opening or reading the file, not just a missing file, is reported
            // as null.
            return null;
        }
        return strBuff;
    }

    // This method validate service name.
    public boolean validateServiceName() {
        // On failure, errMsg is replaced by a new buffer holding only this reason. On success, the
        // existing errMsg is left untouched.
        StringBuffer errMsg = new StringBuffer();
        String strServiceName = getServiceName();
        try {
            // The blank check trims the name, but the pattern below is matched against the
            // untrimmed name. So " svc" passes this check and then fails the pattern.
            if (strServiceName == null || strServiceName.trim().equals("")) {
                errMsg.append("Service name cannot be null or empty String.");
                this.setErrorMsg(errMsg);
                return false;
            }

            // The pattern needs one letter followed by 0 to 64 letters, digits or underscores, so
            // names of 1 to 65 characters match. "svc_01" matches, while "1svc" and "my-svc" do
            // not.
            Pattern p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,64}$");

            Matcher m = p.matcher(strServiceName);

            boolean isMatches = m.matches();
            if (isMatches) {
                return true;
            } else {
                errMsg.append("Invalid service name " + strServiceName + " name. Maximum length upto 64 characters. First character must be Alpha. Other characters are Alpha, Numeric or Underscore.");
                this.setErrorMsg(errMsg);
                return false;
            }
        } catch (Exception e) {
            errMsg.append("Invalid service name " + strServiceName + " name. ");
            this.setErrorMsg(errMsg);
            return false;
        }
    }

    // This method validate template name.
    public boolean validateTemplateName() {
        // Same contract as validateServiceName: false with a fresh errMsg, or true with errMsg
        // unchanged.
        StringBuffer errMsg = new StringBuffer();
        String strTemplateName = getTemplateName();
        try {
            if (strTemplateName == null || strTemplateName.trim().equals("")) {
                errMsg.append("Template name cannot be null or empty String.");
                this.setErrorMsg(errMsg);
                return false;
            }
            // Same pattern as for service names, allowing 1 to 65 characters starting with a
            // letter.
            Pattern p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,64}$");

            Matcher m = p.matcher(strTemplateName);

            boolean isMatches = m.matches();
            if (isMatches) {
                return true;
            } else {
                errMsg.append("Invalid template name " + strTemplateName + " name. Maximum length upto 64 characters. First character must be Alpha. Other characters are Alpha, Numeric or Underscore");
                this.setErrorMsg(errMsg);
                return false;
            }
        } catch (Exception e) {
            errMsg.append("Invalid template name " + strTemplateName + " name.");
            this.setErrorMsg(errMsg);
            return false;
        }
    }

    // This method validate URL.
    public boolean validateURL() {
        // Same contract as the other validators: false with a fresh errMsg, or true with errMsg
        // unchanged.
        StringBuffer errMsg = new StringBuffer();
        String strURL = getURL();
        try {
            if (strURL == null || strURL.trim().equals("")) {
                errMsg.append("URL cannot be null or empty String.");
                this.setErrorMsg(errMsg);
                return false;
            }

            // Only the first non-blank character is checked, and the rest of the URL is not
            // examined. " /a" passes, but getURL still returns it with the leading space.
            if (strURL.trim().startsWith("/")) {
                return true;
            } else {
                errMsg.append("Invalid URL " + strURL + ". URL must be start with '/' (forward slash).");
                this.setErrorMsg(errMsg);
                return false;
            }
        } catch (Exception e) {
            errMsg.append("Invalid URL " + strURL + ".");
            this.setErrorMsg(errMsg);
            return false;
        }
    }
}
