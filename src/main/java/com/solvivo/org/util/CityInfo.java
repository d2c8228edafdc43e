/*
 * Mutable record for one city; the parser fills its id, name, px and py.
 */
package com.solvivo.org.util;

public class CityInfo {
	public String id;
	public String name;
	public String trackZoom;
	public String bigMapZoom;
	public String detailMapZoom;
	public String listMapZoom;
	public String px;
	public String py;
}
