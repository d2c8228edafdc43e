/*
 * Small UI helpers that build a dialler intent and a gallery pick intent and strip CDATA markers
 * from text.
 */
package com.solvivo.util.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class UIUtils {

	/** Opens the dialler on the number. */
	public static void startDialer(Context context, String number) {
		// ACTION_DIAL only fills in the number; the user still places the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** Picks a picture from the gallery; the result is a MediaStore uri with a _data column. */
	public static Intent createAlbumIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	/** Removes the CDATA markers. */
	public static String replaceCDATA(String content) {
		// content must not be null. Only the markers are removed, and the text between them is
		// kept.
		return content.replace("<![CDATA[", "").replace("]]>", "");
	}
}
