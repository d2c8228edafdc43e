/*
 * Holds four public string fields; its empty reset leaves them unchanged.
 */
package com.solvivo.org.entity;

public class CityRail implements BaseEntity {
	public String City;
	public String City_Is_Railway;
	public String City_Railways_Class;
	public String City_Railways_Content;

	@Override
	public void reset() {

	}
}
