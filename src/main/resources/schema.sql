create table sys_dept (
  dept_id     bigint auto_increment primary key,
  parent_id   bigint default 0,
  ancestors   varchar(500) default '',
  dept_name   varchar(50),
  ji_bie      int,
  status      char(1) default '0',
  balance     decimal(12, 2),
  mno         varchar(32),
  mno_array   varchar(500),
  mno_status  char(1),
  is_lng      char(1) default '0',
  create_by   varchar(64),
  update_by   varchar(64)
);
create table sys_user (
  user_id     bigint auto_increment primary key,
  dept_id     bigint,
  user_name   varchar(30) unique,
  password    varchar(100),
  agent_flag  char(1) default '0'
);
create table sys_agent (
  id          bigint auto_increment primary key,
  user_id     bigint,
  group_id    bigint
);
create table sys_role_dept (
  role_id     bigint,
  dept_id     bigint,
  primary key (role_id, dept_id)
);
