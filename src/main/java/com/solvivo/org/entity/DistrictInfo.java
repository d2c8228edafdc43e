/*
 * Holds three public string fields and has no methods or reset.
 */
package com.solvivo.org.entity;

public class DistrictInfo {
	public String DistrictPos;
	public String DistrictArea;
	public String DistrictPrice;
}
