/*
 * Holds a department's id, name and balance.
 */
package com.ixmerex.station.domain;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class DeptInfoDemo
{
    private Long deptId;
    private String deptName;
    private BigDecimal balance;
}
