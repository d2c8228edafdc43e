/*
 * Turns XML response strings into entity objects with Android's XmlPullParser. Every method is
 * static and creates its own parser. Most of them lowercase the whole input first, and most of
 * those also remove the CDATA markers. Each then walks the events: a start tag with a record name
 * opens a new entity, later field tags fill it through nextText(), and in the list methods the
 * matching end tag appends it to the list. Several methods return null when the status element is
 * not "100"; others store the status for the caller. The last method reads its input by string
 * replacement instead of parsing.
 */
package com.solvivo.parser;

import android.util.Xml;

import com.solvivo.entity.house.HouseFocus;
import com.solvivo.org.entity.BargainInfo;
import com.solvivo.org.entity.BargainsInfo;
import com.solvivo.org.entity.HouseInfo;
import com.solvivo.org.entity.HouseInfoInputResult;
import com.solvivo.org.entity.HouseTemplate;
import com.solvivo.org.entity.OwnerDelegate;
import com.solvivo.org.entity.OwnerDelegateDetail;
import com.solvivo.org.entity.OwnerDelegateListInfo;
import com.solvivo.org.entity.QueryResult;
import com.solvivo.org.entity.ResponseResult;
import com.solvivo.org.entity.SearchListData;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.UtilLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析器服务业务类 根据返回的xml内容 来返回实体类 包括列表查询类
 */
public class XmlParserService {
	/**
	 * Status text compared against the result or return_result element. In the methods that check
	 * it, a different value makes them return null instead of a partly filled entity.
	 */
	public static final String SUCCESS_CODE = "100";

	/**
	 * Every method keeps its parser and partial results in local variables, so no state carries
	 * over from one call to the next.
	 */
	public XmlParserService() {

	}

