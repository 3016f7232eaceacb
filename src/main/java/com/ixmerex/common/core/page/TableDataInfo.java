/*
 * Paged list response: total matching rows, the rows of this page, code and msg.
 */
package com.ixmerex.common.core.page;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 分页数据
 */
@Data
@AllArgsConstructor
public class TableDataInfo
{
    private long total;
    private List<?> rows;
    private int code;
    private String msg;
}
