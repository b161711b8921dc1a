/*
 * Routes device commands and talkback audio bytes to a single registered peer-to-peer handler,
 * held in a static field that every instance shares. The handler is replaced under the write lock
 * and read under the read lock, so callers can check availability or send while another thread
 * swaps or clears it. Before sending, command strings are given the "action=command&command="
 * prefix exactly once. Until a handler is set, sends return null or only log.
 */
package com.jalbebex.devcomm.impl.hubble;

import android.util.Log;

import base.hubble.ServerDeviceCommand;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This file is used to manage p2p communication
 */
public class P2pCommunicationManager {
    private static final String TAG = "mbp";
    private static P2pCommunicationManager sP2pCommunicationManager = null;
    /**
     * Static, so it is shared by all instances; null means no peer-to-peer path is available.
     */
    private static IP2pCommunicationHandler mP2pCommunicationHandler = null;

    // lock for sync data
    private static ReentrantReadWriteLock mRwl = new ReentrantReadWriteLock();

    public static void init() {
        if (sP2pCommunicationManager == null)
            sP2pCommunicationManager = new P2pCommunicationManager();
    }

    /**
     * Creates the singleton on the first call; later calls return the same object.
     */
    public static synchronized P2pCommunicationManager getInstance() {
        init();
        return sP2pCommunicationManager;
    }

    /**
     * Passing null clears the handler, after which isP2pCommunicationAvailable returns false and
     * sends only log a message.
     */
    public void updateP2pCommHandler(IP2pCommunicationHandler p2pCommunicationHandler) {
        mRwl.writeLock().lock();
        try {
            mP2pCommunicationHandler = p2pCommunicationHandler;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mRwl.writeLock().unlock();
        }
    }

    public IP2pCommunicationHandler getP2pCommHandler() {
        IP2pCommunicationHandler p2pCommunicationHandler = null;
        mRwl.readLock().lock();
        try {
            p2pCommunicationHandler = mP2pCommunicationHandler;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mRwl.readLock().unlock();
        }
        return p2pCommunicationHandler;
    }

    public boolean isP2pCommunicationAvailable() {
        boolean isP2pAvailable = false;
        mRwl.readLock().lock();
        try {
            if (mP2pCommunicationHandler != null)
                isP2pAvailable = true;
            else
                isP2pAvailable = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mRwl.readLock().unlock();
        }
        return isP2pAvailable;
    }

    /**
     * Holds the read lock for the whole send, so updateP2pCommHandler waits until the handler
     * returns; returns null when no handler is set or anything in the send throws, including a
     * null command object.
     */
    public String sendCommand(ServerDeviceCommand command) {
        String cmdResponse = null;
        mRwl.readLock().lock();
        try {
            if (mP2pCommunicationHandler != null) {
                String p2pCommand = addPrefixToCommand(command.getCommand());
                Log.d(TAG, "Send command via p2p: " + p2pCommand);
                cmdResponse = mP2pCommunicationHandler.sendCommand(p2pCommand);
                Log.d(TAG, "Send command via p2p, res: " + cmdResponse);
            } else {
                Log.d(TAG, "sendCommand failed: invalid p2p communication handler");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mRwl.readLock().unlock();
        }
        return cmdResponse;
    }

    /**
     * Unlike the overload above, copies the handler under the read lock and sends after releasing
     * it, so a slow send does not hold up replacing the handler; a null command returns null
     * without touching the lock.
     */
    public String sendCommand(String command) {
        String cmdResponse = null;
        IP2pCommunicationHandler p2pCommunicationHandler = null;
        if (command != null) {
            mRwl.readLock().lock();
            try {
                p2pCommunicationHandler = mP2pCommunicationHandler;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mRwl.readLock().unlock();
            }
            if (p2pCommunicationHandler != null) {
                String p2pCommand = addPrefixToCommand(command);
                Log.d(TAG, "Send command via p2p: " + p2pCommand);
                cmdResponse = p2pCommunicationHandler.sendCommand(p2pCommand);
                Log.d(TAG, "Send command via p2p, res: " + cmdResponse);
            } else {
                Log.d(TAG, "sendCommand failed: invalid p2p communication handler");
            }
        }
        return cmdResponse;
    }

    /**
     * Follows the same copy-then-send pattern as the string overload; the buffer, offset and
     * length reach the handler without any check here.
     */
    public void sendTalkbackData(byte[] talkbackData, int offset, int length) {
        IP2pCommunicationHandler p2pCommunicationHandler = null;
        mRwl.readLock().lock();
        try {
            p2pCommunicationHandler = mP2pCommunicationHandler;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mRwl.readLock().unlock();
        }
        if (p2pCommunicationHandler != null) {
            p2pCommunicationHandler.sendTalkbackData(talkbackData, offset, length);
        } else {
            Log.d(TAG, "sendTalkbackData failed: invalid p2p communication handler");
        }
    }

    /**
     * For example, "get_status" becomes "action=command&command=get_status", an already prefixed
     * string is returned unchanged, and null yields the empty string.
     */
    private String addPrefixToCommand(String command) {
        String newCommand = "";
        if (command != null) {
            if (command.startsWith("action=command&command="))
                newCommand = command;
            else
                newCommand = "action=command&command=" + command;
        }
        return newCommand;
    }

}
