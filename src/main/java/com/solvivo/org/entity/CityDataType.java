/*
 * Holds six public string fields; reset has an empty body, so calling it leaves every field
 * unchanged.
 */
package com.solvivo.org.entity;

public class CityDataType implements BaseEntity {
	public String City;
	public String City_Purposes_Class;
	public String City_Purposes_Value;
	public String City_Purposes_Name;
	public String City_Purposes_Unit;
	public String City_Datatype_Class;

	@Override
	public void reset() {

	}
}
