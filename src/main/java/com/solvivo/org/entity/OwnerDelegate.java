package com.solvivo.org.entity;

/**
 * An owner's delegation in the delegate list.
 */
public class OwnerDelegate {
	private String id;
	private String delegateAndAgentID;
	private String projname;
	private String projcode;
	private String purpose;
	private String room;
	private String hall;
	private String toilet;
	private String buildingarea;
	private String price;
	private String pricetype;
	private String linkman;
	private String sex;
	private String delegatedate;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDelegateAndAgentID() {
		return delegateAndAgentID;
	}

	public void setDelegateAndAgentID(String delegateAndAgentID) {
		this.delegateAndAgentID = delegateAndAgentID;
	}

	public String getProjname() {
		return projname;
	}

	public void setProjname(String projname) {
		this.projname = projname;
	}

	public String getProjcode() {
		return projcode;
	}

	public void setProjcode(String projcode) {
		this.projcode = projcode;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getHall() {
		return hall;
	}

	public void setHall(String hall) {
		this.hall = hall;
	}

	public String getToilet() {
		return toilet;
	}

	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	public String getBuildingarea() {
		return buildingarea;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public String getPrice() {
		return price;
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

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDelegatedate() {
		return delegatedate;
	}

	public void setDelegatedate(String delegatedate) {
		this.delegatedate = delegatedate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
