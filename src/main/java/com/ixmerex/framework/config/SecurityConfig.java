/*
 * Configures Spring Security. Requests under /system/ require HTTP Basic credentials and all other
 * requests pass. The login name is looked up in sys_user through SysUserMapper and wrapped as a
 * LoginUser. The password is checked with BCrypt, so stored passwords must be BCrypt hashes.
 */
package com.ixmerex.framework.config;

import com.ixmerex.common.core.domain.entity.SysUser;
import com.ixmerex.common.core.domain.model.LoginUser;
import com.ixmerex.system.mapper.SysUserMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

/**
 * HTTP Basic 登录，用户来自 sys_user；/system/** 需要登录
 */
@Configuration
public class SecurityConfig
{
    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception
    {
        return http.csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(auth -> auth.requestMatchers("/system/**").authenticated().anyRequest().permitAll())
                .httpBasic(Customizer.withDefaults())
                .build();
    }

    @Bean
    public PasswordEncoder passwordEncoder()
    {
        return new BCryptPasswordEncoder();
    }

    @Bean
    public UserDetailsService userDetailsService(SysUserMapper userMapper)
    {
        // The LoginUser returned here carries the user's dept, already loaded by the nested select
        // in the userResult map.
        return userName -> {
            SysUser user = userMapper.selectUserByUserName(userName);
            if (user == null)
            {
                // Spring Security turns this into a failed login, not a server error.
                throw new UsernameNotFoundException(userName);
            }
            return new LoginUser(user);
        };
    }
}
