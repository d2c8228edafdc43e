/*
 * Persists the agent's port statistics and login details in two private SharedPreferences files
 * and rebuilds them as AgentPortInfo and LoginInfo objects. Each save method wipes its whole file,
 * then writes the object's fields under the AgentConstant keys, so a file holds only what the most
 * recent save wrote. The matching getters read the same keys with an empty-string default, so a
 * read before any save yields an object whose fields are all empty strings. getAgentVerifyCode and
 * getAgentId read single entries from the user file without building a LoginInfo.
 */
package com.solvivo.util.agent;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvivo.org.entity.AgentPortInfo;
import com.solvivo.org.util.LoginInfo;
import com.solvivo.util.common.Constant;

public class AgentUtils {
	
	public static String getAgentVerifyCode(Context context){
		// Reads the code that saveAgentUserInfo stores from LoginInfo.verifycode; returns "" if no
		// save has happened or the saved value was null.
		SharedPreferences sp = context.getSharedPreferences(Constant.AGENT_USER_INFO, Context.MODE_PRIVATE);
		return sp.getString(Constant.VERIFYCODE, "");
	}
	
	/**
	 * 保存APP经纪人信息
	 * 
	 * @param context
	 * @param ai
	 */
	public static void saveAgentPortInfo(Context context, AgentPortInfo ai) {
		SharedPreferences agentInfo = context.getSharedPreferences(
				Constant.AGENT_PORT_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = agentInfo.edit();
		// clear() plus commit() empties the file on disk before any put, so a field the new object
		// leaves null ends up absent rather than keeping its old value; between the two commits a
		// reader sees only the empty defaults.
		editor.clear();
		editor.commit();
		// The editor treats a null value as a removal, so for example a null houseCurrent makes
		// getAgentPortInfo later return "" for that field.
		editor.putString(AgentConstant.NAME_SAVE_AGENT_HOUSECURRENT, ai.houseCurrent);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_HOUSELIMIT, ai.houseLimit);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_HOUSECOUNT, ai.houseCount);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_HOUSEMAX, ai.houseMax);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_HQHOUSE, ai.hqHouse);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYSALECURRENT, ai.yesterdaySaleCurrent);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYRENTCURRENT, ai.yesterdayRentCurrent);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYSALEHITS, ai.yesterdaySaleHits);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYRENTHITS, ai.yesterdayRentHits);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_SALECURRENT, ai.saleCurrent);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_RENTCURRENT, ai.rentCurrent);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_SALEADD, ai.saleAdd);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_RENTADD, ai.rentAdd);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_SERVICENAME, ai.serviceName);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_SERVICEPHONE, ai.servicePhone);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_AGENTCARDSTATUS, ai.agentCardStatus);
		editor.putString(AgentConstant.NAME_SAVE_AGENT_CALLCARDSTATUS, ai.callCardStatus);

		// This second commit writes all the puts above in one synchronous disk write.
		editor.commit();
	}

	/**
	 * 读取APP经纪人信息
	 * 
	 * @param context
	 * @return
	 */
	public static AgentPortInfo getAgentPortInfo(Context context) {
		// Builds a new object on each call, and every field gets either the stored string or "",
		// never null, so callers can use any field without a null check.
		AgentPortInfo ai = new AgentPortInfo();
		SharedPreferences agentInfo = context.getSharedPreferences(
				Constant.AGENT_PORT_INFO, Context.MODE_PRIVATE);

		ai.houseCurrent = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_HOUSECURRENT, "");
		ai.houseLimit = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_HOUSELIMIT, "");
		ai.houseCount = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_HOUSECOUNT, "");
		ai.houseMax = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_HOUSEMAX, "");
		ai.hqHouse = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_HQHOUSE, "");
		ai.saleAdd = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_SALEADD, "");
		ai.rentAdd = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_RENTADD, "");
		ai.saleCurrent = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_SALECURRENT, "");
		ai.rentCurrent = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_RENTCURRENT, "");
		ai.yesterdaySaleHits = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYSALEHITS, "");
		ai.yesterdayRentHits = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYRENTHITS, "");
		ai.yesterdaySaleCurrent = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYSALECURRENT, "");
		ai.yesterdayRentCurrent = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_YESTERDAYRENTCURRENT, "");
		ai.serviceName = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_SERVICENAME, "");
		ai.servicePhone = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_SERVICEPHONE, "");
		ai.agentCardStatus = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_AGENTCARDSTATUS, "");
		ai.callCardStatus = agentInfo.getString(AgentConstant.NAME_SAVE_AGENT_CALLCARDSTATUS, "");

		return ai;
	}
	/**
	 * 保存APP用户信息
	 * 
	 * @param context
	 * @param ai
	 */
	public static void saveAgentUserInfo(Context context, LoginInfo ai) {
		SharedPreferences user_info = context.getSharedPreferences(
				Constant.AGENT_USER_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user_info.edit();
		// Same wipe-then-write order as saveAgentPortInfo: after this commit the user file is
		// empty, so the entries written below, verify code included, are all it holds after the
		// final commit.
		editor.clear();
		editor.commit();
		editor.putString(AgentConstant.NAME_SAVE_USER_NAME, ai.userName);
		// The password itself is not stored; the verify code stands for the login.
		editor.putString(AgentConstant.NAME_SAVE_USER_USERTYPE, ai.userType);
		editor.putString(AgentConstant.NAME_SAVE_USER_AGENTID, ai.agentId);
		editor.putString(AgentConstant.NAME_SAVE_USER_AGENTNAME, ai.agentName);
		editor.putString(AgentConstant.NAME_SAVE_USER_AGENTTYPE, ai.agentType);
		editor.putString(AgentConstant.NAME_SAVE_USER_CITY, ai.city);
		editor.putString(AgentConstant.NAME_SAVE_USER_ISPAY, ai.isPay);
		editor.putString(AgentConstant.NAME_SAVE_USER_IDCARDSTATUS, ai.idcardStatus);
		// The verify code goes under Constant.VERIFYCODE rather than an AgentConstant key, in this
		// same file, which is where getAgentVerifyCode looks for it.
		editor.putString(Constant.VERIFYCODE, ai.verifycode);

		editor.commit();
	}
	
	/**
	 * 读取APP用户信息
	 * 
	 * @param context
	 * @return
	 */
	public static LoginInfo getAgentUserInfo(Context context) {
		// Each field falls back to "" when its key is absent, so an unsaved or removed entry never
		// yields null.
		LoginInfo ai = new LoginInfo();
		SharedPreferences user_info = context.getSharedPreferences(
				Constant.AGENT_USER_INFO, Context.MODE_PRIVATE);
		ai.userName = user_info.getString(AgentConstant.NAME_SAVE_USER_NAME, "");
		ai.passWord = user_info.getString(AgentConstant.NAME_SAVE_USER_PASSWORD, "");
		ai.userType = user_info.getString(AgentConstant.NAME_SAVE_USER_USERTYPE, "");
		ai.agentId = user_info.getString(AgentConstant.NAME_SAVE_USER_AGENTID, "");
		ai.agentType = user_info.getString(AgentConstant.NAME_SAVE_USER_AGENTTYPE, "");
		ai.agentName = user_info.getString(AgentConstant.NAME_SAVE_USER_AGENTNAME, "");
		ai.city = user_info.getString(AgentConstant.NAME_SAVE_USER_CITY, "");
		ai.isPay = user_info.getString(AgentConstant.NAME_SAVE_USER_ISPAY, "");
		ai.idcardStatus = user_info.getString(AgentConstant.NAME_SAVE_USER_IDCARDSTATUS, "");
		ai.idcardStatusText = user_info.getString(AgentConstant.NAME_SAVE_USER_IDCARDSTATUSTEXT, "");
		return ai;

	}
	
	/**
	 * 取用户AgentId
	 */
	public static String getAgentId(Context context) {
		// Reads only the AgentId entry, giving the same value as getAgentUserInfo(context).agentId
		// without building a whole LoginInfo; "" means no agent id is stored.
		SharedPreferences user_info = context.getSharedPreferences(
				Constant.AGENT_USER_INFO, Context.MODE_PRIVATE);
		return user_info.getString(
				AgentConstant.NAME_SAVE_USER_AGENTID, "");
	}
	
}
