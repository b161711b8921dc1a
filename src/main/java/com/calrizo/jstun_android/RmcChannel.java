/*
 * Holds the settings of one RMC channel in plain fields: version, session type, channel type,
 * socket fd, direct and relay endpoints, key, camera MAC, random number and mode. The actual
 * channel work is done by native methods, whose libraries are loaded once by the static
 * initializer. Private callback methods pass received talkback audio, JPEG frames, connection
 * status and handshake failure on to the IRmcChannelListener given at construction. Helpers turn
 * mode and channel-type codes into labels, and toString combines these labels with the native
 * validity and connection checks.
 */
package com.calrizo.jstun_android;

import android.text.TextUtils;
import android.util.Log;

public class RmcChannel {
    /**
     * Mode codes run from 0 to 5, with -1 as the default. getRmcChannelModeName gives each code a
     * label and labels any other value "Unknown".
     */
    public static final int RMC_CHANNEL_MODE_PREVIEW = 0;
    public static final int RMC_CHANNEL_MODE_AUDIO_ONLY = 1;
    public static final int RMC_CHANNEL_MODE_IFRAME_ONLY = 2;
    public static final int RMC_CHANNEL_MODE_FULL = 3;
    public static final int RMC_CHANNEL_MODE_KEEP_ALIVE = 4;
    public static final int RMC_CHANNEL_MODE_EXTRA = 5;
    public static final int RMC_CHANNEL_MODE_UNKNOWN = -1;
    /**
     * Session type codes; mRmcSessionType starts as live streaming (0).
     */
    public static final int RMC_SESSION_TYPE_LIVE_STREAMING = 0;
    public static final int RMC_SESSION_TYPE_FILE_TRANSFER = 1;
    private static final String TAG = "RmcChannel-java";
    /**
     * Version codes are 10 and 20; mRmcVersion starts at 10.
     */
    public static final int RMC_1_0 = 10;
    public static final int RMC_2_0 = 20;
    /**
     * Channel type codes 0 to 2 map to connection labels in getRmcConnectionTypeAnalytic. New
     * channels default to remote (1).
     */
    public static final int RMC_CHANNEL_TYPE_LOCAL = 0;
    public static final int RMC_CHANNEL_TYPE_REMOTE = 1;
    public static final int RMC_CHANNEL_TYPE_RELAY = 2;
    private int mRmcVersion = RMC_1_0;
    private int mRmcChannelType = RMC_CHANNEL_TYPE_REMOTE;
    private int mRmcSessionType = RMC_SESSION_TYPE_LIVE_STREAMING;
    /**
     * -1 means no socket has been assigned yet.
     */
    private int mSockFd = -1;
    /**
     * Empty strings and -1 ports are the defaults, so hasP2pDirectInfo and hasP2pRelayInfo both
     * return false until an ip and a valid port have been set.
     */
    private String mDestIp = "";
    private int mDestPort = -1;
    private String mServerIp = "";
    private int mServerPort = -1;
    private String mAesKey = "";
    private String mCameraMac = "";
    private String mRandomNumber = "";
    private int mChannelMode = RMC_CHANNEL_MODE_UNKNOWN;
    /**
     * Starts at 0 and has no Java setter; it is exposed only through getRmcChannelInfoPtr.
     */
    private long mRmcChannelInfoPtr = 0;
    private boolean mAlwaysSendAccessStream;
    /**
     * May be null; every callback below checks it before use.
     */
    private IRmcChannelListener mRmcListener;

    /**
     * A null listener is accepted, and the callbacks then do nothing beyond logging.
     */
    public RmcChannel(IRmcChannelListener rmcChannelListener) {
        mRmcListener = rmcChannelListener;
    }

    public int getRmcVersion() {
        return mRmcVersion;
    }

    public void setRmcVersion(int rmcVersion) {
        mRmcVersion = rmcVersion;
    }

    public int getRmcSessionType() {
        return mRmcSessionType;
    }

    public void setRmcSessionType(int rmcSessionType) {
        mRmcSessionType = rmcSessionType;
    }

    public int getRmcChannelType() {
        return mRmcChannelType;
    }

