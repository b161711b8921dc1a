/*
 * Drives the app end to end under Robolectric against a cloud server that is started once for the
 * class and runs on this machine. It registers a user and two cameras through the app's own
 * account call, launches the splash screen, follows each activity it starts, and signs in first
 * with a wrong password and then the right one. After each step, show prints the visible texts and
 * saves a 480x800 PNG of the screen. The helpers share one pattern: they poll a condition while
 * idling the main looper, because Volley and the activities deliver there and nothing moves unless
 * the test runs that looper.
 */
package com.obbefen.registration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import base.hubble.TestCloud;

import com.android.volley.VolleyError;
import com.hubbleconnected.camera.R;
import com.jalbebex.framework.service.account.AccountManagement;
import com.jalbebex.framework.service.account.AccountMgrListener;
import com.jalbebex.framework.service.account.UserRegInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.cloud.CloudServer;

/**
 * The start command (see README): runs the app from its launcher as a user would, prints what
 * each screen shows and writes a screenshot of each under target/screens/. The cloud stand-in
 * runs on this machine, the setting hubble.server.url points the app at it, and a user registered
 * there signs in on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Shared by the whole class: it is set before the first test and stopped after the last.
     */
    private static CloudServer sCloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        sCloud = TestCloud.start();
        System.out.println("cloud stand-in at " + sCloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        TestCloud.stop(sCloud);
    }

    @Test
    public void start() throws Exception {
        // registerUser returns the event name, one space, then the JSON the app received.
        String demo = registerUser("demo", "demo@example.com", "demo-pass");
        // The substring starts at the first space, which JSONObject skips as whitespace, so "X
        // {"id":7}" gives 7; with no space, indexOf gives -1 and substring throws.
        int demoId = new JSONObject(demo.substring(demo.indexOf(' '))).getInt("id");
        // addCamera hands back the camera's JSON record on the server, so the property set on the
        // second camera is what the cloud lists for it.
        TestCloud.addCamera(sCloud, demoId, "010066443344C112233ABCDEFGH", "01.19.96", null);
        TestCloud.addCamera(sCloud, demoId, "010073443344C445566ABCDEFGH", "01.19.96", null)
                .addProperty("is_available", false);
        System.out.println("[setup] two cameras of demo on the cloud");
        // This is the intent a launcher sends, so the app starts through its normal entry
        // activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, resume and makes the window visible, so show can lay out and
        // draw the views.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        show("1-splash", splash);
        // findViewById gives null when this layout has no skip link, and then nothing is tapped.
        View skip = splash.findViewById(R.id.migration_skip_tv);
        if (skip != null) {
            System.out.println("[user] taps \"" + ((TextView) skip).getText() + "\"");
            skip.performClick();
        }
        // follow builds whichever activity the splash started; if it started none, follow throws a
        // NullPointerException.
        Activity main = follow(splash);
        show("2-main", main);
        // Sign-in only happens when the button is visible; if the button is not in the layout,
        // findViewById gives null and this line throws.
        if (main.findViewById(R.id.main_sign_in_btn).getVisibility() == View.VISIBLE) {
            signIn(main, "demo", "wrong-pass");
            show("2a-main-wrong-password", main);
            signIn(main, "demo", "demo-pass");
            // Without this wait, the screenshot could catch the loading text instead of the camera
            // list.
            waitForCameras(main);
            show("2b-main-signed-in", main);
        }

        System.out.println("[user] starts the app again");
        // This is a new activity with the same intent, but the application and its stored data
        // stay from the first run within this test.
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        Activity mainAgain = follow(again);
        waitForCameras(mainAgain);
        show("3-second-start", mainAgain);
    }

    /** Registers a user on the cloud through the app's own account call; gives what the app got. */
    public static String registerUser(String name, String email, String password) throws InterruptedException {
        // A one-element array lets the anonymous listener hand a value back, since it can only
        // capture effectively final locals.
        String[] result = new String[1];
        AccountManagement accounts = new AccountManagement();
        accounts.registerCallback(new AccountMgrListener() {
            @Override
            public void onUserLoginStatus(accountMgmtEvent event, String json) {
                // Only this callback records a result. If only the error callback is called,
                // result stays null, the wait runs its full 10 s, and null is returned.
                result[0] = event + " " + json;
            }

            @Override
            public void onErrorResponse(accountMgmtEvent event, VolleyError error) {
            }
        });
        accounts.registerUser(RuntimeEnvironment.getApplication(), new UserRegInfo(name, email, password, password));
        waitUntil(() -> result[0] != null);
        System.out.println("[setup] registers " + name + " on the cloud: " + result[0]);
        return result[0];
    }

    /** Types into the sign-in fields and taps the button, then waits for the answer. */
    public static void signIn(Activity main, String name, String password) throws InterruptedException {
        System.out.println("[user] types \"" + name + "\" and a password, taps \"Sign in\"");
        ((EditText) main.findViewById(R.id.main_user_name_et)).setText(name);
        ((EditText) main.findViewById(R.id.main_password_et)).setText(password);
        // performClick runs the listener at once on the test thread; the answer to the request it
        // starts arrives later on the main looper.
        main.findViewById(R.id.main_sign_in_btn).performClick();
        TextView status = main.findViewById(R.id.main_status_tv);
        String signingIn = main.getString(R.string.main_signing_in);
        // The wait ends on any text other than the signing-in string, so it returns on both
        // failure and success; if the status never showed that string, the first check already
        // ends it.
        waitUntil(() -> !status.getText().toString().equals(signingIn));
    }

    private static void waitForCameras(Activity main) throws InterruptedException {
        TextView cameras = main.findViewById(R.id.main_cameras_tv);
        String loading = main.getString(R.string.main_loading_cameras);
        // The text must also be non-empty; otherwise an empty view at the start would end the wait
        // before loading even began.
        waitUntil(() -> cameras.length() > 0 && !cameras.getText().toString().equals(loading));
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The wait is capped at 10 s. On timeout it returns without failing, so the caller goes on
        // and its screenshot shows the unfinished state.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idle runs every task now due on the main looper, including answers posted there from
            // Volley's threads; the 5 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static Activity follow(Activity from) throws ClassNotFoundException {
        // This removes and returns the oldest start recorded by the shadow; with none, next is
        // null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void show(String name, Activity activity) throws Exception {
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + name + ") ===");
        // The decor view is the root of the whole window, so the screenshot includes more than the
        // content view.
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The view is measured and laid out at a fixed 480x800 so it has a size before drawing,
        // and the bitmap matches that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Because of the class's NATIVE graphics mode, draw fills the bitmap with real pixels.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file.getPath() + ")");
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped, together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An EditText is a TextView, so a filled field prints its text here, and only an empty one
        // reaches the hint branch below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            boolean secret = text.getTransformationMethod() instanceof PasswordTransformationMethod;
            // Each character becomes a star, so "demo-pass" prints as nine stars.
            System.out.println("  " + (secret ? text.getText().toString().replaceAll(".", "*") : text.getText()));
        } else if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        }
        // The walk is depth-first, with children in index order, so lines print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
