/*
 * Holds three public string fields; reset is empty.
 */
package com.solvivo.org.entity;

public class SearchDetail implements BaseEntity {
	public String DetailTitle;
	public String DetailName;
	public String DetailValue;

	@Override
	public void reset() {

	}
}
