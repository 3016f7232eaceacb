/*
 * Base for controllers. startPage reads paging parameters from the current request and starts
 * PageHelper paging, getDataTable wraps the list query's result with its total, and toAjax maps an
 * affected-row count to an AjaxResult. startPage must be called just before the list query it
 * should page.
 */
package com.ixmerex.common.core.controller;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.ixmerex.common.core.domain.AjaxResult;
import com.ixmerex.common.core.page.TableDataInfo;
import jakarta.servlet.http.HttpServletRequest;
import java.util.List;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BaseController
{
    /**
     * 按请求的 pageNum、pageSize 分页
     */
    protected void startPage()
    {
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        // Paging starts only when both parameters are present; otherwise the query returns all
        // rows. A non-numeric value makes parseInt throw NumberFormatException.
        if (pageNum != null && pageSize != null)
        {
            PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize));
        }
    }

    protected TableDataInfo getDataTable(List<?> list)
    {
        // PageInfo reads the total from a PageHelper page list; for a plain list the total is the
        // list size.
        return new TableDataInfo(new PageInfo<>(list).getTotal(), list, 200, "查询成功");
    }

    protected AjaxResult toAjax(int rows)
    {
        // Zero or negative rows is reported as a failure with code 500.
        return rows > 0 ? AjaxResult.success() : AjaxResult.error("操作失败");
    }
}
