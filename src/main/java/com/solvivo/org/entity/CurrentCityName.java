package com.solvivo.org.entity;

/**
 * The field shares its class's name, which Java allows because fields and types use separate
 * namespaces. height and width default to 0, and every string field defaults to null.
 */
public class CurrentCityName {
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
