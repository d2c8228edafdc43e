/*
 * A serializable holder of one listing's fields, all strings except image1, which is a list of
 * strings. Most fields have a getter and a setter; allfloor, balcony, checked, city, companyCard,
 * houseimagecount, image2 and kitchen have setters only. reset sets every field to null, so one
 * instance can be refilled for another listing.
 */
package com.solvivo.org.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A listing (one house for sale or rent), as the house list, the detail and the favourites hold it.
 */
public class HouseInfo implements Serializable, BaseEntity {
	/**
	 * Serialization checks this value, so changing it makes copies written earlier fail to read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String agentCard;
	private String agentPhotoUrl;
	private String agentid;
	private String baseservice;
	private String buildarea;
	private String buildingType;
	private String chinaTelephone;
	private String contractperson;
	/**
	 * Coordinates are kept as strings and never parsed here; any conversion is left to callers.
	 */
	private String coordx;
	private String coordy;
	private String desc;
	private String floor;
	private String foward;
	private String hall;
	private String houseid;
	/**
	 * inserttime and registdate are kept as the strings given, with no date parsing.
	 */
	private String inserttime;
	/**
	 * A flag kept as a string rather than a boolean; no values are checked.
	 */
	private String isrefresh;
	private String leasestyle;
	private String livearea;
	private String mobilecode;
	private String newcode;
	/**
	 * price and priceType are unparsed strings, kept apart from rentPrice and rentPriceType, so a
	 * listing can carry both kinds.
	 */
	private String price;
	private String priceType;
	private String projenname;
	private String projname;
	private String purpose;
	private String registdate;
	private String rentPrice;
	private String rentPriceType;
	private String room;
	private String subwayInfo;
	private String tafficInfo;
	private String title;
	private String titleimage;
	private String toilet;
	private String allfloor;
	private String balcony;
	/**
	 * Like isrefresh, a flag held as a string with no check on its value.
	 */
	private String checked;
	private String city;
	private String companyCard;
	/**
	 * A count kept as a string; it is never compared with the size of image1.
	 */
	private String houseimagecount;
	/**
	 * A single string, separate from the list in image1.
	 */
	private String image2;
	private String kitchen;
	/**
	 * The only list field, held by reference, so a caller who changes the list after setImage1
	 * changes this listing too.
	 */
	private ArrayList<String> image1;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAgentCard() {
		return agentCard;
	}

	public void setAgentCard(String agentCard) {
		this.agentCard = agentCard;
	}

	public String getAgentPhotoUrl() {
		return agentPhotoUrl;
	}

	public void setAgentPhotoUrl(String agentPhotoUrl) {
		this.agentPhotoUrl = agentPhotoUrl;
	}

	public String getAgentid() {
		return agentid;
	}

	public void setAgentid(String agentid) {
		this.agentid = agentid;
	}

	public String getBaseservice() {
		return baseservice;
	}

	public void setBaseservice(String baseservice) {
		this.baseservice = baseservice;
	}

	public String getBuildarea() {
		return buildarea;
	}

	public void setBuildarea(String buildarea) {
		this.buildarea = buildarea;
	}

