/*
 * Row of sys_agent linking an agent user to a group; ExcelUtil skips the transient request fields.
 */
package com.ixmerex.system.domain;

import java.util.List;
import lombok.Data;

/**
 * 代理机构：代理商用户与集团的关联
 */
@Data
public class SysAgent
{
    private Long id;
    private Long userId;
    private Long groupId;
    /** 请求参数：1新增 0移除 */
    private transient String flag;
    /** 请求参数：集团id */
    private transient List<String> list;
}
