/*
 * Holds fifty public string fields whose names and order match MyStoreDetailData one for one; the
 * types share no parent beyond BaseEntity, so converting means copying each field. Every field,
 * including Price, Priceperarea, Floor and Score, is text and null until set. reset is empty, so
 * reusing an instance for another record means overwriting each field, and any field left unset
 * keeps the previous value.
 */
package com.solvivo.org.entity;

public class SearchListData  implements BaseEntity{
	public String ProjectName;
	public String Address;
	public String Managername;
	public String Telephone;
	public String Title;
	public String Isbest;
	public String Pricetype;
	public String Purpose;
	public String Renttype;
	public String Ispartner;
	public String Isexpert;
	
	public String Agentlevel;
	public String Addtime;
	public String Agentcode;
	public String Agentname;
	public String IsImage;
	public String Checked;
	public String Chinesename;
	public String Fitment;
	public String Mendianid;
	public String Mendianname;
	public String Housetype;
	public String City;
	public String CityName;
	public String Houseid;
	public String Liebiaotype;
	public String Mobilephone;
	public String Price;
	public String Priceperarea;
	public String Projcode;
	public String Buildarea;
	public String Infocode;
	public String Comname;
	public String Agentscore;
	
	public String Sortby;
	public String Floor;
	public String Totalfloor;
	public String Room;
	public String Hall;
	public String Comarea;
	public String Registdate;
	public String Quyuid;
	public String Type;
	public String Score;
	public String Score2;
	public String Propertygrade;
	public String Propertysubtype;
	public String Titleimage;
	
	public String Jituanid;
	public String District;
	

	@Override
	public void reset() {
		
	}
}
