insert into sys_dept (dept_id, parent_id, ancestors, dept_name, ji_bie, status, balance, mno, is_lng) values
  (100, 0,   '0',         '平台',     0, '0', null,    null,           '0'),
  (101, 100, '0,100',     '集团A',    1, '0', null,    null,           '0'),
  (104, 100, '0,100',     '集团B',    1, '0', null,    null,           '0'),
  (102, 101, '0,100,101', '站点A1',   2, '0', 1000.00, '399000000001', '1'),
  (103, 101, '0,100,101', '站点A2',   2, '0', null,    null,           '0'),
  (200, 0,   '0',         '代理公司', 0, '0', null,    null,           '0');

-- 密码均为 admin123
insert into sys_user (user_id, dept_id, user_name, password, agent_flag) values
  (1, 100, 'admin',   '$2a$10$mN/FCULLwOXEbNx/Z3f36eaLZg8RM9dz9LufWqjN0HBy0hL1RxBUS', '0'),
  (2, 200, 'agent',   '$2a$10$mN/FCULLwOXEbNx/Z3f36eaLZg8RM9dz9LufWqjN0HBy0hL1RxBUS', '1'),
  (3, 101, 'group',   '$2a$10$mN/FCULLwOXEbNx/Z3f36eaLZg8RM9dz9LufWqjN0HBy0hL1RxBUS', '0'),
  (4, 102, 'station', '$2a$10$mN/FCULLwOXEbNx/Z3f36eaLZg8RM9dz9LufWqjN0HBy0hL1RxBUS', '0');

insert into sys_agent (id, user_id, group_id) values (1, 2, 101);

insert into sys_role_dept (role_id, dept_id) values (1, 100), (1, 101), (1, 102);
