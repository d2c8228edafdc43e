/*
 * Holds three public string fields, with no methods or reset.
 */
package com.solvivo.org.entity;

public class RailWayInfo {
	public String StationLng;
	public String StationLat;
	public String StationName;
}
