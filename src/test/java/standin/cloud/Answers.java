package standin.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app's Volley listeners got, in order, for tests of the cloud jobs: add is the listener,
 * next runs the main looper (where Volley delivers) until the next answer comes, 10 s at most.
 */
public final class Answers {

    private final List<Object> mAnswers = new ArrayList<>();

    public void add(Object answer) {
        mAnswers.add(answer);
    }

    public Object next() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (mAnswers.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", !mAnswers.isEmpty());
        return mAnswers.remove(0);
    }
}
