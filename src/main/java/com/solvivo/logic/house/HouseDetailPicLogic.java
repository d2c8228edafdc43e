/*
 * Full-screen gallery for a list of image URLs passed in the intent as "list", tracking the shown
 * index in curPosition. The prev and next buttons and horizontal flings change the index within
 * 0..count-1 and start a DownloadImageTask for it; a single tap shows or hides the title and
 * bottom bars. Each task first looks for a cached file on external storage, otherwise downloads
 * the image, caches it when storage is present, and hands the drawable to the ImageSwitcher. Only
 * one task is kept at a time: starting a new one cancels the previous one.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.solvivo.app.hk.R;
import com.solvivo.app.hk.SolviVoApplication;
import com.solvivo.util.common.FileManager;
import com.solvivo.util.common.ImageUtils;
import com.solvivo.view.common.CommonView;
import com.obroren.net.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HouseDetailPicLogic implements ViewSwitcher.ViewFactory, GestureDetector.OnGestureListener,
		View.OnTouchListener {
	ImageSwitcher imageSwitcher;
	ImageButton iv_pre, iv_next;
	ArrayList<String> list;
	int count;
	/**
	 * Zero-based index into list; the title shows it one-based, so index 2 of 10 reads "3/10".
	 */
	int curPosition = 0;
	private ProgressBar pb_loading;
	private DownloadImageTask downloadImageTask;
	/**
	 * Starts false, so the first tap hides the bars and the next tap shows them again.
	 */
	boolean isTouch = false;
	RelativeLayout rl_title;
	LinearLayout ll_bottom;
	TextView tv_title;

	/**
	 * A fling counts only when the horizontal travel exceeds 100 pixels and the horizontal speed
	 * exceeds 200 pixels per second.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 200;

	CommonView commonView;
	Activity activity;
	GestureDetector mGestureDetector;

	public HouseDetailPicLogic(CommonView commonView) {
		this.commonView = commonView;
		activity = commonView.activity;
	}

	public void init() {
		list = activity.getIntent().getStringArrayListExtra("list");
		count = list.size();
		// Receives touches through onTouch, which forwards every event on the switcher to this
		// detector.
		mGestureDetector = new GestureDetector(this);
		imageSwitcher = commonView.getImageSwitcher(R.id.gallery);
		pb_loading = commonView.getProgressBar(R.id.pb_loading);
		iv_pre = commonView.getImageButton(R.id.iv_pre);
		iv_next = commonView.getImageButton(R.id.iv_next);
		rl_title = commonView.getRelativeLayout(R.id.rl_title);
		ll_bottom = commonView.getLinearLayout(R.id.ll_bottom);
		tv_title = commonView.getTextView(R.id.tv_title);

		imageSwitcher.setOnTouchListener(this);
		// Long-clickable, so the switcher keeps receiving the touch stream the detector needs for
		// flings and taps.
		imageSwitcher.setLongClickable(true);

		// 设置Factory
		imageSwitcher.setFactory(this);
		iv_pre.setOnClickListener(onClicker);
		iv_next.setOnClickListener(onClicker);
		commonView.getButton(R.id.ib_back).setOnClickListener(onClicker);
		executeDownloadImageTask(curPosition);
	}

	View.OnClickListener onClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the spinner at once; a new task shows it again if it has to download.
			pb_loading.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.ib_back:
				activity.finish();
				break;
			case R.id.iv_pre:
				// The index moves only inside 0..count-1; at either end a toast is shown and no
				// task starts.
				if (curPosition > 0) {
					executeDownloadImageTask(--curPosition);
				} else {
					Toast.makeText(activity, "已經是第一張了", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.iv_next:
				if (curPosition < count - 1) {
					executeDownloadImageTask(++curPosition);
				} else {
					Toast.makeText(activity, "已經是最後一張了", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public View makeView() {
		ImageView mImageView = new ImageView(activity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return mImageView;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Dragging right to left beyond the threshold goes to the next image; left to right goes
		// to the previous one, with the same bounds checks as the buttons.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			if (curPosition < count - 1) {
				pb_loading.setVisibility(View.GONE);
				++curPosition;
				executeDownloadImageTask(curPosition);
			} else {
				Toast.makeText(activity, "已經是最後一張了", Toast.LENGTH_SHORT).show();
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			if (curPosition > 0) {
				pb_loading.setVisibility(View.GONE);
				--curPosition;
				executeDownloadImageTask(curPosition);
			} else {
				Toast.makeText(activity, "已經是第一張了", Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		// Toggles the visibility of both bars together and then flips the flag.
		if (isTouch) {
			rl_title.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
		} else {
			rl_title.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		}
		isTouch = !isTouch;
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning the detector's answer lets it consume the gestures it recognizes.
		return mGestureDetector.onTouchEvent(event);
	}

	private void executeDownloadImageTask(int position) {
		// Cancelling with interruption keeps an older, slower download from replacing the newer
		// image, since a cancelled AsyncTask does not run onPostExecute.
		if (downloadImageTask != null && !downloadImageTask.isCancelled()) {
			downloadImageTask.cancel(true);
		}
		downloadImageTask = new DownloadImageTask(position);
		downloadImageTask.execute((Void[]) null);
	}

	private final class DownloadImageTask extends AsyncTask<Void, Integer, Drawable> {
		public static final int DOWNLOAD_START = 0;
		public static final int DOWNLOAD_END = 1;
		private String url;

		/**
		 * Runs on the calling thread, so the counter text updates right away, before the download
		 * begins.
		 */
		public DownloadImageTask(int position) {
			tv_title.setText((position + 1) + "/" + count);
			url = list.get(position);
		}

		@Override
		protected Drawable doInBackground(Void... arg0) {
			File tempFile = null;
			if (FileManager.checkSDCard()) {
				// The cache file is named by the hash of the list URL, which is taken before the
				// URL is rewritten for screen size below, so both orientations share one cached
				// file.
				tempFile = new File(Environment.getExternalStorageDirectory() + "/solvivo/house/" + url.hashCode());
				if (tempFile.exists()) {
					return Drawable.createFromPath(tempFile.getAbsolutePath());
				}
			}

			// Triggers onProgressUpdate on the UI thread to show the spinner, only when no cached
			// file was found.
			publishProgress(DOWNLOAD_START);
			DefaultHttpClient httpClient = NetManager.createDefaultHttpClient();
			try {
				// In landscape, width and height are passed swapped, so the requested size matches
				// the screen's current shape.
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					url = ImageUtils.covertImgPath(url, SolviVoApplication.HEIGHT, SolviVoApplication.WIDTH);
				} else {
					url = ImageUtils.covertImgPath(url, SolviVoApplication.WIDTH, SolviVoApplication.HEIGHT);
				}
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream is = response.getEntity().getContent();
					// With storage present, the stream is written to disk in 4096-byte chunks and
					// then decoded from the file; without storage it is decoded straight from the
					// stream.
					if (tempFile != null) {
						if (!tempFile.getParentFile().exists()) {
							tempFile.getParentFile().mkdirs();
						}
						FileOutputStream fos = new FileOutputStream(tempFile);
						byte[] buffer = new byte[4096];
						int l = 0;
						while ((l = is.read(buffer)) != -1) {
							fos.write(buffer, 0, l);
						}
						fos.flush();
						fos.close();
						is.close();
						return Drawable.createFromPath(tempFile.getAbsolutePath());
					}
					return Drawable.createFromStream(is, null);
				}
				// Any status other than 200 falls back to the bundled big_pic placeholder, the
				// same as an exception.
				return activity.getResources().getDrawable(R.drawable.big_pic);
			} catch (Exception e) {
				e.printStackTrace();
				// A picture cut off on its way is not kept, so a later view fetches it again.
				if (tempFile != null) {
					tempFile.delete();
				}
				return activity.getResources().getDrawable(R.drawable.big_pic);
			} finally {
				// Runs on every exit path, including a cache miss that failed, so the spinner is
				// hidden and the client's connections are released.
				publishProgress(DOWNLOAD_END);
				httpClient.getConnectionManager().shutdown();
			}
		}

		/*
		 * 执行在主线程
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Values are DOWNLOAD_START or DOWNLOAD_END; anything other than start hides the
			// spinner.
			int flag = values[0];
			if (flag == DOWNLOAD_START) {
				pb_loading.setVisibility(View.VISIBLE);
			} else {
				pb_loading.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			imageSwitcher.setImageDrawable(result);
			publishProgress(DOWNLOAD_END);
		}
	}
}
