/*
 * Delegates sys_agent operations to SysAgentMapper. Its own logic is limited to selectSysAgent,
 * which picks the first match, and deleteSysAgentById, which reuses the batch delete.
 */
package com.ixmerex.system.service.impl;

import com.ixmerex.system.domain.SysAgent;
import com.ixmerex.system.mapper.SysAgentMapper;
import com.ixmerex.system.service.ISysAgentService;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysAgentServiceImpl implements ISysAgentService
{
    @Autowired
    private SysAgentMapper sysAgentMapper;

    @Override
    public List<SysAgent> selectSysAgentList(SysAgent sysAgent)
    {
        return sysAgentMapper.selectSysAgentList(sysAgent);
    }

    @Override
    public SysAgent selectSysAgentById(Integer id)
    {
        return sysAgentMapper.selectSysAgentById(id);
    }

    @Override
    public SysAgent selectSysAgent(SysAgent sysAgent)
    {
        // Uses the list query's optional filters, so a null userId or groupId widens the match;
        // with both null, the first row of the whole table is returned.
        List<SysAgent> list = sysAgentMapper.selectSysAgentList(sysAgent);
        // Returns null when nothing matches; among several matches, the lowest id wins because the
        // query orders by id.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public int insertSysAgent(SysAgent sysAgent)
    {
        return sysAgentMapper.insertSysAgent(sysAgent);
    }

    @Override
    public int updateSysAgent(SysAgent sysAgent)
    {
        return sysAgentMapper.updateSysAgent(sysAgent);
    }

    @Override
    public int deleteSysAgentById(Integer id)
    {
        // Wraps the id in a one-element array so the batch SQL also serves a single delete.
        return sysAgentMapper.deleteSysAgentByIds(new Integer[] { id });
    }

    @Override
    public int deleteSysAgentByIds(Integer[] ids)
    {
        return sysAgentMapper.deleteSysAgentByIds(ids);
    }

    @Override
    public List<Integer> sysAgentlist(SysAgent sysAgent)
    {
        return sysAgentMapper.sysAgentlist(sysAgent);
    }
}
