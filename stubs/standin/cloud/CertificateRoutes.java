/*
 * Stand-in for the cloud's user certificate endpoint (MQTT over TLS): each user gets, on first
 * asking, a client key and certificate issued by a CA of this server, made here with BouncyCastle.
 * The answer names the files by URL (downloaded as bytes) and the MQTT host, which is the host the
 * client reached this server at; the call without .json answers the files' PEM text instead.
 */
package standin.cloud;

import com.google.gson.JsonObject;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.cloud.CloudServer.Reply;
import standin.cloud.CloudServer.Request;

public class CertificateRoutes {

    private static final String CA_NAME = "CN=Cloud stand-in MQTT CA";
    private static final AlgorithmIdentifier ECDSA_SHA256 = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);

    /** Each server's certificate routes, whose CA also issues the cameras' certificates. */
    private static final Map<CloudServer, CertificateRoutes> BY_SERVER = new ConcurrentHashMap<>();

    private final CloudServer mServer;
    private final KeyPair mCa;
    private final String mCaPem;
    private final AtomicLong mSerials = new AtomicLong(1);
    /** Each user's files by a random folder name: ca.crt, client.crt, client.key as PEM text. */
    private final Map<String, Map<String, String>> mFiles = new ConcurrentHashMap<>();
    private final Map<String, String> mFolderByUser = new ConcurrentHashMap<>();

    private CertificateRoutes(CloudServer server) throws GeneralSecurityException, IOException {
        mServer = server;
        mCa = newKeyPair();
        mCaPem = pem("CERTIFICATE", certificate(CA_NAME, mCa.getPublic()));
    }

    static void register(CloudServer s) throws IOException {
        CertificateRoutes c;
        try {
            c = new CertificateRoutes(s);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        BY_SERVER.put(s, c);
        s.route("GET", "/v1/users/certificates\\.json", c::certificates);
        s.route("GET", "/v1/users/certificates", c::pems);
        s.route("GET", "/certificates/([^/]+)/([^/]+)", c::file);
    }

    private Reply certificates(Request r) throws Exception {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        String base = mServer.url() + "/certificates/" + folder(user) + "/";
        JsonObject certificates = new JsonObject();
        certificates.addProperty("ca_crt", base + "ca.crt");
        certificates.addProperty("client_crt", base + "client.crt");
        certificates.addProperty("client_key", base + "client.key");
        JsonObject data = new JsonObject();
        data.add("mqtt_certificates", certificates);
        String host = r.header("Host");
        data.addProperty("mqtt_server_host", host == null ? null : host.replaceFirst(":\\d+$", ""));
        return Reply.ok(data);
    }

    /** The same files as PEM text in data itself (ca_crt, client_crt, client_key): the call without .json. */
    private Reply pems(Request r) throws Exception {
        JsonObject user = mServer.user(r);
        if (user == null) {
            return AccountRoutes.unauthorized();
        }
        Map<String, String> files = mFiles.get(folder(user));
        JsonObject data = new JsonObject();
        data.addProperty("ca_crt", files.get("ca.crt"));
        data.addProperty("client_crt", files.get("client.crt"));
        data.addProperty("client_key", files.get("client.key"));
        return Reply.ok(data);
    }

    /** The folder of the user's files, issued on first asking. */
    private String folder(JsonObject user) throws GeneralSecurityException, IOException {
        String folder = mFolderByUser.get(user.get("id").getAsString());
        if (folder == null) {
            String[] pems = issue(mServer, "CN=" + user.get("name").getAsString());
            Map<String, String> files = new ConcurrentHashMap<>();
            files.put("ca.crt", pems[0]);
            files.put("client.crt", pems[1]);
            files.put("client.key", pems[2]);
            folder = AccountRoutes.token(24);
            mFiles.put(folder, files);
            mFolderByUser.put(user.get("id").getAsString(), folder);
        }
        return folder;
    }

    private Reply file(Request r) {
        Map<String, String> files = mFiles.get(r.params.get(0));
        String text = files == null ? null : files.get(r.params.get(1));
        return text == null ? Reply.error(404, "No such file")
                : new Reply(200, text.getBytes(StandardCharsets.US_ASCII), "application/x-pem-file");
    }

    /** A new client key and certificate of this subject from the server's CA: CA, certificate, key as PEM. */
    static String[] issue(CloudServer server, String subject) throws GeneralSecurityException, IOException {
        CertificateRoutes c = BY_SERVER.get(server);
        KeyPair client = newKeyPair();
        return new String[] {c.mCaPem, pem("CERTIFICATE", c.certificate(subject, client.getPublic())),
                pem("PRIVATE KEY", client.getPrivate().getEncoded())};
    }

    /** An X.509 v3 certificate of this subject and key, signed by this server's CA. */
    private byte[] certificate(String subject, PublicKey key) throws GeneralSecurityException, IOException {
        V3TBSCertificateGenerator generator = new V3TBSCertificateGenerator();
        generator.setSerialNumber(new ASN1Integer(mSerials.getAndIncrement()));
        generator.setSignature(ECDSA_SHA256);
        generator.setIssuer(new X500Name(CA_NAME));
        generator.setSubject(new X500Name(subject));
        generator.setStartDate(new Time(new Date()));
        generator.setEndDate(new Time(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000)));
        generator.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        TBSCertificate tbs = generator.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(mCa.getPrivate());
        signature.update(tbs.getEncoded());
        ASN1EncodableVector certificate = new ASN1EncodableVector();
        certificate.add(tbs);
        certificate.add(ECDSA_SHA256);
        certificate.add(new DERBitString(signature.sign()));
        return new DERSequence(certificate).getEncoded();
    }

    private static KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        return generator.generateKeyPair();
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n"
                + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }
}