    public void setRmcChannelType(int rmcChannelType) {
        mRmcChannelType = rmcChannelType;
    }

    public int getSockFd() {
        return mSockFd;
    }

    public void setSockFd(int sockFd) {
        mSockFd = sockFd;
    }

    public String getDestIp() {
        return mDestIp;
    }

    public void setDestIp(String destIp) {
        mDestIp = destIp;
    }

    public int getDestPort() {
        return mDestPort;
    }

    public void setDestPort(int destPort) {
        mDestPort = destPort;
    }

    public String getServerIp() {
        return mServerIp;
    }

    public void setServerIp(String serverIp) {
        mServerIp = serverIp;
    }

    public int getServerPort() {
        return mServerPort;
    }

    public void setServerPort(int serverPort) {
        mServerPort = serverPort;
    }

    public String getAesKey() {
        return mAesKey;
    }

    public void setAesKey(String aesKey) {
        mAesKey = aesKey;
    }

    public String getCameraMac() {
        return mCameraMac;
    }

    public void setCameraMac(String cameraMac) {
        mCameraMac = cameraMac;
    }

    public String getRandomNumber() {
        return mRandomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.mRandomNumber = randomNumber;
    }

    public int getChannelMode() {
        return mChannelMode;
    }

    public void setChannelMode(int channelMode) {
        this.mChannelMode = channelMode;
    }

    public boolean isAlwaysSendAccessStream() {
        return mAlwaysSendAccessStream;
    }

    public void setAlwaysSendAccessStream(boolean alwaysSendAccessStream) {
        this.mAlwaysSendAccessStream = alwaysSendAccessStream;
    }

    /**
     * Check whether this RmcChannel has P2P direct info or not (dest ip and  port)
     */
    public boolean hasP2pDirectInfo() {
        boolean hasP2pInfo = false;

        // Both parts must pass: TextUtils.isEmpty rejects a null or empty ip, and the port must
        // lie strictly between 0 and 65535. So the default -1, port 0 and port 65535 all give
        // false, while 8080 passes.
        if (!TextUtils.isEmpty(mDestIp) && mDestPort > 0 && mDestPort < 65535) {
            hasP2pInfo = true;
        }

        return hasP2pInfo;
    }

    /**
     * Check whether this channel has P2P relay info or not (server ip and  port)
     */
    public boolean hasP2pRelayInfo() {
        boolean hasP2pInfo = false;

        // Same test as hasP2pDirectInfo, applied to the relay server fields; the port bounds are
        // again exclusive.
        if (!TextUtils.isEmpty(mServerIp) && mServerPort > 0 && mServerPort < 65535) {
            hasP2pInfo = true;
        }

        return hasP2pInfo;
    }

    public long getRmcChannelInfoPtr() {
        return mRmcChannelInfoPtr;
    }

