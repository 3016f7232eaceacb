/*
 * Department row from sys_dept at one of three levels set by jiBie. The position in the tree is
 * held twice, as parentId and as ancestors, the comma-joined ids from the root down to the parent.
 */
package com.ixmerex.common.core.domain.entity;

import jakarta.validation.constraints.NotBlank;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

/**
 * 部门（平台 jiBie=0、集团 jiBie=1、站点 jiBie=2）
 */
@Data
public class SysDept
{
    private Long deptId;
    private Long parentId;
    /**
     * For example, a dept under 101 whose ancestors are '0,100' gets '0,100,101';
     * SysDeptServiceImpl sets it and SysDeptMapper.BELOW matches on it.
     */
    private String ancestors;
    @NotBlank(message = "部门名称不能为空")
    private String deptName;
    private Integer jiBie;
    /** 0正常 1停用 */
    private String status;
    private BigDecimal balance;
    /** 商户编号 */
    private String mno;
    /** 分账账户 */
    private String mnoArray;
    /** 1开启分账 */
    private String mnoStatus;
    /** 1 LNG站点 */
    private String isLng;
    /** 查询条件：用户 */
    private Long userId;
    /**
     * Filled by buildDeptTree, not read from a column.
     */
    private List<SysDept> children;
    private String createBy;
    private String updateBy;
}
