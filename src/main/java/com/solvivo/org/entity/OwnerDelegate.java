/*
 * Holds one delegation row in string fields set through setters. There are no getters, so nothing
 * outside the class reads the values back.
 */
package com.solvivo.org.entity;

/**
 * An owner's delegation in the delegate list.
 */
public class OwnerDelegate {
	private String id;
	/**
	 * Kept apart from id, and spelled delegateAndAgentID here, while OwnerDelegateDetail spells it
	 * in lower case.
	 */
	private String delegateAndAgentID;
	private String projname;
	private String projcode;
	private String purpose;
	private String room;
	private String hall;
	private String toilet;
	private String buildingarea;
	/**
	 * price and pricetype are separate unparsed strings; no unit or number format is checked.
	 */
	private String price;
	private String pricetype;
	private String linkman;
	/**
	 * Kept as the string given; no set of allowed values is enforced.
	 */
	private String sex;
	/**
	 * The date stays a string with no parsing.
	 */
	private String delegatedate;
	/**
	 * A status held as a string; no values are checked.
	 */
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public void setDelegateAndAgentID(String delegateAndAgentID) {
		this.delegateAndAgentID = delegateAndAgentID;
	}

	public void setProjname(String projname) {
		this.projname = projname;
	}

	public void setProjcode(String projcode) {
		this.projcode = projcode;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setHall(String hall) {
		this.hall = hall;
	}

	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setDelegatedate(String delegatedate) {
		this.delegatedate = delegatedate;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
