/*
 * Tests HandWorkAction's handover operations, each driven through a request context whose idsList
 * parameter holds ids joined by |. Tests seed pending handovers from U_1 with handover, call the
 * action, and check the success result and the context message. They also check the handover,
 * author and success tables the action leaves behind.
 */
package com.evtetec.todo.handwork;

import static org.junit.Assert.assertEquals;

import com.evtetec.context.Context;
import com.evtetec.todo.Db;

import org.junit.Before;
import org.junit.Test;

public class HandWorkActionTest {

    /**
     * Columns compared by several tests, ordered by workid so that the expected strings are
     * stable.
     */
    private static final String HANDOVERS = "select workid, olduser, newuser, preservepermissions, status from tw_horizon_handoverwork order by workid";

    @Before
    public void setUp() {
        Db.clear();
    }

    /**
     * Seeds a pending handover (status 0) from U_1 to newUser, with preserve stored as
     * preservepermissions.
     */
    private void handover(String id, String workId, String newUser, String preserve) {
        Db.insert("system", "tw_horizon_handoverwork(id,workid,olduser,newuser,preservepermissions,status)", id, workId, "U_1", newUser, preserve, "0");
    }

    @Test
    public void handWork() {
        Context context = Db.context("idsList", "w1|w2", "userid", "U_2", "pemession", "1");
        // Two work ids for U_2 with pemession 1 are expected to give one pending handover each,
        // from the context's user 1 written as U_1, with preservepermissions 1.
        assertEquals("success", new HandWorkAction().handWork());
        assertEquals("操作已完成！", context.getMessage());
        // The action is also expected to set the request attribute type to handwork.
        assertEquals("handwork", context.getRequestAttribute("type"));
        assertEquals("[[w1, U_1, U_2, 1, 0], [w2, U_1, U_2, 1, 0]]", Db.rows("system", HANDOVERS).toString());
    }

    @Test
    public void handFlowWork() {
        // Flow definitions fd1 and fd2 map to flows f1 and f2; each work string is id|flow|author,
        // so w1 and w2 run on f1 authored by U_1, w3 on f2 by U_1, and w4 on f2 by U_5.
        Db.insert("system", "tw_horizon_flow_def(id,flowid)", "fd1", "f1");
        Db.insert("system", "tw_horizon_flow_def(id,flowid)", "fd2", "f2");
        for (String work : new String[] { "w1|f1|U_1", "w2|f1|U_1", "w3|f2|U_1", "w4|f2|U_5" }) {
            String[] fields = work.split("\\|");
            Db.insert("system", "tw_horizon_instance(id,flowid)", fields[0], fields[1]);
            Db.insert("system", "tw_horizon_author(workid,author)", fields[0], fields[2]);
        }
        handover("h2", "w2", "U_3", "0");
        Context context = Db.context("idsList", "fd1", "userid", "U_2", "pemession", "0");
        // Handing over fd1 is expected to add a handover for w1 only: w2 keeps its existing
        // handover to U_3 instead of gaining a second one, and the works of f2 are left alone.
        assertEquals("success", new HandWorkAction().handFlowWork());
        assertEquals("操作已完成！", context.getMessage());
        assertEquals("[[w1, U_1, U_2, 0, 0], [w2, U_1, U_3, 0, 0]]", Db.rows("system", HANDOVERS).toString());
        context = Db.context("idsList", "fd9", "userid", "U_2", "pemession", "0");
        // An unknown flow definition still returns success, but with the nothing-to-transfer
        // message.
        assertEquals("success", new HandWorkAction().handFlowWork());
        assertEquals("没有要转移的数据！", context.getMessage());
        assertEquals("handwork", context.getRequestAttribute("type"));
        // The olduser parameter replaces the context user as the source, so only w4, authored by
        // U_5, is expected to be handed over from U_5.
        Db.context("idsList", "fd2", "userid", "U_2", "pemession", "0", "olduser", "U_5");
        assertEquals("success", new HandWorkAction().handFlowWork());
        assertEquals("[[w4, U_5]]", Db.rows("system", "select workid, olduser from tw_horizon_handoverwork where olduser='U_5'").toString());
    }

    @Test
    public void receiveWork() {
        Db.insert("system", "tw_horizon_author(workid,author)", "w1", "U_1");
        Db.insert("system", "tw_horizon_author(workid,author)", "w2", "U_1");
        handover("h1", "w1", "U_2", "0");
        handover("h2", "w2", "U_3", "1");
        Context context = Db.context("idsList", "h1|h2");
        // Receiving h1 (preservepermissions 0) is expected to replace U_1 with U_2 as w1's author,
        // while h2 (preservepermissions 1) adds U_3 beside U_1 on w2; both handovers are logged in
        // the success table and removed from the pending ones.
        assertEquals("success", new HandWorkAction().receiveWork());
        assertEquals("操作已完成！", context.getMessage());
        assertEquals("[[w1, U_2], [w2, U_1], [w2, U_3]]", Db.rows("system", "select workid, author from tw_horizon_author order by workid, author").toString());
        assertEquals("[[w1, U_1, U_2], [w2, U_1, U_3]]", Db.rows("system", "select * from tw_horizon_handover_success order by workid").toString());
        assertEquals("[]", Db.rows("system", HANDOVERS).toString());
    }

    @Test
    public void updateHandWorkStatus() {
        handover("h1", "w1", "U_2", "0");
        handover("h2", "w2", "U_2", "0");
        handover("h3", "w3", "U_2", "0");
        Context context = Db.context("idsList", "h1|h2", "status", "1");
        // Only the listed handovers h1 and h2 get the new status 1; h3 keeps 0.
        assertEquals("success", new HandWorkAction().updateHandWorkStatus());
        assertEquals("操作已完成！", context.getMessage());
        assertEquals("[[1], [1], [0]]", Db.rows("system", "select status from tw_horizon_handoverwork order by id").toString());
    }

    @Test
    public void cancelHandWork() {
        handover("h1", "w1", "U_2", "0");
        handover("h2", "w2", "U_2", "0");
        Context context = Db.context("idsList", "h1");
        // Cancelling h1 is expected to delete its row and leave h2 untouched.
        assertEquals("success", new HandWorkAction().cancelHandWork());
        assertEquals("操作已完成！", context.getMessage());
        assertEquals("[[w2, U_1, U_2, 0, 0]]", Db.rows("system", HANDOVERS).toString());
    }
}
