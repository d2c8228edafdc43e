/*
 * A surface view that opens the camera when its surface is created, starts the preview when the
 * surface changes and releases the camera when the surface is destroyed. takePicture runs
 * autofocus, then takes the picture whatever the focus result, then writes the JPEG bytes to a
 * file under the picker's save path and reports the path to the picker. setPhotoPicker must be
 * called before the surface is created, because errors from then on go to the picker.
 */
package com.solvivo.camera;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview; a shot focuses, takes the picture and writes the JPEG under the
 * picker's save path, then tells the picker.
 */
public class CameraPreviewer extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	private IPhotoPicker photoPicker;

	public CameraPreviewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setPhotoPicker(IPhotoPicker photoPicker) {
		this.photoPicker = photoPicker;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// The save path is null because no picture file exists yet.
			photoPicker.onTakePictureError(null, e);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field lets startPreview and a later surfaceDestroyed skip a camera that
			// has already been released.
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void takePicture() {
		try {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				// The success flag is not checked, so the picture is taken even when focus fails.
				public void onAutoFocus(boolean success, Camera c) {
					c.takePicture(null, null, new Camera.PictureCallback() {
						public void onPictureTaken(byte[] data, Camera c) {
							savePicture(data);
						}
					});
				}
			});
		} catch (Exception e) {
			photoPicker.onAutoFocusFailed(e);
		}
	}

	private void savePicture(byte[] data) {
		// The time is appended to the save path with no separator added, so a path of
		// /sdcard/pics/ at time 1000 gives /sdcard/pics/1000.jpg.
		String path = photoPicker.getDefaultSavePath() + System.currentTimeMillis() + ".jpg";
		try {
			// Creates any missing folders of the path before the stream opens the file.
			new File(path).getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(path);
			fos.write(data);
			fos.close();
			photoPicker.setPhoto(path);
			photoPicker.onTakePictureOver(true);
		} catch (Exception e) {
			photoPicker.onTakePictureError(path, e);
		}
	}
}
