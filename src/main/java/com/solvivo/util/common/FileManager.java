/*
 * Checks external storage and uploads a local picture to the backend's upload endpoint. The file
 * body is sent with its name and type in the query string, and the server's reply text is returned
 * as the picture URL.
 */
package com.solvivo.util.common;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.util.EntityUtils;

import android.os.Environment;

import com.obroren.net.NetManager;

public class FileManager {
	public static final String UPLOAD_URL = NetManager.URL_HEAD_HTTPS + "upload";

	/** Whether the external storage is mounted. */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Sends the file to the backend and returns the picture URL it answers, or null on failure.
	 */
	public static String uploadFile(String localPath, String type) {
		try {
			// The name is the path's last segment, so /sdcard/a/b.jpg sends name=b.jpg. The body
			// is always labelled image/jpeg, whatever the file holds.
			HttpPost httpPost = new HttpPost(UPLOAD_URL + "?name=" + new File(localPath).getName() + "&type=" + type);
			httpPost.setEntity(new FileEntity(new File(localPath), "image/jpeg"));
			HttpResponse response = NetManager.getHttpClient().execute(httpPost);
			// The body is read before the status is checked, so the reply is consumed on every
			// status. A non-200 reply or any exception falls through to null.
			String url = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return url;
			}
		} catch (Exception e) {
			UtilLog.e("FileManager", e.toString());
		}
		return null;
	}
}
