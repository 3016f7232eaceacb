/*
 * Stand-in for the outside payment gateway (sxfpay), for tests and local runs only; not the real service.
 * It makes its own RSA key pair and a merchant key pair, writes the program's sxfpay.* settings to a file
 * that the program imports, checks each request's merchant signature, signs each reply with its own key,
 * and keeps each merchant's signing state in memory:
 *   no link "03" -> /merchant/sign/getUrl "00" (link sent) -> opening the link page "02" (signed).
 * Run: java -cp target/classes:target/ixmerex/WEB-INF/lib/fastjson-1.2.83.jar stubs/sxfpay/SxfPayStub.java [settings file]
 */
package sxfpay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixmerex.web.controller.system.RSASignature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class SxfPayStub
{
    private final String gatewayPrivateKey;
    private final String merchantPublicKey;
    /** mno -> 签约状态 */
    private final Map<String, String> states = new ConcurrentHashMap<>();
    /** mno -> 已设置的分账账户 */
    public final Map<String, String> mnoArrays = new ConcurrentHashMap<>();
    public final String url;

    public SxfPayStub(String settingsFile) throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair gateway = generator.generateKeyPair();
        KeyPair merchant = generator.generateKeyPair();
        gatewayPrivateKey = RSASignature.encryptBASE64(gateway.getPrivate().getEncoded());
        merchantPublicKey = RSASignature.encryptBASE64(merchant.getPublic().getEncoded());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        url = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/merchant/sign/getUrl", ex -> api(ex, this::getUrl));
        server.createContext("/merchant/sign/querySignContract", ex -> api(ex, this::querySignContract));
        server.createContext("/query/ledger/setMnoArray", ex -> api(ex, this::setMnoArray));
        server.createContext("/sign/", ex -> {
            states.put(ex.getRequestURI().getPath().substring("/sign/".length()), "02");
            send(ex, "text/html", "<html><body>签约成功</body></html>");
        });
        server.start();
        Properties settings = new Properties();
        settings.setProperty("sxfpay.url", url);
        settings.setProperty("sxfpay.org-id", "stub-org");
        settings.setProperty("sxfpay.private-key", RSASignature.encryptBASE64(merchant.getPrivate().getEncoded()));
        settings.setProperty("sxfpay.public-key", RSASignature.encryptBASE64(gateway.getPublic().getEncoded()));
        try (FileWriter out = new FileWriter(settingsFile, StandardCharsets.UTF_8))
        {
            settings.store(out, "sxfpay stand-in at " + url);
        }
    }

    public static void main(String[] args) throws Exception
    {
        String file = args.length > 0 ? args[0] : "sxfpay-stub.properties";
        System.out.println("sxfpay stand-in at " + new SxfPayStub(file).url + ", settings in " + file);
    }

    private JSONObject getUrl(JSONObject reqData)
    {
        String mno = reqData.getString("mno");
        if (mno == null || mno.isBlank())
        {
            return biz("0001", "商户编号不能为空");
        }
        states.merge(mno, "00", (old, sent) -> "02".equals(old) ? old : sent);
        return biz("0000", "成功").fluentPut("retUrl", url + "/sign/" + mno);
    }

    private JSONObject querySignContract(JSONObject reqData)
    {
        return biz("0000", "成功").fluentPut("signResult", states.getOrDefault(reqData.getString("mno"), "03"));
    }

    private JSONObject setMnoArray(JSONObject reqData)
    {
        if (!"02".equals(states.get(reqData.getString("mno"))))
        {
            return biz("0002", "商户未签约");
        }
        mnoArrays.put(reqData.getString("mno"), reqData.getString("mnoArray"));
        return biz("0000", "成功");
    }

    private static JSONObject biz(String code, String msg)
    {
        return new JSONObject(true).fluentPut("bizCode", code).fluentPut("bizMsg", msg);
    }

    /**
     * 验商户签名，执行业务，回复以网关私钥签名
     */
    private void api(HttpExchange ex, Function<JSONObject, JSONObject> business) throws IOException
    {
        try
        {
            LinkedHashMap<String, Object> req = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    LinkedHashMap.class, Feature.OrderedField);
            Object sign = req.remove("sign");
            boolean signed = sign != null && verifies(RSASignature.getOrderContent(req), sign.toString());
            JSONObject reply = new JSONObject(true).fluentPut("code", signed ? "0000" : "0001").fluentPut("msg", signed ? "成功" : "验签失败")
                    .fluentPut("orgId", req.get("orgId")).fluentPut("reqId", req.get("reqId"));
            if (signed)
            {
                reply.put("respData", business.apply((JSONObject) req.get("reqData")));
            }
            reply.put("signType", "RSA");
            reply.put("sign", RSASignature.encryptBASE64(RSASignature.sign(RSASignature.getOrderContent(reply), gatewayPrivateKey)));
            send(ex, "application/json", reply.toJSONString());
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }

    private boolean verifies(String content, String sign)
    {
        try
        {
            return RSASignature.doCheck(content, sign, merchantPublicKey);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException
    {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
