/*
 * Service contract for departments: flat and tree listings, lookups, tree-select conversion, name
 * uniqueness, insert and update that keep ancestors consistent, and the checks used before a
 * delete.
 */
package com.ixmerex.system.service;

import com.ixmerex.common.core.domain.TreeSelect;
import com.ixmerex.common.core.domain.entity.SysDept;
import java.util.List;

public interface ISysDeptService
{
    List<SysDept> selectDeptList(SysDept dept);

    List<SysDept> selectDeptListTree(SysDept dept);

    SysDept selectDeptById(Long deptId);

    /** 集团信息 */
    SysDept getGroupInfo(SysDept dept);

    /**
     * Builds the tree only from the given list, so a descendant nests under its parent only if the
     * parent is in the list too.
     */
    List<TreeSelect> buildDeptTreeSelect(List<SysDept> depts);

    /** 集团及其站点 */
    List<SysDept> queryDeptList(SysDept dept);

    /** 代理商用户代理的集团 */
    List<SysDept> selectGroupAgentList(SysDept dept);

    /** parentId 的下级 */
    List<SysDept> searchDeptList(SysDept dept);

    /** 登录用户的部门或其下级是否有 LNG 站点 */
    boolean isLngInfoList();

    /** 有代理商用户的部门 */
    List<SysDept> selectSysAgentList(SysDept dept);

    List<Long> selectDeptListByRoleId(Long roleId);

    /** 同一上级下已有同名部门返回 "1"，否则 "0" */
    String checkDeptNameUnique(SysDept dept);

    int insertDept(SysDept dept);

    /** 未停用的下级部门数 */
    int selectNormalChildrenDeptById(Long deptId);

    int updateDept(SysDept dept);

    /**
     * True when any dept has this one as its direct parent.
     */
    boolean hasChildByDeptId(Long deptId);

    /**
     * True when any user belongs directly to this dept.
     */
    boolean checkDeptExistUser(Long deptId);

    int deleteDeptById(Long deptId);
}