	/**
	 * 根据xml字符串获取房屋模版列表信息 返回房屋模版查询结果
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static QueryResult<HouseTemplate> parserHouseTemplate(String xml)
			throws Exception {
		// Logged before any change, so the log shows the original case and CDATA markers.
		UtilLog.d("xml==========", xml);
		QueryResult<HouseTemplate> queryResult = null;
		HouseTemplate template = null;
		ArrayList<HouseTemplate> arrayList = null;

		// Each call builds its own parser; none is shared between methods or calls.
		XmlPullParser pull = Xml.newPullParser();
		try {

			// Lowercasing makes tag matching independent of the server's case, but every value
			// read afterwards, such as names and addresses, also comes back lowercase. Removing
			// the CDATA opener here and the closer below leaves the content as plain element text
			// for the parser.
			xml = xml.toLowerCase().replace("<![cdata[", "");
			xml.replaceAll("", "");
			xml = xml.replace("]]>", "");

			pull.setInput(new StringReader(xml));

			int event = pull.getEventType();
			// One event per pass. nextText() inside a branch also moves the parser onto that
			// element's END_TAG, so the pull.next() at the end of the pass continues after the
			// field instead of reading it twice.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event reported after setInput, so the result and
					// the list given to setList exist before any tag writes into them.
					queryResult = new QueryResult<HouseTemplate>();
					arrayList = new ArrayList<HouseTemplate>();
					queryResult.setList(arrayList);
					break;

				case XmlPullParser.START_TAG:
					String name = pull.getName();
					// A status other than "100" ends parsing at once, and the caller gets null
					// rather than the templates collected so far. If the element is absent, the
					// check never runs and the list is returned as parsed.
					if ("return_result".equalsIgnoreCase(name)) {

						String return_result = pull.nextText();
						if (!SUCCESS_CODE.equalsIgnoreCase(return_result)) {
							return null;
						}
					} else if ("allcount".equalsIgnoreCase(name)) {
						// Read wherever it appears, inside or outside a template element.
						queryResult.setAllcount(pull.nextText());
					} else if ("housetemplatelist".equalsIgnoreCase(name)) {
						// Opens a new record. Field tags seen while no record is open fail the
						// null check below and are ignored.
						template = new HouseTemplate();
					}
					// This check also runs for the tag that just opened the record. That name
					// matches no field name, so nothing is consumed by nextText() twice.
					if (template != null) {
						if ("templateid".equalsIgnoreCase(name)) {
							template.setTemplateid(pull.nextText());
						} else if ("templatename".equalsIgnoreCase(name)) {
							template.setTemplatename(pull.nextText());
						} else if ("projcode".equalsIgnoreCase(name)) {
							template.setProjcode(pull.nextText());
						} else if ("projname".equalsIgnoreCase(name)) {
							template.setProjname(pull.nextText());
						} else if ("purpose".equalsIgnoreCase(name)) {
							template.setPurpose(pull.nextText());
						} else if ("address".equalsIgnoreCase(name)) {
							template.setAddress(pull.nextText());
						} else if ("comarea".equalsIgnoreCase(name)) {
							template.setComarea(pull.nextText());
						} else if ("district".equalsIgnoreCase(name)) {
							template.setDistrict(pull.nextText());
						} else if ("inserttime".equalsIgnoreCase(name)) {
							template.setInserttime(pull.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// The exact comparison works because the input was lowercased. Closing appends
					// the record and clears template, so field tags between this close and the
					// next opener are dropped.
					if ("housetemplatelist".equals(pull.getName())) {
						if (template != null) {
							arrayList.add(template);
							template = null;
						}
					}
					break;
				default:
					break;
				}
				event = pull.next();

			}
		} catch (Exception e) {
			// Any parse error, including a malformed document, reaches the caller unchanged.
			throw e;
		}
		// Returned as collected when the document has no status element.
		return queryResult;
	}

	/**
	 * 根据xml字符串获取房子详细信息 返回房屋实体类
	 * 
	 * @param houseDetail
	 * @throws Exception
	 */
	public static HouseInfo parserHouseDetail(String houseDetail)
			throws Exception {
		UtilLog.e("solvivo", "detail==" + houseDetail);
		HouseInfo hi = null;
		// URLs from all image elements collect here over the whole document. They are attached to
		// hi only after parsing ends.
		ArrayList<String> imageList = new ArrayList<String>();
		XmlPullParser pull = Xml.newPullParser();
		// Same lowercasing as in parserHouseTemplate. The CDATA markers, which lowercasing breaks,
		// are given back their case, so a description with "&" or "<" in one stays text.
		houseDetail = houseDetail.toLowerCase().replace("<![cdata[", "<![CDATA[");
		try {
			pull.setInput(new StringReader(houseDetail));// 将字符解析器交给pull
			int event = pull.getEventType(); // 取得事件类型
			while (event != XmlPullParser.END_DOCUMENT) {// 一直解析到文档结束为止
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					// There is no closing step. The record opened here is filled until the
					// document ends, and a second houseinfo start tag would replace it.
					if ("houseinfo".equals(name)) {// 判断当前是否为houseinfo开始节点
						hi = new HouseInfo();
					} else if ("result".equals(name)) {
						// The status is checked when its element is reached. If it comes after the
						// houseinfo fields and is not "100", the filled record is dropped and null
						// is returned.
						String response_result = pull.nextText();
						if (!response_result.equals(SUCCESS_CODE)) {
							return null;
						}
					}
					if (hi != null) {

						// 判断开始标签元素是否是agentid
						if ("agentid".equals(name)) {
							hi.setAgentid(pull.nextText());
						} else if ("houseid".equals(name)) {

							hi.setHouseid(pull.nextText());
						} else if ("projcode".equals(name)) {
							// projcode fills the newcode property; the property names do not
							// always follow the tags.
							hi.setNewcode(pull.nextText());
						} else if ("projname".equals(name)) {
							hi.setProjname(pull.nextText());
						} else if ("purpose".equals(name)) {

							hi.setPurpose(pull.nextText());
						} else if ("address".equals(name)) {

							hi.setAddress(pull.nextText());
						} else if ("price".equals(name)) {

							hi.setPrice(pull.nextText());
						} else if ("pricetype".equals(name)) {
							hi.setPriceType(pull.nextText());
						} else if ("rentprice".equals(name)) {

							hi.setRentPrice(pull.nextText());
						} else if ("rentpricetype".equals(name)) {
							hi.setRentPriceType(pull.nextText());
						} else if ("livearea".equals(name)) {
							hi.setLivearea(pull.nextText());
						} else if ("buildingarea".equals(name)) {
							hi.setBuildarea(pull.nextText());
						} else if ("registdate".equals(name)) {

							hi.setRegistdate(pull.nextText());
						} else if ("boardtitle".equals(name)) {
							hi.setTitle(pull.nextText());
						} else if ("room".equals(name)) {
							hi.setRoom(pull.nextText());
						} else if ("hall".equals(name)) {
							hi.setHall(pull.nextText());
						} else if ("toilet".equals(name)) {
							hi.setToilet(pull.nextText());
						} else if ("floortype".equals(name)) {
							hi.setFloor(pull.nextText());
						} else if ("forward".equals(name)) {
							hi.setFoward(pull.nextText());
						} else if ("baseservice".equals(name)) {
							hi.setBaseservice(pull.nextText());
							// Only a value that is exactly "," becomes empty. A value such as ",x"
							// keeps its text because its length is 2.
							if (hi.getBaseservice().startsWith(",") && hi.getBaseservice().length() == 1)
								hi.setBaseservice("");
						} else if ("tafficinfo".equals(name)) {
							hi.setTafficInfo(pull.nextText());
						} else if ("boardcontent".equals(name)) {
							// Only the description is trimmed; other values keep their surrounding
							// whitespace.
							hi.setDesc(pull.nextText().trim());
						} else if ("agentcard".equals(name)) {
							hi.setAgentCard(pull.nextText());
						} else if ("companycard".equals(name)) {
							hi.setCompanyCard(pull.nextText());
						} else if ("localtelephone".equals(name)) {
							// localtelephone fills mobilecode, and agentname below fills
							// contractperson.
							hi.setMobilecode(pull.nextText());
						} else if ("chinatelephone".equals(name)) {
							hi.setChinaTelephone(pull.nextText());
						} else if ("agentname".equals(name)) {
							hi.setContractperson(pull.nextText());
						} else if ("agentphotourl".equals(name)) {
							hi.setAgentPhotoUrl(pull.nextText());
						} else if ("coordx".equals(name)) {
							hi.setCoordx(pull.nextText());
						} else if ("coordy".equals(name)) {
							hi.setCoordy(pull.nextText());
						} else if ("subwayinfo".equals(name)) {
							hi.setSubwayInfo(pull.nextText());
						} else if ("image1".equals(name)) {
							// The value is a comma-separated list whose items may carry a "~"
							// suffix; only the part before the first "~" is kept. For
							// "a.jpg~1,b.jpg", the list gains "a.jpg" and then "b.jpg".
							String images = pull.nextText();
							if (!Common.isNullOrEmpty(images)) {
								String[] image1 = images.split(",");
								for (String image2 : image1) {
									UtilLog.e("url", "img1=" + image2.split("~")[0]);
									imageList.add(image2.split("~")[0]);
								}
							}
						}

						else if ("image3".equals(name)) {
							// This branch is tested before image2, but that has no effect on the
							// result: URLs are appended in the order their elements appear in the
							// document.
							String images = pull.nextText();
							if (!Common.isNullOrEmpty(images)) {
								String[] image1 = images.split(",");
								for (String image2 : image1) {
									UtilLog.e("url", "img3=" + image2.split("~")[0]);
									imageList.add(image2.split("~")[0]);
								}
							}
						} else if ("image2".equals(name)) {
							String images = pull.nextText();
							if (!Common.isNullOrEmpty(images)) {
								String[] image1 = images.split(",");
								for (String image2 : image1) {
									UtilLog.e("url", "img2=" + image2.split("~")[0]);
									imageList.add(image2.split("~")[0]);
								}
							}
						}
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = pull.next(); // 进入下一个元素并触发相应事件

			}
		} catch (Exception e) {
			throw e;
		}

		// 已填充的imageurls加到hi中
		if (imageList.size() > 0)
			hi.setImage1(imageList);
		// hi is null when no houseinfo element appeared. The image setter above runs only with a
		// non-empty imageList, and the list is filled only while hi exists, so that setter never
		// runs on null.
		return hi;
	}

	/**
	 * 根据xml字符串获取房子基本信息 返回房屋实体类
	 * 
	 * @param houseDetail
	 * @throws Exception
	 */
	public static HouseInfo parseHouseInfo(String houseDetail) throws Exception {
		HouseInfo hi = null;
		XmlPullParser pull = Xml.newPullParser();
		// Lowercases and strips both CDATA markers like parserHouseTemplate, whereas
		// parserHouseDetail keeps the markers.
		houseDetail = houseDetail.toLowerCase().replace("<![cdata[", "")
				.replace("]]>", "");
		try {
			pull.setInput(new StringReader(houseDetail));// 将字符解析器交给pull
			int event = pull.getEventType(); // 取得事件类型
			while (event != XmlPullParser.END_DOCUMENT) {// 一直解析到文档结束为止
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					// The status test and the record opener are separate ifs. Neither tag name is
					// also a field name, so at most one of them acts on a given tag.
					if ("result".equalsIgnoreCase(name)) {
						String response_result = pull.nextText();
						if (!response_result.equalsIgnoreCase(SUCCESS_CODE)) {
							return null;
						}
					}
					if ("houseinfo".equalsIgnoreCase(name)) {
						hi = new HouseInfo();
					}
					if (hi != null) {
						// Mapping differs from the tag names: projcode fills newcode, buildingarea
						// fills buildarea and totalfloor fills allfloor.
						if ("houseid".equalsIgnoreCase(name)) {
							hi.setHouseid(pull.nextText());
						} else if ("projcode".equalsIgnoreCase(name)) {
							hi.setNewcode(pull.nextText());
						} else if ("projname".equalsIgnoreCase(name)) {
							hi.setProjname(pull.nextText());
						} else if ("purpose".equalsIgnoreCase(name)) {
							hi.setPurpose(pull.nextText());
						} else if ("price".equalsIgnoreCase(name)) {
							hi.setPrice(pull.nextText());
						} else if ("pricetype".equalsIgnoreCase(name)) {
							hi.setPriceType(pull.nextText());
						} else if ("buildingarea".equalsIgnoreCase(name)) {
							hi.setBuildarea(pull.nextText());
						} else if ("room".equalsIgnoreCase(name)) {
							hi.setRoom(pull.nextText());
						} else if ("hall".equalsIgnoreCase(name)) {
							hi.setHall(pull.nextText());
						} else if ("registdate".equalsIgnoreCase(name)) {
							hi.setRegistdate(pull.nextText());
						} else if ("isrefresh".equalsIgnoreCase(name)) {
							hi.setIsrefresh(pull.nextText());
						} else if ("floor".equalsIgnoreCase(name)) {
							hi.setFloor(pull.nextText());
						} else if ("totalfloor".equalsIgnoreCase(name)) {
							hi.setAllfloor(pull.nextText());
						} else if ("leasestyle".equalsIgnoreCase(name)) {
							hi.setLeasestyle(pull.nextText());
						} else if ("registdate".equalsIgnoreCase(name)) {
							hi.setRegistdate(pull.nextText());
						} else if ("inserttime".equalsIgnoreCase(name)) {
							hi.setInserttime(pull.nextText());
						} else if ("address".equalsIgnoreCase(name)) {
							hi.setAddress(pull.nextText());
						} else if ("boardtitle".equalsIgnoreCase(name)) {
							hi.setTitle(pull.nextText());
						} else if ("houseimagecount".equalsIgnoreCase(name)) {
							hi.setHouseimagecount(pull.nextText());
						} else if ("kitchen".equalsIgnoreCase(name)) {
							hi.setKitchen(pull.nextText());
						}

						else if ("balcony".equalsIgnoreCase(name)) {
							hi.setBalcony(pull.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = pull.next(); // 进入下一个元素并触发相应事件

			}
		} catch (Exception e) {
			throw e;
		}
		// Null when no houseinfo element was seen before the document ended.
		return hi;
	}

	/**
	 * 根据xml字符串获取房子列表信息 返回房屋实体类列表
	 * 
	 * @param housesInfo
	 * @throws Exception
	 */
	public static QueryResult<HouseInfo> parseHousesInfo(String housesInfo)
			throws Exception {
		HouseInfo hi = null;

		QueryResult<HouseInfo> queryResult = null;
		ArrayList<HouseInfo> arrayList = null;

		XmlPullParser pull = Xml.newPullParser();
		try {
			// This method neither lowercases nor strips CDATA markers, so tag matching relies on
			// equalsIgnoreCase, and values keep their original case.
			pull.setInput(new StringReader(housesInfo));// 将字符解析器交给pull
			int event = pull.getEventType(); // 取得事件类型
			while (event != XmlPullParser.END_DOCUMENT) {// 一直解析到文档结束为止
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					queryResult = new QueryResult<HouseInfo>();
					arrayList = new ArrayList<HouseInfo>();
					queryResult.setList(arrayList);
					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					if ("return_result".equalsIgnoreCase(name)) {

						String return_result = pull.nextText();
						// The status is stored, not checked, so a failing code still yields a
						// result object; callers must read its code.
						queryResult.setCode(return_result);
					} else if ("return_msg".equalsIgnoreCase(name)) {
						queryResult.setMessage(pull.nextText());
					} else if ("count".equalsIgnoreCase(name)
							|| "allcount".equalsIgnoreCase(name)) {

						// Either count or allcount fills allcount. If both appear, the later one
						// wins.
						queryResult.setAllcount(pull.nextText());
					} else if ("houselist".equalsIgnoreCase(name)
							|| "houseinfo".equalsIgnoreCase(name)) {
						// Both tag names open a record, and opening one replaces any record still
						// open.
						hi = new HouseInfo();
					}

					if (hi != null) {

						if ("houseid".equalsIgnoreCase(name)) {
							hi.setHouseid(pull.nextText());
						} else if ("projcode".equalsIgnoreCase(name)) {
							hi.setNewcode(pull.nextText());
						} else if ("projname".equalsIgnoreCase(name)) {
							hi.setProjname(pull.nextText());
						} else if ("projenname".equalsIgnoreCase(name)
								|| "projename".equalsIgnoreCase(name)) {
							// Both spellings of the tag fill the same property.
							hi.setProjenname(pull.nextText());
						} else if ("address".equalsIgnoreCase(name)) {
							hi.setAddress(pull.nextText());
						}

						else if ("purpose".equalsIgnoreCase(name)) {
							hi.setPurpose(pull.nextText());
						}

						else if ("price".equalsIgnoreCase(name)) {
							hi.setPrice(pull.nextText());
						} else if ("pricetype".equalsIgnoreCase(name)) {
							hi.setPriceType(pull.nextText());
						} else if ("rentprice".equalsIgnoreCase(name)) {
							hi.setRentPrice(pull.nextText());
						} else if ("rentpricetype".equalsIgnoreCase(name)) {
							hi.setRentPriceType(pull.nextText());
						} else if ("buildingarea".equalsIgnoreCase(name)) {
							hi.setBuildarea(pull.nextText());
						} else if ("buildarea".equalsIgnoreCase(name)) {
							// buildingarea and buildarea fill the same property; within one record
							// the later tag wins.
							hi.setBuildarea(pull.nextText());
						} else if ("livearea".equalsIgnoreCase(name)) {
							hi.setLivearea(pull.nextText());
						} else if ("room".equalsIgnoreCase(name)) {
							hi.setRoom(pull.nextText());
						} else if ("hall".equalsIgnoreCase(name)) {
							hi.setHall(pull.nextText());
						} else if ("registdate".equalsIgnoreCase(name)) {
							hi.setRegistdate(pull.nextText());
						} else if ("isrefresh".equalsIgnoreCase(name)) {
							hi.setIsrefresh(pull.nextText());
						} else if ("floor".equalsIgnoreCase(name)) {
							hi.setFloor(pull.nextText());
						} else if ("totalfloor".equalsIgnoreCase(name)) {
							hi.setAllfloor(pull.nextText());
						} else if ("leasestyle".equalsIgnoreCase(name)) {
							hi.setLeasestyle(pull.nextText());
						} else if ("registdate".equalsIgnoreCase(name)) {
							hi.setRegistdate(pull.nextText());
						} else if ("inserttime".equalsIgnoreCase(name)) {
							hi.setInserttime(pull.nextText());
						} else if ("title".equalsIgnoreCase(name)
								|| "title".equalsIgnoreCase(name)) {
							hi.setTitle(pull.nextText());
						} else if ("titleimage".equalsIgnoreCase(name)) {
							hi.setTitleimage(pull.nextText());
						} else if ("agentcode".equalsIgnoreCase(name)) {
							// agentcode fills the agentid property.
							hi.setAgentid(pull.nextText());
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if (("houselist".equalsIgnoreCase(pull.getName())
							|| "houseinfo".equalsIgnoreCase(pull.getName())) && hi != null) {
						// If one of these tags nests inside the other, the inner close adds the
						// record and the outer close, with no record open, adds nothing.
						arrayList.add(hi);
						hi = null;

					}
					break;
				default:
					break;
				}
				event = pull.next(); // 进入下一个元素并触发相应事件

			}
		} catch (Exception e) {
			throw e;
		}
		// START_DOCUMENT is always the first event, so this is never null; a parse error throws
		// instead.
		return queryResult;
	}

	/**
	 * 根据录入房源信息的返回信息返回录入结果实体类
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static HouseInfoInputResult parserHouseInput(String xml)
			throws Exception {
		HouseInfoInputResult houseInfoInputResult = null;
		XmlPullParser pull = Xml.newPullParser();
		xml = xml.toLowerCase().replace("<![cdata[", "").replace("]]>", "");
		try {
			pull.setInput(new StringReader(xml));
			int event = pull.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// No break follows, so control falls into the START_TAG branch. getName()
					// returns null at START_DOCUMENT, so no tag matches on that pass.
					houseInfoInputResult = new HouseInfoInputResult();
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					if ("result".equalsIgnoreCase(name)) {

						// Stored rather than checked, so the method returns a non-null object even
						// for a failure code.
						String response_result = pull.nextText();
						houseInfoInputResult.setResponseCode(response_result);
					} else if ("houseid".equalsIgnoreCase(name)) {
						houseInfoInputResult.setHouseid(pull.nextText());
					} else if ("isrelease".equalsIgnoreCase(name)) {
						houseInfoInputResult.setIsrelease(pull.nextText());
					} else if ("message".equalsIgnoreCase(name)) {
						houseInfoInputResult.setMessage(pull.nextText());
					}
					break;
				}
				event = pull.next();
			}
		} catch (Exception e) {
			throw e;
		}
		return houseInfoInputResult;
	}

	/**
	 * 根据xml字符串获取返回结果实体类
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static ResponseResult parserResponseResult(String xml)
			throws Exception {
		ResponseResult responseResult = null;
		XmlPullParser pull = Xml.newPullParser();
		xml = xml.toLowerCase().replace("<![cdata[", "").replace("]]>", "");
		try {
			pull.setInput(new StringReader(xml));
			int event = pull.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					responseResult = new ResponseResult();
					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					// result结果
					if ("result".equalsIgnoreCase(name)
							|| "return_result".equalsIgnoreCase(name)) {

						// Both naming schemes are accepted, result with message and return_result
						// with return_msg, so one method reads either response shape.
						String result_result = pull.nextText();
						responseResult.setResult(result_result);
					} else if ("message".equalsIgnoreCase(name)
							|| "return_msg".equalsIgnoreCase(name)) {
						responseResult.setMessage(pull.nextText());
					}
					break;
				}
				event = pull.next();
			}
		} catch (Exception e) {
			throw e;
		}
		// Fields whose elements are absent are never set by this method.
		return responseResult;
	}

	/**
	 * 解析正确的坐标
	 * 
	 * @param response
	 * @return x与y以逗号分隔的坐标字符串
	 * @throws Exception
	 */
	public static String parseCorrectCoordsFromMapABC(String response)
			throws Exception {
		XmlPullParser pull = Xml.newPullParser();
		// No lowercasing here, so the elements must be named x and y in lowercase.
		pull.setInput(new StringReader(response));
		int event = pull.getEventType();
		// Starts empty, so a response without x or y yields "" rather than null.
		String pos = "";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:

				break;
			case XmlPullParser.START_TAG:
				String name = pull.getName();

				// Depends on x arriving before y: <x>1.5</x><y>2.5</y> gives "1.5,2.5". A further
				// pair is appended directly, with no separator between pairs.
				if ("x".equals(name)) {
					pos += pull.nextText() + ",";
				} else if ("y".equals(name)) {
					pos += pull.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}

			event = pull.next();
		}
		return pos;
	}

	/**
	 * 根据xml字符串获取委托列表信息
	 * 
	 * @param responseContent
	 * @throws Exception
	 */
	public static OwnerDelegateListInfo parserOwnerDelegateList(
			String responseContent) throws Exception {
		XmlPullParser pull = Xml.newPullParser();
		OwnerDelegateListInfo listInfo = null;
		OwnerDelegate delegate = null;
		ArrayList<OwnerDelegate> delegates = null;
		// Sequential id in document order: the first delegatelist gets "0", the next "1", and so
		// on. The counter is local, so numbering restarts on every call.
		int delegateId = 0;
		responseContent = responseContent.toLowerCase()
				.replace("<![cdata[", "").replace("]]>", "");

		try {
			pull.setInput(new StringReader(responseContent));
			int event = pull.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					listInfo = new OwnerDelegateListInfo();
					delegates = new ArrayList<OwnerDelegate>();
					listInfo.setOwnerDelegates(delegates);
					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					if ("return_result".equals(name)) {
						String return_result = pull.nextText();
						// A failing status returns null even after some delegates were collected.
						if (!return_result.equals(SUCCESS_CODE)) {
							return null;
						}
					} else if ("sumcount".equals(name)) {
						// These summary counters are read wherever they appear, including inside a
						// delegatelist element.
						listInfo.setSumcount(pull.nextText());
					} else if ("salecount".equals(name)) {
						listInfo.setSalecount(pull.nextText());
					} else if ("leasecount".equals(name)) {
						listInfo.setLeasecount(pull.nextText());
					} else if ("leasedelegatecount".equals(name)) {
						listInfo.setLeasedelegatecount(pull.nextText());
					} else if ("saledelegatecount".equals(name)) {
						listInfo.setSaledelegatecount(pull.nextText());
					} else if ("delegatelist".equals(name)) {
						delegate = new OwnerDelegate();
						// 委托编号从0开始依次递增
						delegate.setId(delegateId + "");
						delegateId++;
					}
					if (delegate != null) {
						if ("delegateandagentid".equals(name)) {
							delegate.setDelegateAndAgentID(pull.nextText());
						} else if ("projname".equals(name)) {
							delegate.setProjname(pull.nextText());
						} else if ("projcode".equals(name)) {
							delegate.setProjcode(pull.nextText());
						} else if ("purpose".equals(name)) {
							delegate.setPurpose(pull.nextText());
						} else if ("room".equals(name)) {
							delegate.setRoom(pull.nextText());
						} else if ("hall".equals(name)) {
							delegate.setHall(pull.nextText());
						} else if ("toilet".equals(name)) {
							delegate.setToilet(pull.nextText());
						} else if ("buildingarea".equals(name)) {
							delegate.setBuildingarea(pull.nextText());
						} else if ("price".equals(name)) {
							delegate.setPrice(pull.nextText());
						} else if ("pricetype".equals(name)) {
							delegate.setPricetype(pull.nextText());
						} else if ("linkman".equals(name)) {
							delegate.setLinkman(pull.nextText());
						} else if ("sex".equals(name)) {
							delegate.setSex(pull.nextText());
						} else if ("delegatedate".equals(name)) {
							delegate.setDelegatedate(pull.nextText());
						} else if ("status".equals(name)) {
							delegate.setStatus(pull.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Appends the current delegate and clears it, so the next delegatelist starts
					// a fresh object.
					if ("delegatelist".equals(pull.getName())) {
						delegates.add(delegate);
						delegate = null;
					}
					break;
				}
				event = pull.next();
			}
		} catch (Exception e) {
			throw e;
		}
		return listInfo;
	}

	/**
	 * 通过xml解析委托详情
	 * 
	 * @param responseContent
	 * @throws Exception
	 */
	public static OwnerDelegateDetail parserOwnerDelegateDetail(
			String responseContent) throws Exception {
		XmlPullParser pull = Xml.newPullParser();
		OwnerDelegateDetail delegateDetail = null;
		responseContent = responseContent.toLowerCase()
				.replace("<![cdata[", "").replace("]]>", "");
		try {
			pull.setInput(new StringReader(responseContent));
			int event = pull.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					if ("delegatedetail".equals(name)) {
						// The single record is opened here and has no closing step; it is returned
						// as filled when the document ends.
						delegateDetail = new OwnerDelegateDetail();
					} else if ("return_result".equals(name)) {
						String return_result = pull.nextText();
						// Null is returned even if fields were already read, because the record is
						// dropped.
						if (!return_result.equals(SUCCESS_CODE)) {
							return null;
						}
					}
					if (delegateDetail != null) {
						if ("delegateandagentid".equals(name)) {
							delegateDetail.setDelegateandagentid(pull
									.nextText());
						} else if ("linkman".equals(name)) {
							delegateDetail.setLinkman(pull.nextText());
						} else if ("telephone".equals(name)) {
							delegateDetail.setTelephone(pull.nextText());
						} else if ("delegatemode".equals(name)) {
							delegateDetail.setDelegatemode(pull.nextText());
						} else if ("requirementtime".equals(name)) {
							delegateDetail.setRequirementtime(pull.nextText());
						} else if ("minprice".equals(name)) {
							delegateDetail.setMinprice(pull.nextText());
						} else if ("maxprice".equals(name)) {
							delegateDetail.setMaxprice(pull.nextText());
						} else if ("other".equals(name)) {
							delegateDetail.setOther(pull.nextText());
						} else if ("projname".equals(name)) {
							delegateDetail.setProjname(pull.nextText());
						} else if ("room".equals(name)) {
							delegateDetail.setRoom(pull.nextText());
						} else if ("hall".equals(name)) {
							delegateDetail.setHall(pull.nextText());
						} else if ("toilet".equals(name)) {
							delegateDetail.setToilet(pull.nextText());
						} else if ("address".equals(name)) {
							delegateDetail.setAddress(pull.nextText());
						} else if ("buildingarea".equals(name)) {
							delegateDetail.setBuildingarea(pull.nextText());
						} else if ("price".equals(name)) {
							delegateDetail.setPrice(pull.nextText());
						} else if ("pricetype".equals(name)) {
							delegateDetail.setPricetype(pull.nextText());
						} else if ("status".equals(name)) {
							delegateDetail.setStatus(pull.nextText());
						} else if ("houseid".equals(name)) {
							delegateDetail.setHouseid(pull.nextText());
						} else if ("projcode".equals(name)) {
							delegateDetail.setProjcode(pull.nextText());
						} else if ("purpose".equals(name)) {
							delegateDetail.setPurpose(pull.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = pull.next();
			}
		} catch (Exception e) {
			throw e;
		}
		// Null when no delegatedetail element appeared.
		return delegateDetail;
	}

	/**
	 * 询价列表通过xml解析
	 * 
	 * @param xml
	 * @throws Exception
	 */
	public static BargainsInfo parseBargainListInfo(String xml)
			throws Exception {
		XmlPullParser pull = Xml.newPullParser();
		BargainsInfo bargainsInfo = null;
		BargainInfo bargaininfo = null;
		ArrayList<BargainInfo> arrayList = null;
		xml = xml.toLowerCase().replace("<![cdata[", "").replace("]]>", "");
		try {
			pull.setInput(new StringReader(xml));
			int event = pull.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					bargainsInfo = new BargainsInfo();
					arrayList = new ArrayList<BargainInfo>();
					bargainsInfo.setBargainInfos(arrayList);
					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					if ("return_result".equalsIgnoreCase(name)) {
						String return_result = pull.nextText();
						if (!return_result.equalsIgnoreCase(SUCCESS_CODE)) {
							return null;
						}
					} else if ("pagesize".equalsIgnoreCase(name)) {
						// Paging values are read at any depth, like the count below.
						bargainsInfo.setPageSize(pull.nextText());
					} else if ("pageindex".equalsIgnoreCase(name)) {
						bargainsInfo.setPageIndex(pull.nextText());
					} else if ("count".equalsIgnoreCase(name)) {
						bargainsInfo.setCount(pull.nextText());
					} else if ("housemessagelist".equalsIgnoreCase(name)) {
						// Opens a record, which is appended when the same tag closes below.
						bargaininfo = new BargainInfo();
					}
					if (bargaininfo != null) {
						if ("messageid".equalsIgnoreCase(name)) {
							bargaininfo.setMessageid(pull.nextText());
						} else if ("projname".equalsIgnoreCase(name)) {
							bargaininfo.setProjname(pull.nextText());
						} else if ("purpose".equalsIgnoreCase(name)) {
							bargaininfo.setPurpose(pull.nextText());
						} else if ("price".equalsIgnoreCase(name)) {
							bargaininfo.setPrice(pull.nextText());
						} else if ("pricetype".equalsIgnoreCase(name)) {
							bargaininfo.setPricetype(pull.nextText());
							// Every occurrence of "元/套" is removed and the rest trimmed, so "A
							// 元/套" becomes "A" and the unit alone becomes "". Only this list
							// parser does so; parserBargainInfo keeps the text as sent.
							if (bargaininfo.getPricetype().contains("元/套")) {
								String pt = bargaininfo.getPricetype().replace(
										"元/套", "");
								bargaininfo.setPricetype(pt.trim());
							}
						} else if ("buildingarea".equalsIgnoreCase(name)) {
							bargaininfo.setBuildingarea(pull.nextText());
						} else if ("houseid".equalsIgnoreCase(name)) {
							bargaininfo.setHouseid(pull.nextText());
						} else if ("room".equalsIgnoreCase(name)) {
							bargaininfo.setRoom(pull.nextText());
						} else if ("hall".equalsIgnoreCase(name)) {
							bargaininfo.setHall(pull.nextText());
						} else if ("toilet".equalsIgnoreCase(name)) {
							bargaininfo.setToilet(pull.nextText());
						} else if ("isbest".equalsIgnoreCase(name)) {
							bargaininfo.setIsbest(pull.nextText());
						} else if ("tag".equalsIgnoreCase(name)) {
							bargaininfo.setTag(pull.nextText());
						} else if ("userprice".equalsIgnoreCase(name)) {
							bargaininfo.setUserprice(pull.nextText());
						} else if ("regdate".equalsIgnoreCase(name)) {
							bargaininfo.setRegdate(pull.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("housemessagelist".equalsIgnoreCase(pull.getName())) {
						arrayList.add(bargaininfo);
						bargaininfo = null;
					}
					break;
				}
				event = pull.next();
			}
		} catch (Exception e) {
			throw e;
		}
		return bargainsInfo;
	}

	/**
	 * 根据xml字符串获取询价详情
	 * 
	 * @param responseContent
	 * @throws Exception
	 */
	public static BargainInfo parserBargainInfo(String responseContent)
			throws Exception {
		XmlPullParser pull = Xml.newPullParser();
		responseContent = responseContent.toLowerCase()
				.replace("<![cdata[", "").replace("]]>", "");
		BargainInfo bargaininfo = null;
		try {
			pull.setInput(new StringReader(responseContent));
			int event = pull.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = pull.getName();
					if ("delegatedetail".equals(name)) {
						// The record is opened by a delegatedetail element, the same name
						// parserOwnerDelegateDetail uses. Without one, every field tag is ignored
						// and null is returned.
						bargaininfo = new BargainInfo();
					} else if ("return_result".equals(name)) {
						String return_result = pull.nextText();
						if (!return_result.equals(SUCCESS_CODE)) {
							return null;
						}
					}
					if (bargaininfo != null) {
						if ("messageid".equals(name)) {
							bargaininfo.setMessageid(pull.nextText());
						} else if ("projname".equals(name)) {
							bargaininfo.setProjname(pull.nextText());
						} else if ("purpose".equals(name)) {
							bargaininfo.setPurpose(pull.nextText());
						} else if ("price".equals(name)) {
							bargaininfo.setPrice(pull.nextText());
						} else if ("pricetype".equals(name)) {
							bargaininfo.setPricetype(pull.nextText());
						} else if ("buildingarea".equals(name)) {
							bargaininfo.setBuildingarea(pull.nextText());
						} else if ("houseid".equals(name)) {
							bargaininfo.setHouseid(pull.nextText());
						} else if ("room".equals(name)) {
							bargaininfo.setRoom(pull.nextText());
						} else if ("hall".equals(name)) {
							bargaininfo.setHall(pull.nextText());
						} else if ("toilet".equals(name)) {
							bargaininfo.setToilet(pull.nextText());
						} else if ("isbest".equals(name)) {
							bargaininfo.setIsbest(pull.nextText());
						} else if ("tag".equals(name)) {
							bargaininfo.setTag(pull.nextText());
						} else if ("userprice".equals(name)) {
							bargaininfo.setUserprice(pull.nextText());
						} else if ("username".equals(name)) {
							// Besides the list fields, this detail also reads username,
							// mobilecode, email and content.
							bargaininfo.setUsername(pull.nextText());
						} else if ("mobilecode".equals(name)) {
							bargaininfo.setMobilecode(pull.nextText());
						} else if ("email".equals(name)) {
							bargaininfo.setEmail(pull.nextText());
						} else if ("content".equals(name)) {
							bargaininfo.setContent(pull.nextText());
						} else if ("regdate".equals(name)) {
							bargaininfo.setRegdate(pull.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = pull.next();
			}
		} catch (Exception e) {
			throw e;
		}
		return bargaininfo;
	}

	/**
	 * Declares no checked exception. Failures are caught below, and the method returns what was
	 * collected, with code "000".
	 */
	public static QueryResult<SearchListData> parseSearchList(String result) {
		QueryResult<SearchListData> queryResult = new QueryResult<SearchListData>();
		XmlPullParser pull = Xml.newPullParser();
		result = result.toLowerCase().replace("<![cdata[", "").replace("]]>",
				"");
		// Created before parsing, so even a failed parse returns a non-null result with an
		// attached list.
		ArrayList<SearchListData> searchListDatas = new ArrayList<SearchListData>();
		queryResult.setList(searchListDatas);
		SearchListData data = null;
		try {
			// 将字符解析器交给pull
			pull.setInput(new StringReader(result));
			// 取得事件类型
			int event = pull.getEventType();
			// 一直解析到文档结束为止
			while (event != XmlPullParser.END_DOCUMENT) {
				// Read before the switch for every event; it is null for non-tag events, which the
				// START_TAG branch never sees.
				String name = pull.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					// allcount is taken from any point in the document.
					if ("allcount".equals(name)) {
						queryResult.setAllcount(pull.nextText());
					} else if ("houseinfo".equals(name)) {

						// 判断当前是否为houseinfo开始节点
						data = new SearchListData();

						// 判断开始标签元素是否是projname
					} else if ("projname".equals(name)) {
						// Field tags write straight into data, so they must come after a houseinfo
						// start tag. Before one, data is null, and the exception ends parsing
						// through the catch below.
						data.ProjectName = pull.nextText();
					} else if ("address".equals(name)) {
						data.Address = pull.nextText();
					} else if ("projcode".equals(name)) {
						data.Projcode = pull.nextText();
					} else if ("district".equals(name)) {
						data.District = pull.nextText();
					} else if ("price".equals(name)) {
						data.Price = pull.nextText();
					} else if ("pricetype".equals(name)) {
						data.Pricetype = pull.nextText();
					} else if ("houseid".equals(name)) {
						data.Houseid = pull.nextText();

					} else if ("purpose".equals(name)) {
						data.Purpose = pull.nextText();
					}else if("district".equals(name)){
						data.District = pull.nextText();
					}else if("district".equals(name)){
						data.District = pull.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				// 进入下一个元素并触发相应事件
				event = pull.next();

			}
		} catch (Exception e) {
			// Parsing stops at the first error. The code becomes "000", and the result is still
			// returned.
			e.printStackTrace();
			queryResult.setCode("000");

		}
		return queryResult;
	}
	/**
	 * 房天下选房解析
	 * @param xml
	 * @throws Exception
	 */
	public static QueryResult parseHouseFocusXml(String xml) throws Exception {
			// The declared return type is the raw QueryResult; the list inside holds HouseFocus
			// items.
			QueryResult<HouseFocus> queryResult = new QueryResult<HouseFocus>();
			XmlPullParser pull = Xml.newPullParser();
			// Besides lowercasing and CDATA stripping, every tab is removed, inside values as well
			// as between tags.
			xml = xml.toLowerCase().replace("<![cdata[", "").replace("]]>",
					"").replace("\t", "");
			ArrayList<HouseFocus> houseFocusList = new ArrayList<HouseFocus>();
			queryResult.setList(houseFocusList);
			
			// 将字符解析器交给pull
			pull.setInput(new StringReader(xml));
			// 取得事件类型
			int event = pull.getEventType();
			HouseFocus houseFocus = null;
			// 一直解析到文档结束为止
			while (event != XmlPullParser.END_DOCUMENT) {
				// The try wraps each pass, so an exception from one event stops the loop but not
				// the method. setInput and getEventType above are outside it, and their errors
				// reach the caller.
				try {
					String name = pull.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// 判断当前是否为node开始节点
						if ("node".equals(name)) {
							// Each node element starts a new entry. A field tag before any node
							// leaves houseFocus null, and the resulting exception ends the loop
							// through the catch below.
							houseFocus = new HouseFocus();

						} else if ("pic".equals(name)) {
							houseFocus.pic = pull.nextText();
						} else if ("smallimg".equals(name)) {
							houseFocus.smallimg = pull.nextText();
						} else if ("style".equals(name)) {
							houseFocus.style = pull.nextText();
						} else if ("order".equals(name)) {
							houseFocus.order = pull.nextText();
						} else if ("district".equals(name)) {
							houseFocus.district = pull.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						// Closing a node appends the current entry and clears it.
						if ("node".equalsIgnoreCase(pull.getName())) {
							houseFocusList.add(houseFocus);
							houseFocus = null;
						}
						break;
					}
					// 进入下一个元素并触发相应事件
					event = pull.next();
				} catch (Exception e) {
					// 解析出错时停止解析，保留已解析的条目
					e.printStackTrace();
					queryResult.setCode("000");
					break;
				}
			}
			// 按order升序排列
			Collections.sort(houseFocusList, new Comparator<HouseFocus>() {

				// Entries are compared by order parsed as an int, so "10" sorts after "9": for
				// "3", "1", "2" the result is 1, 2, 3. Collections.sort is stable, so equal orders
				// keep document order. A non-numeric order throws NumberFormatException outside
				// the try, and the method throws.
				@Override
				public int compare(HouseFocus first, HouseFocus second) {
					if (first != null && second != null) {
						if (Integer.parseInt(first.order) > Integer.parseInt(second.order)) {
							return 1;
						} else if (Integer.parseInt(first.order) < Integer.parseInt(
								second.order)) {
							return -1;
						}
					}
					return 0;
				}
			});
			// Also returned after a caught error, holding the entries parsed up to that point,
			// sorted, with code "000".
			return queryResult;
		} 
	

	/**
	 * Reads the update response by string replacement rather than parsing. When "<code>0</code>"
	 * appears after the first character, null is returned; otherwise the values come back joined
	 * by "&".
	 */
	public static String parseUpdateXml(String xml) throws Exception {
		// 0不更新
		if (xml.indexOf("<code>0</code>") <= 0) {
			// Each listed tag loses its closing form and has its opening form turned into "&",
			// which includes the root and code wrappers.
			String[] list = { "newversion", "url", "describe", "size",
					"isupdate", "root", "code" };
			// Drops anything before <root>, such as an XML declaration. If <root> is absent,
			// indexOf gives -1 and substring throws.
			xml = xml.substring(xml.indexOf("<root>"));
			for (int i = 0; i < list.length; i++) {
				// replaceAll takes a regex, but these tag names hold no special characters, so
				// each acts as a literal. "&" has no special meaning in a replacement string.
				xml = xml.replaceAll("<" + list[i] + ">", "&");
				xml = xml.replaceAll("</" + list[i] + ">", "");
			}
			// Removes the prefix left by the root and code tags. Example:
			// "<root><code>100</code><newversion>n</newversion><url>u</url></root>" becomes
			// "&&100&n&u" after the loop, and then "n&u" here.
			xml = xml.replaceAll("&&100&", "");
			return xml;
		}
		// 0不更新
		else {
			// Reached when "<code>0</code>" was found after the first character of the response.
			return null;
		}
	}

}