    static {
        // A single try wraps all three loads, so if the first load fails the remaining two are
        // skipped. The error is only logged, so the class still loads, and any later native call
        // then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("p2p");
            System.loadLibrary("rmc");
            System.loadLibrary("rmc_client");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.d(TAG, "Couldn't load rmc channel libs");
        }
    }

    /**
     * Passes the buffer and its length to the listener unchanged.
     */
    private void updateTalkbackData(byte[] talkbackData, int talkbackDataLength) {
        if (mRmcListener != null) {
            mRmcListener.onRmcTalkbackDataReceived(talkbackData, talkbackDataLength);
        }
    }

    /**
     * startPos and length go straight to the native side without any bounds check in Java; the
     * return value is whatever the native call reports.
     */
    public int sendTalkbackData(byte[] buf, int startPos, int length) {
        return native_sendTalkbackData(buf, startPos, length);
    }

    public int sendPcmTalkbackData(byte[] buf, int startPos, int length) {
        return native_sendPcmTalkbackData(buf, startPos, length);
    }

    /**
     * Used to notify RMC channel connected or disconnected
     * @param isConnected 1 if channel is connected, any other value otherwise
     */
    private void notifyRmcChannelStatus(int isConnected) {
        Log.i(TAG, "Received notifyRmcChannelStatus, isConnected: " + isConnected);

        // Only exactly 1 counts as connected, so 0, -1 or 2 all lead to onRmcChannelDisconnected.
        if (isConnected == 1) {
            if (mRmcListener != null) {
                mRmcListener.onRmcChannelConnected();
            }
        } else {
            if (mRmcListener != null) {
                mRmcListener.onRmcChannelDisconnected();
            }
        }
    }

    /**
     * Logs at debug level and notifies the listener, if one is set.
     */
    private void notifyRmcChannelHandshakeFailed() {
        Log.d(TAG, "Received RmcChannel handshake failed");

        if (mRmcListener != null) {
            mRmcListener.onRmcChannelHandshakeFailed();
        }
    }

    /**
     * bufLen is passed along with the buffer, so the listener should read only that many bytes.
     */
    private void updateJpegImg(byte[] jpegImgBuf, int bufLen) {
        if (mRmcListener != null) {
            mRmcListener.onRmcJpegUpdated(jpegImgBuf, bufLen);
        }
    }

    public static String getRmcChannelModeName(int channelMode) {
        String channelModeName;

        // For example, the default mode -1 falls to the default branch and yields "Unknown".
        switch (channelMode) {
            case RMC_CHANNEL_MODE_PREVIEW:
                channelModeName = "Preview";
                break;
            case RMC_CHANNEL_MODE_AUDIO_ONLY:
                channelModeName = "Audio only";
                break;
            case RMC_CHANNEL_MODE_IFRAME_ONLY:
                channelModeName = "IFrame only";
                break;
            case RMC_CHANNEL_MODE_FULL:
                channelModeName = "Full";
                break;
            case RMC_CHANNEL_MODE_KEEP_ALIVE:
                channelModeName = "Keep Alive";
                break;
            case RMC_CHANNEL_MODE_EXTRA:
                channelModeName = "Extra";
                break;
            default:
                channelModeName = "Unknown";
                break;
        }

        return channelModeName;
    }

    private native void native_updateRmcChannelType(int channelType);

    private native int native_sendTalkbackData(byte[] buf, int startPos, int length);

    private native int native_sendPcmTalkbackData(byte[] buf, int startPos, int length);

    public native boolean isConnected();

    public native String sendCommand(String command);

    /**
     * Synchronized on this instance, so init, start, stop and destroy on the same channel run one
     * at a time. isConnected, isValid, sendCommand and the talkback senders are not synchronized
     * and can run alongside them.
     */
    public synchronized native boolean init();

    public synchronized native boolean start();

    public synchronized native boolean stop();

    public synchronized native void destroy();

    public native boolean isValid();

    public native void sendChangeModeCmd(String videoChannelName);

    /**
     * Enable/disable frame filtering for this RMC channel
     */
    public native void setFrameFilteringEnabled(boolean enable) throws IllegalStateException;

    public String getRmcConnectionTypeAnalytic() {
        String connectionTypeAnalytic;

        // Reads the current mChannelType. For example, after setRmcChannelType(2) this gives
        // "P2P-PS", and a value such as 5 gives "Unknown".
        switch (mRmcChannelType) {
            case RMC_CHANNEL_TYPE_LOCAL:
                connectionTypeAnalytic = "P2P-PL";
                break;
            case RMC_CHANNEL_TYPE_REMOTE:
                connectionTypeAnalytic = "P2P-PR";
                break;
            case RMC_CHANNEL_TYPE_RELAY:
                connectionTypeAnalytic = "P2P-PS";
                break;
            default:
                connectionTypeAnalytic = "Unknown";
                break;
        }

        return connectionTypeAnalytic;
    }

    @Override
    public String toString() {

        // Calls the native isValid and isConnected, so this method needs the libraries from the
        // static initializer to have loaded.
        return String.format("RMC channel: type %s, mode %s, sock fd %d, dest ip %s, dest port %d, server ip %s," +
                " server port %d, camera mac %s, isValid %s, isConnected %s", getRmcConnectionTypeAnalytic(),
                getRmcChannelModeName(mChannelMode), mSockFd, mDestIp, mDestPort, mServerIp, mServerPort, mCameraMac,
                (isValid() ? "true" : "false"), (isConnected() ? "true" : "false"));
    }
}
