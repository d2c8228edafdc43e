/*
 * Builds the agent menu screen: it fills in the agent's greeting and ID from the stored login
 * info, then fetches the agent's port statistics on a background thread. The reply is XML;
 * handleResponse parses it into an AgentPortInfo, saves it through AgentUtils, and posts RESULT_OK
 * or NETWORK_ERROR to a Handler. On RESULT_OK the handler attaches the shared click listener to
 * every menu button and shows the daily publishing quota. The listener then reads the same
 * agentPortInfo to pass quota counts to the listing manager screen.
 */
package com.solvivo.logic.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivo.activity.agent.AgentPublishIndexActivity;
import com.solvivo.activity.agent.AgentPublishManagerActivity;
import com.solvivo.activity.agent.ChangePasswordActivity;
import com.solvivo.app.hk.R;
import com.solvivo.org.entity.AgentPortInfo;
import com.solvivo.org.util.LoginInfo;
import com.solvivo.util.agent.AgentConstant;
import com.solvivo.util.agent.AgentUtils;
import com.solvivo.util.common.Common;
import com.solvivo.util.common.UIUtils;
import com.solvivo.util.common.UtilLog;
import com.solvivo.view.common.CommonView;
import com.obroren.net.NetManager;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AgentMenuLogic {
    private Button buttonChangePassword,btn_dial,btn_dial1;
    private RelativeLayout btnDial,btnDial1;
    
    private Button buttonAgentHouseInput;
    private Button buttonAgentHouseManage;
    private TextView agentName;
    private TextView agentId;
    private TextView agentHouseDetail;

    private LoginInfo userinfo;
    /**
     * Static, so the values are shared by every instance and outlive this screen; they are
     * overwritten only when a non-empty user name is found.
     */
    public static String userName;
    public static String cnName;

    private Activity activity;
    private CommonView view;

    /**
     * Keeps the owning CommonView for view lookups and its activity for intents, dialogs and agent
     * storage.
     */
    public AgentMenuLogic(CommonView v) {
        view = v;
        activity = v.activity;
    }

    /**
     * Must be called once the view's layout is in place, since it looks up views by ID and starts
     * the network load.
     */
    public void dealAgentMenuLogic() {
        userinfo = AgentUtils.getAgentUserInfo(activity);
		// The load starts before the views below are looked up. This works because results reach
		// the UI through the handler, which runs only after this method returns when both share
		// one looper thread.
		loadAgentport();
    	agentName = view.getTextView(R.id.AgentName);
    	agentId = view.getTextView(R.id.AgentId);
    	agentHouseDetail = view.getTextView(R.id.AgentHouseDetail);
    	// When the stored user name is empty, the greeting keeps its layout text and the static
    	// name fields keep any earlier values.
    	if(!Common.isNullOrEmpty(userinfo.userName)) {
    		//登陆成功后，修改userName值为登陆成功的值
    		AgentMenuLogic.userName = userinfo.userName;
    		AgentMenuLogic.cnName = userinfo.agentName;
    		agentName.setText(cnName+"，"+"歡迎你！");
    	}
    	if(!Common.isNullOrEmpty(userinfo.agentId)) {
    		agentId.setText("經紀人編號：" + userinfo.agentId);
    	}
        // The buttons are found here, but their listener is set only when the port data loads, so
        // they stay inert after a network error.
        buttonChangePassword = view.getButton(R.id.ButtonChangePassword);
        btnDial = view.getRelativeLayout(R.id.ButtonDialBottom);
        btnDial1 = view.getRelativeLayout(R.id.ButtonDialBottom1);
        buttonAgentHouseInput = view.getButton(R.id.ButtonAgentHouseInput);
        buttonAgentHouseManage = view.getButton(R.id.ButtonAgentHouseManage);
        
        btn_dial = view.getButton(R.id.btn_dial);
        btn_dial1 = view.getButton(R.id.btn_dial1);
        
    }

    /**
     * One listener serves every menu button, choosing the action by the clicked view's ID.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
            case R.id.ButtonChangePassword:
                intent = new Intent(activity, ChangePasswordActivity.class);
                activity.startActivity(intent);
                break;
            // The bottom bar and the matching dial button open the dialer with the same fixed
            // number.
            case R.id.ButtonDialBottom:
            	UIUtils.startDialer(activity, "51016858");
                break;
            case R.id.btn_dial:
            	UIUtils.startDialer(activity, "51016858");
            	break;
            case R.id.ButtonDialBottom1:
            	UIUtils.startDialer(activity, "69400970");
            	break;
            case R.id.btn_dial1:
            	UIUtils.startDialer(activity, "69400970");
            	break;
            case R.id.ButtonAgentHouseInput:
                intent = new Intent(activity, AgentPublishIndexActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.ButtonAgentHouseManage:
            	// agentPortInfo stays null until the first response is parsed, so before then this
            	// button does nothing.
            	if(agentPortInfo != null) {
            		intent = new Intent(activity, AgentPublishManagerActivity.class);
            		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		// Counts are passed only when both values are present. With limit "10" and
            		// current "3", the extras are current 3, total 10 and left 7.
            		if(!Common.isNullOrEmpty(agentPortInfo.houseLimit) && !Common.isNullOrEmpty(agentPortInfo.houseCurrent)) {
            			intent.putExtra(AgentConstant.HOUSE_CURRENT_COUNT,Integer.parseInt(agentPortInfo.houseCurrent));//当前发布数量
            			intent.putExtra(AgentConstant.HOUSE_ALL_COUNT,Integer.parseInt(agentPortInfo.houseLimit));
            			intent.putExtra(AgentConstant.HOUSE_LEFT_COUNT, Integer.parseInt(agentPortInfo.houseLimit)-Integer.parseInt(agentPortInfo.houseCurrent));//剩余数量
            		}
                    activity.startActivity(intent);
            	}
                break;
            }
        }
    };
    /**
     * Filled by handleResponse on the load thread and read on the UI thread by the listener and
     * handler.
     */
    AgentPortInfo agentPortInfo = null;
    String servicePhone = "";
	public void loadAgentport() {
		Map<String, String> params = new HashMap<String, String>();
		// The agent ID comes from the login info read in dealAgentMenuLogic, which must run first.
		params.put("agentid", userinfo.agentId);

		// The POST runs off the UI thread. Every outcome reaches the UI only as a handler message.
		loadAgentPortThread = new Thread() {
			public void run() {
				try {
					String resultStr = NetManager.doPostRequest("port",  params,AgentUtils.getAgentVerifyCode(activity));
					UtilLog.d("response==========", resultStr);
					// An empty or null reply is treated the same as a thrown exception: both
					// report NETWORK_ERROR.
					if (!Common.isNullOrEmpty(resultStr)) {
						handleResponse(resultStr);
					} else {
						handler.sendEmptyMessage(NETWORK_ERROR);// 网络错误
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NETWORK_ERROR);
				}
			}
		};
		loadAgentPortThread.start();
	}

	/**
	 * 获取到数据，开始解析传入的xml
	 */
	public void handleResponse(String response) {
		// Runs on the load thread and ends by sending exactly one message: RESULT_OK after saving,
		// or NETWORK_ERROR if parsing fails anywhere.
		Document doc;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		StringReader reader = new StringReader(response);
		InputSource source = new InputSource(reader);

		// A fresh object each call, so fields missing from this reply stay null rather than
		// keeping old values.
		agentPortInfo = new AgentPortInfo();

		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(source);
			Element root = doc.getDocumentElement();
			// Only the first agentdetail element is read. If none exists, item(0) is null, the
			// call throws, and the catch reports NETWORK_ERROR.
			NodeList rootList = root.getElementsByTagName("agentdetail").item(0).getChildNodes();
			// Only direct children are examined. Unknown tags are skipped, and a repeated tag
			// overwrites the earlier value.
			for (int j = 0; j < rootList.getLength(); j++) {
				Node messageNode = rootList.item(j);
				String nameMessage = messageNode.getNodeName();
				// The value is the element's first child, normally its text. An empty element has
				// no child, so the field stays null.
				if (nameMessage.equals("housecurrent")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.houseCurrent = node.getNodeValue();
					}
				} else if (nameMessage.equals("houselimit")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.houseLimit = node.getNodeValue();
					}
				} else if (nameMessage.equals("housecount")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.houseCount = node.getNodeValue();
					}
				} else if (nameMessage.equals("housemax")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.houseMax = node.getNodeValue();
					}
				} else if (nameMessage.equals("hqhouse")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.hqHouse = node.getNodeValue();
					}
				} else if (nameMessage.equals("yesterdaysalecurrent")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.yesterdaySaleCurrent = node.getNodeValue();
					}
				} else if (nameMessage.equals("yesterdayrentcurrent")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.yesterdayRentCurrent = node.getNodeValue();
					}
				} else if (nameMessage.equals("yesterdaysalehits")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.yesterdaySaleHits = node.getNodeValue();
					}
				} else if (nameMessage.equals("yesterdayrenthits")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.yesterdayRentHits = node.getNodeValue();
					}
				} else if (nameMessage.equals("salecurrent")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.saleCurrent = node.getNodeValue();
					}
				} else if (nameMessage.equals("rentcurrent")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.rentCurrent = node.getNodeValue();
					}
				} else if (nameMessage.equals("saleadd")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.saleAdd = node.getNodeValue();
					}
				} else if (nameMessage.equals("rentadd")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.rentAdd = node.getNodeValue();
					}
				} else if (nameMessage.equals("servicename")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.serviceName = node.getNodeValue();
					}
				} else if (nameMessage.equals("servicephone")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.servicePhone = node.getNodeValue();
					}
				} else if (nameMessage.equals("agentcardstatus")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.agentCardStatus = node.getNodeValue();
					}
				} else if (nameMessage.equals("callcardstatus")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.callCardStatus = node.getNodeValue();
					}
				} else if (nameMessage.equals("housemessagecount")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.housemessagecount = node.getNodeValue();
					}
				} else if (nameMessage.equals("delegatecount")) {
					Node node = messageNode.getFirstChild();
					if (node != null) {
						agentPortInfo.delegatecount = node.getNodeValue();
					}
				}
			}
			// The info is saved before the UI is notified, so the handler always sees a complete
			// object.
			AgentUtils.saveAgentPortInfo(activity, agentPortInfo);
			handler.sendEmptyMessage(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(NETWORK_ERROR);
		}
	}

    /**
     * Message codes shared by the load thread and the handler. Only the what field is used.
     */
    private static final int RESULT_OK = 2;
    private static final int NETWORK_ERROR = 1;

	/**
	 * A no-argument Handler binds to the looper of the thread that creates this object, so
	 * handleMessage runs there rather than on the load thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETWORK_ERROR:
				Common.showHintDialog(activity, "網絡錯誤", "請重試！");
				// Closes any loading indicator on failure; the buttons stay without listeners.
				Common.cancelLoading();
				break;
			case RESULT_OK:
				// Listeners are attached only after a successful load, which guarantees
				// agentPortInfo is set when a button is clicked.
				buttonChangePassword.setOnClickListener(onClickListener);
				buttonAgentHouseInput.setOnClickListener(onClickListener);
				buttonAgentHouseManage.setOnClickListener(onClickListener);
				btnDial.setOnClickListener(onClickListener);
				btnDial1.setOnClickListener(onClickListener);
				btn_dial.setOnClickListener(onClickListener);
				btn_dial1.setOnClickListener(onClickListener);
				String h_color = "<font color='red'>";
				// The summary is shown only when both counts exist. For limit 10 and current 3,
				// the red figures read 10, 3 and 7.
				if(!Common.isNullOrEmpty(agentPortInfo.houseLimit) && !Common.isNullOrEmpty(agentPortInfo.houseCurrent)) {
					String str_detail = "你每日可發佈" + h_color + agentPortInfo.houseLimit + "</font>"
							+ "條房源，今日已經發佈" + h_color + agentPortInfo.houseCurrent + "</font>"
							+ "條，還可以發佈" + h_color
							+ (Integer.parseInt(agentPortInfo.houseLimit)-Integer.parseInt(agentPortInfo.houseCurrent))
							+"</font>" + "條。";
					agentHouseDetail.setText(Html.fromHtml(str_detail));
				}
				break;
			}
		}
	};
	/**
	 * Holds the most recent load thread. Each loadAgentport call replaces it with a new one.
	 */
	private Thread loadAgentPortThread;
}
