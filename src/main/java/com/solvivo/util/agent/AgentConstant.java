/*
 * Holds the string keys used by the agent storage code. The NAME_SAVE_AGENT_* keys name entries in
 * the Constant.AGENT_PORT_INFO preference file. The NAME_SAVE_USER_* keys name entries in
 * Constant.AGENT_USER_INFO. AgentUtils writes and reads both groups.
 */
package com.solvivo.util.agent;

public class AgentConstant {
	public static final String CN_SOLP_NAME="cn_solp_name";
	
	public static final String EN_SOLP_NAME="en_solp_name";
	
	public static final String SOLP_ADDRESS = "solp_address";
	
	public static final String NEWCODE = "newcode";
	
	public static final String PHONENUM="55501234";
	
	public static final String PHONENUM1="55505678";
	
	/**
	 * 已用房源数
	 */
	public static final String HOUSE_CURRENT_COUNT = "houseCurrent";
	/*
	 * 剩余房源数
	 */
	public static final String HOUSE_LEFT_COUNT = "houseLeft";
	
	/**
	 * These count keys name the manager screen's intent extras, not preferences. Keys are
	 * case-sensitive, so houseCurrent here and HouseCurrent below are different keys.
	 */
	public static final String HOUSE_ALL_COUNT = "allCount";
	
	
	//房源信息
	public static final String NAME_SAVE_AGENT_HOUSECURRENT="HouseCurrent";
	/**
	 * Each key in this group is written by saveAgentPortInfo and read back by getAgentPortInfo
	 * under the same constant, so changing a value here leaves data already saved under the old
	 * name unreadable.
	 */
	public static final String NAME_SAVE_AGENT_HOUSELIMIT="HouseLimit";
	public static final String NAME_SAVE_AGENT_HOUSECOUNT="HouseCount";
	public static final String NAME_SAVE_AGENT_HOUSEMAX="HouseMax";
	public static final String NAME_SAVE_AGENT_HQHOUSE="HqHouse";
	public static final String NAME_SAVE_AGENT_YESTERDAYSALECURRENT="YesterdaySaleCurrent";
	public static final String NAME_SAVE_AGENT_YESTERDAYRENTCURRENT="YesterdayRentCurrent";
	public static final String NAME_SAVE_AGENT_YESTERDAYSALEHITS="YesterdaySaleHits";
	public static final String NAME_SAVE_AGENT_YESTERDAYRENTHITS="YesterdayRentHits";
	public static final String NAME_SAVE_AGENT_SALECURRENT="SaleCurrent";
	public static final String NAME_SAVE_AGENT_RENTCURRENT="RentCurrent";
	public static final String NAME_SAVE_AGENT_SALEADD="SaleAdd";
	public static final String NAME_SAVE_AGENT_RENTADD="RentAdd";
	public static final String NAME_SAVE_AGENT_SERVICENAME="ServiceName";
	public static final String NAME_SAVE_AGENT_SERVICEPHONE="ServicePhone";
	public static final String NAME_SAVE_AGENT_AGENTCARDSTATUS="AgentCardStatus";
	public static final String NAME_SAVE_AGENT_CALLCARDSTATUS="CallCardStatus";
	//用户信息
	public static final String NAME_SAVE_USER_NAME="UserName";
	/**
	 * getAgentUserInfo reads this key but saveAgentUserInfo never writes it, and that save's
	 * clear() removes it, so after a save the read yields the empty default.
	 */
	public static final String NAME_SAVE_USER_PASSWORD="UserPassword";
	public static final String NAME_SAVE_USER_USERTYPE="UserType";
	/**
	 * Both getAgentUserInfo and the single-key getAgentId read this entry, so both depend on this
	 * one value.
	 */
	public static final String NAME_SAVE_USER_AGENTID="AgentId";
	public static final String NAME_SAVE_USER_AGENTTYPE="AgentType";
	public static final String NAME_SAVE_USER_AGENTNAME="AgentName";
	public static final String NAME_SAVE_USER_CITY="City";
	public static final String NAME_SAVE_USER_ISPAY="IsPay";
	public static final String NAME_SAVE_USER_IDCARDSTATUS="IdcardStatus";
	public static final String NAME_SAVE_USER_IDCARDSTATUSTEXT="IdCardStatusText";
	public static final String NAME_SAVE_USER_REMEMBER_PASSWORD="RememberPassword";
}
