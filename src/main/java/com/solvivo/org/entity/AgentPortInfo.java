/*
 * Holds a flat set of public string fields with no methods or constructor, so callers read and
 * write them directly; each starts as null until assigned, and none is parsed into a number here.
 */
package com.solvivo.org.entity;

public class AgentPortInfo {

	public String returnResult;
	public String returnMsg;
	public String saleAdd;
	public String saleCurrent;
	public String rentAdd;
	public String rentCurrent;
	public String houseMax;
	public String houseCount;
	public String houseLimit;
	public String houseCurrent;
	public String hqHouse;
	public String delegatecount;
	public String housemessagecount;
	public String callCardStatus;
	public String agentCardStatus;
	public String servicePhone;
	public String serviceName;
	public String yesterdaySaleHits;
	public String yesterdaySaleCurrent;
	
	public String yesterdayRentHits;
	public String yesterdayRentCurrent;
}
