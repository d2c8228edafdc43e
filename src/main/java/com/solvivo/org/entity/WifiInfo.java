/*
 * Holds a single public string field, mac, with no methods.
 */
package com.solvivo.org.entity;

public class WifiInfo {

	public String mac;
}
