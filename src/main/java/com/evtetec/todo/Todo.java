package com.evtetec.todo;

/**
 * 待办对象
 */
public class Todo {
    
    /** <默认字段id> */
    private static final long serialVersionUID = 1L;
    
    /** <主键id> */
    private String id;
    
    /** <待办标题> */
    private String title;
    
    /** <发送待办人员id> */
    private String senduserid;
    
    /** <发送人姓名> */
    private String sendusername;
    
    /** <发送部门名称> */
    private String senduserdeptname;
    
    /** <待办发送时间> */
    private String sendtime;
    
    /** <待办地址> */
    private String url;
    
    /** <接受人员ID> */
    private String userid;
    
    /** <待办业务模块分类> */
    private String todotype;
    
    /** <待办文件的模块名称> */
    private String modelname;
    
    /** <重要性> */
    private String importance;
    
    /** <办理期限> */
    private String timelimit;
    
    /** <待办发送是否成功> */
    private String issendsuccess;
    
    /** <流程的实例ID> */
    private String dataid;
    
    /** <待办跟踪ID> */
    private String trackid;
    
    /** <待办应用状态> */
    private String status;
    
    /** <真实用户ID> */
    private String realuserid;
    
    /** <待办点击完成时间> */
    private String donetime;
    
    /** <租户名称> */
    private String tenantname;
    
    /** <租户编号> */
    private String tenantcode;
    
    /** <应用uri> */
    private String tenanturi;
    
    /** <应用根路径> */
    private String tenantrootpath;
    
    /** <应用域名> */
    private String tenantdomain;
    
    /** <来源切分前应用编号> */
    private String fromtenantcode;
    
    /** <待办入库所在节点> */
    private String serveruri;
    
    /** <待办是否已发送到其他节点> */
    private String sendtoother;
    
    /**
     * @return  <id>
     */
    public String getId() {
        return id;
    }
    
    /**
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * @return  <重要性>
     */
    public String getImportance() {
        // Null and the four-letter text "null" both read as "". The field itself is overwritten,
        // so the original value is gone after the first read. A later setImportance(null) makes
        // the next get do the same reset.
        if (importance == null || importance.equals("null")){
            importance = "";
        }
        return importance;
    }
    
    /**
     * @param importance
     */
    public void setImportance(String importance) {
        // Stores the value as given; any normalising happens later, in getImportance.
        this.importance = importance;
    }
    
    /**
     * @return  <待办文件的模块名称>
     */
    public String getModelname() {
        // Same rule as getImportance: null or "null" becomes "" and is kept in the field. A setter
        // call made afterwards is normalised again on the next read.
        if (modelname == null || modelname.equals("null")){
            modelname = "";
        }
        return modelname;
    }
    
    /**
     * @param modelname
     */
    public void setModelname(String modelname) {
        this.modelname = modelname;
    }
    
    /**
     * @return  <待办发送时间>
     */
    public String getSendtime() {
        return sendtime;
    }
    
