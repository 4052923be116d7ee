/*
 * Holds a user name and password in a serializable object, along with a StringBuffer for error
 * text. The constructor stores both credentials. Callers read them back through the getters and
 * can append messages to the buffer that getErrorMsg returns.
 */
package com.dorrerio.netfunction.api.dto;

import java.io.Serializable;

public class NetFunctionValidateUserPasswordDTO implements Serializable {
	
	private String className = "NetFunctionActivateDTO";
	private String reqType="validate";
	private String strUserName="";
	private String strUserPwd="";
	private StringBuffer errMsg=new StringBuffer();
	
	private static final long serialVersionUID = -5365630128856068164L;

	public NetFunctionValidateUserPasswordDTO(String strUserName, String strUserPwd) {
		this.setUserName(strUserName);
		this.setUserPwd(strUserPwd);
		// Passes the field's own buffer back to the setter, so the instance keeps the empty
		// StringBuffer created where the field is declared.
		this.setErrorMsg(errMsg);
		
	}
	public void setUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	public void setUserPwd(String strUserPwd) {
		this.strUserPwd = strUserPwd;
	}

	public StringBuffer getErrorMsg() {
		return this.errMsg;
	}

	public String getUserName(){
	    return strUserName;
	}
	public String getUserPassword(){
	    return strUserPwd;
	}
	public void setErrorMsg(StringBuffer errMsg) {
	   this.errMsg = errMsg;
	   
	}

}
