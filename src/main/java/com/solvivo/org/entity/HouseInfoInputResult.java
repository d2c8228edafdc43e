/*
 * Wraps four private string values behind getters and setters that store and return the given
 * reference with no checks; each value starts null. It does not implement BaseEntity, so it has no
 * reset.
 */
package com.solvivo.org.entity;

public class HouseInfoInputResult {

	private String responseCode;
	private String houseid;
	private String isrelease;
	private String message;

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getIsrelease() {
		return isrelease;
	}

	public void setIsrelease(String isrelease) {
		this.isrelease = isrelease;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
