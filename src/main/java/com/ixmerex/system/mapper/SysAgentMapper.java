/*
 * MyBatis SQL for sys_agent. It covers a list with optional user and group filters, lookup by id,
 * insert that returns the generated id, partial update, batch delete, and the list of a user's
 * group ids.
 */
package com.ixmerex.system.mapper;

import com.ixmerex.system.domain.SysAgent;
import java.util.List;
import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface SysAgentMapper
{
    /**
     * With both filters null, the where clause is dropped and every row is returned, ordered by
     * id.
     */
    @Select("<script>select * from sys_agent<where>"
            + "<if test='userId != null'>and user_id = #{userId}</if>"
            + "<if test='groupId != null'>and group_id = #{groupId}</if>"
            + "</where> order by id</script>")
    List<SysAgent> selectSysAgentList(SysAgent sysAgent);

    @Select("select * from sys_agent where id = #{id}")
    SysAgent selectSysAgentById(Integer id);

    /**
     * The generated id is written back into sysAgent.id.
     */
    @Insert("insert into sys_agent(user_id, group_id) values (#{userId}, #{groupId})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insertSysAgent(SysAgent sysAgent);

    /**
     * coalesce keeps the current value for any null field, so a null cannot clear a column.
     */
    @Update("update sys_agent set user_id = coalesce(#{userId}, user_id), group_id = coalesce(#{groupId}, group_id) where id = #{id}")
    int updateSysAgent(SysAgent sysAgent);

    /**
     * Needs at least one id; with an empty array the in list is empty and the SQL is invalid.
     */
    @Delete("<script>delete from sys_agent where id in"
            + "<foreach collection='ids' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int deleteSysAgentByIds(Integer[] ids);

    /**
     * A group appears twice if the user is linked to it twice.
     */
    @Select("select group_id from sys_agent where user_id = #{userId} order by group_id")
    List<Integer> sysAgentlist(SysAgent sysAgent);
}
