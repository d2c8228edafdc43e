/*
 * The callbacks CameraPreviewer makes to the screen it serves: where to save, the saved path, and
 * the focus, error and finish events.
 */
package com.solvivo.camera;

/**
 * What a screen that takes photos with CameraPreviewer answers to.
 */
public interface IPhotoPicker {
	void setPhoto(String path);

	String getDefaultSavePath();

	void onAutoFocusFailed(Exception e);

	void onStartPreview();

	void onTakePictureError(String savePath, Exception e);

	void onTakePictureOver(boolean success);

	void removePhoto(String savePath);
}
