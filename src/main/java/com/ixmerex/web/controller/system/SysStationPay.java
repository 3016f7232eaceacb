/*
 * Exposes one POST endpoint that builds a signed request from a department's mno, sends it to the
 * configured sxfpay service and returns a URL from the reply. The request map is built by
 * SXFPaySign, ordered, signed with the private key and posted via HttpUtils. The reply's signature
 * is checked against the public key, and retUrl is read from respData only when the code and the
 * check both pass; otherwise an empty string is returned.
 */
package com.ixmerex.web.controller.system;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixmerex.common.core.domain.entity.SysDept;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/system/StationPay")
public class SysStationPay {

    @Value("${sxfpay.private-key}")
    private String privateKey;

    @Value("${sxfpay.public-key}")
    private String publicKey;

    @Value("${sxfpay.url}")
    private String sxfpayUrl;
   
    @ResponseBody
    @PostMapping(value = "/StationPay")
    public String getJhPayInfo(@RequestBody SysDept dept) throws Exception {
        String retUrl="";
        JSONObject reqData = new JSONObject();
        reqData.put("mno",dept.getMno());
        reqData.put("signType","00");

        String req = SXFPaySign.getSXFPay(reqData);
        System.out.println("req:" + req);
        // Parsing into a LinkedHashMap with OrderedField keeps keys in their JSON order for
        // getOrderContent.
        HashMap<String, Object> reqMap = JSON.parseObject(req, LinkedHashMap.class, Feature.OrderedField);
        String signContent = RSASignature.getOrderContent(reqMap);
        System.out.println("拼接后的参数：" + signContent);
        String sign = RSASignature.encryptBASE64(RSASignature.sign(signContent, privateKey));
        System.out.println("============签名:" + sign);
        // The signature is added after building signContent, so it never signs itself.
        reqMap.put("sign", sign);
        String reqStr = JSON.toJSONString(reqMap);
        System.out.println("请求参数:" + reqMap);
        System.out.println("请求参数:" + reqStr);

        String url = sxfpayUrl + "/merchant/sign/getUrl";
        String resultJson = HttpUtils.connectPostUrl(url, reqStr);
        System.out.println("返回信息：" + resultJson);

        HashMap<String, Object> result = JSON.parseObject(resultJson, LinkedHashMap.class, Feature.OrderedField);
        if ("0000".equals(result.get("code"))) {

            String signResult = result.get("sign").toString();
            // The sign field is removed before building the content to verify, mirroring how the
            // request was signed without it.
            result.remove("sign");
            String resultStr = RSASignature.getOrderContent(result);
            System.out.println("resultStr: " + resultStr);
            String resultSign = RSASignature.encryptBASE64(RSASignature.sign(signContent, privateKey));
            System.out.println("resultSign: " + resultSign);

            // Verification uses the configured public key against the reply's own sign value.
            if (RSASignature.doCheck(resultStr, signResult, publicKey)) {
                System.out.println("===================验签成功==============");
                if (result.containsKey("respData")) {
                    retUrl = JSON.parseObject(result.get("respData") + "").getString("retUrl");
                }
            }
        }

        // Empty string when the code differs, verification fails or respData is absent.
        return retUrl;

    }
}
