/*
 * Holds thirty-seven public string fields, many sharing their names with the string constants in
 * PreEntity, such as Houseid, Rentintent and Othersets. Shinimgs, Xqimgs and Hximgs are single
 * strings, not lists. reset has an empty body, so it leaves every field as it was.
 */
package com.solvivo.org.entity;

public class RentHouseInfoDetailData implements BaseEntity {
	public String Address;
	public String Agentcode;
	public String Chinesename;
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
	public String Price;
	public String Projname;
	public String PropertySubType;
	public String Room;
	public String Builttime;
	public String Useacreage;
	public String Purpose;
	public String Entertime;
	public String Paytype;
	public String Renttype;
	public String Rentintent;
	public String Roomsets;
	public String Faceto;
	public String Othersets;
	public String Shinimgs;
	public String Xqimgs;
	public String Hximgs;
	public String Coordx;
	public String Coordy;
	public String Receptiontime;
	public String TrafficInfo;
	public String SubwayInfo;

	@Override
	public void reset() {

	}
}
