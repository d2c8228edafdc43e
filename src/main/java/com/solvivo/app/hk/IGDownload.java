/*
 * Downloads the update APK into the app's private files folder while a horizontal progress dialog
 * shows the percentage. onCreate shows the dialog and starts a worker thread. The worker reads the
 * URL from the service's preferences, streams the reply to disk, and posts each percentage to a
 * main-thread Handler that moves the bar. Whether or not the download worked, it stores the order
 * "install" and the result "ok" or "fail", starts IGUpdateService and finishes.
 */
package com.solvivo.app.hk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvivo.util.common.UtilLog;
import com.obroren.net.NetManager;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 下载程序
 */
public class IGDownload extends Activity {
	String SHARE_TAG = "MY_SHARE";
	String KEY_ORDER = "ORDER_CONTENT";
	String RES = "RES";
	String res = "";
	/** 获取APK的URL */
	String _update_url;

	Button bn_dialog_yes;
	Button bn_dialog_no;

	SharedPreferences share;// 分享数据

	/* 下载对话框 */
	private ProgressDialog progressDialog;

	/* 下载进度条 */
	private ProgressBar myProgressBar;
	/* 下载进度消息 */
	private TextView textView;
	/* 获取链接 */
	HttpURLConnection httpCon;

	DataInputStream mIs = null;

	String UPDATE_URL = "UPDATE_URL";

	/**
	 * filesize is the reply's declared length and downloadfilesize is the number of bytes written
	 * so far. Both are changed only on the worker thread, and the Handler receives only the
	 * computed percentage.
	 */
	int filesize = 0;
	int downloadfilesize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		share = getSharedPreferences(IGUpdateService.SHARE_TAG, MODE_PRIVATE);

		removeTitleBar();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("软件升级");
		progressDialog.setMessage("软件正在下载，请稍候");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// A maximum of 100 lets the Handler pass a plain percentage straight to setProgress.
		progressDialog.setMax(100);
		progressDialog.show();
		// Keeps the blocking network read off the main thread, which stays free to draw the
		// progress updates.
		new Thread() {
			public void run() {
				try {
					receiveApkData();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * 获取APK数据
	 * 
	 * @return 下载成功或失败
	 * @throws MalformedURLException
	 */
	private String receiveApkData() throws MalformedURLException {
		// Surrounding whitespace and embedded newlines are stripped from the stored URL before it
		// is used.
		_update_url = share.getString(UPDATE_URL, "").trim();
		_update_url = _update_url.replaceAll("\n", "");
		// The result starts as "ok" and is changed only by the catch below.
		res = "ok";
		HttpClient httpClient = NetManager.getHttpClient();
		HttpGet request = new HttpGet(_update_url);
		UtilLog.d("_update_url================",_update_url);
		HttpResponse response;
		HttpEntity entity;
		InputStream inputStream;

		try {
			response = httpClient.execute(request);
			entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// An error reply is no download; its body gives the connection back.
				EntityUtils.consume(entity);
				throw new IOException(response.getStatusLine().toString());
			}
			inputStream = entity.getContent();
			// A declared length of 0 skips writing, and the result still stays "ok".
			filesize = (int) entity.getContentLength();
			
			// A length of -1 is unknown, as in a chunked reply: the file is written all the same.
			if (filesize != 0) {
				// This name matches the file that IGDialogInstall later opens.
				FileOutputStream os = openFileOutput(getString(R.string.test_apk_name), MODE_WORLD_READABLE);
				byte[] data = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(data)) != -1) {
					os.write(data, 0, len);
					downloadfilesize += len;
					Message message = new Message();
					message.what = 0;
					Bundle bundle = new Bundle();
					// The 100L makes the product a long. At 30,000,000 bytes, 30,000,000 × 100
					// would overflow an int. For example, 1024 of 4096 bytes gives 1024 × 100 /
					// 4096 = 25.
					bundle.putInt("len", (int) (downloadfilesize * 100L / filesize));
					message.setData(bundle);
					handler.sendMessage(message);
				}
				os.close();
				// 此完成则说明apk下载完成
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is saved as the result, and the service then offers no install.
			res = "fail";
		}
		// Written after the try, so the install order is stored even on failure, and RES tells the
		// two outcomes apart.
		saveShareData(KEY_ORDER, "install");
		saveShareData(RES, res);
		startService(new Intent(IGDownload.this, IGUpdateService.class));
		finish();
		return res;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 保存数据
	 */
	protected void saveShareData(String key, String order) {
		SharedPreferences.Editor editor = share.edit();
		editor.putString(key, order);
		editor.commit();
	}

	public void sendMessage(int length) {

	}

	/**
	 * 去掉窗口标题栏
	 */
	private void removeTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	// handle下载进度
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					int length = msg.getData().getInt("len");
					// Runs on the main thread, which is the only thread that may update the
					// dialog.
					progressDialog.setProgress(length);
					break;

				}
				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Only the dialog is dismissed on pause. The worker thread keeps downloading.
		progressDialog.dismiss();
	}
}
