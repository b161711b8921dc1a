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

        security.downloadByteStreamData(details.getClientCertificate(), this::add, this::add);
        byte[] pem = next();
        X509Certificate client = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem));
        assertEquals("CN=ann", client.getSubjectX500Principal().getName());
    }
}
