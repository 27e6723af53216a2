/* 平台替身：组织机构查询接口。 */
package com.evtetec.organization.orginterface;

import java.util.List;
import java.util.Map;

public interface OrganizationCommonSelectInterface {

    String getAllUserFromUser(String ids, String identifier);

    String getAllUserFromDept(String ids, String userId, String identifier);

    String getAllUserFromRole(String ids, String identifier);

    String getAllUserFromGroup(String ids, String identifier);

    List<Map> getUsersByPositionIDs(String[] ids, String identifier);
}
