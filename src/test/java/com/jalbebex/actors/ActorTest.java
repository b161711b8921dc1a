/*
 * Exercises the Actor base class with anonymous actors whose receive records what it sees, sends
 * messages with send, and waits on the returned futures with a timeout so that a hang fails the
 * test instead of blocking the run. Together the tests pin down serial, in-order handling per
 * actor and concurrency between actors. They also cover a future returned from receive being
 * passed through as a plain value, and a wait on a self-send from inside receive. The rest cover
 * failures reaching both the caller and rescue, and delayed delivery with after feeding a
 * PublishSubscribeActor. State shared with receivers sits in final locals or arrays, as anonymous
 * classes can only capture effectively final variables.
 */
package com.jalbebex.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActorTest {

    @Test
    public void handlesOneMessageAtATimeInOrder() throws Exception {
        final List<Integer> seen = new ArrayList<>();
        // inside[0] counts receive calls running right now and inside[1] keeps the highest count
        // ever seen; a peak of 1 shows no two messages overlapped.
        final int[] inside = {0, 0};
        Actor actor = new Actor() {
            @Override
            public Object receive(Object message) {
                inside[0]++;
                inside[1] = Math.max(inside[1], inside[0]);
                seen.add((Integer) message);
                // Yielding mid-call widens the window in which a second message would enter
                // receive if this actor handled messages in parallel.
                Thread.yield();
                inside[0]--;
                return message;
            }
        };
        ListenableFuture<Object> last = null;
        for (int i = 0; i < 200; i++) {
            last = actor.send(i);
        }
        // Message 199 is sent last, so the test waits on its future alone before reading seen; the
        // checks below expect all 200 entries to be there in send order.
        assertEquals(199, last.get(5, TimeUnit.SECONDS));
        assertEquals(200, seen.size());
        for (int i = 0; i < 200; i++) {
            assertEquals(i, (int) seen.get(i));
        }
        assertEquals(1, inside[1]);
    }

    @Test
    public void actorsRunConcurrentlyAndFuturesAreNotFlattened() throws Exception {
        final CountDownLatch both = new CountDownLatch(2);
        final SettableFuture<String> inner = SettableFuture.create();
        Actor[] actors = new Actor[2];
        for (int i = 0; i < 2; i++) {
            actors[i] = new Actor() {
                @Override
                public Object receive(Object message) {
                    both.countDown();
                    try {
                        // Each waits for the other: only concurrent actors get past this.
                        return both.await(5, TimeUnit.SECONDS) ? inner : null;
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            };
        }
        ListenableFuture<Object> a = actors[0].send("go");
        ListenableFuture<Object> b = actors[1].send("go");
        // The future of send completes with the unset SettableFuture object itself, not its value,
        // so a future returned from receive is not awaited or unwrapped.
        assertSame(inner, a.get(10, TimeUnit.SECONDS));
        assertSame(inner, b.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void selfSendInsideReceiveDoesNotDeadlock() throws Exception {
        Actor actor = new Actor() {
            @Override
            public Object receive(Object message) {
                if ("outer".equals(message)) {
                    try {
                        // Waiting on a message sent to this same actor from inside its own receive
                        // must still complete, giving "got inner" within the caller's five
                        // seconds.
                        return "got " + send("inner").get();
                    } catch (Exception e) {
                        // Returning the exception instead of throwing makes a failure show up as a
                        // wrong value in the assertion rather than through rescue.
                        return e;
                    }
                }
                return message;
            }
        };
        assertEquals("got inner", actor.send("outer").get(5, TimeUnit.SECONDS));
    }

    @Test
    public void failureFailsTheFutureAndReachesRescueAndTheActorGoesOn() throws Exception {
        final IllegalStateException boom = new IllegalStateException("boom");
        final List<Throwable> rescued = new ArrayList<>();
        Actor actor = new Actor() {
            @Override
            public Object receive(Object message) {
                if ("fail".equals(message)) {
                    throw boom;
                }
                return message;
            }

            @Override
            public void rescue(ActorExecutionException e) {
                rescued.add(e.getInnerException());
                // Calling super keeps the base class's own handling of the failure after recording
                // it.
                super.rescue(e);
            }
        };
        try {
            actor.send("fail").get(5, TimeUnit.SECONDS);
            fail();
        } catch (ExecutionException e) {
            // The ExecutionException wraps the very instance thrown in receive, not the
            // ActorExecutionException handed to rescue.
            assertSame(boom, e.getCause());
        }
        // A later message is still answered, so one failing message does not stop the actor.
        assertEquals("next", actor.send("next").get(5, TimeUnit.SECONDS));
        assertEquals(1, rescued.size());
        assertSame(boom, rescued.get(0));
    }

    @Test
    public void afterDeliversLaterAndPublishReachesEverySubscriber() throws Exception {
        // Three events are awaited: the timer forwarding "later" once, and each of the two
        // subscribers receiving it.
        final CountDownLatch got = new CountDownLatch(3);
        final List<Object> received = new ArrayList<>();
        final PublishSubscribeActor hub = new PublishSubscribeActor() {
            @Override
            public Object receive(Object message) {
                publish(message);
                return null;
            }
        };
        for (int i = 0; i < 2; i++) {
            hub.subscribe(new Actor() {
                @Override
                public Object receive(Object message) {
                    // Subscribers may run on different threads, so additions to the shared list
                    // are synchronized.
                    synchronized (received) {
                        received.add(message);
                    }
                    got.countDown();
                    return null;
                }
            });
        }
        Actor timer = new Actor() {
            @Override
            public Object receive(Object message) {
                if ("start".equals(message)) {
                    // after delivers "later" back to this actor after about 100 ms, which lands in
                    // the else branch; the elapsed-time check below relies on that delay.
                    after(100, "later");
                } else {
                    hub.send(message);
                    got.countDown();
                }
                return null;
            }
        };
        long start = System.nanoTime();
        timer.send("start");
        assertTrue(got.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
        assertEquals(2, received.size());
        assertEquals("later", received.get(0));
        assertEquals("later", received.get(1));
    }
}
