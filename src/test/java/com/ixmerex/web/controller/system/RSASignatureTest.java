/*
 * Checks the RSA signing round trip: request parameters are joined into sorted content, signed
 * with a freshly generated private key and verified with the matching public key, while any other
 * content fails verification.
 */
package com.ixmerex.web.controller.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RSASignatureTest
{
    @Test
    void signsSortedNonEmptyParamsAndRefusesOtherContent() throws Exception
    {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The empty reqId is expected to drop out, and orgId comes before timestamp by key order.
        String content = RSASignature.getOrderContent(new HashMap<>(Map.of("timestamp", "2", "orgId", "1", "reqId", "")));
        assertEquals("orgId=1&timestamp=2", content);
        String sign = RSASignature.encryptBASE64(RSASignature.sign(content, RSASignature.encryptBASE64(keys.getPrivate().getEncoded())));
        String publicKey = RSASignature.encryptBASE64(keys.getPublic().getEncoded());
        assertTrue(RSASignature.doCheck(content, sign, publicKey));
        assertFalse(RSASignature.doCheck("orgId=1&timestamp=3", sign, publicKey));
    }
}
