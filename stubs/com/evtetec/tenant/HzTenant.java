/* 平台替身：租户信息。 */
package com.evtetec.tenant;

public class HzTenant {

    private String tenantName;

    private String tenantUri;

    private String tenantRootpath;

    private String tenantDomain;

    private String tenantServer;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantUri() {
        return tenantUri;
    }

    public void setTenantUri(String tenantUri) {
        this.tenantUri = tenantUri;
    }

    public String getTenantRootpath() {
        return tenantRootpath;
    }

    public void setTenantRootpath(String tenantRootpath) {
        this.tenantRootpath = tenantRootpath;
    }

    public String getTenantDomain() {
        return tenantDomain;
    }

    public void setTenantDomain(String tenantDomain) {
        this.tenantDomain = tenantDomain;
    }

    public String getTenantServer() {
        return tenantServer;
    }

    public void setTenantServer(String tenantServer) {
        this.tenantServer = tenantServer;
    }
}
