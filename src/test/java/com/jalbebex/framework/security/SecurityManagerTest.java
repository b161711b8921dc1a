package com.jalbebex.framework.security;

import static org.junit.Assert.assertEquals;

import com.jalbebex.framework.service.CloudJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** The user's MQTT certificates through SecurityManager against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest extends CloudJobTest {

    @Test
    public void certificatesAreListedAndDownloaded() throws Exception {
        SecurityManager security = new SecurityManager(mContext);
        security.getUserCertificates(KEY, this::add, this::add);
        CertificateDetails details = next();
        assertEquals("127.0.0.1", details.getMQTTServerAddr());

        X509Certificate ca = download(security, details.getCACertificate());
        X509Certificate client = download(security, details.getClientCertificate());
        assertEquals("CN=ann", client.getSubjectX500Principal().getName());
        client.verify(ca.getPublicKey());

        security.getUserCertificates("no-such-key", this::add, this::add);
        assertEquals(401, nextErrorStatus());
        security.downloadByteStreamData(details.getClientKey() + ".old", this::add, this::add);
        assertEquals(404, nextErrorStatus());
    }

    private X509Certificate download(SecurityManager security, String url) throws Exception {
        security.downloadByteStreamData(url, this::add, this::add);
        byte[] pem = next();
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem));
    }
}
