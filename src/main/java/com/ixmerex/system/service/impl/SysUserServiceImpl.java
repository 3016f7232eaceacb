/*
 * Looks up a user by id through SysUserMapper, whose result map also loads the user's dept with a
 * second query.
 */
package com.ixmerex.system.service.impl;

import com.ixmerex.common.core.domain.entity.SysUser;
import com.ixmerex.system.mapper.SysUserMapper;
import com.ixmerex.system.service.ISysUserService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysUserServiceImpl implements ISysUserService
{
    @Autowired
    private SysUserMapper userMapper;

    @Override
    public SysUser selectUserById(Long userId)
    {
        return userMapper.selectUserById(userId);
    }
}
