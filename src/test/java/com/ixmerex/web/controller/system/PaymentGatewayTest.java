/*
 * Runs the split-payment signing flow against a gateway stub built in a static initializer with
 * the same properties path that the application imports, so the sxfpay settings point at the stub;
 * this class uses its own in-memory H2 database in MySQL mode. The tests check the signing link
 * returned for a merchant number, that enabling a split is refused until signing completes, and
 * the station payment endpoint.
 */
package com.ixmerex.web.controller.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.net.URI;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import sxfpay.SxfPayStub;

/**
 * 分账签约：程序经 sxfpay.* 设置连到测试中启动的网关替身
 */
@SpringBootTest(properties = { "spring.config.import=file:target/sxfpay-stub.properties",
        "spring.datasource.url=jdbc:h2:mem:pay;MODE=MySQL;DB_CLOSE_DELAY=-1" })
class PaymentGatewayTest extends ControllerTestBase
{
    static final SxfPayStub gateway;

    static
    {
        try
        {
            gateway = new SxfPayStub("target/sxfpay-stub.properties");
        }
        catch (Exception e)
        {
            // Rethrown unchecked because a static initializer cannot throw a checked exception.
            throw new IllegalStateException(e);
        }
    }

    // Edit body for dept 102 under 101 that turns on split (mnoStatus '1') to receiver
    // 399000000002.
    static final String SPLIT = "{\"deptId\":102,\"parentId\":101,\"deptName\":\"站点A1\",\"mno\":\"399000000001\",\"mnoStatus\":\"1\",\"mnoArray\":\"399000000002\"}";

    @Test
    void mnoSplitAnswersSigningPage() throws Exception
    {
        // Gives dept 103 a merchant number first; 104 has none, so its request is refused with the
        // empty-number message.
        send("admin", put("/system/dept/updateDeptInfo"), "{\"deptId\":103,\"mno\":\"399000000003\"}");
        // The signing link is the stub's URL plus /sign/ and the merchant number.
        as("admin", get("/system/dept/mnoSplit/103")).andExpect(jsonPath("$.data").value(gateway.url + "/sign/399000000003"));
        as("admin", get("/system/dept/mnoSplit/104")).andExpect(jsonPath("$.msg").value("商户编号不能为空"));
    }

    @Test
    void editSetsMnoArrayOnlyWhenSigned() throws Exception
    {
        // Each edit attempt's message follows the signing state: not yet requested, link sent but
        // unsigned, then signed.
        send("admin", put("/system/dept"), SPLIT).andExpect(jsonPath("$.msg").value("未签约"));
        // Requesting the signing link moves the merchant to the link-sent state.
        as("admin", get("/system/dept/mnoSplit/102"));
        send("admin", put("/system/dept"), SPLIT).andExpect(jsonPath("$.msg").value("已发送链接，未签约"));
        // After this fetch of the signing page on the stub, the next edit succeeds.
        URI.create(gateway.url + "/sign/399000000001").toURL().openStream().close();
        send("admin", put("/system/dept"), SPLIT).andExpect(jsonPath("$.code").value(200));
        // The stub recorded the split receiver against the merchant number, and the dept row
        // stores it as well.
        assertEquals("399000000002", gateway.mnoArrays.get("399000000001"));
        as("admin", get("/system/dept/102")).andExpect(jsonPath("$.data.mnoArray").value("399000000002"));
    }

    @Test
    void stationPayReturnsSigningPage() throws Exception
    {
        // Runs as user station; this endpoint answers with the bare link text, not an AjaxResult.
        send("station", post("/system/StationPay/StationPay"), "{\"mno\":\"399000000009\"}")
                .andExpect(content().string(gateway.url + "/sign/399000000009"));
    }
}
