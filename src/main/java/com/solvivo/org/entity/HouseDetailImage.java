/*
 * Holds sixteen public string fields; PicList is typed as a single String rather than a
 * collection, and reset is empty.
 */
package com.solvivo.org.entity;

public class HouseDetailImage implements BaseEntity {
	public String ImgType2;
	public String ImgType;
	public String PageCount;
	public String Count;
	public String ErrorCode;
	public String Newcode;

	public String PictureID;
	public String Code;
	public String PictureUrl;
	public String AddedTime;
	public String PictureName;
	public String Hall;
	public String Toilet;
	public String Room;
	public String Kitchen;

	public String PicList;

	@Override
	public void reset() {

	}
}
