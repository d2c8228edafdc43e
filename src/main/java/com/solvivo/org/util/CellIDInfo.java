/*
 * Mutable record of one cell's identifiers, read by the location lookup task.
 */
package com.solvivo.org.util;

/**
 * cellID类
 * 
 */
public class CellIDInfo {

	public int cellId;

	public int locationAreaCode;
	
	public String mobileCountryCode;

	public String mobileNetworkCode;
	
	public String radioType;
}
