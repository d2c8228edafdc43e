/*
 * Sends user feedback text: the submit click rejects empty text and text whose Common.charCount is
 * over 1000, then shows a loading dialog and runs FeedbacTask. The task posts the content on a
 * background thread and, back on the UI thread, shows success or failure and dismisses the dialog.
 */
package com.solvivo.logic.house;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvivo.app.hk.R;
import com.solvivo.net.house.HouseHttpApi;
import com.solvivo.util.common.Common;
import com.solvivo.view.common.CommonView;

public class FeedbackLogic {

	private Activity activity;
	private CommonView feedbackView;
	EditText feedback;
	Button submit;
	private FeedbacTask feedbackTask;
	String content;

	public FeedbackLogic(CommonView view) {
		feedbackView = view;
	}

	public void dealFeedbackLogic() {
		// The activity is taken here, not in the constructor, so dialogs work only after this
		// method has run.
		activity = feedbackView.activity;
		feedback = feedbackView.getEditText(R.id.feedback);
		submit = feedbackView.getButton(R.id.btn_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				content = feedback.getText().toString();

				if (Common.isNullOrEmpty(content)) {
					Common.showHintDialog(activity, "提示", "請輸入反饋內容！");
				} else if (Common.charCount(content) > 1000) {
					Common.showHintDialog(activity, "提示", "內容不能多於500字！");
				} else {
					Common.showLoading(activity, "發送中，請稍後...");
					feedbackTask = new FeedbacTask();
					feedbackTask.execute((Void) null);
				}
			}

		});
	}

	private final class FeedbacTask extends AsyncTask<Void, Void, String> {
		private Exception mException;

		@Override
		protected String doInBackground(Void... arg0) {
			String result = null;
			try {
				// Reads the content field set by the click handler just before the task started.
				result = HouseHttpApi.doFeedback(content);
			} catch (Exception e) {
				e.printStackTrace();
				mException = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Success depends only on whether an exception was thrown; the returned result string
			// is never inspected.
			if (mException != null) {
				Common.showHintDialog(activity, "發送失敗，請重試", "确定");
			} else {
				Common.createCustomToast(activity, "發送成功，感謝您對搜房手機客戶端的支持！");
				activity.finish();
			}
			Common.cancelLoading();
		}
	}

}
