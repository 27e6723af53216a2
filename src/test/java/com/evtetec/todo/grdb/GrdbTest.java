package com.evtetec.todo.grdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtetec.todo.Db;
import com.evtetec.util.DateUtil;
import com.evtetec.workflow.flowengine.impl.entity.XMLOrg;
import com.evtetec.workflow.flowengine.pub.StaticFun;

import java.util.Date;
import java.util.LinkedHashMap;

import org.junit.Before;
import org.junit.Test;

public class GrdbTest {

    @Before
    public void setUp() {
        Db.clear();
        Db.context();
        Db.insert("system", "TO_HORIZON_USER(id,user_name)", "1", "张三");
        Db.insert("system", "TO_HORIZON_USER(id,user_name)", "9", "李四");
    }

    private LinkedHashMap<String, Object> agentMap(String actionName, String ids, String movetodo, String notice) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("userid", "1");
        map.put("username", "张三");
        map.put("userdeptname", "办公室");
        map.put("agentName", "李四");
        map.put("agentID", "U_9");
        map.put("notice", notice);
        map.put("noticetype", new String[] { "ReadMsg", "Mail" });
        map.put("ids", ids);
        map.put("actionName", actionName);
        map.put("movetodo", movetodo);
        map.put("begindate", "");
        map.put("enddate", "");
        map.put("dbIdentifier", "system");
        return map;
    }

    private String agents() {
        return Db.rows("system", "select userid, agentuserid, flowid, flowname, status from TD_HORIZON_Agent").toString();
    }

    private String notice() {
        return Db.rows("system", "select i.todotype, u.userid, i.title from TD_HORIZON_Info i, TD_HORIZON_User u where u.todoid=i.id and i.todotype='2'").toString();
    }

    @Test
    public void agentUserSetAndCancel() {
        assertEquals("代办设置成功!", new GrdbUtil().agentUserSet(agentMap("1", "f1~采购流程", "0", "0")));
        assertEquals("[[1, 9, f1, 采购流程, 1]]", agents());
        // Cancelling keeps the agent row and is expected only to flip its status from 1 to 0.
        assertEquals("取消代办设置成功!", new GrdbUtil().agentUserSet(agentMap("0", "f1~采购流程", "0", "0")));
        assertEquals("[[1, 9, f1, 采购流程, 0]]", agents());
    }

    @Test
    public void agentUserSetMovesPendingTodosAndTellsTheAgent() {
        Db.insert("system", "TD_HORIZON_Info(id,dataid,modelid)", "t1", "w1", "f1");
        Db.insert("system", "TD_HORIZON_User(id,todoid,dataid,userid,status)", "u1", "t1", "w1", "1", "1");
        assertEquals("代办设置成功!", new GrdbUtil().agentUserSet(agentMap("1", "f1~采购流程", "1", "1")));
        // Expected effects: a pending handover of w1 from U_1 to U_9 with preservepermissions 2,
        // isagent Y on the User row, a history row recording the move, and a type 2 notice to user
        // 9 that names the flow.
        assertEquals("[[w1, U_1, U_9, 2, 0]]", Db.rows("system", "select workid, olduser, newuser, preservepermissions, status from tw_horizon_handoverwork").toString());
        assertEquals("Y", Db.one("system", "select isagent from TD_HORIZON_User where id='u1'"));
        assertEquals("[[w1, U_1, HandoverWork, 设置代办时,移交待办(张三->李四)]]", Db.rows("system", "select * from tw_horizon_history").toString());
        assertEquals("[[2, 9, 张三(办公室)设置以下流程由您代为办理:采购流程]]", notice());
    }

    @Test
    public void agentUserSetDBGLTakesTheDepartmentAndCancelsById() {
        Db.insert("system", "TO_HORIZON_dept(id,dept_name)", "d1", "销售部");
        Db.insert("system", "TOR_HORIZON_USER_DEPT(user_id,dept_id)", "1", "d1");
        // agentUserSetDBGL is expected to take the department name from the user's department row
        // instead of userdeptname in the map.
        assertEquals("代办设置成功!", new GrdbUtil().agentUserSetDBGL(agentMap("1", "f1~采购流程", "0", "1")));
        assertEquals("[[2, 9, 张三(销售部)设置以下流程由您代为办理:采购流程]]", notice());
        String id = Db.one("system", "select id from TD_HORIZON_Agent");
        // The DBGL cancel identifies the agent by its generated id in place of the flowid.
        assertEquals("取消代办设置成功!", new GrdbUtil().agentUserSetDBGL(agentMap("0", id + "~采购流程", "0", "0")));
        assertEquals("[[1, 9, f1, 采购流程, 0]]", agents());
    }

    private void agent(String id, String userId, String agentId, String begin, String end) {
        Db.insert("system", "TD_HORIZON_Agent(id,userid,agentuserid,flowid,status,begindate,enddate)", id, userId, agentId, "f1", "1", begin, end);
    }

    @Test
    public void engineAddsEachHandlersAgent() {
        // Agents with empty dates or with today as both begin and end are expected to count as
        // active; a range that is wholly in the past does not.
        String today = DateUtil.formatDateTime(new Date(), "yyyy-MM-dd");
        agent("a1", "1", "9", "", "");
        agent("a3", "3", "8", "2020-01-01", "2020-12-31");
        agent("a4", "4", "7", today, today);
        XMLOrg org = StaticFun.getXMLOrg();
        // Each handler with an active agent on f1 is expected to be followed by ~ and that agent;
        // U_12 must not pick up U_1's agent despite sharing its prefix, and U_3's agent has
        // expired.
        assertEquals("U_1~U_9|U_12|U_3|U_4~U_7", org.getAgentUser("U_1|U_12|U_3|U_4", "f1", "w1", "", false, "system"));
        // A last handler without an agent is still expected to end with a bare ~.
        assertEquals("U_2|U_3~", org.getAgentUser("U_2|U_3", "f1", "w1", "", false, "system"));
        assertEquals("U_12~", org.getAgentUser("U_12", "f1", "w1", "", false, "system"));
    }

    @Test
    public void taskSwitchesOffExpiredAgents() {
        agent("a1", "1", "9", "2020-01-01", "2020-12-31");
        agent("a2", "2", "9", "", "");
        agent("a3", "3", "9", "2020-01-01", "2999-12-31");
        // The run is expected to switch off only a1, whose end date has passed; a2, which has no
        // dates, and a3, which ends in the future, keep status 1.
        assertTrue(new GrdbTask().run("system"));
        assertEquals("[[a1, 0], [a2, 1], [a3, 1]]", Db.rows("system", "select id, status from TD_HORIZON_Agent order by id").toString());
    }
}
