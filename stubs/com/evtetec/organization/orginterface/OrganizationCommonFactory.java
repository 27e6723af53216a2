/* 平台替身：组织机构查询的工厂。 */
package com.evtetec.organization.orginterface;

public class OrganizationCommonFactory {

    /**
     * 只有 TodoMsgUtil.getUserFromOrg 使用这个实现，它是私有的且没有调用者，故不提供实现，返回 null
     */
    public static OrganizationCommonSelectInterface getOrgSelectInstance() {
        return null;
    }
}
