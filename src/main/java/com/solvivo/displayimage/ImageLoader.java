/*
 * Loads pictures for image views on a pool of three threads shared by every loader. Decoded
 * bitmaps are kept in a memory map, also shared, and downloaded bytes in an images folder of the
 * app's cache. DisplayImage shows the placeholder and then calls fetch. fetch serves a bitmap from
 * memory at once; otherwise getBitmap reads the cached file, or downloads it first, on a pool
 * thread, and the result is posted back to the main thread.
 */
package com.solvivo.displayimage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.solvivo.app.hk.R;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.ImageUtils;
import com.solvivo.util.common.UtilLog;

/**
 * Loads pictures in the background into image views, with a memory and a file cache. A view whose
 * tag names another url by then (a reused row) keeps its own picture.
 */
public class ImageLoader {
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;
	private final int stubId;

	public ImageLoader(Context context) {
		this(context, false);
	}

	/** A large picture shows the large placeholder while it loads. */
	public ImageLoader(Context context, boolean large) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		// The placeholder is chosen once per loader, from the large flag.
		stubId = large ? R.drawable.house_home_bg : R.drawable.defaultlisticon;
	}

	public void DisplayImage(final String url, final ImageView imageView, final int requiredSize) {
		imageView.setImageResource(stubId);
		if (!Common.isNullOrEmpty(url)) {
			fetch(url, imageView, requiredSize);
		}
	}

	/** Shows the picture of the url when it is loaded, leaving the view as it is until then. */
	void fetch(final String url, final ImageView imageView, final int requiredSize) {
		Bitmap cached = memoryCache.get(url + "@" + requiredSize);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url, requiredSize);
				// A failed download or decode leaves the view with whatever it already shows,
				// usually the placeholder.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url + "@" + requiredSize, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// A view with no tag always takes the picture; a tagged view takes it only
						// if its tag still equals this url.
						if (imageView.getTag() == null || url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url, int requiredSize) {
		// The file is named by the url's hash code, so two urls with the same hash share one file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			// A file that already exists is decoded as it is, with no request made.
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int n; (n = is.read(buffer)) != -1;) {
					os.write(buffer, 0, n);
				}
				os.close();
				is.close();
			}
			return ImageUtils.decodeFile(file.getPath(), requiredSize);
		} catch (Exception e) {
			// Deleting the file on any failure keeps a partial download from being decoded next
			// time.
			file.delete();
			UtilLog.e("ImageLoader", url + " " + e);
			return null;
		}
	}
}
