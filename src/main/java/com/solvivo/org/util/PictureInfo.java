package com.solvivo.org.util;

/**
 * 照片信息
 */
public class PictureInfo {
	/**
	 * 相册id
	 */
	public String albumID;
	/**
	 * 相册名称
	 */
	public String albumName;
	/**
	 * 浏览次数
	 */
	public String hits;
	/**
	 * 添加时间
	 */
	public String addedTime;
	/**
	 * 用户id
	 */
	public String userID;
	/**
	 * 用户名称
	 */
	public String userName;
	/**
	 * 照片id
	 */
	public String pictureID;
	/**
	 * 照片名称
	 */
	public String pictureName;
	/**
	 * 照片地址
	 */
	public String pictureUrl;
	/**
	 * 缩略图url
	 */
	public String pictureThumbUrl;
	/**
	 * 标签
	 */
	public String tagNames;
	/**
	 * 隐私状态
	 */
	public String privacyState;
	
	/**
	 * Like every field here, stored as an unchecked string. This class never sets or validates it.
	 */
	public String pictureDetailUrl;
}
