package com.jalbebex.actors;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An actor handles its messages one at a time, in the order they were sent, on a thread of a
 * shared pool; different actors run at the same time. An idle actor holds no thread. A message an
 * actor sends to itself from inside receive is handled at once, on the same thread, so waiting on
 * its future there does not deadlock.
 */
public abstract class Actor {

    private static final String TAG = "Actor";
    private static final AtomicInteger sThreadCount = new AtomicInteger();
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "actor-" + sThreadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    };
    // A receive may block for long (HTTP, a user's answer), so the pool grows as needed.
    private static final ExecutorService sPool = Executors.newCachedThreadPool(sThreadFactory);
    private static final ScheduledExecutorService sTimer = Executors.newSingleThreadScheduledExecutor(sThreadFactory);

    private static class Envelope {
        final Object message;
        final SettableFuture<Object> future;

        Envelope(Object message, SettableFuture<Object> future) {
            this.message = message;
            this.future = future;
        }
    }

    private final Queue<Envelope> mMailbox = new ConcurrentLinkedQueue<Envelope>();
    private final AtomicBoolean mScheduled = new AtomicBoolean();
    private volatile Thread mThread;

    public Actor() {
    }

    public abstract Object receive(Object message);

    /**
     * Queues the message; the future holds what receive returned (a future it returns is handed
     * back as it is), or fails with what receive threw.
     */
    public ListenableFuture<Object> send(Object message) {
        Envelope envelope = new Envelope(message, SettableFuture.create());
        if (Thread.currentThread() == mThread) {
            handle(envelope);
        } else {
            mMailbox.add(envelope);
            schedule();
        }
        return envelope.future;
    }

    /** Called when receive throws; the sender's future fails too. */
    public void rescue(ActorExecutionException e) {
        Log.e(TAG, getClass().getName() + " failed", e.getInnerException());
    }

    protected <T> SettableFuture<T> promise() {
        return SettableFuture.create();
    }

    protected void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Sends the message to this actor after the delay. */
    protected void after(long delayMs, final Object message) {
        sTimer.schedule(new Runnable() {
            @Override
            public void run() {
                send(message);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void schedule() {
        if (mScheduled.compareAndSet(false, true)) {
            sPool.execute(new Runnable() {
                @Override
                public void run() {
                    drain();
                }
            });
        }
    }

    private void drain() {
        mThread = Thread.currentThread();
        try {
            Envelope envelope;
            while ((envelope = mMailbox.poll()) != null) {
                handle(envelope);
            }
        } finally {
            mThread = null;
            mScheduled.set(false);
        }
        // A message queued after the last poll but before the flag was cleared.
        if (!mMailbox.isEmpty()) {
            schedule();
        }
    }

    private void handle(Envelope envelope) {
        Object result;
        try {
            result = receive(envelope.message);
        } catch (Throwable t) {
            try {
                rescue(new ActorExecutionException(t));
            } catch (Throwable ignored) {
            }
            envelope.future.setException(t);
            return;
        }
        envelope.future.set(result);
    }
}
