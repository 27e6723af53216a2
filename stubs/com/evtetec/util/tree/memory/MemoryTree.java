/* 平台替身：内存中的组织树，部门树每次从默认数据源的 TO_HORIZON_dept 读出。 */
package com.evtetec.util.tree.memory;

import com.evtetec.db.Access;
import com.evtetec.util.tree.Tree;

import java.util.ArrayList;
import java.util.List;

public class MemoryTree {

    private static final MemoryTree instance = new MemoryTree();

    public static MemoryTree getInstance() {
        return instance;
    }

    public Tree getDeptTree() {
        Tree tree = new Tree();
        List depts = Access.getMultiList("select id, parent_id from TO_HORIZON_dept", new ArrayList());
        for (Object o : depts) {
            List dept = (List) o;
            tree.addNode((String) dept.get(0), (String) dept.get(1));
        }
        return tree;
    }
}
