/*
 * Holds one page of a list reply. The generic item type lets the same holder carry any row class,
 * and every field is set and read through plain accessors with no checks.
 */
package com.solvivo.org.entity;

import java.util.ArrayList;

/**
 * One page of a list reply: its items, the total count and the result code.
 */
public class QueryResult<T> {
	private ArrayList<T> list;
	/**
	 * The total over all pages rather than the size of list, kept as text so callers parse it
	 * themselves.
	 */
	private String allcount;
	private String code;
	private String message;

	public ArrayList<T> getList() {
		return list;
	}

	public void setList(ArrayList<T> list) {
		this.list = list;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
