/*
 * Turns coordinates into corrected coordinates or address text, addresses into coordinates, and
 * converts between Location and GeoPoint. Remote lookups use NetManager's shared HttpClient,
 * interface URL and key, and the XML replies are read with a pull parser that only looks at named
 * start tags. The address methods try Android's Geocoder first and fall back to an HTTP query.
 * getAddressDescription first queries a CSV geocoding URL and falls back to getLocationDesc. Most
 * network failures are printed and turned into null or a default string, while
 * parseCorrectCoordsFromMapABC lets parser errors reach its caller.
 */
package com.solvivo.org.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Xml;

import com.mapbar.android.maps.GeoPoint;
import com.obroren.net.NetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class LocationUtils {

	/**
	 * Posts an RGC request for the location and returns the parsed coordinates tagged with
	 * locationType. It returns null when the status is not 200 or when any step throws.
	 */
	public static LocationInfo getCorrectCoord(Location location,String locationType) {
		LocationInfo locationInfo = null;
		HttpClient client = NetManager.getHttpClient();
		HttpPost httpPost = new HttpPost(NetManager.MAPABC_INTERFACE_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("config", "RGC"));
		params.add(new BasicNameValuePair("resType", "xml"));
		params.add(new BasicNameValuePair("cr", "0"));
		params.add(new BasicNameValuePair("a_k", NetManager.MAPABC_INTERFACE_URL_KEY));
		params.add(new BasicNameValuePair("flag", "true"));
		// Longitude goes first in coors, so lat 39.9 and lng 116.4 are sent as "116.4,39.9".
		params.add(new BasicNameValuePair("coors", location.getLongitude() + "," + location.getLatitude()));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String response = EntityUtils.toString(httpResponse.getEntity());
				locationInfo = parseCorrectCoordsFromMapABC(response);
				locationInfo.setLocationType(locationType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locationInfo;
	}
	
	/**
	 * 获取校正坐标
	 * 
	 * @param lat
	 *            需要校正的纬度
	 * @param lng
	 *            需要校正的经度
	 */
	public static String getCorrectCoord(String lat, String lng) {
		// Stays null unless a 200 reply is parsed, so callers get null on any failure.
		String latAndLng = null;
		HttpClient client = NetManager.getHttpClient();
		HttpPost httpPost = new HttpPost(NetManager.MAPABC_INTERFACE_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("config", "RGC"));
		params.add(new BasicNameValuePair("resType", "xml"));
		params.add(new BasicNameValuePair("cr", "0"));
		params.add(new BasicNameValuePair("a_k", NetManager.MAPABC_INTERFACE_URL_KEY));
		params.add(new BasicNameValuePair("flag", "true"));
		params.add(new BasicNameValuePair("coors", lng + "," + lat));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String response = EntityUtils.toString(httpResponse.getEntity());
				LocationInfo locationInfo = parseCorrectCoordsFromMapABC(response);
				// The result is "latitude,longitude", the reverse of the coors order sent above: a
				// reply with x=116.4 and y=39.9 yields "39.9,116.4".
				latAndLng = locationInfo.getLatitude() + "," + locationInfo.getLongitude();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return latAndLng;
	}

	// 解析出新的坐标
	public static LocationInfo parseCorrectCoordsFromMapABC(String response) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(response));
		int event = parser.getEventType();
		LocationInfo locationInfo = new LocationInfo();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("x".equals(name)) {
					// nextText reads the element text and leaves the parser on its end tag, so the
					// following next() moves past it.
					locationInfo.setLongitude(parser.nextText());
				} else if ("y".equals(name)) {
					locationInfo.setLatitude(parser.nextText());
				}
				break;
			}
			event = parser.next();
		}
		return locationInfo;
	}
	
	/**
	 * 根据经纬度获取位置信息，此方法调用Android Geocoder服务获取位置信息，失败时改用MapABC接口
	 * @param context 配置信息来源
	 * @param latStr 纬度字符串
	 * @param longStr 经度字符串
	 * @return 位置信息
	 */
	public static String getLocationDesc(Context context, String latStr, String longStr) {
		Geocoder gc = new Geocoder(context);
		String locationDesc = null;
		try {
			// Both a number parsing error and a Geocoder I/O error land in the catch below and
			// trigger the HTTP fallback.
			List<Address> list = gc.getFromLocation(Double.parseDouble(latStr), Double.parseDouble(longStr), 1);
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				String cityName = address.getLocality();
				// A null or empty locality leaves locationDesc null. The HTTP fallback runs only
				// on an empty result list or an exception.
				if (cityName != null && cityName.length() > 0) {
					locationDesc = cityName.substring(0, cityName.length() - 1) + "&" + address.getAddressLine(1)
							+ address.getThoroughfare();
				}
			} else {
				locationDesc = getLocationDescByMapABC(latStr, longStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			locationDesc = getLocationDescByMapABC(latStr, longStr);
		}
		return locationDesc;
	}

	/**
	 * Sends a POSDES GET with longitude as x1 and latitude as y1 and decodes the body as GBK. The
	 * HTTP status is not checked, and the method returns null when the body is empty or the
	 * request fails.
	 */
	private static String getLocationDescByMapABC(String latStr, String longStr) {
		StringBuilder url = new StringBuilder(NetManager.MAPABC_INTERFACE_URL);
		url.append("?config=POSDES&x1=").append(longStr).append("&y1=").append(latStr).append("&a_k=")
				.append(NetManager.MAPABC_INTERFACE_URL_KEY);
		try {
			HttpClient client = NetManager.getHttpClient();
			HttpGet method = new HttpGet(url.toString());
			HttpResponse httpResponse = client.execute(method);
			HttpEntity entity = httpResponse.getEntity();
			String response = NetManager.convertStream2String(entity.getContent(), "GBK");
			if (!TextUtils.isEmpty(response)) {
				// The part before "&" is the literal region text when the reply contains it,
				// otherwise "out". The full reply follows unchanged.
				if (response.indexOf("香港") > -1) {
					return "香港&" + response;
				} else {
					return "out&" + response;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据基站信息，进行定位
	 * @param cellId 基站id
	 * @param lac 位置区域码
	 * @param mnc 网络码
	 * @return 位置信息
	 */
	public static LocationInfo getLocationByCell(int cellId, int lac, int mnc) {
		StringBuilder url = new StringBuilder(NetManager.MAPABC_INTERFACE_URL);
		url.append("?config=BSPS&mnc=").append(mnc).append("&lac=").append(lac)
				.append("&cellid=").append(cellId).append("&a_k=").append(NetManager.MAPABC_INTERFACE_URL_KEY);
		// "-1" marks a coordinate not yet seen in the reply, and both must be replaced before a
		// LocationInfo is built.
		String longitude = "-1", latitude = "-1"; //定义经度和纬度
		HttpClient client = NetManager.getHttpClient();
		HttpGet method = new HttpGet(url.toString());
		try {
			HttpResponse httpResponse = client.execute(method);
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			XmlPullParser parser = Xml.newPullParser(); //XML解析器
			parser.setInput(is, "GBK");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// cenx carries the longitude and ceny the latitude.
					if ("cenx".equals(parser.getName())) {
						longitude = parser.nextText();
					} else if ("ceny".equals(parser.getName())) {
						latitude = parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}
			
			// If either tag is absent, for example when only cenx appears, this falls through to
			// return null. A reply holding the literal "-1" is treated the same way.
			if(!longitude.equals("-1") && !latitude.equals("-1")) {
				return new LocationInfo(longitude, latitude, "cell");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Asks Geocoder for one match. An empty result or an IOException falls back to the GOC HTTP
	 * query, and other exceptions are not caught here.
	 */
	public static LocationInfo getFromLocationName(Context context, String addressName) {
		Geocoder gc = new Geocoder(context);
		LocationInfo location = null;
		try {
			List<Address> list = gc.getFromLocationName(addressName, 1);
			if (list != null && list.size() > 0) {
				Address address = list.get(0);
				location = new LocationInfo();
				// The doubles become strings by concatenation, so 39.9 becomes "39.9".
				location.setLatitude(address.getLatitude() + "");
				location.setLongitude(address.getLongitude() + "");
			} else {
				location = getFromLocationNameByMapABC(addressName);
			}
		} catch (IOException e) {
			location = getFromLocationNameByMapABC(addressName);
		}
		return location;
	}

	/**
	 * URL-encodes the address as GBK and reads x and y from the reply the same way
	 * parseCorrectCoordsFromMapABC does. It returns null on any exception.
	 */
	private static LocationInfo getFromLocationNameByMapABC(String addressName) {
		StringBuilder url = new StringBuilder(NetManager.MAPABC_INTERFACE_URL);
		try {
			url.append("?config=GOC&address=").append(URLEncoder.encode(addressName, "GBK")).append("&a_k=")
					.append(NetManager.MAPABC_INTERFACE_URL_KEY);
			HttpClient client = NetManager.getHttpClient();
			HttpGet method = new HttpGet(url.toString());
			HttpResponse httpResponse = client.execute(method);
			HttpEntity entity = httpResponse.getEntity();
			String response = EntityUtils.toString(entity);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(response));
			int event = parser.getEventType();
			LocationInfo locationInfo = new LocationInfo();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("x".equals(parser.getName())) {
						locationInfo.setLongitude(parser.nextText());
					} else if ("y".equals(parser.getName())) {
						locationInfo.setLatitude(parser.nextText());
					}
					break;
				}
				event = parser.next();
			}
			// This is returned even when no x or y tag appeared, so a non-null result does not
			// guarantee coordinates.
			return locationInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Converts microdegrees back to degrees, so a latitudeE6 of 39904200 gives 39.9042.
	 */
	public static Location getLocation(GeoPoint p) {
		Location result = new Location("");
		result.setLatitude(p.getLatitudeE6()/1E6);
		result.setLongitude(p.getLongitudeE6()/1E6);
		return result;
	}

	public static GeoPoint getGeoPointFromLatLng(double lat, double lng) {
		// The int cast truncates toward zero instead of rounding, so a product of 39904199.9999
		// becomes 39904199.
		return new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
	}

	public static GeoPoint getGeoPoint(Location location) {
		// Uses the same scaling as getGeoPointFromLatLng, applied to the Location's fields.
		return new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
	}

	/**
	 * 获取当前位置信息，先调用谷歌地图，失败时再调用getLocationDesc
	 * @param latStr 纬度
	 * @param longStr 经度
	 */
	public static String getAddressDescription(Context context,String latStr, String longStr) {
		// Kept when neither the service nor the getLocationDesc fallback finds the place.
		String description = "无法确定当前位置信息";
		try {
			HttpClient client = NetManager.getHttpClient();
			// Requests a one-line CSV reply for the query "lat,lng".
			StringBuilder url = new StringBuilder("http://ditu.google.cn/maps/geo?");
			url.append("output=csv");
			url.append("&key=abcdef");
			url.append("&q=");
			url.append(latStr);
			url.append(",");
			url.append(longStr);
			HttpGet method = new HttpGet(url.toString());
			HttpResponse httpResponse = client.execute(method);
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			// readLine returns null on an empty body. The split then throws, and the catch
			// switches to the getLocationDesc fallback.
			String str = bufferedReader.readLine();
			String[] arrayStr = str.split(",");
			// Only a line with exactly three comma-separated fields is used. Any other count keeps
			// the default text without trying the fallback.
			if (arrayStr != null && arrayStr.length == 3) {
				// The first field is the status, and anything other than "200" switches to
				// getLocationDesc, which may in turn reach the POSDES query.
				if (!"200".equals(arrayStr[0])) {
					description = getLocationDesc(context, latStr, longStr, description);
				} else {
					// On status 200 the third field, with its quotes removed, follows the literal
					// prefix and "&". For example, 200,8,"Some Road" ends in Some Road.
					description = "香港&"+arrayStr[2].replace("\"", "");
				}
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			description = getLocationDesc(context, latStr, longStr, description);
		}
		return description;
	}

	/** getLocationDesc, or the given fallback when it finds nothing. */
	private static String getLocationDesc(Context context, String latStr, String longStr, String fallback) {
		// Delegates to the public three-argument overload, whose null result means that both
		// Geocoder and the HTTP query found nothing.
		String desc = getLocationDesc(context, latStr, longStr);
		return desc == null ? fallback : desc;
	}

}
