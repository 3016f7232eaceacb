/*
 * Lets the application start inside an external servlet container by registering
 * IxmeRexApplication as the Spring Boot configuration source.
 */
package com.ixmerex;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class IxmeRexServletInitializer extends SpringBootServletInitializer
{
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application)
    {
        return application.sources(IxmeRexApplication.class);
    }
}
