/*
 * Converts a SysDept tree into id and label nodes for a dropdown tree, recursing through children.
 */
package com.ixmerex.common.core.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ixmerex.common.core.domain.entity.SysDept;
import java.util.List;
import lombok.Data;

/**
 * 下拉树节点
 */
@Data
public class TreeSelect
{
    private Long id;
    private String label;
    /**
     * Leaves carry an empty list, which this setting leaves out of the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<TreeSelect> children;

    /**
     * Recurses through getChildren, so the children list must be non-null at every level;
     * buildDeptTree sets it on each dept it is given.
     */
    public TreeSelect(SysDept dept)
    {
        this.id = dept.getDeptId();
        this.label = dept.getDeptName();
        this.children = dept.getChildren().stream().map(TreeSelect::new).toList();
    }
}
