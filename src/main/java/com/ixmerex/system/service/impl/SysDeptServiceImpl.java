/*
 * Department service over SysDeptMapper. Most methods delegate; its own logic builds trees in
 * memory from flat lists, derives ancestors from the parent on insert, and, on update, rewrites
 * the ancestors of the moved subtree before saving the dept, all in one transaction. isLngInfoList
 * reads the current user's dept from the security context.
 */
package com.ixmerex.system.service.impl;

import com.ixmerex.common.core.domain.TreeSelect;
import com.ixmerex.common.core.domain.entity.SysDept;
import com.ixmerex.common.utils.SecurityUtils;
import com.ixmerex.system.mapper.SysDeptMapper;
import com.ixmerex.system.service.ISysDeptService;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysDeptServiceImpl implements ISysDeptService
{
    @Autowired
    private SysDeptMapper deptMapper;

    @Override
    public List<SysDept> selectDeptList(SysDept dept)
    {
        return deptMapper.selectDeptList(dept);
    }

    @Override
    public List<SysDept> selectDeptListTree(SysDept dept)
    {
        // Returns only the roots; the other depts are reached through children.
        return buildDeptTree(deptMapper.selectDeptList(dept));
    }

    @Override
    public SysDept selectDeptById(Long deptId)
    {
        return deptMapper.selectDeptById(deptId);
    }

    @Override
    public SysDept getGroupInfo(SysDept dept)
    {
        return deptMapper.selectDeptById(dept.getDeptId());
    }

    @Override
    public List<TreeSelect> buildDeptTreeSelect(List<SysDept> depts)
    {
        return buildDeptTree(depts).stream().map(TreeSelect::new).toList();
    }

    /**
     * 挂上各部门的下级，返回上级不在列表中的部门
     */
    private List<SysDept> buildDeptTree(List<SysDept> depts)
    {
        // Each dept scans the full list twice, so the cost grows with the square of its size. A
        // dept is a root when its parent is not in the list: for [101 with parent 100, 102 with
        // parent 101], only 101 is a root, with 102 as its child.
        List<SysDept> roots = new ArrayList<>();
        for (SysDept dept : depts)
        {
            // Every dept gets a list, empty for leaves, which TreeSelect needs in order to
            // recurse; the list from toList is unmodifiable.
            dept.setChildren(depts.stream().filter(c -> dept.getDeptId().equals(c.getParentId())).toList());
            // Every dept in the list needs a non-null deptId, or equals throws here and on the
            // line above.
            if (depts.stream().noneMatch(p -> p.getDeptId().equals(dept.getParentId())))
            {
                roots.add(dept);
            }
        }
        return roots;
    }

    @Override
    public List<SysDept> queryDeptList(SysDept dept)
    {
        return deptMapper.queryDeptList(dept);
    }

    @Override
    public List<SysDept> selectGroupAgentList(SysDept dept)
    {
        return deptMapper.selectGroupAgentList(dept);
    }

    @Override
    public List<SysDept> searchDeptList(SysDept dept)
    {
        // Same query as selectDeptList; with only parentId set, it returns that dept's direct
        // children.
        return deptMapper.selectDeptList(dept);
    }

    @Override
    public boolean isLngInfoList()
    {
        // Counts the user's dept and every dept below it, and requires an authenticated LoginUser.
        return deptMapper.countLngDept(SecurityUtils.getLoginUser().getUser().getDeptId()) > 0;
    }

    @Override
    public List<SysDept> selectSysAgentList(SysDept dept)
    {
        return deptMapper.selectSysAgentList();
    }

    @Override
    public List<Long> selectDeptListByRoleId(Long roleId)
    {
        return deptMapper.selectDeptListByRoleId(roleId);
    }

    @Override
    public String checkDeptNameUnique(SysDept dept)
    {
        // Returns '1' for a duplicate and '0' otherwise; countDeptName decides how the dept's own
        // row is excluded.
        return deptMapper.countDeptName(dept) > 0 ? "1" : "0";
    }

    @Override
    public int insertDept(SysDept dept)
    {
        // Overwrites any ancestors sent by the caller.
        dept.setAncestors(ancestorsUnder(dept.getParentId()));
        return deptMapper.insertDept(dept);
    }

    private String ancestorsUnder(Long parentId)
    {
        // A missing or null parent gives '0', as for a top-level dept; otherwise, for example,
        // parent 101 with ancestors '0,100' gives '0,100,101'.
        SysDept parent = deptMapper.selectDeptById(parentId);
        return parent == null ? "0" : parent.getAncestors() + "," + parentId;
    }

    @Override
    public int selectNormalChildrenDeptById(Long deptId)
    {
        return deptMapper.selectNormalChildrenDeptById(deptId);
    }

    @Override
    @Transactional
    public int updateDept(SysDept dept)
    {
        SysDept old = deptMapper.selectDeptById(dept.getDeptId());
        // Ancestors are rebuilt only when parentId changes; a null parentId leaves the dept where
        // it is.
        if (old != null && dept.getParentId() != null && !dept.getParentId().equals(old.getParentId()))
        {
            dept.setAncestors(ancestorsUnder(dept.getParentId()));
            // Children are rewritten using the old ancestors as the prefix to replace, before
            // updateDept saves the new value. For example, moving 103 from '0,100,101' to a parent
            // that gives '0,100,102' turns a child's '0,100,101,103' into '0,100,102,103'. BELOW
            // finds the children by 103, which stays in their ancestors.
            deptMapper.updateDeptChildren(dept.getDeptId(), dept.getAncestors(), old.getAncestors());
        }
        return deptMapper.updateDept(dept);
    }

    @Override
    public boolean hasChildByDeptId(Long deptId)
    {
        return deptMapper.countChildren(deptId) > 0;
    }

    @Override
    public boolean checkDeptExistUser(Long deptId)
    {
        return deptMapper.countUsers(deptId) > 0;
    }

    @Override
    public int deleteDeptById(Long deptId)
    {
        // Deletes this row only; hasChildByDeptId and checkDeptExistUser are the checks for
        // children and users.
        return deptMapper.deleteDeptById(deptId);
    }
}
