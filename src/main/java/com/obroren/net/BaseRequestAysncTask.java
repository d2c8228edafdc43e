/*
 * Runs one server request off the UI thread and hands the parsed reply to an optional listener.
 * The background step reads a task type from the first TaskParam. It copies the param's positional
 * values into a request map and posts it through NetManager, together with a verify code derived
 * from the Context. It then parses the reply with XmlParserService. AsyncTask calls onPreExecute
 * before the work and onPostExecute after it, both on the UI thread, so the listener's begin and
 * end callbacks bracket the request. The end callback gets the result, or null when the request
 * fails or the type matches no case.
 */
package com.obroren.net;

import android.content.Context;
import android.os.AsyncTask;

import com.solvivo.org.entity.TaskParam;
import com.solvivo.parser.XmlParserService;
import com.solvivo.util.agent.AgentUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * The result type is Object because each case returns a different type: a parsed object, a timeout
 * marker or a raw string. The caller must cast according to the task type it asked for.
 */
public class BaseRequestAysncTask extends AsyncTask<TaskParam, Void, Object> {

	/**
	 * Both callbacks run on the UI thread. onRequestServerEnd receives whatever doInBackground
	 * returned, including null.
	 */
	public interface RequestServerListener {
		public abstract void onRequestServerBegin();

		public abstract void onRequestServerEnd(Object obj);
	}
	
	/**
	 * May be null, in which case the request still runs but nobody is told about its start or end.
	 */
	private RequestServerListener requestServerListener;
	
	/**
	 * Used only to get the agent verify code that is sent with every request.
	 */
	private Context context;

