/*
 * Runs the change-password screen: dealChangePasswordLogic binds the input fields and the confirm
 * button, and the click listener checks the input before it sends the request. The request goes
 * through NetManager.doPostRequest as "modifyPass", with the user name from
 * AgentMenuLogic.userName, the MD5 of the old password and the new password as typed. The reply
 * text goes straight to handleResponse, which parses it as XML into a new LoginInfo. A
 * return_result of "100" saves the user preferences, shows a toast and closes the activity. The
 * loading dialog opened before the request is cancelled on the reply and network-error paths.
 */
package com.solvivo.logic.agent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.solvivo.app.hk.R;
import com.solvivo.org.util.IResponseHandler;
import com.solvivo.org.util.LoginInfo;
import com.solvivo.util.agent.AgentConstant;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.Constant;
import com.solvivo.view.common.CommonView;
import com.obroren.net.NetManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * @title		: 修改密碼Logic
 */
public class ChangePasswordLogic implements IResponseHandler{
	/**
	 * Supplies both the widget lookups by id and the activity used for dialogs, preferences and
	 * finishing.
	 */
	private CommonView view;
	private Activity activity;
	
	/**
	 * Stay null until dealChangePasswordLogic runs, and the click listener reads them, so that
	 * method must be called before any click.
	 */
	private EditText editOldPassword = null,
					 editNewPassword = null,
					 editNewPasswordRepeat = null;
	private Button buttonConfirm = null;
	
	/**
	 * Replaced with a fresh instance on every handleResponse call, so no value from an earlier
	 * reply carries over.
	 */
	private LoginInfo loginInfo;
	private String newPassword;
	
	public ChangePasswordLogic(CommonView view) {
		this.view = view;
		this.activity = view.activity;
	}

	public void dealChangePasswordLogic() {
		editOldPassword = view.getEditText(R.id.EditOldPassword);
		editNewPassword = view.getEditText(R.id.EditNewPassword);
		editNewPasswordRepeat = view.getEditText(R.id.EditNewPasswordRepeat);
		
		buttonConfirm = view.getButton(R.id.ButtonConfirm);
		buttonConfirm.setOnClickListener(listenerConfirm);
	}
	
	/**
	 * Checks run in a fixed order: old password, new password, repeated password, then whether the
	 * two new ones match; the first failure shows a hint and returns, so no request is sent.
	 */
	View.OnClickListener listenerConfirm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String oldPassword = editOldPassword.getText().toString();
			if (Common.isNullOrEmpty(oldPassword)) {
				Common.showHintDialog(activity, "", "請輸入舊密碼！");
				editOldPassword.requestFocus();
				// Toggles the soft keyboard so it pops up for the field that just got focus when
				// it was hidden; the same steps repeat for the other two empty-field cases.
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,InputMethodManager.HIDE_NOT_ALWAYS);

