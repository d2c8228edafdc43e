/*
 * Static, stateless helpers for listing code. They split strings and turn ';'-joined
 * "[first,second]" entries into DistrictInfo lists or query fragments. Others convert kilometres
 * to degree offsets, describe elapsed time, and map the direction between two points to one of
 * eight sectors. Entries missing a bracket or comma make substring throw.
 */
package com.solvivo.app.hk;

import com.solvivo.org.entity.DistrictInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class IGUtil {

	
	/**
	 * @category 分割字符串
	 * @param str
	 * @param split_str
	 * @return
	 */
	public static String[] Split(String str, String split_str) {
		// The separator is matched literally, unlike String.split, and empty pieces are kept,
		// trailing ones too: Split("a,,b,", ",") gives ["a", "", "b", ""]. A null str gives null.
		if (str != null) {
			Vector node = new Vector();
			// 获取分隔符在str中的索引
			int index = str.indexOf(split_str);
			// 遍历整个数组
			while (index >= 0) {
				// 分隔首元素
				node.addElement(str.substring(0, index));
				// 分隔后的字符串（不去除原字符串首部）
				str = str.substring(index + split_str.length());
				// 获取分隔符在str中的索引
				index = str.indexOf(split_str);
			}
			// 添加尾元素
			node.addElement(str);
			// The Vector always holds at least the tail piece, so the size check below always
			// passes.
			String[] result = new String[node.size()];
			if (node.size() > 0) {
				for (int loop = 0; loop < node.size(); loop++) {
					result[loop] = (String) node.elementAt(loop);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * @category 手机经纬度转换系数
	 * @param mLng
	 * @param kiloMeter
	 * @return
	 */
	public static double KiloMeterToLng(float kiloMeter, String mLng) {
		// Divides by a divisor picked from the band the parsed value falls in: "22.3" with 5 km
		// gives 5 / 102, about 0.049. Values of exactly 20, 26, 30, 36, 40, 44 or 51, or outside
		// 20 to 51, return 0. A non-numeric mLng throws NumberFormatException.
		Double lngTemp = Double.parseDouble(mLng);
		double updLng = 0;
		if (lngTemp > 20 && lngTemp < 26) {
			updLng = kiloMeter / 102;
		} else if (lngTemp > 26 && lngTemp < 30) {
			updLng = kiloMeter / 98;
		} else if (lngTemp > 30 && lngTemp < 36) {
			updLng = kiloMeter / 93;
		} else if (lngTemp > 36 && lngTemp < 40) {
			updLng = kiloMeter / 87;
		} else if (lngTemp > 40 && lngTemp < 44) {
			updLng = kiloMeter / 82;
		} else if (lngTemp > 44 && lngTemp < 51) {
			updLng = kiloMeter / 75;
		}
		return updLng;
	}

	/**
	 * @category 手机经纬度转换系数
	 * @param kiloMeter
	 * @return
	 */
	public static double KiloMeterToLat(float kiloMeter) {
		// One fixed divisor, so 1 km gives about 0.00901.
		return kiloMeter / 110.94;
	}
	
	/**
	 * @category 得到房源的区域名
	 * @param districtStr
	 * @return
	 */
	public static List<DistrictInfo> getDistrictName(String districtStr){
		List<DistrictInfo> disList=null;
		
		// Null or empty input returns null rather than an empty list.
		if(districtStr!=null&&!districtStr.equals("")){
			disList=new ArrayList<DistrictInfo>();
			int semicolon_count = districtStr.split(";").length;
			
			// A string made only of ';' splits into no entries and returns null; any other
			// non-empty string gives at least one entry.
			if (semicolon_count > 0) {
				String[] tmp = new String[semicolon_count];//存放分号
				tmp = districtStr.split(";");
				for (int i = 0; i < tmp.length; i++) {
					DistrictInfo districtInfo=new DistrictInfo();
					// "[A,5];[B,6]" gives area "A" with pos "5", then "B" with "6". pos runs to
					// the last ']', so any further commas stay in it.
					districtInfo.DistrictArea=tmp[i].substring(tmp[i].indexOf("[") + 1,
							tmp[i].indexOf(","));
					districtInfo.DistrictPos=tmp[i].substring(tmp[i].indexOf(",") + 1,
							tmp[i].lastIndexOf("]"));
					disList.add(districtInfo);
				}
			} else {
				disList = null;
			}
		}
		
		return disList;
	}
	
	
	/**
	 * @category 字符串拼接
	 * @param n  头部字符
	 * @param vs  
	 * @param sp
	 * @return
	 */
	public static String uav(String n, String vs, String sp) {
		String tmp = "";
		// The separator is tested literally but split as a regex. uav("d", "1,2", ",") gives
		// "&d=1&d=2", while a single value with no separator gives "".
		if (vs.indexOf(sp) > -1) {
			String[] kv1 = vs.split(sp);
			for (int i = 0; i < kv1.length; i++) {
				tmp += "&" + n + "=" + kv1[i];
			}
			return tmp;
		} else {
			return tmp;
		}

	}
	
	/**
	 * @category 字符串拼接
	 * @param content
	 * @param flag
	 * @return
	 */
	public static String[] uavt(String content, String flag) {
		String[] splitS = null;
		// Returns null, not a one-element array, when flag does not occur.
		if (content.indexOf(flag) > -1) {
			splitS = content.split(flag);
		}
		return splitS;
	}
	
	/**
	 * @category 得到房源价格区间
	 * @param priceStr
	 * @return
	 */
	public static List<DistrictInfo> getPriceDetailInfo(String priceStr){
		List<DistrictInfo> disList=null;
		
		// Same null rules as getDistrictName; "[100-200];[300-400]" yields the prices "100-200"
		// and "300-400".
		if(priceStr!=null && !priceStr.equals("")){
			disList=new ArrayList<DistrictInfo>();
			int semicolon_count = priceStr.split(";").length;
			if (semicolon_count > 0) {
				String[] tmp = new String[semicolon_count];//存放分号
				tmp = priceStr.split(";");
				for (int i = 0; i < tmp.length; i++) {
					DistrictInfo districtInfo=new DistrictInfo();
					districtInfo.DistrictPrice=tmp[i].substring(tmp[i].indexOf("[") + 1,tmp[i].lastIndexOf("]"));
					disList.add(districtInfo);
				}
			} else {
				disList = null;
			}

		}
		
		return disList;
	}
	
	/**
	 * 空字符串判断
	 * @param _str
	 * @return
	 */
	public static boolean isNull(String _str) {
		// Whitespace-only strings also count as null.
		if (_str  == null || _str.trim().length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * @category 字符串拆分
	 * @param str
	 * @param splitSign
	 * @return
	 */
	public static String iStrChangeToInt(String str,String splitSign){
		String tmp_r="";
		// Keeps the text before the first splitSign: ("12-30", "-") gives "12". Without a match,
		// or for null or empty input, the result is "".
		if(str!=null&&!str.equals("")){
			int tmpInt=str.indexOf(splitSign);
			if(tmpInt>-1){
				tmp_r=str.substring(0, tmpInt);
			}
		}
		return tmp_r;
	}
	
	/**
	 * @param date
	 * @return
	 * @throws ParseException
	 */
	public static String passTime(String date)
			throws ParseException {
		Date curDate = new Date();
		StringBuffer content = new StringBuffer();
		// All units are seconds, and a month is counted as 31 days.
		long basetime = 1;
		long minuteTime = basetime * 60;
		long hourTime = minuteTime * 60;
		long dayTime = hourTime * 24;
		long weekTime = dayTime * 7;
		long monthTime = dayTime * 31;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Text not in yyyy-MM-dd HH:mm:ss form throws ParseException to the caller.
		Date formateDate = sdf.parse(date);
		// Whole seconds between now and the time parsed in the default time zone; a future time
		// gives a negative value and takes the first branch.
		long pastTime = (curDate.getTime() - formateDate.getTime()) / 1000;
		if (pastTime < basetime) {
			content.append("1秒前更新");
		} else if (pastTime < minuteTime) {
			content.append(pastTime/basetime);
			content.append("秒前更新");
		} else if (pastTime < hourTime) {
			content.append(pastTime/minuteTime);
			content.append("分钟前更新");
		} else if (pastTime < dayTime) {
			content.append(pastTime/hourTime);
			content.append("小时前更新");
		} else if (pastTime < weekTime) {
			// 90000 seconds fails every earlier test and gives 90000 / 86400 = 1, so the result is
			// 1 with the day suffix.
			content.append(pastTime/dayTime);
			content.append("天前更新");
		} else if (pastTime < monthTime) {
			content.append(pastTime/weekTime);
			content.append("周前更新");
		} else {
			content.append(pastTime/monthTime);
			content.append("月前更新");
		}
		return content.toString();
	}
	
	
	/**
	 * @category 字符串拼接
	 * @param n1
	 * @param n2
	 * @param vs
	 * @return
	 */
	public static String uv(String n1, String n2, String vs) {
		String tmp = "";
		// vs must contain '[', ',' and ']'. uv("min", "max", "[,500]") skips the blank first part
		// and returns "&max=500".
		String kv1 = vs.substring(vs.indexOf("[") + 1, vs.indexOf(","));
		String kv2 = vs.substring(vs.indexOf(",") + 1, vs.indexOf("]"));

		if (!isNull(kv1)) {
			tmp = tmp + "&" + n1 + "=" + kv1;
		}
		if (!isNull(kv2)) {
			tmp = tmp + "&" + n2 + "=" + kv2;
		}
		return tmp;
	}
	
	
	/**
	 * @category
	 * @param v
	 * @param num
	 * @param d 前面
	 * @param e 后面
	 * @return
	 */
	public static String dd(String v, int num, String d, String e) {
		String kv1;
		String kv2;
		String kv3;
		String tmp = "";
		String tmp2 = "";
		// Picks entry num from the ';' list; an index past the end throws
		// ArrayIndexOutOfBoundsException.
		String[] childKv = v.split(";");
		kv1 = childKv[num];
		kv2 = kv1.substring(kv1.indexOf("[") + 1, kv1.indexOf(","));
		kv3 = kv1.substring(kv1.indexOf(",") + 1, kv1.indexOf("]"));

		// Labels and values are appended together so the two lines match: dd("[1,2];[3,]", 1,
		// "from", "to") gives "from;\n3;".
		if (!isNull(kv2)) {
			tmp = tmp + d + ";";
			tmp2 = tmp2 + kv2 + ";";
		}

		if (!isNull(kv3)) {
			tmp = tmp + e + ";";
			tmp2 = tmp2 + kv3 + ";";
		}
		tmp = tmp + "\n" + tmp2;
		return tmp;
	}
	
	
	/**
	 * @category 
	 * @param valueString
	 * @param eName
	 * @param flag 分割符
	 * @param index
	 * @return
	 */
	public static String uav(String valueString, String eName, String flag,int index) {
		String[] kv1; // 分割后用的字符串数
		String tmp = "";
		// flag is tested literally but split as a regex. uav("a,b", "N", ",", 1) gives "N;\nb;",
		// and without flag the second line is just ";".
		kv1 = valueString.split(flag);

		if (valueString.indexOf(flag) > -1) {
			tmp = kv1[index];
		}
		return eName + ";" + "\n" + tmp + ";";
	}
	
	
	/**
	 * @category 得到方位
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static int AzimuthAngle(double x1, double y1, double x2, double y2) {
		// 终点坐标减去起点坐标
		double angle = 0.0;
		double getAngle = 0;
		double y = y2 - y1;
		double x = x2 - x1;
		int p = 1;

		// Only the vertical case and the four strict quadrants set angle. A horizontal pair (y2 ==
		// y1, x2 != x1) keeps 0 and so ends in sector 1, as do equal points.
		if (x2 == x1) {
			angle = Math.PI / 2.0;
			if (y2 == y1) {
				angle = 0.0;
			} else if (y2 < y1) {
				angle = 3.0 * Math.PI / 2.0;
			}
		} else if ((x2 > x1) && (y2 > y1)) {
			angle = 0 + Math.atan(x / y);
		} else if ((x2 > x1) && (y2 < y1)) {
			angle = Math.PI / 2 + Math.atan(-y / x);
		} else if ((x2 < x1) && (y2 < y1)) {
			angle = Math.PI + Math.atan(x / y);
		} else if ((x2 < x1) && (y2 > y1)) {
			angle = Math.PI * 3 / 2 + Math.atan(y / -x);
		}

		// Angles from 90 to 180 and from 270 to 360 become 450 minus the angle. A step straight up
		// in y (90) becomes 360, sector 1. x + 1, y - 1 (135) becomes 315, sector 8, while x + 1,
		// y + 1 (45) stays and gives sector 2.
		getAngle = (angle * 180 / Math.PI);
		if (((getAngle <= 360) && (getAngle >= 270))
				|| ((getAngle <= 180) && (getAngle >= 90))) {

			// 转换之后 正东为0，顺时针计数，正西为180，到360度。
			getAngle = 90 + 360 - getAngle;
		}
		// The odd codes cover 15 degrees either side of 0, 90, 180 and 270; the even codes cover
		// the 60-degree wedges between them.
		if(getAngle<15||getAngle>345){
			p=1; //东
		}else if(getAngle>=15&&getAngle<=75){
			p=2; //东南
		}else if(getAngle>75&&getAngle<105){
			p=3; //南
		}else if(getAngle>=105&&getAngle<=165){
			p=4; //西南
		}else if(getAngle>165&&getAngle<195){
			p=5; //西
		}else if(getAngle>=195&&getAngle<=255){
			p=6; //西北
		}else if(getAngle>255&&getAngle<285){
			p=7; //北
		}else if(getAngle>=285&&getAngle<=345){
			p=8; //东北
		}
		return p;
	}

}
