/*
 * About screen that reads the app's version name from the package manager and shows it in
 * tv_version; either title button closes it.
 */
package com.solvivo.activity.house;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
	TextView tv_version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null id list is passed, and this screen looks up tv_version itself with findViewById.
		setView(AboutActivity.this,R.layout.about, null);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "關於", "false");
		tv_version=(TextView) findViewById(R.id.tv_version);
		 try {
		   // Looks up the app's own package; on NameNotFoundException the stack trace is printed
		   // and the version text stays as the layout set it.
		   PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		   tv_version.setText("版本號: "+pInfo.versionName);
		   } catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
		   }
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		finish();
	}

}
