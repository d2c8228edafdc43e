/*
 * Holds four public string fields; its reset body is empty and changes nothing.
 */
package com.solvivo.org.entity;

public class CityData implements BaseEntity {
	public String City;
	public String City_District_Point;
	public String City_District_Class;
	public String City_ComArea;

	@Override
	public void reset() {

	}
}
