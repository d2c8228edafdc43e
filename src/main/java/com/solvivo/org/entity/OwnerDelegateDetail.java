package com.solvivo.org.entity;

/**
 * The detail of one owner's delegation.
 */
public class OwnerDelegateDetail {
	private String delegateandagentid;
	private String linkman;
	private String telephone;
	private String delegatemode;
	private String requirementtime;
	private String minprice;
	private String maxprice;
	private String other;
	private String projname;
	private String room;
	private String hall;
	private String toilet;
	private String address;
	private String buildingarea;
	private String price;
	private String pricetype;
	private String status;
	private String houseid;
	private String projcode;
	private String purpose;

	public String getDelegateandagentid() {
		return delegateandagentid;
	}

	public void setDelegateandagentid(String delegateandagentid) {
		this.delegateandagentid = delegateandagentid;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDelegatemode() {
		return delegatemode;
	}

	public void setDelegatemode(String delegatemode) {
		this.delegatemode = delegatemode;
	}

	public String getRequirementtime() {
		return requirementtime;
	}

	public void setRequirementtime(String requirementtime) {
		this.requirementtime = requirementtime;
	}

	public String getMinprice() {
		return minprice;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getProjname() {
		return projname;
	}

	public void setProjname(String projname) {
		this.projname = projname;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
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
}
