/*
 * Turns server XML into lists of picture URLs and reads a picture count. parsePictureUrl and
 * parseMyAlbumUrl each build a DOM from a factory that has first gone through
 * disableExternalEntities. They walk fixed element paths below the root and collect the trimmed
 * text of each PictureUrl in document order, with every "%amp" changed to "&". getAllPictureNums
 * streams the text with a pull parser instead. Every call keeps its own state; the shared instance
 * holds nothing else.
 */
package com.solvivo.parser;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

/**
 * 图片解析
 */
public class PicUrlParser {

	private static PicUrlParser instance;

	private PicUrlParser() {
	}

	public static PicUrlParser getInstance() {
		// The instance is created on the first call; later calls return that same object.
		if (instance == null)
			instance = new PicUrlParser();
		return instance;
	}

	/**
	 * 解析获取图片URL集合
	 */
	public ArrayList<String> parsePictureUrl(String content) {
		// Stays null until the document has parsed, so an unparsable string returns null, while a
		// well-formed one with no matching elements returns an empty list.
		ArrayList<String> pictureUrl = null;

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// Must run before newDocumentBuilder, because the builder takes its settings from the
		// factory when it is created.
		disableExternalEntities(docBuilderFactory);
		StringReader stringReader = new StringReader(content);
		InputSource in = new InputSource(stringReader);
		try {
			DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getChildNodes();
			pictureUrl = new ArrayList<String>();
			// Only direct children of the root are checked, so the path is root > PicList >
			// PictureUrl, and PicList elements deeper down are skipped.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node grade_node = nodeList.item(i);
				String mainName = grade_node.getNodeName();
				if (mainName.equals("PicList")) {
					NodeList picListNodes = grade_node.getChildNodes();
					for (int picListNodesIndex = 0; picListNodesIndex < picListNodes
							.getLength(); picListNodesIndex++) {
						Node picList_node = picListNodes
								.item(picListNodesIndex);
						String picListName = picList_node.getNodeName();
						if (picListName.equals("PictureUrl")) {
							// Reads the first child as text, so each PictureUrl must hold its text
							// directly; an empty element has no child and ends in a
							// NullPointerException, which the catch blocks below do not handle.
							String pictureUrl_ = picList_node.getFirstChild()
									.getNodeValue().trim();
							// Each "%amp" becomes "&", so "a.jpg?w=1%amph=2" turns into
							// "a.jpg?w=1&h=2"; the bracket class matches only the literal percent
							// sign.
							if (pictureUrl_.indexOf("%amp") > -1) {
								pictureUrl_ = pictureUrl_.replaceAll(
										"[%]amp", "&");
							}
							pictureUrl.add(pictureUrl_);
						}
					}
				}
			}
			return pictureUrl;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pictureUrl;
	}

	/**
	 * 解析获取用户主页信息中的图片URL集合
	 */
	public ArrayList<String> parseMyAlbumUrl(String content) {
		ArrayList<String> pictureUrl = null;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		disableExternalEntities(docBuilderFactory);
		StringReader stringReader = new StringReader(content);
		InputSource in = new InputSource(stringReader);
		try {
			DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getChildNodes();
			pictureUrl = new ArrayList<String>();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node grade_node = nodeList.item(i);
				String mainName = grade_node.getNodeName();
				// The path here is root > Pictures > Picture > PictureUrl, one level deeper than
				// in parsePictureUrl, and each Picture may add several URLs.
				if (mainName.equals("Pictures")) {
					NodeList picListNodes = grade_node.getChildNodes();
					for (int picListNodesIndex = 0; picListNodesIndex < picListNodes
							.getLength(); picListNodesIndex++) {
						Node picture_node = picListNodes
								.item(picListNodesIndex);
						String nodeName = picture_node.getNodeName();
						if (nodeName.equals("Picture")) {
							NodeList nodeList2 = picture_node.getChildNodes();
							for (int i2 = 0; i2 < nodeList2.getLength(); i2++) {
								Node node_child = nodeList2.item(i2);
								String nameString = node_child.getNodeName();
								if (nameString.equals("PictureUrl")) {
									String pictureUrl_ = node_child
											.getFirstChild().getNodeValue()
											.trim();
									if (pictureUrl_.indexOf("%amp") > -1) {
										pictureUrl_ = pictureUrl_.replaceAll(
												"[%]amp", "&");
									}
									pictureUrl.add(pictureUrl_);
								}
							}
						}
					}
				}
			}
			return pictureUrl;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pictureUrl;
	}

	/**
	 * 关闭外部实体解析; 不支持这些特性的解析器保持原样
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		try {
			// If either call is rejected, the exception is printed and any feature call after it
			// in this block is skipped, but setExpandEntityReferences still runs.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		factory.setExpandEntityReferences(false);
	}

	/**
	 * 获取图片总数
	 */
	public String getAllPictureNums(String response) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// Removing the CDATA markers makes wrapped content plain markup or text, so a count
		// written as CDATA is read by nextText like any other text.
		response = response.replace("<![CDATA[", "").replace("]]>", "");
		parser.setInput(new StringReader(response));

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Tag names match ignoring case, and a Count at any depth returns its text at
				// once; "0" is returned only when no Count element exists.
				if ("Count".equalsIgnoreCase(name)) {
					return parser.nextText();
				}
				break;
			}
			eventType = parser.next();
		}
		return "0";
	}

}
