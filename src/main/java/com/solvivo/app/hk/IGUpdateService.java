/*
 * Checks the server for a newer app version and leads the user through download and install,
 * steered by a command value in the private preferences file. onCreate builds the check URL from
 * the version name and device fields, then wipes the preferences. Each onStart reads KEY_ORDER.
 * With no command, a worker thread fetches or reuses the version string and hands it to a Handler,
 * which opens the download dialog. "yes" opens the download screen, and "install" reports both
 * versions and opens the install dialog; downAPKUrl and resultString carry handler results into
 * later onStart calls.
 */
package com.solvivo.app.hk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.solvivo.parser.XmlParserService;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.UtilLog;
import com.obroren.net.NetManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class IGUpdateService extends Service {
	Context mContext;
	/**
	 * Preferences file holding the command, the cached version string, the download URL and the
	 * download result.
	 */
	public static final String SHARE_TAG = "Main_MY_SHARE";
	/**
	 * Preference key and intent extra for the server's version string; "0" is stored for an empty
	 * reply.
	 */
	public static final String VERSION_INFO = "versioninfo";
	
	HttpURLConnection httpCon;
	OutputStream os;
	int ispos;
	String xml;
	
	String resultString;
	String _share_Order;
	
	SharedPreferences share;
	DataInputStream mIs = null;
	
	String localVer = null;
	String pushVer = null;
	String receiveData = null;
	Handler mHandler;
	/**
	 * Preference key read by onStart: empty selects the check, "yes" the download screen and
	 * "install" the install dialog.
	 */
	String KEY_ORDER = "ORDER_CONTENT"; // 判断标志
	String UPDATE_URL = "UPDATE_URL";
	/**
	 * Preference key whose value must be "ok" before the install dialog opens.
	 */
	String RES = "RES";
	String res = "";
	String connmode = "";
	String posmode = "";
	String company = "";
	String city = "";
	public static final String CURRENTVERSION = "mCurrentVer";
	/**
	 * Static, so it can be read without this instance; it is left unchanged if the package lookup
	 * fails.
	 */
	public static String mCurrentVer;
	String versionUrl = "";
	/**
	 * Second '&'-separated field of the version string, set by the handler and read later by the
	 * "yes" and "install" branches.
	 */
	String downAPKUrl = "";
	String newversion = "";
	String saveurl = "";
	TelephonyManager tm;
	String imei = "";
	String osVersion="";
	String model = "";
	String phoneNumber = "";
	
	public IBinder onBind(Intent i) {
		return null;
	}

	public boolean onUnbind(Intent i) {
		return false;
	}

	public void onRebind(Intent i) {
	}

	public void onCreate() {
		connmode = "";
		city = "hk";
		posmode = "";
		ispos = 0;
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			mCurrentVer = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		osVersion =android.os.Build.VERSION.RELEASE;
		UtilLog.i(CURRENTVERSION,mCurrentVer);
		UtilLog.i("osVersion",osVersion);
		model = android.os.Build.MODEL;
		phoneNumber = tm.getLine1Number();
		// Values are joined as they are, so connmode, posmode and company go out as empty
		// parameters.
		versionUrl = NetManager.URL_HEAD_HTTP +"NewClientUpdate.jsp?version="+mCurrentVer+"&city="+city+"&connmode="+connmode+"&posmode="+posmode+"&company="+company+"&imei="+imei+"&ispos="+ispos;
		share = this.getSharedPreferences(SHARE_TAG, Context.MODE_PRIVATE);
		mContext = this;
		// Every new instance therefore starts with no command and no cached version, so its first
		// onStart always asks the server.
		_clear_MyRecord();
	}

	public void onDestroy() {
	}

	public void onStart(Intent intent, int startId) {
		_share_Order = share.getString(KEY_ORDER, "");
		if (_share_Order.equals("")) {
			
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					// A cached value is reused instead of asking again; "0" counts as cached, so
					// an empty reply is not retried until the preferences are cleared.
					String tempInfo = share.getString(VERSION_INFO, "");
					UtilLog.i("tempInfo", "s"+tempInfo);
					if(Common.isNullOrEmpty(tempInfo)){
						xml = NetManager.doGetRequest("update",versionUrl);
						UtilLog.e("solvivo", "xml="+xml);
						receiveData = XmlParserService.parseUpdateXml(xml);
						// "0" stops repeated requests and is also a value the handler ignores.
						if (receiveData == null || receiveData.equals("")) {
							saveData(VERSION_INFO, "0");
							return;
						}
						pushVer = receiveData;
						saveData(VERSION_INFO, pushVer);
					}else{
						pushVer = tempInfo;
					}
					UtilLog.d("pushVer=============", pushVer);
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", pushVer);
					message.setData(bundle);
					// The result goes through a Message, so the dialog is started from the
					// handler's thread and not from this worker.
					mHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Created on the thread running onStart and assigned before worker.start(), so the worker
		// never sees a null mHandler.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String meString = msg.getData().get("result").toString()
						.trim();
				try {
					// Empty, "0" and the literal "null" mean no update; any other value is treated
					// as an offer.
					if (!Common.isNullOrEmpty(meString)
							&& !"0".equals(meString)
							&& !"null".equals(meString)) {
						// For a reply shaped v&u this keeps u; a reply without '&' throws here,
						// the catch drops it and no dialog opens.
						downAPKUrl = meString.split("&")[1];
						Intent i = new Intent();
						i.setClass(IGUpdateService.this,
								IGDialogDownload.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						resultString = meString;
						i.putExtra(VERSION_INFO, meString);
						i.putExtra(CURRENTVERSION, mCurrentVer);
						startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		worker.start();
		
		}

		// An empty command matches neither branch below, so a check and a command never run in the
		// same call.
		if (_share_Order.equals("yes")) { // 如果接收的是下载
			saveShareData(downAPKUrl);
			Intent i = new Intent();
			i.setClass(this, IGDownload.class); // 显示下载面
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

		} else if (_share_Order.equals("install")) { // 如果接收的是安装命
			// Reports the old and new versions in the background before the download result is
			// checked.
			saveInversion();
			res = share.getString(RES, "");
			if (res.equals("ok")) { // 如果下载正常
				Intent i = new Intent();
				i.setClass(this, IGDialogInstall.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra(VERSION_INFO, resultString);
				startActivity(i);
			}
			// Clears the command and the cache, so the next onStart starts a fresh check.
			_clear_MyRecord();
		}
	}

	public static String inputStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		// Decoded once, whole, so no character is cut between two reads.
		return out.toString("UTF-8");
	}

	/**
	 * Takes the text between the tags: for "<sver>1.0</sver>", indexOf("sver") is 1 and plus 5
	 * gives 6. lastIndexOf("/sver") is 10 and minus 1 gives 9, so substring(6, 9) is "1.0".
	 */
	private String splitXMLTag(String str) {
		String temp = str;
		temp = temp.substring(temp.indexOf("sver") + 5, temp.lastIndexOf("/sver") - 1);
		return temp;
	}

	/**
	 * Removes every key in the file, not only the command.
	 */
	public void _clear_MyRecord() {
		SharedPreferences.Editor mShareEdit = share.edit();
		mShareEdit.clear();
		mShareEdit.commit();
	}

	protected void saveShareData(String order) {
		SharedPreferences.Editor editor = share.edit();
		editor.putString(UPDATE_URL, order);
		editor.commit();
	}
	private void saveData(String key,String value) {
		SharedPreferences.Editor editor = share.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * If no download URL is known, newversion keeps its previous value, which is empty at first.
	 */
	private void saveInversion() {
		if (!Common.isNullOrEmpty(downAPKUrl)) {
			newversion = jieXi(downAPKUrl);
		}
		saveurl = NetManager.URL_HEAD_HTTP + "UpdateInfo.jsp" + "?"
				+ "oldversion=" + mCurrentVer + "&" + "newversion="
				+ newversion;
		new Thread(new Runnable() {
			public void run() {
				try {
					NetManager.doGetRequest("updateInfo", saveurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Skips eight characters after the last '/' and drops the last four. With the last slash at
	 * index 10 in a 30-character string the result is substring(18, 26). Fewer than eleven
	 * characters after the slash makes substring throw.
	 */
	public String jieXi(String str) {
		int start = str.lastIndexOf("/") + 8;
		int end = str.length() - 4;
		String newvers = str.substring(start, end);
		return newvers;
	}

	/**
	 * Reads the whole body, sized by Content-Length, into one array and writes it to the app file
	 * Solvivo.apk. res is never changed, so any run without an exception returns 0 and opens the
	 * install dialog, also when no length is reported. Any exception, a null httpCon included,
	 * returns -1.
	 */
	private int receiveApkData() {
		int res = 0;
		try {
			// The stream is opened once and kept in mIs for later calls.
			if (mIs == null && httpCon != null) {
				mIs = new DataInputStream(httpCon.getInputStream());
			}
			int len = httpCon.getContentLength();
			if (len > 0) {
				FileOutputStream os = openFileOutput("Solvivo.apk", // 读取过来的文件名，可以任意起
						MODE_WORLD_READABLE);
				byte[] data = new byte[len];
				// readFully blocks until all len bytes arrive and throws if the stream ends first.
				mIs.readFully(data);
				os.write(data);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		if (res == 0) {
			Intent i = new Intent();
			i.setClass(this, IGDialogInstall.class); // 询问安装
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		return res;
	}

	private void initDataBase() {
	}

	/**
	 * Joins the name onto the fixed data folder path and asks the system to open that file as a
	 * package archive.
	 */
	private void setupApk(String url) { // 调用安装
		String fileName = "/data/data/com.solvivo.ui/files/" + url;
		Uri uri = Uri.fromFile(new File(fileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

}
