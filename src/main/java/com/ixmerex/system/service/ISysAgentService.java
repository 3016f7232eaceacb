/*
 * Service contract for sys_agent links between agent users and groups, from list and single
 * lookups to batch delete and the list of a user's group ids.
 */
package com.ixmerex.system.service;

import com.ixmerex.system.domain.SysAgent;
import java.util.List;

public interface ISysAgentService
{
    List<SysAgent> selectSysAgentList(SysAgent sysAgent);

    SysAgent selectSysAgentById(Integer id);

    /** 按 userId + groupId 查一条 */
    SysAgent selectSysAgent(SysAgent sysAgent);

    int insertSysAgent(SysAgent sysAgent);

    int updateSysAgent(SysAgent sysAgent);

    /**
     * Single-id form of deleteSysAgentByIds.
     */
    int deleteSysAgentById(Integer id);

    int deleteSysAgentByIds(Integer[] ids);

    /** 用户代理的集团id */
    List<Integer> sysAgentlist(SysAgent sysAgent);
}
