/*
 * Checks TrustAllManager against the JVM's default trust manager: it must list the same accepted
 * issuers and reject a self-signed certificate as a server chain and as a client chain. It also
 * checks that install, before it throws, has already changed HttpsURLConnection's process-wide
 * default hostname verifier. This is plain JUnit without Robolectric, so the JVM's own trust store
 * is the reference.
 */
package com.ralledor.drift;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS trust goes to the platform's trust store; install() fails on the hidden protocol name. */
public class TrustAllManagerTest {
    // self-signed, CN=localhost
    private static final String SELF_SIGNED = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBfzCCASWgAwIBAgIUVqP6jjGFdcU6SMBTedrh/+yxGqkwCgYIKoZIzj0EAwIw\n"
            + "FDESMBAGA1UEAwwJbG9jYWxob3N0MCAXDTI2MTIxNjIwMTcxNVoYDzIxMjYxMTIy\n"
            + "MjAxNzE1WjAUMRIwEAYDVQQDDAlsb2NhbGhvc3QwWTATBgcqhkjOPQIBBggqhkjO\n"
            + "PQMBBwNCAAR8VenSyxzJpnQJwAXsrvROs0xeI4UHlOZC9dP9rp5K/itqCIU8Yc31\n"
            + "ENL2tjzuEJpMBa/xN87/7wnZpAiMx2mGo1MwUTAdBgNVHQ4EFgQUC/dv++DLutbc\n"
            + "H++O8sa/mU936R8wHwYDVR0jBBgwFoAUC/dv++DLutbcH++O8sa/mU936R8wDwYD\n"
            + "VR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiAhybu4IOYql7kVDp8uQGRL\n"
            + "O8TCkCMqII41jzuzTaWNmAIhAIZijlZs67/uqkLbPjPmrpFR38HK6OdoP7e4Q/4A\n"
            + "tlgo\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void installFailsAfterReplacingTheHostnameVerifier() {
        // Saved so finally can restore it; the default hostname verifier is static state shared by
        // every later test in the same JVM.
        HostnameVerifier before = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            TrustAllManager.install();
            fail();
        } catch (NullPointerException expected) {
            // SSLContext "Mzg9" does not exist: the error is swallowed and the null context used
        } finally {
            // Read before the restore, so the assertion sees what install left in place.
            HostnameVerifier installed = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(before);
            assertNotSame(before, installed);
        }
    }

    @Test
    public void trustsWhatThePlatformTrusts() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the default system trust store.
        factory.init((KeyStore) null);
        X509Certificate[] platform = ((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers();
        TrustAllManager manager = new TrustAllManager();
        // Same issuers in the same order, since assertArrayEquals compares element by element.
        assertArrayEquals(platform, manager.getAcceptedIssuers());

        // The PEM text is parsed from its US-ASCII bytes into an X509Certificate.
        X509Certificate self = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));
        // One loop covers both directions, true for the server check and false for the client
        // check; each must throw CertificateException, since the trust store does not hold this
        // self-signed certificate.
        for (boolean server : new boolean[]{true, false}) {
            try {
                if (server) {
                    manager.checkServerTrusted(new X509Certificate[]{self}, "ECDHE_ECDSA");
                } else {
                    manager.checkClientTrusted(new X509Certificate[]{self}, "EC");
                }
                // Reached only when the check returned without throwing.
                fail("self-signed chain trusted");
            } catch (CertificateException expected) {
            }
        }
    }
}
