/*
 * Lists the signed-in user's certificate details from the cloud server that CloudJobTest starts,
 * downloads the client certificate they name, and parses it as X.509. It then checks that
 * AccountManager's certificate request returns the same PEM text. Every result is handed to add
 * and read back in order with next.
 */
package com.jalbebex.framework.security;

import static org.junit.Assert.assertEquals;

import com.jalbebex.framework.networkinterface.user.AccountManager;
import com.jalbebex.framework.networkinterface.v1.pojo.HubbleRequest;
import com.jalbebex.framework.service.CloudJobTest;
import com.jalbebex.framework.service.cloudclient.user.pojo.response.CertificateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/** The user's MQTT certificates (SecurityManager, and AccountManager's PEM form) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest extends CloudJobTest {

    @Test
    public void certificatesAreListedAndDownloaded() throws Exception {
        SecurityManager security = new SecurityManager(mContext);
        // The same add method serves as both success and error listener. An error therefore comes
        // back from next as an error object, and the assignment to CertificateDetails fails with a
        // cast error.
        security.getUserCertificates(KEY, this::add, this::add);
        CertificateDetails details = next();
        assertEquals("127.0.0.1", details.getMQTTServerAddr());

        security.downloadByteStreamData(details.getClientCertificate(), this::add, this::add);
        byte[] pem = next();
        X509Certificate client = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem));
        // The subject must be the user registered under KEY, so the certificate belongs to the
        // caller.
        assertEquals("CN=ann", client.getSubjectX500Principal().getName());

        AccountManager.getInstance(mContext).getCertificate(new HubbleRequest(KEY), this::add, this::add);
        assertEquals(new String(pem), this.<CertificateResponse>next().getCertificateDetails().getClientCertificate());
    }
}
