/*
 * Holds six public string fields with an empty reset; being Serializable lets Expert objects
 * inside HouseDetail's EXPERTS list be serialized with it.
 */
package com.solvivo.org.entity;

import java.io.Serializable;

public class Expert implements BaseEntity, Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String agentname;
	public String agentimg;
	public String agenttel;
	public String agentscore;
	public String comname;
	@Override
	public void reset() {

	}
}
