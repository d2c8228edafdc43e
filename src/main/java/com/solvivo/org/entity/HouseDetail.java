/*
 * Holds one record as forty public string fields plus an EXPERTS list of Expert objects, all
 * filled in directly by outside code. Because the class is Serializable, any list stored in
 * EXPERTS and every element in it must themselves be serializable for writing to succeed, which
 * Expert is. reset has an empty body.
 */
package com.solvivo.org.entity;

import java.io.Serializable;
import java.util.List;

public class HouseDetail implements BaseEntity, Serializable {

	/**
	 * Fixed version number; changing it makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String CODE;
	public String PROJECTNAME;
	public String DEVELOPER;
	public String PROPERTYMANAGE;
	public String PROPERTY;
	public String CREATETIME;
	public String BUILDCATEGORY;
	public String VIRESCENCERATE;
	public String PURPOSEAREA;
	public String BUILDDES;
	public String PRICERENT;
	public String NEWCODE;
	public String DIMENSION;
	public String DIATRICT;
	public String COMAREA;
	public String PROJECTTYPE;
	public String YEARADD;
	public String ESFNUM;
	public String MONTHADD;
	public String PRICEROOM1;
	public String PRICEROOM2;
	public String PRICEROOM3;
	public String COVERIMG;
	public String BUSTEXT;
	public String CARINFO;
	public String RENTNUM;
	public String SWATCHPRICE;
	public String PRICEHEZU;
	public String BANK;
	public String HOSPITAL;
	public String HIGHSCHOOL;
	public String OTHER;
	public String COLLEGE;
	public String POSTOFFICE;
	public String MARKET;
	public String NURSERYSCHOOL;
	public String PROJDESC;
	public String COORDX;
	public String COORDY;
	public String GROUNDAREA;
	public List<Expert> EXPERTS;

	@Override
	public void reset() {

	}
}
