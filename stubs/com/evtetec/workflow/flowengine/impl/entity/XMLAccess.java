/* 平台替身：流程引擎的数据访问，交给 Access。 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.db.Access;

import java.util.LinkedHashMap;

public class XMLAccess {

    public String getUNID() {
        return Access.getUUID();
    }

    public boolean executeMultiUpdate(LinkedHashMap saveMap, String identifier) {
        return Access.executeMultiUpdate(saveMap, identifier);
    }
}
