/*
 * Signs a string with a fresh RSA key, given to RsaSigner as the Base64 of its PKCS#8 encoding.
 * The result is then verified with SHA256WithRSA over the UTF-8 bytes, so the test passes only if
 * RsaSigner matches that algorithm, that charset and that Base64 form.
 */
package com.lanritra.basicprj.crypto;

import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaSignerTest {

    @Test
    public void signsContentWithGivenKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String sign = RsaSigner.sign("order=1&amount=600", RsaSigner.encodeBase64(pair.getPrivate().getEncoded()));

        Signature verify = Signature.getInstance("SHA256WithRSA");
        verify.initVerify(pair.getPublic());
        verify.update("order=1&amount=600".getBytes("UTF-8"));
        assertTrue(verify.verify(RsaSigner.decodeBase64(sign)));
    }
}
