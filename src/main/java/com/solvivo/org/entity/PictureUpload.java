/*
 * Twelve static string fields shared by all code in the process; each starts null, and any
 * assignment is seen by every reader.
 */
package com.solvivo.org.entity;

public class PictureUpload {
	public static String rent_url_path;
	public static String rent_local_path,rent_type;
	public static String sale_url_path;
	public static String sale_local_path,sale_type;
	public static String album_url_path;
	public static String album_local_path,album_type;
	public static String auth_url_path;
	public static String auth_local_path,auth_type;
}
