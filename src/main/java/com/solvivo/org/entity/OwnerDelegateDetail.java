/*
 * Holds the detail of one delegation in string fields set through setters, with no getters.
 * Besides the fields it shares with OwnerDelegate, it adds telephone, delegatemode,
 * requirementtime, minprice, maxprice, other, address and houseid.
 */
package com.solvivo.org.entity;

/**
 * The detail of one owner's delegation.
 */
public class OwnerDelegateDetail {
	/**
	 * Spelled all in lower case, unlike delegateAndAgentID in OwnerDelegate.
	 */
	private String delegateandagentid;
	private String linkman;
	private String telephone;
	private String delegatemode;
	/**
	 * Kept as the string given, with no parsing.
	 */
	private String requirementtime;
	/**
	 * minprice and maxprice are separate unparsed strings, and nothing checks that the minimum is
	 * not above the maximum.
	 */
	private String minprice;
	private String maxprice;
	private String other;
	private String projname;
	private String room;
	private String hall;
	private String toilet;
	private String address;
	private String buildingarea;
	/**
	 * price and pricetype are stored apart from the minprice and maxprice range, also as unparsed
	 * strings.
	 */
	private String price;
	private String pricetype;
	/**
	 * A status held as a string; no values are checked.
	 */
	private String status;
	private String houseid;
	private String projcode;
	private String purpose;

	/**
	 * None of the setters check for null or empty values; each one stores what it is given.
	 */
	public void setDelegateandagentid(String delegateandagentid) {
		this.delegateandagentid = delegateandagentid;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setDelegatemode(String delegatemode) {
		this.delegatemode = delegatemode;
	}

	public void setRequirementtime(String requirementtime) {
		this.requirementtime = requirementtime;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setProjname(String projname) {
		this.projname = projname;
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

	public void setAddress(String address) {
		this.address = address;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public void setProjcode(String projcode) {
		this.projcode = projcode;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
}