				return;
			} else {
				newPassword = editNewPassword.getText().toString();
				if (Common.isNullOrEmpty(newPassword)) {
					Common.showHintDialog(activity, "", "請輸入新密碼！");
					editNewPassword.requestFocus();
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,InputMethodManager.HIDE_NOT_ALWAYS);

					return;
				} else {
					String newPasswordRepeat = editNewPasswordRepeat.getText().toString();
					if (Common.isNullOrEmpty(newPasswordRepeat)) {
						Common.showHintDialog(activity, "", "請輸入重複新密碼！");
						editNewPasswordRepeat.requestFocus();
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,InputMethodManager.HIDE_NOT_ALWAYS);

						return;
					} else {
						// Exact, case-sensitive comparison with no trimming, so "abc" and "abc "
						// count as different.
						if (!newPassword.equals(newPasswordRepeat)) {
							Common.showHintDialog(activity, "", "兩次輸入的密碼不一致，請重新輸入！");
							return;
						} else {
							// From here on the loading dialog is open; the reply handler and both
							// network-error branches below dismiss it.
							Common.showLoading(activity);
							
							Map<String, String> pairs = new HashMap<String, String>();
							// Only the old password is hashed before sending; the new one goes in
							// the form exactly as entered.
							String md5Password = Common.getMD5Str(oldPassword);
							pairs.put("username", AgentMenuLogic.userName);
							pairs.put("password", md5Password);
							pairs.put("newpassword", newPassword);
							
							try {
								// Runs synchronously inside the click handler, and its text is
								// handed directly to handleResponse rather than through a
								// callback.
								String response = NetManager.doPostRequest("modifyPass", pairs, null);
								// A null or empty reply is treated like a network failure, not
								// passed to the parser.
								if (!Common.isNullOrEmpty(response)) {
									handleResponse(response);
								} else {
									Common.cancelLoading();
									Common.showHintDialog(activity, "網絡錯誤", "請重試！");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Common.cancelLoading();
								Common.showHintDialog(activity, "網絡錯誤", "請重試！");
							}
						}
					}
				}
			}
		}
	};

	@Override
	public void handleResponse(String response) {
		// Expects the root's first child to hold interfacename, return_result, error_reason,
		// userid and username elements; each value is taken from the element's first child, so an
		// empty or missing element leaves that LoginInfo field unset.
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        StringReader reader = new StringReader(response);
        InputSource source = new InputSource(reader);
        loginInfo = new LoginInfo();
        try {
    		DocumentBuilder docBuilder  = docBuilderFactory.newDocumentBuilder();
    		Document doc = null;
			doc = docBuilder.parse(source);
			Element root = doc.getDocumentElement();
			// item(0) is the first child of any node type, so whitespace text between the root tag
			// and the info element would be picked up instead of the element.
			Node userInfo = root.getChildNodes().item(0);
			NodeList infosChild = userInfo.getChildNodes();
			for (int i = 0; i < infosChild.getLength(); i++) {
				Node currentNode = infosChild.item(i);
				String nameMessage = currentNode.getNodeName();
				if (nameMessage.equals("interfacename")) {
					Node interfacenameT = currentNode.getFirstChild();
					if (interfacenameT != null) {
						String interfacename=interfacenameT.getNodeValue();
						loginInfo.interfaceName = interfacename;
					}
				} else if (nameMessage.equals("return_result")) {
					Node return_resultT = currentNode.getFirstChild();
					if (return_resultT != null) {
						String return_result=return_resultT.getNodeValue();
						loginInfo.returnResult = return_result;
					}
				} else if (nameMessage.equals("error_reason")) {
					Node error_reasonT = currentNode.getFirstChild();
					if (error_reasonT != null) {
						String error_reason=error_reasonT.getNodeValue();
						loginInfo.errorReason = error_reason;
					}
				} else if (nameMessage.equals("userid")) {
					Node useridT = currentNode.getFirstChild();
					if (useridT != null) {
						String userid=useridT.getNodeValue();
						loginInfo.userId = userid;
					}
				} else if (nameMessage.equals("username")) {
					Node usernameT = currentNode.getFirstChild();
					if (usernameT != null) {
						String username=usernameT.getNodeValue();
						loginInfo.userName = username;
					}
				}
			}
			
			Common.cancelLoading();
			
			// "100" is the only value treated as success; any other result shows the server's
			// error_reason in the failure dialog.
			if (loginInfo.returnResult.equals("100")){
				saveUserInfo();
				
				Common.createCustomToast(activity, "操作成功！");
				
				// Closing the activity returns the user to the previous screen once the change is
				// saved.
				activity.finish();
			} else {
				Common.showHintDialog(activity, "操作失敗", loginInfo.errorReason);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
			Common.cancelLoading();
			Common.showHintDialog(activity, "操作失敗", "請重試！");
		} catch (IOException e) {
			Common.cancelLoading();
			Common.showHintDialog(activity, "操作失敗", "請檢查網絡設置!");
		}
	}

	/**
	 * Keeps the user name and the remember-password flag but deletes the stored password, which
	 * after this change would be the old one.
	 */
	public final void saveUserInfo() {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(Constant.AGENT_USER_INFO, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(AgentConstant.NAME_SAVE_USER_NAME, AgentMenuLogic.userName);
		editor.putBoolean(AgentConstant.NAME_SAVE_USER_REMEMBER_PASSWORD, true);
		editor.remove(AgentConstant.NAME_SAVE_USER_PASSWORD);
		editor.commit();
	}
}
