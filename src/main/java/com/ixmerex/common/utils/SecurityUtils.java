/*
 * Reads the authenticated LoginUser from the security context. Outside an authenticated request it
 * throws, because the authentication is null or its principal is not a LoginUser.
 */
package com.ixmerex.common.utils;

import com.ixmerex.common.core.domain.model.LoginUser;
import org.springframework.security.core.context.SecurityContextHolder;

public class SecurityUtils
{
    public static LoginUser getLoginUser()
    {
        return (LoginUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }

    public static String getUsername()
    {
        return getLoginUser().getUsername();
    }
}
