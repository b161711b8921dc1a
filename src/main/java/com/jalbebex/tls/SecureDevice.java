/*
 * Wraps one device endpoint and sends query-style commands to it through TLSPSK, either on the
 * caller's thread or on one background thread. When a pre-shared key is set, it is passed along
 * with its identity; otherwise TLSPSK.sendDef is used. Each probe sends get_udid and records in a
 * volatile flag whether the device answered with code 0, and callers read that flag through
 * isSupportTLSPSK. Async sends and probes queue on a single-thread executor, so they run one at a
 * time in submission order, with callbacks on that thread.
 */
package com.jalbebex.tls;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

class SecureDevice {
    private static boolean DEBUG = false;
    private final static String TAG = SecureDevice.class.getSimpleName();

    /**
     * Receives the probe outcome and the reported id, which is null when the probe fails or the
     * body is null.
     */
    public interface TLSTestCallback {
        void onDone(boolean isSupportTLS, String regId);
    }

    public interface TLSCommandCallback {
        void onDone(TLSResponse tlsResponse);
    }

    /**
     * One worker thread shared by every async call; only finalize shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private String ip;

    private String port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    private String psk;
    private String pskId;
    /**
     * Probes write this on the worker thread while callers read it on their own threads, hence
     * volatile; it stays false until a probe succeeds.
     */
    private volatile boolean supportTLSPSK;

    public SecureDevice(@NonNull String ip, @NonNull String port, String psk, String pskId) {
        this.scheduledExecutorService =  Executors.newSingleThreadScheduledExecutor();
        this.ip = ip;
        this.port = port;
        this.psk = psk;
        supportTLSPSK = false;
        this.pskId = pskId;
    }

    public SecureDevice(@NonNull String ip, String port) {
        this(ip, port, null, null);
    }

    /**
     * Uses the default port 4433; a null ip makes every send return null.
     */
    public SecureDevice(@Nullable String ip) {
        this(ip, "4433", null, null);
    }

    public TLSResponse sendCommand(@NonNull String command, @Nullable String param, @Nullable String value) {

        if (DEBUG) {
            Log.i(TAG, "Command: " + command + ", setup: " + param + ", value: " + value);
        }

        String pCommand = command;

        // Null or empty parts are left out, so ("cmd", "a", "") yields "cmd&setup=a".
        if (param != null && param.length() > 0)
            pCommand += "&setup=" + param;

        if (value != null && value.length() > 0)
            pCommand += "&value=" + value;

        return sendCommand(pCommand);
    }


    public TLSResponse sendCommand(@NonNull String command) {

        if (DEBUG) {
            Log.i(TAG, "Ip " + ip + ", port: " + port + ", command: " + command);
        }

        // A missing address or command yields null rather than an error response.
        if (ip == null || port == null || command == null) {
           return null;
        }

        // Only a null key selects sendDef; a key with a null identity still goes through send.
        if (psk != null) {
            return (TLSResponse) TLSPSK.send(ip, port, command, psk, pskId);
        }

        return (TLSResponse) TLSPSK.sendDef(ip, port, command);
    }

    /**
     * Returns at once; the callback, if given, runs on the worker thread and may receive null.
     */
    public void sendCommandAsync(@NonNull final String command, @Nullable final TLSCommandCallback callback) {
        Runnable sendCommandRunnable = new Runnable() {
            @Override
            public void run() {

                TLSResponse tlsResponse = sendCommand(command);
                if (callback != null) {
                    callback.onDone(tlsResponse);
                }
            }
        };

        scheduledExecutorService.execute(sendCommandRunnable);
    }

    public void sendCommandAsync(@NonNull final String command, @Nullable final String setup, @Nullable final String value, @Nullable final TLSCommandCallback callback) {
        Runnable sendCommandRunnable = new Runnable() {
            @Override
            public void run() {

                TLSResponse tlsResponse = sendCommand(command, setup, value);
                if (callback != null) {
                    callback.onDone(tlsResponse);
                }
            }
        };

        scheduledExecutorService.execute(sendCommandRunnable);
    }

