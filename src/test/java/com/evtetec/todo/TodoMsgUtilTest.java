package com.evtetec.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TodoMsgUtilTest {

    @Before
    public void setUp() {
        Db.clear();
    }

    @Test
    public void todoById() {
        Db.insert("system", "TD_HORIZON_Info(id,title,url,todotype)", "t1", "请审批", "/open.do", "1");
        Todo todo = TodoMsgUtil.getTodoURLById("t1", "system");
        assertEquals("请审批", todo.getTitle());
        assertEquals("/open.do", todo.getUrl());
        assertNull(TodoMsgUtil.getTodoURLById("t2", "system"));
    }

    @Test
    public void tenantInfoByCode() {
        Db.insert("system", "ts_horizon_tenant(tenant_code,tenant_name,tenant_rootpath,tenant_uri,tenant_domain)", "t1", "租户一", "/t1", "http://localhost/t1", "localhost");
        // Copying into a TreeMap prints the keys in sorted order, so the comparison does not
        // depend on HashMap ordering; the keys are expected without the tenant_ prefix of the
        // columns.
        assertEquals("{code=t1, domain=localhost, name=租户一, rootpath=/t1, uri=http://localhost/t1}",
                new java.util.TreeMap(TodoMsgUtil.getTenantInfoByCode("t1", "system")).toString());
        // Codes without a tenant row, system here as well as t2, are expected to give null.
        assertNull(TodoMsgUtil.getTenantInfoByCode("system", "system"));
        assertNull(TodoMsgUtil.getTenantInfoByCode("t2", "system"));
    }

    @Test
    public void userIdsFromUsersDepartmentsRolesAndGroups() {
        Db.insert("system", "TO_HORIZON_USER(id)", "u1");
        Db.insert("system", "TO_HORIZON_dept(id,parent_id)", "d1", "");
        Db.insert("system", "TO_HORIZON_dept(id,parent_id)", "d2", "d1");
        Db.insert("system", "TOR_HORIZON_USER_DEPT(user_id,dept_id)", "u3", "d1");
        Db.insert("system", "TOR_HORIZON_USER_DEPT(user_id,dept_id)", "u4", "d2");
        Db.insert("system", "TO_HORIZON_ROLE(id)", "r1");
        Db.insert("system", "TPR_HORIZON_Obj_Role(role_id,object_id,object_type)", "r1", "u5", "U");
        Db.insert("system", "TPR_HORIZON_Obj_Role(role_id,object_id,object_type)", "r1", "d2", "D");
        Db.insert("system", "TPR_HORIZON_Obj_Role(role_id,object_id,object_type)", "r1", "g3", "G");
        Db.insert("system", "TOR_HORIZON_USER_Group(user_id,workgroup_id)", "u7", "g3");
        Db.insert("system", "TO_HORIZON_Group(id,parent_id)", "g1", "");
        Db.insert("system", "TO_HORIZON_Group(id,parent_id)", "g2", "g1");
        Db.insert("system", "TOR_HORIZON_USER_Group(user_id,workgroup_id)", "u6", "g2");
        Db.insert("system", "TOR_HORIZON_USER_Group(user_id,workgroup_id)", "u1", "g2");
        // Expected expansion: u1 directly; d1 and its child d2 give u3 and u4; role r1 gives u5
        // directly, u4 through d2 and u7 through g3; group g1 gives u6 and u1 through its child
        // g2. u1 and u4 each appear once in the expected list, so duplicates are dropped, and the
        // list is sorted because its order is not checked.
        List ids = TodoMsgUtil.getUserIds("u1|d1|r1|g1", "system");
        Collections.sort(ids);
        assertEquals("[u1, u3, u4, u5, u6, u7]", ids.toString());
        // d2 alone gives only u4, so the expansion walks down to child departments but not up to
        // d2's parent.
        assertEquals("[u4]", TodoMsgUtil.getUserIds("d2", "system").toString());
        // An id that matches nothing is expected to give null rather than an empty list.
        assertNull(TodoMsgUtil.getUserIds("nobody", "system"));
    }
}
