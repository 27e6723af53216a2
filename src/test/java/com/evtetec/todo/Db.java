/*
 * Helpers shared by the tests for resetting tables, writing fixture rows, reading results and
 * setting the request context. clear empties a fixed list of tables in both the system and t1 data
 * sources, so each test class calls it before every test. insert and rows pass their values as
 * statement parameters rather than splicing them into the SQL. one reads back a single value.
 * context installs a request context for the current thread and returns it so tests can inspect it
 * afterwards.
 */
package com.evtetec.todo;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测试用：清表、写入和读取数据，设置请求上下文
 */
public class Db {

    /**
     * Tables that clear empties; a table left out of this list keeps its rows from one test to the
     * next, so any table a test writes to must appear here.
     */
    private static final String[] TABLES = { "TD_HORIZON_Info", "TD_HORIZON_User", "TD_HORIZON_Agent",
            "td_horizon_agent_history", "ts_horizon_tenant", "ts_horizon_server", "TO_HORIZON_USER",
            "TO_HORIZON_dept", "TOR_HORIZON_USER_DEPT", "TO_HORIZON_ROLE", "TPR_HORIZON_Obj_Role",
            "TO_HORIZON_Group", "TOR_HORIZON_USER_Group", "tw_horizon_instance", "tw_horizon_flow_def",
            "tw_horizon_author", "tw_horizon_handoverwork", "tw_horizon_handover_success", "tw_horizon_history" };

    public static void clear() {
        // Both identifiers are cleared because several tests write rows into the t1 tenant source
        // as well as system.
        for (String identifier : new String[] { "system", "t1" }) {
            for (String table : TABLES) {
                Access.executeUpdate("delete from " + table, null, identifier);
            }
        }
    }

    /**
     * 例：insert("system", "TO_HORIZON_USER(id,user_name)", "1", "张三")
     */
    public static void insert(String identifier, String tableAndColumns, String... values) {
        // A char array of values.length NUL characters becomes ",?" once per value, and
        // substring(1) drops the leading comma, so three values give "?,?,?"; with no values
        // substring(1) on the empty string throws StringIndexOutOfBoundsException, so at least one
        // value is required.
        String marks = new String(new char[values.length]).replace("\0", ",?").substring(1);
        if (!Access.executeUpdate("insert into " + tableAndColumns + " values(" + marks + ")",
                new ArrayList<String>(Arrays.asList(values)), identifier)) {
            // A false result from executeUpdate becomes an exception naming the table and columns,
            // so a bad fixture row stops the test at setup instead of showing up later as an
            // unexplained mismatch.
            throw new IllegalStateException(tableAndColumns);
        }
    }

    public static List<List<String>> rows(String identifier, String sql, String... params) {
        return Access.getMultiList(sql, new ArrayList<String>(Arrays.asList(params)), identifier);
    }

    /**
     * 第一行第一列，没有时为 null
     */
    public static String one(String identifier, String sql, String... params) {
        List<List<String>> rows = rows(identifier, sql, params);
        // Gives null both for an empty result and for a first column that is SQL NULL, so callers
        // cannot tell those two cases apart.
        return rows.isEmpty() ? null : rows.get(0).get(0);
    }

    /**
     * 用户 1、租户 system 的请求上下文，参数按名、值成对给出
     */
    public static Context context(String... params) {
        Context context = new Context();
        context.setUserId("1");
        context.setTenantCode("system");
        // Reads params as name, value pairs; an odd count makes params[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            context.setParameter(params[i], params[i + 1]);
        }
        // Registering with ContextFactory makes the context visible to code that looks it up
        // there; the returned reference lets a test read the message and request attributes left
        // on it.
        ContextFactory.setContext(context);
        return context;
    }
}
