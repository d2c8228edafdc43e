/*
 * Carries the outcome of a request that returns no rows. The result, message, code and house id
 * are plain fields with no checks, and any of them may stay null.
 */
package com.solvivo.org.entity;

/**
 * The result code and message of a request that returns no list.
 */
public class ResponseResult {
	private String result;
	private String message;
	private String code;
	private String houseid;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}
}
