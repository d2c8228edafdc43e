/*
 * Holds one listing template in string fields set through setters. There are no getters, so
 * nothing outside the class can read the values back.
 */
package com.solvivo.org.entity;

/**
 * A listing template of an agent.
 */
public class HouseTemplate {
	private String templateid;
	private String templatename;
	private String projcode;
	private String projname;
	private String purpose;
	private String address;
	private String comarea;
	private String district;
	/**
	 * The insert time is kept as the string given, with no parsing.
	 */
	private String inserttime;

	/**
	 * None of the setters check for null or empty values; each one stores what it is given.
	 */
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public void setTemplatename(String templatename) {
		this.templatename = templatename;
	}

	public void setProjcode(String projcode) {
		this.projcode = projcode;
	}

	public void setProjname(String projname) {
		this.projname = projname;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setComarea(String comarea) {
		this.comarea = comarea;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}
}
