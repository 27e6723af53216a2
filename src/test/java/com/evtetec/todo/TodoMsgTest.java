package com.evtetec.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TodoMsgTest {

    private static final String INFO = "select todotype, timelimit, url, issendsuccess, sendtoother from TD_HORIZON_Info where dataid=?";

    @Before
    public void setUp() {
        Db.clear();
    }

    private LinkedHashMap<String, Object> todo(String dataId, String users) {
        LinkedHashMap<String, Object> todo = new LinkedHashMap<String, Object>();
        todo.put("TITLE", "请审批");
        todo.put("SENDUSERID", "9");
        todo.put("SENDTIME", "2026-01-01 08:00:00");
        todo.put("URL", "/open.do?workid=" + dataId);
        todo.put("USERID", users);
        todo.put("DATAID", dataId);
        todo.put("TRACKID", "k1");
        todo.put("IDENTIFIER", "system");
        return todo;
    }

    /**
     * Returns the first Info row for the dataid and throws IndexOutOfBoundsException when there is
     * none, so a test that expects no row queries INFO directly instead.
     */
    private List<String> info(String identifier, String dataId) {
        return Db.rows(identifier, INFO, dataId).get(0);
    }

    @Test
    public void sendTodoWritesInfoAndOneUserRowPerReceiver() {
        assertTrue(TodoMsg.sendTodo(todo("w1", "1|2")));
        // Without TIMELIMIT the deadline is expected to fall one year after SENDTIME, and
        // dbIdentifier=system is appended to the URL after its existing query string; each
        // receiver in "1|2" gets its own User row with status 1.
        assertEquals("[1, 2027-01-01 08:00:00, /open.do?workid=w1&dbIdentifier=system, true, 1]", info("system", "w1").toString());
        assertEquals("[[1, 1], [2, 1]]", Db.rows("system", "select userid, status from TD_HORIZON_User where dataid='w1' order by userid").toString());
        assertTrue(TodoMsg.sendRead(todo("w2", "1")));
        assertTrue(TodoMsg.sendDone(todo("w3", "1")));
        assertTrue(TodoMsg.sendFlowRead(todo("w6", "1")));
        assertEquals("2", info("system", "w2").get(0));
        assertEquals("3", info("system", "w3").get(0));
        assertEquals("6", info("system", "w6").get(0));
    }

    @Test
    public void sendTodoDeadlineAndReceivers() {
        // "a||b" is expected to give only the receivers a and b, so the empty entry between the
        // two bars is skipped.
        LinkedHashMap<String, Object> todo = todo("w1", "a||b");
        todo.put("TIMELIMIT", "30");
        assertTrue(TodoMsg.sendTodo(todo));
        // TIMELIMIT 30 is expected to put the deadline 30 days after SENDTIME.
        assertEquals("2026-01-31 08:00:00", info("system", "w1").get(1));
        assertEquals("[[a], [b]]", Db.rows("system", "select userid from TD_HORIZON_User order by userid").toString());
        todo = todo("w2", "a");
        todo.put("TIMELIMIT", "0");
        assertTrue(TodoMsg.sendTodo(todo));
        // TIMELIMIT 0 is expected to fall back to the one-year deadline.
        assertEquals("2027-01-01 08:00:00", info("system", "w2").get(1));
        // With no receivers the send is expected to fail and store no Info row.
        assertFalse(TodoMsg.sendTodo(todo("w3", "")));
        assertTrue(Db.rows("system", INFO, "w3").isEmpty());
        todo = todo("w4", "a");
        // A SENDTIME without a time part, or no SENDTIME at all, is expected to leave the deadline
        // null while the send still succeeds.
        todo.put("SENDTIME", "2026-01-01");
        assertTrue(TodoMsg.sendTodo(todo));
        assertNull(info("system", "w4").get(1));
        todo = todo("w5", "a");
        todo.remove("SENDTIME");
        assertTrue(TodoMsg.sendTodo(todo));
        assertNull(info("system", "w5").get(1));
    }

    @Test
    public void sendTodoToAnotherTenantKeepsALocalCopy() {
        LinkedHashMap<String, Object> todo = todo("w1", "1");
        todo.put("SENDTENANT", "T1");
        assertTrue(TodoMsg.sendTodo(todo));
        assertEquals("1", info("t1", "w1").get(0));
        assertEquals("1", Db.one("t1", "select status from TD_HORIZON_User where dataid='w1'"));
        assertEquals("11", info("system", "w1").get(0));
        assertEquals("1", info("system", "w1").get(4));
        assertEquals("11", Db.one("system", "select status from TD_HORIZON_User where dataid='w1'"));
        todo = todo("w2", "1");
        // An unknown tenant still succeeds and leaves exactly one local row of type 11, but its
        // sendtoother stays 0.
        todo.put("SENDTENANT", "nosuch");
        assertTrue(TodoMsg.sendTodo(todo));
        assertEquals(1, Db.rows("system", INFO, "w2").size());
        assertEquals("11", info("system", "w2").get(0));
        assertEquals("0", info("system", "w2").get(4));
    }

    private void user(String id, String dataId, String userId, String status) {
        Db.insert("system", "TD_HORIZON_User(id,todoid,dataid,userid,status,trackid)", id, "t" + dataId, dataId, userId, status, "k1");
    }

    private String status(String id) {
        // Gives null when no User row has the id.
        return Db.one("system", "select status from TD_HORIZON_User where id=?", id);
    }

    @Test
    public void userTodosForOneWorkAndReceiveTime() {
        Db.insert("system", "TD_HORIZON_Info(id,title,sendtime,dataid)", "tw1", "请审批", "2026-03-01 10:00:00", "w1");
        user("u1", "w1", "1", "1");
        user("u2", "w1", "2", "1");
        // Only user 1's row for w1 is expected, carrying the Info title and the User status; the
        // receive time is the Info send time, and a user with no row gets null.
        List todos = TodoMsg.getUserToDoList("w1", "1", "system");
        assertEquals(1, todos.size());
        assertEquals("请审批", ((Todo) todos.get(0)).getTitle());
        assertEquals("1", ((Todo) todos.get(0)).getStatus());
        assertEquals("2026-03-01 10:00:00", TodoMsg.getTodoReceiveTime("w1", "1", "system"));
        assertNull(TodoMsg.getTodoReceiveTime("w1", "3", "system"));
    }

    @Test
    public void setTodoDoneFinishesTheUsersTodos() {
        user("u1", "w1", "1", "1");
        user("u2", "w1", "2", "2");
        user("u3", "w1", "3", "6");
        user("u4", "w1", "4", "1");
        // After both calls, u1 (status 1) is expected at 3, u2 (status 2) and u3 (status 6) at 4,
        // and u4, named by neither call, stays at 1; u1's donetime is expected to be a
        // 19-character value.
        assertTrue(TodoMsg.setTodoDone("w1", "1~2", false, "system"));
        assertTrue(TodoMsg.setTodoDone("w1", "k1", "3", false, "system"));
        assertEquals("3", status("u1"));
        assertEquals("4", status("u2"));
        assertEquals("4", status("u3"));
        assertEquals("1", status("u4"));
        assertEquals(19, Db.one("system", "select donetime from TD_HORIZON_User where id='u1'").length());
        assertTrue(TodoMsg.setTodoDone("w1", "k2", "4", false, "system"));
        assertEquals("1", status("u4"));
    }

    @Test
    public void setTodoDoneForAnAgentWritesTheAgentHistory() {
        // Agent row a1 links user 1 to agent user 9 on flow f1, and instance w1 has flow f1;
        // finishing w1 for "1~9" with the agent flag set is expected to write one history row
        // tying together a1, w1 and f1.
        Db.insert("system", "TD_HORIZON_Agent(id,userid,agentuserid,flowid,status)", "a1", "1", "9", "f1", "1");
        Db.insert("system", "tw_horizon_instance(id,flowid)", "w1", "f1");
        user("u1", "w1", "1", "1");
        assertTrue(TodoMsg.setTodoDone("w1", "1~9", true, "system"));
        assertEquals("3", status("u1"));
        assertEquals("[[a1, w1, f1]]", Db.rows("system", "select objectid, workid, flowid from td_horizon_agent_history").toString());
    }

    @Test
    public void setTodoReadMarksReadNoticesRead() {
        user("u1", "w1", "1", "2");
        user("u2", "w2", "1", "6");
        user("u3", "w2", "2", "1");
        assertTrue(TodoMsg.setTodoRead("tw1", "1", "system"));
        assertTrue(TodoMsg.setTodoReaded("w2", "1~2", "system"));
        assertEquals("4", status("u1"));
        assertEquals("4", status("u2"));
        assertEquals("1", status("u3"));
    }

    @Test
    public void delToDoMsgDeletesTodos() {
        user("u1", "w1", "1", "1");
        user("u2", "w1", "2", "2");
        user("u3", "w1", "3", "2");
        user("u4", "w2", "4", "1");
        // With users "1|2" and status 1, only rows in that status are expected to become 5, so u2,
        // which is in status 2, keeps 2.
        assertTrue(TodoMsg.delToDoMsg("w1", "1|2", "1", "system"));
        assertEquals("5", status("u1"));
        assertEquals("2", status("u2"));
        assertTrue(TodoMsg.cancelToDoMsg("w1", "3", "system"));
        assertEquals("5", status("u3"));
        user("u5", "w1", "5", "1");
        // An unknown user with a null status is still expected to set u5, a status 1 row of w1, to
        // 5, while u2 in status 2 and u4 of w2 keep their status.
        assertTrue(TodoMsg.delToDoMsg("w1", "nobody", null, "system"));
        assertEquals("5", status("u5"));
        assertEquals("2", status("u2"));
        assertEquals("1", status("u4"));
    }

    @Test
    public void changeTodoStatusBack() {
        user("u1", "w1", "1", "5");
        user("u2", "w1", "2", "5");
        user("u3", "w1", "3", "3");
        // changeTodo_Read is expected to move only user 1's status 5 row to 6;
        // changeTodoReadStatus with a null user then moves the remaining status 5 row of w1 to 1
        // and leaves u3 in status 3.
        assertTrue(TodoMsg.changeTodo_Read("w1", "1", "system"));
        assertEquals("6", status("u1"));
        assertEquals("5", status("u2"));
        assertTrue(TodoMsg.changeTodoReadStatus("w1", null, "5", "1", "system"));
        assertEquals("1", status("u2"));
        assertEquals("3", status("u3"));
    }

    @Test
    public void openFlag() {
        user("u1", "w1", "1", "1");
        assertFalse(TodoMsg.isOpened("tw1", "1", "system"));
        assertTrue(TodoMsg.setOpenFlag("tw1", "1", "system"));
        assertTrue(TodoMsg.isOpened("tw1", "1", "system"));
        assertFalse(TodoMsg.isOpened("tw1", "2", "system"));
    }
}
