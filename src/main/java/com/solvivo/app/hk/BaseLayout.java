/*
 * Builds a screen as a RelativeLayout with a shared title bar pinned to the top and a
 * caller-chosen layout filling the space below it. The constructor inflates both views and keeps
 * the title bar's back button, title text, save button and progress area in public fields. The
 * setButtonTypeAndInfo overloads then fill those views from plain strings.
 */
package com.solvivo.app.hk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivo.util.common.UtilLog;

public class BaseLayout extends RelativeLayout {

	/** 主页面--有一组按钮 */
	public static final int TYPE_BUTTON_GROUP = 0;
	/** 普通页面--带有两个按钮 */
	public static final int TYPE_NORMAL = 1;

	public Button titleSave;
	public Button titleBack;
	public TextView titleText;
	public RelativeLayout rlProgressBar;

	public BaseLayout(Context context, int layoutId) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the title bar root's own layout params are dropped and
		// titleLp below decides its size.
		View contain = mInflater.inflate(R.layout.titlebar, null);
		UtilLog.d("SolviVoApplication.WIDTH===========",""+SolviVoApplication.WIDTH);
		// Every width branch below builds the same full-width, wrap-height params, so
		// SolviVoApplication.WIDTH only changes what is logged.
		RelativeLayout.LayoutParams titleLp = null;
		// 贴到顶部的布局
		if (SolviVoApplication.WIDTH >= 480) {
			titleLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		} else if (SolviVoApplication.WIDTH < 480 && SolviVoApplication.WIDTH >= 320) {
			titleLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			titleLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(contain, titleLp);
		View view = mInflater.inflate(layoutId, null);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The rule finds its anchor by id among this layout's children, so the title bar's root
		// view must carry R.id.lyTitleBar for the content to start under the bar.
		lp.addRule(RelativeLayout.BELOW, R.id.lyTitleBar);
		addView(view, lp);
		// The lookups search only inside contain, so a view in the content layout that reuses one
		// of these ids cannot be picked up instead.
		titleBack = (Button) contain.findViewById(R.id.titleBack);
		titleText = (TextView) contain.findViewById(R.id.titleText);
		rlProgressBar = (RelativeLayout) contain.findViewById(R.id.rlProgressBar);
		titleSave = (Button) contain.findViewById(R.id.titleSave);
	}

	/**
	 * Only save has an effect here: a non-empty value becomes the title text, and null or empty
	 * leaves the title as it was.
	 */
	public void setButtonTypeAndInfo(String back, String save) {

		if (!TextUtils.isEmpty(back)) {
		}
		if (!TextUtils.isEmpty(save)) {
			setTitleText(save);
		}
	}

	public void setTitleText(String Text) {
		titleText.setText(Text);
	}

	public void setButtonTypeAndInfo(int type, String backString, String nextString, String saveString) {

		// Only TYPE_NORMAL is handled, so TYPE_BUTTON_GROUP or any other value leaves the bar
		// untouched.
		switch (type) {
		case TYPE_NORMAL:
			setTitleText(nextString);
			// The literal "false" hides the back button with INVISIBLE, so it still takes up its
			// space and the title does not shift. Any other value becomes its label.
			if ("false".equals(backString)) {
				titleBack.setVisibility(View.INVISIBLE);
			} else {
				titleBack.setText(backString);
				titleBack.setBackgroundResource(R.drawable.btn_back);
				// The sizes are changed on the params the button already has, so its inflated
				// rules and margins are kept.
				titleBack.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				titleBack.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}

			// 传入"false"时隐藏按钮
			if ("false".equals(saveString)) {
				titleSave.setVisibility(View.INVISIBLE);
			} else {
				// The two favourite states set only an image background and keep whatever text the
				// button had. Any other string, for example "保存", is shown as text on btn_bg.
				if (("未收藏").equals(saveString)) {
					titleSave.setBackgroundResource(R.drawable.hk_house_shoucang_cancle_bg);
					titleSave.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
					titleSave.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				} else if (("已收藏").equals(saveString)) {
					titleSave.setBackgroundResource(R.drawable.hk_house_shoucang_bg);
					titleSave.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
					titleSave.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				} else {
					titleSave.setText(saveString);
					titleSave.setBackgroundResource(R.drawable.btn_bg);
					titleSave.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
					titleSave.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				}
			}
			break;

		}
	}
}
