/*
 * Starts mosquitto as a child process on a free loopback port and exposes the broker's tcp URL.
 * The constructor returns only once that port accepts a connection, and stop destroys the process.
 */
package com.jalbebex.framework.networkinterface.mqtt;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Debian's mosquitto on a free loopback port, for one test class. */
public class MqttBroker {
    private final Process mProcess;
    public final String url;

    public MqttBroker() throws IOException, InterruptedException {
        int port;
        // Binding port 0 lets the OS choose a free port, and closing the socket leaves the port
        // for mosquitto to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String bin = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        mProcess = new ProcessBuilder(bin, "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        url = "tcp://127.0.0.1:" + port;
        // Probes every 50 ms for up to 10 seconds. On timeout it destroys the process and rethrows
        // the last connection error.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    stop();
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    public void stop() {
        mProcess.destroy();
    }
}
