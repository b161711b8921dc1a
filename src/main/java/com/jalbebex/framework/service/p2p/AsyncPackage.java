package com.jalbebex.framework.service.p2p;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the P2P work that may block (STUN set-up, session exchange, channel start) off the caller's
 * thread, each job on a thread of its own pool so that none waits behind another.
 */
public class AsyncPackage {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void doInBackground(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
