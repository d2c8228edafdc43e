/*
 * Keeps five counts as strings and a list of OwnerDelegate objects, each behind a getter and
 * setter with no checks. No count is computed from another count or from the list's size; callers
 * set each one separately. setOwnerDelegates stores the list reference it is given, so later
 * changes made through that reference show through getOwnerDelegates.
 */
package com.solvivo.org.entity;

import java.util.ArrayList;

public class OwnerDelegateListInfo {
	private String sumcount;
	private String salecount;
	private String leasecount;
	private String leasedelegatecount;
	private String saledelegatecount;
	/**
	 * Null until setOwnerDelegates is called, and getOwnerDelegates returns null until then.
	 */
	private ArrayList<OwnerDelegate> ownerDelegates;
	public String getSumcount() {
		return sumcount;
	}
	public void setSumcount(String sumcount) {
		this.sumcount = sumcount;
	}
	
	public String getSalecount() {
		return salecount;
	}
	public void setSalecount(String salecount) {
		this.salecount = salecount;
	}
	public String getLeasecount() {
		return leasecount;
	}
	public void setLeasecount(String leasecount) {
		this.leasecount = leasecount;
	}
	public String getLeasedelegatecount() {
		return leasedelegatecount;
	}
	public void setLeasedelegatecount(String leasedelegatecount) {
		this.leasedelegatecount = leasedelegatecount;
	}
	public String getSaledelegatecount() {
		return saledelegatecount;
	}
	public void setSaledelegatecount(String saledelegatecount) {
		this.saledelegatecount = saledelegatecount;
	}
	public ArrayList<OwnerDelegate> getOwnerDelegates() {
		return ownerDelegates;
	}
	public void setOwnerDelegates(ArrayList<OwnerDelegate> ownerDelegates) {
		this.ownerDelegates = ownerDelegates;
	}
	
}
