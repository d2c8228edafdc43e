/*
 * Holds a position as longitude and latitude strings, with its city, address text and fix type.
 * The three-argument constructor sets the position and type, and city and description are filled
 * later through the setters.
 */
package com.solvivo.org.util;

/**
 * A position (longitude and latitude as text), its city and address, and the source of the fix.
 */
public class LocationInfo {
	private String longitude;
	private String latitude;
	private String city;
	private String locationDesc;
	private String locationType;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocationDesc() {
		return locationDesc;
	}

	public void setLocationDesc(String locationDesc) {
		this.locationDesc = locationDesc;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public LocationInfo() {
	}

	/**
	 * Coordinates are kept as text, so callers format or parse the numbers themselves.
	 */
	public LocationInfo(String longitude, String latitude, String locationType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.locationType = locationType;
	}
}
