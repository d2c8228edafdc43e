package com.solvivo.org.entity;

/**
 * height and width default to 0, and every string field defaults to null.
 */
public class CurrentCityName1 {
	public int height;
	public int width;
	public String lat;
	public String lng;
	public String location_mode;

	public String locationCityName;
	public String CurrentCityName;

	public String address;
	public String conn_mode;

}
