/*
 * Holds thirty-three public string fields whose names all appear in HouseDetail, without
 * PRICERENT, PRICEROOM1 to PRICEROOM3, PRICEHEZU, COORDX, COORDY or EXPERTS. Unlike HouseDetail it
 * is not Serializable, and its reset is empty.
 */
package com.solvivo.org.entity;

public class HouseDetailForMystore implements BaseEntity {

	public String CODE;
	public String PROJECTNAME;
	public String PROPERTYMANAGE;
	public String PROPERTY;
	public String PURPOSEAREA;
	public String BUILDCATEGORY;
	public String BUILDDES;
	public String NEWCODE;
	public String DIMENSION;
	public String DIATRICT;
	public String COMAREA;
	public String PROJECTTYPE;
	public String YEARADD;
	public String ESFNUM;
	public String MONTHADD;
	public String COVERIMG;
	public String BUSTEXT;
	public String CARINFO;
	public String RENTNUM;
	public String SWATCHPRICE;
	public String BANK;
	public String HOSPITAL;
	public String HIGHSCHOOL;
	public String OTHER;
	public String COLLEGE;
	public String POSTOFFICE;
	public String MARKET;
	public String NURSERYSCHOOL;
	public String PROJDESC;
	public String GROUNDAREA;
	public String VIRESCENCERATE;
	public String CREATETIME;
	public String DEVELOPER;
	@Override
	public void reset() {

	}
}
