/*
 * Holds thirty-seven public string fields. It shares many names with RentHouseInfoDetailData but
 * has Businesstype, Unitprice, Unitpricetype, Pricetype, Payinfo and Username instead of
 * Chinesename, Entertime, Paytype, Renttype, Rentintent and Othersets, so code reading either must
 * not assume the other's fields. reset is empty.
 */
package com.solvivo.org.entity;

public class SecondHandHouseInfoDetailData implements BaseEntity {
	public String Address;
	public String Agentcode;
	public String Businesstype;
	public String Comname;
	public String Fitment;
	public String Floor;
	public String Houseid;
	public String Housetype;
	public String Housedetail;
	public String Managername;
	public String Phone;
	public String Posttime;
	public String Title;
	public String Allacreage;
	
	public String Usercode;
	public String Unitprice;
	public String Unitpricetype;
	public String Price;
	public String Pricetype;
	public String Projname;
	public String PropertySubType;
	public String Room;
	public String Builttime;
	public String Useacreage;
	public String Purpose;
	public String Payinfo;
	public String Roomsets;
	public String Faceto;
	public String Shinimgs;
	public String Xqimgs;
	public String Hximgs;
	public String Coordx;
	public String Coordy;
	public String Username;
	public String Receptiontime;
	public String TrafficInfo;
	public String SubwayInfo;

	@Override
	public void reset() {

	}
}
