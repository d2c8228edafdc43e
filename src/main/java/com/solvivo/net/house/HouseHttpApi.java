/*
 * Builds the public house-search requests, loads a focus list and a house detail, sends feedback,
 * and can build a signed query string. The request methods fill a String map and post it through
 * NetManager.doPostRequest to BASE_URL plus "/house" or "/agent", with a null verify code. They
 * parse the XML reply with XmlParserService. buildUrl stands alone and makes no request.
 */
package com.solvivo.net.house;

import com.solvivo.entity.house.HouseFocus;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.parser.XmlParserService;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.UtilLog;
import com.obroren.net.NetManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HouseHttpApi {
	public static final String URL_API_GET_HOUSE_LIST = "house";
	public static final String URL_API_GET_HOUSE_DETAIL = "detail";
	public static final String URL_API_FEEDBACK = "feedback";
	
	public static final String URL_API_HOUSE = "/house";
	public static final String URL_API_AGENT = "/agent";
	
	/**
	 * Plain http here, with the host from UtilLog.HOST_HTTP.
	 */
	public static final String BASE_URL = "http://" + UtilLog.HOST_HTTP;

	public static QueryResult<HouseInfo> doHouseList(String x, String y,
			String distance, String city, String keyword, String island,
			String district, String comarea, String pricemin, String pricemax,
			String rpricemin, String rpricemax, String areamin,
			String areamax, String room, String style, String sort,
			String page, String pageSize, String searchType) throws Exception {
		// Most keys match the argument names, but x and y go out as x1 and y1, sort as orderby and
		// searchType as searchtype.
		Map<String, String> m = new HashMap<String, String>();
		m.put("x1", x);
		m.put("y1", y);
		m.put("distance", distance);
		m.put("city", city);
		m.put("keyword", keyword);

		m.put("island", island);
		m.put("district", district);
		m.put("comarea", comarea);
		m.put("pricemin", pricemin);
		m.put("pricemax", pricemax);

		m.put("rpricemin", rpricemin);
		m.put("rpricemax", rpricemax);
		m.put("areamin", areamin);
		m.put("areamax", areamax);
		m.put("room", room);

		m.put("style", style);
		m.put("orderby", sort);
		m.put("page", page);
		m.put("pageSize", pageSize);
		m.put("searchtype", searchType);
		String xml = NetManager.doPostRequest(BASE_URL + URL_API_HOUSE,
				URL_API_GET_HOUSE_LIST, m,null);
		UtilLog.e("listing",xml);
		return XmlParserService.parseHousesInfo(xml);
	}

	public static QueryResult<HouseFocus> getHouseFocusList() throws Exception {
		String xml = NetManager
				.doPostRequest("http://client.listing.example/client/data.xml",
						null, null, null);
		return XmlParserService.parseHouseFocusXml(xml);
	}
	
	/**
	 * Returns null when the reply is null or empty, so callers must check the result. The city
	 * value is fixed here rather than taken from an argument.
	 */
	public static HouseInfo doHouseDetail(String agentid,String houseid) throws Exception{
		HouseInfo entity  = null;
		Map<String, String> m = new HashMap<String, String>();
		m.put("agentid",agentid);
		m.put("houseid",houseid);
		m.put("city","香港");
		String xml = NetManager.doPostRequest(BASE_URL + URL_API_AGENT, URL_API_GET_HOUSE_DETAIL, m,null);
		if(!Common.isNullOrEmpty(xml)){
			entity = XmlParserService.parserHouseDetail(xml);
		}
		return entity;
	}
	
	public static String doFeedback(String content) throws Exception{
		Map<String, String> m = new HashMap<String, String>();
		m.put("feedback", content);
		// The reply is not read, and the method always returns null.
		NetManager.doPostRequest(BASE_URL + URL_API_AGENT, URL_API_FEEDBACK, m,null);
		return null;
	}

	public static String buildUrl(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Only entries whose value is not null or empty are written, each URL-encoded as UTF-8
			// and followed by "&", and the last character is then removed. For example, {a="1",
			// b="x y"} gives "?a=1&b=x+y". If every value is empty, only "?" is written and then
			// removed, which leaves an empty string.
			if (params.size() > 0) {
				sb.append("?");
				String value;
				for (Map.Entry<String, String> map : params.entrySet()) {
					value = map.getValue();
					if (!Common.isNullOrEmpty(value)) {
						value = URLEncoder.encode(value, "UTF-8");
						sb.append(map.getKey()).append("=").append(value).append("&");
					}
				}
				sb.deleteCharAt(sb.length() - 1);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A non-empty query gets a signature: the text after "?" plus a salt is passed to
		// Common.getMD5Str, and the result is appended as wirelesscode. Entries follow the map's
		// iteration order, so the signed text follows that order too.
		if (!Common.isNullOrEmpty(sb.toString()) || sb.toString().length() > 0) {
			// sign the query string (without the leading "?")
			String p = sb.toString().substring(1, sb.toString().length());
			p = Common.getMD5Str(p + "YOUR_SIGNING_SALT");
			sb.append("&wirelesscode=" + p);
		}
		return sb.toString();
	}
}
