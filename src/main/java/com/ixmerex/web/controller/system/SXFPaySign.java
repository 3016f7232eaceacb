/*
 * Wraps business data in the gateway's request envelope, with org id, a fresh request id,
 * timestamp, version and sign type, and returns it as JSON. The org id comes from the
 * sxfpay.org-id property.
 */
package com.ixmerex.web.controller.system;

import com.alibaba.fastjson.JSONObject;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 支付网关请求报文
 */
@Component
public class SXFPaySign
{
    private static String orgId;

    /**
     * Spring calls this setter on the component to fill the static field, so getSXFPay sees a null
     * orgId until the bean is created.
     */
    @Value("${sxfpay.org-id}")
    public void setOrgId(String orgId)
    {
        SXFPaySign.orgId = orgId;
    }

    public static String getSXFPay(JSONObject reqData)
    {
        // true makes the JSONObject keep insertion order, so the fields serialize in the order
        // they are put.
        JSONObject req = new JSONObject(true);
        req.put("orgId", orgId);
        // 32 hex characters: a random UUID with the dashes removed.
        req.put("reqId", UUID.randomUUID().toString().replace("-", ""));
        req.put("reqData", reqData);
        // Local server time as 14 digits, from the year down to the second.
        req.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        req.put("version", "1.0");
        req.put("signType", "RSA");
        return req.toJSONString();
    }
}
