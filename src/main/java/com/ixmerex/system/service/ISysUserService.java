/*
 * Looks up a user by id, with its dept loaded.
 */
package com.ixmerex.system.service;

import com.ixmerex.common.core.domain.entity.SysUser;

public interface ISysUserService
{
    SysUser selectUserById(Long userId);
}
