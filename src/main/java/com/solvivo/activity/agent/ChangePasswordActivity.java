/*
 * Password change form. The old password, new password, repeat field and confirm button are bound
 * into a CommonView, and ChangePasswordLogic handles the input; only the left title button acts,
 * and it closes the screen.
 */
package com.solvivo.activity.agent;

import android.os.Bundle;

import com.solvivo.activity.common.BaseActivity;
import com.solvivo.app.hk.BaseLayout;
import com.solvivo.app.hk.R;
import com.solvivo.logic.agent.ChangePasswordLogic;

public class ChangePasswordActivity extends BaseActivity {
	private ChangePasswordLogic logic;
	private int[] passWordIds = new int[] { R.id.EditOldPassword,R.id.EditNewPassword, R.id.EditNewPasswordRepeat,R.id.ButtonConfirm  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(ChangePasswordActivity.this, R.layout.change_password, passWordIds);
		setTitleBar(BaseLayout.TYPE_NORMAL, "返回", "修改密碼", "false");
		// Built after setView, so commonView already holds the four bound views.
		logic=new ChangePasswordLogic(commonView);
		logic.dealChangePasswordLogic();
	}

	@Override
	protected void handlerTitleBarEvent(int button_id) {
		switch (button_id) {
		case BaseActivity.LEFT_BUTTON:
			finish();
			break;
		default:
			break;
		}
	}

}
