/*
 * Fills a text detail screen from intent extras: "content" always goes in the main text view, and
 * the "from" extra picks the title and whether the extra transport panel is shown. init must run
 * after the layout is set, since it writes to views looked up by id.
 */
package com.solvivo.logic.house;

import android.content.Intent;
import android.view.View;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.view.common.CommonView;

public class HouseDetailDescLogic {

	private CommonView commonView;
	private BaseActivity activity;
	String from;
	String title;
	String taffic;
	String content;

	public HouseDetailDescLogic(CommonView commonView, BaseActivity baseActivity) {
		this.commonView = commonView;
		activity = baseActivity;
	}

	public void init() {
		Intent intent = activity.getIntent();
		from = intent.getStringExtra("from");
		content = intent.getExtras().getString("content");
		// Only the exact value "desc" hides the transport panel; any other value, including a
		// missing extra, shows it along with the "taffic" extra.
		if ("desc".equals(from)) {
			title = "房源描述";
			commonView.getLinearLayout(R.id.ll_taffic).setVisibility(View.GONE);
			commonView.getTextView(R.id.tv_title).setText(title);
		} else {
			title = "周邊配套/交通狀況";
			commonView.getLinearLayout(R.id.ll_taffic).setVisibility(View.VISIBLE);
			taffic = intent.getExtras().getString("taffic");
			commonView.getTextView(R.id.tv_taffic).setText(taffic);
		}
		activity.setTitleBar(BaseLayout.TYPE_NORMAL, "返回", title, "false");
		commonView.getTextView(R.id.tv_content).setText(content);

	}

}
