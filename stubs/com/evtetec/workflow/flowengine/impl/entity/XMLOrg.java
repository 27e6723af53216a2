/* 平台替身：流程引擎的组织类。 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.db.Access;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.StaticVar;

import java.util.ArrayList;
import java.util.List;

public abstract class XMLOrg {

    /**
     * 给处理人追加代办人
     */
    public abstract String getAgentUser(String userid, String flowId, String taskId, String type,
            boolean dzwfOrgFlag, String identifier);

    /**
     * 用户姓名，id 带不带 "U_" 前缀均可
     */
    public String getUserInfoByID(String userid, String identifier, String field) {
        List<String> params = new ArrayList<String>();
        params.add(StaticFun.subUserOrg(userid, StaticVar.UserFix));
        List row = Access.getSingleList("select user_name from TO_HORIZON_USER where id=?", params, identifier);
        return row == null || row.isEmpty() ? "" : (String) row.get(0);
    }
}
