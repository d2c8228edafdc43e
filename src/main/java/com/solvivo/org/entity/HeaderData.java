/*
 * Holds two public string fields as text; reset is empty.
 */
package com.solvivo.org.entity;

public class HeaderData implements BaseEntity {
	public String TimeUsed;
	public String AllCount;

	@Override
	public void reset() {

	}
}
