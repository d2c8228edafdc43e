/*
 * Builds the XML request envelope sent by the client. createXML wraps a message name and a map of
 * fields in a fixed Request structure and returns it as a string. The rest of the class only holds
 * string constants. Each call uses a fresh serializer and writer, so nothing is kept between
 * calls.
 */
package com.solvivo.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class XMLManager {

	/**
	 * Element names. createXML writes Request, MessageName, Sid, Message and Client as the fixed
	 * frame; the other names become child elements of Client when callers use them as map keys.
	 */
	public static final String TAG_ROOT = "Request";
	public static final String TAG_MESSAGE_NAME = "MessageName";
	public static final String TAG_SID = "Sid";
	public static final String TAG_MESSAGE = "Message";
	public static final String TAG_CLIENT = "Client";
	public static final String TAG_HOUSE_ID = "Houseid";
	public static final String TAG_PROJECT_ID = "Newcode";
	public static final String TAG_PROJECT_CODES = "Projectcodes";
	public static final String TAG_SEARCH_TYPE = "Searchtype";
	public static final String TAG_PROJCODES = "Projcodes";
	public static final String TAG_PAGE_SIZE = "Pagesize";
	public static final String TAG_PAGE = "Page";
	public static final String TAG_ORDERBY = "Orderby";
	public static final String TAG_PRICEMIN = "Pricemin";
	public static final String TAG_PRICEMAX = "Pricemax ";
	public static final String TAG_HOUSE_TYPE = "Housetype";
	public static final String TAG_IMAGE_TYPE = "Imgtype";
	public static final String TAG_IMAGE_SUBTYPE = "Imgtype2";
	public static final String TAG_KEYWORD = "Keyword";
	public static final String TAG_DISTRICT = "District";
	public static final String TAG_COMAREA = "Comarea";
	public static final String TAG_CITY = "City";
	public static final String TAG_X1 = "X1";
	public static final String TAG_X2 = "X2";
	public static final String TAG_Y1 = "Y1";
	public static final String TAG_Y2 = "Y2";
	public static final String TAG_PURPOSE = "Purpose";

	/**
	 * Plain string values. createXML does not read them itself and writes whatever messageName
	 * string the caller passes.
	 */
	public static final String MESSAGE_SECONDHAND_DETAIL = "esfinfo";
	public static final String MESSAGE_RENT_DETAIL = "zfinfo";
	public static final String MESSAGE_PROJECT_PICTURE = "lppic";
	public static final String MESSAGE_SECONDHAND_LIST = "esflist";
	public static final String MESSAGE_RENT_LIST = "zflist";
	public static final String MESSAGE_PRICE_PICTURE = "zst";
	
	public static final String MESSAGE_PROJECT_DETAIL = "lpcontent";
	public static final String MESSAGE_PROJECT_AROUND = "solplist";

	public static final String MESSAGE_DISTANCE = "distance";
	
	public static final String HOUSE_MESSAGE_LIST = "houseMessageList";
	public static final String HOUSE_MESSAGE_DELETE_DETAIL = "deleteHouseMessage";
	public static final String HOUSE_MESSAGE_DETAIL = "houseMessageDetail";

	public static final String MESSAGE_OWNERDELEGATE_LIST = "delegateList";
	public static final String MESSAGE_OWNERDELEGATE_DEAL = "dealDelegate";
	public static final String MESSAGE_OWNERDELEGATE_DETAIL = "delegateDetail";
	public static final String MESSAGE_SEARCHPRONAME = "searchProName";
	public static final String MESSAGE_HOUSETEMPLATE = "housetemplete";
	public static final String MESSAGE_HOUSE_INPUT = "houseinput";
	public static final String MESSAGE_HOUSE_UPDAET = "housemodify";
	public static final String MESSAGE_GETHOUSEINFO = "getHouseInfo";
	
	
	
	public static final String MESSAGE_ESF_PERSON_INPUT = "esfPersonInput";//二手房个人
	public static final String MESSAGE_ESF_PERSON_VERIFY = "esfPersonVerify";
	public static final String MESSAGE_ESF_PERSON_LIST = "esfPersonList";
	public static final String MESSAGE_ESF_PERSON_DELETE = "esfPersonDel";
	
	public static final String MESSAGE_RENT_PERSON_INPUT = "zfPersonInput";//租房个人
	public static final String MESSAGE_RENT_PERSON_VERIFY = "zfPersonVerify";
	public static final String MESSAGE_RENT_PERSON_LIST = "zfPersonList";
	public static final String MESSAGE_RENT_PERSON_DELETE = "zfPersonDel";
	
	public static final String MESSAGE_AGENT_LIST = "aghouselist";
	public static final String MESSAGE_AGENT_LIST_REFRESH = "houserefresh";

	/**
	 * 生成xml请求(创建客户端xml)
	 * 
	 * @param messageName
	 *            消息名
	 * @param pairs
	 *            请求内容
	 */
	public static final String createXML(String messageName,
			Map<String, String> pairs) {
		// If either argument is null, the call returns null before any XML is written; an empty
		// map is accepted and gives an empty Client element.
		if (messageName == null || pairs == null) {
			return null;
		}
		String result = null;
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();
		try {
			xmlSerializer.setOutput(stringWriter);
			// Declares UTF-8 in the XML prolog and leaves out the standalone attribute, because
			// null is passed for it.
			xmlSerializer.startDocument("UTF-8", null);
			xmlSerializer.startTag("", TAG_ROOT);
			xmlSerializer.startTag("", TAG_MESSAGE_NAME);
			xmlSerializer.text(messageName);
			xmlSerializer.endTag("", TAG_MESSAGE_NAME);
			// Sid is opened and closed with no text, so every request carries an empty Sid
			// element.
			xmlSerializer.startTag("", TAG_SID);
			xmlSerializer.endTag("", TAG_SID);
			xmlSerializer.startTag("", TAG_MESSAGE);
			xmlSerializer.startTag("", TAG_CLIENT);
			// Each entry becomes one element named by its key, with its value as text, in the
			// map's iteration order. A LinkedHashMap keeps insertion order, but a HashMap promises
			// none. For example, {Page=1, Pagesize=20} gives <Page>1</Page><Pagesize>20</Pagesize>
			// inside Client.
			Set<Entry<String, String>> set = pairs.entrySet();
			Iterator<Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				xmlSerializer.startTag("", key);
				// text escapes markup characters such as < and & in the value, so the value is
				// written as literal text.
				xmlSerializer.text(value);
				xmlSerializer.endTag("", key);
			}
			// Tags close in the reverse order of opening: Client, then Message, then Request.
			xmlSerializer.endTag("", TAG_CLIENT);
			xmlSerializer.endTag("", TAG_MESSAGE);
			xmlSerializer.endTag("", TAG_ROOT);
			xmlSerializer.endDocument();
			// result is set only after endDocument succeeds, so any caught serializer exception
			// leaves it null and the method returns null.
			result = stringWriter.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
