/*
 * Holds string values in public fields with no logic, so every field starts as null and is set and
 * read by outside code.
 */
package com.solvivo.org.util;

public class LoginInfo {
	public String agentId;
	public String userId;
	public String userName;
	public String passWord;
	public String verifycode;
	public String agentName;
	public String agentType;
	public String userType;
	public String isMobileValid;	
	public String mobilePhone;
	public String city;
	public String isPay;
	public String idcardStatus;
	public String idcardStatusText;
	public String returnResult;
	public String errorReason;
	public String interfaceName;

}