    /**
     * @param sendtime
     */
    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }
    
    /**
     * @return  <发送待办人员id>
     */
    public String getSenduserid() {
        return senduserid;
    }
    
    /**
     * @param senduserid
     */
    public void setSenduserid(String senduserid) {
        this.senduserid = senduserid;
    }
    
    /**
     * @return  <办理期限>
     */
    public String getTimelimit() {
        // A missing or "null" limit reads as "" rather than null, so callers cannot tell an unset
        // limit from an empty one.
        if (timelimit == null || timelimit.equals("null")){
            timelimit = "";
        }
        return timelimit;
    }
    
    /**
     * @param timelimit
     */
    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }
    
    /**
     * @return  <待办标题>
     */
    public String getTitle() {
        // Returned unchanged; null is possible.
        return title;
    }
    
    /**
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * @return  <待办业务模块分类>
     */
    public String getTodotype() {
        // dealTodoFailure treats the text "19" specially and otherwise drops the first character,
        // so "21" is resent as "1".
        return todotype;
    }
    
    /**
     * @param todotype
     */
    public void setTodotype(String todotype) {
        this.todotype = todotype;
    }
    
    /**
     * @return  <待办地址>
     */
    public String getUrl() {
        // Returned as stored, with no check that it is a well-formed address.
        return url;
    }
    
    /**
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * @return  <接受人员ID>
     */
    public String getUserid() {
        return userid;
    }
    
    /**
     * @param userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }
    
    /**
     * @return  <发送部门名称>
     */
    public String getSenduserdeptname() {
        // Like the other normalising getters, this rewrites the field to "" on the first read of
        // null or "null".
        if (senduserdeptname == null || senduserdeptname.equals("null")){
            senduserdeptname = "";
        }
        return senduserdeptname;
    }
    
    /**
     * @param senduserdeptname
     */
    public void setSenduserdeptname(String senduserdeptname) {
        this.senduserdeptname = senduserdeptname;
    }
    
    /**
     * @return  <发送人姓名>
     */
    public String getSendusername() {
        // Null or "null" becomes "" and stays "" in the field until the setter is called again.
        if (sendusername == null || sendusername.equals("null")){
            sendusername = "";
        }
        return sendusername;
    }
    
    /**
     * @param sendusername
     */
    public void setSendusername(String sendusername) {
        this.sendusername = sendusername;
    }
    
    /**
     * @return  <流程的实例ID>
     */
    public String getDataid() {
        return dataid;
    }
    
    /**
     * @param dataid
     */
    public void setDataid(String dataid) {
        this.dataid = dataid;
    }
    
    /**
     * @return  <待办跟踪ID>
     */
    public String getTrackid() {
        return trackid;
    }
    
    /**
     * @param trackid
     */
    public void setTrackid(String trackid) {
        this.trackid = trackid;
    }
    
    /**
     * @return  <待办应用状态>
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;
    }
    
    /**
     * @return  <待办点击完成时间>
     */
    public String getDonetime() {
        return donetime;
    }
    
    /**
     * @param donetime
     */
    public void setDonetime(String donetime) {
        this.donetime = donetime;
    }
    
    /**
     * @return  <真实用户ID>
     */
    public String getRealuserid() {
        return realuserid;
    }
    
    /**
     * @param realuserid
     */
    public void setRealuserid(String realuserid) {
        this.realuserid = realuserid;
    }
    
    /**
     * @return  <待办发送是否成功>
     */
    public String getIssendsuccess() {
        // The database holds the text 'false' or 'true'. An unset or "null" value reads as "",
        // which matches neither.
        if (issendsuccess == null || issendsuccess.equals("null")){
            issendsuccess = "";
        }
        return issendsuccess;
    }
    
    /**
     * @param issendsuccess
     */
    public void setIssendsuccess(String issendsuccess) {
        this.issendsuccess = issendsuccess;
    }
    
    /**
     * @return  <来源切分前应用编号>
     */
    public String getFromtenantcode() {
        return fromtenantcode;
    }
    
    /**
     * @param fromtenantcode
     */
    public void setFromtenantcode(String fromtenantcode) {
        this.fromtenantcode = fromtenantcode;
    }
    
    /**
     * @return  <待办入库所在节点>
     */
    public String getServeruri() {
        // Returned unchanged; null is possible.
        return serveruri;
    }
    
    /**
     * @param serveruri
     */
    public void setServeruri(String serveruri) {
        this.serveruri = serveruri;
    }
    
    /**
     * @return  <租户编号>
     */
    public String getTenantcode() {
        return tenantcode;
    }
    
    /**
     * @param tenantcode
     */
    public void setTenantcode(String tenantcode) {
        this.tenantcode = tenantcode;
    }
    
    /**
     * @return  <应用域名>
     */
    public String getTenantdomain() {
        return tenantdomain;
    }
    
    /**
     * @param tenantdomain
     */
    public void setTenantdomain(String tenantdomain) {
        this.tenantdomain = tenantdomain;
    }
    
    /**
     * @return  <租户名称>
     */
    public String getTenantname() {
        return tenantname;
    }
    
    /**
     * @param tenantname
     */
    public void setTenantname(String tenantname) {
        this.tenantname = tenantname;
    }
    
    /**
     * @return  <应用根路径>
     */
    public String getTenantrootpath() {
        return tenantrootpath;
    }
    
    /**
     * @param tenantrootpath
     */
    public void setTenantrootpath(String tenantrootpath) {
        this.tenantrootpath = tenantrootpath;
    }
    
    /**
     * @return  <应用uri>
     */
    public String getTenanturi() {
        return tenanturi;
    }
    
    /**
     * @param tenanturi
     */
    public void setTenanturi(String tenanturi) {
        this.tenanturi = tenanturi;
    }
    
    /**
     * @return  <待办是否已发送到其他节点>
     */
    public String getSendtoother() {
        // dealTodoFailure sets this to '1' on the original row once the tenant copy is written,
        // and copies the row with column 23, which is this field, set to "1".
        return sendtoother;
    }
    
    /**
     * @param sendtoother
     */
    public void setSendtoother(String sendtoother) {
        this.sendtoother = sendtoother;
    }
    
    
}
