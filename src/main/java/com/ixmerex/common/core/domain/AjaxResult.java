/*
 * Response body as a map with code, msg and optional data: success uses code 200, error uses 500,
 * and put returns the same object so calls can be chained.
 */
package com.ixmerex.common.core.domain;

import java.util.HashMap;

/**
 * 操作消息：code、msg、data
 */
public class AjaxResult extends HashMap<String, Object>
{
    public AjaxResult(int code, String msg, Object data)
    {
        super.put("code", code);
        super.put("msg", msg);
        // A null data leaves the key absent rather than mapped to null.
        if (data != null)
        {
            super.put("data", data);
        }
    }

    public static AjaxResult success()
    {
        return success(null);
    }

    public static AjaxResult success(Object data)
    {
        return new AjaxResult(200, "操作成功", data);
    }

    public static AjaxResult error(String msg)
    {
        return new AjaxResult(500, msg, null);
    }

    /**
     * Returns this, so extra keys can be chained onto a factory result.
     */
    @Override
    public AjaxResult put(String key, Object value)
    {
        super.put(key, value);
        return this;
    }
}
