/*
 * Shared string keys: cache names for the user, port, verify-code and Weibo user data, and the
 * operating system name "android".
 */
package com.solvivo.util.common;

public class Constant {
	/** 缓存名称：当前用户信息缓存 */
	public static final String AGENT_USER_INFO = "agent_user_info";
	/** 缓存名称：当前用户的端口号  */
	public static final String AGENT_PORT_INFO = "agent_port_info";
	public static final String VERIFYCODE = "verifycode";
	/**缓存名称：当前微博用户信息缓存*/
	public static final String WEIBO_USER_INFO = "weibo_user_info";
	/**操作系统类型**/
	public static final String OS = "android";
	
}