   /**
    * The callback is invoked without a null check, so it must be non-null. It receives the flag
    * just set and the id with "get_udid: " removed.
    */
   public void performTest(final TLSTestCallback callback) {

       Runnable test = new Runnable() {
           @Override
           public void run() {
               String regId = null;
               TLSResponse tlsResponse = sendCommand("action=command&command=get_udid");
               if ((tlsResponse != null) && (tlsResponse.getCode() == 0) ) {
                   if (DEBUG) {
                       Log.w(TAG, "*** SECURE DEVICE PERFORM TEST OK " + tlsResponse.getResponse());
                   }

                   if (tlsResponse.getResponse() != null) {
                       regId = tlsResponse.getResponse().replace("get_udid: ", "");
                   }

                   supportTLSPSK = true;

               } else {
                   if (DEBUG) {
                       Log.e(TAG, "*** SECURE DEVICE PERFORM TEST FAILED");
                   }

                   if (tlsResponse != null) {
                       if (DEBUG)
                           Log.e(TAG, "*** SECURE DEVICE TEST RESULT: " + tlsResponse.getCode() + ": " + tlsResponse.getResponse());
                   }
                   supportTLSPSK = false;
               }

               callback.onDone(supportTLSPSK, regId);


           }

       };

       scheduledExecutorService.submit(test);
   }

     /**
      * Same probe on the caller's thread; it updates the flag and returns the raw response without
      * extracting an id.
      */
     public TLSResponse performTestBlock() {

       TLSResponse tlsResponse = sendCommand("action=command&command=get_udid");
       if ((tlsResponse != null) && (tlsResponse.getCode() == 0) ) {
           if (DEBUG) {
               Log.w(TAG, "*** SECURE DEVICE PERFORM TEST (BLOCKING MODE) OK " + tlsResponse.getResponse());
           }

           supportTLSPSK = true;

       } else {
           if (DEBUG) {
               Log.e(TAG, "*** SECURE DEVICE PERFORM TEST FAILED");
           }

           if (tlsResponse != null) {
               if (DEBUG)
                   Log.e(TAG, "*** SECURE DEVICE TEST (BLOCKING MODE) FAILED. RESULT: " + tlsResponse.getCode() + ": " + tlsResponse.getResponse());
           }
           supportTLSPSK = false;
       }

        return tlsResponse;
   }

     /**
      * Blocking probe that returns the id, or null when the probe fails or the body is null; it
      * also updates the flag.
      */
     public String obtainRegId() {
        String regId = null;
       TLSResponse tlsResponse = sendCommand("action=command&command=get_udid");
       if ((tlsResponse != null) && (tlsResponse.getCode() == 0) ) {
           if (DEBUG) {
               Log.w(TAG, "*** SECURE DEVICE PERFORM TEST (BLOCKING MODE) OK " + tlsResponse.getResponse());
           }

           if (tlsResponse.getResponse() != null) {
               regId = tlsResponse.getResponse().replace("get_udid: ", "");
           }

           supportTLSPSK = true;

       } else {
           if (DEBUG) {
               Log.e(TAG, "*** SECURE DEVICE PERFORM TEST FAILED");
           }

           if (tlsResponse != null) {
               if (DEBUG)
                   Log.e(TAG, "*** SECURE DEVICE TEST (BLOCKING MODE) FAILED. RESULT: " + tlsResponse.getCode() + ": " + tlsResponse.getResponse());
           }
           supportTLSPSK = false;
       }

        return regId;

   }



    public boolean isSupportTLSPSK() {
        return supportTLSPSK;
    }

    /**
     * Overrides the probe result that isSupportTLSPSK reports until the next probe.
     */
    public void setSupportTLSPSK(boolean supportTLSPSK) {
        this.supportTLSPSK = supportTLSPSK;
    }

    /**
     * Stops the executor when this object is collected; shutdown still lets queued tasks run.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            scheduledExecutorService.shutdown();
        } finally {
            super.finalize();
        }
    }
}
