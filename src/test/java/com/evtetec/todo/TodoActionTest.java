package com.evtetec.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtetec.context.Context;
import com.evtetec.db.Access;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TodoActionTest {

    @Before
    public void setUp() {
        Db.clear();
    }

    private void todo(String id, String sendtime, String userId, String status) {
        Db.insert("system", "TD_HORIZON_Info(id,title,sendtime)", id, "todo " + id, sendtime);
        Db.insert("system", "TD_HORIZON_User(id,todoid,userid,status)", "u" + id, id, userId, status);
    }

    private String titles(List todos) {
        StringBuffer sb = new StringBuffer();
        for (Object o : todos) {
            sb.append(((Todo) o).getId());
        }
        return sb.toString();
    }

    @Test
    public void pendingAndReadListsNewestFirst() {
        // Expected split: only user 1's status 1 rows, A and B, are pending, newest send time
        // first; C (status 2) and D (status 6) form the read list, newest first; E (status 3)
        // appears in neither list, and F belongs to user 2.
        todo("A", "2026-01-01 08:00:00", "1", "1");
        todo("B", "2026-02-01 08:00:00", "1", "1");
        todo("C", "2026-01-02 08:00:00", "1", "2");
        todo("D", "2026-01-03 08:00:00", "1", "6");
        todo("E", "2026-01-04 08:00:00", "1", "3");
        todo("F", "2026-01-05 08:00:00", "2", "1");
        assertEquals("BA", titles(TodoAction.getUserToDoList("1", 10, "system")));
        assertEquals("B", titles(TodoAction.getUserToDoList("1", 1, "system")));
        assertEquals("DC", titles(TodoAction.getUserReadList("1", 10, "system")));
    }

    @Test
    public void reSendTodoWritesTheResolvedReceivers() {
        // t1 is addressed to role r1, whose only member is u5, and has issendsuccess false; t2 is
        // addressed to user u1 with type 2 and is already flagged as sent.
        Db.insert("system", "TO_HORIZON_USER(id)", "u1");
        Db.insert("system", "TO_HORIZON_USER(id)", "u5");
        Db.insert("system", "TO_HORIZON_ROLE(id)", "r1");
        Db.insert("system", "TPR_HORIZON_Obj_Role(role_id,object_id,object_type)", "r1", "u5", "U");
        Db.insert("system", "TD_HORIZON_Info(id,userid,dataid,todotype,issendsuccess)", "t1", "r1", "w1", "1", "false");
        Db.insert("system", "TD_HORIZON_Info(id,userid,dataid,todotype,issendsuccess)", "t2", "u1", "w2", "2", "true");
        // Expected result: one new User row for u5 with status 1, carrying t1's dataid, no row for
        // t2, and t1 now flagged as sent.
        assertTrue(TodoAction.reSendTodo(new String[] { "t1", "t2" }, "system"));
        assertEquals("[[t1, w1, u5, 1]]", Db.rows("system", "select todoid, dataid, userid, status from TD_HORIZON_User").toString());
        assertEquals("true", Db.one("system", "select issendsuccess from TD_HORIZON_Info where id='t1'"));
    }

    @Test
    public void reSendTodoFlagsOnlyTheRowsItSent() {
        Db.insert("system", "TO_HORIZON_USER(id)", "u1");
        Db.insert("system", "TD_HORIZON_Info(id,userid,dataid,todotype,issendsuccess)", "a1", "u1", "w1", "1", "false");
        // a2 has no userid, so no receiver can be resolved; the call is expected to return false,
        // yet a1, which was sent, still gets issendsuccess true while a2 stays false.
        Db.insert("system", "TD_HORIZON_Info(id,dataid,todotype,issendsuccess)", "a2", "w2", "1", "false");
        assertFalse(TodoAction.reSendTodo(new String[] { "a1", "a2" }, "system"));
        assertEquals("[[a1, true], [a2, false]]", Db.rows("system", "select id, issendsuccess from TD_HORIZON_Info order by id").toString());
    }

    @Test
    public void dealTodoFailureDeletesType19AndCopiesOtherTypes() {
        // Setup: x1 is type 19 for tenant t1 with dataid w9, and t1 already holds y1 and its User
        // row for that same dataid; x2 is type 12 with sendtoother 0, and its receiver is user 2
        // with status 12.
        Db.insert("system", "TD_HORIZON_Info(id,todotype,dataid,tenantcode)", "x1", "19", "w9", "t1");
        Db.insert("system", "TD_HORIZON_User(id,todoid,dataid,userid,status)", "ux1", "x1", "w9", "1", "1");
        Db.insert("t1", "TD_HORIZON_Info(id,todotype,dataid)", "y1", "9", "w9");
        Db.insert("t1", "TD_HORIZON_User(id,todoid,dataid,userid,status)", "uy1", "y1", "w9", "1", "1");
        Db.insert("system", "TD_HORIZON_Info(id,title,todotype,dataid,tenantcode,sendtoother)", "x2", "请阅", "12", "w8", "t1", "0");
        Db.insert("system", "TD_HORIZON_User(id,todoid,dataid,userid,status)", "ux2", "x2", "w8", "2", "12");
        Context context = Db.context("idsList", "x1|x2");
        assertEquals("success", new TodoAction().dealTodoFailure());
        assertEquals("操作已完成！", context.getMessage());
        // Expected effect: x1 and ux1 are removed from system, x2 and ux2 stay, and x2's
        // sendtoother becomes 1.
        assertEquals("[[x2]]", Db.rows("system", "select id from TD_HORIZON_Info").toString());
        assertEquals("[[ux2]]", Db.rows("system", "select id from TD_HORIZON_User").toString());
        assertEquals("1", Db.one("system", "select sendtoother from TD_HORIZON_Info where id='x2'"));
        List<String> copy = Db.rows("t1", "select id, title, todotype, dataid, issendsuccess, sendtoother from TD_HORIZON_Info").get(0);
        // The copy of x2 in t1 gets a fresh 32-character id, the length Access.getUUID produces,
        // so the test reads the id back instead of predicting it.
        assertEquals(32, copy.get(0).length());
        // The copy keeps the title and dataid, carries type 2 where x2 had 12, and has
        // issendsuccess true and sendtoother 1.
        assertEquals("[请阅, 2, w8, true, 1]", copy.subList(1, 6).toString());
        // uy1 is gone from t1, leaving only the User row for the copy, with user 2 and status 2.
        assertEquals("[[" + copy.get(0) + ", w8, 2, 2]]", Db.rows("t1", "select todoid, dataid, userid, status from TD_HORIZON_User").toString());
    }

    @Test
    public void dealTodoFailureReportsATenantWriteThatFails() {
        Db.insert("system", "TD_HORIZON_Info(id,todotype,dataid,tenantcode)", "x1", "19", "w9", "t1");
        Db.insert("system", "TD_HORIZON_Info(id,todotype,dataid,tenantcode,sendtoother)", "x2", "12", "w8", "t1", "0");
        Db.insert("system", "TD_HORIZON_User(id,todoid,dataid,userid,status)", "ux2", "x2", "w8", "2", "12");
        // Triggers (MySQL signal syntax) make every delete from TD_HORIZON_User and every insert
        // into TD_HORIZON_Info in t1 fail, so x1, which deletes there, and x2, which copies there,
        // each hit a failing tenant write.
        Access.executeUpdate("create trigger refuse_delete before delete on TD_HORIZON_User for each row signal sqlstate '45000'", null, "t1");
        Access.executeUpdate("create trigger refuse_insert before insert on TD_HORIZON_Info for each row signal sqlstate '45000'", null, "t1");
        // Gives x1's delete a t1 row to act on; this insert goes into User, which has no trigger.
        Db.insert("t1", "TD_HORIZON_User(id,dataid)", "uy1", "w9");
        try {
            Db.context("idsList", "x1");
            assertEquals("error", new TodoAction().dealTodoFailure());
            Db.context("idsList", "x2");
            assertEquals("error", new TodoAction().dealTodoFailure());
        } finally {
            Access.executeUpdate("drop trigger refuse_delete", null, "t1");
            Access.executeUpdate("drop trigger refuse_insert", null, "t1");
        }
        // Neither failure may mark sendtoother: both system rows remain, x1's value is still null
        // and x2's is still 0.
        assertEquals("[[x1, null], [x2, 0]]", Db.rows("system", "select id, sendtoother from TD_HORIZON_Info order by id").toString());
    }

    @Test
    public void dealTodoFailureWithoutIds() {
        // With no idsList parameter the action is expected to return error and leave the message
        // unset.
        Context context = Db.context();
        assertEquals("error", new TodoAction().dealTodoFailure());
        assertNull(context.getMessage());
    }
}
