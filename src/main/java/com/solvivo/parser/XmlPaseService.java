/*
 * Reads XML responses with the Android pull parser and turns them into entity objects that are
 * written out through a DB operator. Covered are city search filters, search option lists, a
 * project detail with its agents, a reduced project detail, and picture lists; one static method
 * instead turns an update response into a delimited string. Each parser creates its entity objects
 * when the document starts and reuses them, filling fields as matching tags arrive and saving when
 * a chosen tag appears or the document ends. The shared mDb is opened either by the parser itself
 * (city filters, reduced detail) or by parserData before it dispatches to the search-detail,
 * detail or image parser. The opener also closes it.
 */
package com.solvivo.parser;

import android.content.Context;
import android.util.Xml;

import com.solvivo.app.hk.IGUpdateService;
import com.solvivo.org.db.DBFactory;
import com.solvivo.org.db.DBOperatorInterface;
import com.solvivo.org.entity.BaseEntity;
import com.solvivo.org.entity.CityData;
import com.solvivo.org.entity.CityDataType;
import com.solvivo.org.entity.CityRail;
import com.solvivo.org.entity.Expert;
import com.solvivo.org.entity.HouseDetail;
import com.solvivo.org.entity.HouseDetailForMystore;
import com.solvivo.org.entity.HouseDetailImage;
import com.solvivo.org.entity.SearchDetail;
import com.solvivo.org.entity.TaskParam;
import com.obroren.net.NetManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlPaseService {
	private static final String TAG = "XmlPase";

	/**
	 * Element names for the picture list read by parseHouseImgXml. Matching is case-sensitive, so
	 * these capitalised names differ from the lower-case detail tags below.
	 */
	public static final String Newcode = "Newcode";
	public static final String PictureName = "PictureName";
	public static final String PictureID = "PictureID";
	public static final String Code = "Code";
	public static final String PictureUrl = "PictureUrl";
	public static final String PageCount = "PageCount";
	public static final String Count = "Count";
	public static final String ImgType = "ImgType";
	public static final String ImgType2 = "ImgType2";
	public static final String AddedTime = "AddedTime";
	public static final String Room = "Room";
	public static final String Hall = "Hall";
	public static final String Toilet = "Toilet";
	public static final String Kitchen = "Kitchen";
	public static final String PicList = "PicList";
	public static final String ErrorCode = "ErrorCode";

	/**
	 * Element names for the city filter and search option documents. name and value are shared by
	 * both parsers, and purposes appears in both.
	 */
	public static final String TAG_CITY = "city";
	public static final String TAG_NAME = "name";
	public static final String TAG_DISTRICT = "district";
	public static final String TAG_DATATYPE = "datatype";
	public static final String TAG_VALUE = "value";
	public static final String TAG_COMAREA = "comarea";
	public static final String TAG_ROOM = "room";
	public static final String TAG_HAGE = "hage";
	public static final String TAG_FLOOR = "floor";
	public static final String TAG_TOWARDS = "towards";
	public static final String TAG_EQUIPMENT = "equipment";
	public static final String TAG_RTYPE = "rtype";
	public static final String TAG_HSET = "hset";
	public static final String TAG_PURPOSES = "purposes";
	public static final String TAG_PAGESIZE = "pagesize";
	public static final String TAG_RANGE = "range";
	public static final String TAG_ESF_PRICEMIN = "esf_pricemin";
	public static final String TAG_ESF_PRICEMAX = "esf_pricemax";
	public static final String TAG_RENT_PRICEMIN = "rent_pricemin";
	public static final String TAG_RENT_PRICEMAX = "rent_pricemax";
	public static final String TAG_IS_RAILWAY = "is_railway";
	public static final String TAG_RAILWAYS = "railways";
	/**
	 * DB operator shared by all parsers through saveEntity. It stays null until parserData,
	 * parseSearchCityXml or parseHouseDetailForMystoreXml assigns a fresh one, and each of those
	 * closes it when done.
	 */
	private DBOperatorInterface mDb = null;

	/**
	 * Task description from the last parserData call; its first int parameter picks the parser.
	 */
	private TaskParam mTaskParam;

	/**
	 * Used only to open DB operators through DBFactory.
	 */
	private Context mContext;
	
	/**
	 * Element names for the project detail documents read by parseHouseDetailXml and
	 * parseHouseDetailForMystoreXml.
	 */
	public static final String TAG_DETAIL_NEWCODE = "newcode";
	public static final String TAG_DETAIL_PROJECTNAME = "projname";
	public static final String TAG_DETAIL_PROJECTTYPE = "projtype";
	/**
	 * Capital C, unlike the other detail tags, so a lower-case code element does not match it.
	 */
	public static final String TAG_DETAIL_CODE = "Code";
	public static final String TAG_DETAIL_DIATRICT = "district";
	public static final String TAG_DETAIL_COMAREA = "comarea";
	public static final String TAG_DETAIL_BUILDCATEGORY = "buildcategory";
	public static final String TAG_DETAIL_BUILDDES = "buildingDes";
	public static final String TAG_DETAIL_GROUNDAREA = "groundArea";
	public static final String TAG_DETAIL_PURPOSEAREA = "purposeArea";
	public static final String TAG_DETAIL_DIMENSION = "dimension";
	public static final String TAG_DETAIL_VIRESCENCERATE = "virescencerate";
	public static final String TAG_DETAIL_CREATETIME = "createtime";
	public static final String TAG_DETAIL_PROPERTY = "property";
	public static final String TAG_DETAIL_CARINFO = "carinfo";
	public static final String TAG_DETAIL_PROPERTYMANAGE = "propertymanage";
	public static final String TAG_DETAIL_DEVELOPER = "developer";
	public static final String TAG_DETAIL_NURSERYSCHOOL = "nurseryschool";
	public static final String TAG_DETAIL_COLLEGE = "college";
	public static final String TAG_DETAIL_HIGHSCHOOL = "highschool";
	public static final String TAG_DETAIL_MARKET = "market";
	public static final String TAG_DETAIL_POSTOFFICE = "postoffice";
	public static final String TAG_DETAIL_BANK = "bank";
	public static final String TAG_DETAIL_HOSPITAL = "hospital";
	public static final String TAG_DETAIL_OTHER = "other";
	public static final String TAG_DETAIL_BUSTEXT = "bustext";
	public static final String TAG_DETAIL_PROJDESC = "projdesc";
	public static final String TAG_DETAIL_COVERIMG = "coverImg";
	public static final String TAG_DETAIL_ESFNUM = "esfnum";
	public static final String TAG_DETAIL_RENTNUM = "rentnum";
	public static final String TAG_DETAIL_SWATCHPRICE = "swatchprice";
	public static final String TAG_DETAIL_MONTHADD = "monthadd";
	public static final String TAG_DETAIL_YEARADD = "yearadd";
	/**
	 * Wraps one agent; its start and end events bracket the agent fields in parseHouseDetailXml.
	 */
	public static final String TAG_DETAIL_AGENTS = "Agents";
	public static final String TAG_DETAIL_AGENTNAME = "agentname";
	public static final String TAG_DETAIL_AGENTIMG = "agentimg";
	public static final String TAG_DETAIL_AGENTTEL = "agenttel";
	public static final String TAG_DETAIL_COMNAME = "comname";
	public static final String TAG_DETAIL_AGENTSCORE = "agentscore";

	/**
	 * Read only by parseHouseDetailXml; the reduced parser for the stored detail ignores these
	 * price elements.
	 */
	public static final String PRICEROOM1 = "priceroom1";
	// 二居室的简介和价格
	public static final String PRICEROOM2 = "priceroom2";
	// 三居室的简介和价格
	public static final String PRICEROOM3 = "priceroom3";
	public static final String PRICEHEZU = "pricehezu";
	public static final String PRICERENT = "pricerent";
	// 详情页面
	public static final String TAG_DETAIL_PROJINFO = "ProjInfo";
	
	/**
	 * The context is kept so that later calls can open DB operators; nothing is opened here.
	 */
	public XmlPaseService(Context context) {
		mContext = context;
	}
	
	/**
	 * Reads the city filter document and saves a row each time a comarea, railways or value
	 * element completes a record. It opens its own mDb and closes it together with the stream
	 * after END_DOCUMENT.
	 */
	public void parseSearchCityXml(InputStream inputStream) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(inputStream, "utf-8");
		int evtType = xmlParser.getEventType();
		CityData mCityData = null;
		CityRail mCityRail = null;
		CityDataType mCityType = null;
		// Replaces any operator already in mDb, so this method must not run while another parser
		// is using it.
		mDb = DBFactory.NewDbOperator(mContext);
		while (evtType != XmlPullParser.END_DOCUMENT) {

			switch (evtType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event, so the three entities exist before any tag.
				// One instance of each is reused, and every save writes its current field values.
				mCityData = new CityData();
				mCityRail = new CityRail();
				mCityType = new CityDataType();
				break;
			case XmlPullParser.START_TAG:
				// The city is copied into all three entities so every row saved afterwards carries
				// it.
				if (TAG_CITY.equals(xmlParser.getName())) {
					mCityData.City = xmlParser.nextText();
					mCityRail.City = mCityData.City;
					mCityType.City = mCityData.City;
				} else if (TAG_DISTRICT.equals(xmlParser.getName())) {// 城区
					// Attributes are read by position, so the element must carry at least two, in
					// this order.
					mCityData.City_District_Class = xmlParser
							.getAttributeValue(0);
					mCityData.City_District_Point = xmlParser
							.getAttributeValue(1);
				} else if (TAG_COMAREA.equals(xmlParser.getName())) {// 区域
					// Each comarea saves mCityData with the district attributes last seen. For
					// example, one district element followed by comareas X and Y gives two saves
					// that share that district's class and point.
					mCityData.City_ComArea = xmlParser.nextText();

					saveEntity(mCityData);
				} else if (TAG_IS_RAILWAY.equals(xmlParser.getName())) {
					// Only stored here; it is written out with the next railways save.
					mCityRail.City_Is_Railway = xmlParser.nextText();
				} else if (TAG_RAILWAYS.equals(xmlParser.getName())) {
					mCityRail.City_Railways_Class = xmlParser
							.getAttributeValue(0);
					mCityRail.City_Railways_Content = xmlParser.nextText();
					// Saved once per railways element, with the is_railway value last seen.
					saveEntity(mCityRail);
				} else if (TAG_DATATYPE.equals(xmlParser.getName())) {
					mCityType.City_Datatype_Class = xmlParser
							.getAttributeValue(0);
				} else if (TAG_PURPOSES.equals(xmlParser.getName())) {
					mCityType.City_Purposes_Class = xmlParser
							.getAttributeValue(0);
					mCityType.City_Purposes_Unit = xmlParser.getAttributeValue(1);
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mCityType.City_Purposes_Name = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mCityType.City_Purposes_Value = xmlParser.nextText();
					// A value element completes a purpose row using the latest datatype, purposes
					// and name values.
					saveEntity(mCityType);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// After nextText the parser sits on the element's END_TAG. This next() steps past it,
			// so END_TAG events of text elements never reach the switch.
			evtType = xmlParser.next();
		}
		inputStream.close();
		mDb.close();
	}
	
	/**
	 * Turns the search option document into SearchDetail rows. It does not open mDb, so it depends
	 * on parserData having opened it.
	 */
	public void parseSearchCityDetailXml(InputStream inputStream)
			throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(inputStream, "utf-8");
		int evtType = xmlParser.getEventType();
		SearchDetail mDetail = null;
		while (evtType != XmlPullParser.END_DOCUMENT) {

			switch (evtType) {
			case XmlPullParser.START_DOCUMENT:
				// One SearchDetail is reused for every row, so a field not set for a row keeps the
				// previous row's value.
				mDetail = new SearchDetail();
				break;
			case XmlPullParser.START_TAG:
				// The name and value checks just below sit earlier in this chain than any later
				// copy, so they handle every name and value tag whatever section it is in. The
				// section tags only change DetailTitle.
				if (TAG_ROOM.equals(xmlParser.getName())) {// 室
					mDetail.DetailTitle = TAG_ROOM;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					// Each value saves a row with the current title and name. For example,
					// <floor><name>High</name><value>3</value></floor> saves title floor, name
					// High, value 3.
					saveEntity(mDetail);
				} else if (TAG_HAGE.equals(xmlParser.getName())) {// 房龄
					mDetail.DetailTitle = TAG_HAGE;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_FLOOR.equals(xmlParser.getName())) {// 楼层
					mDetail.DetailTitle = TAG_FLOOR;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_TOWARDS.equals(xmlParser.getName())) {// 朝向
					mDetail.DetailTitle = TAG_TOWARDS;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_EQUIPMENT.equals(xmlParser.getName())) {// 装修情况
					mDetail.DetailTitle = TAG_EQUIPMENT;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_RTYPE.equals(xmlParser.getName())) {// 特色
					mDetail.DetailTitle = TAG_RTYPE;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_HSET.equals(xmlParser.getName())) {// 配置
					mDetail.DetailTitle = TAG_HSET;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_PURPOSES.equals(xmlParser.getName())) {// 用途
					mDetail.DetailTitle = TAG_PURPOSES;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_PAGESIZE.equals(xmlParser.getName())) {
					mDetail.DetailTitle = TAG_PAGESIZE;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_RANGE.equals(xmlParser.getName())) {
					mDetail.DetailTitle = TAG_RANGE;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_ESF_PRICEMIN.equals(xmlParser.getName())) {// 二手房价格：最小价格
					mDetail.DetailTitle = TAG_ESF_PRICEMIN;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_ESF_PRICEMAX.equals(xmlParser.getName())) {// 二手房价格：最大价格
					mDetail.DetailTitle = TAG_ESF_PRICEMAX;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_RENT_PRICEMIN.equals(xmlParser.getName())) {// 租房价格：最小价格
					mDetail.DetailTitle = TAG_RENT_PRICEMIN;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				} else if (TAG_RENT_PRICEMAX.equals(xmlParser.getName())) {// 租房价格：最大价格
					mDetail.DetailTitle = TAG_RENT_PRICEMAX;
				} else if (TAG_NAME.equals(xmlParser.getName())) {
					mDetail.DetailName = xmlParser.nextText();
				} else if (TAG_VALUE.equals(xmlParser.getName())) {
					mDetail.DetailValue = xmlParser.nextText();
					saveEntity(mDetail);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			evtType = xmlParser.next();
		}
		inputStream.close();
	}
	
	/**
	 * Fills one HouseDetail from a project document and saves an Expert for each Agents element.
	 * The detail itself is saved once after END_DOCUMENT. It relies on the mDb opened by
	 * parserData.
	 */
	public void parseHouseDetailXml(InputStream inputStream) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(inputStream, "utf-8");
		int evtType = xmlParser.getEventType();
		HouseDetail mHouseDetail = null;
		Expert expert = null;
		while (evtType != XmlPullParser.END_DOCUMENT) {
			switch (evtType) {
			case XmlPullParser.START_DOCUMENT:
				// The single HouseDetail collects fields from anywhere in the document; a repeated
				// tag overwrites the earlier value.
				mHouseDetail = new HouseDetail();
				break;
			case XmlPullParser.START_TAG:

				// ProjInfo is matched so that it ends the chain without reading text. Its children
				// are handled as separate start tags.
				if (TAG_DETAIL_PROJINFO.equals(xmlParser.getName())) {
				} else if (TAG_DETAIL_NEWCODE.equals(xmlParser.getName())) {
					mHouseDetail.NEWCODE = xmlParser.nextText();
				} else if (TAG_DETAIL_PROJECTNAME.equals(xmlParser.getName())) {
					mHouseDetail.PROJECTNAME = xmlParser.nextText();
				} else if (TAG_DETAIL_PROJECTTYPE.equals(xmlParser.getName())) {
					mHouseDetail.PROJECTTYPE = xmlParser.nextText();
				} else if (TAG_DETAIL_DIATRICT.equals(xmlParser.getName())) {
					mHouseDetail.DIATRICT = xmlParser.nextText();
				} else if (TAG_DETAIL_COMAREA.equals(xmlParser.getName())) {
					mHouseDetail.COMAREA = xmlParser.nextText();
				} else if (TAG_DETAIL_BUILDCATEGORY.equals(xmlParser.getName())) {
					mHouseDetail.BUILDCATEGORY = xmlParser.nextText();
				} else if (TAG_DETAIL_BUILDDES.equals(xmlParser.getName())) {
					mHouseDetail.BUILDDES = xmlParser.nextText();
				} else if (TAG_DETAIL_GROUNDAREA.equals(xmlParser.getName())) {
					mHouseDetail.GROUNDAREA = xmlParser.nextText();
				} else if (TAG_DETAIL_PURPOSEAREA.equals(xmlParser.getName())) {
					mHouseDetail.PURPOSEAREA = xmlParser.nextText();
				} else if (TAG_DETAIL_DIMENSION.equals(xmlParser.getName())) {
					mHouseDetail.DIMENSION = xmlParser.nextText();
				} else if (TAG_DETAIL_VIRESCENCERATE.equals(xmlParser.getName())) {
					mHouseDetail.VIRESCENCERATE = xmlParser.nextText();
				} else if (TAG_DETAIL_CREATETIME.equals(xmlParser.getName())) {
					mHouseDetail.CREATETIME = xmlParser.nextText();
				} else if (TAG_DETAIL_PROPERTY.equals(xmlParser.getName())) {
					mHouseDetail.PROPERTY = xmlParser.nextText();
				} else if (TAG_DETAIL_CARINFO.equals(xmlParser.getName())) {
					mHouseDetail.CARINFO = xmlParser.nextText();
				} else if (TAG_DETAIL_PROPERTYMANAGE.equals(xmlParser.getName())) {
					mHouseDetail.PROPERTYMANAGE = xmlParser.nextText();
				} else if (TAG_DETAIL_DEVELOPER.equals(xmlParser.getName())) {
					mHouseDetail.DEVELOPER = xmlParser.nextText();
				} else if (TAG_DETAIL_COLLEGE.equals(xmlParser.getName())) {
					mHouseDetail.COLLEGE = xmlParser.nextText();
				} else if (TAG_DETAIL_HIGHSCHOOL.equals(xmlParser.getName())) {
					mHouseDetail.HIGHSCHOOL = xmlParser.nextText();
				} else if (TAG_DETAIL_NURSERYSCHOOL.equals(xmlParser.getName())) {
					mHouseDetail.NURSERYSCHOOL = xmlParser.nextText();
				} else if (TAG_DETAIL_MARKET.equals(xmlParser.getName())) {
					mHouseDetail.MARKET = xmlParser.nextText();
				} else if (TAG_DETAIL_POSTOFFICE.equals(xmlParser.getName())) {
					mHouseDetail.POSTOFFICE = xmlParser.nextText();
				} else if (TAG_DETAIL_BANK.equals(xmlParser.getName())) {
					mHouseDetail.BANK = xmlParser.nextText();
				} else if (TAG_DETAIL_HOSPITAL.equals(xmlParser.getName())) {
					mHouseDetail.HOSPITAL = xmlParser.nextText();
				} else if (TAG_DETAIL_OTHER.equals(xmlParser.getName())) {
					mHouseDetail.OTHER = xmlParser.nextText();
				} else if (TAG_DETAIL_BUSTEXT.equals(xmlParser.getName())) {
					mHouseDetail.BUSTEXT = xmlParser.nextText();
				} else if (TAG_DETAIL_PROJDESC.equals(xmlParser.getName())) {
					mHouseDetail.PROJDESC = xmlParser.nextText();
				} else if (TAG_DETAIL_COVERIMG.equals(xmlParser.getName())) {
					mHouseDetail.COVERIMG = xmlParser.nextText();
				} else if (TAG_DETAIL_ESFNUM.equals(xmlParser.getName())) {
					mHouseDetail.ESFNUM = xmlParser.nextText();
				} else if (TAG_DETAIL_RENTNUM.equals(xmlParser.getName())) {
					mHouseDetail.RENTNUM = xmlParser.nextText();
				} else if (TAG_DETAIL_SWATCHPRICE.equals(xmlParser.getName())) {
					mHouseDetail.SWATCHPRICE = xmlParser.nextText();
				} else if (TAG_DETAIL_MONTHADD.equals(xmlParser.getName())) {
					mHouseDetail.MONTHADD = xmlParser.nextText();
				} else if (TAG_DETAIL_YEARADD.equals(xmlParser.getName())) {
					mHouseDetail.YEARADD = xmlParser.nextText();
				} else if (TAG_DETAIL_AGENTS.equals(xmlParser.getName())) {
					// The id takes NEWCODE as it is at this moment. A newcode element that comes
					// after Agents does not reach experts already created.
					expert = new Expert();
					expert.id = mHouseDetail.NEWCODE;// 专家的newcode等于新房详情的newcode
				} else if (PRICEROOM1.equals(xmlParser.getName())) {
					mHouseDetail.PRICEROOM1 = xmlParser.nextText();
				} else if (PRICEROOM2.equals(xmlParser.getName())) {
					mHouseDetail.PRICEROOM2 = xmlParser.nextText();
				} else if (PRICEROOM3.equals(xmlParser.getName())) {
					mHouseDetail.PRICEROOM3 = xmlParser.nextText();
				} else if (PRICEHEZU.equals(xmlParser.getName())) {
					mHouseDetail.PRICEHEZU = xmlParser.nextText();
				} else if (PRICERENT.equals(xmlParser.getName())) {
					mHouseDetail.PRICERENT = xmlParser.nextText();
				} else if (TAG_DETAIL_CODE.equals(xmlParser.getName())) {// 详情页面的code字段
					mHouseDetail.CODE = xmlParser.nextText();
				}
				// Agent fields are taken only while an Agents element is open; the same tags
				// elsewhere are ignored. After a main-chain nextText, getName reports that
				// element's end tag, which matches no agent tag.
				if (expert != null) {
					if (TAG_DETAIL_AGENTNAME.equals(xmlParser.getName())) {
						expert.agentname = xmlParser.nextText();
					} else if (TAG_DETAIL_AGENTIMG.equals(xmlParser.getName())) {
						expert.agentimg = xmlParser.nextText();
					} else if (TAG_DETAIL_AGENTTEL.equals(xmlParser.getName())) {
						expert.agenttel = xmlParser.nextText();
					} else if (TAG_DETAIL_COMNAME.equals(xmlParser.getName())) {
						expert.comname = xmlParser.nextText();
					} else if (TAG_DETAIL_AGENTSCORE.equals(xmlParser.getName())) {
						expert.agentscore = xmlParser.nextText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The Agents start tag did not call nextText, so its END_TAG arrives here. That
				// event saves the finished expert and clears it, giving one saved row per Agents
				// element.
				if (TAG_DETAIL_AGENTS.equals(xmlParser.getName())) {
					saveEntity(expert);
					expert = null;
				}
				break;
			}
			evtType = xmlParser.next();
		}
		// Saved once, after every field and every expert has been read.
		saveEntity(mHouseDetail);
		inputStream.close();
	}
	/**
	 * Same field mapping as parseHouseDetailXml, without the price elements or agents, saved into
	 * a HouseDetailForMystore. It opens and closes its own mDb, so it is not called through
	 * parserData.
	 */
	public void parseHouseDetailForMystoreXml(InputStream inputStream)
			throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(inputStream, "utf-8");
		int evtType = xmlParser.getEventType();
		HouseDetailForMystore mHouseDetail = null;

		// Replaces mDb, so this must not overlap another parser's use of the shared field.
		mDb = DBFactory.NewDbOperator(mContext);

		while (evtType != XmlPullParser.END_DOCUMENT) {
			switch (evtType) {
			case XmlPullParser.START_DOCUMENT:
				mHouseDetail = new HouseDetailForMystore();
				break;
			case XmlPullParser.START_TAG:

				// ProjInfo and Agents are matched only so they read no text. Agent child elements
				// match nothing and are skipped.
				if (TAG_DETAIL_PROJINFO.equals(xmlParser.getName())) {
				} else if (TAG_DETAIL_NEWCODE.equals(xmlParser.getName())) {
					mHouseDetail.NEWCODE = xmlParser.nextText();
				} else if (TAG_DETAIL_PROJECTNAME.equals(xmlParser.getName())) {
					mHouseDetail.PROJECTNAME = xmlParser.nextText();
				} else if (TAG_DETAIL_PROJECTTYPE.equals(xmlParser.getName())) {
					mHouseDetail.PROJECTTYPE = xmlParser.nextText();
				} else if (TAG_DETAIL_DIATRICT.equals(xmlParser.getName())) {
					mHouseDetail.DIATRICT = xmlParser.nextText();
				} else if (TAG_DETAIL_COMAREA.equals(xmlParser.getName())) {
					mHouseDetail.COMAREA = xmlParser.nextText();
				} else if (TAG_DETAIL_BUILDCATEGORY.equals(xmlParser.getName())) {
					mHouseDetail.BUILDCATEGORY = xmlParser.nextText();
				} else if (TAG_DETAIL_BUILDDES.equals(xmlParser.getName())) {
					mHouseDetail.BUILDDES = xmlParser.nextText();
				} else if (TAG_DETAIL_GROUNDAREA.equals(xmlParser.getName())) {
					mHouseDetail.GROUNDAREA = xmlParser.nextText();
				} else if (TAG_DETAIL_PURPOSEAREA.equals(xmlParser.getName())) {
					mHouseDetail.PURPOSEAREA = xmlParser.nextText();
				} else if (TAG_DETAIL_DIMENSION.equals(xmlParser.getName())) {
					mHouseDetail.DIMENSION = xmlParser.nextText();
				} else if (TAG_DETAIL_VIRESCENCERATE.equals(xmlParser.getName())) {
					mHouseDetail.VIRESCENCERATE = xmlParser.nextText();
				} else if (TAG_DETAIL_CREATETIME.equals(xmlParser.getName())) {
					mHouseDetail.CREATETIME = xmlParser.nextText();
				} else if (TAG_DETAIL_PROPERTY.equals(xmlParser.getName())) {
					mHouseDetail.PROPERTY = xmlParser.nextText();
				} else if (TAG_DETAIL_CARINFO.equals(xmlParser.getName())) {
					mHouseDetail.CARINFO = xmlParser.nextText();
				} else if (TAG_DETAIL_PROPERTYMANAGE.equals(xmlParser.getName())) {
					mHouseDetail.PROPERTYMANAGE = xmlParser.nextText();
				} else if (TAG_DETAIL_DEVELOPER.equals(xmlParser.getName())) {
					mHouseDetail.DEVELOPER = xmlParser.nextText();
				} else if (TAG_DETAIL_COLLEGE.equals(xmlParser.getName())) {
					mHouseDetail.COLLEGE = xmlParser.nextText();
				} else if (TAG_DETAIL_HIGHSCHOOL.equals(xmlParser.getName())) {
					mHouseDetail.HIGHSCHOOL = xmlParser.nextText();
				} else if (TAG_DETAIL_NURSERYSCHOOL.equals(xmlParser.getName())) {
					mHouseDetail.NURSERYSCHOOL = xmlParser.nextText();
				} else if (TAG_DETAIL_MARKET.equals(xmlParser.getName())) {
					mHouseDetail.MARKET = xmlParser.nextText();
				} else if (TAG_DETAIL_POSTOFFICE.equals(xmlParser.getName())) {
					mHouseDetail.POSTOFFICE = xmlParser.nextText();
				} else if (TAG_DETAIL_BANK.equals(xmlParser.getName())) {
					mHouseDetail.BANK = xmlParser.nextText();
				} else if (TAG_DETAIL_HOSPITAL.equals(xmlParser.getName())) {
					mHouseDetail.HOSPITAL = xmlParser.nextText();
				} else if (TAG_DETAIL_OTHER.equals(xmlParser.getName())) {
					mHouseDetail.OTHER = xmlParser.nextText();
				} else if (TAG_DETAIL_BUSTEXT.equals(xmlParser.getName())) {
					mHouseDetail.BUSTEXT = xmlParser.nextText();
				} else if (TAG_DETAIL_PROJDESC.equals(xmlParser.getName())) {
					mHouseDetail.PROJDESC = xmlParser.nextText();
				} else if (TAG_DETAIL_COVERIMG.equals(xmlParser.getName())) {
					mHouseDetail.COVERIMG = xmlParser.nextText();
				} else if (TAG_DETAIL_ESFNUM.equals(xmlParser.getName())) {
					mHouseDetail.ESFNUM = xmlParser.nextText();
				} else if (TAG_DETAIL_RENTNUM.equals(xmlParser.getName())) {
					mHouseDetail.RENTNUM = xmlParser.nextText();
				} else if (TAG_DETAIL_SWATCHPRICE.equals(xmlParser.getName())) {
					mHouseDetail.SWATCHPRICE = xmlParser.nextText();
				} else if (TAG_DETAIL_MONTHADD.equals(xmlParser.getName())) {
					mHouseDetail.MONTHADD = xmlParser.nextText();
				} else if (TAG_DETAIL_YEARADD.equals(xmlParser.getName())) {
					mHouseDetail.YEARADD = xmlParser.nextText();
				} else if (TAG_DETAIL_AGENTS.equals(xmlParser.getName())) {
				} else if (TAG_DETAIL_CODE.equals(xmlParser.getName())) {// 详情页面的code字段
					mHouseDetail.CODE = xmlParser.nextText();
				}
			// START_TAG has no break and falls into this case, which only breaks, so both event
			// kinds end the switch the same way.
			case XmlPullParser.END_TAG:
				break;
			}
			evtType = xmlParser.next();
		}
		// The one detail is saved before the operator is closed; closing first would leave
		// saveEntity without a usable mDb.
		saveEntity(mHouseDetail);
		mDb.close();
		inputStream.close();
	}
	/**
	 * Saves one HouseDetailImage row per picture, triggered by AddedTime. It relies on the mDb
	 * opened by parserData.
	 */
	public void parseHouseImgXml(InputStream inputStream) throws Exception {
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(inputStream, "utf-8");
		int evtType = xmlParser.getEventType();
		HouseDetailImage mHouseDetailImage = null;

		while (evtType != XmlPullParser.END_DOCUMENT) {

			switch (evtType) {
			case XmlPullParser.START_DOCUMENT:
				// One object is reused for every picture. A picture that lacks an element is saved
				// with the previous picture's value; for example, Room 2 on the first picture
				// carries over to a second picture with no Room.
				mHouseDetailImage = new HouseDetailImage();
				break;
			case XmlPullParser.START_TAG:

				// PageCount is matched so it ends the chain without reading text; its value is not
				// stored.
				if (PageCount.equals(xmlParser.getName())) {
				} else if (Count.equals(xmlParser.getName())) {
					mHouseDetailImage.Count = xmlParser.nextText();
				} else if (Code.equals(xmlParser.getName())) {
					mHouseDetailImage.Code = xmlParser.nextText();
				} else if (PictureID.equals(xmlParser.getName())) {
					mHouseDetailImage.PictureID = xmlParser.nextText();
				} else if (Newcode.equals(xmlParser.getName())) {
					mHouseDetailImage.Newcode = xmlParser.nextText();
				} else if (ImgType.equals(xmlParser.getName())) {
					mHouseDetailImage.ImgType = xmlParser.nextText();
				} else if (ImgType2.equals(xmlParser.getName())) {
					mHouseDetailImage.ImgType2 = xmlParser.nextText();
				} else if (PictureName.equals(xmlParser.getName())) {
					mHouseDetailImage.PictureName = xmlParser.nextText();
				} else if (PictureUrl.equals(xmlParser.getName())) {
					mHouseDetailImage.PictureUrl = xmlParser.nextText();
				} else if (Room.equals(xmlParser.getName())) {
					mHouseDetailImage.Room = xmlParser.nextText();
				} else if (Hall.equals(xmlParser.getName())) {
					mHouseDetailImage.Hall = xmlParser.nextText();
				} else if (Toilet.equals(xmlParser.getName())) {
					mHouseDetailImage.Toilet = xmlParser.nextText();
				} else if (Kitchen.equals(xmlParser.getName())) {
					mHouseDetailImage.Kitchen = xmlParser.nextText();
				} else if (AddedTime.equals(xmlParser.getName())) {
					mHouseDetailImage.AddedTime = xmlParser.nextText();
					// AddedTime completes a picture, so it must come after that picture's other
					// fields. Fields that follow it go into the next save.
					saveEntity(mHouseDetailImage);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			evtType = xmlParser.next();
		}
		inputStream.close();
	}

	

	/**
	 * Passes the entity to whichever operator mDb holds at that moment. The calling parser or its
	 * caller must have opened mDb first.
	 */
	private void saveEntity(BaseEntity entity) {
		mDb.saveEntity(entity);
	}

	/**
	 * Returns NetManager.RES_OK, or NetManager.DATA_ERROR when parsing or saving throws. The
	 * exception is printed and not rethrown.
	 */
	public int parserData(byte[] bytes, TaskParam taskParam) {
		// Kept in the field; only the switch below reads it.
		mTaskParam = taskParam;
		long startTime = System.currentTimeMillis();
		int ret = NetManager.RES_OK;
		// Opened here because the three dispatched parsers write through mDb without opening it
		// themselves.
		mDb = DBFactory.NewDbOperator(mContext);
		try {
			// The first int parameter selects the parser: search filters, house detail or house
			// images. Any other value parses nothing. All three parsers write through the mDb
			// opened above, and finally closes it.
			switch (mTaskParam.getIntParam(0)) {
			case NetManager.iType_Task_GetSearchHouseDetailInfos:
				parseSearchCityDetailXml(new ByteArrayInputStream(bytes));
				break;
			case NetManager.iType_Task_GetHouseDetail:
				parseHouseDetailXml(new ByteArrayInputStream(bytes));
				break;
			case NetManager.iType_Task_GetHouseDetailImage:
				parseHouseImgXml(new ByteArrayInputStream(bytes));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception leaves the loop of the running parser at once. Rows saved before it
			// stay saved, and the rest of the document is skipped.
			ret = NetManager.DATA_ERROR;
		}finally{
			// Runs on success and failure, so the operator opened above is closed in both cases.
			mDb.close();
		}
		return ret;
	}
	
	/**
	 * 解析版本更新回发的xml格式
	 */
	public static String parseUpdateXml(InputStream inputStream) throws Exception {
		// Unlike the instance parsers this needs no context or database; it only builds a string
		// from the response.
		XmlPullParser xmlParser = Xml.newPullParser();
		// The whole stream is read into a String first. It is turned back into bytes with the
		// platform default charset and then parsed as UTF-8.
		xmlParser.setInput(new ByteArrayInputStream(IGUpdateService.inputStreamToString(inputStream).getBytes()), "utf-8");
		int evtType = xmlParser.getEventType();
		StringBuffer sb_return = new StringBuffer();
		// Starts empty, so start tags seen before the code element fall into the branch below and
		// append an empty string.
		String code = "";
		while (evtType != XmlPullParser.END_DOCUMENT) {

			switch (evtType) {
			case XmlPullParser.START_TAG:
				if ("root".equals(xmlParser.getName())) {
				} else if ("code".equals(xmlParser.getName())) {
					code=xmlParser.nextText();
				}
				// While the code is missing, empty or "0", each start tag appends the code and
				// nothing else is read. For example,
				// <root><code>0</code><newversion>…</newversion></root> appends "" at root, "0" at
				// code and "0" again at newversion, returning "00".
				if(code==null ||code.equals("0") || code.equals("")){
					sb_return.append(code);
					break;
				}else{
					// With any other code, these fields are appended in document order, separated
					// by &. For code 1, newversion 2.0, url u, describe d, size 5, isupdate 1 the
					// result is "2.0&u&d&5&1"; the code itself is not included.
					if ("newversion".equals(xmlParser.getName())) {
						String newversion=xmlParser.nextText();
						sb_return.append(newversion).append("&");
					} else if ("url".equals(xmlParser.getName())) {
						String url=xmlParser.nextText();
						sb_return.append(url).append("&");
					} else if ("describe".equals(xmlParser.getName())) {
						String describe=xmlParser.nextText();
						sb_return.append(describe).append("&");
					} else if ("size".equals(xmlParser.getName())) {
						String size=xmlParser.nextText();
						sb_return.append(size).append("&");
					} else if ("isupdate".equals(xmlParser.getName())) {
						String isupdate=xmlParser.nextText();
						// isupdate is appended without a trailing &, so when it comes last it
						// closes the string.
						sb_return.append(isupdate);
					}
				}
				
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			evtType = xmlParser.next();
		}
		// The content was already read in full above; closing here releases the caller's stream
		// before the result is returned.
		inputStream.close();
		return sb_return.toString();
	}
}
