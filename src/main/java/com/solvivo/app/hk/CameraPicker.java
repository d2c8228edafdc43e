/*
 * Runs a landscape camera screen with no title, whose CameraPreviewer reports back through the
 * IPhotoPicker callbacks. A shutter press takes a picture and disables the button. setPhoto keeps
 * the picture's path, and onTakePictureOver or onTakePictureError gives the outcome. On success, a
 * dialog either returns the path to the caller with RESULT_OK, or drops the path and restarts the
 * preview for a retake.
 */
package com.solvivo.app.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.solvivo.camera.CameraPreviewer;
import com.solvivo.camera.IPhotoPicker;

/**
 * 拍摄界面。 过程：1、从项目中得到Intent 2、拍照完毕后将照片路径放入intent，并通过setResult返回到父亲Activity中。
 */
public class CameraPicker extends Activity implements IPhotoPicker {

	public static final String PHOTO_PATH = "photo_path";
	private CameraPreviewer cameraPreviewer;

	private ImageButton cameralib_imagebutton;

	private Dialog sureDialog;

	/**
	 * Set by setPhoto and cleared by removePhoto. It is what the confirm button returns, so the
	 * result extra is null if no path was set.
	 */
	private String currentPhotoPath;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cameralib_page_picker);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// The launching Intent is reused as the result, so any extras the caller put in come back
		// alongside PHOTO_PATH.
		intent = this.getIntent();
		cameraPreviewer = (CameraPreviewer) findViewById(R.id.id_cameralib_surfaceview);
		cameraPreviewer.setPhotoPicker(this);

		cameralib_imagebutton = (ImageButton) findViewById(R.id.id_cameralib_imagebutton);
	}

	/**
	 * The View parameter matches the signature of an XML onClick handler. The button stays
	 * disabled until onTakePictureError or the 重拍 choice enables it again.
	 */
	public void onTakePicture(View v) {
		cameraPreviewer.takePicture();
		cameralib_imagebutton.setEnabled(false);
	}

	public void setPhoto(String path) {
		currentPhotoPath = path;
	}

	/**
	 * The path is the external storage root plus /solvivo/camera. No folder is created here.
	 */
	public String getDefaultSavePath() {
		return Environment.getExternalStorageDirectory() + "/solvivo/camera";
	}

	public void onAutoFocusFailed(Exception e) {
	}

	public void onStartPreview() {
		cameraPreviewer.startPreview();
	}

	public void onTakePictureError(String savePath, Exception e) {
		// The picture is lost: the preview and the shutter come back for another.
		onStartPreview();
		cameralib_imagebutton.setEnabled(true);
	}

	public void onTakePictureOver(boolean success) {

		// A false result does nothing here, so the preview and the disabled button stay as they
		// are.
		if (success) {
			// 允许用户选择是否使用照片
			sureDialog = onCreateDialog(0);
			sureDialog.show();
		}
	}

	/**
	 * Called directly rather than through showDialog, so a fresh dialog is built for every picture
	 * and id is ignored.
	 */
	protected Dialog onCreateDialog(int id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("照片拍摄").setMessage("确认使用这张图片吗?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The extra is put on the caller's own Intent before setResult, so the parent
				// Activity reads it under PHOTO_PATH.
				intent.putExtra(CameraPicker.PHOTO_PATH, currentPhotoPath);
				CameraPicker.this.setResult(RESULT_OK, intent);
				CameraPicker.this.finish();
			}
		}).setNegativeButton("重拍", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				CameraPicker.this.removePhoto(currentPhotoPath);
				CameraPicker.this.onStartPreview();
				cameralib_imagebutton.setEnabled(true);
			}
		}).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				CameraPicker.this.removePhoto(currentPhotoPath);
			}
		});

		return builder.create();

	}

	/**
	 * Only the stored path is forgotten. The file at savePath is not touched in this method.
	 */
	public void removePhoto(String savePath) {
		if (savePath != null) {
			currentPhotoPath = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
