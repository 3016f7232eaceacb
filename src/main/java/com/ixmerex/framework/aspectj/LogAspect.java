/*
 * Wraps each method annotated with Log and writes to the application log its title, business type,
 * the current user name and the returned result, or the exception, which is rethrown unchanged.
 */
package com.ixmerex.framework.aspectj;

import com.ixmerex.common.annotation.Log;
import com.ixmerex.common.utils.SecurityUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 把每次 @Log 标注的操作（标题、类型、操作人、结果）写入应用日志
 */
@Aspect
@Component
public class LogAspect
{
    private static final Logger log = LoggerFactory.getLogger(LogAspect.class);

    @Around("@annotation(controllerLog)")
    public Object around(ProceedingJoinPoint point, Log controllerLog) throws Throwable
    {
        // Read before proceed, so an unauthenticated call fails here before the method runs.
        String user = SecurityUtils.getUsername();
        try
        {
            Object result = point.proceed();
            // The result is logged through its toString; an AjaxResult, for example, prints as its
            // map.
            log.info("{} {} by {}: {}", controllerLog.title(), controllerLog.businessType(), user, result);
            return result;
        }
        catch (Throwable e)
        {
            log.error("{} {} by {} failed: {}", controllerLog.title(), controllerLog.businessType(), user, e.toString());
            // Rethrown so callers and exception handlers still see the original failure.
            throw e;
        }
    }
}
