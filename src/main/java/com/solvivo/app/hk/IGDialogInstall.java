/*
 * Offers to install an update that has already been downloaded. It shows the version from the
 * Intent's info string in a dialog. On 安装 it opens the APK from the app's files folder with the
 * system package viewer. Both 安装 and 取消 then clear every update preference except the version info
 * and stop IGUpdateService.
 */
package com.solvivo.app.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.solvivo.util.common.UtilLog;

import java.io.File;

/**
 * 安装确认
 */
public class IGDialogInstall extends Activity {

	Context context;

	String SHARE_TAG = "MY_SHARE";
	String newVersion;
	Button bn_dialog_yes;
	Button bn_dialog_no;

	AlertDialog alertDialog;

	SharedPreferences share;// 分享数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		share = getSharedPreferences(IGUpdateService.SHARE_TAG, MODE_PRIVATE);

		String result = getIntent().getStringExtra(IGUpdateService.VERSION_INFO);
		UtilLog.i("result", result);
		// Only the part before the first '&' is used, so "2.1&…" shows 2.1. A null result throws
		// here.
		newVersion = result.split("&")[0];

		context = this;

		removeTitleBar();
		showDialog();
	}

	/**
	 * 创建对话框
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件升级");

		String s = "最新版本: " + newVersion;
		builder.setMessage("" + s);
		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				setupApk();

			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				_clear_MyRecord();
				finish();
			}

		});

		alertDialog = builder.create();
		alertDialog.show();
	}

	private void setupApk() {
		// This is the same file name that IGDownload writes through openFileOutput, which places
		// the file under getFilesDir.
		String fileName = getApplicationContext().getFilesDir() + "/" + getString(R.string.test_apk_name);
		Uri uri = Uri.fromFile(new File(fileName));

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type routes this view Intent to the system installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
		_clear_MyRecord();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 清除数据，保留版本信息
	 */
	public void _clear_MyRecord() {
		// Clearing the whole file removes the stored order, result and URL. VERSION_INFO is read
		// first and written back afterwards, so it is the one key that survives.
		SharedPreferences.Editor editor = share.edit();
		String tempInfo = share.getString(IGUpdateService.VERSION_INFO, "");
		editor.clear();
		editor.commit();
		editor = share.edit();
		editor.putString(IGUpdateService.VERSION_INFO, tempInfo);
		editor.commit();
		stopService(new Intent(IGDialogInstall.this, IGUpdateService.class));
		// Read again only to log what was kept.
		String tableversion = share.getString(IGUpdateService.VERSION_INFO, "");
		UtilLog.i("tableversion", tableversion);
	}

	/**
	 * 去掉窗口标题栏
	 */
	private void removeTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onPause() {
		super.onPause();

		alertDialog.dismiss();
	}
}
