/*
 * Shrinks pictures for upload and rewrites picture URLs to ask for sized copies. Resampling
 * decodes with a power-of-two sample size, then saves the result as a JPEG at quality 85.
 */
package com.solvivo.util.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {
	/** The longest side a resampled picture keeps. */
	public static final int MAX_SIDE = 800;

	/**
	 * Writes a downsampled JPEG of the picture at pathIn to pathOut, making its folder.
	 */
	public static void resampleImageAndSaveToNewLocation(String pathIn, String pathOut) throws IOException {
		Bitmap bitmap = decodeFile(pathIn, MAX_SIDE);
		if (bitmap == null) {
			// decodeFile returns null for a missing or undecodable file, and that becomes an
			// IOException here.
			throw new IOException("not a picture: " + pathIn);
		}
		File out = new File(pathOut);
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
		} finally {
			// The stream is closed even when compress throws.
			fos.close();
		}
	}

	/** Decodes the file with the largest power-of-two sampling that keeps it at least requiredSize. */
	public static Bitmap decodeFile(String path, int requiredSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		// Integer halving stops once either side would drop below requiredSize. For 3264 x 2448 at
		// 800, scale 2 gives 1632 and 1224, both kept; scale 4 would give 816 and 612, so the
		// scale stays 2. A size of 0 or less keeps scale 1.
		while (requiredSize > 0 && options.outWidth / (scale * 2) >= requiredSize && options.outHeight / (scale * 2) >= requiredSize) {
			scale *= 2;
		}
		// A fresh Options clears inJustDecodeBounds, so the second decode returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Asks the picture server for a w x h copy of a .jpg or .png picture ("name_WxH.jpg"); any
	 * other url is returned unchanged.
	 */
	public static String covertImgPath(String url, int w, int h) {
		if (url == null || !url.toLowerCase().matches("^http://.+\\.(jpg|png)$")) {
			return url;
		}
		int dot = url.lastIndexOf('.');
		return url.substring(0, dot) + "_" + w + "x" + h + url.substring(dot);
	}
}
