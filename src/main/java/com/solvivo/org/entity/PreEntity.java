/*
 * Holds static string fields whose values spell their own names, for example Houseid holds
 * "Houseid", and many match field names of RentHouseInfoDetailData and
 * SecondHandHouseInfoDetailData. They are not final, so an assignment changes the value for all
 * users.
 */
package com.solvivo.org.entity;

public class PreEntity {
	public static String Shinimgs="Shinimgs";
	public static String Xqimgs="Xqimgs";
	public static String Hximgs="Hximgs";
	public static String Posttime="Posttime",Houseid="Houseid",Managername="Managername",Phone="Phone",Projname="Projname",Address="Address",Unitprice="Unitprice",Floor="Floor",
	Faceto="Faceto",Builttime="Builttime",PROJECTTYPE="PROJECTTYPE",Payinfo="Payinfo",Rentintent="Rentintent",Roomsets="Roomsets",Othersets="Othersets",Entertime="Entertime",Housedetail="Housedetail",
	Title="Title",Room="Room",Allacreage="Allacreage",Price="Price",Coordx="Coordx",Coordy="Coordy",
	COLLEGE="COLLEGE",HIGHSCHOOL="HIGHSCHOOL",NURSERYSCHOOL="NURSERYSCHOOL",MARKET="MARKET",POSTOFFICE="POSTOFFICE",BANK="BANK",HOSPITAL="HOSPITAL",OTHER="OTHER",
	BUSTEXT="BUSTEXT",Fitment="Fitment",Paytype="Paytype",SUBWAYINFO="SUBWAYINFO",CurrentCityName="CurrentCityName";
}
