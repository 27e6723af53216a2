/* 平台替身：租户查询，读默认数据源的 ts_horizon_tenant、ts_horizon_server。 */
package com.evtetec.tenant;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.List;

public class HzTenantInfo {

    public static HzTenantInfo newInstance() {
        return new HzTenantInfo();
    }

    /**
     * 按租户编码取租户，没有时为 null
     */
    public HzTenant tenantsByCode(String tenantCode) {
        String sql = "select tenant_name as tenantname, tenant_uri as tenanturi, tenant_rootpath as tenantrootpath"
                + ", tenant_domain as tenantdomain, tenant_server as tenantserver from ts_horizon_tenant where tenant_code=?";
        List<String> params = new ArrayList<String>();
        params.add(tenantCode);
        return (HzTenant) Access.getSingleObject(sql, params, HzTenant.class, null);
    }

    /**
     * 服务器是否当前服务器："1" 是，"0" 否；没有该服务器时为 null
     */
    public String getIscurrentByServercode(String serverCode) {
        List<String> params = new ArrayList<String>();
        params.add(serverCode);
        List row = Access.getSingleList("select iscurrent from ts_horizon_server where server_code=?", params);
        return row == null || row.isEmpty() ? null : (String) row.get(0);
    }
}
