/*
 * Builds the canonical string of request parameters and signs or verifies it with SHA1withRSA,
 * with keys and signatures carried as Base64. To sign, call getOrderContent, then sign, then
 * encryptBASE64 for the sign field; doCheck verifies a received signature over the same canonical
 * string.
 */
package com.ixmerex.web.controller.system;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

/**
 * 支付网关的 SHA1withRSA 签名与验签
 */
public class RSASignature
{
    /**
     * 待签名内容：key 升序，k=v 以 & 连接，空值不参与
     */
    public static String getOrderContent(Map<String, Object> params)
    {
        StringJoiner content = new StringJoiner("&");
        // TreeMap sorts keys in natural String order, so {b=2, a=1, c=''} gives 'a=1&b=2'; a null
        // key makes TreeMap throw.
        new TreeMap<>(params).forEach((k, v) -> {
            // Values are written with toString, so a nested map contributes its toString text.
            if (v != null && !v.toString().isEmpty())
            {
                content.add(k + "=" + v);
            }
        });
        return content.toString();
    }

    public static byte[] sign(String content, String privateKey) throws Exception
    {
        Signature signature = Signature.getInstance("SHA1withRSA");
        // privateKey is the Base64 of a PKCS#8 DER key; bad Base64 or bad key bytes throw.
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        // Signs the UTF-8 bytes, so the other side must encode the content the same way.
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return signature.sign();
    }

    public static String encryptBASE64(byte[] bytes)
    {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static boolean doCheck(String content, String sign, String publicKey) throws Exception
    {
        Signature signature = Signature.getInstance("SHA1withRSA");
        // publicKey is the Base64 of an X.509 SubjectPublicKeyInfo key.
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        // sign is Base64; a wrong signature returns false, while malformed Base64 throws.
        return signature.verify(Base64.getDecoder().decode(sign));
    }
}
