package com.evtetec.todo.grdb;

import com.evtetec.workflow.flowengine.impl.entity.XMLOrg;

public class GrdbManager extends XMLOrg{

    /**
	 * 获取代理权限的用户
	 * @param userid :用户ID
	 * @param flowId :流程ID
	 * @param taskId :工作ID
	 * @Return: java.lang.String 返回代理权限的用户
	 */
	public String getAgentUser(String userid, String flowId, String taskId,
			String type,boolean dzwfOrgFlag,String identifier) {
		GrdbUtil grdb = new GrdbUtil();
		return grdb.getAgentUser(userid, flowId, taskId, dzwfOrgFlag,identifier);
	}
}
