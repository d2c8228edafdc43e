/*
 * Reads a server reply into a ResponseResult. Null or empty content gives null. Otherwise the
 * content goes through UIUtils.replaceCDATA, is logged under the tag "solvivo", and is streamed
 * with a pull parser that copies the text of code, result, message and houseid elements.
 */
package com.solvivo.parser.house;

import android.text.TextUtils;
import android.util.Xml;

import com.solvivo.org.entity.ResponseResult;
import com.solvivo.util.common.UIUtils;
import com.solvivo.util.common.UtilLog;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HouseResponseResultParser {
	 public static ResponseResult parse(String content)
			    throws XmlPullParserException, IOException {
			 XmlPullParser parser = Xml.newPullParser();
			 ResponseResult result = null;
			 if (TextUtils.isEmpty(content)) {
			    return null;
			  } else {
			     content = UIUtils.replaceCDATA(content);
			     UtilLog.e("solvivo", content);
			     parser.setInput(new StringReader(content));
			     } 
			       int eventType = parser.getEventType();
			       result = new ResponseResult();
			      while (eventType != XmlPullParser.END_DOCUMENT) {
			      switch (eventType) {
			       case XmlPullParser.START_TAG:
			         String nodeName = parser.getName();
			         // Names match case-sensitively at any depth. When a tag repeats, the later
			         // text overwrites the earlier one, and a missing tag leaves its field as
			         // ResponseResult sets it.
			         if (nodeName.equals("code")) { // 下面这些均是服务器端返回的
			          result.setCode(parser.nextText());
			         } else if (nodeName.equals("result")) {
			          result.setResult(parser.nextText());
			         } else if (nodeName.equals("message")) {
			          result.setMessage(parser.nextText());
			         } else if (nodeName.equals("houseid")){ 
			        	 result.setHouseid(parser.nextText());
			         }
			         break;
				   }
				         eventType = parser.next();
				        } 
				        return result;
				        }

}
