/*
 * Holds one buyer message in string fields set through setters. Only pricetype has a getter, so no
 * other field can be read from outside the class.
 */
package com.solvivo.org.entity;

/**
 * A buyer's message on a house.
 */
public class BargainInfo {
	private String messageid;
	private String projname;
	private String purpose;
	/**
	 * price, pricetype and userprice are separate strings; none of them is parsed or checked
	 * against the others.
	 */
	private String price;
	private String pricetype;
	private String buildingarea;
	private String houseid;
	private String room;
	private String hall;
	private String toilet;
	private String isbest;
	private String tag;
	private String userprice;
	/**
	 * Kept as the string given; no date parsing happens.
	 */
	private String regdate;
	private String username;
	private String mobilecode;
	private String email;
	private String content;

	/**
	 * None of the setters check for null or empty values; each one stores what it is given.
	 */
	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public void setProjname(String projname) {
		this.projname = projname;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPricetype() {
		return pricetype;
	}

	public void setPricetype(String pricetype) {
		this.pricetype = pricetype;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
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

	public void setIsbest(String isbest) {
		this.isbest = isbest;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUserprice(String userprice) {
		this.userprice = userprice;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setMobilecode(String mobilecode) {
		this.mobilecode = mobilecode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
