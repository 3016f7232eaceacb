/*
 * Pairs a group dept with a user's dept.
 */
package com.ixmerex.system.domain;

import com.ixmerex.common.core.domain.entity.SysDept;
import lombok.Data;

@Data
public class SysDeptFalge
{
    private SysDept groupDept;
    private SysDept userDept;
}
