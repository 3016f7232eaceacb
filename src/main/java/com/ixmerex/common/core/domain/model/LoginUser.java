/*
 * Wraps a SysUser as the Spring Security principal, giving its stored password for the BCrypt
 * check, its user name, and no authorities. SecurityUtils casts the principal back to this type.
 */
package com.ixmerex.common.core.domain.model;

import com.ixmerex.common.core.domain.entity.SysUser;
import java.util.Collection;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Getter;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * 登录用户
 */
@Getter
@AllArgsConstructor
public class LoginUser implements UserDetails
{
    private SysUser user;

    @Override
    public String getPassword()
    {
        return user.getPassword();
    }

    @Override
    public String getUsername()
    {
        return user.getUserName();
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities()
    {
        // Empty: the access rules only test that a user is authenticated, never roles.
        return List.of();
    }
}
