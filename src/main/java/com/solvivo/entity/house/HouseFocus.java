/*
 * Holds one home feed entry in public string fields, which callers fill and read directly.
 */
package com.solvivo.entity.house;

/**
 * An entry of the home feed: its picture, small picture, order and the district or style it opens.
 */
public class HouseFocus {
	public String pic;
	public String smallimg;
	public String style;
	public String order;
	public String district;
}
