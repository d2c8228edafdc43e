/*
 * Builds the agent requests for the listing service and turns the XML replies into entities. Each
 * static method copies its arguments into a String map. It posts the map through
 * NetManager.doPostRequest to BASE_URL plus "/agent" or "/house", with a method name taken from
 * the constants. It then hands the reply to XmlParserService. The verifyCode argument is passed
 * through unchanged, and the class keeps no state, so the calls can be made in any order.
 */
package com.solvivo.net.agent;

import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.org.entity.ResponseResult;
import com.solvivo.parser.XmlParserService;
import com.solvivo.util.common.UtilLog;
import com.obroren.net.NetManager;

import java.util.HashMap;
import java.util.Map;

public class AgentHttpApi {
	public static final String URL_API_GET_HOUSE_LIST = "list";
	public static final String URL_API_REFRESH = "refresh";
	public static final String URL_API_PUBLISH = "input";
	
	public static final String URL_API_SEARCH_SOLP = "loupan";
	public static final String URL_API_AGENT = "/agent";
	public static final String URL_API_HOUSE = "/house";
	public static final String URL_API_SEARCH_PRO_NAME = "searchByName";
	
	/**
	 * Requests here use https; UtilLog.HOST_HTTP supplies only the host, and each call appends its
	 * own path.
	 */
	public static final String BASE_URL = "https://" + UtilLog.HOST_HTTP;
	
	/**
	 * Every argument goes into the map as given, nulls included, since HashMap accepts null
	 * values.
	 */
	public static QueryResult<HouseInfo> doGetHouseList(String agentid,String houseid,String projname,String refreshtype,String pagesize,String pageindex,String order,String verifyCode) throws Exception{
		Map<String, String> m = new HashMap<String, String>();
		m.put("agentid", agentid);
		m.put("houseid", houseid);
		m.put("projname", projname);
		m.put("refreshtype", refreshtype);
		m.put("pagesize", pagesize);
		m.put("pageindex", pageindex);
		m.put("order", order);
		String xml = NetManager.doPostRequest(BASE_URL + URL_API_AGENT, URL_API_GET_HOUSE_LIST, m,verifyCode);
		UtilLog.e("xml", xml);
		return XmlParserService.parseHousesInfo(xml);
	}
	
	public static ResponseResult doRefreshHouse(String agentid,String verifyCode,String []houseId) throws Exception{
		Map<String, String> m = new HashMap<String, String>();
		m.put("agentid", agentid);
		StringBuilder hid = new StringBuilder();
		hid.append("");
		// Joins the ids with commas: {"12","34"} builds "12,34," and the last comma is removed,
		// giving "12,34". A null or empty array sends an empty houseid.
		if(houseId != null && houseId.length>0){
			for(String id :houseId){
				hid.append(id).append(",");
			}
			hid.deleteCharAt(hid.length()-1);
		}
		m.put("houseid", hid.toString());
		String xml = NetManager.doPostRequest(BASE_URL + URL_API_AGENT, URL_API_REFRESH, m,verifyCode);
		UtilLog.e("xml", xml);
		return XmlParserService.parserResponseResult(xml);
	}
	
	/**
	 * The caller builds the whole parameter map, and it is sent unchanged to the input method.
	 */
	public static ResponseResult doPublishHouse(Map<String, String> m,String verifyCode) throws Exception{
		String xml = NetManager.doPostRequest(BASE_URL + URL_API_AGENT, URL_API_PUBLISH, m,verifyCode);
		UtilLog.e("xml", xml);
		return XmlParserService.parserResponseResult(xml);
	}
	
	/**
	 * Searches by position. x and y are sent as x1 and y1 together with distance, using the loupan
	 * method under /house. Unlike the agent calls, the reply is not logged.
	 */
	public static QueryResult<HouseInfo> doSearchSolp(String x,String y,String distance,String city,String page,String pageSize,String verifyCode) throws Exception{
		Map<String, String> m = new HashMap<String, String>();
		m.put("x1",x);
		m.put("y1",y);
		m.put("distance",distance);
		m.put("city",city);
		m.put("page",page);
		m.put("pageSize",pageSize);
		String xml = NetManager.doPostRequest(BASE_URL + URL_API_HOUSE, URL_API_SEARCH_SOLP, m,verifyCode);
		return XmlParserService.parseHousesInfo(xml);
	}
	/**
	 * This overload searches by keyword instead of coordinates, using the searchByName method;
	 * both overloads parse the reply as a house list.
	 */
	public static QueryResult<HouseInfo> doSearchSolp(String keyword,String city,String page,String pageSize,String verifyCode) throws Exception{
		Map<String, String> m = new HashMap<String, String>();
		m.put("keyword",keyword);
		m.put("city",city);
		m.put("page",page);
		m.put("pageSize",pageSize);
		String xml = NetManager.doPostRequest(BASE_URL + URL_API_HOUSE, URL_API_SEARCH_PRO_NAME, m,verifyCode);
		return XmlParserService.parseHousesInfo(xml);	
	}
}
