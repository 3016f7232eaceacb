/*
 * Base for controller tests that run the full application with MockMvc. as sends a request with
 * HTTP Basic credentials for the given user and the fixed test password, and send adds a JSON
 * body. The class-level Transactional rolls back each test's database changes.
 */
package com.ixmerex.web.controller.system;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.transaction.annotation.Transactional;

/**
 * 以种子用户（密码 admin123）经 HTTP Basic 调用接口；每个测试结束后回滚
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
abstract class ControllerTestBase
{
    @Autowired
    MockMvc mvc;

    ResultActions as(String user, MockHttpServletRequestBuilder request) throws Exception
    {
        // Uses admin123 for every user name, so every seeded user the tests use must have that
        // password.
        return mvc.perform(request.with(httpBasic(user, "admin123")));
    }

    ResultActions send(String user, MockHttpServletRequestBuilder request, String json) throws Exception
    {
        // Sets the JSON content type and body, then adds credentials through as.
        return as(user, request.contentType(MediaType.APPLICATION_JSON).content(json));
    }
}
