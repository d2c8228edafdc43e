/*
 * Turns house listing XML into lists of HouseInfo records and reads replies that carry a result
 * and a message. getHousesInfo picks the second-hand or the rental parser by type. Both stream the
 * text with a pull parser: they open a record at a wrapper start tag, fill its fields from
 * matching child tags, and append it when the wrapper closes. Each parser has its own tag
 * spellings for the same HouseInfo fields. parse is a shorter reader that keeps only result and
 * message.
 */
package com.solvivo.parser.house;

import android.text.TextUtils;
import android.util.Xml;

import com.solvivo.app.hk.IGUtil;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.ResponseResult;
import com.solvivo.util.common.UIUtils;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XMLParser {

	/**
	 * 获取所有的房源信息
	 * 
	 * @param xml
	 * @param currentType
	 *            "cs" 为二手房, 其他为租房
	 */
	public static ArrayList<HouseInfo> getHousesInfo(String xml,
			String currentType) throws Exception {
		// Only the exact string "cs" selects the second-hand parser; null or any other value, "CS"
		// included, goes to the rental parser.
		if ("cs".equals(currentType))
			return getESFHousesInfo(xml);
		else
			return getRentHousesInfo(xml);
	}

	/**
	 * 解析二手房房源信息
	 */
	public static ArrayList<HouseInfo> getESFHousesInfo(String xml)
			throws Exception {
		ArrayList<HouseInfo> lst = null;
		HouseInfo info = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Malformed input throws from the parser, and nothing here catches it, so the exception
		// reaches the caller.
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created on the first event, which the parser reports before any
				// other, so a document with no houseinfo elements returns an empty list rather
				// than null.
				lst = new ArrayList<HouseInfo>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("houseinfo".equalsIgnoreCase(name)) {
					// If a second houseinfo starts before the first one closes, it replaces the
					// open record, and that earlier record is never added.
					info = new HouseInfo();
				}
				// Field tags outside a houseinfo element are ignored because info is null there;
				// tag names match ignoring case.
				if (info != null) {
					if ("contractperson".equalsIgnoreCase(name)) {
						info.setContractperson(parser.nextText());
					} else if ("mobilecode".equalsIgnoreCase(name)) {
						info.setMobilecode(parser.nextText());
					} else if ("houseid".equalsIgnoreCase(name)) {
						info.setHouseid(parser.nextText());
					} else if ("registdate".equalsIgnoreCase(name)) {
						info.setRegistdate(parser.nextText());
					} else if ("title".equalsIgnoreCase(name)) {
						info.setTitle(parser.nextText());
					} else if ("projname".equalsIgnoreCase(name)) {
						info.setProjname(parser.nextText());
					} else if ("projcode".equalsIgnoreCase(name)) {
						info.setNewcode(parser.nextText());
					} else if ("address".equalsIgnoreCase(name)) {
						info.setAddress(parser.nextText());
					} else if ("city".equalsIgnoreCase(name)) {
						info.setCity(parser.nextText());
					} else if ("price".equalsIgnoreCase(name)) {
						info.setPrice(parser.nextText());
					} else if ("room".equalsIgnoreCase(name)) {
						info.setRoom(parser.nextText());
					} else if ("hall".equalsIgnoreCase(name)) {
						info.setHall(parser.nextText());
					} else if ("toilet".equalsIgnoreCase(name)) {
						info.setToilet(parser.nextText());
					} else if ("floor".equalsIgnoreCase(name)) {
						info.setFloor(parser.nextText());
					} else if ("totalfloor".equalsIgnoreCase(name)) {
						info.setAllfloor(parser.nextText());
					} else if ("buildarea".equalsIgnoreCase(name)) {
						info.setBuildarea(parser.nextText());
					} else if ("purpose".equalsIgnoreCase(name)) {
						info.setPurpose(parser.nextText());
					} else if ("checked".equalsIgnoreCase(name)) {
						info.setChecked(parser.nextText());
					}
					else if ("huxingimg".equalsIgnoreCase(name)) {
						info.setImage2(parser.nextText());
					} else if ("shineiimg".equalsIgnoreCase(name)) {
						// The value holds entries separated by semicolons, and the first
						// comma-separated part of each entry is kept, so "a.jpg,1;b.jpg,2" yields
						// [a.jpg, b.jpg]. When IGUtil.isNull accepts the value, image1 is left
						// unset.
						String strImg=parser.nextText();
						if(!IGUtil.isNull(strImg)){
							ArrayList<String> arrImgs=new ArrayList<String>();
							String[] imgs= strImg.split(";");
							for (String strImgpath : imgs) {
								arrImgs.add(strImgpath.split(",")[0]);
							}
							info.setImage1(arrImgs);
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Closing the wrapper is the only place where a record joins the list. info is
				// then cleared, so field tags are ignored until the next houseinfo starts.
				if ("houseinfo".equalsIgnoreCase(parser.getName())) {
					lst.add(info);
					info = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return lst;

	}

	/**
	 * 解析租房房源信息
	 */
	public static ArrayList<HouseInfo> getRentHousesInfo(String xml)
			throws Exception {
		ArrayList<HouseInfo> lst = null;
		HouseInfo entity = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				lst = new ArrayList<HouseInfo>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Rental records are wrapped in houselist elements. Several tag spellings differ
				// from the second-hand parser: buildingarea, totlefloor and contactperson feed the
				// same setters as buildarea, totalfloor and contractperson.
				if ("houselist".equalsIgnoreCase(name)) {
					entity = new HouseInfo();
				}
				if (entity != null) {
					if ("city".equalsIgnoreCase(name)) {
						entity.setCity(parser.nextText());
					} else if ("houseid".equalsIgnoreCase(name)) {
						entity.setHouseid(parser.nextText());
					} else if ("projcode".equalsIgnoreCase(name)) {
						entity.setNewcode(parser.nextText());
					} else if ("projname".equalsIgnoreCase(name)) {
						entity.setProjname(parser.nextText());
					} else if ("address".equalsIgnoreCase(name)) {
						entity.setAddress(parser.nextText());
					} else if ("purpose".equalsIgnoreCase(name)) {
						entity.setPurpose(parser.nextText());
					} else if ("price".equalsIgnoreCase(name)) {
						entity.setPrice(parser.nextText());
					} else if ("buildingarea".equalsIgnoreCase(name)) {
						entity.setBuildarea(parser.nextText());
					} else if ("room".equalsIgnoreCase(name)) {
						entity.setRoom(parser.nextText());
					} else if ("hall".equalsIgnoreCase(name)) {
						entity.setHall(parser.nextText());
					} else if ("Toilet".equalsIgnoreCase(name)) {
						entity.setToilet(parser.nextText());
					} else if ("floor".equalsIgnoreCase(name)) {
						entity.setFloor(parser.nextText());
					} else if ("totlefloor".equalsIgnoreCase(name)) {
						entity.setAllfloor(parser.nextText());
					} else if ("title".equalsIgnoreCase(name)) {
						entity.setTitle(parser.nextText());
					} else if ("contactperson".equalsIgnoreCase(name)) {
						entity.setContractperson(parser.nextText());
					} else if ("mobilecode".equalsIgnoreCase(name)) {
						entity.setMobilecode(parser.nextText());
					} else if ("registdate".equalsIgnoreCase(name)) {
						entity.setRegistdate(parser.nextText());
					}else if ("huxingimg".equalsIgnoreCase(name)) {
						entity.setImage2(parser.nextText());
					}
					else if ("shineiimg".equalsIgnoreCase(name)) {
						// Same split as in getESFHousesInfo: each semicolon entry keeps only the
						// part before its first comma.
						String strImg=parser.nextText();
						if(!IGUtil.isNull(strImg)){
							ArrayList<String> arrImgs=new ArrayList<String>();
							String[] imgs= strImg.split(";");
							for (String strImgpath : imgs) {
								arrImgs.add(strImgpath.split(",")[0]);
							}
							entity.setImage1(arrImgs);
						}
					}
					else if ("checked".equalsIgnoreCase(name)) {
						entity.setChecked(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("houselist".equalsIgnoreCase(parser.getName())) {
					// Only a closing houselist appends the record. entity is reset so that tags
					// between records cannot change it.
					lst.add(entity);
					entity = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return lst;
	}
	 /**
	  * Reads only result and message, matched case-sensitively at any depth, and does no logging.
	  * Null or empty content gives null, and a repeated tag overwrites the earlier value.
	  */
	 public static ResponseResult parse(String content)
			    throws Exception {
			 XmlPullParser parser = Xml.newPullParser();
			 ResponseResult result = null;
			 if (TextUtils.isEmpty(content)) {
			    return null;
			  } else {
			     content = UIUtils.replaceCDATA(content);
			     parser.setInput(new StringReader(content));
			     } 
			       int eventType = parser.getEventType();
			       result = new ResponseResult();
			      while (eventType != XmlPullParser.END_DOCUMENT) {
			      switch (eventType) {
			       case XmlPullParser.START_TAG:
			         String nodeName = parser.getName();
			        	 if (nodeName.equals("result")) {
			          result.setResult(parser.nextText());
			         } else if (nodeName.equals("message")) {
			          result.setMessage(parser.nextText());
			        	 }
			         break;
				   }
				         eventType = parser.next();
				        } 
				        return result;
				        }
}
