/*
 * MyBatis SQL for sys_dept, plus counts against sys_user, sys_agent and sys_role_dept. Subtree
 * queries use the BELOW fragment, which tests whether an id appears in the comma-joined ancestors
 * column. insertDept and updateDeptChildren keep that column in step with parent_id, driven by
 * SysDeptServiceImpl.
 */
package com.ixmerex.system.mapper;

import com.ixmerex.common.core.domain.entity.SysDept;
import java.util.List;
import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface SysDeptMapper
{
    /** ancestors 中含 #{deptId} 的部门，即其所有下级 */
    String BELOW = " concat(',', ancestors, ',') like concat('%,', #{deptId}, ',%')";

    /**
     * Each filter applies only when set, and deptName matches as a substring. Ordering by
     * parent_id, then dept_id, keeps siblings together.
     */
    @Select("<script>select * from sys_dept<where>"
            + "<if test='deptId != null'>and dept_id = #{deptId}</if>"
            + "<if test='parentId != null'>and parent_id = #{parentId}</if>"
            + "<if test='deptName != null and deptName != \"\"'>and dept_name like concat('%', #{deptName}, '%')</if>"
            + "<if test='jiBie != null'>and ji_bie = #{jiBie}</if>"
            + "<if test='status != null and status != \"\"'>and status = #{status}</if>"
            + "</where> order by parent_id, dept_id</script>")
    List<SysDept> selectDeptList(SysDept dept);

    @Select("select * from sys_dept where dept_id = #{deptId}")
    SysDept selectDeptById(Long deptId);

    /**
     * With deptId and parentId both set to a group's id, this returns the group and its direct
     * children.
     */
    @Select("select * from sys_dept where dept_id = #{deptId} or parent_id = #{parentId} order by parent_id, dept_id")
    List<SysDept> queryDeptList(SysDept dept);

    /**
     * Groups linked to the user through sys_agent; a group linked twice appears twice.
     */
    @Select("select d.* from sys_dept d join sys_agent a on a.group_id = d.dept_id where a.user_id = #{userId} order by d.dept_id")
    List<SysDept> selectGroupAgentList(SysDept dept);

    /**
     * BELOW wraps ancestors in commas so that id 10 does not match '0,100': ',0,100,101,' matches
     * '%,101,%' but not '%,10,%'. The dept itself is tested separately because its own id is not
     * in its ancestors.
     */
    @Select("select count(*) from sys_dept where is_lng = '1' and (dept_id = #{deptId} or" + BELOW + ")")
    int countLngDept(Long deptId);

    /**
     * Depts with at least one user whose agent_flag is '1'; exists returns each dept once, however
     * many such users it has.
     */
    @Select("select * from sys_dept d where exists (select 1 from sys_user u where u.dept_id = d.dept_id and u.agent_flag = '1') order by dept_id")
    List<SysDept> selectSysAgentList();

    @Select("select dept_id from sys_role_dept where role_id = #{roleId} order by dept_id")
    List<Long> selectDeptListByRoleId(Long roleId);

    /**
     * A set deptId excludes the dept's own row, so keeping its current name does not count as a
     * duplicate. A null deptId compares against -1, so on insert every same-named sibling counts.
     * A null parentId matches nothing, so the count is 0.
     */
    @Select("select count(*) from sys_dept where dept_name = #{deptName} and parent_id = #{parentId} and dept_id <> coalesce(#{deptId}, -1)")
    int countDeptName(SysDept dept);

    /**
     * status and isLng default to '0' when null, and the generated dept_id is written back to
     * deptId.
     */
    @Insert("insert into sys_dept(parent_id, ancestors, dept_name, ji_bie, status, balance, mno, mno_array, mno_status, is_lng, create_by) "
            + "values (#{parentId}, #{ancestors}, #{deptName}, #{jiBie}, coalesce(#{status}, '0'), #{balance}, #{mno}, #{mnoArray}, #{mnoStatus}, coalesce(#{isLng}, '0'), #{createBy})")
    @Options(useGeneratedKeys = true, keyProperty = "deptId")
    int insertDept(SysDept dept);

    /**
     * Counts depts with status '0' anywhere below this one, not the dept itself.
     */
    @Select("select count(*) from sys_dept where status = '0' and" + BELOW)
    int selectNormalChildrenDeptById(Long deptId);

    /**
     * Only non-null fields are written, so a null leaves its column unchanged.
     */
    @Update("<script>update sys_dept<set>"
            + "<if test='parentId != null'>parent_id = #{parentId},</if>"
            + "<if test='ancestors != null'>ancestors = #{ancestors},</if>"
            + "<if test='deptName != null'>dept_name = #{deptName},</if>"
            + "<if test='jiBie != null'>ji_bie = #{jiBie},</if>"
            + "<if test='status != null'>status = #{status},</if>"
            + "<if test='balance != null'>balance = #{balance},</if>"
            + "<if test='mno != null'>mno = #{mno},</if>"
            + "<if test='mnoArray != null'>mno_array = #{mnoArray},</if>"
            + "<if test='mnoStatus != null'>mno_status = #{mnoStatus},</if>"
            + "<if test='isLng != null'>is_lng = #{isLng},</if>"
            + "<if test='updateBy != null'>update_by = #{updateBy},</if>"
            + "</set> where dept_id = #{deptId}</script>")
    int updateDept(SysDept dept);

    /** 下级部门的 ancestors 前缀由 oldAncestors 换成 newAncestors */
    @Update("update sys_dept set ancestors = concat(#{newAncestors}, substring(ancestors, length(#{oldAncestors}) + 1)) where" + BELOW)
    int updateDeptChildren(Long deptId, String newAncestors, String oldAncestors);

    /**
     * Counts direct children only, by parent_id, unlike the ancestors-based counts.
     */
    @Select("select count(*) from sys_dept where parent_id = #{deptId}")
    int countChildren(Long deptId);

    /**
     * Counts users attached directly to this dept.
     */
    @Select("select count(*) from sys_user where dept_id = #{deptId}")
    int countUsers(Long deptId);

    /**
     * Removes only this row; children and users are not checked here.
     */
    @Delete("delete from sys_dept where dept_id = #{deptId}")
    int deleteDeptById(Long deptId);
}
