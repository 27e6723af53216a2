/* 平台替身：流程引擎的常量与提示信息。 */
package com.evtetec.workflow.flowengine.pub;

public class StaticVar {

    /** 用户 id 的前缀，写作 U_id */
    public static final String UserFix = "U";

    private static final StaticVar instance = new StaticVar();

    public static StaticVar getInstance() {
        return instance;
    }

    public String WF_00170() {
        return "<br>数据保存失败!";
    }
}
