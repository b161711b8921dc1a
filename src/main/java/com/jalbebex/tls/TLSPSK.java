package com.jalbebex.tls;

import org.bouncycastle.tls.BasicTlsPSKIdentity;
import org.bouncycastle.tls.PSKTlsClient;
import org.bouncycastle.tls.TlsClientProtocol;
import org.bouncycastle.tls.TlsException;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * TLS-PSK client of a camera's secure command port: one connection per command, the query
 * string written as one record and the reply read until the camera closes. The error codes are
 * those of the camera side's TLS library (0 is success).
 */
public class TLSPSK {
    /** The camera's factory key, used until the cloud hands out a key of its own. */
    public static final String DEFAULT_PSK_IDENTITY = "Client_identity";
    public static final String DEFAULT_PSK = "camera-factory-psk";

    public static final int ERR_NET_CONNECT_FAILED = -0x44;
    public static final int ERR_NET_RECV_FAILED = -0x4C;
    public static final int ERR_SSL_FATAL_ALERT_MESSAGE = -0x7780;

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 20000;

    public static TLSResponse sendDef(String ip, String port, String cmd) {
        return send(ip, port, cmd, DEFAULT_PSK, DEFAULT_PSK_IDENTITY);
    }

    public static TLSResponse send(String ip, String port, String cmd, String psk, String pskId) {
        Socket socket = new Socket();
        try {
            try {
                socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), CONNECT_TIMEOUT);
            } catch (IOException e) {
                return new TLSResponse(ERR_NET_CONNECT_FAILED, null);
            }
            socket.setSoTimeout(READ_TIMEOUT);
            TlsClientProtocol protocol = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream());
            protocol.connect(new PSKTlsClient(new BcTlsCrypto(new SecureRandom()),
                    new BasicTlsPSKIdentity(pskId, psk.getBytes(StandardCharsets.UTF_8))));
            protocol.getOutputStream().write(cmd.getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            InputStream in = protocol.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            protocol.close();
            return new TLSResponse(0, reply.toString("UTF-8"));
        } catch (TlsException e) {
            return new TLSResponse(ERR_SSL_FATAL_ALERT_MESSAGE, null);
        } catch (IOException e) {
            return new TLSResponse(ERR_NET_RECV_FAILED, null);
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
