-- 待办、代办、移交模块用到的表和视图（MySQL/MariaDB，lower_case_table_names=1）

-- 待办信息，列顺序与 TodoAction.dealTodoFailure 的插入语句一致
create table TD_HORIZON_Info (
  id varchar(64) primary key,
  title varchar(1000),
  senduserid varchar(64),
  sendtime varchar(20),
  url varchar(1000),
  userid varchar(4000),
  todotype varchar(10),
  modelname varchar(200),
  importance varchar(20),
  timelimit varchar(20),
  sendusername varchar(200),
  senduserdeptname varchar(200),
  issendsuccess varchar(10),
  dataid varchar(64),
  modelid varchar(64),
  trackid varchar(64),
  tenanturi varchar(200),
  tenantdomain varchar(200),
  tenantrootpath varchar(200),
  tenantcode varchar(64),
  tenantname varchar(200),
  fromtenantcode varchar(200),
  serveruri varchar(200),
  sendtoother varchar(10)
);

-- 待办用户，列顺序与 TodoAction.dealTodoFailure 的插入语句一致
create table TD_HORIZON_User (
  id varchar(64) primary key,
  todoid varchar(64),
  dataid varchar(64),
  userid varchar(64),
  status varchar(10),
  donetime varchar(20),
  openflag varchar(10),
  trackid varchar(64),
  isagent varchar(1) default 'N'
);

create view v_hzdrp_sys_todo as
  select i.*, u.status, u.donetime, u.userid as realuserid
  from TD_HORIZON_User u join TD_HORIZON_Info i on u.todoid = i.id;

create table TD_HORIZON_Agent (
  id varchar(64) primary key,
  userid varchar(64),
  username varchar(200),
  agentuserid varchar(64),
  agentusername varchar(200),
  flowid varchar(64),
  flowname varchar(200),
  status varchar(10),
  begindate varchar(20),
  enddate varchar(20)
);

create table td_horizon_agent_history (
  id varchar(64) primary key,
  savetime varchar(20),
  objectid varchar(64),
  workid varchar(64),
  flowid varchar(64)
);

create table ts_horizon_tenant (
  tenant_code varchar(64) primary key,
  tenant_name varchar(200),
  tenant_rootpath varchar(200),
  tenant_uri varchar(200),
  tenant_domain varchar(200),
  tenant_server varchar(64)
);

create table ts_horizon_server (
  server_code varchar(64) primary key,
  server_uri varchar(200),
  iscurrent varchar(1)
);

create table TO_HORIZON_USER (
  id varchar(64) primary key,
  user_name varchar(200)
);

create table TO_HORIZON_dept (
  id varchar(64) primary key,
  parent_id varchar(64),
  dept_name varchar(200)
);

create table TOR_HORIZON_USER_DEPT (
  user_id varchar(64),
  dept_id varchar(64)
);

create table TO_HORIZON_ROLE (
  id varchar(64) primary key
);

create table TPR_HORIZON_Obj_Role (
  role_id varchar(64),
  object_id varchar(64),
  object_type varchar(1)
);

create table TO_HORIZON_Group (
  id varchar(64) primary key,
  parent_id varchar(64)
);

create table TOR_HORIZON_USER_Group (
  user_id varchar(64),
  workgroup_id varchar(64)
);

create table tw_horizon_instance (
  id varchar(64) primary key,
  flowid varchar(64),
  creator varchar(1000),
  reader varchar(1000),
  done varchar(1000),
  yzreader varchar(1000),
  yzdone varchar(1000)
);

create table tw_horizon_flow_def (
  id varchar(64) primary key,
  flowid varchar(64)
);

create table tw_horizon_author (
  workid varchar(64),
  author varchar(64)
);

create table tw_horizon_handoverwork (
  id varchar(64) primary key,
  workid varchar(64),
  olduser varchar(64),
  newuser varchar(64),
  preservepermissions varchar(1),
  status varchar(10)
);

create table tw_horizon_handover_success (
  workid varchar(64),
  olduser varchar(64),
  newuser varchar(64)
);

-- 流程历史（StaticFun.getXMLHistoryInterface 的替身写入）
create table tw_horizon_history (
  workid varchar(64),
  userid varchar(64),
  action varchar(64),
  memo varchar(1000)
);
