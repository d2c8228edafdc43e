/*
 * String keys and fixed values shared across the house screens. They include names for location,
 * filter and selection-index values, one request code, a file name and two house-type labels.
 * Several names map to the same string. For example, HOUSE_LIST_FOR_KEYWORD and KEYWORD are both
 * "keyword", and the same holds for the district and style pairs. Used as keys in one map or
 * bundle, such pairs overwrite each other, so only one value per pair can be stored.
 */
package com.solvivo.util.house;

/**
 * @Description 房源常量类，公用常量及跳转参数常量的定义
 */
public class HouseConstant {
	public static final String X = "x";
	public static final String Y = "y";
	public static final String COMERA = "comera";
	public static final String SORT = "sort";
	public static final String CS = "cs";
	public static final String CITY = "city";
	public static final String ROOM = "room";
	public static final String SOLP_ADDRESS = "solpAddress";
	public static final String FLAG = "flag";
	public static final String PROJECT = "project";
	public static final String PROJNAME = "projname";
	/**
	 * Equal to KEYWORD. The two constants can be used interchangeably as keys.
	 */
	public static final String HOUSE_LIST_FOR_KEYWORD = "keyword";
	public static final String HOUSE_LIST_FOR_DISTRICT = "district";
	public static final String HOUSE_LIST_FOR_STYLE = "style";
	public static final String HOUSE_LIST_FOR_NEAR = "near";
	public static final String HOUSE_STYLE_SELECTED_INDEX = "house_style_index";
	public static final String HOUSE_TYPE_SELECTED_INDEX = "house_type_index";
	public static final String SALE_PRICE_SELECTED_INDEX = "sale_price_index";
	public static final String RENT_PRICE_SELECTED_INDEX = "rent_price_index";
	public static final String ISLAND_SELECTED_INDEX  = "island_index";
	public static final String ORDER_SELECTED_INDEX = "order_index";
	public static final String AREA_SELECTED_INDEX = "area_index";
	public static final String CURRENT_HOUSE_TYPE = "currentHouseType";
	public static final String NEWCODE = "newcode";
	public static final String ISLAND = "island";// 板块
	public static final String DISTRICT = "district";// 区县
	public static final String PURPOSE = "purpose";
	public static final String PRICEMIN = "pricemin";
	public static final String PRICEMAX = "pricemax";
	public static final String RPRICEMIN = "rpricemin";
	public static final String RPRICEMAX = "rpricemax";
	public static final String KEYWORD = "keyword";
	public static final String STYLE = "style";
	public static final String ADDRESS = "address";
	public static final String CZ="cz";
	public static final String AREAMIN = "areamin";
	public static final String AREAMAX = "areamax";
	public static final String CURRENT_TYPE = "currentType";//当前房源类型
	/**
	 * The value is a fully qualified class name used as a string key; changing it breaks any
	 * lookup that still uses the old string.
	 */
	public static final String HOUSEINFO = "com.solvivo.org.entity.HouseInfo";
	/**
	 * The URL ends in "q=", so the caller appends the query text. The reply format is requested as
	 * CSV.
	 */
	public static final String GOOGLE_DITU_GEO_API_URL = "http://ditu.google.cn/maps/geo?output=csv&key=abcdef&q=";
	/**
	 * As a result request code it must differ from every other request code handled by the same
	 * activity.
	 */
	public static final int STARTFORESULT_PUBLISHLIST_DELETE = 100;
	
	/**
	 * A bare file name with no directory; the reader or writer decides where the file lives.
	 */
	public static final String PERSONALPUBLISHINFO_FILENAME = "PersonalPublishInfo.txt";
	
	/**
	 * The labels for a residence and a villa; they are compared as exact text, so changing them
	 * breaks matches against stored or received values.
	 */
	public static final String TYPE_HOUSE = "住宅";
	public static final String TYPE_VILLA = "别墅";
}
