/*
 * Keeps a progress toast on screen by showing it again every second until cancel is called. show
 * clears the cancelled flag and starts the loop, and each scheduled run shows the toast again only
 * while the flag is still clear. cancel sets the flag and hides the toast.
 */
package com.solvivo.app.hk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.solvivo.util.common.Common;

public class CustomToast {

	private Context mContext;

	private Toast mToast = null;

	private boolean isCancelled;

	private Handler mHandler = null;
	
	public CustomToast(Context context, int msgId) {
		mHandler = new Handler();
		mContext = context;
		mToast = Common.createProgressToast(msgId, mContext);
		isCancelled = true;
	}

	private void doShow() {
		// mContext must be an Activity or the cast throws. A finishing Activity also ends the
		// loop.
		if (!isCancelled && !((Activity)mContext).isFinishing()) {
			mToast.show();
			// 每秒重新显示一次，直到被取消
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isShown()) {
						show();
					}
				}

			}, 1000);
		}
	}

	public void cancel() {
		isCancelled = true;
		mToast.cancel();
	}

	public boolean isShown() {
		return !isCancelled;
	}

	public void show() {
		isCancelled = false;
		doShow();
	}
	
}
