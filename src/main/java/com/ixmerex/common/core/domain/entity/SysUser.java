/*
 * User row from sys_user; dept is loaded by SysUserMapper's nested select on dept_id.
 */
package com.ixmerex.common.core.domain.entity;

import lombok.Data;

@Data
public class SysUser
{
    private Long userId;
    private Long deptId;
    private String userName;
    private String password;
    /** 1代理商 */
    private String agentFlag;
    private SysDept dept;
}