	public BaseRequestAysncTask(Context context,
			RequestServerListener requestServerListener) {
		super();
		this.requestServerListener = requestServerListener;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (requestServerListener != null) {
			requestServerListener.onRequestServerBegin();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (requestServerListener != null) {
			requestServerListener.onRequestServerEnd(result);
		}
	}

	@Override
	protected Object doInBackground(TaskParam... param) {
		Object result = null;
		// The caller must execute the task with at least one TaskParam; any further params are
		// ignored.
		TaskParam taskParam = param[0];
		// 第0个整型参数为任务类型，按类型请求对应接口
		int taskType = taskParam.getIntParam(0);
		// A task type that matches no case sends no request and returns null.
		switch (taskType) {
		case NetManager.iType_Task_GetAgentList:
			// String params 1 to 9 map in this order onto the keys below; for example, string
			// param 8 becomes "pagesize".
			Map<String, String> refreshParams = new HashMap<String, String>();
			refreshParams.put("agentid",
					taskParam.getStrParam(1));
			refreshParams.put("city", taskParam.getStrParam(2));
			refreshParams.put("housetype", taskParam.getStrParam(3));
			refreshParams.put("refreshtype", taskParam.getStrParam(4));
			refreshParams.put("projname", taskParam.getStrParam(5));
			refreshParams.put("houseid", taskParam.getStrParam(6));
			refreshParams.put("order", taskParam.getStrParam(7));
			refreshParams.put("pagesize", taskParam.getStrParam(8));
			refreshParams.put("pageindex", taskParam.getStrParam(9));
			// In every case except the owner delegate list, any exception leaves result null, and
			// that null is what the listener receives.
			try {
				// The verify code is sent as a separate argument rather than as an entry in the
				// map.
				String refreshResponse = NetManager.doPostRequest("aghouselist",
						refreshParams, AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parseHousesInfo(refreshResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NetManager.iType_Task_GetHouseTemplate:
			Map<String, String> templateParams = new HashMap<String, String>();
			templateParams.put("agentid",
					taskParam.getStrParam(1));
			templateParams.put("city", taskParam.getStrParam(2));
			templateParams.put("housetype", taskParam.getStrParam(3));
			try {
				String templateResponse = NetManager.doPostRequest("housetemplete",
						templateParams,
						AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parserHouseTemplate(templateResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NetManager.iType_Task_GetOwnerDelegateList:
			Map<String, String> delegateParams = new HashMap<String, String>();
			delegateParams.put("agentid",
					taskParam.getStrParam(1));
			delegateParams.put("city", taskParam.getStrParam(2));
			delegateParams.put("housetype", taskParam.getStrParam(3));
			// Unlike the agent and bargain lists, page size and page index are read as int params 4
			// and 5, not strings.
			delegateParams.put("pagesize", taskParam.getIntParam(4) + "");
			delegateParams.put("pageindex", taskParam.getIntParam(5) + "");
			try {
				String delegateResponse = NetManager.doPostRequest("delegateList",
						delegateParams,
						AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parserOwnerDelegateList(delegateResponse);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				result = NetManager.RES_TIMEOUT;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case NetManager.iType_Task_GetOwnerDelegateDetailInfo:
			Map<String, String> delegateDetailParams = new HashMap<String, String>();
			delegateDetailParams.put("agentid",
					taskParam.getStrParam(1));
			delegateDetailParams.put("city", taskParam.getStrParam(2));
			delegateDetailParams.put("housetype", taskParam.getStrParam(3));
			// String param 4 identifies the delegation that the detail request is about.
			delegateDetailParams.put("delegateAndAgentID",
					taskParam.getStrParam(4));
			try {
				String delegateResponse = NetManager.doPostRequest(
						"delegateDetail", delegateDetailParams,
						AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService
						.parserOwnerDelegateDetail(delegateResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NetManager.iType_Task_RefuseDelegate:
			Map<String, String> optDelegateParams = new HashMap<String, String>();
			optDelegateParams.put("agentid",
					taskParam.getStrParam(1));
			optDelegateParams.put("city", taskParam.getStrParam(2));
			optDelegateParams.put("housetype", taskParam.getStrParam(3));
			optDelegateParams.put("delegateAndAgentID",
					taskParam.getStrParam(4));
			// The "action" value is passed through unchanged from string param 5.
			optDelegateParams.put("action", taskParam.getStrParam(5));
			try {
				String delegateResponse = NetManager.doPostRequest("dealDelegate",
						optDelegateParams,
						AgentUtils.getAgentVerifyCode(context));
				// The same parser handles the reply from the house refresh request.
				result = XmlParserService.parserResponseResult(delegateResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case NetManager.iType_Task_RefreshHouse:
			Map<String, String> optrefreshparams = new HashMap<String, String>();
			// Unlike the earlier cases, city is string param 3 and house type is string param 4,
			// because house id takes param 2.
			optrefreshparams.put("agentid", taskParam.getStrParam(1));
			optrefreshparams.put("houseid", taskParam.getStrParam(2));
			optrefreshparams.put("city", taskParam.getStrParam(3));
			optrefreshparams.put("housetype", taskParam.getStrParam(4));
			try {
				String optresult = NetManager.doPostRequest("houserefresh",optrefreshparams, AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parserResponseResult(optresult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NetManager.iType_Task_GetHouseInfo:
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("agentid", taskParam.getStrParam(1));
			queryParams.put("houseid", taskParam.getStrParam(2));
			queryParams.put("city", taskParam.getStrParam(3));
			// This request sends the house type under the key "htype" rather than "housetype".
			queryParams.put("htype", taskParam.getStrParam(4));
			queryParams.put("purpose", taskParam.getStrParam(5));
			try {
				String queryresult = NetManager.doPostRequest("getHouseInfo",queryParams, AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parseHouseInfo(queryresult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NetManager.iType_Task_SearchProName:
			Map<String, String> queryProjName = new HashMap<String, String>();
			queryProjName.put("keyword", taskParam.getStrParam(1));
			queryProjName.put("purpose", taskParam.getStrParam(2));
			queryProjName.put("city", taskParam.getStrParam(3));
			queryProjName.put("pagesize", taskParam.getStrParam(4));
			// Page index goes under "page" here. The reply is parsed with the same parser as the house
			// template, so both results have one type.
			queryProjName.put("page", taskParam.getStrParam(5));
			try {
				String queryresult = NetManager.doPostRequest("searchProName",
						queryProjName, AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parserHouseTemplate(queryresult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NetManager.iType_Task_bargainList:
			Map<String, String> bargainListParams = new HashMap<String, String>();
			bargainListParams.put("agentid",
					taskParam.getStrParam(1));
			bargainListParams.put("city", taskParam.getStrParam(2));
			bargainListParams.put("msgType", taskParam.getStrParam(3));
			bargainListParams.put("pagesize", taskParam.getStrParam(4));
			bargainListParams.put("pageindex", taskParam.getStrParam(5));
			try {
				String bargainListResponse = NetManager.doPostRequest(
						"houseMessageList", bargainListParams,
						AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parseBargainListInfo(bargainListResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case NetManager.iType_Task_bargainDetail:
			Map<String, String> bargainDetailParams = new HashMap<String, String>();
			bargainDetailParams.put("agentid", taskParam.getStrParam(1));
			bargainDetailParams.put("city", taskParam.getStrParam(2));
			bargainDetailParams.put("messageID", taskParam.getStrParam(3));
			bargainDetailParams.put("msgType", taskParam.getStrParam(4));
			try {
				String bargainDetailResult = NetManager.doPostRequest("houseMessageDetail",bargainDetailParams, AgentUtils.getAgentVerifyCode(context));
				result = XmlParserService.parserBargainInfo(bargainDetailResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case NetManager.iType_Task_bargainDetailDelete:
			Map<String, String> bargainDeleteParams = new HashMap<String, String>();
			bargainDeleteParams.put("agentid",taskParam.getStrParam(1));
			bargainDeleteParams.put("city", taskParam.getStrParam(2));
			bargainDeleteParams.put("messageID",taskParam.getStrParam(3));
			try {
				// The reply string is not parsed, so the listener receives the raw String, or null
				// on failure.
				result = NetManager.doPostRequest("deleteHouseMessage",bargainDeleteParams,
						AgentUtils.getAgentVerifyCode(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return result;
	}

}
