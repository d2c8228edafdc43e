package com.solvivo.org.entity;

/**
 * The field shares its class's name, which Java allows because fields and types use separate
 * namespaces.
 */
public class CurrentCityName {
	public String CurrentCityName;

}
