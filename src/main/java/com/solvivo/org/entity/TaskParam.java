/*
 * Holds an integer task type and an ordered Vector of untyped parameters; the index readers return
 * null, 0 or "" past the end, and reset clears both for reuse.
 */
package com.solvivo.org.entity;

import java.util.Vector;

public class TaskParam {
	private int taskType = 0;
	private Vector<Object> params = new Vector<Object>();;

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getTaskType() {
		return this.taskType;
	}

	public void setParams(Vector<Object> params) {
		this.params = params;
	}

	public Vector<Object> getParams() {
		return params;
	}

	public void addParam(Object param) {
		params.add(param);
	}

	public Object getParam(int index) {
		return (index < params.size()) ? params.elementAt(index) : null;
	}

	public int getIntParam(int index) {
		int ret = 0;
		if (index < params.size()) {
			try {
				// Parses the string form, so Integer 5 or "5" both give 5; a null element becomes
				// "null", fails to parse, and 0 is returned.
				ret = Integer.parseInt(params.elementAt(index) + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public String getStrParam(int index) {
		String ret = "";
		if (index < params.size()) {
			try {
				ret = String.valueOf(params.elementAt(index));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public void reset() {
		this.taskType = 0;
		params.removeAllElements();
	}
}
