/*
 * Holds one page of BargainInfo entries with its page size, index and total count. The counts are
 * unparsed strings, and there are only setters, no getters.
 */
package com.solvivo.org.entity;

import java.util.ArrayList;

/**
 * One page of buyers' messages.
 */
public class BargainsInfo {
	private ArrayList<BargainInfo> bargainInfos;
	private String pageSize;
	private String pageIndex;
	private String count;

	/**
	 * The list is stored by reference, so changes the caller makes to it later show here.
	 */
	public void setBargainInfos(ArrayList<BargainInfo> bargainInfos) {
		this.bargainInfos = bargainInfos;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
