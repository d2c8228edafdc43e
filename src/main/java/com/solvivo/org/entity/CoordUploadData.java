/*
 * Carries twenty-two public string fields, including Coordx and Coordy, all kept as text with
 * nothing here parsing them; reset is empty, so an instance keeps its values until fields are
 * reassigned directly.
 */
package com.solvivo.org.entity;

public class CoordUploadData implements BaseEntity {

	public String City;
	public String District;
	public String Regional;
	public String Category;
	public String Price;
	public String Pricerent;
	public String Esfnum;
	public String Rentnum;
	public String Monthadd;
	public String MonthaddRent;
	public String Yearadd;
	public String Projcode;
	public String Coverimg;
	public String Projname;
	public String Projectenname;
	public String Address;
	public String Coordx;
	public String Coordy;
	public String Domain;
	public String Bbs;
	public String Trafficother;
	public String Distance;

	@Override
	public void reset() {

	}
}
