/*
 * Asks the user whether to download an update that IGUpdateService reported. The Intent's info
 * string is split on '&' into version, notes, size and an update flag, and these are shown in a
 * dialog that cannot be cancelled. Choosing 升级 stores the order "yes" in the service's preferences
 * and starts the service. Choosing 取消 stops the service. Both choices finish the screen.
 */
package com.solvivo.app.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

/**
 * 升级确认
 */
public class IGDialogDownload extends Activity {

	Context context;

	String SHARE_TAG = "MY_SHARE";
	String KEY_ORDER = "ORDER_CONTENT";

	/** 更新的文件大小 */
	String fileSize;
	/** 版本 */
	String newVersion;
	/** 是否更新 */
	String isUpdate;
	/** 版本详细内容 */
	String versionifo;
	/**当前应用版本*/
	String current_version;

	Button bn_dialog_yes;
	Button bn_dialog_no;

	AlertDialog alertDialog;

	SharedPreferences share;// 分享数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String result = getIntent().getStringExtra(IGUpdateService.VERSION_INFO);
		current_version = getIntent().getStringExtra(IGUpdateService.CURRENTVERSION);
		
		// result must not be null or split throws. For example, "2.1&x&fix&3MB&1" gives newVersion
		// 2.1, versionifo fix, fileSize 3MB and isUpdate 1, and index 1 is skipped. With four
		// parts or fewer, every field stays null and the message shows "null".
		String[] reStrings = result.split("&");
		
		if (reStrings.length > 4) {
			newVersion = reStrings[0];
			versionifo = reStrings[2];
			fileSize = reStrings[3];
			isUpdate = reStrings[4];
		}
		
		context = this;
		// Opened under IGUpdateService.SHARE_TAG rather than the local SHARE_TAG field, so the
		// order goes into the same file the other update screens open.
		share = getSharedPreferences(IGUpdateService.SHARE_TAG, MODE_PRIVATE);

		removeTitleBar();
		showDialog();
	}

	/**
	 * 创建对话框
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件升级");
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("本地版本: " + current_version + "\n");
		sBuilder.append("最新版本: " + newVersion + "  大小: " + fileSize + "\n");
		// Notes are shown only when IGUtil.isNull is false and the text is not the literal word
		// null.
		if(!IGUtil.isNull(versionifo)&&!versionifo.equals("null")){
			sBuilder.append("升级内容:\n");
			sBuilder.append("                 " + versionifo);
		}
		builder.setMessage(sBuilder.toString());
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				_do_Request();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				stopService(new Intent(IGDialogDownload.this,IGUpdateService.class));
				_do_Reject();
			}

		});

		// Back leaves the choice open; only 升级 or 取消 closes the dialog.
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 请求下载
	 */
	private void _do_Request() {
		// The order is committed before the service is started, so it is already stored when the
		// service runs.
		saveShareData("yes");
		startService(new Intent(IGDialogDownload.this,IGUpdateService.class));
		finish();
	}

	/**
	 * 取消下载
	 */
	private void _do_Reject() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 保存下载指令
	 */
	protected void saveShareData(String order) {
		SharedPreferences.Editor editor = share.edit();
		editor.putString(KEY_ORDER, order);
		// commit writes at once and returns only after the value is stored, rather than saving in
		// the background.
		editor.commit();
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

	/** The dialog that a pause took away is shown again on return. */
	@Override
	protected void onResume() {
		super.onResume();
		alertDialog.show();
	}
}
