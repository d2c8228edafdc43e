/*
 * Loads a city list from an app asset, parses it once into a map keyed by city name, and caches it
 * in a single shared instance. getCityInfos and getCityCode both read the asset through getText
 * and parse it with parseCityInfo on first use. Whichever of them is called first fills the cache,
 * and the other then reuses it. parseCity is separate: it maps a short code to a display name from
 * a fixed table.
 */
package com.solvivo.org.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CityParser {

	private static CityParser instance;
	/**
	 * Asset path opened through AssetManager; changing it after the first successful load has no
	 * effect because the map is cached.
	 */
	public static String URL_CITY_FILE = "necity.xml";
	/**
	 * Null until the first load, and stays null if parsing failed, so the next call tries again.
	 */
	HashMap<String, CityInfo> cityInfos;

	private CityParser() {

	}

	public static CityParser getInstance() {
		if (instance == null) {
			instance = new CityParser();
		}
		return instance;
	}

	public HashMap<String, CityInfo> getCityInfos(Context context) {
		if (cityInfos == null) {
			String content = getText(context, URL_CITY_FILE);
			cityInfos = parseCityInfo(content);
		}
		return cityInfos;
	}

	public String getCityCode(Context context, String cityName) {
		if (cityInfos == null) {
			String content = getText(context, URL_CITY_FILE);
			cityInfos = parseCityInfo(content);
		}
		// Returns an empty string when the list could not be loaded or the name has no entry;
		// otherwise returns the id text of the matching city element.
		return (cityInfos == null || cityInfos.get(cityName) == null) ? ""
				: cityInfos.get(cityName).id;
	}

	public String parseCity(String city) {

		// Fallback for any code not in the table; it is the same value that "bj" maps to.
		String returnCity = "北京";
		HashMap<String, String> cityArray = new HashMap<String, String>();
		cityArray.put("bj", "北京");
		cityArray.put("sh", "上海");
		cityArray.put("gz", "广州");
		cityArray.put("sz", "深圳");
		cityArray.put("changchun", "长春");
		cityArray.put("cz", "常州");
		cityArray.put("cd", "成都");
		cityArray.put("cq", "重庆");
		cityArray.put("dalian", "大连");
		cityArray.put("dongguan", "东莞");
		cityArray.put("guiyang", "贵阳");
		cityArray.put("haerbin", "哈尔滨");
		cityArray.put("hainan", "海南");
		cityArray.put("hz", "杭州");
		cityArray.put("hefei", "合肥");
		cityArray.put("nm", "呼和浩特");
		cityArray.put("huizhou", "惠州");
		cityArray.put("jn", "济南");
		cityArray.put("kunming", "昆明");
		cityArray.put("kunshan", "昆山");
		cityArray.put("lanzhou", "兰州");
		cityArray.put("nc", "南昌");
		cityArray.put("nj", "南京");
		cityArray.put("nn", "南宁");
		cityArray.put("nantong", "南通");
		cityArray.put("qhd", "秦皇岛");
		cityArray.put("ningbo", "宁波");
		cityArray.put("qd", "青岛");
		cityArray.put("quanzhou", "泉州");
		cityArray.put("sy", "沈阳");
		cityArray.put("shijiazhuang", "石家庄");
		cityArray.put("suzhou", "苏州");
		cityArray.put("jstaizhou", "泰州");
		cityArray.put("taiyuan", "太原");
		cityArray.put("tangshan", "唐山");
		cityArray.put("tj", "天津");
		cityArray.put("weihai", "威海");
		cityArray.put("weifang", "潍坊");
		cityArray.put("wh", "武汉");
		cityArray.put("wuxi", "无锡");
		cityArray.put("xiamen", "厦门");
		cityArray.put("xian", "西安");
		cityArray.put("xuzhou", "徐州");
		cityArray.put("yangzhou", "扬州");
		cityArray.put("yantai", "烟台");
		cityArray.put("zhengzhou", "郑州");
		cityArray.put("zhuhai", "珠海");

		// Linear scan by exact, case-sensitive key match, so "BJ" finds nothing and yields the
		// fallback.
		Iterator<Map.Entry<String, String>> iter = cityArray.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();

			String enCity = (String) entry.getKey();
			String cnCity = (String) entry.getValue();
			if (city.equals(enCity)) {
				returnCity = cnCity;
				break;
			}
		}
		return returnCity;
	}

	/**
	 * Reads the whole asset into memory and decodes it as GB2312, so the file must use that
	 * encoding; returns null if opening or reading fails.
	 */
	static String getText(Context context, String url) {
		String s = null;
		AssetManager am = context.getAssets();
		InputStream is;
		try {
			is = am.open(url);
			byte[] buf = new byte[512];
			int c;
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			// read returns -1 at end of stream, which ends the loop; each chunk holds up to 512
			// bytes.
			while ((c = is.read(buf)) > 0) {
				bs.write(buf, 0, c);
			}
			is.close();
			byte[] data = bs.toByteArray();
			s = new String(data, "GB2312");

		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Builds the map from the root element's direct children named city; returns null if the text
	 * cannot be parsed.
	 */
	HashMap<String, CityInfo> parseCityInfo(String str) {
		HashMap<String, CityInfo> cities = null;
		DocumentBuilderFactory docBuilderFactory;
		DocumentBuilder docBuilder;
		Document doc;
		docBuilderFactory = DocumentBuilderFactory.newInstance();
		StringReader reader = new StringReader(str);
		InputSource source = new InputSource(reader);
		try {
			docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(source);
			NodeList rootList = doc.getDocumentElement().getChildNodes();
			cities = new HashMap<String, CityInfo>();
			for (int i = 0; i < rootList.getLength(); i++) {
				Node node = rootList.item(i);
				if (node.getNodeName().equals("city")) {
					CityInfo cityInfo = new CityInfo();
					NodeList items = node.getChildNodes();
					for (int j = 0; j < items.getLength(); j++) {
						Node nodeCity = items.item(j);
						String nameCity = nodeCity.getNodeName();
						String value;
						if (nameCity.equals("id")) {
							// Only id and cityname are trimmed; px and py keep any surrounding
							// whitespace.
							value = nodeCity.getFirstChild().getNodeValue()
									.trim();
							cityInfo.id = value;
						} else if (nameCity.equals("cityname")) {
							value = nodeCity.getFirstChild().getNodeValue()
									.trim();
							cityInfo.name = value;
						} else if (nameCity.equals("px")) {
							value = nodeCity.getFirstChild().getNodeValue();
							cityInfo.px = value;
						} else if (nameCity.equals("py")) {
							value = nodeCity.getFirstChild().getNodeValue();
							cityInfo.py = value;
						}
					}
					// Keyed by name, so a later city with the same name replaces the earlier one,
					// and a city without a cityname goes in under the null key.
					cities.put(cityInfo.name, cityInfo);
				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cities;
	}
}
