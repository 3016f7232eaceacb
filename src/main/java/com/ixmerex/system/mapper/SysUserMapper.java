/*
 * Loads sys_user rows by id or by user name. The shared userResult map fills deptId and also loads
 * dept through SysDeptMapper.selectDeptById on the same dept_id, so each user lookup runs a second
 * query.
 */
package com.ixmerex.system.mapper;

import com.ixmerex.common.core.domain.entity.SysUser;
import org.apache.ibatis.annotations.One;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.ResultMap;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;

public interface SysUserMapper
{
    /**
     * dept_id is mapped twice: once to deptId, and once as the argument of the nested select. The
     * explicit deptId mapping keeps that field set, because auto-mapping fills only columns the
     * map does not name.
     */
    @Select("select * from sys_user where user_id = #{userId}")
    @Results(id = "userResult", value = {
            @Result(column = "dept_id", property = "deptId"),
            @Result(column = "dept_id", property = "dept", one = @One(select = "com.ixmerex.system.mapper.SysDeptMapper.selectDeptById")) })
    SysUser selectUserById(Long userId);

    /**
     * Used by SecurityConfig at login; reusing userResult gives the LoginUser its dept.
     */
    @Select("select * from sys_user where user_name = #{userName}")
    @ResultMap("userResult")
    SysUser selectUserByUserName(String userName);
}
