/*
 * Drives the agent login screen. dealLoginLogic fills in the saved user name and, when the
 * remember flag is set, the password, and wires the buttons. login checks the fields and posts the
 * user name with the MD5 of the password on a new thread; handleResponse parses the XML reply into
 * a LoginInfo. A main-thread handler then either saves the user and opens the agent menu, or shows
 * an error.
 */
package com.solvivo.logic.agent;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.obroren.net.NetManager;
import com.solvivo.activity.agent.AgentMenuActivity;
import com.solvivo.app.hk.R;
import com.solvivo.org.util.IResponseHandler;
import com.solvivo.org.util.LoginInfo;
import com.solvivo.util.agent.AgentConstant;
import com.solvivo.util.agent.AgentUtils;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.Constant;
import com.solvivo.util.common.UIUtils;
import com.solvivo.view.common.CommonView;

/**
 * @title		: 經紀人登錄Logic
 */
public class AgentLoginLogic implements IResponseHandler {
	/**
	 * The two message codes the handler tells apart; any other code is treated like LOGIN_DONE.
	 */
	private static final int NETWORK_ERROR = 0;
	private static final int LOGIN_DONE = 1;

	private CommonView view;
	private Activity activity;
	private EditText etUserName, etPassword;
	/**
	 * Set by handleResponse on the network thread and read by the handler after LOGIN_DONE
	 * arrives.
	 */
	private LoginInfo loginInfo;
	/**
	 * The password as typed at the last login; this, not the hash that was sent, is stored with
	 * loginInfo on success.
	 */
	private String password;

	public AgentLoginLogic(CommonView view) {
		this.view = view;
		this.activity = view.activity;
	}

	/**
	 * Must run before any click, because the listener and login use the edit texts it looks up.
	 */
	public void dealLoginLogic() {
		etUserName = view.getEditText(R.id.et_username);
		etPassword = view.getEditText(R.id.et_password);
		LoginInfo saved = AgentUtils.getAgentUserInfo(activity);
		etUserName.setText(saved.userName);
		// The password is restored only if the remember flag in the agent preferences is true; a
		// missing flag counts as false.
		if (activity.getSharedPreferences(Constant.AGENT_USER_INFO, Activity.MODE_PRIVATE).getBoolean(AgentConstant.NAME_SAVE_USER_REMEMBER_PASSWORD, false)) {
			etPassword.setText(saved.passWord);
		}
		view.getView(R.id.btn_delete_username).setOnClickListener(onClickListener);
		view.getView(R.id.btn_delete_password).setOnClickListener(onClickListener);
		view.getButton(R.id.btn_login).setOnClickListener(onClickListener);
		view.getButton(R.id.btn_dial).setOnClickListener(onClickListener);
		view.getButton(R.id.btn_dial1).setOnClickListener(onClickListener);
		view.getRelativeLayout(R.id.ButtonDialBottom).setOnClickListener(onClickListener);
		view.getRelativeLayout(R.id.ButtonDialBottom1).setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_delete_username:
				etUserName.setText("");
				break;
			case R.id.btn_delete_password:
				etPassword.setText("");
				break;
			// Each dial button shares a case with its bottom bar, so both call the same number.
			case R.id.btn_dial:
			case R.id.ButtonDialBottom:
				UIUtils.startDialer(activity, AgentConstant.PHONENUM);
				break;
			case R.id.btn_dial1:
			case R.id.ButtonDialBottom1:
				UIUtils.startDialer(activity, AgentConstant.PHONENUM1);
				break;
			case R.id.btn_login:
				login();
				break;
			}
		}
	};

	private void login() {
		// The user name is trimmed but the password is not, so spaces around the password are
		// kept.
		final String userName = etUserName.getText().toString().trim();
		password = etPassword.getText().toString();
		// An empty field shows a hint, takes the focus and stops before any request is sent.
		if (Common.isNullOrEmpty(userName)) {
			Common.showHintDialog(activity, "", "請輸入用戶名！");
			etUserName.requestFocus();
			return;
		}
		if (Common.isNullOrEmpty(password)) {
			Common.showHintDialog(activity, "", "請輸入密碼！");
			etPassword.requestFocus();
			return;
		}
		Common.hideSoftInputFromWindow(activity);
		Common.showLogining(activity, null);
		final Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("username", userName);
		// Only the MD5 of the password is sent.
		pairs.put("password", Common.getMD5Str(password));
		new Thread() {
			public void run() {
				try {
					String response = NetManager.doPostRequest("login", pairs, null);
					// A reply that isNullOrEmpty rejects, or an exception, ends in NETWORK_ERROR.
					// Any other reply goes to handleResponse, which sends its own message.
					if (!Common.isNullOrEmpty(response)) {
						handleResponse(response);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}.start();
	}

	/** Reads the login reply into a LoginInfo, then lets the UI thread act on it. */
	public void handleResponse(String response) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response))).getDocumentElement();
			// Fields are read from the children of the root's first child node, so a reply of
			// <r><item><userid>7</userid></item></r> sets userId to 7.
			NodeList children = root.getChildNodes().item(0).getChildNodes();
			LoginInfo info = new LoginInfo();
			for (int i = 0; i < children.getLength(); i++) {
				Node node = children.item(i);
				// An element with no content has no first child and gives null.
				String value = node.getFirstChild() == null ? null : node.getFirstChild().getNodeValue();
				String name = node.getNodeName();
				// Names not listed are skipped, and a repeated name keeps its last value.
				if (name.equals("interfacename")) {
					info.interfaceName = value;
				} else if (name.equals("return_result")) {
					info.returnResult = value;
				} else if (name.equals("error_reason")) {
					info.errorReason = value;
				} else if (name.equals("userid")) {
					info.userId = value;
				} else if (name.equals("username")) {
					info.userName = value;
				} else if (name.equals("agentid")) {
					info.agentId = value;
				} else if (name.equals("agentname")) {
					info.agentName = value;
				} else if (name.equals("agenttype")) {
					info.agentType = value;
				} else if (name.equals("usertype")) {
					info.userType = value;
				} else if (name.equals("verifycode")) {
					info.verifycode = value;
				} else if (name.equals("city")) {
					info.city = value;
				} else if (name.equals("ispay")) {
					info.isPay = value;
				} else if (name.equals("idcardstatus")) {
					info.idcardStatus = value;
				} else if (name.equals("ismobilevalid")) {
					info.isMobileValid = value;
				} else if (name.equals("mobilephone")) {
					info.mobilePhone = value;
				}
			}
			// loginInfo is set before the message is sent, so the handler reads this reply.
			loginInfo = info;
			handler.sendEmptyMessage(LOGIN_DONE);
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that fails to parse is reported the same way as a network error.
			handler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first closes the logging-in dialog that login opened.
			Common.cancelLoading();
			if (msg.what == NETWORK_ERROR) {
				Common.showHintDialog(activity, "網絡錯誤", "請重試！");
			} else if ("100".equals(loginInfo.returnResult)) {
				loginInfo.passWord = password;
				AgentUtils.saveAgentUserInfo(activity, loginInfo);
				activity.startActivity(new Intent(activity, AgentMenuActivity.class));
				// Finishing the login screen means back from the menu does not return to it.
				activity.finish();
			} else {
				Common.showHintDialog(activity, "登錄失敗", loginInfo.errorReason);
			}
		}
	};
}
