/*
 * Holds eight public string fields and does no parsing, so values such as SearchRange stay text;
 * reset is empty.
 */
package com.solvivo.org.entity;

public class SettingDetail implements BaseEntity {

	public String City;
	public String MapType;
	public String HouseType;
	public String PriceType;
	public String SearchRange;
	public String HouseNumber;
	public String OwnerType;
	public String ShowPrimory;

	@Override
	public void reset() {

	}

}