	public String getBuildingType() {
		return buildingType;
	}

	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}

	public String getChinaTelephone() {
		return chinaTelephone;
	}

	public void setChinaTelephone(String chinaTelephone) {
		this.chinaTelephone = chinaTelephone;
	}

	public String getContractperson() {
		return contractperson;
	}

	public void setContractperson(String contractperson) {
		this.contractperson = contractperson;
	}

	public String getCoordx() {
		return coordx;
	}

	public void setCoordx(String coordx) {
		this.coordx = coordx;
	}

	public String getCoordy() {
		return coordy;
	}

	public void setCoordy(String coordy) {
		this.coordy = coordy;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFoward() {
		return foward;
	}

	public void setFoward(String foward) {
		this.foward = foward;
	}

	public String getHall() {
		return hall;
	}

	public void setHall(String hall) {
		this.hall = hall;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public String getIsrefresh() {
		return isrefresh;
	}

	public void setIsrefresh(String isrefresh) {
		this.isrefresh = isrefresh;
	}

	public String getLeasestyle() {
		return leasestyle;
	}

	public void setLeasestyle(String leasestyle) {
		this.leasestyle = leasestyle;
	}

	public String getLivearea() {
		return livearea;
	}

	public void setLivearea(String livearea) {
		this.livearea = livearea;
	}

	public String getMobilecode() {
		return mobilecode;
	}

	public void setMobilecode(String mobilecode) {
		this.mobilecode = mobilecode;
	}

	public String getNewcode() {
		return newcode;
	}

	public void setNewcode(String newcode) {
		this.newcode = newcode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getProjenname() {
		return projenname;
	}

	public void setProjenname(String projenname) {
		this.projenname = projenname;
	}

	public String getProjname() {
		return projname;
	}

	public void setProjname(String projname) {
		this.projname = projname;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getRegistdate() {
		return registdate;
	}

	public void setRegistdate(String registdate) {
		this.registdate = registdate;
	}

	public String getRentPrice() {
		return rentPrice;
	}

	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}

	public String getRentPriceType() {
		return rentPriceType;
	}

	public void setRentPriceType(String rentPriceType) {
		this.rentPriceType = rentPriceType;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getSubwayInfo() {
		return subwayInfo;
	}

	public void setSubwayInfo(String subwayInfo) {
		this.subwayInfo = subwayInfo;
	}

	public String getTafficInfo() {
		return tafficInfo;
	}

	public void setTafficInfo(String tafficInfo) {
		this.tafficInfo = tafficInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleimage() {
		return titleimage;
	}

	public void setTitleimage(String titleimage) {
		this.titleimage = titleimage;
	}

	public String getToilet() {
		return toilet;
	}

	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	/**
	 * From allfloor on, fields have setters only, so they can be filled and serialized but not
	 * read through this class.
	 */
	public void setAllfloor(String allfloor) {
		this.allfloor = allfloor;
	}

	public void setBalcony(String balcony) {
		this.balcony = balcony;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyCard(String companyCard) {
		this.companyCard = companyCard;
	}

	public void setHouseimagecount(String houseimagecount) {
		this.houseimagecount = houseimagecount;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setKitchen(String kitchen) {
		this.kitchen = kitchen;
	}

	/**
	 * Returns the held list itself, not a copy; it is null until set and after reset.
	 */
	public ArrayList<String> getImage1() {
		return image1;
	}

	/**
	 * Stores the given list as it is; null is accepted.
	 */
	public void setImage1(ArrayList<String> image1) {
		this.image1 = image1;
	}

	/**
	 * Clears every instance field to null; serialVersionUID is static and is not touched. A field
	 * added to the class needs a line here too, or its old value carries over into the next
	 * listing filled into the same instance.
	 */
	public void reset() {
		address = null;
		agentCard = null;
		agentPhotoUrl = null;
		agentid = null;
		baseservice = null;
		buildarea = null;
		buildingType = null;
		chinaTelephone = null;
		contractperson = null;
		coordx = null;
		coordy = null;
		desc = null;
		floor = null;
		foward = null;
		hall = null;
		houseid = null;
		inserttime = null;
		isrefresh = null;
		leasestyle = null;
		livearea = null;
		mobilecode = null;
		newcode = null;
		price = null;
		priceType = null;
		projenname = null;
		projname = null;
		purpose = null;
		registdate = null;
		rentPrice = null;
		rentPriceType = null;
		room = null;
		subwayInfo = null;
		tafficInfo = null;
		title = null;
		titleimage = null;
		toilet = null;
		allfloor = null;
		balcony = null;
		checked = null;
		city = null;
		companyCard = null;
		houseimagecount = null;
		image2 = null;
		kitchen = null;
		// The list is dropped, not emptied, so a caller still holding it keeps its items.
		image1 = null;
	}
}
